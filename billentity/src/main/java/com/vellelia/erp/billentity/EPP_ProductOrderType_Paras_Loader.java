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
 * EPP_ProductOrderType_Paras(EPP_ProductOrderType_Paras)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductOrderType_Paras_Loader extends AbstractTableLoader<EPP_ProductOrderType_Paras_Loader> {

    /**
     * Binds the loader to the EPP_ProductOrderType_Paras table key. load and loadList query that
     * table and wrap its rows as EPP_ProductOrderType_Paras entities.
     */
    protected EPP_ProductOrderType_Paras_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductOrderType_Paras.EPP_ProductOrderType_Paras);
    }
    
    /**
     * Records a value condition on the OID column and returns this for chaining. Conditions must
     * all be set before load or loadList runs.
     */
    public EPP_ProductOrderType_Paras_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductOrderType_Paras.OID, value);
        return this;
    }
    
    /**
     * Records a condition on the same OID column, but with an explicit operator string passed on
     * to addMetaColumnValueObjectOperator together with the value. This class does not check the
     * operator.
     */
    public EPP_ProductOrderType_Paras_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductOrderType_Paras.OID, operator, value);
        return this;
    }
    
    /**
     * Records a condition on PlantID and returns this. With ProductOrderTypeID, as in
     * PlantID(p).ProductOrderTypeID(t).load(), both conditions sit on the same loader before the
     * query runs.
     */
    public EPP_ProductOrderType_Paras_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductOrderType_Paras.PlantID, value);
        return this;
    }
    
    /**
     * Records a condition on ProductOrderTypeID and returns this for chaining.
     */
    public EPP_ProductOrderType_Paras_Loader ProductOrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductOrderType_Paras.ProductOrderTypeID, value);
        return this;
    }
    
    @Override
    public EPP_ProductOrderType_Paras load() throws Throwable {
        // Passes this loader's conditions to EntityContext, and returns null when it finds no
        // data.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductOrderType_Paras.EPP_ProductOrderType_Paras);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 of the result, with its OID read by the system OID key, and ignores any
        // further matching rows.
        return new EPP_ProductOrderType_Paras(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ProductOrderType_Paras loadNotNull() throws Throwable {
        // Turns the null from load into the error raised through throwTableEntityNotNullError.
        EPP_ProductOrderType_Paras result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductOrderType_Paras.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ProductOrderType_Paras> loadList() throws Throwable {
        // Also passes orderBys, so the list follows the ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductOrderType_Paras.EPP_ProductOrderType_Paras);
        // A null table and a table with zero rows both lead to a null return, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ProductOrderType_Paras> resultList = new ArrayList<EPP_ProductOrderType_Paras>(length);
        // Finds the OID column index once, so each row reads it by index. Every entity shares rst
        // and keeps its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProductOrderType_Paras tmp = new EPP_ProductOrderType_Paras(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ProductOrderType_Paras> loadListNotNull() throws Throwable {
        // Reports a null list, meaning no row matched, through throwTableEntityListNotNullError.
        List<EPP_ProductOrderType_Paras> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductOrderType_Paras.class);
        }
        return result;
    }
    
}
