/*
 * Race details: text and images, track figures like distance, laps and corners, a lap record, best
 * team and driver, plus tire, agenda and per-year lists.
 */
package com.valraro.verstappen.pojo;

import java.util.List;

public class RaceInfo {
  public String title;
  public String image;
  public String quote;
  public String quoteImage;
  public float distance;
  public int laps;
  public int corners;
  public LapInfo lapRecord;
  public List<LapInfo> drivers;
  public TeamStatistics bestTeam;
  public DriverStatistics bestDriver;
  public float length;
  public int races;
  public int poleWins;
  public List<Tire> teamtires;
  public List<AgendaItem> agenda;
  public List<RaceYearInfo> years;
  public long firstGp;
}
