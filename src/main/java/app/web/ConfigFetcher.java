package app.web;

import org.json.JSONObject;

/**
 * Fetches a JSON reply from the app's backend; DomainManager is the one implementation.
 */
public interface ConfigFetcher {
    JSONObject fetchJson(String url, boolean decode);
}
