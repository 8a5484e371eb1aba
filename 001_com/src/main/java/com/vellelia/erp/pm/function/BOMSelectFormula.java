/*
 * Copies the ticked BOM lines of the current assembly-attribution entity into the assembly grid of
 * the parent routing document, and looks up a BOM ID for a material and plant. setAssembly4Routing
 * uses findAssemblyIndex to choose between updating the grid row with the same BOM detail ID and
 * appending a new row. getBOMID checks its IDs, loads the BOM alternative settings and delegates
 * to the masterdata BOMSelectFormula.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.EPM_BOMAlternativeDeter;
import com.vellelia.erp.billentity.EPP_AssemblyAttribution;
import com.vellelia.erp.billentity.PP_AssemblyAttribution;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class BOMSelectFormula extends EntityContextAction {

	public BOMSelectFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setAssembly4Routing() throws Throwable {
		RichDocument richDocument = this._context.getParentDocument();

		String tableKey = "EPP_Routing_Assembly";
		PP_Routing dvo = PP_Routing.parseDocument(richDocument);
		PP_AssemblyAttribution eassemblyAttribution = PP_AssemblyAttribution.parseEntity(this._context);
		List<EPP_AssemblyAttribution> assemblyAttributionList = eassemblyAttribution.epp_assemblyAttributions();

		// 循环判断选中的BOM信息是否已存在于工艺路线组件表中
		for (EPP_AssemblyAttribution assemblyAttribution : assemblyAttributionList) {
			// Zero marks an unticked line; any other value counts as selected.
			if (assemblyAttribution.getSelect_NODB() == 0) {
				continue;
			}

			Long bomBillDtlID = assemblyAttribution.getBOMBillDtlID();// BOM明细行号
			int i = this.findAssemblyIndex(dvo, bomBillDtlID); // 根据抬头表单和指定的值，返回相应的位置

			// A result of -1 means no grid row holds this BOM detail ID. A row is then appended
			// and its OID is taken from getCurrentOID; otherwise the OID of row i is used. The
			// setters that follow address the row by that OID, not by its index.
			if (i == -1) {
				// 如果BOM物料不存在，则添加一行
				richDocument.appendDetail(tableKey);
			}

			// 更新工艺路线表体的组件信息
			Long BOMBillDtlID = i == -1 ? richDocument.getCurrentOID("EPP_Routing_Assembly")
					: dvo.getDataTable(tableKey).getLong(i, "OID");
			dvo.setAssemblyMaterialBOMBillID(BOMBillDtlID, assemblyAttribution.getMaterialBOMBillID());
			dvo.setAssemblyBOMBillDtlID(BOMBillDtlID, bomBillDtlID);
			dvo.setAssemblyVirtualBOMBillID(BOMBillDtlID, assemblyAttribution.getVirtualBOMBillID());
			dvo.setAssemblyBOMGroup(BOMBillDtlID, assemblyAttribution.getBOMGroup());
			dvo.setAssemblyAssemblyTypeID(BOMBillDtlID, assemblyAttribution.getAssemblyTypeID());
			dvo.setAssemblySubMaterialID(BOMBillDtlID, assemblyAttribution.getAssemblyMaterialID());
			dvo.setAssemblyQuantity(BOMBillDtlID, assemblyAttribution.getBOMQuantity());
			dvo.setAssemblyBlackflush(BOMBillDtlID, assemblyAttribution.getBlackflush());
			// The material-plan-effective field is set to the fixed value "_" on every copied
			// line, whatever the source line holds.
			dvo.setAssemblyMaterialPlanEffective(BOMBillDtlID, "_");
			dvo.setAssemblySortTerm(BOMBillDtlID, assemblyAttribution.getSortTerm());
			dvo.setAssemblyBOMType(BOMBillDtlID, assemblyAttribution.getBOMType());
			
		}
	}

	/**
	 * Scans the assembly grid in order and compares each row's BOM detail ID with equals. Returns
	 * the first matching index, or -1 when nothing matches or the grid is empty.
	 */
	private int findAssemblyIndex(PP_Routing dvo, Long bomBillDtlID) throws Throwable {
		DataTable dt = dvo.getDataTable("EPP_Routing_Assembly");
		for (int i = 0; i < dt.size(); i++) {
			Long bomBillDtlIDTmp = dvo.getAssemblyBOMBillDtlID(dt.getLong(i, "OID"));
			if (bomBillDtlIDTmp.equals(bomBillDtlID))
				return i;
		}
		return -1;
	}

	public Long getBOMID(Long materialID, Long plantID, BigDecimal baseQuantity) throws Throwable {
		// A zero or negative ID returns 0 before any settings are loaded. For example, materialID
		// 0 with plantID 5 gives 0.
		if ((materialID <= 0L) || (plantID <= 0L)) {
			return 0L;
		}
		// The ApplicationID of this record is passed to the masterdata lookup, with today's date
		// as the entry date and the fixed trailing arguments 0 and 0L.
		EPM_BOMAlternativeDeter bomAlternativeDeter = EPM_BOMAlternativeDeter.loader(_context).load();
		Long entryDate = ERPDateUtil.getNowDateLong();
		return new com.vellelia.erp.pp.masterdata.BOMSelectFormula(_context).getBOMID(materialID, plantID,
				baseQuantity, entryDate, bomAlternativeDeter.getApplicationID(), 0, 0L);
	}
}
