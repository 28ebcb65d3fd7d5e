/*
 * Drives MainActivity's buttons against a Board on ttyS4 and ttyS10 and checks both the log text
 * in tvResult and the exact hex the board side received. Each test starts from fixed TestSerial
 * values, a cached password and /dev/ttyS4 as the saved port, then registers answers, clicks, and
 * waits on the log or the received hex, since replies come back on other threads. Exact
 * comparisons of the received hex after a settle pause show that an answered frame is not sent
 * again, while an unanswered one is.
 */
package com.zenbedor.serialProt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zenbedor.serialProt.utils.TestSerial;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import tp.xmaihh.serialport.utils.ByteUtil;

/**
 * The main screen's commands through the command queue to a stand-in board on
 * ttyS4 (ttyS10 for the cabinet board's second port).
 */
public class CommandTest extends AppTest {
    /**
     * The request the button sequences open with and its reply; the last byte of each is the check
     * byte that SerialUtils.getParams appends, as FrameRulesTest shows for both.
     */
    private static final String UNJAM = "FF0055A201FFF7", UNJAMMED = "FF00AAA201014E";
    private MainActivity activity;
    private TextView tvResult;

    @Before
    public void start() throws Exception {
        // TestSerial holds static fields, so they are reset here or one test's values would reach
        // the next.
        TestSerial.payType = "02";
        TestSerial.aisleNo = "1";
        TestSerial.goodsNumber = "1";
        TestSerial.x = "01";
        TestSerial.orderAndSEQ = "";
        // Built before the activity so serialport.dev already points at the temp folder when the
        // saved port opens.
        board = new Board("ttyS4", "ttyS10");
        CacheDiskStaticUtils.put("sp_pwd", "123654");
        SPUtils.getInstance().put("sp_sport", "/dev/ttyS4");
        activity = started(Robolectric.buildActivity(MainActivity.class)).get();
        tvResult = activity.findViewById(R.id.tvResult);
    }

    private String log() {
        return tvResult.getText().toString();
    }

    private void awaitLog(String text) {
        await(text, () -> log().contains(text));
    }

    /** Runs the main looper for a while in real time. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await("time", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void btn3PaysAndShipsUntilEveryFrameIsAnswered() {
        // Three key, reply pairs, so the button's run of unjam, payment request and status query
        // goes through to the ship-complete reply.
        board.answer("ttyS4", UNJAM, UNJAMMED, "FF00551106", "FF00AA110101BD", "FF0055E102", "FF00AAE10101BD");
        click(activity.findViewById(R.id.btn3));
        awaitLog("FF00AAE10101BD、 " + activity.getString(R.string.receive_ship_complete));

        assertTrue(log().contains("--->：" + UNJAM + "、 " + activity.getString(R.string.send_request_unjam)));
        assertTrue(log().contains(UNJAMMED + "、 " + activity.getString(R.string.receive_success_unjam)));
        assertTrue(log(), log().contains("--->：FF0055110600000001020170、 " + activity.getString(R.string.send_request_payment)
                + "：" + activity.getString(R.string.amount) + "：0.01、 "));
        assertTrue(log().contains("FF00AA110101BD、 " + activity.getString(R.string.receive_can_pay)));
        assertTrue(log().contains("--->：FF0055E10201013A、 " + activity.getString(R.string.send_query_vmc_status)));
        // Leaves 1.2 s for any resend to show up; the exact match then shows each of the three
        // frames went out once and in this order.
        settle(1200);
        assertEquals(UNJAM + "FF0055110600000001020170FF0055E10201013A", board.received("ttyS4"));
    }

    @Test
    public void longPressKeepsBlankValuesAndBtn4ShipsWithTheTypedOnes() {
        board.answer("ttyS4", UNJAM, UNJAMMED, "FF0055410203", "FF00AA410201ED", "FF0055E102", "FF00AAE10101BD");
        // Blank fields in the dialog keep their earlier values, so only the aisle changes to 3
        // while pay type 02 and count 1 stay as start set them.
        activity.findViewById(R.id.btn4).performLongClick();
        confirmDialog(R.id.etPayType, "", R.id.etAisleNo, "3", R.id.etGoodsNumber, "");
        assertTrue(log().contains("支付类型（01 现金 、 02 非现金）：02\n       货道：3\n       数量：1"));

        click(activity.findViewById(R.id.btn4));
        awaitLog(activity.getString(R.string.receive_ship_complete));
        assertTrue(log().contains(activity.getString(R.string.receive_ship_response)));
        assertEquals(UNJAM + "FF0055410203019CFF0055E10203013C", board.received("ttyS4"));
    }

    @Test
    public void btnStopStopsAFrameThatGetsNoReply() {
        click(activity.findViewById(R.id.btn3));
        // No answer is registered, so the unjam frame is sent again; waiting for exactly two
        // copies catches the resend before stopping.
        await("a resend", () -> board.received("ttyS4").equals(UNJAM + UNJAM));
        click(activity.findViewById(R.id.btnStop));
        String sent = board.received("ttyS4");
        // Nothing more may reach the board in the 1.2 s after the stop.
        settle(1200);
        assertEquals(sent, board.received("ttyS4"));
        assertTrue(log().contains("停止轮询"));
    }

    @Test
    public void yyCommandsTakeTheTypedAisleShareTheirOrderNumberAndTheShipReportIsAnswered() throws Exception {
        // btn4_1_2 refuses to run before btn4_1 and shows a toast naming the command to press
        // first.
        click(activity.findViewById(R.id.btn4_1_2));
        assertEquals("先点击：测试云印出货指令1", latestToast());

        activity.findViewById(R.id.btn4_1).performLongClick();
        // Blank fields keep their earlier values, as the logged settings show.
        confirmDialog(R.id.etAisleParam, "", R.id.etX, "02", R.id.etY, "");
        assertTrue(log().contains("货道参数（01弹簧货道， 06侧推）：06\n       行货道：02\n       列货道：01"));
        board.answer("ttyS4", "FFAA0FF131", "FFEE0FF13106B1000000", "FFEE0CF136", "FFEE0CF13606B1");
        click(activity.findViewById(R.id.btn4_1));
        // Read after the click, so the later frames can be checked for the same order number.
        String order = TestSerial.orderAndSEQ;
        await("command 1", () -> board.received("ttyS4").contains("FFEE0CF13606B1FF" + order));
        // The command frame leads what the board received and carries the same order number after
        // FF.
        assertTrue(board.received("ttyS4").startsWith("FFAA0FF13106B1020100FF" + order));
        assertEquals(Config.baudRate_57600, Config.baudRate);

        // The board reports the ship: described with its key report, judged normal, answered with the 34 frame at once.
        board.send("ttyS4", tp.xmaihh.serialport.utils.ByteUtil.HexToByteArr("FF550FF13406B1E4000000"));
        awaitLog(activity.getString(R.string.receive_ship_normal));
        assertTrue(log().contains("KEY_REPORT（步骤阶段错误报告）:货道出货出错"));
        await("the 34 answer", () -> board.received("ttyS4").contains("FFEE0CF13406B1FF" + order));

        // The second command reuses the first's order number; its frames match the first's except
        // B2 in place of B1.
        click(activity.findViewById(R.id.btn4_1_2));
        await("command 2", () -> board.received("ttyS4").contains("FFEE0CF13606B2FF" + order));
        assertTrue(board.received("ttyS4").contains("FFAA0FF13106B2020100FF" + order));
    }

    @Test
    public void yyDialogButtonsSendTheirFrameOnceOnTheirPort() {
        click(activity.findViewById(R.id.btn4_1_3));
        RecyclerView buttons = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Measuring and laying out the list creates its item views, without which getChildAt
        // returns null.
        buttons.measure(0, 0);
        buttons.layout(0, 0, 1000, 5000);
        buttons.getChildAt(0).performClick(); // item_text_9: device information on ttyS4
        idle(Duration.ZERO);
        buttons.getChildAt(2).performClick(); // item_text_1: F8 15 00 on ttyS10
        // 14 and 20 hex characters are 7 and 10 bytes, one frame on each port; the ttyS4 pattern
        // below is anchored, so a second frame there fails it.
        await("both frames", () -> board.received("ttyS4").length() == 14 && board.received("ttyS10").length() == 20);
        settle(800);
        assertTrue(board.received("ttyS4").matches("FFAA010707[0-9A-F]{4}"));
        assertTrue(board.received("ttyS10").startsWith("FFAA04F81500FF07"));
        assertTrue(log().contains("发送串口：/dev/ttyS10、57600"));
    }

    @Test
    public void btn5FetchesTheLogAndBtn6ParsesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The board answers the unjam frame and the log request, after which the app takes raw
        // text from the port.
        board.answer("ttyS4", UNJAM, UNJAMMED, "FF00550301FF58", "FF00AA030101AF");
        click(activity.findViewById(R.id.btn5));
        await("log request", () -> board.received("ttyS4").contains("FF00550301FF58"));
        settle(500);
        // Plain ASCII, so its length in characters equals the saved file's length in bytes, which
        // the wait below relies on.
        String vmcLog = "boot\n[VMC] Send>FF 00 AA A2 01 01 4E>\n[VMC] Receive>FF0055A201FFF7>\nupdated successfully\n";
        // The last word arrives split across two reads.
        int split = vmcLog.indexOf("successfully") + 4;
        board.send("ttyS4", vmcLog.substring(0, split).getBytes(StandardCharsets.UTF_8));
        settle(200);
        board.send("ttyS4", vmcLog.substring(split).getBytes(StandardCharsets.UTF_8));
        File text = new File(PathUtils.getExternalStoragePath() + "/TestContent/", "text.txt");
        await("saved log", () -> text.length() == vmcLog.length());
        assertEquals(vmcLog, log());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(activity.findViewById(R.id.btn6));
        // btn6 describes each Send> and Receive> line, writing the spaced hex FF 00 AA A2 01 01 4E
        // without spaces and adding that frame's label.
        awaitLog("[VMC] Send>" + UNJAMMED + "、 " + activity.getString(R.string.receive_success_unjam) + "\n"
                + "[VMC] Receive>" + UNJAM + "、 " + activity.getString(R.string.send_request_unjam) + "\n");
        assertTrue(log().startsWith("boot\n"));
    }

    @Test
    public void logCaptureThatCannotOpenThePortShowsTheFailure() throws Exception {
        board.answer("ttyS4", UNJAM, UNJAMMED);
        click(activity.findViewById(R.id.btn5));
        await("log request", () -> board.received("ttyS4").contains("FF00550301FF58"));
        // Removing the app's link to ttyS4 makes the next open of that port fail when the reply
        // comes in.
        assertTrue(new File(System.getProperty("serialport.dev"), "ttyS4").delete());
        board.send("ttyS4", ByteUtil.HexToByteArr("FF00AA030101AF"));
        awaitLog("打开失败");
        // The latest dialog is dismissed on failure as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void btn6WithoutALogAsksForOne() {
        click(activity.findViewById(R.id.btn6));
        await("toast", () -> "请先获取VMC日志".equals(latestToast()));
    }
}
