package com.lanrono.driver.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 * 
 * */
class  GotOnCancelListener implements DialogInterface.OnClickListener
{
	
	final GetCaseSuccess owner;
	
	GotOnCancelListener(GetCaseSuccess owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
