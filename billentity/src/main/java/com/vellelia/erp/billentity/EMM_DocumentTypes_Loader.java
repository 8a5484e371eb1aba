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
 * EMM_DocumentTypes(EMM_DocumentTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_DocumentTypes_Loader extends AbstractTableLoader<EMM_DocumentTypes_Loader> {

    /**
     * Binds the loader to the EMM_DocumentTypes table key, which each query method passes to
     * EntityContext.
     */
    protected EMM_DocumentTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_DocumentTypes.EMM_DocumentTypes);
    }
    
    /**
     * Each condition method adds a column/value condition through addMetaColumnValue and returns
     * this loader, so conditions can be chained.
     */
    public EMM_DocumentTypes_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EMM_DocumentTypes.ClientID, value);
        return this;
    }
    
    public EMM_DocumentTypes_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_DocumentTypes.Code, value);
        return this;
    }
    
    public EMM_DocumentTypes_Loader MM_BillType(String value) throws Throwable {
        addMetaColumnValue(EMM_DocumentTypes.MM_BillType, value);
        return this;
    }
    
    public EMM_DocumentTypes_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_DocumentTypes.OID, value);
        return this;
    }
    
    @Override
    public EMM_DocumentTypes load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_DocumentTypes.EMM_DocumentTypes);
        if (rst == null) {
            return null;
        }
        return new EMM_DocumentTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_DocumentTypes loadNotNull() throws Throwable {
        // Turns a null result from load into the error raised by throwTableEntityNotNullError.
        EMM_DocumentTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_DocumentTypes.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_DocumentTypes> loadList() throws Throwable {
        // Queries with the recorded conditions and orderBys; a missing table or zero rows both
        // return null, never an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_DocumentTypes.EMM_DocumentTypes);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_DocumentTypes> resultList = new ArrayList<EMM_DocumentTypes>(length);
        // The OID column index is looked up once; every entity shares the DataTable, one per row,
        // so rows 0 through length-1 each get their own entity.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_DocumentTypes tmp = new EMM_DocumentTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_DocumentTypes> loadListNotNull() throws Throwable {
        // A null list, meaning no rows, becomes the error from throwTableEntityListNotNullError.
        List<EMM_DocumentTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_DocumentTypes.class);
        }
        return result;
    }
    
}
