/*
 * Wraps one shared AsyncHttpClient so screens send requests with string parameters and get one
 * callback per request. The url_no passed in lets a single listener tell several replies apart.
 * Each instance holds its own listener and cancelled flag, so cancelling one leaves requests made
 * through another untouched.
 */
package loader;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * Sends a GET or POST through loopj's AsyncHttpClient and hands the reply body to the listener on
 * the main thread, with the url_no the caller gave. A failure hands on the error body, or "" when
 * there is none, so that every screen dismisses its dialog and its parse falls into its catch.
 * After cancel() no reply of this object's requests is handed on.
 */
public class JSONLoopjFunction {

    public interface OnJSONAsyncResponseListener {
        void getJSONAsyncHttpResponseResult(String result, int url_no);
    }

    /**
     * Static, so every instance and every screen shares one client. Per-request state lives in
     * each handler and in its owning instance.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private OnJSONAsyncResponseListener listener;
    /**
     * Checked when a reply arrives, not when the request is sent. cancel stops the callback, but
     * the request itself still runs.
     */
    private boolean cancelled;

    public JSONLoopjFunction(OnJSONAsyncResponseListener listener) {
        this.listener = listener;
    }

    /** Called on the main thread, where the replies arrive, when a newer request replaces these. */
    public void cancel() {
        cancelled = true;
    }

    public void makeHttpRequest(String url, String method, int url_no) {
        // A fresh empty map means no parameters are sent.
        makeHttpRequest(url, method, new HashMap<String, String>(), url_no);
    }

    public void makeHttpRequest(String url, String method, HashMap<String, String> params, final int url_no) {
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!cancelled) listener.getJSONAsyncHttpResponseResult(responseString, url_no);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (!cancelled) listener.getJSONAsyncHttpResponseResult(responseString == null ? "" : responseString, url_no);
            }
        };
        // Any method other than exactly POST, including lower-case post, is sent as GET.
        if (method.equals("POST")) {
            client.post(url, new RequestParams(params), handler);
        } else {
            client.get(url, new RequestParams(params), handler);
        }
    }
}
