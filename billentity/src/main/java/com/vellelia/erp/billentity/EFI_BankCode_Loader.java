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
 * EFI_BankCode(EFI_BankCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankCode_Loader extends AbstractTableLoader<EFI_BankCode_Loader> {

    /**
     * Builds queries against the EFI_BankCode table and turns the matching rows into EFI_BankCode
     * entities. OID records a column condition in the inherited criteria. load and loadList then
     * run the query through EntityContext and wrap the result rows as entities over one shared
     * DataTable. Conditions must be added before loading, because the criteria and orderBys are
     * read when the load method is called. The NotNull variants send an empty result to the base
     * class error helpers instead of returning null.
     */
    protected EFI_BankCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankCode.EFI_BankCode);
    }
    
    /**
     * Adds the OID condition and returns this, so it chains into load or loadList.
     */
    public EFI_BankCode_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankCode.OID, value);
        return this;
    }
    
    @Override
    public EFI_BankCode load() throws Throwable {
        // Null means no match. When rows exist, only row 0 is wrapped.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankCode.EFI_BankCode);
        if (rst == null) {
            return null;
        }
        return new EFI_BankCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankCode loadNotNull() throws Throwable {
        EFI_BankCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankCode.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankCode.EFI_BankCode);
        // An absent table and a zero-row table both lead to null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankCode> resultList = new ArrayList<EFI_BankCode>(length);
        // The column index is found once so each row's OID is read by position. With 4 rows, the
        // loop builds entities for rows 0 to 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_BankCode tmp = new EFI_BankCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankCode> loadListNotNull() throws Throwable {
        List<EFI_BankCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankCode.class);
        }
        return result;
    }
    
}
