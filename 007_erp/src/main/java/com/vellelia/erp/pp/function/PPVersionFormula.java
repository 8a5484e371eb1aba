/*
 * Formula actions for production-planning documents: monthly sales plans, material BOMs, BOM
 * optional decisions and production versions. Each method reads the current document through the
 * context held by EntityContextAction and loads related rows via entity loaders or parameterized
 * SqlString queries. It then writes fields back, saves entities, or raises a coded message through
 * MessageFacade when a check fails. Two shared SQL templates select BOM heads joined to their
 * plant allocation; BOMOptionalDecision and getMaterialBOMID fill their %? slots with
 * SqlString.format. Instances keep no state beyond the context.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EPP_BOMOptionalDecision;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.EPP_MaterialBOMEngineChange;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_MonthSalesPlan;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPP_RoutingEngineChange;
import com.vellelia.erp.billentity.EPP_Version;
import com.vellelia.erp.billentity.PP_BOMOptionalDecision;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_MonthSalesPlan;
import com.vellelia.erp.billentity.PP_MonthlySalesPlan;
import com.vellelia.erp.billentity.PP_ProductionVersion;
import com.vellelia.erp.billentity.PP_Version;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class PPVersionFormula extends EntityContextAction{
	public PPVersionFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Saves the new version at once with Enable set to 1, so its OID exists and can be stamped on
	 * plan rows before the plan itself is saved.
	 */
	private Long createVersion(String versionCode, String versionName) throws Throwable {
		PP_Version pp_Version = this.newBillEntity(PP_Version.class);
		pp_Version.setCode(versionCode);
		pp_Version.setName(versionName);
		pp_Version.setEnable(1);
		this.directSave(pp_Version);
		return pp_Version.getOID();	
	}
	/**
	 * Links each monthly plan row to the version with versionCode. When no such version exists it
	 * is created, and every row gets its ID, overwriting any earlier value. When it exists, only
	 * rows still at VersionID 0 are filled, so rows tied to another version keep it.
	 */
	public void PreMonthPlanSave(String versionCode, String versionName) throws Throwable {
		PP_MonthlySalesPlan monthlySalesPlan = PP_MonthlySalesPlan.parseEntity(this._context);
		List<EPP_MonthSalesPlan> list  = monthlySalesPlan.epp_monthSalesPlans();
		EPP_Version version = EPP_Version.loader(this._context).Code(versionCode).load();
		if(version == null){
			Long versionID = this.createVersion(versionCode, versionName);
			for(EPP_MonthSalesPlan plan : list){
				plan.setVersionID(versionID);
			}
		}else{
			for(EPP_MonthSalesPlan plan : list){
				if(plan.getVersionID() == 0L){
					plan.setVersionID(version.getOID());
				}
			}
		}
	}

	/**
	 * Copies the technical type and BOM group of the BOM being saved onto every stored BOM head
	 * with the same DocumentNumber, keeping all heads of one document aligned.
	 */
	public void PreBOMSave() throws Throwable{
		PP_MaterialBOM parseEntity = PP_MaterialBOM.parseEntity(_context);
		String bOMGroup = parseEntity.getBOMGroup();		
		String documentNumber = parseEntity.getDocumentNumber();
		int technicalType = parseEntity.getTechnicalType();
		List<EPP_MaterialBOMHead> epp_materialBOMHeads = EPP_MaterialBOMHead.loader(this._context).DocumentNumber(documentNumber).loadList();
		// No stored head with that number means there is nothing to align.
		if(epp_materialBOMHeads == null || epp_materialBOMHeads.size() == 0){
			return;
		}
		Boolean needSave = false;
		for(EPP_MaterialBOMHead epp_MaterialBOMHead :epp_materialBOMHeads){
			// The group comparison ignores case, so stored "abc" against "ABC" alone causes no
			// rewrite. When a head is rewritten, it takes the document's exact spelling.
			if(epp_MaterialBOMHead.getTechnicalType() != technicalType || !epp_MaterialBOMHead.getBOMGroup().equalsIgnoreCase(bOMGroup)){
				epp_MaterialBOMHead.setTechnicalType(technicalType);
				epp_MaterialBOMHead.setBOMGroup(bOMGroup);
				needSave = true;
			}
		}
		// The list is saved under the PP_MaterialBOM form only when at least one head changed, so
		// matching data causes no write.
		if(needSave){
			this.save(epp_materialBOMHeads, "PP_MaterialBOM");
		}
	}

	

	/**
	 * Replaces all monthly sales plan rows of TargetVID with copies of the rows of SourceVID,
	 * gathered in one new PP_MonthSalesPlan bill and saved in a single directSave.
	 */
	public void CopyPlanVersion(Long SourceVID, Long TargetVID) throws Throwable{
		// A null SourceVID never takes this exit, even when TargetVID is null too.
		if(SourceVID != null && SourceVID.equals(TargetVID)){
			return;
		}
		SqlString sql = new SqlString();
		// Target rows are deleted before the source is read, so the copy replaces rather than
		// merges. With equal IDs nothing is copied and the version is kept.
		sql.append("delete from EPP_MonthSalesPlan where VersionID = ").appendPara(TargetVID);
		this.getMidContext().executeUpdate(sql);
		
		List<EPP_MonthSalesPlan> list = EPP_MonthSalesPlan.loader(this._context).VersionID(SourceVID).loadListNotNull();
		PP_MonthSalesPlan monthSalesPlan = this.newBillEntity(PP_MonthSalesPlan.class);
		// This is called before any row is created, so it applies to all the setter calls in the
		// copy loop.
		monthSalesPlan.setNotRunValueChanged();
		EPP_MonthSalesPlan s_item,t_item;
		for(int i = 0; i < list.size(); i++){
			s_item = list.get(i);
			// Each source row yields one new row. Every listed field is copied except VersionID,
			// which becomes TargetVID; the OID is not copied.
			t_item = monthSalesPlan.newEPP_MonthSalesPlan();
			t_item.setSequence(s_item.getSequence());
			t_item.setPlantID(s_item.getPlantID());
			t_item.setBaseUnitID(s_item.getBaseUnitID());
			t_item.setVersionID(TargetVID);
			t_item.setMaterialID(s_item.getMaterialID());
			t_item.setMonthlyDate(s_item.getMonthlyDate());
			t_item.setSaleQuantity(s_item.getSaleQuantity());
			t_item.setProductQuantity(s_item.getProductQuantity());
			t_item.setStockQuantity(s_item.getStockQuantity());
			t_item.setTargetStockQuantity(s_item.getTargetStockQuantity());
			t_item.setClientID(s_item.getClientID());
		}
		this.directSave(monthSalesPlan);
	}
	
	/**
	 * Recomputes StockQuantity in the document table as a running balance of ProductQuantity minus
	 * SaleQuantity, restarting at zero for each Sequence. Example: Sequence 1 rows (P10,S4) then
	 * (P5,S8) give 6 then 3; a following Sequence 2 row (P2,S1) gives 1.
	 */
	public void StockQuantity() throws Throwable {
		DataTable dt = this.getDocument().getDataTable("EPP_MonthSalesPlan");
		SortCriteria[] sc = new SortCriteria[]{
				new SortCriteria("Sequence",true),
				new SortCriteria("MonthlyDate",true),
		};
		// The ascending sort on Sequence then MonthlyDate keeps each group's months together and
		// in date order, which the restart check below relies on.
		dt.setSort(sc);
		dt.sort();
		dt.beforeFirst();
		int i = 0;//index
		int s = 1;//sequence
		BigDecimal sqty = new BigDecimal(0);//stock qty
		while(dt.next()) {
			sqty = dt.getNumeric("ProductQuantity").subtract(dt.getNumeric("SaleQuantity")).add(sqty);
			dt.setNumeric("StockQuantity", sqty);
			i++;
			// After the last row the loop stops here, so no lookahead is tried past the end of the
			// table.
			if(i == dt.size()) break;
			// The next row is read only to compare its Sequence. Restoring the bookmark makes the
			// outer dt.next() move to that same row, so it is not skipped.
			int bk = dt.getBookmark();
			s = dt.getInt("Sequence");
			if(dt.next()){
				int ds = dt.getInt("Sequence");
				// Any change of Sequence between adjacent rows restarts the balance.
				if(ds != s){
					sqty = new BigDecimal(0);
				}
			}			
			dt.setBookmark(bk);			
		}
	}
	
	/**
	 * Selects SOID and SelectBOM of BOM heads allocated to a plant. The three %? slots take plant,
	 * material and usage IDs in that order, and BOM types K and P are excluded through bound
	 * parameters.
	 */
	private static final SqlString GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1 = new SqlString(300)
			.append(new Object[] { "select h.SOID, ", "SelectBOM" })
			.append(new Object[] { " from ", "EPP_MaterialBOMHead", " h " })
			.append(new Object[] { " inner join ", "EPP_MaterialBOMPlantAllocate", " P on h.SOID = P.SOID" })
			.append(new Object[] { " where ", "BOMType", " <> " }).appendPara("K")
			.append(new Object[] { " and P.", "PlantID", " = %? " })
			.append(new Object[] { " and ", "MaterialID", " = %? " })
			.append(new Object[] { " and ", "BOMUsageID", " = %? " })
			.append(new Object[] { " and BOMType <> " }).appendPara("P");
	/**
	 * Same query with a fourth slot for SelectBOM, narrowing the result to the chosen alternative.
	 */
	private static final SqlString GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1 = new SqlString(300)
			.append(new Object[] { "select h.SOID, ", "SelectBOM" })
			.append(new Object[] { " from ", "EPP_MaterialBOMHead", " h " })
			.append(new Object[] { " inner join ", "EPP_MaterialBOMPlantAllocate", " P on h.SOID = P.SOID" })
			.append(new Object[] { " where ", "BOMType", " <> " }).appendPara("K")
			.append(new Object[] { " and P.", "PlantID", " = %? " })
			.append(new Object[] { " and ", "MaterialID", " = %? " })
			.append(new Object[] { " and ", "BOMUsageID", " = %? " })
			.append(new Object[] { " and ", "SelectBOM = %? " })
			.append(new Object[] { " and ", "BOMType", " <> " }).appendPara("P");
	/**
	 * getDefaultVersionCode leaves versions with this code out of its count.
	 */
	private static final String activeVersionCode = "A00";

	/**
	 * For each decision row, the plant, material and usage must have at least two eligible BOMs,
	 * and the row's SelectBOM must be one of them.
	 */
	public void BOMOptionalDecision() throws Throwable	{
		PP_BOMOptionalDecision bOMOptionalDecision = PP_BOMOptionalDecision.parseEntity(_context);
		List<EPP_BOMOptionalDecision> epp_bOMOptionalDecisions = bOMOptionalDecision.epp_bOMOptionalDecisions();
		Long materialID_ = 0L;
		Long plantID_ = 0L;
		Long bOMUsageID_ = 0L;
		int selectBOM_ = 0;
		for(EPP_BOMOptionalDecision item : epp_bOMOptionalDecisions){
			materialID_ = item.getMaterialID();
			plantID_ = item.getPlantID();
			bOMUsageID_ = item.getBOMUsageID();
			selectBOM_ = item.getSelectBOM();
			// Material, plant and usage are loaded only to put their names into the messages
			// below.
			BK_Material bk_Material = BK_Material.load(_context, materialID_);
			BK_Plant bk_Plant = BK_Plant.load(_context, plantID_);
			EPP_BOMUsage bOMUsage = EPP_BOMUsage.load(_context, bOMUsageID_);
			
			SqlString sql_1 = SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1, new Object[]{plantID_,materialID_,bOMUsageID_});
			SqlString sql = new SqlString().append(new Object[]{sql_1});
			DataTable lDataTable = this.getMidContext().getResultSet(sql);
			// Zero matches raise PPVERSIONFORMULA001 and exactly one raises PPVERSIONFORMULA002.
			// Only two or more alternatives go on to the SelectBOM check.
			if(lDataTable.size()<=0){
				MessageFacade.throwException("PPVERSIONFORMULA001", new Object[]{bk_Plant.getName(),bk_Material.getName(),bOMUsage.getName()});
			}else if(lDataTable.size()==1){
				MessageFacade.throwException("PPVERSIONFORMULA002", new Object[]{bk_Plant.getName(),bk_Material.getName(),bOMUsage.getName()});
			}else{
				SqlString sql_2 = SqlString.format(GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1, new Object[]{plantID_,materialID_,bOMUsageID_,selectBOM_});
				SqlString sql_ = new SqlString().append(new Object[]{sql_2});
				// PPVERSIONFORMULA003 is raised when no alternative carries the chosen SelectBOM.
				if(this.getMidContext().getResultSet(sql_).size()<=0){
					MessageFacade.throwException("PPVERSIONFORMULA003",new Object[]{bk_Plant.getName(),bk_Material.getName(),bOMUsage.getName()});
				}
			}
		}

	}
	
	/**
	 * Proposes the next version number as one more than the count of versions with OID above 0 and
	 * a code other than A00. For example, three such versions give 4, and none gives 1.
	 */
	public int getDefaultVersionCode() throws Throwable {
	    List<EPP_Version> list = EPP_Version.loader(_context).OID(">", 0L).Code("<>", PPVersionFormula.activeVersionCode).loadList();
	    if(list == null || list.size() == 0)
	        return 1;
	    else
	        return list.size() + 1;
	}
	
	/**
	 * Checks a production version against its BOM and, when set, its routing. Their lot-size
	 * ranges and engineering-change validity dates must each enclose the version's own.
	 */
	public void productionVersion4CheckSave() throws Throwable{
		PP_ProductionVersion productionVersion = PP_ProductionVersion.parseEntity(_context);
		Long validStartDate = productionVersion.getValidStartDate();
		Long validEndDate = productionVersion.getValidEndDate();
		BigDecimal lotSizeFrom = productionVersion.getLotSizeFrom();
		BigDecimal lotSizeTo = productionVersion.getLotSizeTo();
		Long bomSoid = productionVersion.getMaterialBOMSOID();
		Long routingSoid = productionVersion.getRoutingID();
		Long plantID = productionVersion.getPlantID();
		EPP_MaterialBOMPlantAllocate _MaterialBOMPlantAllocate;
		EPP_MaterialBOMHead _MaterialBOMHead;
		List<EPP_MaterialBOMEngineChange> _MaterialBOMEngineChanges;
		
		//no check when another header material is set
		if(productionVersion.getOtherHeadMaterialID() != null && productionVersion.getOtherHeadMaterialID().longValue() > 0){
			return ;
		}

		//begin BOM checks
		_MaterialBOMPlantAllocate = EPP_MaterialBOMPlantAllocate.loader(_context).SOID(bomSoid).PlantID(plantID).load();
		_MaterialBOMHead = EPP_MaterialBOMHead.load(_context, bomSoid);
		// Engineering changes are looked up by the loaded head's SOID.
		_MaterialBOMEngineChanges = EPP_MaterialBOMEngineChange.loader(_context).SOID(_MaterialBOMHead.getSOID()).loadList();
		// The allocation must start no higher and end no lower than the version's lot sizes. For
		// example, allocation 1..100 accepts a version of 10..50 but rejects 10..200. A missing
		// allocation for the plant also raises M3652.
		if(_MaterialBOMPlantAllocate == null || _MaterialBOMPlantAllocate.getLotSizeFrom().compareTo(lotSizeFrom) >0 ||
			_MaterialBOMPlantAllocate.getLotSizeTo().compareTo(lotSizeTo) < 0){
			MessageFacade.throwException("M3652", new Object[]{lotSizeFrom,lotSizeTo});
		}
		for(EPP_MaterialBOMEngineChange _Change:_MaterialBOMEngineChanges){
			// Dates are compared as Long values, and every change must enclose both the start and
			// the end of the version.
			if(_Change.getValidStartDate() > validStartDate || _Change.getValidEndDate() < validEndDate){
				MessageFacade.throwException("M3654", new Object[]{validStartDate,validEndDate});
			}
		}
		//end BOM checks
		
		if(routingSoid.equals(0L)){
			return;
		}
		//begin routing checks
		List<EPP_RoutingEngineChange> _RoutingEngineChanges = EPP_RoutingEngineChange.loader(_context).SOID(routingSoid).loadList();
		for(EPP_RoutingEngineChange _RoutingEngineChange:_RoutingEngineChanges){
			// Each routing change is held to the same enclosure rule as the BOM, first on lot
			// sizes (CP821) and then on dates (CP832).
			if(_RoutingEngineChange.getLotSizeFrom().compareTo(lotSizeFrom) > 0 || _RoutingEngineChange.getLotSizeTo().compareTo(lotSizeTo) < 0){
				MessageFacade.throwException("CP821",new Object[]{lotSizeFrom,lotSizeTo});
			}
			if(_RoutingEngineChange.getValidStartDate() > validStartDate ||
				_RoutingEngineChange.getValidEndDate() < validEndDate){
				MessageFacade.throwException("CP832", new Object[]{validStartDate,validEndDate});
			}
		}
		//end routing checks
	}
	
	public int getSelectBOMByMaterialBOM(Long MateriBOMSoid) throws Throwable{
		// A non-positive SOID returns 0 without loading a head. The same guard appears in
		// getBOMUsageIDByMaterialBOM.
		if(MateriBOMSoid <= 0L){
			return 0;
		}
		EPP_MaterialBOMHead _MaterialBOMHead = EPP_MaterialBOMHead.load(_context,MateriBOMSoid);
		return _MaterialBOMHead.getSelectBOM();
	}
	
	public Long getBOMUsageIDByMaterialBOM(Long MateriBOMSoid) throws Throwable{
		if(MateriBOMSoid <= 0L){
			return 0L;
		}
		EPP_MaterialBOMHead _MaterialBOMHead = EPP_MaterialBOMHead.load(_context,MateriBOMSoid);
		return _MaterialBOMHead.getBOMUsageID();
	}
	public boolean isExistREMVersion(Long materialID, Long plantID) throws Throwable {
		boolean bIsExistREMVersion = false;
		// The result is true only when both IDs are positive and at least one production version
		// for that plant and material has IsAllowedREM set to 1.
		if (materialID > 0 && plantID > 0) {
			List<EPP_ProductionVersion> lProductionVersion = 
					EPP_ProductionVersion.loader(_context).PlantID(plantID).MaterialID(materialID).IsAllowedREM(1).loadList();
			if (lProductionVersion != null && lProductionVersion.size() > 0) {
				 bIsExistREMVersion = true;
			}
		}
		return bIsExistREMVersion;
	}
	/**
	 * Looks up BOM heads by plant, material, usage and SelectBOM, and writes the outcome into
	 * MaterialBOMSOID of the open production version document.
	 */
	public void getMaterialBOMID(Long plantID, Long materialID, Long BOMUsageID, int selectBOM) throws Throwable {
		DataTable ltMaterialBOM = this.getResultSet(SqlString.format(PPVersionFormula.GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1, new Object[]{plantID,materialID,BOMUsageID,selectBOM}));
		PP_ProductionVersion lfProductionVersion = PP_ProductionVersion.parseDocument(this.getDocument());
		Long lValidStartDate = lfProductionVersion.getValidStartDate();
		Long lValidEndDate = lfProductionVersion.getValidEndDate();
		// No match clears MaterialBOMSOID to 0 before raising PPVERSIONFORMULA004. A single match
		// is checked by checkMaterialBOM before it is set. With two or more matches, the field
		// keeps its value.
		if (ltMaterialBOM == null || ltMaterialBOM.size() == 0) {
			lfProductionVersion.setMaterialBOMSOID(0L);
			MessageFacade.throwException("PPVERSIONFORMULA004");
		} else if (ltMaterialBOM.size() == 1) {
			Long lMaterialBOMSOID = ltMaterialBOM.getLong(0,"SOID");
			this.checkMaterialBOM(lValidStartDate, lValidEndDate, lfProductionVersion.getLotSizeFrom(), 
					lfProductionVersion.getLotSizeTo(), lMaterialBOMSOID);
			lfProductionVersion.setMaterialBOMSOID(lMaterialBOMSOID);
		}
	}
	public void checkMaterialBOM(Long lValidStartDate, Long lValidEndDate, BigDecimal lotSizeFrom, BigDecimal lotSizeTo,Long lMaterialBOMSOID) throws Throwable {
		// Groups by SOID the engineering changes that cover the whole validity range, so the query
		// yields one row when any such change exists and none otherwise.
		DataTable ltMaterialBOMEng = this.getResultSet(
				new SqlString().append(new Object[]{"Select ","SOID",",min(","ValidStartDate",") ","ValidStartDate"})
						.append(new Object[]{", max(","ValidEndDate",") ","ValidEndDate"," from ","EPP_MaterialBOMEngineChange"})
						.append(new Object[]{" where ","SOID"," = "}).appendPara(lMaterialBOMSOID)
						.append(new Object[]{" and ","ValidStartDate"," <= "}).appendPara(lValidStartDate)
						.append(new Object[]{" and "})
						.append(new Object[]{"ValidEndDate"," >= "}).appendPara(lValidEndDate)
						.append(new Object[]{" group by ","SOID"}));
		if(ltMaterialBOMEng == null || ltMaterialBOMEng.size() != 1){
			MessageFacade.throwException("PPVERSIONFORMULA005");
		}
		// Lists the plant allocations whose lot-size range encloses the given one. Only exactly
		// one such allocation passes the check below.
		DataTable ltMaterialBOMPlant = this.getResultSet(
				new SqlString().append(new Object[]{"Select ","SOID"," From ","EPP_MaterialBOMPlantAllocate"})
						.append(new Object[]{" where ","SOID"," = "}).appendPara(lMaterialBOMSOID)
						.append(new Object[]{" and ","LotSizeFrom"," <= "}).appendPara(lotSizeFrom)
						.append(new Object[]{" and ","LotSizeTo"," >= "}).appendPara(lotSizeTo));
		if(ltMaterialBOMPlant == null || ltMaterialBOMPlant.size() != 1){
			MessageFacade.throwException("PPVERSIONFORMULA006");
		}
		
	}
	

	/**
	 * Takes the SOID of the first routing matching plant, material, task list type and group
	 * counter, or 0 when none matches. It is written to RoutingID when isRouting is true and to
	 * REMRoutingID otherwise.
	 */
	public void getRoutingID(Long plantID,Long materialID, String taskListType, int groupCounter,Boolean isRouting)throws Throwable {
		PP_ProductionVersion pProductionVersion = PP_ProductionVersion.parseDocument(this.getDocument());
		DataTable ltRouting = this.getResultSet(
				new SqlString().append(new Object[]{"Select ","SOID"," From ","EPP_Routing_AttributionDtl"})
				.append(new Object[]{" where ","PlantID"," = "}).appendPara(plantID)
				.append(new Object[]{" and ","MaterialID"," = "}).appendPara(materialID)
				.append(new Object[]{" and ","RoutingListType"," = "}).appendPara(taskListType)
				.append(new Object[]{" and ","GroupCounter"," = "}).appendPara(groupCounter));
		Long lRoutingID = 0L;
		if (ltRouting != null && ltRouting.size() > 0) {
			lRoutingID = ltRouting.getLong(0, "SOID");
		} 
		if (isRouting) {
			pProductionVersion.setRoutingID(lRoutingID);
		} else {
			pProductionVersion.setREMRoutingID(lRoutingID);
		}
	}
	/**
	 * Returns the OID of the first enabled production version that uses routingID, or 0 when none
	 * does.
	 */
	public Long getProductionVersion(Long routingID) throws Throwable {
		Long lProductionVersionID = 0L;
		EPP_ProductionVersion lProductionVersion = EPP_ProductionVersion.loader(_context).RoutingID(routingID).Enable(1).loadFirst();
		if (lProductionVersion != null) {
			lProductionVersionID = lProductionVersion.getOID();
		}
		return lProductionVersionID;
	}
	public void updateProductionVersion(Long productionVersionID, Long realRoutingID) throws Throwable {
		// A value of 0 matches what getProductionVersion returns when no version is found, and
		// nothing is loaded or saved in that case.
		if (productionVersionID == 0L) {
			return;
		}
		PP_ProductionVersion lProductionVersion = PP_ProductionVersion.load(_context, productionVersionID);
		lProductionVersion.setRoutingID(realRoutingID);
		lProductionVersion.setRunValueChanged();
		this.save(lProductionVersion);
	}
}
