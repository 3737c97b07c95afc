/*
 * Turns each record into an object with url, flag, version and label keys, in array order, and
 * returns the array as one string.
 */
package app.json;

import model.DomainRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the domain records as the JSON array that /domain/report takes.
 */
public final class JsonSerializer {
    public final String serialize(DomainRecord[] records) throws JSONException {
        JSONArray array = new JSONArray();
        // An empty array gives "[]", and a null array throws.
        for (DomainRecord record : records) {
            JSONObject item = new JSONObject();
            item.put("url", record.url);
            item.put("flag", record.flag);
            item.put("version", record.version);
            item.put("label", record.label);
            array.put(item);
        }
        return array.toString();
    }
}
