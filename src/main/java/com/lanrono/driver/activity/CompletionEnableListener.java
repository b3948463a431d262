/*
 * Re-enables the owner's voice play button when playback finishes, then stops the owner's player,
 * printing the error instead of failing if that player is null.
 */
package com.lanrono.driver.activity;

import android.media.MediaPlayer;

/**
 * 语音播放完毕
 * 
 * */

class CompletionEnableListener implements MediaPlayer.OnCompletionListener
{
	
	final GetCaseSuccess owner;
	
	CompletionEnableListener(GetCaseSuccess owner){
		this.owner=owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{

		owner.playVoiceButton.setEnabled(true);
        try{
            owner.mediaPlayer.stop();
        }
        catch(NullPointerException e){
            e.printStackTrace();
        }
	}
}
