package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EPP_GenMaterialDataToMrp;
import com.vellelia.erp.billentity.PP_GenMaterialDataToMrp;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 通过MRP表批量生成物料
 */
public class GenMaterialDataToMrp extends EntityContextAction {

	public GenMaterialDataToMrp(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 入口函数
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genMaterialData() throws Throwable {
		System.out.println("===START===");
		Long startTime = System.currentTimeMillis();
		
		PP_GenMaterialDataToMrp mrp = PP_GenMaterialDataToMrp.parseEntity(_context);
		genAndSaveMaterial(mrp);

		Long endTime = System.currentTimeMillis();
		System.out.println("=== 时间ms：" + (endTime-startTime) + " ===");
		System.out.println("===END===");
		getDocument().setMessage("物料创建完成，用时：" + (endTime-startTime) + "ms");
	}
	
	/**
	 * 根据MRP数据批量生成物料
	 * @param mrp
	 * @throws Throwable
	 */
	public void genAndSaveMaterial(PP_GenMaterialDataToMrp mrp) throws Throwable {
		List<EPP_GenMaterialDataToMrp> mrpList = mrp.epp_genMaterialDataToMrps();
		for (int i = 0; i < mrpList.size(); i++) {
			EPP_GenMaterialDataToMrp detail = mrpList.get(i);
			
			int sameNumCount = detail.getSameCodeNum_NODB();
			String sameCode = detail.getGenMRPMtl_Code_NODB();
			// The range ends at this row's cumulative count. Example: sameNumCount 10 and quantity
			// 3 give numbers 8 to 10.
			int beginNum = sameNumCount-detail.getGenMRPMtl_Num_NODB()+1;
			int endNum = sameNumCount;
			// The existing suffixes are loaded once per row. Materials saved inside the loop below
			// are not added to this set, so later rows with the same code rely on sameNumCount to
			// stay apart.
			Set<Integer> sameCodeList = getSameCodeMtlList(sameCode);//相同编码物料集合
			for (int j = beginNum; j <= endNum; j++) {
				//如果物料编码已经存在，跳过当前编号并顺延结束编号
				if(sameCodeList.contains(j)){
					// An existing number is skipped and the range is extended by one, so the row
					// still creates its full quantity. Example: range 8 to 10 with 9 taken creates
					// 8, 10 and 11.
					endNum++;
					continue;
				}
				V_Material material = newBillEntity(V_Material.class);
				EGS_Material_Plant plant = material.newEGS_Material_Plant();
				
				setMaterialBaseData(material,detail, j);//基本数据
				// Only the base and MRP views are filled here. The purchasing, inventory and FI
				// setters are not called from this loop.
				setMaterialMrpData(plant,detail);//MRP
				// Each material is saved on its own, so materials already saved stay saved if a
				// later one fails.
				save(material, "Macro_MidSave()");
			}
		}
	}
	
	/**
	 * 设置基本视图字段
	 * @param material
	 * @param detail
	 * @param mtlNodeCode 物料节点编码
	 * @throws Throwable
	 */
	public void setMaterialBaseData(V_Material material,EPP_GenMaterialDataToMrp detail, int mtlNodeCode) throws Throwable{
		material.setHeadPlantID_NODB4Other(detail.getGenMRPMtl_Plant_NODB());//主工厂
		material.setIndustrySectorID(detail.getGenMRPMtl_IndustrySector_NODB());//行业
		material.setMaterialTypeID(detail.getGenMRPMtl_MaterialType_NODB());//物料类型
		// The code is the prefix plus the number zero-padded to six digits, so 42 becomes
		// "000042". Numbers above 999999 produce longer suffixes.
		material.setCode(detail.getGenMRPMtl_Code_NODB() + String.format("%06d", mtlNodeCode));//物料代码
		// The name uses the same six-digit suffix as the code.
		material.setName(detail.getGenMRPMtl_Name_NODB() + String.format("%06d", mtlNodeCode));//物料名
		material.setBaseUnitID(detail.getGenMRPMtl_Unit_NODB());//基本计量单位
		material.setMaterialGroupID(detail.getGenMRPMtl_MaterialGroup_NODB());//物料组
		material.setDivisionID(detail.getGenMRPMtl_Division_NODB());//产品组
		material.setGeneralItemCategoryGroupID(detail.getGenMRPMtl_ItemCtgGroups_NODB());//项目类别组
	}
	
	/**
	 * 设置采购字段
	 * @param plant
	 * @throws Throwable
	 */
	public void setMaterialPurchaseData(EGS_Material_Plant plant) throws Throwable{
		plant.setStatus_Purchase(1);
		// This takes whichever purchasing group loads first, not one chosen per MRP row.
		BK_PurchasingGroup group = BK_PurchasingGroup.loader(_context).loadFirst();//采购组
		plant.setPurchasingGroupID(group.getOID());
	}
	
	/**
	 * 设置MRP字段
	 * @param plant
	 * @param detail
	 * @throws Throwable
	 */
	public void setMaterialMrpData(EGS_Material_Plant plant,EPP_GenMaterialDataToMrp detail) throws Throwable{
		plant.setStatus_MRP(1);
		plant.setMRPGroupID(detail.getMRP_MRPGroup_NODB());//MRP组
		plant.setPPMRPTypeID(detail.getMRP_MRPType_NODB());//MRP类型
		plant.setBatchTypeID(detail.getMRP_BatchType_NODB());//批量类型
		plant.setPPFixedBatch(detail.getMRP_FixedBatch_NODB());//固定批量
		plant.setPPMinBatch(detail.getMRP_MinBatch_NODB());//最小批量
		plant.setPPMaxBatch(detail.getMRP_MaxBatch_NODB());//最大批量
		plant.setPPAssemblyScrapRate(detail.getMRP_AssemblyScrapRate_NODB());//组装报废率(%)
		plant.setPlanningTimeFenceLength(detail.getMRP_PlanningTimeFenceLength_NODB());//计划时间范围长度
		plant.setMRPControllerID(detail.getMRP_MRPController_NODB());//MRP控制者
		plant.setReorderPoint(detail.getMRP_ReorderPoint_NODB());//再订货点
		plant.setLargestInventory(detail.getMRP_LargestInventory_NODB());//最大库存
		plant.setRoudingValue(detail.getMRP_RoudingValue_NODB());//舍入值
		plant.setMaterialPlantStatusID(detail.getMRP_MaterialStatus_NODB());//(派发)状态
		plant.setPPPurType(detail.getMRP_PurType_NODB());//采购类型
		plant.setPPSpecialPurTypeID(detail.getMRP_SpecialPurTypeID_NODB());//特殊采购类型
		plant.setPPBlackflush(detail.getMRP_Blackflush_NODB());//反冲
		plant.setPPProductStorageLocationID(detail.getMRP_ProductStorageLocation_NODB());//生产型仓库地点
		plant.setPPPurStorageLocationID(detail.getMRP_PurStorageLocation_NODB());//采购型仓库地点
		plant.setPPCoProduct(detail.getMRP_CoProduct_NODB());//联产品
		plant.setPPIn_HouseProductionTime(detail.getMRP_DIYProductionTime_NODB());//自制生产时间
		plant.setPPLeadTime(detail.getMRP_LeadTime_NODB());//提前期
		plant.setInspectionTime(detail.getMRP_InspectionTime_NODB());//检验时间
		plant.setPPSafeStock(detail.getMRP_SafeStock_NODB());//安全库存
		plant.setMinPPSafeStock(detail.getMRP_MinPPSafeStock_NODB());//最小安全库存
		plant.setSchedulingMarginKeyID(detail.getMRP_SchedulingMarginKey_NODB());//展开码
		plant.setServiceLevel(detail.getMRP_ServiceLevel_NODB());//服务水平
		plant.setStrategyGroupID(detail.getMRP_StrategyGroupID_NODB());//计划策略组
		plant.setPPConsuptionMode(detail.getMRP_ConsuptionMode_NODB());//消耗模式
		plant.setPPAheadConsuptionPeriod(detail.getMRP_AheadConsuptionPeriod_NODB());//提前消耗期间
		plant.setPPConverseConsuptionPeriod(detail.getMRP_ConverseConsuptionPeriod_NODB());//逆向消耗期间
		plant.setSD_CheckingGroupsID(detail.getMRP_CheckingGroups_NODB());//检查组
		plant.setPPTotalReplenishmentLeadTime(detail.getMRP_TotalReplenishmentLeadTime_NODB());//总补充提前期
		plant.setPPComponentsScrapRate(detail.getMRP_ComponentsScrapRate_NODB());//组件报废(%)
		plant.setIndividualOrCollective(detail.getMRP_IndividualOrCollective_NODB());//集中/分散
		plant.setDecidingBOMMethod(detail.getMRP_DecidingBOMMethod_NODB());//确定BOM
		plant.setDiscontinuationIndicator(detail.getMRP_DiscontinuationIndicator_NODB());//停止标识
		plant.setDiscontinuationDate(detail.getMRP_DiscontinuationDate_NODB());//停止日期
		plant.setFollowupItem(detail.getMRP_FollowupItem_NODB());//后续项目
	}
	
	/**
	 * 设置库存字段
	 * @param plant
	 * @throws Throwable
	 */
	public void setMaterialInventoryData(EGS_Material_Plant plant) throws Throwable{
		plant.setStatus_Inventory(1);
	}
	
	/**
	 * 设置财务会计字段
	 * @param FI
	 * @param detail
	 * @throws Throwable
	 */
	public void setMaterialFIDate(EGS_MaterialValuationArea FI,EPP_GenMaterialDataToMrp detail) throws Throwable{
		FI.setStatus_FI(1);
		
		// This stays 0 when the material type does not load, and the valuation class is then
		// looked up with 0.
		Long AccountCategoryRefID = 0L;//科目类别
		Long MaterialType = detail.getGenMRPMtl_MaterialType_NODB();//物料类型
		BK_MaterialType materialType = BK_MaterialType.loader(_context).OID(MaterialType).load();
		if (materialType != null) {
			AccountCategoryRefID = materialType.getAccountCategoryRefID();
		}
		EGS_ValuationClass valClass = EGS_ValuationClass.loader(_context).AccountCategoryRefID(AccountCategoryRefID).loadFirst();
		
		FI.setValuationClassID(valClass.getOID());//分类账目类
	}
	
	/**
	 * 获取相同编码的物料值和
	 * @param oid MRP表行OID
	 * @param code 物料代码
	 * @return 物料编码以及所有MRP表配置的物料的同编码数量和
	 * @throws Throwable
	 */
	public int getSameCodeMtlNum(Long oid,String code) throws Throwable{
		PP_GenMaterialDataToMrp mrp = PP_GenMaterialDataToMrp.parseEntity(_context);
		List<EPP_GenMaterialDataToMrp> mrpList = mrp.epp_genMaterialDataToMrps();//mrp表数据
		List<BK_Material> materialList = BK_Material.loader(_context).loadList();//物料主数据表
		int sum = 0;//该物料代码数和（含数据表物料和mrp表配置物料）
		//遍历物料表，值相同的+1
		for (int k = 0; k < materialList.size(); k++) {
			String mtlCodeinner = materialList.get(k).getCode();
			// Only codes that are the prefix itself or the prefix followed by digits count, so
			// this must match the filter in getSameCodeMtlList.
			if(mtlCodeinner.startsWith(code)){
				String suffix = materialList.get(k).getCode().substring(code.length());
				if("".equals(suffix)){
					sum++;
				}else{
					Pattern pattern = Pattern.compile("[0-9]*");
					if(pattern.matcher(suffix).matches()){
						sum++;
					}else{//排除掉"AB1AX"这样的
						continue;
					}
				}
			}
		}
		//遍历mrp时，找到该行则返回sum+mrp的数量值；提前命中同编码行则累加其数量值
		for (int m = 0; m < mrpList.size(); m++) {
			Long mO = mrpList.get(m).getOID();
			String mCode = mrpList.get(m).getGenMRPMtl_Code_NODB();
			int mNum = mrpList.get(m).getGenMRPMtl_Num_NODB();
			// Reaching this row returns the existing matches, plus the quantities of earlier rows
			// with the same code, plus its own quantity. If the OID is never found, the total
			// across all same-code rows is returned.
			if(Objects.equals(oid, mO)){
				return sum+mNum;
			}else if(code.equals(mCode)){
				sum = sum+mNum;
			}
		}
		return sum;
	}
	
	/**
	 * 获取物料数据表中同编码前缀物料的编码后缀集合
	 * @param code 物料编码前缀
	 * @return 物料数据表中以该前缀开头、后缀为空或纯数字的物料编码后缀集合（空后缀记为0）
	 * @throws Throwable
	 */
	public Set<Integer> getSameCodeMtlList(String code) throws Throwable{
		Set<Integer> integerSet = new HashSet<Integer>();//存入物料编码的后缀
		List<BK_Material> materialList = BK_Material.loader(_context).loadList();//物料主数据表
		//遍历物料表，记录同前缀物料的编码后缀
		for (BK_Material bk_Material : materialList) {
			String mtlCodeinner = bk_Material.getCode();
			if(mtlCodeinner.startsWith(code)){
				String suffix = mtlCodeinner.substring(code.length());
				if("".equals(suffix)){
					// A code equal to the prefix counts as number 0, which blocks a range starting
					// at 0.
					integerSet.add(0);
				}else{
					Pattern pattern = Pattern.compile("[0-9]*");
					if(pattern.matcher(suffix).matches()){
						// A digit suffix beyond the int range cannot match a generated number and
						// is not recorded.
						BigInteger suffixNum = new BigInteger(suffix);
						if(suffixNum.bitLength() < 32){
							integerSet.add(suffixNum.intValue());
						}
					}else{//排除掉"AB1AX"这样的
						continue;
					}
				}
			}
		}
		return integerSet;
	}
}
