/*
 * Connects a Cocos2d-x game's script layer to the U8 SDK through static methods. init captures the
 * current activity, then on the UI thread registers one SDK listener and starts the SDK, and it
 * does this only once. login and pay store the names of script callbacks in static fields and
 * start SDK work on the SDK's main thread. When the SDK later answers, the listener passes JSON
 * strings to Helper.doCallback with the names that were stored. The other methods forward Activity
 * lifecycle events, or turn JSON strings from the script into SDK parameter objects.
 */
package com.utils;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.SDKParams;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8Special;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class U8Util {
    private static String TAG = "U8Util";

    // 上下文context
    private static Cocos2dxActivity mContext;
    // cocos2dx支付回调js层变量
    private static String mPayCb;
    // cocos2dx登录回调js层的变量
    private static String mLoginCb;
    // cocos2dx个人中心退出登录回调js层的变量
    private static String mLoginOutCb;

    // 标记SDK是否已初始化
    private static Boolean bInited = false;

    /**
     * 监听器
     */
    public static void eventListener() {
        // 上下文
        final Cocos2dxActivity ctx = mContext;
        // Sets a single listener for the whole SDK. ctx is captured once, here, so mContext must
        // already be set; init sets it before it calls this method. The callbacks that report to
        // the script read the static callback-name fields when they fire, not when they are
        // registered.
        U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
            @Override
            public void onResult(int code, String message) {
                // Status codes are handled on the SDK's main thread and are only logged, each
                // listed code with its own fixed text. Codes with no case fall to default, which
                // logs the SDK's message. None of these results reach the script layer.
                U8SDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (code) {
                            case 1:
                                Log.d("", "\u521d\u59cb\u5316\u6210\u529f");
                                break;
                            case 4:
                                Log.d("", "\u4ec5\u4ec5\u662fSDK\u5ba2\u6237\u7aef\u767b\u5f55\u6210\u529f");
                                break;
                            case 5:
                                Log.d("", "\u4ec5\u4ec5\u662fSDK\u5ba2\u6237\u7aef\u767b\u5f55\u5931\u8d25");
                                break;
                            case 2:
                                Log.d("", "\u521d\u59cb\u5316\u5931\u8d25");
                                break;
                            case 8:
                                Log.d("", "\u9000\u51fa\u8d26\u53f7\u6210\u529f,\u8fd9\u53ea\u662f\u6211\u62bd\u8c61\u5c42\u544a\u8bc9\u4f60\u7684,\u65e0\u5b9e\u9645\u4f5c\u7528\uff0c\u5177\u4f53\u5728onLogout\u56de\u8c03\u91cc\u9762\u5904\u7406\u8fd4\u56de\u6e38\u620f\u4e3b\u9875\u9762");
                                break;
                            case 9:
                                Log.d("", "\u9000\u51fa\u8d26\u53f7\u5931\u8d25,\u8fd9\u53ea\u662f\u6211\u62bd\u8c61\u5c42\u544a\u8bc9\u4f60\u7684,\u65e0\u5b9e\u9645\u4f5c\u7528\uff0c\u6536\u5230\u8fd9\u56de\u8c03\u4e0d\u505a\u5904\u7406");
                                break;
                            case 23:
                                Log.d("", "\u5206\u4eab\u6210\u529f");
                                break;
                            case 24:
                                Log.d("", "\u5206\u4eab\u5931\u8d25");
                                break;
                            default:
                                Log.d("", "message=" + message);
                                break;
                        }
                    }
                });


            }

            // Init completion is only logged; the InitResult object is never read.
            @Override
            public void onInitResult(InitResult initResult) {
                Log.d("", "SDK\u521d\u59cb\u5316:----");
            }

            @Override
            public void onLoginResult(String result) {
                // The raw login result is only logged; the script's login callback is driven by
                // onAuthResult below.
                Log.d("", "onLoginResult=" + result);
            }

            @Override
            public void onLogout() {
                // Calls the stored logout callback with an empty string on the UI thread. If login
                // was never called, mLoginOutCb is still null and that null is what gets passed.
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("", "\u4e2a\u4eba\u4e2d\u5fc3\u9000\u51fa\u5e10\u53f7\u6210\u529f");
                        Helper.doCallback(mLoginOutCb, "");
                    }
                });
            }

            @Override
            public void onAuthResult(final UToken uToken) {
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the script gets a JSON object with channelId, appId and
                        // appKey from the SDK plus the token's userID and token. On failure it
                        // gets an empty string, so the script can tell the two cases apart by
                        // checking for empty input.
                        if (uToken.isSuc()) {
                            Log.d("", "\u83b7\u53d6Token\u6210\u529f" + " the login test url is " + SDKTools.getMetaData(ctx, "U8_LOGIN_GAME_URL"));
                            Log.d("", "\u83b7\u53d6Token\u6210\u529f" + " authResult " + uToken);
                            JSONObject loginParams = new JSONObject();
                            try {
                                int channelId = getChannelId();
                                int appId = getAppID();
                                String appKey = getAppKey();
                                loginParams.put("channelId", channelId);
                                loginParams.put("appId", appId);
                                loginParams.put("appKey", appKey);
                                loginParams.put("userID", uToken.getUserID());
                                loginParams.put("token", uToken.getToken());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String loginJson = loginParams.toString();
                            Helper.doCallback(mLoginCb, loginJson);
                        } else {
                            Helper.doCallback(mLoginCb, "");
                            Log.d("", "\u83b7\u53d6Token\u5931\u8d25");
                        }
                    }
                });
            }

            @Override
            public void onPayResult(PayResult payResult) {
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every result takes this path: no status field is read. So the script
                        // callback receives productId, productName and extension whatever the
                        // outcome was.
                        Log.d("", "pay\u6210\u529f " + payResult.toString());
                        JSONObject payParams = new JSONObject();
                        try {
                            payParams.put("productId", payResult.getProductID());
                            payParams.put("productName", payResult.getProductName());
                            payParams.put("extension", payResult.getExtension());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Goes to the callback stored by the most recent pay call.
                        Helper.doCallback(mPayCb, payParams.toString());
                    }
                });
            }

            @Override
            public void onSwitchAccount() {
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onSwitchAccount(String params) {
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * 检查某个参数是否为空
     * @param value
     * @return
     */
    public static boolean isEmpty(Object value) {
        // A List is judged only by its size, so a list that holds one null is not empty. Every
        // other value goes to the null and toString check, including a null List. By that check
        // the number 0 or a string holding one space counts as not empty.
        if(value instanceof List) {
            return ((List)value).size() == 0;
        }

        return  value == null || value.toString().equals("");
    }


    public static void onDestroy() {
        U8SDK.getInstance().onDestroy();
    }

    /**
     * 登录方法
     */
    public static void login (String loginCb, String loginOutCb) {
        Log.d("TAG", loginCb);
        // The names are stored before the SDK login starts, so onAuthResult and onLogout find them
        // when they fire later. Each call replaces the names from the previous call.
        mLoginCb = loginCb;
        mLoginOutCb = loginOutCb;
        // The login runs later on the SDK's main thread, so this method returns at once. The
        // outcome arrives only through the listener.
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                U8User.getInstance().login();
            }
        });


    }

    /**
     * 支付方法
     * @param payCb
     * @param payParams json格式，字段：
     *  {
            "serverId" : 服务器编号,
            "serverName" : 服务器名,
            "extension" : 透传参数,
            "orderId" : 订单ID,
            "price": 支付金额,
            "productId" : 商品id,
            "productName" : 商品名称,
            "productDesc": 商品描述,
            "roleId" : 角色id,
            "roleName" : 角色名,
            "roleLevel" : 角色等级,
            "vip" : VIP等级,
            "buyNum": 购买数量,
            "coinNum" : 游戏内币比例,
     *  }
     */
    public static void pay (final String payCb, final String payParams) {
        Log.i("U8SDK", "call pay begin");
        // Only the latest callback name is kept. If two payments overlap, both results go to the
        // second caller's callback.
        mPayCb = payCb;
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                try {
                    // All fourteen keys are required, because getInt and getString throw
                    // JSONException when a key is missing. The catch below only prints the trace,
                    // so no payment starts and the pay callback is never called.
                    JSONObject originalPayParams = new JSONObject(payParams);
                    int buyNum = originalPayParams.getInt("buyNum");
                    int coinNum = originalPayParams.getInt("coinNum");
                    // getInt accepts numeric strings such as "600" and truncates fractions, so a
                    // price of 6.5 becomes 6. Non-numeric text throws.
                    int price = originalPayParams.getInt("price");
                    int roleLevel = originalPayParams.getInt("roleLevel"); //角色等级
                    String orderId = originalPayParams.getString("orderId");
                    String extension = originalPayParams.getString("extension");
                    String productId = originalPayParams.getString("productId");
                    String productDesc = originalPayParams.getString("productDesc");
                    String roleId = originalPayParams.getString("roleId");
                    String productName = originalPayParams.getString("productName");
                    String serverId = originalPayParams.getString("serverId");
                    String roleName = originalPayParams.getString("roleName"); //角色名称
                    String serverName = originalPayParams.getString("serverName");
                    // getString also accepts numbers and turns them into text, so a vip value of 3
                    // becomes "3".
                    String vip = originalPayParams.getString("vip"); //VIP等级
                    PayParams p = new PayParams();
                    p.setBuyNum(buyNum);
                    p.setCoinNum(coinNum);
                    p.setPrice(price);
                    p.setProductId(productId);
                    p.setProductName(productName);
                    p.setProductDesc(productDesc);
                    p.setRoleId(roleId);
                    p.setRoleLevel(roleLevel);
                    p.setRoleName(roleName);
                    p.setServerId(serverId);
                    p.setServerName(serverName);
                    p.setVip(vip);
                    p.setOrderID(orderId);
                    p.setExtension(extension);
                    U8Pay.getInstance().pay(p);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取渠道ID
     */
    public static int getChannelId() {
        return U8SDK.getInstance().getCurrChannel();
    }

    /**
     * Reports the flag that is set inside init's UI-thread runnable. It can still be false right
     * after init returns, until that runnable has run.
     */
    static boolean isInited() {
        return bInited;
    }

    /**
     * 获取渠道游戏APPID
     */
    public static int getAppID() {
        return U8SDK.getInstance().getAppID();
    }

    /**
     * 获取渠道游戏APPKey
     */
    public static String getAppKey() {
        return U8SDK.getInstance().getAppKey();
    }

    /**
     * 显示用户中心
     */
    public static void showUserCenter() {
        // Uses mContext, which stays null until init has run.
        U8Special.getInstance().callSpecailFunc(mContext, "showUserCenter", new SDKParams());
    }

    public static void onPause() {
        U8SDK.getInstance().onPause();
    }

    public static void reportPay(final String payInfo) {
        // Returns silently before initialization, and also right after an init call whose runnable
        // has not run yet. Unlike most calls here, the SDK call is made on the calling thread.
        if (!U8Util.isInited())
            return;
        try {
            // All six keys must be present. Otherwise the exception is printed and nothing is
            // reported. Numbers given for price or amount are turned into strings by getString.
            JSONObject payInfoJson = new JSONObject(payInfo);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("type", payInfoJson.getString("type"));
            sdkParams.put("name", payInfoJson.getString("name"));
            sdkParams.put("id", payInfoJson.getString("id"));
            sdkParams.put("amount", payInfoJson.getString("amount"));
            sdkParams.put("payStatus", payInfoJson.getString("payStatus"));
            sdkParams.put("price", payInfoJson.getString("price"));
            U8Special.getInstance().callSpecailFunc(mContext, "payInfoAD", sdkParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateUserExtraData (final String extraData) {
        Log.d("updateUserExtraData----", extraData);
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                try {
                    // Unlike pay, serverId here must be numeric and is read as an int, while
                    // roleLevel is read as a string. Both timestamps are passed on as longs,
                    // unchanged. A missing key or a non-numeric serverId stops the whole
                    // submission, leaving only a printed trace.
                    JSONObject originalExtraData = new JSONObject(extraData);
                    int dataType = originalExtraData.getInt("dataType");
                    String roleId = originalExtraData.getString("roleId");  //角色ID
                    String roleLevel = originalExtraData.getString("roleLevel");  //角色等级
                    long roleCreateTime = originalExtraData.getLong("roleCreateTime");  //角色创建时间
                    int serverId = originalExtraData.getInt("serverId");  //服务器ID
                    String roleName = originalExtraData.getString("roleName"); //角色名
                    String serverName = originalExtraData.getString("serverName");  //服务器名称
                    long roleLevelUpTime = originalExtraData.getLong("roleLevelUpTime"); //玩家当前等级升级时间

                    UserExtraData ud = new UserExtraData();
                    ud.setDataType(dataType);  //数据类型
                    ud.setRoleID(roleId);
                    ud.setRoleLevel(roleLevel); //角色等级
                    ud.setServerID(serverId);//服务器ID
                    ud.setServerName(serverName); //服务器名称，
                    ud.setRoleName(roleName); //角色名称，
                    ud.setRoleCreateTime(roleCreateTime); //创建角色的时间
                    ud.setRoleLevelUpTime(roleLevelUpTime);  //玩家当前等级升级时间
                    U8User.getInstance().submitExtraData(ud);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Activity's lifecycle method
     * 以下方法需要在响应的生命周期回调方法内调用
     */

    public static void onStart() {
        U8SDK.getInstance().onStart();
    }

    public static void onResume() {
        U8SDK.getInstance().onResume();
    }

    public static void onStop() {
        U8SDK.getInstance().onStop();
    }

    public static void onRestart() {
        U8SDK.getInstance().onRestart();
    }

    public static void onNewIntent(Intent intent) { U8SDK.getInstance().onNewIntent(intent); }

    public static void onBackPressed() { U8SDK.getInstance().onBackPressed(); }

    public static void onConfigurationChanged(Configuration newConfig) {
        U8SDK.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode , String[] permissions, int[] grantResults) {
        U8SDK.getInstance().onRequestPermissionResult(requestCode , permissions , grantResults);
    }

    /**
     * 初始化SDK并注册监听器
     */
    static void init () {
        // The cast requires the current Cocos2d-x context to be a Cocos2dxActivity. mContext is
        // set at once on the calling thread, while the rest waits for the UI thread.
        mContext = (Cocos2dxActivity)Cocos2dxActivity.getContext();

        // 初始化用到 mContext; 初始化需要在主UI线程执行的runOnUiThread
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                //标记已初始化避免重复初始化
                if(U8Util.isInited()) return;
                // The check and the set both happen on the UI thread. So if init is called twice,
                // two runnables are queued and the second one returns at the check above.
                bInited =true;

                // The listener is registered before SDK init, so it is in place when init runs.
                // eventListener also reads mContext, which was assigned before this runnable was
                // queued.
                U8Util.eventListener();
                U8SDK.getInstance().init(mContext);
                // The SDK's onCreate follows init here, within the same UI-thread step.
                U8SDK.getInstance().onCreate();
            }
        });
    }

    /**
     * 判断是否支持退出功能
     */
    public static boolean isSupportExit() {
        // Asks the SDK user plugin whether it supports the "exit" feature. The answer decides
        // whether exit below does anything.
        return U8User.getInstance().isSupport("exit");
    }

    /**
     * 退出到渠道，需要先判断支持该功能才能调用
     */
    public static void exit () {
        // When exit is not supported this does nothing. There is no callback or return value to
        // tell the caller.
        if(U8Util.isSupportExit()) {
            U8SDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    U8User.getInstance().exit();
                }
            });
        }
    }

    /**
     * 登出到渠道，需要先判断支持该功能才能调用
     */
    public static void logout () {
        // As with exit, a channel without logout support makes this a silent no-op. Otherwise the
        // logout runs later on the SDK's main thread.
        if(U8User.getInstance().isSupport("logout")) {
            U8SDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    U8User.getInstance().logout();
                }
            });
        }
    }
}
