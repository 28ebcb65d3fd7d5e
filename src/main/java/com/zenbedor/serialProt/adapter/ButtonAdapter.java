/*
 * Shows a list of JSON objects in a RecyclerView as one button per item, labelled with the string
 * stored under Config.list_item_text. Each tap is passed back as the holder's adapter position
 * through the listener given to the constructor, and the caller maps that position to an item in
 * its own list. The list is kept by reference, not copied, so a caller that changes it has to
 * notify the adapter.
 */
package com.zenbedor.serialProt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.JsonUtils;
import com.zenbedor.serialProt.Config;
import com.zenbedor.serialProt.R;

import java.util.List;

import org.json.JSONObject;

public class ButtonAdapter extends RecyclerView.Adapter<ButtonAdapter.ButtonViewHolder> {

    private final List<JSONObject> buttonList;
    public final OnButtonClickListener onButtonClickListener;

    public ButtonAdapter(List<JSONObject> buttonList, OnButtonClickListener onButtonClickListener) {
        this.buttonList = buttonList;
        this.onButtonClickListener = onButtonClickListener;
    }


    @NonNull
    @Override
    public ButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_button, parent, false);
        return new ButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonViewHolder holder, int position) {

        // Any exception while reading the item or its text is printed and dropped. The button then
        // keeps whatever text its recycled view last showed.
        try {
            JSONObject jsonObject = buttonList.get(position);
            holder.button.setText(JsonUtils.getString(jsonObject, Config.list_item_text));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return buttonList.size();
    }

    /**
     * This is a non-static inner class so that its click handler can reach the adapter's
     * onButtonClickListener.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        Button button;

        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.item_button);

            // The position is read when the click happens, not captured at bind time, so it
            // follows later inserts and removals. It can be RecyclerView.NO_POSITION (-1) if the
            // item was removed just before the tap.
            button.setOnClickListener(v -> onButtonClickListener.onButtonClick(getAdapterPosition()));
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(int position);
    }
}
