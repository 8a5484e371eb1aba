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
 * EGS_ValueString(EGS_ValueString)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ValueString_Loader extends AbstractTableLoader<EGS_ValueString_Loader> {

    /**
     * Passes the EGS_ValueString table key to the base loader; the constructor is protected.
     */
    protected EGS_ValueString_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ValueString.EGS_ValueString);
    }
    
    /**
     * Hands the Code column key and value to addMetaColumnValue and returns this loader for
     * chaining.
     */
    public EGS_ValueString_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_ValueString.Code, value);
        return this;
    }
    
    /**
     * A null table from findTableEntityData yields null; otherwise the entity is built on row 0
     * with the OID read by the system key.
     */
    @Override
    public EGS_ValueString load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ValueString.EGS_ValueString);
        if (rst == null) {
            return null;
        }
        return new EGS_ValueString(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load and reports a null result through throwTableEntityNotNullError.
     */
    @Override
    public EGS_ValueString loadNotNull() throws Throwable {
        EGS_ValueString result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ValueString.class);
        }
        return result;
    }
    
    /**
     * Uses the inherited orderBys. It returns null for both a null table and zero rows.
     */
    @Override
    public List<EGS_ValueString> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ValueString.EGS_ValueString);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ValueString> resultList = new ArrayList<EGS_ValueString>(length);
        // The OID column index is found once. Each entity then gets its row's OID and index while
        // sharing rst with the others.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ValueString tmp = new EGS_ValueString(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList and passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_ValueString> loadListNotNull() throws Throwable {
        List<EGS_ValueString> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ValueString.class);
        }
        return result;
    }
    
}
