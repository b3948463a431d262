// Stand-in for the Sinovoice HCI TTS SDK com.sinovoice.hcicloudsdk.common.tts.TtsInitParam: "key=value,..." text like TtsConfig.
package com.sinovoice.hcicloudsdk.common.tts;

public class TtsInitParam extends TtsConfig {
}
