/*
 * Keeps one process-wide HttpClient and HttpContext that callers pass together when executing
 * requests, so cookies set by one response are sent on later ones; a logged flag is kept
 * alongside, set through setlogged.
 */
package com.group.nerva.MyHome.Account;

import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The one HTTP client and cookie context shared by the session's requests, so the login cookie goes with each
 */
public class MyHttpClient {

    /**
     * The pooling connection manager lets the single client run requests from several threads at
     * once.
     */
    private static final HttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
    private static final HttpContext context = new BasicHttpContext();
    private static boolean logged;

    static {
        // Requests executed with getContext() keep their cookies in this store rather than in the
        // client's own.
        context.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
    }

    public static HttpClient getClient() {
        return client;
    }

    public static HttpContext getContext() {
        return context;
    }

    public static void setlogged(boolean logged) {
        MyHttpClient.logged = logged;
    }
}
