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
 * PP_ReportPointInformation_Query(PP_ReportPointInformation_Query)<br>
 * 
 * @author 示例团队
 */
public class PP_ReportPointInformation_Query extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseEntity or parseDocument, which attach the document
     * that the detail methods work on.
     */
    protected PP_ReportPointInformation_Query() {}

    public static final String PP_ReportPointInformation_Query = "PP_ReportPointInformation_Query";
    /**
     * Cached EPP_ReportPointInformation_Query row wrappers. The list is loaded lazily by the init
     * method or started empty when the first row is appended.
     */
    private List<EPP_ReportPointInformation_Query> epp_reportPointInformation_Querys;
    /**
     * Rows that deleteALLTmp removes from the cached list before an append.
     */
    private List<EPP_ReportPointInformation_Query> epp_reportPointInformation_Query_tmp;
    /**
     * Row wrappers keyed by the OID from the system key column.
     */
    private Map<Long, EPP_ReportPointInformation_Query> epp_reportPointInformation_QueryMap;
    /**
     * Set only by initEPP_ReportPointInformation_Querys, so that method's load from the document
     * runs once.
     */
    private boolean epp_reportPointInformation_Query_init;
    
    /**
     * Loads only on the first call. It creates the map, then lets
     * EPP_ReportPointInformation_Query.getTableEntities return the rows of that table and fill the
     * map in the same call. Later calls return immediately.
     */
    public void initEPP_ReportPointInformation_Querys() throws Throwable {
        if (epp_reportPointInformation_Query_init) {
            return;
        }
        epp_reportPointInformation_QueryMap = new HashMap<>();
        epp_reportPointInformation_Querys = EPP_ReportPointInformation_Query.getTableEntities(this.document.getContext(), this, EPP_ReportPointInformation_Query.EPP_ReportPointInformation_Query, EPP_ReportPointInformation_Query.class, epp_reportPointInformation_QueryMap);
        epp_reportPointInformation_Query_init = true;
    }
    
    /**
     * Takes the context's current RichDocument and runs parseDocument on it. It therefore fails in
     * the same way when the context holds a document of another form.
     */
    public static PP_ReportPointInformation_Query parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ReportPointInformation_Query result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document only if IDLookup reports the exact PP_ReportPointInformation_Query source
     * key. Otherwise it throws a RuntimeException before any entity exists.
     */
    public static PP_ReportPointInformation_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ReportPointInformation_Query)) {
            throw new RuntimeException("数据对象不是PP_ReportPointInformation_Query(PP_ReportPointInformation_Query)的数据对象,无法生成PP_ReportPointInformation_Query(PP_ReportPointInformation_Query)实体.");
        }
        PP_ReportPointInformation_Query result = new PP_ReportPointInformation_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless both lists exist and the temporary list is non-empty. In that case it
     * removes those rows from the cached list, clears the temporary list and sets it to null.
     */
    private void deleteALLTmp() {
        if (epp_reportPointInformation_Querys != null && epp_reportPointInformation_Query_tmp != null && epp_reportPointInformation_Query_tmp.size() > 0) {
            epp_reportPointInformation_Querys.removeAll(epp_reportPointInformation_Query_tmp);
            epp_reportPointInformation_Query_tmp.clear();
            epp_reportPointInformation_Query_tmp = null;
        }
    }
    
    public EPP_ReportPointInformation_Query newEPP_ReportPointInformation_Query() throws Throwable {
        deleteALLTmp();
        // Appends a detail row to the document, passing runValueChanged. The returned index
        // addresses the new row in the table fetched next.
        int rowIndex = document.appendDetail(EPP_ReportPointInformation_Query.EPP_ReportPointInformation_Query, runValueChanged);
        DataTable rst = document.get_impl(EPP_ReportPointInformation_Query.EPP_ReportPointInformation_Query);
        // Reads the new row's OID so that the wrapper and the map entry share the same key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ReportPointInformation_Query dtl = new EPP_ReportPointInformation_Query(this.document.getContext(), this, rst, oid, rowIndex, EPP_ReportPointInformation_Query.EPP_ReportPointInformation_Query);
        // When nothing was loaded yet, this starts empty collections without setting the init
        // flag. A later init call still loads from the document and replaces them.
        if (!epp_reportPointInformation_Query_init) {
            epp_reportPointInformation_Querys = new ArrayList<>();
            epp_reportPointInformation_QueryMap = new HashMap<>();
        }
        epp_reportPointInformation_Querys.add(dtl);
        epp_reportPointInformation_QueryMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ReportPointInformation_Query.class) {
            // Loads on demand and returns the live cached list, so the caller's changes affect
            // this entity's cache.
            initEPP_ReportPointInformation_Querys();
            return (List<T>)epp_reportPointInformation_Querys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ReportPointInformation_Query.class) {
            return (T)this.newEPP_ReportPointInformation_Query();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_ReportPointInformation_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single detail table class this entity handles.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_ReportPointInformation_Query.class);
        return result;
    }
    
}
