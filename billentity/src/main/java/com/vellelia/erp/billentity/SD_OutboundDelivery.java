/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * SD_OutboundDelivery(SD_OutboundDelivery)<br>
 * 
 * @author 示例团队
 */
public class SD_OutboundDelivery extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers obtain instances through parseDocument, parseEntity
     * or the loader. parseDocument sets the document field right after construction, and every
     * accessor below reads this.document, so an instance must not be used before that assignment.
     */
    protected SD_OutboundDelivery() {}

    /**
     * Form key. parseDocument compares it with IDLookup.getSourceKey of the document's MetaForm
     * and rejects any other form. It has the same text as the literal that metaForm passes to
     * getMetaForm.
     */
    public static final String SD_OutboundDelivery = "SD_OutboundDelivery";
    /**
     * Each column key holds a string equal to its constant name. The getters and setters below
     * hand that string to value_Long, value_String, value_BigDecimal, value_Int or setValue, so
     * the string value, not the Java identifier, decides which column is read or written.
     */
    public static final String ActualGIDate = "ActualGIDate";
    public static final String ActualGITime = "ActualGITime";
    public static final String AutomaticCreditControlID = "AutomaticCreditControlID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BatchCode = "BatchCode";
    public static final String BillID = "BillID";
    public static final String BillID2 = "BillID2";
    public static final String BillingStatus = "BillingStatus";
    public static final String BlockingID = "BlockingID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CheckCredit = "CheckCredit";
    public static final String ClientID = "ClientID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CreateTime = "CreateTime";
    public static final String CreateType = "CreateType";
    public static final String CreditAccountID = "CreditAccountID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CreditStatus = "CreditStatus";
    public static final String CreditValue = "CreditValue";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerCreditGroupID = "CustomerCreditGroupID";
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String DeliveryStatus = "DeliveryStatus";
    public static final String DeliveryUnlimited = "DeliveryUnlimited";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DlvBillingDocumentTypeID = "DlvBillingDocumentTypeID";
    public static final String DocumentCreditGroupID = "DocumentCreditGroupID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FilterSign = "FilterSign";
    public static final String GIAutomaticCreditControlID = "GIAutomaticCreditControlID";
    public static final String GIDocumentCreditGroupID = "GIDocumentCreditGroupID";
    public static final String GrossWeight = "GrossWeight";
    public static final String GrossWeightUnitID = "GrossWeightUnitID";
    public static final String HeadBillingStatus = "HeadBillingStatus";
    public static final String HeadCreditStatus = "HeadCreditStatus";
    public static final String HeadDeliveryStatus = "HeadDeliveryStatus";
    public static final String HeadIVBillingStatus = "HeadIVBillingStatus";
    public static final String HeadPackageStatus = "HeadPackageStatus";
    public static final String HeadPickingStatus = "HeadPickingStatus";
    /**
     * Head_VolumeUnitID is a separate key from VolumeUnitID. The setVolumeUnitID overload without
     * an oid writes this key, while the overloads that take an oid write VolumeUnitID.
     */
    public static final String Head_CompanyCodeID = "Head_CompanyCodeID";
    public static final String Head_VolumeUnitID = "Head_VolumeUnitID";
    public static final String ICCustomerID = "ICCustomerID";
    public static final String ICDistributionChannelID = "ICDistributionChannelID";
    public static final String ICDivisionID = "ICDivisionID";
    public static final String ICSaleOrganizationID = "ICSaleOrganizationID";
    public static final String IVBillingDocumentTypeID = "IVBillingDocumentTypeID";
    public static final String IVBillingStatus = "IVBillingStatus";
    public static final String IVCustomerID = "IVCustomerID";
    public static final String IsAuto2MSEG = "IsAuto2MSEG";
    public static final String IsHavePackInstr = "IsHavePackInstr";
    public static final String IsInterCompanySale = "IsInterCompanySale";
    public static final String IsPostGoodsIssue = "IsPostGoodsIssue";
    public static final String IsReturnDelivery = "IsReturnDelivery";
    public static final String IsSTO = "IsSTO";
    public static final String ItemCategoryGroupsID = "ItemCategoryGroupsID";
    public static final String ItemCategoryHigherLevelItemID = "ItemCategoryHigherLevelItemID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemCategoryUsageID = "ItemCategoryUsageID";
    public static final String LastMSEGBillID = "LastMSEGBillID";
    public static final String ManufactureDate = "ManufactureDate";
    public static final String MaterialAvailabilityDate = "MaterialAvailabilityDate";
    public static final String MaterialBillDtlID = "MaterialBillDtlID";
    public static final String MaterialDocumentNumber = "MaterialDocumentNumber";
    public static final String MaterialID = "MaterialID";
    public static final String ModifyTime = "ModifyTime";
    public static final String NetWeight = "NetWeight";
    public static final String Notes = "Notes";
    public static final String OutstandingBusinessQuantity = "OutstandingBusinessQuantity";
    public static final String OutstandingUnitID = "OutstandingUnitID";
    public static final String OverBatchSplitIndicator = "OverBatchSplitIndicator";
    public static final String PODStatusHead = "PODStatusHead";
    public static final String PackQuantity = "PackQuantity";
    public static final String PackageStatus = "PackageStatus";
    public static final String ParentMaterialBillDtlID = "ParentMaterialBillDtlID";
    public static final String PartialDeliveryIndicator = "PartialDeliveryIndicator";
    public static final String PayerID = "PayerID";
    public static final String PickDate = "PickDate";
    public static final String PickStatus = "PickStatus";
    public static final String PickedQuantity = "PickedQuantity";
    public static final String PickedUnitID = "PickedUnitID";
    public static final String PickingDate = "PickingDate";
    public static final String PickingStatus = "PickingStatus";
    public static final String PlannedGIDate = "PlannedGIDate";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ReferenceItem = "ReferenceItem";
    public static final String RiskCategoryID = "RiskCategoryID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    public static final String ShelfLifeExpirationDate = "ShelfLifeExpirationDate";
    public static final String ShipToPartyID = "ShipToPartyID";
    public static final String ShipmentRouteID = "ShipmentRouteID";
    public static final String ShippingPointID = "ShippingPointID";
    public static final String ShortText = "ShortText";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcCreateType = "SrcCreateType";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcSaleOrderBillDtlID = "SrcSaleOrderBillDtlID";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TCodeID = "TCodeID";
    public static final String TransPlanStatus = "TransPlanStatus";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VendorID = "VendorID";
    public static final String Volume = "Volume";
    public static final String VolumeUnitID = "VolumeUnitID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WMStatus = "WMStatus";
    public static final String WeightUnitID = "WeightUnitID";
    /**
     * Cached batch-split rows. The field stays null until initEMM_MateralBatchCodeSplits runs, and
     * the plural accessor hands out a copy of it.
     */
    private List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits;
    /**
     * Rows queued for removal from the matching list. In this class only
     * deleteESD_OutboundDeliveryDtl and deleteESD_SalePartnersHead fill a _tmp list, and only
     * deleteALLTmp empties one and nulls it again.
     */
    private List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplit_tmp;
    /**
     * OID-keyed index over the same entities. The init method creates it empty and passes it into
     * getTableEntities so that it is filled together with the list.
     */
    private Map<Long, EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplitMap;
    /**
     * Set to true only after the whole table has been loaded by the init method. The new* methods
     * never set it, so a list they start is replaced by the next full load.
     */
    private boolean emm_materalBatchCodeSplit_init;
    private List<EMM_SNNumberInput> emm_sNNumberInputs;
    private List<EMM_SNNumberInput> emm_sNNumberInput_tmp;
    private Map<Long, EMM_SNNumberInput> emm_sNNumberInputMap;
    private boolean emm_sNNumberInput_init;
    /**
     * Detail rows of the delivery. Besides the full load, the list can also be built one row at a
     * time by esd_outboundDeliveryDtl(Long) and by newESD_OutboundDeliveryDtl.
     */
    private List<ESD_OutboundDeliveryDtl> esd_outboundDeliveryDtls;
    private List<ESD_OutboundDeliveryDtl> esd_outboundDeliveryDtl_tmp;
    private Map<Long, ESD_OutboundDeliveryDtl> esd_outboundDeliveryDtlMap;
    private boolean esd_outboundDeliveryDtl_init;
    /**
     * The single header entity. Null means either that the header was not read yet or that the
     * header table had no row, so it also serves as the load guard in place of a flag.
     */
    private ESD_OutboundDeliveryHead esd_outboundDeliveryHead;
    private List<ESD_SalePartnerHead> esd_salePartnerHeads;
    private List<ESD_SalePartnerHead> esd_salePartnerHead_tmp;
    private Map<Long, ESD_SalePartnerHead> esd_salePartnerHeadMap;
    private boolean esd_salePartnerHead_init;
    private List<ESD_SalePartnersHead> esd_salePartnersHeads;
    private List<ESD_SalePartnersHead> esd_salePartnersHead_tmp;
    private Map<Long, ESD_SalePartnersHead> esd_salePartnersHeadMap;
    private boolean esd_salePartnersHead_init;
    
    /**
     * Loads every batch-split row once per instance. A second call returns at the flag check, so
     * rows added to the document by other means are not seen until the flag is reset.
     */
    public void initEMM_MateralBatchCodeSplits() throws Throwable {
        if (emm_materalBatchCodeSplit_init) {
            return;
        }
        // The map is created before the load because getTableEntities receives it and fills it
        // while building the list.
        emm_materalBatchCodeSplitMap = new HashMap<>();
        emm_materalBatchCodeSplits = EMM_MateralBatchCodeSplit.getTableEntities(this.document.getContext(), this, EMM_MateralBatchCodeSplit.EMM_MateralBatchCodeSplit, EMM_MateralBatchCodeSplit.class, emm_materalBatchCodeSplitMap);
        emm_materalBatchCodeSplit_init = true;
    }
    
    /**
     * Same one-time load pattern as the batch-split table, applied to the serial-number input
     * rows.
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
     * Full load of the detail rows. This runs only if the flag is false;
     * esd_outboundDeliveryDtl(Long) and newESD_OutboundDeliveryDtl may already have set the list
     * and map to partial contents. In that case this call discards those and replaces them with
     * everything getTableEntities returns.
     */
    public void initESD_OutboundDeliveryDtls() throws Throwable {
        if (esd_outboundDeliveryDtl_init) {
            return;
        }
        esd_outboundDeliveryDtlMap = new HashMap<>();
        esd_outboundDeliveryDtls = ESD_OutboundDeliveryDtl.getTableEntities(this.document.getContext(), this, ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl, ESD_OutboundDeliveryDtl.class, esd_outboundDeliveryDtlMap);
        esd_outboundDeliveryDtl_init = true;
    }
    
    /**
     * Reads the header from the first row of the header table, using row index 0 and that row's
     * OID. If rst.first() finds no row, the field stays null and every later call queries the
     * table again.
     */
    private void initESD_OutboundDeliveryHead() throws Throwable {
        if (esd_outboundDeliveryHead != null) {
            return;
        }
        // get_impl returns the document's DataTable for the header key. first() moves to its first
        // row, which must happen before getLong can read the OID without a row index.
        DataTable rst = document.get_impl(ESD_OutboundDeliveryHead.ESD_OutboundDeliveryHead);
        if (rst.first()) {
            esd_outboundDeliveryHead = new ESD_OutboundDeliveryHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ESD_OutboundDeliveryHead.ESD_OutboundDeliveryHead);
        }
    }
    
    /**
     * One-time load of the sale-partner header rows, keyed by OID in esd_salePartnerHeadMap.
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
     * One-time load of the sale-partners header rows, the only partner table that also has a
     * delete method here.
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
     * Entry point from a context. It takes the context's RichDocument and applies the same form
     * check as parseDocument.
     */
    public static SD_OutboundDelivery parseEntity(RichDocumentContext _context) throws Throwable {
        SD_OutboundDelivery result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps an existing RichDocument without loading any rows. Tables are read lazily by the
     * accessors, so parsing is cheap and nothing is cached yet.
     */
    public static SD_OutboundDelivery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The guard compares the form's source key with the SD_OutboundDelivery constant. A
        // document of any other form raises a RuntimeException before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_OutboundDelivery)) {
            throw new RuntimeException("数据对象不是SD_OutboundDelivery(SD_OutboundDelivery)的数据对象,无法生成SD_OutboundDelivery(SD_OutboundDelivery)实体.");
        }
        SD_OutboundDelivery result = new SD_OutboundDelivery();
        // Attaching the document here is what makes all later get_impl, appendDetail and
        // deleteDetail calls work.
        result.document = doc;
        return result;
    }
    
    /**
     * Drains the pending deletions. Example: after deleteESD_OutboundDeliveryDtl(d), the detail
     * list still holds d. The next call to esd_outboundDeliveryDtls() runs this first, removeAll
     * drops d, and the returned copy no longer contains it.
     */
    private void deleteALLTmp() {
        // All three conditions are required. If the list was never loaded, the queued rows stay in
        // the _tmp list until a list exists, and an empty queue skips the work.
        if (emm_materalBatchCodeSplits != null && emm_materalBatchCodeSplit_tmp != null && emm_materalBatchCodeSplit_tmp.size() > 0) {
            emm_materalBatchCodeSplits.removeAll(emm_materalBatchCodeSplit_tmp);
            emm_materalBatchCodeSplit_tmp.clear();
            // The queue is cleared and then set to null, so the next delete call starts a fresh
            // ArrayList.
            emm_materalBatchCodeSplit_tmp = null;
        }
        if (emm_sNNumberInputs != null && emm_sNNumberInput_tmp != null && emm_sNNumberInput_tmp.size() > 0) {
            emm_sNNumberInputs.removeAll(emm_sNNumberInput_tmp);
            emm_sNNumberInput_tmp.clear();
            emm_sNNumberInput_tmp = null;
        }
        if (esd_outboundDeliveryDtls != null && esd_outboundDeliveryDtl_tmp != null && esd_outboundDeliveryDtl_tmp.size() > 0) {
            esd_outboundDeliveryDtls.removeAll(esd_outboundDeliveryDtl_tmp);
            esd_outboundDeliveryDtl_tmp.clear();
            esd_outboundDeliveryDtl_tmp = null;
        }
        if (esd_salePartnerHeads != null && esd_salePartnerHead_tmp != null && esd_salePartnerHead_tmp.size() > 0) {
            esd_salePartnerHeads.removeAll(esd_salePartnerHead_tmp);
            esd_salePartnerHead_tmp.clear();
            esd_salePartnerHead_tmp = null;
        }
        if (esd_salePartnersHeads != null && esd_salePartnersHead_tmp != null && esd_salePartnersHead_tmp.size() > 0) {
            esd_salePartnersHeads.removeAll(esd_salePartnersHead_tmp);
            esd_salePartnersHead_tmp.clear();
            esd_salePartnersHead_tmp = null;
        }
    }
    
    /**
     * A static cache shared by every instance of this class, filled on the first call to metaForm.
     */
    private static MetaForm metaForm;
    
    /**
     * Returns the cached MetaForm after the first lookup. Later calls ignore the midContext they
     * pass and do not fetch again.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("SD_OutboundDelivery");
        }
        return metaForm;
    }
    
    /**
     * The order matters: pending deletions are drained first, then the table is loaded, then a new
     * ArrayList copy is returned. Adding to or removing from the returned list does not change the
     * cache, so callers must change rows through the new* and delete* methods.
     */
    public List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits() throws Throwable {
        deleteALLTmp();
        initEMM_MateralBatchCodeSplits();
        return new ArrayList<EMM_MateralBatchCodeSplit>(emm_materalBatchCodeSplits);
    }
    
    /**
     * Same drain, load and copy sequence for the serial-number input rows.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs() throws Throwable {
        deleteALLTmp();
        initEMM_SNNumberInputs();
        return new ArrayList<EMM_SNNumberInput>(emm_sNNumberInputs);
    }
    
    /**
     * Translates the field key into a column name through EMM_SNNumberInput.key2ColumnNames and
     * then filters the copy from emm_sNNumberInputs(). Pending deletions are therefore drained and
     * the table loaded before filtering.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_SNNumberInput.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_sNNumberInputs(), columnName, filterValue);
    }
    
    /**
     * Creates one serial-number row. appendDetail adds a row to the document table, passing
     * runValueChanged through, and returns the row's index. The OID is then read from that index,
     * and the entity wraps the table, OID and row index.
     */
    public EMM_SNNumberInput newEMM_SNNumberInput() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_SNNumberInput.EMM_SNNumberInput, runValueChanged);
        DataTable rst = document.get_impl(EMM_SNNumberInput.EMM_SNNumberInput);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_SNNumberInput dtl = new EMM_SNNumberInput(this.document.getContext(), this, rst, oid, rowIndex, EMM_SNNumberInput.EMM_SNNumberInput);
        // If the table was never fully loaded, the list and map are started holding just this row.
        // The init flag stays false, so the next emm_sNNumberInputs() call replaces both with a
        // full load from the document.
        if (!emm_sNNumberInput_init) {
            emm_sNNumberInputs = new ArrayList<>();
            emm_sNNumberInputMap = new HashMap<>();
        }
        emm_sNNumberInputs.add(dtl);
        emm_sNNumberInputMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Drain, load and copy for the detail rows. The result is a snapshot taken at call time.
     */
    public List<ESD_OutboundDeliveryDtl> esd_outboundDeliveryDtls() throws Throwable {
        deleteALLTmp();
        initESD_OutboundDeliveryDtls();
        return new ArrayList<ESD_OutboundDeliveryDtl>(esd_outboundDeliveryDtls);
    }
    
    /**
     * Looks up one detail row by OID, using the map when possible and otherwise fetching through
     * getTableEntitie.
     */
    public ESD_OutboundDeliveryDtl esd_outboundDeliveryDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Any OID of zero or less returns null without a lookup; for example,
        // esd_outboundDeliveryDtl(0L) gives null. The argument must be non-null, because the
        // comparison unboxes it.
        if (primaryValue <= 0) {
            return null;
        }

        // Branch for a fully loaded table. A map hit is returned directly. On a miss, the fetched
        // result is stored in the map even when it is null, but it is not added to the list, so
        // the list keeps matching the full load.
        if (esd_outboundDeliveryDtl_init) {
            if (esd_outboundDeliveryDtlMap.containsKey(primaryValue)) {
                return esd_outboundDeliveryDtlMap.get(primaryValue);
            } else {
                ESD_OutboundDeliveryDtl dtl = ESD_OutboundDeliveryDtl.getTableEntitie(this.document.getContext(), this, ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl, primaryValue);
                esd_outboundDeliveryDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Branch for a table that is not fully loaded. A null list means no partial cache exists
        // yet, so a fresh list and map are started. Otherwise the map is checked for an earlier
        // lookup.
        if (esd_outboundDeliveryDtls == null) {
            esd_outboundDeliveryDtls = new ArrayList<>();
            esd_outboundDeliveryDtlMap = new HashMap<>();
        } else {
            if (esd_outboundDeliveryDtlMap.containsKey(primaryValue)) {
                return esd_outboundDeliveryDtlMap.get(primaryValue);
            }
        }
        
        // On this branch a null fetch result is returned without being cached, so a later call
        // with the same OID queries again.
        ESD_OutboundDeliveryDtl dtl = ESD_OutboundDeliveryDtl.getTableEntitie(this.document.getContext(), this, ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        // Partial cache. Example: lookups of OIDs 5 and 7 before any full load leave a two-entry
        // list and map. Since the flag stays false, the next esd_outboundDeliveryDtls() call
        // replaces them with the full table.
        esd_outboundDeliveryDtls.add(dtl);
        esd_outboundDeliveryDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Key-to-column translation through ESD_OutboundDeliveryDtl.key2ColumnNames, then
     * EntityUtil.filter over a drained, fully loaded copy of the detail rows.
     */
    public List<ESD_OutboundDeliveryDtl> esd_outboundDeliveryDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_OutboundDeliveryDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_outboundDeliveryDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a detail row to the document and wraps it, using the same row-index and OID steps as
     * newEMM_SNNumberInput.
     */
    public ESD_OutboundDeliveryDtl newESD_OutboundDeliveryDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_OutboundDeliveryDtl dtl = new ESD_OutboundDeliveryDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl);
        // When the table was not fully loaded, this resets the list and map, which also drops
        // entries cached earlier by esd_outboundDeliveryDtl(Long). The new row is then the only
        // entry until a full load.
        if (!esd_outboundDeliveryDtl_init) {
            esd_outboundDeliveryDtls = new ArrayList<>();
            esd_outboundDeliveryDtlMap = new HashMap<>();
        }
        esd_outboundDeliveryDtls.add(dtl);
        esd_outboundDeliveryDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion in three steps. The entity is queued in the _tmp list, dropped from the OID map,
     * and its row is removed from the document. Removal from the cached list is deferred until
     * deleteALLTmp runs at the start of the next accessor call.
     */
    public void deleteESD_OutboundDeliveryDtl(ESD_OutboundDeliveryDtl dtl) throws Throwable {
        if (esd_outboundDeliveryDtl_tmp == null) {
            esd_outboundDeliveryDtl_tmp = new ArrayList<>();
        }
        esd_outboundDeliveryDtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll runs on it here, while the document
        // row still exists, because deleteDetail comes only after this step.
        if (esd_outboundDeliveryDtls instanceof EntityArrayList) {
            ((EntityArrayList<ESD_OutboundDeliveryDtl>)esd_outboundDeliveryDtls).initAll();
        }
        // The map may be null if nothing was loaded yet, so the removal is guarded. The key is the
        // entity's own oid field.
        if (esd_outboundDeliveryDtlMap != null) {
            esd_outboundDeliveryDtlMap.remove(dtl.oid);
        }
        // The document row is removed by the same oid. The entity object itself stays reachable
        // through the _tmp list until that list is drained.
        document.deleteDetail(ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl, dtl.oid);
    }
    
    /**
     * Returns the header entity or null. It is null when the header table has no row, so callers
     * must check the result.
     */
    public ESD_OutboundDeliveryHead esd_outboundDeliveryHead() throws Throwable {
        initESD_OutboundDeliveryHead();
        return esd_outboundDeliveryHead;
    }
    
    /**
     * Drain, load and copy for the sale-partner header rows.
     */
    public List<ESD_SalePartnerHead> esd_salePartnerHeads() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnerHeads();
        return new ArrayList<ESD_SalePartnerHead>(esd_salePartnerHeads);
    }
    
    /**
     * Appends a sale-partner row. If the table was not fully loaded, the list and map are
     * restarted with only this row, as in the other new* methods.
     */
    public ESD_SalePartnerHead newESD_SalePartnerHead() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnerHead.ESD_SalePartnerHead, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnerHead.ESD_SalePartnerHead);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnerHead dtl = new ESD_SalePartnerHead(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnerHead.ESD_SalePartnerHead);
        if (!esd_salePartnerHead_init) {
            esd_salePartnerHeads = new ArrayList<>();
            esd_salePartnerHeadMap = new HashMap<>();
        }
        esd_salePartnerHeads.add(dtl);
        esd_salePartnerHeadMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Drain, load and copy for the sale-partners header rows.
     */
    public List<ESD_SalePartnersHead> esd_salePartnersHeads() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnersHeads();
        return new ArrayList<ESD_SalePartnersHead>(esd_salePartnersHeads);
    }
    
    /**
     * Appends a sale-partners row through appendDetail and wraps it using the index and OID of the
     * appended row.
     */
    public ESD_SalePartnersHead newESD_SalePartnersHead() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnersHead.ESD_SalePartnersHead, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnersHead.ESD_SalePartnersHead);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnersHead dtl = new ESD_SalePartnersHead(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnersHead.ESD_SalePartnersHead);
        if (!esd_salePartnersHead_init) {
            esd_salePartnersHeads = new ArrayList<>();
            esd_salePartnersHeadMap = new HashMap<>();
        }
        esd_salePartnersHeads.add(dtl);
        esd_salePartnersHeadMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Uses the same deferred pattern as the detail delete. The entity is queued, unindexed and
     * removed from the document, and it leaves the list only at the next deleteALLTmp.
     */
    public void deleteESD_SalePartnersHead(ESD_SalePartnersHead dtl) throws Throwable {
        if (esd_salePartnersHead_tmp == null) {
            esd_salePartnersHead_tmp = new ArrayList<>();
        }
        esd_salePartnersHead_tmp.add(dtl);

        // initAll runs before the document row is deleted, in the same order as in
        // deleteESD_OutboundDeliveryDtl.
        if (esd_salePartnersHeads instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SalePartnersHead>)esd_salePartnersHeads).initAll();
        }
        if (esd_salePartnersHeadMap != null) {
            esd_salePartnersHeadMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SalePartnersHead.ESD_SalePartnersHead, dtl.oid);
    }
    
    /**
     * Accessors without an oid pass only the column key, so they address the bill as a whole.
     * ActualGIDate is carried as a Long.
     */
    public Long getActualGIDate() throws Throwable {
        return value_Long(ActualGIDate);
    }
    
    public SD_OutboundDelivery setActualGIDate(Long value) throws Throwable {
        setValue(ActualGIDate, value);
        return this;
    }
    
    /**
     * ActualGITime is written as a String, unlike ActualGIDate, which uses a Long.
     */
    public SD_OutboundDelivery setActualGITime(String value) throws Throwable {
        setValue(ActualGITime, value);
        return this;
    }
    
    public Long getAutomaticCreditControlID() throws Throwable {
        return value_Long(AutomaticCreditControlID);
    }
    
    /**
     * Accessors that take an oid pass it along with the key, so the value belongs to the detail
     * row with that OID. An oid with no matching row is handled by the inherited value_ and
     * setValue methods.
     */
    public BigDecimal getBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BaseQuantity, oid);
    }
    
    /**
     * Setters return this so that several columns can be set in one chained expression.
     */
    public SD_OutboundDelivery setBaseQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BaseQuantity, oid, value);
        return this;
    }
    
    public SD_OutboundDelivery setBatchCode(Long oid, String value) throws Throwable {
        setValue(BatchCode, oid, value);
        return this;
    }
    
    /**
     * BillID is read at bill level. BillID2 below takes an oid and is read per row.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getBillID2(Long oid) throws Throwable {
        return value_Long(BillID2, oid);
    }
    
    /**
     * BillingStatus is per row, whereas HeadBillingStatus is the bill-level status with its own
     * key.
     */
    public String getBillingStatus(Long oid) throws Throwable {
        return value_String(BillingStatus, oid);
    }
    
    public SD_OutboundDelivery setBillingStatus(Long oid, String value) throws Throwable {
        setValue(BillingStatus, oid, value);
        return this;
    }
    
    /**
     * Per-row Long column. Other ID columns follow the same get and set pattern with an oid.
     */
    public Long getBlockingID(Long oid) throws Throwable {
        return value_Long(BlockingID, oid);
    }
    
    public SD_OutboundDelivery setBlockingID(Long oid, Long value) throws Throwable {
        setValue(BlockingID, oid, value);
        return this;
    }
    
    public Long getBusinessAreaID(Long oid) throws Throwable {
        return value_Long(BusinessAreaID, oid);
    }
    
    public SD_OutboundDelivery setBusinessAreaID(Long oid, Long value) throws Throwable {
        setValue(BusinessAreaID, oid, value);
        return this;
    }
    
    /**
     * BusinessQuantity is a BigDecimal per row, so arithmetic on it keeps exact decimal scale.
     */
    public BigDecimal getBusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BusinessQuantity, oid);
    }
    
    public SD_OutboundDelivery setBusinessQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BusinessQuantity, oid, value);
        return this;
    }
    
    public Long getBusinessUnitID(Long oid) throws Throwable {
        return value_Long(BusinessUnitID, oid);
    }
    
    public SD_OutboundDelivery setBusinessUnitID(Long oid, Long value) throws Throwable {
        setValue(BusinessUnitID, oid, value);
        return this;
    }
    
    /**
     * CheckCredit is a bill-level String that can be both read and written.
     */
    public String getCheckCredit() throws Throwable {
        return value_String(CheckCredit);
    }
    
    public SD_OutboundDelivery setCheckCredit(String value) throws Throwable {
        setValue(CheckCredit, value);
        return this;
    }
    
    /**
     * ClientID can only be set through this class. No getter is declared for it here.
     */
    public SD_OutboundDelivery setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCostCenterID(Long oid) throws Throwable {
        return value_Long(CostCenterID, oid);
    }
    
    public SD_OutboundDelivery setCostCenterID(Long oid, Long value) throws Throwable {
        setValue(CostCenterID, oid, value);
        return this;
    }
    
    /**
     * CreateTime and ModifyTime are written as java.sql.Timestamp, whereas the date columns use
     * Long.
     */
    public SD_OutboundDelivery setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    /**
     * CreateType is written as an int. SrcCreateType has a separate int setter.
     */
    public SD_OutboundDelivery setCreateType(int value) throws Throwable {
        setValue(CreateType, value);
        return this;
    }
    
    public SD_OutboundDelivery setCreditAccountID(Long value) throws Throwable {
        setValue(CreditAccountID, value);
        return this;
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public SD_OutboundDelivery setCreditControlAreaID(Long value) throws Throwable {
        setValue(CreditControlAreaID, value);
        return this;
    }
    
    /**
     * CreditStatus is a bill-level String, kept separate from HeadCreditStatus, which only has a
     * setter here.
     */
    public String getCreditStatus() throws Throwable {
        return value_String(CreditStatus);
    }
    
    public SD_OutboundDelivery setCreditStatus(String value) throws Throwable {
        setValue(CreditStatus, value);
        return this;
    }
    
    /**
     * CreditValue is written as a BigDecimal at bill level.
     */
    public SD_OutboundDelivery setCreditValue(BigDecimal value) throws Throwable {
        setValue(CreditValue, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public SD_OutboundDelivery setCustomerCreditGroupID(Long value) throws Throwable {
        setValue(CustomerCreditGroupID, value);
        return this;
    }
    
    /**
     * DeliveryBillingTypeID and DlvBillingDocumentTypeID are two separate bill-level keys, and
     * each has only a getter here.
     */
    public Long getDeliveryBillingTypeID() throws Throwable {
        return value_Long(DeliveryBillingTypeID);
    }
    
    public Long getDeliveryDocumentTypeID() throws Throwable {
        return value_Long(DeliveryDocumentTypeID);
    }
    
    public SD_OutboundDelivery setDeliveryDocumentTypeID(Long value) throws Throwable {
        setValue(DeliveryDocumentTypeID, value);
        return this;
    }
    
    /**
     * This overload reads DeliveryStatus for one row through value_String with an oid.
     */
    public String getDeliveryStatus(Long oid) throws Throwable {
        return value_String(DeliveryStatus, oid);
    }
    
    public SD_OutboundDelivery setDeliveryStatus(Long oid, String value) throws Throwable {
        setValue(DeliveryStatus, oid, value);
        return this;
    }
    
    /**
     * This overload reads the same DeliveryStatus column without an oid, through valueFirst_String
     * rather than value_String, so it does not name a specific row.
     */
    public String getDeliveryStatus() throws Throwable {
        return valueFirst_String(DeliveryStatus);
    }
    
    /**
     * DeliveryUnlimited is a per-row int flag written with an oid.
     */
    public SD_OutboundDelivery setDeliveryUnlimited(Long oid, int value) throws Throwable {
        setValue(DeliveryUnlimited, oid, value);
        return this;
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public SD_OutboundDelivery setDistributionChannelID(Long value) throws Throwable {
        setValue(DistributionChannelID, value);
        return this;
    }
    
    /**
     * DivisionID is read and written at bill level, unlike ICDivisionID, which only has a setter.
     */
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public SD_OutboundDelivery setDivisionID(Long value) throws Throwable {
        setValue(DivisionID, value);
        return this;
    }
    
    public Long getDlvBillingDocumentTypeID() throws Throwable {
        return value_Long(DlvBillingDocumentTypeID);
    }
    
    public SD_OutboundDelivery setDocumentCreditGroupID(Long value) throws Throwable {
        setValue(DocumentCreditGroupID, value);
        return this;
    }
    
    /**
     * DocumentDate is a Long at bill level. MaterialAvailabilityDate and ShelfLifeExpirationDate
     * are per-row Longs.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public SD_OutboundDelivery setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public SD_OutboundDelivery setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * FilterSign is a per-row int that can only be set here.
     */
    public SD_OutboundDelivery setFilterSign(Long oid, int value) throws Throwable {
        setValue(FilterSign, oid, value);
        return this;
    }
    
    /**
     * GIAutomaticCreditControlID is a bill-level getter distinct from AutomaticCreditControlID.
     */
    public Long getGIAutomaticCreditControlID() throws Throwable {
        return value_Long(GIAutomaticCreditControlID);
    }
    
    public SD_OutboundDelivery setGIDocumentCreditGroupID(Long value) throws Throwable {
        setValue(GIDocumentCreditGroupID, value);
        return this;
    }
    
    /**
     * GrossWeight and its unit are per row, whereas NetWeight is set at bill level.
     */
    public BigDecimal getGrossWeight(Long oid) throws Throwable {
        return value_BigDecimal(GrossWeight, oid);
    }
    
    public SD_OutboundDelivery setGrossWeight(Long oid, BigDecimal value) throws Throwable {
        setValue(GrossWeight, oid, value);
        return this;
    }
    
    public Long getGrossWeightUnitID(Long oid) throws Throwable {
        return value_Long(GrossWeightUnitID, oid);
    }
    
    public SD_OutboundDelivery setGrossWeightUnitID(Long oid, Long value) throws Throwable {
        setValue(GrossWeightUnitID, oid, value);
        return this;
    }
    
    /**
     * HeadBillingStatus can be both read and written. The other Head* status keys only have
     * setters here.
     */
    public String getHeadBillingStatus() throws Throwable {
        return value_String(HeadBillingStatus);
    }
    
    public SD_OutboundDelivery setHeadBillingStatus(String value) throws Throwable {
        setValue(HeadBillingStatus, value);
        return this;
    }
    
    public SD_OutboundDelivery setHeadCreditStatus(String value) throws Throwable {
        setValue(HeadCreditStatus, value);
        return this;
    }
    
    public SD_OutboundDelivery setHeadDeliveryStatus(String value) throws Throwable {
        setValue(HeadDeliveryStatus, value);
        return this;
    }
    
    public String getHeadIVBillingStatus() throws Throwable {
        return value_String(HeadIVBillingStatus);
    }
    
    public SD_OutboundDelivery setHeadIVBillingStatus(String value) throws Throwable {
        setValue(HeadIVBillingStatus, value);
        return this;
    }
    
    public SD_OutboundDelivery setHeadPackageStatus(String value) throws Throwable {
        setValue(HeadPackageStatus, value);
        return this;
    }
    
    public SD_OutboundDelivery setHeadPickingStatus(String value) throws Throwable {
        setValue(HeadPickingStatus, value);
        return this;
    }
    
    /**
     * Head_CompanyCodeID is read with its own prefixed key and has no setter.
     */
    public Long getHead_CompanyCodeID() throws Throwable {
        return value_Long(Head_CompanyCodeID);
    }
    
    /**
     * The IC* keys, ICCustomerID, ICDistributionChannelID, ICDivisionID and ICSaleOrganizationID,
     * are written at bill level only.
     */
    public SD_OutboundDelivery setICCustomerID(Long value) throws Throwable {
        setValue(ICCustomerID, value);
        return this;
    }
    
    public SD_OutboundDelivery setICDistributionChannelID(Long value) throws Throwable {
        setValue(ICDistributionChannelID, value);
        return this;
    }
    
    public SD_OutboundDelivery setICDivisionID(Long value) throws Throwable {
        setValue(ICDivisionID, value);
        return this;
    }
    
    public SD_OutboundDelivery setICSaleOrganizationID(Long value) throws Throwable {
        setValue(ICSaleOrganizationID, value);
        return this;
    }
    
    /**
     * IVBillingDocumentTypeID is read at bill level, whereas IVBillingStatus below is per row.
     */
    public Long getIVBillingDocumentTypeID() throws Throwable {
        return value_Long(IVBillingDocumentTypeID);
    }
    
    public String getIVBillingStatus(Long oid) throws Throwable {
        return value_String(IVBillingStatus, oid);
    }
    
    public SD_OutboundDelivery setIVBillingStatus(Long oid, String value) throws Throwable {
        setValue(IVBillingStatus, oid, value);
        return this;
    }
    
    public SD_OutboundDelivery setIVCustomerID(Long value) throws Throwable {
        setValue(IVCustomerID, value);
        return this;
    }
    
    /**
     * The Is* flags are read and written as int through value_Int. IsAuto2MSEG only has a getter.
     */
    public int getIsAuto2MSEG() throws Throwable {
        return value_Int(IsAuto2MSEG);
    }
    
    public int getIsHavePackInstr() throws Throwable {
        return value_Int(IsHavePackInstr);
    }
    
    public SD_OutboundDelivery setIsHavePackInstr(int value) throws Throwable {
        setValue(IsHavePackInstr, value);
        return this;
    }
    
    public int getIsInterCompanySale() throws Throwable {
        return value_Int(IsInterCompanySale);
    }
    
    public SD_OutboundDelivery setIsInterCompanySale(int value) throws Throwable {
        setValue(IsInterCompanySale, value);
        return this;
    }
    
    /**
     * IsPostGoodsIssue is read-only here, whereas IsReturnDelivery and IsSTO can also be set.
     */
    public int getIsPostGoodsIssue() throws Throwable {
        return value_Int(IsPostGoodsIssue);
    }
    
    public int getIsReturnDelivery() throws Throwable {
        return value_Int(IsReturnDelivery);
    }
    
    public SD_OutboundDelivery setIsReturnDelivery(int value) throws Throwable {
        setValue(IsReturnDelivery, value);
        return this;
    }
    
    public int getIsSTO() throws Throwable {
        return value_Int(IsSTO);
    }
    
    public SD_OutboundDelivery setIsSTO(int value) throws Throwable {
        setValue(IsSTO, value);
        return this;
    }
    
    /**
     * The item-category columns are per row. ItemCategoryHigherLevelItemID only has a setter.
     */
    public Long getItemCategoryGroupsID(Long oid) throws Throwable {
        return value_Long(ItemCategoryGroupsID, oid);
    }
    
    public SD_OutboundDelivery setItemCategoryGroupsID(Long oid, Long value) throws Throwable {
        setValue(ItemCategoryGroupsID, oid, value);
        return this;
    }
    
    public SD_OutboundDelivery setItemCategoryHigherLevelItemID(Long oid, Long value) throws Throwable {
        setValue(ItemCategoryHigherLevelItemID, oid, value);
        return this;
    }
    
    public Long getItemCategoryID(Long oid) throws Throwable {
        return value_Long(ItemCategoryID, oid);
    }
    
    public SD_OutboundDelivery setItemCategoryID(Long oid, Long value) throws Throwable {
        setValue(ItemCategoryID, oid, value);
        return this;
    }
    
    public Long getItemCategoryUsageID(Long oid) throws Throwable {
        return value_Long(ItemCategoryUsageID, oid);
    }
    
    public SD_OutboundDelivery setItemCategoryUsageID(Long oid, Long value) throws Throwable {
        setValue(ItemCategoryUsageID, oid, value);
        return this;
    }
    
    /**
     * LastMSEGBillID is a bill-level Long that can be read and written.
     */
    public Long getLastMSEGBillID() throws Throwable {
        return value_Long(LastMSEGBillID);
    }
    
    public SD_OutboundDelivery setLastMSEGBillID(Long value) throws Throwable {
        setValue(LastMSEGBillID, value);
        return this;
    }
    
    /**
     * ManufactureDate is a per-row Long that can only be set.
     */
    public SD_OutboundDelivery setManufactureDate(Long oid, Long value) throws Throwable {
        setValue(ManufactureDate, oid, value);
        return this;
    }
    
    public Long getMaterialAvailabilityDate(Long oid) throws Throwable {
        return value_Long(MaterialAvailabilityDate, oid);
    }
    
    public SD_OutboundDelivery setMaterialAvailabilityDate(Long oid, Long value) throws Throwable {
        setValue(MaterialAvailabilityDate, oid, value);
        return this;
    }
    
    /**
     * MaterialBillDtlID is per row and read-only here. ParentMaterialBillDtlID can be both read
     * and set.
     */
    public Long getMaterialBillDtlID(Long oid) throws Throwable {
        return value_Long(MaterialBillDtlID, oid);
    }
    
    /**
     * MaterialDocumentNumber is a bill-level String with only a setter.
     */
    public SD_OutboundDelivery setMaterialDocumentNumber(String value) throws Throwable {
        setValue(MaterialDocumentNumber, value);
        return this;
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    public SD_OutboundDelivery setMaterialID(Long oid, Long value) throws Throwable {
        setValue(MaterialID, oid, value);
        return this;
    }
    
    /**
     * ModifyTime is a Timestamp setter at bill level.
     */
    public SD_OutboundDelivery setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    public SD_OutboundDelivery setNetWeight(BigDecimal value) throws Throwable {
        setValue(NetWeight, value);
        return this;
    }
    
    /**
     * Notes is a bill-level String that is read-only here.
     */
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    /**
     * The outstanding quantity and its unit are per-row values that are written only.
     */
    public SD_OutboundDelivery setOutstandingBusinessQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(OutstandingBusinessQuantity, oid, value);
        return this;
    }
    
    public SD_OutboundDelivery setOutstandingUnitID(Long oid, Long value) throws Throwable {
        setValue(OutstandingUnitID, oid, value);
        return this;
    }
    
    public SD_OutboundDelivery setOverBatchSplitIndicator(Long oid, int value) throws Throwable {
        setValue(OverBatchSplitIndicator, oid, value);
        return this;
    }
    
    /**
     * PODStatusHead is a bill-level String that can be read and written.
     */
    public String getPODStatusHead() throws Throwable {
        return value_String(PODStatusHead);
    }
    
    public SD_OutboundDelivery setPODStatusHead(String value) throws Throwable {
        setValue(PODStatusHead, value);
        return this;
    }
    
    /**
     * PackQuantity is a per-row BigDecimal, and PackageStatus below is a per-row String.
     */
    public BigDecimal getPackQuantity(Long oid) throws Throwable {
        return value_BigDecimal(PackQuantity, oid);
    }
    
    public SD_OutboundDelivery setPackQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(PackQuantity, oid, value);
        return this;
    }
    
    public String getPackageStatus(Long oid) throws Throwable {
        return value_String(PackageStatus, oid);
    }
    
    public SD_OutboundDelivery setPackageStatus(Long oid, String value) throws Throwable {
        setValue(PackageStatus, oid, value);
        return this;
    }
    
    public Long getParentMaterialBillDtlID(Long oid) throws Throwable {
        return value_Long(ParentMaterialBillDtlID, oid);
    }
    
    public SD_OutboundDelivery setParentMaterialBillDtlID(Long oid, Long value) throws Throwable {
        setValue(ParentMaterialBillDtlID, oid, value);
        return this;
    }
    
    /**
     * PartialDeliveryIndicator is a per-row String.
     */
    public String getPartialDeliveryIndicator(Long oid) throws Throwable {
        return value_String(PartialDeliveryIndicator, oid);
    }
    
    public SD_OutboundDelivery setPartialDeliveryIndicator(Long oid, String value) throws Throwable {
        setValue(PartialDeliveryIndicator, oid, value);
        return this;
    }
    
    /**
     * PayerID is read at bill level only.
     */
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    /**
     * PickDate and PickingDate are two separate bill-level Long keys. PickingDate also has a
     * getter.
     */
    public SD_OutboundDelivery setPickDate(Long value) throws Throwable {
        setValue(PickDate, value);
        return this;
    }
    
    /**
     * PickStatus is a bill-level String read. PickingStatus further down is a separate per-row
     * String.
     */
    public String getPickStatus() throws Throwable {
        return value_String(PickStatus);
    }
    
    /**
     * Picked quantity and unit are per-row values that are written only.
     */
    public SD_OutboundDelivery setPickedQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(PickedQuantity, oid, value);
        return this;
    }
    
    public SD_OutboundDelivery setPickedUnitID(Long oid, Long value) throws Throwable {
        setValue(PickedUnitID, oid, value);
        return this;
    }
    
    public Long getPickingDate() throws Throwable {
        return value_Long(PickingDate);
    }
    
    public SD_OutboundDelivery setPickingDate(Long value) throws Throwable {
        setValue(PickingDate, value);
        return this;
    }
    
    public String getPickingStatus(Long oid) throws Throwable {
        return value_String(PickingStatus, oid);
    }
    
    /**
     * PlannedGIDate is a bill-level Long that can be read and written.
     */
    public Long getPlannedGIDate() throws Throwable {
        return value_Long(PlannedGIDate);
    }
    
    public SD_OutboundDelivery setPlannedGIDate(Long value) throws Throwable {
        setValue(PlannedGIDate, value);
        return this;
    }
    
    /**
     * PlantID and ProfitCenterID are per-row Longs.
     */
    public Long getPlantID(Long oid) throws Throwable {
        return value_Long(PlantID, oid);
    }
    
    public SD_OutboundDelivery setPlantID(Long oid, Long value) throws Throwable {
        setValue(PlantID, oid, value);
        return this;
    }
    
    public Long getProfitCenterID(Long oid) throws Throwable {
        return value_Long(ProfitCenterID, oid);
    }
    
    public SD_OutboundDelivery setProfitCenterID(Long oid, Long value) throws Throwable {
        setValue(ProfitCenterID, oid, value);
        return this;
    }
    
    /**
     * ReferenceItem is a per-row int read through value_Int with an oid.
     */
    public int getReferenceItem(Long oid) throws Throwable {
        return value_Int(ReferenceItem, oid);
    }
    
    public SD_OutboundDelivery setReferenceItem(Long oid, int value) throws Throwable {
        setValue(ReferenceItem, oid, value);
        return this;
    }
    
    public SD_OutboundDelivery setRiskCategoryID(Long value) throws Throwable {
        setValue(RiskCategoryID, value);
        return this;
    }
    
    /**
     * SaleOrganizationID is read and written at bill level.
     */
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public SD_OutboundDelivery setSaleOrganizationID(Long value) throws Throwable {
        setValue(SaleOrganizationID, value);
        return this;
    }
    
    /**
     * SalesDocumentTypesID is a bill-level getter only.
     */
    public Long getSalesDocumentTypesID() throws Throwable {
        return value_Long(SalesDocumentTypesID);
    }
    
    public SD_OutboundDelivery setShelfLifeExpirationDate(Long oid, Long value) throws Throwable {
        setValue(ShelfLifeExpirationDate, oid, value);
        return this;
    }
    
    /**
     * ShipToPartyID can be read and written. ShipmentRouteID is read-only and ShippingPointID is
     * set-only.
     */
    public Long getShipToPartyID() throws Throwable {
        return value_Long(ShipToPartyID);
    }
    
    public SD_OutboundDelivery setShipToPartyID(Long value) throws Throwable {
        setValue(ShipToPartyID, value);
        return this;
    }
    
    public Long getShipmentRouteID() throws Throwable {
        return value_Long(ShipmentRouteID);
    }
    
    public SD_OutboundDelivery setShippingPointID(Long value) throws Throwable {
        setValue(ShippingPointID, value);
        return this;
    }
    
    /**
     * ShortText is a per-row String.
     */
    public String getShortText(Long oid) throws Throwable {
        return value_String(ShortText, oid);
    }
    
    public SD_OutboundDelivery setShortText(Long oid, String value) throws Throwable {
        setValue(ShortText, oid, value);
        return this;
    }
    
    /**
     * SoldToPartyID is a bill-level read. SpecialIdentity below is per row.
     */
    public Long getSoldToPartyID() throws Throwable {
        return value_Long(SoldToPartyID);
    }
    
    public String getSpecialIdentity(Long oid) throws Throwable {
        return value_String(SpecialIdentity, oid);
    }
    
    public SD_OutboundDelivery setSpecialIdentity(Long oid, String value) throws Throwable {
        setValue(SpecialIdentity, oid, value);
        return this;
    }
    
    /**
     * SrcCreateType is a bill-level int setter.
     */
    public SD_OutboundDelivery setSrcCreateType(int value) throws Throwable {
        setValue(SrcCreateType, value);
        return this;
    }
    
    /**
     * The source purchase-order and sales-order IDs are per-row Longs. Each has both a getter and
     * a setter.
     */
    public Long getSrcPOBillDtlID(Long oid) throws Throwable {
        return value_Long(SrcPOBillDtlID, oid);
    }
    
    public SD_OutboundDelivery setSrcPOBillDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcPOBillDtlID, oid, value);
        return this;
    }
    
    public Long getSrcPOBillID(Long oid) throws Throwable {
        return value_Long(SrcPOBillID, oid);
    }
    
    public SD_OutboundDelivery setSrcPOBillID(Long oid, Long value) throws Throwable {
        setValue(SrcPOBillID, oid, value);
        return this;
    }
    
    public Long getSrcSaleOrderBillDtlID(Long oid) throws Throwable {
        return value_Long(SrcSaleOrderBillDtlID, oid);
    }
    
    public SD_OutboundDelivery setSrcSaleOrderBillDtlID(Long oid, Long value) throws Throwable {
        setValue(SrcSaleOrderBillDtlID, oid, value);
        return this;
    }
    
    public Long getSrcSaleOrderBillID(Long oid) throws Throwable {
        return value_Long(SrcSaleOrderBillID, oid);
    }
    
    public SD_OutboundDelivery setSrcSaleOrderBillID(Long oid, Long value) throws Throwable {
        setValue(SrcSaleOrderBillID, oid, value);
        return this;
    }
    
    /**
     * StorageLocationID can be read and written per row, whereas StoragePointID is set-only.
     */
    public Long getStorageLocationID(Long oid) throws Throwable {
        return value_Long(StorageLocationID, oid);
    }
    
    public SD_OutboundDelivery setStorageLocationID(Long oid, Long value) throws Throwable {
        setValue(StorageLocationID, oid, value);
        return this;
    }
    
    public SD_OutboundDelivery setStoragePointID(Long oid, Long value) throws Throwable {
        setValue(StoragePointID, oid, value);
        return this;
    }
    
    /**
     * TCodeID is a bill-level Long that can be read and written.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public SD_OutboundDelivery setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    /**
     * TransPlanStatus is a bill-level String that can be read and written.
     */
    public String getTransPlanStatus() throws Throwable {
        return value_String(TransPlanStatus);
    }
    
    public SD_OutboundDelivery setTransPlanStatus(String value) throws Throwable {
        setValue(TransPlanStatus, value);
        return this;
    }
    
    /**
     * ValuationTypeID is a per-row setter, whereas VendorID is a bill-level setter.
     */
    public SD_OutboundDelivery setValuationTypeID(Long oid, Long value) throws Throwable {
        setValue(ValuationTypeID, oid, value);
        return this;
    }
    
    public SD_OutboundDelivery setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    /**
     * Volume is a per-row BigDecimal.
     */
    public BigDecimal getVolume(Long oid) throws Throwable {
        return value_BigDecimal(Volume, oid);
    }
    
    public SD_OutboundDelivery setVolume(Long oid, BigDecimal value) throws Throwable {
        setValue(Volume, oid, value);
        return this;
    }
    
    /**
     * The per-row volume unit uses the VolumeUnitID key.
     */
    public Long getVolumeUnitID(Long oid) throws Throwable {
        return value_Long(VolumeUnitID, oid);
    }
    
    public SD_OutboundDelivery setVolumeUnitID(Long oid, Long value) throws Throwable {
        setValue(VolumeUnitID, oid, value);
        return this;
    }
    
    /**
     * This overload has no oid and writes Head_VolumeUnitID, not VolumeUnitID. Choosing the
     * overload therefore chooses the column.
     */
    public SD_OutboundDelivery setVolumeUnitID(Long value) throws Throwable {
        setValue(Head_VolumeUnitID, value);
        return this;
    }
    
    /**
     * WBSElementID is a per-row Long.
     */
    public Long getWBSElementID(Long oid) throws Throwable {
        return value_Long(WBSElementID, oid);
    }
    
    public SD_OutboundDelivery setWBSElementID(Long oid, Long value) throws Throwable {
        setValue(WBSElementID, oid, value);
        return this;
    }
    
    /**
     * WMStatus is a per-row String.
     */
    public String getWMStatus(Long oid) throws Throwable {
        return value_String(WMStatus, oid);
    }
    
    public SD_OutboundDelivery setWMStatus(Long oid, String value) throws Throwable {
        setValue(WMStatus, oid, value);
        return this;
    }
    
    /**
     * WeightUnitID is a bill-level setter, separate from the per-row GrossWeightUnitID.
     */
    public SD_OutboundDelivery setWeightUnitID(Long value) throws Throwable {
        setValue(WeightUnitID, value);
        return this;
    }
    
    /**
     * Generic access by table class. Unlike the plural accessors, it returns the cached list
     * itself and does not call deleteALLTmp. Edits to the returned list change the cache, and rows
     * queued by a delete method may still appear in it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_MateralBatchCodeSplit.class) {
            initEMM_MateralBatchCodeSplits();
            return (List<T>)emm_materalBatchCodeSplits;
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            initEMM_SNNumberInputs();
            return (List<T>)emm_sNNumberInputs;
        }
        if (tableEntityClass == ESD_OutboundDeliveryDtl.class) {
            initESD_OutboundDeliveryDtls();
            return (List<T>)esd_outboundDeliveryDtls;
        }
        // The header is wrapped in a fresh list of size one. That element is null when the header
        // table has no row.
        if (tableEntityClass == ESD_OutboundDeliveryHead.class) {
            initESD_OutboundDeliveryHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)esd_outboundDeliveryHead);
            return result;
        }
        if (tableEntityClass == ESD_SalePartnerHead.class) {
            initESD_SalePartnerHeads();
            return (List<T>)esd_salePartnerHeads;
        }
        if (tableEntityClass == ESD_SalePartnersHead.class) {
            initESD_SalePartnersHeads();
            return (List<T>)esd_salePartnersHeads;
        }
        // An unlisted class ends in a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_MateralBatchCodeSplit.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            return (T)this.newEMM_SNNumberInput();
        }
        if (tableEntityClass == ESD_OutboundDeliveryDtl.class) {
            return (T)this.newESD_OutboundDeliveryDtl();
        }
        // The header cannot be created through this path. It only comes from the first row of the
        // header table.
        if (tableEntityClass == ESD_OutboundDeliveryHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ESD_SalePartnerHead.class) {
            return (T)this.newESD_SalePartnerHead();
        }
        if (tableEntityClass == ESD_SalePartnersHead.class) {
            return (T)this.newESD_SalePartnersHead();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Generic deletion. Only detail rows and sale-partners rows reach a delete method. Every other
     * type throws, including serial-number and sale-partner rows, even though newTableEntity can
     * create them.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_MateralBatchCodeSplit) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_SNNumberInput) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_OutboundDeliveryDtl) {
            this.deleteESD_OutboundDeliveryDtl((ESD_OutboundDeliveryDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_OutboundDeliveryHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ESD_SalePartnerHead) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SalePartnersHead) {
            this.deleteESD_SalePartnersHead((ESD_SalePartnersHead)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the six table classes in a fixed order. These are the same six that tableEntities,
     * newTableEntity and deleteTableEntity test for.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(6);
        result.add((Class<T>)EMM_MateralBatchCodeSplit.class);
        result.add((Class<T>)EMM_SNNumberInput.class);
        result.add((Class<T>)ESD_OutboundDeliveryDtl.class);
        result.add((Class<T>)ESD_OutboundDeliveryHead.class);
        result.add((Class<T>)ESD_SalePartnerHead.class);
        result.add((Class<T>)ESD_SalePartnersHead.class);
        return result;
    }
    
    /**
     * Returns a fresh SD_OutboundDelivery_Loader bound to the given context for callers that
     * configure loading themselves.
     */
    public static SD_OutboundDelivery_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_OutboundDelivery_Loader(context);
    }
    
    /**
     * Shortcut that builds a loader and loads the bill with the given primary value in one call.
     */
    public static SD_OutboundDelivery load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_OutboundDelivery_Loader(context).load(primaryValue);
    }
    
}
