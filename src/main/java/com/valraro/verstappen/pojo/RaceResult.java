/*
 * One race result: finishing position, points, qualifying value and track.
 */
package com.valraro.verstappen.pojo;

public class RaceResult {
  public int position;
  public int points;
  public int qualifying;
  public String track;
}
