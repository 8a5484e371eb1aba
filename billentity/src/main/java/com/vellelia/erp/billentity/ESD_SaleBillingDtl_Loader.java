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
 * ESD_SaleBillingDtl(ESD_SaleBillingDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleBillingDtl_Loader extends AbstractTableLoader<ESD_SaleBillingDtl_Loader> {

    /**
     * Binds the loader to the context and to the table key ESD_SaleBillingDtl.ESD_SaleBillingDtl.
     * The load and loadList lookups below pass that key on again.
     */
    protected ESD_SaleBillingDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleBillingDtl.ESD_SaleBillingDtl);
    }
    
    /**
     * Adds an SOID condition through addMetaColumnValue and returns this loader so conditions
     * chain. For example, loader.SOID(a).SrcOutboundDeliveryDtlOID(b).loadList() combines both
     * values in one lookup.
     */
    public ESD_SaleBillingDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleBillingDtl.SOID, value);
        return this;
    }
    
    public ESD_SaleBillingDtl_Loader SrcOutboundDeliveryDtlOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleBillingDtl.SrcOutboundDeliveryDtlOID, value);
        return this;
    }
    
    /**
     * Runs the single-result lookup with the collected conditions and returns null when
     * EntityContext finds nothing. Otherwise it wraps row 0, taking the OID from row 0's OID
     * system column.
     */
    @Override
    public ESD_SaleBillingDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleBillingDtl.ESD_SaleBillingDtl);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleBillingDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but a null result is passed to throwTableEntityNotNullError
     * with the entity class instead of being returned.
     */
    @Override
    public ESD_SaleBillingDtl loadNotNull() throws Throwable {
        ESD_SaleBillingDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleBillingDtl.class);
        }
        return result;
    }
    
    /**
     * When the table is null or has zero rows, this returns null rather than an empty list. Each
     * entity wraps the same DataTable at its own row, so 3 rows give entities at rowIndex 0, 1 and
     * 2. The OID column index is found once before the loop and reused for every row.
     */
    @Override
    public List<ESD_SaleBillingDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleBillingDtl.ESD_SaleBillingDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleBillingDtl> resultList = new ArrayList<ESD_SaleBillingDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleBillingDtl tmp = new ESD_SaleBillingDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SaleBillingDtl> loadListNotNull() throws Throwable {
        List<ESD_SaleBillingDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleBillingDtl.class);
        }
        return result;
    }
    
    /**
     * Relies on loadList returning null for no rows, so get(0) only runs on a list with at least
     * one entry. When orderBy was called, the first entry follows that order.
     */
    public ESD_SaleBillingDtl loadFirst() throws Throwable {
        List<ESD_SaleBillingDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates the field key through ESD_SaleBillingDtl.key2ColumnNames before building the sort
     * expression. A key missing from that map passes a null column name on.
     */
    public ESD_SaleBillingDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ESD_SaleBillingDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to narrow the return type, so a chain such as orderBy(k).desc().loadList()
     * keeps the loader type.
     */
    @Override
    public ESD_SaleBillingDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ESD_SaleBillingDtl_Loader asc() {
        super.asc();
        return this;
    }
}
