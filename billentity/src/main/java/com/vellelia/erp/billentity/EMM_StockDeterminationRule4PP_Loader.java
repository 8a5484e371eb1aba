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
 * EMM_StockDeterminationRule4PP(EMM_StockDeterminationRule4PP)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_StockDeterminationRule4PP_Loader extends AbstractTableLoader<EMM_StockDeterminationRule4PP_Loader> {

    /**
     * Binds the loader to the EMM_StockDeterminationRule4PP table; the constructor is protected,
     * so callers go through EMM_StockDeterminationRule4PP.loader.
     */
    protected EMM_StockDeterminationRule4PP_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_StockDeterminationRule4PP.EMM_StockDeterminationRule4PP);
    }
    
    /**
     * Records a PlantID condition and returns this loader for chaining; ProductOrderTypeID below
     * works the same way.
     */
    public EMM_StockDeterminationRule4PP_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_StockDeterminationRule4PP.PlantID, value);
        return this;
    }
    
    public EMM_StockDeterminationRule4PP_Loader ProductOrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_StockDeterminationRule4PP.ProductOrderTypeID, value);
        return this;
    }
    
    @Override
    public EMM_StockDeterminationRule4PP load() throws Throwable {
        // Queries the table with the conditions added so far.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_StockDeterminationRule4PP.EMM_StockDeterminationRule4PP);
        if (rst == null) {
            // No data is reported as null here; loadNotNull turns it into an error instead.
            return null;
        }
        // Only row 0 is wrapped, with its system OID as the entity id; any further rows are not
        // read here.
        return new EMM_StockDeterminationRule4PP(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_StockDeterminationRule4PP loadNotNull() throws Throwable {
        EMM_StockDeterminationRule4PP result = load();
        // Raises the base loader's not-null error when load found nothing.
        if (result == null) {
            throwTableEntityNotNullError(EMM_StockDeterminationRule4PP.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_StockDeterminationRule4PP> loadList() throws Throwable {
        // Passes the inherited orderBys along with the conditions, so the row order follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_StockDeterminationRule4PP.EMM_StockDeterminationRule4PP);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and an empty table give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_StockDeterminationRule4PP> resultList = new ArrayList<EMM_StockDeterminationRule4PP>(length);
        // Looks up the OID column once, then builds one entity per row that shares the DataTable
        // and carries its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_StockDeterminationRule4PP tmp = new EMM_StockDeterminationRule4PP(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_StockDeterminationRule4PP> loadListNotNull() throws Throwable {
        List<EMM_StockDeterminationRule4PP> result = loadList();
        if (result == null) {
            // Turns loadList's null result into the base list-not-null error, so this method never
            // returns null.
            throwTableEntityListNotNullError(EMM_StockDeterminationRule4PP.class);
        }
        return result;
    }
    
}
