/*
 * Defines the callback that runs around document creation, typed by the bill entity being created.
 * Implementers must provide the onCreated overload that takes the parsed bill. The defaults are an
 * empty pre-creation hook and a single-argument onCreated that picks PM_Equipment or
 * PM_FunctionalLocation from the document's form key, then parses and forwards the bill.
 */
package com.vellelia.erp.pm.creator;

import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface ICreateCallBack<T extends AbstractBillEntity> {

	/**
	 * 设置创建单据前的回调，默认不做处理
	 * 
	 * @param doc
	 * @throws Throwable
	 */
	default void beforeSetOnCreated(RichDocument doc) throws Throwable {
	}

	/**
	 * 单据创建后填充数据
	 * 
	 * @param doc
	 * @param childContext
	 * @param childBill
	 * @throws Throwable
	 */
	void onCreated(RichDocument doc, RichDocumentContext childContext, T childBill) throws Throwable;

	/**
	 * 按表单类型解析单据后回调
	 * 
	 * @param doc
	 * @throws Throwable
	 */
	default void onCreated(RichDocument doc) throws Throwable {
		// A null document is ignored without error.
		if (doc == null) {
			return;
		}
		RichDocumentContext context = doc.getContext();
		String form = context.getFormKey();
		// Switching on a null form key throws NullPointerException. Any form key other than the
		// two listed triggers no callback.
		switch (form) {
		case "PM_Equipment":
			// These (T) casts are unchecked, so a mismatch only shows up inside the implementer.
			// For example, a functional location form sent to the equipment callback fails at its
			// PM_Equipment cast.
			onCreated(doc, doc.getContext(), (T) PM_Equipment.parseDocument(doc));
			break;
		case "PM_FunctionalLocation":
			onCreated(doc, doc.getContext(), (T) PM_FunctionalLocation.parseDocument(doc));
			break;
		}
	}

}
