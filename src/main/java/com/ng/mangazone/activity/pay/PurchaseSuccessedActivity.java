/*
 * Shows the purchase-success screen and only styles two views, giving the balance box and the
 * continue-to-buy button rounded backgrounds with corner radius space_4.
 */
package com.ng.mangazone.activity.pay;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.utils.ShapeUtils;

public class PurchaseSuccessedActivity extends BaseActivity {

    private LinearLayout balanceRoot;
    private TextView continueBuyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_successed);

        initViews();
    }

    private void initViews() {
        balanceRoot = (LinearLayout) findViewById(R.id.ll_balance_root);
        // The balance box uses white and gray_DADADA as its two colors, while the button below
        // uses violet_D15CFF for both.
        ShapeUtils.applyRoundedBackground(balanceRoot, getResources().getColor(R.color.white),
                getResources().getColor(R.color.gray_DADADA),
                getResources().getDimension(R.dimen.space_4));

        continueBuyButton = (TextView) findViewById(R.id.tv_continue_to_buy_Chapters);
        ShapeUtils.applyRoundedBackground(continueBuyButton, getResources().getColor(R.color.violet_D15CFF),
                getResources().getColor(R.color.violet_D15CFF),
                getResources().getDimension(R.dimen.space_4));
    }
}
