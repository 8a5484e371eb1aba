package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EPP_CostAssign_Head;
import com.vellelia.erp.billentity.EPP_CostAssignment;
import com.vellelia.erp.billentity.EPP_CostAssignmentDtl;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.ESD_DevelopResult;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.PP_ProductProcessSelect;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPWFMapBill;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProductionOrderFormula extends EntityContextAction {

	/**
	 * Returns the OID of the order's category "10" settlement, creating and saving one if none
	 * exists. A new one gets a single undeletable Material row settling 100 percent in full when
	 * the order has a material, and only a header otherwise.
	 */
	private Long loadOrCreateOrderSettlement(Long orderOID, Long controllingAreaID,
			Long settlementFileID) throws Throwable {
		ECO_SettleMentDtl allDtl;

		CO_SettleMent settleMent_order = CO_SettleMent.loader(this._context).OrderCategory("10")
				.OrderID(orderOID).load();
		if (settleMent_order == null) {
			EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(this._context, orderOID);
			settleMent_order = (CO_SettleMent) newBillEntity(CO_SettleMent.class);
			ECO_SettleMentHead settleMentH = settleMent_order.eco_settleMentHead();
			settleMentH.setHeadControllingAreaID(controllingAreaID);
			settleMentH.setWBSID(0L);
			settleMentH.setProjectID(0L);
			settleMentH.setOrderCategory("10");
			settleMentH.setOrderID(orderOID);
			settleMentH.setSettleMentFileID(settlementFileID);
			settleMentH.setClientID(getMidContext().getClientID());
			settleMentH.setCreator(this.getMidContext().getEnv().getUserID());
			settleMentH.setCreateTime(ERPDateUtil.getNowTime());
			settleMentH.setModifyTime(ERPDateUtil.getNowTime());
			Long materialID = productionOrder.getMaterialID();
			if (productionOrder.getIsMultiProject() == 1) {
				EPP_ProductionOrder_BOM.loader(this._context).SOID(orderOID).IsCoProduct(1)
						.loadList();
			}
			if (materialID.longValue() > 0L) {
				allDtl = settleMent_order.newECO_SettleMentDtl();
				allDtl.setRecCatagory("Material");
				allDtl.setReceiveCostObjectIDItemKey("Material");
				allDtl.setReceiveCostObjectID(materialID);
				allDtl.setPercentValue(new BigDecimal(100));
				allDtl.setSettlementType("Full");
				allDtl.setIsCanNotBeDeleted(1);
				allDtl.setSequence(1);
				directSave(settleMent_order);
			} else {
				directSave(settleMent_order);
			}
		}
		return settleMent_order.getOID();
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.None })
	public int NeedEditCoProductOrderSettleMent(Long OID) throws Throwable {
		CO_SettleMent settleMent = CO_SettleMent.loader(this._context).OrderID(OID).load();
		if (settleMent == null) {
			return 0;
		}
		if (settleMent.eco_settleMentDtls() != null && settleMent.eco_settleMentDtls().size() > 0) {
			for (ECO_SettleMentDtl dtl : settleMent.eco_settleMentDtls()) {
				if (dtl.getRecCatagory().equalsIgnoreCase("OrderItem")) {
					BigDecimal weight = dtl.getWeight();
					// Returns 1 as soon as any OrderItem row has a zero weight. It returns 0 when
					// there is no settlement, no rows, or every OrderItem row is weighted.
					if (weight.compareTo(BigDecimal.ZERO) == 0) {
						return 1;
					}
				}
			}
		}
		return 0;
	}
	
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void MakeCoProductOrderSettleMent() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(getDocument());
		// Settlement rows are built only for orders flagged as multi-project. All other orders
		// return without saving.
		if (productionOrder.getIsMultiProject() != 1) {
			return;
		}
		Long orderOID = productionOrder.getOID();

		Long plantID = productionOrder.getProductPlantID();
		String distributionRule = productionOrder.getDistributionRule();

		Long controllingAreaID = new RoutingFormula(this._context).getControllingAreaByPlantID(plantID);

		Long orderTypeOID = productionOrder.getProductOrderTypeID();
		EPP_ProductOrderType orderType = EPP_ProductOrderType.load(this._context, orderTypeOID);
		Long settlementFileID = orderType.getSettlementProfileID();
		// A settlement profile must exist on the order type before anything is created. A value of
		// zero or less aborts with an error.
		if (settlementFileID.longValue() <= 0L) {
			throw new Exception("请设置生产订单类型" + orderType.getCode() + "的结算参数文件");
		}

		CO_SettleMent settleMent_order = CO_SettleMent.loader(this._context).OrderID(orderOID).load();
		Long materialID = productionOrder.getMaterialID();
		Long plantCostAssign = productionOrder.getPlantID();
		Long planIssuedDate = productionOrder.getPlanIssuedDate();
		// Weights are keyed by co-product material ID and read from the cost assignment of the
		// header material at the order's plant.
		HashMap<Long, BigDecimal> costAssignWeights = loadCostAssignWeights(materialID,
				plantCostAssign, planIssuedDate);
		if (settleMent_order == null) {
			settleMent_order = (CO_SettleMent) newBillEntity(CO_SettleMent.class);
			ECO_SettleMentHead settleMentH = settleMent_order.eco_settleMentHead();
			settleMentH.setHeadControllingAreaID(controllingAreaID);
			settleMentH.setWBSID(0L);
			settleMentH.setProjectID(0L);
			settleMentH.setOrderCategory("10");
			settleMentH.setOrderID(orderOID);
			settleMentH.setSettleMentFileID(settlementFileID);
			settleMentH.setClientID(getMidContext().getClientID());
			settleMentH.setCreator(this.getMidContext().getEnv().getUserID());
			settleMentH.setCreateTime(ERPDateUtil.getNowTime());
			settleMentH.setModifyTime(ERPDateUtil.getNowTime());
			int seq = 0;
			// Sequence counts co-product lines only, starting at 1. Non-co-product BOM lines get
			// no settlement row.
			for (EPP_ProductionOrder_BOM bom : productionOrder.epp_productionOrder_BOMs()) {
				if (bom.getIsCoProduct() == 1) {
					ECO_SettleMentDtl settleMentDtl = settleMent_order.newECO_SettleMentDtl();
					Long materialOID = bom.getMaterialID();
					BK_Material material = BK_Material.load(this._context, materialOID);
					settleMentDtl.setIsCanNotBeDeleted(1);
					settleMentDtl.setRecCatagory("OrderItem");
					settleMentDtl.setReceiveCostObjectIDItemKey(
							"PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems");
					settleMentDtl.setReceiveCostObjectID(bom.getOID());
					settleMentDtl.setReceiveCostObjectTxt(material.getCode());
					// Weight is written to both Weight and EquivalenceNum. A co-product with no
					// matching cost assignment gets zero, which NeedEditCoProductOrderSettleMent
					// then reports.
					if (costAssignWeights.containsKey(materialOID)) {
						BigDecimal weight = (BigDecimal) costAssignWeights.get(materialOID);
						settleMentDtl.setWeight(weight);
						settleMentDtl.setEquivalenceNum(weight);
						settleMentDtl.setPercentValue(BigDecimal.ZERO);
					} else {
						settleMentDtl.setWeight(BigDecimal.ZERO);
						settleMentDtl.setEquivalenceNum(BigDecimal.ZERO);
						settleMentDtl.setPercentValue(BigDecimal.ZERO);
					}
					// Distribution rule PP2 settles periodically. Any other value settles in full.
					if (distributionRule.equalsIgnoreCase("PP2")) {
						settleMentDtl.setSettlementType("Periodic");
					} else {
						settleMentDtl.setSettlementType("Full");
					}
					seq++;
					settleMentDtl.setSequence(seq);
				}
			}
		} else {
			int seq = 0;
			HashMap<Long, Long> checkCoProductMap = new HashMap<>();
			if (settleMent_order.eco_settleMentDtls() != null
					&& settleMent_order.eco_settleMentDtls().size() > 0) {
				// New rows continue numbering after the existing ones. For example, with 3
				// existing rows, the co-products added here get sequences 4 and 5.
				seq = settleMent_order.eco_settleMentDtls().size();
				for (ECO_SettleMentDtl dtl : settleMent_order.eco_settleMentDtls()) {
					if (!dtl.getRecCatagory().equalsIgnoreCase("OrderItem")) {
						continue;
					}
					checkCoProductMap.put(dtl.getReceiveCostObjectID(),
							dtl.getReceiveCostObjectID());
				}
			}
			for (EPP_ProductionOrder_BOM bom : productionOrder.epp_productionOrder_BOMs()) {
				// The map holds the BOM line OIDs already settled as OrderItem. Rerunning this
				// only adds co-product lines that are not yet present. Existing rows keep their
				// weight and type.
				if (bom.getIsCoProduct() == 1 && !checkCoProductMap.containsKey(bom.getOID())) {
					ECO_SettleMentDtl settleMentDtl = settleMent_order.newECO_SettleMentDtl();
					Long materialOID = bom.getMaterialID();
					BK_Material material = BK_Material.load(this._context, materialOID);
					settleMentDtl.setIsCanNotBeDeleted(1);
					settleMentDtl.setRecCatagory("OrderItem");
					settleMentDtl.setReceiveCostObjectIDItemKey(
							"PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems");
					settleMentDtl.setReceiveCostObjectID(bom.getOID());
					settleMentDtl.setReceiveCostObjectTxt(material.getCode());
					// On this path PercentValue is left at whatever the new detail row defaults
					// to, while the create path sets it to zero.
					if (costAssignWeights.containsKey(materialOID)) {
						BigDecimal weight = (BigDecimal) costAssignWeights.get(materialOID);
						settleMentDtl.setWeight(weight);
						settleMentDtl.setEquivalenceNum(weight);
					} else {
						settleMentDtl.setWeight(BigDecimal.ZERO);
						settleMentDtl.setEquivalenceNum(BigDecimal.ZERO);
					}
					if (distributionRule.equalsIgnoreCase("PP2")) {
						settleMentDtl.setSettlementType("Periodic");
					} else {
						settleMentDtl.setSettlementType("Full");
					}
					seq++;
					settleMentDtl.setSequence(seq);
				}
			}
		}
		directSave(settleMent_order);
	}

	private HashMap<Long, BigDecimal> loadCostAssignWeights(Long materialOID, Long plantOID, Long planIssuedDate) throws Throwable {
		HashMap<Long, BigDecimal> costAssignWeights = new HashMap<>();
		EPP_CostAssign_Head costAssignHead = EPP_CostAssign_Head.loader(this._context)
				.MaterialID(materialOID).PlantID(plantOID).load();
		if (costAssignHead == null) {
			return costAssignWeights;
		}
		List<EPP_CostAssignment> costAssignments = EPP_CostAssignment.loader(this._context)
				.SOID(costAssignHead.getOID()).orderBy("Code").loadList();
		if (costAssignments == null || costAssignments.size() == 0) {
			return costAssignWeights;
		}
		// Only the first assignment in Code order is used. Details under any other assignment are
		// ignored.
		EPP_CostAssignment lastCostAssignment = costAssignments.get(0);
		Long costAssignID = lastCostAssignment.getOID();
		List<EPP_CostAssignmentDtl> costAssignmentDtls = EPP_CostAssignmentDtl
				.loader(this._context).SOID(costAssignHead.getOID()).POID(costAssignID)
				.orderBy("ValidDateTo")
				.loadList();
		if (costAssignmentDtls != null && costAssignmentDtls.size() > 0) {
			for (EPP_CostAssignmentDtl costAssignmentDtl : costAssignmentDtls) {
				Long coProductMaterialID = costAssignmentDtl.getMaterialID();
				if (!costAssignWeights.containsKey(coProductMaterialID)) {
					// Details are sorted by ValidDateTo ascending, and the containsKey check keeps
					// only the first row per material whose ValidDateTo is on or after the plan
					// issued date. For example, with valid-to values 100 and 200 and a plan issued
					// value of 150, the first row is skipped and the second row's weight is kept.
					if (planIssuedDate.compareTo(costAssignmentDtl.getValidDateTo()) <= 0) {
						costAssignWeights.put(coProductMaterialID,
								costAssignmentDtl.getWeight());
					}
				}
			}
		}
		return costAssignWeights;
	}
    
	public void setSETCStatus4ProductionOrder(Long OID) throws Throwable {
		EPP_ProductionOrder order = EPP_ProductionOrder.load(this._context, OID);
		EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill = EGS_ObjectSystemStatus4Bill.loader(this._context).SOID(OID).SystemStatusCode("SETC").load();
		// SETC is applied only once. If it is already selected, neither record is changed or
		// saved. Otherwise the order status text becomes the old text followed by a space and
		// SETC.
		if (objectSystemStatus4Bill.getIsStatusSelect() == 0) {
			objectSystemStatus4Bill.setIsStatusSelect(1);
			StringBuilder sb = new StringBuilder();
			sb.append(order.getOrderStatusText());
			sb.append(" " + objectSystemStatus4Bill.getSystemStatusCode());
			order.setOrderStatusText(sb.toString());
			save(objectSystemStatus4Bill, "PP_ProductionOrder");
			save(order, "PP_ProductionOrder");
		}
	}

	@FunctionGetValueScope({FunctionGetValueScopeType.Document})
	public void CopyNewProductionOrder() throws Throwable {
		// Builds an unsaved copy of the current order through the
		// PP_ProductionOrder2PP_ProductionOrder map and opens it with New_Type set to CopyNow.
		Long dataOID = getDocument().getID();
		String targetFormKey = "PP_ProductionOrder";
		Paras targetFormPara = new Paras();
		targetFormPara.put("New_Type", "CopyNow");
		RichDocument targetDocument = MidContextTool.newDocument(getMidContext(), targetFormKey, targetFormPara);
		RichDocumentContext genlContext = targetDocument.getContext();
		// Full data is set on the target before mapping runs against its context.
		targetDocument.setFullData();
		ERPWFMapBill wfMapBillCmd = new ERPWFMapBill(
				"PP_ProductionOrder2PP_ProductionOrder", TypeConvertor.toString(dataOID),
				(SqlString) null, "", "", "", "PP_ProductionOrder", "", true);
		targetDocument = (RichDocument) wfMapBillCmd.doCmd(genlContext);
		JSONObject json = new JSONObject();
		json.put("formKey", targetFormKey);
		json.put("doc", targetDocument.toJSON());
		json.put("para", targetFormPara.toJSON());
		getMidContext().getRichDocument().appendUICommand(new UICommand("FormShow", json));
	}
	
	@FunctionSetValue
	public void createProductOrder(String salesType, String formKey) throws Throwable {
		RichDocument document = getDocument();
		Long productPlantID = TypeConvertor.toLong(document.getHeadFieldValue("ProductPlantID"));
		Long planPlantID = TypeConvertor.toLong(document.getHeadFieldValue("PlanPlantID"));
		Long productOrderTypeID = TypeConvertor.toLong(document.getHeadFieldValue("ProductOrderTypeID"));
		Long materialID = TypeConvertor.toLong(document.getHeadFieldValue("MaterialID"));
		Long destination = null;
		
		RichDocument new_document = MidContextTool.newDocument(_context, formKey);
		PP_ProductionOrder order = PP_ProductionOrder.parseDocument(new_document);
		order.setProductPlantID(productPlantID);
		order.setPlanPlantID(planPlantID);
		order.setProductOrderTypeID(productOrderTypeID);
		order.setMaterialID(materialID);

		if (salesType.equalsIgnoreCase("CO08")) {//CO08，销售订单创建生产订单
			Long so_BillOID = TypeConvertor.toLong(document.getHeadFieldValue("SaleOrderBillID"));
			Long so_DtlOID = TypeConvertor.toLong(document.getHeadFieldValue("SaleOrderItemID"));
			
			ESD_SaleOrderHead so_head = ESD_SaleOrderHead.load(this._context, so_BillOID);
			ESD_SaleOrderDtl so_dtl = ESD_SaleOrderDtl.loader(this._context).OID(so_DtlOID).load();
			Long orderDtlOID = so_dtl.getOID();
			// With no product plant on the source, the sales line's plant becomes both product and
			// planning plant.
			if (productPlantID <= 0L) {
				Long salesPlantID = so_dtl.getPlantID();
				productPlantID = salesPlantID;
				planPlantID = salesPlantID;
				order.setProductPlantID(salesPlantID);
				order.setPlanPlantID(salesPlantID);
			}
			// With no material on the source, the sales line's material is used, so the comparison
			// in copyCharacteristics then sees equal materials.
			if (materialID <= 0L) {
				materialID = so_dtl.getMaterialID();
				order.setMaterialID(materialID);
			}
			Long soDtlMaterialID = so_dtl.getMaterialID();
			copyCharacteristics(new_document, orderDtlOID, materialID, soDtlMaterialID);
			
			order.setBusinessTotalQuantity(so_dtl.getBusinessQuantity());
			order.setBasicEndDate(so_head.getSchedulelineDate());
			order.setSaleOrderBillID(so_BillOID);
			order.setSaleOrderItemID(so_DtlOID);
			order.setAccountAssignmentCategoryID(so_dtl.getAcctAssignmentCatID());
			order.setSpecialIdentity(so_dtl.getSpecialIdentity());
			//copy序列号
			Long saleOrderOID = order.epp_productionOrder().getSaleOrderBillID();
			List<EMM_SNNumberInput> snNumberInputs = EMM_SNNumberInput.loader(this._context).POID(orderDtlOID).loadList();
			if(snNumberInputs != null && snNumberInputs.size() > 0){
				for(EMM_SNNumberInput snNumberInput : snNumberInputs){
						EMM_SNNumberInput input = order.newEMM_SNNumberInput();
						input.setPOID(saleOrderOID);
						input.setSNNumber(snNumberInput.getSNNumber());
						input.setSNMaterialID(snNumberInput.getSNMaterialID());
				}
			}
			
		} else if (salesType.equalsIgnoreCase("CO10")) {//CO10，项目系统创建生产订单
			Long PS_WBSElementID = TypeConvertor.toLong(document.getHeadFieldValue("PS_WBSElementID"));
			order.setWBSElementID(PS_WBSElementID);
			order.setSpecialIdentity("Q");
			EGS_AccountAssignCategory category = EGS_AccountAssignCategory.loader(this._context).Code("Q").load();
			if (category != null) {
				order.setAccountAssignmentCategoryID(category.getOID());
				order.setConsumeIndicator(category.getConsumeIndicator());
			}
		}
		JSONObject json = new JSONObject();
		json.put("formKey", "PP_ProductionOrder");
		json.put("doc", new_document.toJSON());
		// The new order is only shown and is not saved here.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}
	
	/**
	 * Copies the sales line's characteristics into the new order. When the order material differs
	 * from the sales line material, it also copies the characteristics of that line's development
	 * result for the order material. Each added row gets -1 as its parent detail ID.
	 */
	private void copyCharacteristics(RichDocument document, Long salesOrderDtlOID, Long materialID, Long salesMaterialID) throws Throwable {
		IDLookup lookup = null;
		String tableKey = null;
		lookup = IDLookup.getIDLookup(document.getMetaForm());
		tableKey = lookup.getTableKeyByFieldKey("ParentClassificationID");
		List<EMM_BillCharacteristic> charas = EMM_BillCharacteristic.loader(this._context).POID(salesOrderDtlOID).loadList();
		if (charas != null && charas.size() > 0) {
			int dtlOID = 0;
			int bookmark = 0;
			for (EMM_BillCharacteristic chara : charas) {
				// The bookmark of the appended row is needed because values are set by bookmark,
				// not by row OID.
				dtlOID = document.appendDetail(tableKey);
				bookmark = document.getDataTable(tableKey).getBookmark(dtlOID);
				document.setValueNoChanged("Characteristic_ParentBillDtlID", bookmark, -1);
				document.setValueNoChanged("CategoryTypeID", bookmark, chara.getCategoryTypeID());
				document.setValueNoChanged("CharacteristicID", bookmark, chara.getCharacteristicID());
				document.setValueNoChanged("CharacteristicValue", bookmark, chara.getCharacteristicValue());
			}
		}
		// Equal materials skip the development result copy entirely. A missing result or an empty
		// result characteristic list ends the method quietly.
		if (materialID.compareTo(salesMaterialID) != 0) {
			tableKey = lookup.getTableKeyByFieldKey("OID");
			//获取销售订单行的测试结果
			ESD_DevelopResult devResult = ESD_DevelopResult.loader(this._context)
					.POID(salesOrderDtlOID).MaterialID(materialID).load();
			if (devResult == null) {
				return;
			}
			Long developmentResultID = devResult.getOID();
			//获取测试结果的特性
			List<ESD_ResultCharacteristic> devResultCharacteristics = ESD_ResultCharacteristic.loader(this._context)
					.POID(developmentResultID).loadList();
			if (devResultCharacteristics == null || devResultCharacteristics.size() == 0) {
				return;
			}
			int dtlOID = 0;
			int bookmark = 0;
			for (ESD_ResultCharacteristic resultCharacteristic : devResultCharacteristics) {
				dtlOID = document.appendDetail(tableKey);
				bookmark = document.getDataTable(tableKey).getBookmark(dtlOID);
				document.setValueNoChanged("Result_Characteristic_ParentBillDtlID", bookmark, -1);
				document.setValueNoChanged("Result_CategoryTypeID", bookmark, resultCharacteristic.getCategoryTypeID());
				document.setValueNoChanged("Result_CharacteristicID", bookmark, resultCharacteristic.getCharacteristicID());
				document.setValueNoChanged("Result_CharacteristicValue", bookmark, resultCharacteristic.getCharacteristicValue());
			}
		}
	}
	
	@FunctionSetValue
	@FunctionGetValueScope({FunctionGetValueScopeType.ParentDocument})
	public void getAllProcesses() throws Throwable {
		// Fills the process selection form with process number, plant, work center and text from
		// every routing operation of the parent order.
		PP_ProductProcessSelect productRoutings = PP_ProductProcessSelect.parseEntity(this._context);
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(getMidContext().getParentDocument());
		List<EPP_ProductionOrder_Routing> productionOrderRoutings = productionOrder.epp_productionOrder_Routings();
		for (EPP_ProductionOrder_Routing productionOrderRouting : productionOrderRoutings) {
			EPP_ProductionOrder_Routing productRouting = productRoutings.newEPP_ProductionOrder_Routing();
			productRouting.setProcessNo(productionOrderRouting.getProcessNo());
			productRouting.setPlantID(productionOrderRouting.getPlantID());
			productRouting.setWorkCenterID(productionOrderRouting.getWorkCenterID());
			productRouting.setText(productionOrderRouting.getText());
		}
	}
	
	public int ProductionOrderBOM() throws Throwable {
		throw new RuntimeException("没有调用到，待删除！");
	}
	
	public int getBlackflush() throws Throwable {
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(this._context);
		RichDocument document = getDocument();
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = lookup.getTableNameByFieldKey("BOMProcessNo");
		Long currentOID = document.getCurrentOID(tableKey);
		String processNo = "";
		if (order.getBOMProcessNo(currentOID) != null) {
			processNo = order.getBOMProcessNo(currentOID);
		}
		// A current BOM row without a process number is never backflushed. Otherwise the decision
		// is made from the process number, the BOM material and the BOM detail.
		if ((processNo == null) || (processNo.length() == 0)) {
			return 0;
		}
		Long materialBOMDtlID = order.getMaterialBOMDtlID(currentOID);
		Long bomMaterialID = order.getBOM_MaterialID(currentOID);
		return getBlackFlush(processNo, bomMaterialID, materialBOMDtlID);
	}
	
	public String AssemblyAttributetoProcessNo() throws Throwable {
		RichDocument document = getDocument();
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = lookup.getTableNameByFieldKey("BOMProcessNo");
		int currentBookMark = document.getCurrentBookMark(tableKey);
		PP_ProductionOrder order = (PP_ProductionOrder) PP_ProductionOrder.parseEntity(this._context);
		Long routingID = order.getRoutingID();
		Long materialBOMID = order.getMaterialBOMID();
		Long curMaterialBOMDtlID = TypeConvertor.toLong(document.getValue("MaterialBOMDtlID", currentBookMark));
		String processNo = "";
		// The first routing operation's process number, or empty when the order has no routing
		// operations, is passed along with the routing, BOM and current BOM detail.
		if (order.epp_productionOrder_Routings() != null && order.epp_productionOrder_Routings().size() > 0) {
			processNo = order.epp_productionOrder_Routings().get(0).getProcessNo();
		}
		return findRoutingProcessNo(routingID, materialBOMID, curMaterialBOMDtlID, processNo);
	}
	
	@FunctionSetValue
	public BigDecimal getDefaultProcessQuantity() throws Throwable {
		PP_ProductionOrder order = (PP_ProductionOrder) PP_ProductionOrder.parseEntity(this._context);
		BigDecimal PlanQuantity = order.getQuantity();
		// A plan quantity of zero or less yields zero regardless of routing.
		if (PlanQuantity.compareTo(BigDecimal.ZERO) <= 0) {
			return BigDecimal.ZERO;
		}
		int len = order.epp_productionOrder_Routings().size();
		// With no routing operations, the default is plan plus scrap, for example 100 + 5 = 105.
		// Otherwise it is the last operation's process quantity minus its process scrap, for
		// example 105 - 2 = 103.
		if (len <= 0) {
			return order.getQuantity().add(order.getScrapQuantity());
		} else {
			EPP_ProductionOrder_Routing routing = order.epp_productionOrder_Routings().get(len - 1);
			return routing.getProcessQuantity().subtract(routing.getProcessScrapeQuantity());
		}
	}

}
