/*
 * Shows the user's saved routes in a pull-to-refresh list and acts as the view for a
 * CollectionPresenter. The presenter loads or cancels collections and calls back through the
 * ICollectionView methods here to show or hide the loading dialog, the network-error panel, the
 * empty view and the list. A default-mode reload runs at startup, when the error panel is tapped,
 * when the collection-change local broadcast arrives, and after any collection result. Pulling
 * down reloads in pull-to-refresh mode, and tapping a row opens the route detail screen for that
 * row's id.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.netresult.CollectionData;
import com.prirarix.ebus.myInfo.adapter.CollectionListAdapter;
import com.prirarix.ebus.myInfo.presenter.CollectionPresenter;
import com.prirarix.ebus.myInfo.view.ICollectionView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class CollectionActivity extends BaseActivity implements ICollectionView {

	private Dialog dialog;
	private View errorNet;
	private CollectionPresenter presenter;
	private View emptyView;
	private PullToRefreshListView mPullToRefresh;
	private CollectionListAdapter mAdapter;
	/**
	 * Reloads the list in default mode whenever the collection-change action is broadcast locally,
	 * so edits made on other screens show up here.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			presenter.loadCollectionLine(Const.MODE_DEFAULT);
		}
	};
	private LocalBroadcastManager broadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		setTitle("线路收藏");
		// Views are bound before the presenter is created, because the first load calls back into
		// them. The receiver is registered last, so onReceive never runs before the presenter
		// exists.
		initView();
		initData();
		registerReceiver();
	}

	private void registerReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_COLLECTION_CHANGE");
		broadcastManager.registerReceiver(mReceiver, filter);

	}

	private void initData() {
		presenter = new CollectionPresenter(this);
		presenter.loadCollectionLine(Const.MODE_DEFAULT);
	}

	private void initView() {
		errorNet = bindView(R.id.error_net_request);
		errorNet.setOnClickListener(new OperateClickListener() {

			@Override
			public void execute(View view) {
				presenter.loadCollectionLine(Const.MODE_DEFAULT);
			}

			@Override
			public Context getContext() {
				return CollectionActivity.this;
			}

			@Override
			public String getClassName(View view) {
				return CollectionActivity.class.getSimpleName();
			}

			@Override
			public String getTag() {
				return "CollectionActivity";
			}

		});

		emptyView = bindView(R.id.empty_view);

		mPullToRefresh = (PullToRefreshListView) bindView(R.id.listView);
		ListView refreshableView = mPullToRefresh.getRefreshableView();

		View actionbar = View.inflate(getApplicationContext(), R.layout.collection_fooder, null);
		// Adds the footer only when the list has none, so it is never attached twice.
		if (refreshableView.getFooterViewsCount() == 0) {
			refreshableView.addFooterView(actionbar);
		}

		mAdapter = new CollectionListAdapter(this);
		mPullToRefresh.setAdapter(mAdapter);

		// Only PULL_FROM_START is enabled, so the pull-up callback below is never reached through
		// a user gesture.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current time is passed in whole seconds as a string, and the formatted
				// result becomes the header's last-updated label before the reload starts.
				String currentTime = DateUtil.formatDate(System.currentTimeMillis() / 1000 + "", new String(
						"yyyy-MM-dd HH:mm:ss"));
				mPullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime);
				presenter.loadCollectionLine(Const.MODE_PULL_TO_REFRESH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		mPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's model is read from the view tag. A row with no tag, such as the footer
				// inflated above, yields null and the click is ignored.
				RuteViewModle viewModle = (RuteViewModle) view.getTag();
				if (viewModle != null) {
					gotoRuteDetailActivity(viewModle.getId());
				}
			}
		});
	}

	public void gotoRuteDetailActivity(String id) {
		Intent intent = new Intent(this, RuteDetailActivity.class);
		intent.putExtra("EXTRA_RUTE_ID", id);
		intent.putExtra("EXTRA_FROM_TAG", "0");
		startActivity(intent);
	}

	@Override
	public void showLoading() {
		// No dialog is shown while the activity is finishing. hideLoading dismisses whichever
		// dialog was stored last, which may be null if none was shown.
		if (!isFinishing()) {
			dialog = UIUtils.showDialog(this);
		}
	}

	@Override
	public void hideLoading() {
		UIUtils.dismissDialog(dialog);
	}

	@Override
	public void showErrorNet() {
		errorNet.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideErrorNet() {
		errorNet.setVisibility(View.GONE);
	}

	@Override
	public void showRootView() {
		mPullToRefresh.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideRootView() {
		mPullToRefresh.setVisibility(View.GONE);
	}

	@Override
	public void refreshComplete() {
		mPullToRefresh.onRefreshComplete();
	}

	@Override
	public void showToast(String t) {

	}

	@Override
	public void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshUI(List<RuteViewModle> viewModles) {
		// After the adapter's list is replaced, the adapter is set on the list again so that every
		// row is rebound.
		mAdapter.setList(viewModles);
		mPullToRefresh.setAdapter(mAdapter);
	}

	@Override
	public void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void dealCollectionResult(CollectionData data) {
		presenter.loadCollectionLine(Const.MODE_DEFAULT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both are checked for null so that teardown does not fail if registration never ran.
		if (broadcastManager != null && mReceiver != null) {
			broadcastManager.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Sends the cancel request to the presenter. The screen updates only when the result comes
	 * back through dealCollectionResult.
	 */
	public void cancelCollection(String id) {
		presenter.cancelCollection(id);
	}
}
