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
 * MM_StockDetermineStrategy(MM_StockDetermineStrategy)<br>
 * 
 * @author 示例团队
 */
public class MM_StockDetermineStrategy extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which also attaches the
     * document that every other method reads through.
     */
    protected MM_StockDetermineStrategy() {}

    /**
     * parseDocument compares this form key with the form's source key, and it names the form for
     * the loader; the keys below are header field names passed to the inherited value accessors.
     */
    public static final String MM_StockDetermineStrategy = "MM_StockDetermineStrategy";
    public static final String Ascending1 = "Ascending1";
    public static final String Ascending2 = "Ascending2";
    public static final String Ascending3 = "Ascending3";
    public static final String Descending1 = "Descending1";
    public static final String Descending2 = "Descending2";
    public static final String Descending3 = "Descending3";
    public static final String None1 = "None1";
    public static final String None2 = "None2";
    public static final String None3 = "None3";
    public static final String Priority1 = "Priority1";
    public static final String Priority2 = "Priority2";
    public static final String Priority3 = "Priority3";
    public static final String SplitCriterion = "SplitCriterion";
    public static final String StockDetermineGroupID = "StockDetermineGroupID";
    public static final String StockDetermineRuleID = "StockDetermineRuleID";
    /**
     * Cached detail rows, still null until initEMM_StockDeterStrategyDtls has run.
     */
    private List<EMM_StockDeterStrategyDtl> emm_stockDeterStrategyDtls;
    /**
     * Rows waiting to be taken out of the cached list; deleteALLTmp removes them and resets this
     * field to null.
     */
    private List<EMM_StockDeterStrategyDtl> emm_stockDeterStrategyDtl_tmp;
    /**
     * Detail rows by Long key; getTableEntities fills it during initialisation.
     */
    private Map<Long, EMM_StockDeterStrategyDtl> emm_stockDeterStrategyDtlMap;
    /**
     * Becomes true after the first load, so later calls reuse the cached list and map instead of
     * reading the document again.
     */
    private boolean emm_stockDeterStrategyDtl_init;
    
    /**
     * Loads the detail rows at most once per entity; the document must already be attached, which
     * parseDocument does, because the context is read from it. A fresh map is created just before
     * the load so that getTableEntities fills it together with the list.
     */
    public void initEMM_StockDeterStrategyDtls() throws Throwable {
        if (emm_stockDeterStrategyDtl_init) {
            return;
        }
        emm_stockDeterStrategyDtlMap = new HashMap<>();
        emm_stockDeterStrategyDtls = EMM_StockDeterStrategyDtl.getTableEntities(this.document.getContext(), this, EMM_StockDeterStrategyDtl.EMM_StockDeterStrategyDtl, EMM_StockDeterStrategyDtl.class, emm_stockDeterStrategyDtlMap);
        emm_stockDeterStrategyDtl_init = true;
    }
    
    /**
     * Any document whose form source key differs from "MM_StockDetermineStrategy" is rejected with
     * a RuntimeException. Otherwise the document is only wrapped; no data is read here, and detail
     * rows load on first access.
     */
    public static MM_StockDetermineStrategy parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_StockDetermineStrategy)) {
            throw new RuntimeException("数据对象不是MM_StockDetermineStrategy(MM_StockDetermineStrategy)的数据对象,无法生成MM_StockDetermineStrategy(MM_StockDetermineStrategy)实体.");
        }
        MM_StockDetermineStrategy result = new MM_StockDetermineStrategy();
        result.document = doc;
        return result;
    }
    
    /**
     * All three conditions are needed: a null list means nothing is cached to prune, and a null or
     * empty pending list leaves nothing to remove.
     */
    private void deleteALLTmp() {
        if (emm_stockDeterStrategyDtls != null && emm_stockDeterStrategyDtl_tmp != null && emm_stockDeterStrategyDtl_tmp.size() > 0) {
            emm_stockDeterStrategyDtls.removeAll(emm_stockDeterStrategyDtl_tmp);
            emm_stockDeterStrategyDtl_tmp.clear();
            emm_stockDeterStrategyDtl_tmp = null;
        }
    }
    
    /**
     * Prunes pending rows, loads the rows if needed, then returns a copy, so adding to or removing
     * from the result leaves the cache unchanged.
     */
    public List<EMM_StockDeterStrategyDtl> emm_stockDeterStrategyDtls() throws Throwable {
        deleteALLTmp();
        initEMM_StockDeterStrategyDtls();
        return new ArrayList<EMM_StockDeterStrategyDtl>(emm_stockDeterStrategyDtls);
    }
    
    /**
     * The filter key is translated to a column name through key2ColumnNames, and EntityUtil.filter
     * runs on the fresh copy from the method above, so filtering never alters the cache.
     */
    public List<EMM_StockDeterStrategyDtl> emm_stockDeterStrategyDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_StockDeterStrategyDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_stockDeterStrategyDtls(), columnName, filterValue);
    }
    
    /**
     * This getter and the other int getters below each read one header field by its key constant
     * through the inherited value_Int; none of them touches the detail rows.
     */
    public int getAscending1() throws Throwable {
        return value_Int(Ascending1);
    }
    
    public int getAscending2() throws Throwable {
        return value_Int(Ascending2);
    }
    
    public int getAscending3() throws Throwable {
        return value_Int(Ascending3);
    }
    
    public int getDescending1() throws Throwable {
        return value_Int(Descending1);
    }
    
    public int getDescending2() throws Throwable {
        return value_Int(Descending2);
    }
    
    public int getDescending3() throws Throwable {
        return value_Int(Descending3);
    }
    
    public int getNone1() throws Throwable {
        return value_Int(None1);
    }
    
    public int getNone2() throws Throwable {
        return value_Int(None2);
    }
    
    public int getNone3() throws Throwable {
        return value_Int(None3);
    }
    
    public int getPriority1() throws Throwable {
        return value_Int(Priority1);
    }
    
    /**
     * The value is written through the inherited setValue and this entity is returned, so setters
     * can be chained, for example setPriority1(1).setPriority2(2).setPriority3(3).
     */
    public MM_StockDetermineStrategy setPriority1(int value) throws Throwable {
        setValue(Priority1, value);
        return this;
    }
    
    public int getPriority2() throws Throwable {
        return value_Int(Priority2);
    }
    
    public MM_StockDetermineStrategy setPriority2(int value) throws Throwable {
        setValue(Priority2, value);
        return this;
    }
    
    public int getPriority3() throws Throwable {
        return value_Int(Priority3);
    }
    
    public MM_StockDetermineStrategy setPriority3(int value) throws Throwable {
        setValue(Priority3, value);
        return this;
    }
    
    public int getSplitCriterion() throws Throwable {
        return value_Int(SplitCriterion);
    }
    
    /**
     * Only EMM_StockDeterStrategyDtl is accepted; any other class ends in a RuntimeException with
     * no message. The cached list itself is returned, not a copy, and deleteALLTmp is not run
     * first, so changes to this list change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_StockDeterStrategyDtl.class) {
            initEMM_StockDeterStrategyDtls();
            return (List<T>)emm_stockDeterStrategyDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Rows cannot be created through this entity: a RuntimeException is thrown whichever class is
     * passed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_StockDeterStrategyDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rows cannot be removed through this entity either: every call throws, whether or not the row
     * is an EMM_StockDeterStrategyDtl.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_StockDeterStrategyDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports exactly one table class, the same one that tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_StockDeterStrategyDtl.class);
        return result;
    }
    
    /**
     * Creates a loader bound to the given context; callers chain the group and rule conditions on
     * it before loading.
     */
    public static MM_StockDetermineStrategy_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_StockDetermineStrategy_Loader(context);
    }
    
}
