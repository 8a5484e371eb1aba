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
 * BC_GroupShares(BC_GroupShares)<br>
 * 
 * @author 示例团队
 */
public class BC_GroupShares extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which attaches the document that the
     * getters read.
     */
    protected BC_GroupShares() {}

    /**
     * Form key checked against the document's source key in parseDocument; the constants after it
     * are the header field keys passed to value_Long and value_Int.
     */
    public static final String BC_GroupShares = "BC_GroupShares";
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String VersionID = "VersionID";
    
    /**
     * Takes the document held by the context and hands it to parseDocument, so the same form check
     * applies.
     */
    public static BC_GroupShares parseEntity(RichDocumentContext _context) throws Throwable {
        BC_GroupShares result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException when the document's form source key is not BC_GroupShares.
     * Otherwise it wraps that same document object in a new entity.
     */
    public static BC_GroupShares parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_GroupShares)) {
            throw new RuntimeException("数据对象不是BC_GroupShares(BC_GroupShares)的数据对象,无法生成BC_GroupShares(BC_GroupShares)实体.");
        }
        BC_GroupShares result = new BC_GroupShares();
        result.document = doc;
        return result;
    }
    
    public Long getAccountChartID() throws Throwable {
        // Read through value_Long, so the result is a boxed Long and not a primitive.
        return value_Long(AccountChartID);
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    /**
     * Fiscal period and fiscal year are read as primitive ints through value_Int, unlike the ID
     * fields, which come back as Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This bill has no detail tables, so a request for any table class fails.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Detail rows cannot be created because no table type is registered for this bill.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list of capacity 0, so callers that walk the table classes find nothing
        // to visit.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
