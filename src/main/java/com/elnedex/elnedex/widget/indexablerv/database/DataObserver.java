/*
 * No-op callback hooks; subclasses override only the events they handle.
 */
package com.elnedex.elnedex.widget.indexablerv.database;

public class DataObserver {

    public void onInited() {
    }

    public void onChanged() {
    }

    public void onSetListener(int position) {
    }

}
