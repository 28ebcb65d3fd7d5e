package com.zenbedor.serialProt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.zenbedor.serialProt.utils.SerialUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the screen tests: a fresh app state, stand-in boards, and helpers that let the main
 * looper run while serial threads work in real time.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = AppTest.RealSleep.class)
public abstract class AppTest {
    protected Board board;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    /** The probe's windows are real time: the boards answer in real time. */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Before
    public void resetApp() {
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        CacheDiskStaticUtils.clear();
        Config.sport = "";
        Config.baudRate = Config.baudRate_9600;
    }

    @After
    public void release() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        SerialUtils.getInstance().setSerialUtilsNull();
        idle(Duration.ofMillis(600));
        if (board != null) {
            board.close();
        }
    }

    protected <C extends ActivityController<?>> C started(C controller) {
        controllers.add(controller);
        controller.setup();
        return controller;
    }

    /** Clicks, then lets the buttons' shared 500 ms debounce run out. */
    protected static void click(View view) {
        view.performClick();
        idle(Duration.ofMillis(600));
    }

    protected static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The text of the latest toast: ToastUtils shows it in its own view. */
    protected static String latestToast() {
        idle(Duration.ZERO);
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Types into the latest dialog's fields by id and confirms it. */
    protected static void confirmDialog(Object... idAndText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < idAndText.length; i += 2) {
            ((EditText) dialog.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        }
        dialog.findViewById(R.id.btnConfirm).performClick();
        idle(Duration.ZERO);
    }
}
