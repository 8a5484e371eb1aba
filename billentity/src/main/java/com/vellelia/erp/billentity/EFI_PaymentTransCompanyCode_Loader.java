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
 * EFI_PaymentTransCompanyCode(EFI_PaymentTransCompanyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentTransCompanyCode_Loader extends AbstractTableLoader<EFI_PaymentTransCompanyCode_Loader> {

    /**
     * Protected; EFI_PaymentTransCompanyCode.loader creates it, and this constructor fixes the
     * table key for every query.
     */
    protected EFI_PaymentTransCompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PaymentTransCompanyCode.EFI_PaymentTransCompanyCode);
    }
    
    /**
     * The sole condition method here: the key and value go to addMetaColumnValue and the loader is
     * returned for chaining.
     */
    public EFI_PaymentTransCompanyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentTransCompanyCode.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EFI_PaymentTransCompanyCode load() throws Throwable {
        // The finder receives this loader and its conditions; a null table gives null, else row 0
        // with its OID read by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PaymentTransCompanyCode.EFI_PaymentTransCompanyCode);
        if (rst == null) {
            return null;
        }
        return new EFI_PaymentTransCompanyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_PaymentTransCompanyCode loadNotNull() throws Throwable {
        EFI_PaymentTransCompanyCode result = load();
        // Null from load goes, with the class, to throwTableEntityNotNullError.
        if (result == null) {
            throwTableEntityNotNullError(EFI_PaymentTransCompanyCode.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_PaymentTransCompanyCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PaymentTransCompanyCode.EFI_PaymentTransCompanyCode);
        // Zero rows or a null table both return null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_PaymentTransCompanyCode> resultList = new ArrayList<EFI_PaymentTransCompanyCode>(length);
        // Found once before the loop; each entity shares the DataTable at its own row, e.g. four
        // matching rows give entities at rows 0 to 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_PaymentTransCompanyCode tmp = new EFI_PaymentTransCompanyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_PaymentTransCompanyCode> loadListNotNull() throws Throwable {
        List<EFI_PaymentTransCompanyCode> result = loadList();
        // A null list from loadList, which includes the empty case, goes to
        // throwTableEntityListNotNullError.
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PaymentTransCompanyCode.class);
        }
        return result;
    }
    
}
