/*
 * Builds the result analysis report for one WBS element and version, and opens the voucher query
 * form for the same selection. resultAnalysisView reads summed per-period amounts from
 * ECO_ResultAnalysisSum and turns each group into a report row. Each row carries cumulative and
 * current-period money plus cost element and row mark codes. It then sorts the rows and asks the
 * client to show the form with the filled document. showResultAnalysisLinItem does not read data
 * itself; it only hands the year, period, WBS element and version to the query form as parameters.
 */
package com.vellelia.erp.co.settle.report;

import com.vellelia.erp.billentity.CO_ResultAnalysisVoucherQuery;
import com.vellelia.erp.billentity.CO_ResultAnalysis_Rpt;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_ResultAnalysis_Rpt;
import com.vellelia.erp.billentity.ECO_WIPRowMark;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;

import org.json.JSONObject;

public class ResultAnalysisReport extends EntityContextAction {
    public ResultAnalysisReport(RichDocumentContext context) {
        super(context);
    }

    /**
     * settleSegmentID filters WBSElementID and settleSegmentType filters ResultAnalysisVersionID.
     * One report row is produced per distinct currency, cost element, item type, year,
     * differential expense, business transaction and row mark.
     */
    public void resultAnalysisView(Long settleSegmentID, Long settleSegmentType, int fiscalYear, int fiscalPeriod) throws Throwable {
    	// Item types that appear anywhere in this string are flagged as posting. The check is a
    	// substring containment test.
    	String costItmStr = "COSRVLRVWIPRPOCLPOCR";
    	SqlString sqlString = new SqlString();
    	sqlString.append("select sum(COACMoney01) as COACMoney01 ,sum(COACMoney02) as COACMoney02 ,sum(COACMoney03) as COACMoney03 ,sum(COACMoney04) as COACMoney04 ,sum(COACMoney05) as COACMoney05 ,sum(COACMoney06) as COACMoney06 ,sum(COACMoney07) as COACMoney07 ,sum(COACMoney08) as COACMoney08 ,sum(COACMoney09) as COACMoney09 ,sum(COACMoney10) as COACMoney10 ,sum(COACMoney11) as COACMoney11 ,sum(COACMoney12) as COACMoney12")
    		.append(",ItemCurrencyID,CostElementID,ItemType,FiscalYear,DiffExpenses,BusinessTransactionID,RowMarkID")
    		.append(" from ECO_ResultAnalysisSum where WBSElementID=").appendPara(settleSegmentID)
    		.append(" and ResultAnalysisVersionID=").appendPara(settleSegmentType)
    		.append(" group by ItemCurrencyID,CostElementID,ItemType,FiscalYear,DiffExpenses,BusinessTransactionID,RowMarkID")
    		.append(" order by ItemType,DiffExpenses asc");
    	
    	// The twelve sums must stay the first twelve selected columns, because the period loop
    	// reads columns 0 to 11 by position as periods 1 to 12.
    	DataTable dataTable = getMidContext().getResultSet(sqlString);
    	CO_ResultAnalysis_Rpt resultAnalysis_Rpt = this.newBillEntity(CO_ResultAnalysis_Rpt.class);
    	for(int i = 0; i < dataTable.size(); i++) {
    		BigDecimal totalMoney = BigDecimal.ZERO, currentMoney = BigDecimal.ZERO;
    		ECO_ResultAnalysis_Rpt resultAnalysis_Rpt_D = resultAnalysis_Rpt.newECO_ResultAnalysis_Rpt();
    		String itemType = dataTable.getString(i, "ItemType");
    		if(costItmStr.contains(itemType)) {
    			resultAnalysis_Rpt_D.setIsPosting(1);
    		}
    		// 前12列为各期间金额，累计到所选年度期间为止
    		for(int j= 0; j < 12; j++) {
    			int year = dataTable.getInt(i, "FiscalYear");
    			// Year and period are packed as year*1000+period so they compare as one number.
    			// For year 2 and period 4 the limit is 2004. A year 2 row adds periods 1 to 4 to
    			// the total and only period 4 to the current amount. A year 1 row adds all twelve
    			// periods to the total and nothing to the current amount. A year 3 row stops at
    			// once, leaving both at zero.
    			if((year) * 1000 + j + 1 > fiscalYear * 1000 + fiscalPeriod) {
    				break;
    			}
    			BigDecimal money = dataTable.getNumeric(i, dataTable.getMetaData().getColumnInfo(j).getColumnKey());
    			totalMoney = totalMoney.add(money);
    			if(fiscalYear * 1000 + fiscalPeriod == (year) * 1000 + j + 1) {
    				currentMoney = currentMoney.add(money);
    			}
    		}
    		resultAnalysis_Rpt_D.setTotalMoney(totalMoney);
    		resultAnalysis_Rpt_D.setPeriodMoney(currentMoney);
    		Long costElementID = dataTable.getLong(i, "CostElementID");
    		ECO_CostElement costElement = ECO_CostElement.load(this.getMidContext(), costElementID);
    		String costElementCode = costElement.getUseCode();
    		Long wipRowMarkID = dataTable.getLong(i, "RowMarkID");
    		// A row mark of 0 means the group has no row mark, so no code is looked up.
    		if(wipRowMarkID > 0) {
    			ECO_WIPRowMark wipRowMark = ECO_WIPRowMark.load(this.getMidContext(), wipRowMarkID);
    			String wipRowMarkCode = wipRowMark.getUseCode();
    			resultAnalysis_Rpt_D.setWIPRowMarkCode(wipRowMarkCode);
    		}
    		Long itemCurrencyID = dataTable.getLong(i, "ItemCurrencyID");
    		String diffExpenses = dataTable.getString(i, "DiffExpenses");
    		Long businessTransactionID = dataTable.getLong(i, "BusinessTransactionID");
    		resultAnalysis_Rpt_D.setCostElementID(costElementID);
    		resultAnalysis_Rpt_D.setCostElementCode(costElementCode);
    		resultAnalysis_Rpt_D.setWIPRowMarkID(wipRowMarkID);
    		resultAnalysis_Rpt_D.setCurrencyID(itemCurrencyID);
    		resultAnalysis_Rpt_D.setResultAnalysisCategory(itemType);
    		resultAnalysis_Rpt_D.setDiffExpenses(diffExpenses);
    		resultAnalysis_Rpt_D.setBusinessTransactionID(businessTransactionID);
    	}
    	
    	// This ascending six-level sort replaces the SQL order by item type and differential
    	// expenses as the order the rows are shown in.
    	SortCriteria[] sorts = new SortCriteria[6];
    	sorts[0] = new SortCriteria("ResultAnalysisCategory", true);
    	sorts[1] = new SortCriteria("DiffExpenses", true);
    	sorts[2] = new SortCriteria("BusinessTransactionCode", true);
    	sorts[3] = new SortCriteria("WIPRowMarkCode", true);
    	sorts[4] = new SortCriteria("CostElementCode", true);
    	sorts[5] = new SortCriteria("CurrencyCode", true);
    	DataTable dataTable1 = resultAnalysis_Rpt.getDataTable("ECO_ResultAnalysis_Rpt");
    	dataTable1.setSort(sorts);
    	dataTable1.sort();
    	// The sorted table is written back, so the serialized document carries the new row order.
    	resultAnalysis_Rpt.setDataTable("ECO_ResultAnalysis_Rpt", dataTable1);
    	JSONObject jsonObject = new JSONObject();
    	Paras paras = new Paras();
    	jsonObject.put("formKey", "CO_ResultAnalysis_Rpt");
        jsonObject.put("para", paras.toJSON());
        jsonObject.put("doc", resultAnalysis_Rpt.document.toJSON());
        // Asks the client to open CO_ResultAnalysis_Rpt in a new form with the built document and
        // no parameters.
        this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
    }
    
    /**
     * The voucher query entity is created empty. The selection reaches the form only through the
     * parameters, with settleSegmentType passed as VersionID, as it is in the report query.
     */
    public void showResultAnalysisLinItem(Long settleSegmentID, Long settleSegmentType, int fiscalYear, int fiscalPeriod) throws Throwable {
    	CO_ResultAnalysisVoucherQuery resultAnalysisVoucherQuery = this.newBillEntity(CO_ResultAnalysisVoucherQuery.class);
    	
        JSONObject jsonObject = new JSONObject();
    	Paras paras = new Paras();
    	paras.put("FiscalYear", fiscalYear);
    	paras.put("FiscalPeriod", fiscalPeriod);
    	paras.put("WBSElementID", settleSegmentID);
    	paras.put("VersionID", settleSegmentType);
    	jsonObject.put("formKey", "CO_ResultAnalysisVoucherQuery");
        jsonObject.put("para", paras.toJSON());
        jsonObject.put("doc", resultAnalysisVoucherQuery.document.toJSON());
        this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
    }
    
}
