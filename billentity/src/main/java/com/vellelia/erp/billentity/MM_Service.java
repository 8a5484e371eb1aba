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
 * MM_Service(MM_Service)<br>
 * 
 * @author 示例团队
 */
public class MM_Service extends AbstractBillEntity {
    /**
     * Protected so instances come from parseDocument, which attaches the document.
     */
    protected MM_Service() {}

    public static final String MM_Service = "MM_Service";
    /**
     * Field keys used by the getters and setters below to read and write header values by name
     * through value_Long, value_String and setValue.
     */
    public static final String Code = "Code";
    public static final String ID = "ID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String Name = "Name";
    public static final String SSCItem = "SSCItem";
    public static final String StandardServiceCatalogID = "StandardServiceCatalogID";
    public static final String ValuationClassID = "ValuationClassID";
    
    public static MM_Service parseEntity(RichDocumentContext _context) throws Throwable {
        MM_Service result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_Service parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses documents whose form source key is not MM_Service, so the typed getters never
        // run against another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_Service)) {
            throw new RuntimeException("数据对象不是MM_Service(MM_Service)的数据对象,无法生成MM_Service(MM_Service)实体.");
        }
        MM_Service result = new MM_Service();
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Setters return this so calls can be chained, for example setName(n).setSSCItem(s).
     */
    public MM_Service setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getSSCItem() throws Throwable {
        return value_String(SSCItem);
    }
    
    public MM_Service setSSCItem(String value) throws Throwable {
        setValue(SSCItem, value);
        return this;
    }
    
    public Long getStandardServiceCatalogID() throws Throwable {
        return value_Long(StandardServiceCatalogID);
    }
    
    public MM_Service setStandardServiceCatalogID(Long value) throws Throwable {
        setValue(StandardServiceCatalogID, value);
        return this;
    }
    
    public Long getValuationClassID() throws Throwable {
        return value_Long(ValuationClassID);
    }
    
    public String getCodeName() throws Throwable {
        // Joins code and name with one space, so code S01 and name Repair give "S01 Repair"; a
        // null part shows as the text null through string concatenation.
        return getCode() + " " + getName();
    }
    
    /**
     * The form has no detail tables, so any class asked for here throws, matching the empty class
     * list from allTableEntitieClasss.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a row likewise fails with the same message for any class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a row fails the same way.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity zero and nothing added, so callers iterating the table classes see none.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Gives a loader on which conditions can be set before calling its load methods.
     */
    public static MM_Service_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_Service_Loader(context);
    }
    
    /**
     * Shorthand that builds a fresh loader and loads by primary key with no other conditions set.
     */
    public static MM_Service load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_Service_Loader(context).load(primaryValue);
    }
    
}
