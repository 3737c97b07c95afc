/*
 * Stand-in for OneSignal's in-app message web view: records the last script result it got.
 */
package com.onesignal.inAppMessages.internal.display.impl;

public class InAppMessageView {
    public String scriptResult;

    public static void onScriptResult(InAppMessageView owner, String result) {
        owner.scriptResult = result;
    }
}
