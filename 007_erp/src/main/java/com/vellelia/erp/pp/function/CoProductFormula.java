/*
 * Answers production setup questions for a material and plant. It reports whether production
 * versions exist, whether a cost-assignment head exists, and whether a production order has
 * co-product BOM rows, then stores the version result as a flag on the material's plant record.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_CostAssign_Head;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.util.List;

public class CoProductFormula extends EntityContextAction {

	public CoProductFormula(RichDocumentContext context) {
		super(context);
	}

	public boolean isExistProductVersion(Long materialID, Long plantID) throws Throwable {
		SqlString sql = new SqlString();
		// Counts production versions matching both the material and the plant, passing both values
		// as SQL parameters.
		sql.append("Select count(OID) as VersionQuantity From ", "EPP_ProductionVersion", " Where ").append("MaterialID", " = ").appendPara(materialID).append(" and ", "PlantID", " = ").appendPara(plantID);
		Integer versionQuantity = this.getResultSet(sql).getInt(0, "VersionQuantity");
		if(versionQuantity.equals(0)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 判断是否存在对应主产品与生产工厂的联产品
	 * @return 0表示没有关联联产品，>0表示联产品OID
	 * @throws Throwable 
	 */
	public Long isExistCoProduct(Long productID, Long productPlantID) throws Throwable {
		// Looks up the cost-assignment head by product material and plant; no match returns 0,
		// otherwise its OID.
		EPP_CostAssign_Head h = EPP_CostAssign_Head.loader(this._context).MaterialID(productID).PlantID(productPlantID).load();
		if(h == null) {
			return 0L;
		} else {
			return h.getOID();
		}
	}
	
	public boolean isExistCoProductByPPOrder(Long SOID) throws Throwable {
		// Loads only the order's BOM rows flagged IsCoProduct = 1, so any such row makes the
		// result true.
		List<EPP_ProductionOrder_BOM> pBOMs = EPP_ProductionOrder_BOM.loader(this._context).SOID(SOID).IsCoProduct(1).loadList();
		if(pBOMs == null || pBOMs.size() == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	public void saveChkProductVersion(Long productID, Long productPlantID) throws Throwable {
		EGS_Material_Plant plant = EGS_Material_Plant.loader(this._context).SOID(productID).PlantID(productPlantID).load();
		// The plant record's check flag becomes 1 when at least one version exists and 0
		// otherwise, and is then saved through the V_Material document.
		boolean flag = this.isExistProductVersion(productID, productPlantID);
		if(flag) {
			plant.setIsCheckProductionVersion(1);
		} else {
			plant.setIsCheckProductionVersion(0);
		}
		this.save(plant, "V_Material");
	}
}
