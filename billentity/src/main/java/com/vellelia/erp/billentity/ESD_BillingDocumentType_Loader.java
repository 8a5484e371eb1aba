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
 * ESD_BillingDocumentType(ESD_BillingDocumentType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_BillingDocumentType_Loader extends AbstractTableLoader<ESD_BillingDocumentType_Loader> {

    /**
     * Ties the loader to the ESD_BillingDocumentType table.
     * ESD_BillingDocumentType.loader(context) creates loaders through this constructor.
     */
    protected ESD_BillingDocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_BillingDocumentType.ESD_BillingDocumentType);
    }
    
    /**
     * Records a condition on the Code column via addMetaColumnValue and returns this, so
     * conditions chain, e.g. loader(ctx).Code("X").OID(id).load().
     */
    public ESD_BillingDocumentType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ESD_BillingDocumentType.Code, value);
        return this;
    }
    
    public ESD_BillingDocumentType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_BillingDocumentType.OID, value);
        return this;
    }
    
    @Override
    public ESD_BillingDocumentType load() throws Throwable {
        // Queries with the conditions recorded on this loader. No orderBys are passed here, so
        // which row ends up as row 0 is left to EntityContext.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_BillingDocumentType.ESD_BillingDocumentType);
        if (rst == null) {
            return null;
        }
        // The entity is bound to row 0, and its oid is read from that row's system OID column.
        return new ESD_BillingDocumentType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Performs the same lookup as load, but a missing row goes to throwTableEntityNotNullError
     * instead of returning null.
     */
    @Override
    public ESD_BillingDocumentType loadNotNull() throws Throwable {
        ESD_BillingDocumentType result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_BillingDocumentType.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_BillingDocumentType> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the rows come back in the order requested on the
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_BillingDocumentType.ESD_BillingDocumentType);
        // A null table counts as zero rows. Both cases make loadList return null rather than an
        // empty list, so callers must test for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_BillingDocumentType> resultList = new ArrayList<ESD_BillingDocumentType>(length);
        // The OID column index is resolved once and reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst and differ only in rowIndex, so each one
            // reads its own row of the same table.
            ESD_BillingDocumentType tmp = new ESD_BillingDocumentType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null result, meaning no matching rows, into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_BillingDocumentType> loadListNotNull() throws Throwable {
        List<ESD_BillingDocumentType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_BillingDocumentType.class);
        }
        return result;
    }
    
}
