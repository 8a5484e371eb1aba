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
 * EGS_Material_InspectionSetup(EGS_Material_InspectionSetup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_InspectionSetup_Loader extends AbstractTableLoader<EGS_Material_InspectionSetup_Loader> {

    /**
     * Protected, so the loader is built only from this package or a subclass; the table key handed
     * to the base class is the one that load and loadList later query.
     */
    protected EGS_Material_InspectionSetup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_Material_InspectionSetup.EGS_Material_InspectionSetup);
    }
    
    /**
     * Each filter method records a column and value in the base class through addMetaColumnValue
     * and returns this, so conditions can be chained before load or loadList is called.
     */
    public EGS_Material_InspectionSetup_Loader IsInspectionTypeActive(int value) throws Throwable {
        addMetaColumnValue(EGS_Material_InspectionSetup.IsInspectionTypeActive, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_InspectionSetup.PlantID, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup_Loader QM_InspectionTypesID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_InspectionSetup.QM_InspectionTypesID, value);
        return this;
    }
    
    /**
     * Array overload for the same QM_InspectionTypesID column; addMetaColumnValue receives the
     * whole Long[] and decides how it becomes a condition.
     */
    public EGS_Material_InspectionSetup_Loader QM_InspectionTypesID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_Material_InspectionSetup.QM_InspectionTypesID, value);
        return this;
    }
    
    public EGS_Material_InspectionSetup_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_Material_InspectionSetup.SOID, value);
        return this;
    }
    
    @Override
    public EGS_Material_InspectionSetup load() throws Throwable {
        // The loader itself carries the collected conditions into EntityContext; a null result
        // means no matching row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_Material_InspectionSetup.EGS_Material_InspectionSetup);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key, so when several rows match, the
        // rest are ignored.
        return new EGS_Material_InspectionSetup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_Material_InspectionSetup loadNotNull() throws Throwable {
        // A null from load is handed to the base-class error helper; a non-null entity is returned
        // unchanged.
        EGS_Material_InspectionSetup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_Material_InspectionSetup.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_Material_InspectionSetup> loadList() throws Throwable {
        // Unlike load, this query also passes the orderBys kept by the base class, so row order
        // follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_Material_InspectionSetup.EGS_Material_InspectionSetup);
        // A null table and an empty table both end in null rather than an empty list, so callers
        // must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_Material_InspectionSetup> resultList = new ArrayList<EGS_Material_InspectionSetup>(length);
        // The OID column index is looked up once here and reused for every row instead of
        // searching by key each time.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable and differs only by the row index it is bound
            // to.
            EGS_Material_InspectionSetup tmp = new EGS_Material_InspectionSetup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_Material_InspectionSetup> loadListNotNull() throws Throwable {
        List<EGS_Material_InspectionSetup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_Material_InspectionSetup.class);
        }
        return result;
    }
    
}
