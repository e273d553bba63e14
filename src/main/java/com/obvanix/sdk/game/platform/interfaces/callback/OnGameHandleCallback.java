/*
 * Game-side listener that receives platform results as strings and receives the platform config
 * once it is loaded.
 */
package com.obvanix.sdk.game.platform.interfaces.callback;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;

public interface OnGameHandleCallback {
    void onCommonResult(String result);

    void onPlatformConfig(PlatformConfigAble platformConfig);
}
