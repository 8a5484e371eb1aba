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
 * CO_SourceStrItem(CO_SourceStrItem)<br>
 * 
 * @author 示例团队
 */
public class CO_SourceStrItem extends AbstractBillEntity {
    /**
     * Protected, so callers obtain instances through parseDocument or load instead of constructing
     * them directly.
     */
    protected CO_SourceStrItem() {}

    /**
     * Source key that a document's form must report for parseDocument to accept it; the loader
     * also hands it to its base class.
     */
    public static final String CO_SourceStrItem = "CO_SourceStrItem";
    /**
     * Field keys read by the getters below through value_String and value_Long.
     */
    public static final String Code = "Code";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String SourceStrID = "SourceStrID";
    /**
     * Cached detail rows; null until initECO_SourceStrItem_CtrAreaDtls first runs.
     */
    private List<ECO_SourceStrItem_CtrAreaDtl> eco_sourceStrItem_CtrAreaDtls;
    /**
     * Rows waiting to be dropped from the cached list; deleteALLTmp removes them and resets this
     * to null.
     */
    private List<ECO_SourceStrItem_CtrAreaDtl> eco_sourceStrItem_CtrAreaDtl_tmp;
    /**
     * Rows keyed by their Long ID, filled by getTableEntities during the same init call that
     * builds the list.
     */
    private Map<Long, ECO_SourceStrItem_CtrAreaDtl> eco_sourceStrItem_CtrAreaDtlMap;
    /**
     * Set only after getTableEntities returns, so a failed load leaves it false and the next call
     * retries with a fresh map.
     */
    private boolean eco_sourceStrItem_CtrAreaDtl_init;
    
    /**
     * Loads the detail rows at most once per entity; later calls return at once and keep the
     * existing list and map.
     */
    public void initECO_SourceStrItem_CtrAreaDtls() throws Throwable {
        if (eco_sourceStrItem_CtrAreaDtl_init) {
            return;
        }
        eco_sourceStrItem_CtrAreaDtlMap = new HashMap<>();
        eco_sourceStrItem_CtrAreaDtls = ECO_SourceStrItem_CtrAreaDtl.getTableEntities(this.document.getContext(), this, ECO_SourceStrItem_CtrAreaDtl.ECO_SourceStrItem_CtrAreaDtl, ECO_SourceStrItem_CtrAreaDtl.class, eco_sourceStrItem_CtrAreaDtlMap);
        eco_sourceStrItem_CtrAreaDtl_init = true;
    }
    
    /**
     * Wraps the given document without copying it; throws if the form's source key is not
     * CO_SourceStrItem, so an entity never sits on another bill's data.
     */
    public static CO_SourceStrItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_SourceStrItem)) {
            throw new RuntimeException("数据对象不是CO_SourceStrItem(CO_SourceStrItem)的数据对象,无法生成CO_SourceStrItem(CO_SourceStrItem)实体.");
        }
        CO_SourceStrItem result = new CO_SourceStrItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list is loaded and the pending list is non-empty; after removeAll the
     * pending list is cleared and set to null so the next batch starts empty.
     */
    private void deleteALLTmp() {
        if (eco_sourceStrItem_CtrAreaDtls != null && eco_sourceStrItem_CtrAreaDtl_tmp != null && eco_sourceStrItem_CtrAreaDtl_tmp.size() > 0) {
            eco_sourceStrItem_CtrAreaDtls.removeAll(eco_sourceStrItem_CtrAreaDtl_tmp);
            eco_sourceStrItem_CtrAreaDtl_tmp.clear();
            eco_sourceStrItem_CtrAreaDtl_tmp = null;
        }
    }
    
    /**
     * Flushes pending removals before loading, then returns a new ArrayList, so changes to the
     * returned list do not reach the cached rows.
     */
    public List<ECO_SourceStrItem_CtrAreaDtl> eco_sourceStrItem_CtrAreaDtls() throws Throwable {
        deleteALLTmp();
        initECO_SourceStrItem_CtrAreaDtls();
        return new ArrayList<ECO_SourceStrItem_CtrAreaDtl>(eco_sourceStrItem_CtrAreaDtls);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getSourceStrID() throws Throwable {
        return value_Long(SourceStrID);
    }
    
    /**
     * Joins code and name with one space, e.g. code "A01" and name "Main" give "A01 Main"; Java
     * string concatenation turns a null part into "null".
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * Returns the cached list itself rather than a copy, and does not flush pending removals
     * first; any class other than the detail class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_SourceStrItem_CtrAreaDtl.class) {
            initECO_SourceStrItem_CtrAreaDtls();
            return (List<T>)eco_sourceStrItem_CtrAreaDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Throws for every class passed in, the detail class included, so no detail row can be created
     * through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_SourceStrItem_CtrAreaDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every entity passed in, including a detail row.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_SourceStrItem_CtrAreaDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table entity class that this bill exposes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_SourceStrItem_CtrAreaDtl.class);
        return result;
    }
    
    /**
     * Builds a fresh loader for the context and loads by primary key; a missing bill leads to an
     * error rather than a null result.
     */
    public static CO_SourceStrItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_SourceStrItem_Loader(context).load(primaryValue);
    }
    
}
