// Stand-in for the Sinovoice HCI TTS SDK TTSPlayer: no audio; state 0 before init, 1 idle, 2 playing (about 4 characters a second), begin and end reported to the listener.
package com.sinovoice.hcicloudsdk.android.tts.player;

import android.os.Handler;
import android.os.Looper;

import com.sinovoice.hcicloudsdk.player.TTSCommonPlayer.PlayerEvent;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;

public class TTSPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        public void run() {
            state = 1;
            listener.onPlayerEventStateChange(PlayerEvent.PLAYER_EVENT_END);
        }
    };
    private TTSPlayerListener listener;
    private int state;

    public void init(String config, TTSPlayerListener listener) {
        this.listener = listener;
        state = 1;
    }

    public int getPlayerState() {
        return state;
    }

    public boolean canStop() {
        return state == 2;
    }

    public void stop() {
        if (state != 2) return;
        handler.removeCallbacks(end);
        end.run();
    }

    public void play(String text, String config) {
        state = 2;
        listener.onPlayerEventStateChange(PlayerEvent.PLAYER_EVENT_BEGIN);
        handler.postDelayed(end, 250L * text.length());
    }
}
