package com.zenbedor.serialProt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.serialProt.R;

/**
 * Spinner adapter showing one text row per string. BaseAdapter uses the same view for the
 * drop-down list.
 */
public class SpAdapter extends BaseAdapter {

    private final Context context;
    /** Held by reference; null until setDatas is called, which shows no rows. */
    private String[] datas;

    public SpAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(String[] datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's root is the TextView itself, so a recycled view is reused as-is.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_serial, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.textView);
        textView.setText(datas[position]);
        return convertView;
    }
}
