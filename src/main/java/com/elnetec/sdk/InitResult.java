package com.elnetec.sdk;

/**
 * Result type of DefaultELNETECListener.onInitResult.
 */
public class InitResult {
}
