package com.vellelia.erp.pp.function;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EPP_AlternateRouting;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Sequence;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_RoutingPrioritySetDtl;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_RefRoutingSetInput;
import com.vellelia.erp.billentity.PP_RoutingSelect;
import com.vellelia.erp.billentity.PP_SchedulingParameters_Production;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.crp.SchedulingParameters;
import com.vellelia.erp.pp.masterdata.RoutingSelectFormula;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductionOrderFormula extends EntityContextAction {

	/**
	 * Sorts by GoodsMovementIndicator_NODB ascending, then by document number. If a getter throws,
	 * the pair is ordered as less-than.
	 */
	private void sortMaterialDocuments(List<EMM_MaterialDocument> materialDocuments) throws Throwable
	{
		Collections.sort(materialDocuments, new Comparator<EMM_MaterialDocument>() {

			@Override
			public int compare(EMM_MaterialDocument arg0, EMM_MaterialDocument arg1) {
				try{
					if(arg0.getGoodsMovementIndicator_NODB() > arg1.getGoodsMovementIndicator_NODB()){
						return 1;
					}else{
						if(arg0.getGoodsMovementIndicator_NODB() != arg1.getGoodsMovementIndicator_NODB()){
							return -1;
						}
					}
					return arg0.getDocumentNumber().compareTo(arg1.getDocumentNumber());
				}catch(Throwable e){
					e.printStackTrace();
					return -1;
				}
			}
			
		});
	}
	
	/**
	 * Copies the current row's BOMProcessNo to the components under it that still carry processNo.
	 */
	public void setProcessNo2VirtualMaterial(String processNo) throws Throwable 
	{
		RichDocument richDocument = this.getDocument();
		IDLookup boIDLookup = IDLookup.getIDLookup(richDocument.getMetaForm());

		String entityKey = boIDLookup.getTableKeyByFieldKey("BOMProcessNo");
		Long currentOid = richDocument.getCurrentOID(entityKey);

		int currentBookmark = richDocument.getCurrentBookMark(entityKey);

		Long[] detailOids = richDocument.getOIDs(entityKey);

		int isVirtualAssembly = TypeConvertor.toInteger(richDocument.getValue("IsVirtualAssembly", currentBookmark));

		// Only a virtual assembly row passes its process number down to its components.
		if(isVirtualAssembly == 0) return;

		Map<String, String> virtualMaterialList = new HashMap<String, String>();

		int currentItemLevel = TypeConvertor.toInteger(richDocument.getValue("CurrentItemLevel", currentBookmark));
		int currentItemRoute = TypeConvertor.toInteger(richDocument.getValue("CurrentItemRoute", currentBookmark));
		// Rows are keyed as "level_route", e.g. level 2, route 3 gives "2_3"; a row belongs to the
		// subtree when its parent key is in the map.
		String tempKey = String.valueOf(currentItemLevel) + "_" + String.valueOf(currentItemRoute);

		String currentAlterProcessNo = TypeConvertor.toString(richDocument.getValue("BOMProcessNo", currentBookmark));
    	
		virtualMaterialList.put(tempKey, currentAlterProcessNo);

    	int detailIndex = 0;

    	// If the current OID is not found, detailIndex stays 0 and the walk starts at the second
    	// row.
    	for(int i=0;i<detailOids.length;i++) {
    		if(detailOids[i].equals(currentOid)){
    			detailIndex = i;
    			break;
    		}
    	}

    	// Walks only the rows after the current one and stops at the first row whose parent key is
    	// not collected yet, so a subtree's rows must directly follow the row that heads it.
    	for(int i=detailIndex+1;i<detailOids.length;i++){
    		int parentItemLevel = TypeConvertor.toInteger(richDocument.getValue("ParentItemLevel", detailOids[i]));
    		int parentItemRoute = TypeConvertor.toInteger(richDocument.getValue("ParentItemRoute", detailOids[i]));
			String parentKey = String.valueOf(parentItemLevel) + "_" + String.valueOf(parentItemRoute);
    		if(!virtualMaterialList.containsKey(parentKey)) break;

    		String materialProcessNo = TypeConvertor.toString(richDocument.getValue("BOMProcessNo", detailOids[i]));
    		// Only rows still carrying the old process number (ignoring case) are moved to the
    		// current row's number; other numbers are left as they are.
    		if (materialProcessNo.equalsIgnoreCase(processNo)) {
    			// setValueNoChanged writes the value without marking it as a user change.
    			richDocument.setValueNoChanged("BOMProcessNo", detailOids[i], currentAlterProcessNo);
    		}

    		int isTempMaterialVirtual = TypeConvertor.toInteger(richDocument.getValue("IsVirtualAssembly", detailOids[i]));
    		if(isTempMaterialVirtual == 0) continue;
    		
    		int tmpItemLevel = TypeConvertor.toInteger(richDocument.getValue("CurrentItemLevel", detailOids[i]));
    		int tmpItemRoute = TypeConvertor.toInteger(richDocument.getValue("CurrentItemRoute", detailOids[i]));
    		String tmpKey = String.valueOf(tmpItemLevel) + "_" + String.valueOf(tmpItemRoute);
    		// A virtual child adds its own key, so its children further down are also reached;
    		// non-virtual children end their branch here.
    		if(!virtualMaterialList.containsKey(tmpKey)) virtualMaterialList.put(tmpKey, currentAlterProcessNo);
		}
	}

	public void setOutsourcingProcess(String processNo, int secondsOfWorkRate) throws Throwable {

	}

	/**
	 * Returns false when another sequence of the order has the same sequence number, ignoring
	 * case.
	 */
	public boolean checkRepeatSequenceNo() throws Throwable 
	{
		boolean result = true;

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		Long sequenceOId = this.getDocument().getCurrentOID("EPP_ProductionOrder_Sequence");

		String sequenceNo = productionOrder.getSequenceNo(sequenceOId);

		List<EPP_ProductionOrder_Sequence> sequences = productionOrder.epp_productionOrder_Sequences();

		for(EPP_ProductionOrder_Sequence sequence : sequences)
		{
			if(sequence.getOID().equals(sequenceOId))
			{
				continue;
			}

			if(sequence.getSequenceNo().equalsIgnoreCase(sequenceNo))
			{
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns false if any sequence refers to itself, if two sequences share the same reference
	 * sequence, or if two sequences refer to each other, e.g. A refers to B and B refers to A;
	 * otherwise true.
	 */
	@FunctionSetValue
	public boolean checkReferenceSequenceNo() throws Throwable
	{
		boolean result = false;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_Sequence> sequences = productionOrder.epp_productionOrder_Sequences();
		for(EPP_ProductionOrder_Sequence sequence : sequences)
		{
			Long sequenceOId = sequence.getOID();

			String sequenceNo = productionOrder.getSequenceNo(sequenceOId);

			String referenceSequence = productionOrder.getReferenceSequence(sequenceOId);

			if(sequenceNo.equalsIgnoreCase(referenceSequence))
			{
				result = false;
				return result;
			}

			List<EPP_ProductionOrder_Sequence> tempSequences = productionOrder.epp_productionOrder_Sequences();

			for(EPP_ProductionOrder_Sequence tempSequence : tempSequences)
			{
				Long tempSequenceOId = tempSequence.getOID();

				if(sequenceOId.equals(tempSequenceOId))
				{
					continue;
				}

				String tempSequenceNo = productionOrder.getSequenceNo(tempSequenceOId);

				String tempReferenceSequence = productionOrder.getReferenceSequence(tempSequenceOId);

				if(referenceSequence.equalsIgnoreCase(tempReferenceSequence) || 
						(sequenceNo.equalsIgnoreCase(tempReferenceSequence) && referenceSequence.equalsIgnoreCase(tempSequenceNo)))
				{
					result = false;
					return result;
				}
			}
		}
		return true;
	}

	/**
	 * Checks that the begin or end process number of the current sequence is one of the routing
	 * operations of its reference sequence. No routing list gives false.
	 */
	@FunctionSetValue
	public boolean checkProcessNoInRefSequence(boolean isStart) throws Throwable
	{
		boolean result = false;

		RichDocument richdocument = this.getDocument();

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);

		IDLookup boidlookUp = IDLookup.getIDLookup(richdocument.getMetaForm());
		String entityKey = boidlookUp.getTableKeyByFieldKey("SequenceType");

		int bookmark = richdocument.getCurrentBookMark(entityKey);

		String referenceSequence = TypeConvertor.toString(richdocument.getValue("ReferenceSequence", bookmark));

		String processNo = null;

		if(isStart)
		{
			processNo = TypeConvertor.toString(richdocument.getValue("BeginProcessNo", bookmark));
		}
		else
		{
			processNo = TypeConvertor.toString(richdocument.getValue("EndProcessNo", bookmark));			
		}

		List<EPP_ProductionOrder_Routing> details = productionOrder.epp_productionOrder_Routings("ParentSequenceNo", referenceSequence);

		if(null == details)
		{
			return result;
		}

		for(EPP_ProductionOrder_Routing tmpRouting : details)
		{
			if(tmpRouting.getProcessNo().equalsIgnoreCase(processNo))
			{
				result = true;
				break;
			}
		}

		return result;
	}

	
	/**
	 * Returns true when another sequence row uses the current sequence number as its reference
	 * sequence.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkByReferenced() throws Throwable 
	{
		boolean result = false;
		RichDocument richDocument = this.getDocument();
		IDLookup boIDLookup = IDLookup.getIDLookup(richDocument.getMetaForm());

		String entityKey = boIDLookup.getTableKeyByFieldKey("SequenceType");
		Long currentOid = richDocument.getCurrentOID(entityKey);
		int currentBookmark = richDocument.getCurrentBookMark(entityKey);
		Long[] detailOids = richDocument.getOIDs(entityKey);

		String sequenceNo = TypeConvertor.toString(richDocument.getValue("SequenceNo", currentBookmark));
		
		for(int i=0;i<detailOids.length;i++)
		{
			if(detailOids[i].equals(currentOid))
			{
				continue;
			}
			String refNo = TypeConvertor.toString(richDocument.getValue("ReferenceSequence",detailOids[i]));
			if(sequenceNo.equalsIgnoreCase(refNo))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	@FunctionSetValue
	public void checkRefSequenceNoAfterSequenceNoChange() throws Throwable 
	{
		RichDocument richDocument = this.getDocument();

		IDLookup boIDLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		String entityKey = boIDLookup.getTableKeyByFieldKey("SequenceType");
		Long currentOid = richDocument.getCurrentOID(entityKey);

		int currentBookmark = richDocument.getCurrentBookMark(entityKey);

		String sequenceNo = TypeConvertor.toString(richDocument.getValue("SequenceNo", currentBookmark));

		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(_context);
		List<EPP_ProductionOrder_Sequence> sequences = productionOrder.epp_productionOrder_Sequences();
		for(EPP_ProductionOrder_Sequence sequence : sequences)
		{
			Long tempSequenceOId = sequence.getOID();
			if(tempSequenceOId.equals(currentOid))
			{
				continue;
			}

			String referenceSequence = sequence.getReferenceSequence();
			if(referenceSequence.equalsIgnoreCase(sequenceNo))
			{
			}
		}
	}
	
	/**
	 * The end date, plant, order type and scheduler are read from the document header.
	 */
	public Long getExplosionDateByBasicEndDate() throws Throwable{
    	
    	PP_ProductionOrder productionOrderDoc = PP_ProductionOrder.parseDocument(this.getDocument());
    	Long basicEndDate = productionOrderDoc.getBasicEndDate();
    	Long materialID = productionOrderDoc.getMaterialID();
		Long plantID = productionOrderDoc.getProductPlantID();
		Long productOrderType = productionOrderDoc.getProductOrderTypeID();
		Long productionSchedulerID = productionOrderDoc.getProductionSchedulerID();

		int dealyTime = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).loadFirstNotNull().getPPIn_HouseProductionTime();
		// The explosion date is the basic end date moved back by the in-house production time
		// through the plant calendar.
		Long explosionDate = new CommonFormulaUtils(_context).getDateByPlantCalendar(basicEndDate, -dealyTime, plantID);

		PP_SchedulingParameters_Production sParameters = new SchedulingParameters(_context).getSchedulingParameters4ProductionOrder(plantID, productOrderType, productionSchedulerID);
		// With scheduling parameters, a date earlier than today minus StartInPastDays is replaced
		// by today, e.g. with 5 days it may lie at most 5 days in the past. Without parameters the
		// date is kept.
		if (null != sParameters) {
			int startInPastDays = sParameters.getStartInPastDays();
			Long now = ERPDateUtil.getNowDateLong();
			Long minDate = BKCalendar.dateIntAddDay(-startInPastDays, now);
			// Both dates are compared as their int values.
			if(explosionDate.intValue() < minDate.intValue()){
				explosionDate = now;
			}
		}
		
		return explosionDate;
    }
	
	
	@FunctionSetValue
	public int existRouting() throws Throwable 
	{
		int result = 0;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		Long materialID = productionOrder.getMaterialID();
		Long plantID = productionOrder.getProductPlantID();
		BigDecimal quantity = productionOrder.getTotalQuantity();
		Long explosionDate = productionOrder.getRoutExplosionDate();
		int selectMode = productionOrder.getRoutingSelect();
		Long routPriority = productionOrder.getRoutingPriorityID();

		// Takes its inputs from the order header; see the overload for the result codes.
		result = this.existRouting(materialID, plantID, quantity, explosionDate, routPriority, selectMode);
		return result;
	}
	
	/**
	 * @Description: 判断能否选中唯一工艺路线
	 * 
	 * @param materialid 物料ID
	 * @param plantId 所属工厂ID
	 * @param quantity 前台生产数量
	 * @param routingExplosionDate 前台比重日期
	 * @param priorityId 优先级参数设置ID
	 * @param routingSelecttion 选择工艺路线的模式
	 * @return 0：没有可选的工艺路线；1：选中路线个数为1；2：选中路线个数不为1
	 * @throws Throwable
	 */
	
	public int existRouting(Long materialid, Long plantId, BigDecimal quantity,
			Long routingExplosionDate, Long priorityId,int routingSelecttion) throws Throwable 
	{

		List<List<EPP_Routing_AttributionDtl>> lists = new RoutingSelectFormula(_context).selectAllRouting(plantId, materialid, quantity,routingExplosionDate, priorityId,routingSelecttion);

		int uniqueRoutingNum = 0;
		// A result of 1 needs exactly one group holding exactly one routing, and a select mode of
		// 2, 3, 6 or 9; any other non-empty result, including a single routing under another mode,
		// gives 2.
		if(routingSelecttion == 2 || routingSelecttion == 3|| routingSelecttion == 6|| routingSelecttion == 9){
			uniqueRoutingNum = 1;
		}

		if(lists.size()<=0){
			return 0;
		}else if(lists.size()==1 && lists.get(0).size()==1 && uniqueRoutingNum==1){
			return 1;
		}else{
			return 2;
		}

	}
	
	/**
	 * 1.能选择到多个工艺路线
	 * 2.基础数据没有控制物料的成本物料清单选择方法或者控制了选择方法为“根据下达日期”。
	 * @return 是否需要手工选择工艺路线
	 * @throws Throwable 
	 */
	public boolean manualSelectRouting() throws Throwable {
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		
		Long plantId = productionOrder.getPlantID();
		Long materialId = productionOrder.getMaterialID();
		
		Long orderType = productionOrder.getProductOrderTypeID();
		
		int selectMode 
		= EPP_ProductOrderType_Paras.loader(_context).PlantID(plantId).ProductOrderTypeID(orderType).loadNotNull().getRoutingSelect();
		
		int bomChooseMethod = 
				EGS_Material_Plant.loader(_context).SOID(materialId).PlantID(plantId).loadNotNull().getDecidingBOMMethod();
		
		// Manual selection is needed only when the material's deciding BOM method is 0 or 1 and
		// the order type's routing select mode is 1.
		boolean bomChooseCondition = (bomChooseMethod == 0|| bomChooseMethod == 1)?true:false;
		boolean canSelectAll = selectMode ==1?true:false;
		return  	                				
				(bomChooseCondition &canSelectAll)?true :false;
	}
	
	@FunctionSetValue
	public void genManualSelectRoutingData() throws Throwable 
	{
		
		PP_RoutingSelect selectRoutingDoc = PP_RoutingSelect.parseEntity(this.getMidContext());
		Long materialId = selectRoutingDoc.getMaterialID_Head();
		Long plantId =  selectRoutingDoc.getPlantID_Head();
		BigDecimal quantity = selectRoutingDoc.getQuantity_Head();
		Long routingExplosionDate = selectRoutingDoc.getExplosionDate_Head();
		Long priorityId = selectRoutingDoc.getRoutingPriorityID();
		int selectMode = selectRoutingDoc.getRoutingSelect();
		List<List<EPP_Routing_AttributionDtl>> lists = new RoutingSelectFormula(_context).selectAllRouting(plantId, materialId, quantity,routingExplosionDate, priorityId,selectMode);
		
		// Groups are flattened in order, one alternate routing row per routing. The rows are added
		// to whatever the document already holds.
		for(List<EPP_Routing_AttributionDtl> list:lists){
			for(EPP_Routing_AttributionDtl detail:list){
				EPP_AlternateRouting dtl = selectRoutingDoc.newEPP_AlternateRouting();
				
				dtl.setRoutingID(detail.getSOID());
				dtl.setRoutingGroup(detail.getRoutingGroup());
				dtl.setGroupCounter(detail.getGroupCounter());
				dtl.setRoutingListType(detail.getRoutingListType());
				dtl.setLotSizeFrom(detail.getLotSizeFrom());
				dtl.setLotSizeTo(detail.getLotSizeTo());
				dtl.setUnitID(detail.getUnitID());
				dtl.setRoutingStatusID(detail.getRoutingStatusID());
				dtl.setRoutingUsageID(detail.getRoutingUsageID());
				dtl.setPlantID(detail.getPlantID());
				dtl.setMaterialID(detail.getMaterialID());
			}
		}
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genRefRoutingData() throws Throwable 
	{
		PP_RoutingSelect selectRoutingDoc = PP_RoutingSelect.parseEntity(this.getMidContext());
		Long plantId =  selectRoutingDoc.getPlantID_Head();
		BigDecimal quantity = selectRoutingDoc.getQuantity_Head();
		Long routingExplosionDate = selectRoutingDoc.getExplosionDate_Head();
		String refGoup = selectRoutingDoc.getRefRoutingGroup();
		
		Long priorityId = selectRoutingDoc.getRoutingPriorityID();
		// Only priority entries of list type "S" add rows; other list types are ignored.
		List<EPP_RoutingPrioritySetDtl> priorityLsit = EPP_RoutingPrioritySetDtl.loader(_context).SOID(priorityId).loadListNotNull();
		for(EPP_RoutingPrioritySetDtl priority:priorityLsit){
			Long usageId = priority.getRoutingUsageID();
			Long statusId = priority.getRoutingStatusID();
			String type = priority.getListType();
			
			if(type.equalsIgnoreCase("S")){//标准工艺路线
				List<EPP_Routing> routingHeadlist = EPP_Routing.loader(_context).PlantID(plantId).RoutingGroup(refGoup).RoutingListType("S").loadListNotNull();
				// A routing matching several priority entries is added once for each of them.
				for(EPP_Routing routingHead:routingHeadlist){
					// A standard routing qualifies when one of its header rows matches the entry's
					// usage and status, holds the quantity within LotSizeFrom..LotSizeTo
					// inclusive, and is valid on the explosion date (from inclusive, end
					// exclusive).
					EPP_Routing_HeadDtl routingDtl = 
							EPP_Routing_HeadDtl.loader(_context).SOID(routingHead.getOID()).RoutingUsageID(usageId).RoutingStatusID(statusId).LotSizeFrom("<=", quantity).LotSizeTo(">=", quantity)
                                               .ValidFromDate("<=", routingExplosionDate).ValidEndDate(">", routingExplosionDate)
                                               .load();
                    if(routingDtl==null){
                        continue;
                    }
					EPP_AlternateRouting alternateRouting = selectRoutingDoc.newEPP_AlternateRouting();
					alternateRouting.setRoutingID(routingHead.getOID());
					alternateRouting.setRoutingGroup(routingHead.getRoutingGroup());
					alternateRouting.setGroupCounter(routingHead.getGroupCounter());
					alternateRouting.setRoutingListType("S");
					alternateRouting.setLotSizeFrom(routingDtl.getLotSizeFrom());
					alternateRouting.setLotSizeTo(routingDtl.getLotSizeTo());
					alternateRouting.setUnitID(routingDtl.getUnitID());
					alternateRouting.setRoutingStatusID(routingDtl.getRoutingStatusID());
					alternateRouting.setRoutingUsageID(routingDtl.getRoutingUsageID());
					// The material is not set on these rows, unlike the rows from
					// genManualSelectRoutingData.
					alternateRouting.setPlantID(routingHead.getPlantID());
				}
			}
		}
	}
	
	
	
	
	@FunctionSetValue
	public void onlyOneRoutingCanbeselect() throws Throwable 
	{
		RichDocument richDocument = this.getDocument();
		String entityKey = "EPP_AlternateRouting";
		Long oid = richDocument.getCurrentOID(entityKey);
		Long[] oids = richDocument.getOIDs(entityKey);
		// Clears Sel on every other row, so after the current row is changed at most that row
		// stays selected.
		for(int i=0;i<oids.length;i++)
		{
			if(oids[i].equals(oid))
			{
				continue;
			}
			boolean isSel = TypeConvertor.toBoolean(richDocument.getValue("Sel", oids[i]));
			if(isSel)
			{
				richDocument.setValueNoChanged("Sel", oids[i], Integer.valueOf(0));	
			}
		}
	}
	
	@FunctionSetValue
	public boolean selectOneRouting() throws Throwable 
	{
		boolean result = true;
		RichDocument doc = this.getDocument();
		String entityKey = "EPP_AlternateRouting";
		Long[] oids = doc.getOIDs(entityKey);

		// With fewer than two rows the check passes without looking at Sel, even if nothing is
		// selected.
		if(oids.length<2){
			return result;
		}

		int selectedCount = 0;
		for(int i=0; i<oids.length; i++){
			boolean isSel = TypeConvertor.toBoolean(doc.getValue("Sel", oids[i]));
			if(isSel){
				selectedCount++;
				if(selectedCount>=2){
					result = false;
					break;
				}
			}
		}
		// With two or more rows exactly one must be selected; none or several give false.
		if(selectedCount != 1){
			result = false;	
		}
		return result;
	}
	
	public Long getBasicEndDate() throws Throwable {
        Long targetDate = 0L;

        PP_ProductionOrder productionOrderDoc = PP_ProductionOrder.parseDocument(this.getDocument());
        Long basicStartDate = productionOrderDoc.getBasicStartDate();
        Long plantID = productionOrderDoc.getPlantID();
        Long materialID = productionOrderDoc.getMaterialID();

        int floatBeforeDays = productionOrderDoc.getFloatBeforeDays();
        int floatAfterDays = productionOrderDoc.getFloatAfterDays();
        int lowDeliveryTime = 0;
        // Without a material (ID 0) the in-house production time counts as 0.
        if (materialID > 0) {
            lowDeliveryTime = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).loadFirstNotNull()
                    .getPPIn_HouseProductionTime();
        }
        // The end date is the start date plus the float before, the float after and the in-house
        // production time, through the plant calendar, e.g. 1 + 2 + 5 gives 8 days.
        int plusDays = floatBeforeDays + floatAfterDays + lowDeliveryTime;

        CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(_context);

        targetDate = commonFormulaUtils.getDateByPlantCalendar(basicStartDate, plusDays, plantID);

        return targetDate;
    }
	
	public Long getBasicStartDate() throws Throwable {
        Long targetDate = 0L;

        PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
        Long basicEndDate = productionOrder.getBasicEndDate();
        Long plantID = productionOrder.getPlantID();
        Long materialID = productionOrder.getMaterialID();

        int floatBeforeDays = productionOrder.getFloatBeforeDays();
        int floatAfterDays = productionOrder.getFloatAfterDays();
        int lowDeliveryTime = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(plantID).loadFirstNotNull()
                .getPPIn_HouseProductionTime();
        int plusDays = floatBeforeDays + floatAfterDays + lowDeliveryTime;

        CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(_context);

        // Counts back from the basic end date by the same sum getBasicEndDate adds. The material
        // lookup here has no check for a zero material ID.
        targetDate = commonFormulaUtils.getDateByPlantCalendar(basicEndDate, -plusDays, plantID);

        return targetDate;
    }
	
	public Long getRoutingPriority() throws Throwable 
	{
		Long prioritySetID = 0l;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());
        
        Long plantID = productionOrder.getProductPlantID();
        Long productOrderTypeID = productionOrder.getProductOrderTypeID();
        // The priority set comes from the order type parameters for the production plant and order
        // type.
        EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID).ProductOrderTypeID(productOrderTypeID).loadNotNull();
        
        prioritySetID = paras.getRoutingPrioritySetID();
		return prioritySetID;
	}
	
	@FunctionSetValue
	public int getRoutingSelect() throws Throwable 
	{
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this.getMidContext());
		Long plantID = productionOrder.getProductPlantID();
		Long productOrderTypeID = productionOrder.getProductOrderTypeID();
		// The select mode comes from the same order type parameters as the priority set.
		EPP_ProductOrderType_Paras paras = EPP_ProductOrderType_Paras.loader(_context).PlantID(plantID).ProductOrderTypeID(productOrderTypeID).loadNotNull();
		int routingSelect = paras.getRoutingSelect();
		return routingSelect;

	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int existRoutingInRefRoutingSet() throws Throwable {
		int result = 0;
		PP_RefRoutingSetInput refRoutingSetInputDoc = PP_RefRoutingSetInput.parseDocument(this.getDocument());

		Long plantId = refRoutingSetInputDoc.getPlantID();
		String routingGroup = refRoutingSetInputDoc.getRoutingGroup();
		String routingListType = refRoutingSetInputDoc.getRoutingListType();
		Long routingPriorityId = refRoutingSetInputDoc.getRoutingPriorityID();
		BigDecimal quantity = refRoutingSetInputDoc.getTotalQuantity();
		Long routingExplosionDate = refRoutingSetInputDoc.getRoutExplosionDate();
		int routingSelect = refRoutingSetInputDoc.getRoutingSelect();

		// Returns whatever routingSelectionStatus reports for the group and list type entered in
		// the dialog.
		result = routingSelectionStatus(plantId, routingGroup, routingListType, routingPriorityId,
				quantity, routingExplosionDate, routingSelect);

		return result;

	}
}
