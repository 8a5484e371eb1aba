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
 * EFI_InstallmentTermsDtl(EFI_InstallmentTermsDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_InstallmentTermsDtl_Loader extends AbstractTableLoader<EFI_InstallmentTermsDtl_Loader> {

    /**
     * Fixes the loader to the EFI_InstallmentTermsDtl table key for all later queries.
     */
    protected EFI_InstallmentTermsDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_InstallmentTermsDtl.EFI_InstallmentTermsDtl);
    }
    
    public EFI_InstallmentTermsDtl_Loader PaymentTermsDtlID(Long value) throws Throwable {
        // Records PaymentTermsDtlID as a condition and returns this loader; it is the only
        // condition this loader offers.
        addMetaColumnValue(EFI_InstallmentTermsDtl.PaymentTermsDtlID, value);
        return this;
    }
    
    @Override
    public EFI_InstallmentTermsDtl load() throws Throwable {
        // The single-row fetch passes no orderBys.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_InstallmentTermsDtl.EFI_InstallmentTermsDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, keyed by that row's system OID; any other matching rows
        // are ignored.
        return new EFI_InstallmentTermsDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_InstallmentTermsDtl loadNotNull() throws Throwable {
        // Calls load and passes a null result to throwTableEntityNotNullError with the entity
        // class.
        EFI_InstallmentTermsDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_InstallmentTermsDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_InstallmentTermsDtl> loadList() throws Throwable {
        // Includes the loader's orderBys, so the list follows that ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_InstallmentTermsDtl.EFI_InstallmentTermsDtl);
        // A null table is counted as zero rows, and zero rows return null instead of an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_InstallmentTermsDtl> resultList = new ArrayList<EFI_InstallmentTermsDtl>(length);
        // Resolves the OID column index once so each loop pass reads the OID by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps the shared DataTable at its own row index.
            EFI_InstallmentTermsDtl tmp = new EFI_InstallmentTermsDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_InstallmentTermsDtl> loadListNotNull() throws Throwable {
        // A null list from loadList, meaning no rows, goes to throwTableEntityListNotNullError.
        List<EFI_InstallmentTermsDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_InstallmentTermsDtl.class);
        }
        return result;
    }
    
}
