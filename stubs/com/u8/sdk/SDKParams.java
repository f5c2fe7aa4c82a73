/* Stand-in for U8SDK's parameter map of a special call (U8SDK is not served). */
package com.u8.sdk;

import java.util.LinkedHashMap;

public class SDKParams extends LinkedHashMap<String, String> {
}
