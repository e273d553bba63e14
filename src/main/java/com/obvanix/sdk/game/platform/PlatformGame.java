/*
 * Gives the game the shared GameAccessImpl singleton as its handle.
 */
package com.obvanix.sdk.game.platform;

import com.obvanix.sdk.channel.platform.core.impl.GameAccessImpl;

public class PlatformGame {
    public static GameAccessImpl getGameHandle() {
        return GameAccessImpl.getInstance();
    }
}
