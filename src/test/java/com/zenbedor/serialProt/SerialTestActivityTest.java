/*
 * Drives SerialTestActivity through its widgets against a Board on ttyS1 and ttyS4, where ttyS4
 * answers the unjam frame. Helpers open the port, fill the settings and save dialogs, add and read
 * command rows, and read the line settings back with stty on the app's side of ttyS4. Settings go
 * to SPUtils and titled records to the app's database, and the tests check that a reopen or a
 * database reset brings them back to the port.
 */
package com.zenbedor.serialProt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The serial debugging screen, driven as a user does, against stand-in ports. The
 * stand-in (a Linux pty) keeps 8 data bits and no parity, so stty shows the stop bits and flow
 * control that reach the port.
 */
@Config(qualifiers = "h1000dp")
public class SerialTestActivityTest extends AppTest {
    private SerialTestActivity activity;

    private void screen() throws Exception {
        // The Board comes first so serialport.dev points at its folder when the screen lists the
        // ports.
        board = new Board("ttyS1", "ttyS4").answer("ttyS4", "FF0055A201FFF7", "FF00AAA201014E");
        activity = started(Robolectric.buildActivity(SerialTestActivity.class)).get();
    }

    /** Chooses /dev/ttyS4 in the port spinner and presses Open. */
    private void openTtyS4() {
        ((Spinner) activity.findViewById(R.id.sp_serial)).setSelection(1);
        // The spinner reports the choice on its next layout.
        idle(Duration.ofMillis(100));
        click(activity.findViewById(R.id.btnOpen));
    }

    private Button openButton() {
        return activity.findViewById(R.id.btnOpen);
    }

    private void settings(String databits, String paritys, String stopbits, String flowcons) {
        click(activity.findViewById(R.id.btnSetting));
        confirmDialog(R.id.etDatabits, databits, R.id.etParitys, paritys, R.id.etStopbits, stopbits,
                R.id.etFlowcons, flowcons);
    }

    /**
     * -1 marks a key that was never saved.
     */
    private static List<Integer> savedSettings() {
        List<Integer> saved = new ArrayList<>();
        for (String key : new String[]{"sp_databits", "sp_paritys", "sp_stopbits", "sp_flowcons"}) {
            saved.add(SPUtils.getInstance().getInt(key, -1));
        }
        return saved;
    }

    private RecyclerView.ViewHolder row(int position) {
        // Lets the list lay out first, since findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        idle(Duration.ofMillis(100));
        return ((RecyclerView) activity.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount(); i++) {
            rows.add(((EditText) row(i).itemView.findViewById(R.id.etInput)).getText().toString());
        }
        return rows;
    }

    private void addRow(String hex) {
        // The new row is the last one, found by reading every row.
        click(activity.findViewById(R.id.btnAdd));
        ((EditText) row(rows().size() - 1).itemView.findViewById(R.id.etInput)).setText(hex);
    }

    private void save(String title) {
        click(activity.findViewById(R.id.btnSave));
        confirmDialog(R.id.etTitle, title);
    }

    /** The line settings of the app's side of ttyS4, as stty reports them. */
    private static List<String> stty() throws Exception {
        File port = new File(System.getProperty("serialport.dev"), "ttyS4");
        // -a prints all settings; reading the output before waitFor keeps stty from blocking on a
        // full pipe.
        Process stty = new ProcessBuilder("stty", "-F", port.getPath(), "-a").start();
        String out = new String(stty.getInputStream().readAllBytes());
        stty.waitFor();
        // Splitting on blanks and semicolons turns entries such as "speed 9600 baud;" into tokens
        // like 9600, so contains matches whole settings.
        return Arrays.asList(out.split("[\\s;]+"));
    }

    private String log() {
        return ((TextView) activity.findViewById(R.id.tvResult)).getText().toString();
    }

    @Test
    public void choosesAPortAndOpensItAt9600() throws Exception {
        screen();
        Spinner ports = activity.findViewById(R.id.sp_serial);
        // Only the two Board ports are listed.
        assertEquals(2, ports.getCount());
        assertEquals("/dev/ttyS1", ports.getItemAtPosition(0));
        assertEquals("/dev/ttyS4", ports.getItemAtPosition(1));
        assertEquals("9600", ((Spinner) activity.findViewById(R.id.sp_baudrate)).getSelectedItem());

        openTtyS4();
        assertEquals("已打开", openButton().getText().toString());
        assertFalse(openButton().isEnabled());
        assertTrue(stty().contains("9600"));
    }

    @Test
    public void aTypedRowIsSentAndTheAnswerLogged() throws Exception {
        screen();
        assertEquals(Arrays.asList("FF0055A201FFF7"), rows());
        addRow("");
        assertEquals(Arrays.asList("FF0055A201FFF7", ""), rows());
        // Sending before the port is open only shows a toast.
        row(1).itemView.findViewById(R.id.btnSend).performClick();
        assertEquals("请先打开串口", latestToast());

        openTtyS4();
        ((EditText) row(1).itemView.findViewById(R.id.etInput)).setText("FF0055A201FFF7");
        row(1).itemView.findViewById(R.id.btnSend).performClick();
        // Sent hex is logged after ====> and the answer after <====.
        await("the board's answer", () -> log().contains("<====        FF00AAA201014E"));
        assertEquals("FF0055A201FFF7", board.received("ttyS4"));
        assertTrue(log(), log().contains("====> FF0055A201FFF7"));

        click(activity.findViewById(R.id.btnClean));
        assertEquals("", log());
    }

    @Test
    public void settingsAreSavedAndReachThePortOnTheNextOpen() throws Exception {
        screen();
        openTtyS4();
        // Data bits 8, parity 0, stop bits 2, flow control 1.
        settings("8", "0", "2", "1");
        assertEquals(Arrays.asList(8, 0, 2, 1), savedSettings());
        // Changing settings closes the port, so the new values reach it only on the next open.
        assertEquals("打开", openButton().getText().toString());
        click(openButton());
        assertEquals("已打开", openButton().getText().toString());
        // stty shows two stop bits (cstopb) and hardware flow control (crtscts) with software flow
        // control off (-ixon).
        assertTrue(stty().containsAll(Arrays.asList("cs8", "-parenb", "cstopb", "crtscts", "-ixon")));

        // A non-number is refused, and nothing saved changes.
        settings("x", "", "", "");
        assertEquals("请设置数字， 并且0 开始", latestToast());
        assertEquals(Arrays.asList(8, 0, 2, 1), savedSettings());
    }

    @Test
    public void recordsAreSavedRestoredAndKeptOverARestart() throws Exception {
        screen();
        click(activity.findViewById(R.id.btnRecord));
        assertEquals("暂无历史记录", latestToast());

        settings("8", "0", "2", "1");
        // Record one holds this row and the first settings; record two adds FF02 and the second
        // settings.
        addRow("FF01");
        save("one");
        settings("7", "2", "1", "2");
        addRow("FF02");
        save("two");
        save("one");
        assertEquals("标题已存在", latestToast());

        ((App) RuntimeEnvironment.getApplication()).setupDatabase();
        // setupDatabase runs again before the list is read, and both records are still there.
        click(activity.findViewById(R.id.btnRecord));
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("one", "two"), Arrays.asList(shadowOf(list).getItems()));
        // Choosing one restores its rows, the default row plus FF01 without FF02, and its settings
        // 8, 0, 2, 1 rather than the later 7, 2, 1, 2, which stty confirms after opening.
        shadowOf(list).clickOnItem(0);
        assertEquals("设置成功", latestToast());
        assertEquals(Arrays.asList("FF0055A201FFF7", "FF01"), rows());

        openTtyS4();
        assertEquals("已打开", openButton().getText().toString());
        assertTrue(stty().containsAll(Arrays.asList("cs8", "-parenb", "cstopb", "crtscts", "-ixon")));
    }
}
