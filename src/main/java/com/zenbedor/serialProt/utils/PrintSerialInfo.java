/*
 * Turns hex frames exchanged with the main board over a serial port into readable log lines.
 * sendText annotates an outgoing frame and receive an incoming one. Each tests a chain of fixed
 * hex patterns in order, and the first match appends a localized label, often with fields cut from
 * fixed character offsets and decoded by YYPrintInfo and SerialUtils; text that matches nothing is
 * returned as given. receive also acts on one ship-report frame: it sends a frame through
 * SerialUtils and may clear the shared TestSerial.orderAndSEQ, so calling it again on the same
 * text sends again.
 */
package com.zenbedor.serialProt.utils;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.zenbedor.serialProt.Config;
import com.zenbedor.serialProt.R;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import tp.xmaihh.serialport.utils.ByteUtil;

public class PrintSerialInfo {
    public static final String TAG = PrintSerialInfo.class.getSimpleName();

    /**
     * @param sendText 要下发给主板的数据
     */
    public static String sendText(String sendText) {
        // Stays empty when the pay type byte is anything other than 00, 01 or 02.
        String payTypeStr = "";
        // Only the "--->：" prefix is removed and spaces are kept, so the fixed offsets below
        // assume a frame written as one unbroken hex string.
        String hex = sendText.replaceAll("--->：", "");
        // Each pattern is searched anywhere in the text, and the first one found wins, so when a
        // text contains two patterns the order of this chain decides the label.
        if (sendText.contains("FF0055A201FFF7")) {
            sendText += "、 " + getString(R.string.send_request_unjam);
        } else if (sendText.contains("FF00551106")) {
            StringBuilder stringBuilder = new StringBuilder();
            // A frame too short for these offsets, or an amount above 7FFFFFFF, throws inside this
            // block. The catch only prints the trace, so the label below is still appended with
            // whatever details were added before the failure.
            try {
                // Chars 10 to 18 are the four bytes after the five-byte header, read as one hex
                // number of cents: "000004D2" is 1234, which the exact BigDecimal division by 100
                // turns into "12.34".
                String amount = hex.substring(10, 18);
                Log.i(TAG, getString(R.string.string_hex) + "：" + hex);
                Log.i(TAG, getString(R.string.string_amount) + "：" + amount);
                int jine = Integer.parseInt(amount, 16);
                stringBuilder.append(getString(R.string.amount) + "：" + new BigDecimal(String.valueOf(jine)).divide(BigDecimal.valueOf(100)).toPlainString() + "、 ");
                // Pay type 00, 01 and 02 select the cancel, cash and non-cash labels.
                String pay_type = hex.substring(18, 20);
                Log.i(TAG, getString(R.string.string_pay_type) + "：" + pay_type);
                if (equals(pay_type, "00")) {
                    payTypeStr = getString(R.string.cancel_payment);
                } else if (equals(pay_type, "01")) {
                    payTypeStr = getString(R.string.cash_payment);
                } else if (equals(pay_type, "02")) {
                    payTypeStr = getString(R.string.non_cash_payment);
                }
                stringBuilder.append(getString(R.string.pay_type) + "：" + payTypeStr + "、");
                // The aisle byte at chars 20 to 22 is shown in decimal, so "0A" prints as 10.
                stringBuilder.append(" " + getString(R.string.aisle) + "：" + Integer.parseInt(hex.substring(20, 22), 16));
                Log.i(TAG, getString(R.string.aisle) + "：" + Integer.parseInt(hex.substring(20, 22), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendText = sendText + "、 " + getString(R.string.send_request_payment) + "：" + stringBuilder.toString();
        } else if (sendText.contains("FF00551118")) {
            sendText += "、 " + getString(R.string.send_request_payment_tw);
        } else if (sendText.contains("FF0055E102")) {//查询主板状态
            sendText += "、 " + getString(R.string.send_query_vmc_status);
        } else if (sendText.contains("FF00554102")) {
            sendText += "、 " + getString(R.string.send_request_ship) + " 、（" + getString(R.string.goods_lane_quantity) + "）";
        } else if (sendText.contains("FF00554103")) {
            sendText += "、 " + getString(R.string.send_request_ship_double) + "(" + getString(R.string.goods_lane_count_time) + ")";
        } else if (sendText.contains("FF00550301FF58")) {
            sendText += "、 " + getString(R.string.send_query_log);
        } else if (sendText.contains("FF0055B201FF07")) {//取消无现金支付
            sendText += "、 " + getString(R.string.send_cancel_noncash_payment);
        } else if (sendText.contains("FF0055140100")) {//控制出货光眼开
            sendText += "、 " + getString(R.string.send_request_open_light_eye);
        } else if (sendText.contains("FF0055140101")) {//控制出货光眼关
            sendText += "、 " + getString(R.string.send_request_close_light_eye);
        } else if (sendText.contains("FF00550408")) {//设置时间戳
            sendText += "、 " + getString(R.string.send_set_timestamp);
        } else if (sendText.contains("FF00553101AD34")) {//查询主板ID
            sendText += "、 " + getString(R.string.send_request_device_id);
        } else if (sendText.contains("FF0055320F")) {//重置主板ID
            sendText += "、 " + getString(R.string.send_reset_id);
        } else if (sendText.contains("FF00552103F")) {//设置层高
            sendText += "、 " + getString(R.string.send_request_set_layer_height);
        } else if (sendText.contains("FF00552201FF")) {//举升电机归位
            sendText += "、 " + getString(R.string.send_request_reset_lift);
        } else if (sendText.contains("FF00552001FF")) {//查询举升高度
            sendText += "、 " + getString(R.string.send_query_lift_height);
        } else if (sendText.contains("FF0055060101")) {//查询年龄验证传感器
            sendText += "、 " + getString(R.string.send_query_age_verification);
        } else if (sendText.contains("FF0055050101")) {//查询人体感应传感器
            sendText += "、 " + getString(R.string.send_query_human_sensor);
        } else if (sendText.contains("FF0055050104")) {//查询落货传感器
            sendText += "、 " + getString(R.string.send_query_drop_sensor);
        } else if (sendText.contains("FF0055040101")) {//查询手势传感器
            sendText += "、 " + getString(R.string.send_query_hand_scan);
        } else if (sendText.contains("FF0055230101")) {//查询手势传感器
            sendText += "、 " + getString(R.string.send_query_hand_scan_2);
        } else if (sendText.contains("FF0055E10101")) {//主板连接扣款服务器
            sendText += "、 " + getString(R.string.send_request_vmc_debit);
        } else if (sendText.contains("FF0055E10100")) {//主板不连接扣款服务器
            sendText += "、 " + getString(R.string.send_request_vmc_no_debit);
        } else if (sendText.contains("FF0055E104000000003A")) {//主板余额
            sendText += "、 " + getString(R.string.send_request_vmc_balance);
        } else if (sendText.contains("FF00550701")) {//查询退币机状态
            sendText += "、 " + getString(R.string.send_query_coin_return);
        } else if (sendText.contains("FFAA0FF131")) {
            // The aisle and ship_mode bytes follow the five-byte prefix, and YYPrintInfo turns
            // them into the text shown in parentheses.
            String aisle = hex.substring(10, 12);
            String ship_mode = hex.substring(12, 14);
            String aisle_mode = YYPrintInfo.printAisleParamAndMode(aisle, ship_mode);
            sendText += "、 " + getString(R.string.send_issue_ship) + "(" + aisle_mode + ")";
        } else if (sendText.contains("FFEE0CF136")) {//反馈出货指令
            String aisle = hex.substring(10, 12);
            String ship_mode = hex.substring(12, 14);
            String aisle_mode = YYPrintInfo.printAisleParamAndMode(aisle, ship_mode);
            sendText += "、 " + getString(R.string.send_confirm_ship) + "(" + aisle_mode + ")";
        } else if (sendText.contains("FFEE0CF134")) {
            String aisle = hex.substring(10, 12);
            String ship_mode = hex.substring(12, 14);
            YYPrintInfo.printAisleParamAndMode(aisle, ship_mode);
            sendText = sendText + "\n" +
                    getString(R.string.send_ship_end_report)
                    + "\n";
            if (equals(ship_mode, "B1")) {

            } else if (equals(ship_mode, "B2")) {

            }
        } else if (sendText.contains("FFAA04F8")) {
            // This prefix is only four bytes, so the sensor type sits at chars 8 to 10 and its
            // result at 10 to 12.
            String sensor_type = hex.substring(8, 10);
            String result_5 = hex.substring(10, 12);
            if (equals(sensor_type, "00")) {
                String sensor_name = "";
                // For type 00 the result byte names which check is meant; any other result appends
                // an empty name.
                if (equals(result_5, "01")) {
                    sensor_name = getString(R.string.check_infrared_sensor);
                } else if (equals(result_5, "02")) {
                    sensor_name = getString(R.string.check_door_sensor);
                }
                sendText = sendText + "、 " + sensor_name;
            } else if (equals(sensor_type, "02") || equals(sensor_type, "03") || equals(sensor_type, "04")) {
                String control = "";
                if (equals(sensor_type, "02")) {
                    control = getString(R.string.control_pickup_door);
                } else if (equals(sensor_type, "03")) {
                    control = getString(R.string.control_insulation_door);
                } else if (equals(sensor_type, "04")) {
                    control = getString(R.string.control_lift);
                }
                // Only result 00 reads as close; every other value, not just 01, reads as open.
                sendText += "、 " + control + "、 " + getString(R.string.result) + "：" + getString(equals(result_5, "00") ? R.string.close : R.string.open);
            }
        } else if (sendText.contains("FFAA0107")) {//查询机器信息
            sendText += "、 " + getString(R.string.send_query_machine_info);
        }
        // A frame that matches no pattern, or an FFAA04F8 frame whose sensor type is outside 00
        // and 02 to 04, comes back unchanged.
        return sendText;
    }

    /**
     * @param receive 主板回复的数据
     */
    public static String receive(String receive) {
        // Exact and prefix matches and field offsets use newRecice, which has the "<---：" prefix
        // and every space removed; the substring tests use the raw text. None of the parsing below
        // is guarded, so a frame too short for its offsets throws out of this method.
        String newRecice = receive.replaceAll("<---：", "").replaceAll(" ", "");

        // Only this frame must match exactly. The FF00AAE101 codes below differ only in their
        // sixth byte, so at most one of those prefixes can match.
        if (equals(newRecice, "FF00AAA201014E")) {
            receive += "、 " + getString(R.string.receive_success_unjam);
        } else if (newRecice.startsWith("FF00AA110101BD")) {
            receive += "、 " + getString(R.string.receive_can_pay);
        } else if (newRecice.startsWith("FF00AAE10101")) {
            receive += "、 " + getString(R.string.receive_ship_complete);
        } else if (newRecice.startsWith("FF00AAE104")) {
            // The amount is the hex from char 10 up to, but not including, the last byte. For
            // "FF00AAE104" + "000004D2" + one more byte this gives 1234 cents, and more than eight
            // digits or a value above 7FFFFFFF throws NumberFormatException.
            String xiaoMa = newRecice.substring(10);
            String ma = xiaoMa.substring(0, xiaoMa.length() - 2);
            int jine = Integer.parseInt(ma, 16);
            // Dividing by 100.0 yields a double, so 1234 prints as 12.34 but 100 prints as 1.0,
            // unlike the BigDecimal text in sendText.
            double yuan = jine / 100.0;
            receive += "、 " + getString(R.string.receive_payment_complete) + yuan + getString(R.string.balance_yuan) + ")";
        } else if (newRecice.startsWith("FF00AAE112")) {
            receive += "、 " + getString(R.string.receive_payment_complete_tw);
        } else if (newRecice.startsWith("FF00AAE10102")) {
            receive += "、 " + getString(R.string.receive_aisle_motor_fault);
        } else if (newRecice.startsWith("FF00AAE10103")) {
            receive += "、 " + getString(R.string.receive_light_eye_fault);
        } else if (newRecice.startsWith("FF00AAE10104")) {
            receive += "、 " + getString(R.string.receive_lift_motor_fault);
        } else if (newRecice.startsWith("FF00AAE10106")) {
            receive += "、 " + getString(R.string.receive_cancel_transaction);
        } else if (receive.contains("FF00AA4102")) {
            receive += "、 " + getString(R.string.receive_ship_response);
        } else if (receive.contains("FF00AA4103")) {
            receive += "、 " + getString(R.string.receive_ship_response_2);
        } else if (receive.contains("FF00AA030101AF")) {
            receive += "、 " + getString(R.string.receive_log_response);
        } else if (receive.contains("FF00AAB201015E")) {//取消无现金支付回复
            receive += "、 " + getString(R.string.receive_cancel_noncash_payment);
        } else if (receive.contains("FF00AA140101C0")) {//探测落货光眼状态
            receive += "、 " + getString(R.string.receive_drop_light_eye_response);
        } else if (receive.contains("FF00AA0408")) {//回复主板时间戳
            receive += "、 " + getString(R.string.receive_set_timestamp_response);
        } else if (receive.contains("FF00AA310F")) {//获取主板id
            // The identifier is the hex after the five-byte header, minus the last byte, turned
            // into bytes and read as UTF-8 text, so "3132" becomes "12".
            String xiandId = newRecice.substring(10);
            String id = xiandId.substring(0, xiandId.length() - 2);
            String strData = new String(ByteUtil.HexToByteArr(id), StandardCharsets.UTF_8);
            receive += "、 " + getString(R.string.receive_get_device_id) + strData;
        } else if (receive.contains("FF00AA3201")) {//重置主板id回复
            receive += "、 " + getString(R.string.receive_reset_id_response);
        } else if (receive.contains("FF00AA0701")) {//退币机状态
            receive += "、 " + getString(R.string.receive_coin_return_status) + " （00 " + getString(R.string.coin_return_can) + "， 01 " + getString(R.string.coin_return_cannot) + "）";
        } else if (receive.contains("FF00AA210101")) {//设置层高回复
            receive += "、 " + getString(R.string.receive_set_layer_height);
        } else if (receive.contains("FF00AA220101")) {//举升电机复位回复
            receive += "、 " + getString(R.string.receive_reset_lift_response);
        } else if (receive.contains("FF00AA200C")) {//查询举升高度
            receive += "、 " + getString(R.string.receive_query_lift_height_response);
        } else if (receive.contains("FF00AA0601")) {//查询年龄验证传感器
            receive += "、 " + getString(R.string.receive_age_verification_status) + " 00 " + getString(R.string.age_verification_fail) + "， 01" + getString(R.string.age_verification_success);
        } else if (receive.contains("FF00AA0501")) {//查询人体感应传感器
            receive += "、 " + getString(R.string.receive_human_sensor_status) + " 00 " + getString(R.string.human_sensor_none) + "， 01" + getString(R.string.human_sensor_present);
        } else if (receive.contains("FF00AA0504")) {//查询落货传感器
            receive += "、 " + getString(R.string.receive_drop_sensor_status)
                    + "（4个字节数据，每位数据代表单个光眼检测状态） 0代表" + getString(R.string.drop_sensor_no_obstacle) + "， 1" + getString(R.string.drop_sensor_obstacle);
        } else if (receive.contains("FF00AA0401")) {//查询手势传感器
            receive += "、 " + getString(R.string.receive_hand_scan_status) + " 00：" + getString(R.string.hand_scan_no_signal) + "， 01 " + getString(R.string.hand_scan_signal);
        } else if (receive.contains("FF00AA2301")) {//查询举升复位状态
            receive += "、 " + getString(R.string.receive_lift_reset_status) + " 00：" + getString(R.string.lift_reset_not_home) + "， 01 " + getString(R.string.lift_reset_home);
        } else if (receive.contains("FFEE0FF131")) {
            // One byte per field follows the five-byte prefix: aisle at 10 to 12, then ship_mode,
            // key_report, motor_status and ir_status up to char 20. The two status bytes are
            // turned into binary strings before the YYPrintInfo formatters read them.
            String aisle = newRecice.substring(10, 12);
            String ship_mode = newRecice.substring(12, 14);
            String key_report = newRecice.substring(14, 16);
            String motor_status = newRecice.substring(16, 18);
            String ir_status = newRecice.substring(18, 20);
            String aisle_mode = YYPrintInfo.printAisleParamAndMode(aisle, ship_mode);
            // Only aisle 01 adds the motor_status line; for every other aisle that byte is cut out
            // but not printed.
            if (equals(aisle, "01")) {
                receive += "、 " + getString(R.string.receive_ship_response_yy) + "(" + aisle_mode + "\n"
                        + YYPrintInfo.print_KEY_REPORT_info(key_report) + "\n"
                        + YYPrintInfo.print_MOTOR_STATUS_info(SerialUtils.hexToBinary(motor_status)) + "\n"
                        + YYPrintInfo.print_IR_STATUS_info(SerialUtils.hexToBinary(ir_status))
                        + ")";
            } else {
                receive += "、 " + getString(R.string.receive_ship_response_yy) + "(" + aisle_mode + "\n"
                        + YYPrintInfo.print_KEY_REPORT_info(key_report) + "\n"
                        + YYPrintInfo.print_IR_STATUS_info(SerialUtils.hexToBinary(ir_status))
                        + ")";
            }
        } else if (receive.contains("FF550FF134")) {
            // The field layout is the same as in the FFEE0FF131 reply. binaryStr is kept because
            // the outcome checks below read single characters from it.
            String aisle = newRecice.substring(10, 12);
            String ship_mode = newRecice.substring(12, 14);
            String key_report = newRecice.substring(14, 16);
            String motor_status = newRecice.substring(16, 18);
            String ir_status = newRecice.substring(18, 20);
            String aisle_mode = YYPrintInfo.printAisleParamAndMode(aisle, ship_mode);
            String binaryStr = SerialUtils.hexToBinary(ir_status);
            if (equals(aisle, "01")) {
                receive += "、 " + getString(R.string.receive_confirm_ship_yy) + "(" + aisle_mode + "\n"
                        + YYPrintInfo.print_KEY_REPORT_info(key_report) + "\n"
                        + YYPrintInfo.print_MOTOR_STATUS_info(SerialUtils.hexToBinary(motor_status)) + "\n"
                        + YYPrintInfo.print_IR_STATUS_info(binaryStr)
                        + ")";
            } else {
                receive += "、 " + getString(R.string.receive_confirm_ship_yy) + "(" + aisle_mode + "\n"
                        + YYPrintInfo.print_KEY_REPORT_info(key_report) + "\n"
                        + YYPrintInfo.print_IR_STATUS_info(binaryStr)
                        + ")";
            }

            // Decoding this frame also sends a frame built by Config.get34Param from the aisle, so
            // every call on such a frame puts one more frame on the port.
            if (equals(ship_mode, "B1")) {
                SerialUtils.getInstance().sendOnceHex(Config.get34Param(aisle, TestSerial.B1, TestSerial.orderAndSEQ));
                // Indexes count from the left of binaryStr, and charAt needs it to hold at least
                // eight characters here. Both chars 6 and 7 must be '0' for the normal label; any
                // other value gives the abnormal one.
                if (binaryStr.charAt(6) == '0' && binaryStr.charAt(7) == '0') {
                    receive += "\n---------------" + getString(R.string.receive_ship_normal) + "---------------\n";
                } else {
                    receive += "\n---------------" + getString(R.string.receive_ship_abnormal) + "---------------\n";
                }
            } else {
                // For every ship_mode other than B1, the shared TestSerial.orderAndSEQ is emptied
                // before the frame is built, so this frame and any later reader of that field see
                // an empty value.
                TestSerial.orderAndSEQ = "";
                SerialUtils.getInstance().sendOnceHex(Config.get34Param(aisle, TestSerial.B2, TestSerial.orderAndSEQ));
                // Chars 1 and 3 are tested independently, so the dropped and in-pickup labels can
                // both appear for one frame.
                if (binaryStr.charAt(1) == '1') {
                    receive += "\n---------------" + getString(R.string.receive_item_dropped) + "---------------\n";
                }
                if (binaryStr.charAt(3) == '1') {
                    receive += "\n---------------" + getString(R.string.receive_item_in_pickup) + "---------------\n";
                }
                // The failure label needs both chars to be '0'. If either holds anything other
                // than '0' or '1', none of the three labels is added.
                if (binaryStr.charAt(1) == '0' && binaryStr.charAt(3) == '0') {
                    receive += "\n---------------" + getString(R.string.receive_ship_failed) + "---------------\n";
                }
            }
        } else if (receive.contains("FFEE05F8")) {
            // This prefix is four bytes, so the sensor type is at chars 8 to 10 and the result
            // byte at 10 to 12.
            String sensor_type = newRecice.substring(8, 10);
            if (equals(sensor_type, "00")) {
                String result_5 = newRecice.substring(10, 12);
                if (equals(result_5, "01")) {
                    // Results 01 and 02 both decode the byte at chars 12 to 14 as bits, each with
                    // a different YYPrintInfo formatter; any other result adds nothing.
                    String check_result_hex = newRecice.substring(12, 14);
                    String check_result = SerialUtils.hexToBinary(check_result_hex);
                    String check_result_info = YYPrintInfo.print_F80001_info(check_result);
                    receive = receive + "\n" + check_result_info;
                } else if (equals(result_5, "02")) {
                    String check_result_hex = newRecice.substring(12, 14);
                    String check_result = SerialUtils.hexToBinary(check_result_hex);
                    String check_result_info = YYPrintInfo.print_F80002_info(check_result);
                    receive = receive + "\n" + check_result_info;
                }
            } else if (equals(sensor_type, "02") || equals(sensor_type, "03") || equals(sensor_type, "04")) {
                String control = "";
                if (equals(sensor_type, "02")) {
                    control = getString(R.string.receive_control_pickup_door);
                } else if (equals(sensor_type, "03")) {
                    control = getString(R.string.receive_control_insulation_door_2);
                } else if (equals(sensor_type, "04")) {
                    control = getString(R.string.receive_control_lift_2);
                }
                // The control outcome is read at chars 14 to 16, one byte past the one at 12 to
                // 14, and only 00 counts as success.
                String result_7 = newRecice.substring(14, 16);
                receive += "、 " + control + "、 " + getString(R.string.result) + "：" + getString(equals(result_7, "00") ? R.string.control_success : R.string.control_fail);
            }
        } else if (receive.contains("FF551402")) {
            // MCUID is the twelve bytes at chars 8 to 32. NET_STATUS and MECHINE_TYPE are single
            // bytes at 36 and 40, so the bytes at 32 to 36 and 38 to 40 are skipped. The raw
            // values also go to standard output.
            String MCUID = newRecice.substring(8, 32);
            String NET_STATUS = newRecice.substring(36, 38);
            String MECHINE_TYPE = newRecice.substring(40, 42);
            System.out.println("MCUID:" + MCUID);
            System.out.println("NET_STATUS:" + NET_STATUS);
            System.out.println("MECHINE_TYPE:" + MECHINE_TYPE);


            String NET_STATUS_Str;
            // Codes other than F2, F4 and FF, and other than C4 and C5 below, map to the unknown
            // labels instead of failing.
            if (equals(NET_STATUS, "F2")) {
                NET_STATUS_Str = getString(R.string.net_status_2g);
            } else if (equals(NET_STATUS, "F4")) {
                NET_STATUS_Str = getString(R.string.net_status_4g);
            } else if (equals(NET_STATUS, "FF")) {
                NET_STATUS_Str = getString(R.string.net_status_usb);
            } else {
                NET_STATUS_Str = getString(R.string.net_status_unknown);
            }

            String MECHINE_TYPE_Str;
            if (equals(MECHINE_TYPE, "C4")) {
                MECHINE_TYPE_Str = getString(R.string.machine_type_fresh);
            } else if (equals(MECHINE_TYPE, "C5")) {
                MECHINE_TYPE_Str = getString(R.string.machine_type_general);
            } else {
                MECHINE_TYPE_Str = getString(R.string.machine_type_unknown);
            }

            receive += "、 " + getString(R.string.receive_query_machine_info_2) + "(" + getString(R.string.mcuid) + "：" + MCUID + "、" + getString(R.string.net_status) + "：" + NET_STATUS_Str + "、" + getString(R.string.machine_type) + "：" + MECHINE_TYPE_Str + ")";
        }
        // As in sendText, an unmatched frame comes back unchanged, and a matched one keeps its
        // original text with the label appended.
        return receive;
    }


    /**
     * Compares two character sequences by content and accepts nulls: two nulls are equal and one
     * null is not. Lengths must match, two Strings defer to String.equals, and any other pair is
     * compared char by char, so a String and a StringBuilder that both hold "B1" are equal.
     */
    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        final int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resolves the label through the Application that blankj's Utils holds, so the text follows
     * the app's current resource configuration, such as its locale.
     */
    private static String getString(int res) {
        return Utils.getApp().getString(res);
    }


}
