/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_VoucherPrintSchemeDtl(EFI_VoucherPrintSchemeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherPrintSchemeDtl_Loader extends AbstractTableLoader<EFI_VoucherPrintSchemeDtl_Loader> {

    /**
     * Reached through EFI_VoucherPrintSchemeDtl.loader. The table key passed to super decides
     * which table the queries run against.
     */
    protected EFI_VoucherPrintSchemeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherPrintSchemeDtl.EFI_VoucherPrintSchemeDtl);
    }
    
    /**
     * Adds an equality condition on SOID and returns this, so conditions chain, as in
     * loader(ctx).SOID(s).VoucherTypeID(v).loadList().
     */
    public EFI_VoucherPrintSchemeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherPrintSchemeDtl.SOID, value);
        return this;
    }
    
    public EFI_VoucherPrintSchemeDtl_Loader VoucherTypeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherPrintSchemeDtl.VoucherTypeID, value);
        return this;
    }
    
    @Override
    public EFI_VoucherPrintSchemeDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherPrintSchemeDtl.EFI_VoucherPrintSchemeDtl);
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherPrintSchemeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_VoucherPrintSchemeDtl loadNotNull() throws Throwable {
        EFI_VoucherPrintSchemeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherPrintSchemeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_VoucherPrintSchemeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherPrintSchemeDtl.EFI_VoucherPrintSchemeDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherPrintSchemeDtl> resultList = new ArrayList<EFI_VoucherPrintSchemeDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_VoucherPrintSchemeDtl tmp = new EFI_VoucherPrintSchemeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_VoucherPrintSchemeDtl> loadListNotNull() throws Throwable {
        List<EFI_VoucherPrintSchemeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherPrintSchemeDtl.class);
        }
        return result;
    }
    
    /**
     * Converts the field key to a column name through key2ColumnNames before building the
     * OrderByExpression. A key missing from the map gives a null column name.
     */
    public EFI_VoucherPrintSchemeDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EFI_VoucherPrintSchemeDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EFI_VoucherPrintSchemeDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EFI_VoucherPrintSchemeDtl_Loader asc() {
        super.asc();
        return this;
    }
}
