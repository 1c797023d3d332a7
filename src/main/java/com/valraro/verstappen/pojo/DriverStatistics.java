/*
 * Pairs a driver name with a win count.
 */
package com.valraro.verstappen.pojo;

public class DriverStatistics {
  public String name;
  public int wins;

}
