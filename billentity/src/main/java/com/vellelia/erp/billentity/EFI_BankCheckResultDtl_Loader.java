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
 * EFI_BankCheckResultDtl(EFI_BankCheckResultDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankCheckResultDtl_Loader extends AbstractTableLoader<EFI_BankCheckResultDtl_Loader> {

    /**
     * Builds queries against the EFI_BankCheckResultDtl table and turns the matching rows into
     * EFI_BankCheckResultDtl entities. SOID adds a column condition to the criteria held by
     * AbstractTableLoader. The load methods then run the query through EntityContext and wrap each
     * result row, and all the wrapped entities share the returned DataTable, differing only by row
     * index. Conditions must be added before load, loadList or delete, because each of these reads
     * the inherited criteria and orderBys when it is called. The NotNull variants call the
     * matching load method and hand an empty result to the base class error helpers instead of
     * returning null.
     */
    protected EFI_BankCheckResultDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankCheckResultDtl.EFI_BankCheckResultDtl);
    }
    
    /**
     * Passes value to addMetaColumnValue as the SOID column condition and returns this, so
     * conditions can be chained before a load or delete call.
     */
    public EFI_BankCheckResultDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankCheckResultDtl.SOID, value);
        return this;
    }
    
    @Override
    public EFI_BankCheckResultDtl load() throws Throwable {
        // A null table means nothing matched and yields null. Otherwise only row 0 is wrapped, so
        // any further matching rows are ignored here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankCheckResultDtl.EFI_BankCheckResultDtl);
        if (rst == null) {
            return null;
        }
        return new EFI_BankCheckResultDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankCheckResultDtl loadNotNull() throws Throwable {
        EFI_BankCheckResultDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankCheckResultDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankCheckResultDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankCheckResultDtl.EFI_BankCheckResultDtl);
        // A null table and a table with zero rows are treated alike: both give null, not an empty
        // list. Callers must therefore check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankCheckResultDtl> resultList = new ArrayList<EFI_BankCheckResultDtl>(length);
        // The OID column index is looked up once so the loop can read by position. With 3 matching
        // rows, the result holds 3 entities bound to rows 0, 1 and 2 of the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_BankCheckResultDtl tmp = new EFI_BankCheckResultDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankCheckResultDtl> loadListNotNull() throws Throwable {
        List<EFI_BankCheckResultDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankCheckResultDtl.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes by the whereExpression built from the conditions added so far, not by loaded
        // entities, so nothing has to be loaded first.
        EntityContext.deleteTableEntities(context, EFI_BankCheckResultDtl.class, whereExpression, this);
    }
    
}
