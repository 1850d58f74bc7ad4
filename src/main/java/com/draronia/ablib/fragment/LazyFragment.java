/*
 * Defers a page's real content: its view is an empty FrameLayout placeholder, and onCreateViewLazy
 * fills it the first time the fragment is visible, whether the hint was set before the view
 * existed (checked in onCreateView) or after (setUserVisibleHint). isInit records that the lazy
 * content exists; onDestroyView clears it and the placeholder, so a recreated view is initialized
 * again. The resume and pause hooks fire only while the fragment is both initialized and visible.
 */
package com.draronia.ablib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.draronia.ablib.types.ADData;

import java.util.List;

/**
 * A BaseFragment whose content is built only when it first becomes visible to the user (as the
 * current page of a ViewPager). Subclasses override the *Lazy hooks; onResumeLazy and onPauseLazy
 * follow visibility as well as the fragment's own resume and pause.
 */
public class LazyFragment extends BaseFragment {

    protected String TAG = getClass().getSimpleName();
    /**
     * Set by setBanner and setIndex for subclasses to read; this class itself never reads them.
     */
    protected List<ADData> banners;
    protected int childIndex;

    private FrameLayout layout;
    /**
     * Kept so a later initLazy, started from setUserVisibleHint, can still pass the hook the state
     * given at view creation.
     */
    private Bundle savedInstanceState;
    private boolean isInit;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        layout = new FrameLayout(getActivity());
        rootView = layout;
        if (getUserVisibleHint()) {
            initLazy();
        }
    }

    /**
     * Inflates into the placeholder that stands as this fragment's view.
     */
    @Override
    public void setContentView(int layoutResId) {
        // Clears earlier content, so repeated calls replace the layout instead of stacking
        // layouts.
        layout.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(layoutResId, layout, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // layout != null skips pages whose view does not exist yet, since onCreateView checks the
        // hint then. If the fragment is not yet resumed, onResume delivers onResumeLazy later.
        if (isVisibleToUser && !isInit && layout != null) {
            initLazy();
            if (isResumed()) {
                onResumeLazy();
            }
        } else if (isInit && isResumed()) {
            if (isVisibleToUser) {
                onResumeLazy();
            } else {
                onPauseLazy();
            }
        }
    }

    private void initLazy() {
        isInit = true;
        onCreateViewLazy(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit && getUserVisibleHint()) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        layout = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setBanner(List<ADData> banners) {
        this.banners = banners;
    }

    public void setIndex(int index) {
        this.childIndex = index;
    }
}
