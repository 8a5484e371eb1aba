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
 * EGS_TCode(EGS_TCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TCode_Loader extends AbstractTableLoader<EGS_TCode_Loader> {

    /**
     * Protected, so instances come from the entity side; EGS_TCode.EGS_TCode, passed to the base
     * class, is the table every query below searches.
     */
    protected EGS_TCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TCode.EGS_TCode);
    }
    
    /**
     * Adds one code as a condition on the Code column and returns this loader for chaining.
     */
    public EGS_TCode_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_TCode.Code, value);
        return this;
    }
    
    /**
     * Overload that passes the whole array as the value of the Code condition.
     */
    public EGS_TCode_Loader Code(String[] value) throws Throwable {
        addMetaColumnValue(EGS_TCode.Code, value);
        return this;
    }
    
    /**
     * Returns null when nothing is found; otherwise an EGS_TCode bound to row 0 of the result,
     * with its OID read by the system key.
     */
    @Override
    public EGS_TCode load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TCode.EGS_TCode);
        if (rst == null) {
            return null;
        }
        return new EGS_TCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a missing row is reported through throwTableEntityNotNullError instead of
     * a null return.
     */
    @Override
    public EGS_TCode loadNotNull() throws Throwable {
        EGS_TCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TCode.class);
        }
        return result;
    }
    
    /**
     * Runs the query with the collected conditions and orderBys; no rows gives null rather than an
     * empty list.
     */
    @Override
    public List<EGS_TCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TCode.EGS_TCode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TCode> resultList = new ArrayList<EGS_TCode>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and each keeps its own row index.
            EGS_TCode tmp = new EGS_TCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into the error from throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_TCode> loadListNotNull() throws Throwable {
        List<EGS_TCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TCode.class);
        }
        return result;
    }
    
    /**
     * Takes element 0 of loadList, so orderBys decide which row counts as first; returns null when
     * nothing matches. Entities are built for every matching row before one is picked.
     */
    public EGS_TCode loadFirst() throws Throwable {
        List<EGS_TCode> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
