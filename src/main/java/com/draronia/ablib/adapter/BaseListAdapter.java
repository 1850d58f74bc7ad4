/*
 * Adapts a List held by reference to an AdapterView: the list comes from the constructor or
 * setList, addList grows it in place, and each change calls notifyDataSetChanged so the view
 * redraws; subclasses only render rows in getView.
 */
package com.draronia.ablib.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List&lt;T&gt;; subclasses supply getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Left null by the no-argument constructor.
     */
    protected Activity activity;
    private List<T> list;

    public BaseListAdapter() {
    }

    public BaseListAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Keeps the given list (not a copy) and refreshes.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Appends to the current list (starting one if there is none) and refreshes.
     */
    public void addList(List<T> more) {
        if (list == null) {
            list = new ArrayList<T>();
        }
        if (more != null) {
            // The kept list is the caller's own list, so this addAll changes that caller's list
            // too.
            list.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after setList swaps the data the same id names a
        // different item.
        return position;
    }
}
