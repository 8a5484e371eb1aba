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
 * TransPortDomain(TransPortDomain)<br>
 * 
 * @author 示例团队
 */
public class TransPortDomain extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances in this class.
     */
    protected TransPortDomain() {}

    /**
     * TransPortDomain is the form key used by parseDocument and by the loaders; the remaining
     * constants are field keys, two of which, Code and IsActive, also serve as loader conditions.
     */
    public static final String TransPortDomain = "TransPortDomain";
    public static final String ClientCode = "ClientCode";
    public static final String Code = "Code";
    public static final String DomainPassWord = "DomainPassWord";
    public static final String IsActive = "IsActive";
    public static final String MainClientCode = "MainClientCode";
    public static final String MainCode = "MainCode";
    public static final String MainUserPassWord = "MainUserPassWord";
    public static final String MainWebService = "MainWebService";
    public static final String Name = "Name";
    public static final String Notes = "Notes";
    public static final String UserCode = "UserCode";
    public static final String WebMainUserName = "WebMainUserName";
    public static final String WebService = "WebService";
    
    /**
     * Accepts only a document whose form source key equals "TransPortDomain"; any other form
     * throws RuntimeException before an entity is created.
     */
    public static TransPortDomain parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(TransPortDomain)) {
            throw new RuntimeException("数据对象不是TransPortDomain(TransPortDomain)的数据对象,无法生成TransPortDomain(TransPortDomain)实体.");
        }
        TransPortDomain result = new TransPortDomain();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads one field of the bill through value_String, so the field key passed must
     * match one of the constants above.
     */
    public String getClientCode() throws Throwable {
        return value_String(ClientCode);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getDomainPassWord() throws Throwable {
        return value_String(DomainPassWord);
    }
    
    /**
     * IsActive is read as an int through value_Int, which makes it the only numeric field here;
     * every other getter returns a string.
     */
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    public String getMainClientCode() throws Throwable {
        return value_String(MainClientCode);
    }
    
    public String getMainCode() throws Throwable {
        return value_String(MainCode);
    }
    
    public String getMainUserPassWord() throws Throwable {
        return value_String(MainUserPassWord);
    }
    
    public String getMainWebService() throws Throwable {
        return value_String(MainWebService);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public String getUserCode() throws Throwable {
        return value_String(UserCode);
    }
    
    public String getWebMainUserName() throws Throwable {
        return value_String(WebMainUserName);
    }
    
    public String getWebService() throws Throwable {
        return value_String(WebService);
    }
    
    /**
     * This bill declares no detail tables, so every table request throws, whatever class is
     * passed.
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
    
    /**
     * Returns an empty collection, consistent with the three table operations above, which all
     * throw.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a new loader on which callers chain Code and IsActive conditions before calling
     * load() or loadNotNull().
     */
    public static TransPortDomain_Loader loader(RichDocumentContext context) throws Throwable {
        return new TransPortDomain_Loader(context);
    }
    
    /**
     * Loads by primary value through a fresh loader without conditions; it throws instead of
     * returning null when no bill has that id.
     */
    public static TransPortDomain load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new TransPortDomain_Loader(context).load(primaryValue);
    }
    
}
