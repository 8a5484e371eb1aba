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
 * BC_FIAccountToConsAccount(BC_FIAccountToConsAccount)<br>
 * 
 * @author 示例团队
 */
public class BC_FIAccountToConsAccount extends AbstractBillEntity {
    /**
     * Protected so that instances are obtained through parseDocument, which attaches the backing
     * document before any getter can run.
     */
    protected BC_FIAccountToConsAccount() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form; the
     * constants after it are the field keys the getters pass to the inherited value readers.
     */
    public static final String BC_FIAccountToConsAccount = "BC_FIAccountToConsAccount";
    public static final String BCAccountChartID = "BCAccountChartID";
    public static final String FIAccountChartID = "FIAccountChartID";
    public static final String IsCover = "IsCover";
    public static final String IsShowDetail = "IsShowDetail";
    public static final String IsTestRun = "IsTestRun";
    public static final String NewName = "NewName";
    
    /**
     * Rejects a document whose form source key differs from this form key by throwing a
     * RuntimeException; otherwise wraps the given document by assigning it to the inherited
     * document field.
     */
    public static BC_FIAccountToConsAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_FIAccountToConsAccount)) {
            throw new RuntimeException("数据对象不是BC_FIAccountToConsAccount(BC_FIAccountToConsAccount)的数据对象,无法生成BC_FIAccountToConsAccount(BC_FIAccountToConsAccount)实体.");
        }
        BC_FIAccountToConsAccount result = new BC_FIAccountToConsAccount();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the header field by its key through the inherited value_Long; the other getters follow
     * the same pattern with value_Int or value_String.
     */
    public Long getBCAccountChartID() throws Throwable {
        return value_Long(BCAccountChartID);
    }
    
    public Long getFIAccountChartID() throws Throwable {
        return value_Long(FIAccountChartID);
    }
    
    public int getIsCover() throws Throwable {
        return value_Int(IsCover);
    }
    
    public int getIsShowDetail() throws Throwable {
        return value_Int(IsShowDetail);
    }
    
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public String getNewName() throws Throwable {
        return value_String(NewName);
    }
    
    /**
     * No table entity class is declared for this form, so this method, newTableEntity and
     * deleteTableEntity throw a RuntimeException for any argument.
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
     * Returns an empty collection created with capacity 0, matching the throwing table methods
     * above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
