// Stand-in for the serial port library's received-data holder: the bytes of one read.
package tp.xmaihh.serialport.bean;

public class ComBean {
    public byte[] bRec;

    public ComBean(byte[] bRec) {
        this.bRec = bRec;
    }
}
