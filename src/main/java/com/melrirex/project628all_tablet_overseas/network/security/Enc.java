package com.melrirex.project628all_tablet_overseas.network.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text and Base64 conversions used by Sign. Text is always UTF-8 and Base64 is written on one
 * line, without line breaks.
 */
public class Enc {

    private Enc() {
    }

    public static byte[] getBytes(String data) {
        return data.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] decode64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String encode64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
