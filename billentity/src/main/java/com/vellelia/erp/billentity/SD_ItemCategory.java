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
 * SD_ItemCategory(SD_ItemCategory)<br>
 * 
 * @author 示例团队
 */
public class SD_ItemCategory extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which attaches the document before returning.
     */
    protected SD_ItemCategory() {}

    /**
     * Form key for parseDocument and the loader's base class.
     */
    public static final String SD_ItemCategory = "SD_ItemCategory";
    /**
     * Field key read as int by getIsScheduleLineAllowed through value_Int.
     */
    public static final String IsScheduleLineAllowed = "IsScheduleLineAllowed";
    
    /**
     * Compares the form's source key with SD_ItemCategory and throws RuntimeException for any
     * other key. SD_ItemCategories is a different key, so its documents are refused too.
     */
    public static SD_ItemCategory parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_ItemCategory)) {
            throw new RuntimeException("数据对象不是SD_ItemCategory(SD_ItemCategory)的数据对象,无法生成SD_ItemCategory(SD_ItemCategory)实体.");
        }
        SD_ItemCategory result = new SD_ItemCategory();
        result.document = doc;
        return result;
    }
    
    public int getIsScheduleLineAllowed() throws Throwable {
        return value_Int(IsScheduleLineAllowed);
    }
    
    /**
     * Holds no detail tables: tableEntities, newTableEntity and deleteTableEntity throw for every
     * argument.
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
     * Returns a new empty collection on each call.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a new SD_ItemCategory_Loader on the context and looks up by key, so the caller needs
     * no loader of its own.
     */
    public static SD_ItemCategory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_ItemCategory_Loader(context).load(primaryValue);
    }
    
}
