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
 * EPP_Predict_WeightGroupDtl(EPP_Predict_WeightGroupDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Predict_WeightGroupDtl_Loader extends AbstractTableLoader<EPP_Predict_WeightGroupDtl_Loader> {

    /**
     * Binds the loader to the EPP_Predict_WeightGroupDtl table name, so every condition added
     * later and every query run by it targets that table.
     */
    protected EPP_Predict_WeightGroupDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Predict_WeightGroupDtl.EPP_Predict_WeightGroupDtl);
    }
    
    /**
     * Adds an SOID condition to the pending query and returns this same loader, so more conditions
     * or a load call can be chained after it.
     */
    public EPP_Predict_WeightGroupDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Predict_WeightGroupDtl.SOID, value);
        return this;
    }
    
    @Override
    public EPP_Predict_WeightGroupDtl load() throws Throwable {
        // Runs the collected conditions as a single-row lookup without the orderBys; a null table
        // means no match, otherwise the entity wraps row 0 and takes its OID from the system OID
        // column, looked up by key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Predict_WeightGroupDtl.EPP_Predict_WeightGroupDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_Predict_WeightGroupDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_Predict_WeightGroupDtl loadNotNull() throws Throwable {
        // Delegates to load and, when that gives null, passes the entity class to
        // throwTableEntityNotNullError; a non-null result is returned unchanged.
        EPP_Predict_WeightGroupDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Predict_WeightGroupDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_Predict_WeightGroupDtl> loadList() throws Throwable {
        // Unlike load, this query passes the accumulated orderBys, so the row order of the
        // returned table becomes the list order; no rows yields null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Predict_WeightGroupDtl.EPP_Predict_WeightGroupDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Predict_WeightGroupDtl> resultList = new ArrayList<EPP_Predict_WeightGroupDtl>(length);
        // The OID column index is resolved once before the loop; every entity shares the same
        // DataTable and differs only by rowIndex, so three rows give entities on rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Predict_WeightGroupDtl tmp = new EPP_Predict_WeightGroupDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_Predict_WeightGroupDtl> loadListNotNull() throws Throwable {
        // Same null check as loadNotNull, but reported through the list variant of the error
        // helper.
        List<EPP_Predict_WeightGroupDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Predict_WeightGroupDtl.class);
        }
        return result;
    }
    
    public EPP_Predict_WeightGroupDtl_Loader orderBy(String fieldKey) {
        // fieldKey must be a key registered in EPP_Predict_WeightGroupDtl.key2ColumnNames; it is
        // translated to its column name before the ordering expression is built, and an unlisted
        // key becomes a null column name.
        super.orderBy(new OrderByExpression(EPP_Predict_WeightGroupDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPP_Predict_WeightGroupDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_Predict_WeightGroupDtl_Loader asc() {
        super.asc();
        return this;
    }
}
