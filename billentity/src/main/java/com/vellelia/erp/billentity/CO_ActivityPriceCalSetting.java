/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * CO_ActivityPriceCalSetting(CO_ActivityPriceCalSetting)<br>
 * 
 * @author 示例团队
 */
public class CO_ActivityPriceCalSetting extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which sets the document that setValue writes
     * into.
     */
    protected CO_ActivityPriceCalSetting() {}

    public static final String CO_ActivityPriceCalSetting = "CO_ActivityPriceCalSetting";
    /**
     * Field key written by setNumberQuantity.
     */
    public static final String NumberQuantity = "NumberQuantity";
    
    /**
     * Throws a RuntimeException unless the form's source key equals this bill's key; otherwise
     * returns a wrapper around the same document.
     */
    public static CO_ActivityPriceCalSetting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActivityPriceCalSetting)) {
            throw new RuntimeException("数据对象不是CO_ActivityPriceCalSetting(CO_ActivityPriceCalSetting)的数据对象,无法生成CO_ActivityPriceCalSetting(CO_ActivityPriceCalSetting)实体.");
        }
        CO_ActivityPriceCalSetting result = new CO_ActivityPriceCalSetting();
        result.document = doc;
        return result;
    }
    
    /**
     * Writes the value under the NumberQuantity key through the inherited setValue and returns
     * this bill, so setters can be chained.
     */
    public CO_ActivityPriceCalSetting setNumberQuantity(BigDecimal value) throws Throwable {
        setValue(NumberQuantity, value);
        return this;
    }
    
    /**
     * No detail tables exist here, so requesting rows always throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Every call throws, since there is no table type to create.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, since there is no table type to delete from.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list, sized zero, as the bill has no detail tables.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
