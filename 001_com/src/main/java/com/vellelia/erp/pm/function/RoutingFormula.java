/*
 * Routing formulas. setAssemblySubMaterialData adds one BOM component as an assembly row under the
 * operation currently selected in the parent document. It reports its result through the
 * MessageText parameter: a message when the component is already assigned, and an empty string
 * after a row is added. isRef tells whether the routing has a related maintenance package.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class RoutingFormula extends EntityContextAction {

	public RoutingFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setAssemblySubMaterialData(Long matlBOMHeadID, Long matlBOMDtlID) throws Throwable {
		if (matlBOMHeadID <= 0 || matlBOMDtlID <= 0) {
			throw new Exception("选择一个有效对象");
		}

		RichDocument rdoc = this.getMidContext().getParentDocument();
		// 关联到工序的装配
		Long assemblySelectedOperationID = rdoc.getCurrentOID("EPP_Routing_ProcessDtl");
		DataTable routingAssemblyDT = rdoc.getDataTable("EPP_Routing_Assembly");

		EPP_MaterialBOMHead materialBOMHead = EPP_MaterialBOMHead.load(_context, matlBOMHeadID);
		EPP_MaterialBOMDtl materialBOMDtl = EPP_MaterialBOMDtl.load(_context, matlBOMDtlID);

		// 判断该组件是否已存在
		for (int i = 0; i < routingAssemblyDT.size(); i++) {
			Long subMaterialID = routingAssemblyDT.getLong(i, "SubMaterialID");
			if (materialBOMDtl.getSubMaterialID().equals(subMaterialID)
					&& assemblySelectedOperationID.equals(routingAssemblyDT.getLong(i, "POID"))) {
				BK_Material subMaterial = BK_Material.load(_context, subMaterialID);
				String str = "组件 " + subMaterial.getCode() + " 已分配给当前的工序";
				// The message names the material code, and the method returns without adding a
				// row.
				_context.setParas("MessageText", str);
				return;
			}
		}
		// 在单据的组件分配表中添加一行数据
		List<EPP_MaterialBOMPlantAllocate> lmbomp = EPP_MaterialBOMPlantAllocate.loader(_context).SOID(matlBOMHeadID)
				.loadList();
		// The plant stays 0 when the allocation loader returns null; otherwise the plant of the
		// first allocation row of the BOM is used.
		Long mbomPlantID = 0L;
		if (lmbomp != null)
			mbomPlantID = lmbomp.get(0).getPlantID();
		// Adds a row to EPP_Routing_Assembly as a child of the selected operation and returns its
		// row index, which is turned into a bookmark for each write below.
		int curRow = rdoc.appendChildDetail("EPP_Routing_Assembly",
				"EPP_Routing_ProcessDtl", assemblySelectedOperationID);

		// Line-level values are written from the BOM line into the new row, each addressed by the
		// row's bookmark.
		rdoc.setValueNoChanged("AssemblyAssemblyTypeID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getAssemblyTypeID());
		rdoc.setValueNoChanged("AssemblyPlantID", routingAssemblyDT.getBookmark(curRow), mbomPlantID);
		rdoc.setValueNoChanged("AssemblySubMaterialID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getSubMaterialID());
		rdoc.setValueNoChanged("AssemblyQuantity", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getBusinessQuantity());
		rdoc.setValueNoChanged("AssemblyUnitID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getBusinessUnitID());
		rdoc.setValueNoChanged("AssemblySortTerm", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getSortTerm());
		rdoc.setValueNoChanged("AssemblyRelevancyToCostingID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getRelevancyToCostingID());
		rdoc.setValueNoChanged("AssemblyPlantMaintenanceRelevnc", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getIsPlantMaintenanceRelevnc());
		rdoc.setValueNoChanged("AssemblyRelevancyToSalesID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getRelevancyToSalesID());
		rdoc.setValueNoChanged("AssemblySparepartsRelevncyID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getSparepartsRelevncyID());
		rdoc.setValueNoChanged("AssemblyMaterialSupplyLogo", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getMaterialSupplyLogo());
		rdoc.setValueNoChanged("AssemblyPurchasingGroupID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getPurchasingGroupID());
		rdoc.setValueNoChanged("AssemblyPrice", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getPrice());
		rdoc.setValueNoChanged("AssemblyPriceUnitID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getPriceUnitID());
		rdoc.setValueNoChanged("AssemblyMaterialGroupID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getMaterialGroupID());
		rdoc.setValueNoChanged("AssemblyCostElementID", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getCostElementID());
		rdoc.setValueNoChanged("AssemblyFixQuantity", routingAssemblyDT.getBookmark(curRow),
				materialBOMDtl.getIsFixQuantity());

		// BOM type, document number, selection and group come from the BOM header rather than the
		// line.
		rdoc.setValueNoChanged("AssemblyBOMType", routingAssemblyDT.getBookmark(curRow),
				materialBOMHead.getBOMType());
		rdoc.setValueNoChanged("AssemblyBOMDcoumentNumber", routingAssemblyDT.getBookmark(curRow),
				materialBOMHead.getDocumentNumber());
		rdoc.setValueNoChanged("AssemblySelectBOM", routingAssemblyDT.getBookmark(curRow),
				materialBOMHead.getSelectBOM());
		
		// The BOM head and line IDs are stored on the row so it keeps its reference to the source
		// BOM line.
		rdoc.setValueNoChanged("AssemblyMaterialBOMBillID", routingAssemblyDT.getBookmark(curRow), matlBOMHeadID);
		rdoc.setValueNoChanged("AssemblyBOMBillDtlID", routingAssemblyDT.getBookmark(curRow), matlBOMDtlID);
		rdoc.setValueNoChanged("AssemblyBOMGroup", routingAssemblyDT.getBookmark(curRow),
				materialBOMHead.getBOMGroup());
		// Cleared on success, so the caller can tell an added row from the duplicate message.
		_context.setParas("MessageText", "");
	}
	
	/**
	 * 维护包有关系此节点生效，没有关系此节点不生效
	 */
	@FunctionSetValue
	public boolean isRef() throws Throwable {
		// Returns true as soon as the parsed routing has at least one maintenance package row with
		// IsRelation equal to 1.
		PP_Routing routing = PP_Routing.parseEntity(_context);
		List maintenancePackage = routing.epp_routing_MaintenancePackages("IsRelation", 1);
		if(maintenancePackage == null || maintenancePackage.size() == 0) {
			return false;
		}
		return true;
	}
	
	public void setEnabled4StrategiesID() throws Throwable{
		
	}
}
