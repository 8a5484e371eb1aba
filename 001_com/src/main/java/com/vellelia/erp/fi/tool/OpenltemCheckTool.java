/*
 * Runs consistency checks on reversed vouchers of the leading ledger for the current client and
 * returns DataTables holding only the vouchers that fail, with the reason in the Title column.
 * getSrcSqlString builds the shared head query, and reversalVoucherSql and checkClearingHisStatus
 * each add a reversed-voucher filter, load the rows, write reasons into Title and delete the rows
 * that pass. Detail lines take part in the checks only when openItemfilter accepts their account.
 * The current voucher pair is kept in instance fields and reasons in an instance map, so calls on
 * one instance share that state. checkNotFundClearingVoucher instead builds one query for vouchers
 * whose clearing or reversal voucher no longer exists.
 */
package com.vellelia.erp.fi.tool;

import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class OpenltemCheckTool {

    /**
     * Every query and entity load in this class runs through this context.
     */
    public RichDocumentContext midContext;

    public OpenltemCheckTool(RichDocumentContext midContext) {
        this.midContext = midContext;
    }

    /**
     * Reasons keyed by original voucher SOID. Within one row, later loops append to the text an
     * earlier loop stored, and any non-blank entry ends the checks for that row.
     */
    private Map<Long, String> errorMessages = new HashMap<>();

    /**
     * Set for each result row: the original voucher's SOID and its reversal document's SOID, the
     * latter read through the ClearingVoucherSOID alias.
     */
    private Long fiVoucherSOID;
    private Long clearingVoucherSOID;
    /**
     * The leading comma lets this follow the Title column directly. ReversalDocumentSOID is
     * selected twice, once under the alias ClearingVoucherSOID, so the checks treat the reversal
     * document as the clearing voucher.
     */
    static final String selField = ",h.IsReversed,h.IsReversalDocument,h.ReversalDocumentSOID,"
            + "h.ReversalDocumentSOID as ClearingVoucherSOID,h.SOID AS FIVoucherSOID,h.TransactionCode,h.IsGenByBusiness";

    // 公用查询sql条件
    public SqlString getSrcSqlString() throws Throwable {
        Long leadingLedger = new LedgerFormula(midContext).getLeadingLedger();

        // Title starts as a blank placeholder that failing rows later overwrite with their reason.
        // The builder ends on the client condition, so callers can append further AND clauses.
        return new SqlString().append(new Object[]{"Select ", "''", " as ", "Title"})
                .append(new String[]{OpenltemCheckTool.selField})
                .append(new Object[]{" from ", "EFI_VoucherHead", " h where  h.", "LedgerID",
                        "="}).appendPara(leadingLedger)
                .append(new Object[]{" AND h.", "ClientID", "="})
                .appendPara(midContext.getClientID());
    }

    /**
     * 检查目标反记账标识不正确的原凭证
     */
    public DataTable checkTargetReversalTagTable() throws Throwable {

        // A fresh builder is needed on each call because reversalVoucherSql appends to the one it
        // receives.
        SqlString SqlString = getSrcSqlString();
        DataTable data = reversalVoucherSql(SqlString);
        return data;
    }

    /**
     * Appends the reversed-voucher filter to the given builder in place, so passing the same
     * builder twice would repeat the filter.
     */
    public DataTable reversalVoucherSql(SqlString sqlString) throws Throwable {
        // 筛选已冲销的凭证
        sqlString.append(new Object[]{" AND ", "IsReversed", "="}).appendPara(1)
                .append(new Object[]{" and ", "ReversalDocumentSOID", "<>"}).appendPara(0);

        DataTable table = midContext.getResultSet(sqlString);
        // Indexes of rows that pass every check. They are deleted only after the loop, so index i
        // keeps pointing at the right row while the loop runs.
        List<Integer> deleteList = new ArrayList<>();
        if (table != null && table.size() > 0) {
            for (int i = 0; i < table.size(); i++) {
                fiVoucherSOID = table.getLong(i, "FIVoucherSOID");
                clearingVoucherSOID = table.getLong(i, "ClearingVoucherSOID");
                List<EFI_VoucherDtl> fiVoucherDtlList = EFI_VoucherDtl.loader(midContext)
                        .SOID(fiVoucherSOID).loadList();
                List<EFI_VoucherDtl> clearingVoucherDtlList = EFI_VoucherDtl.loader(midContext)
                        .SOID(clearingVoucherSOID).loadList();
                // A voucher whose original or reversal has no details is skipped without being
                // added to deleteList, so it stays in the result with a blank Title.
                if (fiVoucherDtlList == null || fiVoucherDtlList.size() <= 0
                        || clearingVoucherDtlList == null || clearingVoucherDtlList.size() <= 0) {
                    continue;
                }
                for (EFI_VoucherDtl fiVoucherDtl : fiVoucherDtlList) {
                    if (!openItemfilter(fiVoucherDtl)) {
                        continue;
                    }
                    // 原凭证
                    Long fiClearingVoucherSOID = fiVoucherDtl.getClearingVoucherSOID();// 清账凭证
                    Long fiClearingVoucherDtlOID = fiVoucherDtl.getClearingVoucherDtlOID();
                    // Check 1: each relevant original detail must carry both clearing references
                    // and clearing status 3. The first failing detail records a reason and stops
                    // the loop.
                    if (fiClearingVoucherSOID == 0 || fiClearingVoucherDtlOID == 0) {
                        errorMessages.put(fiVoucherSOID, "原凭证明细缺失清账凭证或清账行项目字段！");
                        break;
                    }
                    if (fiVoucherDtl.getClearingStatus() != 3) {
                        errorMessages.put(fiVoucherSOID, "原凭证明细的清账状态不为3！");
                        break;
                    }
                }
                // The same check for the reversal's details. Its reason is appended to any
                // existing text, so both messages can appear together.
                for (EFI_VoucherDtl clearingVoucherDtl : clearingVoucherDtlList) {
                    if (!openItemfilter(clearingVoucherDtl)) {
                        continue;
                    }
                    Long clearingVoucherSOID2 = clearingVoucherDtl.getClearingVoucherSOID();
                    Long clearingVoucherDtlOID2 = clearingVoucherDtl.getClearingVoucherDtlOID();
                    if (clearingVoucherSOID2 == 0 || clearingVoucherDtlOID2 == 0) {
                        errorMessages.put(fiVoucherSOID,
                                Objects.toString(errorMessages.get(fiVoucherSOID), "") + "清账凭证明细缺失清账凭证或清账行项目字段！");
                        break;
                    }
                    if (clearingVoucherDtl.getClearingStatus() != 3) {
                        errorMessages.put(fiVoucherSOID,
                                Objects.toString(errorMessages.get(fiVoucherSOID), "") + "清账凭证明细的清账状态不为3！");
                        break;
                    }
                }

                if (ERPStringUtil.isNotBlankOrNull(errorMessages.get(fiVoucherSOID))) {
                    table.setString(i, "Title", errorMessages.get(fiVoucherSOID));
                    continue;
                }

                // ************************************上面是判断点1：判断前提1**************************************
                // 这里依据判断点1进行判断前提2


                // 判断条件1：原凭证明细和其对应的有效的【清账凭证】
                for (EFI_VoucherDtl voucherDtl : fiVoucherDtlList) {
                    if (!openItemfilter(voucherDtl)) {
                        continue;
                    }
                    // 原凭证
                    Long fiClearingVoucherSOID = voucherDtl.getClearingVoucherSOID();// 清账凭证
                    // Check 2: each relevant original detail must name the reversal document as
                    // its clearing voucher. compareTo compares the Long values numerically, not by
                    // reference.
                    if (fiClearingVoucherSOID.compareTo(clearingVoucherSOID) != 0) {
                        errorMessages.put(fiVoucherSOID, "原凭证明细【清账凭证】字段和冲销凭证不匹配！");
                        break;
                    }
                }
                for (EFI_VoucherDtl voucherDtl : clearingVoucherDtlList) {
                    if (!openItemfilter(voucherDtl)) {
                        continue;
                    }
                    // 清账凭证
                    Long clearingClearingVoucherSOID = voucherDtl.getClearingVoucherSOID();// 清账凭证
                    // Same test for the reversal's own details. Its message is appended after a
                    // space.
                    if (clearingClearingVoucherSOID.compareTo(clearingVoucherSOID) != 0) {
                        errorMessages.put(fiVoucherSOID,
                                Objects.toString(errorMessages.get(fiVoucherSOID), "") + " 清账凭证明细【清账凭证】字段和冲销凭证不匹配！");
                        break;
                    }
                }

                if (ERPStringUtil.isNotBlankOrNull(errorMessages.get(fiVoucherSOID))) {
                    table.setString(i, "Title", errorMessages.get(fiVoucherSOID));
                    continue;
                }

                // ************************************上面是判断点2**************************************
                // ************************************这里依据判断点1和2进行判断前提3的第一个条件**************************************
                // 判断条件2:原凭证每个需处理的明细，其【清账行项目】（CLEARINGVOUCHERDTLOID）须指向清账凭证中的一组清账借贷对，
                // 并校验相应的【分析】字段一致、【本位币金额】勾稽为0.
                int totalNum = 0;
                // alreadyChecked stops one reversal line from being paired twice, found holds
                // partner lines that were located, and beenChecked holds partners that also passed
                // the analysis and amount test.
                Set<Long> alreadyCheckedClearingVoucherDtlSet = new HashSet<>();
                Set<Long> foundClearingVoucherDtlSet = new HashSet<>();
                Set<Long> beenCheckedClearingVoucherDtlSet = new HashSet<>();
                for (EFI_VoucherDtl voucherDtl : fiVoucherDtlList) {
                    if (openItemfilter(voucherDtl)) {
                        // totalNum counts the relevant originals seen so far, so the comparisons
                        // below are cumulative.
                        totalNum++;// 原凭证需要处理的明细
                    }
                    // OID of the expected partner line. The search runs even for originals the
                    // filter rejects, which can add to the found set.
                    Long fiVoucherDtlOID = voucherDtl.getClearingVoucherDtlOID();// 原凭证
                    for (EFI_VoucherDtl clearingVoucherDtl : clearingVoucherDtlList) {
                        if (!openItemfilter(clearingVoucherDtl)) {
                            continue;
                        }
                        Long clearingVoucherDtlOID = clearingVoucherDtl.getOID();// 清账凭证
                        // A partner qualifies when it is not yet paired, its OID equals the
                        // original's ClearingVoucherDtlOID, and its own ClearingVoucherDtlOID
                        // points back to itself.
                        if (!alreadyCheckedClearingVoucherDtlSet.contains(clearingVoucherDtl.getOID())
                                && clearingVoucherDtlOID.compareTo(fiVoucherDtlOID) == 0
                                && clearingVoucherDtl.getClearingVoucherDtlOID()
                                        .compareTo(clearingVoucherDtl.getOID()) == 0) {
                            // Only the first qualifying partner is examined because of the break
                            // that follows, whether or not it passes.
                            foundClearingVoucherDtlSet.add(clearingVoucherDtl.getOID());// 对应的清账凭证明细行
                            // 原凭证明细
                            String fiAnalysisString = voucherDtl.getAnalysisString();
                            // 清账凭证明细
                            String clearingAnalysisString = clearingVoucherDtl.getAnalysisString();
                            // 本位币
                            BigDecimal fiSignMoney = voucherDtl.getMoney().multiply(TypeConvertor
                                    .toBigDecimal(Integer.valueOf(voucherDtl.getDirection())));
                            // Signed amount is money times direction. For example, an original of
                            // 100 with direction 1 gives 100 and a partner of 100 with direction
                            // -1 gives -100. The sum is 0, so the pair passes if the analysis
                            // strings also match.
                            BigDecimal clearingSignMoney = clearingVoucherDtl.getMoney()
                                    .multiply(TypeConvertor.toBigDecimal(
                                            Integer.valueOf(clearingVoucherDtl.getDirection())));
                            // 校验相应的【分析】字段一致、【本位币金额】勾稽为0.
                            if (fiAnalysisString.equals(clearingAnalysisString) && fiSignMoney
                                    .add(clearingSignMoney).compareTo(BigDecimal.ZERO) == 0) {
                                beenCheckedClearingVoucherDtlSet.add(clearingVoucherDtl.getOID());// 已经找到这对clearing借贷对
                                alreadyCheckedClearingVoucherDtlSet.add(clearingVoucherDtl.getOID());// 已经找过相应的借贷对，避免重复
                            }
                            break;
                        }
                    }
                    // 这里依据判断点1和2和3进行判断前提3的第二个条件
                    if (foundClearingVoucherDtlSet.size() < totalNum) {
                        errorMessages.put(fiVoucherSOID, "原凭证明细未找到对应的清账凭证明细！");
                        break;
                    }
                    // Every partner was located, but fewer than totalNum passed the analysis and
                    // amount test.
                    if (foundClearingVoucherDtlSet.size() == totalNum
                            && beenCheckedClearingVoucherDtlSet.size() < totalNum) {
                        errorMessages.put(fiVoucherSOID, "原凭证明细与对应的清账凭证明细不匹配！");
                        break;
                    }
                }

                if (ERPStringUtil.isNotBlankOrNull(errorMessages.get(fiVoucherSOID))) {
                    table.setString(i, "Title", errorMessages.get(fiVoucherSOID));
                    continue;
                }

                // 通过全部检查的凭证不在结果中显示
                deleteList.add(i);
            }
            // Rows that passed are removed together, leaving only vouchers with a reason in Title.
            int[] deleteIndex = deleteList.stream().mapToInt(Integer::intValue).toArray();
            table.deleteRows(deleteIndex);
        }
        return table;
    }

    // 科目为客户/供应商统驭科目，或为启用未清项管理的普通科目时，明细需要处理
    public Boolean openItemfilter(EFI_VoucherDtl voucherDtl) throws Throwable {
        // The account's company-code detail is looked up with its SOID equal to the account ID and
        // is loaded once for each field read.
        Long fiAccountID = voucherDtl.getAccountID();
        String fiReconAccountType = EFI_Account_CpyCodeDtl.loader(midContext).SOID(fiAccountID)
                .loadFirst().getReconAccountType();
        int fiIsOpenItemManagement = EFI_Account_CpyCodeDtl.loader(midContext).SOID(fiAccountID)
                .loadFirst().getIsOpenItemManagement();
        // Any other ReconAccountType, or '_' with IsOpenItemManagement other than 1, excludes the
        // line from every check.
        if (fiReconAccountType.equals("D") || fiReconAccountType.equals("K")
                || (fiReconAccountType.equals("_") && fiIsOpenItemManagement == 1)) {
            return true;
        }

        return false;
    }



    /*
     * 检查重置不当的清账历史明细：与冲销凭证对应的清账历史明细状态为1，或其余清账历史明细状态为0，则重置有误。
     */
    public DataTable clearingHisStatusTable() throws Throwable {

        SqlString SqlString = getSrcSqlString();
        DataTable data = checkClearingHisStatus(SqlString);
        return data;
    }

    /**
     * Uses the same reversed-voucher filter as reversalVoucherSql, appended to the given builder
     * in place.
     */
    public DataTable checkClearingHisStatus(SqlString sqlString) throws Throwable {
        // 筛选已冲销的凭证
        sqlString.append(new Object[]{" AND ", "IsReversed", "="}).appendPara(1)
                .append(new Object[]{" and ", "ReversalDocumentSOID", "<>"}).appendPara(0);

        DataTable table = midContext.getResultSet(sqlString);
        List<Integer> deleteList = new ArrayList<>();
        if (table != null && table.size() > 0) {
            for (int i = 0; i < table.size(); i++) {
                fiVoucherSOID = table.getLong(i, "FIVoucherSOID");
                clearingVoucherSOID = table.getLong(i, "ClearingVoucherSOID");

                // 只检查原凭证的第一条清账历史明细
                List<EFI_VoucherClearHistoryDtl> clearingHisDtlList = EFI_VoucherClearHistoryDtl
                        .loader(midContext).SrcSOID(fiVoucherSOID).loadList();
                // A voucher with no clearing history is treated as passing and removed.
                if (clearingHisDtlList != null && clearingHisDtlList.size() > 0) {
                    Iterator<EFI_VoucherClearHistoryDtl> iterator = clearingHisDtlList.iterator();
                    if (iterator.hasNext()) {
                        // Only the first record in load order is judged. Because && binds tighter
                        // than ||, the row fails when that record names the reversal document with
                        // status 1, or names another voucher with status 0. For example, status 0
                        // on a record for the reversal passes.
                        EFI_VoucherClearHistoryDtl clearingHisDtl = iterator.next();
                        // 已经重置，或没有重置
                        if (clearingHisDtl.getClearingVoucherSOID().compareTo(clearingVoucherSOID) == 0
                                && clearingHisDtl.getClearHistoryStatus() == 1
                                || clearingHisDtl.getClearingVoucherSOID().compareTo(clearingVoucherSOID) != 0
                                        && clearingHisDtl.getClearHistoryStatus() == 0) {
                            table.setString(i, "Title", "该凭证的清账凭证历史明细重置状态有误！");
                        } else {
                            deleteList.add(i);
                        }
                    }
                } else {
                    // A voucher with no history rows is treated as passing and removed.
                    deleteList.add(i);
                }
            }
            int[] deleteIndex = deleteList.stream().mapToInt(Integer::intValue).toArray();
            table.deleteRows(deleteIndex);
        }
        return table;
    }

    public DataTable notFundClearingVoucher() throws Throwable {

        // Passing true closes the subquery, so the text can run as one statement.
        SqlString SqlString = checkNotFundClearingVoucher(true);
        DataTable data = midContext.getResultSet(SqlString);
        return data;
    }

    /**
     * Builds a DISTINCT query over head-detail joins whose detail has a non-zero
     * ClearingVoucherSOID, on the leading ledger and client, with an account that passes the same
     * test as openItemfilter. It keeps rows where neither the clearing voucher nor the reversal
     * document exists in EFI_VoucherHead.
     */
    public SqlString checkNotFundClearingVoucher(Boolean isLeftJoin) throws Throwable {

        Long leadingLedger = new LedgerFormula(midContext).getLeadingLedger();
        SqlString res = new SqlString()
                .append(new Object[]{"SELECT DISTINCT * FROM ", "(select ", "'财务凭证的清账凭证不存在'", " as ",
                        "Title", ",h.", "SOID", " AS ", "FIVoucherSOID", ",h.", "DocumentNumber",
                        ",h.", "TransactionCode", ",h.", "IsGenByBusiness", ",h.", "IsReversalDocument",
                        ",h.", "ReversalDocumentSOID", ",d.", "ClearingVoucherSOID", " from ",
                        "EFI_VoucherHead", " h LEFT JOIN ", "EFI_VoucherDtl", " d ON h.", "SOID",
                        " = d.", "SOID", " where ", "ClearingVoucherSOID", "<>"});
        // The filter values bound here are 0, the leading ledger, the client, the codes D, K and
        // '_', and the open-item flag. The flag is passed as the string "1", unlike the int 1 used
        // elsewhere.
        res.appendPara(0)
                .append(new Object[]{" AND h.", "LedgerID", "="}).appendPara(leadingLedger)
                .append(new Object[]{" AND h.", "ClientID", "="})
                .appendPara(midContext.getClientID())
                .append(new Object[]{" AND d.", "AccountID", " IN ( SELECT ", "SOID", " FROM ",
                        "EFI_Account_CpyCodeDtl", " c WHERE (c.", "ReconAccountType", "="})
                .appendPara("D").append(new Object[]{" or c.", "ReconAccountType", " = "})
                .appendPara("K").append(new Object[]{" or (c.", "ReconAccountType", " = "})
                .appendPara("_")
                .append(new Object[]{" AND c.", "IsOpenItemManagement", " = "}).appendPara("1")
                .append(new Object[]{"))) and ", "ClearingVoucherSOID", " not in (select SOID from ",
                        "EFI_VoucherHead", ") and ", "ReversalDocumentSOID",
                        " not in (select SOID from ", "EFI_VoucherHead", ")"});
        // The subquery's closing parenthesis and alias are appended only when isLeftJoin is true.
        if (isLeftJoin == true) {
            res.append(new Object[]{")AS subquery"});

        }
        return res;
    }
}
