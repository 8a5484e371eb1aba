/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * AM_MincellaneousPurchase(AM_MincellaneousPurchase)<br>
 * 
 * @author 示例团队
 */
public class AM_MincellaneousPurchase extends AbstractBillEntity {
    /**
     * Not public; parseDocument creates the instance and attaches its document.
     */
    protected AM_MincellaneousPurchase() {}

    /**
     * Form key; parseDocument requires the form's source key to equal it.
     */
    public static final String AM_MincellaneousPurchase = "AM_MincellaneousPurchase";
    /**
     * Field keys, each read by the getter of the same name through value_Long, value_BigDecimal,
     * value_String or value_Int.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetQuantity = "AssetQuantity";
    public static final String AssetUnitID = "AssetUnitID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String ChargeMoney = "ChargeMoney";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String Notes = "Notes";
    public static final String OffsetAccountID = "OffsetAccountID";
    public static final String PostingDate = "PostingDate";
    public static final String PostingPeriod = "PostingPeriod";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Detail rows, null until initEAM_MincellaneousPurDtls loads them.
     */
    private List<EAM_MincellaneousPurDtl> eam_mincellaneousPurDtls;
    /**
     * Queue of rows for deleteALLTmp to remove from the detail list on the next read.
     */
    private List<EAM_MincellaneousPurDtl> eam_mincellaneousPurDtl_tmp;
    /**
     * Id-to-row map that getTableEntities fills while building the list.
     */
    private Map<Long, EAM_MincellaneousPurDtl> eam_mincellaneousPurDtlMap;
    /**
     * Set after the first load, so the detail table is read only once per entity.
     */
    private boolean eam_mincellaneousPurDtl_init;
    
    /**
     * Returns immediately once loaded; a call that fails in getTableEntities leaves the flag false
     * so it can be retried.
     */
    public void initEAM_MincellaneousPurDtls() throws Throwable {
        if (eam_mincellaneousPurDtl_init) {
            return;
        }
        eam_mincellaneousPurDtlMap = new HashMap<>();
        // The new map goes in with the call and comes back filled alongside the returned list.
        eam_mincellaneousPurDtls = EAM_MincellaneousPurDtl.getTableEntities(this.document.getContext(), this, EAM_MincellaneousPurDtl.EAM_MincellaneousPurDtl, EAM_MincellaneousPurDtl.class, eam_mincellaneousPurDtlMap);
        eam_mincellaneousPurDtl_init = true;
    }
    
    /**
     * Wraps a document only if its form's source key is AM_MincellaneousPurchase; otherwise a
     * RuntimeException is thrown and no entity is built.
     */
    public static AM_MincellaneousPurchase parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_MincellaneousPurchase)) {
            throw new RuntimeException("数据对象不是AM_MincellaneousPurchase(AM_MincellaneousPurchase)的数据对象,无法生成AM_MincellaneousPurchase(AM_MincellaneousPurchase)实体.");
        }
        AM_MincellaneousPurchase result = new AM_MincellaneousPurchase();
        // The document is the entity's only data source; every getter reads its fields from it.
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the list exists and the queue holds at least one row; the queue is then
     * cleared and set to null.
     */
    private void deleteALLTmp() {
        if (eam_mincellaneousPurDtls != null && eam_mincellaneousPurDtl_tmp != null && eam_mincellaneousPurDtl_tmp.size() > 0) {
            eam_mincellaneousPurDtls.removeAll(eam_mincellaneousPurDtl_tmp);
            eam_mincellaneousPurDtl_tmp.clear();
            eam_mincellaneousPurDtl_tmp = null;
        }
    }
    
    /**
     * Applies queued removals, loads the rows if needed and returns a copy, so edits to the
     * returned list do not reach the entity.
     */
    public List<EAM_MincellaneousPurDtl> eam_mincellaneousPurDtls() throws Throwable {
        deleteALLTmp();
        initEAM_MincellaneousPurDtls();
        return new ArrayList<EAM_MincellaneousPurDtl>(eam_mincellaneousPurDtls);
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    /**
     * Quantity and the money field are read as BigDecimal, so they keep their exact decimal value.
     */
    public BigDecimal getAssetQuantity() throws Throwable {
        return value_BigDecimal(AssetQuantity);
    }
    
    public Long getAssetUnitID() throws Throwable {
        return value_Long(AssetUnitID);
    }
    
    /**
     * The date fields are read as Long values, like the ID fields.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public BigDecimal getChargeMoney() throws Throwable {
        return value_BigDecimal(ChargeMoney);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOffsetAccountID() throws Throwable {
        return value_Long(OffsetAccountID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * The posting period is read as an int through value_Int rather than a Long.
     */
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The detail class is the only one recognised; the internal list is returned itself, not a
        // copy, and deleteALLTmp is not applied.
        if (tableEntityClass == EAM_MincellaneousPurDtl.class) {
            initEAM_MincellaneousPurDtls();
            return (List<T>)eam_mincellaneousPurDtls;
        }
        // Any other class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no rows can be created through this method.
        if (tableEntityClass == EAM_MincellaneousPurDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so rows cannot be deleted through this method either.
        if (tableEntity instanceof EAM_MincellaneousPurDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A one-slot list naming the detail class as the only table.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_MincellaneousPurDtl.class);
        return result;
    }
    
}
