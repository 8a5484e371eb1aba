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
 * PS_CarryBudget(PS_CarryBudget)<br>
 * 
 * @author 示例团队
 */
public class PS_CarryBudget extends AbstractBillEntity {
    protected PS_CarryBudget() {}

    /**
     * Key of this bill; parseDocument rejects any form whose source key differs.
     */
    public static final String PS_CarryBudget = "PS_CarryBudget";
    /**
     * Header field keys; every getter here reads a single value with no OID.
     */
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DetailList = "DetailList";
    public static final String DocumentDate = "DocumentDate";
    public static final String ProjectFrom = "ProjectFrom";
    public static final String ProjectFromCode = "ProjectFromCode";
    public static final String ProjectTo = "ProjectTo";
    public static final String ProjectToCode = "ProjectToCode";
    public static final String SenderFiscalYear = "SenderFiscalYear";
    public static final String TestRun = "TestRun";
    
    /**
     * Builds the entity from the document held by the given context, with the same key check as
     * parseDocument.
     */
    public static PS_CarryBudget parseEntity(RichDocumentContext _context) throws Throwable {
        PS_CarryBudget result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document directly; a mismatched source key raises RuntimeException, so these
     * getters never read another bill's data.
     */
    public static PS_CarryBudget parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_CarryBudget)) {
            throw new RuntimeException("数据对象不是PS_CarryBudget(PS_CarryBudget)的数据对象,无法生成PS_CarryBudget(PS_CarryBudget)实体.");
        }
        PS_CarryBudget result = new PS_CarryBudget();
        result.document = doc;
        return result;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public String getDetailList() throws Throwable {
        return value_String(DetailList);
    }
    
    /**
     * DocumentDate is read through value_Long and returned as a Long, not a date type.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getProjectFrom() throws Throwable {
        return value_String(ProjectFrom);
    }
    
    public String getProjectFromCode() throws Throwable {
        return value_String(ProjectFromCode);
    }
    
    public String getProjectTo() throws Throwable {
        return value_String(ProjectTo);
    }
    
    public String getProjectToCode() throws Throwable {
        return value_String(ProjectToCode);
    }
    
    /**
     * Returned as a primitive int from value_Int, as is getTestRun.
     */
    public int getSenderFiscalYear() throws Throwable {
        return value_Int(SenderFiscalYear);
    }
    
    public int getTestRun() throws Throwable {
        return value_Int(TestRun);
    }
    
    /**
     * This bill has no detail tables, so asking for any table's entities throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding or deleting rows throws for every input, as no table type exists here.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty collection, consistent with the three methods above having no table to handle.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
