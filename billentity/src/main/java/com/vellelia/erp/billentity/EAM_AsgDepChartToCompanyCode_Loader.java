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
 * EAM_AsgDepChartToCompanyCode(EAM_AsgDepChartToCompanyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AsgDepChartToCompanyCode_Loader extends AbstractTableLoader<EAM_AsgDepChartToCompanyCode_Loader> {

    /**
     * Protected, so callers obtain loaders through EAM_AsgDepChartToCompanyCode.loader(context);
     * the table name goes to the base loader.
     */
    protected EAM_AsgDepChartToCompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AsgDepChartToCompanyCode.EAM_AsgDepChartToCompanyCode);
    }
    
    /**
     * Records CompanyCodeID with value through addMetaColumnValue and returns this for chaining.
     * The loader itself is later passed to the EntityContext lookups in load and loadList.
     */
    public EAM_AsgDepChartToCompanyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AsgDepChartToCompanyCode.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup gives null. Otherwise it wraps row 0 only, with oid read from
     * that row's OID column, so any further returned rows are not used.
     */
    @Override
    public EAM_AsgDepChartToCompanyCode load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AsgDepChartToCompanyCode.EAM_AsgDepChartToCompanyCode);
        if (rst == null) {
            return null;
        }
        return new EAM_AsgDepChartToCompanyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is handed to throwTableEntityNotNullError with this
     * entity class.
     */
    @Override
    public EAM_AsgDepChartToCompanyCode loadNotNull() throws Throwable {
        EAM_AsgDepChartToCompanyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AsgDepChartToCompanyCode.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys to the lookup. It returns null rather than an empty list when the lookup is
     * null or has zero rows.
     */
    @Override
    public List<EAM_AsgDepChartToCompanyCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AsgDepChartToCompanyCode.EAM_AsgDepChartToCompanyCode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AsgDepChartToCompanyCode> resultList = new ArrayList<EAM_AsgDepChartToCompanyCode>(length);
        // The OID column index is resolved once and reused for each row. All entities share rst
        // and differ only in rowIndex, so three rows give entities on rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AsgDepChartToCompanyCode tmp = new EAM_AsgDepChartToCompanyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList goes to throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<EAM_AsgDepChartToCompanyCode> loadListNotNull() throws Throwable {
        List<EAM_AsgDepChartToCompanyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AsgDepChartToCompanyCode.class);
        }
        return result;
    }
    
}
