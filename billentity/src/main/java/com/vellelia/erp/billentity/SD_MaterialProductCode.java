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
 * SD_MaterialProductCode(SD_MaterialProductCode)<br>
 * 
 * @author 示例团队
 */
public class SD_MaterialProductCode extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which attaches the document the detail rows are read
     * from and appended to.
     */
    protected SD_MaterialProductCode() {}

    /**
     * Form key compared by parseDocument.
     */
    public static final String SD_MaterialProductCode = "SD_MaterialProductCode";
    /**
     * Cached ESD_MaterialProductCode rows, filled by initESD_MaterialProductCodes or started empty
     * by newESD_MaterialProductCode. Null before either runs.
     */
    private List<ESD_MaterialProductCode> esd_materialProductCodes;
    /**
     * Rows that deleteALLTmp takes out of the cached list on the next access; null when there are
     * none.
     */
    private List<ESD_MaterialProductCode> esd_materialProductCode_tmp;
    /**
     * Row lookup by Long. newESD_MaterialProductCode puts each new row here under its OID.
     */
    private Map<Long, ESD_MaterialProductCode> esd_materialProductCodeMap;
    /**
     * True once the rows have been loaded from the document. It is set only after getTableEntities
     * returns, so a failed load is retried on the next call.
     */
    private boolean esd_materialProductCode_init;
    
    /**
     * Loads the rows once through the document's context, handing a fresh map to getTableEntities.
     * Later calls return at once.
     */
    public void initESD_MaterialProductCodes() throws Throwable {
        if (esd_materialProductCode_init) {
            return;
        }
        esd_materialProductCodeMap = new HashMap<>();
        esd_materialProductCodes = ESD_MaterialProductCode.getTableEntities(this.document.getContext(), this, ESD_MaterialProductCode.ESD_MaterialProductCode, ESD_MaterialProductCode.class, esd_materialProductCodeMap);
        esd_materialProductCode_init = true;
    }
    
    /**
     * Accepts only a document whose form source key is SD_MaterialProductCode; any other gets a
     * RuntimeException. The document reference is stored on a new entity.
     */
    public static SD_MaterialProductCode parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_MaterialProductCode)) {
            throw new RuntimeException("数据对象不是SD_MaterialProductCode(SD_MaterialProductCode)的数据对象,无法生成SD_MaterialProductCode(SD_MaterialProductCode)实体.");
        }
        SD_MaterialProductCode result = new SD_MaterialProductCode();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when both lists exist and tmp is non-empty. It removes those rows from the cached
     * list, then clears tmp and sets it to null, so a repeat call does nothing.
     */
    private void deleteALLTmp() {
        if (esd_materialProductCodes != null && esd_materialProductCode_tmp != null && esd_materialProductCode_tmp.size() > 0) {
            esd_materialProductCodes.removeAll(esd_materialProductCode_tmp);
            esd_materialProductCode_tmp.clear();
            esd_materialProductCode_tmp = null;
        }
    }
    
    /**
     * Removes temporary rows, loads if needed, and returns a copy, so edits to the returned list
     * do not change the cache.
     */
    public List<ESD_MaterialProductCode> esd_materialProductCodes() throws Throwable {
        deleteALLTmp();
        initESD_MaterialProductCodes();
        return new ArrayList<ESD_MaterialProductCode>(esd_materialProductCodes);
    }
    
    /**
     * Maps filterKey to a column name through ESD_MaterialProductCode.key2ColumnNames. It then
     * lets EntityUtil.filter pick, from a fresh copy of the rows, those whose column matches
     * filterValue.
     */
    public List<ESD_MaterialProductCode> esd_materialProductCodes(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_MaterialProductCode.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_materialProductCodes(), columnName, filterValue);
    }
    
    /**
     * Purges temporary rows first, then appends a detail row to the document, passing the
     * inherited runValueChanged flag. It reads that row's OID from the table at the returned index
     * and wraps the row in an ESD_MaterialProductCode. Finally it records the row in both the list
     * and the map, so the document and the cache each gain the row in one call.
     */
    public ESD_MaterialProductCode newESD_MaterialProductCode() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_MaterialProductCode.ESD_MaterialProductCode, runValueChanged);
        DataTable rst = document.get_impl(ESD_MaterialProductCode.ESD_MaterialProductCode);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_MaterialProductCode dtl = new ESD_MaterialProductCode(this.document.getContext(), this, rst, oid, rowIndex, ESD_MaterialProductCode.ESD_MaterialProductCode);
        // If the rows were never loaded, an empty list and map are started so the new row has
        // somewhere to go.
        if (!esd_materialProductCode_init) {
            esd_materialProductCodes = new ArrayList<>();
            esd_materialProductCodeMap = new HashMap<>();
        }
        esd_materialProductCodes.add(dtl);
        esd_materialProductCodeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy, after loading it if needed. Callers' changes
     * therefore reach the cache. Any other class gets a bare RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_MaterialProductCode.class) {
            initESD_MaterialProductCodes();
            return (List<T>)esd_materialProductCodes;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to newESD_MaterialProductCode, so a row made this way is appended to the document
     * and cached the same way. Any other class is refused.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_MaterialProductCode.class) {
            return (T)this.newESD_MaterialProductCode();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for every row, including ESD_MaterialProductCode rows.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_MaterialProductCode) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail row class, in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_MaterialProductCode.class);
        return result;
    }
    
}
