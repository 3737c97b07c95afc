/*
 * Stand-in for the Adjust SDK's listener for the enabled state, which the deferred calls here only pass along.
 */
package com.adjust.sdk;

public interface OnIsEnabledListener {
}
