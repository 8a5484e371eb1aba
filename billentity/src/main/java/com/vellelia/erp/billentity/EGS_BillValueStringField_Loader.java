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
 * EGS_BillValueStringField(EGS_BillValueStringField)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_BillValueStringField_Loader extends AbstractTableLoader<EGS_BillValueStringField_Loader> {

    /**
     * Protected, so callers obtain it through EGS_BillValueStringField.loader. The table name
     * passed up decides which table the queries read.
     */
    protected EGS_BillValueStringField_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_BillValueStringField.EGS_BillValueStringField);
    }
    
    /**
     * Records SOID as a column condition through addMetaColumnValue and returns this so calls
     * chain. It must run before load or loadList, because both hand this loader, with its
     * conditions, to EntityContext.
     */
    public EGS_BillValueStringField_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_BillValueStringField.SOID, value);
        return this;
    }
    
    @Override
    public EGS_BillValueStringField load() throws Throwable {
        // When a table comes back, only its row 0 becomes the entity, and its oid is read by the
        // system OID key. A null table is passed on as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_BillValueStringField.EGS_BillValueStringField);
        if (rst == null) {
            return null;
        }
        return new EGS_BillValueStringField(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_BillValueStringField loadNotNull() throws Throwable {
        EGS_BillValueStringField result = load();
        if (result == null) {
            // A null from load is turned into the error from throwTableEntityNotNullError for this
            // class, so callers that need a row can skip the null check.
            throwTableEntityNotNullError(EGS_BillValueStringField.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_BillValueStringField> loadList() throws Throwable {
        // orderBys, set through the inherited ordering methods, is passed along so the rows arrive
        // in the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_BillValueStringField.EGS_BillValueStringField);
        // A null table and an empty table both give length 0. Then null is returned rather than an
        // empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_BillValueStringField> resultList = new ArrayList<EGS_BillValueStringField>(length);
        // The OID column index is found once and reused for every row. For a three-row result, the
        // loop builds entities for rows 0, 1 and 2, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_BillValueStringField tmp = new EGS_BillValueStringField(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_BillValueStringField> loadListNotNull() throws Throwable {
        List<EGS_BillValueStringField> result = loadList();
        // Null means loadList found no rows; it becomes the list-not-null error for this class.
        if (result == null) {
            throwTableEntityListNotNullError(EGS_BillValueStringField.class);
        }
        return result;
    }
    
}
