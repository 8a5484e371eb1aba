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
 * EFI_PaymentAdviceHead(EFI_PaymentAdviceHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentAdviceHead_Loader extends AbstractTableLoader<EFI_PaymentAdviceHead_Loader> {

    /**
     * Binds the loader to the EFI_PaymentAdviceHead table, so filters and queries built on it
     * target that table.
     */
    protected EFI_PaymentAdviceHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PaymentAdviceHead.EFI_PaymentAdviceHead);
    }
    
    /**
     * Equality filter on AutoPayParameterSOID. Like every setter here, it returns this so several
     * filters can be chained into one query.
     */
    public EFI_PaymentAdviceHead_Loader AutoPayParameterSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceHead.AutoPayParameterSOID, value);
        return this;
    }
    
    public EFI_PaymentAdviceHead_Loader CommercialDraftSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceHead.CommercialDraftSOID, value);
        return this;
    }
    
    public EFI_PaymentAdviceHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceHead.OID, value);
        return this;
    }
    
    /**
     * Multi-value form of the OID filter: it passes a whole Long array for the one column instead
     * of a single value.
     */
    public EFI_PaymentAdviceHead_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceHead.OID, value);
        return this;
    }
    
    /**
     * Filter on ParameterID; it narrows the same query as any filters already added.
     */
    public EFI_PaymentAdviceHead_Loader ParameterID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PaymentAdviceHead.ParameterID, value);
        return this;
    }
    
    @Override
    public EFI_PaymentAdviceHead load() throws Throwable {
        // A null table returns null. Otherwise only row 0 becomes an entity, with its OID read by
        // the system key, so any further matches are dropped.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PaymentAdviceHead.EFI_PaymentAdviceHead);
        if (rst == null) {
            return null;
        }
        return new EFI_PaymentAdviceHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_PaymentAdviceHead loadNotNull() throws Throwable {
        // Turns a null from load into the base-class not-null error.
        EFI_PaymentAdviceHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_PaymentAdviceHead.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_PaymentAdviceHead> loadList() throws Throwable {
        // Uses orderBys, so the list follows the caller's sort. A null table and a table with zero
        // rows both return null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PaymentAdviceHead.EFI_PaymentAdviceHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_PaymentAdviceHead> resultList = new ArrayList<EFI_PaymentAdviceHead>(length);
        // The OID column index is found once; each row then becomes an entity over the same table
        // at its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_PaymentAdviceHead tmp = new EFI_PaymentAdviceHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_PaymentAdviceHead> loadListNotNull() throws Throwable {
        // Same as loadList, but a null result raises the list not-null error instead of being
        // returned.
        List<EFI_PaymentAdviceHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PaymentAdviceHead.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and returns element 0, or null when nothing matches. Which row
     * counts as first depends on the orderBys set beforehand; with no sort, it is whatever order
     * the table comes back in.
     */
    public EFI_PaymentAdviceHead loadFirst() throws Throwable {
        List<EFI_PaymentAdviceHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    @Override
    public void delete() throws Throwable {
        // Passes the loader's whereExpression and the loader itself, so deletion is driven by the
        // same filters as loading.
        EntityContext.deleteTableEntities(context, EFI_PaymentAdviceHead.class, whereExpression, this);
    }
    
}
