package com.prinedor.start;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.prinedor.data.api.WebJsAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of the carrier portal page behind the app's WebJs bridge (README "Stand-ins"):
 * Robolectric's WebView runs no script, so in a WebView that carries the bridge ("CL") this shadow
 * does what the page's script does. A page load fetches the page, tells the WebView's client it
 * finished and makes its onload call; each
 * javascript: call goes to the page's server (POST "fn(args)" to the page's URL), and the answer
 * goes to CL.notifiyState on the main thread. A page or call that gets no answer leaves the bridge
 * as it was. Registered for every run in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowPortalWebView extends ShadowWebView {

    private static final Pattern ONLOAD = Pattern.compile("onload=\"([^\"]+)\"");

    @RealObject
    private WebView web;

    /** The page's URL once its server answered it. */
    private volatile String page;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:") && getJavascriptInterface("CL") != null) {
            call(page, url.substring("javascript:".length())); // runs in the loaded page, which stays
        } else {
            super.loadUrl(url);
            load(url);
        }
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        load(getUrl());
    }

    private void load(final String url) {
        page = null;
        if (url == null || !url.startsWith("http") || getJavascriptInterface("CL") == null) {
            return;
        }
        new Thread(() -> {
            String html = exchange(url, null);
            if (html != null) {
                page = url;
                new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onPageFinished(web, url));
                Matcher onload = ONLOAD.matcher(html);
                if (onload.find()) {
                    deliver(exchange(url, onload.group(1)));
                }
            }
        }).start();
    }

    private void call(final String url, final String js) {
        if (url != null) {
            new Thread(() -> deliver(exchange(url, js))).start();
        }
    }

    private void deliver(final String answer) {
        final Object bridge = getJavascriptInterface("CL");
        if (answer != null && bridge != null) {
            new Handler(Looper.getMainLooper()).post(() -> ((WebJsAPI.JsInterface) bridge).notifiyState(answer));
        }
    }

    /** GET the URL (body null) or POST the body to it: the answer, or null when there is none. */
    private static String exchange(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return text.hasNext() ? text.next() : "";
            }
        } catch (IOException e) {
            return null;
        }
    }
}
