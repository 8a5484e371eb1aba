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
 * EFI_VoucherDtl_OpenItem(EFI_VoucherDtl_OpenItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherDtl_OpenItem_Loader extends AbstractTableLoader<EFI_VoucherDtl_OpenItem_Loader> {

    /**
     * The table name is passed to the base loader, which collects the filter conditions. The
     * constructor is protected, so callers get an instance from EFI_VoucherDtl_OpenItem.loader.
     */
    protected EFI_VoucherDtl_OpenItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherDtl_OpenItem.EFI_VoucherDtl_OpenItem);
    }
    
    /**
     * Adds a condition on VoucherDtlOID through addMetaColumnValue and returns this, so conditions
     * can be chained before load, loadList or delete.
     */
    public EFI_VoucherDtl_OpenItem_Loader VoucherDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_OpenItem.VoucherDtlOID, value);
        return this;
    }
    
    /**
     * This overload passes an array, so one call supplies several VoucherDtlOID values.
     */
    public EFI_VoucherDtl_OpenItem_Loader VoucherDtlOID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_OpenItem.VoucherDtlOID, value);
        return this;
    }
    
    /**
     * Adds a condition on VoucherSOID, which has no getter or setter on the entity class.
     */
    public EFI_VoucherDtl_OpenItem_Loader VoucherSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_OpenItem.VoucherSOID, value);
        return this;
    }
    
    /**
     * Queries with the conditions collected so far and wraps row 0 of the result. The OID is taken
     * from row 0's system OID column. A null result returns null.
     */
    @Override
    public EFI_VoucherDtl_OpenItem load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherDtl_OpenItem.EFI_VoucherDtl_OpenItem);
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherDtl_OpenItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_VoucherDtl_OpenItem loadNotNull() throws Throwable {
        EFI_VoucherDtl_OpenItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherDtl_OpenItem.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when there are no matches, so callers must check for null
     * or use loadListNotNull. The OID column index is looked up once and reused for every row, and
     * all entities share rst, differing only in row index.
     */
    @Override
    public List<EFI_VoucherDtl_OpenItem> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherDtl_OpenItem.EFI_VoucherDtl_OpenItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherDtl_OpenItem> resultList = new ArrayList<EFI_VoucherDtl_OpenItem>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_VoucherDtl_OpenItem tmp = new EFI_VoucherDtl_OpenItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into the list-not-null error.
     */
    @Override
    public List<EFI_VoucherDtl_OpenItem> loadListNotNull() throws Throwable {
        List<EFI_VoucherDtl_OpenItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherDtl_OpenItem.class);
        }
        return result;
    }
    
    /**
     * Removes the rows of this table that match the loader's whereExpression.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EFI_VoucherDtl_OpenItem.class, whereExpression, this);
    }
    
}
