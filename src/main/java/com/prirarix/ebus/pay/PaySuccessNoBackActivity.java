/*
 * Result screen after a payment with no linked shift. It has two buttons, my tickets or home; each
 * starts its screen and finishes this one, so Back skips the result page.
 */
package com.prirarix.ebus.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.myticket.MyTicketActivity;

/**
 * Payment succeeded and there is no linked shift to offer: go to my tickets or back home.
 */
public class PaySuccessNoBackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_no_back);
        setTitle("支付结果");
        bindView(R.id.show_ticket).setOnClickListener(this);
        bindView(R.id.back_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.show_ticket) {
            startActivity(new Intent(this, MyTicketActivity.class));
            finish();
        } else if (id == R.id.back_home) {
            Intent intent = new Intent(this, HomeActivity.class);
            // An existing HomeActivity is brought forward and the screens above it are closed,
            // rather than a new home screen being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
