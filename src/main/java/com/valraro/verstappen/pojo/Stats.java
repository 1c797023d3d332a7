/*
 * Driver profile statistics: names, debut age string, birth value, image, career counts and
 * physical figures, plus a RaceYearStats list per season.
 */
package com.valraro.verstappen.pojo;

import java.util.List;

public class Stats {

  public String firstName;
  public String lastName;
  public String fullName;
  public String debutAge;
  public long birth;
  public String image;
  public int wins;
  public int poles;
  public int fastestLaps;
  public int height;
  public int weight;
  public int raceNumber;
  public int races;
  public int points;
  public List<RaceYearStats> years;

}
