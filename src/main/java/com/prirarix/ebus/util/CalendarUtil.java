/*
 * Builds the day, hour and minute lists of a booking picker from a daily window (startTime to
 * endTime as "HH:mm"), a count of days ahead (cycle), a minute step and a lead time in minutes
 * (begin). init produces the candidate dates, starting today or, once today's cutoff is near,
 * tomorrow. One path groups those dates by month (getMonthList or intMonthList, then getDayList or
 * initDayList) and feeds initHourList(ArrayList) for "HH:mm" slots per day. The other calls
 * intMonthAndDay, then initHourList(List, Calendar), then initMinuteList; these share
 * monthDateList and hourList and must run in that order. Both paths trim the first day to times at
 * or after now plus begin when it is today.
 */
package com.prirarix.ebus.util;

import android.support.annotation.NonNull;

import com.draronia.ablib.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtil {
    /**
     * Window bounds as "HH:mm": the text before and after the first colon is parsed as hour and
     * minute, and a value with no colon makes the [1] lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    private String startTime;
    private String endTime;
    /**
     * Number of days after today that init adds.
     */
    private int cycle;
    /**
     * Minute increment for slots and minute labels; it must be positive, since with 0 the slot and
     * minute loops never advance.
     */
    private int step;
    /**
     * Lead time in minutes added to now before today's hours, minutes or slots are compared, so
     * times closer than this are dropped.
     */
    private int begin;
    /**
     * Per-day "N时" labels indexed like monthDateList, built by initHourList(List, Calendar) and
     * possibly shortened by initMinuteList.
     */
    private ArrayList<ArrayList<String>> hourList;
    /**
     * Dates stored by intMonthAndDay; index 0 decides whether the first day is today, and the last
     * index whether it is endDate's day.
     */
    private ArrayList<Date> monthDateList;
    private static String TAG = "CalendarUtil";

    private boolean isToday = false;

    public CalendarUtil(String sTime, String eTime, int cycle, int step, int begin) {
        startTime = sTime;
        endTime = eTime;
        this.cycle = cycle;
        this.step = step;
        this.begin = begin;
    }

    /**
     * Returns today at midnight plus up to cycle following days, stopping before the first day
     * past endDate, or returns null if now is already past endDate. When today's cutoff has
     * passed, today is dropped and one later day is appended unless it falls on a day after
     * endDate's, so the count stays at most cycle + 1.
     */
    public List<Date> init(Calendar endDate) {
        List<Date> list = new ArrayList<Date>();
        Calendar ca = Calendar.getInstance();

        // A null endDate means no upper bound: neither this check nor the per-day break below
        // applies.
        if (endDate != null) {
            if (ca.after(endDate)) {
                return null;
            }
        }

        // 近一天从00:00开始
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.MILLISECOND, 0);
        list.add(ca.getTime());

        // Each pass moves one day forward, keeping the 00:00 time; the first day past endDate ends
        // the loop, so every later day is dropped too.
        for (int i = 0; i < cycle; i++) {
            ca.add(Calendar.DATE, 1);
            Date date = ca.getTime();
            if (endDate != null) {
                if (ca.after(endDate)) {
                    break;
                } else {
                    list.add(date);
                }
            } else {
                list.add(date);
            }

        }

        Calendar currentCal = Calendar.getInstance();
        Calendar currentEnd = getCurrenEndTime();
        Calendar temp = null;
        // temp becomes today's cutoff: the window end from getCurrenEndTime, or endDate itself
        // when endDate falls today and before that window end. E.g. a window ending 18:00 with
        // endDate today at 16:00 gives a 16:00 cutoff.
        if (endDate != null && currentEnd.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                && currentEnd.get(Calendar.MONTH) == endDate.get(Calendar.MONTH)
                && currentEnd.get(Calendar.DAY_OF_MONTH) == endDate.get(Calendar.DAY_OF_MONTH) && currentEnd.after(endDate)) {
            temp = endDate;
        } else {
            temp = currentEnd;
        }
        // If now plus the lead time is at or past the cutoff, today has nothing left to book. The
        // appended day is cycle + 1 days from now, so its time of day is the current time, not
        // midnight.
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.MINUTE, begin);
        if (!earliest.before(temp)) {
            list.remove(0);
            currentCal.add(Calendar.DATE, cycle + 1);
            // The same-day test admits the appended day even when its time of day, taken from now,
            // is later than endDate's time.
            if (endDate == null || !currentCal.after(endDate) || isEndDate(currentCal, endDate)) {
                list.add(currentCal.getTime());
            }
        }
        return list;
    }

    /**
     * Returns today with the window end's hour and minute, seconds and milliseconds kept from now.
     * When the end is not after the start, as with an overnight window 22:00 to 06:00 or equal
     * bounds, it returns today at 23:59, so today's cutoff becomes the end of the day.
     */
    public Calendar getCurrenEndTime() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        String[] s = startTime.split(":");
        String[] e = endTime.split(":");

        int sh = Utils.parseInt(s[0], 0);
        int sm = Utils.parseInt(s[1], 0);
        int eh = Utils.parseInt(e[0], 0);
        int em = Utils.parseInt(e[1], 0);

        start.set(Calendar.HOUR_OF_DAY, sh);
        start.set(Calendar.MINUTE, sm);

        end.set(Calendar.HOUR_OF_DAY, eh);
        end.set(Calendar.MINUTE, em);

        if (end.after(start)) {
            return end;
        } else {
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            return end;
        }
    }


    /**
     * Sets hour and minute on the calendar passed in and returns that same object; its date,
     * seconds and milliseconds stay as they were.
     */
    public Calendar getTimeCalendar(Calendar ca, String time) {
        String[] s = time.split(":");
        int sh = Utils.parseInt(s[0], 0);
        int sm = Utils.parseInt(s[1], 0);
        ca.set(Calendar.HOUR_OF_DAY, sh);
        ca.set(Calendar.MINUTE, sm);
        return ca;
    }

    /**
     * Returns one "M月" label per distinct month in first-seen order, shifting the 0-based
     * Calendar.MONTH by one; e.g. Jan 30, Jan 31, Feb 1 give ["1月", "2月"]. Only the month is
     * compared, so the same month in two years yields one label.
     */
    public ArrayList<String> intMonthList(List<Date> dateList) {
        ArrayList<String> monthList = new ArrayList<String>();
        for (int i = 0; i < dateList.size(); i++) {
            Date date = dateList.get(i);
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            String month = ca.get(Calendar.MONTH) + 1 + "月";
            if (!monthList.contains(month)) {
                monthList.add(month);
            }
        }
        return monthList;
    }

    /**
     * 月份list中对应的日期
     *
     * @param dateList
     * @return
     */
    public ArrayList<Date> getMonthList(List<Date> dateList) {

        // Keeps the first date of each run of consecutive dates in the same month, so Jan 30, Jan
        // 31, Feb 1 give [Jan 30, Feb 1]. dateList must not be empty, since get(0) below throws
        // IndexOutOfBoundsException.
        ArrayList<Date> monthDataList = new ArrayList<Date>();

        Date date1 = dateList.get(0);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        int month1 = c1.get(Calendar.MONTH);
        monthDataList.add(date1);

        for (int i = 1; i < dateList.size(); i++) {
            Date date = dateList.get(i);
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);

            int month2 = ca.get(Calendar.MONTH);
            if (month1 != ca.get(Calendar.MONTH)) {
                monthDataList.add(date);
                month1 = month2;
            }
        }
        return monthDataList;
    }

    /**
     * 初始化每个月份对应的日列表
     *
     * @param dateList
     * @param monthlist
     * @return
     */
    public ArrayList<ArrayList<String>> initDayList(List<Date> dateList, ArrayList<String> monthlist) {
        // The result is parallel to monthlist: entry i holds the "D日" labels of every date whose
        // "M月" label equals monthlist.get(i), in dateList order.
        ArrayList<ArrayList<String>> DayList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < monthlist.size(); i++) {
            String month = monthlist.get(i);
            ArrayList<String> monthList = new ArrayList<String>();
            for (int j = 0; j < dateList.size(); j++) {
                Date date = dateList.get(j);
                Calendar ca = Calendar.getInstance();
                ca.setTime(date);
                int month_1 = ca.get(Calendar.MONTH) + 1;
                String month_2 = month_1 + "月";
                if (month_2.equals(month)) {
                    int day = ca.get(Calendar.DAY_OF_MONTH);
                    monthList.add(day + "日");
                }
            }
            DayList.add(monthList);
        }
        return DayList;
    }

    /**
     * Groups the Date objects by month: entry i holds every date whose month field equals that of
     * monthlist.get(i), so it pairs with getMonthList's output. Years are not compared.
     */
    public ArrayList<ArrayList<Date>> getDayList(List<Date> dateList, ArrayList<Date> monthlist) {
        ArrayList<ArrayList<Date>> DayList = new ArrayList<ArrayList<Date>>();
        for (int i = 0; i < monthlist.size(); i++) {
            Date monthDate = monthlist.get(i);
            ArrayList<Date> monthList = new ArrayList<Date>();

            Calendar ca1 = Calendar.getInstance();
            ca1.setTime(monthDate);
            int m = ca1.get(Calendar.MONTH);
            LogUtils.info(TAG,"月份m = " + m);

            for (int j = 0; j < dateList.size(); j++) {
                Date date = dateList.get(j);
                // ca1 is reused here; m was read before this loop, so overwriting its time does
                // not change the month being matched.
                ca1.setTime(date);

                if (m == ca1.get(Calendar.MONTH)) {
                    monthList.add(date);
                } else {
                    continue;
                }
            }
            DayList.add(monthList);
        }
        return DayList;
    }

    /**
     * 初始化小时列表
     *
     * @param dayList
     * @return
     */
    public ArrayList<ArrayList<ArrayList<String>>> initHourList(ArrayList<ArrayList<Date>> dayList) {

        // Returns [month][day][slot] "HH:mm" lists; dayList and its first group must be non-empty,
        // as dealToday reads index 0 of both.
        ArrayList<ArrayList<ArrayList<String>>> hourList = getHourList(dayList);

        // 对当天数据进行处理
            dealToday(dayList, hourList);

        return hourList;
    }

    /**
     * 获取小时的list
     *
     * @param dayList
     * @return
     */
    private ArrayList<ArrayList<ArrayList<String>>> getHourList(ArrayList<ArrayList<Date>> dayList) {
        // For each date the slots run from startTime to endTime inclusive in step-minute
        // increments. Trace for 08:00 to 09:00 with step 30: 08:00 is added and start moves to
        // 08:30, then 08:30 is added, then 09:00, which equals end and is added, after which 09:30
        // ends the loop.
        ArrayList<ArrayList<ArrayList<String>>> hourList = new ArrayList<ArrayList<ArrayList<String>>>();
        for (int j = 0; j < dayList.size(); j++) {
            ArrayList<Date> datas = dayList.get(j);
            ArrayList<ArrayList<String>> monthList = new ArrayList<ArrayList<String>>();
            for (int z = 0; z < datas.size(); z++) {
                ArrayList<String> list = new ArrayList<String>();
                Date date = datas.get(z);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                LogUtils.info(TAG, format.format(date));
                Calendar start = dateToCalendar(date, startTime);
                Calendar end = dateToCalendar(date, endTime);
                if (end.after(start)) {
                    String hour_1 = getString(start);// 第一时间
                    while (start.before(end) || start.equals(end)) {
                        list.add(hour_1);
                        hour_1 = getHour(start);
                    }
                } else {
                    // Overnight or equal bounds: slots run from 00:00 up to endTime, then from
                    // startTime up to 23:59. E.g. 22:00 to 06:00 with step 30 gives 00:00 through
                    // 06:00, then 22:00 through 23:30.
                    Calendar start_1 = Calendar.getInstance();
                    start_1.setTime(date);
                    start_1.set(Calendar.HOUR_OF_DAY, 0);
                    start_1.set(Calendar.MINUTE, 0);

                    Calendar end_1 = Calendar.getInstance();
                    end_1.setTime(date);
                    end_1.set(Calendar.HOUR_OF_DAY, 23);
                    end_1.set(Calendar.MINUTE, 59);

                    String hour_1 = getString(start_1);// 第一时间
                    while (start_1.before(end) || start_1.equals(end)) {
                        list.add(hour_1);
                        hour_1 = getHour(start_1);
                    }

                    String hour_2 = getString(start);// 第一时间
                    while (start.before(end_1) || start.equals(end_1)) {
                        list.add(hour_2);
                        hour_2 = getHour(start);
                    }
                }
                monthList.add(list);
            }
            hourList.add(monthList);
        }
        return hourList;
    }

    /**
     * When the first date is today, keeps only slots at or after now plus begin, comparing the
     * hour first and then the minute; e.g. now 09:10 with begin 30 gives 09:40, so 09:30 is
     * dropped and 10:00 kept. The filtered list replaces the first day's entry in place.
     */
    private void dealToday(ArrayList<ArrayList<Date>> dayList, ArrayList<ArrayList<ArrayList<String>>> hourList) {
        ArrayList<String> hourList_tem = hourList.get(0).get(0);
        if (isToday(dayList.get(0).get(0))) {
            Calendar currentCa = Calendar.getInstance();
            currentCa.add(Calendar.MINUTE, begin);
            int currentHour = currentCa.get(Calendar.HOUR_OF_DAY);
            int currentMinute = currentCa.get(Calendar.MINUTE);
            ArrayList<String> hourList_temp_1 = new ArrayList<String>();
            for (int tem = 0; tem < hourList_tem.size(); tem++) {
                String time = hourList_tem.get(tem);

                String[] times = time.split(":");

                int hour = Utils.parseInt(times[0], 0);
                int minute = Utils.parseInt(times[1], 0);

                if (hour > currentHour) {
                    hourList_temp_1.add(time);
                } else if (hour == currentHour) {
                    if (minute >= currentMinute) {
                        hourList_temp_1.add(time);
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            hourList.get(0).set(0, hourList_temp_1);
        }
    }

    /**
     * Formats hour and minute zero-padded as "HH:mm", e.g. 9:05 becomes "09:05".
     */
    @NonNull
    private String getString(Calendar start_1) {
        int hour = start_1.get(Calendar.HOUR_OF_DAY);
        int minute = start_1.get(Calendar.MINUTE);

        String thour = hour < 10 ? "0" + hour : "" + hour;
        String tminute = minute < 10 ? "0" + minute : "" + minute;

        return thour + ":" + tminute;
    }

    /**
     * 判断日期是否为今天
     *
     * @param date
     * @return
     */
    private boolean isToday(Date date) {
        // Compares the yyyy-MM-dd text of the date and of now in the default time zone, so any
        // time on today's calendar date matches.
        Date currentDate;
        Calendar currentCa = Calendar.getInstance();
        currentCa.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String a = format.format(date);
        currentDate = Calendar.getInstance().getTime();
        String a_1 = format.format(currentDate);
        if (a.equals(a_1)) {
            return true;
        }
        return false;
    }

    private String getHour(Calendar c) {
        // Advances the caller's calendar by step minutes and returns the new label; the slot loops
        // in getHourList rely on this side effect to move toward their end.
        c.add(Calendar.MINUTE, step);
        return getString(c);
    }

    /**
     * 时间转时分
     *
     * @param date
     * @return
     */
    private Calendar dateToCalendar(Date date, String time) {
        // A new calendar per call, so the start and end calendars in the callers are separate
        // objects.
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        return getTimeCalendar(ca, time);
    }

    /**
     * 根据calendar 获取月份
     * @param mList
     * @param endDate
     * @return
     */
    public ArrayList<String> intMonthAndDay(List<Date> mList, Calendar endDate) {

        // Replaces monthDateList with the same dates in order and returns matching "M月D日" labels,
        // e.g. "3月5日". A null list returns null and leaves monthDateList as it was.
        if (null != mList) {
            ArrayList<String> smList = new ArrayList<String>();
            monthDateList = new ArrayList<Date>();
            for (int j = 0; j < mList.size(); j++) {

                Date date = mList.get(j);
                Calendar ca = Calendar.getInstance();
                ca.setTime(date);
                smList.add((ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日");
                monthDateList.add(date);

            }
            return smList;
        }
        return null;
    }

    /**
     * 根据calendar 获取小时
     * @param mList
     * @param endDate
     */
    public void initHourList(List<Date> mList, Calendar endDate) {

        // Call after intMonthAndDay on the same dates, since dealToadyHour aligns its day index
        // with monthDateList. A null list leaves hourList unchanged; otherwise it is replaced with
        // one "N时" list per date, trimmed for today and for endDate's day.
        if (null != mList) {
            // 日
            ArrayList<ArrayList<String>> hourlist = new ArrayList<ArrayList<String>>();
            for (int j = 0; j < mList.size(); j++) {
                // 小时
                ArrayList<String> list = new ArrayList<String>();
                Date date = mList.get(j);
                list = getHour(date);
                hourlist.add(list);

            }
            hourList = dealToadyHour(hourlist, endDate);
        }
    }

    /**
     * Returns the stored list itself, which initMinuteList may later shorten by removing today's
     * first hour.
     */
    public ArrayList<ArrayList<String>> getHourList() {
        return hourList;
    }

    /**
     * 处理当天数据,去掉当天早于当前系统时间的小时
     * @param list
     * @param endDate
     * @return
     */
    private ArrayList<ArrayList<String>> dealToadyHour(ArrayList<ArrayList<String>> list, Calendar endDate) {

        // Null or empty input is returned as is. Today's hours are kept from the hour of now plus
        // begin; e.g. now 14:50 with begin 30 gives 15:20, so "14时" is dropped and "15时" kept.
        if (null != list && list.size() > 0) {
            if (isToday(monthDateList.get(0))) {
                ArrayList<String> lists = new ArrayList<String>();
                ArrayList<String> hlist = list.get(0);
                Calendar currentCa = Calendar.getInstance();
                currentCa.add(Calendar.MINUTE, begin);
                int currentHour = currentCa.get(Calendar.HOUR_OF_DAY);
                for (int j = 0; j < hlist.size(); j++) {
                    String time = hlist.get(j);
                    // Drops the trailing "时" before parsing the hour number.
                    time = time.substring(0, time.length() - 1);
                    int hour = Utils.parseInt(time, 0);
                    if (hour >= currentHour) {
                        lists.add(time + "时");
                    }
                }
                list.set(0, lists);
            }
            // If the last stored date is endDate's calendar day, that day keeps only hours up to
            // endDate's hour, e.g. endDate 16:30 keeps hours through "16时". With a one-day list
            // both trims apply to the same entry.
            if (endDate != null && monthDateList != null && monthDateList.size() > 0) {
                Date date = monthDateList.get(monthDateList.size() - 1);
                Calendar ca = Calendar.getInstance();
                ca.setTime(date);
                if (isEndDate(ca, endDate)) {
                    ArrayList<String> lists = new ArrayList<String>();
                    ArrayList<String> hlist = list.get(list.size() - 1);
                    Calendar currentCa = Calendar.getInstance();
                    currentCa.add(Calendar.MINUTE, begin);
                    for (int j = 0; j < hlist.size(); j++) {
                        String time = hlist.get(j);
                        time = time.substring(0, time.length() - 1);
                        int hour = Utils.parseInt(time, 0);
                        if (hour <= endDate.get(Calendar.HOUR_OF_DAY)) {
                            lists.add(time + "时");
                        }
                    }
                    list.set(list.size() - 1, lists);
                }
            }
        }

        return list;
    }

    /**
     * 判断最后一天
     * @param ca
     * @param endDate
     * @return
     */
    private boolean isEndDate(Calendar ca, Calendar endDate) {
        // Same calendar day by year, month and day of month; times of day are ignored.
        return ca.get(Calendar.YEAR) == endDate.get(Calendar.YEAR) && ca.get(Calendar.MONTH) == endDate.get(Calendar.MONTH)
                && ca.get(Calendar.DAY_OF_MONTH) == endDate.get(Calendar.DAY_OF_MONTH);
    }

    private ArrayList<String> getHour(Date date) {
        // Lists whole hours only, ignoring the bounds' minutes, so 08:30 to 10:15 gives "8时",
        // "9时", "10时" without zero padding. When the end is not after the start, hours run from 0
        // through the end hour and then from the start hour through 23, e.g. 22:00 to 06:00 gives
        // 0时 to 6时, then 22时 and 23时.
        ArrayList<String> list = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        LogUtils.info(TAG, format.format(date));
        Calendar start = dateToCalendar(date, startTime);
        Calendar end = dateToCalendar(date, endTime);
        int start_hour = start.get(Calendar.HOUR_OF_DAY);
        int end_hour = end.get(Calendar.HOUR_OF_DAY);
        if (end.after(start)) {
            for (int i = start_hour; i <= end_hour; i++) {
                list.add(i + "时");
            }
        } else {
            Calendar start_1 = Calendar.getInstance();
            start_1.setTime(date);
            start_1.set(Calendar.HOUR_OF_DAY, 0);

            Calendar end_1 = Calendar.getInstance();
            end_1.setTime(date);
            end_1.set(Calendar.HOUR_OF_DAY, 23);


            for (int i = 0; i <= end_hour; i++) {
                list.add(i + "时");
            }

            for (int j = start_hour; j < 24; j++) {
                list.add(j + "时");
            }
        }
        return list;
    }

    public ArrayList<ArrayList<ArrayList<String>>> initMinuteList() {
        // Returns null until hourList has been built. The result mirrors hourList as
        // [day][hour][minute]: every hour gets the same labels from 0 up to below 60 in step
        // increments, e.g. step 15 gives 00分, 15分, 30分, 45分.
        if (null != hourList) {
            ArrayList<ArrayList<ArrayList<String>>> minuteLists = new ArrayList<ArrayList<ArrayList<String>>>();
            for (int et = 0; et < hourList.size(); et++) {
                ArrayList<ArrayList<String>> tems = new ArrayList<ArrayList<String>>();
                ArrayList<String> hour_tem = hourList.get(et);
                ArrayList<String> tem = null;
                for (int jet = 0; jet < hour_tem.size(); jet++) {
                    tem = new ArrayList<String>();
                    for (int i = 0; i < 60; i += step) {
                        tem.add(getMinute(i));
                    }
                    tems.add(tem);
                }
                minuteLists.add(tems);
            }
            return dealToadyMinute(minuteLists);
        }
        return null;
    }

    /**
     * Only the first hour of today, when it is the hour of now + begin, is trimmed, to minutes at
     * or after the minute of now + begin.
     * If nothing remains, that hour is removed from both hourList and minutes so their indices
     * stay aligned.
     */
    private ArrayList<ArrayList<ArrayList<String>>> dealToadyMinute(ArrayList<ArrayList<ArrayList<String>>> minutes) {
        // monthDateList must be set and hourList's first day must hold at least one hour, since
        // both are read at index 0.
        if (isToday(monthDateList.get(0))) {
            Calendar currentCa = Calendar.getInstance();
            currentCa.add(Calendar.MINUTE, begin);
            int currentMinute = currentCa.get(Calendar.MINUTE);
            if (null != minutes && Utils.parseInt(hourList.get(0).get(0).replace("时", ""), 0)
                    == currentCa.get(Calendar.HOUR_OF_DAY)) {
                ArrayList<String> m_list = minutes.get(0).get(0);
                ArrayList<String> lists = new ArrayList<String>();
                for (int j = 0; j < m_list.size(); j++) {
                    String minute = m_list.get(j);
                    // Strips the trailing "分" so the number can be compared.
                    minute = minute.substring(0, minute.length() - 1);
                    if (Utils.parseInt(minute, 0) >= currentMinute) {
                        lists.add(m_list.get(j));
                    }
                }
                // E.g. now plus begin at 15:50 with step 15: 00, 15, 30 and 45 are all below 50,
                // so 15时 is dropped and the first day starts at 16时.
                if (lists.size() == 0) {
                    LogUtils.info(TAG, "分钟时间为null");
                    hourList.get(0).remove(0);
                    minutes.get(0).remove(0);
                } else {
                    LogUtils.info(TAG, "分钟时间+" + lists.size());
                    minutes.get(0).set(0, lists);
                }
            }
        }
        return minutes;
    }

    private String getMinute(int i) {
        // Zero-pads to two digits and appends "分", e.g. 5 gives "05分".
        if (i < 10) {
            return "0" + i + "分";
        }

        return i + "分";
    }


    public ArrayList<Date> getMonthAndDayList() {
        // Returns the field itself, which is null until intMonthAndDay has run.
        return monthDateList;
    }
}
