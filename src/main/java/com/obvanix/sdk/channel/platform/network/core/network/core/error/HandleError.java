package com.obvanix.sdk.channel.platform.network.core.network.core.error;

/** Why a request failed; the error text goes to the callback beside it. */
public class HandleError {
}
