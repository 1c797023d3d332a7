/*
 * Holds an engine's name plus integer volume, cylinder and maximum rpm values.
 */
package com.valraro.verstappen.pojo;

public class CarEngine {
  public String name;
  public int volume;
  public int cylinders;
  public int maxRpm;

}
