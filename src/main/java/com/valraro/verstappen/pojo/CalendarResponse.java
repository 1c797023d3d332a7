/*
 * Groups a list of CalendarItem entries with a list of Tire entries.
 */
package com.valraro.verstappen.pojo;

import java.util.List;

public class CalendarResponse {
  public List<CalendarItem> calendar;
  public List<Tire> tires;

}
