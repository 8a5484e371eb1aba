/*
 * Generates consolidation elimination vouchers between pairs of consolidation units for one task,
 * dimension, version, chart and fiscal period, and shows what was posted in a result document.
 * eliminationConsVoucher checks the voucher type and method, collects the unit pairs of the
 * requested group and loads the lines of earlier offset vouchers. It then runs each method setting
 * row in turn: one empty voucher per pair, set 1 and set 2 lines from year balances minus existing
 * lines, then other-difference and currency-difference lines that balance them, and finally a
 * save. After that, the run deletes the old vouchers, updates task statuses, builds a three-level
 * tree over the result rows and opens it in a new tab. The ledgerID and clientCurrencyID fields
 * and the consUnitGroupVCMap lists are shared across these steps, so the set steps must finish
 * before the difference steps read their lines.
 */
package com.vellelia.erp.bc.voucher;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCExchangeRateFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.bc.util.HierarchyTaskStatusFurmula;
import com.vellelia.erp.bc.util.UserSettingFormula;
import com.vellelia.erp.billentity.BC_OUMethodSetting;
import com.vellelia.erp.billentity.BC_OffsetUnitToVoucher;
import com.vellelia.erp.billentity.BC_OffsetUnitsRecord;
import com.vellelia.erp.billentity.BC_OffsetUnitsRst;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.BC_VoucherType;
import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble1;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble2;
import com.vellelia.erp.billentity.EBC_OUMethodCryDiff;
import com.vellelia.erp.billentity.EBC_OUMethodOtherDiff;
import com.vellelia.erp.billentity.EBC_OUMethodSetting;
import com.vellelia.erp.billentity.EBC_OffsetUnitsMethod;
import com.vellelia.erp.billentity.EBC_OffsetUnitsRecord;
import com.vellelia.erp.billentity.EBC_OffsetUnitsRst;
import com.vellelia.erp.billentity.EBC_OffsetUnitsRstDtl;
import com.vellelia.erp.billentity.EBC_OffsetUnitsVoucherType;
import com.vellelia.erp.billentity.EBC_SetHead;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

/*
 * 产生抵消分录公式类
 * */

public class BCOffsetUnitVoucherFormula extends EntityContextAction {
    
    /**
     * Ledger ID taken from the user's settings. It stays null until the three-argument
     * eliminationConsVoucher assigns it, so newConsVoucher and getCommonQueryFieldSql can only run
     * after that assignment.
     */
    private Long ledgerID;

    /**
     * Currency of the current client. It is stored on the result header and used as the currency
     * of every voucher line and result row when differences are not kept apart. In
     * other-difference handling it is also the target currency of the exchange-rate lookup.
     */
    private Long clientCurrencyID;

    public BCOffsetUnitVoucherFormula(RichDocumentContext _context) {
        super(_context);
    }

    // 将需要参与抵消的过账标记作为参与影响抵消行的判断依据
    private static String Offset_IncludePOSTLEVEL = "_,00,01,08,10,20,23";  // 要参与抵销的过账标记  
    
    /**
     * Separator for two kinds of pair keys. Unit IDs give keys such as "101/205" in
     * disposeConsUnits and consUnitGroupVCMap, and unit codes give the voucher keys in
     * newConsVouchers. The same character also joins the values in the group keys of
     * getDiffCharaGroups and the set-1/set-2 label in createRstTree. String.split reads it as a
     * regular expression, where "/" is a literal.
     */
    private String spechars = "/";

    /**
     * Runs from the current form: it parses the open document as the request and always passes
     * isShow true, so the result tree is built and opened in a new tab.
     */
    public void eliminationConsVoucher() throws Throwable {
        BC_OffsetUnitToVoucher offsetUnitToVoucher = BC_OffsetUnitToVoucher.parseDocument(this.getDocument());
        this.eliminationConsVoucher(this.getDocument(), offsetUnitToVoucher, true);
    }

    /**
     * Runs one generation request. A test run (IsTestRun 1) still builds vouchers and result rows
     * in memory, but it never saves vouchers or offset records, never deletes old vouchers and
     * never writes task statuses. isShow only controls whether the result tree is built and shown;
     * all posting happens either way.
     */
    public void eliminationConsVoucher(RichDocument openDocument, BC_OffsetUnitToVoucher offsetUnitToVoucher, boolean isShow) throws Throwable {
        clientCurrencyID = getClientCurrencyID();
        // Only the value 1 marks a test run; any other value, including 0, is a real run that
        // writes to the database.
        boolean isTestRun = (offsetUnitToVoucher.getIsTestRun() == 1);
        // 生成合并分录
        UserSettingFormula userSettingFormula = new UserSettingFormula(getMidContext());
        // Both fields are reset at the start of every run. newConsVoucher and the balance
        // query read ledgerID from here.
        ledgerID = userSettingFormula.getUserSettingLedgerID();
        BCTaskFormula bcTaskFormula = new BCTaskFormula(this.getMidContext());
        // The task group category is only handed on to HierarchyTaskStatusFurmula, which uses it
        // for its frozen-group and lowest-group checks.
        int taskGroupCategory = bcTaskFormula.getTaskGroupCategory(offsetUnitToVoucher.getDimensionID(), offsetUnitToVoucher.getVersionID(),
                offsetUnitToVoucher.getFiscalYear(), offsetUnitToVoucher.getFiscalPeriod(), offsetUnitToVoucher.getTaskID());
        // 获取业务任务对应的合并业务/合并凭证类型/抵销分录规则
        EBC_OffsetUnitsVoucherType offsetUnitsVoucherType = EBC_OffsetUnitsVoucherType.loader(_context).SOID(offsetUnitToVoucher.getTaskID())
                .DimensionID(offsetUnitToVoucher.getDimensionID()).VersionID(offsetUnitToVoucher.getVersionID())
                .StartFiscalYearPeriod("<=", offsetUnitToVoucher.getFiscalYear() * 1000 + offsetUnitToVoucher.getFiscalPeriod())
                .orderBy("StartFiscalYearPeriod").desc().loadFirst();
        // A null here means no voucher-type setting starts at or before the requested period. The
        // loader compared StartFiscalYearPeriod with year*1000+period (year 5, period 3 gives
        // 5003) and, by sorting in descending order, took the latest such start.
        if (offsetUnitsVoucherType == null) {
            MessageFacade.throwException("BC_COMMON001");
        }
        // These two IDs drive the whole run. The voucher type is checked first and then passed to
        // checkMethodRule, because the method's difference setting must agree with the type's
        // IsPostTransCry flag.
        Long voucherTypeID = offsetUnitsVoucherType.getVoucherTypeID();
        Long methodID = offsetUnitsVoucherType.getOffsetUnitsMethodID();
        // 验证凭证类型
        BC_VoucherType voucherType = checkVoucherType(voucherTypeID);
        // 验证方法规则设置
        EBC_OffsetUnitsMethod method = checkMethodRule(methodID, voucherType);
        // 获取方法规则对应的抵销分录规则明细
        List<EBC_OUMethodSetting> methodFSItemSets = EBC_OUMethodSetting.loader(this.getMidContext()).OffsetUnitsMethodID(method.getOID())
                .DimensionID(offsetUnitToVoucher.getDimensionID()).AccountChartID(offsetUnitToVoucher.getAccountChartID())
                .orderBy("Code").loadList();
        // Without setting rows for this method, dimension and chart there would be nothing to
        // post, so the run stops here, before any result entity is created, and reports the method
        // code.
        if (methodFSItemSets.size() <= 0) {
            MessageFacade.throwException("BC_OFFSETUNITTOVOUCHER001", method.getUseCode());
        }
        // 新建抵消结果集
        BC_OffsetUnitsRst newOffsetUnitsRst = newOffsetUnitsRst(offsetUnitToVoucher, voucherTypeID);
        // 校验任务是否已被冻结
        HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula = new HierarchyTaskStatusFurmula(this, offsetUnitToVoucher.getDimensionID(),
                offsetUnitToVoucher.getVersionID(), offsetUnitToVoucher.getAccountChartID(), offsetUnitToVoucher.getFiscalYear(),
                offsetUnitToVoucher.getFiscalPeriod(), taskGroupCategory);
        hierarchyTaskStatusFurmula.checkConsGroupSon(offsetUnitToVoucher.getConsGroupID(), offsetUnitToVoucher.getTaskID());
        // When frozen child groups exist, a message row is added to the result but the run goes
        // on. Pairs under such groups are then skipped one by one by checkMinConsGroup in the
        // later steps.
        if (hierarchyTaskStatusFurmula.checkConsGroupSon(offsetUnitToVoucher.getConsGroupID(), offsetUnitToVoucher.getTaskID())) {
            EBC_OffsetUnitsRstDtl newEBC_OffsetUnitsRstDtl = newOffsetUnitsRst.newEBC_OffsetUnitsRstDtl();
            newEBC_OffsetUnitsRstDtl.setTreeRowType(ERPStringUtil.formatMessage(this.getEnv(), "提示：存在被冻结的合并组"));
        }
        // 合并单元下级是否存在未处理任务，没有则更新单元的业务任务状态
        boolean isUpdateTaskStatus = true;
        // The starting value comes from the task settings. disposeConsUnits can only turn it off
        // (when a single unit is chosen) and a test run also turns it off, so statuses are written
        // only for full real runs with status management on.
        isUpdateTaskStatus = bcTaskFormula.getIsActStatusManage();
        // 获取合并明细
        ConsUnitFormula consUnitFormula = new ConsUnitFormula(this.getMidContext());
        // These lists start empty and are filled by disposeConsUnits. Units (node type 0) go to
        // consUnitIDList in code order, subgroups (node type 1) go to consGroupIDList, and
        // disposeConsUnits receives the "id/id" pair keys.
        List<Long> consUnitIDList = new ArrayList<>();
        List<Long> consGroupIDList = new ArrayList<>();
        List<String> disposeConsUnits = new ArrayList<>();
        // 合并单元ID和Code，以便后面抛错误信息
        Map<Long, String> consUnitIDAndCode = new HashMap<>();
        // Any error thrown here (locked group, unit not in group) leaves the try block below
        // unentered, so no rollback or failure status is written for it.
        isUpdateTaskStatus = disposeConsUnits(consUnitFormula, bcTaskFormula, offsetUnitToVoucher, consUnitIDList, consGroupIDList, consUnitIDAndCode,
                disposeConsUnits, isUpdateTaskStatus);
        // A test run must never change task statuses, so this override comes after
        // disposeConsUnits, whose result would otherwise decide.
        if (isTestRun) {
            isUpdateTaskStatus = false;
        }
        // Stays null if loading the existing lines throws. The catch block does not read it, so
        // that case is only reported through the message row.
        DataTable beforeCreateVoucherDataTable = null;
        // consORgID,<detailstatus,errorMessage>
        Map<Long, Map<Integer, String>> statusMap = new HashMap<>();
        // 生成抵消分录，在明细抛出生成的错误分录，更新进度
        try {
            // 获取现存抵消分录数据
            beforeCreateVoucherDataTable = getBeforeCreateVoucherDataTable(offsetUnitToVoucher, consUnitIDList, methodID);
            // 处理方法规则具体分录明细规则
            newOffsetUnitsRst = disposeFSItemSets(hierarchyTaskStatusFurmula, consUnitFormula, method, methodFSItemSets, newOffsetUnitsRst,
                    beforeCreateVoucherDataTable, consUnitIDList, disposeConsUnits, consUnitIDAndCode, voucherTypeID, statusMap);
            // Old vouchers are deleted only after the new ones have been built and saved in
            // disposeFSItemSets. The table was read before any save, so it lists only the earlier
            // vouchers, never the ones just created.
            if (!isTestRun) {
                // 删除旧凭证
                deleteOldVouchers(beforeCreateVoucherDataTable, hierarchyTaskStatusFurmula, newOffsetUnitsRst.getTaskID());
            }
            // Runs only when statuses are managed. It also writes a status-8 message row for each
            // group that had a failed voucher save.
            if (isUpdateTaskStatus) {
                // 更新抵消分录生成成功状态
                newOffsetUnitsRst = updateTaskStatus(bcTaskFormula, newOffsetUnitsRst, consGroupIDList, offsetUnitToVoucher, statusMap);
            }
        } catch (Exception e) {
            // Calls rollback on the context before the failure statuses below are written, so
            // those status updates are the only writes made after the rollback.
            this.getMidContext().rollback();
            // Every subgroup collected by disposeConsUnits gets status 8 with the exception text.
            // The requested group itself is included only if updateTaskStatus had already added it
            // to the list before the failure.
            if (isUpdateTaskStatus) {
                // 更新抵消分录生成失败状态
                for (Long consGroupID : consGroupIDList) {
                    bcTaskFormula.updateTaskStatus(1, offsetUnitToVoucher.getTaskID(), offsetUnitToVoucher.getDimensionID(),
                            offsetUnitToVoucher.getVersionID(), offsetUnitToVoucher.getAccountChartID(), offsetUnitToVoucher.getFiscalYear(),
                            offsetUnitToVoucher.getFiscalPeriod(), 1, consGroupID, 8, e.getMessage());
                }
            }
            // Only Exception is caught; other Throwables pass through without rollback or a
            // message row. The exception text becomes a result row, so the shown result tells the
            // user why generation stopped.
            EBC_OffsetUnitsRstDtl newEBC_OffsetUnitsRstDtl = newOffsetUnitsRst.newEBC_OffsetUnitsRstDtl();
            newEBC_OffsetUnitsRstDtl.setTreeRowType(ERPStringUtil.formatMessage(this.getEnv(), e.getMessage()));
        }
        // 创建树
        if (isShow) {
            // The tree has to be built before the document is serialized in voucherRecordToNewTab,
            // because the tree columns are set on the same data table that is sent to the new tab.
            newOffsetUnitsRst = createRstTree(newOffsetUnitsRst, method);
            voucherRecordToNewTab(newOffsetUnitsRst);
        }
    }

    // 更新任务状态
    private BC_OffsetUnitsRst updateTaskStatus(BCTaskFormula bcTaskFormula, BC_OffsetUnitsRst newOffsetUnitsRst, List<Long> consGroupIDList,
            BC_OffsetUnitToVoucher offsetUnitToVoucher, Map<Long, Map<Integer, String>> statusMap) throws Throwable {
        // statusMap加入父级以便更新到顶级
        if (!consGroupIDList.contains(offsetUnitToVoucher.getConsGroupID())) {
            // Adds the requested group itself to the caller's list, so its own status is written
            // too and the list passed in is changed for the caller.
            consGroupIDList.add(offsetUnitToVoucher.getConsGroupID());
        }
        // Groups with no entry from saveConsVoucher get status 9 with an empty message. Groups
        // that already have an entry keep it, so a status 8 recorded for a failed save is never
        // reset here.
        for (Long consGroupID : consGroupIDList) {
            if (!statusMap.containsKey(consGroupID)) {
                // 更新成功状态
                Map<Integer, String> errMap = new HashMap<>();
                errMap.put(9, "");
                statusMap.put(consGroupID, errMap);
            }
        }
        // By this point the map holds at least the requested group. Each inner map holds exactly
        // one entry, because changeStatusMap swaps 9 for 8 instead of adding a second key, so
        // arrays sized by the number of groups are filled exactly.
        if (statusMap != null && statusMap.size() > 0) {
            Long[] consOrgID = new Long[statusMap.size()];
            Integer[] detailstatus = new Integer[statusMap.size()];
            String[] errorMessage = new String[statusMap.size()];
            int i = 0;
            for (Long consGroupID : statusMap.keySet()) {
                Map<Integer, String> errMap = statusMap.get(consGroupID);
                for (Map.Entry<Integer, String> entry : errMap.entrySet()) {
                    consOrgID[i] = consGroupID;
                    detailstatus[i] = entry.getKey();
                    errorMessage[i] = entry.getValue();
                    i++;
                    // 错误信息写入结果集
                    if (entry.getKey().intValue() == 8) {
                        EBC_OffsetUnitsRstDtl newEBC_OffsetUnitsRstDtl = newOffsetUnitsRst.newEBC_OffsetUnitsRstDtl();
                        newEBC_OffsetUnitsRstDtl
                                .setTreeRowType(ERPStringUtil.formatMessage(this.getEnv(), entry.getValue(), new Object[] { }));
                    }
                }
            }
            // All groups are written in one batch call using three parallel arrays: the group ID,
            // its status and its message at the same index.
            bcTaskFormula.batchUpdateTaskStatus(1, offsetUnitToVoucher.getTaskID(), offsetUnitToVoucher.getDimensionID(),
                    offsetUnitToVoucher.getVersionID(), offsetUnitToVoucher.getAccountChartID(), offsetUnitToVoucher.getFiscalYear(),
                    offsetUnitToVoucher.getFiscalPeriod(), consOrgID, detailstatus, errorMessage);
            return newOffsetUnitsRst;
        }
        return newOffsetUnitsRst;
    }

    /**
     * Builds the group structure for the period and checks that the group's task is not locked. It
     * then sorts the group's children by code and splits them into units and subgroups. It returns
     * false whenever the request names a specific unit, because then only part of the group is
     * processed and the task status must not be updated. Otherwise it returns the flag it was
     * given.
     */
    private boolean disposeConsUnits(ConsUnitFormula consUnitFormula, BCTaskFormula bcTaskFormula, BC_OffsetUnitToVoucher offsetUnitToVoucher,
            List<Long> consUnitIDList, List<Long> consGroupIDList, Map<Long, String> consUnitIDAndCode, List<String> disposeConsUnits,
            boolean isUpdateTaskStatus) throws Throwable {
        // The structure is built for the given period, so which units belong to the group depends
        // on the fiscal year and period of the request.
        ConsGroupNode consGroupNode = consUnitFormula.initConsUnitStruct(offsetUnitToVoucher.getDimensionID(), offsetUnitToVoucher.getVersionID(),
                offsetUnitToVoucher.getFiscalYear(), offsetUnitToVoucher.getFiscalPeriod(), offsetUnitToVoucher.getConsGroupID());
        // 合并组是否被冻结
        Boolean consGroupTaskIsLocked = bcTaskFormula.getConsGroupTaskIsLocked(offsetUnitToVoucher.getTaskID(), offsetUnitToVoucher.getDimensionID(),
                offsetUnitToVoucher.getVersionID(), offsetUnitToVoucher.getAccountChartID(), offsetUnitToVoucher.getConsGroupID(),
                offsetUnitToVoucher.getFiscalYear(), offsetUnitToVoucher.getFiscalPeriod());
        // A locked group stops the run before any unit is collected, and no voucher is touched.
        if (consGroupTaskIsLocked) {
            MessageFacade.throwException("BC_COMMON002");
        }
        ArrayList<ConsUnitNode> allSons = consGroupNode.getAllSons();
        // 按合并单元代码排序下列表中的合并单元以便确定合并对象
        ConsUnitFormula.sortByUnitCode(allSons);
        // Only node types 0 and 1 are collected; children with any other type are ignored. Pair
        // order follows the code sort done just above, so pairs always list the lower code first
        // when both units come from this list.
        for (ConsUnitNode allSon : allSons) {
            if (allSon.nodeUnitType == 0) {
                consUnitIDList.add(allSon.oid);
                consUnitIDAndCode.put(allSon.oid, allSon.useCode);
            } else if (allSon.nodeUnitType == 1) {
                consGroupIDList.add(allSon.oid);
            }
        }
        Long consUnit1ID = offsetUnitToVoucher.getConsUnit1ID();
        Long consUnit2ID = offsetUnitToVoucher.getConsUnit2ID();
        // An ID above zero means the user chose that unit. It must be a unit of this group,
        // otherwise BC_COMMON003 is thrown with 1 or 2 to say which field is wrong.
        if (consUnit1ID > 0) {
            if (!consUnitIDList.contains(consUnit1ID)) {
                MessageFacade.throwException("BC_COMMON003", 1);
            }
            isUpdateTaskStatus = false;
        }
        if (consUnit2ID > 0) {
            if (!consUnitIDList.contains(consUnit2ID)) {
                MessageFacade.throwException("BC_COMMON003", 2);
            }
            isUpdateTaskStatus = false;
        }
        // With both units chosen there is exactly one pair, in the order given. For example, unit
        // 1 = 12 and unit 2 = 7 gives the key "12/7", even if 7 has the lower code.
        if (consUnit1ID > 0 && consUnit2ID > 0) {
            String consAndPartnerUnit = consUnit1ID + spechars + consUnit2ID;
            disposeConsUnits.add(consAndPartnerUnit);
        } else if (consUnit1ID > 0 && consUnit2ID <= 0) {
            // With only unit 1 chosen, it is paired with every other unit of the group, always as
            // the first unit. For units 3, 5 and 9 with unit 1 = 5, this gives "5/3" and "5/9".
            for (Long consUnitID : consUnitIDList) {
                if (!consUnitID.equals(consUnit1ID)) {
                    String consAndPartnerUnit = consUnit1ID + spechars + consUnitID;
                    disposeConsUnits.add(consAndPartnerUnit);
                }
            }
        } else if (consUnit1ID <= 0 && consUnit2ID > 0) {
            // Same as above for unit 2: the chosen unit always goes first in each pair.
            for (Long consUnitID : consUnitIDList) {
                if (!consUnitID.equals(consUnit2ID)) {
                    String consAndPartnerUnit = consUnit2ID + spechars + consUnitID;
                    disposeConsUnits.add(consAndPartnerUnit);
                }
            }
        } else {
            // With no unit chosen, every unordered pair is built once in code order, so n units
            // give n*(n-1)/2 pairs. For example, 4 units give 6 pairs; 0 or 1 unit gives no pairs
            // and so no vouchers.
            for (int i = 0; i < consUnitIDList.size() - 1; i++) {
                for (int j = i + 1; j < consUnitIDList.size(); j++) {
                    String consAndPartnerUnit = consUnitIDList.get(i) + spechars + consUnitIDList.get(j);
                    disposeConsUnits.add(consAndPartnerUnit);
                }
            }
        }
        return isUpdateTaskStatus;
    }

    // 验证凭证类型
    private BC_VoucherType checkVoucherType(Long voucherTypeID) throws Throwable {
        // An ID of zero or below means no voucher type is set on the matching setting.
        if (voucherTypeID <= 0) {
            MessageFacade.throwException("BC_COMMON004");
        }
        // Loads the full bill so the header entity can be checked. The whole bill is returned
        // because the caller only needs it for the method check.
        BC_VoucherType bc_VoucherType = BC_VoucherType.load(this.getMidContext(), voucherTypeID);
        EBC_VoucherType voucherType = bc_VoucherType.ebc_voucherType();
        // Only post levels "20", "21" and "23" are accepted. The error lists these three codes so
        // the user sees the allowed values.
        if (!voucherType.getPostLevel().equals("20") && !voucherType.getPostLevel().equals("21") && !voucherType.getPostLevel().equals("23")) {
            MessageFacade.throwException("BC_COMMON005", voucherType.getUseCode(), "20、21、23");
        }
        // BusiApplication must be 1, 2 or 3; any other value, including 0, rejects the voucher
        // type.
        if (voucherType.getBusiApplication() != 1 && voucherType.getBusiApplication() != 2 && voucherType.getBusiApplication() != 3) {
            MessageFacade.throwException("BC_OFFSETUNITTOVOUCHER002", voucherType.getUseCode());
        }
        return bc_VoucherType;
    }

    // 验证抵销方法规则设置
    private EBC_OffsetUnitsMethod checkMethodRule(Long methodID, BC_VoucherType voucherType) throws Throwable {
        // An ID of zero or below means the setting has no elimination method.
        if (methodID <= 0) {
            MessageFacade.throwException("BC_COMMON006");
        }
        EBC_OffsetUnitsMethod offsetUnitsMethod = EBC_OffsetUnitsMethod.load(this.getMidContext(), methodID);
        // The method and the voucher type must agree. A method with IsDifferenceSepapate 1 needs a
        // voucher type with IsPostTransCry 1, and any other method needs IsPostTransCry 0. Each
        // mismatch has its own message.
        if (offsetUnitsMethod.getIsDifferenceSepapate() == 1) {
            if (voucherType.getIsPostTransCry() != 1) {
                MessageFacade.throwException("BC_COMMON007", voucherType.getUseCode());
            }
        } else {
            if (voucherType.getIsPostTransCry() != 0) {
                MessageFacade.throwException("BC_COMMON008", voucherType.getUseCode());
            }
        }
        return offsetUnitsMethod;
    }

    // 新建抵消结果集
    private BC_OffsetUnitsRst newOffsetUnitsRst(BC_OffsetUnitToVoucher offsetUnitToVoucher, Long voucherTypeID) throws Throwable {
        // Creates the in-memory result document that collects every result row of the run.
        // clientCurrencyID must already be set, which the caller does first.
        BC_OffsetUnitsRst offsetUnitsRst = newBillEntity(BC_OffsetUnitsRst.class);
        EBC_OffsetUnitsRst newEBC_OffsetUnitsRst = offsetUnitsRst.newEBC_OffsetUnitsRst();
        newEBC_OffsetUnitsRst.setDimensionID(offsetUnitToVoucher.getDimensionID());
        newEBC_OffsetUnitsRst.setAccountChartID(offsetUnitToVoucher.getAccountChartID());
        newEBC_OffsetUnitsRst.setVersionID(offsetUnitToVoucher.getVersionID());
        newEBC_OffsetUnitsRst.setFiscalYear(offsetUnitToVoucher.getFiscalYear());
        newEBC_OffsetUnitsRst.setFiscalPeriod(offsetUnitToVoucher.getFiscalPeriod());
        newEBC_OffsetUnitsRst.setConsGroupID(offsetUnitToVoucher.getConsGroupID());
        newEBC_OffsetUnitsRst.setTaskID(offsetUnitToVoucher.getTaskID());
        newEBC_OffsetUnitsRst.setIsTestRun(offsetUnitToVoucher.getIsTestRun());
        newEBC_OffsetUnitsRst.setVoucherTypeID(voucherTypeID);
        newEBC_OffsetUnitsRst.setCurrencyID(clientCurrencyID);
        return offsetUnitsRst;
    }

    // 获取现存抵消分录数据
    private DataTable getBeforeCreateVoucherDataTable(BC_OffsetUnitToVoucher offsetUnitToVoucher, List<Long> consUnitIDList, Long MethodID)
            throws Throwable {
        // The characteristic columns are added to the select so that createSetVoucherDtl can match
        // existing lines on the same characteristic fields it reads from the balance table.
        List<String> charactVoucherFieldKeys = getSubAssignCharactVoucherFieldKey();
        SqlString beforeCreateVoucherSQL = new SqlString();
        beforeCreateVoucherSQL.append("SELECT ");
        beforeCreateVoucherSQL.append("SOID");
        beforeCreateVoucherSQL.append(",").append("Money");
        beforeCreateVoucherSQL.append(",").append("LocalCryMoney");
        beforeCreateVoucherSQL.append(",").append("GroupCryMoney");
        beforeCreateVoucherSQL.append(",").append("ConsUnitID");
        beforeCreateVoucherSQL.append(",").append("PartnerConsUnitID");
        beforeCreateVoucherSQL.append(",").append("FSItemID");
        // PartnerConsUnitID and FSItemID are already in the fixed column list, so they are skipped
        // (in any letter case) to avoid selecting a column twice.
        for (String charactVoucherFieldKey : charactVoucherFieldKeys) {
            // 已查询的字段不重复加入
            if (charactVoucherFieldKey.equalsIgnoreCase("PartnerConsUnitID") || charactVoucherFieldKey.equalsIgnoreCase("FSItemID")) {
                continue;
            }
            beforeCreateVoucherSQL.append(",");
            beforeCreateVoucherSQL.append(charactVoucherFieldKey);
        }
        beforeCreateVoucherSQL.append(" FROM ").append("EBC_VoucherDtl");
        // Existing lines are found through the offset records: vouchers whose record has both
        // units in this group, the same method and the same fiscal year and period. Every line of
        // those vouchers is returned, one row per line.
        beforeCreateVoucherSQL.append(" WHERE ").append("SOID").append(" IN(").append(" SELECT ")
                .append("VoucherSOID").append(" FROM ").append("EBC_OffsetUnitsRecord").append(" WHERE ")
                .append("ConsUnitID").append(" IN (")
                .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()))).append(")")
                .append(" AND ").append("PartnerConsUnitID").append(" IN (")
                .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()))).append(")")
                .append(" AND ").append("OffsetUnitsMethodID").append(" = ").appendPara(MethodID).append(" AND ")
                .append("FiscalYear").append(" = ").appendPara(offsetUnitToVoucher.getFiscalYear()).append(" AND ")
                .append("FiscalPeriod").append(" = ").appendPara(offsetUnitToVoucher.getFiscalPeriod()).append(")");
        // The result is shared by all setting rows of the run. Each row takes only its own lines
        // out of it through the filter on characteristics, units and item.
        DataTable beforeCreateVoucherData = this.getResultSet(beforeCreateVoucherSQL);
        return beforeCreateVoucherData;
    }

    // 获取特征中启用了按特征分配的特征凭证字段主键集合
    private List<String> getSubAssignCharactVoucherFieldKey() throws Throwable {
        List<String> charactVoucherFieldKey = new ArrayList<>();
        // Only characteristics flagged with IsSubAssign 1 count, and those with a blank voucher
        // field key are skipped, so the list may be empty.
        List<EBC_Characteristic> characteristics = EBC_Characteristic.loader(this.getMidContext()).IsSubAssign(1).loadList();
        for (EBC_Characteristic characteristic : characteristics) {
            if (!StringUtil.isBlankOrNull(characteristic.getConsVchFieldKey())) {
                charactVoucherFieldKey.add(characteristic.getConsVchFieldKey());
            }
        }
        return charactVoucherFieldKey;
    }

    // 处理方法规则具体分录明细规则
    private BC_OffsetUnitsRst disposeFSItemSets(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, ConsUnitFormula consUnitFormula,
                                                EBC_OffsetUnitsMethod offsetUnitsMethod, List<EBC_OUMethodSetting> methodFSItemSets,
                                                BC_OffsetUnitsRst newOffsetUnitsRst, DataTable beforeCreateVoucherDataTable, List<Long> consUnitIDList,
                                                List<String> disposeConsUnits, Map<Long, String> consUnitIDAndCode, Long voucherTypeID,
                                                Map<Long, Map<Integer, String>> statusMap) throws Throwable {
        // One characteristic helper is created per run and shared by all setting rows, because
        // every step resolves characteristic IDs to voucher field keys through it.
        BCCharacteristicFormula bcCharacteristicFormula = new BCCharacteristicFormula(this.getMidContext());
        // Setting rows run in Code order. Each row gets its own fresh set of vouchers, so lines
        // from different rows never share a voucher, and each row's vouchers are saved before the
        // next row starts.
        for (EBC_OUMethodSetting methodFSItemSet : methodFSItemSets) {
            // The full setting bill is loaded because the steps below read its set-1, set-2,
            // other-difference and currency-difference sub-tables.
            BC_OUMethodSetting fsItemSets = BC_OUMethodSetting.load(this.getMidContext(), methodFSItemSet.getOID());
            // 新建合并单元之间的所有凭证
            // key=合并单元ID/对方单元ID, value=对应的抵消分录明细
            Map<String, List<EBC_VoucherDtl>> consUnitGroupVCMap = new HashMap<>();
            // The same vouchers and direction lists are passed through all four steps. Set 1 and
            // set 2 fill them first, and the difference steps then read those lines and add their
            // balancing lines to the same vouchers.
            Map<String, BC_Voucher> newConsVouchers = newConsVoucher(newOffsetUnitsRst, disposeConsUnits, voucherTypeID, consUnitIDAndCode, consUnitGroupVCMap);
            // 第1、第2行相同?
            boolean set1AndSet2IsSame = getSet1AndSet2IsSame(offsetUnitsMethod, fsItemSets);
            // 处理第1行
            newOffsetUnitsRst = disposeSet1(hierarchyTaskStatusFurmula, consUnitFormula, bcCharacteristicFormula, offsetUnitsMethod, fsItemSets,
                    consUnitIDList, disposeConsUnits, newOffsetUnitsRst, beforeCreateVoucherDataTable, consUnitIDAndCode, newConsVouchers,
                    consUnitGroupVCMap, set1AndSet2IsSame);
            // 处理第2行
            newOffsetUnitsRst = disposeSet2(hierarchyTaskStatusFurmula, consUnitFormula, bcCharacteristicFormula, offsetUnitsMethod, fsItemSets,
                    consUnitIDList, disposeConsUnits, newOffsetUnitsRst, beforeCreateVoucherDataTable, consUnitIDAndCode, newConsVouchers,
                    consUnitGroupVCMap, set1AndSet2IsSame);
            // 获取其他差异行
            newOffsetUnitsRst = disposeOtherDiff(hierarchyTaskStatusFurmula, consUnitFormula, bcCharacteristicFormula, offsetUnitsMethod,
                    fsItemSets, newOffsetUnitsRst, disposeConsUnits, consUnitIDAndCode, newConsVouchers, consUnitGroupVCMap);
            // 获取汇兑损益差异行
            if (offsetUnitsMethod.getIsDifferenceSepapate() == 1) {
                // Currency-difference lines exist only when the method keeps differences apart.
                // Otherwise all amounts are in group currency and such lines are never made.
                newOffsetUnitsRst = disposeCurrencyDiff(hierarchyTaskStatusFurmula, consUnitFormula, bcCharacteristicFormula, offsetUnitsMethod,
                        fsItemSets, newOffsetUnitsRst, disposeConsUnits, consUnitIDAndCode, newConsVouchers, consUnitGroupVCMap);
            }
            // Saving comes last for each setting row, so a voucher is written with its set lines
            // and difference lines together.
            newOffsetUnitsRst = saveConsVoucher(consUnitFormula, newConsVouchers, newOffsetUnitsRst, statusMap, methodFSItemSet, consUnitIDAndCode);
        }
        return newOffsetUnitsRst;
    }

    // 按两个合并单元所属的最小合并组记录状态
    private void changeStatusMap(ConsUnitFormula consUnitFormula, Map<Long, Map<Integer, String>> statusMap, Long consUnitID1, Long consUnitID2,
                                 int status, String errMessage) throws Throwable {
        // The status belongs to the smallest group that contains both units, not to the requested
        // group, so failures are tied to the level where the pair is eliminated.
        ConsGroupNode minRangeConsGroupTwoUnit = consUnitFormula.getMinRangeConsGroupTwoUnit(consUnitID1, consUnitID2);
        if (statusMap.containsKey(minRangeConsGroupTwoUnit.oid)) {
            Map<Integer, String> errMap = statusMap.get(minRangeConsGroupTwoUnit.oid);
            // Traced: {G:{9:""}} with a failure "x" becomes {G:{8:"x"}}, and a second failure "y"
            // makes it {8:"x;y"}. A later 9 on a group at 8 finds no key 9, so replace changes
            // nothing and the failure stays. Two successes in a row give {9:";"}.
            if (!errMap.containsKey(8) && status == 8) {
                errMap.remove(9);
                errMap.put(status, errMessage);
            } else {
                errMap.replace(status, errMap.get(status) + ";" + errMessage);
            }
        } else {
            Map<Integer, String> errMap = new HashMap<>();
            errMap.put(status, errMessage);
            statusMap.put(minRangeConsGroupTwoUnit.oid, errMap);
        }
    }

    // 第1、第2行相同?
    private boolean getSet1AndSet2IsSame(EBC_OffsetUnitsMethod offsetUnitsMethod, BC_OUMethodSetting fsItemSets) throws Throwable {
        // The result is true unless some characteristic used in both sets has a different fixed
        // value ID or set ID. Characteristics found in only one set are not compared. An empty
        // set 1 also gives true. A one-sided method always gives false.
        boolean isSame = true;
        if (offsetUnitsMethod.getIsUnilateralOffset() != 1) {
            List<EBC_OUMethodAssemble1> ebc_OUMethodAssemble1s = fsItemSets.ebc_oUMethodAssemble1s();
            List<EBC_OUMethodAssemble2> ebc_OUMethodAssemble2s = fsItemSets.ebc_oUMethodAssemble2s();
            for (EBC_OUMethodAssemble1 ebc_OUMethodAssemble1 : ebc_OUMethodAssemble1s) {
                Long set1CharacteristicID = ebc_OUMethodAssemble1.getCharacteristicID();
                Long set1ValueID = ebc_OUMethodAssemble1.getDynValueID();
                // Once a mismatch is found, the method returns at the next set-1 row, before a
                // later match could set the flag back to true.
                if (!isSame) {
                    return isSame;
                }
                for (EBC_OUMethodAssemble2 ebc_OUMethodAssemble2 : ebc_OUMethodAssemble2s) {
                    Long set2CharacteristicID = ebc_OUMethodAssemble2.getCharacteristicID();
                    Long set2ValueID = ebc_OUMethodAssemble2.getDynValueID();
                    if (set1CharacteristicID.equals(set2CharacteristicID)) {
                        // Both the fixed value ID and the set ID must be equal. A characteristic
                        // given by a value in one set and by a set of values in the other counts
                        // as different.
                        if (set1ValueID.equals(set2ValueID) && ebc_OUMethodAssemble1.getSetID().equals(ebc_OUMethodAssemble2.getSetID())) {
                            isSame = true;
                        } else {
                            isSame = false;
                        }
                        // Only the first set-2 row with the same characteristic is compared; any
                        // later set-2 row with that characteristic is ignored.
                        break;
                    }
                }
            }
        } else {
            isSame = false;
        }
        return isSame;
    }

    /**
     * Creates one empty voucher per pair, with the run's dimension, chart, version, ledger, type
     * and period. Vouchers are keyed by unit codes in a TreeMap, so saveConsVoucher handles them
     * in code order. For each pair it also registers two empty lists keyed by IDs, one per
     * direction. For example, pair "1/2" with codes C01 and C02 gives the voucher key "C01/C02"
     * and the list keys "1/2" and "2/1".
     */
    private Map<String, BC_Voucher> newConsVoucher(BC_OffsetUnitsRst newOffsetUnitsRst, List<String> disposeConsUnits, Long voucherTypeID,
            Map<Long, String> consUnitIDAndCode, Map<String, List<EBC_VoucherDtl>> consUnitGroupVCMap) throws Throwable {
        Map<String, BC_Voucher> newVouchers = new TreeMap<>();
        for (String disposeConsUnit : disposeConsUnits) {
            BC_Voucher newConsVoucher = newBillEntity(BC_Voucher.class);
            newConsVoucher.setDimensionID(newOffsetUnitsRst.getDimensionID());
            newConsVoucher.setAccountChartID(newOffsetUnitsRst.getAccountChartID());
            newConsVoucher.setVersionID(newOffsetUnitsRst.getVersionID());
            newConsVoucher.setLedgerID(ledgerID);
            newConsVoucher.setVoucherClass("M");
            newConsVoucher.setVoucherTypeID(newOffsetUnitsRst.getVoucherTypeID());
            newConsVoucher.setFiscalYear(newOffsetUnitsRst.getFiscalYear());
            newConsVoucher.setFiscalPeriod(newOffsetUnitsRst.getFiscalPeriod());
            String[] split = disposeConsUnit.split(spechars);
            // The code-based key is what the later steps rebuild from consUnitIDAndCode to find
            // this voucher again. All units in a pair come from consUnitIDList, so both codes are
            // in the map.
            String newVoucherKey = consUnitIDAndCode.get(TypeConvertor.toLong(split[0])) + spechars + consUnitIDAndCode.get(TypeConvertor.toLong(split[1]));

            newVouchers.put(newVoucherKey, newConsVoucher);

            // Both directions are registered up front, because createSetVoucherDtl and the
            // difference steps call get() on these keys and add to the result without a null
            // check.
            consUnitGroupVCMap.put(split[0] + spechars + split[1], new ArrayList<>());
            consUnitGroupVCMap.put(split[1] + spechars + split[0], new ArrayList<>());
        }
        return newVouchers;
    }

    /**
     * Adds one condition per set row. A value ID above zero gives "field = value"; otherwise a set
     * ID above zero gives "field IN (members of the set)". When both are zero or below, nothing is
     * added and the characteristic does not limit the query. The same SqlString is appended to and
     * returned.
     */
    private SqlString getSetsConditionSql(SqlString setCharactWhereSql, String charaVoucherFieldKey, Long valueID, Long consSetID) throws Throwable {
        if (valueID > 0) {
            setCharactWhereSql.append(" AND ").append(charaVoucherFieldKey).append(" = ").appendPara(valueID);
        } else if (consSetID > 0) {
            List<Long> charactIDsBySet = getCharactIDsBySet(consSetID);
            setCharactWhereSql.append(" AND ").append(charaVoucherFieldKey).append(" IN ( ")
                    .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(charactIDsBySet.toArray()))).append(" ) ");
        }
        return setCharactWhereSql;
    }

    // 处理第一行、第二行
    private BC_OffsetUnitsRst dispseBCVoucher(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, ConsUnitFormula consUnitFormula,
            EBC_OffsetUnitsMethod offsetUnitsMethod, BC_OUMethodSetting fsItemSets, BC_OffsetUnitsRst newOffsetUnitsRst,
            DataTable beforeCreateVoucherDataTable, List<Long> consUnitIDList, List<String> disposeConsUnits, Map<Long, String> consUnitIDAndCode,
            SqlString setCharactWhereSql, List<String> charactVoucherFieldKeys, Map<String, BC_Voucher> newVouchers,
            Map<String, List<EBC_VoucherDtl>> consUnitGroupVCMap, int detailSrc, boolean isSet1, boolean set1AndSet2IsSame) throws Throwable {
        // 构造SumVYB查询Sql
        // 按抵销分录单元的科目分组获取现存抵消科目余额
        DataTable sumVYBData = getSetsVYBDataTable(newOffsetUnitsRst, offsetUnitsMethod, charactVoucherFieldKeys, setCharactWhereSql, consUnitIDList);
        // The balance query runs once per set for all units of the group. Each pair then takes its
        // own rows from the result, so adding pairs does not add queries.
        for (String disposeConsUnit : disposeConsUnits) {
            String[] split = disposeConsUnit.split(spechars);
            Long consUnit1 = TypeConvertor.toLong(split[0]);
            Long consUnit2 = TypeConvertor.toLong(split[1]);
            // 当前层级无合并子级且未冻结，否则当前层级不做合并
            if (hierarchyTaskStatusFurmula.checkMinConsGroup(consUnit1, consUnit2, newOffsetUnitsRst.getTaskID())) {
                // A pair for which checkMinConsGroup returns true gets no lines here.
                // deleteOldVouchers uses the same check, so such a pair also keeps its old
                // vouchers.
                continue;
            }
            // 单边生成
            if (set1AndSet2IsSame) {
                // When both sets match, each direction is read once: set 1 reads unit 1 against
                // unit 2, and set 2 reads unit 2 against unit 1. When they differ, both sets read
                // both directions. For pair 1/2, set 1 then reads balance rows (1,2) and (2,1),
                // each limited by the set-1 filter.
                if (isSet1) {
                    newOffsetUnitsRst = createSetVoucherDtl(offsetUnitsMethod, fsItemSets, newOffsetUnitsRst, beforeCreateVoucherDataTable, sumVYBData,
                            charactVoucherFieldKeys, newVouchers, consUnitIDAndCode, consUnit1, consUnit2, disposeConsUnit, consUnitGroupVCMap, detailSrc,
                            isSet1);
                } else {
                    newOffsetUnitsRst = createSetVoucherDtl(offsetUnitsMethod, fsItemSets, newOffsetUnitsRst, beforeCreateVoucherDataTable, sumVYBData,
                            charactVoucherFieldKeys, newVouchers, consUnitIDAndCode, consUnit2, consUnit1, disposeConsUnit, consUnitGroupVCMap, detailSrc,
                            isSet1);
                }
            } else {
                // 双边生成
                newOffsetUnitsRst = createSetVoucherDtl(offsetUnitsMethod, fsItemSets, newOffsetUnitsRst, beforeCreateVoucherDataTable, sumVYBData,
                        charactVoucherFieldKeys, newVouchers, consUnitIDAndCode, consUnit1, consUnit2, disposeConsUnit, consUnitGroupVCMap, detailSrc,
                        isSet1);
                // The second call swaps the units, so the balance rows where the second unit is
                // the reporting unit are offset too.
                newOffsetUnitsRst = createSetVoucherDtl(offsetUnitsMethod, fsItemSets, newOffsetUnitsRst, beforeCreateVoucherDataTable, sumVYBData,
                        charactVoucherFieldKeys, newVouchers, consUnitIDAndCode, consUnit2, consUnit1, disposeConsUnit, consUnitGroupVCMap, detailSrc,
                        isSet1);
            }
        }
        return newOffsetUnitsRst;
    }

    // 按余额与现存分录的差额生成分录明细
    private BC_OffsetUnitsRst createSetVoucherDtl(EBC_OffsetUnitsMethod offsetUnitsMethod, BC_OUMethodSetting fsItemSets,
            BC_OffsetUnitsRst newOffsetUnitsRst, DataTable beforeCreateVoucherDataTable, DataTable sumVYBData, List<String> charactVoucherFieldKeys,
            Map<String, BC_Voucher> newVouchers, Map<Long, String> consUnitIDAndCode, Long consUnitID, Long partnerUnitID, String disposeConsUnit,
            Map<String, List<EBC_VoucherDtl>> consUnitGroupVCMap, int detailSrc, boolean isSet1) throws Throwable {
        // The voucher is found from the pair's original order, not from the direction being
        // processed, so lines for (1,2) and (2,1) land on the same voucher.
        String[] split = disposeConsUnit.split(spechars);
        Long consUnit1 = TypeConvertor.toLong(split[0]);
        Long consUnit2 = TypeConvertor.toLong(split[1]);
        String consUnit1Code = consUnitIDAndCode.get(consUnit1);
        String consUnit2Code = consUnitIDAndCode.get(consUnit2);
        String newVoucherKey = consUnit1Code + spechars + consUnit2Code;
        BC_Voucher newVoucher = newVouchers.get(newVoucherKey);
        // Kept as a boolean because it also decides the size of the filter key array and which
        // money fields setVoucherFieldValue and setOffRstFieldValue fill.
        boolean isDifferenceSepapate = offsetUnitsMethod.getIsDifferenceSepapate() == 1 ? true : false;
        String[] SetfilterKeys = new String[] { "ConsUnitID", "PartnerConsUnitID" };
        Object[] SetfilterValues = new Object[] { consUnitID, partnerUnitID };
        // Rows of the balance table for this direction only. The balance query grouped by units,
        // currency (when kept apart) and characteristics, so each row is one balance group.
        int[] SetFilter = sumVYBData.fastFilter(SetfilterKeys, SetfilterValues);
        for (int i = 0; i < SetFilter.length; i++) {
            // Room for the characteristic fields plus unit, partner and item, and one more for
            // CurrencyID when differences are kept apart. With two characteristic fields this
            // gives 5 keys, or 6.
            String[] filterKeys = new String[charactVoucherFieldKeys.size() + 3];
            Object[] filterValues = new Object[charactVoucherFieldKeys.size() + 3];
            if (isDifferenceSepapate) {
                filterKeys = new String[charactVoucherFieldKeys.size() + 4];
                filterValues = new Object[charactVoucherFieldKeys.size() + 4];
            }
            int index = 0;
            for (String charactVoucherFieldKey : charactVoucherFieldKeys) {
                filterKeys[index] = charactVoucherFieldKey;
                filterValues[index] = sumVYBData.getObject(SetFilter[i], charactVoucherFieldKey);
                index++;
            }
            filterKeys[index] = "ConsUnitID";
            filterValues[index] = sumVYBData.getObject(SetFilter[i], "ConsUnitID");
            filterKeys[index + 1] = "PartnerConsUnitID";
            filterValues[index + 1] = sumVYBData.getObject(SetFilter[i], "PartnerConsUnitID");
            filterKeys[index + 2] = "FSItemID";
            filterValues[index + 2] = sumVYBData.getObject(SetFilter[i], "FSItemID");
            if (offsetUnitsMethod.getIsDifferenceSepapate() == 1) {
                filterKeys[index + 3] = "CurrencyID";
                filterValues[index + 3] = sumVYBData.getObject(SetFilter[i], "CurrencyID");
            }
            // Existing lines with exactly the same key values as this balance row. Their amounts
            // are taken away from the balance so that only the remaining part is posted again.
            int[] filter = beforeCreateVoucherDataTable.fastFilter(filterKeys, filterValues);
            BigDecimal sumTransCryMoneyBalance = sumVYBData.getNumeric(SetFilter[i], "SumMoneyBalance");
            BigDecimal sumLocalCryMoneyBalance = sumVYBData.getNumeric(SetFilter[i], "SumLocalCryMoneyBalance");
            BigDecimal sumGroupCryMoneyBalance = sumVYBData.getNumeric(SetFilter[i], "SumGroupCryMoneyBalance");
            BigDecimal sumVoucherTransMoney = BigDecimal.ZERO;
            BigDecimal sumVoucherLocalMoney = BigDecimal.ZERO;
            BigDecimal sumVoucherGroupMoney = BigDecimal.ZERO;
            for (int voucherIndex = 0; voucherIndex < filter.length; voucherIndex++) {
                BigDecimal transCryMoney = beforeCreateVoucherDataTable.getNumeric(filter[voucherIndex], "Money");
                BigDecimal localCryMoney = beforeCreateVoucherDataTable.getNumeric(filter[voucherIndex], "LocalCryMoney");
                BigDecimal groupCryMoney = beforeCreateVoucherDataTable.getNumeric(filter[voucherIndex], "GroupCryMoney");
                sumVoucherTransMoney = sumVoucherTransMoney.add(transCryMoney);
                sumVoucherLocalMoney = sumVoucherLocalMoney.add(localCryMoney);
                sumVoucherGroupMoney = sumVoucherGroupMoney.add(groupCryMoney);
            }
            // Traced: a group balance of 300 and existing lines totalling -700 give endGroupMoney
            // 1000, so the new line carries -1000. All three currencies are worked out the same
            // way.
            BigDecimal endTransMoney = sumTransCryMoneyBalance.subtract(sumVoucherTransMoney);
            BigDecimal endLocalMoney = sumLocalCryMoneyBalance.subtract(sumVoucherLocalMoney);
            BigDecimal endGroupMoney = sumGroupCryMoneyBalance.subtract(sumVoucherGroupMoney);
            // Only the group-currency amount decides whether a line is made. A zero group amount
            // with a non-zero transaction or local amount produces no line.
            if (endGroupMoney.compareTo(BigDecimal.ZERO) != 0) {
                // The characteristic values of the new line come from this balance row, so the new
                // line sits in the same characteristic group that was offset.
                Map<String, Object> charactKeyValue = new HashMap<>();
                for (String charactVoucherFieldKey : charactVoucherFieldKeys) {
                    charactKeyValue.put(charactVoucherFieldKey, sumVYBData.getObject(SetFilter[i], charactVoucherFieldKey));
                }
                EBC_VoucherDtl newEBC_VoucherDtl = newVoucher.newEBC_VoucherDtl();
                Long fsItemID = sumVYBData.getLong(SetFilter[i], "FSItemID");
                newEBC_VoucherDtl = setVoucherFieldValue(newOffsetUnitsRst, isDifferenceSepapate, newEBC_VoucherDtl, charactKeyValue,
                        offsetUnitsMethod.getOID(), fsItemSets.getOID(), consUnitID, partnerUnitID, fsItemID, endTransMoney.negate(),
                        endLocalMoney.negate(), endGroupMoney.negate());
                // 第1、第2行的分录才是同分录单元的其他分录范围
                if (isSet1) {
                    // Set-1 lines go into the list keyed by their own direction, and set-2 lines
                    // into the reversed key. So list "1/2" holds unit 1's set-1 lines against unit
                    // 2 together with unit 2's set-2 lines against unit 1, which is the group that
                    // the difference steps balance.
                    String consUnitGroupVCMapKey = consUnitID + spechars + partnerUnitID;
                    List<EBC_VoucherDtl> unitGroupVoucherDtls = consUnitGroupVCMap.get(consUnitGroupVCMapKey);
                    unitGroupVoucherDtls.add(newEBC_VoucherDtl);
                    consUnitGroupVCMap.replace(consUnitGroupVCMapKey, unitGroupVoucherDtls);
                } else {
                    String consUnitGroupVCMapKey = partnerUnitID + spechars + consUnitID;
                    List<EBC_VoucherDtl> unitGroupVoucherDtls = consUnitGroupVCMap.get(consUnitGroupVCMapKey);
                    unitGroupVoucherDtls.add(newEBC_VoucherDtl);
                    consUnitGroupVCMap.replace(consUnitGroupVCMapKey, unitGroupVoucherDtls);
                }
                // Each voucher line gets one result row linked by the line's OID and the voucher's
                // SOID. The row is labelled with the pair codes, for example "C01 - C02", and with
                // detailSrc 1 or 2 for the set.
                EBC_OffsetUnitsRstDtl newEBC_OffsetUnitsRstDtl = newOffsetUnitsRst.newEBC_OffsetUnitsRstDtl();
                String sortField = consUnit1Code + " - " + consUnit2Code;
                newEBC_OffsetUnitsRstDtl = setOffRstFieldValue(isDifferenceSepapate, newEBC_OffsetUnitsRstDtl, charactKeyValue, consUnitID, partnerUnitID,
                        fsItemID, newEBC_VoucherDtl.getOID(), newEBC_VoucherDtl.getSOID(), endTransMoney.negate(), endLocalMoney.negate(),
                        endGroupMoney.negate(), sortField, fsItemSets.getUseCode(), detailSrc);
            }
        }
        newVouchers.replace(newVoucherKey, newVoucher);
        return newOffsetUnitsRst;
    }

    // 赋分录子表字段值
    private EBC_VoucherDtl setVoucherFieldValue(BC_OffsetUnitsRst newOffsetUnitsRst, boolean isDifferenceSepapate, EBC_VoucherDtl newEBC_VoucherDtl,
            Map<String, Object> charactKeyValue, Long methodID, Long fsItemSetsID, Long consUnitID, Long partnerUnitID, Long fsItemID,
            BigDecimal transCryMoney, BigDecimal localCryMoney, BigDecimal groupCryMoney) throws Throwable {
        // Fills the line and, on real runs, saves its offset record right away. The record is
        // saved before saveConsVoucher saves the voucher itself.
        newEBC_VoucherDtl.setFSItemID(fsItemID);
        newEBC_VoucherDtl.setConsUnitID(consUnitID);
        newEBC_VoucherDtl.setPartnerConsUnitID(partnerUnitID);
        // With differences kept apart, the three amounts and the currency from the characteristic
        // map are kept as they are. Otherwise Money and GroupCryMoney both get the group amount,
        // local is zero and the currency is the client's, so -1000 in group currency becomes Money
        // -1000 with local 0.
        if (isDifferenceSepapate) {
            newEBC_VoucherDtl.setMoney(transCryMoney);
            newEBC_VoucherDtl.setLocalCryMoney(localCryMoney);
            newEBC_VoucherDtl.setGroupCryMoney(groupCryMoney);
            newEBC_VoucherDtl.setCurrencyID(TypeConvertor.toLong(charactKeyValue.get("CurrencyID")));
        } else {
            newEBC_VoucherDtl.setMoney(groupCryMoney);
            newEBC_VoucherDtl.setLocalCryMoney(BigDecimal.ZERO);
            newEBC_VoucherDtl.setGroupCryMoney(groupCryMoney);
            newEBC_VoucherDtl.setCurrencyID(clientCurrencyID);
        }
        // CurrencyID is left out because the currency was already set above, from either branch.
        if (charactKeyValue != null) {
            for (String fieldKey : charactKeyValue.keySet()) {
                if (!fieldKey.equals("CurrencyID")) {
                    Object charactValue = charactKeyValue.get(fieldKey);
                    newEBC_VoucherDtl.valueByFieldKey(fieldKey, charactKeyValue.get(fieldKey));
                }
            }
        }
        // One record per line, so a voucher with n lines has n records with the same VoucherSOID.
        // getBeforeCreateVoucherDataTable finds old vouchers through these records, and
        // deleteOldVouchers removes them all by VoucherSOID.
        if (newOffsetUnitsRst.getIsTestRun() != 1) {
            BC_OffsetUnitsRecord offsetUnitsRecords = newBillEntity(BC_OffsetUnitsRecord.class);
            EBC_OffsetUnitsRecord newEBC_OffsetUnitsRecord = offsetUnitsRecords.newEBC_OffsetUnitsRecord();
            newEBC_OffsetUnitsRecord.setConsUnitID(consUnitID);
            newEBC_OffsetUnitsRecord.setPartnerConsUnitID(partnerUnitID);
            newEBC_OffsetUnitsRecord.setOffsetUnitsMethodID(methodID);
            newEBC_OffsetUnitsRecord.setOUMethodSettingID(fsItemSetsID);
            newEBC_OffsetUnitsRecord.setFiscalYear(newOffsetUnitsRst.getFiscalYear());
            newEBC_OffsetUnitsRecord.setFiscalPeriod(newOffsetUnitsRst.getFiscalPeriod());
            newEBC_OffsetUnitsRecord.setVoucherSOID(newEBC_VoucherDtl.getSOID());
            save(offsetUnitsRecords);
        }
        return newEBC_VoucherDtl;
    }

    // 赋抵消结果明细字段值
    private EBC_OffsetUnitsRstDtl setOffRstFieldValue(boolean isDifferenceSepapate, EBC_OffsetUnitsRstDtl newEBC_OffsetUnitsRstDtl,
            Map<String, Object> charactKeyValue, Long consUnitID, Long partnerUnitID, Long fsItemID, Long voucherDtlOID, Long voucherDtlSOID,
            BigDecimal transCryMoney, BigDecimal localCryMoney, BigDecimal groupCryMoney, String sortField, String fsSetCode, int detailSrc)
            throws Throwable {
        // Mirrors setVoucherFieldValue for the result row, using the same money rules, so the row
        // shows what the line posted.
        newEBC_OffsetUnitsRstDtl.setFSItemID(fsItemID);
        newEBC_OffsetUnitsRstDtl.setConsUnitID(consUnitID);
        newEBC_OffsetUnitsRstDtl.setPartnerConsUnitID(partnerUnitID);
        if (isDifferenceSepapate) {
            newEBC_OffsetUnitsRstDtl.setMoney(transCryMoney);
            newEBC_OffsetUnitsRstDtl.setLocalCryMoney(localCryMoney);
            newEBC_OffsetUnitsRstDtl.setGroupCryMoney(groupCryMoney);
            newEBC_OffsetUnitsRstDtl.setCurrencyID(TypeConvertor.toLong(charactKeyValue.get("CurrencyID")));
        } else {
            newEBC_OffsetUnitsRstDtl.setMoney(groupCryMoney);
            newEBC_OffsetUnitsRstDtl.setLocalCryMoney(BigDecimal.ZERO);
            newEBC_OffsetUnitsRstDtl.setGroupCryMoney(groupCryMoney);
            newEBC_OffsetUnitsRstDtl.setCurrencyID(clientCurrencyID);
        }
        newEBC_OffsetUnitsRstDtl.setSortField(sortField);
        newEBC_OffsetUnitsRstDtl.setMethodRuleCode(fsSetCode);
        newEBC_OffsetUnitsRstDtl.setDetailSrc(detailSrc);
        newEBC_OffsetUnitsRstDtl.setVoucherDtlOID(voucherDtlOID);
        newEBC_OffsetUnitsRstDtl.setVoucherSOID(voucherDtlSOID);
        // The sign of the group amount picks the column. Positive goes to debit; zero or negative
        // goes to credit as its absolute value, so -1000 shows as a credit of 1000. The callers
        // only pass non-zero amounts.
        if (groupCryMoney.compareTo(BigDecimal.ZERO) > 0) {
            newEBC_OffsetUnitsRstDtl.setDebitMoney(groupCryMoney.abs());
        } else {
            newEBC_OffsetUnitsRstDtl.setCreditMoney(groupCryMoney.abs());
        }
        // Copies the characteristic values onto the result row, except CurrencyID, so the tree can
        // sort and show them.
        if (charactKeyValue != null) {
            for (String fieldKey : charactKeyValue.keySet()) {
                if (!fieldKey.equals("CurrencyID")) {
                    Object charactValue = charactKeyValue.get(fieldKey);
                    newEBC_OffsetUnitsRstDtl.valueByFieldKey(fieldKey, charactKeyValue.get(fieldKey));
                }
            }
        }
        return newEBC_OffsetUnitsRstDtl;
    }

    /**
     * Turns the set-1 rows into a WHERE fragment and a list of grouping fields, then hands them to
     * dispseBCVoucher with detailSrc 1 and isSet1 true. Every set-1 row limits the query, but rows
     * whose item key is Currency or BC_ConsUnit only filter and are not grouped or copied onto
     * lines.
     */
    private BC_OffsetUnitsRst disposeSet1(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, ConsUnitFormula consUnitFormula,
            BCCharacteristicFormula bcCharacteristicFormula, EBC_OffsetUnitsMethod offsetUnitsMethod, BC_OUMethodSetting fsItemSets,
            List<Long> consUnitIDList, List<String> disposeConsUnits, BC_OffsetUnitsRst newOffsetUnitsRst, DataTable beforeCreateVoucherDataTable,
            Map<Long, String> consUnitIDAndCode, Map<String, BC_Voucher> newVouchers, Map<String, List<EBC_VoucherDtl>> consUnitGroupVCMap,
            boolean set1AndSet2IsSame) throws Throwable {
        List<EBC_OUMethodAssemble1> methodAssemble1s = fsItemSets.ebc_oUMethodAssemble1s();
        SqlString set1CharactWhereSql = new SqlString();
        List<String> charactVoucherFieldKeys = new ArrayList<>();
        for (EBC_OUMethodAssemble1 methodAssemble1 : methodAssemble1s) {
            // Each characteristic is resolved to its voucher field key, and this key is the column
            // name used both in the balance query and on voucher lines.
            String charaVoucherFieldKey = bcCharacteristicFormula.getCharaVoucherFieldKey(methodAssemble1.getCharacteristicID());
            Long valueID = methodAssemble1.getDynValueID();
            Long consSetID = methodAssemble1.getSetID();
            // The fragment grows with each row, so the conditions of all set-1 rows are joined
            // with AND.
            set1CharactWhereSql = getSetsConditionSql(set1CharactWhereSql, charaVoucherFieldKey, valueID, consSetID);
            // 币种和合并单元只作查找条件，不加入特征字段
            if (methodAssemble1.getDynValueIDItemKey().equalsIgnoreCase("Currency")
                    || methodAssemble1.getDynValueIDItemKey().equalsIgnoreCase("BC_ConsUnit")) {
            } else {
                charactVoucherFieldKeys.add(charaVoucherFieldKey);
            }
        }
        newOffsetUnitsRst = dispseBCVoucher(hierarchyTaskStatusFurmula, consUnitFormula, offsetUnitsMethod, fsItemSets, newOffsetUnitsRst,
                beforeCreateVoucherDataTable, consUnitIDList, disposeConsUnits, consUnitIDAndCode, set1CharactWhereSql, charactVoucherFieldKeys,
                newVouchers, consUnitGroupVCMap, 1, true, set1AndSet2IsSame);
        return newOffsetUnitsRst;
    }

    /**
     * Runs only for two-sided methods; one-sided methods have no set 2. It works like disposeSet1
     * but uses the set-2 rows, detailSrc 2 and isSet1 false, so its lines are added to the
     * reversed direction lists.
     */
    private BC_OffsetUnitsRst disposeSet2(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, ConsUnitFormula consUnitFormula,
            BCCharacteristicFormula bcCharacteristicFormula, EBC_OffsetUnitsMethod offsetUnitsMethod, BC_OUMethodSetting fsItemSets,
            List<Long> consUnitIDList, List<String> disposeConsUnits, BC_OffsetUnitsRst newOffsetUnitsRst, DataTable beforeCreateVoucherDataTable,
            Map<Long, String> consUnitIDAndCode, Map<String, BC_Voucher> newVouchers, Map<String, List<EBC_VoucherDtl>> consUnitGroupVCMap,
            boolean set1AndSet2IsSame) throws Throwable {
        if (offsetUnitsMethod.getIsUnilateralOffset() != 1) {
            List<EBC_OUMethodAssemble2> methodAssemble2s = fsItemSets.ebc_oUMethodAssemble2s();
            SqlString set2CharactWhereSql = new SqlString();
            List<String> charactVoucherFieldKeys = new ArrayList<>();
            for (EBC_OUMethodAssemble2 methodAssemble2 : methodAssemble2s) {
                String charaVoucherFieldKey = bcCharacteristicFormula.getCharaVoucherFieldKey(methodAssemble2.getCharacteristicID());
                Long valueID = methodAssemble2.getDynValueID();
                Long consSetID = methodAssemble2.getSetID();
                set2CharactWhereSql = getSetsConditionSql(set2CharactWhereSql, charaVoucherFieldKey, valueID, consSetID);
                // 币种和合并单元只作查找条件，不加入特征字段
                if (methodAssemble2.getDynValueIDItemKey().equalsIgnoreCase("Currency")
                        || methodAssemble2.getDynValueIDItemKey().equalsIgnoreCase("BC_ConsUnit")) {
                } else {
                    charactVoucherFieldKeys.add(charaVoucherFieldKey);
                }
            }
            newOffsetUnitsRst = dispseBCVoucher(hierarchyTaskStatusFurmula, consUnitFormula, offsetUnitsMethod, fsItemSets, newOffsetUnitsRst,
                    beforeCreateVoucherDataTable, consUnitIDList, disposeConsUnits, consUnitIDAndCode, set2CharactWhereSql, charactVoucherFieldKeys,
                    newVouchers, consUnitGroupVCMap, 2, false, set1AndSet2IsSame);
        }
        return newOffsetUnitsRst;
    }

    /**
     * Balances the set lines of each pair. For each direction list it groups the lines by the
     * other-difference characteristics and sums each group. Where the group-currency total is not
     * zero, it adds one line that negates the total, on the item, unit and characteristics from
     * the configuration, with detailSrc 3. The new lines are added to the same lists, so
     * disposeCurrencyDiff later sees them too.
     */
    private BC_OffsetUnitsRst disposeOtherDiff(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, ConsUnitFormula consUnitFormula,
            BCCharacteristicFormula bcCharacteristicFormula, EBC_OffsetUnitsMethod offsetUnitsMethod, BC_OUMethodSetting fsItemSets,
            BC_OffsetUnitsRst newOffsetUnitsRst, List<String> disposeConsUnits, Map<Long, String> consUnitIDAndCode,
            Map<String, BC_Voucher> newConsVouchers, Map<String, List<EBC_VoucherDtl>> consUnitGroupVCMap) throws Throwable {
        List<EBC_OUMethodOtherDiff> methodOtherDiffs = fsItemSets.ebc_oUMethodOtherDiffs();
        // The grouping fields are the characteristics whose other-difference setting uses the
        // default value; item and unit settings are left out.
        List<String> otherDiffCharas = getOtherDiffCharas(bcCharacteristicFormula, offsetUnitsMethod, methodOtherDiffs);
        boolean isDifferenceSepapate = offsetUnitsMethod.getIsDifferenceSepapate() == 1 ? true : false;
        for (String disposeConsUnit : disposeConsUnits) {
            String[] split = disposeConsUnit.split(spechars);
            Long disConsUnit1 = TypeConvertor.toLong(split[0]);
            Long disConsUnit2 = TypeConvertor.toLong(split[1]);
            // 当前层级无合并子级且未冻结，否则当前层级不做合并
            if (hierarchyTaskStatusFurmula.checkMinConsGroup(disConsUnit1, disConsUnit2, newOffsetUnitsRst.getTaskID())) {
                // Skipped for the same reason as in dispseBCVoucher, so a pair without set lines
                // gets no difference lines either.
                continue;
            }
            String consUnit1Code = consUnitIDAndCode.get(disConsUnit1);
            String consUnit2Code = consUnitIDAndCode.get(disConsUnit2);
            String newVoucherKey = consUnit1Code + spechars + consUnit2Code;
            BC_Voucher bc_Voucher = newConsVouchers.get(newVoucherKey);
            // A voucher with no lines at all means neither set produced anything for the pair, so
            // there is nothing to balance.
            List<EBC_VoucherDtl> disOtherVouchers = bc_Voucher.ebc_voucherDtls();
            if (disOtherVouchers != null && disOtherVouchers.size() > 0) {
                String sortField = new StringJoiner(" - ").add(consUnit1Code).add(consUnit2Code).toString();
                String consUnitGroupVCMapKey1 = disConsUnit1 + spechars + disConsUnit2;
                List<EBC_VoucherDtl> list1 = consUnitGroupVCMap.get(consUnitGroupVCMapKey1);
                String consUnitGroupVCMapKey2 = disConsUnit2 + spechars + disConsUnit1;
                List<EBC_VoucherDtl> list2 = consUnitGroupVCMap.get(consUnitGroupVCMapKey2);
                // Both directions of the pair are handled, each balanced on its own. HashMap order
                // means either direction may come first.
                Map<String, List<EBC_VoucherDtl>> sameVouchers = new HashMap<>();
                sameVouchers.put(consUnitGroupVCMapKey1, list1);
                sameVouchers.put(consUnitGroupVCMapKey2, list2);
                for (String sameVouchersKey : sameVouchers.keySet()) {
                    String[] set1UnitAndPart = sameVouchersKey.split(spechars);
                    Long set1UnitID = TypeConvertor.toLong(set1UnitAndPart[0]);
                    // The code of the first unit in the key becomes CharactSortField on every row
                    // of this direction, so createRstTree sorts each direction's rows together.
                    String groupIndex = consUnitIDAndCode.get(set1UnitID);
                    Long set2UnitID = TypeConvertor.toLong(set1UnitAndPart[1]);
                    List<EBC_VoucherDtl> otherDiffVouchers = sameVouchers.get(sameVouchersKey);
                    // 获取特征组合
                    Map<String, List<EBC_VoucherDtl>> otherCharaGroups = getDiffCharaGroups(otherDiffVouchers, otherDiffCharas);
                    for (String otherCharaGroup : otherCharaGroups.keySet()) {
                        Map<String, Object> charactKeyValue = new HashMap<>();
                        List<EBC_VoucherDtl> charaVouchers = otherCharaGroups.get(otherCharaGroup);
                        BigDecimal otherTransMoney = BigDecimal.ZERO;
                        BigDecimal otherLocalMoney = BigDecimal.ZERO;
                        BigDecimal otherGroupMoney = BigDecimal.ZERO;
                        // 用来存放set1 或 set2 双边合并分录总和
                        BigDecimal set1SumMoney = BigDecimal.ZERO;
                        BigDecimal set2SumMoney = BigDecimal.ZERO;

                        //单边抵消时暂存合并单元
                        Long unilateralUnitID = 0L;
                        // A one-sided method has no set 2 to choose from, so the unit for the new
                        // line comes from the first line of the group. IsPostInitUnit 1 keeps that
                        // line's unit; any other value uses its partner.
                        Long unilateralPartnerUnitID = 0L;
                        if (offsetUnitsMethod.getIsUnilateralOffset() == 1) {
                            if (charaVouchers != null && charaVouchers.size() > 0) {
                                EBC_VoucherDtl ebc_VoucherDtl = charaVouchers.get(0);
                                if (offsetUnitsMethod.getIsPostInitUnit() == 1) {
                                    unilateralUnitID = ebc_VoucherDtl.getConsUnitID();
                                    unilateralPartnerUnitID = ebc_VoucherDtl.getPartnerConsUnitID();
                                } else {
                                    unilateralUnitID = ebc_VoucherDtl.getPartnerConsUnitID();
                                    unilateralPartnerUnitID = ebc_VoucherDtl.getConsUnitID();
                                }
                            }
                        }
                        // Each contributing result row is found through the line's OID and gets
                        // the direction's sort key. Each line's group amount is added to set1Sum
                        // or set2Sum by its unit. For key "1/2", a line of unit 1 adds to set1Sum
                        // and a line of unit 2 adds to set2Sum.
                        for (EBC_VoucherDtl charaVoucher : charaVouchers) {
                            EBC_OffsetUnitsRstDtl ebc_OffsetUnitsRstDtl = newOffsetUnitsRst
                                    .ebc_offsetUnitsRstDtls("VoucherDtlOID", charaVoucher.getOID()).get(0);
                            ebc_OffsetUnitsRstDtl.setCharactSortField(TypeConvertor.toString(groupIndex));
                            if (charaVoucher.getConsUnitID().equals(set1UnitID)) {
                                set1SumMoney = set1SumMoney.add(charaVoucher.getGroupCryMoney());
                            } else if (charaVoucher.getConsUnitID().equals(set2UnitID)) {
                                set2SumMoney = set2SumMoney.add(charaVoucher.getGroupCryMoney());
                            }
                            otherTransMoney = otherTransMoney.add(charaVoucher.getMoney());
                            otherLocalMoney = otherLocalMoney.add(charaVoucher.getLocalCryMoney());
                            otherGroupMoney = otherGroupMoney.add(charaVoucher.getGroupCryMoney());
                        }
                        // 交易币处理
                        if (offsetUnitsMethod.getIsDifferenceSepapate() == 1) {
                            // With differences kept apart, the group amount is worked out again
                            // from the transaction total. The rate is read for the first line's
                            // currency into the client currency, on the last day of the month
                            // built as yyyymmdd from the fiscal year and period. When the currency
                            // ID is zero or below, the summed group amount is kept.
                            Long srcCurrencyID = charaVouchers.get(0).getCurrencyID();
                            if (srcCurrencyID > 0) {
                                BCExchangeRateFormula bcExchangeRateFormula = new BCExchangeRateFormula(this.getMidContext());
                                BigDecimal exchangeRate = bcExchangeRateFormula.getExchangeRate(offsetUnitsMethod.getExchRateIndictorID(),
                                        //获取某一个月最后天
                                        ERPDateUtil.getLastDayOfMonth(newOffsetUnitsRst.getFiscalYear() * 10000 + newOffsetUnitsRst.getFiscalPeriod() * 100 + 1),
                                        srcCurrencyID, clientCurrencyID);
                                otherGroupMoney = otherTransMoney.multiply(exchangeRate);
                            }
                        }
                        // Only a non-zero total gets a balancing line. A zero total leaves the
                        // group as it is, and its rows keep only the sort key set above.
                        if (otherGroupMoney.compareTo(BigDecimal.ZERO) != 0) {
                            Long otherConsUnitID = 0L;
                            Long otherPartnerUnitID = 0L;
                            Long otherFSItemID = 0L;
                            List<EBC_OUMethodOtherDiff> ebc_OUMethodOtherDiffs = fsItemSets.ebc_oUMethodOtherDiffs();
                            // A positive total reads the credit-side settings, and a negative
                            // total reads the debit side. The BC_FSItem entry gives the item and
                            // throws BC_OFFSETUNITTOVOUCHER003 when its ID is zero or below;
                            // BC_ConsUnit entries are ignored. On the credit side, default-value
                            // characteristics are set to 0 so that getDiffCharactValue fills them
                            // later.
                            if (otherGroupMoney.compareTo(BigDecimal.ZERO) > 0) {
                                for (EBC_OUMethodOtherDiff ebc_OUMethodOtherDiff : ebc_OUMethodOtherDiffs) {
                                    String creditValueIDItemKey = ebc_OUMethodOtherDiff.getDynCreditValueIDItemKey();
                                    Long creditValueID = ebc_OUMethodOtherDiff.getDynCreditValueID();
                                    if (creditValueIDItemKey.equals("BC_FSItem")) {
                                        if (creditValueID > 0) {
                                            otherFSItemID = creditValueID;
                                        } else {
                                            MessageFacade.throwException("BC_OFFSETUNITTOVOUCHER003", offsetUnitsMethod.getUseCode(),
                                                    fsItemSets.getUseCode());
                                        }
                                    } else if (creditValueIDItemKey.equals("BC_ConsUnit")) {
                                    } else {
                                        String charaVoucherFieldKey = bcCharacteristicFormula
                                                .getCharaVoucherFieldKey(ebc_OUMethodOtherDiff.getCharacteristicID());
                                        if (ebc_OUMethodOtherDiff.getIsDefaultValue() == 1) {
                                            charactKeyValue.put(charaVoucherFieldKey, 0L);
                                        } else {
                                            charactKeyValue.put(charaVoucherFieldKey, creditValueID);
                                        }
                                    }
                                }
                            } else if (otherGroupMoney.compareTo(BigDecimal.ZERO) < 0) {
                                for (EBC_OUMethodOtherDiff ebc_OUMethodOtherDiff : ebc_OUMethodOtherDiffs) {
                                    String debitValueIDItemKey = ebc_OUMethodOtherDiff.getDynDebitValueIDItemKey();
                                    Long debitValueID = ebc_OUMethodOtherDiff.getDynDebitValueID();
                                    if (debitValueIDItemKey.equals("BC_FSItem")) {
                                        if (debitValueID > 0) {
                                            otherFSItemID = debitValueID;
                                        } else {
                                            MessageFacade.throwException("BC_OFFSETUNITTOVOUCHER003", offsetUnitsMethod.getUseCode(),
                                                    fsItemSets.getUseCode());
                                        }
                                    } else if (debitValueIDItemKey.equals("BC_ConsUnit")) {
                                    } else {
                                        String charaVoucherFieldKey = bcCharacteristicFormula
                                                .getCharaVoucherFieldKey(ebc_OUMethodOtherDiff.getCharacteristicID());
                                        // On the debit side the configured ID is stored whether or
                                        // not the setting uses the default value. An ID of zero or
                                        // below is still filled later by getDiffCharactValue.
                                        charactKeyValue.put(charaVoucherFieldKey, debitValueID);
                                    }
                                }
                            }
                            // 判断单双边抵消
                            if (offsetUnitsMethod.getIsUnilateralOffset() == 1) {
                                // For one-sided methods the unit chosen above is used as it is,
                                // and difference tactics do not apply.
                                otherConsUnitID = unilateralUnitID;
                                otherPartnerUnitID = unilateralPartnerUnitID;
                            } else {
                                // Tactic 1 posts on the set-1 unit when the setting's IsSet1 is
                                // "1", otherwise on the set-2 unit. Tactic 2 posts on the side
                                // with the smaller sum and tactic 3 on the larger one; with
                                // set1Sum -500 and set2Sum 480, tactic 2 picks set 1. Equal sums,
                                // or any other tactic, leave both units at 0.
                                if (offsetUnitsMethod.getDifferenceTactic() == 1) {
                                    if (fsItemSets.getIsSet1().equals("1")) {
                                        otherConsUnitID = set1UnitID;
                                        otherPartnerUnitID = set2UnitID;
                                    } else {
                                        otherConsUnitID = set2UnitID;
                                        otherPartnerUnitID = set1UnitID;
                                    }
                                } else if (offsetUnitsMethod.getDifferenceTactic() == 2) {
                                    // 为正则在set2，为负则反向
                                    if (set1SumMoney.compareTo(set2SumMoney) < 0) {
                                        otherConsUnitID = set1UnitID;
                                        otherPartnerUnitID = set2UnitID;
                                    } else if (set1SumMoney.compareTo(set2SumMoney) > 0) {
                                        otherConsUnitID = set2UnitID;
                                        otherPartnerUnitID = set1UnitID;
                                    }
                                } else if (offsetUnitsMethod.getDifferenceTactic() == 3) {
                                    // 为正则在set1，为负则反向
                                    if (set1SumMoney.compareTo(set2SumMoney) > 0) {
                                        otherConsUnitID = set1UnitID;
                                        otherPartnerUnitID = set2UnitID;
                                    } else if (set1SumMoney.compareTo(set2SumMoney) < 0) {
                                        otherConsUnitID = set2UnitID;
                                        otherPartnerUnitID = set1UnitID;
                                    }
                                }
                            }
                            // --特征继承按合并单元（用现存的获取）
                            charactKeyValue = getDiffCharactValue(charaVouchers, otherConsUnitID, charactKeyValue);
                            // The new line goes on the pair's voucher with the negated totals, so
                            // the group nets to zero. Lines of -500 and 480 give a total of -20
                            // and a new line of +20.
                            EBC_VoucherDtl newEBC_VoucherDtl = bc_Voucher.newEBC_VoucherDtl();
                            newEBC_VoucherDtl = setVoucherFieldValue(newOffsetUnitsRst, isDifferenceSepapate, newEBC_VoucherDtl, charactKeyValue,
                                    offsetUnitsMethod.getOID(), fsItemSets.getOID(), otherConsUnitID, otherPartnerUnitID, otherFSItemID,
                                    otherTransMoney.negate(), otherLocalMoney.negate(), otherGroupMoney.negate());
                            // Adding the line to the direction list means the currency-difference
                            // step groups it together with the set lines.
                            List<EBC_VoucherDtl> oldVouchers = consUnitGroupVCMap.get(sameVouchersKey);
                            oldVouchers.add(newEBC_VoucherDtl);
                            consUnitGroupVCMap.replace(sameVouchersKey, oldVouchers);
                            // The result row is marked detailSrc 3, after set-1 (1) and set-2 (2)
                            // rows, and createRstTree sorts on this value.
                            EBC_OffsetUnitsRstDtl newEBC_OffsetUnitsRstDtl = newOffsetUnitsRst.newEBC_OffsetUnitsRstDtl();
                            newEBC_OffsetUnitsRstDtl = setOffRstFieldValue(isDifferenceSepapate, newEBC_OffsetUnitsRstDtl, charactKeyValue,
                                    otherConsUnitID, otherPartnerUnitID, otherFSItemID, newEBC_VoucherDtl.getOID(), newEBC_VoucherDtl.getSOID(),
                                    otherTransMoney.negate(), otherLocalMoney.negate(), otherGroupMoney.negate(), sortField,
                                    fsItemSets.getUseCode(), 3);
                            newEBC_OffsetUnitsRstDtl.setCharactSortField(groupIndex);
                        }
                    }
                }
                newConsVouchers.replace(newVoucherKey, bc_Voucher);
            }
        }
        return newOffsetUnitsRst;
    }

    /**
     * Works like disposeOtherDiff, with three differences: the grouping always includes
     * CurrencyID, no exchange-rate conversion is done, and the lines are marked detailSrc 4.
     * Because it runs after disposeOtherDiff, its groups include the other-difference lines. Its
     * own new lines are not added to consUnitGroupVCMap, since no later step reads them.
     */
    private BC_OffsetUnitsRst disposeCurrencyDiff(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, ConsUnitFormula consUnitFormula,
            BCCharacteristicFormula bcCharacteristicFormula, EBC_OffsetUnitsMethod offsetUnitsMethod, BC_OUMethodSetting fsItemSets,
            BC_OffsetUnitsRst newOffsetUnitsRst, List<String> disposeConsUnits, Map<Long, String> consUnitIDAndCode,
            Map<String, BC_Voucher> newConsVouchers, Map<String, List<EBC_VoucherDtl>> consUnitGroupVCMap) throws Throwable {
        boolean isDifferenceSepapate = offsetUnitsMethod.getIsDifferenceSepapate() == 1 ? true : false;
        List<EBC_OUMethodCryDiff> methodCryDiffs = fsItemSets.ebc_oUMethodCryDiffs();
        List<String> currencyDiffCharas = new ArrayList<>();
        // Default-value settings become grouping fields, except item, unit and currency settings.
        // Currency is added once below as CurrencyID so that it is always part of the key.
        for (EBC_OUMethodCryDiff methodCryDiff : methodCryDiffs) {
            if (methodCryDiff.getIsDefaultValue() == 1) {
                if (!methodCryDiff.getDynDebitValueIDItemKey().equals("BC_FSItem")
                        && !methodCryDiff.getDynDebitValueIDItemKey().equals("BC_ConsUnit")
                        && !methodCryDiff.getDynDebitValueIDItemKey().equals("Currency")) {
                    String charaVoucherFieldKey = bcCharacteristicFormula.getCharaVoucherFieldKey(methodCryDiff.getCharacteristicID());
                    currencyDiffCharas.add(charaVoucherFieldKey);
                }
            }
        }
        // Grouping by CurrencyID keeps each transaction currency on its own. A pair with lines in
        // two currencies gets up to one balancing line per currency.
        currencyDiffCharas.add("CurrencyID");
        for (String disposeConsUnit : disposeConsUnits) {
            String[] split = disposeConsUnit.split(spechars);
            Long disConsUnit1 = TypeConvertor.toLong(split[0]);
            Long disConsUnit2 = TypeConvertor.toLong(split[1]);
            // Same lowest-group check as in the set and other-difference steps, so all steps skip
            // exactly the same pairs.
            if (hierarchyTaskStatusFurmula.checkMinConsGroup(disConsUnit1, disConsUnit2, newOffsetUnitsRst.getTaskID())) {
                continue;
            }
            String consUnit1Code = consUnitIDAndCode.get(disConsUnit1);
            String consUnit2Code = consUnitIDAndCode.get(disConsUnit2);
            String newVoucherKey = consUnit1Code + spechars + consUnit2Code;
            BC_Voucher bc_Voucher = newConsVouchers.get(newVoucherKey);
            List<EBC_VoucherDtl> disConsVouchers = bc_Voucher.ebc_voucherDtls();
            if (disConsVouchers != null && disConsVouchers.size() > 0) {
                String sortField = new StringJoiner(" - ").add(consUnit1Code).add(consUnit2Code).toString();
                String consUnitGroupVCMapKey1 = disConsUnit1 + spechars + disConsUnit2;
                List<EBC_VoucherDtl> list1 = consUnitGroupVCMap.get(consUnitGroupVCMapKey1);
                String consUnitGroupVCMapKey2 = disConsUnit2 + spechars + disConsUnit1;
                List<EBC_VoucherDtl> list2 = consUnitGroupVCMap.get(consUnitGroupVCMapKey2);
                Map<String, List<EBC_VoucherDtl>> sameVouchers = new HashMap<>();
                sameVouchers.put(consUnitGroupVCMapKey1, list1);
                sameVouchers.put(consUnitGroupVCMapKey2, list2);
                for (String sameVouchersKey : sameVouchers.keySet()) {
                    String[] set1UnitAndPart = sameVouchersKey.split(spechars);
                    Long set1UnitID = TypeConvertor.toLong(set1UnitAndPart[0]);
                    String groupIndex = consUnitIDAndCode.get(set1UnitID);
                    Long set2UnitID = TypeConvertor.toLong(set1UnitAndPart[1]);
                    List<EBC_VoucherDtl> otherDiffVouchers = sameVouchers.get(sameVouchersKey);
                    Map<String, List<EBC_VoucherDtl>> otherCharaGroups = getDiffCharaGroups(otherDiffVouchers, currencyDiffCharas);
                    for (String otherCharaGroup : otherCharaGroups.keySet()) {
                        Map<String, Object> charactKeyValue = new HashMap<>();
                        List<EBC_VoucherDtl> charaVouchers = otherCharaGroups.get(otherCharaGroup);
                        BigDecimal diffTransMoney = BigDecimal.ZERO;
                        BigDecimal diffLocalMoney = BigDecimal.ZERO;
                        BigDecimal diffGroupMoney = BigDecimal.ZERO;
                        // 用来存放set1 或 set2 双边合并分录总和
                        BigDecimal set1SumMoney = BigDecimal.ZERO;
                        BigDecimal set2SumMoney = BigDecimal.ZERO;

                        //单边抵消时暂存合并单元
                        Long unilateralUnitID = 0L;
                        Long unilateralPartnerUnitID = 0L;
                        if (offsetUnitsMethod.getIsUnilateralOffset() == 1) {
                            if (charaVouchers != null && charaVouchers.size() > 0) {
                                EBC_VoucherDtl ebc_VoucherDtl = charaVouchers.get(0);
                                if (offsetUnitsMethod.getIsPostInitUnit() == 1) {
                                    unilateralUnitID = ebc_VoucherDtl.getConsUnitID();
                                    unilateralPartnerUnitID = ebc_VoucherDtl.getPartnerConsUnitID();
                                } else {
                                    unilateralUnitID = ebc_VoucherDtl.getPartnerConsUnitID();
                                    unilateralPartnerUnitID = ebc_VoucherDtl.getConsUnitID();
                                }
                            }
                        }

                        for (EBC_VoucherDtl charaVoucher : charaVouchers) {
                            EBC_OffsetUnitsRstDtl ebc_OffsetUnitsRstDtl = newOffsetUnitsRst
                                    .ebc_offsetUnitsRstDtls("VoucherDtlOID", charaVoucher.getOID()).get(0);
                            ebc_OffsetUnitsRstDtl.setCharactSortField(TypeConvertor.toString(groupIndex));
                            if (charaVoucher.getConsUnitID().equals(set1UnitID)) {
                                set1SumMoney = set1SumMoney.add(charaVoucher.getGroupCryMoney());
                            } else if (charaVoucher.getConsUnitID().equals(set2UnitID)) {
                                set2SumMoney = set2SumMoney.add(charaVoucher.getGroupCryMoney());
                            }
                            diffTransMoney = diffTransMoney.add(charaVoucher.getMoney());
                            diffLocalMoney = diffLocalMoney.add(charaVoucher.getLocalCryMoney());
                            diffGroupMoney = diffGroupMoney.add(charaVoucher.getGroupCryMoney());
                        }
                        // Only a non-zero group-currency total gets a currency-difference line,
                        // and the sign picks credit or debit settings just below.
                        if (diffGroupMoney.compareTo(BigDecimal.ZERO) != 0) {
                            Long diffConsUnitID = 0L;
                            Long diffPartnerUnitID = 0L;
                            Long diffFSItemID = 0L;
                            List<EBC_OUMethodCryDiff> ebc_OUMethodCryDiffs = fsItemSets.ebc_oUMethodCryDiffs();
                            if (diffGroupMoney.compareTo(BigDecimal.ZERO) > 0) {
                                for (EBC_OUMethodCryDiff ebc_OUMethodCryDiff : ebc_OUMethodCryDiffs) {
                                    String creditValueIDItemKey = ebc_OUMethodCryDiff.getDynCreditValueIDItemKey();
                                    Long creditValueID = ebc_OUMethodCryDiff.getDynCreditValueID();
                                    if (creditValueIDItemKey.equals("BC_FSItem")) {
                                        if (creditValueID > 0) {
                                            diffFSItemID = creditValueID;
                                        } else {
                                            MessageFacade.throwException("BC_OFFSETUNITTOVOUCHER003", offsetUnitsMethod.getUseCode(),
                                                    fsItemSets.getUseCode());
                                        }
                                    } else if (creditValueIDItemKey.equals("BC_ConsUnit")) {
                                    } else {
                                        String charaVoucherFieldKey = bcCharacteristicFormula
                                                .getCharaVoucherFieldKey(ebc_OUMethodCryDiff.getCharacteristicID());
                                        // On the credit side of currency differences, the
                                        // configured ID is stored even for default-value settings.
                                        // Zero or negative IDs are then filled by
                                        // getDiffCharactValue.
                                        charactKeyValue.put(charaVoucherFieldKey, creditValueID);
                                    }
                                }
                            } else if (diffGroupMoney.compareTo(BigDecimal.ZERO) < 0) {
                                for (EBC_OUMethodCryDiff ebc_OUMethodCryDiff : ebc_OUMethodCryDiffs) {
                                    String debitValueIDItemKey = ebc_OUMethodCryDiff.getDynDebitValueIDItemKey();
                                    Long debitValueID = ebc_OUMethodCryDiff.getDynDebitValueID();
                                    if (debitValueIDItemKey.equals("BC_FSItem")) {
                                        if (debitValueID > 0) {
                                            diffFSItemID = debitValueID;
                                        } else {
                                            MessageFacade.throwException("BC_OFFSETUNITTOVOUCHER003", offsetUnitsMethod.getUseCode(),
                                                    fsItemSets.getUseCode());
                                        }
                                    } else if (debitValueIDItemKey.equals("BC_ConsUnit")) {
                                    } else {
                                        String charaVoucherFieldKey = bcCharacteristicFormula
                                                .getCharaVoucherFieldKey(ebc_OUMethodCryDiff.getCharacteristicID());
                                        charactKeyValue.put(charaVoucherFieldKey, debitValueID);
                                    }
                                }
                            }
                            // 判断单双边抵消
                            if (offsetUnitsMethod.getIsUnilateralOffset() == 1) {
                                // The unit choice repeats disposeOtherDiff: the first line's unit
                                // or its partner for one-sided methods, the difference tactic for
                                // two-sided ones.
                                diffConsUnitID = unilateralUnitID;
                                diffPartnerUnitID = unilateralPartnerUnitID;
                            } else {
                                if (offsetUnitsMethod.getDifferenceTactic() == 1) {
                                    if (fsItemSets.getIsSet1().equals("1")) {
                                        diffConsUnitID = set1UnitID;
                                        diffPartnerUnitID = set2UnitID;
                                    } else {
                                        diffConsUnitID = set2UnitID;
                                        diffPartnerUnitID = set1UnitID;
                                    }
                                } else if (offsetUnitsMethod.getDifferenceTactic() == 2) {
                                    // 为正则在set2，为负则反向
                                    if (set1SumMoney.compareTo(set2SumMoney) < 0) {
                                        diffConsUnitID = set1UnitID;
                                        diffPartnerUnitID = set2UnitID;
                                    } else if (set1SumMoney.compareTo(set2SumMoney) > 0) {
                                        diffConsUnitID = set2UnitID;
                                        diffPartnerUnitID = set1UnitID;
                                    }
                                } else if (offsetUnitsMethod.getDifferenceTactic() == 3) {
                                    // 为正则在set1，为负则反向
                                    if (set1SumMoney.compareTo(set2SumMoney) > 0) {
                                        diffConsUnitID = set1UnitID;
                                        diffPartnerUnitID = set2UnitID;
                                    } else if (set1SumMoney.compareTo(set2SumMoney) < 0) {
                                        diffConsUnitID = set2UnitID;
                                        diffPartnerUnitID = set1UnitID;
                                    }
                                }
                            }
                            // --特征继承按合并单元（用现存的获取）
                            charactKeyValue = getDiffCharactValue(charaVouchers, diffConsUnitID, charactKeyValue);
                            // Added to the same pair voucher, so saveConsVoucher saves it with the
                            // set and other-difference lines.
                            EBC_VoucherDtl newEBC_VoucherDtl_CY = bc_Voucher.newEBC_VoucherDtl();
                            newEBC_VoucherDtl_CY = setVoucherFieldValue(newOffsetUnitsRst, isDifferenceSepapate, newEBC_VoucherDtl_CY, charactKeyValue,
                                    offsetUnitsMethod.getOID(), fsItemSets.getOID(), diffConsUnitID, diffPartnerUnitID, diffFSItemID,
                                    diffTransMoney.negate(), diffLocalMoney.negate(), diffGroupMoney.negate());
                            // The result row is marked detailSrc 4 and gets the direction's sort
                            // key, like the rows it balances.
                            EBC_OffsetUnitsRstDtl newEBC_OffsetUnitsRstDtl_CY = newOffsetUnitsRst.newEBC_OffsetUnitsRstDtl();
                            newEBC_OffsetUnitsRstDtl_CY = setOffRstFieldValue(isDifferenceSepapate, newEBC_OffsetUnitsRstDtl_CY, charactKeyValue,
                                    diffConsUnitID, diffPartnerUnitID, diffFSItemID, newEBC_VoucherDtl_CY.getOID(),
                                    newEBC_VoucherDtl_CY.getSOID(), diffTransMoney.negate(), diffLocalMoney.negate(), diffGroupMoney.negate(),
                                    sortField, fsItemSets.getUseCode(), 4);
                            newEBC_OffsetUnitsRstDtl_CY.setCharactSortField(groupIndex);
                        }
                    }
                }
            }
        }
        return newOffsetUnitsRst;
    }

    /**
     * Collects the grouping fields for other differences: characteristics whose setting uses the
     * default value, except item and unit settings. Unlike the currency step, a Currency setting
     * is kept here. It returns an empty list when no setting qualifies.
     */
    private List<String> getOtherDiffCharas(BCCharacteristicFormula bcCharacteristicFormula, EBC_OffsetUnitsMethod offsetUnitsMethod,
            List<EBC_OUMethodOtherDiff> methodOtherDiffs) throws Throwable {
        List<String> otherDiffCharas = new ArrayList<>();
        for (EBC_OUMethodOtherDiff methodOtherDiff : methodOtherDiffs) {
            if (methodOtherDiff.getIsDefaultValue() == 1) {
                if (!methodOtherDiff.getDynDebitValueIDItemKey().equals("BC_FSItem")
                        && !methodOtherDiff.getDynDebitValueIDItemKey().equals("BC_ConsUnit")) {
                    String charaVoucherFieldKey = bcCharacteristicFormula.getCharaVoucherFieldKey(methodOtherDiff.getCharacteristicID());
                    otherDiffCharas.add(charaVoucherFieldKey);
                }
            }
        }
        return otherDiffCharas;
    }

    /**
     * Groups lines by a key of "0" followed by "/" and the value of each field. Fields [A, B] with
     * values 5 and 7 give "0/5/7", and an empty field list puts every line under "0". Null values
     * become "null", and lines keep their list order within a group.
     */
    private Map<String, List<EBC_VoucherDtl>> getDiffCharaGroups(List<EBC_VoucherDtl> otherDiffVouchers, List<String> otherDiffCharas)
            throws Throwable {
        Map<String, List<EBC_VoucherDtl>> otherCharaGroups = new HashMap<>();
        for (EBC_VoucherDtl otherDiffVoucher : otherDiffVouchers) {
            String checkChara = "0";
            for (String otherDiffChara : otherDiffCharas) {
                checkChara += spechars + otherDiffVoucher.valueByFieldKey(otherDiffChara);
            }
            if (otherCharaGroups.containsKey(checkChara)) {
                List<EBC_VoucherDtl> charaGroupVouchers = otherCharaGroups.get(checkChara);
                charaGroupVouchers.add(otherDiffVoucher);
                otherCharaGroups.replace(checkChara, charaGroupVouchers);
            } else {
                List<EBC_VoucherDtl> charaGroupVouchers = new ArrayList<>();
                charaGroupVouchers.add(otherDiffVoucher);
                otherCharaGroups.put(checkChara, charaGroupVouchers);
            }
        }
        return otherCharaGroups;
    }

    /**
     * Fills each key whose value is null or zero or below. It first looks for the first line of
     * the target unit with a positive value, then for a line where that unit is the partner. With
     * lines (unit 1, value 0) and (unit 2, value 44) and target unit 2, the key gets 44. Only
     * existing keys change, so iterating while replacing values is fine.
     */
    private Map<String, Object> getDiffCharactValue(List<EBC_VoucherDtl> charaVouchers, Long consUnitID, Map<String, Object> charactKeyValue)
            throws Throwable {
        for (String charactKey : charactKeyValue.keySet()) {
            if (charactKeyValue.get(charactKey) != null && TypeConvertor.toLong(charactKeyValue.get(charactKey)) > 0) {
                continue;
            }
            boolean bfind = false;
            for (EBC_VoucherDtl charaVoucher : charaVouchers) {
                if (charaVoucher.getConsUnitID().equals(consUnitID)) {
                    Long charactValue = TypeConvertor.toLong(charaVoucher.valueByFieldKey(charactKey));
                    if (charactValue > 0) {
                        charactKeyValue.replace(charactKey, charactValue);
                        bfind = true;
                        break;
                    }
                }
            }
            if (!bfind) {
                for (EBC_VoucherDtl charaVoucher : charaVouchers) {
                    if (charaVoucher.getPartnerConsUnitID().equals(consUnitID)) {
                        Long charactValue = TypeConvertor.toLong(charaVoucher.valueByFieldKey(charactKey));
                        if (charactValue > 0) {
                            charactKeyValue.replace(charactKey, charactValue);
                            break;
                        }
                    }
                }
            }
        }
        return charactKeyValue;
    }

    // 保存合并分录
    private BC_OffsetUnitsRst saveConsVoucher(ConsUnitFormula consUnitFormula, Map<String, BC_Voucher> newConsVouchers,
            BC_OffsetUnitsRst newOffsetUnitsRst, Map<Long, Map<Integer, String>> statusMap, EBC_OUMethodSetting methodFSItemSet,
            Map<Long, String> consUnitIDAndCode) throws Throwable {
        // A test run saves nothing here and leaves statusMap empty, so updateTaskStatus, which a
        // test run never calls, would have nothing recorded anyway.
        if (newOffsetUnitsRst.getIsTestRun() != 1) {
            boolean isExistErr = false;
            // The TreeMap keys are unit codes, so vouchers are saved in code order. A failed save
            // is recorded and the loop goes on with the next voucher.
            for (String newConsVoucherKey : newConsVouchers.keySet()) {
                BC_Voucher bc_Voucher = newConsVouchers.get(newConsVoucherKey);
                // Vouchers without lines are never saved and record no status, so their groups
                // fall back to the default success status in updateTaskStatus.
                if (bc_Voucher.ebc_voucherDtls().size() > 0) {
                    // The status group comes from the unit pair of the first line, which may
                    // belong to either direction.
                    EBC_VoucherDtl ebc_VoucherDtl = bc_Voucher.ebc_voucherDtls().get(0);
                    Long consUnitID = ebc_VoucherDtl.getConsUnitID();
                    Long partnerUnitID = ebc_VoucherDtl.getPartnerConsUnitID();
                    try {
                        DataTable dataTable = bc_Voucher.getDataTable("EBC_VoucherDtl");
                        // Lines are sorted by unit, item, currency, partner and the characteristic
                        // code columns before saving, so their stored order follows codes and not
                        // the order in which they were made.
                        SortCriteria[] vCriteria = new SortCriteria[] { new SortCriteria("ConsUnitCode", true),
                                new SortCriteria("FSItemCode", true), new SortCriteria("CurrencyCode", true),
                                new SortCriteria("PartnerConsUnitCode", true),
                                new SortCriteria("ProductGroupCode", true),
                                new SortCriteria("SubItemCategoryCode", true),
                                new SortCriteria("SubItemCode", true),
                                new SortCriteria("CashFlowItemCode", true),
                                new SortCriteria("FunctionalAreaCode", true) };
                        dataTable.setSort(vCriteria);
                        dataTable.sort();
                        // 生成凭证单据编号
                        bc_Voucher.setGenType(0);
                        // Saving gives the voucher its document number. The number is then copied
                        // onto every result row whose VoucherSOID matches the voucher's OID.
                        this.save(bc_Voucher);
                        DataTable newOffsetUnitsRstData = newOffsetUnitsRst.getDataTable("EBC_OffsetUnitsRstDtl");
                        int[] fastFilter = newOffsetUnitsRstData.fastFilter("VoucherSOID", bc_Voucher.getOID());
                        for (int filterIndex = 0; filterIndex < fastFilter.length; filterIndex++) {
                            newOffsetUnitsRstData.setString(fastFilter[filterIndex], "VoucherDocNo",
                                    bc_Voucher.getDocumentNumber());
                        }
                        changeStatusMap(consUnitFormula, statusMap, consUnitID, partnerUnitID, 9, "");

                    } catch (Exception e) {
                        // A failed save records status 8 with the unit codes, the setting code and
                        // the exception text, and adds the same text as a result row.
                        changeStatusMap(consUnitFormula, statusMap, consUnitID, partnerUnitID, 8,
                                "合并单元:" + consUnitIDAndCode.get(consUnitID) + "-" + consUnitIDAndCode.get(partnerUnitID) + " 方法:"
                                        + methodFSItemSet.getUseCode() + e.getMessage());
                        EBC_OffsetUnitsRstDtl newEBC_OffsetUnitsRstDtl = newOffsetUnitsRst.newEBC_OffsetUnitsRstDtl();
                        newEBC_OffsetUnitsRstDtl.setTreeRowType(ERPStringUtil.formatMessage(this.getEnv(),
                                "合并单元:" + consUnitIDAndCode.get(consUnitID) + "-" + consUnitIDAndCode.get(partnerUnitID) + " 方法:"
                                        + methodFSItemSet.getUseCode() + e.getMessage()));
                        isExistErr = true;
                    }
                }
            }
            // After any failure, every result row without a voucher number is removed. This covers
            // the rows of unsaved vouchers, and also message rows such as the ones just added, so
            // for managed runs the failure text reaches the result again through statusMap in
            // updateTaskStatus.
            if (isExistErr) {
                List<EBC_OffsetUnitsRstDtl> offsetUnitsRstDtls = newOffsetUnitsRst.ebc_offsetUnitsRstDtls();
                for (EBC_OffsetUnitsRstDtl offsetUnitsRstDtl : offsetUnitsRstDtls) {
                    String voucherDocument = offsetUnitsRstDtl.getVoucherDocNo();
                    if (ERPStringUtil.isBlankOrNull(voucherDocument)) {
                        newOffsetUnitsRst.deleteEBC_OffsetUnitsRstDtl(offsetUnitsRstDtl);
                    }
                }
            }
        }
        return newOffsetUnitsRst;
    }

    /**
     * Each old voucher appears once per line in the table, so the SOID list makes sure each
     * voucher is handled once. The first row's unit pair decides whether to skip it. Deletion
     * removes the voucher and all its offset records.
     */
    private void deleteOldVouchers(DataTable beforeCreateVoucherDataTable, HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, Long taskID)
            throws Throwable {
        List<Long> oidVoucherIDs = new ArrayList<>();
        BCVoucherFormula voucherformula = new BCVoucherFormula(this.getMidContext());
        for (int i = 0; i < beforeCreateVoucherDataTable.size(); i++) {
            Long voucherID = beforeCreateVoucherDataTable.getLong(i, "SOID");
            if (!oidVoucherIDs.contains(voucherID)) {
                Long consUnitID = beforeCreateVoucherDataTable.getLong(i, "ConsUnitID");
                Long partnerUnitID = beforeCreateVoucherDataTable.getLong(i, "PartnerConsUnitID");
                // Vouchers of pairs that the new run skipped are kept, so skipped pairs keep their
                // earlier elimination.
                if (!hierarchyTaskStatusFurmula.checkMinConsGroup(consUnitID, partnerUnitID, taskID)) {
                    voucherformula.deleteVoucherByID(voucherID, false);
                    // 删除抵销记录
                    EBC_OffsetUnitsRecord.loader(this.getMidContext()).VoucherSOID(voucherID).delete();
                }
                oidVoucherIDs.add(voucherID);
            }
        }
    }

    // 构造SumVYB查询Sql
    private DataTable getSetsVYBDataTable(BC_OffsetUnitsRst newOffsetUnitsRst, EBC_OffsetUnitsMethod offsetUnitsMethod,
            List<String> charactVoucherFieldKeys, SqlString setCharactWhereSql, List<Long> consUnitIDList) throws Throwable {
        // The period sums come from this shared fragment. createSetVoucherDtl reads the columns
        // SumMoneyBalance, SumLocalCryMoneyBalance and SumGroupCryMoneyBalance, and this fragment
        // is the only part of the select that does not name them here.
        SqlString sumPerMoneyBaSql = BCCommonFormula.getSumPerMoneyBaSql(newOffsetUnitsRst.getFiscalPeriod());
        SqlString sumVYBSql = new SqlString();
        sumVYBSql.append("SELECT ").append(sumPerMoneyBaSql).append(",").append("ConsUnitID");
        sumVYBSql.append(",").append("PartnerConsUnitID");
        // CurrencyID is added to both the select and the GROUP BY when differences are kept apart.
        // The two lists must stay in step, and createSetVoucherDtl reads CurrencyID only in that
        // case.
        if (offsetUnitsMethod.getIsDifferenceSepapate() == 1) {
            sumVYBSql.append(",").append("CurrencyID");
        }
        if (charactVoucherFieldKeys != null && charactVoucherFieldKeys.size() > 0) {
            for (String charactVoucherFieldKey : charactVoucherFieldKeys) {
                sumVYBSql.append(",").append(charactVoucherFieldKey);
            }
        }
        sumVYBSql.append(" FROM ").append("EBC_VoucherYearBalance");
        // The filter limits rows to balances where both the unit and its partner belong to the
        // group, and the set's characteristic conditions are added at the end.
        sumVYBSql.append(" WHERE ").append(getCommonQueryFieldSql(newOffsetUnitsRst)).append(" AND ").append("ConsUnitID").append(" IN (")
                .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()))).append(")").append(" AND ")
                .append("PartnerConsUnitID").append(" IN (")
                .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()))).append(")").append(setCharactWhereSql);
        // Grouping is by every non-summed column of the select, so each result row is one unit,
        // partner, currency and characteristic combination.
        sumVYBSql.append(" GROUP BY ").append("ConsUnitID").append(",").append("PartnerConsUnitID");
        if (offsetUnitsMethod.getIsDifferenceSepapate() == 1) {
            sumVYBSql.append(",").append("CurrencyID");
        }
        if (charactVoucherFieldKeys != null && charactVoucherFieldKeys.size() > 0) {
            for (String charactVoucherFieldKey : charactVoucherFieldKeys) {
                sumVYBSql.append(",").append(charactVoucherFieldKey);
            }
        }
        DataTable sumVYBData = this.getResultSet(sumVYBSql);
        return sumVYBData;
    }

    private Long getClientCurrencyID() throws Throwable {
        // Loads the current client's record to read its currency. The caller stores the result in
        // clientCurrencyID before anything else uses it.
        BK_Client bk_Client = BK_Client.load(this.getMidContext(), getClientID());
        Long clientCurrencyID = bk_Client.getCurrencyID();
        return clientCurrencyID;
    }

    private SqlString getCommonQueryFieldSql(BC_OffsetUnitsRst newOffsetUnitsRst) throws Throwable {
        // The filter covers dimension, version, chart, fiscal year, ledger and the post levels
        // listed in Offset_IncludePOSTLEVEL. The period is not filtered here; the sum fragment
        // limits amounts to the period.
        SqlString commonQueryFieldSql = new SqlString();
        commonQueryFieldSql.append(" EBC_VoucherYearBalance.").append("DimensionID").append(" = ")
                .appendPara(newOffsetUnitsRst.getDimensionID());
        commonQueryFieldSql.append(" AND EBC_VoucherYearBalance.").append("VersionID").append(" = ")
                .appendPara(newOffsetUnitsRst.getVersionID()).append(" AND EBC_VoucherYearBalance.").append("AccountChartID")
                .append(" = ").appendPara(newOffsetUnitsRst.getAccountChartID()).append(" AND EBC_VoucherYearBalance.")
                .append("FiscalYear").append(" = ").appendPara(newOffsetUnitsRst.getFiscalYear())
                .append(" AND EBC_VoucherYearBalance.").append("LedgerID").append(" = ").appendPara(ledgerID)
                .append(" AND EBC_VoucherYearBalance.").append("PostLevel").append(" IN(")
                .append(SqlStringUtil.genMultiParameters(Offset_IncludePOSTLEVEL)).append(")");
        return commonQueryFieldSql;
    }

    private List<Long> getCharactIDsBySet(Long consSetID) throws Throwable {
        // Returns the distinct OIDs of the set's members, in the order they first appear. A null
        // or empty set table gives an empty list.
        List<Long> fsItemIDs = new ArrayList<>();
        SqlString setSql = BCCommonFormula.getSetDatarSql(this.getMidContext(), consSetID, false);
        DataTable setTable = this.getMidContext().getResultSet(setSql);
        if (setTable == null || setTable.size() == 0) {
            return fsItemIDs;
        } else {
            for (int setRowIndex = 0; setRowIndex < setTable.size(); setRowIndex++) {
                if (!fsItemIDs.contains(setTable.getLong(setRowIndex, "OID"))) {
                    fsItemIDs.add(setTable.getLong(setRowIndex, "OID"));
                }
            }
        }
        return fsItemIDs;
    }

    private void voucherRecordToNewTab(BC_OffsetUnitsRst newOffsetUnitsRst) throws Throwable {
        // The result document is serialized as it is and shown through a NewFormShow command on
        // the current document, with empty parameters. This method does not save it.
        RichDocument doc = newOffsetUnitsRst.document;
        // 构造可传入目标页签所需的数据以及参数
        // 构造参数的时候,一定要按照以下格式写
        JSONObject jsonObject = new JSONObject();
        Paras paras = new Paras();
        jsonObject.put("formKey", "BC_OffsetUnitsRst");
        jsonObject.put("doc", doc.toJSON());
        jsonObject.put("para", paras.toJSON());
        this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
    }

    /**
     * Builds a three-level tree over the result rows. Level 1 is one row per unit pair label,
     * level 2 one row per setting code under that pair, and level 3 the detail rows. Indexes run
     * from 1 in that order. For pair "C01 - C02" with setting S1 having two rows: pair 1, S1
     * header 2 (parent 1), and details 3 and 4 (parent 2).
     */
    private BC_OffsetUnitsRst createRstTree(BC_OffsetUnitsRst newOffsetUnitsRst, EBC_OffsetUnitsMethod offsetUnitsMethod) throws Throwable {
        int treeRowIndex = 1;
        int parentRowIndex = 0;
        int subParentRowIndex = 0;
        DataTable dataTable = newOffsetUnitsRst.getDataTable("EBC_OffsetUnitsRstDtl");
        // The detail rows are sorted first by the direction sort key and characteristic codes,
        // then by detailSrc and setting code. This order decides the order of detail rows within
        // each level-2 node.
        SortCriteria[] vCriteria = new SortCriteria[] { new SortCriteria("CharactSortField", true), new SortCriteria("ProductGroupCode", true),
                new SortCriteria("SubItemCategoryCode", true), new SortCriteria("SubItemCode", true),
                new SortCriteria("CashFlowItemCode", true), new SortCriteria("FunctionalAreaCode", true),
                new SortCriteria("ConsolidationTypeCode", true), new SortCriteria("DetailSrc", true), new SortCriteria("MethodRuleCode", true) };
        dataTable.setSort(vCriteria);
        dataTable.sort();
        List<String> sortFields = new ArrayList<>();
        List<String> fsSetCodes = new ArrayList<>();
        // Only rows with a sort field are part of the tree. Message rows have none, so they keep
        // no tree level.
        for (int i = 0; i < dataTable.size(); i++) {
            String sortField = dataTable.getString(i, "SortField");
            if (!StringUtil.isBlankOrNull(sortField)) {
                if (!sortFields.contains(sortField)) {
                    sortFields.add(sortField);
                }
                String methodRuleCode = dataTable.getString(i, "MethodRuleCode");
                if (ERPStringUtil.isBlankOrNull(methodRuleCode)) {
                    methodRuleCode = "0";
                }
                if (!fsSetCodes.contains(methodRuleCode)) {
                    fsSetCodes.add(methodRuleCode);
                }
            }
        }
        // Pairs and setting codes are sorted as text, so "S10" comes before "S2".
        Collections.sort(sortFields);
        Collections.sort(fsSetCodes);
        for (String sortField : sortFields) {
            // Header rows added here carry no SortField, so the fastFilter calls below never pick
            // them up as detail rows.
            EBC_OffsetUnitsRstDtl newOffsetUnitsRstDtl_ConsUnit = newOffsetUnitsRst.newEBC_OffsetUnitsRstDtl();
            newOffsetUnitsRstDtl_ConsUnit.setTreeRowLevel(1);
            newOffsetUnitsRstDtl_ConsUnit.setTreeRowIndex(treeRowIndex);
            newOffsetUnitsRstDtl_ConsUnit
                    .setTreeRowType(ERPStringUtil.formatMessage(this.getEnv(), "合并单元：{1}", new Object[] { sortField }));
            parentRowIndex = treeRowIndex;
            treeRowIndex++;
            for (String fsSetCode : fsSetCodes) {
                String[] filterKeys = new String[] { "SortField", "MethodRuleCode" };
                Object[] filterValues = new Object[] { sortField, fsSetCode };
                int[] filter = dataTable.fastFilter(filterKeys, filterValues);
                if (filter.length > 0) {
                    EBC_OffsetUnitsRstDtl newOffsetUnitsRstDtl_FsSetCode = newOffsetUnitsRst.newEBC_OffsetUnitsRstDtl();
                    newOffsetUnitsRstDtl_FsSetCode.setTreeRowLevel(2);
                    newOffsetUnitsRstDtl_FsSetCode.setTreeRowIndex(treeRowIndex);
                    newOffsetUnitsRstDtl_FsSetCode.setParentTreeRowIndex(parentRowIndex);
                    String treeRowType = fsSetCode;
                    // The level-2 label is the setting code followed by the set-1 item: the item
                    // code for a fixed value, otherwise the set code. Two-sided methods add "/"
                    // and the set-2 item, for example "S1 1001/2001". The first set row whose item
                    // key is BC_FSItem is used.
                    BC_OUMethodSetting fsItemSets = BC_OUMethodSetting.loader(this.getMidContext()).UseCode(fsSetCode)
                            .OffsetUnitsMethodID(offsetUnitsMethod.getOID()).load();
                    EBC_OUMethodAssemble1 ebc_OUMethodAssemble1 = fsItemSets.ebc_oUMethodAssemble1s("DynValueIDItemKey",
                            "BC_FSItem").get(0);
                    Long set1ValueID = ebc_OUMethodAssemble1.getDynValueID();
                    Long set1ConsSetID = ebc_OUMethodAssemble1.getSetID();
                    if (set1ValueID > 0) {
                        EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), set1ValueID);
                        String fsItemCode = fsItem.getUseCode();
                        treeRowType = treeRowType + " " + fsItemCode;
                    } else {
                        EBC_SetHead setHead = EBC_SetHead.load(this.getMidContext(), set1ConsSetID);
                        String setCode = setHead.getCode();
                        treeRowType = treeRowType + " " + setCode;
                    }
                    if (offsetUnitsMethod.getIsUnilateralOffset() != 1) {
                        EBC_OUMethodAssemble2 ebc_OUMethodAssemble2 = fsItemSets.ebc_oUMethodAssemble2s("DynValueIDItemKey",
                                "BC_FSItem").get(0);
                        Long set2ValueID = ebc_OUMethodAssemble2.getDynValueID();
                        Long set2ConsSetID = ebc_OUMethodAssemble2.getSetID();
                        if (set2ValueID > 0) {
                            EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), set2ValueID);
                            String fsItemCode = fsItem.getUseCode();
                            treeRowType = treeRowType + spechars + fsItemCode;
                        } else {
                            EBC_SetHead setHead = EBC_SetHead.load(this.getMidContext(), set2ConsSetID);
                            String setCode = setHead.getCode();
                            treeRowType = treeRowType + spechars + setCode;
                        }
                    }
                    newOffsetUnitsRstDtl_FsSetCode.setTreeRowType(treeRowType);
                    subParentRowIndex = treeRowIndex;
                    treeRowIndex++;
                    // Details under one pair and setting get running indexes under their header,
                    // so indexes go on counting across all pairs and settings.
                    for (int i = 0; i < filter.length; i++) {
                        dataTable.setInt(filter[i], "TreeRowLevel", 3);
                        dataTable.setInt(filter[i], "TreeRowIndex", treeRowIndex);
                        dataTable.setInt(filter[i], "ParentTreeRowIndex", subParentRowIndex);
                        treeRowIndex++;
                    }
                }
            }
        }
        return newOffsetUnitsRst;
    }

    // 获取合并抵消结果的特征按钮是否显示
    public boolean getCharactIsShow(String fieldKey) throws Throwable {
        // Returns true as soon as any result row has a value above zero in the given field, and
        // false for a document with no rows.
        boolean isShow = false;
        BC_OffsetUnitsRst offsetUnitsRst = BC_OffsetUnitsRst.parseDocument(this.getDocument());
        List<EBC_OffsetUnitsRstDtl> offsetUnitsRstDtls = offsetUnitsRst.ebc_offsetUnitsRstDtls();
        for (EBC_OffsetUnitsRstDtl offsetUnitsRstDtl : offsetUnitsRstDtls) {
            Long valueByFieldKey = TypeConvertor.toLong(offsetUnitsRstDtl.valueByFieldKey(fieldKey));
            if (valueByFieldKey > 0) {
                isShow = true;
                break;
            }
        }
        return isShow;
    }
}
