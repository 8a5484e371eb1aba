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
 * PP_MRPElementDetail_WB(PP_MRPElementDetail_WB)<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementDetail_WB extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and its subclasses gets an instance only from
     * parseDocument, which binds it to a document before any getter or setter runs.
     */
    protected PP_MRPElementDetail_WB() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form. The other
     * constants are the field keys handed to value_BigDecimal and setValue.
     */
    public static final String PP_MRPElementDetail_WB = "PP_MRPElementDetail_WB";
    /**
     * Each accessor reaches its field only through the string value of its constant. Changing a
     * value here therefore changes which field the getter and setter touch, while the Java name
     * can change freely.
     */
    public static final String AssessReceiptStorage = "AssessReceiptStorage";
    public static final String FixedDelivery = "FixedDelivery";
    public static final String FixedReceipt = "FixedReceipt";
    public static final String FrostKStorage = "FrostKStorage";
    public static final String FrostStorage = "FrostStorage";
    public static final String LimitKStorage = "LimitKStorage";
    public static final String LimitStorage = "LimitStorage";
    public static final String PlanDelivery = "PlanDelivery";
    public static final String PlanReceipt = "PlanReceipt";
    public static final String QualityCheckKStorage = "QualityCheckKStorage";
    public static final String QualityCheckStorage = "QualityCheckStorage";
    public static final String ReturnStorage = "ReturnStorage";
    public static final String RoadStorage = "RoadStorage";
    public static final String StorageSum = "StorageSum";
    public static final String TransitOStroage = "TransitOStroage";
    public static final String TransitPlantStroage = "TransitPlantStroage";
    public static final String TransitSiteStroage = "TransitSiteStroage";
    public static final String UnlimitKStorage = "UnlimitKStorage";
    public static final String UnlimitSCStorage = "UnlimitSCStorage";
    public static final String UnlimitStorage = "UnlimitStorage";
    
    /**
     * Wraps the given RichDocument by reference rather than building new data. Setters on the
     * returned entity therefore write into that same document.
     */
    public static PP_MRPElementDetail_WB parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document made from any other form, so the accessors never read these keys from
        // a different field set. Because equals is called on the looked-up key, a null key would
        // raise a NullPointerException instead of this message.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MRPElementDetail_WB)) {
            // The message says the data object does not belong to PP_MRPElementDetail_WB, so the
            // entity cannot be generated.
            throw new RuntimeException("数据对象不是PP_MRPElementDetail_WB(PP_MRPElementDetail_WB)的数据对象,无法生成PP_MRPElementDetail_WB(PP_MRPElementDetail_WB)实体.");
        }
        PP_MRPElementDetail_WB result = new PP_MRPElementDetail_WB();
        // document is inherited. Assigning it here is the only link between the new entity and
        // doc, because the constructor takes no arguments.
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the value through the inherited value_BigDecimal. How an empty field comes back (null
     * or zero) is decided there, not here.
     */
    public BigDecimal getAssessReceiptStorage() throws Throwable {
        return value_BigDecimal(AssessReceiptStorage);
    }
    
    /**
     * Writes through setValue and returns this, so writes can be chained, e.g.
     * setFrostStorage(a).setLimitStorage(b).setStorageSum(a.add(b)).
     */
    public PP_MRPElementDetail_WB setAssessReceiptStorage(BigDecimal value) throws Throwable {
        setValue(AssessReceiptStorage, value);
        return this;
    }
    
    /**
     * FixedDelivery has a setter but no getter in this class. FixedReceipt, PlanDelivery,
     * PlanReceipt and StorageSum are write-only here in the same way.
     */
    public PP_MRPElementDetail_WB setFixedDelivery(BigDecimal value) throws Throwable {
        setValue(FixedDelivery, value);
        return this;
    }
    
    public PP_MRPElementDetail_WB setFixedReceipt(BigDecimal value) throws Throwable {
        setValue(FixedReceipt, value);
        return this;
    }
    
    /**
     * FrostKStorage and FrostStorage are separate keys, and each accessor touches only its own.
     * The same pairing holds for Limit, QualityCheck and Unlimit.
     */
    public BigDecimal getFrostKStorage() throws Throwable {
        return value_BigDecimal(FrostKStorage);
    }
    
    public PP_MRPElementDetail_WB setFrostKStorage(BigDecimal value) throws Throwable {
        setValue(FrostKStorage, value);
        return this;
    }
    
    public BigDecimal getFrostStorage() throws Throwable {
        return value_BigDecimal(FrostStorage);
    }
    
    public PP_MRPElementDetail_WB setFrostStorage(BigDecimal value) throws Throwable {
        setValue(FrostStorage, value);
        return this;
    }
    
    public BigDecimal getLimitKStorage() throws Throwable {
        return value_BigDecimal(LimitKStorage);
    }
    
    public PP_MRPElementDetail_WB setLimitKStorage(BigDecimal value) throws Throwable {
        setValue(LimitKStorage, value);
        return this;
    }
    
    public BigDecimal getLimitStorage() throws Throwable {
        return value_BigDecimal(LimitStorage);
    }
    
    public PP_MRPElementDetail_WB setLimitStorage(BigDecimal value) throws Throwable {
        setValue(LimitStorage, value);
        return this;
    }
    
    /**
     * Write-only here, like FixedDelivery; nothing in this class reads PlanDelivery back.
     */
    public PP_MRPElementDetail_WB setPlanDelivery(BigDecimal value) throws Throwable {
        setValue(PlanDelivery, value);
        return this;
    }
    
    public PP_MRPElementDetail_WB setPlanReceipt(BigDecimal value) throws Throwable {
        setValue(PlanReceipt, value);
        return this;
    }
    
    public BigDecimal getQualityCheckKStorage() throws Throwable {
        return value_BigDecimal(QualityCheckKStorage);
    }
    
    public PP_MRPElementDetail_WB setQualityCheckKStorage(BigDecimal value) throws Throwable {
        setValue(QualityCheckKStorage, value);
        return this;
    }
    
    public BigDecimal getQualityCheckStorage() throws Throwable {
        return value_BigDecimal(QualityCheckStorage);
    }
    
    public PP_MRPElementDetail_WB setQualityCheckStorage(BigDecimal value) throws Throwable {
        setValue(QualityCheckStorage, value);
        return this;
    }
    
    public BigDecimal getReturnStorage() throws Throwable {
        return value_BigDecimal(ReturnStorage);
    }
    
    public PP_MRPElementDetail_WB setReturnStorage(BigDecimal value) throws Throwable {
        setValue(ReturnStorage, value);
        return this;
    }
    
    public BigDecimal getRoadStorage() throws Throwable {
        return value_BigDecimal(RoadStorage);
    }
    
    public PP_MRPElementDetail_WB setRoadStorage(BigDecimal value) throws Throwable {
        setValue(RoadStorage, value);
        return this;
    }
    
    /**
     * Nothing in this class adds the storage fields together. If StorageSum is meant to match
     * them, a caller that changes any of them has to set it again itself.
     */
    public PP_MRPElementDetail_WB setStorageSum(BigDecimal value) throws Throwable {
        setValue(StorageSum, value);
        return this;
    }
    
    /**
     * TransitOStroage, TransitPlantStroage and TransitSiteStroage are three distinct keys, each
     * with its own getter and setter, spelled exactly as the constants are.
     */
    public BigDecimal getTransitOStroage() throws Throwable {
        return value_BigDecimal(TransitOStroage);
    }
    
    public PP_MRPElementDetail_WB setTransitOStroage(BigDecimal value) throws Throwable {
        setValue(TransitOStroage, value);
        return this;
    }
    
    public BigDecimal getTransitPlantStroage() throws Throwable {
        return value_BigDecimal(TransitPlantStroage);
    }
    
    public PP_MRPElementDetail_WB setTransitPlantStroage(BigDecimal value) throws Throwable {
        setValue(TransitPlantStroage, value);
        return this;
    }
    
    public BigDecimal getTransitSiteStroage() throws Throwable {
        return value_BigDecimal(TransitSiteStroage);
    }
    
    public PP_MRPElementDetail_WB setTransitSiteStroage(BigDecimal value) throws Throwable {
        setValue(TransitSiteStroage, value);
        return this;
    }
    
    public BigDecimal getUnlimitKStorage() throws Throwable {
        return value_BigDecimal(UnlimitKStorage);
    }
    
    public PP_MRPElementDetail_WB setUnlimitKStorage(BigDecimal value) throws Throwable {
        setValue(UnlimitKStorage, value);
        return this;
    }
    
    /**
     * UnlimitSCStorage is a key of its own, apart from UnlimitStorage and UnlimitKStorage; writing
     * one leaves the other two untouched.
     */
    public BigDecimal getUnlimitSCStorage() throws Throwable {
        return value_BigDecimal(UnlimitSCStorage);
    }
    
    public PP_MRPElementDetail_WB setUnlimitSCStorage(BigDecimal value) throws Throwable {
        setValue(UnlimitSCStorage, value);
        return this;
    }
    
    public BigDecimal getUnlimitStorage() throws Throwable {
        return value_BigDecimal(UnlimitStorage);
    }
    
    public PP_MRPElementDetail_WB setUnlimitStorage(BigDecimal value) throws Throwable {
        setValue(UnlimitStorage, value);
        return this;
    }
    
    /**
     * allTableEntitieClasss below is empty, so this entity has no table rows. Every request here
     * ends in a RuntimeException that carries no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The message means the table type does not exist. Every class passed in is rejected, so
        // no row can be created through this entity.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting fails the same way for any argument, null included, since the argument is never
        // inspected.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Builds a new empty collection on each call. That agrees with the three table methods
        // above, which reject every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
