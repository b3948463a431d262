/*
 * On click, asks the VoiceBroadcaster instance for the activity's context to download the voice
 * file named by SetPrice.pushMode. pushMode must already be set when the click arrives.
 */
package com.lanrono.driver.activity;

import android.view.View;

import com.lanrono.driver.push.VoiceBroadcaster;

class VoicePlayClickListener implements View.OnClickListener {
    final SetPrice priceActivity;

    VoicePlayClickListener(SetPrice priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onClick(View arg0) {
        VoiceBroadcaster.getInstance(priceActivity.context)
                .downloadVoice(priceActivity.pushMode.getVoiceFile());
    }
}
