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
 * ECO_ControllingAreaActiveDtl(ECO_ControllingAreaActiveDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ControllingAreaActiveDtl_Loader extends AbstractTableLoader<ECO_ControllingAreaActiveDtl_Loader> {

    /**
     * Ties the loader to the ECO_ControllingAreaActiveDtl table key used by both lookups.
     */
    protected ECO_ControllingAreaActiveDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ControllingAreaActiveDtl.ECO_ControllingAreaActiveDtl);
    }
    
    /**
     * Stores FiscalYear as a lookup value and returns this. Conditions are read from this loader
     * when load or loadList passes it to EntityContext, so they must come first.
     */
    public ECO_ControllingAreaActiveDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_ControllingAreaActiveDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * The two-argument form routes the operator string with the year through
     * addMetaColumnValueObjectOperator instead of the plain helper.
     */
    public ECO_ControllingAreaActiveDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ControllingAreaActiveDtl.FiscalYear, operator, value);
        return this;
    }
    
    /**
     * POID and SOID both use the plain helper with a Long.
     */
    public ECO_ControllingAreaActiveDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ControllingAreaActiveDtl.POID, value);
        return this;
    }
    
    public ECO_ControllingAreaActiveDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ControllingAreaActiveDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECO_ControllingAreaActiveDtl load() throws Throwable {
        // Ordering is not passed to the single-row lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ControllingAreaActiveDtl.ECO_ControllingAreaActiveDtl);
        if (rst == null) {
            return null;
        }
        // Only the first row becomes an entity; its OID comes from the system OID column.
        return new ECO_ControllingAreaActiveDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ControllingAreaActiveDtl loadNotNull() throws Throwable {
        // A null from load, meaning no table came back, is passed to throwTableEntityNotNullError.
        ECO_ControllingAreaActiveDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ControllingAreaActiveDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ControllingAreaActiveDtl> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so any orderBy with asc or desc shapes the row order
        // here.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ControllingAreaActiveDtl.ECO_ControllingAreaActiveDtl);
        // A missing table and zero rows both end in null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ControllingAreaActiveDtl> resultList = new ArrayList<ECO_ControllingAreaActiveDtl>(length);
        // The OID column index is found once; for a three-row result, the loop yields entities at
        // rows 0 to 2, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ControllingAreaActiveDtl tmp = new ECO_ControllingAreaActiveDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ControllingAreaActiveDtl> loadListNotNull() throws Throwable {
        List<ECO_ControllingAreaActiveDtl> result = loadList();
        // A null list from loadList goes to throwTableEntityListNotNullError.
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ControllingAreaActiveDtl.class);
        }
        return result;
    }
    
    /**
     * Resolves fieldKey via key2ColumnNames before building the OrderByExpression, so "SOID" maps
     * to "SOID" and an unknown key maps to null.
     */
    public ECO_ControllingAreaActiveDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_ControllingAreaActiveDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_ControllingAreaActiveDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_ControllingAreaActiveDtl_Loader asc() {
        super.asc();
        return this;
    }
}
