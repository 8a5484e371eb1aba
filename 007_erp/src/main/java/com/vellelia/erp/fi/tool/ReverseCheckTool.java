/*
 * Finds inconsistencies between financial vouchers and their reversal partners in the current
 * client's leading ledger, and can repair one kind of them. Each check pairs a method that builds
 * a parameterised SqlString with a method that runs it through midContext and returns a DataTable.
 * Every query selects the same voucher-head columns plus a Title column naming the problem, so all
 * results share one shape. checkTotalMoney and checkVoucherDtlMoney filter rows in memory and
 * delete the ones that pass. checkDtlMoneyAndFixReversalTag compares detail lines pair by pair
 * and, outside check-only mode, sets a reversal flag on voucher heads; the two sets it fills live
 * on the instance, so repeated calls on one tool share them.
 */
package com.vellelia.erp.fi.tool;

import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReverseCheckTool {

    /**
     * Supplies the client ID and the leading-ledger lookup, runs every query, and is the context
     * used to load and save entities.
     */
    public RichDocumentContext midContext;

    public ReverseCheckTool(RichDocumentContext midContext) {
        this.midContext = midContext;
    }

    /**
     * @return 有冲销凭证号但没有冲销标识的财务凭证sql
     * @throws Throwable
     */
    public SqlString checkReversalTag() throws Throwable {
        // The leading ledger is resolved on every call, and the query is limited to it and to the
        // current client.
        Long ledgerID = new LedgerFormula(this.midContext).getLeadingLedger();
        // Selects heads where neither IsReversalDocument nor IsReversed is 1 yet
        // ReversalDocumentSOID points at a partner, so the pair is recorded but neither flag is
        // set.
        return new SqlString().append("Select ", "'财务凭证没有冲销标识'", " as ","Title")
                .append(",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,h.SOID as VoucherSOID,h.TransactionCode,h.IsGenByBusiness")
                .append(" from ", EFI_VoucherHead.EFI_VoucherHead, " h where (",
                EFI_VoucherHead.IsReversalDocument, "=").appendPara(0)
                .append(" AND ", EFI_VoucherHead.IsReversed, "=").appendPara(0)
                .append(") and ", EFI_VoucherHead.ReversalDocumentSOID,
                        "<>").appendPara(0)
                .append(" AND h.", EFI_VoucherHead.LedgerID, "=").appendPara(ledgerID)
                .append(" AND h.", EFI_VoucherHead.ClientID, "=").appendPara(this.midContext.getClientID());
    }

    /**
     * @return 查询总账中------没有冲销标识的冲销凭证明细
     * @throws Throwable
     */
    public DataTable checkReversalTagTable() throws Throwable {
        SqlString sqlString = this.checkReversalTag();
        // Each row carries VoucherSOID and ReversalDocumentSOID, which
        // checkDtlMoneyAndFixReversalTag reads when repairReversalTag passes this table to it.
        return this.midContext.getResultSet(sqlString);
    }

    /**
     * @return 财务凭证标记了冲销，但其“冲销凭证编号” 字段为空
     * @throws Throwable
     */
    public SqlString checkReversalDocumentID() throws Throwable {
        Long ledgerID = new LedgerFormula(this.midContext).getLeadingLedger();
        // The opposite case to checkReversalTag: at least one flag is 1 but ReversalDocumentSOID
        // is 0, so there is no partner to look up.
        return new SqlString().append("Select ", "'冲销凭证没有冲销凭证编号'", " as ", "Title").
                append(",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,h.SOID as VoucherSOID,h.TransactionCode,h.IsGenByBusiness")
                .append(" from ",
                EFI_VoucherHead.EFI_VoucherHead, " h ", "where (", EFI_VoucherHead.IsReversalDocument, "=").appendPara(1)
                .append(" OR ", EFI_VoucherHead.IsReversed, "=").appendPara(1)
                .append(") and ", EFI_VoucherHead.ReversalDocumentSOID, "=").appendPara(0)
                .append(" AND h.", EFI_VoucherHead.LedgerID, "=").appendPara(ledgerID)
                .append(" AND h.", EFI_VoucherHead.ClientID, "=").appendPara(this.midContext.getClientID())
                ;
    }

    /**
     * 查询总账中--没有冲销凭证编号的财务凭证明细
     *
     * @return
     * @throws Throwable
     */
    public DataTable checkReversalDocumentIDTable() throws Throwable {
        SqlString sqlString = this.checkReversalDocumentID();
        return this.midContext.getResultSet(sqlString);
    }

    /**
     * 循环所有凭证明细表，修复冲销标识以及明细对应不上的数据
     * @param dataTable
     * @param checkOnly 是否只是校验还是修复
     * @throws Throwable
     */
    public void checkDtlMoneyAndFixReversalTag(DataTable dataTable, Boolean checkOnly) throws Throwable {
        // Both vouchers of a pair can show up as separate rows, each naming the other. The two
        // sets stop a voucher from being fixed twice and a mismatched pair from being checked twice.
        if (dataTable.size() > 0) {
            for (int i = 0; i < dataTable.size(); i++) {
                //按原始凭证与冲销凭证的明细进行比较
                Long vSOID = dataTable.getLong(i, "VoucherSOID");
                // A pair passes when every detail line of the rSOID voucher is matched exactly
                // once and every original line found a partner.
                Long rSOID = dataTable.getLong(i, "ReversalDocumentSOID");
                // Details for both vouchers are loaded for every row, before the skip checks below
                // decide whether they are used.
                List<EFI_VoucherDtl> originalVoucherDtlList = EFI_VoucherDtl.loader(this.midContext).SOID(vSOID).loadList();
                List<EFI_VoucherDtl> revalueVoucherDtlList = EFI_VoucherDtl.loader(this.midContext).SOID(rSOID).loadList();
                // Both sets are created lazily and are never cleared, so a later call on the same
                // instance still skips vouchers recorded by an earlier call.
                if(this.fixedVoucherSOIDs == null){
                    this.fixedVoucherSOIDs = new HashSet<Long>();
                }
                // vSOID was already fixed on an earlier row, so the row is skipped and its Title
                // stays unchanged.
                if(this.fixedVoucherSOIDs.contains(vSOID)){
                    //已经被订正，不再需要进入本轮校验
                }else {
                    if(this.mismatchedVoucherSOIDs == null){
                        this.mismatchedVoucherSOIDs = new HashSet<Long>();
                    }
                    // This row's voucher was recorded as the partner (rSOID) of an earlier
                    // mismatched row, so it is marked the same way without comparing again.
                    if(this.mismatchedVoucherSOIDs.contains(vSOID)){
                        dataTable.setString(i, "Title","冲销凭证明细不符合");
                        continue;
                    }
                    // Holds the OIDs of reversal lines already paired, so one reversal line can
                    // never pair with two original lines.
                    Set<Long> matchs = new HashSet<Long>();
                    boolean checkResult = false;
                    if (originalVoucherDtlList != null && originalVoucherDtlList.size() > 0) {
                        for (EFI_VoucherDtl origin : originalVoucherDtlList) {
                            String account = origin.getAnalysisString();
                            if (revalueVoucherDtlList != null && revalueVoucherDtlList.size() > 0) {
                                for (EFI_VoucherDtl reval : revalueVoucherDtlList) {
                                    if (matchs.contains(reval.getOID())) {
                                        continue;
                                    }
                                    // Signed amounts must cancel: money 100 with direction 1 on
                                    // the original and money 100 with direction -1 on the reversal
                                    // gives 100 + (-100) = 0, which is a match.
                                    checkResult = origin.getMoney().multiply(TypeConvertor.toBigDecimal(origin.getDirection()))
                                            .add(reval.getMoney().multiply(TypeConvertor.toBigDecimal(reval.getDirection())))
                                            .compareTo(BigDecimal.ZERO) == 0;
                                    // The analysis strings are compared ignoring case. The break
                                    // means each original line claims at most the first free
                                    // matching reversal line.
                                    if (reval.getAnalysisString().equalsIgnoreCase(account) && checkResult)//相同的借贷抵消，且余额为0
                                    {
                                        matchs.add(reval.getOID());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The match count must equal both line counts. For example, 3 original lines
                    // against 2 reversal lines yield at most 2 matches, so the pair fails. If both
                    // lists are empty, all counts are 0 and the pair passes.
                    if (matchs.size() != (revalueVoucherDtlList == null ? 0 : revalueVoucherDtlList.size())
                            || matchs.size() != (originalVoucherDtlList == null ? 0 : originalVoucherDtlList.size())) {
                        // The partner's SOID is stored, so when the partner later appears as its
                        // own row it is caught by the check above.
                        this.mismatchedVoucherSOIDs.add(rSOID);
                        //这部分数据没有办法定位冲销标识在哪张上，忽略
                        dataTable.setString(i, "Title", "冲销凭证明细不符合");
                    } else {
                        //修复冲销标识
                        if(!checkOnly){
                            // vSOID is recorded before the heads are loaded, so it counts as
                            // handled even when the reversal head turns out to be missing below.
                            this.fixedVoucherSOIDs.add(vSOID);
                            EFI_VoucherHead oHead = EFI_VoucherHead.loader(this.midContext).SOID(vSOID)
                                    .loadFirst();
                            EFI_VoucherHead rHead = EFI_VoucherHead.loader(this.midContext).SOID(rSOID)
                                    .loadFirst();
                            //冲销凭证不存在，没有办法定位冲销标识在哪张上，忽略
                            if (rHead == null) {
                                dataTable.setString(i, "Title", "财务凭证的冲销凭证不存在");
                                continue;
                            }
                            // The earlier-created voucher is treated as the original. If oHead was
                            // created before rHead it gets IsReversed=1; otherwise, including
                            // equal times, it gets IsReversalDocument=1. Only oHead is changed
                            // here.
                            if (oHead.getCreateTime().compareTo(rHead.getCreateTime()) < 0) {
                                oHead.setIsReversed(1);
                            } else {
                                oHead.setIsReversalDocument(1);
                            }
                            // The head is saved through the FI_Voucher entity, so the flag change
                            // is persisted even in check-only callers' databases only when
                            // checkOnly is false.
                            EntityContext.save(this.midContext, oHead, "FI_Voucher");
                        }
                    }
                }
            }
        }
    }

    /**
     * 有冲销凭证号，但对应的冲销凭证在“财务凭证”表中不存在
     *
     * @return
     * @throws Throwable
     */
    public SqlString notFundReverseVoucher() throws Throwable {
        Long ledgerID = new LedgerFormula(this.midContext).getLeadingLedger();
        // The subquery is not limited by ledger or client, so a partner SOID found anywhere in the
        // voucher-head table counts as existing.
        return new SqlString().append("select ", "'财务凭证的冲销凭证不存在'", " as ", "Title")
                .append(",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,h.SOID as VoucherSOID,h.TransactionCode,h.IsGenByBusiness")
                .append(" from ",
                EFI_VoucherHead.EFI_VoucherHead, " h ", " where ", EFI_VoucherHead.ReversalDocumentSOID, "<>").appendPara(0)
                .append(" and ", EFI_VoucherHead.ReversalDocumentSOID, " not in (select ",
                        EFI_VoucherHead.SOID, " from ", EFI_VoucherHead.EFI_VoucherHead, ")")
                .append(" AND h.", EFI_VoucherHead.LedgerID, "=").appendPara(ledgerID)
                .append(" AND h.", EFI_VoucherHead.ClientID, "=").appendPara(this.midContext.getClientID())
                ;
    }

    /**
     * 查询总账中----有冲销凭证号，但对应的冲销凭证在“财务凭证”表中不存在的财务凭证
     *
     * @return
     * @throws Throwable
     */
    public DataTable notFundReverseVoucherTable() throws Throwable {
        SqlString sqlString = this.notFundReverseVoucher();
        return this.midContext.getResultSet(sqlString);
    }

    /**
     * 财务凭证的冲销凭证没有冲销标识
     *
     * @return
     */
    public SqlString checkTargetReversalTagSql() throws Throwable {
        Long ledgerID = new LedgerFormula(this.midContext).getLeadingLedger();
        // Rows keep the voucher's ReversalReasonID. The partner h2 must be in the same ledger; if
        // no partner matches, its columns are NULL and fail every h2 "=0" test, so such vouchers
        // are not returned here.
        return new SqlString().append("select ", "'财务凭证的冲销凭证没有冲销标识'", " as ", "Title")
                .append(",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,h.SOID as VoucherSOID,h.TransactionCode,h.IsGenByBusiness")
                .append(" ,h.", EFI_VoucherHead.ReversalReasonID)
                .append(" from ", EFI_VoucherHead.EFI_VoucherHead,
                        " h left join ", EFI_VoucherHead.EFI_VoucherHead,
                        " h2 on h.", EFI_VoucherHead.ReversalDocumentSOID,
                        "=h2.", EFI_VoucherHead.SOID, " AND h.", EFI_VoucherHead.LedgerID, "=h2.", EFI_VoucherHead.LedgerID)
                .append(" LEFT JOIN ", EFI_ReversalReason.EFI_ReversalReason, " n ON h.", EFI_VoucherHead.ReversalReasonID, "= n.", EFI_ReversalReason.SOID)
                //当前凭证为冲销凭证，对应凭证未标记冲销标识
                .append(" where ((h.", EFI_VoucherHead.IsReversed, "=").appendPara(0)
                .append(" AND h.", EFI_VoucherHead.IsReversalDocument, "=").appendPara(1)
                .append(" AND h2.", EFI_VoucherHead.IsReversed, "=").appendPara(0)
                //当前凭证已冲销，对应凭证未标记冲销凭证标识
                .append(" ) OR (h.", EFI_VoucherHead.IsReversed, "=").appendPara(1)
                .append(" AND h.", EFI_VoucherHead.IsReversalDocument, "=").appendPara(0)
                .append(" AND h2.", EFI_VoucherHead.IsReversalDocument, "=").appendPara(0)
                //当前凭证既已冲销，也是冲销凭证，对应凭证未标记冲销凭证、冲销标识
                .append(") OR (h.", EFI_VoucherHead.IsReversed, "=").appendPara(1)
                .append(" AND h.", EFI_VoucherHead.IsReversalDocument, "=").appendPara(1)
                .append(" AND h2.", EFI_VoucherHead.IsReversed, "=").appendPara(0)
                .append(" AND h2.", EFI_VoucherHead.IsReversalDocument, "=").appendPara(0)
                .append("))")
                .append(" AND h.", EFI_VoucherHead.ReversalDocumentSOID, "<>").appendPara(0)
                .append(" AND h.", EFI_VoucherHead.LedgerID, "=").appendPara(ledgerID)
                .append(" AND h.", EFI_VoucherHead.ClientID, "=").appendPara(this.midContext.getClientID())
                ;
    }

    /**
     * 查询总账中----财务凭证的冲销凭证没有冲销标识的记录
     *
     * @return
     * @throws Throwable
     */
    public DataTable checkTargetReversalTagTable() throws Throwable {
        SqlString sqlString = this.checkTargetReversalTagSql();
        return this.midContext.getResultSet(sqlString);
    }

    /**
     * 校验凭证与其冲销凭证的本位币借贷合计
     * @return
     * @throws Throwable
     */
    public SqlString checkTotalMoneySql() throws Throwable {
        Long ledgerID = new LedgerFormula(this.midContext).getLeadingLedger();
        // SumCreditOne and SumDebitTwo come from the partner h2, while SumCreditTwo and
        // SumDebitOne come from h; checkTotalMoney compares these four values pairwise.
        return new SqlString().append("select ", "'财务凭证金额与被冲销凭证不一致'", " as ", "Title")
                .append(",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,h.SOID as VoucherSOID,h.TransactionCode,h.IsGenByBusiness")
                .append(",h2.", FI_Voucher.SumLocalCredit1, " AS SumCreditOne"
                        , ",h.", FI_Voucher.SumLocalCredit1, "  AS SumCreditTwo"
                        , ", h.", FI_Voucher.SumLocalDebit1, " AS SumDebitOne"
                        , ",h2.", FI_Voucher.SumLocalDebit1, " AS SumDebitTwo"
                        , ",h.", EFI_VoucherHead.ReversalReasonID)
                .append(" from ", EFI_VoucherHead.EFI_VoucherHead, " h left join "
                        , EFI_VoucherHead.EFI_VoucherHead, " h2 on h.", EFI_VoucherHead.ReversalDocumentSOID, "=h2.", EFI_VoucherHead.SOID)
                .append(" LEFT JOIN ", EFI_ReversalReason.EFI_ReversalReason, " n ON h.", EFI_VoucherHead.ReversalReasonID, "= n.", EFI_ReversalReason.SOID)
                .append(" where (h.", EFI_VoucherHead.IsReversalDocument, "=").appendPara(1)
                .append(" OR h.", EFI_VoucherHead.IsReversed, "=").appendPara(1)
                .append(")")
                .append(" AND h.", EFI_VoucherHead.LedgerID, "=").appendPara(ledgerID)
                .append(" AND h.", EFI_VoucherHead.ReversalDocumentSOID, "<>").appendPara(0)
                .append(" AND h2.", EFI_VoucherHead.ReversalDocumentSOID, "<>").appendPara(0)//冲销凭证对应的冲销凭证号不为空
                .append(" AND h.", EFI_VoucherHead.ClientID, "=").appendPara(this.midContext.getClientID())
                ;
    }

    /**
     * Runs the query, then deletes the rows whose totals pass, so the returned table lists only
     * the vouchers whose totals disagree with their partner.
     */
    public DataTable checkTotalMoney(SqlString sqlString) throws Throwable {
        DataTable dataTable = this.midContext.getResultSet(sqlString);
        List<Integer> indexs;
        if (dataTable != null && dataTable.size() > 0) {
            indexs = new ArrayList<Integer>();
            for (int i = 0; i < dataTable.size(); i++) {
                // The reversal reason is looked up for each row from that row's ReversalReasonID
                // and decides which test applies.
                EFI_ReversalReason reversalReason = EFI_ReversalReason.loader(this.midContext)
                        .SOID(dataTable.getLong(i, "ReversalReasonID")).loadFirst();
                BigDecimal creditOne = dataTable.getNumeric(i, "SumCreditOne");
                BigDecimal creditTwo = dataTable.getNumeric(i, "SumCreditTwo");
                BigDecimal debitOne = dataTable.getNumeric(i, "SumDebitOne");
                BigDecimal debitTwo = dataTable.getNumeric(i, "SumDebitTwo");
                //借贷合计是否均为0
                boolean isnoZero = (creditOne.add(creditTwo).compareTo(BigDecimal.ZERO) == 0)
                        && (debitOne.add(debitTwo).compareTo(BigDecimal.ZERO) == 0);
                //是否冲销金额相同
                boolean isequal = (creditOne.compareTo(creditTwo) == 0)
                        && (debitOne.compareTo(debitTwo) == 0);
                // With a reason, negative posting requires the totals to cancel and any other
                // posting requires them to be equal. Without a reason, either test is enough to
                // drop the row.
                if (reversalReason != null) {
                    if (reversalReason.getIsNegativePosting() == 1) {
                        if (isnoZero) {
                            indexs.add(i);
                        }
                    } else {
                        if (isequal) {
                            indexs.add(i);
                        }
                    }
                }else {
                    if(isnoZero || isequal){
                        indexs.add(i);
                    }
                }
            }
            // Indexes were collected in ascending order and are deleted in one call.
            dataTable.deleteRows(
                    indexs.stream().mapToInt(j -> j)
                            .toArray());
        }
        return dataTable;
    }

    public DataTable checkTotalMoneyTable() throws Throwable {
        SqlString sqlString = checkTotalMoneySql();
        return checkTotalMoney(sqlString);
    }

    //查询已冲销且有冲销凭证号的财务凭证及其明细
    public SqlString getSrcSqlString() {
        // Unlike the other queries, this one has no ledger or client filter. The left join to
        // detail lines returns one row per line, and one row for a head that has no lines.
        return new SqlString().append("Select ", "'财务凭证的冲销凭证没有标识'", " as ", "Title")
                .append(",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,h.SOID as VoucherSOID,h.TransactionCode,h.IsGenByBusiness")
                .append(" from ", EFI_VoucherHead.EFI_VoucherHead, " h LEFT JOIN ", EFI_VoucherDtl.EFI_VoucherDtl, " d ON h.",
                        EFI_VoucherHead.SOID, " = d.", EFI_VoucherDtl.SOID).append(" where h.", EFI_VoucherHead.IsReversed, "=").appendPara(1)
                .append(" and ", EFI_VoucherHead.ReversalDocumentSOID, "<>").appendPara(0);
    }

    /**
     * Builds the candidate list with getSrcAndTrgSql and keeps only the pairs whose detail lines
     * fail to match.
     */
    public DataTable checkDtlMoneyTable() throws Throwable {
        SqlString sqlString = this.getSrcAndTrgSql();
        return this.checkVoucherDtlMoney(sqlString);
    }

    /**
     * @param sqlString 获取财务凭证及其对应的冲销凭证的相关数据
     * @return
     * @throws Throwable
     */
    public DataTable checkVoucherDtlMoney(SqlString sqlString) throws Throwable {
        DataTable dataTable = this.midContext.getResultSet(sqlString);
        // Check-only mode means no head is saved. Mismatched rows get a non-empty Title, while
        // passing rows keep the empty Title from getSrcAndTrgSql.
        this.checkDtlMoneyAndFixReversalTag(dataTable,true);//不修复，只校验是否相同
        List<Integer> indexs = new ArrayList<Integer>();
        for (int i = 0; i < dataTable.size(); i++) {
            if (dataTable != null && dataTable.size() > 0) {
                String temp = dataTable.getString(i,"Title");
                // A row whose Title is still empty passed the detail comparison and is removed,
                // leaving only the failures.
                if (temp.isEmpty()) {
                    indexs.add(i);
                }
            }
        }
        dataTable.deleteRows(indexs.stream().mapToInt(j -> j)
                .toArray());
        return dataTable;
    }

    /**
     * @return 有冲销标识且有冲销凭证号的财务凭证sql
     * @throws Throwable
     */
    public SqlString getSrcAndTrgSql() throws Throwable {
        Long ledgerID = new LedgerFormula(this.midContext).getLeadingLedger();
        // The empty Title literal is the "passed" marker that checkVoucherDtlMoney relies on, so
        // it must stay empty here.
        return new SqlString().append("Select ", "''", " as ", "Title")
                .append(",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,h.SOID as VoucherSOID,h.TransactionCode,h.IsGenByBusiness")
                .append(" from ", EFI_VoucherHead.EFI_VoucherHead, " h " +
                        " where (", EFI_VoucherHead.IsReversed,
                        "=").appendPara(1).append(" OR ", EFI_VoucherHead.IsReversalDocument, "=").appendPara(1)
                .append(" )and ", EFI_VoucherHead.ReversalDocumentSOID, "<>").appendPara(0)
                .append(" AND h.", EFI_VoucherHead.LedgerID, "=").appendPara(ledgerID)
                .append(" AND h.", EFI_VoucherHead.ClientID, "=").appendPara(this.midContext.getClientID());
    }

    /**
     * 修复有冲销凭证号但没有冲销标识的财务凭证的冲销标识
     * @throws Throwable
     */
    public void repairReversalTag() throws Throwable {
        // Only rows with neither flag set are processed. Matching pairs get a flag saved on the
        // row's voucher, and mismatched rows are only retitled in a table that is not returned.
        this.checkDtlMoneyAndFixReversalTag(this.checkReversalTagTable(),false);
    }

    /**
     * Vouchers already flagged by checkDtlMoneyAndFixReversalTag, keyed by SOID; rows for these
     * are skipped.
     */
    private Set<Long> fixedVoucherSOIDs;
    /**
     * Partner SOIDs of pairs whose detail lines did not match; a row for one of these is marked
     * mismatched without comparing again.
     */
    private Set<Long> mismatchedVoucherSOIDs;
    /**
     * Holds the same column list that every query writes out literally after its Title column.
     */
    static final String selField = ",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,h.SOID as VoucherSOID,h.TransactionCode,h.IsGenByBusiness";
}
