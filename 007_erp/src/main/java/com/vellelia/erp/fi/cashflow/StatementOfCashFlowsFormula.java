/*
 * Builds a cash flow statement from the rows of the document's EFI_CashFlowStatement_Rpt table and
 * puts the result back under the same name. setCashFlowData reads the source table, fills a new
 * table built from the same metadata, then replaces the source with it. Every output row goes
 * through addRow, which either appends a row or writes the "Add" columns of existing rows, using
 * the shared addSerialNumber cursor. genYearSumValue overwrites YearMoney on the document table
 * from a query result, keyed by SOID.
 */
package com.vellelia.erp.fi.cashflow;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Report rows come from the source table's CashItemType, FlowSign, NodeLevel, NodeType and
 * ParentID columns; Money and YearMoney hold the period and year amounts.
 */
public class StatementOfCashFlowsFormula extends EntityContextAction {
	
	// Next row to receive the "Add" column values of a type 3 report.
	private int addSerialNumber = 0;
	
	public StatementOfCashFlowsFormula(RichDocumentContext arg0) {
		super(arg0);		
	}

	/**
	 * Type 1 builds the main sections, type 2 the supplementary sections, and type 3 both side by
	 * side: main sections in the regular columns, supplementary sections in the "Add" columns of
	 * the same rows. Any other type leaves the document with an empty table.
	 */
	public void setCashFlowData(int type) throws Throwable {
		RichDocument doc = this.getDocument();
		DataTable dt = doc.getDataTable("EFI_CashFlowStatement_Rpt");
		MetaTable metaTable = doc.getMetaForm().getMetaTable("EFI_CashFlowStatement_Rpt");
		// Output goes to a new empty table so the source rows can still be read while rows are
		// added; the source is replaced only at the end.
		DataTable cashFlowDetail = ERPDataTableUtil.generateDataTable(metaTable);
		if (type == 1 || type == 3) {
			this.fillMainSections(dt, cashFlowDetail, 0);
		}
		if (type == 3) {
			// The counter must be reset before any printStatus 1 write, so the "Add" columns start
			// at the first row.
			this.addSerialNumber = 0;
			this.fillOperatingSection(dt, cashFlowDetail, 1);
		}
		if (type == 2) {
			this.fillOperatingSection(dt, cashFlowDetail, 0);
		}
		doc.setDataTable("EFI_CashFlowStatement_Rpt", cashFlowDetail);
	}

	/**
	 * Lists CashItemType 6 rows, then CashItemType 7 rows, each under a title row, then continues
	 * numbering into the cash net increase section.
	 */
	private void fillOperatingSection(DataTable dt, DataTable cashFlowDetail, int printStatus) throws Throwable {
		int rowNo = 0;
		for (int i = 1; i < 3; i++) {
			int cit = (i == 1 ? 6 : 7);
			this.addTitleRow(cashFlowDetail, i == 1 ? "1、将净利润调节为经营活动的现金流量:" : "2、不属于现金收支的投资和筹资活动", printStatus);
			BigDecimal totalMoney = BigDecimal.ZERO, totalYearMoney = BigDecimal.ZERO;
			int rowCount = dt.size();
			for (int j = 0; j < rowCount;j ++) {
				if (dt.getInt(j, "CashItemType") == cit) {
					String name = dt.getString(j, "Name");
					String code = dt.getString(j, "Code");
					Long soID = dt.getLong(j, "SOID");
					int nodeLevel = dt.getInt(j, "NodeLevel");
					int  nodeType = dt.getInt(j, "NodeType");
					Long parentID = dt.getLong(j, "ParentID");
					// Only data and total rows take a number; title rows get 0. For example, three
					// type 6 rows get 1 to 3, their total row 4, and type 7 rows start at 5.
					rowNo ++;
					name = this.indent(name, nodeLevel);
					BigDecimal money = dt.getNumeric(j, "Money");
					BigDecimal yearMoney = dt.getNumeric(j, "YearMoney");
					this.addRow(cashFlowDetail, name, rowNo, money, yearMoney, cit, code, soID, -1, nodeLevel,nodeType,parentID, printStatus);
					totalMoney = totalMoney.add(money);
					totalYearMoney = totalYearMoney.add(yearMoney);
				}
			}
			// Only the type 6 block gets a total row; type 7 rows are listed without one.
			if(cit == 6){
				this.addAmountRow(cashFlowDetail, this.indent("经营活动产生的现金流量净额", 0), ++rowNo, totalMoney, totalYearMoney, printStatus);
			}
		}
		this.fillCashNetIncreaseSection(dt, cashFlowDetail, rowNo, printStatus);
	}

	/**
	 * Lists CashItemType 1 rows with indent level 1 and ends with their signed sum; rowNo carries
	 * on from the caller's numbering.
	 */
	private void fillCashNetIncreaseSection(DataTable dt, DataTable cashFlowDetail, int rowNo, int printStatus) throws Throwable {
		this.addTitleRow(cashFlowDetail, "3、现金及现金等价物的净增加情况", printStatus);
		BigDecimal totalMoney = BigDecimal.ZERO, totalYearMoney = BigDecimal.ZERO;
		int rowCount = dt.size();
		for (int i = 0; i < rowCount; i++) {
			if (dt.getInt(i, "CashItemType") == 1) {
				rowNo ++;
				String name = dt.getString(i, "Name");
				BigDecimal money = dt.getNumeric(i, "Money");
				BigDecimal yearMoney = dt.getNumeric(i, "YearMoney");
				int sign = dt.getInt(i, "FlowSign");
				BigDecimal flowSign = TypeConvertor.toBigDecimal(sign == 2 ? -1 : sign);
				this.addAmountRow(cashFlowDetail, this.indent(name, 1), rowNo, money, yearMoney, printStatus);
				// Each amount is weighted by the row's FlowSign as stored, FlowSign 2 (outflow) as
				// -1, so FlowSign 0 drops the row from the total.
				totalMoney = totalMoney.add(money.multiply(flowSign));
				totalYearMoney = totalYearMoney.add(yearMoney.multiply(flowSign));
			}
		}
		this.addAmountRow(cashFlowDetail, this.indent("现金及现金等价物的净加额：", 0), ++rowNo, totalMoney, totalYearMoney, printStatus);
	}

	/**
	 * Builds sections one to six: operating (type 2), investing (3) and financing (4) cash flows,
	 * exchange rate effect (5), net increase, and opening and closing balances.
	 */
	private void fillMainSections(DataTable dt, DataTable cashFlowDetail, int printStatus) throws Throwable {
		int rowNo = 0;
		BigDecimal allTotal = BigDecimal.ZERO, allYearTotal = BigDecimal.ZERO;
		for (int type = 2; type < 5; type ++) {
			String name = null;
			switch (type) {
			case 2: 
				name = "一、经营活动产生的现金流量：";
				break;
			case 3:
				name = "二、投资活动产生的现金流量：";
				break;
			case 4:
				name = "三、筹资活动产生的现金流量：";
				break;
			}
			this.addTitleRow(cashFlowDetail, name, printStatus);
			BigDecimal typeTotal = BigDecimal.ZERO, typeYearTotal = BigDecimal.ZERO;
			// Within a type, inflow rows (FlowSign 1) come first, then outflow rows (FlowSign 2),
			// each group ending in a subtotal row.
			for (int flowSign = 1; flowSign < 3; flowSign ++) {  // 1：流入, 2：流出
				BigDecimal subTotal = BigDecimal.ZERO, subYearTotal = BigDecimal.ZERO;
				int rowCount = dt.size();
				for (int i = 0; i < rowCount; i++) {
					int cashItemType = dt.getInt(i, "CashItemType");
					int signFlow = dt.getInt(i, "FlowSign");
					if (cashItemType == type && signFlow == flowSign) {
						rowNo ++;
						Long soID = dt.getLong(i, "SOID");
						String code = dt.getString(i, "Code");
						name = dt.getString(i, "Name");
						int nodeLevel = dt.getInt(i, "NodeLevel");
						int  nodeType = dt.getInt(i, "NodeType");
						Long parentID = dt.getLong(i, "ParentID");
						name = this.indent(name, nodeLevel);
						BigDecimal money = dt.getNumeric(i, "Money");
						BigDecimal yearMoney = dt.getNumeric(i, "YearMoney");
						// Subtotals take each row's own amounts, before a NodeType 1 row's shown
						// amounts are replaced by the sum of its children below.
						subTotal = subTotal.add(money);
						subYearTotal = subYearTotal.add(yearMoney);
						// A NodeType 1 row shows the sum of the rows whose ParentID is its SOID,
						// not its own stored amounts.
						if(nodeType==1){
							money=sumByParent(dt,soID,"Money");
							yearMoney=sumByParent(dt,soID,"YearMoney");
						}
						this.addRow(cashFlowDetail, name, rowNo, money, yearMoney, type, code, soID, flowSign, nodeLevel,nodeType,parentID, printStatus);
					}
				}
				String subName = null;
				rowNo ++;
				switch(type) {
				case 2:
					subName = (flowSign == 1 ? "经营活动产生的现金流入" : "经营活动产生的现金流出");
					break;
				case 3:
					subName = (flowSign == 1 ? "投资活动产生的现金流入" : "投资活动产生的现金流出");
					break;
				case 4:
					subName = (flowSign == 1 ? "筹资活动产生的现金流入" : "筹资活动产生的现金流出");
					break;
				}
				
				this.addAmountRow(cashFlowDetail, this.indent(subName, 0), rowNo, subTotal, subYearTotal, printStatus);
				// The net amount is inflow minus outflow: inflows of 100 and 50 against an outflow
				// of 30 give subtotals 150 and 30 and a net of 120.
				BigDecimal sign = new BigDecimal((flowSign == 2 ? -1 : 1));
				typeTotal = typeTotal.add(subTotal.multiply(sign));
				typeYearTotal = typeYearTotal.add(subYearTotal.multiply(sign));
			}
			rowNo ++;
			switch (type) {
			case 2:
				name = "经营活动产生的现金净额";
				break;
			case 3:
				name = "投资活动产生的现金净额";
				break;
			case 4:
				name = "筹资活动产生的现金净额";
				break;
			}
			this.addAmountRow(cashFlowDetail, this.indent(name, 0), rowNo, typeTotal, typeYearTotal, printStatus);
			allTotal = allTotal.add(typeTotal);
			allYearTotal = allYearTotal.add(typeYearTotal);
		}
		
		//四、汇率变动对现金流量产生的影响：
		rowNo ++;
		BigDecimal f = BigDecimal.ZERO, fY  = BigDecimal.ZERO;
		int rowCount = dt.size();
		// Exchange rate rows add when FlowSign is 1 and subtract for any other FlowSign, unlike
		// section 3, where FlowSign 0 counts as zero.
		for (int i = 0; i < rowCount; i++) {
			if (dt.getInt(i, "CashItemType") == 5) {
				if (dt.getInt(i, "FlowSign") == 1) {
					f = f.add(dt.getNumeric(i, "Money"));
					fY = fY.add(dt.getNumeric(i, "YearMoney"));
				} else {
					f = f.subtract(dt.getNumeric(i, "Money"));
					fY = fY.subtract(dt.getNumeric(i, "YearMoney"));
				}
			}
		}
		allTotal = allTotal.add(f);
		allYearTotal = allYearTotal.add(fY);
		this.addAmountRow(cashFlowDetail, "四、汇率变动对现金流量产生的影响：", rowNo, f, fY, printStatus);
		//五、现金及现金等价物的净加额：
		rowNo ++;
		// The net increase is the three section nets plus the exchange rate effect; the balance
		// rows below are not added to it.
		this.addAmountRow(cashFlowDetail, "五、现金及现金等价物的净加额：", rowNo, allTotal, allYearTotal, printStatus);
		BigDecimal bf1 = BigDecimal.ZERO, bf2 = BigDecimal.ZERO, bf3 = BigDecimal.ZERO, bf4 = BigDecimal.ZERO;
		// SOIDs 1, 3 and 5 are summed as closing balances and 2, 4 and 6 as opening balances, per
		// the existing comments. Each SOID is unboxed for the comparison, so every row needs a
		// non-null SOID.
		for (int i = 0; i < rowCount; i ++) {
			Long soID = dt.getLong(i, "SOID");
			BigDecimal money = dt.getNumeric(i, "Money");
			BigDecimal yearMoney = dt.getNumeric(i, "YearMoney");
			if (soID == 1 || soID == 3 || soID == 5) {
				 bf2 = bf2.add(money);  // 期末余额
				 bf4 = bf4.add(yearMoney);  // 期末余额
			}
			if (soID == 2 || soID == 4 || soID == 6) {
				bf1 = bf1.add(money);  // 期初余额
				bf3 = bf3.add(yearMoney);  // 期初余额
			}
		}
		//   加：期初现金及现金等价物余额：
		rowNo ++;
		this.addAmountRow(cashFlowDetail, "   加：期初现金及现金等价物余额：", rowNo, bf1, bf3, printStatus);
		//六、期末现金及现金等价物余额：
		rowNo ++;
		this.addAmountRow(cashFlowDetail, "六、期末现金及现金等价物余额：", rowNo, bf2, bf4, printStatus);
	}
	
	/**
	 * Sums one column over all rows whose ParentID equals the given ID, giving zero when none
	 * match. Each row's ParentID must be non-null, because equals is called on it.
	 */
	private BigDecimal sumByParent(DataTable dt, Long parentID, String cols) {
		BigDecimal totalYearMoney = BigDecimal.ZERO;
		int rowCount = dt.size();
		for (int i = 0; i < rowCount; i++) {
			if (dt.getLong(i, "ParentID").equals(parentID)) {
				totalYearMoney = totalYearMoney.add(dt.getNumeric(i, cols));
			}
		}
		return totalYearMoney;
	}

	/**
	 * Prefixes nodeLevel * 5 + 3 spaces, so level 0 gets 3 spaces and level 2 gets 13. A level
	 * below 0 can make the count zero or negative, which adds no spaces.
	 */
	private String indent(String str, int nodeLevel) {
		int count = nodeLevel * 5 + 3;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append(" ");
		}
		return builder.toString() + str;
	}

	/**
	 * Title rows carry rowNo 0 and zero amounts.
	 */
	private void addTitleRow(DataTable cashFlowDetail, String name, int printStatus) throws Throwable {
		this.addAmountRow(cashFlowDetail, name, 0, BigDecimal.ZERO, BigDecimal.ZERO, printStatus);
	}

	/**
	 * Summary rows carry type 0, empty code, SOID 0, FlowSign -1, level 0, NodeType 0 and ParentID
	 * 0, so no field marks them as a source cash item.
	 */
	private void addAmountRow(DataTable cashFlowDetail, String name, int rowNo, BigDecimal amount, BigDecimal yearAmount, int printStatus) throws Throwable {
		this.addRow(cashFlowDetail, name, rowNo, amount, yearAmount, 0, "", Long.valueOf(0), -1, 0,0,Long.valueOf(0), printStatus);
	}

	/**
	 * printStatus 1 writes only the "Add" columns at the row given by addSerialNumber and advances
	 * it. Any other printStatus appends a new row and fills the regular columns. The "Add" path
	 * needs addSerialNumber reset beforehand, as setCashFlowData does for type 3.
	 */
	private void addRow(DataTable cashFlowDetail, String name, int rowNo, BigDecimal amount, BigDecimal yearAmount, int type, String code, Long soID, int signFlow, int nodeLevel,int nodeType, Long parentID, int printStatus)
			throws Throwable {
		MetaTable metaTable = this.getDocument().getMetaForm().getMetaTable("EFI_CashFlowStatement_Rpt");
		if (printStatus == 1) {
			// fill the "Add" columns of existing rows, appending rows when they run out
			int rowIndex = this.addSerialNumber ++;
			if (rowIndex >= cashFlowDetail.size()) {
				rowIndex = DocumentUtil.newRow(metaTable, cashFlowDetail);			
			}
			cashFlowDetail.setString(rowIndex, "AddName", name);
			cashFlowDetail.setInt(rowIndex, "AddRowNo", rowNo);
			cashFlowDetail.setNumeric(rowIndex, "AddMoney", amount);
			cashFlowDetail.setNumeric(rowIndex, "AddYearMoney", yearAmount);
			cashFlowDetail.setLong(rowIndex, "AddID", soID);
			cashFlowDetail.batchUpdate();
		} else {
			int rowIndex = DocumentUtil.newRow(metaTable, cashFlowDetail);			
			cashFlowDetail.setLong(rowIndex, "SOID", soID);
			cashFlowDetail.setString(rowIndex, "Code", code);
			cashFlowDetail.setString(rowIndex, "Name", name);
			cashFlowDetail.setInt(rowIndex, "ItemNo", rowNo);
			cashFlowDetail.setNumeric(rowIndex, "Money", amount);
			cashFlowDetail.setNumeric(rowIndex, "YearMoney", yearAmount);
			cashFlowDetail.setInt(rowIndex, "CashItemType", type);
			cashFlowDetail.setInt(rowIndex, "FlowSign", signFlow);
			cashFlowDetail.setInt(rowIndex, "NodeLevel", nodeLevel);
			cashFlowDetail.setInt(rowIndex, "NodeType", nodeType);
			cashFlowDetail.setLong(rowIndex, "ParentID", parentID);
			cashFlowDetail.batchUpdate();
		}
	}

	/**
	 * Loads CashFlowItemID and YearMoney pairs from the query and overwrites YearMoney on each
	 * document row whose SOID matches. Rows with no match keep their value. An absent or empty
	 * table ends the call before the query runs.
	 */
	public void genYearSumValue(SqlString sql) throws Throwable {
		RichDocument doc = this.getDocument();
		DataTable dt = doc.getDataTable("EFI_CashFlowStatement_Rpt");
		if (dt == null || dt.size() == 0) {
			return;
		}
		DataTable resultSet  = this.getResultSet(sql);
		HashMap<Long, BigDecimal> itemYearMoneys = new HashMap<Long, BigDecimal>();
		resultSet.beforeFirst();
		while (resultSet.next()) {
			// If an ID appears more than once in the result, the last row read wins, because put
			// replaces the earlier value.
			itemYearMoneys.put(resultSet.getLong("CashFlowItemID"), TypeConvertor.toBigDecimal(resultSet.getNumeric("YearMoney")));
		}
		dt.beforeFirst();
		while (dt.next()) {
			Long soID = dt.getLong("SOID");
			if (itemYearMoneys.containsKey(soID)) {
				dt.setNumeric("YearMoney", itemYearMoneys.get(soID));
			}
		}
		doc.setFullData();
	}
 }
