/*
 * Fills the cart from the home list's nine rows and checks Cart's totals, quantity limits, removal
 * and checkout, then Cart_Comfirmation's shipping rule, address change and order, reading saved
 * arrays back through the app's storage. A logged-out checkout goes through Login first, and an
 * emptied cart only shows a toast. The order test makes the store fail once by removing its
 * products, to show that a failed order leaves the cart as it was.
 */
package com.elrinex.kiranastore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTestCase {

	/** Adds home list rows to the cart, each with its quantity, and opens the cart. */
	static Cart fillCart(MainActivity main, int... rowAndQuantity) {
		ListView list = rows(main, R.id.listview, 9);
		for (int i = 0; i < rowAndQuantity.length; i += 2) {
			View product = row(list, rowAndQuantity[i]);
			// Each plus click adds one to a row's quantity, which this loop takes to start at 1: a
			// quantity of 2 gives one click, a quantity of 1 none.
			for (int n = 1; n < rowAndQuantity[i + 1]; n++)
				clickIn(product, R.id.iv_item_plus);
			clickIn(product, R.id.iv_add_cart);
		}
		click(main, R.id.iv_addtocart);
		return follow(Cart.class);
	}

	@Test
	public void cartShowsTotalsChangesQuantitiesDeletesAndChecksOut() {
		registerUser("9876543210", "secret", "asha@example.com");
		Cart cart = fillCart(logIn("9876543210", "secret", MainActivity.class), 1, 2, 5, 1);
		ListView rows = rows(cart, R.id.lv_cartlist, 2);
		assertEquals("Basmati Rice", text(row(rows, 0), R.id.tv_cart_item_name));
		assertEquals("2", text(row(rows, 0), R.id.tv_item_quantity));
		// The two lines total 256.0 with 44.0 saved; the next plus click raises these by 56 and 4,
		// so the second line's item costs 56 and saves 4.
		assertEquals("256.0", shown(cart, R.id.tv_totalprize));
		assertEquals("44.0", shown(cart, R.id.tv_saveprice));

		clickIn(row(rows, 1), R.id.iv_item_plus);
		assertEquals("312.0", shown(cart, R.id.tv_totalprize));
		assertEquals("48.0", shown(cart, R.id.tv_saveprice));
		assertArrayEquals(new String[] { "2", "2" }, saved("item_quantity"));

		clickIn(row(rows, 0), R.id.iv_item_minus);
		clickIn(row(rows, 0), R.id.iv_item_minus);
		// The second minus on quantity 1 is refused with a toast, so the total drops only once, by
		// the first line's price of 100: 312 to 212.
		assertEquals("Minimum Quantity Must be 1", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(row(rows, 0), R.id.tv_item_quantity));
		assertEquals("212.0", shown(cart, R.id.tv_totalprize));

		clickIn(row(rows, 0), R.id.iv_item_delete);
		assertEquals("Remove Successfully", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "5" }, saved("item_id"));
		assertEquals(1, rows.getCount());
		// After the first line is deleted, 112 is two items at 56, and their saving of 2 times 4
		// is the 8.0 saved for checkout.
		assertEquals("112.0", shown(cart, R.id.tv_totalprize));

		click(cart, R.id.btn_checkout);
		follow(Cart_Comfirmation.class);
		assertEquals("8.0", app().getSharedPreferences("SHIPPING", 0).getString("save_prize", null));
	}

	@Test
	public void checkoutWhileLoggedOutLogsInFirst() {
		registerUser("9876543210", "secret", "asha@example.com");
		Cart cart = fillCart(ShoppingTest.shop(), 3, 1);
		click(cart, R.id.btn_checkout);
		Login login = follow(Login.class);
		logIn(login, "9876543210", "secret", Cart_Comfirmation.class);
	}

	@Test
	public void checkoutOfAnEmptiedCartOnlyToasts() {
		Cart cart = fillCart(ShoppingTest.shop(), 3, 1);
		clickIn(row(rows(cart, R.id.lv_cartlist, 1), 0), R.id.iv_item_delete);
		click(cart, R.id.btn_checkout);
		assertEquals("Cart Is Empty, Add Some Item In Cart", ShadowToast.getTextOfLatestToast());
		assertNothingOpened();
	}

	@Test
	public void confirmingSendsTheOrderToAnotherAddressAndEmptiesTheCart() throws Exception {
		registerUser("9876543210", "secret", "asha@example.com");
		Cart cart = fillCart(logIn("9876543210", "secret", MainActivity.class), 1, 2, 5, 1);
		click(cart, R.id.btn_checkout);
		Cart_Comfirmation confirm = follow(Cart_Comfirmation.class);
		// The shipping rule comes from the store in the background, so the test waits until the
		// total is filled in.
		waitFor("the shipping rule", () -> !shown(confirm, R.id.tv_total).isEmpty());
		assertEquals("256.0", shown(confirm, R.id.tv_subtotal));
		assertEquals("30.0", shown(confirm, R.id.tv_shipping_charge));
		// 256 is at most the 500 threshold, so the 30 charge is added: 256 plus 30 is 286.
		assertEquals("286.0", shown(confirm, R.id.tv_total));
		assertEquals("44.0", shown(confirm, R.id.tv_savetotal));
		assertEquals("Shipping Charge Rs. 30 Below Sub Total Rs. 500", shown(confirm, R.id.tv_shipping_title));
		assertEquals("12 Lake Road,\nIndiranagar,\n560038\nBengaluru,\nKarnataka\nIndia",
				shown(confirm, R.id.tv_shipping_address));

		click(confirm, R.id.chk_address);
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.linear_changeshipping).getVisibility());
		click(confirm, R.id.iv_changeaddress);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("12 Lake Road", ((EditText) popup.findViewById(R.id.et_shipping_streetaddress)).getText().toString());
		((EditText) popup.findViewById(R.id.et_shipping_streetaddress)).setText("7 Temple Street");
		click(popup.findViewById(R.id.btn_submit_shippingaddress));

		// The store fails the order: the user is told, and the cart stays.
		Object products = store.catalog.remove("products");
		click(confirm, R.id.btn_confirm);
		waitForToast("Your Order Was Not Placed, Try Again");
		assertEquals(2, saved("item_id").length);
		store.catalog.put("products", products);

		click(confirm, R.id.btn_confirm);
		waitForToast("Your Order Received");

		JSONObject order = store.orders.get(0);
		// The order carries parallel lists of product ids and quantities, the user's mobile and
		// id, and the changed street with the rest of the saved address.
		assertEquals("[1, 5]", order.getString("product_id"));
		assertEquals("[2, 1]", order.getString("product_quantity"));
		assertEquals("9876543210", order.getString("u_mobile"));
		assertEquals("1", order.getString("u_id"));
		assertEquals("7 Temple Street,\nIndiranagar,\n560038,\nBengaluru,\nKarnataka,\nIndia", order.getString("u_address"));
		assertEquals(0, saved("item_id").length);
		assertEquals(0, saved("item_quantity").length);
	}

	/** The shipping rule: charged while the subtotal is at most the server's amount, else free. */
	@Test
	public void shippingIsChargedUpToTheThresholdAndFreeAbove() {
		GlobalVariable.saveArray(new String[] { "1" }, "item_id", app());
		GlobalVariable.saveArray(new String[] { "100" }, "item_price", app());
		GlobalVariable.saveArray(new String[] { "Basmati Rice" }, "item_name", app());
		GlobalVariable.saveArray(new String[] { "" }, "item_image", app());
		// Each case is quantity, subtotal, charge and total at a price of 100: 500 equals the
		// threshold and still pays 30, while 600 is above it and ships free.
		String[][] cases = { { "5", "500.0", "30.0", "530.0" }, { "6", "600.0", "0.0", "600.0" } };
		for (String[] c : cases) {
			GlobalVariable.saveArray(new String[] { c[0] }, "item_quantity", app());
			Cart_Comfirmation confirm = Robolectric.buildActivity(Cart_Comfirmation.class).setup().get();
			waitFor("the shipping rule", () -> !shown(confirm, R.id.tv_total).isEmpty());
			assertEquals(c[1], shown(confirm, R.id.tv_subtotal));
			assertEquals(c[2], shown(confirm, R.id.tv_shipping_charge));
			assertEquals(c[3], shown(confirm, R.id.tv_total));
		}

		// Without the store's rule there is no total to confirm.
		store.catalog.remove("cod");
		Cart_Comfirmation confirm = Robolectric.buildActivity(Cart_Comfirmation.class).setup().get();
		waitForToast("Shipping Charge Not Available, Try Again");
		assertEquals("600.0", shown(confirm, R.id.tv_subtotal));
		assertEquals("", shown(confirm, R.id.tv_total));
	}
}
