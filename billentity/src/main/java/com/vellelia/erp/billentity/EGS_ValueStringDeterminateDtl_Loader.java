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
 * EGS_ValueStringDeterminateDtl(EGS_ValueStringDeterminateDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ValueStringDeterminateDtl_Loader extends AbstractTableLoader<EGS_ValueStringDeterminateDtl_Loader> {

    /**
     * Binds the loader to the detail table's key. Filter and sort methods gather state in the base
     * loader before a load call.
     */
    protected EGS_ValueStringDeterminateDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ValueStringDeterminateDtl.EGS_ValueStringDeterminateDtl);
    }
    
    /**
     * Adds an equality condition on IntegrationMoveControlID and returns this for chaining.
     */
    public EGS_ValueStringDeterminateDtl_Loader IntegrationMoveControlID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ValueStringDeterminateDtl.IntegrationMoveControlID, value);
        return this;
    }
    
    /**
     * Like IntegrationMoveControlID(value), but with a caller-chosen operator passed to the base
     * loader.
     */
    public EGS_ValueStringDeterminateDtl_Loader IntegrationMoveControlID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_ValueStringDeterminateDtl.IntegrationMoveControlID, operator, value);
        return this;
    }
    
    public EGS_ValueStringDeterminateDtl_Loader IntegrationValueStrLIDID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ValueStringDeterminateDtl.IntegrationValueStrLIDID, value);
        return this;
    }
    
    /**
     * Adds an equality condition on TransType, for example
     * loader(ctx).IntegrationMoveControlID(m).TransType(t).loadList().
     */
    public EGS_ValueStringDeterminateDtl_Loader TransType(String value) throws Throwable {
        addMetaColumnValue(EGS_ValueStringDeterminateDtl.TransType, value);
        return this;
    }
    
    @Override
    public EGS_ValueStringDeterminateDtl load() throws Throwable {
        // Runs the single-row lookup with the gathered conditions.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ValueStringDeterminateDtl.EGS_ValueStringDeterminateDtl);
        if (rst == null) {
            return null;
        }
        // Reads the OID from row 0 by its system key; only the first matching row is wrapped.
        return new EGS_ValueStringDeterminateDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ValueStringDeterminateDtl loadNotNull() throws Throwable {
        // Turns a null from load into the base class's not-null error for this class.
        EGS_ValueStringDeterminateDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ValueStringDeterminateDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ValueStringDeterminateDtl> loadList() throws Throwable {
        // Passes the orderBys gathered through orderBy, asc and desc to the list query, so the row
        // order follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ValueStringDeterminateDtl.EGS_ValueStringDeterminateDtl);
        int length = rst == null ? 0 : rst.size();
        // A missing result and an empty result both give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_ValueStringDeterminateDtl> resultList = new ArrayList<EGS_ValueStringDeterminateDtl>(length);
        // The OID column index is found once. Each entity shares rst and is told apart by its row
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ValueStringDeterminateDtl tmp = new EGS_ValueStringDeterminateDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ValueStringDeterminateDtl> loadListNotNull() throws Throwable {
        List<EGS_ValueStringDeterminateDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ValueStringDeterminateDtl.class);
        }
        return result;
    }
    
    /**
     * fieldKey must be one of the six keys in key2ColumnNames, for example
     * orderBy(EGS_ValueStringDeterminateDtl.Sequence), which sorts by the Sequence column.
     */
    public EGS_ValueStringDeterminateDtl_Loader orderBy(String fieldKey) {
        // Converts the key to its column name before building the sort expression.
        super.orderBy(new OrderByExpression(EGS_ValueStringDeterminateDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this subtype, so chains such as
     * orderBy(Sequence).desc().loadList() keep this loader's filter methods.
     */
    @Override
    public EGS_ValueStringDeterminateDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same covariant return as desc, so asc() can be followed by this loader's own methods.
     */
    @Override
    public EGS_ValueStringDeterminateDtl_Loader asc() {
        super.asc();
        return this;
    }
}
