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
 * EPP_AssemblyAttribution(EPP_AssemblyAttribution)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_AssemblyAttribution_Loader extends AbstractTableLoader<EPP_AssemblyAttribution_Loader> {

    /**
     * Binds the loader to the EPP_AssemblyAttribution table key. load and loadList later pass that
     * key to EntityContext when they fetch rows.
     */
    protected EPP_AssemblyAttribution_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_AssemblyAttribution.EPP_AssemblyAttribution);
    }
    
    /**
     * Records value against the BOMBillDtlID column through the inherited addMetaColumnValue and
     * returns this loader, so several column methods can be chained before a load call. The five
     * methods below follow the same pattern, each for its own column.
     */
    public EPP_AssemblyAttribution_Loader BOMBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EPP_AssemblyAttribution.BOMBillDtlID, value);
        return this;
    }
    
    public EPP_AssemblyAttribution_Loader MaterialBOMBillID(Long value) throws Throwable {
        addMetaColumnValue(EPP_AssemblyAttribution.MaterialBOMBillID, value);
        return this;
    }
    
    public EPP_AssemblyAttribution_Loader RoutingID(Long value) throws Throwable {
        addMetaColumnValue(EPP_AssemblyAttribution.RoutingID, value);
        return this;
    }
    
    public EPP_AssemblyAttribution_Loader RoutingProcessID(Long value) throws Throwable {
        addMetaColumnValue(EPP_AssemblyAttribution.RoutingProcessID, value);
        return this;
    }
    
    public EPP_AssemblyAttribution_Loader RoutingProcessNo(String value) throws Throwable {
        addMetaColumnValue(EPP_AssemblyAttribution.RoutingProcessNo, value);
        return this;
    }
    
    public EPP_AssemblyAttribution_Loader VirtualBOMBillID(Long value) throws Throwable {
        addMetaColumnValue(EPP_AssemblyAttribution.VirtualBOMBillID, value);
        return this;
    }
    
    @Override
    public EPP_AssemblyAttribution load() throws Throwable {
        // A null table gives null rather than an error. Otherwise only row 0 is wrapped, and its
        // OID is read through the system key column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_AssemblyAttribution.EPP_AssemblyAttribution);
        if (rst == null) {
            return null;
        }
        return new EPP_AssemblyAttribution(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_AssemblyAttribution loadNotNull() throws Throwable {
        // Delegates to load and turns its null result into the error from
        // throwTableEntityNotNullError, naming the entity class.
        EPP_AssemblyAttribution result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_AssemblyAttribution.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_AssemblyAttribution> loadList() throws Throwable {
        // orderBys is the inherited ordering list that orderBy below adds to; it is passed along
        // with this loader's column values.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_AssemblyAttribution.EPP_AssemblyAttribution);
        // A null table and a table with no rows both give length 0. In that case the method
        // returns null, not an empty list, so callers must test for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_AssemblyAttribution> resultList = new ArrayList<EPP_AssemblyAttribution>(length);
        // The OID column index is resolved once, before the loop, instead of by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable and differs only by rowIndex. For example,
            // three rows give entities bound to rows 0, 1 and 2, each with the OID read from its
            // own row.
            EPP_AssemblyAttribution tmp = new EPP_AssemblyAttribution(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_AssemblyAttribution> loadListNotNull() throws Throwable {
        List<EPP_AssemblyAttribution> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_AssemblyAttribution.class);
        }
        return result;
    }
    
    public EPP_AssemblyAttribution_Loader orderBy(String fieldKey) {
        // Translates the field key to a column name through
        // EPP_AssemblyAttribution.key2ColumnNames. A key absent from that map gives a null column
        // name.
        super.orderBy(new OrderByExpression(EPP_AssemblyAttribution.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPP_AssemblyAttribution_Loader desc() {
        // Overridden only to return this loader's own type, so a chain can carry on with the
        // column methods after desc.
        super.desc();
        return this;
    }
    
    @Override
    public EPP_AssemblyAttribution_Loader asc() {
        // Same as desc: it narrows the return type so chained calls keep this loader's column
        // methods.
        super.asc();
        return this;
    }
}
