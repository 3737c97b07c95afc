/*
 * Stand-in for the Adjust SDK's listener for purchase verification, which the deferred calls here only pass along.
 */
package com.adjust.sdk;

public interface OnPurchaseVerificationFinishedListener {
}
