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
 * V_MaterialType(V_MaterialType)<br>
 * 
 * @author 示例团队
 */
public class V_MaterialType extends AbstractBillEntity {
    /**
     * Protected, so within this file instances come only from parseDocument, which sets the
     * document that initBK_MaterialType_Valuations later reads its context from.
     */
    protected V_MaterialType() {}

    public static final String V_MaterialType = "V_MaterialType";
    /**
     * QuantityUpdate and ValueUpdate are header field keys written by the setters below; each
     * setter returns this, so calls can be chained.
     */
    public static final String QuantityUpdate = "QuantityUpdate";
    public static final String ValueUpdate = "ValueUpdate";
    /**
     * Cached BK_MaterialType_Valuation rows; this stays null until initBK_MaterialType_Valuations
     * runs.
     */
    private List<BK_MaterialType_Valuation> bk_materialType_Valuations;
    /**
     * Rows that deleteALLTmp removes from the cached list before resetting this field to null.
     */
    private List<BK_MaterialType_Valuation> bk_materialType_Valuation_tmp;
    /**
     * Map filled by getTableEntities while the rows are loaded, keyed by Long.
     */
    private Map<Long, BK_MaterialType_Valuation> bk_materialType_ValuationMap;
    /**
     * Once set, initialization returns at once; nothing here resets it, so the rows are fetched at
     * most once per entity.
     */
    private boolean bk_materialType_Valuation_init;
    
    public void initBK_MaterialType_Valuations() throws Throwable {
        if (bk_materialType_Valuation_init) {
            return;
        }
        // A fresh map is created for each fetch and passed in for getTableEntities to fill.
        bk_materialType_ValuationMap = new HashMap<>();
        bk_materialType_Valuations = BK_MaterialType_Valuation.getTableEntities(this.document.getContext(), this, BK_MaterialType_Valuation.BK_MaterialType_Valuation, BK_MaterialType_Valuation.class, bk_materialType_ValuationMap);
        // The flag is set only after the fetch returns, so a call that throws leaves it false and
        // the next call fetches again.
        bk_materialType_Valuation_init = true;
    }
    
    public static V_MaterialType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_MaterialType)) {
            throw new RuntimeException("数据对象不是V_MaterialType(V_MaterialType)的数据对象,无法生成V_MaterialType(V_MaterialType)实体.");
        }
        V_MaterialType result = new V_MaterialType();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when both lists exist and the temporary list is non-empty; an empty temporary
        // list stays as it is rather than being reset to null.
        if (bk_materialType_Valuations != null && bk_materialType_Valuation_tmp != null && bk_materialType_Valuation_tmp.size() > 0) {
            bk_materialType_Valuations.removeAll(bk_materialType_Valuation_tmp);
            bk_materialType_Valuation_tmp.clear();
            bk_materialType_Valuation_tmp = null;
        }
    }
    
    public List<BK_MaterialType_Valuation> bk_materialType_Valuations() throws Throwable {
        deleteALLTmp();
        initBK_MaterialType_Valuations();
        // Temporary rows are purged and the rows loaded first, then a copy is returned, so adding
        // to or removing from the result leaves the cache unchanged.
        return new ArrayList<BK_MaterialType_Valuation>(bk_materialType_Valuations);
    }
    
    public V_MaterialType setQuantityUpdate(int value) throws Throwable {
        setValue(QuantityUpdate, value);
        return this;
    }
    
    public V_MaterialType setValueUpdate(int value) throws Throwable {
        setValue(ValueUpdate, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Class objects are compared by identity, so only BK_MaterialType_Valuation.class itself
        // matches, not a subclass. The cached list is returned directly, not a copy, and
        // deleteALLTmp is not run.
        if (tableEntityClass == BK_MaterialType_Valuation.class) {
            initBK_MaterialType_Valuations();
            return (List<T>)bk_materialType_Valuations;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw the same exception, so no row of any class is created through this
        // entity.
        if (tableEntityClass == BK_MaterialType_Valuation.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion likewise throws for every argument, including valuation rows.
        if (tableEntity instanceof BK_MaterialType_Valuation) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1 matches the single table class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)BK_MaterialType_Valuation.class);
        return result;
    }
    
}
