/*
 * Receives TTS player callbacks for a VoiceBroadcaster. Errors and progress changes are only
 * logged, and among state changes only the end event is acted on, by printing a line.
 */
package com.lanrono.driver.push;

import android.util.Log;

import com.sinovoice.hcicloudsdk.player.TTSCommonPlayer;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;

class TtsPlayerListener implements TTSPlayerListener {
    final VoiceBroadcaster owner;

    TtsPlayerListener(VoiceBroadcaster voiceBroadcaster) {
        this.owner = voiceBroadcaster;
    }

    @Override
    public void onPlayerEventPlayerError(TTSCommonPlayer.PlayerEvent event, int code) {
        Log.i("HciCloudTTSPlayerExampleActivity", "onError " + event.name() + " code: " + code);
    }

    @Override
    public void onPlayerEventProgressChange(TTSCommonPlayer.PlayerEvent event, int from, int to) {
        Log.i("HciCloudTTSPlayerExampleActivity", "onProcessChange " + event.name() + " from " + from + " to " + to);
    }

    @Override
    public void onPlayerEventStateChange(TTSCommonPlayer.PlayerEvent event) {
        // Matched by the enum's name text, so only an event named exactly PLAYER_EVENT_END counts.
        if ("PLAYER_EVENT_END".equals(event.name())) {
            System.out.println("结束播放了");
        }
    }
}
