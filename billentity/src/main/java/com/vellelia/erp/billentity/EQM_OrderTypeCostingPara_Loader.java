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
 * EQM_OrderTypeCostingPara(EQM_OrderTypeCostingPara)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_OrderTypeCostingPara_Loader extends AbstractTableLoader<EQM_OrderTypeCostingPara_Loader> {

    protected EQM_OrderTypeCostingPara_Loader(RichDocumentContext context) throws Throwable {
        // Binds the loader to EQM_OrderTypeCostingPara. It is obtained from
        // EQM_OrderTypeCostingPara.loader(context).
        super(context, EQM_OrderTypeCostingPara.EQM_OrderTypeCostingPara);
    }
    
    public EQM_OrderTypeCostingPara_Loader OID(Long value) throws Throwable {
        // Adds an OID condition with a plain value and returns this loader for chaining.
        addMetaColumnValue(EQM_OrderTypeCostingPara.OID, value);
        return this;
    }
    
    public EQM_OrderTypeCostingPara_Loader OID(String operator, Long value) throws Throwable {
        // Adds an OID condition whose operator string is supplied by the caller. The operator and
        // the value are passed to the superclass together.
        addMetaColumnValueObjectOperator(EQM_OrderTypeCostingPara.OID, operator, value);
        return this;
    }
    
    public EQM_OrderTypeCostingPara_Loader OrderTypeID(Long value) throws Throwable {
        // OrderTypeID and PlantID each take only a plain value. Together with OID they make up the
        // condition state that load and loadList read.
        addMetaColumnValue(EQM_OrderTypeCostingPara.OrderTypeID, value);
        return this;
    }
    
    public EQM_OrderTypeCostingPara_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EQM_OrderTypeCostingPara.PlantID, value);
        return this;
    }
    
    @Override
    public EQM_OrderTypeCostingPara load() throws Throwable {
        // No table means no match, which is returned as null. Otherwise the result is the entity
        // for row 0, with its OID read by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_OrderTypeCostingPara.EQM_OrderTypeCostingPara);
        if (rst == null) {
            return null;
        }
        return new EQM_OrderTypeCostingPara(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_OrderTypeCostingPara loadNotNull() throws Throwable {
        // Runs load once and turns a null result into the not-found error for this entity class.
        EQM_OrderTypeCostingPara result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_OrderTypeCostingPara.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_OrderTypeCostingPara> loadList() throws Throwable {
        // orderBys sets the row order. A null table and a zero-row table both make length 0 and
        // return null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_OrderTypeCostingPara.EQM_OrderTypeCostingPara);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_OrderTypeCostingPara> resultList = new ArrayList<EQM_OrderTypeCostingPara>(length);
        // Resolves the OID column index once. Each row then reads its OID by position and becomes
        // an entity that shares the same DataTable, distinguished only by rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_OrderTypeCostingPara tmp = new EQM_OrderTypeCostingPara(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_OrderTypeCostingPara> loadListNotNull() throws Throwable {
        // Raises the list not-found error where loadList would return null, so the result is never
        // null.
        List<EQM_OrderTypeCostingPara> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_OrderTypeCostingPara.class);
        }
        return result;
    }
    
}
