/*
 * Small helpers for PM code running inside a RichDocumentContext: building a bill entity and
 * storing its document as a parameter, guarding a block against re-entry with a context flag,
 * running work only while a business lock is free, and taking a list's first element.
 */
package com.vellelia.erp.pm.utils;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.erp.pm.masterdata.ObjectInformation;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class SimplifyUtils {
	public interface IBehaviour {
		public void handle() throws Throwable;
	}

	public interface IAction<E> {
		public void doAction(E obj) throws Throwable;
	}

	/**
	 * The callback edits the new entity before its document goes to
	 * PMCommonUtils.setJSONStrDocPara, so every change must be made inside doAction.
	 */
	public static <E extends AbstractBillEntity> void genInitCondBillJSON(
			RichDocumentContext comContext, Class<E> beClass, IAction<E> beh)
			throws Throwable {
		AbstractBillEntity billEntity = new ObjectInformation(comContext)
				.newBillEntity(beClass);
		beh.doAction((E) billEntity);
		PMCommonUtils.setJSONStrDocPara(comContext, billEntity.document);
	}

	// 避免出现循环调用
	public static void avoidCyclicAction(RichDocumentContext comContext,
			String isEnterIdentifier, IBehaviour behaviour) throws Throwable {
		// A nested call with the same identifier finds the flag set and returns without running
		// the behaviour.
		if (TypeConvertor.toBoolean(comContext.getPara(isEnterIdentifier))) {
			return;
		}
		comContext.setPara(isEnterIdentifier, 1);
		try {
			behaviour.handle();
		} finally {
			// Removing the flag in finally lets later calls run even if handle threw.
			comContext.removePara(isEnterIdentifier);
		}
	}

	// 默认的 isEnterIdentifier 为 _IsSyncingData
	public static void avoidCyclicAction(RichDocumentContext comContext,
			IBehaviour behaviour) throws Throwable {
		avoidCyclicAction(comContext, "_IsSyncingData", behaviour);
	}

	public static <E> void doActionWithLock(AbstractBillEntity billEntity,
			IAction<E> onUnLocked, IAction<E> onLocked) throws Throwable {
		RichDocumentContext comContext = billEntity.document.getContext();
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(
				comContext);
		String formKey = IDLookup.getSourceKey(billEntity.document
				.getMetaForm());
		// The lock id joins client id and OID with a comma, e.g. client C1 and OID 42 give
		// "C1,42". If it is write-locked, only onLocked runs and no lock is taken. Both callbacks
		// receive null.
		String id = comContext.getClientID() + "," + billEntity.getOID();
		Pair<?, ?> locked = businessLockFormula.isLocked(formKey, id,
				"W");
		if ((Boolean) locked.getLeft()) {
			onLocked.doAction(null);
			return;
		}
		try {
			businessLockFormula.addLock();
			onUnLocked.doAction(null);
		} finally {
			businessLockFormula.unLock();
		}
	}

	/**
	 * Returns null for a null or empty list, otherwise the first element, ignoring the rest, so
	 * [7, 8] gives 7.
	 */
	public static <E> E singleVal(List<E> elements) {
		if (elements == null || elements.size() <= 0)
			return null;
		return elements.get(0);
	}

	/**
	 * Like singleVal, but throws AssertionError where singleVal would return null.
	 */
	public static <E> E singleValEnsure(List<E> elements) {
		if (elements == null || elements.size() <= 0)
			throw new AssertionError();
		return elements.get(0);
	}
}
