/*
 * Background thread that plays a voice file through a new MediaPlayer, stores that player on its
 * VoiceBroadcaster and attaches a PlayCompletionListener. A failed attempt raises the owner's
 * shared retryCount and waits one second. The loop ends when playback starts, when the owner's
 * count reaches three, or when the wait is interrupted.
 */
package com.lanrono.driver.push;

import android.media.MediaPlayer;

/** Plays a downloaded voice file; up to 3 tries, 1 s apart. */
class PlayTask extends Thread {
    final VoiceBroadcaster owner;
    private final String path;

    PlayTask(VoiceBroadcaster owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        while (owner.retryCount < 3) {
            try {
                MediaPlayer player = new MediaPlayer();
                owner.mediaPlayer = player;
                player.setDataSource(path);
                player.setOnCompletionListener(new PlayCompletionListener(this));
                player.prepare();
                player.start();
                return;
            } catch (Exception e) {
                owner.retryCount++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }
}
