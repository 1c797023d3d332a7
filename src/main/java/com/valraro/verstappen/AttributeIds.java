/*
 * Holds two fixed arrays of integer attribute ids, one for theme and one for tint.
 */
package com.valraro.verstappen;

public final class AttributeIds {
    public static final int[] themeAttributeIds = new int[] {2130903040, 2130903448, 2130903878};
    
    public static final int[] tintAttributeIds = new int[] {2130903396, 2130903397};
}
