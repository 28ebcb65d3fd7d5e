/*
 * Turns 云印 status fields into Chinese text for display. The four bit-field printers expect an
 * 8-character string and read each flag by character position, with '0' as one state and any other
 * character as the opposite. They write text only for the positions they handle, and a null or
 * wrong-length input returns just the label prefix. print_KEY_REPORT_info maps a two-character
 * step error code, and printAisleParamAndMode names the aisle type and mode values used by
 * TestSerial.
 */
package com.zenbedor.serialProt.utils;

import android.text.TextUtils;

public class YYPrintInfo {
    /**
     * Only indices 4 to 7 are decoded, and the output follows index order. Index 4 adds a 弹簧货道
     * heading before its own flag. For '00000100' the output is the heading, then 转动后电机已复位, 电机超时,
     * 有反馈信号 and 转动前电机已复位.
     */
    public static String print_MOTOR_STATUS_info(String status) {
        StringBuilder Statusstr = new StringBuilder();
        char c;
        // A null or any length other than 8 skips decoding entirely, leaving only the MOTOR_STATUS
        // prefix.
        if (status != null && status.length() == 8) {
            for (int i = 0; i < status.length(); i++) {
                c = status.charAt(i);
                if (i == 7) {
                    Statusstr.append((c == '0') ? "转动前电机已复位" : "转动前电机未复位");
                    Statusstr.append("\n");
                } else if (i == 6) {
                    Statusstr.append((c == '0') ? "有反馈信号" : "无反馈信号(未接电机)");
                    Statusstr.append("\n");
                } else if (i == 5) {
                    Statusstr.append((c == '0') ? "电机未超时" : "电机超时");
                    Statusstr.append("\n");
                } else if (i == 4) {
                    Statusstr.append("\n弹簧货道：");
                    Statusstr.append("\n");
                    Statusstr.append((c == '0') ? "转动后电机已复位" : "转动后电机未复位");
                    Statusstr.append("\n");
                }
            }
        }
        return "MOTOR_STATUS（货道报告）:" + Statusstr.toString();
    }

    /**
     * Indices 4 and 5 are never decoded. Index 7 reads the opposite way from indices 0 to 3: '0'
     * means 有商品. For '10000001' the output is 传送前 有商品, every other decoded flag as 无商品 or 正常, and
     * 货道红外 as 无商品.
     */
    public static String print_IR_STATUS_info(String status) {
        StringBuilder Statusstr = new StringBuilder();
        char c;
        if (status != null && status.length() == 8) {
            for (int i = 0; i < status.length(); i++) {
                c = status.charAt(i);
                // Only this first entry starts with a newline, which moves the list below the
                // prefix. Later entries rely on the newline left by the previous one.
                if (i == 0) {
                    Statusstr.append("\n传送带红外、传送前:" + ((c == '0') ? "无商品" : "有商品"));
                    Statusstr.append("\n");
                } else if (i == 1) {
                    Statusstr.append("传送带红外、传送后:" + ((c == '0') ? "无商品" : "有商品"));
                    Statusstr.append("\n");
                } else if (i == 2) {
                    Statusstr.append("取货仓红外、出货前:" + ((c == '0') ? "无商品" : "有商品"));
                    Statusstr.append("\n");
                } else if (i == 3) {
                    Statusstr.append("取货仓红外、出货后:" + ((c == '0') ? "无商品" : "有商品"));
                    Statusstr.append("\n");
                } else if (i == 6) {
                    Statusstr.append("货道红外、出货前:" + ((c == '0') ? "正常" : "异常"));
                    Statusstr.append("\n");
                } else if (i == 7) {
                    // The label says this flag is meaningless when index 6 reports 异常, but it is
                    // printed regardless.
                    Statusstr.append("货道红外、若红外异常此位无效:" + ((c == '0') ? "有商品" : "无商品"));
                    Statusstr.append("\n");
                }
            }
        }
        return "IR_STATUS（红外报告）:" + Statusstr.toString();
    }

    /**
     * A null input and any code not listed below both give 无. The recognised codes run from E1 to
     * EF, D1 to DF, and C1 to C5.
     */
    public static String print_KEY_REPORT_info(String KEY_REPORT) {
        String Statusstr;
        if (KEY_REPORT != null) {
            // Upper-casing makes 'e1' and 'E1' match the same case.
            switch (KEY_REPORT.toUpperCase()) {
                case "E1":
                    Statusstr = "参数错误";
                    break;
                case "E2":
                    Statusstr = "XY复位出错";
                    break;
                case "E3":
                    Statusstr = "到出货货道坐标点时出错";
                    break;
                case "E4":
                    Statusstr = "货道出货出错";
                    break;
                case "E5":
                    Statusstr = "到出货口高度出错";
                    break;
                case "E6":
                    Statusstr = "保温门打开出错";
                    break;
                case "E7":
                    Statusstr = "小车驶入取货仓出错";
                    break;
                case "E8":
                    Statusstr = "小车把商品推到取货仓出错";
                    break;
                case "E9":
                    Statusstr = "小车回安全点出错";
                    break;
                case "EA":
                    Statusstr = "侧门关闭，取货门打开阶段出错";
                    break;
                case "EB":
                    Statusstr = "小车推板回收出错";
                    break;
                case "EC":
                    Statusstr = "上微波右移出错";
                    break;
                case "ED":
                    Statusstr = "到上微波高度出错";
                    break;
                case "EE":
                    Statusstr = "上微波侧门打开出错";
                    break;
                case "EF":
                    Statusstr = "小车驶入上微波出错";
                    break;
                case "D1":
                    Statusstr = "小车把商品推到上微波出错";
                    break;
                case "D2":
                    Statusstr = "上微波侧门关闭出错";
                    break;
                case "D3":
                    Statusstr = "上微波左移出错";
                    break;
                case "D4":
                    Statusstr = "下微波右移出错";
                    break;
                case "D5":
                    Statusstr = "到下微波高度出错";
                    break;
                case "D6":
                    Statusstr = "下微波侧门打开出错";
                    break;
                case "D7":
                    Statusstr = "小车驶入下微波出错";
                    break;
                case "D8":
                    Statusstr = "小车把商品推到下微波出错";
                    break;
                case "D9":
                    Statusstr = "下微波侧门关闭出错";
                    break;
                case "DA":
                    Statusstr = "下微波左移出错";
                    break;
                case "DB":
                    Statusstr = "到上微波取货高度出错";
                    break;
                case "DC":
                    Statusstr = "上微波推出商品出错";
                    break;
                case "DD":
                    Statusstr = "上微波推杆回位出错";
                    break;
                case "DE":
                    Statusstr = "到下微波取货高度出错";
                    break;
                case "DF":
                    Statusstr = "下微波推出商品出错";
                    break;
                case "C1":
                    Statusstr = "下微波推杆回位出错";
                    break;
                case "C2":
                    Statusstr = "货道红外故障";
                    break;
                case "C3":
                    Statusstr = "保温门关闭出错";
                    break;
                case "C4":
                    Statusstr = "货道出货后的下降调整出错";
                    break;
                case "C5":
                    Statusstr = "取货门关闭出错";
                    break;
                // Only exact two-character matches count, so a code with spaces or extra
                // characters, such as ' E1', also ends up here.
                default:
                    Statusstr = "无";
                    break;
            }
        } else {
            Statusstr = "无";
        }
        return "KEY_REPORT（步骤阶段错误报告）:" + Statusstr;
    }

    /**
     * Each half is checked on its own and falls back to 未知, and TextUtils.equals treats null as
     * unequal to these literals. For ("06", "B1") the result is 货道参数：履带、模式：取货（货道工作）, and for
     * ("03", "B2") it is 货道参数：未知、模式：出货（推到保温箱）.
     */
    public static String printAisleParamAndMode(String aisleParam, String Mode) {
        StringBuilder Statusstr = new StringBuilder();
        Statusstr.append("货道参数：");
        // 06 is also TestSerial's default aisleParam.
        if (TextUtils.equals(aisleParam, "06")) {
            Statusstr.append("履带");
        } else if (TextUtils.equals(aisleParam, "01")) {
            Statusstr.append("弹簧");
        } else {
            Statusstr.append("未知");
        }
        Statusstr.append("、");
        Statusstr.append("模式：");
        if (TextUtils.equals(Mode, "B1")) {
            Statusstr.append("取货（货道工作）");
        } else if (TextUtils.equals(Mode, "B2")) {
            Statusstr.append("出货（推到保温箱）");
        } else {
            Statusstr.append("未知");
        }
        return Statusstr.toString();
    }


    //  查询红外传感器应答
    public static String print_F80001_info(String F80001) {
        // String index i is read as bit i from the comment below, so bit 0 is the first character.
        // Indices 0 to 2, the 无效位, are skipped. Here '0' means 未被遮挡 and any other character means
        // 被遮挡.
        StringBuilder Statusstr = new StringBuilder();
           /* 位0：无效位
            位1：无效位
            位2：无效位
            位3：传送带红外
            位4：货道红外
            位5：取货仓红外
            位6：寻址红外
            位7：原点红外
        */
        char c;
        // A null or any length other than 8 returns only the prefix.
        if (F80001 != null && F80001.length() == 8) {
            for (int i = 0; i < F80001.length(); i++) {
                c = F80001.charAt(i);
                if (i == 3) {
                    // Every entry both starts and ends with a newline, so consecutive entries are
                    // separated by a blank line.
                    Statusstr.append("\n传送带红外：" + ((c == '0') ? "未被遮挡" : "被遮挡"));
                    Statusstr.append("\n");
                } else if (i == 4) {
                    Statusstr.append("\n货道红外：" + ((c == '0') ? "未被遮挡" : "被遮挡"));
                    Statusstr.append("\n");
                } else if (i == 5) {
                    Statusstr.append("\n取货仓红外：" + ((c == '0') ? "未被遮挡" : "被遮挡"));
                    Statusstr.append("\n");
                } else if (i == 6) {
                    Statusstr.append("\n寻址红外：" + ((c == '0') ? "未被遮挡" : "被遮挡"));
                    Statusstr.append("\n");
                } else if (i == 7) {
                    Statusstr.append("\n原点红外：" + ((c == '0') ? "未被遮挡" : "被遮挡"));
                    Statusstr.append("\n");
                }
            }
        }
        return "查红外传感器应答:" + Statusstr.toString();
    }

    //查门传感器应答
    public static String print_F80002_info(String F80002) {
        // Uses the same bit order as print_F80001_info, but here '0' means 触发 and any other
        // character means 未触发. For '00000011' the 防夹手 and both 取货门 positions read 触发, while the
        // two 侧门 positions read 未触发.
        StringBuilder Statusstr = new StringBuilder();
            /* 位0：无效位
            位1：无效位
            位2：无效位
            位3：防夹手感应
            位4：取货门关闭位置
            位5：取货门打开位置
            位6：侧门关闭位置
            位7：侧门打开位置
              */
        char c;
        // A null or any length other than 8 returns only the prefix.
        if (F80002 != null && F80002.length() == 8) {
            for (int i = 0; i < F80002.length(); i++) {
                c = F80002.charAt(i);
                if (i == 3) {
                    Statusstr.append("\n防夹手感应：" + ((c == '0') ? "触发" : "未触发"));
                    Statusstr.append("\n");
                } else if (i == 4) {
                    Statusstr.append("\n取货门关闭位置：" + ((c == '0') ? "触发" : "未触发"));
                    Statusstr.append("\n");
                } else if (i == 5) {
                    Statusstr.append("\n取货门打开位置：" + ((c == '0') ? "触发" : "未触发"));
                    Statusstr.append("\n");
                } else if (i == 6) {
                    Statusstr.append("\n侧门关闭位置：" + ((c == '0') ? "触发" : "未触发"));
                    Statusstr.append("\n");
                } else if (i == 7) {
                    Statusstr.append("\n侧门打开位置：" + ((c == '0') ? "触发" : "未触发"));
                    Statusstr.append("\n");
                }
            }
        }
        // When decoding runs, the text holds five entries, one for each of indices 3 to 7, and
        // each is wrapped in newlines like the infrared reader's.
        return "查门传感器应答:" + Statusstr.toString();
    }


}
