/*
 * Holds one calendar entry: start and end values, display strings and nested RaceInfo.
 */
package com.valraro.verstappen.pojo;

public class CalendarItem {
  public long startDate;
  public long endDate;
  public String title;
  public String shortTitle;
  public String codeName;
  public String flag;
  public String image;
  public String imageOverlay;
  public RaceInfo raceInfo;
}
