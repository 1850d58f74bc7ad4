/*
 * Vertical LinearLayout that builds one child per adapter item, without scrolling or view
 * recycling, and rebuilds every child whenever the adapter is set or reports a change. Each child
 * gets this view as its click listener, and clicks are mapped back to item positions for an
 * AdapterView-style listener.
 */
package com.draronia.ablib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public class LinearAdapterView extends LinearLayout implements View.OnClickListener {
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private Adapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reload();
		}

		@Override
		public void onInvalidated() {
			reload();
		}
	};

	private Handler mHandler = new Handler();

	public LinearAdapterView(Context context) {
		this(context, null);
	}

	public LinearAdapterView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public LinearAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void onClick(View view) {
		if (mOnItemClickListener != null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) == view) {
					// The position is the child's index, found by identity; the AdapterView
					// argument is null and the id equals the position.
					mOnItemClickListener.onItemClick(null, view, i, i);
					return;
				}
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setAdapter(Adapter adapter) {
		// Unregistering the old adapter stops its later changes from rebuilding this view after it
		// has been replaced.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);

		mAdapter = adapter;

		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);

		reload();
	}

	private void reload() {
		// Posted rather than run directly, so the rebuild happens on the handler's looper after
		// the current call returns; each change in a row queues its own full rebuild.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				removeAllViews();

				if (mAdapter == null)
					return;

				int count = mAdapter.getCount();
				for (int i = 0; i < count; i++) {
					// A null convertView makes the adapter create a fresh view for every item on
					// each rebuild.
					View view = mAdapter.getView(i, null, LinearAdapterView.this);
					view.setOnClickListener(LinearAdapterView.this);
					addView(view);
				}
			}
		});
	}

	protected int getCount() {
		// Returns zero when no adapter is set.
		return mAdapter != null ? mAdapter.getCount() : 0;
	}
}
