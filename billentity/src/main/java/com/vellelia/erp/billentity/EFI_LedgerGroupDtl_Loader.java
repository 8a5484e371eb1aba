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
 * EFI_LedgerGroupDtl(EFI_LedgerGroupDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_LedgerGroupDtl_Loader extends AbstractTableLoader<EFI_LedgerGroupDtl_Loader> {

    /**
     * Ties the loader to the EFI_LedgerGroupDtl table key. All conditions added later apply to
     * that table.
     */
    protected EFI_LedgerGroupDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_LedgerGroupDtl.EFI_LedgerGroupDtl);
    }
    
    /**
     * The int value goes to addMetaColumnValue as it is, and this is returned so calls can chain.
     */
    public EFI_LedgerGroupDtl_Loader IsRepresentative(int value) throws Throwable {
        addMetaColumnValue(EFI_LedgerGroupDtl.IsRepresentative, value);
        return this;
    }
    
    public EFI_LedgerGroupDtl_Loader LedgerID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerGroupDtl.LedgerID, value);
        return this;
    }
    
    /**
     * This operator form sends the operator string with the LedgerID key and value to
     * addMetaColumnValueObjectOperator, unlike the plain LedgerID form.
     */
    public EFI_LedgerGroupDtl_Loader LedgerID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_LedgerGroupDtl.LedgerID, operator, value);
        return this;
    }
    
    public EFI_LedgerGroupDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerGroupDtl.SOID, value);
        return this;
    }
    
    @Override
    public EFI_LedgerGroupDtl load() throws Throwable {
        // Returns null when no table comes back. Otherwise, only the first row is turned into an
        // entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_LedgerGroupDtl.EFI_LedgerGroupDtl);
        if (rst == null) {
            return null;
        }
        // The OID comes from row 0 through the system OID column key, and the entity is built on
        // row index 0 of the same table.
        return new EFI_LedgerGroupDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_LedgerGroupDtl loadNotNull() throws Throwable {
        EFI_LedgerGroupDtl result = load();
        if (result == null) {
            // When load returns null, the inherited helper is called with the entity class instead
            // of returning null directly.
            throwTableEntityNotNullError(EFI_LedgerGroupDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_LedgerGroupDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_LedgerGroupDtl.EFI_LedgerGroupDtl);
        // A null table counts as zero rows. Either case returns null rather than an empty list, so
        // loadListNotNull exists for callers that need a result.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_LedgerGroupDtl> resultList = new ArrayList<EFI_LedgerGroupDtl>(length);
        // The OID column position is found once from the table metadata so the loop reads by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same table at its own row. With two rows, the list holds
            // entities on rows 0 and 1 in the fetched order.
            EFI_LedgerGroupDtl tmp = new EFI_LedgerGroupDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_LedgerGroupDtl> loadListNotNull() throws Throwable {
        List<EFI_LedgerGroupDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_LedgerGroupDtl.class);
        }
        return result;
    }
    
}
