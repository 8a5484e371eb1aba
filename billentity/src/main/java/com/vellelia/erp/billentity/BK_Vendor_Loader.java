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
 * BK_Vendor(BK_Vendor)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Vendor_Loader extends AbstractTableLoader<BK_Vendor_Loader> {

    /**
     * Fixes the loader to the BK_Vendor table key; the column keys used below are BK_Vendor's
     * constants.
     */
    protected BK_Vendor_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Vendor.BK_Vendor);
    }
    
    /**
     * Adds a condition on Code through addMetaColumnValue and returns this loader so condition
     * calls chain.
     */
    public BK_Vendor_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_Vendor.Code, value);
        return this;
    }
    
    /**
     * Same column as the one-argument Code, but passes an explicit operator string along with the
     * value to addMetaColumnValueObjectOperator.
     */
    public BK_Vendor_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_Vendor.Code, operator, value);
        return this;
    }
    
    /**
     * Adds a condition on Enable, given as an int.
     */
    public BK_Vendor_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(BK_Vendor.Enable, value);
        return this;
    }
    
    public BK_Vendor_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_Vendor.OID, value);
        return this;
    }
    
    public BK_Vendor_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(BK_Vendor.PlantID, value);
        return this;
    }
    
    public BK_Vendor_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_Vendor.SOID, value);
        return this;
    }
    
    public BK_Vendor_Loader VATRegNo(String value) throws Throwable {
        addMetaColumnValue(BK_Vendor.VATRegNo, value);
        return this;
    }
    
    /**
     * Adds a condition on VendorAccountGroupID; each setter on this loader adds to the same
     * condition set before load is called.
     */
    public BK_Vendor_Loader VendorAccountGroupID(Long value) throws Throwable {
        addMetaColumnValue(BK_Vendor.VendorAccountGroupID, value);
        return this;
    }
    
    /**
     * Queries with the gathered conditions but without orderBys. A null result returns null;
     * otherwise the entity is bound to row 0, with its OID read by the system OID key.
     */
    @Override
    public BK_Vendor load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Vendor.BK_Vendor);
        if (rst == null) {
            return null;
        }
        return new BK_Vendor(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load; a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public BK_Vendor loadNotNull() throws Throwable {
        BK_Vendor result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Vendor.class);
        }
        return result;
    }
    
    /**
     * Only this method passes orderBys, so orderBy, asc and desc shape loadList results and never
     * those of load. A null or zero-row result returns null rather than an empty list.
     */
    @Override
    public List<BK_Vendor> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Vendor.BK_Vendor);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_Vendor> resultList = new ArrayList<BK_Vendor>(length);
        // The OID column index is found once and used for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points into the shared result table at its own rowIndex.
            BK_Vendor tmp = new BK_Vendor(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_Vendor> loadListNotNull() throws Throwable {
        List<BK_Vendor> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Vendor.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey to a column name through BK_Vendor.key2ColumnNames before building the
     * sort expression. A key missing from that map reaches OrderByExpression as null.
     */
    public BK_Vendor_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(BK_Vendor.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return BK_Vendor_Loader, so chaining keeps this loader's own methods, for
     * example orderBy("Code").desc().loadList().
     */
    @Override
    public BK_Vendor_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc, returning this loader's type for chaining.
     */
    @Override
    public BK_Vendor_Loader asc() {
        super.asc();
        return this;
    }
}
