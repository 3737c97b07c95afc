/*
 * Runnable that captures an ActivityHandler and an AdjustEvent and dispatches on opcode when run:
 * 0 calls ActivityHandler.k, and any other value calls ActivityHandler.q, each with the captured
 * handler and event.
 */
package com.adjust.sdk;

public final class EventTask implements Runnable {
    public final int a;
    public final ActivityHandler b;
    public final AdjustEvent c;

    public EventTask(ActivityHandler handler, AdjustEvent event, int opcode) {
        this.a = opcode;
        this.b = handler;
        this.c = event;
    }

    @Override
    public final void run() {
        final int opcode = this.a;
        AdjustEvent event = this.c;
        ActivityHandler handler = this.b;
        switch (opcode) {
            case 0:
                ActivityHandler.k(handler, event);
                break;
            default:
                ActivityHandler.q(handler, event);
                break;
        }
    }
}
