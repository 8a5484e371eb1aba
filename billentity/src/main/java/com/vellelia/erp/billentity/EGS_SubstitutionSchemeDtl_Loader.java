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
 * EGS_SubstitutionSchemeDtl(EGS_SubstitutionSchemeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SubstitutionSchemeDtl_Loader extends AbstractTableLoader<EGS_SubstitutionSchemeDtl_Loader> {

    /**
     * Fixes the table this loader reads to EGS_SubstitutionSchemeDtl for the given context.
     */
    protected EGS_SubstitutionSchemeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SubstitutionSchemeDtl.EGS_SubstitutionSchemeDtl);
    }
    
    /**
     * Passes the SOID column key and value to addMetaColumnValue and returns this loader, so it
     * can be followed by orderBy and loadList in a single chain.
     */
    public EGS_SubstitutionSchemeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SubstitutionSchemeDtl.SOID, value);
        return this;
    }
    
    /**
     * A null result from findTableEntityData gives null. Otherwise only row 0 becomes an entity,
     * with its OID read by the system OID key.
     */
    @Override
    public EGS_SubstitutionSchemeDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SubstitutionSchemeDtl.EGS_SubstitutionSchemeDtl);
        if (rst == null) {
            return null;
        }
        return new EGS_SubstitutionSchemeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into a call to throwTableEntityNotNullError for this class.
     */
    @Override
    public EGS_SubstitutionSchemeDtl loadNotNull() throws Throwable {
        EGS_SubstitutionSchemeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SubstitutionSchemeDtl.class);
        }
        return result;
    }
    
    /**
     * Queries with the orderBys set through orderBy, desc and asc, so the list follows that order.
     * Every entity wraps the same DataTable at its own row.
     */
    @Override
    public List<EGS_SubstitutionSchemeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SubstitutionSchemeDtl.EGS_SubstitutionSchemeDtl);
        // Both a null table and an empty table fall through to the null return below, so callers
        // never see an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_SubstitutionSchemeDtl> resultList = new ArrayList<EGS_SubstitutionSchemeDtl>(length);
        // The OID column index is resolved once before the loop; row i is then read by index, e.g.
        // rowIndex 2 reads getLong(2, oidColumnIndex).
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SubstitutionSchemeDtl tmp = new EGS_SubstitutionSchemeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList becomes a call to throwTableEntityListNotNullError for this class.
     */
    @Override
    public List<EGS_SubstitutionSchemeDtl> loadListNotNull() throws Throwable {
        List<EGS_SubstitutionSchemeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SubstitutionSchemeDtl.class);
        }
        return result;
    }
    
    /**
     * Maps the field key through key2ColumnNames into an OrderByExpression, e.g.
     * orderBy("Sequence") orders by the Sequence column. A key missing from the map passes null to
     * the expression.
     */
    public EGS_SubstitutionSchemeDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_SubstitutionSchemeDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Calls super.desc() and returns this loader's own type, so chains such as
     * orderBy("Sequence").desc().loadList() keep compiling.
     */
    @Override
    public EGS_SubstitutionSchemeDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Like desc: it defers to super.asc() and returns the concrete loader type for chaining.
     */
    @Override
    public EGS_SubstitutionSchemeDtl_Loader asc() {
        super.asc();
        return this;
    }
}
