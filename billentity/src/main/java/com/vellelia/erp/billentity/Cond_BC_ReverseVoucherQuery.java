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
 * Cond_BC_ReverseVoucherQuery(Cond_BC_ReverseVoucherQuery)<br>
 * 
 * @author 示例团队
 */
public class Cond_BC_ReverseVoucherQuery extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the package and subclasses obtains instances
     * only through parseEntity or parseDocument.
     */
    protected Cond_BC_ReverseVoucherQuery() {}

    /**
     * Form key that a document's source key must equal. It shares the class name, so the
     * unqualified name means this String within the class.
     */
    public static final String Cond_BC_ReverseVoucherQuery = "Cond_BC_ReverseVoucherQuery";
    /**
     * Each constant from here down to VoucherTypeID is the field key its matching getter passes to
     * value_Long, value_String or value_Int.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String DimensionID = "DimensionID";
    public static final String FSItemID = "FSItemID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FromDocumentNumber = "FromDocumentNumber";
    public static final String InvestedConsUnitID = "InvestedConsUnitID";
    public static final String IsNoReversedVoucher = "IsNoReversedVoucher";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String ReverseFiscalPeriod = "ReverseFiscalPeriod";
    public static final String ReverseFiscalYear = "ReverseFiscalYear";
    public static final String ToDocumentNumber = "ToDocumentNumber";
    public static final String VersionID = "VersionID";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * Takes the rich document from the context and delegates to parseDocument, so the same form
     * check and the same exception apply.
     */
    public static Cond_BC_ReverseVoucherQuery parseEntity(RichDocumentContext _context) throws Throwable {
        Cond_BC_ReverseVoucherQuery result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static Cond_BC_ReverseVoucherQuery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form resolves to any other source key throws a RuntimeException, so
        // this entity never wraps another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(Cond_BC_ReverseVoucherQuery)) {
            throw new RuntimeException("数据对象不是Cond_BC_ReverseVoucherQuery(Cond_BC_ReverseVoucherQuery)的数据对象,无法生成Cond_BC_ReverseVoucherQuery(Cond_BC_ReverseVoucherQuery)实体.");
        }
        Cond_BC_ReverseVoucherQuery result = new Cond_BC_ReverseVoucherQuery();
        // The entity keeps only this reference. Every getter below reads from the document through
        // the inherited value_ methods.
        result.document = doc;
        return result;
    }
    
    /**
     * Chart, group and dimension identifiers come back as Long, while the unit, item and
     * voucher-type fields use value_String.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    /**
     * Read with value_String, so the unit comes back as a String, unlike AccountChartID and
     * ConsGroupID, which are Long.
     */
    public String getConsUnitID() throws Throwable {
        return value_String(ConsUnitID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    /**
     * Returned as a String here, whereas the batch-import grid entity reads its FSItemID column as
     * a Long.
     */
    public String getFSItemID() throws Throwable {
        return value_String(FSItemID);
    }
    
    /**
     * value_Int yields a primitive int, so a caller cannot detect an unset field with a null
     * check. The same holds for every int getter in this class.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public String getFromDocumentNumber() throws Throwable {
        return value_String(FromDocumentNumber);
    }
    
    public String getInvestedConsUnitID() throws Throwable {
        return value_String(InvestedConsUnitID);
    }
    
    /**
     * The flag is exposed as an int, not a boolean, so callers compare the number themselves.
     */
    public int getIsNoReversedVoucher() throws Throwable {
        return value_Int(IsNoReversedVoucher);
    }
    
    public String getPartnerConsUnitID() throws Throwable {
        return value_String(PartnerConsUnitID);
    }
    
    /**
     * The reverse year and period are read separately from FiscalYear and FiscalPeriod, and both
     * are plain ints.
     */
    public int getReverseFiscalPeriod() throws Throwable {
        return value_Int(ReverseFiscalPeriod);
    }
    
    public int getReverseFiscalYear() throws Throwable {
        return value_Int(ReverseFiscalYear);
    }
    
    public String getToDocumentNumber() throws Throwable {
        return value_String(ToDocumentNumber);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public String getVoucherTypeID() throws Throwable {
        return value_String(VoucherTypeID);
    }
    
    /**
     * This form has no table entities, so the call always throws, here without a message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a table row always fails, with a message saying the table type does not exist.
     * deleteTableEntity below fails the same way.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nothing is added to the list returned by EntityUtil.newSmallArrayList(0), so this form
        // reports no table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
