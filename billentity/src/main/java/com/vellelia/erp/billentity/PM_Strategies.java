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
 * PM_Strategies(PM_Strategies)<br>
 * 
 * @author 示例团队
 */
public class PM_Strategies extends AbstractBillEntity {
    /**
     * Kept protected so that instances come from parseDocument, which checks the form key and
     * attaches the document.
     */
    protected PM_Strategies() {}

    /**
     * PM_Strategies is the form key used by parseDocument and the loader; the rest are header
     * field keys for the getters. Most of these values are read as String, FactoryCalendarID as
     * Long and SchedulingIndicator as int.
     */
    public static final String PM_Strategies = "PM_Strategies";
    public static final String CallHorizon = "CallHorizon";
    public static final String EarlyShiftFactor = "EarlyShiftFactor";
    public static final String EarlyTolerance = "EarlyTolerance";
    public static final String FactoryCalendarID = "FactoryCalendarID";
    public static final String LateShiftFactor = "LateShiftFactor";
    public static final String LateTolerance = "LateTolerance";
    public static final String SchedulingIndicator = "SchedulingIndicator";
    /**
     * Rows of the EPM_StrategiesDtl detail table, loaded lazily. The field stays null until
     * initEPM_StrategiesDtls or tableEntities runs.
     */
    private List<EPM_StrategiesDtl> epm_strategiesDtls;
    private List<EPM_StrategiesDtl> epm_strategiesDtl_tmp;
    /**
     * Rows keyed by their OID. A new map is created on each load and filled by getTableEntities.
     */
    private Map<Long, EPM_StrategiesDtl> epm_strategiesDtlMap;
    /**
     * Set only after getTableEntities returns, so the table is read once per entity. If that call
     * throws, the flag stays false and the next call tries again.
     */
    private boolean epm_strategiesDtl_init;
    
    /**
     * After the first successful call, later calls return at once. The list and map then stay the
     * same objects, and nothing already in them is reloaded or lost.
     */
    public void initEPM_StrategiesDtls() throws Throwable {
        if (epm_strategiesDtl_init) {
            return;
        }
        epm_strategiesDtlMap = new HashMap<>();
        epm_strategiesDtls = EPM_StrategiesDtl.getTableEntities(this.document.getContext(), this, EPM_StrategiesDtl.EPM_StrategiesDtl, EPM_StrategiesDtl.class, epm_strategiesDtlMap);
        epm_strategiesDtl_init = true;
    }
    
    /**
     * Example: a document whose form source key is "PM_StructuralDisplay" fails the equals test
     * and throws. Only the key "PM_Strategies" yields an entity wrapping doc.
     */
    public static PM_Strategies parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_Strategies)) {
            throw new RuntimeException("数据对象不是PM_Strategies(PM_Strategies)的数据对象,无法生成PM_Strategies(PM_Strategies)实体.");
        }
        PM_Strategies result = new PM_Strategies();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list has been loaded and rows are pending. Those rows are removed from
     * the list by removeAll, and the pending list is then dropped, so the next deletion starts a
     * fresh one.
     */
    private void deleteALLTmp() {
        if (epm_strategiesDtls != null && epm_strategiesDtl_tmp != null && epm_strategiesDtl_tmp.size() > 0) {
            epm_strategiesDtls.removeAll(epm_strategiesDtl_tmp);
            epm_strategiesDtl_tmp.clear();
            epm_strategiesDtl_tmp = null;
        }
    }
    
    /**
     * Pending removals are applied before loading, so rows marked for deletion do not appear. The
     * returned list is a new ArrayList: adding to or removing from it does not change the entity's
     * list, although the row objects themselves are shared.
     */
    public List<EPM_StrategiesDtl> epm_strategiesDtls() throws Throwable {
        deleteALLTmp();
        initEPM_StrategiesDtls();
        return new ArrayList<EPM_StrategiesDtl>(epm_strategiesDtls);
    }
    
    public String getCallHorizon() throws Throwable {
        return value_String(CallHorizon);
    }
    
    public String getEarlyShiftFactor() throws Throwable {
        return value_String(EarlyShiftFactor);
    }
    
    public String getEarlyTolerance() throws Throwable {
        return value_String(EarlyTolerance);
    }
    
    public Long getFactoryCalendarID() throws Throwable {
        return value_Long(FactoryCalendarID);
    }
    
    public String getLateShiftFactor() throws Throwable {
        return value_String(LateShiftFactor);
    }
    
    public String getLateTolerance() throws Throwable {
        return value_String(LateTolerance);
    }
    
    public int getSchedulingIndicator() throws Throwable {
        return value_Int(SchedulingIndicator);
    }
    
    /**
     * Unlike epm_strategiesDtls(), this returns the entity's own list rather than a copy, and it
     * does not apply pending removals first. Any other class ends in a RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_StrategiesDtl.class) {
            initEPM_StrategiesDtls();
            return (List<T>)epm_strategiesDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_StrategiesDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_StrategiesDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a one-element list naming EPM_StrategiesDtl, the only detail table that
     * tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_StrategiesDtl.class);
        return result;
    }
    
    /**
     * Shortcut that builds a new loader and loads by key. It inherits that method's rule that no
     * conditions are set and its handling of a missing row.
     */
    public static PM_Strategies load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_Strategies_Loader(context).load(primaryValue);
    }
    
}
