/*
 * Shows a letter-grouped list: a RecyclerView of title and content rows, a letter bar at the end
 * edge, and a centred overlay showing the touched letter. setAdapter registers an observer and
 * groups the adapter's items right away. Later onInited events regroup and onChanged events only
 * rebind. processData runs group, stores the rows in RealAdapter, refreshes the bar's letters and
 * passes the rows to the adapter's index callback. A touch on the bar maps its y to a letter,
 * shows it in the overlay and scrolls that letter's title row to the top.
 */
package com.elnedex.elnedex.widget.indexablerv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnedex.elnedex.R;
import com.elnedex.elnedex.widget.indexablerv.database.DataObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A list grouped by letter: each group starts with a title row (A–Z, then # for entries whose
 * index field doesn't start with a letter), and a bar at the right edge lists the letters; touching
 * a letter scrolls its group to the top and shows the letter in the middle of the list.
 */
public class IndexableLayout extends FrameLayout {

    /** Entries within a letter group are sorted by their whole pinyin (the default). */
    public static final int MODE_ALL_LETTERS = 1;
    /** Entries within a letter group keep the order they were given in. */
    public static final int MODE_NONE = 2;

    /**
     * The group key for entries whose pinyin doesn't start with A–Z. The comparator in group sorts
     * it after every letter, and letters() puts it last when all letters are shown.
     */
    static final String INDEX_SIGN = "#";

    private final RecyclerView mRecy;
    private final IndexBar mIndexBar;
    private final TextView mCenterOverlay;
    /**
     * The recycler keeps this one adapter for its whole life, and RealAdapter owns the row list.
     * The user's IndexableAdapter only creates and binds holders through it.
     */
    private final RealAdapter mRealAdapter = new RealAdapter();
    private LinearLayoutManager mLayoutManager;
    /**
     * Raw type. It stays null until setAdapter runs, and processData does nothing while it is
     * null.
     */
    private IndexableAdapter mAdapter;
    /**
     * Read only inside processData, so changing it does not reorder rows that are already shown.
     */
    private int mCompareMode = MODE_ALL_LETTERS;
    private boolean mShowAllLetter = true;

    /**
     * onInited regroups the whole list and rebuilds the bar. onChanged only rebinds the current
     * rows, so a changed index field or a different item count shows only after the next onInited.
     */
    private final DataObserver mDataObserver = new DataObserver() {
        @Override
        public void onInited() {
            processData();
        }

        @Override
        public void onChanged() {
            mRealAdapter.notifyDataSetChanged();
        }
    };

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added as list, bar, overlay, so the FrameLayout draws the bar and the overlay
     * over the list. The bar's height comes from its own onMeasure.
     */
    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecy = new RecyclerView(context);
        mRecy.setAdapter(mRealAdapter);
        addView(mRecy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(dp(20), LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        mCenterOverlay = new TextView(context);
        mCenterOverlay.setGravity(Gravity.CENTER);
        mCenterOverlay.setTextColor(Color.WHITE);
        mCenterOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        mCenterOverlay.setBackgroundColor(ContextCompat.getColor(context, R.color.black_70));
        mCenterOverlay.setVisibility(GONE);
        addView(mCenterOverlay, new LayoutParams(dp(64), dp(64), Gravity.CENTER));

        // Goes through setLayoutManager so that mLayoutManager, which scrollToLetter uses, is the
        // recycler's own manager.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecy.setLayoutManager(layoutManager);
    }

    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * The observer is first removed from any previous adapter, so that adapter's events stop
     * regrouping this list. The new adapter's items are then grouped at once, without waiting for
     * an onInited. The adapter must not be null.
     */
    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mDataObserver);
        processData();
    }

    /** {@link #MODE_ALL_LETTERS} or {@link #MODE_NONE}; applies from the next setDatas. */
    public void setCompareMode(int mode) {
        mCompareMode = mode;
    }

    /** true: the bar lists A–Z and #; false: only the letters that have entries. */
    public void showAllLetter(boolean show) {
        // Only the bar is rebuilt, from the rows already grouped; the list itself is unchanged.
        mShowAllLetter = show;
        mIndexBar.setLetters(letters(mRealAdapter.mRows));
    }

    @SuppressWarnings("unchecked")
    private void processData() {
        if (mAdapter == null) return;
        // Grouping also writes each item's pinyin back through setFieldPinyinIndexBy, so the
        // caller's items are changed.
        List rows = group(mAdapter.getItems(), mCompareMode);
        // The rows are swapped in before the notify so the recycler reads the new count. The bar
        // is built from the same list, so its letters match the title rows.
        mRealAdapter.mRows = rows;
        mRealAdapter.notifyDataSetChanged();
        mIndexBar.setLetters(letters(rows));
        // The callback receives every row, title rows included.
        IndexableAdapter.IndexCallback callback = mAdapter.getIndexCallback();
        if (callback != null) {
            callback.onFinished(rows);
        }
    }

    /** The rows for items: a title row before each letter group, A–Z first and # last. */
    static <T extends IndexableEntity> List<EntityWrapper<T>> group(List<T> items, int compareMode) {
        // Equal keys compare as 0, "#" is larger than any other key, and the rest use String
        // order. For example, keys added as "#", "B", "A" iterate as A, B, #.
        TreeMap<String, List<EntityWrapper<T>>> groups = new TreeMap<>((a, b) -> {
            if (a.equals(b)) return 0;
            if (INDEX_SIGN.equals(a)) return 1;
            if (INDEX_SIGN.equals(b)) return -1;
            return a.compareTo(b);
        });
        // i is the item's index in the given list. It is kept in the wrapper and reported on click
        // as the original position.
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            String pinyin = toPinyin(item.getFieldIndexBy());
            item.setFieldPinyinIndexBy(pinyin);
            // An empty pinyin (a null or blank field) becomes a space, which is outside A–Z. For
            // example, "apple" goes under "A", while "3D" and "  " go under "#".
            char first = pinyin.isEmpty() ? ' ' : Character.toUpperCase(pinyin.charAt(0));
            String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : INDEX_SIGN;
            List<EntityWrapper<T>> group = groups.get(letter);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(letter, group);
            }
            group.add(new EntityWrapper<>(letter, pinyin, item, i, EntityWrapper.TYPE_CONTENT));
        }
        List<EntityWrapper<T>> rows = new ArrayList<>();
        for (Map.Entry<String, List<EntityWrapper<T>>> entry : groups.entrySet()) {
            List<EntityWrapper<T>> group = entry.getValue();
            // Collections.sort is stable, and compareToIgnoreCase makes "apple" and "Apple" equal,
            // so such ties keep their input order. With MODE_NONE the group stays in input order,
            // because items were appended in list order.
            if (compareMode != MODE_NONE) {
                Collections.sort(group, (a, b) -> a.getPinyin().compareToIgnoreCase(b.getPinyin()));
            }
            // A title row has no pinyin, no data and original position -1; binding passes only its
            // key.
            rows.add(new EntityWrapper<T>(entry.getKey(), null, null, -1, EntityWrapper.TYPE_TITLE));
            rows.addAll(group);
        }
        return rows;
    }

    /** The index field in Latin letters: Chinese characters become pinyin where the system can. */
    static String toPinyin(String indexField) {
        // A null field yields "", which puts the item under "#".
        if (indexField == null) return "";
        String text = indexField.trim();
        // Only text whose first code point is Han is transliterated, and only from API 29, where
        // android.icu.text.Transliterator is available. Text starting with a Latin letter is
        // returned as is. On older versions Han text stays Han, its first char isn't A–Z, and it
        // falls under "#".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !text.isEmpty()
                && Character.UnicodeScript.of(text.codePointAt(0)) == Character.UnicodeScript.HAN) {
            return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        }
        return text;
    }

    /**
     * rows is read only when mShowAllLetter is false. The letters then follow the title rows in
     * order, so the bar lists no letter without a group.
     */
    private List<String> letters(List<EntityWrapper> rows) {
        List<String> letters = new ArrayList<>();
        if (mShowAllLetter) {
            for (char c = 'A'; c <= 'Z'; c++) letters.add(String.valueOf(c));
            letters.add(INDEX_SIGN);
        } else {
            for (EntityWrapper row : rows) {
                if (row.getItemType() == EntityWrapper.TYPE_TITLE) letters.add(row.getIndexTitle());
            }
        }
        return letters;
    }

    /**
     * Scans for the matching title row. A letter with no group, which can happen when all letters
     * are shown, leaves the scroll unchanged. Offset 0 puts the title at the top.
     */
    private void scrollToLetter(String letter) {
        List<EntityWrapper> rows = mRealAdapter.mRows;
        for (int i = 0; i < rows.size(); i++) {
            EntityWrapper row = rows.get(i);
            if (row.getItemType() == EntityWrapper.TYPE_TITLE && row.getIndexTitle().equals(letter)) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * The int cast truncates. For example, 20 dp at density 1.5 gives 30 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * View types are the rows' item types, so title rows and content rows get holders from
     * different factory methods of the user's adapter.
     */
    private class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<EntityWrapper> mRows = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == EntityWrapper.TYPE_TITLE) {
                return mAdapter.onCreateTitleViewHolder(parent);
            }
            // The click listener is set once per holder. The position is read at click time, so a
            // recycled holder reports its current row. NO_POSITION, such as for a holder being
            // removed, is ignored.
            final RecyclerView.ViewHolder holder = mAdapter.onCreateContentViewHolder(parent);
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // The listener is fetched on each click, so one set after the holder was created
                // still applies.
                IndexableAdapter.OnItemContentClickListener listener = mAdapter.getOnItemContentClickListener();
                if (position == RecyclerView.NO_POSITION || listener == null) return;
                EntityWrapper row = mRows.get(position);
                // Reports both the index in the input list and the adapter position; the adapter
                // position also counts title rows.
                listener.onItemClick(v, row.getOriginalPosition(), position, row.getData());
            });
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EntityWrapper row = mRows.get(position);
            if (row.getItemType() == EntityWrapper.TYPE_TITLE) {
                mAdapter.onBindTitleViewHolder(holder, row.getIndexTitle());
            } else {
                mAdapter.onBindContentViewHolder(holder, (IndexableEntity) row.getData());
            }
        }
    }

    /** The letter column at the right edge. */
    private class IndexBar extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Each letter gets a 16 dp band. onMeasure, onDraw and onTouchEvent all use this height,
         * so a touch maps to the letter drawn at that spot.
         */
        private final int mItemHeight = dp(16);
        private List<String> mLetters = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
            mPaint.setColor(ContextCompat.getColor(context, R.color.def_black));
        }

        void setLetters(List<String> letters) {
            mLetters = letters;
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The wanted height is the letter count times 16 dp, for example 27 letters (A–Z and
            // #) give 432 dp. resolveSize then fits it to the parent's spec.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    resolveSize(mLetters.size() * mItemHeight, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // ascent is negative, so this places the text's vertical middle at the middle of its
            // band.
            float baseline = (mItemHeight - metrics.ascent - metrics.descent) / 2f;
            for (int i = 0; i < mLetters.size(); i++) {
                canvas.drawText(mLetters.get(i), getWidth() / 2f, i * mItemHeight + baseline, mPaint);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no letters the touch is not consumed.
            if (mLetters.isEmpty()) return false;
            int action = event.getActionMasked();
            // UP and CANCEL hide the overlay; every other action, such as DOWN or MOVE, selects a
            // letter.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mCenterOverlay.setVisibility(GONE);
                return true;
            }
            // The index is clamped, so touches above the bar or below the last band pick the first
            // or last letter. For example, a y of 2.5 bands gives index 2, which is "C" when all
            // letters are shown.
            int index = Math.max(0, Math.min(mLetters.size() - 1, (int) (event.getY() / mItemHeight)));
            String letter = mLetters.get(index);
            mCenterOverlay.setText(letter);
            mCenterOverlay.setVisibility(VISIBLE);
            scrollToLetter(letter);
            return true;
        }
    }
}
