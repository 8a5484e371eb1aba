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
 * ECO_VoucherRelation(ECO_VoucherRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_VoucherRelation_Loader extends AbstractTableLoader<ECO_VoucherRelation_Loader> {

    /**
     * Hands the ECO_VoucherRelation table key to AbstractTableLoader; the load methods below pass
     * the same key to EntityContext.
     */
    protected ECO_VoucherRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_VoucherRelation.ECO_VoucherRelation);
    }
    
    /**
     * Each filter method records a column/value condition through addMetaColumnValue and returns
     * this, so conditions chain, e.g.
     * loader(ctx).ControllingAreaID(a).CycleID(c).FiscalYear(y).FiscalPeriod(p).IsReversed(0).
     */
    public ECO_VoucherRelation_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherRelation.ControllingAreaID, value);
        return this;
    }
    
    public ECO_VoucherRelation_Loader CycleID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherRelation.CycleID, value);
        return this;
    }
    
    public ECO_VoucherRelation_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherRelation.FiscalPeriod, value);
        return this;
    }
    
    public ECO_VoucherRelation_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherRelation.FiscalYear, value);
        return this;
    }
    
    public ECO_VoucherRelation_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherRelation.IsReversed, value);
        return this;
    }
    
    /**
     * Queries with the conditions gathered on this loader. It returns null when EntityContext
     * finds no data; otherwise it wraps row 0 of the result and takes the OID from that row's OID
     * system column.
     */
    @Override
    public ECO_VoucherRelation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_VoucherRelation.ECO_VoucherRelation);
        if (rst == null) {
            return null;
        }
        return new ECO_VoucherRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except a null result goes to throwTableEntityNotNullError with this entity
     * class.
     */
    @Override
    public ECO_VoucherRelation loadNotNull() throws Throwable {
        ECO_VoucherRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_VoucherRelation.class);
        }
        return result;
    }
    
    /**
     * Rows are ordered by orderBys from the base loader. A missing or empty result gives null, not
     * an empty list. Otherwise each row becomes one entity sharing the same DataTable, so 3 rows
     * give entities at row indexes 0, 1 and 2.
     */
    @Override
    public List<ECO_VoucherRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_VoucherRelation.ECO_VoucherRelation);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_VoucherRelation> resultList = new ArrayList<ECO_VoucherRelation>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_VoucherRelation tmp = new ECO_VoucherRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * loadList returns null both for no table and for zero rows, and either case reaches
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_VoucherRelation> loadListNotNull() throws Throwable {
        List<ECO_VoucherRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_VoucherRelation.class);
        }
        return result;
    }
    
}
