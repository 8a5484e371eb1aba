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
 * BK_MaterialType_Valuation(BK_MaterialType_Valuation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_MaterialType_Valuation_Loader extends AbstractTableLoader<BK_MaterialType_Valuation_Loader> {

    /**
     * Binds the loader to the BK_MaterialType_Valuation table; the fluent setters below add
     * conditions to it before one of the load methods runs the query.
     */
    protected BK_MaterialType_Valuation_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_MaterialType_Valuation.BK_MaterialType_Valuation);
    }
    
    /**
     * Adds a condition on DynValuationAreaID and returns this for chaining, as in
     * loader(ctx).SOID(soid).ValuationAreaID(areaId).loadFirst(); the other setters follow the
     * same pattern.
     */
    public BK_MaterialType_Valuation_Loader DynValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(BK_MaterialType_Valuation.DynValuationAreaID, value);
        return this;
    }
    
    public BK_MaterialType_Valuation_Loader IsPriceUpdate(int value) throws Throwable {
        addMetaColumnValue(BK_MaterialType_Valuation.IsPriceUpdate, value);
        return this;
    }
    
    public BK_MaterialType_Valuation_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_MaterialType_Valuation.SOID, value);
        return this;
    }
    
    public BK_MaterialType_Valuation_Loader ValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(BK_MaterialType_Valuation.ValuationAreaID, value);
        return this;
    }
    
    /**
     * Returns null when the query finds no data; otherwise it wraps row 0 and reads its OID. If
     * several rows match, only the first is used. The row is built without a parent bill.
     */
    @Override
    public BK_MaterialType_Valuation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_MaterialType_Valuation.BK_MaterialType_Valuation);
        if (rst == null) {
            return null;
        }
        return new BK_MaterialType_Valuation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same query as load, but a missing row raises the framework's not-null error for this class
     * instead of returning null.
     */
    @Override
    public BK_MaterialType_Valuation loadNotNull() throws Throwable {
        BK_MaterialType_Valuation result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_MaterialType_Valuation.class);
        }
        return result;
    }
    
    /**
     * Applies the superclass's accumulated orderBys, and returns null rather than an empty list
     * when nothing matches, whether rst is null or has zero rows.
     */
    @Override
    public List<BK_MaterialType_Valuation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_MaterialType_Valuation.BK_MaterialType_Valuation);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_MaterialType_Valuation> resultList = new ArrayList<BK_MaterialType_Valuation>(length);
        // Finds the OID column index once, so the loop reads each row by index instead of looking
        // the column up again by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_MaterialType_Valuation tmp = new BK_MaterialType_Valuation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the framework's list-not-null error when loadList returns null, so a returned list is
     * never empty.
     */
    @Override
    public List<BK_MaterialType_Valuation> loadListNotNull() throws Throwable {
        List<BK_MaterialType_Valuation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_MaterialType_Valuation.class);
        }
        return result;
    }
    
    /**
     * Runs the full ordered list query and takes element 0. get(0) cannot go out of range because
     * loadList never returns an empty list. Unlike load, which calls findTableEntityData without
     * orderBys, this method respects any sort order that has been set.
     */
    public BK_MaterialType_Valuation loadFirst() throws Throwable {
        List<BK_MaterialType_Valuation> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
