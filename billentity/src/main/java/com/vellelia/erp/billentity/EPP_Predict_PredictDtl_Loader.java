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
 * EPP_Predict_PredictDtl(EPP_Predict_PredictDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Predict_PredictDtl_Loader extends AbstractTableLoader<EPP_Predict_PredictDtl_Loader> {

    /**
     * Reached through EPP_Predict_PredictDtl.loader; it gives the base loader the detail table
     * key.
     */
    protected EPP_Predict_PredictDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Predict_PredictDtl.EPP_Predict_PredictDtl);
    }
    
    /**
     * Records a MaterialID value on this loader and returns the loader for chaining. load and
     * loadList pass the loader itself to EntityContext.
     */
    public EPP_Predict_PredictDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Predict_PredictDtl.MaterialID, value);
        return this;
    }
    
    public EPP_Predict_PredictDtl_Loader PeriodIndicator(String value) throws Throwable {
        addMetaColumnValue(EPP_Predict_PredictDtl.PeriodIndicator, value);
        return this;
    }
    
    public EPP_Predict_PredictDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Predict_PredictDtl.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_Predict_PredictDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Predict_PredictDtl.EPP_Predict_PredictDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_Predict_PredictDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_Predict_PredictDtl loadNotNull() throws Throwable {
        EPP_Predict_PredictDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Predict_PredictDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_Predict_PredictDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Predict_PredictDtl.EPP_Predict_PredictDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Predict_PredictDtl> resultList = new ArrayList<EPP_Predict_PredictDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Predict_PredictDtl tmp = new EPP_Predict_PredictDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_Predict_PredictDtl> loadListNotNull() throws Throwable {
        List<EPP_Predict_PredictDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Predict_PredictDtl.class);
        }
        return result;
    }
    
}
