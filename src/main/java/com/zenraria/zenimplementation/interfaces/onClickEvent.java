/*
 * Callback contract that passes a single clicked calendar task model to its listener.
 */
package com.zenraria.zenimplementation.interfaces;

import com.zenraria.zenimplementation.responses.model_tasks_calender_view;

public interface onClickEvent {
    public void onClickEvent(model_tasks_calender_view model_tasks_calender_view);
}
