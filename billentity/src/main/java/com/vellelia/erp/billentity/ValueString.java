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
 * ValueString(ValueString)<br>
 * 
 * @author 示例团队
 */
public class ValueString extends AbstractBillEntity {
    /**
     * Protected; use parseDocument to bind an instance to a document.
     */
    protected ValueString() {}

    /**
     * Form key that parseDocument matches and that ValueString_Loader hands to its base loader.
     */
    public static final String ValueString = "ValueString";
    /**
     * Field key that ValueString_Loader.Code uses as a condition.
     */
    public static final String Code = "Code";
    /**
     * Cached detail-row entities, built once by initEGS_ValueStringDtls.
     */
    private List<EGS_ValueStringDtl> egs_valueStringDtls;
    private List<EGS_ValueStringDtl> egs_valueStringDtl_tmp;
    /**
     * Created empty before the detail rows are built and handed to
     * EGS_ValueStringDtl.getTableEntities in that same call.
     */
    private Map<Long, EGS_ValueStringDtl> egs_valueStringDtlMap;
    /**
     * The flag, not a null check, marks the rows as loaded, so initialization runs once even when
     * the resulting list is empty.
     */
    private boolean egs_valueStringDtl_init;
    
    /**
     * Loads the detail rows once. If getTableEntities throws, the flag stays false and the next
     * call tries again.
     */
    public void initEGS_ValueStringDtls() throws Throwable {
        if (egs_valueStringDtl_init) {
            return;
        }
        // A new map is created first so it can be passed into the loading call below.
        egs_valueStringDtlMap = new HashMap<>();
        egs_valueStringDtls = EGS_ValueStringDtl.getTableEntities(this.document.getContext(), this, EGS_ValueStringDtl.EGS_ValueStringDtl, EGS_ValueStringDtl.class, egs_valueStringDtlMap);
        // The flag is set only after the list is assigned, so a failed load is not recorded as
        // done.
        egs_valueStringDtl_init = true;
    }
    
    public static ValueString parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document from any form other than "ValueString" with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(ValueString)) {
            throw new RuntimeException("数据对象不是ValueString(ValueString)的数据对象,无法生成ValueString(ValueString)实体.");
        }
        ValueString result = new ValueString();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every element of the temporary list from the detail list, then clears and drops the
     * temporary list. It does nothing while either list is null or the temporary list is empty.
     */
    private void deleteALLTmp() {
        if (egs_valueStringDtls != null && egs_valueStringDtl_tmp != null && egs_valueStringDtl_tmp.size() > 0) {
            egs_valueStringDtls.removeAll(egs_valueStringDtl_tmp);
            egs_valueStringDtl_tmp.clear();
            egs_valueStringDtl_tmp = null;
        }
    }
    
    /**
     * Drops temporaries, makes sure the rows are loaded and returns a new ArrayList. Adding to or
     * removing from the result leaves the cached list untouched, but the elements are the same
     * entity objects.
     */
    public List<EGS_ValueStringDtl> egs_valueStringDtls() throws Throwable {
        deleteALLTmp();
        initEGS_ValueStringDtls();
        return new ArrayList<EGS_ValueStringDtl>(egs_valueStringDtls);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ValueStringDtl.class) {
            initEGS_ValueStringDtls();
            // Unlike egs_valueStringDtls(), this returns the cached list itself, so changes made
            // by the caller show up in this bill.
            return (List<T>)egs_valueStringDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Detail rows cannot be created through this bill. The message is the same as for an
        // unknown class.
        if (tableEntityClass == EGS_ValueStringDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows cannot be removed either; every entity passed ends in this exception.
        if (tableEntity instanceof EGS_ValueStringDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table entity class is reported, the detail EGS_ValueStringDtl.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_ValueStringDtl.class);
        return result;
    }
    
    /**
     * Returns a fresh loader, so conditions such as Code(...) can be chained before calling
     * load().
     */
    public static ValueString_Loader loader(RichDocumentContext context) throws Throwable {
        return new ValueString_Loader(context);
    }
    
    /**
     * Shortcut for key loading with a new loader on each call.
     */
    public static ValueString load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ValueString_Loader(context).load(primaryValue);
    }
    
}
