/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDMS_DefineObjectLinks(EDMS_DefineObjectLinks)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDMS_DefineObjectLinks_Loader extends AbstractTableLoader<EDMS_DefineObjectLinks_Loader> {

    /**
     * Protected, so instances come from EDMS_DefineObjectLinks.loader; the base class is given the
     * table key to query.
     */
    protected EDMS_DefineObjectLinks_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDMS_DefineObjectLinks.EDMS_DefineObjectLinks);
    }
    
    /**
     * Each condition method records one column and value through addMetaColumnValue and returns
     * this, so filters chain, e.g. loader(ctx).SOID(id).IsDetail(1).loadList().
     */
    public EDMS_DefineObjectLinks_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EDMS_DefineObjectLinks.FormKey, value);
        return this;
    }
    
    /**
     * Array overload: the whole String array is handed to addMetaColumnValue as the FormKey
     * condition value.
     */
    public EDMS_DefineObjectLinks_Loader FormKey(String[] value) throws Throwable {
        addMetaColumnValue(EDMS_DefineObjectLinks.FormKey, value);
        return this;
    }
    
    public EDMS_DefineObjectLinks_Loader FormTableKey(String value) throws Throwable {
        addMetaColumnValue(EDMS_DefineObjectLinks.FormTableKey, value);
        return this;
    }
    
    public EDMS_DefineObjectLinks_Loader IsCustomView(int value) throws Throwable {
        addMetaColumnValue(EDMS_DefineObjectLinks.IsCustomView, value);
        return this;
    }
    
    public EDMS_DefineObjectLinks_Loader IsDetail(int value) throws Throwable {
        addMetaColumnValue(EDMS_DefineObjectLinks.IsDetail, value);
        return this;
    }
    
    public EDMS_DefineObjectLinks_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DefineObjectLinks.SOID, value);
        return this;
    }
    
    /**
     * Queries through EntityContext and wraps row 0 with that row's OID. Returns null when the
     * lookup gives null.
     */
    @Override
    public EDMS_DefineObjectLinks load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDMS_DefineObjectLinks.EDMS_DefineObjectLinks);
        if (rst == null) {
            return null;
        }
        return new EDMS_DefineObjectLinks(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the entity class to throwTableEntityNotNullError in place of a null result.
     */
    @Override
    public EDMS_DefineObjectLinks loadNotNull() throws Throwable {
        EDMS_DefineObjectLinks result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDMS_DefineObjectLinks.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows match. Otherwise it builds one entity per row
     * over the shared DataTable, in the order set by any orderBy calls.
     */
    @Override
    public List<EDMS_DefineObjectLinks> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDMS_DefineObjectLinks.EDMS_DefineObjectLinks);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDMS_DefineObjectLinks> resultList = new ArrayList<EDMS_DefineObjectLinks>(length);
        // The OID column index is found once, then used for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDMS_DefineObjectLinks tmp = new EDMS_DefineObjectLinks(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list is routed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EDMS_DefineObjectLinks> loadListNotNull() throws Throwable {
        List<EDMS_DefineObjectLinks> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDMS_DefineObjectLinks.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps element 0, so with orderBy set this is the first row in
     * that order. Returns null when nothing matches.
     */
    public EDMS_DefineObjectLinks loadFirst() throws Throwable {
        List<EDMS_DefineObjectLinks> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates the field key to its column name through key2ColumnNames before building the
     * OrderByExpression.
     */
    public EDMS_DefineObjectLinks_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EDMS_DefineObjectLinks.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so desc and asc can sit inside a chain of
     * this class's methods.
     */
    @Override
    public EDMS_DefineObjectLinks_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EDMS_DefineObjectLinks_Loader asc() {
        super.asc();
        return this;
    }
}
