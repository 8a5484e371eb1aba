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
 * PS_GenerateSettlementRules(PS_GenerateSettlementRules)<br>
 * 
 * @author 示例团队
 */
public class PS_GenerateSettlementRules extends AbstractBillEntity {
    /**
     * The constructor is not public, so callers get instances through parseDocument, which binds
     * the document before any accessor runs.
     */
    protected PS_GenerateSettlementRules() {}

    /**
     * parseDocument compares this form key with the metadata source key, so an entity is built
     * only for documents of this exact form.
     */
    public static final String PS_GenerateSettlementRules = "PS_GenerateSettlementRules";
    public static final String ProjectID = "ProjectID";
    
    /**
     * Wraps the given RichDocument by reference. The returned entity reads straight from doc, so
     * later changes to doc show through getProjectID.
     */
    public static PS_GenerateSettlementRules parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form is rejected here with a RuntimeException rather than
        // wrapped under field keys that do not belong to it.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_GenerateSettlementRules)) {
            throw new RuntimeException("数据对象不是PS_GenerateSettlementRules(PS_GenerateSettlementRules)的数据对象,无法生成PS_GenerateSettlementRules(PS_GenerateSettlementRules)实体.");
        }
        PS_GenerateSettlementRules result = new PS_GenerateSettlementRules();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the header field keyed by ProjectID through the inherited value_Long.
     */
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no table entities, so every class passed here is refused, as it is in
        // newTableEntity and deleteTableEntity.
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
        // The list is empty with capacity 0, which matches the refusals in the other three table
        // overrides.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
