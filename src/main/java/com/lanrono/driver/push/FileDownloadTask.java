/*
 * Downloads one voice file on a background thread and, only when the download reports success,
 * hands the saved path to its VoiceBroadcaster for playback.
 */
package com.lanrono.driver.push;

import android.os.Environment;

import com.lanrono.driver.util.FileDownloader;

import java.io.IOException;

class FileDownloadTask implements Runnable {
    private final String voiceUrl;
    final VoiceBroadcaster owner;

    FileDownloadTask(VoiceBroadcaster voiceBroadcaster, String str) {
        this.owner = voiceBroadcaster;
        this.voiceUrl = str;
    }

    @Override
    public void run() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pinche/voice/";
        String file = JsonParser.getFileName(voiceUrl);
        FileDownloader fileDownloader = new FileDownloader();
        boolean flag = false;
        try {
            flag = fileDownloader.download(voiceUrl, path, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException is printed and leaves flag false, so a failed download plays nothing.
        if (flag) {
            owner.playVoiceFile(path + file);
        }
    }
}
