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
 * EGS_ExFunction(EGS_ExFunction)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ExFunction_Loader extends AbstractTableLoader<EGS_ExFunction_Loader> {

    /**
     * Binds the loader to the EGS_ExFunction table key.
     */
    protected EGS_ExFunction_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ExFunction.EGS_ExFunction);
    }
    
    public EGS_ExFunction_Loader Code(String value) throws Throwable {
        // Adds a Code condition and returns this, so the call chains straight into load or
        // loadList.
        addMetaColumnValue(EGS_ExFunction.Code, value);
        return this;
    }
    
    @Override
    public EGS_ExFunction load() throws Throwable {
        // A null result means nothing matched; load then returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ExFunction.EGS_ExFunction);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, so when several rows share a condition, just the first is
        // returned.
        return new EGS_ExFunction(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ExFunction loadNotNull() throws Throwable {
        // Uses load and passes a null result to throwTableEntityNotNullError for EGS_ExFunction.
        EGS_ExFunction result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ExFunction.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ExFunction> loadList() throws Throwable {
        // Rows come back in the order set by the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ExFunction.EGS_ExFunction);
        int length = rst == null ? 0 : rst.size();
        // Zero rows, or no table, yields null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_ExFunction> resultList = new ArrayList<EGS_ExFunction>(length);
        // The OID column index is resolved once; each entity shares rst with its own row index, so
        // two rows give two entities on rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ExFunction tmp = new EGS_ExFunction(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ExFunction> loadListNotNull() throws Throwable {
        // Uses loadList and passes a null result to throwTableEntityListNotNullError.
        List<EGS_ExFunction> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ExFunction.class);
        }
        return result;
    }
    
}
