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
 * EPP_SpecialPurType(EPP_SpecialPurType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_SpecialPurType_Loader extends AbstractTableLoader<EPP_SpecialPurType_Loader> {

    /**
     * Binds the loader to the EPP_SpecialPurType table. It is created through
     * EPP_SpecialPurType.loader.
     */
    protected EPP_SpecialPurType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_SpecialPurType.EPP_SpecialPurType);
    }
    
    /**
     * Adds an OID condition. Like PlantID, it returns this so both can be chained before a load
     * call.
     */
    public EPP_SpecialPurType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SpecialPurType.OID, value);
        return this;
    }
    
    /**
     * Passes the PlantID column and the value to addMetaColumnValue.
     */
    public EPP_SpecialPurType_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SpecialPurType.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_SpecialPurType load() throws Throwable {
        // Queries with every value added through OID and PlantID. A null table gives a null
        // entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_SpecialPurType.EPP_SpecialPurType);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read from the OID_SYS_KEY column.
        return new EPP_SpecialPurType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_SpecialPurType loadNotNull() throws Throwable {
        // Reuses load and hands a null result to throwTableEntityNotNullError.
        EPP_SpecialPurType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_SpecialPurType.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_SpecialPurType> loadList() throws Throwable {
        // Uses orderBys, so the list order follows the configured sort.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_SpecialPurType.EPP_SpecialPurType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        // Sized to the row count. The loop then wraps each row of the shared rst at its own index.
        List<EPP_SpecialPurType> resultList = new ArrayList<EPP_SpecialPurType>(length);
        // Finds the OID column index once, before the loop reads every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_SpecialPurType tmp = new EPP_SpecialPurType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_SpecialPurType> loadListNotNull() throws Throwable {
        List<EPP_SpecialPurType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_SpecialPurType.class);
        }
        return result;
    }
    
}
