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
 * EQM_CatalogTypeCode(EQM_CatalogTypeCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogTypeCode_Loader extends AbstractTableLoader<EQM_CatalogTypeCode_Loader> {

    /**
     * Binds the loader to the EQM_CatalogTypeCode table key; protected, so callers start from
     * EQM_CatalogTypeCode.loader.
     */
    protected EQM_CatalogTypeCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_CatalogTypeCode.EQM_CatalogTypeCode);
    }
    
    /**
     * Adds a CatalogCode condition and returns this loader, so further conditions can be chained.
     */
    public EQM_CatalogTypeCode_Loader CatalogCode(String value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypeCode.CatalogCode, value);
        return this;
    }
    
    /**
     * Adds a POID condition; for example, loader(context).POID(7L).CatalogCode("B").load() uses
     * both conditions.
     */
    public EQM_CatalogTypeCode_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypeCode.POID, value);
        return this;
    }
    
    @Override
    public EQM_CatalogTypeCode load() throws Throwable {
        // The finder receives this loader with every condition added so far.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_CatalogTypeCode.EQM_CatalogTypeCode);
        // No match yields null here, not an exception.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system key, even if more rows match.
        return new EQM_CatalogTypeCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_CatalogTypeCode loadNotNull() throws Throwable {
        // Uses load and turns a null into the not-null error.
        EQM_CatalogTypeCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_CatalogTypeCode.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_CatalogTypeCode> loadList() throws Throwable {
        // orderBys from the base class decides the order of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_CatalogTypeCode.EQM_CatalogTypeCode);
        // Null and empty results both give zero rows.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // Zero rows return null rather than an empty list, so callers must check for null or
            // use loadListNotNull.
            return null;
        }
        List<EQM_CatalogTypeCode> resultList = new ArrayList<EQM_CatalogTypeCode>(length);
        // The OID column index is looked up once for all rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the result table and differs in rowIndex and oid; two rows give
            // rowIndex 0 and 1.
            EQM_CatalogTypeCode tmp = new EQM_CatalogTypeCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_CatalogTypeCode> loadListNotNull() throws Throwable {
        // Raises the list not-null error where loadList would return null.
        List<EQM_CatalogTypeCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_CatalogTypeCode.class);
        }
        return result;
    }
    
}
