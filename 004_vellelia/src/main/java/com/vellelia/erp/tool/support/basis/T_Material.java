/*
 * Runs consistency checks on material master data and gathers every hit into one To_TableResult.
 * The checks cover duplicate keys in several material sub-tables and finance-view rows with
 * non-positive keys. They also compare plant-level stock with the sum of its valuation-type rows,
 * in both the current and the history table, and flag plant-level price types other than 'V'. Each
 * query labels its rows with a literal Title column, so one result holds findings from all the
 * checks.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class T_Material extends AbstractCheck{
	
	static final String cNote = "物料字典";
	static final String cDescription = "1.检查物料视图数据是否存在重复<br>"
			+"2.检查物料财务视图主键数据为空<br>"
			+"3.分割评估工厂层数据与评估类型层数据是否一致(包括财务视图和历史视图数据)<br>"
			+"4.分割评估物料工厂层价格类型不为移动价";
	
	public T_Material(RichDocumentContext _context) {
		super(_context, "BASIS", cNote);
	}
	
	@Override
	public boolean hasCheck() {
		return true;
	}
	
	@Override
	@ToolDescription(description = cDescription)
	public void check()  throws Throwable{
		// These four headers cover every column the queries return; the history check aliases
		// MaterialID to SOID so its rows fit the same layout.
		columns = new HashMapIgnoreCase();
		columns.put("Title", "检查内容");
		columns.put("SOID", "物料ID");
		columns.put("ValuationAreaID", "评估范围");
		columns.put("GlobalValuationTypeID", "评估类型");
		// Links the SOID column of every row to the V_Material form, including the MaterialID
		// values the history query outputs as SOID.
		relationForms = new HashMapIgnoreCase();
		relationForms.put("SOID", "V_Material");	
		To_TableResult result = new To_TableResult(_context);
		check_1(result);
		check_2(result);
		check_4(result);
		check_5(result);
	}
	
	/**
	 * Each call passes the table and the comma-separated columns that should be unique together;
	 * the same string serves as both select list and group-by list.
	 */
	public void check_1(To_TableResult result)throws Throwable{
		checkUniqueData(result, "物料财务视图数据重复", "EGS_MaterialValuationArea", "SOID,ValuationAreaID,GlobalValuationTypeID");
		checkUniqueData(result, "物料工厂数据重复", "EGS_Material_Plant", "SOID,PlantID");
		checkUniqueData(result, "物料单位明细数据重复", "EGS_Material_Unit", "SOID,UnitID");
		checkUniqueData(result, "物料-质量管理视图-检验设置明细数据重复", "EGS_Material_InspectionSetup", "SOID,QM_InspectionTypesID,PlantID");
		checkUniqueData(result, "物料-销售文本明细数据重复", "EGS_MaterialImpl_SaleText", "SOID,SaleOrganizationID,DistributionChannelID");
		checkUniqueData(result, "物料-销售数据主表数据重复", "EGS_Material_SD", "SOID,SaleOrganizationID,DistributionChannelID");
	}
	
    /**
     * Groups the table by columnKeys and keeps groups with more than one row. Each duplicated key
     * combination therefore appears once, however many copies it has. For example, three
     * EGS_Material_Plant rows with SOID 5 and PlantID 2 yield one row (Title, 5, 2). The title is
     * written into the SQL as a quoted literal, not as a parameter.
     */
    private void checkUniqueData(To_TableResult result, String title, String tableKey, String columnKeys) throws Throwable {
    	SqlString sql = new SqlString()
    			.append("select '", title, "' as Title,", columnKeys , " from ", tableKey, " group by ").append(columnKeys)
    			.append(" having count(*)>1");
    	DataTable rst = this.getMidContext().getResultSet(sql);
    	// Unlike the other checks, this one only adds rows to the result when the query found
    	// some.
    	if (rst.size() > 0) {
    		result.setData(this, rst);
    	}
	}
	
	/**
	 * Treats a SOID or ValuationAreaID of zero or below as an empty key. A row matching either
	 * condition is listed with all three key columns.
	 */
	public void check_2(To_TableResult result)throws Throwable {
		SqlString sql = new SqlString()
				.append("Select '物料财务视图主键数据为空' as Title,SOID,ValuationAreaID,GlobalValuationTypeID FROM EGS_MaterialValuationArea  WHERE SOID<=").appendPara(0)
				.append(" OR ValuationAreaID<=").appendPara(0);
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
	}

	public void check_3(To_TableResult result)throws Throwable{
		SqlString sql = new SqlString()
				.append("Select '物料财务视图分割评估缺失工厂层数据' as Title,SOID,ValuationAreaID,GlobalValuationTypeID FROM EGS_MaterialValuationArea  WHERE GlobalValuationTypeID>")
				.appendPara(0).append(" AND (ValuationAreaID,0 )  NOT IN(SELECT ").append("ValuationAreaID,GlobalValuationTypeID From EGS_MaterialValuationArea)");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
 	}
	 
	/**
	 * Takes the plant-level rows (GlobalValuationTypeID 0) and the per-SOID, per-ValuationAreaID
	 * sums of the type-level rows (GlobalValuationTypeID above 0), both with ValuationClassID
	 * above 0. It reports plant rows whose quantity or value differs from those sums. For example,
	 * a plant quantity of 10 against type rows of 4 and 5 (sum 9) is reported. Any material that
	 * has a type-level row with PriceType 'S' is left out.
	 */
	public void check_4(To_TableResult result)throws Throwable{
		/*工厂层的库存数量、金额与评估类型层的合计是否一致*/
		SqlString sql = new SqlString()
				.append("Select '分割评估工厂层数据与评估类型层数据不一致' as Title,a.SOID,a.ValuationAreaID,a.GlobalValuationTypeID from")
				.append(" (select SOID,ValuationAreaID,GlobalValuationTypeID,StockQuantity,StockValue from EGS_MaterialValuationArea Where ValuationClassID>")
				.appendPara(0).append(" and GlobalValuationTypeID=").appendPara(0).append(") a ")
				.append(" left join (select SOID,ValuationAreaID,sum(StockQuantity) StockQuantity,sum(StockValue) StockValue from EGS_MaterialValuationArea Where ValuationClassID>")
				.appendPara(0).append(" and GlobalValuationTypeID>").appendPara(0).append(" group by SOID,ValuationAreaID) b ")
				.append(" on a.SOID = b.SOID and a.ValuationAreaID = b.ValuationAreaID ")
				.append(" where (a.StockQuantity<>b.StockQuantity or a.StockValue <> b.StockValue) ")
				.append(" and a.SOID not in (select distinct SOID from EGS_MaterialValuationArea where ").append("ValuationClassID>").appendPara(0)
				.append(" and GlobalValuationTypeID>").appendPara(0).append(" and PriceType=").appendPara("S").append(")");

		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);

		/*历史表中按会计期间比较，MaterialID 作为 SOID 输出*/
		sql = new SqlString()
				.append("Select '分割评估工厂层数据与评估类型层数据不一致(历史表)' as Title,a.MaterialID as SOID,a.ValuationAreaID,a.GlobalValuationTypeID from")
				.append(" (select MaterialID,ValuationAreaID,GlobalValuationTypeID,StockQuantity,StockValue,FiscalYearPeriod from EGS_Material_FI_H where ValuationClassID>")
				.appendPara(0).append(" and GlobalValuationTypeID=").appendPara(0)
				.append(" and MaterialID not in (select distinct SOID from EGS_MaterialValuationArea where ").append("ValuationClassID>").appendPara(0)
				.append(" and GlobalValuationTypeID>").appendPara(0).append(" and PriceType=").appendPara("S").append(")")
				.append(") a ")
				.append(" left join (select MaterialID,ValuationAreaID,FiscalYearPeriod,sum(StockQuantity) StockQuantity,sum(StockValue) StockValue from EGS_Material_FI_H where ValuationClassID>")
				.appendPara(0).append(" and GlobalValuationTypeID>").appendPara(0).append(" group by MaterialID,ValuationAreaID,FiscalYearPeriod) b ")
				.append(" on a.MaterialID = b.MaterialID and a.ValuationAreaID = b.ValuationAreaID and a.FiscalYearPeriod=b.FiscalYearPeriod ")
				.append(" left join (select SOID,ValuationAreaID,FiscalYearPeriod,sum(StockQuantity) StockQuantity,sum(StockValue) StockValue from EGS_MaterialValuationArea Where ValuationClassID>")
				.appendPara(0).append(" and GlobalValuationTypeID>").appendPara(0).append(" group by SOID,ValuationAreaID,FiscalYearPeriod) c ")
				.append(" on a.MaterialID = c.soid and a.ValuationAreaID = c.ValuationAreaID and a.FiscalYearPeriod=c.FiscalYearPeriod ")
				.append(" where (a.StockQuantity<>b.StockQuantity+c.StockQuantity or a.StockValue <> b.StockValue+c.StockValue) ");
		// The history query works per FiscalYearPeriod on EGS_Material_FI_H and applies the same
		// PriceType 'S' exclusion. It compares each plant-level history row with the history
		// type-level sum plus the EGS_MaterialValuationArea type-level sum for that period. For
		// example, plant 10 against b 6 and c 4 matches and is not reported.
		rst = _context.getResultSet(sql);
		result.setData(this, rst);
 	}
	 
	/**
	 * Lists plant-level rows (GlobalValuationTypeID 0) with a GlobalCategoryID above 0 whose
	 * PriceType is anything other than 'V'. For example, a row with price type 'S' is reported.
	 */
	public void check_5(To_TableResult result)throws Throwable{
		SqlString sql = new SqlString()
				.append("Select '分割评估物料工厂层价格类型不为移动价' as Title,SOID,ValuationAreaID,GlobalValuationTypeID FROM EGS_MaterialValuationArea  WHERE GlobalCategoryID>")
				.appendPara(0).append(" AND GlobalValuationTypeID=").appendPara(0)
				.append(" AND PriceType<>").appendPara("V");
		DataTable rst = _context.getResultSet(sql);
		result.setData(this, rst);
 	}
}
