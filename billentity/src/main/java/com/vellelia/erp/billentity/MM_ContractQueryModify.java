/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * MM_ContractQueryModify(MM_ContractQueryModify)<br>
 * 
 * @author 示例团队
 */
public class MM_ContractQueryModify extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which sets the document field
     * every accessor depends on.
     */
    protected MM_ContractQueryModify() {}

    /**
     * Form key that parseDocument requires as the source key of the document's form.
     */
    public static final String MM_ContractQueryModify = "MM_ContractQueryModify";
    /**
     * Header field keys read by the getters through value_Long and value_BigDecimal.
     */
    public static final String HeadAgreementDate = "HeadAgreementDate";
    public static final String HeadQuantity = "HeadQuantity";
    public static final String HeadVendorID = "HeadVendorID";
    public static final String Head_AgreeDocumentTypeID = "Head_AgreeDocumentTypeID";
    /**
     * Per detail table: cached entity list, a _tmp list whose entries deleteALLTmp removes from
     * it, an OID-to-entity map, and a flag recording that the list has been built.
     */
    private List<EMM_ContractDtl> emm_contractDtls;
    private List<EMM_ContractDtl> emm_contractDtl_tmp;
    private Map<Long, EMM_ContractDtl> emm_contractDtlMap;
    private boolean emm_contractDtl_init;
    private List<EMM_ContractHead> emm_contractHeads;
    private List<EMM_ContractHead> emm_contractHead_tmp;
    private Map<Long, EMM_ContractHead> emm_contractHeadMap;
    private boolean emm_contractHead_init;
    
    /**
     * Builds the EMM_ContractDtl list and map once from the document table; after the flag is set,
     * calls return without reloading.
     */
    public void initEMM_ContractDtls() throws Throwable {
        if (emm_contractDtl_init) {
            return;
        }
        emm_contractDtlMap = new HashMap<>();
        emm_contractDtls = EMM_ContractDtl.getTableEntities(this.document.getContext(), this, EMM_ContractDtl.EMM_ContractDtl, EMM_ContractDtl.class, emm_contractDtlMap);
        emm_contractDtl_init = true;
    }
    
    /**
     * Same one-time build for EMM_ContractHead rows, with their own map and flag, so loading one
     * table never loads the other.
     */
    public void initEMM_ContractHeads() throws Throwable {
        if (emm_contractHead_init) {
            return;
        }
        emm_contractHeadMap = new HashMap<>();
        emm_contractHeads = EMM_ContractHead.getTableEntities(this.document.getContext(), this, EMM_ContractHead.EMM_ContractHead, EMM_ContractHead.class, emm_contractHeadMap);
        emm_contractHead_init = true;
    }
    
    /**
     * Pulls the rich document from the context and hands it to parseDocument.
     */
    public static MM_ContractQueryModify parseEntity(RichDocumentContext _context) throws Throwable {
        MM_ContractQueryModify result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Attaches the given document without copying it; no table is read until an accessor needs it.
     */
    public static MM_ContractQueryModify parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form raises a RuntimeException instead of producing an entity.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ContractQueryModify)) {
            throw new RuntimeException("数据对象不是MM_ContractQueryModify(MM_ContractQueryModify)的数据对象,无法生成MM_ContractQueryModify(MM_ContractQueryModify)实体.");
        }
        MM_ContractQueryModify result = new MM_ContractQueryModify();
        result.document = doc;
        return result;
    }
    
    /**
     * Called before every list read; for each table whose list and non-empty _tmp list both exist,
     * it removes the _tmp entries from the list, clears the _tmp list and sets the field to null.
     */
    private void deleteALLTmp() {
        if (emm_contractDtls != null && emm_contractDtl_tmp != null && emm_contractDtl_tmp.size() > 0) {
            emm_contractDtls.removeAll(emm_contractDtl_tmp);
            emm_contractDtl_tmp.clear();
            emm_contractDtl_tmp = null;
        }
        if (emm_contractHeads != null && emm_contractHead_tmp != null && emm_contractHead_tmp.size() > 0) {
            emm_contractHeads.removeAll(emm_contractHead_tmp);
            emm_contractHead_tmp.clear();
            emm_contractHead_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the cached list, so callers can change the returned list without touching
     * the cache.
     */
    public List<EMM_ContractDtl> emm_contractDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ContractDtls();
        return new ArrayList<EMM_ContractDtl>(emm_contractDtls);
    }
    
    /**
     * Resolves the field key to a column through EMM_ContractDtl.key2ColumnNames, then filters a
     * fresh copy of all rows.
     */
    public List<EMM_ContractDtl> emm_contractDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ContractDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_contractDtls(), columnName, filterValue);
    }
    
    /**
     * Same pattern as emm_contractDtls: purge, build once, then hand back a copy.
     */
    public List<EMM_ContractHead> emm_contractHeads() throws Throwable {
        deleteALLTmp();
        initEMM_ContractHeads();
        return new ArrayList<EMM_ContractHead>(emm_contractHeads);
    }
    
    /**
     * Filters EMM_ContractHead rows by the column that EMM_ContractHead.key2ColumnNames gives for
     * the key.
     */
    public List<EMM_ContractHead> emm_contractHeads(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_ContractHead.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_contractHeads(), columnName, filterValue);
    }
    
    /**
     * Read as a Long through value_Long, like the id fields.
     */
    public Long getHeadAgreementDate() throws Throwable {
        return value_Long(HeadAgreementDate);
    }
    
    /**
     * The quantity is read as a BigDecimal, so no rounding through floating point takes place.
     */
    public BigDecimal getHeadQuantity() throws Throwable {
        return value_BigDecimal(HeadQuantity);
    }
    
    public Long getHeadVendorID() throws Throwable {
        return value_Long(HeadVendorID);
    }
    
    public Long getHead_AgreeDocumentTypeID() throws Throwable {
        return value_Long(Head_AgreeDocumentTypeID);
    }
    
    /**
     * Returns the live cached list, not a copy; a class other than the two handled here throws a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ContractDtl.class) {
            initEMM_ContractDtls();
            return (List<T>)emm_contractDtls;
        }
        if (tableEntityClass == EMM_ContractHead.class) {
            initEMM_ContractHeads();
            return (List<T>)emm_contractHeads;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every branch throws, so no row of either table can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ContractDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_ContractHead.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row can be deleted through this entity either.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_ContractDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_ContractHead) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists EMM_ContractDtl then EMM_ContractHead, the two tables the accessors above serve.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_ContractDtl.class);
        result.add((Class<T>)EMM_ContractHead.class);
        return result;
    }
    
}
