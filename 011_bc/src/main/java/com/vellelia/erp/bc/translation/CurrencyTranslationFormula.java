/*
 * Translates the local-currency balances of consolidation units into the client currency for one
 * fiscal period, and records the translation differences as vouchers and as a result tree.
 * translate first runs init to copy the document's settings and set up the investment
 * consolidation environment. It then runs checkBeforeTranslate to validate the task and choose
 * units, and, with those units locked on a real run, walks each unit's translation method. Each
 * active method entry names a set of FS items and a translation code, and the code picks
 * tranTranlaOne, Three, Four or Five. Those methods read grouped balances, work out translated
 * group amounts and differences, add difference lines to the unit's voucher in voucherMap, and
 * hand per-key totals to genTransDiffVoucherDtl for the offsetting lines. Result rows are linked
 * through treeRowIndex and treeRowIndexMap into unit, set and FS item levels, and statusTriple
 * gathers per-unit statuses that are written to the task after a real run.
 */
package com.vellelia.erp.bc.translation;

import com.vellelia.erp.basis.organization.ClientFormula;
import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.InvestConsolidationEnv;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.investcons.struct.InvestChangeData;
import com.vellelia.erp.bc.investcons.struct.InvestEquityData;
import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCExchangeRateFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.bc.util.BCVoucher;
import com.vellelia.erp.bc.util.UserSettingFormula;
import com.vellelia.erp.billentity.BC_CurrencyTranslation;
import com.vellelia.erp.billentity.BC_CurrencyTranslationRst;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_CurrencyTranslationRst;
import com.vellelia.erp.billentity.EBC_MethodAccountAssign;
import com.vellelia.erp.billentity.EBC_MethodEntry;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.json.JSONObject;

/**
 * One instance carries the state of a run in its fields. init overwrites the settings and creates
 * a new result bill, but treeRowIndex, treeRowIndexMap, voucherMap and tranConsUnitIDList keep
 * whatever earlier translate calls on the same instance put in them.
 */
public class CurrencyTranslationFormula extends EntityContextAction {

    /**
     * Java runs the field initializers after this super call, so the helper formulas created in
     * those initializers can already use getMidContext().
     */
    public CurrencyTranslationFormula(RichDocumentContext _context) {
        super(_context);
    }

    // region//定义变量
    private Long dimensionID = 0L;

    private Long versionID = 0L;

    private Long consGroupID = 0L;

    /**
     * Range of consolidation units that getSelectConsUnit uses in checkBeforeTranslate to pick the
     * units of the consolidation group.
     */
    private Long fromConsUnitID;

    private Long toConsUnitID;

    private int fiscalYear;

    private int fiscalPeriod;

    /**
     * Year and period packed as year*1000+period, so period 7 becomes year*1000+7. It is compared
     * against StartFiscalYearPeriod/EndFiscalYearPeriod in getConsUnitsWithCuMethod and passed to
     * the exchange rate lookup.
     */
    private int fiscalYearPeriod;

    /**
     * Target currency of every rate lookup. A unit whose local currency equals it is listed in the
     * result but not translated.
     */
    private Long clientCurrencyID;// 集团币种

    /**
     * Comes from the user's settings in init, not from the translation document.
     */
    private Long ledgerID = 0L;

    private Long accountChartID = 0L;

    /**
     * 0 marks a real run: only then are units locked, vouchers deleted and saved, document numbers
     * shown and task statuses updated. Any other value only fills the result bill.
     */
    private int isTest = 1;

    /**
     * When 1, translate opens the result form after processing, provided isShow is true and at
     * least one unit was found.
     */
    private int isLog = 1;

    /**
     * Read from the task formula in init. It enables the group-lock check, the filter to unlocked
     * units and the final batch status update.
     */
    boolean isActStatusManage = false;

    /**
     * Three parallel lists holding unit IDs, status codes and error messages, aligned by position.
     * It is built in initConsUnitsStatus and updated by index in translateOneConsUnitID.
     */
    Triple<List<Long>, List<Integer>, List<String>> statusTriple = null;

    /**
     * Date used to look up exchange rates, derived in init from the fiscal year and period.
     */
    private Long exchangeRateDate;

    /**
     * One voucher per translated unit, keyed by unit ID. The tranTranla methods and
     * genTransDiffVoucherDtl add lines to it, and saveVoucher stores it.
     */
    private Map<Long, BCVoucher> voucherMap = new HashMap<Long, BCVoucher>();

    /**
     * Helper formulas created once per instance on the same mid context. They supply exchange
     * rates, task checks, unit selection and characteristic lookups.
     */
    private BCExchangeRateFormula exchangeRateFormula = new BCExchangeRateFormula(this.getMidContext());

    private BCTaskFormula taskFormula = new BCTaskFormula(this.getMidContext());

    private BCCommonFormula commonFormula = new BCCommonFormula(this.getMidContext());

    private BCCharacteristicFormula charaFormula = new BCCharacteristicFormula(this.getMidContext());

    /**
     * Investment consolidation environment that init fills. Codes 3 and 4 read investment change
     * and equity totals from it.
     */
    private InvestConsolidationEnv icEnv = new InvestConsolidationEnv(this.getMidContext());

    /**
     * Result bill whose EBC_CurrencyTranslationRst rows form the tree shown by showResult.
     */
    private BC_CurrencyTranslationRst resultTrans;

    /**
     * Maps a unit ID to its level-1 row index, and "unitID_setID" to its level-2 row index, so
     * that child rows can set their parent index.
     */
    private Map<String, Integer> treeRowIndexMap = new HashMap<String, Integer>();

    /**
     * Running row counter. Each new row pre-increments it, so the first row of a run gets index 1.
     */
    private int treeRowIndex = 0;

    /**
     * Task found by checkTask. The batch status update runs only when it is positive.
     */
    private Long taskID = 0L;

    /**
     * Gets every unit ID whose processing started, including units that fail later.
     */
    private List<Long> tranConsUnitIDList = new ArrayList<Long>();

    // endregion

    public void translate() throws Throwable {
        // Entry point from the UI. It parses the current document and always allows the result
        // form to open.
        BC_CurrencyTranslation currencyTranslation = BC_CurrencyTranslation.parseDocument(this.getDocument());
        this.translate(currencyTranslation, true);
    }

    /**
     * isShow lets a caller that passes its own document stop the result form from opening. The
     * order init, check, lock, translate, unlock is required: the check needs the settings from
     * init, and the lock needs the unit list from the check.
     */
    public void translate(BC_CurrencyTranslation currencyTranslation, boolean isShow) throws Throwable {
        // 初始化
        init(currencyTranslation);
        // 检查
        Long[] consUnits = checkBeforeTranslate();
        // 锁定
        BCCommonFormula bcCommonFormula = new BCCommonFormula(this.getMidContext());
        // Field name that the lock helper uses to lock the chosen units of BC_CurrencyTranslation.
        String lockFildKey = "ConsUnitID";
        List<Long> consUnitIDList = new ArrayList<Long>();
        // Only real runs lock. On a test run consUnitIDList stays empty and both unlock calls are
        // skipped.
        if (this.isTest == 0) {
            consUnitIDList = Arrays.asList(consUnits);
            bcCommonFormula.addOrUnLock(this._context, "AddLock", consUnitIDList, "BC_CurrencyTranslation",
                    lockFildKey);
        }
        try {
            // 取公司代码有外币的换算方法
            DataTable consUnitsCryMethodTable = getConsUnitsWithCuMethod(consUnits);
            if (consUnitsCryMethodTable != null && consUnitsCryMethodTable.size() > 0) {
                // Created only here, before the loop, because translateOneConsUnitID looks up each
                // unit's position in it.
                this.statusTriple = initConsUnitsStatus(consUnits);
                for (int rowIndex = 0; rowIndex < consUnitsCryMethodTable.size(); rowIndex++) {
                    // Errors inside one unit are caught in translateOneConsUnitID, so a failing
                    // unit gets status 8 and the loop goes on with the next row.
                    translateOneConsUnitID(consUnitsCryMethodTable, rowIndex);
                }
                if (this.isTest == 0 && taskID > 0) {
                    if (isActStatusManage) {
                        // Writes all units' statuses and messages to the task in one call. Units
                        // that were never processed keep the initial 9 and an empty message.
                        taskFormula.batchUpdateTaskStatus(0, taskID, this.dimensionID, this.versionID,
                                this.accountChartID, this.fiscalYear, this.fiscalPeriod,
                                this.statusTriple.getLeft().toArray(new Long[0]),
                                this.statusTriple.getMiddle().toArray(new Integer[0]),
                                this.statusTriple.getRight().toArray(new String[0]));
                    }

                }

            }
            // 释放锁
            if (this.isTest == 0) {
                // Released after the status update so the units stay locked until their task
                // statuses are written.
                bcCommonFormula.addOrUnLock(this._context, "UnLock", consUnitIDList,
                        "BC_CurrencyTranslation", lockFildKey);
            }
            // No form opens when nothing was found, because resultTrans then holds no rows.
            if (isLog == 1 && isShow && consUnitsCryMethodTable != null && consUnitsCryMethodTable.size() > 0) {
                showResult();
            }
        } catch (Exception e) {
            // 释放锁
            if (this.isTest == 0) {
                bcCommonFormula.addOrUnLock(this._context, "UnLock", consUnitIDList,
                        "BC_CurrencyTranslation", lockFildKey);
            }
            // Any Exception is wrapped in a new Exception after unlocking, so callers see it as
            // the cause rather than the original type.
            throw (new Exception(e));

        }

    }

    // 打开结果表单
    private void showResult() throws Throwable {

        // Sets the result document to its normal state before it is serialized for the new form.
        resultTrans.document.setNormal();
        // Orders the result rows by IsError first and then by OID, each with the flag given here,
        // before the document is turned into JSON.
        SortCriteria[] vCriteria = new SortCriteria[2];
        vCriteria[0] = new SortCriteria("IsError", false);
        vCriteria[1] = new SortCriteria("OID", true);
        DataTable dataTable = resultTrans.getDataTable("EBC_CurrencyTranslationRst");
        dataTable.setSort(vCriteria);
        dataTable.sort();

        // The NewFormShow command carries the form key and the serialized result document, so the
        // client opens BC_CurrencyTranslationRst with the rows built in this run.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("formKey", "BC_CurrencyTranslationRst");
        jsonObject.put("doc", resultTrans.document.toJSON());
        this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject, new Object[0]));

    }

    // region//前置检查
    private Long[] checkBeforeTranslate() throws Throwable {

        // Looks up the task for this dimension, version and period with code "05". The ID is kept
        // for the final status update.
        taskID = taskFormula.checkTask(0, this.dimensionID, this.versionID, this.fiscalYear, this.fiscalPeriod, "05");

        boolean isConsGroupLocked = taskFormula.getConsGroupTaskIsLocked(taskID, this.dimensionID, this.versionID,
                this.accountChartID, this.consGroupID, this.fiscalYear, this.fiscalPeriod);

        // A locked group task stops the run only when status management is on. Otherwise the lock
        // is ignored.
        if (isConsGroupLocked && isActStatusManage) {
            MessageFacade.throwException("BC_CURRENCYTRANSLATION001");
        }

        // Picks the group's units within the from/to range. An empty result ends the run with an
        // error before anything is locked.
        ArrayList<ConsUnitNode> selectConsUnit = commonFormula.getSelectConsUnit(this.dimensionID, this.versionID,
                this.fiscalYear, this.fiscalPeriod, this.consGroupID, this.fromConsUnitID, this.toConsUnitID);
        if (CollectionUtils.isEmpty(selectConsUnit)) {

            MessageFacade.throwException("BC_INVENTORYIUELIMINATE002");
        }
        // With status management on, the list is cut down to units returned by
        // getConsOrgTaskUnLockAndUnClosePeriod. If none are left, the run stops.
        if (isActStatusManage) {
            BCTaskFormula bcTaskFormula = new BCTaskFormula(this._context);
            selectConsUnit = bcTaskFormula.getConsOrgTaskUnLockAndUnClosePeriod(0, this.taskID, selectConsUnit,
                    this.dimensionID, this.versionID, this.accountChartID, this.fiscalYear, this.fiscalPeriod);
            if (CollectionUtils.isEmpty(selectConsUnit)) {
                MessageFacade.throwException("BC_CURRENCYTRANSLATION002");
            }

        }

        // Returns the IDs of the remaining units. These drive locking, the status lists and the
        // method query.
        return BCCommonFormula.getConsUnitIDs(selectConsUnit);

    }

    // endregion

    // 初始化
    private void init(BC_CurrencyTranslation currencyTranslation) throws Throwable {

        // Copies the document's selection into fields. Every later query reads these fields, so
        // init has to run before anything else.
        this.dimensionID = currencyTranslation.getDimensionID();
        this.versionID = currencyTranslation.getVersionID();
        this.ledgerID = new UserSettingFormula(this.getMidContext()).getUserSettingLedgerID();
        this.accountChartID = currencyTranslation.getAccountChartID();
        this.consGroupID = currencyTranslation.getConsGroupID();
        this.fromConsUnitID = currencyTranslation.getFromConsUnitID();
        this.toConsUnitID = currencyTranslation.getToConsUnitID();
        this.fiscalYear = currencyTranslation.getFiscalYear();
        this.fiscalPeriod = currencyTranslation.getFiscalPeriod();
        // For period 3 this gives year*1000+3.
        this.fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
        // Builds a yyyymmdd number with day 1 of the month numbered by the period, such as
        // year*10000+300+1 for period 3. It passes this to getLastDayOfMonth and keeps the result
        // as the rate date.
        this.exchangeRateDate = ERPDateUtil.getLastDayOfMonth(fiscalYear * 10000 + fiscalPeriod * 100 + 1);
        // Test-run and log flags come from the document and decide posting, locking and showing.
        this.isTest = currencyTranslation.getIsTestRun();
        this.isLog = currencyTranslation.getIsLog();
        ClientFormula client = new ClientFormula(getMidContext());
        // The client's currency is the group currency that every unit is translated into.
        clientCurrencyID = client.getCurrencyID();
        // Creates a new result bill for each init and stamps it with the same selection, so the
        // form shows what was translated.
        this.resultTrans = newBillEntity(BC_CurrencyTranslationRst.class);
        this.resultTrans.setHead_AccountChartID(accountChartID);
        this.resultTrans.setHead_DimensionID(dimensionID);
        this.resultTrans.setHead_VersionID(versionID);
        this.resultTrans.setHead_ConsGroupID(consGroupID);
        this.resultTrans.setHead_FiscalYear(TypeConvertor.toLong(fiscalYear));
        this.resultTrans.setHead_FiscalPeriod(TypeConvertor.toLong(fiscalPeriod));

        // 设置投资合并环境
        this.icEnv.dimensionID = this.dimensionID;
        // Gives the investment consolidation environment the same selection and the unit
        // structure. getInvestChangeSumMoney and getInvestEquitySumMoney in codes 3 and 4 read it.
        this.icEnv.versionID = versionID;
        this.icEnv.accountchartID = accountChartID;
        this.icEnv.ledgerID = ledgerID;
        this.icEnv.consgroupID = consGroupID;
        this.icEnv.consYear = fiscalYear;
        this.icEnv.consPeriod = fiscalPeriod;
        this.icEnv.consYearPeriod = fiscalYearPeriod;
        ConsGroupNode consgroupnode = new ConsUnitFormula(this.getMidContext()).initConsUnitStruct(this.dimensionID,
                this.versionID, this.fiscalYear, this.fiscalPeriod, this.consGroupID);
        this.icEnv.consgroupnode = consgroupnode;
        // Set last, but still before checkBeforeTranslate, which relies on it.
        isActStatusManage = taskFormula.getIsActStatusManage();

    }

    // 初始化公司代码状态
    private Triple<List<Long>, List<Integer>, List<String>> initConsUnitsStatus(Long[] consUnits) {

        // Copied into a new ArrayList that is separate from the consUnits array, giving a list for
        // the unit positions that the status updates look up.
        List<Long> consOrgIDList = new ArrayList<Long>(Arrays.asList(consUnits));
        // Every unit starts with status 9 and an empty message. translateOneConsUnitID changes the
        // status to 12 for units with no conversion needed and to 8 on failure.
        List<Integer> detailStatusList = new ArrayList<Integer>(
                Collections.nCopies(consOrgIDList.size(), Integer.valueOf(9)));

        List<String> errorMessageList = new ArrayList<String>(Collections.nCopies(consOrgIDList.size(), ""));

        return Triple.of(consOrgIDList, detailStatusList, errorMessageList);
    }

    // 一个公司代码的外币换算
    private void translateOneConsUnitID(DataTable consUnitsCryMethodTable, int rowIndex) throws Throwable {
        // Collects the rows made for this unit, with the unit row first, so the catch block can
        // flag the first row and remove the rest.
        ArrayList<EBC_CurrencyTranslationRst> consUnitRstDtls = new ArrayList<EBC_CurrencyTranslationRst>();
        // Read before the try so the catch block can still find the unit's status position.
        Long consUnitID = consUnitsCryMethodTable.getLong(rowIndex, "ConsUnitID");
        try {
            Long cpyTransMethodID = consUnitsCryMethodTable.getLong(rowIndex, "CurrencyTransMethodID");
            this.tranConsUnitIDList.add(consUnitID);
            Long localCurrencyID = consUnitsCryMethodTable.getLong(rowIndex, "LocalCurrencyID");
            String consUnitUseCode = consUnitsCryMethodTable.getString(rowIndex, "ConsUnitUseCode");
            // A missing local currency (ID 0 or less) throws inside the try. No row exists yet, so
            // only the status and message are set.
            if (localCurrencyID <= 0) {
                MessageFacade.throwException("BC_CURRENCYTRANSLATION003", consUnitUseCode);
            }
            // Local currency equal to the group currency means there is nothing to translate.
            if (localCurrencyID.equals(clientCurrencyID)) {
                // 本币与集团币种一致，无需换算
                EBC_CurrencyTranslationRst consUnitDtl = newResultDtl();
                // This row gets an index but is not registered in treeRowIndexMap and is not added
                // to consUnitRstDtls. No voucher is made for the unit.
                consUnitDtl.setTreeRowIndex(++this.treeRowIndex);
                consUnitDtl.setTreeRowLevel(1);
                consUnitDtl.setTreeRowTypeDesc(ERPStringUtil.formatMessage(getEnv(), "合并单元", new Object[0])
                        + consUnitUseCode + ERPStringUtil.formatMessage(getEnv(), "本币与集团币种一致", new Object[0]));
                // Marks the unit with status 12 and returns before the unit row for translation is
                // built.
                int index = this.statusTriple.getLeft().indexOf(consUnitID);

                this.statusTriple.getMiddle().set(index, 12);
                return;
            }

            EBC_CurrencyTranslationRst consUnitDtl = newResultDtl();
            // Added first so that, on error, this row keeps the message and every later row is
            // deleted.
            consUnitRstDtls.add(consUnitDtl);
            consUnitDtl.setTreeRowIndex(++this.treeRowIndex);
            // Registered before any entry runs, because translateOneEntry reads this key to set
            // its parent index.
            this.treeRowIndexMap.put(consUnitID + "", this.treeRowIndex);// 记录ConsUnitID与TreeRowIndex的关系
            consUnitDtl.setTreeRowLevel(1);

            // Checked after the unit row exists, so a missing method shows up as an error on that
            // row.
            if (cpyTransMethodID <= 0) {
                MessageFacade.throwException("BC_CURRENCYTRANSLATION004", consUnitUseCode);
            }
            BCVoucher voucher = new BCVoucher(this.getMidContext());
            // Each unit gets a new voucher with generation type 3, the same type saveVoucher
            // searches for when it removes the previous voucher.
            voucher.newVoucher(this.dimensionID, this.ledgerID, this.accountChartID, this.versionID, 0L, 3,
                    this.fiscalYear, this.fiscalPeriod);
            voucherMap.put(consUnitID, voucher);

            // Only active entries of the method, in Sequence order. This order fixes the order of
            // the set rows under the unit.
            List<EBC_MethodEntry> methodEntries = EBC_MethodEntry.loader(this.getMidContext()).SOID(cpyTransMethodID)
                    .IsActive(1).orderBy("Sequence").loadList();
            // A method with no active entries fails this unit with the method code in the message.
            if (CollectionUtils.isEmpty(methodEntries)) {
                MessageFacade.throwException("BC_CURRENCYTRANSLATION005",
                        consUnitsCryMethodTable.getString(rowIndex, "MethodCode"));
            }
            consUnitDtl.setTreeRowTypeDesc(ERPStringUtil.formatMessage(getEnv(), "合并单元", new Object[0]) + consUnitUseCode
                    + "   " + ERPStringUtil.formatMessage(getEnv(), "换算方法", new Object[0])
                    + consUnitsCryMethodTable.getString(rowIndex, "MethodCode") + "  "
                    + MidContextTool.getDicValue(getMidContext(), "Currency", localCurrencyID, "Code"));

            // Unit totals built up from every entry: [0] local balance, [1] translated group
            // amount, [2] booked group balance, [3] difference.
            BigDecimal[] consUnitMoneys = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };

            for (EBC_MethodEntry methodEntry : methodEntries) {
                translateOneEntry(methodEntry, localCurrencyID, consUnitID, consUnitMoneys, consUnitRstDtls);
            }
            // On a test run the voucher is filled but never saved, so the result shows amounts
            // without a document number.
            if (this.isTest == 0) {
                saveVoucher(consUnitID, voucher);
            }
            String docNumber = "";
            if (this.isTest == 0) {
                // The saved voucher's number and OID are added to the unit row so the result links
                // to the posting.
                docNumber = voucher.getVoucher().getDocumentNumber();
                consUnitDtl.setVoucherSOID(voucher.getVoucher().getOID());
                consUnitDtl.setTreeRowTypeDesc(consUnitDtl.getTreeRowTypeDesc() + "  " + docNumber);

            }
            consUnitDtl.setLocalCryMoney(consUnitMoneys[0]);
            consUnitDtl.setTranGroupCryMoney(consUnitMoneys[1]);
            consUnitDtl.setGroupCryMoney(consUnitMoneys[2]);
            consUnitDtl.setDiffGroupCryMoney(consUnitMoneys[3]);

        } catch (Exception e) {
            // Any failure in this unit flags the first collected row, the unit row, with the
            // message and removes all set and item rows after it. Mismatch rows made by codes 3
            // and 4 are not in this list and stay.
            for (int i = 0; i < consUnitRstDtls.size(); i++) {
                EBC_CurrencyTranslationRst dtl = consUnitRstDtls.get(i);
                if (i == 0) {
                    dtl.setTreeRowTypeDesc(dtl.getTreeRowTypeDesc() + "  " + e.getMessage());
                    dtl.setIsError(1);
                    continue;
                }

                this.resultTrans.deleteEBC_CurrencyTranslationRst(dtl);
            }
            // Records status 8 and the message at the unit's position for the task update.
            int index = this.statusTriple.getLeft().indexOf(consUnitID);

            this.statusTriple.getMiddle().set(index, 8);
            this.statusTriple.getRight().set(index, e.getMessage());

        }
    }

    // 保存凭证
    private void saveVoucher(Long consUnitID, BCVoucher voucher) throws Throwable {
        // 先删除以前凭证明细
        // 取生成类型=3的凭证
        SqlString voucherSql = new SqlString();
        // Finds the OIDs of type 3 vouchers in the same year, period, chart, ledger, dimension and
        // version with at least one detail line for this unit. The join gives one row for each
        // matching detail line.
        voucherSql.append("select h.OID from ", "EBC_VoucherHead", " h inner join ",
                "EBC_VoucherDtl", " d on d.soid=h.soid");
        voucherSql.append(" where h.FiscalYear=").appendPara(this.fiscalYear)
                .append(" and h.FiscalPeriod=").appendPara(this.fiscalPeriod)
                .append(" and h.AccountChartID=").appendPara(this.accountChartID)
                .append(" and h.LedgerID=").appendPara(this.ledgerID)
                .append(" and h.DimensionID=").appendPara(this.dimensionID)
                .append(" and h.VersionID=").appendPara(this.versionID).append(" and h.GenType=").appendPara(3)
                .append(" and d.ConsUnitID=").appendPara(consUnitID);
        DataTable deleteTable = this.getMidContext().getResultSet(voucherSql);
        // Only the voucher on the first returned row is loaded and deleted.
        if (deleteTable.size() > 0) {
            BC_Voucher deleteVoucher = BC_Voucher.load(this.getMidContext(), deleteTable.getLong(0, "OID"));
            this.delete(deleteVoucher);
        }
        // 保存新凭证
        if (!CollectionUtils.isEmpty(voucher.getVoucher().ebc_voucherDtls())) {
            // The new voucher is saved only if it has detail lines. A rerun with no differences
            // therefore leaves no type 3 voucher for the unit, because the earlier one was deleted
            // above.
            this.save(voucher.getVoucher());
        }

    }

    // 一个换算方法分录行
    public void translateOneEntry(EBC_MethodEntry entry, Long localCurrencyID, Long consUnitID,
            BigDecimal[] consUnitMoneys, ArrayList<EBC_CurrencyTranslationRst> consUnitRstDtls) throws Throwable {
        int translationCode = entry.getTranslationCode();
        Long setID = entry.getSetID();
        // Checked first, so an entry without a set fails the unit before any rate lookup or row is
        // made.
        if (setID <= 0) {
            MessageFacade.throwException("BC_CURRENCYTRANSLATION007");
        }
        Long rateIndictorsID = entry.getExchRateIndictorID();
        BigDecimal exchangeRate = BigDecimal.ZERO;
        // 汇率
        if (translationCode != 3 && translationCode != 4) {
            // Codes 3 and 4 take their group amounts from investment data, so only the other codes
            // need a rate indicator. That includes codes the switch later rejects.
            if (rateIndictorsID <= 0) {
                MessageFacade.throwException("BC_CURRENCYTRANSLATION006");
            }
            // Rate from the unit's local currency to the group currency, at the rate date and
            // packed period from init.
            exchangeRate = exchangeRateFormula.getExchangeRate(rateIndictorsID, exchangeRateDate, this.fiscalYearPeriod,
                    localCurrencyID, clientCurrencyID);
        }

        // 集合
        SqlString setSql = BCCommonFormula.getSetDatarSql(this.getMidContext(), setID, false);
        // FS item rows that belong to the set. getSetDatarSql builds the query.
        DataTable setTable = this.getMidContext().getResultSet(setSql);
        String setIDs = "";
        // An empty set returns before any row is made, so the entry adds nothing to the result or
        // the totals.
        if (setTable == null || setTable.size() == 0) {

            return;
        }
        // Builds a leading-comma list and then drops the first character. OIDs 11, 12 and 13 give
        // ",11,12,13", which becomes "11,12,13".
        for (int setRowIndex = 0; setRowIndex < setTable.size(); setRowIndex++) {
            setIDs += "," + setTable.getLong(setRowIndex, "OID");
        }
        setIDs = setIDs.substring(1);
        // Entry totals, using the same four positions as the unit totals in
        // translateOneConsUnitID.
        BigDecimal[] methodItemMoneys = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };

        // The level-2 row is added before the switch, so an unsupported code still leaves a row
        // for the catch block in translateOneConsUnitID to delete.
        EBC_CurrencyTranslationRst setTranCodeDtl = newResultDtl();
        consUnitRstDtls.add(setTranCodeDtl);
        setTranCodeDtl.setTreeRowIndex(++this.treeRowIndex);
        // The rate is left out of the description for codes 3 and 4, because it stayed zero for
        // them.
        if (translationCode == 3 || translationCode == 4) {
            setTranCodeDtl.setTreeRowTypeDesc(
                    ERPStringUtil.formatMessage(getEnv(), "集合", new Object[0])
                            + MidContextTool.getDicValue(getMidContext(), "BC_Set", setID, "Code")
                            + "   " + ERPStringUtil.formatMessage(getEnv(), "货币换算码", new Object[0]) + translationCode);

        } else {
            setTranCodeDtl.setTreeRowTypeDesc(
                    ERPStringUtil.formatMessage(getEnv(), "集合", new Object[0])
                            + MidContextTool.getDicValue(getMidContext(), "BC_Set", setID, "Code")
                            + "   " + ERPStringUtil.formatMessage(getEnv(), "货币换算码", new Object[0]) + translationCode + "   "
                            + ERPStringUtil.formatMessage(getEnv(), "汇率", new Object[0]) + exchangeRate);

        }

        // Parent is the unit row registered in translateOneConsUnitID. A missing key would fail on
        // intValue.
        setTranCodeDtl.setParentTreeRowIndex(this.treeRowIndexMap.get(consUnitID + "").intValue());
        setTranCodeDtl.setTreeRowLevel(2);
        // Level-3 rows, both FS item rows and mismatch rows, use this key to find their parent.
        this.treeRowIndexMap.put(consUnitID + "_" + setID, this.treeRowIndex);// 记录ConsUnitID_SetID与TreeRowIndex的关系

        // Supported codes are 1, 3, 4 and 5. Code 2 and any other value fall to the default and
        // fail the unit.
        switch (translationCode) {
        case 1:// 按汇率换算累计余额
            tranTranlaOne(entry, consUnitID, setIDs, exchangeRate, methodItemMoneys, consUnitRstDtls);
            break;

        case 3:// 按投资变动数据换算
            tranTranlaThree(entry, consUnitID, setIDs, methodItemMoneys, consUnitRstDtls);
            break;

        case 4:// 按权益数据换算
            tranTranlaFour(entry, consUnitID, setIDs, methodItemMoneys, consUnitRstDtls);
            break;

        case 5:// 按汇率换算当期发生额
            tranTranlaFive(entry, consUnitID, setIDs, exchangeRate, methodItemMoneys, consUnitRstDtls);
            break;
        default:
            MessageFacade.throwException("BC_CURRENCYTRANSLATION008");

        }
        // Filled only after the code's method has added to methodItemMoneys. Offset lines from
        // genTransDiffVoucherDtl are not part of these totals.
        setTranCodeDtl.setLocalCryMoney(methodItemMoneys[0]);
        setTranCodeDtl.setTranGroupCryMoney(methodItemMoneys[1]);
        setTranCodeDtl.setGroupCryMoney(methodItemMoneys[2]);
        setTranCodeDtl.setDiffGroupCryMoney(methodItemMoneys[3]);

        // Adds the entry totals to the unit totals that translateOneConsUnitID writes to the unit
        // row.
        consUnitMoneys[0] = consUnitMoneys[0].add(methodItemMoneys[0]);
        consUnitMoneys[1] = consUnitMoneys[1].add(methodItemMoneys[1]);
        consUnitMoneys[2] = consUnitMoneys[2].add(methodItemMoneys[2]);
        consUnitMoneys[3] = consUnitMoneys[3].add(methodItemMoneys[3]);

    }

    // 换算码1：按汇率换算集合中各项目的累计余额
    private void tranTranlaOne(EBC_MethodEntry entry, Long consUnitID, String setIDs, BigDecimal exchangeRate,
            BigDecimal[] methodItemMoneys, ArrayList<EBC_CurrencyTranslationRst> consUnitRstDtls) throws Throwable {
        // 当前累计
        SqlString sumPerMoneyBaSql = new SqlString();
        // Current cumulative balances for the period, grouped by every field of getGroupFieldSql,
        // with Translation=0 rows only. The FS item join supplies Item.UseCode for grouping and
        // order.
        sumPerMoneyBaSql.append("select ", BCCommonFormula.getSumPerMoneyBaSql(this.fiscalPeriod), ",",
                getGroupFieldSql(), " from ", "EBC_VoucherYearBalance", " vb");
        sumPerMoneyBaSql.append(" inner join ", "EBC_FSItem", " Item on Item.OID=",
                "FSItemID");
        sumPerMoneyBaSql.append(" where ", getFilterGroupSql(0, setIDs, consUnitID));
        sumPerMoneyBaSql.append(" Order By ", getGroupFieldSql());
        DataTable sumPerMoneyBaTable = this.getMidContext().getResultSet(sumPerMoneyBaSql);

        // 上期累计
        SqlString previousTranslationMoneyBaSql = perTranslationMoneySql(
                BCCommonFormula.getPerMoneyBaSql(this.fiscalPeriod - 1), entry.getOID(), setIDs, consUnitID);
        // Cumulative Translation=1 balances up to the previous period, used below to post only the
        // change since then.
        DataTable previousTranslationMoneyBaTable = this.getMidContext().getResultSet(previousTranslationMoneyBaSql);
        // 各个行项目汇兑损益
        Map<String, BigDecimal> tranDiffMoneyMap = new LinkedHashMap<String, BigDecimal>();
        // Sums per FS item for the level-3 rows. The map is linked, so rows follow the query order
        // by item code.
        Map<Long, BigDecimal[]> fsItemMoneyMap = new LinkedHashMap<Long, BigDecimal[]>();
        for (int rowIndex = 0; rowIndex < sumPerMoneyBaTable.size(); rowIndex++) {
            Long voucherTypeID = sumPerMoneyBaTable.getLong(rowIndex, "VoucherTypeID");
            String postLevel = sumPerMoneyBaTable.getString(rowIndex, "PostLevel");
            Long partnerUnitID = sumPerMoneyBaTable.getLong(rowIndex, "PartnerConsUnitID");
            Long subItemCategoryID = sumPerMoneyBaTable.getLong(rowIndex, "SubItemCategoryID");
            Long subItemID = sumPerMoneyBaTable.getLong(rowIndex, "SubItemID");
            int acqYear = sumPerMoneyBaTable.getInt(rowIndex, "AcqFiscalYear");
            int acqPeriod = sumPerMoneyBaTable.getInt(rowIndex, "AcqFiscalPeriod");
            Long currencyID = sumPerMoneyBaTable.getLong(rowIndex, "CurrencyID");
            Long cashFlowItemID = sumPerMoneyBaTable.getLong(rowIndex, "CashFlowItemID");
            Long functionalAreaID = sumPerMoneyBaTable.getLong(rowIndex, "FunctionalAreaID");
            Long consolidationTypeID = sumPerMoneyBaTable.getLong(rowIndex, "ConsolidationTypeID");
            Long unitID = sumPerMoneyBaTable.getLong(rowIndex, "BaseUnitID");

            Long fSItemID = sumPerMoneyBaTable.getLong(rowIndex, "FSItemID");
            Long productGroupID = sumPerMoneyBaTable.getLong(rowIndex, "ProductGroupID");
            Long characteristic1ID = sumPerMoneyBaTable.getLong(rowIndex, "DynCharacteristic1ID");
            Long characteristic2ID = sumPerMoneyBaTable.getLong(rowIndex, "DynCharacteristic2ID");
            Long characteristic3ID = sumPerMoneyBaTable.getLong(rowIndex, "DynCharacteristic3ID");
            Long characteristic4ID = sumPerMoneyBaTable.getLong(rowIndex, "DynCharacteristic4ID");
            Long characteristic5ID = sumPerMoneyBaTable.getLong(rowIndex, "DynCharacteristic5ID");

            // Rows of a voucher type whose IsGroupCurrency is 0 are skipped. A type ID of 0 or
            // less is kept.
            if (voucherTypeID > 0 && EBC_VoucherType.load(this.getMidContext(), voucherTypeID).getIsGroupCurrency() == 0) {
                continue;// 非集团币种凭证类型不参与换算
            }
            // All twenty grouping fields must match, so the previous translation amount found is
            // the one for exactly the same line.
            String filterColumns[] = { "VoucherTypeID", "PostLevel", "ConsUnitID", "PartnerConsUnitID",
                    "SubItemCategoryID", "SubItemID", "AcqFiscalYear", "AcqFiscalPeriod", "CurrencyID",
                    "CashFlowItemID", "FunctionalAreaID", "ConsolidationTypeID", "BaseUnitID", "FSItemID",
                    "ProductGroupID", "DynCharacteristic1ID", "DynCharacteristic2ID", "DynCharacteristic3ID",
                    "DynCharacteristic4ID", "DynCharacteristic5ID" };
            Object filterValues[] = { voucherTypeID, postLevel, consUnitID, partnerUnitID, subItemCategoryID, subItemID,
                    acqYear, acqPeriod, currencyID, cashFlowItemID, functionalAreaID, consolidationTypeID, unitID,
                    fSItemID, productGroupID, characteristic1ID, characteristic2ID, characteristic3ID, characteristic4ID,
                    characteristic5ID };

            int[] matchRowindex = previousTranslationMoneyBaTable.fastFilter(filterColumns, filterValues);
            BigDecimal sumLocalMoneyBal = sumPerMoneyBaTable.getNumeric(rowIndex, "SumLocalCryMoneyBalance");
            BigDecimal sumGroupMoneyBal = sumPerMoneyBaTable.getNumeric(rowIndex, "SumGroupCryMoneyBalance");
            // A row with zero local and zero group balance adds nothing and is skipped.
            if (BigDecimal.ZERO.compareTo(sumLocalMoneyBal) == 0 && BigDecimal.ZERO.compareTo(sumGroupMoneyBal) == 0) {
                continue;// 本末币都为0不参与换算
            }
            // Translated amount is the local balance times the rate, rounded half up to 2
            // decimals. For example, 1000.00 at 0.1425 gives 142.50.
            BigDecimal sumTranGroupMoney = sumLocalMoneyBal.multiply(exchangeRate).setScale(2,
                    BigDecimal.ROUND_HALF_UP);
            // Difference is translated minus booked group balance. With 140.00 booked, 142.50
            // gives 2.50.
            BigDecimal sumDiffMoneyBal = sumTranGroupMoney.subtract(sumGroupMoneyBal);

            // Differences are also summed per "voucherType@postLevel" key, such as "5@00".
            // genTransDiffVoucherDtl splits this key on "@" and posts one offset line per key.
            String tranDiffMKey = voucherTypeID + "@" + postLevel;
            if (!tranDiffMoneyMap.containsKey(tranDiffMKey)) {
                tranDiffMoneyMap.put(tranDiffMKey, sumDiffMoneyBal);
            } else {
                BigDecimal typeMoney = tranDiffMoneyMap.get(tranDiffMKey).add(sumDiffMoneyBal);
                tranDiffMoneyMap.put(tranDiffMKey, typeMoney);
            }
            if (!fsItemMoneyMap.containsKey(fSItemID)) {
                BigDecimal[] itemMoneys = new BigDecimal[4];
                itemMoneys[0] = sumLocalMoneyBal;
                itemMoneys[1] = sumTranGroupMoney;
                itemMoneys[2] = sumGroupMoneyBal;
                itemMoneys[3] = sumDiffMoneyBal;
                fsItemMoneyMap.put(fSItemID, itemMoneys);// 一个项目的本末币及汇兑损益
            } else {

                BigDecimal[] itemMoneys = fsItemMoneyMap.get(fSItemID);
                itemMoneys[0] = itemMoneys[0].add(sumLocalMoneyBal);
                itemMoneys[1] = itemMoneys[1].add(sumTranGroupMoney);
                itemMoneys[2] = itemMoneys[2].add(sumGroupMoneyBal);
                itemMoneys[3] = itemMoneys[3].add(sumDiffMoneyBal);
            }

            // Entry totals take every row that was not skipped, with the full difference and not
            // the posted change.
            methodItemMoneys[0] = methodItemMoneys[0].add(sumLocalMoneyBal);
            methodItemMoneys[1] = methodItemMoneys[1].add(sumTranGroupMoney);
            methodItemMoneys[2] = methodItemMoneys[2].add(sumGroupMoneyBal);
            methodItemMoneys[3] = methodItemMoneys[3].add(sumDiffMoneyBal);

            BigDecimal voucherDtlGroupMoney = BigDecimal.ZERO;

            voucherDtlGroupMoney = sumDiffMoneyBal;

            // Subtracts the previous period's translated group balance for the same line. With a
            // 2.50 difference and 1.00 already there, 1.50 is posted.
            if (matchRowindex.length != 0) {
                voucherDtlGroupMoney = voucherDtlGroupMoney
                        .subtract(previousTranslationMoneyBaTable.getNumeric(matchRowindex[0], "GroupCryMoneyBalance"));
            }

            // A line is posted only when the change is not zero.
            if (voucherDtlGroupMoney.compareTo(BigDecimal.ZERO) != 0) {

                Map<String, Object> fieldKeyValue = new HashMap<String, Object>();
                fieldKeyValue.put("VoucherTypeID", voucherTypeID);
                fieldKeyValue.put("PostLevel", postLevel);

                fieldKeyValue.put("SubItemCategoryID", subItemCategoryID);
                fieldKeyValue.put("SubItemID", subItemID);
                fieldKeyValue.put("AcqFiscalYear", acqYear);
                fieldKeyValue.put("AcqFiscalPeriod", acqPeriod);

                fieldKeyValue.put("AcqFiscalYear", acqYear);
                fieldKeyValue.put("CashFlowItemID", cashFlowItemID);
                fieldKeyValue.put("FunctionalAreaID", functionalAreaID);
                fieldKeyValue.put("ConsolidationTypeID", consolidationTypeID);
                fieldKeyValue.put("BaseUnitID", unitID);
                fieldKeyValue.put("ProductGroupID", productGroupID);
                fieldKeyValue.put("DynCharacteristic1ID", characteristic1ID);
                fieldKeyValue.put("DynCharacteristic2ID", characteristic2ID);
                fieldKeyValue.put("DynCharacteristic3ID", characteristic3ID);
                fieldKeyValue.put("DynCharacteristic4ID", characteristic4ID);
                fieldKeyValue.put("DynCharacteristic5ID", characteristic5ID);

                // 标记为货币换算产生的分录
                fieldKeyValue.put("Translation", 1);

                // Posts the change as a group currency amount, with zeros in the other three
                // amount arguments, carrying the row's partner, currency and characteristics.
                voucherMap.get(consUnitID).newVocherDtl(0L, consUnitID, fSItemID, partnerUnitID, currencyID,
                        BigDecimal.ZERO, BigDecimal.ZERO, voucherDtlGroupMoney, BigDecimal.ZERO, fieldKeyValue);
            }

        }

        // Offset lines use the full per-key differences and also add the offset items to
        // fsItemMoneyMap, so they must run before the item rows are built.
        this.genTransDiffVoucherDtl(entry.getOID(), consUnitID, tranDiffMoneyMap, fsItemMoneyMap);
        this.newFSItemResultDtl(consUnitID, entry.getSetID(), fsItemMoneyMap, consUnitRstDtls);

    }

    // 换算码3：按投资变动数据换算
    private void tranTranlaThree(EBC_MethodEntry entry, Long consUnitID, String setIDs, BigDecimal[] methodItemMoneys,
            ArrayList<EBC_CurrencyTranslationRst> consUnitRstDtls) throws Throwable {
        // 当前累计
        SqlString sumPerMoneyBaSql = new SqlString();
        // Same balance query as code 1. The grouping is finer than the investment data, which is
        // matched only by unit, partner, FS item, subcategory and subitem.
        sumPerMoneyBaSql.append("select ", BCCommonFormula.getSumPerMoneyBaSql(this.fiscalPeriod), ",",
                getGroupFieldSql(), " from ", "EBC_VoucherYearBalance", " vb");
        sumPerMoneyBaSql.append(" inner join ", "EBC_FSItem", " Item on Item.OID=",
                "FSItemID");
        sumPerMoneyBaSql.append(" where ", getFilterGroupSql(0, setIDs, consUnitID));
        sumPerMoneyBaSql.append(" Order By ", getGroupFieldSql());
        DataTable sumPerMoneyBaTable = this.getMidContext().getResultSet(sumPerMoneyBaSql);

        // 本期换算累计
        SqlString perTranslationMoneyBaSql = perTranslationMoneySql(
                BCCommonFormula.getPerMoneyBaSql(this.fiscalPeriod), entry.getOID(), setIDs, consUnitID);
        DataTable perTranslationBaTable = this.getMidContext().getResultSet(perTranslationMoneyBaSql);
        // 上期累计
        SqlString previousTranslationMoneyBaSql = perTranslationMoneySql(
                BCCommonFormula.getPerMoneyBaSql(this.fiscalPeriod - 1), entry.getOID(), setIDs, consUnitID);
        // Previous-period translation balances, matched only on the eight fields below to work out
        // the posted change.
        DataTable previousTranslationMoneyBaTable = this.getMidContext().getResultSet(previousTranslationMoneyBaSql);

        // Investment change totals from the environment, keyed by a unit pair string.
        Map<String, List<InvestChangeData>> investChangeSumMoney = icEnv.getInvestChangeSumMoney(0L, true);
        // 各个行项目汇兑损益
        Map<String, BigDecimal> tranDiffMoneyMap = new LinkedHashMap<String, BigDecimal>();
        Map<Long, BigDecimal[]> fsItemMoneyMap = new LinkedHashMap<Long, BigDecimal[]>();
        for (int rowIndex = 0; rowIndex < sumPerMoneyBaTable.size(); rowIndex++) {
            Long voucherTypeID = sumPerMoneyBaTable.getLong(rowIndex, "VoucherTypeID");
            String postLevel = sumPerMoneyBaTable.getString(rowIndex, "PostLevel");
            Long partnerUnitID = sumPerMoneyBaTable.getLong(rowIndex, "PartnerConsUnitID");
            Long subItemCategoryID = sumPerMoneyBaTable.getLong(rowIndex, "SubItemCategoryID");
            Long subItemID = sumPerMoneyBaTable.getLong(rowIndex, "SubItemID");
            Long currencyID = sumPerMoneyBaTable.getLong(rowIndex, "CurrencyID");
            Long fSItemID = sumPerMoneyBaTable.getLong(rowIndex, "FSItemID");
            // Voucher types with IsGroupCurrency 0 are skipped here too.
            if (voucherTypeID > 0 && EBC_VoucherType.load(this.getMidContext(), voucherTypeID).getIsGroupCurrency() == 0) {
                continue;// 非集团币种凭证类型不参与换算
            }
            String filterColumns[] = { "VoucherTypeID", "PostLevel", "ConsUnitID", "PartnerConsUnitID",
                    "SubItemCategoryID", "SubItemID", "CurrencyID", "FSItemID" };
            Object filterValues[] = { voucherTypeID, postLevel, consUnitID, partnerUnitID, subItemCategoryID, subItemID,
                    currencyID, fSItemID };

            int[] matchRowindex = previousTranslationMoneyBaTable.fastFilter(filterColumns, filterValues);
            BigDecimal sumLocalMoneyBal = sumPerMoneyBaTable.getNumeric(rowIndex, "SumLocalCryMoneyBalance");
            BigDecimal sumGroupMoneyBal = sumPerMoneyBaTable.getNumeric(rowIndex, "SumGroupCryMoneyBalance");
            if (BigDecimal.ZERO.compareTo(sumLocalMoneyBal) == 0 && BigDecimal.ZERO.compareTo(sumGroupMoneyBal) == 0) {
                continue;// 本末币都为0不参与换算
            }
            // Builds the key from the unit ID on both sides, for example "42_42", and looks up
            // this unit's change list.
            String changesumKey = consUnitID + "_" + consUnitID;
            InvestChangeData investChangeData = new InvestChangeData(this.getMidContext(), consUnitID, partnerUnitID,
                    fSItemID, subItemCategoryID, subItemID);
            // Finds the matching change record through the list's indexOf, that is, by
            // InvestChangeData equality. Not found gives -1 and both amounts stay zero.
            int changeDataIndex = investChangeSumMoney.get(changesumKey).indexOf(investChangeData);
            BigDecimal sumTranLocalMoney = BigDecimal.ZERO;
            BigDecimal sumTranGroupMoney = BigDecimal.ZERO;
            if (changeDataIndex >= 0) {
                sumTranLocalMoney = investChangeSumMoney.get(changesumKey).get(changeDataIndex).getSumChangeLocalMoney();
                sumTranGroupMoney = investChangeSumMoney.get(changesumKey).get(changeDataIndex).getSumChangeGroupMoney();
            }

            // Uses the investment data only when its local sum equals the balance's local amount
            // exactly. Otherwise the line is listed as a mismatch and nothing is posted or
            // totalled.
            if (sumTranLocalMoney.compareTo(sumLocalMoneyBal) != 0) {// 检查投资合并结果和余额是否还一致,不一致不参加换算
                // Mismatch rows are made on resultTrans directly and not added to consUnitRstDtls,
                // so a later failure in the unit leaves them in place.
                EBC_CurrencyTranslationRst fsItemDtl = this.resultTrans.newEBC_CurrencyTranslationRst();
                fsItemDtl.setTreeRowIndex(++this.treeRowIndex);

                fsItemDtl.setTreeRowTypeDesc(
                        ERPStringUtil.formatMessage(getEnv(), "项目", new Object[0])
                                + MidContextTool.getDicValue(this.getMidContext(), "BC_FSItem", fSItemID, "UseCode")
                                + " "
                                + ERPStringUtil.formatMessage(getEnv(), "项目类别", new Object[0])
                                + MidContextTool.getDicValue(this.getMidContext(), "BC_SubItemCategory",
                                        subItemCategoryID, "Code")
                                + ERPStringUtil.formatMessage(getEnv(), "子项", new Object[0])
                                + MidContextTool.getDicValue(this.getMidContext(), "BC_SubItem", subItemID, "UseCode")
                                + ERPStringUtil.formatMessage(getEnv(), "余额表本币金额", new Object[0])
                                + sumLocalMoneyBal + ERPStringUtil.formatMessage(getEnv(), "与附加数据本币余额", new Object[0])
                                + sumTranLocalMoney + ERPStringUtil.formatMessage(getEnv(), "不一致", new Object[0]));

                // Placed under the set row registered in translateOneEntry, at level 3.
                fsItemDtl.setParentTreeRowIndex(
                        this.treeRowIndexMap.get(consUnitID + "_" + entry.getSetID()).intValue());
                fsItemDtl.setTreeRowLevel(3);

            } else {
                // Translated group amount is the investment data's group sum, and the difference
                // is that minus the booked group balance. No rate is used.
                BigDecimal sumDiffMoneyBal = sumTranGroupMoney.subtract(sumGroupMoneyBal);

                String tranDiffMKey = voucherTypeID + "@" + postLevel;
                if (!tranDiffMoneyMap.containsKey(tranDiffMKey)) {
                    tranDiffMoneyMap.put(tranDiffMKey, sumDiffMoneyBal);
                } else {
                    BigDecimal typeMoney = tranDiffMoneyMap.get(tranDiffMKey).add(sumDiffMoneyBal);
                    tranDiffMoneyMap.put(tranDiffMKey, typeMoney);
                }
                if (!fsItemMoneyMap.containsKey(fSItemID)) {
                    BigDecimal[] itemMoneys = new BigDecimal[4];
                    itemMoneys[0] = sumLocalMoneyBal;
                    itemMoneys[1] = sumTranGroupMoney;
                    itemMoneys[2] = sumGroupMoneyBal;
                    itemMoneys[3] = sumDiffMoneyBal;
                    fsItemMoneyMap.put(fSItemID, itemMoneys);// 一个项目的本末币及汇兑损益
                } else {

                    BigDecimal[] itemMoneys = fsItemMoneyMap.get(fSItemID);
                    itemMoneys[0] = itemMoneys[0].add(sumLocalMoneyBal);
                    itemMoneys[1] = itemMoneys[1].add(sumTranGroupMoney);
                    itemMoneys[2] = itemMoneys[2].add(sumGroupMoneyBal);
                    itemMoneys[3] = itemMoneys[3].add(sumDiffMoneyBal);
                }

                methodItemMoneys[0] = methodItemMoneys[0].add(sumLocalMoneyBal);
                methodItemMoneys[1] = methodItemMoneys[1].add(sumTranGroupMoney);
                methodItemMoneys[2] = methodItemMoneys[2].add(sumGroupMoneyBal);
                methodItemMoneys[3] = methodItemMoneys[3].add(sumDiffMoneyBal);

                // As in code 1, posts the difference minus the previous period's translated
                // balance for the matching line.
                BigDecimal voucherDtlGroupMoney = BigDecimal.ZERO;
                voucherDtlGroupMoney = sumDiffMoneyBal;
                if (matchRowindex.length != 0) {
                    voucherDtlGroupMoney = voucherDtlGroupMoney.subtract(
                            previousTranslationMoneyBaTable.getNumeric(matchRowindex[0], "GroupCryMoneyBalance"));
                }
                if (voucherDtlGroupMoney.compareTo(BigDecimal.ZERO) != 0) {

                    // Carries only voucher type, post level, subcategory and subitem, because this
                    // code's matching does not use the other characteristics.
                    Map<String, Object> fieldKeyValue = new HashMap<String, Object>();
                    fieldKeyValue.put("VoucherTypeID", voucherTypeID);
                    fieldKeyValue.put("PostLevel", postLevel);

                    fieldKeyValue.put("SubItemCategoryID", subItemCategoryID);
                    fieldKeyValue.put("SubItemID", subItemID);
                    // 标记为货币换算产生的分录
                    fieldKeyValue.put("Translation", 1);

                    voucherMap.get(consUnitID).newVocherDtl(0L, consUnitID, fSItemID, partnerUnitID, currencyID,
                            BigDecimal.ZERO, BigDecimal.ZERO, voucherDtlGroupMoney, BigDecimal.ZERO, fieldKeyValue);

                }
            }

        }

        // Offset lines and item rows follow the same steps as in code 1.
        this.genTransDiffVoucherDtl(entry.getOID(), consUnitID, tranDiffMoneyMap, fsItemMoneyMap);
        this.newFSItemResultDtl(consUnitID, entry.getSetID(), fsItemMoneyMap, consUnitRstDtls);
    }

    // 换算码4：按权益数据换算
    private void tranTranlaFour(EBC_MethodEntry entry, Long consUnitID, String setIDs, BigDecimal[] methodItemMoneys,
            ArrayList<EBC_CurrencyTranslationRst> consUnitRstDtls) throws Throwable {
        // 当前累计
        SqlString sumPerMoneyBaSql = new SqlString();
        sumPerMoneyBaSql.append("select ", BCCommonFormula.getSumPerMoneyBaSql(this.fiscalPeriod), ",",
                getGroupFieldSql(), " from ", "EBC_VoucherYearBalance", " vb");
        sumPerMoneyBaSql.append(" inner join ", "EBC_FSItem", " Item on Item.OID=",
                "FSItemID");
        sumPerMoneyBaSql.append(" where ", getFilterGroupSql(0, setIDs, consUnitID));
        sumPerMoneyBaSql.append(" Order By ", getGroupFieldSql());
        DataTable sumPerMoneyBaTable = this.getMidContext().getResultSet(sumPerMoneyBaSql);

        // 本期换算累计
        SqlString perTranslationMoneyBaSql = perTranslationMoneySql(
                BCCommonFormula.getPerMoneyBaSql(this.fiscalPeriod), entry.getOID(), setIDs, consUnitID);
        DataTable perTranslationBaTable = this.getMidContext().getResultSet(perTranslationMoneyBaSql);
        // 上期累计
        SqlString previousTranslationMoneyBaSql = perTranslationMoneySql(
                BCCommonFormula.getPerMoneyBaSql(this.fiscalPeriod - 1), entry.getOID(), setIDs, consUnitID);
        DataTable previousTranslationMoneyBaTable = this.getMidContext().getResultSet(previousTranslationMoneyBaSql);

        // Equity totals from the environment, keyed by unit ID. A unit without a key keeps index
        // -1 and zero amounts.
        Map<Long, List<InvestEquityData>> investEquitySumMoney = icEnv.getInvestEquitySumMoney(0L, true);

        // 各个行项目汇兑损益
        Map<String, BigDecimal> tranDiffMoneyMap = new LinkedHashMap<String, BigDecimal>();
        Map<Long, BigDecimal[]> fsItemMoneyMap = new LinkedHashMap<Long, BigDecimal[]>();
        for (int rowIndex = 0; rowIndex < sumPerMoneyBaTable.size(); rowIndex++) {
            Long voucherTypeID = sumPerMoneyBaTable.getLong(rowIndex, "VoucherTypeID");
            String postLevel = sumPerMoneyBaTable.getString(rowIndex, "PostLevel");
            Long partnerUnitID = sumPerMoneyBaTable.getLong(rowIndex, "PartnerConsUnitID");
            Long subItemCategoryID = sumPerMoneyBaTable.getLong(rowIndex, "SubItemCategoryID");
            Long subItemID = sumPerMoneyBaTable.getLong(rowIndex, "SubItemID");
            Long currencyID = sumPerMoneyBaTable.getLong(rowIndex, "CurrencyID");
            Long fSItemID = sumPerMoneyBaTable.getLong(rowIndex, "FSItemID");
            if (voucherTypeID > 0 && EBC_VoucherType.load(this.getMidContext(), voucherTypeID).getIsGroupCurrency() == 0) {
                continue;// 非集团币种凭证类型不参与换算
            }
            String filterColumns[] = { "VoucherTypeID", "PostLevel", "ConsUnitID", "PartnerConsUnitID",
                    "SubItemCategoryID", "SubItemID", "CurrencyID", "FSItemID" };
            Object filterValues[] = { voucherTypeID, postLevel, consUnitID, partnerUnitID, subItemCategoryID, subItemID,
                    currencyID, fSItemID };

            int[] matchRowindex = previousTranslationMoneyBaTable.fastFilter(filterColumns, filterValues);
            BigDecimal sumLocalMoneyBal = sumPerMoneyBaTable.getNumeric(rowIndex, "SumLocalCryMoneyBalance");
            BigDecimal sumGroupMoneyBal = sumPerMoneyBaTable.getNumeric(rowIndex, "SumGroupCryMoneyBalance");
            if (BigDecimal.ZERO.compareTo(sumLocalMoneyBal) == 0 && BigDecimal.ZERO.compareTo(sumGroupMoneyBal) == 0) {
                continue;// 本末币都为0不参与换算
            }
            // Equity records are matched by unit, FS item, subcategory and subitem through indexOf
            // equality.
            InvestEquityData equityData = new InvestEquityData(this.getMidContext(), consUnitID, fSItemID,
                    subItemCategoryID, subItemID);

            int equityDataIndex = -1;
            BigDecimal sumTranLocalMoney = BigDecimal.ZERO;
            BigDecimal sumTranGroupMoney = BigDecimal.ZERO;

            if (investEquitySumMoney.containsKey(consUnitID)) {
                equityDataIndex = investEquitySumMoney.get(consUnitID).indexOf(equityData);
            }
            if (equityDataIndex >= 0) {
                // Equity sums are negated before being compared and used. Equity local 500 becomes
                // -500 and matches a balance of -500.
                sumTranLocalMoney = investEquitySumMoney.get(consUnitID).get(equityDataIndex).getSumEquityLocalMoney()
                        .negate();
                sumTranGroupMoney = investEquitySumMoney.get(consUnitID).get(equityDataIndex).getSumEquityGroupMoney()
                        .negate();
            }

            // As in code 3, an exact local mismatch only adds an explanation row under the set and
            // skips posting.
            if (sumTranLocalMoney.compareTo(sumLocalMoneyBal) != 0) {// 检查投资合并结果和余额是否还一致,不一致不参加换算
                EBC_CurrencyTranslationRst fsItemDtl = this.resultTrans.newEBC_CurrencyTranslationRst();
                fsItemDtl.setTreeRowIndex(++this.treeRowIndex);

                fsItemDtl.setTreeRowTypeDesc(
                        ERPStringUtil.formatMessage(getEnv(), "项目", new Object[0])
                                + MidContextTool.getDicValue(this.getMidContext(), "BC_FSItem", fSItemID, "UseCode")
                                + " "
                                + ERPStringUtil.formatMessage(getEnv(), "项目类别", new Object[0])
                                + MidContextTool.getDicValue(this.getMidContext(), "BC_SubItemCategory",
                                        subItemCategoryID, "Code")
                                + ERPStringUtil.formatMessage(getEnv(), "子项", new Object[0])
                                + MidContextTool.getDicValue(this.getMidContext(), "BC_SubItem", subItemID, "UseCode")
                                + ERPStringUtil.formatMessage(getEnv(), "余额表本币金额", new Object[0])
                                + sumLocalMoneyBal + ERPStringUtil.formatMessage(getEnv(), "与附加数据本币余额", new Object[0])
                                + sumTranLocalMoney + ERPStringUtil.formatMessage(getEnv(), "不一致", new Object[0]));

                fsItemDtl.setParentTreeRowIndex(
                        this.treeRowIndexMap.get(consUnitID + "_" + entry.getSetID()).intValue());
                fsItemDtl.setTreeRowLevel(3);

            } else {
                // Difference is the negated equity group sum minus the booked group balance.
                BigDecimal sumDiffMoneyBal = sumTranGroupMoney.subtract(sumGroupMoneyBal);

                String tranDiffMKey = voucherTypeID + "@" + postLevel;
                if (!tranDiffMoneyMap.containsKey(tranDiffMKey)) {
                    tranDiffMoneyMap.put(tranDiffMKey, sumDiffMoneyBal);
                } else {
                    BigDecimal typeMoney = tranDiffMoneyMap.get(tranDiffMKey).add(sumDiffMoneyBal);
                    tranDiffMoneyMap.put(tranDiffMKey, typeMoney);
                }
                if (!fsItemMoneyMap.containsKey(fSItemID)) {
                    BigDecimal[] itemMoneys = new BigDecimal[4];
                    itemMoneys[0] = sumLocalMoneyBal;
                    itemMoneys[1] = sumTranGroupMoney;
                    itemMoneys[2] = sumGroupMoneyBal;
                    itemMoneys[3] = sumDiffMoneyBal;
                    fsItemMoneyMap.put(fSItemID, itemMoneys);// 一个项目的本末币及汇兑损益
                } else {

                    BigDecimal[] itemMoneys = fsItemMoneyMap.get(fSItemID);
                    itemMoneys[0] = itemMoneys[0].add(sumLocalMoneyBal);
                    itemMoneys[1] = itemMoneys[1].add(sumTranGroupMoney);
                    itemMoneys[2] = itemMoneys[2].add(sumGroupMoneyBal);
                    itemMoneys[3] = itemMoneys[3].add(sumDiffMoneyBal);
                }

                methodItemMoneys[0] = methodItemMoneys[0].add(sumLocalMoneyBal);
                methodItemMoneys[1] = methodItemMoneys[1].add(sumTranGroupMoney);
                methodItemMoneys[2] = methodItemMoneys[2].add(sumGroupMoneyBal);
                methodItemMoneys[3] = methodItemMoneys[3].add(sumDiffMoneyBal);

                BigDecimal voucherDtlGroupMoney = BigDecimal.ZERO;
                voucherDtlGroupMoney = sumDiffMoneyBal;
                if (matchRowindex.length != 0) {
                    voucherDtlGroupMoney = voucherDtlGroupMoney.subtract(
                            previousTranslationMoneyBaTable.getNumeric(matchRowindex[0], "GroupCryMoneyBalance"));
                }
                if (voucherDtlGroupMoney.compareTo(BigDecimal.ZERO) != 0) {

                    Map<String, Object> fieldKeyValue = new HashMap<String, Object>();
                    fieldKeyValue.put("VoucherTypeID", voucherTypeID);
                    fieldKeyValue.put("PostLevel", postLevel);

                    fieldKeyValue.put("SubItemCategoryID", subItemCategoryID);
                    fieldKeyValue.put("SubItemID", subItemID);
                    // 标记为货币换算产生的分录
                    fieldKeyValue.put("Translation", 1);

                    voucherMap.get(consUnitID).newVocherDtl(0L, consUnitID, fSItemID, partnerUnitID, currencyID,
                            BigDecimal.ZERO, BigDecimal.ZERO, voucherDtlGroupMoney, BigDecimal.ZERO, fieldKeyValue);

                }
            }
        }

        // Offset lines and item rows follow the same steps as in codes 1 and 3.
        this.genTransDiffVoucherDtl(entry.getOID(), consUnitID, tranDiffMoneyMap, fsItemMoneyMap);
        this.newFSItemResultDtl(consUnitID, entry.getSetID(), fsItemMoneyMap, consUnitRstDtls);
    }

    // 换算码5：按汇率换算集合中各项目的当期发生额
    private void tranTranlaFive(EBC_MethodEntry entry, Long consUnitID, String setIDs, BigDecimal exchangeRate,
            BigDecimal[] methodItemMoneys, ArrayList<EBC_CurrencyTranslationRst> consUnitRstDtls) throws Throwable {
        // 当期发生额
        SqlString sumPerMoneySql = new SqlString();
        // Selects the current-period movement (the SumLocalCryMoneyO and SumGroupCryMoneyO
        // columns) instead of cumulative balances, with the same filter and grouping as code 1.
        sumPerMoneySql.append("select ", BCCommonFormula.getSumPerMoneySql(this.fiscalPeriod), ",", getGroupFieldSql(),
                " from ", "EBC_VoucherYearBalance", " vb");
        sumPerMoneySql.append(" inner join ", "EBC_FSItem", " Item on Item.OID=",
                "FSItemID");
        sumPerMoneySql.append(" where ", getFilterGroupSql(0, setIDs, consUnitID));
        sumPerMoneySql.append(" Order By ", getGroupFieldSql());
        DataTable sumPerMoneyTable = this.getMidContext().getResultSet(sumPerMoneySql);

        // 各个行项目汇兑损益
        Map<String, BigDecimal> tranDiffMoneyMap = new LinkedHashMap<String, BigDecimal>();
        Map<Long, BigDecimal[]> fsItemMoneyMap = new LinkedHashMap<Long, BigDecimal[]>();
        for (int rowIndex = 0; rowIndex < sumPerMoneyTable.size(); rowIndex++) {
            Long voucherTypeID = sumPerMoneyTable.getLong(rowIndex, "VoucherTypeID");
            String postLevel = sumPerMoneyTable.getString(rowIndex, "PostLevel");
            Long partnerUnitID = sumPerMoneyTable.getLong(rowIndex, "PartnerConsUnitID");
            Long subItemCategoryID = sumPerMoneyTable.getLong(rowIndex, "SubItemCategoryID");
            Long subItemID = sumPerMoneyTable.getLong(rowIndex, "SubItemID");
            int acqYear = sumPerMoneyTable.getInt(rowIndex, "AcqFiscalYear");
            int acqPeriod = sumPerMoneyTable.getInt(rowIndex, "AcqFiscalPeriod");
            Long currencyID = sumPerMoneyTable.getLong(rowIndex, "CurrencyID");
            Long cashFlowItemID = sumPerMoneyTable.getLong(rowIndex, "CashFlowItemID");
            Long functionalAreaID = sumPerMoneyTable.getLong(rowIndex, "FunctionalAreaID");
            Long consolidationTypeID = sumPerMoneyTable.getLong(rowIndex, "ConsolidationTypeID");
            Long unitID = sumPerMoneyTable.getLong(rowIndex, "BaseUnitID");
            Long fSItemID = sumPerMoneyTable.getLong(rowIndex, "FSItemID");

            Long productGroupID = sumPerMoneyTable.getLong(rowIndex, "ProductGroupID");
            Long characteristic1ID = sumPerMoneyTable.getLong(rowIndex, "DynCharacteristic1ID");
            Long characteristic2ID = sumPerMoneyTable.getLong(rowIndex, "DynCharacteristic2ID");
            Long characteristic3ID = sumPerMoneyTable.getLong(rowIndex, "DynCharacteristic3ID");
            Long characteristic4ID = sumPerMoneyTable.getLong(rowIndex, "DynCharacteristic4ID");
            Long characteristic5ID = sumPerMoneyTable.getLong(rowIndex, "DynCharacteristic5ID");
            // Voucher types with IsGroupCurrency 0 are skipped here too.
            if (voucherTypeID > 0 && EBC_VoucherType.load(this.getMidContext(), voucherTypeID).getIsGroupCurrency() == 0) {
                continue;// 非集团币种凭证类型不参与换算
            }
            // A row with zero movement in both currencies adds nothing and is skipped.
            BigDecimal sumLocalMoneyO = sumPerMoneyTable.getNumeric(rowIndex, "SumLocalCryMoneyO");
            BigDecimal sumGroupMoneyO = sumPerMoneyTable.getNumeric(rowIndex, "SumGroupCryMoneyO");
            if (BigDecimal.ZERO.compareTo(sumLocalMoneyO) == 0 && BigDecimal.ZERO.compareTo(sumGroupMoneyO) == 0) {
                continue;// 本末币都为0不参与换算
            }
            // Translates the movement at the entry's rate, rounded half up to 2 decimals. For
            // example, 200.00 at 1.5 gives 300.00, and with 290.00 booked the difference is 10.00.
            BigDecimal sumTranGroupMoneyO = sumLocalMoneyO.multiply(exchangeRate).setScale(2,
                    BigDecimal.ROUND_HALF_UP);
            BigDecimal sumDiffMoneyO = sumTranGroupMoneyO.subtract(sumGroupMoneyO);

            String tranDiffMKey = voucherTypeID + "@" + postLevel;
            if (!tranDiffMoneyMap.containsKey(tranDiffMKey)) {
                tranDiffMoneyMap.put(tranDiffMKey, sumDiffMoneyO);
            } else {
                BigDecimal typeMoney = tranDiffMoneyMap.get(tranDiffMKey).add(sumDiffMoneyO);
                tranDiffMoneyMap.put(tranDiffMKey, typeMoney);
            }
            if (!fsItemMoneyMap.containsKey(fSItemID)) {
                BigDecimal[] itemMoneys = new BigDecimal[4];
                itemMoneys[0] = sumLocalMoneyO;
                itemMoneys[1] = sumTranGroupMoneyO;
                itemMoneys[2] = sumGroupMoneyO;
                itemMoneys[3] = sumDiffMoneyO;
                fsItemMoneyMap.put(fSItemID, itemMoneys);// 一个项目的本末币及汇兑损益
            } else {

                BigDecimal[] itemMoneys = fsItemMoneyMap.get(fSItemID);
                itemMoneys[0] = itemMoneys[0].add(sumLocalMoneyO);
                itemMoneys[1] = itemMoneys[1].add(sumTranGroupMoneyO);
                itemMoneys[2] = itemMoneys[2].add(sumGroupMoneyO);
                itemMoneys[3] = itemMoneys[3].add(sumDiffMoneyO);
            }

            methodItemMoneys[0] = methodItemMoneys[0].add(sumLocalMoneyO);
            methodItemMoneys[1] = methodItemMoneys[1].add(sumTranGroupMoneyO);
            methodItemMoneys[2] = methodItemMoneys[2].add(sumGroupMoneyO);
            methodItemMoneys[3] = methodItemMoneys[3].add(sumDiffMoneyO);

            BigDecimal voucherDtlGroupMoney = BigDecimal.ZERO;
            // No previous-period amount is subtracted here, so the whole movement difference is
            // posted.
            voucherDtlGroupMoney = sumDiffMoneyO;

            if (voucherDtlGroupMoney.compareTo(BigDecimal.ZERO) != 0) {

                Map<String, Object> fieldKeyValue = new HashMap<String, Object>();
                fieldKeyValue.put("VoucherTypeID", voucherTypeID);
                fieldKeyValue.put("PostLevel", postLevel);

                fieldKeyValue.put("SubItemCategoryID", subItemCategoryID);
                fieldKeyValue.put("SubItemID", subItemID);
                fieldKeyValue.put("AcqFiscalYear", acqYear);
                fieldKeyValue.put("AcqFiscalPeriod", acqPeriod);

                fieldKeyValue.put("AcqFiscalYear", acqYear);
                fieldKeyValue.put("CashFlowItemID", cashFlowItemID);
                fieldKeyValue.put("FunctionalAreaID", functionalAreaID);
                fieldKeyValue.put("ConsolidationTypeID", consolidationTypeID);
                fieldKeyValue.put("BaseUnitID", unitID);
                fieldKeyValue.put("ProductGroupID", productGroupID);
                fieldKeyValue.put("DynCharacteristic1ID", characteristic1ID);
                fieldKeyValue.put("DynCharacteristic2ID", characteristic2ID);
                fieldKeyValue.put("DynCharacteristic3ID", characteristic3ID);
                fieldKeyValue.put("DynCharacteristic4ID", characteristic4ID);
                fieldKeyValue.put("DynCharacteristic5ID", characteristic5ID);

                // 标记为货币换算产生的分录
                fieldKeyValue.put("Translation", 1);

                // Posts the movement difference with the same characteristics as code 1.
                voucherMap.get(consUnitID).newVocherDtl(0L, consUnitID, fSItemID, partnerUnitID, currencyID,
                        BigDecimal.ZERO, BigDecimal.ZERO, voucherDtlGroupMoney, BigDecimal.ZERO, fieldKeyValue);
            }

        }
        // Offset lines and item rows follow the same steps as the other codes.
        this.genTransDiffVoucherDtl(entry.getOID(), consUnitID, tranDiffMoneyMap, fsItemMoneyMap);
        this.newFSItemResultDtl(consUnitID, entry.getSetID(), fsItemMoneyMap, consUnitRstDtls);

    }

    // 汇总凭证分录
    private void genTransDiffVoucherDtl(Long entryID, Long consUnitID, Map<String, BigDecimal> tranDiffMoneyMap,
            Map<Long, BigDecimal[]> fsItemMoneyMap) throws Throwable {
        // Every assignment of the entry, in Sequence order. Later assignments that map to the same
        // field key overwrite earlier ones in fieldKeyValue.
        List<EBC_MethodAccountAssign> assignList = EBC_MethodAccountAssign.loader(this.getMidContext()).POID(entryID)
                .orderBy("Sequence").asc().loadList();
        // An entry without assignments fails the unit, even if it has no difference to post.
        if (CollectionUtils.isEmpty(assignList)) {
            MessageFacade.throwException("BC_CURRENCYTRANSLATION009");
        }
        if (tranDiffMoneyMap.size() > 0) {

            for (Map.Entry<String, BigDecimal> tranEntry : tranDiffMoneyMap.entrySet()) {
                // Splits a key such as "5@00" back into voucher type and post level. Both are put
                // in as strings.
                String[] key = tranEntry.getKey().split("@");
                // The offset is the negated sum, so it balances the item lines. A summed
                // difference of 2.50 gives -2.50.
                BigDecimal newTotalDiffLine = tranEntry.getValue().negate();// 取反生成差额凭证行

                Map<String, Object> fieldKeyValue = new HashMap<String, Object>();
                fieldKeyValue.put("VoucherTypeID", key[0]);
                fieldKeyValue.put("PostLevel", key[1]);
                // Each assignment's characteristic decides which voucher field it fills, so
                // FSItemID is set only when one of them maps to that field.
                for (int diffIndex = 0; diffIndex < assignList.size(); diffIndex++) {
                    String voucherFieldKey = charaFormula
                            .getCharaVoucherFieldKey(assignList.get(diffIndex).getCharacteristicID());
                    // -2.50 is not above zero, so the debit value IDs are used. +2.50 would use
                    // the credit value IDs.
                    if (newTotalDiffLine.compareTo(BigDecimal.ZERO) > 0) {
                        fieldKeyValue.put(voucherFieldKey, assignList.get(diffIndex).getDynCreditValueID());
                    } else {
                        fieldKeyValue.put(voucherFieldKey, assignList.get(diffIndex).getDynDebitValueID());
                    }
                }

                // Adds the offset to the item totals with zero local and zero booked amounts, so
                // the offset item also appears as a level-3 row.
                if (!fsItemMoneyMap.containsKey(fieldKeyValue.get("FSItemID"))) {
                    BigDecimal[] itemMoneys = new BigDecimal[4];
                    itemMoneys[0] = BigDecimal.ZERO;
                    itemMoneys[1] = newTotalDiffLine;
                    itemMoneys[2] = BigDecimal.ZERO;
                    itemMoneys[3] = newTotalDiffLine;
                    fsItemMoneyMap.put(TypeConvertor.toLong(fieldKeyValue.get("FSItemID")), itemMoneys);// 一个项目的本末币及汇兑损益
                } else {

                    BigDecimal[] itemMoneys = fsItemMoneyMap.get(fieldKeyValue.get("FSItemID"));
                    itemMoneys[1] = itemMoneys[1].add(newTotalDiffLine);
                    itemMoneys[3] = itemMoneys[3].add(newTotalDiffLine);
                }

                // A zero sum still updates the item totals above but posts no line.
                BigDecimal voucherDiffGroupMoney = newTotalDiffLine;
                if (voucherDiffGroupMoney.compareTo(BigDecimal.ZERO) != 0) {
                    fieldKeyValue.put("Translation", 1);
                    // The offset line has partner 0, and its currency comes from
                    // charaFormula.getCurrencyID for the unit and fiscal year.
                    voucherMap.get(consUnitID).newVocherDtl(0L, consUnitID,
                            TypeConvertor.toLong(fieldKeyValue.get("FSItemID")), 0L,
                            charaFormula.getCurrencyID(consUnitID, this.fiscalYear), BigDecimal.ZERO, BigDecimal.ZERO,
                            voucherDiffGroupMoney, BigDecimal.ZERO, fieldKeyValue);
                }

            }

        }
    }

    // 取公司代码有外币的换算方法
    private DataTable getConsUnitsWithCuMethod(Long[] consUnitIDArr) throws Throwable {
        // An empty unit array returns null, and translate then skips translation, status update
        // and result form.
        if (consUnitIDArr.length == 0) {
            return null;
        }

        SqlString sql = new SqlString();
        // One row per unit with its use code, the local currency from the year settings, and the
        // method ID and code linked through the version year period settings.
        sql.append("select unit.OID ConsUnitID,unit.UseCode ConsUnitUseCode,unitY.CurrencyID LocalCurrencyID,method.oid ")
                .append("CurrencyTransMethodID").append(",method.Code MethodCode from ", "EBC_ConsUnit",
                        " unit ");
        sql.append(" left join ", "EBC_Cons_VersionYearPeriod", " unitYP on unit.SOID=unitYP.SOID");
        sql.append(" left join ", "EBC_Cons_Year", " unitY on unit.SOID=unitY.SOID");
        sql.append(" left join ", "EBC_CurrencyTransMethod",
                " method on  method.OID=unitYP.CurrencyTransMethodID");
        sql.append(" where unit.OID in (").append(BCCommonFormula.genMultiParameters(consUnitIDArr)).append(")");
        // Conditions on the year and period columns sit in the where clause. A unit whose joined
        // rows are missing or do not cover the period yields nulls that fail these comparisons, so
        // it drops out and keeps status 9.
        sql.append(" and ", "StartFiscalYearPeriod", "<=").appendPara(this.fiscalYearPeriod).append(" and ");
        sql.append("EndFiscalYearPeriod", ">=").appendPara(this.fiscalYearPeriod);
        sql.append(" and ", "unitY.", "StartFiscalYear", "<=").appendPara(this.fiscalYear);
        sql.append(" and ", "unitY.", "EndFiscalYear", ">=").appendPara(this.fiscalYear);// 合并年度
        // Order by use code, which fixes the order of units in the result tree.
        sql.append(" Order By  ConsUnitUseCode");
        return this.getMidContext().getResultSet(sql);
    }

    // 取集合Where条件
    private SqlString getFilterGroupSql(int Translation, String setIDS, Long consUnitID) {
        // Builds the where clause and its group by for the balance queries. Callers pass
        // Translation 0, which leaves out the lines posted by translation.
        SqlString filterGroupSql = new SqlString();
        // Allowed post levels are passed as a comma list to genMultiParameters, which turns each
        // value into a parameter.
        String postLevel = "_,00,01,08,10";

        // Ends with a group by on the same fields as the select, so each result row is one
        // distinct field combination. Callers append their order by after it.
        filterGroupSql.append("PostLevel").append(" in (").append(SqlStringUtil.genMultiParameters(postLevel))
                .append(") and ").append("FSItemID").append(" in (")
                .append(SqlStringUtil.genMultiParameters(setIDS)).append(") and ").append("Translation")
                .append("=").appendPara(Translation).append(" and ").append("FiscalYear").append("=")
                .appendPara(this.fiscalYear).append(" and ").append("vb.").append("DimensionID")
                .append("=").appendPara(this.dimensionID).append(" and ").append("vb.").append("VersionID")
                .append("=").appendPara(this.versionID).append(" and ").append("vb.").append("AccountChartID")
                .append("=").appendPara(this.accountChartID).append(" and ").append("vb.").append("LedgerID")
                .append("=").appendPara(this.ledgerID).append(" and ").append("ConsUnitID").append("=")
                .appendPara(consUnitID).append(" group by ").append(getGroupFieldSql());

        return filterGroupSql;
    }

    // 取集合分组
    private SqlString getGroupFieldSql() {
        // Field list shared by select, group by and order by. Item.UseCode comes first, so rows
        // are ordered by FS item code.
        SqlString sql = new SqlString();
        sql.append("Item.").append("UseCode").append(",").append("VoucherTypeID").append(",")
                .append("PostLevel").append(",").append("ConsGroupID").append(",")
                .append("ConsUnitID").append(",").append("PartnerConsUnitID").append(",")
                .append("SubItemCategoryID").append(",").append("SubItemID").append(",")
                .append("AcqFiscalYear").append(",").append("AcqFiscalPeriod").append(",")
                .append("CurrencyID").append(",").append("CashFlowItemID").append(",")
                .append("FunctionalAreaID").append(",").append("ConsolidationTypeID")
                .append(",").append("BaseUnitID").append(",")
                .append("FSItemID").append(",").append("ProductGroupID").append(",")
                .append("DynCharacteristic1ID").append(",").append("DynCharacteristic2ID")
                .append(",").append("DynCharacteristic3ID").append(",")
                .append("DynCharacteristic4ID").append(",").append("DynCharacteristic5ID");
        return sql;
    }

    // 累计汇兑损益
    private SqlString perTranslationMoneySql(SqlString selectContent, Long methodEntryID, String setIDS, Long consUnitID)
            throws Throwable {
        // Builds the query for amounts already posted by translation (Translation=1) for the unit.
        // selectContent decides which period's cumulative columns are read.
        SqlString perMoneyBaSql = new SqlString();
        String newIDS = setIDS;
        // Takes only the first assignment by Sequence, and fails the unit if there is none.
        EBC_MethodAccountAssign assign = EBC_MethodAccountAssign.loader(this.getMidContext()).POID(methodEntryID)
                .orderBy("Sequence").asc().loadFirst();
        if (assign == null) {
            MessageFacade.throwException("BC_CURRENCYTRANSLATION009");
        }
        // Adds the first assignment's credit and debit values to the FS item list, once if they
        // are equal. With set "11,12", credit 90 and debit 91 give "11,12,90,91", and credit and
        // debit both 90 give "11,12,90".
        if (assign.getDynCreditValueID().equals(assign.getDynDebitValueID())) {
            newIDS += "," + assign.getDynCreditValueID();
        } else {
            newIDS += "," + assign.getDynCreditValueID() + "," + assign.getDynDebitValueID();

        }
        // Filters on the same year, dimension, chart, ledger, unit and version as the balance
        // query, but has no group by.
        perMoneyBaSql.append(" select ").append(selectContent).append(",").append(getGroupFieldSql()).append(" from ")
                .append("EBC_VoucherYearBalance").append(" inner join ")
                .append("EBC_FSItem").append(" Item on Item.OID=").append("FSItemID")
                .append(" where ").append("Translation").append("=").appendPara(1).append(" and ")
                .append("FSItemID").append(" in (")
                .append(SqlStringUtil.genMultiParameters(newIDS)).append(") and ").append("FiscalYear")
                .append("=").appendPara(this.fiscalYear).append(" and ").append("DimensionID").append("=")
                .appendPara(this.dimensionID).append(" and ")
                .append("EBC_VoucherYearBalance.").append("AccountChartID")
                .append("=").appendPara(this.accountChartID).append(" and ").append("LedgerID").append("=")
                .appendPara(this.ledgerID).append(" and ").append("ConsUnitID").append("=")
                .appendPara(consUnitID).append(" and ").append("VersionID").append("=")
                .appendPara(this.versionID);
        return perMoneyBaSql;

    }

    /**
     * Every result row comes from resultTrans, so removing a row through
     * deleteEBC_CurrencyTranslationRst takes it out of the shown form.
     */
    private EBC_CurrencyTranslationRst newResultDtl() throws Throwable {
        EBC_CurrencyTranslationRst consUnitDtl = this.resultTrans.newEBC_CurrencyTranslationRst();
        return consUnitDtl;
    }

    /**
     * Adds one level-3 row per FS item under the set row, in the map's insertion order. Offset
     * items added by genTransDiffVoucherDtl come after the balance items.
     */
    private void newFSItemResultDtl(Long consUnitID, Long setID, Map<Long, BigDecimal[]> fsItemMoneyMap,
            ArrayList<EBC_CurrencyTranslationRst> consUnitRstDtls) throws Throwable {

        for (Map.Entry<Long, BigDecimal[]> moneyEntry : fsItemMoneyMap.entrySet()) {
            // Items whose four amounts are all zero get no row.
            if (BigDecimal.ZERO.compareTo(moneyEntry.getValue()[0]) == 0
                    && BigDecimal.ZERO.compareTo(moneyEntry.getValue()[1]) == 0
                    && BigDecimal.ZERO.compareTo(moneyEntry.getValue()[2]) == 0
                    && BigDecimal.ZERO.compareTo(moneyEntry.getValue()[3]) == 0) {
                continue;// 金额都为0不展示
            }
            EBC_CurrencyTranslationRst fsItemDtl = this.resultTrans.newEBC_CurrencyTranslationRst();
            // Added to the unit's list, so a later failure in the unit deletes these rows.
            consUnitRstDtls.add(fsItemDtl);
            fsItemDtl.setTreeRowIndex(++this.treeRowIndex);
            fsItemDtl.setTreeRowTypeDesc(
                    MidContextTool.getDicValue(this.getMidContext(), "BC_FSItem", moneyEntry.getKey(),
                            "UseCode") + " "
                            + MidContextTool.getDicValue(this.getMidContext(), "BC_FSItem",
                                    moneyEntry.getKey(), "Name"));
            fsItemDtl.setLocalCryMoney(moneyEntry.getValue()[0]);
            fsItemDtl.setTranGroupCryMoney(moneyEntry.getValue()[1]);
            fsItemDtl.setGroupCryMoney(moneyEntry.getValue()[2]);
            fsItemDtl.setDiffGroupCryMoney(moneyEntry.getValue()[3]);
            // Parent is the level-2 row registered in translateOneEntry for this unit and set.
            fsItemDtl.setParentTreeRowIndex(this.treeRowIndexMap.get(consUnitID + "_" + setID).intValue());
            fsItemDtl.setTreeRowLevel(3);

        }

    }

}
