/*
 * One season's figures: team, race and point counts, title, car, standings, team standings and
 * race results.
 */
package com.valraro.verstappen.pojo;

import java.util.List;

public class RaceYearStats {
  public int year;
  public String team;
  public int races;
  public String yearTitle;
  public int points;
  public Car car;
  public List<Standing> standings;
  public List<ConstructorPosition> teamstandings;
  public List<RaceResult> results;
}
