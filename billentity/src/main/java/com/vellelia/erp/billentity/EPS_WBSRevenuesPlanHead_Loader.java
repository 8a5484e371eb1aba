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
 * EPS_WBSRevenuesPlanHead(EPS_WBSRevenuesPlanHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_WBSRevenuesPlanHead_Loader extends AbstractTableLoader<EPS_WBSRevenuesPlanHead_Loader> {

    /**
     * The constructor is protected, so instances come from
     * EPS_WBSRevenuesPlanHead.loader(context); the table key tells the superclass which table this
     * loader queries.
     */
    protected EPS_WBSRevenuesPlanHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_WBSRevenuesPlanHead.EPS_WBSRevenuesPlanHead);
    }
    
    /**
     * Each condition setter registers a column key and a value on this loader and returns the
     * loader for chaining. load and loadList later pass the loader itself to EntityContext, which
     * is where these conditions are read. Because this parameter is a primitive int, a null year
     * cannot be passed.
     */
    public EPS_WBSRevenuesPlanHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_WBSRevenuesPlanHead.FiscalYear, value);
        return this;
    }
    
    public EPS_WBSRevenuesPlanHead_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSRevenuesPlanHead.ProjectID, value);
        return this;
    }
    
    public EPS_WBSRevenuesPlanHead_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSRevenuesPlanHead.VersionID, value);
        return this;
    }
    
    @Override
    public EPS_WBSRevenuesPlanHead load() throws Throwable {
        // Single-row lookup that uses the conditions set so far; a null table means nothing was
        // found.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_WBSRevenuesPlanHead.EPS_WBSRevenuesPlanHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system OID key rather than by column
        // index.
        return new EPS_WBSRevenuesPlanHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_WBSRevenuesPlanHead loadNotNull() throws Throwable {
        // Behaves like load, except that a null result is handed to throwTableEntityNotNullError
        // along with this entity class.
        EPS_WBSRevenuesPlanHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_WBSRevenuesPlanHead.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_WBSRevenuesPlanHead> loadList() throws Throwable {
        // orderBys, inherited from the loader base, is passed along so the rows come back in the
        // requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_WBSRevenuesPlanHead.EPS_WBSRevenuesPlanHead);
        // A null table and an empty one both count as zero rows, and in both cases this method
        // returns null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_WBSRevenuesPlanHead> resultList = new ArrayList<EPS_WBSRevenuesPlanHead>(length);
        // The OID column index is found once, and then each row's OID is read by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity in the list shares the same DataTable, and each one points at its own
            // row.
            EPS_WBSRevenuesPlanHead tmp = new EPS_WBSRevenuesPlanHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_WBSRevenuesPlanHead> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows matched, goes to throwTableEntityListNotNullError.
        List<EPS_WBSRevenuesPlanHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_WBSRevenuesPlanHead.class);
        }
        return result;
    }
    
}
