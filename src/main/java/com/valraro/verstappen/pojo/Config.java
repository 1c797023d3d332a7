/*
 * Holds configuration values: version numbers, disable and update flags with their messages and
 * URLs, feature switches and a Language list.
 */
package com.valraro.verstappen.pojo;

import java.util.List;

public class Config {
  public int latestVersion;
  public int requiredVersion;
  public boolean disabled;
  public boolean travelTabEnabled;
  public String disabledReason;
  public boolean updateRequired;
  public String updateUrl;
  public String updateMessage;
  public boolean updateAvailable;
  public String shopUrl;
  public boolean zhoofenabled;

  public List<Language> languages;
}
