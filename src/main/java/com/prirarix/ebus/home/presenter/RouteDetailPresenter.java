/*
 * Drives a route detail screen. It asks IRuteBiz for a regular, crowd or preheat shift, turns the
 * reply into a RuteDetailViewModle with one StopModle per stop or checkpoint, and hands it to
 * IRouteDetailView.refreshUI. Each request gets its own TaskListener inner class, whose
 * onTaskStart and onTaskComplete switch the view's loading, root, empty and error states before
 * the reply is mapped. After a regular route loads, bus ids are stored and start() drives a Timer
 * that runs BusLocationTask every 5 seconds and pushes the bus positions to the view's markers.
 * mShiftId is shared state: the load methods set it, and the share and cancel-preheat paths read
 * it.
 */
package com.prirarix.ebus.home.presenter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.draronia.ablib.utils.Utils;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.bean.RuteDetailViewModle;
import com.prirarix.ebus.home.bean.RuteViewModle;
import com.prirarix.ebus.home.biz.IRuteBiz;
import com.prirarix.ebus.home.biz.RuteBiz;
import com.prirarix.ebus.home.view.IRouteDetailView;
import com.prirarix.ebus.modle.StopModle;
import com.prirarix.ebus.modle.netresult.Appoint;
import com.prirarix.ebus.modle.netresult.BusLocationData;
import com.prirarix.ebus.modle.netresult.BusLocationResult;
import com.prirarix.ebus.modle.netresult.Checkpoints;
import com.prirarix.ebus.modle.netresult.CollectionData;
import com.prirarix.ebus.modle.netresult.CollectionPreheatResult;
import com.prirarix.ebus.modle.netresult.CollectionResult;
import com.prirarix.ebus.modle.netresult.CrowdRouteDetailData;
import com.prirarix.ebus.modle.netresult.LineNew;
import com.prirarix.ebus.modle.netresult.LoadCrowdRouteDetailResult;
import com.prirarix.ebus.modle.netresult.LoadPreheatRouteDetailResult;
import com.prirarix.ebus.modle.netresult.LoadRouteDetailResult;
import com.prirarix.ebus.modle.netresult.LoadShareInfoResult;
import com.prirarix.ebus.modle.netresult.PreheatRouteDetailData;
import com.prirarix.ebus.modle.netresult.PreheatShift;
import com.prirarix.ebus.modle.netresult.RouteDetailData;
import com.prirarix.ebus.modle.netresult.ShareData;
import com.prirarix.ebus.modle.netresult.Shifts;
import com.prirarix.ebus.modle.netresult.Stop;
import com.prirarix.ebus.share.WXShare;
import com.prirarix.ebus.task.BusLocationTask;
import com.prirarix.ebus.util.CommenExceptionTools;
import com.prirarix.ebus.util.ExceptionTools;
import com.prirarix.ebus.util.LogUtils;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RouteDetailPresenter {
    private final String TAG = getClass().getSimpleName();
    private IRouteDetailView routeDetailView;
    private IRuteBiz ruteBiz;
    /**
     * Bus ids whose positions are polled. They are set when a regular route detail loads, taken
     * from the view first and otherwise from the reply's todayBusIds; loadBusLocation does nothing
     * while this is null or empty.
     */
    private List<String> busIds;
    /**
     * Holds only the listener of the latest regular route detail request; the other requests keep
     * their listeners as locals.
     */
    private TaskListener mTaskListener;
    /**
     * Created lazily by start() and dropped by cancel(); loadBusLocation runs on this Timer's
     * background thread, not on the UI thread.
     */
    private Timer timer;
    /**
     * Set by shareToWX or shareToWXQ when they must fetch share data first. While true, arriving
     * share data resumes the pending share and share requests show the loading view; nothing in
     * this class sets it back to false.
     */
    private boolean isReloadShareInfo = false;
    /**
     * Cached share payload. It stays null until the first successful share info reply, and each
     * later successful reply overwrites it, even with null data.
     */
    private ShareData mShareData;
    /**
     * The view itself, cast to Activity; it supplies resources for the share logo and is the
     * context for the 40101 error handler.
     */
    private Activity mContext;
    /**
     * Last id passed to any load method or to loadShareInfo. It is reused to fetch share info for
     * a deferred share and to reload the preheat detail after a cancel succeeds.
     */
    private String mShiftId;
    /**
     * Chooses which share the deferred path resumes: true for shareToWX, false for shareToWXQ.
     */
    private boolean isShareWX = true;
    /**
     * True until the first start() call, which only clears it; polling is scheduled from the
     * second call on.
     */
    private boolean isFrist = true;

    /**
     * The view must also be an Activity, because it is cast to one here; any other implementation
     * fails with ClassCastException at construction.
     */
    public RouteDetailPresenter(IRouteDetailView routeDetailView) {
        this.routeDetailView = routeDetailView;
        ruteBiz = new RuteBiz();
        mContext = (Activity) routeDetailView;
    }

    /**
     * Starts the regular route detail request. Its listener shows loading, maps the reply through
     * dealResult(LoadRouteDetailResult) on success, and then sets up bus polling.
     */
    public void loadRouteDetail(String shiftId) {
        mShiftId = shiftId;
        mTaskListener = new LoadRouteDetailTaskListener();
        ruteBiz.loadRouteDetail(shiftId, mTaskListener);

    }

    /**
     * Crowd variant: the reply goes through dealResult(LoadCrowdRouteDetailResult), and no bus ids
     * or polling follow.
     */
    public void loadCrowdDetail(String shiftId) {
        mShiftId = shiftId;
        LoadCrowdRouteDetailTaskListener taskListener = new LoadCrowdRouteDetailTaskListener();
        ruteBiz.loadCrowdDetail(shiftId, taskListener);
    }

    /**
     * Preheat variant. CancelPreheatShiftTaskListener also calls it with mShiftId to refresh after
     * a cancel.
     */
    public void loadPreheatDetail(String shiftId) {
        mShiftId = shiftId;
        LoadPreheatRouteDetailTaskListener taskListener = new LoadPreheatRouteDetailTaskListener();
        ruteBiz.loadPreheatDetail(shiftId, taskListener);
    }

    /**
     * Preheat add and cancel take a seat id, not the shift id, so they leave mShiftId unchanged.
     */
    public void addPreheatShift(String shiftSeatId) {
        AddPreheatShiftTaskListener taskListener = new AddPreheatShiftTaskListener();
        ruteBiz.addPreheatShift(shiftSeatId, taskListener);
    }

    public void cancelPreheatShift(String shiftSeatId) {
        CancelPreheatShiftTaskListener taskListener = new CancelPreheatShiftTaskListener();
        ruteBiz.cancelPreheatShift(shiftSeatId, taskListener);
    }

    /**
     * Sends the collection id and the wanted status together; CollectionLineTaskListener hands the
     * outcome to the view.
     */
    public void dealCollection(String collectionId, String collectionStatus) {
        CollectionLineTaskListener taskListener = new CollectionLineTaskListener();
        ruteBiz.dealCollection(collectionId, collectionStatus, taskListener);
    }

    /**
     * Builds the view model for a preheat shift. It returns without touching the view when the
     * data or its shift is missing.
     */
    private void dealResult(LoadPreheatRouteDetailResult result) {
        PreheatRouteDetailData data = result.getData();
        if (data == null) {
            return;
        }
        PreheatShift shift = data.getShift();
        if (shift == null) {
            return;
        }
        Appoint appoint = data.getAppoint();
        RuteDetailViewModle modle = new RuteDetailViewModle();
        LineNew line = shift.getLine();
        RuteViewModle ruteViewModle = new RuteViewModle();
        //判断是否已收藏 (0=未收藏, 1=收藏)
        if (appoint == null || appoint != null && TextUtils.isEmpty(appoint.getStatus()) || appoint != null && "30".equals(appoint.getStatus())) {
            ruteViewModle.setIsCollection("0");
        } else {
            ruteViewModle.setIsCollection("1");
        }
        ruteViewModle.setStartStation(line.getOriginArea());
        ruteViewModle.setEndStation(line.getTerminalArea());
        ruteViewModle.setId(shift.getId());
        ruteViewModle.setPrice(shift.getPrice());
        ruteViewModle.setOldPrice(shift.getOriginPrice());
        ruteViewModle.setStartTime(shift.getDepartureAt());
        ruteViewModle.setEndTime(shift.getArrivedAt());
        modle.setRuteViewModle(ruteViewModle);
        List<Checkpoints> checkpoints = shift.getCheckpoints();
        List<Stop> stops = shift.getStops();
        List<StopModle> stopModles = new ArrayList<>();
        // Checkpoints take priority. Plain stops are used only when the shift has no checkpoints,
        // and with neither the stop list stays empty.
        if (checkpoints != null && checkpoints.size() > 0) {
            for (int i = 0; i < checkpoints.size(); i++) {
                StopModle stopModle = new StopModle();
                stopModle.setId(checkpoints.get(i).getStop().getId());
                stopModle.setName(checkpoints.get(i).getStop().getTitle());
                stopModle.setStarting(checkpoints.get(i).getStop().getStarting());
                stopModle.setLatitude(Utils.parseDouble(checkpoints.get(i).getStop().getLatitude(), 0));
                stopModle.setLongitude(Utils.parseDouble(checkpoints.get(i).getStop().getLongitude(), 0));
                // Missing times are written back into the reply's own checkpoint objects, so the
                // checks below read the filled value. Example with departure 08:00, arrival 09:40
                // and times [null, null, null]: index 0 gets 08:00, index 1 gets --:-- and index 2
                // gets 09:40. A lone checkpoint with no time keeps the departure, because the
                // last-station check then finds it already filled.
                String time = checkpoints.get(i).getArrivedAt();
                //当第一站或最后一站的时间为null时，
                // 用开始结束时间赋值
                if (i == 0 && TextUtils.isEmpty(time)) {
                    checkpoints.get(0).setArrivedAt(shift.getDepartureAt());
                }
                int lastStation = checkpoints.size() - 1;
                if (i == lastStation && TextUtils.isEmpty(checkpoints.get(i).getArrivedAt())) {
                    checkpoints.get(lastStation).setArrivedAt(shift.getArrivedAt());
                }
                //除第一站和最后一站，时间为null赋值
                if (i != 0 && i != lastStation && TextUtils.isEmpty(time)) {
                    checkpoints.get(i).setArrivedAt("--:--");
                }
                // The time is read back from the checkpoint, not from the local variable, so a
                // value filled in just above is the one shown.
                stopModle.setTime(checkpoints.get(i).getArrivedAt());
                stopModles.add(stopModle);
            }
        } else if (stops != null && stops.size() > 0) {
            // Plain stops carry no time of their own: the first shows the departure, the last the
            // arrival, and every other one --:--. With a single stop, index 0 is both first and
            // last and gets the departure time.
            for (int i = 0; i < stops.size(); i++) {
                StopModle stopModle = new StopModle();
                stopModle.setId(stops.get(i).getId());
                stopModle.setName(stops.get(i).getTitle());
                if (i == 0) {
                    stopModle.setTime(shift.getDepartureAt());
                } else if (i == stops.size() - 1) {
                    stopModle.setTime(shift.getArrivedAt());
                }
                stopModle.setStarting(stops.get(i).getStarting());
                stopModle.setLatitude(Utils.parseDouble(stops.get(i).getLatitude(), 0));
                stopModle.setLongitude(Utils.parseDouble(stops.get(i).getLongitude(), 0));
                //除第一站和最后一站外，时间改为--:--
                int lastStation = stops.size() - 1;
                if (i != 0 && i != lastStation) {
                    stopModle.setTime("--:--");
                }
                stopModles.add(stopModle);
            }
        }
        modle.setStops(stopModles);
        // Derived only from the starting flags of the stops just built, so it must run after the
        // stop list is complete.
        modle.setLastGetInStation(getLastGetInStation(stopModles));
        routeDetailView.refreshUI(modle);
    }

    /**
     * Same mapping as the preheat variant, but it reads the line, times and lists straight from
     * the crowd data, adds the pre-sold days and sets no collection flag.
     */
    private void dealResult(LoadCrowdRouteDetailResult result) {
        CrowdRouteDetailData data = result.getData();
        if (data == null) {
            return;
        }
        RuteDetailViewModle modle = new RuteDetailViewModle();
        LineNew line = data.getLine();
        RuteViewModle ruteViewModle = new RuteViewModle();
        ruteViewModle.setStartStation(line.getOriginArea());
        ruteViewModle.setEndStation(line.getTerminalArea());
        ruteViewModle.setId(data.getId());
        ruteViewModle.setPrice(data.getPrice());
        ruteViewModle.setOldPrice(data.getOriginPrice());
        ruteViewModle.setStartTime(data.getDepartureAt());
        ruteViewModle.setEndTime(data.getArrivedAt());
        ruteViewModle.setPreSoldDays(data.getPreSoldDays());
        modle.setRuteViewModle(ruteViewModle);
        List<Checkpoints> checkpoints = data.getCheckpoints();
        List<Stop> stops = data.getStops();
        List<StopModle> stopModles = new ArrayList<>();
        if (checkpoints != null && checkpoints.size() > 0) {
            for (int i = 0; i < checkpoints.size(); i++) {
                StopModle stopModle = new StopModle();
                stopModle.setId(checkpoints.get(i).getStop().getId());
                stopModle.setName(checkpoints.get(i).getStop().getTitle());
                stopModle.setStarting(checkpoints.get(i).getStop().getStarting());
                stopModle.setLatitude(Utils.parseDouble(checkpoints.get(i).getStop().getLatitude(), 0));
                stopModle.setLongitude(Utils.parseDouble(checkpoints.get(i).getStop().getLongitude(), 0));
                // Same fill rule as the preheat mapping, using the crowd data's departure and
                // arrival times; the reply's checkpoint objects are changed in place.
                String time = checkpoints.get(i).getArrivedAt();
                //当第一站或最后一站的时间为null时，
                // 用开始结束时间赋值
                if (i == 0 && TextUtils.isEmpty(time)) {
                    checkpoints.get(0).setArrivedAt(data.getDepartureAt());
                }
                int lastStation = checkpoints.size() - 1;
                if (i == lastStation && TextUtils.isEmpty(checkpoints.get(i).getArrivedAt())) {
                    checkpoints.get(lastStation).setArrivedAt(data.getArrivedAt());
                }
                //除第一站和最后一站，时间为null赋值
                if (i != 0 && i != lastStation && TextUtils.isEmpty(time)) {
                    checkpoints.get(i).setArrivedAt("--:--");
                }
                stopModle.setTime(checkpoints.get(i).getArrivedAt());
                stopModles.add(stopModle);
            }
        } else if (stops != null && stops.size() > 0) {
            // Same first, last and --:-- rule as for preheat plain stops.
            for (int i = 0; i < stops.size(); i++) {
                StopModle stopModle = new StopModle();
                stopModle.setId(stops.get(i).getId());
                stopModle.setName(stops.get(i).getTitle());
                if (i == 0) {
                    stopModle.setTime(data.getDepartureAt());
                } else if (i == stops.size() - 1) {
                    stopModle.setTime(data.getArrivedAt());
                }
                stopModle.setStarting(stops.get(i).getStarting());
                stopModle.setLatitude(Utils.parseDouble(stops.get(i).getLatitude(), 0));
                stopModle.setLongitude(Utils.parseDouble(stops.get(i).getLongitude(), 0));
                //除第一站和最后一站外，时间改为--:--
                int lastStation = stops.size() - 1;
                if (i != 0 && i != lastStation) {
                    stopModle.setTime("--:--");
                }
                stopModles.add(stopModle);
            }
        }
        modle.setStops(stopModles);
        modle.setLastGetInStation(getLastGetInStation(stopModles));
        routeDetailView.refreshUI(modle);
    }

    /**
     * Called from the Timer thread on each tick. It builds a BusLocationTask for the current
     * busIds and executes it; the positions arrive in BusLocationTaskListener.
     */
    private void loadBusLocation() {
        if (busIds != null && busIds.size() > 0) {
            BusLocationTask.BusLocationParam param = new BusLocationTask.BusLocationParam();
            param.busIds = busIds;
            BusLocationTask task = new BusLocationTask(new BusLocationTaskListener(), BusLocationResult.class, param);
            LogUtils.info(TAG, "--loadBusLocation--");
            task.execute();
        }
    }

    /**
     * Stops polling. Clearing the reference matters because a cancelled java.util.Timer cannot
     * take new tasks, so the next start() must create a fresh one.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The first call only clears isFrist. Each later call schedules loadBusLocation at once and
     * then every 5000 ms on the Timer's thread.
     */
    public void start() {
        if (isFrist) {
            isFrist = false;
        } else {
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            loadBusLocation();
                        }

                    },
                    0, 5000);
        }

    }

    /**
     * Builds the view model for a regular route, which may list several shifts. Nothing reaches
     * the view when the data is missing or the shift list is null or empty.
     */
    private void dealResult(LoadRouteDetailResult result) {
        RouteDetailData data = result.getData();
        if (data == null) {
            return;
        }
        RuteDetailViewModle modle = new RuteDetailViewModle();
        RuteViewModle ruteViewModle = new RuteViewModle();
        //判断是否已收藏
        ruteViewModle.setFavorited(data.getFavorited());
        ruteViewModle.setStartStation(data.getOriginArea());
        List<Shifts> shifts = data.getShifts();
        if (shifts != null && shifts.size() > 0) {
            // The price and original price shown are minimums over all shifts, each parsed with
            // Utils.parseInt using 0 as its default. Example: default prices 12, 10 and 15 give
            // 10. The two minimums are tracked separately, so they can come from different shifts.
            int minPrice = Integer.valueOf(Utils.parseInt(shifts.get(0).getDefaultPrice(), 0));
            int minOldPrice = Utils.parseInt(shifts.get(0).getExtra().getOriginPrice(), 0);
            if (shifts.size() > 1) {
                for (int i = 1; i < shifts.size(); i++) {
                    String defaultPrice = shifts.get(i).getDefaultPrice();
                    int oldPrice = Utils.parseInt(shifts.get(i).getExtra().getOriginPrice(), 0);
                    int price = Utils.parseInt(defaultPrice, 0);
                    if (price < minPrice) {
                        minPrice = price;
                    }
                    if (oldPrice < minOldPrice) {
                        minOldPrice = oldPrice;
                    }
                }
            }
            // The integer minimums go back into the view model as strings.
            ruteViewModle.setPrice(minPrice + "");
            ruteViewModle.setEndStation(data.getTerminalArea());
            ruteViewModle.setOldPrice(minOldPrice + "");
            List<StopModle> stopModles;
            boolean isDealCheckpoint = false;
            // With one shift, its times and its checkpoint times are shown. With several, the
            // header times read --:-- until a shift is picked.
            if (shifts.size() == 1) {
                ruteViewModle.setStartTime(shifts.get(0).getDepartureAt());
                ruteViewModle.setEndTime(shifts.get(0).getArrivedAt());
                isDealCheckpoint = true;
            } else {
                ruteViewModle.setStartTime("--:--");
                ruteViewModle.setEndTime("--:--");
            }
            ruteViewModle.setId(data.getId());
            modle.setRuteViewModle(ruteViewModle);
            // The first shift's checkpoints make the starting stop list. With several shifts,
            // getStopModles gets false and every stop time is --:--.
            List<Checkpoints> checkpoints = shifts.get(0).getCheckpoints();
            List<Stop> stops = data.getStops();
            stopModles = getStopModles(isDealCheckpoint, shifts.get(0), checkpoints, stops);
            // If the view names a shift that is in this list, its times and checkpoints replace
            // the defaults, with time filling turned on. An id that is not found leaves the
            // defaults.
            String shiftId = routeDetailView.getShiftId();
            if (!TextUtils.isEmpty(shiftId)) {
                Shifts dmShiftId = null;
                for (int i = 0; i < shifts.size(); i++) {
                    String id = shifts.get(i).getId();
                    if (shiftId.equals(id)) {
                        dmShiftId = shifts.get(i);
                        break;
                    }
                }
                if (dmShiftId != null) {
                    ruteViewModle.setStartTime(dmShiftId.getDepartureAt());
                    ruteViewModle.setEndTime(dmShiftId.getArrivedAt());
                    List<Checkpoints> checkpointses = dmShiftId.getCheckpoints();
                    stopModles = getStopModles(true, dmShiftId, checkpointses, stops);
                }
            }
            modle.setStops(stopModles);
            modle.setLastGetInStation(getLastGetInStation(stopModles));
            routeDetailView.refreshUI(modle);
        }
    }

    /**
     * Shared stop-list builder for regular routes. With isDealCheckpoint true it fills times the
     * same way as the crowd and preheat mappings, from the given shift's departure and arrival;
     * with false every stop shows --:--. It returns an empty list, not null, when both lists are
     * null or empty.
     */
    @NonNull
    private List<StopModle> getStopModles(boolean isDealCheckpoint, Shifts shifts, List<Checkpoints> checkpoints, List<Stop> stops) {
        List<StopModle> stopModles = new ArrayList<>();
        if (checkpoints != null && checkpoints.size() > 0) {
            for (int i = 0; i < checkpoints.size(); i++) {
                StopModle stopModle = new StopModle();
                stopModle.setId(checkpoints.get(i).getStop().getId());
                stopModle.setName(checkpoints.get(i).getStop().getTitle());
                stopModle.setStarting(checkpoints.get(i).getStop().getStarting());
                stopModle.setLatitude(Utils.parseDouble(checkpoints.get(i).getStop().getLatitude(), 0));
                stopModle.setLongitude(Utils.parseDouble(checkpoints.get(i).getStop().getLongitude(), 0));
                if (isDealCheckpoint) {
                    String time = checkpoints.get(i).getArrivedAt();
                    //当第一站或最后一站的时间为null时，
                    // 用开始结束时间赋值
                    if (i == 0 && TextUtils.isEmpty(time)) {
                        checkpoints.get(0).setArrivedAt(shifts.getDepartureAt());
                    }
                    int lastStation = checkpoints.size() - 1;
                    if (i == lastStation && TextUtils.isEmpty(checkpoints.get(i).getArrivedAt())) {
                        checkpoints.get(lastStation).setArrivedAt(shifts.getArrivedAt());
                    }
                    //除第一站和最后一站，时间为null赋值
                    if (i != 0 && i != lastStation && TextUtils.isEmpty(time)) {
                        checkpoints.get(i).setArrivedAt("--:--");
                    }
                    // Only on this branch are the reply's checkpoint times changed in place; the
                    // false branch leaves them untouched.
                    stopModle.setTime(checkpoints.get(i).getArrivedAt());
                } else {
                    stopModle.setTime("--:--");
                }
                stopModles.add(stopModle);
            }
        } else if (stops != null && stops.size() > 0) {
            for (int i = 0; i < stops.size(); i++) {
                StopModle stopModle = new StopModle();
                stopModle.setId(stops.get(i).getId());
                stopModle.setName(stops.get(i).getTitle());
                stopModle.setStarting(stops.get(i).getStarting());
                stopModle.setLatitude(Utils.parseDouble(stops.get(i).getLatitude(), 0));
                stopModle.setLongitude(Utils.parseDouble(stops.get(i).getLongitude(), 0));
                // Without checkpoints, the shift gives only the first and last times, and middle
                // stops read --:--.
                if (isDealCheckpoint) {
                    if (i == 0) {
                        stopModle.setTime(shifts.getDepartureAt());
                    } else if (i == stops.size() - 1) {
                        stopModle.setTime(shifts.getArrivedAt());
                    }
                    int lastStation = stops.size() - 1;
                    if (i != 0 && i != lastStation) {
                        stopModle.setTime("--:--");
                    }
                } else {
                    stopModle.setTime("--:--");
                }
                stopModles.add(stopModle);
            }
        }
        return stopModles;
    }

    /**
     * Counts the stops flagged as starting and returns that count minus one. Example: three
     * starting stops out of five give 2; a non-empty list with none gives -1; a null or empty list
     * gives 0.
     */
    private int getLastGetInStation(List<StopModle> stopModles) {
        if (stopModles != null && stopModles.size() != 0) {
            int count = 0;
            for (StopModle stopModle : stopModles) {
                if (stopModle.isStarting()) {
                    count++;
                }
            }
            return count - 1;
        }
        return 0;
    }

    /**
     * Also records the id as mShiftId, so a later deferred share fetches for the same id.
     */
    public void loadShareInfo(String id) {
        mShiftId = id;
        LoadShreInfoTaskListener loadShreInfoTaskListener = new LoadShreInfoTaskListener();
        ruteBiz.loadShareInfo(id, loadShreInfoTaskListener);
    }

    /**
     * Caches the reply's data. Only when a share was deferred does it resume shareToWX or
     * shareToWXQ, chosen by isShareWX; if the data is still null, that call starts another fetch.
     */
    private void dealShareResult(LoadShareInfoResult result) {
        mShareData = result.getData();
        if (isReloadShareInfo) {
            if (isShareWX) {
                shareToWX();
            } else {
                shareToWXQ();
            }
        }
    }

    /**
     * Sends the cached title, content and link, with the app logo bitmap, through
     * WXShare.shareWebMessage and then hides the share dialog. Without cached data it fetches
     * share info for mShiftId, records this method as the target and returns; dealShareResult
     * resumes it.
     */
    public void shareToWX() {
        if (mShareData == null) {
            loadShareInfo(mShiftId);
            isReloadShareInfo = true;
            isShareWX = true;
            return;
        }
        String title = mShareData.getTitle();
        String description = mShareData.getContent();
        String reqUrl = mShareData.getLink();
        // The drawable is cast to BitmapDrawable, so ic_share_logo must be a bitmap resource.
        BitmapDrawable bmp = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.ic_share_logo);
        WXShare.shareWebMessage(title, description, reqUrl, bmp.getBitmap());
        routeDetailView.hideShareDialog();
    }

    /**
     * Same flow as shareToWX, but it sends through WXShare.shareWXQWebMessage and records
     * isShareWX as false for the deferred case.
     */
    public void shareToWXQ() {
        if (mShareData == null) {
            loadShareInfo(mShiftId);
            isReloadShareInfo = true;
            isShareWX = false;
            return;
        }
        String title = mShareData.getTitle();
        String description = mShareData.getContent();
        String reqUrl = mShareData.getLink();
        BitmapDrawable bmp = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.ic_share_logo);
        WXShare.shareWXQWebMessage(title, description, reqUrl, bmp.getBitmap());
        routeDetailView.hideShareDialog();
    }

    /**
     * Turns each poll reply into map points. Failed or null replies are ignored, so the markers
     * keep their last state.
     */
    private class BusLocationTaskListener implements TaskListener<BusLocationResult> {

        @Override
        public void onTaskStart(TaskListener<BusLocationResult> taskListener) {

        }

        @Override
        public void onTaskComplete(TaskListener<BusLocationResult> taskListener, BusLocationResult result, Exception exception) {
            if (result != null && result.isSuccess()) {
                List<BusLocationData> data = result.getData();
                if (data != null && data.size() > 0) {
                    List<com.amap.api.maps.model.LatLng> objects = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // Coordinates that come out as 0, including unparsable ones, are dropped.
                        // Example: latitude 31.2 with longitude 0 is skipped. addBusMarkers can
                        // still get an empty list when every entry is dropped, but it is not
                        // called when the data is null or empty.
                        double latitude = Utils.parseDouble(data.get(i).getLatitude(), 0);
                        double longitude = Utils.parseDouble(data.get(i).getLongitude(), 0);
                        if (latitude != 0 && longitude != 0) {
                            objects.add(new com.amap.api.maps.model.LatLng(latitude, longitude));
                        }
                    }
                    routeDetailView.addBusMarkers(objects);
                }

            }
        }
    }

    private class LoadRouteDetailTaskListener implements TaskListener<LoadRouteDetailResult> {

        /**
         * Hides the content and shows loading while the request is in flight.
         */
        @Override
        public void onTaskStart(TaskListener<LoadRouteDetailResult> t) {
            routeDetailView.hideRootView();
            routeDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<LoadRouteDetailResult> t, LoadRouteDetailResult result, Exception exception) {
            // Content is restored first, then hidden again on a network error or on status 21, so
            // each branch decides the final visibility. A null result returns with the content
            // shown and no refresh.
            routeDetailView.showRootView();
            routeDetailView.hideLoading();
            if (ExceptionTools.isNetError(exception)) {
                routeDetailView.showErrorNet();
                routeDetailView.hideRootView();
                return;
            }
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                // Status "21" shows the empty view and passes the favorited flag to
                // dealLineOffCollection instead of mapping the route.
                if ("21".equals(result.getData().getStatus())) {
                    routeDetailView.showEmptyView();
                    routeDetailView.hideRootView();
                    routeDetailView.dealLineOffCollection(result.getData().getFavorited());
                } else {
                    dealResult(result);
                }
                // Bus ids are set on both branches before start(), so later polling uses this
                // reply's ids. The first start() call from anywhere only clears isFrist.
                busIds = routeDetailView.getBusIds();
                if (busIds == null) {
                    busIds = result.getData().getTodayBusIds();
                }
                start();
            }
        }
    }

    /**
     * Same visibility and error handling as the regular route listener, but with no bus ids and no
     * polling.
     */
    private class LoadCrowdRouteDetailTaskListener implements TaskListener<LoadCrowdRouteDetailResult> {

        @Override
        public void onTaskStart(TaskListener<LoadCrowdRouteDetailResult> t) {
            routeDetailView.hideRootView();
            routeDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<LoadCrowdRouteDetailResult> t, LoadCrowdRouteDetailResult result, Exception exception) {
            routeDetailView.showRootView();
            routeDetailView.hideLoading();
            if (ExceptionTools.isNetError(exception)) {
                routeDetailView.showErrorNet();
                routeDetailView.hideRootView();
                return;
            }
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                if ("21".equals(result.getData().getStatus())) {
                    routeDetailView.showEmptyView();
                    routeDetailView.hideRootView();
                } else {
                    dealResult(result);
                }

            }
        }
    }

    /**
     * Preheat listener; here the "21" check reads the shift's seats value rather than a status.
     */
    private class LoadPreheatRouteDetailTaskListener implements TaskListener<LoadPreheatRouteDetailResult> {

        @Override
        public void onTaskStart(TaskListener<LoadPreheatRouteDetailResult> t) {
            routeDetailView.hideRootView();
            routeDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<LoadPreheatRouteDetailResult> t, LoadPreheatRouteDetailResult result, Exception exception) {
            routeDetailView.showRootView();
            routeDetailView.hideLoading();
            if (ExceptionTools.isNetError(exception)) {
                routeDetailView.showErrorNet();
                routeDetailView.hideRootView();
                return;
            }
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                if ("21".equals(result.getData().getShift().getSeats())) {
                    routeDetailView.showEmptyView();
                    routeDetailView.hideRootView();
                } else {
                    dealResult(result);
                }
            }
        }
    }

    /**
     * Success calls addPreheatSuccess; state 255004 calls addPreheatFailWithRouteChange and 255001
     * calls addPreheatFail. Any other failure state only hides the loading view.
     */
    private class AddPreheatShiftTaskListener implements TaskListener<CollectionPreheatResult> {
        @Override
        public void onTaskStart(TaskListener<CollectionPreheatResult> t) {
            routeDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<CollectionPreheatResult> t, CollectionPreheatResult result, Exception exception) {
            routeDetailView.hideLoading();
            // The exception goes to ExceptionTools with an empty default message, and the result
            // is still read afterwards.
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
            if (result != null) {
                if (result.isSuccess()) {
                    routeDetailView.addPreheatSuccess();
                } else {
                    if ("255004".equals(result.getmState())) {
                        routeDetailView.addPreheatFailWithRouteChange();
                    } else if ("255001".equals(result.getmState())) {
                        routeDetailView.addPreheatFail();
                    }
                }

            }
        }

    }

    /**
     * On success it reloads the preheat detail with mShiftId, so a preheat load must have set that
     * id first. Failure states map as in the add listener, and 255002 also reaches addPreheatFail.
     */
    private class CancelPreheatShiftTaskListener implements TaskListener<CollectionPreheatResult> {

        @Override
        public void onTaskStart(TaskListener<CollectionPreheatResult> t) {
            routeDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<CollectionPreheatResult> t, CollectionPreheatResult result, Exception exception) {
            routeDetailView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
            if (result != null) {
                if (result.isSuccess()) {
                    loadPreheatDetail(mShiftId);
                    //取消预热成功
                } else {
                    if ("255004".equals(result.getmState())) {
                        routeDetailView.addPreheatFailWithRouteChange();
                    } else if ("255002".equals(result.getmState()) || "255001".equals(result.getmState())) {
                        routeDetailView.addPreheatFail();
                    }
                }

            }
        }
    }


    /**
     * A successful reply with data goes to dealCollectionResult; a success without data changes
     * nothing. State 40101 goes to CommenExceptionTools with the Activity, and any other failure
     * calls dealCollectionFail.
     */
    private class CollectionLineTaskListener implements TaskListener<CollectionResult> {

        @Override
        public void onTaskStart(TaskListener<CollectionResult> t) {
            routeDetailView.showLoading();
        }

        @Override
        public void onTaskComplete(TaskListener<CollectionResult> t, CollectionResult result, Exception exception) {
            routeDetailView.hideLoading();
            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
            if (result != null) {
                if (result.isSuccess()) {
                    CollectionData data = result.getData();
                    if (data != null) {
                        routeDetailView.dealCollectionResult(data);
                    }

                } else {
                    if ("40101".equals(result.getmState())) {
                        CommenExceptionTools.dealException(mContext, result.getmState(), "");
                    } else {
                        routeDetailView.dealCollectionFail();
                    }


                }
            }
        }
    }

    /**
     * Loading is shown and hidden only on the deferred-share path, so share info fetched in the
     * background stays silent. Only a successful reply reaches dealShareResult.
     */
    private class LoadShreInfoTaskListener implements TaskListener<LoadShareInfoResult> {

        @Override
        public void onTaskStart(TaskListener<LoadShareInfoResult> t) {
            if (isReloadShareInfo) {
                routeDetailView.showLoading();
            }
        }

        @Override
        public void onTaskComplete(TaskListener<LoadShareInfoResult> t, LoadShareInfoResult result, Exception exception) {
            if (isReloadShareInfo) {
                routeDetailView.hideLoading();
            }
            ExceptionTools.dealWithDefaultErrorMsg(exception, null);
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                dealShareResult(result);

            }
        }
    }
}
