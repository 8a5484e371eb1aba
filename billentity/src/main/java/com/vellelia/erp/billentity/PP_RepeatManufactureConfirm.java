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
 * PP_RepeatManufactureConfirm(PP_RepeatManufactureConfirm)<br>
 * 
 * @author 示例团队
 */
public class PP_RepeatManufactureConfirm extends AbstractBillEntity {
    /**
     * Instances are not built directly by callers; parseDocument creates them and attaches the
     * document, and every member below reads and writes through that document.
     */
    protected PP_RepeatManufactureConfirm() {}

    /**
     * Form key that parseDocument checks against the form's source key; metaForm looks up a form
     * by the same text.
     */
    public static final String PP_RepeatManufactureConfirm = "PP_RepeatManufactureConfirm";
    /**
     * The string constants below are field keys passed to value_Long, value_Int, value_String,
     * value_BigDecimal and setValue by the accessors further down.
     */
    public static final String ActiveTypePlantID = "ActiveTypePlantID";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String COVoucherID = "COVoucherID";
    public static final String ClientID = "ClientID";
    public static final String ConfirmBaseQuantity = "ConfirmBaseQuantity";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String Creator = "Creator";
    public static final String DecidingBOMMethod = "DecidingBOMMethod";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String GoodsIssueMSEGSOID = "GoodsIssueMSEGSOID";
    public static final String GoodsReceiptMSEGDocNo = "GoodsReceiptMSEGDocNo";
    public static final String GoodsReceiptMSEGSOID = "GoodsReceiptMSEGSOID";
    public static final String IsActiveBackFlush = "IsActiveBackFlush";
    public static final String IsAssemblyBackFlush = "IsAssemblyBackFlush";
    public static final String IsBOMExplosion = "IsBOMExplosion";
    public static final String IsComponentBackFlush = "IsComponentBackFlush";
    public static final String IsFromKB = "IsFromKB";
    public static final String IsFromReverse = "IsFromReverse";
    public static final String IsGetPlanActiveFromRouting = "IsGetPlanActiveFromRouting";
    public static final String IsNeedDev = "IsNeedDev";
    public static final String IsNeedToSave = "IsNeedToSave";
    public static final String IsNeutralReversal = "IsNeutralReversal";
    public static final String IsProductionCostCollector = "IsProductionCostCollector";
    public static final String IsRPBackFlush = "IsRPBackFlush";
    public static final String IsRefCompAfterFinalReportPoint = "IsRefCompAfterFinalReportPoint";
    public static final String IsRefCompByReportPoint = "IsRefCompByReportPoint";
    public static final String IsRefWorkAfterFinalReportPoint = "IsRefWorkAfterFinalReportPoint";
    public static final String IsRefWorkByReportPoint = "IsRefWorkByReportPoint";
    public static final String IsReportPoint = "IsReportPoint";
    public static final String IsReprocess = "IsReprocess";
    public static final String IsReversed = "IsReversed";
    public static final String IsSavedActiveBacklash = "IsSavedActiveBacklash";
    public static final String IsScrap = "IsScrap";
    public static final String IsStandardCost = "IsStandardCost";
    public static final String MaterialBOMSOID = "MaterialBOMSOID";
    public static final String MaterialID = "MaterialID";
    public static final String MeasureBaseUnitID = "MeasureBaseUnitID";
    public static final String MeasureUnitID = "MeasureUnitID";
    public static final String Negative = "Negative";
    public static final String Notes = "Notes";
    public static final String PlanOrderSOID = "PlanOrderSOID";
    public static final String PlanPlantID = "PlanPlantID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ProcessType = "ProcessType";
    public static final String ProductCostCollectorSOID = "ProductCostCollectorSOID";
    public static final String ProductionLineID = "ProductionLineID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ReferenceQuantity = "ReferenceQuantity";
    public static final String RepeatManufactureProfileID = "RepeatManufactureProfileID";
    public static final String ReportPoint = "ReportPoint";
    public static final String ReportPointItemDocNo = "ReportPointItemDocNo";
    public static final String ReversalREMConfirmSOID = "ReversalREMConfirmSOID";
    public static final String RoutingID = "RoutingID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String TCodeID = "TCodeID";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Each detail table keeps four pieces of state: the cached entity list, a list of entities
     * queued for removal from that cache, an oid-to-entity map, and a flag that records whether
     * the cache has been loaded from the document.
     */
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts;
    /**
     * Filled by the delete method and emptied by deleteALLTmp; it stays null whenever no delete is
     * pending.
     */
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipt_tmp;
    private Map<Long, EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceiptMap;
    private boolean epp_backlashAutomaticReceipt_init;
    /**
     * Cached header entity; it stays null until initEPP_REMConfirm finds a first row in the header
     * table.
     */
    private EPP_REMConfirm epp_rEMConfirm;
    private List<EPP_REMConfirm_ActiveType> epp_rEMConfirm_ActiveTypes;
    private List<EPP_REMConfirm_ActiveType> epp_rEMConfirm_ActiveType_tmp;
    private Map<Long, EPP_REMConfirm_ActiveType> epp_rEMConfirm_ActiveTypeMap;
    private boolean epp_rEMConfirm_ActiveType_init;
    private List<EPP_REMConfirm_Routing> epp_rEMConfirm_Routings;
    private List<EPP_REMConfirm_Routing> epp_rEMConfirm_Routing_tmp;
    private Map<Long, EPP_REMConfirm_Routing> epp_rEMConfirm_RoutingMap;
    private boolean epp_rEMConfirm_Routing_init;
    
    /**
     * Loads the cache only once; the flag is set only after getTableEntities returns, so a thrown
     * exception leaves the flag false and the next call tries again. A new map is created and
     * handed to getTableEntities together with the owning entity and the table key.
     */
    public void initEPP_BacklashAutomaticReceipts() throws Throwable {
        if (epp_backlashAutomaticReceipt_init) {
            return;
        }
        epp_backlashAutomaticReceiptMap = new HashMap<>();
        epp_backlashAutomaticReceipts = EPP_BacklashAutomaticReceipt.getTableEntities(this.document.getContext(), this, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, EPP_BacklashAutomaticReceipt.class, epp_backlashAutomaticReceiptMap);
        epp_backlashAutomaticReceipt_init = true;
    }
    
    /**
     * Unlike the detail tables, the guard here is the null check, not a flag. If the header table
     * has no row, the field stays null and each later call reads the table again. When a row
     * exists, the entity is bound to row index 0 and to the oid read from that first row.
     */
    private void initEPP_REMConfirm() throws Throwable {
        if (epp_rEMConfirm != null) {
            return;
        }
        DataTable rst = document.get_impl(EPP_REMConfirm.EPP_REMConfirm);
        if (rst.first()) {
            epp_rEMConfirm = new EPP_REMConfirm(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPP_REMConfirm.EPP_REMConfirm);
        }
    }
    
    /**
     * Same lazy, once-only loading as initEPP_BacklashAutomaticReceipts, applied to the
     * active-type detail table.
     */
    public void initEPP_REMConfirm_ActiveTypes() throws Throwable {
        if (epp_rEMConfirm_ActiveType_init) {
            return;
        }
        epp_rEMConfirm_ActiveTypeMap = new HashMap<>();
        epp_rEMConfirm_ActiveTypes = EPP_REMConfirm_ActiveType.getTableEntities(this.document.getContext(), this, EPP_REMConfirm_ActiveType.EPP_REMConfirm_ActiveType, EPP_REMConfirm_ActiveType.class, epp_rEMConfirm_ActiveTypeMap);
        epp_rEMConfirm_ActiveType_init = true;
    }
    
    /**
     * Same lazy, once-only loading as the other detail initialisers, applied to the routing detail
     * table.
     */
    public void initEPP_REMConfirm_Routings() throws Throwable {
        if (epp_rEMConfirm_Routing_init) {
            return;
        }
        epp_rEMConfirm_RoutingMap = new HashMap<>();
        epp_rEMConfirm_Routings = EPP_REMConfirm_Routing.getTableEntities(this.document.getContext(), this, EPP_REMConfirm_Routing.EPP_REMConfirm_Routing, EPP_REMConfirm_Routing.class, epp_rEMConfirm_RoutingMap);
        epp_rEMConfirm_Routing_init = true;
    }
    
    /**
     * Takes the rich document from the context and defers all checks to parseDocument.
     */
    public static PP_RepeatManufactureConfirm parseEntity(RichDocumentContext _context) throws Throwable {
        PP_RepeatManufactureConfirm result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Binds the entity to a document without reading any table; lists and the header are loaded
     * later, the first time they are asked for.
     */
    public static PP_RepeatManufactureConfirm parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document whose form source key differs from this bill's key, so accessors
        // never run against a different bill's tables.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_RepeatManufactureConfirm)) {
            throw new RuntimeException("数据对象不是PP_RepeatManufactureConfirm(PP_RepeatManufactureConfirm)的数据对象,无法生成PP_RepeatManufactureConfirm(PP_RepeatManufactureConfirm)实体.");
        }
        PP_RepeatManufactureConfirm result = new PP_RepeatManufactureConfirm();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes entities queued by the delete methods from each cached list, then resets that queue
     * to null. The map entries were already removed when the delete was called. Each list is
     * handled only when both it and its queue exist and the queue is non-empty. Every list getter
     * and every new* method calls this first, so the lists they return or extend no longer hold
     * deleted rows.
     */
    private void deleteALLTmp() {
        if (epp_backlashAutomaticReceipts != null && epp_backlashAutomaticReceipt_tmp != null && epp_backlashAutomaticReceipt_tmp.size() > 0) {
            epp_backlashAutomaticReceipts.removeAll(epp_backlashAutomaticReceipt_tmp);
            epp_backlashAutomaticReceipt_tmp.clear();
            epp_backlashAutomaticReceipt_tmp = null;
        }
        if (epp_rEMConfirm_ActiveTypes != null && epp_rEMConfirm_ActiveType_tmp != null && epp_rEMConfirm_ActiveType_tmp.size() > 0) {
            epp_rEMConfirm_ActiveTypes.removeAll(epp_rEMConfirm_ActiveType_tmp);
            epp_rEMConfirm_ActiveType_tmp.clear();
            epp_rEMConfirm_ActiveType_tmp = null;
        }
        if (epp_rEMConfirm_Routings != null && epp_rEMConfirm_Routing_tmp != null && epp_rEMConfirm_Routing_tmp.size() > 0) {
            epp_rEMConfirm_Routings.removeAll(epp_rEMConfirm_Routing_tmp);
            epp_rEMConfirm_Routing_tmp.clear();
            epp_rEMConfirm_Routing_tmp = null;
        }
    }
    
    /**
     * Shared by all instances; it is loaded once from the first context passed to metaForm and
     * reused for every later call.
     */
    private static MetaForm metaForm;
    
    /**
     * The first call fetches the form through the context's meta factory; later calls return the
     * cached form and ignore their argument.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PP_RepeatManufactureConfirm");
        }
        return metaForm;
    }
    
    /**
     * Order matters: queued deletions are purged before the lazy load, and the caller gets a new
     * ArrayList. Adding to or removing from the result therefore leaves the cache untouched; use
     * the new and delete methods to change rows.
     */
    public List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts() throws Throwable {
        deleteALLTmp();
        initEPP_BacklashAutomaticReceipts();
        return new ArrayList<EPP_BacklashAutomaticReceipt>(epp_backlashAutomaticReceipts);
    }
    
    /**
     * The filter key is translated through key2ColumnNames into a column name, and filtering then
     * runs over the fresh copy from the no-argument getter.
     */
    public List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_BacklashAutomaticReceipt.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_backlashAutomaticReceipts(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's detail table and wraps it at the returned row index, reading
     * its oid from that row. The runValueChanged setting is passed through to appendDetail.
     */
    public EPP_BacklashAutomaticReceipt newEPP_BacklashAutomaticReceipt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, runValueChanged);
        DataTable rst = document.get_impl(EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_BacklashAutomaticReceipt dtl = new EPP_BacklashAutomaticReceipt(this.document.getContext(), this, rst, oid, rowIndex, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt);
        // If the cache was never loaded, an empty list and map are created just to hold the new
        // entity. The flag stays false, so the next getter call runs
        // initEPP_BacklashAutomaticReceipts and replaces both containers with ones built from the
        // document's table.
        if (!epp_backlashAutomaticReceipt_init) {
            epp_backlashAutomaticReceipts = new ArrayList<>();
            epp_backlashAutomaticReceiptMap = new HashMap<>();
        }
        epp_backlashAutomaticReceipts.add(dtl);
        epp_backlashAutomaticReceiptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The entity is queued for removal from the cached list rather than removed at once;
     * deleteALLTmp removes it on the next getter or new* call. The map entry and the document row
     * are removed right away.
     */
    public void deleteEPP_BacklashAutomaticReceipt(EPP_BacklashAutomaticReceipt dtl) throws Throwable {
        if (epp_backlashAutomaticReceipt_tmp == null) {
            epp_backlashAutomaticReceipt_tmp = new ArrayList<>();
        }
        epp_backlashAutomaticReceipt_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the row is
        // deleted from the document.
        if (epp_backlashAutomaticReceipts instanceof EntityArrayList) {
            ((EntityArrayList<EPP_BacklashAutomaticReceipt>)epp_backlashAutomaticReceipts).initAll();
        }
        // The map is null if the cache was never loaded and no row was added, so this removal is
        // skipped in that case.
        if (epp_backlashAutomaticReceiptMap != null) {
            epp_backlashAutomaticReceiptMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, dtl.oid);
    }
    
    /**
     * Returns null when the header table has no row.
     */
    public EPP_REMConfirm epp_rEMConfirm() throws Throwable {
        initEPP_REMConfirm();
        return epp_rEMConfirm;
    }
    
    /**
     * Returns the active-type rows whose parent oid equals poid. It passes the system POID key
     * through the keyed filter overload, so the result is a filtered copy, not the cache.
     */
    public List<EPP_REMConfirm_ActiveType> epp_rEMConfirm_ActiveTypes(Long poid) throws Throwable {
        return epp_rEMConfirm_ActiveTypes(SystemField.POID_SYS_KEY, poid);
    }
    
    public List<EPP_REMConfirm_ActiveType> epp_rEMConfirm_ActiveTypes() throws Throwable {
        deleteALLTmp();
        initEPP_REMConfirm_ActiveTypes();
        return new ArrayList<EPP_REMConfirm_ActiveType>(epp_rEMConfirm_ActiveTypes);
    }
    
    /**
     * The filter key is mapped to a column name with key2ColumnNames, and the filter then runs
     * over the purged, copied list.
     */
    public List<EPP_REMConfirm_ActiveType> epp_rEMConfirm_ActiveTypes(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_REMConfirm_ActiveType.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_rEMConfirm_ActiveTypes(), columnName, filterValue);
    }
    
    /**
     * Same steps as newEPP_BacklashAutomaticReceipt: purge pending deletes, append a document row,
     * wrap it by row index and oid, and register it in the list and the map.
     */
    public EPP_REMConfirm_ActiveType newEPP_REMConfirm_ActiveType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_REMConfirm_ActiveType.EPP_REMConfirm_ActiveType, runValueChanged);
        DataTable rst = document.get_impl(EPP_REMConfirm_ActiveType.EPP_REMConfirm_ActiveType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_REMConfirm_ActiveType dtl = new EPP_REMConfirm_ActiveType(this.document.getContext(), this, rst, oid, rowIndex, EPP_REMConfirm_ActiveType.EPP_REMConfirm_ActiveType);
        // An empty list and map are created when the cache was never loaded; the flag stays false,
        // so the next getter reloads both from the document.
        if (!epp_rEMConfirm_ActiveType_init) {
            epp_rEMConfirm_ActiveTypes = new ArrayList<>();
            epp_rEMConfirm_ActiveTypeMap = new HashMap<>();
        }
        epp_rEMConfirm_ActiveTypes.add(dtl);
        epp_rEMConfirm_ActiveTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The entity is queued for removal from the cached list until the next deleteALLTmp; the map
     * entry and the document row are removed immediately.
     */
    public void deleteEPP_REMConfirm_ActiveType(EPP_REMConfirm_ActiveType dtl) throws Throwable {
        if (epp_rEMConfirm_ActiveType_tmp == null) {
            epp_rEMConfirm_ActiveType_tmp = new ArrayList<>();
        }
        epp_rEMConfirm_ActiveType_tmp.add(dtl);

        if (epp_rEMConfirm_ActiveTypes instanceof EntityArrayList) {
            ((EntityArrayList<EPP_REMConfirm_ActiveType>)epp_rEMConfirm_ActiveTypes).initAll();
        }
        if (epp_rEMConfirm_ActiveTypeMap != null) {
            epp_rEMConfirm_ActiveTypeMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_REMConfirm_ActiveType.EPP_REMConfirm_ActiveType, dtl.oid);
    }
    
    /**
     * Purges queued deletions, loads the routing cache if needed, and returns a copy that callers
     * may change without touching the cache.
     */
    public List<EPP_REMConfirm_Routing> epp_rEMConfirm_Routings() throws Throwable {
        deleteALLTmp();
        initEPP_REMConfirm_Routings();
        return new ArrayList<EPP_REMConfirm_Routing>(epp_rEMConfirm_Routings);
    }
    
    /**
     * The filter key is translated to a column name through key2ColumnNames before filtering the
     * copied list.
     */
    public List<EPP_REMConfirm_Routing> epp_rEMConfirm_Routings(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_REMConfirm_Routing.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_rEMConfirm_Routings(), columnName, filterValue);
    }
    
    /**
     * Appends a routing row to the document and registers its wrapper; this works the same way as
     * the other new* methods.
     */
    public EPP_REMConfirm_Routing newEPP_REMConfirm_Routing() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_REMConfirm_Routing.EPP_REMConfirm_Routing, runValueChanged);
        DataTable rst = document.get_impl(EPP_REMConfirm_Routing.EPP_REMConfirm_Routing);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_REMConfirm_Routing dtl = new EPP_REMConfirm_Routing(this.document.getContext(), this, rst, oid, rowIndex, EPP_REMConfirm_Routing.EPP_REMConfirm_Routing);
        if (!epp_rEMConfirm_Routing_init) {
            epp_rEMConfirm_Routings = new ArrayList<>();
            epp_rEMConfirm_RoutingMap = new HashMap<>();
        }
        epp_rEMConfirm_Routings.add(dtl);
        epp_rEMConfirm_RoutingMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The entity is queued for removal from the cached list, while the map entry and the document
     * row are removed at once.
     */
    public void deleteEPP_REMConfirm_Routing(EPP_REMConfirm_Routing dtl) throws Throwable {
        if (epp_rEMConfirm_Routing_tmp == null) {
            epp_rEMConfirm_Routing_tmp = new ArrayList<>();
        }
        epp_rEMConfirm_Routing_tmp.add(dtl);

        if (epp_rEMConfirm_Routings instanceof EntityArrayList) {
            ((EntityArrayList<EPP_REMConfirm_Routing>)epp_rEMConfirm_Routings).initAll();
        }
        if (epp_rEMConfirm_RoutingMap != null) {
            epp_rEMConfirm_RoutingMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_REMConfirm_Routing.EPP_REMConfirm_Routing, dtl.oid);
    }
    
    /**
     * Field getters read from the bill's header through value_* helpers keyed by the constants
     * above. Setters write through setValue and return this, so calls can be chained.
     */
    public Long getActiveTypePlantID() throws Throwable {
        return value_Long(ActiveTypePlantID);
    }
    
    /**
     * The numerator and denominator are written as plain ints. This class has no getters for them
     * and does not compute any ratio from them.
     */
    public PP_RepeatManufactureConfirm setBaseUnitDenominator(int value) throws Throwable {
        setValue(BaseUnitDenominator, value);
        return this;
    }
    
    public PP_RepeatManufactureConfirm setBaseUnitNumerator(int value) throws Throwable {
        setValue(BaseUnitNumerator, value);
        return this;
    }
    
    public Long getCOVoucherID() throws Throwable {
        return value_Long(COVoucherID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * ConfirmBaseQuantity and ConfirmQuantity are BigDecimal fields, so exact decimal quantities
     * pass through without floating-point rounding.
     */
    public BigDecimal getConfirmBaseQuantity() throws Throwable {
        return value_BigDecimal(ConfirmBaseQuantity);
    }
    
    public PP_RepeatManufactureConfirm setConfirmBaseQuantity(BigDecimal value) throws Throwable {
        setValue(ConfirmBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getConfirmQuantity() throws Throwable {
        return value_BigDecimal(ConfirmQuantity);
    }
    
    public PP_RepeatManufactureConfirm setConfirmQuantity(BigDecimal value) throws Throwable {
        setValue(ConfirmQuantity, value);
        return this;
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    /**
     * Flag-style and mode fields such as this one are read as int through value_Int, not as
     * boolean.
     */
    public int getDecidingBOMMethod() throws Throwable {
        return value_Int(DecidingBOMMethod);
    }
    
    /**
     * Dates are stored and exchanged as Long values, not as date objects; setDocumentDate and the
     * posting-date accessors use the same type.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public PP_RepeatManufactureConfirm setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public PP_RepeatManufactureConfirm setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public PP_RepeatManufactureConfirm setGoodsIssueMSEGSOID(Long value) throws Throwable {
        setValue(GoodsIssueMSEGSOID, value);
        return this;
    }
    
    public String getGoodsReceiptMSEGDocNo() throws Throwable {
        return value_String(GoodsReceiptMSEGDocNo);
    }
    
    public PP_RepeatManufactureConfirm setGoodsReceiptMSEGDocNo(String value) throws Throwable {
        setValue(GoodsReceiptMSEGDocNo, value);
        return this;
    }
    
    public Long getGoodsReceiptMSEGSOID() throws Throwable {
        return value_Long(GoodsReceiptMSEGSOID);
    }
    
    public PP_RepeatManufactureConfirm setGoodsReceiptMSEGSOID(Long value) throws Throwable {
        setValue(GoodsReceiptMSEGSOID, value);
        return this;
    }
    
    /**
     * The Is* getters and setters below exchange int values through value_Int and setValue; this
     * class does not restrict the ints it passes on.
     */
    public int getIsActiveBackFlush() throws Throwable {
        return value_Int(IsActiveBackFlush);
    }
    
    public int getIsAssemblyBackFlush() throws Throwable {
        return value_Int(IsAssemblyBackFlush);
    }
    
    public int getIsBOMExplosion() throws Throwable {
        return value_Int(IsBOMExplosion);
    }
    
    public int getIsComponentBackFlush() throws Throwable {
        return value_Int(IsComponentBackFlush);
    }
    
    public int getIsFromKB() throws Throwable {
        return value_Int(IsFromKB);
    }
    
    public PP_RepeatManufactureConfirm setIsFromKB(int value) throws Throwable {
        setValue(IsFromKB, value);
        return this;
    }
    
    public int getIsFromReverse() throws Throwable {
        return value_Int(IsFromReverse);
    }
    
    public PP_RepeatManufactureConfirm setIsFromReverse(int value) throws Throwable {
        setValue(IsFromReverse, value);
        return this;
    }
    
    public int getIsGetPlanActiveFromRouting() throws Throwable {
        return value_Int(IsGetPlanActiveFromRouting);
    }
    
    public PP_RepeatManufactureConfirm setIsNeedDev(int value) throws Throwable {
        setValue(IsNeedDev, value);
        return this;
    }
    
    public int getIsNeedToSave() throws Throwable {
        return value_Int(IsNeedToSave);
    }
    
    public PP_RepeatManufactureConfirm setIsNeedToSave(int value) throws Throwable {
        setValue(IsNeedToSave, value);
        return this;
    }
    
    public int getIsNeutralReversal() throws Throwable {
        return value_Int(IsNeutralReversal);
    }
    
    public int getIsProductionCostCollector() throws Throwable {
        return value_Int(IsProductionCostCollector);
    }
    
    public int getIsRPBackFlush() throws Throwable {
        return value_Int(IsRPBackFlush);
    }
    
    public int getIsRefCompAfterFinalReportPoint() throws Throwable {
        return value_Int(IsRefCompAfterFinalReportPoint);
    }
    
    public PP_RepeatManufactureConfirm setIsRefCompAfterFinalReportPoint(int value) throws Throwable {
        setValue(IsRefCompAfterFinalReportPoint, value);
        return this;
    }
    
    public int getIsRefCompByReportPoint() throws Throwable {
        return value_Int(IsRefCompByReportPoint);
    }
    
    public PP_RepeatManufactureConfirm setIsRefCompByReportPoint(int value) throws Throwable {
        setValue(IsRefCompByReportPoint, value);
        return this;
    }
    
    public int getIsRefWorkAfterFinalReportPoint() throws Throwable {
        return value_Int(IsRefWorkAfterFinalReportPoint);
    }
    
    public PP_RepeatManufactureConfirm setIsRefWorkAfterFinalReportPoint(int value) throws Throwable {
        setValue(IsRefWorkAfterFinalReportPoint, value);
        return this;
    }
    
    public int getIsRefWorkByReportPoint() throws Throwable {
        return value_Int(IsRefWorkByReportPoint);
    }
    
    public PP_RepeatManufactureConfirm setIsRefWorkByReportPoint(int value) throws Throwable {
        setValue(IsRefWorkByReportPoint, value);
        return this;
    }
    
    public int getIsReportPoint() throws Throwable {
        return value_Int(IsReportPoint);
    }
    
    public PP_RepeatManufactureConfirm setIsReportPoint(int value) throws Throwable {
        setValue(IsReportPoint, value);
        return this;
    }
    
    public PP_RepeatManufactureConfirm setIsReprocess(int value) throws Throwable {
        setValue(IsReprocess, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public PP_RepeatManufactureConfirm setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public int getIsSavedActiveBacklash() throws Throwable {
        return value_Int(IsSavedActiveBacklash);
    }
    
    public int getIsScrap() throws Throwable {
        return value_Int(IsScrap);
    }
    
    public int getIsStandardCost() throws Throwable {
        return value_Int(IsStandardCost);
    }
    
    public Long getMaterialBOMSOID() throws Throwable {
        return value_Long(MaterialBOMSOID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public PP_RepeatManufactureConfirm setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public Long getMeasureBaseUnitID() throws Throwable {
        return value_Long(MeasureBaseUnitID);
    }
    
    public Long getMeasureUnitID() throws Throwable {
        return value_Long(MeasureUnitID);
    }
    
    /**
     * Negative is also held as an int flag, read with value_Int and written with setValue like the
     * Is* fields.
     */
    public int getNegative() throws Throwable {
        return value_Int(Negative);
    }
    
    public PP_RepeatManufactureConfirm setNegative(int value) throws Throwable {
        setValue(Negative, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getPlanOrderSOID() throws Throwable {
        return value_Long(PlanOrderSOID);
    }
    
    public PP_RepeatManufactureConfirm setPlanPlantID(Long value) throws Throwable {
        setValue(PlanPlantID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public PP_RepeatManufactureConfirm setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public PP_RepeatManufactureConfirm setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public PP_RepeatManufactureConfirm setProcessType(String value) throws Throwable {
        setValue(ProcessType, value);
        return this;
    }
    
    public Long getProductCostCollectorSOID() throws Throwable {
        return value_Long(ProductCostCollectorSOID);
    }
    
    public Long getProductionLineID() throws Throwable {
        return value_Long(ProductionLineID);
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public PP_RepeatManufactureConfirm setProductionVersionID(Long value) throws Throwable {
        setValue(ProductionVersionID, value);
        return this;
    }
    
    public BigDecimal getReferenceQuantity() throws Throwable {
        return value_BigDecimal(ReferenceQuantity);
    }
    
    /**
     * Chooses between a default instance and a loaded record by the stored profile ID. For
     * example, an ID of 0 returns EPP_REMProfile.getInstance(), while an ID of 42 loads profile 42
     * through the document's context. The ID is read twice, once for the test and once for the
     * load.
     */
    public EPP_REMProfile getRepeatManufactureProfile() throws Throwable {
        if (value_Long(RepeatManufactureProfileID) == 0L) {
            return EPP_REMProfile.getInstance();
        } else {
            return EPP_REMProfile.load(this.document.getContext(), value_Long(RepeatManufactureProfileID));
        }
    }
    
    public Long getRepeatManufactureProfileID() throws Throwable {
        return value_Long(RepeatManufactureProfileID);
    }
    
    public PP_RepeatManufactureConfirm setRepeatManufactureProfileID(Long value) throws Throwable {
        setValue(RepeatManufactureProfileID, value);
        return this;
    }
    
    /**
     * ReportPoint is stored as a String, unlike the int Is* flags.
     */
    public String getReportPoint() throws Throwable {
        return value_String(ReportPoint);
    }
    
    public PP_RepeatManufactureConfirm setReportPoint(String value) throws Throwable {
        setValue(ReportPoint, value);
        return this;
    }
    
    public PP_RepeatManufactureConfirm setReportPointItemDocNo(String value) throws Throwable {
        setValue(ReportPointItemDocNo, value);
        return this;
    }
    
    public Long getReversalREMConfirmSOID() throws Throwable {
        return value_Long(ReversalREMConfirmSOID);
    }
    
    public PP_RepeatManufactureConfirm setReversalREMConfirmSOID(Long value) throws Throwable {
        setValue(ReversalREMConfirmSOID, value);
        return this;
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public PP_RepeatManufactureConfirm setStorageLocationID(Long value) throws Throwable {
        setValue(StorageLocationID, value);
        return this;
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    /**
     * Dispatches on exact class identity. For the three detail tables it returns the cached list
     * itself, not a copy, after lazy loading. It does not purge queued deletions first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            initEPP_BacklashAutomaticReceipts();
            return (List<T>)epp_backlashAutomaticReceipts;
        }
        // The header is wrapped in a new one-element list. That element is null when the header
        // table has no row.
        if (tableEntityClass == EPP_REMConfirm.class) {
            initEPP_REMConfirm();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epp_rEMConfirm);
            return result;
        }
        if (tableEntityClass == EPP_REMConfirm_ActiveType.class) {
            initEPP_REMConfirm_ActiveTypes();
            return (List<T>)epp_rEMConfirm_ActiveTypes;
        }
        if (tableEntityClass == EPP_REMConfirm_Routing.class) {
            initEPP_REMConfirm_Routings();
            return (List<T>)epp_rEMConfirm_Routings;
        }
        // Any class other than the four table classes ends here with a RuntimeException that has
        // no message.
        throw new RuntimeException();
    }
    
    /**
     * Routes to the matching new* method by exact class identity. Detail rows can be created, but
     * a header row cannot: the message "头表不能新增" says the header table cannot be added to.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            return (T)this.newEPP_BacklashAutomaticReceipt();
        }
        if (tableEntityClass == EPP_REMConfirm.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPP_REMConfirm_ActiveType.class) {
            return (T)this.newEPP_REMConfirm_ActiveType();
        }
        if (tableEntityClass == EPP_REMConfirm_Routing.class) {
            return (T)this.newEPP_REMConfirm_Routing();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Uses instanceof, so an instance of a subclass of a table class is routed to that class's
     * delete method. Deleting the header is refused with a RuntimeException, and an unknown type
     * fails with a "不存在的表类型" message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_BacklashAutomaticReceipt) {
            this.deleteEPP_BacklashAutomaticReceipt((EPP_BacklashAutomaticReceipt)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_REMConfirm) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPP_REMConfirm_ActiveType) {
            this.deleteEPP_REMConfirm_ActiveType((EPP_REMConfirm_ActiveType)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_REMConfirm_Routing) {
            this.deleteEPP_REMConfirm_Routing((EPP_REMConfirm_Routing)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the four table classes in a fixed order: the backflush receipt, the header, the active
     * types, then the routings. It matches the branches handled by tableEntities, newTableEntity
     * and deleteTableEntity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EPP_BacklashAutomaticReceipt.class);
        result.add((Class<T>)EPP_REMConfirm.class);
        result.add((Class<T>)EPP_REMConfirm_ActiveType.class);
        result.add((Class<T>)EPP_REMConfirm_Routing.class);
        return result;
    }
    
    /**
     * Builds the entity by primary key through PP_RepeatManufactureConfirm_Loader, which uses the
     * given context.
     */
    public static PP_RepeatManufactureConfirm load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_RepeatManufactureConfirm_Loader(context).load(primaryValue);
    }
    
}
