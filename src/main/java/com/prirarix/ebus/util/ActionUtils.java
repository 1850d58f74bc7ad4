/*
 * Turns an action code into a UI reaction on the given activity: a centred toast, an OK-only
 * dialog, an OK dialog that notifies the observer with REFRESH, an OK dialog that finishes the
 * activity, or an immediate observer call with ROUTE_OFLINE. The constructor only stores its
 * arguments and dealAction() does the dispatch. The stored observer is called directly rather than
 * through Observable's notifyObservers.
 */
package com.prirarix.ebus.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.draronia.ablib.utils.UIUtils;
import com.prirarix.ebus.SettingsManager;

import java.util.Observable;
import java.util.Observer;

public class ActionUtils extends Observable {

    private String message;
    private Activity context;
    private String action;
    private Observer observer;

    public ActionUtils(String action, Activity context, String message, Observer observer) {
        super();
        this.action = action;
        this.context = context;
        this.observer = observer;
        this.message = message;
    }

    /**
     * A null or unmatched action code does nothing. Codes 3 and 201 skip the notification when
     * observer is null.
     */
    public void dealAction() {

        if ("1".equals(action)) {
            UIUtils.showShortToastInCenter(context, message);
        } else if ("2".equals(action)) {

            com.prirarix.ebus.util.Utils.showSingleButtonDialog(context, message, "确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        } else if ("3".equals(action)) {
            com.prirarix.ebus.util.Utils.showSingleButtonDialog(context, message, "确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (observer != null) {
                                // The observer gets this instance and REFRESH only once the user
                                // presses OK.
                                observer.update(ActionUtils.this, REFRESH);
                            }
                        }
                    });
        } else if ("4".equals(action)) {
            com.prirarix.ebus.util.Utils.showSingleButtonDialog(context, message, "确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing happens inside the click handler, so the activity stays
                            // open until the dialog is confirmed.
                            context.finish();
                        }
                    });
        } else if ("201".equals(action)) {
            if (observer != null) {
                observer.update(ActionUtils.this, ROUTE_OFLINE);
            }
        }
    }

    private void sendLogOutBroadCast(Context context) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction("ACTION_LOGIN_OUT");
        SettingsManager.getInstance().logOut();
        instance.sendBroadcast(intent);
    }

    /**
     * Passed as the update argument for action 201, while REFRESH goes with action 3.
     */
    public static final int ROUTE_OFLINE = 2;

    public static final int REFRESH = 1;
}
