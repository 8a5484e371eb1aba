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
 * EFI_CashBillInit(EFI_CashBillInit)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_CashBillInit_Loader extends AbstractTableLoader<EFI_CashBillInit_Loader> {

    /**
     * Binds the loader to the EFI_CashBillInit table key. The constructor is protected, so
     * instances come from this package or from subclasses.
     */
    protected EFI_CashBillInit_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_CashBillInit.EFI_CashBillInit);
    }
    
    /**
     * Adds an equality condition on CJNumberID and returns this loader, so more conditions or a
     * load call can be chained after it.
     */
    public EFI_CashBillInit_Loader CJNumberID(Long value) throws Throwable {
        addMetaColumnValue(EFI_CashBillInit.CJNumberID, value);
        return this;
    }
    
    /**
     * Runs the lookup with the conditions collected so far. A null result becomes a null entity.
     * Otherwise the entity wraps row 0, with its OID read from that row by the system OID key.
     */
    @Override
    public EFI_CashBillInit load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_CashBillInit.EFI_CashBillInit);
        if (rst == null) {
            return null;
        }
        return new EFI_CashBillInit(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Does the same lookup as load, but a missing row is passed to throwTableEntityNotNullError
     * with the entity class instead of being returned as null.
     */
    @Override
    public EFI_CashBillInit loadNotNull() throws Throwable {
        EFI_CashBillInit result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_CashBillInit.class);
        }
        return result;
    }
    
    /**
     * Fetches every matching row in orderBys order and wraps each one. It returns null, not an
     * empty list, when the result is null or has zero rows.
     */
    @Override
    public List<EFI_CashBillInit> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_CashBillInit.EFI_CashBillInit);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_CashBillInit> resultList = new ArrayList<EFI_CashBillInit>(length);
        // The OID column index is looked up once, so the loop reads each row by position. All
        // entities share rst and differ only by rowIndex. For example, three rows give entities at
        // rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_CashBillInit tmp = new EFI_CashBillInit(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * The list counterpart of loadNotNull. A null from loadList, which also covers zero rows, is
     * passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_CashBillInit> loadListNotNull() throws Throwable {
        List<EFI_CashBillInit> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_CashBillInit.class);
        }
        return result;
    }
    
}
