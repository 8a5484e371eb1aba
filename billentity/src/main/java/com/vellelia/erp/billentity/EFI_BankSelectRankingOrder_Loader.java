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
 * EFI_BankSelectRankingOrder(EFI_BankSelectRankingOrder)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankSelectRankingOrder_Loader extends AbstractTableLoader<EFI_BankSelectRankingOrder_Loader> {

    /**
     * Protected, so code outside this package reaches it through
     * EFI_BankSelectRankingOrder.loader. It binds the context and table key used by every load.
     */
    protected EFI_BankSelectRankingOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankSelectRankingOrder.EFI_BankSelectRankingOrder);
    }
    
    /**
     * Adds a CurrencyID condition and returns this, so that filters, ordering and the final load
     * chain in one expression.
     */
    public EFI_BankSelectRankingOrder_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectRankingOrder.CurrencyID, value);
        return this;
    }
    
    public EFI_BankSelectRankingOrder_Loader HouseBankID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectRankingOrder.HouseBankID, value);
        return this;
    }
    
    /**
     * Condition on the PaymentMethodID column, which is a separate column from PaymentMethodsID
     * below.
     */
    public EFI_BankSelectRankingOrder_Loader PaymentMethodID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectRankingOrder.PaymentMethodID, value);
        return this;
    }
    
    public EFI_BankSelectRankingOrder_Loader PaymentMethodsID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectRankingOrder.PaymentMethodsID, value);
        return this;
    }
    
    public EFI_BankSelectRankingOrder_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectRankingOrder.SOID, value);
        return this;
    }
    
    /**
     * Null when the lookup returns null. Otherwise only row 0 is wrapped, with its OID taken from
     * the SystemField.OID_SYS_KEY column.
     */
    @Override
    public EFI_BankSelectRankingOrder load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankSelectRankingOrder.EFI_BankSelectRankingOrder);
        if (rst == null) {
            return null;
        }
        return new EFI_BankSelectRankingOrder(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Hands a null from load to throwTableEntityNotNullError.
     */
    @Override
    public EFI_BankSelectRankingOrder loadNotNull() throws Throwable {
        EFI_BankSelectRankingOrder result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankSelectRankingOrder.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys, so a sort set through orderBy, asc or desc shapes the row order here. Null
     * or zero rows give null. Otherwise it gives one entity per row, sharing the DataTable, e.g. 2
     * rows give rowIndex 0 and 1.
     */
    @Override
    public List<EFI_BankSelectRankingOrder> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankSelectRankingOrder.EFI_BankSelectRankingOrder);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankSelectRankingOrder> resultList = new ArrayList<EFI_BankSelectRankingOrder>(length);
        // OID column index is resolved once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_BankSelectRankingOrder tmp = new EFI_BankSelectRankingOrder(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands the null from loadList to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_BankSelectRankingOrder> loadListNotNull() throws Throwable {
        List<EFI_BankSelectRankingOrder> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankSelectRankingOrder.class);
        }
        return result;
    }
    
    /**
     * Translates the field key into a column name through key2ColumnNames before adding the sort,
     * e.g. orderBy("RankOrder") sorts on the RankOrder column. A key absent from the map gives a
     * null column name.
     */
    public EFI_BankSelectRankingOrder_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EFI_BankSelectRankingOrder.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to narrow the return type, so a chain such as
     * orderBy("RankOrder").desc().loadList() keeps this loader's type.
     */
    @Override
    public EFI_BankSelectRankingOrder_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same narrowing as desc, so asc() can be followed directly by this loader's load methods.
     */
    @Override
    public EFI_BankSelectRankingOrder_Loader asc() {
        super.asc();
        return this;
    }
}
