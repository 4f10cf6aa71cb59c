/*
 * Covers member 1001's addresses as the server holds them, through AddressActivity and
 * AddAddressActivity. The list marks the default row, the title bar's right side opens an empty
 * form, and a row's edit button opens the form with that address. The form refuses empty fields,
 * and its area and community choices come from dialog lists before the save posts. Editing keeps
 * the stored area and default, and deleting removes the address on the server. bean builds the
 * AddressBean the list screen would pass on.
 */
package com.brileno.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.bean.AddressBean;
import com.brileno.app.ui.activity.AddAddressActivity;
import com.brileno.app.ui.activity.AddressActivity;
import com.brileno.stub.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The address list, adding, editing and deleting an address. */
public class AddressTest extends CartBase {

    @Test
    public void listMarksTheDefaultTitleBarAddsAndRowEdits() {
        login("1001");
        AddressActivity screen = start(AddressActivity.class, intent(AddressActivity.class));
        ListView list = screen.findViewById(R.id.listview);
        // Member 1001 is seeded with two addresses, so the list is complete once it shows two
        // rows.
        waitFor(() -> count(list) == 2);
        View first = row(list, 0);
        assertEquals("张三", text(first, R.id.name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.isdefault).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.isdefault).getVisibility());
        row(list, 1).findViewById(R.id.content).performClick(); // not in select mode: stays
        assertFalse(screen.isFinishing());

        rightClick(screen.findViewById(R.id.titlebar));
        Intent add = opened(AddAddressActivity.class);
        // Adding passes no bean, which is how the form knows it starts blank.
        assertNull(add.getSerializableExtra("bean"));
        row(list, 1).findViewById(R.id.edit).performClick();
        assertEquals("2002", ((AddressBean) next().getSerializableExtra("bean")).addressId);
    }

    @Test
    public void addNeedsEveryFieldThenSendsRegionCommunityAndDefault() {
        login("1001");
        AddAddressActivity screen = start(AddAddressActivity.class, intent(AddAddressActivity.class));
        // Saving with empty fields only shows the toast; the server still holds two addresses.
        rightClick(screen.findViewById(R.id.titlebar));
        assertEquals("请填写信息", toast());
        assertEquals(2, server.addresses("1001").size());

        screen.findViewById(R.id.area).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The area dialog is answered three times in a row, and the area field then shows the
        // three names joined with no separator.
        pick("上海市");
        pick("上海市");
        pick("黄浦区");
        assertEquals("上海市上海市黄浦区", text(screen.getWindow().getDecorView(), R.id.area));
        // The community list loads in the background, so the tap is repeated until the dialog it
        // opens has entries.
        waitFor(() -> {
            screen.findViewById(R.id.xiaoqu).performClick();
            return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount() > 0;
        });
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
        pick("南京东路公寓");
        ((EditText) screen.findViewById(R.id.name)).setText("王五");
        ((EditText) screen.findViewById(R.id.phone)).setText("13900000000");
        ((EditText) screen.findViewById(R.id.address)).setText("9号楼");
        ((CheckBox) screen.findViewById(R.id.moren)).setChecked(true);
        rightClick(screen.findViewById(R.id.titlebar));
        waitFor(screen::isFinishing);
        State.Address a = server.addresses("1001").get(2);
        // Here is_default 2 marks the default, set by the ticked box, and adding a new default
        // turns the old one's flag to 1, as the next check shows.
        assertEquals("王五 13900000000 上海市上海市黄浦区 9号楼 2 2",
                String.join(" ", a.trueName, a.tel, a.area, a.address, a.quId, a.is_default));
        assertEquals("1", server.addresses("1001").get(0).is_default);
    }

    @Test
    public void editKeepsStoredAreaAndDefaultThenDeleteRemovesIt() {
        login("1001");
        AddAddressActivity edit = start(AddAddressActivity.class, intent(AddAddressActivity.class).putExtra("bean", bean(0)));
        // An edited address shows its stored area text as is, without the three picks.
        assertEquals("上海市黄浦区", text(edit.getWindow().getDecorView(), R.id.area));
        ((EditText) edit.findViewById(R.id.name)).setText("张三丰");
        rightClick(edit.findViewById(R.id.titlebar));
        waitFor(edit::isFinishing);
        State.Address a = server.addresses("1001").get(0);
        // Only the name changed, so the area and the default flag 2 stay as stored.
        assertEquals("张三丰 上海市黄浦区 2", String.join(" ", a.trueName, a.area, a.is_default));

        // bean(1) is address 2002, the one that is not default, so 2001 is all that remains after
        // the delete.
        AddAddressActivity del = start(AddAddressActivity.class, intent(AddAddressActivity.class).putExtra("bean", bean(1)));
        del.findViewById(R.id.del_address).performClick();
        waitFor(del::isFinishing);
        assertEquals("删除地址成功", toast());
        assertEquals(1, server.addresses("1001").size());
        assertEquals("2001", server.addresses("1001").get(0).addressId);
    }

    /** Member 1001's address i as AddressActivity hands it on. */
    private static AddressBean bean(int i) {
        // Throws if member 1001 has no address at index i.
        State.Address a = server.addresses("1001").get(i);
        AddressBean b = new AddressBean();
        b.addressId = a.addressId;
        b.is_default = a.is_default;
        b.quId = a.quId;
        b.trueName = a.trueName;
        b.area = a.area;
        b.tel = a.tel;
        b.address = a.address;
        // The name field is looked up from the server's area record for quId, not taken from the
        // address itself.
        b.name = server.state.area(a.quId).name;
        return b;
    }
}
