/*
 * Inflates the layout from getContentId as soon as the view is created, but calls initView only
 * once the fragment is visible to the user; isInit tracks this and is reset in onDestroyView, so
 * each new view gets its own initView.
 */
package com.draronia.ablib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getContentId() at once and calls initView() once, when the fragment first becomes
 * visible to the user (again after its view is recreated).
 */
public abstract class LazyFragment1 extends Fragment {

    protected String TAG = getClass().getSimpleName();

    private View rootView;
    private boolean isInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentId(), container, false);
        if (getUserVisibleHint()) {
            init();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView != null ignores hints that arrive before the view is inflated; onCreateView
        // checks the hint itself.
        if (isVisibleToUser && rootView != null && !isInit) {
            init();
        }
    }

    private void init() {
        isInit = true;
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        isInit = false;
    }

    public View bindView(int id) {
        // Valid only between onCreateView and onDestroyView; outside that window rootView is null.
        return rootView.findViewById(id);
    }

    /**
     * The layout to inflate.
     */
    public abstract int getContentId();

    public abstract void initView();

    protected abstract void loadData();
}
