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
 * BC_Monitor(BC_Monitor)<br>
 * 
 * @author 示例团队
 */
public class BC_Monitor extends AbstractBillEntity {
    /**
     * Protected, so outside this package and its subclasses instances come only from
     * parseDocument, which binds the document used by the getters and row lookups.
     */
    protected BC_Monitor() {}

    public static final String BC_Monitor = "BC_Monitor";
    /**
     * Header field keys read through value_Long and value_Int. The entity exposes no setter for
     * them.
     */
    public static final String HeadAccountChartID = "HeadAccountChartID";
    public static final String HeadConsPeriod = "HeadConsPeriod";
    public static final String HeadConsYear = "HeadConsYear";
    public static final String HeadConsYearPeriod = "HeadConsYearPeriod";
    public static final String HeadDimensionID = "HeadDimensionID";
    public static final String HeadVersionID = "HeadVersionID";
    /**
     * Cached rows. The list is filled by the full load or by lookups made before that load.
     */
    private List<EBC_Monitor> ebc_monitors;
    private List<EBC_Monitor> ebc_monitor_tmp;
    /**
     * Rows keyed by primary value. After a full load, lookups also store rows here that are not
     * added to the list.
     */
    private Map<Long, EBC_Monitor> ebc_monitorMap;
    /**
     * True after initEBC_Monitors has loaded all rows. It changes which path ebc_monitor takes.
     */
    private boolean ebc_monitor_init;
    
    /**
     * Loads every row once. The flag is set only after the loader returns, so a failed load is
     * retried on the next call.
     */
    public void initEBC_Monitors() throws Throwable {
        if (ebc_monitor_init) {
            return;
        }
        ebc_monitorMap = new HashMap<>();
        ebc_monitors = EBC_Monitor.getTableEntities(this.document.getContext(), this, EBC_Monitor.EBC_Monitor, EBC_Monitor.class, ebc_monitorMap);
        ebc_monitor_init = true;
    }
    
    /**
     * Wraps doc without copying it once its form's source key equals the form key, and otherwise
     * throws a RuntimeException.
     */
    public static BC_Monitor parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_Monitor)) {
            throw new RuntimeException("数据对象不是BC_Monitor(BC_Monitor)的数据对象,无法生成BC_Monitor(BC_Monitor)实体.");
        }
        BC_Monitor result = new BC_Monitor();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the pending list is non-empty. It removes every
     * occurrence of each pending row from the cached list, then empties and drops the pending
     * list, leaving the map as is.
     */
    private void deleteALLTmp() {
        if (ebc_monitors != null && ebc_monitor_tmp != null && ebc_monitor_tmp.size() > 0) {
            ebc_monitors.removeAll(ebc_monitor_tmp);
            ebc_monitor_tmp.clear();
            ebc_monitor_tmp = null;
        }
    }
    
    /**
     * Static, so one form is shared by all instances and all contexts.
     */
    private static MetaForm metaForm;
    
    /**
     * The lookup runs only until a non-null form is stored. After that the midContext argument is
     * ignored.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("BC_Monitor");
        }
        return metaForm;
    }
    
    /**
     * Finds one row by primary value. A null argument throws a NullPointerException when unboxed,
     * and values of zero or below return null without any lookup. For example, ebc_monitor(0L)
     * returns null, and ebc_monitor(5L) on a fresh entity fetches the row and leaves a one-row
     * list.
     */
    public EBC_Monitor ebc_monitor(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map miss fetches the row and caches the result in the map even when
        // it is null, so a repeat lookup returns that null without fetching again. The fetched row
        // is not added to the list.
        if (ebc_monitor_init) {
            if (ebc_monitorMap.containsKey(primaryValue)) {
                return ebc_monitorMap.get(primaryValue);
            } else {
                EBC_Monitor dtl = EBC_Monitor.getTableEntitie(this.document.getContext(), this, EBC_Monitor.EBC_Monitor, primaryValue);
                ebc_monitorMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // A null list means neither a full load nor an earlier lookup has run. Otherwise the map
        // is checked first to avoid fetching again.
        if (ebc_monitors == null) {
            ebc_monitors = new ArrayList<>();
            ebc_monitorMap = new HashMap<>();
        } else {
            if (ebc_monitorMap.containsKey(primaryValue)) {
                return ebc_monitorMap.get(primaryValue);
            }
        }
        
        EBC_Monitor dtl = EBC_Monitor.getTableEntitie(this.document.getContext(), this, EBC_Monitor.EBC_Monitor, primaryValue);
        // Before a full load, a missing row is not cached, so the next lookup with the same value
        // fetches again.
        if (dtl == null) {
            return null;
        }

        ebc_monitors.add(dtl);
        ebc_monitorMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public Long getHeadAccountChartID() throws Throwable {
        return value_Long(HeadAccountChartID);
    }
    
    /**
     * Period and year values are returned as primitive int, so they cannot be null here.
     */
    public int getHeadConsPeriod() throws Throwable {
        return value_Int(HeadConsPeriod);
    }
    
    public int getHeadConsYear() throws Throwable {
        return value_Int(HeadConsYear);
    }
    
    public int getHeadConsYearPeriod() throws Throwable {
        return value_Int(HeadConsYearPeriod);
    }
    
    public Long getHeadDimensionID() throws Throwable {
        return value_Long(HeadDimensionID);
    }
    
    public Long getHeadVersionID() throws Throwable {
        return value_Long(HeadVersionID);
    }
    
    /**
     * Returns the cached list itself after loading, not a copy, so changes made by the caller
     * alter the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_Monitor.class) {
            initEBC_Monitors();
            return (List<T>)ebc_monitors;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creating rows is refused for every class, including EBC_Monitor, so rows can be read but not
     * added here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_Monitor.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting is refused for every argument, including an EBC_Monitor row.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_Monitor) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single row class this entity exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_Monitor.class);
        return result;
    }
    
}
