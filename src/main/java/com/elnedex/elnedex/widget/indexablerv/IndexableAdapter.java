package com.elnedex.elnedex.widget.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.widget.indexablerv.database.DataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The data and the row views of an {@link IndexableLayout}: a subclass creates and binds the
 * letter title rows and the entry rows; the layout groups the entries by letter.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition the entry's position in the list given to setDatas
         * @param currentPosition  its row in the grouped list, titles counted
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface IndexCallback<T> {
        /** Called once the entries are grouped and shown, with all rows, titles included. */
        void onFinished(List<EntityWrapper<T>> datas);
    }

    private final List<DataObserver> mObservers = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private IndexCallback<T> mIndexCallback;
    private OnItemContentClickListener<T> mContentClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        setDatas(datas, null);
    }

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        mIndexCallback = callback;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        for (DataObserver observer : mObservers) {
            observer.onInited();
        }
    }

    /** Rebinds the rows; the grouping stays. */
    public void notifyDataSetChanged() {
        for (DataObserver observer : mObservers) {
            observer.onChanged();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    List<T> getItems() {
        return mDatas;
    }

    IndexCallback<T> getIndexCallback() {
        return mIndexCallback;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return mContentClickListener;
    }

    void registerDataSetObserver(DataObserver observer) {
        mObservers.add(observer);
    }

    void unregisterDataSetObserver(DataObserver observer) {
        mObservers.remove(observer);
    }
}
