package app.retries;

import app.web.ChannelInjector;

/**
 * Retries a code channel injection that found no page function: kind 2 runs the next attempt.
 */
public final class DelayedTask implements Runnable {
    public final ChannelInjector injector;
    public final String payload;
    public final int attempt;
    public final int kind;

    public DelayedTask(ChannelInjector injector, String payload, int attempt, int kind) {
        this.injector = injector;
        this.payload = payload;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public final void run() {
        injector.injectChannel(attempt + 1, payload);
    }
}
