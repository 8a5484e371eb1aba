/*
 * Copies the selected component rows of an assembly-attribution document into the
 * EPP_Routing_Assembly grid of its parent routing document. A grid row already tied to the same
 * component BOM detail OID is updated, and otherwise a new row is appended. It also resolves a BOM
 * ID for a material and plant by handing off to the master-data BOM selection with today's date.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EPM_BOMAlternativeDeter;
import com.vellelia.erp.billentity.EPP_AssemblyAttribution;
import com.vellelia.erp.billentity.PP_AssemblyAttribution;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class BOMSelectFormula extends EntityContextAction {

	public BOMSelectFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Rows whose SelectField is 0 are skipped. For each other row, findAssemblyIndex picks between
	 * update and append, so running this twice with the same selection rewrites the same grid rows
	 * instead of duplicating them.
	 */
	public void setAssembly4Routing() throws Throwable {
		RichDocument document = this._context.getParentDocument();
		PP_Routing routingEntity = PP_Routing.parseDocument(document);
		PP_AssemblyAttribution entity = PP_AssemblyAttribution.parseEntity(this._context);
		for (EPP_AssemblyAttribution p : entity.epp_assemblyAttributions()) {
			if (p.getSelectField() == 0)
				continue;
			Long oid = p.getMaterialBOMDtlOID();
			int index = findAssemblyIndex(routingEntity, oid);
			if (index == -1) {
				document.appendDetail("EPP_Routing_Assembly");
			}
			// All following values go to the matching grid row, or to the row just appended, which
			// the document reports as current for EPP_Routing_Assembly.
			Long currentOID = index == -1 ? document.getCurrentOID("EPP_Routing_Assembly")
					: routingEntity.getDataTable("EPP_Routing_Assembly").getLong(index, "OID");
			routingEntity.setAS_MaterialBOMSOID(currentOID, p.getMaterialBOMSOID());
			routingEntity.setAS_MaterialBOMDtlOID(currentOID, oid);// 组件物料BOM
			routingEntity.setAS_VirtualMaterialBOMSOID(currentOID, p.getVirtualMaterialBOMSOID());// 虚拟BOM
			routingEntity.setAS_BOMGroup(currentOID, p.getBOMGroup());// BOM组
			routingEntity.setAS_ItemCategoryID(currentOID, p.getItemCategoryID());// 项目类别
			routingEntity.setAS_MaterialID(currentOID, p.getAssemblyMaterialID());// 组件编号
			routingEntity.setAS_Quantity(currentOID, p.getBOMQuantity());// 基本数量
			routingEntity.setAS_IsBacklash(currentOID, p.getIsBacklash());// 反冲
			routingEntity.setAS_MaterialPlanEffective(currentOID, "AS_MaterialPlanEffective");// 确定有用标识
			routingEntity.setAS_SortItem(currentOID, p.getSortItem());// 排序项目
			routingEntity.setAS_BOMType(currentOID, p.getBOMType());// BOM用途
		}
	}

	/**
	 * Scans the routing's assembly grid in order and compares each row's component BOM detail OID
	 * with oid using equals. It returns the first matching row position, or -1 when nothing
	 * matches, which includes an empty grid.
	 */
	private int findAssemblyIndex(PP_Routing routingEntity, Long oid) throws Throwable {
		DataTable dt = routingEntity.getDataTable("EPP_Routing_Assembly");
		for (int i = 0; i < dt.size(); i++) {
			if (routingEntity.getAS_MaterialBOMDtlOID(dt.getLong(i, "OID")).equals(oid)) {
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Returns 0 unless both MaterialID and PlantID are positive. Otherwise it loads the BOM
	 * alternative determination entity for its application ID. It passes that ID, today's date as
	 * a long and the fixed arguments 0 and 0L to the master-data BOMSelectFormula method of the
	 * same name.
	 */
	public Long getBOMID(Long MaterialID, Long PlantID, BigDecimal BaseQuantity) throws Throwable {
		if(MaterialID > 0 && PlantID > 0) {
			EPM_BOMAlternativeDeter entity = EPM_BOMAlternativeDeter.loader(_context).load();
			Long today = ERPDateUtil.getNowDateLong();
			
			return new com.vellelia.erp.pp.masterdata.BOMSelectFormula(_context).getBOMID(MaterialID, PlantID, BaseQuantity, today, entity.getApplicationID(), 0, 0L);
		}
		return 0L;
	}
	
}
