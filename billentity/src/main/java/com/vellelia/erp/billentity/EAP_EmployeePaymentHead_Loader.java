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
 * EAP_EmployeePaymentHead(EAP_EmployeePaymentHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAP_EmployeePaymentHead_Loader extends AbstractTableLoader<EAP_EmployeePaymentHead_Loader> {

    /**
     * Reached through EAP_EmployeePaymentHead.loader(context). It passes the head table key to the
     * superclass.
     */
    protected EAP_EmployeePaymentHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAP_EmployeePaymentHead.EAP_EmployeePaymentHead);
    }
    
    /**
     * Adds a value for the SOID column via addMetaColumnValue. It returns this so the call can
     * chain before load, loadList or delete.
     */
    public EAP_EmployeePaymentHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAP_EmployeePaymentHead.SOID, value);
        return this;
    }
    
    @Override
    public EAP_EmployeePaymentHead load() throws Throwable {
        // Returns null when nothing is found. Otherwise it wraps row 0 and reads that row's OID,
        // so any further rows in rst are ignored here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAP_EmployeePaymentHead.EAP_EmployeePaymentHead);
        if (rst == null) {
            return null;
        }
        return new EAP_EmployeePaymentHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAP_EmployeePaymentHead loadNotNull() throws Throwable {
        // A null from load is turned into a call to throwTableEntityNotNullError for this class.
        EAP_EmployeePaymentHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAP_EmployeePaymentHead.class);
        }
        return result;
    }
    
    @Override
    public List<EAP_EmployeePaymentHead> loadList() throws Throwable {
        // Results are sorted by the orderBys set on the loader. A null rst or one with zero rows
        // gives null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAP_EmployeePaymentHead.EAP_EmployeePaymentHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAP_EmployeePaymentHead> resultList = new ArrayList<EAP_EmployeePaymentHead>(length);
        // The column index is found once. Each entity in the loop shares rst and points at its own
        // row, so five rows give row indexes 0 through 4.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAP_EmployeePaymentHead tmp = new EAP_EmployeePaymentHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAP_EmployeePaymentHead> loadListNotNull() throws Throwable {
        // A null list is passed to throwTableEntityListNotNullError.
        List<EAP_EmployeePaymentHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAP_EmployeePaymentHead.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Removes the rows matched by this loader's whereExpression.
        EntityContext.deleteTableEntities(context, EAP_EmployeePaymentHead.class, whereExpression, this);
    }
    
}
