/*
 * Starts MainActivity fresh for each step and checks what it shows against the password cached by
 * CacheDiskStaticUtils and the port saved in SPUtils, both of which outlast a single activity.
 * Covers the password dialog, the enabled state of the buttons, editing the saved port, opening
 * the debugging screen, and saving and clearing the log text.
 */
package com.zenbedor.serialProt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The main screen: password gate, port state, long press on the probes, the debugging screen,
 * and Clean and Save of the log.
 */
public class MainActivityTest extends AppTest {

    /**
     * Each call builds a new activity, which reads the cache and preferences again; that is how
     * the tests see a restart.
     */
    private MainActivity start() {
        return started(Robolectric.buildActivity(MainActivity.class)).get();
    }

    @Test
    public void passwordGateShowsContentOnlyForTheRightPassword() {
        MainActivity activity = start();
        View main = activity.findViewById(R.id.main);
        assertEquals(View.GONE, main.getVisibility());
        confirmDialog(R.id.etInput, "111111");
        assertEquals(View.GONE, main.getVisibility());

        activity = start();
        main = activity.findViewById(R.id.main);
        // Spaces around the password are trimmed before the check and before it is cached.
        confirmDialog(R.id.etInput, " 123654 ");
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals("123654", CacheDiskStaticUtils.getString("sp_pwd"));

        // Cached: the next start asks no more.
        assertEquals(View.VISIBLE, start().findViewById(R.id.main).getVisibility());
    }

    @Test
    public void portStateOnOpen() {
        CacheDiskStaticUtils.put("sp_pwd", "123654");
        MainActivity activity = start();
        // No saved port: the buttons that need one stay disabled.
        assertFalse(activity.findViewById(R.id.btn3).isEnabled());
        assertFalse(activity.findViewById(R.id.btn6).isEnabled());

        SPUtils.getInstance().put("sp_sport", "/dev/ttyS4");
        activity = start();
        assertEquals("串口正常：/dev/ttyS4、 9600", ((TextView) activity.findViewById(R.id.tvSport)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn3).isEnabled());
    }

    @Test
    public void longPressEditsTheSavedPort() {
        CacheDiskStaticUtils.put("sp_pwd", "123654");
        SPUtils.getInstance().put("sp_sport", "/dev/ttyS4");
        MainActivity activity = start();
        activity.findViewById(R.id.btn1_1).performLongClick();
        EditText etTitle = ShadowDialog.getLatestDialog().findViewById(R.id.etTitle);
        assertEquals("/dev/ttyS4", etTitle.getText().toString());
        // The trailing space is trimmed before saving, and the log reports the new port at 57600.
        confirmDialog(R.id.etTitle, "/dev/ttyS10 ");

        assertEquals("/dev/ttyS10", SPUtils.getInstance().getString("sp_sport"));
        assertTrue(((TextView) activity.findViewById(R.id.tvResult)).getText().toString().contains("修改串口为：/dev/ttyS10、 57600"));
    }

    @Test
    public void btn2OpensTheDebuggingScreen() {
        CacheDiskStaticUtils.put("sp_pwd", "123654");
        MainActivity activity = start();
        click(activity.findViewById(R.id.btn2));
        // Robolectric records a started activity without running it, so the check reads the class
        // from the recorded intent.
        assertEquals(SerialTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleanClearsAndSaveWritesTheLog() throws Exception {
        // Reported as mounted so the save under external storage can go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CacheDiskStaticUtils.put("sp_pwd", "123654");
        MainActivity activity = start();
        TextView tvResult = activity.findViewById(R.id.tvResult);
        activity.setResult("log line");
        click(activity.findViewById(R.id.btnSave));
        File text = new File(PathUtils.getExternalStoragePath() + "/TestContent/", "text.txt");
        // Saving finishes after the click returns, so the test waits for the toast before reading
        // the file.
        await("saved log", () -> latestToast() != null);
        assertEquals("保存路径：" + text.getPath(), latestToast());
        // The file holds exactly the log text, read back as UTF-8.
        assertEquals(tvResult.getText().toString(), new String(Files.readAllBytes(text.toPath()), "UTF-8"));

        click(activity.findViewById(R.id.btnClean));
        assertEquals("", tvResult.getText().toString());
    }
}
