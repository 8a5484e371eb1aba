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
 * EDM_DivisionTaxCode(EDM_DivisionTaxCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDM_DivisionTaxCode_Loader extends AbstractTableLoader<EDM_DivisionTaxCode_Loader> {

    /**
     * Builds a query on the EDM_DivisionTaxCode table: DivisionID adds a column condition, and the
     * load methods pass this loader to EntityContext to fetch matching rows. load wraps the first
     * row and loadList wraps every row. The NotNull variants call the base error helpers when
     * nothing is found. Conditions must be added before a load method is called, since each call
     * queries with the conditions held at that moment.
     */
    protected EDM_DivisionTaxCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDM_DivisionTaxCode.EDM_DivisionTaxCode);
    }
    
    /**
     * Records the value under the DivisionID column and returns this, so conditions chain before a
     * load call.
     */
    public EDM_DivisionTaxCode_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(EDM_DivisionTaxCode.DivisionID, value);
        return this;
    }
    
    /**
     * Returns null when no data comes back. Otherwise it wraps row 0, taking the oid from that
     * row's system OID column, and any further matching rows are ignored.
     */
    @Override
    public EDM_DivisionTaxCode load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDM_DivisionTaxCode.EDM_DivisionTaxCode);
        if (rst == null) {
            return null;
        }
        return new EDM_DivisionTaxCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and calls the not-null error helper when load yields null.
     */
    @Override
    public EDM_DivisionTaxCode loadNotNull() throws Throwable {
        EDM_DivisionTaxCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDM_DivisionTaxCode.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches, and the collected orderBys are passed
     * to the query. For example, three rows give three entities that share one DataTable and point
     * at rows 0, 1 and 2.
     */
    @Override
    public List<EDM_DivisionTaxCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDM_DivisionTaxCode.EDM_DivisionTaxCode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDM_DivisionTaxCode> resultList = new ArrayList<EDM_DivisionTaxCode>(length);
        // The OID column index is resolved once, outside the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDM_DivisionTaxCode tmp = new EDM_DivisionTaxCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and calls the list error helper when it yields null.
     */
    @Override
    public List<EDM_DivisionTaxCode> loadListNotNull() throws Throwable {
        List<EDM_DivisionTaxCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDM_DivisionTaxCode.class);
        }
        return result;
    }
    
}
