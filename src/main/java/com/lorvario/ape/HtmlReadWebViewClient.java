/*
 * Once a page finishes loading, runs JavaScript that passes the page body's visible text to
 * processHTML on the object registered as HTMLOUT.
 */
package com.lorvario.ape;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HtmlReadWebViewClient extends WebViewClient {

	final WebView webView;

	HtmlReadWebViewClient(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		webView.loadUrl("javascript:window.HTMLOUT.processHTML"
				+ "(document.body.innerText);");
	}
}
