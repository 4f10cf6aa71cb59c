/*
 * Robolectric tests for the member's address list screen and the nearby-community picker that adds
 * an address. Each test calls addresses(), which logs in member "1001", starts the list and waits
 * for its two addresses to show. The test then acts on a row and checks the toast, the screen's
 * result or the addresses the server holds for that member afterwards.
 */
package com.brileno.app.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.ui.activity.MyAddressListActivity;
import com.brileno.app.ui.activity.MySiteListActivity;
import com.brileno.stub.State;

import java.util.List;

import org.junit.Test;

/** MyAddressListActivity and MySiteListActivity. */
public class AddressListsTest extends ScreenTest {

    /**
     * Set by addresses() and read by each test afterwards.
     */
    private ListView list;

    /**
     * The "select" extra switches the screen between managing addresses and handing one back to
     * the caller.
     */
    private MyAddressListActivity addresses(boolean select) {
        login("1001");
        Intent i = intent(MyAddressListActivity.class).putExtra("select", select);
        MyAddressListActivity a = start(MyAddressListActivity.class, i);
        list = a.findViewById(R.id.listview);
        // The rows fill in after the start, so reading them before this wait could find an empty
        // list.
        waitFor(() -> count(list) == 2);
        return a;
    }

    @Test
    public void listShowsTheMembersAddresses() {
        addresses(false);
        assertEquals("人民广场小区", text(row(list, 0), R.id.tv_name));
        assertEquals("南京东路300号1201", text(row(list, 1), R.id.tv_address));
    }

    @Test
    public void deleteRemovesTheAddress() {
        addresses(false);
        row(list, 0).findViewById(R.id.ll_delete).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("删除成功", toast());
        // Deleting row 0 leaves only "2002" on the server, so row 0 was the other address.
        assertEquals(1, server.addresses("1001").size());
        assertEquals("2002", server.addresses("1001").get(0).addressId);
    }

    @Test
    public void checkMakesTheAddressTheDefault() {
        addresses(false);
        row(list, 1).findViewById(R.id.iv_check).performClick();
        List<State.Address> stored = server.addresses("1001");
        // After row 1 is checked it is expected to read "2", while row 0 keeps "1".
        waitFor(() -> "2".equals(stored.get(1).is_default));
        assertEquals("1", stored.get(0).is_default);
        waitFor(() -> "设置成功".equals(toast()));
    }

    @Test
    public void selectModeHandsTheTappedAddressBack() {
        MyAddressListActivity a = addresses(true);
        tapRow(list, 1);
        // In select mode a tap sets result code 1, with the id and an address text that joins the
        // region, the community name and the street address.
        assertEquals(1, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("2002", result.getStringExtra("id"));
        assertEquals("上海市黄浦区南京东路公寓南京东路300号1201", result.getStringExtra("address"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void newAddressComesFromASearchedNearbyCommunity() {
        addresses(false).findViewById(R.id.ll_new_address).performClick();
        // next() returns the intent the click asked for, and the picker is started from it by
        // hand.
        MySiteListActivity site = start(MySiteListActivity.class, next());
        ListView areas = site.findViewById(R.id.listview);
        // Five communities show before the search and one after searching "静安". Tapping that one
        // stores a third address, whose quId is "3".
        waitFor(() -> count(areas) == 5);
        ((EditText) site.findViewById(R.id.seach_edit)).setText("静安");
        site.findViewById(R.id.seach).performClick();
        waitFor(() -> count(areas) == 1);
        tapRow(areas, 0);
        waitFor(site::isFinishing);
        assertEquals("添加地址成功", toast());
        assertEquals(3, server.addresses("1001").size());
        assertEquals("3", server.addresses("1001").get(2).quId);
    }
}
