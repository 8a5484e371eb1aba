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
 * EBC_ProductGroup_Assign(EBC_ProductGroup_Assign)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ProductGroup_Assign_Loader extends AbstractTableLoader<EBC_ProductGroup_Assign_Loader> {

    /**
     * Binds the loader to the EBC_ProductGroup_Assign table key; the condition methods below add
     * column filters before load, loadList or delete runs the query.
     */
    protected EBC_ProductGroup_Assign_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ProductGroup_Assign.EBC_ProductGroup_Assign);
    }
    
    /**
     * Adds an AccountChartID condition through the inherited addMetaColumnValue and returns this
     * loader so that conditions chain, for example
     * loader.AccountChartID(a).DimensionID(d).loadList().
     */
    public EBC_ProductGroup_Assign_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ProductGroup_Assign.AccountChartID, value);
        return this;
    }
    
    /**
     * Same chaining pattern as AccountChartID, keyed by the DimensionID column name of
     * EBC_ProductGroup_Assign.
     */
    public EBC_ProductGroup_Assign_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ProductGroup_Assign.DimensionID, value);
        return this;
    }
    
    /**
     * Same chaining pattern, keyed by the SOID column name.
     */
    public EBC_ProductGroup_Assign_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ProductGroup_Assign.SOID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup gives no table. Otherwise it wraps row 0 and reads that row's
     * OID by the system OID key, so only the first row is used even when several match.
     */
    @Override
    public EBC_ProductGroup_Assign load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ProductGroup_Assign.EBC_ProductGroup_Assign);
        if (rst == null) {
            return null;
        }
        return new EBC_ProductGroup_Assign(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the null case of load to the inherited not-null error for this entity class, so
     * callers that need a row do not test for null themselves.
     */
    @Override
    public EBC_ProductGroup_Assign loadNotNull() throws Throwable {
        EBC_ProductGroup_Assign result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ProductGroup_Assign.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query gives no table or zero rows. Otherwise every
     * entity shares the one DataTable and differs only by row index: three rows give entities on
     * rows 0, 1 and 2, each with its own OID. The OID column index is looked up once, before the
     * loop.
     */
    @Override
    public List<EBC_ProductGroup_Assign> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ProductGroup_Assign.EBC_ProductGroup_Assign);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ProductGroup_Assign> resultList = new ArrayList<EBC_ProductGroup_Assign>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ProductGroup_Assign tmp = new EBC_ProductGroup_Assign(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null result of loadList, which covers both no table and zero rows, to the
     * inherited list not-null error.
     */
    @Override
    public List<EBC_ProductGroup_Assign> loadListNotNull() throws Throwable {
        List<EBC_ProductGroup_Assign> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ProductGroup_Assign.class);
        }
        return result;
    }
    
    /**
     * Deletes through EntityContext the EBC_ProductGroup_Assign rows that match the inherited
     * whereExpression, with this loader passed along.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EBC_ProductGroup_Assign.class, whereExpression, this);
    }
    
}
