/*
 * One year's ranking and qualifying lists of RankingInfo entries.
 */
package com.valraro.verstappen.pojo;

import java.util.List;

public class RaceYearInfo{
  public int year;
  public List<RankingInfo> ranking;
  public List<RankingInfo> qualifying;
}
