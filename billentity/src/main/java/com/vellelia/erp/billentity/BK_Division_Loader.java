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
 * BK_Division(BK_Division)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Division_Loader extends AbstractTableLoader<BK_Division_Loader> {

    /**
     * Loader bound to the BK_Division table key. Conditions accumulate in the base class until a
     * load method runs.
     */
    protected BK_Division_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Division.BK_Division);
    }
    
    /**
     * Adds a plain Code condition and returns this loader for chaining.
     */
    public BK_Division_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_Division.Code, value);
        return this;
    }
    
    /**
     * Adds a Code condition with an explicit operator. The operator string is passed unchanged to
     * addMetaColumnValueObjectOperator.
     */
    public BK_Division_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_Division.Code, operator, value);
        return this;
    }
    
    /**
     * Adds an OID condition. It can be combined with either Code overload.
     */
    public BK_Division_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_Division.OID, value);
        return this;
    }
    
    /**
     * Runs the conditional query without orderBys and wraps row 0, taking the oid from its system
     * OID column. A null result stays null.
     */
    @Override
    public BK_Division load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Division.BK_Division);
        if (rst == null) {
            return null;
        }
        return new BK_Division(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Sends a null load result to throwTableEntityNotNullError with BK_Division.class. A non-null
     * result is returned as is.
     */
    @Override
    public BK_Division loadNotNull() throws Throwable {
        BK_Division result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Division.class);
        }
        return result;
    }
    
    /**
     * Applies the conditions and orderBys, then creates a BK_Division per row over the same
     * DataTable. For example, five rows give rowIndex 0 to 4. No rows or a null table returns
     * null.
     */
    @Override
    public List<BK_Division> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Division.BK_Division);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_Division> resultList = new ArrayList<BK_Division>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_Division tmp = new BK_Division(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list is passed to throwTableEntityListNotNullError. Otherwise the non-empty list from
     * loadList is returned.
     */
    @Override
    public List<BK_Division> loadListNotNull() throws Throwable {
        List<BK_Division> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Division.class);
        }
        return result;
    }
    
    /**
     * Takes the first element of loadList, in orderBys order if any are set. It returns null when
     * nothing matched, and get(0) never sees an empty list.
     */
    public BK_Division loadFirst() throws Throwable {
        List<BK_Division> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
