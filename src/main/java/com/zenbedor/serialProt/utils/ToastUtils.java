/*
 * Thin static wrappers over the blankj ToastUtils. showShort(int) first resolves a string resource
 * through the application's resources, and showTextToast behaves exactly like showShort(String).
 */
package com.zenbedor.serialProt.utils;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {

    public static void showTextToast(String str){
        showShort(str);
    }

    public static void showShort(String str) {
        com.blankj.utilcode.util.ToastUtils.showShort(str);
    }

    public static void showShort(int index) {
        com.blankj.utilcode.util.ToastUtils.showShort(Utils.getApp().getResources().getString(index));
    }

    public static void showLong(String str) {
        com.blankj.utilcode.util.ToastUtils.showLong(str);
    }

    public static void cancel() {
        com.blankj.utilcode.util.ToastUtils.cancel();
    }

}
