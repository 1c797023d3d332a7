/*
 * One tire: id, name, image, color and type strings.
 */
package com.valraro.verstappen.pojo;

public class Tire {
  public String id;
  public String name;
  public String image;
  public String color;
  public String type;
}
