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
 * EGS_T169W(EGS_T169W)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_T169W_Loader extends AbstractTableLoader<EGS_T169W_Loader> {

    /**
     * Binds the loader to the EGS_T169W table key.
     */
    protected EGS_T169W_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_T169W.EGS_T169W);
    }
    
    /**
     * Adds an LID condition with a String value and returns the same loader so calls chain.
     */
    public EGS_T169W_Loader LID(String value) throws Throwable {
        addMetaColumnValue(EGS_T169W.LID, value);
        return this;
    }
    
    /**
     * Single-argument form of the MoveControl filter, passed to addMetaColumnValue.
     */
    public EGS_T169W_Loader MoveControl(Long value) throws Throwable {
        addMetaColumnValue(EGS_T169W.MoveControl, value);
        return this;
    }
    
    /**
     * Two-argument form of the MoveControl filter. The operator string and the value go unchanged
     * to addMetaColumnValueObjectOperator with the MoveControl key.
     */
    public EGS_T169W_Loader MoveControl(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_T169W.MoveControl, operator, value);
        return this;
    }
    
    /**
     * Filters on TransType with a String value, returning the loader for chaining.
     */
    public EGS_T169W_Loader TransType(String value) throws Throwable {
        addMetaColumnValue(EGS_T169W.TransType, value);
        return this;
    }
    
    @Override
    public EGS_T169W load() throws Throwable {
        // Returns null only when the lookup gives no table. Otherwise row 0 is wrapped, with its
        // OID read by system key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_T169W.EGS_T169W);
        if (rst == null) {
            return null;
        }
        return new EGS_T169W(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_T169W loadNotNull() throws Throwable {
        EGS_T169W result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_T169W.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_T169W> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_T169W.EGS_T169W);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and an empty table end here, so loadList gives null rather than an
        // empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_T169W> resultList = new ArrayList<EGS_T169W>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every element shares the one result table and points at its own row, e.g. row 0, 1,
            // 2 for three matches.
            EGS_T169W tmp = new EGS_T169W(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_T169W> loadListNotNull() throws Throwable {
        List<EGS_T169W> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_T169W.class);
        }
        return result;
    }
    
}
