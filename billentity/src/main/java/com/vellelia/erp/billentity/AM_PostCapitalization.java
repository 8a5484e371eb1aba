/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * AM_PostCapitalization(AM_PostCapitalization)<br>
 * 
 * @author 示例团队
 */
public class AM_PostCapitalization extends AbstractBillEntity {
    /**
     * Not public; parseDocument is the way to get an instance bound to a document.
     */
    protected AM_PostCapitalization() {}

    /**
     * Form key compared with the form's source key in parseDocument.
     */
    public static final String AM_PostCapitalization = "AM_PostCapitalization";
    /**
     * Field keys, each read by its getter through value_Long, value_BigDecimal, value_Int or
     * value_String.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssetsID = "AssetsID";
    public static final String ChangeMoney = "ChangeMoney";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String ID = "ID";
    public static final String IsDetermineDep = "IsDetermineDep";
    public static final String OAccountID = "OAccountID";
    public static final String OriginalValueDate = "OriginalValueDate";
    public static final String PostingDate = "PostingDate";
    public static final String SOID = "SOID";
    public static final String Text = "Text";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String VoucherDate = "VoucherDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * Wraps a document after checking that its form's source key is AM_PostCapitalization; any
     * other form throws a RuntimeException.
     */
    public static AM_PostCapitalization parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_PostCapitalization)) {
            throw new RuntimeException("数据对象不是AM_PostCapitalization(AM_PostCapitalization)的数据对象,无法生成AM_PostCapitalization(AM_PostCapitalization)实体.");
        }
        AM_PostCapitalization result = new AM_PostCapitalization();
        // The attached document is where every getter reads its value.
        result.document = doc;
        return result;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    /**
     * The date fields are read as Long values, like the ID fields.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getAssetsID() throws Throwable {
        return value_Long(AssetsID);
    }
    
    /**
     * The money field is read as BigDecimal so its exact decimal value is kept.
     */
    public BigDecimal getChangeMoney() throws Throwable {
        return value_BigDecimal(ChangeMoney);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Fiscal period and year come back as int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * This flag is read as an int through value_Int, not as a boolean.
     */
    public int getIsDetermineDep() throws Throwable {
        return value_Int(IsDetermineDep);
    }
    
    public Long getOAccountID() throws Throwable {
        return value_Long(OAccountID);
    }
    
    public Long getOriginalValueDate() throws Throwable {
        return value_Long(OriginalValueDate);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * The text field is read as a String through value_String.
     */
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    public Long getVoucherDate() throws Throwable {
        return value_Long(VoucherDate);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * This entity exposes no tables, so every class given here ends in a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table exists to add rows to, so this always throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Likewise always throws, since there is no table to delete from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list created with capacity 0, since no tables are registered.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
