/*
 * Click handler that asks the owning RegisterLicenseInfo to open its company selection.
 */
package com.lanrono.driver.activity;

import android.view.View;

class CompanyClickListener implements View.OnClickListener {
	final RegisterLicenseInfo owner;

	CompanyClickListener(RegisterLicenseInfo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openCompanySelect();
	}
}
