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
 * BM_BillPay(BM_BillPay)<br>
 * 
 * @author 示例团队
 */
public class BM_BillPay extends AbstractBillEntity {
    /**
     * Protected; use parseDocument to build an instance around a document.
     */
    protected BM_BillPay() {}

    /**
     * Source key the form must have; BillNumber and SelectedBillID are the two field keys read
     * below.
     */
    public static final String BM_BillPay = "BM_BillPay";
    public static final String BillNumber = "BillNumber";
    public static final String SelectedBillID = "SelectedBillID";
    
    /**
     * Wraps the document after confirming its form's source key is BM_BillPay; any other form
     * throws a RuntimeException.
     */
    public static BM_BillPay parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_BillPay)) {
            throw new RuntimeException("数据对象不是BM_BillPay(BM_BillPay)的数据对象,无法生成BM_BillPay(BM_BillPay)实体.");
        }
        BM_BillPay result = new BM_BillPay();
        // The document is held by reference, and the getters read from it.
        result.document = doc;
        return result;
    }
    
    /**
     * BillNumber is a String field, unlike the Long ID below.
     */
    public String getBillNumber() throws Throwable {
        return value_String(BillNumber);
    }
    
    public Long getSelectedBillID() throws Throwable {
        return value_Long(SelectedBillID);
    }
    
    /**
     * This entity has no detail tables, so this call, like the create and delete calls below,
     * always throws.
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
     * Reports an empty set of table classes.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
