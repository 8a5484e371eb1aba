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
 * LockDefine(LockDefine)<br>
 * 
 * @author 示例团队
 */
public class LockDefine extends AbstractBillEntity {
    protected LockDefine() {}

    /**
     * Key string of this bill, compared against the form's source key in parseDocument. Inside the
     * class, the bare name LockDefine means this string.
     */
    public static final String LockDefine = "LockDefine";
    /**
     * Field key that getCode reads.
     */
    public static final String Code = "Code";
    /**
     * Cached wrappers for the EGS_LockDefine_DictionaryView rows. The list stays null until
     * initEGS_LockDefine_DictionaryViews runs.
     */
    private List<EGS_LockDefine_DictionaryView> egs_lockDefine_DictionaryViews;
    /**
     * Rows listed here are removed from the main list by deleteALLTmp before each accessor returns
     * it.
     */
    private List<EGS_LockDefine_DictionaryView> egs_lockDefine_DictionaryView_tmp;
    /**
     * Indexes the loaded wrappers by row OID. It is created empty just before the load.
     */
    private Map<Long, EGS_LockDefine_DictionaryView> egs_lockDefine_DictionaryViewMap;
    /**
     * Marks that the rows were loaded, so later init calls skip the work.
     */
    private boolean egs_lockDefine_DictionaryView_init;
    
    /**
     * Loads the detail rows once. The map is created first and passed in with the owning entity,
     * and the flag is set only after getTableEntities returns. If the load throws, the next call
     * retries it.
     */
    public void initEGS_LockDefine_DictionaryViews() throws Throwable {
        if (egs_lockDefine_DictionaryView_init) {
            return;
        }
        egs_lockDefine_DictionaryViewMap = new HashMap<>();
        egs_lockDefine_DictionaryViews = EGS_LockDefine_DictionaryView.getTableEntities(this.document.getContext(), this, EGS_LockDefine_DictionaryView.EGS_LockDefine_DictionaryView, EGS_LockDefine_DictionaryView.class, egs_lockDefine_DictionaryViewMap);
        egs_lockDefine_DictionaryView_init = true;
    }
    
    /**
     * Wraps the given RichDocument without copying it. The form's source key must equal
     * LockDefine, or a RuntimeException is thrown before any entity is built.
     */
    public static LockDefine parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(LockDefine)) {
            throw new RuntimeException("数据对象不是LockDefine(LockDefine)的数据对象,无法生成LockDefine(LockDefine)实体.");
        }
        LockDefine result = new LockDefine();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the rows listed in the _tmp list from the main list, then clears and drops the _tmp
     * list. It only acts when both lists exist and the _tmp list has rows.
     */
    private void deleteALLTmp() {
        if (egs_lockDefine_DictionaryViews != null && egs_lockDefine_DictionaryView_tmp != null && egs_lockDefine_DictionaryView_tmp.size() > 0) {
            egs_lockDefine_DictionaryViews.removeAll(egs_lockDefine_DictionaryView_tmp);
            egs_lockDefine_DictionaryView_tmp.clear();
            egs_lockDefine_DictionaryView_tmp = null;
        }
    }
    
    /**
     * The order matters: first the rows in _tmp are removed, then the rows are loaded if needed.
     * The result is a new ArrayList, so callers can add or remove entries without changing the
     * cache.
     */
    public List<EGS_LockDefine_DictionaryView> egs_lockDefine_DictionaryViews() throws Throwable {
        deleteALLTmp();
        initEGS_LockDefine_DictionaryViews();
        return new ArrayList<EGS_LockDefine_DictionaryView>(egs_lockDefine_DictionaryViews);
    }
    
    /**
     * Turns the caller's field key into a column name through key2ColumnNames, then filters a
     * fresh copy of the rows on that column and value. The cached list is left unchanged.
     */
    public List<EGS_LockDefine_DictionaryView> egs_lockDefine_DictionaryViews(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_LockDefine_DictionaryView.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_lockDefine_DictionaryViews(), columnName, filterValue);
    }
    
    /**
     * Reads the bill's value under the Code key as a String, with no row OID.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Returns the cached list itself, not a copy, and skips deleteALLTmp. A class other than
     * EGS_LockDefine_DictionaryView raises a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_LockDefine_DictionaryView.class) {
            initEGS_LockDefine_DictionaryViews();
            return (List<T>)egs_lockDefine_DictionaryViews;
        }
        throw new RuntimeException();
    }
    
    /**
     * Throws for every class, including EGS_LockDefine_DictionaryView, so no row can be created
     * through the generic call.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_LockDefine_DictionaryView.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every argument, so rows can't be removed through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_LockDefine_DictionaryView) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_LockDefine_DictionaryView.class);
        return result;
    }
    
    /**
     * Builds a new LockDefine_Loader for the context and loads by key, so the rules of
     * LockDefine_Loader.load(Long) apply to this call.
     */
    public static LockDefine load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new LockDefine_Loader(context).load(primaryValue);
    }
    
}
