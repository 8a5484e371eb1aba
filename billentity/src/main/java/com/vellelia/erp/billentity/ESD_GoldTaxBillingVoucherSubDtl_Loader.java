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
 * ESD_GoldTaxBillingVoucherSubDtl(ESD_GoldTaxBillingVoucherSubDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_GoldTaxBillingVoucherSubDtl_Loader extends AbstractTableLoader<ESD_GoldTaxBillingVoucherSubDtl_Loader> {

    /**
     * Binds the loader to the ESD_GoldTaxBillingVoucherSubDtl table key, which every query in this
     * class then passes to EntityContext.
     */
    protected ESD_GoldTaxBillingVoucherSubDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_GoldTaxBillingVoucherSubDtl.ESD_GoldTaxBillingVoucherSubDtl);
    }
    
    /**
     * Records value under the SaleBillingDtlOID column on this loader and returns the same loader,
     * so calls can be chained before load or loadList. Both of those hand this loader to
     * EntityContext, so the recorded value goes with the query.
     */
    public ESD_GoldTaxBillingVoucherSubDtl_Loader SaleBillingDtlOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_GoldTaxBillingVoucherSubDtl.SaleBillingDtlOID, value);
        return this;
    }
    
    @Override
    public ESD_GoldTaxBillingVoucherSubDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_GoldTaxBillingVoucherSubDtl.ESD_GoldTaxBillingVoucherSubDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 of the result. Its OID is read from the OID_SYS_KEY system column rather
        // than passed in.
        return new ESD_GoldTaxBillingVoucherSubDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_GoldTaxBillingVoucherSubDtl loadNotNull() throws Throwable {
        // Uses the same lookup as load. When load gives null, this calls
        // throwTableEntityNotNullError with this entity class.
        ESD_GoldTaxBillingVoucherSubDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_GoldTaxBillingVoucherSubDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_GoldTaxBillingVoucherSubDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_GoldTaxBillingVoucherSubDtl.ESD_GoldTaxBillingVoucherSubDtl);
        // A missing table and an empty one both count as zero rows. Both yield null rather than an
        // empty list, so callers of loadList must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_GoldTaxBillingVoucherSubDtl> resultList = new ArrayList<ESD_GoldTaxBillingVoucherSubDtl>(length);
        // The OID column index is looked up once and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the one DataTable and is told apart by its row index. For
            // example, three rows give entities at rows 0, 1 and 2 of the same table.
            ESD_GoldTaxBillingVoucherSubDtl tmp = new ESD_GoldTaxBillingVoucherSubDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_GoldTaxBillingVoucherSubDtl> loadListNotNull() throws Throwable {
        // A null from loadList is passed on to throwTableEntityListNotNullError for this entity
        // class.
        List<ESD_GoldTaxBillingVoucherSubDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_GoldTaxBillingVoucherSubDtl.class);
        }
        return result;
    }
    
}
