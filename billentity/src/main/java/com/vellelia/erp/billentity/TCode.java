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
 * TCode(TCode)<br>
 * 
 * @author 示例团队
 */
public class TCode extends AbstractBillEntity {
    /**
     * The constructor is protected. Outside the package, instances come from parseDocument, load
     * or the loader, each of which checks or looks up the bill first.
     */
    protected TCode() {}

    /**
     * This is the form key. parseDocument checks it, and TCode_Loader uses it as its bill key.
     */
    public static final String TCode = "TCode";
    /**
     * Column key of the code value. getCode reads it, and TCode_Loader uses it for its Code
     * condition and for a failed loadByCode.
     */
    public static final String Code = "Code";
    /**
     * Cache of the detail row wrappers. It stays null until initEGS_TCode_DefaultCheckObjectss has
     * run.
     */
    private List<EGS_TCode_DefaultCheckObjects> egs_tCode_DefaultCheckObjectss;
    /**
     * Rows that deleteALLTmp strips from the cached list. It acts on this list only when it is
     * non-null and non-empty.
     */
    private List<EGS_TCode_DefaultCheckObjects> egs_tCode_DefaultCheckObjects_tmp;
    /**
     * Detail rows keyed by OID. getTableEntities fills this map alongside the list.
     */
    private Map<Long, EGS_TCode_DefaultCheckObjects> egs_tCode_DefaultCheckObjectsMap;
    /**
     * Set once the lazy load has finished, so later calls reuse the cached list and map instead of
     * reading the document again.
     */
    private boolean egs_tCode_DefaultCheckObjects_init;
    
    /**
     * Lazy load. The first call builds a fresh map and asks
     * EGS_TCode_DefaultCheckObjects.getTableEntities for that table's rows in this bill's
     * document. Every later call returns at once.
     */
    public void initEGS_TCode_DefaultCheckObjectss() throws Throwable {
        if (egs_tCode_DefaultCheckObjects_init) {
            return;
        }
        egs_tCode_DefaultCheckObjectsMap = new HashMap<>();
        egs_tCode_DefaultCheckObjectss = EGS_TCode_DefaultCheckObjects.getTableEntities(this.document.getContext(), this, EGS_TCode_DefaultCheckObjects.EGS_TCode_DefaultCheckObjects, EGS_TCode_DefaultCheckObjects.class, egs_tCode_DefaultCheckObjectsMap);
        // The flag is set only after the load has returned. A load that throws leaves the entity
        // unloaded, so the next call tries again.
        egs_tCode_DefaultCheckObjects_init = true;
    }
    
    public static TCode parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other source key is rejected before an entity exists, so a TCode always wraps a
        // TCode form.
        if (!IDLookup.getSourceKey(metaForm).equals(TCode)) {
            throw new RuntimeException("数据对象不是TCode(TCode)的数据对象,无法生成TCode(TCode)实体.");
        }
        TCode result = new TCode();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every temp row from the cached list, then clears the temp list and drops it. Nothing
     * happens if the cache was never loaded or the temp list is null or empty.
     */
    private void deleteALLTmp() {
        if (egs_tCode_DefaultCheckObjectss != null && egs_tCode_DefaultCheckObjects_tmp != null && egs_tCode_DefaultCheckObjects_tmp.size() > 0) {
            egs_tCode_DefaultCheckObjectss.removeAll(egs_tCode_DefaultCheckObjects_tmp);
            egs_tCode_DefaultCheckObjects_tmp.clear();
            egs_tCode_DefaultCheckObjects_tmp = null;
        }
    }
    
    /**
     * Temp rows are removed and the lazy load is run first. The result is a new ArrayList, so
     * adding or removing entries in it leaves the cached list unchanged.
     */
    public List<EGS_TCode_DefaultCheckObjects> egs_tCode_DefaultCheckObjectss() throws Throwable {
        deleteALLTmp();
        initEGS_TCode_DefaultCheckObjectss();
        return new ArrayList<EGS_TCode_DefaultCheckObjects>(egs_tCode_DefaultCheckObjectss);
    }
    
    /**
     * Reads the Code column of the bill through value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Only the detail class is accepted. It gets the cached list itself, not a copy, so changes a
     * caller makes to that list show in later calls. Any other class throws a RuntimeException
     * with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_TCode_DefaultCheckObjects.class) {
            initEGS_TCode_DefaultCheckObjectss();
            return (List<T>)egs_tCode_DefaultCheckObjectss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw the same message. No detail row can be created through this entity, not
     * even for the detail class it lists.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_TCode_DefaultCheckObjects.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion throws in both branches, whether or not the row is a detail row of this bill.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_TCode_DefaultCheckObjects) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Holds exactly one entry, the detail class, sized for that one element.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_TCode_DefaultCheckObjects.class);
        return result;
    }
    
    /**
     * Returns a new loader on which Code conditions can be collected before load or loadNotNull is
     * called.
     */
    public static TCode_Loader loader(RichDocumentContext context) throws Throwable {
        return new TCode_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key lookup through a new TCode_Loader. The miss handling comes from
     * TCode_Loader.load.
     */
    public static TCode load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new TCode_Loader(context).load(primaryValue);
    }
    
}
