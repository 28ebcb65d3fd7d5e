/*
 * A mutable holder that pairs a hex string with a key and a one-time flag. toString prints only
 * hexStr and key and leaves out isOnce.
 */
package com.zenbedor.serialProt.bean;

public class SerialBean {

    private String hexStr;
    private String key;

    private boolean isOnce;

    public boolean isOnce() {
        return isOnce;
    }

    public void setOnce(boolean once) {
        isOnce = once;
    }

    public String getHexStr() {
        return hexStr;
    }

    public void setHexStr(String hexStr) {
        this.hexStr = hexStr;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "SerialBean{" +
                "hexStr='" + hexStr + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
