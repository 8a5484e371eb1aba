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
 * EGS_TgtDerivationFieldKey(EGS_TgtDerivationFieldKey)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TgtDerivationFieldKey_Loader extends AbstractTableLoader<EGS_TgtDerivationFieldKey_Loader> {

    /**
     * Binds the loader to the EGS_TgtDerivationFieldKey table key, which both query methods pass
     * to EntityContext.
     */
    protected EGS_TgtDerivationFieldKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TgtDerivationFieldKey.EGS_TgtDerivationFieldKey);
    }
    
    /**
     * Adds the value as a filter on the POID column and returns this loader so that the call can
     * be chained.
     */
    public EGS_TgtDerivationFieldKey_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TgtDerivationFieldKey.POID, value);
        return this;
    }
    
    @Override
    public EGS_TgtDerivationFieldKey load() throws Throwable {
        // Looks up a single row that matches the collected filters, and returns null when no table
        // comes back. Otherwise it wraps row 0 through the standalone constructor, so the entity
        // has no bill entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TgtDerivationFieldKey.EGS_TgtDerivationFieldKey);
        if (rst == null) {
            return null;
        }
        return new EGS_TgtDerivationFieldKey(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_TgtDerivationFieldKey loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError with this
        // entity type.
        EGS_TgtDerivationFieldKey result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TgtDerivationFieldKey.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_TgtDerivationFieldKey> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TgtDerivationFieldKey.EGS_TgtDerivationFieldKey);
        // A null table and a table with zero rows are treated the same way. Both return null, not
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TgtDerivationFieldKey> resultList = new ArrayList<EGS_TgtDerivationFieldKey>(length);
        // Resolves the OID column index once and reuses it for every row. All entities share the
        // same DataTable and differ only by row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_TgtDerivationFieldKey tmp = new EGS_TgtDerivationFieldKey(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_TgtDerivationFieldKey> loadListNotNull() throws Throwable {
        // Delegates to loadList, so an empty result reaches throwTableEntityListNotNullError as
        // null.
        List<EGS_TgtDerivationFieldKey> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TgtDerivationFieldKey.class);
        }
        return result;
    }
    
    public EGS_TgtDerivationFieldKey_Loader orderBy(String fieldKey) {
        // Translates the field key into its column name through key2ColumnNames before it adds the
        // ordering term. For example, orderBy("Sequence") orders by the Sequence column. A key
        // that is not in the map gives a null column name.
        super.orderBy(new OrderByExpression(EGS_TgtDerivationFieldKey.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_TgtDerivationFieldKey_Loader desc() {
        // Overridden only to return this subclass type, so that a chain such as
        // POID(id).orderBy("Sequence").desc() keeps its typed methods.
        super.desc();
        return this;
    }
    
    @Override
    public EGS_TgtDerivationFieldKey_Loader asc() {
        // Same as desc: it narrows the return type for chaining, and the base class sets the
        // direction.
        super.asc();
        return this;
    }
}
