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
 * SYS_Role(SYS_Role)数据库表;<br>
 * 
 * @author 示例团队
 */
public class SYS_Role_Loader extends AbstractTableLoader<SYS_Role_Loader> {

    /**
     * Scopes later conditions to the SYS_Role table key.
     */
    protected SYS_Role_Loader(RichDocumentContext context) throws Throwable {
        super(context, SYS_Role.SYS_Role);
    }
    
    /**
     * Adds IsAdmin as an int condition, matching the int that SYS_Role.getIsAdmin returns.
     */
    public SYS_Role_Loader IsAdmin(int value) throws Throwable {
        addMetaColumnValue(SYS_Role.IsAdmin, value);
        return this;
    }
    
    /**
     * Adds a plain OID condition and returns this loader for chaining.
     */
    public SYS_Role_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(SYS_Role.OID, value);
        return this;
    }
    
    /**
     * Passes the operator string unchanged, together with the OID, to
     * addMetaColumnValueObjectOperator.
     */
    public SYS_Role_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(SYS_Role.OID, operator, value);
        return this;
    }
    
    /**
     * Adds a ParentRoleID condition, for example to find the roles whose ParentRoleID equals a
     * given role's OID.
     */
    public SYS_Role_Loader ParentRoleID(Long value) throws Throwable {
        addMetaColumnValue(SYS_Role.ParentRoleID, value);
        return this;
    }
    
    @Override
    public SYS_Role load() throws Throwable {
        // A null table means no match and gives null. Otherwise the entity is row 0, with the OID
        // read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, SYS_Role.SYS_Role);
        if (rst == null) {
            return null;
        }
        return new SYS_Role(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public SYS_Role loadNotNull() throws Throwable {
        // Same query as load(); only a null result is routed to throwTableEntityNotNullError with
        // SYS_Role.class.
        SYS_Role result = load();
        if (result == null) {
            throwTableEntityNotNullError(SYS_Role.class);
        }
        return result;
    }
    
    @Override
    public List<SYS_Role> loadList() throws Throwable {
        // Applies the inherited orderBys. A missing table or zero rows returns null, not an empty
        // list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, SYS_Role.SYS_Role);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<SYS_Role> resultList = new ArrayList<SYS_Role>(length);
        // The OID column index is resolved once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each role entity shares rst and is fixed to its own rowIndex.
            SYS_Role tmp = new SYS_Role(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<SYS_Role> loadListNotNull() throws Throwable {
        // Turns the null that loadList() uses for no rows into a call to
        // throwTableEntityListNotNullError.
        List<SYS_Role> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(SYS_Role.class);
        }
        return result;
    }
    
}
