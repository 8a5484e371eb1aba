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
 * MM_QualityReceipt(MM_QualityReceipt)<br>
 * 
 * @author 示例团队
 */
public class MM_QualityReceipt extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come only from parseDocument.
     */
    protected MM_QualityReceipt() {}

    /**
     * This is the form key that parseDocument requires as the metadata source key.
     */
    public static final String MM_QualityReceipt = "MM_QualityReceipt";
    /**
     * The header keys below are read by the getters. Both dates are read as Long values, and
     * SerarchOIDItem is read as a String.
     */
    public static final String DocumentDate = "DocumentDate";
    public static final String PostingDate = "PostingDate";
    public static final String SerarchOIDItem = "SerarchOIDItem";
    /**
     * The detail cache is null until initEMM_QualityReceiptDetails runs. After that it is shared
     * by the copying accessor and by tableEntities.
     */
    private List<EMM_QualityReceiptDetail> emm_qualityReceiptDetails;
    /**
     * deleteALLTmp removes the rows listed here from the cache and then sets this list to null.
     */
    private List<EMM_QualityReceiptDetail> emm_qualityReceiptDetail_tmp;
    /**
     * A new map is created for each real load and passed to getTableEntities with the row class.
     */
    private Map<Long, EMM_QualityReceiptDetail> emm_qualityReceiptDetailMap;
    /**
     * The flag is set only after getTableEntities returns, so a load that throws is retried on the
     * next access.
     */
    private boolean emm_qualityReceiptDetail_init;
    
    /**
     * After the first successful call, this returns at once and the same list stays cached.
     */
    public void initEMM_QualityReceiptDetails() throws Throwable {
        if (emm_qualityReceiptDetail_init) {
            return;
        }
        emm_qualityReceiptDetailMap = new HashMap<>();
        emm_qualityReceiptDetails = EMM_QualityReceiptDetail.getTableEntities(this.document.getContext(), this, EMM_QualityReceiptDetail.EMM_QualityReceiptDetail, EMM_QualityReceiptDetail.class, emm_qualityReceiptDetailMap);
        emm_qualityReceiptDetail_init = true;
    }
    
    /**
     * A document for another form is rejected with a RuntimeException. Rows are not read here.
     */
    public static MM_QualityReceipt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_QualityReceipt)) {
            throw new RuntimeException("数据对象不是MM_QualityReceipt(MM_QualityReceipt)的数据对象,无法生成MM_QualityReceipt(MM_QualityReceipt)实体.");
        }
        MM_QualityReceipt result = new MM_QualityReceipt();
        result.document = doc;
        return result;
    }
    
    /**
     * The method acts only when both lists exist and the temp list is non-empty. Before the first
     * load, nothing happens.
     */
    private void deleteALLTmp() {
        if (emm_qualityReceiptDetails != null && emm_qualityReceiptDetail_tmp != null && emm_qualityReceiptDetail_tmp.size() > 0) {
            emm_qualityReceiptDetails.removeAll(emm_qualityReceiptDetail_tmp);
            emm_qualityReceiptDetail_tmp.clear();
            emm_qualityReceiptDetail_tmp = null;
        }
    }
    
    /**
     * Temp rows are dropped before loading, and a copy is returned. Changing its membership does
     * not change the cache, but the row objects are shared.
     */
    public List<EMM_QualityReceiptDetail> emm_qualityReceiptDetails() throws Throwable {
        deleteALLTmp();
        initEMM_QualityReceiptDetails();
        return new ArrayList<EMM_QualityReceiptDetail>(emm_qualityReceiptDetails);
    }
    
    /**
     * The document date is read as a Long, not as a date object.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * The posting date is also read as a Long.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * The value is read as a String under the key exactly as spelled in SerarchOIDItem.
     */
    public String getSerarchOIDItem() throws Throwable {
        return value_String(SerarchOIDItem);
    }
    
    /**
     * This returns the live cache list, not a copy, and skips deleteALLTmp. Any other class throws
     * a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_QualityReceiptDetail.class) {
            initEMM_QualityReceiptDetails();
            return (List<T>)emm_qualityReceiptDetails;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw, so no detail row can be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_QualityReceiptDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so rows cannot be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_QualityReceiptDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The collection holds only the detail class, with a size hint of 1 to match.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_QualityReceiptDetail.class);
        return result;
    }
    
}
