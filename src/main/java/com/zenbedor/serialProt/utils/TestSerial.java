/*
 * Drives test vending runs over the serial port from shared static settings. The no-argument
 * testPay and processingSerialParams parse aisleNo and goodsNumber into ints and pass them on.
 * Each full run starts polling, clears the send queue and sends the clear command, then queues its
 * own commands with aisle and count written as two-digit hex. The two 云印 methods must be called in
 * order: B1 creates a fresh order/serial pair in orderAndSEQ, and B2 reuses that same pair.
 */
package com.zenbedor.serialProt.utils;

import android.text.TextUtils;

import com.zenbedor.serialProt.Config;

import java.math.BigDecimal;

/**
 * 測試 协议
 */
public class TestSerial {
    /**
     * Appended to the payment command exactly as written, with no formatting, so it must already
     * be in the hex text the command expects.
     */
    public static String payType = "02"; //支付方式
    /**
     * Stored as text and parsed with Integer.parseInt before each run, so a non-numeric value
     * throws NumberFormatException. It is then formatted with %02X: 1 goes out as 01 and 26 as 1A,
     * and values above 255 produce more than two digits.
     */
    public static String aisleNo = "1";//出货货道
    /**
     * Parsed and hex-formatted the same way as aisleNo.
     */
    public static String goodsNumber = "1";//出货数量
    /**--------------------云印专用开始--------------------*/
    public static String aisleParam = "06";//货道参数
    /**
     * The x and y coordinates go only into get31Param; get36Param does not receive them.
     */
    public static String x = "01";//货道x坐标
    public static String y = "01";//货道y坐标
    /**
     * Stays empty until processingYYB1SerialParams runs, and processingYYB2SerialParams refuses to
     * send while it is empty.
     */
    public static String orderAndSEQ = "";//云印后续出货时订单号和流水号保持上次的不变
    /**
     * These mode codes go into both get31Param and get36Param; printAisleParamAndMode shows B1 as
     * 取货 and B2 as 出货.
     */
    public static String B1 = "B1";//取货
    public static String B2 = "B2";//出货
    /**--------------------云印专用结束--------------------*/

    private void processingSerialParams(String payType, int aisleNo, int goodsNumber) {
        //启动轮询
        SerialUtils.getInstance().startTaskPolling();
        //清空发送指令队列   出货前清除队列
        SerialUtils.getInstance().clear();
        //      FF   55    A2    01    FF
        //协议头   协议头   出货方式  准备查询  固定字符
        SerialUtils.getInstance().sendHex(SerialUtils.getParams(Config.serial_clear_key));
        //通知开始出货：货道号 + 出货数量
        SerialUtils.getInstance().sendHex(SerialUtils.getParams("FF00554102" + String.format("%02X", aisleNo) + String.format("%02X", goodsNumber)));

        /*通知付款成功：货道编号 + 需要出货数量*/
        SerialUtils.getInstance().sendHex(SerialUtils.getParams(Config.serial_vcm_state_key + String.format("%02X", aisleNo) + String.format("%02X", goodsNumber)), Config.serial_vcm_state_HavePaid_Product);
    }

    //测试付款出货
    public void testPay(String payType, int aisleNo, int goodsNumber) {
        //启动轮询
        SerialUtils.getInstance().startTaskPolling();
        //清空发送指令队列   出货前清除队列
        SerialUtils.getInstance().clear();
        //      FF   55   A2   01   FF
        //协议头   协议头 出货方式  准备查询  固定字符
        SerialUtils.getInstance().sendHex(SerialUtils.getParams(Config.serial_clear_key));

        //付款：付款金额 + 付款方式 + 付款货道
        SerialUtils.getInstance().sendHex(SerialUtils.getParams(
         Config.serial_paying_key//协议头+付款指令
                 + String.format("%08X", new BigDecimal(100).multiply(new BigDecimal(0.01))//金额 金额单位为0.01
                .intValue()
        ) + payType // 付款方式
                + String.format("%02X", aisleNo) //出货货道
        ));

        /*通知付款成功：货道编号 + 需要出货数量*/
        SerialUtils.getInstance().sendHex(SerialUtils.getParams(Config.serial_vcm_state_key + String.format("%02X", aisleNo) + String.format("%02X", goodsNumber)), Config.serial_vcm_state_HavePaid);
    }

    public void testPay() {
        testPay(payType, Integer.parseInt(aisleNo), Integer.parseInt(goodsNumber));
    }

    public void processingSerialParams() {
        processingSerialParams(payType, Integer.parseInt(aisleNo), Integer.parseInt(goodsNumber));
    }

    /*--------------------云印专用开始--------------------*/
    //云印出货指令1（货道工作）
    public void processingYYB1SerialParams() {
        //启动轮询
        SerialUtils.getInstance().startTaskPolling();
        //清空发送指令队列   出货前清除队列
        SerialUtils.getInstance().clear();
        //生成一套新的订单流水号
        orderAndSEQ = Config.initOrderAndSEQ();
        // Both commands carry the orderAndSEQ generated just above.
        SerialUtils.getInstance().sendHex(Config.get31Param(aisleParam, B1, x, y, orderAndSEQ));
        SerialUtils.getInstance().sendHex(Config.get36Param(aisleParam, B1, orderAndSEQ));
    }

    //云印出货指令2（出货）
    public void processingYYB2SerialParams() {
        // Polling is not restarted and the queue is not cleared here, so the B2 commands are
        // appended after anything still queued from B1.
        if (!TextUtils.isEmpty(orderAndSEQ)) {
            SerialUtils.getInstance().sendHex(Config.get31Param(aisleParam, B2, x, y, orderAndSEQ));
            SerialUtils.getInstance().sendHex(Config.get36Param(aisleParam, B2, orderAndSEQ));
        } else {
            // Reached when no B1 run has produced an order/serial pair yet.
            com.blankj.utilcode.util.ToastUtils.showShort("先点击：测试云印出货指令1");
        }
    }
    /*--------------------云印专用结束--------------------*/

}
