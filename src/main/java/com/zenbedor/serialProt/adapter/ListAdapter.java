package com.zenbedor.serialProt.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedor.serialProt.OnItemClickListener;
import com.zenbedor.serialProt.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows one editable command row per JSON object, prefilled from its "input" key. What the user
 * types is written back to that key; the row's send button reports the adapter position.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {

    /**
     * Held by reference, not copied: the caller adds, clears and reads these objects and notifies
     * the adapter itself.
     */
    private final List<JSONObject> datas;
    private final OnItemClickListener onItemClickListener;

    public ListAdapter(List<JSONObject> datas, OnItemClickListener onItemClickListener) {
        this.datas = datas;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        // The watcher is muted while the text is set, so a recycled row never writes the new
        // text into its old object (or the old text into the new one).
        holder.binding = true;
        try {
            holder.etInput.setText(datas.get(position).optString("input"));
        } finally {
            holder.binding = false;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Kept as an inner class so the watcher and click handler can reach the adapter's list and
     * listener.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        EditText etInput;
        Button btnSend;
        /** True while onBindViewHolder sets the text. */
        boolean binding;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            etInput = itemView.findViewById(R.id.etInput);
            btnSend = itemView.findViewById(R.id.btnSend);

            // One watcher per holder; it looks up the holder's current position on each change,
            // so it always writes to the object this row shows now.
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = getAdapterPosition();
                    if (binding || position == RecyclerView.NO_POSITION || position >= datas.size()) {
                        return;
                    }
                    try {
                        datas.get(position).put("input", s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // As in ButtonAdapter, NO_POSITION (-1) is passed on unchanged.
            btnSend.setOnClickListener(v -> onItemClickListener.onItemClick(getAdapterPosition()));
        }
    }
}
