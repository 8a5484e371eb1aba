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
 * EPP_Version(EPP_Version)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Version_Loader extends AbstractTableLoader<EPP_Version_Loader> {

    /**
     * Fixes EPP_Version as the table the inherited query support works on. Instances come from
     * EPP_Version.loader.
     */
    protected EPP_Version_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Version.EPP_Version);
    }
    
    /**
     * Adds a Code criterion without an explicit operator and returns this, so calls chain, e.g.
     * loader(ctx).Code(c).OID(id).load().
     */
    public EPP_Version_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_Version.Code, value);
        return this;
    }
    
    /**
     * Passes the operator string through unchanged to addMetaColumnValueObjectOperator together
     * with the Code value.
     */
    public EPP_Version_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Version.Code, operator, value);
        return this;
    }
    
    /**
     * OID criterion. The operator overload below pairs with it the same way the two Code methods
     * do.
     */
    public EPP_Version_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Version.OID, value);
        return this;
    }
    
    public EPP_Version_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Version.OID, operator, value);
        return this;
    }
    
    /**
     * A null result table gives null. Otherwise only row 0 is wrapped, with its OID read from the
     * system OID column, and any further matching rows are ignored.
     */
    @Override
    public EPP_Version load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Version.EPP_Version);
        if (rst == null) {
            return null;
        }
        return new EPP_Version(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * When load returns null, this calls throwTableEntityNotNullError with EPP_Version.class.
     */
    @Override
    public EPP_Version loadNotNull() throws Throwable {
        EPP_Version result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Version.class);
        }
        return result;
    }
    
    /**
     * A null table and a zero-row table both give null, never an empty list. The OID column index
     * is looked up once before the loop. With three rows, entities are made for rows 0, 1 and 2,
     * and all of them share rst. orderBys carries the inherited sort settings into the query.
     */
    @Override
    public List<EPP_Version> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Version.EPP_Version);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Version> resultList = new ArrayList<EPP_Version>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Version tmp = new EPP_Version(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList leads to throwTableEntityListNotNullError with EPP_Version.class.
     */
    @Override
    public List<EPP_Version> loadListNotNull() throws Throwable {
        List<EPP_Version> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Version.class);
        }
        return result;
    }
    
}
