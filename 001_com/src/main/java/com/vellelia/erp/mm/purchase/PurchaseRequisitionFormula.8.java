package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PR_SourceDtl;
import com.vellelia.erp.billentity.EMM_PlantSourceList;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchasingOrgPlantRelation;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class PurchaseRequisitionFormula extends EntityContextAction {
    private int applySourceListVendors(MM_PurchaseRequisition parseEntity, Long plantID, Long materialID, Long date,
                                       Long itemCategoryGroupID, Long dParentOID) throws Throwable {

        int count = 0;
        // infoType filters info record details, validities and conditions. It is 3 unless the item
        // category code is K, which makes it 2.
        int infoType = 3;

        Long itemCategoryID = itemCategoryGroupID;

        // itemCategoryGroupID must not be null. Zero or a negative value means no category, and
        // infoType then stays 3.
        if (itemCategoryID > 0) {
            EMM_ItemCategories itemCategories = EMM_ItemCategories.load(getMidContext(), itemCategoryID);
            if (itemCategories.getCode().equals("K")) // 账户分配类别为K
            {
                infoType = 2;
            }
        }

        // 如果物料启用了货源清单，应用货源清单
        if (hasPlantSourceList(plantID, materialID)) {
            // The material must have at least one source list entry for the plant, whatever its
            // validity or block state. Otherwise the call fails.
            List<EMM_SourceList> sourceList = EMM_SourceList.loader(getMidContext()).PlantID(plantID)
                    .MaterialID(materialID).loadList();
            if (sourceList == null || sourceList.size() == 0)
                throw new Exception("该物料启用了货源清单，请先维护货源清单");
        }

        // Only unblocked entries valid on the date are used, newest ValidFrom first.
        List<EMM_SourceList> sourceListRecords = EMM_SourceList.loader(getMidContext())
                .BlockedSrceForApply(0).PlantID(plantID).MaterialID(materialID).ValidFrom("<=", date).ValidTo(">=", date)
                .orderBy("ValidFrom").desc().orderBy("ValidTo").desc().loadList();

        if (sourceListRecords == null || sourceListRecords.size() == 0) {
            return 0;
        }

        // 找固定源供应商
        List<EMM_SourceList> fixedSourceList = EMM_SourceList.loader(getMidContext()).FixSource(1)
                .BlockedSrceForApply(0).PlantID(plantID).MaterialID(materialID).ValidFrom("<=", date).ValidTo(">=", date)
                .loadList();
        // Only the first fixed-source entry is tried. If it adds any rows the method returns 1,
        // however many rows were added. Otherwise the general loop runs over every valid entry,
        // and that includes the fixed one again.
        if (fixedSourceList != null && fixedSourceList.size() > 0) {
            Long poid = fixedSourceList.get(0).getPurchasingOrganizationID();
            int fc = assignVendorFromInfoRecord(fixedSourceList.get(0).getVendorID(), plantID, materialID, date, poid,
                    infoType, parseEntity, dParentOID, null);
            if (fc > 0)
                return 1;
        }
        // 通用货源清单
        for (EMM_SourceList sourceModel : sourceListRecords) {
            Long poid = sourceModel.getPurchasingOrganizationID();
            int fc = assignVendorFromInfoRecord(sourceModel.getVendorID(), plantID, materialID, date, poid, infoType,
                    parseEntity, dParentOID, null);
            if (fc > 0)
                count += fc;
        }

        return count;
    }

    // 按照信息记录建议供应商
    @FunctionSetValue
    public int setVendorByInfoRecordList(Long plantID,

                                         Long materialID,

                                         Long date,

                                         final Long itemCategoryGroupID,

                                         final Long dParentOID) throws Throwable {
        return assignVendorsByInfoRecords(MM_PurchaseRequisition.parseEntity(getMidContext()), plantID, materialID, date,
                itemCategoryGroupID, dParentOID);
    }

    private int assignVendorsByInfoRecords(MM_PurchaseRequisition parseEntity, Long plantID, Long materialID, Long date,
                                           Long itemCategoryGroupID, Long dParentOID) throws Throwable {

        int count = 0;
        int infoType = 3;

        int SourceType = 1;

        // When a source list is required, this path proposes nothing and returns 0. Info records
        // and contracts are considered only when no source list applies.
        if (hasPlantSourceList(plantID, materialID)) {
            return 0;
        }

        Long itemCategoryID = itemCategoryGroupID;

        if (itemCategoryID > 0) {
            EMM_ItemCategories itemCategories = EMM_ItemCategories.load(getMidContext(), itemCategoryID);
            if (itemCategories.getCode().equals("K")) // 账户分配类别为K
            {
                infoType = 2;
            }
        }

        List<EMM_PurchaseInfoRecordHead> headResults = loadInfoRecordHeads(materialID, date);

        if (headResults != null) {
            for (EMM_PurchaseInfoRecordHead head : headResults) {
                // Passing 0L as the organization accepts details of every purchasing organization.
                // The already validated head is passed along so it is not looked up again.
                count += assignVendorFromInfoRecord(head.getVendorID(), plantID, materialID, date, 0L, infoType,
                        parseEntity, dParentOID, head);
            }
        }

        // 合同
        List<EMM_ContractDtl> contractDtlList = EMM_ContractDtl.loader(_context).PlantID(plantID)
                .MaterialID(materialID).loadList();
        if (contractDtlList == null) {
            return count;
        }
        if (contractDtlList == null || contractDtlList.size() == 0) {
            return count;
        }
        for (EMM_ContractDtl contractDtl : contractDtlList) {
            EMM_ContractHead contractHead = EMM_ContractHead.load(this.getMidContext(), contractDtl.getSOID());
            // Contract validity is inclusive at both ends.
            if (date >= contractHead.getValidityStart() && date <= contractHead.getValidityEnd()) {
                // Contracts whose vendor fails isSourceListAvailable are skipped.
                boolean isValid = isSourceListAvailable(contractHead.getVendorID(), plantID, materialID, date);
                if (!isValid) {
                    continue;
                }
                addSourceDtlFromRecordOrContract(SourceType, contractDtl.getOID(), parseEntity, dParentOID);
                count++;
            }
        }

        return count;
    }

    /**
     * A single plant source list record with SourceList above 0 makes the check true for every
     * material at the plant. Otherwise the material's plant-level flag decides.
     */
    private boolean hasPlantSourceList(Long plantID, Long materialID) throws Throwable {
        List<EMM_PlantSourceList> plantSourceLists = EMM_PlantSourceList.loader(getMidContext()).PlantID(plantID)
                .loadList();
        if (plantSourceLists != null) {
            for (EMM_PlantSourceList psl : plantSourceLists) {
                if (psl.getSourceList() > 0) {
                    return true;
                }
            }
        }
        EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(getMidContext()).SOID(materialID)
                .PlantID(plantID).load();
        if (materialPlant == null) {
            return false;
        }
        return materialPlant.getSourceList() > 0 ? true : false;
    }

    private boolean isEmptyList(List lst) {
        return lst == null || lst.size() == 0 ? true : false;
    }

    /**
     * Returns null rather than an empty list when no head is valid for the date, so callers must
     * check for null.
     */
    private List<EMM_PurchaseInfoRecordHead> loadInfoRecordHeads(Long materialID, Long date) throws Throwable {
        List<EMM_PurchaseInfoRecordHead> result = new ArrayList<EMM_PurchaseInfoRecordHead>();
        List<EMM_PurchaseInfoRecordHead> headResults;
        headResults = EMM_PurchaseInfoRecordHead.loader(getMidContext()).MaterialID(materialID)
                .loadList();
        if (!isEmptyList(headResults)) {
            for (int i = 0; i < headResults.size(); i++) {
                if (!isInfoRecordValid(headResults.get(i), date)) {
                    // Decrementing i keeps the loop on the element that shifted into slot i. For
                    // example, removing index 2 of 5 moves the old index 3 to 2, and i-- plus the
                    // loop's i++ checks index 2 again.
                    headResults.remove(i--);
                }
            }
        }
        if (!isEmptyList(headResults)) {
            result.addAll(headResults);
        }
        if (isEmptyList(result)) {
            return null;
        }
        // Heads are sorted by code so vendors are proposed in code order.
        Collections.sort(result, Comparator.comparing(new Function<EMM_PurchaseInfoRecordHead, String>() {
            @Override
            public String apply(EMM_PurchaseInfoRecordHead o) {
                try {
                    return o.getCode();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        }));
        return result;
    }

    private int assignVendorFromInfoRecord(Long vendorID, Long plantID, Long materialID, Long date, Long poid,
                                           int infoType, MM_PurchaseRequisition parseEntity, Long dParentOID, EMM_PurchaseInfoRecordHead head)
            throws Throwable {
        List<EMM_PurchaseInfoRecordDtl> infoRecordDtls;
        List<EMM_PurchaseInfoRecordValid> infoRecordValids;

        int count = 0;
        // This condition type must exist, because its OID is read below without a null check.
        EGS_ConditionType conditionType = EGS_ConditionType.loader(getMidContext()).Code("A_M_PB00").load();

        // Heads from loadInfoRecordHeads were already checked for the date. Otherwise the head is
        // looked up by vendor and material and kept only if valid on the date.
        if (head == null) {
            head = getPurchaseInfoRecordHeadByDeliveryDate(vendorID, materialID, date);
        }
        if (head == null) {
            return count;
        }

        EMM_PurchaseInfoRecordValid infoRecordValid = null;
        EMM_PurchaseInfoRecordDtl rcdDtl = null;
        // A positive poid limits details and validities to that purchasing organization. Otherwise
        // all organizations are read.
        if (poid > 0) {
            infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(head.getOID())
                    .PurchasingOrganizationID(poid).InfoType(infoType).loadList();
            infoRecordValids = EMM_PurchaseInfoRecordValid.loader(getMidContext()).ValidPurchasingOrgID(poid)
                    .SOID(head.getOID()).ValidInfoType(infoType).loadList();
            if (infoRecordDtls == null || infoRecordValids == null) {
                return count;
            }
        } else {
            infoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(getMidContext()).SOID(head.getOID())
                    .InfoType(infoType).loadList();
            infoRecordValids = EMM_PurchaseInfoRecordValid.loader(getMidContext()).SOID(head.getOID())
                    .ValidInfoType(infoType).loadList();
            if (infoRecordDtls == null || infoRecordValids == null) {
                return count;
            }
        }

        List<EMM_PurchaseInfoRecordDtl> lstPOPlant = new ArrayList<EMM_PurchaseInfoRecordDtl>();
        List<EMM_PurchaseInfoRecordDtl> lstPO = new ArrayList<EMM_PurchaseInfoRecordDtl>();
        for (EMM_PurchaseInfoRecordDtl infoRecordDtl1 : infoRecordDtls) {
            // 禁止使用（没有相应的采购组织）
            if (infoRecordDtl1.getPlantID() == 0 && infoRecordDtl1.getIsDelete() > 1) {
                return count;
            }
            // 判断此货源，且是否有效
            // 判断信息记录是否被货源清单阻止
            List<EMM_SourceList> sourceList1 = EMM_SourceList.loader(getMidContext())
                    .VendorID(vendorID).PlantID(plantID)
                    .PurchasingOrganizationID(infoRecordDtl1.getPurchasingOrganizationID()).MaterialID(materialID)
                    .BlockedSrceForApply(1).ValidFrom("<=", date).ValidTo(">=", date).loadList();

            // A purchasing organization is skipped when the blocked-source query for this vendor,
            // plant and date returns a list.
            if (sourceList1 != null) {
                continue;
            }
            // 判断此采购组织是否无效
            List<EMM_PurchasingOrgPlantRelation> purchasingOrgs = EMM_PurchasingOrgPlantRelation.loader(getMidContext())
                    .PurchasingOrganizationID(infoRecordDtl1.getPurchasingOrganizationID()).PlantID(plantID).loadList();
            if (purchasingOrgs == null) {
                continue;
            }

            // Details for another plant are skipped. Plant 0 marks a detail that applies to every
            // plant.
            if (infoRecordDtl1.getPlantID() != 0 && !infoRecordDtl1.getPlantID().equals(plantID)) {
                continue;
            }
            if (infoRecordDtl1.getIsDelete() > 1) {
                continue;
            }
            if (infoRecordDtl1.getPlantID().equals(plantID)) {
                lstPOPlant.add(infoRecordDtl1);
            }
            if (infoRecordDtl1.getPlantID() == 0) {
                lstPO.add(infoRecordDtl1);
            }
        }
        if (lstPOPlant.size() > 0) {
            for (EMM_PurchaseInfoRecordDtl infoRecordDtl : lstPOPlant) {
                Long validID = processInfoRecordValidity(infoRecordValids, infoRecordDtl.getPurchasingOrganizationID(), parseEntity, dParentOID, plantID,
                        conditionType.getOID(), head.getOID(), vendorID, infoType, date);
                count++;
            }
            // Exactly one plant-specific detail ends the search there. With none, or with two or
            // more, the plant-independent details are added as well. For example, 1 plant row and
            // 2 general rows return 1, while 2 plant rows and 2 general rows return 4.
            if (lstPOPlant.size() == 1) {
                return count;
            }
        }
        if (lstPO.size() > 0) {
            for (EMM_PurchaseInfoRecordDtl infoRecordDtl : lstPO) {
                // Plant-independent details look for validities recorded with plant 0.
                Long validID = processInfoRecordValidity(infoRecordValids, infoRecordDtl.getPurchasingOrganizationID(), parseEntity, dParentOID, 0L,
                        conditionType.getOID(), head.getOID(), vendorID, infoType, date);
                count++;
            }
        }
        return count;
    }

    public EMM_PurchaseInfoRecordHead getPurchaseInfoRecordHeadByDeliveryDate(Long vendorID, Long materialID,
                                                                              Long date) throws Throwable {
        // 货源信息记录有效性检查
        EMM_PurchaseInfoRecordHead head = EMM_PurchaseInfoRecordHead.loader(getMidContext())
                .VendorID(vendorID).MaterialID(materialID).load();
        if (isInfoRecordValid(head, date)) {
            return head;
        }
        return null;
    }

    // 信息记录有效性检查
    private Long processInfoRecordValidity(List<EMM_PurchaseInfoRecordValid> validList, Long poid, MM_PurchaseRequisition parseEntity, Long dParentOID,
                                           Long plantID, Long conditionTypeID, Long purchaseInfoRecordID, Long vendor, int infoType, Long date)
            throws Throwable

    {
        Long validID = 0L;
        // The last matching validity in list order wins, not the one with the latest start date. A
        // ValidDateEnd of 0 means the validity has no end.
        for (EMM_PurchaseInfoRecordValid valid : validList) {
            if (valid.getValidPurchasingOrgID().equals(poid) && valid.getValidPlantID().equals(plantID)) {
                if (valid.getValidDateFrom().compareTo(date) > 0) {
                    continue;
                }
                if (valid.getValidDateEnd().compareTo(date) < 0 && !valid.getValidDateEnd().equals(0L)) {
                    continue;
                }
                validID = valid.getOID();
            }
        }
        // Without a validity valid on the date, a source row is added with no price, currency or
        // unit.
        if (validID == 0L) {
            // 未找到有效信息记录, 根据采购组织，添加源行
            addSourceDtl(parseEntity, dParentOID, purchaseInfoRecordID, vendor, plantID, 0L, 0L, poid);
        } else {
            processConditionRecord(validID, conditionTypeID, infoType, parseEntity, dParentOID,
                    plantID, purchaseInfoRecordID, vendor, poid);
        }
        return validID;
    }

    private void processConditionRecord(Long validID, Long conditionTypeID, int infoType,
                                        MM_PurchaseRequisition parseEntity, Long dParentOID, Long plantID, Long purchaseInfoRecordID, Long vendorID,
                                        Long poid) throws Throwable {
        // 寻找条件记录
        EMM_PurchaseInfoRecordCondDtl condDtl = EMM_PurchaseInfoRecordCondDtl.loader(getMidContext())
                .POID(validID).ConditionTypeID(conditionTypeID).ItemInfoType(infoType).load();
        // A matching condition gives a priced source row. Without one the row is added unpriced,
        // as for a missing validity.
        if (condDtl != null) {
            addSourceDtlByCondition(condDtl.getOID(), parseEntity, dParentOID);
        } else {
            // 未找到有效条件记录, 根据采购组织，添加源行
            addSourceDtl(parseEntity, dParentOID, purchaseInfoRecordID, vendorID, plantID, 0L, 0L, poid);
        }
    }

    private void addSourceDtlByCondition(Long OID, MM_PurchaseRequisition mm_PurchaseRequisition, Long dParentOID)
            throws Throwable {
        EMM_PurchaseInfoRecordCondDtl condDtl = EMM_PurchaseInfoRecordCondDtl.loader(getMidContext())
                .OID(OID).load();
        EMM_PurchaseInfoRecordHead headModel = EMM_PurchaseInfoRecordHead.load(getMidContext(), condDtl.getSOID());

        Long vendorID = headModel.getVendorID();
        Long purchaseInfoRecordID = headModel.getOID();
        // Plant and purchasing organization come from the condition detail, not from the caller.
        // The duplicate check below compares against these values.
        Long plantID = condDtl.getItemPlantID();
        Long poid = condDtl.getItemPurchasingOrgID();

        BigDecimal netPrice = condDtl.getNetPrice();
        Long currencyID = condDtl.getNetPriceCurrencyID();
        Long orderUnitID = condDtl.getNetPriceAmountUnitID();

        // A row with the same parent, vendor, info record, plant and organization is left
        // unchanged, including its price. This keeps repeated calls from adding duplicate rows.
        for (EMM_PR_SourceDtl sourceDtl : mm_PurchaseRequisition.emm_pR_SourceDtls()) {
            if (sourceDtl.getPOID().equals(dParentOID) && sourceDtl.getVendorID().equals(vendorID)
                    && sourceDtl.getPurchaseInfoRecordID().equals(purchaseInfoRecordID)
                    && sourceDtl.getPlantID().equals(plantID) && sourceDtl.getPurchaseOrganizationID().equals(poid)) {
                return;
            }
        }
        // 添加源行
        EMM_PR_SourceDtl sourceDtl = mm_PurchaseRequisition.newEMM_PR_SourceDtl();
        sourceDtl.setPOID(dParentOID);
        sourceDtl.setVendorID(vendorID);
        sourceDtl.setPurchaseInfoRecordID(purchaseInfoRecordID);
        sourceDtl.setPlantID(plantID);
        sourceDtl.setPurchaseOrganizationID(poid);

        sourceDtl.setNetPrice(netPrice);
        sourceDtl.setCurrencyID(currencyID);
        sourceDtl.setOrderUnitID(orderUnitID);
    }

    private void addSourceDtl(MM_PurchaseRequisition mm_PurchaseRequisition, Long dParentOID,
                              Long purchaseInfoRecordID, Long vendorID, Long plantID, Long currencyID,
                              Long orderUnitID, Long poid)
            throws Throwable {

        for (EMM_PR_SourceDtl sourceDtl : mm_PurchaseRequisition.emm_pR_SourceDtls()) {
            if (sourceDtl.getPOID().equals(dParentOID) && sourceDtl.getVendorID().equals(vendorID)
                    && sourceDtl.getPurchaseInfoRecordID().equals(purchaseInfoRecordID)
                    && sourceDtl.getPlantID().equals(plantID) && sourceDtl.getPurchaseOrganizationID().equals(poid)) {
                return;
            }
        }
        // 添加源行
        EMM_PR_SourceDtl sourceDtl = mm_PurchaseRequisition.newEMM_PR_SourceDtl();
        sourceDtl.setPOID(dParentOID);
        sourceDtl.setVendorID(vendorID);
        sourceDtl.setPurchaseInfoRecordID(purchaseInfoRecordID);
        sourceDtl.setPurchaseOrganizationID(poid);
        sourceDtl.setPlantID(plantID);
        // Every caller here passes 0 for unit and currency.
        sourceDtl.setOrderUnitID(orderUnitID);
        sourceDtl.setCurrencyID(currencyID);
    }

    private void updateQuotaArrangement(MetaForm aaformkey, List<EMM_QuotaArrangementDtl> quotaArrangementDtls,
                                        Long oid, Long beginDate, Long endDate, Map<Long, BigDecimal> vendorQuotaMap, Long targetPlantID,
                                        Long targetMaterialID) throws Throwable {
        // For the requisition form, the quantities of other lines in the window are added per
        // vendor. Amounts previously reserved for the document's lines are then subtracted.
        if (ERPMetaFormUtil.getSourceKey(aaformkey).equals("MM_PurchaseRequisition")) { // 请购凭证新增数量重新计算已有配额

            MM_PurchaseRequisition document = MM_PurchaseRequisition.parseDocument(getDocument());
            List<EMM_PurchaseRequisitionDtl> emm_purchaseRequisitionDtls = document.emm_purchaseRequisitionDtls();
            Iterator<EMM_PurchaseRequisitionDtl> iterator = emm_purchaseRequisitionDtls.iterator();

            while (iterator.hasNext()) {
                EMM_PurchaseRequisitionDtl dtl = iterator.next();
                // Only other lines of the same plant and material, delivered within the inclusive
                // date window, are kept. The line identified by oid is always removed.
                if (!dtl.getOID().equals(oid)
                        && dtl.getDeliveryDate() >= beginDate && dtl.getDeliveryDate() <= endDate
                        && dtl.getPlantID().equals(targetPlantID) && targetMaterialID.equals(dtl.getMaterialID())) {
                    continue;
                }
                iterator.remove();
            }
            // Quantities are summed per fixed vendor. A line without a fixed vendor adds to the
            // entry for that vendor ID as it stands.
            for (EMM_PurchaseRequisitionDtl dtl : emm_purchaseRequisitionDtls) {
                Long vendorID = dtl.getFixedVendorID();
                if (vendorQuotaMap.containsKey(vendorID)) {
                    BigDecimal add = vendorQuotaMap.get(dtl.getFixedVendorID()).add(dtl.getBusinessQuantity());
                    vendorQuotaMap.put(vendorID, add);
                } else {
                    vendorQuotaMap.put(vendorID, dtl.getBusinessQuantity());
                }
            }
            adjustQuotaByRequisitionDtls(vendorQuotaMap, beginDate, endDate, targetPlantID, targetMaterialID);
        }
        // For this form only the given line's reserved amounts are subtracted, and only when the
        // line falls inside the window and matches the target plant and material.
        if (ERPMetaFormUtil.getSourceKey(aaformkey).equals("MM_PADSuppliersQuery")) { // 拍单更新
            EMM_PurchaseRequisitionDtl dtl = EMM_PurchaseRequisitionDtl.load(getMidContext(), oid);
            Long fixedVendorID = dtl.getFixedVendorID();

            if (dtl.getDeliveryDate() < beginDate || dtl.getDeliveryDate() > endDate
                    || !targetPlantID.equals(dtl.getPlantID()) || !targetMaterialID.equals(dtl.getMaterialID())) {
                return;
            }
            if (vendorQuotaMap.containsKey(fixedVendorID)) {
                vendorQuotaMap.put(fixedVendorID,
                        vendorQuotaMap.get(dtl.getFixedVendorID()).subtract(sumResetQuotaAmount(dtl)));
            } else {
                vendorQuotaMap.put(fixedVendorID, BigDecimal.ZERO.subtract(sumResetQuotaAmount(dtl)));
            }
        }
        // Only vendors already on the arrangement receive the net change. The map is mutated, so
        // it carries this call's totals back to the caller.
        for (EMM_QuotaArrangementDtl qaDtl : quotaArrangementDtls) {
            if (vendorQuotaMap.containsKey(qaDtl.getVendorID())) {
                qaDtl.setAllocateQty(qaDtl.getAllocateQty().add(vendorQuotaMap.get(qaDtl.getVendorID())));
            }
        }
    }

    private void adjustQuotaByRequisitionDtls(Map<Long, BigDecimal> vendorQuotaMap, Long beginDate, Long endDate,
                                              Long targetPlantID, Long targetMaterialID) throws Throwable {


        // 调整配额
        DataTable tableRequisitionDtls = getDocument().getDataTable("EMM_PurchaseRequisitionDtl");
        // Deleted rows are included, so amounts reserved by lines removed in this document are
        // also taken back.
        tableRequisitionDtls.setShowDeleted(true);
        for (int i = 0; i < tableRequisitionDtls.size(); i++) {
            // Rows in state 1 are skipped.
            if (tableRequisitionDtls.getState(i) == 1) {
                continue;
            }
            EMM_PurchaseRequisitionDtl dtl = EMM_PurchaseRequisitionDtl.parseRowset(tableRequisitionDtls,
                    tableRequisitionDtls.getLong(i, "OID"), i);

            // The window check and the vendor come from the record loaded by OID, not from the row
            // in the table.
            EMM_PurchaseRequisitionDtl activeOne = EMM_PurchaseRequisitionDtl.load(getMidContext(), dtl.getOID());
            Long vendorID = activeOne.getFixedVendorID();
            if (!(activeOne.getDeliveryDate() >= beginDate && activeOne.getDeliveryDate() <= endDate
                    && targetPlantID.equals(activeOne.getPlantID())
                    && targetMaterialID.equals(activeOne.getMaterialID()))) {
                continue;
            }
            // 计算单据中修改过的数量
            if (vendorQuotaMap.containsKey(vendorID)) {
                vendorQuotaMap.put(vendorID,
                        vendorQuotaMap.get(activeOne.getFixedVendorID()).subtract(sumResetQuotaAmount(activeOne)));
            } else {
                vendorQuotaMap.put(vendorID, BigDecimal.ZERO.subtract(sumResetQuotaAmount(activeOne)));
            }
        }
    }

    private BigDecimal sumResetQuotaAmount(EMM_PurchaseRequisitionDtl activeOne) throws Throwable {

        List<EMM_ResetQuotaAmount> resetQuotaAmounts = EMM_ResetQuotaAmount.loader(getMidContext())
                .RequisitionDtlID(activeOne.getOID()).loadList();
        BigDecimal result = BigDecimal.ZERO;
        if (resetQuotaAmounts != null) {
            for (EMM_ResetQuotaAmount record : resetQuotaAmounts) {
                EMM_QuotaArrangementDtl quotaArrangementDtl = EMM_QuotaArrangementDtl.load(getMidContext(),
                        record.getQuotaArrangementDtlID());
                // Reset amounts whose quota arrangement line no longer loads are ignored.
                if (quotaArrangementDtl == null) {
                    continue;
                }
                result = result.add(record.getRequisitionAmount());
            }
        }
        // Negative totals are clamped to zero. For example, amounts 5 and -8 sum to -3, and the
        // method returns 0.
        return result.compareTo(BigDecimal.ZERO) > 0 ? result : BigDecimal.ZERO;
    }
}
