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
 * BC_ProductGroup(BC_ProductGroup)<br>
 * 
 * @author 示例团队
 */
public class BC_ProductGroup extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or load.
     */
    protected BC_ProductGroup() {}

    /**
     * Form key: parseDocument accepts a document only when its meta form's source key equals this
     * string.
     */
    public static final String BC_ProductGroup = "BC_ProductGroup";
    /**
     * Cache for the EBC_ProductGroup_Assign detail rows: a list, pending removals, an OID map and
     * a loaded flag.
     */
    private List<EBC_ProductGroup_Assign> ebc_productGroup_Assigns;
    private List<EBC_ProductGroup_Assign> ebc_productGroup_Assign_tmp;
    private Map<Long, EBC_ProductGroup_Assign> ebc_productGroup_AssignMap;
    private boolean ebc_productGroup_Assign_init;
    
    /**
     * Loads the assignment rows once, handing a fresh map to getTableEntities. After the flag is
     * set, further calls return without reloading.
     */
    public void initEBC_ProductGroup_Assigns() throws Throwable {
        if (ebc_productGroup_Assign_init) {
            return;
        }
        ebc_productGroup_AssignMap = new HashMap<>();
        ebc_productGroup_Assigns = EBC_ProductGroup_Assign.getTableEntities(this.document.getContext(), this, EBC_ProductGroup_Assign.EBC_ProductGroup_Assign, EBC_ProductGroup_Assign.class, ebc_productGroup_AssignMap);
        ebc_productGroup_Assign_init = true;
    }
    
    /**
     * Throws a RuntimeException for any other form; otherwise the entity keeps the caller's
     * document object.
     */
    public static BC_ProductGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ProductGroup)) {
            throw new RuntimeException("数据对象不是BC_ProductGroup(BC_ProductGroup)的数据对象,无法生成BC_ProductGroup(BC_ProductGroup)实体.");
        }
        BC_ProductGroup result = new BC_ProductGroup();
        result.document = doc;
        return result;
    }
    
    /**
     * Subtracts pending rows from the cached list, then clears and nulls the pending list. It does
     * nothing when either list is null or nothing is pending.
     */
    private void deleteALLTmp() {
        if (ebc_productGroup_Assigns != null && ebc_productGroup_Assign_tmp != null && ebc_productGroup_Assign_tmp.size() > 0) {
            ebc_productGroup_Assigns.removeAll(ebc_productGroup_Assign_tmp);
            ebc_productGroup_Assign_tmp.clear();
            ebc_productGroup_Assign_tmp = null;
        }
    }
    
    /**
     * Purges pending rows, lazy-loads, and returns a copy, so callers may reorder or trim the
     * result without touching the cache.
     */
    public List<EBC_ProductGroup_Assign> ebc_productGroup_Assigns() throws Throwable {
        deleteALLTmp();
        initEBC_ProductGroup_Assigns();
        return new ArrayList<EBC_ProductGroup_Assign>(ebc_productGroup_Assigns);
    }
    
    /**
     * Returns the cached list itself rather than a copy; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ProductGroup_Assign.class) {
            initEBC_ProductGroup_Assigns();
            return (List<T>)ebc_productGroup_Assigns;
        }
        throw new RuntimeException();
    }
    
    /**
     * Assignment rows cannot be created or deleted through this entity: newTableEntity and
     * deleteTableEntity throw for every class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ProductGroup_Assign.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ProductGroup_Assign) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Names EBC_ProductGroup_Assign as the only detail-table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_ProductGroup_Assign.class);
        return result;
    }
    
    /**
     * Builds a new BC_ProductGroup_Loader for the context on each call and loads the bill whose
     * primary key is primaryValue.
     */
    public static BC_ProductGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_ProductGroup_Loader(context).load(primaryValue);
    }
    
}
