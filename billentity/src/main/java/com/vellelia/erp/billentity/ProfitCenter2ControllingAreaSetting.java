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
 * ProfitCenter2ControllingAreaSetting(ProfitCenter2ControllingAreaSetting)<br>
 * 
 * @author 示例团队
 */
public class ProfitCenter2ControllingAreaSetting extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which checks the document's form.
     */
    protected ProfitCenter2ControllingAreaSetting() {}

    /**
     * Form key checked by parseDocument; the two ID keys after it are the fields this entity's
     * setters write.
     */
    public static final String ProfitCenter2ControllingAreaSetting = "ProfitCenter2ControllingAreaSetting";
    public static final String DummyProfitCenterID = "DummyProfitCenterID";
    public static final String ProfitCenterGroupID = "ProfitCenterGroupID";
    
    public static ProfitCenter2ControllingAreaSetting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The document's meta form must resolve to this entity's key. A document of another form
        // is rejected with a RuntimeException instead of being wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(ProfitCenter2ControllingAreaSetting)) {
            throw new RuntimeException("数据对象不是ProfitCenter2ControllingAreaSetting(ProfitCenter2ControllingAreaSetting)的数据对象,无法生成ProfitCenter2ControllingAreaSetting(ProfitCenter2ControllingAreaSetting)实体.");
        }
        ProfitCenter2ControllingAreaSetting result = new ProfitCenter2ControllingAreaSetting();
        // Keeps a reference to the given document, so the setters below change that document
        // directly.
        result.document = doc;
        return result;
    }
    
    /**
     * Both setters store a Long ID through setValue and return this. For example,
     * setDummyProfitCenterID(a).setProfitCenterGroupID(b) writes both fields in one chain.
     */
    public ProfitCenter2ControllingAreaSetting setDummyProfitCenterID(Long value) throws Throwable {
        setValue(DummyProfitCenterID, value);
        return this;
    }
    
    public ProfitCenter2ControllingAreaSetting setProfitCenterGroupID(Long value) throws Throwable {
        setValue(ProfitCenterGroupID, value);
        return this;
    }
    
    /**
     * No detail tables exist on this form, so any table class is rejected with a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting a detail row always throws the "table type does not exist" message,
     * whatever the argument.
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
     * The empty collection matches the table methods above, which accept no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
