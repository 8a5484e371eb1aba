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
 * MM_InventoryValueList_Rpt(MM_InventoryValueList_Rpt)<br>
 * 
 * @author 示例团队
 */
public class MM_InventoryValueList_Rpt extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which sets the document field before any
     * getter reads it.
     */
    protected MM_InventoryValueList_Rpt() {}

    /**
     * Form key that parseDocument compares with the source key of the document's MetaForm.
     */
    public static final String MM_InventoryValueList_Rpt = "MM_InventoryValueList_Rpt";
    public static final String CurrentPeriod = "CurrentPeriod";
    public static final String Head_CompanyCodeID = "Head_CompanyCodeID";
    
    /**
     * Wraps an existing RichDocument without reading any data. The source key of its MetaForm must
     * equal MM_InventoryValueList_Rpt, otherwise a RuntimeException is thrown and nothing is
     * built. The document reference itself is stored, so later getters read whatever the document
     * holds at call time.
     */
    public static MM_InventoryValueList_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_InventoryValueList_Rpt)) {
            throw new RuntimeException("数据对象不是MM_InventoryValueList_Rpt(MM_InventoryValueList_Rpt)的数据对象,无法生成MM_InventoryValueList_Rpt(MM_InventoryValueList_Rpt)实体.");
        }
        MM_InventoryValueList_Rpt result = new MM_InventoryValueList_Rpt();
        result.document = doc;
        return result;
    }
    
    public String getCurrentPeriod() throws Throwable {
        // Header-level read: no row oid is passed, so value_String returns the single
        // CurrentPeriod value.
        return value_String(CurrentPeriod);
    }
    
    /**
     * Reads Head_CompanyCodeID as a Long through value_Long, also without a row oid.
     */
    public Long getHead_CompanyCodeID() throws Throwable {
        return value_Long(Head_CompanyCodeID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This entity declares no table entities, so every class argument ends in a
        // RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Adding a row is refused for any class, for the same reason.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty list sized 0, consistent with the table methods above rejecting every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
