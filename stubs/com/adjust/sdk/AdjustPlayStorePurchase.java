/*
 * Stand-in for the Adjust SDK's Play Store purchase, which the deferred calls here only pass along.
 */
package com.adjust.sdk;

public class AdjustPlayStorePurchase {
}
