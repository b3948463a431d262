/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.lanrono.driver.Entity;

public class PaystringMode {
}
