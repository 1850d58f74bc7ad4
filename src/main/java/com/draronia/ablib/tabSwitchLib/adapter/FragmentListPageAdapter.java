/*
 * Abstract base over the state-saving fragment pager adapter, adding only a constructor that
 * passes the fragment manager through.
 */
package com.draronia.ablib.tabSwitchLib.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class FragmentListPageAdapter extends FragmentStatePagerAdapter {

	public FragmentListPageAdapter(FragmentManager fm) {
		super(fm);
	}


}
