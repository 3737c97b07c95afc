/*
 * Runnable that defers a Play Store purchase call on ActivityHandler together with its
 * verification listener; opcode 0 invokes L and any other value invokes T.
 */
package com.adjust.sdk;

public final class PlayStorePurchaseTask implements Runnable {
    public final int a;
    public final ActivityHandler b;
    public final AdjustPlayStorePurchase c;
    public final OnPurchaseVerificationFinishedListener d;

    public PlayStorePurchaseTask(ActivityHandler handler, AdjustPlayStorePurchase purchase, OnPurchaseVerificationFinishedListener listener, int opcode) {
        this.a = opcode;
        this.b = handler;
        this.c = purchase;
        this.d = listener;
    }

    @Override
    public final void run() {
        // Fields are read into locals before the switch, so either branch passes the handler,
        // purchase and listener captured at construction.
        final int opcode = this.a;
        ActivityHandler handler = this.b;
        OnPurchaseVerificationFinishedListener listener = this.d;
        AdjustPlayStorePurchase purchase = this.c;
        switch (opcode) {
            case 0:
                ActivityHandler.L(handler, purchase, listener);
                break;
            default:
                ActivityHandler.T(handler, purchase, listener);
                break;
        }
    }
}
