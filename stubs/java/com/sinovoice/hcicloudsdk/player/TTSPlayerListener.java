// Stand-in for the Sinovoice HCI TTS SDK com.sinovoice.hcicloudsdk.player.TTSPlayerListener.
package com.sinovoice.hcicloudsdk.player;

public interface TTSPlayerListener {
    void onPlayerEventPlayerError(TTSCommonPlayer.PlayerEvent event, int code);

    void onPlayerEventProgressChange(TTSCommonPlayer.PlayerEvent event, int from, int to);

    void onPlayerEventStateChange(TTSCommonPlayer.PlayerEvent event);
}
