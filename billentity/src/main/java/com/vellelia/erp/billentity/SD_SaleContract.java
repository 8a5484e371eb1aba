/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * SD_SaleContract(SD_SaleContract)<br>
 * 
 * @author 示例团队
 */
public class SD_SaleContract extends AbstractBillEntity {
    /**
     * Instances are created only through parseDocument, which sets the wrapped document before the
     * object is handed out.
     */
    protected SD_SaleContract() {}

    /**
     * This form key is compared with the meta form's source key in parseDocument and is given to
     * SD_SaleContract_Loader as the bill to load.
     */
    public static final String SD_SaleContract = "SD_SaleContract";
    /**
     * These field keys are read by the getters through value_Long or value_String; each constant's
     * text matches its own name.
     */
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String Document = "Document";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String PartnerSchemaID = "PartnerSchemaID";
    public static final String SaleDocumentTypeID = "SaleDocumentTypeID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    public static final String SoldToPartyID = "SoldToPartyID";
    /**
     * Each row table keeps four pieces of state: the cached row list, a list of rows waiting to be
     * dropped from it, a map from oid to row, and a flag that is set only after a full load.
     */
    private List<ESD_SaleContractDtl> esd_saleContractDtls;
    /**
     * Rows passed to deleteESD_SaleContractDtl-style deletes wait here until deleteALLTmp strips
     * them from the cached list; it stays null while nothing is pending.
     */
    private List<ESD_SaleContractDtl> esd_saleContractDtl_tmp;
    private Map<Long, ESD_SaleContractDtl> esd_saleContractDtlMap;
    /**
     * The cached list can be non-null while this flag is false: esd_saleContractDtl(Long) builds a
     * partial list of rows fetched one by one. Only the flag marks a complete load.
     */
    private boolean esd_saleContractDtl_init;
    /**
     * There is no separate flag for the head; null means "not loaded yet". If the head table has
     * no row, every access queries it again.
     */
    private ESD_SaleContractHead esd_saleContractHead;
    /**
     * The schedule-line and partner tables below use the same list, pending-delete list, map and
     * flag pattern as the contract details.
     */
    private List<ESD_SaleContract_ScheduleLine> esd_saleContract_ScheduleLines;
    private List<ESD_SaleContract_ScheduleLine> esd_saleContract_ScheduleLine_tmp;
    private Map<Long, ESD_SaleContract_ScheduleLine> esd_saleContract_ScheduleLineMap;
    private boolean esd_saleContract_ScheduleLine_init;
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
     * A fresh map is created and passed to getTableEntities together with this entity. The result
     * replaces any partial list or map left by single-row lookups or new rows. The flag is set
     * only after the call returns, so a load that throws is tried again on the next call.
     */
    public void initESD_SaleContractDtls() throws Throwable {
        if (esd_saleContractDtl_init) {
            return;
        }
        esd_saleContractDtlMap = new HashMap<>();
        esd_saleContractDtls = ESD_SaleContractDtl.getTableEntities(this.document.getContext(), this, ESD_SaleContractDtl.ESD_SaleContractDtl, ESD_SaleContractDtl.class, esd_saleContractDtlMap);
        esd_saleContractDtl_init = true;
    }
    
    /**
     * Only the first row of the head table is used. It is wrapped at row index 0 with the oid read
     * from that row, and any further rows are ignored.
     */
    private void initESD_SaleContractHead() throws Throwable {
        if (esd_saleContractHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ESD_SaleContractHead.ESD_SaleContractHead);
        // first() is false on an empty table, which leaves the head null. esd_saleContractHead()
        // then returns null.
        if (rst.first()) {
            esd_saleContractHead = new ESD_SaleContractHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ESD_SaleContractHead.ESD_SaleContractHead);
        }
    }
    
    /**
     * Follows the same full-load steps as initESD_SaleContractDtls, for the schedule-line table.
     */
    public void initESD_SaleContract_ScheduleLines() throws Throwable {
        if (esd_saleContract_ScheduleLine_init) {
            return;
        }
        esd_saleContract_ScheduleLineMap = new HashMap<>();
        esd_saleContract_ScheduleLines = ESD_SaleContract_ScheduleLine.getTableEntities(this.document.getContext(), this, ESD_SaleContract_ScheduleLine.ESD_SaleContract_ScheduleLine, ESD_SaleContract_ScheduleLine.class, esd_saleContract_ScheduleLineMap);
        esd_saleContract_ScheduleLine_init = true;
    }
    
    /**
     * Follows the same full-load steps, for the ESD_SalePartnerHead table.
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
     * Follows the same full-load steps, for the ESD_SalePartnerItem table.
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
     * Follows the same full-load steps, for the ESD_SalePartnersHead table.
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
     * Follows the same full-load steps, for the ESD_SalePartnersItem table.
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
     * Takes the rich document held by the context and applies the same form check as
     * parseDocument.
     */
    public static SD_SaleContract parseEntity(RichDocumentContext _context) throws Throwable {
        SD_SaleContract result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * No table is read here; every row list and the head are loaded lazily on first access. A
     * document whose meta form has a different source key is refused with a RuntimeException.
     */
    public static SD_SaleContract parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_SaleContract)) {
            throw new RuntimeException("数据对象不是SD_SaleContract(SD_SaleContract)的数据对象,无法生成SD_SaleContract(SD_SaleContract)实体.");
        }
        SD_SaleContract result = new SD_SaleContract();
        result.document = doc;
        return result;
    }
    
    /**
     * This runs at the start of most accessors, so pending deletes leave the cached lists before a
     * copy is handed out. For example, after two schedule lines are deleted, the pending list
     * holds 2 rows; the next esd_saleContract_ScheduleLines() call removes both and clears the
     * pending list. A pending list whose cached list is still null is left as it is until that
     * list exists. removeAll matches rows by equals.
     */
    private void deleteALLTmp() {
        if (esd_saleContractDtls != null && esd_saleContractDtl_tmp != null && esd_saleContractDtl_tmp.size() > 0) {
            esd_saleContractDtls.removeAll(esd_saleContractDtl_tmp);
            esd_saleContractDtl_tmp.clear();
            esd_saleContractDtl_tmp = null;
        }
        if (esd_saleContract_ScheduleLines != null && esd_saleContract_ScheduleLine_tmp != null && esd_saleContract_ScheduleLine_tmp.size() > 0) {
            esd_saleContract_ScheduleLines.removeAll(esd_saleContract_ScheduleLine_tmp);
            esd_saleContract_ScheduleLine_tmp.clear();
            esd_saleContract_ScheduleLine_tmp = null;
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
     * Pending deletes are cleared and the full table is loaded first. The caller gets a new
     * ArrayList, so adding to or removing from it does not change the cache, but the row objects
     * are shared.
     */
    public List<ESD_SaleContractDtl> esd_saleContractDtls() throws Throwable {
        deleteALLTmp();
        initESD_SaleContractDtls();
        return new ArrayList<ESD_SaleContractDtl>(esd_saleContractDtls);
    }
    
    /**
     * A key of zero or below returns null at once. A null Long fails when it is unboxed for the
     * comparison.
     */
    public ESD_SaleContractDtl esd_saleContractDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Once the table is fully loaded, the map decides the answer. A miss is fetched singly and
        // stored in the map even when the result is null, but it is not added to the cached list.
        if (esd_saleContractDtl_init) {
            if (esd_saleContractDtlMap.containsKey(primaryValue)) {
                return esd_saleContractDtlMap.get(primaryValue);
            } else {
                ESD_SaleContractDtl dtl = ESD_SaleContractDtl.getTableEntitie(this.document.getContext(), this, ESD_SaleContractDtl.ESD_SaleContractDtl, primaryValue);
                esd_saleContractDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, single lookups build a partial list and map. The first call creates
        // both empty; later calls check the map. For example, asking for 101 twice fetches it once
        // and answers the second call from the map.
        if (esd_saleContractDtls == null) {
            esd_saleContractDtls = new ArrayList<>();
            esd_saleContractDtlMap = new HashMap<>();
        } else {
            if (esd_saleContractDtlMap.containsKey(primaryValue)) {
                return esd_saleContractDtlMap.get(primaryValue);
            }
        }
        
        ESD_SaleContractDtl dtl = ESD_SaleContractDtl.getTableEntitie(this.document.getContext(), this, ESD_SaleContractDtl.ESD_SaleContractDtl, primaryValue);
        // A row that is not found is not cached, so asking for the same key again queries again.
        if (dtl == null) {
            return null;
        }

        esd_saleContractDtls.add(dtl);
        esd_saleContractDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Can return null when the head table has no row. No pending deletes are processed here.
     */
    public ESD_SaleContractHead esd_saleContractHead() throws Throwable {
        initESD_SaleContractHead();
        return esd_saleContractHead;
    }
    
    /**
     * Hands out a copy of the fully loaded schedule lines, with pending deletes removed first.
     */
    public List<ESD_SaleContract_ScheduleLine> esd_saleContract_ScheduleLines() throws Throwable {
        deleteALLTmp();
        initESD_SaleContract_ScheduleLines();
        return new ArrayList<ESD_SaleContract_ScheduleLine>(esd_saleContract_ScheduleLines);
    }
    
    /**
     * The filter key is turned into a column name through
     * ESD_SaleContract_ScheduleLine.key2ColumnNames. EntityUtil.filter then runs over a fresh
     * copy, so the cache itself is not filtered.
     */
    public List<ESD_SaleContract_ScheduleLine> esd_saleContract_ScheduleLines(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_SaleContract_ScheduleLine.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_saleContract_ScheduleLines(), columnName, filterValue);
    }
    
    /**
     * A row is appended in the document first, passing runValueChanged. The returned row index is
     * used to read the new row's oid and to wrap the row at that position.
     */
    public ESD_SaleContract_ScheduleLine newESD_SaleContract_ScheduleLine() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SaleContract_ScheduleLine.ESD_SaleContract_ScheduleLine, runValueChanged);
        DataTable rst = document.get_impl(ESD_SaleContract_ScheduleLine.ESD_SaleContract_ScheduleLine);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SaleContract_ScheduleLine dtl = new ESD_SaleContract_ScheduleLine(this.document.getContext(), this, rst, oid, rowIndex, ESD_SaleContract_ScheduleLine.ESD_SaleContract_ScheduleLine);
        // Unless the table is fully loaded, the list and map are recreated here just before the
        // new row is added. The flag stays false, so a later full load replaces them with whatever
        // getTableEntities returns.
        if (!esd_saleContract_ScheduleLine_init) {
            esd_saleContract_ScheduleLines = new ArrayList<>();
            esd_saleContract_ScheduleLineMap = new HashMap<>();
        }
        esd_saleContract_ScheduleLines.add(dtl);
        esd_saleContract_ScheduleLineMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The row is not taken out of the cached list here. It is queued in the pending list and
     * removed by deleteALLTmp on the next accessor call. Until then, tableEntities, which skips
     * deleteALLTmp, still includes it.
     */
    public void deleteESD_SaleContract_ScheduleLine(ESD_SaleContract_ScheduleLine dtl) throws Throwable {
        if (esd_saleContract_ScheduleLine_tmp == null) {
            esd_saleContract_ScheduleLine_tmp = new ArrayList<>();
        }
        esd_saleContract_ScheduleLine_tmp.add(dtl);

        // If the cached list is an EntityArrayList, its initAll runs before the map and document
        // are changed.
        if (esd_saleContract_ScheduleLines instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SaleContract_ScheduleLine>)esd_saleContract_ScheduleLines).initAll();
        }
        if (esd_saleContract_ScheduleLineMap != null) {
            esd_saleContract_ScheduleLineMap.remove(dtl.oid);
        }
        // The document row is deleted by the same oid that was just removed from the map.
        document.deleteDetail(ESD_SaleContract_ScheduleLine.ESD_SaleContract_ScheduleLine, dtl.oid);
    }
    
    /**
     * Hands out a copy of the fully loaded partner head rows, with pending deletes removed first.
     */
    public List<ESD_SalePartnerHead> esd_salePartnerHeads() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnerHeads();
        return new ArrayList<ESD_SalePartnerHead>(esd_salePartnerHeads);
    }
    
    /**
     * Follows the same steps as newESD_SaleContract_ScheduleLine: append to the document, read the
     * oid at the returned index, wrap the row, then cache it.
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
     * Follows the same deferred removal as deleteESD_SaleContract_ScheduleLine: queue the row,
     * call initAll, drop it from the map, then delete the document row by oid.
     */
    public void deleteESD_SalePartnerHead(ESD_SalePartnerHead dtl) throws Throwable {
        if (esd_salePartnerHead_tmp == null) {
            esd_salePartnerHead_tmp = new ArrayList<>();
        }
        esd_salePartnerHead_tmp.add(dtl);

        if (esd_salePartnerHeads instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SalePartnerHead>)esd_salePartnerHeads).initAll();
        }
        if (esd_salePartnerHeadMap != null) {
            esd_salePartnerHeadMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SalePartnerHead.ESD_SalePartnerHead, dtl.oid);
    }
    
    /**
     * Hands out a copy of the fully loaded partner item rows, with pending deletes removed first.
     */
    public List<ESD_SalePartnerItem> esd_salePartnerItems() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnerItems();
        return new ArrayList<ESD_SalePartnerItem>(esd_salePartnerItems);
    }
    
    /**
     * Maps the key through ESD_SalePartnerItem.key2ColumnNames, then filters a fresh copy.
     */
    public List<ESD_SalePartnerItem> esd_salePartnerItems(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_SalePartnerItem.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_salePartnerItems(), columnName, filterValue);
    }
    
    /**
     * Appends a partner item row and caches it the same way as newESD_SaleContract_ScheduleLine.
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
     * Partner item deletes are queued and applied to the list later, as for schedule lines.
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
     * Hands out a copy of the fully loaded ESD_SalePartnersHead rows.
     */
    public List<ESD_SalePartnersHead> esd_salePartnersHeads() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnersHeads();
        return new ArrayList<ESD_SalePartnersHead>(esd_salePartnersHeads);
    }
    
    /**
     * Works like esd_saleContractDtl(Long): keys of zero or below give null; after a full load, a
     * miss is fetched and stored in the map only; before one, found rows go into a partial list
     * and map.
     */
    public ESD_SalePartnersHead esd_salePartnersHead(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (esd_salePartnersHead_init) {
            if (esd_salePartnersHeadMap.containsKey(primaryValue)) {
                return esd_salePartnersHeadMap.get(primaryValue);
            } else {
                ESD_SalePartnersHead dtl = ESD_SalePartnersHead.getTableEntitie(this.document.getContext(), this, ESD_SalePartnersHead.ESD_SalePartnersHead, primaryValue);
                esd_salePartnersHeadMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (esd_salePartnersHeads == null) {
            esd_salePartnersHeads = new ArrayList<>();
            esd_salePartnersHeadMap = new HashMap<>();
        } else {
            if (esd_salePartnersHeadMap.containsKey(primaryValue)) {
                return esd_salePartnersHeadMap.get(primaryValue);
            }
        }
        
        ESD_SalePartnersHead dtl = ESD_SalePartnersHead.getTableEntitie(this.document.getContext(), this, ESD_SalePartnersHead.ESD_SalePartnersHead, primaryValue);
        if (dtl == null) {
            return null;
        }

        esd_salePartnersHeads.add(dtl);
        esd_salePartnersHeadMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Hands out a copy of the fully loaded ESD_SalePartnersItem rows.
     */
    public List<ESD_SalePartnersItem> esd_salePartnersItems() throws Throwable {
        deleteALLTmp();
        initESD_SalePartnersItems();
        return new ArrayList<ESD_SalePartnersItem>(esd_salePartnersItems);
    }
    
    /**
     * Maps the key through ESD_SalePartnersItem.key2ColumnNames, then filters a fresh copy.
     */
    public List<ESD_SalePartnersItem> esd_salePartnersItems(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_SalePartnersItem.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_salePartnersItems(), columnName, filterValue);
    }
    
    /**
     * Appends an ESD_SalePartnersItem row and caches it the same way as the other new-row methods.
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
     * ESD_SalePartnersItem deletes are queued for deleteALLTmp, dropped from the map, and deleted
     * from the document by oid.
     */
    public void deleteESD_SalePartnersItem(ESD_SalePartnersItem dtl) throws Throwable {
        if (esd_salePartnersItem_tmp == null) {
            esd_salePartnersItem_tmp = new ArrayList<>();
        }
        esd_salePartnersItem_tmp.add(dtl);

        if (esd_salePartnersItems instanceof EntityArrayList) {
            ((EntityArrayList<ESD_SalePartnersItem>)esd_salePartnersItems).initAll();
        }
        if (esd_salePartnersItemMap != null) {
            esd_salePartnersItemMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_SalePartnersItem.ESD_SalePartnersItem, dtl.oid);
    }
    
    /**
     * Each getter reads its header field by key constant through the inherited value_Long or
     * value_String helpers.
     */
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public String getDocument() throws Throwable {
        return value_String(Document);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getPartnerSchemaID() throws Throwable {
        return value_Long(PartnerSchemaID);
    }
    
    public Long getSaleDocumentTypeID() throws Throwable {
        return value_Long(SaleDocumentTypeID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getSalesDocumentTypesID() throws Throwable {
        return value_Long(SalesDocumentTypesID);
    }
    
    public Long getSoldToPartyID() throws Throwable {
        return value_Long(SoldToPartyID);
    }
    
    /**
     * Unlike the public list accessors, this returns the cached list itself, not a copy, and it
     * does not run deleteALLTmp, so queued deletes can still appear. An unlisted class gets a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_SaleContractDtl.class) {
            initESD_SaleContractDtls();
            return (List<T>)esd_saleContractDtls;
        }
        if (tableEntityClass == ESD_SaleContractHead.class) {
            initESD_SaleContractHead();
            // The head comes back as a one-element list, and that element is null when the head
            // table has no row.
            List<T> result = new ArrayList<T>(1);
            result.add((T)esd_saleContractHead);
            return result;
        }
        if (tableEntityClass == ESD_SaleContract_ScheduleLine.class) {
            initESD_SaleContract_ScheduleLines();
            return (List<T>)esd_saleContract_ScheduleLines;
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
        throw new RuntimeException();
    }
    
    /**
     * Only the schedule line, partner head, partner item and partners item classes create a row.
     * The detail and partners-head classes are refused as unknown, and the head is refused with
     * its own message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_SaleContractDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_SaleContractHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ESD_SaleContract_ScheduleLine.class) {
            return (T)this.newESD_SaleContract_ScheduleLine();
        }
        if (tableEntityClass == ESD_SalePartnerHead.class) {
            return (T)this.newESD_SalePartnerHead();
        }
        if (tableEntityClass == ESD_SalePartnerItem.class) {
            return (T)this.newESD_SalePartnerItem();
        }
        if (tableEntityClass == ESD_SalePartnersHead.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_SalePartnersItem.class) {
            return (T)this.newESD_SalePartnersItem();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Accepts the same four row types as newTableEntity and routes each to its queued delete
     * method. The head and the two other tables throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_SaleContractDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SaleContractHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ESD_SaleContract_ScheduleLine) {
            this.deleteESD_SaleContract_ScheduleLine((ESD_SaleContract_ScheduleLine)tableEntity);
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
     * All seven row classes are listed in a fixed order; the capacity of 7 matches the count
     * added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(7);
        result.add((Class<T>)ESD_SaleContractDtl.class);
        result.add((Class<T>)ESD_SaleContractHead.class);
        result.add((Class<T>)ESD_SaleContract_ScheduleLine.class);
        result.add((Class<T>)ESD_SalePartnerHead.class);
        result.add((Class<T>)ESD_SalePartnerItem.class);
        result.add((Class<T>)ESD_SalePartnersHead.class);
        result.add((Class<T>)ESD_SalePartnersItem.class);
        return result;
    }
    
    /**
     * Creates a loader on the context and loads by primary key, so a missing contract fails in the
     * loader instead of returning null.
     */
    public static SD_SaleContract load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_SaleContract_Loader(context).load(primaryValue);
    }
    
}
