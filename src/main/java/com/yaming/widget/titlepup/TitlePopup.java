/*
 * A popup menu whose content is built lazily. The setters collect the layout ids, the column count
 * and the item titles, and the first show inflates the layout and binds the titles through an
 * ArrayAdapter. The built content is then kept, so settings changed later show only if init runs
 * again. A tap on a choice dismisses the popup and reports the chosen ActionItem with its
 * position.
 */
package com.yaming.widget.titlepup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of choices, built from a layout holding a list (a grid when it has columns) and an
 * item layout with a text view.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Context context;
    private final int layoutId;
    private final List<ActionItem> items = new ArrayList<ActionItem>();
    /**
     * Used only when the list view is a GridView.
     */
    private int columnCount = 1;
    private int listViewId;
    private int itemLayoutId;
    private int itemTextViewId;
    private OnItemOnClickListener listener;

    public TitlePopup(Context context, int layoutId) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input such as back, and outside-touchable lets a touch
        // outside it dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }

    public void setListViewId(int id) {
        listViewId = id;
    }

    public void setItemLayoutId(int id) {
        itemLayoutId = id;
    }

    public void setItemTextViewId(int id) {
        itemTextViewId = id;
    }

    public void setItems(String[] titles) {
        items.clear();
        for (String title : titles) {
            items.add(new ActionItem(title));
        }
    }

    public void setOnItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the choices below the anchor, built on first use.
     */
    public void show(View parent, View anchor) {
        // The content view stays unset until init runs, so the build happens only on the first
        // show.
        if (getContentView() == null) {
            init();
        }
        showAsDropDown(anchor);
    }

    /**
     * Builds the popup's content from the layouts and items set before.
     */
    public void init() {
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        // The id must name an AbsListView, such as a ListView or a GridView, inside the inflated
        // layout.
        AbsListView list = content.findViewById(listViewId);
        if (list instanceof GridView) {
            ((GridView) list).setNumColumns(columnCount);
        }
        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (ActionItem item : items) {
            titles.add(item.title);
        }
        // Each title goes into the text view with itemTextViewId, inside a row inflated from
        // itemLayoutId.
        list.setAdapter(new ArrayAdapter<CharSequence>(context, itemLayoutId, itemTextViewId, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener hears the choice.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(items.get(position), position);
                }
            }
        });
        setContentView(content);
    }
}
