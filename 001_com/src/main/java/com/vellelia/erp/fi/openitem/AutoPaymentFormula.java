/*
 * Runs an automatic vendor payment cycle for a run plan identified by run date and run ID, and
 * supports editing and deleting the payment advices it produces. start loads the plan into
 * instance fields and checks the run-state flags and overlapping plans. It then collects open
 * voucher lines per company code and vendor, groups them under a composite string key and builds
 * one advice per group; a production run also posts one clearing voucher per advice. Grouping,
 * building and posting share data only through instance fields (group maps, advice list, draft
 * fields, counters), so loadParameter must run before collection and groupItems before
 * buildPaymentAdvices. editPaymentAdvice reuses the same grouping and building path, while the
 * document-scoped methods update advice detail rows and recompute head totals.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BK_Vendor_Loader;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_AutoPayParameterDtl;
import com.vellelia.erp.billentity.EFI_AutoPayParameterHead;
import com.vellelia.erp.billentity.EFI_BankSelectBankAccount;
import com.vellelia.erp.billentity.EFI_CrossCpyCodeTransaction;
import com.vellelia.erp.billentity.EFI_Customer_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_ExcludedPaymentAccount;
import com.vellelia.erp.billentity.EFI_HouseBank;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_PayingCompanyCode;
import com.vellelia.erp.billentity.EFI_PaymentAdviceDtl;
import com.vellelia.erp.billentity.EFI_PaymentAdviceHead;
import com.vellelia.erp.billentity.EFI_PaymentCompanyCode;
import com.vellelia.erp.billentity.EFI_PaymentMethods;
import com.vellelia.erp.billentity.EFI_PaymentMethods_CpyCode;
import com.vellelia.erp.billentity.EFI_SpecialGL;
import com.vellelia.erp.billentity.EFI_SpecialGL_Account;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_SystemLogHead;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.FI_AutoPayParameter;
import com.vellelia.erp.billentity.FI_EditPaymentAdvice;
import com.vellelia.erp.billentity.FI_PaymentAdvice;
import com.vellelia.erp.billentity.FI_PaymentCompanyCode;
import com.vellelia.erp.billentity.FI_PostingKey;
import com.vellelia.erp.billentity.FI_ViewPaymentAdviceDtls;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.MM_PaymentBlocked;
import com.vellelia.erp.billentity.Table0_FI_ViewPaymentAdviceDtls;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.bankaccounting.BankFormula;
import com.vellelia.erp.fi.bm.BlankBillFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.fi.ap.messagelog.MessageLogAction;
import com.vellelia.erp.fi.ap.messagelog.MessageLogData;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances keep per-run state in fields and some of it is never reset (groupAttributes, the draft
 * fields, clearingMoneyOverrides), so a second start or editPaymentAdvice call on the same
 * instance would see values left by the first.
 */
public class AutoPaymentFormula extends EntityContextAction {

    /**
     * Created by logMessage on the first message, under the paymentRunKey current at that moment;
     * only the last step of start hands it to MessageLogAction for writing.
     */
    private MessageLogData messageLog;

    /**
     * Set by loadParameter from the plan's BillID; it is stored on every advice as ParameterID and
     * excludes the current plan when other plans are checked for overlap.
     */
    private Long billID;

    private String runID;
    /**
     * Set in start before the first logMessage call because the message log is created under this
     * key; clearStandardPayment also writes it as the voucher header text.
     */
    private String paymentRunKey;

    /**
     * Base date for the due-date test in selectOpenItems and stored on every advice.
     */
    private Long runDate;
    /**
     * Posting date of the plan: exchange rates in buildPaymentAdvice use it and it is stored on
     * each advice; clearStandardPayment posts with this field, while createPaymentVoucher uses the
     * advice's own posting date.
     */
    private Long postingDate;
    /**
     * Optional posting-date window and document-date limit for open items; a start or end of zero
     * leaves that side of the window open, while entryDeadlineDate is compared without a zero
     * check.
     */
    private Long startPostingDate;
    private Long endPostingDate;
    private Long entryDeadlineDate;
    /**
     * Zero or less means loadVendors applies no account group filter.
     */
    private Long vendorAccountGroupID;
    /**
     * Vendor range given by IDs, but loadVendors and hasConflictingRun compare the vendors' codes;
     * a zero end with a nonzero start narrows the range to that single vendor.
     */
    private Long startVendorID;
    private Long endVendorID;
    /**
     * Read at the end of loadParameter; selectOpenItems skips voucher heads posted to any nonzero
     * ledger other than this one.
     */
    private Long leadingLedgerID;
    /**
     * Replaced by the rate type with code M when the plan leaves it at zero or less.
     */
    private Long exchangeRateTypeID;

    /**
     * Copies of the plan's run-state flags and counters taken in loadParameter; start decides from
     * them whether to run, and createdNumber and postingNumber are recounted and written back to
     * the plan.
     */
    private int proposalRunCarriedOut;
    private int proposalRunEdited;
    private int productionRunCarriedOut;
    private int voucherCreationStarted;
    private int createdNumber;
    private int postingNumber;

    /**
     * Filled by loadParameter as a LinkedHashMap, so company codes keep the order of the plan
     * detail rows and each payment method appears once per company.
     */
    private Map<Long, List<Long>> companyPaymentMethods; // 付款公司代码，<Long,List<Long>>，付款方式list

    /**
     * Rebuilt by groupItems; a payable group that fails canPayGroup is moved into the non-payable
     * group of the same paying company, sender and vendor.
     */
    private Map<String, List<EFI_VoucherDtl>> groupedDtls; // 分组的的付款清单,key为分组key
    /**
     * Built from groupedDtls at the end of groupItems; buildPaymentAdvices walks this list, so
     * advices are created in key-text order.
     */
    private List<Map.Entry<String, List<EFI_VoucherDtl>>> sortedGroups; // 按分组key排序后的分组
    /**
     * Created on first use in buildGroupKey and never cleared, so an entry registered for a key
     * keeps the values of the first line that produced it.
     */
    private Map<String, Map<String, Object>> groupAttributes; // 分组的属性，key为分组key，value为IsValid:是否有效；各个分组字段
    /**
     * Advices of the current call, either built from groups or, for a production run after a
     * proposal, loaded from storage; saveOrDiscardAdvices and createVouchers read this list.
     */
    private List<FI_PaymentAdvice> paymentAdvices;

    /**
     * Draft settings copied onto every advice buildPaymentAdvice creates. editPaymentAdvice sets
     * them from the edit form; buildPaymentAdvice overwrites them from draftInfoByKey when a group
     * has an entry, and those values then remain for later groups as well.
     */
    private Long draftSpecialGLID = 0L;
    private Long draftNumberID = 0L;
    private String draftNumber = "";
    private String draftNumberIDItemKey;
    private Long endorserID = 0L;
    private BigDecimal draftMoney = BigDecimal.ZERO;
    /**
     * Zero means no cash-flow item was chosen; only editPaymentAdvice sets it, and a positive
     * value overrides the company default on the advice head.
     */
    private Long cashFlowItemID = 0L;
    /**
     * Clearing amounts kept from the advice details being edited, keyed by the paying voucher line
     * OID; buildPaymentAdvice uses them instead of the freshly converted amount.
     */
    private Map<Long, BigDecimal> clearingMoneyOverrides;
    /**
     * Old draft settings of edited advice heads, keyed by paying voucher line OID and filled only
     * when the edit form names no special GL; groupItems maps them to the line's new group key in
     * draftInfoByKey.
     */
    private Map<Long, Map<String, Object>> draftInfoByDtl;
    private Map<String, Map<String, Object>> draftInfoByKey;


    public AutoPaymentFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * 获得paymentKey.
     */
    public String getPaymentKey(Long runDate, String runID, boolean proposal) {
        // For run ID R1 a proposal gives AutoPayment-<runDate>-R1-X and production the same text
        // without -X, so the two run kinds log under different keys; buildPaymentAdvice always
        // stores the production form as payment text.
        return "AutoPayment-" + runDate + "-" + runID + (proposal ? "-X" : "");
    }

    /**
     * Picks the system log head whose BusWorkKey equals the run key and returns the OID of the one
     * with the latest StartDateTime, or 0 when the run has never logged.
     */
    public Long getLatestLogID(Long runDate, String runID, boolean proposal) throws Throwable {
        String paymentKey = getPaymentKey(runDate, runID, proposal);
        EGS_SystemLogHead sysLoghead = EGS_SystemLogHead.loader(getMidContext()).BusWorkKey(paymentKey).orderBy("StartDateTime").desc().loadFirst();
        if (sysLoghead == null) {
            return 0L;
        }
        return sysLoghead.getOID();
    }

    private boolean hasPayingCompanyCode(Long companyCodeID) throws Throwable {
        // True when a paying-company configuration row exists for the company code.
        return EFI_PayingCompanyCode.loader(getMidContext()).CompanyCodeID(companyCodeID).load() != null;

    }

    private boolean hasPaymentCompanyCode(Long companyCodeID) throws Throwable {
        // True when a payment-company configuration row exists for the company code.
        return EFI_PaymentCompanyCode.loader(getMidContext()).CompanyCodeID(companyCodeID).load() != null;

    }

    /**
     * Validates input and run state, then performs the proposal or production steps numbered
     * below. Logged refusals only set canRun to false, so the plan flag is still set and saved and
     * the message log is still written; a missing run date or ID, or a proposal that produced no
     * advices, throws instead.
     */
    public void start(Long rundate, String runID, boolean proposal) throws Throwable {
        if (rundate <= 0) {
            throw new Exception("请输入运行日期");
        }

        if (runID == null || runID.isEmpty()) {
            throw new Exception("请输入标识");
        }

        // These must be set before the first logMessage call, which creates the log under
        // paymentRunKey.
        this.runDate = rundate;
        this.runID = runID;
        this.paymentRunKey = getPaymentKey(rundate, runID, proposal);

        // 第一步：创建logger消息
        if (proposal) {
            // 开始事件: 以测试运行方式执行自动付款
            logMessage(402, rundate, runID);
        } else {
            // 开始事件: 自动付款活动开始
            logMessage(401, rundate, runID);
        }

        // 第二步：检查是否能够开始运行自动付款，不能开始运行，记录消息日志
        boolean canRun = true;
        // 2.1 加载运行计划
        FI_AutoPayParameter runPlan = FI_AutoPayParameter.loader(getMidContext()).RunDate(rundate).RunID(runID).load();
        if (runPlan == null) {
            canRun = false;
            // 错误: 找不到自动付款的运行计划
            logMessage(359);
        } else {
            // 2.2 加载运行计划参数
            loadParameter(runPlan);
        }
        // 2.3 校验是否允许执行
        if (proposal) {
            // Checked only for proposals; the flags come from loadParameter and stay 0 when no
            // plan was found.
            if (proposalRunEdited != 0) {
                // 付款建议已修改——因此不能进行新的测试运行
                canRun = false;
                logMessage(332, rundate, runID);
            } else if (proposalRunCarriedOut != 0) {
                // 已经有运行执行
                canRun = false;
                logMessage(345, rundate, runID);
            }
        }
        // && binds tighter than ||, so this reads: production already carried out, or voucher
        // creation started without a proposal, or advices exist without a proposal.
        if (productionRunCarriedOut != 0 || voucherCreationStarted != 0 && proposalRunCarriedOut == 0 || createdNumber > 0
                && proposalRunCarriedOut == 0) {
            // 已经进行过运行
            canRun = false;
            logMessage(333, rundate, runID);
        }

        // 2.4 校验付款方式和付款总帐标识是否重复
        if (proposal || proposalRunCarriedOut == 0) {
            // A proposal, or a production run with no prior proposal, is blocked by an overlapping
            // plan; a production run that follows its own proposal skips this check.
            if (hasConflictingRun()) {
                canRun = false;
            }
        }

        // 2.5 已运行建议但未生成付款建议
        if (createdNumber == 0 && proposalRunCarriedOut != 0) {
            // This throw comes before the plan flags are updated and before the message log is
            // saved.
            throw new Exception("未生成付款建议，无法运行付款");
        }

        // 第三步：更新运行计划
        if (proposal) {
            // The flag is set and saved even when canRun is false, so a refused run still leaves
            // it set on the plan.
            if (runPlan != null) {
                runPlan.setIsProposalRunCarriedOut(1);
            }
        } else {
            if (runPlan != null) {
                runPlan.setIsProductionRunCarriedOut(1);
            }
        }
        if (runPlan != null) {
            directSave(runPlan);
        }

        // 第四步：进行运行
        if (canRun) {
            // A production run after a proposal posts the stored advices, including any edits
            // saved since, instead of selecting open items again.
            if (!proposal && (proposalRunCarriedOut != 0 || productionRunCarriedOut != 0)) {
                // 测试运行之后再进行生产运行，从已有的付款建议中加载
                List<EFI_PaymentAdviceHead> heads = EFI_PaymentAdviceHead.loader(getMidContext()).ParameterID(runPlan.getOID())
                        .loadList();
                if (heads != null && heads.size() > 0) {
                    paymentAdvices = new ArrayList<FI_PaymentAdvice>();
                    for (EFI_PaymentAdviceHead head : heads) {
                        FI_PaymentAdvice advice = FI_PaymentAdvice.load(getMidContext(), head.getOID());
                        paymentAdvices.add(advice);
                    }
                }
            } else {
                // 首次运行
                // 第四步步骤2：查找未清项
                List<EFI_VoucherDtl> items = collectOpenItems();
                // With no open items nothing is grouped or built and createdNumber is not written
                // back; saveOrDiscardAdvices and createVouchers then find no advices unless an
                // earlier call on this instance left some.
                if (items.size() > 0) {
                    // 第四步步骤3、4：分组排序
                    groupItems(items);
                    // 第四步步骤5：生成付款建议
                    buildPaymentAdvices();
                    runPlan.setCreatedNumber(createdNumber);
                    directSave(runPlan);
                }
            }

            // 第四步步骤6：保存付款建议，删除无明细的已有建议
            saveOrDiscardAdvices();
            if (!proposal) {
                // 第四步步骤7：根据付款建议创建付款凭证
                runPlan.setIsVoucherCreationStarted(1);
                directSave(runPlan);
                createVouchers();
                runPlan.setPostingNumber(postingNumber);
                directSave(runPlan);
            }
        }


        // 第五步：结束
        logMessage(398);
        //写入消息
        new MessageLogAction(getMidContext()).saveAutoPaymentLog(messageLog);
    }

    /**
     * 删除付款建议.
     *
     * @param rundate
     * @param runID
     * @throws Throwable
     */
    public void deletePaymentAdvices(Long rundate, String runID) throws Throwable {
        // Allowed only after a proposal, before production and while no edit is marked; a missing
        // plan returns silently without a message.
        FI_AutoPayParameter runPlan = FI_AutoPayParameter.loader(getMidContext()).RunDate(rundate).RunID(runID).load();
        if (runPlan == null) {
            return;
        }
        if (runPlan.getIsProductionRunCarriedOut() != 0) {
            throw new Exception("已经执行付款，无法删除建议");
        }
        if (runPlan.getIsProposalRunEdited() != 0) {
            throw new Exception("正在编辑付款建议，无法删除建议");
        }
        if (runPlan.getIsProposalRunCarriedOut() == 0) {
            throw new Exception("尚未运行付款建议");
        }

        List<EFI_PaymentAdviceHead> list = EFI_PaymentAdviceHead.loader(getMidContext()).ParameterID(runPlan.getOID())
                .loadList();
        if (list != null && list.size() > 0) {
            for (EFI_PaymentAdviceHead item : list) {
                FI_PaymentAdvice advice = FI_PaymentAdvice.load(getMidContext(), item.getOID());
                // 如果付款建议已经占用票据，则要改变票据的状态。
                if (advice.getDraftSpecialGLID() > 0) {
                    new BlankBillFormula(getMidContext()).updateDraftStatus(advice.getDraftNumberIDItemKey(),
                            advice.getDraftNumberID(), null, 1, 0);
                }
                delete(advice);
            }
        }
        // Resetting the count and the proposal flag lets start run a new proposal for this plan;
        // save is used here, unlike the directSave calls in start.
        runPlan.setCreatedNumber(0);
        runPlan.setIsProposalRunCarriedOut(0);
        save(runPlan);
    }

    /**
     * 校验是否存在供应商范围重叠的其他运行计划.
     *
     * @return
     * @throws Throwable
     */
    private boolean hasConflictingRun() throws Throwable {
        // Returns true after logging the first conflict found: another plan sharing a company
        // code, whose voucher creation has not started, which has a proposal with advices and
        // whose vendor code range overlaps this one. No company codes means no conflict.
        if (companyPaymentMethods == null || companyPaymentMethods.size() == 0) {
            return false;
        }

        // Vendor bounds are compared as code strings; the empty code used when no start vendor is
        // set sorts before every nonempty code.
        String startvendor = "";
        if (startVendorID > 0) {
            BK_Vendor vendor = BK_Vendor.load(getMidContext(), startVendorID);
            startvendor = vendor.getCode();
        }

        String endvendor = "";
        if (endVendorID > 0) {
            BK_Vendor vendor = BK_Vendor.load(getMidContext(), endVendorID);
            endvendor = vendor.getCode();
        } else {
            endvendor = startvendor;
        }

        // 根据付款公司代码，检查所有尚未生成凭证的运行计划，看是否存在重复的情况
        for (Long companyCodeID : companyPaymentMethods.keySet()) {
            List<EFI_AutoPayParameterHead> heads = loadParameterHeads(companyCodeID);
            if (heads == null || heads.size() == 0) {
                continue;
            }

            for (EFI_AutoPayParameterHead head : heads) {
                // The current plan is skipped by OID, and plans that already started voucher
                // creation are no longer checked.
                if (!head.getOID().equals(billID) && head.getIsVoucherCreationStarted() == 0) {
                    Long headStartVendor = head.getStartVendorID();
                    Long headEndVendor = head.getEndVendorID();

                    String headStartCode = "";
                    if (headStartVendor > 0) {
                        BK_Vendor vendor = BK_Vendor.load(getMidContext(), headStartVendor);
                        headStartCode = vendor.getCode();
                    }

                    String headEndCode = "";
                    if (headEndVendor > 0) {
                        BK_Vendor vendor = BK_Vendor.load(getMidContext(), headEndVendor);
                        headEndCode = vendor.getCode();
                    } else {
                        headEndCode = headStartCode;
                    }

                    // The overlap of two code ranges runs from the larger start to the smaller
                    // end: A100–A300 against A200–A500 gives A200–A300, which is nonempty, while
                    // A100–A150 against A200–A500 gives A200–A150, which is empty.
                    String startCode = headStartCode.compareTo(startvendor) >= 0 ? headStartCode : startvendor;
                    String endCode = headEndCode.compareTo(endvendor) <= 0 ? headEndCode : endvendor;
                    if (endCode.compareTo(startCode) >= 0 && (head.getIsProposalRunCarriedOut() != 0 && head.getCreatedNumber() > 0)) {
                        // 已经存在相同付款方式和付款总帐标识的运行; 运行日期 {0}，标识 {1}
                        logMessage(358, head.getRunDate(), head.getRunID());
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private List<EFI_AutoPayParameterHead> loadParameterHeads(Long companyCodeID) throws Throwable {
        // Loads the head of every other plan with a detail row for this company; a plan with
        // several such rows is loaded once per row, and null comes back when there are none.
        List<EFI_AutoPayParameterDtl> dtls = EFI_AutoPayParameterDtl.loader(getMidContext()).CompanyCodeID(companyCodeID)
                .SOID("<>", billID).loadList();
        if (dtls == null || dtls.size() == 0) {
            return null;
        }

        List<EFI_AutoPayParameterHead> heads = new ArrayList<EFI_AutoPayParameterHead>();
        for (EFI_AutoPayParameterDtl dtl : dtls) {
            Long billID = dtl.getSOID();
            heads.add(EFI_AutoPayParameterHead.load(getMidContext(), billID));
        }
        return heads;
    }

    /**
     * 记录消息日志.
     *
     * @param messageNumber
     * @param parameters
     * @throws Throwable
     */
    private void logMessage(int messageNumber, Object... parameters) throws Throwable {

        // The log is created on the first message with the paymentRunKey set at that time, so
        // start assigns the key before logging.
        if (messageLog == null) {
            messageLog = new MessageLogData();
            messageLog.newSystemMessageLog(getMidContext(), paymentRunKey, 0);
        }

        // Pads or trims the parameters to exactly four strings: two arguments fill the first two
        // placeholders and the last two become empty, and arguments past the fourth are dropped.
        String[] strs = new String[4];
        for (int i = 0; i < strs.length; i++) {
            strs[i] = "";
            if (i < parameters.length) {
                strs[i] = TypeConvertor.toString(parameters[i]);
            }
        }

        messageLog.newMessageLogDtl(getMidContext(), "FZ", "" + messageNumber, strs[0], strs[1], strs[2], strs[3]);
    }

    /**
     * 保存有明细的付款建议，删除无明细的已有付款建议.
     *
     * @throws Throwable
     */
    private void saveOrDiscardAdvices() throws Throwable {
        // Null or empty means no advice was built or loaded in this call.
        if (paymentAdvices == null || paymentAdvices.size() == 0) {
            return;
        }

        for (FI_PaymentAdvice advice : paymentAdvices) {
            List<EFI_PaymentAdviceDtl> dtls = advice.efi_paymentAdviceDtls();
            // A new advice with no details is simply not saved; a stored one left without details,
            // for example after deleteAdviceDtl, is deleted.
            if (dtls.size() > 0) {
                directSave(advice);
            } else {
                if (!advice.efi_paymentAdviceHead().isAddnew()) {
                    delete(advice);
                }
            }
        }
    }

    /**
     * 根据付款建议过账.
     *
     * @throws Throwable
     */
    private void createVouchers() throws Throwable {
        if (paymentAdvices == null || paymentAdvices.size() == 0) {
            return;
        }

        // Recounted from zero here, replacing the count loaded from the plan.
        postingNumber = 0;

        for (FI_PaymentAdvice advice : paymentAdvices) {
            List<EFI_PaymentAdviceDtl> paymentAdviceDtls = advice.efi_paymentAdviceDtls();
            if (paymentAdviceDtls != null && paymentAdviceDtls.size() > 0) {
                // The context parameter PaymentType picks the posting path: the text Standard in
                // any case uses StandardClear, any other value PartialPaymentClear; advices
                // without details are skipped.
                if ("Standard".equalsIgnoreCase(TypeConvertor.toString(getMidContext().getParas("PaymentType")))) {
                    clearStandardPayment(advice);
                } else {
                    createPaymentVoucher(advice);
                }
            }
        }
    }

    /**
     * 创建付款凭证.
     *
     * @param advice
     * @throws Throwable
     */
    private void createPaymentVoucher(FI_PaymentAdvice advice) throws Throwable {
        // A status-1 advice or a zero sum produces no voucher and is not counted in postingNumber.
        if (advice.getPaymentAdviceStatus() == 1 || advice.getSumMoney().compareTo(BigDecimal.ZERO) == 0) {
            return;
        }

        // Builds a voucher with the advice's paying company, voucher type, currency and posting
        // date, maps the advice head onto it, adds an optional draft line and bank line, and then
        // lets PartialPaymentClear add one clearing line per advice detail before saving.
        FIVoucher voucher = new FIVoucher(getMidContext());

        Long payingCompanyCodeID = advice.getPayingCompanyCodeID(); // 付款公司代码
        Long documentType = advice.getPaymentVoucherTypeID();
        Long postingDate = advice.getPaymentPostingDate();
        Long currentTransationCurrencyID = advice.getCurrencyID();
        Long bankID = advice.getHouseBankID();
        Long accountID = advice.getVendorID();
        String houseBankAccountID = advice.getHouseAccountID();
        Long methodID = advice.getPaymentMethodsID();
        Long methodSupplementID = advice.getPaymentMethodSupplementID();

        EFI_PaymentMethods method = EFI_PaymentMethods.load(getMidContext(), advice.getPaymentMethodsID());

        //字段映射：FI短凭证表头字段映射
        voucher.makeVchHead("FI_PaymentAdvice", payingCompanyCodeID, documentType, postingDate, postingDate, postingDate,
                currentTransationCurrencyID, BigDecimal.ONE);
        ERPMapUtil.mapFieldsNoChanged("FI_PaymentAdvice2FI_Voucher", "EFI_PaymentAdviceHead", voucher.getFIVoucher().document,
                voucher.getFIVoucher().document.getOID(), advice.document, advice.getOID());

        // The signed advice sum becomes a payment amount: items summed with direction -1 to -1000
        // give a totalAmount of 1000.
        BigDecimal totalAmount = advice.getSumMoney().multiply(BigDecimal.ONE.negate());
        FI_Voucher createdVoucher = voucher.getFIVoucher();

        VoucherFormula voucherFormula = new VoucherFormula(getMidContext());

        // 生成票据行
        if (advice.getDraftNumberID() > 0) {
            // A draft on the advice becomes a separate line on the draft GL account carrying the
            // draft's special GL, posted against the endorser as customer when one exists and
            // otherwise against the vendor.
            Long glAccountID = advice.getDraftGLAccountID();
            BigDecimal billMoney = advice.getDraftMoney();

            int travType = -1;
            Long specialGLID = advice.getDraftSpecialGLID();

            Long postingKeyID;
            Long endorserID = advice.getEndorserID();

            // The posting key family is D when an endorser is set and K otherwise.
            if (endorserID > 0) {
                postingKeyID = voucherFormula.getPostingKeyID("D", false, true, travType);
            } else {
                postingKeyID = voucherFormula.getPostingKeyID("K", false, true, travType);
            }

            voucher.newVoucherDtlAll_Posting(glAccountID, travType, postingKeyID, billMoney);
            EFI_VoucherDtl_Entry voucherDtl = voucher.getFIVoucherDtl();

            voucherDtl.setSpecialGLID(specialGLID);
            if (endorserID > 0) {
                voucherDtl.setCustomerID(endorserID);
            } else {
                voucherDtl.setVendorID(accountID);
            }

            voucherDtl.setBillNumber(advice.getDraftNumber());
            ERPMapUtil.mapFieldsNoChanged("FI_PaymentAdvice2FI_Voucher", "EFI_PaymentAdviceHead", createdVoucher.document, voucherDtl.getOID(), advice.document, advice.getOID());
        }

        // 生成银行付款行：付款总金额扣除票据金额后大于0时生成
        BigDecimal amountBank = totalAmount.subtract(advice.getDraftMoney());

        if (amountBank.compareTo(BigDecimal.ZERO) > 0) {
            Long bankGLAccountID = advice.getBankGLAccountID();
            // The bank line always uses the posting key whose code is 50 and direction -1.
            Long postingKeyID = FI_PostingKey.loader(getMidContext()).Code("50").load().getOID();
            voucher.newVoucherDtlAll_Posting(bankGLAccountID, -1, postingKeyID, amountBank);
            EFI_VoucherDtl_Entry voucherDtl = voucher.getFIVoucherDtl();

            ERPMapUtil.mapFieldsNoChanged("FI_PaymentAdvice2FI_Voucher", "EFI_PaymentAdviceHead", createdVoucher.document, voucherDtl.getOID(), advice.document, advice.getOID());
        }

        //付款方式是否仅支付清单
        boolean isOnlyPaymentOrder = method.getIsOnlyPaymentOrder() != 0;
        // For a payment method flagged as payment order only, the voucher status is set to -1.
        if(isOnlyPaymentOrder){
            voucher.getFIVoucher().setStatus(-1);
        }

        voucher.getFIVoucher().setIsClearingDocument(1);
        // Clearing year and period follow the paying company's calendar at the advice posting
        // date; the ledger is the one makeVchHead placed on the voucher.
        AbstractVoucherClear vClear = new PartialPaymentClear(getMidContext());
        vClear.setClearingCurrencyID(currentTransationCurrencyID);
        vClear.setClearingDate(postingDate);
        PeriodFormula periodFormula = new PeriodFormula(getMidContext());
        int accountingYear = periodFormula.getYearByCompanyCodeDate(payingCompanyCodeID, postingDate);
        int accountingPeriod = periodFormula.getPeriodByCompanyCodeDate(payingCompanyCodeID, postingDate);
        vClear.setClearingYear(accountingYear);
        vClear.setClearingPeriod(accountingPeriod);
        vClear.setVoucherResume(advice.getPaymentText());
        vClear.setClearingObjectType("K");
        vClear.setCompanyCodeID(payingCompanyCodeID);
        vClear.setLedgerID(voucher.getFIVoucher().getLedgerID());
        String clearingProcedureCode = "AUSGZAHL"; // 清账过程代码
        String transactionCode = "";
        vClear.setClearingProcedureCode(clearingProcedureCode);
        vClear.setTansactionCode(transactionCode);
        vClear.setNewVoucher(voucher);
        // Each cleared voucher head is locked before clearing, and the finally block releases the
        // locks even when clearing or saving throws.
        try {
            List<EFI_PaymentAdviceDtl> paymentAdviceDtls = advice.efi_paymentAdviceDtls();
            List<EFI_VoucherDtl> clearItems = new ArrayList(paymentAdviceDtls.size());
            List<BigDecimal> leftMoneys = new ArrayList(paymentAdviceDtls.size());
            // First pass: collect every open line with its chosen clearing amount and give both
            // lists to setNeedUpdateLeftMoney before any line is cleared.
            for (EFI_PaymentAdviceDtl paymentAdviceDtl : paymentAdviceDtls) {
                Long voucherDtlID = paymentAdviceDtl.getPayingVoucherDtlID();
                EFI_VoucherDtl clearItem = EFI_VoucherDtl.load(getMidContext(), voucherDtlID);
                vClear.addLock(clearItem.getSOID(), "自动付款清账");
                BigDecimal clearingCurrencyMoney = paymentAdviceDtl.getClearingMoney();
                clearItems.add(clearItem);
                leftMoneys.add(clearingCurrencyMoney);

            }
            vClear.setNeedUpdateLeftMoney(clearItems,leftMoneys);
            // Second pass: reload each open line, clear it by its clearing amount and copy the
            // advice's house bank, account, payment method and supplement onto the clearing line
            // just added.
            for (EFI_PaymentAdviceDtl paymentAdviceDtl : paymentAdviceDtls) {
                Long voucherDtlID = paymentAdviceDtl.getPayingVoucherDtlID();
                BigDecimal clearingCurrencyMoney = paymentAdviceDtl.getClearingMoney();
                EFI_VoucherDtl clearItem = EFI_VoucherDtl.load(getMidContext(), voucherDtlID);
                vClear.clearOneDtl(clearItem, 0, clearingCurrencyMoney, 0L, true);
                    EFI_VoucherDtl_Entry voucherNewDtl = vClear.getNewVoucher().getFIVoucherDtl();
                    voucherNewDtl.setHouseBankID(bankID);
                    voucherNewDtl.setHouseAccountID(houseBankAccountID);
                    voucherNewDtl.setPaymentMethodID(methodID);
                    voucherNewDtl.setPaymentMethodSupplementID(methodSupplementID);
            }
            // saveNewVoucher persists the voucher and saveHistory records the clearing; both run
            // while the locks are still held.
            vClear.saveNewVoucher(0L);
            vClear.saveHistory();
        } finally {
            vClear.unLock();
        }

        // 特殊总帐标识为票据的行，更新票据状态
        for (EFI_VoucherDtl_Entry voucherDtl : voucher.getFIVoucher().efi_voucherDtl_Entrys()) {
            if (voucherDtl.getSpecialGLID() > 0) {
                EFI_SpecialGL specialGL = EFI_SpecialGL.load(getMidContext(), voucherDtl.getSpecialGLID());
                if (specialGL.getSpecialGLTransactionType() == Integer.valueOf("2")) {
                    String tableKey = advice.getDraftNumberIDItemKey();
                    Long billID = advice.getDraftNumberID();
                    new BlankBillFormula(getMidContext()).updateDraftStatus(tableKey, billID, null, 11, 22);
                }
            }
        }

        // Each posted voucher is logged under message 951 and counted once in postingNumber;
        // vouchers produced from it for other company codes are logged as well but not counted.
        String key = voucher.getFIVoucher().getDocumentNumber();

        logMessage(951, key);
        postingNumber++;
        // 跨公司代码生成的凭证
        List<EFI_CrossCpyCodeTransaction> ccTrans = EFI_CrossCpyCodeTransaction.loader(getMidContext()).SrcVoucherID(voucher.getFIVoucher().getID())
                .VoucherID("<>", voucher.getFIVoucher().getID())
                .loadList();
        if (ccTrans != null && ccTrans.size() > 0) {
            for (EFI_CrossCpyCodeTransaction ccTran : ccTrans) {
                String docNumber = ccTran.getDocumentNumber();
                logMessage(951, docNumber);
            }
        }

        return;
    }

    /**
     * 标准付款.
     *
     * @param advice
     * @throws Throwable
     */
    private void clearStandardPayment(FI_PaymentAdvice advice) throws Throwable {
        // Null and status-1 advices post nothing; a zero sum is not filtered here as it is in
        // createPaymentVoucher.
        if (advice == null || advice.getPaymentAdviceStatus() == 1) {
            return;
        }

        // The voucher head is created for the sender company, while year, period, bank GL account
        // and the bank line's company come from the paying company; the plan's postingDate field
        // is used rather than the advice's posting date.
        Long paymentCompanyCodeID = advice.getPayingCompanyCodeID(); // 付款公司代码
        Long clearingCompanyCodeID = advice.getSenderCompanyCodeID(); // 清账公司代码
        Long currentTransationCurrencyID = advice.getCurrencyID();
        Long bankID = advice.getHouseBankID();
        String houseBankAccountID = advice.getHouseAccountID();
        Long paymentMethodID = advice.getPaymentMethodsID();

        EFI_PayingCompanyCode res = EFI_PayingCompanyCode.loader(getMidContext()).CompanyCodeID(paymentCompanyCodeID).loadNotNull();
        // Exchange-rate differences are posted only when the paying company's
        // IsNoExchangeRateDifference flag is 0.
        int isNoExchangeRateDifference = res.getIsNoExchangeRateDifference();

        PeriodFormula periodFormula = new PeriodFormula(getMidContext());
        Long periodTypeID = BK_CompanyCode.load(getMidContext(), paymentCompanyCodeID).getPeriodTypeID();

        int accountingYear = periodFormula.getYearByDate(periodTypeID, postingDate);
        int accountingPeriod = periodFormula.getPeriodByDate(periodTypeID, postingDate);

        StandardClear vClear = new StandardClear(getMidContext());
        vClear.setClearingObjectType(StandardClear.VendorClear);
        vClear.setCompanyCodeID(paymentCompanyCodeID);
        // The ledger is the one flagged IsLeadingLedger.
        vClear.setLedgerID(EFI_Ledger.loader(getMidContext()).IsLeadingLedger(1).loadNotNull().getOID());

        vClear.setClearingCurrencyID(currentTransationCurrencyID);
        vClear.setClearingDate(postingDate);
        vClear.setClearingYear(accountingYear);
        vClear.setClearingPeriod(accountingPeriod);
        vClear.setExchangeRateTypeID(exchangeRateTypeID);
        vClear.setHasExchangeRateDifference(isNoExchangeRateDifference == 0);

        String clearingProcedureCode = "AUSGZAHL"; // 清账过程代码
        String transactionCode = "F110";

        vClear.setClearingProcedureCode(clearingProcedureCode);
        vClear.setTansactionCode(transactionCode);
        FIVoucher voucher = new FIVoucher(getMidContext());
        vClear.setNewVoucher(voucher);

        EFI_PaymentMethods paymentMethode = EFI_PaymentMethods.load(getMidContext(), paymentMethodID);
        Long documentType = paymentMethode.getPaymentDocumentTypeID();

        // When sender and paying company differ, the method's clearing document type replaces its
        // payment document type, the same rule buildPaymentAdvice applies.
        if (!clearingCompanyCodeID.equals(paymentCompanyCodeID)) {
            documentType = paymentMethode.getClearingDocumentTypeID();
        }

        boolean isOnlyPaymentOrder = paymentMethode.getIsOnlyPaymentOrder() != 0;

        // 银行总账科目
        BankFormula bankFormula = new BankFormula(getMidContext());
        Long accountID = bankFormula.getGLAccountID(paymentCompanyCodeID, paymentMethodID, currentTransationCurrencyID, bankID, houseBankAccountID);

        voucher.makeVchHead(transactionCode, clearingCompanyCodeID, documentType, postingDate, postingDate, postingDate, currentTransationCurrencyID,
                BigDecimal.ZERO);

        voucher.getFIVoucher().setIsClearingDocument(1);
        voucher.getFIVoucher().setHeaderText(paymentRunKey);
        if (isOnlyPaymentOrder) {
            voucher.getFIVoucher().setStatus(-1);
        }

        List<EFI_PaymentAdviceDtl> paymentAdviceDtls = advice.efi_paymentAdviceDtls();

        // Each advice detail clears its open line, passing BigDecimal.ZERO as the amount argument
        // together with the stored first, second and third differences, and the new line receives
        // the advice's house bank and account.
        for (EFI_PaymentAdviceDtl advice1 : paymentAdviceDtls) {
            Long payingVoucherDtlID = advice1.getPayingVoucherDtlID();

            BigDecimal payingFirstLocalMoney = advice1.getFirstDifference();
            BigDecimal payingSecondLocalMoney = advice1.getSecondDifference();
            BigDecimal payingThirdLocalMoney = advice1.getThirdDifference();

            EFI_VoucherDtl openItem = EFI_VoucherDtl.load(getMidContext(), payingVoucherDtlID);
            vClear.clearOneDtl(openItem, BigDecimal.ZERO, payingFirstLocalMoney, payingSecondLocalMoney,
                    payingThirdLocalMoney, 0L);
            EFI_VoucherDtl_Entry voucherNewDtl = vClear.getNewVoucher().getFIVoucherDtl();
            voucherNewDtl.setHouseBankID(bankID);
            voucherNewDtl.setHouseAccountID(houseBankAccountID);
        }

        BigDecimal amountBank = advice.getSumMoney();
        BigDecimal firstAmount = advice.getSumFirstLocalMoney();
        BigDecimal secondAmount = advice.getSumSecondLocalMoney();
        BigDecimal thirdAmount = advice.getSumThirdLocalMoney();

        // flag is -1 when the advice sum is negative and 1 otherwise: a sum of -700 gives flag -1,
        // a bank line of 700 and a posting key chosen with flag == 1 false.
        int flag = 1;
        if (BigDecimal.ZERO.compareTo(amountBank) > 0)
            flag = -1;

        Long postingKeyID;
        // The posting key comes from transaction key ZBA, or from ZAF for payment-order-only
        // methods.
        if (isOnlyPaymentOrder == false) {
            postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(this, "ZBA", flag == 1);
        } else {
            postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(this, "ZAF", flag == 1);
        }

        voucher.newVoucherDtlAll_Posting(accountID, flag, postingKeyID, amountBank.abs());
        EFI_VoucherDtl_Entry entry = voucher.getFIVoucherDtl();
        // The bank line is marked automatic and its amounts are set to the absolute advice sums in
        // transaction currency and all three local currencies.
        entry.setIsAuto(1);
        entry.setNewCompanyCodeID(paymentCompanyCodeID);
        entry.setMoney(amountBank.abs());
        entry.setFirstLocalCurrencyMoney(firstAmount.abs());
        entry.setSecondLocalCurrencyMoney(secondAmount.abs());
        entry.setThirdLocalCurrencyMoney(thirdAmount.abs());
        entry.setHouseBankID(bankID);
        entry.setHouseAccountID(houseBankAccountID);

        vClear.saveNewVoucher(0L);
        // 保存历史记录
        vClear.saveHistory();

        // Logging and counting follow the same rules as in createPaymentVoucher.
        Long vchID = vClear.getNewVoucher().getFIVoucher().getID();
        String vchDocumentNumber = vClear.getNewVoucher().getFIVoucher().getDocumentNumber();

        logMessage(951, vchDocumentNumber);
        postingNumber++;
        // 跨公司代码生成的凭证
        List<EFI_CrossCpyCodeTransaction> ccTrans = EFI_CrossCpyCodeTransaction.loader(getMidContext()).SrcVoucherID(vchID)
                .VoucherID("<>", vchID)
                .loadList();
        if (ccTrans != null && ccTrans.size() > 0) {
            for (EFI_CrossCpyCodeTransaction ccTran : ccTrans) {
                String docNumber = ccTran.getDocumentNumber();
                logMessage(951, docNumber);
            }
        }

        return;

    }

    /**
     * 根据分组生成付款建议.
     *
     * @throws Throwable
     */
    private void buildPaymentAdvices() throws Throwable {
        // Builds one advice per group in sortedGroups order and recounts createdNumber from zero;
        // with no groups the previous createdNumber is kept.
        if (groupedDtls == null || groupedDtls.size() == 0) {
            return;
        }

        paymentAdvices = new ArrayList<FI_PaymentAdvice>();
        createdNumber = 0;
        for (Map.Entry<String, List<EFI_VoucherDtl>> entry : this.sortedGroups) {
            String groupKey = entry.getKey();
            FI_PaymentAdvice advice = buildPaymentAdvice(groupKey, entry.getValue());
            // The group key is kept on the advice as SortAssistFieldKey.
            advice.setSortAssistFieldKey(groupKey);
            paymentAdvices.add(advice);
            createdNumber++;
        }
    }

    /**
     * 根据一组未清项生成付款建议.
     *
     * @param groupKey
     * @param groupedDtl
     */
    private FI_PaymentAdvice buildPaymentAdvice(String groupKey, List<EFI_VoucherDtl> groupedDtl) throws Throwable {
        // An empty group yields null; groupItems only ever stores groups with at least one line.
        if (groupedDtl == null || groupedDtl.size() == 0) {
            return null;
        }

        FI_PaymentAdvice advice = newBillEntity(FI_PaymentAdvice.class);

        Map<String, Object> att = this.groupAttributes.get(groupKey);

        // Status 1 marks a group isInvalidGroup rejects, which includes every non-payable group
        // because its key carries currency 0; only status-2 advices draw a document number, and
        // both posting paths skip status 1.
        int adviceStatus = isInvalidGroup(att) ? 1 : 2;

        if (adviceStatus == 2) {
            String documentNumber = DocumentNumberUtil.getDocNumber(this._context, advice.document, "DocumentNumber");
            advice.setDocumentNumber(documentNumber);
        }
        advice.setClientID(getClientID());
        advice.setPaymentAdviceStatus(adviceStatus);

        advice.setParameterID(billID);//参数id
        advice.setRunDate(runDate);
        advice.setRunID(runID);

        advice.setPaymentText(getPaymentKey(runDate, runID, false));

        // Head fields come from the attributes registered by buildGroupKey, so a field left out of
        // the key, such as business area when separate payment is off, arrives as 0.
        Long identifyCode = TypeConvertor.toLong(att.get("SenderCompanyCodeID"));
        advice.setSenderCompanyCodeID(identifyCode);
        Long paymentCompanyCodeID = TypeConvertor.toLong(att.get("PayingCompanyCodeID"));
        advice.setPayingCompanyCodeID(paymentCompanyCodeID);

        Long bankID = 0L;
        String bankAccountID = "";

        Long vendorID = TypeConvertor.toLong(att.get("VendorID"));
        advice.setVendorID(vendorID);
        Long currency = TypeConvertor.toLong(att.get("CurrencyID"));
        advice.setCurrencyID(currency);
        Long paymentMethodID = TypeConvertor.toLong(att.get("PaymentMethodID"));
        advice.setPaymentMethodsID(paymentMethodID);
        advice.setBusinessAreaID(TypeConvertor.toLong(att.get("BusinessAreaID")));
        advice.setProfitCenterID(TypeConvertor.toLong(att.get("ProfitCenterID")));
        advice.setSegmentID(TypeConvertor.toLong(att.get("SegmentID")));
        bankID = TypeConvertor.toLong(att.get("HouseBankID"));
        advice.setHouseBankID(bankID);
        bankAccountID = TypeConvertor.toString(att.get("HouseAccountID"));
        advice.setHouseAccountID(bankAccountID);
        advice.setVoucherDtlID(TypeConvertor.toLong(att.get("VoucherDtlID")));
        advice.setPaymentMethodSupplementID(TypeConvertor.toLong(att.get("PaymentMethodSupplementID")));
        advice.setDueDate(TypeConvertor.toLong(att.get("DueDate")));

        // 已建议过的票据信息回写
        if (this.draftInfoByKey != null && this.draftInfoByKey.containsKey(groupKey)) {
            Map<String, Object> draftInfo = this.draftInfoByKey.get(groupKey);
            if (draftInfo != null && draftInfo.size() > 0) {
                this.draftSpecialGLID = TypeConvertor.toLong(draftInfo.get("DraftSpecialGLID"));
                this.draftNumberIDItemKey = TypeConvertor.toString(draftInfo.get("DraftNumberIDItemKey"));
                this.draftNumberID = TypeConvertor.toLong(draftInfo.get("DraftNumberID"));
                this.draftNumber = TypeConvertor.toString(draftInfo.get("DraftNumber"));
                this.draftMoney = TypeConvertor.toBigDecimal(draftInfo.get("DraftMoney"));
                this.endorserID = TypeConvertor.toLong(draftInfo.get("EndorserID"));
            }
        }
        advice.setDraftSpecialGLID(this.draftSpecialGLID);
        advice.setDraftNumberIDItemKey(this.draftNumberIDItemKey);
        advice.setDraftNumberID(this.draftNumberID);
        advice.setDraftNumber(this.draftNumber);
        advice.setEndorserID(this.endorserID);
        advice.setDraftMoney(this.draftMoney);

        advice.setPaymentPostingDate(this.postingDate);

        // A paymentMethodID of 0 leaves the voucher type unset; otherwise the payment document
        // type is used, or the clearing document type when sender and paying company differ.
        if (paymentMethodID > 0) {
            EFI_PaymentMethods paymentMethod = EFI_PaymentMethods.load(getMidContext(), paymentMethodID);
            Long voucherTypeID = paymentMethod.getPaymentDocumentTypeID();

            if (!identifyCode.equals(paymentCompanyCodeID)) {
                voucherTypeID = paymentMethod.getClearingDocumentTypeID();
            }
            advice.setPaymentVoucherTypeID(voucherTypeID);
        }

        // The bank GL account is determined from paying company, method, currency, house bank and
        // account; its company-code row is loaded because the cash-flow rule below reads it.
        BankFormula bankFormula = new BankFormula(getMidContext());
        Long bankGLAccountID = bankFormula.getGLAccountID(paymentCompanyCodeID, paymentMethodID, currency, bankID, bankAccountID);
        advice.setBankGLAccountID(bankGLAccountID);
        BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), paymentCompanyCodeID);
        EFI_Account_CpyCodeDtl bankGLAccount = EFI_Account_CpyCodeDtl.loader(getMidContext()).SOID(bankGLAccountID)
                .CompanyCodeID(paymentCompanyCodeID)
                .loadNotNull();
        // 未指定现金流量时，按公司代码的自动付款默认现金流量
        if (cashFlowItemID == 0 && companyCode.getIsGenCashFlowByCashAccount() == 1 && bankGLAccount.getIsRelateCashFlow() == 1) {
            Long defaultCFI = companyCode.getAutoPaymentCashFlowItemID();
            if (defaultCFI == 0) {
                throw new Exception("请设置自动付款默认现金流量！");
            } else {
                advice.setHeadCashFlowItemID(defaultCFI);
            }
        }
        //顶部现金流量不为空，明细的“现金流量”不取默认值
        if (cashFlowItemID > 0) {
            advice.setHeadCashFlowItemID(cashFlowItemID);
        }

        // For a draft, the reconciliation account comes from the vendor when the draft item key is
        // BM_Requisition__Dic and from the endorser as customer otherwise; with the chart and
        // special GL it selects the special GL account stored as the draft GL account.
        if (this.draftNumberID > 0) {
            Long reconAccountID;
            if ("BM_Requisition__Dic".equalsIgnoreCase(this.draftNumberIDItemKey)) {
                reconAccountID = EFI_Vendor_CpyCodeDtl.loader(getMidContext()).SOID(vendorID)
                        .CompanyCodeID(paymentCompanyCodeID)
                        .load()
                        .getReconAccountID();
            } else {
                reconAccountID = EFI_Customer_CpyCodeDtl.loader(getMidContext()).SOID(this.endorserID)
                        .CompanyCodeID(paymentCompanyCodeID)
                        .load()
                        .getReconAccountID();
            }
            //根据对账科目，特别总账标识、科目表获取 特殊总账科目
            EFI_SpecialGL_Account sglAccount = EFI_SpecialGL_Account.loader(getMidContext())
                    .AccountChartID(companyCode.getAccountChartID())
                    .SpecialGLID(this.draftSpecialGLID)
                    .ReconAccountID(reconAccountID)
                    .load();
            advice.setDraftGLAccountID(sglAccount.getSpecialGLAccountID());
        }

        // A value of 0 here means the local amounts are recalculated below at posting-date rates
        // and the differences are recorded.
        int isBookedExchangeDiffSeparately = EFI_PayingCompanyCode.loader(getMidContext())
                .CompanyCodeID(paymentCompanyCodeID)
                .loadNotNull()
                .getIsNoExchangeRateDifference();

        BigDecimal adviceSumAmount = BigDecimal.ZERO;
        BigDecimal adviceSumFirstLocalAmount = BigDecimal.ZERO;
        BigDecimal adviceSumSecondLocalAmount = BigDecimal.ZERO;
        BigDecimal adviceSumThirdLocalAmount = BigDecimal.ZERO;


        for (EFI_VoucherDtl voucherDtl : groupedDtl) {
            // The line's direction signs every amount stored on the detail and every amount added
            // to the head sums.
            BigDecimal direction = new BigDecimal(voucherDtl.getDirection());
            BigDecimal firstLocalDtlMoney = voucherDtl.getFirstLocalCurrencyMoney();
            BigDecimal secondLocalDtlMoney = voucherDtl.getSecondLocalCurrencyMoney();
            BigDecimal thirdLocalDtlMoney = voucherDtl.getThirdLocalCurrencyMoney();
            // Lines with clearing status 1 pay their full money, all other lines their remaining
            // left money.
            BigDecimal paymentMoney = voucherDtl.getClearingStatus() == 1 ? voucherDtl.getMoney() : voucherDtl.getLeftMoney();

            BigDecimal clearingCurrencyAmount = BigDecimal.ZERO;
            BigDecimal clearingCurrencyFirstLocalAmount = BigDecimal.ZERO;
            BigDecimal clearingCurrencySecondLocalAmount = BigDecimal.ZERO;

            VoucherClear voucherClear = new VoucherClear(getMidContext());
            // 清账后的金额，此值为结算货币
            clearingCurrencyAmount = voucherClear.getClearingCurrencyMoney(exchangeRateTypeID, voucherDtl.getItemCurrencyID(), postingDate, voucherDtl.getItemFirstExchangeRate(), firstLocalDtlMoney.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : paymentMoney, voucherDtl.getItemCurrencyID(), voucherDtl.getItemFirstLocalCurrencyID());
            clearingCurrencyFirstLocalAmount = voucherClear.getClearingCurrencyMoney(exchangeRateTypeID, voucherDtl.getItemCurrencyID(), postingDate, voucherDtl.getItemSecondExchangeRate(), secondLocalDtlMoney.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : paymentMoney, voucherDtl.getItemCurrencyID(), voucherDtl.getItemSecondLocalCurrencyID());
            clearingCurrencySecondLocalAmount = voucherClear.getClearingCurrencyMoney(exchangeRateTypeID, voucherDtl.getItemCurrencyID(), postingDate, voucherDtl.getItemThirdExchangeRate(), thirdLocalDtlMoney.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : paymentMoney, voucherDtl.getItemCurrencyID(), voucherDtl.getItemThirdLocalCurrencyID());

            // By default the calculated amounts equal the converted ones, so all three differences
            // are 0 when the paying company books no exchange differences.
            BigDecimal calculatedFirstLocalAmount = clearingCurrencyAmount;
            BigDecimal calculatedSecondLocalAmount = clearingCurrencyFirstLocalAmount;
            BigDecimal calculatedThirdLocalAmount = clearingCurrencySecondLocalAmount;

            // 此值为公司代码第一、第二、第三货币
            if (isBookedExchangeDiffSeparately == 0) {
                EFI_VoucherHead vHead = EFI_VoucherHead.load(getMidContext(), voucherDtl.getSOID());
                Long currencyID = vHead.getCurrencyID();
                ExchangeRateFormula exchangeFormula = new ExchangeRateFormula(getMidContext());
                BigDecimal firstExchange = exchangeFormula.getExchangeRate(exchangeRateTypeID, currencyID, vHead.getFirstLocalCurrencyID(), postingDate);
                calculatedFirstLocalAmount = paymentMoney.multiply(firstExchange);
                BigDecimal secondExchange = exchangeFormula.getExchangeRate(exchangeRateTypeID, currencyID, vHead.getSecondLocalCurrencyID(), postingDate);
                calculatedSecondLocalAmount = paymentMoney.multiply(secondExchange);
                BigDecimal thirdExchange = exchangeFormula.getExchangeRate(exchangeRateTypeID, currencyID, vHead.getThirdLocalCurrencyID(), postingDate);
                calculatedThirdLocalAmount = paymentMoney.multiply(thirdExchange);
            }

            BigDecimal differenceFirstLocalCurrencyAmount = clearingCurrencyAmount.subtract(calculatedFirstLocalAmount);
            BigDecimal differenceSecondLocalCurrencyAmount = clearingCurrencyFirstLocalAmount.subtract(calculatedSecondLocalAmount);
            BigDecimal differenceThirdLocalCurrencyAmount = clearingCurrencySecondLocalAmount.subtract(calculatedThirdLocalAmount);

            EFI_PaymentAdviceDtl adviceDtl = advice.newEFI_PaymentAdviceDtl();
            adviceDtl.setPayingVoucherID(voucherDtl.getSOID());
            EFI_VoucherHead head = EFI_VoucherHead.load(getMidContext(), voucherDtl.getSOID());
            head = EFI_VoucherHead.load(getMidContext(), voucherDtl.getSOID());
            adviceDtl.setVchDocumentNumber(head.getDocumentNumber());
            adviceDtl.setPayingVoucherDtlID(voucherDtl.getOID());
            adviceDtl.setNotes(voucherDtl.getNotes());

            adviceDtl.setPayingFirstLocalMoney(direction.multiply(calculatedFirstLocalAmount));
            adviceDtl.setPayingSecondLocalMoney(direction.multiply(calculatedSecondLocalAmount));
            adviceDtl.setPayingThirdLocalMoney(direction.multiply(calculatedThirdLocalAmount));
            adviceDtl.setFirstDifference(direction.multiply(differenceFirstLocalCurrencyAmount));
            adviceDtl.setSecondDifference(direction.multiply(differenceSecondLocalCurrencyAmount));
            adviceDtl.setThirdDifference(direction.multiply(differenceThirdLocalCurrencyAmount));
            adviceDtl.setVoucherTypeID(head.getVoucherTypeID());
            adviceDtl.setPostingDate(head.getPostingDate());
            adviceDtl.setDocumentDate(head.getDocumentDate());
            adviceDtl.setFirstLocalCurrencyID(head.getFirstLocalCurrencyID());
            adviceDtl.setFirstExchangeRate(head.getFirstExchangeRate());
            // ClearingCurrencyMoney converts the line's full money, whereas
            // ClearingCurrencyLeftMoney keeps the converted payable amount before any override.
            adviceDtl.setClearingCurrencyMoney(voucherClear.getClearingCurrencyMoney(exchangeRateTypeID, voucherDtl.getItemCurrencyID(), postingDate, voucherDtl.getItemFirstExchangeRate(), voucherDtl.getMoney(), voucherDtl.getItemCurrencyID(), voucherDtl.getItemFirstLocalCurrencyID()));
            // 凭证余额
            adviceDtl.setClearingCurrencyLeftMoney(clearingCurrencyAmount);
            // An edit-time override replaces the clearing amount here and, in the sums below, the
            // line's contribution to all four totals.
            int hasOverrideMoney = 0;
            BigDecimal overrideMoney = BigDecimal.ZERO;
            // 编辑时保留原清账金额
            if (this.clearingMoneyOverrides != null && this.clearingMoneyOverrides.containsKey(voucherDtl.getOID())) {
                hasOverrideMoney = 1;
                overrideMoney = this.clearingMoneyOverrides.get(voucherDtl.getOID());
                clearingCurrencyAmount = overrideMoney;
            }
            // 清账时初始为清账金额（折算成结算货币），修改后再使用新值
            adviceDtl.setClearingMoney(clearingCurrencyAmount);
            adviceDtl.setPostingKeyID(voucherDtl.getPostingKeyID());
            adviceDtl.setDirection(voucherDtl.getDirection());
            adviceDtl.setSpecialGLID(voucherDtl.getSpecialGLID());
            adviceDtl.setMoney(voucherDtl.getMoney());
            adviceDtl.setLeftMoney(voucherDtl.getLeftMoney());
            adviceDtl.setFirstLocalCurrencyMoney(voucherDtl.getFirstLocalCurrencyMoney());
            adviceDtl.setPartnerBusinessAreaID(voucherDtl.getPartnerBusinessAreaID());
            adviceDtl.setPartnerProfitCenterID(voucherDtl.getPartnerProfitCenterID());
            adviceDtl.setPartnerSegmentID(voucherDtl.getPartnerSegmentID());
            adviceDtl.setPaymentBlockReasonID(voucherDtl.getPaymentBlockReasonID());
            adviceDtl.setDueDate(voucherDtl.getDueDate());

            //特殊总账标识只支持事务类型1
            if (voucherDtl.getSpecialGLID() > 0) {
                int transactionType = EFI_SpecialGL.load(getMidContext(), voucherDtl.getSpecialGLID()).getSpecialGLTransactionType();
                if (transactionType != 1) {
                    throw new Exception("不支持的特殊总账标识事务");
                }
            }

            // Example: credits of 1000 and 300 with direction -1 give SumMoney -1300; an override
            // of 500 on the first line gives -800, and that 500 is also what the line adds to each
            // local sum.
            adviceSumAmount = adviceSumAmount.add(direction.multiply(hasOverrideMoney != 0 ? overrideMoney : paymentMoney));
            adviceSumFirstLocalAmount = adviceSumFirstLocalAmount.add(direction.multiply(hasOverrideMoney != 0 ? overrideMoney : calculatedFirstLocalAmount));
            adviceSumSecondLocalAmount = adviceSumSecondLocalAmount.add(direction.multiply(hasOverrideMoney != 0 ? overrideMoney : calculatedSecondLocalAmount));
            adviceSumThirdLocalAmount = adviceSumThirdLocalAmount.add(direction.multiply(hasOverrideMoney != 0 ? overrideMoney : calculatedThirdLocalAmount));
        }

        advice.setSumMoney(adviceSumAmount);
        advice.setSumFirstLocalMoney(adviceSumFirstLocalAmount);
        advice.setSumSecondLocalMoney(adviceSumSecondLocalAmount);
        advice.setSumThirdLocalMoney(adviceSumThirdLocalAmount);
        // 按供应商、货币和金额校验票据
        new BlankBillFormula(getMidContext()).checkDraftValid(this.draftNumberIDItemKey, this.draftNumberID, vendorID, currency, adviceSumAmount);

        return advice;
    }

    /**
     * 加载运行计划参数.
     *
     * @param runPlan
     * @throws Throwable
     */
    private void loadParameter(FI_AutoPayParameter runPlan) throws Throwable {
        // Copies the plan into the instance fields that start, the overlap check, selection and
        // posting read later.
        billID = runPlan.getBillID();
        postingDate = runPlan.getPostingDate();
        startPostingDate = runPlan.getStartPostingDate();
        endPostingDate = runPlan.getEndPostingDate();
        entryDeadlineDate = runPlan.getEntryDeadlineDate();
        vendorAccountGroupID = runPlan.getVendorAccountGroupID();
        startVendorID = runPlan.getStartVendorID();
        endVendorID = runPlan.getEndVendorID();
        exchangeRateTypeID = runPlan.getExchangeRateTypeID();
        if (exchangeRateTypeID <= 0) {
            exchangeRateTypeID = BK_ExchangeRateType.loader(getMidContext()).Code("M").loadNotNull().getOID();
        }

        proposalRunCarriedOut = runPlan.getIsProposalRunCarriedOut();
        proposalRunEdited = runPlan.getIsProposalRunEdited();
        productionRunCarriedOut = runPlan.getIsProductionRunCarriedOut();
        voucherCreationStarted = runPlan.getIsVoucherCreationStarted();
        createdNumber = runPlan.getCreatedNumber();
        postingNumber = runPlan.getPostingNumber();

        // With no detail rows the method returns before reading the leading ledger, and the empty
        // map means no open items are collected and no overlap is checked.
        companyPaymentMethods = new LinkedHashMap<Long, List<Long>>();
        List<EFI_AutoPayParameterDtl> dtls = runPlan.efi_autoPayParameterDtls();
        if (dtls == null || dtls.size() == 0) {
            return;
        }
        for (EFI_AutoPayParameterDtl dtl : dtls) {
            Long comapnyCodeID = dtl.getCompanyCodeID();
            Long paymentMethodID = dtl.getPaymentMethodsID();

            if (!companyPaymentMethods.containsKey(comapnyCodeID)) {
                // 新公司代码
                companyPaymentMethods.put(comapnyCodeID, new ArrayList<Long>());
            }

            // 公司代码相同，添加付款方式
            List<Long> pmList = companyPaymentMethods.get(comapnyCodeID);
            if (!pmList.contains(paymentMethodID)) {
                pmList.add(paymentMethodID);
                companyPaymentMethods.put(comapnyCodeID, pmList);
            }
        }

        LedgerFormula ledgerFormula = new LedgerFormula(getMidContext());
        leadingLedgerID = ledgerFormula.getLeadingLedger();
    }

    /**
     * 收集符合条件的未清项.
     *
     * @throws Throwable
     */
    private List<EFI_VoucherDtl> collectOpenItems() throws Throwable {
        // Queries open items for each plan company code against each selected vendor, so the
        // result is ordered by company code in plan order, then by vendor code.
        List<EFI_VoucherDtl> resultItems = new ArrayList<EFI_VoucherDtl>();
        List<BK_Vendor> vendors = loadVendors();
        if (vendors == null || vendors.size() == 0) {
            return resultItems;
        }

        for (Long companyCodeID : companyPaymentMethods.keySet()) {
            List<Long> payMethods = companyPaymentMethods.get(companyCodeID);
            for (BK_Vendor vendor : vendors) {
                List<EFI_VoucherDtl> items = selectOpenItems(companyCodeID, vendor, payMethods);
                if (items.size() == 0) {
                    continue;
                }

                resultItems.addAll(items);
            }
        }

        return resultItems;
    }

    /**
     * 筛选出自动付款需要的供应商.
     *
     * @return
     * @throws Throwable
     */
    private List<BK_Vendor> loadVendors() throws Throwable {
        // Only enabled vendors, ordered by code. A start alone selects exactly that vendor code,
        // an end alone every code up to it, and both a closed code range.
        BK_Vendor_Loader vendorLoader = BK_Vendor.loader(getMidContext()).Enable(1).orderBy("Code");

        if (vendorAccountGroupID > 0) {
            vendorLoader.VendorAccountGroupID(vendorAccountGroupID);
        }

        if (startVendorID > 0) {
            BK_Vendor vendor = BK_Vendor.load(getMidContext(), startVendorID);
            String startcode = vendor.getCode();
            if (endVendorID > 0) {
                vendorLoader.Code(">=", startcode);
            } else {
                vendorLoader.Code("=", startcode);
            }
        }

        if (endVendorID > 0) {
            BK_Vendor vendor = BK_Vendor.load(getMidContext(), endVendorID);
            String endcode = vendor.getCode();
            vendorLoader.Code("<=", endcode);
        }

        return vendorLoader.loadList();
    }

    /**
     * 选择付款凭证行.
     *
     * @param companyCodeID
     * @param vendor
     * @param payMethods
     * @throws Throwable
     */
    private List<EFI_VoucherDtl> selectOpenItems(Long companyCodeID, BK_Vendor vendor, List<Long> payMethods) throws Throwable {
        List<EFI_VoucherDtl> items = new ArrayList<EFI_VoucherDtl>();

        //付款公司代码的允差天数
        FI_PaymentCompanyCode paymentCompany = FI_PaymentCompanyCode.loader(getMidContext()).CompanyCodeID(companyCodeID).loadNotNull();
        int toleranceDays = paymentCompany.getToleranceDays();

        List<Long> excludedSpecialGLs = paymentCompany.valueListLong("ExcludeSpecialGLID");
        List<Long> includedSpecialGLs = paymentCompany.valueListLong("SpecialGLID");
        LedgerFormula ledgerFormula = new LedgerFormula(getMidContext());
        Long ledgerID = ledgerFormula.getLeadingLedger();
        Long localCurrencyID = ledgerFormula.getFirstLocalCurrenyID(ledgerID, companyCodeID);
        // Lines blocked with the reason coded * are dropped in the query; other block reasons are
        // judged later in isPayable.
        Long paymentBlockID = MM_PaymentBlocked.loader(getMidContext()).loadByCode("*").getID();
        // The query keeps lines of this company with clearing status below 3, account type K, this
        // vendor, an item currency equal to the company's first local currency in the leading
        // ledger, and one of the plan's payment methods.
        List<EFI_VoucherDtl> posDtls = EFI_VoucherDtl.loader(getMidContext()).NewCompanyCodeID(companyCodeID)
                .ClearingStatus("<", 3)
                .AccountType("K")
                .VendorID(vendor.getOID())
                .PaymentBlockReasonID("<>", paymentBlockID)
                .ItemCurrencyID(localCurrencyID)
                .PaymentMethodID(payMethods.toArray(new Long[0]))
                .loadList();

        if (posDtls == null || posDtls.size() == 0) {
            return items;
        }

        for (EFI_VoucherDtl posDtl : posDtls) {
            Long voucherID = posDtl.getSOID();
            EFI_VoucherHead voucherHead = EFI_VoucherHead.load(getMidContext(), voucherID);
            int compelete = voucherHead.getStatus();
            int isReverse = voucherHead.getIsReversed();
            int isReversalDocument = voucherHead.getIsReversalDocument();
            Long documentDate = voucherHead.getDocumentDate();
            Long ledgerID2 = voucherHead.getLedgerID();
            // Skips lines whose voucher status is below 3, that are reversed or reversal
            // documents, whose document date is after entryDeadlineDate, or whose voucher sits on
            // a nonzero ledger other than the leading one.
            if (compelete < 3 || isReverse != 0 || isReversalDocument != 0 || documentDate.compareTo(entryDeadlineDate) > 0
                    || ledgerID2 > 0 && !ledgerID2.equals(leadingLedgerID)) {
                continue;
            }

            Long postingDate = voucherHead.getPostingDate();
            // A zero start or end posting date leaves that side of the window open.
            if (startPostingDate > 0 && postingDate < startPostingDate || endPostingDate > 0 && postingDate > endPostingDate) {
                continue;
            }

            Long dueDate = posDtl.getDueDate();
            Long checkDate = this.runDate;
            // With 3 tolerance days an item due up to three days after runDate is selected; with 0
            // the due date is compared with runDate itself.
            if (toleranceDays != 0) {
                //收款/付款允差天数
                checkDate = ERPDateUtil.dateLongAdd("d", toleranceDays, this.runDate);
            }

            if (dueDate.compareTo(checkDate) > 0) {
                continue;
            }

            // 特殊总账行：按包含/排除的特殊总账标识过滤，并过滤掉负方向的行
            Long itemSpecialGLID = posDtl.getSpecialGLID();
            // Special GL lines must be in the include list when one exists, must not be in the
            // exclude list and must not have negative direction; ordinary lines skip these checks.
            if (itemSpecialGLID > 0
                    && (includedSpecialGLs != null && includedSpecialGLs.size() > 0 && !includedSpecialGLs.contains(itemSpecialGLID)
                    || excludedSpecialGLs != null && excludedSpecialGLs.size() > 0 && excludedSpecialGLs.contains(itemSpecialGLID)
                    || posDtl.getDirection() < 0)) {
                continue;
            }

            //排除不参与自动付款的科目
            Long accountID = posDtl.getAccountID();
            // Lines on accounts flagged for no automatic payment are dropped, with one query per
            // line.
            List<EFI_ExcludedPaymentAccount> excluededAccount = EFI_ExcludedPaymentAccount.loader(getMidContext())
                    .IsNoAutoPayment(1)
                    .AccountID(accountID)
                    .loadList();

            if (excluededAccount != null && excluededAccount.size() > 0) {
                continue;
            }

            items.add(posDtl);
        }

        return items;
    }

    /**
     * 将付款清单项分组.
     *
     * @param items
     * @throws Throwable
     */
    private void groupItems(List<EFI_VoucherDtl> items) throws Throwable {
        // 1、分组
        this.groupedDtls = new HashMap<String, List<EFI_VoucherDtl>>();
        // draftInfoByKey is rebuilt on each call; when several lines of one group carry draft
        // info, the last one processed wins.
        this.draftInfoByKey = new HashMap<String, Map<String, Object>>();

        for (EFI_VoucherDtl item : items) {
            // 是否可以支付
            boolean canPay = isPayable(item);

            String groupKey = buildGroupKey(item, canPay);
            List<EFI_VoucherDtl> groupDtls = this.groupedDtls.get(groupKey);
            if (groupDtls == null) {
                groupDtls = new ArrayList<EFI_VoucherDtl>();
            }
            groupDtls.add(item);
            this.groupedDtls.put(groupKey, groupDtls);
            if (this.draftInfoByDtl != null && this.draftInfoByDtl.containsKey(item.getOID()))
                this.draftInfoByKey.put(groupKey, this.draftInfoByDtl.get(item.getOID()));
        }

        // 2、检验分组后的数据
        for (String groupKey : new ArrayList<String>(this.groupAttributes.keySet())) {
            Map<String, Object> attribute = this.groupAttributes.get(groupKey);

            // Groups without a currency in their attributes, which covers every non-payable group,
            // stay as they are.
            if (isInvalidGroup(attribute)) {
                // 忽略无效分组
                continue;
            }

            List<EFI_VoucherDtl> groupDtl = this.groupedDtls.get(groupKey);
            if (canPayGroup(attribute, groupDtl)) {
                // 支付组有效
                continue;
            }

            // 将不可支付分组的清单行记录到对应的无效分组
            EFI_VoucherDtl firstDtl = groupDtl.get(0);
            // All items of a group share paying company, sender and vendor, so the first item
            // yields the matching non-payable key. The items are appended to that group, and the
            // payable group's own entry is removed from groupedDtls.
            String errGroupKey = buildGroupKey(firstDtl, false);
            if (!this.groupedDtls.containsKey(errGroupKey)) {
                this.groupedDtls.put(errGroupKey, new ArrayList<EFI_VoucherDtl>());
            }
            List<EFI_VoucherDtl> errGroupDtl = this.groupedDtls.get(errGroupKey);
            errGroupDtl.addAll(groupDtl);
            this.groupedDtls.put(errGroupKey, errGroupDtl);
            this.groupedDtls.remove(groupKey);
        }

        // 3、按分组key排序
        sortedGroups = new ArrayList(groupedDtls.entrySet());
        sortedGroups.sort(Map.Entry.comparingByKey());
    }

    private void sortByDirection(List<EFI_VoucherDtl> items) {
        // Sorts in place by descending direction, e.g. 1 before -1 since -1 - 1 is negative, and
        // by OID within one direction; a failing getter is logged and the pair treated as equal.
        items.sort((p1, p2) -> {
            int direction1;
            int direction2;
            try {
                direction1 = p1.getDirection();
                direction2 = p2.getDirection();
                if (direction1 == direction2) {
                    return p1.getOID().compareTo(p2.getOID());
                }
            } catch (Throwable throwable) {
                LogSvr.getInstance().info("排序出错！");
                return 0;
            }
            //借方在前，贷方在后
            return direction2 - direction1;
        });
    }

    /***
     * 无属性或货币无效的分组为无效分组
     *
     * @param attribute
     * @return
     */
    private boolean isInvalidGroup(Map<String, Object> attribute) {
        // Missing attributes or a currency of 0 or less make a group invalid, which leads to a
        // status-1 advice.
        if (attribute == null || attribute.size() == 0)
            return true;

        Long currency = TypeConvertor.toLong(attribute.get("CurrencyID"));
        if (currency <= 0L) // 货币无效
            return true;

        return false;
    }

    /**
     * 判断分组是否可以支付. <br>1、余额为零，不能支付
     * <br>2、借项与贷项相互抵消后为借方余额，不能支付
     * <br>3、付款金额小于付款公司代码最小付款金额，不能支付
     *
     * @param attribute
     * @param group
     * @throws Throwable
     */
    private boolean canPayGroup(Map<String, Object> attribute, List<EFI_VoucherDtl> group) throws Throwable {
        // A null or empty group counts as payable.
        if (group == null || group.size() == 0) {
            return true;
        }

        // Special GL lines are left out of this balance.
        BigDecimal payAmount = BigDecimal.ZERO;
        for (EFI_VoucherDtl groupItem : group) {
            if (groupItem.getSpecialGLID() > 0) {
                // 特殊总账行不计入
                continue;
            }

            int dirction = groupItem.getDirection();
            BigDecimal paymentMoney = groupItem.getClearingStatus() == 1 ? groupItem.getMoney() : groupItem.getLeftMoney();
            payAmount = payAmount.add(new BigDecimal(dirction).multiply(paymentMoney));
        }

        // Worked example: a credit of 1000 and a debit of 200 give -800 and pass; a total of 0 or
        // above fails, and every line gets a note that buildPaymentAdvice later copies onto its
        // detail.
        int compareResult = BigDecimal.ZERO.compareTo(payAmount);

        if (compareResult <= 0) {
            for (EFI_VoucherDtl groupItem : group) {
                if (compareResult == 0) {
                    groupItem.setNotes("由于余额为零，无法支付");
                } else {
                    groupItem.setNotes("由于存在借方余额，无法支付");
                }
            }
            return false;
        }

        Long companyID = TypeConvertor.toLong(attribute.get("PayingCompanyCodeID"));
        EFI_PayingCompanyCode paymentCompany = EFI_PayingCompanyCode.loader(getMidContext()).CompanyCodeID(companyID).loadNotNull();
        BigDecimal minimumPayableAmount = paymentCompany.getMinOutgoingMoney();
        // The minimum is compared by absolute value: -800 fails against a minimum of 1000 and
        // passes against 500.
        if (payAmount.abs().compareTo(minimumPayableAmount.abs()) < 0) {
            for (EFI_VoucherDtl groupItem : group) {
                groupItem.setNotes("由于付款金额小于支付公司最小支付金额，无法支付");
            }
            return false;
        }

        return true;
    }

    /**
     * 创建分组key，并登记分组属性.
     * <br>不可支付的清单行只按公司代码和供应商分组。
     *
     * @param item
     * @param canPay
     * @return
     * @throws Throwable
     */
    private String buildGroupKey(EFI_VoucherDtl item, boolean canPay) throws Throwable {
        String sp = ";"; //分隔符，防止不同字段的值拼接后相同
        // The key joins canPay with dictionary codes rather than IDs, so sorted groups follow
        // codes; lines share a group when paying company, sender, vendor and every included field
        // agree.
        StringBuilder key = new StringBuilder();

        Long recvCompany = item.getNewCompanyCodeID();
        Long _trNewVendorID = item.getVendorID();
        Long _trCurrencyID = item.getItemCurrencyID();
        Long _trPaymentMethodID = item.getPaymentMethodID();
        Long _trHouseBankID = item.getHouseBankID();
        String _trHouseAccountID = item.getHouseAccountID();
        Long _trBusinessAreaID = item.getBusinessAreaID();
        Long _trProfitCenterID = item.getProfitCenterID();
        Long _trSegmentID = item.getSegmentID();
        Long _trPaymentMethodSupplementID = item.getPaymentMethodSupplementID();
        Long _trOID = item.getOID();
        Long _trDueDateTime = item.getDueDate();

        // The line's company must have payment-company settings, which name the paying company and
        // a sender; a sender of 0 falls back to the paying company.
        EFI_PaymentCompanyCode paymentCompany = EFI_PaymentCompanyCode.loader(getMidContext()).CompanyCodeID(recvCompany).loadNotNull();
        Long payingCompanyCodeID = paymentCompany.getPayingCompanyCodeID();

        Long sendCompanyCodeID = paymentCompany.getSenderCompanyCodeID();
        Long paySendCompID = sendCompanyCodeID.longValue() > 0 ? sendCompanyCodeID : payingCompanyCodeID;

        int isPaymentMethodSupplements = paymentCompany.getIsPaymentMethodSupplements();
        int isSeparatePayForBusinessArea = paymentCompany.getIsSeparatePayForBusinessArea();

        // Payment-method settings of the paying company decide whether each line, or each due
        // date, forms its own group.
        EFI_PaymentMethods_CpyCode paymentMethodCpyCode = EFI_PaymentMethods_CpyCode.loader(getMidContext())
                .CompanyCodeID(payingCompanyCodeID).SOID(_trPaymentMethodID).loadNotNull();
        int isPaymentPerItem = paymentMethodCpyCode.getIsPaymentPerItem();
        int isPaymentDueDay = paymentMethodCpyCode.getIsPaymentDueDay();

        // Non-payable lines zero every field except paying company, sender and vendor, so all such
        // lines of one vendor share one key; optional fields stay 0 unless the matching setting is
        // on.
        Long currencyID = canPay ? _trCurrencyID.longValue() : 0L;
        Long paymentMethodID = canPay ? _trPaymentMethodID.longValue() : 0L;
        Long houseBankID = canPay ? _trHouseBankID.longValue() : 0L;
        String houseAccountID = canPay ? _trHouseAccountID : "";
        Long businessAreaID = canPay && isSeparatePayForBusinessArea != 0 ? _trBusinessAreaID.longValue() : 0L;
        Long profitCenterID = canPay && isSeparatePayForBusinessArea != 0 ? _trProfitCenterID.longValue() : 0L;
        Long segmentID = canPay && isSeparatePayForBusinessArea != 0 ? _trSegmentID.longValue() : 0L;
        Long paymentMethodSuppID = canPay && isPaymentMethodSupplements != 0 ? _trPaymentMethodSupplementID.longValue() : 0L;
        Long voucherDtlID = canPay && isPaymentPerItem != 0 ? _trOID.longValue() : 0L;
        Long dueDate = canPay && isPaymentDueDay != 0 ? _trDueDateTime.longValue() : 0L;

        key.append(canPay).append(sp);
        key.append(getDicCode("CompanyCode", payingCompanyCodeID)).append(sp);
        key.append(getDicCode("CompanyCode", paySendCompID)).append(sp);
        key.append(getDicCode("Vendor", _trNewVendorID)).append(sp);
        key.append(getDicCode("FI_PaymentMethods", paymentMethodID)).append(sp);
        key.append(getDicCode("Currency", currencyID)).append(sp);
        key.append(getDicCode("FI_HouseBank", houseBankID)).append(sp);
        key.append(houseAccountID).append(sp);
        key.append(getDicCode("BusinessArea", businessAreaID)).append(sp);
        key.append(getDicCode("ProfitCenter", profitCenterID)).append(sp);
        key.append(getDicCode("FI_Segment", segmentID)).append(sp);
        key.append(getDicCode("FI_PaymentMethodSupplement", paymentMethodSuppID)).append(sp);
        key.append(voucherDtlID).append(sp);
        key.append(dueDate).append(sp);
        String groupKey = key.toString();

        if (this.groupAttributes == null) {
            this.groupAttributes = new HashMap<String, Map<String, Object>>();
        }

        //分组属性未登记时登记
        Map<String, Object> att = this.groupAttributes.get(groupKey);
        // Only the first line producing a key registers its attributes; IsValid records canPay.
        if (att == null) {
            att = new HashMap<String, Object>();
            att.put("IsValid", canPay); //标记该组是否可支付
            att.put("PayingCompanyCodeID", payingCompanyCodeID);
            att.put("SenderCompanyCodeID", paySendCompID);
            att.put("VendorID", _trNewVendorID);
            att.put("CurrencyID", currencyID);
            att.put("PaymentMethodID", paymentMethodID);
            att.put("HouseBankID", houseBankID);
            att.put("HouseAccountID", houseAccountID);
            att.put("BusinessAreaID", businessAreaID);
            att.put("ProfitCenterID", profitCenterID);
            att.put("SegmentID", segmentID);
            att.put("PaymentMethodSupplementID", paymentMethodSuppID);
            att.put("VoucherDtlID", voucherDtlID);
            att.put("DueDate", dueDate);

            this.groupAttributes.put(groupKey, att);
        }

        return groupKey;
    }

    /**
     * 取字典项的代码.
     *
     * @param dicKey
     * @param id
     * @return
     * @throws Throwable
     */
    private Object getDicCode(String dicKey, Long id) throws Throwable {
        // Reads the Code column of the dictionary entry and returns it as text.
        Object o = MidContextTool.getDicValue(getMidContext(), dicKey, id, "Code");
        return TypeConvertor.toString(o);
    }

    /**
     * 判断付款清单项是否可以支付. <br>
     * 依次检查付款冻结、付款方式、开户行、银行账户、银行总账科目
     *
     * @param item
     * @return true 可以支付; false 否则
     * @throws Throwable
     */
    private boolean isPayable(EFI_VoucherDtl item) throws Throwable {
        // Checks stop at the first failure, which is written to the line's notes; nothing is saved
        // in this method.
        boolean isPaymentBlock = false;
        Long paymentBlockReasonID = item.getPaymentBlockReasonID();
        if (paymentBlockReasonID > 0L) {
            EMM_PaymentBlocked paymentBlocked = EMM_PaymentBlocked.load(getMidContext(), paymentBlockReasonID);
            // A block reason stops payment only when its ManualPaymentsBlock flag is set.
            isPaymentBlock = paymentBlocked.getManualPaymentsBlock() != 0;
        }
        if (isPaymentBlock) {
            item.setNotes("项目收付冻结");
            return false;
        }

        Long newCompanyCodeID = item.getNewCompanyCodeID();
        EFI_PaymentCompanyCode paymentCompanyCode = EFI_PaymentCompanyCode.loader(getMidContext()).CompanyCodeID(newCompanyCodeID).loadNotNull();
        Long payingCompanyCodeID = paymentCompanyCode.getPayingCompanyCodeID();
        //付款方式只验证在付款公司代码是否定义
        Long methodID = item.getPaymentMethodID();
        // The method must be defined for the paying company, not for the line's own company.
        EFI_PaymentMethods_CpyCode pmcc = EFI_PaymentMethods_CpyCode.loader(getMidContext()).CompanyCodeID(payingCompanyCodeID).SOID(methodID).load();
        if (pmcc == null) {
            String methodcode = EFI_PaymentMethods.load(getMidContext(), methodID).getUseCode();
            String paycompcode = BK_CompanyCode.load(getMidContext(), payingCompanyCodeID).getCode();
            item.setNotes("付款方式 " + methodcode + " 未为公司代码 " + paycompcode + " 定义");
            return false;
        }
        //确定银行信息
        Long defHousebankID = item.getHouseBankID();
        String defHouseAccountID = item.getHouseAccountID();

        Long defCurrencyID = item.getItemCurrencyID();
        BigDecimal amount = item.getClearingStatus() == 1 ? item.getMoney() : item.getLeftMoney();
        BankFormula bankFormula = new BankFormula(getMidContext());
        // When BankFormula finds an account for company, method, currency, preset bank and amount,
        // its bank and account replace the line's values.
        EFI_BankSelectBankAccount bankAccount = bankFormula.getBankAccount(payingCompanyCodeID, methodID, defCurrencyID, defHousebankID, defHouseAccountID, amount);

        if (bankAccount != null) {
            item.setHouseBankID(bankAccount.getHouseBankID());
            item.setHouseAccountID(bankAccount.getHouseAccountID());
        }

        if (item.getHouseBankID() <= 0L) {
            item.setNotes("找不到开户行");
            return false;
        }

        if (ERPStringUtil.isBlankOrNull(item.getHouseAccountID())) {
            String banknumber = EFI_HouseBank.load(getMidContext(), item.getHouseBankID()).getCode();
            String paycompcode = BK_CompanyCode.load(getMidContext(), payingCompanyCodeID).getCode();
            String methodcode = EFI_PaymentMethods.load(getMidContext(), methodID).getUseCode();
            String currencycode = BK_Currency.load(getMidContext(), defCurrencyID).getCode();
            item.setNotes("不能为公司代码 " + paycompcode + " 银行 " + banknumber + " 付款方式 " + methodcode + " 货币 " + currencycode + " 确定银行帐户");
            return false;
        }

        Long houseBankID = item.getHouseBankID();
        String houseAccountID = item.getHouseAccountID();

        Long accountId = bankFormula.getGLAccountID(payingCompanyCodeID, methodID, defCurrencyID, houseBankID, houseAccountID);
        // A GL account of 0 or less means no GL account could be determined for the bank account.
        if (accountId <= 0) {
            String banknumber = EFI_HouseBank.load(getMidContext(), houseBankID).getCode();
            item.setNotes("银行账户 " + banknumber + " / " + houseAccountID + " 无法确定总账科目");
            return false;
        }

        return true;
    }

    /**
     * 编辑付款建议：修改选中明细所在付款建议的清单行后重新分组生成付款建议.
     *
     * @throws Throwable
     */
    public void editPaymentAdvice(Long runDate, String runID, String splitDtlIDs) throws Throwable {
        // Regenerates the advices holding the selected detail rows: all their lines take the
        // edited method, supplement, bank, account and due date, are saved, and are regrouped into
        // new advices that replace the old ones. Blank input or a missing plan does nothing.
        if (ERPStringUtil.isBlankOrNull(splitDtlIDs)) {
            return;
        }

        this.runDate = runDate;
        this.runID = runID;

        // 第一步：加载运行计划
        FI_AutoPayParameter runPlan = FI_AutoPayParameter.loader(getMidContext()).RunDate(runDate).RunID(runID).load();
        if (runPlan == null) {
            return;
        }

        // Refused once voucher creation started; the edit flag set below is only in memory and
        // reaches storage at the final directSave, already reset to 0.
        if (runPlan.getIsVoucherCreationStarted() == 1) {
            throw new Exception("已进行自动付款不能修改！");
        }

        // 加载参数
        loadParameter(runPlan);

        runPlan.setIsProposalRunEdited(1);

        // Zero or blank form values keep the line's own value; the draft and cash-flow values go
        // to the shared fields read by buildPaymentAdvice.
        FI_EditPaymentAdvice editPaymentAdvice = FI_EditPaymentAdvice.parseEntity(getMidContext());
        Long paymentMethodsID = editPaymentAdvice.getPaymentMethodID();//付款方式
        Long paymentMethodSupplementID = editPaymentAdvice.getPaymentMethodSupplementID();//补充付款方式
        Long houseBankID = editPaymentAdvice.getHouseBankID();//开户行
        String houseAccountID = editPaymentAdvice.getHouseAccountID();//开户行银行账户
        this.draftSpecialGLID = editPaymentAdvice.getSpecialGLID();
        this.draftNumberID = editPaymentAdvice.getDraftNumberID();
        this.draftNumberIDItemKey = editPaymentAdvice.getDraftNumberIDItemKey();
        this.endorserID = editPaymentAdvice.getEndorserID();
        this.draftMoney = editPaymentAdvice.getDraftMoney();
        this.draftNumber = editPaymentAdvice.getDraftNumber();
        Long dueDate = editPaymentAdvice.getDueDate();//到期日期
        this.cashFlowItemID = editPaymentAdvice.getCashFlowItemID();

        String[] splitIdsArr = ERPStringUtil.split(splitDtlIDs, ",");

        Set<Long> psAdviceHeaderIDs = new HashSet<Long>();
        Set<Long> psAdviceDtlOIDs = new HashSet<Long>();
        // Each selected detail pulls in every detail of its advice, so one selected row
        // regenerates its whole advice.
        for (String AdviceDtlID : splitIdsArr) {

            EFI_PaymentAdviceDtl paymentAdviceDtl = EFI_PaymentAdviceDtl.load(getMidContext(), TypeConvertor.toLong(AdviceDtlID));

            Long paymentAdviceHeadID = paymentAdviceDtl.getSOID();
            psAdviceHeaderIDs.add(paymentAdviceHeadID);
            FI_PaymentAdvice paymentAdvice = FI_PaymentAdvice.load(getMidContext(), paymentAdviceHeadID);
            psAdviceDtlOIDs.addAll(paymentAdvice.valueListLong("OID"));
        }

        if (psAdviceHeaderIDs.size() == 0 || psAdviceDtlOIDs.size() == 0) {
            return;
        }

        List<EFI_VoucherDtl> changingVoucherDtls = new ArrayList<EFI_VoucherDtl>();
        this.clearingMoneyOverrides = new HashMap<Long, BigDecimal>();
        this.draftInfoByDtl = new HashMap<Long, Map<String, Object>>();
        for (Long paymentAdviceDtlID : psAdviceDtlOIDs) {
            EFI_PaymentAdviceDtl paymentAdviceDtl = EFI_PaymentAdviceDtl.load(getMidContext(), paymentAdviceDtlID);
            // 保留原清账金额
            this.clearingMoneyOverrides.put(paymentAdviceDtl.getPayingVoucherDtlID(), paymentAdviceDtl.getClearingMoney());

            // When the form names no draft, each line remembers its old advice's draft so its new
            // group can keep it; when it names one, the new draft applies to every advice built
            // here.
            if (this.draftSpecialGLID.longValue() == 0) {
                EFI_PaymentAdviceHead head = EFI_PaymentAdviceHead.load(getMidContext(), paymentAdviceDtl.getSOID());
                Map<String, Object> draftinfo = new HashMap<String, Object>();
                draftinfo.put("DraftSpecialGLID", head.getSpecialGLID());
                draftinfo.put("DraftNumberID", head.getDraftNumberID());
                draftinfo.put("DraftNumberIDItemKey", head.getDraftNumberIDItemKey());
                draftinfo.put("DraftNumber", head.getDraftNumber());
                draftinfo.put("DraftMoney", head.getDraftMoney());
                draftinfo.put("EndorserID", head.getEndorserID());
                this.draftInfoByDtl.put(paymentAdviceDtl.getPayingVoucherDtlID(), draftinfo);
            }

            Long payingVoucherDtlID = paymentAdviceDtl.getPayingVoucherDtlID();
            EFI_VoucherDtl _item = EFI_VoucherDtl.load(getMidContext(), payingVoucherDtlID);
            //付款方式、补充付款方式、开户行、账户修改后全部赋给清单行
            if (paymentMethodsID.longValue() != 0) {
                _item.setPaymentMethodID(paymentMethodsID);
            }
            if (paymentMethodSupplementID.longValue() != 0) {
                _item.setPaymentMethodSupplementID(paymentMethodSupplementID);
            }
            if (houseBankID.longValue() != 0) {
                _item.setHouseBankID(houseBankID);
            }
            if (!ERPStringUtil.isBlankOrNull(houseAccountID)) {
                _item.setHouseAccountID(houseAccountID);
            }
            if (dueDate.longValue() != 0) {
                _item.setDueDate(dueDate);
            }

            // The edited fields are saved on the voucher line itself before regrouping.
            save(_item, "FI_ActualVoucher");

            changingVoucherDtls.add(_item);
        }

        // 删除旧付款建议
        for (Long paymentAdviceID : psAdviceHeaderIDs) {
            FI_PaymentAdvice paymentAdvice = FI_PaymentAdvice.load(getMidContext(), paymentAdviceID);
            // 释放付款建议占用的票据
            if (paymentAdvice.getDraftSpecialGLID() > 0) {
                new BlankBillFormula(getMidContext()).updateDraftStatus(paymentAdvice.getDraftNumberIDItemKey(), paymentAdvice.getDraftNumberID(), null, 1, 0);
            }


            delete(paymentAdvice);
            this.createdNumber--;
        }

        // Worked example: 5 advices with 2 being edited leave 3; if regrouping builds 2, the plan
        // records 3 + 2 = 5.
        int remainingNumber = this.createdNumber;
        // 分组
        groupItems(changingVoucherDtls);
        // 建议
        buildPaymentAdvices();
        // 保存
        saveOrDiscardAdvices();

        // 编辑结束
        runPlan.setIsProposalRunEdited(0);
        runPlan.setCreatedNumber(remainingNumber + this.createdNumber);
        directSave(runPlan);

        // 更新票据状态
        if (this.draftSpecialGLID > 0) {
            // A draft chosen in the form is finally moved to a new status.
            new BlankBillFormula(getMidContext()).updateDraftStatus(draftNumberIDItemKey, draftNumberID, null, 10, 21);
        }

        return;
    }

    /**
     * 获得付款参数ID.
     *
     * @return
     */
    public Long getParameterID(Long rundate, String runid) throws Throwable {
        // Returns the OID of the plan head for the run date and ID, or 0 when the input is blank
        // or no plan exists.
        if (rundate <= 0 || ERPStringUtil.isBlankOrNull(runid)) {
            return 0L;
        }

        EFI_AutoPayParameterHead parametHead = EFI_AutoPayParameterHead.loader(getMidContext()).RunDate(rundate).RunID(runid).load();

        if (parametHead == null) {
            return 0L;
        }

        return parametHead.getOID();
    }


    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public boolean beforeBatchEdit() throws Throwable {
        // Checks the selected rows: at least one must be selected and all must share one currency,
        // which is passed on as the context parameter CurrencyID. The returned flag is true when
        // any selected row's clearing money differs from its ClearingCurrencyLeftMoney.
        FI_ViewPaymentAdviceDtls viewAdvice_doc = FI_ViewPaymentAdviceDtls.parseDocument(getDocument());
        List<Table0_FI_ViewPaymentAdviceDtls> dataSource = viewAdvice_doc.table0_fI_ViewPaymentAdviceDtlss();
        Set<String> currencySet = new HashSet<String>();
        boolean existSameCurrency = false;
        for (Table0_FI_ViewPaymentAdviceDtls table0 : dataSource) {
            if (table0.getSelect_NODB() != 1) {
                continue;
            }
            currencySet.add(TypeConvertor.toString(table0.getCurrencyID()));

            BigDecimal defaultMoney = table0.getClearingCurrencyLeftMoney();
            BigDecimal clearingMoney = table0.getClearingMoney();

            if (clearingMoney.compareTo(defaultMoney) != 0) {
                existSameCurrency = true;
            }
        }

        if (currencySet.size() <= 0) {
            throw new Exception("请选择正确的明细行！");
        } else if (currencySet.size() > 1) {
            throw new Exception("批量修改暂不支持多币种修改，请重新选择！");
        }
        getMidContext().setParas("CurrencyID", currencySet.toArray()[0]);

        return existSameCurrency;
    }

    /*
     * 作用：删除付款明细
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void deleteAdviceDtl(String dltIds) throws Throwable {
        // Deletes the listed detail rows, then recomputes totals only for advices that still show
        // unselected rows; refused once voucher creation started.
        if (ERPStringUtil.isBlankOrNull(dltIds)) {
            throw new Exception("请选择明细！");
        }
        FI_ViewPaymentAdviceDtls viewAdvice_doc = FI_ViewPaymentAdviceDtls.parseDocument(getDocument());

        FI_AutoPayParameter fIParameter = FI_AutoPayParameter.loader(getMidContext()).RunDate(viewAdvice_doc.getRunDate_Head()).RunID(viewAdvice_doc.getRunID_Head()).load();

        if (fIParameter.getIsVoucherCreationStarted() == 1) {
            throw new Exception("已进行自动付款不能删除！");
        }

        String[] list = ERPStringUtil.split(dltIds, ",");

        Long[] ids = new Long[list.length];

        int i = 0;
        for (String id : list) {
            ids[i++] = TypeConvertor.toLong(id);
        }
        // Rows are deleted directly by OID before the document rows are read.
        EFI_PaymentAdviceDtl.loader(getMidContext()).OID(ids).delete();

        List<Table0_FI_ViewPaymentAdviceDtls> dataSouce = viewAdvice_doc.table0_fI_ViewPaymentAdviceDtlss();
        Set<Long> adviceOIDs = new HashSet<Long>();
        for (Table0_FI_ViewPaymentAdviceDtls table0 : dataSouce) {
            if (table0.getSelect_NODB() != 0) {
                continue;
            }
            Long oid = table0.getOID();
            EFI_PaymentAdviceDtl paymentAdviceDtl = EFI_PaymentAdviceDtl.load(getMidContext(), oid);
            adviceOIDs.add(paymentAdviceDtl.getSOID());
        }
        recalcHeadSums(adviceOIDs);
    }

    /*
     * 作用："保存"点击按钮事件
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void saveAdviceData() throws Throwable {

        // Writes the edited clearing money and notes of selected rows back to their details and
        // recomputes the totals of the affected advices; refused once voucher creation started.
        FI_ViewPaymentAdviceDtls viewAdvice_doc = FI_ViewPaymentAdviceDtls.parseDocument(getDocument());

        FI_AutoPayParameter fIParameter = FI_AutoPayParameter.loader(getMidContext()).RunDate(viewAdvice_doc.getRunDate_Head()).RunID(viewAdvice_doc.getRunID_Head()).load();

        if (fIParameter.getIsVoucherCreationStarted() == 1) {
            throw new Exception("已进行自动付款不能修改！");
        }

        List<Table0_FI_ViewPaymentAdviceDtls> dataSouce = viewAdvice_doc.table0_fI_ViewPaymentAdviceDtlss();
        Set<Long> adviceOIDs = new HashSet<>();
        for (Table0_FI_ViewPaymentAdviceDtls table0 : dataSouce) {
            if (table0.getSelect_NODB() != 1) {
                continue;
            }
            Long oid = table0.getOID();
            EFI_PaymentAdviceDtl paymentAdviceDtl = EFI_PaymentAdviceDtl.load(getMidContext(), oid);
            adviceOIDs.add(paymentAdviceDtl.getSOID());

            paymentAdviceDtl.setClearingMoney(table0.getClearingMoney());
            paymentAdviceDtl.setNotes(table0.getNotes());

            save(paymentAdviceDtl, "FI_PaymentAdvice");
        }
        recalcHeadSums(adviceOIDs);
    }

    private void recalcHeadSums(Set<Long> adviceOIDs) throws Throwable {
        // Rebuilds the four head sums from the stored details: each adds direction times clearing
        // money, and a local sum takes the clearing money only when the detail's paying amount in
        // that currency is nonzero. Direction -1, clearing 500 and a zero second paying amount add
        // -500 to SumMoney and the first and third sums and 0 to the second. Advices without
        // details keep their old sums.
        for (Long adviceHeadID : adviceOIDs) {
            List<EFI_PaymentAdviceDtl> paymentAdviceDtlList = EFI_PaymentAdviceDtl.loader(getMidContext()).SOID(adviceHeadID)
                    .loadListNotNull();
            BigDecimal sumAmount = BigDecimal.ZERO;
            BigDecimal sumFirstLocalAmount = BigDecimal.ZERO;
            BigDecimal sumSecondLocalAmount = BigDecimal.ZERO;
            BigDecimal sumThirdLocalAmount = BigDecimal.ZERO;
            if (paymentAdviceDtlList.size() > 0) {
                for (EFI_PaymentAdviceDtl tempAdviceDtl : paymentAdviceDtlList) {
                    BigDecimal direction = new BigDecimal(tempAdviceDtl.getDirection());
                    BigDecimal clearingMoney = tempAdviceDtl.getClearingMoney();
                    sumAmount = sumAmount.add(direction.multiply(clearingMoney));
                    sumFirstLocalAmount = sumFirstLocalAmount
                            .add(direction.multiply(tempAdviceDtl.getPayingFirstLocalMoney().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : clearingMoney));
                    sumSecondLocalAmount = sumSecondLocalAmount
                            .add(direction.multiply(tempAdviceDtl.getPayingSecondLocalMoney().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : clearingMoney));
                    sumThirdLocalAmount = sumThirdLocalAmount
                            .add(direction.multiply(tempAdviceDtl.getPayingThirdLocalMoney().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : clearingMoney));
                }

                EFI_PaymentAdviceHead tempAdviceHead = EFI_PaymentAdviceHead.load(getMidContext(), adviceHeadID);
                tempAdviceHead.setSumMoney(sumAmount);
                tempAdviceHead.setSumFirstLocalMoney(sumFirstLocalAmount);
                tempAdviceHead.setSumSecondLocalMoney(sumSecondLocalAmount);
                tempAdviceHead.setSumThirdLocalMoney(sumThirdLocalAmount);

                save(tempAdviceHead, "FI_PaymentAdvice");
            }
        }
    }
}
