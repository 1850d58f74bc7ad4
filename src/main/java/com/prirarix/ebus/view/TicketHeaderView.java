/*
 * A ticket header that shows the ticket's month and day, route number and licence number. setTime
 * compares the ticket date with a server timestamp. When the ticket falls on the same day, the
 * next day or the day after, the plain date block is hidden and a text such as today plus the
 * shift label is shown instead. setOutDate switches all texts between the normal black-and-orange
 * colours and grey.
 */
package com.prirarix.ebus.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.util.LogUtils;

import java.util.Calendar;

public class TicketHeaderView extends LinearLayout {
    private LinearLayout timeNormalView;
    private TextView timeNormalDetailView;

    private TextView textMonth;
    private TextView textDay;
    private TextView textRouteNum;
    private TextView textLicenseNum;
    private TextView monthText, dayText;

    private String detailTimeText = "";
    private boolean showTimeDetail = false;
    private String time;
    private String remoteTime;
    private boolean isMorningShift;

    public TicketHeaderView(Context context) {
        this(context, null);
    }

    public TicketHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.ticket_header, this);
        timeNormalView = (LinearLayout) rootView.findViewById(R.id.timeNormal);
        timeNormalDetailView = (TextView) rootView.findViewById(R.id.timeNormalDetail);
        textMonth = (TextView) rootView.findViewById(R.id.month);
        textDay = (TextView) rootView.findViewById(R.id.day);
        textRouteNum = (TextView) rootView.findViewById(R.id.routeNum);
        textLicenseNum = (TextView) rootView.findViewById(R.id.licenseNumer);
        monthText = (TextView) rootView.findViewById(R.id.text_month);
        dayText = (TextView) rootView.findViewById(R.id.text_day);
    }

    public String getTime() {

        return time;
    }

    public void setTime(String currentTime, String srcTime, boolean morningFlag) {

        // An empty server time returns before any field changes, so the header keeps what it
        // showed before.
        if (TextUtils.isEmpty(currentTime)) {
            return;
        }

        LogUtils.info("time", srcTime);

        // The detail flag is cleared on each call, so only this call's comparison decides which
        // block is shown.
        showTimeDetail = false;
        isMorningShift = morningFlag;
        remoteTime = currentTime;


        Calendar date = Calendar.getInstance();
        // currentTime is read as seconds since the epoch, which is why it is multiplied by 1000
        // for Calendar.
        date.setTimeInMillis(Utils.parseLong(currentTime, 0) * 1000);
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);

        Calendar current = Calendar.getInstance();

        LogUtils.info("time", "month:" + month);
        LogUtils.info("time", "year:" + year);
        LogUtils.info("time", "day:" + day);

        // set changes only year, month and day, and keeps the time of day from getInstance.
        // ticketTime at 484 is built the same way, so the two can be compared on the same clock
        // time.
        current.set(year, month, day);

        // This local shadows the field of the same name. The comparisons below use this rebuilt
        // day value, not the raw server time.
        String remoteTime = "" + current.getTimeInMillis() / 1000;

        LogUtils.info("time", "remoteTime:" + remoteTime);

        if (TextUtils.isEmpty(srcTime)) {
            return;
        }

        // srcTime must split into exactly three parts on "-", year, month and day. Any other shape
        // leaves the date and detail views unchanged.
        String[] t = srcTime.split("-");
        if (t.length == 3) {

            String year1 = t[0];
            String month1 = t[1];
            String day1 = t[2];

            // Month and day are shown exactly as the strings split from srcTime, with any leading
            // zeros kept.
            textMonth.setText(month1);
            textDay.setText(day1);

            String timeStamp = "";

            String time1;

            if (morningFlag) {
                time1 = "早班";
            } else {
                time1 = "晚班";
            }

            Calendar ticketTime = Calendar.getInstance();
            // The month is reduced by one because Calendar months count from zero.
            ticketTime.set(Utils.parseInt(year1, 0), Utils.parseInt(month1, 0) - 1, Utils.parseInt(day1, 0));

            timeStamp = "" + ticketTime.getTimeInMillis() / 1000;
            LogUtils.info("time", "ticketTime:" +  timeStamp);

            // The three checks are independent; the candidate days are a whole day apart, so at
            // most one of them matches.
            if (remoteTime.equals(timeStamp)) {
                detailTimeText = "今天" + time1;
                showTimeDetail = true;
            }

            String nextDay = getNextDay(remoteTime, 1);

            if (nextDay.equals(timeStamp)) {
                detailTimeText = "明天" + time1;
                showTimeDetail = true;
            }

            String afterNextDay = getNextDay(remoteTime, 2);
            if (afterNextDay.equals(timeStamp)) {
                detailTimeText = "后天" + time1;
                showTimeDetail = true;
            }

            timeNormalDetailView.setText(detailTimeText);

            // Only one of the two blocks is visible: the detail text when a match was found, the
            // plain month and day otherwise.
            if (showTimeDetail) {
                timeNormalView.setVisibility(View.GONE);
                timeNormalDetailView.setVisibility(View.VISIBLE);
            } else {
                timeNormalView.setVisibility(View.VISIBLE);
                timeNormalDetailView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Adds whole days of 86400 seconds to a seconds string. For example, "1000" with dayCount 2
     * gives 1000 + 172800 = "173800".
     */
    public String getNextDay(String currentTime, int dayCount) {

        long nextDay = Utils.parseLong(currentTime, 0);
        nextDay += dayCount * 60 * 60 * 24;
        return nextDay + "";
    }

    public void setRouteNum(String num) {
        textRouteNum.setText(num);
    }

    public void setLicenseNum(String num) {
        textLicenseNum.setText(num);
    }

    /**
     * 设置失效，未使用，检票等状态的样式
     * @param isOutDate
     */
    public void setOutDate(boolean isOutDate) {
        // Valid tickets use black text with the day and detail in orange. Expired ones turn every
        // text grey.
        if (!isOutDate) {
            textMonth.setTextColor(Color.BLACK);
            textDay.setTextColor(getResources().getColor(R.color.font_orange));
            textRouteNum.setTextColor(Color.BLACK);
            textLicenseNum.setTextColor(Color.BLACK);
            monthText.setTextColor(Color.BLACK);
            dayText.setTextColor(Color.BLACK);
            timeNormalDetailView.setTextColor(getResources().getColor(R.color.font_orange));
        } else {
            int grey = getResources().getColor(R.color.grey2);


            textMonth.setTextColor(grey);
            textDay.setTextColor(grey);
            textRouteNum.setTextColor(grey);
            textLicenseNum.setTextColor(grey);
            monthText.setTextColor(grey);
            dayText.setTextColor(grey);
            timeNormalDetailView.setTextColor(grey);
        }
    }
}
