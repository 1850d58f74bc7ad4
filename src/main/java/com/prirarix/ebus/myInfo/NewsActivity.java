/*
 * Loads the user's messages with LoadNewsTask and shows them in a list. NewsTaskListener shows a
 * loading dialog, then switches between the list, empty and network-error views. On a successful
 * load it also sends ACTION_GONE_NEWS_ICON so the profile screen hides its badge. The reload
 * button fetches again. Tapping any row marks every message read and redraws the list.
 */
package com.prirarix.ebus.myInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.netresult.LoadNewsListResult;
import com.prirarix.ebus.myInfo.bean.NewActionData;
import com.prirarix.ebus.myInfo.bean.NewsModle;
import com.prirarix.ebus.task.LoadNewsTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 * 
 */
public class NewsActivity extends BaseActivity {
	private static final String OFFICETAG = "0"; // 公司快班
	private static final String CORWDTAG = "1";
	private static final String PREHEATTAG = "2"; // 预热 
	private static final String FIXEDTAG = "3";
	private static final String DYNAMICTAG = "4";
	private static final String BEIJING_FIXEDTAG = "5";

	private ListView listView;
	private View errorView;
	private View emptyView;
	/**
	 * Assigned only in rendView. Rows exist only after that, so refreshAdapter always finds it
	 * set.
	 */
	private List<NewsModle> list;
	private NewsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		setTitle(R.string.title_activity_news);
		initView();
		gainNews();
	}
	
	/** 获取消息 */
	private void gainNews() {
		Log.d(TAG, "gainNews");
		NewsTaskListener newsTaskListener = new NewsTaskListener();
		new LoadNewsTask(newsTaskListener, LoadNewsListResult.class).execute();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		errorView = bindView(R.id.error_net_request);
		View reloadButtom = bindView(R.id.reload_button);
		emptyView = bindView(R.id.news_empty_view);

		// Refers to the nested OperateClickListener subclass defined below, not
		// View.OnClickListener.
		reloadButtom.setOnClickListener(new OnClickListener());
		listView = (ListView) bindView(R.id.list_view);
		adapter = new NewsAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 刷新页面
				refreshAdapter();

			}
		});
	}

	private String getShiftId(NewsModle news) {
		NewActionData data = news.getjsonObject();
		String shiftId = null;
		if (null != data) {
			shiftId = data.shiftId;
		}
		return shiftId;
	}

	private void refreshAdapter() {
		List<NewsModle> dataList = new ArrayList<NewsModle>();
		for (int i = 0; i < list.size(); i++) {
			NewsModle temp = list.get(i);
			// The new list holds the same NewsModle objects, so list itself is marked read too.
			temp.setRead("1");
			dataList.add(temp);
		}
		adapter.setList(dataList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 跳转到线路详情
	 */

	private void gotoRuteDetailActivity(NewsModle news) {
		Intent intent = new Intent(this, RuteDetailActivity.class);
		String shiftId = getShiftId(news);		
		NewActionData data = news.getjsonObject();
		String lineTagId = null;
		boolean isAppointdynamicLine = false;
		if(null != data) {
			lineTagId = data.lineTagId;
			isAppointdynamicLine = data.isAppointdynamicLine;
		}
		String fromTag = OFFICETAG;
		if (CORWDTAG.equals(lineTagId) && FIXEDTAG.equals(lineTagId)) {
			fromTag = OFFICETAG;					// 公司快班
		} else if (PREHEATTAG.equals(lineTagId)) {
			fromTag = FIXEDTAG;
		}

		if (!isAppointdynamicLine) {
			intent.putExtra("EXTRA_RUTE_ID", shiftId);
			intent.putExtra("EXTRA_FROM_TAG", fromTag);
			startActivity(intent);
		}
	}

	private class OnClickListener extends OperateClickListener {

		@Override
		public void execute(View v) {
			if (R.id.reload_button == v.getId()) {
				gainNews();
			}
		}

		@Override
		public Context getContext() {
			return NewsActivity.this;
		}

		@Override
		public String getClassName(View v) {
			return null;
		}

		@Override
		public String getTag() {
			return null;
		}

	}

	private class NewsTaskListener implements TaskListener<LoadNewsListResult> {

		private Dialog dialog;

		@Override
		public void onTaskStart(TaskListener<LoadNewsListResult> taskTask) {
			// Kept in a field so that onTaskComplete dismisses the same dialog.
			dialog = UIUtils.showDialog(NewsActivity.this);
		}

		@Override
		public void onTaskComplete(TaskListener<LoadNewsListResult> taskTask, LoadNewsListResult entity, Exception e) {
			// Dismissed first so the dialog closes on every outcome, error paths included.
			UIUtils.dismissDialog(dialog);
			// A network error shows only the error view and ignores any result.
			if (ExceptionTools.isNetError(e)) {
				errorView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				return;
			}

			// A null result with no network error leaves the views as they were.
			if (null == entity) {
				return;
			}
			if (entity.isSuccess()) {
				// Sent before rendering on each successful load; MyInfoActivity hides its unread
				// badge when it receives this.
				sendNewsIconBroadcast();
				rendView(entity);
			} else {
				// A failed result's state is handed to CommenExceptionTools.dealException with an
				// empty message.
				CommenExceptionTools.dealException(NewsActivity.this, entity.getmState(), "");
			}
		}

		private void sendNewsIconBroadcast() {
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
					new Intent("ACTION_GONE_NEWS_ICON"));
		}

		private void rendView(LoadNewsListResult entity) {
			errorView.setVisibility(View.GONE);
			// Keeps the fetched list so that a later row tap can mark it read.
			list = entity.data;
			if (list.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

		}
	}

	private class NewsAdapter extends BaseListAdapter<NewsModle> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates a row only when there is no recycled view; the child views are looked
				// up again on each call.
				convertView = View.inflate(getApplicationContext(), R.layout.list_news_item, null);
			}
			View icon = convertView.findViewById(R.id.icon);
			NewsModle news = (NewsModle) getItem(position);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			// Only a read value of "0" shows the unread dot. INVISIBLE, rather than GONE, keeps
			// the row layout the same width.
			if ("0".equals(news.getRead())) {
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setVisibility(View.INVISIBLE);
			}
			title.setText(news.getBody());
			time.setText(news.getTime());
			// Stores the row's message as the view tag.
			convertView.setTag(news);
			return convertView;
		}
	}
}
