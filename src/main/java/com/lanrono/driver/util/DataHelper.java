/*
 * Empty class with no members.
 */
package com.lanrono.driver.util;

public class DataHelper {
}
