package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lormevan.server.YingServer;
import com.u8.sdk.SDKTools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the game launched with its server, waiting, and what the logs show. */
public class TestGame {
    private static int serial;

    public static ActivityController<AppActivity> launch() throws Exception {
        YingServer.start(SDKTools.getMetaData(RuntimeEnvironment.getApplication(), "YING_SERVER_URL"));
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Idles the main looper until done, as requests come back from other threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the server printed while action ran, once it holds each of expected. */
    public static String printed(Runnable action, String... expected) throws InterruptedException {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
            waitFor(() -> Arrays.stream(expected).allMatch(out.toString()::contains));
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    /** The SMS code the server printed for the code request that action sends. */
    public static String smsCode(Runnable action) throws InterruptedException {
        String out = printed(action, "SMS code").trim();
        return out.substring(out.length() - 6);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts that the game's script engine received. */
    public static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** A name no earlier test used: prefix and nine digits ("13" and them make a phone number). */
    public static String unique(String prefix) {
        return prefix + String.format("%08d%d", System.currentTimeMillis() % 100000000L, serial++ % 10);
    }
}
