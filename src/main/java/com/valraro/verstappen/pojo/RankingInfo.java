/*
 * One ranking row: year, duration, driver, position, team and highlight flag.
 */
package com.valraro.verstappen.pojo;

public class RankingInfo {
  public int year;
  public String duration;
  public String driver;
  public int position;
  public String team;
  public boolean highlight;
}
