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
 * EPP_MRPType(EPP_MRPType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPType_Loader extends AbstractTableLoader<EPP_MRPType_Loader> {

    /**
     * Fixes the table key. Callers outside the package create this through EPP_MRPType.loader.
     */
    protected EPP_MRPType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MRPType.EPP_MRPType);
    }
    
    /**
     * ClientID, Code and OID each add an equality condition and return this, for chaining such as
     * ClientID(c).Code(s).
     */
    public EPP_MRPType_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPType.ClientID, value);
        return this;
    }
    
    public EPP_MRPType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_MRPType.Code, value);
        return this;
    }
    
    public EPP_MRPType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPType.OID, value);
        return this;
    }
    
    /**
     * Returns null when nothing matches. Otherwise it binds row 0 and reads that row's OID by key,
     * so any other matching rows are not returned.
     */
    @Override
    public EPP_MRPType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MRPType.EPP_MRPType);
        if (rst == null) {
            return null;
        }
        return new EPP_MRPType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes a null result to throwTableEntityNotNullError with
     * EPP_MRPType.class.
     */
    @Override
    public EPP_MRPType loadNotNull() throws Throwable {
        EPP_MRPType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MRPType.class);
        }
        return result;
    }
    
    /**
     * Uses the collected conditions and the inherited orderBys. A null table or zero rows yields
     * null, not an empty list.
     */
    @Override
    public List<EPP_MRPType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MRPType.EPP_MRPType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_MRPType> resultList = new ArrayList<EPP_MRPType>(length);
        // The OID column index is looked up once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All the entities wrap the same rst table, each at its own row index.
            EPP_MRPType tmp = new EPP_MRPType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and passes a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_MRPType> loadListNotNull() throws Throwable {
        List<EPP_MRPType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MRPType.class);
        }
        return result;
    }
    
}
