/*
 * Walks through member 1001's wallet: the balance, the paged list of balance records, and a
 * recharge that is requested but never paid. Ten cash records are added before the wallet opens.
 * The records list shows ten on its first page and twelve after a load-more, which means the
 * member already holds two seeded records. The recharge leaves the server holding the request
 * while the balance stays at 200.00.
 */
package com.brileno.app.me;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brileno.app.R;
import com.brileno.app.ui.activity.RechargeWalletActivity;
import com.brileno.app.ui.activity.WalletActivity;
import com.brileno.app.ui.activity.WalletListActivity;
import com.brileno.stub.State;

import org.junit.Test;

public class WalletTest extends MeBase {

    @Test
    public void walletShowsBalanceRecordsPageByPageAndAnUnpaidRechargeLeavesTheBalance() {
        login("1001");
        for (int i = 0; i < 10; i++) {
            State.CashRecord c = new State.CashRecord();
            c.cashId = 100 + i;
            // i % 9 + 1 keeps the day a single digit from 1 to 9, so the zero-padded day stays
            // valid; at i = 9 it wraps back to 1.
            c.create_time = "2024-06-0" + (i % 9 + 1) + " 10:00:00";
            c.content = "支付宝充值";
            c.amount = "+1.00";
            c.type = "2";
            server.member("1001").cash.add(c);
        }
        WalletActivity wallet = start(WalletActivity.class);
        TextView balance = wallet.findViewById(R.id.walletnum);
        waitFor(() -> "￥200.00".equals(balance.getText().toString()));

        // The title bar's right action opens the records list, which is then started with the
        // captured intent.
        rightClick(wallet.findViewById(R.id.titlebar));
        WalletListActivity records = start(WalletListActivity.class, opened(WalletListActivity.class));
        ListView list = records.findViewById(R.id.listview);
        waitFor(() -> count(list) == 10);
        server.down = true; // a failed page is asked for again by the next load more
        loadMore(records.findViewById(R.id.refresh_view));
        waitFor(() -> toast() != null);
        server.down = false;
        loadMore(records.findViewById(R.id.refresh_view));
        waitFor(() -> count(list) == 12);

        click(wallet, R.id.recharge);
        RechargeWalletActivity recharge = start(RechargeWalletActivity.class, opened(RechargeWalletActivity.class));
        type(recharge, R.id.rechargenum, "50");
        ((CheckBox) recharge.findViewById(R.id.ali_check)).setChecked(true);
        click(recharge, R.id.enter);
        // String.matches needs the whole toast to be a brace-wrapped 4000 or 5000, and either
        // value ends the wait.
        waitFor(() -> toast() != null && toast().matches("\\{[45]000\\}"));
        State.Recharge asked = server.member("1001").recharges.get(0);
        // The typed "50" is stored as "50.00".
        assertEquals("50.00 1", asked.amount + " " + asked.pay_method);
        assertEquals("200.00", server.member("1001").wallet);
    }
}
