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
 * EFI_ReportUseDimension(EFI_ReportUseDimension)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ReportUseDimension_Loader extends AbstractTableLoader<EFI_ReportUseDimension_Loader> {

    /**
     * Ties the loader to the EFI_ReportUseDimension table key. Conditions come from FieldKey and
     * SOID before a load call.
     */
    protected EFI_ReportUseDimension_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ReportUseDimension.EFI_ReportUseDimension);
    }
    
    /**
     * Records a FieldKey condition with addMetaColumnValue and returns this, so it can chain with
     * SOID, for example loader(ctx).SOID(id).FieldKey(k).loadList().
     */
    public EFI_ReportUseDimension_Loader FieldKey(String value) throws Throwable {
        addMetaColumnValue(EFI_ReportUseDimension.FieldKey, value);
        return this;
    }
    
    public EFI_ReportUseDimension_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ReportUseDimension.SOID, value);
        return this;
    }
    
    /**
     * A null table returns null. Otherwise the first row is wrapped, and its oid is taken from the
     * OID system column.
     */
    @Override
    public EFI_ReportUseDimension load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ReportUseDimension.EFI_ReportUseDimension);
        if (rst == null) {
            return null;
        }
        return new EFI_ReportUseDimension(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Routes a null load result to throwTableEntityNotNullError and otherwise returns the entity.
     */
    @Override
    public EFI_ReportUseDimension loadNotNull() throws Throwable {
        EFI_ReportUseDimension result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ReportUseDimension.class);
        }
        return result;
    }
    
    /**
     * Returns all matching rows in orderBys order. It returns null rather than an empty list when
     * the table is null or has zero rows.
     */
    @Override
    public List<EFI_ReportUseDimension> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ReportUseDimension.EFI_ReportUseDimension);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ReportUseDimension> resultList = new ArrayList<EFI_ReportUseDimension>(length);
        // Locates the OID column once, so the loop reads each oid by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity points at the same DataTable with its own rowIndex. A table of 4 rows gives
        // entities at rows 0 to 3.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_ReportUseDimension tmp = new EFI_ReportUseDimension(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList returns for no rows into a throwTableEntityListNotNullError
     * call.
     */
    @Override
    public List<EFI_ReportUseDimension> loadListNotNull() throws Throwable {
        List<EFI_ReportUseDimension> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ReportUseDimension.class);
        }
        return result;
    }
    
}
