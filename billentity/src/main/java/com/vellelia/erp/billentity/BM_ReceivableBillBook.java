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
 * BM_ReceivableBillBook(BM_ReceivableBillBook)<br>
 * 
 * @author 示例团队
 */
public class BM_ReceivableBillBook extends AbstractBillEntity {
    /**
     * Protected; an entity comes from parseDocument or through the loader.
     */
    protected BM_ReceivableBillBook() {}

    /**
     * Form key used by parseDocument and also passed by the loader to its base class.
     */
    public static final String BM_ReceivableBillBook = "BM_ReceivableBillBook";
    /**
     * Field keys read by the getters below, one key per getter.
     */
    public static final String Amount = "Amount";
    public static final String BMBillTypeID = "BMBillTypeID";
    public static final String BillID = "BillID";
    public static final String BillNumber = "BillNumber";
    public static final String BillStatus = "BillStatus";
    /**
     * The key is spelled CanNotTrasnfer and must be used exactly so, since it is matched as a
     * string.
     */
    public static final String CanNotTrasnfer = "CanNotTrasnfer";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DraweeBankName = "DraweeBankName";
    public static final String DraweeName = "DraweeName";
    public static final String DrawerBankName = "DrawerBankName";
    public static final String DrawerName = "DrawerName";
    public static final String DueDate = "DueDate";
    public static final String IssuingDate = "IssuingDate";
    public static final String ReceiveDate = "ReceiveDate";
    public static final String TransactionDate = "TransactionDate";
    
    /**
     * Only a document whose form source key equals BM_ReceivableBillBook becomes an entity;
     * passing a BM_Requisition document, for example, throws the RuntimeException. The accepted
     * document is kept by reference.
     */
    public static BM_ReceivableBillBook parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_ReceivableBillBook)) {
            throw new RuntimeException("数据对象不是BM_ReceivableBillBook(BM_ReceivableBillBook)的数据对象,无法生成BM_ReceivableBillBook(BM_ReceivableBillBook)实体.");
        }
        BM_ReceivableBillBook result = new BM_ReceivableBillBook();
        result.document = doc;
        return result;
    }
    
    /**
     * Amount is read as BigDecimal, keeping exact decimal digits.
     */
    public BigDecimal getAmount() throws Throwable {
        return value_BigDecimal(Amount);
    }
    
    public Long getBMBillTypeID() throws Throwable {
        return value_Long(BMBillTypeID);
    }
    
    /**
     * BillID is one of the two fields the loader can also filter on.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * BillNumber is text, and the loader's BillNumber method filters on the same key.
     */
    public String getBillNumber() throws Throwable {
        return value_String(BillNumber);
    }
    
    /**
     * Returns a primitive int, unlike the ID getters, which return a boxed Long.
     */
    public int getBillStatus() throws Throwable {
        return value_Int(BillStatus);
    }
    
    /**
     * Read as a String, not a boolean, so callers compare its text.
     */
    public String getCanNotTrasnfer() throws Throwable {
        return value_String(CanNotTrasnfer);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * The text fields from here through DrawerName are all returned as String.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getDraweeBankName() throws Throwable {
        return value_String(DraweeBankName);
    }
    
    public String getDraweeName() throws Throwable {
        return value_String(DraweeName);
    }
    
    public String getDrawerBankName() throws Throwable {
        return value_String(DrawerBankName);
    }
    
    public String getDrawerName() throws Throwable {
        return value_String(DrawerName);
    }
    
    /**
     * The date getters return Long values, the same type as the ID fields.
     */
    public Long getDueDate() throws Throwable {
        return value_Long(DueDate);
    }
    
    public Long getIssuingDate() throws Throwable {
        return value_Long(IssuingDate);
    }
    
    public Long getReceiveDate() throws Throwable {
        return value_Long(ReceiveDate);
    }
    
    public Long getTransactionDate() throws Throwable {
        return value_Long(TransactionDate);
    }
    
    /**
     * The entity has no table classes, so a row lookup throws for any class.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Row creation, and deletion below, are refused with the same error for every argument.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list, matching the absence of table classes.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Starts a fresh loader bound to the given context; each call makes a new one, so conditions
     * set on one loader do not carry over to another.
     */
    public static BM_ReceivableBillBook_Loader loader(RichDocumentContext context) throws Throwable {
        return new BM_ReceivableBillBook_Loader(context);
    }
    
}
