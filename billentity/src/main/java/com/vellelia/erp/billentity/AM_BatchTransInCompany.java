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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * AM_BatchTransInCompany(AM_BatchTransInCompany)<br>
 * 
 * @author 示例团队
 */
public class AM_BatchTransInCompany extends AbstractBillEntity {
    /**
     * Only parseDocument calls this constructor, and it sets document right afterwards. Every
     * other member depends on document being set.
     */
    protected AM_BatchTransInCompany() {}

    /**
     * Form key checked by parseDocument. AM_BatchTransInCompany_Loader also passes it to its base
     * loader.
     */
    public static final String AM_BatchTransInCompany = "AM_BatchTransInCompany";
    /**
     * These header field keys are used by the typed getters and setters below, through value_Long,
     * value_Int, value_String and setValue.
     */
    public static final String AMDocumentNo = "AMDocumentNo";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssetsID = "AssetsID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrentVariableID = "CurrentVariableID";
    public static final String DefineTransportVariantID = "DefineTransportVariantID";
    public static final String HeadAssetsQuantity = "HeadAssetsQuantity";
    public static final String PostingDate = "PostingDate";
    public static final String PostingPeriod = "PostingPeriod";
    public static final String Text = "Text";
    public static final String VoucherDate = "VoucherDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Cache of detail rows. It is filled either by a full load in initEAM_BatchTransInCompanyDtls
     * or one row at a time by newEAM_BatchTransInCompanyDtl.
     */
    private List<EAM_BatchTransInCompanyDtl> eam_batchTransInCompanyDtls;
    /**
     * Rows waiting to be removed from the cache. Each public detail method calls deleteALLTmp
     * first, which drops these rows.
     */
    private List<EAM_BatchTransInCompanyDtl> eam_batchTransInCompanyDtl_tmp;
    /**
     * Index of the cached rows by OID. It is filled by getTableEntities during a full load and by
     * newEAM_BatchTransInCompanyDtl for each appended row.
     */
    private Map<Long, EAM_BatchTransInCompanyDtl> eam_batchTransInCompanyDtlMap;
    /**
     * Set only by a full load. Appending a row does not set it.
     */
    private boolean eam_batchTransInCompanyDtl_init;
    
    /**
     * Creates a new map, has getTableEntities fill it alongside the returned list, and then marks
     * the cache as loaded. Once the flag is true, later calls return immediately.
     */
    public void initEAM_BatchTransInCompanyDtls() throws Throwable {
        if (eam_batchTransInCompanyDtl_init) {
            return;
        }
        eam_batchTransInCompanyDtlMap = new HashMap<>();
        eam_batchTransInCompanyDtls = EAM_BatchTransInCompanyDtl.getTableEntities(this.document.getContext(), this, EAM_BatchTransInCompanyDtl.EAM_BatchTransInCompanyDtl, EAM_BatchTransInCompanyDtl.class, eam_batchTransInCompanyDtlMap);
        eam_batchTransInCompanyDtl_init = true;
    }
    
    /**
     * Wraps doc without copying any values. A document whose MetaForm source key is not exactly
     * AM_BatchTransInCompany is rejected with a RuntimeException.
     */
    public static AM_BatchTransInCompany parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_BatchTransInCompany)) {
            throw new RuntimeException("数据对象不是AM_BatchTransInCompany(AM_BatchTransInCompany)的数据对象,无法生成AM_BatchTransInCompany(AM_BatchTransInCompany)实体.");
        }
        AM_BatchTransInCompany result = new AM_BatchTransInCompany();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending removals to the cache and then sets the pending list to null. It does
     * nothing if either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (eam_batchTransInCompanyDtls != null && eam_batchTransInCompanyDtl_tmp != null && eam_batchTransInCompanyDtl_tmp.size() > 0) {
            eam_batchTransInCompanyDtls.removeAll(eam_batchTransInCompanyDtl_tmp);
            eam_batchTransInCompanyDtl_tmp.clear();
            eam_batchTransInCompanyDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the cache if needed, and returns a copy, so callers cannot
     * change the cache through the result.
     */
    public List<EAM_BatchTransInCompanyDtl> eam_batchTransInCompanyDtls() throws Throwable {
        deleteALLTmp();
        initEAM_BatchTransInCompanyDtls();
        return new ArrayList<EAM_BatchTransInCompanyDtl>(eam_batchTransInCompanyDtls);
    }
    
    /**
     * Appends a row to the detail table in the document and wraps it in a new detail entity bound
     * to that table and row index. The new row is then registered in the cache under its OID.
     */
    public EAM_BatchTransInCompanyDtl newEAM_BatchTransInCompanyDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row. runValueChanged is passed along with the
        // table key.
        int rowIndex = document.appendDetail(EAM_BatchTransInCompanyDtl.EAM_BatchTransInCompanyDtl, runValueChanged);
        DataTable rst = document.get_impl(EAM_BatchTransInCompanyDtl.EAM_BatchTransInCompanyDtl);
        // Reads the new row's OID, which is then used as the map key for the row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_BatchTransInCompanyDtl dtl = new EAM_BatchTransInCompanyDtl(this.document.getContext(), this, rst, oid, rowIndex, EAM_BatchTransInCompanyDtl.EAM_BatchTransInCompanyDtl);
        // If the cache was never loaded, this starts an empty list and map instead of reading the
        // existing rows. The loaded flag stays false, so a later initEAM_BatchTransInCompanyDtls
        // call replaces both collections with the ones built by getTableEntities.
        if (!eam_batchTransInCompanyDtl_init) {
            eam_batchTransInCompanyDtls = new ArrayList<>();
            eam_batchTransInCompanyDtlMap = new HashMap<>();
        }
        // The list keeps every appended row. In the map, a row with an OID already present
        // replaces the earlier entry under that OID.
        eam_batchTransInCompanyDtls.add(dtl);
        eam_batchTransInCompanyDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes through setValue using its key constant and returns this, so calls can be
     * chained. For example, setCompanyCodeID(x).setPostingDate(d) updates both fields on the same
     * entity.
     */
    public AM_BatchTransInCompany setAMDocumentNo(String value) throws Throwable {
        setValue(AMDocumentNo, value);
        return this;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public AM_BatchTransInCompany setAssetValueDate(Long value) throws Throwable {
        setValue(AssetValueDate, value);
        return this;
    }
    
    public Long getAssetsID() throws Throwable {
        return value_Long(AssetsID);
    }
    
    public AM_BatchTransInCompany setAssetsID(Long value) throws Throwable {
        setValue(AssetsID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public AM_BatchTransInCompany setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getCurrentVariableID() throws Throwable {
        return value_Long(CurrentVariableID);
    }
    
    public Long getDefineTransportVariantID() throws Throwable {
        return value_Long(DefineTransportVariantID);
    }
    
    /**
     * Returns a primitive int read through value_Int, unlike the Long getters, which return an
     * object that can be null.
     */
    public int getHeadAssetsQuantity() throws Throwable {
        return value_Int(HeadAssetsQuantity);
    }
    
    public AM_BatchTransInCompany setHeadAssetsQuantity(int value) throws Throwable {
        setValue(HeadAssetsQuantity, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public AM_BatchTransInCompany setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    /**
     * Read-only here, because no setter for PostingPeriod is declared.
     */
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    /**
     * The only String field, read through value_String.
     */
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public Long getVoucherDate() throws Throwable {
        return value_Long(VoucherDate);
    }
    
    public AM_BatchTransInCompany setVoucherDate(Long value) throws Throwable {
        setValue(VoucherDate, value);
        return this;
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * Returns the cached list itself, not a copy, and does not apply pending removals first. Any
     * other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_BatchTransInCompanyDtl.class) {
            initEAM_BatchTransInCompanyDtls();
            return (List<T>)eam_batchTransInCompanyDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * For EAM_BatchTransInCompanyDtl it delegates to newEAM_BatchTransInCompanyDtl, so the new row
     * is appended to the document and cached. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_BatchTransInCompanyDtl.class) {
            return (T)this.newEAM_BatchTransInCompanyDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument throws a RuntimeException, EAM_BatchTransInCompanyDtl included.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_BatchTransInCompanyDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the one detail table class this entity exposes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_BatchTransInCompanyDtl.class);
        return result;
    }
    
    /**
     * Builds a new loader on each call and delegates to its primary-key lookup. A missing row is
     * handled there through throwBillEntityNotNullError.
     */
    public static AM_BatchTransInCompany load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_BatchTransInCompany_Loader(context).load(primaryValue);
    }
    
}
