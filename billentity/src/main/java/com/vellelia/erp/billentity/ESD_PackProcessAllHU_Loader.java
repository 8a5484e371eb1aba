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
 * ESD_PackProcessAllHU(ESD_PackProcessAllHU)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_PackProcessAllHU_Loader extends AbstractTableLoader<ESD_PackProcessAllHU_Loader> {

    /**
     * Binds the loader to the context and to the ESD_PackProcessAllHU table key, which load and
     * loadList later pass to EntityContext as the table to query.
     */
    protected ESD_PackProcessAllHU_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_PackProcessAllHU.ESD_PackProcessAllHU);
    }
    
    /**
     * Adds value under the HUID column key through addMetaColumnValue and returns this, so
     * conditions chain, e.g. loader(ctx).HUID(h).SOID(s).load(); OID, SOID and SrcSaleOrderBillID
     * below work the same way.
     */
    public ESD_PackProcessAllHU_Loader HUID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackProcessAllHU.HUID, value);
        return this;
    }
    
    public ESD_PackProcessAllHU_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackProcessAllHU.OID, value);
        return this;
    }
    
    public ESD_PackProcessAllHU_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackProcessAllHU.SOID, value);
        return this;
    }
    
    public ESD_PackProcessAllHU_Loader SrcSaleOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(ESD_PackProcessAllHU.SrcSaleOrderBillID, value);
        return this;
    }
    
    @Override
    public ESD_PackProcessAllHU load() throws Throwable {
        // A null DataTable means nothing was found; load then returns null rather than throwing.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_PackProcessAllHU.ESD_PackProcessAllHU);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped: the OID comes from that row's system key column, and rowIndex 0
        // ties the entity to the same row.
        return new ESD_PackProcessAllHU(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_PackProcessAllHU loadNotNull() throws Throwable {
        // Reuses load, so matching is identical; the null case is handed to
        // throwTableEntityNotNullError before result is returned.
        ESD_PackProcessAllHU result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_PackProcessAllHU.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_PackProcessAllHU> loadList() throws Throwable {
        // orderBys is passed through, so the order of the returned list follows it.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_PackProcessAllHU.ESD_PackProcessAllHU);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null, not an empty list, so callers
        // must check for null.
        if (length == 0) {
            return null;
        }
        List<ESD_PackProcessAllHU> resultList = new ArrayList<ESD_PackProcessAllHU>(length);
        // The OID column index is looked up once, not per row; with 3 rows the loop builds 3
        // entities that share rst at row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_PackProcessAllHU tmp = new ESD_PackProcessAllHU(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_PackProcessAllHU> loadListNotNull() throws Throwable {
        // Reuses loadList, so an empty result arrives here as null and is handed to
        // throwTableEntityListNotNullError.
        List<ESD_PackProcessAllHU> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_PackProcessAllHU.class);
        }
        return result;
    }
    
}
