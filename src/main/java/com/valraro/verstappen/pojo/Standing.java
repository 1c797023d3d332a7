/*
 * One standings row: position, nationality, name, abbreviation, points and highlight flag.
 */
package com.valraro.verstappen.pojo;

public class Standing {
  public int position;
  public String nationality;
  public String name;
  public String abbreviation;
  public int points;
  public boolean highlight;
}
