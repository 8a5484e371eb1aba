/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_BatchcodeBaseData(EMM_BatchcodeBaseData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_BatchcodeBaseData_Loader extends AbstractTableLoader<EMM_BatchcodeBaseData_Loader> {

    /**
     * Protected, so instances come from EMM_BatchcodeBaseData.loader. The table key passed to the
     * superclass determines which table later queries search.
     */
    protected EMM_BatchcodeBaseData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_BatchcodeBaseData.EMM_BatchcodeBaseData);
    }
    
    /**
     * Each condition method records one column and value through addMetaColumnValue and returns
     * this, so conditions chain, for example loader(ctx).MaterialID(m).PlantID(p).loadList().
     */
    public EMM_BatchcodeBaseData_Loader BatchCode(String value) throws Throwable {
        addMetaColumnValue(EMM_BatchcodeBaseData.BatchCode, value);
        return this;
    }
    
    public EMM_BatchcodeBaseData_Loader ClassificationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_BatchcodeBaseData.ClassificationID, value);
        return this;
    }
    
    public EMM_BatchcodeBaseData_Loader IsBatchRestricted(BigDecimal value) throws Throwable {
        addMetaColumnValue(EMM_BatchcodeBaseData.IsBatchRestricted, value);
        return this;
    }
    
    public EMM_BatchcodeBaseData_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_BatchcodeBaseData.MaterialID, value);
        return this;
    }
    
    public EMM_BatchcodeBaseData_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_BatchcodeBaseData.OID, value);
        return this;
    }
    
    public EMM_BatchcodeBaseData_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_BatchcodeBaseData.PlantID, value);
        return this;
    }
    
    /**
     * Variant that sends the operator string unchanged, with the PlantID column and the value, to
     * addMetaColumnValueObjectOperator instead of the plain value form.
     */
    public EMM_BatchcodeBaseData_Loader PlantID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_BatchcodeBaseData.PlantID, operator, value);
        return this;
    }
    
    /**
     * Runs the recorded conditions through EntityContext.findTableEntityData. orderBys is not
     * passed here, so orderBy, asc and desc do not affect which row this method returns.
     */
    @Override
    public EMM_BatchcodeBaseData load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_BatchcodeBaseData.EMM_BatchcodeBaseData);
        // No data means null rather than an exception. loadNotNull turns this case into an error.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read from that row by the system OID key.
        return new EMM_BatchcodeBaseData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_BatchcodeBaseData loadNotNull() throws Throwable {
        // Delegates to load and calls throwTableEntityNotNullError only when load returned null.
        EMM_BatchcodeBaseData result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_BatchcodeBaseData.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_BatchcodeBaseData> loadList() throws Throwable {
        // Unlike load, this query includes orderBys, so the recorded sort order decides the order
        // of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_BatchcodeBaseData.EMM_BatchcodeBaseData);
        int length = rst == null ? 0 : rst.size();
        // A null table or a table with zero rows both give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_BatchcodeBaseData> resultList = new ArrayList<EMM_BatchcodeBaseData>(length);
        // The OID column index is resolved once, and the loop then reads each row's OID by that
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable at its own row index, so three result rows
            // give entities on rows 0, 1 and 2 of one table.
            EMM_BatchcodeBaseData tmp = new EMM_BatchcodeBaseData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_BatchcodeBaseData> loadListNotNull() throws Throwable {
        // Calls throwTableEntityListNotNullError only when loadList returned null, which covers
        // both missing and empty results.
        List<EMM_BatchcodeBaseData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_BatchcodeBaseData.class);
        }
        return result;
    }
    
    /**
     * Takes the first entity of the sorted list. Unlike load, the pick follows any orderBy, but
     * the whole list is still built first.
     */
    public EMM_BatchcodeBaseData loadFirst() throws Throwable {
        List<EMM_BatchcodeBaseData> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates fieldKey through EMM_BatchcodeBaseData.key2ColumnNames before building the
     * OrderByExpression. A key not in that map yields a null column name.
     */
    public EMM_BatchcodeBaseData_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_BatchcodeBaseData.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to narrow the return type, so desc can sit inside a chain such as
     * orderBy(k).desc().loadList().
     */
    @Override
    public EMM_BatchcodeBaseData_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_BatchcodeBaseData_Loader asc() {
        super.asc();
        return this;
    }
}
