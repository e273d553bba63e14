/*
 * Marker interface with no methods, used as the type of the config handed to the game.
 */
package com.obvanix.sdk.game.platform.interfaces;

public interface PlatformConfigAble {
}
