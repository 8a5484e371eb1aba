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
 * ChangeMaterialPrice(ChangeMaterialPrice)<br>
 * 
 * @author 示例团队
 */
public class ChangeMaterialPrice extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or from
     * ChangeMaterialPrice_Loader.
     */
    protected ChangeMaterialPrice() {}

    public static final String ChangeMaterialPrice = "ChangeMaterialPrice";
    /**
     * These header field keys are read by value_Long and value_String and written by setValue in
     * the accessors below.
     */
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ID = "ID";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    /**
     * Cached price-change detail wrappers. The field is null until they are loaded or a new row is
     * created.
     */
    private List<EMM_ChangeMaterialPriceDtl> emm_changeMaterialPriceDtls;
    /**
     * Rows queued for removal from the cached list. deleteALLTmp removes them and then sets this
     * field to null.
     */
    private List<EMM_ChangeMaterialPriceDtl> emm_changeMaterialPriceDtl_tmp;
    /**
     * Index of cached detail rows by OID, kept beside the list.
     */
    private Map<Long, EMM_ChangeMaterialPriceDtl> emm_changeMaterialPriceDtlMap;
    /**
     * Set after the one-time read from the document, so later calls reuse the cache.
     */
    private boolean emm_changeMaterialPriceDtl_init;
    
    /**
     * Reads the detail table once. The map is created first because getTableEntities fills it
     * while building the list.
     */
    public void initEMM_ChangeMaterialPriceDtls() throws Throwable {
        if (emm_changeMaterialPriceDtl_init) {
            return;
        }
        emm_changeMaterialPriceDtlMap = new HashMap<>();
        emm_changeMaterialPriceDtls = EMM_ChangeMaterialPriceDtl.getTableEntities(this.document.getContext(), this, EMM_ChangeMaterialPriceDtl.EMM_ChangeMaterialPriceDtl, EMM_ChangeMaterialPriceDtl.class, emm_changeMaterialPriceDtlMap);
        emm_changeMaterialPriceDtl_init = true;
    }
    
    /**
     * Rejects any document whose form source key is not "ChangeMaterialPrice" with a
     * RuntimeException. Otherwise it wraps the document, and detail rows are read later on demand.
     */
    public static ChangeMaterialPrice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ChangeMaterialPrice)) {
            throw new RuntimeException("数据对象不是ChangeMaterialPrice(ChangeMaterialPrice)的数据对象,无法生成ChangeMaterialPrice(ChangeMaterialPrice)实体.");
        }
        ChangeMaterialPrice result = new ChangeMaterialPrice();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and the queue holds at least one row. It then removes the
     * queued rows from the cached list and discards the queue.
     */
    private void deleteALLTmp() {
        if (emm_changeMaterialPriceDtls != null && emm_changeMaterialPriceDtl_tmp != null && emm_changeMaterialPriceDtl_tmp.size() > 0) {
            emm_changeMaterialPriceDtls.removeAll(emm_changeMaterialPriceDtl_tmp);
            emm_changeMaterialPriceDtl_tmp.clear();
            emm_changeMaterialPriceDtl_tmp = null;
        }
    }
    
    /**
     * Purges queued rows, loads the details if needed, and returns a new ArrayList. The caller's
     * edits do not reach the cache.
     */
    public List<EMM_ChangeMaterialPriceDtl> emm_changeMaterialPriceDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ChangeMaterialPriceDtls();
        return new ArrayList<EMM_ChangeMaterialPriceDtl>(emm_changeMaterialPriceDtls);
    }
    
    /**
     * Purges queued rows, then appends a detail row to the document and wraps it at the index that
     * appendDetail returns.
     */
    public EMM_ChangeMaterialPriceDtl newEMM_ChangeMaterialPriceDtl() throws Throwable {
        deleteALLTmp();
        // For example, with 2 existing rows the new row gets index 2, and its OID is read from
        // that index on the next lines.
        int rowIndex = document.appendDetail(EMM_ChangeMaterialPriceDtl.EMM_ChangeMaterialPriceDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_ChangeMaterialPriceDtl.EMM_ChangeMaterialPriceDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ChangeMaterialPriceDtl dtl = new EMM_ChangeMaterialPriceDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_ChangeMaterialPriceDtl.EMM_ChangeMaterialPriceDtl);
        // If the rows were never loaded, new empty collections are made here before the new row is
        // added. The init flag stays false.
        if (!emm_changeMaterialPriceDtl_init) {
            emm_changeMaterialPriceDtls = new ArrayList<>();
            emm_changeMaterialPriceDtlMap = new HashMap<>();
        }
        emm_changeMaterialPriceDtls.add(dtl);
        // The new row's OID is its map key, so the map and list hold the same new wrapper.
        emm_changeMaterialPriceDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters write one header field through setValue and return this, so calls can be chained,
     * such as setCompanyCodeID(c).setPlantID(p).
     */
    public ChangeMaterialPrice setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Reads the header field as a Long through value_Long.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ChangeMaterialPrice setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public ChangeMaterialPrice setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    /**
     * PostingDate is read and written as a Long value, not as a date object.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public ChangeMaterialPrice setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    /**
     * Returns the cached detail list itself, not a copy, loading it first if needed. Any other
     * class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ChangeMaterialPriceDtl.class) {
            initEMM_ChangeMaterialPriceDtls();
            return (List<T>)emm_changeMaterialPriceDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the detail class is accepted, and it is delegated to newEMM_ChangeMaterialPriceDtl.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ChangeMaterialPriceDtl.class) {
            return (T)this.newEMM_ChangeMaterialPriceDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw a RuntimeException, so no detail row can be removed through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_ChangeMaterialPriceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table class this bill exposes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_ChangeMaterialPriceDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to this bill's form key.
     */
    public static ChangeMaterialPrice_Loader loader(RichDocumentContext context) throws Throwable {
        return new ChangeMaterialPrice_Loader(context);
    }
    
    /**
     * Loads by primary key through a fresh loader. A missing bill is reported through
     * throwBillEntityNotNullError.
     */
    public static ChangeMaterialPrice load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ChangeMaterialPrice_Loader(context).load(primaryValue);
    }
    
}
