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
 * ESD_CreditOpenValue(ESD_CreditOpenValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CreditOpenValue_Loader extends AbstractTableLoader<ESD_CreditOpenValue_Loader> {

    protected ESD_CreditOpenValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CreditOpenValue.ESD_CreditOpenValue);
    }
    
    /**
     * Records the value under the CreditAccountID column key on this loader and returns the same
     * loader, so calls chain, e.g. loader.CreditAccountID(a).SOID(s).load(); the recorded values
     * take effect because each load method passes this loader to EntityContext.
     */
    public ESD_CreditOpenValue_Loader CreditAccountID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CreditOpenValue.CreditAccountID, value);
        return this;
    }
    
    /**
     * Same chaining pattern as CreditAccountID, keyed by CreditControlAreaID; calling it again for
     * the same column is left to addMetaColumnValue to resolve.
     */
    public ESD_CreditOpenValue_Loader CreditControlAreaID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CreditOpenValue.CreditControlAreaID, value);
        return this;
    }
    
    /**
     * Same chaining pattern, keyed by SOID.
     */
    public ESD_CreditOpenValue_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CreditOpenValue.SOID, value);
        return this;
    }
    
    @Override
    public ESD_CreditOpenValue load() throws Throwable {
        // Single-row lookup built from the column values recorded on this loader; a null table
        // means nothing matched and becomes a null result rather than an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CreditOpenValue.ESD_CreditOpenValue);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped: its value under the system OID key becomes the entity's
        // oid and 0 its row index, so any further rows in rst are not returned by this method.
        return new ESD_CreditOpenValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CreditOpenValue loadNotNull() throws Throwable {
        // Builds on load, so the only missing case is a null table; that case goes to
        // throwTableEntityNotNullError with the entity class.
        ESD_CreditOpenValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CreditOpenValue.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CreditOpenValue> loadList() throws Throwable {
        // Multi-row lookup that also passes the inherited orderBys, so the list follows whatever
        // ordering was set on the loader before this call.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CreditOpenValue.ESD_CreditOpenValue);
        // A null table and a table with no rows are handled alike: both give length 0, and the
        // method returns null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CreditOpenValue> resultList = new ArrayList<ESD_CreditOpenValue>(length);
        // The OID column index is resolved once and reused for every row instead of looking the
        // key up per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by rowIndex; with 3 rows the
            // list holds entities bound to rows 0, 1 and 2 in table order.
            ESD_CreditOpenValue tmp = new ESD_CreditOpenValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CreditOpenValue> loadListNotNull() throws Throwable {
        // Because loadList gives null for zero rows as well as for no table, this one check covers
        // both and passes them to throwTableEntityListNotNullError.
        List<ESD_CreditOpenValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CreditOpenValue.class);
        }
        return result;
    }
    
}
