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
 * SD_LongestItem(SD_LongestItem)<br>
 * 
 * @author 示例团队
 */
public class SD_LongestItem extends AbstractBillEntity {
    /**
     * Only parseDocument in this class creates instances, so each one holds a document whose form
     * was checked.
     */
    protected SD_LongestItem() {}

    /**
     * Form key, plus the five field keys that the setters below write to.
     */
    public static final String SD_LongestItem = "SD_LongestItem";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String FiscalYear = "FiscalYear";
    public static final String Money = "Money";
    
    /**
     * Accepts a document only when its form's source key is SD_LongestItem; any other document
     * gets a RuntimeException. The document reference is stored, not copied, on the new entity.
     */
    public static SD_LongestItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_LongestItem)) {
            throw new RuntimeException("数据对象不是SD_LongestItem(SD_LongestItem)的数据对象,无法生成SD_LongestItem(SD_LongestItem)实体.");
        }
        SD_LongestItem result = new SD_LongestItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one header field through setValue and returns this, so calls chain. For
     * example, setCompanyCodeID(c).setCustomerID(k).setMoney(m) fills three fields in one
     * expression.
     */
    public SD_LongestItem setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public SD_LongestItem setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public SD_LongestItem setCustomerID(Long value) throws Throwable {
        setValue(CustomerID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so the fiscal year cannot be passed as null, unlike the Long ID
     * setters.
     */
    public SD_LongestItem setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * Hands the BigDecimal to setValue as given; no scale or rounding is applied here.
     */
    public SD_LongestItem setMoney(BigDecimal value) throws Throwable {
        setValue(Money, value);
        return this;
    }
    
    /**
     * No detail tables exist, so any row class gets a bare RuntimeException. The two methods after
     * this one reject with a message instead.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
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
    
    /**
     * Returns an empty list, matching the absence of detail tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
