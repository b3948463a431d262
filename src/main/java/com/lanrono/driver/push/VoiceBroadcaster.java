/*
 * Speaks order pushes aloud through a cloud TTS player and, for pushes that carry a voice file,
 * also downloads and plays that file. One shared instance sets up a key manager, an engine manager
 * and a TTS player. announcePush builds the text from the push's distance, getDuang text and
 * addresses, and speak plays it, cutting off any utterance in progress. Voice files follow
 * announcePush, then VoiceDownloadTask after 3 s, then a FileDownloadTask thread, then
 * playVoiceFile and PlayTask.
 */
package com.lanrono.driver.push;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.os.Handler;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.tts.EngineManager;
import com.lanrono.driver.tts.KeyManager;
import com.lanrono.driver.server.NetworkChangeReceiver;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.sinovoice.hcicloudsdk.android.tts.player.TTSPlayer;
import com.sinovoice.hcicloudsdk.common.tts.TtsConfig;
import com.sinovoice.hcicloudsdk.common.tts.TtsInitParam;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 播放合成语音
 */

public class VoiceBroadcaster {

    /**
     * Last push passed to announcePush; VoiceDownloadTask reads it 3 s later, so a newer push
     * arriving in between decides whose file is fetched.
     */
    PushMode currentPush;
    public int retryCount;
    MediaPlayer mediaPlayer;

    public Thread playThread;
    private static VoiceBroadcaster instance = null;
    private Context context;
    public TTSPlayer ttsPlayer = null;
    public TtsConfig ttsConfig = null;
    public KeyManager keyManager;
    EngineManager engineManager;

    public VoiceBroadcaster(Context context) {
        this.context = context;
        keyManager = KeyManager.getInstance();
        engineManager = EngineManager.getInstance();
        // If key or engine init fails, the constructor returns early with ttsPlayer still null,
        // which speak treats as a no-op.
        if (keyManager.init(context)) {
            if (engineManager.init(context) != 0) {
                return;
            }
            if (initTts()) {
                return;
            }
            return;
        }

    }

    /**
     * Created lazily without synchronization; the first caller's context is kept for all later
     * calls.
     */
    public static VoiceBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceBroadcaster(context);
        }
        return instance;
    }

    private boolean initTts() {
        TtsInitParam ttsInitParam = new TtsInitParam();
        String auth = keyManager.getCapKey();
        // The context must be a ContextWrapper. The TTS data path is the app's files dir with
        // "files" replaced by "lib", e.g. /data/data/app/files becomes /data/data/app/lib.
        String dataPath = ((ContextWrapper) context).getBaseContext()
                .getFilesDir().getAbsolutePath().replace("files", "lib");
        ttsInitParam.addParam("dataPath",
                dataPath);
        ttsInitParam.addParam("initCapKeys", auth);
        ttsInitParam.addParam("fileFlag",
                "android_so");

        ttsPlayer = new TTSPlayer();
        ttsConfig = new TtsConfig();
        ttsPlayer.init(ttsInitParam.getStringConfig(),
                new TtsPlayerListener(this));
        // Success means player state 1, the same state speak requires before playing.
        return ttsPlayer.getPlayerState() == 1;
    }

    public float calcDistance(String lat, String lng) {
        double latitude1 = Double.valueOf(AppContext.latitude);
        double longitude1 = Double.valueOf(AppContext.longitude);
        double latitude2 = Double.valueOf(lat);
        double longitude2 = Double.valueOf(lng);
        float distance = AMapUtils.calculateLineDistance(new LatLng(latitude1, longitude1), new LatLng(latitude2, longitude2));
        // US symbols keep the decimal separator a dot so Float.valueOf can parse the text. The
        // metre distance becomes km with two decimals, e.g. 1500 m gives "1.50" and then 1.5,
        // while 500 m gives ".50" and then 0.5.
        DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.valueOf(decimalFormat.format(distance / 1000.0F));
    }

    public void stopPlayback() {
        // A null ttsPlayer throws here and is printed, which also skips the MediaPlayer stop.
        try {
            if (this.ttsPlayer.canStop()) {
                this.ttsPlayer.stop();
            }
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void announcePush(PushMode push) {
        currentPush = push;
        // Type must be an integer string, or parsing throws before anything is spoken; 1 selects
        // the real-time wording and any other value the reservation wording, which gives the start
        // time instead of the distance.
        int type = Integer.parseInt(currentPush.getType());
        NetworkChangeReceiver.lastPushId = push.getID();
        ActivityList.pushMode = AppContext.pushMode;
        if (!push.getVoiceFile().equals("")) {
            speak("实时,距您, " + calcDistance(push.getStartLat(), push.getStartLng()) + ",公里 " + push.getDuang());
            // new Handler() binds to the calling thread's looper, so announcePush must run on a
            // looper thread; the download starts 3 s after the short announcement begins.
            new Handler().postDelayed(new VoiceDownloadTask(this), 3000);
            return;
        }
        String distanceAndBonus = "距您, " + calcDistance(push.getStartLat(), push.getStartLng()) + ",公里 " + push.getDuang();
        if (type == 1) {
            speak("实时,,," + distanceAndBonus + "从" + push.getStartAddress() + "到" + push.getEndAddress());
        } else {
            speak("预约,,," + push.getStartTime() + push.getDuang() + "从" + push.getStartAddress() + "到" + push.getEndAddress());
        }
    }

    public void speak(String word) {
        // No player after a failed key or engine init: nothing is spoken.
        if (ttsPlayer == null) {
            return;
        }
        String capKey = keyManager.getCapKey();
        ttsConfig = new TtsConfig();
        ttsConfig.addParam("audioFormat",
                "pcm16k16bit");
        ttsConfig.addParam("capKey", capKey);
        ttsConfig.addParam("engMode",
                "letter");
        ttsConfig.addParam("speed", "5");
        ttsConfig.addParam("volume", "9");
        // A new utterance interrupts one in state 2 or 3; it plays only if the state then reads 1,
        // and otherwise the text is dropped.
        if (ttsPlayer.getPlayerState() == 2
                || ttsPlayer.getPlayerState() == 3) {
            ttsPlayer.stop();
        }
        if (ttsPlayer.getPlayerState() == 1) {
            ttsPlayer.play(word, ttsConfig.getStringConfig());
        }
    }

    public void downloadVoice(String voiceUrl) {
        new Thread(new FileDownloadTask(this, voiceUrl)).start();
    }

    public void playVoiceFile(String path) {
        // Each new file playback resets the retry count to zero before the PlayTask thread starts.
        retryCount = 0;
        playThread = new PlayTask(this, path);
        playThread.start();
    }

}
