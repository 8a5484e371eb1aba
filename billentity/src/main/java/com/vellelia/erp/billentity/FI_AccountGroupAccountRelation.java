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
 * FI_AccountGroupAccountRelation(FI_AccountGroupAccountRelation)<br>
 * 
 * @author 示例团队
 */
public class FI_AccountGroupAccountRelation extends AbstractBillEntity {
    /**
     * Hidden constructor; parseDocument supplies a bound instance.
     */
    protected FI_AccountGroupAccountRelation() {}

    public static final String FI_AccountGroupAccountRelation = "FI_AccountGroupAccountRelation";
    /**
     * Field keys used by the setters. Each setter writes exactly one of these four fields.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String AccountID = "AccountID";
    public static final String GroupAccountChartID = "GroupAccountChartID";
    public static final String GroupAccountID = "GroupAccountID";
    
    /**
     * Rejects any document whose form source key is not exactly FI_AccountGroupAccountRelation.
     * Otherwise it wraps the document without copying data.
     */
    public static FI_AccountGroupAccountRelation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_AccountGroupAccountRelation)) {
            throw new RuntimeException("数据对象不是FI_AccountGroupAccountRelation(FI_AccountGroupAccountRelation)的数据对象,无法生成FI_AccountGroupAccountRelation(FI_AccountGroupAccountRelation)实体.");
        }
        FI_AccountGroupAccountRelation result = new FI_AccountGroupAccountRelation();
        result.document = doc;
        return result;
    }
    
    /**
     * Writes through the inherited setValue and returns this, so
     * setAccountChartID(a).setAccountID(b) fills two fields in one chained expression.
     */
    public FI_AccountGroupAccountRelation setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public FI_AccountGroupAccountRelation setAccountID(Long value) throws Throwable {
        setValue(AccountID, value);
        return this;
    }
    
    /**
     * Same pattern for the group-side chart field. It is independent of AccountChartID, and the
     * setters can run in any order.
     */
    public FI_AccountGroupAccountRelation setGroupAccountChartID(Long value) throws Throwable {
        setValue(GroupAccountChartID, value);
        return this;
    }
    
    public FI_AccountGroupAccountRelation setGroupAccountID(Long value) throws Throwable {
        setValue(GroupAccountID, value);
        return this;
    }
    
    /**
     * This entity declares no detail tables, so every table request throws regardless of the class
     * passed.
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
        // Empty because no row classes exist for this entity, which is consistent with the table
        // methods throwing.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
