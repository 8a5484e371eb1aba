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
 * EAP_EmployeePaymentDtl(EAP_EmployeePaymentDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAP_EmployeePaymentDtl_Loader extends AbstractTableLoader<EAP_EmployeePaymentDtl_Loader> {

    /**
     * The constructor is protected, so callers get a loader through
     * EAP_EmployeePaymentDtl.loader(context). The superclass is told which table to query.
     */
    protected EAP_EmployeePaymentDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAP_EmployeePaymentDtl.EAP_EmployeePaymentDtl);
    }
    
    /**
     * Records a value for the SOID column through addMetaColumnValue. It returns this so calls
     * chain, e.g. loader(context).SOID(soid).loadList().
     */
    public EAP_EmployeePaymentDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAP_EmployeePaymentDtl.SOID, value);
        return this;
    }
    
    @Override
    public EAP_EmployeePaymentDtl load() throws Throwable {
        // Only row 0 of the result is wrapped, and its OID becomes the entity's OID. A null result
        // gives null rather than an exception.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAP_EmployeePaymentDtl.EAP_EmployeePaymentDtl);
        if (rst == null) {
            return null;
        }
        return new EAP_EmployeePaymentDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAP_EmployeePaymentDtl loadNotNull() throws Throwable {
        // A null result is passed to throwTableEntityNotNullError together with the entity class.
        EAP_EmployeePaymentDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAP_EmployeePaymentDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAP_EmployeePaymentDtl> loadList() throws Throwable {
        // Uses the conditions and orderBys gathered on this loader. A null table and an empty one
        // both give null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAP_EmployeePaymentDtl.EAP_EmployeePaymentDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAP_EmployeePaymentDtl> resultList = new ArrayList<EAP_EmployeePaymentDtl>(length);
        // The OID column index is looked up once and reused for every row. Each entity shares rst
        // and keeps its own row index, so three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAP_EmployeePaymentDtl tmp = new EAP_EmployeePaymentDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAP_EmployeePaymentDtl> loadListNotNull() throws Throwable {
        List<EAP_EmployeePaymentDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAP_EmployeePaymentDtl.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes the rows selected by the whereExpression built on this loader.
        EntityContext.deleteTableEntities(context, EAP_EmployeePaymentDtl.class, whereExpression, this);
    }
    
}
