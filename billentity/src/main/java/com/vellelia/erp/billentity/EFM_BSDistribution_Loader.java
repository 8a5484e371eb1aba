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
 * EFM_BSDistribution(EFM_BSDistribution)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_BSDistribution_Loader extends AbstractTableLoader<EFM_BSDistribution_Loader> {

    /**
     * Binds the loader to the context and to the EFM_BSDistribution table key; the constructor is
     * protected and EFM_BSDistribution.loader creates it.
     */
    protected EFM_BSDistribution_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_BSDistribution.EFM_BSDistribution);
    }
    
    /**
     * Records the FMAreaID value and returns this loader so it can be combined with FiscalYear,
     * e.g. loader(ctx).FMAreaID(area).FiscalYear(year).load().
     */
    public EFM_BSDistribution_Loader FMAreaID(Long value) throws Throwable {
        addMetaColumnValue(EFM_BSDistribution.FMAreaID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a fiscal-year condition can never be null, unlike the Long-valued
     * FMAreaID.
     */
    public EFM_BSDistribution_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EFM_BSDistribution.FiscalYear, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext returns no data. Otherwise it wraps row 0 only, taking its
     * OID by system key, and ignores any further rows.
     */
    @Override
    public EFM_BSDistribution load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_BSDistribution.EFM_BSDistribution);
        if (rst == null) {
            return null;
        }
        return new EFM_BSDistribution(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load goes to throwTableEntityNotNullError with EFM_BSDistribution.class.
     */
    @Override
    public EFM_BSDistribution loadNotNull() throws Throwable {
        EFM_BSDistribution result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_BSDistribution.class);
        }
        return result;
    }
    
    /**
     * Collects every matching row in the inherited orderBys order, creating one entity per row
     * over the shared DataTable.
     */
    @Override
    public List<EFM_BSDistribution> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_BSDistribution.EFM_BSDistribution);
        // A null table and an empty one both make length 0; the method then returns null, so
        // callers must test for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_BSDistribution> resultList = new ArrayList<EFM_BSDistribution>(length);
        // The OID column index is resolved once before iterating.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // For example, 3 matching rows yield entities for rows 0, 1 and 2, each with its own
            // OID.
            EFM_BSDistribution tmp = new EFM_BSDistribution(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null result from loadList is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFM_BSDistribution> loadListNotNull() throws Throwable {
        List<EFM_BSDistribution> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_BSDistribution.class);
        }
        return result;
    }
    
}
