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
 * AM_WithAutomaticEE(AM_WithAutomaticEE)<br>
 * 
 * @author 示例团队
 */
public class AM_WithAutomaticEE extends AbstractBillEntity {
    /**
     * Protected, so outside callers obtain instances through parseDocument or load.
     */
    protected AM_WithAutomaticEE() {}

    /**
     * Form key compared in parseDocument and used by the loader that load() creates.
     */
    public static final String AM_WithAutomaticEE = "AM_WithAutomaticEE";
    /**
     * Field keys, each read by the getter of the same name.
     */
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssetsID = "AssetsID";
    public static final String AssetsQuantity = "AssetsQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String ChargeMoney = "ChargeMoney";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String OAccountBKID = "OAccountBKID";
    public static final String PostingDate = "PostingDate";
    public static final String Text = "Text";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String VoucherDate = "VoucherDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * Wraps the document only when its form's source key is AM_WithAutomaticEE; otherwise it
     * throws a RuntimeException.
     */
    public static AM_WithAutomaticEE parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_WithAutomaticEE)) {
            throw new RuntimeException("数据对象不是AM_WithAutomaticEE(AM_WithAutomaticEE)的数据对象,无法生成AM_WithAutomaticEE(AM_WithAutomaticEE)实体.");
        }
        AM_WithAutomaticEE result = new AM_WithAutomaticEE();
        result.document = doc;
        return result;
    }
    
    /**
     * AssetValueDate, PostingDate and VoucherDate are all read as Long values rather than date
     * objects.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getAssetsID() throws Throwable {
        return value_Long(AssetsID);
    }
    
    /**
     * AssetsQuantity is read as an int, while ChargeMoney is read as a BigDecimal.
     */
    public int getAssetsQuantity() throws Throwable {
        return value_Int(AssetsQuantity);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public BigDecimal getChargeMoney() throws Throwable {
        return value_BigDecimal(ChargeMoney);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * FiscalPeriod is read as an int through the inherited value_Int helper.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * Returns the Long held in the OAccountBKID field and does no further lookup.
     */
    public Long getOAccountBKID() throws Throwable {
        return value_Long(OAccountBKID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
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
     * This bill has no detail tables, so any class requested throws a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Throws for every argument, since no table type exists to create.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every argument, since no table type exists to delete from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a new empty collection on each call.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Primary-key lookup through a new AM_WithAutomaticEE_Loader for the given context, with
     * not-found handling left to that loader.
     */
    public static AM_WithAutomaticEE load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_WithAutomaticEE_Loader(context).load(primaryValue);
    }
    
}
