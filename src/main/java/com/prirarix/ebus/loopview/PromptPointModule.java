/*
 * Shows one indicator dot per page inside the point_panel layout and highlights the current one.
 * Dots are rebuilt as ImageViews whenever the name list changes, either from a supplied list or
 * from resetSize, which fills mNames with empty strings as placeholders for the count. refresh
 * switches every dot to the normal image, the chosen one to the focus image, and remembers it in
 * mLastIndex.
 */
package com.prirarix.ebus.loopview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播页的指示点
 */
public class PromptPointModule {

    private List<String> mNames = new ArrayList<String>();
    private View mRootView;
    private int mLastIndex = 0;

    private LinearLayout pointViewPanle;

    private int mNormalResId;

    private int mChooseResId;

    public PromptPointModule(View view, List<String> names, int normalResId, int choseResId) {
        mRootView = view;
        // A null list keeps the empty default, so no dots are built and refresh(0) returns at once
        // because 0 is not below size 0.
        if (names != null) {
            mNames = names;
        }
        mNormalResId = normalResId;
        mChooseResId = choseResId;
        if (names != null) {
            initPointView(mNames);
        } else {
            refresh(0);
        }
    }

    public PromptPointModule(View view, int size, int normalResId, int choseResId) {
        this(view,null, normalResId, choseResId);
        // Runs the null-list path first, then builds size placeholder dots and selects dot 0.
        resetSize(size);
    }
    
    public void resetSize(int size) {
        System.out.println("size = " + size);
        mNames.clear();
        for (int i = 0; i < size; i++) {
            mNames.add("");
        }
        initPointView(mNames);
        refresh(0);
    }

    private void initPointView(List<String> names) {
        pointViewPanle = (LinearLayout)mRootView.findViewById(R.id.point_panel);
        pointViewPanle.removeAllViews();
        int size = names.size();
        for (int i = 0; i < size; i++) {
            ImageView iv_adpoint = new ImageView(mRootView.getContext());
            // The dot at mLastIndex starts highlighted, so a rebuild shows the previous selection
            // until refresh runs.
            if (i == mLastIndex) {
                iv_adpoint.setImageResource(mChooseResId);
            } else {
                iv_adpoint.setImageResource(mNormalResId);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets a 5 dp left margin, converted to pixels for the display.
            params.leftMargin = UIUtils.dpi2px(mRootView.getContext(), 5);
            pointViewPanle.addView(iv_adpoint, params);
        }
    }

    public void refresh(int index) {
        // Indexes at or past the dot count are ignored and leave mLastIndex unchanged.
        if (index >= mNames.size()) {
            return;
        }
        refreshNames(index);
        refreshPoints(index, mLastIndex);
        mLastIndex = index;
    }

    private void refreshNames(int index) {
        @SuppressWarnings("unused")
		String name = mNames.get(index);
    }

    private void refreshPoints(int index, int lastIndex) {
        System.out.println("index = " + index+",lastIndex = "+lastIndex);
        // Resets every dot rather than only lastIndex, so no stale highlight survives a rebuild.
        for(int i = 0;i < pointViewPanle.getChildCount();i++){
            ((ImageView) pointViewPanle.getChildAt(i)).setImageResource(
                    mNormalResId);
        }
        ((ImageView) pointViewPanle.getChildAt(index)).setImageResource(
                mChooseResId);
    }

}
