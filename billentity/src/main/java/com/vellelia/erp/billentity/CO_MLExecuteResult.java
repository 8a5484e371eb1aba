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
 * CO_MLExecuteResult(CO_MLExecuteResult)<br>
 * 
 * @author 示例团队
 */
public class CO_MLExecuteResult extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which attaches the document that the setters and the
     * detail table use.
     */
    protected CO_MLExecuteResult() {}

    /**
     * Form key checked by parseDocument against the source key of the document's MetaForm.
     */
    public static final String CO_MLExecuteResult = "CO_MLExecuteResult";
    /**
     * Header field keys; DocumentNumber is also the field the matching loader can filter on.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String Status = "Status";
    /**
     * Cached entities of the ECO_MLExecuteResultDtl table, filled by the first load or by appended
     * rows.
     */
    private List<ECO_MLExecuteResultDtl> eco_mLExecuteResultDtls;
    /**
     * Rows pending removal from the cached list, dropped by deleteALLTmp before the next append.
     */
    private List<ECO_MLExecuteResultDtl> eco_mLExecuteResultDtl_tmp;
    /**
     * Row entities keyed by OID, kept in step with the list on load and on append.
     */
    private Map<Long, ECO_MLExecuteResultDtl> eco_mLExecuteResultDtlMap;
    /**
     * Marks the table as loaded, so initECO_MLExecuteResultDtls builds the list and map only once.
     */
    private boolean eco_mLExecuteResultDtl_init;
    
    /**
     * Loads the result detail rows on the first call, filling a fresh OID map together with the
     * list; later calls leave the cache unchanged.
     */
    public void initECO_MLExecuteResultDtls() throws Throwable {
        if (eco_mLExecuteResultDtl_init) {
            return;
        }
        eco_mLExecuteResultDtlMap = new HashMap<>();
        eco_mLExecuteResultDtls = ECO_MLExecuteResultDtl.getTableEntities(this.document.getContext(), this, ECO_MLExecuteResultDtl.ECO_MLExecuteResultDtl, ECO_MLExecuteResultDtl.class, eco_mLExecuteResultDtlMap);
        eco_mLExecuteResultDtl_init = true;
    }
    
    /**
     * Wraps the document after checking that its form source key is "CO_MLExecuteResult"; any
     * other form raises a RuntimeException.
     */
    public static CO_MLExecuteResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLExecuteResult)) {
            throw new RuntimeException("数据对象不是CO_MLExecuteResult(CO_MLExecuteResult)的数据对象,无法生成CO_MLExecuteResult(CO_MLExecuteResult)实体.");
        }
        CO_MLExecuteResult result = new CO_MLExecuteResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending tmp rows from the cached list, then clears and nulls tmp; it does nothing
     * when either list is null or tmp is empty.
     */
    private void deleteALLTmp() {
        if (eco_mLExecuteResultDtls != null && eco_mLExecuteResultDtl_tmp != null && eco_mLExecuteResultDtl_tmp.size() > 0) {
            eco_mLExecuteResultDtls.removeAll(eco_mLExecuteResultDtl_tmp);
            eco_mLExecuteResultDtl_tmp.clear();
            eco_mLExecuteResultDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the result detail table of the document and wraps it, using the row index
     * from appendDetail and the OID read from that row.
     */
    public ECO_MLExecuteResultDtl newECO_MLExecuteResultDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLExecuteResultDtl.ECO_MLExecuteResultDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLExecuteResultDtl.ECO_MLExecuteResultDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLExecuteResultDtl dtl = new ECO_MLExecuteResultDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLExecuteResultDtl.ECO_MLExecuteResultDtl);
        // With no prior load, an empty list and map are started so the new row can be tracked
        // without reading the existing rows.
        if (!eco_mLExecuteResultDtl_init) {
            eco_mLExecuteResultDtls = new ArrayList<>();
            eco_mLExecuteResultDtlMap = new HashMap<>();
        }
        eco_mLExecuteResultDtls.add(dtl);
        eco_mLExecuteResultDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters write header values into the attached document and return this for chaining; Status
     * is stored as an int.
     */
    public CO_MLExecuteResult setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public CO_MLExecuteResult setStatus(int value) throws Throwable {
        setValue(Status, value);
        return this;
    }
    
    /**
     * Hands back the cached detail list itself, loading it on first use; any class other than
     * ECO_MLExecuteResultDtl raises a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLExecuteResultDtl.class) {
            initECO_MLExecuteResultDtls();
            return (List<T>)eco_mLExecuteResultDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates a row through newECO_MLExecuteResultDtl for the single detail class; any other class
     * is rejected.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLExecuteResultDtl.class) {
            return (T)this.newECO_MLExecuteResultDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLExecuteResultDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail table class, the one accepted by tableEntities and newTableEntity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MLExecuteResultDtl.class);
        return result;
    }
    
    /**
     * Creates a loader bound to the given context, for finding saved CO_MLExecuteResult bills.
     */
    public static CO_MLExecuteResult_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_MLExecuteResult_Loader(context);
    }
    
}
