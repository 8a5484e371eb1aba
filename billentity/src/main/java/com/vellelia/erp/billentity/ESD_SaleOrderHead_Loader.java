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
 * ESD_SaleOrderHead(ESD_SaleOrderHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrderHead_Loader extends AbstractTableLoader<ESD_SaleOrderHead_Loader> {

    /**
     * Binds the loader to the ESD_SaleOrderHead table key. Every condition added below and every
     * lookup in load and loadList then targets that table.
     */
    protected ESD_SaleOrderHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleOrderHead.ESD_SaleOrderHead);
    }
    
    /**
     * Adds an equality condition on the credit account column and returns this loader so that more
     * conditions can be chained, for example loader.CreditAccountID(a).PayerID(b).loadList().
     */
    public ESD_SaleOrderHead_Loader CreditAccountID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderHead.CreditAccountID, value);
        return this;
    }
    
    public ESD_SaleOrderHead_Loader CreditControlAreaID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderHead.CreditControlAreaID, value);
        return this;
    }
    
    public ESD_SaleOrderHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderHead.DocumentNumber, value);
        return this;
    }
    
    /**
     * The two-argument form passes the operator string on through
     * addMetaColumnValueObjectOperator, so a comparison other than plain equality can be applied
     * to the document number. The one-argument form above uses addMetaColumnValue instead.
     */
    public ESD_SaleOrderHead_Loader DocumentNumber(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_SaleOrderHead.DocumentNumber, operator, value);
        return this;
    }
    
    /**
     * load(Long) also uses this OID condition to select a single head row by its primary key.
     */
    public ESD_SaleOrderHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderHead.OID, value);
        return this;
    }
    
    public ESD_SaleOrderHead_Loader OverAllStatus(String value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderHead.OverAllStatus, value);
        return this;
    }
    
    /**
     * Operator form for the overall status column, built the same way as the DocumentNumber
     * operator overload.
     */
    public ESD_SaleOrderHead_Loader OverAllStatus(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_SaleOrderHead.OverAllStatus, operator, value);
        return this;
    }
    
    public ESD_SaleOrderHead_Loader PayerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderHead.PayerID, value);
        return this;
    }
    
    public ESD_SaleOrderHead_Loader RebateAgreementID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderHead.RebateAgreementID, value);
        return this;
    }
    
    public ESD_SaleOrderHead_Loader SalesDocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderHead.SalesDocumentTypesID, value);
        return this;
    }
    
    public ESD_SaleOrderHead_Loader SoldToPartyID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderHead.SoldToPartyID, value);
        return this;
    }
    
    /**
     * Refuses to run when whereExpression is already set, so an OID match is never mixed with
     * earlier conditions. It then adds the OID condition and hands off to loadNotNull, so a
     * missing row raises an error instead of returning null.
     */
    public ESD_SaleOrderHead load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public ESD_SaleOrderHead load() throws Throwable {
        // Builds an entity from row 0 of whatever EntityContext.findTableEntityData returns for
        // this loader's conditions. When several rows match, only the first one becomes the
        // entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleOrderHead.ESD_SaleOrderHead);
        // A null lookup result is reported by returning null rather than throwing.
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by the system key column, and the entity keeps the whole
        // DataTable together with row index 0.
        return new ESD_SaleOrderHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SaleOrderHead loadNotNull() throws Throwable {
        // Runs the same lookup as load, but a null result is turned into an error naming
        // ESD_SaleOrderHead through throwTableEntityNotNullError.
        ESD_SaleOrderHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleOrderHead.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SaleOrderHead> loadList() throws Throwable {
        // orderBys is inherited from the base loader and filled by orderBy. It decides the row
        // order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleOrderHead.ESD_SaleOrderHead);
        // A null table and a zero-row table both give length 0, so loadList returns null, never an
        // empty list, when nothing matches. Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleOrderHead> resultList = new ArrayList<ESD_SaleOrderHead>(length);
        // The OID column index is resolved once and reused for each row, so the column is not
        // looked up by key inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable and differs only by its row index. For
            // example, three rows give entities at indexes 0, 1 and 2.
            ESD_SaleOrderHead tmp = new ESD_SaleOrderHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SaleOrderHead> loadListNotNull() throws Throwable {
        List<ESD_SaleOrderHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleOrderHead.class);
        }
        return result;
    }
    
    public ESD_SaleOrderHead_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through ESD_SaleOrderHead.key2ColumnNames
        // before the OrderByExpression is built. The argument is therefore a field key, not a raw
        // column name.
        super.orderBy(new OrderByExpression(ESD_SaleOrderHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ESD_SaleOrderHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ESD_SaleOrderHead_Loader asc() {
        super.asc();
        return this;
    }
}
