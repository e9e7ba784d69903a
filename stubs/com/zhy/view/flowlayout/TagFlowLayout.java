// Replacement for the unserved hyman TagFlowLayout: a FlowLayout filled by a TagAdapter; a tap
// selects that tag (single choice, the one mode the callers use) and reaches the tag click listener.
// Own code, written from its callers.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(this, i, adapter.getItem(i));
            addView(view);
            if (adapter.selected.contains(i)) adapter.onSelected(i, view);
            view.setOnClickListener(v -> {
                select(position);
                if (onTagClickListener != null) onTagClickListener.onTagClick(view, position, this);
            });
        }
    }

    private void select(int position) {
        if (adapter.selected.contains(position)) return;
        for (Object old : adapter.selected) adapter.unSelected((Integer) old, getChildAt((Integer) old));
        adapter.selected.clear();
        adapter.selected.add(position);
        adapter.onSelected(position, getChildAt(position));
    }
}
