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
 * PP_FindSourceDemands(PP_FindSourceDemands)<br>
 * 
 * @author 示例团队
 */
public class PP_FindSourceDemands extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or parseEntity, both of
     * which set document before it is used.
     */
    protected PP_FindSourceDemands() {}

    /**
     * The head field names below are the keys passed to value_Long, value_String and setValue, so
     * one constant serves both reading and writing a field.
     */
    public static final String PP_FindSourceDemands = "PP_FindSourceDemands";
    public static final String BillDtlID = "BillDtlID";
    public static final String BillID = "BillID";
    public static final String Direction = "Direction";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String Item = "Item";
    public static final String Line = "Line";
    public static final String MRPDate = "MRPDate";
    public static final String MRPElementCode = "MRPElementCode";
    public static final String Quantity = "Quantity";
    public static final String TracPlantID = "TracPlantID";
    public static final String TraceMaterialID = "TraceMaterialID";
    public static final String TracePlanSchemeID = "TracePlanSchemeID";
    /**
     * Each of the two detail tables has four fields: a cached row list, a queue of deleted rows
     * still in that list, an oid-to-row map, and a loaded flag.
     */
    private List<EPP_DemandsTracingRouting> epp_demandsTracingRoutings;
    private List<EPP_DemandsTracingRouting> epp_demandsTracingRouting_tmp;
    private Map<Long, EPP_DemandsTracingRouting> epp_demandsTracingRoutingMap;
    private boolean epp_demandsTracingRouting_init;
    private List<EPP_SourceDemands> epp_sourceDemandss;
    private List<EPP_SourceDemands> epp_sourceDemands_tmp;
    private Map<Long, EPP_SourceDemands> epp_sourceDemandsMap;
    private boolean epp_sourceDemands_init;
    
    public void initEPP_DemandsTracingRoutings() throws Throwable {
        // Loading happens at most once; repeated calls reuse the cached routing list and map.
        if (epp_demandsTracingRouting_init) {
            return;
        }
        // The fresh map is handed to getTableEntities along with the list it builds, so both
        // reflect the same load.
        epp_demandsTracingRoutingMap = new HashMap<>();
        epp_demandsTracingRoutings = EPP_DemandsTracingRouting.getTableEntities(this.document.getContext(), this, EPP_DemandsTracingRouting.EPP_DemandsTracingRouting, EPP_DemandsTracingRouting.class, epp_demandsTracingRoutingMap);
        epp_demandsTracingRouting_init = true;
    }
    
    public void initEPP_SourceDemandss() throws Throwable {
        // The source-demand table is loaded once, in the same way as the routing table.
        if (epp_sourceDemands_init) {
            return;
        }
        epp_sourceDemandsMap = new HashMap<>();
        epp_sourceDemandss = EPP_SourceDemands.getTableEntities(this.document.getContext(), this, EPP_SourceDemands.EPP_SourceDemands, EPP_SourceDemands.class, epp_sourceDemandsMap);
        epp_sourceDemands_init = true;
    }
    
    /**
     * The context's current rich document is read here. The form check in parseDocument still
     * applies, so a context that holds another form throws.
     */
    public static PP_FindSourceDemands parseEntity(RichDocumentContext _context) throws Throwable {
        PP_FindSourceDemands result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_FindSourceDemands parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The source key of the form metadata must equal this form key exactly. Otherwise an
        // exception is thrown before any entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_FindSourceDemands)) {
            throw new RuntimeException("数据对象不是PP_FindSourceDemands(PP_FindSourceDemands)的数据对象,无法生成PP_FindSourceDemands(PP_FindSourceDemands)实体.");
        }
        PP_FindSourceDemands result = new PP_FindSourceDemands();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Both tables are purged on every call. A queue is emptied whichever table's accessor or
        // new method triggered the call.
        if (epp_demandsTracingRoutings != null && epp_demandsTracingRouting_tmp != null && epp_demandsTracingRouting_tmp.size() > 0) {
            epp_demandsTracingRoutings.removeAll(epp_demandsTracingRouting_tmp);
            epp_demandsTracingRouting_tmp.clear();
            epp_demandsTracingRouting_tmp = null;
        }
        if (epp_sourceDemandss != null && epp_sourceDemands_tmp != null && epp_sourceDemands_tmp.size() > 0) {
            // If the source list was never loaded, queued rows stay queued until a load makes the
            // list non-null, and the next purge then removes them.
            epp_sourceDemandss.removeAll(epp_sourceDemands_tmp);
            epp_sourceDemands_tmp.clear();
            epp_sourceDemands_tmp = null;
        }
    }
    
    public EPP_DemandsTracingRouting newEPP_DemandsTracingRouting() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first. Its oid, read back from the row, then keys
        // the map entry.
        int rowIndex = document.appendDetail(EPP_DemandsTracingRouting.EPP_DemandsTracingRouting, runValueChanged);
        DataTable rst = document.get_impl(EPP_DemandsTracingRouting.EPP_DemandsTracingRouting);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_DemandsTracingRouting dtl = new EPP_DemandsTracingRouting(this.document.getContext(), this, rst, oid, rowIndex, EPP_DemandsTracingRouting.EPP_DemandsTracingRouting);
        // If the table was not yet loaded, the list and map start with just this row. The flag
        // stays false, so a later init replaces them with the document's full table.
        if (!epp_demandsTracingRouting_init) {
            epp_demandsTracingRoutings = new ArrayList<>();
            epp_demandsTracingRoutingMap = new HashMap<>();
        }
        epp_demandsTracingRoutings.add(dtl);
        epp_demandsTracingRoutingMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queued deletions are purged before the copy is made. The copy shields the cache from changes
     * callers make to the returned list.
     */
    public List<EPP_SourceDemands> epp_sourceDemandss() throws Throwable {
        deleteALLTmp();
        initEPP_SourceDemandss();
        return new ArrayList<EPP_SourceDemands>(epp_sourceDemandss);
    }
    
    /**
     * This follows the same append, wrap and register steps as the routing table, against the
     * source-demand detail table.
     */
    public EPP_SourceDemands newEPP_SourceDemands() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_SourceDemands.EPP_SourceDemands, runValueChanged);
        DataTable rst = document.get_impl(EPP_SourceDemands.EPP_SourceDemands);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_SourceDemands dtl = new EPP_SourceDemands(this.document.getContext(), this, rst, oid, rowIndex, EPP_SourceDemands.EPP_SourceDemands);
        if (!epp_sourceDemands_init) {
            epp_sourceDemandss = new ArrayList<>();
            epp_sourceDemandsMap = new HashMap<>();
        }
        epp_sourceDemandss.add(dtl);
        epp_sourceDemandsMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEPP_SourceDemands(EPP_SourceDemands dtl) throws Throwable {
        // The queue is created on the first delete and reset to null after each purge.
        if (epp_sourceDemands_tmp == null) {
            epp_sourceDemands_tmp = new ArrayList<>();
        }
        // The row is queued, not removed from the cached list. For example, after one of three
        // rows is deleted, tableEntities still returns three rows until epp_sourceDemandss or a
        // new method purges the queue, which leaves two.
        epp_sourceDemands_tmp.add(dtl);

        // initAll runs on an EntityArrayList cache before deleteDetail, while the row still exists
        // in the document.
        if (epp_sourceDemandss instanceof EntityArrayList) {
            ((EntityArrayList<EPP_SourceDemands>)epp_sourceDemandss).initAll();
        }
        // The map is null until the table is loaded or a row is added. When it is null, the map
        // step is skipped.
        if (epp_sourceDemandsMap != null) {
            epp_sourceDemandsMap.remove(dtl.oid);
        }
        // The document row is removed at once, by oid. Only the cached list waits for the purge.
        document.deleteDetail(EPP_SourceDemands.EPP_SourceDemands, dtl.oid);
    }
    
    /**
     * Getters read head fields through value_Long or value_String, using the column constants
     * declared above.
     */
    public Long getBillDtlID() throws Throwable {
        return value_Long(BillDtlID);
    }
    
    /**
     * Every setter writes through setValue and returns this, so calls can be chained, as in
     * setBillID(a).setBillDtlID(b).
     */
    public PP_FindSourceDemands setBillDtlID(Long value) throws Throwable {
        setValue(BillDtlID, value);
        return this;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public PP_FindSourceDemands setBillID(Long value) throws Throwable {
        setValue(BillID, value);
        return this;
    }
    
    /**
     * Direction, Item, Line and MRPDate are written as Long values, and this class offers no
     * getter for them.
     */
    public PP_FindSourceDemands setDirection(Long value) throws Throwable {
        setValue(Direction, value);
        return this;
    }
    
    /**
     * DocumentNumber is written as a String and has a setter only.
     */
    public PP_FindSourceDemands setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public PP_FindSourceDemands setItem(Long value) throws Throwable {
        setValue(Item, value);
        return this;
    }
    
    public PP_FindSourceDemands setLine(Long value) throws Throwable {
        setValue(Line, value);
        return this;
    }
    
    public PP_FindSourceDemands setMRPDate(Long value) throws Throwable {
        setValue(MRPDate, value);
        return this;
    }
    
    /**
     * MRPElementCode is the only String head field here that also has a getter.
     */
    public String getMRPElementCode() throws Throwable {
        return value_String(MRPElementCode);
    }
    
    public PP_FindSourceDemands setMRPElementCode(String value) throws Throwable {
        setValue(MRPElementCode, value);
        return this;
    }
    
    /**
     * Quantity is stored as a BigDecimal, so its decimal value is passed unrounded to setValue.
     */
    public PP_FindSourceDemands setQuantity(BigDecimal value) throws Throwable {
        setValue(Quantity, value);
        return this;
    }
    
    /**
     * The constant is spelled TracPlantID, unlike TraceMaterialID, and both the getter and the
     * setter use that spelling.
     */
    public Long getTracPlantID() throws Throwable {
        return value_Long(TracPlantID);
    }
    
    public PP_FindSourceDemands setTracPlantID(Long value) throws Throwable {
        setValue(TracPlantID, value);
        return this;
    }
    
    public Long getTraceMaterialID() throws Throwable {
        return value_Long(TraceMaterialID);
    }
    
    public PP_FindSourceDemands setTraceMaterialID(Long value) throws Throwable {
        setValue(TraceMaterialID, value);
        return this;
    }
    
    public Long getTracePlanSchemeID() throws Throwable {
        return value_Long(TracePlanSchemeID);
    }
    
    public PP_FindSourceDemands setTracePlanSchemeID(Long value) throws Throwable {
        setValue(TracePlanSchemeID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The live cached lists are returned, not copies, and queued deletions are not purged
        // here. Class identity decides the branch.
        if (tableEntityClass == EPP_DemandsTracingRouting.class) {
            initEPP_DemandsTracingRoutings();
            return (List<T>)epp_demandsTracingRoutings;
        }
        if (tableEntityClass == EPP_SourceDemands.class) {
            initEPP_SourceDemandss();
            return (List<T>)epp_sourceDemandss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both detail types can be created, and each is routed to its own new method.
        if (tableEntityClass == EPP_DemandsTracingRouting.class) {
            return (T)this.newEPP_DemandsTracingRouting();
        }
        if (tableEntityClass == EPP_SourceDemands.class) {
            return (T)this.newEPP_SourceDemands();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Routing rows cannot be deleted through this entity, while source-demand rows go to the
        // deferred delete.
        if (tableEntity instanceof EPP_DemandsTracingRouting) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_SourceDemands) {
            this.deleteEPP_SourceDemands((EPP_SourceDemands)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is sized for two classes, with the routing class first and the source-demand
        // class second.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_DemandsTracingRouting.class);
        result.add((Class<T>)EPP_SourceDemands.class);
        return result;
    }
    
}
