/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * SD_SaleOrder(SD_SaleOrder)<br>
 * 
 * @author 示例团队
 */
public class SD_SaleOrder extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside code cannot call it directly. The path shown here
     * that creates an instance is parseDocument, which sets the inherited document field right
     * after construction. Every cache below therefore starts empty and is filled against that one
     * document.
     */
    protected SD_SaleOrder() {}

    /**
     * This is the key of the form this entity wraps. parseDocument compares the form's source key
     * against it and rejects any other form, and metaForm looks the form up by the same literal
     * text.
     */
    public static final String SD_SaleOrder = "SD_SaleOrder";
    /**
     * The field keys from here on are passed unchanged to the inherited value_Long, value_String,
     * value_Int, value_BigDecimal and setValue calls. Accessors that take an oid address one
     * detail row; the others address a single bill-level value.
     */
    public static final String AutomaticCreditControlID = "AutomaticCreditControlID";
    public static final String BOMBaseQuantity = "BOMBaseQuantity";
    public static final String BOMBillDtlID = "BOMBillDtlID";
    public static final String BOMFixQuantity = "BOMFixQuantity";
    public static final String BaseQuantity = "BaseQuantity";
    /**
     * BillID is read without a row oid and BillIDInDtl with one, so the two keys reach values at
     * different levels of the bill.
     */
    public static final String BillID = "BillID";
    public static final String BillIDInDtl = "BillIDInDtl";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String CheckCredit = "CheckCredit";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CreditAccountID = "CreditAccountID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CreditCurrencyID = "CreditCurrencyID";
    public static final String CreditGroupID = "CreditGroupID";
    public static final String CreditStatus = "CreditStatus";
    public static final String CreditValue = "CreditValue";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerCreditGroupID = "CustomerCreditGroupID";
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String DeliveryBlockID = "DeliveryBlockID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DlvBillingDocumentTypeID = "DlvBillingDocumentTypeID";
    public static final String DocumentCreditGroupID = "DocumentCreditGroupID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String GiveawayParentID = "GiveawayParentID";
    public static final String HeadBillingBlockStatus = "HeadBillingBlockStatus";
    public static final String HeadBillingStatus = "HeadBillingStatus";
    public static final String HeadCreditStatus = "HeadCreditStatus";
    public static final String HeadDeliveryBlockStatus = "HeadDeliveryBlockStatus";
    public static final String HeadDeliveryStatus = "HeadDeliveryStatus";
    public static final String HeadOverAllStatus = "HeadOverAllStatus";
    public static final String HeadRejectionStatus = "HeadRejectionStatus";
    /**
     * Head_CompanyCodeID is read without an oid. CompanyCodeID is read per row through
     * getCompanyCodeID(oid), so the two are addressed differently even though their names overlap.
     */
    public static final String Head_CompanyCodeID = "Head_CompanyCodeID";
    public static final String HighBOMBillDtlID = "HighBOMBillDtlID";
    public static final String HigherLevelItemBOMStructures = "HigherLevelItemBOMStructures";
    public static final String IsHavePackInstr = "IsHavePackInstr";
    public static final String IsPriceRelativePromotion = "IsPriceRelativePromotion";
    public static final String IsShowATP = "IsShowATP";
    public static final String ItemCategoryHigherLevelItemID = "ItemCategoryHigherLevelItemID";
    public static final String MaterialBillDtlID = "MaterialBillDtlID";
    public static final String MaterialID = "MaterialID";
    public static final String MixSaleParentID = "MixSaleParentID";
    public static final String NetWeight = "NetWeight";
    public static final String NextCheckDate = "NextCheckDate";
    public static final String Notes = "Notes";
    public static final String OverPushOutbdQty = "OverPushOutbdQty";
    /**
     * PartnerSchemaID and PartnerSchemasID are separate keys, each with its own bill-level getter.
     * Use each name exactly as it stands.
     */
    public static final String PartnerSchemaID = "PartnerSchemaID";
    public static final String PartnerSchemasID = "PartnerSchemasID";
    public static final String PayerID = "PayerID";
    public static final String PlantID = "PlantID";
    public static final String RebateAgreementID = "RebateAgreementID";
    public static final String RefOutboundDeliverySOID = "RefOutboundDeliverySOID";
    public static final String RequestDeliveryDate = "RequestDeliveryDate";
    public static final String RiskCategoryID = "RiskCategoryID";
    public static final String RootMaterialSaleOrderBillDtlID = "RootMaterialSaleOrderBillDtlID";
    public static final String SD_BillingDocumentTypeID = "SD_BillingDocumentTypeID";
    public static final String SD_Reason4BlockingBilliingID = "SD_Reason4BlockingBilliingID";
    public static final String SD_SaleGroupsID = "SD_SaleGroupsID";
    public static final String SD_SaleOfficeID = "SD_SaleOfficeID";
    public static final String SOID = "SOID";
    public static final String SaleDocumentTypeID = "SaleDocumentTypeID";
    public static final String SaleGroupID = "SaleGroupID";
    public static final String SaleOfficeID = "SaleOfficeID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    public static final String SchedulelineDate_Head = "SchedulelineDate_Head";
    public static final String ShipToPartyID = "ShipToPartyID";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String SrcBaseContractDtlID = "SrcBaseContractDtlID";
    public static final String SrcBaseContractID = "SrcBaseContractID";
    public static final String SrcCostContractDtlID = "SrcCostContractDtlID";
    public static final String SrcCostContractID = "SrcCostContractID";
    public static final String SrcCostContractNo = "SrcCostContractNo";
    public static final String SrcPromotionDtlID = "SrcPromotionDtlID";
    public static final String SrcPromotionID = "SrcPromotionID";
    public static final String SrcPromotionNo = "SrcPromotionNo";
    public static final String SrcSpecialOfferDtlID = "SrcSpecialOfferDtlID";
    public static final String SrcSpecialOfferID = "SrcSpecialOfferID";
    public static final String SrcSpecialOfferNo = "SrcSpecialOfferNo";
    public static final String Status = "Status";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String TCodeID = "TCodeID";
    public static final String UnitID = "UnitID";
    public static final String VolumeUnitID = "VolumeUnitID";
    public static final String WeightUnitID = "WeightUnitID";
    /**
     * Each detail table is held in four fields: the cached entity list, a queue of entities
     * deleted but not yet purged from that list, a map from row OID to entity, and a flag that
     * becomes true only once the list has been loaded from the document. The methods below always
     * create the list and the map together, so a non-null list implies a non-null map.
     */
    private List<EGS_ConditionRecord> egs_conditionRecords;
    private List<EGS_ConditionRecord> egs_conditionRecord_tmp;
    private Map<Long, EGS_ConditionRecord> egs_conditionRecordMap;
    /**
     * The flag is set only after getTableEntities returns. If the load fails, the flag stays false
     * and the next accessor retries with a fresh map.
     */
    private boolean egs_conditionRecord_init;
    private List<EMM_BillCharacteristic> emm_billCharacteristics;
    private List<EMM_BillCharacteristic> emm_billCharacteristic_tmp;
    private Map<Long, EMM_BillCharacteristic> emm_billCharacteristicMap;
    private boolean emm_billCharacteristic_init;
    private List<EMM_SNNumberInput> emm_sNNumberInputs;
    private List<EMM_SNNumberInput> emm_sNNumberInput_tmp;
    private Map<Long, EMM_SNNumberInput> emm_sNNumberInputMap;
    private boolean emm_sNNumberInput_init;
    private List<ESD_DevelopResult> esd_developResults;
    private List<ESD_DevelopResult> esd_developResult_tmp;
    private Map<Long, ESD_DevelopResult> esd_developResultMap;
    private boolean esd_developResult_init;
    private List<ESD_ResultCharacteristic> esd_resultCharacteristics;
    private List<ESD_ResultCharacteristic> esd_resultCharacteristic_tmp;
    private Map<Long, ESD_ResultCharacteristic> esd_resultCharacteristicMap;
    private boolean esd_resultCharacteristic_init;
    private List<ESD_SaleOrderDtl> esd_saleOrderDtls;
    private List<ESD_SaleOrderDtl> esd_saleOrderDtl_tmp;
    private Map<Long, ESD_SaleOrderDtl> esd_saleOrderDtlMap;
    private boolean esd_saleOrderDtl_init;
    /**
     * This holds the single header entity and stays null until the first successful load. There is
     * no separate flag, so null also means not loaded. When the header table has no rows, every
     * access repeats the lookup.
     */
    private ESD_SaleOrderHead esd_saleOrderHead;
    private List<ESD_SaleOrder_BillPlanDtl> esd_saleOrder_BillPlanDtls;
    private List<ESD_SaleOrder_BillPlanDtl> esd_saleOrder_BillPlanDtl_tmp;
    private Map<Long, ESD_SaleOrder_BillPlanDtl> esd_saleOrder_BillPlanDtlMap;
    private boolean esd_saleOrder_BillPlanDtl_init;
    private List<ESD_SaleOrder_ScheduleLineDtl> esd_saleOrder_ScheduleLineDtls;
    private List<ESD_SaleOrder_ScheduleLineDtl> esd_saleOrder_ScheduleLineDtl_tmp;
    private Map<Long, ESD_SaleOrder_ScheduleLineDtl> esd_saleOrder_ScheduleLineDtlMap;
    private boolean esd_saleOrder_ScheduleLineDtl_init;
    private List<ESD_SalePartnerHead> esd_salePartnerHeads;
    private List<ESD_SalePartnerHead> esd_salePartnerHead_tmp;
    private Map<Long, ESD_SalePartnerHead> esd_salePartnerHeadMap;
    private boolean esd_salePartnerHead_init;
    private List<ESD_SalePartnerItem> esd_salePartnerItems;
    private List<ESD_SalePartnerItem> esd_salePartnerItem_tmp;
    private Map<Long, ESD_SalePartnerItem> esd_salePartnerItemMap;
    private boolean esd_salePartnerItem_init;
    private List<ESD_SalePartnersHead> esd_salePartnersHeads;
    private List<ESD_SalePartnersHead> esd_salePartnersHead_tmp;
    private Map<Long, ESD_SalePartnersHead> esd_salePartnersHeadMap;
    private boolean esd_salePartnersHead_init;
    private List<ESD_SalePartnersItem> esd_salePartnersItems;
    private List<ESD_SalePartnersItem> esd_salePartnersItem_tmp;
    private Map<Long, ESD_SalePartnersItem> esd_salePartnersItemMap;
    private boolean esd_salePartnersItem_init;
    
    /**
     * Builds the condition record list once per entity. A new map is handed to getTableEntities,
     * which fills it alongside the list it returns. Later calls return at once because the flag is
     * set. The fields are private, so outside code reaches this data through
     * egs_conditionRecords() or tableEntities.
     */
    public void initEGS_ConditionRecords() throws Throwable {
        if (egs_conditionRecord_init) {
            return;
        }
        egs_conditionRecordMap = new HashMap<>();
        egs_conditionRecords = EGS_ConditionRecord.getTableEntities(this.document.getContext(), this, EGS_ConditionRecord.EGS_ConditionRecord, EGS_ConditionRecord.class, egs_conditionRecordMap);
        egs_conditionRecord_init = true;
    }
    
    /**
     * Loads the bill characteristic rows once, in the same way. This class has no create or lookup
     * method for this table, so nothing is cached in these fields before this load assigns them.
     */
    public void initEMM_BillCharacteristics() throws Throwable {
        if (emm_billCharacteristic_init) {
            return;
        }
        emm_billCharacteristicMap = new HashMap<>();
        emm_billCharacteristics = EMM_BillCharacteristic.getTableEntities(this.document.getContext(), this, EMM_BillCharacteristic.EMM_BillCharacteristic, EMM_BillCharacteristic.class, emm_billCharacteristicMap);
        emm_billCharacteristic_init = true;
    }
    
    /**
     * If newEMM_SNNumberInput ran earlier, the list and map it started are discarded here. They
     * are replaced by whatever getTableEntities reads from the document, so an appended row stays
     * cached only if that load returns it.
     */
    public void initEMM_SNNumberInputs() throws Throwable {
        if (emm_sNNumberInput_init) {
            return;
        }
        emm_sNNumberInputMap = new HashMap<>();
        emm_sNNumberInputs = EMM_SNNumberInput.getTableEntities(this.document.getContext(), this, EMM_SNNumberInput.EMM_SNNumberInput, EMM_SNNumberInput.class, emm_sNNumberInputMap);
        emm_sNNumberInput_init = true;
    }
    
    /**
     * deleteESD_DevelopResult does not reset this flag, so a delete never causes a reload. The
     * deleted entity leaves the cached list through deleteALLTmp instead.
     */
    public void initESD_DevelopResults() throws Throwable {
        if (esd_developResult_init) {
            return;
        }
        esd_developResultMap = new HashMap<>();
        esd_developResults = ESD_DevelopResult.getTableEntities(this.document.getContext(), this, ESD_DevelopResult.ESD_DevelopResult, ESD_DevelopResult.class, esd_developResultMap);
        esd_developResult_init = true;
    }
    
    /**
     * newTableEntity and deleteTableEntity both reject this class. After this load, the only way
     * the list changes is through callers that modify the live list returned by tableEntities.
     */
    public void initESD_ResultCharacteristics() throws Throwable {
        if (esd_resultCharacteristic_init) {
            return;
        }
        esd_resultCharacteristicMap = new HashMap<>();
        esd_resultCharacteristics = ESD_ResultCharacteristic.getTableEntities(this.document.getContext(), this, ESD_ResultCharacteristic.ESD_ResultCharacteristic, ESD_ResultCharacteristic.class, esd_resultCharacteristicMap);
        esd_resultCharacteristic_init = true;
    }
    
    /**
     * Once this flag is true, esd_saleOrderDtl(Long) stops adding fetched rows to the list and
     * caches them only in the map. From then on the list holds the loaded rows plus rows made by
     * newESD_SaleOrderDtl.
     */
    public void initESD_SaleOrderDtls() throws Throwable {
        if (esd_saleOrderDtl_init) {
            return;
        }
        esd_saleOrderDtlMap = new HashMap<>();
        esd_saleOrderDtls = ESD_SaleOrderDtl.getTableEntities(this.document.getContext(), this, ESD_SaleOrderDtl.ESD_SaleOrderDtl, ESD_SaleOrderDtl.class, esd_saleOrderDtlMap);
        esd_saleOrderDtl_init = true;
    }
    
    /**
     * Reads the header table through document.get_impl and builds the entity from its first row
     * only. The OID comes from the one-argument getLong called right after first() succeeds, and
     * the entity is bound to row index 0. Any further rows are ignored. If the table is empty, the
     * field stays null.
     */
    private void initESD_SaleOrderHead() throws Throwable {
        if (esd_saleOrderHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ESD_SaleOrderHead.ESD_SaleOrderHead);
        if (rst.first()) {
            esd_saleOrderHead = new ESD_SaleOrderHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ESD_SaleOrderHead.ESD_SaleOrderHead);
        }
    }
    
    /**
     * Any entries that esd_saleOrder_BillPlanDtl(Long) cached before this load are dropped. The
     * new map and the loaded list replace them, so earlier lookup results no longer sit in this
     * entity's caches.
     */
    public void initESD_SaleOrder_BillPlanDtls() throws Throwable {
        if (esd_saleOrder_BillPlanDtl_init) {
            return;
        }
        esd_saleOrder_BillPlanDtlMap = new HashMap<>();
        esd_saleOrder_BillPlanDtls = ESD_SaleOrder_BillPlanDtl.getTableEntities(this.document.getContext(), this, ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl, ESD_SaleOrder_BillPlanDtl.class, esd_saleOrder_BillPlanDtlMap);
        esd_saleOrder_BillPlanDtl_init = true;
    }
    
    /**
     * The load replaces the list and map exactly as for billing plan lines. Single-row lookups
     * made before the load are dropped with the old map.
     */
    public void initESD_SaleOrder_ScheduleLineDtls() throws Throwable {
        if (esd_saleOrder_ScheduleLineDtl_init) {
            return;
        }
        esd_saleOrder_ScheduleLineDtlMap = new HashMap<>();
        esd_saleOrder_ScheduleLineDtls = ESD_SaleOrder_ScheduleLineDtl.getTableEntities(this.document.getContext(), this, ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl, ESD_SaleOrder_ScheduleLineDtl.class, esd_saleOrder_ScheduleLineDtlMap);
        esd_saleOrder_ScheduleLineDtl_init = true;
    }
    
    /**
     * Partner header rows have no single-OID lookup. Their map is filled only here and by
     * newESD_SalePartnerHead, and entries are removed one at a time by deleteESD_SalePartnerHead.
     */
    public void initESD_SalePartnerHeads() throws Throwable {
        if (esd_salePartnerHead_init) {
            return;
        }
        esd_salePartnerHeadMap = new HashMap<>();
        esd_salePartnerHeads = ESD_SalePartnerHead.getTableEntities(this.document.getContext(), this, ESD_SalePartnerHead.ESD_SalePartnerHead, ESD_SalePartnerHead.class, esd_salePartnerHeadMap);
        esd_salePartnerHead_init = true;
    }
    
    /**
     * The loaded list backs both the unfiltered and the filtered esd_salePartnerItems accessors.
     * The filtered one calls the unfiltered one, so both trigger this load.
     */
    public void initESD_SalePartnerItems() throws Throwable {
        if (esd_salePartnerItem_init) {
            return;
        }
        esd_salePartnerItemMap = new HashMap<>();
        esd_salePartnerItems = ESD_SalePartnerItem.getTableEntities(this.document.getContext(), this, ESD_SalePartnerItem.ESD_SalePartnerItem, ESD_SalePartnerItem.class, esd_salePartnerItemMap);
        esd_salePartnerItem_init = true;
    }
    
    /**
     * Rows of this table can be added after the load through newESD_SalePartnersHead or the
     * single-OID lookup. deleteTableEntity refuses this class and there is no typed delete, so
     * nothing removes them from the cache.
     */
    public void initESD_SalePartnersHeads() throws Throwable {
        if (esd_salePartnersHead_init) {
            return;
        }
        esd_salePartnersHeadMap = new HashMap<>();
        esd_salePartnersHeads = ESD_SalePartnersHead.getTableEntities(this.document.getContext(), this, ESD_SalePartnersHead.ESD_SalePartnersHead, ESD_SalePartnersHead.class, esd_salePartnersHeadMap);
        esd_salePartnersHead_init = true;
    }
    
    /**
     * Among the four partner tables, this one and ESD_SalePartnerItem have both a create and a
     * delete method here. The load therefore works alongside both the create path and the queued
     * delete path.
     */
    public void initESD_SalePartnersItems() throws Throwable {
        if (esd_salePartnersItem_init) {
            return;
        }
        esd_salePartnersItemMap = new HashMap<>();
        esd_salePartnersItems = ESD_SalePartnersItem.getTableEntities(this.document.getContext(), this, ESD_SalePartnersItem.ESD_SalePartnersItem, ESD_SalePartnersItem.class, esd_salePartnersItemMap);
        esd_salePartnersItem_init = true;
    }
    
    /**
     * Unwraps the rich document held by the context and applies the same form check as
     * parseDocument. The context itself is not kept; later work reaches it again through
     * document.getContext().
     */
    public static SD_SaleOrder parseEntity(RichDocumentContext _context) throws Throwable {
        SD_SaleOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * The form's source key, resolved by IDLookup, must equal the SD_SaleOrder constant. Otherwise
     * a RuntimeException stops the call before any entity exists. Each call returns a new entity
     * with empty caches, so two entities parsed from the same document keep separate lists and
     * maps.
     */
    public static SD_SaleOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_SaleOrder)) {
            throw new RuntimeException("数据对象不是SD_SaleOrder(SD_SaleOrder)的数据对象,无法生成SD_SaleOrder(SD_SaleOrder)实体.");
        }
        SD_SaleOrder result = new SD_SaleOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * Performs the deferred purge. The delete methods leave the deleted entity in its cached list
     * and only queue it; this method removes queued entities from their lists and drops the
     * queues. Every list, lookup and create method runs it first, except the header accessor and
     * tableEntities. An entity deleted before such a call is therefore gone from the copy that
     * call hands back.
     */
    private void deleteALLTmp() {
        // All three tests matter. The list may not be loaded yet, the queue is created only on the
        // first delete, and an empty queue needs no work. If the list is still null, the queue
        // simply waits and is applied once a list exists. Example: after two develop results are
        // deleted, the queue holds 2 entries. The next accessor call removes both from
        // esd_developResults and sets the queue to null, so a third delete starts a new queue.
        if (egs_conditionRecords != null && egs_conditionRecord_tmp != null && egs_conditionRecord_tmp.size() > 0) {
            // removeAll drops every list element that equals a queued entity, using the entities'
            // own equals.
            egs_conditionRecords.removeAll(egs_conditionRecord_tmp);
            egs_conditionRecord_tmp.clear();
            // The queue is cleared and then set to null. This lets the delete methods recreate it
            // on demand, and the null test above then ends the check early.
            egs_conditionRecord_tmp = null;
        }
        if (emm_billCharacteristics != null && emm_billCharacteristic_tmp != null && emm_billCharacteristic_tmp.size() > 0) {
            emm_billCharacteristics.removeAll(emm_billCharacteristic_tmp);
            emm_billCharacteristic_tmp.clear();
            emm_billCharacteristic_tmp = null;
        }
        if (emm_sNNumberInputs != null && emm_sNNumberInput_tmp != null && emm_sNNumberInput_tmp.size() > 0) {
            emm_sNNumberInputs.removeAll(emm_sNNumberInput_tmp);
            emm_sNNumberInput_tmp.clear();
            emm_sNNumberInput_tmp = null;
        }
        if (esd_developResults != null && esd_developResult_tmp != null && esd_developResult_tmp.size() > 0) {
            esd_developResults.removeAll(esd_developResult_tmp);
            esd_developResult_tmp.clear();
            esd_developResult_tmp = null;
        }
        if (esd_resultCharacteristics != null && esd_resultCharacteristic_tmp != null && esd_resultCharacteristic_tmp.size() > 0) {
            esd_resultCharacteristics.removeAll(esd_resultCharacteristic_tmp);
            esd_resultCharacteristic_tmp.clear();
            esd_resultCharacteristic_tmp = null;
        }
        if (esd_saleOrderDtls != null && esd_saleOrderDtl_tmp != null && esd_saleOrderDtl_tmp.size() > 0) {
            esd_saleOrderDtls.removeAll(esd_saleOrderDtl_tmp);
            esd_saleOrderDtl_tmp.clear();
            esd_saleOrderDtl_tmp = null;
        }
        if (esd_saleOrder_BillPlanDtls != null && esd_saleOrder_BillPlanDtl_tmp != null && esd_saleOrder_BillPlanDtl_tmp.size() > 0) {
            esd_saleOrder_BillPlanDtls.removeAll(esd_saleOrder_BillPlanDtl_tmp);
            esd_saleOrder_BillPlanDtl_tmp.clear();
            esd_saleOrder_BillPlanDtl_tmp = null;
        }
        if (esd_saleOrder_ScheduleLineDtls != null && esd_saleOrder_ScheduleLineDtl_tmp != null && esd_saleOrder_ScheduleLineDtl_tmp.size() > 0) {
            esd_saleOrder_ScheduleLineDtls.removeAll(esd_saleOrder_ScheduleLineDtl_tmp);
            esd_saleOrder_ScheduleLineDtl_tmp.clear();
            esd_saleOrder_ScheduleLineDtl_tmp = null;
        }
        if (esd_salePartnerHeads != null && esd_salePartnerHead_tmp != null && esd_salePartnerHead_tmp.size() > 0) {
            esd_salePartnerHeads.removeAll(esd_salePartnerHead_tmp);
            esd_salePartnerHead_tmp.clear();
            esd_salePartnerHead_tmp = null;
        }
        if (esd_salePartnerItems != null && esd_salePartnerItem_tmp != null && esd_salePartnerItem_tmp.size() > 0) {
            esd_salePartnerItems.removeAll(esd_salePartnerItem_tmp);
            esd_salePartnerItem_tmp.clear();
            esd_salePartnerItem_tmp = null;
        }
        if (esd_salePartnersHeads != null && esd_salePartnersHead_tmp != null && esd_salePartnersHead_tmp.size() > 0) {
            esd_salePartnersHeads.removeAll(esd_salePartnersHead_tmp);
            esd_salePartnersHead_tmp.clear();
            esd_salePartnersHead_tmp = null;
        }
        if (esd_salePartnersItems != null && esd_salePartnersItem_tmp != null && esd_salePartnersItem_tmp.size() > 0) {
            esd_salePartnersItems.removeAll(esd_salePartnersItem_tmp);
            esd_salePartnersItem_tmp.clear();
            esd_salePartnersItem_tmp = null;
        }
    }
    
    /**
     * This static cache is shared by every SD_SaleOrder instance, whatever context each one came
     * from.
     */
    private static MetaForm metaForm;
    
    /**
     * Looks the form up lazily through the first caller's meta factory and returns that same
     * object afterwards. Later calls ignore midContext, so a different context never yields a
     * different form.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("SD_SaleOrder");
        }
        return metaForm;
    }
    
    /**
     * Purges pending deletions, loads once, then returns a new ArrayList. Adding to or removing
     * from the result leaves the cache untouched, although the elements are the same entity
     * objects the cache holds.
     */
    public List<EGS_ConditionRecord> egs_conditionRecords() throws Throwable {
        deleteALLTmp();
        initEGS_ConditionRecords();
        return new ArrayList<EGS_ConditionRecord>(egs_conditionRecords);
    }
    
    /**
     * Maps the caller's field key to its column name through key2ColumnNames, then filters a fresh
     * copy from egs_conditionRecords(). This overload therefore also runs the purge and the load,
     * and the filter never narrows the cache itself.
     */
    public List<EGS_ConditionRecord> egs_conditionRecords(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_ConditionRecord.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_conditionRecords(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the bill characteristic rows after the purge and load. Editing the
     * returned list does not affect later calls.
     */
    public List<EMM_BillCharacteristic> emm_billCharacteristics() throws Throwable {
        deleteALLTmp();
        initEMM_BillCharacteristics();
        return new ArrayList<EMM_BillCharacteristic>(emm_billCharacteristics);
    }
    
    /**
     * Returns a copy of the serial number input rows. If newEMM_SNNumberInput ran before any load,
     * this call's load replaces the list that method started.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs() throws Throwable {
        deleteALLTmp();
        initEMM_SNNumberInputs();
        return new ArrayList<EMM_SNNumberInput>(emm_sNNumberInputs);
    }
    
    /**
     * The filter works on the copy returned by emm_sNNumberInputs(), so the purge and load rules
     * of that method apply here as well.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_SNNumberInput.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_sNNumberInputs(), columnName, filterValue);
    }
    
    /**
     * This is the creation path. appendDetail adds a row to the document table and returns its
     * index, with the inherited runValueChanged passed through. The new row's OID is read at that
     * index and becomes both the entity's key and its map key.
     */
    public EMM_SNNumberInput newEMM_SNNumberInput() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_SNNumberInput.EMM_SNNumberInput, runValueChanged);
        DataTable rst = document.get_impl(EMM_SNNumberInput.EMM_SNNumberInput);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_SNNumberInput dtl = new EMM_SNNumberInput(this.document.getContext(), this, rst, oid, rowIndex, EMM_SNNumberInput.EMM_SNNumberInput);
        // If the table was never loaded, a fresh list and map are started and the flag stays
        // false. A later emm_sNNumberInputs() then reloads everything from the document and
        // replaces them. Example: two create calls before any load each start a new list, so only
        // the second entity stays cached until that reload.
        if (!emm_sNNumberInput_init) {
            emm_sNNumberInputs = new ArrayList<>();
            emm_sNNumberInputMap = new HashMap<>();
        }
        emm_sNNumberInputs.add(dtl);
        emm_sNNumberInputMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the develop result rows, so a caller iterating it is unaffected by a later
     * deleteESD_DevelopResult.
     */
    public List<ESD_DevelopResult> esd_developResults() throws Throwable {
        deleteALLTmp();
        initESD_DevelopResults();
        return new ArrayList<ESD_DevelopResult>(esd_developResults);
    }
    
    /**
     * The key-to-column lookup and the filter both run on a fresh copy from esd_developResults().
     */
    public List<ESD_DevelopResult> esd_developResults(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_DevelopResult.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_developResults(), columnName, filterValue);
    }
    
    /**
     * Follows the same append-then-wrap sequence as the serial number input rows. deleteALLTmp
     * runs first, so a queued delete is purged before the new entity joins the list.
     */
    public ESD_DevelopResult newESD_DevelopResult() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_DevelopResult.ESD_DevelopResult, runValueChanged);
        DataTable rst = document.get_impl(ESD_DevelopResult.ESD_DevelopResult);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_DevelopResult dtl = new ESD_DevelopResult(this.document.getContext(), this, rst, oid, rowIndex, ESD_DevelopResult.ESD_DevelopResult);
        // The not-loaded restart rule applies here too. Any entity added by an earlier create call
        // without a load is dropped from the cache at this point.
        if (!esd_developResult_init) {
            esd_developResults = new ArrayList<>();
            esd_developResultMap = new HashMap<>();
        }
        esd_developResults.add(dtl);
        esd_developResultMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split into steps. The entity is queued for removal from the cached list, dropped
     * from the OID map at once, and its row is deleted from the document by OID. Until some
     * accessor runs deleteALLTmp, the live list returned by tableEntities still contains it.
     */
    public void deleteESD_DevelopResult(ESD_DevelopResult dtl) throws Throwable {
        if (esd_developResult_tmp == null) {
            esd_developResult_tmp = new ArrayList<>();
        }
        esd_developResult_tmp.add(dtl);

        // initAll is called only when the cached list is an EntityArrayList. The plain ArrayList
        // started by newESD_DevelopResult never is. The call happens before the row leaves the
        // document.
        if (esd_developResults instanceof EntityArrayList) {
            ((EntityArrayList<ESD_DevelopResult>)esd_developResults).initAll();
        }
        // The map is null when this table was never loaded, created or looked up, and the removal
        // is then skipped. The entity still waits in the queue until a list exists.
        if (esd_developResultMap != null) {
            esd_developResultMap.remove(dtl.oid);
        }
        // The document row is deleted last, by the entity's OID, after the in-memory caches have
        // been updated.
        document.deleteDetail(ESD_DevelopResult.ESD_DevelopResult, dtl.oid);
    }
    
    public List<ESD_ResultCharacteristic> esd_resultCharacteristics() throws Throwable {
        deleteALLTmp();
        initESD_ResultCharacteristics();
        return new ArrayList<ESD_ResultCharacteristic>(esd_resultCharacteristics);
    }
    
    public List<ESD_ResultCharacteristic> esd_resultCharacteristics(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_ResultCharacteristic.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_resultCharacteristics(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the sale order item rows, after the purge and the one-time load.
     */
    public List<ESD_SaleOrderDtl> esd_saleOrderDtls() throws Throwable {
        deleteALLTmp();
        initESD_SaleOrderDtls();
        return new ArrayList<ESD_SaleOrderDtl>(esd_saleOrderDtls);
    }
    
    /**
     * Looks up one item row by OID. primaryValue must not be null, because the comparison unboxes
     * it. A zero or negative OID returns null without touching the caches.
     */
    public ESD_SaleOrderDtl esd_saleOrderDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map miss fetches the row through getTableEntitie and stores it only
        // in the map, even when the result is null. A later call with the same OID then returns
        // that cached null without fetching again.
        if (esd_saleOrderDtl_init) {
            if (esd_saleOrderDtlMap.containsKey(primaryValue)) {
                return esd_saleOrderDtlMap.get(primaryValue);
            } else {
                ESD_SaleOrderDtl dtl = ESD_SaleOrderDtl.getTableEntitie(this.document.getContext(), this, ESD_SaleOrderDtl.ESD_SaleOrderDtl, primaryValue);
                esd_saleOrderDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before any load, the first lookup starts the list and the map together, which is why the
        // list is checked in place of the map. On later calls a map hit returns the cached entity.
        if (esd_saleOrderDtls == null) {
            esd_saleOrderDtls = new ArrayList<>();
            esd_saleOrderDtlMap = new HashMap<>();
        } else {
            if (esd_saleOrderDtlMap.containsKey(primaryValue)) {
                return esd_saleOrderDtlMap.get(primaryValue);
            }
        }
        
        // On this path only a non-null row is cached, into both the list and the map. Example:
        // with nothing loaded, looking up OID 1001 creates the list, fetches the row and leaves
        // the list at size 1. A second call for 1001 is answered from the map. An OID for which
        // getTableEntitie returns null is fetched again on every call.
        ESD_SaleOrderDtl dtl = ESD_SaleOrderDtl.getTableEntitie(this.document.getContext(), this, ESD_SaleOrderDtl.ESD_SaleOrderDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        esd_saleOrderDtls.add(dtl);
        esd_saleOrderDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a fresh copy of the item rows by the column that key2ColumnNames gives for
     * filterKey.
     */
    public List<ESD_SaleOrderDtl> esd_saleOrderDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_SaleOrderDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_saleOrderDtls(), columnName, filterValue);
    }
    
    /**
     * Appends an item row and wraps it. The entity is bound to the index returned by appendDetail
     * and keyed by the OID read from that row.
     */
    public ESD_SaleOrderDtl newESD_SaleOrderDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SaleOrderDtl.ESD_SaleOrderDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_SaleOrderDtl.ESD_SaleOrderDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SaleOrderDtl dtl = new ESD_SaleOrderDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_SaleOrderDtl.ESD_SaleOrderDtl);
        // Before any load, the list started here holds only this entity until esd_saleOrderDtls()
        // or tableEntities loads and replaces it.
        if (!esd_saleOrderDtl_init) {
            esd_saleOrderDtls = new ArrayList<>();
            esd_saleOrderDtlMap = new HashMap<>();
        }
        esd_saleOrderDtls.add(dtl);
        esd_saleOrderDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Item rows follow the same queued purge. The map entry is removed at once, so
     * esd_saleOrderDtl(Long) for this OID misses the map and falls through to a fetch.
     */
    public void deleteESD_SaleOrderDtl(ESD_SaleOrderDtl dtl) throws Throwable {
        if (esd_saleOrderDtl_tmp == null) {
            esd_saleOrderDtl_tmp = new ArrayList<>();
        }
        esd_saleOrderDtl_tmp.add(dtl);

        // The cast is unchecked. The instanceof test checks only the list's container type, not
        // its element type.
        if (esd_saleOrderDtls instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SaleOrderDtl>)esd_saleOrderDtls).initAll();
        }
        if (esd_saleOrderDtlMap != null) {
            esd_saleOrderDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SaleOrderDtl.ESD_SaleOrderDtl, dtl.oid);
    }
    
    /**
     * Does not purge and does not copy. Returns the cached header entity itself, or null when the
     * header table had no row at load time.
     */
    public ESD_SaleOrderHead esd_saleOrderHead() throws Throwable {
        initESD_SaleOrderHead();
        return esd_saleOrderHead;
    }
    
    /**
     * Returns a copy of the billing plan lines after the purge and the one-time load.
     */
    public List<ESD_SaleOrder_BillPlanDtl> esd_saleOrder_BillPlanDtls() throws Throwable {
        deleteALLTmp();
        initESD_SaleOrder_BillPlanDtls();
        return new ArrayList<ESD_SaleOrder_BillPlanDtl>(esd_saleOrder_BillPlanDtls);
    }
    
    /**
     * Works like the item row lookup. A null primaryValue fails on unboxing, and a zero or
     * negative OID returns null.
     */
    public ESD_SaleOrder_BillPlanDtl esd_saleOrder_BillPlanDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Once loaded, a miss is fetched and put into the map only, including a null result. The
        // loaded list is never extended by this lookup.
        if (esd_saleOrder_BillPlanDtl_init) {
            if (esd_saleOrder_BillPlanDtlMap.containsKey(primaryValue)) {
                return esd_saleOrder_BillPlanDtlMap.get(primaryValue);
            } else {
                ESD_SaleOrder_BillPlanDtl dtl = ESD_SaleOrder_BillPlanDtl.getTableEntitie(this.document.getContext(), this, ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl, primaryValue);
                esd_saleOrder_BillPlanDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a load, the list and map are started on the first lookup. A map hit from an
        // earlier lookup returns without fetching.
        if (esd_saleOrder_BillPlanDtls == null) {
            esd_saleOrder_BillPlanDtls = new ArrayList<>();
            esd_saleOrder_BillPlanDtlMap = new HashMap<>();
        } else {
            if (esd_saleOrder_BillPlanDtlMap.containsKey(primaryValue)) {
                return esd_saleOrder_BillPlanDtlMap.get(primaryValue);
            }
        }
        
        // A null fetch result is neither cached nor added, so the same OID is fetched again on the
        // next call.
        ESD_SaleOrder_BillPlanDtl dtl = ESD_SaleOrder_BillPlanDtl.getTableEntitie(this.document.getContext(), this, ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        esd_saleOrder_BillPlanDtls.add(dtl);
        esd_saleOrder_BillPlanDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a copy of the billing plan lines. The cache is left whole.
     */
    public List<ESD_SaleOrder_BillPlanDtl> esd_saleOrder_BillPlanDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_SaleOrder_BillPlanDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_saleOrder_BillPlanDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a billing plan line to the document and binds the new entity to the returned row
     * index and that row's OID.
     */
    public ESD_SaleOrder_BillPlanDtl newESD_SaleOrder_BillPlanDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SaleOrder_BillPlanDtl dtl = new ESD_SaleOrder_BillPlanDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl);
        // Before a load, this fresh list holds only the new line. The flag stays false, so the
        // next list accessor reloads from the document.
        if (!esd_saleOrder_BillPlanDtl_init) {
            esd_saleOrder_BillPlanDtls = new ArrayList<>();
            esd_saleOrder_BillPlanDtlMap = new HashMap<>();
        }
        esd_saleOrder_BillPlanDtls.add(dtl);
        esd_saleOrder_BillPlanDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The entity is queued for purge and removed from the map, and then its document row is
     * deleted by OID.
     */
    public void deleteESD_SaleOrder_BillPlanDtl(ESD_SaleOrder_BillPlanDtl dtl) throws Throwable {
        if (esd_saleOrder_BillPlanDtl_tmp == null) {
            esd_saleOrder_BillPlanDtl_tmp = new ArrayList<>();
        }
        esd_saleOrder_BillPlanDtl_tmp.add(dtl);

        if (esd_saleOrder_BillPlanDtls instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SaleOrder_BillPlanDtl>)esd_saleOrder_BillPlanDtls).initAll();
        }
        // The null check covers a table whose map was never created. The queue still records the
        // entity for a later purge.
        if (esd_saleOrder_BillPlanDtlMap != null) {
            esd_saleOrder_BillPlanDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl, dtl.oid);
    }
    
    /**
     * Returns a copy of the schedule lines. Callers may edit the returned list without affecting
     * the cache.
     */
    public List<ESD_SaleOrder_ScheduleLineDtl> esd_saleOrder_ScheduleLineDtls() throws Throwable {
        deleteALLTmp();
        initESD_SaleOrder_ScheduleLineDtls();
        return new ArrayList<ESD_SaleOrder_ScheduleLineDtl>(esd_saleOrder_ScheduleLineDtls);
    }
    
    /**
     * Looks up one schedule line by OID. The OID must be non-null and positive; otherwise the call
     * fails on unboxing or returns null.
     */
    public ESD_SaleOrder_ScheduleLineDtl esd_saleOrder_ScheduleLineDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a load, a map miss is fetched and cached in the map only, and a null result is
        // remembered as null.
        if (esd_saleOrder_ScheduleLineDtl_init) {
            if (esd_saleOrder_ScheduleLineDtlMap.containsKey(primaryValue)) {
                return esd_saleOrder_ScheduleLineDtlMap.get(primaryValue);
            } else {
                ESD_SaleOrder_ScheduleLineDtl dtl = ESD_SaleOrder_ScheduleLineDtl.getTableEntitie(this.document.getContext(), this, ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl, primaryValue);
                esd_saleOrder_ScheduleLineDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // The list and the map are created together, so only the list is tested before the map is
        // read.
        if (esd_saleOrder_ScheduleLineDtls == null) {
            esd_saleOrder_ScheduleLineDtls = new ArrayList<>();
            esd_saleOrder_ScheduleLineDtlMap = new HashMap<>();
        } else {
            if (esd_saleOrder_ScheduleLineDtlMap.containsKey(primaryValue)) {
                return esd_saleOrder_ScheduleLineDtlMap.get(primaryValue);
            }
        }
        
        // Only a found row is added to both caches. An absent one is fetched again next time.
        ESD_SaleOrder_ScheduleLineDtl dtl = ESD_SaleOrder_ScheduleLineDtl.getTableEntitie(this.document.getContext(), this, ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        esd_saleOrder_ScheduleLineDtls.add(dtl);
        esd_saleOrder_ScheduleLineDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Maps the field key to a column and filters a fresh copy of the schedule lines.
     */
    public List<ESD_SaleOrder_ScheduleLineDtl> esd_saleOrder_ScheduleLineDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_SaleOrder_ScheduleLineDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_saleOrder_ScheduleLineDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a schedule line and wraps the new row at the index appendDetail returned.
     */
    public ESD_SaleOrder_ScheduleLineDtl newESD_SaleOrder_ScheduleLineDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SaleOrder_ScheduleLineDtl dtl = new ESD_SaleOrder_ScheduleLineDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl);
        // The not-loaded restart rule applies: this list is replaced when the table is later
        // loaded.
        if (!esd_saleOrder_ScheduleLineDtl_init) {
            esd_saleOrder_ScheduleLineDtls = new ArrayList<>();
            esd_saleOrder_ScheduleLineDtlMap = new HashMap<>();
        }
        esd_saleOrder_ScheduleLineDtls.add(dtl);
        esd_saleOrder_ScheduleLineDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity, drops its map entry and deletes its document row by OID. The live list
     * still holds it until the next purge.
     */
    public void deleteESD_SaleOrder_ScheduleLineDtl(ESD_SaleOrder_ScheduleLineDtl dtl) throws Throwable {
        if (esd_saleOrder_ScheduleLineDtl_tmp == null) {
            esd_saleOrder_ScheduleLineDtl_tmp = new ArrayList<>();
        }
        esd_saleOrder_ScheduleLineDtl_tmp.add(dtl);

        if (esd_saleOrder_ScheduleLineDtls instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SaleOrder_ScheduleLineDtl>)esd_saleOrder_ScheduleLineDtls).initAll();
        }
        if (esd_saleOrder_ScheduleLineDtlMap != null) {
            esd_saleOrder_ScheduleLineDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl, dtl.oid);
    }
    
    /**
     * Returns a copy of the partner header rows after purging queued deletes.
     */
    public List<ESD_SalePartnerHead> esd_salePartnerHeads() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnerHeads();
        return new ArrayList<ESD_SalePartnerHead>(esd_salePartnerHeads);
    }
    
    /**
     * Appends a partner header row and registers it in the list and in the map under its OID.
     */
    public ESD_SalePartnerHead newESD_SalePartnerHead() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnerHead.ESD_SalePartnerHead, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnerHead.ESD_SalePartnerHead);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnerHead dtl = new ESD_SalePartnerHead(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnerHead.ESD_SalePartnerHead);
        // Before any load, the list and map started here hold only this row and are replaced by a
        // later load.
        if (!esd_salePartnerHead_init) {
            esd_salePartnerHeads = new ArrayList<>();
            esd_salePartnerHeadMap = new HashMap<>();
        }
        esd_salePartnerHeads.add(dtl);
        esd_salePartnerHeadMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Partner header rows use the same queue-then-purge deletion as the other deletable tables.
     */
    public void deleteESD_SalePartnerHead(ESD_SalePartnerHead dtl) throws Throwable {
        if (esd_salePartnerHead_tmp == null) {
            esd_salePartnerHead_tmp = new ArrayList<>();
        }
        esd_salePartnerHead_tmp.add(dtl);

        // initAll runs only for a loaded EntityArrayList, not for a plain list started by
        // newESD_SalePartnerHead.
        if (esd_salePartnerHeads instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SalePartnerHead>)esd_salePartnerHeads).initAll();
        }
        if (esd_salePartnerHeadMap != null) {
            esd_salePartnerHeadMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SalePartnerHead.ESD_SalePartnerHead, dtl.oid);
    }
    
    /**
     * Returns a copy of the partner item rows, loaded once and purged of queued deletes.
     */
    public List<ESD_SalePartnerItem> esd_salePartnerItems() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnerItems();
        return new ArrayList<ESD_SalePartnerItem>(esd_salePartnerItems);
    }
    
    /**
     * The filtered overload goes through esd_salePartnerItems(), so it also purges and loads.
     */
    public List<ESD_SalePartnerItem> esd_salePartnerItems(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_SalePartnerItem.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_salePartnerItems(), columnName, filterValue);
    }
    
    /**
     * Appends a partner item row, reads its OID at the returned index, and caches the wrapping
     * entity.
     */
    public ESD_SalePartnerItem newESD_SalePartnerItem() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnerItem.ESD_SalePartnerItem, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnerItem.ESD_SalePartnerItem);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnerItem dtl = new ESD_SalePartnerItem(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnerItem.ESD_SalePartnerItem);
        if (!esd_salePartnerItem_init) {
            esd_salePartnerItems = new ArrayList<>();
            esd_salePartnerItemMap = new HashMap<>();
        }
        esd_salePartnerItems.add(dtl);
        esd_salePartnerItemMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity and removes it from the map before deleting the document row by OID.
     */
    public void deleteESD_SalePartnerItem(ESD_SalePartnerItem dtl) throws Throwable {
        if (esd_salePartnerItem_tmp == null) {
            esd_salePartnerItem_tmp = new ArrayList<>();
        }
        esd_salePartnerItem_tmp.add(dtl);

        if (esd_salePartnerItems instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SalePartnerItem>)esd_salePartnerItems).initAll();
        }
        if (esd_salePartnerItemMap != null) {
            esd_salePartnerItemMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SalePartnerItem.ESD_SalePartnerItem, dtl.oid);
    }
    
    /**
     * Returns a copy of the plural partner header rows after the purge and load.
     */
    public List<ESD_SalePartnersHead> esd_salePartnersHeads() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnersHeads();
        return new ArrayList<ESD_SalePartnersHead>(esd_salePartnersHeads);
    }
    
    /**
     * Looks up one plural partner header row by OID. The OID must be non-null; zero or negative
     * values return null.
     */
    public ESD_SalePartnersHead esd_salePartnersHead(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Once loaded, a miss is fetched and stored in the map only, with null results cached too.
        if (esd_salePartnersHead_init) {
            if (esd_salePartnersHeadMap.containsKey(primaryValue)) {
                return esd_salePartnersHeadMap.get(primaryValue);
            } else {
                ESD_SalePartnersHead dtl = ESD_SalePartnersHead.getTableEntitie(this.document.getContext(), this, ESD_SalePartnersHead.ESD_SalePartnersHead, primaryValue);
                esd_salePartnersHeadMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // The first lookup before a load starts both caches. Later lookups reuse the map.
        if (esd_salePartnersHeads == null) {
            esd_salePartnersHeads = new ArrayList<>();
            esd_salePartnersHeadMap = new HashMap<>();
        } else {
            if (esd_salePartnersHeadMap.containsKey(primaryValue)) {
                return esd_salePartnersHeadMap.get(primaryValue);
            }
        }
        
        // A null fetch result is returned without being cached. A found row joins both the list
        // and the map.
        ESD_SalePartnersHead dtl = ESD_SalePartnersHead.getTableEntitie(this.document.getContext(), this, ESD_SalePartnersHead.ESD_SalePartnersHead, primaryValue);
        if (dtl == null) {
            return null;
        }

        esd_salePartnersHeads.add(dtl);
        esd_salePartnersHeadMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters a fresh copy of these rows by the column matching filterKey.
     */
    public List<ESD_SalePartnersHead> esd_salePartnersHeads(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_SalePartnersHead.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_salePartnersHeads(), columnName, filterValue);
    }
    
    /**
     * Appends a plural partner header row and wraps it at the row index returned by appendDetail.
     */
    public ESD_SalePartnersHead newESD_SalePartnersHead() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnersHead.ESD_SalePartnersHead, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnersHead.ESD_SalePartnersHead);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnersHead dtl = new ESD_SalePartnersHead(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnersHead.ESD_SalePartnersHead);
        // Before a load, only this row is cached, in a list that a later load will replace.
        if (!esd_salePartnersHead_init) {
            esd_salePartnersHeads = new ArrayList<>();
            esd_salePartnersHeadMap = new HashMap<>();
        }
        esd_salePartnersHeads.add(dtl);
        esd_salePartnersHeadMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the plural partner item rows after the purge and the one-time load.
     */
    public List<ESD_SalePartnersItem> esd_salePartnersItems() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnersItems();
        return new ArrayList<ESD_SalePartnersItem>(esd_salePartnersItems);
    }
    
    /**
     * The filtering is done on that copy, so the cached list keeps every row.
     */
    public List<ESD_SalePartnersItem> esd_salePartnersItems(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_SalePartnersItem.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_salePartnersItems(), columnName, filterValue);
    }
    
    /**
     * Appends a plural partner item row and caches the wrapping entity under the new row's OID.
     */
    public ESD_SalePartnersItem newESD_SalePartnersItem() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnersItem.ESD_SalePartnersItem, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnersItem.ESD_SalePartnersItem);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnersItem dtl = new ESD_SalePartnersItem(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnersItem.ESD_SalePartnersItem);
        if (!esd_salePartnersItem_init) {
            esd_salePartnersItems = new ArrayList<>();
            esd_salePartnersItemMap = new HashMap<>();
        }
        esd_salePartnersItems.add(dtl);
        esd_salePartnersItemMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity for purge from the list, drops its map entry and deletes its document row
     * by OID.
     */
    public void deleteESD_SalePartnersItem(ESD_SalePartnersItem dtl) throws Throwable {
        if (esd_salePartnersItem_tmp == null) {
            esd_salePartnersItem_tmp = new ArrayList<>();
        }
        esd_salePartnersItem_tmp.add(dtl);

        if (esd_salePartnersItems instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SalePartnersItem>)esd_salePartnersItems).initAll();
        }
        // Skipped when no map exists yet. The queued entity is still purged once a list is
        // present.
        if (esd_salePartnersItemMap != null) {
            esd_salePartnersItemMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SalePartnersItem.ESD_SalePartnersItem, dtl.oid);
    }
    
    /**
     * Bill-level read with no row oid. The inherited value_Long resolves the field key against the
     * document.
     */
    public Long getAutomaticCreditControlID() throws Throwable {
        return value_Long(AutomaticCreditControlID);
    }
    
    /**
     * Row-level read. The oid picks the detail row whose BOM base quantity is returned.
     */
    public BigDecimal getBOMBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BOMBaseQuantity, oid);
    }
    
    /**
     * Row-level setters take the row OID first and return this, so several writes can be chained
     * on one call.
     */
    public SD_SaleOrder setBOMBaseQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BOMBaseQuantity, oid, value);
        return this;
    }
    
    public Long getBOMBillDtlID(Long oid) throws Throwable {
        return value_Long(BOMBillDtlID, oid);
    }
    
    public SD_SaleOrder setBOMBillDtlID(Long oid, Long value) throws Throwable {
        setValue(BOMBillDtlID, oid, value);
        return this;
    }
    
    /**
     * BOMFixQuantity is written as an int. This class exposes no getter for it.
     */
    public SD_SaleOrder setBOMFixQuantity(Long oid, int value) throws Throwable {
        setValue(BOMFixQuantity, oid, value);
        return this;
    }
    
    /**
     * Reads the base quantity of the row with this OID as a BigDecimal.
     */
    public BigDecimal getBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BaseQuantity, oid);
    }
    
    /**
     * Reads BillID at bill level. getBillIDInDtl below reads the per-row counterpart.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Same field name with an InDtl suffix, read from the row identified by oid.
     */
    public Long getBillIDInDtl(Long oid) throws Throwable {
        return value_Long(BillIDInDtl, oid);
    }
    
    public SD_SaleOrder setBusinessQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BusinessQuantity, oid, value);
        return this;
    }
    
    /**
     * CheckCredit is read as a String at bill level. This class offers no setter for it.
     */
    public String getCheckCredit() throws Throwable {
        return value_String(CheckCredit);
    }
    
    /**
     * Per-row company code. Head_CompanyCodeID has its own bill-level getter.
     */
    public Long getCompanyCodeID(Long oid) throws Throwable {
        return value_Long(CompanyCodeID, oid);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public Long getCreditAccountID() throws Throwable {
        return value_Long(CreditAccountID);
    }
    
    /**
     * Bill-level setters take only the value and return this for chaining.
     */
    public SD_SaleOrder setCreditAccountID(Long value) throws Throwable {
        setValue(CreditAccountID, value);
        return this;
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public SD_SaleOrder setCreditControlAreaID(Long value) throws Throwable {
        setValue(CreditControlAreaID, value);
        return this;
    }
    
    public SD_SaleOrder setCreditCurrencyID(Long value) throws Throwable {
        setValue(CreditCurrencyID, value);
        return this;
    }
    
    public SD_SaleOrder setCreditGroupID(Long value) throws Throwable {
        setValue(CreditGroupID, value);
        return this;
    }
    
    /**
     * Credit status is a String here. The header status fields below mix String getters and
     * setters with int-only setters.
     */
    public String getCreditStatus() throws Throwable {
        return value_String(CreditStatus);
    }
    
    public SD_SaleOrder setCreditStatus(String value) throws Throwable {
        setValue(CreditStatus, value);
        return this;
    }
    
    public SD_SaleOrder setCreditValue(BigDecimal value) throws Throwable {
        setValue(CreditValue, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public SD_SaleOrder setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public SD_SaleOrder setCustomerCreditGroupID(Long value) throws Throwable {
        setValue(CustomerCreditGroupID, value);
        return this;
    }
    
    public Long getDeliveryBillingTypeID() throws Throwable {
        return value_Long(DeliveryBillingTypeID);
    }
    
    public Long getDeliveryBlockID() throws Throwable {
        return value_Long(DeliveryBlockID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public SD_SaleOrder setDistributionChannelID(Long value) throws Throwable {
        setValue(DistributionChannelID, value);
        return this;
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public SD_SaleOrder setDivisionID(Long value) throws Throwable {
        setValue(DivisionID, value);
        return this;
    }
    
    public Long getDlvBillingDocumentTypeID() throws Throwable {
        return value_Long(DlvBillingDocumentTypeID);
    }
    
    public SD_SaleOrder setDocumentCreditGroupID(Long value) throws Throwable {
        setValue(DocumentCreditGroupID, value);
        return this;
    }
    
    /**
     * Date-named fields such as this one are read as Long values.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Writes the document number as a String and returns this so further setters can follow.
     */
    public SD_SaleOrder setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public SD_SaleOrder setGiveawayParentID(Long oid, Long value) throws Throwable {
        setValue(GiveawayParentID, oid, value);
        return this;
    }
    
    /**
     * The billing block status is written as an int, while HeadBillingStatus below is a String.
     */
    public SD_SaleOrder setHeadBillingBlockStatus(int value) throws Throwable {
        setValue(HeadBillingBlockStatus, value);
        return this;
    }
    
    /**
     * Reads the header billing status as a String. Its setter below takes the same type.
     */
    public String getHeadBillingStatus() throws Throwable {
        return value_String(HeadBillingStatus);
    }
    
    public SD_SaleOrder setHeadBillingStatus(String value) throws Throwable {
        setValue(HeadBillingStatus, value);
        return this;
    }
    
    public String getHeadCreditStatus() throws Throwable {
        return value_String(HeadCreditStatus);
    }
    
    public SD_SaleOrder setHeadCreditStatus(String value) throws Throwable {
        setValue(HeadCreditStatus, value);
        return this;
    }
    
    /**
     * The delivery block status is written as an int. There is no getter for it here.
     */
    public SD_SaleOrder setHeadDeliveryBlockStatus(int value) throws Throwable {
        setValue(HeadDeliveryBlockStatus, value);
        return this;
    }
    
    public String getHeadDeliveryStatus() throws Throwable {
        return value_String(HeadDeliveryStatus);
    }
    
    public SD_SaleOrder setHeadDeliveryStatus(String value) throws Throwable {
        setValue(HeadDeliveryStatus, value);
        return this;
    }
    
    public String getHeadOverAllStatus() throws Throwable {
        return value_String(HeadOverAllStatus);
    }
    
    public SD_SaleOrder setHeadOverAllStatus(String value) throws Throwable {
        setValue(HeadOverAllStatus, value);
        return this;
    }
    
    public String getHeadRejectionStatus() throws Throwable {
        return value_String(HeadRejectionStatus);
    }
    
    public SD_SaleOrder setHeadRejectionStatus(String value) throws Throwable {
        setValue(HeadRejectionStatus, value);
        return this;
    }
    
    public Long getHead_CompanyCodeID() throws Throwable {
        return value_Long(Head_CompanyCodeID);
    }
    
    public SD_SaleOrder setHighBOMBillDtlID(Long oid, Long value) throws Throwable {
        setValue(HighBOMBillDtlID, oid, value);
        return this;
    }
    
    /**
     * This row-level field is read and written as an int under the same key.
     */
    public int getHigherLevelItemBOMStructures(Long oid) throws Throwable {
        return value_Int(HigherLevelItemBOMStructures, oid);
    }
    
    public SD_SaleOrder setHigherLevelItemBOMStructures(Long oid, int value) throws Throwable {
        setValue(HigherLevelItemBOMStructures, oid, value);
        return this;
    }
    
    /**
     * Read as an int at bill level. This class offers no setter for it.
     */
    public int getIsHavePackInstr() throws Throwable {
        return value_Int(IsHavePackInstr);
    }
    
    public SD_SaleOrder setIsPriceRelativePromotion(Long oid, int value) throws Throwable {
        setValue(IsPriceRelativePromotion, oid, value);
        return this;
    }
    
    /**
     * Read as an int at bill level, with no setter.
     */
    public int getIsShowATP() throws Throwable {
        return value_Int(IsShowATP);
    }
    
    public SD_SaleOrder setItemCategoryHigherLevelItemID(Long oid, Long value) throws Throwable {
        setValue(ItemCategoryHigherLevelItemID, oid, value);
        return this;
    }
    
    public Long getMaterialBillDtlID(Long oid) throws Throwable {
        return value_Long(MaterialBillDtlID, oid);
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    public SD_SaleOrder setMaterialID(Long oid, Long value) throws Throwable {
        setValue(MaterialID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setMixSaleParentID(Long oid, Long value) throws Throwable {
        setValue(MixSaleParentID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setNetWeight(BigDecimal value) throws Throwable {
        setValue(NetWeight, value);
        return this;
    }
    
    /**
     * NextCheckDate is written as a Long, in line with the other date-named fields here.
     */
    public SD_SaleOrder setNextCheckDate(Long value) throws Throwable {
        setValue(NextCheckDate, value);
        return this;
    }
    
    public SD_SaleOrder setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    public BigDecimal getOverPushOutbdQty(Long oid) throws Throwable {
        return value_BigDecimal(OverPushOutbdQty, oid);
    }
    
    public Long getPartnerSchemaID() throws Throwable {
        return value_Long(PartnerSchemaID);
    }
    
    public Long getPartnerSchemasID() throws Throwable {
        return value_Long(PartnerSchemasID);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    public SD_SaleOrder setPlantID(Long oid, Long value) throws Throwable {
        setValue(PlantID, oid, value);
        return this;
    }
    
    public Long getRebateAgreementID() throws Throwable {
        return value_Long(RebateAgreementID);
    }
    
    public SD_SaleOrder setRebateAgreementID(Long value) throws Throwable {
        setValue(RebateAgreementID, value);
        return this;
    }
    
    /**
     * Although its name ends in SOID, this value is written as a String, not a Long.
     */
    public SD_SaleOrder setRefOutboundDeliverySOID(String value) throws Throwable {
        setValue(RefOutboundDeliverySOID, value);
        return this;
    }
    
    /**
     * The requested delivery date is read as a Long.
     */
    public Long getRequestDeliveryDate() throws Throwable {
        return value_Long(RequestDeliveryDate);
    }
    
    public SD_SaleOrder setRiskCategoryID(Long value) throws Throwable {
        setValue(RiskCategoryID, value);
        return this;
    }
    
    /**
     * Reads this row's RootMaterialSaleOrderBillDtlID. The setter below writes the same key for
     * the same row.
     */
    public Long getRootMaterialSaleOrderBillDtlID(Long oid) throws Throwable {
        return value_Long(RootMaterialSaleOrderBillDtlID, oid);
    }
    
    public SD_SaleOrder setRootMaterialSaleOrderBillDtlID(Long oid, Long value) throws Throwable {
        setValue(RootMaterialSaleOrderBillDtlID, oid, value);
        return this;
    }
    
    public Long getSD_BillingDocumentTypeID() throws Throwable {
        return value_Long(SD_BillingDocumentTypeID);
    }
    
    public Long getSD_Reason4BlockingBilliingID() throws Throwable {
        return value_Long(SD_Reason4BlockingBilliingID);
    }
    
    public SD_SaleOrder setSD_SaleGroupsID(Long value) throws Throwable {
        setValue(SD_SaleGroupsID, value);
        return this;
    }
    
    public SD_SaleOrder setSD_SaleOfficeID(Long value) throws Throwable {
        setValue(SD_SaleOfficeID, value);
        return this;
    }
    
    /**
     * SOID is read at bill level as a Long.
     */
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public Long getSaleDocumentTypeID() throws Throwable {
        return value_Long(SaleDocumentTypeID);
    }
    
    public SD_SaleOrder setSaleDocumentTypeID(Long value) throws Throwable {
        setValue(SaleDocumentTypeID, value);
        return this;
    }
    
    public SD_SaleOrder setSaleGroupID(Long value) throws Throwable {
        setValue(SaleGroupID, value);
        return this;
    }
    
    public SD_SaleOrder setSaleOfficeID(Long value) throws Throwable {
        setValue(SaleOfficeID, value);
        return this;
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public SD_SaleOrder setSaleOrganizationID(Long value) throws Throwable {
        setValue(SaleOrganizationID, value);
        return this;
    }
    
    public Long getSalesDocumentTypesID() throws Throwable {
        return value_Long(SalesDocumentTypesID);
    }
    
    public SD_SaleOrder setSalesDocumentTypesID(Long value) throws Throwable {
        setValue(SalesDocumentTypesID, value);
        return this;
    }
    
    /**
     * The header schedule line date is read as a Long.
     */
    public Long getSchedulelineDate_Head() throws Throwable {
        return value_Long(SchedulelineDate_Head);
    }
    
    public Long getShipToPartyID() throws Throwable {
        return value_Long(ShipToPartyID);
    }
    
    public SD_SaleOrder setShipToPartyID(Long value) throws Throwable {
        setValue(ShipToPartyID, value);
        return this;
    }
    
    public Long getSoldToPartyID() throws Throwable {
        return value_Long(SoldToPartyID);
    }
    
    public SD_SaleOrder setSoldToPartyID(Long value) throws Throwable {
        setValue(SoldToPartyID, value);
        return this;
    }
    
    public SD_SaleOrder setSrcBaseContractDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcBaseContractDtlID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcBaseContractID(Long oid, Long value) throws Throwable {
        setValue(SrcBaseContractID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcCostContractDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcCostContractDtlID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcCostContractID(Long oid, Long value) throws Throwable {
        setValue(SrcCostContractID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcCostContractNo(Long oid, String value) throws Throwable {
        setValue(SrcCostContractNo, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcPromotionDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcPromotionDtlID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcPromotionID(Long oid, Long value) throws Throwable {
        setValue(SrcPromotionID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcPromotionNo(Long oid, String value) throws Throwable {
        setValue(SrcPromotionNo, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcSpecialOfferDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcSpecialOfferDtlID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcSpecialOfferID(Long oid, Long value) throws Throwable {
        setValue(SrcSpecialOfferID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setSrcSpecialOfferNo(Long oid, String value) throws Throwable {
        setValue(SrcSpecialOfferNo, oid, value);
        return this;
    }
    
    /**
     * Status is read as an int at bill level.
     */
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public SD_SaleOrder setStorageLocationID(Long oid, Long value) throws Throwable {
        setValue(StorageLocationID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    public SD_SaleOrder setUnitID(Long oid, Long value) throws Throwable {
        setValue(UnitID, oid, value);
        return this;
    }
    
    public SD_SaleOrder setVolumeUnitID(Long value) throws Throwable {
        setValue(VolumeUnitID, value);
        return this;
    }
    
    /**
     * Writes the weight unit at bill level and returns this. VolumeUnitID above follows the same
     * form.
     */
    public SD_SaleOrder setWeightUnitID(Long value) throws Throwable {
        setValue(WeightUnitID, value);
        return this;
    }
    
    /**
     * Dispatches by exact class identity, so a subclass of a table class falls through to the
     * final exception. It loads the table if needed but, unlike the typed accessors, it neither
     * purges queued deletes nor copies. The caller receives the live cached list, so changes made
     * to it reach the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionRecord.class) {
            initEGS_ConditionRecords();
            return (List<T>)egs_conditionRecords;
        }
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            initEMM_BillCharacteristics();
            return (List<T>)emm_billCharacteristics;
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            initEMM_SNNumberInputs();
            return (List<T>)emm_sNNumberInputs;
        }
        if (tableEntityClass == ESD_DevelopResult.class) {
            initESD_DevelopResults();
            return (List<T>)esd_developResults;
        }
        if (tableEntityClass == ESD_ResultCharacteristic.class) {
            initESD_ResultCharacteristics();
            return (List<T>)esd_resultCharacteristics;
        }
        if (tableEntityClass == ESD_SaleOrderDtl.class) {
            initESD_SaleOrderDtls();
            return (List<T>)esd_saleOrderDtls;
        }
        // The header is wrapped in a new one-element list. When no header row exists, the list
        // holds a single null, so its size is 1 either way.
        if (tableEntityClass == ESD_SaleOrderHead.class) {
            initESD_SaleOrderHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)esd_saleOrderHead);
            return result;
        }
        if (tableEntityClass == ESD_SaleOrder_BillPlanDtl.class) {
            initESD_SaleOrder_BillPlanDtls();
            return (List<T>)esd_saleOrder_BillPlanDtls;
        }
        if (tableEntityClass == ESD_SaleOrder_ScheduleLineDtl.class) {
            initESD_SaleOrder_ScheduleLineDtls();
            return (List<T>)esd_saleOrder_ScheduleLineDtls;
        }
        if (tableEntityClass == ESD_SalePartnerHead.class) {
            initESD_SalePartnerHeads();
            return (List<T>)esd_salePartnerHeads;
        }
        if (tableEntityClass == ESD_SalePartnerItem.class) {
            initESD_SalePartnerItems();
            return (List<T>)esd_salePartnerItems;
        }
        if (tableEntityClass == ESD_SalePartnersHead.class) {
            initESD_SalePartnersHeads();
            return (List<T>)esd_salePartnersHeads;
        }
        if (tableEntityClass == ESD_SalePartnersItem.class) {
            initESD_SalePartnersItems();
            return (List<T>)esd_salePartnersItems;
        }
        // Any class not listed above ends here, with a RuntimeException that carries no message.
        throw new RuntimeException();
    }
    
    /**
     * Creates a row through the matching typed new method, chosen by exact class identity.
     * Condition records, bill characteristics and result characteristics are refused with the same
     * message as an unknown class; the header is refused with its own message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ConditionRecord.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_BillCharacteristic.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            return (T)this.newEMM_SNNumberInput();
        }
        if (tableEntityClass == ESD_DevelopResult.class) {
            return (T)this.newESD_DevelopResult();
        }
        if (tableEntityClass == ESD_ResultCharacteristic.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_SaleOrderDtl.class) {
            return (T)this.newESD_SaleOrderDtl();
        }
        if (tableEntityClass == ESD_SaleOrderHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ESD_SaleOrder_BillPlanDtl.class) {
            return (T)this.newESD_SaleOrder_BillPlanDtl();
        }
        if (tableEntityClass == ESD_SaleOrder_ScheduleLineDtl.class) {
            return (T)this.newESD_SaleOrder_ScheduleLineDtl();
        }
        if (tableEntityClass == ESD_SalePartnerHead.class) {
            return (T)this.newESD_SalePartnerHead();
        }
        if (tableEntityClass == ESD_SalePartnerItem.class) {
            return (T)this.newESD_SalePartnerItem();
        }
        if (tableEntityClass == ESD_SalePartnersHead.class) {
            return (T)this.newESD_SalePartnersHead();
        }
        if (tableEntityClass == ESD_SalePartnersItem.class) {
            return (T)this.newESD_SalePartnersItem();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Uses instanceof checks and delegates seven kinds to their typed delete methods. Six kinds
     * are refused: condition records, bill characteristics, serial number inputs, result
     * characteristics, the header, and plural partner header rows.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_ConditionRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_BillCharacteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        // Serial number input rows can be created through newTableEntity but are refused here, and
        // this class has no typed delete method for them.
        if (tableEntity instanceof EMM_SNNumberInput) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_DevelopResult) {
            this.deleteESD_DevelopResult((ESD_DevelopResult)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_ResultCharacteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SaleOrderDtl) {
            this.deleteESD_SaleOrderDtl((ESD_SaleOrderDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_SaleOrderHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ESD_SaleOrder_BillPlanDtl) {
            this.deleteESD_SaleOrder_BillPlanDtl((ESD_SaleOrder_BillPlanDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_SaleOrder_ScheduleLineDtl) {
            this.deleteESD_SaleOrder_ScheduleLineDtl((ESD_SaleOrder_ScheduleLineDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_SalePartnerHead) {
            this.deleteESD_SalePartnerHead((ESD_SalePartnerHead)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_SalePartnerItem) {
            this.deleteESD_SalePartnerItem((ESD_SalePartnerItem)tableEntity);
            return;
        }
        // Plural partner header rows are refused here even though newTableEntity and the
        // single-OID lookup can add them to the cache.
        if (tableEntity instanceof ESD_SalePartnersHead) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SalePartnersItem) {
            this.deleteESD_SalePartnersItem((ESD_SalePartnersItem)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists all 13 table classes in the same order tableEntities checks them, with the capacity
     * matching that count. A new table class also needs a branch in tableEntities, newTableEntity
     * and deleteTableEntity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(13);
        result.add((Class<T>)EGS_ConditionRecord.class);
        result.add((Class<T>)EMM_BillCharacteristic.class);
        result.add((Class<T>)EMM_SNNumberInput.class);
        result.add((Class<T>)ESD_DevelopResult.class);
        result.add((Class<T>)ESD_ResultCharacteristic.class);
        result.add((Class<T>)ESD_SaleOrderDtl.class);
        result.add((Class<T>)ESD_SaleOrderHead.class);
        result.add((Class<T>)ESD_SaleOrder_BillPlanDtl.class);
        result.add((Class<T>)ESD_SaleOrder_ScheduleLineDtl.class);
        result.add((Class<T>)ESD_SalePartnerHead.class);
        result.add((Class<T>)ESD_SalePartnerItem.class);
        result.add((Class<T>)ESD_SalePartnersHead.class);
        result.add((Class<T>)ESD_SalePartnersItem.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to the given context on every call. No loader is cached.
     */
    public static SD_SaleOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_SaleOrder_Loader(context);
    }
    
    /**
     * Shortcut that builds a loader for the context and loads the bill by its primary value in one
     * call.
     */
    public static SD_SaleOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_SaleOrder_Loader(context).load(primaryValue);
    }
    
}
