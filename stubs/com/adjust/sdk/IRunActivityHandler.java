/*
 * Stand-in for the Adjust SDK's task run against the activity handler once there is one.
 */
package com.adjust.sdk;

public interface IRunActivityHandler {
    void run(ActivityHandler activityHandler);
}
