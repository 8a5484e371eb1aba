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
 * EQM_InspPointValuation(EQM_InspPointValuation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspPointValuation_Loader extends AbstractTableLoader<EQM_InspPointValuation_Loader> {

    protected EQM_InspPointValuation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspPointValuation.EQM_InspPointValuation);
    }
    
    /**
     * Each filter method records one column-value pair through addMetaColumnValue and returns
     * this, so several filters can be chained before a terminal load call; this one filters on the
     * BillID column.
     */
    public EQM_InspPointValuation_Loader BillID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspPointValuation.BillID, value);
        return this;
    }
    
    /**
     * Adds a condition on InspectionPointID; filters added earlier in the chain stay recorded on
     * the same loader.
     */
    public EQM_InspPointValuation_Loader InspectionPointID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspPointValuation.InspectionPointID, value);
        return this;
    }
    
    /**
     * ParentProcessNo is matched as a String value, unlike the two Long id filters above.
     */
    public EQM_InspPointValuation_Loader ParentProcessNo(String value) throws Throwable {
        addMetaColumnValue(EQM_InspPointValuation.ParentProcessNo, value);
        return this;
    }
    
    @Override
    public EQM_InspPointValuation load() throws Throwable {
        // The query uses the recorded filters and this table key; only a null table leads to a
        // null result here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspPointValuation.EQM_InspPointValuation);
        if (rst == null) {
            return null;
        }
        // When several rows match, only row 0 is wrapped; its OID is read through the system OID
        // key rather than a column index.
        return new EQM_InspPointValuation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_InspPointValuation loadNotNull() throws Throwable {
        // Reuses load and hands the null case to throwTableEntityNotNullError with this entity
        // class.
        EQM_InspPointValuation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspPointValuation.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_InspPointValuation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspPointValuation.EQM_InspPointValuation);
        // A null table and a table with zero rows both give length 0, so the method returns null
        // instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspPointValuation> resultList = new ArrayList<EQM_InspPointValuation>(length);
        // The OID column index is looked up once by key so each loop pass reads by position; with
        // 2 matching rows the list holds two entities over the same DataTable at rows 0 and 1, in
        // the order produced by orderBys.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspPointValuation tmp = new EQM_InspPointValuation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_InspPointValuation> loadListNotNull() throws Throwable {
        // Same pattern as loadNotNull: the null result from loadList, which also covers zero rows,
        // goes to throwTableEntityListNotNullError.
        List<EQM_InspPointValuation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspPointValuation.class);
        }
        return result;
    }
    
}
