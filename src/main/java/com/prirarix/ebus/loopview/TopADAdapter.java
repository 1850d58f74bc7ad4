/*
 * Pager adapter that turns each ADData into a banner page: it inflates top_ad, loads the picture
 * URL with Picasso or falls back to a bundled banner, and keeps the ADData in the image view's
 * tag. Touching a banner pauses the shared MyTimer, and lifting or cancelling resumes it when
 * there are two or more ads. A click reads the tag back, records an analytics event and opens
 * WebActivity with the ad's link. The owner replaces the list through setADData, and
 * getItemPosition makes every page rebuild after each data change.
 */
package com.prirarix.ebus.loopview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draronia.ablib.types.ADData;
import com.draronia.ablib.utils.MyTimer;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.web.WebActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopADAdapter extends PagerAdapter implements View.OnClickListener {

    private String TAG = "TopADAdapter";

    private List<ADData> mADDatas = new ArrayList<ADData>();

    private MyTimer mMyTimer;
    private final Activity mActivity;

    public TopADAdapter(Activity activity, MyTimer myTimer) {
        this.mActivity = activity;
        this.mMyTimer = myTimer;
    }

    public void setADData(List<ADData> adLists) {
        // Keeps the caller's list reference as given; a null list makes getCount return 0.
        this.mADDatas = adLists;
    }

    public List<ADData> getADData() {
        return mADDatas;
    }

    @Override
    public int getCount() {
        return mADDatas == null ? 0 : mADDatas.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is identified by its own root view, which instantiateItem returns as the page
        // object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes mADDatas directly, so it must lie between 0 and getCount() - 1.
        View stub = createView(mADDatas.get(position));
        container.addView(stub);
        return stub;
    }

    /**
     * Holds only the image view of the most recently created page; each createView call overwrites
     * it.
     */
    private ImageView mImageView;

    private View createView(ADData adInfo) {
        // Inflated without a parent; instantiateItem adds the returned root to the container
        // itself.
        View stub = mActivity.getLayoutInflater().inflate(R.layout.top_ad, null);
        mImageView = (ImageView) stub.findViewById(R.id.icon);
        String imgUri = adInfo.getmPicUrl();

        String cityName = SettingsManager.getInstance().getCity();

        // An empty picture URL shows a bundled banner chosen by the stored city name; otherwise
        // the URL loads with banner_loading as both placeholder and error image.
        if (!TextUtils.isEmpty(imgUri)) {
            if ("北京".equals(cityName)) {
                Picasso.with(mActivity).load(adInfo.getmPicUrl())
                        .placeholder(R.drawable.banner_loading).error(R.drawable.banner_loading)
                        .into(mImageView);
            } else {
                Picasso.with(mActivity).load(adInfo.getmPicUrl())
                        .placeholder(R.drawable.banner_loading).error(R.drawable.banner_loading)
                        .into(mImageView);
            }
        } else {
            if ("北京".equals(cityName)) {
                mImageView.setImageResource(R.drawable.ic_beijing_banner);
            } else {
                mImageView.setImageResource(R.drawable.ic_banner);
            }
        }
        mImageView.setOnClickListener(this);
        mImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pausing and resuming are skipped for a single ad, where the timer was never
                // started.
                if (event.getAction() == MotionEvent.ACTION_DOWN && mADDatas.size() > 1) {
                    mMyTimer.pause();
                }
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) && mADDatas.size() > 1) {
                    mMyTimer.resume();
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });

        setTagByIndex(adInfo, mImageView);

        return stub;
    }

    /**
     * 用于存储这个位置的东西的信息
     */
    private void setTagByIndex(ADData adInfo, ImageView v) {
        // onClick reads this tag back to find the ad behind the tapped view.
        v.setTag(adInfo); // 存放类的广告信息
    }

    public void putAD(ADData adInfo) {
        mADDatas.add(adInfo);
    }

    @Override
    public void onClick(View v) { // 广告栏的点击事件
        ADData adData = (ADData) v.getTag();
        MobclickAgent.onEvent(mActivity, "banner_click_count");
        Intent intent;
        // Nothing opens when the link is empty; otherwise, while a timer is set, auto-play is
        // paused and WebActivity starts with the link and a fixed title.
        if (!TextUtils.isEmpty(adData.getmLinkUrl())) {
            String tempUri = adData.getmLinkUrl();
            if (mMyTimer != null) {
                mMyTimer.pause();
                // 打开web
                intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("web_url", tempUri);
                intent.putExtra("title", "e乘巴士");
                mActivity.startActivity(intent);
            }

        }

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-instantiate every page after
        // notifyDataSetChanged, so a replaced ad list is shown.
        return POSITION_NONE;
    }
}
