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
 * DA_FIVoucherBalanceInit(DA_FIVoucherBalanceInit)<br>
 * 
 * @author 示例团队
 */
public class DA_FIVoucherBalanceInit extends AbstractBillEntity {
    protected DA_FIVoucherBalanceInit() {}

    public static final String DA_FIVoucherBalanceInit = "DA_FIVoucherBalanceInit";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    /**
     * Row entities of the EDA_FIVoucherBalanceInitDtl detail table. They are filled on first use
     * or when a row is added.
     */
    private List<EDA_FIVoucherBalanceInitDtl> eda_fIVoucherBalanceInitDtls;
    /**
     * Rows queued for removal from the cached list by deleteALLTmp.
     */
    private List<EDA_FIVoucherBalanceInitDtl> eda_fIVoucherBalanceInitDtl_tmp;
    /**
     * Index from each row's OID to its entity, kept in step with the list.
     */
    private Map<Long, EDA_FIVoucherBalanceInitDtl> eda_fIVoucherBalanceInitDtlMap;
    /**
     * Marks that the rows were read from the document, so initEDA_FIVoucherBalanceInitDtls runs
     * its load only once.
     */
    private boolean eda_fIVoucherBalanceInitDtl_init;
    
    /**
     * The first call hands a new map to getTableEntities, which fills it and returns the row list.
     * Both are cached and the flag is set, so repeated calls return without work.
     */
    public void initEDA_FIVoucherBalanceInitDtls() throws Throwable {
        if (eda_fIVoucherBalanceInitDtl_init) {
            return;
        }
        eda_fIVoucherBalanceInitDtlMap = new HashMap<>();
        eda_fIVoucherBalanceInitDtls = EDA_FIVoucherBalanceInitDtl.getTableEntities(this.document.getContext(), this, EDA_FIVoucherBalanceInitDtl.EDA_FIVoucherBalanceInitDtl, EDA_FIVoucherBalanceInitDtl.class, eda_fIVoucherBalanceInitDtlMap);
        eda_fIVoucherBalanceInitDtl_init = true;
    }
    
    public static DA_FIVoucherBalanceInit parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DA_FIVoucherBalanceInit)) {
            throw new RuntimeException("数据对象不是DA_FIVoucherBalanceInit(DA_FIVoucherBalanceInit)的数据对象,无法生成DA_FIVoucherBalanceInit(DA_FIVoucherBalanceInit)实体.");
        }
        DA_FIVoucherBalanceInit result = new DA_FIVoucherBalanceInit();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes queued temporary rows out of the cached list and discards the queue. If the list or
     * queue is null, or the queue is empty, nothing changes.
     */
    private void deleteALLTmp() {
        if (eda_fIVoucherBalanceInitDtls != null && eda_fIVoucherBalanceInitDtl_tmp != null && eda_fIVoucherBalanceInitDtl_tmp.size() > 0) {
            eda_fIVoucherBalanceInitDtls.removeAll(eda_fIVoucherBalanceInitDtl_tmp);
            eda_fIVoucherBalanceInitDtl_tmp.clear();
            eda_fIVoucherBalanceInitDtl_tmp = null;
        }
    }
    
    /**
     * Pending rows are pruned before the append. The appended row's index locates its OID in the
     * detail DataTable. The entity built from that index and OID goes into both the list and the
     * OID map and is returned.
     */
    public EDA_FIVoucherBalanceInitDtl newEDA_FIVoucherBalanceInitDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDA_FIVoucherBalanceInitDtl.EDA_FIVoucherBalanceInitDtl, runValueChanged);
        DataTable rst = document.get_impl(EDA_FIVoucherBalanceInitDtl.EDA_FIVoucherBalanceInitDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDA_FIVoucherBalanceInitDtl dtl = new EDA_FIVoucherBalanceInitDtl(this.document.getContext(), this, rst, oid, rowIndex, EDA_FIVoucherBalanceInitDtl.EDA_FIVoucherBalanceInitDtl);
        // If rows were never loaded, the caches start empty here and hold only added rows. A later
        // init call, with the flag still false, rebuilds them from the document.
        if (!eda_fIVoucherBalanceInitDtl_init) {
            eda_fIVoucherBalanceInitDtls = new ArrayList<>();
            eda_fIVoucherBalanceInitDtlMap = new HashMap<>();
        }
        eda_fIVoucherBalanceInitDtls.add(dtl);
        eda_fIVoucherBalanceInitDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Stores the period through setValue and returns this entity for chaining.
     */
    public DA_FIVoucherBalanceInit setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    /**
     * Stores the year through setValue and returns this entity for chaining.
     */
    public DA_FIVoucherBalanceInit setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * Stores the combined year-period int through setValue and returns this entity for chaining.
     */
    public DA_FIVoucherBalanceInit setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Exact class match. The rows are loaded if needed, and the live cached list is returned.
        if (tableEntityClass == EDA_FIVoucherBalanceInitDtl.class) {
            initEDA_FIVoucherBalanceInitDtls();
            return (List<T>)eda_fIVoucherBalanceInitDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDA_FIVoucherBalanceInitDtl.class) {
            // Creates the row through newEDA_FIVoucherBalanceInitDtl after the class check.
            return (T)this.newEDA_FIVoucherBalanceInitDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Either branch throws a RuntimeException, so deletion of a detail row is not possible
        // through this entity.
        if (tableEntity instanceof EDA_FIVoucherBalanceInitDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One entry: the only detail table class of this form.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDA_FIVoucherBalanceInitDtl.class);
        return result;
    }
    
}
