/*
 * Runs 3 s after announcePush and starts a background download of the current push's voice file,
 * skipping pushes whose voice file is empty.
 */
package com.lanrono.driver.push;

import android.util.Log;

class VoiceDownloadTask implements Runnable {
    final VoiceBroadcaster owner;

    VoiceDownloadTask(VoiceBroadcaster voiceBroadcaster) {
        this.owner = voiceBroadcaster;
    }

    @Override
    public void run() {
        if (!owner.currentPush.getVoiceFile().equals("")) {
            Log.e("读取", "下载");
            owner.downloadVoice(owner.currentPush.getVoiceFile());
        }
    }
}
