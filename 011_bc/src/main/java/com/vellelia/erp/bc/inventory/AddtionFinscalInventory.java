/*
 * Builds the tree-shaped list tables for two kinds of additional consolidation data: held
 * inventory, and supplier data with a percentage profit. It also checks those bills for duplicates
 * and answers product-group lookups. Both load methods resolve the consolidation units of a group,
 * optionally narrowed to one unit. They add one parent row per unit, ordered by Code, and then one
 * child row per stored data record. Each child's ParentTreeRowIndex comes from a map of unit ID to
 * the parent's TreeRowIndex. The finished table is set on the current document under the list's
 * table key. The remaining methods read the product-group assignment, turn a profit-type
 * percentage into a value scaled by 100, reject a third copy of a bill key by re-querying it, and
 * delegate account-set SQL to BCCommonFormula.
 */
package com.vellelia.erp.bc.inventory;

import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.billentity.BC_AdditionInventoryData;
import com.vellelia.erp.billentity.BC_AdditionSupplierData;
import com.vellelia.erp.billentity.EBC_AdditionInventoryData;
import com.vellelia.erp.billentity.EBC_AdditionSupplierData;
import com.vellelia.erp.billentity.EBC_AdditionSupplierData_Loader;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_ProductGroup_Assign;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddtionFinscalInventory extends EntityContextAction{

	public AddtionFinscalInventory(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 持有存货数据的加载。
	 * 
	 * @param dimensionID
	 * @param accountChartID
	 * @param versionID
	 * @param consUnitID
	 * @param consGroupID
	 * @param year
	 * @param period
	 * @throws Throwable
	 */
	public void loadInventoryData(Long dimensionID, Long accountChartID, Long versionID, Long consUnitID, 
			Long consGroupID, int year,int period) throws Throwable{
		// A negative group ID ends the load before anything is built, so the document keeps
		// whatever list table it already had.
		if(consGroupID < 0) return;
		BCCommonFormula commonFormula = new BCCommonFormula(this.getMidContext());
		Long[] consUnitIDArr;
		// A unit ID of zero or less selects every unit of the group; a positive ID is passed on so
		// the selection is narrowed to that unit.
		if(consUnitID <= 0) {
			ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period, consGroupID, 0L, 0L);
			consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);			
		} else {
			ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period, consGroupID, consUnitID, 0L);
			consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);				
		}
		// No resolved units means nothing to show, and the document's table is left untouched.
		if(consUnitIDArr.length == 0) return;

		// 合并选择的单元。
		int treeRowIndex = 0;
		// Maps each unit OID to the TreeRowIndex of its parent row, so that data rows read later
		// can be attached under the right unit.
		Map<Long, Integer> consIndexMap = new HashMap<Long, Integer>();
		List<EBC_ConsUnit> consUnitList = EBC_ConsUnit.loader(this.getMidContext()).SOID(consUnitIDArr).orderBy("Code").asc().loadList();
		MetaTable metaTable = this.getMidContext().getMetaFactory().getMetaForm("BC_AdditInventDataList")
				.getMetaTable("EBC_AddInventoryList");
		DataTable inventDataTable = ERPDataTableUtil.generateDataTable(metaTable);
		// Parent rows take TreeRowIndex 1..n in Code order, and treeRowIndex keeps counting from n
		// for the data rows, so indexes stay unique across the whole table. For example, units A
		// and B get 1 and 2, and the first data row gets 3.
		for(EBC_ConsUnit consUnit : consUnitList){
			treeRowIndex++;
			int newIndex = inventDataTable.append();			
			inventDataTable.setObject(newIndex, "ConsUnitID", consUnit.getOID());
			inventDataTable.setObject(newIndex, "TreeRowIndex", treeRowIndex);
			consIndexMap.put(consUnit.getOID(), treeRowIndex);
		}
		
		// 选择引入数据的单元。
		SqlString sql = new SqlString();
		SqlString consUnitIDs = BCCommonFormula.genMultiParameters(consUnitIDArr);
		// The method returns here before setDataTable, so the parent rows built above are not
		// placed on the document.
		if (consUnitIDs.length() <= 0) {
			return;
		}
		
		// The period is matched exactly, encoded as year*1000+period, so the period fills the last
		// three digits: period 7 of year Y becomes Y*1000+7. Sorting by unit, partner and
		// product-group codes fixes the order of the children under each parent.
		sql.append(
			"select ", "ConsUnitID", ",", "PartnerConsUnitID", ",", "FSItemID", ",", "BookValueMoney", ",", "CurrencyID", ",", "ProductGroupID", ",", "SOID").append(
			" from ", "EBC_AdditionInventoryData").append(
			" where ", "ConsUnitID", " in (").append(consUnitIDs).append(") and ", "DimensionID", "=").appendPara(dimensionID).append(
			" and ", "AccountChartID", "=").appendPara(accountChartID).append(
			" and ", "VersionID", "=").appendPara(versionID).append(
			" and ", "FiscalYearPeriod", "=").appendPara(year*1000+period).append(
			" Order by ", "ConsUnitCode", ",", "PartnerConsUnitCode", ",", "ProductGroupCode");
		// 选择引入的持有存货数据
			DataTable resultSet = this.getMidContext().getResultSet(sql);
			// Each stored record becomes one child row, numbered after all the parent rows.
			for(int rowIndex = 0; rowIndex < resultSet.size(); rowIndex++){
				Long tmpConsUnitID = resultSet.getLong(rowIndex, "ConsUnitID");
				Long PartnerConsUnitID = resultSet.getLong(rowIndex, "PartnerConsUnitID");
				Long fsItemID = resultSet.getLong(rowIndex, "FSItemID");
				Long productGroupID = resultSet.getLong(rowIndex, "ProductGroupID");
				Long soid = resultSet.getLong(rowIndex, "SOID");
				BigDecimal bookValue = resultSet.getNumeric(rowIndex, "BookValueMoney");
				Long currenyID = resultSet.getLong(rowIndex, "CurrencyID");

			int newIndex = inventDataTable.append();
			inventDataTable.setObject(newIndex, "SOID", soid);
			inventDataTable.setObject(newIndex, "PartnerConsUnitID", PartnerConsUnitID);
			inventDataTable.setObject(newIndex, "ProductGroupID", productGroupID);
			inventDataTable.setObject(newIndex, "FSItemID", fsItemID);
			inventDataTable.setObject(newIndex, "BookValueMoney", bookValue);
			inventDataTable.setObject(newIndex, "CurrencyID", currenyID);
			treeRowIndex++;
			inventDataTable.setObject(newIndex, "TreeRowIndex", treeRowIndex);
			// The unit ID in each result was in the IN list, which holds the same IDs used to fill
			// consIndexMap, so the lookup finds that unit's parent row.
			inventDataTable.setObject(newIndex, "ParentTreeRowIndex", consIndexMap.get(tmpConsUnitID));
		}
		
		// Replaces the document's EBC_AddInventoryList with the rebuilt table, so rows from an
		// earlier load do not remain.
		this.getDocument().setDataTable("EBC_AddInventoryList", inventDataTable);
	}
	
	/**
	 * 长期投资数据的加载。
	 * 
	 * @param dimensionID
	 * @param accountChartID
	 * @param versionID
	 * @param consUnitID
	 * @param consGroupID
	 * @param year
	 * @param period
	 * @throws Throwable
	 */
	public void loadSupplierData(Long dimensionID, Long accountChartID, Long versionID, Long consUnitID, 
	       Long consGroupID,int year, int period)throws Throwable{
		// Same flow as loadInventoryData, but it reads EBC_AdditionSupplierData and fills
		// EBC_AddSupplierList.
		if(consGroupID < 0) return;
		BCCommonFormula commonFormula = new BCCommonFormula(this.getMidContext());
		Long[] consUnitIDArr;
		if(consUnitID <= 0) {
			ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period, consGroupID, 0L, 0L);
			consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);			
		} else {
			ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period, consGroupID, consUnitID, 0L);
			consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);				
		}
		if(consUnitIDArr.length == 0) return;

		// 合并选择的单元。
		int treeRowIndex = 0;
		Map<Long, Integer> consIndexMap = new HashMap<Long, Integer>();
		List<EBC_ConsUnit> consUnitList = EBC_ConsUnit.loader(this.getMidContext()).SOID(consUnitIDArr).orderBy("Code").loadList();
		MetaTable metaTable = this.getMidContext().getMetaFactory().getMetaForm("BC_AdditionSupplierDataList")
				.getMetaTable("EBC_AddSupplierList");
		DataTable supplierDataTable = ERPDataTableUtil.generateDataTable(metaTable);
		for(EBC_ConsUnit consUnit : consUnitList){
			treeRowIndex++;
			int newIndex = supplierDataTable.append();			
			supplierDataTable.setObject(newIndex, "ConsUnitID", consUnit.getOID());
			supplierDataTable.setObject(newIndex, "TreeRowIndex", treeRowIndex);
			consIndexMap.put(consUnit.getOID(), treeRowIndex);
		}
		// 选择引入数据的单元。
		SqlString sql = new SqlString();
		SqlString consUnitIDs = BCCommonFormula.genMultiParameters(consUnitIDArr);
		if (consUnitIDs.length() <= 0) {
			return;
		}
		
		// Unlike the inventory load, records match when their start period is at or before the
		// selected encoded period. Every entry that has already started is therefore listed, and
		// the extra sort on StartFiscalYearPeriod puts several starts for one unit, partner and
		// group in oldest-first order.
		sql.append(
			"select ", "ConsUnitID", ",", "PartnerConsUnitID", ",", "StartFiscalYear", ",", "StartFiscalPeriod", ",", "StartFiscalYearPeriod", ",",
			"PercentageProfit", ",", "ProductGroupID", ",", "SOID").append(
			" from ", "EBC_AdditionSupplierData").append(
			" where ", "ConsUnitID", " in (").append(consUnitIDs).append(") and ", "DimensionID", "=").appendPara(
			dimensionID).append(" and ", "AccountChartID", "=").appendPara(
			accountChartID).append(" and ", "VersionID", "=").appendPara(
			versionID).append(" and ", "StartFiscalYearPeriod", "<=").appendPara(year*1000+period).append(
			" Order by ", "ConsUnitCode", ",", "PartnerConsUnitCode", ",", "ProductGroupCode", ",", "StartFiscalYearPeriod");
		
		DataTable resultSet = this.getMidContext().getResultSet(sql);
		for(int rowIndex=0; rowIndex<resultSet.size(); rowIndex++){
			Long tmpConsUnitID =resultSet.getLong(rowIndex, "ConsUnitID");
			Long PartnerConsUnitID = resultSet.getLong(rowIndex, "PartnerConsUnitID");
			int startYear = resultSet.getInt(rowIndex, "StartFiscalYear");
			int startPeriod = resultSet.getInt(rowIndex, "StartFiscalPeriod");
			Long productGroupID = resultSet.getLong(rowIndex, "ProductGroupID");
			Long soid = resultSet.getLong(rowIndex, "SOID");
			BigDecimal percentageProfit = resultSet.getNumeric(rowIndex, "PercentageProfit");

			int newIndex = supplierDataTable.append();
			supplierDataTable.setObject(newIndex, "SOID", soid);
			supplierDataTable.setObject(newIndex, "PartnerConsUnitID", PartnerConsUnitID);
			supplierDataTable.setObject(newIndex, "ProductGroupID", productGroupID);
			supplierDataTable.setObject(newIndex, "StartFiscalYear", startYear);
			supplierDataTable.setObject(newIndex, "StartFiscalPeriod", startPeriod);
			supplierDataTable.setObject(newIndex, "PercentageProfit", percentageProfit);
			treeRowIndex++;
			supplierDataTable.setObject(newIndex, "TreeRowIndex", treeRowIndex);
			// Parent lookup works as in the inventory load: the unit ID indexes into consIndexMap.
			supplierDataTable.setObject(newIndex, "ParentTreeRowIndex", consIndexMap.get(tmpConsUnitID));
		}
		
		this.getDocument().setDataTable("EBC_AddSupplierList", supplierDataTable);
	}
	
	/**
	 * 从产品组中获取到科目或科目集合
	 * 
	 * @param productGroupID
	 * @param dimensionID
	 * @param accountChartID
	 * @throws Throwable 
	 */
	public Long getFSItemOrSetID(Long productGroupID, Long dimensionID, Long accountChartID) throws Throwable{
		// Reads the single assignment for the product group within the dimension and account
		// chart. A missing assignment yields 0.
		EBC_ProductGroup_Assign assign = EBC_ProductGroup_Assign.loader(this.getMidContext()).SOID(productGroupID)
				.DimensionID(dimensionID).AccountChartID(accountChartID).load();
		if(assign == null) return 0L;
		// A positive account item ID takes precedence; otherwise the set ID is returned as stored.
		if(assign.getFSItemID() > 0L){
			return assign.getFSItemID();
		}
		return assign.getFSItemSetID();
	}
	/**
	 * 判断是否使用科目集合
	 * 
	 * @param productGroupID
	 * @param dimensionID
	 * @param accountChartID
	 * @throws Throwable 
	 */
	public int getIsUseFSItemSetID(Long productGroupID, Long dimensionID, Long accountChartID) throws Throwable{
		EBC_ProductGroup_Assign assign = EBC_ProductGroup_Assign.loader(this.getMidContext()).SOID(productGroupID)
				.DimensionID(dimensionID).AccountChartID(accountChartID).load();
		if(assign == null) return 0;
		// Returns 1 whenever a positive set ID is assigned, whatever the item ID. An assignment
		// holding both IDs therefore gets the item ID from getFSItemOrSetID but 1 from this
		// method.
		if(assign.getFSItemSetID() > 0L){
			return 1;
		}
		return 0;
	}
	/**
	 * 按利润归属类型取得利润比例，返回（1 - 利润比例）* 100。
	 * 
	 * @param percentageProfit 持有比例
	 * @param profitType 利润归属类型
	 * @return
	 */
	public BigDecimal getCostGoodsManufactured(BigDecimal percentageProfit, int profitType) {
		InventoryIUEliminate eliminate = new InventoryIUEliminate(this.getMidContext());
		BigDecimal profitPercentage = eliminate.getPercentageProfitByProperty(profitType, percentageProfit);
		// Takes the profit share from InventoryIUEliminate and returns its complement times 100. A
		// share of 0.30 gives 1 - 0.30 = 0.70, then 0.70 * 100 = 70.00.
		return (BigDecimal.ONE.subtract(profitPercentage)).multiply(new BigDecimal("100"));
	}
	
	
	/**
	 * 检查持有存货数据单据是否重复
	 * @throws Throwable
	 */
	public void checkRepeatInventoryData() throws Throwable{
		// Counts the saved records that share every key field of the bill, including the exact
		// period and the partner unit.
		BC_AdditionInventoryData inventoryData = BC_AdditionInventoryData.parseDocument(this.getDocument());
		List<EBC_AdditionInventoryData> loadList = EBC_AdditionInventoryData.loader(this.getMidContext())
				.AccountChartID(inventoryData.getAccountChartID()).DimensionID(inventoryData.getDimensionID())
				.VersionID(inventoryData.getVersionID()).FiscalYearPeriod(inventoryData.getFiscalYearPeriod())
				.ProductGroupID(inventoryData.getProductGroupID()).ConsUnitID(inventoryData.getConsUnitID())
				.PartnerConsUnitID(inventoryData.getPartnerConsUnitID()).loadList();
		// A single match, such as the bill's own stored record, passes. Two or more raise
		// BC_ADDTIONALFINANCALDATA015.
		if(loadList != null && loadList.size() >= 2 ){
			MessageFacade.throwException("BC_ADDTIONALFINANCALDATA015");
		}
	}
	
	/**
	 * 检查长期股权投资数据单据是否重复
	 * @throws Throwable
	 */
	public void checkRepeatSupplierData() throws Throwable{
		// The key uses the start period rather than an exact period.
		BC_AdditionSupplierData supplierData = BC_AdditionSupplierData.parseDocument(this.getDocument());
		Long PartnerConsUnitID = supplierData.getPartnerConsUnitID();
		EBC_AdditionSupplierData_Loader loader = EBC_AdditionSupplierData.loader(this.getMidContext())
				.AccountChartID(supplierData.getAccountChartID()).DimensionID(supplierData.getDimensionID())
				.VersionID(supplierData.getVersionID()).StartFiscalYearPeriod(supplierData.getStartFiscalYearPeriod())
				.ProductGroupID(supplierData.getProductGroupID()).ConsUnitID(supplierData.getConsUnitID());
		// The partner filter is added only for a positive partner ID. Without a partner, records
		// for every partner of that unit and product group count toward the duplicate total.
		if(PartnerConsUnitID > 0L){
			loader.PartnerConsUnitID(PartnerConsUnitID);
		}
		List<EBC_AdditionSupplierData> loadList = loader.loadList();
		if(loadList != null && loadList.size() >= 2 ){
			MessageFacade.throwException("BC_ADDTIONALFINANCALDATA015");
		}
	}
	
	/**
	 * 根据科目集合，生成科目ID
	 * 
	 * @param setID
	 * @throws Throwable
	 */
	public SqlString getSetIDSql(Long setID) throws Throwable {
		// Delegates to BCCommonFormula.getSetDatarSql with the flag false and returns its SQL
		// unchanged.
		SqlString setSql = BCCommonFormula.getSetDatarSql(this.getMidContext(), setID, false);
		return setSql;
	}
	
}
