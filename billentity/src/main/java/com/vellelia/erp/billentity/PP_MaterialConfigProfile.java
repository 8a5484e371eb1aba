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
 * PP_MaterialConfigProfile(PP_MaterialConfigProfile)<br>
 * 
 * @author 示例团队
 */
public class PP_MaterialConfigProfile extends AbstractBillEntity {
    /**
     * Protected, so outside code gets instances through parseDocument or the static load.
     */
    protected PP_MaterialConfigProfile() {}

    public static final String PP_MaterialConfigProfile = "PP_MaterialConfigProfile";
    /**
     * Header field keys, each passed to a value_ reader in the matching getter below.
     */
    public static final String ApplicationID = "ApplicationID";
    public static final String MultiLevel = "MultiLevel";
    public static final String None = "None";
    public static final String OrderBOM = "OrderBOM";
    public static final String SingLevel = "SingLevel";
    /**
     * Cached detail rows, filled on the first initEPP_DependencyReference_Heads call;
     * tableEntities returns this same list object.
     */
    private List<EPP_DependencyReference_Head> epp_dependencyReference_Heads;
    /**
     * Rows to drop from the cache; deleteALLTmp removes them before epp_dependencyReference_Heads
     * copies the list.
     */
    private List<EPP_DependencyReference_Head> epp_dependencyReference_Head_tmp;
    /**
     * Row lookup by OID, replaced by a new empty map on each init and passed to getTableEntities.
     */
    private Map<Long, EPP_DependencyReference_Head> epp_dependencyReference_HeadMap;
    /**
     * Lazy-load guard, set only after getTableEntities returns, so a load that throws is tried
     * again on the next call.
     */
    private boolean epp_dependencyReference_Head_init;
    
    /**
     * Reads the rows from the document's context once per entity. Later calls return at once, even
     * if the document has changed since.
     */
    public void initEPP_DependencyReference_Heads() throws Throwable {
        if (epp_dependencyReference_Head_init) {
            return;
        }
        epp_dependencyReference_HeadMap = new HashMap<>();
        epp_dependencyReference_Heads = EPP_DependencyReference_Head.getTableEntities(this.document.getContext(), this, EPP_DependencyReference_Head.EPP_DependencyReference_Head, EPP_DependencyReference_Head.class, epp_dependencyReference_HeadMap);
        epp_dependencyReference_Head_init = true;
    }
    
    /**
     * Wraps the document only when its form's source key equals PP_MaterialConfigProfile and
     * throws a RuntimeException otherwise. No rows are read until a list accessor runs.
     */
    public static PP_MaterialConfigProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MaterialConfigProfile)) {
            throw new RuntimeException("数据对象不是PP_MaterialConfigProfile(PP_MaterialConfigProfile)的数据对象,无法生成PP_MaterialConfigProfile(PP_MaterialConfigProfile)实体.");
        }
        PP_MaterialConfigProfile result = new PP_MaterialConfigProfile();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the cache exists and the pending list holds at least one row. Then each
     * matching row, by equals, is removed from the cache, and the pending list is dropped so the
     * next call is a no-op.
     */
    private void deleteALLTmp() {
        if (epp_dependencyReference_Heads != null && epp_dependencyReference_Head_tmp != null && epp_dependencyReference_Head_tmp.size() > 0) {
            epp_dependencyReference_Heads.removeAll(epp_dependencyReference_Head_tmp);
            epp_dependencyReference_Head_tmp.clear();
            epp_dependencyReference_Head_tmp = null;
        }
    }
    
    /**
     * Purges pending rows first, then loads if needed, and returns a new ArrayList. Adding to or
     * removing from the result leaves the cache unchanged, but the row objects are shared.
     */
    public List<EPP_DependencyReference_Head> epp_dependencyReference_Heads() throws Throwable {
        deleteALLTmp();
        initEPP_DependencyReference_Heads();
        return new ArrayList<EPP_DependencyReference_Head>(epp_dependencyReference_Heads);
    }
    
    /**
     * Boxed Long, so the return type can carry null.
     */
    public Long getApplicationID() throws Throwable {
        return value_Long(ApplicationID);
    }
    
    /**
     * This and the next three readers return int, so a missing value cannot come back as null from
     * them.
     */
    public int getMultiLevel() throws Throwable {
        return value_Int(MultiLevel);
    }
    
    public int getNone() throws Throwable {
        return value_Int(None);
    }
    
    public int getOrderBOM() throws Throwable {
        return value_Int(OrderBOM);
    }
    
    public int getSingLevel() throws Throwable {
        return value_Int(SingLevel);
    }
    
    /**
     * Hands back the cached list itself, not a copy, and skips deleteALLTmp, unlike
     * epp_dependencyReference_Heads. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DependencyReference_Head.class) {
            initEPP_DependencyReference_Heads();
            return (List<T>)epp_dependencyReference_Heads;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so no row of any class can be created through this bill.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DependencyReference_Head.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rejects every argument, including EPP_DependencyReference_Head rows, with the same
     * RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_DependencyReference_Head) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists exactly one table class, the one tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_DependencyReference_Head.class);
        return result;
    }
    
    /**
     * Builds a fresh loader on the context and fetches the bill by primary key; a miss goes to
     * throwBillEntityNotNullError.
     */
    public static PP_MaterialConfigProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_MaterialConfigProfile_Loader(context).load(primaryValue);
    }
    
}
