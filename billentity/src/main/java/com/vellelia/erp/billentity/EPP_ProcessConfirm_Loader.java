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
 * EPP_ProcessConfirm(EPP_ProcessConfirm)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProcessConfirm_Loader extends AbstractTableLoader<EPP_ProcessConfirm_Loader> {

    /**
     * Binds the loader to the EPP_ProcessConfirm table; EPP_ProcessConfirm.loader creates
     * instances of it.
     */
    protected EPP_ProcessConfirm_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProcessConfirm.EPP_ProcessConfirm);
    }
    
    /**
     * Each filter method records a condition on its column and returns this loader, so conditions
     * accumulate until a load method runs them.
     */
    public EPP_ProcessConfirm_Loader ConfirmType(int value) throws Throwable {
        addMetaColumnValue(EPP_ProcessConfirm.ConfirmType, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader ConfirmType(String operator, int value) throws Throwable {
        // This overload passes a caller-chosen operator string with the value instead of a plain
        // value match.
        addMetaColumnValueObjectOperator(EPP_ProcessConfirm.ConfirmType, operator, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPP_ProcessConfirm.DocumentNumber, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader DocumentNumber(String operator, String value) throws Throwable {
        // DocumentNumber likewise has a plain and an operator form; both take String values.
        addMetaColumnValueObjectOperator(EPP_ProcessConfirm.DocumentNumber, operator, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader FromReverse(int value) throws Throwable {
        // FromReverse and IsReversed take int values, matching the int type EPP_ProcessConfirm
        // reads for FromReverse.
        addMetaColumnValue(EPP_ProcessConfirm.FromReverse, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(EPP_ProcessConfirm.IsReversed, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader ProcessIndex(String value) throws Throwable {
        // ProcessIndex is filtered by String, the type its getter returns.
        addMetaColumnValue(EPP_ProcessConfirm.ProcessIndex, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader ProductionOrderID(Long value) throws Throwable {
        // The ID filters below take Long values and offer only plain matches, except WorkCenterID,
        // which also has an operator form.
        addMetaColumnValue(EPP_ProcessConfirm.ProductionOrderID, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader SourceBillID_CancelProcess(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProcessConfirm.SourceBillID_CancelProcess, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader SrcConfirmBillID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProcessConfirm.SrcConfirmBillID, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader SrcDocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPP_ProcessConfirm.SrcDocumentNumber, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProcessConfirm.SrcSOID, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader WorkCenterID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProcessConfirm.WorkCenterID, value);
        return this;
    }
    
    public EPP_ProcessConfirm_Loader WorkCenterID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProcessConfirm.WorkCenterID, operator, value);
        return this;
    }
    
    @Override
    public EPP_ProcessConfirm load() throws Throwable {
        // Single-row lookup without orderBys; null means no match, otherwise row 0 is wrapped with
        // its OID read by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProcessConfirm.EPP_ProcessConfirm);
        if (rst == null) {
            return null;
        }
        return new EPP_ProcessConfirm(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ProcessConfirm loadNotNull() throws Throwable {
        // Delegates to load and passes EPP_ProcessConfirm.class to throwTableEntityNotNullError
        // when nothing is found.
        EPP_ProcessConfirm result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProcessConfirm.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ProcessConfirm> loadList() throws Throwable {
        // Runs all accumulated conditions with the orderBys set through orderBy, desc and asc; no
        // rows yields null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProcessConfirm.EPP_ProcessConfirm);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ProcessConfirm> resultList = new ArrayList<EPP_ProcessConfirm>(length);
        // The OID column index is looked up once; each entity shares rst and differs only by
        // rowIndex, so two rows give entities on rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProcessConfirm tmp = new EPP_ProcessConfirm(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ProcessConfirm> loadListNotNull() throws Throwable {
        // Null from loadList is reported through throwTableEntityListNotNullError with the entity
        // class.
        List<EPP_ProcessConfirm> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProcessConfirm.class);
        }
        return result;
    }
    
    public EPP_ProcessConfirm_Loader orderBy(String fieldKey) {
        // fieldKey must be a key in EPP_Predict_WeightGroupDtl's counterpart map,
        // EPP_ProcessConfirm.key2ColumnNames; it is translated to the column name before the
        // ordering expression is built.
        super.orderBy(new OrderByExpression(EPP_ProcessConfirm.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPP_ProcessConfirm_Loader desc() {
        // Overridden only to return this concrete loader type, so chained calls keep the filter
        // methods available.
        super.desc();
        return this;
    }
    
    @Override
    public EPP_ProcessConfirm_Loader asc() {
        // Same narrowing as desc, so asc can sit anywhere in a call chain before loadList.
        super.asc();
        return this;
    }
}
