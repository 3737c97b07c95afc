/*
 * Stand-in for the Facebook SDK's on-device suggested-events model. No model file is here, so a
 * keyword rule on each text stands in for it.
 */
package model;

import java.util.Locale;

public final class ClassifierPredictor {
    /** The app-event prediction task, the only one this model serves. */
    private static final int APP_EVENT_TASK = 2;

    /** One label per text: "add_to_cart", "purchase" or "other"; null for another task. */
    public static String[] predict(int task, float[][] features, String[] texts) {
        if (task != APP_EVENT_TASK) {
            return null;
        }
        String[] labels = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i].toLowerCase(Locale.ROOT);
            if (text.contains("cart")) {
                labels[i] = "add_to_cart";
            } else if (text.contains("buy") || text.contains("pay") || text.contains("purchase")) {
                labels[i] = "purchase";
            } else {
                labels[i] = "other";
            }
        }
        return labels;
    }
}
