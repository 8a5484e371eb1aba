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
 * PA_ProfitAnalysisDtl(PA_ProfitAnalysisDtl)<br>
 * 
 * @author 示例团队
 */
public class PA_ProfitAnalysisDtl extends AbstractBillEntity {
    /**
     * Protected; within this class new instances come only from parseDocument.
     */
    protected PA_ProfitAnalysisDtl() {}

    /**
     * Form key checked by parseDocument and passed to the loader; the other constants name the
     * fields read through the value_ methods and written through setValue.
     */
    public static final String PA_ProfitAnalysisDtl = "PA_ProfitAnalysisDtl";
    public static final String BillingDate = "BillingDate";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessCurrencyID = "BusinessCurrencyID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CreateDate = "CreateDate";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String ID = "ID";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String OperatingConcernID = "OperatingConcernID";
    public static final String PlantID = "PlantID";
    public static final String PostDate = "PostDate";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitSegmentID = "ProfitSegmentID";
    public static final String RecordTypeID = "RecordTypeID";
    public static final String ReversalDocumentID = "ReversalDocumentID";
    public static final String SaleOrderBillDtlID = "SaleOrderBillDtlID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    
    /**
     * Checks that the document's form has the source key PA_ProfitAnalysisDtl, throwing a
     * RuntimeException otherwise, then wraps the document; no field is read here.
     */
    public static PA_ProfitAnalysisDtl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PA_ProfitAnalysisDtl)) {
            throw new RuntimeException("数据对象不是PA_ProfitAnalysisDtl(PA_ProfitAnalysisDtl)的数据对象,无法生成PA_ProfitAnalysisDtl(PA_ProfitAnalysisDtl)实体.");
        }
        PA_ProfitAnalysisDtl result = new PA_ProfitAnalysisDtl();
        result.document = doc;
        return result;
    }
    
    /**
     * Dates such as the billing date are held as Long values, read with value_Long and written
     * with setValue, not as date objects.
     */
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    /**
     * Each setter returns this, so a record can be filled in one chain, e.g.
     * setFiscalYear(y).setFiscalPeriod(p).setPostDate(d).
     */
    public PA_ProfitAnalysisDtl setBillingDate(Long value) throws Throwable {
        setValue(BillingDate, value);
        return this;
    }
    
    /**
     * The organisational IDs (business area, company code, controlling area, division and so on)
     * are all Long values read through value_Long.
     */
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public PA_ProfitAnalysisDtl setBusinessAreaID(Long value) throws Throwable {
        setValue(BusinessAreaID, value);
        return this;
    }
    
    public Long getBusinessCurrencyID() throws Throwable {
        return value_Long(BusinessCurrencyID);
    }
    
    public PA_ProfitAnalysisDtl setBusinessCurrencyID(Long value) throws Throwable {
        setValue(BusinessCurrencyID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public PA_ProfitAnalysisDtl setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public PA_ProfitAnalysisDtl setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PA_ProfitAnalysisDtl setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    /**
     * The creation date has only a setter in this class, no getter.
     */
    public PA_ProfitAnalysisDtl setCreateDate(Long value) throws Throwable {
        setValue(CreateDate, value);
        return this;
    }
    
    /**
     * CurrencyID and BusinessCurrencyID are two separate fields, each with its own getter and
     * setter; ExchangeRate is a further field of its own.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public PA_ProfitAnalysisDtl setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public PA_ProfitAnalysisDtl setCustomerID(Long value) throws Throwable {
        setValue(CustomerID, value);
        return this;
    }
    
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    public PA_ProfitAnalysisDtl setDeliveryDate(Long value) throws Throwable {
        setValue(DeliveryDate, value);
        return this;
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public PA_ProfitAnalysisDtl setDistributionChannelID(Long value) throws Throwable {
        setValue(DistributionChannelID, value);
        return this;
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public PA_ProfitAnalysisDtl setDivisionID(Long value) throws Throwable {
        setValue(DivisionID, value);
        return this;
    }
    
    /**
     * Read as BigDecimal, so the rate keeps its exact decimal value rather than going through
     * double.
     */
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    public PA_ProfitAnalysisDtl setExchangeRate(BigDecimal value) throws Throwable {
        setValue(ExchangeRate, value);
        return this;
    }
    
    /**
     * Fiscal period and year are plain ints rather than Long, so these getters cannot return null.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public PA_ProfitAnalysisDtl setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public PA_ProfitAnalysisDtl setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * ID has a getter but no setter, so this class never assigns its own primary key.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The reversal flags are ints and have only setters here; the loader's IsReversalDocument and
     * IsReversed methods filter on the same fields.
     */
    public PA_ProfitAnalysisDtl setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public PA_ProfitAnalysisDtl setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    /**
     * Uses the same field name as the OperatingConcernID constants of PA_MaintainOperatingConcern
     * and PA_ProfitSegment.
     */
    public Long getOperatingConcernID() throws Throwable {
        return value_Long(OperatingConcernID);
    }
    
    public PA_ProfitAnalysisDtl setOperatingConcernID(Long value) throws Throwable {
        setValue(OperatingConcernID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public PA_ProfitAnalysisDtl setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public Long getPostDate() throws Throwable {
        return value_Long(PostDate);
    }
    
    public PA_ProfitAnalysisDtl setPostDate(Long value) throws Throwable {
        setValue(PostDate, value);
        return this;
    }
    
    /**
     * Profit center is write-only here, while the profit segment below has both a getter and a
     * setter.
     */
    public PA_ProfitAnalysisDtl setProfitCenterID(Long value) throws Throwable {
        setValue(ProfitCenterID, value);
        return this;
    }
    
    public Long getProfitSegmentID() throws Throwable {
        return value_Long(ProfitSegmentID);
    }
    
    public PA_ProfitAnalysisDtl setProfitSegmentID(Long value) throws Throwable {
        setValue(ProfitSegmentID, value);
        return this;
    }
    
    /**
     * Record type can be set, read, and used as a loader filter.
     */
    public Long getRecordTypeID() throws Throwable {
        return value_Long(RecordTypeID);
    }
    
    public PA_ProfitAnalysisDtl setRecordTypeID(Long value) throws Throwable {
        setValue(RecordTypeID, value);
        return this;
    }
    
    /**
     * The reversal document reference has only a setter in this class.
     */
    public PA_ProfitAnalysisDtl setReversalDocumentID(Long value) throws Throwable {
        setValue(ReversalDocumentID, value);
        return this;
    }
    
    /**
     * Sales order and its line are stored as separate Long fields, and both are also loader
     * filters, so both can be given to one loader.
     */
    public Long getSaleOrderBillDtlID() throws Throwable {
        return value_Long(SaleOrderBillDtlID);
    }
    
    public PA_ProfitAnalysisDtl setSaleOrderBillDtlID(Long value) throws Throwable {
        setValue(SaleOrderBillDtlID, value);
        return this;
    }
    
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public PA_ProfitAnalysisDtl setSaleOrderBillID(Long value) throws Throwable {
        setValue(SaleOrderBillID, value);
        return this;
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public PA_ProfitAnalysisDtl setSaleOrganizationID(Long value) throws Throwable {
        setValue(SaleOrganizationID, value);
        return this;
    }
    
    /**
     * This entity has no row tables, so any class passed here gets a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Throws for every class, since there is no row table to add to.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row, as there is no row table to remove from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a new empty collection, matching the absence of row tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Factory for a PA_ProfitAnalysisDtl_Loader bound to the given context; its constructor is
     * protected.
     */
    public static PA_ProfitAnalysisDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new PA_ProfitAnalysisDtl_Loader(context);
    }
    
}
