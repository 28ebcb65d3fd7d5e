/*
 * A test console for a serial port. Buttons send probe, payment, vending and device commands
 * through the SerialUtils singleton, an intent service or TestSerial. Replies come back as RxBus
 * events on the common tag and are printed with timestamps into tvResult. The static fields
 * Config.sport, Config.baudRate and the TestSerial fields are shared state that buttons and
 * dialogs change before each send. When a reply matches the VMC log key, getVmcLog opens the port
 * itself at 115200 and saves the received text to a file, which btn6 later reads back and decodes
 * line by line. RxBus registration in onCreate and unregistration in onDestroy bracket all event
 * delivery.
 */
package com.zenbedor.serialProt;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.zenbedor.serialProt.adapter.ButtonAdapter;
import com.zenbedor.serialProt.bean.EventMessage;
import com.zenbedor.serialProt.service.MyIntentService;
import com.zenbedor.serialProt.utils.CustomDialog;
import com.zenbedor.serialProt.utils.JsonUtils;
import com.zenbedor.serialProt.utils.LoadingDialog;
import com.zenbedor.serialProt.utils.PrintSerialInfo;
import com.hwangjr.rxbus.RxBus;
import com.zenbedor.serialProt.utils.SerialUtils;
import com.zenbedor.serialProt.utils.TestSerial;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tp.xmaihh.serialport.SerialHelper;
import tp.xmaihh.serialport.bean.ComBean;
import tp.xmaihh.serialport.utils.ByteUtil;

/**
 * Holds the view references plus the capture state (sb, serialHelper, lastTime) that getVmcLog
 * shares with its receive callback.
 */
public class MainActivity extends AppCompatActivity {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Of these buttons, setBtnEnabled toggles only btn3, btn4, btn5 and btn6; the probe and
     * port-switch buttons stay usable whatever the port state.
     */
    private AppCompatButton btn1, btn1_1, btn2, btn3, btn4, btn4_1, btn4_1_2, btn4_1_3, btn5, btn6;
    private LinearLayout llyMain;
    /**
     * Filled once by initMoreButtonData in onCreate. The position the button dialog reports is
     * used directly as an index into this list, so the dialog order must match the order the
     * entries were added.
     */
    private List<JSONObject> buttonList = new ArrayList<>();
    private AppCompatButton btnClean, btnStop, btnSave;
    private TextView tvResult, tvSport;
    private NestedScrollView scrollView;
    /**
     * A StringBuffer because the SerialHelper receive callback appends to it while posted
     * main-thread runnables read it. getVmcLog empties it at the start of each capture.
     */
    private StringBuffer sb = new StringBuffer();
    private LoadingDialog loadingDialog;
    /**
     * Used only for the VMC log capture. It is closed before being replaced and again in
     * onDestroy.
     */
    private SerialHelper serialHelper;
    /**
     * Time in milliseconds of the last UI refresh during a capture; it is not reset between
     * captures.
     */
    private long lastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. The subscriber below writes to tvResult,
        // tvSport and loadingDialog, all of which are assigned later in this method.
        RxBus.get().register(this);
        setContentView(R.layout.activity_main);

        // Shown by btn1, btn1_1, btn5 and btn6. It is dismissed by the BUS_INIT_SPORT event, by
        // getVmcLog's first refresh or open failure, or by btn6's onSuccess.
        loadingDialog = new LoadingDialog(this);

        btn1 = findViewById(R.id.btn1);
        btn1_1 = findViewById(R.id.btn1_1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn4_1 = findViewById(R.id.btn4_1);
        btn4_1_2 = findViewById(R.id.btn4_1_2);
        btn4_1_3 = findViewById(R.id.btn4_1_3);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        llyMain = findViewById(R.id.main);

        // 按钮数据
        initMoreButtonData();

        // The disk cache entry lasts 600 seconds (60 * 10). While it exists the layout is shown
        // directly. Otherwise the layout is hidden until the dialog input, trimmed, equals the
        // fixed value; input that does not match leaves the layout hidden.
        if (TextUtils.isEmpty(CacheDiskStaticUtils.getString(Config.SpKey.sp_pwd))) {
            llyMain.setVisibility(View.GONE);
            CustomDialog.showPwdTipDialog(MainActivity.this, title -> {
                if (TextUtils.equals(title.trim(), "123654")) {
                    llyMain.setVisibility(View.VISIBLE);
                    SPUtils.getInstance().put(Config.SpKey.sp_pwd, "123654");
                    CacheDiskStaticUtils.put(Config.SpKey.sp_pwd, "123654", 60 * 10);
                }
            });
        }

        // Both callbacks are empty, so the outcome is ignored and the file reads and writes below
        // run whether or not the permission is granted.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();

        tvSport = findViewById(R.id.tvSport);
        tvResult = findViewById(R.id.tvResult);
        btnClean = findViewById(R.id.btnClean);
        btnStop = findViewById(R.id.btnStop);
        btnSave = findViewById(R.id.btnSave);
        scrollView = findViewById(R.id.scrollView);
        // A port saved in SharedPreferences overrides the default in Config.sport. With no port at
        // all, the test buttons start disabled.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(Config.SpKey.sp_sport))) {
            Config.sport = SPUtils.getInstance().getString(Config.SpKey.sp_sport);
        }
        if (TextUtils.isEmpty(Config.sport)) {
            setBtnEnabled(false);
        } else {
            // This label always shows the 9600 constant, whereas the bus handler later shows the
            // current Config.baudRate.
            tvSport.setText("串口正常：" + Config.sport + "、 " + Config.baudRate_9600);
        }

        // All these views are debounced at 500 ms as one group, and a single lambda dispatches on
        // which view was clicked.
        ClickUtils.applyGlobalDebouncing(new View[]{
                        btn1, btn1_1, btn2, btn3, btn4, btn4_1, btn4_1_2, btn4_1_3, btn5, btn6,
                        btnClean, btnStop, btnSave},
                500, v -> {
                    // The port is closed first so the service's probe can open it. The probe's
                    // result returns as a BUS_INIT_SPORT event, which dismisses the loading
                    // dialog.
                    if (v == btn1) {
                        loadingDialog.show();
                        SerialUtils.getInstance().close();
                        MyIntentService.startActionProbe(this, "", "");
                    } else if (v == btn1_1) {
                        loadingDialog.show();
                        SerialUtils.getInstance().close();
                        MyIntentService.startActionProbeYY(this, "", "");
                    } else if (v == btn2) {
                        SerialUtils.getInstance().close();
                        ActivityUtils.startActivity(new Intent(MainActivity.this, SerialTestActivity.class));
                    } else if (v == btn3) {
                        // btn3 only clears the queue and stops polling; unlike btn4 it leaves the
                        // port open before starting the payment test.
                        SerialUtils.getInstance().clear();
                        SerialUtils.getInstance().stopPolling();
                        if (!TextUtils.isEmpty(tvResult.getText())) {
                            // The separator is added only when the log already has text, so a
                            // fresh log does not start with a divider.
                            setResult("\n\n------------------------------click------------------------------");
                        }
                        new TestSerial().testPay();
                    } else if (v == btn4) {
                        SerialUtils.getInstance().close();
                        if (!TextUtils.isEmpty(tvResult.getText())) {
                            setResult("\n\n------------------------------click------------------------------");
                        }
                        new TestSerial().processingSerialParams();
                    } else if (v == btn4_1) {
                        // Switches the global port and baud rate before closing, so the next open
                        // inside processingYYB1SerialParams uses ttyS4 at 57600.
                        Config.sport = Config.sport_ttyS4;
                        Config.baudRate = Config.baudRate_57600;
                        SerialUtils.getInstance().close();
                        if (!TextUtils.isEmpty(tvResult.getText())) {
                            setResult("\n\n------------------------------click------------------------------");
                        }
                        new TestSerial().processingYYB1SerialParams();
                    } else if (v == btn4_1_2) {
                        // Sends with whatever Config.sport and Config.baudRate are current,
                        // without closing the port first.
                        new TestSerial().processingYYB2SerialParams();
                    } else if (v == btn4_1_3) {
                        // Each entry sets the global port and baud rate and closes the port, so
                        // the next send reopens with them. The entry's text, compared against the
                        // string resources, then selects the frame to send.
                        CustomDialog.showButtonDialog(MainActivity.this, buttonList, new ButtonAdapter.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int position) {
                                try {
                                    JSONObject jsonObject = buttonList.get(position);
                                    String text = JsonUtils.getString(jsonObject, Config.list_item_text);
                                    String sport = JsonUtils.getString(jsonObject, Config.list_item_serial_sport);
                                    Integer baudRate = JsonUtils.getInt(jsonObject, Config.list_item_serial_baudRate);
                                    Config.sport = sport;
                                    Config.baudRate = baudRate;
                                    SerialUtils.getInstance().close();
                                    setResult("发送串口：" + Config.sport + "、" + Config.baudRate);
                                    // This first check stands on its own, apart from the chain
                                    // below. For example, item_text_2 falls through to
                                    // getF80xParam("03", "01").
                                    if (TextUtils.equals(getString(R.string.item_text_9), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getDevicesInfoParam());//设备信息
                                    }
                                    if (TextUtils.equals(getString(R.string.item_text_10), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getDevicesInfoParam());//设备信息
                                    } else if (TextUtils.equals(getString(R.string.item_text_1), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("15", "00"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_2), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("03", "01"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_3), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("03", "00"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_11), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("03", "01"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_12), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("03", "00"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_4), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("02", "01"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_5), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("02", "00"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_6), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("00", "01"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_7), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("00", "01"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_8), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.getF80xParam("00", "02"));
                                    } else if (TextUtils.equals(getString(R.string.item_text_13), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.resettingPlatform());//复位平台
                                    } else if (TextUtils.equals(getString(R.string.item_text_14), text)) {
                                        SerialUtils.getInstance().sendOnceHex(Config.resettingPlatform());//复位平台
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else if (v == btn5) {
                        // Closes the port, starts task polling, then queues the clear command
                        // followed by the VMC log request. The reply to the log request triggers
                        // getVmcLog from the bus handler.
                        loadingDialog.show();
                        SerialUtils.getInstance().close();
                        SerialUtils.getInstance().startTaskPolling();
                        SerialUtils.getInstance().sendHex(SerialUtils.getParams(Config.serial_clear_key));
                        SerialUtils.getInstance().sendHex(SerialUtils.getParams(Config.serial_vmc_log_key));
                    } else if (v == btn6) {
                        loadingDialog.show();
                        // Reads the file that btnSave or getVmcLog wrote, decodes it off the main
                        // thread and shows the result in onSuccess. The 200 ms sleep runs before
                        // the read.
                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                            @Override
                            public String doInBackground() throws Throwable {
                                // The base folder is the external storage root if that path is
                                // non-empty, otherwise the app's external cache path, plus
                                // Config.TestContent. The same base is built again at the other
                                // file accesses in this class.
                                String testContentPath = (TextUtils.isEmpty(PathUtils.getExternalStoragePath()) ? PathUtils.getExternalAppCachePath() :
                                        PathUtils.getExternalStoragePath()) + Config.TestContent;
                                //文件路径
                                File textFile = new File(testContentPath, Config.TestContentText);
                                Thread.sleep(200);
                                List<String> strings = FileIOUtils.readFile2List(textFile.getPath());
                                if (strings == null || strings.isEmpty()) {
                                    return "";
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < strings.size(); i++) {
                                    String hex = strings.get(i);
                                    try {
                                        // Only lines with ">", "VMC" and either Receive or Send
                                        // are decoded: lines containing Send go through
                                        // PrintSerialInfo.receive, the others through sendText.
                                        // For example, "10:00 VMC Send>AA 01" splits into "10:00
                                        // VMC Send" and "AA 01", and "AA01" is decoded; anything
                                        // after a second ">" is dropped.
                                        if (!TextUtils.isEmpty(hex) && hex.contains(">") && hex.contains("VMC") && (hex.contains("Receive") || hex.contains("Send"))) {
                                            String[] split = hex.split(">");
                                            String hex1 = split[1].replaceAll(" ", "");
                                            if (hex.contains("Send")) {
                                                hex1 = PrintSerialInfo.receive(hex1);
                                            } else {
                                                hex1 = PrintSerialInfo.sendText(hex1);
                                            }
                                            Log.i("测试 " + i, split[0] + "、" + hex1);
                                            stringBuilder.append(split[0] + ">" + hex1 + "\n");
                                        } else {
                                            stringBuilder.append(hex + "\n");
                                            Log.i("测试 " + i, hex);
                                        }
                                    } catch (Exception e) {
                                        stringBuilder.append(hex + "\n");
                                        Log.i("测试异常", e.getMessage());
                                        Log.i("测试异常Hex：", hex);
                                        e.printStackTrace();
                                    }
                                }
                                // A missing or empty file has already returned an empty string,
                                // which onSuccess turns into a toast instead of clearing the view.
                                return stringBuilder.toString();
                            }

                            @Override
                            public void onSuccess(String result) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                if (tvResult != null) {
                                    if (TextUtils.isEmpty(result)) {
                                        ToastUtils.showShort("请先获取VMC日志");
                                    } else {
                                        tvResult.setText(result);
                                    }
                                }

                                //文件路径
                                String testContentPath = (TextUtils.isEmpty(PathUtils.getExternalStoragePath()) ? PathUtils.getExternalAppCachePath() :
                                        PathUtils.getExternalStoragePath()) + Config.TestContent;
                                // After the result is shown, the Config.TestLogTemp file in the
                                // same folder is deleted.
                                File logTempFile = new File(testContentPath, Config.TestLogTemp);
                                FileUtils.delete(logTempFile);
                            }
                        });

                    } else if (v == btnClean) {
                        tvResult.setText("");
                    } else if (v == btnStop) {
                        // Stops the polling started by btn5 but does not close the port.
                        SerialUtils.getInstance().stopPolling();
                        setResult("\n\n------------------------------停止轮询------------------------------");
                    } else if (v == btnSave) {
                        // Nothing is written when the log is empty. The text is read again on the
                        // I/O thread and goes to the same file that btn6 reads.
                        if (!TextUtils.isEmpty(tvResult.getText().toString())) {
                            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                                @Override
                                public String doInBackground() throws Throwable {
                                    String testContentPath = (TextUtils.isEmpty(PathUtils.getExternalStoragePath()) ? PathUtils.getExternalAppCachePath() :
                                            PathUtils.getExternalStoragePath()) + Config.TestContent;
                                    //文件路径
                                    File textFile = new File(testContentPath, Config.TestContentText);
                                    FileUtils.createOrExistsFile(textFile);
                                    FileIOUtils.writeFileFromString(textFile, tvResult.getText().toString());
                                    return textFile.getPath();
                                }

                                @Override
                                public void onSuccess(String result) {
                                    ToastUtils.showLong("保存路径：" + result);
                                }
                            });
                        }

                    }
                });

        // The dialog is prefilled with the saved port, or Config.sport when none is saved. Only
        // SharedPreferences changes here; Config.sport picks up the new value at the next
        // BUS_INIT_SPORT event or the next onCreate.
        btn1.setOnLongClickListener(v -> {
            CustomDialog.saveTipDialog(MainActivity.this, content -> {
                SPUtils.getInstance().put(Config.SpKey.sp_sport, content.trim());
                setResult("\n修改串口为：" + content.trim() + "、 " + Config.baudRate_9600);
            }, SPUtils.getInstance().getString(Config.SpKey.sp_sport, Config.sport));
            return true;
        });
        // Same as btn1's long press, except that the confirmation line names 57600 instead of
        // 9600.
        btn1_1.setOnLongClickListener(v -> {
            CustomDialog.saveTipDialog(MainActivity.this, content -> {
                SPUtils.getInstance().put(Config.SpKey.sp_sport, content.trim());
                setResult("\n修改串口为：" + content.trim() + "、 " + Config.baudRate_57600);
            }, SPUtils.getInstance().getString(Config.SpKey.sp_sport, Config.sport));
            return true;
        });
        btn3.setOnLongClickListener(v -> {
            // A field overwrites its TestSerial static only when it is non-empty, so a blank field
            // keeps the previous value. The values are read by the TestSerial test methods on
            // later clicks.
            CustomDialog.showInputDialog(MainActivity.this, (payType, aisleNo, goodsNumber) -> {
                if (!TextUtils.isEmpty(payType)) {
                    TestSerial.payType = payType;
                }
                if (!TextUtils.isEmpty(aisleNo)) {
                    TestSerial.aisleNo = aisleNo;
                }
                if (!TextUtils.isEmpty(goodsNumber)) {
                    TestSerial.goodsNumber = goodsNumber;
                }
                setResult("\n       支付类型（01 现金 、 02 非现金）：" + TestSerial.payType + "\n       货道：" + TestSerial.aisleNo + "" +
                    "\n       数量：" + TestSerial.goodsNumber );
            });
            return true;
        });
          // Same dialog and rules as btn3's long press, so both buttons edit the same TestSerial
          // statics.
          btn4.setOnLongClickListener(v -> {
            CustomDialog.showInputDialog(MainActivity.this, (payType, aisleNo, goodsNumber) -> {
                if (!TextUtils.isEmpty(payType)) {
                    TestSerial.payType = payType;
                }
                if (!TextUtils.isEmpty(aisleNo)) {
                    TestSerial.aisleNo = aisleNo;
                }
                if (!TextUtils.isEmpty(goodsNumber)) {
                    TestSerial.goodsNumber = goodsNumber;
                }
                setResult("\n       支付类型（01 现金 、 02 非现金）：" + TestSerial.payType + "\n       货道：" + TestSerial.aisleNo + "" +
                    "\n       数量：" + TestSerial.goodsNumber );
            });
            return true;
        });
        btn4_1.setOnLongClickListener(v -> {
            // Sets the aisle parameter and row/column values read by the YY test methods, again
            // skipping blank fields.
            CustomDialog.showYYInputDialog(MainActivity.this, (aisleParam, x, y) -> {
                if (!TextUtils.isEmpty(aisleParam)) {
                    TestSerial.aisleParam = aisleParam;
                }
                if (!TextUtils.isEmpty(x)) {
                    TestSerial.x = x;
                }
                if (!TextUtils.isEmpty(y)) {
                    TestSerial.y = y;
                }
                setResult("\n       货道参数（01弹簧货道， 06侧推）：" + TestSerial.aisleParam + "\n       行货道：" + TestSerial.x + "" +
                    "\n       列货道：" + TestSerial.y);
            });
            return true;
        });
    }

    /**
     * All 14 entries share type_1 and 57600 and differ only in ttyS4 or ttyS10. The order of these
     * calls is the dialog order and must stay aligned with buttonList indexes; it does not follow
     * the resource numbering.
     */
    private void initMoreButtonData() {
        String sportS4Temp = Config.sport_ttyS4;
        String sportS10Temp = Config.sport_ttyS10;
        Integer baudRateTemp = Config.baudRate_57600;
        addItemObj(getString(R.string.item_text_9), Config.type_1, sportS4Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_10), Config.type_1, sportS10Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_1), Config.type_1, sportS10Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_2), Config.type_1, sportS10Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_11), Config.type_1, sportS4Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_12), Config.type_1, sportS4Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_3), Config.type_1, sportS10Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_4), Config.type_1, sportS10Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_5), Config.type_1, sportS10Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_6), Config.type_1, sportS4Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_7), Config.type_1, sportS10Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_8), Config.type_1, sportS10Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_13), Config.type_1, sportS4Temp, baudRateTemp);
        addItemObj(getString(R.string.item_text_14), Config.type_1, sportS10Temp, baudRateTemp);
    }

    /**
     * A JSON failure is only printed, and the object is still added, so the list keeps one entry
     * per call even if an entry is partly filled.
     */
    private void addItemObj(String text, String type, String sport, Integer baudRate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Config.list_item_text, text);
            jsonObject.put(Config.list_item_type, type);
            jsonObject.put(Config.list_item_serial_sport, sport);
            jsonObject.put(Config.list_item_serial_baudRate, baudRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        buttonList.add(jsonObject);
    }

    /**
     * Appends one line of the form "HH:mm:ss:SSS：result", e.g. "09:05:03:120：<---：…". It touches
     * views, so it must run on the main thread. The scroll is posted so it runs after the new text
     * is laid out.
     */
    public void setResult(String result) {
        tvResult.setText(tvResult.getText() + TimeUtils.getNowString(TimeUtils.getSafeDateFormat("HH:mm:ss:SSS")) + "：" + result + "\n");
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));//滚动
    }


    /**
     * Single subscriber for the common tag; it dispatches on the event's action string.
     */
    @Subscribe(tags = {@Tag(Config.BUS_COMMON_KEY)})
    public void BUS_SERIAL_KEY(EventMessage objEventMessage) {
        if (TextUtils.equals(objEventMessage.getAction(), Config.BUS_INIT_SPORT)) {
            // The SerialUtils singleton is reset before the result is shown, so later calls build
            // a fresh instance.
            SerialUtils.getInstance().setSerialUtilsNull();
            SerialUtils.getInstance().clear();
            String value = (String) objEventMessage.getObject(Config.VALUE);
            setResult(value);
            // Only the open-failed and port-OK messages re-read the port. An empty saved port
            // clears Config.sport and disables the test buttons; otherwise they are enabled and
            // the label shows the current baud rate.
            if (value.contains("打开失败") || // 打开串口失败
                    value.contains("串口正常")) { // 打开串口正常
                if (!TextUtils.isEmpty(SPUtils.getInstance().getString(Config.SpKey.sp_sport))) {
                    Config.sport = SPUtils.getInstance().getString(Config.SpKey.sp_sport);
                } else {
                    Config.sport = "";
                }
                if (TextUtils.isEmpty(Config.sport)) {
                    setBtnEnabled(false);
                    tvSport.setText("");
                } else {
                    setBtnEnabled(true);
                    tvSport.setText("串口正常：" + Config.sport + "、 " + Config.baudRate);
                }
            }
            // Dismissed for every init message, whether or not it matched the two texts above.
            loadingDialog.dismiss();
        } else if (TextUtils.equals(objEventMessage.getAction(), Config.BUS_SERIAL_ACTION_KEY)) {
            String hex = (String) objEventMessage.getObject(Config.BUS_SERIAL_HEX_KEY);
            // Received frames are decoded for display and marked with an incoming arrow.
            hex = PrintSerialInfo.receive(hex);
            setResult("<---：          " + hex);

            // When the frame's key equals the VMC log request parameters, the port is handed over
            // to the direct capture in getVmcLog.
            if (TextUtils.equals((CharSequence) objEventMessage.getObject(Config.KEY), SerialUtils.getParams(Config.serial_vmc_log_key))) {
                getVmcLog();
            }
        } else if (TextUtils.equals(objEventMessage.getAction(), Config.BUS_SERIAL_SEND_KEY)) {
            String hex = (String) objEventMessage.getObject(Config.VALUE);
            // Outgoing frames are decoded with sendText and logged without the incoming arrow.
            hex = PrintSerialInfo.sendText(hex);
            setResult(hex);
        }
    }

    /**
     * Takes the port away from SerialUtils and reads it directly at 115200 through its own
     * SerialHelper, collecting everything received into sb until "successfully" arrives.
     */
    private void getVmcLog() {
        System.out.println("vmc日志：");
        // Emptying the buffer first means the end-word search and the saved file cover only this
        // capture.
        sb.setLength(0);
        //关闭串口
        SerialUtils.getInstance().close();
        if (serialHelper != null) {
            serialHelper.close();
        }

        //开始监听串口数据
        serialHelper = new SerialHelper(Config.sport, Config.baudRate_115200) {
            @Override
            protected void onDataReceived(ComBean comBean) {
                // 从comBean拿出要的数据
                String receivedString = ByteUtil.ByteArrToHex(comBean.bRec);
                // Converting to hex and back yields the received bytes, which are then decoded as
                // UTF-8 text.
                String str = new String(ByteUtil.HexToByteArr(receivedString), StandardCharsets.UTF_8);
                sb.append(str);
                long currentTime = System.currentTimeMillis();
                // Refreshes the view at most once per 50 ms. With lastTime at 1000, a chunk at
                // 1060 refreshes, one at 1090 is only appended, and one at 1120 refreshes again.
                if (currentTime - lastTime > 50) {
                    lastTime = currentTime;
                    ThreadUtils.getMainHandler().post(() -> {
                        loadingDialog.dismiss();
                        if (tvResult != null) {
                            tvResult.setText(sb.toString());
                        }
                    });
                }
                // Looked for in sb from where this chunk could have completed the word, so a word
                // split across two reads also ends the capture. Then the full buffer is shown,
                // saved to text.txt and the helper is closed.
                if (sb.indexOf("successfully", Math.max(0, sb.length() - str.length() - "successfully".length() + 1)) >= 0) {
                    ThreadUtils.getMainHandler().post(() -> {
                        try {
                            if (tvResult != null) {
                                tvResult.setText(sb.toString());
                            }
                            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                                @Override
                                public String doInBackground() throws Throwable {
                                    String testContentPath = (TextUtils.isEmpty(PathUtils.getExternalStoragePath()) ? PathUtils.getExternalAppCachePath() :
                                            PathUtils.getExternalStoragePath()) + Config.TestContent;
                                    //文件路径
                                    File textFile = new File(testContentPath, Config.TestContentText);
                                    FileUtils.createOrExistsFile(textFile);
                                    // tvResult was set to the full buffer in this same runnable
                                    // before the task was queued, so the file gets the complete
                                    // capture.
                                    FileIOUtils.writeFileFromString(textFile, tvResult.getText().toString());
                                    return textFile.getPath();
                                }

                                @Override
                                public void onSuccess(String result) {
                                    ToastUtils.showLong("保存路径：" + result);
                                }
                            });
                            // Closing here ends the capture once the end word has been seen; data
                            // sent after it is not collected.
                            serialHelper.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        };

        // A port that cannot be opened is reported in the log instead of escaping the bus
        // callback that triggered the capture.
        try {
            serialHelper.open();
        } catch (IOException e) {
            e.printStackTrace();
            // Dismisses the dialog left open by btn5 so the screen does not stay blocked when the
            // open fails.
            loadingDialog.dismiss();
            setResult("打开失败， 请重试或请检查线路是否正常或串口被占用");
        }

    }

    /**
     * Only the buttons that need an open port are toggled.
     */
    private void setBtnEnabled(boolean bol) {
        btn3.setEnabled(bol);
        btn4.setEnabled(bol);
        btn5.setEnabled(bol);
        btn6.setEnabled(bol);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops new events from reaching the views while the capture helper is
        // closed.
        RxBus.get().unregister(this);
        if (serialHelper != null) {
            serialHelper.close();
        }
        super.onDestroy();
    }
}
