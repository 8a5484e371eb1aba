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
 * BC_Voucher_Query(BC_Voucher_Query)<br>
 * 
 * @author 示例团队
 */
public class BC_Voucher_Query extends AbstractBillEntity {
    /**
     * Within this file only parseDocument builds an instance, and it also sets document.
     */
    protected BC_Voucher_Query() {}

    public static final String BC_Voucher_Query = "BC_Voucher_Query";
    
    /**
     * Accepts only a document whose form's source key equals BC_Voucher_Query, and wraps it
     * without reading any data.
     */
    public static BC_Voucher_Query parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_Voucher_Query)) {
            throw new RuntimeException("数据对象不是BC_Voucher_Query(BC_Voucher_Query)的数据对象,无法生成BC_Voucher_Query(BC_Voucher_Query)实体.");
        }
        BC_Voucher_Query result = new BC_Voucher_Query();
        result.document = doc;
        return result;
    }
    
    /**
     * This bill exposes no tables, so every table operation throws. Listing throws with no
     * message, and adding or deleting rows throws the unknown-table error.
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
     * Returns an empty collection, in line with the table methods above, which accept no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
