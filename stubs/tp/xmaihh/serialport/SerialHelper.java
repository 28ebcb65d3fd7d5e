// Stand-in for the serial port library's helper, whose native code no registry here serves: it
// opens /dev/<name> from the device folder (system property serialport.dev, default /dev), sets
// the line with stty, and hands every chunk read to onDataReceived until close().
package tp.xmaihh.serialport;

import android_serialport_api.SerialPortFinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import tp.xmaihh.serialport.bean.ComBean;
import tp.xmaihh.serialport.utils.ByteUtil;

public abstract class SerialHelper {
    private static final String[] PARITIES = {"-parenb", "parenb parodd -cmspar", "parenb -parodd -cmspar",
            "parenb -parodd cmspar", "parenb parodd cmspar"};
    private static final String[] FLOW_CONTROLS = {"-crtscts -ixon -ixoff", "crtscts -ixon -ixoff", "-crtscts ixon ixoff"};

    private String port;
    private int baudRate;
    private int dataBits = 8, parity = 0, stopBits = 1, flowCon = 0;
    private FileInputStream input;
    private FileOutputStream output;
    private volatile boolean open;

    public SerialHelper(String port, int baudRate) {
        this.port = port;
        this.baudRate = baudRate;
    }

    protected abstract void onDataReceived(ComBean comBean);

    public void open() throws IOException {
        File device = new File(SerialPortFinder.deviceFolder(), new File(port).getName());
        String line = "stty -F " + device + " raw -echo " + baudRate + " cs" + dataBits + " " + PARITIES[parity]
                + (stopBits == 2 ? " cstopb " : " -cstopb ") + FLOW_CONTROLS[flowCon];
        input = new FileInputStream(device);
        output = new FileOutputStream(device);
        // A pseudo-terminal keeps 8 data bits and no parity whatever is asked: stty then sets
        // the rest and reports failure, and the port stays open.
        try {
            Runtime.getRuntime().exec(line.split(" ")).waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        open = true;
        Thread reader = new Thread(this::read, "SerialHelper " + port);
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        FileInputStream in = input;
        byte[] buffer = new byte[1024];
        try {
            while (open) {
                int available = in.available();
                if (available == 0) {
                    Thread.sleep(20);
                    continue;
                }
                int size = in.read(buffer, 0, Math.min(available, buffer.length));
                if (size > 0 && open) {
                    byte[] chunk = new byte[size];
                    System.arraycopy(buffer, 0, chunk, 0, size);
                    onDataReceived(new ComBean(chunk));
                }
            }
        } catch (IOException | InterruptedException e) {
            open = false;
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    public void close() {
        open = false;
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void sendHex(String hex) {
        FileOutputStream out = output;
        if (!open || out == null) {
            return;
        }
        try {
            out.write(ByteUtil.HexToByteArr(hex));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setBaudRate(String baudRate) {
        this.baudRate = Integer.parseInt(baudRate);
    }

    public int getDataBits() {
        return dataBits;
    }

    public int getParity() {
        return parity;
    }

    public int getStopBits() {
        return stopBits;
    }

    public int getFlowCon() {
        return flowCon;
    }

    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    public void setFlowCon(int flowCon) {
        this.flowCon = flowCon;
    }
}
