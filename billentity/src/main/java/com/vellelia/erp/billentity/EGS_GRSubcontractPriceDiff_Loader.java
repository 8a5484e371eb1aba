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
 * EGS_GRSubcontractPriceDiff(EGS_GRSubcontractPriceDiff)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_GRSubcontractPriceDiff_Loader extends AbstractTableLoader<EGS_GRSubcontractPriceDiff_Loader> {

    /**
     * Binds the loader to the EGS_GRSubcontractPriceDiff table key, which load and loadList then
     * pass to EntityContext.
     */
    protected EGS_GRSubcontractPriceDiff_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_GRSubcontractPriceDiff.EGS_GRSubcontractPriceDiff);
    }
    
    /**
     * Adds a DynValuationAreaID condition and returns this loader, so conditions chain, e.g.
     * DynValuationAreaID(a).DynValuationAreaIDItemKey(k).loadList().
     */
    public EGS_GRSubcontractPriceDiff_Loader DynValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_GRSubcontractPriceDiff.DynValuationAreaID, value);
        return this;
    }
    
    /**
     * Adds a DynValuationAreaIDItemKey condition; it is usually set together with
     * DynValuationAreaID, but nothing here enforces the pairing.
     */
    public EGS_GRSubcontractPriceDiff_Loader DynValuationAreaIDItemKey(String value) throws Throwable {
        addMetaColumnValue(EGS_GRSubcontractPriceDiff.DynValuationAreaIDItemKey, value);
        return this;
    }
    
    /**
     * Adds a ValuationAreaID condition and returns this loader.
     */
    public EGS_GRSubcontractPriceDiff_Loader ValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_GRSubcontractPriceDiff.ValuationAreaID, value);
        return this;
    }
    
    /**
     * Adds a ValuationAreaIDItemKey condition and returns this loader.
     */
    public EGS_GRSubcontractPriceDiff_Loader ValuationAreaIDItemKey(String value) throws Throwable {
        addMetaColumnValue(EGS_GRSubcontractPriceDiff.ValuationAreaIDItemKey, value);
        return this;
    }
    
    @Override
    public EGS_GRSubcontractPriceDiff load() throws Throwable {
        // Returns null when no data is found. Otherwise the entity wraps row 0 of the result, with
        // the OID read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_GRSubcontractPriceDiff.EGS_GRSubcontractPriceDiff);
        if (rst == null) {
            return null;
        }
        return new EGS_GRSubcontractPriceDiff(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_GRSubcontractPriceDiff loadNotNull() throws Throwable {
        // Same lookup as load; a null result is passed to throwTableEntityNotNullError along with
        // the entity class.
        EGS_GRSubcontractPriceDiff result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_GRSubcontractPriceDiff.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_GRSubcontractPriceDiff> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_GRSubcontractPriceDiff.EGS_GRSubcontractPriceDiff);
        // Both a null table and an empty one give length 0, and loadList then returns null instead
        // of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_GRSubcontractPriceDiff> resultList = new ArrayList<EGS_GRSubcontractPriceDiff>(length);
        // Resolves the OID column index once so the loop reads each OID by index. For example,
        // with 3 rows the list holds 3 entities over the same rst, at rowIndex 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_GRSubcontractPriceDiff tmp = new EGS_GRSubcontractPriceDiff(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_GRSubcontractPriceDiff> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, is handed to throwTableEntityListNotNullError.
        List<EGS_GRSubcontractPriceDiff> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_GRSubcontractPriceDiff.class);
        }
        return result;
    }
    
}
