/*
 * Entry points for cost-order formulas that describe settlement receivers, build SQL filter
 * fragments and show settlement results. The four settlement and reverse actions each call
 * CostOrderSettlement, which returns a pair of tables (success first, failure second). They put
 * that pair into a CO_PPOrderSettlementResult_Rpt document and ask the client to open it as a new
 * form. The condition builders return SqlString fragments with bound parameters, meant to be
 * placed into a caller's WHERE clause. They read order codes, order groups (PP_OrderGroupDtl rows
 * keyed by SOID) or comma-separated value lists. getOrderGroupFilter first turns order codes into
 * OIDs through getOrderOid and then passes them to COCommonUtil.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_SettlementProfile;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EQM_QualityManagementOrder;
import com.vellelia.erp.billentity.PP_OrderGroupDtl;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.settle.CostOrderSettlement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class CostOrderFormula extends EntityContextAction
{
  /**
   * The context goes to the base action; getMidContext() and _context, which the loaders below
   * use, both come from it.
   */
  public CostOrderFormula(RichDocumentContext paramRichDocumentContext)
  {
    super(paramRichDocumentContext);
  }

  /**
   * Returns a semicolon-separated list of "key,label" pairs, one for each receiver field that is
   * set on the settlement profile. The keys match the names that getOrderItemKey and
   * getRecObjectItemKey accept.
   */
  public String InnerOrder_getSettlement_RecCatagory(Long paramLong)
    throws Throwable
  {
    // Zero or negative ids mean no profile was chosen, so an empty string is returned without
    // touching the database.
    if (paramLong.longValue() <= 0L) {
      return "";
    }
    ECO_SettlementProfile localECO_SettlementProfile = ECO_SettlementProfile.load(getMidContext(), paramLong);
    if (localECO_SettlementProfile == null) {
      return "";
    }
    // Each field that is set appends ";Key,label" in a fixed order. For example, a profile with
    // only GLAccount and CostCenter set first builds ";GLAccount,…;CostCenter,…".
    String localObject = "";
    if (localECO_SettlementProfile.getGLAccount() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";GLAccount,总账科目").toString();
    }
    if (localECO_SettlementProfile.getCostCenter() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";CostCenter,成本中心").toString();
    }
    if (localECO_SettlementProfile.getOrderObject() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";OrderObject,订单").toString();
    }
    if (localECO_SettlementProfile.getOrderItem() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";OrderItem,订单行项目").toString();
    }
    if (localECO_SettlementProfile.getWBSElement() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";WBSEle,WBS元素").toString();
    }
    if (localECO_SettlementProfile.getFixedAsset() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";FixedAsset,固定资产").toString();
    }
    if (localECO_SettlementProfile.getMaterial() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";Material,物料").toString();
    }
    if (localECO_SettlementProfile.getNetwork() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";NetWork,网络").toString();
    }
    if (localECO_SettlementProfile.getProfitSegMent() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";ProfitSegMent,利润段").toString();
    }
    if (localECO_SettlementProfile.getSaleOrder() != 0L) {
      localObject = new StringBuilder(String.valueOf(localObject)).append(";SaleOrder,销售订单项目").toString();
    }
    // Drops the leading ";" added by the first match, so the example above becomes
    // "GLAccount,…;CostCenter,…". An all-zero profile stays "".
    if (((String)localObject).length() > 0) {
      localObject = ((String)localObject).substring(1);
    }
    return localObject;
  }

  /**
   * Maps a receiver category key, ignoring case, to the item key of the data source for that
   * receiver. Any key not listed, including OrderItem, ProfitSegMent and SaleOrder, falls back to
   * "CO_CostOrder".
   */
  public String getOrderItemKey(String paramString) {
    String localObject = "CO_CostOrder";
    if (paramString.equalsIgnoreCase("CostCenter"))
      localObject = "CostCenter";
    else if (paramString.equalsIgnoreCase("GLAccount"))
      localObject = "Account";
    else if (paramString.equalsIgnoreCase("OrderObject"))
      localObject = "CO_CostOrder";
    else if (paramString.equalsIgnoreCase("FixedAsset"))
      localObject = "AM_AssetCard__Dic";
    else if (paramString.equalsIgnoreCase("Material"))
      localObject = "Material";
    else if (paramString.equalsIgnoreCase("NetWork"))
      localObject = "PS_Network";
    else if (paramString.equalsIgnoreCase("WBSEle"))
      localObject = "PS_WBSElement";
    return localObject;
  }

  /**
   * Works like getOrderItemKey, but for OrderObject the second argument (an order type code) picks
   * the item key. For example, ("OrderObject", "30") gives "PM_MaintenanceOrder__Dic". An unknown
   * type code keeps the "CO_CostOrder" default.
   */
  public String getRecObjectItemKey(String paramString1, String paramString2) {
    String localObject = "CO_CostOrder";
    if (paramString1.equalsIgnoreCase("CostCenter"))
      localObject = "CostCenter";
    else if (paramString1.equalsIgnoreCase("GLAccount"))
      localObject = "Account";
    else if (paramString1.equalsIgnoreCase("OrderObject")) {
      // The type code is compared ignoring case. These branches are reached only when the category
      // is OrderObject.
      if (paramString2.equalsIgnoreCase("01"))
        localObject = "CO_CostOrder";
      else if (paramString2.equalsIgnoreCase("04"))
        localObject = "CO_ProductionOrder__Dic";
      else if (paramString2.equalsIgnoreCase("05"))
        localObject = "PP_ProductCostCollector__Dic";
      else if (paramString2.equalsIgnoreCase("06"))
        localObject = "QM_QualityManagementOrder";
      else if (paramString2.equalsIgnoreCase("10"))
        localObject = "PP_ProductionOrder__Dic";
      else if (paramString2.equalsIgnoreCase("20"))
        localObject = "PS_Network";
      else if (paramString2.equalsIgnoreCase("30"))
        localObject = "PM_MaintenanceOrder__Dic";
      else if (paramString2.equalsIgnoreCase("40"))
        localObject = "PI_ProcessOrder__Dic";
    }
    else if (paramString1.equalsIgnoreCase("FixedAsset"))
      localObject = "AM_AssetCard__Dic";
    else if (paramString1.equalsIgnoreCase("Material"))
      localObject = "Material";
    else if (paramString1.equalsIgnoreCase("NetWork"))
      localObject = "PS_Network";
    else if (paramString1.equalsIgnoreCase("WBSEle"))
      localObject = "PS_WBSElement";
    else if (paramString1.equalsIgnoreCase("OrderItem")) {
      // OrderItem has its own key here, while getOrderItemKey maps it to the default.
      localObject = "PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems";
    }
    return localObject;
  }

  /**
   * Runs the settlement and shows its result report. Only the result tables and the IsTest flag
   * differ from the other result actions.
   */
  public void InnerOrder_settlement()
    throws Throwable
  {
    DataTable[] arrayOfDataTable = new CostOrderSettlement(getMidContext()).InnerOrder_settlement();
    RichDocument localRichDocument = MidContextTool.newDocument(getMidContext(), "CO_PPOrderSettlementResult_Rpt");
    // Index 0 holds the success rows and index 1 the failure rows. The code needs an array of at
    // least two entries, or it fails here.
    localRichDocument.setDataTable("ECO_PPOrderSettlementSuccessResult_Rpt", arrayOfDataTable[0]);
    localRichDocument.setDataTable("ECO_PPOrderSettlementFailResult_Rpt", arrayOfDataTable[1]);
    JSONObject localJSONObject1 = new JSONObject();
    localJSONObject1.put("formKey", "CO_PPOrderSettlementResult_Rpt");
    localJSONObject1.put("doc", localRichDocument.toJSON());
    Paras localParas = new Paras();
    // IsTest is true for any non-zero integer in the IsRunTest head field. The report uses it to
    // tell a test run from a real run.
    localParas.put("IsTest", Boolean.valueOf(TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsRunTest")).intValue() != 0));
    localJSONObject1.put("para", localParas.toJSON());
    // The command goes onto the current document, so the client opens the report after this
    // request returns.
    getDocument().appendUICommand(new UICommand("NewFormShow", localJSONObject1, new Object[0]));
  }

  /**
   * Same flow as InnerOrder_settlement, but the tables come from the reverse operation of
   * CostOrderSettlement.
   */
  public void InnerOrder_reverse() throws Throwable
  {
    DataTable[] arrayOfDataTable = new CostOrderSettlement(getMidContext()).InnerOrder_reverse();
    RichDocument localRichDocument = MidContextTool.newDocument(getMidContext(), "CO_PPOrderSettlementResult_Rpt");
    localRichDocument.setDataTable("ECO_PPOrderSettlementSuccessResult_Rpt", arrayOfDataTable[0]);
    localRichDocument.setDataTable("ECO_PPOrderSettlementFailResult_Rpt", arrayOfDataTable[1]);
    JSONObject localJSONObject1 = new JSONObject();
    localJSONObject1.put("formKey", "CO_PPOrderSettlementResult_Rpt");
    localJSONObject1.put("doc", localRichDocument.toJSON());
    Paras localParas = new Paras();
    localParas.put("IsTest", Boolean.valueOf(TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsRunTest")).intValue() != 0));
    localJSONObject1.put("para", localParas.toJSON());
    getDocument().appendUICommand(new UICommand("NewFormShow", localJSONObject1, new Object[0]));
  }

  /**
   * Same result-report flow, with the tables coming from CostOrderSettlement.batchReverse.
   */
  public void batchReverse() throws Throwable
  {
    DataTable[] arrayOfDataTable = new CostOrderSettlement(getMidContext()).batchReverse();
    RichDocument localRichDocument = MidContextTool.newDocument(getMidContext(), "CO_PPOrderSettlementResult_Rpt");
    localRichDocument.setDataTable("ECO_PPOrderSettlementSuccessResult_Rpt", arrayOfDataTable[0]);
    localRichDocument.setDataTable("ECO_PPOrderSettlementFailResult_Rpt", arrayOfDataTable[1]);
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("formKey", "CO_PPOrderSettlementResult_Rpt");
    localJSONObject.put("doc", localRichDocument.toJSON());
    Paras localParas = new Paras();
    localParas.put("IsTest", Boolean.valueOf(TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsRunTest")).intValue() != 0));
    localJSONObject.put("para", localParas.toJSON());
    getDocument().appendUICommand(new UICommand("NewFormShow", localJSONObject, new Object[0]));
  }

  /**
   * Same result-report flow for batch settlement. It is the only one of the four that handles a
   * result array with no tables.
   */
  public void batchSettlement()
    throws Throwable
  {
    DataTable[] arrayOfDataTable = new CostOrderSettlement(getMidContext()).batchInnerOrderSettlement();
    RichDocument localRichDocument = MidContextTool.newDocument(getMidContext(), "CO_PPOrderSettlementResult_Rpt");
    // When the settlement returns no tables, the report opens with its tables unset rather than
    // failing on the index access.
    if (!ObjectUtils.isEmpty(arrayOfDataTable)) {
      localRichDocument.setDataTable("ECO_PPOrderSettlementSuccessResult_Rpt", arrayOfDataTable[0]);
      localRichDocument.setDataTable("ECO_PPOrderSettlementFailResult_Rpt", arrayOfDataTable[1]);
    }
    JSONObject localJSONObject1 = new JSONObject();
    localJSONObject1.put("formKey", "CO_PPOrderSettlementResult_Rpt");
    localJSONObject1.put("doc", localRichDocument.toJSON());

    Paras localParas = new Paras();
    localParas.put("IsTest", Boolean.valueOf(TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsRunTest")).intValue() != 0));
    localJSONObject1.put("para", localParas.toJSON());
    getDocument().appendUICommand(new UICommand("NewFormShow", localJSONObject1, new Object[0]));
  }

  /**
   * Builds a CO_SettleMent document for the given ids and opens it from the parent document, not
   * from the current one.
   */
  public void getCO_SettleMent(Long paramLong1, Long paramLong2, Long paramLong3, Long paramLong4, Long paramLong5, Long paramLong6) throws Throwable
  {
    // The first argument is passed through. Zeros fill the second and third positions of
    // makeCO_SettleMent, and the remaining five arguments follow in order.
    RichDocument localRichDocument = new CostOrderSettlement(getMidContext()).makeCO_SettleMent(paramLong1, Long.valueOf(0L), Long.valueOf(0L), paramLong2, paramLong3, paramLong4, paramLong5, paramLong6);
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.put("formKey", "CO_SettleMent");
    localJSONObject.put("doc", localRichDocument.toJSON());
    // The command is appended to the parent document, so the form opens from the calling window's
    // context.
    getMidContext().getParentDocument().appendUICommand(new UICommand("NewFormShow", localJSONObject, new Object[0]));
  }

  /**
   * Returns the signed total, sum of Direction × ItemMoney, of ECO_VoucherDtl rows for one fiscal
   * year, order, currency and controlling area. Arguments: controlling area, order, year,
   * currency.
   */
  public BigDecimal GetCostOrderAllocationedMoney(Long paramLong1, Long paramLong2, int paramInt, Long paramLong3)
    throws Throwable
  {
    DataTable localDataTable = getResultSet(new SqlString().append(new Object[] { "select sum(", "Direction", " * ", "ItemMoney", ") ItemMoney From ", "ECO_VoucherDtl", " where ", "ItemFiscalYear", "=" }).appendPara(paramInt).append(new Object[] { " and ", "OrderID", "=" }).appendPara(paramLong2).append(new Object[] { "  and ", "ItemCurrencyID", "= " }).appendPara(paramLong3).append(new Object[] { "  and ", "ItemControllingAreaID", "=" }).appendPara(paramLong1));
    // An aggregate over no matching rows yields one row with a null sum, so zero is returned for
    // that case.
    if (localDataTable.getNumeric(0, "ItemMoney") == null) {
      return BigDecimal.ZERO;
    }
    return localDataTable.getNumeric(0, "ItemMoney");
  }

  /**
   * Builds a condition on the column named by the first argument. It uses either a code range
   * (from/to) or an order group id. Explicit codes take priority over the group. Returns null when
   * nothing is given.
   */
  public SqlString getCostOrderGroupCondition(String paramString1, String paramString2, String paramString3, Long paramLong)
    throws Throwable
  {
    // Null is returned only when both codes are blank and the group id is not positive.
    if ((StringUtils.isBlank(paramString2)) && (StringUtils.isBlank(paramString3)) && (paramLong.longValue() <= 0L)) {
      return null;
    }
    SqlString localSqlString1 = new SqlString();
    List localList;
    if ((StringUtils.isNotBlank(paramString2)) || (StringUtils.isNotBlank(paramString3)))
    {
      // When only one code is given, the column is compared directly with that code's value. When
      // both are given, the column must be in the OIDs of ECO_CostOrder rows whose Code lies in
      // the range, inclusive.
      if (StringUtils.isBlank(paramString3)) {
        localSqlString1.append(new Object[] { paramString1 }).append(new Object[] { "=" }).appendPara(paramString2);
      } else if (StringUtils.isBlank(paramString2)) {
        localSqlString1.append(new Object[] { paramString1 }).append(new Object[] { "=" }).appendPara(paramString3);
      }
      else {
        // Both bounds are inclusive and bound as parameters. With from "A100" and to "A200", the
        // column matches orders whose Code is from "A100" to "A200".
        localSqlString1 = localSqlString1.append(new Object[] { paramString1 }).append(new Object[] { " in " }).append(new Object[] { "(Select ", "OID", " from ", "ECO_CostOrder", " Where ", "Code", ">=" }).appendPara(paramString2).append(new Object[] { " and ", "Code", "<=" }).appendPara(paramString3).append(new Object[] { " )" });
      }
    }
    else
    {
      // Group mode: each detail row of the group adds one alternative, and the alternatives are
      // joined with OR. An empty group returns an empty SqlString, not null.
      localList = PP_OrderGroupDtl.loader(this._context).SOID(paramLong).loadList();
      if ((localList != null) && (localList.size() > 0)) {
        for (PP_OrderGroupDtl localPP_OrderGroupDtl : (List<PP_OrderGroupDtl>) localList) {
          SqlString localSqlString2 = new SqlString();
          // A row with both dynamic order ids positive uses its document-number range against
          // ECO_CostOrder.Code. A row with only the from id uses equality on that id.
          if ((localPP_OrderGroupDtl.getDynOrderFromID().longValue() > 0L) && (localPP_OrderGroupDtl.getDynOrderToID().longValue() > 0L)) {
            localSqlString2 = localSqlString2.append(new Object[] { paramString1 }).append(new Object[] { " in " }).append(new Object[] { "(Select ", "OID", " from ", "ECO_CostOrder", " Where ", "Code", ">=" }).appendPara(localPP_OrderGroupDtl.getDocumentNumberFrom()).append(new Object[] { " and ", "Code", "<=" }).appendPara(localPP_OrderGroupDtl.getDocumentNumberTo()).append(new Object[] { " )" });
          }
          else if (localPP_OrderGroupDtl.getDynOrderFromID().longValue() > 0L)
            localSqlString2.append(new Object[] { paramString1 }).append(new Object[] { "=" }).appendPara(localPP_OrderGroupDtl.getDynOrderFromID());
          else {
            // Any other row compares with the to id, even when that id is not positive.
            localSqlString2.append(new Object[] { paramString1 }).append(new Object[] { "=" }).appendPara(localPP_OrderGroupDtl.getDynOrderToID());
          }
          // The first alternative starts the condition, and each later one is joined with " or ".
          if (localSqlString1.isEmpty()) localSqlString1 = localSqlString2; else
            localSqlString1.append(new Object[] { " or " }).append(new Object[] { localSqlString2 });
        }
        // The OR chain is wrapped in parentheses so it stays one term when the caller joins it
        // with AND.
        localSqlString1 = new SqlString().append(new Object[] { "(" }).append(new Object[] { localSqlString1 }).append(new Object[] { ")" });
      }
    }
    return localSqlString1;
  }

  /**
   * Turns a comma-separated value list into "column in(...)" conditions with bound parameters.
   * Lists over 1000 values are split into groups joined by OR. Returns null if the column or the
   * list is blank.
   */
  public SqlString manageSqlInCondition(String paramString1, String paramString2) {
    SqlString localSqlString = new SqlString();
    if ((StringUtils.isBlank(paramString1)) || (StringUtils.isBlank(paramString2))) {
      return null;
    }
    String[] arrayOfString = paramString2.split(",");
    // 1000 values go into each in(...) group.
    int i = arrayOfString.length;
    // values per "in (...)" group
    int j = 1000;
    int k;
    int batches;
    int m;
    if (i > j) {
      // k is 1 when the count is an exact multiple of 1000, so no remainder group is needed. For
      // 2500 values, k is 0 and batches is 2, giving groups [0,1000) and [1000,2000). Then m is
      // 2000 and the remainder [2000,2500) forms a third group. For 2000 values, only the two full
      // groups are built.
      k = i % j == 0 ? 1 : 0;
      batches = i / j;
      m = 0;
      for (int n = 1; n <= batches; n++) {
        SqlString localSqlString2 = new SqlString();
        // subarray covers indexes from m up to, but not including, n×1000. m moves forward after
        // each group, so no value is used twice.
        String[] arrayOfString2 = (String[])ArrayUtils.subarray(arrayOfString, m, n * j);

        localSqlString2.append(new Object[] { paramString1, " in(" }).append(new Object[] { buildParaList(arrayOfString2) }).append(new Object[] { ")" });
        if (ObjectUtils.isEmpty(localSqlString))
          localSqlString = localSqlString2;
        else
          localSqlString.append(new Object[] { " or " }).append(new Object[] { localSqlString2 });
        m = n * j;
      }
      // The remaining values, from m to the end, form one last group joined with " or ".
      if (k == 0) {
        SqlString localSqlString3 = new SqlString();
        String[] arrayOfString3 = (String[])ArrayUtils.subarray(arrayOfString, m, i);

        localSqlString3.append(new Object[] { paramString1, " in(" }).append(new Object[] { buildParaList(arrayOfString3) }).append(new Object[] { ")" });
        localSqlString.append(new Object[] { " or " }).append(new Object[] { localSqlString3 });
      }
    } else {
      // 1000 values or fewer produce a single in(...) group.
      localSqlString.append(new Object[] { paramString1, " in(" }).append(new Object[] { buildParaList(arrayOfString) }).append(new Object[] { ")" });
    }
    return localSqlString;
  }

  /**
   * Returns the values as bound parameters separated by ", ". Each value is trimmed first, so "a,
   * b" gives the parameters "a" and "b".
   */
  private SqlString buildParaList(String[] paramArrayOfString) {
    SqlString localSqlString = new SqlString();
    int i = paramArrayOfString.length;
    for (int j = 0; j < i; j++) {
      if (j > 0) {
        localSqlString.append(new Object[] { ", " });
      }
      // Values are bound as strings, so numeric columns are compared with string parameters.
      localSqlString.appendPara(paramArrayOfString[j].trim());
    }
    return localSqlString;
  }

  /**
   * Builds an order filter for the order type code in the first argument. It takes the from/to
   * order codes (third and fourth arguments) and a group id. The second argument is passed on to
   * COCommonUtil.getOrderFilter.
   */
  public SqlString getOrderGroupFilter(String paramString1, String paramString2, String paramString3, String paramString4, Long paramLong) throws Throwable {
    // With no codes and no positive group id, a condition that is always true is returned, so the
    // caller can always append it.
    if ((StringUtils.isBlank(paramString3)) && (StringUtils.isBlank(paramString4)) && (paramLong.longValue() <= 0L)) {
      return new SqlString().append(new Object[] { " 1 = 1 " });
    }
    Long localLong1 = 0L;
    if (StringUtils.isNotBlank(paramString3)) {
      localLong1 = getOrderOid(paramString1, paramString3);
    }
    Long localLong2 = 0L;
    if (StringUtils.isNotBlank(paramString4)) {
      localLong2 = getOrderOid(paramString1, paramString4);
    }
    // A blank code stays 0 here. Any code that is given has already been resolved to exactly one
    // order, or getOrderOid has thrown.
    return COCommonUtil.getOrderFilter(this._context, paramString1, localLong1, localLong2, paramLong, paramString2);
  }

  /**
   * Looks up the OID of one order by its code or document number. The order type code decides
   * which table and which field are searched.
   */
  private Long getOrderOid(String paramString1, String paramString2)
    throws Throwable
  {
    Long localLong = Long.valueOf(0L);
    Object localObject;
    // Type "10" is looked up by DocumentNumber in EPP_ProductionOrder.
    if (paramString1.equalsIgnoreCase("10")) {
      localObject = EPP_ProductionOrder.loader(this._context).DocumentNumber(paramString2).loadList();
      if (ObjectUtils.isEmpty(localObject))
        throw new ERPException(getEnv(), "单据编号为：{1}的生产订单不存在", new Object[] { paramString2 });
      // Each branch throws if no order is found or if more than one is found, so the OID returned
      // is always unique.
      if (((List)localObject).size() > 1) {
        throw new ERPException(getEnv(), "存在多个单据编号为：{1}的生产订单", new Object[] { paramString2 });
      }
      localLong = ((EPP_ProductionOrder)((List)localObject).get(0)).getOID();
    } else if (paramString1.equalsIgnoreCase("01")) {
      localObject = ECO_CostOrder.loader(this._context).UseCode(paramString2).loadList();
      if (ObjectUtils.isEmpty(localObject))
        throw new ERPException(getEnv(), "代码为：{1}的内部订单不存在", new Object[] { paramString2 });
      if (((List)localObject).size() > 1) {
        throw new ERPException(getEnv(), "存在多个代码为：{1}的内部订单", new Object[] { paramString2 });
      }
      localLong = ((ECO_CostOrder)((List)localObject).get(0)).getOID();
    } else if (paramString1.equalsIgnoreCase("04")) {
      localObject = ECO_ProductionOrder.loader(this._context).DocumentNumber(paramString2).loadList();
      if (ObjectUtils.isEmpty(localObject))
        throw new ERPException(getEnv(), "单据编号为：{1}的成本控制生产订单不存在", new Object[] { paramString2 });
      if (((List)localObject).size() > 1) {
        throw new ERPException(getEnv(), "存在多个单据编号为：{1}的成本控制生产订单", new Object[] { paramString2 });
      }
      localLong = ((ECO_ProductionOrder)((List)localObject).get(0)).getOID();
    } else if (paramString1.equalsIgnoreCase("06")) {
      localObject = EQM_QualityManagementOrder.loader(this._context).Code(paramString2).loadList();
      if (ObjectUtils.isEmpty(localObject))
        throw new ERPException(getEnv(), "代码为：{1}的质量订单不存在", new Object[] { paramString2 });
      if (((List)localObject).size() > 1) {
        throw new ERPException(getEnv(), "存在多个代码为：{1}的质量订单", new Object[] { paramString2 });
      }
      localLong = ((EQM_QualityManagementOrder)((List)localObject).get(0)).getOID();
    } else if (paramString1.equalsIgnoreCase("30")) {
      localObject = EPM_MaintenanceOrderHead.loader(this._context).DocumentNumber(paramString2).loadList();
      if (ObjectUtils.isEmpty(localObject))
        throw new ERPException(getEnv(), "单据编号为：{1}的维护订单不存在", new Object[] { paramString2 });
      if (((List)localObject).size() > 1) {
        throw new ERPException(getEnv(), "存在多个单据编号为：{1}的维护订单", new Object[] { paramString2 });
      }
      localLong = ((EPM_MaintenanceOrderHead)((List)localObject).get(0)).getOID();
    } else if (paramString1.equalsIgnoreCase("40")) {
      // Type "40" searches the same EPP_ProductionOrder table and field as type "10".
      localObject = EPP_ProductionOrder.loader(this._context).DocumentNumber(paramString2).loadList();
      if (ObjectUtils.isEmpty(localObject))
        throw new ERPException(getEnv(), "单据编号为：{1}的生产订单不存在", new Object[] { paramString2 });
      if (((List)localObject).size() > 1) {
        throw new ERPException(getEnv(), "存在多个单据编号为：{1}的生产订单", new Object[] { paramString2 });
      }
      localLong = ((EPP_ProductionOrder)((List)localObject).get(0)).getOID();
    } else {
      // Any type code other than "10", "01", "04", "06", "30" and "40" throws, with the code shown
      // in the message.
      throw new ERPException(getEnv(), "不支持的订单类型{1}", new Object[] { paramString1 });
    }
    return localLong;
  }

  /**
   * Builds a condition on the column in the last argument against ECO_CostOrder OIDs in the given
   * controlling area, matched by UseCode. It uses the explicit codes or, if both are blank, the
   * rows of the order group. Returns null only when all four filter arguments are empty.
   */
  public SqlString getCostOrderGroupCondition(Long paramLong, String paramString1, String paramString2, Long paramLong2, String paramString3) throws Throwable { if ((paramLong.longValue() <= 0L) && (StringUtil.isBlankOrNull(paramString1)) && (StringUtil.isBlankOrNull(paramString2)) && (paramLong2.longValue() <= 0L)) {
      return null;
    }
    SqlString localSqlString1 = new SqlString();
    List localList;
    Object localObject;
    // Group mode is used only when neither code is given. The group rows are loaded through the
    // mid context.
    if ((StringUtil.isBlankOrNull(paramString1)) && (StringUtil.isBlankOrNull(paramString2))) {
      localList = PP_OrderGroupDtl.loader(getMidContext()).SOID(paramLong2).loadList();
      // An empty group returns an empty SqlString, not null, so the caller has to check whether
      // the fragment is empty.
      if (ObjectUtils.isEmpty(localList)) {
        return localSqlString1;
      }
      for (PP_OrderGroupDtl localPP_OrderGroupDtl : (List<PP_OrderGroupDtl>) localList) {
        localObject = localPP_OrderGroupDtl.getDocumentNumberFrom();
        String str = localPP_OrderGroupDtl.getDocumentNumberTo();
        SqlString localSqlString2 = null;
        // The separator is added before the current row's term. Every row adds exactly one term,
        // so no " or " is left dangling.
        if (!localSqlString1.isEmpty()) localSqlString1.append(new Object[] { " or " });
        // Equal bounds give an equality test. Two different non-blank bounds give a range. A
        // single non-blank bound gives equality on that bound.
        if (((String)localObject).equals(str)) {
          localSqlString2 = buildUseCodeCondition(paramLong, (String)localObject, paramString3);
          localSqlString1.append(new Object[] { localSqlString2 });
        }
        else if ((!StringUtil.isBlankOrNull((String)localObject)) && (!StringUtil.isBlankOrNull(str))) {
          localSqlString2 = buildUseCodeRangeCondition(paramLong, (String)localObject, str, paramString3);
          localSqlString1.append(new Object[] { localSqlString2 });
        } else if (StringUtil.isBlankOrNull((String)localObject)) {
          localSqlString2 = buildUseCodeCondition(paramLong, str, paramString3);
          localSqlString1.append(new Object[] { localSqlString2 });
        } else if (StringUtil.isBlankOrNull(str)) {
          localSqlString2 = buildUseCodeCondition(paramLong, (String)localObject, paramString3);
          localSqlString1.append(new Object[] { localSqlString2 });
        }
      }
      // The OR chain is wrapped in parentheses so it can be combined with the caller's other
      // conditions.
      localSqlString1 = new SqlString().append(new Object[] { "(" }).append(new Object[] { localSqlString1 }).append(new Object[] { ")" });
    } else {
      // Equal codes add one equality term. The checks below do not add another term for equal
      // codes, because they need the codes to differ or one of them to be blank.
      if (paramString1.equals(paramString2)) {
        localObject = buildUseCodeCondition(paramLong, paramString1, paramString3);
        localSqlString1.append(new Object[] { localObject });
      }
      localObject = null;
      // Different non-blank codes give an inclusive UseCode range. If one code is blank, equality
      // is used on the other.
      if ((!StringUtil.isBlankOrNull(paramString1)) && (!StringUtil.isBlankOrNull(paramString2)) && (!paramString1.equals(paramString2))) {
        localObject = buildUseCodeRangeCondition(paramLong, paramString1, paramString2, paramString3);
        localSqlString1.append(new Object[] { localObject });
      } else if (StringUtil.isBlankOrNull(paramString1)) {
        localObject = buildUseCodeCondition(paramLong, paramString2, paramString3);
        localSqlString1.append(new Object[] { localObject });
      } else if (StringUtil.isBlankOrNull(paramString2)) {
        localObject = buildUseCodeCondition(paramLong, paramString1, paramString3);
        localSqlString1.append(new Object[] { localObject });
      }
    }
    return localSqlString1;
  }

  /**
   * Returns "column in(select OID from ECO_CostOrder where ControllingAreaID = ? and UseCode
   * between the bounds)", with both bounds inclusive. The comparison is on strings, so "A10" lies
   * between "A1" and "A2".
   */
  private SqlString buildUseCodeRangeCondition(Long paramLong, String paramString1, String paramString2, String paramString3) {
    SqlString localSqlString = new SqlString();
    localSqlString.append(new Object[] { paramString3, " in(" });
    localSqlString.append(new Object[] { "select ", "OID", " from ", "ECO_CostOrder", " where " }).append(new Object[] { "ControllingAreaID", " = " }).appendPara(paramLong).append(new Object[] { " and ", "UseCode", " >= " }).appendPara(paramString1).append(new Object[] { " and ", "UseCode", " <= " }).appendPara(paramString2);

    localSqlString.append(new Object[] { ")" });
    return localSqlString;
  }

  /**
   * Returns "column in(select OID …)" for cost orders in the controlling area whose UseCode equals
   * the code, so it can match more than one OID.
   */
  private SqlString buildUseCodeCondition(Long paramLong, String paramString1, String paramString2) {
    SqlString localSqlString = new SqlString();
    localSqlString.append(new Object[] { paramString2, " in(" });
    localSqlString.append(new Object[] { "select ", "OID", " from ", "ECO_CostOrder", " where " }).append(new Object[] { "ControllingAreaID", " = " }).appendPara(paramLong).append(new Object[] { " and ", "UseCode", " = " }).appendPara(paramString1);

    localSqlString.append(new Object[] { ")" });
    return localSqlString;
  }
}
