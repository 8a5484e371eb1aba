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
 * ECS_RepaymentVoucher(ECS_RepaymentVoucher)<br>
 * 
 * @author 示例团队
 */
public class ECS_RepaymentVoucher extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or from the loader.
     */
    protected ECS_RepaymentVoucher() {}

    /**
     * Form key checked in parseDocument and passed to ECS_RepaymentVoucher_Loader.
     */
    public static final String ECS_RepaymentVoucher = "ECS_RepaymentVoucher";
    /**
     * Column keys below are read and written through the typed getters and the setter.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String RepaymentDate = "RepaymentDate";
    public static final String Status = "Status";
    /**
     * Detail rows cached by initEECS_RepaymentVoucherDtls, or partly filled by single-row lookups
     * before a full load.
     */
    private List<EECS_RepaymentVoucherDtl> eecs_repaymentVoucherDtls;
    /**
     * Rows that deleteALLTmp strips from the cached list before every read.
     */
    private List<EECS_RepaymentVoucherDtl> eecs_repaymentVoucherDtl_tmp;
    /**
     * Key-to-row map that serves repeated single-row lookups and is handed to getTableEntities on
     * a full load.
     */
    private Map<Long, EECS_RepaymentVoucherDtl> eecs_repaymentVoucherDtlMap;
    /**
     * Set only by a full load. While it is false, single-row lookups build a partial list of their
     * own.
     */
    private boolean eecs_repaymentVoucherDtl_init;
    
    /**
     * Loads all detail rows once. Because the flag stays false until this runs, any partial list
     * and map left by single-row lookups are replaced here.
     */
    public void initEECS_RepaymentVoucherDtls() throws Throwable {
        if (eecs_repaymentVoucherDtl_init) {
            return;
        }
        eecs_repaymentVoucherDtlMap = new HashMap<>();
        eecs_repaymentVoucherDtls = EECS_RepaymentVoucherDtl.getTableEntities(this.document.getContext(), this, EECS_RepaymentVoucherDtl.EECS_RepaymentVoucherDtl, EECS_RepaymentVoucherDtl.class, eecs_repaymentVoucherDtlMap);
        eecs_repaymentVoucherDtl_init = true;
    }
    
    /**
     * Builds the entity over a document and throws RuntimeException unless the form's source key
     * is ECS_RepaymentVoucher.
     */
    public static ECS_RepaymentVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ECS_RepaymentVoucher)) {
            throw new RuntimeException("数据对象不是ECS_RepaymentVoucher(ECS_RepaymentVoucher)的数据对象,无法生成ECS_RepaymentVoucher(ECS_RepaymentVoucher)实体.");
        }
        ECS_RepaymentVoucher result = new ECS_RepaymentVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every _tmp row from the cached list and discards _tmp. It does nothing when either
     * list is null or _tmp is empty.
     */
    private void deleteALLTmp() {
        if (eecs_repaymentVoucherDtls != null && eecs_repaymentVoucherDtl_tmp != null && eecs_repaymentVoucherDtl_tmp.size() > 0) {
            eecs_repaymentVoucherDtls.removeAll(eecs_repaymentVoucherDtl_tmp);
            eecs_repaymentVoucherDtl_tmp.clear();
            eecs_repaymentVoucherDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the fully loaded list, so changes to the returned list do not reach the
     * cache.
     */
    public List<EECS_RepaymentVoucherDtl> eecs_repaymentVoucherDtls() throws Throwable {
        deleteALLTmp();
        initEECS_RepaymentVoucherDtls();
        return new ArrayList<EECS_RepaymentVoucherDtl>(eecs_repaymentVoucherDtls);
    }
    
    /**
     * Fetches one detail row by key and caches it in the map. Which path it takes depends on
     * whether the full list has been loaded.
     */
    public EECS_RepaymentVoucherDtl eecs_repaymentVoucherDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or below return null without any lookup. primaryValue is unboxed here, so a
        // null argument throws NullPointerException.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, an unknown key is fetched and stored in the map even if the fetch
        // gives null. It is never appended to the list, so the list keeps matching the loaded
        // table.
        if (eecs_repaymentVoucherDtl_init) {
            if (eecs_repaymentVoucherDtlMap.containsKey(primaryValue)) {
                return eecs_repaymentVoucherDtlMap.get(primaryValue);
            } else {
                EECS_RepaymentVoucherDtl dtl = EECS_RepaymentVoucherDtl.getTableEntitie(this.document.getContext(), this, EECS_RepaymentVoucherDtl.EECS_RepaymentVoucherDtl, primaryValue);
                eecs_repaymentVoucherDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before any load, the first call creates an empty list and map. Later calls try the map
        // first.
        if (eecs_repaymentVoucherDtls == null) {
            eecs_repaymentVoucherDtls = new ArrayList<>();
            eecs_repaymentVoucherDtlMap = new HashMap<>();
        } else {
            if (eecs_repaymentVoucherDtlMap.containsKey(primaryValue)) {
                return eecs_repaymentVoucherDtlMap.get(primaryValue);
            }
        }
        
        // For example, with nothing loaded, asking for key 42 creates the list and map, fetches
        // row 42 and, if it is found, adds it to both. A second call for 42 is then answered from
        // the map.
        EECS_RepaymentVoucherDtl dtl = EECS_RepaymentVoucherDtl.getTableEntitie(this.document.getContext(), this, EECS_RepaymentVoucherDtl.EECS_RepaymentVoucherDtl, primaryValue);
        // A missing row leaves the list and map untouched, so a later call for the same key
        // fetches again.
        if (dtl == null) {
            return null;
        }

        eecs_repaymentVoucherDtls.add(dtl);
        eecs_repaymentVoucherDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Writes FIVoucherSOID and returns this for chaining.
     */
    public ECS_RepaymentVoucher setFIVoucherSOID(Long value) throws Throwable {
        setValue(FIVoucherSOID, value);
        return this;
    }
    
    /**
     * The date is read as a Long value, not as a date object.
     */
    public Long getRepaymentDate() throws Throwable {
        return value_Long(RepaymentDate);
    }
    
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    /**
     * For the detail class, runs the full load and returns the cached list itself rather than a
     * copy. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EECS_RepaymentVoucherDtl.class) {
            initEECS_RepaymentVoucherDtls();
            return (List<T>)eecs_repaymentVoucherDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every class ends in a RuntimeException, so detail rows cannot be created through this
     * entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EECS_RepaymentVoucherDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row passed in, whether it is a detail row or not.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EECS_RepaymentVoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one detail class this bill holds.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EECS_RepaymentVoucherDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader on each call, so conditions set on one loader do not carry over to the
     * next.
     */
    public static ECS_RepaymentVoucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECS_RepaymentVoucher_Loader(context);
    }
    
}
