package com.zenbedor.serialProt.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedor.serialProt.R;
import com.zenbedor.serialProt.adapter.ButtonAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's input and pick dialogs. Every field is handed to the callback exactly as typed, so a
 * blank field arrives as "" and the caller decides what that means. Cancel closes without a
 * callback.
 */
public class CustomDialog {

    /**
     * Password prompt of the main screen. It has no cancel button and cannot be closed by back or
     * an outside touch; it closes on confirm whatever was typed: the caller checks the text.
     */
    public static void showPwdTipDialog(Context context, OnInputConfirmListener listener) {
        showInput(context, R.layout.dialog_input4, texts -> listener.onConfirm(texts[0]), R.id.etInput);
    }

    public static void saveTipDialog(Context context, OnInputConfirmListener listener) {
        saveTipDialog(context, listener, null);
    }

    /**
     * One text field (a record title, or the serial port), prefilled with text when it is not
     * empty.
     */
    public static void saveTipDialog(Context context, OnInputConfirmListener listener, String text) {
        EditText etTitle = showInput(context, R.layout.dialog_input, texts -> listener.onConfirm(texts[0]), R.id.etTitle)[0];
        if (!TextUtils.isEmpty(text)) {
            etTitle.setText(text);
            etTitle.setSelection(text.length());
        }
    }

    /**
     * Pay type, aisle and count for the payment and ship tests.
     */
    public static void showInputDialog(Context context, OnThreeInputConfirmListener listener) {
        showInput(context, R.layout.dialog_input2, texts -> listener.onConfirm(texts[0], texts[1], texts[2]),
                R.id.etPayType, R.id.etAisleNo, R.id.etGoodsNumber);
    }

    /**
     * Aisle parameter and x / y position for the YY ship command.
     */
    public static void showYYInputDialog(Context context, OnThreeInputConfirmListener listener) {
        showInput(context, R.layout.dialog_yy_input, texts -> listener.onConfirm(texts[0], texts[1], texts[2]),
                R.id.etAisleParam, R.id.etX, R.id.etY);
    }

    /**
     * Data bits, parity, stop bits and flow control of the debugging screen.
     */
    public static void showInputDialog2(Context context, OnFourInputConfirmListener listener) {
        showInput(context, R.layout.dialog_input3, texts -> listener.onConfirm(texts[0], texts[1], texts[2], texts[3]),
                R.id.etDatabits, R.id.etParitys, R.id.etStopbits, R.id.etFlowcons);
    }

    /**
     * Lists the saved record titles; picking one closes the list and reports that title.
     */
    public static void showDialog(Context context, ArrayList<String> titles, OnInputConfirmListener listener) {
        String[] items = titles.toArray(new String[0]);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("历史记录")
                .setItems(items, (d, which) -> {
                    d.dismiss();
                    listener.onConfirm(items[which]);
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    /**
     * One button per JSON object through ButtonAdapter. The dialog stays open after a click so
     * several commands can be sent in a row.
     */
    public static void showButtonDialog(Context context, List<JSONObject> buttonList, ButtonAdapter.OnButtonClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ButtonAdapter(buttonList, listener));
        show(context, view);
    }

    /**
     * Shows the layout's fields; confirm closes the dialog and hands on their texts in the given
     * order. A layout without btnCancel cannot be closed otherwise.
     */
    private static EditText[] showInput(Context context, int layout, OnTextsConfirmListener listener, int... fieldIds) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        Dialog dialog = show(context, view);
        EditText[] fields = new EditText[fieldIds.length];
        for (int i = 0; i < fieldIds.length; i++) {
            fields[i] = view.findViewById(fieldIds[i]);
        }
        View btnCancel = view.findViewById(R.id.btnCancel);
        if (btnCancel == null) {
            dialog.setCancelable(false);
        } else {
            btnCancel.setOnClickListener(v -> dialog.dismiss());
        }
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            String[] texts = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                texts[i] = fields[i].getText().toString();
            }
            listener.onConfirm(texts);
        });
        return fields;
    }

    /**
     * Shows the view in a dialog at the full screen width, since the default dialog width
     * squeezes the fields.
     */
    private static Dialog show(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public interface OnInputConfirmListener {
        void onConfirm(String text);
    }

    public interface OnThreeInputConfirmListener {
        void onConfirm(String first, String second, String third);
    }

    public interface OnFourInputConfirmListener {
        void onConfirm(String databits, String paritys, String stopbits, String flowcons);
    }

    private interface OnTextsConfirmListener {
        void onConfirm(String[] texts);
    }
}
