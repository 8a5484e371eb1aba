/*
 * Collects the outcome of pushing values down technical objects: per-type counts of changed
 * objects, deduplicated by OID, and a lazily built PM_TakeUpDataTransfer document listing objects
 * that were locked. One instance can be parked in the context under a fixed parameter name, so
 * every step sharing that context adds to the same totals, and it can be removed when the run
 * ends.
 */
package com.vellelia.erp.pm.datatransfer;

import com.vellelia.erp.billentity.EPM_TerminationTechObjects;
import com.vellelia.erp.billentity.PM_TakeUpDataTransfer;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.LongAdder;

public class DataTransferResult {
	// 各类技术对象的变更计数器
	private final LongAdder refChangedCounter = new LongAdder();

	private final LongAdder funcChangedCounter = new LongAdder();

	private final LongAdder equipChangedCounter = new LongAdder();

	/**
	 * Holds the OIDs already seen; an OID stays here even when its form key matches none of the
	 * three counters.
	 */
	protected Set<Long> countedOids = new HashSet<>();

	/**
	 * 按单据类型对变更的技术对象计数，同一 OID 只计一次
	 *
	 * @param entity 变更的单据
	 * @throws Throwable
	 */
	protected void countChangedEntity(AbstractBillEntity entity) throws Throwable {
		// A second or later call for the same OID changes nothing, so an equipment touched by
		// several steps is counted once.
		if (countedOids.contains(entity.getOID())) {
			return;
		}
		countedOids.add(entity.getOID());
		// Form keys other than these three are recorded as seen but increment no counter.
		String formKey = IDLookup.getSourceKey(entity.document.getMetaForm());
		if (formKey.equals("PM_Equipment")) {
			equipChangedCounter.increment();
		} else if (formKey.equals("PM_FunctionalLocation")) {
			funcChangedCounter.increment();
		} else if (formKey.equals("PM_ReferenceLocation")) {
			refChangedCounter.increment();
		}
	}

	/**
	 * Returns the instance already stored in the context, or creates and stores one on the first
	 * call, so two callers on one context get the same object.
	 */
	public static DataTransferResult getInstanceByPara(RichDocumentContext context) {
		Object obj = context.getPara("_TransferDataResult_PM");
		if (!StringUtil.isBlankOrNull(obj)) {
			return (DataTransferResult) obj;
		}
		DataTransferResult tempResult = new DataTransferResult();
		context.setPara("_TransferDataResult_PM", tempResult);
		return tempResult;
	}
	
	public static void removeInstanceByPara(RichDocumentContext context) {
		context.removePara("_TransferDataResult_PM");
	}

	public boolean isOnlyCollectData() {
		return onlyCollectData;
	}

	public void setOnlyCollectData(boolean onlyCollectData) {
		this.onlyCollectData = onlyCollectData;
	}

	/**
	 * Defaults to false; only the accessors above read or write it here.
	 */
	protected boolean onlyCollectData = false;
	protected PM_TakeUpDataTransfer beLockedObject;

	/**
	 * Creates the document on the first call from this entity's context, then adds one row per
	 * call with no duplicate check; an equipment gets the item key PM_Equipment__Dic.
	 */
	public void addBeLockedObject(AbstractBillEntity entity) throws Throwable {
		if (beLockedObject == null) {
			beLockedObject = PM_TakeUpDataTransfer
					.parseDocument(MidContextTool.newDocument(entity.document.getContext(), "PM_TakeUpDataTransfer"));
		}
		EPM_TerminationTechObjects terminationTechObject = beLockedObject.newEPM_TerminationTechObjects();
		terminationTechObject.setDynTechObjectID(entity.getOID());
		terminationTechObject.setDynTechObjectIDItemKey(IDLookup.getSourceKey(entity.document.getMetaForm()) + "__Dic");
	}

	public PM_TakeUpDataTransfer getBeLockedObject() {
		return beLockedObject;
	}

	public int getRefChangedNum() {
		return refChangedCounter.intValue();
	}

	public int getFuncChangedNum() {
		return funcChangedCounter.intValue();
	}

	public int getEquipChangedNum() {
		return equipChangedCounter.intValue();
	}

}
