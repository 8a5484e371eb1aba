/*
 * Functions behind routing forms. Two of them add component rows from material BOM items to a
 * routing's EPP_Routing_Assembly table, one tells whether any maintenance package is marked as
 * related, and one finds or creates a plant's default time units. setAssemblySubMaterialData and
 * appendMaterial4TaskList run in a context whose document is a PM_FuncStructuralDisplay, write
 * into the routing of the parent context, and attach each new row to a process row. Both clear the
 * display's error message text when they finish adding rows.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.EPM_DefultUnit4Routing;
import com.vellelia.erp.billentity.EPM_FunctionLocationDoc;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_Routing_Assembly;
import com.vellelia.erp.billentity.EPP_Routing_MaintenancePack;
import com.vellelia.erp.billentity.PM_DefultUnit4Routing;
import com.vellelia.erp.billentity.PM_FuncStructuralDisplay;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class RoutingFormula extends EntityContextAction {

	public RoutingFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Adds one BOM item as an assembly row under the process row currently focused in the parent
	 * routing document. Non-positive IDs go to MessageFacade.throwException with CO785, and a
	 * parent form other than PP_Routing makes the call do nothing.
	 */
	public void setAssemblySubMaterialData(Long bomOID, Long bomDtlOID) throws Throwable {
		if (bomOID <= 0 || bomDtlOID <= 0) {
			MessageFacade.throwException("CO785");
		}
		RichDocument doc = this.getMidContext().getParentDocument();
		if(!IDLookup.getSourceKey(doc.getMetaForm()).equals("PP_Routing")){
			return;
		}
		
		// The display form parsed from this context receives the messages, while the rows go into
		// the parent document doc.
		PM_FuncStructuralDisplay ee = PM_FuncStructuralDisplay.parseDocument(_context.getRichDocument());
		Long POID = doc.getCurrentOID("EPP_Routing_ProcessDtl");
		
		DataTable table = doc.getDataTable("EPP_Routing_Assembly");
		EPP_MaterialBOMHead head = EPP_MaterialBOMHead.load(_context, bomOID);		
		EPP_MaterialBOMDtl bomDtl = EPP_MaterialBOMDtl.load(_context, bomDtlOID);
		int count = table.size();
		// Duplicates are refused: if an assembly row already holds the same material under the
		// same process row, CI053 with the material code is shown and nothing is added. The same
		// material under a different process row is allowed.
		for(int i = 0;i < count; i++){
			Long materialID = table.getLong(i, "MaterialID");
			
			if(bomDtl.getMaterialID().equals(materialID) && POID.equals(table.getLong(i, "POID"))){
				BK_Material m = BK_Material.load(_context, materialID);
				String msg = MessageFacade.getMsgContent("CI053",m.getCode());
				ee.setErrorMessageText(msg);
				return;
			}
		}
		
		// The plant is the PlantID of the BOM's first plant allocation row, and stays 0 when the
		// loader returns null.
		List<EPP_MaterialBOMPlantAllocate> plantAllocates = EPP_MaterialBOMPlantAllocate.loader(_context).SOID(bomOID).loadList();
		Long plantID = 0L;
		if (plantAllocates != null) {
			plantID = plantAllocates.get(0).getPlantID();
		}

		// The new row becomes a child of process row POID; its returned value is passed through
		// table.getBookmark to address the row in each setValueNoChanged call below.
		int newOID = doc.appendChildDetail("EPP_Routing_Assembly", "EPP_Routing_ProcessDtl", POID);
		doc.setValueNoChanged("AS_ItemCategoryID", table.getBookmark(newOID), bomDtl.getItemCategoryID());
		doc.setValueNoChanged("AS_PlantID", table.getBookmark(newOID),plantID);  // 工厂
		doc.setValueNoChanged("AS_MaterialID", table.getBookmark(newOID), bomDtl.getMaterialID());
		doc.setValueNoChanged("AS_Quantity", table.getBookmark(newOID), bomDtl.getQuantity());
		doc.setValueNoChanged("AS_UnitID", table.getBookmark(newOID), bomDtl.getUnitID());
		doc.setValueNoChanged("AS_SortItem", table.getBookmark(newOID),  bomDtl.getSortItem());
		doc.setValueNoChanged("AS_RelevancyToCostingID", table.getBookmark(newOID),  bomDtl.getRelevancyToCostingID());
		doc.setValueNoChanged("AS_IsPlantMaintenanceRelevnc", table.getBookmark(newOID), bomDtl.getIsPlantMaintenanceRelevnc());
		doc.setValueNoChanged("AS_RelevancyToSaleID", table.getBookmark(newOID),  bomDtl.getRelevancyToSaleID());//销售
		doc.setValueNoChanged("AS_SparePartIndicatorID", table.getBookmark(newOID),  bomDtl.getSparePartIndicatorID());//备件指示符
		doc.setValueNoChanged("AS_MaterialSupplyLogo", table.getBookmark(newOID), bomDtl.getMaterialSupplyLogo());//物料供应标识
		doc.setValueNoChanged("AS_PurchasingGroupID", table.getBookmark(newOID), bomDtl.getPurchasingGroupID());//采购组
		doc.setValueNoChanged("AS_Price", table.getBookmark(newOID), bomDtl.getPrice());//价格				
		doc.setValueNoChanged("AS_PriceUnitID", table.getBookmark(newOID), bomDtl.getPriceUnitID());//物料价格单位
		doc.setValueNoChanged("AS_MaterialGroupID", table.getBookmark(newOID), bomDtl.getMaterialGroupID());//物料组
		doc.setValueNoChanged("AS_CostElementID", table.getBookmark(newOID), bomDtl.getCostElementID());//成本要素
		doc.setValueNoChanged("AS_IsFixQuantity", table.getBookmark(newOID), bomDtl.getIsFixQuantity());//固定数量
		// Header fields of the BOM and both BOM IDs are stored with the item values, so the row
		// keeps its link to the source BOM.
		doc.setValueNoChanged("AS_BOMType", table.getBookmark(newOID), head.getBOMType());//BOM用途
		doc.setValueNoChanged("AS_MaterialBOMDocumentNumber", table.getBookmark(newOID), head.getDocumentNumber());//物料BOM单据
		doc.setValueNoChanged("AS_SelectBOM", table.getBookmark(newOID), head.getSelectBOM());//选择
		doc.setValueNoChanged("AS_MaterialBOMSOID", table.getBookmark(newOID), bomOID);
		doc.setValueNoChanged("AS_MaterialBOMDtlOID", table.getBookmark(newOID), bomDtlOID);
		doc.setValueNoChanged("AS_BOMGroup", table.getBookmark(newOID), head.getBOMGroup());//组
		// Clearing the text removes a duplicate message left by an earlier call.
		ee.setErrorMessageText("");
	
	}
	
	/**
	 * Adds one assembly row for each display row with SelectField 1, copying the referenced BOM
	 * item's values and tying each row to process row POID. Unlike setAssemblySubMaterialData, it
	 * does no duplicate check and looks up no plant.
	 */
	public void appendMaterial4TaskList(Long POID) throws Throwable{
		RichDocumentContext rdCtx = _context.getParentContextEnsure();
		PM_FuncStructuralDisplay ee = PM_FuncStructuralDisplay.parseEntity(_context); 
		PP_Routing routing = PP_Routing.parseEntity(rdCtx);		
		List<EPM_FunctionLocationDoc> functionLocationDocs = ee.epm_functionLocationDocs("SelectField", 1);
		for(EPM_FunctionLocationDoc fd : functionLocationDocs){
			Long matBomDtl = fd.getMaterialBOMDtlOID();
			// Selected rows without a BOM item reference, meaning an OID of 0 or below, are
			// skipped.
			if(matBomDtl <= 0)continue;
			// The row is created on the routing entity of the parent context, so it appears in the
			// parent document; nothing is saved here.
			EPP_Routing_Assembly assembly = routing.newEPP_Routing_Assembly();
			assembly.setPOID(POID);
			assembly.setMaterialBOMSOID(fd.getMaterialBOMDtlSOID());
			assembly.setMaterialBOMDtlOID(matBomDtl);
			EPP_MaterialBOMDtl bOMDtl = EPP_MaterialBOMDtl.load(_context, matBomDtl);
			assembly.setItemCategoryID(bOMDtl.getItemCategoryID());
			assembly.setMaterialID(bOMDtl.getMaterialID());
			assembly.setUnitID(bOMDtl.getUnitID());
			assembly.setQuantity(bOMDtl.getQuantity());
			assembly.setCostElementID(bOMDtl.getCostElementID());
			assembly.setIsBulkMaterial(bOMDtl.getIsBOMBulkMaterial());
			assembly.setIsFixQuantity(bOMDtl.getIsFixQuantity());
			// Notes are copied only when the BOM item has no material, meaning a material ID of 0
			// or below.
			if(bOMDtl.getMaterialID() <= 0)
				assembly.setNotes(bOMDtl.getNotes());
			
			assembly.setPurchasingOrganizationID(bOMDtl.getPurchasingOrganizationID());
			assembly.setPurchasingGroupID(bOMDtl.getPurchasingGroupID());
			assembly.setPriceQuantity(bOMDtl.getPriceQuantity());
			assembly.setPrice(bOMDtl.getPrice());
			assembly.setCurrencyID(bOMDtl.getPriceCurrencyID());
			assembly.setMaterialGroupID(bOMDtl.getMaterialGroupID());			
			assembly.setStorageLocationID(bOMDtl.getStorageLocationID());			
			assembly.setVendorID(bOMDtl.getVendorID());
			assembly.setSortItem(bOMDtl.getSortItem());
			assembly.setRelevancyToCostingID(bOMDtl.getRelevancyToCostingID());		
		}
		ee.setErrorMessageText("");
}

	/**
	 * True when at least one maintenance package row of the routing in this context has IsRelation
	 * set to 1.
	 */
	public boolean isRef() throws Throwable {
		PP_Routing routing = PP_Routing.parseEntity(_context);
		List<EPP_Routing_MaintenancePack> maintenancePacks = routing.epp_routing_MaintenancePacks("IsRelation",1);
		if (maintenancePacks == null || maintenancePacks.size() == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	public void setEnabled4StrategiesID() {
	}

	/**
	 * Reads the plant's stored default routing units, falling back to the unit of the unit system
	 * coded TIME when no row exists. For plantID 0 that unit is returned without storing anything;
	 * for any other plant a new PM_DefultUnit4Routing is saved with both period and work unit set
	 * to it, so the next call finds the row. Example: plant 1000 with no row and TIME unit H saves
	 * a row holding H and H, then returns H for any unitType.
	 */
	public Long getDefaultUnitID(Long plantID, int unitType) throws Throwable {
		EPM_DefultUnit4Routing defultUnit_General = EPM_DefultUnit4Routing.loader(_context)
				.PlantID(plantID).load();
		if (defultUnit_General == null) {
			BK_UnitSystem unitSystem = BK_UnitSystem.loader(_context).Code("TIME").load();
			BK_Unit unit = BK_Unit.load(_context, unitSystem.getUnitID());
			if (plantID == 0) {
				return unit.getOID();
			}
			PM_DefultUnit4Routing defaultUnit4Routing = newBillEntity(PM_DefultUnit4Routing.class);
			defultUnit_General = defaultUnit4Routing.newEPM_DefultUnit4Routing();
			defultUnit_General.setPeriodUnitID(unit.getOID());
			defultUnit_General.setWorkUnitID(unit.getOID());
			defultUnit_General.setPlantID(plantID);
			save(defaultUnit4Routing);
		}
		// unitType 1 selects the period unit; every other value selects the work unit.
		if (unitType == 1) {
			return defultUnit_General.getPeriodUnitID();
		} else {
			return defultUnit_General.getWorkUnitID();
		}
	}
}
