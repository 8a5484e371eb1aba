/*
 * Tracks which system statuses an inspection lot has selected, advances them automatically, and
 * builds the lot's status text. Each status lives in a row of the lot's status collection, and is
 * read, set or cleared through its status code. The processing method first creates those rows
 * from object type "QL1" when the lot has none. It then reads the material's inspection setup and
 * selects statuses in a fixed order, ending with the release check. The status text is built from
 * status levels derived from the same object type's cover rows, so that a selected status hides
 * the selected statuses it covers.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeCoverStatus;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The no-argument variants each parse the inspection lot from the shared document context. The
 * overloads act on a lot passed in, so callers that already hold an entity avoid parsing it again.
 */
public class InspectionLotStatusFormula extends EntityContextAction {
	public InspectionLotStatusFormula(RichDocumentContext context) {
		super(context);
	}

	public boolean isBREQ() throws Throwable {
		return this.isBREQ(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isBREQ(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "BREQ");
	}

	public boolean isBASG() throws Throwable {
		return this.isBASG(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isBASG(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "BASG");
	}

	public boolean isCRTD() throws Throwable {
		return this.isCRTD(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isCRTD(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "CRTD");
	}

	public boolean isREL() throws Throwable {
		return this.isREL(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isREL(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "REL");
	}

	public boolean isUD() throws Throwable {
		return this.isUD(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isUD(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "UD");
	}

	public boolean isLTCA() throws Throwable {
		return this.isLTCA(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isLTCA(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "LTCA");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isPREQ() throws Throwable {
		return this.isPREQ(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isPREQ(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "PREQ");
	}

	public boolean isPASG() throws Throwable {
		return this.isPASG(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isPASG(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "PASG");
	}

	public boolean isSPRQ() throws Throwable {
		return this.isSPRQ(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isSPRQ(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "SPRQ");
	}

	public boolean isSPST() throws Throwable {
		return this.isSPST(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isSPST(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "SPST");
	}

	public boolean isSPCO() throws Throwable {
		return this.isSPCO(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isSPCO(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "SPCO");
	}

	public boolean isCALC() throws Throwable {
		return this.isSelect(QM_InspectionLot.parseEntity(this._context), "CALC");
	}

	public boolean isCALC(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "CALC");
	}

	public boolean isRREC() throws Throwable {
		return this.isRREC(QM_InspectionLot.parseEntity(this._context));
	}

	public boolean isRREC(QM_InspectionLot inspectionLot) throws Throwable {
		return this.isSelect(inspectionLot, "RREC");
	}

	public void setSelect(QM_InspectionLot inspectionLot, String systemStatusCode) throws Throwable {
		// Takes the first row with the code and marks it selected by its OID on the lot; if no row
		// carries the code, get(0) fails on the empty list.
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BillList = EntityUtil.filter(inspectionLot.egs_objectSystemStatus4Bills(),
				"SystemStatusCode", systemStatusCode);
		EGS_ObjectSystemStatus4Bill systemStatus = objectSystemStatus4BillList.get(0);
		inspectionLot.setIsStatusSelect(systemStatus.getOID(), 1);
	}

	public void cancelSelect(QM_InspectionLot inspectionLot, String systemStatusCode) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BillList = EntityUtil.filter(inspectionLot.egs_objectSystemStatus4Bills(),
				"SystemStatusCode", systemStatusCode);
		EGS_ObjectSystemStatus4Bill systemStatus = objectSystemStatus4BillList.get(0);
		inspectionLot.setIsStatusSelect(systemStatus.getOID(), 0);
	}

	/**
	 * True only when exactly one row has the code and that row is selected; no row, or duplicate
	 * rows for the code, yield false.
	 */
	public boolean isSelect(QM_InspectionLot inspectionLot, String systemStatusCode) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> objectSystemStatus4BillList = EntityUtil.filter(inspectionLot.egs_objectSystemStatus4Bills(),
				"SystemStatusCode", systemStatusCode);
		if (objectSystemStatus4BillList.size() == 1
				&& objectSystemStatus4BillList.get(0).getIsStatusSelect() == 1) {
			return true;
		}
		return false;
	}

	@FunctionSetValue
	public void inspectionLotSystemStatusProcess() throws Throwable {
		this.inspectionLotSystemStatusProcess(QM_InspectionLot.parseEntity(this._context));
	}

	/**
	 * Derives the lot's statuses from its data and the material's setup, then runs route
	 * assignment and sample calculation when they are due. Each status is set only when it is not
	 * already set, so repeated calls do not change a lot that is already up to date.
	 */
	public void inspectionLotSystemStatusProcess(QM_InspectionLot inspectionLot) throws Throwable {

		// 状态初始化：如果用代码生成的检验批在系统中插入的话，检验批状态并未初始化
		if (inspectionLot.egs_objectSystemStatus4Bills().size() == 0) {
			ObjectType objectType = ObjectType.loader(this._context).loadByCode("QL1");
			List<EGS_ObjectTypeStatus> objectTypeStatusList = objectType.egs_objectTypeStatuss();
			for (EGS_ObjectTypeStatus tmpTypeStatus : objectTypeStatusList) {
				// Each new row copies the type status's ID, its code loaded from SystemStatus, its
				// caption and its IsShow flag, so that later lookups by code can find it.
				EGS_ObjectSystemStatus4Bill systemStatus = inspectionLot.newEGS_ObjectSystemStatus4Bill();
				Long systemStatusID = tmpTypeStatus.getSystemStatusID();
				// 对应状态记录赋值
				systemStatus.setSystemStatusID(systemStatusID);
				systemStatus.setSystemStatusCode(SystemStatus.load(this._context, systemStatusID).getCode());
				systemStatus.setSystemStatusCaption(tmpTypeStatus.getCaption());
				systemStatus.setIsShow(tmpTypeStatus.getIsShow());
			}
		}

		Long plantID = inspectionLot.getPlantID();
		Long materialID = inspectionLot.getMaterialID();
		Long inspectionTypeID = inspectionLot.getInspectionTypeID();

		// 获取物料的质量管理 视图参数
		InspectionLotFormula inspectionLotFormula = new InspectionLotFormula(this._context);
		Object o_isInspectWithTaskList = inspectionLotFormula.getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsInspectWithTaskList");
		// Each setup property counts as on only when it converts to 1; any other value leaves the
		// feature off.
		boolean isInspectWithTaskList = TypeConvertor.toInteger(o_isInspectWithTaskList) == 1 ? true : false;

		Object o_isInspectWithMaterialSpec = inspectionLotFormula.getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsInspectWithMaterialSpec");
		boolean isInspectWithMaterialSpec = TypeConvertor.toInteger(o_isInspectWithMaterialSpec) == 1 ? true : false;

		// Lots with origin code "14" always inspect by task list and never by material spec,
		// whatever the material's setup says.
		if (inspectionLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("14")) {
			isInspectWithTaskList = true;
			isInspectWithMaterialSpec = false;
		}

		// CHCR is selected when the lot is inspected by either a task list or a material spec.
		if (isInspectWithTaskList || isInspectWithMaterialSpec) {
			if (!this.isSelect(inspectionLot, "CHCR")) {
				this.setSelect(inspectionLot, "CHCR");
			}
		}

		// 凭证过账
		BigDecimal postingQuantity = inspectionLot.getPostingQuantity();
		if (postingQuantity.compareTo(BigDecimal.ZERO) > 0) {
			if (!this.isSelect(inspectionLot, "SPRQ")) {
				this.setSelect(inspectionLot, "SPRQ");
			}
		}

		// The CRTD check works as a first-run marker, so PREQ is added only on the call that first
		// selects CRTD, and only when a task list or spec applies.
		if (!this.isCRTD(inspectionLot)) {
			this.setSelect(inspectionLot, "CRTD");
			if (isInspectWithTaskList || isInspectWithMaterialSpec) {
				if (!this.isSelect(inspectionLot, "PREQ")) {
					this.setSelect(inspectionLot, "PREQ");
				}
			}
		}

		// 自动分配检验规范
		Object o_isAutoSpecificationAssignment = inspectionLotFormula.getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "IsAutoSpecificationAssignment");
		boolean isAutoSpecificationAssignment = TypeConvertor.toInteger(o_isAutoSpecificationAssignment) == 1 ? true : false;
		// 来源为14时，强制自动分配并使用检验批的工艺路线
		Long routingID = 0L;
		if (inspectionLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("14")) {
			isAutoSpecificationAssignment = true;
			routingID = inspectionLot.getRoutingID();
		}
		// routingID stays 0 except for origin "14", where the lot's own routing is passed on to
		// route assignment.
		if (isAutoSpecificationAssignment) {
			if (this.isSelect(inspectionLot, "PREQ") && !this.isSelect(inspectionLot, "PASG")) {
				// On the QM_InspectionLot form the form-bound overload of assignRoute is used; any
				// other form passes the entity explicitly.
				if (getDocument().getMetaForm().getKey().equals("QM_InspectionLot")) {
					inspectionLotFormula.assignRoute(true, routingID);
				} else {
					inspectionLotFormula.assignRoute(inspectionLot, true, routingID);
				}
			}
		}

		// 计算样本量
		BigDecimal inspectQuantity = inspectionLot.getInspectionLotQuantity();

		Object o_isSampleCalculationManually = inspectionLotFormula.getMaterialInspectionSetupProp(plantID,
				materialID, inspectionTypeID, "IsSampleCalculationManually");
		// The property records manual calculation, so a value of 0 means the sample size is
		// calculated automatically.
		boolean isSampleCalculationAutomatically = TypeConvertor.toInteger(o_isSampleCalculationManually) == 0 ? true : false;

		// 来源为14时不自动计算样本量
		if (inspectionLot.getQM_InspectionLotOriginCode().equalsIgnoreCase("14")) {
			isSampleCalculationAutomatically = false;
		}

		// 检验数量>0
		if (isSampleCalculationAutomatically && !this.isSelect(inspectionLot, "CALC")
				&& inspectQuantity.compareTo(BigDecimal.ZERO) > 0) {
			inspectionLotFormula.calcSampleSize(true);
		}

		// 满足条件时下达检验批
		if (!this.isREL(inspectionLot) && (this.isSelect(inspectionLot, "PASG") || !this.isSelect(inspectionLot, "PREQ"))
				&& this.isSelect(inspectionLot, "CALC")) {
			// REL needs CALC, plus either PASG or no PREQ at all. This check runs last so it sees
			// the flags left by the route and sample steps above.
			this.setSelect(inspectionLot, "REL");
		}
	}

	public void setSystemStatusText() throws Throwable {
		QM_InspectionLot inspectionLot = QM_InspectionLot.parseEntity(this._context);
		inspectionLot.setSystemStatus(this.getSystemStatusText(inspectionLot));
	}

	/**
	 * Keeps only the selected rows, then goes through the status levels from highest to lowest so
	 * covering statuses remove the statuses they cover. The text is the captions of the remaining
	 * rows with IsShow set, each followed by a space; it is "" when none remain.
	 */
	public String getSystemStatusText(QM_InspectionLot inspectionLot) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> systemStatus4BillList = EntityUtil.filter(
				inspectionLot.egs_objectSystemStatus4Bills(), "IsStatusSelect", 1);
		List<QMSystemStatusLevel> systemStatusLevels = this.loadStatusLevels();
		// 排序，大的优先
		Collections.sort(systemStatusLevels, new Comparator() {
			public int compareLevels(QMSystemStatusLevel o1, QMSystemStatusLevel o2) {
				return o2.getLevel().compareTo(o1.getLevel());
			}

			@Override
			public int compare(Object o1, Object o2) {
				return this.compareLevels((QMSystemStatusLevel) o1, (QMSystemStatusLevel) o2);
			}
		});
		// 计算
		for (QMSystemStatusLevel systemStatusLevel : systemStatusLevels) {
			// A level of 0 means no cover row names this status as the coverer, so it has nothing
			// to remove.
			int tmpLevel = systemStatusLevel.getLevel();
			if (tmpLevel <= 0) {
				continue;
			}
			this.processStatusLevel(systemStatusLevels, systemStatus4BillList, systemStatusLevel, false);
		}
		String systemStatus = "";
		for (EGS_ObjectSystemStatus4Bill systemStatus4Bill : systemStatus4BillList) {
			if (systemStatus4Bill.getIsShow() == 0) {
				continue;
			}
			systemStatus += systemStatus4Bill.getSystemStatusCaption() + " ";
		}
		return systemStatus;
	}

	/**
	 * The current status must itself be among the remaining selected rows, or nothing is done.
	 * Each status it covers is then removed from the list if it is selected, and its own covered
	 * statuses are processed in turn. Example: A covers B and B covers C, all three selected.
	 * Processing A removes B, then C; a later pass for B finds B gone and returns.
	 */
	private void processStatusLevel(List<QMSystemStatusLevel> systemStatusLevels,
			List<EGS_ObjectSystemStatus4Bill> systemStatus4BillList, QMSystemStatusLevel systemStatusLevel,
			boolean ifRemove) throws Throwable {
		List<EGS_ObjectSystemStatus4Bill> systemStatus4BillList2 = EntityUtil.filter(systemStatus4BillList,
				"SystemStatusID", systemStatusLevel.getSystemStatusID2());
		if (systemStatus4BillList2.size() == 0) {
			return;
		}
		if (ifRemove) {
			systemStatus4BillList.remove(systemStatus4BillList2.get(0));
		}
		List<Long> coverSystemStatusIDs = systemStatusLevel.getCoverSystemStatusIDs();
		for (Long tmpCoverSystemStatusID : coverSystemStatusIDs) {
			QMSystemStatusLevel nextSystemStatusLevel = this.findStatusLevel(systemStatusLevels,
					tmpCoverSystemStatusID);
			this.processStatusLevel(systemStatusLevels, systemStatus4BillList, nextSystemStatusLevel, true);
		}
	}

	/**
	 * Builds one level entry per status of object type "QL1", listing the statuses it covers from
	 * cover rows whose POID is that status's OID. A second pass then raises levels so that each
	 * coverer ranks above whatever it covers.
	 */
	private List<QMSystemStatusLevel> loadStatusLevels() throws Throwable {
		List<QMSystemStatusLevel> systemStatusLevels = new ArrayList<QMSystemStatusLevel>();
		String objectTypeCode = "QL1";
		ObjectType objectType = ObjectType.loader(this._context).loadByCode(objectTypeCode);
		List<EGS_ObjectTypeStatus> objectTypeStatusList = objectType.egs_objectTypeStatuss();
		for (EGS_ObjectTypeStatus tmpObjectTypeStatus : objectTypeStatusList) {
			List<EGS_ObjectTypeCoverStatus> objectTypeCoverStatusList = objectType
					.egs_objectTypeCoverStatuss("POID", tmpObjectTypeStatus.getOID());
			Long tmpSystemStatusID = tmpObjectTypeStatus.getSystemStatusID();
			SystemStatus tmpSystemStatus = SystemStatus.load(this._context, tmpSystemStatusID);
			systemStatusLevels.add(new QMSystemStatusLevel(tmpSystemStatusID, tmpSystemStatus.getCode(), 
					tmpSystemStatus.getName(), objectTypeCoverStatusList));
		}
		// 所有的状态都计算一遍
		List<EGS_ObjectTypeCoverStatus> objectTypeCoverStatusList2 = objectType.egs_objectTypeCoverStatuss();
		// Each cover row adds 1 to its owning status and to every status that covers that owner,
		// repeated upward. Example: rows A→B and B→C give A=1 after the first row; the second
		// gives B=1 and A=2, so the sorted order is A, B, C.
		for (EGS_ObjectTypeCoverStatus tmpCoverStatus : objectTypeCoverStatusList2) {
			EGS_ObjectTypeStatus objectTypeStatus = objectType.egs_objectTypeStatus(tmpCoverStatus.getPOID());
			Long systemStatusID = objectTypeStatus.getSystemStatusID();
			QMSystemStatusLevel systemStatusLevel = this.findStatusLevel(systemStatusLevels, systemStatusID);
			systemStatusLevel.increaseLevel();
			this.accumulateCoverLevels(objectType, systemStatusLevels, systemStatusID);
		}
		return systemStatusLevels;
	}

	/**
	 * Adds one more level to each status that has a cover row covering the given status, repeating
	 * for that covering status recursively. A status listed as covering itself is skipped.
	 */
	private void accumulateCoverLevels(ObjectType objectType, List<QMSystemStatusLevel> systemStatusLevels,
			Long systemStatusID) throws Throwable {
		List<EGS_ObjectTypeCoverStatus> coverStatuses = objectType.egs_objectTypeCoverStatuss("CoverSystemStatusID",
				systemStatusID);
		// A status that no cover row names as covered ends the upward walk.
		if (coverStatuses == null || coverStatuses.size() == 0) {
			return;
		}
		for (EGS_ObjectTypeCoverStatus tmpTarget : coverStatuses) {
			Long coverSystemStatusID = objectType.egs_objectTypeStatus(tmpTarget.getPOID()).getSystemStatusID();
			if (coverSystemStatusID.equals(systemStatusID)) {
				continue;
			}
			QMSystemStatusLevel systemStatusLevel = this.findStatusLevel(systemStatusLevels, coverSystemStatusID);
			systemStatusLevel.increaseLevel();
			this.accumulateCoverLevels(objectType, systemStatusLevels, coverSystemStatusID);
		}
	}

	/**
	 * Finds the entry by comparing status IDs through the key-only constructor; an ID that has no
	 * entry makes indexOf return -1, and get(-1) throws.
	 */
	private QMSystemStatusLevel findStatusLevel(List<QMSystemStatusLevel> systemStatusLevels, 
			Long systemStatusID) throws Throwable {
		QMSystemStatusLevel temp = new QMSystemStatusLevel(systemStatusID);
		QMSystemStatusLevel systemStatusLevel = systemStatusLevels.get(systemStatusLevels.indexOf(temp));
		return systemStatusLevel;
	}

	/**
	 * IDs of 0 or below mean no lot and yield an empty text without loading anything.
	 */
	public String getSystemStatusText(Long inspectionLotID) throws Throwable {
		if (inspectionLotID <= 0) {
			return "";
		}
		return this.getSystemStatusText(QM_InspectionLot.load(this._context, inspectionLotID));
	}

	/**
	 * One status of object type "QL1" with the statuses it covers and a level counted up from
	 * cover rows; the entries are compared only by status ID.
	 */
	private class QMSystemStatusLevel {
		QMSystemStatusLevel(Long systemStatusID, String systemStatusCode, String systemStatusCaption,
				List<EGS_ObjectTypeCoverStatus> coverStatuses) throws Throwable {
			this.systemStatusID = systemStatusID;
			this.systemStatusCode = systemStatusCode;
			this.systemStatusCaption = systemStatusCaption;
			if (coverStatuses != null) {
				for (EGS_ObjectTypeCoverStatus tmpStatus : coverStatuses) {
					Long coverSystemStatusID = tmpStatus.getCoverSystemStatusID();
					this.coverSystemStatusIDs.add(coverSystemStatusID);
				}
			}
		}

		/**
		 * Builds a key-only entry that is used for lookups by status ID in the level list.
		 */
		QMSystemStatusLevel(Long systemStatusID) {
			this.systemStatusID = systemStatusID;
		}

		/**
		 * Two entries are equal when their status IDs are equal, so indexOf can match a key-only
		 * entry to a fully built one.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof QMSystemStatusLevel)) {
				return false;
			}
			QMSystemStatusLevel systemStatusLevel = (QMSystemStatusLevel) obj;
			if (this.getSystemStatusID2().equals(systemStatusLevel.getSystemStatusID2())) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Starts at 0 and is raised once for each cover path that leads up to this status.
		 */
		private Integer level = 0;
		private Long systemStatusID;
		private String systemStatusCode;
		private String systemStatusCaption;
		/**
		 * IDs of the statuses this one hides in the status text when both are selected.
		 */
		private List<Long> coverSystemStatusIDs = new ArrayList<Long>();

		private Long getSystemStatusID2() {
			return this.systemStatusID;
		}

		public List<Long> getCoverSystemStatusIDs() {
			return coverSystemStatusIDs;
		}

		public void setCoverSystemStatusIDs(List<Long> coverSystemStatusIDs) {
			this.coverSystemStatusIDs = coverSystemStatusIDs;
		}

		private Integer getLevel() {
			return level;
		}

		private void increaseLevel() {
			this.level++;
		}

		@Override
		public String toString() {
			return "systemStatusID=" + this.systemStatusID + " systemStatusCode=" + this.systemStatusCode
					+ " systemStatusCaption=" + this.systemStatusCaption + " level=" + this.level;
		}

	}


}
