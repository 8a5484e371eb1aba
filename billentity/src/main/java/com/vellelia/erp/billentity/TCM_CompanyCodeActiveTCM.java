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
 * TCM_CompanyCodeActiveTCM(TCM_CompanyCodeActiveTCM)<br>
 * 
 * @author 示例团队
 */
public class TCM_CompanyCodeActiveTCM extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside this package gets an instance only from
     * parseEntity or parseDocument. Both of those check the form before they wrap a document.
     */
    protected TCM_CompanyCodeActiveTCM() {}

    /**
     * This is the form key. parseDocument compares it with the source key looked up from the
     * document's meta form.
     */
    public static final String TCM_CompanyCodeActiveTCM = "TCM_CompanyCodeActiveTCM";
    
    /**
     * Takes the rich document held by the context and passes it to parseDocument, so the same form
     * check applies to both entry points.
     */
    public static TCM_CompanyCodeActiveTCM parseEntity(RichDocumentContext _context) throws Throwable {
        TCM_CompanyCodeActiveTCM result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static TCM_CompanyCodeActiveTCM parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose meta form resolves to any other source key is rejected with a
        // RuntimeException, before any entity object is built.
        if (!IDLookup.getSourceKey(metaForm).equals(TCM_CompanyCodeActiveTCM)) {
            throw new RuntimeException("数据对象不是TCM_CompanyCodeActiveTCM(TCM_CompanyCodeActiveTCM)的数据对象,无法生成TCM_CompanyCodeActiveTCM(TCM_CompanyCodeActiveTCM)实体.");
        }
        TCM_CompanyCodeActiveTCM result = new TCM_CompanyCodeActiveTCM();
        // The new entity keeps a reference to the document passed in, not a copy built here. Reads
        // and writes made through the entity are meant to act on that document.
        result.document = doc;
        return result;
    }
    
    /**
     * This bill declares no detail table. Every class passed in therefore ends in a
     * RuntimeException that carries no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table type exists for this bill, so creation always throws, whatever class is asked for.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns a new empty list on each call. This matches the empty set of detail tables that
     * tableEntities enforces.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
