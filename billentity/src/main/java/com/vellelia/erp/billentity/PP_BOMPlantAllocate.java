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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PP_BOMPlantAllocate(PP_BOMPlantAllocate)<br>
 * 
 * @author 示例团队
 */
public class PP_BOMPlantAllocate extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseEntity or parseDocument.
     */
    protected PP_BOMPlantAllocate() {}

    /**
     * Form key checked against the meta form's source key in parseDocument.
     */
    public static final String PP_BOMPlantAllocate = "PP_BOMPlantAllocate";
    /**
     * Cache for the first detail table: the row list, the tmp list, an OID-keyed map and a loaded
     * flag. The second table below has the same four fields, and the two caches load
     * independently.
     */
    private List<EPP_BOMDtlAllocate> epp_bOMDtlAllocates;
    private List<EPP_BOMDtlAllocate> epp_bOMDtlAllocate_tmp;
    private Map<Long, EPP_BOMDtlAllocate> epp_bOMDtlAllocateMap;
    private boolean epp_bOMDtlAllocate_init;
    /**
     * Cache for the second detail table. Loading either table never touches the other's fields.
     */
    private List<EPP_BOMPlantAllocate> epp_bOMPlantAllocates;
    private List<EPP_BOMPlantAllocate> epp_bOMPlantAllocate_tmp;
    private Map<Long, EPP_BOMPlantAllocate> epp_bOMPlantAllocateMap;
    private boolean epp_bOMPlantAllocate_init;
    
    /**
     * Loads the first table once. A fresh map goes to getTableEntities with the list it returns,
     * and the flag is set only after that call succeeds.
     */
    public void initEPP_BOMDtlAllocates() throws Throwable {
        if (epp_bOMDtlAllocate_init) {
            return;
        }
        epp_bOMDtlAllocateMap = new HashMap<>();
        epp_bOMDtlAllocates = EPP_BOMDtlAllocate.getTableEntities(this.document.getContext(), this, EPP_BOMDtlAllocate.EPP_BOMDtlAllocate, EPP_BOMDtlAllocate.class, epp_bOMDtlAllocateMap);
        epp_bOMDtlAllocate_init = true;
    }
    
    /**
     * Same lazy load for the second table, with its own flag and map.
     */
    public void initEPP_BOMPlantAllocates() throws Throwable {
        if (epp_bOMPlantAllocate_init) {
            return;
        }
        epp_bOMPlantAllocateMap = new HashMap<>();
        epp_bOMPlantAllocates = EPP_BOMPlantAllocate.getTableEntities(this.document.getContext(), this, EPP_BOMPlantAllocate.EPP_BOMPlantAllocate, EPP_BOMPlantAllocate.class, epp_bOMPlantAllocateMap);
        epp_bOMPlantAllocate_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies parseDocument's form-key check.
     */
    public static PP_BOMPlantAllocate parseEntity(RichDocumentContext _context) throws Throwable {
        PP_BOMPlantAllocate result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_BOMPlantAllocate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from any other form is refused with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BOMPlantAllocate)) {
            throw new RuntimeException("数据对象不是PP_BOMPlantAllocate(PP_BOMPlantAllocate)的数据对象,无法生成PP_BOMPlantAllocate(PP_BOMPlantAllocate)实体.");
        }
        PP_BOMPlantAllocate result = new PP_BOMPlantAllocate();
        result.document = doc;
        return result;
    }
    
    /**
     * Cleans both tables in turn. For each one, it removes the tmp entries from the row list and
     * drops the tmp list, but only when both lists exist and the tmp list is not empty. Either
     * accessor therefore cleans both tables.
     */
    private void deleteALLTmp() {
        if (epp_bOMDtlAllocates != null && epp_bOMDtlAllocate_tmp != null && epp_bOMDtlAllocate_tmp.size() > 0) {
            epp_bOMDtlAllocates.removeAll(epp_bOMDtlAllocate_tmp);
            epp_bOMDtlAllocate_tmp.clear();
            epp_bOMDtlAllocate_tmp = null;
        }
        if (epp_bOMPlantAllocates != null && epp_bOMPlantAllocate_tmp != null && epp_bOMPlantAllocate_tmp.size() > 0) {
            epp_bOMPlantAllocates.removeAll(epp_bOMPlantAllocate_tmp);
            epp_bOMPlantAllocate_tmp.clear();
            epp_bOMPlantAllocate_tmp = null;
        }
    }
    
    /**
     * Cleans, lazily loads, then returns a new ArrayList. Changing the result does not change the
     * cache, but the entities are shared.
     */
    public List<EPP_BOMDtlAllocate> epp_bOMDtlAllocates() throws Throwable {
        deleteALLTmp();
        initEPP_BOMDtlAllocates();
        return new ArrayList<EPP_BOMDtlAllocate>(epp_bOMDtlAllocates);
    }
    
    public List<EPP_BOMDtlAllocate> epp_bOMDtlAllocates(String filterKey, Object filterValue) throws Throwable {
        // Turns the filter key into a column name through the first table's key2ColumnNames, then
        // filters a full copy of that table's rows.
        String columnName = EPP_BOMDtlAllocate.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_bOMDtlAllocates(), columnName, filterValue);
    }
    
    /**
     * Same copy-returning accessor for the second table. It has no filtered variant here.
     */
    public List<EPP_BOMPlantAllocate> epp_bOMPlantAllocates() throws Throwable {
        deleteALLTmp();
        initEPP_BOMPlantAllocates();
        return new ArrayList<EPP_BOMPlantAllocate>(epp_bOMPlantAllocates);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BOMDtlAllocate.class) {
            initEPP_BOMDtlAllocates();
            return (List<T>)epp_bOMDtlAllocates;
        }
        if (tableEntityClass == EPP_BOMPlantAllocate.class) {
            initEPP_BOMPlantAllocates();
            return (List<T>)epp_bOMPlantAllocates;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_BOMDtlAllocate.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_BOMPlantAllocate.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_BOMDtlAllocate) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_BOMPlantAllocate) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_BOMDtlAllocate.class);
        result.add((Class<T>)EPP_BOMPlantAllocate.class);
        return result;
    }
    
}
