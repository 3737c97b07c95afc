/*
 * Stand-in for the Adjust SDK's report of a session the backend refused.
 */
package com.adjust.sdk;

public class AdjustSessionFailure {
    public String message;
}
