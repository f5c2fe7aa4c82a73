/*
 * Drives the login dialog end to end under Robolectric. setUp launches the game activity, starts
 * YingLogic.login with a callback that records every successful login as JSON, and grabs the
 * dialog it shows. Helpers switch tabs and fill fields, press buttons and wait for the resulting
 * toast, and read saved account lists back from the same preferences YingLogic writes. The tests
 * cover registration and login by account, by phone and password and by SMS code, input rules,
 * saved-account lists, password reset and the deregistration screen.
 */
package com.lormevan.login.dialog;

import static org.cocos2dx.javascript.TestGame.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevan.base.constant.SdkParam;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.login.YingLogic;
import com.lormevan.login.bean.User;
import com.lormevan.login.utils.SharedPreferenceUtil;
import com.lormevan.server.YingServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestGame;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's jobs, through the screen as YingLogic shows it, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneNewDialogTest {
    /**
     * One entry per onSuccess from the login callback; its size shows how many logins actually
     * completed.
     */
    private final List<JSONObject> loggedIn = new ArrayList<>();
    private AppActivity activity;
    private LoginPhoneNewDialog dialog;

    @Before
    public void setUp() throws Exception {
        activity = TestGame.launch().get();
        YingLogic.getInstance().login(activity, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String message, Object data) {
                try {
                    loggedIn.add(new JSONObject((String) data));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Any onFail that reaches the caller fails the test, since every expected failure
                // here is checked through toasts instead.
                throw new AssertionError(message);
            }
        });
        // login calls show synchronously, so the latest dialog is the login screen.
        dialog = (LoginPhoneNewDialog) ShadowDialog.getLatestDialog();
    }

    private void reopen() {
        // showLoginView builds a new dialog on each call, so the field must be refreshed.
        YingLogic.getInstance().showLoginView();
        dialog = (LoginPhoneNewDialog) ShadowDialog.getLatestDialog();
    }

    /** Switches to the tab (0 account, 1 phone + password, 2 phone + code) and fills it in. */
    private void fill(int tab, String account, String secret) {
        // Example: fill(2, phone, empty) clicks codeTv, puts the phone in phoneEt and clears
        // codeEt; tab 0 writes accountEt and tab 1 writes pwdEt.
        new TextView[] {dialog.accountTv, dialog.phoneTv, dialog.codeTv}[tab].performClick();
        (tab == 0 ? dialog.accountEt : dialog.phoneEt).setText(account);
        (tab == 2 ? dialog.codeEt : dialog.pwdEt).setText(secret);
    }

    /** Presses the button and waits for what it says to the user. */
    private String press(View button) throws InterruptedException {
        // Counting toasts instead of comparing text means a repeated message, such as the same
        // error twice, still counts as new.
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        TestGame.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private String sendCode(View button) throws InterruptedException {
        // TestGame.smsCode wraps the click and returns the code. Waiting for the success toast
        // makes sure the reply has reached the dialog before the test goes on.
        String code = TestGame.smsCode(button::performClick);
        TestGame.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return code;
    }

    private List<User> saved(String spName) {
        // yingsp holds account-tab logins and phonesp holds phone-tab logins, as the tests below
        // expect.
        return (List<User>) SharedPreferenceUtil.get(activity, "YingAccountSp", spName);
    }

    @Test
    public void accountLoginRegistersAndReports() throws Exception {
        String user = unique("acc");
        fill(0, user, "pass123");
        String printed = TestGame.printed(() -> {
            // The progress dialog must appear at once, before any reply arrives.
            dialog.btn_login.performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        }, "report logReport {event=ying_login_suc}", "report gsRegister {userID=" + user + "}",
                "report adRegister {accountType=2, id=");
        // The expected adRegister line stops at id=, so the generated id is not checked. isNew 1
        // marks the first login that created the account.
        TestGame.waitFor(() -> !loggedIn.isEmpty());
        assertEquals("1", loggedIn.get(0).getString("isNew"));
        assertFalse(dialog.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The account just used is first in the saved account-tab list.
        assertEquals(user, saved("yingsp").get(0).getAccount());
    }

    @Test
    public void phoneLoginThenAWrongPasswordIsRefused() throws Exception {
        String phone = unique("13");
        fill(1, phone, "pass123");
        // With a number from unique, the first phone login succeeds and saves the number to the
        // phone list.
        assertEquals("登录成功", press(dialog.btn_login));
        assertEquals(phone, saved("phonesp").get(0).getAccount());

        reopen();
        fill(1, phone, "wrong12");
        // Same number with a different password is refused, the dialog stays open, and loggedIn
        // gets no second entry.
        assertEquals("账号或密码错误", press(dialog.btn_login));
        assertTrue(dialog.isShowing());
        assertEquals(1, loggedIn.size());
    }

    @Test
    public void smsCodeCountsDownAndLogsIn() throws Exception {
        String phone = unique("13");
        fill(2, phone, "");
        String code = sendCode(dialog.codeBtn);
        // While counting down, the button is disabled and labelled with digits followed by S; 60
        // seconds of main-looper time restore it.
        assertFalse(dialog.codeBtn.isEnabled());
        assertTrue(dialog.codeBtn.getText().toString().matches("\\d+S"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(dialog.codeBtn.isEnabled());
        assertEquals("验证码", dialog.codeBtn.getText().toString());

        // Logging in with the received code on tab 2 gives a user whose userID is the phone
        // number.
        dialog.codeEt.setText(code);
        assertEquals("登录成功", press(dialog.btn_login));
        assertEquals(phone, loggedIn.get(0).getString("userID"));
    }

    @Test
    public void badInputAndNoNetworkSendNothing() throws Exception {
        // Each row holds tab, account or phone, secret and expected toast; the messages show which
        // check fails first, for example an empty name before a length check.
        String[][] cases = {
            {"0", "", "pass123", "请输入用户名"}, {"0", "acc", "pass123", "用户名为6-18位，数字字母组合"},
            {"0", "account1", "", "请输入密码"}, {"0", "account1", "pw", "密码为6-18位，数字字母组合"},
            {"1", "", "pass123", "请输入手机号"}, {"1", "1380000", "pass123", "手机号为11位数字"},
            {"1", "13800000000", "pw", "密码为6-18位，数字、字母组合"}, {"2", "13800000000", "12", "请检查验证码"},
        };
        for (String[] c : cases) {
            fill(Integer.parseInt(c[0]), c[1], c[2]);
            assertEquals(c[3], press(dialog.btn_login));
        }
        dialog.phoneEt.setText("1380000");
        // The code button checks the phone on its own, with a different message from the login
        // button's.
        assertEquals("手机号不正确", press(dialog.codeBtn));
        // With no active network, the login button stops at the network message and opens no
        // progress dialog, so the latest dialog is still the login screen.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(1, "13800000000", "pass123");
        assertEquals("当前暂无网络连接", press(dialog.btn_login));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void inputRules() {
        for (String rule : new String[] {SdkParam.Regular_userID, SdkParam.Regular_passwd}) {
            // Boundaries: 6 and 18 characters pass, while 5 and 19 fail, and an underscore or a
            // space fails.
            assertTrue(Pattern.matches(rule, "abc123") && Pattern.matches(rule, "A1b2C3d4E5f6G7h8I9"));
            assertFalse(Pattern.matches(rule, "abc12") || Pattern.matches(rule, "A1b2C3d4E5f6G7h8I9j")
                    || Pattern.matches(rule, "abc_123") || Pattern.matches(rule, "abc 123"));
        }
        assertTrue(Pattern.matches(SdkParam.Regular_phone, "13800000000"));
        // Only exactly 11 digits pass; 10 digits, 12 digits or a letter fail.
        assertFalse(Pattern.matches(SdkParam.Regular_phone, "1380000000") || Pattern.matches(SdkParam.Regular_phone,
                "138000000000") || Pattern.matches(SdkParam.Regular_phone, "1380000000a"));
        // Leading zeros are allowed in the 6-digit code.
        assertTrue(Pattern.matches(SdkParam.Regular_code, "012345"));
        assertFalse(Pattern.matches(SdkParam.Regular_code, "12345") || Pattern.matches(SdkParam.Regular_code, "1234567")
                || Pattern.matches(SdkParam.Regular_code, "12345a"));
    }

    @Test
    public void eachTabShowsItsOwnSavedAccountsLatestFirst() {
        YingLogic logic = YingLogic.getInstance();
        logic.saveUserNameSP("yingsp", "first01", "pass111");
        logic.saveUserNameSP("yingsp", "second02", "pass222");
        // Saving first01 again moves it to the front with pass333 instead of adding a third entry.
        logic.saveUserNameSP("yingsp", "first01", "pass333");
        logic.saveUserNameSP("phonesp", "13800000001", "pass444");
        reopen();
        assertEquals("first01", dialog.accountEt.getText().toString());
        assertEquals("pass333", dialog.pwdEt.getText().toString());
        // Each tab lists only its own file's accounts: two on the account tab and one on the phone
        // tab.
        assertEquals(2, dialog.muserList.size());
        dialog.phoneTv.performClick();
        assertEquals("13800000001", dialog.phoneEt.getText().toString());
        assertEquals("pass444", dialog.pwdEt.getText().toString());
        assertEquals(1, dialog.muserList.size());
        dialog.codeTv.performClick();
        assertEquals("13800000001", dialog.phoneEt.getText().toString());
        // The code tab keeps the phone prefilled but hides the password row.
        assertEquals(View.GONE, dialog.pwdRl.getVisibility());

        // username login switched off: the login view opens on the phone tab, without the account tab
        activity.getSharedPreferences("YingSP", Context.MODE_PRIVATE).edit()
                .putBoolean("enableUsernameLogin", false).commit();
        // showLoginView reads the switch as false and passes tab 1 to refresh.
        reopen();
        assertEquals(1, dialog.loginType);
        assertEquals(View.GONE, dialog.accountTv.getVisibility());
    }

    @Test
    public void dropDownPicksAndDeletesSavedAccounts() {
        YingLogic.getInstance().saveUserNameSP("yingsp", "first01", "pass111");
        YingLogic.getInstance().saveUserNameSP("yingsp", "second02", "pass222");
        reopen();
        // Row views are found by resource name through the mQQ and mQQDelete ids.
        int account = activity.getResources().getIdentifier("mQQ", "id", activity.getPackageName());
        int delete = activity.getResources().getIdentifier("mQQDelete", "id", activity.getPackageName());

        dialog.accountIbtn.performClick();
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView();
        // Row 1 holds first01, because the later save of second02 put that account at index 0.
        list.getAdapter().getView(1, null, list).findViewById(account).performClick();
        assertEquals("first01", dialog.accountEt.getText().toString());
        assertEquals("pass111", dialog.pwdEt.getText().toString());
        assertFalse(pop.isShowing());

        dialog.accountIbtn.performClick();
        // Deleting row 0 and confirming leaves only second02 saved and empties the account field.
        list.getAdapter().getView(0, null, list).findViewById(delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets pending main-looper work finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", dialog.accountEt.getText().toString());
        assertEquals(1, saved("yingsp").size());
        assertEquals("second02", saved("yingsp").get(0).getAccount());
    }

    @Test
    public void checkBoxShowsAndHidesThePassword() {
        dialog.checkBox.performClick();
        // Each click flips the password field between visible and masked text.
        assertTrue(dialog.pwdEt.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        dialog.checkBox.performClick();
        assertTrue(dialog.pwdEt.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void closeOpensTheLoginViewAgainAndBackDismisses() {
        LoginPhoneNewDialog first = dialog;
        // Close dismisses this dialog; reopen then yields a new instance, checked with
        // assertNotSame.
        first.button_close.performClick();
        reopen();
        assertFalse(first.isShowing());
        dialog = (LoginPhoneNewDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, dialog);
        assertTrue(dialog.isShowing());
        // A back-key press on the reopened dialog dismisses it.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fixPasswordThenOnlyTheNewPasswordLogsIn() throws Exception {
        String phone = unique("13");
        fill(1, phone, "oldpw11");
        // Registers the phone with oldpw11 before the reset.
        press(dialog.btn_login);
        reopen();
        dialog.phoneTv.performClick();
        dialog.btn_getbackpwd.performClick();
        // Opening the reset screen hides the login dialog.
        assertFalse(dialog.isShowing());
        FixPasswdDialog fix = (FixPasswdDialog) ShadowDialog.getLatestDialog();
        fix.phoneEt.setText(phone);
        String code = sendCode(fix.codeBtn);
        fix.pwdEt.setText("newpw22");
        fix.pwdConfirmEt.setText("newpw22");
        // Picks a code that always differs from the real one.
        fix.codeEt.setText(code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", press(fix.fixBtn));
        fix.codeEt.setText(code);
        assertEquals("密码修改成功", press(fix.fixBtn));
        assertFalse(fix.isShowing());

        // A successful reset reopens the login view, which is now the latest dialog.
        dialog = (LoginPhoneNewDialog) ShadowDialog.getLatestDialog();
        fill(1, phone, "oldpw11");
        assertEquals("账号或密码错误", press(dialog.btn_login));
        fill(1, phone, "newpw22");
        assertEquals("登录成功", press(dialog.btn_login));
        // Two logins: the registration and the one with the new password.
        assertEquals(2, loggedIn.size());
    }

    @Test
    public void deregisteringAccountGoesBackOrCancelsAndLogsIn() throws Exception {
        String user = unique("acc");
        fill(0, user, "pass123");
        press(dialog.btn_login);
        // After a first successful login, YingServer marks the account as being deregistered.
        YingServer.markDeregistering(user);
        reopen();
        // There is no fill here, because the reopened dialog is expected to hold the saved account
        // and password.
        dialog.btn_login.performClick();
        TestGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoutCancelDialog);
        LogoutCancelDialog screen = (LogoutCancelDialog) ShadowDialog.getLatestDialog();
        screen.backBtn.performClick();
        assertFalse(screen.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPhoneNewDialog);
        // Going back completes no login.
        assertEquals(1, loggedIn.size());

        dialog = (LoginPhoneNewDialog) ShadowDialog.getLatestDialog();
        dialog.btn_login.performClick();
        TestGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoutCancelDialog);
        screen = (LogoutCancelDialog) ShadowDialog.getLatestDialog();
        assertEquals("已取消注销", press(screen.cancelBtn));
        // Cancelling completes the second login, with user_status 0 for the same user.
        assertEquals("0", loggedIn.get(1).getString("user_status"));
        assertEquals(user, loggedIn.get(1).getString("userID"));
    }
}
