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
 * SD_CreateGoldTaxVoucher_Query(SD_CreateGoldTaxVoucher_Query)<br>
 * 
 * @author 示例团队
 */
public class SD_CreateGoldTaxVoucher_Query extends AbstractBillEntity {
    /**
     * Protected, so instances are made only by parseDocument, after the form check passes.
     */
    protected SD_CreateGoldTaxVoucher_Query() {}

    /**
     * Bill key that parseDocument compares with the form's source key.
     */
    public static final String SD_CreateGoldTaxVoucher_Query = "SD_CreateGoldTaxVoucher_Query";
    /**
     * Cached query rows. They are either loaded by initESD_CreateGoldTaxVoucher_Querys or started
     * empty when the first row is added before any load.
     */
    private List<ESD_CreateGoldTaxVoucher_Query> esd_createGoldTaxVoucher_Querys;
    /**
     * Pending rows that deleteALLTmp takes out of the cached list before the list is read or
     * grown.
     */
    private List<ESD_CreateGoldTaxVoucher_Query> esd_createGoldTaxVoucher_Query_tmp;
    private Map<Long, ESD_CreateGoldTaxVoucher_Query> esd_createGoldTaxVoucher_QueryMap;
    /**
     * Set only after getTableEntities returns, so a failed load is retried on the next call.
     */
    private boolean esd_createGoldTaxVoucher_Query_init;
    
    /**
     * Loads the query rows once. Later calls return at once and keep the same list and map
     * objects.
     */
    public void initESD_CreateGoldTaxVoucher_Querys() throws Throwable {
        if (esd_createGoldTaxVoucher_Query_init) {
            return;
        }
        // A new map is passed into getTableEntities along with this entity as parent, the table
        // key and the class.
        esd_createGoldTaxVoucher_QueryMap = new HashMap<>();
        esd_createGoldTaxVoucher_Querys = ESD_CreateGoldTaxVoucher_Query.getTableEntities(this.document.getContext(), this, ESD_CreateGoldTaxVoucher_Query.ESD_CreateGoldTaxVoucher_Query, ESD_CreateGoldTaxVoucher_Query.class, esd_createGoldTaxVoucher_QueryMap);
        esd_createGoldTaxVoucher_Query_init = true;
    }
    
    /**
     * Creates the entity over the document only when the form's source key equals this bill key.
     * Any other form raises RuntimeException.
     */
    public static SD_CreateGoldTaxVoucher_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CreateGoldTaxVoucher_Query)) {
            throw new RuntimeException("数据对象不是SD_CreateGoldTaxVoucher_Query(SD_CreateGoldTaxVoucher_Query)的数据对象,无法生成SD_CreateGoldTaxVoucher_Query(SD_CreateGoldTaxVoucher_Query)实体.");
        }
        SD_CreateGoldTaxVoucher_Query result = new SD_CreateGoldTaxVoucher_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the cached list exists and the pending list holds at least one row.
     * Afterwards the pending list is cleared and nulled, so calling again does nothing.
     */
    private void deleteALLTmp() {
        if (esd_createGoldTaxVoucher_Querys != null && esd_createGoldTaxVoucher_Query_tmp != null && esd_createGoldTaxVoucher_Query_tmp.size() > 0) {
            esd_createGoldTaxVoucher_Querys.removeAll(esd_createGoldTaxVoucher_Query_tmp);
            esd_createGoldTaxVoucher_Query_tmp.clear();
            esd_createGoldTaxVoucher_Query_tmp = null;
        }
    }
    
    /**
     * Strips pending rows, loads if needed, and returns a new ArrayList. Adding to or removing
     * from it does not change the cache, but the elements are the cached rows.
     */
    public List<ESD_CreateGoldTaxVoucher_Query> esd_createGoldTaxVoucher_Querys() throws Throwable {
        deleteALLTmp();
        initESD_CreateGoldTaxVoucher_Querys();
        return new ArrayList<ESD_CreateGoldTaxVoucher_Query>(esd_createGoldTaxVoucher_Querys);
    }
    
    /**
     * Resolves the column for the given key in the detail class's key2ColumnNames, then filters a
     * fresh copy of the rows on that column and value.
     */
    public List<ESD_CreateGoldTaxVoucher_Query> esd_createGoldTaxVoucher_Querys(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_CreateGoldTaxVoucher_Query.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_createGoldTaxVoucher_Querys(), columnName, filterValue);
    }
    
    /**
     * Appends a query row to the document, wraps it, and records it in the cached list and the OID
     * map.
     */
    public ESD_CreateGoldTaxVoucher_Query newESD_CreateGoldTaxVoucher_Query() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index. For example, with 5 existing rows it returns
        // 5, and that index is used for the OID read and the wrapper.
        int rowIndex = document.appendDetail(ESD_CreateGoldTaxVoucher_Query.ESD_CreateGoldTaxVoucher_Query, runValueChanged);
        // The table is fetched after the append, so that the row at rowIndex exists when its OID
        // is read.
        DataTable rst = document.get_impl(ESD_CreateGoldTaxVoucher_Query.ESD_CreateGoldTaxVoucher_Query);
        // The OID read from the new row becomes the map key below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_CreateGoldTaxVoucher_Query dtl = new ESD_CreateGoldTaxVoucher_Query(this.document.getContext(), this, rst, oid, rowIndex, ESD_CreateGoldTaxVoucher_Query.ESD_CreateGoldTaxVoucher_Query);
        // When nothing has been loaded yet, a new list and map are created so the row has
        // somewhere to go.
        if (!esd_createGoldTaxVoucher_Query_init) {
            esd_createGoldTaxVoucher_Querys = new ArrayList<>();
            esd_createGoldTaxVoucher_QueryMap = new HashMap<>();
        }
        // The row is added to the list and the map together, keeping the two views in step.
        esd_createGoldTaxVoucher_Querys.add(dtl);
        esd_createGoldTaxVoucher_QueryMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the exact query row class matches. It is loaded on demand and returned as the
        // cached list itself, not a copy.
        if (tableEntityClass == ESD_CreateGoldTaxVoucher_Query.class) {
            initESD_CreateGoldTaxVoucher_Querys();
            return (List<T>)esd_createGoldTaxVoucher_Querys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Generic creation is delegated to newESD_CreateGoldTaxVoucher_Query. Any other class
        // throws.
        if (tableEntityClass == ESD_CreateGoldTaxVoucher_Query.class) {
            return (T)this.newESD_CreateGoldTaxVoucher_Query();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for the query row type and for every other argument alike.
        if (tableEntity instanceof ESD_CreateGoldTaxVoucher_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A single entry, the one table class this bill exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CreateGoldTaxVoucher_Query.class);
        return result;
    }
    
}
