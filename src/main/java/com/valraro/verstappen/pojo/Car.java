/*
 * Holds a car's image, name, tires string and nested CarEngine details.
 */
package com.valraro.verstappen.pojo;

public class Car {
  public String image;
  public String name;
  public String tires;
  public CarEngine engine;

}
