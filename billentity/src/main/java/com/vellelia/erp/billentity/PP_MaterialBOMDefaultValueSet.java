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
 * PP_MaterialBOMDefaultValueSet(PP_MaterialBOMDefaultValueSet)<br>
 * 
 * @author 示例团队
 */
public class PP_MaterialBOMDefaultValueSet extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come only from parseDocument, which attaches the
     * document.
     */
    protected PP_MaterialBOMDefaultValueSet() {}

    /**
     * This form key is checked in parseDocument, and the four constants below name the fields that
     * the setters write.
     */
    public static final String PP_MaterialBOMDefaultValueSet = "PP_MaterialBOMDefaultValueSet";
    public static final String BOMStatusID = "BOMStatusID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String UnitOfSizeID = "UnitOfSizeID";
    public static final String VariableUnitOfSizeID = "VariableUnitOfSizeID";
    
    /**
     * Any document whose form metadata source key is not "PP_MaterialBOMDefaultValueSet" is
     * rejected with a RuntimeException; otherwise the entity keeps the document by reference and
     * reads no field.
     */
    public static PP_MaterialBOMDefaultValueSet parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_MaterialBOMDefaultValueSet)) {
            throw new RuntimeException("数据对象不是PP_MaterialBOMDefaultValueSet(PP_MaterialBOMDefaultValueSet)的数据对象,无法生成PP_MaterialBOMDefaultValueSet(PP_MaterialBOMDefaultValueSet)实体.");
        }
        PP_MaterialBOMDefaultValueSet result = new PP_MaterialBOMDefaultValueSet();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one document field through setValue and returns this, so calls can be
     * chained, for example setBOMStatusID(id).setBaseQuantity(qty).
     */
    public PP_MaterialBOMDefaultValueSet setBOMStatusID(Long value) throws Throwable {
        setValue(BOMStatusID, value);
        return this;
    }
    
    /**
     * The BigDecimal is passed to setValue as given, and no rounding or scale change happens in
     * this method.
     */
    public PP_MaterialBOMDefaultValueSet setBaseQuantity(BigDecimal value) throws Throwable {
        setValue(BaseQuantity, value);
        return this;
    }
    
    public PP_MaterialBOMDefaultValueSet setUnitOfSizeID(Long value) throws Throwable {
        setValue(UnitOfSizeID, value);
        return this;
    }
    
    public PP_MaterialBOMDefaultValueSet setVariableUnitOfSizeID(Long value) throws Throwable {
        setValue(VariableUnitOfSizeID, value);
        return this;
    }
    
    /**
     * This form has no detail tables, so listing rows of any class throws a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Adding a row fails for every argument, and deleting one below fails with the same message.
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
     * Returns an empty list, consistent with the absence of table types.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
