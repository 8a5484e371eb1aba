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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * QM_MaterialSpecification(QM_MaterialSpecification)<br>
 * 
 * @author 示例团队
 */
public class QM_MaterialSpecification extends AbstractBillEntity {
    /**
     * Protected: instances come from parseDocument, which sets the inherited document.
     */
    protected QM_MaterialSpecification() {}

    /**
     * Form key checked by parseDocument; MaterialID is the header field read by getMaterialID.
     */
    public static final String QM_MaterialSpecification = "QM_MaterialSpecification";
    public static final String MaterialID = "MaterialID";
    /**
     * Cache for the single detail table: row list, tmp list of rows already removed from the
     * document but still in the list, map from Long key to row, and a flag set once the whole
     * table has been loaded.
     */
    private List<EQM_MaterialSpecificationDtl> eqm_materialSpecificationDtls;
    private List<EQM_MaterialSpecificationDtl> eqm_materialSpecificationDtl_tmp;
    private Map<Long, EQM_MaterialSpecificationDtl> eqm_materialSpecificationDtlMap;
    private boolean eqm_materialSpecificationDtl_init;
    
    /**
     * Loads the whole table at most once; later calls return early and leave list and map as they
     * are.
     */
    public void initEQM_MaterialSpecificationDtls() throws Throwable {
        if (eqm_materialSpecificationDtl_init) {
            return;
        }
        eqm_materialSpecificationDtlMap = new HashMap<>();
        eqm_materialSpecificationDtls = EQM_MaterialSpecificationDtl.getTableEntities(this.document.getContext(), this, EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl, EQM_MaterialSpecificationDtl.class, eqm_materialSpecificationDtlMap);
        eqm_materialSpecificationDtl_init = true;
    }
    
    public static QM_MaterialSpecification parseEntity(RichDocumentContext _context) throws Throwable {
        QM_MaterialSpecification result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws for a document of any other form; no detail rows are read here.
     */
    public static QM_MaterialSpecification parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_MaterialSpecification)) {
            throw new RuntimeException("数据对象不是QM_MaterialSpecification(QM_MaterialSpecification)的数据对象,无法生成QM_MaterialSpecification(QM_MaterialSpecification)实体.");
        }
        QM_MaterialSpecification result = new QM_MaterialSpecification();
        result.document = doc;
        return result;
    }
    
    /**
     * Moves rows queued by deleteEQM_MaterialSpecificationDtl out of the cached list, then drops
     * the queue. Example: after one of three loaded rows is deleted, the list still holds three
     * until the next accessor call runs this and leaves two.
     */
    private void deleteALLTmp() {
        if (eqm_materialSpecificationDtls != null && eqm_materialSpecificationDtl_tmp != null && eqm_materialSpecificationDtl_tmp.size() > 0) {
            eqm_materialSpecificationDtls.removeAll(eqm_materialSpecificationDtl_tmp);
            eqm_materialSpecificationDtl_tmp.clear();
            eqm_materialSpecificationDtl_tmp = null;
        }
    }
    
    /**
     * Purges queued rows, loads once, and returns a copy, so editing the returned list does not
     * touch the cache.
     */
    public List<EQM_MaterialSpecificationDtl> eqm_materialSpecificationDtls() throws Throwable {
        deleteALLTmp();
        initEQM_MaterialSpecificationDtls();
        return new ArrayList<EQM_MaterialSpecificationDtl>(eqm_materialSpecificationDtls);
    }
    
    /**
     * Looks up one row by key without needing the whole table. A key of zero or less gives null at
     * once; a null key throws NullPointerException when it is unboxed for the comparison.
     */
    public EQM_MaterialSpecificationDtl eqm_materialSpecificationDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Whole table loaded: answer from the map, or fetch the single row and cache it in the map
        // only, since the list was already filled by init.
        if (eqm_materialSpecificationDtl_init) {
            if (eqm_materialSpecificationDtlMap.containsKey(primaryValue)) {
                return eqm_materialSpecificationDtlMap.get(primaryValue);
            } else {
                EQM_MaterialSpecificationDtl dtl = EQM_MaterialSpecificationDtl.getTableEntitie(this.document.getContext(), this, EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl, primaryValue);
                eqm_materialSpecificationDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Not loaded: the first lookup starts an empty list and map, later ones try rows found
        // earlier. Example: looking up 42 twice on a fresh entity fetches once, leaves list and
        // map holding only row 42, and answers the second call from the map.
        if (eqm_materialSpecificationDtls == null) {
            eqm_materialSpecificationDtls = new ArrayList<>();
            eqm_materialSpecificationDtlMap = new HashMap<>();
        } else {
            if (eqm_materialSpecificationDtlMap.containsKey(primaryValue)) {
                return eqm_materialSpecificationDtlMap.get(primaryValue);
            }
        }
        
        EQM_MaterialSpecificationDtl dtl = EQM_MaterialSpecificationDtl.getTableEntitie(this.document.getContext(), this, EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl, primaryValue);
        // A key with no row returns null and caches nothing.
        if (dtl == null) {
            return null;
        }

        eqm_materialSpecificationDtls.add(dtl);
        eqm_materialSpecificationDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Maps the field key to a column through key2ColumnNames and filters a fresh copy; an unknown
     * key gives a null column name, which is passed on unchanged.
     */
    public List<EQM_MaterialSpecificationDtl> eqm_materialSpecificationDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_MaterialSpecificationDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_materialSpecificationDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a document row first, then reads its OID and uses it as the map key for the new
     * entity.
     */
    public EQM_MaterialSpecificationDtl newEQM_MaterialSpecificationDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl, runValueChanged);
        DataTable rst = document.get_impl(EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_MaterialSpecificationDtl dtl = new EQM_MaterialSpecificationDtl(this.document.getContext(), this, rst, oid, rowIndex, EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl);
        // When the table was never loaded, list and map are replaced by fresh ones holding only
        // this row, dropping rows cached by earlier key lookups; the flag stays false, so the next
        // accessor call runs init and loads the whole table.
        if (!eqm_materialSpecificationDtl_init) {
            eqm_materialSpecificationDtls = new ArrayList<>();
            eqm_materialSpecificationDtlMap = new HashMap<>();
        }
        eqm_materialSpecificationDtls.add(dtl);
        eqm_materialSpecificationDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes in two stages: the row leaves the map and the document at once, but stays in the
     * cached list inside the tmp queue until deleteALLTmp runs on the next accessor or new-row
     * call.
     */
    public void deleteEQM_MaterialSpecificationDtl(EQM_MaterialSpecificationDtl dtl) throws Throwable {
        if (eqm_materialSpecificationDtl_tmp == null) {
            eqm_materialSpecificationDtl_tmp = new ArrayList<>();
        }
        eqm_materialSpecificationDtl_tmp.add(dtl);

        // Runs only when the cached list is an EntityArrayList; the plain ArrayList built by the
        // lookup and new-row paths skips this step.
        if (eqm_materialSpecificationDtls instanceof EntityArrayList) {
            ((EntityArrayList<EQM_MaterialSpecificationDtl>)eqm_materialSpecificationDtls).initAll();
        }
        // The map is still null if no load, lookup or new row has happened yet, hence the check.
        if (eqm_materialSpecificationDtlMap != null) {
            eqm_materialSpecificationDtlMap.remove(dtl.oid);
        }
        // Removes the row from the document by its OID, whether or not this entity ever cached the
        // table.
        document.deleteDetail(EQM_MaterialSpecificationDtl.EQM_MaterialSpecificationDtl, dtl.oid);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself rather than a copy, without running deleteALLTmp first.
        if (tableEntityClass == EQM_MaterialSpecificationDtl.class) {
            initEQM_MaterialSpecificationDtls();
            return (List<T>)eqm_materialSpecificationDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_MaterialSpecificationDtl.class) {
            return (T)this.newEQM_MaterialSpecificationDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows of the detail table go through the two-stage delete above; any other row type is
        // refused.
        if (tableEntity instanceof EQM_MaterialSpecificationDtl) {
            this.deleteEQM_MaterialSpecificationDtl((EQM_MaterialSpecificationDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The single detail class, matching the size hint of 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_MaterialSpecificationDtl.class);
        return result;
    }
    
    /**
     * Shortcut for a key lookup through a new loader; a missing bill is reported, not returned as
     * null.
     */
    public static QM_MaterialSpecification load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_MaterialSpecification_Loader(context).load(primaryValue);
    }
    
}
