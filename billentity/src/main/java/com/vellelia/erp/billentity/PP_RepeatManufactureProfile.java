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
 * PP_RepeatManufactureProfile(PP_RepeatManufactureProfile)<br>
 * 
 * @author 示例团队
 */
public class PP_RepeatManufactureProfile extends AbstractBillEntity {
    /**
     * Protected, so callers obtain instances through parseDocument or the static load, which
     * attach the document that every getter reads from.
     */
    protected PP_RepeatManufactureProfile() {}

    /**
     * Form key that parseDocument compares against the document's source key and that the loader
     * hands to its base class.
     */
    public static final String PP_RepeatManufactureProfile = "PP_RepeatManufactureProfile";
    /**
     * Column keys read by the getters below. Keys ending in ID are read as Long, while the Is
     * flags, FirmingLogic and ReductionPeriod are read as int.
     */
    public static final String ByProductMoveTypeID = "ByProductMoveTypeID";
    public static final String ByProductReversalMoveTypeID = "ByProductReversalMoveTypeID";
    public static final String FirmingLogic = "FirmingLogic";
    public static final String GoodsIssueMoveTypeID = "GoodsIssueMoveTypeID";
    public static final String GoodsIssueReversMoveTypeID = "GoodsIssueReversMoveTypeID";
    public static final String GoodsReceiptMoveTypeID = "GoodsReceiptMoveTypeID";
    public static final String GoodsReceiptReversMoveTypeID = "GoodsReceiptReversMoveTypeID";
    public static final String IsBackFlush = "IsBackFlush";
    public static final String IsCorrectInDialogMode = "IsCorrectInDialogMode";
    public static final String IsCreatePlanOrder = "IsCreatePlanOrder";
    public static final String IsCreatePostProcessRecords = "IsCreatePostProcessRecords";
    public static final String IsForCurrentGRAmount = "IsForCurrentGRAmount";
    public static final String IsMandatoryCorrect = "IsMandatoryCorrect";
    public static final String IsOptionalCorrect = "IsOptionalCorrect";
    public static final String IsPlOAssignedToOtherVersions = "IsPlOAssignedToOtherVersions";
    public static final String IsPlusPlONotAssigned = "IsPlusPlONotAssigned";
    public static final String IsReducePlOAssignedToVersion = "IsReducePlOAssignedToVersion";
    public static final String ReductionPeriod = "ReductionPeriod";
    public static final String ScrapMoveTypeID = "ScrapMoveTypeID";
    public static final String ScrapRewersalMoveTypeID = "ScrapRewersalMoveTypeID";
    
    /**
     * Wraps an existing document as this entity without building new data. The form's source key
     * from IDLookup must equal the PP_RepeatManufactureProfile key exactly, otherwise a
     * RuntimeException is thrown. This stops a document of another form from being read through
     * these getters.
     */
    public static PP_RepeatManufactureProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_RepeatManufactureProfile)) {
            throw new RuntimeException("数据对象不是PP_RepeatManufactureProfile(PP_RepeatManufactureProfile)的数据对象,无法生成PP_RepeatManufactureProfile(PP_RepeatManufactureProfile)实体.");
        }
        PP_RepeatManufactureProfile result = new PP_RepeatManufactureProfile();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the header value under its key through value_Long. Every getter in this class reads
     * from the attached document, so document must already be set by parseDocument before any
     * getter is called.
     */
    public Long getByProductMoveTypeID() throws Throwable {
        return value_Long(ByProductMoveTypeID);
    }
    
    public Long getByProductReversalMoveTypeID() throws Throwable {
        return value_Long(ByProductReversalMoveTypeID);
    }
    
    /**
     * Read through value_Int as a plain int, unlike the ID fields, which come back as Long
     * objects.
     */
    public int getFirmingLogic() throws Throwable {
        return value_Int(FirmingLogic);
    }
    
    /**
     * Returns a Long rather than a primitive, so callers must allow for a null result wherever
     * value_Long yields one.
     */
    public Long getGoodsIssueMoveTypeID() throws Throwable {
        return value_Long(GoodsIssueMoveTypeID);
    }
    
    public Long getGoodsIssueReversMoveTypeID() throws Throwable {
        return value_Long(GoodsIssueReversMoveTypeID);
    }
    
    public Long getGoodsReceiptMoveTypeID() throws Throwable {
        return value_Long(GoodsReceiptMoveTypeID);
    }
    
    public Long getGoodsReceiptReversMoveTypeID() throws Throwable {
        return value_Long(GoodsReceiptReversMoveTypeID);
    }
    
    /**
     * Flag-style fields come back as int, and nothing here limits them to 0 or 1. Callers compare
     * the raw value.
     */
    public int getIsBackFlush() throws Throwable {
        return value_Int(IsBackFlush);
    }
    
    public int getIsCorrectInDialogMode() throws Throwable {
        return value_Int(IsCorrectInDialogMode);
    }
    
    public int getIsCreatePlanOrder() throws Throwable {
        return value_Int(IsCreatePlanOrder);
    }
    
    public int getIsCreatePostProcessRecords() throws Throwable {
        return value_Int(IsCreatePostProcessRecords);
    }
    
    public int getIsForCurrentGRAmount() throws Throwable {
        return value_Int(IsForCurrentGRAmount);
    }
    
    public int getIsMandatoryCorrect() throws Throwable {
        return value_Int(IsMandatoryCorrect);
    }
    
    public int getIsOptionalCorrect() throws Throwable {
        return value_Int(IsOptionalCorrect);
    }
    
    public int getIsPlOAssignedToOtherVersions() throws Throwable {
        return value_Int(IsPlOAssignedToOtherVersions);
    }
    
    public int getIsPlusPlONotAssigned() throws Throwable {
        return value_Int(IsPlusPlONotAssigned);
    }
    
    public int getIsReducePlOAssignedToVersion() throws Throwable {
        return value_Int(IsReducePlOAssignedToVersion);
    }
    
    /**
     * Read as int through value_Int like the flags. The shown code gives it no unit or range
     * check.
     */
    public int getReductionPeriod() throws Throwable {
        return value_Int(ReductionPeriod);
    }
    
    public Long getScrapMoveTypeID() throws Throwable {
        return value_Long(ScrapMoveTypeID);
    }
    
    public Long getScrapRewersalMoveTypeID() throws Throwable {
        return value_Long(ScrapRewersalMoveTypeID);
    }
    
    /**
     * This form has no detail tables here, so any table class is rejected with a RuntimeException
     * that carries no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a row of any table type fails, which matches the empty class list returned
        // below.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting fails for any row passed in, for the same reason that creating one does.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list sized 0 tells callers that enumerate table classes that there are none to
        // visit.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Static shortcut that builds a loader on the given context and loads by primary key. The
     * loader rejects a missing record instead of returning null.
     */
    public static PP_RepeatManufactureProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_RepeatManufactureProfile_Loader(context).load(primaryValue);
    }
    
}
