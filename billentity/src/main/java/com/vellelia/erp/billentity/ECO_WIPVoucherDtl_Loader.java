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
 * ECO_WIPVoucherDtl(ECO_WIPVoucherDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_WIPVoucherDtl_Loader extends AbstractTableLoader<ECO_WIPVoucherDtl_Loader> {

    /**
     * Collects column filters for the ECO_WIPVoucherDtl table and loads the matching rows as
     * standalone ECO_WIPVoucherDtl entities. A caller obtains it from ECO_WIPVoucherDtl.loader,
     * chains filter methods such as MaterialID or SOID, may add sorting with orderBy plus asc or
     * desc, and then calls one load method. EntityContext receives the loader itself and the
     * inherited orderBys to fetch a DataTable, and every entity built from that result shares the
     * table with its own row index. load and loadList return null when nothing matches, while the
     * NotNull forms call the base error helpers instead.
     */
    protected ECO_WIPVoucherDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_WIPVoucherDtl.ECO_WIPVoucherDtl);
    }
    
    /**
     * Filter methods store the value under the detail table's column constant and return this for
     * chaining.
     */
    public ECO_WIPVoucherDtl_Loader ActivityTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherDtl.ActivityTypeID, value);
        return this;
    }
    
    public ECO_WIPVoucherDtl_Loader ItemFiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherDtl.ItemFiscalYear, value);
        return this;
    }
    
    public ECO_WIPVoucherDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherDtl.MaterialID, value);
        return this;
    }
    
    public ECO_WIPVoucherDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherDtl.OID, value);
        return this;
    }
    
    public ECO_WIPVoucherDtl_Loader ObjectType(String value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherDtl.ObjectType, value);
        return this;
    }
    
    public ECO_WIPVoucherDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherDtl.PlantID, value);
        return this;
    }
    
    public ECO_WIPVoucherDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherDtl.SOID, value);
        return this;
    }
    
    /**
     * This overload passes the whole Long array to addMetaColumnValue as one value, so a single
     * call can supply several SOID values.
     */
    public ECO_WIPVoucherDtl_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherDtl.SOID, value);
        return this;
    }
    
    public ECO_WIPVoucherDtl_Loader SrcPlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_WIPVoucherDtl.SrcPlantID, value);
        return this;
    }
    
    @Override
    public ECO_WIPVoucherDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_WIPVoucherDtl.ECO_WIPVoucherDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID by the system OID key; any further rows in the result
        // are not wrapped.
        return new ECO_WIPVoucherDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_WIPVoucherDtl loadNotNull() throws Throwable {
        ECO_WIPVoucherDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_WIPVoucherDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_WIPVoucherDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_WIPVoucherDtl.ECO_WIPVoucherDtl);
        // Null and empty results both make loadList return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_WIPVoucherDtl> resultList = new ArrayList<ECO_WIPVoucherDtl>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_WIPVoucherDtl tmp = new ECO_WIPVoucherDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_WIPVoucherDtl> loadListNotNull() throws Throwable {
        List<ECO_WIPVoucherDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_WIPVoucherDtl.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey through ECO_WIPVoucherDtl.key2ColumnNames before building the
     * OrderByExpression; a key missing from that map reaches OrderByExpression as null.
     */
    public ECO_WIPVoucherDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_WIPVoucherDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader type, so a chain can go on with this class's filters
     * after desc or asc.
     */
    @Override
    public ECO_WIPVoucherDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_WIPVoucherDtl_Loader asc() {
        super.asc();
        return this;
    }
}
