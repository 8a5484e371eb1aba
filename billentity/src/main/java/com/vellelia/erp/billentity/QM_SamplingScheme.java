/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * QM_SamplingScheme(QM_SamplingScheme)<br>
 * 
 * @author 示例团队
 */
public class QM_SamplingScheme extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, either directly or through parseEntity and the loader.
     */
    protected QM_SamplingScheme() {}

    public static final String QM_SamplingScheme = "QM_SamplingScheme";
    public static final String Code = "Code";
    public static final String ID = "ID";
    /**
     * Cached Plans rows. Stays null until a full load, or until a key lookup creates it before any
     * full load.
     */
    private List<EQM_SamplingScheme_Plans> eqm_samplingScheme_Planss;
    /**
     * Plans removal queue, which deleteALLTmp drains. Nothing in this class adds to it.
     */
    private List<EQM_SamplingScheme_Plans> eqm_samplingScheme_Plans_tmp;
    /**
     * Plans rows by OID. After a full load, key lookups also add rows here without adding them to
     * the list.
     */
    private Map<Long, EQM_SamplingScheme_Plans> eqm_samplingScheme_PlansMap;
    /**
     * True only after initEQM_SamplingScheme_Planss has loaded every Plans row.
     */
    private boolean eqm_samplingScheme_Plans_init;
    private List<EQM_SamplingScheme_Severity> eqm_samplingScheme_Severitys;
    /**
     * Severity rows deleted through deleteEQM_SamplingScheme_Severity. They stay in the cached
     * list until deleteALLTmp runs.
     */
    private List<EQM_SamplingScheme_Severity> eqm_samplingScheme_Severity_tmp;
    private Map<Long, EQM_SamplingScheme_Severity> eqm_samplingScheme_SeverityMap;
    /**
     * True once initEQM_SamplingScheme_Severitys has loaded the full Severity list.
     */
    private boolean eqm_samplingScheme_Severity_init;
    
    /**
     * Loads every Plans row only once. It replaces any partial list and map that
     * eqm_samplingScheme_Plans built before.
     */
    public void initEQM_SamplingScheme_Planss() throws Throwable {
        if (eqm_samplingScheme_Plans_init) {
            return;
        }
        eqm_samplingScheme_PlansMap = new HashMap<>();
        eqm_samplingScheme_Planss = EQM_SamplingScheme_Plans.getTableEntities(this.document.getContext(), this, EQM_SamplingScheme_Plans.EQM_SamplingScheme_Plans, EQM_SamplingScheme_Plans.class, eqm_samplingScheme_PlansMap);
        eqm_samplingScheme_Plans_init = true;
    }
    
    /**
     * Same one-time full load for the Severity table. Rows already queued for deletion are removed
     * by the next deleteALLTmp.
     */
    public void initEQM_SamplingScheme_Severitys() throws Throwable {
        if (eqm_samplingScheme_Severity_init) {
            return;
        }
        eqm_samplingScheme_SeverityMap = new HashMap<>();
        eqm_samplingScheme_Severitys = EQM_SamplingScheme_Severity.getTableEntities(this.document.getContext(), this, EQM_SamplingScheme_Severity.EQM_SamplingScheme_Severity, EQM_SamplingScheme_Severity.class, eqm_samplingScheme_SeverityMap);
        eqm_samplingScheme_Severity_init = true;
    }
    
    /**
     * Wraps the context's current rich document after the form check in parseDocument.
     */
    public static QM_SamplingScheme parseEntity(RichDocumentContext _context) throws Throwable {
        QM_SamplingScheme result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a runtime exception for a document of another form. Otherwise it shares the given
     * document, not a copy.
     */
    public static QM_SamplingScheme parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_SamplingScheme)) {
            throw new RuntimeException("数据对象不是QM_SamplingScheme(QM_SamplingScheme)的数据对象,无法生成QM_SamplingScheme(QM_SamplingScheme)实体.");
        }
        QM_SamplingScheme result = new QM_SamplingScheme();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Each table is purged on its own. The list must exist and its queue must be non-empty,
        // and removeAll then drops every cached row equal to a queued one.
        if (eqm_samplingScheme_Planss != null && eqm_samplingScheme_Plans_tmp != null && eqm_samplingScheme_Plans_tmp.size() > 0) {
            eqm_samplingScheme_Planss.removeAll(eqm_samplingScheme_Plans_tmp);
            eqm_samplingScheme_Plans_tmp.clear();
            eqm_samplingScheme_Plans_tmp = null;
        }
        if (eqm_samplingScheme_Severitys != null && eqm_samplingScheme_Severity_tmp != null && eqm_samplingScheme_Severity_tmp.size() > 0) {
            eqm_samplingScheme_Severitys.removeAll(eqm_samplingScheme_Severity_tmp);
            eqm_samplingScheme_Severity_tmp.clear();
            eqm_samplingScheme_Severity_tmp = null;
        }
    }
    
    /**
     * Purges queued deletions and loads all rows if needed. It then returns a copy, so a caller
     * that adds or removes elements leaves the cache alone.
     */
    public List<EQM_SamplingScheme_Plans> eqm_samplingScheme_Planss() throws Throwable {
        deleteALLTmp();
        initEQM_SamplingScheme_Planss();
        return new ArrayList<EQM_SamplingScheme_Plans>(eqm_samplingScheme_Planss);
    }
    
    /**
     * Finds one Plans row by OID. Cached rows are served from the map, and others are fetched one
     * at a time with getTableEntitie.
     */
    public EQM_SamplingScheme_Plans eqm_samplingScheme_Plans(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // A key of zero or below returns null at once. A null key fails here when it is unboxed.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map miss fetches the row and stores whatever comes back, even null.
        // A later call with that key is then answered from the map, and the list is not changed.
        if (eqm_samplingScheme_Plans_init) {
            if (eqm_samplingScheme_PlansMap.containsKey(primaryValue)) {
                return eqm_samplingScheme_PlansMap.get(primaryValue);
            } else {
                EQM_SamplingScheme_Plans dtl = EQM_SamplingScheme_Plans.getTableEntitie(this.document.getContext(), this, EQM_SamplingScheme_Plans.EQM_SamplingScheme_Plans, primaryValue);
                eqm_samplingScheme_PlansMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup creates an empty list and map. Example: key 42 on a
        // fresh entity fetches row 42, giving list [42] and map {42}, and a second call with 42
        // returns from the map.
        if (eqm_samplingScheme_Planss == null) {
            eqm_samplingScheme_Planss = new ArrayList<>();
            eqm_samplingScheme_PlansMap = new HashMap<>();
        } else {
            if (eqm_samplingScheme_PlansMap.containsKey(primaryValue)) {
                return eqm_samplingScheme_PlansMap.get(primaryValue);
            }
        }
        
        EQM_SamplingScheme_Plans dtl = EQM_SamplingScheme_Plans.getTableEntitie(this.document.getContext(), this, EQM_SamplingScheme_Plans.EQM_SamplingScheme_Plans, primaryValue);
        // A row that was not found is not cached, so the next call with the same key fetches
        // again.
        if (dtl == null) {
            return null;
        }

        eqm_samplingScheme_Planss.add(dtl);
        eqm_samplingScheme_PlansMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EQM_SamplingScheme_Plans> eqm_samplingScheme_Planss(String filterKey, Object filterValue) throws Throwable {
        // Turns a field key into its column name through key2ColumnNames, then filters a copy of
        // the full Plans list on that column.
        String columnName = EQM_SamplingScheme_Plans.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_samplingScheme_Planss(), columnName, filterValue);
    }
    
    /**
     * Purge, load once, and return a copy, exactly as for Plans.
     */
    public List<EQM_SamplingScheme_Severity> eqm_samplingScheme_Severitys() throws Throwable {
        deleteALLTmp();
        initEQM_SamplingScheme_Severitys();
        return new ArrayList<EQM_SamplingScheme_Severity>(eqm_samplingScheme_Severitys);
    }
    
    /**
     * The order matters. The row is queued for list removal, initAll runs while the row is still
     * in the document, the map entry goes so key lookups stop finding it, and only then is the row
     * removed from the document by OID.
     */
    public void deleteEQM_SamplingScheme_Severity(EQM_SamplingScheme_Severity dtl) throws Throwable {
        // The queue is created on first use because deleteALLTmp leaves it null after draining.
        if (eqm_samplingScheme_Severity_tmp == null) {
            eqm_samplingScheme_Severity_tmp = new ArrayList<>();
        }
        eqm_samplingScheme_Severity_tmp.add(dtl);

        if (eqm_samplingScheme_Severitys instanceof EntityArrayList) {
            ((EntityArrayList<EQM_SamplingScheme_Severity>)eqm_samplingScheme_Severitys).initAll();
        }
        if (eqm_samplingScheme_SeverityMap != null) {
            eqm_samplingScheme_SeverityMap.remove(dtl.oid);
        }
        document.deleteDetail(EQM_SamplingScheme_Severity.EQM_SamplingScheme_Severity, dtl.oid);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Both branches return the live cached list, not a copy, so changes made by the caller
        // reach the cache directly.
        if (tableEntityClass == EQM_SamplingScheme_Plans.class) {
            initEQM_SamplingScheme_Planss();
            return (List<T>)eqm_samplingScheme_Planss;
        }
        if (tableEntityClass == EQM_SamplingScheme_Severity.class) {
            initEQM_SamplingScheme_Severitys();
            return (List<T>)eqm_samplingScheme_Severitys;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Neither detail table supports creating rows through this method.
        if (tableEntityClass == EQM_SamplingScheme_Plans.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EQM_SamplingScheme_Severity.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Plans rows cannot be deleted here. Severity rows go through
        // deleteEQM_SamplingScheme_Severity so the cache, map and document stay in step.
        if (tableEntity instanceof EQM_SamplingScheme_Plans) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_SamplingScheme_Severity) {
            this.deleteEQM_SamplingScheme_Severity((EQM_SamplingScheme_Severity)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity two fits the two detail tables added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EQM_SamplingScheme_Plans.class);
        result.add((Class<T>)EQM_SamplingScheme_Severity.class);
        return result;
    }
    
    /**
     * Builds a loader on the context and loads by key. A missing bill goes to
     * throwBillEntityNotNullError.
     */
    public static QM_SamplingScheme load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_SamplingScheme_Loader(context).load(primaryValue);
    }
    
}
