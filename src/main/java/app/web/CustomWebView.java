/*
 * Subclasses WebView, passing the Context straight to the WebView constructor.
 */
package app.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * Plain WebView subclass.
 */
public final class CustomWebView extends WebView {
    public CustomWebView(Context ctx) {
        super(ctx);
    }
}
