/*
 * Holds one product record as seven strings (id, name, weight text, product price, sell price,
 * saving and image reference) with a get/set pair for each. Equality and hashing depend on the id
 * alone, so two records with the same id but different prices compare equal and collections treat
 * them as one product.
 */
package com.elrinex.kiranastore.adapter;

public class AllProductSearch {
	private String id, name, itemkg, item_prodct_price, item_sell_price,
			item_save, item_image;

	public AllProductSearch() {

	}

	/**
	 * The argument order differs from the field order: the sixth argument is the saving and the
	 * seventh is the image.
	 */
	public AllProductSearch(String id, String name, String itemkg,
			String item_prodct_price, String item_sell_price,
			String item_save, String item_image) {
		this.id = id;
		this.name = name;
		this.itemkg = itemkg;
		this.item_prodct_price = item_prodct_price;
		this.item_sell_price = item_sell_price;
		this.item_image = item_image;
		this.item_save = item_save;
	}

	public void setid(String id) {
		this.id = id;
	}

	public String getid() {
		return this.id;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getname() {
		return this.name;
	}

	public void setitemkg(String itemkg) {
		this.itemkg = itemkg;
	}

	public String getitemkg() {
		return this.itemkg;
	}

	public void setitemsave(String item_save) {
		this.item_save = item_save;
	}

	public String getitemsave() {
		return this.item_save;
	}

	public void setitemproductprice(String item_prodct_price) {
		this.item_prodct_price = item_prodct_price;
	}

	public String getitemproductprice() {
		return this.item_prodct_price;
	}

	public void setitemsellprice(String item_sell_price) {
		this.item_sell_price = item_sell_price;
	}

	public String getitemsellprice() {
		return this.item_sell_price;
	}

	public void setitemimage(String item_image) {
		this.item_image = item_image;
	}

	public String getitemimage() {
		return this.item_image;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		try {
			// A numeric id hashes to its value plus 31, so id "7" gives 38. A null or non-numeric
			// id leaves the result at 1. Equal ids always take the same path, so equal objects
			// keep equal hashes.
			result = Integer.parseInt(id) + prime;
		} catch (Exception e) {
			
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AllProductSearch other = (AllProductSearch) obj;
		// Two null ids count as equal. Otherwise the strings must match exactly, so "07" and "7"
		// are unequal even though both hash to 38.
		if (id == null ? other.id != null : !id.equals(other.id))
			return false;
		return true;
	}

}
