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
 * PA_ProfitSegmentBalance(PA_ProfitSegmentBalance)<br>
 * 
 * @author 示例团队
 */
public class PA_ProfitSegmentBalance extends AbstractBillEntity {
    /**
     * Protected; in this class new instances come only from parseDocument.
     */
    protected PA_ProfitSegmentBalance() {}

    /**
     * Source key checked by parseDocument and handed to the loader.
     */
    public static final String PA_ProfitSegmentBalance = "PA_ProfitSegmentBalance";
    public static final String ClientID = "ClientID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OperatingConcernID = "OperatingConcernID";
    /**
     * Profit segment, record type, fiscal year and fiscal period use the same field names as on
     * PA_ProfitAnalysisDtl.
     */
    public static final String ProfitSegmentID = "ProfitSegmentID";
    public static final String RecordTypeID = "RecordTypeID";
    
    /**
     * Throws a RuntimeException when the document's form has another source key; otherwise wraps
     * the document without reading anything.
     */
    public static PA_ProfitSegmentBalance parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PA_ProfitSegmentBalance)) {
            throw new RuntimeException("数据对象不是PA_ProfitSegmentBalance(PA_ProfitSegmentBalance)的数据对象,无法生成PA_ProfitSegmentBalance(PA_ProfitSegmentBalance)实体.");
        }
        PA_ProfitSegmentBalance result = new PA_ProfitSegmentBalance();
        result.document = doc;
        return result;
    }
    
    /**
     * Every field here is write-only; each setter returns this, e.g.
     * setFiscalYear(y).setFiscalPeriod(p).setRecordTypeID(r).
     */
    public PA_ProfitSegmentBalance setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Period and year take ints, unlike the Long ID fields.
     */
    public PA_ProfitSegmentBalance setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public PA_ProfitSegmentBalance setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public PA_ProfitSegmentBalance setOperatingConcernID(Long value) throws Throwable {
        setValue(OperatingConcernID, value);
        return this;
    }
    
    public PA_ProfitSegmentBalance setProfitSegmentID(Long value) throws Throwable {
        setValue(ProfitSegmentID, value);
        return this;
    }
    
    public PA_ProfitSegmentBalance setRecordTypeID(Long value) throws Throwable {
        setValue(RecordTypeID, value);
        return this;
    }
    
    /**
     * No row tables exist, so every class is rejected with a RuntimeException that carries no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Throws whatever class is given, as there is no row table to add to.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for any row passed, as there is no row table to remove from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a new, empty collection each time.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Factory for a PA_ProfitSegmentBalance_Loader bound to the given context.
     */
    public static PA_ProfitSegmentBalance_Loader loader(RichDocumentContext context) throws Throwable {
        return new PA_ProfitSegmentBalance_Loader(context);
    }
    
}
