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
 * PP_ReturnApply(PP_ReturnApply)<br>
 * 
 * @author 示例团队
 */
public class PP_ReturnApply extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument and load are the ways to get an instance with a
     * document attached.
     */
    protected PP_ReturnApply() {}

    /**
     * Form key required of the document's meta form source key and passed to the loader's base
     * class.
     */
    public static final String PP_ReturnApply = "PP_ReturnApply";
    /**
     * Cached detail rows, filled all at once by initEPP_ReturnApplyDetails or grown one row at a
     * time by the key lookup before a full load.
     */
    private List<EPP_ReturnApplyDetail> epp_returnApplyDetails;
    private List<EPP_ReturnApplyDetail> epp_returnApplyDetail_tmp;
    /**
     * Detail rows keyed by primary value, so a repeated key lookup can skip another fetch.
     */
    private Map<Long, EPP_ReturnApplyDetail> epp_returnApplyDetailMap;
    /**
     * Becomes true only after getTableEntities returns, so a fetch that throws leaves it false and
     * the next call tries again.
     */
    private boolean epp_returnApplyDetail_init;
    
    /**
     * Runs at most once per entity after a successful fetch: a fresh map goes to getTableEntities
     * with the context, this entity and the table key, and the returned list replaces any partial
     * list the key lookup had built.
     */
    public void initEPP_ReturnApplyDetails() throws Throwable {
        if (epp_returnApplyDetail_init) {
            return;
        }
        epp_returnApplyDetailMap = new HashMap<>();
        epp_returnApplyDetails = EPP_ReturnApplyDetail.getTableEntities(this.document.getContext(), this, EPP_ReturnApplyDetail.EPP_ReturnApplyDetail, EPP_ReturnApplyDetail.class, epp_returnApplyDetailMap);
        epp_returnApplyDetail_init = true;
    }
    
    public static PP_ReturnApply parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ReturnApply)) {
            throw new RuntimeException("数据对象不是PP_ReturnApply(PP_ReturnApply)的数据对象,无法生成PP_ReturnApply(PP_ReturnApply)实体.");
        }
        PP_ReturnApply result = new PP_ReturnApply();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and then drops the queue; it does nothing unless
     * the list exists and the queue holds at least one row.
     */
    private void deleteALLTmp() {
        if (epp_returnApplyDetails != null && epp_returnApplyDetail_tmp != null && epp_returnApplyDetail_tmp.size() > 0) {
            epp_returnApplyDetails.removeAll(epp_returnApplyDetail_tmp);
            epp_returnApplyDetail_tmp.clear();
            epp_returnApplyDetail_tmp = null;
        }
    }
    
    /**
     * Applies queued removals, loads the table on first use, and returns a copy, so callers can
     * add or remove items without changing the cache.
     */
    public List<EPP_ReturnApplyDetail> epp_returnApplyDetails() throws Throwable {
        deleteALLTmp();
        initEPP_ReturnApplyDetails();
        return new ArrayList<EPP_ReturnApplyDetail>(epp_returnApplyDetails);
    }
    
    /**
     * Key lookup; non-positive keys return null at once, and a null key throws
     * NullPointerException when it is unboxed for the comparison.
     */
    public EPP_ReturnApplyDetail epp_returnApplyDetail(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map is checked first; a miss fetches that single row and stores it
        // in the map even when the fetch gave null, but does not add it to the list.
        if (epp_returnApplyDetail_init) {
            if (epp_returnApplyDetailMap.containsKey(primaryValue)) {
                return epp_returnApplyDetailMap.get(primaryValue);
            } else {
                EPP_ReturnApplyDetail dtl = EPP_ReturnApplyDetail.getTableEntitie(this.document.getContext(), this, EPP_ReturnApplyDetail.EPP_ReturnApplyDetail, primaryValue);
                epp_returnApplyDetailMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup starts an empty list and map, and later lookups
        // answer keys seen before straight from the map.
        if (epp_returnApplyDetails == null) {
            epp_returnApplyDetails = new ArrayList<>();
            epp_returnApplyDetailMap = new HashMap<>();
        } else {
            if (epp_returnApplyDetailMap.containsKey(primaryValue)) {
                return epp_returnApplyDetailMap.get(primaryValue);
            }
        }
        
        // A row that is not found is not cached, so the same key is fetched again next time; a
        // found row joins both list and map, so asking twice for key 7 fetches once.
        EPP_ReturnApplyDetail dtl = EPP_ReturnApplyDetail.getTableEntitie(this.document.getContext(), this, EPP_ReturnApplyDetail.EPP_ReturnApplyDetail, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_returnApplyDetails.add(dtl);
        epp_returnApplyDetailMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Hands back the live cached list rather than a copy and does not apply queued removals, so
     * changes the caller makes to it change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ReturnApplyDetail.class) {
            initEPP_ReturnApplyDetails();
            return (List<T>)epp_returnApplyDetails;
        }
        throw new RuntimeException();
    }
    
    /**
     * Detail rows cannot be created through this generic method; both branches throw the same
     * exception.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ReturnApplyDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion through the generic method throws for every argument, the detail type included.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_ReturnApplyDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class so generic code can find it and pass it to tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_ReturnApplyDetail.class);
        return result;
    }
    
    /**
     * Key lookup through a new loader; a missing record raises an error instead of returning null.
     */
    public static PP_ReturnApply load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_ReturnApply_Loader(context).load(primaryValue);
    }
    
}
