/*
 * Shows the payment result and offers the next step: buy the linked shift, view my tickets, or go
 * home. onCreate reads the two extras, and initView sets up the buttons. Every button starts its
 * screen and then finishes this one, so Back never returns to the result page.
 */
package com.prirarix.ebus.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.myticket.MyTicketActivity;

/**
 * Payment succeeded, with an offer to buy the linked shift. Const.EXTAR_SHIFT_ID is the other
 * leg's shift id and Const.BACK_SHIFT_TAG names the leg just bought: "GoShift" offers the return,
 * "BackShift" the outbound. Without a shift id only the ticket and home buttons show.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private String shiftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        setTitle("支付结果");
        // Kept in a field because onClick needs it after initView returns.
        shiftId = getIntent().getStringExtra(Const.EXTAR_SHIFT_ID);
        String shiftTag = getIntent().getStringExtra(Const.BACK_SHIFT_TAG);
        initView(shiftTag);
    }

    private void initView(String shiftTag) {
        TextView otherShiftView = bindView(R.id.other_shift);
        // A null or empty id hides the offer button and leaves it without a click listener.
        if (TextUtils.isEmpty(shiftId)) {
            otherShiftView.setVisibility(View.GONE);
        } else {
            // Any tag other than "BackShift", null included, shows the return-trip label.
            otherShiftView.setText("BackShift".equals(shiftTag) ? "购买去程车票" : "购买返程车票");
            otherShiftView.setOnClickListener(this);
        }
        bindView(R.id.show_ticket).setOnClickListener(this);
        bindView(R.id.back_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.other_shift) {
            // The linked shift is a crowd shift: its detail page leads on to buying it.
            Intent intent = new Intent(this, RuteDetailActivity.class);
            intent.putExtra(Const.EXTRA_FROM_TAG, "1");
            intent.putExtra(Const.EXTRA_RUTE_ID, shiftId);
            startActivity(intent);
            finish();
        } else if (id == R.id.show_ticket) {
            startActivity(new Intent(this, MyTicketActivity.class));
            finish();
        } else if (id == R.id.back_home) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and closes every
            // screen above it, rather than stacking a second home screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
