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
 * EMM_RequestForQuotationHead(EMM_RequestForQuotationHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_RequestForQuotationHead_Loader extends AbstractTableLoader<EMM_RequestForQuotationHead_Loader> {

    /**
     * Binds the loader to the EMM_RequestForQuotationHead table key. It is protected, so callers
     * obtain instances through EMM_RequestForQuotationHead.loader.
     */
    protected EMM_RequestForQuotationHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_RequestForQuotationHead.EMM_RequestForQuotationHead);
    }
    
    /**
     * Records value as a CheckID condition in the inherited loader state and returns this same
     * loader so that calls can chain.
     */
    public EMM_RequestForQuotationHead_Loader CheckID(Long value) throws Throwable {
        addMetaColumnValue(EMM_RequestForQuotationHead.CheckID, value);
        return this;
    }
    
    /**
     * Records a VendorID condition in the same way. For example,
     * loader(ctx).CheckID(c).VendorID(v).loadList() records both values before the lookup runs.
     */
    public EMM_RequestForQuotationHead_Loader VendorID(Long value) throws Throwable {
        addMetaColumnValue(EMM_RequestForQuotationHead.VendorID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup gives back no table. Otherwise it builds the entity from row 0,
     * reading its OID from that row's system OID column, and ignores any further rows.
     */
    @Override
    public EMM_RequestForQuotationHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_RequestForQuotationHead.EMM_RequestForQuotationHead);
        if (rst == null) {
            return null;
        }
        return new EMM_RequestForQuotationHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null result from load into the inherited not-null error for this class, so a
     * returned value is never null.
     */
    @Override
    public EMM_RequestForQuotationHead loadNotNull() throws Throwable {
        EMM_RequestForQuotationHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_RequestForQuotationHead.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_RequestForQuotationHead> loadList() throws Throwable {
        // The lookup uses the inherited orderBys. When the table is missing or has zero rows the
        // method returns null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_RequestForQuotationHead.EMM_RequestForQuotationHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_RequestForQuotationHead> resultList = new ArrayList<EMM_RequestForQuotationHead>(length);
        // The OID column position is found once by key and reused for every row. Each entity
        // shares the same DataTable and differs only by its row index and OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_RequestForQuotationHead tmp = new EMM_RequestForQuotationHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts the null that loadList returns for no rows into the inherited list-not-null error.
     */
    @Override
    public List<EMM_RequestForQuotationHead> loadListNotNull() throws Throwable {
        List<EMM_RequestForQuotationHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_RequestForQuotationHead.class);
        }
        return result;
    }
    
}
