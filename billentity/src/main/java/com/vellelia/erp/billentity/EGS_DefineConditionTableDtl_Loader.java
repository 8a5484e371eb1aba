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
 * EGS_DefineConditionTableDtl(EGS_DefineConditionTableDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_DefineConditionTableDtl_Loader extends AbstractTableLoader<EGS_DefineConditionTableDtl_Loader> {

    /**
     * Protected. Callers get one through EGS_DefineConditionTableDtl.loader, which passes the
     * context and this table's name to the superclass.
     */
    protected EGS_DefineConditionTableDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_DefineConditionTableDtl.EGS_DefineConditionTableDtl);
    }
    
    /**
     * Records an SOID condition through addMetaColumnValue and returns this so calls can chain,
     * e.g. loader(ctx).SOID(id).loadList().
     */
    public EGS_DefineConditionTableDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_DefineConditionTableDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_DefineConditionTableDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_DefineConditionTableDtl.EGS_DefineConditionTableDtl);
        if (rst == null) {
            return null;
        }
        return new EGS_DefineConditionTableDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_DefineConditionTableDtl loadNotNull() throws Throwable {
        EGS_DefineConditionTableDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_DefineConditionTableDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_DefineConditionTableDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_DefineConditionTableDtl.EGS_DefineConditionTableDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_DefineConditionTableDtl> resultList = new ArrayList<EGS_DefineConditionTableDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_DefineConditionTableDtl tmp = new EGS_DefineConditionTableDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_DefineConditionTableDtl> loadListNotNull() throws Throwable {
        List<EGS_DefineConditionTableDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_DefineConditionTableDtl.class);
        }
        return result;
    }
    
}
