package app.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Undoes the server's payload encoding, the other half of Html5Activity.encodeParam: letters are
 * shifted back by 10, then the Base64 text is decoded as UTF-8.
 */
public final class PayloadCodec {
    public static String decode(String data) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(data.length());
        for (char c : data.toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + (c - 'A' + 16) % 26);
            } else if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + (c - 'a' + 16) % 26);
            }
            sb.append(c);
        }
        return new String(Base64.decode(sb.toString(), Base64.NO_WRAP), "UTF-8");
    }
}
