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
 * MM_MaterialInitializePeriod(MM_MaterialInitializePeriod)<br>
 * 
 * @author 示例团队
 */
public class MM_MaterialInitializePeriod extends AbstractBillEntity {
    /**
     * Protected; parseEntity and parseDocument produce instances bound to a document.
     */
    protected MM_MaterialInitializePeriod() {}

    /**
     * Form key checked by parseDocument; the other constants are the field keys used by the
     * accessors.
     */
    public static final String MM_MaterialInitializePeriod = "MM_MaterialInitializePeriod";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String Head_CompanyCodeID = "Head_CompanyCodeID";
    public static final String InitializeFiscalYearPeriod = "InitializeFiscalYearPeriod";
    
    /**
     * Takes the rich document from the context and delegates to parseDocument, so the form-key
     * check applies.
     */
    public static MM_MaterialInitializePeriod parseEntity(RichDocumentContext _context) throws Throwable {
        MM_MaterialInitializePeriod result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException if the form's source key is not MM_MaterialInitializePeriod;
     * otherwise returns an entity over the same document.
     */
    public static MM_MaterialInitializePeriod parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_MaterialInitializePeriod)) {
            throw new RuntimeException("数据对象不是MM_MaterialInitializePeriod(MM_MaterialInitializePeriod)的数据对象,无法生成MM_MaterialInitializePeriod(MM_MaterialInitializePeriod)实体.");
        }
        MM_MaterialInitializePeriod result = new MM_MaterialInitializePeriod();
        result.document = doc;
        return result;
    }
    
    /**
     * CompanyCodeID and Head_CompanyCodeID are distinct fields; this getter and setter pair reads
     * and writes only the former, while Head_CompanyCodeID can only be read here.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public MM_MaterialInitializePeriod setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear are ints read through value_Int, unlike the ID fields, which are
     * Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * Setters write through setValue and return this, so calls chain, for example
     * setFiscalYear(y).setFiscalPeriod(p).
     */
    public MM_MaterialInitializePeriod setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public MM_MaterialInitializePeriod setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is set on its own; nothing here derives it from FiscalYear and FiscalPeriod
     * or checks that it matches them.
     */
    public MM_MaterialInitializePeriod setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getHead_CompanyCodeID() throws Throwable {
        return value_Long(Head_CompanyCodeID);
    }
    
    /**
     * Can only be written here, like FiscalYearPeriod, and takes an int.
     */
    public MM_MaterialInitializePeriod setInitializeFiscalYearPeriod(int value) throws Throwable {
        setValue(InitializeFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * No detail tables: table access, creation and deletion throw, and the list of table classes
     * is empty.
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
