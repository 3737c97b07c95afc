/*
 * Stand-in for the Adjust SDK's report of a session the backend took.
 */
package com.adjust.sdk;

public class AdjustSessionSuccess {
    public String message;
}
