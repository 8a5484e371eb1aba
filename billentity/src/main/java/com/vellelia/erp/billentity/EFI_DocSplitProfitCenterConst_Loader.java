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
 * EFI_DocSplitProfitCenterConst(EFI_DocSplitProfitCenterConst)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitProfitCenterConst_Loader extends AbstractTableLoader<EFI_DocSplitProfitCenterConst_Loader> {

    protected EFI_DocSplitProfitCenterConst_Loader(RichDocumentContext context) throws Throwable {
        // Gives the table key to the base loader, which the load methods below query.
        super(context, EFI_DocSplitProfitCenterConst.EFI_DocSplitProfitCenterConst);
    }
    
    public EFI_DocSplitProfitCenterConst_Loader ControllingAreaID(Long value) throws Throwable {
        // Records ControllingAreaID as a filter value and returns this, so several filters can be
        // chained before a load call.
        addMetaColumnValue(EFI_DocSplitProfitCenterConst.ControllingAreaID, value);
        return this;
    }
    
    public EFI_DocSplitProfitCenterConst_Loader SOID(Long value) throws Throwable {
        // Works like ControllingAreaID, but for the SOID column.
        addMetaColumnValue(EFI_DocSplitProfitCenterConst.SOID, value);
        return this;
    }
    
    @Override
    public EFI_DocSplitProfitCenterConst load() throws Throwable {
        // Runs the query built from the filters recorded so far against this table.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DocSplitProfitCenterConst.EFI_DocSplitProfitCenterConst);
        if (rst == null) {
            // A missing match returns null here. Callers that need a row should use loadNotNull.
            return null;
        }
        // Only row 0 is wrapped, and its OID is read through the system OID key. Any further rows
        // in the result are ignored, so use loadList when several rows can match.
        return new EFI_DocSplitProfitCenterConst(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DocSplitProfitCenterConst loadNotNull() throws Throwable {
        EFI_DocSplitProfitCenterConst result = load();
        if (result == null) {
            // A null from load goes to throwTableEntityNotNullError with the entity class instead
            // of being returned as is.
            throwTableEntityNotNullError(EFI_DocSplitProfitCenterConst.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DocSplitProfitCenterConst> loadList() throws Throwable {
        // Like load, but fetches every matching row and applies the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DocSplitProfitCenterConst.EFI_DocSplitProfitCenterConst);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both return null, not an empty list. Callers
        // must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EFI_DocSplitProfitCenterConst> resultList = new ArrayList<EFI_DocSplitProfitCenterConst>(length);
        // The OID column index is resolved once, before the loop, instead of looking up the key on
        // every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable at its own row index. With 3 rows, the list
            // holds entities at rows 0, 1 and 2, in result order.
            EFI_DocSplitProfitCenterConst tmp = new EFI_DocSplitProfitCenterConst(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DocSplitProfitCenterConst> loadListNotNull() throws Throwable {
        List<EFI_DocSplitProfitCenterConst> result = loadList();
        if (result == null) {
            // Reached only when loadList found no rows, or got no table at all.
            throwTableEntityListNotNullError(EFI_DocSplitProfitCenterConst.class);
        }
        return result;
    }
    
}
