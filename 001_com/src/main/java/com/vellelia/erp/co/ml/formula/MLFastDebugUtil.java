/*
 * Traces which materials are linked to a given set of materials through production relations in
 * the material-ledger details of one fiscal period, logs each link, and returns the linked IDs.
 * The public entry points first work out which plants to scan. They then fill two caches before
 * any traversal: a material dictionary built from a distinct SQL query, and a multimap of ledger
 * details keyed for parent and child lookups. For each requested material, the parent lookup
 * reports one level of production materials, while the child lookup recurses down the structure
 * and reports each child's parents before recording that child. Print nodes keyed by
 * plant-material UUID strings remember which materials were already recorded, so the recursion
 * stops on repeats; the caches are emptied at the end of each call, but the result list is not.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ECO_ActiveMaterialLedger;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLFastDebugUtil extends EntityContextAction {

	/**
	 * Separators and brackets are shared by MaterialDic.describe and by the key's hashCode and
	 * toString.
	 */
	protected final String dashSeparator = "-";
	protected final String colonSeparator = ":";
	protected final String leftBracket = "【";
	protected final String rightBracket = "】";
	
	/**
	 * A direction of 1 makes PrintNode.addChild append to the parent label, and any other value
	 * appends to the child label; childDirection is also passed as oldLevel when recursing, so
	 * each depth lowers level by one.
	 */
	protected final int sameLevel = 0;
	protected final int childDirection = -1;
	protected final int parentDirection = 1;

	protected boolean debugMode = false;
	/**
	 * This collects every material reached across all calls on this instance; clearCaches leaves
	 * it alone, so a second call also returns the IDs from earlier calls.
	 */
	protected ArrayList<Long> resultMaterialIDs = new ArrayList<Long>();
	
	/**
	 * Filled by indexLedgerDtls: keys with category 1 serve parent lookups, and keys with category
	 * -1 serve child lookups.
	 */
	protected HashMap<MLDataMaterialKey, List<ECO_MaterialLedgerDtl>> materialLedgerDtlMap = new HashMap<MLDataMaterialKey, List<ECO_MaterialLedgerDtl>>();
	protected HashMap<String, PrintNode> printNodeMap = new HashMap<String, PrintNode>();
	/**
	 * Every traversal step calls describe on an entry taken from here, so any material reached
	 * must already be cached by cacheMaterialsByPlant.
	 */
	protected HashMap<Long, MaterialDic> materialDicMap = new HashMap<Long, MaterialDic>();
	
	public MLFastDebugUtil(RichDocumentContext _context,boolean debugMode) {
		super(_context);
		this.debugMode = debugMode;
	}
	
	/**
	   *
	   * @param companyCodeID  公司代码
	   * @param plantIDs	估价范围
	   * @param materialCodes	物料代码
	   * @param fiscalYearPeriod	期间
	   * @return  ID数组
	   * @throws Throwable  抛出异常
	   * @comment 获取相关联物料
	       <p>
	 */
	public Long[] getRelationMaterialIDs(Long companyCodeID,Long[] plantIDs,String[] materialCodes,int fiscalYearPeriod) throws Throwable {
		List<BK_Material> materialList = BK_Material.loader(this.getMidContext()).Code(materialCodes).loadList();
		if(materialList == null) {
			MessageFacade.throwException("MLFASTDEBUGUTIL000");
		}
		// The ID array has one entry per loaded material, in load order, not one per requested
		// code.
		Long[] materialIDs = new Long[materialList.size()];
		for(int i=0;i<materialList.size();i++) {
			materialIDs[i] = materialList.get(i).getOID();
		}
		return getRelationMaterialIDs(companyCodeID, plantIDs, materialIDs,fiscalYearPeriod);
	}
	
	/**
	   *
	   * @param companyCodeID  公司代码
	   * @param plantIDs	估价范围
	   * @param materialIDs	物料ID
	   * @param fiscalYearPeriod	期间
	   * @return  ID数组
	   * @throws Throwable  抛出异常
	   * @comment 获取相关联物料
	       <p>
	 */	
	public Long[] getRelationMaterialIDs(Long companyCodeID,Long[] plantIDs,Long[] materialIDs,int fiscalYearPeriod) throws Throwable {
		// Outside debug mode nothing is loaded and the input comes back as it was passed.
		if(!debugMode) {
			return materialIDs;
		}
		if(materialIDs == null) {
			return materialIDs;
		}
		// Plants must come either from a positive company code or from plantIDs.
		if((companyCodeID==null || companyCodeID<=0) && plantIDs==null) {
			MessageFacade.throwException("MLFASTDEBUGUTIL001");
		}
		String plantIDString = null;
		if(companyCodeID==null || companyCodeID<=0 ) {
			// For example, plantIDs {3,7} become "3,7" for the SQL parameter list.
			for(Long plantID : plantIDs) {
				if(StringUtil.isBlankOrNull(plantIDString)) {
					plantIDString = plantID.toString();
				}else {
					plantIDString = plantIDString.concat(",").concat(plantID.toString());
				}
			}
		}else {
			// With a company code, any plantIDs passed in are replaced by the valuation areas of
			// that company's active ledgers, and the same values build the comma string.
			List<ECO_ActiveMaterialLedger> acmlList = ECO_ActiveMaterialLedger.loader(this.getMidContext()).CompanyCodeID(companyCodeID).IsActive(1).loadList();
			if(acmlList != null) {
				plantIDs = new Long[acmlList.size()];
				for(int i=0;i<acmlList.size();i++) {
					plantIDs[i] = acmlList.get(i).getDynValuationAreaID();
					if(StringUtil.isBlankOrNull(plantIDString)) {
						plantIDString = acmlList.get(i).getDynValuationAreaID().toString();
					}else {
						plantIDString = plantIDString.concat(",").concat(acmlList.get(i).getDynValuationAreaID().toString());
					}
				}
			}
		}
		// Only a null array is rejected here; an empty list from the loader leaves an empty array.
		if(plantIDs==null) {
			MessageFacade.throwException("MLFASTDEBUGUTIL002");
		}
		
		// The dictionary must be filled before traversal because every visited material is
		// described from it, and the index must exist before any lookup.
		cacheMaterialsByPlant(fiscalYearPeriod,plantIDString);
		indexLedgerDtls(fiscalYearPeriod,plantIDs);
		
		for(int i=0;i<materialIDs.length;i++) {
			// A requested material is rejected unless the period query returned it for these
			// plants.
			if(!materialDicMap.containsKey(materialIDs[i])) {
				MessageFacade.throwException("MLFASTDEBUGUTIL003", materialIDs[i].toString());
			}
			MaterialDic md = materialDicMap.get(materialIDs[i]);
			logInfo("开始查询物料:".concat(md.describe()));
			// Level 0 makes both methods log their headers; parents are reported one level deep,
			// and children are reported recursively.
			printParentRelations(materialIDs[i],plantIDs,fiscalYearPeriod,sameLevel,0);
			printChildRelations(materialIDs[i],plantIDs,fiscalYearPeriod,sameLevel,sameLevel);
			logInfo("结束查询物料:".concat(md.describe()));
			// The requested material is added even when it has no relations at all.
			if(!this.resultMaterialIDs.contains(materialIDs[i])) {
				this.resultMaterialIDs.add(materialIDs[i]);
			}
		}
		clearCaches();
		return this.resultMaterialIDs.toArray(new Long[0]);
	}
	
	/**
	   *
	   * @param materialID  物料ID
	   * @param plantIDs	估价范围
	   * @param fiscalYearPeriod	期间
	   * @param level	层级
	   * @param oldLevel	上层级
	   * @throws Throwable  抛出异常
	   * @comment 获取父级物料
	 */
	protected List<Long> printParentRelations(Long materialID,Long[] plantIDs,int fiscalYearPeriod,int level,Integer oldLevel) throws Throwable {
		List<Long> results = new ArrayList<Long>();
		MaterialDic curent = materialDicMap.get(materialID);
		// The header is logged only when level is 0, and both shown callers pass 0.
		if(oldLevel.equals((level+oldLevel))) {
			logInfo("开始打印".concat(curent.describe()).concat("对应父物料信息"));
		}
		// The key (materialID, 0, 1) returns details where this material has a positive production
		// material.
		MLDataMaterialKey parentKey  = new MLDataMaterialKey(materialID,0L,1);
	
		List<ECO_MaterialLedgerDtl> parentLedgerDtls = materialLedgerDtlMap.get(parentKey);
		if(parentLedgerDtls != null) {
			for(ECO_MaterialLedgerDtl parentDtl : parentLedgerDtls) {
				String pUUID =  PlantMaterialID.getUUID(parentDtl);
				PrintNode printNode = null;
				// The node is keyed by the detail's own UUID, so details that share a UUID share
				// one node, and each parent is recorded once per node.
				if(printNodeMap.containsKey(pUUID)) {
					printNode = printNodeMap.get(pUUID);
				}else {
					printNode = new PrintNode(pUUID);
					printNodeMap.put(pUUID, printNode);
				}
				Long parentMaterialID = parentDtl.getProductionMaterialID();
				String cUUID =  PlantMaterialID.getParentUUID(parentDtl);
				MaterialDic parent = materialDicMap.get(parentDtl.getProductionMaterialID());
				if(!printNode.children.containsKey(parentMaterialID)) {
					results.add(parentMaterialID);
					if(!this.resultMaterialIDs.contains(parentMaterialID)) {
						this.resultMaterialIDs.add(parentMaterialID);
					}
					// Parents are not followed further upward; only the level directly above is
					// reported.
					printNode.addChild(new PrintNode(cUUID),parentMaterialID,parentDirection,parent.describe());
					logInfo(parent.describe());
					// Identical UUIDs on both sides mark the detail as a self loop.
					if(cUUID.equalsIgnoreCase(pUUID)) {
						printNode.cyclic = true;
						logInfo("该物料".concat(curent.describe()).concat("存在自循环，七要素：").concat(cUUID));
					}
				}
			}
		}else {
			// With no parent entries, the material itself is added to the results.
			logInfo("该物料".concat(materialID.toString()).concat(curent.describe()).concat("没有父物料信息"));
			if(!this.resultMaterialIDs.contains(materialID)) {
				this.resultMaterialIDs.add(materialID);
			}
		}
		return results;
	}
	
	/**
	   *
	   * @param materialID  物料ID
	   * @param plantIDs	估价范围
	   * @param fiscalYearPeriod	期间
	   * @param level	层级
	   * @param oldLevel	上层级
	   * @throws Throwable  抛出异常
	   * @comment 获取子级物料
	 */
	protected List<Long> printChildRelations(Long materialID,Long[] plantIDs,int fiscalYearPeriod,int level,Integer oldLevel) throws Throwable {
		List<Long> results = new ArrayList<Long>();
		MaterialDic curent = materialDicMap.get(materialID);
		// Trace: the first call gives level 0+0=0, which equals oldLevel 0, so the header is
		// logged; depth one gives 0+(-1)=-1, which equals -1, so it is logged; depth two gives
		// -1+(-1)=-2, which is not -1, so there is no header.
		level += oldLevel;
		if(oldLevel.equals(level)) {
			logInfo("开始打印".concat(curent.describe()).concat("对应的子物料关系"));

		}
		// The key (0, materialID, -1) holds only VN or VP details whose production material is
		// this one.
		MLDataMaterialKey childKey = new MLDataMaterialKey(0L,materialID,-1);
		List<ECO_MaterialLedgerDtl> childLedgerDtls = this.materialLedgerDtlMap.get(childKey);
		if(childLedgerDtls != null) {

			for(ECO_MaterialLedgerDtl childDtl : childLedgerDtls) {
				String cUUID =  PlantMaterialID.getParentUUID(childDtl);
				String pUUID =  PlantMaterialID.getUUID(childDtl);
				PrintNode printNode = null;
				// The node is keyed by the parent-side UUID; recording the child here before
				// recursing is what stops the same pair from being walked twice.
				printNode = printNodeMap.get(cUUID);
				if(printNode == null) {
					printNode = new PrintNode(cUUID);
					printNodeMap.put(cUUID, printNode);
				}
				Long childMaterialID = childDtl.getMaterialID();
				MaterialDic childMaterialDic = materialDicMap.get(childMaterialID);
				logInfo("开始查询".concat(curent.describe()).concat("的子物料:").concat(childMaterialDic.describe()));
				//判断数据是否自循环
				if(childMaterialID.equals(materialID)) {
					logInfo("查找该物料存在自循环:".concat(childMaterialDic.describe()));
					continue;
				}
				//判断数据是否重复
				if(!printNode.children.containsKey(childMaterialID)) {
					logInfo(curent.describe().concat("已记录子物料节点：").concat(childMaterialDic.describe()));
					logInfo("先查询子物料对应的父节点：".concat(String.valueOf(level)));
					// The child's parents are reported before the child is recorded or descended
					// into.
					List<Long> parentResults = printParentRelations(childMaterialID,plantIDs,fiscalYearPeriod,sameLevel,childDirection);
					results.addAll(parentResults);
				}
				// The check is repeated because printParentRelations also writes into
				// printNodeMap.
				if(!printNode.children.containsKey(childMaterialID)) {
					results.add(childMaterialID);

					if(!this.resultMaterialIDs.contains(childMaterialID)) {
						this.resultMaterialIDs.add(childMaterialID);
					}					
					// The child is recorded before the recursive call, so a repeat reached deeper
					// finds it and stops.
					printNode.addChild(new PrintNode(pUUID),childMaterialID,childDirection,childMaterialDic.describe());
					// The accumulated level and childDirection are passed on, so the next call
					// lowers the level by one.
					List<Long> childResults = printChildRelations(childMaterialID,plantIDs,fiscalYearPeriod,level,childDirection);
					results.addAll(childResults);
				}
			}
			logInfo("结束该".concat(curent.describe()).concat("的查询"));
		}else {
			logInfo("该物料:".concat(curent.describe()).concat("没有子物料信息"));
		}
		return results;
	}
	
	/** 
	   *
	   * @comment 清除缓存
	       <p>
	 */
	protected void clearCaches() {
		this.materialLedgerDtlMap.clear();
		this.printNodeMap.clear();
		this.materialDicMap.clear();
	}
	
	/**
	   *
	   * @param fiscalYearPeriod  期间
	   * @param plantIDString	估价范围
	   * @throws Throwable  抛出异常
	   * @comment 缓存期间内所有物料
	       <p>
	 */
	private void cacheMaterialsByPlant  (int fiscalYearPeriod,String plantIDString) throws Throwable {
		// This selects pairs where either the plant or the production plant is in the list, which
		// is broader than indexLedgerDtls, since that filters on ProductionPlantID only.
		SqlString sql = new SqlString()
				.append("Select distinct MaterialID, ProductionMaterialID From ECO_MaterialLedgerDtl Where FiscalYearPeriod = ").appendPara(fiscalYearPeriod)
				.append(" And (PlantID in (",SqlStringUtil.genMultiParameters(plantIDString),")")
				.append(" Or ProductionPlantID in (",SqlStringUtil.genMultiParameters(plantIDString),"))");
		DataTable dt = this.getMidContext().getResultSet(sql);
		
		// An empty period is rejected, with the period passed into the message.
		if(dt==null || dt.size()==0) {
			MessageFacade.throwException("MLFASTDEBUGUTIL004",String.valueOf(fiscalYearPeriod));
		}
		dt.beforeFirst();
		// Rows are read in batches of 1000, with size/1000+1 passes: 2500 rows give three batches
		// of 1000, 1000 and 500.
		for(int i=0;i<=(dt.size()/1000);i++) {
			ArrayList<Long> materialIDArray = new ArrayList<Long>();
			for(int j=0;j<1000;j++) {
				if(dt.next()) {
					Long materialID = dt.getLong("MaterialID");
					Long productMaterialID = dt.getLong("ProductionMaterialID");
					// The check sees only earlier batches, so one ID can be queued twice within a
					// batch; the later put just overwrites it.
					if(!materialDicMap.containsKey(materialID)) {
						materialIDArray.add(materialID);
					}
					// A production material ID that is not positive means there is none, so it is
					// not looked up.
					if(productMaterialID>0 && !materialDicMap.containsKey(productMaterialID)) {
						materialIDArray.add(productMaterialID);
					}
					
				}			
			}
			List<BK_Material> materialList = BK_Material.loader(this.getMidContext()).OID(materialIDArray.toArray(new Long[0])).loadList();
			for(BK_Material m : materialList) {
				MaterialDic md = new MaterialDic(m.getOID(),m.getCode(),m.getName());
				materialDicMap.put(m.getOID(), md);
			}
		}		
	}
	
	/**
	   *
	   * @param fiscalYearPeriod  期间
	   * @param plantIDs	估价范围
	   * @throws Throwable  抛出异常
	   * @comment  缓存物料台账明细
	       <p>
	 */
	private void indexLedgerDtls(int fiscalYearPeriod,Long[] plantIDs) throws Throwable {
		// The details are limited to those whose ProductionPlantID is in plantIDs.
		List<ECO_MaterialLedgerDtl> ledgerDtlList = ECO_MaterialLedgerDtl.loader(this.getMidContext()).FiscalYearPeriod(fiscalYearPeriod).ProductionPlantID(plantIDs).loadList();
		if(ledgerDtlList == null) {
			return;
		}
		
		for(ECO_MaterialLedgerDtl ledgerDtl : ledgerDtlList) {
			// Example: material 5, production material 9 and category VN give the keys (5,9,0),
			// (5,0,1) and (0,9,-1).
			MLDataMaterialKey key = new MLDataMaterialKey(ledgerDtl.getMaterialID(),ledgerDtl.getProductionMaterialID(),0);
			putLedgerDtl(key,ledgerDtl);
			if(ledgerDtl.getProductionMaterialID()>0) {
				MLDataMaterialKey parentkey = new MLDataMaterialKey(ledgerDtl.getMaterialID(),0L,1);
				putLedgerDtl(parentkey,ledgerDtl);
				// The parent index takes every detail that has a production material, but the
				// child index takes only VN or VP details.
				if("VN".equalsIgnoreCase(ledgerDtl.getMtlUpdateStructureCategory()) 
						|| "VP".equalsIgnoreCase(ledgerDtl.getMtlUpdateStructureCategory())){
					MLDataMaterialKey childkey = new MLDataMaterialKey(0L,ledgerDtl.getProductionMaterialID(),-1);
					putLedgerDtl(childkey,ledgerDtl);
				}
			}
		}
	}
	
	/**
	 * This appends to the key's list, or starts a new list on the first detail for that key.
	 */
	private void putLedgerDtl(MLDataMaterialKey key,ECO_MaterialLedgerDtl dtl) {
		if(this.materialLedgerDtlMap.containsKey(key)) {
			this.materialLedgerDtlMap.get(key).add(dtl);
		}else {
			List<ECO_MaterialLedgerDtl> ledgerDtlList = new ArrayList<ECO_MaterialLedgerDtl>();
			ledgerDtlList.add(dtl);
			this.materialLedgerDtlMap.put(key, ledgerDtlList);
		}
	}
	private void logInfo(String msg) {
		LogSvr.getInstance().info(msg);
	}
	
	class PrintNode{
		HashMap<Long,List<PrintNode>>  children = new HashMap<Long,List<PrintNode>>();
		String parentLabel = "查找父物料: ";
		String childLabel = "查找子物料: ";
		String uuid;
		boolean cyclic;
		public PrintNode(String uuid) {
			this.uuid = uuid;
		}
		
		/**
		 * The first node for a material also extends the matching label; later nodes for that
		 * material are only appended to its list.
		 */
		public void addChild(PrintNode child,Long materialID,int direction,String label) {
			if(!children.containsKey(materialID)) {
				List<PrintNode> childrenList = new ArrayList<PrintNode>();
				childrenList.add(child);
				children.put(materialID, childrenList);
				if (direction == 1) {
					this.parentLabel = this.parentLabel.concat(label);
				}else {
					this.childLabel = this.childLabel.concat(label);
				}
			}else {
				this.children.get(materialID).add(child);
			}
		}
	}
	
	class MaterialDic{
		Long materialID;
		String code;
		String name;
		public MaterialDic(Long materialID,String code,String name) {
			this.materialID = materialID;
			this.code = code;
			this.name = name;
		}
	
		/**
		 * For example, ID 12, code M01 and name Steel give 【12:M01:Steel】.
		 */
		protected String describe() {
			return leftBracket.concat(materialID.toString()).concat(colonSeparator).concat(code).concat(colonSeparator).concat(name).concat(rightBracket);
		}
	}
	
	class MLDataMaterialKey{
		Long materialID;
		Long productionMaterialID;
		Integer category;
		
		public MLDataMaterialKey(Long materialID, Long productionMaterialID, Integer category) {
			this.materialID = materialID;
			this.productionMaterialID = productionMaterialID;
			this.category = category;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj instanceof MLDataMaterialKey) {
				MLDataMaterialKey o = (MLDataMaterialKey) obj;
				try {
					if (this.materialID.equals(o.materialID) && 
							this.productionMaterialID.equals(o.productionMaterialID)
							&&this.category.equals(o.category)) {
						return true;
					}
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(),e);
					return false;
				}
			}
			return false;
		}

		@Override
		public int hashCode() {
			// The hash is built from the same text as toString, so (5,0,1) hashes "5-0-1", and
			// keys that are equal get equal hashes.
			return this.materialID.toString().concat(dashSeparator)
					.concat(this.productionMaterialID.toString()).concat(dashSeparator)
					.concat(this.category.toString()).hashCode();
		}
		
		@Override
		public String  toString() {
			return this.materialID.toString().concat(dashSeparator)
			.concat(this.productionMaterialID.toString()).concat(dashSeparator)
			.concat(this.category.toString());
		}
	}
}
