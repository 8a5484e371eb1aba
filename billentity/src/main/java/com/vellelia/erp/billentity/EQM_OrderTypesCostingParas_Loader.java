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
 * EQM_OrderTypesCostingParas(EQM_OrderTypesCostingParas)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_OrderTypesCostingParas_Loader extends AbstractTableLoader<EQM_OrderTypesCostingParas_Loader> {

    protected EQM_OrderTypesCostingParas_Loader(RichDocumentContext context) throws Throwable {
        // Binds the loader to EQM_OrderTypesCostingParas. Callers reach it through
        // EQM_OrderTypesCostingParas.loader(context).
        super(context, EQM_OrderTypesCostingParas.EQM_OrderTypesCostingParas);
    }
    
    public EQM_OrderTypesCostingParas_Loader OID(Long value) throws Throwable {
        // Adds a plain-value OID condition and returns this loader so further conditions can be
        // chained.
        addMetaColumnValue(EQM_OrderTypesCostingParas.OID, value);
        return this;
    }
    
    public EQM_OrderTypesCostingParas_Loader OID(String operator, Long value) throws Throwable {
        // Adds an OID condition whose comparison operator is given by the caller. The operator and
        // the value travel together to the superclass.
        addMetaColumnValueObjectOperator(EQM_OrderTypesCostingParas.OID, operator, value);
        return this;
    }
    
    public EQM_OrderTypesCostingParas_Loader OrderTypeID(Long value) throws Throwable {
        // Filters on OrderTypeID with a plain value and returns the same loader.
        addMetaColumnValue(EQM_OrderTypesCostingParas.OrderTypeID, value);
        return this;
    }
    
    public EQM_OrderTypesCostingParas_Loader PlantID(Long value) throws Throwable {
        // Filters on PlantID with a plain value. Combined with OrderTypeID, this lets a caller
        // target rows for one order type and one plant.
        addMetaColumnValue(EQM_OrderTypesCostingParas.PlantID, value);
        return this;
    }
    
    @Override
    public EQM_OrderTypesCostingParas load() throws Throwable {
        // Returns null when no table comes back. Otherwise it wraps row 0 and reads that row's OID
        // by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_OrderTypesCostingParas.EQM_OrderTypesCostingParas);
        if (rst == null) {
            return null;
        }
        return new EQM_OrderTypesCostingParas(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_OrderTypesCostingParas loadNotNull() throws Throwable {
        // Calls load once and replaces a null result with the not-found error for this entity
        // class.
        EQM_OrderTypesCostingParas result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_OrderTypesCostingParas.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_OrderTypesCostingParas> loadList() throws Throwable {
        // Honors orderBys for row order. A null table and a zero-row table alike return null
        // rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_OrderTypesCostingParas.EQM_OrderTypesCostingParas);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_OrderTypesCostingParas> resultList = new ArrayList<EQM_OrderTypesCostingParas>(length);
        // The OID column position is looked up once. Each row's OID is then read at that position,
        // and every entity shares the same DataTable at its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_OrderTypesCostingParas tmp = new EQM_OrderTypesCostingParas(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_OrderTypesCostingParas> loadListNotNull() throws Throwable {
        // Raises the list not-found error whenever loadList gives null.
        List<EQM_OrderTypesCostingParas> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_OrderTypesCostingParas.class);
        }
        return result;
    }
    
}
