/*
 * Drives the coupon screen: it builds list, code-check, code-add and validity requests, runs each
 * as a task, and turns each task's callback into view calls. The list is paged by the shared
 * currentPage counter, which the first load resets and load-more advances; load-more's listener
 * undoes the advance when the page fails. Adding a code is a two-step chain: checkDiscountCode's
 * listener checks the city and only then calls addDiscountCode. That listener records the new
 * coupon id, so the next list result moves that coupon to the top. Each row's coupon state is
 * recomputed locally from the server status and end time.
 */
package com.prirarix.ebus.myInfo.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.utils.DateUtil;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.modle.DiscountListParamModle;
import com.prirarix.ebus.modle.netresult.DiscountDetail;
import com.prirarix.ebus.modle.netresult.DiscountListData;
import com.prirarix.ebus.modle.netresult.DiscountListResult;
import com.prirarix.ebus.modle.netresult.DiscountResult;
import com.prirarix.ebus.modle.netresult.Rule;
import com.prirarix.ebus.myInfo.bean.DiscountModle;
import com.prirarix.ebus.myInfo.view.IDiscountsView;
import com.prirarix.ebus.task.AddDiscountCodeTask;
import com.prirarix.ebus.task.CheckDiscountCodeTask;
import com.prirarix.ebus.task.DiscountListTask;
import com.prirarix.ebus.task.DiscountValidityTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;

public class DiscountsPresenter {

	private IDiscountsView view;

	/**
	 * Page number of the last list request. It starts at 1, the first load sets it back to 1,
	 * load-more raises it, and its listener lowers it again when that page does not arrive.
	 */
	private int currentPage = 1;
	private static final String TAG = "DiscountsPresenter";

	/**
	 * Listener mode strings: "2" is the first load or pull-down refresh, which drives the loading
	 * and root views; "1" is pull-up load-more, which drives the footer.
	 */
	public static final String MODE_PULL_DOWN_REFRESH = "2";
	public static final String MODE_PULL_UP_REFRESH = "1";

	/**
	 * Id of a coupon just added through AddDiscountCodeListener; dealResult clears it once a list
	 * row with the same id is found.
	 */
	private String addDiscountId;
	/**
	 * Row built for the just-added coupon. It is held only between the row loop and the building
	 * of the result list in dealResult, where it is put first and cleared.
	 */
	private DiscountModle addModle;
	private Context context;

	/**
	 * Value of the rule's isCityLimit meaning the coupon has no city limit; any other value makes
	 * the code read the rule's city id list.
	 */
	private static final String NOCITY_LIMIT = "0";

	public DiscountsPresenter(Context context, IDiscountsView view) {
		this.view = view;
		this.context = context;
	}

	/**
	 * 获取优惠券列表
	 * 
	 * @param modle
	 */
	public void fristloadDiscountList(DiscountListParamModle modle) {
		// Resetting here makes a refresh always request page 1, whatever page load-more reached
		// before. The listener built here leaves pageAdvanced false, so a failed first page does
		// not lower the counter.
		currentPage = 1;
		DiscountListTaskListener listener = new DiscountListTaskListener(
				MODE_PULL_DOWN_REFRESH);

		DiscountListTask.DiscountListParam param = new DiscountListTask.DiscountListParam();

		// 页码
		param.page = "" + currentPage;

		param.onlyAvailable = modle.getSelectorTag();

		param.batchIdArray = modle.getBatchesId();

		param.getOffSiteId = modle.getGetOffSiteId();

		param.getOnSiteId = modle.getGetOnSiteId();

		// Any non-empty type from the model sends the same fixed type value; an empty type leaves
		// param.type unset.
		if (!TextUtils.isEmpty(modle.getType())) {
			param.type = "office.batchPlan";
		}

		new DiscountListTask(listener, DiscountListResult.class, param)
				.execute();
	}

	/**
	 * 加载更多
	 * 
	 */
	public void loadMoreDiscount(DiscountListParamModle modle) {

		// The counter is advanced before the request is built, so the page sent is always one past
		// the last one loaded.
		currentPage++;
		DiscountListTaskListener listener = new DiscountListTaskListener(
				MODE_PULL_UP_REFRESH);
		// Tells the listener to lower currentPage again if this page fails or returns no result,
		// so the next load-more asks for the same page. For example, the counter goes from 2 to 3,
		// page 3 fails, the counter drops back to 2, and the next call requests 3 again.
		listener.pageAdvanced = true;

		DiscountListTask.DiscountListParam param = new DiscountListTask.DiscountListParam();

		// 页码
		param.page = "" + currentPage;
		param.onlyAvailable = modle.getSelectorTag();

		param.batchIdArray = modle.getBatchesId();

		param.getOffSiteId = modle.getGetOffSiteId();

		param.getOnSiteId = modle.getGetOnSiteId();

		if (!TextUtils.isEmpty(modle.getType())) {
			param.type = "office.batchPlan";
		}

		new DiscountListTask(listener, DiscountListResult.class, param)
				.execute();

	}

	/**
	 * 加载优惠券列表
	 * 
	 * @param page
	 * @param selectorTag
	 */
	public void loadDiscountList(String page, String selectorTag,
			String batchId, String getOffSiteId, String getOnSiteId,
			String flag) {
		// Unlike the other two loaders, this one neither reads nor changes currentPage, takes the
		// page number and mode from the caller, and always sets the fixed type.
		LogUtils.info(TAG, "loadDiscountList");
		// 1为上拉加载更多，2为下拉刷新
		DiscountListTaskListener listener = new DiscountListTaskListener(flag);

		DiscountListTask.DiscountListParam param = new DiscountListTask.DiscountListParam();

		// 页码
		param.page = page;
		param.onlyAvailable = selectorTag;
		param.batchIdArray = batchId;
		param.getOnSiteId = getOnSiteId;
		param.getOffSiteId = getOffSiteId;
		param.type = "office.batchPlan";

		new DiscountListTask(listener, DiscountListResult.class, param)
				.execute();
	}

	/**
	 * 检查优惠码
	 * 
	 * @param code
	 */
	public void checkDiscountCode(String code) {
		// The code is upper-cased before checking; the later add request uses the code returned by
		// the server rather than this input.
		CheckDiscountCodeTask.AddDiscountCodeParam param = new CheckDiscountCodeTask.AddDiscountCodeParam();

		// 优惠码转为大写
		param.code = code.toUpperCase();
		CheckDiscountCodeListener checkDiscountCodeListener = new CheckDiscountCodeListener();
		new CheckDiscountCodeTask(checkDiscountCodeListener,
				DiscountResult.class, param).execute();
	}

	/**
	 * 添加优惠码
	 * 
	 * @param code
	 */
	private void addDiscountCode(String code) {
		// Only called from CheckDiscountCodeListener after the city check passes, so no add
		// request goes out for a code that failed the check.
		AddDiscountCodeTask.AddDiscountCodeParam param = new AddDiscountCodeTask.AddDiscountCodeParam();

		param.code = code;
		AddDiscountCodeListener addDiscountCodeListener = new AddDiscountCodeListener();
		new AddDiscountCodeTask(addDiscountCodeListener, DiscountResult.class,
				param).execute();
	}

	/**
	 * 检查有效性
	 */
	public void checkDiscount(DiscountValidityTask.DiscountValidTaskParam param) {
		// The listener passes a successful result to refreshDiscountView and sends states 62002
		// and 62003 to the expired and used views.
		DiscountValidityTaskListener listener = new DiscountValidityTaskListener();

		new DiscountValidityTask(listener, DiscountValidityResult.class, param)
				.execute();
	}

	/**
	 * 优惠券状态, 12:已过期,10:未使用,20:已使用
	 * 
	 * @param status
	 * @param endTime
	 * @return
	 */
	private String getDiscountState(String status, String endTime) {
		// Status "20" is kept as is; any other status is mapped by the end time. For example,
		// status "10" with an end time already past becomes "12", and with a future end time stays
		// "10".
		String result = "";

		if (!"20".equals(status)) {
			if (isExceed(endTime))
				result = "12";
			else
				result = "10";
		} else {
			result = "20";
		}
		return result;
	}

	/**
	 * 是否已过期
	 * 
	 * @param endTime
	 * @return
	 */
	private boolean isExceed(String endTime) {
		Long currentTime = System.currentTimeMillis();
		// Both values are epoch milliseconds, and the end time string is parsed as "yyyy-MM-dd
		// HH:mm". Equal times count as not expired.
		Long endTimeMillis = DateUtil.getTimeMillis(endTime, "yyyy-MM-dd HH:mm");
		if (currentTime > endTimeMillis) {
			LogUtils.info(TAG, "isExceed");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否未开始
	 * 
	 * @param startTime
	 * @return
	 */
	private boolean isBegin(String startTime) {
		Long currentTime = System.currentTimeMillis();
		// Returns true only when the start time lies strictly in the future, meaning the coupon
		// has not started yet.
		long startTimeMillis = DateUtil.getTimeMillis(startTime, "yyyy-MM-dd HH:mm");
		if (startTimeMillis > currentTime) {
			LogUtils.info(TAG, "isBegin");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 优惠券列表监听器
	 * 
	 */
	private class DiscountListTaskListener implements
			TaskListener<DiscountListResult> {
		private String mode;
		/**
		 * Set only by loadMoreDiscount; when true, a failed or null result undoes that call's page
		 * increment.
		 */
		private boolean pageAdvanced;

		public DiscountListTaskListener(String mode) {
			this.mode = mode;
		}

		@Override
		public void onTaskStart(TaskListener<DiscountListResult> taskListener) {
			// Only the first load or refresh shows the full-screen loading state and hides the
			// content; load-more changes nothing here.
			if (mode.equals(MODE_PULL_DOWN_REFRESH)) {
				view.showLoading();
				view.hideRootView();
			}
		}

		@Override
		public void onTaskComplete(
				TaskListener<DiscountListResult> taskListener,
				DiscountListResult result, Exception exception) {

			// 隐藏掉刷新模块 ， 如果是上拉加载更多，则去除footer
			if (mode.equals(MODE_PULL_DOWN_REFRESH)) {
				// The loading or footer state is cleared before the result is examined, so it is
				// also cleared when result is null.
				pullDownExecuteComplete(exception);
			} else {
				pullUpExecuteComplete(exception);
			}
			// A null result, such as after an exception, or an unsuccessful one counts as failure
			// for the page rollback.
			if (pageAdvanced && (null == result || !result.isSuccess())) {
				currentPage--;
			}
			if (null != result) {
				if (result.isSuccess()) {
					dealResult(result);
				} else {
					CommenExceptionTools.dealException(context,
							result.getmState(), null);
				}
			}
		}

		/**
		 * Maps each server coupon to a DiscountModle with computed state and city text, then hands
		 * the rows to the view with the just-added coupon first. An empty page on pull-down gives
		 * refreshUI(null) for the empty view; on pull-up only the footer changes.
		 */
		private void dealResult(DiscountListResult result) {

			List<DiscountListData> discountListResultData = result.data;

			// 没有更多数据时显示加载完成的footer，否则隐藏
			dealRefreshCompleteFooter(discountListResultData);
			if (discountListResultData != null
					&& discountListResultData.size() > 0) {
				List<DiscountModle> discountModleList = new ArrayList<DiscountModle>();
				for (int i = 0; i < discountListResultData.size(); i++) {
					DiscountModle modle = new DiscountModle();
					DiscountListData listData = discountListResultData.get(i);
					// Type, name and value come from the coupon's rule, while dates, id and status
					// come from the list entry itself.
					Rule rule = listData.getCoupon().getRule();

					modle.setType(rule.getCouponType());
					modle.setName(rule.getDescription());
					modle.setStartTime(listData.getStartAt());
					modle.setEndTime(listData.getEndAt());
					modle.setPrice(rule.getValue());
					modle.setCouponId(listData.getId());
					// 计算优惠券状态
					modle.setState(getDiscountState(listData.getStatus(),
							listData.getEndAt()));

					// 显示优惠券内的城市信息
					String isCityLimit = rule.getIsCityLimit();
					String cityStr = "";

					// With a city limit, the names of the rule's city ids are joined by "、" and
					// wrapped, so ids for cities X and Y give "仅限X、Y线路可用". A null or empty id list
					// leaves the city text unset.
					if (NOCITY_LIMIT.equals(isCityLimit)) {
						modle.setCity("");
					} else {
						List<String> citys = rule.getcityOnly();

						if (citys != null && citys.size() > 0) {
							for (int j = 0; j < citys.size(); j++) {
								String cityName = SettingsManager.getInstance()
										.getCityName(citys.get(j));
								// The separator is skipped after the last name so the joined text
								// has no trailing "、".
								if (j == citys.size() - 1) {
									cityStr = cityStr + cityName;
								} else {
									cityStr = cityStr + cityName + "、";
								}
							}
							modle.setCity("仅限" + cityStr + "线路可用");
						}
					}

					// 需要将新增的一条置顶
					if (!TextUtils.isEmpty(addDiscountId)
							&& addDiscountId.equals(listData.getId())) {
						// The matching row is held aside instead of listed, and the id is cleared
						// so later refreshes no longer move it.
						addModle = modle;
						addDiscountId = null;
					} else {
						discountModleList.add(modle);
					}

				}

				List<DiscountModle> resultModles = new ArrayList<DiscountModle>();

				// The added coupon is placed at index 0, ahead of the server order, and cleared so
				// it is moved only once. If the coupon is not on this page, addDiscountId stays
				// set for a later result.
				if (addModle != null) {
					resultModles.add(addModle);
					addModle = null;
					resultModles.addAll(discountModleList);
				} else {
					resultModles.addAll(discountModleList);
				}
				// resultModles is non-empty here, because the data list had at least one entry and
				// each entry goes either to addModle or to the list.
				Log.d(TAG, "第一个id = " + resultModles.get(0).getCouponId());
				view.refreshUI(resultModles, mode);
			} else {
				if (mode.equals(MODE_PULL_DOWN_REFRESH))
					// 设置一个空视图
					view.refreshUI(null, mode);
			}
		}

		/**
		 * 根据返回数据判断是否显示footer
		 * 
		 * @param discountListResultData
		 */
		private void dealRefreshCompleteFooter(
				List<DiscountListData> discountListResultData) {
			// 上拉加载的时候，需要设置Footer
			if (mode.equals(MODE_PULL_UP_REFRESH)) {
				// On load-more, an empty page shows the all-loaded footer and a page with data
				// hides it.
				if (discountListResultData != null
						&& discountListResultData.size() > 0) {
					view.hideRefreshCompleteFooter();
				} else {
					view.showRefreshCompleteFooter();
				}
			}

		}

		/**
		 * 上拉加载更多完成后的隐藏或添加view
		 * 
		 * @param exception
		 */
		private void pullUpExecuteComplete(Exception exception) {
			ExceptionTools.dealWithDefaultErrorMsg(exception, null);
			view.onRefreshComplete();
		}

		/**
		 * 点击刷新或第一次加载的情况
		 */
		private void pullDownExecuteComplete(Exception exception) {
			view.hideLoading();

			// A network error replaces the content with the network-error view. Any other outcome
			// shows the content, and server error states are handled afterwards in onTaskComplete.
			if (ExceptionTools.isNetError(exception)) {
				view.showErrorNet();
				view.hideRootView();
			} else {
				view.hideErrorNet();
				view.showRootView();
			}
		}
	}

	/**
	 * 检查优惠码监听器
	 * 
	 */
	private class CheckDiscountCodeListener implements
			TaskListener<DiscountResult> {

		@Override
		public void onTaskStart(TaskListener<DiscountResult> taskListener) {

		}

		@Override
		public void onTaskComplete(TaskListener<DiscountResult> taskListener,
				DiscountResult result, Exception exception) {
			ExceptionTools.dealWithDefaultErrorMsg(exception, null);
			if (null != result) {
				if (result.isSuccess()) {
					DiscountDetail discountDetail = result.data;
					if (null != discountDetail) {
						dealCodeResult(discountDetail);
					}
				} else {
					// State 62001 gets a fixed wrong-code toast; other states go to the shared
					// handler.
					if ("62001".equals(result.getmState())) {
						view.showToast("请输入正确的优惠码");
					} else {
						CommenExceptionTools.dealException(context,
								result.getmState(), "");
					}
				}
			}

		}

		/**
		 * 处理优惠码请求返回的条目
		 * 
		 * @param data
		 */
		private void dealCodeResult(
				com.prirarix.ebus.modle.netresult.DiscountDetail data) {
			if (isValidCity(data)) {
				// 添加优惠码到优惠码列表中
				addDiscountCode(data.getCode());
			} else {
				view.showToast("当前城市不可用");
			}

		}

		/**
		 * 是否在可用城市内
		 * 
		 * @return
		 */
		private boolean isValidCity(
				com.prirarix.ebus.modle.netresult.DiscountDetail data) {
			// The code passes when the rule has no city limit, or when any listed city id resolves
			// to the same name as the current city from SettingsManager. A limited rule with no
			// city ids fails.
			Rule rule = data.getCoupon().getRule();

			// 若不限制城市，直接可用，不需要进行比较
			if (NOCITY_LIMIT.equals(rule.getIsCityLimit())) {
				return true;
			} else {
				List<String> cityIds = rule.getcityOnly();

				if (cityIds != null && cityIds.size() > 0) {
					boolean isCityValid = false;

					for (int j = 0; j < cityIds.size(); j++) {
						String currentCityName = SettingsManager.getInstance()
								.getCity();
						String cityName = SettingsManager.getInstance()
								.getCityName(cityIds.get(j));

						if (currentCityName.equals(cityName)) {
							isCityValid = true;
							break;
						}
					}

					return isCityValid;
				} else { // isCityLimit!=0,但cityids为null或为空,表示错误
					LogUtils.info(TAG, "错误== 城市有限制,但城市列表为null");
					return false;
				}
			}
		}
	}

	/**
	 * 添加优惠码监听器
	 * 
	 */
	private class AddDiscountCodeListener implements
			TaskListener<DiscountResult> {

		@Override
		public void onTaskStart(TaskListener<DiscountResult> taskListener) {

		}

		@Override
		public void onTaskComplete(TaskListener<DiscountResult> taskListener,
				DiscountResult result, Exception exception) {
			ExceptionTools.dealWithDefaultErrorMsg(exception, null);
			if (null != result) {
				if (result.isSuccess()) {
					DiscountDetail discountDetail = result.data;

					String startAt = discountDetail.getStartAt();
					String endAt = discountDetail.getEndAt();
					// 检查时间有效性
					if (isBegin(startAt) || isExceed(endAt)) {
						// A coupon that has not started or has already ended gets the
						// discount_toast string, the same text as add state 62001, and no id is
						// recorded.
						view.showToast(context.getResources().getString(
								R.string.discount_toast));
					} else { // 有效，则记录新增的id，刷新时置顶
						// The recorded id makes the next list load move this coupon to the top.
						addDiscountId = discountDetail.getId();
						// 添加成功返回数据
						view.addDiscountSuccess(discountDetail);
					}
				} else {
					if ("62001".equals(result.getmState())) {
						view.showToast(context.getResources().getString(
								R.string.discount_toast));
					} else {
						CommenExceptionTools.dealException(context,
								result.getmState(), "");
					}
				}

			}

		}
	}

	/**
	 * 检查优惠有效监听器
	 * 
	 */
	private class DiscountValidityTaskListener implements
			TaskListener<DiscountValidityResult> {

		@Override
		public void onTaskStart(
				TaskListener<DiscountValidityResult> taskListener) {

		}

		@Override
		public void onTaskComplete(
				TaskListener<DiscountValidityResult> taskListener,
				DiscountValidityResult result, Exception exception) {
			ExceptionTools.dealWithDefaultErrorMsg(exception, "");
			if (null != result) {
				if (result.isSuccess()) {
					view.refreshDiscountView(result);
				} else {
					if ("62002".equals(result.getmState())) {
						view.showDiscountExpired();
					} else if ("62003".equals(result.getmState())) {
						view.showDiscountUsed();
					} else {
						CommenExceptionTools.dealException(context,
								result.getmState(), null);
					}
				}
			}

		}
	}

}
