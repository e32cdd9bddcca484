/*
 * Drives a shopper's path through the app under Robolectric: from Login past the skip button into
 * MainActivity, then the home product list, search, categories and subcategories, the cart,
 * favourites and offers. Most tests begin with shop() and then read each screen through its list
 * rows and their text views, so every check sees what the shopper would see. Each action that
 * changes state is checked in two places. On screen, that is the count badges and the latest
 * toast. In storage, that is saved(), whose item_id, item_quantity, item_price and item_save
 * arrays stay in step, with one entry per cart line in the order the lines were added.
 */
package com.elrinex.kiranastore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.elrinex.kiranastore.favority.Favourity;
import com.elrinex.kiranastore.favority.Offer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShoppingTest extends AppTestCase {

	/** The app's start, skipping the login, as a shopper does. */
	static MainActivity shop() {
		Login login = start(Login.class);
		click(login, R.id.btn_skip);
		return follow(MainActivity.class);
	}

	/**
	 * Gives the product name of one row. Positions count the header row in lists that have one, so
	 * on the home list position 1 is the first product.
	 */
	static String name(ListView list, int position) {
		return text(row(list, position), R.id.tv_item_name);
	}

	/**
	 * Clicks a category in the side list by position, with a null view and id 0. Positions follow
	 * the saved categories Home, Grocery, Dairy, Snacks, More. So 1 is Grocery, which has
	 * subcategories, and 2 is Dairy, which lists its products at once.
	 */
	static void openCategory(MainActivity main, int position) {
		((ListView) main.findViewById(R.id.lv_categories)).performItemClick(null, position, 0);
	}

	@Test
	public void homeListsAllProductsUnderTheOfferHeader() {
		MainActivity main = shop();
		ListView list = rows(main, R.id.listview, 9);
		assertEquals(9, list.getCount());
		// The 9 rows are the offer header at position 0 and eight products after it. The header
		// row shows only its header view and hides the item layout.
		View header = row(list, 0);
		assertEquals(View.VISIBLE, header.findViewById(R.id.header).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.li_list_item).getVisibility());
		View rice = row(list, 1);
		assertEquals("Basmati Rice", text(rice, R.id.tv_item_name));
		// Worked example for Basmati Rice: selling price 100 against price 120, so the saving line
		// reads 120 - 100 = 20.
		assertEquals("100", text(rice, R.id.tv_seeling_price));
		assertEquals("120", text(rice, R.id.tv_product_price));
		assertEquals("Save : 20", text(rice, R.id.tv_save_money));
		assertEquals("Weight :1 kg", text(rice, R.id.tv_itemweight));
		// Both badges start at 0 while the cart and favourites are empty.
		assertEquals("0", shown(main, R.id.tv_cart_count));
		assertEquals("0", shown(main, R.id.tv_favority_count));
	}

	@Test
	public void searchFiltersByNameAndClearingRestoresTheHeader() {
		MainActivity main = shop();
		ListView list = rows(main, R.id.listview, 9);
		// "DAL" in capitals still finds Toor Dal and Moong Dal, so matching ignores case. The
		// filtered list has no header, so its row 0 is a product with the item layout shown.
		type(main, R.id.et_search, "DAL");
		assertEquals(2, list.getCount());
		View first = row(list, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.li_list_item).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.header).getVisibility());
		assertEquals("Toor Dal", name(list, 0));
		assertEquals("Moong Dal", name(list, 1));

		// An empty search brings back all 9 rows, with the header again at position 0.
		type(main, R.id.et_search, "");
		assertEquals(9, list.getCount());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.header).getVisibility());
		assertEquals("Basmati Rice", name(list, 1));
	}

	@Test
	public void searchBeforeTheProductsArriveDoesNothing() {
		Login login = start(Login.class);
		// The connection is cut after Login is up but before the skip, so MainActivity gets no
		// products. Typing must then leave its list with no adapter at all.
		disconnect();
		click(login, R.id.btn_skip);
		MainActivity main = follow(MainActivity.class);
		type(main, R.id.et_search, "dal");
		assertNull(((ListView) main.findViewById(R.id.listview)).getAdapter());
	}

	/** A price with paise gives its saving in paise, in every product list. */
	@Test
	public void decimalPricesShowTheirSavings() throws Exception {
		// Product 0 is the one shown as Basmati Rice. Lowering its selling price from 100 to 99.50
		// against 120 makes the saving 120 - 99.50 = 20.50.
		store.catalog.getJSONArray("products").getJSONObject(0).put("p_d_price", "99.50");
		MainActivity main = shop();
		ListView list = rows(main, R.id.listview, 9);
		assertEquals("Save : 20.50", text(row(list, 1), R.id.tv_save_money));
		// Clicking the header row opens Offer, whose list has no header, so Basmati Rice is row 0
		// of its 3 rows.
		list.performItemClick(row(list, 0), 0, 0);
		Offer offer = follow(Offer.class);
		assertEquals("Save : 20.50", text(row(rows(offer, R.id.lv_favoritylist, 3), 0), R.id.tv_save_money));
		// Back on MainActivity, Grocery and then its first subcategory, Rice, give 3 rows: the
		// header, then Basmati Rice at row 1.
		openCategory(main, 1);
		rows(main, R.id.listview_subcatogary, 2).performItemClick(null, 0, 0);
		assertEquals("Save : 20.50", text(row(rows(main, R.id.listview, 3), 1), R.id.tv_save_money));
	}

	@Test
	public void addToCartTakesTheChosenQuantityAndKeepsAtLeastOne() {
		MainActivity main = shop();
		ListView list = rows(main, R.id.listview, 9);
		View rice = row(list, 1);
		// From the starting quantity of 1, plus, plus, minus gives 1 + 1 + 1 - 1 = 2.
		clickIn(rice, R.id.iv_item_plus);
		clickIn(rice, R.id.iv_item_plus);
		clickIn(rice, R.id.iv_item_minus);
		assertEquals("2", text(rice, R.id.tv_item_quantity));
		// Adding saves one cart line: product id 1 at quantity 2, with the unit selling price 100
		// and unit saving 20, not totals for the quantity. The badge then reads 1.
		clickIn(rice, R.id.iv_add_cart);
		assertEquals("Add Successfully", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "1" }, saved("item_id"));
		assertArrayEquals(new String[] { "2" }, saved("item_quantity"));
		assertArrayEquals(new String[] { "100" }, saved("item_price"));
		assertArrayEquals(new String[] { "20" }, saved("item_save"));
		assertEquals("1", shown(main, R.id.tv_cart_count));

		// At row 5, product id 5, minus at quantity 1 is refused with a toast and the quantity
		// stays 1.
		View milk = row(list, 5);
		clickIn(milk, R.id.iv_item_minus);
		assertEquals("Minimum Quantity Must be 1", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(milk, R.id.tv_item_quantity));
		// A second add appends to each saved array, so the first line, id 1 at quantity 2, stays
		// in front.
		clickIn(milk, R.id.iv_add_cart);
		assertArrayEquals(new String[] { "1", "5" }, saved("item_id"));
		assertArrayEquals(new String[] { "2", "1" }, saved("item_quantity"));
	}

	@Test
	public void emptyCartAndNoFavouritesOnlyToast() {
		MainActivity main = shop();
		// The home list is filled before either icon is clicked. With nothing saved, neither click
		// may open a screen; each only shows its toast.
		rows(main, R.id.listview, 9);
		click(main, R.id.iv_addtocart);
		assertEquals("Cart Is Empty, Add Some Item In Cart", ShadowToast.getTextOfLatestToast());
		click(main, R.id.iv_favority);
		assertEquals("No Favority Item", ShadowToast.getTextOfLatestToast());
		assertNothingOpened();
	}

	@Test
	public void categoryWithSubcategoriesListsThemAndASubcategoryItsProducts() {
		MainActivity main = shop();
		rows(main, R.id.listview, 9);
		openCategory(main, 1);
		ListView subcategories = rows(main, R.id.listview_subcatogary, 2);
		assertEquals("Rice", text(row(subcategories, 0), R.id.tv_subcatogary_item));
		assertEquals("Pulses", text(row(subcategories, 1), R.id.tv_subcatogary_item));
		// Position 1 is Pulses. Its product list has 3 rows: the header, then Toor Dal and Moong
		// Dal.
		subcategories.performItemClick(null, 1, 1);
		ListView products = rows(main, R.id.listview, 3);
		assertEquals(3, products.getCount());
		assertEquals("Toor Dal", name(products, 1));
		assertEquals("Moong Dal", name(products, 2));

		// A row scrolled off and reused for another product starts again at 1.
		clickIn(row(products, 1), R.id.iv_item_plus);
		// getView is handed row 1's view, whose quantity was just raised to 2, to show position 2.
		// The 2 must not carry over to Moong Dal.
		View reused = products.getAdapter().getView(2, row(products, 1), products);
		assertEquals("1", text(reused, R.id.tv_item_quantity));

		// Back (as Activity.onBackPressed pops it) to the subcategories, loaded again.
		main.getFragmentManager().popBackStackImmediate();
		// Coming back must rebuild the subcategory list with the same two entries, Rice then
		// Pulses.
		subcategories = rows(main, R.id.listview_subcatogary, 2);
		assertEquals("Rice", text(row(subcategories, 0), R.id.tv_subcatogary_item));
		assertEquals("Pulses", text(row(subcategories, 1), R.id.tv_subcatogary_item));
	}

	@Test
	public void categoryWithoutSubcategoriesListsItsProductsAndSearches() {
		MainActivity main = shop();
		rows(main, R.id.listview, 9);
		// Dairy has flag 0, so it goes straight to its products: the header, then Milk and Paneer.
		openCategory(main, 2);
		ListView products = rows(main, R.id.listview, 3);
		assertEquals("Milk", name(products, 1));
		assertEquals("Paneer", name(products, 2));

		// Lower-case "pan" keeps only Paneer, without the header. Plus and add then save product
		// id 6 at quantity 2, the same cart path as on the home list.
		type(main, R.id.et_search, "pan");
		assertEquals(1, products.getCount());
		assertEquals(View.VISIBLE, row(products, 0).findViewById(R.id.li_list_item).getVisibility());
		assertEquals("Paneer", name(products, 0));
		clickIn(row(products, 0), R.id.iv_item_plus);
		clickIn(row(products, 0), R.id.iv_add_cart);
		assertArrayEquals(new String[] { "6" }, saved("item_id"));
		assertArrayEquals(new String[] { "2" }, saved("item_quantity"));
	}

	@Test
	public void favouritesAreListedRemovedAndAddedToTheCart() {
		MainActivity main = shop();
		ListView list = rows(main, R.id.listview, 9);
		// Rows 3 and 7 are Toor Dal and Potato Chips. Each heart click adds one favourite, so the
		// badge reaches 2.
		clickIn(row(list, 3), R.id.iv_add_favourity);
		assertEquals("Add to Favority Successfully", ShadowToast.getTextOfLatestToast());
		clickIn(row(list, 7), R.id.iv_add_favourity);
		assertEquals("2", shown(main, R.id.tv_favority_count));

		// With favourites saved, the same icon that only toasted on an empty list now opens
		// Favourity.
		click(main, R.id.iv_favority);
		Favourity favourites = follow(Favourity.class);
		ListView rows = rows(favourites, R.id.lv_favoritylist, 2);
		assertEquals("Toor Dal", name(rows, 0));
		assertEquals("Potato Chips", name(rows, 1));

		// In this list the heart icon removes. Dropping Toor Dal leaves only id 7 saved, and its
		// row leaves the list at once, so 1 row remains.
		clickIn(row(rows, 0), R.id.iv_add_favourity);
		assertEquals("Remove From Favority", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "7" }, saved("favority_item_id"));
		assertEquals(1, rows.getCount());

		// The remaining row adds to the cart as a home row does. This screen's own badge,
		// tv_cart_fav_count, shows the one cart line.
		View chips = row(rows, 0);
		clickIn(chips, R.id.iv_item_plus);
		clickIn(chips, R.id.iv_add_cart);
		assertEquals("Add Successfully", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "7" }, saved("item_id"));
		assertArrayEquals(new String[] { "2" }, saved("item_quantity"));
		assertEquals("1", shown(favourites, R.id.tv_cart_fav_count));
	}

	@Test
	public void offerHeaderOpensTheOffersToAddToTheCart() {
		MainActivity main = shop();
		ListView list = rows(main, R.id.listview, 9);
		// Clicking row 0, the header, opens Offer with the 3 offer products and no header.
		list.performItemClick(row(list, 0), 0, 0);
		Offer offer = follow(Offer.class);
		ListView offers = rows(offer, R.id.lv_favoritylist, 3);
		assertEquals(3, offers.getCount());
		assertEquals("Basmati Rice", name(offers, 0));
		assertEquals("Moong Dal", name(offers, 1));
		assertEquals("Potato Chips", name(offers, 2));

		// Moong Dal, id 4, goes into the cart from the offer list at quantity 2.
		clickIn(row(offers, 1), R.id.iv_item_plus);
		clickIn(row(offers, 1), R.id.iv_add_cart);
		assertEquals("Add Successfully", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "4" }, saved("item_id"));
		assertArrayEquals(new String[] { "2" }, saved("item_quantity"));
		assertEquals("1", shown(offer, R.id.tv_cart_fav_count));

		// getView is handed row 1's view, whose quantity is now 2, for position 2. It must show
		// Potato Chips at 1, so a recycled view takes its own product's quantity.
		View reused = offers.getAdapter().getView(2, row(offers, 1), offers);
		assertEquals("Potato Chips", text(reused, R.id.tv_item_name));
		assertEquals("1", text(reused, R.id.tv_item_quantity));
	}
}
