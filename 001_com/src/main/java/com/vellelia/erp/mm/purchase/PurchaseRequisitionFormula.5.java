package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PADSuppliersQuery;
import com.vellelia.erp.billentity.EMM_PRAAutoHead;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PR_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_ManualVender;
import com.vellelia.erp.billentity.MM_PADSuppliersQuery;
import com.vellelia.erp.billentity.MM_PRAutomaticSupplier;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

public class PurchaseRequisitionFormula extends EntityContextAction{

	// 判断父表单中是否存在指定参数
	public boolean isExistPara(String ParaKey) throws Throwable {

		// 从库存与需求清单（MRP运算后调用的清单）带出的数据,通过调用本方法判断是否数据已经存在
		if (this.getMidContext().getParentContext() != null
				&& this.getMidContext().getParentContext().getFormKey().equalsIgnoreCase("PP_StockAndRequirementList")) {
			// Only a non-empty parameter counts. Any other parent form, or no parent at all, gives
			// false.
			Object oPara = this.getMidContext().getParentContext().getPara(ParaKey);
			if (oPara != null && !oPara.equals(""))
				return true;
		}

		// 从MRP清单清单带出的数据,通过调用本方法判断是否数据已经存在
		if (this.getMidContext().getParentContext() != null
				&& this.getMidContext().getParentContext().getFormKey().equalsIgnoreCase("PP_MRPList")) {
			Object oPara = this.getMidContext().getParentContext().getPara(ParaKey);
			if (oPara != null && !oPara.equals(""))
				return true;
		}
		return false;
	}

	public Long getFirstCompanyCode() throws Throwable {

		Long lCompanyCodeID = new Long(0);
		Long lPlantID = TypeConvertor.toLong(this.getFirstRowValueByKey("PlantID"));

		// The result is 0 when the first row has no positive plant or the plant cannot be loaded.
		if (lPlantID > 0) {
			BK_Plant plant = BK_Plant.load(this.getMidContext(), lPlantID);
			if (plant != null) {
				lCompanyCodeID = plant.getCompanyCodeID();
			}
		}
		return lCompanyCodeID;
	}

	/*
	 * 获取凭证类型F-NB的OID
	 */
	public Long getNBDoctypeID() throws Throwable {
		Long lNBDoctypeID = new Long(0);

		lNBDoctypeID = EMM_DocumentTypes.loader(this.getMidContext()).Code("F-NB").load().getOID();

		return lNBDoctypeID;
	}

	public Long getAccountIDByPlantAndValuationClass(Long lPlantID, Long lValuationClassID) throws Throwable {

		Long lAccountID = new Long(0);
		
		// The result is 0 unless both IDs are positive. The transaction and modifier codes are
		// fixed here.
		if (lPlantID > 0 && lValuationClassID > 0) {
			AccountDeterminate AD = new AccountDeterminate(this.getMidContext());
			lAccountID = AD.getAccountID_TransPlantValClaGenMod("GBB", lPlantID, lValuationClassID, "VBR");
		}
		return lAccountID;
	}

	/*
	 * 将服务分配行的成本中心同步到对应的服务行
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setServiceCostCenterValue(Long lPoID) throws Throwable {

		// 判断是否传入的是有效值
		if (lPoID <= 0) {
			return;
		}

		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());

		List<EMM_PR_ServicesDtl_AssignDtl> lstAssignDtl = purchaseRequisition.emm_pR_ServicesDtl_AssignDtls();
		lstAssignDtl = EntityUtil.filter(lstAssignDtl, EntityUtil.toMap("POID", lPoID));

		if (lstAssignDtl != null && lstAssignDtl.size() > 0) {

			// Only the first assignment row under that service line supplies the cost center. Any
			// other rows are ignored.
			Long lCostCenterID = lstAssignDtl.get(0).getCostCenterID();
			List<EMM_PR_ServicesDtl> lstServicesDtl = purchaseRequisition.emm_pR_ServicesDtls();

			for (EMM_PR_ServicesDtl baseine : lstServicesDtl) {

				Long lPO = baseine.getOID();
				Long lCostCenter = baseine.getCostCenterID();

				// The cost center is written only to the service line whose OID matches, and only
				// when it differs.
				if (lCostCenter.compareTo(lCostCenterID) != 0) {
					if (lPO.compareTo(lPoID) == 0) {
						baseine.setCostCenterID(lCostCenterID);
					}
				}
			}
		}
	}

	/**
	 * 判断生产订单的系统状态：订单还未下达、已做技术性完成或已结算时不能下推到采购订单
	 */
	public boolean identifyProductionOrderStatus(Long lSOID, Long lDtlOID) throws Throwable {

		if (lDtlOID <= 0) {
			return true;
		}

		EMM_PurchaseRequisitionDtl requisitionDtl = EMM_PurchaseRequisitionDtl.loader(this.getMidContext())
				.SOID(lSOID).OID(lDtlOID).load();
		List<EMM_PR_AccountAssignDtl> lstAccountAssignDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
				.POID(requisitionDtl.getOID()).loadList();

		if (lstAccountAssignDtl == null) {
			return true;
		} else {
			// Only lines whose account assignment category has code F are checked against
			// production order status. Lines with no category or another code pass at once.
			if (requisitionDtl.getAccountAssignmentCategoryID() <= 0) {
				return true;
			} else {
				EGS_AccountAssignCategory accountAssignment = EGS_AccountAssignCategory.load(this.getMidContext(),
						requisitionDtl.getAccountAssignmentCategoryID());
				if (!accountAssignment.getCode().equals("F")) {
					return true;
				}
			}
		}

		for (EMM_PR_AccountAssignDtl accountAssignDtl : lstAccountAssignDtl) {
			// Only assignment rows with order category 10 and a positive order number are checked.
			if (accountAssignDtl.getOrderCategory().equalsIgnoreCase("10")) {
				if (accountAssignDtl.getOrderNo() > 0) {

					Long lStatusREL = SystemStatus.loader(this.getMidContext()).Code("REL").load().getOID();
					Long lStatusTECO = SystemStatus.loader(this.getMidContext()).Code("TECO").load().getOID();
					Long lStatusCLSD = SystemStatus.loader(this.getMidContext()).Code("CLSD").load().getOID();

					EGS_ObjectSystemStatus4Bill proOrderREL = EGS_ObjectSystemStatus4Bill.loader(this.getMidContext())
							.SOID(accountAssignDtl.getOrderNo()).SystemStatusID(lStatusREL).IsStatusSelect(1).load();
					// 是否有技术完成状态-TECO
					EGS_ObjectSystemStatus4Bill proOrderTECO = EGS_ObjectSystemStatus4Bill.loader(this.getMidContext())
							.SOID(accountAssignDtl.getOrderNo()).SystemStatusID(lStatusTECO).IsStatusSelect(1).load();
					// 是否有关闭状态-CLSD
					EGS_ObjectSystemStatus4Bill proOrderCLSD = EGS_ObjectSystemStatus4Bill.loader(this.getMidContext())
							.SOID(accountAssignDtl.getOrderNo()).SystemStatusID(lStatusCLSD).IsStatusSelect(1).load();

					EPP_ProductionOrder productionOrder = EPP_ProductionOrder.loader(this.getMidContext())
							.OID(accountAssignDtl.getOrderNo()).load();

					// Checks run in this order, so an order that is both technically completed and
					// closed is reported as technically completed, and the release check is
					// reached only when neither applies. The method either returns true or throws;
					// it never returns false.
					if (proOrderTECO != null) {
						throw new Exception("订单号为" + productionOrder.getDocumentNumber() + "的生产订单已经做了技术性完成,不能下推到采购订单!");
					}

					if (proOrderCLSD != null) {
						throw new Exception("订单号为" + productionOrder.getDocumentNumber() + "的生产订单已经结算了,不能下推到采购订单!");
					}

					if (proOrderREL == null) {
						throw new Exception("订单号为" + productionOrder.getDocumentNumber() + "的生产订单还未下达,不能下推到采购订单!");
					}
				}
			}
		}

		return true;
	}

	/**
	 * 计算交货时间
	 * 
	 * @param vendorID
	 * @param plantID
	 * @param materialID
	 * @param oldInfoRecordID
	 * @param puchaseOrgnizationID
	 * @return
	 * @throws Throwable
	 */
	public Long getDeliveryDate(Long vendorID, Long plantID, Long materialID, Long oldInfoRecordID,
			int puchaseOrgnizationID) throws Throwable {
		Long deliveryDateNew = ERPDateUtil.getNowDateLong();
		// Without a plant or material, today's date is returned with no calendar or lead-time
		// adjustment.
		if (plantID <= 0 || materialID <= 0) {
			return deliveryDateNew;
		}
		PurchaseOrderFormula pFormula = new PurchaseOrderFormula(this.getMidContext());
		int supplyDays = pFormula.getProcessingTime(plantID);// 获取供货天数
		
		CommonFormulaUtils utils = new CommonFormulaUtils(this.getMidContext());
		
		// The first step advances today by the plant's processing days on the plant calendar. For
		// example, with 3 processing days and a planned delivery time of 10, the result is that
		// calendar date plus 10 plain days, then moved to a working day if it lands on a rest day.
		deliveryDateNew = utils.getDateByPlantCalendar(deliveryDateNew, supplyDays, plantID);//添加工厂日历天数之后的时间，即日期加上供货天数之后的factdate
		
		int PlannedDeliveryTime = 0;// 计划交货天数
		// 获取计划交货天数
		if (oldInfoRecordID > 0) {
			// 获取组织数据
			PlannedDeliveryTime = TypeConvertor
					.toInteger(pFormula.getPurchaseInfoRecordOrgPropAllowNull(oldInfoRecordID,
							"InfoRecordID", "PlannedDeliveryTime",
							puchaseOrgnizationID, vendorID, plantID));
		} else {
			EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(materialID)
					.PlantID(plantID).load();
			PlannedDeliveryTime = materialPlant.getPPLeadTime();
		}

		deliveryDateNew = TypeConvertor.toLong(ERPDateUtil.dateLongAdd("d", PlannedDeliveryTime, deliveryDateNew));  //当前日期+计划交货天数=交货日期
		
		deliveryDateNew = utils.freshDayNotRest(deliveryDateNew, plantID);//计算出是休息日，则要加到正常的工作日
		
		return deliveryDateNew;
	}

	/**
	 * 获取科目分配行的数量
	 * 
	 * @param accountAssignID
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getAccountAssignQuantity(Long accountAssignID) throws Throwable {
		BigDecimal quantity = BigDecimal.ZERO;

		// 判断是否传入的有效值
		if (accountAssignID <= 0) {
			return quantity;
		}

		EMM_PR_AccountAssignDtl accountAssignDtl = EMM_PR_AccountAssignDtl.load(this.getMidContext(), accountAssignID);

		Long dtlID = accountAssignDtl.getPOID();
		EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.load(this.getMidContext(), dtlID);

		if (prDtl.getAccountAssignmentCategoryID() > 0) {
			EMM_ItemCategories itemCategory = EMM_ItemCategories.load(this.getMidContext(), prDtl.getItemCategoryID());

			// Open quantity is used only when an account assignment category is set, the item
			// category code is "_", and the line has exactly one assignment row. For example, 100
			// ordered with 30 pushed gives 70.
			if (itemCategory.getCode().equals("_")) {

				List<EMM_PR_AccountAssignDtl> lstAssignDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
						.POID(dtlID).loadList();

				if (lstAssignDtl != null && lstAssignDtl.size() == 1) {
					quantity = prDtl.getBusinessQuantity().subtract(prDtl.getPushedBaseQuantity());
				}
			}
		}

		// A zero result, either from the conditions not holding or from a fully pushed line, falls
		// back to the assignment row's own quantity.
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			quantity = accountAssignDtl.getBusinessQuantity();
		}

		return quantity;
	}

	@FunctionSetValue
	public void clearAcctAssignment(Long purchReqDtlOID, Long itemCategoryID) throws Throwable {

		Long lItemCategorie = itemCategoryID;

		// Assignment rows are removed only when the item category has been cleared. A positive
		// category leaves them untouched.
		if (lItemCategorie > 0) {
			return;
		}

		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());
		List<EMM_PR_AccountAssignDtl> lstPR_AccountAssignDtl = purchaseRequisition.emm_pR_AccountAssignDtls("POID",
				purchReqDtlOID);

		if (lstPR_AccountAssignDtl != null && lstPR_AccountAssignDtl.size() > 0) {

			for (EMM_PR_AccountAssignDtl accountAssignDtl : lstPR_AccountAssignDtl) {

				purchaseRequisition.deleteEMM_PR_AccountAssignDtl(accountAssignDtl);
			}
		}
		// The table is marked dirty even when nothing was deleted.
		this.getDocument().addDirtyTableFlag("EMM_PR_AccountAssignDtl");
	}

	@FunctionSetValue
	// 复制新建后重置
	public void afterCopyNew() throws Throwable {

		String tableHeadKey = "EMM_PurchaseRequisitionHead";
		String tableDtlKey = "EMM_PurchaseRequisitionDtl";
		// These fields are cleared so a copied requisition gets its own number and audit fields
		// and does not inherit quantities already pushed downstream.
		String[] headClearColumnKeys = { "DocumentNumber", "Creator", "CreateTime", "Modifier", "ModifyTime" };
		String[] dtlClearColumnKeys = { "PushedBaseQuantity" };
		RichDocument ricDoc = this.getDocument();

		DataTable table = ricDoc.getDataTable(tableHeadKey);
		this.resetTableFields(table, headClearColumnKeys);
		this.getDocument().addDirtyTableFlag(tableHeadKey);

		table = ricDoc.getDataTable(tableDtlKey);
		this.resetTableFields(table, dtlClearColumnKeys);
		this.getDocument().addDirtyTableFlag(tableDtlKey);
	}

	private void resetTableFields(DataTable table, String[] columns) throws Throwable {
		// A missing or empty table is left as it is.
		if (table == null || table.size() == 0) {
			return;
		}
		IDLookup lookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
		for (int i = 0; i < table.size(); ++i) {
			for (int j = 0; j < columns.length; ++j) {
				int fieldDataType = lookup
						.getDataTypeByFieldKey(lookup.getFieldKeyByTableColumnKey(table.getKey(), columns[j]));
				// Each column is given the empty value of its field's data type, looked up through
				// the form metadata. It is not given a raw null.
				table.setObject(i, columns[j], RichDocument.convert(fieldDataType, (Object) null));
			}
		}
	}

	/**
	 * 执行自动供应商选择分配供应商
	 * 
	 * @param prDtlOID
	 * @param vendorIDString
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setAutoVendor(Long prDtlOID, String vendorIDString) throws Throwable {
		// 分离传过来的供应商OID
		String[] vendorIDs = vendorIDString.split("_");
		// 获得采购申请行信息
		EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.loader(_context).OID(prDtlOID).load();

		MM_PRAutomaticSupplier mMPRAutomaticSupplier = MM_PRAutomaticSupplier.parseDocument(this.getDocument());
		EMM_PRAAutoHead prAutoHead = mMPRAutomaticSupplier.emm_pRAAutoHead();
		prAutoHead.setMaterialID(prDtl.getMaterialID());
		prAutoHead.setBusinessQuantity(prDtl.getBaseQuantity());
		prAutoHead.setBusinessUnitID(prDtl.getBusinessUnitID());
		for (int i = 0; i < vendorIDs.length; i++) {
			long vendorID = Long.valueOf(vendorIDs[i]);
			this.fillAutoSupplierSourceDtl(1, vendorID, mMPRAutomaticSupplier, prDtl.getOID());
		}
	}

	/**
	 * 取消供应商
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void cancelVendor() throws Throwable {

		int isSelected = 0;

		// 设置结果列表是否选择
		RichDocument document = this._context.getRichDocument();

		// 获得供应商查询结果的所有行
		List<EMM_PADSuppliersQuery> suppliersQuerys = MM_PADSuppliersQuery.parseEntity(this.getMidContext())
				.emm_pADSuppliersQuerys();

		for (EMM_PADSuppliersQuery suppliersQuery : suppliersQuerys) {
			// 获得采购申请行OID
			Long dtlOID = suppliersQuery.getOID();
			// 获得采购申请主表OID
			Long SOID = suppliersQuery.getSOID();
			// 获得选择字段的值
			int selected = TypeConvertor.toInteger(document.getValue("Select", dtlOID));

			if (selected == 1) {
				isSelected = 1;
				// 获得采购申请实体
				MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context)
						.BillID(SOID).load();
				if (purchaseRequisition == null) {
					return;
				}
				EMM_PurchaseRequisitionDtl dtl = purchaseRequisition.emm_purchaseRequisitionDtl(dtlOID);
				if (dtl == null) {
					return;
				}
				// The delivery date is read before the vendor fields are reset and written back
				// afterwards, so it keeps its earlier value.
				Long oldDeliveryDate = dtl.getDeliveryDate();

				dtl.setInfoRecordID(0L);
				dtl.setFixedVendorID(0L);
				dtl.setPurchasingOrganizationID(0L);
				dtl.setOrderUnitID(0L);
				dtl.setAgreementID(0L);
				dtl.setRfqIdentifying(0);
				dtl.setAssistFixedVendorID(0L);
				dtl.setAgreementItem(0);
				dtl.setDeliveryDate(oldDeliveryDate);

				this.setArrangement(dtl, true);
				// Each selected line is saved on its own. If a bill or line is missing, the whole
				// loop stops, and lines saved before that stay saved.
				directSave(purchaseRequisition);
			}
		}

		// The message is shown only when no row was selected.
		if (isSelected == 0) {
			document.setMessage("请选择一条数据");
		}
	}

	/**
	 * 弹出手动供应商选择界面
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void showManualVendor() throws Throwable {

		Long selectedOID = 0L;
		Long selectSOID = 0L;

		// 设置结果列表是否选择
		RichDocument document = this._context.getRichDocument();

		List<EMM_PADSuppliersQuery> suppliersQuerys = MM_PADSuppliersQuery.parseEntity(_context).emm_pADSuppliersQuerys();

		for (EMM_PADSuppliersQuery suppliersQuery : suppliersQuerys) {
			// 获得采购申请行OID
			Long dtlOID = suppliersQuery.getOID();
			// 获得采购申请主表OID
			Long SOID = suppliersQuery.getSOID();
			// 获得选择字段的值
			int selected = suppliersQuery.getSelect_NODB();
			// 获得采购申请实体
			MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(_context).BillID(SOID).load();
			// A missing bill for any row ends the method quietly, before the selection check.
			if (purchaseRequisition == null) {
				return;
			}
			EMM_PurchaseRequisitionDtl dtl = purchaseRequisition.emm_purchaseRequisitionDtl(dtlOID);
			// 判断已选择的行是哪些
			if (selected == 1 && dtl != null) {
				// Only one distinct requisition line may be selected. A second, different selected
				// line shows a message and stops.
				if (selectedOID > 0 && !selectedOID.equals(dtlOID)) {
					document.setMessage("请选择一条数据");
					return;
				} else {
					selectedOID = dtlOID;
					selectSOID = SOID;
				}
			}
		}
		if (selectedOID == 0 || selectSOID == 0) {
			throw new Exception("未选择有效数据");
		}
		// 执行弹出手动选择供应商界面逻辑
		String macroStr = "Macro_SearchVerndor(" + selectedOID + "," + selectSOID + ")";
		JSONObject openForm = new JSONObject();
		openForm.put("FormKey", "MM_ManualVender");
		openForm.put("OnLoad", macroStr);
		document.appendUICommand(new UICommand("ERPShowModal", openForm));
	}

	/**
	 * 统计选中的数据行数
	 * 
	 * @return int
	 * @throws Throwable
	 */
	private int countSelectedQueries() throws Throwable {
		List<EMM_PADSuppliersQuery> suppliersQuerys = MM_PADSuppliersQuery.parseEntity(this.getMidContext())
				.emm_pADSuppliersQuerys();
		int selectCount = 0;
		for (EMM_PADSuppliersQuery suppliersQuery : suppliersQuerys) {
			if (suppliersQuery.getSelect_NODB() == 1)
				selectCount++;
		}
		return selectCount;
	}
	
	/**
	 * 根据所选的供应商查询界面行执行相应的供应商设置参数
	 * 
	 * @param purchaseQueryOID
	 * @param purchaseOID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setOpenManualVendor(Long purchaseQueryOID, Long purchaseOID) throws Throwable {

		if (purchaseQueryOID == 0)
			throw new Exception("未选择有效数据");
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(_context).BillID(purchaseOID)
				.load();
		if (purchaseRequisition == null) {
			return;
		}
		EMM_PurchaseRequisitionDtl dtl = purchaseRequisition.emm_purchaseRequisitionDtl(purchaseQueryOID);
		if (dtl == null) {
			return;
		}

		MM_ManualVender manualVender = MM_ManualVender.parseEntity(this.getMidContext());
		// The agreement and info record branches exclude each other. When both are set or neither
		// is set, only material, delivery date and plant are copied.
		if (dtl.getInfoRecordID() <= 0 && dtl.getAgreementID() > 0) {
			// 需求合同项目基本信息
			manualVender.setFixedVendorID2(dtl.getFixedVendorID());
			manualVender.setPurchasingOrganizationID2(dtl.getPurchasingOrganizationID());
			manualVender.setAgreementID(dtl.getAgreementID());
			manualVender.setItem(dtl.getAgreementItem() + "");
		}
		if (dtl.getInfoRecordID() > 0 && dtl.getAgreementID() <= 0) {
			// 采购信息记录基本信息
			manualVender.setInfoRecordID(dtl.getInfoRecordID());
			manualVender.setPurchasingOrganizationID(dtl.getPurchasingOrganizationID());
			manualVender.setFixedVendorID(dtl.getFixedVendorID());
		}
		manualVender.setMaterialID(dtl.getMaterialID());
		manualVender.setDeliveryDate(dtl.getDeliveryDate());
		manualVender.setPlantID(dtl.getPlantID());
		// The Item component is rebuilt so it reflects the agreement item set above.
		this.getMidContext().getRichDocument().addNeedRebuildComp("Item");
	}
}
