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
 * SD_MaintainRequirementsClasses4CostingAccountAss(SD_MaintainRequirementsClasses4CostingAccountAss)<br>
 * 
 * @author 示例团队
 */
public class SD_MaintainRequirementsClasses4CostingAccountAss extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which attaches the checked document.
     */
    protected SD_MaintainRequirementsClasses4CostingAccountAss() {}

    /**
     * Form key that parseDocument checks; CostingVariantID is the header field key that
     * getCostingVariantID reads.
     */
    public static final String SD_MaintainRequirementsClasses4CostingAccountAss = "SD_MaintainRequirementsClasses4CostingAccountAss";
    public static final String CostingVariantID = "CostingVariantID";
    
    /**
     * Refuses, with a RuntimeException, any document whose form source key differs from
     * SD_MaintainRequirementsClasses4CostingAccountAss. Otherwise it stores the document reference
     * on a new entity.
     */
    public static SD_MaintainRequirementsClasses4CostingAccountAss parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_MaintainRequirementsClasses4CostingAccountAss)) {
            throw new RuntimeException("数据对象不是SD_MaintainRequirementsClasses4CostingAccountAss(SD_MaintainRequirementsClasses4CostingAccountAss)的数据对象,无法生成SD_MaintainRequirementsClasses4CostingAccountAss(SD_MaintainRequirementsClasses4CostingAccountAss)实体.");
        }
        SD_MaintainRequirementsClasses4CostingAccountAss result = new SD_MaintainRequirementsClasses4CostingAccountAss();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the CostingVariantID header field as a boxed Long through value_Long.
     */
    public Long getCostingVariantID() throws Throwable {
        return value_Long(CostingVariantID);
    }
    
    /**
     * The form has no detail tables, so every row class is rejected with a message-less
     * RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting a row is refused for every row type with the same message.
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
     * Empty list sized zero, since no detail row classes exist.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a new loader on the context and loads by primary key. A missing record is reported
     * through the loader's not-null error path rather than returned as null.
     */
    public static SD_MaintainRequirementsClasses4CostingAccountAss load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_MaintainRequirementsClasses4CostingAccountAss_Loader(context).load(primaryValue);
    }
    
}
