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
 * EFM_BussinessBdObject(EFM_BussinessBdObject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_BussinessBdObject_Loader extends AbstractTableLoader<EFM_BussinessBdObject_Loader> {

    /**
     * Binds the loader to the EFM_BussinessBdObject table key, which load and loadList pass again
     * to EntityContext when they fetch rows.
     */
    protected EFM_BussinessBdObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_BussinessBdObject.EFM_BussinessBdObject);
    }
    
    /**
     * Records BCSValType as a column value on this loader and returns this, so criteria chain,
     * e.g. BCSValType(1).BudgetType(2).loadList(); the recorded values reach the lookup because
     * load and loadList hand this loader to EntityContext.
     */
    public EFM_BussinessBdObject_Loader BCSValType(int value) throws Throwable {
        addMetaColumnValue(EFM_BussinessBdObject.BCSValType, value);
        return this;
    }
    
    public EFM_BussinessBdObject_Loader BudgetProcess(String value) throws Throwable {
        addMetaColumnValue(EFM_BussinessBdObject.BudgetProcess, value);
        return this;
    }
    
    public EFM_BussinessBdObject_Loader BudgetType(int value) throws Throwable {
        addMetaColumnValue(EFM_BussinessBdObject.BudgetType, value);
        return this;
    }
    
    public EFM_BussinessBdObject_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EFM_BussinessBdObject.FiscalYear, value);
        return this;
    }
    
    public EFM_BussinessBdObject_Loader WorkFlowStatus(String value) throws Throwable {
        addMetaColumnValue(EFM_BussinessBdObject.WorkFlowStatus, value);
        return this;
    }
    
    @Override
    public EFM_BussinessBdObject load() throws Throwable {
        // A null table means nothing matched; otherwise only row 0 becomes an entity, even if more
        // rows came back, with its OID read by the system key column name.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_BussinessBdObject.EFM_BussinessBdObject);
        if (rst == null) {
            return null;
        }
        return new EFM_BussinessBdObject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFM_BussinessBdObject loadNotNull() throws Throwable {
        // Reports a null result from load through throwTableEntityNotNullError, naming this entity
        // class.
        EFM_BussinessBdObject result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_BussinessBdObject.class);
        }
        return result;
    }
    
    @Override
    public List<EFM_BussinessBdObject> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the list order follows any sort set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_BussinessBdObject.EFM_BussinessBdObject);
        // A null table and an empty one both give length 0 and a null list rather than an empty
        // one; callers that need a list use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_BussinessBdObject> resultList = new ArrayList<EFM_BussinessBdObject>(length);
        // The OID column index is looked up once and reused for every row instead of resolving the
        // key per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity gets the same rst plus its own rowIndex; with three rows, indexes 0, 1 and
        // 2 give three entities in table order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFM_BussinessBdObject tmp = new EFM_BussinessBdObject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFM_BussinessBdObject> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, is reported through
        // throwTableEntityListNotNullError.
        List<EFM_BussinessBdObject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_BussinessBdObject.class);
        }
        return result;
    }
    
}
