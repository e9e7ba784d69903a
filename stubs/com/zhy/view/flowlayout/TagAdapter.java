// Replacement for the unserved hyman TagAdapter: the tags' data, their views, and the selection
// that TagFlowLayout shows. Own code, written from its callers.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The tags at these positions start selected. */
    public void setSelectedList(int... positions) {
        selected.clear();
        for (int position : positions) selected.add(position);
        if (layout != null) layout.changeAdapter();
    }

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
