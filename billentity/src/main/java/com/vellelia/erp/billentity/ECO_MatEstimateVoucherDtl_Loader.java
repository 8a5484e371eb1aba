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
 * ECO_MatEstimateVoucherDtl(ECO_MatEstimateVoucherDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MatEstimateVoucherDtl_Loader extends AbstractTableLoader<ECO_MatEstimateVoucherDtl_Loader> {

    /**
     * Protected: instances come from ECO_MatEstimateVoucherDtl.loader, and this constructor passes
     * that table's key.
     */
    protected ECO_MatEstimateVoucherDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MatEstimateVoucherDtl.ECO_MatEstimateVoucherDtl);
    }
    
    /**
     * Adds a condition on the SOID column and returns this. Conditions accumulate on the loader
     * until load or loadList runs the query.
     */
    public ECO_MatEstimateVoucherDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateVoucherDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null only when no data table comes back. Otherwise it wraps row 0, taking its OID
     * through the system OID key, so any further matching rows are not returned by this method.
     */
    @Override
    public ECO_MatEstimateVoucherDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MatEstimateVoucherDtl.ECO_MatEstimateVoucherDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_MatEstimateVoucherDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the table-entity error instead of returning null.
     */
    @Override
    public ECO_MatEstimateVoucherDtl loadNotNull() throws Throwable {
        ECO_MatEstimateVoucherDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MatEstimateVoucherDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. The OID column index is looked up
     * once. Each row then becomes an entity sharing rst with its own rowIndex; three rows give
     * entities on rows 0, 1 and 2.
     */
    @Override
    public List<ECO_MatEstimateVoucherDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MatEstimateVoucherDtl.ECO_MatEstimateVoucherDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MatEstimateVoucherDtl> resultList = new ArrayList<ECO_MatEstimateVoucherDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_MatEstimateVoucherDtl tmp = new ECO_MatEstimateVoucherDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null list from loadList into the list error, so callers of this method never see
     * null.
     */
    @Override
    public List<ECO_MatEstimateVoucherDtl> loadListNotNull() throws Throwable {
        List<ECO_MatEstimateVoucherDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MatEstimateVoucherDtl.class);
        }
        return result;
    }
    
    /**
     * Maps the field key through key2ColumnNames before building the sort expression. A key
     * missing from that map produces an expression built on null.
     */
    public ECO_MatEstimateVoucherDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_MatEstimateVoucherDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's type, so a chain after desc or asc can still call
     * this class's methods.
     */
    @Override
    public ECO_MatEstimateVoucherDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_MatEstimateVoucherDtl_Loader asc() {
        super.asc();
        return this;
    }
}
