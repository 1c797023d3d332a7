/*
 * Holds a language code, display name and last update value.
 */
package com.valraro.verstappen.pojo;

public class Language {
  public String code;
  public String name;
  public long lastUpdate;

}
