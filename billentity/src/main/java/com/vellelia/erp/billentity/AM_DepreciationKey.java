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
 * AM_DepreciationKey(AM_DepreciationKey)<br>
 * 
 * @author 示例团队
 */
public class AM_DepreciationKey extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or from the loader used
     * by load.
     */
    protected AM_DepreciationKey() {}

    public static final String AM_DepreciationKey = "AM_DepreciationKey";
    public static final String Code = "Code";
    public static final String CutOffRateID = "CutOffRateID";
    /**
     * This is the cached list of detail rows, which is null until initEAM_DepreciationKeyDtls
     * first runs.
     */
    private List<EAM_DepreciationKeyDtl> eam_depreciationKeyDtls;
    /**
     * These are rows that deleteALLTmp removes from the cached list before it is returned.
     */
    private List<EAM_DepreciationKeyDtl> eam_depreciationKeyDtl_tmp;
    /**
     * This map of detail rows by primary value is created by initEAM_DepreciationKeyDtls and
     * passed to the loader.
     */
    private Map<Long, EAM_DepreciationKeyDtl> eam_depreciationKeyDtlMap;
    /**
     * This flag is true once the detail rows have been loaded, after which
     * initEAM_DepreciationKeyDtls returns immediately.
     */
    private boolean eam_depreciationKeyDtl_init;
    
    /**
     * The detail rows are loaded at most once per entity. A failed load leaves the flag false, so
     * the next call tries again.
     */
    public void initEAM_DepreciationKeyDtls() throws Throwable {
        if (eam_depreciationKeyDtl_init) {
            return;
        }
        eam_depreciationKeyDtlMap = new HashMap<>();
        eam_depreciationKeyDtls = EAM_DepreciationKeyDtl.getTableEntities(this.document.getContext(), this, EAM_DepreciationKeyDtl.EAM_DepreciationKeyDtl, EAM_DepreciationKeyDtl.class, eam_depreciationKeyDtlMap);
        eam_depreciationKeyDtl_init = true;
    }
    
    /**
     * A RuntimeException is thrown if the form's source key is not AM_DepreciationKey. Otherwise
     * the document is wrapped, and its details are loaded later on demand.
     */
    public static AM_DepreciationKey parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_DepreciationKey)) {
            throw new RuntimeException("数据对象不是AM_DepreciationKey(AM_DepreciationKey)的数据对象,无法生成AM_DepreciationKey(AM_DepreciationKey)实体.");
        }
        AM_DepreciationKey result = new AM_DepreciationKey();
        result.document = doc;
        return result;
    }
    
    /**
     * When the cached list exists and the tmp list holds rows, those rows are removed from the
     * cached list, and the tmp list is cleared and set to null.
     */
    private void deleteALLTmp() {
        if (eam_depreciationKeyDtls != null && eam_depreciationKeyDtl_tmp != null && eam_depreciationKeyDtl_tmp.size() > 0) {
            eam_depreciationKeyDtls.removeAll(eam_depreciationKeyDtl_tmp);
            eam_depreciationKeyDtl_tmp.clear();
            eam_depreciationKeyDtl_tmp = null;
        }
    }
    
    /**
     * The rows are loaded if needed and returned as a new ArrayList, so changes to the result
     * leave the cache unchanged.
     */
    public List<EAM_DepreciationKeyDtl> eam_depreciationKeyDtls() throws Throwable {
        deleteALLTmp();
        initEAM_DepreciationKeyDtls();
        return new ArrayList<EAM_DepreciationKeyDtl>(eam_depreciationKeyDtls);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * CutOffRateID is read as a Long, while Code is read as a String.
     */
    public Long getCutOffRateID() throws Throwable {
        return value_Long(CutOffRateID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_DepreciationKeyDtl.class) {
            initEAM_DepreciationKeyDtls();
            // Unlike eam_depreciationKeyDtls(), this returns the cached list itself, so changes
            // made by the caller change the cache.
            return (List<T>)eam_depreciationKeyDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_DepreciationKeyDtl.class) {
            // Both branches throw, so no detail row can be created through this entity.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_DepreciationKeyDtl) {
            // Both branches throw, so no detail row can be deleted through this entity.
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity is 1 because exactly one detail class is added.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_DepreciationKeyDtl.class);
        return result;
    }
    
    /**
     * A loader is built with the given context and passed the primary value; the returned entity,
     * or any exception, comes from that loader's load call.
     */
    public static AM_DepreciationKey load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_DepreciationKey_Loader(context).load(primaryValue);
    }
    
}
