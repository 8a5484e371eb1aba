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
 * AM_AssetsBatchAcquisition(AM_AssetsBatchAcquisition)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetsBatchAcquisition extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which attaches the
     * document, or from load through the loader.
     */
    protected AM_AssetsBatchAcquisition() {}

    /**
     * This is the form key that parseDocument compares with the source key of the document's
     * metadata form. The loader also hands it to its superclass.
     */
    public static final String AM_AssetsBatchAcquisition = "AM_AssetsBatchAcquisition";
    /**
     * Each constant from here down is a field key passed to value_Long, value_Int or value_String
     * by the getters below.
     */
    public static final String AssetValueDate = "AssetValueDate";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String PostingDate = "PostingDate";
    public static final String Text = "Text";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String VoucherDate = "VoucherDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Cached detail rows. This stays null until initEAM_AssetsBatchAcquisitionDtls has run.
     */
    private List<EAM_AssetsBatchAcquisitionDtl> eam_assetsBatchAcquisitionDtls;
    /**
     * Rows waiting to be removed from the cached list. deleteALLTmp drains it before the list is
     * handed out.
     */
    private List<EAM_AssetsBatchAcquisitionDtl> eam_assetsBatchAcquisitionDtl_tmp;
    /**
     * Detail rows keyed by OID. The map is passed to getTableEntities in the same call that builds
     * the list.
     */
    private Map<Long, EAM_AssetsBatchAcquisitionDtl> eam_assetsBatchAcquisitionDtlMap;
    /**
     * The flag becomes true only after getTableEntities returns. If that call throws, the flag
     * stays false and the next call tries again.
     */
    private boolean eam_assetsBatchAcquisitionDtl_init;
    
    /**
     * Loads the detail rows through the document's context the first time it is called. Later
     * calls return at once without reading the document again.
     */
    public void initEAM_AssetsBatchAcquisitionDtls() throws Throwable {
        if (eam_assetsBatchAcquisitionDtl_init) {
            return;
        }
        // The map has to exist before the call, because getTableEntities receives it as an
        // argument.
        eam_assetsBatchAcquisitionDtlMap = new HashMap<>();
        eam_assetsBatchAcquisitionDtls = EAM_AssetsBatchAcquisitionDtl.getTableEntities(this.document.getContext(), this, EAM_AssetsBatchAcquisitionDtl.EAM_AssetsBatchAcquisitionDtl, EAM_AssetsBatchAcquisitionDtl.class, eam_assetsBatchAcquisitionDtlMap);
        eam_assetsBatchAcquisitionDtl_init = true;
    }
    
    /**
     * Wraps the RichDocument without reading any table. A document whose form source key is
     * anything else, for example one from AM_AssetsCard, raises a RuntimeException.
     */
    public static AM_AssetsBatchAcquisition parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetsBatchAcquisition)) {
            throw new RuntimeException("数据对象不是AM_AssetsBatchAcquisition(AM_AssetsBatchAcquisition)的数据对象,无法生成AM_AssetsBatchAcquisition(AM_AssetsBatchAcquisition)实体.");
        }
        AM_AssetsBatchAcquisition result = new AM_AssetsBatchAcquisition();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the pending rows from the cached list with removeAll, which matches by equals, then
     * clears and drops the pending list. If the list was never loaded, the pending rows stay
     * queued for a later call.
     */
    private void deleteALLTmp() {
        if (eam_assetsBatchAcquisitionDtls != null && eam_assetsBatchAcquisitionDtl_tmp != null && eam_assetsBatchAcquisitionDtl_tmp.size() > 0) {
            eam_assetsBatchAcquisitionDtls.removeAll(eam_assetsBatchAcquisitionDtl_tmp);
            eam_assetsBatchAcquisitionDtl_tmp.clear();
            eam_assetsBatchAcquisitionDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the rows if needed and returns a new ArrayList. Adding to or
     * removing from the returned list leaves the cache unchanged.
     */
    public List<EAM_AssetsBatchAcquisitionDtl> eam_assetsBatchAcquisitionDtls() throws Throwable {
        deleteALLTmp();
        initEAM_AssetsBatchAcquisitionDtls();
        return new ArrayList<EAM_AssetsBatchAcquisitionDtl>(eam_assetsBatchAcquisitionDtls);
    }
    
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * This value is read as an int through value_Int, unlike the Long-typed date and ID fields
     * around it.
     */
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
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
     * Only EAM_AssetsBatchAcquisitionDtl is accepted. Unlike eam_assetsBatchAcquisitionDtls(),
     * this returns the cached list itself and does not call deleteALLTmp first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AssetsBatchAcquisitionDtl.class) {
            initEAM_AssetsBatchAcquisitionDtls();
            return (List<T>)eam_assetsBatchAcquisitionDtls;
        }
        // Any other class ends here with a RuntimeException that has no message.
        throw new RuntimeException();
    }
    
    /**
     * Every argument, the detail class included, raises "不存在的表类型", so no detail row can be created
     * through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AssetsBatchAcquisitionDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every row passed in is refused with the same exception, so nothing is deleted through this
     * method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_AssetsBatchAcquisitionDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class in a list sized for one element.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_AssetsBatchAcquisitionDtl.class);
        return result;
    }
    
    /**
     * Builds a loader for the context and loads by primary key. A missing bill goes to the
     * loader's not-null error instead of coming back as null.
     */
    public static AM_AssetsBatchAcquisition load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_AssetsBatchAcquisition_Loader(context).load(primaryValue);
    }
    
}
