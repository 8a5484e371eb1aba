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
 * EPP_Predict_PredictHead(EPP_Predict_PredictHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Predict_PredictHead_Loader extends AbstractTableLoader<EPP_Predict_PredictHead_Loader> {

    /**
     * Protected, so it is obtained through EPP_Predict_PredictHead.loader; it gives the base
     * loader this table's key.
     */
    protected EPP_Predict_PredictHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Predict_PredictHead.EPP_Predict_PredictHead);
    }
    
    /**
     * Records value for the MaterialID column on this loader and returns the loader for chaining.
     * The loader itself is passed to EntityContext when loading.
     */
    public EPP_Predict_PredictHead_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Predict_PredictHead.MaterialID, value);
        return this;
    }
    
    public EPP_Predict_PredictHead_Loader PeriodIndicator(String value) throws Throwable {
        addMetaColumnValue(EPP_Predict_PredictHead.PeriodIndicator, value);
        return this;
    }
    
    public EPP_Predict_PredictHead_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Predict_PredictHead.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_Predict_PredictHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Predict_PredictHead.EPP_Predict_PredictHead);
        if (rst == null) {
            return null;
        }
        return new EPP_Predict_PredictHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_Predict_PredictHead loadNotNull() throws Throwable {
        EPP_Predict_PredictHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Predict_PredictHead.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_Predict_PredictHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Predict_PredictHead.EPP_Predict_PredictHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Predict_PredictHead> resultList = new ArrayList<EPP_Predict_PredictHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Predict_PredictHead tmp = new EPP_Predict_PredictHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_Predict_PredictHead> loadListNotNull() throws Throwable {
        List<EPP_Predict_PredictHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Predict_PredictHead.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so any orderBys decide which row comes first. The null check is
     * enough before get(0), because loadList returns null whenever there are zero rows, so any
     * list it does return holds at least one entity.
     */
    public EPP_Predict_PredictHead loadFirst() throws Throwable {
        List<EPP_Predict_PredictHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
