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
 * ECO_ResultAnalysisProMode(ECO_ResultAnalysisProMode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultAnalysisProMode_Loader extends AbstractTableLoader<ECO_ResultAnalysisProMode_Loader> {

    /**
     * ECO_ResultAnalysisProMode.loader calls this, passing the table key of
     * ECO_ResultAnalysisProMode to the superclass.
     */
    protected ECO_ResultAnalysisProMode_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ResultAnalysisProMode.ECO_ResultAnalysisProMode);
    }
    
    /**
     * Each condition method records its column and value through addMetaColumnValue and returns
     * this, so conditions chain, for example
     * loader(ctx).ExpertControllingAreaID(a).ExpResultAnalysisVersionID(v).ExpResultAnalysisKeyID(k).
     */
    public ECO_ResultAnalysisProMode_Loader ExpResultAnalysisKeyID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisProMode.ExpResultAnalysisKeyID, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode_Loader ExpResultAnalysisMethod(String value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisProMode.ExpResultAnalysisMethod, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode_Loader ExpResultAnalysisVersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisProMode.ExpResultAnalysisVersionID, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode_Loader ExpertControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisProMode.ExpertControllingAreaID, value);
        return this;
    }
    
    public ECO_ResultAnalysisProMode_Loader ExpertSystemStatusID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisProMode.ExpertSystemStatusID, value);
        return this;
    }
    
    /**
     * Adds one ResultAnalysisCategory value as a condition on that column.
     */
    public ECO_ResultAnalysisProMode_Loader ResultAnalysisCategory(String value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisProMode.ResultAnalysisCategory, value);
        return this;
    }
    
    /**
     * Passes the whole array as one value for the same ResultAnalysisCategory column; how several
     * values are matched is left to addMetaColumnValue.
     */
    public ECO_ResultAnalysisProMode_Loader ResultAnalysisCategory(String[] value) throws Throwable {
        addMetaColumnValue(ECO_ResultAnalysisProMode.ResultAnalysisCategory, value);
        return this;
    }
    
    @Override
    public ECO_ResultAnalysisProMode load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ResultAnalysisProMode.ECO_ResultAnalysisProMode);
        if (rst == null) {
            return null;
        }
        return new ECO_ResultAnalysisProMode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ResultAnalysisProMode loadNotNull() throws Throwable {
        ECO_ResultAnalysisProMode result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ResultAnalysisProMode.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ResultAnalysisProMode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ResultAnalysisProMode.ECO_ResultAnalysisProMode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ResultAnalysisProMode> resultList = new ArrayList<ECO_ResultAnalysisProMode>(length);
        // The OID column index is found once, then each row reads its OID by that index, so two
        // rows give two entities sharing rst with row indexes 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ResultAnalysisProMode tmp = new ECO_ResultAnalysisProMode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ResultAnalysisProMode> loadListNotNull() throws Throwable {
        List<ECO_ResultAnalysisProMode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ResultAnalysisProMode.class);
        }
        return result;
    }
    
}
