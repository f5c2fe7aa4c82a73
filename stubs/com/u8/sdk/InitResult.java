/* Stand-in for U8SDK's init result (U8SDK is not served): the listener only logs that it came. */
package com.u8.sdk;

public class InitResult {
}
