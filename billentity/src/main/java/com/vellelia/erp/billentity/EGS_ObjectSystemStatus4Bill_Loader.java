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
 * EGS_ObjectSystemStatus4Bill(EGS_ObjectSystemStatus4Bill)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ObjectSystemStatus4Bill_Loader extends AbstractTableLoader<EGS_ObjectSystemStatus4Bill_Loader> {

    /**
     * Binds the loader to the context and to the EGS_ObjectSystemStatus4Bill table key.
     */
    protected EGS_ObjectSystemStatus4Bill_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
    }
    
    /**
     * Each column method passes its column key and value to addMetaColumnValue and returns this
     * for chaining; IsStatusSelect takes a primitive int.
     */
    public EGS_ObjectSystemStatus4Bill_Loader IsStatusSelect(int value) throws Throwable {
        addMetaColumnValue(EGS_ObjectSystemStatus4Bill.IsStatusSelect, value);
        return this;
    }
    
    public EGS_ObjectSystemStatus4Bill_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ObjectSystemStatus4Bill.SOID, value);
        return this;
    }
    
    public EGS_ObjectSystemStatus4Bill_Loader SystemStatusCode(String value) throws Throwable {
        addMetaColumnValue(EGS_ObjectSystemStatus4Bill.SystemStatusCode, value);
        return this;
    }
    
    /**
     * Varargs overload that passes the whole String array to addMetaColumnValue. A call with one
     * String resolves to the single-value overload above, because Java tries non-varargs methods
     * first; two or more values come here.
     */
    public EGS_ObjectSystemStatus4Bill_Loader SystemStatusCode(String... value) throws Throwable {
        addMetaColumnValue(EGS_ObjectSystemStatus4Bill.SystemStatusCode, value);
        return this;
    }
    
    public EGS_ObjectSystemStatus4Bill_Loader SystemStatusID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ObjectSystemStatus4Bill.SystemStatusID, value);
        return this;
    }
    
    @Override
    public EGS_ObjectSystemStatus4Bill load() throws Throwable {
        // Looks up the data with this loader's settings; a null table becomes a null result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by SystemField.OID_SYS_KEY.
        return new EGS_ObjectSystemStatus4Bill(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ObjectSystemStatus4Bill loadNotNull() throws Throwable {
        // Same as load, but no match raises the error from throwTableEntityNotNullError.
        EGS_ObjectSystemStatus4Bill result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ObjectSystemStatus4Bill.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ObjectSystemStatus4Bill> loadList() throws Throwable {
        // Passes the inherited orderBys with the lookup. A null or zero-row result then returns
        // null, never an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ObjectSystemStatus4Bill> resultList = new ArrayList<EGS_ObjectSystemStatus4Bill>(length);
        // Finds the OID column index once; all entities share the DataTable, each at its own row
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ObjectSystemStatus4Bill tmp = new EGS_ObjectSystemStatus4Bill(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ObjectSystemStatus4Bill> loadListNotNull() throws Throwable {
        // Turns the null for no rows into the error from throwTableEntityListNotNullError.
        List<EGS_ObjectSystemStatus4Bill> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ObjectSystemStatus4Bill.class);
        }
        return result;
    }
    
    public EGS_ObjectSystemStatus4Bill loadFirst() throws Throwable {
        // Loads the whole list and returns its first entity; since loadList never returns an empty
        // list, get(0) always finds an element.
        List<EGS_ObjectSystemStatus4Bill> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
