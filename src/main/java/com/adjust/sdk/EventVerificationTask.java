/*
 * Runnable that defers a call on ActivityHandler with a captured event and purchase-verification
 * listener; the opcode fixed at construction picks the target, 0 selecting A and every other value
 * F.
 */
package com.adjust.sdk;

public final class EventVerificationTask implements Runnable {
    public final int a;
    public final ActivityHandler b;
    public final AdjustEvent c;
    public final OnPurchaseVerificationFinishedListener d;

    public EventVerificationTask(ActivityHandler handler, AdjustEvent event, OnPurchaseVerificationFinishedListener listener, int opcode) {
        this.a = opcode;
        this.b = handler;
        this.c = event;
        this.d = listener;
    }

    @Override
    public final void run() {
        final int opcode = this.a;
        ActivityHandler handler = this.b;
        OnPurchaseVerificationFinishedListener listener = this.d;
        AdjustEvent event = this.c;
        // Only 0 is tested, so an unexpected opcode still runs F rather than failing.
        switch (opcode) {
            case 0:
                ActivityHandler.A(handler, event, listener);
                break;
            default:
                ActivityHandler.F(handler, event, listener);
                break;
        }
    }
}
