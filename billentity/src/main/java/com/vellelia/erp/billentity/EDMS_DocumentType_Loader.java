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
 * EDMS_DocumentType(EDMS_DocumentType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDMS_DocumentType_Loader extends AbstractTableLoader<EDMS_DocumentType_Loader> {

    /**
     * Protected, so instances come from EDMS_DocumentType.loader; the base class is given the
     * table key to query.
     */
    protected EDMS_DocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDMS_DocumentType.EDMS_DocumentType);
    }
    
    /**
     * Adds an OID condition through addMetaColumnValue and returns this for chaining, e.g.
     * loader(ctx).OID(id).load().
     */
    public EDMS_DocumentType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EDMS_DocumentType.OID, value);
        return this;
    }
    
    /**
     * Queries through EntityContext and wraps row 0 with that row's OID. A null lookup result
     * returns null.
     */
    @Override
    public EDMS_DocumentType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDMS_DocumentType.EDMS_DocumentType);
        if (rst == null) {
            return null;
        }
        return new EDMS_DocumentType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the entity class to throwTableEntityNotNullError instead of returning null.
     */
    @Override
    public EDMS_DocumentType loadNotNull() throws Throwable {
        EDMS_DocumentType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDMS_DocumentType.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when nothing matches. Otherwise it returns one entity
     * per row over the shared DataTable, in the order given by orderBys.
     */
    @Override
    public List<EDMS_DocumentType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDMS_DocumentType.EDMS_DocumentType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDMS_DocumentType> resultList = new ArrayList<EDMS_DocumentType>(length);
        // The OID column index is resolved once, then reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDMS_DocumentType tmp = new EDMS_DocumentType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList is routed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EDMS_DocumentType> loadListNotNull() throws Throwable {
        List<EDMS_DocumentType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDMS_DocumentType.class);
        }
        return result;
    }
    
}
