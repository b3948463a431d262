/*
 * Every handled message recreates AppContext.pushSocket as a new ActivityList and silently ignores
 * any exception from the constructor.
 */
package com.lanrono.driver.app;

import android.os.Handler;
import android.os.Message;

import com.lanrono.driver.push.ActivityList;

class StartupHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
	
		try
		{
			 
			AppContext.pushSocket = new ActivityList();
		}
		catch (Exception e)
		{
		}


	}
}
