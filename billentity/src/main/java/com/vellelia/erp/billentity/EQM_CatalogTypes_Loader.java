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
 * EQM_CatalogTypes(EQM_CatalogTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogTypes_Loader extends AbstractTableLoader<EQM_CatalogTypes_Loader> {

    /**
     * Passes the EQM_CatalogTypes table key to the superclass, which holds the conditions set by
     * Code.
     */
    protected EQM_CatalogTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_CatalogTypes.EQM_CatalogTypes);
    }
    
    /**
     * Adds a condition on the Code column and returns this, so it can be chained straight into
     * load or loadList.
     */
    public EQM_CatalogTypes_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypes.Code, value);
        return this;
    }
    
    @Override
    public EQM_CatalogTypes load() throws Throwable {
        // With no match this returns null; with one or more it wraps only the first row, taking
        // its OID from the system OID field.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_CatalogTypes.EQM_CatalogTypes);
        if (rst == null) {
            return null;
        }
        return new EQM_CatalogTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_CatalogTypes loadNotNull() throws Throwable {
        // Same lookup as load, but a missing row becomes an error through
        // throwTableEntityNotNullError.
        EQM_CatalogTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_CatalogTypes.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_CatalogTypes> loadList() throws Throwable {
        // Rows come back in the order set by orderBys, and a null or empty result makes loadList
        // return null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_CatalogTypes.EQM_CatalogTypes);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_CatalogTypes> resultList = new ArrayList<EQM_CatalogTypes>(length);
        // The OID column is found by key once; each row index then gives one EQM_CatalogTypes that
        // shares the one DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_CatalogTypes tmp = new EQM_CatalogTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_CatalogTypes> loadListNotNull() throws Throwable {
        // Converts the null from loadList into an error through throwTableEntityListNotNullError.
        List<EQM_CatalogTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_CatalogTypes.class);
        }
        return result;
    }
    
}
