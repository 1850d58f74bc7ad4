/*
 * Drives the home screen: a side drawer with the user's name, photo, unread-message badge and
 * city, and a tab strip over a ViewPager whose tabs come from a per-city configuration. onCreate
 * asks HomeConfigPresenter for tabs, city, user info and pending orders. The presenter answers
 * through the IHomeView callbacks saveTabsSuccess, renderMyInfoUI and showOrderDialog, which fill
 * the views. A local broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * refreshes the drawer or reloads tabs on login, logout, phone and city changes. The fields index,
 * childIndex, startModle and endModle carry the requested page into setAdapter, which rebuilds the
 * pager from scratch.
 */
package com.prirarix.ebus.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.bean.AppointStationModle;
import com.prirarix.ebus.home.fragment.FragmentFactory;
import com.prirarix.ebus.home.presenter.HomeConfigPresenter;
import com.prirarix.ebus.home.view.IHomeView;
import com.prirarix.ebus.indicator.indicator.IndicatorViewPager;
import com.prirarix.ebus.indicator.indicator.ScrollIndicatorView;
import com.prirarix.ebus.indicator.indicator.transition.OnTransitionTextListener;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.DiscountListParamModle;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.modle.netresult.LoadMyInfoResult;
import com.prirarix.ebus.myInfo.ChooseCityActivity;
import com.prirarix.ebus.myInfo.CollectionActivity;
import com.prirarix.ebus.myInfo.DiscountsActivity;
import com.prirarix.ebus.myInfo.FeedBackActivity;
import com.prirarix.ebus.myInfo.MyAppointmentActivity;
import com.prirarix.ebus.myInfo.NewsActivity;
import com.prirarix.ebus.myInfo.SettingActivity;
import com.prirarix.ebus.myInfo.bean.UserInfo;
import com.prirarix.ebus.myticket.MyTicketActivity;
import com.prirarix.ebus.task.VersionChecker;
import com.prirarix.ebus.util.DisplayUtil;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.util.Utils;
import com.prirarix.ebus.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeActivity extends BaseActivity implements IHomeView {
    private IndicatorViewPager indicatorViewPager;
    private MainAdapter adapter;
    private DrawerLayout drawerLayout;
    private ScrollIndicatorView scrollIndicatorView;
    private ViewPager viewPager;
    /**
     * Tab position that the next setAdapter call selects; setAdapter resets it to 0 after using
     * it.
     */
    private int index;
    /**
     * Passed unchanged to FragmentFactory for every page the adapter creates.
     */
    private int childIndex;
    /**
     * Start and end stations from the last onNewIntent, handed to every page fragment together
     * with childIndex.
     */
    private AppointStationModle startModle;
    private AppointStationModle endModle;
    /**
     * Tab type requested by an ACTION_CITY_CHANGE broadcast; saveTabsSuccess matches it against
     * the loaded tabs and clears it on a match.
     */
    private String tabName;

    private TextView cityNameView;
    /**
     * Identifies this activity in ACTION_LOGIN_JUMP broadcasts and is what ClickListener.getTag
     * returns.
     */
    private String activityTag = HomeActivity.class.getName();
    private TextView nameView;
    private RoundImageView photoView;
    private SettingsManager settingsManager;
    private TextView messageView;
    private List<TabModle> nameList;
    private HomeConfigPresenter presenter;
    private LocalBroadcastManager manager;
    private View myTicket;
    private View appointmentView;

    /**
     * Stays 0 until the first ACTION_LOGIN_IN is handled, so that broadcast triggers loadOrder at
     * most once per activity instance.
     */
    private int first = 0;

    private ClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info(TAG, "onCreate");
        setContentView(R.layout.activity_home);
        settingsManager = SettingsManager.getInstance();
        presenter = new HomeConfigPresenter(getApplicationContext(), this);
        clickListener = new ClickListener();
        manager = LocalBroadcastManager.getInstance(this);
        // locateCity runs after initSlidingMenu because it writes cityNameView, which
        // initSlidingMenu binds.
        loadTab();
        initCity();
        initSlidingMenu();
        locateCity();
        initMyInfo();
        initView();
        checkVersion();
        registReceiver();
        presenter.loadOrder();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.info(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this intent rather than
        // the one that launched the activity.
        setIntent(intent);
        index = intent.getIntExtra(Const.EXTAR_TAB_INDEX, 0);
        childIndex = intent.getIntExtra(Const.EXTRA_CHILD_INDEX, 0);
        startModle = intent.getParcelableExtra(Const.EXTRA_APPOINT_START);
        endModle = intent.getParcelableExtra(Const.EXTRA_APPOINT_END);
        String city = SettingsManager.getInstance().getCity();
        cityNameView.setText(city);
        drawerLayout.closeDrawers();
        LogUtils.info(TAG, index + "--" + childIndex);
        // Rebuilds the pager so the pages are recreated with the new childIndex and stations and
        // the tab at index is selected.
        setAdapter();
    }

    private void initMyInfo() {
        presenter.loadMyInfo();
    }

    private void initCity() {
        presenter.loadCity();
    }

    @Override
    public void renderMyInfoUI(LoadMyInfoResult model) {
        UserInfo info = new UserInfo();
        info.setImgUrl(model.getImage_url());
        info.setName(model.getUsername());
        nameView.setText(info.getName());
        // With no image URL, Picasso is skipped and the photo view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(info.getImgUrl()))
            Picasso.with(this).load(info.getImgUrl())
                    .placeholder(R.drawable.ic_photo).error(R.drawable.ic_photo)
                    .into(photoView);
        // Stores the sig returned with the user info in SettingsManager.
        settingsManager.setUsig(model.getSig());

        int number = model.getUnread_message_number();
        // The count is broadcast to other listeners before the local badge is updated, so they get
        // it even when it is zero.
        sendMessageBroadcast(number);
        // A zero or negative count hides the badge; any positive count shows it.
        if (number <= 0) {
            messageView.setVisibility(View.GONE);
        } else if (number > 0) {
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void saveTabs(String shortKey) {
        settingsManager.setTabs(shortKey);
    }

    @Override
    public void saveTabsSuccess(List<TabModle> list) {
        nameList = list;
        // Example: if tabName equals the type of the tab at position 2, index becomes 2 and
        // setAdapter opens that tab. With no match, tabName and index stay as they were.
        if (null != nameList && !TextUtils.isEmpty(tabName)) {
            for (int i = 0; i < nameList.size(); i++) {
                if (tabName.equals(nameList.get(i).getType())) {
                    index = i;
                    tabName = null;
                    break;
                }
            }
        }
        setAdapter();
    }

    @Override
    public void showOrderDialog() {
        // Shows a dialog with two listeners: one does nothing beyond closing, the other opens
        // MyAppointmentActivity.
        UIUtils.showDialogWithTitle(this, "预约订单", "您有一条预约包车订单，点击查看可了解预约进度", "关闭", "查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoMyAppointmentActivity();
            }
        });
    }

    /**
     * Each action added here has a branch in mReceiver; other actions reach the receiver only if
     * they are added to this filter.
     */
    private void registReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CHANGE_PHONE");
        filter.addAction("ACTION_GONE_NEWS_ICON");
        filter.addAction("ACTION_LOGIN_IN");
        filter.addAction("ACTION_LOGIN_OUT");
        filter.addAction("ACTION_CITY_CHANGE");
        filter.addAction("ACTION_LOGIN_JUMP");
        manager.registerReceiver(mReceiver, filter);
    }

    private void sendMessageBroadcast(int num) {
        // The same string is used as both the action and the extra key that carries the unread
        // count.
        Intent intent = new Intent("ACTION_NEWS_NUM");
        intent.putExtra("ACTION_NEWS_NUM", num);
        manager.sendBroadcast(intent);
    }

    private void initSlidingMenu() {
        View slidingMenu = bindView(R.id.slid_menu);
        // A click listener, even an empty one, makes the menu clickable, so taps on its empty
        // areas are consumed there and do not reach views beneath.
        slidingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bindView(R.id.photo_name_view).setOnClickListener(clickListener);

        myTicket = bindView(R.id.my_ticket_view);
        myTicket.setOnClickListener(clickListener);
        appointmentView = bindView(R.id.appointment);
        appointmentView.setOnClickListener(clickListener);
        bindView(R.id.discount_view).setOnClickListener(clickListener);
        bindView(R.id.news_view).setOnClickListener(clickListener);
        bindView(R.id.feedback_view).setOnClickListener(clickListener);
        bindView(R.id.setting).setOnClickListener(clickListener);

        View city = bindView(R.id.city);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChooseCityActivity();
                drawerLayout.closeDrawers();
            }
        });

        cityNameView = (TextView) bindView(R.id.city_name);
        // Shows the stored city straight away; locateCity may replace this text right after.
        String cc = SettingsManager.getInstance().getCity();
        cityNameView.setText(cc);

        // These three views are written later by renderMyInfoUI and by the login and logout
        // branches of mReceiver.
        photoView = (RoundImageView) bindView(R.id.photo);
        nameView = (TextView) bindView(R.id.name);
        messageView = (TextView) bindView(R.id.message_num);

        View logout = bindView(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });

        bindView(R.id.collection_view).setOnClickListener(clickListener);
    }

    public void logOut() {
        // On confirmation the stored login state is cleared, then ACTION_LOGIN_OUT is broadcast;
        // this activity's own receiver also gets it and resets the name and photo.
        Utils.showButtonDialog(this, "确定要退出登录吗？", "确定", "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SettingsManager.getInstance().logOut();
                        senLogOutBroadCast();

                    }
                }, null);
    }

    private void senLogOutBroadCast() {
        Intent intent = new Intent();
        intent.setAction("ACTION_LOGIN_OUT");
        manager.sendBroadcast(intent);
    }

    /**
     * Compares the city returned by getCitySp with the one returned by getCity. Empty getCitySp:
     * both become the default city. Empty getCity or equal values: both take the getCitySp value.
     * Example: getCity returns A and getCitySp returns B, so the user is asked in
     * showChangeCityDialog.
     */
    private void locateCity() {
        String newCity = settingsManager.getCitySp();
        String oldCity = settingsManager.getCity();
        Log.d(TAG, "新定位的城市" + newCity + "---老的定位地点" + oldCity);
        if (!TextUtils.isEmpty(newCity)) {
            if (TextUtils.isEmpty(oldCity) || oldCity.equals(newCity)) {
                settingsManager.setCity(newCity);
                settingsManager.setCitySp(newCity);
                cityNameView.setText(newCity);
            } else {
                showChangeCityDialog(oldCity, newCity);
            }
        } else {
            settingsManager.setCity("上海");
            settingsManager.setCitySp("上海");
            cityNameView.setText("上海");
        }

    }

    private void loadTab() {
        // Reads the current city on every call, so a reload after a city change requests that
        // city's tab configuration.
        String newCity = settingsManager.getCity();
        presenter.loadTabConfig(newCity);
        LogUtils.info(TAG, "city = " + newCity);
    }

    private void showChangeCityDialog(final String oldCity, final String newCity) {
        // Cancel writes oldCity to both stores so they agree again without touching the label.
        // Switch writes newCity to both stores and broadcasts ACTION_CITY_CHANGE; the receiver
        // then reloads tabs with tabName null and childIndex 0, because that intent has no extras.
        UIUtils.showDialogWithTitle(this, "选择城市", "您当前不在" + oldCity + "市，是否切换到" + newCity + "市", "取消", "切换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HomeActivity.this.settingsManager.setCity(oldCity);
                HomeActivity.this.settingsManager.setCitySp(oldCity);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingsManager.setCity(newCity);
                settingsManager.setCitySp(newCity);
                cityNameView.setText(newCity);
                sendCityChange();
            }
        });
    }

    private void sendCityChange() {
        Intent intent = new Intent("ACTION_CITY_CHANGE");
        manager.sendBroadcast(intent);
    }

    /**
     * Runs on the main thread for local broadcasts; each branch either updates drawer views or
     * calls back into the presenter.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "接收到广播了");
            // Acts only when the broadcast's ACTIVITY_TAG equals this activity's tag. The received
            // intent itself is retargeted to the named class and started, so all its extras travel
            // on to that activity.
            if ("ACTION_LOGIN_JUMP".equals(intent.getAction())) {
                String tag = intent.getStringExtra("ACTIVITY_TAG");
                Log.d(TAG, "接受到的tag = " + tag);
                if (activityTag.equals(tag)) {
                    String className = intent.getStringExtra("EXTRA_CLASS_NAME");
                    Log.d(TAG, "登录页面" + className);
                    if (null != className) {
                        // DiscountsActivity gets the same list parameters that
                        // gotoDiscountsActivity sets.
                        if (className.equals(DiscountsActivity.class.getName())) {
                            DiscountListParamModle modle = new DiscountListParamModle();
                            modle.setSelectorTag("0");
                            modle.setDiscountTitle("我的优惠券");
                            intent.putExtra(Const.DISCOUNT_LIST_PARAMS, modle);
                        }
                        intent.setClassName(HomeActivity.this, className);
                        startActivity(intent);
                    }
                }
            } else if ("ACTION_LOGIN_IN".equals(intent.getAction())) {
                LogUtils.info(TAG, "Const.ACTION_LOGIN_IN");
                initMyInfo();
                // loadOrder already ran once in onCreate; this flag allows one more call, on the
                // first login broadcast.
                if (first == 0) {
                    presenter.loadOrder();
                    first = 1;
                }
            } else if ("ACTION_GONE_NEWS_ICON".equals(intent.getAction())) {
                messageView.setVisibility(View.GONE);
            } else if ("ACTION_LOGIN_OUT".equals(intent.getAction())) {
                nameView.setText("未登录");
                photoView.setImageResource(R.drawable.ic_photo);
            } else if ("ACTION_CITY_CHANGE".equals(intent.getAction())) {
                String city = SettingsManager.getInstance().getCity();
                LogUtils.info(TAG, "切换城市" + city);
                cityNameView.setText(city);
                // The HOME_TAB_INDEX extra holds a tab type string, not a number; saveTabsSuccess
                // turns it into index once the new tabs arrive.
                tabName = intent.getStringExtra("HOME_TAB_INDEX");
                childIndex = intent.getIntExtra(Const.EXTRA_CHILD_INDEX, 0);
                loadTab();
            } else if (Const.ACTION_CITY_CHANGE_C.equals(intent.getAction())) {
                String city = SettingsManager.getInstance().getCity();
                LogUtils.info(TAG, "切换城市" + city);
                cityNameView.setText(city);
            } else if ("ACTION_CHANGE_PHONE".equals(intent.getAction())) {
                initMyInfo();
            }

        }
    };

    /**
     * Dispatches drawer item clicks; each case closes the drawer before starting the target
     * activity.
     */
    private class ClickListener extends OperateClickListener {

        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.my_ticket_view:// 我的票
                    drawerLayout.closeDrawers();
                    MobclickAgent.onEvent(HomeActivity.this, "myinfo_tickets_onclick");
                    goToMyTicket();
                    break;
                case R.id.appointment:
                    drawerLayout.closeDrawers();
                    gotoMyAppointmentActivity();
                    break;
                case R.id.discount_view:// 优惠券
                    drawerLayout.closeDrawers();
                    gotoDiscountsActivity();
                    break;
                case R.id.news_view:// 消息
                    drawerLayout.closeDrawers();
                    gotoNewsActivity();
                    break;
                case R.id.feedback_view:// 意见反馈
                    drawerLayout.closeDrawers();
                    gotoFeedBackActivity();
                    break;
                case R.id.setting:// 设置
                    drawerLayout.closeDrawers();
                    gotoSettingActivity();
                    break;

                case R.id.collection_view://我的收藏
                    drawerLayout.closeDrawers();
                    gotoCollectionActivity();
                    break;
            }
        }

        @Override
        public Context getContext() {
            return HomeActivity.this;
        }

        @Override
        public String getClassName(View v) {
            switch (v.getId()) {
                case R.id.my_ticket_view:
                    return MyTicketActivity.class.getName();
                case R.id.city:
                    return ChooseCityActivity.class.getName();
                case R.id.appointment:
                    return MyAppointmentActivity.class.getName();
                case R.id.discount_view:// 优惠券
                    return DiscountsActivity.class.getName();
                case R.id.news_view:// 消息
                    return NewsActivity.class.getName();
                case R.id.feedback_view://意见反馈
                    return FeedBackActivity.class.getName();
                case R.id.setting:// 设置
                    return SettingActivity.class.getName();
                case R.id.collection_view:
                    return CollectionActivity.class.getName();
                default:
                    return null;
            }
        }

        @Override
        public String getTag() {
            // Returns the same tag the receiver compares in its ACTION_LOGIN_JUMP branch.
            return activityTag;
        }
    }

    /**
     * Builds tabs and pages from nameList, read on every call, so the list must not change under
     * an adapter that is in use.
     */
    private class MainAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MainAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Returns 0 while no tab list has loaded, so an adapter built before then shows no
            // pages.
            return nameList == null ? 0 : nameList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // The inflated tab_top root is cast straight to TextView, so that layout's root
                // must be a TextView.
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            TabModle model = nameList.get(position);
            textView.setText(model.getName());
            // Width is the measured text width times 1.3 plus DisplayUtil.dip2px(8, 1). Example:
            // text measuring 100 px gives 130 px plus that padding.
            textView.setWidth((int) (getTextWidth(textView) * 1.3f) + DisplayUtil.dip2px(8, 1));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position picks the fragment; every page gets the same childIndex and stations.
            return FragmentFactory.createFragment(position, childIndex, startModle, endModle);
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // left plus width equals the right edge of the text bounds, so any leading offset of
            // the first glyph is counted.
            int width = bounds.left + bounds.width();
            return width;
        }

    }

    private void initView() {
        bindView(R.id.center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        drawerLayout = (DrawerLayout) bindView(R.id.root);
        scrollIndicatorView = (ScrollIndicatorView) bindView(R.id.indicator);
        viewPager = (ViewPager) bindView(R.id.viewpager);
        // Sets the tab title colors and text sizes applied as the pager scrolls between tabs.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xff43c100, 0xff000000).setSize(18, 17));

        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(2);

    }

    private void setAdapter() {
        // A new IndicatorViewPager and adapter are built on each call, so every rebuild creates
        // its fragments again with the current fields.
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        adapter = new MainAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        LogUtils.info(TAG, "位置= " + index + "---" + childIndex);
        indicatorViewPager.setCurrentItem(index, false);
        // Reset so a later rebuild with no tab requested opens the first tab.
        index = 0;

    }

    private void gotoCollectionActivity() {
        startActivity(new Intent(this, CollectionActivity.class));
    }

    private void gotoMyAppointmentActivity() {
        startActivity(new Intent(this, MyAppointmentActivity.class));
    }

    private void gotoDiscountsActivity() {
        // Opens the coupon list with selector tag "0" and a fixed title, the same values the
        // login-jump branch uses.
        Intent intent = new Intent(this, DiscountsActivity.class);
        DiscountListParamModle modle = new DiscountListParamModle();
        modle.setSelectorTag("0");
        modle.setDiscountTitle("我的优惠券");
        intent.putExtra(Const.DISCOUNT_LIST_PARAMS, modle);
        startActivity(intent);
    }

    private void gotoNewsActivity() {
        startActivity(new Intent(this, NewsActivity.class));
    }

    private void gotoFeedBackActivity() {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    private void goToMyTicket() {
        startActivity(new Intent(this, MyTicketActivity.class));
    }

    private void gotoChooseCityActivity() {
        startActivity(new Intent(this, ChooseCityActivity.class));
    }

    private void gotoSettingActivity() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void checkVersion() {
        // The version check runs only when the launching intent carries a non-empty FIRST_IN
        // extra.
        String b = getIntent().getStringExtra("FIRST_IN");
        if (!TextUtils.isEmpty(b)) {
            VersionChecker.getInstance().check(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.info(TAG, "onDestroy");
        super.onDestroy();
        // Unregisters the receiver registered in onCreate so the broadcast manager no longer holds
        // this activity.
        if (null != manager)
            manager.unregisterReceiver(mReceiver);
    }
}
