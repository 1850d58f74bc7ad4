/*
 * Base screen for the app that wires a custom title bar from each screen's layout (a back image, a
 * title text and a right-hand button area) and runs a location-permission flow.
 * checkLocationPremisstion starts that flow. Results come back through onRequestPermissionsResult
 * and dealLocation, or through the GPS dialog and onActivityResult, and end in the empty hooks
 * baseLocation or refuseLocate that subclasses override. All right-side buttons share one
 * forwarding listener, so a subclass registers a single handler with setOnActionClickListener and
 * tells buttons apart by their tag. Each instance adds itself to the application's activity list
 * in onCreate and reports resume and pause to MobclickAgent.
 */
package com.prirarix.ebus;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Request code for the two-permission request, and dealLocation acts only on results carrying
     * it. It is not final, so reassigning it changes both the request and the check. Its value 1
     * differs from the 0 used for the location settings screen.
     */
    public  static  int LOCATION_REQUEST_CODE = 0x001;
    /**
     * Per-subclass log tag taken from the runtime class, so each subclass logs under its own
     * simple name.
     */
    public String TAG = getClass().getSimpleName();
    private ImageView backView;
    private OnClickListener mActionClickListener;
    /**
     * Every right-side button built below uses this listener. It reads mActionClickListener at
     * click time, so the handler may be set before or after a button is added. With no handler
     * set, a click is only logged.
     */
    private OnClickListener mClickActionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActionClickListener != null) {
                mActionClickListener.onClick(v);
            } else {
                Log.d("BaseActivity", "为空");
            }
        }
    };

    /**
     * Runs after the subclass's onCreate, when its setContentView has already put R.id.btn_back
     * into the window, so initLeftButton can find it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initLeftButton();
    }

    /**
     * Non-cancelable dialog shown when permission is held but GPS is off. The first listener
     * closes the dialog and goes on to baseLocation anyway. The second opens the system location
     * settings with request code 0, and onActivityResult then calls baseLocation when the user
     * returns, whether or not GPS was turned on.
     */
    public void showOpenGPSService() {
        UIUtils.showDialogWithTitle(BaseActivity.this,"定位服务", "请在系统设置中开启GPS服务\n我们将更准确的定位您的位置",
                "取消", "设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        baseLocation();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 转到手机设置界面，用户设置GPS
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
                    }
                }).setCancelable(false);
    }

    /**
     * 当前是否有定位权限
     */
    public void checkLocationPremisstion() {
        // Both coarse and fine permission must be held. If either is missing, both are requested
        // together, which is why dealLocation expects a two-element result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},LOCATION_REQUEST_CODE);
        }else {
            // Permission is already held here, so the flow either asks for GPS or goes straight to
            // the hook.
            if (!isOPen(BaseActivity.this)) {
                showOpenGPSService();
            }else{
                baseLocation();
            }
        }
    }


    /**
     * Hook reached once location may be used. It is empty here, so a subclass that starts the flow
     * must override it for anything to happen.
     */
    public void baseLocation(){

    }
    /**
     * Hook for a denied permission request, also empty by default.
     */
    public void refuseLocate(){

    }
    /**
     * The super call keeps FragmentActivity's own handling of fragment requests. After it, the
     * code and results go to dealLocation.
     */
    public  void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.info(TAG , "onRequestPermissionsResult" +permissions.length);
        dealLocation(requestCode,grantResults);
    }

    /**
     * A null array returns at once. Any length other than 2, such as an empty array, is ignored
     * without calling either hook. Example: results {GRANTED, DENIED} reach refuseLocate, while
     * {GRANTED, GRANTED} reach baseLocation.
     */
    private void dealLocation(int requestCode, int[] grantResults) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (grantResults == null) {

                return;
            }else if (grantResults.length == 2 ) {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // With GPS off the dialog is shown, yet baseLocation still runs right below,
                    // so the hook can run again once the dialog or the settings screen returns.
                    if (!isOPen(BaseActivity.this)) {
                        showOpenGPSService();
                    }
                    Log.d(TAG,"允许定位");
                    baseLocation();
                } else {
                    //用户拒绝了APP定位功能
                    refuseLocate();
                }
            }
        }
    }


    /**
     * Reports only whether the GPS provider is enabled; network-based location being on does not
     * count.
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }


    /**
     * A click on the back image calls onActionBarBack, which subclasses may override. Layouts
     * without R.id.btn_back are left untouched.
     */
    protected void initLeftButton() {
        backView = (ImageView) findViewById(R.id.btn_back);
        if (backView != null) {
            backView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onActionBarBack();
                }
            });
        }
    }

    /**
     * Replaces the back image's icon and click handler, so the default finish-on-back no longer
     * runs. Before onPostCreate, or in a layout with no back view, backView is null and nothing
     * happens.
     */
    public void setLeftActionbarButton(@DrawableRes int resId, OnClickListener OnClickListener) {
        if (backView != null) {
            backView.setImageDrawable(getResources().getDrawable(resId));
            backView.setOnClickListener(OnClickListener);
        }
    }

    /**
     * Both setTitle overloads keep the window title and the layout's R.id.actionbar_title text in
     * step. A layout without that TextView keeps only the window title.
     */
    @Override
    public void setTitle(final int titleId) {
        super.setTitle(titleId);
        setActionBarTitle(getString(titleId));
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        setActionBarTitle(title);
    }

    protected void setActionBarTitle(final CharSequence title) {
        final TextView actionBarTitleTv = (TextView) findViewById(R.id.actionbar_title);
        if (actionBarTitleTv != null) {
            actionBarTitleTv.setText(title);
        }
    }

    /**
     * Finishes first, then has UIUtils dismiss the soft keyboard for this activity.
     */
    protected void onActionBarBack() {
        finish();
        UIUtils.dismissInputmethod(BaseActivity.this);
    }

    protected ViewGroup getRightViewGroup() {
        return (ViewGroup) findViewById(R.id.actionbar_buttons);
    }

    /**
     * Every right-button builder empties R.id.actionbar_buttons first, so at most one added button
     * shows at a time. The layout must contain that container, because the result is used without
     * a null check. The button gets id R.id.btn_right and carries the tag through to the shared
     * listener.
     */
    protected void addActionBarButton(final String tag, final int id) {
        final ViewGroup vg = (ViewGroup) findViewById(R.id.actionbar_buttons);
        vg.removeAllViews();
        final ImageView btn = new ImageView(this);
        btn.setId(R.id.btn_right);
        btn.setClickable(true);
        btn.setScaleType(ScaleType.CENTER);
        btn.setImageResource(id);
        btn.setBackgroundResource(R.drawable.bg_action_bar_item);
        btn.setOnClickListener(mClickActionListener);
        btn.setTag(tag);
        vg.addView(btn, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void hideActionBarButton() {
        final ViewGroup vg = (ViewGroup) findViewById(R.id.actionbar_buttons);
        vg.removeAllViews();
    }

    /**
     * Same as the two-argument image button, but with left and right padding in pixels and top and
     * bottom padding set to 0.
     */
    protected void addActionBarButtonWidthPadding(String tag, int id, int left, int right) {
        final ViewGroup vg = (ViewGroup) findViewById(R.id.actionbar_buttons);
        vg.removeAllViews();
        final ImageView btn = new ImageView(this);
        btn.setId(R.id.btn_right);
        btn.setClickable(true);
        btn.setScaleType(ScaleType.CENTER);
        btn.setImageResource(id);
        btn.setBackgroundResource(R.drawable.bg_action_bar_item);
        btn.setOnClickListener(mClickActionListener);
        btn.setPadding(left, 0, right, 0);
        btn.setTag(tag);
        vg.addView(btn, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Defaults are an icon to the left of the text (gravity 1) and black text (textColor 0).
     */
    protected void addActionBarButton(final String tag, final int drawable, final int titleId) {
        addActionBarButton(tag, drawable, titleId, 1, 0);

    }

    /**
     * textColor is a color resource id passed to getColor, not a color value, and 0 means black.
     * Example: a titleId with non-empty text and drawableGravity 2 gives the text with the icon
     * above it. A drawableGravity outside 1 to 4 gives text with no icon. The width comes from
     * R.dimen.action_bar_wide_item_width.
     */
    protected void addActionBarButton(final String tag, final int drawable, final int titleId, int drawableGravity, int textColor) {
        final ViewGroup vg = (ViewGroup) findViewById(R.id.actionbar_buttons);
        vg.removeAllViews();
        final Button btn = new Button(this);
        btn.setId(R.id.btn_right);
        btn.setClickable(true);
        btn.setBackgroundResource(R.drawable.bg_action_bar_item);
        // A titleId of 0 or below, or one resolving to an empty string, gives an icon-only button,
        // whose icon replaces the background above.
        if (titleId > 0) {
            if (!TextUtils.isEmpty(getResources().getString(titleId))) {
                btn.setTextSize(17);
                btn.setText(titleId);
                if (textColor == 0) {
                    btn.setTextColor(Color.BLACK);
                } else {
                    btn.setTextColor(getResources().getColor(textColor));
                }
                // 图标位置：1 左，2 上，3 右，4 下
                switch (drawableGravity) {
                    case 1:
                        btn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                        break;
                    case 2:
                        btn.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
                        break;
                    case 3:
                        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                        break;
                    case 4:
                        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawable);
                        break;
                }
            } else {
                btn.setBackgroundResource(drawable);
            }
        } else {
            btn.setBackgroundResource(drawable);
        }
        btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Keeps the Button's default left padding and sets the right padding from UIUtils.dpi2px
        // for 3.
        btn.setPadding(btn.getPaddingLeft(), 0, UIUtils.dpi2px(this, 3), 0);
        btn.setOnClickListener(mClickActionListener);
        btn.setTag(tag);
        vg.addView(btn, new ViewGroup.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.action_bar_wide_item_width),
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Background-image button with no text. Unlike the other builders it gets no id, so a lookup
     * of R.id.btn_right will not find it.
     */
    protected void addWantReportActionBarButton(final String tag, final int res) {
        final ViewGroup vg = (ViewGroup) findViewById(R.id.actionbar_buttons);
        vg.removeAllViews();
        final Button btn = new Button(this);
        btn.setClickable(true);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(btn.getPaddingLeft(), 0, UIUtils.dpi2px(this, 3), 0);
        btn.setBackgroundResource(res);
        btn.setOnClickListener(mClickActionListener);
        btn.setTag(tag);
        vg.addView(btn, new ViewGroup.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.action_bar_wide_item_width),
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Casts the container to LinearLayout, so the layout must declare it as one. A null
     * contentView only empties the container.
     */
    protected void addActionBarButton(final String tag, final LinearLayout contentView) {
        final LinearLayout vg = (LinearLayout) findViewById(R.id.actionbar_buttons);
        vg.removeAllViews();
        if (contentView == null) {
            return;
        }
        contentView.setClickable(true);
        // This gravity stays set on the container for buttons that other builders add later.
        vg.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LogUtils.info("width", "" + vg.getWidth());
        LogUtils.info("width", "" + contentView.getWidth());
        contentView.setOnClickListener(mClickActionListener);
        contentView.setTag(tag);
        vg.addView(contentView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


    }

    protected void setOnActionClickListener(OnClickListener listener) {
        this.mActionClickListener = listener;
    }

    /**
     * Searches the whole window and throws NullPointerException instead of returning null, so a
     * wrong id fails right at the call. The cast to T is unchecked, so a wrong type fails with
     * ClassCastException where the caller assigns it.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T bindView(int id) {
        View view = getWindow().findViewById(id);
        if (null == view)
            throw new NullPointerException("can't find any view associated with the resId");
        return (T) view;
    }

    /**
     * Alias of bindView, with the same throwing behavior.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return bindView(id);
    }

    public void entryActivityWithExtra(Class<?> cls, Bundle extras) {
        Utils.entryActivity(this, cls, extras);
    }

    /**
     * requestWindowFeature must come before any content is set, so subclasses must call
     * super.onCreate before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addListActivity();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Registers in the list held by EbusApplication.mINSTANCE, which must already be set when any
     * screen is created.
     */
    private void addListActivity() {
        EbusApplication.mINSTANCE.getActivityList().add(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * R.id.baseBar must be a FrameLayout. GONE also frees its space in the layout.
     */
    protected void hideActionBar() {
        ((FrameLayout) findViewById(R.id.baseBar)).setVisibility(View.GONE);
    }

    protected void showActionBar() {
        ((FrameLayout) findViewById(R.id.baseBar)).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏后退按钮
     */
    protected void hideBackButton() {
        // Empties the left container, but backView still refers to the removed view, so a later
        // setLeftActionbarButton changes a view that is no longer shown.
        final ViewGroup vg = (ViewGroup) findViewById(R.id.actionbar_left_buttons);
        vg.removeAllViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"设置返回结果"+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 0 triggers baseLocation, whichever screen was started with
        // it, including the settings screen opened by showOpenGPSService.
        if (requestCode == 0) {
            baseLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.info(TAG,"onStop");
    }



}
