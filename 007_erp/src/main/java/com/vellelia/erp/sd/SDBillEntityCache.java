/*
 * Loads bill entities of one form key by OID on first request and keeps them for the life of this
 * object. Repeated get calls for the same OID return the same entity, and iteration walks only
 * what has been loaded so far.
 */
package com.vellelia.erp.sd;

import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.billentity.SD_SaleContract;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDBillEntityCache implements Iterable<AbstractBillEntity> {
	private final RichDocumentContext context;
	private final String formKey;
	private Map<Long, AbstractBillEntity> cache = new HashMap<>();

	public SDBillEntityCache(RichDocumentContext context,String formKey) {
		super();
		this.context = context;
		this.formKey = formKey;
	}

	public AbstractBillEntity get(Long oid) throws Throwable {
		
		AbstractBillEntity bill = cache.get(oid);
		if (bill == null) {
			// Form key matching ignores case; a key outside these five leaves bill null.
			if(formKey.equalsIgnoreCase("SD_SaleOrder")) {
				bill = SD_SaleOrder.load(context, oid);
			} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
				bill = SD_OutboundDelivery.load(context, oid);
			} else if (formKey.equalsIgnoreCase("SD_SaleBilling")) {
				bill = SD_SaleBilling.load(context, oid);
			} else if (formKey.equalsIgnoreCase("MM_PurchaseOrder")) {
				bill = MM_PurchaseOrder.load(context, oid);
			} else if (formKey.equalsIgnoreCase("SD_SaleContract")) {
				bill = SD_SaleContract.load(context, oid);
			}
			// Null is stored as well, but a stored null still passes the bill == null test, so
			// that branch runs again on every later call for the same OID.
			cache.put(oid, bill);
		}
		return bill;
	}

	/**
	 * Iterates the HashMap's live values in no set order, including any null entries; calling get
	 * for a new OID during iteration changes the map and breaks the iterator.
	 */
	@Override
	public Iterator<AbstractBillEntity> iterator() {
		return cache.values().iterator();
	}
}
