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
 * ClearData(ClearData)<br>
 * 
 * @author 示例团队
 */
public class ClearData extends AbstractBillEntity {
    /**
     * Protected, so entities come from parseDocument, which sets document.
     */
    protected ClearData() {}

    /**
     * Form key compared against the metadata source key in parseDocument and passed to
     * ClearData_Loader.
     */
    public static final String ClearData = "ClearData";
    public static final String ClearType_NODB4Other = "ClearType_NODB4Other";
    
    /**
     * Builds the entity from the context's current rich document by way of parseDocument.
     */
    public static ClearData parseEntity(RichDocumentContext _context) throws Throwable {
        ClearData result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws RuntimeException when the form's source key is not ClearData. Otherwise it only
     * attaches doc, with no data read yet.
     */
    public static ClearData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ClearData)) {
            throw new RuntimeException("数据对象不是ClearData(ClearData)的数据对象,无法生成ClearData(ClearData)实体.");
        }
        ClearData result = new ClearData();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the head value stored under the ClearType_NODB4Other key as a String.
     */
    public String getClearType_NODB4Other() throws Throwable {
        return value_String(ClearType_NODB4Other);
    }
    
    /**
     * This form has no child tables, so any class requested throws a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws, since there is no table type here to create rows in.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Always throws, since there is no table type here to delete rows from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list, matching the absence of child tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a loader and loads by key. A missing bill throws, so null is never returned.
     */
    public static ClearData load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ClearData_Loader(context).load(primaryValue);
    }
    
}
