/*
 * Shows the user's coupons in a pull-up-to-load-more list, lets the user mark one coupon or add a
 * new one by code, and sends the choice back to the calling screen. The intent's
 * DiscountListParamModle supplies the title, whether coupons can be picked, batch ids, the current
 * coupon id, the price and the on/off site ids. A DiscountsPresenter loads pages and answers
 * through the IDiscountsView callbacks such as refreshUI. Per-item state lives in two maps keyed
 * by adapter index, which are pushed to the adapter after every change. A chosen coupon goes
 * through a validity check: a valid result is returned with result code 100, and an expired or
 * used coupon reloads the list.
 */
package com.prirarix.ebus.myInfo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.buyticket.modle.DiscountValidityResult;
import com.prirarix.ebus.config.Config;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.modle.DiscountListParamModle;
import com.prirarix.ebus.modle.netresult.DiscountDetail;
import com.prirarix.ebus.myInfo.adapter.DiscountAdapter;
import com.prirarix.ebus.myInfo.bean.DiscountModle;
import com.prirarix.ebus.myInfo.presenter.DiscountsPresenter;
import com.prirarix.ebus.myInfo.view.IDiscountsView;
import com.prirarix.ebus.task.DiscountValidityTask;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.web.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscountsActivity extends BaseActivity implements IDiscountsView{

    /**
     * Default title; initIntent replaces it with the one from the launch parameters before
     * initTitle applies it.
     */
    private String title = "我的优惠券";
    private PullToRefreshListView pullToRefreshListView;
    private DiscountAdapter adapter;
    private DiscountsPresenter presenter;
    private View errorView;
    private DiscountListParamModle discountListParamModle;
    private String price;//需要购买的车票价格
    private String batchIds;
    private String couponId;
    /**
     * Adapter index to "selected" flag; the key ranges match those that initSelece fills and the
     * click handler toggles.
     */
    private HashMap<Integer,Boolean> isSelecter;
    /**
     * Adapter index to "clicked" flag, reset and toggled in step with isSelecter.
     */
    private HashMap<Integer,Boolean> isClickMap;
    private EditText editText;
    private View inputView;
    /**
     * Value of discountSelectorTag that makes coupons selectable; refreshUI copies it into each
     * loaded item's selector tag.
     */
    private String CANSELECTOR = "1";
    private String discountSelectorTag;//是否能选择优惠券标识
    private Dialog mDialog;
    private int height ;//输入框展开后的高度
    /**
     * Whether the code input row is expanded; flipped by the add_code button before choosing the
     * open or close animation.
     */
    private boolean HEADER_ISOPEN = false;
    private String getOffSiteId;
    private String getOnSiteId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initIntent, so views exist before any parameters are read, and init
        // comes last because it starts the first load with the parsed parameters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discounts);
        initView();
        initIntent();
        initTitle();
        init();
    }

    private void initTitle() {
        setTitle(title);
        addActionBarButton("使用说明", Menu.NONE, R.string.use_instructions, 0,R.color.black);
        setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWebActivity();
            }
        });
    }

    /**
     * Builds the list, its inflated header holding the code input, and the item click handler that
     * keeps a single selection.
     */
    private void initView() {
        errorView = bindView(R.id.error_net_request);
        View reloadView = bindView(R.id.reload_button);
        OnClickListener onClickListener = new OnClickListener();
        reloadView.setOnClickListener(onClickListener);
        pullToRefreshListView = bindView(R.id.listView);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down is a no-op because the mode set below only allows pulling from the end.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the loading footer with the current time, formatted from seconds since
                // the epoch, then asks the presenter for the next page.
                String currentT = DateUtil.formatDate(System.currentTimeMillis() / 1000 + "", new String(
                        "yyyy-MM-dd HH:mm:ss"));
                pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(currentT);
                presenter.loadMoreDiscount(discountListParamModle);
            }
        });
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        View view = getLayoutInflater().inflate(R.layout.discount_header_view,pullToRefreshListView,false);
        inputView = view.findViewById(R.id.input_view);
        View button = view.findViewById(R.id.add_button);
        View add_code = view.findViewById(R.id.add_code);
        editText = (EditText) view.findViewById(R.id.input_discount);
        add_code.setOnClickListener(onClickListener);
        button.setOnClickListener(onClickListener);
        view.setLayoutParams(layoutParams);

        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.addHeaderView(view);


        // The adapter receives this activity as its IDiscountsView.
        adapter = new DiscountAdapter(getApplicationContext(), this );
        listView.setAdapter(adapter);

        isSelecter = new HashMap<>();
        isClickMap = new HashMap<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "点击了"+position);
                //不能选择优惠券的话，直接 return
                if("0".equals(discountSelectorTag)){
                    return;
                }
                boolean flag;
                List<DiscountModle> list = adapter.getList();
                if(list != null&&list.size()>0){
                    for(int i= 0;i<list.size();i++){
                        // The handler treats position - 2 as the adapter index, so two header rows
                        // are taken to sit above the coupons; for example a click on position 5
                        // toggles item 3 and clears every other item.
                        if((position-2)==i){
                            // Seeds false for an index the maps do not yet hold, so the Boolean
                            // read on the next line is never unboxed from null.
                            if(isSelecter.size()<=i){
                                isSelecter.put(i,false);
                                isClickMap.put(i,false);
                            }
                            flag = isSelecter.get(i);
                            isSelecter.put(i, !flag);
                            flag = isClickMap.get(i);
                            isClickMap.put(i,!flag);
                        }else{
                            isSelecter.put(i,false);
                            isClickMap.put(i,false);
                        }
                    }
                }
                // Both maps go to the adapter before the redraw so each row reads the state just
                // computed.
                adapter.setIsClicked(isClickMap);
                adapter.setIsSelected(isSelecter);
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * When no parameters are passed, every field stays null and the default title is kept.
     */
    private void initIntent(){
        discountListParamModle = getIntent().getParcelableExtra(Const.DISCOUNT_LIST_PARAMS);
        if(discountListParamModle!=null){
            title = discountListParamModle.getDiscountTitle();
            discountSelectorTag = discountListParamModle.getSelectorTag();
            batchIds = discountListParamModle.getBatchesId();
            couponId = discountListParamModle.getCouponId();
            price = discountListParamModle.getPrice();
            getOffSiteId = discountListParamModle.getGetOffSiteId();
            getOnSiteId = discountListParamModle.getGetOnSiteId();

            LogUtils.info(TAG,"discountSelectorTag = "+discountSelectorTag+"===batchIds = "+batchIds+"couponId="+couponId+"getOffSiteId="+getOffSiteId+"--getOnSiteId="+getOnSiteId+"price = "+price);
        }
    }

    private void init(){
        // Converts 55 dp to pixels as the full height of the expanded input row used by both
        // animations.
        height = UIUtils.dpi2px(this,55);
        presenter = new DiscountsPresenter(this,this);
        // Called even when the parameters are null; the presenter receives them unchanged.
        presenter.fristloadDiscountList(discountListParamModle);
    }

    /**
     * Keys run from offset to offset + list.size() - 1, the same indices the click
     * handler uses. Only the item whose coupon id equals the one passed in starts out selected.
     */
    private void initSelece(List<DiscountModle> list, int offset){
        for(int i= 0;i<list.size();i++){
            isClickMap.put(offset + i,false);
            DiscountModle modle = list.get(i);
            if(!TextUtils.isEmpty(couponId)){
                if(couponId.equals(modle.getCouponId())){
                    isSelecter.put(offset + i,true);
                }else{
                    isSelecter.put(offset + i,false);
                }
            }else {
                isSelecter.put(offset + i,false);
            }
        }
    }

    @Override
    public void refreshUI(List<DiscountModle> list, String loadType) {
        // On an empty or missing page a single placeholder tagged "1" is shown instead, and
        // pull-up is switched off.
        if(list==null||list.size()<=0){
            //header中的优惠券一直显示
            list = new ArrayList<>();
            DiscountModle modle = new DiscountModle();
            modle.setTag("1");
            list.add(modle);
            setListViewDisabled();
        }else {
            if(CANSELECTOR.equals(discountSelectorTag)){//可选择优惠券
                for(DiscountModle d : list){
                    d.setSelectorTag(CANSELECTOR);
                }
            }
        }
        //先更新isSelecter数据
        initSelece(list, "1".equals(loadType) && adapter.getList() != null ? adapter.getList().size() : 0);
        adapter.setIsSelected(isSelecter);
        adapter.setIsClicked(isClickMap);
        if(loadType.equals("1")){ //1 为加载更多， 0 刷新列表
            adapter.addList(list);
        }else {
            adapter.setList(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A price check is sent only when both site ids are empty; otherwise the two site ids are sent
     * instead of the price. The batch ids and the chosen coupon id go in either way.
     */
    public void checkDiscount(String couponId){
        DiscountValidityTask.DiscountValidTaskParam param = new DiscountValidityTask.DiscountValidTaskParam();
        if(TextUtils.isEmpty(getOffSiteId) && TextUtils.isEmpty(getOnSiteId)){
            param.originPrice = price;
        }else {
            param.getOffSiteId = getOffSiteId;
            param.getOnSiteId = getOnSiteId;
        }
        param.batchIdArray = batchIds;
        param.couponId = couponId;
        presenter.checkDiscount(param);
    }

    @Override
    public void selectDiscount(String couponId) {
        checkDiscount(couponId);
    }


    @Override
    public void refreshDiscountView(DiscountValidityResult discountValidityResult) {
        Intent intent = new Intent();
        intent.putExtra(Const.DISCOUNT_RESULT,discountValidityResult);
        intent.putExtra(Const.COUPON_ID,discountValidityResult.data.getCouponId());
        setResult(100,intent);
        finish();
    }

    @Override
    public void showDiscountExpired() {
        showToast("该优惠券已过期");
        presenter.fristloadDiscountList(discountListParamModle);
    }

    @Override
    public void showDiscountUsed() {
        showToast("该优惠券已使用");
        presenter.fristloadDiscountList(discountListParamModle);
    }

    @Override
    public void showToast(String message) {
        UIUtils.showShortToastInCenter(this, message);
    }

    @Override
    public void showLoading() {
        mDialog = UIUtils.showDialog(this);
    }

    @Override
    public void hideLoading() {
        UIUtils.dismissDialog(mDialog);
    }

    @Override
    public void showRootView() {
        pullToRefreshListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootView() {
        pullToRefreshListView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorNet() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorNet() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Puts pull-up back on after a page loads.
     */
    @Override
    public void hideRefreshCompleteFooter() {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void showRefreshCompleteFooter() {//滑动到最低端返回禁用状态。
        setListViewDisabled();
        UIUtils.showShortToast(this,"没有更多了");
    }

    private void setListViewDisabled(){
        // Waits one second before switching the list to DISABLED.
        pullToRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        },1000);
    }

    /**
     * Expands the input row from 0 to the stored height, setting layout params on each animation
     * frame; the row is made visible before the animation starts so that growth is seen.
     */
    private void headerOpen(){
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        ValueAnimator animator = ValueAnimator.ofInt(0,height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int h = (Integer) valueAnimator.getAnimatedValue();
                LogUtils.info(TAG,"openHeader高度 = "+h);
                layoutParams.height = h;
                inputView.setLayoutParams(layoutParams);
            }
        });
        inputView.setVisibility(View.VISIBLE);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Shrinks the input row from the stored height to 0 with the same per-frame layout updates as
     * headerOpen.
     */
    public void headerClose(){
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        ValueAnimator animator = ValueAnimator.ofInt(height,0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int h = (Integer) valueAnimator.getAnimatedValue();
                layoutParams.height = h;
                inputView.setLayoutParams(layoutParams);
            }
        });
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                inputView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void addDiscountSuccess(DiscountDetail discountModle) {
        editText.setText(null);
        headerClose();
        showToast("添加成功");
        presenter.fristloadDiscountList(discountListParamModle);
    }

    @Override
    public void onRefreshComplete() {
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Opens the usage notes page in WebActivity, using the test host when Config.DEBUG is set.
     */
    private void gotoWebActivity(){
        Intent intent = new Intent(this,WebActivity.class);
        String url = "http://client.coupon-app.example/assets/html/office/coupon.html";
        if(Config.DEBUG ){
            url = "http://client-test.coupon-app.example/assets/html/office/coupon.html";
        }
        intent.putExtra("web_url",url);
        intent.putExtra("title","使用说明");
        startActivity(intent);
    }

    @Override
    protected void onActionBarBack() {
        Intent intent = new Intent();
        if(isSelecter!=null){
            for(int i=0;i<isSelecter.size();i++){
                if(isSelecter.get(i)){
                    intent.putExtra(Const.COUPON_ID,couponId);
                    break;
                }
            }
        }
        setResult(100,intent);
        super.onActionBarBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back the same way as the action-bar back; any other key returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            if(isSelecter!=null){
                for(int i=0;i<isSelecter.size();i++){
                    if(isSelecter.get(i)){
                        intent.putExtra(Const.COUPON_ID,couponId);
                        break;
                    }
                }
            }
            setResult(100,intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Routes header and reload clicks by view id in execute.
     */
    private class OnClickListener extends OperateClickListener {

        @Override
        public String getClassName(View view) {
            return null;
        }

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public String getTag() {
            return null;
        }

        @Override
        public void execute(View viewId) {
            int id = viewId.getId();
            switch (id){
                case R.id.reload_button:
                    // Reload after a network error re-requests the first page.
                    presenter.fristloadDiscountList(discountListParamModle);
                    break;
                case R.id.add_code:
                    //展开或收起输入框
                    HEADER_ISOPEN = !HEADER_ISOPEN;
                    if(HEADER_ISOPEN){
                        headerOpen();
                    }else{
                        headerClose();
                    }
                    break;
                case R.id.add_button:
                    String code = editText.getText().toString();
                    // An empty code shows the discount_toast message instead of reaching the
                    // presenter.
                    if(TextUtils.isEmpty(code)){
                        showToast(getApplicationContext().getString(R.string.discount_toast));
                    }else {
                        presenter.checkDiscountCode(code);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
