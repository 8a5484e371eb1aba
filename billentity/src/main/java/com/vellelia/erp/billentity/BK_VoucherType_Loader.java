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
 * BK_VoucherType(BK_VoucherType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_VoucherType_Loader extends AbstractTableLoader<BK_VoucherType_Loader> {

    /**
     * Fixes the loader to the BK_VoucherType table key for all conditions added later.
     */
    protected BK_VoucherType_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_VoucherType.BK_VoucherType);
    }
    
    /**
     * Adds a condition on Code and returns this loader for chaining.
     */
    public BK_VoucherType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_VoucherType.Code, value);
        return this;
    }
    
    /**
     * Adds a condition on Enable, given as an int.
     */
    public BK_VoucherType_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(BK_VoucherType.Enable, value);
        return this;
    }
    
    /**
     * Adds a condition on IsPrintVoucherType, given as an int.
     */
    public BK_VoucherType_Loader IsPrintVoucherType(int value) throws Throwable {
        addMetaColumnValue(BK_VoucherType.IsPrintVoucherType, value);
        return this;
    }
    
    /**
     * Adds a condition on SOID.
     */
    public BK_VoucherType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_VoucherType.SOID, value);
        return this;
    }
    
    /**
     * Queries without orderBys. A null result returns null; otherwise the OID is read from row 0
     * by the system OID key, and the entity is bound to that row.
     */
    @Override
    public BK_VoucherType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_VoucherType.BK_VoucherType);
        if (rst == null) {
            return null;
        }
        return new BK_VoucherType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load; a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public BK_VoucherType loadNotNull() throws Throwable {
        BK_VoucherType result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_VoucherType.class);
        }
        return result;
    }
    
    /**
     * Uses the gathered conditions plus orderBys. A null or zero-row result yields null, not an
     * empty list.
     */
    @Override
    public List<BK_VoucherType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_VoucherType.BK_VoucherType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_VoucherType> resultList = new ArrayList<BK_VoucherType>(length);
        // Looks the OID column index up once and reuses it inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_VoucherType tmp = new BK_VoucherType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_VoucherType> loadListNotNull() throws Throwable {
        List<BK_VoucherType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_VoucherType.class);
        }
        return result;
    }
    
    /**
     * Builds the whole ordered list through loadList and returns its first element, or null when
     * nothing matched. Unlike load, the result follows any orderBy set on the loader, so
     * orderBy("Code").desc().loadFirst() picks the row that sorts first under that order.
     */
    public BK_VoucherType loadFirst() throws Throwable {
        List<BK_VoucherType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Maps fieldKey through BK_VoucherType.key2ColumnNames, so only the keys put there resolve;
     * any other key reaches OrderByExpression as null.
     */
    public BK_VoucherType_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(BK_VoucherType.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Returns this loader's own type so chaining continues with its methods; asc below does the
     * same.
     */
    @Override
    public BK_VoucherType_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public BK_VoucherType_Loader asc() {
        super.asc();
        return this;
    }
}
