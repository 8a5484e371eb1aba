/*
 * Builds the JSON for a home dashboard from SQL run through the DefaultContext passed to the
 * constructor, which also supplies the locale and the current user ID. getData is the entry point.
 * With no positive company ID it first loads the company list and the user's workflow to-do list
 * and takes the first company. It then fills grid0 to grid5, plus bestSite when grid5 has rows.
 * Grids 0, 1, 2, 3 and 5 take their SQL text from buildSql and get a company filter in queryGrid,
 * grid4 runs its own prepared query and computes shares in Java, and every DataTable ends in
 * parseData.
 */
package com.vellelia.erp.basis.index;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ERPIndexAction {
    /**
     * Sole state: the database manager, the locale and the user ID for every query come from this
     * context.
     */
    private DefaultContext context;

    public ERPIndexAction(DefaultContext context) {
        this.context = context;
    }

    /**
     * Returns the base SQL for a grid index from 0 to 5, or an empty string for any other index.
     * The text is shaped so queryGrid can append a filter on companyCodeID: cases 0, 1, 4 and 5
     * wrap their query as a derived table, while cases 2 and 3 end right after FROM so the WHERE
     * and GROUP BY come afterwards.
     */
    private String buildSql(int index,String locale){
        String sql = "";
        switch (index){
            // Rows whose index code falls in the first three ranges count as inflow and the other
            // three as outflow, each summed per company and period; values 100 and 40 under inflow
            // codes plus 30 under an outflow code in one period give inValue 140 and outValue 30.
            case 0:
                // 现金流量表
                sql = "select * from (select CompanyCodeID,PeriodID,sum(inValue) as inValue,sum(OutValue) as outValue from (" +
                        " select CompanyCodeID,PeriodID,FiscalIndexValue as inValue,0 as OutValue from EFI_ChartIndexValue where FiscalIndexID in (select soid from EFI_ZBIndex where (code BETWEEN '030101' and '030113') or (code BETWEEN '030201' and '030205') or (code BETWEEN '030301' and '030305'))" +
                        " union ALL select CompanyCodeID,PeriodID,0 as inValue,FiscalIndexValue as OutValue from EFI_ChartIndexValue where FiscalIndexID in (select soid from EFI_ZBIndex where (code BETWEEN '030115' and '030123') or (code BETWEEN '030207' and '030211') or (code BETWEEN '030307' and '030310'))" +
                        " ) t group by CompanyCodeID,PeriodID) a";
                break;
            // Groups by company only, so asset codes starting 0101 and liability codes starting
            // 0102 are summed across all periods; PeriodID is selected inside but dropped by the
            // grouping.
            case 1:
                // 资产负债表(资产-负债)
                sql = "select * from (select CompanyCodeID,sum(ZCValue) as ZCValue,sum(FZValue) as FZValue from (" +
                        "  select CompanyCodeID,PeriodID,FiscalIndexValue as ZCValue,0 as FZValue from EFI_ChartIndexValue where FiscalIndexID in (select soid from EFI_ZBIndex where code like '0101%')" +
                        "  union ALL" +
                        "  select CompanyCodeID,PeriodID,0 as ZCValue,FiscalIndexValue as FZValue from EFI_ChartIndexValue where FiscalIndexID in (select soid from EFI_ZBIndex where code like '0102%')" +
                        "  ) t group by CompanyCodeID) z";
                break;
            // months is PostingDate DIV 100, integer division that drops the last two digits
            // (12345678 gives 123456); the grouping is appended by queryGrid.
            case 2:
                // 采购增长率
                sql = "select t.companycodeID, t.months, Sum(t.NetAmount) samount from (SELECT companycodeID, PostingDate DIV 100 months,NetAmount FROM EMM_IncomingInvoiceHead ) t ";
                break;
            // Same shape as case 2, over sales invoice lines and PricingDate.
            case 3:
                // 销售增长率
                sql="select companycodeID,months,SUM(NetAmount) Amount from (SELECT companycodeID,PricingDate DIV 100 months,NetAmount FROM ESD_SalesInvoiceDtl) t ";
                break;
            // Puts each client, company, month and division quantity (h) beside the total for that
            // client, company and month (d); the locale picks the division name, and a division
            // with no row in that language gets a null in the DivisionID column.
            case 4:
                // 销售额分布情况
                sql = "SELECT * FROM ( SELECT h.ClientID,h.companycodeID,h.months,bk_division_t.NAME DivisionID,h.quantity,d.monthQTY " +
                        "FROM( SELECT ClientID, companycodeID, DivisionID, months, sum(quantity) quantity FROM ( SELECT " +
                        "ClientID, companycodeID, DivisionID, (PricingDate DIV 100) months, quantity FROM ESD_SalesInvoiceDtl " +
                        ") z GROUP BY ClientID, companycodeID, months, DivisionID ) h " +
                        "LEFT JOIN ( SELECT ClientID, companycodeID, months, sum(quantity) AS monthQTY FROM ( SELECT " +
                        "ClientID, companycodeID, DivisionID, (PricingDate DIV 100) months, quantity FROM ESD_SalesInvoiceDtl " +
                        ") c GROUP BY ClientID, companycodeID, months ) d ON h.ClientID = d.ClientID " +
                        "AND h.companycodeID = d.companycodeID AND h.months = d.months " +
                        "LEFT JOIN bk_division e ON e.OID = h.DivisionID " +

                        "left join bk_division_t on bk_division_t.SrcLangOID=e.oid and bk_division_t.Lang='"+ locale +"') t";
                break;
            // Each sales region is replaced by its ParentID unless that is -1, in which case the
            // region itself is kept, so quantities roll up one level before being summed per
            // region name; years holds PricingDate DIV 100, the value the other cases call months.
            case 5:
                // 销售地区
                    sql = "SELECT * FROM (SELECT c.companycodeID,c.years,BK_Region_T.Name,SUM(c.quantity) AS quantity FROM ( SELECT " +
                            "a.ClientID,a.companycodeID,case r.ParentID WHEN -1 THEN r.SOID ELSE r.ParentID END AS SaleRegionID,Quantity,(PricingDate DIV 100) years FROM ESD_SalesInvoiceDtl " +
                            "a LEFT JOIN BK_Region r ON a.SaleRegionID=r.SOID) c LEFT JOIN BK_Region g ON g.SOID=c.SaleRegionID " +
                            "left join BK_Region_T on g.oid=BK_Region_T.SrcLangOID and BK_Region_T.Lang='"+ locale +"' " +
                            "GROUP BY c.companycodeID,c.years,BK_Region_T.Name) t";

                    break;
            default:
                break;
        }
        return sql;
    }

    /**
     * 公司代码
     */
    public JSONArray getCompanyCode()throws Throwable{
        // A correlated subquery takes the company name in the session locale; if no translation
        // row exists the name is null, and JSONObject.put then leaves no name key.
        String sql = "select oid,(select name from bk_companycode_t t where t.Lang='"+
                context.getEnv().getLocale()+"'" +
                " and t.SrcLangOID=bk_companycode.oid)name from bk_companycode";
         return parseData(context.getDBManager().execQuery(sql));
    }

    /**
     * 首页数据
     */
    public JSONObject getData(Long CompanyCodeID) throws Throwable{
        JSONObject result = new JSONObject();
        // Zero or negative means no company was chosen; a null ID throws NullPointerException when
        // unboxed here.
        if(CompanyCodeID <=0){
            JSONArray companyCodes = getCompanyCode();
            result.put("CompanyCodes", companyCodes);
            result.put("toDoList", toDoList());
            if(companyCodes.length() > 0) {
                // Reads "oid" in lower case because parseData lower-cases column keys; with no
                // companies the ID stays non-positive and no grids are added.
                CompanyCodeID = TypeConvertor.toLong(companyCodes.getJSONObject(0).get("oid"));
            }
        }
        if (CompanyCodeID > 0){
            result.put("grid0", getGrid0(CompanyCodeID,0));//现金流图表
            result.put("grid1", getGrid1(CompanyCodeID,1));//资产负债表
            result.put("grid2", getGrid2(CompanyCodeID,2));//采购增长率图表
            result.put("grid3", getGrid3(CompanyCodeID,3));//销售增长率图表
            result.put("grid4", getDivisionRate(CompanyCodeID));//销售额分布情况

            JSONArray grid5 = getGrid5(CompanyCodeID,5);//销售地区
            if(grid5 != null && grid5.length() > 0){
                // Picks the row with the largest quantity: the strict > keeps the first of equal
                // maxima (for 5, 9, 9 the second row wins), and starting at 0 leaves bestSite
                // empty when no row has a positive quantity.
                int quantity = 0;
                String bestSite = "";
                for(int i=0;i < grid5.length();i++){
                    int tmp = grid5.getJSONObject(i).getInt("quantity");
                    if(tmp > quantity){
                        quantity = tmp;
                        // A row whose region name was null has no name key, and getString would
                        // throw JSONException on a missing key.
                        if(grid5.getJSONObject(i).has("name")) {
                            bestSite = grid5.getJSONObject(i).getString("name");
                        } else {
                            bestSite = "";
                        }
                    }
                }
                result.put("bestSite",bestSite);
            }
            result.put("grid5", grid5);//销售地区
        }
        return result;
    }

    /**
     * Like getGrid0 to getGrid3, only delegates to queryGrid; the index passed by getData picks
     * the SQL.
     */
    private JSONArray getGrid5(Long CompanyCodeID, int index) throws Throwable{
        return queryGrid(CompanyCodeID,index);
    }

    /**
     * 销售额分布情况
     */
    private JSONArray getDivisionRate(Long CompanyCodeID) throws Throwable{
        // The inner group uses the month of PricingDate, so one division has one row per
        // month. The loops below total each month.
        DataTable headDt = context.getDBManager().execPrepareQuery("select h.ClientID,h.CompanyCodeID,t.Name as DivisionName,h.Months,h.Quantity from (" +
                " select " +
                " ESD_SalesInvoiceDtl.ClientID," +
                " ESD_SalesInvoiceDtl.CompanyCodeID," +
                " ESD_SalesInvoiceDtl.DivisionID," +
                " (ESD_SalesInvoiceDtl.PricingDate div 100) Months," +
                " sum(ESD_SalesInvoiceDtl.Quantity) Quantity" +
                " from ESD_SalesInvoiceDtl " +
                " group by ESD_SalesInvoiceDtl.ClientID," +
                " ESD_SalesInvoiceDtl.CompanyCodeID," +
                " (ESD_SalesInvoiceDtl.PricingDate div 100)," +
                " ESD_SalesInvoiceDtl.DivisionID " +
                " )h left join bk_division e on e.OID = h.DivisionID " +
                " left join bk_division_t t on t.SrcLangOID = e.oid and t.Lang = ?" +
                " where h.CompanyCodeID = ?", context.getEnv().getLocale(), CompanyCodeID);
        DataTable finalData = new DataTable();
        finalData.addColumn(new ColumnInfo("DivisionName", 1002));
        finalData.addColumn(new ColumnInfo("Months", 1010));
        finalData.addColumn(new ColumnInfo("Rate", 1005));
        // Keyed by the month.
        HashMap<Long,BigDecimal> map = new HashMap<>();
        // The key ignores client and division, so all rows of a month add into one total: rows of
        // 1 and 2 in one month give 3.
        for(int i=0;i<headDt.size();i ++){
            Long months = headDt.getLong(i,"Months");
            BigDecimal quantity = headDt.getNumeric(i,"Quantity");
            BigDecimal tmp = map.get(months);
            if(tmp == null){
                tmp = BigDecimal.ZERO;
            }
            tmp = tmp.add(quantity);
            map.put(months,tmp);
        }
        // The second pass needs the finished totals, so it can't be merged into the first; with
        // the total 3 above, the rows get rates 0.33 and 0.67.
        for(int i=0;i<headDt.size();i ++){
            String divisionName = headDt.getString(i,"DivisionName");
            Long months = headDt.getLong(i,"Months");
            BigDecimal quantity = headDt.getNumeric(i,"Quantity");
            // Each row's share of its month total, at scale 2 with HALF_UP: 1 of 3 gives
            // 0.33. A total of zero makes divide throw ArithmeticException.
            BigDecimal rate = quantity.divide(map.get(months),2,RoundingMode.HALF_UP);
            // append adds an empty row and returns its index, which the setters below address.
            int append = finalData.append();
            finalData.setString(append, "DivisionName", divisionName);
            finalData.setLong(append, "Months", months);
            finalData.setNumeric(append, "Rate", rate);
        }
        return parseData(finalData);
    }

    private JSONArray getGrid3(Long CompanyCodeID, int index) throws Throwable{
        return queryGrid(CompanyCodeID,index);
    }

    private JSONArray getGrid2(Long CompanyCodeID, int index) throws Throwable{
        return queryGrid(CompanyCodeID,index);
    }
    private JSONArray getGrid1(Long CompanyCodeID, int index) throws Throwable{
        return queryGrid(CompanyCodeID,index);
    }
    private JSONArray getGrid0(Long CompanyCodeID, int index) throws Throwable{
        return queryGrid(CompanyCodeID,index);
    }

    /**
     * Appends the company filter to the buildSql text and binds CompanyCodeID to its single
     * placeholder. For indexes 2 and 3 the GROUP BY must follow the WHERE because their text ends
     * inside the FROM; the other indexes filter the outer derived table.
     */
    private JSONArray queryGrid(Long CompanyCodeID,int index) throws Throwable{
        String sql = buildSql(index,context.getEnv().getLocale());
        if(!StringUtil.isBlankOrNull(CompanyCodeID)){
            if(index == 2||index == 3) {
                sql += " where companyCodeID=? GROUP BY companycodeID,months ";
            }else{
                sql += " where companyCodeID=?";
            }
        }
        DataTable headDt = context.getDBManager().execPrepareQuery(sql,CompanyCodeID);
        return parseData(headDt);
    }

    /**
     * Turns each row into one JSON object in row order; a null table and an empty table both give
     * an empty array.
     */
    public JSONArray parseData(DataTable companyCodes) {
        JSONArray data = new JSONArray();
        if (companyCodes == null){
            return data;
        }
        DataTableMetaData metaData = companyCodes.getMetaData();
        for (int i = 0; i < companyCodes.size(); i++) {
            JSONObject object = new JSONObject();
            for (int j = 0; j < metaData.getColumnCount(); j++) {
                Object columnValue = companyCodes.getObject(i, j);
                // 日期时间列格式化为字符串
                if (metaData.getColumnInfo(j).getDataType() == 1004) {
                    if(columnValue != null ){
                        columnValue = ERPDateUtil.format(columnValue, "yyyy-MM-dd HH:mm:ss");
                    }
                }
                // Lower-casing turns keys such as InstanceID into instanceid, so columns differing
                // only in case overwrite each other, and JSONObject.put removes the key when the
                // value is null.
                object.put(metaData.getColumnInfo(j).getColumnKey().toLowerCase(), columnValue);
            }
            data.put(object);
        }
        return data;
    }

    /**
     * 工作流待办
     */
    public JSONArray toDoList() throws Throwable {
        //获取工作项
        String sql = "select WF_Workitem.workItemID as workItemID,WF_Workitem.workItemName as workItemName,WF_Workitem.creatTime as creatTime,BPM_Instance.formkey as formkey,BPM_Instance.oid as oid,BPM_Instance.instanceID as InstanceID,BPM_Instance.FormName as FormName,bpm_migration.DocumentNumber as DocumentNumber from WF_Workitem " +
                "join WF_Participator on WF_Workitem.WorkitemID=WF_Participator.WorkitemID " +
                "join BPM_Log on WF_Workitem.WorkitemID=BPM_Log.WorkitemID " +
                "join BPM_Instance on  BPM_Log.instanceID=BPM_Instance.instanceID " +
                "join bpm_migration on  BPM_Instance.InstanceID = bpm_migration.OID " +
                "where WF_Participator.OperatorID=?";
        // Inner joins repeat a work item once per matching BPM_Log row and per participator row
        // for this user; only items where the current user is a participator are returned.
        DataTable dataTable = context.getDBManager().execPrepareQuery(sql,context.getEnv().getUserID());
        return parseData(dataTable);
    }
}
