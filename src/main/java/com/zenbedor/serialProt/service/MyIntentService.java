/*
 * Searches the device's serial ports for the one a connected board answers on, running on the
 * IntentService worker thread, with two variants chosen by the intent action. Each variant goes
 * through the paths that contain "/dev/ttyS". For each one it opens the port on an IO thread,
 * sends a query once the open has finished, waits 800 ms and closes the port. The port's
 * onDataReceived callback checks the reply, sets a success field shared with the worker, and saves
 * the port in Config and under SPUtils key sp_sport. After a further 2 s wait the worker reads
 * that field, and an EventMessage with action Config.BUS_INIT_SPORT goes out on RxBus under
 * Config.BUS_COMMON_KEY to report success or failure.
 */
package com.zenbedor.serialProt.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import android_serialport_api.SerialPortFinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.zenbedor.serialProt.Config;
import com.zenbedor.serialProt.bean.EventMessage;
import com.hwangjr.rxbus.RxBus;
import com.zenbedor.serialProt.utils.SerialUtils;
import com.zenbedor.serialProt.utils.ToastUtils;

import java.util.ArrayList;

import tp.xmaihh.serialport.SerialHelper;
import tp.xmaihh.serialport.bean.ComBean;
import tp.xmaihh.serialport.utils.ByteUtil;

/**
 * 自定义的IntentService。
 * <p>
 * 可以启动它，它会在一个工作线程中处理传递给它的Intent请求，请求会一个接一个的排队执行；
 * 此服务在处理完所有的队列中的请求后会停止。
 */
public class MyIntentService extends IntentService {
    // action
    private static final String ACTION_PROBE = "com.ruiye.jd.service.action.serial";
    /**
     * This action runs handleActionProbeYY, which probes at Config.baudRate_57600 instead of
     * Config.baudRate_9600.
     */
    private static final String ACTION_PROBE_YY = "com.ruiye.jd.service.action.BAZ";
    // 参数
    private static final String EXTRA_PARAM1 = "com.ruiye.jd.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.ruiye.jd.service.extra.PARAM2";

    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * 启动IntentService，仅通过传递的Intent参数来初始化服务。
     */
    public static void startActionProbe(Context context, String param1, String param2) {
        // Builds an explicit intent. IntentService queues each started intent and handles them one
        // at a time on its worker thread, so two probes never run at the same time.
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_PROBE);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    public static void startActionProbeYY(Context context, String param1, String param2) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_PROBE_YY);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    // 重写onHandleIntent这个方法，会自动开启工作线程,当任务完成之后会停止服务。
    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unrecognised action does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROBE.equals(action)) {
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                // Both handlers get false, so each run starts with its success flag reset.
                handleActionProbe(false,param2);
            } else if (ACTION_PROBE_YY.equals(action)) {
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);

                handleActionProbeYY(false,param2);
            }
        }
    }

    /**
     * Written by the receive callbacks of the helpers being probed and read by the worker thread
     * after its sleeps.
     */
    boolean isSelectedSportSuccess = false;
    private void handleActionProbe(Boolean isSelectedSportSuccess, String param2) {
        this.isSelectedSportSuccess = isSelectedSportSuccess;
        // Every helper probed so far goes into this list, so that a later success or the failure
        // branch can close any that are still open.
        ArrayList<SerialHelper> serialPortList = new ArrayList<>();
        LogUtils.i("进入服务：isSelectedSportSuccess："+ this.isSelectedSportSuccess);

        SerialPortFinder serialPortFinder = new SerialPortFinder();
        String[] allDevicesPath = serialPortFinder.getAllDevicesPath();
        for (int i = 0 ; i < allDevicesPath.length; i++){
            String sport = allDevicesPath[i];
            if (sport.contains("/dev/ttyS")){
                // Once an earlier port has replied, the rest are skipped. The flag is set by a
                // callback, so a reply that comes during a port's 800 ms wait stops the loop at
                // the next ttyS path.
                if (this.isSelectedSportSuccess){
                    break;
                }

                LogUtils.i("准备打开："+sport);
                // The anonymous subclass captures sport, so the callback knows which port answered
                // and at which baud rate.
                SerialHelper serialHelper = new SerialHelper(sport, Config.baudRate_9600) {
                    @Override
                    protected void onDataReceived(ComBean comBean) {
                        // The whole received chunk, as hex, must equal the fixed string exactly. A
                        // reply that arrives in pieces or carries extra bytes does not match.
                        if (TextUtils.equals(ByteUtil.ByteArrToHex(comBean.bRec),"FF00AAA201014E")){
                            MyIntentService.this.isSelectedSportSuccess = true;
                            // Records the port and baud rate in Config and saves the port under
                            // sp_sport for later runs.
                            Config.sport = sport;
                            Config.baudRate = Config.baudRate_9600;
                            SPUtils.getInstance().put(Config.SpKey.sp_sport,Config.sport);
                            LogUtils.i("串口正常："+sport+"、 "+ Config.baudRate_9600);


                            // Posted to the main handler so that the toast and the RxBus
                            // subscribers run on the main thread, whichever thread delivered the
                            // reply.
                            ThreadUtils.getMainHandler().post(() -> {
                                ToastUtils.showLong("串口正常："+sport+"、 "+ Config.baudRate_9600);
                                EventMessage eventMessage = new EventMessage();
                                eventMessage.setAction(Config.BUS_INIT_SPORT);
                                eventMessage.putObject(Config.VALUE,"串口正常："+sport+"、 "+ Config.baudRate_9600);
                                RxBus.get().post(Config.BUS_COMMON_KEY, eventMessage);
                            });

                            // Closes the helpers already probed. The helper that just replied is
                            // added to the list only after its wait, and it is closed by the
                            // worker straight after that.
                            for (int i = 0; i < serialPortList.size(); i++) {
                                if (serialPortList.get(i) != null && serialPortList.get(i).isOpen()) {
                                    serialPortList.get(i).close();
                                }
                            }
                        }
                    }
                };

                try {
                    // open() runs on an IO pool thread, and the query is sent from onSuccess only
                    // after open() returns without throwing. If it throws, nothing is sent and the
                    // port cannot reply.
                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                        @Override
                        public String doInBackground() throws Throwable {
                            serialHelper.open();
                            return "";
                        }

                        @Override
                        public void onSuccess(String result) {
                            LogUtils.i("准备发送："+SerialUtils.getParams(Config.serial_clear_key));
                            serialHelper.sendHex(SerialUtils.getParams(Config.serial_clear_key));
                        }
                    });
                    // This is the reply window. The try catches only what scheduling, adding and
                    // closing throw here, because open() runs on another thread.
                    SystemClock.sleep(800);
                    serialPortList.add(serialHelper);
                    // The port is closed whether or not it replied, so a reply that comes later is
                    // not seen.
                    serialHelper.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // The extra 2 s gives replies still in flight time to set the flag before it is checked.
        SystemClock.sleep(2000);
        if (!this.isSelectedSportSuccess){

            LogUtils.i("请检查线路是否正常， 无可用串口或串口被占用");
            ToastUtils.showLong("请检查线路是否正常， 无可用串口或串口被占用");
            // On failure the saved port key is removed, so an earlier result is not kept.
            SPUtils.getInstance().remove(Config.SpKey.sp_sport);
            // Closes any helpers still open on an IO thread, then reports the failure on the bus
            // from onSuccess.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    for (int i = 0; i < serialPortList.size(); i++) {
                        SerialHelper serialHelper = serialPortList.get(i);
                        if (serialHelper.isOpen()){
                            serialHelper.close();
                        }
                    }
                    return null;
                }
                @Override
                public void onSuccess(String result) {
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.setAction(Config.BUS_INIT_SPORT);
                    eventMessage.putObject(Config.VALUE,"打开失败， 请重试或请检查线路是否正常或串口被占用");
                    RxBus.get().post(Config.BUS_COMMON_KEY, eventMessage);
                }
            });
        }else {
            LogUtils.i("串口正常");
        }
    }



    /**
     * These fields belong to the 57600-baud variant. serialList collects every port that replied,
     * so more than one can be reported.
     */
    boolean isSelectedSportSuccess2 = false;
    private ArrayList<String> serialList = new ArrayList<>();
    private void handleActionProbeYY(Boolean isSelectedSportSuccess2, String param2) {
        // The list is a field on the service instance, which can handle several queued intents, so
        // it is emptied at the start of each run.
        serialList.clear();
        this.isSelectedSportSuccess2 = isSelectedSportSuccess2;
        ArrayList<SerialHelper> serialPortList = new ArrayList<>();
        LogUtils.i("示例售货机 串口检测 进入服务：isSelectedSportSuccess2："+ this.isSelectedSportSuccess2);

        SerialPortFinder serialPortFinder = new SerialPortFinder();
        String[] allDevicesPath = serialPortFinder.getAllDevicesPath();
        for (int i = 0 ; i < allDevicesPath.length; i++){
            String sport = allDevicesPath[i];
            // Unlike the first variant there is no early break, so every ttyS path is probed and
            // every responding board can be found.
            if (sport.contains("/dev/ttyS")){

                LogUtils.i("准备打开："+sport);
                SerialHelper serialHelper = new SerialHelper(sport, Config.baudRate_57600) {
                    @Override
                    protected void onDataReceived(ComBean comBean) {

                        LogUtils.i("串口回调："+ByteUtil.ByteArrToHex(comBean.bRec));
                        String data = ByteUtil.ByteArrToHex(comBean.bRec);
                        // Here contains is used rather than equals, so the reply may have other
                        // bytes around this sequence.
                        if (data.contains("FFEE05F80001")){
                            MyIntentService.this.isSelectedSportSuccess2 = true;
                            MyIntentService.this.serialList.add(sport);
                            // When more than one port replies, Config.sport and sp_sport end up
                            // with the port whose callback ran last. For example, replies from
                            // ttyS4 and then ttyS10 leave ttyS10 saved.
                            Config.sport = sport;
                            SPUtils.getInstance().put(Config.SpKey.sp_sport,Config.sport);
                            LogUtils.i("串口正常："+sport + "、 "+ Config.baudRate_57600);
                        }

                    }
                };

                try {
                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                        @Override
                        public String doInBackground() throws Throwable {
                            serialHelper.open();
                            return "";
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The query comes from Config.getF80xParam with the arguments "00" and
                            // "01".
                            String yyParams = Config.getF80xParam("00", "01");
                            LogUtils.i("准备发送："+yyParams );
                            serialHelper.sendHex(yyParams);
                        }
                    });
                    SystemClock.sleep(800);
                    serialPortList.add(serialHelper);
                    serialHelper.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        SystemClock.sleep(2000);
        if (!this.isSelectedSportSuccess2){

            LogUtils.i("请检查线路是否正常， 无可用串口或串口被占用");
            ToastUtils.showLong("请检查线路是否正常， 无可用串口或串口被占用");
            SPUtils.getInstance().remove(Config.SpKey.sp_sport);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    for (int i = 0; i < serialPortList.size(); i++) {
                        SerialHelper serialHelper = serialPortList.get(i);
                        if (serialHelper.isOpen()){
                            serialHelper.close();
                        }
                    }
                    return null;
                }
                @Override
                public void onSuccess(String result) {
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.setAction(Config.BUS_INIT_SPORT);
                    eventMessage.putObject(Config.VALUE,"打开失败， 请重试或请检查线路是否正常或串口被占用");
                    RxBus.get().post(Config.BUS_COMMON_KEY, eventMessage);
                }
            });
        }else {
            LogUtils.i("串口正常");
            // The 57600 baud rate is stored only here, after the whole scan has succeeded, while
            // the first variant stores its rate inside the callback.
            Config.baudRate = Config.baudRate_57600;
            ThreadUtils.getMainHandler().post(() ->{
                //多个串口显示提示
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < serialList.size(); i++) {
                    // Joins the ports with "、" and adds nothing after the last one. For example,
                    // [ttyS4, ttyS10] becomes "ttyS4、ttyS10".
                    sb.append(serialList.get(i) + (i == serialList.size() - 1 ? "" : "、"));
                }
                EventMessage eventMessage = new EventMessage();
                eventMessage.setAction(Config.BUS_INIT_SPORT);
                // With more than one responding port the bus message carries a longer wiring note
                // followed by the port list. With one port it carries the port and baud rate, the
                // same text as the toast.
                if (serialList.size() > 1) {
                    ToastUtils.showLong("存在多个，串口正常："+sb.toString() + "、 "+ Config.baudRate_57600);
                    eventMessage.putObject(Config.VALUE,"(双柜的话 面对售货机 左手边的柜子：ttyS4， 右边的柜子：ttyS10)\n" +
                            "注：保温门， 取货门都使用ttyS10(右柜)\n" +
                            "左柜的红外传感器（货道， 传送带）;右柜的红外传感器（货道， 传送带， 取货仓）\n" +
                            "串口正常：\n"+sb.toString());
                } else {
                    ToastUtils.showLong("串口正常："+sb.toString() + "、 "+ Config.baudRate_57600);
                    eventMessage.putObject(Config.VALUE,"串口正常："+sb.toString() + "、 "+ Config.baudRate_57600);
                }
                RxBus.get().post(Config.BUS_COMMON_KEY, eventMessage);
            });

        }
    }
}
