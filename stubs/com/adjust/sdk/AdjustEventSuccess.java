/*
 * Stand-in for the Adjust SDK's report of an event the backend took.
 */
package com.adjust.sdk;

public class AdjustEventSuccess {
    public String eventToken;
    public String message;
}
