package com.lanrono.driver.app;

import android.os.Handler;
import android.os.Message;

import com.lanrono.driver.push.PushSocket;

class ReconnectHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
	
		try
		{
			 
			AppContext.pushSocket = new PushSocket();
		}
		catch (Exception e)
		{
		}


	}
}
