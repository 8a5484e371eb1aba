/*
 * Builds consolidation vouchers for the dividend-distribution activity. For each selected unit
 * that has exactly one additional-investment record, process walks up the group tree and, for each
 * unlocked group, hands the record to one of two voucher builders. The direct builder posts the
 * minority share of each equity row. The indirect builder posts only the change in holding against
 * the group below. process first stores the activity and voucher type IDs in fields and loads item
 * settings into the shared environment, which the builders and adjustment helpers read back, so it
 * has to run before them. Each builder fills one voucher, replaces earlier vouchers for the same
 * record and group unless in test mode, and reports an ActivityResultInfo.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.bc.investcons.struct.ActivityResultInfo;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.investcons.struct.EquityInfo;
import com.vellelia.erp.bc.util.CheckInvestConsFormula;
import com.vellelia.erp.billentity.BC_AddInvestData;
import com.vellelia.erp.billentity.BC_SpeSelItemsForPost;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.EBC_AddInvestDataHead;
import com.vellelia.erp.billentity.EBC_AddInvestData_Equity;
import com.vellelia.erp.billentity.EBC_CIActivity;
import com.vellelia.erp.billentity.EBC_InvestConsSelectedItem;
import com.vellelia.erp.billentity.EBC_SpeMisceSelectedItem;
import com.vellelia.erp.billentity.EBC_Version;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * The fields below are written by process or by each voucher builder and read by the private
 * helpers, so they hold state for the call in progress.
 */
public class Activity18Process extends EntityContextAction implements IActivityProcess {

    private Long vouchertypeID;          // 生成凭证类型
    private Long CIActivityID;           // 活动OID

    /**
     * Adjustment lines of the voucher being built. The key names the settings item
     * ("AdjustedANIFSItemID" or "AdjustedANIMinIntFSItemID"). The value holds the adjusted line at
     * index 0 and its overall offsetting line at index 1. Each builder recreates it, so lines
     * never carry across vouchers.
     */
    private Map<String, List<EBC_VoucherDtl>> statisticsProjectMap = null;

    public Activity18Process(RichDocumentContext _context) {
        super(_context);
    }

    @Override
    public void process(InvestConsolidationEnv icEnv, Long _CIActivityID, List<EBC_AddInvestDataHead> actAddDatalist) throws Throwable {
        // Kept in fields because the builders and helpers read them instead of taking them as
        // parameters.
        CIActivityID = _CIActivityID;
        vouchertypeID = icEnv.getVoucherTypeIDByCIActivity(CIActivityID);
        ArrayList<ConsUnitNode> selectedNodes = icEnv.selectedNodes;

        // The settings below are keyed by the account chart and the base version of the current
        // version, not by the current version itself.
        Long baseVersionID = EBC_Version.load(getMidContext(), icEnv.versionID).getBaseVersionID();

        // 获取过账特殊标识等项目对应的科目表
        CheckInvestConsFormula checkFormula = new CheckInvestConsFormula(getMidContext());
        // Both checks validate the posting and adjustment item setup for this chart and base
        // version before the settings are loaded.
        checkFormula.checkSpeSelItemsForPost(icEnv.accountchartID, baseVersionID);

        // 获取调整特殊标识对应的科目表
        checkFormula.checkSpeMisceSelectedItems(icEnv.accountchartID, baseVersionID, "18");
        EBC_SpeMisceSelectedItem speMisceSelectedItems = EBC_SpeMisceSelectedItem.loader(getMidContext())
                .AccountChartID(icEnv.accountchartID)
                .BaseVersionID(baseVersionID)
                .load();
        // The adjustment helpers read this back and add no lines when it is null.
        icEnv.setSpeMisceSelectedItems(speMisceSelectedItems);

        // 获取过账特殊标识对应的项目
        BC_SpeSelItemsForPost speSelItemsForPost = BC_SpeSelItemsForPost.loader(getMidContext())
                .AccountChartID(icEnv.accountchartID)
                .BaseVersionID(baseVersionID)
                .load();
        // Stored on the environment for its own use; nothing in this class reads it back.
        icEnv.setSpeSelItemsForPost(speSelItemsForPost);

        for (int i = 0; i < selectedNodes.size(); i++) {
            ConsUnitNode curUnitNode = selectedNodes.get(i);
            Long consunitID = curUnitNode.oid;

            // Records are matched on the investee unit, so each selected unit is treated as the
            // company invested in.
            List<EBC_AddInvestDataHead> curunitdatalist = EntityUtil.filter(actAddDatalist, "InvesteeConsUnitID", consunitID);
            if (CollectionUtils.isEmpty(curunitdatalist)) {
                continue;
            }

            // More than one record for the same investee raises BC_INVESTCONSOLIDATION022 with the
            // unit's code; having none just skips the unit above.
            if (curunitdatalist.size() > 1) {
                MessageFacade.throwException("BC_INVESTCONSOLIDATION022", new Object[] { curUnitNode.useCode });
            }
            Long adddataID = curunitdatalist.get(0).getOID();
            BC_AddInvestData addInvestData = BC_AddInvestData.load(getMidContext(), adddataID);
            // The walk starts at the unit's own group and climbs to the root, with preGroupNode
            // trailing one level behind so the indirect case can compare against the group below.
            ConsGroupNode curGroupNode = (ConsGroupNode) curUnitNode.getParent();
            ConsGroupNode preGroupNode = null;

            while (curGroupNode != null) {
                // When the investee is this group's main unit, this group gets no voucher and its
                // parent is handled as a direct group instead. The walk then continues from that
                // parent, so the parent is not visited twice.
                if (curGroupNode.getMainUnit().oid.equals(curUnitNode.oid)) {
                    // 投资组 主单元=被投单元，直接取它的上级
                    curGroupNode = (ConsGroupNode) curGroupNode.getParent();
                    // Null check needed because the step above can climb past the root.
                    if (curGroupNode != null && !icEnv.isConsGroupLocked(curGroupNode)) {
                        processDividendDistribution_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
                    }
                } else if (curGroupNode.isInDirGroup(consunitID)) {
                    // 直接组单元
                    if (!icEnv.isConsGroupLocked(curGroupNode)) {
                        // The investee is a direct member of this group, so the minority share of
                        // its equity is posted.
                        processDividendDistribution_DirectGroup(icEnv, curUnitNode, curGroupNode, addInvestData);
                    }
                } else {
                    if (!icEnv.isConsGroupLocked(curGroupNode)) {
                        // The investee is neither the main unit nor a direct member, so only the
                        // holding change against preGroupNode is posted.
                        processDividendDistribution_IndirectGroup(icEnv, curUnitNode, curGroupNode, preGroupNode, addInvestData);
                    }
                }
                preGroupNode = curGroupNode;
                // Guards the case where the main-unit branch already moved past the root.
                curGroupNode = curGroupNode != null ? (ConsGroupNode) curGroupNode.getParent() : null;
            }
        }
    }

    /**
     * 生成股利分配凭证--间接组
     */
    private void processDividendDistribution_IndirectGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode, ConsGroupNode curGroupNode, ConsGroupNode preGroupNode, BC_AddInvestData addInvestData)
            throws Throwable {
        // The investee comes from the record, which process matched to curUnitNode.
        Long consUnitID = addInvestData.getInvesteeConsUnitID();
        BC_Voucher consVoucher = icEnv.genNewBCVoucher();
        consVoucher.setVoucherTypeID(vouchertypeID);
        consVoucher.setConsGroupID(curGroupNode.oid);
        consVoucher.setCIActivityID(CIActivityID);
        consVoucher.setInvestedConsUnitID(consUnitID);
        consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber());

        // 收集活动结果信息
        ActivityResultInfo actRst = new ActivityResultInfo();
        actRst.CIActivityID = CIActivityID;
        EBC_CIActivity ciactivity = EBC_CIActivity.load(getMidContext(), CIActivityID);
        actRst.ciactivity = ciactivity;
        actRst.groupnode = curGroupNode;
        actRst.unitnode = curUnitNode;
        actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();
        // Holding of the group's main unit in the investee, as a percentage: 100 when the investee
        // is the main unit itself, otherwise worked out along the tree by the environment.
        BigDecimal mainPercent = BigDecimal.ZERO;//记录主单元当前节点的持股比例
        ConsUnitNode mainUnit = curGroupNode.getMainUnit();
        if (curUnitNode.oid.equals(mainUnit.oid)) {
            mainPercent = new BigDecimal(100);
        } else {
            mainPercent = icEnv.getQuantityBetweenNode(mainUnit, curUnitNode, curGroupNode);
        }
        actRst.Equivalentshareholdingratio = mainPercent;

        BigDecimal prepercent = BigDecimal.ZERO;
        // Dereferences preGroupNode, so this builder relies on a lower group having been visited
        // earlier in the walk.
        ConsUnitNode preMainUnit = preGroupNode.getMainUnit();
        if (preMainUnit.oid.equals(curUnitNode.oid)) {
            prepercent = new BigDecimal(100);
        } else {
            prepercent = icEnv.getQuantityBetweenNode(preMainUnit, curUnitNode, preGroupNode);
        }

        // Example: 80 held through the lower group and 60 through this group gives 20, the share
        // posted in this voucher.
        BigDecimal changePercent = prepercent.subtract(mainPercent);//下级组与当前组持股比例之差

        // Fresh for each voucher, so adjustment lines from another group's voucher are never
        // updated here.
        statisticsProjectMap = new HashMap<String, List<EBC_VoucherDtl>>();
        boolean isGenAdjusted = true;
        LinkedHashMap<Long, EquityInfo> equityInfoMap = new LinkedHashMap<>();

        DataTable dataTable = addInvestData.getDataTable("EBC_AddInvestData_Equity");
        // Sorted by IsAutomatic descending, then FSItemCode ascending: automatic rows (1) come
        // first, each part ordered by item code. This order fixes the EquityInfo order and which
        // row produces the adjustment lines.
        SortCriteria[] vCriteria = new SortCriteria[2];
        vCriteria[0] = new SortCriteria("IsAutomatic", false);//升序(true)/降序(false)
        vCriteria[1] = new SortCriteria("FSItemCode", true);
        dataTable.setSort(vCriteria);
        dataTable.sort();
        List<EBC_AddInvestData_Equity> ebc_addInvestData_Equitys = EBC_AddInvestData_Equity.parseRowset(getMidContext(), dataTable);


        for (EBC_AddInvestData_Equity equitydata : ebc_addInvestData_Equitys) {
            // 账户余额 || 手工输入
            if ((icEnv.getReadEquityDataType() == 1 && equitydata.getIsAutomatic() == 0) || (icEnv.getReadEquityDataType() == 2 && equitydata.getIsAutomatic() == 1)) {
                // Read type 1 keeps only automatic rows and type 2 keeps only manual rows; any
                // other value keeps both.
                continue;
            }

            // 股利分配: 借/贷方 ---- 所有者权益科目，借方红(负)，贷方为黑(正)
            Long equityFSItemID = equitydata.getFSItemID();
            Long subItemCtgID = equitydata.getSubItemCategoryID();
            Long equitySubItemID = equitydata.getSubItemID();
            BigDecimal groupCryMoney = equitydata.getGroupCryBookValueMoney();
            // A "Sub" sign makes the balance negative, so every later amount for the row treats it
            // as a reduction.
            if ((equitydata.getBookValueSign()).equals("Sub")) {
                groupCryMoney = equitydata.getGroupCryBookValueMoney().negate();
            }
            Long groupCurrencyID = icEnv.getGroupCurrencyID();
            // Group share at the main unit's holding, rounded to 4 places half up. For example,
            // 1000 at 60 gives 600.0000, leaving 400 for the minority.
            BigDecimal groupCryMoneyPercent = groupCryMoney.multiply(mainPercent).divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP);

            // Rows with the same FS item are summed into one EquityInfo. The shares are recorded
            // negated: with the numbers above, group −600 and minority −400.
            if (equityInfoMap.containsKey(equityFSItemID)) {
                EquityInfo equityInfo = equityInfoMap.get(equityFSItemID);
                equityInfo.totalmoney = equityInfo.totalmoney.add(groupCryMoney.negate());//股利分配=-年末余额
                equityInfo.groupmoney = equityInfo.groupmoney.add(groupCryMoneyPercent.negate());
                equityInfo.minoritymoney = equityInfo.minoritymoney.add(groupCryMoney.subtract(groupCryMoneyPercent).negate());

            } else {
                BigDecimal totalEquityGCmoney = equitydata.getGroupCryBookValueMoney();
                if ((equitydata.getBookValueSign()).equals("Sub")) {
                    totalEquityGCmoney = equitydata.getGroupCryBookValueMoney().negate();
                }
                EquityInfo equityinfo = new EquityInfo(equitydata.getFSItemID(), icEnv.getFSItemShowName(equitydata.getFSItemID()), totalEquityGCmoney);//年初余额
                equityinfo.minoritymoney = (groupCryMoney.subtract(groupCryMoneyPercent).negate());//利润分配=-年末余额
                equityinfo.groupmoney = (groupCryMoneyPercent.negate());
                equityInfoMap.put(equityFSItemID, equityinfo);
            }

            // The variable is reused for the posting amount: the same balance times changePercent.
            // For example, 1000 at 20 gives 200.0000.
            groupCryMoneyPercent = groupCryMoney.multiply(changePercent).divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP);

            // 金额为0时不生成分录
            if (groupCryMoneyPercent.compareTo(BigDecimal.ZERO) == 0) {
                // A zero amount skips both posting lines and the adjustment call, so the minority
                // adjustment comes from the first row with a nonzero amount.
                continue;
            }

            // 投资方净利润：调回股利分配年末余额 ---- 现在根据值就可以判断正负
            EBC_VoucherDtl equitydtl = newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid, equityFSItemID, groupCurrencyID, groupCryMoneyPercent);
            equitydtl.setSubItemCategoryID(subItemCtgID);
            equitydtl.setSubItemID(equitySubItemID);
            // 少数股东损益
            EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equityFSItemID); // 所有者权益科目下的少数股东单机科目
            newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid, minorityfsitem.getSelectFSItemID(), icEnv.getGroupCurrencyID(), groupCryMoneyPercent.negate());
            if (isGenAdjusted) {
                // Runs once per voucher; with 200 it adds −200 on the adjusted minority-interest
                // item and +200 on the overall offsetting item.
                genAdjustmentsMinorityInterestInAnnualNetIncome(consVoucher, consUnitID, curGroupNode, icEnv, groupCryMoneyPercent);
                isGenAdjusted = false;
            }
        }

        // Insertion order of the LinkedHashMap, that is, the sorted row order.
        for (Long equityFSItemID : equityInfoMap.keySet()) {
            actRst.addEquityInfo(equityInfoMap.get(equityFSItemID));
        }

        // 删除 EBC_VoucherDtl 表体中 金额为 0的数据
        icEnv.deleteZeroDtl(consVoucher);

        actRst.consVoucher = consVoucher;

        // test 不进行保存
        if (icEnv.isTest == false) {
            // Older vouchers for this record and group are removed even when nothing new is saved,
            // so a rerun clears stale results.
            icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);
            if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {
                save(consVoucher);
                icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
            }
        }
        // The result is reported in test mode too, with the unsaved voucher attached.
        icEnv.genResultByAct(actRst);
    }

    /**
     * Builder for groups where the investee counts as a direct member, including a parent reached
     * because the investee is the main unit of the group below. It posts the minority share of
     * each equity row and adds the adjusted net income lines.
     */
    private void processDividendDistribution_DirectGroup(InvestConsolidationEnv icEnv, ConsUnitNode curUnitNode, ConsGroupNode curGroupNode, BC_AddInvestData addInvestData) throws Throwable {
        ConsUnitNode mainUnit = curGroupNode.getMainUnit();
        Long consUnitID = addInvestData.getInvesteeConsUnitID();
        BC_Voucher consVoucher = icEnv.genNewBCVoucher();
        consVoucher.setVoucherTypeID(vouchertypeID);
        consVoucher.setConsGroupID(curGroupNode.oid);
        consVoucher.setCIActivityID(CIActivityID);
        consVoucher.setInvestedConsUnitID(consUnitID);
        consVoucher.setAddInvestDataDocNo(addInvestData.getDocumentNumber());

        // 收集活动结果信息
        ActivityResultInfo actRst = new ActivityResultInfo();
        actRst.CIActivityID = CIActivityID;
        EBC_CIActivity ciactivity = EBC_CIActivity.load(getMidContext(), CIActivityID);
        actRst.ciactivity = ciactivity;
        actRst.groupnode = curGroupNode;
        actRst.unitnode = curUnitNode;
        actRst.addInvestDataDocNumber = addInvestData.getDocumentNumber();
        // For example, 100 when the investee is the group's main unit, which makes every minority
        // share below zero.
        BigDecimal mainPercent = BigDecimal.ZERO;
        if (curUnitNode.oid.equals(mainUnit.oid)) {
            mainPercent = new BigDecimal(100);
        } else {
            mainPercent = icEnv.getQuantityBetweenNode(mainUnit, curUnitNode, curGroupNode);
        }
        actRst.Equivalentshareholdingratio = mainPercent;

        statisticsProjectMap = new HashMap<String, List<EBC_VoucherDtl>>();
        boolean isGenAdjusted = true;
        LinkedHashMap<Long, EquityInfo> equityInfoMap = new LinkedHashMap<>();


        DataTable dataTable = addInvestData.getDataTable("EBC_AddInvestData_Equity");

        SortCriteria[] vCriteria = new SortCriteria[2];
        vCriteria[0] = new SortCriteria("IsAutomatic", false);//升序(true)/降序(false)
        vCriteria[1] = new SortCriteria("FSItemCode", true);
        dataTable.setSort(vCriteria);
        dataTable.sort();
        List<EBC_AddInvestData_Equity> ebc_addInvestData_Equitys = EBC_AddInvestData_Equity.parseRowset(getMidContext(), dataTable);

        for (EBC_AddInvestData_Equity equitydata : ebc_addInvestData_Equitys) {
            // 账户余额 || 手工输入
            if ((icEnv.getReadEquityDataType() == 1 && equitydata.getIsAutomatic() == 0) || (icEnv.getReadEquityDataType() == 2 && equitydata.getIsAutomatic() == 1)) {
                continue;
            }


            // 股利分配: 借/贷方 ---- 所有者权益科目，借方红(负)，贷方为黑(正)
            Long equityFSItemID = equitydata.getFSItemID();
            Long subItemCtgID = equitydata.getSubItemCategoryID();
            Long equitySubItemID = equitydata.getSubItemID();
            BigDecimal groupCryMoney = equitydata.getGroupCryBookValueMoney();
            if ((equitydata.getBookValueSign()).equals("Sub")) {
                groupCryMoney = equitydata.getGroupCryBookValueMoney().negate();
            }
            Long groupCurrencyID = icEnv.getGroupCurrencyID();
            // Minority share is the balance times (100 − holding) / 100, rounded to 4 places. For
            // example, 1000 at a holding of 60 gives 400.0000 and the group keeps 600; a holding
            // of 100 gives zero.
            BigDecimal groupCryMoneyPercent = groupCryMoney.multiply((BigDecimal.valueOf(100).subtract(mainPercent))).divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP);

            // The split is the reverse of the indirect builder: here the minority share is
            // computed first and the group gets the rest, both recorded negated.
            if (equityInfoMap.containsKey(equityFSItemID)) {
                EquityInfo equityInfo = equityInfoMap.get(equityFSItemID);
                equityInfo.totalmoney = equityInfo.totalmoney.add(groupCryMoney.negate());//股利分配=-年末余额
                equityInfo.groupmoney = equityInfo.groupmoney.add(groupCryMoney.subtract(groupCryMoneyPercent).negate());
                equityInfo.minoritymoney = equityInfo.minoritymoney.add(groupCryMoneyPercent.negate());

            } else {
                BigDecimal totalEquityGCmoney = equitydata.getGroupCryBookValueMoney();
                if ((equitydata.getBookValueSign()).equals("Sub")) {
                    totalEquityGCmoney = equitydata.getGroupCryBookValueMoney().negate();
                }
                EquityInfo equityinfo = new EquityInfo(equitydata.getFSItemID(), icEnv.getFSItemShowName(equitydata.getFSItemID()), totalEquityGCmoney);//年初余额
                equityinfo.minoritymoney = (groupCryMoneyPercent.negate());//利润分配=-年末余额
                equityinfo.groupmoney = (groupCryMoney.subtract(groupCryMoneyPercent).negate());
                equityInfoMap.put(equityFSItemID, equityinfo);
            }


            // 金额不为0时生成分录
            if (groupCryMoneyPercent.compareTo(BigDecimal.ZERO) != 0) {
                // 投资方净利润：调回股利分配年末余额 ---- 现在根据值就可以判断正负
                EBC_VoucherDtl equitydtl = newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid, equityFSItemID, groupCurrencyID, groupCryMoneyPercent);
                equitydtl.setSubItemCategoryID(subItemCtgID);
                equitydtl.setSubItemID(equitySubItemID);
                // 少数股东损益
                EBC_InvestConsSelectedItem minorityfsitem = icEnv.getMinorityFSItemID(equityFSItemID); // 所有者权益科目下的少数股东单机科目
                newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid, minorityfsitem.getSelectFSItemID(), icEnv.getGroupCurrencyID(), groupCryMoneyPercent.negate());
            }

            // Unlike the indirect builder, this runs for the first row that passes the filter,
            // even when its minority share is zero. Zero amounts make the helpers add no new
            // lines, but the flag is still cleared. With 1000 and 400 it adds −1000/+1000 and
            // −400/+400 line pairs.
            if (isGenAdjusted) {
                // 调整后的年度净利润
                genAdjustedAnnualNetIncome(consVoucher, consUnitID, curGroupNode, icEnv, groupCryMoney);
                // 调整日后少数股东应享有的本年净利润
                genAdjustmentsMinorityInterestInAnnualNetIncome(consVoucher, consUnitID, curGroupNode, icEnv, groupCryMoneyPercent);
                isGenAdjusted = false;
            }
        }

        for (Long equityFSItemID : equityInfoMap.keySet()) {
            actRst.addEquityInfo(equityInfoMap.get(equityFSItemID));
        }

        // 删除 EBC_VoucherDtl 表体中 金额为 0的数据
        icEnv.deleteZeroDtl(consVoucher);

        actRst.consVoucher = consVoucher;

        // test 不进行保存
        if (icEnv.isTest == false) {
            icEnv.deleteAllVoucherInGroupByAddInvestDataOID(addInvestData.getOID(), curGroupNode.oid);
            if (!CollectionUtils.isEmpty(consVoucher.ebc_voucherDtls())) {
                save(consVoucher);
                icEnv.saveVoucherRelation(CIActivityID, curGroupNode.oid, addInvestData, consVoucher);
            }
        }
        icEnv.genResultByAct(actRst);
    }


    /**
     * Adds −amount on the adjusted annual net income item and +amount on the overall offsetting
     * item, both taken from the misc settings. If this voucher already holds the pair in
     * statisticsProjectMap, it adds to those lines instead. Returns without lines when the
     * settings are null or, on first use, when the amount is zero.
     */
    private void genAdjustedAnnualNetIncome(BC_Voucher consVoucher, Long consUnitID, ConsGroupNode curGroupNode, InvestConsolidationEnv icEnv, BigDecimal groupCryMoney) throws Throwable {
        EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
        if (speMisceSelectedItems == null) {
            return;
        }

        Long groupCurrencyID = icEnv.getGroupCurrencyID();
        Long adjustedANIID = speMisceSelectedItems.getAdjustedANIFSItemID();

        // 1. 调整后的年度净利润
        if (statisticsProjectMap.containsKey("AdjustedANIFSItemID")) {
            List<EBC_VoucherDtl> dtlList = statisticsProjectMap.get("AdjustedANIFSItemID");
            EBC_VoucherDtl adjustedANI = dtlList.get(0);
            // Local money is set before group money and both start from the old group amount.
            // Swapping the two lines would make local add the amount twice.
            adjustedANI.setLocalCryMoney(groupCryMoney.negate().add(adjustedANI.getGroupCryMoney()));
            adjustedANI.setGroupCryMoney(groupCryMoney.negate().add(adjustedANI.getGroupCryMoney()));

            EBC_VoucherDtl overallOffsettingItem = dtlList.get(1);
            overallOffsettingItem.setLocalCryMoney(groupCryMoney.add(overallOffsettingItem.getGroupCryMoney()));
            overallOffsettingItem.setGroupCryMoney(groupCryMoney.add(overallOffsettingItem.getGroupCryMoney()));

        } else {
            // The zero check applies only on first use; on the update branch a zero leaves the
            // totals unchanged anyway.
            if (groupCryMoney.compareTo(BigDecimal.ZERO) == 0) {
                return;
            }

            EBC_VoucherDtl adjustedANI = newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid, adjustedANIID, groupCurrencyID, groupCryMoney.negate());
            // The offsetting line and the map entry are created only when the adjusted line
            // exists.
            if (adjustedANI != null) {
                Long overallOffsettingItemID = speMisceSelectedItems.getOverallOffsettingFSItemID();
                EBC_VoucherDtl overallOffsettingItem = newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid, overallOffsettingItemID, groupCurrencyID, groupCryMoney);
                // 统计信息
                List<EBC_VoucherDtl> dtlList = new ArrayList<EBC_VoucherDtl>();
                dtlList.add(adjustedANI);
                dtlList.add(overallOffsettingItem);
                statisticsProjectMap.put("AdjustedANIFSItemID", dtlList);
            }
        }

    }

    /**
     * Same pattern for the minority interest in annual net income, using the
     * AdjustedANIMinIntFSItemID setting and its own map key, so the two adjustments keep separate
     * line pairs.
     */
    private void genAdjustmentsMinorityInterestInAnnualNetIncome(BC_Voucher consVoucher, Long consUnitID, ConsGroupNode curGroupNode, InvestConsolidationEnv icEnv, BigDecimal groupCryMoney) throws Throwable {
        EBC_SpeMisceSelectedItem speMisceSelectedItems = icEnv.getSpeMisceSelectedItems();
        if (speMisceSelectedItems == null) {
            return;
        }

        Long groupCurrencyID = icEnv.getGroupCurrencyID();
        Long adjustedANIGoodwilID = speMisceSelectedItems.getAdjustedANIMinIntFSItemID();//调整日后少数股东应享有的本年净利润

        Long overallOffsettingItemID = speMisceSelectedItems.getOverallOffsettingFSItemID();

        // 1. 调整日后少数股东应享有的本年净利润
        if (statisticsProjectMap.containsKey("AdjustedANIMinIntFSItemID")) {
            List<EBC_VoucherDtl> dtlList = statisticsProjectMap.get("AdjustedANIMinIntFSItemID");
            EBC_VoucherDtl adjustedANIGoodwi = dtlList.get(0);
            // Same ordering as in the method above: local money is updated first, from the old
            // group amount.
            adjustedANIGoodwi.setLocalCryMoney(groupCryMoney.negate().add(adjustedANIGoodwi.getGroupCryMoney()));
            adjustedANIGoodwi.setGroupCryMoney(groupCryMoney.negate().add(adjustedANIGoodwi.getGroupCryMoney()));

            EBC_VoucherDtl overallOffsettingItem = dtlList.get(1);
            overallOffsettingItem.setLocalCryMoney(groupCryMoney.add(overallOffsettingItem.getGroupCryMoney()));
            overallOffsettingItem.setGroupCryMoney(groupCryMoney.add(overallOffsettingItem.getGroupCryMoney()));

        } else {
            if (groupCryMoney.compareTo(BigDecimal.ZERO) == 0) {
                return;
            }

            EBC_VoucherDtl adjustedANIGoodwi = newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid, adjustedANIGoodwilID, groupCurrencyID, groupCryMoney.negate());
            if (adjustedANIGoodwi != null) {
                EBC_VoucherDtl overallOffsettingItem = newEBC_VoucherDtl(consVoucher, consUnitID, curGroupNode.oid, overallOffsettingItemID, groupCurrencyID, groupCryMoney);

                // 统计信息
                List<EBC_VoucherDtl> dtlList = new ArrayList<EBC_VoucherDtl>();
                dtlList.add(adjustedANIGoodwi);
                dtlList.add(overallOffsettingItem);
                statisticsProjectMap.put("AdjustedANIMinIntFSItemID", dtlList);
            }
        }
    }

    /**
     * Adds a line to the voucher with unit, group, item and currency, writing the same value to
     * money and group-currency money. Local-currency money is not set here. Callers pass the group
     * currency ID, so every line is in group currency.
     */
    private EBC_VoucherDtl newEBC_VoucherDtl(BC_Voucher consVoucher, Long consUnitID, Long consGroupID, Long fsItemID, Long groupCurrencyID, BigDecimal groupCryMoney) throws Throwable {
        EBC_VoucherDtl investMinoritydtl = consVoucher.newEBC_VoucherDtl();
        investMinoritydtl.setConsUnitID(consUnitID);
        investMinoritydtl.setConsGroupID(consGroupID);
        investMinoritydtl.setFSItemID(fsItemID);
        investMinoritydtl.setCurrencyID(groupCurrencyID);
        investMinoritydtl.setMoney(groupCryMoney);
        investMinoritydtl.setGroupCryMoney(groupCryMoney);
        return investMinoritydtl;
    }

}
