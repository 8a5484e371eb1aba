/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * AM_LeaseContract(AM_LeaseContract)<br>
 * 
 * @author 示例团队
 */
public class AM_LeaseContract extends AbstractBillEntity {
    protected AM_LeaseContract() {}

    public static final String AM_LeaseContract = "AM_LeaseContract";
    /**
     * Field keys that the getters below pass to the inherited value readers.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String LeasePaymentFrequency = "LeasePaymentFrequency";
    public static final String LeasePaymentMethod = "LeasePaymentMethod";
    /**
     * Each of the three detail tables has the same set of four fields: the cached list, the
     * wrappers pending removal, an OID-to-wrapper map and an init flag.
     */
    private List<EAM_LeaConDiscountRateDtl> eam_leaConDiscountRateDtls;
    private List<EAM_LeaConDiscountRateDtl> eam_leaConDiscountRateDtl_tmp;
    private Map<Long, EAM_LeaConDiscountRateDtl> eam_leaConDiscountRateDtlMap;
    /**
     * Set to true only after a complete load of the discount rate rows.
     */
    private boolean eam_leaConDiscountRateDtl_init;
    private List<EAM_LeaConRentDtl> eam_leaConRentDtls;
    private List<EAM_LeaConRentDtl> eam_leaConRentDtl_tmp;
    private Map<Long, EAM_LeaConRentDtl> eam_leaConRentDtlMap;
    /**
     * Set to true only after a complete load of the rent rows.
     */
    private boolean eam_leaConRentDtl_init;
    private List<EAM_LeaConRentFreeDtl> eam_leaConRentFreeDtls;
    private List<EAM_LeaConRentFreeDtl> eam_leaConRentFreeDtl_tmp;
    private Map<Long, EAM_LeaConRentFreeDtl> eam_leaConRentFreeDtlMap;
    /**
     * Set to true only after a complete load of the rent-free rows.
     */
    private boolean eam_leaConRentFreeDtl_init;
    
    /**
     * Loads once. The map exists before getTableEntities fills it, and the flag comes last, so an
     * exception leaves the next call free to retry.
     */
    public void initEAM_LeaConDiscountRateDtls() throws Throwable {
        if (eam_leaConDiscountRateDtl_init) {
            return;
        }
        eam_leaConDiscountRateDtlMap = new HashMap<>();
        eam_leaConDiscountRateDtls = EAM_LeaConDiscountRateDtl.getTableEntities(this.document.getContext(), this, EAM_LeaConDiscountRateDtl.EAM_LeaConDiscountRateDtl, EAM_LeaConDiscountRateDtl.class, eam_leaConDiscountRateDtlMap);
        eam_leaConDiscountRateDtl_init = true;
    }
    
    /**
     * Same one-time load as for discount rates, applied to the rent detail table.
     */
    public void initEAM_LeaConRentDtls() throws Throwable {
        if (eam_leaConRentDtl_init) {
            return;
        }
        eam_leaConRentDtlMap = new HashMap<>();
        eam_leaConRentDtls = EAM_LeaConRentDtl.getTableEntities(this.document.getContext(), this, EAM_LeaConRentDtl.EAM_LeaConRentDtl, EAM_LeaConRentDtl.class, eam_leaConRentDtlMap);
        eam_leaConRentDtl_init = true;
    }
    
    /**
     * Same one-time load, applied to the rent-free detail table.
     */
    public void initEAM_LeaConRentFreeDtls() throws Throwable {
        if (eam_leaConRentFreeDtl_init) {
            return;
        }
        eam_leaConRentFreeDtlMap = new HashMap<>();
        eam_leaConRentFreeDtls = EAM_LeaConRentFreeDtl.getTableEntities(this.document.getContext(), this, EAM_LeaConRentFreeDtl.EAM_LeaConRentFreeDtl, EAM_LeaConRentFreeDtl.class, eam_leaConRentFreeDtlMap);
        eam_leaConRentFreeDtl_init = true;
    }
    
    /**
     * Rejects documents whose form source key is not AM_LeaseContract. All field and table reads
     * go through the document stored here.
     */
    public static AM_LeaseContract parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_LeaseContract)) {
            throw new RuntimeException("数据对象不是AM_LeaseContract(AM_LeaseContract)的数据对象,无法生成AM_LeaseContract(AM_LeaseContract)实体.");
        }
        AM_LeaseContract result = new AM_LeaseContract();
        result.document = doc;
        return result;
    }
    
    /**
     * The three tables are cleaned independently. A table whose list was never loaded keeps its
     * pending entries until it is loaded.
     */
    private void deleteALLTmp() {
        if (eam_leaConDiscountRateDtls != null && eam_leaConDiscountRateDtl_tmp != null && eam_leaConDiscountRateDtl_tmp.size() > 0) {
            eam_leaConDiscountRateDtls.removeAll(eam_leaConDiscountRateDtl_tmp);
            eam_leaConDiscountRateDtl_tmp.clear();
            eam_leaConDiscountRateDtl_tmp = null;
        }
        if (eam_leaConRentDtls != null && eam_leaConRentDtl_tmp != null && eam_leaConRentDtl_tmp.size() > 0) {
            eam_leaConRentDtls.removeAll(eam_leaConRentDtl_tmp);
            eam_leaConRentDtl_tmp.clear();
            eam_leaConRentDtl_tmp = null;
        }
        if (eam_leaConRentFreeDtls != null && eam_leaConRentFreeDtl_tmp != null && eam_leaConRentFreeDtl_tmp.size() > 0) {
            eam_leaConRentFreeDtls.removeAll(eam_leaConRentFreeDtl_tmp);
            eam_leaConRentFreeDtl_tmp.clear();
            eam_leaConRentFreeDtl_tmp = null;
        }
    }
    
    /**
     * Cleans all three tables before loading this one, and then returns a copy. Changing the
     * returned list does not touch the cache.
     */
    public List<EAM_LeaConDiscountRateDtl> eam_leaConDiscountRateDtls() throws Throwable {
        deleteALLTmp();
        initEAM_LeaConDiscountRateDtls();
        return new ArrayList<EAM_LeaConDiscountRateDtl>(eam_leaConDiscountRateDtls);
    }
    
    /**
     * Same copy-after-cleanup behaviour, for rent rows.
     */
    public List<EAM_LeaConRentDtl> eam_leaConRentDtls() throws Throwable {
        deleteALLTmp();
        initEAM_LeaConRentDtls();
        return new ArrayList<EAM_LeaConRentDtl>(eam_leaConRentDtls);
    }
    
    /**
     * Same copy-after-cleanup behaviour, for rent-free rows.
     */
    public List<EAM_LeaConRentFreeDtl> eam_leaConRentFreeDtls() throws Throwable {
        deleteALLTmp();
        initEAM_LeaConRentFreeDtls();
        return new ArrayList<EAM_LeaConRentFreeDtl>(eam_leaConRentFreeDtls);
    }
    
    /**
     * Reads the header field named by AssetCardSOID.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Returned as a primitive int.
     */
    public int getLeasePaymentFrequency() throws Throwable {
        return value_Int(LeasePaymentFrequency);
    }
    
    /**
     * Returned as a primitive int, like the payment frequency.
     */
    public int getLeasePaymentMethod() throws Throwable {
        return value_Int(LeasePaymentMethod);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list. Unlike the accessors above, it runs no cleanup and makes
        // no copy.
        if (tableEntityClass == EAM_LeaConDiscountRateDtl.class) {
            initEAM_LeaConDiscountRateDtls();
            return (List<T>)eam_leaConDiscountRateDtls;
        }
        if (tableEntityClass == EAM_LeaConRentDtl.class) {
            initEAM_LeaConRentDtls();
            return (List<T>)eam_leaConRentDtls;
        }
        if (tableEntityClass == EAM_LeaConRentFreeDtl.class) {
            initEAM_LeaConRentFreeDtls();
            return (List<T>)eam_leaConRentFreeDtls;
        }
        // Any class not among the three detail classes ends here, with an exception that has no
        // message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // All three detail classes throw, like an unknown class, so no rows can be added through
        // this entity.
        if (tableEntityClass == EAM_LeaConDiscountRateDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EAM_LeaConRentDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EAM_LeaConRentFreeDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so no detail row can be deleted through this entity.
        if (tableEntity instanceof EAM_LeaConDiscountRateDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_LeaConRentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_LeaConRentFreeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three detail classes in the same order tableEntities checks them.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EAM_LeaConDiscountRateDtl.class);
        result.add((Class<T>)EAM_LeaConRentDtl.class);
        result.add((Class<T>)EAM_LeaConRentFreeDtl.class);
        return result;
    }
    
    /**
     * Delegates to a new loader, which refuses an earlier where condition and reports a missing
     * bill through throwBillEntityNotNullError.
     */
    public static AM_LeaseContract load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_LeaseContract_Loader(context).load(primaryValue);
    }
    
}
