/*
 * Single-method callback that receives the int position of a clicked item.
 */
package com.zenbedor.serialProt;

public interface OnItemClickListener {
    void onItemClick(int position);
}
