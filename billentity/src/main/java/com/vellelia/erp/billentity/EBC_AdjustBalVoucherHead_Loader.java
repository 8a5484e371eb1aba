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
 * EBC_AdjustBalVoucherHead(EBC_AdjustBalVoucherHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_AdjustBalVoucherHead_Loader extends AbstractTableLoader<EBC_AdjustBalVoucherHead_Loader> {

    /**
     * Fixes the queried table to EBC_AdjustBalVoucherHead. The context given here is the one the
     * find calls below use.
     */
    protected EBC_AdjustBalVoucherHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_AdjustBalVoucherHead.EBC_AdjustBalVoucherHead);
    }
    
    /**
     * Each condition method passes one column and its value to addMetaColumnValue and returns
     * this, so calls chain, e.g. loader(ctx).LedgerID(l).FiscalYear(y).FiscalPeriod(p).load().
     */
    public EBC_AdjustBalVoucherHead_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdjustBalVoucherHead.AccountChartID, value);
        return this;
    }
    
    public EBC_AdjustBalVoucherHead_Loader ConsUnitID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdjustBalVoucherHead.ConsUnitID, value);
        return this;
    }
    
    public EBC_AdjustBalVoucherHead_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdjustBalVoucherHead.DimensionID, value);
        return this;
    }
    
    /**
     * The fiscal period and year are plain ints and go to addMetaColumnValue unchanged.
     */
    public EBC_AdjustBalVoucherHead_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AdjustBalVoucherHead.FiscalPeriod, value);
        return this;
    }
    
    public EBC_AdjustBalVoucherHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EBC_AdjustBalVoucherHead.FiscalYear, value);
        return this;
    }
    
    /**
     * IsMergeBalance takes an int flag, not a boolean.
     */
    public EBC_AdjustBalVoucherHead_Loader IsMergeBalance(int value) throws Throwable {
        addMetaColumnValue(EBC_AdjustBalVoucherHead.IsMergeBalance, value);
        return this;
    }
    
    public EBC_AdjustBalVoucherHead_Loader LedgerID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdjustBalVoucherHead.LedgerID, value);
        return this;
    }
    
    /**
     * PostLevel is the only String condition in this loader.
     */
    public EBC_AdjustBalVoucherHead_Loader PostLevel(String value) throws Throwable {
        addMetaColumnValue(EBC_AdjustBalVoucherHead.PostLevel, value);
        return this;
    }
    
    public EBC_AdjustBalVoucherHead_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdjustBalVoucherHead.VersionID, value);
        return this;
    }
    
    /**
     * Reads at most one row. If findTableEntityData gives null, null is returned. Otherwise the
     * entity wraps row 0, with that row's OID read by its system key name.
     */
    @Override
    public EBC_AdjustBalVoucherHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_AdjustBalVoucherHead.EBC_AdjustBalVoucherHead);
        if (rst == null) {
            return null;
        }
        return new EBC_AdjustBalVoucherHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load(). For callers that need a row, the null case is handed to
     * throwTableEntityNotNullError, naming this entity class.
     */
    @Override
    public EBC_AdjustBalVoucherHead loadNotNull() throws Throwable {
        EBC_AdjustBalVoucherHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_AdjustBalVoucherHead.class);
        }
        return result;
    }
    
    /**
     * Row order follows orderBys. A null result and a zero-row result both make this return null,
     * not an empty list, so callers must check for null.
     */
    @Override
    public List<EBC_AdjustBalVoucherHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_AdjustBalVoucherHead.EBC_AdjustBalVoucherHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_AdjustBalVoucherHead> resultList = new ArrayList<EBC_AdjustBalVoucherHead>(length);
        // The OID column index is found once by key before the loop, and each row's OID is then
        // read by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by rowIndex, e.g. three result rows give
            // entities on rows 0, 1 and 2.
            EBC_AdjustBalVoucherHead tmp = new EBC_AdjustBalVoucherHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList(). The null (no rows) case goes to throwTableEntityListNotNullError with this
     * entity class.
     */
    @Override
    public List<EBC_AdjustBalVoucherHead> loadListNotNull() throws Throwable {
        List<EBC_AdjustBalVoucherHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_AdjustBalVoucherHead.class);
        }
        return result;
    }
    
}
