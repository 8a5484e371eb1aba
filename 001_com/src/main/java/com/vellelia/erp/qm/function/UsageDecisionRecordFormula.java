/*
 * Supplies formula functions for a usage decision record on an inspection lot. They check the
 * lot's status before a decision, look up the stock ID each quantity column posts to, build a text
 * of distinct inspection points, work out the sample-usage quantity still open, and validate and
 * resolve selected-set codes. Every method loads what it needs through the shared _context and
 * keeps no state of its own between calls. The long checkUDCode overload first resolves the
 * selected set through getSelectedSetID, then hands over to the short overload, which confirms the
 * code group and code exist in that set. Most methods return at once with 0, an empty string or
 * nothing when given a non-positive ID.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_CatalogTypes;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_InspectionTypes;
import com.vellelia.erp.billentity.EQM_InventoryPostings;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.EQM_SelectedSetsHead;
import com.vellelia.erp.billentity.EQM_SelectedSetsHead_Loader;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_UsageDecisionRecord;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Extends EntityContextAction, whose _context is what every load in this class reads from and is
 * passed on to InspectionLotStatusFormula.
 */
public class UsageDecisionRecordFormula extends EntityContextAction
{
    public UsageDecisionRecordFormula(RichDocumentContext _context) {
        super(_context);
        
    }
    
    /**
     * Throws when the lot is not released, then when it is cancelled. The released check runs
     * first, so a lot that fails both reports the not-released message. Returns without checking
     * for a non-positive ID.
     */
    public void checkInspectionLotStatus(Long inspectionLotID, boolean isFromWS) throws Throwable {
        if (inspectionLotID <= 0) return;
        
        QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
        InspectionLotStatusFormula statusFormula = new InspectionLotStatusFormula(_context);
        if (!statusFormula.isREL(inspectionLot)) {
            throw new Exception("所选择功能不能执行：检验批没有下达");
        }
        if (statusFormula.isLTCA(inspectionLot)) {
            throw new Exception("所选择功能不能执行：检验批已经取消");
        }
        if (isFromWS) {
            if (statusFormula.isUD(inspectionLot)) {
            }
        }
    }

    /**
     * Each of the seven setUD...MoveTypeID methods differs only in the fixed use code it passes to
     * getStockIDByUseCode, and returns whatever stock ID that lookup picks for the lot.
     */
    public Long setUDUnrestrictedUseMoveTypeID(Long inspectionLotID) throws Throwable {
        return getStockIDByUseCode("VMENGE01", inspectionLotID);
    }

    public Long setUDScrapMoveTypeID(Long inspectionLotID) throws Throwable {
        return getStockIDByUseCode("VMENGE02", inspectionLotID);
    }

    public Long setUDSampleUsageMoveTypeID(Long inspectionLotID) throws Throwable {
        return getStockIDByUseCode("VMENGE03", inspectionLotID);
    }

    public Long setUDBlockedStockMoveTypeID(Long inspectionLotID) throws Throwable {
        return getStockIDByUseCode("VMENGE04", inspectionLotID);
    }

    public Long setUDReservesMoveTypeID(Long inspectionLotID) throws Throwable {
        return getStockIDByUseCode("VMENGE05", inspectionLotID);
    }

    public Long setUDNewMaterialMoveTypeID(Long inspectionLotID) throws Throwable {
        return getStockIDByUseCode("VMENGE06", inspectionLotID);
    }
    
    public Long setUDReturnDeliveryMoveTypeID(Long inspectionLotID) throws Throwable {
        return getStockIDByUseCode("VMENGE07", inspectionLotID);
    }
    
    /**
     * Looks up the posting row for this lot's origin and use code, and falls back to the
     * origin-independent row stored under origin ID 0. Returns 0 when neither row exists or the
     * lot ID is not positive.
     */
    private Long getStockIDByUseCode(String useCode, Long inspectionLotID) throws Throwable {
        if (inspectionLotID <= 0) return 0L;
        
        QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
        EQM_InventoryPostings inventoryPosting = EQM_InventoryPostings.loader(_context).QM_InspectionLotOriginID(inspectionLot.getInspectionLotOriginID()).UseCode(useCode).load();
        if (inventoryPosting == null) {
            inventoryPosting = EQM_InventoryPostings.loader(_context).QM_InspectionLotOriginID(0L).UseCode(useCode).load();
        }
        
        Long unrestrictedUseStockID = 0L;
        if (inventoryPosting == null) return unrestrictedUseStockID;
        
        // The lot's flags pick which column is read, with inspection stock tested before GR
        // blocked stock. A lot with both flags set reads QualityInspectionStock, and one with
        // neither reads UnrestrictedUseStock.
        if (inspectionLot.getIsInspectionStock() == 1) {
            unrestrictedUseStockID = inventoryPosting.getQualityInspectionStock();
        }
        else if (inspectionLot.getIsGRBlockedStock() == 1) {
            unrestrictedUseStockID = inventoryPosting.getGRBlockedStock(); 
        }
        else {
            unrestrictedUseStockID = inventoryPosting.getUnrestrictedUseStock();
        }
        
        return unrestrictedUseStockID;
    }
    
    /**
     * Builds a semicolon-separated list of distinct text,timeID pairs over the lot's inspection
     * characteristics, in loading order.
     */
    public String getInspectionPointsText(Long inspectionLotID) throws Throwable {
        if (inspectionLotID <= 0) return "";
        
        List<EQM_InspectionLot_InspChar> inspCharList = EQM_InspectionLot_InspChar.loader(_context).SOID(inspectionLotID).loadList();
        if (inspCharList == null) return "";
        
        String textAll = "";
        StringBuilder sb = new StringBuilder(textAll);
        for (EQM_InspectionLot_InspChar inspChar : inspCharList) {
            String text = inspChar.getInspectionPointsText() + "," + inspChar.getInspectionPointsTimeID();
            // textAll is reassigned only when a pair is appended, so it always mirrors sb and the
            // indexOf test skips pairs already present. For example, rows (P,1), (P,1), (Q,2)
            // build "P,1;Q,2;".
            if (textAll.indexOf(text) == -1) {
                textAll = sb.append(text).append(";").toString();// 防止返回多个值
            }
        }
        
        // Drops the trailing semicolon. With no rows, textAll stays empty and "" is returned.
        if (textAll.length() > 0) {
            return textAll.substring(0, textAll.length() - 1);
        }
        else {
            return "";
        }
    }
    
    /**
     * Computes how much of the record's PostingQuantity may still go to sample usage. This is the
     * Inspected quantity kept by destructive sampling characteristics, less what ToSampleUsage
     * already holds, capped at PostingQuantity and never below zero. The lot ID comes from the
     * current document's record.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public BigDecimal getPostedToSampleUsage() throws Throwable {
        QM_UsageDecisionRecord record = QM_UsageDecisionRecord.parseEntity(_context);
        
        Long inspectionLotID = record.getBillID();
        BigDecimal toSampleUsageKept = BigDecimal.ZERO;
        if (inspectionLotID <= 0) return toSampleUsageKept; 

        DataTable dt = QM_InspectionLot.load(_context, inspectionLotID).getDataTable("EQM_InspectionLot_InspChar");
        // Only characteristics that are destructive, sampled and have a positive Inspected
        // quantity count. The sort on Inspected decides which non-additive row ends up last and is
        // taken below.
        dt.setFilter("IsDestructiveInspection==1 && IsSamplingProcedure==1 && Inspected>0");
        dt.setSort("Inspected", true);
        dt.filter();
        List<EQM_InspectionLot_InspChar> inspCharList = EQM_InspectionLot_InspChar.parseRowset(dt);
        if (inspCharList.size() <= 0) return toSampleUsageKept;
    
        // Additive samples are summed in full.
        List<EQM_InspectionLot_InspChar> additiveInspCharList = EntityUtil.filter(inspCharList, EntityUtil.toMap("IsAdditiveSample", 1));
        BigDecimal additiveSampleUsageKept = BigDecimal.ZERO;
        if (additiveInspCharList.size() > 0) {
            for (EQM_InspectionLot_InspChar inspChar : additiveInspCharList) {
                additiveSampleUsageKept = additiveSampleUsageKept.add(inspChar.getInspected());
            }
        }
        
        // Non-additive samples contribute a single Inspected value, that of the last row in sorted
        // order, not their sum.
        List<EQM_InspectionLot_InspChar> inspCharListFiltered = EntityUtil.filter(inspCharList, EntityUtil.toMap("IsAdditiveSample", 0));
        if (inspCharListFiltered.size() > 0) {
            toSampleUsageKept = inspCharListFiltered.get(inspCharListFiltered.size() - 1).getInspected();
        }
        
        BigDecimal toSampleUsage = record.getToSampleUsage();
        BigDecimal postingQuantity = record.getPostingQuantity();
        
        // Example: last non-additive row 5, additive rows 2 and 1, ToSampleUsage 3 gives 5 + 3 − 3
        // = 5, and with PostingQuantity 4 the method returns 4. With ToSampleUsage 9 the result
        // would be −1, so 0 is returned.
        BigDecimal result = toSampleUsageKept.add(additiveSampleUsageKept).subtract(toSampleUsage);
        if (result.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        else {
            if (postingQuantity.compareTo(result) >= 0) {
                return result;
            }
            else {
                return postingQuantity;
            }
        }
    }
    
    /**
     * Returns an error message, or "" when the code is acceptable. If the lot already has a usage
     * decision status, both code group and code are required. Otherwise two blanks are allowed and
     * return "" without a lookup. One blank and one filled value falls through and fails in the
     * short overload.
     */
    public String checkUDCode(Long inspectionLotID, Long plantID, Long selectedSetID, Long inspectionTypeID, String codeGroup, String code) throws Throwable {
        if (inspectionLotID <= 0 || plantID <= 0) return "";
        
        QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
        
        InspectionLotStatusFormula statusFormula = new InspectionLotStatusFormula(_context);
        Boolean hasUD = statusFormula.isUD(inspectionLot);
        
        if (hasUD && (StringUtil.isBlankOrStrNull(codeGroup) || StringUtil.isBlankOrStrNull(code))) {
            return "选定集代码不存在，或输入数据不完全";
        }
        
        if (StringUtil.isBlankOrStrNull(codeGroup) && StringUtil.isBlankOrStrNull(code)) {
            return "";
        }
        
        // The set may be replaced here by one inferred from the inspection type, so the check
        // below runs against the resolved set rather than necessarily the one passed in.
        Long selectSetID = getSelectedSetID(selectedSetID, inspectionTypeID, plantID, codeGroup, code);

        return checkUDCode(selectSetID, codeGroup, code);
    }

    /**
     * Accepts only when the set ID is positive, both codes are filled, and a detail row with that
     * group and code exists under the set.
     */
    public String checkUDCode(Long selectSetID, String codeGroup, String code) throws Throwable {
        if (selectSetID <= 0 || StringUtil.isBlankOrStrNull(codeGroup) || StringUtil.isBlankOrStrNull(code)) {
            return "选定集代码不存在，或输入数据不完全"; // 检验批中此值输入为空也会到这里
        }
        
        EQM_SelectedSetsDtl selectedSetDetail = EQM_SelectedSetsDtl.loader(_context).SOID(selectSetID).CodeGroup(codeGroup).Code(code).load();
        
        if (selectedSetDetail == null) {
            return "选定集代码不存在，或输入数据不完全";
        }
        else {
            return ""; // 注意：在选定集和代码组都没有输入的情况下，这个函数不会被调用
        }
    }
    
    /**
     * Same lookup as the short checkUDCode, but returns the detail row's OID instead of a message.
     * Returns 0 when any input is missing or no row matches.
     */
    public Long getSelectSetBillDtlID(Long selectSetID, String codeGroup, String code) throws Throwable {
        if (selectSetID <= 0 || StringUtil.isBlankOrStrNull(codeGroup) || StringUtil.isBlankOrStrNull(code)) return 0L;
        
        EQM_SelectedSetsDtl selectedSetDetail = EQM_SelectedSetsDtl.loader(_context).SOID(selectSetID).CodeGroup(codeGroup).Code(code).load();
        
        if (selectedSetDetail == null) {
            return 0L;
        }
        else {
            return selectedSetDetail.getOID();
        }
    }

    /**
     * Reads a detail row's short text by its OID. Returns "" for a non-positive ID or a missing
     * row.
     */
    public String getCodeText(Long selectedSetSBillDtl_OID) throws Throwable {
        if (selectedSetSBillDtl_OID <= 0) return "";
        
        EQM_SelectedSetsDtl selectedSetDetail = EQM_SelectedSetsDtl.loader(_context).OID(selectedSetSBillDtl_OID).load();
        
        if (selectedSetDetail == null) {
            return "";
        }
        else {
            return selectedSetDetail.getShortTextForCode();
        }
    }
    
    /**
     * Resolves which selected set the code belongs to. Inference runs only when the caller has no
     * set yet (ID ≤ 0), type and plant are positive, and both codes are filled. Two blank codes
     * force 0; every other case returns the incoming ID.
     */
    public Long getSelectedSetID(Long selectedSetID, Long inspectionTypeID, Long plantID, String codeGroup, String code) throws Throwable {
        if (StringUtil.isBlankOrStrNull(codeGroup) && StringUtil.isBlankOrStrNull(code)) {
            selectedSetID = 0L; // 选定集代码都没有的时候，选定集也强迫设置为0或空，这样可以避免出现代码在一个选定集中，但选定集却是另一个选定集的情形
        }
        else if (inspectionTypeID > 0 && plantID > 0 && selectedSetID <= 0 && !StringUtil.isBlankOrStrNull(codeGroup) && !StringUtil.isBlankOrStrNull(code)) {
            EQM_InspectionTypes inspectionType = EQM_InspectionTypes.load(_context, inspectionTypeID);
            EQM_CatalogTypes catalogType = EQM_CatalogTypes.loader(_context).Code("3").load(); // 3 是使用决策
            // Candidate heads are narrowed by the catalog, then by the type's UD selected set name
            // when it has one, then by plant when the type requires a set in the same plant.
            EQM_SelectedSetsHead_Loader selectedSetLoader = EQM_SelectedSetsHead.loader(_context).CatalogID(catalogType.getOID());
            if (!StringUtil.isBlankOrStrNull(inspectionType.getUDSelectedset())) {
                selectedSetLoader.SelectedSet(inspectionType.getUDSelectedset());
            }
            if (inspectionType.getIsSelectedSetInSamePlant() == 1) {
                selectedSetLoader.PlantID(plantID);
            }
            List<EQM_SelectedSetsHead> selectedSetHead = selectedSetLoader.loadList();
            if (selectedSetHead == null) {
                return selectedSetID; // 未找到定义的选定集，不进行任何调整
            }
            // A lone candidate is taken without checking that it holds the code. The short
            // checkUDCode rejects it later if the code is missing.
            if (selectedSetHead.size() == 1 && !selectedSetHead.get(0).getOID().equals(selectedSetID)) { // 如果有且只有一个选定集就使用这个选定集
                selectedSetID = selectedSetHead.get(0).getOID();
            }
            else { // 如果有多个选定集
                // 在根据所有选定集的值过滤一把代码组和代码都满足的选定集号
                Long[] selectedSetIDs = new Long[selectedSetHead.size()];
                for (int i = 0; i <= selectedSetHead.size() - 1; i++) {
                    selectedSetIDs[i] = selectedSetHead.get(i).getOID();
                }
                // Across the candidates, the set is taken only when exactly one of them holds this
                // code group and code. Zero or several matches leave the ID as passed in.
                List<EQM_SelectedSetsDtl> selectedSetDetailList = EQM_SelectedSetsDtl.loader(_context).SOID(selectedSetIDs).CodeGroup(codeGroup).Code(code).loadList();
                if (selectedSetDetailList == null) {
                    // 未找到满足代码组和代码都维护的选定集，不进行任何调整
                }
                else if (selectedSetDetailList.size() == 1) {
                    selectedSetID = selectedSetDetailList.get(0).getSOID();
                }
                else { // 有多个满足的选定集就不调整了
                }
            }
        }
        
        return selectedSetID;
    }

}
