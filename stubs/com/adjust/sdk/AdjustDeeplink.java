/*
 * Stand-in for the Adjust SDK's deep link, which the deferred calls here only pass along.
 */
package com.adjust.sdk;

public class AdjustDeeplink {
}
