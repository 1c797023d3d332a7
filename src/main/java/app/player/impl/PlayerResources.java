/*
 * Holds a default id and a one-entry array of view ids.
 */
package app.player.impl;

/**
 * Player resources
 */
public final class PlayerResources {
    public static final int defaultId = 0;
    public static final int[] viewIds = new int[] {
            2130903728
    };
}
