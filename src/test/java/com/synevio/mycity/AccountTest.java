/*
 * Drives the account screen of DashboardActivity through AppTest's helpers. Each test signs in and
 * opens the Account item, then taps tiles, dialogs and list rows, waiting on the main looper for
 * Volley's answers. Server state is set up and checked directly with tell and ask, and placed
 * orders are read from server.orders. Tile 0 leads to the address flow and tile 3 to the wish
 * list, as the waits after each tap show.
 */
package com.synevio.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.fragment.CategoryAllProductFragment;
import com.synevio.mycity.fragment.MultipleOrderSummeryFragment;
import com.synevio.mycity.fragment.MyAccountFragment;
import com.synevio.mycity.fragment.MyWishListFragment;
import com.synevio.mycity.fragment.ProductDescriptionFragment;
import com.synevio.mycity.view.BottomNavigationViewEx;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My account, the cart checkout and the wish list that start from it. */
public class AccountTest extends AppTest {

    @Test
    public void theWishListRemovesAProductAfterConfirming() throws Exception {
        // Adds a product to customer 1's wish list (cart type 2). The list then starts with two
        // rows, which the count of one after a single removal confirms.
        tell("/Cart/AddToCart", "ShoppingCartTypeId=2&CustomerId=1&ProductId=101&Quantity=1&");
        DashboardActivity dashboard = account();
        tile(dashboard, 3).performClick();
        waitFor(() -> shown(dashboard) instanceof MyWishListFragment);
        // Waits until this row is drawn too, so the removal runs against the full list.
        item(dashboard, R.id.recyclerMyCart, R.id.textProductNamePTA, "Bridal Lehenga Rental (3 days)");
        item(dashboard, R.id.recyclerMyCart, R.id.textProductNamePTA, "Smart LED TV 43 inch")
                .findViewById(R.id.imageClose).performClick();
        // The close tap only asks for confirmation; the OK button of the latest dialog is what
        // removes the product.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkConformationDialog).performClick();
        waitForToast("Removed");
        RecyclerView list = dashboard.findViewById(R.id.recyclerMyCart);
        // Both counts must drop to one. The adapter can change before the RecyclerView lays its
        // children out again.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Bridal Lehenga Rental (3 days)",
                ((TextView) list.getChildAt(0).findViewById(R.id.textProductNamePTA)).getText().toString());
        // The removal is checked on the server as well as on screen.
        assertEquals(1, ask("/Cart/GetWishListProducts/1").getJSONArray("result").length());

        // a product opened from the list and closed again: the list is back
        list.getChildAt(0).findViewById(R.id.cardProductThumbnailPTA).performClick();
        waitFor(() -> shown(dashboard) instanceof ProductDescriptionFragment);
        // Back from the product must show the wish list again, with its remaining row.
        dashboard.onBackPressed();
        item(dashboard, R.id.recyclerMyCart, R.id.textProductNamePTA, "Bridal Lehenga Rental (3 days)");
    }

    @Test
    public void theCartIsCheckedOutThroughANewAddress() throws Exception {
        DashboardActivity dashboard = account();
        assertEquals("Asha Rao", ((TextView) dashboard.findViewById(R.id.textNameMA)).getText().toString());
        // With no saved address, this tile opens the address dialog before the address sheet.
        tile(dashboard, 0).performClick();
        // no address yet: the account's own address dialog saves one, then the sheet lists it
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.editFullNameDialog, R.id.editCityDialog, R.id.editStateDialog,
                R.id.editPhoneNumberDialog, R.id.editAddressDialog, R.id.editPincodeDialog};
        String[] values = {"Asha Rao", "Pune", "Maharashtra", "9876543210", "12 MG Road", "411001"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.btnOkShippingDialog).performClick();
        // Choosing the saved Home address opens the summary for the whole cart.
        item(dashboard, R.id.recyclerBottomSheet, R.id.textTagAA, "Home").findViewById(R.id.textAddressAA).performClick();
        waitFor(() -> shown(dashboard) instanceof MultipleOrderSummeryFragment);

        // the cart's two rows: 1799 + 899; three of the first make 5397 + 899
        RecyclerView rows = view(dashboard, R.id.recyclerMOS);
        TextView total = dashboard.findViewById(R.id.textTotalPriceMOS);
        // The total must end with 2698, the two rows added: 1799 + 899.
        waitFor(() -> rows.getChildCount() == 2 && total.getText().toString().endsWith(" 2698"));
        ((Spinner) rows.getChildAt(0).findViewById(R.id.spinnerQuantity)).setSelection(2);
        // Spinner position 2 orders three of the first row, as the order's quantity of 3 shows: 3
        // × 1799 = 5397, plus 899 gives 6296.
        waitFor(() -> total.getText().toString().endsWith(" 6296"));
        // Place order stays disabled until a payment mode is picked in spinnerMOS.
        assertFalse(dashboard.findViewById(R.id.btnMOS).isEnabled());
        ((Spinner) dashboard.findViewById(R.id.spinnerMOS)).setSelection(1);
        waitFor(() -> dashboard.findViewById(R.id.btnMOS).isEnabled());
        click(dashboard, R.id.btnMOS);
        waitForToast("Order placed");
        // Items follow the cart rows in order. Product 461 carries the changed quantity of 3, and
        // the second row keeps 1.
        JSONArray items = server.orders().get(0).getJSONArray("Items");
        assertEquals("461", items.getJSONObject(0).getString("ProductId"));
        assertEquals(3, items.getJSONObject(0).getInt("Quantity"));
        assertEquals(1, items.getJSONObject(1).getInt("Quantity"));
        // A placed order leaves customer 1's cart empty on the server.
        assertEquals(0, ask("/Cart/GetCartProducts/1").getJSONArray("result").length());
    }

    /** Answers that come after the user has left the screen that asked: a category, the wish list, the checkout. */
    @Test
    public void answersAfterLeavingAScreenAreTakenWithoutACrash() throws Exception {
        // Removes product 462 from the wish list and saves a Home address. The wish list then
        // answers with no data, and the address sheet has a row to choose.
        ask("/Cart/DeleteWishList/1/462");
        tell("/Shipping/Address", "CustomerId=1&FirstName=Asha&Address1=1+Park+Street&Address2=&City=Pune&State=MH"
                + "&ZipPostalCode=411001&PhoneNumber=9876543210&StateProvinceId=1&CustomAttributes=Home&Email=a%40b.c&");
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        RecyclerView feed = view(dashboard, R.id.recyclerHomeFragment);
        // Eight feed rows must be drawn so that getChildAt(7) exists.
        waitFor(() -> feed.getChildCount() == 8);
        leaveBeforeTheAnswer(dashboard, () -> feed.getChildAt(7).findViewById(R.id.textCatMore).performClick(),
                CategoryAllProductFragment.class);
        // Leaving the category screen does not stop its answer: the toast shows that it was still
        // handled, without a crash.
        waitForToast("No data found"); // Gifts has no products

        // Clears the earlier toast, whose text is the same. Without this, the next wait would pass
        // at once.
        ShadowToast.reset();
        ((BottomNavigationViewEx) dashboard.findViewById(R.id.bottomDashboard)).setSelectedItemId(R.id.bottom_navigation_account);
        waitFor(() -> shown(dashboard) instanceof MyAccountFragment);
        leaveBeforeTheAnswer(dashboard, () -> tile(dashboard, 3).performClick(), MyWishListFragment.class);
        waitForToast("No data found");

        tile(dashboard, 0).performClick();
        View address = item(dashboard, R.id.recyclerBottomSheet, R.id.textTagAA, "Home");
        // The view of the fragment that was left is kept, so the late answer can be checked on it.
        TextView total = leaveBeforeTheAnswer(dashboard, () -> address.findViewById(R.id.textAddressAA).performClick(),
                MultipleOrderSummeryFragment.class).findViewById(R.id.textTotalPriceMOS);
        // The late answer still fills the left screen's total: 1799 + 899 = 2698.
        waitFor(() -> total.getText().toString().endsWith(" 2698"));
    }

    /** Signs in and opens the bottom bar's Account item. */
    private static DashboardActivity account() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        ((BottomNavigationViewEx) dashboard.findViewById(R.id.bottomDashboard)).setSelectedItemId(R.id.bottom_navigation_account);
        waitFor(() -> shown(dashboard) instanceof MyAccountFragment);
        return dashboard;
    }

    /**
     * Does not wait: the account screen must already be shown, or findViewById returns null and
     * this throws.
     */
    private static View tile(DashboardActivity dashboard, int position) {
        return ((ViewGroup) dashboard.findViewById(R.id.linearTilesMA)).getChildAt(position);
    }
}
