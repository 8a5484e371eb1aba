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
 * EFI_IntervalAgingDtl(EFI_IntervalAgingDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_IntervalAgingDtl_Loader extends AbstractTableLoader<EFI_IntervalAgingDtl_Loader> {

    /**
     * Targets the EFI_IntervalAgingDtl table; instances are obtained through
     * EFI_IntervalAgingDtl.loader.
     */
    protected EFI_IntervalAgingDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_IntervalAgingDtl.EFI_IntervalAgingDtl);
    }
    
    /**
     * Plain filter on ExpireDay; the overload below adds an operator string for the same column.
     */
    public EFI_IntervalAgingDtl_Loader ExpireDay(int value) throws Throwable {
        addMetaColumnValue(EFI_IntervalAgingDtl.ExpireDay, value);
        return this;
    }
    
    /**
     * Passes operator and value unchanged to addMetaColumnValueObjectOperator, letting a caller
     * choose the operator text instead of the default form used by ExpireDay(int).
     */
    public EFI_IntervalAgingDtl_Loader ExpireDay(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_IntervalAgingDtl.ExpireDay, operator, value);
        return this;
    }
    
    /**
     * Records an SOID filter value and returns this for chaining, e.g.
     * SOID(id).Sequence(1).load().
     */
    public EFI_IntervalAgingDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_IntervalAgingDtl.SOID, value);
        return this;
    }
    
    public EFI_IntervalAgingDtl_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(EFI_IntervalAgingDtl.Sequence, value);
        return this;
    }
    
    /**
     * Returns null when no table comes back; otherwise row 0 is wrapped through the standalone
     * constructor, so the entity has no bill set and its OID is read from the system OID column.
     */
    @Override
    public EFI_IntervalAgingDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_IntervalAgingDtl.EFI_IntervalAgingDtl);
        if (rst == null) {
            return null;
        }
        return new EFI_IntervalAgingDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes a null result to throwTableEntityNotNullError.
     */
    @Override
    public EFI_IntervalAgingDtl loadNotNull() throws Throwable {
        EFI_IntervalAgingDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_IntervalAgingDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null for a null or zero-row table; otherwise it builds one standalone entity per row
     * over the shared DataTable, each OID read at the column index looked up once.
     */
    @Override
    public List<EFI_IntervalAgingDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_IntervalAgingDtl.EFI_IntervalAgingDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_IntervalAgingDtl> resultList = new ArrayList<EFI_IntervalAgingDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_IntervalAgingDtl tmp = new EFI_IntervalAgingDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts the null from loadList into a throwTableEntityListNotNullError call.
     */
    @Override
    public List<EFI_IntervalAgingDtl> loadListNotNull() throws Throwable {
        List<EFI_IntervalAgingDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_IntervalAgingDtl.class);
        }
        return result;
    }
    
}
