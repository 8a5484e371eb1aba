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
 * FI_ValuationVoucherHis(FI_ValuationVoucherHis)<br>
 * 
 * @author 示例团队
 */
public class FI_ValuationVoucherHis extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which sets the document.
     */
    protected FI_ValuationVoucherHis() {}

    /**
     * Key checked against the form's source key in parseDocument.
     */
    public static final String FI_ValuationVoucherHis = "FI_ValuationVoucherHis";
    /**
     * The four field keys written by the setters below. All four hold Long IDs.
     */
    public static final String HistoryID = "HistoryID";
    public static final String ReversalVoucherID = "ReversalVoucherID";
    public static final String ValuationID = "ValuationID";
    public static final String VoucherID = "VoucherID";
    
    public static FI_ValuationVoucherHis parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws a RuntimeException when the document's form has another source key, so the
        // setters never write into another form's fields.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ValuationVoucherHis)) {
            throw new RuntimeException("数据对象不是FI_ValuationVoucherHis(FI_ValuationVoucherHis)的数据对象,无法生成FI_ValuationVoucherHis(FI_ValuationVoucherHis)实体.");
        }
        FI_ValuationVoucherHis result = new FI_ValuationVoucherHis();
        result.document = doc;
        return result;
    }
    
    public FI_ValuationVoucherHis setHistoryID(Long value) throws Throwable {
        // Writes through setValue and returns this, so the four IDs can be set in one chain, as in
        // setHistoryID(h).setVoucherID(v).
        setValue(HistoryID, value);
        return this;
    }
    
    public FI_ValuationVoucherHis setReversalVoucherID(Long value) throws Throwable {
        // Each setter accepts a Long, so a null may be passed through to setValue, since nothing
        // here checks it.
        setValue(ReversalVoucherID, value);
        return this;
    }
    
    public FI_ValuationVoucherHis setValuationID(Long value) throws Throwable {
        setValue(ValuationID, value);
        return this;
    }
    
    public FI_ValuationVoucherHis setVoucherID(Long value) throws Throwable {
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
        // Size hint 0 gives an empty collection of table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
