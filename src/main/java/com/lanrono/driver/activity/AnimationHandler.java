/*
 * Steps the voice icon animation on GetCaseSuccess once per message. It stops the worker thread
 * and the helper once the frame count reaches the helper's duration divided by three.
 */
package com.lanrono.driver.activity;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler{
	final GetCaseSuccess activity;
	AnimationHandler(GetCaseSuccess activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The icons cycle in turn, because the index is the frame number modulo 3.
		activity.voiceIconView.setBackgroundResource(activity.voiceIcons[activity.voiceFrame % 3]);
		activity.voiceFrame++;
		// For example, a duration of 30 stops the animation after 10 messages. The last icon is
		// then fixed and the voice layout can be tapped again.
		if(activity.voiceFrame == activity.helper.duration / 3)
		{
			activity.voiceIconView.setBackgroundResource(activity.voiceIcons[2]);
			activity.worker.interrupt();
			activity.helper.stop();
			activity.voiceLayout.setEnabled(true);
		}
	}
}
