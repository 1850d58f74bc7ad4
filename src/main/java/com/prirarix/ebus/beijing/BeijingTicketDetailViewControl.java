/*
 * Binds a ticket-detail layout to a TicketDetailViewModle and routes its taps back to the hosting
 * TicketDetailBeiJingActivity. The constructor looks up every view once. fillData then sets the
 * texts, shows or hides the sale and refund sections, and picks a red or gray color scheme from
 * the ticket status code. One shared click listener dispatches by view id to activity methods.
 * changeCheckSuccess later updates the model passed to fillData in place, so the click handler
 * sees the checked status without another fillData call.
 */
package com.prirarix.ebus.beijing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirarix.ebus.R;
import com.prirarix.ebus.listener.OperateClickListener;
import com.prirarix.ebus.myticket.bean.TicketDetailViewModle;

/**
 * MVC的Control层
 *
 */
public class BeijingTicketDetailViewControl {

    private View rootView;
    private TicketDetailBeiJingActivity activity;
    private View ticketUpPanel;
    private TextView currentData;
    private TextView busNum;
    private TextView startStation;
    private TextView endStation;
    private TextView originatingView;
    private TextView departureView;
    private Button ticketStatusButton;

    private TextView numberDesc;
    private TextView number;

    private TextView startDesc;
    private TextView startName;

    private TextView phoneDesc;
    private TextView phoneNum;

    private View refundView;
    private View refundRule;
    private View refundButton;

    private ImageView ticketIcon;
    private ImageView triangleView;

    private ImageView directionIcon;
    private View dashView;
    private TextView departureDesc;
    private View ticketDownPanle;
    private View separationLineView;

    /**
     * Status codes as they come from the model. Any code other than UNUSE, CHECKED or OUTDATE,
     * including REFUNDED or null, takes the refunded branch of fillData.
     */
    private static final String UNUSE = "10";
    private static final String CHECKED = "11";
    private static final String OUTDATE = "12";
    private static final String REFUNDED = "40";

    private OnClickListener onClickListener;

    /**
     * The last model given to fillData. It stays null until the first non-null call, and both the
     * ticket button and changeCheckSuccess depend on it.
     */
    private TicketDetailViewModle modle;

    private View saleView;
    private TextView saleNumView;

    public BeijingTicketDetailViewControl(Activity activity, View rootView) {
        // The cast requires the host to be a TicketDetailBeiJingActivity, because the listener
        // calls its refund, route and check-in methods. Any other Activity fails here with
        // ClassCastException.
        this.activity = (TicketDetailBeiJingActivity) activity;
        this.rootView = rootView;
        initView();
    }

    private void initView() {
        // One listener instance serves the ticket panel, the ticket button, the refund rule and
        // the refund button, and execute tells them apart by view id.
        onClickListener = new OnClickListener();

        ticketIcon = (ImageView) rootView.findViewById(R.id.ticket_icon);

        ticketUpPanel = rootView.findViewById(R.id.ticket_layout);
        ticketUpPanel.setOnClickListener(onClickListener);

        currentData = (TextView) rootView.findViewById(R.id.current_date);
        triangleView = (ImageView) rootView.findViewById(R.id.triangle_icon);
        busNum = (TextView) rootView.findViewById(R.id.bus_number);
        startStation = (TextView) rootView.findViewById(R.id.start_station);
        endStation = (TextView) rootView.findViewById(R.id.end_station);
        directionIcon = (ImageView) rootView.findViewById(R.id.direction_icon);

        dashView = rootView.findViewById(R.id.dash_line);
        originatingView = (TextView) rootView.findViewById(R.id.originating_station);
        departureDesc = (TextView) rootView.findViewById(R.id.departure_desc);
        departureView = (TextView) rootView.findViewById(R.id.departure_time);
        ticketStatusButton = (Button) rootView.findViewById(R.id.ticket_button);
        ticketStatusButton.setOnClickListener(onClickListener);
        ticketDownPanle = rootView.findViewById(R.id.ticket_down);
        numberDesc = (TextView) rootView.findViewById(R.id.num_desc);
        number = (TextView) rootView.findViewById(R.id.number);

        startDesc = (TextView) rootView.findViewById(R.id.start_point_desc);
        startName = (TextView) rootView.findViewById(R.id.start_station_name);

        phoneDesc = (TextView) rootView.findViewById(R.id.phone_num_desc);
        phoneNum = (TextView) rootView.findViewById(R.id.phone_num);

        refundView = rootView.findViewById(R.id.refund_layout);
        refundRule = rootView.findViewById(R.id.refund_rule);
        separationLineView = rootView.findViewById(R.id.separation_line);
        refundRule.setOnClickListener(onClickListener);
        refundButton = rootView.findViewById(R.id.refund_button);
        refundButton.setOnClickListener(onClickListener);

        saleView = rootView.findViewById(R.id.sale);
        saleNumView = (TextView) rootView.findViewById(R.id.sale_num);
    }

    public void fillData(TicketDetailViewModle modle) {
        // A null model leaves every view as the previous call set it.
        if (modle == null) {
            return;
        }
        this.modle = modle;

        String isBjgj = modle.getIsBjgj();
        String saleNum = modle.getSaleNum();
        // The sale block shows only when isBjgj is exactly "1". Otherwise only the outer sale view
        // is hidden, and the count's own visibility is left as it was.
        if (!TextUtils.isEmpty(isBjgj) && isBjgj.equals("1")) {
            saleView.setVisibility(View.VISIBLE);
            saleNumView.setVisibility(View.VISIBLE);
        } else {
            saleView.setVisibility(View.GONE);
        }
        // The count text is set in every case, even when its section is hidden.
        saleNumView.setText(saleNum);

        // Refund visibility comes from the model alone, not from the status code chosen below.
        if (modle.showRefundButton()) {
            refundView.setVisibility(View.VISIBLE);
        } else {
            refundView.setVisibility(View.GONE);
        }

        // This runs after the sale block so the refunded branch can hide the count even when
        // isBjgj is "1". For example, with isBjgj "1" and status "40", saleView ends visible and
        // saleNumView ends gone.
        String state = modle.getStatus();
        if (UNUSE.equals(state)) {
            showRed();
            ticketStatusButton.setText("自助验票");
            // The listener is attached again here because the other states set it to null, and a
            // reload refills this same view.
            ticketStatusButton.setOnClickListener(onClickListener);
        } else if (CHECKED.equals(state)) {
            showGray();
            ticketStatusButton.setText("已验票");
            ticketStatusButton.setOnClickListener(null);
        } else if (OUTDATE.equals(state)) {
            showGray();
            ticketStatusButton.setText("已过期");
            ticketStatusButton.setOnClickListener(null);
        } else {
            // Besides the gray styling and the disabled button, this state also hides the sale
            // count.
            showGray();
            ticketStatusButton.setText("已退票");
            ticketStatusButton.setOnClickListener(null);
            saleNumView.setVisibility(View.GONE);
        }
        // Texts are filled the same way for every status. The embussing station goes into both the
        // originating view and the start-point name.
        currentData.setText(modle.getDateWithY());
        busNum.setText(modle.getRouteNum() + "次");
        startStation.setText(modle.getStartStation());
        endStation.setText(modle.getEndStation());

        originatingView.setText(modle.getEmbussingStation());
        departureView.setText(modle.getStartTime());
        number.setText(modle.getNumber());
        startName.setText(modle.getEmbussingStation());
        phoneNum.setText(modle.getPhone());
    }

    /**
     * Active-ticket scheme: red labels, accents and lower panel, with black values. Every view
     * that showGray touches is set here too, so switching between the schemes leaves no mixed
     * colors.
     */
    private void showRed() {
        ticketIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_beijing_ticket_red));
        currentData.setTextColor(activity.getResources().getColor(R.color.beijing_black));
        triangleView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_beijing_triangle_red));
        busNum.setTextColor(activity.getResources().getColor(R.color.beijing_black));
        startStation.setTextColor(activity.getResources().getColor(R.color.beijing_black));
        endStation.setTextColor(activity.getResources().getColor(R.color.beijing_black));
        directionIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_beijing_arrow));
        dashView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dash_line_red));
        separationLineView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dash_line_red));
        originatingView.setTextColor(activity.getResources().getColor(R.color.beijing_red));
        departureDesc.setTextColor(activity.getResources().getColor(R.color.beijing_red));
        departureView.setTextColor(activity.getResources().getColor(R.color.beijing_red));
        ticketStatusButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.commen_red_bg));
        ticketDownPanle.setBackgroundColor(activity.getResources().getColor(R.color.beijing_red));
        numberDesc.setTextColor(activity.getResources().getColor(R.color.beijing_red));
        number.setTextColor(activity.getResources().getColor(R.color.beijing_black));
        startDesc.setTextColor(activity.getResources().getColor(R.color.beijing_red));
        startName.setTextColor(activity.getResources().getColor(R.color.beijing_black));
        phoneDesc.setTextColor(activity.getResources().getColor(R.color.beijing_red));
        phoneNum.setTextColor(activity.getResources().getColor(R.color.beijing_black));
    }

    /**
     * Inactive scheme, used for checked, expired and refunded tickets and after a successful
     * check. All text uses beijing_black1, and the dash lines switch to their gray drawables.
     */
    private void showGray() {
        ticketIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_beijing_ticket_gray));
        currentData.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        triangleView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_beijing_triangle_grey));
        busNum.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        startStation.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        endStation.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        directionIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_beijing_arrow));
        dashView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dash_line_gray));
        separationLineView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dash_line_gray));
        originatingView.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        departureDesc.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        departureView.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        ticketStatusButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.commen_black_bg));
        ticketDownPanle.setBackgroundColor(activity.getResources().getColor(R.color.beijing_black1));
        numberDesc.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        number.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        startDesc.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        startName.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        phoneDesc.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
        phoneNum.setTextColor(activity.getResources().getColor(R.color.beijing_black1));
    }

    /**
     * Handles taps through OperateClickListener.execute. getContext and getTag supply the host
     * activity and its simple class name to that base class.
     */
    private class OnClickListener extends OperateClickListener {

        @Override
        public void execute(View v) {
            switch (v.getId()) {
                case R.id.refund_button:
                    activity.showRefundTicketDialog();
                    break;
                case R.id.refund_rule:
                    activity.goToTicketRefundRule();
                    break;
                case R.id.ticket_layout:
                    activity.goToRouteDetailActivity();
                    break;
                case R.id.ticket_button:
                    // The button keeps this listener after changeCheckSuccess, so this status test
                    // is what stops a second check-in once the model reads CHECKED.
                    if (modle != null) {
                        if(UNUSE.equals(modle.getStatus())) {
                            activity.selfServiceCheckin(modle);
                        }
                    } 
                    break;
                default:
                    break;
            }

        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public String getClassName(View v) {
            return null;
        }

        @Override
        public String getTag() {
            return TicketDetailBeiJingActivity.class.getSimpleName();
        }
    }

    /**
     * Switches the view to the checked state without reloading: it hides the refund section,
     * applies the gray styling, relabels the button and writes CHECKED into the stored model. It
     * needs fillData to have run with a non-null model. That model is the same object the activity
     * holds, so the activity sees the new status as well.
     */
    public void changeCheckSuccess() {
        refundView.setVisibility(View.GONE);
        showGray();
        ticketStatusButton.setText("已验票");
        modle.setStatus(CHECKED);
    }
}
