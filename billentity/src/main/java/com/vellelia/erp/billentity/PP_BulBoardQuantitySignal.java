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
 * PP_BulBoardQuantitySignal(PP_BulBoardQuantitySignal)<br>
 * 
 * @author 示例团队
 */
public class PP_BulBoardQuantitySignal extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers obtain an instance through parseDocument, which
     * binds the RichDocument that every getter reads from.
     */
    protected PP_BulBoardQuantitySignal() {}

    /**
     * This is the form key that parseDocument compares with the source key of a document's form.
     * The other constants are the field keys that the getters pass to the inherited value_
     * helpers.
     */
    public static final String PP_BulBoardQuantitySignal = "PP_BulBoardQuantitySignal";
    public static final String BulBoardIdentiNum = "BulBoardIdentiNum";
    public static final String BulBoardNum = "BulBoardNum";
    public static final String ControlCycleID = "ControlCycleID";
    public static final String IsBulBoardIdentiNum = "IsBulBoardIdentiNum";
    public static final String PickingQuantity = "PickingQuantity";
    
    public static PP_BulBoardQuantitySignal parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with a RuntimeException before an entity is
        // built. No entity ever wraps a foreign form.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_BulBoardQuantitySignal)) {
            throw new RuntimeException("数据对象不是PP_BulBoardQuantitySignal(PP_BulBoardQuantitySignal)的数据对象,无法生成PP_BulBoardQuantitySignal(PP_BulBoardQuantitySignal)实体.");
        }
        PP_BulBoardQuantitySignal result = new PP_BulBoardQuantitySignal();
        // The entity holds no field values of its own; each getter reads through this document at
        // call time.
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the field through value_Int, so the caller gets a primitive int rather than a nullable
     * wrapper.
     */
    public int getBulBoardIdentiNum() throws Throwable {
        return value_Int(BulBoardIdentiNum);
    }
    
    public int getBulBoardNum() throws Throwable {
        return value_Int(BulBoardNum);
    }
    
    public Long getControlCycleID() throws Throwable {
        return value_Long(ControlCycleID);
    }
    
    /**
     * Read through value_String, so the result is text, not a boolean or an int.
     */
    public String getIsBulBoardIdentiNum() throws Throwable {
        return value_String(IsBulBoardIdentiNum);
    }
    
    /**
     * PickingQuantity is the only field here read as BigDecimal.
     */
    public BigDecimal getPickingQuantity() throws Throwable {
        return value_BigDecimal(PickingQuantity);
    }
    
    /**
     * This form exposes no detail tables: tableEntities, newTableEntity and deleteTableEntity all
     * throw, and allTableEntitieClasss returns an empty collection.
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity of 0 matches the empty set of table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
