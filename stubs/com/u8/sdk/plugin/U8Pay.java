/*
 * Stand-in for U8SDK's billing plugin (billing is not rebuilt): a purchase answers unpaid, a
 * result the listener only logs, unless a test's own call has set it to paid.
 */
package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;

public class U8Pay {
    public static final int PAY_UNPAID = 11;
    private static U8Pay instance;
    private boolean paid;

    public static U8Pay getInstance() {
        if (instance == null) {
            instance = new U8Pay();
        }
        return instance;
    }

    /** Only tests call this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(PayParams params) {
        Log.d(U8SDK.TAG, "pay " + params);
        if (paid) {
            U8SDK.getInstance().getListener().onPayResult(new PayResult(params.getProductId(),
                    params.getProductName(), params.getExtension()));
        } else {
            U8SDK.getInstance().getListener().onResult(PAY_UNPAID, "unpaid");
        }
    }
}
