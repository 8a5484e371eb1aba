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
 * EAM_YearChange(EAM_YearChange)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_YearChange_Loader extends AbstractTableLoader<EAM_YearChange_Loader> {

    /**
     * Binds the loader to the EAM_YearChange table through the superclass, so every condition
     * added later and every load below query that one table.
     */
    protected EAM_YearChange_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_YearChange.EAM_YearChange);
    }
    
    /**
     * Adds an equality condition on AssetCardSOID with addMetaColumnValue and returns this loader,
     * so conditions can be chained before one of the load calls runs them.
     */
    public EAM_YearChange_Loader AssetCardSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_YearChange.AssetCardSOID, value);
        return this;
    }
    
    public EAM_YearChange_Loader AssetsCardID(Long value) throws Throwable {
        addMetaColumnValue(EAM_YearChange.AssetsCardID, value);
        return this;
    }
    
    public EAM_YearChange_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_YearChange.CompanyCodeID, value);
        return this;
    }
    
    public EAM_YearChange_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_YearChange.DepreciationAreaID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null fiscal year cannot be passed as a condition, unlike the
     * Long-typed columns above.
     */
    public EAM_YearChange_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EAM_YearChange.FiscalYear, value);
        return this;
    }
    
    @Override
    public EAM_YearChange load() throws Throwable {
        // Looks up the rows matching the conditions added so far; a null result means nothing
        // matched and is passed back as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_YearChange.EAM_YearChange);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only: its OID is read from the OID system column and the entity is tied to
        // that row index.
        return new EAM_YearChange(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_YearChange loadNotNull() throws Throwable {
        // Delegates to load and raises the not-null error for EAM_YearChange when no row matched.
        EAM_YearChange result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_YearChange.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_YearChange> loadList() throws Throwable {
        // Unlike load, passes the inherited orderBys, so the list order follows any ordering set
        // on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_YearChange.EAM_YearChange);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a table with zero rows both give null, not an empty list; callers
        // must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EAM_YearChange> resultList = new ArrayList<EAM_YearChange>(length);
        // The OID column index is resolved once here, so the loop reads each row by index instead
        // of looking up the key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by row index; for example,
            // three matching rows give entities on rows 0, 1 and 2.
            EAM_YearChange tmp = new EAM_YearChange(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_YearChange> loadListNotNull() throws Throwable {
        List<EAM_YearChange> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_YearChange.class);
        }
        return result;
    }
    
    /**
     * Relies on loadListNotNull to reject an empty result first, so get(0) returns the first row
     * in the orderBys order.
     */
    public EAM_YearChange loadFirstNotNull() throws Throwable {
        List<EAM_YearChange> result = loadListNotNull();
        return result.get(0);
    }
    
}
