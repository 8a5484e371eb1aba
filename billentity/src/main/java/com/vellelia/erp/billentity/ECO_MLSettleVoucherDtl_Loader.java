/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_MLSettleVoucherDtl(ECO_MLSettleVoucherDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MLSettleVoucherDtl_Loader extends AbstractTableLoader<ECO_MLSettleVoucherDtl_Loader> {

    /**
     * The constructor is protected, so instances come from ECO_MLSettleVoucherDtl.loader. The
     * table key passed to the base class fixes which table every query reads.
     */
    protected ECO_MLSettleVoucherDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MLSettleVoucherDtl.ECO_MLSettleVoucherDtl);
    }
    
    /**
     * Each condition method records a column value through addMetaColumnValue and returns this, so
     * filters chain, e.g. loader(ctx).MaterialID(m).PlantID(p).loadList().
     */
    public ECO_MLSettleVoucherDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleVoucherDtl.MaterialID, value);
        return this;
    }
    
    public ECO_MLSettleVoucherDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleVoucherDtl.PlantID, value);
        return this;
    }
    
    public ECO_MLSettleVoucherDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleVoucherDtl.SOID, value);
        return this;
    }
    
    public ECO_MLSettleVoucherDtl_Loader SalesOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleVoucherDtl.SalesOrderID, value);
        return this;
    }
    
    public ECO_MLSettleVoucherDtl_Loader SalesOrderItemNumber(int value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleVoucherDtl.SalesOrderItemNumber, value);
        return this;
    }
    
    public ECO_MLSettleVoucherDtl_Loader ValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleVoucherDtl.ValuationTypeID, value);
        return this;
    }
    
    public ECO_MLSettleVoucherDtl_Loader WBSID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleVoucherDtl.WBSID, value);
        return this;
    }
    
    /**
     * Reads through EntityContext.findTableEntityData. A null result returns null; otherwise the
     * entity wraps row 0 and takes its oid from that row's OID system column.
     */
    @Override
    public ECO_MLSettleVoucherDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MLSettleVoucherDtl.ECO_MLSettleVoucherDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_MLSettleVoucherDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but a null result goes to throwTableEntityNotNullError instead
     * of being returned.
     */
    @Override
    public ECO_MLSettleVoucherDtl loadNotNull() throws Throwable {
        ECO_MLSettleVoucherDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MLSettleVoucherDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows match. Otherwise it creates one entity per row
     * over the same DataTable, e.g. three rows give entities at indexes 0, 1 and 2. Row order
     * follows orderBys as set by orderBy, asc and desc.
     */
    @Override
    public List<ECO_MLSettleVoucherDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MLSettleVoucherDtl.ECO_MLSettleVoucherDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MLSettleVoucherDtl> resultList = new ArrayList<ECO_MLSettleVoucherDtl>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_MLSettleVoucherDtl tmp = new ECO_MLSettleVoucherDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_MLSettleVoucherDtl> loadListNotNull() throws Throwable {
        // Turns the null result of an empty loadList into a call to
        // throwTableEntityListNotNullError.
        List<ECO_MLSettleVoucherDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MLSettleVoucherDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps only the first entity, so with orderBy set this is the
     * first row in that order. When nothing matches, it returns null.
     */
    public ECO_MLSettleVoucherDtl loadFirst() throws Throwable {
        List<ECO_MLSettleVoucherDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * The field key is translated through key2ColumnNames before the OrderByExpression is built.
     * Since each listed key maps to itself, orderBy("PlantID") orders by column PlantID.
     */
    public ECO_MLSettleVoucherDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_MLSettleVoucherDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc are overridden only to return this loader's own type, so chaining continues
     * after them.
     */
    @Override
    public ECO_MLSettleVoucherDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_MLSettleVoucherDtl_Loader asc() {
        super.asc();
        return this;
    }
}
