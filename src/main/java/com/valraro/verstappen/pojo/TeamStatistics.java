/*
 * Pairs a team name with a win count.
 */
package com.valraro.verstappen.pojo;

public class TeamStatistics {
  public String name;
  public int wins;

}
