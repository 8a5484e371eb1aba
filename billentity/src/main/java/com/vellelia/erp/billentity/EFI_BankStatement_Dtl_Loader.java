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
 * EFI_BankStatement_Dtl(EFI_BankStatement_Dtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatement_Dtl_Loader extends AbstractTableLoader<EFI_BankStatement_Dtl_Loader> {

    protected EFI_BankStatement_Dtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankStatement_Dtl.EFI_BankStatement_Dtl);
    }
    
    public EFI_BankStatement_Dtl_Loader ContraFlag(int value) throws Throwable {
        addMetaColumnValue(EFI_BankStatement_Dtl.ContraFlag, value);
        return this;
    }
    
    public EFI_BankStatement_Dtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatement_Dtl.OID, value);
        return this;
    }
    
    public EFI_BankStatement_Dtl_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_BankStatement_Dtl.OID, value);
        return this;
    }
    
    public EFI_BankStatement_Dtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatement_Dtl.SOID, value);
        return this;
    }
    
    @Override
    public EFI_BankStatement_Dtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankStatement_Dtl.EFI_BankStatement_Dtl);
        if (rst == null) {
            return null;
        }
        return new EFI_BankStatement_Dtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankStatement_Dtl loadNotNull() throws Throwable {
        EFI_BankStatement_Dtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankStatement_Dtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankStatement_Dtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankStatement_Dtl.EFI_BankStatement_Dtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankStatement_Dtl> resultList = new ArrayList<EFI_BankStatement_Dtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_BankStatement_Dtl tmp = new EFI_BankStatement_Dtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankStatement_Dtl> loadListNotNull() throws Throwable {
        List<EFI_BankStatement_Dtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankStatement_Dtl.class);
        }
        return result;
    }
    
}
