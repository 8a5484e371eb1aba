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
 * BC_UpdateTradePartner(BC_UpdateTradePartner)<br>
 * 
 * @author 示例团队
 */
public class BC_UpdateTradePartner extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument builds the instance and binds the document.
     */
    protected BC_UpdateTradePartner() {}

    /**
     * Form key checked by parseDocument; the other constants name the fields read by the getters,
     * covering a company code range and a from/to fiscal year and period.
     */
    public static final String BC_UpdateTradePartner = "BC_UpdateTradePartner";
    public static final String EndCompanyCode = "EndCompanyCode";
    public static final String FromCompanyCode = "FromCompanyCode";
    public static final String FromFiscalPeriod = "FromFiscalPeriod";
    public static final String FromFiscalYear = "FromFiscalYear";
    public static final String IsUpdate = "IsUpdate";
    public static final String ToFiscalPeriod = "ToFiscalPeriod";
    public static final String ToFiscalYear = "ToFiscalYear";
    
    /**
     * Shortcut that takes the rich document from the context and validates it through
     * parseDocument, so the same form-key check applies.
     */
    public static BC_UpdateTradePartner parseEntity(RichDocumentContext _context) throws Throwable {
        BC_UpdateTradePartner result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Binds the given document without reading any data; a document whose form source key is not
     * BC_UpdateTradePartner raises a RuntimeException.
     */
    public static BC_UpdateTradePartner parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_UpdateTradePartner)) {
            throw new RuntimeException("数据对象不是BC_UpdateTradePartner(BC_UpdateTradePartner)的数据对象,无法生成BC_UpdateTradePartner(BC_UpdateTradePartner)实体.");
        }
        BC_UpdateTradePartner result = new BC_UpdateTradePartner();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads its field from the document at call time through the base class, so the
     * value reflects the document's current state; nothing is cached in this class.
     */
    public String getEndCompanyCode() throws Throwable {
        return value_String(EndCompanyCode);
    }
    
    public String getFromCompanyCode() throws Throwable {
        return value_String(FromCompanyCode);
    }
    
    public int getFromFiscalPeriod() throws Throwable {
        return value_Int(FromFiscalPeriod);
    }
    
    public int getFromFiscalYear() throws Throwable {
        return value_Int(FromFiscalYear);
    }
    
    public int getIsUpdate() throws Throwable {
        return value_Int(IsUpdate);
    }
    
    public int getToFiscalPeriod() throws Throwable {
        return value_Int(ToFiscalPeriod);
    }
    
    public int getToFiscalYear() throws Throwable {
        return value_Int(ToFiscalYear);
    }
    
    /**
     * The form has no detail tables: table lookup, creation and deletion all throw, and
     * allTableEntitieClasss returns an empty collection.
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
        // Capacity 0 matches the empty result, so a caller iterating the table classes gets
        // nothing.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
