/*
 * Runs a material requirements planning pass for one plant. The constructor reads the run options
 * from the head of the current rich document. A loader then reads the plant's MRP-active materials
 * with their plant settings, characteristics, BOMs and production versions into a shared map keyed
 * "materialID:plantID", walks BOM components into it, and groups the keys by low-level code in
 * ascending order. For non-full runs the chosen material IDs are written to
 * EPP_MRPCalculatorMaterial under this run's document ID. calculate builds blocks, reservations
 * and time fences, and calculateByLowCode then plans level by level, on one thread or on worker
 * calculators that share the same maps. The plant, client and businessLock must be set before
 * loading, and setLowLevelMaterials and calculate must run before calculateByLowCode.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Object_Characteristic;
import com.vellelia.erp.billentity.EGS_Object_Classification;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_QuotaArrangementRule;
import com.vellelia.erp.billentity.EPP_BatchType;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPP_MRPDataPersistent;
import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_SchedulingMarginKey;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.atp.algorithm.StopWatch;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMItem;
import com.vellelia.erp.pp.mrp.Base.BOMItemDependencyReference;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.MRPArrangement;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPMaterialClassificationCharacteristic;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPSourceList;
import com.vellelia.erp.pp.mrp.Base.MRPSpecialPurType;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.thread.TaskContainer;
import com.vellelia.erp.pp.mrp.thread.TaskThread;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MRP计算器基类
 */
public class MRPCalculatorBase {
	/**
	 * Reads every run option from the document head as soon as the object exists, so richContext
	 * must already carry a rich document. Field initializers such as processingCode = 1 and
	 * creatMRPListFlag = 1 run before this body, so the head values overwrite them.
	 */
	public MRPCalculatorBase(RichDocumentContext richContext) throws Throwable {
		super();
		this.richContext = richContext;
		loadHeadFields();
	}

	protected int mrpRunFlag = 0;

	protected Long planningAreaID;
	protected int planNoChange = 0;
	/**
	 * Overwritten in loadHeadFields with a fresh ID from richContext.getAutoID(), not a document
	 * field. Rows of EPP_MRPCalculatorMaterial are written and deleted with SOID equal to this
	 * value, which keeps one run's material list apart from another's for the same plant.
	 */
	protected Long documentID = 0L;

	protected RichDocumentContext richContext;
	/**
	 * Each head field is converted through TypeConvertor. tCode is the exception: it comes from
	 * the context parameter "TCode", not from the document head. The tCode is later compared with
	 * equalsIgnoreCase in many places, so it has to be set for those branches to work.
	 */
	private void loadHeadFields() throws Throwable {
		RichDocument doc = this.getRichDocument();
		this.mrpRunFlag = TypeConvertor.toInteger(doc.getHeadFieldValue("IsRunMRP"));
		this.planningAreaID = TypeConvertor.toLong(doc.getHeadFieldValue("PPPlanningAreaID"));
		this.plantID = TypeConvertor.toLong(doc.getHeadFieldValue("PlantID"));
		this.materialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
		this.planNoChange = TypeConvertor.toInteger(doc.getHeadFieldValue("PlanNoChange"));
		this.processingCode = TypeConvertor.toInteger(doc.getHeadFieldValue("ProcessingCode"));
		this.purchaseApplyMode = TypeConvertor.toInteger(doc.getHeadFieldValue("PurchaseApplyMode"));
		this.planOrderMode = TypeConvertor.toInteger(doc.getHeadFieldValue("PlanOrderMode"));
		this.creatMRPListFlag = TypeConvertor.toInteger(doc.getHeadFieldValue("CreatMRPListFlag"));
		this.tCode = TypeConvertor.toString(richContext.getParas("TCode"));		
		this.documentID = richContext.getAutoID();
	}
	
	/**
	 * Builds a worker calculator for one slice of a low-level code. this(richContext) first
	 * reloads the head fields and draws a new auto ID. Every value is then replaced by the
	 * caller's, so the worker uses the parent's documentID and holds references to the same
	 * material, reservation, sub-material and time-fence map objects, not copies of them.
	 */
	public MRPCalculatorBase(RichDocumentContext richContext, int processingCode, int purchaseApplyMode,
			int creatMRPListFlag, int planOrderMode, Long materialID, Long plantID, MRPPlant plant, String tCode, Map<String, MRPMaterial> materialMap,
			BKCalendar calendar, MRPClient client, Map<Long, List<MRPUnit>> reservationMap,
			Map<Long, List<Long>> subMaterialMap, Map<String, BKCalendar> endTimeFenceMap, String currentMaterialKey,
			Long documentID) throws Throwable {
		this(richContext);
		this.processingCode = processingCode;
		this.purchaseApplyMode = purchaseApplyMode;
		this.creatMRPListFlag = creatMRPListFlag;
		this.planOrderMode = planOrderMode;
		this.materialID = materialID;
		this.plantID = plantID;
		this.plant = plant;
		this.tCode = tCode;
		this.materialMap = materialMap;
		this.calendar = calendar;
		this.client = client;
		this.reservationMap = reservationMap;
		this.subMaterialMap = subMaterialMap;
		this.endTimeFenceMap = endTimeFenceMap;
		this.currentMaterialKey = currentMaterialKey;
		this.documentID = documentID;
	}
	
	/**
	 * Selects the scope of the run. 3 loads every MRP-active material of the plant and writes no
	 * EPP_MRPCalculatorMaterial rows. 1 restricts the plan profiles to FullChangePlan>0. Any other
	 * value, 2 in the head-driven paths, also requires NetChangePlan>0.
	 */
	int processingCode = 1;
	int purchaseApplyMode;
	/**
	 * When 1, calculate deletes the plant's EPP_MRPList rows before planning. The value is also
	 * handed to MRPPlan.plan.
	 */
	int creatMRPListFlag = 1;
	int planOrderMode;
	/**
	 * Zero or less makes loadMaterials query all plan-profile materials. A positive value leaves
	 * plantData null there, so loadMaterials returns an empty map. The single-material BOM and
	 * production-version queries for MD02/MD41 bind this ID.
	 */
	Long materialID = 0L;
	Long plantID;
	MRPPlant plant;

	protected String tCode;

	/**
	 * Holds every loaded material under the key "materialID:plantID", for example "1001:5".
	 * createMaterial fills it and calculateRange removes each entry once that material has been
	 * planned. initMaterialCache replaces it with a new synchronized map, which worker threads
	 * then share.
	 */
	Map<String, MRPMaterial> materialMap = null;
	BKCalendar calendar;
	MRPClient client;
	/**
	 * Maps a material ID to its reservation units. calculate fills it from MRPBlockGeneration, and
	 * distributeUnits reads it for each planned material.
	 */
	Map<Long, List<MRPUnit>> reservationMap = null;

	private Map<Long, List<Long>> subMaterialMap = null;

	// 物料键对应的结束时界日历
	private Map<String, BKCalendar> endTimeFenceMap = null;

	/**
	 * Set by calculateRange to the key being planned. addOtherRequirements reads it during
	 * distributeUnits. Each worker thread runs its own calculator instance, so the field is not
	 * shared between threads.
	 */
	String currentMaterialKey;
	protected static final String reverseStatus_ = "_";
	protected static final String reverseStatus_M = "M";
	

	/**
	 * loadMaterials calls addLock on this without a null check, so it must be assigned before
	 * loading starts.
	 */
	BusinessLockFormula businessLock = null;
	
	/**
	 * Static and shared by every calculator. loadMaterials clears and starts it, and the material
	 * loaders stop it with a label once their query work is done.
	 */
	private static final StopWatch MRP_StopWatch = StopWatch.ERP_StopWatch;
	
	/**
	 * Maps low-level code to material keys. calculate returns at once when it is empty, and a null
	 * value fails there before anything is built.
	 */
	private Map<Integer, List<String>> lowLevelMaterials;
	
	/**
	 * The %? markers are bound parameters in SqlString.format order: client, plant and, for the
	 * plan-profile variants, the plant again. %s is spliced text holding the preferred BOM usage
	 * IDs, for example "1,4". The three head queries differ only in the material filter: none,
	 * plan profiles with FullChangePlan>0, or plan profiles with both flags above zero.
	 */
	protected static final String Gen_BOM_Head_SQL_ALLMaterial = "select h.OID,h.SOID, head.OID headerOID ,BaseQuantity,BaseUnitID,BOMGroup,BOMStatusID,BOMType,BOMUsageID,DocumentNumber,MaterialID,SaleOrderBillID,SaleOrderItemID,SelectBOM,TechnicalType,ClientID,ModifyTime,ValidFromDate,ValidToDate, a.PlantID,a.LotSizeFrom,a.LotSizeTo from EPP_MaterialBOMHead h "
			+ "inner join  EPP_MaterialBOMHeader head on h.SOID = head.SOID " 
			+ "inner join EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID "
			+ "where ClientID=%? and a.PlantID=%? and BOMUsageID in (%s)";
	protected static final String Gen_BOM_Head_SQL_PlantMaterial = "select h.OID,h.SOID, head.OID headerOID ,BaseQuantity,BaseUnitID,BOMGroup,BOMStatusID,BOMType,BOMUsageID,DocumentNumber,MaterialID,SaleOrderBillID,SaleOrderItemID,SelectBOM,TechnicalType,ClientID,ModifyTime,ValidFromDate,ValidToDate,a.PlantID,a.LotSizeFrom,a.LotSizeTo from EPP_MaterialBOMHead h "
			+ "inner join  EPP_MaterialBOMHeader head on h.SOID = head.SOID "
			+ "inner join EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID " 
			+ "where ClientID=%? and a.PlantID=%? and MaterialID in(select MaterialID from EPP_MRPPlanProfile where PlantID=%? and FullChangePlan>0) "
			+ "and BOMUsageID in (%s)";
	protected static final String Gen_BOM_Head_SQL_PlantMaterial_NetChange = "select h.OID,h.SOID, head.OID headerOID ,BaseQuantity,BaseUnitID,BOMGroup,BOMStatusID,BOMType,BOMUsageID,DocumentNumber,MaterialID,SaleOrderBillID,SaleOrderItemID,SelectBOM,TechnicalType,ClientID,ModifyTime,ValidFromDate,ValidToDate,a.PlantID,a.LotSizeFrom,a.LotSizeTo from EPP_MaterialBOMHead h "
			+ "inner join  EPP_MaterialBOMHeader head on h.SOID = head.SOID " 
			+ "inner join EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID " 
			+ "where ClientID=%? and a.PlantID=%? and MaterialID in("
			+ "select MaterialID from EPP_MRPPlanProfile where PlantID=%? and FullChangePlan>0 and NetChangePlan>0) "
			+ "and BOMUsageID in (%s)";
	
	
	/**
	 * Selects the BOM item rows whose SOID is the OID of a BOM head matched by the same client,
	 * plant, usage and plan-profile filters as the head queries. There is no header join here
	 * because only the head OIDs are needed.
	 */
	protected static final String Gen_BOM_Dtl_SQL_ALLMaterial = 
			"select * from EPP_MaterialBOMDtl b "
			+ "where b.SOID in ( "
				+ "select h.OID from EPP_MaterialBOMHead h "
					+ "inner join  EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID "
					+ "where ClientID=%? and a.PlantID=%? and BOMUsageID in (%s)"
			+ ")";
	protected static final String Gen_BOM_Dtl_SQL_PlantMaterial = 
			"select * from EPP_MaterialBOMDtl b "
			+ "where b.SOID in ( "
				+ "select h.OID from EPP_MaterialBOMHead h "
					+ "inner join  EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID "
					+ "where ClientID=%? and a.PlantID=%? and MaterialID in("
						+ "select MaterialID from EPP_MRPPlanProfile where PlantID=%? and FullChangePlan>0"
					+ ") and BOMUsageID in (%s)"
			+ ")";
	protected static final String Gen_BOM_Dtl_SQL_PlantMaterial_NetChange = 
			"select * from EPP_MaterialBOMDtl b "
			+ "where b.SOID in ( "
				+ "select h.OID from EPP_MaterialBOMHead h "
					+ "inner join  EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID "
					+ "where ClientID=%? and a.PlantID=%? and MaterialID in("
						+ "select MaterialID from EPP_MRPPlanProfile where PlantID=%? and FullChangePlan>0 and NetChangePlan>0"
					+ ") and BOMUsageID in (%s)"
			+ ")";
			
	
	/**
	 * Used for one material: for MD02/MD41 runs, for a material whose BOM comes from another
	 * plant, and when a shared head table has no rows for the material.
	 */
	protected static final String Gen_BOM_Head_SQL_SingleMaterial = "select h.OID,h.SOID,head.OID headerOID ,BaseQuantity,BaseUnitID,BOMGroup,BOMStatusID,BOMType,BOMUsageID,DocumentNumber,MaterialID,SaleOrderBillID,SaleOrderItemID,SelectBOM,TechnicalType,ClientID,ModifyTime,ValidFromDate,ValidToDate,a.PlantID,a.LotSizeFrom,a.LotSizeTo from EPP_MaterialBOMHead h "
			+ "inner join  EPP_MaterialBOMHeader head on h.SOID = head.SOID " 
			+ "inner join EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID " 
			+ "where ClientID=%? and a.PlantID=%? and MaterialID=%? and BOMUsageID in (%s)";
	/**
	 * Production-version queries in the same four scopes as the BOM heads. They filter on plant
	 * and material only, with no client or usage condition.
	 */
	protected static final String Gen_ProductionVersion_SQL_ALLMaterial = "select * from EPP_ProductionVersion version where version.PlantID=%?";
	protected static final String Gen_ProductionVersion_SQL_PlantMaterial = "select * from EPP_ProductionVersion version where version.PlantID=%? and version.MaterialID in(select MaterialID from EPP_MRPPlanProfile where PlantID=%? and FullChangePlan>0)";
	protected static final String Gen_ProductionVersion_SQL_PlantMaterial_NetChange = "select * from EPP_ProductionVersion version where version.PlantID=%? and version.MaterialID in("
			                                                         + "select MaterialID from EPP_MRPPlanProfile where PlantID=%? and FullChangePlan>0 and NetChangePlan>0"
			                                                         + ")";
	protected static final String Gen_ProductionVersion_SQL_SingleMaterial = "select * from EPP_ProductionVersion version where version.PlantID=%? and version.MaterialID=%?";
	
	/**
	 * Loads the client settings via setClient and starts a fresh calendar. MRP types, batch types,
	 * item categories and category types are read from this client later, so it must run, or
	 * setMrpClient must be called, before any loader.
	 */
	protected void initClient() throws Throwable {
		this.client = new MRPClient(this.richContext);
		client.setClient();

		calendar = new BKCalendar();
	}


	/**
	 * Left empty for subclasses to drive a whole run.
	 */
	protected void RunMRP() throws Throwable {
		
	}

	protected void setLowLevelMaterials(Map<Integer, List<String>> lowLevelMaterials) throws Throwable {
		this.lowLevelMaterials = lowLevelMaterials;
	}

	/**
	 * Runs after setLowLevelMaterials and the material loaders. A new MRPBlockGeneration receives
	 * the low-level keys, the material map, the plant and the calendar, and builds the blocks. Its
	 * reservation, sub-material and end-time-fence results then replace this calculator's fields.
	 * The fence map is wrapped as synchronized because worker threads in calculateByLowCode remove
	 * entries from it concurrently.
	 */
	protected void calculate() throws Throwable {
		if(this.lowLevelMaterials.size() == 0){
			return;
		}
		MRPBlockGeneration blockGenerator = new MRPBlockGeneration(richContext, client, 
				lowLevelMaterials, materialMap, plant, this.calendar, this.planOrderMode,this.processingCode,this.documentID,
				0, false, null, new HashMap<String, Boolean>());
		blockGenerator.getBlocks4Material();
		this.reservationMap =  blockGenerator.getReservation4Material();
		this.subMaterialMap = blockGenerator.getSubMaterials4UnFixedOrderSuggestion();
		this.endTimeFenceMap = Collections.synchronizedMap(blockGenerator.getEndTimeFence4Material());

		// 清空MRP清单中的数据
		if (this.creatMRPListFlag == 1) {
			SqlString sqlDeleteErrMessage = new SqlString().append("delete from ",
					"EPP_MRPList", " where ", "ClientID", " = ").appendPara(client.getClientID())
					.append(" and ", "PlantID", "=").appendPara(plantID);
			// tCode must be non-null here, or equalsIgnoreCase throws before any delete runs.
			if (tCode.equalsIgnoreCase("MD40") || tCode.equalsIgnoreCase("MD01")) {
				if (this.processingCode == 3) {
					executeUpdate(sqlDeleteErrMessage);
					richContext.setComplete();
				} else {
					sqlDeleteErrMessage.append(" and " + "MaterialID" + materialSubquery());
					executeUpdate(sqlDeleteErrMessage);
					richContext.setComplete();
				}
			} else {
				sqlDeleteErrMessage.append(" and " + "MaterialID" + materialSubquery());
				executeUpdate(sqlDeleteErrMessage);
				richContext.setComplete();
			}
		}

	}
	
	/**
	 * Builds the IN clause that limits a statement to this run's recorded materials. The plant and
	 * document IDs are written into the text, not bound. For example, plant 5 and document 900
	 * give " in (select MaterialID from EPP_MRPCalculatorMaterial where PlantID=5 and SOID=900)".
	 */
	private String materialSubquery() {
		StringBuilder sb=new StringBuilder();
		sb.append(" in (select MaterialID from ").append("EPP_MRPCalculatorMaterial")
		.append(" where ").append("PlantID").append("=")
		.append(plantID).append(" and ").append("SOID").append("=")
		.append(this.documentID).append(")");
		return sb.toString();
	}

	/**
	 * Left empty for subclasses to report progress.
	 */
	protected void onProgress(int current, int total) throws Throwable {
		
	}
	
	/**
	 * Walks the levels in the map's iteration order. Keys built by buildMaterialKeys come in
	 * ascending low-level code order, so code 0 is planned before code 1. In threaded mode each
	 * level waits until all its tasks have finished, so no material is planned before every level
	 * above it is done.
	 */
	protected void calculateByLowCode(Map<Integer, List<String>> allMaterialKeys) throws Throwable {

		for (Map.Entry<Integer, List<String>> entry : allMaterialKeys.entrySet()) {
			int lowCode = entry.getKey();
			List<String> materialKeys = entry.getValue();
			LogSvr.getInstance().debug("mrp 计算 低阶码第" + lowCode + "层物料计算开始");
			
			// When the MRPMultiThread system property is true, MRPTaskCnt must hold a positive
			// integer. Integer.parseInt fails on a missing value, and a count of zero divides by
			// zero on the next line.
			if(TypeConvertor.toBoolean(System.getProperty("MRPMultiThread"))){
				int multiThreadCnt = Integer.parseInt(System.getProperty("MRPTaskCnt"));

				// Slice size is the integer quotient. With 10 keys and 3 threads the size is 3, so
				// the loop makes [0,3), [3,6) and [6,9), and the remainder step adds [9,10). With
				// 2 keys and 3 threads the size is 0, the loop is skipped, and one task takes
				// [0,2).
				int size = (materialKeys.size()/(multiThreadCnt));
				TaskContainer taskContainer = new TaskContainer();

				for(int i=0; size > 0 && i<multiThreadCnt ; ++i){
					// Each task gets its own calculator, so currentMaterialKey stays per thread
					// while the maps passed in are shared.
					MRPCalculatorBase calculator = new MRPCalculatorBase(richContext, processingCode, purchaseApplyMode, creatMRPListFlag,
							planOrderMode, materialID, plantID, plant, tCode, materialMap, calendar, client, reservationMap, subMaterialMap,
							endTimeFenceMap, currentMaterialKey, this.documentID);
					// The task index is the container size before adding, so indexes run 0, 1, 2.
					// The slice is [i*size, (i+1)*size).
					MRPCalculatorBaseTask task = new MRPCalculatorBaseTask(calculator, taskContainer.size(), materialKeys, lowCode, i*size, (i+1)*size);
					taskContainer.add(task);
					// Stops making slices once one ends at or past the list size. With 9 keys and
					// 3 threads the third slice ends at 9 and the loop breaks there.
					if(((i+1)*size) >= materialKeys.size()){
						break;
					}
				}			
				// Adds the tail from multiThreadCnt*size to the end, but only when every thread
				// slot was used or no slice could be made, and the key count is not a multiple of
				// the thread count. With 9 keys and 3 threads, 9 % 3 is 0, so no extra task is
				// made.
				if(size == 0 || taskContainer.size() == multiThreadCnt){
					if(materialKeys.size() % multiThreadCnt != 0)
					{
						MRPCalculatorBase calculator = new MRPCalculatorBase(richContext, processingCode, purchaseApplyMode, creatMRPListFlag,
								planOrderMode, materialID, plantID, plant, tCode, materialMap, calendar, client, reservationMap, subMaterialMap,
								endTimeFenceMap, currentMaterialKey, this.documentID);
						MRPCalculatorBaseTask task = new MRPCalculatorBaseTask(calculator, taskContainer.size(), materialKeys, lowCode, multiThreadCnt*size, materialKeys.size());
						taskContainer.add(task);
					}
				}

				for(int i=0;i<taskContainer.size();++i){
					TaskThread taskThread = new TaskThread(taskContainer.get(i));
					taskThread.start();
				}

				// Polls the container: checkErr runs, then the thread sleeps 10 seconds, then
				// allFinish is tested. A level in threaded mode therefore takes at least 10
				// seconds even when its tasks end at once.
				while(true){
					taskContainer.checkErr();
					Thread.sleep(1000*10);
					if(taskContainer.allFinish()){
						break;
					}
				}

			}else{
				// Single-threaded mode plans the whole level in this calculator, over the range
				// [0, size).
				calculateRange(materialKeys, lowCode, 0, materialKeys.size());
			}
		
			// Each level's work is handed to setComplete before the next level starts.
			richContext.setComplete();
			LogSvr.getInstance().debug("mrp 计算 低阶码第" + lowCode + "层物料计算结束");
		}
		
		// 计算完成后将MRP计划文件的标识重置为0
		SqlString sql = null;
		// Clears the plan flags after planning. For MD41/MD02 only this run's recorded materials
		// are reset. Otherwise every profile of the plant with FullChangePlan>0 is reset,
		// whichever materials were actually planned. The client and plant IDs are concatenated
		// into the text.
		if(this.tCode.equalsIgnoreCase("MD41") || this.tCode.equalsIgnoreCase("MD02")){
			sql = new SqlString().append(
					"update EPP_MRPPlanProfile set FullChangePlan=0,NetChangePlan=0,ResetSuggestion=0 where ClientID ="
					+client.getClientID()+" and PlantID="+plantID+" and MaterialID"+materialSubquery());

		}else{
			sql = new SqlString().append(
					"update EPP_MRPPlanProfile set FullChangePlan=0,NetChangePlan=0,ResetSuggestion=0 where ClientID ="
					+client.getClientID()+" and PlantID="+plantID+" and FullChangePlan>0");			
		}
		richContext.executeUpdate(sql);
		// All_BOM is static on MRPMaterial, so it is cleared once, after every level has been
		// planned.
		MRPMaterial.All_BOM.clear();
	}

	/**
	 * Plans keys in the half-open range [from, to). After each material is planned it is removed
	 * from materialMap and endTimeFenceMap, which frees its data and stops the shared maps from
	 * growing during threaded runs. A material skipped by one of the continue statements stays in
	 * both maps.
	 */
	protected void calculateRange(List<String> materialKeys, Integer lowCode, int from, int to) throws Throwable {
		if(materialKeys.size() == 0){
			return;
		}
		for (int i = from; i < to; i++) {
			currentMaterialKey = materialKeys.get(i);
			MRPMaterial currentMaterial = materialMap.get(currentMaterialKey);
			LogSvr.getInstance().debug("mrp 计算 低阶码 "+lowCode +" 当前 物料"+currentMaterialKey +" "+ currentMaterial.getMaterialCode()+
					" index " + (i + 1) + " 从 " + (from+1) + " 开始 到 " + to+"结束");
			
			// 非外购的虚拟件不参与计算
			if (!currentMaterial.getPuyType().equalsIgnoreCase("F")) {
				if (currentMaterial.getSpPurtypeID() > 0L) {
					if (currentMaterial.getSpPurtype().getPhantomItem() == 1) {
						continue;
					}
				}
			}
			BKCalendar fenceCal = null;
			if (endTimeFenceMap.containsKey(currentMaterialKey)) {
				fenceCal = endTimeFenceMap.get(currentMaterialKey);
			}

			List<MRPBlock> blocks = currentMaterial.getBlocks4Material();
			// distributeUnits and the fence insert below both use blocks.get(0), so a material
			// with no blocks has to be skipped here.
			if (blocks.size() == 0) {
				continue;
			}
			// 将预留单元按条件放入到不同的block中
			distributeUnits(currentMaterial, blocks);

			// 插入结束时界元素
			if (fenceCal != null && fenceCal.getDateLong() > 0L) {
				MRPUnit poq = new MRPUnit(currentMaterial.getMaterialID(), plantID, 0L, "FH", "_", -1, 0, BigDecimal.ZERO, fenceCal.getDateLong());
				insertUnit(poq, blocks.get(0).getElements());
			}

			// A new MRPPlan is made for each material. It receives the blocks filled above
			// together with the shared reservation and sub-material maps.
			MRPPlan plan = new MRPPlan(richContext);
			// 按block进行计划
			plan.plan(materialMap, currentMaterial, plant, calendar, purchaseApplyMode, planOrderMode, client, fenceCal,
					blocks, creatMRPListFlag, reservationMap, subMaterialMap, 0, null, tCode);
			currentMaterial.clear();// 清除运算中的临时数据
			materialMap.remove(currentMaterialKey);
			endTimeFenceMap.remove(currentMaterialKey);
		}
	}

	// 将预留单元按特殊库存、供应商、存储地点等分配到对应的block中
	private void distributeUnits(MRPMaterial currentMaterial, List<MRPBlock> blocks) throws Throwable {
		Long materialID = currentMaterial.getMaterialID();
		if (!reservationMap.containsKey(materialID)) {
			return;
		}
		List<MRPUnit> units = reservationMap.get(materialID);
		if (units == null || units.size() == 0) {
			return;
		}
		Map<String, MRPBlock> orderBlockMap = new HashMap<String, MRPBlock>();
		Map<Long, MRPBlock> prjBlockMap = new HashMap<Long, MRPBlock>();

		MRPBlock finalAssemblyBlock = null;
		for (MRPBlock block : blocks) {
			if (block.getMode() == 1) {
				orderBlockMap.put(block.getSalesOrdID() + ":" + block.getIdentityID(), block);
			} else if (block.getMode() == 2) {
				prjBlockMap.put(block.getIdentityID(), block);
			}else if(block.getMode() == 3){
				finalAssemblyBlock = block;
			}
		} 
				
		MRPBlock mrpBlock;
		for (MRPUnit unit : units) {
			if (!unit.getPlantID().equals(this.plantID)){// 跳过其他工厂的单元
				continue;
			}
			
			if(unit.getIsNoFinalAssembly() != 1){
				// matches("E") and matches("O") are true only for exactly E or O, so lower-case
				// letters fall through here. Q is compared ignoring case.
				if(unit.getSpecialSt().matches("E")){
					mrpBlock = MRPBlock.getSDBlock(unit.getIdentity_E() ,unit.getIdentityE_Item(), blocks, unit.getMatID(), this.plantID, this.calendar);
					insertIntoBlock(unit, mrpBlock);
				}else if(unit.getSpecialSt().matches("O")){
					mrpBlock = MRPBlock.getVendorBlock(unit.getIdentity_O(), blocks, unit.getMatID(), this.plantID, this.calendar);
					insertIntoBlock(unit, mrpBlock);
				}else if(unit.getSpecialSt().equalsIgnoreCase("Q")){
					mrpBlock = MRPBlock.getPJBlock(unit.getIdentity_Q(), blocks, unit.getMatID(), this.plantID, this.calendar);
					insertIntoBlock(unit, mrpBlock);
				}else if(unit.getFixVendorID() > 0L && !currentMaterial.getMrpFormType().equalsIgnoreCase("B") ){
					Long fixVendorID = unit.getFixVendorID();
					mrpBlock = this.getFixVendorBlock(blocks, prjBlockMap,fixVendorID,unit.getMatID());
					insertIntoBlock(unit, mrpBlock);
				}else{
					// For period type Z with a source demand element, the unit goes to the block
					// of that demand order. When MRPBlock returns a mode-99 block, meaning the
					// order was not found, the unit is also added to the first block's elements.
					if(currentMaterial.getPeriodType().equalsIgnoreCase("Z") && unit.getSrcDemand_MRPElementID() > 0L){

						mrpBlock = MRPBlock.getBatchOrder_ZX_Block(unit.getSrcDemand_MRPElementID(), unit.getSrcDemand_OrderID(), unit.getSrcDemand_OrderBillDtlID(), blocks, materialID, unit.getStorageLocationID(), plant, calendar, unit.getRequireDate());
						insertIntoBlock(unit, mrpBlock);
						if(mrpBlock.getMode() == 99){
							insertUnit(unit, blocks.get(0).getElements());//未找到订单时同时放入默认block的元素中
						}
					} else {
						mrpBlock = blocks.get(0);
						Long almStorageLocation = unit.getStorageLocationID();
						BK_StorageLocation almSLDtl = plant.getPlant_StorageLocation(almStorageLocation);
						if (almSLDtl != null) {
							// A storage-location block is used when the location itself has MRP
							// indicator 1, or when the location's material indicator and the
							// material's own indicator are both 1. A location not found in the
							// plant leaves the unit in the first block.
							if (almSLDtl.getMRPIndicator().equalsIgnoreCase("1")
									|| (almSLDtl.getMRPIndicator_Material().equalsIgnoreCase("1") && currentMaterial.getMRPIndicator()
											.equalsIgnoreCase("1"))) {
								mrpBlock = MRPBlock.getStorageLocationBlock(almStorageLocation, blocks, materialID, this.plantID, this.calendar);
							}
						}
						insertIntoBlock(unit, mrpBlock);
					}
				}
				
				// Runs after the block placement. Special-stock E units with a positive sales
				// identity and IsNoFinalAssembly exactly 0 are also added, in sorted order, to the
				// material's other-requirements list.
				if(unit.getIsNoFinalAssembly() == 0 && unit.getSpecialSt().equalsIgnoreCase("E") && unit.getIdentity_E() > 0L){
					addOtherRequirements(unit);
				} 
			}else{
				if (finalAssemblyBlock == null) {
					finalAssemblyBlock = new MRPBlock(this.plantID, unit.getMatID(), 3, this.calendar);
					blocks.add(finalAssemblyBlock);
				}
				insertIntoBlock(unit, finalAssemblyBlock);
			} 
		}
	}

	/**
	 * Looks the material up through the currentMaterialKey field, so it is valid only while
	 * calculateRange is planning that key.
	 */
	private void addOtherRequirements(MRPUnit orderUnit) {
		MRPMaterial currentMaterial = materialMap.get(currentMaterialKey);
		List<MRPUnit> otherReq = currentMaterial.getOtherReq4Material();
		insertUnit(orderUnit, otherReq);
	}

	/**
	 * Vendor blocks are created with mode 2 and stored in the same map as existing mode-2 blocks,
	 * keyed by ID. A fixed vendor ID equal to an existing mode-2 identity therefore reuses that
	 * block. A new block is appended to blocks, so later lookups in this call find it too.
	 */
	private MRPBlock getFixVendorBlock(List<MRPBlock> blocks, Map<Long, MRPBlock> prjBlockMap,
			Long fixVendorID, Long matID) {
		if(fixVendorID <= 0L){
			return blocks.get(0);
		}
		MRPBlock mrpBlock;
		if (prjBlockMap.containsKey(fixVendorID)) {
			mrpBlock = prjBlockMap.get(fixVendorID);
		} else {
			mrpBlock = new MRPBlock(fixVendorID,
					this.plantID,matID, 2, this.calendar);
			prjBlockMap.put(fixVendorID, mrpBlock);
			blocks.add(mrpBlock);
		}
		return mrpBlock;
	}

	/**
	 * Direction 1 adds the unit to supply and -1 adds it to demand. Any other direction adds it to
	 * neither. The unit always goes into the combined elements list. The returned index is its
	 * position in supply or demand, or 0 when neither applied.
	 */
	private int insertIntoBlock(MRPUnit unit, MRPBlock block) {
		int index = 0;
		List<MRPUnit> mergUnits = new ArrayList<MRPUnit>();
		if (unit.getDirection() == 1) {
			index = insertUnit(unit, block.getSupply());
		} else if (unit.getDirection() == -1) {
			index = insertUnit(unit, block.getDemand());
		}
		insertUnit(unit, block.getElements());
		return index;
	}

	private int insertUnit(MRPUnit unit, List<MRPUnit> list) {
		int index = 0;
		index = findInsertIndex(unit, list);
		list.add(index, unit);
		return index;
	}

	/**
	 * Linear scan that keeps a list ordered by available date, then type, then bill ID, then bill
	 * detail ID, all ascending. The new unit goes before the first element that sorts at or after
	 * it. Example: dates [10,20,20] with types [1,1,3]; a unit dated 20 with type 2 passes index 1
	 * (type 1) and stops at index 2 (type 3). An exact tie is placed before the existing element.
	 */
	private int findInsertIndex(MRPUnit unit, List<MRPUnit> list) {
		int index = 0;
		Long dateLong = unit.getAvaDate();
		int type = unit.getType();
		Long rootBillID = unit.getBillID();
		Long rootBillDtlID = unit.getBillDtlID();

		for (index = 0; index < list.size(); index++) {
			Long thisDateLong = list.get(index).getAvaDate();
			if (unit.getMRPElementCode() == "FH" && thisDateLong >= dateLong || thisDateLong > dateLong) {
				break;
			}
			if (thisDateLong.equals(dateLong)) {
				int thisType = list.get(index).getType();
				if (thisType > type) {
					break;
				} else {
					if (thisType == type) {
						Long billID = list.get(index).getBillID();
						if ((billID > rootBillID) || (billID.equals(rootBillID) && list.get(index).getBillDtlID() >= rootBillDtlID)
								) {
							break;
						}
					}
				}
			}
		}
		return index;
	}

	/**
	 * Returns true only when the purchase type is exactly F and the plant's quota arrangement rule
	 * has its MRP flag set to 1. With any other purchase type it returns before the purchase group
	 * is touched. Otherwise it copies the purchasing group onto the material, and loads the rule
	 * from the database on every call.
	 */
	protected boolean isMrpRequired(MRPMaterial currentMaterial, EGS_Material_Plant material_Plant)
			throws Throwable {
		if (!currentMaterial.getPuyType().matches("F")) {
			return false;
		}
		// 检查配额规则是否参与MRP
		if (material_Plant != null) {
			currentMaterial.setPurchaseGroupID(material_Plant.getPurchasingGroupID());
			Long quotaArrangementRuleID = material_Plant.getMM_QuotaArrangementRuleID();
			if (quotaArrangementRuleID > 0L) {
				EMM_QuotaArrangementRule emmQuotaArrangementRule = EMM_QuotaArrangementRule.load(richContext,
						quotaArrangementRuleID);
				if (emmQuotaArrangementRule.getMRP() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Keeps lowLevelCodes ascending by inserting after every value less than or equal to the new
	 * one. Example: [0,2,5] with 3 becomes [0,2,3,5]. Callers insert a code only when lowLevelMap
	 * does not yet have it, so the list holds each code once.
	 */
	protected void insertLowLevelCode(List<Integer> lowLevelCodes, int lowLevelCode) {
		int index = 0;
		int size = lowLevelCodes.size();
		while (index < size) {
			if (lowLevelCode >= lowLevelCodes.get(index)) {
				index++;
			} else {
				break;
			}
		}
		lowLevelCodes.add(index, lowLevelCode);
	}

	// 得到本次MRP所需要针对的物料的 key{MaterialID:plantID}
	protected Map<Integer, List<String>> buildMaterialKeys(Map<Integer, List<MRPMaterial>> lowLevelMap, Long plantID,
			List<Integer> lowCodes, Map<Long, Long> allMaterialIDMap)
			throws Throwable {
		Map<Integer,List<String>> allMaterialKeys = new LinkedHashMap<Integer,List<String>>();
		int size = lowCodes.size();
		if (this.processingCode == 3) {
			for (int i = 0; i < size; i++) {
				int lowCode = lowCodes.get(i);
				List<MRPMaterial> materialsList = lowLevelMap.get(lowCode);
				if (materialsList == null) {
					LogSvr.getInstance().debug("物料低阶码为 " + lowCode + "不存在");
					throw new RuntimeException("物料低阶码为 " + lowCode + "不存在");
				}
				List<String> materials = new ArrayList<String>();
				for (MRPMaterial mrpMaterial : materialsList) {
					Long materialID = mrpMaterial.getMaterialID();
					materials.add(materialID + ":" + plantID);
				}
				allMaterialKeys.put(lowCode, materials);
			}
		} else {
			allMaterialKeys = this.insertCalculatorMaterials(lowLevelMap, plantID, lowCodes, allMaterialIDMap);
		}
		return allMaterialKeys;
	}

	/**
	 * Removes this run's recorded materials for the plant, with the same plant and document filter
	 * that materialSubquery reads.
	 */
	protected void deleteCalculatorMaterials() throws Throwable {
		executeUpdate(new SqlString().append("delete from ", "EPP_MRPCalculatorMaterial", " where ", "PlantID", "=")
				.appendPara(plantID).append(" and ", "SOID", "=").appendPara(this.documentID));
		richContext.setComplete();
	}

	/**
	 * First clears this run's rows. For MD01/MD40 it bulk-copies the plan-profile materials,
	 * reusing the profile OID as the row OID. It then inserts one row, with a new auto ID, per
	 * material not in allMaterialIDMap. Materials from the main query are in that map whatever the
	 * tCode, so outside MD01/MD40 only components added later get rows.
	 */
	private Map<Integer, List<String>> insertCalculatorMaterials(Map<Integer, List<MRPMaterial>> lowLevelMap,
			Long plantID, List<Integer> lowCodes, Map<Long, Long> allMaterialIDMap) throws Throwable {
		Map<Integer, List<String>> lowLevelKeyMap = new LinkedHashMap<Integer, List<String>>();
		int size = lowCodes.size();
		executeUpdate(new SqlString().append("delete from ", "EPP_MRPCalculatorMaterial", " where ", "PlantID", "=")
				.appendPara(this.plantID).append(" and ", "SOID", "=").appendPara(this.documentID));
		richContext.setComplete();
		
		// MD01/MD40 运行时先将计划文件中的物料写入中间表
		if (this.tCode.equalsIgnoreCase("MD01") || this.tCode.equalsIgnoreCase("MD40")) {
			SqlString sqlInsertCalculatorMaterials = new SqlString().append(
					"insert into EPP_MRPCalculatorMaterial(OID,SOID,PlantID,MaterialID) select OID," + this.documentID
							+ ",PlantID,MaterialID from EPP_MRPPlanProfile where PlantID=")
					.appendPara(this.plantID).append(" and FullChangePlan>0");
					// Mirrors the loader's filter: processing code 2 copies only profiles that
					// also have NetChangePlan>0.
					if(this.processingCode == 2){
						sqlInsertCalculatorMaterials.append(" and NetChangePlan>0");
					}

			executeUpdate(sqlInsertCalculatorMaterials);
		}
		
		String insertSQL = "insert into EPP_MRPCalculatorMaterial(OID,SOID,PlantID,MaterialID) values(?,?,?,?)";
		LogSvr.getInstance().debug("向EPP_MRPCalculatorMaterial中插入数据开始");
		for (int i = 0; i < size; i++) {
			int lowCode = lowCodes.get(i);
			List<MRPMaterial> materialsList = lowLevelMap.get(lowCode);
			if (materialsList == null) {
				LogSvr.getInstance().debug("物料代码为 " + lowCode + "不存在");
			}
			LogSvr.getInstance().debug("向EPP_MRPCalculatorMaterial中插入数据低阶码为"+lowCode+"数量为"+materialsList.size()+"条");
			List<String> materials = new ArrayList<String>();
			for (MRPMaterial mrpMaterial : materialsList) {
				Long materialID = mrpMaterial.getMaterialID();
				// Every material gets a key, including skipped ones, so the planning list is
				// complete even when no row is written for it.
				materials.add(materialID + ":" + plantID);
				if (allMaterialIDMap != null && allMaterialIDMap.containsKey(materialID)) {// 已经保存的跳过
					continue;
				}
				Long oid = richContext.getAutoID();
				richContext.executePrepareUpdate(insertSQL, oid, this.documentID, plantID, materialID);
			}
			lowLevelKeyMap.put(lowCode, materials);
		}
		// setComplete is called once, after every per-material insert.
		richContext.setComplete();
		LogSvr.getInstance().debug("向EPP_MRPCalculatorMaterial中插入数据结束");
		return lowLevelKeyMap;
	}

	/**
	 * Reads every quota arrangement and detail of the plant. Arrangements are ordered by ValidFrom
	 * and details by Priority, and list order keeps that. The caller's maps are filled with
	 * material → arrangements and material → (arrangement OID → details). The return value maps
	 * material → (detail OID → detail). A null result from either loader leaves the matching
	 * structures untouched.
	 */
	protected Map<Long, Map<Long, EMM_QuotaArrangementDtl>> loadQuotaArrangements(
			Map<Long, List<EMM_QuotaArrangement>> quotaArrangementMap,
			Map<Long, Map<Long, List<EMM_QuotaArrangementDtl>>> quotaArrangementDtlMap, Long plantID) throws Throwable {
		Map<Long, Map<Long, EMM_QuotaArrangementDtl>> materialArrangementDtlMap = new HashMap<Long, Map<Long, EMM_QuotaArrangementDtl>>();
		List<EMM_QuotaArrangement> arrangements = EMM_QuotaArrangement.loader(richContext)
				.PlantID(plantID).orderBy("ValidFrom").loadList();

		if (arrangements != null) {
			for (EMM_QuotaArrangement arrangement : arrangements) {
				Long materialID = arrangement.getMaterialID();
				List<EMM_QuotaArrangement> sortedArrangement = new ArrayList<EMM_QuotaArrangement>();
				if (quotaArrangementMap.containsKey(materialID)) {
					sortedArrangement = quotaArrangementMap.get(materialID);
				} else {
					quotaArrangementMap.put(materialID, sortedArrangement);
				}
				sortedArrangement.add(arrangement);
			}
		}
		List<EMM_QuotaArrangementDtl> arrangementDtls = EMM_QuotaArrangementDtl.loader(
				richContext).PlantID(plantID).orderBy("Priority").loadList();

		if (arrangementDtls != null) {
			for (EMM_QuotaArrangementDtl arrangementDtl : arrangementDtls) {
				Long materialID = arrangementDtl.getMaterialID();
				Map<Long, List<EMM_QuotaArrangementDtl>> sortedArrangementDtl = new HashMap<Long, List<EMM_QuotaArrangementDtl>>();
				if (quotaArrangementDtlMap.containsKey(materialID)) {
					sortedArrangementDtl = quotaArrangementDtlMap.get(materialID);
				} else {
					quotaArrangementDtlMap.put(materialID, sortedArrangementDtl);
				}

				Long poid = arrangementDtl.getPOID();
				List<EMM_QuotaArrangementDtl> arrangementDtllList = new ArrayList<EMM_QuotaArrangementDtl>();
				if (sortedArrangementDtl.containsKey(poid)) {
					arrangementDtllList = sortedArrangementDtl.get(poid);
				} else {
					sortedArrangementDtl.put(poid, arrangementDtllList);
				}
				arrangementDtllList.add(arrangementDtl);
				
				Map<Long, EMM_QuotaArrangementDtl> materialArrangmentDtls = new HashMap<Long, EMM_QuotaArrangementDtl>();
				if(materialArrangementDtlMap.containsKey(materialID)){
					materialArrangmentDtls = materialArrangementDtlMap.get(materialID);
				}else{
					materialArrangementDtlMap.put(materialID, materialArrangmentDtls);
				}
				materialArrangmentDtls.put(arrangementDtl.getOID(), arrangementDtl);
			}
		}
		
		return materialArrangementDtlMap;
	}
	
	/**
	 * Filter hook used by every loader: returning false drops the material from planning. Here it
	 * accepts all.
	 */
	protected boolean checkMaterialCalc(Long mrpTypeID, String material, String matName) throws Throwable {
		return true;
	}
	
	/**
	 * Reads the plant's persistence record of type 2 and replaces materialMap with a new
	 * synchronized map. Each loader calls it just before its first createMaterial, so anything the
	 * map held before is discarded. The synchronized wrapper matters because worker calculators
	 * share the map and remove entries from it.
	 */
	protected void initMaterialCache() throws Throwable {
		//初始化Cache
		int cacheCount = 200000;
		String cachePath = "C:/";
		EPP_MRPDataPersistent ppMRPDataPersistent = this.plant.getDataPersistent(2);//2为BOM数据持久类型
		
		if(null != ppMRPDataPersistent){
			cacheCount = ppMRPDataPersistent.getBOMCount();
			cachePath = ppMRPDataPersistent.getBOMPersistentPath();
		}
		
		// The disk-spilling LRUMap(int, Class, Map, String) is in no library, and the fields its type
		// map named by reflection (MRPMaterial ai, aj, ak, X, p; MRPBlock a, b, l, m, n, o) are in no
		// MRPMaterial or MRPBlock of the tree: an in-memory map keeps every material (cacheCount and
		// cachePath only sized and placed the spill).
		materialMap = Collections.synchronizedMap(new HashMap<String, MRPMaterial>());
		
	}
	
	/**
	 * Takes the material-plant lock, with a key of client, plant and 0 joined by commas (client 1
	 * and plant 5 give "1,5,0"). Processing code 3 then hands off to loadMaterialsByPlant.
	 * Otherwise it loads the plan-profile materials, adds their BOM components, and records the
	 * keys. The stopwatch is stopped only on the final return path.
	 */
	protected Map<Integer, List<String>> loadMaterials() throws Throwable {
		LinkedHashMap<Integer,List<String>> lowLevelKeyMap = new LinkedHashMap<Integer,List<String>>();
	
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		
		//加锁
		businessLock.addLock("V_Material","MATERIAL_PLANT",
				TypeConvertor.toString(this.getClientID()) + "," + TypeConvertor.toString(this.plantID) + "," + 0,"","R");
		
		if (this.processingCode == 3) {
			return loadMaterialsByPlant();
		}
		
		List<Long> materialIDs = new ArrayList<Long>();
		
		DataTable plantData = null;
		DataTable characteristicData = null;
		Map<Long,Long> allMaterialIDMap = new HashMap<Long,Long>();
		
		if(materialID <= 0L){
			// Rows are ordered by low-level code and material ID, and only materials with MRP
			// status above zero and a plan profile with FullChangePlan>0 are read. The
			// characteristic query mirrors the same profile filter, so the shared table holds only
			// the characteristics these materials can look up.
			SqlString sqlGetAllPlantData = new SqlString().append(
					" select p.*,material.Code,material.Name,material.BaseUnitID,material.MaterialGroupID,material.LowLevelCode,material.IsVariant,material.IsConfigurableMaterial,unit.DecimalRounding from EGS_Material_Plant p,BK_Material material,EPP_MRPPlanProfile f, BK_Unit unit  where material.OID=p.SOID and p.PlantID=f.PlantID and p.SOID=f.MaterialID and material.BaseUnitID=unit.OID and p.Status_MRP>0 and f.FullChangePlan>0 and p.PlantID=").appendPara(plantID);
			if (this.processingCode == 2) {
				sqlGetAllPlantData.append(" and f.NetChangePlan>0");
			}
			sqlGetAllPlantData.append(" order by material.LowLevelCode,p.SOID");
			plantData = richContext.getResultSet(sqlGetAllPlantData);
			SqlString sqlAllMaterialData4Plant = SqlString.format(
				"select charac.* from EMM_Mtl_Characteristic charac,EMM_CategoryType categoryType, EPP_MRPPlanProfile planProfile "
				+ "where charac.CategoryTypeID=categoryType.OID and charac.SOID =planProfile.MaterialID and categoryType.Code <>'023' "
				+ "and planProfile.PlantID=%? and planProfile.FullChangePlan >0", plantID);
			if (this.processingCode == 2) {
				sqlAllMaterialData4Plant.append(" and planProfile.NetChangePlan>0");
			}
			characteristicData = richContext.getResultSet(sqlAllMaterialData4Plant);				
		}
		
		// Reached when materialID is positive, because no query ran. The caller then gets an empty
		// key map.
		if(plantData==null){
			return lowLevelKeyMap;
		}		
	
		// 开始处理
		List<EGS_Material_Plant> materialPlants = EGS_Material_Plant.parseRowset(plantData);

		initMaterialCache();	

		Map<Integer, List<MRPMaterial>> lowLevelMap = new HashMap<Integer, List<MRPMaterial>>();
		List<Integer> lowLevelCodes = new ArrayList<Integer>();
		
		// 生产版本和物料清单
		DataTable pp_MaterialBOM_DataTable_AllMaterial = this.queryBOMHeads();	
		// Both tables are read once for the whole scope. queryBOMHeadsFor and
		// queryProductionVersionsFor then filter them per material instead of querying again.
		DataTable epp_ProductionVersion_DataTable = this.queryProductionVersions();
		
		for (int i = 0, c = materialPlants.size(); i < c; i++) {
			EGS_Material_Plant material_Plant = materialPlants.get(i);
			Long materialID = material_Plant.getSOID();
			MRPMaterial mrpMaterial = createMaterial(material_Plant);

			if (checkMaterialCalc(material_Plant.getPPMRPTypeID(), mrpMaterial.getMaterialCode(), mrpMaterial.getMaterialName())) {
				this.addBatchClassifications(mrpMaterial, characteristicData, material_Plant);
				// allMaterialIDMap marks materials from the main query, and
				// insertCalculatorMaterials skips them later. materialIDs is the work list that
				// loadBOMsForMaterials extends with components.
				allMaterialIDMap.put(materialID, materialID);
				materialIDs.add(materialID);
				int lowCode = mrpMaterial.getLowLevelCode();

				// A new low-level code is put into lowLevelCodes in sorted position, so the codes
				// stay distinct and ascending.
				if (lowLevelMap.containsKey(lowCode)) {
					lowLevelMap.get(lowCode).add(mrpMaterial);
				} else {
					List<MRPMaterial> materialList = new ArrayList<MRPMaterial>();
					materialList.add(mrpMaterial);
					insertLowLevelCode(lowLevelCodes, lowCode);
					lowLevelMap.put(lowCode, materialList);
				}
			}
		}
				
		loadBOMsForMaterials(materialIDs, lowLevelMap, lowLevelCodes,pp_MaterialBOM_DataTable_AllMaterial,epp_ProductionVersion_DataTable);

		// The cast holds because both paths of buildMaterialKeys return a LinkedHashMap.
		lowLevelKeyMap = (LinkedHashMap<Integer, List<String>>) buildMaterialKeys(lowLevelMap, plantID, lowLevelCodes, allMaterialIDMap);
		MRP_StopWatch.stop(true, "Query AllMaterialData4MRPPlanProfile:");
		return lowLevelKeyMap;
	}

	/**
	 * Keeps a level's list ascending by material ID and ignores duplicates. Example: IDs [3,7,9]
	 * with 8 inserts at index 2. Adding 7 returns without change.
	 */
	protected void insertMaterialSorted(List<MRPMaterial> lowMatList, MRPMaterial currentMaterial) {
		int index = 0;
		for (MRPMaterial mrpMaterial : lowMatList) {
			if (mrpMaterial.getMaterialID().compareTo(currentMaterial.getMaterialID()) > 0) {
				break;
			} else if (mrpMaterial.getMaterialID().equals(currentMaterial.getMaterialID())) {
				return;
			}
			index++;
		}
		lowMatList.add(index, currentMaterial);
	}

	/**
	 * The tCode is checked first: MD02/MD41 read only the run's material. Processing code 3, 1 or
	 * another value then picks the all, full-change or net-change query. The usage list has its
	 * trailing comma removed, for example "1,4," becomes "1,4". The plant must have at least one
	 * preferred BOM type, or substring(0, -1) throws.
	 */
	protected DataTable queryBOMHeads() throws Throwable {
		String prefixStr = this.preferBOMTypeString();
		SqlString sqlGenBOMHead;

		if (this.tCode.equalsIgnoreCase("MD02") || this.tCode.equalsIgnoreCase("MD41")) {
			sqlGenBOMHead = SqlString.format(Gen_BOM_Head_SQL_SingleMaterial, getClientID(),plantID,materialID,prefixStr.substring(0,
					prefixStr.length()-1)); 
		}else if(this.processingCode == 3){
			sqlGenBOMHead = SqlString.format(Gen_BOM_Head_SQL_ALLMaterial, getClientID(),plantID,prefixStr.substring(0,
					prefixStr.length()-1)); 
		}else if(this.processingCode == 1){
			sqlGenBOMHead = SqlString.format(Gen_BOM_Head_SQL_PlantMaterial, getClientID(),plantID,plantID,prefixStr.substring(0,
					prefixStr.length()-1));
		}else{
			sqlGenBOMHead = SqlString.format(Gen_BOM_Head_SQL_PlantMaterial_NetChange, getClientID(),plantID,plantID,prefixStr.substring(0,
					prefixStr.length()-1));
		}
		return queryTable(sqlGenBOMHead);
	}
	
	/**
	 * Same scope choice as queryBOMHeads, without a single-material branch, so MD02/MD41 runs read
	 * item rows by processing code.
	 */
	protected DataTable queryBOMDtls() throws Throwable {
		String prefixStr = this.preferBOMTypeString();
		SqlString sqlGenBOMHead;
		if(this.processingCode == 3){
			sqlGenBOMHead = SqlString.format(Gen_BOM_Dtl_SQL_ALLMaterial, getClientID(),plantID,prefixStr.substring(0,
					prefixStr.length()-1)); 
		}else if(this.processingCode == 1){
			sqlGenBOMHead = SqlString.format(Gen_BOM_Dtl_SQL_PlantMaterial, getClientID(),plantID,plantID,prefixStr.substring(0,
					prefixStr.length()-1));
		}else{
			sqlGenBOMHead = SqlString.format(Gen_BOM_Dtl_SQL_PlantMaterial_NetChange, getClientID(),plantID,plantID,prefixStr.substring(0,
					prefixStr.length()-1));
		}
		return queryTable(sqlGenBOMHead);
	}
	
	/**
	 * Uses the same tCode-then-processing-code selection as queryBOMHeads, binding the plant twice
	 * for the plan-profile variants.
	 */
	protected DataTable queryProductionVersions() throws Throwable {
		SqlString sqlGenProductionVersion;
		if (this.tCode.equalsIgnoreCase("MD02") || this.tCode.equalsIgnoreCase("MD41")) {
			sqlGenProductionVersion = SqlString.format(Gen_ProductionVersion_SQL_SingleMaterial, plantID,materialID);
		}else if(this.processingCode == 3){
			sqlGenProductionVersion = SqlString.format(Gen_ProductionVersion_SQL_ALLMaterial, plantID);
		}else if(this.processingCode == 1){
			sqlGenProductionVersion = SqlString.format(Gen_ProductionVersion_SQL_PlantMaterial, plantID,plantID);
		}else{
			sqlGenProductionVersion = SqlString.format(Gen_ProductionVersion_SQL_PlantMaterial_NetChange, plantID,plantID);
		}
		return queryTable(sqlGenProductionVersion);
	}
	
	/**
	 * Returns the cached material when the key exists, so plant data is applied only once per key.
	 * Otherwise the master-data columns are read from the parsed row's table at its bookmark. A
	 * one-row table is read at row 0, which is how addSubMaterial's filtered tables are handled.
	 * The new material gets its plant settings and is stored in materialMap.
	 */
	protected MRPMaterial createMaterial(EGS_Material_Plant material_Plant) throws Throwable {
		Long materialID = material_Plant.getSOID();		
		String materialKey = materialID + ":" + plantID;
		MRPMaterial material=null;
		if (materialMap.containsKey(materialKey)) {
			material = materialMap.get(materialKey);
		}else{
			DataTable mtlDataTable = material_Plant.rst;
			int bookMark = material_Plant.getBookMark();
			if(mtlDataTable.size() == 1){
				bookMark = 0;
			}
			String materialCode = mtlDataTable.getString(bookMark, "Code");
			String materialName = mtlDataTable.getString(bookMark, "Name");
			Long baseUnitID = mtlDataTable.getLong(bookMark, "BaseUnitID");
			int ddr = mtlDataTable.getInt(bookMark, "DecimalRounding");
			Long groupId = mtlDataTable.getLong(bookMark, "MaterialGroupID");
			int lowCode = mtlDataTable.getInt(bookMark, "LowLevelCode");
			int cMaterial = mtlDataTable.getInt(bookMark, "IsConfigurableMaterial");
			int variant = mtlDataTable.getInt(bookMark, "IsVariant");
			material = new MRPMaterial(this.plantID, materialID, materialCode, materialName, baseUnitID, ddr, groupId, lowCode,
					cMaterial, variant);
			this.applyPlantData(material, this.plant, material_Plant);
			materialMap.put(materialKey, material);
		}
		return material;
	}

	// 按工厂加载物料
	private Map<Integer, List<String>> loadMaterialsByPlant() throws Throwable {
		LinkedHashMap<Integer,List<String>> allMaterialIDs = new LinkedHashMap<Integer,List<String>>();
		
		SqlString sqlGetAllPlantData = new SqlString().append(
				" select p.*,material.Code,material.Name,material.BaseUnitID,material.MaterialGroupID,material.IsHasAssembly,material.LowLevelCode,material.IsConfigurableMaterial,material.IsVariant,unit.DecimalRounding from ",
				"EGS_Material_Plant", " p,", "BK_Material", " material, ",
				"BK_Unit", " unit ", " where material.OID=p.SOID and material.BaseUnitID=unit.OID and p.", "PlantID", "=").appendPara(plantID);
		sqlGetAllPlantData.append(" and P." + "Status_MRP" + ">0 ");
		sqlGetAllPlantData.append(" order by material.LowLevelCode,p.SOID");
		DataTable plantData = richContext.getResultSet(sqlGetAllPlantData);
		
		SqlString sqlAllMaterialData4Plant = new SqlString()
		.append("select charac.* from EMM_Mtl_Characteristic charac,EMM_CategoryType categoryType where charac.CategoryTypeID=categoryType.OID and categoryType.Code <>'023'");
		DataTable characteristicData = richContext.getResultSet(sqlAllMaterialData4Plant);
		
		if (plantData.size() == 0) {
			MRP_StopWatch.stop(true, "Query AllMaterialData4Plant:");
			return allMaterialIDs;
		}

		List<EGS_Material_Plant> materialPlants = EGS_Material_Plant.parseRowset(plantData);
		initMaterialCache();
		
		Map<Integer, List<MRPMaterial>> lowLevelMap = new HashMap<Integer, List<MRPMaterial>>();
		List<Integer> lowLevelCodes = new ArrayList<Integer>();
		
		// 生产版本和物料清单
		DataTable epp_MaterialBOM_DataTable_AllMaterial = this.queryBOMHeads();
		String prefixStr = this.preferBOMTypeString();
		DataTable epp_ProductionVersion_DataTable = this.queryProductionVersions();
		for (int i = 0; i < materialPlants.size(); i++) {
			EGS_Material_Plant material_Plant = materialPlants.get(i);
			MRPMaterial currentMaterial = createMaterial(material_Plant);
			
			// 工厂级物料添加已维护的生产版本
			DataTable epp_ProductionVersionData = queryProductionVersionsFor(currentMaterial, epp_ProductionVersion_DataTable);
			if (epp_ProductionVersionData != null && epp_ProductionVersionData.size() > 0) {
				currentMaterial.addProductionVersions(epp_ProductionVersionData);
			}

			this.addBatchClassifications(currentMaterial, characteristicData, material_Plant);
			
			if (!checkMaterialCalc(material_Plant.getPPMRPTypeID(), currentMaterial.getMaterialCode(), currentMaterial.getMaterialName())) {
				continue;
			}
			
			// 工厂级物料添加BOM
			if (plantData.getInt(i, "IsHasAssembly") == 1) {
				// Each head row k is copied into a fresh empty table, so every BOM is parsed from
				// a one-row head table.
				DataTable epp_MaterialBOM_DataTable = queryBOMHeadsFor(currentMaterial, prefixStr, epp_MaterialBOM_DataTable_AllMaterial);
				
				for(int k = 0 ; k<epp_MaterialBOM_DataTable.size() ; k++){
					if (epp_MaterialBOM_DataTable != null && epp_MaterialBOM_DataTable.size() > 0) {
						addBOMFromHeadRow(currentMaterial, epp_MaterialBOM_DataTable, k, epp_MaterialBOM_DataTable.cloneEmpty());
					}
				}
			}

			int lowCode = currentMaterial.getLowLevelCode();
			if (lowLevelMap.containsKey(lowCode)) {
				lowLevelMap.get(lowCode).add(currentMaterial);
			} else {
				List<MRPMaterial> materialList = new ArrayList<MRPMaterial>();
				materialList.add(currentMaterial);
				insertLowLevelCode(lowLevelCodes, lowCode);
				lowLevelMap.put(lowCode, materialList);
			}
		}
		// Passes no ID map because this path runs with processing code 3, which writes no
		// EPP_MRPCalculatorMaterial rows.
		Map<Integer, List<String>> materialKeys = buildMaterialKeys(lowLevelMap, plantID, lowLevelCodes, null);
		MRP_StopWatch.stop(true, "Query AllMaterialData4Plant:");
		return materialKeys;
	}
	
	/**
	 * Builds the plant's materials from bulk reads instead of per-BOM documents. Dependency
	 * references, classification members, BOM items, BOM relations and characteristics are each
	 * loaded once into maps and joined in memory. The stage times go to standard output.
	 * Configurable materials also receive their plant-level variant settings and characteristic
	 * map.
	 */
	private Map<Integer, List<String>> loadMaterialsWithBOM() throws Throwable {
		LinkedHashMap<Integer,List<String>> allMaterialIDs = new LinkedHashMap<Integer,List<String>>();
		
		SqlString sqlGetAllPlantData = new SqlString().append(
				" select p.*,material.Code,material.Name,material.BaseUnitID,material.MaterialGroupID,material.IsHasAssembly,material.LowLevelCode,material.IsConfigurableMaterial,material.IsVariant,unit.DecimalRounding from ",
				"EGS_Material_Plant", " p,", "BK_Material", " material, ",
				"BK_Unit", " unit ", " where material.OID=p.SOID and material.BaseUnitID=unit.OID and p.", "PlantID", "=").appendPara(plantID);
		sqlGetAllPlantData.append(" and P." + "Status_MRP" + ">0 ");
		sqlGetAllPlantData.append(" order by material.LowLevelCode,p.SOID");
		DataTable plantData = richContext.getResultSet(sqlGetAllPlantData);
		
		if (plantData.size() == 0) {
			MRP_StopWatch.stop(true, "Query AllMaterialData4Plant:");
			return allMaterialIDs;
		}

		List<EGS_Material_Plant> materialPlants = EGS_Material_Plant.parseRowset(plantData);
		initMaterialCache();
		
		Map<Integer, List<MRPMaterial>> lowLevelMap = new HashMap<Integer, List<MRPMaterial>>();
		List<Integer> lowLevelCodes = new ArrayList<Integer>();
		
		long start1 = System.currentTimeMillis();
		HashMap<Long, List<BOMItemDependencyReference>> bomItemDependencyReferenceMap = loadDependencyReferences();
		long start2 = System.currentTimeMillis();
		System.out.println("bomItemDependencyReferenceMap："+(start2-start1));
		HashMap<String, List<Long>> assemblyTypeKMap = loadClassificationMap(); 
		long start3 = System.currentTimeMillis();
		System.out.println("assemblyTypeKMap："+(start3-start2));
		HashMap<Long, List<BOMItem>> bomItemMap = loadBOMItems(bomItemDependencyReferenceMap, assemblyTypeKMap);
		long start4 = System.currentTimeMillis();
		System.out.println("bomItemMap："+(start4-start3));
		HashMap<String, List<BOMRelation>> bomRelationMap = loadBOMRelations(bomItemMap);
		long start5 = System.currentTimeMillis();
		System.out.println("bomRelationMap："+(start5-start4));
		HashMap<Long, HashMap<Long, List<MRPMaterialClassificationCharacteristic>>> materialCharaceticMap = loadMaterialCharacteristics();
		long start6 = System.currentTimeMillis();
		System.out.println("materialCharacteristicMap："+(start6-start5));
		for (int i = 0; i < materialPlants.size(); i++) {
			EGS_Material_Plant material_Plant = materialPlants.get(i);
			MRPMaterial currentMaterial = createMaterial(material_Plant);
			if(currentMaterial.getConfigurableMaterial() == 1){
				currentMaterial.setVariant_Plant(material_Plant.getMRP3_Variant());
				currentMaterial.setConfigurableMaterialID_Plant(material_Plant.getMRP3_ConfigurableMaterialID());
				currentMaterial.setMaterialConfigProfileID_Plant(material_Plant.getMaterialConfigProfileID());
				currentMaterial.setPlanningVariant_Plant(material_Plant.getMRP3_PlanVariant());
				currentMaterial.setMapMaterialClassificationCharacteristic(materialCharaceticMap.get(currentMaterial.getMaterialID()));
			}			

			if (!checkMaterialCalc(material_Plant.getPPMRPTypeID(), currentMaterial.getMaterialCode(), currentMaterial.getMaterialName())) {
				continue;
			}
			
			// 工厂级物料添加BOM
			if (plantData.getInt(i, "IsHasAssembly") == 1) {
				// Relations are keyed with this calculator's plant, matching the key built in
				// loadBOMRelations.
				List<BOMRelation> bomRelations = bomRelationMap.get(material_Plant.getSOID() + ":" + plantID);
				if(bomRelations != null){
					for(BOMRelation bomRelation : bomRelations){
						currentMaterial.addBOM(bomRelation.getUsageID(), bomRelation);						
					}
				} else{
					// When this plant has no BOM for the material and its special procurement gain
					// is P with another requirement plant, that plant's heads are read and each
					// row goes through addBOMFromHeadRow.
					if(currentMaterial.getSpPurtype() != null &&currentMaterial.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")){
						Long subPlantID = currentMaterial.getSpPurtype().getRequirementPlantID();
						if(!subPlantID.equals(plantID)){//其它工厂的BOM
							
							SqlString sqlGenBOMHead = SqlString.format(Gen_BOM_Head_SQL_SingleMaterial, getClientID(),subPlantID,currentMaterial.getMaterialID(),preferBOMTypeString().substring(0,
									preferBOMTypeString().length()-1)); 
							DataTable dt = richContext.getResultSet("EPP_MaterialBOMHead", sqlGenBOMHead);
							for(int k = 0 ; k<dt.size() ; k++){
								if (dt != null && dt.size() > 0) {
									addBOMFromHeadRow(currentMaterial, dt, k, dt.cloneEmpty());
								}
							}
						}
					}
				}
			}
			
			int lowCode = currentMaterial.getLowLevelCode();
			if (lowLevelMap.containsKey(lowCode)) {
				lowLevelMap.get(lowCode).add(currentMaterial);
			} else {
				List<MRPMaterial> materialList = new ArrayList<MRPMaterial>();
				materialList.add(currentMaterial);
				insertLowLevelCode(lowLevelCodes, lowCode);
				lowLevelMap.put(lowCode, materialList);
			}
		}
		Map<Integer, List<String>> materialKeys = buildMaterialKeys(lowLevelMap, plantID, lowLevelCodes, null);
		MRP_StopWatch.stop(true, "Query AllMaterialData4Plant:");
		return materialKeys;
	}
	
	/**
	 * Makes one BOMRelation per head row, grouped by "materialID:plantID". Type K BOMs also carry
	 * the sales order and item. Each item's business net scale is its business base quantity
	 * divided by the BOM base quantity, to 10 places with HALF_UP: 5 over 2 gives 2.5000000000. A
	 * zero BaseQuantity makes the divide throw. Head rows with the same OID share and rescale the
	 * same BOMItem objects.
	 */
	private HashMap<String, List<BOMRelation>> loadBOMRelations(HashMap<Long, List<BOMItem>> bomItemMap) throws Throwable {
		HashMap<String, List<BOMRelation>> allBomRelations = new HashMap<String, List<BOMRelation>>();
		
		long start = System.currentTimeMillis();
		
		DataTable pp_MaterialBOM_DataTable_AllMaterial = this.queryBOMHeads();
		
		long end = System.currentTimeMillis();

		System.out.println("查询BOM耗时"+(end-start));
		

		while(pp_MaterialBOM_DataTable_AllMaterial.next()){
			Long materialID = pp_MaterialBOM_DataTable_AllMaterial.getLong("MaterialID");
			String materialKey = materialID + ":" + plantID;
			
			if(allBomRelations.get(materialKey) == null){
				allBomRelations.put(materialKey, new ArrayList<BOMRelation>());
			}
			List<BOMRelation> bomRelations = allBomRelations.get(materialKey);
			BOMRelation bomRelation = new BOMRelation();
			bomRelation.setBOMType(pp_MaterialBOM_DataTable_AllMaterial.getString("BOMType"));
			if(bomRelation.getBOMType().equalsIgnoreCase("K")){
				bomRelation.setSaleOrderID(pp_MaterialBOM_DataTable_AllMaterial.getLong("SaleOrderBillID"));
				bomRelation.setSaleOrderItemID(pp_MaterialBOM_DataTable_AllMaterial.getLong("SaleOrderItemID"));
			}
			bomRelation.setPlantID(pp_MaterialBOM_DataTable_AllMaterial.getLong("PlantID"));
			bomRelation.setMatID(materialID);
			bomRelation.setBOMID(pp_MaterialBOM_DataTable_AllMaterial.getLong("OID"));
			bomRelation.setUsageID(pp_MaterialBOM_DataTable_AllMaterial.getLong("BOMUsageID"));
			bomRelation.setAltID(pp_MaterialBOM_DataTable_AllMaterial.getInt("SelectBOM"));
			bomRelation.setBasicQty(pp_MaterialBOM_DataTable_AllMaterial.getNumeric("BaseQuantity"));
			bomRelation.setStartDate(pp_MaterialBOM_DataTable_AllMaterial.getLong("ValidFromDate"));
			bomRelation.setEndDate(pp_MaterialBOM_DataTable_AllMaterial.getLong("ValidToDate"));
			bomRelation.setEditDate(pp_MaterialBOM_DataTable_AllMaterial.getDateTime("ModifyTime").getTime());
			bomRelation.setLowbound(pp_MaterialBOM_DataTable_AllMaterial.getNumeric("LotSizeFrom"));
			bomRelation.setUpbound(pp_MaterialBOM_DataTable_AllMaterial.getNumeric("LotSizeTo"));
			
			List<BOMItem> items = bomItemMap.get(bomRelation.getBOMID());
			if(items != null){
				for(BOMItem item : items){
					item.setBusinessNetScale(item.getBusiness_BOMBaseQuantity().divide(bomRelation.getBasicQty(), 10, RoundingMode.HALF_UP));
				}
			}
			bomRelation.setItems(items);

			bomRelations.add(bomRelation);
		}
		return allBomRelations;
	}

	/**
	 * Groups item rows by SOID, the BOM head OID. Loss rates are stored as fractions, so 5 becomes
	 * 0.05. Items whose item category is a class item get their category, classification and the
	 * member materials found under "categoryTypeID:classificationID". Other items get their
	 * dependency references by item OID. Every item's category must exist in the client map, or
	 * the lookup fails.
	 */
	private HashMap<Long, List<BOMItem>> loadBOMItems(HashMap<Long, List<BOMItemDependencyReference>> bomItemDependencyReferenceMap, HashMap<String, List<Long>> assemblyTypeKMap) throws Throwable {
		HashMap<Long, List<BOMItem>> allBOMItemMap = new HashMap<Long, List<BOMItem>>();

		long start = System.currentTimeMillis();		
		DataTable epp_MaterialBOMDtl_DataTable_AllMaterial = this.queryBOMDtls(); 
		long end = System.currentTimeMillis();

		System.out.println("查询明细耗时"+(end-start));
		
		while(epp_MaterialBOMDtl_DataTable_AllMaterial.next()){
			List<BOMItem> bomItems = allBOMItemMap.get(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("SOID"));
			if(bomItems == null){
				bomItems = new ArrayList<BOMItem>();
				allBOMItemMap.put(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("SOID"), bomItems);
			}
			BOMItem item = new BOMItem();
			item.setRowNo(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("Sequence"));
			item.setItemID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("OID"));
			
			item.setMatID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("SubMaterialID"));
			item.setMaterialUnitID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("UnitID"));
			item.setAssemblyTypeID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("AssemblyTypeID"));
			item.setSubQty(epp_MaterialBOMDtl_DataTable_AllMaterial.getNumeric("Quantity"));

			item.setIsVirtual(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("IsVirtualAssembly"));
			item.setStartDate(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("ValidBeginDate"));
			item.setEndDate(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("ValidEndDate"));
			item.setIsFix(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("IsFixQuantity"));
			item.setRate4AssemblyLoss(epp_MaterialBOMDtl_DataTable_AllMaterial.getNumeric("AssemblyLossRate").divide(new BigDecimal(100)));
			item.setRate4ProcessLoss(epp_MaterialBOMDtl_DataTable_AllMaterial.getNumeric("ProcessLossRate").divide(new BigDecimal(100)));
			item.setNetID(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("IsNetID"));
			item.setMaterialSupplyLogo(epp_MaterialBOMDtl_DataTable_AllMaterial.getString("MaterialSupplyLogo"));
	
			item.setRelevancyToCostingID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("RelevancyToCostingID"));
			item.setStorageLocationID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("StorageLocationID"));
			item.setBusiness_BOMBaseQuantity(epp_MaterialBOMDtl_DataTable_AllMaterial.getNumeric("BusinessQuantity"));
			item.setBusinessUnitID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("BusinessUnitID"));	
			item.setOrder2BaseDenominator(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("Order2BaseDenominator"));
			item.setOrder2BaseNumerator(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("Order2BaseNumerator"));
	
			item.setBOMBillID_SuperBOM(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("BOMBillID"));
			item.setBOMBillDtlID_SuperBOM(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("BOMBillDtlID"));
			
			item.setSubstituteProjectGroup(epp_MaterialBOMDtl_DataTable_AllMaterial.getString("SubstituteProjectGroup"));
			item.setPriority(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("Priority"));
			item.setStrategy(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("Strategy"));
			item.setEnablePercent(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("EnablePercent"));
			item.setFollowupGroup(epp_MaterialBOMDtl_DataTable_AllMaterial.getString("FollowupGroup"));
			item.setEndGroup(epp_MaterialBOMDtl_DataTable_AllMaterial.getString("EndGroup"));
			item.setCoProduct(epp_MaterialBOMDtl_DataTable_AllMaterial.getInt("IsCoProduct"));
			
			if (client.getMapAssetmblyTypes().get(item.getAssemblyTypeID()).getIsClassProject() == 1) {
				item.setCategoryTypeID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("CategoryTypeID"));
				item.setClassificationID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("ClassificationID"));
				item.setResultAssemblyTypeID(epp_MaterialBOMDtl_DataTable_AllMaterial.getLong("ResultAssemblyTypeID"));
				List<Long> subMthIDs = assemblyTypeKMap.get(item.getCategoryTypeID() + ":" + item.getClassificationID());	
				if (subMthIDs != null && subMthIDs.size()>0) {
					item.setBOMItem_SubMaterials_AssemblyType_K(subMthIDs);
				}
			} else {
				if(bomItemDependencyReferenceMap.get(item.getItemID())!=null){
					item.setBOMItemDependencyReferences(bomItemDependencyReferenceMap.get(item.getItemID()));
				}
			}
	
			bomItems.add(item);
		}
		return allBOMItemMap;
	}

	/**
	 * Reads every dependency reference row and groups it by POID, the owning BOM item OID. Each
	 * reference starts with dependency status 0.
	 */
	private HashMap<Long, List<BOMItemDependencyReference>> loadDependencyReferences() throws Throwable {
		DataTable epp_DependencyReference_Grid2_DataTable = this.queryTable(SqlString.format(
				"select * from " + "EPP_DependencyReference_Grid2", new Object[0]));
		
		HashMap<Long, List<BOMItemDependencyReference>>  dependencyReferenceMap = new HashMap<Long, List<BOMItemDependencyReference>>();
		
		while(epp_DependencyReference_Grid2_DataTable.next()){
			BOMItemDependencyReference bomItemDependencyReference = new BOMItemDependencyReference();
			bomItemDependencyReference.setMaterialBOMItemID(epp_DependencyReference_Grid2_DataTable.getLong("POID"));
			bomItemDependencyReference.setDependencyReferenceID(epp_DependencyReference_Grid2_DataTable.getLong("OID"));
			bomItemDependencyReference.setDependencyReferenceRowNo(epp_DependencyReference_Grid2_DataTable.getInt("Sequence"));
			bomItemDependencyReference.setDependencyID(epp_DependencyReference_Grid2_DataTable.getLong("DependencyID"));
			bomItemDependencyReference.setDependencyStatusID(0L);
			bomItemDependencyReference.setDenpendencyType(epp_DependencyReference_Grid2_DataTable.getInt("DenpendencyType"));
			
			if(dependencyReferenceMap.get(bomItemDependencyReference.getMaterialBOMItemID()) == null){
				dependencyReferenceMap.put(bomItemDependencyReference.getMaterialBOMItemID(), new ArrayList<BOMItemDependencyReference>());
			}
			dependencyReferenceMap.get(bomItemDependencyReference.getMaterialBOMItemID()).add(bomItemDependencyReference);
		}
		return dependencyReferenceMap;
	}
	
	/**
	 * Maps "categoryTypeID:classificationID", for example "12:34", to the IDs of materials
	 * classified under it. loadBOMItems uses this to expand class items.
	 */
	private HashMap<String, List<Long>> loadClassificationMap() throws Throwable{
		StringBuilder sql = new StringBuilder();
		
		sql.append("select classType.CategoryTypeID,classificationIn.MM_ClassificationID,classificationIn.SOID from EMM_Mtl_ClassType classType, EMM_Mtl_ClassificationIn classificationIn "
				+"where classType.SOID = classificationIn.SOID");

		DataTable assemblyClassifications = this.queryTable(SqlString.format(sql.toString(), new Object[0]));
		
		HashMap<String, List<Long>> assemblyTypeKMap = new HashMap<String, List<Long>>(); 
		
		while(assemblyClassifications.next()){
			Long categoryTypeID = assemblyClassifications.getLong("CategoryTypeID");
			Long mmClassificationID = assemblyClassifications.getLong("MM_ClassificationID");
			String key = categoryTypeID.toString() + ":" + mmClassificationID.toString();
			if(!assemblyTypeKMap.containsKey(key)){
				assemblyTypeKMap.put(key, new ArrayList<Long>());
			}
			Long materialID = assemblyClassifications.getLong("SOID");
			assemblyTypeKMap.get(key).add(materialID);
		}
		
		return assemblyTypeKMap;
	}
	
	/**
	 * Groups characteristic rows as material → category type → rows. Category type codes '023' and
	 * '022' are excluded, unlike the other characteristic queries, which exclude only '023'.
	 */
	private HashMap<Long, HashMap<Long, List<MRPMaterialClassificationCharacteristic>>> loadMaterialCharacteristics() throws Throwable{
		SqlString sqlGetAllMaterialData4Plant = new SqlString().append(
				"select charac.* from EMM_Mtl_Characteristic charac,EMM_CategoryType categoryType where charac.CategoryTypeID=categoryType.OID and categoryType.Code <>'023' and categoryType.Code <>'022'");
		DataTable characteristicData = richContext.getResultSet(sqlGetAllMaterialData4Plant);
		
		HashMap<Long, HashMap<Long, List<MRPMaterialClassificationCharacteristic>>> materialCharaceticMap = 
				new HashMap<Long, HashMap<Long, List<MRPMaterialClassificationCharacteristic>>>(); 
		
		while(characteristicData.next()){
			Long materialID = characteristicData.getLong("SOID");
			Long categoryTypeID = characteristicData.getLong("CategoryTypeID");
			Long classificationID = characteristicData.getLong("ParentClassificationID");
			
			if(!materialCharaceticMap.containsKey(materialID)){
				materialCharaceticMap.put(materialID, new HashMap<Long, List<MRPMaterialClassificationCharacteristic>>());
			}
			HashMap<Long, List<MRPMaterialClassificationCharacteristic>> categoryTypeMap = materialCharaceticMap.get(materialID);
			if(!categoryTypeMap.containsKey(categoryTypeID)){
				categoryTypeMap.put(categoryTypeID, new ArrayList<MRPMaterialClassificationCharacteristic>());
			}
			
			MRPMaterialClassificationCharacteristic materialClassificationCharacteristic = new  MRPMaterialClassificationCharacteristic();
			materialClassificationCharacteristic.setMaterialID(materialID);
			materialClassificationCharacteristic.setCategoryTypeID(categoryTypeID);
			materialClassificationCharacteristic.setClassificationID(classificationID);
			materialClassificationCharacteristic.setCharacteristicID(characteristicData.getLong("CharacteristicID"));
			materialClassificationCharacteristic.setCharacteristicRowNo(characteristicData.getInt("Sequence"));
			materialClassificationCharacteristic.setCharacteristicValue(characteristicData.getString("CharacteristicValue"));
			
			categoryTypeMap.get(categoryTypeID).add(materialClassificationCharacteristic);
		}
		
		return materialCharaceticMap;
	}
	
	/**
	 * Returns null when the material's BOM mode is 0 or 1, so no versions are attached. For
	 * special procurement gain P the requirement plant becomes the source. When the source is this
	 * plant, the shared table is filtered to the material and deep-cloned, because the filter
	 * stays set and the next call replaces it. An empty filter result falls back to a direct
	 * query. Another plant is always queried directly.
	 */
	private DataTable queryProductionVersionsFor(MRPMaterial currentMaterial,DataTable allPlantData) throws Throwable {
		Long oldPlantID = this.plantID;
		Long materialID = currentMaterial.getMaterialID();
		if (currentMaterial.getGetBOMMode() == 0
				|| currentMaterial.getGetBOMMode() == 1) {
			return null;
		}
		Long sourcePlantID = oldPlantID;
		if (currentMaterial.getSpPurtype() != null && currentMaterial.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			sourcePlantID = currentMaterial.getSpPurtype().getRequirementPlantID();
		}
		DataTable epp_ProductionVersion;

		if (sourcePlantID.equals(oldPlantID)) {// 同一工厂
			allPlantData.setFilter("MaterialID==" + materialID);
			allPlantData.filter();
			if (allPlantData.size() <= 0) {
				epp_ProductionVersion = queryTable(SqlString.format(
						"select * from EPP_ProductionVersion"
								+ " version where version.PlantID=%? and version.MaterialID=%?", sourcePlantID,
						materialID));
			} else {
				epp_ProductionVersion = allPlantData.deepClone();
			}
		} else {// 不同工厂需要重新生成查询
			epp_ProductionVersion = queryTable(SqlString.format(
					"select * from EPP_ProductionVersion"
							+ " version where version.PlantID=%? and version.MaterialID=%?", sourcePlantID, materialID));
		}
		return epp_ProductionVersion;
	}
	
	/**
	 * Same source-plant rule as queryProductionVersionsFor, but with no BOM-mode shortcut. A
	 * material with no row in the shared head table is queried singly with the given usage list,
	 * so it never returns null from the shared-table branch.
	 */
	private DataTable queryBOMHeadsFor(MRPMaterial currentMaterial,String prefixStr,DataTable allPlantData) throws Throwable{
		Long oldPlantID = this.plantID;
		Long materialID = currentMaterial.getMaterialID();
		Long sourcePlantID = oldPlantID;
		if (currentMaterial.getSpPurtype() != null && currentMaterial.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			sourcePlantID = currentMaterial.getSpPurtype().getRequirementPlantID();
		}
		
		DataTable epp_MaterialBOM_DataTable;
		if (sourcePlantID.equals(oldPlantID)) {// 同一工厂
			allPlantData.setFilter("MaterialID=="+materialID);
			allPlantData.filter();
			if(allPlantData.size() > 0){
				epp_MaterialBOM_DataTable = allPlantData.deepClone();
			}else{
				SqlString sqlGenBOMHead = SqlString.format(Gen_BOM_Head_SQL_SingleMaterial, getClientID(),sourcePlantID,currentMaterial.getMaterialID(),prefixStr.substring(0,
						prefixStr.length()-1)); 
				epp_MaterialBOM_DataTable = richContext.getResultSet("EPP_MaterialBOMHead", sqlGenBOMHead);
			}
		} else {// 不同工厂需要重新生成查询
			SqlString sqlGenBOMHead = SqlString.format(Gen_BOM_Head_SQL_SingleMaterial, getClientID(),sourcePlantID,currentMaterial.getMaterialID(),prefixStr.substring(0,
					prefixStr.length()-1));
			epp_MaterialBOM_DataTable = richContext.getResultSet("EPP_MaterialBOMHead", sqlGenBOMHead);
		}
		return epp_MaterialBOM_DataTable;
	}

	/**
	 * Created on first use in addBOMFromHeadRow and deep-cloned for each BOM after that, so
	 * newDocument runs at most once per calculator on that path.
	 */
	private RichDocument materialBOMTemplate = null;
	/**
	 * The %? constants are bound through SqlString.format, while the ? constants suit
	 * getPrepareResultSet with a parameter array. Several methods below repeat these texts inline.
	 */
	public static final String Gen_BOM_Dtl_SQL = "select * from EPP_MaterialBOMDtl where SOID=?";
	public static final String Gen_BOM_Header_SQL = "select * from EPP_MaterialBOMHeader where SOID=?";
	public static final String Gen_BOM_PlantAllocate_SQL = "select * from EPP_MaterialBOMPlantAllocate where SOID=%? and PlantID=%?";
	public static final String Gen_BOM_Dtl_DependencyReference_SQL = "select * from EPP_DependencyReference_Grid2 where SOID=?";
	public static final String Gen_Material_ByClassification_SQL = "select classificationIn.* from BK_Material material,EMM_Mtl_ClassType classType,EMM_Mtl_ClassificationIn classificationIn where material.OID=classType.SOID and material.OID=classificationIn.SOID and classType.CategoryTypeID in(%s) and classificationIn.MM_ClassificationID in(%s)";
	public static final String Gen_Material_Plant_SQL = "select p.*,material.Code,material.Name,material.BaseUnitID,material.MaterialGroupID,material.LowLevelCode,material.IsConfigurableMaterial,material.IsVariant,unit.DecimalRounding from EGS_Material_Plant p,BK_Material material , BK_Unit unit where material.OID=p.SOID and material.BaseUnitID=unit.OID and p.PlantID=%? and p.SOID in (%s) and P.Status_MRP>0 ";
	public static final String Gen_Material_ClassificationCharacterister_SQL = "select charac.* from EMM_Mtl_Characteristic charac,EMM_CategoryType categoryType  where charac.CategoryTypeID=categoryType.OID and charac.SOID in (%s) and categoryType.Code <>'023'";
	public static final String Gen_Material_ClassificationCharacterister_ByMRPPlanProfile_SQL = "select charac.* from EMM_Mtl_Characteristic charac,EMM_CategoryType categoryType, EPP_MRPPlanProfile planProfile where charac.CategoryTypeID=categoryType.OID and charac.SOID =planProfile.MaterialID and categoryType.Code <>'023' and planProfile.PlantID=%? and planProfile.FullChangePlan >0";

	// 由BOM抬头表中的一行构建BOM并加入物料
	private void addBOMFromHeadRow(MRPMaterial currentMaterial, DataTable bomHeadTable, int row, DataTable sourcePlantBOM)
			throws SQLException, Throwable {
		Object[] pars = new Object[1];
		pars[0] = bomHeadTable.getLong(row, "OID");
		SqlString sqlGenBOMPlantAllocate = SqlString.format("select * from EPP_MaterialBOMPlantAllocate where SOID=%? and PlantID=%?",
				pars[0], plantID);
		DataTable plantAllocateData = richContext.getResultSet("EPP_MaterialBOMPlantAllocate", sqlGenBOMPlantAllocate);
		if (plantAllocateData == null || plantAllocateData.size() == 0) {
			return;
		}
		ERPDataTableUtil.appendOneDtl(bomHeadTable, sourcePlantBOM, row);
		DataTable epp_MaterialBOMDtlData = richContext.getPrepareResultSet("EPP_MaterialBOMDtl",
				"select * from EPP_MaterialBOMDtl where SOID=?", pars);
		DataTable epp_MaterialBOMHeader = richContext.getPrepareResultSet("EPP_MaterialBOMHeader",
				"select * from EPP_MaterialBOMHeader where SOID=?", pars);
		if (materialBOMTemplate == null) {
			materialBOMTemplate = MidContextTool.newDocument(this.richContext, "PP_MaterialBOM", false);
		}
		RichDocument document = materialBOMTemplate.deepCloneRichDocument();
		document.setDataTable("EPP_MaterialBOMHead", sourcePlantBOM);
		document.setDataTable("EPP_MaterialBOMDtl", epp_MaterialBOMDtlData);
		document.setDataTable("EPP_MaterialBOMHeader", epp_MaterialBOMHeader);
		document.setDataTable("EPP_MaterialBOMEngineChange", richContext.getPrepareResultSet("EPP_MaterialBOMEngineChange",
				"select * from EPP_MaterialBOMEngineChange where SOID=?", pars));
		DataTable dependencyRefDt;
		if (currentMaterial.getConfigurableMaterial() == 1) {
			dependencyRefDt = richContext.getPrepareResultSet("EPP_DependencyReference_Grid2",
					"select * from EPP_DependencyReference_Grid2 where SOID=?", pars);
		} else {
			dependencyRefDt = ERPDataTableUtil.generateDataTable(document.getMetaForm(), "EPP_DependencyReference_Grid2");
		}
		document.setDataTable("EPP_DependencyReference_Grid2", dependencyRefDt);
		document.setDataTable("EPP_MaterialBOMPlantAllocate", plantAllocateData);
		PP_MaterialBOM materialBOM = PP_MaterialBOM.parseDocument(document);
		EPP_MaterialBOMHead materialBOMHead = materialBOM.epp_materialBOMHead();
		List<EPP_MaterialBOMDtl> bomDtls = materialBOM.epp_materialBOMDtls();
		List<?> materialBOMHeaders = materialBOM.epp_materialBOMHeaders();
		if (bomDtls != null && materialBOMHeaders != null) {
			List<EGS_Object_Classification> classifications = getClassificationsOf(materialBOM);
			currentMaterial.addBOM(materialBOMHead.getBOMUsageID(), materialBOM, 0L, classifications,
					client.getMapAssetmblyTypes());
		}
	}
	
	/**
	 * Walks materialIDs by index while addSubMaterial appends to it, so components found here are
	 * processed later in the same loop. The result is a breadth-first descent through the BOM
	 * tree. An ID already in the list is skipped, so each component is expanded once. For each
	 * head with an allocation to this plant, a BOM document is parsed and added with its header
	 * OID. For MD03, components are not followed.
	 */
	protected void loadBOMsForMaterials(List<Long> materialIDs, Map<Integer, List<MRPMaterial>> lowLevelMap,
			List<Integer> lowLevelCodes,DataTable allPlantBOMData,DataTable allPlantVersionData) throws Throwable {
		SqlString sqlGenBOMPlantAllocate;//物料清单的工厂分配
		
		Object[] pars = new Object[1];
		String prefixStr = this.preferBOMTypeString();
		for (int i = 0; i < materialIDs.size(); i++) {
			String materialKey = materialIDs.get(i) + ":" + plantID;
			if (materialMap.containsKey(materialKey)) {
				LogSvr.getInstance().debug("载入物料BOM 总计 " + materialIDs.size() + " 当前 " + i);
				MRPMaterial currentMaterial = materialMap.get(materialKey);
				DataTable epp_MaterialBOM_DataTable = this.queryBOMHeadsFor(currentMaterial, prefixStr, allPlantBOMData);
				DataTable epp_ProductionVersionData = this.queryProductionVersionsFor(currentMaterial, allPlantVersionData);
				if (epp_ProductionVersionData != null && epp_ProductionVersionData.size() > 0) {
					currentMaterial.addProductionVersions(epp_ProductionVersionData);
				}
				
				if (0 == epp_MaterialBOM_DataTable.size()) {
					continue;
				}
	
				for(int k = 0 ; k<epp_MaterialBOM_DataTable.size() ; k++){
					// This path keys the allocation and child queries by the head row's SOID
					// column, while addBOMFromHeadRow uses OID.
					pars[0] = epp_MaterialBOM_DataTable.getLong(k, "SOID");
					
					sqlGenBOMPlantAllocate = SqlString.format("select * from EPP_MaterialBOMPlantAllocate where SOID=%? and PlantID=%?",pars[0],plantID);
					DataTable plantAllocateData = richContext.getResultSet("EPP_MaterialBOMPlantAllocate",sqlGenBOMPlantAllocate);
					if(plantAllocateData == null || plantAllocateData.size() == 0){
						continue;
					}
					// 遍历BOM表，构建BOM体系
					PP_MaterialBOM materialBOM;
					RichDocument document;
					DataTable sourcePlantBOM = epp_MaterialBOM_DataTable.cloneEmpty();
					ERPDataTableUtil.appendOneDtl(epp_MaterialBOM_DataTable, sourcePlantBOM,k);
										
					DataTable epp_MaterialBOMDtlData = richContext.getPrepareResultSet(
							"EPP_MaterialBOMDtl", "select * from EPP_MaterialBOMDtl where SOID=?", pars);
					DataTable epp_MaterialBOMHeader = richContext.getPrepareResultSet(
							"EPP_MaterialBOMHeader", "select * from EPP_MaterialBOMHeader where SOID=?", pars);
					
					// A new BOM document is built from the form for each head here, instead of the
					// template clone that addBOMFromHeadRow uses.
					document = MidContextTool.newDocument(this.richContext, "PP_MaterialBOM", false);
					document.setDataTable("EPP_MaterialBOMHead", sourcePlantBOM);
					document.setDataTable("EPP_MaterialBOMDtl", epp_MaterialBOMDtlData);
					document.setDataTable("EPP_MaterialBOMHeader", epp_MaterialBOMHeader);
					document.setDataTable("EPP_MaterialBOMEngineChange", richContext.getPrepareResultSet("EPP_MaterialBOMEngineChange",
							"select * from EPP_MaterialBOMEngineChange where SOID=?", pars));
					
					DataTable dependencyRefDt;
					if (currentMaterial.getConfigurableMaterial() == 1) {
						dependencyRefDt = richContext.getPrepareResultSet("EPP_DependencyReference_Grid2",
								"select * from EPP_DependencyReference_Grid2 where SOID=?", pars);
					} else {
						dependencyRefDt = ERPDataTableUtil.generateDataTable(PP_MaterialBOM.metaForm(richContext), "EPP_DependencyReference_Grid2");
					}
					document.setDataTable("EPP_DependencyReference_Grid2", dependencyRefDt);
					// 添加工厂分配
					document.setDataTable("EPP_MaterialBOMPlantAllocate", plantAllocateData);
					materialBOM = PP_MaterialBOM.parseDocument(document);
					EPP_MaterialBOMHead materialBOMHead = materialBOM.epp_materialBOMHead();
	
					List<EPP_MaterialBOMDtl> bomDtls = materialBOM.epp_materialBOMDtls();
					List<?> materialBOMHeaders = materialBOM.epp_materialBOMHeaders();
					if (bomDtls == null || materialBOMHeaders == null) {
						continue;
					}
	
					List<EGS_Object_Classification> classifications = getClassificationsOf(materialBOM);
					Long headerSOID = epp_MaterialBOM_DataTable.getLong(k, "headerOID");
					BOMRelation bomRelation = currentMaterial.addBOM(materialBOMHead.getBOMUsageID(), materialBOM,
							headerSOID, classifications, client.getMapAssetmblyTypes());
	
					// 查找BOM中的子物料
					if (!this.tCode.equalsIgnoreCase("MD03")) {
						// Builds the IN list for the component queries. It holds every component
						// ID, plus the classified material IDs not already among them. Components
						// 11 and 12 with classified materials 12 and 20 give "11,12,20".
						List<Long> subMthIDs = materialBOM.valueListLong("SubMaterialID");
						String substringKey = "";
						for (Long subMaterialID : subMthIDs) {
							substringKey += subMaterialID + ",";
						}
						if (classifications != null && classifications.size() > 0) {
							for (EGS_Object_Classification class1 : classifications) {
								Long clssOid = class1.getSOID();
								if (subMthIDs.contains(clssOid)) {
									continue;
								}
								substringKey += clssOid + ",";
							}
						}
						if (substringKey.length() > 0) {
							substringKey = substringKey.substring(0, substringKey.length() - 1);
						}
						// These stay null because Java passes the references by value. Tables that
						// addSubMaterial queries are not kept here, so each call runs its own
						// plant and characteristic queries.
						DataTable plantTable = null;
						DataTable characTable = null;
						for (EPP_MaterialBOMDtl bomDtl : bomDtls) {
							Long subMthID = bomDtl.getSubMaterialID();
							Long assemblyTypeID = bomDtl.getAssemblyTypeID();
							EPP_ItemCategory at = client.getMapAssetmblyTypes().get(assemblyTypeID);
							// Every item's category must exist in the client's map. Otherwise the
							// run stops with the BOM document number in the message.
							if (at == null) {
								throw new Exception("物料BOM" + materialBOMHead.getDocumentNumber() + "中组件物料的项目类型不正确");
							}
							// An item without a component material counts only when its category
							// is a class item. It is then expanded into the member materials
							// resolved on the matching BOMItem, and each member not yet listed is
							// added.
							if (subMthID <= 0L) {// 项目分类类型
								if (at.getIsClassProject() <= 0) {
									continue;
								}
								List<Long> categoryIDs = bomRelation.findBOMItem(bomDtl.getOID())
										.getBOMItem_SubMaterials_AssemblyType_K();
								if (categoryIDs == null || categoryIDs.size() == 0) {
									continue;
								}
	
								for (Long clssOid : categoryIDs) {
									if (materialIDs.contains(clssOid)) {
										continue;
									}
									addSubMaterial(clssOid, plantTable, characTable, materialIDs,
											lowLevelMap, lowLevelCodes, substringKey);
								}
							} else {
								if (materialIDs.contains(subMthID)) {
									continue;
								}
								addSubMaterial(subMthID, plantTable, characTable, materialIDs,
										lowLevelMap, lowLevelCodes, substringKey);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Left empty for subclasses.
	 */
	protected void loadSubMaterials(List<Long> materialIDs, Map<Integer, List<MRPMaterial>> lowLevelMap,
			List<Integer> lowLevelCodes) throws Throwable {
	}

	// 拼接BOM中子物料及分类物料的ID串
	private String subMaterialIDString(BOMRelation bomRelation) throws Throwable {
		List<Long> subMthIDs = new ArrayList<Long>();
		List<Long> categoryTypeIDs = new ArrayList<Long>();
		List<Long> classificationIDs = new ArrayList<Long>();
		for (BOMItem item : bomRelation.getItems()) {
			subMthIDs.add(item.getMatID());
			if (item.getCategoryTypeID() != null && !item.getCategoryTypeID().equals(0L)) {
				categoryTypeIDs.add(item.getCategoryTypeID());
			}
			if (item.getClassificationID() != null && !item.getClassificationID().equals(0L)) {
				classificationIDs.add(item.getClassificationID());
			}
		}
		List<EGS_Object_Classification> classifications = queryClassifications(categoryTypeIDs, classificationIDs);
		String substringKey = "";
		for (Long subMaterialID : subMthIDs) {
			substringKey += subMaterialID + ",";
		}
		if (classifications != null && classifications.size() > 0) {
			for (EGS_Object_Classification class1 : classifications) {
				Long clssOid = class1.getSOID();
				if (!subMthIDs.contains(clssOid)) {
					substringKey += clssOid + ",";
				}
			}
		}
		if (substringKey.length() > 0) {
			substringKey = substringKey.substring(0, substringKey.length() - 1);
		}
		return substringKey;
	}
	
	/**
	 * Adds one component to the planning set. A cached material only has to pass the filter hook.
	 * An unknown one is read from the plant rows for the whole IN list, filtered to its ID, built,
	 * given plant settings and characteristics, cached, and appended to materialIDs. It returns
	 * early when the component has no MRP-active row in this plant. The material is then placed in
	 * its level in ID order. A discontinued material with indicator 1 also pulls in its follow-up
	 * item recursively.
	 */
	private void addSubMaterial(Long subMthID, DataTable plantTable, DataTable characTable, List<Long> materialIDs,
			Map<Integer, List<MRPMaterial>> lowLevelMap, List<Integer> lowLevelCodes, String substringKey) throws Throwable {
		MRPMaterial subCurrentMaterial;
		// This local shadows the field of the same name, so adding components does not change the
		// key that calculateRange is planning.
		String currentMaterialKey = subMthID + ":" + plantID;
		if (materialMap.containsKey(currentMaterialKey)) {
			subCurrentMaterial = materialMap.get(currentMaterialKey);
			if (!checkMaterialCalc(subCurrentMaterial.getMrpTypeID(), subCurrentMaterial.getMaterialCode(), subCurrentMaterial.getMaterialName())) {
				return;
			}
		} else {
			if(null == plantTable){
				SqlString sqlGetAllPlantData = SqlString.format(
						"select p.*,material.Code,material.Name,material.BaseUnitID,material.MaterialGroupID,material.LowLevelCode,material.IsConfigurableMaterial,material.IsVariant,unit.DecimalRounding from EGS_Material_Plant p,BK_Material material , BK_Unit unit where material.OID=p.SOID and material.BaseUnitID=unit.OID and p.PlantID=%? and p.SOID in (%s) and P.Status_MRP>0 ",
						plantID, substringKey);
				plantTable = richContext.getResultSet(sqlGetAllPlantData);
			}
			// The filter stays on plantTable, which is harmless because the table is local to this
			// call.
			plantTable.setFilter("SOID=="+subMthID);
			plantTable.filter();
			DataTable subPlantTable = plantTable;			
			if (subPlantTable.size() ==0) {
				return;
			}
			subPlantTable.first();
			
			// Characteristics are read only for a configurable component, and only once per call.
			if(null == characTable && subPlantTable.getInt(0, "IsConfigurableMaterial") == 1){
				SqlString sqlAllMaterialData4Plant = SqlString
						.format("select charac.* from EMM_Mtl_Characteristic charac,EMM_CategoryType categoryType  where charac.CategoryTypeID=categoryType.OID and charac.SOID in (%s) and categoryType.Code <>'023'",
								substringKey);
				characTable = richContext.getResultSet(sqlAllMaterialData4Plant);
			}

			// 将子物料保存在lowLevelMap中
			EGS_Material_Plant subMaterialPlant = EGS_Material_Plant.parseRowset(
					subPlantTable, subPlantTable.getLong(0, "OID"), 0);
			subCurrentMaterial = createMaterial(subMaterialPlant);
			
			if (!checkMaterialCalc(subMaterialPlant.getPPMRPTypeID(), subCurrentMaterial.getMaterialCode(), subCurrentMaterial.getMaterialName())) {
				return;
			}

			materialIDs.add(subMthID);
			this.applyPlantData(subCurrentMaterial, this.plant, subMaterialPlant);

			// 增加批量分类
			this.addBatchClassifications(subCurrentMaterial, characTable, subMaterialPlant);

			currentMaterialKey = subMthID + ":" + plantID;
			materialMap.put(currentMaterialKey, subCurrentMaterial);
			
		}
		
		if (!this.tCode.equalsIgnoreCase("MD02")) {
			if (this.tCode.equalsIgnoreCase("MD41")) {
			}
		}
		
		int lowCode = subCurrentMaterial.getLowLevelCode();
		if (lowLevelMap.containsKey(lowCode)) {
			this.insertMaterialSorted(lowLevelMap.get(lowCode), subCurrentMaterial);
		} else {
			List<MRPMaterial> materialList = new ArrayList<MRPMaterial>();
			materialList.add(subCurrentMaterial);
			insertLowLevelCode(lowLevelCodes, lowCode);
			lowLevelMap.put(lowCode, materialList);
		}
		
		// The recursion passes a null plant table and extends the IN list with the follow-up ID,
		// so that item's plant row is read by a new query.
		if(subCurrentMaterial.getDiscontinuationIndicator()==1){//停产，添加后续组件物料号
			String currentBatchClassifications = substringKey + ","+subCurrentMaterial.getFollowupItem();
			addSubMaterial(subCurrentMaterial.getFollowupItem(), null, characTable, materialIDs, lowLevelMap,lowLevelCodes, currentBatchClassifications);
		}
	}

	
	/**
	 * Same steps as addSubMaterial, except that newly built components are recorded in a HashSet,
	 * whose add ignores repeats. The recursion for a follow-up item uses the same set.
	 */
	private void addSubMaterialToSet(Long subMthID, DataTable plantTable, DataTable characTable, HashSet<Long> materialIDs,
			Map<Integer, List<MRPMaterial>> lowLevelMap, List<Integer> lowLevelCodes, String substringKey) throws Throwable {
		MRPMaterial subCurrentMaterial;
		String currentMaterialKey = subMthID + ":" + plantID;
		if (materialMap.containsKey(currentMaterialKey)) {
			subCurrentMaterial = materialMap.get(currentMaterialKey);
			if (!checkMaterialCalc(subCurrentMaterial.getMrpTypeID(), subCurrentMaterial.getMaterialCode(), subCurrentMaterial.getMaterialName())) {
				return;
			}
		} else {
			if(null == plantTable){
				SqlString sqlGetAllPlantData = SqlString.format(
						"select p.*,material.Code,material.Name,material.BaseUnitID,material.MaterialGroupID,material.LowLevelCode,material.IsConfigurableMaterial,material.IsVariant,unit.DecimalRounding from EGS_Material_Plant p,BK_Material material , BK_Unit unit where material.OID=p.SOID and material.BaseUnitID=unit.OID and p.PlantID=%? and p.SOID in (%s) and P.Status_MRP>0 ",
						plantID, substringKey);
				plantTable = richContext.getResultSet(sqlGetAllPlantData);
			}
			plantTable.setFilter("SOID=="+subMthID);
			plantTable.filter();
			DataTable subPlantTable = plantTable;			
			if (subPlantTable.size() ==0) {
				return;
			}
			subPlantTable.first();
			
			if(null == characTable && subPlantTable.getInt(0, "IsConfigurableMaterial") == 1){
				SqlString sqlAllMaterialData4Plant = SqlString
						.format("select charac.* from EMM_Mtl_Characteristic charac,EMM_CategoryType categoryType  where charac.CategoryTypeID=categoryType.OID and charac.SOID in (%s) and categoryType.Code <>'023'",
								substringKey);
				characTable = richContext.getResultSet(sqlAllMaterialData4Plant);
			}

			// 将子物料保存在lowLevelMap中
			EGS_Material_Plant subMaterialPlant = EGS_Material_Plant.parseRowset(
					subPlantTable, subPlantTable.getLong(0, "OID"), 0);
			subCurrentMaterial = createMaterial(subMaterialPlant);
			
			if (!checkMaterialCalc(subMaterialPlant.getPPMRPTypeID(), subCurrentMaterial.getMaterialCode(), subCurrentMaterial.getMaterialName())) {
				return;
			}

			materialIDs.add(subMthID);
			this.applyPlantData(subCurrentMaterial, this.plant, subMaterialPlant);

			// 增加批量分类
			this.addBatchClassifications(subCurrentMaterial, characTable, subMaterialPlant);

			currentMaterialKey = subMthID + ":" + plantID;
			materialMap.put(currentMaterialKey, subCurrentMaterial);			
		}
		
		if (!this.tCode.equalsIgnoreCase("MD02")) {
			if (this.tCode.equalsIgnoreCase("MD41")) {
			}
		}
		
		int lowCode = subCurrentMaterial.getLowLevelCode();
		if (lowLevelMap.containsKey(lowCode)) {
			this.insertMaterialSorted(lowLevelMap.get(lowCode), subCurrentMaterial);
		} else {
			List<MRPMaterial> materialList = new ArrayList<MRPMaterial>();
			materialList.add(subCurrentMaterial);
			insertLowLevelCode(lowLevelCodes, lowCode);
			lowLevelMap.put(lowCode, materialList);
		}
		
		if(subCurrentMaterial.getDiscontinuationIndicator()==1){//停产，添加后续组件物料号
			String currentBatchClassifications = substringKey + ","+subCurrentMaterial.getFollowupItem();
			addSubMaterialToSet(subCurrentMaterial.getFollowupItem(), null, characTable, materialIDs, lowLevelMap,lowLevelCodes, currentBatchClassifications);
		}
	}

	/**
	 * Resolves the classified materials for the category type and classification IDs found on the
	 * BOM's item rows.
	 */
	private List<EGS_Object_Classification> getClassificationsOf(PP_MaterialBOM materialBOM) throws Throwable {
		return queryClassifications(
				materialBOM.valueListLong("CategoryTypeID"),
				materialBOM.valueListLong("ClassificationID")
			);
	}

	/**
	 * Returns null when there are no category IDs, or when all of them are zero or less. Positive
	 * IDs are joined with a leading comma, which is then dropped, so [0, 12] gives "12". When a
	 * positive category exists, at least one positive classification ID is also needed, because
	 * substring(1) on an empty list throws.
	 */
	private List<EGS_Object_Classification> queryClassifications(List<Long> categoryIDs,
			List<Long> classificationIDs) throws Throwable {
		List<EGS_Object_Classification> classifications = null;
		String substringKey = null;
		String substringKey2 = null;
		
		if(categoryIDs==null || categoryIDs.size()==0){
			return null;
		}
		
		substringKey = "";
		for (Long categoryID : categoryIDs) {//类型
			if (categoryID <= 0) {
				continue;
			}
			substringKey += "," + categoryID;
		}
		substringKey2 = "";
		for (Long classificationID : classificationIDs) {//类
			if (classificationID <= 0) {
				continue;
			}
			substringKey2 += "," + classificationID;
		}
		if (substringKey.length() > 0) {
			substringKey = substringKey.substring(1);
			substringKey2 = substringKey2.substring(1);
			classifications = EGS_Object_Classification
					.parseRowset(richContext, queryTable(SqlString.format(
							"select classificationIn.* from BK_Material material,EMM_Mtl_ClassType classType,EMM_Mtl_ClassificationIn classificationIn where material.OID=classType.SOID and material.OID=classificationIn.SOID and classType.CategoryTypeID in(%s) and classificationIn.MM_ClassificationID in(%s)",
							substringKey, substringKey2)));
		}
		return classifications;
	}
	

	/**
	 * Joins the plant's preferred BOM usage IDs, each followed by a comma: [1, 4] gives "1,4,".
	 * Every caller cuts the last character off before splicing the list into SQL.
	 */
	private String preferBOMTypeString() {
		List<Long> prefer = this.plant.getPreferBOMType();
		String prefixStr ="";
		for(Long id : prefer){
			prefixStr +=id + ",";
		}
		return prefixStr;
	}

	/**
	 * Copies the plant-level settings onto the material. The MRP type must be in the client's
	 * cache, or the calls on mrpType fail. The extra external-demand and order flags are set only
	 * for MRP form type B. Batch types are cached in the client map on first use. The opening
	 * period and special procurement type come from the plant when one is given, and from the
	 * database otherwise. The method returns true in every case.
	 */
	protected boolean applyPlantData(MRPMaterial currentMaterial, MRPPlant mrpPlant,
			EGS_Material_Plant materialPlant) throws Throwable {
		Long mrpTypeID = materialPlant.getPPMRPTypeID();
		currentMaterial.setMrpTypeID(mrpTypeID);

		EPP_MRPType mrpType = client.getMrpTypes().get(mrpTypeID);
		currentMaterial.setMrpFormType(mrpType.getMRPForm());
		currentMaterial.setFixType(mrpType.getFixtype());
		if(currentMaterial.getMrpFormType().equalsIgnoreCase("B")){
			currentMaterial.setIncludeExternalRequirement(mrpType.getExternalDemand());
			currentMaterial.setSubContracting(mrpType.getOutsourcing());
			currentMaterial.setOrderReservation(mrpType.getOrderBook());
			currentMaterial.setPucrchaseOrderStockTansfer(mrpType.getInventoryDump());
			currentMaterial.setPurchaseRequisition4UB(mrpType.getPurApplication());
		}
		
		currentMaterial.setForcast_PredictLogo(mrpType.getPredictLogo());
		currentMaterial.setForcast_ConsumptionLogo(mrpType.getConsumptionLogo());
		currentMaterial.setForcast_MRPLogo(mrpType.getMRPLogo());
		currentMaterial.setForcast_ReducePredict(mrpType.getReducePredict());
		
		Long batchType = materialPlant.getBatchTypeID();
		// Both branches set the same batch fields. The first also loads the batch type with
		// loadNotNull and caches it, so later materials with that type skip the query.
		if (!client.getBatchTypeMap().containsKey(batchType)) {
			EPP_BatchType batchTypePara = EPP_BatchType.loader(richContext).OID(batchType).loadNotNull();
			client.getBatchTypeMap().put(batchType, batchTypePara);

			currentMaterial.setBatchMode(batchTypePara.getBatchFunction());
			currentMaterial.setPeriodNum(batchTypePara.getPeriodNumber());
			currentMaterial.setPeriodType(batchTypePara.getPeriod());
			currentMaterial.setSetTimeMode(batchTypePara.getSchedulingMethod());		
			
			currentMaterial.setSplitQuotaFlag(batchTypePara.getSplitQuotaFlag());
		} else {
			EPP_BatchType batchTypePara = client.getBatchTypeMap().get(batchType);
			currentMaterial.setBatchMode(batchTypePara.getBatchFunction());
			currentMaterial.setPeriodNum(batchTypePara.getPeriodNumber());
			currentMaterial.setPeriodType(batchTypePara.getPeriod());
			currentMaterial.setSetTimeMode(batchTypePara.getSchedulingMethod());
			
			currentMaterial.setSplitQuotaFlag(batchTypePara.getSplitQuotaFlag());
		}

		currentMaterial.setReorderPoint(materialPlant.getReorderPoint());
		currentMaterial.setMaximumStockLevel(materialPlant.getLargestInventory());

		currentMaterial.setMinBatch(materialPlant.getPPMinBatch());
		currentMaterial.setMaxBatch(materialPlant.getPPMaxBatch());
		currentMaterial.setFixedBatch(materialPlant.getPPFixedBatch());
		currentMaterial.setSaftyStock(materialPlant.getPPSafeStock());

		// Scrap rates are stored as fractions: a plant value of 3 becomes 0.03.
		currentMaterial.setRate4AssemblyScrap(
				materialPlant.getPPAssemblyScrapRate().multiply(new BigDecimal("0.01")));
		currentMaterial.setRate4ComponentsScrap(
				materialPlant.getPPComponentsScrapRate().multiply(new BigDecimal("0.01")));
		currentMaterial.setRoudingValue(materialPlant.getRoudingValue());
		currentMaterial.setPurchaseGroupID(materialPlant.getPurchasingGroupID());
		currentMaterial.setTime4E(materialPlant.getPPIn_HouseProductionTime());
		currentMaterial.setTime4F(materialPlant.getPPLeadTime());
		currentMaterial.setTime4DealLater(materialPlant.getInspectionTime());
		currentMaterial.setSchedulingMarginKeyID(materialPlant.getSchedulingMarginKeyID());
		if(mrpPlant!=null)
			currentMaterial.setOpeningPeriod(mrpPlant.getOpeningPeriod(materialPlant.getSchedulingMarginKeyID(), currentMaterial.getMaterialCode(), currentMaterial.getMaterialName()));
		else
			currentMaterial.setOpeningPeriod(EPP_SchedulingMarginKey.load(richContext,materialPlant.getSchedulingMarginKeyID()).getOpeningPeriod());
		
		currentMaterial.setFixlength(materialPlant.getPlanningTimeFenceLength());

		currentMaterial.setConspmtMode(materialPlant.getPPConsuptionMode());
		currentMaterial.setTime4forward(materialPlant.getPPAheadConsuptionPeriod());
		currentMaterial.setTime4backward(materialPlant.getPPConverseConsuptionPeriod());

		currentMaterial.setGetBOMMode(materialPlant.getDecidingBOMMethod());
		currentMaterial.setIndependentModeID(materialPlant.getIndividualOrCollective());

		currentMaterial.setPuyType(materialPlant.getPPPurType());

		if (materialPlant.getPPSpecialPurTypeID() > 0L) {
			if(mrpPlant==null){
				EPP_SpecialPurType spt = EPP_SpecialPurType.load(richContext,
						materialPlant.getPPSpecialPurTypeID());
				currentMaterial.setSpPurtype(new MRPSpecialPurType(spt));
			}else{
				MRPSpecialPurType spt = mrpPlant.getSpPurTypes().get(materialPlant.getPPSpecialPurTypeID());
				currentMaterial.setSpPurtype(spt);
			}
			
		}
		currentMaterial.setMRPControllerID(materialPlant.getMRPControllerID());
		currentMaterial.setProductionStorageLocationID(materialPlant.getPPProductStorageLocationID());
		currentMaterial.setProcurementStorageLocationID(materialPlant.getPPPurStorageLocationID());
		currentMaterial.setMRPIndicator(materialPlant.getMRPIndicator());
		currentMaterial.setVariant_Plant(materialPlant.getMRP3_Variant());
		currentMaterial.setConfigurableMaterialID_Plant(materialPlant.getMRP3_ConfigurableMaterialID());
		// 生产排程员
		currentMaterial.setProductionSchedulerID(materialPlant.getProductionSchedulerID());
		currentMaterial.setIsRepetitiveMfg(materialPlant.getIsRepetitiveProduction());
		// Quota arrangements are loaded only when isMrpRequired accepts the material, which also
		// refreshes its purchase group.
		if(isMrpRequired(currentMaterial,materialPlant))
			loadQuotaArrangementsFor(currentMaterial);	
		
		currentMaterial.setDiscontinuationIndicator(materialPlant.getDiscontinuationIndicator());
		currentMaterial.setDiscontinuationDate(materialPlant.getDiscontinuationDate());
		currentMaterial.setFollowupItem(materialPlant.getFollowupItem());

		return true;
	}
	
	/**
	 * Reads the material's arrangements in ValidFrom order and their details in Priority order.
	 * Details are grouped by POID, the arrangement OID. Arrangements without details are left out.
	 * The remaining ones are wrapped as MRPArrangement in the same order. No arrangement list at
	 * all leaves the material unchanged.
	 */
	private void loadQuotaArrangementsFor(MRPMaterial currentMaterial) throws Throwable{
		List<EMM_QuotaArrangement> arrangements = EMM_QuotaArrangement.loader(richContext)
				.PlantID(this.plantID).MaterialID(currentMaterial.getMaterialID()).orderBy("ValidFrom").loadList();
		if(arrangements == null){
			return;
		}
		List<EMM_QuotaArrangementDtl> arrangementDtls = EMM_QuotaArrangementDtl.loader(
				richContext).PlantID(plantID).MaterialID(currentMaterial.getMaterialID()).orderBy("Priority").loadList();
		if(arrangementDtls == null){
			arrangementDtls = new ArrayList<EMM_QuotaArrangementDtl>();
		}
		Map<Long, List<EMM_QuotaArrangementDtl>> sortedArrangementDtl = new HashMap<Long, List<EMM_QuotaArrangementDtl>>();
		for(EMM_QuotaArrangementDtl dtl : arrangementDtls){
			Long poid = dtl.getPOID();
			List<EMM_QuotaArrangementDtl> arrangementDtllList = new ArrayList<EMM_QuotaArrangementDtl>();
			if (sortedArrangementDtl.containsKey(poid)) {
				arrangementDtllList = sortedArrangementDtl.get(poid);
			} else {
				sortedArrangementDtl.put(poid, arrangementDtllList);
			}
			arrangementDtllList.add(dtl);
		}
		List<MRPArrangement> currentArrangements = new ArrayList<MRPArrangement>(arrangements.size());
		for(EMM_QuotaArrangement arrangement : arrangements){
			Long oid = arrangement.getOID();
			if(!sortedArrangementDtl.containsKey(oid)){//no items for arrangement.
				continue;
			}
			List<EMM_QuotaArrangementDtl> dtls = sortedArrangementDtl.get(oid);
			MRPArrangement currentArrangement = new MRPArrangement(arrangement, dtls);			
			currentArrangements.add(currentArrangement);
		}
		currentMaterial.setMaterialArrangements(currentArrangements);
	}

	/**
	 * Rejects a missing ID (zero or less) and an ID not found in the client's MRP types. Both
	 * error messages carry the material code and name.
	 */
	protected EPP_MRPType getMrpType(Long mrpTypeID, String materialCode, String materialName)
			throws Throwable {
		EPP_MRPType mrpType;
		if (mrpTypeID <= 0L) {
			throw new Exception("物料" + materialCode + " " + materialName + "未维护MRP类型，请检查");
		}
		mrpType = client.getMrpTypes().get(mrpTypeID);
		if (mrpType == null) {
			throw new Exception("物料" + materialCode + " " + materialName + "设置的物料类型=" + mrpTypeID
					+ "在物料类型字典" + client.getAllMrpTypes() + "中不存在");
		}
		return mrpType;
	}
	
	protected String joinNames(String m1,String m2) throws Throwable {
		String joinedName = m1 + " " + m2;
		return joinedName;
	}

	// 加载可配置物料的分类特性
	protected void addBatchClassifications(MRPMaterial currentMaterial, DataTable characteristicData,
			EGS_Material_Plant material_Plant) throws Throwable {
		if (currentMaterial.getConfigurableMaterial() != 0) {
			List<EGS_Object_Characteristic> characteristicList;
			Long materialID = material_Plant.getSOID();
			Long categoryTypeID;
			BatchCodeFormula formula = new BatchCodeFormula(richContext);
			Long categoryTypeIDExcept = 0L;
			// The category type chosen here is used only by the database fallback below; the
			// shared-table path ignores it.
			if(formula.getBatchLevel() == 0){
				categoryTypeID = client.getMapCategoryType().get("022").getOID();
			}else{
				categoryTypeID = client.getMapCategoryType().get("023").getOID();
			}
			
			String substringKeyBackupfilter = "";
			boolean filterApplied = false;
			if(characteristicData!=null && characteristicData.size()!=0){
				filterApplied = true;
				substringKeyBackupfilter = characteristicData.getFilter();
				characteristicData.setFilter("SOID=="+materialID);
				characteristicData.filter();
				characteristicList = EGS_Object_Characteristic.parseRowset(characteristicData);
			}else{
				characteristicList = EGS_Object_Characteristic.loader(richContext).SOID(materialID).CategoryTypeID("<>", categoryTypeID).loadList();
			}
			
			if (characteristicList != null && characteristicList.size() > 0) {
				currentMaterial.addMaterialClassification(material_Plant, characteristicList);
			}
			
			//还原Datatable中原来的过滤条件
			if(filterApplied){
				characteristicData.setFilter(substringKeyBackupfilter);
				characteristicData.filter();
			}
		}
	}

	private void executeUpdate(SqlString sql) throws Throwable {
		this.richContext.executeUpdate(sql);
	}

	private DataTable queryTable(SqlString sql) throws Throwable {
		return this.richContext.getResultSet(sql);
	}

	protected Long getClientID() throws Throwable {
		return this.richContext.getClientID();
	}

	private RichDocument getRichDocument() throws Throwable {
		return this.richContext.getRichDocument();
	}

	/**
	 * Lets a caller share an already loaded client instead of calling initClient.
	 */
	public void setMrpClient(MRPClient mrpClient) {
		this.client = mrpClient;
	}
	
}
