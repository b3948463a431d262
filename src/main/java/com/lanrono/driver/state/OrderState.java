/*
 * States of the push-order flow; PushDispatchTask drops the head push while the state is ISPLAY.
 */
package com.lanrono.driver.state;

public enum OrderState {
	NONE, ISLOADING, ISSETPICE, ISPLAY, ISSUCESS
}
