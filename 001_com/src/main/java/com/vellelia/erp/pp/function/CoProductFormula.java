/*
 * Answers production-version and co-product questions for a material and plant, or for a
 * production order, by loading entity rows through their loaders and checking whether any match.
 * saveChkProductVersion uses isExistProductVersion to set the material-plant row's
 * production-version check flag and saves that row.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_CostAssign_Head;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/**
 * 联副产品相关公式
 *
 */
public class CoProductFormula extends EntityContextAction {

	public CoProductFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * 物料主数据是否存在生产版本
	 * */
	public boolean isExistProductVersion(Long SOID, Long PlantID) throws Throwable {
		// SOID is passed as the material ID, and any non-empty result list counts as a production
		// version existing.
		List<EPP_ProductionVersion> ppVList = EPP_ProductionVersion.loader(_context).MaterialID(SOID).PlantID(PlantID).loadList();
		if(ppVList != null && ppVList.size()>0) {
			return true;
		}
		return false;
	}
	/**
	 * 是否存在联副产品主数据
	 * 若存在则返回联副产品OID,不存在返回0
	 * */
	public Long isExistCoProduct(Long MaterialID,Long PlantID) throws Throwable{
		// Only a single head is loaded; returning 0 signals that no co-product master record
		// exists.
		EPP_CostAssign_Head ppcostA = EPP_CostAssign_Head.loader(_context).MaterialID(MaterialID).PlantID(PlantID).load();
		if(ppcostA == null) {
			return 0L;
		}
		return ppcostA.getOID();
	}
	/**
	 * 是否存在联副产品
	 * */
	public boolean isExistCoProductByPPOrder(Long PPOrderOID) throws Throwable{
		// Only BOM rows of the order whose IsCoProduct equals 1 are counted.
		List<EPP_ProductionOrder_BOM> ppOBomList = EPP_ProductionOrder_BOM.loader(_context).SOID(PPOrderOID).IsCoProduct(1).loadList();
		if (null == ppOBomList || ppOBomList.size() ==0) {
			return false;
		}
		return true;
	}
	/**
	 * 保存时更新是否检查生产版本勾选
	 */
	public void saveChkProductVersion(Long MaterialID,Long PlantID) throws Throwable {
		EGS_Material_Plant material = EGS_Material_Plant.loader(_context).SOID(MaterialID).PlantID(PlantID).load();
		if (this.isExistProductVersion(MaterialID,PlantID))
			material.setChkProductionVersion(1);
		else
			material.setChkProductionVersion(0);
		// The flag is rewritten as 1 or 0 on every call, so it tracks the production versions
		// present at save time.
		save(material,"V_Material");
	}
	
}
