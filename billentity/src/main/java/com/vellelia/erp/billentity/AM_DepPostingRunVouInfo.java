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
 * AM_DepPostingRunVouInfo(AM_DepPostingRunVouInfo)<br>
 * 
 * @author 示例团队
 */
public class AM_DepPostingRunVouInfo extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument.
     */
    protected AM_DepPostingRunVouInfo() {}

    /**
     * This is the form key checked by parseDocument against the source key of the document's form.
     */
    public static final String AM_DepPostingRunVouInfo = "AM_DepPostingRunVouInfo";
    public static final String AMVoucherDocNo = "AMVoucherDocNo";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DepPostRunSOID = "DepPostRunSOID";
    public static final String FIVoucherDocNo = "FIVoucherDocNo";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    
    /**
     * When the form's source key is not AM_DepPostingRunVouInfo, a RuntimeException is thrown
     * before any entity is built. Otherwise the document is wrapped without copying.
     */
    public static AM_DepPostingRunVouInfo parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_DepPostingRunVouInfo)) {
            throw new RuntimeException("数据对象不是AM_DepPostingRunVouInfo(AM_DepPostingRunVouInfo)的数据对象,无法生成AM_DepPostingRunVouInfo(AM_DepPostingRunVouInfo)实体.");
        }
        AM_DepPostingRunVouInfo result = new AM_DepPostingRunVouInfo();
        result.document = doc;
        return result;
    }
    
    /**
     * This entity has setters only and no getters, so code using it writes these head fields but
     * reads none of them back through it.
     */
    public AM_DepPostingRunVouInfo setAMVoucherDocNo(String value) throws Throwable {
        setValue(AMVoucherDocNo, value);
        return this;
    }
    
    /**
     * Each setter returns this, so a caller can fill every field in one chain, for example
     * setCompanyCodeID(id).setFiscalYear(year).setFiscalPeriod(period).
     */
    public AM_DepPostingRunVouInfo setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public AM_DepPostingRunVouInfo setDepPostRunSOID(Long value) throws Throwable {
        setValue(DepPostRunSOID, value);
        return this;
    }
    
    /**
     * The FI document number is written as a String, while the FI voucher id (FIVoucherSOID) is
     * written as a Long.
     */
    public AM_DepPostingRunVouInfo setFIVoucherDocNo(String value) throws Throwable {
        setValue(FIVoucherDocNo, value);
        return this;
    }
    
    public AM_DepPostingRunVouInfo setFIVoucherSOID(Long value) throws Throwable {
        setValue(FIVoucherSOID, value);
        return this;
    }
    
    /**
     * The fiscal period and fiscal year are written as int values, not as Long.
     */
    public AM_DepPostingRunVouInfo setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public AM_DepPostingRunVouInfo setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // There are no detail tables, so any class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a detail table always throws, because this entity has none.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting a detail table always throws, because this entity has none.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The collection is empty, which matches tableEntities accepting no class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
