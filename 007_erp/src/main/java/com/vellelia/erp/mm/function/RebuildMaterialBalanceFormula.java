/*
 * Re-migrates the material balance and material storage data for one plant, optionally narrowed to
 * one material. Both migrations get the same condition string.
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

public class RebuildMaterialBalanceFormula extends EntityContextAction {

	public RebuildMaterialBalanceFormula(RichDocumentContext context) {
		super(context);
	}
	
	public void rebuildMaterialBalance(Long plantID, String materialCode) throws Throwable {

		Long tmpPlantID = plantID;
		// A non-positive plant id does nothing.
		if(tmpPlantID <= 0 ) return;
		
		BK_Plant plant = BK_Plant.loader(this.getMidContext()).OID(tmpPlantID).loadNotNull();
		// 获取期间信息
		new MaterialPeriod(getMidContext()).getCurrentYearPeriod(plant.getCompanyCodeID());
		// The condition is a list of "field,value" pairs separated by ";". For example, plant 1001
		// with material OID 55 gives "PlantID,1001;MaterialID,55".
		String condition = "PlantID,"+tmpPlantID+";";
		
		if(!StringUtil.isBlankOrNull(materialCode)) {
			BK_Material bk_Material = BK_Material.loader(getMidContext()).Code(materialCode).load();
			// An unknown material code adds no filter, so the whole plant is migrated.
			if(bk_Material != null) {
				condition += "MaterialID,"+bk_Material.getOID();
			}
		}

		DebugUtil.debug("库存余额表迁移开始 工厂：+"+tmpPlantID+",物料："+materialCode);
		// The balance table is migrated before the storage table.
		DocumentFunctionUtil.ERPReMigrate(this.getMidContext(), "MM_MaterialBalance",condition);
		DebugUtil.debug("库存余额表迁移结束");
		
		DebugUtil.debug("物料库存表迁移开始 工厂：+"+tmpPlantID+",物料："+materialCode);
		DocumentFunctionUtil.ERPReMigrate(this.getMidContext(), "MM_MaterialStorage",condition);
		DebugUtil.debug("物料库存表迁移结束");

	}
}
