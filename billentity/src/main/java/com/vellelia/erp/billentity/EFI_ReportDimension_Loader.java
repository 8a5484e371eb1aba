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
 * EFI_ReportDimension(EFI_ReportDimension)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ReportDimension_Loader extends AbstractTableLoader<EFI_ReportDimension_Loader> {

    /**
     * Binds the loader to the EFI_ReportDimension table key. Conditions are added through the
     * chained column methods before a load call.
     */
    protected EFI_ReportDimension_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ReportDimension.EFI_ReportDimension);
    }
    
    /**
     * Each condition method records a column/value pair with addMetaColumnValue and returns this,
     * so calls chain, for example loader(ctx).Enable(1).FieldKey(k).load().
     */
    public EFI_ReportDimension_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(EFI_ReportDimension.Enable, value);
        return this;
    }
    
    public EFI_ReportDimension_Loader FieldKey(String value) throws Throwable {
        addMetaColumnValue(EFI_ReportDimension.FieldKey, value);
        return this;
    }
    
    public EFI_ReportDimension_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ReportDimension.SOID, value);
        return this;
    }
    
    /**
     * Overload that passes an operator string together with the value to
     * addMetaColumnValueObjectOperator instead of the plain pair form.
     */
    public EFI_ReportDimension_Loader SOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_ReportDimension.SOID, operator, value);
        return this;
    }
    
    /**
     * Finds data for this loader's conditions. Only a null table counts as no match. Otherwise row
     * 0 is wrapped, and its oid is read from the OID system column of that row.
     */
    @Override
    public EFI_ReportDimension load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ReportDimension.EFI_ReportDimension);
        if (rst == null) {
            return null;
        }
        return new EFI_ReportDimension(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result is handed to throwTableEntityNotNullError before the
     * return.
     */
    @Override
    public EFI_ReportDimension loadNotNull() throws Throwable {
        EFI_ReportDimension result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ReportDimension.class);
        }
        return result;
    }
    
    /**
     * Fetches every matching row, ordered by the inherited orderBys. A null table and a table with
     * zero rows both return null, not an empty list.
     */
    @Override
    public List<EFI_ReportDimension> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ReportDimension.EFI_ReportDimension);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ReportDimension> resultList = new ArrayList<EFI_ReportDimension>(length);
        // The OID column index is resolved once from the metadata and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // All entities share the one DataTable and differ only in rowIndex. With 3 rows the list
        // holds entities at rows 0, 1 and 2, in table order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_ReportDimension tmp = new EFI_ReportDimension(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList gives for no rows into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_ReportDimension> loadListNotNull() throws Throwable {
        List<EFI_ReportDimension> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ReportDimension.class);
        }
        return result;
    }
    
}
