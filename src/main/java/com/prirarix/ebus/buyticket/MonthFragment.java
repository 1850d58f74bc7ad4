/*
 * Shows a grid of monthly-pass dates taken from the fragment arguments, plus an optional discount
 * line and a note, and lets the user toggle dates that can be selected. A tap flips a MonthDate's
 * click flag in place and redraws the grid. The confirm button hands the adapter's list to the
 * host activity, and the rules button asks it to open ticket information. Arguments are read in
 * onCreateView before initView binds views, so initView relies on those fields already being set.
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
import com.prirarix.ebus.adapter.MonthAdapter;
import com.prirarix.ebus.buyticket.modle.MonthDate;

import java.util.ArrayList;

public class MonthFragment extends BaseFragment implements View.OnClickListener {
    private MonthAdapter adapter;
    private String monthDiscount;
    private String monthNote;
    private ArrayList<MonthDate> monthList;
    /**
     * Captured in onAttach and cast to ChooseDateActivity in onClick, so a fragment hosted by any
     * other activity would throw ClassCastException on either button.
     */
    private Activity activity;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_month_date);
        // getArguments() must be non-null here, so the fragment has to be created with a bundle
        // carrying the discount, note and month list keys.
        Bundle bundle = getArguments();
        monthDiscount = bundle.getString(Const.EXTAR_MONTH_DISCOUNT);
        monthNote = bundle.getString(Const.EXTAR_MONTH_NOTE);
        monthList = bundle.getParcelableArrayList(Const.EXTAR_MONTH);
        initView();
    }

    private void initView() {
        TextView tvDiscount = (TextView) bindView(R.id.discount);
        // Empty, "0" and "10" hide the line. Any other value, say "8", is wrapped in red font
        // markup that Html.fromHtml renders.
        if (TextUtils.isEmpty(monthDiscount) || "0".equals(monthDiscount) || "10".equals(monthDiscount)) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(Html.fromHtml("购买月票可享受<font color=#ff0000> " + monthDiscount + " </font>折优惠"));
        }
        final GridView gridView = (GridView) bindView(R.id.grid_view);
        adapter = new MonthAdapter(getContext());
        bindView(R.id.ticket_rule).setOnClickListener(this);
        bindView(R.id.ensure).setOnClickListener(this);
        adapter.setList(monthList);
        gridView.setAdapter(adapter);
        TextView tvNote = (TextView) bindView(R.id.note);
        tvNote.setText(monthNote);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes monthList directly, which matches the tapped cell only while
                // the adapter shows that same list in the same order.
                MonthDate item = monthList.get(position);
                // only dates with status "2" can be selected or deselected
                if ("2".equals(item.getStatus())) {
                    if ("1".equals(item.getClick())) {
                        item.setClick("0");
                    } else {
                        item.setClick("1");
                    }
                }
                // Runs even when nothing changed, so tapping a date that cannot be selected just
                // redraws the grid.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ticket_rule:
                ((ChooseDateActivity) activity).gotoTicketInformationActivity();
                break;
            case R.id.ensure:
                // Unchecked cast: getList() must return an ArrayList at runtime, or this throws.
                ArrayList<MonthDate> list = (ArrayList<MonthDate>) adapter.getList();
                ((ChooseDateActivity) activity).dealChooseMonthInfo(list);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
