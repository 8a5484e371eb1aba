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
 * ECO_CostEleWIPSetting(ECO_CostEleWIPSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostEleWIPSetting_Loader extends AbstractTableLoader<ECO_CostEleWIPSetting_Loader> {

    /**
     * Reached through ECO_CostEleWIPSetting.loader; binds the loader to that entity's table key.
     */
    protected ECO_CostEleWIPSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostEleWIPSetting.ECO_CostEleWIPSetting);
    }
    
    /**
     * Each criterion method registers its value with the base loader under the
     * ECO_CostEleWIPSetting column key. It returns this loader so the three criteria can be
     * chained.
     */
    public ECO_CostEleWIPSetting_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostEleWIPSetting.ControllingAreaID, value);
        return this;
    }
    
    public ECO_CostEleWIPSetting_Loader ResultAnalysisKeyID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostEleWIPSetting.ResultAnalysisKeyID, value);
        return this;
    }
    
    public ECO_CostEleWIPSetting_Loader ResultAnalysisVersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostEleWIPSetting.ResultAnalysisVersionID, value);
        return this;
    }
    
    @Override
    public ECO_CostEleWIPSetting load() throws Throwable {
        // A null table makes load return null. Otherwise only row 0 becomes an entity, with its
        // OID read via SystemField.OID_SYS_KEY.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostEleWIPSetting.ECO_CostEleWIPSetting);
        if (rst == null) {
            return null;
        }
        return new ECO_CostEleWIPSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostEleWIPSetting loadNotNull() throws Throwable {
        // Wraps load and calls the base not-null error helper when load yields null.
        ECO_CostEleWIPSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostEleWIPSetting.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostEleWIPSetting> loadList() throws Throwable {
        // Rows are ordered by the inherited orderBys. A null table and a zero-row table both give
        // null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostEleWIPSetting.ECO_CostEleWIPSetting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CostEleWIPSetting> resultList = new ArrayList<ECO_CostEleWIPSetting>(length);
        // Looked up once outside the loop. Each row then yields an entity that shares rst but
        // keeps its own row index and OID, so two rows give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostEleWIPSetting tmp = new ECO_CostEleWIPSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostEleWIPSetting> loadListNotNull() throws Throwable {
        // Calls the list error helper for the null that loadList returns when no rows are found.
        List<ECO_CostEleWIPSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostEleWIPSetting.class);
        }
        return result;
    }
    
}
