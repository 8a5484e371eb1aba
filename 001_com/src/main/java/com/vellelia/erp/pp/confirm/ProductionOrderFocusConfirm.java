/*
 * Supports a focus-confirmation bill whose EPP_FocusConfirm rows each name a production order and
 * a process number. ProductionOrderFocusConfirmAddData checks the current row and fills it from
 * the order header and the matching routing step. It defaults the quantities to the step's
 * outstanding quantity and adds activity-type and goods-movement child rows whose POID is the
 * row's OID. ProductionOrderFocusConfirm2ProcessConfirm later turns each row, with its child rows,
 * into a separate PP_ProcessConfirm bill and saves it. All methods parse the bill from the shared
 * context, so the child rows added by the helpers end up in the same document.
 */
package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.billentity.EPP_FocusConfirm;
import com.vellelia.erp.billentity.EPP_FocusConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_FocusConfirm_GoodsMovement;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrderFocusConfirm;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ProductionOrderFocusConfirm extends EntityContextAction {
	public final static int confirmStatus_1 = 1;

	public final static int confirmStatus_2 = 2;

	public ProductionOrderFocusConfirm(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Throws when any other row of the bill, found by OID differing from the current row, has the
	 * same order ID and the same process number ignoring case. For example, two rows for the same
	 * order and "0020" are rejected.
	 */
	private void checkDuplicateFocusConfirm(Long productionOrderID, String processNo)
			throws Throwable {
		PP_ProductionOrderFocusConfirm bill = PP_ProductionOrderFocusConfirm
				.parseEntity(this._context);
		RichDocument richDocument = this.getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		// The current row is found through the table that holds the ProductionOrderID field, so
		// the row being edited is left out of the comparison.
		Long oid = richDocument.getCurrentOID(idLookup.getTableKeyByFieldKey("ProductionOrderID"));
		List<EPP_FocusConfirm> confirms = bill.epp_focusConfirms();
		for (EPP_FocusConfirm confirm : confirms) {
			Long productionOrderID2 = confirm.getProductionOrderID();
			String processNo2 = confirm.getProcessIndex();
			if (!confirm.getOID().equals(oid)) {
				if (productionOrderID.equals(productionOrderID2)
						&& processNo.equalsIgnoreCase(processNo2)) {
					throw new Exception("确认的生产订单和工序编号已经选择，请检查！");
				}
			}
		}
		return;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void ProductionOrderFocusConfirmAddData() throws Throwable {

		// check生产订单 工序
		PP_ProductionOrderFocusConfirm bill = PP_ProductionOrderFocusConfirm
				.parseEntity(_context);
		RichDocument richDocument = this.getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		Long currentOID = richDocument.getCurrentOID(idLookup
				.getTableKeyByFieldKey("ProductionOrderID"));
		EPP_FocusConfirm focusConfirm = bill.epp_focusConfirm(currentOID);
		Long productionOrderID = focusConfirm.getProductionOrderID();
		String processIndex = focusConfirm.getProcessIndex();
		PP_ProductionOrder productionOrderOK = PP_ProductionOrder.load(this._context,
				productionOrderID);

		List<EPP_ProductionOrder_Routing> routings = productionOrderOK
				.epp_productionOrder_Routings("ProcessNo",
						processIndex);
		// A process number that matches no routing step stops the fill with a message naming the
		// order's document number.
		if (routings == null || routings.size() == 0) {
			String productionOrderNumber = productionOrderOK.getDocumentNumber();
			throw new Exception("生产订单" + productionOrderNumber + "工序号为" + processIndex
					+ "不存在，请检查工序重新输入！");
		}
		// The duplicate check runs before any field is written, so a rejected row stays unfilled.
		checkDuplicateFocusConfirm(productionOrderID, processIndex);

		// 根据工序号获取对应的工序行
		Long oid = focusConfirm.getOID();
		EPP_ProductionOrder_Routing routingOK = null;

		// When the process number occurs in several steps, the one with ParentSequenceNo "1" is
		// chosen; otherwise the first match is used.
		for (EPP_ProductionOrder_Routing routing2 : routings) {
			if (routing2.getParentSequenceNo().equalsIgnoreCase("1")) {
				routingOK = routing2;
				break;
			}
		}

		if (routingOK == null) {
			routingOK = routings.get(0);
		}

		// 获取生产订单头数据
		focusConfirm.setSrcSOID(productionOrderOK.getOID());
		focusConfirm.setPlantID(productionOrderOK.getProductPlantID());
		Long materialID = productionOrderOK.getMaterialID();
		Long unitID = productionOrderOK.getUnitID();
		Long businessUnitID = productionOrderOK.getBusinessUnitID();
		focusConfirm.setMaterialID(materialID);
		focusConfirm.setUnitID(unitID);
		focusConfirm.setBusinessUnitID_Head(businessUnitID);
		int order2BaseDenominator_Head = productionOrderOK.getOrder2BaseDenominator_Head();
		int order2BaseNumerator_Head = productionOrderOK.getOrder2BaseNumerator_Head();
		focusConfirm.setOrder2BaseDenominator_Head(order2BaseDenominator_Head);
		focusConfirm.setOrder2BaseNumerator_Head(order2BaseNumerator_Head);

		// 获取工序数据
		focusConfirm.setSrcOID(routingOK.getOID());
		focusConfirm.setRoutingID(routingOK.getOID());
		focusConfirm.setProcessNote(routingOK.getText());
		focusConfirm.setWorkCenterID(routingOK.getWorkCenterID());
		focusConfirm.setControlCodeID(routingOK.getControlCodeID());
		focusConfirm.setBaseQuantity(routingOK.getBaseQuantity());
		focusConfirm.setCostCenterID(routingOK.getCostCenterID());
		focusConfirm.setControllingAreaID(routingOK.getControllingAreaID());
		focusConfirm.setCostValidID(routingOK.getCostValidID());

		// 获取数量数据
		BigDecimal needConfirmQuantity = routingOK.getDemandConfirmQuantity().subtract(
				routingOK.getConfirmQuantity())
				.subtract(routingOK.getConfirmScrapeQuantity());
		// Outstanding quantity is demand minus confirmed minus scrapped, in the base unit. It is
		// converted to the order unit as ×denominator ÷numerator, rounded HALF_UP to 3 places. For
		// example, 10 with denominator 1 and numerator 12 gives 0.833. A numerator of 0 makes
		// divide throw ArithmeticException.
		BigDecimal businessNeedConfirmQuantity = needConfirmQuantity.multiply(
				new BigDecimal(order2BaseDenominator_Head)).divide(
				new BigDecimal(order2BaseNumerator_Head), 3, RoundingMode.HALF_UP);

		focusConfirm.setNeedConfirmQuantity(needConfirmQuantity);
		focusConfirm.setBusinessNeedConfirmQuantity(businessNeedConfirmQuantity);
		// 默认情况下完工数量和确认数量相同
		focusConfirm.setFinishQuantity(needConfirmQuantity);
		// Finish and confirm quantities both start at the full outstanding quantity, and scrap
		// starts at zero, so an untouched row confirms everything still open.
		focusConfirm.setConfirmQuantity(needConfirmQuantity);
		focusConfirm.setBusinessConfirmQuantity(businessNeedConfirmQuantity);
		focusConfirm.setScrapQuantity(BigDecimal.ZERO);
		focusConfirm.setBusinessScrapQuantity(BigDecimal.ZERO);

		// 调用扩展处理
		EnhanceFactory.FocusToComfirm(getMidContext(), focusConfirm, routingOK);

		// 设定确认类型
		focusConfirm.setConfirmType(1);

		// 遍历生产订单活动类型行并添加到执行确认活动类型表中
		copyActiveTypes(productionOrderOK, oid, routingOK.getOID(), needConfirmQuantity,
				routingOK.getBaseQuantity());

		// 遍历生产订单物料行并添加到执行确认物料表中
		Long confirmDateHead = TypeConvertor.toLong(bill.getConfirmDateHead());
		// Goods movements are built for direction 1 with a zero group value, dated with the bill's
		// header confirmation date.
		copyGoodsMovements(oid, productionOrderID, routingOK.getOID(), needConfirmQuantity,
				confirmDateHead);

		return;
	}

	/**
	 * 复制生产订单活动类型设定到执行确认的活动类型表中
	 * 
	 * @param productionOrderOK
	 * @param focusConfirmOID
	 * @param routingOID
	 * @param needConfirmQuantity
	 * @param baseQuantity
	 * @throws Throwable
	 */
	private void copyActiveTypes(PP_ProductionOrder productionOrderOK, Long focusConfirmOID,
			Long routingOID, BigDecimal needConfirmQuantity, BigDecimal baseQuantity)
			throws Throwable {
		PP_ProductionOrderFocusConfirm bill = PP_ProductionOrderFocusConfirm
				.parseEntity(this._context);
		List<EPP_ProductionOrder_ActiveType> activeTypeList = productionOrderOK
				.epp_productionOrder_ActiveTypes(
						"POID", routingOID);

		// An order step with no activity types adds no rows.
		if (activeTypeList == null || activeTypeList.size() == 0) {
			return;
		}

		for (EPP_ProductionOrder_ActiveType activeType : activeTypeList) {
			EPP_FocusConfirm_ActiveType focusCnfActType = bill
					.newEPP_FocusConfirm_ActiveType();
			focusCnfActType.setPOID(focusConfirmOID);
			focusCnfActType.setActiveTypeParameters(activeType.getActiveTypeParametersID());
			focusCnfActType.setActivityTypeID(activeType.getActivityTypeID());
			focusCnfActType.setActivityTypeUnitID(activeType.getUnitID());
			// 执行活动类型数量
			focusCnfActType.setActiveTypeQuantity(activeType.getActiveTypeQuantity());
			// A zero base quantity is replaced by 1 so the division below cannot fail; the
			// replacement stays for the remaining iterations.
			if (baseQuantity.compareTo(BigDecimal.ZERO) == 0) {
				baseQuantity = BigDecimal.ONE;
			}
			// 确认活动类型数量=执行活动类型数量/工序基本数量*待确认数量
			BigDecimal confirmQty = activeType.getActiveTypeQuantity()
					.multiply(needConfirmQuantity).divide(baseQuantity, 3, RoundingMode.HALF_UP);
			// For example, activity quantity 2, outstanding 30 and base 10 give 2×30÷10 = 6.000.
			focusCnfActType.setConfirmActiveTypeQuantity(confirmQty);
		}

		return;
	}

	/**
	 * 复制生产订单物料设定到执行确认的物料表中
	 * 
	 * @param focusConfirmOID
	 * @param productionOrderID
	 * @param routingOID
	 * @param needConfirmQuantity
	 * @param confirmDate
	 * @throws Throwable
	 */
	private void copyGoodsMovements(Long focusConfirmOID, Long productionOrderID, Long routingOID,
			BigDecimal needConfirmQuantity, Long confirmDate) throws Throwable {
		DataTable goodsDt = queryGoodsMovements(productionOrderID, routingOID,
				1, needConfirmQuantity, BigDecimal.ZERO, confirmDate);

		if (goodsDt == null || goodsDt.size() == 0) {
			return;
		}

		// Each key is turned into its goods-movement column name and that name is read from the
		// query result, so the result set must carry columns of the same names.
		String[] fieldKeys = new String[] { "PlantID",
				"MaterialID", "UnitID",
				"BusinessUnitID", "Order2BaseDenominator",
				"Order2BaseNumerator", "BusinessBOMBaseQuantity",
				"BaseQuantity", "BusinessQuantity",
				"StorageLocationID", "TCodeID",
				"MoveTypeID", "Direction", "SrcSOID",
				"SrcOID", "BatchCode",
				"BusinessAreaID", "ProfitCenterID",
				"ReservationNumber", "ReservationDetailID",
				"ReservationItemRow", "SpecialIdentity",
				"IdentityID", "MapKey",
				"RemainQuantity" };
		PP_ProductionOrderFocusConfirm bill = PP_ProductionOrderFocusConfirm
				.parseEntity(this._context);
		// The cursor is reset so that next() starts at the first row.
		goodsDt.beforeFirst();
		while (goodsDt.next()) {
			EPP_FocusConfirm_GoodsMovement goodsMovement = bill
					.newEPP_FocusConfirm_GoodsMovement();
			goodsMovement.setPOID(focusConfirmOID);
			for (int i = 0; i < fieldKeys.length; i++) {
				String columnName = EPP_FocusConfirm_GoodsMovement
						.columnNameByKey(fieldKeys[i]);
				Object tableFieldValue = goodsDt.getObject(columnName);
				goodsMovement.valueByColumnName(columnName, tableFieldValue);
			}
		}

		return;
	}

	// 按工序查询物料移动数据
	private DataTable queryGoodsMovements(Long productionOrderID, Long routingOID, int direction,
			BigDecimal needConfirmQty, BigDecimal Group, Long confirmDate) throws Throwable {
		ProcessconfirmGoodsMovement cm = new ProcessconfirmGoodsMovement(getMidContext());
		return cm.buildReceiptTableByRouting(productionOrderID, routingOID, direction,
				needConfirmQty, Group, confirmDate);
	}

	/**
	 * 将生产订单执行确认单转化为生产订单确认
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ProductionOrderFocusConfirm2ProcessConfirm(String data)
			throws Throwable {

		//1.获得单据上下文
		PP_ProductionOrderFocusConfirm ppProdFocus = PP_ProductionOrderFocusConfirm
				.parseEntity(this._context);

		ppProdFocus.document.setNormal();

		//2.获得执行确认详细信息
		List<EPP_FocusConfirm> foCuss = ppProdFocus.epp_focusConfirms();

		//3.设置源单据需要解锁
		RichDocument srcDoc = this._context.getRichDocument();
		// The source document is flagged for unlocking before the per-row bills are built.
		srcDoc.setNeedUnLock(true);

		//4.循环遍历所有的执行确认详细信息
		for (EPP_FocusConfirm foCus : foCuss) {
			//生成单据
			PP_ProcessConfirm iProCon = newBillEntity(PP_ProcessConfirm.class);
			//获得单据上下文
			RichDocument doc = iProCon.document;

			DataTable foCusDt = ppProdFocus.getDataTable("EPP_FocusConfirm");
			// Narrows the source table to the current focus row, for example "OID==1001", so the
			// mapping below reads that row only.
			String filter = "OID==" + foCus.getOID();
			foCusDt.setFilter(filter);
			foCusDt.filter();
			if (foCusDt.first()) {
				//获得表格
				DataTable procDt = doc.getDataTable("EPP_ProcessConfirm");
				//1.保存主键信息
				Long innerKFrom = procDt.getLong("OID");
				// The mapping copies focus-row values into the new bill's table, so its own OID
				// and SOID are saved first and written back after, keeping the new bill's keys.
				Long innerPrimary = procDt.getLong("SOID");
				//2.copy数据
				ERPMapUtil.mapFieldsNoChangedByDataTable("PP_ProductionOrderFocusConfirm2PP_ProcessConfirm",
						"EPP_FocusConfirm", doc, innerKFrom, foCusDt, foCusDt
								.getBookmark());
				//3.主键还原
				procDt.setLong("OID", innerKFrom);
				procDt.setLong("SOID", innerPrimary);
			}

			//设置单据主键值
			Long oid = doc.getDataTable("EPP_ProcessConfirm").getLong(
					"OID");
			Long soid = doc.getDataTable("EPP_ProcessConfirm").getLong(
					"SOID");

			//制造费用选项卡
			foCusDt.setFilter("");
			// The filter is cleared before the next table is used, so later iterations and other
			// readers see every focus row again.
			foCusDt.filter();
			DataTable dtForEPP_FocusConfirm_ActiveType = ppProdFocus
					.getDataTable("EPP_FocusConfirm_ActiveType");
			filter = "POID==" + foCus.getOID();
			dtForEPP_FocusConfirm_ActiveType.setFilter(filter);
			dtForEPP_FocusConfirm_ActiveType.filter();
			// The target grid is cleared and refilled only when the focus row has activity types.
			// appendAll leaves out keys and system columns, and the loop points SOID and POID at
			// the new bill.
			if (dtForEPP_FocusConfirm_ActiveType.first()) {
				DataTable dt = doc.getDataTable("EPP_ProcessConfirm_ActiveType");
				dt.deleteAll();
				String exclude = ",OID,SOID,POID,IsSelect_grid1_NODB,Version_Number,WorkFlow_InstanceID";
				ERPDataTableUtil.appendAll(dtForEPP_FocusConfirm_ActiveType, dt, exclude);
				for (int i = 0; i < dt.size(); i++) {
					dt.setLong(i, "SOID", soid);
					dt.setLong(i, "POID", oid);
				}
			}

			//1. 物料影响选项卡
			dtForEPP_FocusConfirm_ActiveType.setFilter("");
			dtForEPP_FocusConfirm_ActiveType.filter();
			DataTable dtForEPP_FocusConfirm_Goods = ppProdFocus
					.getDataTable("EPP_FocusConfirm_GoodsMovement");
			filter = "POID==" + foCus.getOID();
			dtForEPP_FocusConfirm_Goods.setFilter(filter);
			dtForEPP_FocusConfirm_Goods.filter();
			// Goods-movement rows go to the backflush receipt table in the same way, with fiscal
			// period and assist columns also excluded from the copy.
			if (dtForEPP_FocusConfirm_Goods.first()) {
				DataTable dtForEPP_BacklashAutomaticReceipt = doc
						.getDataTable("EPP_BacklashAutomaticReceipt");
				dtForEPP_BacklashAutomaticReceipt.deleteAll();
				String exclude = ",OID,SOID,POID,IsSelect_grid2_NODB,Version_Number,WorkFlow_InstanceID,FiscalYear,FiscalPeriod,FiscalYearPeriod,DeleteDtl_NODB,Assist_BusinessUnitID_CheckRule_0_NODB,Assist_BusinessAreaID_CellEnable_0_NODB,Assist_Movement_StoragePointID_CellEnable_0_NODB";
				ERPDataTableUtil.appendAll(dtForEPP_FocusConfirm_Goods,
						dtForEPP_BacklashAutomaticReceipt, exclude);
				for (int i = 0; i < dtForEPP_BacklashAutomaticReceipt.size(); i++) {
					dtForEPP_BacklashAutomaticReceipt.setLong(i, "SOID", soid);
					dtForEPP_BacklashAutomaticReceipt.setLong(i, "SOID", soid);
					dtForEPP_BacklashAutomaticReceipt.setLong(i, "POID", oid);
				}
			}

			// The filter is cleared again before the bill is saved, so the source goods table is
			// left unfiltered.
			dtForEPP_FocusConfirm_Goods.setFilter("");
			dtForEPP_FocusConfirm_Goods.filter();

			//保存生产订单确认单信息
			this.save(iProCon, "Macro_MidSave()");
		}
		return;
	}

}
