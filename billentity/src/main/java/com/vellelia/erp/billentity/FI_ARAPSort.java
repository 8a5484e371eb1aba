/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_ARAPSort(FI_ARAPSort)<br>
 * 
 * @author 示例团队
 */
public class FI_ARAPSort extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseEntity or parseDocument.
     */
    protected FI_ARAPSort() {}

    /**
     * Source key that parseDocument requires of the form.
     */
    public static final String FI_ARAPSort = "FI_ARAPSort";
    /**
     * Header field keys. Each getter passes its key to value_Long or value_Int.
     */
    public static final String ARAPSortMethodID = "ARAPSortMethodID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String IsPosting = "IsPosting";
    public static final String KeyDate = "KeyDate";
    public static final String PostingDate = "PostingDate";
    public static final String ReversalFiscalPeriod = "ReversalFiscalPeriod";
    public static final String ReversalPostingDate = "ReversalPostingDate";
    public static final String ReversalVoucherTypeID = "ReversalVoucherTypeID";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String VoucherDate = "VoucherDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * Takes the context's current rich document and applies the same source-key check as
     * parseDocument. A document for another form throws.
     */
    public static FI_ARAPSort parseEntity(RichDocumentContext _context) throws Throwable {
        FI_ARAPSort result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Builds the entity only if the form's source key equals FI_ARAPSort, and attaches the
     * document to it.
     */
    public static FI_ARAPSort parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ARAPSort)) {
            throw new RuntimeException("数据对象不是FI_ARAPSort(FI_ARAPSort)的数据对象,无法生成FI_ARAPSort(FI_ARAPSort)实体.");
        }
        FI_ARAPSort result = new FI_ARAPSort();
        result.document = doc;
        return result;
    }
    
    /**
     * The sort method is read through value_Long as a Long id.
     */
    public Long getARAPSortMethodID() throws Throwable {
        return value_Long(ARAPSortMethodID);
    }
    
    /**
     * Reads the company code id as a Long through value_Long.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Fiscal periods are read through value_Int as primitive int, while dates and ids come back as
     * Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * IsPosting is read as an int, not a boolean, so callers compare it as a number.
     */
    public int getIsPosting() throws Throwable {
        return value_Int(IsPosting);
    }
    
    /**
     * The key date is read as a Long, the same way as the other date fields.
     */
    public Long getKeyDate() throws Throwable {
        return value_Long(KeyDate);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * The reversal period is also a primitive int, read through value_Int like FiscalPeriod.
     */
    public int getReversalFiscalPeriod() throws Throwable {
        return value_Int(ReversalFiscalPeriod);
    }
    
    public Long getReversalPostingDate() throws Throwable {
        return value_Long(ReversalPostingDate);
    }
    
    /**
     * The reversal voucher type is kept separately from VoucherTypeID and is read the same way.
     */
    public Long getReversalVoucherTypeID() throws Throwable {
        return value_Long(ReversalVoucherTypeID);
    }
    
    /**
     * Reads the valuation area id as a Long.
     */
    public Long getValuationAreaID() throws Throwable {
        return value_Long(ValuationAreaID);
    }
    
    public Long getVoucherDate() throws Throwable {
        return value_Long(VoucherDate);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * This bill has no table entities, so any requested class throws a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating rows always fails, because there is no table to add them to.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting any row throws the same exception.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty class list, sized 0, which matches the lack of tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
