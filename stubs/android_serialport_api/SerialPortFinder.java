// Stand-in for the serial port library's port finder, which no registry here serves: lists the
// tty* entries of the device folder (system property serialport.dev, default /dev) as /dev/<name>.
package android_serialport_api;

import java.io.File;
import java.util.Arrays;

public class SerialPortFinder {

    public static File deviceFolder() {
        return new File(System.getProperty("serialport.dev", "/dev"));
    }

    public String[] getAllDevicesPath() {
        String[] names = deviceFolder().list((dir, name) -> name.startsWith("tty"));
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++) {
            names[i] = "/dev/" + names[i];
        }
        return names;
    }
}
