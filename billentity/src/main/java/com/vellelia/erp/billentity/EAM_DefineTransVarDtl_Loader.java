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
 * EAM_DefineTransVarDtl(EAM_DefineTransVarDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_DefineTransVarDtl_Loader extends AbstractTableLoader<EAM_DefineTransVarDtl_Loader> {

    /**
     * Points the loader at the EAM_DefineTransVarDtl table. Every lookup below passes this same
     * table name.
     */
    protected EAM_DefineTransVarDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_DefineTransVarDtl.EAM_DefineTransVarDtl);
    }
    
    /**
     * ApprovalType takes an int, so this filter always has a value. Like SOID, it goes to
     * addMetaColumnValue and returns this for chaining.
     */
    public EAM_DefineTransVarDtl_Loader ApprovalType(int value) throws Throwable {
        addMetaColumnValue(EAM_DefineTransVarDtl.ApprovalType, value);
        return this;
    }
    
    /**
     * Filters on SOID, a column this entity has a key for but no getter.
     */
    public EAM_DefineTransVarDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_DefineTransVarDtl.SOID, value);
        return this;
    }
    
    @Override
    public EAM_DefineTransVarDtl load() throws Throwable {
        // Null from the lookup yields null. Otherwise the entity binds to row 0, and its OID is
        // read from the row's system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_DefineTransVarDtl.EAM_DefineTransVarDtl);
        if (rst == null) {
            return null;
        }
        return new EAM_DefineTransVarDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_DefineTransVarDtl loadNotNull() throws Throwable {
        EAM_DefineTransVarDtl result = load();
        if (result == null) {
            // An empty single lookup is reported through throwTableEntityNotNullError with this
            // entity's class.
            throwTableEntityNotNullError(EAM_DefineTransVarDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_DefineTransVarDtl> loadList() throws Throwable {
        // Uses the base loader's orderBys, so the list follows the requested sort.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_DefineTransVarDtl.EAM_DefineTransVarDtl);
        // Both a null and an empty table give length 0 and a null return, not an empty list.
        // loadListNotNull turns that case into an error.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_DefineTransVarDtl> resultList = new ArrayList<EAM_DefineTransVarDtl>(length);
        // The OID column index is looked up once, and each row is then wrapped at its own index in
        // the shared table. A two-row result gives entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_DefineTransVarDtl tmp = new EAM_DefineTransVarDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_DefineTransVarDtl> loadListNotNull() throws Throwable {
        List<EAM_DefineTransVarDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_DefineTransVarDtl.class);
        }
        return result;
    }
    
}
