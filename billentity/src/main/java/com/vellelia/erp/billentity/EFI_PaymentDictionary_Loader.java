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
 * EFI_PaymentDictionary(EFI_PaymentDictionary)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentDictionary_Loader extends AbstractTableLoader<EFI_PaymentDictionary_Loader> {

    /**
     * Binds the loader to the EFI_PaymentDictionary table key. The base class uses that key to
     * know which table the collected column values filter.
     */
    protected EFI_PaymentDictionary_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PaymentDictionary.EFI_PaymentDictionary);
    }
    
    /**
     * Records a filter value for the OID column and returns this loader, so calls can be chained
     * before load or loadList.
     */
    public EFI_PaymentDictionary_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentDictionary.OID, value);
        return this;
    }
    
    /**
     * Records a filter value for PaymentGroupID in the same way. Values set through OID(...) and
     * PaymentGroupID(...) reach the EntityContext lookup together, because load and loadList pass
     * this loader to it.
     */
    public EFI_PaymentDictionary_Loader PaymentGroupID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentDictionary.PaymentGroupID, value);
        return this;
    }
    
    @Override
    public EFI_PaymentDictionary load() throws Throwable {
        // Hands this loader and its recorded column values to EntityContext. A null table means no
        // row matched, and that is returned as null rather than raised as an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PaymentDictionary.EFI_PaymentDictionary);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 and reads its OID through the system OID key. If the lookup returns
        // several rows, the others are not used here.
        return new EFI_PaymentDictionary(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_PaymentDictionary loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError, so a missing
        // row is reported through the base class instead of as a null.
        EFI_PaymentDictionary result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_PaymentDictionary.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_PaymentDictionary> loadList() throws Throwable {
        // Unlike load, the list lookup also receives orderBys, so orderBy, asc and desc calls made
        // before loadList set the row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PaymentDictionary.EFI_PaymentDictionary);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows are treated alike and both give null, not an
        // empty list, so callers of loadList must check for null.
        if (length == 0) {
            return null;
        }
        List<EFI_PaymentDictionary> resultList = new ArrayList<EFI_PaymentDictionary>(length);
        // The OID column index is found once, before the loop. Each entity shares rst and keeps
        // its own rowIndex; for example, row 2 becomes an entity over rst at index 2 with the OID
        // read from that row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_PaymentDictionary tmp = new EFI_PaymentDictionary(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_PaymentDictionary> loadListNotNull() throws Throwable {
        List<EFI_PaymentDictionary> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PaymentDictionary.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps the first entity, so with orderBy set it returns the
     * first row in that order. It returns null when nothing matches.
     */
    public EFI_PaymentDictionary loadFirst() throws Throwable {
        List<EFI_PaymentDictionary> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Turns the field key into a column name through EFI_PaymentDictionary.key2ColumnNames. A key
     * that is not in that map gives a null column name to the OrderByExpression.
     */
    public EFI_PaymentDictionary_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EFI_PaymentDictionary.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EFI_PaymentDictionary_Loader desc() {
        // Overridden to return this loader's own type, so desc() can stay in a fluent chain; the
        // sort direction itself is handled by the base class.
        super.desc();
        return this;
    }
    
    @Override
    public EFI_PaymentDictionary_Loader asc() {
        super.asc();
        return this;
    }
}
