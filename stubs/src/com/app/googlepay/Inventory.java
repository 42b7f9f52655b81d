// Stand-in for the Google Play in-app billing helper's inventory (billing, answers unpaid: it owns nothing).
package com.app.googlepay;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>();
	}
}
