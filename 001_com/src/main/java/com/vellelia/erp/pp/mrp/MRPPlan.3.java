package com.vellelia.erp.pp.mrp;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Object_Classification;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.atp.algorithm.StopWatch;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMItem;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPSpecialPurType;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRPPlan extends EntityContextAction {
	
	MRPClient client;
	MRPMaterial material;// 需要计算的物料

	int mrpMode = 1;

	int levelCounter;
	int fixedCount;

	int listMode = 1;
    MRPPlant plant;// 当前工厂
	BKCalendar calendar;// 本工厂MRP计划工作日历
	
	List<MRPBlock> blocks = null;//天块
	Map<Long, MRPBlock> blockMap2 = null;
	
	Map<Long, EGS_AccountAssignCategory> accountAssignCategories = null;//按照ID分组的科目分配类别

	private Long plantID;// 当前工厂 

	List<BOMRelation> bomRelations = new ArrayList<BOMRelation>();
	private Map<Long,List<Long>> billRelationIDs = null;
	private Map<String, MRPMaterial> materialsByKey = null;//以"物料ID:工厂ID"为键缓存的物料
	private static final StopWatch MRP_StopWatch = StopWatch.ERP_StopWatch;
	private void deleteUnfixedSuggestions() throws Throwable {//删除未固定的订货建议
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();//启动计时器
		List<MRPUnit> deletePlanOrds = new ArrayList<MRPUnit>();
		List<MRPUnit> deletePurReqs = new ArrayList<MRPUnit>();
		MRPUnit unit;
		MRPBlock block;
		for (int i = 0; i < blocks.size(); i++) {
			block = blocks.get(i);// 获取每日信息
			// 计划订单
			if (block.getUnfixPldOrds() != null) {
				for (int j = 0; j < block.getUnfixPldOrds().size(); j++) {
					unit = block.getUnfixPldOrds().get(j);
					if (unit.getIsModified() == 0 && unit.getIsFresh() == 0) {
						deletePlanOrds.add(unit);// 放入计划订单列表
					}
				}

				if (deletePlanOrds.size() > 0) {
					deletePlanOrders(deletePlanOrds);
				}
			}
			// 采购申请
			if (block.getUnfixPurchaseReqs() != null) {
				for (int j = 0; j < block.getUnfixPurchaseReqs().size(); j++) {
					unit = block.getUnfixPurchaseReqs().get(j);
					if (unit.getIsModified() == 0 && unit.getIsFresh() == 0) {
						deletePurReqs.add(unit);// 放入采购申请列表
					}
				}

				if (deletePurReqs.size() > 0) {
					deletePurchaseRequisitions(deletePurReqs);// 删除采购申请
				}

			}
		}
		MRP_StopWatch.stop(true, "删除未固定的订货建议(包含计划订单和采购申请)");
	}

	private void deletePlanOrders(List<MRPUnit> planOrds) throws Throwable {//delete from DB
		// 每500条计划订单批量删除一次
		String planOrdIDs = "";
		String reservations = "";
		int i = 1;
		int reservationCount = 1;
		Long billID = null;
		Long resbID = null;
		MRPUnit unit;
		if (planOrds == null) {
			return;
		}
		for (i = 0; i < planOrds.size(); i++) {
			unit = planOrds.get(i);
			billID = unit.getBillID();
			resbID = unit.getResbID();
			// Only units with a reservation, and whose bill appears in billRelationIDs, are
			// detached from each related material before the database delete.
			if (resbID > 0 && billRelationIDs != null && billRelationIDs.containsKey(billID)) {
				List<Long> relIDs = billRelationIDs.get(billID);
				List<Long> l = relIDs;
				for (int j = 0; j < l.size(); j++) {
					removeUnitFromMaterial(resbID,relIDs.get(j));
				}
			}
			// The last unit always flushes what is left, even a short batch, so no IDs stay unsent
			// after the loop. An empty list never enters the loop and deletes nothing.
			if (i == planOrds.size() - 1) {// 最后一种订货建议
				planOrdIDs = planOrdIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				// Reservations go before the plan order rows. Each helper commits on its own, so
				// every batch of 500 is a separate transaction.
				deleteReservations(reservations);
				deletePlanOrderDocs(planOrdIDs);
				return;
			}
			// The counter starts at 1 and is checked before the increment, so the else branch
			// takes the 500th unit. Each flush therefore holds 500 plan orders, along with
			// whichever of them have a reservation.
			if (reservationCount < 500) { // 控制每500条删除一次
				planOrdIDs = planOrdIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				reservationCount++;
			} else {
				planOrdIDs = planOrdIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				// 批删除预留
				deleteReservations(reservations);

				deletePlanOrderDocs(planOrdIDs);
				reservationCount = 1;
				planOrdIDs = "";
				reservations = "";
			}
		}
	}

	private void deletePurchaseRequisitions(List<MRPUnit> purReqs) throws Throwable {
		// 每500条采购申请批量删除一次
		String purReqIDs = "";
		String reservations = "";
		int i = 1;
		int reservationCount = 1;

		Long billID = null;
		Long resbID = null;
		MRPUnit unit;
		if (purReqs == null) {
			return;
		}
		for (i = 0; i < purReqs.size(); i++) {
			unit = purReqs.get(i);
			billID = unit.getBillID();
			resbID = unit.getResbID();
			if (resbID > 0 && billRelationIDs != null && billRelationIDs.containsKey(billID)) {
				List<Long> relIDs = billRelationIDs.get(billID);
				List<Long> l = relIDs;
				for (int j = 0; j < l.size(); j++) {
					removeUnitFromMaterial(resbID,relIDs.get(j));
				}
			}
			if (i == purReqs.size() - 1) {// 最后一种订货建议
				purReqIDs = purReqIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				deleteReservations(reservations);
				deletePurchaseRequisitionDocs(purReqIDs);
				return;
			}
			// The batching here matches deletePlanOrders: flushes of 500 purchase requisitions,
			// with the last unit always flushing the rest.
			if (reservationCount < 500) { // 控制每500条删除一次
				purReqIDs = purReqIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				reservationCount++;
			} else {
				purReqIDs = purReqIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				// 批删除预留
				deleteReservations(reservations);
				
				deletePurchaseRequisitionDocs(purReqIDs);
				reservationCount = 1;
				purReqIDs = "";
				reservations = "";
			}
		}
	}
      /************************************************************
	 *  msg:根据预留ID批量删除预留单
	 *  @param: orderIDs:以逗号开头、逗号分隔的预留ID
	 *  
	 *  @throws Throwable
	 **************************************************************/   
	private void deleteReservations(String orderIDs) throws Throwable {
		// A batch where no unit had a reservation arrives as an empty string and is skipped.
		if (orderIDs.length() == 0) {
			return;
		}
		orderIDs = orderIDs.substring(1);
		// Detail rows are matched by SOID and removed before the head rows, which are matched by
		// OID.
		executeSQL(new SqlString().append(
				"delete from ", "EMM_ReservationDtl",
				" where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		executeSQL(new SqlString().append(
				"delete from ", "EMM_ReservationHead",
				" where ","OID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
		
		getMidContext().commit();
	}
      /************************************************************
	 *  msg:根据计划订单ID删除计划订单
	 *  @param: orderIDs:以逗号开头、逗号分隔的计划订单ID
	 *  
	 *  @throws Throwable
	 **************************************************************/   
	private void deletePlanOrderDocs(String orderIDs) throws Throwable {
		// No empty check is needed here, because the callers always append at least one bill ID
		// before calling.
		orderIDs = orderIDs.substring(1);
		executeSQL(new SqlString().append("delete from "
				, "EPP_PlanOrder" ," where ", "OID" ," in(", 
				SqlStringUtil.genMultiParameters(orderIDs), ")"));

		executeSQL(new SqlString().append("delete from "
				, "EMM_ComponentBill" ," where " 
		        ,"SOID" ," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		getMidContext().commit();
	}
	
	/**
	 * All child tables are cleared by SOID before the head row is deleted by OID.
	 */
	private void deletePurchaseRequisitionDocs(String orderIDs) throws Throwable {// 需要删除所有子表的数据
		orderIDs = orderIDs.substring(1);
		executeSQL(new SqlString().append("delete from "
				 	, "EMM_PurchaseRequisitionDtl" , " where "
                    , "SOID" , " in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		executeSQL(new SqlString().append("delete from ","EMM_PR_ServicesDtl"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
						
		executeSQL(new SqlString().append("delete from ","EMM_PR_AccountAssignDtl"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
			
		executeSQL(new SqlString().append("delete from ","EMM_PR_ServicesDtl_AssignDtl"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
			
		executeSQL(new SqlString().append("delete from ","EMM_PR_SourceDtl"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
				
		executeSQL(new SqlString().append("delete from ","EMM_ComponentBill"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		executeSQL(new SqlString().append("delete from "
				 	, "EMM_PurchaseRequisitionHead" ," where "
			        ,"OID" ," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		getMidContext().commit();
	}
	
	private void queryVendorRequirements() throws CloneNotSupportedException {
		if(blockMap2==null){
			return;
		}
		int dayBlockCount = blockMap2.keySet().size();
		BigDecimal stockQty = BigDecimal.ZERO;
		BigDecimal freeQty = BigDecimal.ZERO;	// Requirement
		MRPUnit unit;
		MRPBlock block;
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();//启动计时器
		if (dayBlockCount > 0) {
			for (Long blockKey : this.blockMap2.keySet()) {
				block = this.blockMap2.get(blockKey);
				stockQty = BigDecimal.ZERO;//库存数量
				if (block.getHeadElement() != null) {
					//以天块头元素的数量作为初始库存
					stockQty = block.getHeadElement().getQty();
				}
				// Each block keeps its own running balance, which starts from the head element
				// quantity or zero. Direction gives the sign: a unit with direction -1 lowers the
				// balance.
				freeQty = stockQty;
				for (int i = 0, ic = block.getElements().size(); i < ic; i++) {
					unit = block.getElements().get(i);
					if (unit.getNoMRP()==1) {//不参与MRP的单元跳过
						continue;
					}
					// 更新Current stock
					freeQty = freeQty.add(unit.getQty().multiply(new BigDecimal(unit.getDirection())));// 这里要转换负数
					// remaining qty = current stock - requirement
					if (freeQty.compareTo(BigDecimal.ZERO) < 0) {// 出现短缺
						BigDecimal req = freeQty.negate();// req需求数量(补缺口)
						
						MRPUnit vendorRequirement = unit.clone();
						vendorRequirement.setQty(req);
						vendorRequirement.setFixVendorID(unit.getFixVendorID());
						// Every vendor requirement goes into the first day block, whichever block
						// the shortage came from, so blocks must not be empty while blockMap2 has
						// entries.
						MRPFormulaUtils.insertUnit2Block(vendorRequirement, this.blocks.get(0));
						freeQty = BigDecimal.ZERO;
					}
				}
			}
		}
		MRP_StopWatch.stop(true,"Query VendorRequirement Material is "+ this.material.getMaterialCode() + " " + this.material.getMaterialName());
	}
	
	private String getSaleOrderNumber(Long contractID) throws Throwable {
		return ESD_SaleOrderHead.loader(this._context).OID(contractID).loadNotNull().getDocumentNumber();// 查询销售订单单号
	}

	/************************************************************
	 * msg:查询一个物料的所有BOM以及对应的BOM明细 
	 * @param materialItem 需要查询BOM的物料
	 *
	 * @throws Throwable
	 **************************************************************/   
	private void queryMaterialBOMs(MRPMaterial materialItem) throws Throwable {// 查询物料的所有BOM
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();//启动计时器
		Long materialID = materialItem.getMaterialID();//找寻物料的BOM
		Long plantID = materialItem.getPlantID();//取计划所属工厂ID
		// For special procurement "P", BOMs are looked up in the requirement plant and not in the
		// material's own plant.
		if (materialItem.getSpPurtype() !=null && materialItem.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {//特殊采购为P时,取需求工厂
			plantID = materialItem.getSpPurtype().getRequirementPlantID();
		}
		List<Long> typeIDs = plant.getPreferBOMType();// get preference of BOM usage
		List<BOMRelation> boms;
		// BOM
		if (!plantID.equals(this.plantID)) {//target plant != current plant
			// bom material plant allocate
			SqlString sql=SqlString.format("select h.OID,h.SOID, head.OID headerOID ,head.BaseQuantity,h.BaseUnitID,h.BOMGroup,head.BOMStatusID,"
					+ "h.BOMType,h.BOMUsageID,h.ClientID,h.DocumentNumber,h.MaterialID,h.SaleOrderSOID,h.SaleOrderDtlOID,h.SelectBOM,h.TechnicalType,"
					+ "head.ValidStartDate,head.ValidEndDate,a.PlantID,a.LotSizeFrom,a.LotSizeTo,h.ModifyTime from EPP_MaterialBOMHead h "
					+ "inner join "
					+ " EPP_MaterialBOMEngineChange "
					+ "head on h.SOID = head.SOID "
					+ "inner join EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID where h.ClientID=%? and a.PlantID=%? and h.MaterialID=%? ",
					new Object[]{this.getClientID(),plantID,materialID});
			DataTable dt = getMidContext().getResultSet("EPP_MaterialBOMHead", sql);
			//根据plantID以及materialID取生产版本
			SqlString sql2=SqlString.format("select * from EPP_ProductionVersion version where version.PlantID=%? and version.MaterialID=%?",
					new Object[]{plantID,materialID});				
			DataTable dt0 = getMidContext().getResultSet(sql2);
			if(dt0.size()>0){
				materialItem.addProductionVersions(dt0);
			}
			if (dt.size() == 0) {
				return;
			}else{
				// One empty copy of the head table is cleared and refilled with a single row for
				// each BOM, so each document gets just its own head row and not all of dt.
				DataTable bomHeadDt=dt.cloneEmpty();
				Object[] billIDs=new Object[1];
				boms = new ArrayList<BOMRelation>(dt.size());
				BOMRelation bomRelation;
				List<EGS_Object_Classification> classificationObjects;
				PP_MaterialBOM bom;
				for(int i=0;i<dt.size();i++){
					billIDs[0]=dt.getLong(i, "SOID");
					//先判断是否存在BOM分配
					SqlString sql1=SqlString.format("select * from EPP_MaterialBOMPlantAllocate where SOID=%? and PlantID=%?",
							new Object[]{billIDs[0],plantID});               
					DataTable dt1 = getMidContext().getResultSet("EPP_MaterialBOMPlantAllocate", sql1);
					if(dt1==null||dt1.size()==0){
						continue;
					}
					bomHeadDt.clear();
					ERPDataTableUtil.appendOneDtl(dt, bomHeadDt, i);//两个datatable不能相互影响
					DataTable itemDt=this.getMidContext().getPrepareResultSet("EPP_MaterialBOMDtl", "select * from EPP_MaterialBOMDtl where SOID=?", billIDs);
					DataTable engineChangeDt=this.getMidContext().getPrepareResultSet("EPP_MaterialBOMEngineChange", "select * from EPP_MaterialBOMEngineChange where SOID=?", billIDs);
					RichDocument bomDoc=MidContextTool.newDocument(this.getMidContext(), "PP_MaterialBOM", false);
					bomDoc.setDataTable("EPP_MaterialBOMHead", bomHeadDt);
					bomDoc.setDataTable("EPP_MaterialBOMDtl", itemDt);
					bomDoc.setDataTable("EPP_MaterialBOMEngineChange", engineChangeDt);
					DataTable variationDt = null;
					// Only configurable materials load dependency references. Others get an empty
					// table of the same form, so the document still has that table.
					if(materialItem.getConfigurableMaterial()==1){
						variationDt = this.getMidContext().getPrepareResultSet("EPP_DependencyReference_Grid2", "select * from EPP_DependencyReference_Grid2 where SOID=?", billIDs);
					}else{						
						variationDt = ERPDataTableUtil.generateDataTable(PP_MaterialBOM.metaForm(this.getMidContext()), "EPP_DependencyReference_Grid2");						
					}
					bomDoc.setDataTable("EPP_DependencyReference_Grid2", variationDt);//表身
					bomDoc.setDataTable("EPP_MaterialBOMPlantAllocate", dt1);
					bom = PP_MaterialBOM.parseDocument(bomDoc);
					classificationObjects=loadClassificationObjects(bom);//读取BOM的分类
					
					Long bomHeaderOID=dt.getLong(i, "headerOID");
					//建立BOMRelation
					bomRelation=new BOMRelation(bom, bomHeaderOID, classificationObjects,this.client.getMapAssetmblyTypes());  
					boms.add(bomRelation);
				}
			}
		} else {
			boms = materialItem.calcAllBOMs4BOMUsage();// 从物料获取本工厂的BOM明细
		}
		if (boms == null) {
			return;
		}
		
		// Only BOMs whose usage is in the plant's preferred list are kept. They are grouped by
		// usage ID and ordered within each group by insertRelationByAltID.
		Map<Long,List<BOMRelation>> bomsByPriority=new HashMap<Long,List<BOMRelation>>(boms.size());
		List<BOMRelation> bomsPerType;
		BOMRelation bomRlt;
		for (int i = 0, ic = boms.size(); i < ic; i++) {
			bomRlt = boms.get(i);
			if(!typeIDs.contains(bomRlt.getUsageID())){
				continue;
			}
			if(bomsByPriority.containsKey(bomRlt.getUsageID())){
				bomsPerType=bomsByPriority.get(bomRlt.getUsageID());				
			}else{
				bomsPerType=new ArrayList<BOMRelation>();
				bomsByPriority.put(bomRlt.getUsageID(), bomsPerType);
			}
			this.insertRelationByAltID(bomsPerType, bomRlt);
			List<BOMItem> items = bomRlt.getItems();
			if (items != null) {
				List<BOMItem> sortedItems = sortItemsByRowNo(items);
				int virtualRoute = 0;// 虚拟件序号
				for (BOMItem item : sortedItems) {
					Long matID = item.getMatID();
					// Components are cached per "materialID:plantID", so a component that appears
					// in several BOMs is loaded and initialised only once. materialsByKey must be
					// assigned before this method runs.
					String materialKey = matID + ":" + plantID;
					// Items without a material only get a plant, and only when they are non-stock
					// items.
					if (matID <= 0) {
						// 无物料的项目,非库存项目只设置工厂
						if (MRPFormulaUtils.isNonStockItem(_context, item.getAssemblyTypeID())) {
							item.setThePlantID(plantID);
						}
						continue;
					}
					MRPMaterial componentMaterial;
					if (materialsByKey.containsKey(materialKey)) {
						componentMaterial = materialsByKey.get(materialKey);
					} else {
						EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(matID)
								.load();
						item.setThePlantID(plantID);
						// Components with MRP status 0 are skipped and never cached, so they are
						// checked again each time they appear.
						if (materialPlant.getStatusMRP() == 0) {
							continue;
						}
						BK_Material bkMaterial = BK_Material.load(_context, matID);
						BK_Unit baseUnit = BK_Unit.load(_context, bkMaterial.getBaseUnitID());
						componentMaterial = new MRPMaterial(plantID, materialPlant.getSOID(), bkMaterial.getCode(),
								bkMaterial.getName(), bkMaterial.getBaseUnitID(), baseUnit.getDecimalRounding(),
								bkMaterial.getMaterialGroupID(), bkMaterial.getLowLevelCode(),
								bkMaterial.getIsConfigurableMaterial(), bkMaterial.getIsVariant());
						componentMaterial.setIndependentModeID(materialPlant.getIndividualOrCollective());
						MRPCalculatorBase calculator = new MRPCalculatorBase(getMidContext());
						calculator.setMrpClient(this.client);
						calculator.initMaterial(componentMaterial, (MRPPlant) null, materialPlant);
						materialsByKey.put(materialKey, componentMaterial);
					}
					Long spPurtypeID = componentMaterial.getSpPurtypeID();
					if (spPurtypeID > 0) {
						MRPSpecialPurType spPurType;
						if (plantID.equals(this.plantID)) {
							spPurType = (MRPSpecialPurType) plant.getSpPurTypes().get(spPurtypeID);
						} else {
							spPurType = new MRPSpecialPurType(EPP_SpecialPurType.loader(_context).OID(spPurtypeID)
									.loadNotNull());
						}
						// An undefined special procurement type is logged and the item is skipped,
						// so no independent mode or level is set on it.
						if (spPurType == null) {
							LogSvr.getInstance().debug("工厂 " + plant.getName() + " 物料 "
									+ componentMaterial.getMaterialCode() + "_" + componentMaterial.getMaterialName()
									+ " 特殊采购类型 " + componentMaterial.getSpPurtypeID() + "未定义");
							continue;
						}
						// 替代工厂时取发货工厂
						if (spPurType.getAlternPlant() == 1) {
							item.setThePlantID(spPurType.getIsuingPlant());
						} else {
							item.setThePlantID(plantID);
						}
					} else {
						item.setThePlantID(plantID);
					}
					item.setIndependentMode(componentMaterial.getIndependentModeID());
					item.setSrcMatID(bomRlt.getMatID());
					item.setAssemblyLevel(0);
					item.setAssemblyRoute(0);
					// Phantom items are numbered 1, 2, 3 and so on within one BOM and expanded
					// further. Ordinary items keep level and route 0.
					if (item.getIsVirtual() == 1) {// 虚拟件继续展开
						item.setItemLevel(1);
						virtualRoute++;
						item.setItemRoute(virtualRoute);
						expandVirtualItem(bomRlt, componentMaterial, item);
						continue;
					}
					item.setItemLevel(0);
					item.setItemRoute(0);
				}
			}
		}
		
		// Groups are appended in the order of typeIDs, so bomRelations lists BOMs of the most
		// preferred usage first.
		for(int i=0;i<typeIDs.size();i++){//按照BOM的优先级选择BOM
			bomRlt=null;
			Long typeID=typeIDs.get(i);
			if(!bomsByPriority.containsKey(typeID)){
				continue;
			}
			for(int j=0;j<bomsByPriority.get(typeID).size();j++){
				bomRlt=bomsByPriority.get(typeID).get(j);
				bomRelations.add(bomRlt);
			}
		}
		MRP_StopWatch.stop(true,"Query MaterialBOMDetail Material is "+ this.material.getMaterialCode() + " " + this.material.getMaterialName());
	}

	private List<EGS_Object_Classification> loadClassificationObjects(PP_MaterialBOM bom) throws Throwable {
		List<Integer> categoryTypeIDs=bom.valueListInt("CategoryTypeID");
		List<Integer> classificationIDs=bom.valueListInt("ClassificationID");
		List<EGS_Object_Classification> classificationObjects=null;
		DataTable dt=null;
		SqlString sql;
		// Returns null, not an empty list, when the BOM has no category types.
		if(categoryTypeIDs==null||categoryTypeIDs.size()==0){//没有分类
			return classificationObjects;
		}
		String categoryTypes="";
		String classifications="";
		// Only positive IDs are collected. The trailing comma is cut off before the IDs go into
		// the IN lists.
		for(int i=0;i<categoryTypeIDs.size();i++){
			int typeID=categoryTypeIDs.get(i);
			if(typeID<=0){
				continue;
			}
			categoryTypes=categoryTypes+typeID+",";
		}
		for(int i=0;i<classificationIDs.size();i++){
			int classificationID=classificationIDs.get(i);
			if(classificationID<=0){
				continue;
			}
			classifications=classifications+classificationID+",";
		}
		
		if(categoryTypes.length()>0){
			// 去掉末尾的逗号
			categoryTypes=categoryTypes.substring(0, categoryTypes.length()-1);
			classifications=classifications.substring(0, classifications.length()-1);
			String fmt=String.format("select material.* from BK_Material material,EGS_Object_Classification classificationIn"
					+ " where material.OID=classificationIn.SOID"
					+ " and classificationIn.CategoryTypeID in(%s)"
					+ " and classificationIn.ClassificationID in(%s)", categoryTypes,classifications);
			sql = new SqlString().append(fmt);
			dt=getResultSet(sql);
			classificationObjects = EGS_Object_Classification.parseRowset(_context, dt);
		}
		return classificationObjects;
	}
    
    /**
     * Insertion sort by row number into a new list, and the input is left unchanged. The sort is
     * stable: rows 20, 10, 20' come out as 10, 20, 20', because equal row numbers keep their input
     * order.
     */
    private List<BOMItem> sortItemsByRowNo(List<BOMItem> items){
    	List<BOMItem> itemsCopy=new ArrayList<BOMItem>();
    	int i;
    	for(BOMItem item:items){
    		int k=item.getRowNo();
    		for(i=0;i<itemsCopy.size();i++){
    			if(k<itemsCopy.get(i).getRowNo()){
    				break;
    			}
    		}    		
    		itemsCopy.add(i, item);
    	}
    	return  itemsCopy;
    }
}
