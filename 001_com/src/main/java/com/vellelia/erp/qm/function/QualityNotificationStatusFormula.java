/*
 * Reads and maintains the selection flags on system-status rows of a quality notification at three
 * levels: the notification header, each item and each task. Item and task rows are tied to their
 * owner by POID. The process methods create missing rows from an object type's status list: QM1
 * for the header, QM2 for items and tasks. The setSelect methods mark one code selected and then
 * clear every status that the object type's cover table lists under it. The is methods report a
 * single row's flag, and the header process derives ATCO or OSTS from whether each item and task
 * has TSCO selected. Rows must exist before set or reset runs, because those methods read element
 * 0 of the filtered list.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeCoverStatus;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EGS_SystemStatus;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_SysStatus;
import com.vellelia.erp.billentity.EQM_QualNotif_Tasks_SysStatus;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.QM_QualityNotification;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * All lookups go through the inherited _context, which is used both to parse the notification
 * being edited and to load object types and system statuses.
 */
public class QualityNotificationStatusFormula extends EntityContextAction {
	public QualityNotificationStatusFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Each call parses the notification from the context again and passes it to the typed
	 * overload; the header checks below follow the same pattern.
	 */
	public boolean isOSNO() throws Throwable {
		return this.isOSNO(QM_QualityNotification.parseEntity(this._context));
	}

	/**
	 * Checks the header row whose code is OSNO. It is true only under the rule in isSelect.
	 */
	public boolean isOSNO(QM_QualityNotification qualityNotification) throws Throwable {
		return this.isSelect(qualityNotification, "OSNO");
	}

	public boolean isNOPO() throws Throwable {
		return this.isNOPO(QM_QualityNotification.parseEntity(this._context));
	}

	public boolean isNOPO(QM_QualityNotification qualityNotification) throws Throwable {
		return this.isSelect(qualityNotification, "NOPO");
	}

	public boolean isNOPR() throws Throwable {
		return this.isNOPR(QM_QualityNotification.parseEntity(this._context));
	}

	public boolean isNOPR(QM_QualityNotification qualityNotification) throws Throwable {
		return this.isSelect(qualityNotification, "NOPR");
	}

	public boolean isOSTS() throws Throwable {
		return this.isOSTS(QM_QualityNotification.parseEntity(this._context));
	}

	public boolean isOSTS(QM_QualityNotification qualityNotification) throws Throwable {
		return this.isSelect(qualityNotification, "OSTS");
	}

	public boolean isATCO() throws Throwable {
		return this.isATCO(QM_QualityNotification.parseEntity(this._context));
	}

	public boolean isATCO(QM_QualityNotification qualityNotification) throws Throwable {
		return this.isSelect(qualityNotification, "ATCO");
	}
    @FunctionSetValue
	public boolean isNOCO() throws Throwable {
		return this.isNOCO(QM_QualityNotification.parseEntity(this._context));
	}

	public boolean isNOCO(QM_QualityNotification qualityNotification) throws Throwable {
		return this.isSelect(qualityNotification, "NOCO");
	}

	/**
	 * For an oid of zero or below this returns false before any parsing or lookup. The Long is
	 * unboxed in this comparison, so the caller must pass a non-null value.
	 */
	public boolean isTSOSItemTask(Long oid) throws Throwable {
		if (oid <= 0)
			return false;
		return this.isTSOSItemTask(QM_QualityNotification.parseEntity(this._context), oid);
	}

	/**
	 * Looks only at item status rows whose POID equals oid, so the TSOS flag of one item never
	 * affects another.
	 */
	public boolean isTSOSItemTask(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		return this.isSelectItemTask(qualityNotification, "TSOS", oid);
	}

	public boolean isTSRLItemTask(Long oid) throws Throwable {
		if (oid <= 0)
			return false;
		return this.isTSRLItemTask(QM_QualityNotification.parseEntity(this._context), oid);
	}

	public boolean isTSRLItemTask(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		return this.isSelectItemTask(qualityNotification, "TSRL", oid);
	}
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public boolean isTSCOItemTask(Long oid) throws Throwable {
		if (oid <= 0)
			return false;
		return this.isTSCOItemTask(QM_QualityNotification.parseEntity(this._context), oid);
	}

	public boolean isTSCOItemTask(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		return this.isSelectItemTask(qualityNotification, "TSCO", oid);
	}

	public boolean isTSSCItemTask(Long oid) throws Throwable {
		if (oid <= 0)
			return false;
		return this.isTSSCItemTask(QM_QualityNotification.parseEntity(this._context), oid);
	}

	public boolean isTSSCItemTask(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		return this.isSelectItemTask(qualityNotification, "TSSC", oid);
	}

	/**
	 * The task variants below mirror the item ones but query the task status rows.
	 */
	public boolean isTSOSTask(Long oid) throws Throwable {
		if (oid <= 0)
			return false;
		return this.isTSOSTask(QM_QualityNotification.parseEntity(this._context), oid);
	}

	public boolean isTSOSTask(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		return this.isSelectTask(qualityNotification, "TSOS", oid);
	}

	public boolean isTSRLTask(Long oid) throws Throwable {
		if (oid <= 0)
			return false;
		return this.isTSRLTask(QM_QualityNotification.parseEntity(this._context), oid);
	}

	public boolean isTSRLTask(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		return this.isSelectTask(qualityNotification, "TSRL", oid);
	}
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public boolean isTSCOTask(Long oid) throws Throwable {
		if (oid <= 0)
			return false;
		return this.isTSCOTask(QM_QualityNotification.parseEntity(this._context), oid);
	}

	/**
	 * TSCO on a task is read by the header process in the same way as on an item.
	 */
	public boolean isTSCOTask(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		return this.isSelectTask(qualityNotification, "TSCO", oid);
	}

	public boolean isTSSCTask(Long oid) throws Throwable {
		if (oid <= 0)
			return false;
		return this.isTSSCTask(QM_QualityNotification.parseEntity(this._context), oid);
	}

	public boolean isTSSCTask(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		return this.isSelectTask(qualityNotification, "TSSC", oid);
	}

	/**
	 * Filters the header rows by SystemStatusCode. It returns true only when exactly one row
	 * matches and its IsStatusSelect is 1. No match, for example before the rows are seeded, gives
	 * false. Two rows with the same code also give false, even if both are selected.
	 */
	public boolean isSelect(QM_QualityNotification qualityNotification, String code) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BillList = EntityUtil.filter(
				qualityNotification.egs_objectSystemStatus4Bills(), "SystemStatusCode", code);
		if (objectSystemStatus4BillList.size() == 1) {
			return objectSystemStatus4BillList.get(0).getIsStatusSelect() == 1;
		}
		return false;
	}

	/**
	 * Works like isSelect, but the filter needs both the code and POID = oid, so rows of other
	 * items never count toward the one-row rule.
	 */
	public boolean isSelectItemTask(QM_QualityNotification qualityNotification, String code, Long oid) throws Throwable {
		List<EQM_QualNotif_Items_SysStatus> objectSystemStatus4BillList = EntityUtil
				.filter(qualityNotification.eqm_qualNotif_Items_SysStatuss(), EntityUtil.toMap(
						new Object[]{"SystemStatusCode", code, "POID", oid}));
		if (objectSystemStatus4BillList.size() == 1) {
			return objectSystemStatus4BillList.get(0).getIsStatusSelect() == 1;
		}
		return false;
	}

	/**
	 * This is the task-row form of the same one-match rule.
	 */
	public boolean isSelectTask(QM_QualityNotification qualityNotification, String code, Long oid)
			throws Throwable {
		List<EQM_QualNotif_Tasks_SysStatus> objectSystemStatus4BillList = EntityUtil
				.filter(qualityNotification.eqm_qualNotif_Tasks_SysStatuss(),	EntityUtil.toMap(
						new Object[]{"SystemStatusCode", code, "POID", oid}));
		if (objectSystemStatus4BillList.size() == 1) {
			return objectSystemStatus4BillList.get(0).getIsStatusSelect() == 1;
		}
		return false;
	}

	/**
	 * Selects the first header row with the code. It then finds the QM1 status entry for that
	 * row's SystemStatusID, takes its cover entries (POID = that entry's OID) and clears each
	 * covered code. Example: if the entry for ATCO lists OSTS as covered, the call leaves ATCO=1
	 * and OSTS=0. With no matching row it returns without changes.
	 */
	public void setSelect(QM_QualityNotification qualityNotification, String code) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BillList = EntityUtil.filter(
				qualityNotification.egs_objectSystemStatus4Bills(), "SystemStatusCode", code);
		if (objectSystemStatus4BillList.size() <= 0)
			return;
		objectSystemStatus4BillList.get(0).setIsStatusSelect(1);
		ObjectType objectType = ObjectType.loader(this._context).loadByCode("QM1");
		Long systemStatusID = objectSystemStatus4BillList.get(0).getSystemStatusID();
		// This requires at least one QM1 status entry with that SystemStatusID, because get(0) on
		// the next line throws on an empty list.
		List<EGS_ObjectTypeStatus> firstLevelOTStatusList = objectType.egs_objectTypeStatuss(
				"SystemStatusID", systemStatusID);
		List<EGS_ObjectTypeCoverStatus> firstLevelOTCoverStatusList = objectType.egs_objectTypeCoverStatuss(
                "POID", firstLevelOTStatusList.get(0).getOID());
		// When the status has no cover entries, only its own flag changes and no other status is
		// cleared.
		if (null == firstLevelOTCoverStatusList || firstLevelOTCoverStatusList.size() == 0)
			return;
		// Deselect every status covered by the newly selected one
		for (EGS_ObjectTypeCoverStatus firstLevelOTCoverStatus : firstLevelOTCoverStatusList) {
			Long firstLevelCoverSystemStatusID = firstLevelOTCoverStatus.getCoverSystemStatusID();
			// The cover entry stores an ID, so each one is loaded to get the code that the bill
			// rows are filtered by.
			String firstLevelCoverSystemStatusCode = EGS_SystemStatus.load(this._context,
					firstLevelCoverSystemStatusID).getCode();
			this.resetSelect(qualityNotification, firstLevelCoverSystemStatusCode);
		}
	}

	/**
	 * Clears the flag on the first header row with the code. It has no empty check, so the row
	 * must exist or get(0) throws. Any further duplicate rows keep their flag.
	 */
	private void resetSelect(QM_QualityNotification qualityNotification, String code) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BillList = EntityUtil.filter(
				qualityNotification.egs_objectSystemStatus4Bills(), "SystemStatusCode", code);
		objectSystemStatus4BillList.get(0).setIsStatusSelect(0);
	}

	/**
	 * This is the item form of setSelect, using QM2 and rows with POID = oid. Unlike setSelect it
	 * does not check for an empty match, so the item's rows must exist first;
	 * qualityNotificationItemTaskSystemStatusProcess creates them. An oid of zero or below makes
	 * it a no-op.
	 */
	public void setSelectItemTask(QM_QualityNotification qualityNotification, String code, Long oid)
			throws Throwable {
		if (oid <= 0)
			return;
		List<EQM_QualNotif_Items_SysStatus> objectSystemStatus4BillList = EntityUtil
				.filter(qualityNotification.eqm_qualNotif_Items_SysStatuss(), EntityUtil.toMap(
						new Object[]{"SystemStatusCode", code, "POID", oid}));
		objectSystemStatus4BillList.get(0).setIsStatusSelect(1);
		ObjectType objectType = ObjectType.loader(this._context).loadByCode("QM2");
		Long systemStatusID = objectSystemStatus4BillList.get(0).getSystemStatusID();
		List<EGS_ObjectTypeStatus> firstLevelOTStatusList = objectType.egs_objectTypeStatuss(
				"SystemStatusID", systemStatusID);
		List<EGS_ObjectTypeCoverStatus> firstLevelOTCoverStatusList = objectType.egs_objectTypeCoverStatuss(
                "POID", firstLevelOTStatusList.get(0).getOID());
		if (null == firstLevelOTCoverStatusList || firstLevelOTCoverStatusList.size() == 0)
			return;
		// Deselect every status covered by the newly selected one
		for (EGS_ObjectTypeCoverStatus firstLevelOTCoverStatus : firstLevelOTCoverStatusList) {
			Long firstLevelCoverSystemStatusID = firstLevelOTCoverStatus.getCoverSystemStatusID();
			String firstLevelCoverSystemStatusCode = EGS_SystemStatus.load(this._context,
					firstLevelCoverSystemStatusID).getCode();
			// Clearing passes the same oid, so covered statuses are reset only on this item and
			// never on its siblings.
			this.resetSelectItemTask(qualityNotification, firstLevelCoverSystemStatusCode, oid);
		}
	}

	private void resetSelectItemTask(QM_QualityNotification qualityNotification, String code, Long oid)
			throws Throwable {
		List<EQM_QualNotif_Items_SysStatus> objectSystemStatus4BillList = EntityUtil
				.filter(qualityNotification.eqm_qualNotif_Items_SysStatuss(), EntityUtil.toMap(
						new Object[]{"SystemStatusCode", code, "POID", oid}));
		objectSystemStatus4BillList.get(0).setIsStatusSelect(0);
	}

	/**
	 * This is the task form, which also reads the QM2 configuration. The same rules apply: oid
	 * must be above zero, and the task's rows must already exist.
	 */
	public void setSelectTask(QM_QualityNotification qualityNotification, String code, Long oid) throws Throwable {
		if (oid <= 0)
			return;
		List<EQM_QualNotif_Tasks_SysStatus> objectSystemStatus4BillList = EntityUtil
				.filter(qualityNotification.eqm_qualNotif_Tasks_SysStatuss(), EntityUtil.toMap(
						new Object[]{"SystemStatusCode", code, "POID", oid}));
		objectSystemStatus4BillList.get(0).setIsStatusSelect(1);
		ObjectType objectType = ObjectType.loader(this._context).loadByCode("QM2");
		Long systemStatusID = objectSystemStatus4BillList.get(0).getSystemStatusID();
		List<EGS_ObjectTypeStatus> firstLevelOTStatusList = objectType.egs_objectTypeStatuss(
				"SystemStatusID", systemStatusID);
		List<EGS_ObjectTypeCoverStatus> firstLevelOTCoverStatusList = objectType.egs_objectTypeCoverStatuss(
                "POID", firstLevelOTStatusList.get(0).getOID());
		if (null == firstLevelOTCoverStatusList || firstLevelOTCoverStatusList.size() == 0)
			return;
		// Deselect every status covered by the newly selected one
		for (EGS_ObjectTypeCoverStatus firstLevelOTCoverStatus : firstLevelOTCoverStatusList) {
			Long firstLevelCoverSystemStatusID = firstLevelOTCoverStatus.getCoverSystemStatusID();
			String firstLevelCoverSystemStatusCode = EGS_SystemStatus.load(this._context,
					firstLevelCoverSystemStatusID).getCode();
			// Covered statuses are cleared only among this task's rows, because the filter matches
			// both code and POID.
			this.resetSelectTask(qualityNotification, firstLevelCoverSystemStatusCode, oid);
		}
	}

	private void resetSelectTask(QM_QualityNotification qualityNotification, String code, Long oid) throws Throwable {
		List<EQM_QualNotif_Tasks_SysStatus> objectSystemStatus4BillList = EntityUtil
				.filter(qualityNotification.eqm_qualNotif_Tasks_SysStatuss(),EntityUtil.toMap(
						new Object[]{"SystemStatusCode", code, "POID", oid}));
		objectSystemStatus4BillList.get(0).setIsStatusSelect(0);
	}

	public void qualityNotificationSystemStatusProcess() throws Throwable {
		this.qualityNotificationSystemStatusProcess(QM_QualityNotification.parseEntity(this._context));
	}

	/**
	 * On the first call the header has no rows, so one row is created for each QM1 status entry,
	 * copying its ID, code, caption and IsShow. IsStatusSelect is not set here, so it keeps the
	 * new row's default. Later calls skip the seeding and only recompute ATCO or OSTS.
	 */
	public void qualityNotificationSystemStatusProcess(QM_QualityNotification qualityNotification) throws Throwable {
		if (qualityNotification.egs_objectSystemStatus4Bills().size() == 0) {
			ObjectType objectType = ObjectType.loader(this._context).loadByCode("QM1");
			List<EGS_ObjectTypeStatus> otStatusList = objectType.egs_objectTypeStatuss();
			for (EGS_ObjectTypeStatus otStatus : otStatusList) {
				EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill = qualityNotification
						.newEGS_ObjectSystemStatus4Bill();
				Long systemStatusID = otStatus.getSystemStatusID();
				objectSystemStatus4Bill.setSystemStatusID(systemStatusID);
				objectSystemStatus4Bill
						.setSystemStatusCode(SystemStatus.load(this._context, systemStatusID).getCode());
				objectSystemStatus4Bill.setSystemStatusCaption(otStatus.getCaption());
				objectSystemStatus4Bill.setIsShow(otStatus.getIsShow());
			}
		}
		// Both flags start true, so any check loop that runs no iterations counts as every row
		// being complete.
		boolean isTSCOForAllItems = true;
		boolean isTSCOForAllTasks = true;
		List<EQM_QualNotif_Items_SysStatus> itemStatusList = qualityNotification
				.eqm_qualNotif_Items_SysStatuss();
		List<EQM_QualNotif_Tasks_SysStatus> taskStatusList = qualityNotification
				.eqm_qualNotif_Tasks_SysStatuss();
		// When there are neither items nor tasks, both summary statuses are cleared. resetSelect
		// needs the OSTS and ATCO rows to exist, which the QM1 seeding above supplies only if its
		// status list includes them.
		if (itemStatusList.size() == 0 && taskStatusList.size() == 0) {
			this.resetSelect(qualityNotification, "OSTS");
			this.resetSelect(qualityNotification, "ATCO");
		} else if (itemStatusList.size() > 0 && taskStatusList.size() == 0) {
			// The loop runs once per item status row, not once per item. An item with several rows
			// is checked several times, which gives the same result because the check depends only
			// on POID.
			for (EQM_QualNotif_Items_SysStatus itemStatus : itemStatusList) {
				boolean isTSCOFlag = this
						.isTSCOItemTask(qualityNotification, itemStatus.getPOID());
				if (!isTSCOFlag)
					isTSCOForAllItems = false;
			}
			// Example: item A has TSCO=1 and item B has TSCO=0, so the flag becomes false and OSTS
			// is selected. setSelect never clears ATCO itself; ATCO is cleared only if the cover
			// table lists it under OSTS.
			if (isTSCOForAllItems)
				this.setSelect(qualityNotification, "ATCO");
			else
				this.setSelect(qualityNotification, "OSTS");
		} else if (itemStatusList.size() == 0 && taskStatusList.size() > 0) {
			// With only tasks, the same rule is applied using the task TSCO flags.
			for (EQM_QualNotif_Tasks_SysStatus taskStatus : taskStatusList) {
				boolean isTSCOFlag = this.isTSCOTask(qualityNotification, taskStatus.getPOID());
				if (!isTSCOFlag)
					isTSCOForAllTasks = false;
			}
			if (isTSCOForAllTasks)
				this.setSelect(qualityNotification, "ATCO");
			else
				this.setSelect(qualityNotification, "OSTS");
		} else {
			// With both items and tasks, ATCO is chosen only when every item and every task has
			// TSCO selected. A single open one on either side selects OSTS.
			for (EQM_QualNotif_Items_SysStatus itemStatus : itemStatusList) {
				boolean isTSCOFlag = this
						.isTSCOItemTask(qualityNotification, itemStatus.getPOID());
				if (!isTSCOFlag)
					isTSCOForAllItems = false;
			}
			for (EQM_QualNotif_Tasks_SysStatus taskStatus : taskStatusList) {
				boolean isTSCOFlag = this.isTSCOTask(qualityNotification, taskStatus.getPOID());
				if (!isTSCOFlag)
					isTSCOForAllTasks = false;
			}
			if (isTSCOForAllItems && isTSCOForAllTasks)
				this.setSelect(qualityNotification, "ATCO");
			else
				this.setSelect(qualityNotification, "OSTS");
		}
	}

	public void qualityNotificationItemTaskSystemStatusProcess(Long oid) throws Throwable {
		this.qualityNotificationItemTaskSystemStatusProcess(QM_QualityNotification.parseEntity(this._context),
				oid);
	}

	/**
	 * Creates the QM2 status rows for item oid once, each with POID = oid. If any row already
	 * exists for that POID, nothing is added, so calling it again is harmless. An oid of zero or
	 * below returns before any lookup.
	 */
	public void qualityNotificationItemTaskSystemStatusProcess(QM_QualityNotification qualityNotification,
			Long oid) throws Throwable {
		if (oid <= 0)
			return;
		List<EQM_QualNotif_Items_SysStatus> itemStatusList = qualityNotification
				.eqm_qualNotif_Items_SysStatuss("POID", oid);
		if (itemStatusList.size() == 0) {
			ObjectType objectType = ObjectType.loader(this._context).loadByCode("QM2");
			List<EGS_ObjectTypeStatus> otStatusList = objectType.egs_objectTypeStatuss();
			for (EGS_ObjectTypeStatus otStatus : otStatusList) {
				EQM_QualNotif_Items_SysStatus objectSystemStatus4Bill = qualityNotification
						.newEQM_QualNotif_Items_SysStatus();
				Long systemStatusID = otStatus.getSystemStatusID();
				objectSystemStatus4Bill.setPOID(oid);
				objectSystemStatus4Bill.setSystemStatusID(systemStatusID);
				objectSystemStatus4Bill
						.setSystemStatusCode(SystemStatus.load(this._context, systemStatusID).getCode());
				objectSystemStatus4Bill.setSystemStatusCaption(otStatus.getCaption());
				objectSystemStatus4Bill.setIsShow(otStatus.getIsShow());
			}
		}
	}

	public void qualityNotificationTaskSystemStatusProcess(Long oid) throws Throwable {
		this.qualityNotificationTaskSystemStatusProcess(QM_QualityNotification.parseEntity(this._context), oid);
	}

	/**
	 * This is the task counterpart. It seeds QM2 rows for task oid only when that task has none
	 * yet.
	 */
	public void qualityNotificationTaskSystemStatusProcess(QM_QualityNotification qualityNotification, Long oid)
			throws Throwable {
		if (oid <= 0)
			return;
		List<EQM_QualNotif_Tasks_SysStatus> taskStatusList = qualityNotification.eqm_qualNotif_Tasks_SysStatuss(
				"POID", oid);
		if (taskStatusList.size() == 0) {
			ObjectType objectType = ObjectType.loader(this._context).loadByCode("QM2");
			List<EGS_ObjectTypeStatus> otStatusList = objectType.egs_objectTypeStatuss();
			for (EGS_ObjectTypeStatus otStatus : otStatusList) {
				EQM_QualNotif_Tasks_SysStatus objectSystemStatus4Bill = qualityNotification
						.newEQM_QualNotif_Tasks_SysStatus();
				Long systemStatusID = otStatus.getSystemStatusID();
				objectSystemStatus4Bill.setPOID(oid);
				objectSystemStatus4Bill.setSystemStatusID(systemStatusID);
				objectSystemStatus4Bill
						.setSystemStatusCode(SystemStatus.load(this._context, systemStatusID).getCode());
				objectSystemStatus4Bill.setSystemStatusCaption(otStatus.getCaption());
				objectSystemStatus4Bill.setIsShow(otStatus.getIsShow());
			}
		}
	}

	/**
	 * Parses the notification from the context and writes the joined header captions into its
	 * SystemStatus field.
	 */
	public void setSystemStatusText() throws Throwable {
		QM_QualityNotification qualityNotification = QM_QualityNotification.parseEntity(this._context);
		qualityNotification.setSystemStatus(this.getSystemStatusText(qualityNotification));
	}

	/**
	 * Keeps only the selected header rows and sorts them by code in ascending string order. It
	 * then appends each caption followed by one space, so the result ends with a space. It is
	 * empty when nothing is selected. Example: if NOPR and OSNO are selected, the text is NOPR's
	 * caption, a space, OSNO's caption and a space, in that order.
	 */
	public String getSystemStatusText(QM_QualityNotification qualityNotification) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BillList = EntityUtil.filter(
				qualityNotification.egs_objectSystemStatus4Bills(), "IsStatusSelect", 1);
		Collections.sort(objectSystemStatus4BillList, new Comparator<EGS_ObjectSystemStatus4Bill>() {
			@Override
			public int compare(EGS_ObjectSystemStatus4Bill pGA1, EGS_ObjectSystemStatus4Bill pGA2) {
				return compareByCode(pGA1, pGA2);
			}

			public int compareByCode(EGS_ObjectSystemStatus4Bill pGA1, EGS_ObjectSystemStatus4Bill pGA2) {
				// Reading the code can throw a checked Throwable, which compare cannot declare. If
				// that happens the stack trace is printed and -1 is returned, so that pair is
				// ordered as first-before-second.
				try {
					return pGA1.getSystemStatusCode().compareTo(pGA2.getSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return -1;
			}
		});
		String status = "";
		// The order of the text follows the sort above, not the order in which the rows were
		// stored.
		for (EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill : objectSystemStatus4BillList) {

			if (objectSystemStatus4Bill.getIsStatusSelect() == 0)
				continue;
			status = status + objectSystemStatus4Bill.getSystemStatusCaption() + " ";
		}
		return status;
	}

	/**
	 * Unlike the is overloads, this parses the notification before the oid test. It returns "" for
	 * an oid of zero or below.
	 */
	public String getItemTaskStatusText(Long oid) throws Throwable {
		QM_QualityNotification qualityNotification = QM_QualityNotification.parseEntity(this._context);
		if (oid <= 0)
			return "";
		return this.getItemTaskStatusText(qualityNotification, oid);
	}

	/**
	 * The filter matches both the selected flag and POID = oid, so the text covers only this
	 * item's selected statuses. The result is sorted by code and ends with a trailing space.
	 */
	public String getItemTaskStatusText(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		if (oid <= 0)
			return "";
		List<EQM_QualNotif_Items_SysStatus> objectSystemStatus4BillList = EntityUtil
				.filter(qualityNotification.eqm_qualNotif_Items_SysStatuss(), EntityUtil.toMap(
						new Object[]{"IsStatusSelect", 1, "POID", oid}));
		Collections.sort(objectSystemStatus4BillList, new Comparator<EQM_QualNotif_Items_SysStatus>() {
			@Override
			public int compare(EQM_QualNotif_Items_SysStatus pGA1, EQM_QualNotif_Items_SysStatus pGA2) {
				return compareItemByCode(pGA1, pGA2);
			}

			public int compareItemByCode(EQM_QualNotif_Items_SysStatus pGA1, EQM_QualNotif_Items_SysStatus pGA2) {
				try {
					// This uses the same fallback as the header comparator: an exception is
					// printed and the pair is treated as less-than.
					return pGA1.getSystemStatusCode().compareTo(pGA2.getSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return -1;
			}
		});
		String status = "";
		for (EQM_QualNotif_Items_SysStatus objectSystemStatus4Bill : objectSystemStatus4BillList) {

			if (objectSystemStatus4Bill.getIsStatusSelect() == 0)
				continue;
			status = status + objectSystemStatus4Bill.getSystemStatusCaption() + " ";
		}
		return status;
	}

	/**
	 * The task text getter also parses first and then returns "" for an oid of zero or below, as
	 * the item getter does.
	 */
	public String getTaskStatusText(Long oid) throws Throwable {
		QM_QualityNotification qualityNotification = QM_QualityNotification.parseEntity(this._context);
		if (oid <= 0)
			return "";
		return this.getTaskStatusText(qualityNotification, oid);
	}

	/**
	 * This builds the task text from task rows with POID = oid and the selected flag set, in the
	 * same format as the item text.
	 */
	public String getTaskStatusText(QM_QualityNotification qualityNotification, Long oid) throws Throwable {
		if (oid <= 0)
			return "";
		List<EQM_QualNotif_Tasks_SysStatus> objectSystemStatus4BillList = EntityUtil
				.filter(qualityNotification.eqm_qualNotif_Tasks_SysStatuss(),	EntityUtil.toMap(
						new Object[]{"IsStatusSelect", 1, "POID", oid}));
		Collections.sort(objectSystemStatus4BillList, new Comparator<EQM_QualNotif_Tasks_SysStatus>() {
			@Override
			public int compare(EQM_QualNotif_Tasks_SysStatus pGA1, EQM_QualNotif_Tasks_SysStatus pGA2) {
				return compareTaskByCode(pGA1, pGA2);
			}

			public int compareTaskByCode(EQM_QualNotif_Tasks_SysStatus pGA1, EQM_QualNotif_Tasks_SysStatus pGA2) {
				try {
					// The code read can throw, so on failure it prints the stack trace and returns
					// -1, leaving the sort order of that pair to the fallback.
					return pGA1.getSystemStatusCode().compareTo(pGA2.getSystemStatusCode());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return -1;
			}
		});
		String status = "";
		for (EQM_QualNotif_Tasks_SysStatus objectSystemStatus4Bill : objectSystemStatus4BillList) {

			if (objectSystemStatus4Bill.getIsStatusSelect() == 0)
				continue;
			status = status + objectSystemStatus4Bill.getSystemStatusCaption() + " ";
		}
		return status;
	}
}
