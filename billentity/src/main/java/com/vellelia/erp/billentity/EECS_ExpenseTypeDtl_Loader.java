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
 * EECS_ExpenseTypeDtl(EECS_ExpenseTypeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseTypeDtl_Loader extends AbstractTableLoader<EECS_ExpenseTypeDtl_Loader> {

    /**
     * Builds and runs queries on the EECS_ExpenseTypeDtl table. The column methods add filter
     * values through addMetaColumnValue and return the loader, so calls can be chained. The load
     * methods then pass the loader itself to EntityContext and wrap the returned rows with the
     * standalone entity constructor. load and loadList return null when nothing is found, and
     * loadNotNull and loadListNotNull turn that case into a call to the inherited error helpers.
     */
    protected EECS_ExpenseTypeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_ExpenseTypeDtl.EECS_ExpenseTypeDtl);
    }
    
    /**
     * Adds ExpenseBillLayoutCode as a filter value. The loader is returned so the call can be
     * chained, as in loader(ctx).SOID(id).ExpenseBillLayoutCode(code).load().
     */
    public EECS_ExpenseTypeDtl_Loader ExpenseBillLayoutCode(String value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseTypeDtl.ExpenseBillLayoutCode, value);
        return this;
    }
    
    public EECS_ExpenseTypeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseTypeDtl.SOID, value);
        return this;
    }
    
    @Override
    public EECS_ExpenseTypeDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_ExpenseTypeDtl.EECS_ExpenseTypeDtl);
        if (rst == null) {
            return null;
        }
        return new EECS_ExpenseTypeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_ExpenseTypeDtl loadNotNull() throws Throwable {
        EECS_ExpenseTypeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_ExpenseTypeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_ExpenseTypeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_ExpenseTypeDtl.EECS_ExpenseTypeDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_ExpenseTypeDtl> resultList = new ArrayList<EECS_ExpenseTypeDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EECS_ExpenseTypeDtl tmp = new EECS_ExpenseTypeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_ExpenseTypeDtl> loadListNotNull() throws Throwable {
        List<EECS_ExpenseTypeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EECS_ExpenseTypeDtl.class);
        }
        return result;
    }
    
}
