/*
 * Tests the U8Util script bridge under Robolectric by calling its static methods the way the
 * game's scripts and activity do. Each test launches the game and its sign-in server through
 * TestGame.launch, then resets U8Util's static init flag. The tests check two logs: what the U8SDK
 * class logged under its tag, and which scripts reached the script engine, read through
 * TestGame.scripts. Work that the bridge posts to the main thread runs only when a test idles the
 * main looper, so most checks come after an idle.
 */
package com.utils;

import static org.cocos2dx.javascript.TestGame.logs;
import static org.cocos2dx.javascript.TestGame.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.EditText;

import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingLogic;
import com.lormevan.login.dialog.LoginPhoneNewDialog;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Pay;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestGame;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The script bridge's jobs, called as the game's scripts and activity call them. */
@RunWith(RobolectricTestRunner.class)
public class U8UtilTest {
    /**
     * Uses single-quoted JSON, which org.json accepts; its fourteen fields match those that the
     * pay test expects in the logged PayParams text.
     */
    private static final String PAY = "{'serverId':'s1','serverName':'S1','extension':'ext','orderId':'o1',"
            + "'price':6,'productId':'p1','productName':'Gem','productDesc':'gems','roleId':'r1',"
            + "'roleName':'Ann','roleLevel':3,'vip':'2','buyNum':1,'coinNum':10}";
    /**
     * Kept so the exit test can check that the activity is finishing and the lifecycle test can
     * drive the activity.
     */
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() throws Exception {
        // A second call to launch does not restart the server, because YingServer.start returns
        // early once it is serving.
        game = TestGame.launch();
        // a new game process: the bridge's state starts uninitialised
        Field inited = U8Util.class.getDeclaredField("bInited");
        // The flag is static, so it is set with a null target; without this reset, a flag left
        // true by an earlier test would skip init.
        inited.setAccessible(true);
        inited.set(null, false);
    }

    /**
     * Runs init, then idles the main looper so that the SDK start-up work posted there has run
     * before the test checks the logs.
     */
    private void init() {
        U8Util.init();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initStartsTheSdkOnce() {
        // The second call must not start the SDK again: the expected log holds one "init" and one
        // "onCreate", after the onStart and onResume that launching the activity already logged.
        U8Util.init();
        init();
        assertTrue(U8Util.isInited());
        assertEquals(Arrays.asList("onStart", "onResume", "init", "onCreate"), logs(U8SDK.TAG));
    }

    @Test
    public void loginCallbackGetsTheChannelAndUserOrEmptyWhenAuthFails() throws Exception {
        init();
        U8Util.login("onLogin", "onLogout");
        LoginPhoneNewDialog dialog = (LoginPhoneNewDialog) ShadowDialog.getLatestDialog();
        // A name no earlier test used, so the server registers a new account on this first login
        // instead of checking a password.
        String user = TestGame.unique("acc");
        ((EditText) dialog.findViewById("ying_et_account")).setText(user);
        ((EditText) dialog.findViewById("ying_et_pwd")).setText("pass123");
        // The click sends the login request off the main thread, so waitFor keeps idling the
        // looper until a script arrives.
        dialog.findViewById("yingsdk_dialog_ying_btn_login").performClick();
        TestGame.waitFor(() -> !scripts().isEmpty());
        // The server makes a random token for each login, so the expected script reads it back
        // from the saved user info.
        String token = new JSONObject(YingSP.getUserInfo()).getString("token");
        assertEquals("onLogin('{\"channelId\":3,\"appId\":10,\"appKey\":\"u8appkey0010\",\"userID\":\""
                + user + "\",\"token\":\"" + token + "\"}')", scripts().get(0));

        // The saved user info now holds only userID and no token, and loginNotify then sends
        // onLogin with an empty argument.
        YingSP.savaUserInfo(new JSONObject().put("userID", user));
        YingLogic.getInstance().loginNotify();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onLogin('')", scripts().get(1));
    }

    @Test
    public void logoutCallsTheLogoutCallback() {
        init();
        U8Util.login("onLogin", "onLogout");
        U8Util.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one script, so login sends nothing until its dialog is used.
        assertEquals(Collections.singletonList("onLogout('')"), scripts());
    }

    @Test
    public void payPassesAllFieldsAndCallsBackOnlyWhenPaid() {
        init();
        U8Util.pay("onPay", PAY);
        // Shows the JSON's numbers and texts as they reach PayParams, for example 'price':6 as
        // price=6 and 'vip':'2' as vip=2.
        assertTrue(logs(U8SDK.TAG).contains("pay PayParams{buyNum=1, coinNum=10, price=6, roleLevel=3, "
                + "productId=p1, productName=Gem, productDesc=gems, roleId=r1, roleName=Ann, serverId=s1, "
                + "serverName=S1, vip=2, orderID=o1, extension=ext}"));
        assertTrue(scripts().isEmpty());

        // Sets the U8Pay singleton to paid, and the finally block resets it so that later tests
        // start unpaid.
        U8Pay.getInstance().setPaid(true);
        try {
            // Without vip, even a paid purchase sends no script.
            U8Util.pay("onPay", PAY.replace("'vip':'2',", ""));
            assertTrue(scripts().isEmpty());
            U8Util.pay("onPay", PAY);
        } finally {
            U8Pay.getInstance().setPaid(false);
        }
        // Idles the looper so the posted pay callback runs; only the second paid call gives a
        // script, and it carries just productId, productName and extension.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(
                "onPay('{\"productId\":\"p1\",\"productName\":\"Gem\",\"extension\":\"ext\"}')"), scripts());
    }

    @Test
    public void roleDataReachesTheSdk() {
        init();
        // roleLevel '7' and serverId '12' are JSON strings and show up as roleLevel=7 and
        // serverID=12 in the logged UserExtraData.
        U8Util.updateUserExtraData("{'dataType':2,'roleId':'r1','roleLevel':'7','roleCreateTime':1700000000,"
                + "'serverId':'12','roleName':'Ann','serverName':'S1','roleLevelUpTime':1700000100}");
        assertTrue(logs(U8SDK.TAG).contains("submitExtraData UserExtraData{dataType=2, roleID=r1, roleLevel=7, "
                + "serverID=12, serverName=S1, roleName=Ann, roleCreateTime=1700000000, roleLevelUpTime=1700000100}"));
    }

    @Test
    public void reportPayReachesTheSdkOnlyAfterInit() {
        String report = "{'type':'t','name':'Gem','id':'p1','amount':3,'payStatus':'ok','price':6}";
        // Before init, reportPay logs nothing to the SDK.
        U8Util.reportPay(report);
        assertFalse(logs(U8SDK.TAG).toString().contains("payInfoAD"));
        init();
        U8Util.reportPay(report);
        assertTrue(logs(U8SDK.TAG).contains("payInfoAD {type=t, name=Gem, id=p1, amount=3, payStatus=ok, price=6}"));
    }

    @Test
    public void userCenterExitAndChannelConfig() {
        init();
        U8Util.showUserCenter();
        assertTrue(logs(U8SDK.TAG).contains("showUserCenter {}"));
        // The values 3, 10 and the app key are the same ones that the login callback carries.
        assertEquals(3, U8Util.getChannelId());
        assertEquals(10, U8Util.getAppID());
        assertEquals("u8appkey0010", U8Util.getAppKey());
        assertTrue(U8Util.isSupportExit());
        U8Util.exit();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void isEmptyRules() {
        // Null, "" and an empty list are empty; " " is not, since there is no trimming; a list
        // holding "" is not; and neither is an empty HashMap.
        assertTrue(U8Util.isEmpty(null));
        assertTrue(U8Util.isEmpty(""));
        assertTrue(U8Util.isEmpty(Collections.emptyList()));
        assertFalse(U8Util.isEmpty(" "));
        assertFalse(U8Util.isEmpty(Collections.singletonList("")));
        assertFalse(U8Util.isEmpty(new HashMap<>()));
    }

    @Test
    public void activityLifecycleReachesTheSdk() {
        init();
        game.pause().stop().restart().resume();
        game.newIntent(new Intent("game.OPEN"));
        shadowOf(game.get()).callOnActivityResult(1, 2, null);
        game.get().onRequestPermissionsResult(5, new String[] {"p"}, new int[] {0});
        Configuration landscape = new Configuration(game.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // ORIENTATION_LANDSCAPE is 2, which is why the log reads orientation=2.
        game.configurationChange(landscape);
        game.get().onBackPressed();
        game.destroy();
        // containsAll checks that each call was forwarded, but not the order in which they came.
        assertTrue(logs(U8SDK.TAG).containsAll(Arrays.asList("onPause", "onStop", "onRestart",
                "onNewIntent Intent { act=game.OPEN }", "onActivityResult 1 2 null",
                "onRequestPermissionResult 5 [p] [0]", "onConfigurationChanged orientation=2", "onBackPressed",
                "onDestroy")));
    }
}
