package com.obvanix.sdk.channel.platform.network.core.network.core.status;

/** The state of a request, handed to every callback. */
public class HandleStatus {
}
