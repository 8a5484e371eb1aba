/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PP_MRPList(PP_MRPList)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPList extends AbstractBillEntity {
    protected PP_MRPList() {}

    public static final String PP_MRPList = "PP_MRPList";
    /**
     * Row cache for the EPP_MRPList table. It stays unset until initEPP_MRPLists or newEPP_MRPList
     * fills it.
     */
    private List<EPP_MRPList> epp_mRPLists;
    /**
     * Rows to drop from the cache. deleteALLTmp removes them and then nulls this field.
     */
    private List<EPP_MRPList> epp_mRPList_tmp;
    /**
     * Maps each row's OID to its entity. It is filled alongside the list, both by the initial load
     * and by newEPP_MRPList.
     */
    private Map<Long, EPP_MRPList> epp_mRPListMap;
    /**
     * Set only by initEPP_MRPLists once the rows have been read. Afterwards the cache is reused
     * and not read again.
     */
    private boolean epp_mRPList_init;
    
    public void initEPP_MRPLists() throws Throwable {
        // Runs at most once per entity. Every later call keeps the rows already cached, including
        // rows appended since.
        if (epp_mRPList_init) {
            return;
        }
        epp_mRPListMap = new HashMap<>();
        // EPP_MRPList.getTableEntities reads the rows from the document's context and fills the
        // map passed in as it builds the list.
        epp_mRPLists = EPP_MRPList.getTableEntities(this.document.getContext(), this, EPP_MRPList.EPP_MRPList, EPP_MRPList.class, epp_mRPListMap);
        epp_mRPList_init = true;
    }
    
    public static PP_MRPList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPList)) {
            throw new RuntimeException("数据对象不是PP_MRPList(PP_MRPList)的数据对象,无法生成PP_MRPList(PP_MRPList)实体.");
        }
        PP_MRPList result = new PP_MRPList();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when both lists exist and the tmp list holds at least one row. Otherwise it
        // leaves everything as is.
        if (epp_mRPLists != null && epp_mRPList_tmp != null && epp_mRPList_tmp.size() > 0) {
            epp_mRPLists.removeAll(epp_mRPList_tmp);
            epp_mRPList_tmp.clear();
            epp_mRPList_tmp = null;
        }
    }
    
    /**
     * Returns a copy. Adding to or removing from the result does not change the cached rows.
     */
    public List<EPP_MRPList> epp_mRPLists() throws Throwable {
        deleteALLTmp();
        initEPP_MRPLists();
        return new ArrayList<EPP_MRPList>(epp_mRPLists);
    }
    
    public EPP_MRPList newEPP_MRPList() throws Throwable {
        deleteALLTmp();
        // Appends a detail row to the document first. The entity then wraps the row index that
        // appendDetail returned.
        int rowIndex = document.appendDetail(EPP_MRPList.EPP_MRPList, runValueChanged);
        DataTable rst = document.get_impl(EPP_MRPList.EPP_MRPList);
        // Reads the system OID of the new row, which keys the row in epp_mRPListMap.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_MRPList dtl = new EPP_MRPList(this.document.getContext(), this, rst, oid, rowIndex, EPP_MRPList.EPP_MRPList);
        // Before the first load, new empty containers are made and the flag stays false. A later
        // initEPP_MRPLists call then replaces them with rows read from the document.
        if (!epp_mRPList_init) {
            epp_mRPLists = new ArrayList<>();
            epp_mRPListMap = new HashMap<>();
        }
        epp_mRPLists.add(dtl);
        epp_mRPListMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike epp_mRPLists(), this returns the live cached list, so changes to it alter the
        // cache.
        if (tableEntityClass == EPP_MRPList.class) {
            initEPP_MRPLists();
            return (List<T>)epp_mRPLists;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_MRPList.class) {
            // Creating a row generically goes through newEPP_MRPList, so it updates the same cache
            // and map.
            return (T)this.newEPP_MRPList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_MRPList) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // EPP_MRPList is the one table class this entity declares, matching the class tested in
        // tableEntities and newTableEntity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_MRPList.class);
        return result;
    }
    
}
