/*
 * Backs the form actions of routing (task list), production order, work center, assembly
 * attribution and material BOM documents: it fills detail rows, generates standard-value activity
 * rows, and answers validation and dropdown queries. Most methods parse the entity behind the
 * shared `_context` and change its rows in place, so results appear in the open document rather
 * than being returned. Header data flows in a set order: copyRoutingHeadData moves the first head
 * detail onto the routing header, and addDefaultAttributionDtl then builds the default attribution
 * row from those header fields. Several methods share one date test that picks a work center cost
 * validity row, then copy its cost center, controlling area and ID onto a process row.
 */
package com.vellelia.erp.pp.masterdata;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EPP_AssemblyAttribution;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_Routing_ActiveType;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.EPP_Routing_ProcessSequence;
import com.vellelia.erp.billentity.EPP_StandardValueBasic;
import com.vellelia.erp.billentity.EPP_StandardValueDefault;
import com.vellelia.erp.billentity.EPP_StandardValueKeyDtl;
import com.vellelia.erp.billentity.EPP_WorkCenterUsageDtl;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.EPP_WorkCenter_ParaActivity;
import com.vellelia.erp.billentity.PP_AssemblyAttribution;
import com.vellelia.erp.billentity.PP_ControlCode;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_Parameter;
import com.vellelia.erp.billentity.PP_ProcessSelect;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state of its own; each call resolves its entities from the context given to the
 * constructor, so one instance serves whichever document that context currently carries.
 */
public class RoutingFormula extends EntityContextAction {

	public RoutingFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Any attribution row whose routing group is null or empty (case-insensitive compare with "")
	 * inherits the header's routing group; rows that already have a group keep it.
	 */
	public void SaveAttributionMateria() throws Throwable {
		PP_Routing header = PP_Routing.parseEntity(_context);
		List<EPP_Routing_AttributionDtl> attributionList = header.epp_routing_AttributionDtls();
		for (EPP_Routing_AttributionDtl dtl : attributionList) {
            if(dtl.getRoutingGroup()==null||dtl.getRoutingGroup().equalsIgnoreCase("")) {
                dtl.setRoutingGroup(header.getRoutingGroup());
            }
		}
	}

	/**
	 * Explodes the BOM and appends one assembly attribution row per exploded component to the
	 * current attribution document. The BOM must have at least one header row, because its base
	 * quantity and valid-from date are read from get(0). A component whose bill detail OID is
	 * already present is skipped, so repeated calls do not add duplicates.
	 */
	public void setMaterialBOMAssemblyData(Long routingID, Long materialBOMID) throws Throwable {
		PP_AssemblyAttribution assemblyContext = PP_AssemblyAttribution.parseEntity(_context);

		// Stays 0, so the explosion is requested without a routing process.
		Long routingProcessID = 0L;

		PP_MaterialBOM materialBOM = PP_MaterialBOM.load(_context, materialBOMID);
		EPP_MaterialBOMHeader bomheader = materialBOM.epp_materialBOMHeaders().get(0);
		DataTable resultTable = new MaterialAssemblyDevelopment(getMidContext()).materialAssemblyData(routingProcessID,
				materialBOM.getMaterialID(), bomheader.getBaseQuantity(), bomheader.getValidFromDate(),
				materialBOM.getOID(), materialBOM.getBOMUsageID(), null);
		// The table is sorted before reading, and beforeFirst then rewinds the cursor so the first
		// next() lands on the first row.
		resultTable.sort();
		boolean isCreatePlanOrder = false;
		String bomType = materialBOM.getBOMType();
		// Types "T" and "E", in either case, leave routingContext null, so the process number and
		// ID at the end of the loop stay unset. For example, bomType "e" sets isCreatePlanOrder
		// and skips the routing load.
		if (bomType.equalsIgnoreCase("T") || bomType.equalsIgnoreCase("E"))
			isCreatePlanOrder = true;
		PP_Routing routingContext = null;
		if (!isCreatePlanOrder)
			routingContext = PP_Routing.load(_context, routingID);
		resultTable.beforeFirst();

		while (resultTable.next()) {
			Long billDtlOID = resultTable.getLong("OID");
			boolean existsWithSameBOMBillOID = false;
			// A linear scan over the attribution rows already in the document, which include rows
			// appended by earlier iterations of this same loop.
			for (EPP_AssemblyAttribution a : assemblyContext.epp_assemblyAttributions()) {
				if (a.getBOMBillDtlID().equals(billDtlOID)) {
					existsWithSameBOMBillOID = true;
					break;
				}
			}
			if (!existsWithSameBOMBillOID) {
				EPP_AssemblyAttribution record = assemblyContext.newEPP_AssemblyAttribution();
				record.setMaterialBOMBillID(materialBOMID);
				record.setBOMBillDtlID(billDtlOID);
				record.setAssemblyMaterialID(resultTable.getLong("SubMaterialID"));
				record.setBOMGroup(materialBOM.getBOMGroup());
				record.setSelectBOM(materialBOM.getSelectBOM());
				record.setBOMUsageID(materialBOM.getBOMUsageID());
				record.setVirtualAssembly(resultTable.getInt("IsVirtualAssembly"));
				// The exploded row's SOID is stored as the virtual BOM bill ID, and its OID is
				// stored as the BOM bill detail ID.
				record.setVirtualBOMBillID(resultTable.getLong("SOID"));
				record.setCurrentItemLevel(resultTable.getInt("currentItemLevel"));
				record.setCurrentItemRoute(resultTable.getInt("currentItemRoute"));
				record.setParentItemLevel(resultTable.getInt("parentItemLevel"));
				record.setParentItemRoute(resultTable.getInt("parentItemRoute"));
				record.setBOMQuantity(resultTable.getNumeric("RequirementQuantity"));
				record.setBOMUnitID(resultTable.getLong("UnitID"));
				record.setRoutingID(routingID);
				record.setSortTerm(resultTable.getString("SortTerm"));
				record.setAssemblyTypeID(resultTable.getLong("AssemblyTypeID"));
				record.setBOMDcoumentNumber(resultTable.getString("DocumentNumber"));
				record.setBOMType(resultTable.getString("BOMType"));
				// Every new component is assigned to the routing's first process row. When the
				// routing has no process rows, both fields are left empty.
				if (routingContext != null) {
					List<EPP_Routing_ProcessDtl> routingProcessList = routingContext.epp_routing_ProcessDtls();
					if (routingProcessList.size() > 0) {
						record.setRoutingProcessNo(routingProcessList.get(0).getProcessNo());
						record.setRoutingProcessID(routingProcessList.get(0).getOID());
					}
				}
			}
		}
	}

	/**
	 * Reads the routing ID from the parent attribution document and copies process rows into the
	 * selection document. Only rows whose ParentSequenceNo is "1" are copied, which is the number
	 * ensureStandardProcessSequence gives the standard sequence. Copied rows carry only process
	 * number, plant, work center and text.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	@FunctionSetValue
	public void getAllProcesses() throws Throwable {
		PP_ProcessSelect processSelectCtx = PP_ProcessSelect.parseEntity(_context);
		PP_AssemblyAttribution assemblyCtx = PP_AssemblyAttribution
				.parseEntity(_context.getParentContextEnsure());
		Long routingID = assemblyCtx.getRoutingIDHead();
		PP_Routing routing = PP_Routing.load(_context, routingID);

		List<EPP_Routing_ProcessDtl> processes = routing.epp_routing_ProcessDtls();
		for (EPP_Routing_ProcessDtl dtl : processes) {
			if (dtl.getParentSequenceNo().equalsIgnoreCase("1")) {
				EPP_Routing_ProcessDtl targetDtl = processSelectCtx.newEPP_Routing_ProcessDtl();
				targetDtl.setProcessNo(dtl.getProcessNo());
				targetDtl.setProcessPlantID(dtl.getProcessPlantID());
				targetDtl.setWorkCenterID(dtl.getWorkCenterID());
				targetDtl.setText(dtl.getText());
			}
		}
	}

	/**
	 * Form entry point that works on the routing parsed from the current context.
	 */
	@FunctionSetValue
	public void AddStandardProcessSequence() throws Throwable {
		// 增加标准工序序列
		PP_Routing headerContext = PP_Routing.parseEntity(_context);

		ensureStandardProcessSequence(headerContext);
	}

	/**
	 * Acts only when the routing has no process sequence at all. It creates sequence 1 (number
	 * "1", type 0, lot size 0 to 999999999) and re-parents every existing process row to it by
	 * setting its POID to the new row's OID. The sequence row must therefore be created before the
	 * loop.
	 */
	private void ensureStandardProcessSequence(PP_Routing headerContext) throws Throwable {
		if (headerContext.epp_routing_ProcessSequences().size() < 1) {
			EPP_Routing_ProcessSequence processSequenceDetail = headerContext.newEPP_Routing_ProcessSequence();
			processSequenceDetail.setSequence(1);
			processSequenceDetail.setSequenceNo("1");
			processSequenceDetail.setSequenceType(0);
			processSequenceDetail.setSequenceText("标准工序序列");
			processSequenceDetail.setLotSizeFrom(BigDecimal.ZERO);
			processSequenceDetail.setLotSizeTo(new BigDecimal(999999999));
			List<EPP_Routing_ProcessDtl> processDetail = headerContext.epp_routing_ProcessDtls();
			// With no process rows the new sequence still remains; only the re-parenting is
			// skipped.
			if (processDetail == null || processDetail.size() == 0) return;
			for (EPP_Routing_ProcessDtl dtl : processDetail)
				dtl.setPOID(processSequenceDetail.getOID());
		}
	}

	/**
	 * Copies the first head detail onto the header when one exists. The copies are bracketed by
	 * setNotRunValueChanged and setRunValueChanged, so any new field copy must be placed between
	 * those two calls. This field list mirrors addRouting_HeadDtl, which copies in the opposite
	 * direction; keep both in step.
	 */
	private void copyRoutingHeadData(PP_Routing routingContext) throws Throwable {
		if (routingContext.epp_routing_HeadDtls().size() >= 1) {
			routingContext.setNotRunValueChanged();
			EPP_Routing_HeadDtl headDtl = routingContext.epp_routing_HeadDtls().get(0);
			routingContext.setUnitID(headDtl.getUnitID());
			routingContext.setValidFromDate(headDtl.getValidFromDate());
			routingContext.setValidEndDate(headDtl.getValidEndDate());
			routingContext.setRoutingStatusID(headDtl.getRoutingStatusID());
			routingContext.setRoutingUsageID(headDtl.getRoutingUsageID());
			routingContext.setLotSizeFrom(headDtl.getLotSizeFrom());
			routingContext.setLotSizeTo(headDtl.getLotSizeTo());
			routingContext.setPlannerGroupID(headDtl.getPlannerGroupID());
			// The header's PlanWorkCenterID pairs with the detail's WorkCenterID; the names differ
			// between the two entities.
			routingContext.setPlanWorkCenterID(headDtl.getWorkCenterID());
			routingContext.setInspectionPointsID(headDtl.getInspectionPointsID());
			routingContext.setPartialLotAssign(headDtl.getPartialLotAssign());
			routingContext.setDynamicModifyLevel(headDtl.getDynamicModifyLevel());
			routingContext.setDynamicModifyRuleID(headDtl.getDynamicModifyRuleID());
			routingContext.setSampleDrawingProcedureID(headDtl.getSampleDrawingProcedureID());
			routingContext.setIsDeleteFlag(headDtl.getIsDeleteFlag());
			routingContext.setHeadModifyNumberID(headDtl.getModifyNumberID());
			routingContext.setRunValueChanged();
		} else {
			// With no head detail, an empty one is added that carries only the modify number, read
			// through getModifyNumberedID rather than getHeadModifyNumberID.
			EPP_Routing_HeadDtl headDtl = routingContext.newEPP_Routing_HeadDtl();
			headDtl.setModifyNumberID(routingContext.getModifyNumberedID());
		}
	}

	/**
	 * The order matters: addDefaultAttributionDtl reads validity, lot sizes, status and usage from
	 * the header, and the preceding copy is what fills them from the head detail.
	 */
	@FunctionSetValue
	public void RoutingNewAddMaterailAttribution() throws Throwable {

		PP_Routing routingContext = PP_Routing.parseEntity(_context);

		copyRoutingHeadData(routingContext);

		addDefaultAttributionDtl(routingContext);
	}

	/**
	 * Same two steps as the form entry point, but for a routing entity supplied by the caller.
	 */
	public void RoutingNewAddMaterailAttribution(PP_Routing routingContext) throws Throwable {
		copyRoutingHeadData(routingContext);

		addDefaultAttributionDtl(routingContext);
	}

	/**
	 * Lets callers that already hold a routing entity add the standard sequence without parsing
	 * the context.
	 */
	public void AddStandardProcessSequence(PP_Routing headerContext) throws Throwable {
		ensureStandardProcessSequence(headerContext);
	}

	/**
	 * 补充工艺路线抬头明细：没有抬头明细时按抬头数据新增一行（与copyRoutingHeadData方向相反）
	 */
	public void addRouting_HeadDtl(PP_Routing routingContext) throws Throwable {
		// Returns as soon as any head detail exists, so an existing detail is never overwritten by
		// header values.
		if (routingContext.epp_routing_HeadDtls().size() >= 1) return;

		EPP_Routing_HeadDtl headDtl = routingContext.newEPP_Routing_HeadDtl();
		headDtl.setUnitID(routingContext.getUnitID());
		headDtl.setValidFromDate(routingContext.getValidFromDate());
		headDtl.setValidEndDate(routingContext.getValidEndDate());
		headDtl.setRoutingStatusID(routingContext.getRoutingStatusID());
		headDtl.setRoutingUsageID(routingContext.getRoutingUsageID());
		headDtl.setLotSizeFrom(routingContext.getLotSizeFrom());
		headDtl.setLotSizeTo(routingContext.getLotSizeTo());
		headDtl.setPlannerGroupID(routingContext.getPlannerGroupID());
		headDtl.setWorkCenterID(routingContext.getPlanWorkCenterID());
		headDtl.setInspectionPointsID(routingContext.getInspectionPointsID());
		headDtl.setPartialLotAssign(routingContext.getPartialLotAssign());
		headDtl.setDynamicModifyLevel(routingContext.getDynamicModifyLevel());
		headDtl.setDynamicModifyRuleID(routingContext.getDynamicModifyRuleID());
		headDtl.setSampleDrawingProcedureID(routingContext.getSampleDrawingProcedureID());
		headDtl.setIsDeleteFlag(routingContext.getIsDeleteFlag());
		headDtl.setModifyNumberID(routingContext.getHeadModifyNumberID());
	}

	/**
	 * 根据事务码获得工艺路线（任务清单）类型
	 */
	public String getRoutingListType(String tCode) throws Throwable {
		// Uppercasing makes the match case-insensitive, and null becomes "", which matches no
		// branch and reaches the exception. Example: "ca02" becomes "CA02", matches the "CA0"
		// prefix and returns "N". "IA04" matches neither the exact IA lists nor the "IA1" prefix,
		// so it throws.
		String code = tCode == null ? "" : tCode.toUpperCase();
		// Each family of transaction codes (create, change, display) maps to one list type.
		if (code.startsWith("CA0")) {
			return "N";
		} else if (code.startsWith("CA1")) {
			return "S";
		} else if (code.startsWith("CA2")) {
			return "R";
		} else if (code.equals("IA01") || code.equals("IA02") || code.equals("IA03")) {
			return "E";
		} else if (code.equals("IA05") || code.equals("IA06") || code.equals("IA07")) {
			return "A";
		} else if (code.startsWith("IA1")) {
			return "T";
		} else if (code.startsWith("QP0")) {
			return "Q";
		}
		// The message quotes tCode as passed in, not the uppercased form.
		throw new Exception("事务码" + tCode + "没有对应的任务清单类型");
	}

	/**
	 * Runs only when the routing has no attribution rows yet. The single new row gets sequence 1
	 * and the header's plant, group, counter and list type. Material, equipment and functional
	 * location are copied only when greater than 0, so zero IDs stay unset on the row.
	 */
	private void addDefaultAttributionDtl(PP_Routing routingContext) throws Throwable {
		if (routingContext.epp_routing_AttributionDtls().size() >= 1) return;

		EPP_Routing_AttributionDtl AttributionDetail = routingContext.newEPP_Routing_AttributionDtl();
		AttributionDetail.setSequence(1);
		AttributionDetail.setPlantID(routingContext.getPlantID());
		AttributionDetail.setRoutingGroup(routingContext.getRoutingGroup());
		AttributionDetail.setGroupCounter(routingContext.getGroupCounter());
		AttributionDetail.setRoutingListType(routingContext.getRoutingListType());
		if (routingContext.getMaterialID() > 0)
			AttributionDetail.setMaterialID(routingContext.getMaterialID());
		if (routingContext.getEquipmentID() > 0)
			AttributionDetail.setEquipmentID(routingContext.getEquipmentID());
		if (routingContext.getFunctionalLocationID() > 0)
			AttributionDetail.setFunctionalLocationID(routingContext.getFunctionalLocationID());
		// 有效起始日与结束日取工艺路线基本数据界面日期范围
		new RoutingFormula(_context).getRouting_HeadDtlByDate(routingContext.epp_routing_HeadDtls(), 0L);
		// These header values are the ones copyRoutingHeadData took from the first head detail
		// when the routing entry point ran it first.
		AttributionDetail.setValidFromDate(routingContext.getValidFromDate());
		AttributionDetail.setValidEndDate(routingContext.getValidEndDate());
		AttributionDetail.setLotSizeFrom(routingContext.getLotSizeFrom());
		AttributionDetail.setLotSizeTo(routingContext.getLotSizeTo());
		AttributionDetail.setRoutingStatusID(routingContext.getRoutingStatusID());
		AttributionDetail.setRoutingUsageID(routingContext.getRoutingUsageID());
	}

	/**
	 * Reads both IDs from head fields of the current document and hands them to the two-argument
	 * overload.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setMaterialBOMAssemblyData() throws Throwable {
		RichDocument doc = getDocument();
		Long routingID = TypeConvertor.toLong(doc.getHeadFieldValue("RoutingIDHead"));
		Long bomBillID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialBOMBillIDHead"));
		// 未指定物料清单时不做处理
		if (bomBillID <= 0)
			return;

		setMaterialBOMAssemblyData(routingID, bomBillID);
	}

	/**
	 * Finds the current routing row through the table that holds the ProcessNo field, and the
	 * activity grid through the AT_ActivityTypeID field. It passes 0 as the sequence number, so
	 * the generated activity rows always get the parent process number.
	 */
	@FunctionSetValue
	public void StandardValueSetByWorkCenter_ProductionOrder() throws Throwable {
		PP_ProductionOrder headerCtx = PP_ProductionOrder.parseEntity(_context);
		RichDocument doc = headerCtx.document;

		IDLookup bill = IDLookup.getIDLookup(doc.getMetaForm());
		String grinKeyRouting = bill.getTableNameByFieldKey("ProcessNo");
		EPP_ProductionOrder_Routing routingDtl = headerCtx
				.epp_productionOrder_Routing(doc.getCurrentOID(grinKeyRouting));

		Long poID = routingDtl.getOID();
		String gridKey = bill.getTableNameByFieldKey("AT_ActivityTypeID");
		String processNo = routingDtl.getProcessNo();
		Long workCenterID = routingDtl.getWorkCenterID();
		Long costValidID = routingDtl.getCostValidID();

		// Stops when the row has no work center, so existing activity rows are not deleted.
		if (workCenterID <= 0) { return; }
		StandardValueSetByWorkCenter(gridKey, poID, processNo, 0L, workCenterID, costValidID,
				routingDtl.getControllingAreaID());
	}

	/**
	 * The routing-side trigger. The current process row is found from the given grid key, and its
	 * ParentSequenceNo text is converted to a Long and passed on as the process sequence number.
	 */
	@FunctionSetValue
	public void StandardValueSetByWorkCenter(String gridKey) throws Throwable {
		PP_Routing headerCtx = PP_Routing.parseEntity(_context);
		RichDocument doc = getDocument();

		IDLookup bill = IDLookup.getIDLookup(doc.getMetaForm());
		String grinKeyRouting = bill.getTableKeyByGridKey(gridKey);
		EPP_Routing_ProcessDtl routingDtl = headerCtx.epp_routing_ProcessDtl(doc.getCurrentOID(grinKeyRouting));
		String gridKeyOperation = bill.getTableKeyByFieldKey("AT_ProcessSequenceNo");

		String processNo = routingDtl.getProcessNo();
		Long poID = routingDtl.getOID();
		Long processSequenceNo = TypeConvertor.toLong(routingDtl.getParentSequenceNo());
		Long workCenterID = routingDtl.getWorkCenterID();
		Long costValidID = routingDtl.getCostValidID();
		// This test only catches exactly 0, whereas the production order variant also stops on
		// negative IDs.
		if (workCenterID == 0) { return; }
		StandardValueSetByWorkCenter(gridKeyOperation, poID, processNo, processSequenceNo, workCenterID, costValidID,
				routingDtl.getControllingAreaID());
	}

	// 里面的poid，需要按照不同的情况，判断loader的是哪边的表体，路线还是生产订单
	@FunctionSetValue
	public void StandardValueSetByWorkCenter(String gridKeyOperation, Long poID, String processNo,
			Long processSequenceNo, Long workCenterID, Long costValidID, Long controllingAreaID) throws Throwable {
		RichDocument doc = getDocument();
		// 默认的值，先删除操作参数行
		if (doc.getMetaForm().getKey().equalsIgnoreCase("PP_ProductionOrder")) {
			// 生产订单类型标准值
			PP_ProductionOrder headerCtx = PP_ProductionOrder.parseEntity(_context);
			List<EPP_ProductionOrder_ActiveType> at = headerCtx.epp_productionOrder_ActiveTypes();
			for (EPP_ProductionOrder_ActiveType a : at) {
				// Matches on POID against the process row's OID, so only that operation's activity
				// rows are removed.
				if (a.getPOID().compareTo(poID) == 0) {
					headerCtx.deleteEPP_ProductionOrder_ActiveType(a);
				}
			}
		} else if (doc.getMetaForm().getKey().equalsIgnoreCase("PP_Routing")) {
			PP_Routing headerCtx = PP_Routing.parseEntity(_context);
			// 工艺路线类型标准值
			List<EPP_Routing_ActiveType> at = headerCtx.epp_routing_ActiveTypes();
			for (EPP_Routing_ActiveType a : at) {
				if (a.getPOID().equals(poID)) {
					headerCtx.deleteEPP_Routing_ActiveType(a);
				}
			}
		}

		// 按Sequence顺序加载
		List<EPP_StandardValueDefault> basicList = EPP_StandardValueDefault.loader(getMidContext()).SOID(workCenterID)
				.orderBy("Sequence").loadList();
		if (basicList != null && basicList.size() != 0) {
			for (EPP_StandardValueDefault eppsvd : basicList) {
				if (getRichDocument().getMetaForm().getKey().equalsIgnoreCase("PP_ProductionOrder")) {

					PP_ProductionOrder headerCtx = PP_ProductionOrder.parseEntity(_context);
					EPP_ProductionOrder_ActiveType dt = headerCtx.newEPP_ProductionOrder_ActiveType();
					dt.setPOID(poID);
					// The production order caller passes 0, so the parent process number is always
					// set. The routing caller passes the parsed sequence number, so "1" becomes 1
					// and the number is also set.
					if (processSequenceNo >= 0)
						dt.setParentProcessNo(processNo);
					dt.setWorkCenterID(workCenterID);
					dt.setSequence(eppsvd.getSequence());
					dt.setActiveTypeParametersID(eppsvd.getParameterID());
					// The activity type and unit come from the work center's parameter activity
					// row for the same cost validity period (POID) and parameter. When no such row
					// exists, they are left as the defaults allow.
					EPP_WorkCenter_ParaActivity epp_WorkCenter_ParaActivity = EPP_WorkCenter_ParaActivity
							.loader(getMidContext()).SOID(workCenterID).POID(costValidID)
							.ParameterID(eppsvd.getParameterID()).load();
					if (epp_WorkCenter_ParaActivity != null) {
						dt.setActivityTypeID(epp_WorkCenter_ParaActivity.getActivityTypeID());
						dt.setUnitID(epp_WorkCenter_ParaActivity.getUnitID());
					}
					// Requires a basic standard value row for this work center and parameter,
					// because its maintenance rule is read directly from the loaded row.
					dt.setMaintenanceRule(EPP_StandardValueBasic.loader(getMidContext()).SOID(workCenterID)
							.ParameterID(eppsvd.getParameterID()).loadFirstNotNull().getMaintenanceRule());
					// Quantities start at zero; only the structure of the activity rows is
					// generated here.
					dt.setActiveTypeQuantity(BigDecimal.ZERO);
					dt.setControllingAreaID(controllingAreaID);
				} else if (getRichDocument().getMetaForm().getKey().equalsIgnoreCase("PP_Routing")) {

					PP_Routing headerCtx = PP_Routing.parseEntity(_context);
					EPP_Routing_ActiveType ap = headerCtx.newEPP_Routing_ActiveType();
					// The routing activity row also stores the sequence number as an int; the
					// production order row does not carry it.
					ap.setProcessSequenceNo(processSequenceNo.intValue());
					ap.setPOID(poID);
					if (processSequenceNo >= 0)
						ap.setParentProcessNo(processNo);
					ap.setWorkCenterID(workCenterID);
					ap.setSequence(eppsvd.getSequence());
					ap.setActiveTypeParameters(eppsvd.getParameterID());

					// The default's unit is the fallback, and it is replaced below when a matching
					// parameter activity row is found.
					ap.setUnitID(eppsvd.getUnitID());
					EPP_WorkCenter_ParaActivity epp_WorkCenter_ParaActivity = EPP_WorkCenter_ParaActivity
							.loader(getMidContext()).SOID(workCenterID).POID(costValidID)
							.ParameterID(eppsvd.getParameterID()).load();
					if (epp_WorkCenter_ParaActivity != null) {
						ap.setActivityTypeID(epp_WorkCenter_ParaActivity.getActivityTypeID());
						ap.setUnitID(epp_WorkCenter_ParaActivity.getUnitID());
					}
					ap.setMaintenanceRule(EPP_StandardValueBasic.loader(getMidContext()).SOID(workCenterID)
							.ParameterID(eppsvd.getParameterID()).loadFirstNotNull().getMaintenanceRule());
					ap.setActiveTypeQuantity(BigDecimal.ZERO);
					ap.setControllingAreaID(controllingAreaID);
				}
			}

		}
	}

	/**
	 * Writes one set of numbered columns per parameter activity row into the current row of the
	 * given grid. Field keys are built from the row's sequence, so sequence 2 writes
	 * "lblCaption_2", "operation_2", "operationUnitID_2" and "OperationAmount_2". The form needs
	 * fields for every sequence used. Rows from different cost validity periods with the same
	 * sequence overwrite each other's values, so the last one wins.
	 */
	public void StandardValueSetByWorkCenter(String gridKeyWorkCenter, Long workCenterID) throws Throwable {
		if (workCenterID <= 0)
			return;
		RichDocument doc = getDocument();
		int currentRow = doc.getCurrentBookMark(gridKeyWorkCenter);
		V_WorkCenter headerCtx = V_WorkCenter.load(_context, workCenterID);
		List<EPP_WorkCenter_ParaActivity> exp = headerCtx.epp_workCenter_ParaActivitys();

		for (EPP_WorkCenter_ParaActivity e : exp) {
			String operationIndex = TypeConvertor.toString(e.getSequence());
			// The caption shown for each column is the parameter's name, loaded by the parameter
			// ID.
			PP_Parameter parameterCtx = PP_Parameter.loader(_context).ID(e.getParameterID()).load();
			doc.setValue("lblCaption_" + operationIndex, currentRow, parameterCtx.getName());
			doc.setValue("operation_" + operationIndex, currentRow, e.getActivityTypeID());
			doc.setValue("operationUnitID_" + operationIndex, currentRow, e.getUnitID());
			doc.setValue("OperationAmount_" + operationIndex, currentRow, BigDecimal.ZERO);
		}
	}

	// 赋值标准值到工作中心
	@FunctionSetValue
	public void StandardValue(Long keyID) throws Throwable {
		V_WorkCenter headerCtx = V_WorkCenter.parseEntity(_context);

		List<EPP_StandardValueKeyDtl> exp = EPP_StandardValueKeyDtl.loader(_context).SOID(keyID).loadList();
		// A null result returns before anything is deleted. A non-null empty list still clears all
		// three tables and adds nothing back.
		if (exp == null)
			return;

		// 删除原有行
		if (headerCtx.epp_standardValueBasics() != null) {
			for (EPP_StandardValueBasic e : headerCtx.epp_standardValueBasics()) {
				headerCtx.deleteEPP_StandardValueBasic(e);
			}
		}
		if (headerCtx.epp_standardValueDefaults() != null) {
			for (EPP_StandardValueDefault e : headerCtx.epp_standardValueDefaults()) {
				headerCtx.deleteEPP_StandardValueDefault(e);
			}
		}
		if (headerCtx.epp_workCenter_ParaActivitys() != null) {
			for (EPP_WorkCenter_ParaActivity e : headerCtx.epp_workCenter_ParaActivitys()) {
				headerCtx.deleteEPP_WorkCenter_ParaActivity(e);
			}
		}

		// 成本有效期表体
		List<EPP_WorkCenter_CostValid> headerGrid = headerCtx.epp_workCenter_CostValids();

		// 行号
		int Sequence = 1;
		for (EPP_StandardValueKeyDtl dtl : exp) {
			EPP_StandardValueBasic basicDtl = headerCtx.newEPP_StandardValueBasic();
			EPP_StandardValueDefault defaultDtl = headerCtx.newEPP_StandardValueDefault();

			basicDtl.setSequence(Sequence);
			defaultDtl.setSequence(Sequence);
			basicDtl.setParameterID(dtl.getParameterID());
			// Every new basic row starts with maintenance rule "0".
			basicDtl.setMaintenanceRule("0");
			defaultDtl.setParameterID(dtl.getParameterID());
			// With no cost validity rows, no parameter activity rows are created for any
			// parameter.
			for (EPP_WorkCenter_CostValid hgrid : headerGrid) {
				EPP_WorkCenter_ParaActivity activityTypeDtl = headerCtx.newEPP_WorkCenter_ParaActivity();
				activityTypeDtl.setSequence(Sequence);
				activityTypeDtl.setPOID(hgrid.getOID());
				activityTypeDtl.setParameterID(dtl.getParameterID());
				// The child row is tied to its cost validity parent twice: by OID through POID,
				// and by the parent's bookmark on the row set.
				activityTypeDtl.rst.setParentBookmark(hgrid.getBookMark());
			}
			Sequence++;
		}

	}

	/**
	 * Throws when a routing is being added without a routing group while the plant and material
	 * already have attribution rows of this list type. It returns quietly when the list type is
	 * empty, the material is 0, or a group is already entered.
	 */
	@FunctionSetValue
	public void checkAddRoutingGroup(String routingListType) throws Throwable {
		if (routingListType.length() <= 0) return;
		PP_Routing routingContext = PP_Routing.parseEntity(_context);

		String routingGroup = routingContext.getRoutingGroup();// 工艺路线组
		Long objectID = routingContext.getMaterialID();
		if (objectID == 0) return;
		if (routingGroup.length() > 0) return;
		// Strategy 0 is passed, so strategy filtering plays no part in this check.
		List<EPP_Routing_AttributionDtl> objList = loadAttributionDtls(routingContext.getPlantID(), objectID,
				routingListType, 0L);
		if (objList != null && objList.size() > 0) {
			throw new Exception("请选择工艺路线组后再新增组内工艺路线");
		}
	}

	/**
	 * Picks one attribution query by list type and object. Plant 0 yields null. "S" with no object
	 * loads all standard routings of the plant. "A" with no object filters by strategy. "T" and
	 * "E" query by functional location or equipment even when the object is 0. Any other type
	 * needs an object and queries by material, and "S" or "A" with an object also fall through to
	 * that material query.
	 */
	private List<EPP_Routing_AttributionDtl> loadAttributionDtls(Long plantID, Long objectID,
			String routingListType, Long strategiesID) throws Throwable {
		if (plantID == 0) return null;

		if (objectID == 0 && routingListType.equalsIgnoreCase("S"))// 标准工艺路线
			return EPP_Routing_AttributionDtl.loader(_context).PlantID(plantID).RoutingListType(routingListType)
					.loadList();
		if (objectID == 0 && routingListType.equalsIgnoreCase("A"))// 策略类型工艺路线
		{
			// With no strategy given, the ">=" operator against 0 selects every strategy ID from 0
			// upward; a positive ID switches to an exact match.
			String strategiesOprator = ">=";// 不指定策略类型时取所有的策略类型工艺路线组
			if (strategiesID > 0) strategiesOprator = "=";// 指定策略类型时
			return EPP_Routing_AttributionDtl.loader(_context).PlantID(plantID).RoutingListType(routingListType)
					.StrategiesID(strategiesOprator, strategiesID).loadList();
		}
		if (routingListType.equalsIgnoreCase("T"))
			return EPP_Routing_AttributionDtl.loader(_context).PlantID(plantID)
					.FunctionalLocationID(objectID).RoutingListType(routingListType).loadList();
		if (routingListType.equalsIgnoreCase("E"))
			return EPP_Routing_AttributionDtl.loader(_context).PlantID(plantID).EquipmentID(objectID)
					.RoutingListType(routingListType).loadList();
		
		if (objectID == 0) return null;
		
		return EPP_Routing_AttributionDtl.loader(_context).PlantID(plantID).MaterialID(objectID)
				.RoutingListType(routingListType).loadList();
	}

	/**
	 * Takes the object IDs and list type from the routing in the current context and passes
	 * strategy 0.
	 */
	public String getRoutingGroupItems(Long plantID) throws Throwable {
		PP_Routing routingContext = PP_Routing.parseEntity(_context);
		return getRoutingGroupItems(plantID, routingContext.getMaterialID(), routingContext.getEquipmentID(),
				routingContext.getFunctionalLocationID(), routingContext.getRoutingListType(), 0L);
	}

	
	/**
	 * Uses the same selection as getRoutingGroupItems but returns only the first routing group
	 * found, or "" when there is none. It also flags the HeadRoutingGroup component for rebuilding
	 * before any early return.
	 */
	public String getRoutingGroupItemsFirstValue(Long plantID, Long objectID, Long equipmentID,Long functionalLocationID, String routingListType, Long strategiesID) throws Throwable {
		getMidContext().getRichDocument().addNeedRebuildComp("HeadRoutingGroup");
		
		// For equipment ("E") and functional location ("T") routings, the relevant ID replaces a
		// zero material ID before the query.
		if (objectID == 0 && routingListType.equalsIgnoreCase("E")) {
			objectID = equipmentID;
		}
		if (objectID == 0 && routingListType.equalsIgnoreCase("T")) {
			objectID = functionalLocationID;
		}
		String firstRoutingGroup = "";
		// With no object, a type other than "S" or "A", and no strategy, there is nothing to
		// query, so the result is "".
		if (objectID == 0 && (!(routingListType.equalsIgnoreCase("S")))
				&& (!(routingListType.equalsIgnoreCase("A"))) && strategiesID == 0)
			return firstRoutingGroup;
		List<EPP_Routing_AttributionDtl> aDtls = loadAttributionDtls(plantID, objectID, routingListType,
				strategiesID);
		if (null == aDtls) return firstRoutingGroup;
		if (null != routingListType) {
			// The loaded rows are filtered again on RoutingListType before the first one is taken.
			aDtls = EntityUtil.filter(aDtls, "RoutingListType", routingListType);
		}

		if (0 == aDtls.size()) { return firstRoutingGroup; }
		
		Iterator<EPP_Routing_AttributionDtl> aDtl = aDtls.iterator();

		// Only the first row of the filtered list counts, so the result follows the loader's row
		// order.
		if (aDtl.hasNext()) {
			firstRoutingGroup = aDtl.next().getRoutingGroup();
		}

		return firstRoutingGroup;
	}

	/**
	 * Builds a dropdown item string of "value,caption" pairs separated by ";", with each routing
	 * group used as both value and caption. Duplicates are dropped and first appearance order is
	 * kept. Example: groups A, B, A give ";A,A;B,B", and trimming the first character yields
	 * "A,A;B,B".
	 */
	public String getRoutingGroupItems(Long plantID, Long objectID, Long equipmentID, Long functionalLocationID, 
			String routingListType, Long strategiesID) throws Throwable {
		if (objectID <= 0 && routingListType.equalsIgnoreCase("E")) {
			objectID = equipmentID;
		}
		if (objectID <= 0 && routingListType.equalsIgnoreCase("T")) {
			objectID = functionalLocationID;
		}
		String result = "";
		if (objectID <= 0 && (!(routingListType.equalsIgnoreCase("S")))
				&& (!(routingListType.equalsIgnoreCase("A"))) && strategiesID == 0)
			return result;
		List<EPP_Routing_AttributionDtl> attributionDtlList = loadAttributionDtls(plantID, objectID,
				routingListType, strategiesID);
		if (null == attributionDtlList) return result;
		if (null != routingListType) {
			attributionDtlList = EntityUtil.filter(attributionDtlList, "RoutingListType", routingListType);
		}

		if (0 == attributionDtlList.size()) { return result; }

		List<String> strList = new ArrayList<String>();
		String val = "";
		for (EPP_Routing_AttributionDtl dtl : attributionDtlList) {
			val = dtl.getRoutingGroup();
			if (strList.contains(val)) continue;
			strList.add(val);
			result += ";" + val + ',' + val;

		}
		// Removes the leading ";" added before the first pair; an empty result is left as is.
		if (result.length() > 0) result = result.substring(1);

		return result;
	}

	// 工序被组件分配引用时，确认类型为3的控制码不可用
	public boolean checkControlCode(Long oid, Long value) throws Throwable {
		List<EPP_AssemblyAttribution> assemblyAttributionList = EPP_AssemblyAttribution.loader(getMidContext())
				.RoutingProcessID(oid).loadList();
		if (assemblyAttributionList == null || assemblyAttributionList.size() == 0) {
			return true;
		} else {
			Long order = value;
			EPP_ControlCode controlCodes = EPP_ControlCode.load(_context, order);
			if (controlCodes.getConfirmType() == 3) {
				return false;
			}
			return true;
		}

	}

	// 判断指定工作中心是否未勾选引用标签
	public boolean checkControlCodeEnable(Long workCenterID) throws Throwable {
		BK_WorkCenter workCenter = BK_WorkCenter.load(_context, workCenterID);
		int isReferTag = workCenter.getIsReferTag();
		if (isReferTag == 0) {
			return true;
		} else
			return false;
	}

	/**
	 * The sequence table is located through the field key SequenceType. The current row is skipped
	 * by OID, and so is any row carrying a modify number or modify-number-to above 0. Example: the
	 * current row's number is "2" and another row without modify numbers has "2" (case ignored),
	 * so the result is false.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkRepeatSequenceNo() throws Throwable {
		// true不重复，false重复

		boolean result = true;
		RichDocument doc = getDocument();
		IDLookup bill = IDLookup.getIDLookup(doc.getMetaForm());
		String grinKeySequence = bill.getTableNameByFieldKey("SequenceType");
		Long sequenceOID = doc.getCurrentOID(grinKeySequence);// 取正在编辑的行ID
		String sequenceNo = TypeConvertor.toString(doc.getValue("SequenceNo", doc.getCurrentBookMark(grinKeySequence)));
		// 遍历此表，除了当前行，是否有相同的序列号，带变更号的行不参与判断
		DataTable dtSequence = doc.getDataTable(grinKeySequence);
		for (int i = 0; i < dtSequence.size(); i++) {
			Long oid = dtSequence.getLong(i, "OID");
			int bookmark = dtSequence.getBookmark(i);
			if (!oid.equals(sequenceOID)) {
				String sequenceNoTemp = TypeConvertor.toString(doc.getValue("SequenceNo", bookmark));
				Long modifyNumber = TypeConvertor.toLong(doc.getValue("ModifyNumberID_Sequence", bookmark));
				Long modifyNumberTo = TypeConvertor
						.toLong(doc.getValue("ModifyNumberToID_Sequence", bookmark));
				if (modifyNumber.compareTo(0L) <= 0 && modifyNumberTo.compareTo(0L) <= 0
						&& sequenceNoTemp.equalsIgnoreCase(sequenceNo)) {
					result = false;
					return result;
				}
			}
		}

		return result;
	}

	/**
	 * Returns false on the first violation among rows without modify numbers. Violations are a
	 * sequence referring to itself, two sequences sharing one reference sequence, or two sequences
	 * referring to each other. Examples: 2→1 and 3→1 fail, and so do 2→3 and 3→2. The inner loop
	 * compares against all other rows, including rows the outer loop skipped.
	 */
	@FunctionSetValue
	public boolean checkReferenceSequenceNo() throws Throwable {
		// 检查序列项是否被其他序列引用,参照序列不能是本身，不能是选择的其他序列引用过的原有序列，并且不能发生引用的循环性
		boolean result = false;

		PP_Routing routingContext = PP_Routing.parseEntity(_context);

		for (EPP_Routing_ProcessSequence head : routingContext.epp_routing_ProcessSequences()) {
			Long oid = head.getOID();

			String sequenceNo = routingContext.getSequenceNo(oid);
			String referSequence = routingContext.getReferenceSequence(oid);
			// Rows tied to a change number through either modify number field are left out as the
			// subject of the check.
			if (head.getModifyNumberID().compareTo(0L) > 0 || head.getModifyNumberToID().compareTo(0L) > 0) {
				continue;
			}
			if (sequenceNo.equalsIgnoreCase(referSequence)) {
				return result;
			}

			for (EPP_Routing_ProcessSequence dtl2 : routingContext.epp_routing_ProcessSequences()) {
				Long oid2 = dtl2.getOID();
				if (oid.equals(oid2)) { continue; }
				String sequenceNo2 = routingContext.getSequenceNo(oid2);
				String referSequence2 = routingContext.getReferenceSequence(oid2);
				if (referSequence.equalsIgnoreCase(referSequence2)) {
					return result;
				} else if (sequenceNo.equalsIgnoreCase(referSequence2)
						&& referSequence.equalsIgnoreCase(sequenceNo2)) {
					return result;
				}
			}
		}
		return true;
	}

	/**
	 * Checks that the begin or end process chosen on the current sequence row exists among the
	 * process rows of its reference sequence. Sequence types 1 and 2, and rows carrying a modify
	 * number, pass at once. Otherwise process numbers are compared ignoring case, and false is
	 * returned when nothing matches.
	 */
	@FunctionSetValue
	public boolean checkProcessNoInRefSequence(boolean isBeginProcess) throws Throwable {
		// 引用工艺路线下节点编号是否在所选择的参考序列中
		boolean result = false;
		PP_Routing routingContext = PP_Routing.parseEntity(_context);
		RichDocument doc = getDocument();
		IDLookup bill = IDLookup.getIDLookup(doc.getMetaForm());
		String grinKeySequence = bill.getTableNameByFieldKey("SequenceType");
		int currentBookMark = doc.getCurrentBookMark(grinKeySequence);
		Integer sequenceType = TypeConvertor.toInteger(doc.getValue("SequenceType", currentBookMark));
		if (sequenceType == 1 || sequenceType == 2)
			return true;
		Long modifyNumber = TypeConvertor.toLong(doc.getValue("ModifyNumberID_Sequence", currentBookMark));
		Long modifyNumberTo = TypeConvertor.toLong(doc.getValue("ModifyNumberToID_Sequence", currentBookMark));

		if (modifyNumber.compareTo(0L) > 0 || modifyNumberTo.compareTo(0L) > 0) {
			return true;
		}
		String referenceSequence = TypeConvertor.toString(doc.getValue("ReferenceSequence", currentBookMark));
		String selectedProcess = null;
		if (isBeginProcess)
			selectedProcess = TypeConvertor.toString(doc.getValue("BeginProcess", currentBookMark));
		else
			selectedProcess = TypeConvertor.toString(doc.getValue("EndProcess", currentBookMark));
		// Selects the process rows whose ParentSequenceNo equals the reference sequence, meaning
		// the operations that belong to the referenced sequence.
		List<EPP_Routing_ProcessDtl> routingProceses = routingContext.epp_routing_ProcessDtls("ParentSequenceNo",
				referenceSequence);
		if (null == routingProceses) return result;
		for (EPP_Routing_ProcessDtl dtl : routingProceses) {
			if (dtl.getProcessNo().equalsIgnoreCase(selectedProcess)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Scans the sequence table for another row whose ReferenceSequence equals the current row's
	 * SequenceNo, ignoring case. Unlike checkRepeatSequenceNo, rows with modify numbers are not
	 * excluded here.
	 */
	@FunctionSetValue
	public boolean checkByReferenced() throws Throwable// 判断此序列是否被其他序列引用 true被引用 false未被引用
	{	
		boolean result = false;
		RichDocument doc = getDocument();
		IDLookup bill = IDLookup.getIDLookup(doc.getMetaForm());
		String grinKeySequence = bill.getTableNameByFieldKey("SequenceType");
		Long sequenceOID = doc.getCurrentOID(grinKeySequence);// 取正在编辑的行ID
		String sequenceNo = TypeConvertor.toString(doc.getValue("SequenceNo", doc.getCurrentBookMark(grinKeySequence)));
		// 遍历此表，除了当前行，是否有行的参照序列等于当前序列号
		DataTable dtSequence = doc.getDataTable(grinKeySequence);
		for (int i = 0; i < dtSequence.size(); i++) {
			Long oid = dtSequence.getLong(i, "OID");
			if (oid.equals(sequenceOID)) continue;
			if (sequenceNo.equalsIgnoreCase(TypeConvertor
					.toString(doc.getValue("ReferenceSequence", dtSequence.getBookmark(i))))) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * For each other row whose SequenceNo matches the current one, the table position is set to
	 * that row. first() then repositions the table once the loop has finished.
	 */
	@FunctionSetValue
	public void checkRefSequenceNoAfterSequenceNoChange() throws Throwable// 定位与当前行序列号相同的其他行
	{
		RichDocument doc = getDocument();
		IDLookup bill = IDLookup.getIDLookup(doc.getMetaForm());
		String grinKeySequence = bill.getTableNameByFieldKey("SequenceType");
		Long sequenceOID = doc.getCurrentOID(grinKeySequence);// 取正在编辑的行ID
		String sequenceNo = TypeConvertor.toString(doc.getValue("SequenceNo", doc.getCurrentBookMark(grinKeySequence)));
		DataTable dtSequence = doc.getDataTable(grinKeySequence);
		for (int i = 0; i < dtSequence.size(); i++) {
			Long oid = dtSequence.getLong(i, "OID");
			int bookmark = dtSequence.getBookmark(i);
			if (oid.equals(sequenceOID)) {
				continue;
			}

			if (sequenceNo.equalsIgnoreCase(TypeConvertor.toString(doc.getValue("SequenceNo", bookmark)))) {
				dtSequence.setPos(i);
			}
		}
		dtSequence.first();
	}

	/**
	 * Follows plant to company code to the controlling area assignment and returns that
	 * assignment's SOID. It returns 0 when the plant ID is not positive or the company code has no
	 * assignment.
	 */
	public Long getControllingAreaByPlantID(Long plant) throws Throwable {
		Long controllingAreaId = 0L;
		if (plant <= 0L)
			return controllingAreaId;

		BK_Plant plantEntity = BK_Plant.load(_context, plant);
		Long companyCode = plantEntity.getCompanyCodeID();

		ECO_controllingArea_CpyCodeDtl dtl = ECO_controllingArea_CpyCodeDtl.loader(_context)
				.CompanyCodeID(companyCode).load();

		if (dtl == null) { return 0L; }

		return dtl.getSOID();
	}

	/**
	 * Returns the next group counter for the plant and routing group: 1 when none exist, otherwise
	 * the last counter after ordering by GroupCounter, plus 1. Example: counters 1, 2, 5 give 6.
	 */
	public int getMaxGroupCounter(Long plantID, String routingGroup) throws Throwable {
		int iNum = 1;
		List<EPP_Routing> tmpEntity = EPP_Routing.loader(_context).PlantID(plantID).RoutingGroup(routingGroup)
				.orderBy("GroupCounter").loadList();

		if (tmpEntity == null || tmpEntity.size() == 0) { return iNum; }

		iNum = tmpEntity.get(tmpEntity.size() - 1).getGroupCounter();
		iNum += 1;

		return iNum;

	}

	/**
	 * tcode is used as the list type. Every process row with a work center must have that work
	 * center's usage among the SOIDs of the usage details loaded for that list type, otherwise the
	 * method throws with the work center code. Process rows without a work center are skipped.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkWorkCenterByTCode(String tcode) throws Throwable {
		PP_Routing headerContext = PP_Routing.parseEntity(_context);
		List<EPP_Routing_ProcessDtl> routingContext = headerContext.epp_routing_ProcessDtls();
		if (routingContext == null)
			return;

		List<EPP_WorkCenterUsageDtl> cuv = EPP_WorkCenterUsageDtl.loader(_context).ListType(tcode).loadList();

		// Only a null result throws here. An empty list passes this check, but then every process
		// row that has a work center fails the loop below.
		if (cuv == null) { throw new Exception("任务清单类型" + tcode + "不存在"); }

		for (EPP_Routing_ProcessDtl dtl : routingContext) {

			boolean needWorkCenter = false;
			Long workcenterID = dtl.getWorkCenterID();

			if (workcenterID == null || workcenterID == 0) {
				continue;
			}

			// 在工作中心使用中查询是否有该tcode信息
			BK_WorkCenter bkBasicData = BK_WorkCenter.load(_context, dtl.getWorkCenterID());

			// The scan continues after a match; the outcome is the same as stopping at the first
			// match.
			for (EPP_WorkCenterUsageDtl wc : cuv) {
				if (wc.getSOID().equals(bkBasicData.getWorkCenterUsageID())) {
					needWorkCenter = true;
				}
			}

			if (!needWorkCenter) { throw new Exception(
					"工作中心：" + bkBasicData.getCode() + "对任务清单类型" + tcode + "不存在"); }
		}

	}

	/**
	 * Returns 1 when the work center's cost validity rows do not cover the routing header's
	 * validity, and 0 when they do or when no row or work center applies. The start test takes the
	 * first row, in loader order, whose from date is not after the routing's start. The end test
	 * looks for any row ending on or after the routing's end. Example: routing 100–500 with rows
	 * 50–300 and 301–600 passes, because the tests may match different rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int checkWorkCenter(String routingListType, Boolean IsProcessDtl, Long processDtlOID)
			throws Throwable {
		// 工作中心与其有效期失效性检查
		PP_Routing routingContext = PP_Routing.parseEntity(_context);

		EPP_Routing_ProcessDtl dt = routingContext.epp_routing_ProcessDtl(processDtlOID);
		if (dt == null)
			return 0;
		if (dt.getWorkCenterID().compareTo(0L) <= 0)
			return 0;

		Long processDtlValidFrom = routingContext.getValidFromDate();
		Long processDtlValidEnd = routingContext.getValidEndDate();
		// 获取工作中心的成本有效期
		List<EPP_WorkCenter_CostValid> workCenters = EPP_WorkCenter_CostValid.loader(getMidContext())
				.SOID(dt.getWorkCenterID()).loadList();
		EPP_WorkCenter_CostValid selectedWorkCenter = null;
		int count = 0;
		if (workCenters == null || workCenters.size() == 0) {
			return 1;
		} else {
			for (EPP_WorkCenter_CostValid e : workCenters) {
				if (e.getValidFromDate().compareTo(processDtlValidFrom) <= 0) {
					selectedWorkCenter = e;
					break;
				}
			}
		}
		if (selectedWorkCenter == null)
			return 1;
		for (EPP_WorkCenter_CostValid e : workCenters) {
			if (e.getValidEndDate().compareTo(processDtlValidEnd) >= 0) {
				count++;
				break;
			}
		}
		if (count == 0)
			return 1;
		return 0;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setCostAndArea_Routing(Long processDtlOID, Boolean IsProcessDtl) throws Throwable {
		PP_Routing routingContext = PP_Routing.parseEntity(_context);
		// A positive OID handles that single process row; otherwise every process row is handled,
		// and each becomes the grid's current row first.
		if (processDtlOID.compareTo(0L) > 0) {
			EPP_Routing_ProcessDtl processDtl = routingContext.epp_routing_ProcessDtl(processDtlOID);
			costAndAreaStandardValue(routingContext, processDtl, IsProcessDtl);
			return;
		}
		for (EPP_Routing_ProcessDtl dtl : routingContext.epp_routing_ProcessDtls()) {
			routingContext.document.setCurrentBookMark("EPP_Routing_ProcessDtl", dtl.getBookMark());
			costAndAreaStandardValue(routingContext, dtl, IsProcessDtl);
		}
	}

	/**
	 * Sets WorkCenter_CheckRule_NODB to 0 when the row passes and to 1 when no cost validity row
	 * covers the routing dates, using the same two tests as checkWorkCenter. On success it copies
	 * cost center, controlling area and validity ID. When IsProcessDtl is true it also regenerates
	 * activity rows through grid key "grid5".
	 */
	public void costAndAreaStandardValue(PP_Routing routingContext, EPP_Routing_ProcessDtl dt,
			Boolean IsProcessDtl) throws Throwable {
		if (dt == null)
			return;
		// A row without a work center counts as passing, with flag 0.
		if (dt.getWorkCenterID().compareTo(0L) <= 0) {
			dt.setWorkCenter_CheckRule_NODB(BigDecimal.ZERO);
			return;
		}
		V_WorkCenter vWorkCenter = V_WorkCenter.load(_context, dt.getWorkCenterID());
		Long workCenterID = vWorkCenter.getOID();
		dt.setStandardValueKeyID(vWorkCenter.getStandardValueKeyID());
		// A control code is defaulted from the work center only when the row has none. A code with
		// ExternalProcessing "+" sets the flag to 0 here, but the date checks below can still
		// change it to 1.
		if (dt.getControlCodeID() <= 0) {
			dt.setControlCodeID(vWorkCenter.getControlCodeID());
			PP_ControlCode controlCode = PP_ControlCode.load(_context, vWorkCenter.getControlCodeID());
			if (controlCode.getExternalProcessing().equals("+")) {
				dt.setWorkCenter_CheckRule_NODB(BigDecimal.ZERO);
			}
		}

		Long processDtlValidFrom = routingContext.getValidFromDate();
		Long processDtlValidEnd = routingContext.getValidEndDate();
		// 获取工作中心的成本有效期
		List<EPP_WorkCenter_CostValid> workCenters = EPP_WorkCenter_CostValid.loader(getMidContext())
				.SOID(workCenterID).loadList();
		EPP_WorkCenter_CostValid selectedWorkCenter = null;
		int count = 0;
		if (workCenters == null || workCenters.size() == 0) {
			dt.setWorkCenter_CheckRule_NODB(BigDecimal.ONE);
			return;
		} else {
			for (EPP_WorkCenter_CostValid e : workCenters) {
				if (e.getValidFromDate().compareTo(processDtlValidFrom) <= 0) {
					selectedWorkCenter = e;
					break;
				}
			}
			if (selectedWorkCenter == null) {
				dt.setWorkCenter_CheckRule_NODB(BigDecimal.ONE);
				return;
			}
			for (EPP_WorkCenter_CostValid e : workCenters) {
				if (e.getValidEndDate().compareTo(processDtlValidEnd) >= 0) {
					count++;
					break;
				}
			}
		}

		if (count == 0) {
			dt.setWorkCenter_CheckRule_NODB(BigDecimal.ONE);
			return;
		}
		dt.setCostCenterID(selectedWorkCenter.getCostCenterID());
		dt.setControllingAreaID(selectedWorkCenter.getControllingAreaID());
		dt.setCostValidID(selectedWorkCenter.getOID());
		// The row's ParentSequenceNo text becomes the sequence number passed on, so "1" sends 1
		// and the parent process number is set on the new rows.
		Long parameterSequence = TypeConvertor.toLong(dt.getParentSequenceNo());
		if (IsProcessDtl) {
			StandardValueSetByWorkCenter("grid5", dt.getOID(), dt.getProcessNo(), parameterSequence,
					workCenterID, selectedWorkCenter.getOID(), selectedWorkCenter.getControllingAreaID());
		}
		dt.setWorkCenter_CheckRule_NODB(BigDecimal.ZERO);
		return;
	}

	// 检查生产订单当前工序的工作中心有效期，并设置成本中心与控制范围
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int setCostAndArea_ProductionOrder(String gridKey) throws Throwable {
		PP_ProductionOrder headerContext = PP_ProductionOrder.parseEntity(_context);
		RichDocument doc = headerContext.document;
		IDLookup idBill = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKeyRouting = idBill.getTableNameByFieldKey("ProcessNo");
		EPP_ProductionOrder_Routing rtDtl = headerContext
				.epp_productionOrder_Routing(doc.getCurrentOID(tableKeyRouting));
		Long workCenterID = rtDtl.getWorkCenterID(); // 工作中心
		Long processDtlValidFrom = headerContext.getBasicStartDate(); // 日期从
		Long processDtlValidEnd = headerContext.getBasicEndDate(); // 日期到
		List<EPP_WorkCenter_CostValid> workCenters = EPP_WorkCenter_CostValid.loader(getMidContext())
				.SOID(workCenterID).loadList();
		EPP_WorkCenter_CostValid selectedWorkCenter = null;
		int count = 0;
		if (workCenters == null || workCenters.size() == 0) {
			return 1;
		} else {
			for (EPP_WorkCenter_CostValid e : workCenters) {
				if (e.getValidFromDate().compareTo(processDtlValidFrom) <= 0) {
					selectedWorkCenter = e;
					break;
				}
			}
			if (selectedWorkCenter == null) {
				return 1;
			}
			for (EPP_WorkCenter_CostValid e : workCenters) {
				if (e.getValidEndDate().compareTo(processDtlValidEnd) >= 0) {
					count++;
					break;
				}
			}
		}

		if (count == 0) {
			return 1;
		}
		rtDtl.setCostCenterID(selectedWorkCenter.getCostCenterID());
		rtDtl.setControllingAreaID(selectedWorkCenter.getControllingAreaID());
		rtDtl.setCostValidID(selectedWorkCenter.getOID());

		return 0;// 工作中心有效
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void mudifyRoutingProcessNO(String processNo) throws Throwable {
		PP_AssemblyAttribution assemblyCtx = PP_AssemblyAttribution.parseDocument(getDocument());
		for (EPP_AssemblyAttribution ea : assemblyCtx.epp_assemblyAttributions("SelectField", 1)) {
			ea.setRoutingProcessNo(processNo);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setBatch4ParallelProcess(int seqType) throws Throwable {
		PP_Routing header = PP_Routing.parseDocument(getDocument());
		List<EPP_Routing_HeadDtl> headDtl = header.epp_routing_HeadDtls();
		if (headDtl == null || headDtl.size() == 0)
			return;
		DataTable dt = getDocument().getDataTable("EPP_Routing_ProcessSequence");
		for (int i = 0; i < dt.size(); i++) {
			int sequenceType = dt.getInt(i, "SequenceType");
			int state = dt.getState(i);
			if (sequenceType == seqType && state == 1) {
				dt.setNumeric(i, "LotSizeFrom", headDtl.get(0).getLotSizeFrom());
				dt.setNumeric(i, "LotSizeTo", headDtl.get(0).getLotSizeTo());
			}
		}
		getDocument().addDirtyTableFlag("EPP_Routing_ProcessSequence");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void routing_ProcessDtlDeleteCheck() throws Throwable {
		PP_Routing header = PP_Routing.parseDocument(getDocument());
		DataTable dt = getDocument().getDataTable("EPP_Routing_ProcessDtl");
		dt.setShowDeleted(true);
		if (dt != null) {
			for (int i = 0; i < dt.size(); i++) {
				if (dt.getState(i) == 3) {
					EPP_Routing_ProcessDtl dtl = header.epp_routing_ProcessDtl(dt.getLong(i, "OID"));
					String process = dtl.getProcessNo();
					for (EPP_Routing_ProcessSequence sequence : header.epp_routing_ProcessSequences()) {
						if (sequence.getSequenceType() == 0)
							continue;
						if (sequence.getBeginProcess().equals(process)
								|| sequence.getEndProcess().equals(process)) {
							throw new Exception("工序 " + process + " 用作一个顺序的参照序列");
						}
					}
				}
			}
		}
		dt.setShowDeleted(false);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void bomCopySetDateAndModifyNumberID(Long validFromDate, Long modifyNumberID)
			throws Throwable {
		PP_MaterialBOM MaterialBOM = PP_MaterialBOM.parseDocument(getDocument());
		List<EPP_MaterialBOMHeader> headers = MaterialBOM.epp_materialBOMHeaders();
		for (EPP_MaterialBOMHeader header : headers) {
			if (modifyNumberID > 0) {
				header.setModifyNumberID(modifyNumberID);
			} else
				header.setModifyNumberID(0L);
			header.setValidFromDate(validFromDate);
			header.setValidToDate(99991231L);
			header.setModifyNumberToID(0L);
		}
		List<EPP_MaterialBOMDtl> details = MaterialBOM.epp_materialBOMDtls();
		for (EPP_MaterialBOMDtl detail : details) {
			if (modifyNumberID > 0) {
				detail.setModifyNumberID(modifyNumberID);
			} else
				detail.setModifyNumberID(0L);
			detail.setModifyNumberToID(0L);
			detail.setValidEndDate(99991231L);
		}
	}

	/**
	 * Throws on a null or empty list. A non-positive second argument returns the first row; any
	 * other value is treated as a date and returns the first row whose from date is at or before
	 * it and whose end date is after it, so the end date is exclusive. Example: 150 against rows
	 * 100–150 and 150–300 returns the second row. It throws when no row matches.
	 */
	public EPP_Routing_HeadDtl getRouting_HeadDtlByDate(List<EPP_Routing_HeadDtl> hds,
			Long selectMaterialID) throws Throwable {
		if (hds == null || hds.size() == 0) { throw new Exception("工艺路线数据错误，请检查"); }
		if (selectMaterialID.compareTo(0L) <= 0) { return hds.get(0); }
		EPP_Routing_HeadDtl tempHeadDtl = null;
		for (EPP_Routing_HeadDtl hd : hds) {
			if (hd.getValidFromDate().compareTo(selectMaterialID) <= 0
					&& hd.getValidEndDate().compareTo(selectMaterialID) > 0) {
				tempHeadDtl = hd;
				break;
			}
		}
		if (tempHeadDtl == null) { throw new Exception("未找到有效数据，请检查日期"); }
		return tempHeadDtl;
	}

	/**
	 * Starts from 0 and keeps the largest end date, so if every end date is 0 or less the result
	 * is 0.
	 */
	public Long getRouting_HeadDtlMaxValidEndDate(List<EPP_Routing_HeadDtl> hds) throws Throwable {
		if (hds == null || hds.size() == 0) { throw new Exception("工艺路线数据错误，请检查"); }

		Long tempDate = 0L;
		for (EPP_Routing_HeadDtl tempHeadDtl : hds) {
			if (tempHeadDtl.getValidEndDate().compareTo(tempDate) > 0) {
				tempDate = tempHeadDtl.getValidEndDate();
			}
		}
		return tempDate;
	}

	/**
	 * Starts from 99991231 and keeps the smallest from date, so rows whose from dates are all
	 * later than that value leave 99991231 as the result.
	 */
	public Long getRouting_HeadDtlMinValidFromDate(List<EPP_Routing_HeadDtl> hds) throws Throwable {
		if (hds == null || hds.size() == 0) { throw new Exception("工艺路线数据错误，请检查"); }

		Long tempDate = 99991231L;
		for (EPP_Routing_HeadDtl tempHeadDtl : hds) {
			if (tempHeadDtl.getValidFromDate().compareTo(tempDate) < 0) {
				tempDate = tempHeadDtl.getValidFromDate();
			}
		}
		return tempDate;
	}
}
