// Stand-in for the in-house config library's ClicentCofig: settings from stubs/resources/cofig.properties, each overridable by a System property.
package com.lanrono.android.cofig;

import java.io.InputStream;
import java.util.Properties;

public class ClicentCofig {
    private static final String[] URL_KEYS = {"api.url", null, "socket.host", "socket.port", "web.url"};
    private static Properties settings;

    private static synchronized String setting(String key) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = ClicentCofig.class.getResourceAsStream("/cofig.properties")) {
                settings.load(in);
            } catch (Exception e) {
                throw new IllegalStateException("cofig.properties", e);
            }
        }
        return System.getProperty(key, settings.getProperty(key, ""));
    }

    public static String getUrl(int i) {
        return StringCodec.encode(setting(URL_KEYS[i]));
    }

    public static String alipaykey(int i) {
        return setting(i == 0 ? "alipay.partner" : "alipay.key");
    }
}
