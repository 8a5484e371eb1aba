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
 * DictionaryExportData(DictionaryExportData)<br>
 * 
 * @author 示例团队
 */
public class DictionaryExportData extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which sets the document after construction.
     */
    protected DictionaryExportData() {}

    public static final String DictionaryExportData = "DictionaryExportData";
    /**
     * Field keys used by the accessors below; FormKey has only a setter in this class.
     */
    public static final String Code_NODB4Other = "Code_NODB4Other";
    public static final String FormKey = "FormKey";
    public static final String Scheme_NODB4Other = "Scheme_NODB4Other";
    /**
     * Cached EGS_DictionaryExportData_Query row entities, read from the document on first use.
     */
    private List<EGS_DictionaryExportData_Query> egs_dictionaryExportData_Querys;
    /**
     * Queue of rows waiting for removal from the cached list; deleteALLTmp empties it and sets it
     * back to null.
     */
    private List<EGS_DictionaryExportData_Query> egs_dictionaryExportData_Query_tmp;
    /**
     * The cached rows keyed by OID, filled by getTableEntities during the first read.
     */
    private Map<Long, EGS_DictionaryExportData_Query> egs_dictionaryExportData_QueryMap;
    /**
     * Marks that a full read has happened, so later init calls return at once.
     */
    private boolean egs_dictionaryExportData_Query_init;
    
    public void initEGS_DictionaryExportData_Querys() throws Throwable {
        if (egs_dictionaryExportData_Query_init) {
            return;
        }
        egs_dictionaryExportData_QueryMap = new HashMap<>();
        // The map is created first because getTableEntities fills the map it is given while
        // building the list.
        egs_dictionaryExportData_Querys = EGS_DictionaryExportData_Query.getTableEntities(this.document.getContext(), this, EGS_DictionaryExportData_Query.EGS_DictionaryExportData_Query, EGS_DictionaryExportData_Query.class, egs_dictionaryExportData_QueryMap);
        egs_dictionaryExportData_Query_init = true;
    }
    
    public static DictionaryExportData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Builds the entity only when the metaform source key equals DictionaryExportData;
        // otherwise throws a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(DictionaryExportData)) {
            throw new RuntimeException("数据对象不是DictionaryExportData(DictionaryExportData)的数据对象,无法生成DictionaryExportData(DictionaryExportData)实体.");
        }
        DictionaryExportData result = new DictionaryExportData();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Changes nothing unless the list exists and the queue holds at least one row; the queue
        // ends as null.
        if (egs_dictionaryExportData_Querys != null && egs_dictionaryExportData_Query_tmp != null && egs_dictionaryExportData_Query_tmp.size() > 0) {
            egs_dictionaryExportData_Querys.removeAll(egs_dictionaryExportData_Query_tmp);
            egs_dictionaryExportData_Query_tmp.clear();
            egs_dictionaryExportData_Query_tmp = null;
        }
    }
    
    public List<EGS_DictionaryExportData_Query> egs_dictionaryExportData_Querys() throws Throwable {
        // Flushes queued removals and loads on first use, then returns a new ArrayList copy, so
        // changes to the returned list leave the cache alone.
        deleteALLTmp();
        initEGS_DictionaryExportData_Querys();
        return new ArrayList<EGS_DictionaryExportData_Query>(egs_dictionaryExportData_Querys);
    }
    
    public String getCode_NODB4Other() throws Throwable {
        // Reads the Code_NODB4Other value as a string through value_String.
        return value_String(Code_NODB4Other);
    }
    
    public DictionaryExportData setCode_NODB4Other(String value) throws Throwable {
        // Each setter stores through setValue and returns this bill, so calls chain, e.g.
        // setFormKey(k).setScheme_NODB4Other(s).
        setValue(Code_NODB4Other, value);
        return this;
    }
    
    public DictionaryExportData setFormKey(String value) throws Throwable {
        setValue(FormKey, value);
        return this;
    }
    
    public String getScheme_NODB4Other() throws Throwable {
        return value_String(Scheme_NODB4Other);
    }
    
    public DictionaryExportData setScheme_NODB4Other(String value) throws Throwable {
        setValue(Scheme_NODB4Other, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike egs_dictionaryExportData_Querys(), this returns the cached list itself rather
        // than a copy, and it does not flush queued removals.
        if (tableEntityClass == EGS_DictionaryExportData_Query.class) {
            initEGS_DictionaryExportData_Querys();
            return (List<T>)egs_dictionaryExportData_Querys;
        }
        // Any other class gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no row of any table can be created through this bill.
        if (tableEntityClass == EGS_DictionaryExportData_Query.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // As with creation, every call throws, whatever the entity type.
        if (tableEntity instanceof EGS_DictionaryExportData_Query) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class of this bill, matching what tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_DictionaryExportData_Query.class);
        return result;
    }
    
}
