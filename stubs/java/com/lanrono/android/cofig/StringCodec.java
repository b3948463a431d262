// Stand-in for the in-house config library's StringCodec: Base64 of UTF-8, reversible.
package com.lanrono.android.cofig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StringCodec {
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String code) {
        return new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8);
    }
}
