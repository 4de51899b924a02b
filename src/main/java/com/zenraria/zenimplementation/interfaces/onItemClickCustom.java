/*
 * Callback contract for list item clicks: view, position and the item's object.
 */
package com.zenraria.zenimplementation.interfaces;

import android.view.View;

public interface onItemClickCustom {
    public void onItemClickListCustom(View view, int pos, Object object);
}
