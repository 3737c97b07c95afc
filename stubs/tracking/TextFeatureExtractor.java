/*
 * Stand-in for the Facebook SDK's suggested-events feature extractor.
 */
package tracking;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TextFeatureExtractor {
    /** Dense features of a view: its field count and its child-view count; null without a view. */
    public static float[] extractFeatures(String appLang, JSONObject viewData) {
        if (viewData == null) {
            return null;
        }
        JSONArray children = viewData.optJSONArray("childviews");
        return new float[]{viewData.length(), children == null ? 0 : children.length()};
    }

    /** The text the model reads: language, screen and button text, lower-cased. */
    public static String buildTextFeature(String buttonText, String screenName, String appLang) {
        return (appLang + " | " + screenName + ", " + buttonText).toLowerCase();
    }
}
