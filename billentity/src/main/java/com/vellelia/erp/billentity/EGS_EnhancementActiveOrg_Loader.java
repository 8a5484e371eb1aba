/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_EnhancementActiveOrg(EGS_EnhancementActiveOrg)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_EnhancementActiveOrg_Loader extends AbstractTableLoader<EGS_EnhancementActiveOrg_Loader> {

    /**
     * Protected; EGS_EnhancementActiveOrg.loader(context) creates it. It binds every query to the
     * EGS_EnhancementActiveOrg table.
     */
    protected EGS_EnhancementActiveOrg_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_EnhancementActiveOrg.EGS_EnhancementActiveOrg);
    }
    
    /**
     * Each DynOrgValueNID setter adds one condition through addMetaColumnValue and returns this,
     * so setters chain freely.
     */
    public EGS_EnhancementActiveOrg_Loader DynOrgValue1ID(Long value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementActiveOrg.DynOrgValue1ID, value);
        return this;
    }
    
    public EGS_EnhancementActiveOrg_Loader DynOrgValue2ID(Long value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementActiveOrg.DynOrgValue2ID, value);
        return this;
    }
    
    public EGS_EnhancementActiveOrg_Loader DynOrgValue3ID(Long value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementActiveOrg.DynOrgValue3ID, value);
        return this;
    }
    
    /**
     * IsActive takes an int rather than a boolean, and the value is passed on as is.
     */
    public EGS_EnhancementActiveOrg_Loader IsActive(int value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementActiveOrg.IsActive, value);
        return this;
    }
    
    /**
     * Filters by POID, the column that exists on the entity as a key but has no getter there.
     */
    public EGS_EnhancementActiveOrg_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementActiveOrg.POID, value);
        return this;
    }
    
    @Override
    public EGS_EnhancementActiveOrg load() throws Throwable {
        // Only row 0 becomes an entity; its OID is read by the OID_SYS_KEY key, and the entity
        // keeps rst at row index 0.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_EnhancementActiveOrg.EGS_EnhancementActiveOrg);
        // No match gives null, not an exception; loadNotNull covers the case where absence is an
        // error.
        if (rst == null) {
            return null;
        }
        return new EGS_EnhancementActiveOrg(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_EnhancementActiveOrg loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError with the
        // entity class.
        EGS_EnhancementActiveOrg result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_EnhancementActiveOrg.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_EnhancementActiveOrg> loadList() throws Throwable {
        // Passes the inherited orderBys. This class declares no orderBy of its own, so any
        // ordering comes from the base class.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_EnhancementActiveOrg.EGS_EnhancementActiveOrg);
        int length = rst == null ? 0 : rst.size();
        // Null and zero rows both return null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_EnhancementActiveOrg> resultList = new ArrayList<EGS_EnhancementActiveOrg>(length);
        // The OID column index is looked up once, and every entity shares rst; for example, 2 rows
        // give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_EnhancementActiveOrg tmp = new EGS_EnhancementActiveOrg(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_EnhancementActiveOrg> loadListNotNull() throws Throwable {
        // A null list is handed to throwTableEntityListNotNullError.
        List<EGS_EnhancementActiveOrg> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_EnhancementActiveOrg.class);
        }
        return result;
    }
    
}
