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
 * BC_FSItemStructBalance_Rpt(BC_FSItemStructBalance_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_FSItemStructBalance_Rpt extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the way to build an instance with its document attached.
     */
    protected BC_FSItemStructBalance_Rpt() {}

    /**
     * Form key checked by parseDocument against the source key of a document's form.
     */
    public static final String BC_FSItemStructBalance_Rpt = "BC_FSItemStructBalance_Rpt";
    /**
     * Head field keys used by the getters: value_Long for the two ID fields, value_Int for the
     * currency flags and value_String for the fiscal year and period bounds.
     */
    public static final String AccountChartID_NODB4Other = "AccountChartID_NODB4Other";
    public static final String FromFiscalPeriod_NODB4Other = "FromFiscalPeriod_NODB4Other";
    public static final String FromFiscalYear_NODB4Other = "FromFiscalYear_NODB4Other";
    public static final String Head_FSConstructID_NODB4Other = "Head_FSConstructID_NODB4Other";
    public static final String Head_IsLocalCryMoney = "Head_IsLocalCryMoney";
    public static final String Head_IsTransCryMoney = "Head_IsTransCryMoney";
    public static final String ToFiscalPeriod_NODB4Other = "ToFiscalPeriod_NODB4Other";
    public static final String ToFiscalYear_NODB4Other = "ToFiscalYear_NODB4Other";
    /**
     * Cached structure-balance row entities; filled by the lazy load, by OID lookups before any
     * load, or by appends.
     */
    private List<EBC_FSItemStructBalance_Rpt> ebc_fSItemStructBalance_Rpts;
    /**
     * Rows staged by deleteEBC_FSItemStructBalance_Rpt; deleteALLTmp later removes them from the
     * cached list.
     */
    private List<EBC_FSItemStructBalance_Rpt> ebc_fSItemStructBalance_Rpt_tmp;
    /**
     * OID-to-row index shared with the loader and kept up to date by lookups, appends and deletes.
     */
    private Map<Long, EBC_FSItemStructBalance_Rpt> ebc_fSItemStructBalance_RptMap;
    /**
     * Set once the full table has been loaded; it selects which path the OID lookup takes and
     * stops reloading.
     */
    private boolean ebc_fSItemStructBalance_Rpt_init;
    
    public void initEBC_FSItemStructBalance_Rpts() throws Throwable {
        // Once loaded, later calls keep the existing list and map.
        if (ebc_fSItemStructBalance_Rpt_init) {
            return;
        }
        // The map is created before the load because getTableEntities registers rows into it.
        ebc_fSItemStructBalance_RptMap = new HashMap<>();
        ebc_fSItemStructBalance_Rpts = EBC_FSItemStructBalance_Rpt.getTableEntities(this.document.getContext(), this, EBC_FSItemStructBalance_Rpt.EBC_FSItemStructBalance_Rpt, EBC_FSItemStructBalance_Rpt.class, ebc_fSItemStructBalance_RptMap);
        ebc_fSItemStructBalance_Rpt_init = true;
    }
    
    public static BC_FSItemStructBalance_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any form whose source key is not this class's key causes a RuntimeException before an
        // entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_FSItemStructBalance_Rpt)) {
            throw new RuntimeException("数据对象不是BC_FSItemStructBalance_Rpt(BC_FSItemStructBalance_Rpt)的数据对象,无法生成BC_FSItemStructBalance_Rpt(BC_FSItemStructBalance_Rpt)实体.");
        }
        BC_FSItemStructBalance_Rpt result = new BC_FSItemStructBalance_Rpt();
        // Sets the inherited document that every getter and row method reads.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Finishes deletes lazily: staged rows are removed from the cached list, and staging is
        // cleared and set to null, only when both lists exist and at least one row is staged.
        if (ebc_fSItemStructBalance_Rpts != null && ebc_fSItemStructBalance_Rpt_tmp != null && ebc_fSItemStructBalance_Rpt_tmp.size() > 0) {
            ebc_fSItemStructBalance_Rpts.removeAll(ebc_fSItemStructBalance_Rpt_tmp);
            ebc_fSItemStructBalance_Rpt_tmp.clear();
            ebc_fSItemStructBalance_Rpt_tmp = null;
        }
    }
    
    /**
     * Static cache shared by all instances, filled by the first metaForm call and reused by later
     * calls.
     */
    private static MetaForm metaForm;
    
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("BC_FSItemStructBalance_Rpt");
        }
        return metaForm;
    }
    
    /**
     * Returns a copy of the rows after applying pending deletes and loading lazily, so changes to
     * the returned list leave the cache alone.
     */
    public List<EBC_FSItemStructBalance_Rpt> ebc_fSItemStructBalance_Rpts() throws Throwable {
        deleteALLTmp();
        initEBC_FSItemStructBalance_Rpts();
        return new ArrayList<EBC_FSItemStructBalance_Rpt>(ebc_fSItemStructBalance_Rpts);
    }
    
    /**
     * Looks up one row by OID, using the map first and reading the table only on a miss.
     */
    public EBC_FSItemStructBalance_Rpt ebc_fSItemStructBalance_Rpt(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Zero or negative OIDs return null without touching the table.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map hit is returned directly; on a miss, the row is fetched from
        // the table and cached under that OID.
        if (ebc_fSItemStructBalance_Rpt_init) {
            if (ebc_fSItemStructBalance_RptMap.containsKey(primaryValue)) {
                return ebc_fSItemStructBalance_RptMap.get(primaryValue);
            } else {
                EBC_FSItemStructBalance_Rpt dtl = EBC_FSItemStructBalance_Rpt.getTableEntitie(this.document.getContext(), this, EBC_FSItemStructBalance_Rpt.EBC_FSItemStructBalance_Rpt, primaryValue);
                ebc_fSItemStructBalance_RptMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before any load, the first lookup creates the list and map; later lookups return map
        // hits.
        if (ebc_fSItemStructBalance_Rpts == null) {
            ebc_fSItemStructBalance_Rpts = new ArrayList<>();
            ebc_fSItemStructBalance_RptMap = new HashMap<>();
        } else {
            if (ebc_fSItemStructBalance_RptMap.containsKey(primaryValue)) {
                return ebc_fSItemStructBalance_RptMap.get(primaryValue);
            }
        }
        
        // Fetched rows are added to both the list and the map; a null result, meaning no matching
        // OID, is returned without caching.
        EBC_FSItemStructBalance_Rpt dtl = EBC_FSItemStructBalance_Rpt.getTableEntitie(this.document.getContext(), this, EBC_FSItemStructBalance_Rpt.EBC_FSItemStructBalance_Rpt, primaryValue);
        if (dtl == null) {
            return null;
        }

        ebc_fSItemStructBalance_Rpts.add(dtl);
        ebc_fSItemStructBalance_RptMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Maps the caller's key to a column name through key2ColumnNames, then filters a fresh copy of
     * the rows on that column and value.
     */
    public List<EBC_FSItemStructBalance_Rpt> ebc_fSItemStructBalance_Rpts(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_FSItemStructBalance_Rpt.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_fSItemStructBalance_Rpts(), columnName, filterValue);
    }
    
    public EBC_FSItemStructBalance_Rpt newEBC_FSItemStructBalance_Rpt() throws Throwable {
        // Pending deletes are applied first so the append works on a current list.
        deleteALLTmp();
        // appendDetail adds a row to the detail table and returns its index, from which the new
        // row's OID is read.
        int rowIndex = document.appendDetail(EBC_FSItemStructBalance_Rpt.EBC_FSItemStructBalance_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_FSItemStructBalance_Rpt.EBC_FSItemStructBalance_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_FSItemStructBalance_Rpt dtl = new EBC_FSItemStructBalance_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_FSItemStructBalance_Rpt.EBC_FSItemStructBalance_Rpt);
        // If the table was never loaded, a new list and map are created to hold the appended row.
        if (!ebc_fSItemStructBalance_Rpt_init) {
            ebc_fSItemStructBalance_Rpts = new ArrayList<>();
            ebc_fSItemStructBalance_RptMap = new HashMap<>();
        }
        ebc_fSItemStructBalance_Rpts.add(dtl);
        // Indexing the new row by OID lets ebc_fSItemStructBalance_Rpt find it from the map.
        ebc_fSItemStructBalance_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes in order: stage the entity, call initAll on a lazily built list, drop the OID from
     * the map, then remove the row from the document table; the cached list loses the entity at
     * the next deleteALLTmp.
     */
    public void deleteEBC_FSItemStructBalance_Rpt(EBC_FSItemStructBalance_Rpt dtl) throws Throwable {
        // The staging list is created on demand, because deleteALLTmp sets it back to null after
        // each flush.
        if (ebc_fSItemStructBalance_Rpt_tmp == null) {
            ebc_fSItemStructBalance_Rpt_tmp = new ArrayList<>();
        }
        ebc_fSItemStructBalance_Rpt_tmp.add(dtl);

        // initAll is called only when the cached list is an EntityArrayList, the type produced by
        // getTableEntities when the table exists.
        if (ebc_fSItemStructBalance_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<EBC_FSItemStructBalance_Rpt>)ebc_fSItemStructBalance_Rpts).initAll();
        }
        // The map can still be null if nothing was loaded or looked up, so it is checked before
        // the OID is removed.
        if (ebc_fSItemStructBalance_RptMap != null) {
            ebc_fSItemStructBalance_RptMap.remove(dtl.oid);
        }
        // Removes the row from the document's detail table using the entity's OID.
        document.deleteDetail(EBC_FSItemStructBalance_Rpt.EBC_FSItemStructBalance_Rpt, dtl.oid);
    }
    
    /**
     * Head ID fields are read as Long through value_Long, while the currency flags below are read
     * as int.
     */
    public Long getAccountChartID_NODB4Other() throws Throwable {
        return value_Long(AccountChartID_NODB4Other);
    }
    
    public String getFromFiscalPeriod_NODB4Other() throws Throwable {
        return value_String(FromFiscalPeriod_NODB4Other);
    }
    
    public String getFromFiscalYear_NODB4Other() throws Throwable {
        return value_String(FromFiscalYear_NODB4Other);
    }
    
    public Long getHead_FSConstructID_NODB4Other() throws Throwable {
        return value_Long(Head_FSConstructID_NODB4Other);
    }
    
    public int getHead_IsLocalCryMoney() throws Throwable {
        return value_Int(Head_IsLocalCryMoney);
    }
    
    public int getHead_IsTransCryMoney() throws Throwable {
        return value_Int(Head_IsTransCryMoney);
    }
    
    public String getToFiscalPeriod_NODB4Other() throws Throwable {
        return value_String(ToFiscalPeriod_NODB4Other);
    }
    
    public String getToFiscalYear_NODB4Other() throws Throwable {
        return value_String(ToFiscalYear_NODB4Other);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the exact row class passes the identity check; any other class reaches the
        // exception.
        if (tableEntityClass == EBC_FSItemStructBalance_Rpt.class) {
            initEBC_FSItemStructBalance_Rpts();
            // Returns the internal list, not the copy made by ebc_fSItemStructBalance_Rpts(), and
            // does not flush pending deletes first.
            return (List<T>)ebc_fSItemStructBalance_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_FSItemStructBalance_Rpt.class) {
            // Generic creation reuses newEBC_FSItemStructBalance_Rpt, so rows are appended and
            // indexed the same way.
            return (T)this.newEBC_FSItemStructBalance_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // A row of this table goes through the staged delete path; any other entity type causes a
        // RuntimeException.
        if (tableEntity instanceof EBC_FSItemStructBalance_Rpt) {
            this.deleteEBC_FSItemStructBalance_Rpt((EBC_FSItemStructBalance_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One-entry list naming the single row class this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_FSItemStructBalance_Rpt.class);
        return result;
    }
    
}
