// Stand-in for the Sinovoice HCI TTS SDK com.sinovoice.hcicloudsdk.common.tts.TtsConfig: "key=value,..." text.
package com.sinovoice.hcicloudsdk.common.tts;

public class TtsConfig {
    private final StringBuilder config = new StringBuilder();

    public void addParam(String key, String value) {
        config.append(config.length() > 0 ? "," : "").append(key).append('=').append(value);
    }

    public String getStringConfig() {
        return config.toString();
    }
}
