/*
 * Runnable that JsBridge posts to the ViewportTracker handler for offsetWebView calls made off the
 * main thread; it writes translateWebView's result into the caller's shared array.
 */
package app.web;

import java.util.concurrent.CountDownLatch;

public final class ViewOffsetTask implements Runnable {
    public final ViewportTracker host;
    public final boolean[] result;
    public final float offset;
    public final CountDownLatch latch;

    public ViewOffsetTask(ViewportTracker host, boolean[] result, float offset, CountDownLatch latch) {
        this.host = host;
        this.result = result;
        this.offset = offset;
        this.latch = latch;
    }

    @Override
    public final void run() {
        this.result[0] = this.host.translateWebView(this.offset);
        // Counting down only after the write means the waiting thread reads the true outcome once
        // await returns.
        this.latch.countDown();
    }
}
