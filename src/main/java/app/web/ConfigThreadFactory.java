/*
 * Creates daemon threads under one fixed name, so config work never blocks process exit.
 */
package app.web;

import java.util.concurrent.ThreadFactory;

public final class ConfigThreadFactory implements java.util.concurrent.ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        Thread t = new Thread(r, "onesignal-config");
        t.setDaemon(true);
        return t;
    }
}
