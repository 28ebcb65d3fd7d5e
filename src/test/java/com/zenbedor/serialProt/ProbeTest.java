/*
 * Runs the two port probes end to end: a button on MainActivity starts MyIntentService, the test
 * delivers that intent itself, and the service tries the ports in the Board's folder and reports
 * back into the activity. Each test sets up which ports answer, then checks the log, the saved
 * port and the button states.
 */
package com.zenbedor.serialProt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zenbedor.serialProt.service.MyIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The port probes at 9600 and 57600 through MyIntentService, as the host delivers
 * the intent that MainActivity started.
 */
public class ProbeTest extends AppTest {

    /**
     * Shared steps of each probe: cached password, click, loading dialog up, service run, wait for
     * either result, dialog gone.
     */
    private MainActivity probe(int button) {
        CacheDiskStaticUtils.put("sp_pwd", "123654");
        MainActivity activity = started(Robolectric.buildActivity(MainActivity.class)).get();
        click(activity.findViewById(button));
        assertTrue("loading dialog shows", ShadowDialog.getLatestDialog().isShowing());
        // Robolectric records the started service without running it, so its intent is taken from
        // the activity's shadow.
        Intent intent = shadowOf(activity).getNextStartedService();
        // The host runs the service's work on its own worker thread.
        Robolectric.buildService(MyIntentService.class, intent).create().startCommand(0, 1);
        TextView tvResult = activity.findViewById(R.id.tvResult);
        await("probe result", () -> tvResult.getText().toString().contains("串口正常")
                || tvResult.getText().toString().contains("打开失败"));
        assertFalse("loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void probeAt9600FindsTheAnsweringPort() throws Exception {
        // ttyS1 stays silent and ttyS4 answers the unjam frame.
        board = new Board("ttyS1", "ttyS4").answer("ttyS4", "FF0055A201FFF7", "FF00AAA201014E");
        MainActivity activity = probe(R.id.btn1);

        assertTrue(((TextView) activity.findViewById(R.id.tvResult)).getText().toString().contains("串口正常：/dev/ttyS4、 9600"));
        assertEquals("串口正常：/dev/ttyS4、 9600", ((TextView) activity.findViewById(R.id.tvSport)).getText().toString());
        assertEquals("/dev/ttyS4", SPUtils.getInstance().getString("sp_sport"));
        assertTrue(activity.findViewById(R.id.btn5).isEnabled());
        // The silent port got the request exactly once.
        assertEquals("FF0055A201FFF7", board.received("ttyS1"));
    }

    @Test
    public void probeWithNoAnswerRemovesTheSavedPort() throws Exception {
        board = new Board("ttyS4");
        SPUtils.getInstance().put("sp_sport", "/dev/ttyS4");
        MainActivity activity = probe(R.id.btn1);

        assertTrue(((TextView) activity.findViewById(R.id.tvResult)).getText().toString().contains("打开失败"));
        // With no answering port the saved port is removed, so the buttons that need one are
        // disabled again.
        assertFalse(SPUtils.getInstance().contains("sp_sport"));
        assertFalse(activity.findViewById(R.id.btn3).isEnabled());
        assertEquals("", ((TextView) activity.findViewById(R.id.tvSport)).getText().toString());
    }

    @Test
    public void probeAt57600ListsEveryAnsweringPort() throws Exception {
        // Both ttyS10 and ttyS4 answer the 57600 request, so both are listed, joined in the
        // result.
        board = new Board("ttyS1", "ttyS10", "ttyS4")
                .answer("ttyS10", "FFAA04F80001FF07", "FFEE05F8000100")
                .answer("ttyS4", "FFAA04F80001FF07", "FFEE05F8000100");
        MainActivity activity = probe(R.id.btn1_1);

        String result = ((TextView) activity.findViewById(R.id.tvResult)).getText().toString();
        assertTrue(result, result.contains("双柜") && result.contains("/dev/ttyS10、/dev/ttyS4"));
        // A 57600 probe leaves Config.baudRate at 57600.
        assertEquals(Config.baudRate_57600, Config.baudRate);
    }
}
