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
 * BK_PurchasingOrganization(BK_PurchasingOrganization)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_PurchasingOrganization_Loader extends AbstractTableLoader<BK_PurchasingOrganization_Loader> {

    /**
     * Protected, so only this package or subclasses can construct it;
     * BK_PurchasingOrganization.loader is the public way in. The table key passed up fixes which
     * table every query here reads.
     */
    protected BK_PurchasingOrganization_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_PurchasingOrganization.BK_PurchasingOrganization);
    }
    
    /**
     * Adds a condition on Code through addMetaColumnValue and returns this loader for chaining,
     * e.g. loader(ctx).Code("1000").CompanyCodeID(5L).loadFirst().
     */
    public BK_PurchasingOrganization_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_PurchasingOrganization.Code, value);
        return this;
    }
    
    /**
     * Adds a condition on CompanyCodeID; the Long value goes to addMetaColumnValue as given.
     */
    public BK_PurchasingOrganization_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(BK_PurchasingOrganization.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Adds a condition on the OID column, which makes the loader an alternative to the static load
     * by primary value.
     */
    public BK_PurchasingOrganization_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_PurchasingOrganization.OID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table; otherwise wraps row 0, taking the OID from
     * that row's system OID column by key.
     */
    @Override
    public BK_PurchasingOrganization load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_PurchasingOrganization.BK_PurchasingOrganization);
        if (rst == null) {
            return null;
        }
        return new BK_PurchasingOrganization(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public BK_PurchasingOrganization loadNotNull() throws Throwable {
        BK_PurchasingOrganization result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_PurchasingOrganization.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows come back. Otherwise all entities share one
     * DataTable and differ only by row, e.g. two rows give rowIndex 0 and 1, in the order orderBys
     * sets.
     */
    @Override
    public List<BK_PurchasingOrganization> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_PurchasingOrganization.BK_PurchasingOrganization);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_PurchasingOrganization> resultList = new ArrayList<BK_PurchasingOrganization>(length);
        // Resolved once before the loop so each row's OID is read by column index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_PurchasingOrganization tmp = new BK_PurchasingOrganization(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and sends a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_PurchasingOrganization> loadListNotNull() throws Throwable {
        List<BK_PurchasingOrganization> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_PurchasingOrganization.class);
        }
        return result;
    }
    
    /**
     * Loads every matching row and returns the first, so the order comes from orderBys. The null
     * check relies on loadList giving null, not an empty list, when nothing matches.
     */
    public BK_PurchasingOrganization loadFirst() throws Throwable {
        List<BK_PurchasingOrganization> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
