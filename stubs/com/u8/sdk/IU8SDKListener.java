/* Stand-in for U8SDK's listener type (U8SDK is a sign-in/billing aggregation SDK, not served). */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

public interface IU8SDKListener {
    void onResult(int code, String message);

    void onInitResult(InitResult initResult);

    void onLoginResult(String result);

    void onLogout();

    void onAuthResult(UToken uToken);

    void onPayResult(PayResult payResult);

    void onSwitchAccount();

    void onSwitchAccount(String params);
}
