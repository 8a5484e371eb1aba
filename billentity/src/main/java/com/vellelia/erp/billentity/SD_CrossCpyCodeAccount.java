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
 * SD_CrossCpyCodeAccount(SD_CrossCpyCodeAccount)<br>
 * 
 * @author 示例团队
 */
public class SD_CrossCpyCodeAccount extends AbstractBillEntity {
    /**
     * Protected; use parseDocument or parseEntity to obtain an instance.
     */
    protected SD_CrossCpyCodeAccount() {}

    /**
     * Compared in parseDocument with the source key of the document's form.
     */
    public static final String SD_CrossCpyCodeAccount = "SD_CrossCpyCodeAccount";
    /**
     * Keys of the receiving and sending company code fields, each read as a Long by its getter.
     */
    public static final String ReceiveCompanyCodeID = "ReceiveCompanyCodeID";
    public static final String SendCompanyCodeID = "SendCompanyCodeID";
    
    /**
     * Fetches the rich document from the context and hands it to parseDocument.
     */
    public static SD_CrossCpyCodeAccount parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CrossCpyCodeAccount result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_CrossCpyCodeAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // An exact string match is required; any other form key raises RuntimeException and no
        // entity is returned.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CrossCpyCodeAccount)) {
            throw new RuntimeException("数据对象不是SD_CrossCpyCodeAccount(SD_CrossCpyCodeAccount)的数据对象,无法生成SD_CrossCpyCodeAccount(SD_CrossCpyCodeAccount)实体.");
        }
        SD_CrossCpyCodeAccount result = new SD_CrossCpyCodeAccount();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads ReceiveCompanyCodeID through the inherited value_Long; getSendCompanyCodeID below
     * works the same way for the sending side.
     */
    public Long getReceiveCompanyCodeID() throws Throwable {
        return value_Long(ReceiveCompanyCodeID);
    }
    
    public Long getSendCompanyCodeID() throws Throwable {
        return value_Long(SendCompanyCodeID);
    }
    
    /**
     * No detail tables exist for this bill, so every table-related override except the last throws
     * RuntimeException.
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
     * The returned list has no classes added to it.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
