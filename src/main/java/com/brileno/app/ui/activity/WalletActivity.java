/*
 * Shows the wallet balance from getUserInfo. The title bar's right button opens the wallet record
 * list and the recharge button opens the recharge screen. The balance is fetched again in every
 * onResume, so coming back from recharging shows the new amount.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.model.db.Account;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;
import com.brileno.app.view.TitleBarView;

public class WalletActivity extends BaseMvpActivity {
    /**
     * Shared by both buttons and holds only the last Intent started.
     */
    Intent intent;
    ApiDataRepository apiDataRepository = ApiDataRepository.getInstance();
    TitleBarView titlebar;
    Button recharge;
    TextView walletnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_wallet);
    }

    @Override
    public void initViews() {
        titlebar = findViewById(R.id.titlebar);
        recharge = findViewById(R.id.recharge);
        walletnum = findViewById(R.id.walletnum);

        titlebar.setOnTitleBarClickListener(new TitleBarView.TitleBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                intent = new Intent(getContext(), WalletListActivity.class);
                startActivity(intent);
            }
        });
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getContext(), RechargeWalletActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getWalletNum();
    }

    private void getWalletNum(){
        // Sends no parameters. Only onSuccess is overridden, so this code leaves the text as it
        // was when the request fails.
        apiDataRepository.getUserInfo(null, new ApiNetResponse<Account>() {
            @Override
            public void onSuccess(Account data) {
                // The balance is shown after a yuan sign with no further formatting.
                walletnum.setText("￥"+data.wallet);
            }
        });
    }

}
