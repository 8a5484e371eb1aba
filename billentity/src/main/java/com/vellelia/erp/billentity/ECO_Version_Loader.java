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
 * ECO_Version(ECO_Version)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_Version_Loader extends AbstractTableLoader<ECO_Version_Loader> {

    /**
     * Targets the ECO_Version table. Code is the only filter this loader declares.
     */
    protected ECO_Version_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_Version.ECO_Version);
    }
    
    /**
     * Adds an equality condition on the Code column and returns this for chaining.
     */
    public ECO_Version_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ECO_Version.Code, value);
        return this;
    }
    
    /**
     * Returns null when the query finds nothing. Otherwise it wraps row 0, with the OID read from
     * that row's OID_SYS_KEY column.
     */
    @Override
    public ECO_Version load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_Version.ECO_Version);
        if (rst == null) {
            return null;
        }
        return new ECO_Version(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Replaces load's null result with the error from throwTableEntityNotNullError.
     */
    @Override
    public ECO_Version loadNotNull() throws Throwable {
        ECO_Version result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_Version.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when no rows match. Each entity wraps one row index
     * of the shared rst, and the OID column index is resolved once before the loop. orderBys comes
     * from the base class, because this loader declares no orderBy method of its own.
     */
    @Override
    public List<ECO_Version> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_Version.ECO_Version);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_Version> resultList = new ArrayList<ECO_Version>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_Version tmp = new ECO_Version(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Replaces loadList's null result with the error from throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_Version> loadListNotNull() throws Throwable {
        List<ECO_Version> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_Version.class);
        }
        return result;
    }
    
}
