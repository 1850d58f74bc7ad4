/*
 * Routes Fragment view creation through an activity-style flow: the framework's onCreateView
 * stores the inflater and container, calls the subclass hook onCreateView(Bundle), and returns
 * whatever view the hook set as rootView.
 */
package com.draronia.ablib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment with an activity-like setup: subclasses override onCreateView(Bundle) and call
 * setContentView there, then look views up with bindView.
 */
public class BaseFragment extends Fragment {

    protected View rootView;
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for setContentView; before the first call of this method the inflater is null, so
        // setContentView belongs inside the hook.
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        // Null if the hook never called setContentView, which leaves the fragment without a view.
        return rootView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResId) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        rootView = inflater.inflate(layoutResId, container, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T bindView(int id) {
        // The cast is unchecked; a mismatched view type fails with ClassCastException where the
        // result is assigned.
        return (T) rootView.findViewById(id);
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
