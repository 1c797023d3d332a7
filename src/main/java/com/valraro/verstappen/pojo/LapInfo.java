/*
 * One lap entry: year, duration, driver, position string and team.
 */
package com.valraro.verstappen.pojo;

public class LapInfo {
  public int year;
  public String duration;
  public String driver;
  public String position;
  public String team;
}
