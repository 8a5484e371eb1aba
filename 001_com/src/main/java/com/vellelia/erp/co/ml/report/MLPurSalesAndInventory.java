/*
 * Builds a material-ledger report that splits each stock key into self-made (ZZ), externally
 * bought (ZU), issued (VN), ZN and unallocated ("_") quantities, values and price differences,
 * then opens it as a form. The entry method first lets extensions take over. Otherwise
 * buildQuerySql reads the header filters, turns each from/to range into an ID list, checks the
 * period and sets settlePeriod for its own where clause. One report line is then made per distinct
 * key, and fillInventoryValues adds every row into its line through the shared key map before the
 * document is sent out in a FormShow command.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MLPurSalesAndInventory;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.Table0_MLPurSalesAndInventory;
import com.vellelia.erp.co.ml.intero.IMLPurSalesAndInventory;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

/**
 * Runs on a RichDocumentContext: filter values come from getDocument(), entity loads go through
 * getMidContext(), and the result goes back as a UI command on the same document.
 */
public class MLPurSalesAndInventory extends EntityContextAction {
	
	/**
	 * Period code, fiscal year times 1000 plus period, that the valuation table b is filtered on;
	 * assigned in buildQuerySql before its where clause reads it.
	 */
	private Long settlePeriod;

	/**
	 * Chooses which period settlePeriod takes in buildQuerySql: the maintained period when true,
	 * the queried period when false; starts false.
	 */
	private boolean useLaterPeriod = false;
	
	/**
	 * Separator between the seven fields of a line key, e.g. plant 11, material 22 and five
	 * further fields of 0 give 11_22_0_0_0_0_0.
	 */
	public static final String JOIN = "_";

	public MLPurSalesAndInventory(RichDocumentContext _context) {
		super(_context);
	}
	/**
	 * Entry point of the report. Every registered IMLPurSalesAndInventory extension is called with
	 * the context and one shared export object; if any marks the export as override, the built-in
	 * report is not produced.
	 */
	public void getMLPurSalesAndInventory() throws Throwable {
	    ExtensionExport export = new ExtensionExport();
        ExtensionProxy proxy = new ExtensionProxy(_context);
        ExtensionPoint.invoke(IMLPurSalesAndInventory.class, o ->
        {
            o.getMLPurSalesAndInventory(proxy.getRichDocumentContext(), export);
        });
        // Override means an extension handled the request, so no query runs and no form is shown
        // here.
        if (export.isOverride()) {
            return;
        }
		//创建表单实体对象
		CO_MLPurSalesAndInventory mlPurSalesAndInventory = this.newBillEntity(CO_MLPurSalesAndInventory.class);
		//创建多维查询语句
		SqlString maindataSql = this.buildQuerySql();
		//主数据
		DataTable mainData = this.getResultSet(maindataSql);
		// Maps each composite key to its report line; filled in the loop below, then read by
		// fillInventoryValues, so both places must render the key as the same text.
		HashMap<String,Table0_MLPurSalesAndInventory> mapKey = new HashMap<String,Table0_MLPurSalesAndInventory>();
		// Sorting before lines are created fixes their order in the report: valuation class, then
		// material, then base unit, all ascending. A key's descriptive fields, such as
		// SalesOrderDocNum and fiscal year and period, come from the first row of that key in this
		// order.
		SortCriteria[] sortCriteria = new SortCriteria[3];
		sortCriteria[0] = new SortCriteria("ValuationClassID", true);
		sortCriteria[1] = new SortCriteria("MaterialID", true);
		sortCriteria[2] = new SortCriteria("BaseUnitID", true);
		mainData.setSort(sortCriteria);
		mainData.sort();
		if(mainData.isEmpty() == false){
			mainData.beforeFirst();
			while(mainData.next()){
				// The current cursor position is passed to every getter so each read addresses the
				// row next() moved to.
				int pos = mainData.getPos();
				
				Long plantID = mainData.getLong(pos,"PlantID");
				Long materialID = mainData.getLong(pos,"MaterialID");
				Long valuationTypeID = mainData.getLong(pos,"ValuationTypeID");
				Long salesOrderID = mainData.getLong(pos,"SalesOrderID");
				Long salesOrderDtlID = mainData.getLong(pos,"SalesOrderDtlID");
				int salesOrderItemNumber = mainData.getInt(pos,"SalesOrderItemNumber");
				Long wbsElementID = mainData.getLong(pos,"WBSElementID");
				
				String materialCode = mainData.getString(pos,"MaterialCode");
				String materialName = mainData.getString(pos,"MaterialName");
				Long baseUnitID = mainData.getLong(pos,"BaseUnitID");
				Long valuationClassID = mainData.getLong(pos,"ValuationClassID");
				
				Long companyCodeID = mainData.getLong(pos,"CompanyCodeID");
				String salesOrderDocNumStr = mainData.getString(pos,"SalesOrderDocNum");
				int fiscalYear = mainData.getInt(pos,"FiscalYear");
				int fiscalPeriod = mainData.getInt(pos,"FiscalPeriod"); 
				
				// Seven fields identify a line; rows that differ only in other columns, such as
				// transaction type or structure category, share a line and are summed in
				// fillInventoryValues.
				String keyStr = TypeConvertor.toString(plantID)+JOIN+TypeConvertor.toString(materialID)+JOIN
						+TypeConvertor.toString(valuationTypeID)+JOIN+TypeConvertor.toString(salesOrderID)+JOIN
						+TypeConvertor.toString(salesOrderDtlID)+JOIN+TypeConvertor.toString(salesOrderItemNumber)+JOIN
						+TypeConvertor.toString(wbsElementID);
				// Only the first row of a key creates the line; later rows with that key leave its
				// descriptive fields as first set.
				if(mapKey.containsKey(keyStr) == false){
					Table0_MLPurSalesAndInventory table0 = mlPurSalesAndInventory.newTable0_MLPurSalesAndInventory();
					mapKey.put(keyStr, table0);
					table0.setPlantID(plantID);
					table0.setMaterialID(materialID);
					table0.setValuationTypeID(valuationTypeID);
					table0.setSalesOrderID(salesOrderID);
					table0.setSalesOrderDtlID(salesOrderDtlID);
					table0.setSalesOrderItemNumber(salesOrderItemNumber);
					table0.setWBSElementID(wbsElementID);
					
					table0.setSalesOrderDocNum(salesOrderDocNumStr);
					table0.setFiscalYear(fiscalYear);
					table0.setFiscalPeriod(fiscalPeriod);
					
					table0.setCompanyCodeID(companyCodeID);
					table0.setMaterialCode(materialCode);
					table0.setMaterialName(materialName);
					table0.setBaseUnitID(baseUnitID);
					table0.setValuationClassID(valuationClassID);
				}
			}
		}
		// Called after every line exists, so each row of mainData can find its line in mapKey.
		this.fillInventoryValues(mainData, mlPurSalesAndInventory, mapKey);
		
		// The form is opened with the filled document and an empty parameter set.
		JSONObject json = new JSONObject();
		Paras para = new Paras();
		
		json.put("formKey", "CO_MLPurSalesAndInventory");
		json.put("doc", mlPurSalesAndInventory.document.toJSON());
		json.put("para", para.toJSON());
		
		// FormShow carries the form key, the document JSON and the parameters together in one JSON
		// object.
		this.getDocument().appendUICommand(new UICommand("FormShow", json));
	}
	
	/**
	 * 表体赋值
	 * @param mainData
	 * @param mlPurSalesAndInventory
	 * @param mapKey
	 * @throws Throwable
	 */
	private void fillInventoryValues(DataTable mainData,CO_MLPurSalesAndInventory mlPurSalesAndInventory,
			HashMap<String,Table0_MLPurSalesAndInventory> mapKey)throws Throwable{
		// Walks every row by index; each row adds into the line of its key, with the branch picked
		// by MtlUpdateStructureCategory. A row whose category is none of ZZ, ZU, ZN, VN or _
		// leaves its line unchanged.
		if(mainData.isEmpty() == false){
			for(int i=0;i<mainData.size();i++){
				//key值
				Long plantID = mainData.getLong(i,"PlantID");
				Long materialID = mainData.getLong(i,"MaterialID");
				Long valuationTypeID = mainData.getLong(i,"ValuationTypeID");
				Long salesOrderID = mainData.getLong(i,"SalesOrderID");
				Long salesOrderDtlID = mainData.getLong(i,"SalesOrderDtlID");
				int salesOrderItemNumber = mainData.getInt(i,"SalesOrderItemNumber");
				Long wbsElementID = mainData.getLong(i,"WBSElementID");
				// Builds the key with StringBuffer.append rather than TypeConvertor.toString; it
				// must yield the same text as the key built in getMLPurSalesAndInventory, or the
				// lookup below misses and the row is skipped.
				StringBuffer buffer = new StringBuffer();
				buffer.append(plantID).append(JOIN).append(materialID).append(JOIN).append(valuationTypeID).append(JOIN)
				.append(salesOrderID).append(JOIN).append(salesOrderDtlID).append(JOIN)
				.append(salesOrderItemNumber).append(JOIN).append(wbsElementID);
				
				String keyStr = buffer.toString();
				if(mapKey.containsKey(keyStr)){
					//数量
					String mLStatus =  mainData.getString(i,"MLStatus");
					BigDecimal stockQuantity = mainData.getNumeric(i, "StockQuantity");
					BigDecimal baseQuantity = mainData.getNumeric(i, "BaseQuantity");
					//价值
					BigDecimal valueOfTotalStock = mainData.getNumeric(i, "ValueOfTotalStock");
					//价格
					BigDecimal priceDifference = mainData.getNumeric(i, "PriceDifference");
					
					String transactionType = mainData.getString(i,"TransactionType");
					String mtlUpdateStructureCategory = mainData.getString(i,"MtlUpdateStructureCategory");
					String settleItemType = mainData.getString(i,"SettleItemType");
					
					// Current totals are read first and written back after the branch, so each row
					// adds to what earlier rows of the same key left.
					Table0_MLPurSalesAndInventory table0 = mapKey.get(keyStr);
					//自制
					BigDecimal quantity_ZZ = table0.getQuantity_ZZ();
					BigDecimal priceDifference_ZZ = table0.getPriceDifference_ZZ();
					BigDecimal valueOfTotalStock_ZZ = table0.getValueOfTotalStock_ZZ();
					//外采
					BigDecimal quantity_ZU = table0.getQuantity_ZU();
					BigDecimal priceDifference_ZU = table0.getPriceDifference_ZU();
					BigDecimal valueOfTotalStock_ZU = table0.getValueOfTotalStock_ZU();
					//发出
					BigDecimal quantity_VN = table0.getQuantity_VN();
					BigDecimal priceDifference_VN = table0.getPriceDifference_VN();
					BigDecimal valueOfTotalStock_VN = table0.getValueOfTotalStock_VN();
					
					BigDecimal notShare_ZN = table0.getNotShare_ZN();
					BigDecimal notDistribute_ = table0.getNotDistribute_();
					
					if("ZZ".equals(mtlUpdateStructureCategory)){
						// Valuation data is looked up per row by material, plant as valuation area
						// and valuation type; when none is found, the ZZ row adds nothing.
						EGS_MaterialValuationArea egsMaterialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext())
								.SOID(materialID).ValuationAreaID(plantID).ValuationTypeID(valuationTypeID).load();
						//结构科目：自制
						//价格分析行状态为“70”：累加价差，价值减去价差，数量加基本数量减库存数量
						//结算项目类型为EE或ZZ：累加价差，价值加上前期库存价值，数量取基本数量
						//其余：价差取前期库存价值，数量累加库存数量
						if(egsMaterialValuationArea != null){
							BigDecimal pre_StockValue = egsMaterialValuationArea.getPre_StockValue();
							// Status 70 is tested before the settle item type, so a status-70 row
							// takes this branch even when its type is EE or ZZ. Example: base
							// quantity 10, stock quantity 4, price difference 3 adds 6 to the
							// quantity and 3 to the price difference, and takes 3 off the value.
							if(mLStatus.equalsIgnoreCase("70")){
								priceDifference_ZZ = priceDifference_ZZ.add(priceDifference);
								valueOfTotalStock_ZZ = valueOfTotalStock_ZZ.subtract(priceDifference);
								quantity_ZZ = quantity_ZZ.add(baseQuantity).subtract(stockQuantity);
							}else if(settleItemType.equalsIgnoreCase("EE") || settleItemType.equalsIgnoreCase("ZZ")){
								priceDifference_ZZ = priceDifference_ZZ.add(priceDifference);
								valueOfTotalStock_ZZ = valueOfTotalStock_ZZ.add(pre_StockValue);
								// Quantity is replaced, not added, so the last such row of the key
								// decides it.
								quantity_ZZ = baseQuantity;
							}else{
								// Price difference is overwritten with the prior stock value
								// rather than summed, and the value total stays as it was.
								priceDifference_ZZ = pre_StockValue;
								quantity_ZZ = quantity_ZZ.add(stockQuantity);
							}
						}
					}else if("ZU".equals(mtlUpdateStructureCategory)){//结构科目：外采
						//累加数量、价值与价差
						quantity_ZU = quantity_ZU.add(baseQuantity);
						valueOfTotalStock_ZU = valueOfTotalStock_ZU.add(valueOfTotalStock);
						priceDifference_ZU = priceDifference_ZU.add(priceDifference);
						
					}else if("ZN".equals(mtlUpdateStructureCategory)){// 结构类别 = “ZN”
						// Value and price difference go into one total, e.g. value 100 and
						// difference -5 add 95.
						notShare_ZN = notShare_ZN.add(valueOfTotalStock).add(priceDifference);
					}else if("VN".equals(mtlUpdateStructureCategory)){
						   //结构科目：发出
						    //结构类别：ZZ 表示为自制 ZU 表示为外采 VN表示为发出
						
						quantity_VN = quantity_VN.add(baseQuantity);
						// Quantity and value accumulate for every VN row, but the price difference
						// only for transaction type UP, in any letter case.
						if("UP".equalsIgnoreCase(transactionType)){
							priceDifference_VN = priceDifference_VN.add(priceDifference);
						}
						valueOfTotalStock_VN = valueOfTotalStock_VN.add(valueOfTotalStock);
						
					}else if("_".equalsIgnoreCase(mtlUpdateStructureCategory)){
						// Summed the same way as ZN, value plus price difference, but into its own
						// total.
						notDistribute_ = notDistribute_.add(valueOfTotalStock).add(priceDifference);
					}
					
					// All ten totals are written back for each matched row, including those the
					// branch above left unchanged.
					table0.setQuantity_ZZ(quantity_ZZ);
					table0.setValueOfTotalStock_ZZ(valueOfTotalStock_ZZ);
					table0.setPriceDifference_ZZ(priceDifference_ZZ);
					
					table0.setQuantity_ZU(quantity_ZU);
					table0.setValueOfTotalStock_ZU(valueOfTotalStock_ZU);
					table0.setPriceDifference_ZU(priceDifference_ZU);
					
					table0.setQuantity_VN(quantity_VN);
					table0.setValueOfTotalStock_VN(valueOfTotalStock_VN);
					table0.setPriceDifference_VN(priceDifference_VN);
					
					table0.setNotShare_ZN(notShare_ZN);
					table0.setNotDistribute_(notDistribute_);
				}
			}
		}
	}
	/**
	 * Reads the filters from the header, checks the period and returns the parameterised query;
	 * throws when the company has no period record or the queried period lies after the maintained
	 * one.
	 */
	private SqlString buildQuerySql() throws Throwable{
		//分帐公司
		Long companyCodeID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("CompanyCodeID_NODB4Other"));
		//工厂从/到
		String plantIDStr = getPlantIds(
				TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PlantIDFrom_NODB4Other")) , 
				TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PlantIDTo_NODB4Other")));
		//评估类从/到
		String valuationClassIDStr = getValuationClassIds(
				TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ValuationClassIDFrom_NODB4Other")) , 
				TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ValuationClassIDTo_NODB4Other")));
		//物料编码从/到
		String materialIDStr = getMaterialIds(
				TypeConvertor.toLong(this.getDocument().getHeadFieldValue("MaterialIDFrom_NODB4Other")) , 
				TypeConvertor.toLong(this.getDocument().getHeadFieldValue("MaterialIDTo_NODB4Other")));
		//物料组从/到
		String materialGroupIDStr = getMaterialGroupIds(
				TypeConvertor.toLong(this.getDocument().getHeadFieldValue("MaterialGroupIDFrom_NODB4Other")) , 
				TypeConvertor.toLong(this.getDocument().getHeadFieldValue("MaterialGroupIDTo_NODB4Other")));
		//查询期间
		Long queryPeriod = TypeConvertor.toLong(
				TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("FiscalYear_NODB4Other")).intValue()*1000+
				TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("FiscalPeriod_NODB4Other")).intValue());
		
		// The company's period record supplies the maintained period; without one the report stops
		// with an exception.
		EMM_MaterialPeriod emm_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if(emm_MaterialPeriod == null){
			throw new Exception("该公司代码没有设置记账参数");
		}
		//维护期间
		Long maintainedPeriod = TypeConvertor.toLong(emm_MaterialPeriod.getFiscalYear()*1000+emm_MaterialPeriod.getFiscalPeriod());
		
		// The company code is loaded only to name it in the period error message below.
		BK_CompanyCode bK_CompanyCode = BK_CompanyCode.load(_context, companyCodeID);
		String orgCodeStr = bK_CompanyCode.getCode();
		
		String valuePeroidStr = "在公司代码："+orgCodeStr+"下的记账会计期间："+queryPeriod+"没有维护！";
		
		SqlString  maindataSql = new SqlString();
		
		// Both periods use the year times 1000 plus period coding, so numeric order is time order:
		// year 5, period 12 is 5012, before year 6, period 1 at 6001. A query beyond the
		// maintained period is rejected.
		if(queryPeriod.longValue() > maintainedPeriod.longValue()){
			throw new Exception(valuePeroidStr);
		}
		
		// After the check above the queried period is at most the maintained one, so
		// buildValuationJoin returns one of its two joins.
		SqlString valuationJoinSql = buildValuationJoin(queryPeriod, maintainedPeriod, useLaterPeriod);
	
		// settlePeriod becomes the value the where clause puts on b.FiscalYearPeriod.
		if(useLaterPeriod == true){
			settlePeriod = maintainedPeriod;
		}else{
			settlePeriod = queryPeriod;
		}
		
		// Ledger rows a carry the amounts; d adds MLStatus, b the valuation class and stock
		// quantity, c the material group, code, name and base unit.
		maindataSql.append(" select a.CompanyCodeID,a.FiscalYearPeriod,a.MtlUpdateStructureCategory, " 
				+" a.TransactionType,a.BaseQuantity,a.ValueOfTotalStock,a.PriceDifference,a.SettleItemType, "
				+" a.MaterialID,a.PlantID,a.SalesOrderID,a.SalesOrderDocNum,a.SalesOrderDtlID, "
				+" a.SalesOrderItemNumber,a.ValuationTypeID,a.WBSElementID,a.FiscalYear,a.FiscalPeriod,b.ValuationClassID, "
				+" b.StockQuantity,c.MaterialGroupID,c.Code as MaterialCode,c.Name as MaterialName, "
				+" c.BaseUnitID,d.MLStatus from ECO_MaterialLedgerDtl a ");
		
		// d is matched on material, plant, sales order, item number, valuation type, WBS and
		// period; b is joined through d, so a ledger row without a matching d gets no b columns.
		maindataSql.append(" left join ECO_MLPriceAnalyseHead d on a.MaterialID = d.MaterialID and " 
				+" a.PlantID = d.PlantID and a.SalesOrderID = d.SaleOrderBillID and a.SalesOrderItemNumber = d.SalesOrderItemNum " 
				+" and a.ValuationTypeID = d.ValuationTypeID and a.WBSElementID = d.WBSID and a.FiscalYearPeriod = d.FiscalYearPeriod ");
		maindataSql.append(valuationJoinSql);
		maindataSql.append(" left join BK_Material c on c.OID = b.SOID ");
		
		
		// The company is bound with appendPara and the ID lists are expanded through
		// SqlStringUtil.genMultiParameters.
		maindataSql.append(" where a.companyCodeID = ").appendPara(companyCodeID);
		maindataSql.append(" and a.plantID in (").append(SqlStringUtil.genMultiParameters(plantIDStr)).append(" )");
		// "0" is what getValuationClassIds returns when no class was chosen or none was found; the
		// filter is then left out.
		if(valuationClassIDStr.equalsIgnoreCase("0") == false && valuationClassIDStr.isEmpty() == false){
			maindataSql.append(" and b.ValuationClassID in (").append(SqlStringUtil.genMultiParameters(valuationClassIDStr)).append(" )");
		}
		
		// This compares a b column, so rows with no b match fail it and drop out, making the b
		// join act as an inner join.
		maindataSql.append(" and b.FiscalYearPeriod = ").appendPara(settlePeriod);
		
		// Material filter follows the same "0" rule, tested against c.OID.
		if(materialIDStr.equalsIgnoreCase("0") == false && materialIDStr.isEmpty() == false){
			maindataSql.append(" and c.OID in (").append(SqlStringUtil.genMultiParameters(materialIDStr)).append(" )");
		}
		if(materialGroupIDStr.equalsIgnoreCase("0") == false && materialGroupIDStr.isEmpty() == false){
			maindataSql.append(" and c.MaterialGroupID in (").append(SqlStringUtil.genMultiParameters(materialGroupIDStr)).append(" )");
		}
		return maindataSql;
	}
	/**
	 * Picks the table b is joined to: EGS_MaterialValuationArea when the queried period equals the
	 * maintained one, EGS_Material_FI_H, matched on WBS as well, when it is earlier. A later
	 * period returns an empty SqlString.
	 */
	private SqlString buildValuationJoin(Long queryPeriod,Long maintainedPeriod,boolean useLaterPeriod) throws Throwable{
		SqlString sql = new SqlString();
		if(queryPeriod.equals(maintainedPeriod)){
			sql.append(" left join EGS_MaterialValuationArea b on d.MaterialID = b.SOID and " 
				+" d.PlantID = b.ValuationAreaID and d.ValuationTypeID = b.ValuationTypeID and " 
				+" d.FiscalYearPeriod = b.FiscalYearPeriod ");
			useLaterPeriod = true;
		}else if(queryPeriod < maintainedPeriod){
			sql.append(" left join EGS_Material_FI_H b on d.MaterialID = b.SOID and " 
					+" d.PlantID = b.ValuationAreaID  and  d.ValuationTypeID = b.ValuationTypeID and d.WBSID = b.PS_WBSElementID  and d.FiscalYearPeriod = b.FiscalYearPeriod ");
			useLaterPeriod = false;
		}
		
		return sql;
	}
	
	/**
	 * Turns a plant range into a comma list of IDs: one end alone selects that plant, both ends
	 * select every plant whose code lies between the two plants' codes inclusive, and neither end
	 * gives an empty string.
	 */
	private String getPlantIds(Long plantIDFrom,Long plantIDTo) throws Throwable{
		List<BK_Plant> plantIDList = null;
		String plantIDStr = "";
		if(plantIDFrom > 0 && plantIDTo <=0){
			plantIDList = BK_Plant.loader(this.getMidContext()).SOID(plantIDFrom).loadList();
		}else if(plantIDFrom <=0 && plantIDTo > 0){
			plantIDList = BK_Plant.loader(this.getMidContext()).SOID(plantIDTo).loadList();
		}else if(plantIDFrom > 0 && plantIDTo > 0){
			String plantIDFromCode = BK_Plant.load(this.getMidContext(), plantIDFrom).getCode();
			String plantIDToCode = BK_Plant.load(this.getMidContext(), plantIDTo).getCode();
			
			plantIDList = BK_Plant.loader(this.getMidContext()).Code(">=", plantIDFromCode).Code("<=",plantIDToCode).loadList();
		}
		// Each ID is prefixed with a comma, then the first comma is cut: plants 11 and 12 give
		// ",11,12" and then "11,12".
		if(CollectionUtils.isEmpty(plantIDList) == false){
			for(BK_Plant plantID : plantIDList){
				plantIDStr = plantIDStr + ","+plantID.getSOID().toString();
			}
			return plantIDStr.substring(1); 
		}
		return plantIDStr;
		
	}
	/**
	 * Same range rules as getPlantIds, but the result starts as "0", so an empty range, or one
	 * that finds no classes, returns "0" and buildQuerySql adds no class filter.
	 */
	private String getValuationClassIds(Long valuationClassIDFrom,Long valuationClassIDTo) throws Throwable{
		List<EGS_ValuationClass> valuationClassIDIDList = null;
		String valuationClassIDStr = "0";
		if(valuationClassIDFrom > 0 && valuationClassIDTo <=0){
			valuationClassIDIDList = EGS_ValuationClass.loader(this.getMidContext()).SOID(valuationClassIDFrom).loadList();
		}else if(valuationClassIDFrom <=0 && valuationClassIDTo > 0){
			valuationClassIDIDList = EGS_ValuationClass.loader(this.getMidContext()).SOID(valuationClassIDTo).loadList();
		}else if(valuationClassIDFrom > 0 && valuationClassIDTo > 0){
			String valuationClassIDFromCode = EGS_ValuationClass.load(this.getMidContext(), valuationClassIDFrom).getCode();
			String valuationClassIDToCode = EGS_ValuationClass.load(this.getMidContext(), valuationClassIDTo).getCode();
			
			valuationClassIDIDList = EGS_ValuationClass.loader(this.getMidContext()).Code(">=", valuationClassIDFromCode).Code("<=",valuationClassIDToCode).loadList();
		}
		if(CollectionUtils.isEmpty(valuationClassIDIDList) == false){
			for(EGS_ValuationClass valuationClassID : valuationClassIDIDList){
				valuationClassIDStr = valuationClassIDStr + ","+valuationClassID.getSOID().toString();
			}
			// The "0," prefix is two characters, so substring(2) drops it: classes 11 and 12 give
			// "0,11,12" and then "11,12".
			return valuationClassIDStr.substring(2); 
		}
		return valuationClassIDStr;
	}
	
	/**
	 * Material range in the same form; a range that matches nothing also returns "0", so the
	 * filter is dropped rather than matching no rows.
	 */
	private String getMaterialIds(Long materialIDFrom,Long materialIDTo) throws Throwable{
		List<BK_Material> materialIDList = null;
		String materialIDStr = "0";
		if(materialIDFrom > 0 && materialIDTo <=0){
			materialIDList = BK_Material.loader(this.getMidContext()).SOID(materialIDFrom).loadList();
		}else if(materialIDFrom <=0 && materialIDTo > 0){
			materialIDList = BK_Material.loader(this.getMidContext()).SOID(materialIDTo).loadList();
		}else if(materialIDFrom > 0 && materialIDTo > 0){
			String materialIDFromCode = BK_Material.load(this.getMidContext(), materialIDFrom).getCode();
			String materialIDToCode = BK_Material.load(this.getMidContext(), materialIDTo).getCode();
			
			materialIDList = BK_Material.loader(this.getMidContext()).Code(">=", materialIDFromCode).Code("<=",materialIDToCode).loadList();
		}
		if(CollectionUtils.isEmpty(materialIDList) == false){
			for(BK_Material materialID : materialIDList){
				materialIDStr = materialIDStr + ","+materialID.getSOID().toString();
			}
			// Cuts the leading "0," the same way as for valuation classes.
			return materialIDStr.substring(2); 
		}
		return materialIDStr;
	}
	
	/**
	 * Material group range with the same rules; a "0" result leaves the group filter out of the
	 * query.
	 */
	private String getMaterialGroupIds(Long materialGroupIDFrom,Long materialGroupIDTo) throws Throwable{
		List<BK_MaterialGroup> materialGroupIDList = null;
		String materialGroupIDStr = "0";
		if(materialGroupIDFrom > 0 && materialGroupIDTo <=0){
			materialGroupIDList = BK_MaterialGroup.loader(this.getMidContext()).SOID(materialGroupIDFrom).loadList();
		}else if(materialGroupIDFrom <=0 && materialGroupIDTo > 0){
			materialGroupIDList = BK_MaterialGroup.loader(this.getMidContext()).SOID(materialGroupIDTo).loadList();
		}else if(materialGroupIDFrom > 0 && materialGroupIDTo > 0){
			String materialGroupIDFromCode = BK_MaterialGroup.load(this.getMidContext(), materialGroupIDFrom).getCode();
			String materialGroupIDToCode = BK_MaterialGroup.load(this.getMidContext(), materialGroupIDTo).getCode();
			
			materialGroupIDList = BK_MaterialGroup.loader(this.getMidContext()).Code(">=", materialGroupIDFromCode).Code("<=",materialGroupIDToCode).loadList();
		}
		if(CollectionUtils.isEmpty(materialGroupIDList) == false){
			for(BK_MaterialGroup materialGroupID : materialGroupIDList){
				materialGroupIDStr = materialGroupIDStr + ","+materialGroupID.getSOID().toString();
			}
			// Cuts the leading "0," so only the group IDs remain.
			return materialGroupIDStr.substring(2); 
		}
		return materialGroupIDStr;
	}
}
