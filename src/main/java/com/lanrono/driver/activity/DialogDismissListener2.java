/*
 * Click handler for an owner's dialog that only dismisses the clicked dialog; the stored owner is
 * never read.
 */
package com.lanrono.driver.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框
 * 
 * */
class  DialogDismissListener2 implements DialogInterface.OnClickListener
{
	
	final GetCaseSuccess owner;
	
	DialogDismissListener2(GetCaseSuccess owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
