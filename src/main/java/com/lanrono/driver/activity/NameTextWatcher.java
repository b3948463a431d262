/*
 * Reuses LicenseTextWatcher unchanged on the same registration screen.
 */
package com.lanrono.driver.activity;

/** The name field re-checks the next button the same way as the licence number field. */
class NameTextWatcher extends LicenseTextWatcher {

	NameTextWatcher(RegisterLicenseInfo owner) {
		super(owner);
	}
}
