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
 * PP_DelBOMDataToMRP(PP_DelBOMDataToMRP)<br>
 * 
 * @author 示例团队
 */
public class PP_DelBOMDataToMRP extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document.
     */
    protected PP_DelBOMDataToMRP() {}

    /**
     * Form key checked in parseDocument. BOMNumTotal and Head_PlantID are header field keys.
     */
    public static final String PP_DelBOMDataToMRP = "PP_DelBOMDataToMRP";
    public static final String BOMNumTotal = "BOMNumTotal";
    public static final String Head_PlantID = "Head_PlantID";
    /**
     * Cached detail row entities. This stays null until initEPP_DelBOMDataToMRP_Dtls or
     * newEPP_DelBOMDataToMRP_Dtl builds it.
     */
    private List<EPP_DelBOMDataToMRP_Dtl> epp_delBOMDataToMRP_Dtls;
    /**
     * Rows queued by the delete method. They are removed from the cached list on the next list
     * access.
     */
    private List<EPP_DelBOMDataToMRP_Dtl> epp_delBOMDataToMRP_Dtl_tmp;
    /**
     * Row entities keyed by oid. It is passed into getTableEntities on the full load and updated
     * by new and deleted rows.
     */
    private Map<Long, EPP_DelBOMDataToMRP_Dtl> epp_delBOMDataToMRP_DtlMap;
    /**
     * Set after the full load, after which initEPP_DelBOMDataToMRP_Dtls does nothing.
     */
    private boolean epp_delBOMDataToMRP_Dtl_init;
    
    /**
     * Reads every detail row at most once per entity. The map exists before the call because
     * getTableEntities receives it. It replaces any list started by newEPP_DelBOMDataToMRP_Dtl
     * before the load.
     */
    public void initEPP_DelBOMDataToMRP_Dtls() throws Throwable {
        if (epp_delBOMDataToMRP_Dtl_init) {
            return;
        }
        epp_delBOMDataToMRP_DtlMap = new HashMap<>();
        epp_delBOMDataToMRP_Dtls = EPP_DelBOMDataToMRP_Dtl.getTableEntities(this.document.getContext(), this, EPP_DelBOMDataToMRP_Dtl.EPP_DelBOMDataToMRP_Dtl, EPP_DelBOMDataToMRP_Dtl.class, epp_delBOMDataToMRP_DtlMap);
        epp_delBOMDataToMRP_Dtl_init = true;
    }
    
    /**
     * Builds the entity from the context's current rich document.
     */
    public static PP_DelBOMDataToMRP parseEntity(RichDocumentContext _context) throws Throwable {
        PP_DelBOMDataToMRP result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is PP_DelBOMDataToMRP. Detail rows
     * are not read here.
     */
    public static PP_DelBOMDataToMRP parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_DelBOMDataToMRP)) {
            throw new RuntimeException("数据对象不是PP_DelBOMDataToMRP(PP_DelBOMDataToMRP)的数据对象,无法生成PP_DelBOMDataToMRP(PP_DelBOMDataToMRP)实体.");
        }
        PP_DelBOMDataToMRP result = new PP_DelBOMDataToMRP();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and drops the queue. Nothing happens while the list
     * is null or nothing is queued.
     */
    private void deleteALLTmp() {
        if (epp_delBOMDataToMRP_Dtls != null && epp_delBOMDataToMRP_Dtl_tmp != null && epp_delBOMDataToMRP_Dtl_tmp.size() > 0) {
            epp_delBOMDataToMRP_Dtls.removeAll(epp_delBOMDataToMRP_Dtl_tmp);
            epp_delBOMDataToMRP_Dtl_tmp.clear();
            epp_delBOMDataToMRP_Dtl_tmp = null;
        }
    }
    
    /**
     * Applies queued deletions, loads rows if needed, and returns a copy that callers may change
     * freely.
     */
    public List<EPP_DelBOMDataToMRP_Dtl> epp_delBOMDataToMRP_Dtls() throws Throwable {
        deleteALLTmp();
        initEPP_DelBOMDataToMRP_Dtls();
        return new ArrayList<EPP_DelBOMDataToMRP_Dtl>(epp_delBOMDataToMRP_Dtls);
    }
    
    /**
     * Appends a document row, reads its generated oid, and wraps it as an entity. Without a prior
     * full load, the cache restarts as a list and map holding only this row.
     */
    public EPP_DelBOMDataToMRP_Dtl newEPP_DelBOMDataToMRP_Dtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_DelBOMDataToMRP_Dtl.EPP_DelBOMDataToMRP_Dtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_DelBOMDataToMRP_Dtl.EPP_DelBOMDataToMRP_Dtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_DelBOMDataToMRP_Dtl dtl = new EPP_DelBOMDataToMRP_Dtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_DelBOMDataToMRP_Dtl.EPP_DelBOMDataToMRP_Dtl);
        if (!epp_delBOMDataToMRP_Dtl_init) {
            epp_delBOMDataToMRP_Dtls = new ArrayList<>();
            epp_delBOMDataToMRP_DtlMap = new HashMap<>();
        }
        epp_delBOMDataToMRP_Dtls.add(dtl);
        epp_delBOMDataToMRP_DtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for later list removal, drops it from the map now, and deletes the document
     * row by oid. initAll runs first when the list is an EntityArrayList.
     */
    public void deleteEPP_DelBOMDataToMRP_Dtl(EPP_DelBOMDataToMRP_Dtl dtl) throws Throwable {
        if (epp_delBOMDataToMRP_Dtl_tmp == null) {
            epp_delBOMDataToMRP_Dtl_tmp = new ArrayList<>();
        }
        epp_delBOMDataToMRP_Dtl_tmp.add(dtl);

        if (epp_delBOMDataToMRP_Dtls instanceof EntityArrayList) {
            ((EntityArrayList<EPP_DelBOMDataToMRP_Dtl>)epp_delBOMDataToMRP_Dtls).initAll();
        }
        if (epp_delBOMDataToMRP_DtlMap != null) {
            epp_delBOMDataToMRP_DtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_DelBOMDataToMRP_Dtl.EPP_DelBOMDataToMRP_Dtl, dtl.oid);
    }
    
    /**
     * Writes the total and returns this for chaining.
     */
    public PP_DelBOMDataToMRP setBOMNumTotal(int value) throws Throwable {
        setValue(BOMNumTotal, value);
        return this;
    }
    
    /**
     * Reads the plant key as a Long.
     */
    public Long getHead_PlantID() throws Throwable {
        return value_Long(Head_PlantID);
    }
    
    /**
     * Returns the live cached list without applying queued deletions. Any other class throws a
     * RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DelBOMDataToMRP_Dtl.class) {
            initEPP_DelBOMDataToMRP_Dtls();
            return (List<T>)epp_delBOMDataToMRP_Dtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPP_DelBOMDataToMRP_Dtl is accepted, delegated to newEPP_DelBOMDataToMRP_Dtl.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DelBOMDataToMRP_Dtl.class) {
            return (T)this.newEPP_DelBOMDataToMRP_Dtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Delegates EPP_DelBOMDataToMRP_Dtl rows to the delete method above. Anything else throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_DelBOMDataToMRP_Dtl) {
            this.deleteEPP_DelBOMDataToMRP_Dtl((EPP_DelBOMDataToMRP_Dtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail entity class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_DelBOMDataToMRP_Dtl.class);
        return result;
    }
    
}
