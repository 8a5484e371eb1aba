/*
 * Builds one JSON object of summary grids for a company code: fixed aggregate SQL over financial
 * index values, incoming and sales invoices and workflow work items, with each result table turned
 * into a JSON array of objects keyed by lowercase column name. getData is the entry point; it asks
 * queryGrid for six grids, and queryGrid takes its SQL from buildGridSql and adds the company
 * filter and, for two grids, the grouping. The database type, read once in the constructor,
 * decides how date columns are cut to year-month text. A non-positive id first loads the company
 * list and the current user's to-do items.
 */
package com.vellelia.erp.basis.index;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;


import org.json.JSONArray;
import org.json.JSONObject;

public class ERPIndexAction {
	/**
	 * Read once from the context's DB manager; formatMonthExpression switches on it, so the SQL
	 * matches the database of the context given at construction.
	 */
	private final int dbType;

	private DefaultContext context;

	public ERPIndexAction(DefaultContext context) throws Throwable {
		this.context = context;
		this.dbType = context.getDBManager().getDBType();
	}

	/**
	 * 构建查询语句
	 */
	private String buildGridSql(int index) {
		String sql = "";
		switch (index) {
		// UNION ALL puts each value in one of two columns with 0 in the other, so the single SUM
		// per company and period yields income and cost totals side by side.
		case 0:
			// 收入与成本按公司代码、期间汇总
			sql = "select * from (select CompanyCodeID,PeriodID,sum(inValue) as inValue,sum(OutValue) as outValue from ( "
					+ "select CompanyCodeID,PeriodID,FiscalIndexValue "
					+ "as inValue,0 as OutValue from EFI_ChartIndexValue where FiscalIndexID in ("
					+ "select soid from EFI_ZBIndex where (code BETWEEN '030101' and '030113') or (code BETWEEN '030201' and '030205') or (code BETWEEN '030301' and '030305')) "
					+ "union ALL " + "select CompanyCodeID,PeriodID,0 as inValue,FiscalIndexValue "
					+ "as OutValue from EFI_ChartIndexValue where FiscalIndexID in ("
					+ "select soid from EFI_ZBIndex where (code BETWEEN '030115' and '030123') or (code BETWEEN '030207' and '030211') or (code BETWEEN '030307' and '030310')) "
					+ ") t group by CompanyCodeID,PeriodID) a";
			break;
		// Codes starting 0101 fill ZCValue and codes starting 0102 fill FZValue; grouping is by
		// company only, so every period is summed into one row per company.
		case 1:
			// 资产与负债按公司代码汇总
			sql = "select * from (select CompanyCodeID,sum(ZCValue) as ZCValue,sum(FZValue) as FZValue "
					+ "from (  " + "select CompanyCodeID,PeriodID,FiscalIndexValue "
					+ "as ZCValue,0 as FZValue from EFI_ChartIndexValue where FiscalIndexID in "
					+ "(select soid from EFI_ZBIndex where code like '0101%') " + " union ALL "
					+ " select CompanyCodeID,PeriodID,0 as ZCValue,FiscalIndexValue "
					+ "as FZValue from EFI_ChartIndexValue where FiscalIndexID in "
					+ "(select soid from EFI_ZBIndex where code like '0102%') "
					+ " ) t group by CompanyCodeID) z";
			break;
		// This query ends without a WHERE or GROUP BY; queryGrid appends both, because the company
		// filter must come before the grouping.
		case 2:
			// 按月汇总进项发票净额
			sql = "select t.companycodeID, t.months, Sum(t.NetAmount) samount " + "from "
					+ "(SELECT companycodeID," + formatMonthExpression("PostingDate") + " months"
					+ ",NetAmount FROM EMM_IncomingInvoiceHead ) t ";
			break;
		// Same shape as grid 2, but over sales invoice details by PricingDate; queryGrid also
		// supplies its filter and GROUP BY.
		case 3:
			sql = "select companycodeID,months,SUM(NetAmount) Amount from ("
					+ "SELECT companycodeID," + formatMonthExpression("PricingDate") + " months"
					+ ",NetAmount FROM ESD_SalesInvoiceDtl) t ";
			break;
		// Joins each client, company, month and division quantity with that client's total for the
		// month (monthQTY), so one division's share can be set against the whole, and shows the
		// division by its bk_division name.
		case 4:
			sql = "SELECT * FROM ( SELECT h.ClientID,h.companycodeID,h.months,e.NAME DivisionID,h.quantity,"
					+ "d.monthQTY FROM( SELECT ClientID, companycodeID, DivisionID, months, sum(quantity) quantity "
					+ "FROM ( SELECT ClientID, companycodeID, DivisionID, " + formatMonthExpression("PricingDate") + " months, "
					+ "quantity FROM ESD_SalesInvoiceDtl ) z GROUP BY ClientID, companycodeID, months, DivisionID ) "
					+ "h LEFT JOIN ( SELECT ClientID, companycodeID, months, sum(quantity) AS monthQTY FROM "
					+ "( SELECT ClientID, companycodeID, DivisionID, " + formatMonthExpression("PricingDate") + " months, quantity FROM ESD_SalesInvoiceDtl ) "
					+ "c GROUP BY ClientID, companycodeID, months ) d ON h.ClientID = d.ClientID AND h.companycodeID "
					+ "= d.companycodeID AND h.months = d.months LEFT JOIN bk_division e ON e.OID = h.DivisionID ) t";
			break;
		// A region whose ParentID is -1 keeps its own id, any other rolls up to its parent, so
		// quantities are summed per company, month text and top-level region name.
		case 5:
			sql = "SELECT * FROM ("
					+ "SELECT c.companycodeID,c.years,g.Name,SUM(c.quantity) AS quantity FROM ("
					+ " SELECT a.ClientID,a.companycodeID,case r.ParentID WHEN -1 THEN a.SaleRegionID ELSE "
					+ "r.ParentID END AS SaleRegionID,Quantity," + formatMonthExpression("PricingDate") + " years"
					+ " FROM ESD_SalesInvoiceDtl a LEFT JOIN BK_Region r ON a.SaleRegionID=r.SOID) c"
					+ " LEFT JOIN BK_Region g ON g.SOID=c.SaleRegionID "
					+ "GROUP BY c.companycodeID,c.years,g.Name) t";
			break;
		}
		return sql;
	}

	/**
	 * Returns SQL that turns a date column into six-character year-month text. The first case
	 * converts with style 112 and keeps six characters, the second takes the first six characters,
	 * and every other type uses DATE_FORMAT.
	 */
	private String formatMonthExpression(String column) {

		switch (dbType) {
		case 1:
			return String.format("Convert(varchar(6),%s,112)", column);
		case 2:
			return String.format("Substr(%s, 1,6)", column);
		case 4:
		default:
			// String.format turns each %% into %, so the SQL sent is DATE_FORMAT(column,'%Y%m').
			return String.format("DATE_FORMAT(%s,'%%Y%%m')", column);
		}

	}

	/**
	 * 获取公司代码
	 */
	public JSONArray getCompanyCode() throws Throwable {
		DataTable dataTable = context.getDBManager().execQuery("select oid,name from bk_companycode");
		return parseData(dataTable);
	}

	/**
	 * 获取数据
	 */
	public JSONObject getData(Long companyCodeId) throws Throwable {
		JSONObject ret = new JSONObject();
		// A non-positive id, such as the 0 ERPIndexService sends with no parameter, adds the
		// company list and the to-do list and falls back to the first company's oid; with no
		// companies the id stays non-positive and only those two lists are returned.
		if (companyCodeId <= 0) {
			JSONArray array = getCompanyCode();
			ret.put("CompanyCodes", array);
			ret.put("toDoList", toDoList());
			if (array.length() > 0) {
				JSONObject cc = array.getJSONObject(0);
				companyCodeId = TypeConvertor.toLong(cc.get("oid"));
			}
		}

		// Each grid is a separate query bound to the same company id.
		if (companyCodeId > 0) {
			JSONArray array0 = queryGrid(companyCodeId, 0);
			ret.put("grid0", array0);

			JSONArray array1 = queryGrid(companyCodeId, 1);
			ret.put("grid1", array1);

			JSONArray array2 = queryGrid(companyCodeId, 2);
			ret.put("grid2", array2);

			JSONArray array3 = queryGrid(companyCodeId, 3);
			ret.put("grid3", array3);

			JSONArray array4 = queryGrid(companyCodeId, 4);
			ret.put("grid4", array4);

			JSONArray array6 = queryGrid(companyCodeId, 5);
			if (array6 != null && array6.length() > 0) {
				String name = "";
				// bestSite is the name of the row with the largest quantity: strict > keeps the
				// first of tied rows, and starting at 0 ignores non-positive rows. With quantities
				// 5, 9, 9 the second row wins; with all 0, bestSite is empty.
				int pQuantity = 0;
				for (int i = 0; i < array6.length(); i++) {
					int quantity = array6.getJSONObject(i).getInt("quantity");
					if (quantity > pQuantity) {
						pQuantity = quantity;
						// org.json drops a key put with a null value, so a row whose region name
						// is null has no "name" and is checked with has first.
						if (array6.getJSONObject(i).has("name")) {
							name = array6.getJSONObject(i).getString("name");
						} else {
							name = "";
						}
					}
				}
				ret.put("bestSite", name);
			}
			ret.put("grid5", array6);
		}

		return ret;
	}

	private JSONArray queryGrid(Long companyCodeId, int index) throws Throwable {
		String sql = buildGridSql(index);

		// getData calls this only with a positive id, so the filter is always added. Grids 2 and 3
		// need GROUP BY after WHERE; the others wrap their query in an outer select, so WHERE
		// filters the grouped rows.
		if (!StringUtil.isBlankOrNull(companyCodeId)) {
			if (index == 2) {
				sql += " where companyCodeID=? GROUP BY companycodeID,months ";
			} else {

				if (index == 3) {
					sql += " where companyCodeID=? GROUP BY companycodeID,months ";
				} else {
					sql += " where companyCodeID=?";
				}
			}
		}
		// The single bound parameter fills the one placeholder added above.
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, companyCodeId);
		JSONArray items = parseData(dataTable);
		return items;
	}

	/**
	 * A null table gives an empty array. Each row becomes one object keyed by the lowercased
	 * column key, which is why getData reads "oid", "quantity" and "name" in lower case.
	 */
	public JSONArray parseData(DataTable dataTable) {
		JSONArray ret = new JSONArray();
		if (dataTable == null) {
			return ret;
		}
		DataTableMetaData metaData = dataTable.getMetaData();
		for (int i = 0; i < dataTable.size(); i++) {
			JSONObject js = new JSONObject();
			for (int j = 0; j < metaData.getColumnCount(); j++) {
				Object v = dataTable.getObject(i, j);

				// 日期时间列格式化为字符串
				if (metaData.getColumnInfo(j).getDataType() == 1004) {
					if (v != null) {
						v = ERPDateUtil.format(v, "yyyy-MM-dd HH:mm:ss");
					}
				}
				js.put(metaData.getColumnInfo(j).getColumnKey().toLowerCase(), v);
			}
			ret.put(js);
		}
		return ret;
	}

	/**
	 * 获取待办事项
	 */
	public JSONArray toDoList() throws Throwable {
		// Lists work items on which the current user is a participator, joined through the log and
		// instance to the migration row for the document number; parseData lowercases the aliases,
		// so workItemID arrives as workitemid.
		DataTable dataTable = context.getDBManager().execPrepareQuery(
				"select WF_Workitem.workItemID as workItemID,WF_Workitem.workItemName as workItemName,WF_Workitem.creatTime as creatTime,BPM_Instance.formkey as formkey,BPM_Instance.oid as oid,BPM_Instance.instanceID as InstanceID,"
						+ "BPM_Instance.FormName as FormName,bpm_migration.DocumentNumber as DocumentNumber from WF_Workitem join WF_Participator on WF_Workitem.WorkitemID=WF_Participator.WorkitemID join BPM_Log on WF_Workitem.WorkitemID=BPM_Log.WorkitemID "
						+ "join BPM_Instance on  BPM_Log.instanceID=BPM_Instance.instanceID join bpm_migration on  BPM_Instance.InstanceID = bpm_migration.OID where WF_Participator.OperatorID=?",
				context.getEnv().getUserID());
		return parseData(dataTable);
	}
}
