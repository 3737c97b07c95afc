/*
 * Runnable that defers an ActivityHandler call taking an OnIsEnabledListener; opcode 0 runs M, 1
 * runs U and every other value runs w, all with the captured handler and listener.
 */
package com.adjust.sdk;

public final class IsEnabledTask implements Runnable {
    public final int a;
    public final ActivityHandler b;
    public final OnIsEnabledListener c;

    public IsEnabledTask(ActivityHandler handler, OnIsEnabledListener listener, int opcode) {
        this.a = opcode;
        this.b = handler;
        this.c = listener;
    }

    @Override
    public final void run() {
        final int opcode = this.a;
        OnIsEnabledListener listener = this.c;
        ActivityHandler handler = this.b;
        switch (opcode) {
            case 0:
                ActivityHandler.M(handler, listener);
                break;
            case 1:
                ActivityHandler.U(handler, listener);
                break;
            // Any opcode beyond 0 and 1 lands here, so 2 and 7 both call w.
            default:
                ActivityHandler.w(handler, listener);
                break;
        }
    }
}
