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
 * FI_AccountDtlMultiCols(FI_AccountDtlMultiCols)<br>
 * 
 * @author 示例团队
 */
public class FI_AccountDtlMultiCols extends AbstractBillEntity {
    /**
     * Hidden constructor; parseDocument both creates the instance and binds its document.
     */
    protected FI_AccountDtlMultiCols() {}

    public static final String FI_AccountDtlMultiCols = "FI_AccountDtlMultiCols";
    /**
     * Cached row entities, null until the init method or the append method creates the list.
     */
    private List<Table0_FI_AccountDtlMultiCols> table0_fI_AccountDtlMultiColss;
    /**
     * Holds entities that deleteALLTmp takes back out of the cached list.
     */
    private List<Table0_FI_AccountDtlMultiCols> table0_fI_AccountDtlMultiCols_tmp;
    /**
     * Maps each row OID to its entity so a row can be found without scanning the list.
     */
    private Map<Long, Table0_FI_AccountDtlMultiCols> table0_fI_AccountDtlMultiColsMap;
    /**
     * Guards the one-time load. It is never reset here, so rows appended after loading stay in the
     * cache alongside the loaded ones.
     */
    private boolean table0_fI_AccountDtlMultiCols_init;
    
    /**
     * Loads once per entity and returns early on every later call.
     */
    public void initTable0_FI_AccountDtlMultiColss() throws Throwable {
        if (table0_fI_AccountDtlMultiCols_init) {
            return;
        }
        table0_fI_AccountDtlMultiColsMap = new HashMap<>();
        // getTableEntities gets the context, this entity, the table key, the row class and the
        // empty map, and its result becomes the cached list.
        table0_fI_AccountDtlMultiColss = Table0_FI_AccountDtlMultiCols.getTableEntities(this.document.getContext(), this, Table0_FI_AccountDtlMultiCols.Table0_FI_AccountDtlMultiCols, Table0_FI_AccountDtlMultiCols.class, table0_fI_AccountDtlMultiColsMap);
        table0_fI_AccountDtlMultiCols_init = true;
    }
    
    public static FI_AccountDtlMultiCols parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any form whose source key differs from FI_AccountDtlMultiCols causes a RuntimeException
        // before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AccountDtlMultiCols)) {
            throw new RuntimeException("数据对象不是FI_AccountDtlMultiCols(FI_AccountDtlMultiCols)的数据对象,无法生成FI_AccountDtlMultiCols(FI_AccountDtlMultiCols)实体.");
        }
        FI_AccountDtlMultiCols result = new FI_AccountDtlMultiCols();
        result.document = doc;
        return result;
    }
    
    /**
     * A no-op unless both lists exist and the temporary list is non-empty. Otherwise it removes
     * those entries and then drops the temporary list.
     */
    private void deleteALLTmp() {
        if (table0_fI_AccountDtlMultiColss != null && table0_fI_AccountDtlMultiCols_tmp != null && table0_fI_AccountDtlMultiCols_tmp.size() > 0) {
            table0_fI_AccountDtlMultiColss.removeAll(table0_fI_AccountDtlMultiCols_tmp);
            table0_fI_AccountDtlMultiCols_tmp.clear();
            table0_fI_AccountDtlMultiCols_tmp = null;
        }
    }
    
    /**
     * Runs deleteALLTmp first, then appends one detail row to the document and wraps it.
     */
    public Table0_FI_AccountDtlMultiCols newTable0_FI_AccountDtlMultiCols() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(Table0_FI_AccountDtlMultiCols.Table0_FI_AccountDtlMultiCols, runValueChanged);
        DataTable rst = document.get_impl(Table0_FI_AccountDtlMultiCols.Table0_FI_AccountDtlMultiCols);
        // For example, if appendDetail returned 3, the OID read here is the system key of row 3,
        // and it becomes the map key for the new entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        Table0_FI_AccountDtlMultiCols dtl = new Table0_FI_AccountDtlMultiCols(this.document.getContext(), this, rst, oid, rowIndex, Table0_FI_AccountDtlMultiCols.Table0_FI_AccountDtlMultiCols);
        // Without a prior load, fresh collections start from this row. The flag remains false, so
        // a later init call replaces them.
        if (!table0_fI_AccountDtlMultiCols_init) {
            table0_fI_AccountDtlMultiColss = new ArrayList<>();
            table0_fI_AccountDtlMultiColsMap = new HashMap<>();
        }
        table0_fI_AccountDtlMultiColss.add(dtl);
        table0_fI_AccountDtlMultiColsMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list after a lazy load. No copy is made and deleteALLTmp is not
        // called.
        if (tableEntityClass == Table0_FI_AccountDtlMultiCols.class) {
            initTable0_FI_AccountDtlMultiColss();
            return (List<T>)table0_fI_AccountDtlMultiColss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The generic creation path reuses the typed method, so both update the same list and map.
        if (tableEntityClass == Table0_FI_AccountDtlMultiCols.class) {
            return (T)this.newTable0_FI_AccountDtlMultiCols();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_FI_AccountDtlMultiCols) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Builds a new one-element collection naming the only row class handled here.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_FI_AccountDtlMultiCols.class);
        return result;
    }
    
}
