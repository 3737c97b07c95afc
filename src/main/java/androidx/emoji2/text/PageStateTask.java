package androidx.emoji2.text;

import app.web.ViewportTracker;

import com.almelor.app.Html5Activity;

import java.util.concurrent.CountDownLatch;

/**
 * Main-thread work by kind: 2 reads the viewport metrics for a waiting bridge call, 3 hands the
 * rebuilt launch parameters and code channel to the running page.
 */
public final class PageStateTask implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public PageStateTask(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            ((String[]) first)[0] = ((ViewportTracker) target).getViewportMetricsJson();
            ((CountDownLatch) second).countDown();
            return;
        }
        Html5Activity page = Html5Activity.activeInstance;
        if (page != null) {
            page.mUrlParameter = (String) first;
            page.setCodeChannel((String) second);
        }
    }
}
