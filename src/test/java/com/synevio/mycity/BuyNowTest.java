/*
 * Covers Add to cart, Buy now and the shipping address bottom sheet of DashboardActivity. Each
 * test signs in as customer 1 and drives the screens through AppTest's helpers. Buy now with no
 * saved address goes through the address dialog, filled by fillAddress, then the sheet, then
 * OrderSummeryFragment. Addresses can also be saved directly with tell, and results are checked on
 * the server with ask and server.orders.
 */
package com.synevio.mycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.synevio.mycity.activity.DashboardActivity;
import com.synevio.mycity.fragment.OrderSummeryFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Add to cart, Buy now, the shipping addresses. */
public class BuyNowTest extends AppTest {

    @Test
    public void addToCartUpdatesTheBadgeToTheCartCount() throws Exception {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        // The badge starts at 2, the cart rows the customer already has.
        waitFor(() -> badge(dashboard) != null && badge(dashboard).getBadgeNumber() == 2);
        openProduct(dashboard, R.id.nav_electronics, "Mixer Grinder 750W");
        click(dashboard, R.id.btnAddtoCart);
        waitForToast("Product added to cart");
        // The server cart and the badge must both grow from 2 to 3.
        assertEquals(3, ask("/Cart/GetCartProducts/1").getJSONArray("result").length());
        assertEquals(3, badge(dashboard).getBadgeNumber());
    }

    @Test
    public void buyNowSavesAnAddressAndPlacesTheOrder() {
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        openProduct(dashboard, R.id.nav_electronics, "Mixer Grinder 750W");
        click(dashboard, R.id.btnBuyNow);
        // no address yet: the address dialog, which checks every field
        Dialog dialog = addressDialog();
        // A five-digit phone fails the dialog's check: the field shows an error and nothing is
        // saved.
        fillAddress(dialog, "98765");
        assertEquals("Enter phone number", ((EditText) dialog.findViewById(R.id.editPhoneNumberDialog)).getError().toString());
        // A ten-digit phone passes the check, and the address is saved.
        fillAddress(dialog, "9876543210");
        // saved: the sheet lists it; choosing it opens the order summary of this product
        item(dashboard, R.id.recyclerBottomSheet, R.id.textTagAA, "Home").findViewById(R.id.textAddressAA).performClick();
        waitFor(() -> shown(dashboard) instanceof OrderSummeryFragment);
        RecyclerView rows = view(dashboard, R.id.recyclerOS);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.textShippingAddressOSA)).getText().toString()
                .contains("12 MG Road"));
        // No payment mode has been accepted yet, so Place order is off.
        assertFalse(dashboard.findViewById(R.id.btnOS).isEnabled());
        // online payment, then a quantity: the rows are drawn again and keep the payment chosen
        ((Spinner) rows.getChildAt(0).findViewById(R.id.spinnerPaymentMode)).setSelection(2);
        ((Spinner) rows.getChildAt(0).findViewById(R.id.spinnerQuantity)).setSelection(2);
        // Spinner position 2 is quantity 2 on this screen, as the order's quantity shows, so 6598
        // is 2 × 3299.
        waitFor(() -> ((TextView) rows.getChildAt(0).findViewById(R.id.textSellingPriceOSA)).getText().toString().endsWith(" 6598"));
        // Redrawing the row for the new quantity must keep the payment position of 2 rather than
        // resetting it.
        assertEquals(2, ((Spinner) rows.getChildAt(0).findViewById(R.id.spinnerPaymentMode)).getSelectedItemPosition());
        // Payment position 2 still leaves the button off; only position 1 turns it on.
        assertFalse(dashboard.findViewById(R.id.btnOS).isEnabled());
        ((Spinner) rows.getChildAt(0).findViewById(R.id.spinnerPaymentMode)).setSelection(1);
        waitFor(() -> dashboard.findViewById(R.id.btnOS).isEnabled());
        click(dashboard, R.id.btnOS);
        waitForToast("Order placed");
        // The first recorded order belongs to customer 1 and holds product 463 with quantity 2.
        JSONObject order = server.orders().get(0);
        assertEquals("1", order.optString("CustomerId"));
        assertEquals("463", order.optJSONArray("Items").optJSONObject(0).optString("ProductId"));
        assertEquals(2, order.optJSONArray("Items").optJSONObject(0).optInt("Quantity"));
    }

    @Test
    public void removingAddressesAfterConfirmingEmptiesAndClosesTheSheet() throws Exception {
        // Saves two Home addresses directly, so the sheet lists two rows without going through the
        // dialog.
        for (String line : new String[] {"1 Park Street", "2 Lake Road"}) {
            tell("/Shipping/Address", "CustomerId=1&FirstName=Asha&Address1=" + line.replace(' ', '+')
                    + "&Address2=Near+the+lake&City=Pune&State=MH&ZipPostalCode=411001&PhoneNumber=9876543210"
                    + "&StateProvinceId=0&CustomAttributes=Home&Email=asha%40example.com&");
        }
        DashboardActivity dashboard = signIn("asha@example.com", "secret1");
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(dashboard.findViewById(R.id.layoutBottomSheetShippingAddress));
        // Fetches the addresses; the sheet expands once they arrive.
        dashboard.getShippingAddress();
        RecyclerView list = view(dashboard, R.id.recyclerBottomSheet);
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED && list.getChildCount() == 2);
        // Address1 and Address2 appear on separate lines of one row.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.textAddressAA)).getText().toString()
                .contains("1 Park Street\nNear the lake"));
        // a touch outside the sheet closes it
        dashboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A down touch at (1, 1), outside the sheet, must collapse it.
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);

        dashboard.getShippingAddress();
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        // Each pass removes the first row and confirms it, then waits for the adapter to shrink to
        // left, which goes 1 then 0. expected is a copy because the lambda needs an effectively
        // final value.
        for (int left = 1; left >= 0; left--) {
            list.getChildAt(0).findViewById(R.id.textRemoveAA).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOkConformationDialog).performClick();
            final int expected = left;
            waitFor(() -> list.getAdapter().getItemCount() == expected);
        }
        // After the last removal the server has no addresses, and the sheet collapses by itself.
        assertEquals(0, ask("/Shipping/GetAddress/1").getJSONArray("result").length());
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Waits for a dialog that has the phone field, so another dialog shown first is not taken.
     */
    private static Dialog addressDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.editPhoneNumberDialog) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Only the phone differs between calls. The other five fields get the same values each time,
     * and the OK tap submits them.
     */
    private static void fillAddress(Dialog dialog, String phone) {
        ((EditText) dialog.findViewById(R.id.editFullNameDialog)).setText("Asha Rao");
        ((EditText) dialog.findViewById(R.id.editCityDialog)).setText("Pune");
        ((EditText) dialog.findViewById(R.id.editStateDialog)).setText("Maharashtra");
        ((EditText) dialog.findViewById(R.id.editPhoneNumberDialog)).setText(phone);
        ((EditText) dialog.findViewById(R.id.editAddressDialog)).setText("12 MG Road");
        ((EditText) dialog.findViewById(R.id.editPincodeDialog)).setText("411001");
        dialog.findViewById(R.id.btnOkShippingDialog).performClick();
        // Lets the click's work on the main looper run before the caller checks the field error or
        // the sheet.
        idle();
    }
}
