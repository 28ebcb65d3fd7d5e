/*
 * Pins the pure helpers behind the frames and the log: SerialUtils' check bytes and bit strings,
 * and PrintSerialInfo's text for sent and received frames. Expected labels are read from string
 * resources through text, so the checks follow the app's strings rather than fixed wording. One
 * ship report also shows that decoding it can clear TestSerial.orderAndSEQ.
 */
package com.zenbedor.serialProt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.zenbedor.serialProt.utils.PrintSerialInfo;
import com.zenbedor.serialProt.utils.SerialUtils;
import com.zenbedor.serialProt.utils.TestSerial;

import org.junit.Test;

/**
 * The rules that the logged descriptions and the frames rest on: check bytes, bit strings, and
 * the fields that PrintSerialInfo decodes.
 */
public class FrameRulesTest extends AppTest {

    private static String text(int id) {
        return Utils.getApp().getString(id);
    }

    @Test
    public void checkByteAndBits() {
        // getParams appends one check byte, two hex characters, as FF0055A201FF gains F7;
        // getYYParams appends two bytes, as FFAA04F80001FF0700 gains 0003.
        assertEquals("FF0055A201FFF7", SerialUtils.getParams("FF0055A201FF"));
        assertEquals("FF00550301FF58", SerialUtils.getParams("FF00550301FF"));
        assertEquals("FF00553101AD34", SerialUtils.getParams("FF00553101AD"));
        assertEquals("FF00AAA201014E", SerialUtils.getParams("FF00AAA20101"));
        assertEquals("FFAA04F80001FF070003", SerialUtils.getYYParams("FFAA04F80001FF0700"));
        // Each hex digit becomes four bits with leading zeros kept: 0, 5, F, 0 give 0000 0101 1111
        // 0000.
        assertEquals("0000010111110000", SerialUtils.hexToBinary("05F0"));
        assertTrue(SerialUtils.random().matches("[0-9A-F]{2}"));
    }

    @Test
    public void sentPaymentAndControlFramesAreDecoded() {
        // 000003E8 is 1000 and shows as 10, and 00000096 below is 150 and shows as 1.5, so amounts
        // are in hundredths.
        assertEquals("FF00551106000003E8010A7F、 " + text(R.string.send_request_payment) + "：" + text(R.string.amount) + "：10、 "
                        + text(R.string.pay_type) + "：" + text(R.string.cash_payment) + "、 " + text(R.string.aisle) + "：10",
                PrintSerialInfo.sendText("FF00551106000003E8010A7F"));
        // An unknown pay type leaves its label empty.
        assertTrue(PrintSerialInfo.sendText("FF0055110600000096090101").contains(text(R.string.amount) + "：1.5、 " + text(R.string.pay_type) + "：、"));
        assertEquals("FFAA04F80201FF0700、 " + text(R.string.control_pickup_door) + "、 " + text(R.string.result) + "：" + text(R.string.open),
                PrintSerialInfo.sendText("FFAA04F80201FF0700"));
        assertEquals("FFAA04F80300FF0700、 " + text(R.string.control_insulation_door) + "、 " + text(R.string.result) + "：" + text(R.string.close),
                PrintSerialInfo.sendText("FFAA04F80300FF0700"));
    }

    @Test
    public void receivedFramesAreDecoded() {
        // The same 1000 shows as 10.0 in the payment-complete reply.
        assertEquals("FF00AAE104000003E8CC、 " + text(R.string.receive_payment_complete) + "10.0" + text(R.string.balance_yuan) + ")",
                PrintSerialInfo.receive("FF00AAE104000003E8CC"));
        // The bytes 41 42 43 are shown as their ASCII text ABC.
        assertEquals("FF00AA310F414243CC、 " + text(R.string.receive_get_device_id) + "ABC", PrintSerialInfo.receive("FF00AA310F414243CC"));
        assertTrue(PrintSerialInfo.receive("FFEE05F80400000000").endsWith(text(R.string.control_success)));
        assertTrue(PrintSerialInfo.receive("FFEE05F80300000100").endsWith(text(R.string.control_fail)));
        String info = PrintSerialInfo.receive("FF551402" + "414243444546474849505152" + "0000" + "F4" + "00" + "C5" + "CC");
        assertTrue(info, info.contains("：414243444546474849505152、") && info.contains(text(R.string.net_status_4g))
                && info.contains(text(R.string.machine_type_general)));
        // Only the exact unjam reply is the unjam success.
        assertEquals("FF00AAA201014E00", PrintSerialInfo.receive("FF00AAA201014E00"));
    }

    @Test
    public void shipReportOfModeB2IsJudgedByItsInfraredBits() {
        // Set first so that clearing it is observable.
        TestSerial.orderAndSEQ = "1A0C110A0B0C17";
        assertTrue(PrintSerialInfo.receive("FF550FF13406B2000040").contains(text(R.string.receive_item_dropped)));
        assertEquals("", TestSerial.orderAndSEQ);
        // With the infrared bit clear, the same report is a failure, and the text names the aisle
        // parameter and the mode.
        String failed = PrintSerialInfo.receive("FF550FF13406B2000000");
        assertTrue(failed.contains(text(R.string.receive_ship_failed)));
        assertTrue(failed.contains(text(R.string.receive_confirm_ship_yy) + "(货道参数：履带、模式：出货（推到保温箱）"));
    }
}
