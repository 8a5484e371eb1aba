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
 * EPP_ProductionOrder(EPP_ProductionOrder)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_Loader extends AbstractTableLoader<EPP_ProductionOrder_Loader> {

    /**
     * Ties this loader to the EPP_ProductionOrder table key that every load method below passes to
     * EntityContext.
     */
    protected EPP_ProductionOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductionOrder.EPP_ProductionOrder);
    }
    
    /**
     * Each criterion setter forwards its column key and value to the inherited addMetaColumnValue
     * and returns this, so calls can be chained before a load.
     */
    public EPP_ProductionOrder_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder.DocumentNumber, value);
        return this;
    }
    
    public EPP_ProductionOrder_Loader MaterialBOMID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder.MaterialBOMID, value);
        return this;
    }
    
    public EPP_ProductionOrder_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder.OID, value);
        return this;
    }
    
    public EPP_ProductionOrder_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder.PlantID, value);
        return this;
    }
    
    public EPP_ProductionOrder_Loader SaleOrderItemID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder.SaleOrderItemID, value);
        return this;
    }
    
    public EPP_ProductionOrder_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder.WBSElementID, value);
        return this;
    }
    
    /**
     * Array overload of WBSElementID: the whole Long array goes to the same addMetaColumnValue
     * call that the single-value form uses.
     */
    public EPP_ProductionOrder_Loader WBSElementID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder.WBSElementID, value);
        return this;
    }
    
    /**
     * Yields null when no table comes back; otherwise builds the entity from row 0 only, taking
     * its OID from the system OID column.
     */
    @Override
    public EPP_ProductionOrder load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductionOrder.EPP_ProductionOrder);
        if (rst == null) {
            return null;
        }
        return new EPP_ProductionOrder(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes the entity class to throwTableEntityNotNullError when nothing
     * was found.
     */
    @Override
    public EPP_ProductionOrder loadNotNull() throws Throwable {
        EPP_ProductionOrder result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductionOrder.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys as well as the criteria; a null table and an empty one both return null,
     * and each row otherwise becomes an entity over the shared table, with its OID read through a
     * column index resolved once before the loop.
     */
    @Override
    public List<EPP_ProductionOrder> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductionOrder.EPP_ProductionOrder);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ProductionOrder> resultList = new ArrayList<EPP_ProductionOrder>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProductionOrder tmp = new EPP_ProductionOrder(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Since loadList returns null instead of an empty list, this single null check catches the
     * no-match case.
     */
    @Override
    public List<EPP_ProductionOrder> loadListNotNull() throws Throwable {
        List<EPP_ProductionOrder> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductionOrder.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList rather than load so that orderBys are applied, then returns element 0;
     * e.g. with rows sorted by an order-by, the first sorted row comes back. It gives null when
     * nothing matches and never indexes an empty list, because loadList returns no empty lists.
     */
    public EPP_ProductionOrder loadFirst() throws Throwable {
        List<EPP_ProductionOrder> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
