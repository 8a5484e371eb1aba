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
 * EQM_QualityLevelHead(EQM_QualityLevelHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityLevelHead_Loader extends AbstractTableLoader<EQM_QualityLevelHead_Loader> {

    /**
     * Protected, so loaders are obtained through EQM_QualityLevelHead.loader(context). Binds this
     * loader to the head table key.
     */
    protected EQM_QualityLevelHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_QualityLevelHead.EQM_QualityLevelHead);
    }
    
    /**
     * Records the customer under CustomerID and returns this loader for chaining. This and every
     * filter method below go through addMetaColumnValue, and load and loadList hand this loader to
     * EntityContext so the recorded values take part in the query.
     */
    public EQM_QualityLevelHead_Loader CustomerID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityLevelHead.CustomerID, value);
        return this;
    }
    
    public EQM_QualityLevelHead_Loader DynamicModifyLevel(String value) throws Throwable {
        addMetaColumnValue(EQM_QualityLevelHead.DynamicModifyLevel, value);
        return this;
    }
    
    /**
     * GroupCounter takes a primitive int, so it cannot be given as null, unlike the Long and
     * String filters.
     */
    public EQM_QualityLevelHead_Loader GroupCounter(int value) throws Throwable {
        addMetaColumnValue(EQM_QualityLevelHead.GroupCounter, value);
        return this;
    }
    
    public EQM_QualityLevelHead_Loader InspectionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityLevelHead.InspectionTypeID, value);
        return this;
    }
    
    public EQM_QualityLevelHead_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityLevelHead.MaterialID, value);
        return this;
    }
    
    public EQM_QualityLevelHead_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityLevelHead.PlantID, value);
        return this;
    }
    
    public EQM_QualityLevelHead_Loader TaskListGroup(String value) throws Throwable {
        addMetaColumnValue(EQM_QualityLevelHead.TaskListGroup, value);
        return this;
    }
    
    public EQM_QualityLevelHead_Loader TaskListType(String value) throws Throwable {
        addMetaColumnValue(EQM_QualityLevelHead.TaskListType, value);
        return this;
    }
    
    public EQM_QualityLevelHead_Loader VendorID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityLevelHead.VendorID, value);
        return this;
    }
    
    /**
     * A null table means nothing was found. Otherwise the first row is used and its OID is read by
     * the system key, so any extra matching rows are dropped.
     */
    @Override
    public EQM_QualityLevelHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_QualityLevelHead.EQM_QualityLevelHead);
        if (rst == null) {
            return null;
        }
        return new EQM_QualityLevelHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load and sends the null case to throwTableEntityNotNullError for EQM_QualityLevelHead.
     */
    @Override
    public EQM_QualityLevelHead loadNotNull() throws Throwable {
        EQM_QualityLevelHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_QualityLevelHead.class);
        }
        return result;
    }
    
    /**
     * Queries with the inherited orderBys, so row order follows them. Returns null rather than an
     * empty list when the table is null or has no rows.
     */
    @Override
    public List<EQM_QualityLevelHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_QualityLevelHead.EQM_QualityLevelHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_QualityLevelHead> resultList = new ArrayList<EQM_QualityLevelHead>(length);
        // Looked up once, since the same OID column serves every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst, each bound to its own row index, e.g. two rows give entities
            // on rows 0 and 1.
            EQM_QualityLevelHead tmp = new EQM_QualityLevelHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * The null from loadList goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EQM_QualityLevelHead> loadListNotNull() throws Throwable {
        List<EQM_QualityLevelHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_QualityLevelHead.class);
        }
        return result;
    }
    
}
