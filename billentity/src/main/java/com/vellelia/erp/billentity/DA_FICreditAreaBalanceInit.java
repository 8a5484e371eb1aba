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
 * DA_FICreditAreaBalanceInit(DA_FICreditAreaBalanceInit)<br>
 * 
 * @author 示例团队
 */
public class DA_FICreditAreaBalanceInit extends AbstractBillEntity {
    protected DA_FICreditAreaBalanceInit() {}

    public static final String DA_FICreditAreaBalanceInit = "DA_FICreditAreaBalanceInit";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    /**
     * Row entities of the EDA_FICreditAreaBalanceInit detail table. It is null until a load or an
     * added row creates it.
     */
    private List<EDA_FICreditAreaBalanceInit> eda_fICreditAreaBalanceInits;
    /**
     * Pending rows that deleteALLTmp takes out of the cached list.
     */
    private List<EDA_FICreditAreaBalanceInit> eda_fICreditAreaBalanceInit_tmp;
    /**
     * OID-to-entity index, kept alongside the list whenever rows are loaded or added.
     */
    private Map<Long, EDA_FICreditAreaBalanceInit> eda_fICreditAreaBalanceInitMap;
    /**
     * True once the list was built from the document. It guards later init calls from reloading.
     */
    private boolean eda_fICreditAreaBalanceInit_init;
    
    /**
     * Loads lazily and once. A fresh map is handed to getTableEntities, which fills it and returns
     * the list of row entities. Once the flag is set, further calls are no-ops.
     */
    public void initEDA_FICreditAreaBalanceInits() throws Throwable {
        if (eda_fICreditAreaBalanceInit_init) {
            return;
        }
        eda_fICreditAreaBalanceInitMap = new HashMap<>();
        eda_fICreditAreaBalanceInits = EDA_FICreditAreaBalanceInit.getTableEntities(this.document.getContext(), this, EDA_FICreditAreaBalanceInit.EDA_FICreditAreaBalanceInit, EDA_FICreditAreaBalanceInit.class, eda_fICreditAreaBalanceInitMap);
        eda_fICreditAreaBalanceInit_init = true;
    }
    
    public static DA_FICreditAreaBalanceInit parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DA_FICreditAreaBalanceInit)) {
            throw new RuntimeException("数据对象不是DA_FICreditAreaBalanceInit(DA_FICreditAreaBalanceInit)的数据对象,无法生成DA_FICreditAreaBalanceInit(DA_FICreditAreaBalanceInit)实体.");
        }
        DA_FICreditAreaBalanceInit result = new DA_FICreditAreaBalanceInit();
        result.document = doc;
        return result;
    }
    
    /**
     * Clears pending rows out of the cached list and resets the pending list to null. It does
     * nothing if the cached list is null or the pending list is null or empty.
     */
    private void deleteALLTmp() {
        if (eda_fICreditAreaBalanceInits != null && eda_fICreditAreaBalanceInit_tmp != null && eda_fICreditAreaBalanceInit_tmp.size() > 0) {
            eda_fICreditAreaBalanceInits.removeAll(eda_fICreditAreaBalanceInit_tmp);
            eda_fICreditAreaBalanceInit_tmp.clear();
            eda_fICreditAreaBalanceInit_tmp = null;
        }
    }
    
    /**
     * Prunes pending rows, appends a row to the document's detail table with runValueChanged, and
     * reads back that row's OID. It then wraps the row at its index in a new entity and records it
     * in both caches under that OID.
     */
    public EDA_FICreditAreaBalanceInit newEDA_FICreditAreaBalanceInit() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDA_FICreditAreaBalanceInit.EDA_FICreditAreaBalanceInit, runValueChanged);
        DataTable rst = document.get_impl(EDA_FICreditAreaBalanceInit.EDA_FICreditAreaBalanceInit);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDA_FICreditAreaBalanceInit dtl = new EDA_FICreditAreaBalanceInit(this.document.getContext(), this, rst, oid, rowIndex, EDA_FICreditAreaBalanceInit.EDA_FICreditAreaBalanceInit);
        // Without a prior load this starts a list and map holding only the new rows. Since the
        // flag stays false, the next init call replaces them with what the document then holds.
        if (!eda_fICreditAreaBalanceInit_init) {
            eda_fICreditAreaBalanceInits = new ArrayList<>();
            eda_fICreditAreaBalanceInitMap = new HashMap<>();
        }
        eda_fICreditAreaBalanceInits.add(dtl);
        eda_fICreditAreaBalanceInitMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes the int into the header field through setValue and returns this, so calls chain, for
     * example setFiscalYear(y).setFiscalPeriod(p).setFiscalYearPeriod(yp).
     */
    public DA_FICreditAreaBalanceInit setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public DA_FICreditAreaBalanceInit setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public DA_FICreditAreaBalanceInit setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the exact EDA_FICreditAreaBalanceInit class matches. The returned list is the cache
        // itself, not a copy.
        if (tableEntityClass == EDA_FICreditAreaBalanceInit.class) {
            initEDA_FICreditAreaBalanceInits();
            return (List<T>)eda_fICreditAreaBalanceInits;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EDA_FICreditAreaBalanceInit.class) {
            // Builds the row through newEDA_FICreditAreaBalanceInit; the cast holds because the
            // class was checked.
            return (T)this.newEDA_FICreditAreaBalanceInit();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Throws whether or not the entity belongs to this form's table, so rows cannot be removed
        // here.
        if (tableEntity instanceof EDA_FICreditAreaBalanceInit) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports exactly one detail table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDA_FICreditAreaBalanceInit.class);
        return result;
    }
    
}
