/*
 * Supplies the form formulas behind material reservations. Some stamp audit fields on a
 * reservation and check its detail lines against the rules of their move type. Others fill a
 * management screen with filtered detail rows, or mark chosen rows as cleared for goods movement
 * or as deleted. The rest read per-plant defaults, or build a new reservation document from a
 * create dialog or a BOM explosion. A new document reaches the client as a "NewFormShow" UI
 * command that carries the form key, the document JSON and the parameters. Every action works
 * through the context inherited from EntityContextAction.
 */
package com.vellelia.erp.mm.reservation;

import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_ReservationDefaultValues;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_ReservationHead;
import com.vellelia.erp.billentity.MM_CreateReservation;
import com.vellelia.erp.billentity.MM_DocumentLeadBOM;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_ReservationManagement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Each public method is called by the form engine with the current document in the context. The
 * annotations mark whether a formula reads the document, its parent, or sets values.
 */
public class ReservationFormula extends EntityContextAction {

	/**
	 * Parameter key under which the move type is handed to a newly opened reservation form.
	 */
	private final static String MoveTypeID = "MoveTypeID";

	public ReservationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Creator and creation time are filled only when still unset, so an edited record keeps its
	 * original values. Modifier and modify time are overwritten on every call.
	 */
	public void appendReservationFields() throws Throwable {
		MM_Reservation reservation = MM_Reservation.parseEntity(this.getMidContext());
		EMM_ReservationHead reservationHead = reservation.emm_reservationHead();
		
		Long uerID = getEnv().getUserID();
		Timestamp nowTime = ERPDateUtil.getNowTime();
		if (reservationHead.getCreator() <= 0) {
			reservationHead.setCreator(uerID);
		}
		if (reservationHead.getCreateTime() == null) {
			reservationHead.setCreateTime(nowTime);
		}
		reservationHead.setModifier(uerID);
		reservationHead.setModifyTime(nowTime);
		if (reservationHead.getClientID() <= 0) {
			reservationHead.setClientID(this.getClientID());
		}
		
		// Detail lines inherit missing values from the reservation. The document date comes from
		// the head date, or today when the head has none. The client comes from the reservation,
		// or from the context. An empty document number takes the reservation's number.
		for (EMM_ReservationDtl bean : reservation.emm_reservationDtls()) {
			if (bean.getDocumentDate() <= 0) {
				bean.setDocumentDate(reservation.getHeadDocumentDate() > 0 ? reservation.getHeadDocumentDate()
						: ERPDateUtil.getNowDateLong());
			}
			if (bean.getClientID() <= 0) {
				bean.setClientID(reservation.getClientID() > 0 ? reservation.getClientID() : this.getClientID());
			}
			if (bean.getDocumentNumber().isEmpty()) {
				bean.setDocumentNumber(reservation.getDocumentNumber());
			}
		}
	}

	/**
	 * Checks every detail line and stops at the first failure with a UserException. The messages
	 * are shown to the user as they stand.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkReservation() throws Throwable {
		MM_Reservation reservation = MM_Reservation.parseEntity(this.getMidContext());

		for (EMM_ReservationDtl bean : reservation.emm_reservationDtls()) {
			Long moveTypeID = bean.getMoveTypeID();
			// Lines without a move type skip the move-type rules but still go through the plant,
			// material, date and quantity checks.
			if (moveTypeID > 0) {
				EMM_MoveType emm_MoveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
				// Inner code 201 with account control 1 requires both a cost center and a GL
				// account. Code 261 requires a production order or a maintenance order. Code 231
				// requires a sales order.
				if (emm_MoveType.getAccountControl() == 1 && emm_MoveType.getMoveTypeInnerCode().equals("201")) {
					if (bean.getCostCenterID() <= 0) {
						throw new UserException(-1, "成本中心发货的预留成本中心不可以为空!");
					}
					if (bean.getGLAccountID() <= 0) {
						throw new UserException(-1, "成本中心发货的预留科目不可以为空!");
					}
				} else if (emm_MoveType.getMoveTypeInnerCode().equals("261")) {
					if (bean.getSrcPPOrderBillID() <= 0 && bean.getSrcMaintenanceOrderBillID() <= 0) {
						throw new UserException(-1, "生产订单发货的预留生产订单不可以为空!");
					}
				} else if (emm_MoveType.getMoveTypeInnerCode().equals("231")) {
					if (bean.getSrcSaleOrderBillID() <= 0) {
						throw new UserException(-1, "销售订单发货的预留销售订单不可以为空!");
					}
				}
			}

			if (bean.getPlantID() <= 0) {
				throw new UserException(-1, "工厂不可以为空!");
			}
			if (bean.getMaterialID() <= 0) {
				throw new UserException(-1, "物料不可以为空!");
			}
			if (bean.getRequirementDate() <= 0) {
				throw new UserException(-1, "需求日期不可以为空!");
			}

			// The business-unit quantity is checked only when the base quantity is positive.
			// Manually created reservations always need it. For generated ones it is required only
			// when both SrcPPOrderBillDtlID and SrcPlanOrderID are positive. For example, 5 and 0
			// passes without a business quantity.
			if (bean.getBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {
				if (bean.getBusinessQuantity().compareTo(BigDecimal.ZERO) <= 0) {
					if (reservation.getIsManuallyCreated() == 0) {
						if (bean.getSrcPPOrderBillDtlID() <= 0 || bean.getSrcPlanOrderID() <= 0) {
							// 生产计划导入，计划订单导入，生产订单导入没有业务单位
						} else {
							throw new UserException(-1, "物料业务单位需求数量不可以为空!");
						}
					} else {
						throw new UserException(-1, "物料业务单位需求数量不可以为空!");
					}
				}
			}
		}
	}

	@FunctionSetValue()
	public void fillReservationData() throws Throwable {
		DebugUtil.debug("管理预留开始  fillReservationData");

		ReservationPara para = new ReservationPara(this.getDocument());

		// 获取数据
		int beforeDays = 10;
		int retentionPeriod = 30;
		EMM_ReservationDefaultValues defaultValues = EMM_ReservationDefaultValues.loader(this.getMidContext())
				.PlantID(para.getPlantID()).load();
		if (defaultValues != null) {
			beforeDays = defaultValues.getBeforeDay();
			retentionPeriod = defaultValues.getRetentionPeriod();
		}

		SqlString taskWhere = new SqlString();
		taskWhere.append(para.getTaskFilter(beforeDays, retentionPeriod));
		SqlString dtlWhere = para.getHeadFilter();
		// The task filter and the head filter are joined with " and ". With no task filter the
		// head filter is used alone. With an empty head filter the task filter stands alone.
		SqlString where = taskWhere.isEmpty() ? dtlWhere
				: taskWhere.append(
						(dtlWhere != null && dtlWhere.getSql().length() > 0) ? new SqlString().append(" and ", dtlWhere)
								: "");

		// The account-assignment filter is appended after the combined condition, so it must begin
		// with its own connector.
		DataTable dataTable = this.getResultSet(new SqlString().append("Select * from EMM_ReservationDtl where ", where,
				para.getAccountAssignmentFilter()));

		// 界面已有预留明细时，不再重复填充
		MM_ReservationManagement management = MM_ReservationManagement.parseEntity(this.getMidContext());
		// When the screen already holds detail rows, every fetched row is removed from the table,
		// so the loop below adds nothing. Deleting from the end keeps the lower indexes valid.
		if (management.emm_reservationDtls().size() > 0) {
			for (int i = dataTable.size() - 1; i >= 0; i--) {
				dataTable.delete(i);
			}
		}

		// 填充预留明细
		dataTable.beforeFirst();
		// Only the OID, document number, sequence, requirement date and deletion flag are copied
		// into each new screen row.
		for (int i = 0; i < dataTable.size(); i++) {
			EMM_ReservationDtl bean = management.newEMM_ReservationDtl();
			bean.setOID(dataTable.getLong(i, "OID"));
			bean.setDocumentNumber(dataTable.getString(i, "DocumentNumber"));
			bean.setSequence(dataTable.getInt(i, "Sequence"));
			bean.setRequirementDate(dataTable.getLong(i, "RequirementDate"));
			bean.setIsDeleted(dataTable.getInt(i, "IsDeleted"));
		}

		DebugUtil.debug("管理预留结束 fillReservationData ");
	}

	/**
	 * The reservationDtl argument is a semicolon-separated list of detail OIDs. For example,
	 * "101;102" becomes "101,102" for the IN clause.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setGoodsMovementToAllowed(String reservationDtl) throws Throwable {
		DebugUtil.debug("管理预留开始  setGoodsMovementToAllowed");

		String reservationDtl4SetGoodsMovementToAllowed = reservationDtl.replace(";", ",");

		// 更新预留的物料允许发货
		this.executeSQL(new SqlString().append(
				"update EMM_ReservationDtl set IsAllowGoodsMove4Reservation=1 where IsDeleted=0 and OID in (",
				SqlStringUtil.genMultiParameters(reservationDtl4SetGoodsMovementToAllowed), ")"));

		// 前端VEDTL删除已删除的预留BillDtlID
		MM_ReservationManagement management = MM_ReservationManagement
				.parseDocument(this.getMidContext().getRichDocument());
		List<EMM_ReservationDtl> reservationDtls = management.emm_reservationDtls();
		// Screen rows are matched by comparing the string form of their OID with the split
		// entries. Matched rows are removed from the management document.
		List<String> reservationBillDtlIDs = Arrays.asList(reservationDtl.split(";"));
		if (!reservationDtls.isEmpty()) {
			for (EMM_ReservationDtl dtl : reservationDtls) {
				if (reservationBillDtlIDs.contains(dtl.getOID().toString())) {
					management.deleteEMM_ReservationDtl(dtl);
				}
			}
		}

		DebugUtil.debug("管理预留结束 setGoodsMovementToAllowed");
	}

	/**
	 * Takes the same semicolon-separated OID list as setGoodsMovementToAllowed.
	 */
	@FunctionSetValue()
	public void deleteSetDeletionIndiccator(String reservationDtl) throws Throwable {
		DebugUtil.debug("管理预留开始  deleteSetDeletionIndiccator");

		String reservationDtl4setDeletion = reservationDtl.replace(";", ",");

		// 设置预留明细的删除标记
		this.executeSQL(new SqlString().append("update EMM_ReservationDtl set IsDeleted=1 where OID in (",
				SqlStringUtil.genMultiParameters(reservationDtl4setDeletion), ") and IsDeleted=0"));

		// 验证预留是否可以删除，即所有的预留明细都被勾选删除
		DataTable soidDT = this.getResultSet(new SqlString()
				.append("select SOID from EMM_ReservationDtl where OID in (",
						SqlStringUtil.genMultiParameters(reservationDtl4setDeletion), ")"));
		// A reservation loses its detail rows only once all of its lines carry the flag. For
		// example, with lines A and B, passing "A" flags A and removes nothing. A later call with
		// "B" flags B and then deletes both rows of that SOID.
		for (int i = 0; i < soidDT.size(); i++) {
			boolean reservationIsDeletion = true;
			Long soid = soidDT.getLong(i, "SOID");
			List<EMM_ReservationDtl> dtls = MM_Reservation.load(this.getMidContext(), soid).emm_reservationDtls();
			for (EMM_ReservationDtl bean : dtls) {
				if (bean.getIsDeleted() != 1) {
					reservationIsDeletion = false;
					break;
				}
			}
			if (reservationIsDeletion) {
				this.executeSQL(new SqlString().append("delete from EMM_ReservationDtl where SOID=").appendPara(soid));
			}
		}

		DebugUtil.debug("管理预留结束 deleteSetDeletionIndiccator");
	}

	/**
	 * Returns the plant's goods-movement permission, or 1 when the plant has no default record.
	 */
	public int getGoodsMove4ReservationAllowed(Long plantID) throws Throwable {
		EMM_ReservationDefaultValues defaultValues = EMM_ReservationDefaultValues.loader(this.getMidContext())
				.PlantID(plantID).load();
		if (defaultValues == null) {
			return 1;
		} else {
			return defaultValues.getIsAllowGoodsMove4Reservation();
		}
	}

	/**
	 * Returns the plant's look-ahead days, or 10 when the plant has no default record. This
	 * matches the fallback in fillReservationData.
	 */
	public int getBeforeDay(Long plantID) throws Throwable {
		EMM_ReservationDefaultValues defaultValues = EMM_ReservationDefaultValues.loader(this.getMidContext())
				.PlantID(plantID).load();
		if (defaultValues == null) {
			return 10;
		} else {
			return defaultValues.getBeforeDay();
		}
	}

	/**
	 * Returns the plant's retention period, or 30 when the plant has no default record.
	 */
	public int getRetentionPeriod(Long plantID) throws Throwable {
		EMM_ReservationDefaultValues defaultValues = EMM_ReservationDefaultValues.loader(this.getMidContext())
				.PlantID(plantID).load();
		if (defaultValues == null) {
			return 30;
		} else {
			return defaultValues.getRetentionPeriod();
		}
	}

	/**
	 * Reports whether a stored detail line has a value for the given key, which is matched
	 * ignoring case. A non-positive ID or an unknown line gives false.
	 */
	public boolean billDtlIDHaveDataByKey(Long billDtlID, String key) throws Throwable {
		boolean result = false;
		if (billDtlID <= 0) {
			return result;
		}
		EMM_ReservationDtl reservationDtl = EMM_ReservationDtl.loader(this._context).OID(billDtlID).load();
		if (reservationDtl == null) {
			return result;
		}
		// A batch code counts only when it is non-empty and is not the single "_" placeholder.
		if (key.equalsIgnoreCase("BatchCode")) {
			result = reservationDtl.getBatchCode().length() > 0;
			if (reservationDtl.getBatchCode().equals("_")) {
				result = false;
			}
		} else if (key.equalsIgnoreCase("ValuationTypeID")) {
			result = reservationDtl.getValuationTypeID() > 0;
		} else {
			// Any key other than BatchCode or ValuationTypeID is rejected with an exception
			// instead of returning false.
			throw new Exception("billDtlIDHaveDataByKey公式不支持的参数：" + key);
		}
		return result;
	}

	/**
	 * Works on the raw detail table. For example, base 10 with pickup 10 or 12 sets IsFinalIssue
	 * to 1. Pickup 8 leaves the existing value unchanged, because the flag is never reset to 0.
	 */
	@FunctionSetValue
	public void setFinalIssue() throws Throwable {
		MM_Reservation mm_Reservation = MM_Reservation.parseEntity(this.getMidContext());
		DataTable dt = mm_Reservation.getDataTable("EMM_ReservationDtl");
		for (int i = 0; i < dt.size(); i++) {
			if (TypeConvertor.toBigDecimal(dt.getNumeric(i, "BaseQuantity"))
					.compareTo(TypeConvertor.toBigDecimal(dt.getNumeric(i, "PickupBaseQuantity"))) <= 0) {
				dt.setNumeric(i, "IsFinalIssue", new BigDecimal("1"));
			}
		}
	}

	/**
	 * A non-positive OID means the line is not yet saved, so it stays editable. A saved line is
	 * locked only when its deletion flag is 1.
	 */
	public boolean setReservationEditable(final Long reservationDtlOID) throws Throwable {
		if (reservationDtlOID <= 0) {
			// 新增的预留明细
			return true;
		}
		// 已存在的预留明细
		EMM_ReservationDtl emm_RevervationDtl = EMM_ReservationDtl.load(this.getMidContext(), reservationDtlOID);
		int isDeleted = emm_RevervationDtl.getIsDeleted();
		if (isDeleted == 1) {
			return false;
		} else
			return true;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createReservationBillByLeader() throws Throwable {
		// The target form key starts as "MM_Reservation" and may gain the "_Vest" suffix below.
		String fromKey = "MM_Reservation";
		MM_CreateReservation mm_CreateReservation = MM_CreateReservation.parseDocument(this.getDocument());
		String fromgenerateType = mm_CreateReservation.getBusinessType();
		String docFormKey = this.getDocument().getMetaForm().getKey();
		// Either condition adds the "_Vest" suffix to the target form key, only once.
		if (docFormKey.endsWith("_Vest") || StringUtils.isNotEmpty(fromgenerateType)) {
			fromKey += "_Vest";
		}
		createReservationBillByLeader(fromKey);
	}

	/**
	 * Builds an unsaved reservation document of the given form key from the create dialog. It then
	 * asks the client to open that document through a NewFormShow command appended to the current
	 * document.
	 */
	public void createReservationBillByLeader(String entityKey) throws Throwable {
		MM_CreateReservation mm_CreateReservation = MM_CreateReservation.parseEntity(this._context);
		Paras paras = new Paras();
		// The same Paras object is used to create the document and is also sent to the client in
		// the command.
		paras.put("_Refresh", false);
		Long reservationID = mm_CreateReservation.getReservationID();
		// When a reservation is referenced, its detail lines must exist. The move type passed on
		// is taken from the first line only.
		if (reservationID > 0) {
			List<EMM_ReservationDtl> emm_ReservationDtls = EMM_ReservationDtl.loader(this.getMidContext())
					.SOID(reservationID).loadList();
			if (emm_ReservationDtls == null || emm_ReservationDtls.size() == 0) {
				throw new Exception("所选择预留单，没有明细数据。");
			}
			paras.put(MoveTypeID, emm_ReservationDtls.get(0).getMoveTypeID());
		} else {
			paras.put(MoveTypeID, mm_CreateReservation.getMoveTypeID());
		}
		paras.put("T_Code", mm_CreateReservation.getTCode());
		RichDocument newBillDocument = MidContextTool.newDocument(this.getMidContext(), entityKey, paras);
		MM_Reservation mmReservation = MM_Reservation.parseDocument(newBillDocument);
		mmReservation.setHeadBaseLineDate(mm_CreateReservation.getBaseDate());
		mmReservation.setHeadIsCalculateCalendar(mm_CreateReservation.getIsCalculateCalendar());

		// A referenced reservation is linked through the head field instead of copying the
		// dialog's move type, plant and business type.
		if (reservationID > 0) {
			newBillDocument.setHeadFieldValue("HeadReference2ReservationID", reservationID);
		} else {
			mmReservation.setHeadMoveTypeID(mm_CreateReservation.getMoveTypeID());
			mmReservation.setHeadPlantID(mm_CreateReservation.getPlantID());
			mmReservation.setBusinessType(mm_CreateReservation.getBusinessType());
		}
		JSONObject newFormShowJsonObj = new JSONObject();
		newFormShowJsonObj.put("formKey", entityKey);
		newFormShowJsonObj.put("doc", newBillDocument.toJSON());
		newFormShowJsonObj.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", newFormShowJsonObj));
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void leadBOM2MM_Reservation() throws Throwable {
		MM_DocumentLeadBOM oMM_DocumentLeadBOM = MM_DocumentLeadBOM.parseEntity(this.getMidContext());
		RichDocument oldRichDoc = this.getDocument();

		Long applicationID = oMM_DocumentLeadBOM.getApplicationID();
		int auxiliaryNum = 0;
		Long auxiliary = 0l;
		// The explosion type passed on is 1 when ExplosionOne is 1 and 2 otherwise. The auxiliary
		// arguments are fixed at zero.
		int postType = oMM_DocumentLeadBOM.getExplosionOne() == 1 ? 1 : 2;
		int componentFlag = oMM_DocumentLeadBOM.getSelectBOM();

		MaterialAssemblyDevelopment materialAssemblyDevelopment = new MaterialAssemblyDevelopment(this.getMidContext());
		DataTable assemblyDataTable = materialAssemblyDevelopment.materialAssemblyData_selectBOM(
				oMM_DocumentLeadBOM.getPlantID(), oMM_DocumentLeadBOM.getMaterialID(),
				oMM_DocumentLeadBOM.getQuantity(), oMM_DocumentLeadBOM.getPostingDate(), applicationID,
				auxiliaryNum, auxiliary, postType, componentFlag);
		// An empty or null explosion result raises an exception instead of opening an empty
		// reservation.
		if (assemblyDataTable != null && assemblyDataTable.size() != 0) {
			JSONObject jsonObj = new JSONObject();
			Paras paras = new Paras();
			paras.put("_Refresh", false);
			paras.put(MoveTypeID, oMM_DocumentLeadBOM.getMoveTypeID());
			paras.put("T_Code", oMM_DocumentLeadBOM.getTCodeID());
			// The new document is created without the Paras. Those values reach the form only
			// through the command's "para" entry.
			RichDocument newReserDoc = MidContextTool.newDocument(this.getMidContext(), "MM_Reservation");
			RichDocument sourceDoc = this.getMidContext().getParentDocument();

			// 将来源单据头的内容复制到新预留单据头
			copyHeadField(sourceDoc, newReserDoc, "BaseDate", "HeadBaseLineDate");
			copyHeadField(sourceDoc, newReserDoc, "IsCalculateCalendar", "HeadIsCalculateCalendar");
			copyHeadField(oldRichDoc, newReserDoc, "MoveTypeID", "HeadMoveTypeID");
			copyHeadField(oldRichDoc, newReserDoc, "PlantID", "HeadPlantID");
			copyHeadField(oldRichDoc, newReserDoc, "GLAccountID", "HeadGLAccountID");
			copyHeadField(oldRichDoc, newReserDoc, "SpecialIdentity", "HeadSpecialIdentity");
			copyHeadField(oldRichDoc, newReserDoc, "IdentityID", "HeadIdentityID");
			copyHeadField(oldRichDoc, newReserDoc, "CostCenterID", "HeadCostCenterID");
			copyHeadField(oldRichDoc, newReserDoc, "SaleOrderItemID", "HeadSrcSaleOrderBillDtlID");
			copyHeadField(oldRichDoc, newReserDoc, "BusinessAreaID", "HeadBusinessAreaID");
			copyHeadField(oldRichDoc, newReserDoc, "WBSElementID", "HeadWBSElementID");
			copyHeadField(oldRichDoc, newReserDoc, "NetworkID", "HeadNetworkID");
			copyHeadField(oldRichDoc, newReserDoc, "ActivityID", "HeadActivityID");

			MM_Reservation newMMReservation = MM_Reservation.parseDocument(newReserDoc);
			// Components flagged as virtual assemblies get no detail line. Each other component
			// takes the dialog's plant, its own sub-material and its requirement quantity.
			for (int i = 0; i < assemblyDataTable.size(); i++) {
				Integer isVirtualAssembly = assemblyDataTable.getInt(i, "IsVirtualAssembly");
				if (isVirtualAssembly == 1) {
					continue;
				}
				EMM_ReservationDtl reserDtl = newMMReservation.newEMM_ReservationDtl();
				reserDtl.setPlantID(oMM_DocumentLeadBOM.getPlantID());
				reserDtl.setMaterialID(assemblyDataTable.getLong(i, "SubMaterialID"));
				reserDtl.setBaseQuantity(assemblyDataTable.getNumeric(i, "RequirementQuantity"));
				// The sequence is the detail count read right after the line is created, so
				// skipped virtual rows leave no gaps.
				reserDtl.setSequence(newMMReservation.emm_reservationDtls().size());
			}
			jsonObj.put("formKey", "MM_Reservation");
			jsonObj.put("doc", newReserDoc.toJSON());
			jsonObj.put("para", paras.toJSON());
			// Unlike createReservationBillByLeader, the command goes to the parent document rather
			// than to the current one.
			sourceDoc.appendUICommand(new UICommand("NewFormShow", jsonObj));
		} else {
			throw new Exception("没有找到对应的BOM数据。");
		}
	}
	
	/**
	 * Copies a head value unchanged from one document key to another, with no conversion.
	 */
	private void copyHeadField(RichDocument sourceDoc, RichDocument toDoc, String sourceKey, String toKey) throws Throwable {
		toDoc.setHeadFieldValue(toKey, sourceDoc.getHeadFieldValue(sourceKey));
	}
}
