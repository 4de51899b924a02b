/*
 * Callback contract that passes a clicked view, its position and its bound item.
 */
package com.zenraria.zenimplementation.interfaces;

import android.view.View;

public interface onClickAdapterItem {
    public void onClick(View view, int pos, Object object);
}
