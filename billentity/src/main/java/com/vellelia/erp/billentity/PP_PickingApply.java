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
 * PP_PickingApply(PP_PickingApply)<br>
 * 
 * @author 示例团队
 */
public class PP_PickingApply extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or the static load, which
     * both end up with a document attached.
     */
    protected PP_PickingApply() {}

    public static final String PP_PickingApply = "PP_PickingApply";
    /**
     * Cached EPP_PickingApplyDetail rows. The list keeps order, the map finds rows by OID, and
     * _init marks whether the full set has been loaded.
     */
    private List<EPP_PickingApplyDetail> epp_pickingApplyDetails;
    /**
     * Rows listed here are removed from the cached list by deleteALLTmp at the start of each
     * detail accessor.
     */
    private List<EPP_PickingApplyDetail> epp_pickingApplyDetail_tmp;
    private Map<Long, EPP_PickingApplyDetail> epp_pickingApplyDetailMap;
    private boolean epp_pickingApplyDetail_init;
    
    /**
     * Loads all detail rows once. getTableEntities fills the fresh map as well as returning the
     * list, and the flag is set only after that succeeds.
     */
    public void initEPP_PickingApplyDetails() throws Throwable {
        if (epp_pickingApplyDetail_init) {
            return;
        }
        epp_pickingApplyDetailMap = new HashMap<>();
        epp_pickingApplyDetails = EPP_PickingApplyDetail.getTableEntities(this.document.getContext(), this, EPP_PickingApplyDetail.EPP_PickingApplyDetail, EPP_PickingApplyDetail.class, epp_pickingApplyDetailMap);
        epp_pickingApplyDetail_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is "PP_PickingApply"; no rows are
     * read at this point.
     */
    public static PP_PickingApply parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_PickingApply)) {
            throw new RuntimeException("数据对象不是PP_PickingApply(PP_PickingApply)的数据对象,无法生成PP_PickingApply(PP_PickingApply)实体.");
        }
        PP_PickingApply result = new PP_PickingApply();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when both lists exist and the temp list has entries. It then removes those rows
     * from the cache and discards the temp list.
     */
    private void deleteALLTmp() {
        if (epp_pickingApplyDetails != null && epp_pickingApplyDetail_tmp != null && epp_pickingApplyDetail_tmp.size() > 0) {
            epp_pickingApplyDetails.removeAll(epp_pickingApplyDetail_tmp);
            epp_pickingApplyDetail_tmp.clear();
            epp_pickingApplyDetail_tmp = null;
        }
    }
    
    /**
     * Loads the full set on first use and returns a new ArrayList, so changes by the caller don't
     * reach the cache.
     */
    public List<EPP_PickingApplyDetail> epp_pickingApplyDetails() throws Throwable {
        deleteALLTmp();
        initEPP_PickingApplyDetails();
        return new ArrayList<EPP_PickingApplyDetail>(epp_pickingApplyDetails);
    }
    
    /**
     * primaryValue must be non-null, because it is unboxed for the check, and keys of 0 or less
     * return null.
     */
    public EPP_PickingApplyDetail epp_pickingApplyDetail(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // With the full set loaded, a key missing from the map is fetched singly and recorded in
        // the map, but not added to the list.
        if (epp_pickingApplyDetail_init) {
            if (epp_pickingApplyDetailMap.containsKey(primaryValue)) {
                return epp_pickingApplyDetailMap.get(primaryValue);
            } else {
                EPP_PickingApplyDetail dtl = EPP_PickingApplyDetail.getTableEntitie(this.document.getContext(), this, EPP_PickingApplyDetail.EPP_PickingApplyDetail, primaryValue);
                epp_pickingApplyDetailMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before any load, single lookups build up the list and map lazily, and a key already in
        // the map returns the same object.
        if (epp_pickingApplyDetails == null) {
            epp_pickingApplyDetails = new ArrayList<>();
            epp_pickingApplyDetailMap = new HashMap<>();
        } else {
            if (epp_pickingApplyDetailMap.containsKey(primaryValue)) {
                return epp_pickingApplyDetailMap.get(primaryValue);
            }
        }
        
        // A key with no row gives null and is not cached. A found row is appended, so the list
        // follows request order until a full load replaces it.
        EPP_PickingApplyDetail dtl = EPP_PickingApplyDetail.getTableEntitie(this.document.getContext(), this, EPP_PickingApplyDetail.EPP_PickingApplyDetail, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_pickingApplyDetails.add(dtl);
        epp_pickingApplyDetailMap.put(primaryValue, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, after making sure the full set is loaded;
        // any other class throws.
        if (tableEntityClass == EPP_PickingApplyDetail.class) {
            initEPP_PickingApplyDetails();
            return (List<T>)epp_pickingApplyDetails;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so detail rows are read through this entity but never created by
        // it.
        if (tableEntityClass == EPP_PickingApplyDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so detail rows can't be removed through this entity either.
        if (tableEntity instanceof EPP_PickingApplyDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports exactly one detail class, the one tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_PickingApplyDetail.class);
        return result;
    }
    
    /**
     * Uses a fresh loader with no conditions, so its key lookup is allowed; a missing bill goes to
     * throwBillEntityNotNullError.
     */
    public static PP_PickingApply load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_PickingApply_Loader(context).load(primaryValue);
    }
    
}
