/*
 * A titled group of MenuItem entries.
 */
package com.valraro.verstappen.pojo;

import java.util.List;

public class MenuSection {
  public String title;
  public List<MenuItem> items;
}
