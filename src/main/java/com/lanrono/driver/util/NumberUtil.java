/*
 * Takes the two cents digits of an amount and ignores its sign.
 */
package com.lanrono.driver.util;

import java.util.Locale;

public class NumberUtil {

	/** The two fraction digits of a money amount: 12.35 gives "35". */
	public static String decimalPart(double value) {
		// Locale.US keeps the separator a dot, so indexOf can find it; -3.5 formats as "3.50" and
		// gives "50".
		String text = String.format(Locale.US, "%.2f", Math.abs(value));
		return text.substring(text.indexOf('.') + 1);
	}
}
