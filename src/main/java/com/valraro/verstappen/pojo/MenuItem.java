/*
 * One menu entry with titles, an icon URL or name, a Link target and type flags.
 */
package com.valraro.verstappen.pojo;

public class MenuItem {
  public String title;
  public String subTitle;
  public String iconUrl;
  public String iconName;
  public Link link;
  public boolean isSectionHeader;
  public boolean isWebshop;
  public boolean isSocialItem;
}
