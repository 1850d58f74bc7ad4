/*
 * Search bar pairing a city label with a clearable text field, inflated from key_word_search into
 * itself. Its public methods forward to those two children, so callers work through this view
 * instead of the children.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.widget.ClearableEditText;
import com.prirarix.ebus.R;

/**
 * 关键词搜索控件
 */
public class KeyWordSearchView extends LinearLayout {

    private TextView cityView;
    private ClearableEditText editTextView;

    public KeyWordSearchView(Context context) {
        super(context);
        init(context);
    }

    public KeyWordSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyWordSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * defStyleRes is dropped, and construction goes through the three-argument form.
     */
    public KeyWordSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context,attrs,defStyleAttr);
    }

    private void init(Context context) {
        View inflate = View.inflate(context, R.layout.key_word_search, this);
        cityView = (TextView) inflate.findViewById(R.id.city);
        editTextView = (ClearableEditText) inflate.findViewById(R.id.edit);

    }

    /**
     * Click listeners go to the city label only, not the whole bar, so taps on the text field do
     * not reach them.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        cityView.setOnClickListener(l);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editTextView.addTextChangedListener(watcher);
    }

    public void setCity(String city) {
        cityView.setText(city);
    }

    /**
     * Setting empty text also notifies any watchers added through addTextChangedListener.
     */
    public void clearText() {
        editTextView.setText("");
    }
}
