/*
 * Stand-in for OneSignal's in-app message web view: records the last script result it got.
 */
package com.onesignal.inAppMessages.internal.display.impl;

public class q0_2 {
    public String scriptResult;

    public static void a(q0_2 owner, String result) {
        owner.scriptResult = result;
    }
}
