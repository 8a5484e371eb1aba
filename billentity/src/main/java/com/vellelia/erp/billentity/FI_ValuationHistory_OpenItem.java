/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * FI_ValuationHistory_OpenItem(FI_ValuationHistory_OpenItem)<br>
 * 
 * @author 示例团队
 */
public class FI_ValuationHistory_OpenItem extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which binds the document.
     */
    protected FI_ValuationHistory_OpenItem() {}

    /**
     * Key compared with the form's source key in parseDocument.
     */
    public static final String FI_ValuationHistory_OpenItem = "FI_ValuationHistory_OpenItem";
    /**
     * Field keys used by the setters. Compared with FI_ValuationHistory_Balance, this set drops
     * FiscalYearPeriod and LedgerID and adds VoucherDtlID and VoucherID.
     */
    public static final String AccountID = "AccountID";
    public static final String AnalysisString = "AnalysisString";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CurrencyType = "CurrencyType";
    public static final String DiffMoney = "DiffMoney";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String ID = "ID";
    public static final String LocalMoney = "LocalMoney";
    public static final String Money = "Money";
    /**
     * Kept as spelled: setReversalHistroyID writes under this exact key.
     */
    public static final String ReversalHistroyID = "ReversalHistroyID";
    public static final String ValuationAreaID = "ValuationAreaID";
    public static final String ValuationDate = "ValuationDate";
    public static final String ValuationID = "ValuationID";
    public static final String ValuationMethodID = "ValuationMethodID";
    public static final String ValuationRate = "ValuationRate";
    public static final String ValuationStatus = "ValuationStatus";
    public static final String ValuationTime = "ValuationTime";
    public static final String VoucherDtlID = "VoucherDtlID";
    public static final String VoucherID = "VoucherID";
    
    public static FI_ValuationHistory_OpenItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws a RuntimeException when the document belongs to another form, before any field is
        // written.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ValuationHistory_OpenItem)) {
            throw new RuntimeException("数据对象不是FI_ValuationHistory_OpenItem(FI_ValuationHistory_OpenItem)的数据对象,无法生成FI_ValuationHistory_OpenItem(FI_ValuationHistory_OpenItem)实体.");
        }
        FI_ValuationHistory_OpenItem result = new FI_ValuationHistory_OpenItem();
        result.document = doc;
        return result;
    }
    
    public FI_ValuationHistory_OpenItem setAccountID(Long value) throws Throwable {
        // Each setter writes one field via setValue and returns this, so a whole record can be set
        // in one chained expression.
        setValue(AccountID, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setAnalysisString(String value) throws Throwable {
        setValue(AnalysisString, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so null is not possible here.
     */
    public FI_ValuationHistory_OpenItem setCurrencyType(int value) throws Throwable {
        setValue(CurrencyType, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setDiffMoney(BigDecimal value) throws Throwable {
        // Amounts and rates are BigDecimal, so their exact scale is passed through.
        setValue(DiffMoney, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setExchangeRate(BigDecimal value) throws Throwable {
        setValue(ExchangeRate, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        // The only read accessor. There is no setID on this entity, so the ID can be read here but
        // not assigned through it.
        return value_Long(ID);
    }
    
    public FI_ValuationHistory_OpenItem setLocalMoney(BigDecimal value) throws Throwable {
        setValue(LocalMoney, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setMoney(BigDecimal value) throws Throwable {
        setValue(Money, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setReversalHistroyID(Long value) throws Throwable {
        setValue(ReversalHistroyID, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setValuationAreaID(Long value) throws Throwable {
        setValue(ValuationAreaID, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setValuationDate(Long value) throws Throwable {
        // The date is written as a Long, while ValuationTime takes a Timestamp.
        setValue(ValuationDate, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setValuationID(Long value) throws Throwable {
        setValue(ValuationID, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setValuationMethodID(Long value) throws Throwable {
        setValue(ValuationMethodID, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setValuationRate(BigDecimal value) throws Throwable {
        setValue(ValuationRate, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setValuationStatus(int value) throws Throwable {
        // Takes a primitive int, like CurrencyType.
        setValue(ValuationStatus, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setValuationTime(Timestamp value) throws Throwable {
        // The Timestamp goes to setValue unchanged, with no null check here.
        setValue(ValuationTime, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setVoucherDtlID(Long value) throws Throwable {
        // Links this record to a voucher detail row by ID. Neither this setter nor setVoucherID
        // exists on the Balance variant.
        setValue(VoucherDtlID, value);
        return this;
    }
    
    public FI_ValuationHistory_OpenItem setVoucherID(Long value) throws Throwable {
        setValue(VoucherID, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no table entities, so this throws for any class, as do newTableEntity and
        // deleteTableEntity.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Size hint 0 gives an empty collection.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
