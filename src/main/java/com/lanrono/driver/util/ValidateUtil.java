/*
 * Checks an 18-character ID number in stages and returns the message of the first stage that
 * fails, or "" once all pass. The stages are length, digits with an optional final X, a real birth
 * date, and then the check character.
 */
package com.lanrono.driver.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ValidateUtil {

	/**
	 * The checksum weight of each of the first 17 digits, in order.
	 */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/** Checks an 18-digit Chinese ID number; "" when valid, else the reason. */
	public static String validateIdCard(String id) {
		if (id == null || id.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		// Only an uppercase X passes here; a lowercase x is rejected.
		if (!id.matches("\\d{17}[0-9X]")) {
			return "身份证号码除最后一位外都应为数字";
		}
		// Created on every call because SimpleDateFormat is not thread-safe. Non-lenient parsing
		// rejects impossible dates such as 19990230 in characters 6 to 13.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			format.parse(id.substring(6, 14));
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum mod 11 indexes CHECK_CODES. A sum of 253 leaves remainder 0, so the
		// last character must be '1'; remainder 2 requires 'X'.
		if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "";
	}
}
