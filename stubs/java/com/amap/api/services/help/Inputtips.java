// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.help.Inputtips: keyword suggestions.
// Instead of AMap's servers it looks the keyword up in the stand-in place list (core.StandInPlaces): places
// whose name contains the keyword, in the query's city when the query is city-limited. The answer (code
// 1000, possibly an empty list) is posted on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        for (StandInPlaces.Place p : StandInPlaces.find(query.keyword, query.cityLimit ? query.city : null)) {
            tips.add(new Tip(p.id, p.name, p.address, p.point));
        }
        final InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
