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
 * ESD_SalesDocumentTypes(ESD_SalesDocumentTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SalesDocumentTypes_Loader extends AbstractTableLoader<ESD_SalesDocumentTypes_Loader> {

    /**
     * Protected constructor; callers outside the package go through
     * ESD_SalesDocumentTypes.loader(context). The superclass gets the entity's table key.
     */
    protected ESD_SalesDocumentTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SalesDocumentTypes.ESD_SalesDocumentTypes);
    }
    
    /**
     * Adds a ClientID condition and returns this, so it chains with OID or a load call, e.g.
     * loader(ctx).ClientID(c).OID(id).load().
     */
    public ESD_SalesDocumentTypes_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesDocumentTypes.ClientID, value);
        return this;
    }
    
    /**
     * Adds a condition on the OID column, the same column that primaryID returns.
     */
    public ESD_SalesDocumentTypes_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesDocumentTypes.OID, value);
        return this;
    }
    
    /**
     * Queries with the collected conditions and wraps row 0, reading its OID from that row.
     * Returns null when no table comes back, and further rows are ignored.
     */
    @Override
    public ESD_SalesDocumentTypes load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SalesDocumentTypes.ESD_SalesDocumentTypes);
        if (rst == null) {
            return null;
        }
        return new ESD_SalesDocumentTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load, then hands a null result to throwTableEntityNotNullError with this class.
     */
    @Override
    public ESD_SalesDocumentTypes loadNotNull() throws Throwable {
        ESD_SalesDocumentTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SalesDocumentTypes.class);
        }
        return result;
    }
    
    /**
     * No table or zero rows yields null rather than an empty list. orderBys, held by the
     * superclass, goes with the query to set row order.
     */
    @Override
    public List<ESD_SalesDocumentTypes> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SalesDocumentTypes.ESD_SalesDocumentTypes);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SalesDocumentTypes> resultList = new ArrayList<ESD_SalesDocumentTypes>(length);
        // The OID column index is looked up once and reused for each row. All entities share one
        // DataTable, each at its own row, so two rows give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SalesDocumentTypes tmp = new ESD_SalesDocumentTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList; an absent list goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_SalesDocumentTypes> loadListNotNull() throws Throwable {
        List<ESD_SalesDocumentTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SalesDocumentTypes.class);
        }
        return result;
    }
    
}
