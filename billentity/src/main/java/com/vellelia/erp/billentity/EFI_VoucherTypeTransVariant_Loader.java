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
 * EFI_VoucherTypeTransVariant(EFI_VoucherTypeTransVariant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherTypeTransVariant_Loader extends AbstractTableLoader<EFI_VoucherTypeTransVariant_Loader> {

    /**
     * Protected, and created by EFI_VoucherTypeTransVariant.loader. The table key given to super
     * points every query at EFI_VoucherTypeTransVariant.
     */
    protected EFI_VoucherTypeTransVariant_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherTypeTransVariant.EFI_VoucherTypeTransVariant);
    }
    
    /**
     * Adds an equality condition on VoucherTypeID and returns this for chaining, for example
     * loader(ctx).VoucherTypeID(id).loadList().
     */
    public EFI_VoucherTypeTransVariant_Loader VoucherTypeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherTypeTransVariant.VoucherTypeID, value);
        return this;
    }
    
    @Override
    public EFI_VoucherTypeTransVariant load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherTypeTransVariant.EFI_VoucherTypeTransVariant);
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherTypeTransVariant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_VoucherTypeTransVariant loadNotNull() throws Throwable {
        EFI_VoucherTypeTransVariant result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherTypeTransVariant.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_VoucherTypeTransVariant> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherTypeTransVariant.EFI_VoucherTypeTransVariant);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherTypeTransVariant> resultList = new ArrayList<EFI_VoucherTypeTransVariant>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_VoucherTypeTransVariant tmp = new EFI_VoucherTypeTransVariant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_VoucherTypeTransVariant> loadListNotNull() throws Throwable {
        List<EFI_VoucherTypeTransVariant> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherTypeTransVariant.class);
        }
        return result;
    }
    
}
