/*
 * One constructor standings row: position, car, points and a highlight flag.
 */
package com.valraro.verstappen.pojo;

public class ConstructorPosition {
  public int position;
  public String car;
  public int points;
  public boolean highlight;

}
