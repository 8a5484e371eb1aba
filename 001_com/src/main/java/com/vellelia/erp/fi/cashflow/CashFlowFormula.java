/*
 * Builds cash flow detail rows from voucher lines for one company code, ledger and period range,
 * and keeps the per-period sum table in step with them. genCashFlow clears old detail rows and
 * loads every cash item into cashItemMap. It then runs voucher pairing (allocateCashFlowAmounts
 * with allocateVoucherPair), the Ann rule path (loadAnnCashItemAccounts, allocateAnnVoucherPair,
 * allocateAnnVoucherAmounts, addProfitLossBalance), or both. Each new row is buffered in
 * detailData by insertCashFlowDetail, saved, then summed by rebuildCashFlowSumData. The
 * document-scope methods serve forms: default and edited cash items on voucher lines, and manual
 * adjustment of rows of type 6 and above.
 */
package com.vellelia.erp.fi.cashflow;

import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.EFI_AccountAndCashItem;
import com.vellelia.erp.billentity.EFI_AnnCashItem;
import com.vellelia.erp.billentity.EFI_CashFlowAdjustDetail;
import com.vellelia.erp.billentity.EFI_CashFlowAdjustSubDetail;
import com.vellelia.erp.billentity.EFI_CashFlowDetailData;
import com.vellelia.erp.billentity.EFI_CashItem;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_CashFlowAdjust;
import com.vellelia.erp.billentity.FI_CashFlowDetailData;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CashFlowFormula extends EntityContextAction {
  /**
   * Buffer entity for new detail rows. insertCashFlowDetail appends to its EFI_CashFlowDetailData
   * table, allocateAnnVoucherAmounts saves it every 1000 source rows and swaps in a fresh entity,
   * and genCashFlow saves whatever is left at the end.
   */
  FI_CashFlowDetailData detailData;
  
  /**
   * Reset to empty at the start of each genCashFlow call and filled by allocateVoucherPair when a
   * line has neither its own nor a default cash item. genAnnCashFlow checks it after pairing, so
   * when StatisticType is 1, messages from the voucher phase also stop the later Ann steps. The
   * text is returned to the caller.
   */
  private String errorMessages;
  
  private static final String FIELDKEY_ISDONE = "IsDone";
  
  /**
   * Creates the empty buffer entity up front, so insertCashFlowDetail can append rows from the
   * first allocation on.
   */
  public CashFlowFormula(RichDocumentContext _context) throws Throwable {
    super(_context);
    this.detailData = newBillEntity(FI_CashFlowDetailData.class);
  }
  
  /**
   * Key is the leaf account OID, "|" and DefaultType; value is the cash item OID. Built by
   * loadDefaultCashItemMap and read with a voucher line's Direction in place of DefaultType, e.g.
   * key "101|-1" for a credit line on account 101.
   */
  private HashMap<String, Long> defaultCashItemMap;
  
  /**
   * All cash items by OID, rebuilt by loadCashItems. Item type 1 marks a cash item throughout this
   * class, and getFlowSign feeds getSignMultiplier.
   */
  private HashMap<Long, EFI_CashItem> cashItemMap;
  
  /**
   * Ann rules with AccountSelection 2 and 3, keyed by the leaf account OID, "|" and the rule
   * Direction (1, -1 or 2). One key can hold several rules, one per template row that reaches that
   * leaf. Built by loadAnnCashItemAccounts and read by insertAnnCashFlowDetail.
   */
  private HashMap<String, ArrayList<AnnCashItemAccInfo>> annAccountInfoMap;
  
  /**
   * StatisticType 1 runs both voucher pairing and the Ann path, 2 only pairing, and 3 only the Ann
   * path; the delete beforehand is narrowed to the matching cash item types. IsNBalance 0 limits
   * the source to vouchers with Status 3, other values widen it, and the value is stored on every
   * generated row. Returns the collected error text, which is empty when every paired line found a
   * cash item.
   */
  public String genCashFlow(Long CompanyCodeID, Long LedgerID, int PeriodFrom, int PeriodTo, int StatisticType, int IsNBalance) throws Throwable {
    this.errorMessages = "";
    // Old rows are removed first so that a rerun over the same range replaces earlier results
    // rather than adding to them.
    deleteCashFlowDetailData(CompanyCodeID, LedgerID, PeriodFrom, PeriodTo, StatisticType, IsNBalance);
    loadCashItems();
    if (StatisticType == 1 || StatisticType == 2)
      genCashFlowFromVouchers(CompanyCodeID, LedgerID, PeriodFrom, PeriodTo, IsNBalance); 
    if (StatisticType == 1 || StatisticType == 3)
      genAnnCashFlow(CompanyCodeID, LedgerID, PeriodFrom, PeriodTo, IsNBalance); 
    // Saves only when rows are still buffered; the Ann path may already have saved earlier batches
    // and replaced detailData.
    if (this.detailData.getDataTable("EFI_CashFlowDetailData").size() > 0)
      noCacheSave(this.detailData); 
    // Runs even when nothing was generated, so sums for the range are recomputed from whatever
    // detail rows remain, including rows of the type that was not regenerated.
    rebuildCashFlowSumData(CompanyCodeID, LedgerID, PeriodFrom, PeriodTo, IsNBalance);
    return this.errorMessages;
  }
  
  /**
   * Fills DefaultCashFlowItemID on each line of the voucher-line grid from defaultCashItemMap,
   * using the key AccountID|Direction. A line keeps its current value when no positive default is
   * found. Returns without touching the grid when the grid is empty.
   */
  @FunctionGetValueScope({FunctionGetValueScopeType.Document})
  public void updateDefaultCashFlowItem(Long CompanyCodeID) throws Throwable {
    DataTable dt = getDocument().getDataTable("Table0_FI_SetVoucherDtlCashIt");
    int dt_size = dt.size();
    if (dt_size == 0)
      return; 
    loadCashItems();
    // A non-positive company code leaves the grid unchanged, because the default map is only built
    // for a real company code.
    if (CompanyCodeID.longValue() <= 0L)
      return; 
    loadDefaultCashItemMap(CompanyCodeID);
    for (int i = 0; i < dt_size; i++) {
      Long AccountID = dt.getLong(i, "AccountID");
      int Direction = dt.getInt(i, "Direction").intValue();
      // Direction takes the place of DefaultType in the key, so a debit line (1) and a credit line
      // (-1) on the same account can get different defaults.
      String accountKey = AccountID + "|" + Direction;
      Long DefaultCashFlowItemID = this.defaultCashItemMap.getOrDefault(accountKey, 0L);
      if (DefaultCashFlowItemID.longValue() > 0L)
        dt.setLong(i, "DefaultCashFlowItemID", DefaultCashFlowItemID); 
    } 
  }
  
  /**
   * Writes edited cash items from the voucher-line grid back to the database and checks each
   * affected voucher. Lines are grouped by SOID, which is the voucher. For each voucher it sums
   * LocalMoneyDebit1 minus LocalMoneyCredit1 separately over lines with a type-1 cash item and
   * over lines with any other item, and it remembers the defaults of lines with no item. Only
   * vouchers with at least one changed CashFlowItemID are checked. All messages are thrown
   * together in one exception after the updates have been issued.
   */
  @FunctionGetValueScope({FunctionGetValueScopeType.Document})
  public void updateCashItemInVoucherDtl() throws Throwable {
    RichDocumentContext _context = getMidContext();
    DataTable dt = getDocument().getDataTable("Table0_FI_SetVoucherDtlCashIt");
    int size = dt.size();
    if (size <= 0)
      return; 
    loadCashItems();
    // With no cash items defined, nothing is written or checked.
    if (this.cashItemMap != null && this.cashItemMap.size() != 0) {
      String sqlPre = " update %s  set CashFlowItemID=? where OID=?";
      Map<Long, BigDecimal> mapCashItem = new LinkedHashMap<>();
      Map<Long, BigDecimal> mapNotCashItem = new LinkedHashMap<>();
      Map<Long, List<Long>> mapDefaultNotSetCashItem = new LinkedHashMap<>();
      Map<Long, String> mapVoucherNumber = new LinkedHashMap<>();
      for (int i = 0; i < size; i++) {
        Long CashItemID = dt.getLong(i, "CashFlowItemID");
        Long DefaultCashItemID = dt.getLong(i, "DefaultCashFlowItemID");
        Long OID = dt.getLong(i, "OID");
        Long SOID = dt.getLong(i, "SOID");
        BigDecimal Money = dt.getNumeric(i, "LocalMoneyDebit1");
        BigDecimal Money2 = dt.getNumeric(i, "LocalMoneyCredit1");
        String VoucherNumber = dt.getString(i, "DocumentNumber");
        // Example: a debit of 100 on a type-1 item adds 100 to the voucher's cash total, and a
        // credit of 100 on another item adds -100 to its non-cash total, so the two later net to
        // zero.
        if (CashItemID.longValue() > 0L) {
          if (this.cashItemMap.get(CashItemID).getItemType() == 1) {
            if (!mapCashItem.containsKey(SOID))
              mapCashItem.put(SOID, BigDecimal.ZERO); 
            mapCashItem.put(SOID, mapCashItem.get(SOID).add(Money.subtract(Money2)));
          } else {
            if (!mapNotCashItem.containsKey(SOID))
              mapNotCashItem.put(SOID, BigDecimal.ZERO); 
            mapNotCashItem.put(SOID, mapNotCashItem.get(SOID).add(Money.subtract(Money2)));
          } 
        } 
        // Lines without a cash item record their default. A default of 0 is kept too and is later
        // reported as a missing setting.
        if (CashItemID.longValue() <= 0L && DefaultCashItemID.longValue() >= 0L) {
          List<Long> listDefaultItem;
          if (mapDefaultNotSetCashItem.containsKey(SOID)) {
            listDefaultItem = mapDefaultNotSetCashItem.get(SOID);
          } else {
            listDefaultItem = new ArrayList<>();
            mapDefaultNotSetCashItem.put(SOID, listDefaultItem);
          } 
          if (!listDefaultItem.contains(DefaultCashItemID))
            listDefaultItem.add(DefaultCashItemID); 
        } 
        // Only changed lines are written, by OID, to both EFI_VoucherDtl and EFI_VoucherDtl_Entry
        // so the two tables keep the same CashFlowItemID. The voucher number is kept for messages.
        if (ERPDataTableUtil.isColumnUpdated(dt, i, "CashFlowItemID")) {
          mapVoucherNumber.put(SOID, VoucherNumber);
          _context.executePrepareUpdate(String.format(sqlPre, new Object[] { "EFI_VoucherDtl" }), new Object[] { CashItemID, OID });
          _context.executePrepareUpdate(String.format(sqlPre, new Object[] { "EFI_VoucherDtl_Entry" }), new Object[] { CashItemID, OID });
        } 
      } 
      StringBuffer errorMsg = new StringBuffer();
      for (Map.Entry<Long, String> entry : mapVoucherNumber.entrySet()) {
        Long key = entry.getKey();
        String VoucherNumber1 = entry.getValue();
        BigDecimal cashAmount = mapCashItem.getOrDefault(key, BigDecimal.ZERO);
        BigDecimal notCashAmount = mapNotCashItem.getOrDefault(key, BigDecimal.ZERO);
        // The balance check is skipped when the company code in the head field CompanyCodeID_One
        // generates by cash account. Otherwise the cash and non-cash totals must sum to zero: cash
        // 100 with non-cash -100 passes, but cash 100 with no other items set fails.
        if (!isGenCashFlowByCashAccount(TypeConvertor.toLong(getDocument().getHeadFieldValue("CompanyCodeID_One"))) && 
          BigDecimal.ZERO.compareTo(cashAmount.add(notCashAmount)) != 0)
          errorMsg.append("凭证").append(VoucherNumber1).append("现金流量项目不平，请检查!\r\n"); 
        // Only a voucher that already has cash-item lines is checked for unset lines. Each unset
        // line whose default is 0 or a type-1 item yields a message, while a non-cash default is
        // accepted.
        if (mapCashItem.containsKey(key) && mapDefaultNotSetCashItem.containsKey(key))
          for (Long DefaultCashItemID : mapDefaultNotSetCashItem.get(key)) {
            if (DefaultCashItemID.longValue() == 0L) {
              errorMsg.append("凭证").append(VoucherNumber1).append("存在部分现金科目未设置现金流量项目，请检查!\r\n");
              continue;
            } 
            if (this.cashItemMap.get(DefaultCashItemID).getItemType() == 1)
              errorMsg.append("凭证").append(VoucherNumber1).append("存在部分现金科目未设置现金流量项目，请检查!\r\n"); 
          }  
      } 
      // Throwing aborts the action after the update statements have already been sent through the
      // context.
      if (errorMsg.length() > 0)
        throw new Exception(errorMsg.toString()); 
    } 
  }
  
  /**
   * Replaces the sum rows of the range with one row per period and cash item, summed from
   * EFI_CashFlowDetailData, and reuses the smallest detail OID as the sum row's OID. Example:
   * detail rows of 100 and -30 for one item in period 3 give a single sum row of 70. The delete is
   * not limited by cash item type, so every sum in the range is rebuilt.
   */
  private void rebuildCashFlowSumData(Long CompanyCodeID, Long LedgerID, int PeriodFrom, int PeriodTo, int IsNBalance) throws Throwable {
    SqlString sql = (new SqlString()).append(new Object[] { "delete from EFI_CashFlowSumData where CompanyCodeID=" }).appendPara(CompanyCodeID)
      .append(new Object[] { " and LedgerID=" }).appendPara(LedgerID)
      .append(new Object[] { " and PeriodID>=" }).appendPara(Integer.valueOf(PeriodFrom))
      .append(new Object[] { " and PeriodID<=" }).appendPara(Integer.valueOf(PeriodTo))
      .append(new Object[] { " and IsNBalance=" }).appendPara(Integer.valueOf(IsNBalance));
    getMidContext().executeUpdate(sql);
    sql = (new SqlString()).append(new Object[] { "insert into EFI_CashFlowSumData(OID,CompanyCodeID,LedgerID,PeriodID,CashItemID,IsNBalance,SumMoney) select Min(OID) as OID,CompanyCodeID,LedgerID,PeriodID,CashItemID,IsNBalance,sum(Money) as SumMoney from EFI_CashFlowDetailData where IsNBalance=" }).appendPara(Integer.valueOf(IsNBalance))
      .append(new Object[] { " and CompanyCodeID=" }).appendPara(CompanyCodeID)
      .append(new Object[] { " and LedgerID=" }).appendPara(LedgerID)
      .append(new Object[] { " and PeriodID>=" }).appendPara(Integer.valueOf(PeriodFrom))
      .append(new Object[] { " and PeriodID<=" }).appendPara(Integer.valueOf(PeriodTo))
      .append(new Object[] { " group by CompanyCodeID,LedgerID,PeriodID,CashItemID,IsNBalance" });
    getMidContext().executeUpdate(sql);
  }
  
  /**
   * Deletes detail rows of the range and IsNBalance. StatisticType 2 limits the delete to rows
   * whose cash item has ItemType below 6, type 3 limits it to ItemType 6 and above, and type 1
   * deletes all of them.
   */
  private void deleteCashFlowDetailData(Long CompanyCodeID, Long LedgerID, int PeriodFrom, int PeriodTo, int StatisticType, int IsNBalance) throws Throwable {
    SqlString sql = (new SqlString()).append(new Object[] { "delete from EFI_CashFlowDetailData where CompanyCodeID=" }).appendPara(CompanyCodeID)
      .append(new Object[] { " and LedgerID=" }).appendPara(LedgerID)
      .append(new Object[] { " and PeriodID>=" }).appendPara(Integer.valueOf(PeriodFrom))
      .append(new Object[] { " and PeriodID<=" }).appendPara(Integer.valueOf(PeriodTo))
      .append(new Object[] { " and IsNBalance=" }).appendPara(Integer.valueOf(IsNBalance));
    if (StatisticType == 2) {
      sql.append(new Object[] { " and CashItemID" })
        .append(new Object[] { " in (select oid from EFI_CashItem where ItemType<6)" });
    } else if (StatisticType == 3) {
      sql.append(new Object[] { " and CashItemID in (select oid from EFI_CashItem where ItemType>=6)" });
    } 
    getMidContext().executeUpdate(sql);
  }
  
  /**
   * The default map is loaded before pairing because allocateVoucherPair falls back on it for
   * lines without their own cash item.
   */
  private void genCashFlowFromVouchers(Long CompanyCodeID, Long LedgerID, int PeriodFrom, int PeriodTo, int IsNBalance) throws Throwable {
    loadDefaultCashItemMap(CompanyCodeID);
    DataTable dt = queryVoucherDetails(CompanyCodeID, LedgerID, PeriodFrom, PeriodTo, true, IsNBalance);
    allocateCashFlowAmounts(dt, true, CompanyCodeID, LedgerID, IsNBalance);
  }
  
  /**
   * Pairs each account/cash item setting of a company code (filled into %? by SqlString.format)
   * with the leaf accounts under its account in the TLeft/TRight nesting. An account is a leaf
   * when TRight-TLeft is 1. VchAccountId is that leaf, and it equals AccountID when the setting
   * sits on the leaf itself. The join also carries the cash item's FlowSign and ItemType.
   */
  SqlString accountCashItemSql = (new SqlString())
    .append(new Object[] { "select a.AccountID, s.OID as VchAccountId,a.CashItemId, a.DefaultType,b.FlowSign,b.ItemType from EFI_AccountAndCashItem a left join EFI_CashItem b on a.cashItemId=b.OID left join ( select a.OID as ParentID,a.code as Pcode,b.OID ,b.code from BK_Account a left join BK_Account b on a.tleft <=b.tleft and a.tright>=b.tright where b.TRight-b.TLeft=1 ) s on a.accountid=s.ParentID  where a.CompanyCodeID=%?" });
  
  /**
   * Builds defaultCashItemMap from accountCashItemSql in two passes over the same rows. The second
   * pass adds settings inherited from ancestors, only for keys still missing, so among several
   * ancestors the first row returned wins. Example: parent 100 is set to item 7 and leaf 101 to
   * item 9, both with DefaultType 1. Pass one stores 101|1 -> 9; pass two keeps that entry and
   * stores 102|1 -> 7 for a sibling leaf 102 with no setting of its own.
   */
  private void loadDefaultCashItemMap(Long CompanyCodeID) throws Throwable {
    this.defaultCashItemMap = new HashMap<>();
    SqlString sql = SqlString.format(this.accountCashItemSql, new Object[] { CompanyCodeID });
    DataTable dt = getMidContext().getResultSet(sql);
    int size = dt.size();
    // Entries set on the leaf account itself take precedence over inherited ones
    for (int i = 0; i < size; i++) {
      Long accountID1 = dt.getLong(i, "AccountID");
      Long vchAccountID1 = dt.getLong(i, "VchAccountId");
      int defaultTyep1 = dt.getInt(i, "DefaultType").intValue();
      Long cashItemID = dt.getLong(i, "CashItemID");
      if (vchAccountID1.equals(accountID1) && 
        !this.defaultCashItemMap.containsKey(vchAccountID1 + "|" + defaultTyep1)) {
        String key1 = TypeConvertor.toString(vchAccountID1) + "|" + defaultTyep1;
        this.defaultCashItemMap.put(key1, cashItemID);
      } 
    } 
    for (int k = 0; k < size; k++) {
      Long accountID2 = dt.getLong(k, "AccountID");
      Long vchAccountID2 = dt.getLong(k, "VchAccountId");
      int defaultTyep2 = dt.getInt(k, "DefaultType").intValue();
      Long cashItemID = dt.getLong(k, "CashItemID");
      if (!vchAccountID2.equals(accountID2) && !this.defaultCashItemMap
        .containsKey(vchAccountID2 + "|" + defaultTyep2)) {
        String key = TypeConvertor.toString(vchAccountID2) + "|" + defaultTyep2;
        this.defaultCashItemMap.put(key, cashItemID);
      } 
    } 
  }
  
  /**
   * Returns the distinct leaf accounts whose own or inherited setting for this company code uses a
   * type-1 cash item, in the order they are first seen.
   */
  public List<Long> getAccountIDByAccountAndCashItem(Long CompanyCodeID) throws Throwable {
    List<Long> listVchAccountID = new ArrayList<>();
    SqlString sql = SqlString.format(this.accountCashItemSql, new Object[] { CompanyCodeID });
    sql.append(new Object[] { " and b.ItemType =" }).appendPara(Integer.valueOf(1));
    DataTable dt = getMidContext().getResultSet(sql);
    int size = dt.size();
    for (int i = 0; i < size; i++) {
      Long vchAccountID = dt.getLong(i, "VchAccountId");
      if (!listVchAccountID.contains(vchAccountID))
        listVchAccountID.add(vchAccountID); 
    } 
    return listVchAccountID;
  }
  
  /**
   * Returns (ancestor-or-self, leaf) account pairs. ParentID is any account whose TLeft/TRight
   * range encloses the leaf OID, and leaves are limited to those listed for the company code in
   * EFI_Account_CpyCodeDtl. Because the range test uses <= and >=, every leaf also pairs with
   * itself.
   */
  private SqlString buildAccountHierarchySql(Long companyCodeID) {
    return (new SqlString())
      .append(new Object[] { "SELECT a.OID AS ParentID ,a.code AS Pcode ,b.OID ,b.code from BK_Account a left join BK_Account b on a.tleft <=b.tleft AND a.tright>=b.tright WHERE b.Tright-b.Tleft=1 AND b.OID IN (select SOID from EFI_Account_CpyCodeDtl where CompanyCodeID=" })
      .appendPara(companyCodeID)
      .append(new Object[] { ")" });
  }
  
  /**
   * Loads every cash item without filtering by company code, and replaces the map on each call.
   */
  private void loadCashItems() throws Throwable {
    List<EFI_CashItem> cashItems = EFI_CashItem.loader(getMidContext()).loadList();
    this.cashItemMap = new HashMap<>();
    for (EFI_CashItem cashItem : cashItems)
      this.cashItemMap.put(cashItem.getOID(), cashItem); 
  }
  
  /**
   * Loads the voucher lines of the range with a working IsDone column set to 0. Rows are ordered
   * by voucher SOID and line Sequence, so the lines of each voucher are contiguous, which
   * allocateCashFlowAmounts relies on. IsNBalance 0 restricts to head Status 3; any other value
   * adds no status filter.
   */
  private DataTable queryVoucherDetails(Long CompanyCodeID, Long LedgerID, int PeriodFrom, int PeriodTo, boolean IsCashUsed, int IsNBalance) throws Throwable {
    SqlString sql = (new SqlString()).append(new Object[] { "Select 0 as IsDone,A.CompanyCodeID,A.LedgerID,A.FiscalYearPeriod ,A.SOID ,B.OID,B.Sequence,B.AccountId ,A.DocumentNumber ,C.Name as VoucherType,FirstLocalCurrencyMoney,Direction,B.CashflowItemID from EFI_VoucherDtl B inner join EFI_VoucherHead A on A.SOID = B.SOID inner join BK_VoucherType C on A.VoucherTypeID = C.OID where " });
    if (IsNBalance == 0)
      sql.append(new Object[] { "A.Status=3 and " }); 
    sql.append(new Object[] { "A.CompanyCodeID = " }).appendPara(CompanyCodeID)
      .append(new Object[] { " and A.LedgerID=" }).appendPara(LedgerID)
      .append(new Object[] { " and A.FiscalYearPeriod >= " }).appendPara(Integer.valueOf(PeriodFrom))
      .append(new Object[] { " and A.FiscalYearPeriod <= " }).appendPara(Integer.valueOf(PeriodTo));
    // Cash path: keeps whole vouchers that have at least one line with a cash item set, or an
    // unset line on a leaf under an account configured (for this company code or code 0) with a
    // type-1 cash item.
    if (IsCashUsed) {
      sql.append(new Object[] { " and B.SOID in (select distinct B.SOID from EFI_VoucherDtl B left join EFI_CashItem C on B.CashflowItemID=C.OID Where ( B.CashflowItemID>0 or (B.CashflowItemID<=0 and B.Accountid in ( select m.OID as accountid from (select  f.accountid as accountid, f.cashitemid,g.code,g.name,l.NodeLevel  as nodelevel,f.defaulttype as defaulttype from EFI_AccountAndCashItem f inner join EFI_CashItem g on f.cashitemid = g.OID inner join BK_Account l on l.OID=f.accountid  where (f.CompanyCodeID = " })
        .appendPara(CompanyCodeID)
        .append(new Object[] { " or f.CompanyCodeID=0) and g.itemtype =1 ) n  inner join (", 
            buildAccountHierarchySql(CompanyCodeID), ") m  on n.accountId=m.ParentID  inner join BK_Account f on m.OID = f.OID where f.Tright-f.Tleft =1 ))))" });
    } else {
      // Ann path: keeps whole vouchers with any line on a leaf under an account named in a rule
      // with AccountSelection above 1.
      sql.append(new Object[] { " and B.SOID in ( select distinct d.SOID from EFI_VoucherDtl d where d.accountid in( Select b.OID From EFI_AnnCashItemAndAccount a  left join (", 
            buildAccountHierarchySql(CompanyCodeID), ") b on a.accountId=b.ParentID where a.CompanyCodeID =" }).appendPara(CompanyCodeID)
        .append(new Object[] { " and a.AccountSelection>1) )" });
    } 
    sql.append(new Object[] { "  order By A.CompanyCodeID,A.LedgerID,A.FiscalYearPeriod,B.SOID,B.Sequence" });
    DataTable dt = getMidContext().getResultSet(sql);
    return dt;
  }
  
  /**
   * Walks the rows in order and pairs each open line with later open lines of the same voucher
   * that differ in direction or in amount sign. Each pair settles the smaller absolute amount.
   * Example: a debit of 100 against a credit of 60 settles 60, leaving 40 on the debit and closing
   * the credit; a following credit of 40 then closes both. On the cash path, vouchers already
   * handled in markCashFlowSOIDs are skipped.
   */
  private void allocateCashFlowAmounts(DataTable dt, boolean isCashUsed, Long CompanyCodeID, Long LedgerID, int IsNBalance) throws Throwable {
    int size = dt.size();
    int direction1 = 0, direction2 = 0;
    Long soid_old = Long.valueOf(0L);
    Map<Long, Boolean> mapCashSoid = new HashMap<>();
    if (isCashUsed)
      markCashFlowSOIDs(dt, CompanyCodeID, LedgerID, mapCashSoid, IsNBalance); 
    // In by-cash-account mode, only the single-line allocation done just above is used, and no
    // pairing follows.
    if (isCashUsed && isGenCashFlowByCashAccount(CompanyCodeID))
      return; 
    for (int i = 0; i < size; i++) {
      if (dt.getInt(i, "IsDone").intValue() != 1) {
        Long soid = dt.getLong(i, "SOID");
        if (!mapCashSoid.containsKey(soid) || !Boolean.TRUE.equals(mapCashSoid.get(soid))) {
          if (!soid.equals(soid_old))
            soid_old = soid; 
          int index1 = i;
          BigDecimal amount1 = dt.getNumeric(i, "FirstLocalCurrencyMoney");
          direction1 = dt.getInt(i, "Direction").intValue();
          // A zero amount counts as -1 here, but a zero row never starts a pairing because the
          // inner loop needs a non-zero amount1.
          int sign1 = (amount1.compareTo(BigDecimal.ZERO) > 0) ? 1 : -1;
          int cur = i + 1;
          // Pair the row with later open rows of the same voucher until its amount is used up
          while (cur < size && dt.getLong(cur, "SOID").equals(soid_old) && 
            BigDecimal.ZERO.compareTo(amount1) != 0) {
            if (dt.getInt(cur, "IsDone").intValue() == 1) {
              cur++;
            } else {
              int index2 = cur;
              direction2 = dt.getInt(cur, "Direction").intValue();
              BigDecimal amount2 = dt.getNumeric(cur, "FirstLocalCurrencyMoney");
              int sign2 = (amount2.compareTo(BigDecimal.ZERO) > 0) ? 1 : -1;
              if (direction1 != direction2 || sign1 != sign2) {
                BigDecimal objB;
                int indexB;
                // The line with the smaller absolute amount is the one consumed. When the amounts
                // are equal the second line is chosen, and both close together.
                if (amount1.abs().compareTo(amount2.abs()) >= 0) {
                  objB = amount2;
                  indexB = index2;
                } else {
                  objB = amount1;
                  indexB = index1;
                } 
                if (isCashUsed) {
                  allocateVoucherPair(dt, index1, index2, indexB, objB, CompanyCodeID, LedgerID, IsNBalance);
                } else {
                  allocateAnnVoucherPair(dt, index1, index2, objB, CompanyCodeID, LedgerID, IsNBalance);
                } 
                // Re-read because the pair methods write the reduced remainder back to the table;
                // the inner loop ends once it reaches zero.
                amount1 = dt.getNumeric(index1, "FirstLocalCurrencyMoney");
              } 
              cur++;
            } 
          } 
          if (!dt.getLong(i, "SOID").equals(soid_old))
            i--; 
        } 
      } 
    } 
  }
  
  /**
   * Finds vouchers with a line whose own cash item is type 1 (in by-cash-account mode, any other
   * type). In those vouchers it allocates every open line that has its own cash item, one at a
   * time. A voucher goes into mapCashSoid once one of its lines is closed this way, which removes
   * the whole voucher from pairing.
   */
  private void markCashFlowSOIDs(DataTable dt, Long CompanyCodeID, Long LedgerID, Map<Long, Boolean> mapCashSoid, int IsNBalance) throws Throwable {
    Map<Long, Object> mapVoucherSOID = new HashMap<>();
    Long cashItemID = null;
    int size = dt.size();
    Long soidMap = null;
    for (int i = 0; i < size; i++) {
      soidMap = dt.getLong(i, "SOID");
      cashItemID = dt.getLong(i, "CashFlowItemID");
      if (cashItemID.longValue() > 0L) {
        int itemType = this.cashItemMap.get(cashItemID).getItemType();
        if ((!isGenCashFlowByCashAccount(CompanyCodeID) && itemType == 1) || (
          isGenCashFlowByCashAccount(CompanyCodeID) && itemType != 1))
          mapVoucherSOID.put(soidMap, Boolean.valueOf(true)); 
      } 
    } 
    for (int i = 0; i < size; i++) {
      Long Soid = dt.getLong(i, "SOID");
      if (mapVoucherSOID.containsKey(Soid) && dt.getInt(i, "IsDone").intValue() != 1) {
        allocateSingleRow(dt, i, CompanyCodeID, LedgerID, IsNBalance);
        if (dt.getInt(i, "IsDone").intValue() == 1)
          mapCashSoid.put(Soid, Boolean.valueOf(true)); 
      } 
    } 
  }
  
  /**
   * Books the whole remaining amount of one line to its own cash item. The sign comes from
   * getSignMultiplier, using the line's direction, the amount's sign and flow sign 3 or above as
   * the high flag. The line is then zeroed and marked done. Lines already done, with a zero amount
   * or with no cash item are left open and unchanged.
   */
  private void allocateSingleRow(DataTable dt, int index, Long CompanyCodeID, Long LedgerID, int IsNBalance) throws Throwable {
    BigDecimal amountTotal = dt.getNumeric(index, "FirstLocalCurrencyMoney");
    if (dt.getInt(index, "IsDone").intValue() == 1 || 
      BigDecimal.ZERO.compareTo(amountTotal) == 0)
      return; 
    Long cashItemID = dt.getLong(index, "CashFlowItemID");
    if (cashItemID.longValue() <= 0L)
      return; 
    int itemType = this.cashItemMap.get(cashItemID).getItemType();
    int direction = dt.getInt(index, "Direction").intValue();
    Long periodID = dt.getLong(index, "FiscalYearPeriod");
    Long voucherBillDtlID = dt.getLong(index, "OID");
    int flowSign = this.cashItemMap.get(cashItemID).getFlowSign();
    BigDecimal signMult = getSignMultiplier(flowSign, direction, 
        (BigDecimal.ZERO.compareTo(amountTotal) > 0) ? -1 : 1, (flowSign >= 3), 
        isGenCashFlowByCashAccount(CompanyCodeID));
    amountTotal = amountTotal.multiply(signMult);
    insertCashFlowDetail(CompanyCodeID, LedgerID, periodID, cashItemID, itemType, voucherBillDtlID, 
        dt.getString(index, "DocumentNumber"), amountTotal, IsNBalance);
    dt.setNumeric(index, "FirstLocalCurrencyMoney", BigDecimal.ZERO);
    dt.setInt(index, "IsDone", Integer.valueOf(1));
  }
  
  /**
   * Books one pair of lines; amount is the signed remainder of the consumed line, and indexSign is
   * its row. Each line uses its own cash item, else the default for AccountID|Direction. A line
   * with neither adds an error, and the pair is not booked. Nor is it booked unless at least one
   * side is a type-1 cash item. A booked pair writes one detail row per line, each worth amount
   * times a sign from getSignMultiplier.
   */
  private void allocateVoucherPair(DataTable dt, int index1, int index2, int indexSign, BigDecimal amount, Long CompanyCodeID, Long LedgerID, int IsNBalance) throws SQLException, Throwable {
    boolean allocateSuccess = true;
    Long AccountID1 = dt.getLong(index1, "AccountID");
    Long VoucherBillDtlID1 = dt.getLong(index1, "OID");
    Long CashItemID1 = Long.valueOf(0L);
    Long PeriodID = dt.getLong(index1, "FiscalYearPeriod");
    int direction1 = dt.getInt(index1, "Direction").intValue();
    if (dt.getLong(index1, "CashFlowItemID").longValue() > 0L) {
      CashItemID1 = dt.getLong(index1, "CashFlowItemID");
    } else if (this.defaultCashItemMap.containsKey(AccountID1 + "|" + direction1)) {
      CashItemID1 = this.defaultCashItemMap.get(AccountID1 + "|" + direction1);
    } else {
      allocateSuccess = false;
      this.errorMessages += getVoucherErrorMessage(dt, index1);
    } 
    Long AccountID2 = dt.getLong(index2, "AccountID");
    Long VoucherBillDtlID2 = dt.getLong(index2, "OID");
    int direction2 = dt.getInt(index2, "Direction").intValue();
    Long CashItemID2 = Long.valueOf(0L);
    if (dt.getLong(index2, "CashFlowItemID").longValue() > 0L) {
      CashItemID2 = dt.getLong(index2, "CashFlowItemID");
    } else if (this.defaultCashItemMap.containsKey(AccountID2 + "|" + direction2)) {
      CashItemID2 = this.defaultCashItemMap.get(AccountID2 + "|" + direction2);
    } else {
      allocateSuccess = false;
      this.errorMessages += getVoucherErrorMessage(dt, index2);
    } 
    int itemType1 = 0, itemType2 = 0;
    if (allocateSuccess) {
      itemType1 = this.cashItemMap.get(CashItemID1).getItemType();
      itemType2 = this.cashItemMap.get(CashItemID2).getItemType();
      // At least one side of the pair must be a cash item
      if (itemType1 != 1 && itemType2 != 1)
        allocateSuccess = false; 
    } 
    // direction3 is the direction of the consumed line and drives the sign for both rows. When
    // both items have flow sign 3 or above, the larger line uses its own direction instead.
    int direction3 = direction2;
    if (index1 == indexSign)
      direction3 = direction1; 
    if (allocateSuccess) {
      boolean IsFlowSignHigh = false;
      // The high flag follows the consumed line's item only.
      if ((index1 == indexSign && this.cashItemMap.get(CashItemID1).getFlowSign() >= 3) || (index2 == indexSign && this
        
        .cashItemMap.get(CashItemID2).getFlowSign() >= 3))
        IsFlowSignHigh = true; 
      int flowSign1 = this.cashItemMap.get(CashItemID1).getFlowSign();
      BigDecimal newAmount1;
      int VoucherSign;
      if (index1 == indexSign) {
        newAmount1 = dt.getNumeric(index1, "FirstLocalCurrencyMoney").subtract(amount);
        VoucherSign = (amount.signum() > 0) ? 1 : -1;
      } else {
        BigDecimal signedAmount1 = amount.multiply(TypeConvertor.toBigDecimal(Integer.valueOf((direction3 == direction1) ? 1 : -1)));
        VoucherSign = (signedAmount1.signum() > 0) ? 1 : -1;
        newAmount1 = dt.getNumeric(index1, "FirstLocalCurrencyMoney").add(signedAmount1);
      } 
      BigDecimal signMult1;
      if (this.cashItemMap.get(CashItemID1).getFlowSign() >= 3 && this.cashItemMap
        .get(CashItemID2).getFlowSign() >= 3 && index1 != indexSign) {
        signMult1 = amount.multiply(getSignMultiplier(flowSign1, direction1, VoucherSign, IsFlowSignHigh, 
              isGenCashFlowByCashAccount(CompanyCodeID)));
      } else {
        signMult1 = amount.multiply(getSignMultiplier(flowSign1, direction3, VoucherSign, IsFlowSignHigh, 
              isGenCashFlowByCashAccount(CompanyCodeID)));
      } 
      // Written back before the done test, so the pairing loop sees the new remainder.
      dt.setNumeric(index1, "FirstLocalCurrencyMoney", newAmount1);
      insertCashFlowDetail(CompanyCodeID, LedgerID, PeriodID, CashItemID1, itemType1, VoucherBillDtlID1, 
          dt.getString(index1, "DocumentNumber"), signMult1, IsNBalance);
      if (dt.getNumeric(index1, "FirstLocalCurrencyMoney").compareTo(BigDecimal.ZERO) == 0)
        dt.setInt(index1, "IsDone", Integer.valueOf(1)); 
      int flowSign2 = this.cashItemMap.get(CashItemID2).getFlowSign();
      BigDecimal newAmount2;
      if (index2 == indexSign) {
        VoucherSign = (dt.getNumeric(index2, "FirstLocalCurrencyMoney").signum() > 0) ? 1 : -1;
        newAmount2 = dt.getNumeric(index2, "FirstLocalCurrencyMoney").subtract(amount);
      } else {
        BigDecimal signedAmount2 = amount.multiply(TypeConvertor.toBigDecimal(Integer.valueOf((direction3 == direction2) ? 1 : -1)));
        VoucherSign = (signedAmount2.signum() > 0) ? 1 : -1;
        newAmount2 = dt.getNumeric(index2, "FirstLocalCurrencyMoney").add(signedAmount2);
      } 
      BigDecimal signMult2;
      if (this.cashItemMap.get(CashItemID1).getFlowSign() >= 3 && this.cashItemMap
        .get(CashItemID2).getFlowSign() >= 3 && index2 != indexSign) {
        signMult2 = amount.multiply(getSignMultiplier(flowSign2, direction2, VoucherSign, IsFlowSignHigh, 
              isGenCashFlowByCashAccount(CompanyCodeID)));
      } else {
        signMult2 = amount.multiply(getSignMultiplier(flowSign2, direction3, VoucherSign, IsFlowSignHigh, 
              isGenCashFlowByCashAccount(CompanyCodeID)));
      } 
      dt.setNumeric(index2, "FirstLocalCurrencyMoney", newAmount2);
      if (dt.getNumeric(index2, "FirstLocalCurrencyMoney").compareTo(BigDecimal.ZERO) == 0)
        dt.setInt(index2, "IsDone", Integer.valueOf(1)); 
      insertCashFlowDetail(CompanyCodeID, LedgerID, PeriodID, CashItemID2, itemType2, VoucherBillDtlID2, 
          dt.getString(index2, "DocumentNumber"), signMult2, IsNBalance);
    } else {
      // An unbooked pair still takes amount off both lines (a positive remainder goes down, any
      // other goes up), so pairing moves on instead of retrying the same lines.
      if (dt.getNumeric(index1, "FirstLocalCurrencyMoney").signum() > 0) {
        dt.setNumeric(index1, "FirstLocalCurrencyMoney", dt.getNumeric(index1, "FirstLocalCurrencyMoney").subtract(amount));
      } else {
        dt.setNumeric(index1, "FirstLocalCurrencyMoney", dt.getNumeric(index1, "FirstLocalCurrencyMoney").add(amount));
      } 
      if (dt.getNumeric(index1, "FirstLocalCurrencyMoney").compareTo(BigDecimal.ZERO) == 0)
        dt.setInt(index1, "IsDone", Integer.valueOf(1)); 
      if (dt.getNumeric(index2, "FirstLocalCurrencyMoney").signum() > 0) {
        dt.setNumeric(index2, "FirstLocalCurrencyMoney", dt.getNumeric(index2, "FirstLocalCurrencyMoney").subtract(amount));
      } else {
        dt.setNumeric(index2, "FirstLocalCurrencyMoney", dt.getNumeric(index2, "FirstLocalCurrencyMoney").add(amount));
      } 
      if (dt.getNumeric(index2, "FirstLocalCurrencyMoney").compareTo(BigDecimal.ZERO) == 0)
        dt.setInt(index2, "IsDone", Integer.valueOf(1)); 
    } 
  }
  
  /**
   * Appends one row to the buffered detail table with a fresh OID from the context, which also
   * serves as its SOID. Nothing reaches the database until detailData is saved.
   */
  private void insertCashFlowDetail(Long CompanyCodeID, Long LedgerID, Long PeriodID, Long CashItemID, int CashItemType, Long VoucherBillDtlID, String VoucherNumber, BigDecimal Money, int IsNBalance) throws Throwable {
    DataTable dtDetail = this.detailData.document.getDataTable("EFI_CashFlowDetailData");
    dtDetail.insert();
    Long OID = Long.valueOf(getMidContext().applyNewOID());
    dtDetail.setLong("OID", OID);
    dtDetail.setLong("SOID", OID);
    dtDetail.setLong("CompanyCodeID", CompanyCodeID);
    dtDetail.setLong("LedgerID", LedgerID);
    dtDetail.setLong("PeriodID", PeriodID);
    dtDetail.setLong("CashItemID", CashItemID);
    dtDetail.setInt("CashItemType", Integer.valueOf(CashItemType));
    dtDetail.setLong("VoucherBillDtlID", VoucherBillDtlID);
    dtDetail.setNumeric("Money", Money);
    dtDetail.setInt("IsNBalance", Integer.valueOf(IsNBalance));
    dtDetail.setString("VoucherNumber", VoucherNumber);
  }
  
  /**
   * Builds one line of the error text from the row's period, voucher type name and voucher number.
   */
  private String getVoucherErrorMessage(DataTable dt, int index) throws SQLException {
    Long fiscalYearPeriod = dt.getLong(index, "FiscalYearPeriod");
    return "会计期:" + fiscalYearPeriod + "  凭证类型:" + dt
      .getString(index, "voucherType") + "  凭证编号:" + dt
      .getString(index, "DocumentNumber") + "  的凭证 科目与正文 的关系设置不正确\r\n";
  }
  
  // Returns +1 or -1 depending on flow sign, voucher direction and amount sign; inverted when generating by cash account
  private BigDecimal getSignMultiplier(int flowSign, int VoucherDirection, int VoucherSign, boolean isFlowSignHigh, boolean CompanyCodeID) {
    BigDecimal signMult = BigDecimal.ONE;
    // Flow sign 3 or 4: with the high flag the result is -1 for direction -1, and without it -1
    // for direction 1. Callers always pass VoucherSign as 1 or -1, so in both tests only the
    // direction decides.
    if (flowSign == 3 || flowSign == 4) {
      if (isFlowSignHigh) {
        if ((VoucherSign > 0 && VoucherDirection == -1) || (VoucherSign < 0 && VoucherDirection == -1))
          signMult = signMult.negate(); 
      } else if ((VoucherSign > 0 && VoucherDirection == 1) || (VoucherSign < 0 && VoucherDirection == 1)) {
        signMult = signMult.negate();
      } 
    } else if (isFlowSignHigh) {
      if ((flowSign == 1 && VoucherDirection == -1) || (flowSign == 2 && VoucherDirection == 1))
        signMult = signMult.negate(); 
    } else if (VoucherSign > 0) {
      if ((flowSign == 1 && VoucherDirection == 1) || (flowSign == 2 && VoucherDirection == -1))
        signMult = signMult.negate(); 
    } else if ((flowSign == 1 && VoucherDirection == 1) || (flowSign == 2 && VoucherDirection == -1)) {
      signMult = signMult.negate();
    } 
    // The last flag, passed as the by-cash-account setting by every caller, flips the result, e.g.
    // +1 becomes -1.
    if (CompanyCodeID)
      signMult = signMult.negate(); 
    return signMult;
  }
  
  /**
   * Ann path: rules with AccountSelection 2 and 3 are applied to line pairs, rules with
   * AccountSelection 1 directly to single lines, and then the PL balance is added. The last two
   * steps are skipped if any error message has been collected so far.
   */
  private void genAnnCashFlow(Long CompanyCodeID, Long LedgerID, int PeriodFrom, int PeriodTo, int IsNBalance) throws Throwable {
    loadAnnCashItemAccounts(CompanyCodeID);
    DataTable dt = queryVoucherDetails(CompanyCodeID, LedgerID, PeriodFrom, PeriodTo, false, IsNBalance);
    allocateCashFlowAmounts(dt, false, CompanyCodeID, LedgerID, IsNBalance);
    if (this.errorMessages.length() > 0)
      return; 
    allocateAnnVoucherAmounts(CompanyCodeID, LedgerID, PeriodFrom, PeriodTo, IsNBalance);
    addProfitLossBalance(CompanyCodeID, LedgerID, PeriodFrom, PeriodTo, IsNBalance);
  }
  
  /**
   * Adds one row per period with a non-zero PL net, booked to the Ann cash item flagged
   * IsAddPLAccountBalance for the company code. These rows carry VoucherBillDtlID 0 and a fixed
   * label in place of a voucher number. Nothing is added when no such item exists or its
   * CashItemID is not positive.
   */
  private void addProfitLossBalance(Long CompanyCodeID, Long LedgerID, int PeriodFrom, int PeriodTo, int IsNBalance) throws Throwable {
    EFI_AnnCashItem annCashItem = EFI_AnnCashItem.loader(getMidContext()).CompanyCodeID(CompanyCodeID)
      .IsAddPLAccountBalance(1).load();
    if (annCashItem == null)
      return; 
    Long cashItemID = annCashItem.getCashItemID();
    if (cashItemID.longValue() <= 0L)
      return; 
    DataTable dt = queryPLBalances(CompanyCodeID, LedgerID, PeriodFrom, PeriodTo, IsNBalance);
    if (dt == null || dt.size() == 0)
      return; 
    int itemType = this.cashItemMap.get(cashItemID).getItemType();
    int size = dt.size();
    for (int i = 0; i < size; i++) {
      Long periodID = dt.getLong(i, "FiscalYearPeriod");
      BigDecimal money = dt.getNumeric(i, "Money");
      // compareTo ignores scale, so a sum returned as 0.00 produces no row either.
      if (BigDecimal.ZERO.compareTo(money) != 0)
        insertCashFlowDetail(CompanyCodeID, LedgerID, periodID, cashItemID, itemType, Long.valueOf(0L), "损益科目余额", money, IsNBalance); 
    } 
  }
  
  /**
   * IsNBalance 0 reads EFI_VoucherBalance and any other value reads EFI_VoucherNBalance. Money is
   * credit minus debit over accounts flagged IsPLStatementAccount; e.g. credit 500 and debit 200
   * in a period give 300.
   */
  private DataTable queryPLBalances(Long CompanyCodeID, Long LedgerID, int PeriodFrom, int PeriodTo, int IsNBalance) throws Throwable {
    String tableName = (IsNBalance == 0) ? "EFI_VoucherBalance" : "EFI_VoucherNBalance";
    String sql = "select a.CompanyCodeID,a.LedgerID,a.FiscalYearPeriod,sum(a.FirstLocalMoney_Credit)-sum(a.FirstLocalMoney_Debit) Money from " + tableName + " a left join BK_Account b on a.AccountID=b.OID  where a.OID>0 and b.IsPLStatementAccount=1 and a.FiscalYearPeriod between ? and ? and a.CompanyCodeID=? and a.LedgerID=? group by a.CompanyCodeID,a.LedgerID,a.FiscalYearPeriod";
    return getMidContext().getPrepareResultSet(sql, new Object[] { Integer.valueOf(PeriodFrom), Integer.valueOf(
          PeriodTo), CompanyCodeID, LedgerID });
  }
  
  /**
   * Expands each rule row with AccountSelection above 1 onto leaf accounts. For every leaf under
   * the rule's account, it stores a rule holding the set of leaves under the opposite account,
   * under the key leaf|Direction. Rows whose account or opposite account has no leaves for this
   * company code add nothing. Rows are read with shallow accounts first, so each rule list keeps
   * that order.
   */
  private void loadAnnCashItemAccounts(Long CompanyCodeID) throws Throwable {
    SqlString sql = (new SqlString()).append(new Object[] { "Select EFI_AnnCashItemAndAccount.CashItemId,EFI_AnnCashItemAndAccount.AccountId,EFI_AnnCashItemAndAccount.OppositeAccountID,EFI_AnnCashItemAndAccount.Direction,EFI_AnnCashItemAndAccount.AccountSelection,EFI_AnnCashItemAndAccount.StatisticType,A.NodeLevel AS AccountIdLevel,B.NodeLevel AS OppositeAccountIDLevel From EFI_AnnCashItemAndAccount " })
      
      .append(new Object[] { " left join BK_Account A on EFI_AnnCashItemAndAccount.AccountId = A.OID " })
      .append(new Object[] { " left join BK_Account B on EFI_AnnCashItemAndAccount.OppositeAccountID = B.OID " })
      .append(new Object[] { " Where EFI_AnnCashItemAndAccount.CompanyCodeID=" }).appendPara(CompanyCodeID)
      .append(new Object[] { " and EFI_AnnCashItemAndAccount.AccountSelection>1" });
    sql.append(new Object[] { " Order By AccountIdLevel,OppositeAccountIDLevel " });
    DataTable dtTemplate = getMidContext().getResultSet(sql);
    sql = buildAccountHierarchySql(CompanyCodeID);
    DataTable dtAccountHierarchy = getMidContext().getResultSet(sql);
    // Parent account -> its leaf accounts
    Hashtable<Long, Hashtable<Long, Long>> tableParentChild = new Hashtable<>();
    int size = dtAccountHierarchy.size();
    for (int i = 0; i < size; i++) {
      Long child = dtAccountHierarchy.getLong(i, "OID");
      Long parent = dtAccountHierarchy.getLong(i, "ParentID");
      if (tableParentChild.containsKey(parent)) {
        Hashtable<Long, Long> tableChild = tableParentChild.get(parent);
        tableChild.put(child, child);
        tableParentChild.put(parent, tableChild);
      } else {
        Hashtable<Long, Long> tableChild = new Hashtable<>();
        tableChild.put(child, child);
        tableParentChild.put(parent, tableChild);
      } 
    } 
    this.annAccountInfoMap = new HashMap<>();
    size = dtTemplate.size();
    for (int j = 0; j < size; j++) {
      Long AccId = dtTemplate.getLong(j, "AccountID");
      Long OpAccId = dtTemplate.getLong(j, "OppositeAccountID");
      int Direction = dtTemplate.getInt(j, "Direction").intValue();
      if (tableParentChild.containsKey(AccId)) {
        Hashtable<Long, Long> tChild = tableParentChild.get(AccId);
        Enumeration<Long> keys = tChild.keys();
        while (keys.hasMoreElements()) {
          Long lKey = keys.nextElement();
          // The opposite account must have leaves of its own. Its leaf set is copied into each
          // rule, so no two rules share one table.
          if (!tableParentChild.containsKey(OpAccId))
            continue; 
          String key = lKey + "|" + Direction;
          AnnCashItemAccInfo rule = new AnnCashItemAccInfo();
          rule.accountSelection = dtTemplate.getLong(j, "AccountSelection");
          rule.statisticType = dtTemplate.getInt(j, "StatisticType");
          rule.cashItemID = dtTemplate.getLong(j, "CashItemID");
          rule.oppositeAccounts = new Hashtable<>();
          rule.oppositeAccounts.putAll(tableParentChild.get(OpAccId));
          if (this.annAccountInfoMap.containsKey(key)) {
            ArrayList<AnnCashItemAccInfo> annAccList = this.annAccountInfoMap.get(key);
            annAccList.add(rule);
          } else {
            ArrayList<AnnCashItemAccInfo> annAccList = new ArrayList<>();
            annAccList.add(rule);
            this.annAccountInfoMap.put(key, annAccList);
          } 
        } 
      } 
    } 
  }
  
  /**
   * Applies rules with AccountSelection 1 directly to voucher lines on leaves under the rule's
   * account. For StatisticType 1, the SQL takes the debit for direction 1, the credit for -1, and
   * debit minus credit for 2; StatisticType -1 negates these. Example: direction 2 and
   * StatisticType 1 on a credit line of 80 give 0 - 80 = -80. Status 3 is required when IsNBalance
   * is 0, and Status above 0 otherwise. Zero results add no row.
   */
  private void allocateAnnVoucherAmounts(Long CompanyCodeID, Long LedgerID, int PeriodFrom, int PeriodTo, int IsNBalance) throws Throwable {
    SqlString sql = (new SqlString())
      .append(new Object[] { "select voucher.FiscalYearPeriod, ACCOUNT.cashitemid, ACCOUNT.itemtypeid, CASE WHEN StatisticType = 1 AND direction = 1 THEN debit when StatisticType = 1 AND direction = -1 THEN credit when StatisticType = 1 AND direction = 2 THEN debit-credit when StatisticType = -1 AND direction = 1 THEN -debit when StatisticType = -1 AND direction = -1 THEN -credit when StatisticType = -1 AND direction = 2 THEN -debit+credit  END money, voucher.OID,voucher.DocumentNumber FROM ( SELECT a.DocumentNumber,a.FiscalYearPeriod, b.OID, b.accountid,case when direction=1  then FirstLocalCurrencyMoney else 0 end debit, case when direction=-1  then FirstLocalCurrencyMoney else 0 end credit FROM EFI_VoucherDtl b left join EFI_VoucherHead a on a.SOID = b.SOID WHERE " 
          + ((IsNBalance == 0) ? "a.Status=3" : "a.Status>0") + " and a.CompanyCodeID=" })
      .appendPara(CompanyCodeID)
      .append(new Object[] { " and a.LedgerID=" }).appendPara(LedgerID)
      .append(new Object[] { " and a.FiscalYearPeriod >= " }).appendPara(Integer.valueOf(PeriodFrom))
      .append(new Object[] { " and A.FiscalYearPeriod <= " }).appendPara(Integer.valueOf(PeriodTo))
      .append(new Object[] { " ) voucher, " });
    sql.append(new Object[] { " (select b.OID AS accountid, a.cashitemid, a.direction, a.StatisticType, d.itemtype as itemtypeid From EFI_AnnCashItemAndAccount a  left join (", 
          
          buildAccountHierarchySql(CompanyCodeID), ") b on a.AccountId=b.ParentID left join EFI_CashItem d on a.cashitemid = d.OID  Where a.CompanyCodeID = " })
      
      .appendPara(CompanyCodeID)
      .append(new Object[] { " and a.AccountSelection=1 ) " });
    sql.append(new Object[] { " ACCOUNT  WHERE voucher.accountid = ACCOUNT.accountid" });
    DataTable dt = getMidContext().getResultSet(sql);
    int size = dt.size();
    for (int i = 0; i < size; i++) {
      if (dt.getNumeric(i, "money").compareTo(BigDecimal.ZERO) != 0)
        insertCashFlowDetail(CompanyCodeID, LedgerID, dt.getLong(i, "FiscalYearPeriod"), dt.getLong(i, "cashitemid"), dt.getInt(i, "itemtypeid").intValue(), dt.getLong(i, "OID"), dt.getString(i, "DocumentNumber"), dt
            
            .getNumeric(i, "money"), IsNBalance); 
      // Save in batches of 1000 rows
      if (i % 1000 == 0 && i != 0) {
        // Batches are counted by source row, not by rows inserted, and the first save also carries
        // rows buffered by the pairing step. Rows after the last full batch are saved by
        // genCashFlow.
        noCacheSave(this.detailData);
        this.detailData = newBillEntity(FI_CashFlowDetailData.class);
      } 
    } 
  }
  
  /**
   * Writes Ann rows for both lines of a pair through insertAnnCashFlowDetail, giving each the
   * other line's account as the opposite account. Each side gets amount when its own remainder is
   * positive and -amount otherwise; e.g. remainders of 100 and 60 with amount 60 give 60 and 60.
   * Both remainders then move toward zero, and closed lines are marked done.
   */
  private void allocateAnnVoucherPair(DataTable dt, int index1, int index2, BigDecimal amount, Long CompanyCodeID, Long LedgerID, int IsNBalance) throws Throwable {
    Long voucherBillDtlID_Debit = dt.getLong(index1, "OID");
    Long accountID_Debit = dt.getLong(index1, "AccountID");
    Long periodID = dt.getLong(index1, "FiscalYearPeriod");
    String VoucherNumber_Debit = dt.getString(index1, "DocumentNumber");
    int direction1 = dt.getInt(index1, "Direction").intValue();
    BigDecimal money_Debit = (dt.getNumeric(index1, "FirstLocalCurrencyMoney").signum() > 0) ? amount : amount.multiply(new BigDecimal(-1));
    Long voucherBillDtlID_Credit = dt.getLong(index2, "OID");
    Long accountID_Credit = dt.getLong(index2, "AccountID");
    String VoucherNumber_Credit = dt.getString(index2, "DocumentNumber");
    int direction2 = dt.getInt(index2, "Direction").intValue();
    BigDecimal money_Credit = (dt.getNumeric(index2, "FirstLocalCurrencyMoney").signum() > 0) ? amount : amount.multiply(new BigDecimal(-1));
    insertAnnCashFlowDetail(CompanyCodeID, LedgerID, periodID, voucherBillDtlID_Debit, VoucherNumber_Debit, accountID_Debit, direction1, money_Debit, accountID_Credit, IsNBalance);
    insertAnnCashFlowDetail(CompanyCodeID, LedgerID, periodID, voucherBillDtlID_Credit, VoucherNumber_Credit, accountID_Credit, direction2, money_Credit, accountID_Debit, IsNBalance);
    if (dt.getNumeric(index1, "FirstLocalCurrencyMoney").signum() > 0) {
      dt.setNumeric(index1, "FirstLocalCurrencyMoney", dt.getNumeric(index1, "FirstLocalCurrencyMoney").subtract(amount));
    } else {
      dt.setNumeric(index1, "FirstLocalCurrencyMoney", dt.getNumeric(index1, "FirstLocalCurrencyMoney").add(amount));
    } 
    if (dt.getNumeric(index1, "FirstLocalCurrencyMoney").compareTo(BigDecimal.ZERO) == 0)
      dt.setInt(index1, "IsDone", Integer.valueOf(1)); 
    if (dt.getNumeric(index2, "FirstLocalCurrencyMoney").signum() > 0) {
      dt.setNumeric(index2, "FirstLocalCurrencyMoney", dt.getNumeric(index2, "FirstLocalCurrencyMoney").subtract(amount));
    } else {
      dt.setNumeric(index2, "FirstLocalCurrencyMoney", dt.getNumeric(index2, "FirstLocalCurrencyMoney").add(amount));
    } 
    if (dt.getNumeric(index2, "FirstLocalCurrencyMoney").compareTo(BigDecimal.ZERO) == 0)
      dt.setInt(index2, "IsDone", Integer.valueOf(1)); 
  }
  
  /**
   * Looks up the rules for AccountID|Direction. AccountSelection 2 matches when OtherAccountID is
   * among the rule's opposite leaves, and 3 matches when it is not. Every matching rule with a
   * positive cash item writes a row, so one line can produce several. StatisticType 1 keeps the
   * sign and any other value negates it.
   */
  private void insertAnnCashFlowDetail(Long CompanyCodeID, Long LedgerID, Long periodID, Long VoucherBillDtlID, String VoucherNumber, Long AccountID, int Direction, BigDecimal Money, Long OtherAccountID, int IsNBalance) throws Throwable {
    boolean success = false;
    if (this.annAccountInfoMap.containsKey(AccountID + "|" + Direction)) {
      ArrayList<AnnCashItemAccInfo> rules = this.annAccountInfoMap.get(AccountID + "|" + Direction);
      for (int i = 0; i < rules.size(); i++) {
        AnnCashItemAccInfo rule = rules.get(i);
        if ((rule.accountSelection.longValue() == 2L && rule.oppositeAccounts.containsKey(OtherAccountID)) || (rule.accountSelection
          .longValue() == 3L && !rule.oppositeAccounts.containsKey(OtherAccountID)))
          if (rule.cashItemID > 0L) {
            BigDecimal money = null;
            if (rule.statisticType == 1) {
              money = Money;
            } else {
              money = Money.multiply(new BigDecimal(-1));
            } 
            insertCashFlowDetail(CompanyCodeID, LedgerID, periodID, rule.cashItemID, this.cashItemMap.get(rule.cashItemID).getItemType(), VoucherBillDtlID, VoucherNumber, money, IsNBalance);
            success = true;
          }  
      } 
    } 
    // The fallback is used only when no direction-specific rule wrote a row.
    if (success)
      return; 
    // Fall back to rules defined for both directions
    if (this.annAccountInfoMap.containsKey(AccountID + "|" + 2)) {
      ArrayList<AnnCashItemAccInfo> rules = this.annAccountInfoMap.get(AccountID + "|" + 2);
      for (int i = 0; i < rules.size(); i++) {
        AnnCashItemAccInfo rule = rules.get(i);
        if ((rule.accountSelection.longValue() == 2L && rule.oppositeAccounts.containsKey(OtherAccountID)) || (rule.accountSelection
          .longValue() == 3L && !rule.oppositeAccounts.containsKey(OtherAccountID)))
          if (rule.cashItemID > 0L) {
            BigDecimal money = null;
            // For rules that cover both directions, the sign depends on the line: it is kept for
            // StatisticType 1 on a debit or -1 on a credit, and negated otherwise. Example:
            // StatisticType 1 on a credit line of 60 gives -60.
            if ((rule.statisticType == 1 && Direction == 1) || (rule.statisticType == -1 && Direction == -1)) {
              money = Money;
            } else {
              money = Money.multiply(new BigDecimal(-1));
            } 
            insertCashFlowDetail(CompanyCodeID, LedgerID, periodID, rule.cashItemID, this.cashItemMap.get(rule.cashItemID).getItemType(), VoucherBillDtlID, VoucherNumber, money, IsNBalance);
          }  
      } 
    } 
  }
  
  /**
   * Fills the adjustment form for one voucher line. The voucher head is found by number and
   * ledger. The line's existing rows with CashItemType 6 and above become sub-details under one
   * new adjust detail that carries the line's account, amount and direction. When no such rows
   * exist, only the header fields are set.
   */
  @FunctionGetValueScope({FunctionGetValueScopeType.Document})
  public void LoadCashFlowData(String VoucherNumber, long LedgerID, int IsNBalance, long VoucherBillDtlID) throws Throwable {
    RichDocument doc = getMidContext().getRichDocument();
    EFI_VoucherHead voucherHead = EFI_VoucherHead.loader(this._context).DocumentNumber(VoucherNumber).LedgerID(LedgerID).load();
    if (voucherHead == null)
      throw new Exception("单据不存在"); 
    FI_CashFlowAdjust adjuster = FI_CashFlowAdjust.parseDocument(doc);
    adjuster.setDocumentNumber(VoucherNumber);
    adjuster.setBillDate(voucherHead.getDocumentDate());
    adjuster.setCompanyCodeID(voucherHead.getCompanyCodeID());
    EFI_VoucherDtl_Entry detail = EFI_VoucherDtl_Entry.load(this._context, VoucherBillDtlID);
    // The rows are filtered by the OID of the loaded entry, so the line passed as VoucherBillDtlID
    // must exist.
    List<EFI_CashFlowDetailData> cashFlowDetailDatas = EFI_CashFlowDetailData.loader(this._context).VoucherNumber(VoucherNumber).LedgerID(LedgerID).IsNBalance(IsNBalance).VoucherBillDtlID(detail.getOID()).CashItemType(">=", Integer.valueOf(6)).loadList();
    if (cashFlowDetailDatas != null && cashFlowDetailDatas.size() > 0) {
      BigDecimal sumCashFlowMoney = BigDecimal.ZERO;
      EFI_CashFlowAdjustDetail efi_cashFlowAdjustDetail = adjuster.newEFI_CashFlowAdjustDetail();
      efi_cashFlowAdjustDetail.setAccountID(detail.getAccountID());
      efi_cashFlowAdjustDetail.setMoney(detail.getFirstLocalCurrencyMoney());
      efi_cashFlowAdjustDetail.setLedgerID(voucherHead.getLedgerID());
      efi_cashFlowAdjustDetail.setVoucherDtlID(detail.getOID());
      efi_cashFlowAdjustDetail.setDirection(detail.getDirection());
      Map<Integer, Integer> map = new HashMap<>();
      for (EFI_CashFlowDetailData cashFlowDetailData : cashFlowDetailDatas) {
        EFI_CashFlowAdjustSubDetail efi_cashFlowAdjustSubDetail = adjuster.newEFI_CashFlowAdjustSubDetail();
        int CashItemType = cashFlowDetailData.getCashItemType();
        efi_cashFlowAdjustSubDetail.setPOID(efi_cashFlowAdjustDetail.getOID());
        efi_cashFlowAdjustSubDetail.setCashItemID(cashFlowDetailData.getCashItemID());
        efi_cashFlowAdjustSubDetail.setCashItemType(CashItemType);
        efi_cashFlowAdjustSubDetail.setVoucherDtl_Direction(detail.getDirection());
        efi_cashFlowAdjustSubDetail.setCashItem_Money(cashFlowDetailData.getMoney());
        efi_cashFlowAdjustSubDetail.setIsNBalance(cashFlowDetailData.getIsNBalance());
        efi_cashFlowAdjustSubDetail.setSrcOID(cashFlowDetailData.getOID());
        efi_cashFlowAdjustSubDetail.setAdjust_AccountID(detail.getAccountID());
        sumCashFlowMoney = sumCashFlowMoney.add(cashFlowDetailData.getMoney());
        if (!map.containsKey(Integer.valueOf(CashItemType)))
          map.put(Integer.valueOf(CashItemType), Integer.valueOf(CashItemType)); 
      } 
      // SumCashItemMoney is the starting total that saveCashFlowData later compares the edited
      // sub-details against.
      efi_cashFlowAdjustDetail.setSumCashItemMoney(sumCashFlowMoney);
      // AllCashItemType becomes a parenthesised list of the distinct types, in HashMap key order;
      // e.g. types 6 and 7 give "(6,7)". The closing bracket overwrites the last comma, which
      // works because at least one type is present here.
      StringBuilder all = new StringBuilder("(");
      for (Integer key : map.keySet())
        all.append(key + ","); 
      all.setCharAt(all.length() - 1, ')');
      efi_cashFlowAdjustDetail.setAllCashItemType(all.toString());
    } 
  }
  
  /**
   * Validates and stores the adjustment form. For each adjust detail, every sub-detail amount must
   * be non-zero, and their total must equal SumCashItemMoney under compareTo, so 100 and 100.00
   * match; 70 + 30 against 100 passes, while 70 + 20 throws with the account name. The old rows of
   * type 6 and above for the listed lines in the period are then deleted, the sub-details are
   * inserted as new detail rows, and the period's sums are rebuilt.
   */
  @FunctionGetValueScope({FunctionGetValueScopeType.Document})
  public void saveCashFlowData(String VoucherNumber, Long LedgerID, Long CompanyCodeID, int IsNBalance, int periodID) throws Throwable {
    FI_CashFlowAdjust adjuster = FI_CashFlowAdjust.parseEntity(this._context);
    List<EFI_CashFlowAdjustDetail> efi_cashFlowAdjustDetails = adjuster.efi_cashFlowAdjustDetails();
    StringBuilder errInfo = new StringBuilder(250);
    for (EFI_CashFlowAdjustDetail efi_cashFlowAdjustDetail : efi_cashFlowAdjustDetails) {
      BigDecimal sumCashItemMoney = efi_cashFlowAdjustDetail.getSumCashItemMoney();
      // Collects ",id" per detail. substring(1) drops the leading comma; with no details nothing
      // is saved.
      errInfo.append("," + efi_cashFlowAdjustDetail.getVoucherDtlID());
      List<EFI_CashFlowAdjustSubDetail> efi_cashFlowAdjustSubDetails = adjuster.efi_cashFlowAdjustSubDetails("POID", efi_cashFlowAdjustDetail
          .oid);
      BigDecimal sumCashItemMoney2 = BigDecimal.ZERO;
      for (EFI_CashFlowAdjustSubDetail efi_cashFlowAdjustSubDetail : efi_cashFlowAdjustSubDetails) {
        BigDecimal money = efi_cashFlowAdjustSubDetail.getCashItem_Money();
        if (money.compareTo(BigDecimal.ZERO) == 0)
          throw new Exception("附表项目金额不能为0"); 
        sumCashItemMoney2 = sumCashItemMoney2.add(money);
      } 
      // A detail without sub-details totals zero, so it passes only with a zero SumCashItemMoney;
      // its old rows are then deleted and none are added.
      if (sumCashItemMoney.compareTo(sumCashItemMoney2) != 0) {
        String AccountCode = BK_Account.loader(this._context).OID(efi_cashFlowAdjustDetail.getAccountID()).load()
          .getName();
        throw new Exception("附表项目金额数值与原凭证科目（" + AccountCode + "）金额不匹配");
      } 
    } 
    if (errInfo.length() == 0)
      return; 
    // The delete is limited to the given voucher, ledger, company code, IsNBalance and period, as
    // well as to the collected line OIDs.
    SqlString sqlWhere = (new SqlString()).append(new Object[] { " where VoucherNumber=" }).appendPara(VoucherNumber)
      .append(new Object[] { " and LedgerID=" }).appendPara(LedgerID)
      .append(new Object[] { " and CompanyCodeID=" }).appendPara(CompanyCodeID)
      .append(new Object[] { " and IsNBalance=" }).appendPara(Integer.valueOf(IsNBalance))
      .append(new Object[] { " and PeriodID=" }).appendPara(Integer.valueOf(periodID))
      .append(new Object[] { " and VoucherBillDtlID in(", 
          SqlStringUtil.genMultiParameters(errInfo.toString().substring(1)) }).append(new Object[] { ") and CashItemType>=" })
      .appendPara(Integer.valueOf(6));
    SqlString sql = (new SqlString()).append(new Object[] { "delete from EFI_CashFlowDetailData", sqlWhere });
    this._context.executeUpdate(sql);
    FI_CashFlowDetailData dataBill = newBillEntity(FI_CashFlowDetailData.class);
    for (EFI_CashFlowAdjustDetail efi_cashFlowAdjustDetail : efi_cashFlowAdjustDetails) {
      List<EFI_CashFlowAdjustSubDetail> efi_cashFlowAdjustSubDetails = adjuster.efi_cashFlowAdjustSubDetails("POID", efi_cashFlowAdjustDetail
          .oid);
      if (efi_cashFlowAdjustSubDetails.size() > 0)
        for (EFI_CashFlowAdjustSubDetail efi_cashFlowAdjustSubDetail : efi_cashFlowAdjustSubDetails) {
          EFI_CashFlowDetailData efi_cashFlowDetailData = dataBill.newEFI_CashFlowDetailData();
          // SOID mirrors the row's own OID, as in insertCashFlowDetail.
          efi_cashFlowDetailData.setSOID(efi_cashFlowDetailData.oid);
          efi_cashFlowDetailData.setCompanyCodeID(CompanyCodeID);
          efi_cashFlowDetailData.setLedgerID(LedgerID);
          efi_cashFlowDetailData.setPeriodID((long)periodID);
          efi_cashFlowDetailData.setIsNBalance(IsNBalance);
          efi_cashFlowDetailData.setCashItemID(efi_cashFlowAdjustSubDetail.getCashItemID());
          efi_cashFlowDetailData.setCashItemType(efi_cashFlowAdjustSubDetail.getCashItemType());
          efi_cashFlowDetailData.setVoucherBillDtlID(efi_cashFlowAdjustDetail.getVoucherDtlID());
          efi_cashFlowDetailData.setMoney(efi_cashFlowAdjustSubDetail.getCashItem_Money());
          efi_cashFlowDetailData.setVoucherNumber(VoucherNumber);
        }  
    } 
    save(dataBill);
    // Only this one period is re-summed.
    rebuildCashFlowSumData(CompanyCodeID, LedgerID, periodID, periodID, IsNBalance);
  }
  
  /**
   * Returns the cash item set for the account and DefaultType in the company code. It falls back
   * to the closest ancestor that has one, and returns 0 when none does.
   */
  public static Long getCashItemID(RichDocumentContext context, Long CompanyCodeID, Long AccountID, int DefaultType) throws Throwable {
    Long cashItemID = Long.valueOf(0L);
    BK_Account bkAccount = BK_Account.load(context, AccountID);
    EFI_AccountAndCashItem efi_AccountAndCashItem = EFI_AccountAndCashItem.loader(context).AccountID(AccountID)
      .CompanyCodeID(CompanyCodeID).DefaultType(DefaultType).load();
    if (efi_AccountAndCashItem == null) {
      // Look up the nearest ancestor account that has a setting
      List<BK_Account> listBK_Account = BK_Account.loader(context).TLeft("<", bkAccount.getTLeft()).TRight(">", bkAccount.getTRight()).orderBy("TLeft").desc().loadList();
      for (BK_Account bkAccount2 : listBK_Account) {
        EFI_AccountAndCashItem efi_AccountAndCashItem_1 = EFI_AccountAndCashItem.loader(context).AccountID(bkAccount2.getOID())
          .CompanyCodeID(CompanyCodeID).DefaultType(DefaultType).load();
        if (efi_AccountAndCashItem_1 != null)
          return efi_AccountAndCashItem_1.getCashItemID(); 
      } 
    } else {
      cashItemID = efi_AccountAndCashItem.getCashItemID();
    } 
    return cashItemID;
  }
  
  /**
   * Returns true only when the cash item's type is 1, the value this class treats as a cash item.
   */
  public static boolean getIsCashItem(RichDocumentContext context, Long CashItemID) throws Throwable {
    EFI_CashItem efi_CashItem = EFI_CashItem.load(context, CashItemID);
    if (efi_CashItem.getItemType() == 1)
      return true; 
    return false;
  }
  
  /**
   * Whether the account takes part in cash flow: it is a leaf account of the company code that lies
   * under an account set up (for this company code or company code 0) with a cash item of item type 1.
   */
  public boolean isRelateCashFlow(Long AccountID, Long CompanyCodeID) throws Throwable {
    SqlString sql = (new SqlString()).append(new Object[] { "select m.OID from EFI_AccountAndCashItem f inner join EFI_CashItem g on f.cashitemid = g.OID inner join (", 
          buildAccountHierarchySql(CompanyCodeID), ") m on f.accountid = m.ParentID where (f.CompanyCodeID = " }).appendPara(CompanyCodeID)
      .append(new Object[] { " or f.CompanyCodeID=0) and g.itemtype =1 and m.OID = " }).appendPara(AccountID);
    return getMidContext().getResultSet(sql).size() > 0;
  }
  
  /**
   * Reads the IsGenCashFlowByCashAccount field of the company code's dictionary entry, and only
   * the value 1 turns the mode on. The value is not cached, so each call reads it again.
   */
  public boolean isGenCashFlowByCashAccount(Long CompanyCodeID) throws Throwable {
    boolean IsGenCashFlowByCashAccount = false;
    Object objValue = MidContextTool.getDicValue(getMidContext(), "CompanyCode", CompanyCodeID, "IsGenCashFlowByCashAccount");
    if (TypeConvertor.toInteger(objValue).intValue() == 1)
      IsGenCashFlowByCashAccount = true; 
    return IsGenCashFlowByCashAccount;
  }
}
