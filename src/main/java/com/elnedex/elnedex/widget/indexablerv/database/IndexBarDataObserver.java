/*
 * A single no-op change callback for subclasses to override.
 */
package com.elnedex.elnedex.widget.indexablerv.database;

public class IndexBarDataObserver {
    public void onChanged() {
    }

}
