/*
 * Decodes base64 image data from the page and inserts it into the shared images collection through
 * MediaStore. Any failure is caught and logged, so nothing is thrown to the caller.
 */
package app.web;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.almelor.app.MainActivity;

import java.io.OutputStream;

/**
 * Saves an image the page hands over (a base64 data URL or bare base64 PNG) to the device's
 * pictures.
 */
public final class ImageSaveTask implements Runnable {
    public final String data;
    public final MainActivity activity;

    public ImageSaveTask(String data, MainActivity activity) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // "data:image/jpeg;base64,...": the mime type comes from the prefix.
            String mime = "image/png";
            String base64 = data;
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma > 0) {
                // The mime type ends at a ';' if there is one, otherwise at the comma. For
                // example, "data:image/jpeg;base64,xyz" gives "image/jpeg" with the body "xyz",
                // while bare base64 stays image/png.
                mime = data.substring(5, data.indexOf(';') > 0 ? data.indexOf(';') : comma);
                base64 = data.substring(comma + 1);
            }
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            ContentValues values = new ContentValues();
            // The extension is the text after '/', so image/jpeg gives a name like
            // img_<millis>.jpeg.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + "." + mime.substring(mime.indexOf('/') + 1));
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            // RELATIVE_PATH is only set from API 29, so older versions insert without that column.
            if (Build.VERSION.SDK_INT >= 29) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            ContentResolver resolver = activity.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The stream is closed even when write throws, and only then does the outer catch log
            // the failure.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                out.write(bytes);
            }
            Log.i("ImageSave", "saved " + uri);
        } catch (Exception e) {
            Log.e("ImageSave", "save failed", e);
        }
    }
}
