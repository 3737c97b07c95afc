/*
 * Stand-in for the Adjust SDK's instance: the switch EnabledFlagTask hands on to, recorded on the handler.
 */
package com.adjust.sdk;

public final class AdjustInstance {
    private AdjustInstance() {}

    public static void a(ActivityHandler handler, boolean on) {
        handler.calls.add(new Object[] {"AdjustInstance.a", on});
    }
}
