/*
 * Shows a grid of weekly-pass dates taken from the fragment arguments, with an optional discount
 * line and a note, and lets the user toggle dates that can be selected. A tap flips a WeekDate's
 * click flag in place and redraws the grid. The confirm button passes the adapter's list to the
 * host through dealChooseWeekInfo, and the rules button asks the host to open ticket information.
 * The host must be a ChooseDateActivity.
 */
package com.prirarix.ebus.buyticket;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.draronia.ablib.fragment.BaseFragment;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.adapter.WeekAdapter;
import com.prirarix.ebus.buyticket.modle.WeekDate;

import java.util.ArrayList;

public class WeekFragment extends BaseFragment implements View.OnClickListener {

    private WeekAdapter adapter;
    private String discount;
    private String note;
    private ArrayList<WeekDate> weekList;
    /**
     * Set in onAttach, before onCreateView runs, and cast to ChooseDateActivity on every button
     * click.
     */
    private Activity activity;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_week);
        // A null bundle would throw here, so the arguments must supply the week discount, note and
        // list keys.
        Bundle bundle = getArguments();
        discount = bundle.getString(Const.EXTAR_WEEK_DISCOUNT);
        note = bundle.getString(Const.EXTAR_WEEK_NOTE);
        weekList = bundle.getParcelableArrayList(Const.EXTAR_WEEK);
        initView();
    }

    private void initView() {
        TextView tvDiscount = (TextView) bindView(R.id.week_discount);
        // Same rule as the discount text: empty, "0" or "10" hides it, and any other value appears
        // in red inside the sentence.
        if (TextUtils.isEmpty(discount) || "0".equals(discount) || "10".equals(discount)) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(Html.fromHtml("购买周票可享受<font color=#ff0000> " + discount + " </font>折优惠"));
        }
        final GridView mGridView = (GridView) bindView(R.id.grid_view);
        adapter = new WeekAdapter(getContext());
        bindView(R.id.ticket_rule).setOnClickListener(this);
        bindView(R.id.ensure).setOnClickListener(this);
        adapter.setList(weekList);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes grid position i shows weekList element i.
                WeekDate item = weekList.get(position);
                // only dates with status "2" can be selected or deselected
                if ("2".equals(item.getStatus())) {
                    if ("1".equals(item.getClick())) {
                        item.setClick("0");
                    } else {
                        item.setClick("1");
                    }
                }
                // Called on every tap, including taps on dates whose status is not "2".
                adapter.notifyDataSetChanged();
            }
        });
        TextView tvNote = (TextView) bindView(R.id.week_note);
        tvNote.setText(note);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ticket_rule:
                ((ChooseDateActivity) activity).gotoTicketInformationActivity();
                break;
            case R.id.ensure:
                // Unchecked cast: the adapter must hold an ArrayList, or this throws
                // ClassCastException.
                ArrayList<WeekDate> list = (ArrayList<WeekDate>) adapter.getList();
                ((ChooseDateActivity) activity).dealChooseWeekInfo(list);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
