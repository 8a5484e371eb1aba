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
 * EGS_UserPassword(EGS_UserPassword)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_UserPassword_Loader extends AbstractTableLoader<EGS_UserPassword_Loader> {

    /**
     * Binds the loader to the EGS_UserPassword table name used by every query below.
     */
    protected EGS_UserPassword_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_UserPassword.EGS_UserPassword);
    }
    
    /**
     * Records OperatorID with its value through addMetaColumnValue and returns this loader so it
     * can chain.
     */
    public EGS_UserPassword_Loader OperatorID(Long value) throws Throwable {
        addMetaColumnValue(EGS_UserPassword.OperatorID, value);
        return this;
    }
    
    @Override
    public EGS_UserPassword load() throws Throwable {
        // EntityContext gets this loader with its recorded OperatorID and the table name.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_UserPassword.EGS_UserPassword);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with the oid read from its system OID column.
        return new EGS_UserPassword(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_UserPassword loadNotNull() throws Throwable {
        // Reuses load; a null result is passed to throwTableEntityNotNullError with
        // EGS_UserPassword.class.
        EGS_UserPassword result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_UserPassword.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_UserPassword> loadList() throws Throwable {
        // Passes orderBys, so orderings added through orderBy below reach the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_UserPassword.EGS_UserPassword);
        // Null or empty tables both give length 0 and a null return rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_UserPassword> resultList = new ArrayList<EGS_UserPassword>(length);
        // With 2 rows the loop builds entities at rows 0 and 1, each reading its oid from the OID
        // column index found here once.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_UserPassword tmp = new EGS_UserPassword(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_UserPassword> loadListNotNull() throws Throwable {
        // A null list means no table or no rows and is passed to throwTableEntityListNotNullError.
        List<EGS_UserPassword> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_UserPassword.class);
        }
        return result;
    }
    
    /**
     * Turns a field key into a column name through EGS_UserPassword.key2ColumnNames and adds an
     * OrderByExpression on it; a key outside the map yields a null column name. Returning this
     * loader type keeps chains such as orderBy("ModifyTime").desc().loadList() typed.
     */
    public EGS_UserPassword_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_UserPassword.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden so that the call returns EGS_UserPassword_Loader; the work is done by
     * super.desc().
     */
    @Override
    public EGS_UserPassword_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: super.asc() does the work and the override keeps the chain typed as this
     * loader.
     */
    @Override
    public EGS_UserPassword_Loader asc() {
        super.asc();
        return this;
    }
}
