/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * CO_CostObjectCostElementReposting(CO_CostObjectCostElementReposting)<br>
 * 
 * @author 示例团队
 */
public class CO_CostObjectCostElementReposting extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document.
     */
    protected CO_CostObjectCostElementReposting() {}

    public static final String CO_CostObjectCostElementReposting = "CO_CostObjectCostElementReposting";
    /**
     * Header field keys used by the getters and setters below with value_String, value_Int and
     * setValue.
     */
    public static final String CreateDate = "CreateDate";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadAbstract = "HeadAbstract";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String ReversalDocumentNumber = "ReversalDocumentNumber";
    /**
     * Cached detail rows. The list is null until initECO_CostObjectElemRepostDtls fills it.
     */
    private List<ECO_CostObjectElemRepostDtl> eco_costObjectElemRepostDtls;
    /**
     * Rows waiting to be removed from the cached list. It is null when nothing is pending.
     */
    private List<ECO_CostObjectElemRepostDtl> eco_costObjectElemRepostDtl_tmp;
    /**
     * OID index of the detail rows, filled by getTableEntities during the full load.
     */
    private Map<Long, ECO_CostObjectElemRepostDtl> eco_costObjectElemRepostDtlMap;
    /**
     * Set after the first full load, so the rows are read from the document only once.
     */
    private boolean eco_costObjectElemRepostDtl_init;
    
    /**
     * Loads all detail rows into the list and a fresh map in one call, then sets the flag so later
     * calls return at once.
     */
    public void initECO_CostObjectElemRepostDtls() throws Throwable {
        if (eco_costObjectElemRepostDtl_init) {
            return;
        }
        eco_costObjectElemRepostDtlMap = new HashMap<>();
        eco_costObjectElemRepostDtls = ECO_CostObjectElemRepostDtl.getTableEntities(this.document.getContext(), this, ECO_CostObjectElemRepostDtl.ECO_CostObjectElemRepostDtl, ECO_CostObjectElemRepostDtl.class, eco_costObjectElemRepostDtlMap);
        eco_costObjectElemRepostDtl_init = true;
    }
    
    public static CO_CostObjectCostElementReposting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document from another form before the entity is built on it.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostObjectCostElementReposting)) {
            throw new RuntimeException("数据对象不是CO_CostObjectCostElementReposting(CO_CostObjectCostElementReposting)的数据对象,无法生成CO_CostObjectCostElementReposting(CO_CostObjectCostElementReposting)实体.");
        }
        CO_CostObjectCostElementReposting result = new CO_CostObjectCostElementReposting();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes any pending rows from the cached list, then drops the pending list. It does nothing
     * while either list is null or nothing is pending.
     */
    private void deleteALLTmp() {
        if (eco_costObjectElemRepostDtls != null && eco_costObjectElemRepostDtl_tmp != null && eco_costObjectElemRepostDtl_tmp.size() > 0) {
            eco_costObjectElemRepostDtls.removeAll(eco_costObjectElemRepostDtl_tmp);
            eco_costObjectElemRepostDtl_tmp.clear();
            eco_costObjectElemRepostDtl_tmp = null;
        }
    }
    
    /**
     * Purges pending rows, loads if needed, and returns a copy, so edits to the result leave the
     * cache alone.
     */
    public List<ECO_CostObjectElemRepostDtl> eco_costObjectElemRepostDtls() throws Throwable {
        deleteALLTmp();
        initECO_CostObjectElemRepostDtls();
        return new ArrayList<ECO_CostObjectElemRepostDtl>(eco_costObjectElemRepostDtls);
    }
    
    /**
     * Setters return this, so header fields can be set in a chain, for example
     * setCreator(u).setCreateTime(t).
     */
    public CO_CostObjectCostElementReposting setCreateDate(Long value) throws Throwable {
        setValue(CreateDate, value);
        return this;
    }
    
    public CO_CostObjectCostElementReposting setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public CO_CostObjectCostElementReposting setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_CostObjectCostElementReposting setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public String getHeadAbstract() throws Throwable {
        return value_String(HeadAbstract);
    }
    
    /**
     * The flag is read as an int through value_Int. The matching setter stores whatever int it is
     * given.
     */
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public CO_CostObjectCostElementReposting setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public CO_CostObjectCostElementReposting setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public String getReversalDocumentNumber() throws Throwable {
        return value_String(ReversalDocumentNumber);
    }
    
    public CO_CostObjectCostElementReposting setReversalDocumentNumber(String value) throws Throwable {
        setValue(ReversalDocumentNumber, value);
        return this;
    }
    
    /**
     * The detail class gets the cached list itself, not a copy and not purged. Any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostObjectElemRepostDtl.class) {
            initECO_CostObjectElemRepostDtls();
            return (List<T>)eco_costObjectElemRepostDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so no detail row can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostObjectElemRepostDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every entity type is rejected, so detail rows cannot be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_CostObjectElemRepostDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one detail table type, sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_CostObjectElemRepostDtl.class);
        return result;
    }
    
}
