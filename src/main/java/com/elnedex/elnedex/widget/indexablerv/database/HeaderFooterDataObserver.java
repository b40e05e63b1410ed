/*
 * Empty generic callbacks for header or footer adds, removes and changes, overridden as needed.
 */
package com.elnedex.elnedex.widget.indexablerv.database;

public class HeaderFooterDataObserver<T> {

    public void onAdd(boolean isHeader, T entity, T newEntity) {
    }

    public void onRemove(boolean isHeader, T entity) {
    }

    public void onChanged() {
    }

}
