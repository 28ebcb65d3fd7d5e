/*
 * An Android screen for sending hex commands to a serial port and logging the replies. The port
 * spinner picks a device path and the baud spinner picks a rate. Frame settings come from shared
 * preferences, or from a saved record, and go into one SerialHelper. The command rows live in a
 * shared list of JSON objects. A tap on a row sends its hex, and received bytes are appended to a
 * timestamped log. The rows and the settings in use can be saved as a titled record in the DAO and
 * loaded back later. Any change of port, baud or settings closes the port, so the new values take
 * effect on the next open.
 */
package com.zenbedor.serialProt;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import android_serialport_api.SerialPortFinder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zenbedor.serialProt.adapter.ListAdapter;
import com.zenbedor.serialProt.adapter.SpAdapter;
import com.zenbedor.serialProt.bean.SerialRecordsBean;
import com.zenbedor.serialProt.bean.db.SerialRecordsBeanDao;
import com.zenbedor.serialProt.utils.CustomDialog;
import com.zenbedor.serialProt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tp.xmaihh.serialport.SerialHelper;
import tp.xmaihh.serialport.bean.ComBean;
import tp.xmaihh.serialport.utils.ByteUtil;

/**
 * Some click handlers and spinner callbacks use datas, adapter and serialHelper, which are
 * assigned late in onCreate. They rely on those callbacks arriving only after onCreate has
 * returned.
 */
public class SerialTestActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * The port spinner shows these paths in order, so a spinner position indexes straight into
     * this array.
     */
    final String[] ports = new SerialPortFinder().getAllDevicesPath();
    /**
     * Each entry is passed to setBaudRate as the string it holds. The spinner position selects the
     * entry, so the order must stay in step with the hard-coded default position in initView.
     */
    final String[] baudRates = {"0", "50", "75", "110", "134", "150", "200", "300", "600", "1200", "1800", "2400", "4800", "9600", "19200", "38400", "57600", "115200", "230400", "460800", "500000", "576000", "921600", "1000000", "1152000", "1500000", "2000000", "2500000", "3000000", "3500000", "4000000", "CUSTOM"};
    final String[] databits = {"8", "7", "6", "5"};
    final String[] paritys = {"NONE", "ODD", "EVEN", "SPACE", "MARK"};
    final String[] stopbits = {"1", "2"};
    final String[] flowcons = {"NONE", "RTS/CTS", "XON/XOFF"};
    /**
     * The rows shown by ListAdapter. Each object has an "input" key holding the hex text. Saving
     * serialises this same list, and loading replaces its contents in place, so the adapter keeps
     * its reference.
     */
    private ArrayList<JSONObject> datas;
    private Button btnAdd, btnSave, btnRecord, btnClean;
    private Button btnOpen, btnSetting;
    private Spinner spSerial, spbaudrate;
    private SerialHelper serialHelper;
    private TextView tvResult;
    private NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serial_test);
        recyclerView = findViewById(R.id.rv);
        btnOpen = findViewById(R.id.btnOpen);
        btnAdd = findViewById(R.id.btnAdd);
        btnSave = findViewById(R.id.btnSave);
        btnRecord = findViewById(R.id.btnRecord);
        btnClean = findViewById(R.id.btnClean);
        btnSetting = findViewById(R.id.btnSetting);
        spSerial = findViewById(R.id.sp_serial);
        spbaudrate = findViewById(R.id.sp_baudrate);
        tvResult = findViewById(R.id.tvResult);
        scrollView = findViewById(R.id.scrollView);
        // initView only sets adapters and listeners here. The spinners' selection callbacks, which
        // touch serialHelper, run later.
        initView();

        // One shared handler serves all six buttons. Repeated clicks within 600 ms are dropped, so
        // a double tap cannot open the port twice or insert two rows.
        ClickUtils.applyGlobalDebouncing(new View[]{btnOpen, btnSetting, btnAdd, btnSave, btnRecord, btnClean}, 600, (v) -> {
            try {
                if (v == btnOpen) {
                    // The Open button is disabled once open() returns. If open() throws, the outer
                    // catch shows the message and the button stays enabled.
                    serialHelper.open();
                    setOpenEnable(false);
                } else if (v == btnSetting) {
                    CustomDialog.showInputDialog2(this, (databits, paritys, stopbits, flowcons) -> {
                        try {
                            // The port is closed first, because the helper's settings only take
                            // effect on the next open. Re-enabling Open lets the user reopen with
                            // them.
                            serialHelper.close();
                            setOpenEnable(true);
                            // An empty field removes the key, so the getInt default below applies.
                            // For example, databits "7" with an empty parity stores 7 and drops
                            // parity, and the helper then gets data bits 7 and parity 0.
                            if (TextUtils.isEmpty(databits)) {
                                SPUtils.getInstance().remove(Config.SpKey.sp_databits);
                            } else {
                                SPUtils.getInstance().put(Config.SpKey.sp_databits, Integer.parseInt(databits));
                            }
                            if (TextUtils.isEmpty(paritys)) {
                                SPUtils.getInstance().remove(Config.SpKey.sp_paritys);
                            } else {
                                SPUtils.getInstance().put(Config.SpKey.sp_paritys, Integer.parseInt(paritys));
                            }
                            if (TextUtils.isEmpty(stopbits)) {
                                SPUtils.getInstance().remove(Config.SpKey.sp_stopbits);
                            } else {
                                SPUtils.getInstance().put(Config.SpKey.sp_stopbits, Integer.parseInt(stopbits));
                            }
                            if (TextUtils.isEmpty(flowcons)) {
                                SPUtils.getInstance().remove(Config.SpKey.sp_flowcons);
                            } else {
                                SPUtils.getInstance().put(Config.SpKey.sp_flowcons, Integer.parseInt(flowcons));
                            }
                            // These defaults must match the ones in onCreate.
                            serialHelper.setDataBits(SPUtils.getInstance().getInt(Config.SpKey.sp_databits, 8));
                            serialHelper.setParity(SPUtils.getInstance().getInt(Config.SpKey.sp_paritys, 0));
                            serialHelper.setStopBits(SPUtils.getInstance().getInt(Config.SpKey.sp_stopbits, 1));
                            serialHelper.setFlowCon(SPUtils.getInstance().getInt(Config.SpKey.sp_flowcons, 0));
                        } catch (Exception e) {
                            // A non-numeric field throws at its parseInt. Keys written before it
                            // stay changed, but the setters below are skipped, so the helper keeps
                            // its previous values.
                            ToastUtils.showShort("请设置数字， 并且0 开始");
                            e.printStackTrace();
                        }
                    });
                } else if (v == btnAdd) {
                    // A new row starts with an empty "input" and is appended last. That is why the
                    // insert notification uses size - 1.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("input", "");
                    datas.add(jsonObject);
                    adapter.notifyItemInserted(datas.size() - 1);
                } else if (v == btnClean) {
                    tvResult.setText("");
                } else if (v == btnSave) {
                    CustomDialog.saveTipDialog(this, title -> {
                        // Titles act as a unique key. A save goes ahead only when no stored record
                        // already has this exact title.
                        List<SerialRecordsBean> list = App.getDaoInstant().getSerialRecordsBeanDao().queryBuilder()
                                .where(SerialRecordsBeanDao.Properties.Title.eq(title))
                                .list();
                        if (list.isEmpty()) {
                            SerialRecordsBean serialRecordsBean = new SerialRecordsBean();
                            serialRecordsBean.setTitle(title);
                            // The record's content is the JSON array text of every row, in list
                            // order.
                            JSONArray jsonArray = convertToJSONArray(datas);
                            Log.i("写入：", jsonArray.toString());
                            serialRecordsBean.setContent(jsonArray.toString());
                            // The saved settings are the helper's, so a loaded record's settings
                            // are saved as they are in use, not the preferences.
                            serialRecordsBean.setDatabits(serialHelper.getDataBits());
                            serialRecordsBean.setParitys(serialHelper.getParity());
                            serialRecordsBean.setStopbits(serialHelper.getStopBits());
                            serialRecordsBean.setFlowcons(serialHelper.getFlowCon());
                            App.getDaoInstant().getSerialRecordsBeanDao().insert(serialRecordsBean);
                        } else {
                            ToastUtils.showShort("标题已存在");
                        }
                    });
                } else if (v == btnRecord) {
                    // All records are loaded only to list their titles. The chosen record is then
                    // fetched again by title.
                    List<SerialRecordsBean> serialRecordsBeans = App.getDaoInstant().getSerialRecordsBeanDao().loadAll();

                    ArrayList<String> titles = new ArrayList<>();

                    for (int i = 0; i < serialRecordsBeans.size(); i++) {
                        SerialRecordsBean serialRecordsBean = serialRecordsBeans.get(i);
                        titles.add(serialRecordsBean.getTitle());
                    }
                    if (!titles.isEmpty()) {
                        Log.i("数量：", String.valueOf(titles.size()));
                        CustomDialog.showDialog(this, titles, title -> {
                            // Loading a record changes the frame settings, so the port is closed
                            // and must be reopened.
                            serialHelper.close();
                            setOpenEnable(true);
                            List<SerialRecordsBean> list = App.getDaoInstant().getSerialRecordsBeanDao().queryBuilder()
                                    .where(SerialRecordsBeanDao.Properties.Title.eq(title))
                                    .list();
                            // If several records share the title, the first match wins.
                            if (!list.isEmpty()) {
                                SerialRecordsBean serialRecordsBean = list.get(0);
                                try {
                                    String content = serialRecordsBean.getContent();
                                    // Content that is not a JSON array throws here, before datas
                                    // is cleared, so the current rows stay and the message is
                                    // shown.
                                    JSONArray jsonArray = new JSONArray(content);
                                    datas.clear();
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                                        Log.i("填入：", jsonObject.toString());
                                        datas.add(jsonObject);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // The record's settings go only to the helper and are not
                                    // written to preferences. Reopening the screen therefore
                                    // returns to the preference values.
                                    serialHelper.setDataBits(serialRecordsBean.getDatabits());
                                    serialHelper.setParity(serialRecordsBean.getParitys());
                                    serialHelper.setStopBits(serialRecordsBean.getStopbits());
                                    serialHelper.setFlowCon(serialRecordsBean.getFlowcons());
                                    ToastUtils.showShort("设置成功");
                                } catch (Exception e) {
                                    ToastUtils.showShort(e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ToastUtils.showShort("暂无历史记录");
                    }
                }
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
                e.printStackTrace();
            }
        });

        // datas must exist before ListAdapter is built on it.
        initData();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The row click reads that row's "input" at click time, so edits made through the adapter
        // are what gets sent. A missing key throws a JSONException, which is caught and logged.
        adapter = new ListAdapter(datas, position -> {
            try {
                String input = datas.get(position).getString("input");
                if (serialHelper.isOpen()) {
                    // The outgoing line is logged before sendHex, so it appears in the log even if
                    // sending fails.
                    setResult("====> " + input);
                    serialHelper.sendHex(input);
                } else {
                    ToastUtils.showShort("请先打开串口");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        recyclerView.setAdapter(adapter);

        // The port path and baud rate set here are replaced by the spinners' selection callbacks
        // once they run.
        serialHelper = new SerialHelper("dev/ttyS1", Config.baudRate_9600) {
            @Override
            protected void onDataReceived(ComBean comBean) {
                // The log view is only changed on the UI thread, so the received bytes are posted
                // there as a hex string.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult("<====        " + ByteUtil.ByteArrToHex(comBean.bRec));
                    }
                });
            }
        };
        // The defaults 8, 0, 1 and 0 apply whenever a key has never been set or was removed by the
        // settings dialog.
        serialHelper.setDataBits(SPUtils.getInstance().getInt(Config.SpKey.sp_databits, 8));
        serialHelper.setParity(SPUtils.getInstance().getInt(Config.SpKey.sp_paritys, 0));
        serialHelper.setStopBits(SPUtils.getInstance().getInt(Config.SpKey.sp_stopbits, 1));
        serialHelper.setFlowCon(SPUtils.getInstance().getInt(Config.SpKey.sp_flowcons, 0));
    }

    /**
     * Both spinners close the port and re-enable Open on every selection. A changed port or baud
     * rate is therefore used only after the next open.
     */
    private void initView() {
        SpAdapter spAdapter = new SpAdapter(this);
        spAdapter.setDatas(ports);
        spSerial.setAdapter(spAdapter);
        spSerial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                serialHelper.close();
                // Position indexes ports directly, because spAdapter was filled from that same
                // array.
                serialHelper.setPort(ports[position]);
                setOpenEnable(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        SpAdapter spAdapter2 = new SpAdapter(this);
        spAdapter2.setDatas(baudRates);
        spbaudrate.setAdapter(spAdapter2);
        // Position 13 selects 9600 (see baudRates).
        spbaudrate.setSelection(13);
        spbaudrate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The baud string goes to the helper unchanged. For position 13 that is "9600".
                serialHelper.close();
                serialHelper.setBaudRate(baudRates[position]);
                setOpenEnable(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Each call appends a line such as "12:04:05:123：====> FF..." to the existing text, then
     * scrolls to the bottom so the newest line is visible.
     */
    public void setResult(String result) {
        tvResult.setText(tvResult.getText() + TimeUtils.getNowString(TimeUtils.getSafeDateFormat("HH:mm:ss:SSS")) + "：" + result + "\n");
        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
    }

    /**
     * false marks the port as open and blocks a second open. true offers Open again after a close.
     */
    public void setOpenEnable(boolean enable) {
        btnOpen.setEnabled(enable);
        btnOpen.setText(enable ? "打开" : "已打开");
    }


    /**
     * Seeds the list with one sample command row, so a fresh screen has something to send.
     */
    private void initData() {
        datas = new ArrayList<>();
        try {
            setJsonObj("FF0055A201FFF7");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setJsonObj(String hex) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("input", hex);
        datas.add(jsonObject);
    }

    /**
     * Puts the same objects into a new array, keeping their order. An empty list gives "[]".
     */
    public static JSONArray convertToJSONArray(ArrayList<JSONObject> jsonObjectList) {
        JSONArray jsonArray = new JSONArray();
        for (JSONObject jsonObject : jsonObjectList) {
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Closes the port when the screen is destroyed, so the device is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        serialHelper.close();
    }
}
