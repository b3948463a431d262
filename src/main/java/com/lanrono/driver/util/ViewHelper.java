/*
 * Has no state or methods; its constructor takes a Context and keeps nothing from it.
 */
package com.lanrono.driver.util;

import android.content.Context;

public class ViewHelper {

	public ViewHelper(Context context) {
	}
}
