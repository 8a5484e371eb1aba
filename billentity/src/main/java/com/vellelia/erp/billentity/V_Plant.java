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
 * V_Plant(V_Plant)<br>
 * 
 * @author 示例团队
 */
public class V_Plant extends AbstractBillEntity {
    /**
     * Protected, so outside the package and subclasses the only way to get an instance is
     * parseDocument or the static load shortcut.
     */
    protected V_Plant() {}

    /**
     * Source key compared in parseDocument and handed to V_Plant_Loader. The other constants name
     * the fields the getters read.
     */
    public static final String V_Plant = "V_Plant";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Name = "Name";
    public static final String PlantCalendarID = "PlantCalendarID";
    
    public static V_Plant parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected here, before an entity exists, so getters
        // never run against a mismatched form.
        if (!IDLookup.getSourceKey(metaForm).equals(V_Plant)) {
            throw new RuntimeException("数据对象不是V_Plant(V_Plant)的数据对象,无法生成V_Plant(V_Plant)实体.");
        }
        V_Plant result = new V_Plant();
        // Only the document reference is stored; every getter below reads its field through the
        // inherited value_ helpers.
        result.document = doc;
        return result;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        // CompanyCodeID and PlantCalendarID come back as boxed Long, so callers must allow for
        // null before unboxing.
        return value_Long(CompanyCodeID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getPlantCalendarID() throws Throwable {
        return value_Long(PlantCalendarID);
    }
    
    public String getCodeName() throws Throwable {
        // Joins code and name with one space: for example, code 1000 and name Main give "1000
        // Main". A null part appears as the text null, which is how Java string concatenation
        // treats null.
        return getCode() + " " + getName();
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // No table entities belong to this form, so any request throws, without a message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both creating and deleting rows throw for every argument, since there is no table type
        // to act on.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Nothing is added, so the collection of table classes is empty.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    public static V_Plant_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader each time, so conditions set on an earlier loader are not shared.
        return new V_Plant_Loader(context);
    }
    
    public static V_Plant load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Shortcut over a one-off loader. The key lookup and its missing-record error both come
        // from V_Plant_Loader.load(Long).
        return new V_Plant_Loader(context).load(primaryValue);
    }
    
}
