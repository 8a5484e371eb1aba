/*
 * Re-migrates the material balance and material storage tables for one plant, optionally narrowed
 * to one material. rebuildMaterialBalance uses the plant's company code to get the current year
 * period from MaterialPeriod and builds a filter string of field and value pairs. It passes that
 * filter to DocumentFunctionUtil.ERPReMigrate twice: first for MM_MaterialBalance with that
 * period, then for MM_MaterialStorage with period 0.
 */
package com.vellelia.erp.mm.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 重建库存余额
 *
 */
public class RebuildMaterialBalanceFormula extends EntityContextAction
{

	public RebuildMaterialBalanceFormula(RichDocumentContext context)
	{
		super(context);
	}
	
	public void rebuildMaterialBalance(Long plantID, String materialCode) throws Throwable
	{
		if (plantID <= 0) 
			return;
		
		BK_Plant Plant = BK_Plant.loader(this.getMidContext()).OID(plantID).loadNotNull();
		MaterialPeriod materialPeriod = new MaterialPeriod(this.getMidContext());
		int period = materialPeriod.getCurrentYearPeriod(Plant.getCompanyCodeID());
		// The filter holds name,value pairs ended by a semicolon; plant 5 with material OID 42
		// gives "PlantID,5;MaterialID,42". A code that finds no material leaves only the plant
		// filter.
		String mustFields = "PlantID" + "," + plantID + ";";
		if (!StringUtil.isBlankOrNull(materialCode)) {
			BK_Material material = BK_Material.loader(this.getMidContext()).Code(materialCode).load();
			if (material != null) {
				mustFields = mustFields + "MaterialID" + "," + material.getOID();
			}
		}
		DebugUtil.debug("库存余额表迁移开始 工厂：+" + plantID + ",物料：" + materialCode);
		DocumentFunctionUtil.ERPReMigrate(this.getMidContext(), "MM_MaterialBalance", mustFields, period);
		DebugUtil.debug("库存余额表迁移结束");

		DebugUtil.debug("物料库存表迁移开始 工厂：+" + plantID + ",物料：" + materialCode);
		DocumentFunctionUtil.ERPReMigrate(this.getMidContext(), "MM_MaterialStorage", mustFields, 0);
		DebugUtil.debug("物料库存表迁移结束");
	}
	
	private static String materialQueryTemplate = "select OID from BK_Material%s";
	
	private String buildMaterialQuery(String materialCode) throws Throwable
	{
		// Any non-blank code yields "select OID from BK_Material", since the placeholder is filled
		// with an empty string, and a blank code yields an empty string.
		if (StringUtil.isBlankOrNull(materialCode))
			return "";

        String sql = "";
        sql = String.format(materialQueryTemplate,"");
		return sql;
	}
}
