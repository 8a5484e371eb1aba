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
 * EGS_EnhanceDerivationRules(EGS_EnhanceDerivationRules)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_EnhanceDerivationRules_Loader extends AbstractTableLoader<EGS_EnhanceDerivationRules_Loader> {

    /**
     * Protected, so code outside this package and its subclasses cannot construct it directly; it
     * binds every query built here to the table named by
     * EGS_EnhanceDerivationRules.EGS_EnhanceDerivationRules.
     */
    protected EGS_EnhanceDerivationRules_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_EnhanceDerivationRules.EGS_EnhanceDerivationRules);
    }
    
    /**
     * Adds a POID condition through addMetaColumnValue and returns this loader, so more conditions
     * or orderBy calls can be chained before load or loadList.
     */
    public EGS_EnhanceDerivationRules_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_EnhanceDerivationRules.POID, value);
        return this;
    }
    
    @Override
    public EGS_EnhanceDerivationRules load() throws Throwable {
        // Only row 0 becomes an entity, even if the query matched several rows. Its OID is read by
        // the OID_SYS_KEY column key, and the entity keeps a reference to rst at row index 0.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_EnhanceDerivationRules.EGS_EnhanceDerivationRules);
        // A missing result comes back as null rather than an exception; loadNotNull is the variant
        // for callers that treat absence as an error.
        if (rst == null) {
            return null;
        }
        return new EGS_EnhanceDerivationRules(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_EnhanceDerivationRules loadNotNull() throws Throwable {
        // Builds on load and hands the null case to throwTableEntityNotNullError, passing the
        // entity class.
        EGS_EnhanceDerivationRules result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_EnhanceDerivationRules.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_EnhanceDerivationRules> loadList() throws Throwable {
        // Passes the orderBys collected by orderBy, desc and asc along with this loader's
        // conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_EnhanceDerivationRules.EGS_EnhanceDerivationRules);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null, not an empty list, so callers
        // must null-check or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EGS_EnhanceDerivationRules> resultList = new ArrayList<EGS_EnhanceDerivationRules>(length);
        // The OID column index is resolved once, so the loop reads each OID by position. With 3
        // rows the list holds 3 entities that share rst at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_EnhanceDerivationRules tmp = new EGS_EnhanceDerivationRules(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_EnhanceDerivationRules> loadListNotNull() throws Throwable {
        // The same contract as loadNotNull, applied to the list result: a null list goes to
        // throwTableEntityListNotNullError.
        List<EGS_EnhanceDerivationRules> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_EnhanceDerivationRules.class);
        }
        return result;
    }
    
    public EGS_EnhanceDerivationRules_Loader orderBy(String fieldKey) {
        // fieldKey is translated through EGS_EnhanceDerivationRules.key2ColumnNames before the
        // expression is built. A key missing from that map gives a null column name, because
        // HashMap.get returns null.
        super.orderBy(new OrderByExpression(EGS_EnhanceDerivationRules.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_EnhanceDerivationRules_Loader desc() {
        // desc and asc are re-declared to return this concrete loader type, so a chain keeps
        // access to POID and orderBy.
        super.desc();
        return this;
    }
    
    @Override
    public EGS_EnhanceDerivationRules_Loader asc() {
        super.asc();
        return this;
    }
}
