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
 * ESD_SaleDocumentType(ESD_SaleDocumentType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleDocumentType_Loader extends AbstractTableLoader<ESD_SaleDocumentType_Loader> {

    /**
     * Binds the loader to the ESD_SaleDocumentType table key used by every query it runs.
     */
    protected ESD_SaleDocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleDocumentType.ESD_SaleDocumentType);
    }
    
    /**
     * Passes ClientID and the value to addMetaColumnValue and returns this loader. A chain such as
     * ClientID(c).OID(k).load() hands both conditions over before the query runs.
     */
    public ESD_SaleDocumentType_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleDocumentType.ClientID, value);
        return this;
    }
    
    /**
     * Adds an OID condition the same way and returns this loader for chaining.
     */
    public ESD_SaleDocumentType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleDocumentType.OID, value);
        return this;
    }
    
    /**
     * Runs the single-row query. A null table gives null. Otherwise row 0 is wrapped with the OID
     * read from its system OID column.
     */
    @Override
    public ESD_SaleDocumentType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleDocumentType.ESD_SaleDocumentType);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleDocumentType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public ESD_SaleDocumentType loadNotNull() throws Throwable {
        ESD_SaleDocumentType result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleDocumentType.class);
        }
        return result;
    }
    
    /**
     * Queries with the collected conditions and orderBys and returns one entity per row over the
     * shared DataTable. No table or zero rows gives null, not an empty list.
     */
    @Override
    public List<ESD_SaleDocumentType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleDocumentType.ESD_SaleDocumentType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleDocumentType> resultList = new ArrayList<ESD_SaleDocumentType>(length);
        // The OID column index is found once. With three rows, entities are bound to rows 0, 1 and
        // 2 with each row's own OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleDocumentType tmp = new ESD_SaleDocumentType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_SaleDocumentType> loadListNotNull() throws Throwable {
        List<ESD_SaleDocumentType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleDocumentType.class);
        }
        return result;
    }
    
}
