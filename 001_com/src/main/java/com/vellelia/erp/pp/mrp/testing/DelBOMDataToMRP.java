/*
 * Counts a plant's material BOMs by their maximum depth and then deletes a chosen number of them
 * at each depth, for testing. Both queryBOMData and exeDelBOMData call getLevelBOMList. That
 * method takes the BOMs allocated to the plant and computes each one's maximum level through
 * getBomMaxLevel and the recursive getMaxLevelByMaterial. It then splits the BOMs into two maps
 * keyed by level, depending on whether the BOM's header material is still in a set shared with
 * that recursion. exeDelBOMData reads a delete count from each detail row, so queryBOMData has to
 * build those rows first.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.EPP_DelBOMDataToMRP_Dtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.PP_DelBOMDataToMRP;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 用于测试的删除BOM数据
 */
public class DelBOMDataToMRP extends EntityContextAction{
	
	public DelBOMDataToMRP(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Rebuilds the detail grid. It adds one row per level with the BOM count at that level and how
	 * many of them come from the key-1 map, then sets the header total to the sum over all rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void queryBOMData() throws Throwable {
		PP_DelBOMDataToMRP delBOM = PP_DelBOMDataToMRP.parseEntity(	this._context);
		Long plantIDHead = delBOM.getDel_PlantIDHead();
	
		//清除之前的单据明细数据
		List<EPP_DelBOMDataToMRP_Dtl> bomDtls = delBOM.epp_delBOMDataToMRP_Dtls();
		// Old rows are removed before new ones are added, so running the query twice leaves one
		// set of level rows, not two.
		for(EPP_DelBOMDataToMRP_Dtl bomDtl : bomDtls){
			delBOM.deleteEPP_DelBOMDataToMRP_Dtl(bomDtl);
		}
		//获取BOM层次数据
		long startTime = System.currentTimeMillis();
		// Key 1 holds the first map and key 2 the other; each maps a maximum level to BOM OIDs.
		// The measured time covers only this computation.
		Map<Integer, Map<Integer, List<Long>>> levelBOMList = getLevelBOMList(plantIDHead);
		Map<Integer, List<Long>> fBOMMap = levelBOMList.get(1);
		Map<Integer, List<Long>> otherBOMMap = levelBOMList.get(2);
		// Taking the union of both maps' levels gives a row even for a level present in only one
		// map, and the absent side counts as zero. Example: {2:[a,b]} and {2:[c],3:[d]} give level
		// 2 with 3 BOMs (2 from key 1), level 3 with 1 BOM (0 from key 1), and a total of 4.
		Set<Integer> levelSet = new HashSet<Integer>(); 
		levelSet.addAll(fBOMMap.keySet());
		levelSet.addAll(otherBOMMap.keySet());
		long endTime = System.currentTimeMillis();
		
		int planInputTotalNum = 0;		
		//构建层次数据表
		for(Integer level : levelSet){
			List<Long> listFBOM = fBOMMap.get(level);
			List<Long> listOtherBOM = otherBOMMap.get(level);
			
			int listFBOMNum = (listFBOM == null ? 0:listFBOM.size()); 
			int listOtherBOMNum = (listOtherBOM == null ? 0 : listOtherBOM.size());
			
			EPP_DelBOMDataToMRP_Dtl delBomDtl = delBOM.newEPP_DelBOMDataToMRP_Dtl();
			delBomDtl.setBOMLevel_NODB(level);
			delBomDtl.setBOMNum_NODB(listFBOMNum + listOtherBOMNum);
			delBomDtl.setNoAffectBOMLevelNum_NODB(listFBOMNum);
			planInputTotalNum += (listFBOMNum + listOtherBOMNum);
		}
		
		delBOM.setBOMNumTotal(planInputTotalNum);
		
		this.getDocument().setMessage("物料BOM查询完成,总物料BOM数量："+planInputTotalNum+",用时："+(endTime - startTime)+"ms");
	}
	
    /**
     * bomSet starts with the header material of every BOM head, loaded without a filter. During
     * getBomMaxLevel, each component material that has at least one BOM is removed from it. A BOM
     * lands in the key-1 map only if its header material was never removed that way.
     */
    public Map<Integer, Map<Integer, List<Long>>> getLevelBOMList(Long plantID) throws Throwable{
    	//影响BOM
        Map<Integer,List<Long>> fBOMList = new HashMap<>();
        //不影响其他BOM
        Map<Integer,List<Long>> otherBOMList = new HashMap<>();
        
        //物料表头集合
        Set<Long> bomSet = new HashSet<>();
        List<EPP_MaterialBOMHead> headList = EPP_MaterialBOMHead.loader(_context).loadList();
        if(headList != null){
        	for(EPP_MaterialBOMHead head : headList){
        		bomSet.add(head.getMaterialID());
        	}
        }
        
        //<BOMOID,最大层次>
        Map<Long,Integer> level = getBomMaxLevel(plantID,bomSet);
        for(Map.Entry<Long, Integer> entry : level.entrySet()){
        	Long bomOID = entry.getKey();
        	Integer maxLevel = entry.getValue();
        	//获取BOM单据
        	EPP_MaterialBOMHead bomHead = EPP_MaterialBOMHead.loader(_context).SOID(bomOID).loadFirst();
        	Long materialID = bomHead.getMaterialID();
        	//如果实际BOM表
        	boolean isMaterialBOM = bomSet.contains(materialID);        
        	
        	//判断BOM集合是否存在此最大层次
        	if(isMaterialBOM){
        		// A level's list is created the first time that level appears; the else branch
        		// does the same grouping into the other map.
        		if(fBOMList.containsKey(maxLevel)){
        			fBOMList.get(maxLevel).add(bomOID);
        		}else{
        			List<Long> list = new ArrayList<>();
        			list.add(bomOID);
        			fBOMList.put(maxLevel, list);
        		}
        	}else{
        		if(otherBOMList.containsKey(maxLevel)){
        			otherBOMList.get(maxLevel).add(bomOID);
        		}else{
        			List<Long> list = new ArrayList<>();
        			list.add(bomOID);
        			otherBOMList.put(maxLevel, list);
        		}
        	}
        }
        
        Map<Integer, Map<Integer, List<Long>>> levelBOMMap = new HashMap<>();
        levelBOMMap.put(1, fBOMList);
        levelBOMMap.put(2, otherBOMList);
    	return levelBOMMap;
    }
    
    /**
     * 获取BOM层次信息
     * @throws Throwable 
     */
    public Map<Long,Integer> getBomMaxLevel(Long plantID,Set<Long> bomSet) throws Throwable{
    	//已计算层次的BOM
    	Map<Long,Integer> isExistMap = new HashMap<>();
    	//BOM最大层次集合
    	Map<Long,Integer> maxLevelMap = new HashMap<>();
    	
    	//获取物料工厂为当前工厂的BOM单据
    	List<EPP_MaterialBOMPlantAllocate> bomPlantList = EPP_MaterialBOMPlantAllocate.loader(_context).PlantID(plantID).loadList();
    	// A plant with no BOM allocations yields an empty map, which leaves both maps from
    	// getLevelBOMList empty.
    	if(bomPlantList == null || bomPlantList.isEmpty()){
    		return maxLevelMap;
    	}
    	// Each allocated BOM starts at level 1 with a flag of 0; getMaxLevelByMaterial sets the
    	// flag to 1 when recursion from another BOM has already recorded this BOM's level.
    	for(EPP_MaterialBOMPlantAllocate bpAllocate : bomPlantList){
    		//初始化
    		isExistMap.put(bpAllocate.getSOID(), 0);
    		maxLevelMap.put(bpAllocate.getSOID(), 1);
    	}
    	
    	//遍历物料集合，跳过低层次的物料
    	for(Long materialID : isExistMap.keySet()){
    		//已计算层次的BOM
    		if(isExistMap.get(materialID) == 1){
    			// Flagged BOMs were reached during recursion for an earlier key in this loop, so
    			// their level is already in maxLevelMap.
    			continue;
    		}
    		//获取子项物料集合
    		List<Long> subMaterialList = new ArrayList<>();
    		//获取BOM明细
    		List<EPP_MaterialBOMDtl> dtlList = EPP_MaterialBOMDtl.loader(_context).SOID(materialID).loadList();
    		if(dtlList != null){
    			for(EPP_MaterialBOMDtl dtl : dtlList){
    				//子项物料号
    				subMaterialList.add(dtl.getSubMaterialID());
    			}
    		}
    		
    		// A BOM's level is the largest value returned for its components and never drops below
    		// the initial 1. Example: components returning 1 and 3 give level 3.
    		for(Long subMaterialID : subMaterialList){
    			int level = getMaxLevelByMaterial(subMaterialID, isExistMap, maxLevelMap,bomSet);
    			
    			//设置最大层次
    			int oldLevel = maxLevelMap.get(materialID);
    			maxLevelMap.put(materialID, Math.max(level, oldLevel));
    		}
    	}
    		
    	return maxLevelMap;
    }
    
    /**
     * 按照物料获取最大层次
     * @throws Throwable 
     */
    	
    public int getMaxLevelByMaterial(Long materialID,Map<Long,Integer> isExistMap,Map<Long,Integer> maxLevelMap,Set<Long> bomSet) throws Throwable{
    	//获取BOM集合
    	List<EPP_MaterialBOMHead> bomHeadList = EPP_MaterialBOMHead.loader(_context).MaterialID(materialID).loadList();
    	// A material with no BOM head is a leaf and counts as 1. Otherwise the material is removed
    	// from bomSet, which moves BOMs whose header is this material into the key-2 map in
    	// getLevelBOMList.
    	if(bomHeadList == null || bomHeadList.isEmpty()){    		
    		return 1;    		
    	}
    	    	
    	//去除最顶层物料
		bomSet.remove(materialID);
    	
    	List<Integer> levelList = new ArrayList<>();
    	// The loader filters only by material, so every BOM of the material is walked, including
    	// BOMs not allocated to the plant. Each gets curLevel, the deepest of its components'
    	// levels and at least 1.
    	for(EPP_MaterialBOMHead head : bomHeadList){
    		Long bomOID = head.getSOID();
    		int curLevel = 1;
    		//获取 对应BOM明细集合
    		List<EPP_MaterialBOMDtl> dtlList = EPP_MaterialBOMDtl.loader(_context).SOID(bomOID).loadList();
    		if(dtlList != null){
    			for(EPP_MaterialBOMDtl dtl : dtlList){
    				//<最大层次>
    				Long dMaterialID = dtl.getSubMaterialID();
    				// Recursion follows components downward until it reaches materials that have
    				// no BOM.
    				int level = getMaxLevelByMaterial(dMaterialID, isExistMap, maxLevelMap,bomSet);
    				
    				curLevel = Math.max(curLevel, level);
    			}
    		}
    		//设置最大层次
    		Integer oldLevel = maxLevelMap.get(bomOID);
    		// Only BOMs allocated to the plant are keys of maxLevelMap. Their computed level is
    		// merged in and their flag set so that getBomMaxLevel's loop skips them. BOMs of other
    		// plants still count toward the returned value.
    		if(oldLevel != null){
    			maxLevelMap.put(bomOID, Math.max(curLevel, oldLevel));
    			
    			//设置物料是否已计算完成
    			isExistMap.put(head.getSOID(), 1);
    		}
    		levelList.add(curLevel);
    	}		

    	// Returns one more than the material's deepest BOM. Example: C has no BOM and gives 1; B's
    	// BOM holds C, so B gives 2; A's BOM holds B, so A gives 3. levelList cannot be empty
    	// here, because bomHeadList was checked above.
    	return Collections.max(levelList)+1;
    }
    
    
    
    /**
     * Recomputes the level maps rather than reusing the query's results, then deletes, for each
     * detail row, the number of BOMs entered in its delete count. The two printed times are for
     * the level computation and for the deletion, and the message reports only the deletion time.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void exeDelBOMData() throws Throwable {
		PP_DelBOMDataToMRP delBOM = PP_DelBOMDataToMRP.parseEntity(	this._context);
		Long plantIDHead = delBOM.getDel_PlantIDHead();
		long startTime = System.currentTimeMillis();
		//获取BOM层次数据
		Map<Integer, Map<Integer, List<Long>>> levelBOMList = getLevelBOMList(plantIDHead);
		Map<Integer, List<Long>> fBOMMap = levelBOMList.get(1);
		Map<Integer, List<Long>> otherBOMMap = levelBOMList.get(2);
		long endTime = System.currentTimeMillis();
		Long time = (endTime - startTime);
		System.out.println(time);
		
		startTime = System.currentTimeMillis();
		int planInputDeleteNum = 0;
		//单据数据集合
		List<EPP_DelBOMDataToMRP_Dtl> dtlList = delBOM.epp_delBOMDataToMRP_Dtls();
		for(EPP_DelBOMDataToMRP_Dtl dtl : dtlList){
			int level = dtl.getBOMLevel_NODB();
			int deleteNum = dtl.getBOMDelNum_NODB();
			
			List<Long> fBOMList = fBOMMap.get(level);
			List<Long> noBOMList = otherBOMMap.get(level);
			
			// Key-1 entries at the level are taken first, by position i, and then the other list
			// is used from its start with its own index. Example: a key-1 list of size 2 and
			// deleteNum 5 delete key-1 entries [0] and [1], then other [0], [1] and [2].
			int index = 0;//非影响BOM索引
			for(int i=0;i<deleteNum;i++){
				Long id = null;
				if(fBOMList != null && i < fBOMList.size()){
					id = fBOMList.get(i);
				}else{
					id = noBOMList.get(index);
					index++;
				}
				// Each BOM is loaded as a full PP_MaterialBOM document by OID and removed through
				// the action's delete.
				PP_MaterialBOM materialBOM = PP_MaterialBOM.load(_context, id);
				delete(materialBOM);
				planInputDeleteNum++;
			}
		}
		
		endTime = System.currentTimeMillis();
		time = (endTime - startTime);
		System.out.println(time);
		
		// The total is reset and all detail rows are removed, so a new query must rebuild the rows
		// before another delete.
		delBOM.setBOMNumTotal(0);
		//清除之前的单据明细数据
		for(EPP_DelBOMDataToMRP_Dtl bomDtl : dtlList){
			delBOM.deleteEPP_DelBOMDataToMRP_Dtl(bomDtl);
		}
		this.getDocument().setMessage("删除物料BOM完成，删除物料BOM数量："+planInputDeleteNum+"，用时："+time+"ms");
	}
}
