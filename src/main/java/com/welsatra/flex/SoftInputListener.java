/*
 * Callback through which a soft-input dialog returns its typed text, close state and cancel flag.
 */
package com.welsatra.flex;

/**
 * Receives the text of a SoftInputDialog. maxLen 0 is an edit, 1 closes the dialog; bCanceled
 * marks a cancel (text is then null).
 */
public interface SoftInputListener {
    void reportSoftInputStr(String text, int maxLen, boolean bCanceled);
}
