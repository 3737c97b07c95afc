/*
 * Stand-in for the Adjust SDK's report of an event the backend refused.
 */
package com.adjust.sdk;

public class AdjustEventFailure {
    public String eventToken;
    public String message;
}
