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
 * ECO_WIPVoucherHead(ECO_WIPVoucherHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPVoucherHead_Loader extends AbstractTableLoader<ECO_WIPVoucherHead_Loader> {

    /**
     * Binds the loader to the context and to the table key held by ECO_WIPVoucherHead; load and
     * loadList pass that same key when they query.
     */
    protected ECO_WIPVoucherHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_WIPVoucherHead.ECO_WIPVoucherHead);
    }
    
    /**
     * Each condition method records its value under the matching ECO_WIPVoucherHead column key
     * through addMetaColumnValue and returns this loader, so conditions chain ahead of the final
     * call, as in PlantID(p).FiscalYear(y).load().
     */
    public ECO_WIPVoucherHead_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.ControllingAreaID, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.FiscalPeriod, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.FiscalYear, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader IsValID(int value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.IsValID, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader IsValid(int value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.IsValid, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.MaterialID, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.OID, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader OrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.OrderID, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.PlantID, value);
        return this;
    }
    
    /**
     * The array overload passes the whole Long[] for the PlantID key in one call, beside the
     * single-value form above.
     */
    public ECO_WIPVoucherHead_Loader PlantID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.PlantID, value);
        return this;
    }
    
    public ECO_WIPVoucherHead_Loader ProductionOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherHead.ProductionOrderID, value);
        return this;
    }
    
    @Override
    public ECO_WIPVoucherHead load() throws Throwable {
        // The query uses the recorded conditions but not orderBys, so which row comes first is not
        // set by this call; with two matching rows only row 0 is wrapped and the second is
        // ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_WIPVoucherHead.ECO_WIPVoucherHead);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by the system OID column key and handed to the entity
        // together with the whole table and row index 0.
        return new ECO_WIPVoucherHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_WIPVoucherHead loadNotNull() throws Throwable {
        // Delegates to load and passes the entity class to throwTableEntityNotNullError when
        // nothing was found; a found entity is returned unchanged.
        ECO_WIPVoucherHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_WIPVoucherHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_WIPVoucherHead> loadList() throws Throwable {
        // Unlike load, the list query passes orderBys, so the order of the returned list follows
        // the ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_WIPVoucherHead.ECO_WIPVoucherHead);
        // A null table and a table with no rows both give length 0 and a null result, not an empty
        // list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_WIPVoucherHead> resultList = new ArrayList<ECO_WIPVoucherHead>(length);
        // The OID column index is looked up once by key and reused for every row; with 3 rows the
        // loop builds entities for rows 0, 1 and 2, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_WIPVoucherHead tmp = new ECO_WIPVoucherHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_WIPVoucherHead> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no rows into a call to
        // throwTableEntityListNotNullError with this entity class.
        List<ECO_WIPVoucherHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_WIPVoucherHead.class);
        }
        return result;
    }
    
}
