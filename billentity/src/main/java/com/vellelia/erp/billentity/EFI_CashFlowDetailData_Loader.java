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
 * EFI_CashFlowDetailData(EFI_CashFlowDetailData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_CashFlowDetailData_Loader extends AbstractTableLoader<EFI_CashFlowDetailData_Loader> {

    /**
     * Binds the loader to the EFI_CashFlowDetailData table. It is protected and is created through
     * EFI_CashFlowDetailData.loader.
     */
    protected EFI_CashFlowDetailData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_CashFlowDetailData.EFI_CashFlowDetailData);
    }
    
    /**
     * Adds an equality condition on CashItemType and returns this loader, so that conditions
     * accumulate across chained calls.
     */
    public EFI_CashFlowDetailData_Loader CashItemType(int value) throws Throwable {
        addMetaColumnValue(EFI_CashFlowDetailData.CashItemType, value);
        return this;
    }
    
    /**
     * Adds a condition on CashItemType using the comparison given in operator instead of plain
     * equality. The operator string is passed on unchanged to addMetaColumnValueObjectOperator.
     */
    public EFI_CashFlowDetailData_Loader CashItemType(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_CashFlowDetailData.CashItemType, operator, value);
        return this;
    }
    
    /**
     * The IsNBalance, LedgerID, VoucherBillDtlID and VoucherNumber methods each add an equality
     * condition on their column and return this loader.
     */
    public EFI_CashFlowDetailData_Loader IsNBalance(int value) throws Throwable {
        addMetaColumnValue(EFI_CashFlowDetailData.IsNBalance, value);
        return this;
    }
    
    public EFI_CashFlowDetailData_Loader LedgerID(Long value) throws Throwable {
        addMetaColumnValue(EFI_CashFlowDetailData.LedgerID, value);
        return this;
    }
    
    public EFI_CashFlowDetailData_Loader VoucherBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EFI_CashFlowDetailData.VoucherBillDtlID, value);
        return this;
    }
    
    public EFI_CashFlowDetailData_Loader VoucherNumber(String value) throws Throwable {
        addMetaColumnValue(EFI_CashFlowDetailData.VoucherNumber, value);
        return this;
    }
    
    /**
     * Queries with the accumulated conditions and returns null if nothing is found. Otherwise it
     * wraps row 0, with the OID taken from that row by the system OID key.
     */
    @Override
    public EFI_CashFlowDetailData load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_CashFlowDetailData.EFI_CashFlowDetailData);
        if (rst == null) {
            return null;
        }
        return new EFI_CashFlowDetailData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into a call to throwTableEntityNotNullError for
     * EFI_CashFlowDetailData.
     */
    @Override
    public EFI_CashFlowDetailData loadNotNull() throws Throwable {
        EFI_CashFlowDetailData result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_CashFlowDetailData.class);
        }
        return result;
    }
    
    /**
     * Fetches all matching rows ordered by orderBys. It returns null, not an empty list, when the
     * table is null or has zero rows.
     */
    @Override
    public List<EFI_CashFlowDetailData> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_CashFlowDetailData.EFI_CashFlowDetailData);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_CashFlowDetailData> resultList = new ArrayList<EFI_CashFlowDetailData>(length);
        // The OID column index is resolved once outside the loop. Each entity then reads its OID
        // at its own row of the shared rst, so two rows give entities at indexes 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_CashFlowDetailData tmp = new EFI_CashFlowDetailData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList, which includes the zero-row case, into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_CashFlowDetailData> loadListNotNull() throws Throwable {
        List<EFI_CashFlowDetailData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_CashFlowDetailData.class);
        }
        return result;
    }
    
}
