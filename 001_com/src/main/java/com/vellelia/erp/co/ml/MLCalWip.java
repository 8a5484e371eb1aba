/*
 * Collects WIP voucher data during a calculation: one current WIP head, plus detail lines grouped
 * into lists by a string key.
 */
package com.vellelia.erp.co.ml;

import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Hashtable;

public class MLCalWip extends EntityContextAction {
	ECO_WIPVoucherHead currentWipHead = new ECO_WIPVoucherHead();

	/**
	 * Lists are created on the first add for a key. Hashtable rejects null keys, so a null key
	 * throws.
	 */
	Hashtable<String, java.util.ArrayList<ECO_WIPVoucherDtl>> wipDtlsByKey = new Hashtable<String, java.util.ArrayList<ECO_WIPVoucherDtl>>();

	public MLCalWip(RichDocumentContext _context) {
		super(_context);
	}

	public void setWipHead(ECO_WIPVoucherHead wipHead) {
		this.currentWipHead = wipHead;
	}

	/**
	 * Uses the key's existing list or stores a new one, then appends. Duplicates are kept, in
	 * insertion order.
	 */
	public void addWipDtl(String key, ECO_WIPVoucherDtl wipDtl) {
		java.util.ArrayList<ECO_WIPVoucherDtl> dtlLst = new java.util.ArrayList<ECO_WIPVoucherDtl>();
		if (this.wipDtlsByKey.containsKey(key)) {
			dtlLst = this.wipDtlsByKey.get(key);
		} else

			this.wipDtlsByKey.put(key, dtlLst);
		dtlLst.add(wipDtl);
	}

	public ECO_WIPVoucherHead getWipHead() {
		return this.currentWipHead;
	}

	/**
	 * Returns the stored list itself, so changes to it affect later reads. An unknown key gives
	 * null.
	 */
	public java.util.List<ECO_WIPVoucherDtl> getWipDtls(String key) {
		return this.wipDtlsByKey.get(key);
	}
}
