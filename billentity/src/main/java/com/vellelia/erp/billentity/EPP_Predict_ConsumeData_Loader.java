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
 * EPP_Predict_ConsumeData(EPP_Predict_ConsumeData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Predict_ConsumeData_Loader extends AbstractTableLoader<EPP_Predict_ConsumeData_Loader> {

    /**
     * Protected, so callers obtain it through EPP_Predict_ConsumeData.loader. It hands the table
     * key to AbstractTableLoader.
     */
    protected EPP_Predict_ConsumeData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Predict_ConsumeData.EPP_Predict_ConsumeData);
    }
    
    /**
     * Records value for the MaterialID column on this loader and returns the same loader for
     * chaining, e.g. loader(ctx).PlantID(p).MaterialID(m).PeriodIndicator(s).loadList(). load and
     * loadList pass the loader to EntityContext, which receives these values.
     */
    public EPP_Predict_ConsumeData_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Predict_ConsumeData.MaterialID, value);
        return this;
    }
    
    public EPP_Predict_ConsumeData_Loader PeriodIndicator(String value) throws Throwable {
        addMetaColumnValue(EPP_Predict_ConsumeData.PeriodIndicator, value);
        return this;
    }
    
    public EPP_Predict_ConsumeData_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Predict_ConsumeData.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_Predict_ConsumeData load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Predict_ConsumeData.EPP_Predict_ConsumeData);
        if (rst == null) {
            return null;
        }
        return new EPP_Predict_ConsumeData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_Predict_ConsumeData loadNotNull() throws Throwable {
        EPP_Predict_ConsumeData result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Predict_ConsumeData.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_Predict_ConsumeData> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Predict_ConsumeData.EPP_Predict_ConsumeData);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Predict_ConsumeData> resultList = new ArrayList<EPP_Predict_ConsumeData>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Predict_ConsumeData tmp = new EPP_Predict_ConsumeData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_Predict_ConsumeData> loadListNotNull() throws Throwable {
        List<EPP_Predict_ConsumeData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Predict_ConsumeData.class);
        }
        return result;
    }
    
    /**
     * Translates a field key into a column name through key2ColumnNames before building the
     * OrderByExpression, so only keys present in that map resolve to a column.
     */
    public EPP_Predict_ConsumeData_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_Predict_ConsumeData.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPP_Predict_ConsumeData_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_Predict_ConsumeData_Loader asc() {
        super.asc();
        return this;
    }
}
