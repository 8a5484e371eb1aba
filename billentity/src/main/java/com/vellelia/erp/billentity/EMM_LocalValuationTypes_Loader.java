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
 * EMM_LocalValuationTypes(EMM_LocalValuationTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_LocalValuationTypes_Loader extends AbstractTableLoader<EMM_LocalValuationTypes_Loader> {

    /**
     * Points every query of this loader at the EMM_LocalValuationTypes table key; callers obtain
     * instances through EMM_LocalValuationTypes.loader.
     */
    protected EMM_LocalValuationTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_LocalValuationTypes.EMM_LocalValuationTypes);
    }
    
    /**
     * Adds a PlantID condition and returns this for chaining. Conditions must be added before load
     * or loadList, because those methods pass this loader itself as the query.
     */
    public EMM_LocalValuationTypes_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalValuationTypes.PlantID, value);
        return this;
    }
    
    /**
     * Adds a ValuationTypeID condition. Chaining PlantID(p).ValuationTypeID(v) puts both
     * conditions on the same loader.
     */
    public EMM_LocalValuationTypes_Loader ValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalValuationTypes.ValuationTypeID, value);
        return this;
    }
    
    @Override
    public EMM_LocalValuationTypes load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_LocalValuationTypes.EMM_LocalValuationTypes);
        if (rst == null) {
            return null;
        }
        return new EMM_LocalValuationTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_LocalValuationTypes loadNotNull() throws Throwable {
        EMM_LocalValuationTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_LocalValuationTypes.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_LocalValuationTypes> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_LocalValuationTypes.EMM_LocalValuationTypes);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_LocalValuationTypes> resultList = new ArrayList<EMM_LocalValuationTypes>(length);
        // Resolves the OID column position once, so each row in the loop is read by index instead
        // of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_LocalValuationTypes tmp = new EMM_LocalValuationTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_LocalValuationTypes> loadListNotNull() throws Throwable {
        List<EMM_LocalValuationTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_LocalValuationTypes.class);
        }
        return result;
    }
    
}
