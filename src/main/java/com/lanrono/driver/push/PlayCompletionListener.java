/*
 * When playback completes, stops the broadcaster's MediaPlayer, reached through the PlayTask's
 * owner; a null along that chain is caught and printed instead of breaking the callback.
 */
package com.lanrono.driver.push;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayTask owner;

    PlayCompletionListener(PlayTask playTask) {
        this.owner = playTask;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            owner.owner.mediaPlayer.stop();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
