/*
 * Supports voucher print setup and print checks in finance. loadNotPrintVoucherTypeData keeps a
 * print scheme's detail rows in step with the voucher types, and getPrintVoucherTypeID resolves
 * the type a voucher prints under. checkVoucherPrintNumber and changeVoucherPrintNumber walk a
 * range of periods through buildLedgerVoucherSummary, which uses appendVoucherHeads to list
 * vouchers whose print type differs from the scheme and, when updating, to rewrite them; each
 * period is then passed to VoucherNumberFormula's number check. The change path holds a business
 * write lock for the whole run, while the remaining methods feed print forms and reports.
 */
package com.vellelia.erp.fi.print;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_CheckVoucherPrintNumber;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_LedgerDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EFI_VoucherListPrint_Query;
import com.vellelia.erp.billentity.EFI_VoucherPrintSchemeDtl;
import com.vellelia.erp.billentity.FI_CheckVoucherPrintNumber;
import com.vellelia.erp.billentity.FI_VoucherListPrint_Query;
import com.vellelia.erp.billentity.FI_VoucherPrintScheme;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.number.VoucherNumberFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrintFormula extends EntityContextAction {
    public PrintFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * Syncs the scheme document's detail rows with the enabled voucher types whose
     * IsPrintVoucherType is 0: a type that already has a row keeps it, and a type without a row
     * gets a new one.
     */
    public void loadNotPrintVoucherTypeData() throws Throwable {
        FI_VoucherPrintScheme _FI_VoucherPrintScheme = FI_VoucherPrintScheme.parseDocument(this.getDocument());
        List<BK_VoucherType> voucherTypeList = BK_VoucherType.loader(this.getMidContext()).Enable(1).IsPrintVoucherType(0).loadList();
        List<EFI_VoucherPrintSchemeDtl> dtlList = _FI_VoucherPrintScheme.efi_voucherPrintSchemeDtls();
        Map<Long, EFI_VoucherPrintSchemeDtl> map = new HashMap<Long, EFI_VoucherPrintSchemeDtl>();
        for (EFI_VoucherPrintSchemeDtl dtl : dtlList) {
            map.put(dtl.getVoucherTypeID(), dtl);
        }
        for (BK_VoucherType voucherType : voucherTypeList) {
            // Each matched type is removed from the map, so the rows left after this loop belong
            // to types not in the list, and they are deleted below; if two rows share a type, only
            // the later one is held in the map.
            if (map.containsKey(voucherType.getOID())) {
                map.remove(voucherType.getOID());
            }
            else {
                _FI_VoucherPrintScheme.newEFI_VoucherPrintSchemeDtl().setVoucherTypeID(voucherType.getOID());
            }
        }
        if (map.size() > 0) {
            for (Iterator<EFI_VoucherPrintSchemeDtl> it = map.values().iterator(); it.hasNext();) {
                EFI_VoucherPrintSchemeDtl dtl = it.next();
                _FI_VoucherPrintScheme.deleteEFI_VoucherPrintSchemeDtl(dtl);
            }
        }
    }

    /**
     * Returns 0 for company code 0; otherwise returns the print type from the company's scheme row
     * for this voucher type, or the voucher type itself when there is no row or its print type is
     * 0. Example: type 12 mapped to 15 gives 15, while an unmapped 12 gives 12.
     */
    public Long getPrintVoucherTypeID(Long companyCodeID, Long voucherTypeID) throws Throwable {
        if (companyCodeID.longValue() == 0) {
            return 0L;
        }
        BK_CompanyCode _BK_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
        EFI_VoucherPrintSchemeDtl dtl = EFI_VoucherPrintSchemeDtl.loader(this.getMidContext()).SOID(_BK_CompanyCode.getVoucherPrintSchemeID())
                .VoucherTypeID(voucherTypeID).load();
        if (dtl == null || dtl.getPrintVoucherTypeID().longValue() == 0) {
            return voucherTypeID;
        }
        return dtl.getPrintVoucherTypeID();
    }

    /**
     * Adds one result row per period from startPeriod to endPeriod inclusive, each holding the
     * print type check text followed by the voucher number check text. Example: periods 3 to 5 add
     * three rows.
     */
    public void checkVoucherPrintNumber(Long companyCodeID, int fiscalYear, int startPeriod, int endPeriod) throws Throwable {
        FI_CheckVoucherPrintNumber _FI_CheckVoucherPrintNumber = FI_CheckVoucherPrintNumber.parseDocument(this.getDocument());
        StringBuilder checkResult;
        int fiscalPeriod, fiscalYearPeriod;
        VoucherNumberFormula printCheckFormula = new VoucherNumberFormula(this.getMidContext());
        for (int i = startPeriod; i <= endPeriod; i++) {
            checkResult = new StringBuilder();
            fiscalPeriod = i;
            fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);

            // With isUpdate false the summary only reports. PRINTFORMULA003 is what it returns
            // when no voucher needs its print type changed, so any other text, including the
            // ledger or voucher type configuration messages, appears under the PRINTFORMULA006
            // heading.
            String printVoucherJudge = buildLedgerVoucherSummary(companyCodeID, fiscalYearPeriod, false); // 检查：打印字段是否正确
            if (MessageFacade.getMsgContent("PRINTFORMULA003").equalsIgnoreCase(printVoucherJudge)) {
                checkResult.append(MessageFacade.getMsgContent("PRINTFORMULA003"));
            }
            else {
                checkResult.append(MessageFacade.getMsgContent("PRINTFORMULA006")).append("\r\n");
                checkResult.append(printVoucherJudge);
            }
            String voucherNumberJudge = printCheckFormula.checkNumber(companyCodeID, fiscalYearPeriod, true); // 检查：凭证号
            // A number check result other than VOUCHERNUMBERFORMULA006 is listed under
            // PRINTFORMULA007. A passing number check is named only when the print check also
            // passed, so a period with print problems shows just those.
            if (!MessageFacade.getMsgContent("VOUCHERNUMBERFORMULA006").equalsIgnoreCase(voucherNumberJudge)) {
                checkResult.append("\r\n");
                checkResult.append(MessageFacade.getMsgContent("PRINTFORMULA007")).append("\r\n");
                checkResult.append(voucherNumberJudge);
            }
            else if (MessageFacade.getMsgContent("PRINTFORMULA003").equalsIgnoreCase(printVoucherJudge)) {
                checkResult.append(MessageFacade.getMsgContent("VOUCHERNUMBERFORMULA006"));
            }

            EFI_CheckVoucherPrintNumber _EFI_CheckVoucherPrintNumber = _FI_CheckVoucherPrintNumber.newEFI_CheckVoucherPrintNumber();
            _EFI_CheckVoucherPrintNumber.setFiscalYear(fiscalYear);
            _EFI_CheckVoucherPrintNumber.setFiscalPeriod(fiscalPeriod);
            _EFI_CheckVoucherPrintNumber.setCheckResult(TypeConvertor.toString(checkResult));
        }
    }

    /**
     * Builds one text block per enabled ledger of the company, in ledger code order, counting per
     * voucher type the vouchers whose print type differs from the target; with isUpdate true those
     * vouchers are also rewritten. It returns a formatted message early when the company has no
     * ledger rows, or when a ledger needs the fallback and no voucher type is enabled, and that
     * early return drops lines gathered for earlier ledgers.
     */
    private String buildLedgerVoucherSummary(Long companyCodeID, int fiscalYearPeriod, boolean isUpdate) throws Throwable {
        StringBuilder returnValue = new StringBuilder();
        BK_CompanyCode _BK_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);

        Long ledgerID;
        List<EFI_LedgerDtl> ledgerDtlList = EFI_LedgerDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).loadList();
        if (ledgerDtlList == null || ledgerDtlList.isEmpty()) {
            return ERPStringUtil.formatMessage(this.getEnv(), "分类账未配置！");
        }
        boolean voucherExists = false;
        sortLedgerDtls(ledgerDtlList);
        for (EFI_LedgerDtl efi_ledgerDtl : ledgerDtlList) {
            ledgerID = efi_ledgerDtl.getSOID();
            EFI_Ledger _EFI_Ledger = EFI_Ledger.loader(this.getMidContext()).SOID(ledgerID).load();
            if (_EFI_Ledger.getEnable() < 1) {
                continue;
            }
            returnValue.append(_EFI_Ledger.getCode()).append(" ").append(_EFI_Ledger.getName()).append(" ").append(MessageFacade.getMsgContent("PRINTFORMULA001"))
                    .append(":").append("\r\n");

            List<EFI_VoucherPrintSchemeDtl> _EFI_VoucherPrintSchemeDtlList = EFI_VoucherPrintSchemeDtl.loader(this.getMidContext())
                    .SOID(_BK_CompanyCode.getVoucherPrintSchemeID()).orderBy("Sequence").loadList();
            // Without scheme rows, each enabled voucher type is its own print type, so only
            // vouchers printed under a different type are listed, and in update mode they are
            // reset to their own type.
            if (_EFI_VoucherPrintSchemeDtlList == null || _EFI_VoucherPrintSchemeDtlList.size() <= 0) {
                List<BK_VoucherType> voucherTypeList = BK_VoucherType.loader(this.getMidContext()).Enable(1).orderBy("Code").loadList();
                if (voucherTypeList == null || voucherTypeList.size() == 0) {
                    return ERPStringUtil.formatMessage(this.getEnv(), "凭证类型未配置！");
                }
                for (BK_VoucherType voucherType : voucherTypeList) {
                    // The ternary keeps voucherExists true once any call has found vouchers; a
                    // later call that returns false does not clear it.
                    voucherExists = appendVoucherHeads(companyCodeID, ledgerID, fiscalYearPeriod, voucherType.getSOID(), voucherType.getSOID(), returnValue,
                            isUpdate)
                            ? true : voucherExists;
                }
                continue;
            }
            Long voucherTypeID, printVoucherTypeID;
            for (EFI_VoucherPrintSchemeDtl _EFI_VoucherPrintSchemeDtl : _EFI_VoucherPrintSchemeDtlList) {
                voucherTypeID = _EFI_VoucherPrintSchemeDtl.getVoucherTypeID();
                printVoucherTypeID = _EFI_VoucherPrintSchemeDtl.getPrintVoucherTypeID();
                if (printVoucherTypeID.longValue() == 0) {
                    printVoucherTypeID = voucherTypeID;
                }

                voucherExists = appendVoucherHeads(companyCodeID, ledgerID, fiscalYearPeriod, voucherTypeID, printVoucherTypeID, returnValue, isUpdate)
                        ? true : voucherExists;
            }
        }
        // If no ledger found a voucher, the ledger headings are discarded and PRINTFORMULA003 is
        // returned, the text callers compare against.
        if (voucherExists) {
            return TypeConvertor.toString(returnValue);
        }
        else {
            return MessageFacade.getMsgContent("PRINTFORMULA003");
        }
    }

    /**
     * Loads the company's vouchers for one ledger, period and voucher type whose
     * PrintVoucherTypeID is not the target, and appends a PRINTFORMULA002 line with the type's
     * code, name and count. In update mode it sets the target print type ID and code on each
     * voucher and saves them as one list. Returns true only when at least one voucher matched.
     */
    private boolean appendVoucherHeads(Long companyCodeID, Long ledgerID, int fiscalYearPeriod, Long voucherTypeID, Long printVoucherTypeID, StringBuilder returnValue,
            boolean isUpdate) throws Throwable {
        int tempCount = 0;
        List<EFI_VoucherHead> voucherHeadList = EFI_VoucherHead.loader(this.getMidContext()).CompanyCodeID(companyCodeID).LedgerID(ledgerID)
                .FiscalYearPeriod(fiscalYearPeriod).VoucherTypeID(voucherTypeID).PrintVoucherTypeID("<>", printVoucherTypeID).loadList();
        if (voucherHeadList != null && voucherHeadList.size() > 0) {
            BK_VoucherType voucherType = BK_VoucherType.load(getMidContext(), voucherTypeID);

            returnValue.append(MessageFacade.getMsgContent("PRINTFORMULA002", voucherType.getCode(), voucherType.getName(), voucherHeadList.size()))
                    .append("\r\n");

            tempCount = tempCount + voucherHeadList.size();
            if (isUpdate) {
                BK_VoucherType printVoucherType = BK_VoucherType.load(getMidContext(), printVoucherTypeID);
                for (EFI_VoucherHead efi_voucherHead : voucherHeadList) {
                    efi_voucherHead.setPrintVoucherTypeID(printVoucherTypeID);
                    efi_voucherHead.setPrintVoucherTypeCode(printVoucherType.getCode());
                }
                // The saved vouchers now carry the target print type, so the <> filter no longer
                // selects them on a later run over the same period.
                this.save(voucherHeadList);
            }
        }
        if (tempCount != 0) {
            return true;
        }
        return false;
    }

    /**
     * Holds a write lock on the company's vouchers while print types and numbers are rewritten.
     * lockValue is set only after addLock succeeds, so the finally block unlocks only a lock
     * taken here.
     */
    public void changeVoucherPrintNumber(Long companyCodeID, int fiscalYear, int startPeriod, int endPeriod) throws Throwable {
        // 加锁
        BusinessLockFormula lockFormula = new BusinessLockFormula(getMidContext());
        String lockValue = null;
        try {
            VoucherNumberFormula printChangeFormula = new VoucherNumberFormula(this.getMidContext());
            String newLockValue = BusinessLockUtils.genLockValue(new Object[] { getClientID(), companyCodeID, 0L });
            lockFormula.addLock("FI_Voucher", "FI_Voucher", newLockValue, MessageFacade.getMsgContent("PRINTFORMULA004"), "W");
            lockValue = newLockValue;
            int fiscalPeriod = startPeriod;

            // Each period first has its print types rewritten, and the returned summary text is
            // not used; then its voucher numbers are checked, and changeNumber runs only when the
            // check does not return VOUCHERNUMBERFORMULA006. fiscalPeriod advances in step with j,
            // so the two are always equal.
            for (int j = startPeriod; j <= endPeriod; j++) {

                int fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);
                buildLedgerVoucherSummary(companyCodeID, fiscalYearPeriod, true);
                String voucherNumberJudge = printChangeFormula.checkNumber(companyCodeID, fiscalYearPeriod, true);
                if (!MessageFacade.getMsgContent("VOUCHERNUMBERFORMULA006").equalsIgnoreCase(voucherNumberJudge)) {
                    printChangeFormula.changeNumber(companyCodeID, fiscalYearPeriod, true);
                }
                fiscalPeriod++;
            }
        } finally {
            if (!ERPStringUtil.isBlankOrNull(lockValue)) {
                lockFormula.unLockByLockValue("FI_Voucher", lockValue, "W");
            }
        }
    }

    /**
     * Fills SrcDocumentNumber on each query row that names a source form, reading DocumentNumber
     * from the row with the given SOID in that form's main table. Rows skipped by
     * isBlankOrStrNull, and rows whose source row is not found, keep their current value.
     */
    public void calcSrcDocumentNumber() throws Throwable {
        FI_VoucherListPrint_Query _FI_VoucherListPrint_Query = FI_VoucherListPrint_Query.parseDocument(this.getDocument());
        List<EFI_VoucherListPrint_Query> queryList = _FI_VoucherListPrint_Query.efi_voucherListPrint_Querys();
        DataTable table;
        for (EFI_VoucherListPrint_Query query : queryList) {
            String srcFormKey = query.getSrcFormKey();
            if (ERPStringUtil.isBlankOrStrNull(srcFormKey)) {
                continue;
            }
            Long srcSOID = query.getSrcSOID();
            table = loadSrcDocumentTable(srcFormKey, srcSOID);
            if (table != null && table.size() > 0) {
                String srcDocumentNumber = table.getString(0, "DocumentNumber");
                query.setSrcDocumentNumber(srcDocumentNumber);
            }
        }
    }

    /**
     * The main table name comes from the form's metadata and is placed in the SQL text, while the
     * SOID is bound as a parameter.
     */
    private DataTable loadSrcDocumentTable(String formKey, Long srcSOID) throws Throwable {
        String mainTableKey = this.getMidContext().getMetaFactory().getMetaForm(formKey).getDataSource().getDataObject()
                .getMainTableKey();
        SqlString sql = new SqlString().append(new Object[] { "SELECT h.", "DocumentNumber", " FROM ", mainTableKey, " h WHERE h.", "SOID",
                " = " }).appendPara(srcSOID);
        return this.getMidContext().getResultSet(sql);
    }

    /**
     * Runs the caller's SQL and reads SOID from its first row as the company code, so the SQL must
     * return at least one row with a SOID column. The account's company code row must have
     * Status_CompanyCode 1; without such a row, as for account 0 or empty SQL, the result is "".
     * Otherwise the result is the currency as "code name".
     */
    public String getAccountCurrencyCodeName(Long accountID, SqlString sql) throws Throwable {
        if (accountID.longValue() == 0 || sql.length() == 0) {
            return "";
        }
        DataTable table = this.getResultSet(sql);
        Long companyCodeID = table.getLong(0, "SOID");
        EFI_Account_CpyCodeDtl accountCompanyCodeDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(accountID).CompanyCodeID(companyCodeID)
                .Status_CompanyCode(1).loadFirst();
        if (accountCompanyCodeDtl == null) {
            return "";
        }
        Long currencyID = accountCompanyCodeDtl.getCurrencyID();
        BK_Currency currency = BK_Currency.load(this.getMidContext(), currencyID);
        return new StringBuilder().append(currency.getCode()).append(" ").append(currency.getName()).toString();
    }

    /**
     * Lists reports from the named report list as "key,caption" pairs joined by ";". A report with
     * a group is kept only when its group equals reportGroup, a report with no group always passes
     * that test, and each kept caption must start with filterStartStr. Example: keys A and B with
     * captions "X1" and "X2" give "A,X1;B,X2", with the leading ";" cut off by substring(1).
     */
    public String getBookPrintReportList(String reportListKey, String reportGroup, String filterStartStr) throws Throwable {
        MetaReportSubList mReportSubList = (MetaReportSubList) (Object) this.getMidContext().getMetaFactory().getMetaReportList().get(reportListKey);
        if (mReportSubList == null || mReportSubList.size() == 0) {
            return "";
        }

        StringBuilder allReportCaptions = new StringBuilder();
        Iterator it = mReportSubList.iterator();
        while (it.hasNext()) {
            MetaReportProfile reportProfile = (MetaReportProfile) it.next();
            String pg = reportProfile.getGroup();
            String reportKey = reportProfile.getKey();
            if (!StringUtil.isBlankOrNull(pg)) {
                if (!pg.equals(reportGroup)) {
                    continue;
                }
            }
            String caption = reportProfile.getCaption();
            if (caption.startsWith(filterStartStr) == false) {
                continue;
            }
            allReportCaptions.append(";").append(reportKey).append(",").append(caption);
        }

        return allReportCaptions.length() > 0 ? allReportCaptions.substring(1) : "";
    }

    /**
     * Uses the nested-set bounds: ancestors have a smaller TLeft and a larger TRight, and ordering
     * by TLeft puts the outermost first. Example: root (1,10), parent (2,7) and account (3,4) give
     * the root; an account with no ancestor returns itself.
     */
    public Long getRootAccountID(Long accountID) throws Throwable {
        BK_Account account = BK_Account.load(this.getMidContext(), accountID);
        List<BK_Account> accountList = BK_Account.loader(this.getMidContext()).TLeft("<", account.getTLeft()).TRight(">", account.getTRight()).orderBy("TLeft")
                .loadList();
        if (accountList != null && accountList.size() > 0) {
            return accountList.get(0).getOID();
        }
        return accountID;
    }

    /**
     * Passes the currency as the CurID parameter and runs Macro_DoAfterOKClick; the context
     * document is returned only when EFI_AccountDetail then holds more than one row, otherwise
     * null.
     */
    public Document getPrintData(Long oldCurrencyID) throws Throwable {
        this.getMidContext().setPara("CurID", oldCurrencyID);
        this.getMidContext().evalFormula("Macro_DoAfterOKClick()", "Macro_DoAfterOKClick()");
        if (this.getDocument().getDataTable("EFI_AccountDetail").size() > 1) {
            return this.getMidContext().getDocument();
        }
        return null;
    }

    /**
     * Points printing at Macro_GetPrintData and builds its arguments from the ";"-separated
     * BatchID parameter, one key per batch mapped to a one-element array. Example: "5;7" gives
     * {"5":[5],"7":[7]}, and a repeated ID overwrites the same key.
     */
    public void setPrintPara() throws Throwable {
        this.getMidContext().setPara("PrintDataFormula", "Macro_GetPrintData()");
        String batchIDs = TypeConvertor.toString(this.getMidContext().getPara("BatchID"));
        JSONObject obj = new JSONObject();
        for (String batchIDStr : batchIDs.split(";")) {
            Long batchID = TypeConvertor.toLong(batchIDStr);
            JSONArray array = new JSONArray();
            array.put(batchID);
            obj.put(TypeConvertor.toString(batchID), array);
        }

        this.getMidContext().setPara("PrintDataFormulaArgs", obj);
    }
    
    
    //利用java8的lambda表达式按分类账编码排序
    private void sortLedgerDtls(List<EFI_LedgerDtl> ledgerDtlList) {
    	// Each comparison loads both ledgers again. If a load throws, the error is logged at debug
    	// level and the pair counts as equal, so the sort still completes.
    	ledgerDtlList.sort((l1,l2) ->{
    		try {
    			EFI_Ledger ledger1 = EFI_Ledger.load(getMidContext(),l1.getSOID());
    			EFI_Ledger ledger2 = EFI_Ledger.load(getMidContext(),l2.getSOID());
    			return ledger1.getCode().compareTo(ledger2.getCode());
    		} catch (Throwable e) {
    			LogSvr.getInstance().debug("排序出错！");
    		}
    		
    		return 0;
		});
    }
}
