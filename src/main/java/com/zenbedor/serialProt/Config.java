/*
 * Holds process-wide constants and a few mutable static fields for the serial-port app: device
 * paths, baud rates, hex command prefixes, folder and file names, string keys such as msg, data
 * and code, event-bus keys and preference keys. Its static methods build command text.
 * initOrderAndSEQ turns the current time into a hex order number. The parameter builders join
 * fixed hex, caller fields, that order number and SerialUtils.random results, then pass the whole
 * string through SerialUtils.getYYParams. The order number must be made first and passed in,
 * because the builders never create one.
 */
package com.zenbedor.serialProt;

import com.zenbedor.serialProt.utils.SerialUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Config {

    public static final boolean devicesVirtual = false;
    public static final String devicesVirtualStr = "866902391500100";

    //串口父列表key_key
    public static final String list_item_text = "list_item_text";
    public static final String list_item_type = "list_item_type";
    public static final String list_item_serial_sport = "list_item_serial_sport";
    public static final String list_item_serial_baudRate = "list_item_serial_baudRate";

    //串口名
    public final static String sport_ttyS0 = "/dev/ttyS0";
    public final static String sport_ttyS4 = "/dev/ttyS4";
    public final static String sport_ttyS10 = "/dev/ttyS10";

    //波特率
    public static Integer baudRate;
    /**
     * Initialising this constant also assigns 9600 to the mutable baudRate field. So baudRate
     * starts at 9600 when the class loads and can be reassigned later, while baudRate_9600 stays
     * fixed.
     */
    public final static Integer baudRate_9600 = baudRate = 9600;
    public final static Integer baudRate_115200 = 115200;
    public final static Integer baudRate_57600 = 57600;
    public final static String type_1 = "1";
    public final static String type_2 = "2";

    //串口发送指令
    public final static String serial_paying_key = "FF00551106";
    /**
     * Begins with the full text of serial_paying_key and is followed by twelve zeros.
     */
    public final static String serial_paying_exit_key = "FF00551106000000000000";
    public final static String serial_deliver_key = "FF005541";

    public final static String serial_vcm_state_HavePaid = "HavePaid";//找零
    public final static String serial_vcm_state_HavePaid_Product = "HavePaid_Product";//找零中出货



    public final static String serial_vmc_log_key = "FF00550301FF";
    public final static String serial_vmc_time_key = "FF00550408";
    public final static String serial_vmc_eye_key = "FF00551401";
    public final static String serial_vmc_electronic_lock_key = "FF005541020BFF";
    /**
     * Differs from serial_vmc_electronic_lock_key only where 55 becomes AA. The same 55 to AA
     * pairing separates serial_vcm_state_key from the serial_vcm_wrong and complete constants
     * below.
     */
    public final static String serial_vmc_electronic_lock_successful = "FF00AA41020BFF";
    public final static String serial_vmc_update_key = "FF00550201FF";//vmc升级
    public final static String serial_vmc_version_key = "FF00550101FE";//获取版本

    public final static String serial_vcm_state_key = "FF0055E102";//vmc_状态
    public final static String serial_vcm_wrong2 = "FF00AAE10102";
    public final static String serial_vcm_wrong3 = "FF00AAE10103";
    public final static String serial_vcm_wrong4 = "FF00AAE10104";
    public final static String serial_vcm_wrong6 = "FF00AAE10106";
    public final static String serial_vcm_complete = "FF00AAE10101";//应答

    public final static String serial_vcm_balance_key = "FF0055E104";//出货状态
    public final static String serial_paying_exit2_key = "FF0055B201FF";
    public final static String serial_coin_return_key = "FF0055B101FF";
    public final static String serial_clear_key = "FF0055A201FF";

    public static final String serial_getId_key = "FF00553101AD";
    public static final String serial_resetId_key = "FF0055320F";
    /**
     * Begins with the full text of serial_vcm_balance_key and adds eight zeros.
     */
    public static final String serial_balance_key = "FF0055E10400000000";


    public static final String TestContentText = "text.txt";
    public static final String idText = "ids.txt";

    /**
     * Folder names start and end with a slash, while file names have none, so joining a folder and
     * a file needs no extra separator.
     */
    public static final String logRootPath = "/chuanyisoft/";
    public static final String logRootSerialPath = "/chuanyisoftPort/";

    public static final String AnimationText = "AnimationUrl.txt";
    public static final String AnimationPath = "/AnimationPath/";

    public static final String TestContent = "/TestContent/";

    public static final String TestLogTemp = "logTemp.txt";

    public static final String vmcLog = "vmcLog.txt";

    public static final String idPath = "/id/";

    public static final String ryVideo = "/ryVideo/";

    /**
     * These codes and keys are public static but not final. Any code can reassign them at run
     * time, and every reader then sees the last written value.
     */
    public static int CODE_201 = 2011;
    public static int CODE_200_1 = 200;
    public static int CODE_101 = 101;
    public static int CODE_0 = 0;

    public static String MSG = "msg";
    public static String DATA = "data";
    public static String CODE = "code";
    public static String VALUE = "value";
    public static int PAGESIZE_SIZE = 10;
    public static String KEY_0 = "0";
    public static String KEY_1 = "1";
    public static String KEY = "key";

    public static int restartAppTime = 300;

    //RxBus
    public static final String BUS_UPDATE_ORDER_INFO = "BUS_UPDATE_ORDER_INFO";

    //------------------------------------------------------------------
    //公共RxBus
    public static final String BUS_COMMON_KEY = "bus_common_key";

    public static final String BUS_CONNECT_APP = "BUS_CONNECT_APP";

    public static final String BUS_RELOAD_PAGE = "bus_reload_page";

    public static final String BUS_EXIT_CARD_PAY = "BUS_EXIT_CARD_PAY";

    public static final String BUS_UPDATE_LOGS = "bus_update_logs";

    public static final String BUS_OPEN_SHOPCAR_KEY = "bus_open_shopCar_key";
    public static final String BUS_show_error_page_key = "BUS_show_error_page_key";
    public static final String BUS_hiddenErrorPage_key = "BUS_hiddenErrorPage_key";
    public static final String BUS_REFRESH_GOODS = "BUS_REFRESH_GOODS";

    public static final String BUS_MQ_MESSAGE = "bus_mq_message";

    public static final String BUS_MQ_MESSAGE_VALUE = "bus_mq_message_value";

    public static final String BUS_UPDATE_VMC_LOGS= "bus_update_vmc_logs";

    public static final String BUS_INIT_SPORT= "bus_init_sport";

    public static final String BUS_SERIAL_ACTION_KEY = "bus_serial_action_key";
    public static final String BUS_SERIAL_HEX_KEY = "bus_serial_hex_key";
    public static final String BUS_SERIAL_HEX_DATA_KEY = "bus_serial_hex_data_key";
    public static final String BUS_SERIAL_STR_DATA_KEY = "bus_serial_str_data_key";
    public static final String BUS_SERIAL_SEND_KEY = "bus_serial_send_key";


    public static final String BUS_config_update_key = "BUS_config_update_key";
    public static final String BUS_discount_key = "BUS_discount_key";

    public static final String BUS_START_PAY_POPUP = "bus_start_pay_popup";

    //首页
    public static final String BUS_AD_EXPIRE = "bus_ad_expire";

    /**
     * Unlike the final port-path constants above, this is a writable shared field, so its value
     * depends on whichever code set it last.
     */
    public static String sport = "";

    /**
     * Starts false each time the process starts and stays false until some code sets it.
     */
    public static boolean loadDataSuccessful = false;

    public static final String COUNTDOWN_FINISH_ACT = "countdown_finish_act";


    /**
     * 用当前时间的年月日时分秒（各转为两位十六进制）加序号"17"生成订单号
     */
    public static String initOrderAndSEQ(){
        // The two-digit year pattern gives exactly twelve digits, two per field, which the
        // substrings below rely on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss");
        String yyyyMMddHHmmss = simpleDateFormat.format(new Date());

        // Each two-digit decimal field is re-printed as two upper-case hex digits. The largest
        // possible value, 99, becomes 63, so every part stays two characters wide and the result
        // is always 14 characters. For example, hour 14 becomes 0E and second 59 becomes 3B.
        String year = String.format("%02x", Integer.parseInt(yyyyMMddHHmmss.substring(0,2))).toUpperCase();
        String month = String.format("%02x", Integer.parseInt(yyyyMMddHHmmss.substring(2,4))).toUpperCase();
        String day = String.format("%02x", Integer.parseInt(yyyyMMddHHmmss.substring(4,6))).toUpperCase();
        String hour = String.format("%02x", Integer.parseInt(yyyyMMddHHmmss.substring(6,8))).toUpperCase();
        String minute = String.format("%02x", Integer.parseInt(yyyyMMddHHmmss.substring(8,10))).toUpperCase();
        String second = String.format("%02x", Integer.parseInt(yyyyMMddHHmmss.substring(10,12))).toUpperCase();

        System.out.println("year: "+year+" month: "+month+" day: "+day+" hour: "+hour+" minute: "+minute+" second: "+second);

        // The fixed suffix 17 is appended after the six time parts, so order numbers made within
        // the same second are identical.
        String orderAndSEQ = year+month+day+hour+minute+second + "17";
        System.out.println("订单号："+orderAndSEQ);
        return orderAndSEQ;
    }

    /**
     * Joins a fixed prefix, the four caller fields, a fixed 00FF, the order number and two
     * SerialUtils.random results, then returns whatever getYYParams makes of that text. No
     * argument is checked for length or hex content; each is inserted exactly as given.
     */
    public static String get31Param(String productTray, String productNumber, String motorResetState, String elevatorRisingPosition,String orderAndSEQ){
        return SerialUtils.getYYParams("FFAA0FF131" + productTray + productNumber + motorResetState + elevatorRisingPosition + "00FF" + orderAndSEQ + SerialUtils.random() +SerialUtils.random());
    }


    /**
     * Has the same layout as get34Param and differs only in the 36 after F1.
     */
    public static String get36Param(String productTray, String productNumber,String orderAndSEQ){

        return SerialUtils.getYYParams("FFEE0CF136" + productTray + productNumber + "FF"+orderAndSEQ + SerialUtils.random() +SerialUtils.random());

    }

    /**
     * Has the same layout as get36Param with 34 in that position, and appends two random values.
     */
    public static String get34Param(String productTray, String productNumber,String orderAndSEQ){

        return SerialUtils.getYYParams("FFEE0CF134" + productTray + productNumber + "FF"+orderAndSEQ + SerialUtils.random() +SerialUtils.random());

    }


    /**
     * Takes the two caller fields as given and ends with FF07 and one random value.
     */
    public static String getF80xParam(String controlsStr, String OpenOrClose){
        return SerialUtils.getYYParams("FFAA04F8" + controlsStr + OpenOrClose + "FF07" + SerialUtils.random());
    }

    /**
     * Has the same shape as getF80xParam with the fields fixed to 0400, but it ends with FF66
     * instead of FF07.
     */
    public static String resettingPlatform(){
        return SerialUtils.getYYParams("FFAA04F80400" + "FF" + "66" + SerialUtils.random());
    }

    /**
     * Fully fixed apart from the single SerialUtils.random value appended before getYYParams.
     */
    public static String getDevicesInfoParam(){
        return SerialUtils.getYYParams("FFAA" + "0107" + "07" + SerialUtils.random());
    }

    /**
     * A non-static inner class that holds only compile-time String constants. Its keys can
     * therefore be read as Config.SpKey.name without creating any instance of Config or SpKey.
     */
    public class SpKey {

        /**
         * 重启标记
         */
        public static final String sp_abnormal_Restart = "sp_abnormal_Restart";//"非正常"重启标记

        public static final String sp_pwd = "sp_pwd";

        public static final String sp_expireDate = "sp_expireDate";

        public static final String sp_sport = "sp_sport";

        public static final String sp_paritys = "sp_paritys";
        public static final String sp_stopbits = "sp_stopbits";
        public static final String sp_databits = "sp_databits";
        public static final String sp_equipment = "sp_equipment";
        public static final String sp_flowcons = "sp_flowcons";

        public static final String sp_isPaying = "sp_isPaying";

        //重启标记
        public static final String sp_normal_Restart = "sp_normal_Restart";//"正常"重启标记

        public static final String sp_vmcUpdate_retryCount = "sp_vmcUpdate_retryCount";

        public static final String sp_navigationbar_state = "sp_navigationbar_state";

        //动画
        public static final String sp_animation = "sp_animation";
        public static final String sp_test_animation = "sp_test_animation";

        public static final String sp_remoteInstallApkKey = "sp_remoteInstallApkKey";//远程升级

        // APP第一轮播页面正常退出
        public static final String sp_test_shield_finish_act = "sp_test_shield_finish_act";

        public static final String sp_deviceId = "sp_deviceId";
        public static final String sp_product_speed = "sp_product_speed";
    }
}
