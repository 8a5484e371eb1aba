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
 * ESD_GoldTaxBillingVoucherHead(ESD_GoldTaxBillingVoucherHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_GoldTaxBillingVoucherHead_Loader extends AbstractTableLoader<ESD_GoldTaxBillingVoucherHead_Loader> {

    /**
     * Binds the loader to the ESD_GoldTaxBillingVoucherHead table key.
     */
    protected ESD_GoldTaxBillingVoucherHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_GoldTaxBillingVoucherHead.ESD_GoldTaxBillingVoucherHead);
    }
    
    /**
     * Passes a single OID value to addMetaColumnValue and returns this for chaining.
     */
    public ESD_GoldTaxBillingVoucherHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_GoldTaxBillingVoucherHead.OID, value);
        return this;
    }
    
    /**
     * Overload that hands the whole OID array to addMetaColumnValue in one call.
     */
    public ESD_GoldTaxBillingVoucherHead_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(ESD_GoldTaxBillingVoucherHead.OID, value);
        return this;
    }
    
    @Override
    public ESD_GoldTaxBillingVoucherHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_GoldTaxBillingVoucherHead.ESD_GoldTaxBillingVoucherHead);
        if (rst == null) {
            return null;
        }
        return new ESD_GoldTaxBillingVoucherHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_GoldTaxBillingVoucherHead loadNotNull() throws Throwable {
        ESD_GoldTaxBillingVoucherHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_GoldTaxBillingVoucherHead.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_GoldTaxBillingVoucherHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_GoldTaxBillingVoucherHead.ESD_GoldTaxBillingVoucherHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_GoldTaxBillingVoucherHead> resultList = new ArrayList<ESD_GoldTaxBillingVoucherHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_GoldTaxBillingVoucherHead tmp = new ESD_GoldTaxBillingVoucherHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_GoldTaxBillingVoucherHead> loadListNotNull() throws Throwable {
        List<ESD_GoldTaxBillingVoucherHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_GoldTaxBillingVoucherHead.class);
        }
        return result;
    }
    
    /**
     * Turns the field key into a column name through key2ColumnNames before building the
     * OrderByExpression, so orderBy("DocumentNumber") orders on that column. An unlisted key
     * passes null to the expression.
     */
    public ESD_GoldTaxBillingVoucherHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ESD_GoldTaxBillingVoucherHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ESD_GoldTaxBillingVoucherHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ESD_GoldTaxBillingVoucherHead_Loader asc() {
        super.asc();
        return this;
    }
}
