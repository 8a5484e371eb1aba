/*
 * Builds a cash flow statement from the rows of one document table. It reads items by their
 * CashItemType, FlowSign, SOID and tree columns, and writes header, detail and subtotal rows into
 * a fresh table generated from the same metadata; that table then replaces the original.
 * setCashFlowData picks the sections: fillCashFlowDetails writes the main sections, the exchange
 * effect and the balances, and fillOperatingSection (ending in fillNetIncreaseSection) writes the
 * supplementary sections. Every row passes through writeDetailRow, which either appends full rows
 * or fills the Add columns of existing rows via the shared addRowIndex cursor. genYearSumValue
 * separately overwrites YearMoney from a query result.
 */
package com.vellelia.erp.fi.cashflow;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;

public class StatementOfCashFlowsFormula extends EntityContextAction {

	public StatementOfCashFlowsFormula(RichDocumentContext _context) {
		super(_context);
	}

	
	/**
	 * Next row of the output table to receive "Add" column values.
	 */
	int addRowIndex = 0;
	/**
	 * Values of the setCashFlowData argument: 1 writes only the main statement, 2 writes only the
	 * supplementary section as its own rows, and 3 writes both, with the supplementary section
	 * placed in the Add columns beside the main one. The helpers' iUseTabelModel flag has a
	 * different meaning: 1 writes into the Add columns and 0 appends new rows.
	 */
	static int modeDetail = 1;
	static int modeOperatingOnly = 2;
	static int modeFullWithAdd = 3;
	/**
	 * Key of the source table, which is also the key of the rebuilt table that replaces it; the
	 * same key is used to fetch metadata for new rows.
	 */
	static String tableKey = "Table0_FI_StatementOfCashFlows";
	
	/**
	 * Reads the current table but writes only into tempTable, so every pass scans unchanged source
	 * rows. With any other mode value, no rows are written before tempTable replaces the source.
	 */
	@FunctionSetValue
	public void setCashFlowData(int iUseTabelModel) throws Throwable {
		RichDocument document = this.getDocument();
		DataTable table = document.getDataTable(tableKey);
		DataTable tempTable = ERPDataTableUtil.generateDataTable(getDocument().getMetaForm().getMetaTable(tableKey));
		
		
		if (iUseTabelModel == modeDetail  || iUseTabelModel == modeFullWithAdd) {
			// Main statement rows
			fillCashFlowDetails(table, tempTable,0);
		}
		if (iUseTabelModel == modeFullWithAdd) {
			// Resets the Add cursor so the supplementary rows start beside row 0 of the main
			// statement, even if an earlier call on this object moved it.
			addRowIndex = 0;
			// Supplementary section written into the "Add" columns of the rows above
			fillOperatingSection(table, tempTable, 1);
		}

		if (iUseTabelModel == modeOperatingOnly) {
			// Supplementary section as separate rows
			fillOperatingSection(table, tempTable, 0);
		}		
		document.setDataTable(tableKey, tempTable);
	}

	/**
	 * Writes the CashItemType 6 items under the first title, followed by their subtotal, then the
	 * type 7 items under the second title with no subtotal. rowNo keeps counting through both
	 * groups and into fillNetIncreaseSection. Example: three type 6 items and two type 7 items get
	 * numbers 1-3, the subtotal gets 4, the type 7 items get 5-6, and the next section starts at
	 * 7.
	 */
	private void fillOperatingSection(DataTable table, DataTable tempTable, int iUseTabelModel) throws Throwable {
		int rowNo = 0;

		for (int type = 1; type < 3; type++) {
			int cashItemType = (type == 1 ? 6 : 7);
			String title = "1\u3001\u5c06\u51c0\u5229\u6da6\u8c03\u8282\u4e3a\u7ecf\u8425\u6d3b\u52a8\u7684\u73b0\u91d1\u6d41\u91cf:";
			
			if (type == 2){
				title = "2\u3001\u4e0d\u5c5e\u4e8e\u73b0\u91d1\u6536\u652f\u7684\u6295\u8d44\u548c\u7b79\u8d44\u6d3b\u52a8";
			}
			writeHeaderRow(tempTable, title, iUseTabelModel);

			// Plain sums with no sign weighting. They are reset for each group, but only the type
			// 6 sums are written out.
			BigDecimal monthSum = BigDecimal.ZERO;
			BigDecimal yearSum = BigDecimal.ZERO;

			int rowCount = table.size();
			for (int i = 0; i < rowCount; i++) {
				int cashItemTypeValue = table.getInt(i, "CashItemType");
				if (cashItemTypeValue != cashItemType) {	
					continue;
				}					
					rowNo++;
					String baseName = table.getString(i, "Name");
					int newNodeLevel = table.getInt(i, "NodeLevel");
					int newnodeType = table.getInt(i, "NodeType");
					Long newParentId = table.getLong(i, "ParentId");
					String displayName = indentName(baseName, newNodeLevel);
					BigDecimal money = table.getNumeric(i, "Money");
					BigDecimal yearMoney = table.getNumeric(i, "YearMoney");
					Long soid = table.getLong(i, "SOID");
					// FlowSign -1 marks these rows as unsigned. In Add mode, only the name, row
					// number and amounts reach the table.
					writeDetailRow(
							tempTable, displayName, rowNo, 
							money, yearMoney, 
							cashItemType, table.getString(i, "Code"), 
							soid, -1, newNodeLevel,
							newnodeType, newParentId, 
							iUseTabelModel);
					monthSum = monthSum.add(money);
					yearSum = yearSum.add(yearMoney);
			}
			if (cashItemType == 6){
				rowNo++;
				writeSummaryRow(tempTable, indentName("\u7ecf\u8425\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u91cf\u51c0\u989d", 0), rowNo, monthSum, yearSum,
						iUseTabelModel);
			}
		}
		fillNetIncreaseSection(table, tempTable, rowNo, iUseTabelModel);
	}


	/**
	 * Lists each CashItemType 1 item at indent level 1, whatever its NodeLevel, then writes a
	 * total in which each amount is weighted by its FlowSign. Example: 500 with FlowSign 1 and 200
	 * with FlowSign 2 give a total of 300.
	 */
	private void fillNetIncreaseSection(DataTable table, DataTable tempTable, int rowNo, int iUseTabelModel)
			throws Throwable {
		writeHeaderRow(tempTable, "3\u3001\u73b0\u91d1\u53ca\u73b0\u91d1\u7b49\u4ef7\u7269\u7684\u51c0\u589e\u52a0\u60c5\u51b5", iUseTabelModel);

		BigDecimal monthSum = BigDecimal.ZERO;
		BigDecimal yearSum = BigDecimal.ZERO;

		int rowCount = table.size();
		for (int i = 0; i < rowCount; i++) {
			int cashItemType = table.getInt(i, "CashItemType");

			if (cashItemType != 1) {
				continue;
			}
			rowNo ++;

			String baseName = table.getString(i, "Name");
			String displayName = indentName(baseName, 1);
			BigDecimal monthValue = table.getNumeric(i, "Money");
			BigDecimal yearValue = table.getNumeric(i, "YearMoney");
			// Each item adds Money times its own FlowSign value to the total; FlowSign 2 (outflow)
			// counts as -1.
			int flowSign = table.getInt(i, "FlowSign");
			BigDecimal flowSignDec = TypeConvertor.toBigDecimal(flowSign == 2 ? -1 : flowSign);

			writeSummaryRow(
					tempTable, 
					displayName, 
					rowNo,
					monthValue, 
					yearValue, 
					iUseTabelModel);

			// Sum weighted by the flow sign of each item
			monthSum = monthSum.add(monthValue.multiply(flowSignDec));
			yearSum = yearSum.add(yearValue.multiply(flowSignDec));
		}

		rowNo++;
		writeSummaryRow(tempTable, indentName("\u73b0\u91d1\u53ca\u73b0\u91d1\u7b49\u4ef7\u7269\u7684\u51c0\u52a0\u989d\uff1a", 0), rowNo, monthSum, yearSum,
				iUseTabelModel);

	}

	/**
	 * For CashItemTypes 2, 3 and 4 in turn, writes a header, then the FlowSign 1 items and their
	 * subtotal, then the FlowSign 2 items and their subtotal, then the section net. After the
	 * three sections it writes the exchange effect, the overall net change, and the opening and
	 * closing balances.
	 */
	private void fillCashFlowDetails(DataTable table, DataTable tempTable,
			int iUseTabelModel) throws Throwable {
		
		int rowNo = 0;

		BigDecimal totalNetChange = BigDecimal.ZERO;
		BigDecimal totalYearNetChange = BigDecimal.ZERO;

		for (int cashItemType = 2; cashItemType < 5; cashItemType++) {
			String sectionTitle = null;
			switch (cashItemType) {
				case 2:
					sectionTitle = "\u4e00\u3001\u7ecf\u8425\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u91cf\uff1a";
					break;
				case 3:
					sectionTitle = "\u4e8c\u3001\u6295\u8d44\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u91cf\uff1a";
					break;
				case 4:
					sectionTitle = "\u4e09\u3001\u7b79\u8d44\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u91cf\uff1a";
					break;
				default:
					break;
			}

			writeHeaderRow(tempTable, sectionTitle, iUseTabelModel);

			BigDecimal sectionMonthNetTotal = BigDecimal.ZERO;
			BigDecimal sectionYearNetTotal = BigDecimal.ZERO;

			// Each flowSign value rescans the whole table, so items are grouped by sign and keep
			// table order within each group.
			for (int flowSign = 1; flowSign < 3; flowSign++) {
				BigDecimal monthInSum = BigDecimal.ZERO;
				BigDecimal yearInSum = BigDecimal.ZERO;
				
	
				int rowCount = table.size();
				for (int i = 0; i < rowCount; i++) {
					int cashItemTypeValue = table.getInt(i, "CashItemType");
					int flowSignValue = table.getInt(i, "FlowSign");
					
					if (cashItemTypeValue != cashItemType) continue;
					if (flowSignValue != flowSign) continue;
					
					rowNo++;

					Long soid = table.getLong(i, "SOID");
					String code = table.getString(i, "Code");
					String baseName = table.getString(i, "Name");
					int newNodeLevel = table.getInt(i, "NodeLevel");
					int newnodeType = table.getInt(i, "NodeType");
					Long newParentId = table.getLong(i, "ParentId");					
					String displayName = indentName(baseName, newNodeLevel);

					BigDecimal monthValue = table.getNumeric(i, "Money");
					BigDecimal yearValue = table.getNumeric(i, "YearMoney");

					// The subtotal takes each row's own stored amounts, read before a parent row's
					// displayed value is replaced below.
					monthInSum = monthInSum.add(monthValue);
					yearInSum = yearInSum.add(yearValue);

					// Parent nodes show the sum of their children
					if (newnodeType == 1) {
						monthValue = sumChildValues(table, soid, "Money");
						yearValue = sumChildValues(table, soid, "YearMoney");
					}
					writeDetailRow(
							tempTable, 
							displayName, 
							rowNo,
							monthValue, 
							yearValue, 
							cashItemType, 
							code, 
							soid, 
							flowSign,
							newNodeLevel, 
							newnodeType, 
							newParentId, 
							iUseTabelModel);
				}
				rowNo++;

				String moneyTitle = null;
				switch (cashItemType) {
					case 2:
						moneyTitle = (flowSign == 1) ? "\u7ecf\u8425\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u5165" : "\u7ecf\u8425\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u51fa";
						break;
					case 3:
						moneyTitle = (flowSign == 1) ? "\u6295\u8d44\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u5165" : "\u6295\u8d44\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u51fa";
						break;
					case 4:
						moneyTitle = (flowSign == 1) ? "\u7b79\u8d44\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u5165" : "\u7b79\u8d44\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u6d41\u51fa";
						break;
					default:
						break;
				}

				writeSummaryRow(
						tempTable, 
						indentName(moneyTitle, 0), 
						rowNo, 
						monthInSum, 
						yearInSum,
						iUseTabelModel);

				// Outflow subtotals are subtracted: inflow 100 and outflow 40 give a section net
				// of 60, and that net also feeds totalNetChange.
				BigDecimal flowCoefficient = new BigDecimal(flowSign == 2 ? -1 : 1);
				sectionMonthNetTotal = sectionMonthNetTotal.add(monthInSum.multiply(flowCoefficient));
				sectionYearNetTotal =sectionYearNetTotal.add(yearInSum.multiply(flowCoefficient));
			}
			
			rowNo++;
			String sectionNetTitle = null;
			switch (cashItemType) {
				case 2:
					sectionNetTitle = "\u7ecf\u8425\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u51c0\u989d";
					break;
				case 3:
					sectionNetTitle = "\u6295\u8d44\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u51c0\u989d";
					break;
				case 4:
					sectionNetTitle = "\u7b79\u8d44\u6d3b\u52a8\u4ea7\u751f\u7684\u73b0\u91d1\u51c0\u989d";
					break;
				default:
					break;
			}
			writeSummaryRow(
					tempTable, 
					indentName(sectionNetTitle, 0), 
					rowNo,
					sectionMonthNetTotal,
					sectionYearNetTotal,
					iUseTabelModel);

			totalNetChange = totalNetChange.add(sectionMonthNetTotal);
			totalYearNetChange = totalYearNetChange.add(sectionYearNetTotal);
		}

		// The exchange effect comes from CashItemType 5 items. FlowSign 1 adds and any other sign
		// subtracts, so 30 in and 10 out give 20; this is added to the sum of the three section
		// nets.
		rowNo ++;
		// Effect of exchange rate changes
		BigDecimal fxMonth = BigDecimal.ZERO;
		BigDecimal fxYear = BigDecimal.ZERO;
		int rowCount = table.size();
		for (int i = 0; i < rowCount; i++) {
			int cashItemType = table.getInt(i, "CashItemType");
			if (cashItemType == 5) {
				int flowSign = table.getInt(i, "FlowSign");
				if (flowSign == 1) {
					fxMonth = fxMonth.add(table.getNumeric(i, "Money"));
					fxYear = fxYear.add(table.getNumeric(i, "YearMoney"));
				} else {
					fxMonth = fxMonth.subtract(table.getNumeric(i, "Money"));
					fxYear = fxYear.subtract(table.getNumeric(i, "YearMoney"));
				}
			}
		}

		BigDecimal monthNetChangeWithFx = totalNetChange.add(fxMonth);
		BigDecimal yearNetChangeWithFx = totalYearNetChange.add(fxYear);

		writeSummaryRow(
				tempTable, 
				"\u56db\u3001\u6c47\u7387\u53d8\u52a8\u5bf9\u73b0\u91d1\u6d41\u91cf\u4ea7\u751f\u7684\u5f71\u54cd\uff1a", 
				rowNo, 
				fxMonth, 
				fxYear, 
				iUseTabelModel);

		rowNo++;
		writeSummaryRow(tempTable, "\u4e94\u3001\u73b0\u91d1\u53ca\u73b0\u91d1\u7b49\u4ef7\u7269\u7684\u51c0\u52a0\u989d\uff1a", rowNo, 
				monthNetChangeWithFx, 
				yearNetChangeWithFx, 
				iUseTabelModel);

		// Opening balance from items 2, 4, 6; closing balance from items 1, 3, 5
		BigDecimal monthBegin = BigDecimal.ZERO;
		BigDecimal yearBeginBalance = BigDecimal.ZERO;
		BigDecimal monthEnd = BigDecimal.ZERO;
		BigDecimal yearEndBalance = BigDecimal.ZERO;

		for (int i = 0; i < rowCount; i++) {
			Long soid = table.getLong(i, "SOID");
			BigDecimal money = table.getNumeric(i, "Money");
			BigDecimal yearMoney = table.getNumeric(i, "YearMoney");

		
			// Balances match rows by fixed SOID values, not by CashItemType, and every row in the
			// table is checked.
			if (soid.longValue() == 1 || soid.longValue() == 3 || soid.longValue() == 5) {
				monthEnd = monthEnd.add(money);
				yearEndBalance = yearEndBalance.add(yearMoney);
			}

			if (soid.longValue() == 2 || soid.longValue() == 4 || soid.longValue() == 6) {
				monthBegin = monthBegin.add(money);
				yearBeginBalance = yearBeginBalance.add(yearMoney);
			}
		}
		rowNo ++;
		writeSummaryRow(tempTable, "   \u52a0\uff1a\u671f\u521d\u73b0\u91d1\u53ca\u73b0\u91d1\u7b49\u4ef7\u7269\u4f59\u989d\uff1a", rowNo, 
				monthBegin, 
				yearBeginBalance, 
				iUseTabelModel);

		rowNo ++;
		writeSummaryRow(tempTable, "\u516d\u3001\u671f\u672b\u73b0\u91d1\u53ca\u73b0\u91d1\u7b49\u4ef7\u7269\u4f59\u989d\uff1a", rowNo, 
				monthEnd, 
				yearEndBalance,
				iUseTabelModel);
		
	}
	

	/**
	 * Totals one column over the rows whose ParentID equals parentSOID, which means direct
	 * children only. It returns zero when no row matches.
	 */
	private BigDecimal sumChildValues(DataTable table, Long parentSOID, String columnKey) throws SQLException{
		BigDecimal sum = BigDecimal.ZERO;
		int rowCount = table.size();
		for(int i=0;i<rowCount;i++){
			Long childSOID = table.getLong(i, "ParentID");
			if(childSOID.equals(parentSOID)){
				 sum = sum.add(table.getNumeric(i, columnKey));
			}
		}
		return sum;
		
	}
		
	
	/**
	 * Prefixes the name with a string built for the count 3 + level * 5, so level 0 gives 3 and
	 * level 2 gives 13.
	 */
	private String indentName(String name, int level) {
		return ERPStringUtil.string((3 + level * 5), " ") + name;
	}

	/**
	 * Header rows carry row number 0 and zero amounts, which keeps them outside the numbered
	 * sequence.
	 */
	private void writeHeaderRow(DataTable table, String title, int iUseTabelModel) throws Throwable {
		writeSummaryRow(table, title, 0, BigDecimal.ZERO, BigDecimal.ZERO, iUseTabelModel);
	}

	/**
	 * Summary rows carry no item identity: type 0, empty code, SOID and parent 0, FlowSign -1, and
	 * level and node type 0.
	 */
	private void writeSummaryRow(DataTable table, String name, int rowNo, BigDecimal monthValue, BigDecimal yearValue,
			int iUseTabelModel) throws Throwable {
		writeDetailRow(table, name, rowNo, monthValue, yearValue, 0, "", 0L, -1, 0, 0, 0L, iUseTabelModel);
	}

	/**
	 * With flag 1, the values go into the Add columns of the row at addRowIndex, which then
	 * advances; only the name, row number and two amounts are stored. Any other flag appends a new
	 * row with every column set. Example: if the main statement made 30 rows and the supplementary
	 * section writes 35, the last 5 are new rows that hold only Add values.
	 */
	private void writeDetailRow(DataTable table, String name, int rowNo, BigDecimal monthValue, BigDecimal yearValue,
			int CashItemType, String CashItemCode, Long SOID, int FlowSign, int NodeLevel, int newnodeType,
			Long newParentId, int iUseTabelModel) throws Throwable {
		 MetaTable metaTable = this.getDocument().getMetaForm().getMetaTable(tableKey);
		if (iUseTabelModel == 1) {
			// Fill the "Add" columns of existing rows, appending a row when past the end
			int oid = addRowIndex++;
			if(oid>=table.size()){
				oid = DocumentUtil.newRow(metaTable,table);
			}			
			table.setString(oid, "AddName", name);
			table.setInt(oid, "AddRowNo", rowNo); 
			table.setNumeric(oid, "AddMoney", monthValue);
			table.setNumeric(oid, "AddYearMoney", yearValue);
			table.batchUpdate();
			
		} else {
			int oid = DocumentUtil.newRow(metaTable, table);
			
			table.setLong(oid, "SOID", SOID);
			table.setString(oid, "Code", CashItemCode);
			table.setString(oid, "Name", name);
			table.setInt(oid, "RowNo", rowNo);
			table.setNumeric(oid, "Money", monthValue);
			table.setNumeric(oid, "YearMoney", yearValue);
			table.setInt(oid, "CashItemType", CashItemType);
			table.setInt(oid, "FlowSign", FlowSign);
			table.setInt(oid, "NodeLevel", NodeLevel);
			table.setInt(oid, "NodeType", newnodeType);
			table.setLong(oid, "ParentId", newParentId);
			table.batchUpdate();
			
		}

	}

	
	/**
	 * Overwrites YearMoney in the statement table with amounts from the query result, matching
	 * each row's SOID against the result's CashItemID. Rows with no match keep their value.
	 * Nothing happens when the statement table is missing or empty.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genYearSumValue(SqlString pSql) throws Throwable{
		RichDocument rdoc = this.getDocument();
		DataTable targetTable = rdoc.getDataTable(tableKey);

		if (targetTable == null || targetTable.size() == 0) {
			return;
		}
		
		DataTable worktable = this.getResultSet(pSql);
		// put replaces any earlier entry, so when a CashItemID appears more than once, the last
		// row read wins.
		HashMap<Long, BigDecimal> hmAmount = new HashMap<Long, BigDecimal>();
		worktable.beforeFirst();
		while(worktable.next()){
			hmAmount.put(worktable.getLong("CashItemID"), 
						 TypeConvertor.toBigDecimal(worktable.getNumeric("YearMoney")));
		}
		
		targetTable.beforeFirst();
		while(targetTable.next()){
			Long soid = targetTable.getLong("soid");
			if(hmAmount.containsKey(soid))
			targetTable.setNumeric("YearMoney", hmAmount.get(soid));
			
		}
		rdoc.setFullData();
		
	}
}
