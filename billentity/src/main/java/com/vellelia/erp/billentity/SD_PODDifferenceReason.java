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
 * SD_PODDifferenceReason(SD_PODDifferenceReason)<br>
 * 
 * @author 示例团队
 */
public class SD_PODDifferenceReason extends AbstractBillEntity {
    /**
     * Not public, so instances are built through parseDocument rather than directly.
     */
    protected SD_PODDifferenceReason() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String SD_PODDifferenceReason = "SD_PODDifferenceReason";
    /**
     * Field keys read by the typed getters below.
     */
    public static final String DefaultReason = "DefaultReason";
    public static final String QuantityCalculation = "QuantityCalculation";
    
    /**
     * Wraps an existing RichDocument as this entity. Its form must resolve to this key through
     * IDLookup.getSourceKey, otherwise a RuntimeException stops the wrap before any entity exists.
     */
    public static SD_PODDifferenceReason parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_PODDifferenceReason)) {
            throw new RuntimeException("数据对象不是SD_PODDifferenceReason(SD_PODDifferenceReason)的数据对象,无法生成SD_PODDifferenceReason(SD_PODDifferenceReason)实体.");
        }
        SD_PODDifferenceReason result = new SD_PODDifferenceReason();
        // The entity keeps the document reference it was given, and every getter reads from it.
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the DefaultReason head field as an int through value_Int.
     */
    public int getDefaultReason() throws Throwable {
        return value_Int(DefaultReason);
    }
    
    public int getQuantityCalculation() throws Throwable {
        return value_Int(QuantityCalculation);
    }
    
    /**
     * The entity declares no table classes, so asking for rows of any table class fails at once.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating or deleting table rows fails for the same reason: no table type exists on this
        // bill.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty collection with capacity zero, matching the table methods above that
        // reject every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
