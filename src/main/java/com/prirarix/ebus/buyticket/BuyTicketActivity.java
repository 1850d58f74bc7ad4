/*
 * Runs the ticket-buying screen for one route: it asks a BuyTicketPresenter for the route detail,
 * and the presenter answers through renderUI with stations, departure times, day tickets, week and
 * month plans and segmented prices. The user then picks stations, a departure, dates and a
 * passenger count. Day tickets are priced on the device and re-priced with coupons through
 * presenter.checkDiscount, which answers in refreshDiscountView; week and month tickets are priced
 * on the device only. The pay button builds a ConfrimOrderTaskParam for presenter.confrimOrder,
 * and refreshUI forwards the created order to payment. buyTag, departureIndes, stationIndex and
 * chooseTicketList are shared by nearly every step, and renderUI must run before any picker can
 * work.
 */
package com.prirarix.ebus.buyticket;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.pickerview.OptionsPickerView;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.biz.ConfrimOrderTaskParam;
import com.prirarix.ebus.buyticket.modle.BuyTicketModle;
import com.prirarix.ebus.buyticket.modle.DiscountInfo;
import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.buyticket.modle.MonthDate;
import com.prirarix.ebus.buyticket.modle.StationModle;
import com.prirarix.ebus.buyticket.modle.TicketInfo;
import com.prirarix.ebus.buyticket.modle.WeekDate;
import com.prirarix.ebus.buyticket.presenter.BuyTicketPresenter;
import com.prirarix.ebus.buyticket.view.IBuyTicketView;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.modle.DiscountListParamModle;
import com.prirarix.ebus.modle.netresult.ConfrimOrderModle;
import com.prirarix.ebus.modle.netresult.MonthPlans;
import com.prirarix.ebus.modle.netresult.Offs;
import com.prirarix.ebus.modle.netresult.SegmentedPrice;
import com.prirarix.ebus.modle.netresult.WeekPlans;
import com.prirarix.ebus.myInfo.DiscountsActivity;
import com.prirarix.ebus.myticket.MyTicketActivity;
import com.prirarix.ebus.pay.PayActivity;
import com.prirarix.ebus.pay.PayModle;
import com.prirarix.ebus.pay.PaySuccessNoBackActivity;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BuyTicketActivity extends BaseActivity implements IBuyTicketView, View.OnClickListener {

    private TextView startStationView;

    private TextView endStationView;

    private TextView departureTimeView;

    private TextView dateView;

    private TextView numberView;

    private View start;

    private View end;

    private TextView priceView;

    /**
     * Route id from the launching intent; it is sent on every detail load and reload.
     */
    private String lineId;

    private BuyTicketPresenter presenter;

    /**
     * Boarding stations from renderUI; null until the first load succeeds, which keeps the station
     * picker closed.
     */
    private ArrayList<StationModle> startStation;

    private ArrayList<StationModle> endStation;

    /**
     * Id of the chosen alighting station, set by initEndStation or dealEndStationChoose. It is
     * used for the segmented price lookup, the coupon check and the order.
     */
    private String getOffSiteId;

    /**
     * Departure times for the current stationIndex, taken from departureTimeLists; departureIndes
     * indexes into it.
     */
    private ArrayList<String> departuretimeList;

    /**
     * Day tickets per departure index. Its TicketInfo objects are the same ones held in
     * chooseTicketList and ticketInfoList, so price and status changes made through those lists
     * show here too.
     */
    private ArrayList<ArrayList<TicketInfo>> dateList;

    /**
     * Largest passenger count allowed per departure index; it bounds the passenger picker.
     */
    private List<Integer> passengerNumber;

    private String getOnSiteId;

    /**
     * Index of the chosen boarding station, which selects the departure list in initDepartureTime.
     */
    private int stationIndex = 0;

    private Dialog dialog;

    private View noPriceAreView;

    private View priceAreView;

    private View errorView;

    private View rootView;

    private TextView promptView;

    /**
     * Preset trip from the intent. When non-null, the stations, departure time and date come from
     * it, the departure and date pickers are switched off, and orders and payments are tagged "2"
     * instead of "1".
     */
    private BuyTicketModle modle;

    /**
     * Passenger count as digits only, such as "2"; it is parsed with a default of 1 wherever a
     * price is multiplied.
     */
    private String chooseNumber = "1";

    private ArrayList<ArrayList<String>> departureTimeLists;

    private TextView couponView;

    /**
     * Chosen day tickets with their passenger count, in the form "id:count|id:count" built by
     * getBatchIdList; it is sent to the coupon check and to the coupon list.
     */
    private String batchIdArray;

    /**
     * Per departure index, a map from a ticket's getDate1 key to its price, in the hundredths unit
     * that getPriceStr divides by 100.
     */
    private ArrayList<HashMap<String, Integer>> priceList;

    /**
     * Selection flags aligned one to one with ticketInfoList, including the blank padding cells; 1
     * marks a chosen day. It travels to ChooseDateActivity and comes back changed.
     */
    private ArrayList<Integer> clickList;

    private String couponId;

    /**
     * Calendar cells for day tickets, padded at the front with empty cells. Null means no
     * selectable day, and an empty list means the date is fixed and already chosen.
     */
    private ArrayList<TicketInfo> ticketInfoList;

    private String fromTag;

    /**
     * Ticket kind in use (day, week or month). It decides which checker the pay button runs, how
     * prices are shown, and the order and pay tags.
     */
    private String buyTag = Const.DAY;

    /**
     * Day tickets the user has picked, in calendar order; their prices are overwritten by
     * calculatePrice.
     */
    private List<TicketInfo> chooseTicketList = new ArrayList<>();

    private List<WeekDate> weekChooseList;

    private ArrayList<List<WeekPlans>> weekList;

    private ArrayList<WeekDate> weekDateList;

    private List<WeekPlans> weekPlans;

    private String weekDiscountNote;

    private String weekNote;

    /**
     * Index of the chosen departure time. It also indexes dateList, passengerNumber, priceList,
     * segmentedPriceList and the week and month lists, so all of those must line up with the
     * departure list.
     */
    private int departureIndes = 0;

    private String monthDiscountNote;

    private String monthNote;

    private ArrayList<List<MonthPlans>> monthList;

    private List<MonthDate> monthChooseList;

    private ArrayList<MonthDate> monthDateList;

    private List<MonthPlans> monthPlans;

    private List<List<SegmentedPrice>> segmentedPriceList;

    /**
     * Set when the coupon screen returned no coupon. refreshDiscountView then shows the
     * undiscounted price and drops the coupon data.
     */
    private boolean notChoose = false;

    private String getOnSiteName;

    private String getOffSiteName;

    private ArrayList<String> weekDiscountNoteList;

    private ArrayList<String> weekNoteList;

    private ArrayList<String> monthDiscountNoteList;

    private ArrayList<String> monthNoteList;

    /**
     * Last coupon check result; its coupon id goes into day-ticket orders and preselects the
     * coupon list.
     */
    private DiscountInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent has to run before initView, because initView reads modle and fromTag to pick
        // the prompt text. loadData comes last, and its presenter answer calls renderUI on views
        // that are bound by then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ticket);
        setTitle("购票");
        initIntent();
        initView();
        loadData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        lineId = intent.getStringExtra("EXTRA_RUTE_ID");
        modle = intent.getParcelableExtra("EXTRA_BUY_MODLE");
        fromTag = intent.getStringExtra("EXTRA_FROM_TAG");
    }

    private void initView() {
        rootView = bindView(R.id.root_view);

        errorView = bindView(R.id.error_net_request);

        startStationView = (TextView) bindView(R.id.start_station_name);

        endStationView = (TextView) bindView(R.id.end_station_name);

        departureTimeView = (TextView) bindView(R.id.departure_time);
        departureTimeView.setOnClickListener(this);

        dateView = (TextView) bindView(R.id.ticket_date);

        numberView = (TextView) bindView(R.id.passenger_number);
        numberView.setOnClickListener(this);

        bindView(R.id.reload_button).setOnClickListener(this);

        start = bindView(R.id.start_station);
        start.setOnClickListener(this);

        end = bindView(R.id.end_station);
        end.setOnClickListener(this);

        bindView(R.id.pay_button).setOnClickListener(this);

        noPriceAreView = bindView(R.id.no_price);

        priceAreView = bindView(R.id.price_are);

        priceView = (TextView) bindView(R.id.price_view);

        couponView = (TextView) bindView(R.id.coupon_price);
        couponView.setOnClickListener(this);

        promptView = (TextView) bindView(R.id.pay_prompt);
        // A preset trip gets the scan-and-pay prompt. Otherwise only fromTag "4" shows the prompt
        // about unused drop-off stations, and in every other case the prompt keeps its layout
        // visibility.
        if (modle != null) {
            promptView.setVisibility(View.VISIBLE);
            promptView.setText("支付成功即验票成功");
        } else {
            if ("4".equals(fromTag)) {
                promptView.setVisibility(View.VISIBLE);
                promptView.setText("车辆将根据选择的下车站规划线路，没人选择的下车站将不再停靠");
            }
        }

    }


    private void loadData() {
        // Builds a fresh presenter on every call, and dealTicketNothing calls this method again to
        // reload.
        presenter = new BuyTicketPresenter(this, this);
        presenter.loadBuyTicketDetail(lineId);
    }

    @Override
    public void onClick(View v) {
        // The ticket_date listener is attached only when initOptionalDate offers a calendar, and
        // the departure_time listener is removed for a preset trip, so those cases reach this
        // switch only when allowed.
        switch (v.getId()) {
            case R.id.coupon_price:
                gotoDiscountActivity();
                break;
            case R.id.departure_time:
                showDepartureDialog();
                break;
            case R.id.end_station:
                LogUtils.info(TAG, "选择下车站点");
                gotoChooseStationActivity("选择下车站点", endStation, Const.BUYTICKET_END_REQUEST_CODE);
                break;
            case R.id.passenger_number:
                showNumber();
                break;
            case R.id.pay_button:
                // Week and month orders go through their own checker, which limits them to one
                // passenger and asks for a refund-rule confirmation.
                if (buyTag.equals(Const.DAY)) {
                    checkInfo();
                } else {
                    checkWeekInfo();
                }
                break;
            case R.id.reload_button:
                presenter.loadBuyTicketDetail(lineId);
                break;
            case R.id.start_station:
                LogUtils.info(TAG, "选择上车站点");
                gotoChooseStationActivity("选择上车站点", startStation, Const.BUYTICKET_START_REQUEST_CODE);
                break;
            case R.id.ticket_date:
                showDate();
                break;
        }
    }

    /**
     * Does nothing while the station list is still null, meaning before renderUI. The resultCode
     * argument is used as the request code that onActivityResult dispatches on.
     */
    private void gotoChooseStationActivity(String title, ArrayList<StationModle> modles, int resultCode) {
        if (modles != null) {
            Intent intent = new Intent(this, ChooseStationActivity.class);
            intent.putExtra(Const.EXTRA_TITLE, title);
            intent.putParcelableArrayListExtra(Const.EXTRA_STATION_NAME, modles);
            startActivityForResult(intent, resultCode);
        }
    }

    private void showDepartureDialog() {
        OptionsPickerView view = new OptionsPickerView(this);
        view.setCancelable(true);
        view.setPicker(departuretimeList);
        // Opens on the current departure; the chosen index is handed to dealDepartureTimeChoose.
        view.setSelectOptions(departureIndes);
        view.setTitle("请选择出发时间");
        view.setBottomViewVisibility(View.GONE);
        view.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtils.info(TAG, "位置" + options1);
                dealDepartureTimeChoose(options1);
            }
        });
        view.show();
    }

    private void showNumber() {
        final ArrayList<String> numberList = new ArrayList<>();
        // The upper bound depends on the current departure, so changing the departure can change
        // how many entries the picker offers.
        int num = passengerNumber.get(departureIndes);
        String string = numberView.getText().toString();
        // The label reads like "3人乘车"; cutting two characters gives "3人", which matches the entry
        // i = 3 and preselects position 2. A label of three characters or fewer never matches, so
        // the picker opens at the first entry.
        if (string.length() > 3) {
            string = string.substring(0, string.length() - 2);
        }
        int position = 0;
        for (int i = 1; i <= num; i++) {
            String numString = i + "人";
            if (string.equals(numString)) {
                position = i - 1;
            }
            numberList.add(numString);
        }

        OptionsPickerView view = new OptionsPickerView(this);
        view.setCancelable(true);
        view.setPicker(numberList);
        view.setSelectOptions(position);
        view.setTitle("选择乘车人数");
        view.setBottomViewVisibility(View.GONE);
        view.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtils.info(TAG, "位置" + options1);
                dealNumberChoose(numberList, options1);
            }
        });
        view.show();
    }

    private void dealNumberChoose(ArrayList<String> numberList, int options1) {
        chooseNumber = numberList.get(options1);
        // Drops the trailing "人" from the picker entry, so "3人" becomes "3".
        chooseNumber = chooseNumber.substring(0, chooseNumber.length() - 1);
        numberView.setText(chooseNumber + "人乘车");
        // Day tickets are re-priced through the coupon check; week and month prices are recomputed
        // on the device.
        if (Const.DAY.equals(buyTag)) {
            checkInputInfo();
        } else {
            computerWeekMonthPrice();
        }
    }

    private void checkInfo() {
        String endStation = endStationView.getText().toString();
        String date = dateView.getText().toString();
        // Ordering needs an end station, a date label and a non-null ticketInfoList. If the label
        // shows the no-date text while ticketInfoList is null, none of the branches runs and the
        // tap has no effect.
        if (!TextUtils.isEmpty(endStation) && !TextUtils.isEmpty(date) && ticketInfoList != null) {
            confrimOrder();
        } else if (TextUtils.isEmpty(endStation)) {
            gotoChooseStationActivity("选择下车站点", this.endStation, Const.BUYTICKET_END_REQUEST_CODE);
        } else if (TextUtils.isEmpty(date)) {
            showDate();
        }
    }

    private void checkWeekInfo() {
        String endStation = endStationView.getText().toString();
        String date = dateView.getText().toString();
        // Unlike the day checker this does not look at ticketInfoList, because week and month
        // choices live in their own lists.
        if (!TextUtils.isEmpty(endStation) && !TextUtils.isEmpty(date)) {
            createWeekMonthOrder();
        } else if (TextUtils.isEmpty(endStation)) {
            gotoChooseStationActivity("选择下车站点", this.endStation, Const.BUYTICKET_END_REQUEST_CODE);
        } else if (TextUtils.isEmpty(date)) {
            showDate();
        }
    }

    private void showNoData() {
        Utils.showSingleButtonDialog(this, "暂无可选日期", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Utils.dialog refers to the dialog that showSingleButtonDialog has just opened,
                // so closing it and setting its flags only work right after that call.
                Utils.dialog.dismiss();
            }
        });
        Utils.dialog.setCanceledOnTouchOutside(false);
    }

    private void confrimOrder() {
        ConfrimOrderTaskParam param = new ConfrimOrderTaskParam();
        // Day tickets are ordered as type "office"; week and month orders use
        // Const.TICKET_MONTH_TYPE instead.
        param.type = "office";
        param.couponCode = getDiscountCode();
        LogUtils.info(TAG, "copde参数" + getDiscountCode());
        if (modle != null) {
            param.workflow = "2";
        } else {
            param.workflow = "1";
        }
        // The four lists are parallel, with one entry per chosen ticket and the same passenger
        // count repeated in each.
        List<String> ticketList = new ArrayList<>();
        List<String> timeList = new ArrayList<>();
        List<String> priceList = new ArrayList<>();
        List<String> numberList = new ArrayList<>();
        int prices = 0;
        if (chooseTicketList != null && chooseTicketList.size() > 0) {
            for (int i = 0; i < chooseTicketList.size(); i++) {
                LogUtils.info(TAG, "时间" + chooseTicketList.get(i).getId());
                ticketList.add(chooseTicketList.get(i).getId());
                timeList.add(chooseTicketList.get(i).getDateAll());
                priceList.add(chooseTicketList.get(i).getPrice() + "");
                numberList.add(chooseNumber);
                prices += chooseTicketList.get(i).getPrice();
            }
        }
        LogUtils.info(TAG, "最终每人价格" + prices);
        // The total is the per-person sum times the passenger count; for example tickets of 500
        // and 600 with chooseNumber "2" give fees "2200".
        prices = prices * com.draronia.ablib.utils.Utils.parseInt(chooseNumber, 1);
        param.fees = prices + "";
        param.ticketsBatch = ticketList;
        param.ticketsDepartureDate = timeList;
        param.ticketsPrice = priceList;
        param.numberList = numberList;
        param.getOnSiteName = getOnSiteName;
        param.getOnSiteId = getOnSiteId;
        param.getOffSiteId = getOffSiteId;
        param.getOffSiteName = getOffSiteName;
        presenter.confrimOrder(param);
    }

    public String getDiscountCode() {
        // An empty code means no coupon, which is also the case after refreshDiscountView drops
        // the result when no coupon was chosen.
        if (info != null) {
            return info.getCouponId();
        }
        return "";
    }

    private void gotoDiscountActivity() {
        Intent intent = new Intent(this, DiscountsActivity.class);
        DiscountListParamModle param = new DiscountListParamModle();
        param.setSelectorTag("1");
        param.setBatchesId(batchIdArray);
        param.setDiscountTitle("选择优惠券");
        // Week and month tickets ask for plan coupons, although onActivityResult uses the returned
        // coupon only for day tickets.
        if (!Const.DAY.equals(buyTag)) {
            param.setType("office.batchPlan");
        }
        if (info != null) {
            param.setCouponId(info.getCouponId());
        }
        intent.putExtra(Const.DISCOUNT_LIST_PARAMS, param);
        startActivityForResult(intent, Const.DISCOUNT_REQUEST_CODE);
    }

    private void showDate() {
        // One tab title is added for each ticket kind that has selectable entries, so
        // ChooseDateActivity can show only the kinds on offer.
        ArrayList<String> tickeList = new ArrayList<>();
        if (ticketInfoList != null && ticketInfoList.size() > 0) {
            tickeList.add("日票");
        }
        if (weekDateList != null && weekDateList.size() > 0) {
            tickeList.add("周票");
        }
        if (monthDateList != null && monthDateList.size() > 0) {
            tickeList.add("月票");
        }
        if (tickeList.size() > 0) {
            Intent intent = new Intent(this, ChooseDateActivity.class);
            intent.putParcelableArrayListExtra(Const.EXTAR_TICKET_INFO, ticketInfoList);
            intent.putIntegerArrayListExtra(Const.EXTAR_CLICKLIST, clickList);
            intent.putStringArrayListExtra(Const.EXTRA_TITLE, tickeList);
            intent.putParcelableArrayListExtra(Const.EXTAR_WEEK, weekDateList);
            intent.putParcelableArrayListExtra(Const.EXTAR_MONTH, monthDateList);
            intent.putExtra(Const.EXTAR_WEEK_DISCOUNT, weekDiscountNote);
            intent.putExtra(Const.EXTAR_WEEK_NOTE, weekNote);
            intent.putExtra(Const.EXTAR_MONTH_DISCOUNT, monthDiscountNote);
            intent.putExtra(Const.EXTAR_MONTH_NOTE, monthNote);
            intent.putExtra("EXTAR_BUY_TAG", buyTag);
            startActivityForResult(intent, Const.EXTAR_CHOOSE_DATE_REQUES_CODE);
        } else {
            // With no kind available, a dialog replaces the date screen.
            showNoData();
        }
    }

    /**
     * Appends one MonthDate per plan of the current departure. initMonthList resets monthDateList
     * first, so repeated builds do not pile up entries.
     */
    private void addMonthDataList() {
        for (int i = 0; i < monthPlans.size(); i++) {
            MonthDate monthDate = new MonthDate();
            MonthPlans monthPlans = this.monthPlans.get(i);
            // The year label is the first four characters of startAt, which assumes startAt begins
            // with a four-digit year.
            monthDate.setYear(monthPlans.getStartAt().substring(0, 4) + "年");
            monthDate.setClick("0");
            monthDate.setMonth(monthPlans.getTitle());
            monthDate.setPlanId(monthPlans.getId());
            // A price that does not parse becomes 0, which then adds nothing to the total.
            monthDate.setPrice(com.draronia.ablib.utils.Utils.parseInt(monthPlans.getPrice(), 0));
            monthDate.setStartAt(monthPlans.getStartAt());
            monthDate.setEndAt(monthPlans.getEndAt());

            // Status "1" means already bought and takes priority; "0" means no seats left; "2"
            // means buyable. Any bought value other than "0" counts as bought.
            if (!"0".equals(monthPlans.getBought())) {
                monthDate.setStatus("1");
            } else if (monthPlans.getMinLeftSeats() <= 0) {
                monthDate.setStatus("0");
            } else {
                monthDate.setStatus("2");
            }

            monthDateList.add(monthDate);
        }
    }

    /**
     * Builds weekDateList from weekPlans for the current departure, using the same bought,
     * sold-out and buyable status codes as the month builder.
     */
    private void getWeekDateList() {
        for (int i = 0; i < weekPlans.size(); i++) {
            WeekDate weekDate = new WeekDate();
            WeekPlans weekPlan = weekPlans.get(i);
            weekDate.setTime(weekPlan.getTitle());
            weekDate.setClick("0");
            weekDate.setPlanId(weekPlan.getId());
            weekDate.setPrice(com.draronia.ablib.utils.Utils.parseInt(weekPlan.getPrice(), 0));
            weekDate.setStartAt(weekPlan.getStartAt());
            weekDate.setEndAt(weekPlan.getEndAt());
            if (!"0".equals(weekPlan.getBought())) {
                weekDate.setStatus("1");
            } else if (weekPlan.getMinLeftSeats() <= 0) {
                weekDate.setStatus("0");
            } else {
                weekDate.setStatus("2");
            }

            weekDateList.add(weekDate);
        }
    }

    /**
     * Returns a new list with the input's tickets after a run of empty cells, so that the first
     * date lands in its weekday column. A null or empty input gives an empty list.
     */
    private ArrayList<TicketInfo> addEmptyTicketInfo(List<TicketInfo> list) {
        ArrayList<TicketInfo> ticketInfoList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            String date = list.get(0).getDateAll();
            Date date1 = DateUtil.getDate(date, "yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(date1);
            // DAY_OF_WEEK counts Sunday as 1, so a first date on a Wednesday (4) gets three blank
            // cells before it.
            int week = c.get(Calendar.DAY_OF_WEEK);
            LogUtils.info(TAG, week + "--");
            // 按首日是星期几在前面补空白格
            for (int i = 0; i < week - 1; i++) {
                TicketInfo ticketInfo = new TicketInfo();
                ticketInfo.setIsEmpty(true);
                ticketInfoList.add(ticketInfo);
            }
            ticketInfoList.addAll(list);
        }
        return ticketInfoList;

    }


    public void dealChooseInfo(ArrayList<Integer> dateNumberList) {
        buyTag = Const.DAY;
        // Indices in dateNumberList match ticketInfoList, blank cells included, and blanks are
        // never marked 1. A null or empty result keeps the earlier choice but still switches
        // buyTag to day.
        if (dateNumberList != null && dateNumberList.size() > 0) {
            clickList = dateNumberList;
            LogUtils.info(TAG, "选择了");
            StringBuilder stringBuffer = new StringBuilder();
            chooseTicketList.clear();
            for (int i = 0; i < dateNumberList.size(); i++) {
                if (1 == dateNumberList.get(i)) {
                    TicketInfo ticketInfo = ticketInfoList.get(i);
                    chooseTicketList.add(ticketInfo);
                    // The date label joins the chosen month-day strings, each followed by two
                    // spaces.
                    stringBuffer.append(ticketInfo.getMonthDay() + "  ");
                }
            }
            dateView.setText(stringBuffer.toString());
            // Re-prices the new day selection and asks the presenter for coupon data.
            checkInputInfo();
        }
    }

    public void dealChooseWeekInfo(List<WeekDate> chooseWeekList) {
        buyTag = Const.WEEK;
        weekChooseList = chooseWeekList;
        StringBuffer stringBuffer = new StringBuffer();
        // The list's size is read before the null check below, so callers pass a non-null list; an
        // empty list shows the no-price area.
        for (int i = 0; i < weekChooseList.size(); i++) {
            stringBuffer.append(weekChooseList.get(i).getTime());
        }
        dateView.setText(stringBuffer.toString());
        if (weekChooseList != null && weekChooseList.size() > 0) {
            int price = 0;
            for (int i = 0; i < weekChooseList.size(); i++) {
                LogUtils.info(TAG, "时间" + weekChooseList.get(i).getPlanId());
                price += weekChooseList.get(i).getPrice();
            }
            couponView.setVisibility(View.VISIBLE);
            noPriceAreView.setVisibility(View.GONE);
            priceAreView.setVisibility(View.VISIBLE);
            // Week price is the plan sum times the passenger count, such as two plans of 3000 with
            // one passenger shown as the price of 6000. No coupon is applied to week or month
            // tickets here.
            price = price * com.draronia.ablib.utils.Utils.parseInt(chooseNumber, 1);
            priceView.setText(Html.fromHtml("&yen") + getPriceStr(price + ""));
            couponView.setText("无可用券");
        } else {
            couponView.setVisibility(View.GONE);
            noPriceAreView.setVisibility(View.VISIBLE);
            priceAreView.setVisibility(View.GONE);
        }
    }

    private void createWeekMonthOrder() {
        String startStation = startStationView.getText().toString();
        String endStation = endStationView.getText().toString();
        String departure = departureTimeView.getText().toString();
        String date = dateView.getText().toString();
        String string = numberView.getText().toString();
        // Nothing happens unless every label is filled and the date label is not the no-date text.
        if (!TextUtils.isEmpty(startStation) && !TextUtils.isEmpty(endStation) && !TextUtils.isEmpty(departure) && !"无可选日期".equals(date) &&
                !TextUtils.isEmpty(date) && !TextUtils.isEmpty(string)) {
            // "2人乘车" loses its last three characters and becomes "2"; a label of three characters
            // or fewer counts as one passenger.
            if (string.length() > 3) {
                string = string.substring(0, string.length() - 3);
            } else {
                string = "1";
            }
        } else {
            return;
        }

        // More than one passenger stops the order. Confirming the dialog only resets the count to
        // 1 and re-prices, so the user has to press pay again to order.
        if (com.draronia.ablib.utils.Utils.parseInt(string, 0) > 1) {
            Utils.showButtonDialog(this, "目前周/月票只支持一人乘车哦", "取消", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    numberView.setText("1人乘车");
                    chooseNumber = "1";
                    computerWeekMonthPrice();
                }
            });
        } else {
            showBuyWeekDialog();
        }
    }

    private void showBuyWeekDialog() {
        // The order is built only after the user accepts the refund rule shown in this dialog.
        // This param carries no coupon code.
        Utils.showButtonDialog(this, "选择周票或月票，运营日期开始后不能退款，开始前可退", "取消", "支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfrimOrderTaskParam param = new ConfrimOrderTaskParam();
                param.type = Const.TICKET_MONTH_TYPE;
                LogUtils.info(TAG, "copde参数" + getDiscountCode());
                if (modle != null) {
                    param.workflow = "2";
                } else {
                    param.workflow = "1";
                }
                // Week orders use plan type "1" with the sum multiplied by the passenger count;
                // month orders use plan type "2" with the plain sum, since the count has already
                // been held to one.
                if (Const.WEEK.equals(buyTag)) {
                    int prices = 0;
                    if (weekChooseList != null && weekChooseList.size() > 0) {
                        for (int i = 0; i < weekChooseList.size(); i++) {
                            LogUtils.info(TAG, "时间" + weekChooseList.get(i).getPlanId());
                            prices += weekChooseList.get(i).getPrice();
                        }
                    }
                    prices = prices * com.draronia.ablib.utils.Utils.parseInt(chooseNumber, 1);
                    param.fees = prices + "";
                    param.planType = "1";
                    param.weekList = weekChooseList;
                } else if (Const.MONTH.equals(buyTag)) {
                    int prices = 0;
                    if (monthChooseList != null && monthChooseList.size() > 0) {
                        for (int i = 0; i < monthChooseList.size(); i++) {
                            LogUtils.info(TAG, "时间" + monthChooseList.get(i).getPlanId());
                            prices += monthChooseList.get(i).getPrice();
                        }
                    }
                    param.fees = prices + "";
                    param.monthList = monthChooseList;
                    param.planType = "2";
                }
                presenter.confrimOrder(param);
            }
        });
    }

    private void computerWeekMonthPrice() {
        String date = dateView.getText().toString();
        // An empty date label means no week or month selection is on screen, so there is nothing
        // to re-price.
        if (!TextUtils.isEmpty(date)) {
            if (Const.WEEK.equals(buyTag)) {
                dealChooseWeekInfo(weekChooseList);
            } else if (Const.MONTH.equals(buyTag)) {
                dealChooseMonthInfo(monthChooseList);
            }
        }
    }

    /**
     * Mirrors dealChooseWeekInfo for month plans; the label joins each month title followed by a
     * space, and the price is the sum times the passenger count.
     */
    public void dealChooseMonthInfo(List<MonthDate> monthDateList) {
        buyTag = Const.MONTH;
        monthChooseList = monthDateList;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < monthChooseList.size(); i++) {
            stringBuffer.append(monthChooseList.get(i).getMonth() + " ");
        }
        dateView.setText(stringBuffer.toString());
        if (monthChooseList != null && monthChooseList.size() > 0) {
            int price = 0;
            for (int i = 0; i < monthChooseList.size(); i++) {
                LogUtils.info(TAG, "时间" + monthChooseList.get(i).getPlanId());
                price += monthChooseList.get(i).getPrice();
            }
            couponView.setVisibility(View.VISIBLE);
            noPriceAreView.setVisibility(View.GONE);
            priceAreView.setVisibility(View.VISIBLE);
            price = price * com.draronia.ablib.utils.Utils.parseInt(chooseNumber, 1);
            priceView.setText(Html.fromHtml("&yen") + getPriceStr(price + ""));
            couponView.setText("无可用券");
        } else {
            couponView.setVisibility(View.GONE);
            noPriceAreView.setVisibility(View.VISIBLE);
            priceAreView.setVisibility(View.GONE);
        }
    }


    /**
     * Joins each ticket id with the passenger count, with "|" between entries. Ids A and B with
     * "2" give "A:2|B:2", and an empty or null list gives "".
     */
    private String getBatchIdList(List<TicketInfo> chooseTicketList, String string) {
        String batchIds = "";
        if (chooseTicketList != null && chooseTicketList.size() > 0) {
            for (int i = 0; i < chooseTicketList.size(); i++) {
                if (i == chooseTicketList.size() - 1) {
                    batchIds = batchIds + chooseTicketList.get(i).getId() + ":" + string;
                } else {
                    batchIds = batchIds + chooseTicketList.get(i).getId() + ":" + string + "|";
                }
            }

        }
        return batchIds;
    }

    @Override
    public void refreshDiscountView(DiscountValidityResult result) {
        couponView.setVisibility(View.VISIBLE);
        noPriceAreView.setVisibility(View.GONE);
        priceAreView.setVisibility(View.VISIBLE);
        info = result.data;
        String couponNumber = info.getCanUseCouponNumber();
        // When no coupon was chosen, shouldPay plus discount gives the full price; info is then
        // cleared so orders send an empty coupon code.
        if (notChoose) {
            int price = com.draronia.ablib.utils.Utils.parseInt(info.getShouldPay(), 0);
            int discount = com.draronia.ablib.utils.Utils.parseInt(info.getDiscount(), 0);
            price += discount;
            priceView.setText(Html.fromHtml("&yen") + getPriceStr(price + ""));
            if (TextUtils.isEmpty(couponNumber) || "0".equals(couponNumber)) {
                couponView.setText("无可用券");
            } else {
                couponView.setText(couponNumber + "张可用");
            }
            info = null;
        } else {
            priceView.setText(info.getShouldPayStr());
            if (TextUtils.isEmpty(couponNumber) || "0".equals(couponNumber)) {
                couponView.setText("无可用券");
            } else {
                // The red span runs from index 2 to just before the last character, covering the
                // amount alone: in "已减5元" only "5" turns red.
                String string = "已减" + getPriceStr(info.getDiscount()) + "元";
                SpannableStringBuilder builder = new SpannableStringBuilder(string);
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.commen_red));
                builder.setSpan(span, 2, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponView.setText(builder);
            }
        }
    }

    // 价格以分为单位，按末位情况保留 0~2 位小数
    public String getPriceStr(String price) {
        // 1200 is a multiple of 100 and takes this branch with zero decimals; 1250 takes the next
        // branch with one; 1255 falls through with two. A value that does not parse counts as 0
        // and takes this branch.
        if (com.draronia.ablib.utils.Utils.parseInt(price, 0) % 100 == 0) {
            return com.draronia.ablib.utils.Utils.converFoatToString(com.draronia.ablib.utils.Utils.parseDouble(price, 0.0) / 100.0, 0);
        } else if (com.draronia.ablib.utils.Utils.parseInt(price, 0) % 100 != 0 && com.draronia.ablib.utils.Utils.parseInt(price, 0) % 10 == 0) {
            return com.draronia.ablib.utils.Utils.converFoatToString(com.draronia.ablib.utils.Utils.parseDouble(price, 0.0) / 100.0, 1);
        } else {
            return com.draronia.ablib.utils.Utils.converFoatToString(com.draronia.ablib.utils.Utils.parseDouble(price, 0.0) / 100.0, 2);
        }
    }


    @Override
    public void showDiscountExpired() {
        // The dialog cannot be cancelled, so the only way out re-runs the check with no coupon,
        // which refreshes the price without the dead coupon.
        Utils.showSingleButtonDialog(this, "您选择的优惠券已过期，请重新选择", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.checkDiscount(batchIdArray, null, getOnSiteId, getOffSiteId);
            }
        });
        Utils.dialog.setCancelable(false);
    }

    @Override
    public void showDiscountUsed() {
        Utils.showSingleButtonDialog(this, "您选择的优惠券已使用，请重新选择", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.checkDiscount(batchIdArray, null, getOnSiteId, getOffSiteId);
            }
        });
        Utils.dialog.setCancelable(false);
    }

    @Override
    public void showLoading() {
        // Keeps the loading dialog so hideLoading can dismiss that same one.
        dialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(dialog);
    }


    @Override
    public void nonRepeatedBuyTicket(String message) {
        // The presenter supplies the message; confirming leads to the user's tickets.
        Utils.showSingleButtonDialog(this, message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoMyTicketActivity();
            }
        });
        Utils.dialog.setCancelable(false);
    }

    private void gotoMyTicketActivity() {
        Intent intent = new Intent(this, MyTicketActivity.class);
        startActivity(intent);
    }

    private void gotoHomeActivity() {
        // The refresh broadcasts go out before home is opened, so its lists reload; the extra
        // selects home tab 0.
        sendRefreshHomeActivityBrodcast();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("HOME_TAB_INDEX", 0);
        startActivity(intent);
    }

    private void sendRefreshHomeActivityBrodcast() {
        // 发送广播通知首页刷新列表
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("ACTION_REFRESH_CROW_LIST");
        manager.sendBroadcast(intent);
        Intent shiftListIntent = new Intent("ACTION_REFRESH_SHIFT_LIST");
        manager.sendBroadcast(shiftListIntent);
    }

    @Override
    public void showStopSellTicket() {
        // Ends the purchase for a stopped departure by returning home once the message is
        // confirmed.
        Utils.showSingleButtonDialog(this, "该班次停止售票", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoHomeActivity();
            }
        });
        Utils.dialog.setCancelable(false);
    }

    @Override
    public void dealTicketNothing(String message, String button) {
        Utils.showSingleButtonDialog(this, message, button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reloads with a new presenter, because loadData builds one each time.
                loadData();
            }
        });
        Utils.dialog.setCancelable(false);
    }

    @Override
    public void cityChange() {
        // City data changed on the server side, so the user is sent home to reload it.
        Utils.showSingleButtonDialog(this, "城市数据有更新", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoHomeActivity();
            }
        });
        Utils.dialog.setCancelable(false);
    }

    @Override
    public void refreshUI(ConfrimOrderModle modle) {
        LogUtils.info(TAG, "生成订单成功");
        String orderId = modle.orderId;
        String price = modle.price;
        // A price of exactly "0" skips payment and opens the success screen.
        if (!TextUtils.isEmpty(price) && "0".equals(price)) {
            gotoPaySuccessNoBackActivity();
        } else {
            PayModle payModle = new PayModle();
            payModle.price = price;
            payModle.orderId = orderId;
            payModle.type = "office";
            if (this.modle != null) {
                // A preset trip passes its scan result to payment under tag "2".
                payModle.tag = "2";
                payModle.scanResult = this.modle.getScanResult();
            } else {
                payModle.tag = "1";
            }
            payModle.outTradeNo = modle.outTradeNo;
            // Order tag "0" marks day tickets and "7" marks week and month plans.
            if (Const.DAY.equals(buyTag)) {
                payModle.orderTag = "0";
            } else {
                payModle.orderTag = "7";
            }
            gotoPayActivity(payModle);
        }
    }

    private void gotoPayActivity(PayModle payModle) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("PAY_INFO", payModle);
        startActivity(intent);
    }

    @Override
    public void routeChange(String message) {
        // Route changed: confirming sends the user home to reload.
        Utils.showSingleButtonDialog(this, message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoHomeActivity();
            }
        });
        Utils.dialog.setCancelable(false);
    }

    private void gotoPaySuccessNoBackActivity() {
        Intent intent = new Intent(this, PaySuccessNoBackActivity.class);
        startActivity(intent);
    }

    @Override
    public void sendBroadcastRefresh() {
        // Local broadcast telling other screens a purchase happened.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("ACTION_BUY_TICKRT");
        manager.sendBroadcast(intent);
    }

    @Override
    public void showErrorView() {
        // Hides the form behind the error view; its reload button asks the presenter again.
        errorView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void renderUI(ArrayList<StationModle> startStation, ArrayList<StationModle> endStation,
            ArrayList<ArrayList<String>> departuretimeList, ArrayList<ArrayList<TicketInfo>> dateList,
            ArrayList<List<WeekPlans>> weekPlans, ArrayList<List<MonthPlans>> monthPlans,
            List<List<SegmentedPrice>> segmentedPriceList, ArrayList<HashMap<String, Integer>> priceList,
            List<Integer> passengerNumberList, ArrayList<String> weekDiscountNote, ArrayList<String> weekNote, ArrayList<String> monthDiscountNote, ArrayList<String> monthNote) {
        this.startStation = startStation;
        this.endStation = endStation;
        this.weekList = weekPlans;
        this.monthList = monthPlans;
        this.segmentedPriceList = segmentedPriceList;
        this.priceList = priceList;
        this.departureTimeLists = departuretimeList;
        this.dateList = dateList;
        this.passengerNumber = passengerNumberList;
        this.weekDiscountNoteList = weekDiscountNote;
        this.weekNoteList = weekNote;
        this.monthDiscountNoteList = monthDiscountNote;
        this.monthNoteList = monthNote;
        // Every load starts at one passenger.
        chooseNumber = "1";
        numberView.setText("1人乘车");
        // The order is fixed: the start station sets stationIndex, initDepartureTime uses it and
        // sets departureIndes, and initOptionalDate uses departureIndes to choose the dates.
        initStartStation();
        initEndStation();
        initDepartureTime();
        initOptionalDate();
        couponView.setVisibility(View.GONE);
        noPriceAreView.setVisibility(View.VISIBLE);
        priceAreView.setVisibility(View.GONE);
        // The note lists are read at the same index as the plans, so they must be at least as
        // long.
        if (weekPlans != null && weekPlans.size() > 0) {
            this.weekPlans = weekPlans.get(departureIndes);
            this.weekDiscountNote = weekDiscountNote.get(departureIndes);
            this.weekNote = weekNote.get(departureIndes);
        }
        if (monthPlans != null && monthPlans.size() > 0) {
            this.monthPlans = monthPlans.get(departureIndes);
            this.monthDiscountNote = monthDiscountNote.get(departureIndes);
            this.monthNote = monthNote.get(departureIndes);
        }
        initWeekList();
        initMonthList();
        // Prices the preset or auto-picked day ticket when the labels are already complete.
        checkInputInfo();
    }

    @Override
    public void routeMonthChange(String message) {
        Utils.showSingleButtonDialog(this, message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.loadBuyTicketDetail(lineId);
            }
        });
        Utils.dialog.setCancelable(false);
    }

    private void initStartStation() {
        if (startStation != null && startStation.size() > 0) {
            boolean isMatch = false;
            // A preset trip selects the station whose name matches; with no match, or no preset,
            // the first station is used.
            if (modle != null) {
               for (int i = 0; i < startStation.size(); i++) {
                   String name = startStation.get(i).station;
                   if (name.equals(modle.getStartStationName())) {
                       getOnSiteName = startStation.get(i).station;
                       getOnSiteId = startStation.get(i).id;
                       isMatch = true;
                       startStationView.setText(getOnSiteName);
                       stationIndex = i;
                       break;
                   }
               }
            }
            if (!isMatch) {
                getOnSiteName = startStation.get(0).station;
                startStationView.setText(getOnSiteName);
                stationIndex = 0;
                getOnSiteId = startStation.get(0).id;
            }
        }
    }

    private void initEndStation() {
        boolean isMatch = false;
        // With a preset trip, endStation is read without a null check, so it must be non-null
        // then.
        if (modle != null) {
            for (int i = 0; i < endStation.size(); i++) {
                String name = endStation.get(i).station;
                if (name.equals(modle.getEndStationName())) {
                    getOffSiteName = endStation.get(i).station;
                    isMatch = true;
                    getOffSiteId = endStation.get(i).id;
                    endStationView.setText(getOffSiteName);
                    break;
                }
            }
        }
        if (!isMatch) {
            // Without a preset, the end station is filled in only when exactly one exists;
            // otherwise the label stays empty and the pay button opens the station picker.
            if (endStation != null && endStation.size() == 1) {
                getOffSiteName = endStation.get(0).station;
                getOffSiteId = endStation.get(0).id;
                endStationView.setText(getOffSiteName);
            }
        }
    }

    private void calculatePrice() {
       // Segmented prices apply only when an entry exists for the current departure; otherwise
       // ticket prices are left untouched.
       if (segmentedPriceList != null && segmentedPriceList.size() > departureIndes) {
           List<SegmentedPrice> list = segmentedPriceList.get(departureIndes);
           int prices = 0;
           if (list != null && list.size() > 0) {
               for (int i = 0; i < list.size(); i++) {
                   SegmentedPrice segmentedPrice = list.get(i);
                   // The first segment for the boarding station is used, and within it the last
                   // matching alighting entry wins because the inner loop does not stop. For
                   // example, on S1 with S3 priced at 800, every chosen ticket becomes 800.
                   if (getOnSiteId.equals(segmentedPrice.getOn())) {
                       List<Offs> offsList = segmentedPrice.getOffs();
                       for (int j = 0; j < offsList.size(); j++)  {
                           if (getOffSiteId.equals(offsList.get(j).getId())) {
                               prices = offsList.get(j).getPrice();
                           }
                       }
                       break;
                   }
               }
           }
           // A price of 0 means no segmented price applies, and each ticket gets its date's price
           // from priceList back. Otherwise every picked TicketInfo is changed in place, and those
           // are the same objects held in dateList.
           if (prices != 0) {
               LogUtils.info(TAG, "有分段计价，切价格为" + prices);
               if (chooseTicketList != null && chooseTicketList.size() > 0) {
                   for (int i = 0; i < chooseTicketList.size(); i++) {
                       chooseTicketList.get(i).setPrice(prices);
                   }
               }
           } else {
               for (int i = 0; i < chooseTicketList.size(); i++) {
                   // Each ticket's date price is looked up in the current departure's map by its
                   // getDate1 key.
                   chooseTicketList.get(i).setPrice(priceList.get(departureIndes).get(chooseTicketList.get(i).getDate1()));
               }
           }
       }
    }

    private void initDepartureTime() {
        if (departureTimeLists != null && departureTimeLists.size() > 0) {
            departuretimeList = departureTimeLists.get(stationIndex);
            // A preset departure fixes the label and disables the picker. departureIndes moves to
            // the matching time and keeps its previous value if none matches.
            if (modle != null) {
                departureTimeView.setOnClickListener(null);
                departureTimeView.setText(modle.getDepartureTime() + "出发");
                for (int i = 0; i < departuretimeList.size(); i++) {
                    String modelDeparture = modle.getDepartureTime();
                    String item = departuretimeList.get(i);
                    if (modelDeparture.equals(item)) {
                        departureIndes = i;
                        break;
                    }
                }
            } else {
                Date date = new Date();
                String dateStr = DateUtil.formatDate(date, "yyyy-MM-dd");
                String timeResult = departuretimeList.get(0);
                boolean isMatch = false;
                // 选第一个还未发车的班次，都已发车则选第一个
                for (int i = 0; i < departuretimeList.size(); i++) {
                    String time = departuretimeList.get(i);
                    String dateTime = dateStr + " " + time;
                    long millTime = DateUtil.getTimeMillis(dateTime, "yyyy-MM-dd HH:mm");
                    long cDate = date.getTime();
                    if (millTime > cDate) {
                        isMatch = true;
                        departureTimeView.setText(time + "出发");
                        departureIndes = i;
                        break;
                    }
                }
                if (!isMatch) {
                    departureTimeView.setText(timeResult + "出发");
                    departureIndes = 0;
                }
            }
        }
    }

    private void initOptionalDate() {
        if (departuretimeList != null && departuretimeList.size() > 0) {
            boolean isHas = false;
            // A preset date is fixed: the matching ticket becomes the only selection, and
            // ticketInfoList becomes an empty list so the day checker still lets the order
            // through.
            if (modle != null) {
                dateView.setOnClickListener(null);
                dateView.setText(modle.getData());
                chooseTicketList.clear();
                TicketInfo ticketInfo = null;
                ArrayList<TicketInfo> ticketInfoList = dateList.get(departureIndes);
                for (int i = 0; i < ticketInfoList.size(); i++) {
                    TicketInfo info = ticketInfoList.get(i);
                    if (info.getMonthDay().equals(modle.getData())) {
                        ticketInfo = dateList.get(departureIndes).get(i);
                        break;
                    }
                }
                if (ticketInfo != null) {
                    chooseTicketList.add(ticketInfo);
                }
                this.ticketInfoList = new ArrayList<>();
                return;
            } else {
                // A departure with a single date selects it at once and turns the date picker off.
                if (dateList.get(departureIndes).size() == 1) {
                    dateView.setOnClickListener(null);
                    chooseTicketList.clear();
                    TicketInfo info = dateList.get(departureIndes).get(0);
                    chooseTicketList.add(info);
                    dateView.setText(info.getMonthDay());
                    this.ticketInfoList = new ArrayList<>();
                    return;
                } else {
                    dateView.setOnClickListener(this);
                    // getTicketInfos returns the whole dateList, so the current departure's list
                    // is taken out of it by departureIndes.
                    ArrayList<ArrayList<TicketInfo>> lists = getTicketInfos(departuretimeList.get(departureIndes), departureIndes);
                    if (lists != null) {
                        isHas = true;
                        ticketInfoList = addEmptyTicketInfo(lists.get(departureIndes));
                        // An empty label with a fresh all-zero clickList makes the user pick days
                        // in the calendar before pricing.
                        dateView.setText("");
                        initClick();
                    }
                }
            }

            // Reached only when the current departure has no dates; the null list and the no-date
            // label then block day orders.
            if (!isHas) {
                ticketInfoList = null;
                dateView.setText("无可选日期");
            }
        }
    }

    private ArrayList<ArrayList<TicketInfo>> getTicketInfos(String departure, int stationIndex) {
        // Only the first date is checked, and it is changed in place in dateList. The whole
        // dateList is returned, or null when this departure has no dates.
        if (dateList.get(stationIndex).size() != 0) {
            TicketInfo info = dateList.get(stationIndex).get(0);
            // 当天的班次已过发车时间则置为关闭
            if (TicketInfo.AVAILABLE.equals(info.getStatus())) {
                if (info.isToday()) {
                    String date = DateUtil.getCurrentDay("yyyy-MM-dd");
                    String dTime = date + " " + departure;
                    long tDateTime = DateUtil.getTimeMillis(dTime, "yyyy-MM-dd HH:mm");
                    // The difference is positive once the departure minute has passed: for
                    // departure "08:00" at 08:05 it is 300 seconds, and the ticket becomes CLOSED.
                    int intervalTime = (int) (System.currentTimeMillis() - tDateTime) / 1000;
                    if (intervalTime > 0) {
                        info.setStatus(TicketInfo.CLOSED);
                        dateList.get(stationIndex).set(0, info);
                    }
                }
            }
            return dateList;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dispatched by request code, and date results also by result code; a null
        // intent is ignored.
        if (requestCode == Const.BUYTICKET_START_REQUEST_CODE  && data != null) {
            dealStartStationChoose(data.getStringExtra(Const.EXTRA_STATION_NAME));
        } else if (requestCode == Const.BUYTICKET_END_REQUEST_CODE && data != null) {
            dealEndStationChoose(data.getStringExtra(Const.EXTRA_STATION_NAME));
        } else if (requestCode == Const.DISCOUNT_REQUEST_CODE && data != null) {
            // Only day tickets use the returned coupon. An empty id means the user chose none,
            // which switches refreshDiscountView to the undiscounted price.
            if (Const.DAY.equals(buyTag)) {
                couponId = data.getStringExtra(Const.COUPON_ID);
                Log.d(TAG, "执行了 couponId = " + couponId);
                if (TextUtils.isEmpty(couponId)) {
                    notChoose = true;
                } else {
                    notChoose = false;
                }
                presenter.checkDiscount(batchIdArray, couponId, getOnSiteId, getOffSiteId);
            }
        } else if (requestCode == Const.EXTAR_CHOOSE_DATE_REQUES_CODE && resultCode == Const.EXTAR_CHOOSE_WEEK_RESULT_CODE && data != null) {
            // Choosing week tickets clears the day flags and the month marks, so only one ticket
            // kind stays selected.
            if (clickList != null) {
                for (int i = 0; i < clickList.size(); i++) {
                    clickList.set(i, 0);
                }
            }
            if (monthDateList != null) {
                for (int i = 0; i < monthDateList.size(); i++) {
                    monthDateList.get(i).setClick("0");
                }
            }
            weekDateList = data.getParcelableArrayListExtra(Const.EXTAR_CHOOSE_WEEK);
            ArrayList<WeekDate> weekList = new ArrayList<>();
            for (int i = 0; i < weekDateList.size(); i++)  {
                WeekDate weekDate = weekDateList.get(i);
                // A week counts as chosen when its click flag is "1".
                if ("1".equals(weekDate.getClick())) {
                    weekList.add(weekDate);
                }
            }
            dealChooseWeekInfo(weekList);
        } else if (requestCode == Const.EXTAR_CHOOSE_DATE_REQUES_CODE && resultCode == Const.EXTAR_CHOOSE_MONTH_RESULT_CODE && data != null) {
            // Choosing month tickets clears the day flags and the week marks.
            if (clickList != null) {
                for (int i = 0; i < clickList.size(); i++) {
                    clickList.set(i, 0);
                }
            }
            if (weekDateList != null) {
                for (int i = 0; i < weekDateList.size(); i++) {
                    weekDateList.get(i).setClick("0");
                }
            }
            monthDateList = data.getParcelableArrayListExtra(Const.EXTAR_CHOOSE_MONTH);
            ArrayList<MonthDate> monthDates = new ArrayList<>();
            for (int i = 0; i < monthDateList.size(); i++)  {
                MonthDate weekDate = monthDateList.get(i);
                if ("1".equals(weekDate.getClick())) {
                    monthDates.add(weekDate);
                }
            }
            dealChooseMonthInfo(monthDates);
        } else if (requestCode == Const.EXTAR_CHOOSE_DATE_REQUES_CODE && resultCode == Const.EXTAR_CHOOSE_DAY_RESULT_CODE && data != null) {
            // The price area stays hidden until the coupon check for the new days answers.
            couponView.setVisibility(View.GONE);
            noPriceAreView.setVisibility(View.VISIBLE);
            priceAreView.setVisibility(View.GONE);
            if (monthDateList != null) {
                for (int i = 0; i < monthDateList.size(); i++) {
                    monthDateList.get(i).setClick("0");
                }
            }
            if (weekDateList != null) {
                for (int i = 0; i < weekDateList.size(); i++) {
                    weekDateList.get(i).setClick("0");
                }
            }
            dealChooseInfo(data.getIntegerArrayListExtra(Const.EXTAR_CHOOSE_DAY));
        }

    }

    private void dealStartStationChoose(String stationName) {
        startStationView.setText(stationName);
        // The index falls back to 0 if the name is not found. The ids always follow the label;
        // for week and month tickets the departures and price are left as they are.
        stationIndex = 0;
        for (int i = 0; i < startStation.size(); i++) {
            String sName = startStation.get(i).station;
            if (stationName.equals(sName)) {
                stationIndex = i;
                getOnSiteId = startStation.get(i).id;
                getOnSiteName = startStation.get(i).station;
                break;
            }
        }
        // Departures and dates depend on the boarding station only in the day flow, so week and
        // month selections stay as they were.
        if (Const.DAY.equals(buyTag)) {
            initDepartureTime();
            initOptionalDate();
            checkInputInfo();
        }

    }

    private void checkInputInfo() {
        LogUtils.info(TAG, "checkInputInfo执行");
        String startStation = startStationView.getText().toString();
        String endStation = endStationView.getText().toString();
        String departure = departureTimeView.getText().toString();
        String date = dateView.getText().toString();
        String string = numberView.getText().toString();
        // Pricing starts only when every label is filled and the date label is not the no-date
        // text.
        if (!TextUtils.isEmpty(startStation) && !TextUtils.isEmpty(endStation) && !TextUtils.isEmpty(departure) && !"无可选日期".equals(date) &&
                !TextUtils.isEmpty(date) && !TextUtils.isEmpty(string)) {
            // Segmented or per-date prices are written into the chosen tickets before their ids
            // are joined.
            calculatePrice();
            if (string.length() > 3) {
                // "2人乘车" becomes "2", which gives a batch string such as "A:2"; a label of three
                // characters or fewer counts as one passenger.
                string = string.substring(0, string.length() - 3);
            } else {
                string = "1";
            }
            batchIdArray = getBatchIdList(chooseTicketList, string);
            // A new pricing round starts without a chosen coupon; the answer arrives in
            // refreshDiscountView.
            notChoose = false;
            presenter.checkDiscount(batchIdArray, null, getOnSiteId, getOffSiteId);
        }
    }

    private void dealEndStationChoose(String stationName) {
        endStationView.setText(stationName);
        // If the name is not found, the label changes but the previous id and name stay.
        for (int i = 0; i < endStation.size(); i++) {
            String sName = endStation.get(i).station;
            if (stationName.equals(sName)) {
                getOffSiteId = endStation.get(i).id;
                getOffSiteName = endStation.get(i).station;
                break;
            }
        }
        if (Const.DAY.equals(buyTag)) {
            checkInputInfo();
        }
    }

    private void dealDepartureTimeChoose(int options1) {
        departureIndes = options1;
        String time = departuretimeList.get(departureIndes);
        departureTimeView.setText(time + "出发");
        boolean dayLoadSuccess = false;
        // Days are offered only when the departure has more than one date. A single date leaves
        // ticketInfoList null here, unlike initOptionalDate, which selects that date.
        if (dateList.get(departureIndes).size() > 1) {
            LogUtils.info(TAG, "重新设置可选日期");
            ArrayList<ArrayList<TicketInfo>> result = getTicketInfos(time, departureIndes);
            if (result != null) {
                dayLoadSuccess = true;
                ticketInfoList = addEmptyTicketInfo(result.get(departureIndes));
                initClick();
                // The old day selection no longer applies, so the label is cleared and clickList
                // restarts at all zeros.
                dateView.setText("");
            } else {
                ticketInfoList = null;
            }
        } else {
            ticketInfoList = null;
        }

        boolean weekLoadSuccess = false;
        // Week plans are used only when both the plan list and the discount-note list exist.
        if (weekList == null || weekDiscountNoteList == null) {
            weekDateList = null;
        } else {
            weekPlans = weekList.get(departureIndes);
            if (weekPlans == null || weekPlans.size() <= 0) {
                weekDateList = null;
            } else {
                weekLoadSuccess = true;
                weekDiscountNote = weekDiscountNoteList.get(departureIndes);
                weekNote = weekNoteList.get(departureIndes);
                initWeekList();
                // Each ticket kind that loads clears the date label, so the user has to pick
                // again.
                dateView.setText("");
            }
        }

        boolean monthLoadSuccess = false;
        if (monthList == null) {
            monthDateList = null;
        }  else {
            monthPlans = monthList.get(departureIndes);
            if (monthPlans == null || monthPlans.size() <= 0) {
                monthDateList = null;
            } else {
                monthLoadSuccess = true;
                monthDiscountNote = monthDiscountNoteList.get(departureIndes);
                monthNote = monthNoteList.get(departureIndes);
                initMonthList();
                dateView.setText("");
            }
        }

        // The no-date text appears only when none of the three kinds has entries for this
        // departure.
        if (!dayLoadSuccess && !weekLoadSuccess && !monthLoadSuccess) {
            dateView.setText("无可选日期");
        }

        if (Const.DAY.equals(buyTag)) {
            couponView.setVisibility(View.GONE);
            noPriceAreView.setVisibility(View.VISIBLE);
            priceAreView.setVisibility(View.GONE);
            checkInputInfo();
        } else {
            // Rebuilding from plans resets every click mark, so the earlier week or month choice
            // is shown unselected.
            if (Const.WEEK.equals(buyTag)) {
                initWeekList();
            } else if (Const.MONTH.equals(buyTag)) {
                initMonthList();
            }
            couponView.setVisibility(View.GONE);
            noPriceAreView.setVisibility(View.VISIBLE);
            priceAreView.setVisibility(View.GONE);
        }
    }

    private void initMonthList() {
        // A new list is made on every call, so it ends up empty when the departure has no month
        // plans.
        monthDateList = new ArrayList<>();
        if (monthPlans != null && monthPlans.size() > 0) {
            addMonthDataList();
        }
    }

    private void initWeekList() {
        weekDateList = new ArrayList<>();
        if (weekPlans != null && weekPlans.size() > 0) {
            getWeekDateList();
        }
    }

    private void initClick() {
        // One zero per cell, blank padding included, keeps clickList index-aligned with
        // ticketInfoList.
        clickList = new ArrayList<>();
        if (ticketInfoList != null) {
            for (int i = 0; i < ticketInfoList.size(); i++) {
                clickList.add(0);
            }
        }
    }
}
