/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BM_Requisition(BM_Requisition)<br>
 * 
 * @author 示例团队
 */
public class BM_Requisition extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or the static load.
     */
    protected BM_Requisition() {}

    /**
     * Form key checked by parseDocument and passed by the loader to its base class.
     */
    public static final String BM_Requisition = "BM_Requisition";
    /**
     * Header field keys, read and written through the inherited value methods.
     */
    public static final String BillNumber = "BillNumber";
    public static final String BillStatus = "BillStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    /**
     * Header row entity; it stays null until a row is found in the EBM_Requisition table.
     */
    private EBM_Requisition ebm_requisition;
    
    /**
     * Wraps the first row of the header table at row index 0, with that row's OID. The guard tests
     * for null, not a flag, so while the table has no row each call reads the table again and the
     * field stays null.
     */
    private void initEBM_Requisition() throws Throwable {
        if (ebm_requisition != null) {
            return;
        }
        DataTable rst = document.get_impl(EBM_Requisition.EBM_Requisition);
        // first() is tested before the OID is read, so an empty table leaves the entity unset
        // instead of reading a missing row.
        if (rst.first()) {
            ebm_requisition = new EBM_Requisition(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EBM_Requisition.EBM_Requisition);
        }
    }
    
    /**
     * Accepts only a document whose form source key equals BM_Requisition; the entity keeps that
     * document.
     */
    public static BM_Requisition parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_Requisition)) {
            throw new RuntimeException("数据对象不是BM_Requisition(BM_Requisition)的数据对象,无法生成BM_Requisition(BM_Requisition)实体.");
        }
        BM_Requisition result = new BM_Requisition();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns null when the header table is empty.
     */
    public EBM_Requisition ebm_requisition() throws Throwable {
        initEBM_Requisition();
        return ebm_requisition;
    }
    
    public String getBillNumber() throws Throwable {
        return value_String(BillNumber);
    }
    
    /**
     * Status is a primitive int; setBillStatus writes the same key.
     */
    public int getBillStatus() throws Throwable {
        return value_Int(BillStatus);
    }
    
    /**
     * Writes through setValue and returns this entity, so calls can be chained.
     */
    public BM_Requisition setBillStatus(int value) throws Throwable {
        setValue(BillStatus, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns a new one-element list around the header entity. When the header table is empty,
        // that element is null: the list has size 1 and holds null.
        if (tableEntityClass == EBM_Requisition.class) {
            initEBM_Requisition();
            List<T> result = new ArrayList<T>(1);
            result.add((T)ebm_requisition);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header table is recognised but cannot be added to; any other class gets the
        // unknown-table error.
        if (tableEntityClass == EBM_Requisition.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Likewise, the header row cannot be deleted.
        if (tableEntity instanceof EBM_Requisition) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBM_Requisition.class);
        return result;
    }
    
    /**
     * Builds a fresh loader for the context and looks up by primary key; the loader passes a
     * missing key to throwBillEntityNotNullError.
     */
    public static BM_Requisition load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BM_Requisition_Loader(context).load(primaryValue);
    }
    
}
