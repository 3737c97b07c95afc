/*
 * Callable that sends a GET to url with 30-second connect and read timeouts and turns the reply
 * into a JSONObject. A non-200 HTTP status throws IOException. The body, read through
 * DomainManager.readStream, must be a JSON object with code 200. Its data string is then parsed
 * directly, or after PayloadCodec.decode when needDecode is set. Any other code or a null body
 * returns null, and the connection is disconnected on every path.
 */
package app.web;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import app.codec.PayloadCodec;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpGetTask implements Callable {
    public final boolean needDecode;
    public final String url;
    public final DomainManager domainManager;

    public HttpGetTask(DomainManager domainManager, String url, boolean needDecode) {
        this.domainManager = domainManager;
        this.url = url;
        this.needDecode = needDecode;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            Object result = null;
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code" + responseCode);
            }
            String body = DomainManager.readStream(domainManager, connection.getInputStream());
            if (body != null) {
                JSONObject object = new JSONObject(body);
                // getInt throws JSONException when code is missing or not numeric, and that
                // exception propagates out of call.
                if (object.getInt("code") == 200) {
                    String data = object.getString("data");
                    if (needDecode) {
                        String decoded;
                        try {
                            decoded = PayloadCodec.decode(data);
                        } catch (UnsupportedEncodingException e) {
                            // UnsupportedEncodingException is an IOException subtype. Wrapping it
                            // makes a decode failure surface unchecked rather than as call's
                            // declared IOException.
                            throw new RuntimeException(e);
                        }
                        result = new JSONObject(decoded);
                    } else {
                        result = new JSONObject(data);
                    }
                }
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }
}
