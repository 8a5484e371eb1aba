/*
 * Checks investment-consolidation customizing for one dimension, chart of accounts and version,
 * and shows the findings in a result form. The public entry reads its selections from the current
 * document and runs a chain of checks that append message texts to one shared list. It then writes
 * one result row per message into a new document and asks the client to open it. Carry-forward and
 * activity-based settings are read under the version's base version, while the selected equity
 * items use the version itself. Some helpers raise an error keyed by a message code instead of
 * adding text; where nothing catches it, that error ends the whole run.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.BC_CheckConCustConsInvest;
import com.vellelia.erp.billentity.BC_Version;
import com.vellelia.erp.billentity.EBC_BreakdownCgy_Sub;
import com.vellelia.erp.billentity.EBC_CIActEquChangeFSItem;
import com.vellelia.erp.billentity.EBC_CIFSItemSetting;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_InvestConsSelectedItem;
import com.vellelia.erp.billentity.EBC_SetDtl;
import com.vellelia.erp.billentity.EBC_SpeMisceSelectedItem;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost;
import com.vellelia.erp.billentity.EBC_SpecifyFSNoToCarForward;
import com.vellelia.erp.billentity.EBC_SpecifyFSToCarForward;
import com.vellelia.erp.billentity.EBC_SubItem;
import com.vellelia.erp.billentity.EBC_SubItemCategory;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Works on the document held by the context passed in. The entry point must be called while that
 * document is a BC_CheckConCustConsInvest bill, because it parses the document as one.
 */
public class CheckInvestConsFormula extends EntityContextAction {
    public CheckInvestConsFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * The result document is filled and marked normal before its JSON is taken. The form key in
     * the command matches the key used to create that document, so the client opens the form the
     * rows were written for.
     */
    public void checkConsistencyOfCustomizingForConInv() throws Throwable {

        BC_CheckConCustConsInvest billEntity = BC_CheckConCustConsInvest.parseDocument(this.getDocument());

        RichDocument resultDoc = MidContextTool.newDocument(this.getMidContext(), "BC_CheckConCustConsInvestRst");

        this.checkConsistencyOfCustomizingForConInv(resultDoc, billEntity.getDimensionID(), billEntity.getAccountChartID(),
                billEntity.getVersionID(), billEntity.getFiscalYear(), billEntity.getFiscalPeriod(), billEntity.getFromInvestConsMethodID(),
                billEntity.getToInvestConsMethodID());

        resultDoc.setNormal();

        JSONObject jsonobj = new JSONObject();
        jsonobj.put("formKey", "BC_CheckConCustConsInvestRst");
        jsonobj.put("doc", resultDoc.toJSON());
        // The command is appended to the calling document; the result document reaches the client
        // only inside the command's JSON payload.
        this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonobj));
    }

    /**
     * Turns the message list into rows of EBC_CheckConCustConsInvestRst. Each message gets its own
     * row with MessageType 1. With no messages, a single row is added that carries only the text
     * meaning "no errors", and its MessageType is left unset.
     */
    private void checkConsistencyOfCustomizingForConInv(RichDocument richdoc, Long dimensionID, Long accountChartID, Long versionID, int fiscalYear,
            int fiscalPeriod, Long fromInvestConsMethodID, Long toInvestConsMethodID) throws Throwable {

        List<String> messageTextList = this.checkConsistencyOfCustomizingForConInv(dimensionID, accountChartID, versionID, fiscalYear, fiscalPeriod,
                fromInvestConsMethodID, toInvestConsMethodID);

        if (!CollectionUtils.isEmpty(messageTextList)) {
            for (String messageText : messageTextList) {
                richdoc.appendDetail("EBC_CheckConCustConsInvestRst");
                // The row just appended is read back as the current bookmark and filled through
                // that index.
                int CurrentRow = richdoc.getCurrentBookMark("EBC_CheckConCustConsInvestRst");
                richdoc.setValue("MessageType", CurrentRow, 1);
                richdoc.setValue("MessageText", CurrentRow, messageText);
            }
        } else {
            richdoc.appendDetail("EBC_CheckConCustConsInvestRst");
            int CurrentRow = richdoc.getCurrentBookMark("EBC_CheckConCustConsInvestRst");
            richdoc.setValue("MessageText", CurrentRow, "没有错误");
        }

    }

    /**
     * 定制一致性核查
     */
    private List<String> checkConsistencyOfCustomizingForConInv(Long dimensionID, Long accountChartID, Long versionID, int fiscalYear, int fiscalPeriod,
            Long fromInvestConsMethodID, Long toInvestConsMethodID) throws Throwable {
        // The base version is looked up once and used for the carry-forward and activity checks;
        // the selected-item check further down still receives the original versionID.
        Long baseVersionID = BC_Version.load(this.getMidContext(), versionID).getBaseVersionID();
        List<String> messageTextList = new ArrayList();
        //检查系统配置“指定将要结转的FS项目”
        List<List<Long>> FSItemAndSubItemIDs = getSpecifyFSToCarForwardFSItem(accountChartID, baseVersionID);
        addCheckFSItemAndSubItemMessageText(FSItemAndSubItemIDs, messageTextList, "系统配置'指定将要结转的FS项目'中");
        //检查系统配置“指定的FS项目无法结转”
        FSItemAndSubItemIDs = getSpecifyFSNoToCarForward(accountChartID, baseVersionID);
        addCheckFSItemAndSubItemMessageText(FSItemAndSubItemIDs, messageTextList, "系统配置'指定的FS项目无法结转'中");
        //检查全局设置和特殊工作
        this.checkCIFSItemSetting(dimensionID, accountChartID, messageTextList);
        // The activity check calls helpers that raise on missing settings. Such an error leaves
        // this method before the selected-item check runs, and no result rows are written.
        this.checkCIActEquChangeFSItem(accountChartID, baseVersionID, messageTextList);
        this.checkInvestConsSelectedFSItem(accountChartID, versionID, messageTextList);

        return messageTextList;
    }

    /**
     * 校验全局配置
     */
    private void checkCIFSItemSetting(Long dimensionID, Long accountChartID, List<String> messageTextList) throws Throwable {
        // Loads the single global setting for this dimension and chart; if none exists, both
        // goodwill items are reported missing. Otherwise each item is checked on its own: an ID of
        // zero or less counts as undefined, and a defined item must use a breakdown category that
        // contains the partner-unit characteristic. Example: if the partner list holds categories
        // 3 and 8 and the goodwill item uses category 5, a message with the item code is added.
        EBC_CIFSItemSetting onGlobalBasisOfAccountChart = EBC_CIFSItemSetting.loader(this.getMidContext()).DimensionID(dimensionID)
                .AccountChartID(accountChartID).load();
        if (onGlobalBasisOfAccountChart == null) {
            messageTextList.add("投资合并基于科目表的全局设置中未定义项目 商誉估价损失补贴 - 直接抵销 - 统计，请维护");
            messageTextList.add("投资合并基于科目表的全局设置中未定义项目 负商誉估价损失补贴 - 直接抵销 - 统计，请维护");
        } else {
            // The category list is built once and reused for both goodwill items.
            List<Long> breCateIDList = getBreakdownCategoryByCharacteristic("PARTNERUNIT");
            Long goodwillStaFSItemID = onGlobalBasisOfAccountChart.getGoodwillStaFSItemID();
            if (goodwillStaFSItemID <= 0) {
                messageTextList.add("投资合并基于科目表的全局设置中未定义项目 商誉估价损失补贴 - 直接抵销 - 统计，请维护");
            } else {
                EBC_FSItem goodwillStaFSItem = EBC_FSItem.load(this.getMidContext(), goodwillStaFSItemID);
                if (!breCateIDList.contains(goodwillStaFSItem.getBreakdownCategoryID())) {
                    messageTextList.add(new StringBuilder("商誉估价损失补贴 - 直接抵销 - 统计").append(goodwillStaFSItem.getCode()).append("必须包含合作伙伴细分，请维护")
                            .toString());
                }
            }
            Long goodwillOffsetStaFSItemID = onGlobalBasisOfAccountChart.getGoodwillOffsetStaFSItemID();
            if (goodwillOffsetStaFSItemID <= 0) {
                messageTextList.add("投资合并基于科目表的全局设置中未定义项目 负商誉估价损失补贴 - 直接抵销 - 统计，请维护");
            } else {
                EBC_FSItem goodwillOffsetStaFSItem = EBC_FSItem.load(this.getMidContext(), goodwillOffsetStaFSItemID);
                if (!breCateIDList.contains(goodwillOffsetStaFSItem.getBreakdownCategoryID())) {
                    messageTextList.add(new StringBuilder("负商誉估价损失补贴 - 直接抵销 - 统计").append(goodwillOffsetStaFSItem.getCode()).append("必须包含合作伙伴细分，请维护")
                            .toString());
                }
            }
        }
    }

    /**
     * 校验特殊其他活动
     */
    public void checkSpeMisceSelectedItems(Long accountChartID, Long baseVersionID, String ciActivityCode) throws Throwable {
        // Every required FS item ID on the special miscellaneous setting must be above zero. The
        // checks run in a fixed order and the first failing one raises its own message code, so at
        // most one problem surfaces per call. The transfers item is required only when the
        // activity code is "02".
        EBC_SpeMisceSelectedItem spcOtherActivities = EBC_SpeMisceSelectedItem.loader(this.getMidContext()).AccountChartID(accountChartID)
                .BaseVersionID(baseVersionID).load();
        if (spcOtherActivities == null) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION024");
        }
        if (spcOtherActivities.getAnnualNetIncomeFSItemID() <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION025");
        }
        if (spcOtherActivities.getANIOffsettingFSItemID() <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION026");
        }
        if (spcOtherActivities.getMinIntInANIFSItemID() <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION027");
        }
        if (spcOtherActivities.getMinIntInANIOffsettiFSItemID() <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION028");
        }
        if (spcOtherActivities.getAdjustedANIFSItemID() <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION029");
        }
        if (spcOtherActivities.getAdjustedANIMinIntFSItemID() <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION030");
        }
        if (spcOtherActivities.getOverallOffsettingFSItemID() <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION031");
        }

        if (ciActivityCode.equals("02") && spcOtherActivities.getTransfersFSItemID() <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION032");
        }
    }

    /**
     * 选定发生且已过账的特定项目校验
     */
    public void checkSpeSelItemsForPost(Long accountChartID, Long baseVersionID) throws Throwable {
        // Requires a posting setting for the chart and version, with both a debit and a credit FS
        // item above zero; the first missing piece raises its message code.
        EBC_SpeSelItemsForPost speSelItemsForPost = EBC_SpeSelItemsForPost.loader(this.getMidContext()).AccountChartID(accountChartID)
                .BaseVersionID(baseVersionID).load();
        if (speSelItemsForPost == null) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION033");
        }
        Long debitFSItemID = speSelItemsForPost.getDebitFSItemID();
        if (debitFSItemID <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION034");
        }
        Long creditFSItemID = speSelItemsForPost.getCreditFSItemID();
        if (creditFSItemID <= 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION035");
        }
    }

    /**
     * 校验投资合并基于活动的等值法选择的项目
     */
    private void checkCIActEquChangeFSItem(Long accountChartID, Long versionID, List<String> messageTextList) throws Throwable {
        // 投资合并基于活动的等值法选择的项目
        List<EBC_CIActEquChangeFSItem> ciActEquChangeFSItems = EBC_CIActEquChangeFSItem.loader(this.getMidContext()).AccountChartID(accountChartID)
                .loadList();
        // An empty activity list ends this check with no messages, and the two setting helpers are
        // then never run.
        if (CollectionUtils.isEmpty(ciActEquChangeFSItems)) {
            return;
        }
        for (EBC_CIActEquChangeFSItem ciActEquChangeFSItem : ciActEquChangeFSItems) {
            String ciActivityCode = ciActEquChangeFSItem.getCIActivityCode();
            Long fsItemSetID = ciActEquChangeFSItem.getFSItemSetID();
            Long subItemSetID = ciActEquChangeFSItem.getSubItemSetID();
            // Both helpers run once per activity row and raise instead of adding text, so a
            // missing setting stops the whole consistency check at the first row. They receive the
            // base version that was passed in as versionID.
            checkSpeSelItemsForPost(accountChartID, versionID);
            checkSpeMisceSelectedItems(accountChartID, versionID, ciActivityCode);
            // 投资合并基于活动集合项目分类，集合“项目目录”的校验：
            List<EBC_SetDtl> setDtls = EBC_SetDtl.loader(this.getMidContext()).SOID(fsItemSetID).loadList();
            if (CollectionUtils.isEmpty(setDtls)) {
                continue;
            }
            // Holds the breakdown category of the previous code range, so that each range can be
            // compared with the one before it. It stays 0 until a range that matches FS items is
            // found.
            Long breakdownCategoryID = 0L;
            for (EBC_SetDtl setDtl : setDtls) {
                // Rows with row type 2 or sign type "E" take no part in the comparison.
                if (setDtl.getRowType() == 2 || setDtl.getSignType().equals("E")) {
                    continue;
                }
                String codeFrom = setDtl.getFromCode();
                String codeTo = setDtl.getToCode();
                List<Long> breakdownCategoryIDList = getBreakdownCategoryID(accountChartID, codeFrom, codeTo);
                if (CollectionUtils.isEmpty(breakdownCategoryIDList)) {
                    continue;
                }
                // A message is added when one range spans items of several categories, or when its
                // single category differs from the previous range's. Example: range one gives [5]
                // and range two gives [7]; on the second row 5 > 0 and [7] lacks 5, so a message
                // is added, and the tracked value becomes 7.
                if (breakdownCategoryIDList.size() > 1) {
                    messageTextList.add(new StringBuilder("活动：").append(ciActEquChangeFSItem.getAccountChartCode()).append("对应的集合项目有不同的子项目目录，请维护")
                            .toString());
                } else {
                    if (breakdownCategoryID > 0 && !breakdownCategoryIDList.contains(breakdownCategoryID)) {
                        messageTextList.add(new StringBuilder("活动：").append(ciActEquChangeFSItem.getAccountChartCode()).append("对应的集合项目有不同的子项目目录，请维护")
                                .toString());
                    }
                }

                // After a multi-category range, the first returned ID is carried forward, so the
                // order the query returns decides what later ranges are compared against.
                breakdownCategoryID = breakdownCategoryIDList.get(0);
            }
            // The sub rows with breakdown type above zero under the last tracked category decide
            // whether a sub-item set is needed. If such rows exist, the activity must have a
            // sub-item set. If none exist, a configured set is reported as unneeded, but only when
            // a category was found.
            List<EBC_BreakdownCgy_Sub> breakdownCgy_Subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext()).BreakdownType(">", 0)
                    .SOID(breakdownCategoryID).loadList();
            if (!CollectionUtils.isEmpty(breakdownCgy_Subs) && subItemSetID <= 0) {
                messageTextList.add(new StringBuilder("活动：").append(ciActEquChangeFSItem.getAccountChartCode()).append("对应的集合项目未配置子项目集，请维护")
                        .toString());
            } else if (CollectionUtils.isEmpty(breakdownCgy_Subs) && subItemSetID > 0 && breakdownCategoryID > 0) {
                messageTextList.add(new StringBuilder("活动：").append(ciActEquChangeFSItem.getAccountChartCode()).append("对应的集合项目不需要配置子项目集，请维护")
                        .toString());
            }
        }

    }

    /**
     * Returns the distinct breakdown categories of all FS items of the chart whose Code lies
     * between codeFrom and codeTo inclusive, under the database's ordering of that column. The
     * list is empty when no item matches.
     */
    private List<Long> getBreakdownCategoryID(Long accountChartID, String codeFrom, String codeTo) throws Throwable {
        List<Long> breakdownCategoryIDs = new ArrayList<Long>();

        SqlString fsItemSql = new SqlString();
        fsItemSql.append("select distinct BreakdownCategoryID from EBC_FSItem");
        fsItemSql.append(" where ");
        fsItemSql.append("AccountChartID =");
        // Chart and code bounds are bound as parameters rather than written into the SQL text.
        fsItemSql.appendPara(accountChartID);
        fsItemSql.append(" and Code >=").appendPara(codeFrom);
        fsItemSql.append(" and Code <=").appendPara(codeTo);
        DataTable fsItemDt = this.getMidContext().getResultSet(fsItemSql);
        if (!fsItemDt.isEmpty()) {
            fsItemDt.beforeFirst();
            while (fsItemDt.next()) {
                breakdownCategoryIDs.add(fsItemDt.getLong("BreakdownCategoryID"));

            }
            return breakdownCategoryIDs;

        }
        return breakdownCategoryIDs;

    }

    /**
     * 校验特殊权益项目和统计权益过账的项目
     */
    private void checkInvestConsSelectedFSItem(Long accountChartID, Long versionID, List<String> messageTextList) throws Throwable {
        // 特殊权益项目和统计权益过账的项目
        List<EBC_InvestConsSelectedItem> investConsSelectedFSItems = EBC_InvestConsSelectedItem.loader(this.getMidContext()).VersionID(versionID)
                .AccountChartID(accountChartID).ClassifyKey("004").loadList();
        List<Long> specialRightsItemList = this.getInvestConsFSItem(accountChartID, versionID, "001");
        if (CollectionUtils.isEmpty(investConsSelectedFSItems)) {
            return;
        }
        List<Long> specialRightsItemList_ = new ArrayList();
        List<Long> getStatisticsOfEquityPostedFSItem_ = new ArrayList();
        // For each row with classify key "004", the FS item and its selected posting item must
        // share a breakdown category, and neither may repeat across rows. Repeats are found
        // against the IDs seen so far, so the first occurrence passes and each later one adds a
        // message. Example: rows (A, X) and (A, Y) report A once as a duplicate, on the second
        // row.
        for (EBC_InvestConsSelectedItem investConsSelectedFSItem : investConsSelectedFSItems) {
            Long fsItemID = investConsSelectedFSItem.getFSItemID();
            Long selectFSItemID = investConsSelectedFSItem.getSelectFSItemID();
            // 同一科目表下，报表和资本过帐报表项目的子项目类别需要一致；
            EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), fsItemID);
            EBC_FSItem selectFSItem = EBC_FSItem.load(this.getMidContext(), selectFSItemID);
            if (!fsItem.getBreakdownCategoryID().equals(selectFSItem.getBreakdownCategoryID())) {
                messageTextList.add(new StringBuilder("特定权益项目和统计权益过帐的项目中报表项目").append(fsItem.getCode()).append("和").append(selectFSItem.getCode())
                        .append("的子项类别是需要一致，请维护").toString());
            }
            if (specialRightsItemList_.contains(fsItemID)) {
                messageTextList.add(new StringBuilder("特定权益项目和统计权益过帐的项目中特定权益项目").append(fsItem.getCode()).append("重复，请维护")
                        .toString());
            }
            specialRightsItemList_.add(fsItemID);
            if (getStatisticsOfEquityPostedFSItem_.contains(selectFSItemID)) {
                messageTextList.add(new StringBuilder("特定权益项目和统计权益过帐的项目中统计权益过帐的项目").append(selectFSItem.getCode()).append("重复，请维护")
                        .toString());
            }
            getStatisticsOfEquityPostedFSItem_.add(selectFSItemID);
            specialRightsItemList.contains(fsItemID);
        }

    }

    /**
     * Raises message code BC_INVESTCONSOLIDATION036 with the item code when the item's DCIndicator
     * is 0.
     */
    private void checkFSItemDCIndicator(Long fsItemID) throws Throwable {
        EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), fsItemID);
        if (fsItem.getDCIndicator() == 0) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION036", fsItem.getCode());
        }
    }

    /**
     * 根据特性代码获取子项目类别
     */
    private List<Long> getBreakdownCategoryByCharacteristic(String code) throws Throwable {
        // Returns the SOIDs of breakdown sub rows with breakdown type above zero that use the
        // characteristic with the given code, that is, the breakdown categories containing it. The
        // list is empty when the characteristic does not exist. It may hold a category twice if
        // that category has several such rows, which does not matter to callers that only test
        // membership.
        List<Long> breCateIDList = new ArrayList();
        EBC_Characteristic ebc_Characteristic = EBC_Characteristic.loader(this.getMidContext()).Code(code).load();
        if (ebc_Characteristic == null) {
            return breCateIDList;
        }
        List<EBC_BreakdownCgy_Sub> breakdownCgy_Subs = EBC_BreakdownCgy_Sub.loader(this.getMidContext()).BreakdownType(">", 0)
                .CharacteristicID(ebc_Characteristic.getOID()).loadList();
        if (!CollectionUtils.isEmpty(breakdownCgy_Subs)) {
            for (EBC_BreakdownCgy_Sub breakdownCgy_Sub : breakdownCgy_Subs) {
                breCateIDList.add(breakdownCgy_Sub.getSOID());
            }
            return breCateIDList;
        }
        return breCateIDList;
    }

    private List<Long> getInvestConsFSItem(Long accountChartID, Long versionID, String classifykey) throws Throwable {
        // Collects, in load order, the FS item IDs of the selected items with the given classify
        // key for the version and chart; the list is empty when none exist.
        List<Long> fsItemLisIDts = new ArrayList();
        List<EBC_InvestConsSelectedItem> investConsSelectedFSItems = EBC_InvestConsSelectedItem.loader(this.getMidContext()).VersionID(versionID)
                .AccountChartID(accountChartID).ClassifyKey(classifykey).loadList();
        if (!CollectionUtils.isEmpty(investConsSelectedFSItems)) {
            for (EBC_InvestConsSelectedItem investConsSelectedFSItem : investConsSelectedFSItems) {
                fsItemLisIDts.add(investConsSelectedFSItem.getFSItemID());
            }
            return fsItemLisIDts;
        }
        return fsItemLisIDts;
    }

    private List<List<Long>> getSpecifyFSNoToCarForward(Long accountChartID, Long versionID) throws Throwable {
        // Builds one triple per "cannot be carried forward" row, in the order
        // addCheckFSItemAndSubItemMessageText reads them: FS item, sub-item category, sub-item.
        List<List<Long>> fsItemLists = new ArrayList();
        List<EBC_SpecifyFSNoToCarForward> specifyFSNoToCarForwardList = EBC_SpecifyFSNoToCarForward.loader(this.getMidContext())
                .AccountChartID(accountChartID).BaseVersionID(versionID).loadList();
        if (CollectionUtils.isEmpty(specifyFSNoToCarForwardList)) {
            return fsItemLists;
        }
        for (EBC_SpecifyFSNoToCarForward specifyFSNoToCarForward : specifyFSNoToCarForwardList) {
            List<Long> fsItemList = new ArrayList();
            fsItemList.add(specifyFSNoToCarForward.getFSItemID());
            fsItemList.add(specifyFSNoToCarForward.getSubItemCategoryID());
            fsItemList.add(specifyFSNoToCarForward.getSubItemID());
            fsItemLists.add(fsItemList);
        }
        return fsItemLists;

    }

    /**
     * Runs the indicator check and the sub-item check on every triple, each caught on its own, so
     * one triple can add two messages and an error on one triple does not stop the rest. Only
     * ERPException is turned into text, prefixed with the label naming the setting; other
     * exceptions propagate.
     */
    private void addCheckFSItemAndSubItemMessageText(List<List<Long>> fsItemLists, List<String> messageTextList, String messageText) throws Throwable {
        if (!CollectionUtils.isEmpty(fsItemLists)) {
            for (List<Long> fsItemList : fsItemLists) {
                Long fsItemID = fsItemList.get(0);
                Long subItemCategoryID = fsItemList.get(1);
                Long subItemID = fsItemList.get(2);
                try {
                    this.checkFSItemDCIndicator(fsItemID);
                } catch (ERPException ex) {
                    messageTextList.add(new StringBuilder(messageText).append(ex.getMessage()).toString());
                }
                try {
                    this.checkFSItemAndSubItem(fsItemID, subItemCategoryID, subItemID);
                } catch (ERPException ex) {
                    messageTextList.add(new StringBuilder(messageText).append(ex.getMessage()).toString());
                }

            }
        }
    }

    /**
     * Checks one configured triple against the FS item's breakdown category. The sub-item category
     * must equal the fixed value that category sets for the SUBITEMCATEGORY characteristic, and
     * the sub-item must belong to that sub-item category. Failures raise message code 038 or 039
     * with the item codes, using the text meaning "empty" for an ID not above zero, and a missing
     * characteristic raises 037.
     */
    private void checkFSItemAndSubItem(Long fsItemID, Long subItemCategoryID, Long subItemID) throws Throwable {
        BCCommonFormula cmm = new BCCommonFormula(this.getMidContext());
        // 检查报表项目的子项目类别是否与配置一致
        EBC_FSItem fsItem = EBC_FSItem.load(this.getMidContext(), fsItemID);
        EBC_Characteristic ebc_Characteristic = EBC_Characteristic.loader(this.getMidContext()).Code("SUBITEMCATEGORY").load();
        if (ebc_Characteristic == null) {
            MessageFacade.throwException("BC_INVESTCONSOLIDATION037", "SUBITEMCATEGORY");
        }
        Long breFixValue = cmm.getBreakdownCategoryFixValue(fsItem.getBreakdownCategoryID(), ebc_Characteristic.getOID());
        // equals on Long compares values, so a configured category of 0 against a fixed value of
        // 12 fails here and is reported with the "empty" text.
        if (!subItemCategoryID.equals(breFixValue)) {
            String itemCategoryCode = "空";
            if (subItemCategoryID > 0) {
                itemCategoryCode = EBC_SubItemCategory.load(this.getMidContext(), subItemCategoryID).getCode();
            }
            MessageFacade.throwException("BC_INVESTCONSOLIDATION038", fsItem.getCode(), itemCategoryCode);
        }

        boolean isConform = false;
        // With a fixed category and no sub-item given, the triple is accepted without looking at
        // sub-items; for example, fixed value 12 and sub-item 0 return here.
        if (breFixValue > 0 && subItemID <= 0) {
            return;
        }
        // 对应子项目类下是否有对应的子项目
        List<EBC_SubItem> subItems = EBC_SubItem.loader(this.getMidContext()).SubItemCategoryID(breFixValue).loadList();
        if (!CollectionUtils.isEmpty(subItems)) {
            for (EBC_SubItem subItem : subItems) {
                if (subItem.getOID().equals(subItemID)) {
                    isConform = true;
                }
            }
        } else {
            if (subItemID <= 0) {
                isConform = true;
            }
        }
        if (!isConform) {
            String itemCategoryCode = "空";
            if (subItemCategoryID > 0) {
                itemCategoryCode = EBC_SubItemCategory.load(this.getMidContext(), breFixValue).getCode();
            }
            String subItemCode = "空";
            if (subItemID > 0) {
                subItemCode = EBC_SubItem.load(_context, subItemID).getCode();
            }
            MessageFacade.throwException("BC_INVESTCONSOLIDATION039", itemCategoryCode, subItemCode);
        }
    }

    /**
     * Each carry-forward row yields three triples, for the old, debit and credit sides in that
     * order. Each triple is FS item, sub-item category, sub-item, matching the indexes read in
     * addCheckFSItemAndSubItemMessageText.
     */
    private List<List<Long>> getSpecifyFSToCarForwardFSItem(Long accountChartID, Long versionID) throws Throwable {
        List<List<Long>> fsItemLists = new ArrayList();
        List<EBC_SpecifyFSToCarForward> specifyFSToCarForwardList = EBC_SpecifyFSToCarForward.loader(this.getMidContext())
                .AccountChartID(accountChartID).BaseVersionID(versionID).loadList();
        if (CollectionUtils.isEmpty(specifyFSToCarForwardList)) {
            return fsItemLists;
        }
        for (EBC_SpecifyFSToCarForward specifyFSToCarForward : specifyFSToCarForwardList) {
            List<Long> fsItemList = new ArrayList();
            fsItemList.add(specifyFSToCarForward.getOldFSItemID());
            fsItemList.add(specifyFSToCarForward.getOldSubItemCtgID());
            fsItemList.add(specifyFSToCarForward.getOldSubItemID());
            fsItemLists.add(fsItemList);
            // A new list is needed for each side because the previous list is already held in
            // fsItemLists.
            fsItemList = new ArrayList();
            fsItemList.add(specifyFSToCarForward.getDebitFSItemID());
            fsItemList.add(specifyFSToCarForward.getDebitSubItemCtgID());
            fsItemList.add(specifyFSToCarForward.getDebitSubItemID());
            fsItemLists.add(fsItemList);
            fsItemList = new ArrayList();
            fsItemList.add(specifyFSToCarForward.getCreditFSItemID());
            fsItemList.add(specifyFSToCarForward.getCreditSubItemCtgID());
            fsItemList.add(specifyFSToCarForward.getCreditSubItemID());
            fsItemLists.add(fsItemList);

        }
        return fsItemLists;
    }
}
