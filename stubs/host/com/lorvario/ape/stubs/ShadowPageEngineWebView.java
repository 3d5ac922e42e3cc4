// Stand-in for the WebView's page engine under Robolectric, whose WebView loads nothing. An http(s)
// address is fetched on a background thread, as a real engine does, then the WebViewClient's
// onPageFinished runs on the main looper. The "javascript:window.NAME.method(document.body.innerText);"
// call hands the fetched page's text to the interface registered under NAME (on the main looper;
// a real engine uses its own bridge thread). Pages are taken as plain text, which is what the
// replacement server answers; no other script is run. Registered for all tests in robolectric.properties.
package com.lorvario.ape.stubs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = WebView.class)
public class ShadowPageEngineWebView extends ShadowWebView {
    private static final Pattern BRIDGE_CALL =
            Pattern.compile("javascript:window\\.(\\w+)\\.(\\w+)\\(document\\.body\\.innerText\\);?");

    @RealObject private WebView realView;
    private volatile String pageText = "";

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        Handler main = new Handler(Looper.getMainLooper());
        Matcher call = BRIDGE_CALL.matcher(url);
        if (url.startsWith("http")) {
            Thread fetch = new Thread(() -> {
                String text = "";
                try (InputStream in = new URL(url).openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (Exception unreachable) {
                    // the page loads empty
                }
                String loaded = text;
                main.post(() -> {
                    pageText = loaded;
                    // Only onPageFinished is called here; a real WebView calls onPageStarted first
                    // and onReceivedError on a failed load.
                    if (getWebViewClient() != null) getWebViewClient().onPageFinished(realView, url);
                });
            });
            fetch.setDaemon(true);
            fetch.start();
        } else if (call.matches() && getJavascriptInterface(call.group(1)) != null) {
            Object bridge = getJavascriptInterface(call.group(1));
            main.post(() -> {
                try {
                    // Any public method of this name taking a String is called, while a real
                    // WebView calls only methods annotated @JavascriptInterface.
                    Method method = bridge.getClass().getMethod(call.group(2), String.class);
                    method.setAccessible(true); // the app's interface class is package-private
                    method.invoke(bridge, pageText);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
