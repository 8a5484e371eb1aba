/*
 * Generates test material BOMs for MRP from a generator document whose header rows each name a
 * plant and BOM usage, and whose detail rows describe levels with a BOM count (Num) and a
 * component count (ComAmount). genBOMLevel splits a requested total across levels,
 * setBOMDtlComAmount derives each level's component count from the level below, and setBOMNumSum
 * writes the per-header total back. genBOMData then runs genAndSaveBOM, which calls setLevel to
 * hand free plant materials out to per-level pools. It then builds and saves one BOM per assigned
 * material, with components that getComMaterial draws from the next level's pool.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_GenBOMDataToMRP;
import com.vellelia.erp.billentity.EPP_GenBOMDataToMRP_Dtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.PP_GenBOMDataToMRP;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GenBOMDataToMRP extends EntityContextAction {
	public GenBOMDataToMRP(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Times the generation for every header row and reports the elapsed milliseconds on the
	 * console and as the document message.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genBOMData() throws Throwable {		
		System.out.println("===START===");
		
		long startTimeMillis = System.currentTimeMillis(); 
		PP_GenBOMDataToMRP genBomDataToMRPEntity = PP_GenBOMDataToMRP.parseEntity(_context);
		this.genAndSaveBOM(genBomDataToMRPEntity);
		long endTimeMillis = System.currentTimeMillis(); 
		System.out.println("=== 时间：" + (endTimeMillis - startTimeMillis) + "ms ===");

		System.out.println("===END===");
		this.getDocument().setMessage("物料BOM创建完成，用时：" + (endTimeMillis - startTimeMillis) + "ms");
    }
	
	/**
	 * 生成并保存物料BOM
	 * @param genBomDataToMRPEntity
	 * @throws Throwable
	 */
	public void genAndSaveBOM(PP_GenBOMDataToMRP genBomDataToMRPEntity)throws Throwable {
		
		// Each header row is handled on its own, and its detail rows are those whose POID equals
		// the header OID.
		List<EPP_GenBOMDataToMRP> epp_genBOMDataToMRP = genBomDataToMRPEntity.epp_genBOMDataToMRPs();
		for(int i = 0; i < epp_genBOMDataToMRP.size(); i++) { 
			EPP_GenBOMDataToMRP epp_GenBOMDataToMRP = epp_genBOMDataToMRP.get(i);
			Long genBomDataToMRPPOID = epp_GenBOMDataToMRP.getOID();
			Long bomPlantId = epp_GenBOMDataToMRP.getBOM_PlantID_NODB();
			Long bomBOMUsageId = epp_GenBOMDataToMRP.getBOM_BOMUsageID_NODB();
			//每行明细的配置
			List<EPP_GenBOMDataToMRP_Dtl> dtlList = genBomDataToMRPEntity.epp_genBOMDataToMRP_Dtls("POID", genBomDataToMRPPOID);
			
			//准备工作：创建层次与物料id的对应关系
			Map<Integer, List<Long>> level = new HashMap<Integer, List<Long>>();
			// setLevel fills level in place and returns the materials it put into level pools, in
			// detail-row order, so position j lines up with the running Num sums that
			// getLevelAndAmount walks.
			List<Long> unusedMaterialIds = setLevel(bomPlantId, level, dtlList);
			
			//克隆一份level，用于之后物料BOM多层级
			Map<Integer,List<Long>> cLevel = getCloneLevelMap(level);
		
			//1.生成BOM的个数 = 用量（BOMDtl_Num_NODB）之和
			for(int j = 0; j < unusedMaterialIds.size(); j++) {
				//根据第j个BOM，获取层级、单位层下子层个数、该层下BOM子层的用量
				int[] levelAmount = getLevelAndAmount(j + 1, dtlList);
				// With Nums 2,4,6, the BOMs at j = 0..1 belong to row 0, j = 2..5 to row 1 and j =
				// 6..11 to row 2.
				int lv = levelAmount[0];
				int nextLevelAmount = levelAmount[1];
				int bomDtlComAmount = levelAmount[2];
				
				//当前物料BOM的物料ID
				Long matId = unusedMaterialIds.get(j);
				
				//物料BOM基本数据视图
				PP_MaterialBOM materialBOMEntity = this.newBillEntity(PP_MaterialBOM.class);
				// Plant and lot sizes must be set before materialBOMPlantAllocateAddNewRow,
				// because the allocation row copies them from this header.
				materialBOMEntity.setPlantID(bomPlantId);
				materialBOMEntity.setBOMUsageID(bomBOMUsageId);
				materialBOMEntity.setMaterialID(matId);
				materialBOMEntity.setSelectBOM(1);
				materialBOMEntity.setTechnicalType(0);
				materialBOMEntity.setLotSizeFrom(BigDecimal.ZERO);
		        materialBOMEntity.setLotSizeTo(new BigDecimal("999999999"));
				//物料BOM基本数据B视图
		        this.materialBOMBaseB(materialBOMEntity);
				//装配范围
				this.materialBOMPlantAllocateAddNewRow(materialBOMEntity);
				
				List<Long> comMatId = new ArrayList<>();
				// One component row per unit of the row's ComAmount, each with quantity 1; k is
				// 1-based and getComMaterial compares it with nextLevelAmount.
				for(int k = 1; k <= bomDtlComAmount; k++) {
					//物料BOM组件数据
					EPP_MaterialBOMDtl materialBOMDtlEntity = materialBOMEntity.newEPP_MaterialBOMDtl();
					//获取组件物料ID
					Long materialId = getComMaterial(lv, level, j + 1, k, nextLevelAmount, cLevel);
					materialBOMDtlEntity.setSubMaterialID(materialId);
					comMatId.add(materialId);
					materialBOMDtlEntity.setBusinessQuantity(BigDecimal.ONE);
				}
				// A failed save prints the material ID and throws a generic exception in its
				// place, which stops the remaining materials and header rows.
				try {
						save(materialBOMEntity,"Macro_MidSave()");
				} catch (Exception e) {
					System.out.println(materialBOMEntity.getMaterialID() + "==============");
					e.printStackTrace();
					throw new Exception("error");
				}					
			}
		}
	}
	
	/**
	 * 物料id克隆，用于在下一层级中挑选组件物料
	 * @param level
	 * @return
	 */
	public Map<Integer, List<Long>> getCloneLevelMap(Map<Integer, List<Long>> level){
		// The lists are copied so getComMaterial can remove IDs from cLevel while level keeps the
		// full pools for random fallback picks.
		Map<Integer,List<Long>> cLevel = new HashMap<Integer, List<Long>>();
		Set<Map.Entry<Integer, List<Long>>> entries = level.entrySet();
		for(Map.Entry<Integer, List<Long>> entry :entries) {
			List<Long> arrayList = new ArrayList<>();
			arrayList.addAll(entry.getValue());
			cLevel.put(entry.getKey(), arrayList);
		}
		return cLevel;
	}
	
	/**
	 * 确定第j=index个物料BOM所属的级次、所属层级的子层个数、BOM组件用量
	 * @param index
	 * @return
	 * @throws Throwable
	 */
	public int[] getLevelAndAmount(int index, List<EPP_GenBOMDataToMRP_Dtl> dtlList) throws Throwable {
		int idx = 0;
		int sum = 0;
		int[] levelAmount = new int[3];
		// For index 3 with Nums 2,4,6, the sum is 2 (less than 3) and then 6 (3 or more), so row 1
		// is chosen.
		for (int i = 0; i < dtlList.size(); i++) {//遍历整个dtlList，index位于哪一层
			sum += dtlList.get(i).getBOMDtl_Num_NODB();//各个层次的用量之和
			if (index > sum) { //index位于下一层中
				continue;
			} else { //index位于当前层：if (index <= sum)
				idx = i;
				int lvl = dtlList.get(idx).getBOMDtl_Level_NODB();
				levelAmount[0] = lvl;//level[]的key值
				
				int n = 1;// 为下一层所需要生成的物料数
				// The last row keeps n = 1; otherwise n = min(next/num, num), e.g. Nums 4 and 6
				// give min(1,4) = 1, and Nums 2 and 8 give min(4,2) = 2.
				if (idx < dtlList.size() - 1) {
					int num = dtlList.get(idx).getBOMDtl_Num_NODB();//当前层的用量
					int nextNum = dtlList.get(idx + 1).getBOMDtl_Num_NODB();//下一层的用量
					n = Math.min(nextNum / num, num);
				}
				levelAmount[1] = n;
				
				int dtlComAmount = dtlList.get(idx).getBOMDtl_ComAmount_NODB();
				levelAmount[2] = dtlComAmount;
				break;
			}
		}
		// If index is greater than the sum of all Nums, no row matches and all three entries stay
		// 0.
		return levelAmount;
	}
	
	/**
	 * 挑选组件物料id
	 * @param lv
	 * @param level
	 * @param index
	 * @param number
	 * @param amount
	 * @param cLevel
	 * @return
	 * @throws Throwable
	 */
	public Long getComMaterial(int lv, Map<Integer, List<Long>> level, int index, int number, int amount, Map<Integer,List<Long>> cLevel)throws Throwable {
		Random ra = new Random();
		int comNumber = number;
		int comAmount = amount;
		// ids is the working copy of the next level's pool, so removing from it makes later calls
		// move on to a different ID; for the deepest configured level, lv + 1 is the leftover pool
		// key that setLevel adds.
		List<Long> ids = cLevel.get(lv + 1);
		// The first `amount` components of a BOM take unused IDs in order; once the copy is empty,
		// a random pick from the full level can repeat a component across BOMs.
		if (comNumber <= comAmount) {// 所需组件数量小于模糊算法
			if (ids.size() > 0) {
				Long id = ids.get(0);//从下一层的物料组件中取个ID
				ids.remove(id);
				return id;
			} else {
				List<Long> idList = level.get(lv + 1);//如果下一层组件模糊算法生成物料本身还不够，则从整个层级组件中获取
				return idList.get(ra.nextInt(idList.size()));
			}
		} else {//所需组件数量大于模糊算法数量
			int ids_sum = 0;
			int idx = 0;
			// The walk reads level.get(i) for i below level.size(), so it needs level keys that
			// run consecutively from 0.
			for (int i = 0; i < level.size(); i++) {// 遍历level，找到index所在的层级
				ids_sum += level.get(i).size();
				if (ids_sum >= index) {
					idx = i;
					break;
				}
			}
			// With pool sizes 2 and 4, index 3 stops at i = 1 with ids_sum 6, so rest = 3.
			int rest = ids_sum - index;//index所在层的剩余物料的个数
			// The next unused ID is taken only while the copy holds more than rest × amount IDs;
			// for example, with rest 3 and amount 1 it needs at least 4.
			if (ids.size() > rest * amount) {//如果该数量大于减去当前index之后的剩余的个数，就从剩余里面选值
				Long id = ids.get(0);
				ids.remove(id);
				return id;
			} else {//剩下子BOM用量不够，从OID的表里直接选，选择当前级次到最大级次的BOM
				// Picks a random level from lv + 1 up to the last key, e.g. 4 keys and lv 0 give
				// nextInt(3) + 1, which is 1 to 3.
				idx = ra.nextInt(level.size() - lv - 1) + lv + 1;
				List<Long> ids2 = level.get(idx);
				return ids2.get(ra.nextInt(ids2.size()));
			}
		}
	}
	
	
	/**
	 * 物料BOM基本数据B视图
	 * @param materialBOMEntity
	 * @throws Throwable
	 */
	public void materialBOMBaseB(PP_MaterialBOM materialBOMEntity) throws Throwable {
		// Adds the single header row that each generated BOM carries.
		materialBOMEntity.newEPP_MaterialBOMHeader();//表头
	}
	
	/**
	 * 物料BOM组件数据视图
	 * @param materialBOMEntity
	 * @throws Throwable
	 */
	public void materialBOMComponentDtl(PP_MaterialBOM materialBOMEntity) throws Throwable {
		materialBOMEntity.newEPP_MaterialComponentDtl();//组件明细
	}
	
	/**
	 * 物料BOM装配范围视图
	 * @param materialBOMEntity
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void materialBOMPlantAllocateAddNewRow(PP_MaterialBOM materialBOMEntity) throws Throwable {
		List<EPP_MaterialBOMPlantAllocate> dtlList = materialBOMEntity.epp_materialBOMPlantAllocates();
		// The guard makes a repeat call add nothing, so a BOM keeps at most the one row added
		// here.
		if (dtlList.size() > 0) {
			return;
		}
		//装配范围:新增一行装配范围
		EPP_MaterialBOMPlantAllocate materialBOMPlantAllocate = materialBOMEntity.newEPP_MaterialBOMPlantAllocate();
		materialBOMPlantAllocate.setPlantID(materialBOMEntity.getPlantID());
		materialBOMPlantAllocate.setLotSizeFrom(materialBOMEntity.getLotSizeFrom());
		materialBOMPlantAllocate.setLotSizeTo(materialBOMEntity.getLotSizeTo());
	}
	
	/**
	 * 为BOM层级分配对应的物料id，用于生成物料BOM
	 * @param plantId
	 * @return
	 * @throws Throwable
	 */
	public List<Long> setLevel(Long plantId, Map<Integer, List<Long>> level, List<EPP_GenBOMDataToMRP_Dtl> dtlList)throws Throwable {
		// levelCount, the number of detail rows, becomes the key of the leftover pool; with the
		// levels 0..n-1 from genBOMLevel, it is one past the deepest level.
		int levelCount = dtlList.size();
		for (int i = 0; i < dtlList.size(); i++) {
			List<Long> ids = new ArrayList<>();
			// If two rows carry the same level number, the later put replaces the list, so both
			// rows fill one pool.
			level.put(dtlList.get(i).getBOMDtl_Level_NODB(), ids);
		}
		List<Long> ids = new ArrayList<>();//为单层
		level.put(levelCount, ids);
		
		List<Long> matIds = new ArrayList<Long>();
		//取得当前工厂下不同状态的物料
		List<EGS_Material_Plant> materialPlantList = EGS_Material_Plant.loader(_context).PlantID(plantId)
				.Status_MRP(1)//MRP状态为1
				.Status_Plant("!=", 2)//工厂状态不为2
				.loadList();

		//获取当前工厂下可用的物料
		for (int i = 0; i < materialPlantList.size(); i++) {
			Long matId = materialPlantList.get(i).getSOID();
			// Each candidate is loaded on its own, and only materials with Enable equal to 1 are
			// kept.
			if (BK_Material.loader(_context).load(matId).getEnable() == 1) {//物料可用
				matIds.add(matId);
			}
		}
		
		//去除已经生成过BOM的物料
		List<EPP_MaterialBOMPlantAllocate> priList = EPP_MaterialBOMPlantAllocate.loader(_context).PlantID(plantId).loadList();
		if(priList != null) {
			List<Long> priIds = new ArrayList<>();
			for(EPP_MaterialBOMPlantAllocate i : priList) {
				priIds.add(i.getSOID());
			}
			Long[] objIds = priIds.toArray(new Long[] {});
			
			// Both the header materials and the component materials of BOMs already allocated to
			// this plant are dropped from the candidates; remove(Object) drops one occurrence per
			// call.
			List<EPP_MaterialBOMHead> headList = EPP_MaterialBOMHead.loader(_context).OID(objIds).loadList();
			List<EPP_MaterialBOMDtl> dtllList = EPP_MaterialBOMDtl.loader(_context).SOID(objIds).loadList();
			for (EPP_MaterialBOMHead ii : headList) {
				matIds.remove(ii.getMaterialID());
			}
			for (EPP_MaterialBOMDtl dd : dtllList) {
				matIds.remove(dd.getSubMaterialID());
			}
		}
		//由于之后用到移除操作，故换成LinkedList(删除遍历时间复杂度为O（1）)
		List<Long> usedMaterialIds = new LinkedList<Long>(matIds);//存放当前工厂及视图下的可用物料
		
		//为不同层次设置不同数量的物料
		for (int i = 0; i < dtlList.size(); i++) {
			int lv = dtlList.get(i).getBOMDtl_Level_NODB();
			int num = dtlList.get(i).getBOMDtl_Num_NODB();
			while (true) {
				if (num > level.get(lv).size()) {
					if(usedMaterialIds.size() == 0) {
						throw new Exception("可用物料数量("+matIds.size() + ")，无法满足创建物料BOM所需的物料数量");
					}
					// IDs are taken from the front until the row's pool holds Num entries, e.g.
					// Nums 2 and 4 consume the first 6 candidates; an empty supply aborts with the
					// total count.
					level.get(lv).add(usedMaterialIds.get(0));
					usedMaterialIds.remove(0);
					continue;
				}
				break;
			}
		}
		
		//设置最底层物料数量
		int mod = usedMaterialIds.size();
		for (int i = dtlList.size() - 1; i >= 0; i--) {
			int cAmount = dtlList.get(i).getBOMDtl_ComAmount_NODB();
			if(mod < cAmount) {
				throw new Exception("可用物料数量(" + matIds.size() +")，无法满足创建物料BOM所需的物料数量");
			}
			mod += cAmount;
		}
		// All candidates left over go to the leftover pool, the deepest source of components.
		for (int i = 0; i < usedMaterialIds.size(); i++) {//(由于组件数量而导致的)剩余的物料分到单层去生成BOM
			level.get(levelCount).add(usedMaterialIds.get(i));
		}
		// Removing the leftovers leaves exactly the IDs moved into level pools, in assignment
		// order, which is the order genAndSaveBOM indexes.
		matIds.removeAll(usedMaterialIds);
		return matIds;
	}
	
	/**
	 * 判断生成物料BOM数据的工厂是否不同
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkPlantDifferent() throws Throwable {
		PP_GenBOMDataToMRP generateVP = PP_GenBOMDataToMRP.parseEntity(_context);
		//取得所有明细
		List<EPP_GenBOMDataToMRP> epp_GenBOMDataToMRP = generateVP.epp_genBOMDataToMRPs();
		
		//遍历所有的明细，如果所有的工厂都不相同，返回true，否则返回false
		Set<Long> setPlantID = new HashSet<>();
		for (EPP_GenBOMDataToMRP gvp : epp_GenBOMDataToMRP) {
			// Set.add returns false on the first repeated plant ID, so any duplicate gives false,
			// and no header rows gives true.
			if (!setPlantID.add(gvp.getBOM_PlantID_NODB())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 生成每层次BOM用量：层号越大，需生成的BOM用量越多（按层序号递增分配，各层之和为BOM总体用量）
	 * @param poid
	 * @param levelNum
	 * @param bomNumSum
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genBOMLevel(Long poid, int levelNum, int bomNumSum)throws Throwable {
		List<EPP_GenBOMDataToMRP_Dtl> dtlList;
		
		int num=bomNumSum;
		int lNum = levelNum;
		// The triangular number weights level i by i, e.g. lNum 3 gives 6, so the shares are 1/6,
		// 2/6 and 3/6.
		int sum = (1+lNum)*lNum/2;
		//lNum-生成的层级数的上限
		PP_GenBOMDataToMRP generateVP = PP_GenBOMDataToMRP.parseEntity(_context);
		dtlList = generateVP.epp_genBOMDataToMRP_Dtls("POID", poid);
		// Running up to the larger count both creates the missing rows and removes the rows beyond
		// lNum.
		int maxDtlIndex = Math.max(lNum, dtlList.size());
		//从样例1-lNum
		for (int i = 1; i <= maxDtlIndex; i++) {
			EPP_GenBOMDataToMRP_Dtl dtl;
			// Extra rows get a Num of 0 before deletion.
			if (dtlList.size() > lNum && i > lNum) { // 删除多余的，只保留本次重新生成的，dtlList.size > lNum
				dtlList.get(i - 1).setBOMDtl_Num_NODB(0);
				generateVP.deleteEPP_GenBOMDataToMRP_Dtl(dtlList.get(i - 1));
			} else {
				// An existing row is reused only when its POID matches; otherwise a new row is
				// added.
				if (dtlList.size() < i || !dtlList.get(i - 1).getPOID().equals(poid)) {
					dtl = generateVP.newEPP_GenBOMDataToMRP_Dtl();
				} else {
					dtl = generateVP.epp_genBOMDataToMRP_Dtl(dtlList.get(i - 1).getOID());
				}
				// BOMLevel counts down from lNum while Level counts up from 0, so row 1 is Level 0
				// with BOMLevel lNum.
				dtl.setBOMDtl_BOMLevel_NODB(lNum - i + 1); // 层的类型
				dtl.setBOMDtl_Level_NODB(i - 1); // 层号
				//计算每层的BOM用量
				if (lNum == i) { // 最后一层
					// The last level takes whatever the earlier shares left over, but at least 1. With
					// 12-2-4 that is 6, so the level counts add up to bomNumSum unless shares were raised.
					dtl.setBOMDtl_Num_NODB(Math.max(num, 1));
				} else {
					// The share is floored but never less than 1, and num keeps the remainder for
					// the last level.
					int dtlNum = bomNumSum * i / sum;
					if(dtlNum == 0) {
						dtlNum = 1;
					}
					dtl.setBOMDtl_Num_NODB(dtlNum);
					num=num-dtlNum;
				}
			}
		}
	}
	
	/**
	 * 生成表头每种类型BOM的用量
	 * @param poid
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setBOMNumSum(Long poid) throws Throwable {
		PP_GenBOMDataToMRP generateVP = PP_GenBOMDataToMRP.parseEntity(_context);
		generateVP.epp_genBOMDataToMRPs();
		List<EPP_GenBOMDataToMRP_Dtl> dtlList = generateVP.epp_genBOMDataToMRP_Dtls();
		int num = 0;
		for (EPP_GenBOMDataToMRP_Dtl dd : dtlList) {
			// The POIDs are compared by value with compareTo, so Long identity does not matter.
			if (dd.getPOID().compareTo(poid) == 0) {
				num += dd.getBOMDtl_Num_NODB();
			}
		}
		// The total goes onto the header row as BOM_Num without being marked as changed.
		this.getDocument().setValueNoChanged("BOM_Num", poid, num);
	}
	
	/**
	 * 给BOM明细每行的组件用量赋值
	 * @param poid
	 * @param bomNumSum
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setBOMDtlComAmount(Long poid, int bomNumSum) throws Throwable {
		PP_GenBOMDataToMRP generateVP = PP_GenBOMDataToMRP.parseEntity(_context);
		List<EPP_GenBOMDataToMRP_Dtl> dtlList = generateVP.epp_genBOMDataToMRP_Dtls("POID", poid);
		//eg.第0个BOM，4个用量，生成30个第1层的BOM，则每个BOM的组件数为下一层用量除以当前层用量（向上取整）
		for (int i = 0; i < dtlList.size(); i++) {
			//计算当前层的BOM用量
			int num = dtlList.get(i).getBOMDtl_Num_NODB();
			//计算当前层生成的BOM需要各个组件数量
			int comAmount = 1;
			// Takes the ceiling of next/num, e.g. Nums 2 and 5 give 2 remainder 1, so 3; the last
			// row, or a next row with Num 0, keeps 1.
			if (i != dtlList.size() - 1) { // 不为最后一层
				int next = dtlList.get(i + 1).getBOMDtl_Num_NODB();//下一层BOM用量
				if (next != 0) {
					comAmount = next / num;//（下一层用量/当前层用量）一个BOM用量生一个组件
					int rest = next % num;
					if (rest > 0) {
						comAmount += 1;
					}
				}
			}
			dtlList.get(i).setBOMDtl_ComAmount_NODB(comAmount);
		}
	}
	
}
