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
 * EGS_SrcDerivationFieldKey(EGS_SrcDerivationFieldKey)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SrcDerivationFieldKey_Loader extends AbstractTableLoader<EGS_SrcDerivationFieldKey_Loader> {

    /**
     * Fixes the table to EGS_SrcDerivationFieldKey for every fetch this loader makes.
     */
    protected EGS_SrcDerivationFieldKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SrcDerivationFieldKey.EGS_SrcDerivationFieldKey);
    }
    
    /**
     * Adds a POID condition and returns this for chaining. POID is the only filter column this
     * loader exposes.
     */
    public EGS_SrcDerivationFieldKey_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SrcDerivationFieldKey.POID, value);
        return this;
    }
    
    @Override
    public EGS_SrcDerivationFieldKey load() throws Throwable {
        // A null table means nothing matched. Otherwise the first row's OID, from the OID_SYS_KEY
        // column, becomes the entity's oid and row 0 is wrapped.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SrcDerivationFieldKey.EGS_SrcDerivationFieldKey);
        if (rst == null) {
            return null;
        }
        return new EGS_SrcDerivationFieldKey(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SrcDerivationFieldKey loadNotNull() throws Throwable {
        // A null from load is handed to throwTableEntityNotNullError. A found entity passes
        // straight through.
        EGS_SrcDerivationFieldKey result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SrcDerivationFieldKey.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SrcDerivationFieldKey> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SrcDerivationFieldKey.EGS_SrcDerivationFieldKey);
        int length = rst == null ? 0 : rst.size();
        // A missing or empty result gives null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_SrcDerivationFieldKey> resultList = new ArrayList<EGS_SrcDerivationFieldKey>(length);
        // Each entity wraps the shared rst at its own row index. Its OID is read from a column
        // index resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SrcDerivationFieldKey tmp = new EGS_SrcDerivationFieldKey(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SrcDerivationFieldKey> loadListNotNull() throws Throwable {
        // A null list is handed to throwTableEntityListNotNullError.
        List<EGS_SrcDerivationFieldKey> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SrcDerivationFieldKey.class);
        }
        return result;
    }
    
    /**
     * Translates the field key to a column name through key2ColumnNames before building the
     * OrderByExpression, so only OID, POID, Sequence and SrcDerivationKey resolve. The orderBys
     * collected this way feed loadList.
     */
    public EGS_SrcDerivationFieldKey_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_SrcDerivationFieldKey.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_SrcDerivationFieldKey_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EGS_SrcDerivationFieldKey_Loader asc() {
        super.asc();
        return this;
    }
}
