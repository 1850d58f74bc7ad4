/*
 * Order-confirmation screen that reads a BuyTicketUIModel from the launching Intent, shows route,
 * ticket count and price, lets the user pick a coupon and submits the order through
 * ConfrimOrderPresenter. Coupon state flows from presenter.checkDiscount into refreshDiscountView,
 * which stores the returned DiscountInfo in info; confrimOrder later reads that coupon id through
 * getDiscountCode. The order result returns through refreshUI, which opens the success screen
 * directly for a price of "0" and otherwise hands a PayModle to the payment screen. Error
 * callbacks show single-button dialogs whose button goes home, opens My Tickets, closes the screen
 * or rechecks coupons.
 */
package com.prirarix.ebus.buyticket;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.biz.ConfrimOrderTaskParam;
import com.prirarix.ebus.buyticket.modle.BuyTicketUIModel;
import com.prirarix.ebus.buyticket.modle.DiscountInfo;
import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.buyticket.modle.PayUIModle;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.buyticket.presenter.ConfrimOrderPresenter;
import com.prirarix.ebus.buyticket.view.ConfrimOrderView;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.DiscountListParamModle;
import com.prirarix.ebus.modle.netresult.ConfrimOrderModle;
import com.prirarix.ebus.myInfo.DiscountsActivity;
import com.prirarix.ebus.myticket.MyTicketActivity;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.pay.PaySuccessActivity;
import com.prirarix.ebus.task.DiscountValidityTask;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;
import com.prirarix.ebus.view.UpdateRouteDateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PayTicketActivity extends BaseActivity implements ConfrimOrderView {

  private TextView payButton;
  private Dialog dialog;
  private BuyTicketUIModel uiModel;
  private List<TicketInfo> dataList;
  private PayUIModle payUIModle;
  private ConfrimOrderPresenter presenter;
  private String orderId;
  /**
   * Returned from the click listener's getTag.
   */
  private String activityTag = PayTicketActivity.class.getName();
  private View selectInputView;
  private View promptView;
  /**
   * Coupon data from the latest discount check; set to null when the user picked no coupon, which
   * makes getDiscountCode return "".
   */
  private DiscountInfo info;
  /**
   * Set only in onActivityResult: true when the coupon picker returned an empty id. It starts
   * false, so the first check from init is shown as a chosen-coupon result.
   */
  private boolean notChoose;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_ticket);
    setTitle(R.string.title_activity_pay);
    // Order matters: checkDiscount in init and initView both read payUIModle, which only
    // initIntent assigns, so the Intent must carry a BuyTicketUIModel.
    initIntent();
    init();
    initView();

  }

  public void init() {
    // The presenter has to exist before checkDiscount uses it on the next line.
    presenter = new ConfrimOrderPresenter(this);
    checkDiscount();
  }

  // 获取优惠券
  public void checkDiscount() {
    // This initial check sends no coupon id, only the price and the joined ticket ids.
    DiscountValidityTask.DiscountValidTaskParam param = new DiscountValidityTask.DiscountValidTaskParam();
    param.originPrice = payUIModle.getRealPrice();
    String batchIdArray = getBatchIDList();
    param.batchIdArray = batchIdArray;
    presenter.checkDiscount(param);
  }

  @NonNull
  private String getBatchIDList() {
    // Joins ticket ids with "|" and no trailing separator: ids A, B, C give "A|B|C"; a null or
    // empty list gives "".
    String batchIdArray = "";
    if (dataList != null && dataList.size() > 0) {
      for (int i = 0; i < dataList.size(); i++) {
        if (i == (dataList.size() - 1)) {
          batchIdArray = batchIdArray + dataList.get(i).getId();
        } else {
          batchIdArray = batchIdArray + dataList.get(i).getId() + "|";
        }
      }
    }
    return batchIdArray;
  }

  private void initIntent() {
    uiModel = this.getIntent().getParcelableExtra("BuyTicketUIModel");
    if (uiModel != null) {
      dataList = uiModel.ticketInfoList;
      payUIModle = uiModel.payUIModle;
    }
  }

  // 刷新UI界面
  private void initView() {
    UpdateRouteDateView ruteView = bindView(R.id.ruteView);
    ruteView.setStartStation(payUIModle.getStartStation());
    ruteView.setEndStation(payUIModle.getEndStation());
    ruteView.setStartTime(payUIModle.getStartTime());
    ruteView.setEndTime(payUIModle.getEndTime());
    ruteView.setDateView(payUIModle.getDateList());

    TextView ticketNumView = bindView(R.id.ticket_num);
    ticketNumView.setText(payUIModle.getTicketNum() + "张");

    TextView totalPriceView = bindView(R.id.total_price);
    totalPriceView.setText(payUIModle.getTotalPriceStr());

    promptView = bindView(R.id.pay_prompt);

    // 提示语句显示
    String tag = payUIModle.getTag();
    // The prompt view is shown only when the tag is exactly "1".
    if ("1".equals(tag)) {
      promptView.setVisibility(View.VISIBLE);
    } else {
      promptView.setVisibility(View.GONE);
    }

    onClickListener clickListener = new onClickListener();
    // 点击进入优惠券列表
    selectInputView = findViewById(R.id.select_coupon_view);
    selectInputView.setOnClickListener(clickListener);

    payButton = bindView(R.id.pay_button);
    // The button starts at the undiscounted price; refreshDiscountView may replace it with the
    // discounted one.
    payButton.setText("实付(" + payUIModle.getRealPriceStr() + ")");
    payButton.setOnClickListener(clickListener);
  }

  /**
   * 获取折扣码
   */
  public String getDiscountCode() {
    // Returns "" when no coupon is held, so the order is sent with an empty coupon code.
    String code = "";
    if (info != null) {
      code = info.getCouponId();
    }
    return code;
  }

  // 点击优惠券进入优惠券界面
  private void gotoDiscountActivity() {
    Intent intent = new Intent(this, DiscountsActivity.class);
    DiscountListParamModle param = new DiscountListParamModle();
    param.setSelectorTag("1");
    param.setBatchesId(getBatchIDList());
    param.setPrice(payUIModle.getRealPrice());
    param.setDiscountTitle("选择优惠券");
    // The currently held coupon id is passed along only when one exists.
    if (info != null) {
      param.setCouponId(info.getCouponId());
    }
    intent.putExtra(Const.DISCOUNT_LIST_PARAMS, param);
    // The picker's answer comes back in onActivityResult under this same request code.
    startActivityForResult(intent, Const.DISCOUNT_REQUEST_CODE);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == Const.DISCOUNT_REQUEST_CODE) {
      // resultCode is not checked: any return carrying data triggers a new check, while null data
      // leaves coupon state unchanged.
      if (data != null) {
        String couponId = data.getStringExtra(Const.COUPON_ID);// 接收的是优惠券的id
        Log.d(TAG, "执行了 couponId = " + couponId);
        DiscountValidityTask.DiscountValidTaskParam param = new DiscountValidityTask.DiscountValidTaskParam();
        param.originPrice = payUIModle.getRealPrice();
        String batchIdArray = getBatchIDList();
        param.batchIdArray = batchIdArray;
        // An empty id means no coupon was picked; notChoose then makes refreshDiscountView drop
        // info and restore the full price.
        if (!TextUtils.isEmpty(couponId)) {
          param.couponId = couponId;
          notChoose = false;
        } else {
          notChoose = true;
        }
        presenter.checkDiscount(param);
      }
    }
  }

  private class onClickListener extends OperateClickListener {

    @Override
    public void execute(View v) {
      // Routes both clickable views to one handler by view id.
      switch (v.getId()) {
        case R.id.pay_button:
          MobclickAgent.onEvent(PayTicketActivity.this, "commit_order");
          confrimOrder();
          break;
        case R.id.select_coupon_view:
          gotoDiscountActivity();
          break;

        default:
          break;
      }
    }

    @Override
    public Context getContext() {
      return PayTicketActivity.this;
    }

    @Override
    public String getClassName(View v) {
      return null;
    }

    @Override
    public String getTag() {
      return activityTag;
    }

  }

  private void confrimOrder() {
    ConfrimOrderTaskParam param = new ConfrimOrderTaskParam();
    // Same type string that refreshUI puts into PayModle.
    param.type = "office";
    param.fees = payUIModle.getRealPrice();
    param.couponCode = getDiscountCode();
    LogUtils.info(TAG, "copde参数" + getDiscountCode());
    param.workflow = payUIModle.getWorkflow();
    List<String> ticketsBatchList = new ArrayList<String>();
    List<String> ticketsDepartureDateList = new ArrayList<String>();
    List<String> backShiftPriceList = new ArrayList<String>();
    // The three lists stay parallel by index, one entry per ticket; without a ticket list they
    // fall back to the single shift described by payUIModle.
    if (dataList != null && dataList.size() > 0) {
      for (int i = 0; i < dataList.size(); i++) {
        Log.d(TAG, "时间" + dataList.get(i).getId());
        ticketsBatchList.add(dataList.get(i).getId());
        ticketsDepartureDateList.add(dataList.get(i).getDateAll());
        backShiftPriceList.add(dataList.get(i).getPrice() + "");
      }
    } else {
      ticketsBatchList.add(payUIModle.getId());
      ticketsDepartureDateList.add(payUIModle.getDate());
      backShiftPriceList.add(payUIModle.getTotalPrice());
    }

    param.ticketsBatch = ticketsBatchList;
    param.ticketsDepartureDate = ticketsDepartureDateList;
    param.ticketsPrice = backShiftPriceList;
    // ConfrimOrderTask sends a rider count for every ticket: one each here
    param.numberList = java.util.Collections.nCopies(ticketsBatchList.size(), "1");
    presenter.confrimOrder(param);
  }

  @Override
  public void showLoading() {
    dialog = UIUtils.showDialog(this);
  }

  @Override
  public void hideLoading() {
    UIUtils.dismissDialog(dialog);
  }

  @Override
  public void refreshUI(ConfrimOrderModle result) {
    // Kept in a field because refreshUI reuses it for the payment model.
    orderId = result.orderId;
    String price = result.price;
    // 判断支付价格是否为0 ，是直接进行交易
    if (!TextUtils.isEmpty(price) && "0".equals(price)) {
      gotoPaySuccessActivity();
    } else {
      PayModle payModle = new PayModle();
      payModle.price = price;
      payModle.orderId = orderId;
      payModle.type = "office";
      payModle.tag = payUIModle.getTag();
      payModle.scanResult = payUIModle.getScanResult();
      // The shift id comes from payUIModle, not from the ticket list.
      payModle.shiftId = payUIModle.getId();
      payModle.outTradeNo = result.outTradeNo;
      gotoPayActivity(payModle);
    }

  }

  private void gotoPayActivity(PayModle modle) {
    Intent intent = new Intent(this, PayActivity.class);
    intent.putExtra("PAY_INFO", modle);
    startActivity(intent);
  }

  @Override
  public void routeChange(String message) {
    String confrim = "确定";
    Utils.showSingleButtonDialog(this, message, confrim, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        gotoHomeActivity();
      }
    });
    Utils.dialog.setCancelable(false);

  }

  private void gotoPaySuccessActivity() {
    Intent intent = new Intent(this, PaySuccessActivity.class);
    // Copies every extra of the launching Intent, including the BuyTicketUIModel, into the success
    // screen.
    intent.putExtras(this.getIntent());
    startActivity(intent);
  }

  @Override
  public void sendBroadcastRefresh() {
    Intent intent = new Intent(Const.ACTION_BUY_TICKRT);
    sendBroadcast(intent);
  }

  @Override
  public void refreshDiscountView(DiscountValidityResult result) {
    // Each check replaces info with the server's result.
    info = result.data;
    String number = info.getCanUseCouponNumber();
    TextView numberView = bindView(R.id.discount_number);
    // No-coupon branch: shows how many coupons are usable, then drops info so no coupon code is
    // sent and resets the button to the full price.
    if (notChoose) {
      if (TextUtils.isEmpty(number) || "0".equals(number)) {
        numberView.setText("暂无可用");
      } else {
        numberView.setText(number + "张可用");
      }
      info = null;
      payButton.setText("实付(" + payUIModle.getRealPriceStr() + ")");
    } else {
      // When none are usable info is kept as returned and the button text is left unchanged.
      if (TextUtils.isEmpty(number) || "0".equals(number)) {
        numberView.setText("暂无可用");
      } else {
        String content = "已减" + getPriceStr(info.getDiscount()) + "元";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        // The span runs from index 2 to length-1 so only the amount is red: for "已减5元" (length 4)
        // it covers index 2, the "5".
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.commen_red)),
            2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberView.setText(stringBuilder);
        payButton
            .setText("实付(￥" + preferentialPrice(payUIModle.getRealPrice(), info.getDiscount()) + ")");
      }
    }
  }

  /**
   * Works on integer price strings in hundredths; unparseable input becomes 0 and the result is
   * clamped at 0. Example: real "1500", discount "2000" gives -500, clamped to 0, formatted by
   * getPriceStr("0").
   */
  private String preferentialPrice(String realPrice, String discountPrice) {
    int real = com.draronia.ablib.utils.Utils.parseInt(realPrice, 0);
    int discount = com.draronia.ablib.utils.Utils.parseInt(discountPrice, 0);
    int der = real - discount;
    if (der <= 0) {
      der = 0;
    }
    return getPriceStr(der + "");
  }

  public String getPriceStr(String price) {
    // Picks the decimal count by trailing zeros of the hundredths value: "1500" gives 15 with 0
    // decimals, "1550" gives 15.5 with 1, "1555" gives 15.55 with 2.
    if (com.draronia.ablib.utils.Utils.parseInt(price, 0) % 100 == 0) {
      // 元
      return com.draronia.ablib.utils.Utils.converFoatToString(
          com.draronia.ablib.utils.Utils.parseDouble(price, 0.0) / 100.0, 0);
    } else if (com.draronia.ablib.utils.Utils.parseInt(price, 0) % 100 != 0
        && com.draronia.ablib.utils.Utils.parseInt(price, 0) % 10 == 0) {
      // 角
      return com.draronia.ablib.utils.Utils.converFoatToString(
          com.draronia.ablib.utils.Utils.parseDouble(price, 0.0) / 100.0, 1);

    } else {
      // 分
      return com.draronia.ablib.utils.Utils.converFoatToString(
          com.draronia.ablib.utils.Utils.parseDouble(price, 0.0) / 100.0, 2);
    }
  }

  @Override
  public void showStopSellTicket() {
    // Reuses routeChange's dialog, so confirming leads back to the home screen.
    routeChange("该班次停止售票");
  }

  @Override
  public void dealTicketNothing(String message) {
    String confrim = "确定";
    Utils.showSingleButtonDialog(this, message, confrim, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Broadcast first so listeners refresh ticket data, then close this screen.
        sendBroadcastRefresh();
        finish();
      }
    });
    Utils.dialog.setCancelable(false);

  }

  @Override
  public void cityChange() {
    String confrim = "确定";
    Utils.showSingleButtonDialog(this, "城市数据有更新", confrim, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        gotoHomeActivity();

      }
    });
    Utils.dialog.setCancelable(false);
  }

  @Override
  public void showToast(String message) {
    UIUtils.showShortToastInCenter(this, message);
  }

  @Override
  public void nonRepeatedBuyTicket(String message) {
    String confrim = "我的车票";
    Utils.showSingleButtonDialog(this, message, confrim, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        gotoMyTicketActivity();

      }
    });
    Utils.dialog.setCancelable(false);

  }

  @Override
  public void showDiscountExpired() {
    Utils.showSingleButtonDialog(this, "您选择的优惠券已过期，请重新选择", "确定", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Reruns the initial check with no coupon id; notChoose keeps whatever value it had.
        checkDiscount();
      }
    });
    Utils.dialog.setCancelable(false);
  }

  @Override
  public void showDiscountUsed() {
    Utils.showSingleButtonDialog(this, "您选择的优惠券已使用，请重新选择", "确定", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        checkDiscount();
      }
    });
    Utils.dialog.setCancelable(false);
  }

  private void gotoMyTicketActivity() {
    Intent intent = new Intent(this, MyTicketActivity.class);
    startActivity(intent);
  }

  private void gotoHomeActivity() {
    // Home lists are told to refresh before the home screen is brought forward.
    sendRefreshHomeActivityBrodcast();
    Intent intent = new Intent(this, HomeActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and finishes the activities above
    // it instead of stacking a new one; tab index 0 selects the first tab.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("HOME_TAB_INDEX", 0);
    startActivity(intent);
  }

  private void sendRefreshHomeActivityBrodcast() {
    // Two separate broadcasts, one per action string, so each receiver registered for its own
    // action gets one.
    Intent intent = new Intent("ACTION_REFRESH_CROW_LIST");
    sendBroadcast(intent);
    Intent intent1 = new Intent("ACTION_REFRESH_SHIFT_LIST");
    sendBroadcast(intent1);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
