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
 * EGS_ConExcluGroup4ConType(EGS_ConExcluGroup4ConType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ConExcluGroup4ConType_Loader extends AbstractTableLoader<EGS_ConExcluGroup4ConType_Loader> {

    /**
     * Turns Application, ConExGroupID and ConditionUsage conditions into a lookup on the
     * EGS_ConExcluGroup4ConType table and wraps the rows found as entities. Each condition method
     * records its value on the base loader and returns this, so calls chain before load or
     * loadList runs. Those methods pass the loader to EntityContext, which reads the recorded
     * conditions. Empty results come back as null, and the NotNull variants pass that case to the
     * base class error helpers.
     */
    protected EGS_ConExcluGroup4ConType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ConExcluGroup4ConType.EGS_ConExcluGroup4ConType);
    }
    
    /**
     * Application is matched as a String, while ConExGroupID below takes a Long and ConditionUsage
     * a String.
     */
    public EGS_ConExcluGroup4ConType_Loader Application(String value) throws Throwable {
        addMetaColumnValue(EGS_ConExcluGroup4ConType.Application, value);
        return this;
    }
    
    public EGS_ConExcluGroup4ConType_Loader ConExGroupID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConExcluGroup4ConType.ConExGroupID, value);
        return this;
    }
    
    public EGS_ConExcluGroup4ConType_Loader ConditionUsage(String value) throws Throwable {
        addMetaColumnValue(EGS_ConExcluGroup4ConType.ConditionUsage, value);
        return this;
    }
    
    @Override
    public EGS_ConExcluGroup4ConType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ConExcluGroup4ConType.EGS_ConExcluGroup4ConType);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID taken by column key.
        return new EGS_ConExcluGroup4ConType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ConExcluGroup4ConType loadNotNull() throws Throwable {
        EGS_ConExcluGroup4ConType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ConExcluGroup4ConType.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ConExcluGroup4ConType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ConExcluGroup4ConType.EGS_ConExcluGroup4ConType);
        // A null table counts as zero rows, and zero rows returns null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ConExcluGroup4ConType> resultList = new ArrayList<EGS_ConExcluGroup4ConType>(length);
        // The OID column index is resolved once; row i then becomes an entity bound to row i of
        // the shared result.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ConExcluGroup4ConType tmp = new EGS_ConExcluGroup4ConType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ConExcluGroup4ConType> loadListNotNull() throws Throwable {
        // Callers that need a list can use this instead of checking the result of loadList for
        // null.
        List<EGS_ConExcluGroup4ConType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ConExcluGroup4ConType.class);
        }
        return result;
    }
    
}
