/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * SD_Customer_CreditArea(SD_Customer_CreditArea)<br>
 * 
 * @author 示例团队
 */
public class SD_Customer_CreditArea extends AbstractBillEntity {
    /**
     * Protected, so parseEntity and parseDocument are the only ways to produce an instance bound
     * to a document.
     */
    protected SD_Customer_CreditArea() {}

    /**
     * Must match the form's source key, or parseDocument throws.
     */
    public static final String SD_Customer_CreditArea = "SD_Customer_CreditArea";
    /**
     * These field keys feed value_Long, value_BigDecimal and setValue. Some have only a setter,
     * such as Blocked, CreditLimit and OpenOrders. Some have only a getter: MaxTotalLimitAmount,
     * SalesValue, SpecialLiabilities and TotalReceivables. Others, such as CustomerID, CurrencyID
     * and RiskCategoryID, have both.
     */
    public static final String Blocked = "Blocked";
    public static final String CreditAccountID = "CreditAccountID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CreditLimit = "CreditLimit";
    public static final String CreditRepresentativeGroupID = "CreditRepresentativeGroupID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerCreditGroupID = "CustomerCreditGroupID";
    public static final String CustomerGroup = "CustomerGroup";
    public static final String CustomerID = "CustomerID";
    public static final String LastInternalReview = "LastInternalReview";
    public static final String Limit4IndividualControlArea = "Limit4IndividualControlArea";
    public static final String MaxTotalLimitAmount = "MaxTotalLimitAmount";
    public static final String NextInternalReview = "NextInternalReview";
    public static final String OpenBillingDocument = "OpenBillingDocument";
    public static final String OpenDelivery = "OpenDelivery";
    public static final String OpenOrders = "OpenOrders";
    public static final String ReferenceDate = "ReferenceDate";
    public static final String RiskCategoryID = "RiskCategoryID";
    public static final String SalesValue = "SalesValue";
    public static final String SpecialLiabilities = "SpecialLiabilities";
    public static final String TotalAmount = "TotalAmount";
    public static final String TotalReceivables = "TotalReceivables";
    /**
     * Caches the single header row entity. It stays null until initESD_Customer_CreditArea finds a
     * row.
     */
    private ESD_Customer_CreditArea esd_customer_CreditArea;
    
    /**
     * Returns at once when the cache is set; otherwise it reads the header table and wraps its
     * first row. With an empty table nothing is cached, the field stays null, and the table is
     * read again on the next call.
     */
    private void initESD_Customer_CreditArea() throws Throwable {
        if (esd_customer_CreditArea != null) {
            return;
        }
        DataTable rst = document.get_impl(ESD_Customer_CreditArea.ESD_Customer_CreditArea);
        if (rst.first()) {
            // The OID comes from getLong called right after first() with no row index, and the
            // constructor gets row index 0, so the entity is bound to the first row.
            esd_customer_CreditArea = new ESD_Customer_CreditArea(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ESD_Customer_CreditArea.ESD_Customer_CreditArea);
        }
    }
    
    /**
     * Passes the context's RichDocument to parseDocument, so both factories share the same form
     * check.
     */
    public static SD_Customer_CreditArea parseEntity(RichDocumentContext _context) throws Throwable {
        SD_Customer_CreditArea result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * An instance is created, with doc stored in its inherited document field, only after
     * IDLookup.getSourceKey matches; otherwise a RuntimeException naming the expected form is
     * thrown.
     */
    public static SD_Customer_CreditArea parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_Customer_CreditArea)) {
            throw new RuntimeException("数据对象不是SD_Customer_CreditArea(SD_Customer_CreditArea)的数据对象,无法生成SD_Customer_CreditArea(SD_Customer_CreditArea)实体.");
        }
        SD_Customer_CreditArea result = new SD_Customer_CreditArea();
        result.document = doc;
        return result;
    }
    
    /**
     * Loads the header entity on first use. It returns null when the header table has no row.
     */
    public ESD_Customer_CreditArea esd_customer_CreditArea() throws Throwable {
        initESD_Customer_CreditArea();
        return esd_customer_CreditArea;
    }
    
    /**
     * Blocked is written as an int rather than a Boolean, and this class has no getter for it.
     */
    public SD_Customer_CreditArea setBlocked(int value) throws Throwable {
        setValue(Blocked, value);
        return this;
    }
    
    public Long getCreditAccountID() throws Throwable {
        return value_Long(CreditAccountID);
    }
    
    public SD_Customer_CreditArea setCreditAccountID(Long value) throws Throwable {
        setValue(CreditAccountID, value);
        return this;
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public SD_Customer_CreditArea setCreditControlAreaID(Long value) throws Throwable {
        setValue(CreditControlAreaID, value);
        return this;
    }
    
    /**
     * CreditLimit can be set but not read back through this entity. The BigDecimal limit values it
     * can read are Limit4IndividualControlArea and MaxTotalLimitAmount.
     */
    public SD_Customer_CreditArea setCreditLimit(BigDecimal value) throws Throwable {
        setValue(CreditLimit, value);
        return this;
    }
    
    public SD_Customer_CreditArea setCreditRepresentativeGroupID(Long value) throws Throwable {
        setValue(CreditRepresentativeGroupID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public SD_Customer_CreditArea setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public SD_Customer_CreditArea setCustomerCreditGroupID(Long value) throws Throwable {
        setValue(CustomerCreditGroupID, value);
        return this;
    }
    
    public SD_Customer_CreditArea setCustomerGroup(String value) throws Throwable {
        setValue(CustomerGroup, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * Each setter passes its value to setValue under its key and returns this, so calls chain. For
     * example, setCustomerID(c).setCreditControlAreaID(a).setCurrencyID(k) writes three fields and
     * yields the same entity.
     */
    public SD_Customer_CreditArea setCustomerID(Long value) throws Throwable {
        setValue(CustomerID, value);
        return this;
    }
    
    /**
     * LastInternalReview takes a String, whereas NextInternalReview and ReferenceDate below take
     * Long values.
     */
    public SD_Customer_CreditArea setLastInternalReview(String value) throws Throwable {
        setValue(LastInternalReview, value);
        return this;
    }
    
    public BigDecimal getLimit4IndividualControlArea() throws Throwable {
        return value_BigDecimal(Limit4IndividualControlArea);
    }
    
    public SD_Customer_CreditArea setLimit4IndividualControlArea(BigDecimal value) throws Throwable {
        setValue(Limit4IndividualControlArea, value);
        return this;
    }
    
    public BigDecimal getMaxTotalLimitAmount() throws Throwable {
        return value_BigDecimal(MaxTotalLimitAmount);
    }
    
    public SD_Customer_CreditArea setNextInternalReview(Long value) throws Throwable {
        setValue(NextInternalReview, value);
        return this;
    }
    
    /**
     * The open billing, delivery and order amounts, like TotalAmount further down, can only be
     * written here, and each is set as a BigDecimal.
     */
    public SD_Customer_CreditArea setOpenBillingDocument(BigDecimal value) throws Throwable {
        setValue(OpenBillingDocument, value);
        return this;
    }
    
    public SD_Customer_CreditArea setOpenDelivery(BigDecimal value) throws Throwable {
        setValue(OpenDelivery, value);
        return this;
    }
    
    public SD_Customer_CreditArea setOpenOrders(BigDecimal value) throws Throwable {
        setValue(OpenOrders, value);
        return this;
    }
    
    public SD_Customer_CreditArea setReferenceDate(Long value) throws Throwable {
        setValue(ReferenceDate, value);
        return this;
    }
    
    public Long getRiskCategoryID() throws Throwable {
        return value_Long(RiskCategoryID);
    }
    
    public SD_Customer_CreditArea setRiskCategoryID(Long value) throws Throwable {
        setValue(RiskCategoryID, value);
        return this;
    }
    
    /**
     * SalesValue, SpecialLiabilities and TotalReceivables can only be read here, and
     * value_BigDecimal returns each as a BigDecimal.
     */
    public BigDecimal getSalesValue() throws Throwable {
        return value_BigDecimal(SalesValue);
    }
    
    public BigDecimal getSpecialLiabilities() throws Throwable {
        return value_BigDecimal(SpecialLiabilities);
    }
    
    public SD_Customer_CreditArea setTotalAmount(BigDecimal value) throws Throwable {
        setValue(TotalAmount, value);
        return this;
    }
    
    public BigDecimal getTotalReceivables() throws Throwable {
        return value_BigDecimal(TotalReceivables);
    }
    
    /**
     * Returns a new one-element list holding the header entity, and that element is null when the
     * header table is empty. Any other class throws a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_Customer_CreditArea.class) {
            initESD_Customer_CreditArea();
            List<T> result = new ArrayList<T>(1);
            result.add((T)esd_customer_CreditArea);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * The header cannot be added here, nor removed in deleteTableEntity. Those cases throw
     * "头表不能新增" and "头表不能删除", and other types throw "不存在的表类型".
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_Customer_CreditArea.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_Customer_CreditArea) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * ESD_Customer_CreditArea is the single table entity class, and it is the one class that
     * tableEntities accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_Customer_CreditArea.class);
        return result;
    }
    
}
