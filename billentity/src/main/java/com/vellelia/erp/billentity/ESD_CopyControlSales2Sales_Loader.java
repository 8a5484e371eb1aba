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
 * ESD_CopyControlSales2Sales(ESD_CopyControlSales2Sales)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CopyControlSales2Sales_Loader extends AbstractTableLoader<ESD_CopyControlSales2Sales_Loader> {

    /**
     * Binds this loader to the ESD_CopyControlSales2Sales key that every query below uses.
     */
    protected ESD_CopyControlSales2Sales_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CopyControlSales2Sales.ESD_CopyControlSales2Sales);
    }
    
    /**
     * Adds a source document type condition and returns this, so it can be chained with
     * Tgt_SalesDocumentTypesID.
     */
    public ESD_CopyControlSales2Sales_Loader Src_SalesDocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CopyControlSales2Sales.Src_SalesDocumentTypesID, value);
        return this;
    }
    
    /**
     * Adds a target document type condition and returns this. With both set, the query targets one
     * source and target pairing.
     */
    public ESD_CopyControlSales2Sales_Loader Tgt_SalesDocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CopyControlSales2Sales.Tgt_SalesDocumentTypesID, value);
        return this;
    }
    
    @Override
    public ESD_CopyControlSales2Sales load() throws Throwable {
        // Queries with the accumulated conditions. No data means a null result, not an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CopyControlSales2Sales.ESD_CopyControlSales2Sales);
        if (rst == null) {
            return null;
        }
        // Only the first row is turned into an entity, and its OID is read through the system key.
        return new ESD_CopyControlSales2Sales(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CopyControlSales2Sales loadNotNull() throws Throwable {
        // Same as load, except that a null result is routed to throwTableEntityNotNullError for
        // this class.
        ESD_CopyControlSales2Sales result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CopyControlSales2Sales.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CopyControlSales2Sales> loadList() throws Throwable {
        // Passes the loader's orderBys, so the list is returned in the configured sort order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CopyControlSales2Sales.ESD_CopyControlSales2Sales);
        // Zero rows and a null table are merged into one case, and that case returns null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CopyControlSales2Sales> resultList = new ArrayList<ESD_CopyControlSales2Sales>(length);
        // The OID column position is computed once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Builds one entity per row over the shared DataTable, each tied to its own row index.
            ESD_CopyControlSales2Sales tmp = new ESD_CopyControlSales2Sales(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CopyControlSales2Sales> loadListNotNull() throws Throwable {
        List<ESD_CopyControlSales2Sales> result = loadList();
        if (result == null) {
            // Reports the no-match case, which loadList signals with null.
            throwTableEntityListNotNullError(ESD_CopyControlSales2Sales.class);
        }
        return result;
    }
    
    /**
     * Returns element 0 of a list that loadList guarantees is non-empty whenever it is non-null.
     * Which row that is depends on orderBys.
     */
    public ESD_CopyControlSales2Sales loadFirstNotNull() throws Throwable {
        List<ESD_CopyControlSales2Sales> result = loadListNotNull();
        return result.get(0);
    }
    
}
