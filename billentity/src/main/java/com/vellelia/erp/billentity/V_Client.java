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
 * V_Client(V_Client)<br>
 * 
 * @author 示例团队
 */
public class V_Client extends AbstractBillEntity {
    /**
     * Protected; entities come from parseEntity or parseDocument, which attach the document.
     */
    protected V_Client() {}

    /**
     * Form key checked by parseDocument; Code and CurrencyID are field keys read by the getters.
     */
    public static final String V_Client = "V_Client";
    public static final String Code = "Code";
    public static final String CurrencyID = "CurrencyID";
    
    /**
     * Wraps the context's current rich document, going through the same form-key check.
     */
    public static V_Client parseEntity(RichDocumentContext _context) throws Throwable {
        V_Client result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException when the document belongs to another form, so the getters never
     * read fields of the wrong form.
     */
    public static V_Client parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_Client)) {
            throw new RuntimeException("数据对象不是V_Client(V_Client)的数据对象,无法生成V_Client(V_Client)实体.");
        }
        V_Client result = new V_Client();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the header field by key from the attached document.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity has no table entities, so all three table methods throw for any argument.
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
        // Returns an empty collection, matching the table methods that accept no class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Entry point for condition queries such as Code(...) followed by load().
     */
    public static V_Client_Loader loader(RichDocumentContext context) throws Throwable {
        return new V_Client_Loader(context);
    }
    
}
