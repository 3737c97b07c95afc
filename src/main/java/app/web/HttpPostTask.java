/*
 * Callable that POSTs domainManager.popupRecords, serialized by JsonSerializer, as a UTF-8 JSON
 * body with 30-second timeouts. A non-200 HTTP status throws IOException. Only a reply body that
 * parses to a JSON object with code 200 replaces popupRecords with an empty array; otherwise the
 * records are kept. The connection is disconnected on success and on failure, and a normal return
 * is always null.
 */
package app.web;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import app.json.JsonSerializer;
import model.DomainRecord;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpPostTask implements Callable {
    public final String url;
    public final DomainManager domainManager;

    public HttpPostTask(DomainManager domainManager, String url) {
        this.domainManager = domainManager;
        this.url = url;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        DomainManager domainManager = this.domainManager;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json;utf-8");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            String body = new JsonSerializer().serialize(domainManager.popupRecords);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // The stream is closed on failure too. A close error is attached as suppressed to the
            // write error, which is rethrown.
            try {
                byte[] bytes = body.getBytes("utf-8");
                outputStream.write(bytes, 0, bytes.length);
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            outputStream.close();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code" + responseCode);
            }
            String strReadStream = DomainManager.readStream(domainManager, httpURLConnection.getInputStream());
            // A body that is not a JSON object throws JSONException. The outer catch then
            // disconnects and rethrows it.
            if (strReadStream != null && new JSONObject(strReadStream).getInt("code") == 200) {
                domainManager.popupRecords = new DomainRecord[0];
            }
        } catch (Throwable th3) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw th3;
        }
        httpURLConnection.disconnect();
        return null;
    }
}
