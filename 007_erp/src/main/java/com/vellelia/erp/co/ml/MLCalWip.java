/*
 * Holds one WIP voucher head and its detail lines grouped under string keys; setWipHead and
 * addWipDtl fill it and the getters read it back.
 */
package com.vellelia.erp.co.ml;

import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MLCalWip extends EntityContextAction {

	ECO_WIPVoucherHead wipHead = null;

	/**
	 * Being a Hashtable, it throws NullPointerException for a null key in both add and get.
	 */
	Hashtable<String, ArrayList<ECO_WIPVoucherDtl>> wipDtlMap = new Hashtable<String, ArrayList<ECO_WIPVoucherDtl>>();

	public MLCalWip(RichDocumentContext context) {
		super(context);
	}

	public void setWipHead(ECO_WIPVoucherHead ecoWIPVoucherHead) {
		wipHead = ecoWIPVoucherHead;
	}

	/**
	 * The first detail for a key creates and stores its list, and later details are appended to
	 * that stored list, keeping insertion order.
	 */
	public void addWipDtl(String newsProductVoucherOID, ECO_WIPVoucherDtl ecoWIPVoucherDtl) {
		ArrayList<ECO_WIPVoucherDtl> dtls = new ArrayList<ECO_WIPVoucherDtl>();
		if (wipDtlMap.containsKey(newsProductVoucherOID)) {
			dtls = wipDtlMap.get(newsProductVoucherOID);
		} else {
			wipDtlMap.put(newsProductVoucherOID, dtls);
		}
		dtls.add(ecoWIPVoucherDtl);
	}

	public ECO_WIPVoucherHead getWipHead() {
		return wipHead;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes to it change the group; an unknown
	 * key gives null.
	 */
	public List<ECO_WIPVoucherDtl> getWipDtls(String newsProductVoucherOID) {
		return wipDtlMap.get(newsProductVoucherOID);
	}
}
