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
 * BC_ItemHierarchy(BC_ItemHierarchy)<br>
 * 
 * @author 示例团队
 */
public class BC_ItemHierarchy extends AbstractBillEntity {
    /**
     * Hidden constructor; instances are created only by parseDocument.
     */
    protected BC_ItemHierarchy() {}

    /**
     * The form key checked in parseDocument; the other constants are header field keys read by the
     * getters.
     */
    public static final String BC_ItemHierarchy = "BC_ItemHierarchy";
    public static final String AccountChartID = "AccountChartID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    /**
     * Enable is read as an int, not as a boolean.
     */
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    
    /**
     * Rejects a document built from any other form with a RuntimeException; otherwise it returns a
     * wrapper that reads from that document.
     */
    public static BC_ItemHierarchy parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ItemHierarchy)) {
            throw new RuntimeException("数据对象不是BC_ItemHierarchy(BC_ItemHierarchy)的数据对象,无法生成BC_ItemHierarchy(BC_ItemHierarchy)实体.");
        }
        BC_ItemHierarchy result = new BC_ItemHierarchy();
        result.document = doc;
        return result;
    }
    
    /**
     * This entity only reads. Every header field has a getter and there is no setter, so values
     * come from whatever the wrapped document holds.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    /**
     * Code, Name and UseCode come back as Strings through value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No detail tables belong to this form, so a row request for any class throws a
        // RuntimeException without a message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a row of any table type fails with "不存在的表类型".
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting any table entity fails the same way, since this form has none.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list with capacity 0, so callers that loop over table classes find none.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
