/*
 * Holds one agenda entry's titles and long start, end and notification values.
 */
package com.valraro.verstappen.pojo;

public class AgendaItem {

  public String title;
  public String notificationTitle;

  public long startDate;
  public long endDate;

  public long notificationTimeStamp;
}
