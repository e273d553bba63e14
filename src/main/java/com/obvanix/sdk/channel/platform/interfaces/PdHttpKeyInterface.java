/*
 * Key request listener: result or error, then finish, on main thread.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface PdHttpKeyInterface {
    void onHandlerResult();

    void onHandlerError();

    void onHandlerFinish();
}
