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
 * PP_FindSubDemands(PP_FindSubDemands)<br>
 * 
 * @author 示例团队
 */
public class PP_FindSubDemands extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or parseEntity, which set
     * the document that the other methods read.
     */
    protected PP_FindSubDemands() {}

    /**
     * The head field names below are passed to value_Long, value_String and setValue, for both
     * reading and writing.
     */
    public static final String PP_FindSubDemands = "PP_FindSubDemands";
    public static final String BillDtlID = "BillDtlID";
    public static final String BillID = "BillID";
    public static final String MRPElementCode = "MRPElementCode";
    public static final String TracPlantID = "TracPlantID";
    public static final String TraceMaterialID = "TraceMaterialID";
    /**
     * The one detail table keeps a cached list, a queue of deleted rows still in that list, an
     * oid-to-row map and a loaded flag.
     */
    private List<EPP_FindSubDemands> epp_findSubDemandss;
    private List<EPP_FindSubDemands> epp_findSubDemands_tmp;
    private Map<Long, EPP_FindSubDemands> epp_findSubDemandsMap;
    private boolean epp_findSubDemands_init;
    
    public void initEPP_FindSubDemandss() throws Throwable {
        // The table is loaded once, and later calls reuse the cached list and map.
        if (epp_findSubDemands_init) {
            return;
        }
        // A fresh map is passed to getTableEntities together with the list it returns.
        epp_findSubDemandsMap = new HashMap<>();
        epp_findSubDemandss = EPP_FindSubDemands.getTableEntities(this.document.getContext(), this, EPP_FindSubDemands.EPP_FindSubDemands, EPP_FindSubDemands.class, epp_findSubDemandsMap);
        epp_findSubDemands_init = true;
    }
    
    /**
     * The context's current rich document is wrapped here. A context that holds another form fails
     * the check in parseDocument.
     */
    public static PP_FindSubDemands parseEntity(RichDocumentContext _context) throws Throwable {
        PP_FindSubDemands result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_FindSubDemands parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only a form whose source key equals PP_FindSubDemands is accepted; any other form throws
        // before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_FindSubDemands)) {
            throw new RuntimeException("数据对象不是PP_FindSubDemands(PP_FindSubDemands)的数据对象,无法生成PP_FindSubDemands(PP_FindSubDemands)实体.");
        }
        PP_FindSubDemands result = new PP_FindSubDemands();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Queued rows leave the cached list here, but only once that list exists. The queue is
        // dropped afterwards.
        if (epp_findSubDemandss != null && epp_findSubDemands_tmp != null && epp_findSubDemands_tmp.size() > 0) {
            epp_findSubDemandss.removeAll(epp_findSubDemands_tmp);
            epp_findSubDemands_tmp.clear();
            epp_findSubDemands_tmp = null;
        }
    }
    
    /**
     * Queued deletions are purged first, and the caller receives a copy, so changes to it leave
     * the cache unchanged.
     */
    public List<EPP_FindSubDemands> epp_findSubDemandss() throws Throwable {
        deleteALLTmp();
        initEPP_FindSubDemandss();
        return new ArrayList<EPP_FindSubDemands>(epp_findSubDemandss);
    }
    
    /**
     * The row is appended to the document and wrapped. Its document-assigned oid keys the map
     * entry.
     */
    public EPP_FindSubDemands newEPP_FindSubDemands() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_FindSubDemands.EPP_FindSubDemands, runValueChanged);
        DataTable rst = document.get_impl(EPP_FindSubDemands.EPP_FindSubDemands);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_FindSubDemands dtl = new EPP_FindSubDemands(this.document.getContext(), this, rst, oid, rowIndex, EPP_FindSubDemands.EPP_FindSubDemands);
        // Without an earlier load, the list and map start with just this row. The flag stays
        // false, so a later init reloads the table from the document.
        if (!epp_findSubDemands_init) {
            epp_findSubDemandss = new ArrayList<>();
            epp_findSubDemandsMap = new HashMap<>();
        }
        epp_findSubDemandss.add(dtl);
        epp_findSubDemandsMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEPP_FindSubDemands(EPP_FindSubDemands dtl) throws Throwable {
        // The queue is created on the first delete after a purge.
        if (epp_findSubDemands_tmp == null) {
            epp_findSubDemands_tmp = new ArrayList<>();
        }
        // The row is queued, not removed from the cached list. With three rows, one delete leaves
        // tableEntities returning three until epp_findSubDemandss or newEPP_FindSubDemands purges
        // the queue, which leaves two.
        epp_findSubDemands_tmp.add(dtl);

        // When the cache is an EntityArrayList, initAll runs on it before the document row is
        // deleted.
        if (epp_findSubDemandss instanceof EntityArrayList) {
            ((EntityArrayList<EPP_FindSubDemands>)epp_findSubDemandss).initAll();
        }
        // The map is null until the table is loaded or a row is added, so this step is skipped
        // before then.
        if (epp_findSubDemandsMap != null) {
            epp_findSubDemandsMap.remove(dtl.oid);
        }
        // The document row is deleted at once, by oid. Only the cached list waits for the purge.
        document.deleteDetail(EPP_FindSubDemands.EPP_FindSubDemands, dtl.oid);
    }
    
    /**
     * Each getter reads its head field by the matching column constant.
     */
    public Long getBillDtlID() throws Throwable {
        return value_Long(BillDtlID);
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls can be chained, as in
     * setBillID(a).setTracPlantID(b).
     */
    public PP_FindSubDemands setBillDtlID(Long value) throws Throwable {
        setValue(BillDtlID, value);
        return this;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public PP_FindSubDemands setBillID(Long value) throws Throwable {
        setValue(BillID, value);
        return this;
    }
    
    public String getMRPElementCode() throws Throwable {
        return value_String(MRPElementCode);
    }
    
    public PP_FindSubDemands setMRPElementCode(String value) throws Throwable {
        setValue(MRPElementCode, value);
        return this;
    }
    
    /**
     * The constant is spelled TracPlantID, and both accessors use that spelling.
     */
    public Long getTracPlantID() throws Throwable {
        return value_Long(TracPlantID);
    }
    
    public PP_FindSubDemands setTracPlantID(Long value) throws Throwable {
        setValue(TracPlantID, value);
        return this;
    }
    
    public Long getTraceMaterialID() throws Throwable {
        return value_Long(TraceMaterialID);
    }
    
    public PP_FindSubDemands setTraceMaterialID(Long value) throws Throwable {
        setValue(TraceMaterialID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The live cached list is returned, without a copy and without purging queued deletions.
        if (tableEntityClass == EPP_FindSubDemands.class) {
            initEPP_FindSubDemandss();
            return (List<T>)epp_findSubDemandss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // New rows go through newEPP_FindSubDemands, so the document, the list and the map stay in
        // step.
        if (tableEntityClass == EPP_FindSubDemands.class) {
            return (T)this.newEPP_FindSubDemands();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting this table's rows takes the deferred path; any other type throws.
        if (tableEntity instanceof EPP_FindSubDemands) {
            this.deleteEPP_FindSubDemands((EPP_FindSubDemands)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The result holds exactly one class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_FindSubDemands.class);
        return result;
    }
    
}
