/*
 * Finds a plant's MRP-enabled materials that the dictionary reference check lets through, then
 * deletes a chosen number of them, for testing. queryMaterialNum and exeDelMaterial both build the
 * candidate list through setCanDelMaterialIDList. The query only reports the counts. The delete
 * recomputes the list, trims it to the requested number in delMtlData, and deletes each material
 * with its MRP plan profiles. The header counters are then reset to zero.
 */
package com.vellelia.erp.pp.mrp.testing;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_MRPPlanProfile;
import com.vellelia.erp.billentity.PP_DelMaterialDataToMRP;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.dictionary.DictionaryFunction;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除物料数据
 */
public class DelMaterialDataToMRP extends EntityContextAction{

	public DelMaterialDataToMRP(
			RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void queryMaterialNum() throws Throwable{
		PP_DelMaterialDataToMRP delMtlToMrp = PP_DelMaterialDataToMRP.parseEntity(_context);
		//删除工厂
		Long plantID = delMtlToMrp.getDel_PlantIDHead();
		
		//统计可删除物料数量
		Long stTime = System.currentTimeMillis();
		List<String> canDelMtlCodeList = new ArrayList<>();
		// mtlNum counts every plant material that resolves to a BK_Material, deletable or not; the
		// list receives only the codes that passed the reference check.
		int mtlNum = setCanDelMaterialIDList(plantID, canDelMtlCodeList);
		
		Long endTime = System.currentTimeMillis();
		
		delMtlToMrp.setMaterialNum(mtlNum);
		delMtlToMrp.setCanDelMaterialNum(canDelMtlCodeList.size());
		this.getDocument().setMessage("查询物料完成，物料总数量："+mtlNum+"，可删除数量:"+canDelMtlCodeList.size()+"，用时："+(endTime - stTime)+"ms");
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void exeDelMaterial() throws Throwable{
		long stTime = System.currentTimeMillis();
		PP_DelMaterialDataToMRP delMtlToMrp = PP_DelMaterialDataToMRP.parseEntity(_context);
		//删除工厂
		Long plantID = delMtlToMrp.getDel_PlantIDHead();
		int delNum = delMtlToMrp.getWantDelMaterialNum();
		
		//统计可删除物料数量
		List<String> canDelMtlCodeList = new ArrayList<>();
		setCanDelMaterialIDList(plantID, canDelMtlCodeList);
		
		//删除物料数据
		delMtlData(canDelMtlCodeList,delNum,plantID);
		
		long endTime = System.currentTimeMillis();
		
		delMtlToMrp.setMaterialNum(0);
		delMtlToMrp.setCanDelMaterialNum(0);
		delMtlToMrp.setWantDelMaterialNum(0);
		// delMtlData leaves only the deleted codes in the list, so its size is the number deleted.
		this.getDocument().setMessage("物料删除成功，删除数量："+canDelMtlCodeList.size()+"，用时："+(endTime - stTime)+"ms");
	}
	
	/**
	 * 设置可删除物料ID集合
	 * @param plantID
	 * @param canDelCodeList
	 * @return
	 * @throws Throwable
	 */
	public int setCanDelMaterialIDList(Long plantID,List<String> canDelCodeList) throws Throwable{
		int mtlNum = 0;
		
		// Only plant rows with Status_MRP 1 are considered. Each row's SOID is used as the
		// material ID to load BK_Material, and a row with no such material is neither counted nor
		// checked.
		List<EGS_Material_Plant> mtlPlantList = EGS_Material_Plant.loader(_context).PlantID(plantID).Status_MRP(1).loadList();
		if(mtlPlantList == null){
			return 0;
		}
		for(EGS_Material_Plant mtlPlant : mtlPlantList){
			Long mtlID = mtlPlant.getSOID();
			BK_Material mtl = BK_Material.loader(_context).SOID(mtlID).loadFirst();
			if(mtl == null){
				continue;
			}
			//物料总数
			int totalNum = mtlNum+1;
			mtlNum = totalNum;
			String mtlCode = mtl.getCode();
			
			// The check runs on the context of the material's own V_Material document, with
			// EPP_MRPPlanProfile passed under _ignoreFormKeys. delMtlData deletes those plan
			// profiles itself before deleting the material.
			V_Material v_mtlCheck = (V_Material) EntityContext.findBillEntityByCode(_context, V_Material.class, mtlCode);
			
			RichDocumentContext context = v_mtlCheck.document.getContext();
			
			context.setParas("_ignoreFormKeys", "EPP_MRPPlanProfile");
			// Any Exception thrown while building or running the check is taken to mean the
			// material is referenced, and its code stays off the list.
			try {
				DictionaryFunction dictionaryFunction = new DictionaryFunction(context);
				dictionaryFunction.checkDictionaryReference();
				//物料不存在引用, 添加到可删除列表
				canDelCodeList.add(mtlCode);
			} catch (Exception e) {
				//物料存在引用, 不可删除
			}
		}
		
		return mtlNum;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void delMtlData(List<String> canDelMtlCodeList,int delMtlNum,Long headPlantID) throws Throwable{
		//可能大于实际可删除数量
		while(!canDelMtlCodeList.isEmpty() && canDelMtlCodeList.size() > delMtlNum){
			canDelMtlCodeList.remove(0);
		}
		
		for(String code : canDelMtlCodeList){
			//物料解析，需删除物料工厂相关视图
			V_Material v_mtl = (V_Material) EntityContext.findBillEntityByCode(_context, V_Material.class, code);
			v_mtl.setEnable(-1);
			v_mtl.setIsMRP_NODB4Other(1);
			v_mtl.setHeadPlantID_NODB4Other(headPlantID);
			
			//删除物料MRP计划策略
			List<EPP_MRPPlanProfile> mrpPlanList = EPP_MRPPlanProfile.loader(_context).MaterialID(v_mtl.getOID()).loadList();
			if(mrpPlanList != null){
				for(EPP_MRPPlanProfile mrpPlanProfile : mrpPlanList){
					delete(mrpPlanProfile);
				}
			}
			
			delete(v_mtl);
		}
	}
	
}
