/*
 * Keeps sale orders loaded through one document context in a map keyed by ID, loading each on
 * first request and returning the same object afterwards. Iteration walks only the orders fetched
 * so far.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SaleOrderCache implements Iterable<SD_SaleOrder> {
	private final RichDocumentContext context;
	private Map<Long, SD_SaleOrder> orders = new HashMap<Long, SD_SaleOrder>();

	public SaleOrderCache(final RichDocumentContext context) {
		this.context = context;
	}

	public SD_SaleOrder getSaleOrder(Long saleOrderID) throws Throwable {
		SD_SaleOrder saleOrder = orders.get(saleOrderID);

		if (saleOrder == null) {
			saleOrder = SD_SaleOrder.load(this.context, saleOrderID);
			orders.put(saleOrderID, saleOrder);
		}

		return saleOrder;
	}

	@Override
	public Iterator<SD_SaleOrder> iterator() {
		// Fetching a new ID while this iterator is in use changes the map, which a HashMap
		// iterator may report with ConcurrentModificationException.
		return orders.values().iterator();
	}
}
