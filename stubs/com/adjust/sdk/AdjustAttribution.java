/*
 * Stand-in for the Adjust SDK's attribution data, as the attribution listener receives it.
 */
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
}
