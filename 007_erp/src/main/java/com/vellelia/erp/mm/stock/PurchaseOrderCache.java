/*
 * Caches purchase orders loaded through one document context in a map keyed by ID, so repeated
 * lookups of the same order return the same loaded object. Iterating visits only orders already
 * fetched, in HashMap order.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class PurchaseOrderCache implements Iterable<MM_PurchaseOrder> {
	private final RichDocumentContext context;
	private Map<Long, MM_PurchaseOrder> orders = new HashMap<Long, MM_PurchaseOrder>();

	public PurchaseOrderCache(final RichDocumentContext context) {
		this.context = context;
	}

	public MM_PurchaseOrder getPurchaseOrder(Long purchaseOrderID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = orders.get(purchaseOrderID);

		// A null map value counts as a miss, so an ID whose load yields null is loaded again on
		// every call.
		if (purchaseOrder == null) {
			purchaseOrder = MM_PurchaseOrder.load(context, purchaseOrderID);
			orders.put(purchaseOrderID, purchaseOrder);
		}

		return purchaseOrder;
	}

	@Override
	public Iterator<MM_PurchaseOrder> iterator() {
		return orders.values().iterator();
	}
}
