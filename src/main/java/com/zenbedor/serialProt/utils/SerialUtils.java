package com.zenbedor.serialProt.utils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.hwangjr.rxbus.RxBus;
import com.zenbedor.serialProt.Config;
import com.zenbedor.serialProt.bean.EventMessage;
import com.zenbedor.serialProt.bean.SerialBean;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;

import tp.xmaihh.serialport.SerialHelper;
import tp.xmaihh.serialport.bean.ComBean;
import tp.xmaihh.serialport.utils.ByteUtil;

/**
 * The main screen's command queue on Config.sport at Config.baudRate. Polling writes the head of
 * the queue again every POLLING_INTERVAL ms until a reply arrives, then moves on to the next frame.
 * Every frame written and received is posted on bus_common_key from the main thread.
 */
public class SerialUtils {
    private static final long POLLING_INTERVAL = 500;
    private static SerialUtils serialUtils;

    private final LinkedList<SerialBean> queue = new LinkedList<>();
    /**
     * The queued frame last written and not yet answered; guarded by queue.
     */
    private SerialBean waiting;
    private SerialHelper serialHelper;
    private Thread pollingThread;

    public static synchronized SerialUtils getInstance() {
        if (serialUtils == null) {
            serialUtils = new SerialUtils();
        }
        return serialUtils;
    }

    /**
     * Closes this instance; the next getInstance() makes a fresh one.
     */
    public void setSerialUtilsNull() {
        close();
        synchronized (SerialUtils.class) {
            if (serialUtils == this) {
                serialUtils = null;
            }
        }
    }

    public void sendHex(String hex) {
        sendHex(hex, hex);
    }

    public void sendHex(String hex, String key) {
        SerialBean serialBean = new SerialBean();
        serialBean.setHexStr(hex);
        serialBean.setKey(key);
        synchronized (queue) {
            queue.add(serialBean);
            queue.notifyAll();
        }
    }

    /**
     * Writes one frame now, outside the queue.
     */
    public void sendOnceHex(String hex) {
        write(hex);
    }

    public synchronized void startTaskPolling() {
        if (pollingThread == null) {
            pollingThread = new Thread(this::poll, "SerialUtils polling");
            pollingThread.setDaemon(true);
            pollingThread.start();
        }
    }

    public synchronized void stopPolling() {
        if (pollingThread != null) {
            pollingThread.interrupt();
            pollingThread = null;
        }
    }

    public void clear() {
        synchronized (queue) {
            queue.clear();
            waiting = null;
        }
    }

    /**
     * Stops polling and releases the port, so that another user can open it.
     */
    public synchronized void close() {
        stopPolling();
        if (serialHelper != null) {
            serialHelper.close();
            serialHelper = null;
        }
    }

    private void poll() {
        Thread self = Thread.currentThread();
        try {
            while (pollingThread == self) {
                SerialBean head;
                synchronized (queue) {
                    head = queue.peek();
                    waiting = head;
                }
                if (head != null) {
                    write(head.getHexStr());
                }
                synchronized (queue) {
                    // A reply or a new frame wakes this early.
                    if (waiting == head) {
                        queue.wait(POLLING_INTERVAL);
                    }
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    private synchronized void write(String hex) {
        if (serialHelper == null || !serialHelper.isOpen()) {
            serialHelper = new SerialHelper(Config.sport, Config.baudRate) {
                @Override
                protected void onDataReceived(ComBean comBean) {
                    received(ByteUtil.ByteArrToHex(comBean.bRec));
                }
            };
            try {
                serialHelper.open();
            } catch (IOException e) {
                LogUtils.e("串口打开失败：" + Config.sport, e);
                serialHelper = null;
                return;
            }
        }
        serialHelper.sendHex(hex);
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction(Config.BUS_SERIAL_SEND_KEY);
        eventMessage.putObject(Config.VALUE, "--->：" + hex);
        post(eventMessage);
    }

    private void received(String hex) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction(Config.BUS_SERIAL_ACTION_KEY);
        eventMessage.putObject(Config.BUS_SERIAL_HEX_KEY, hex);
        synchronized (queue) {
            if (waiting != null) {
                eventMessage.putObject(Config.KEY, waiting.getKey());
                queue.remove(waiting);
                waiting = null;
                queue.notifyAll();
            }
        }
        post(eventMessage);
    }

    private static void post(EventMessage eventMessage) {
        ThreadUtils.getMainHandler().post(() -> RxBus.get().post(Config.BUS_COMMON_KEY, eventMessage));
    }

    /**
     * Appends the check byte: the low byte of the sum of every byte after the two header bytes.
     */
    public static String getParams(String hex) {
        byte[] bytes = ByteUtil.HexToByteArr(hex);
        int sum = 0;
        for (int i = 2; i < bytes.length; i++) {
            sum += bytes[i] & 0xFF;
        }
        return hex + String.format("%02X", sum & 0xFF);
    }

    /**
     * The YY frames take the same check byte.
     */
    public static String getYYParams(String hex) {
        return getParams(hex);
    }

    private static final Random RANDOM = new Random();

    public static String random() {
        return String.format("%02X", RANDOM.nextInt(256));
    }

    /**
     * Eight binary digits per byte, leading zeros kept: "05" gives "00000101".
     */
    public static String hexToBinary(String hex) {
        StringBuilder binary = new StringBuilder();
        for (byte b : ByteUtil.HexToByteArr(hex)) {
            binary.append(String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0'));
        }
        return binary.toString();
    }
}
