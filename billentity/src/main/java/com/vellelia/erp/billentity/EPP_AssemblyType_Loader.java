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
 * EPP_AssemblyType(EPP_AssemblyType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_AssemblyType_Loader extends AbstractTableLoader<EPP_AssemblyType_Loader> {

    /**
     * Binds to the EPP_AssemblyType table key. Instances come from EPP_AssemblyType.loader.
     */
    protected EPP_AssemblyType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_AssemblyType.EPP_AssemblyType);
    }
    
    /**
     * Records Code as a column value through addMetaColumnValue and returns this loader, so the
     * call can be followed by a load method.
     */
    public EPP_AssemblyType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_AssemblyType.Code, value);
        return this;
    }
    
    @Override
    public EPP_AssemblyType load() throws Throwable {
        // A null table yields null. Otherwise only row 0 is wrapped, with its OID read through the
        // system key column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_AssemblyType.EPP_AssemblyType);
        if (rst == null) {
            return null;
        }
        return new EPP_AssemblyType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_AssemblyType loadNotNull() throws Throwable {
        // Turns a null from load into the error from throwTableEntityNotNullError, naming
        // EPP_AssemblyType.
        EPP_AssemblyType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_AssemblyType.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_AssemblyType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_AssemblyType.EPP_AssemblyType);
        // A null table or zero rows returns null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_AssemblyType> resultList = new ArrayList<EPP_AssemblyType>(length);
        // The OID column index is found once, before iterating, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the single fetched table and are told apart only by rowIndex.
            EPP_AssemblyType tmp = new EPP_AssemblyType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_AssemblyType> loadListNotNull() throws Throwable {
        // Converts the null that loadList gives for no rows into the list error from
        // throwTableEntityListNotNullError.
        List<EPP_AssemblyType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_AssemblyType.class);
        }
        return result;
    }
    
}
