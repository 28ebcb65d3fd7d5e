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
     * Password prompt of the main screen. It cannot be closed by back or an outside touch, and
     * closes on confirm whatever was typed: the caller checks the text.
     */
    public static void showPwdTipDialog(Context context, OnInputConfirmListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input4, null);
        Dialog dialog = createDialog(context, view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        EditText etInput = view.findViewById(R.id.etInput);
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(textOf(etInput));
            }
        });
        show(dialog);
    }

    public static void saveTipDialog(Context context, OnInputConfirmListener listener) {
        saveTipDialog(context, listener, null);
    }

    /**
     * One text field (a record title, or the serial port), prefilled with text when it is not
     * empty.
     */
    public static void saveTipDialog(Context context, OnInputConfirmListener listener, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        Dialog dialog = createDialog(context, view);
        EditText etTitle = view.findViewById(R.id.etTitle);
        if (!TextUtils.isEmpty(text)) {
            etTitle.setText(text);
            etTitle.setSelection(text.length());
        }
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(textOf(etTitle));
            }
        });
        show(dialog);
    }

    /**
     * Pay type, aisle and count for the payment and ship tests.
     */
    public static void showInputDialog(Context context, OnThreeInputConfirmListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input2, null);
        Dialog dialog = createDialog(context, view);
        EditText etPayType = view.findViewById(R.id.etPayType);
        EditText etAisleNo = view.findViewById(R.id.etAisleNo);
        EditText etGoodsNumber = view.findViewById(R.id.etGoodsNumber);
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(textOf(etPayType), textOf(etAisleNo), textOf(etGoodsNumber));
            }
        });
        show(dialog);
    }

    /**
     * Aisle parameter and x / y position for the YY ship command.
     */
    public static void showYYInputDialog(Context context, OnThreeInputConfirmListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_yy_input, null);
        Dialog dialog = createDialog(context, view);
        EditText etAisleParam = view.findViewById(R.id.etAisleParam);
        EditText etX = view.findViewById(R.id.etX);
        EditText etY = view.findViewById(R.id.etY);
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(textOf(etAisleParam), textOf(etX), textOf(etY));
            }
        });
        show(dialog);
    }

    /**
     * Data bits, parity, stop bits and flow control of the debugging screen.
     */
    public static void showInputDialog2(Context context, OnFourInputConfirmListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input3, null);
        Dialog dialog = createDialog(context, view);
        EditText etDatabits = view.findViewById(R.id.etDatabits);
        EditText etParitys = view.findViewById(R.id.etParitys);
        EditText etStopbits = view.findViewById(R.id.etStopbits);
        EditText etFlowcons = view.findViewById(R.id.etFlowcons);
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(textOf(etDatabits), textOf(etParitys), textOf(etStopbits), textOf(etFlowcons));
            }
        });
        show(dialog);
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
                    if (listener != null) {
                        listener.onConfirm(items[which]);
                    }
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
        Dialog dialog = createDialog(context, view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ButtonAdapter(buttonList, listener));
        show(dialog);
    }

    private static Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Shows the dialog at the full screen width, since the default dialog width squeezes the
     * fields.
     */
    private static void show(Dialog dialog) {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static String textOf(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString();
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
}
