/*
 * Runnable that hands its URL to the owner's saveVoiceFile when the URL is non-empty and contains
 * "http", printing any exception instead of throwing.
 */
package com.lanrono.driver.activity;

/**
 * 处理url链接
 * 
 * */
class OpenUrlTask implements Runnable
{
	final GetCaseSuccess owner;
	
	OpenUrlTask(GetCaseSuccess owner,String url)
	{
		this.owner=owner;
		this.url = url;
	}

	private final String url;

	@Override
	public void run()
	{
		try
		{
			if (!url.equals("") && url.indexOf("http") >= 0)
			{
				owner.saveVoiceFile(url);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
