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
 * EGS_ExtensionTechnologyMethod(EGS_ExtensionTechnologyMethod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ExtensionTechnologyMethod_Loader extends AbstractTableLoader<EGS_ExtensionTechnologyMethod_Loader> {

    /**
     * Obtained through EGS_ExtensionTechnologyMethod.loader(context); the table key passed up
     * decides which table the lookups read.
     */
    protected EGS_ExtensionTechnologyMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ExtensionTechnologyMethod.EGS_ExtensionTechnologyMethod);
    }
    
    /**
     * Adds an OID condition through addMetaColumnValue and returns this, so it can be chained with
     * a following load call.
     */
    public EGS_ExtensionTechnologyMethod_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ExtensionTechnologyMethod.OID, value);
        return this;
    }
    
    @Override
    public EGS_ExtensionTechnologyMethod load() throws Throwable {
        // Fetches data for the collected conditions; a null table means no match and load returns
        // null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ExtensionTechnologyMethod.EGS_ExtensionTechnologyMethod);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, with its OID read by the system key; further rows in rst are left
        // without entities.
        return new EGS_ExtensionTechnologyMethod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ExtensionTechnologyMethod loadNotNull() throws Throwable {
        EGS_ExtensionTechnologyMethod result = load();
        if (result == null) {
            // Replaces a null result from load with the error raised by
            // throwTableEntityNotNullError for this class.
            throwTableEntityNotNullError(EGS_ExtensionTechnologyMethod.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ExtensionTechnologyMethod> loadList() throws Throwable {
        // This lookup also takes orderBys, so list order follows any collected ordering, while
        // load ignores it.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ExtensionTechnologyMethod.EGS_ExtensionTechnologyMethod);
        // A null table and a table with zero rows both produce length 0, and the method returns
        // null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ExtensionTechnologyMethod> resultList = new ArrayList<EGS_ExtensionTechnologyMethod>(length);
        // The OID column index is found once before the loop rather than on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share one rst and differ by rowIndex and oid; four rows give rowIndex 0 to
            // 3.
            EGS_ExtensionTechnologyMethod tmp = new EGS_ExtensionTechnologyMethod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ExtensionTechnologyMethod> loadListNotNull() throws Throwable {
        List<EGS_ExtensionTechnologyMethod> result = loadList();
        if (result == null) {
            // Raises throwTableEntityListNotNullError when loadList returned null, that is, when
            // no rows were found.
            throwTableEntityListNotNullError(EGS_ExtensionTechnologyMethod.class);
        }
        return result;
    }
    
}
