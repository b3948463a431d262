/*
 * Cancels AppContext's shared toast when showToast's delayed post runs.
 */
package com.lanrono.driver.app;

class ToastCanceller implements Runnable
{
	@Override
	public void run()
	{
		AppContext.toast.cancel();
	}
}
