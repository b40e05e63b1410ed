/*
 * Gives five names to an IndexableAdapter on an IndexableLayout in MODE_NONE and records the rows
 * passed to the setDatas callback. A title row has null data and carries its group's letter. A
 * content row carries its entity and that entity's index in the input list.
 */
package com.elnedex.elnedex.widget.indexablerv;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Entries are grouped under letter titles, A–Z then #, and the callback gets the grouped rows. */
@RunWith(RobolectricTestRunner.class)
public class IndexableLayoutTest {

    /**
     * Indexing reads name through getFieldIndexBy and may rewrite it through setFieldIndexBy, and
     * any pinyin value passed back is dropped.
     */
    static class Name implements IndexableEntity {
        String name;
        Name(String name) { this.name = name; }
        @Override public String getFieldIndexBy() { return name; }
        @Override public void setFieldIndexBy(String indexField) { name = indexField; }
        @Override public void setFieldPinyinIndexBy(String pinyin) { }
    }

    /**
     * The holders wrap bare TextViews and binding does nothing, because only the rows given to the
     * callback are checked.
     */
    static class Adapter extends IndexableAdapter<Name> {
        @Override public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
        @Override public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
        @Override public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) { }
        @Override public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Name entity) { }
    }

    @Test
    public void groupsByFirstLetterKeepingOrderInModeNone() {
        IndexableLayout layout = new IndexableLayout(RuntimeEnvironment.getApplication());
        Adapter adapter = new Adapter();
        layout.setAdapter(adapter);
        layout.setCompareMode(IndexableLayout.MODE_NONE);
        List<String> rows = new ArrayList<>();
        // Traced through the expected list: Acne (4) goes under A, and valentino (1) and Versace
        // (3) share V despite their different case. Zara (0) goes under Z, and 3.1 Phillip Lim
        // (2), which starts with a digit, lands in # after the letters.
        adapter.setDatas(Arrays.asList(new Name("Zara"), new Name("valentino"), new Name("3.1 Phillip Lim"),
                new Name("Versace"), new Name("Acne")), datas -> {
            for (EntityWrapper<Name> row : datas) {
                // Title rows have null data and are written as [letter], while entities are
                // written as name@index, the index being their place in the input list.
                rows.add(row.getData() == null ? "[" + row.getIndexTitle() + "]"
                        : row.getData().name + "@" + row.getOriginalPosition());
            }
        });
        assertEquals(Arrays.asList("[A]", "Acne@4", "[V]", "valentino@1", "Versace@3",
                "[Z]", "Zara@0", "[#]", "3.1 Phillip Lim@2"), rows);
    }
}
