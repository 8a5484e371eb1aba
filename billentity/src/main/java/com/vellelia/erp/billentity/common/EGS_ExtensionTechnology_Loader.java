/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ExtensionTechnology(EGS_ExtensionTechnology)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ExtensionTechnology_Loader extends AbstractTableLoader<EGS_ExtensionTechnology_Loader> {

    /**
     * Reached through EGS_ExtensionTechnology.loader(context); the table key given to the
     * superclass selects the table every lookup reads.
     */
    protected EGS_ExtensionTechnology_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ExtensionTechnology.EGS_ExtensionTechnology);
    }
    
    /**
     * Adds a Code condition and returns this; it can be chained with the OID condition before a
     * load call.
     */
    public EGS_ExtensionTechnology_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_ExtensionTechnology.Code, value);
        return this;
    }
    
    /**
     * Adds an OID condition through the same addMetaColumnValue call.
     */
    public EGS_ExtensionTechnology_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ExtensionTechnology.OID, value);
        return this;
    }
    
    @Override
    public EGS_ExtensionTechnology load() throws Throwable {
        // Fetches data for all collected conditions; if nothing matches the table is null and load
        // returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ExtensionTechnology.EGS_ExtensionTechnology);
        if (rst == null) {
            return null;
        }
        // Uses the standalone constructor, so the entity has no parent bill, and only row 0 of rst
        // is wrapped.
        return new EGS_ExtensionTechnology(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ExtensionTechnology loadNotNull() throws Throwable {
        EGS_ExtensionTechnology result = load();
        if (result == null) {
            // Raises throwTableEntityNotNullError with this entity class instead of returning the
            // null that load produced.
            throwTableEntityNotNullError(EGS_ExtensionTechnology.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ExtensionTechnology> loadList() throws Throwable {
        // Passes orderBys, so the list follows any collected ordering; load does not use it.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ExtensionTechnology.EGS_ExtensionTechnology);
        // A null table and an empty table both give length 0, leading to a null return rather than
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ExtensionTechnology> resultList = new ArrayList<EGS_ExtensionTechnology>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and is set apart only by rowIndex and its oid.
            EGS_ExtensionTechnology tmp = new EGS_ExtensionTechnology(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ExtensionTechnology> loadListNotNull() throws Throwable {
        List<EGS_ExtensionTechnology> result = loadList();
        if (result == null) {
            // Turns an empty or missing result from loadList into the error from
            // throwTableEntityListNotNullError.
            throwTableEntityListNotNullError(EGS_ExtensionTechnology.class);
        }
        return result;
    }
    
}
