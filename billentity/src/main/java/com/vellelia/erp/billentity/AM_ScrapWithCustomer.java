/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * AM_ScrapWithCustomer(AM_ScrapWithCustomer)<br>
 * 
 * @author 示例团队
 */
public class AM_ScrapWithCustomer extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument creates instances and attaches the document.
     */
    protected AM_ScrapWithCustomer() {}

    /**
     * Form key checked by parseDocument; the other constants are head field keys written by the
     * setters below.
     */
    public static final String AM_ScrapWithCustomer = "AM_ScrapWithCustomer";
    public static final String FIVoucherDtlOID = "FIVoucherDtlOID";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String ManualRevenueMoney = "ManualRevenueMoney";
    /**
     * Wrapper for the single head-table row, built on first use and reused; it stays null while
     * that table is empty.
     */
    private EAM_ScrapWithCustomer eam_scrapWithCustomer;
    
    /**
     * Reads the EAM_ScrapWithCustomer table and wraps its first row at index 0 with that row's
     * OID; with no row the field stays null and a later call tries again.
     */
    private void initEAM_ScrapWithCustomer() throws Throwable {
        if (eam_scrapWithCustomer != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_ScrapWithCustomer.EAM_ScrapWithCustomer);
        if (rst.first()) {
            eam_scrapWithCustomer = new EAM_ScrapWithCustomer(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_ScrapWithCustomer.EAM_ScrapWithCustomer);
        }
    }
    
    /**
     * Rejects any document whose form source key is not AM_ScrapWithCustomer by throwing a
     * RuntimeException.
     */
    public static AM_ScrapWithCustomer parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_ScrapWithCustomer)) {
            throw new RuntimeException("数据对象不是AM_ScrapWithCustomer(AM_ScrapWithCustomer)的数据对象,无法生成AM_ScrapWithCustomer(AM_ScrapWithCustomer)实体.");
        }
        AM_ScrapWithCustomer result = new AM_ScrapWithCustomer();
        result.document = doc;
        return result;
    }
    
    /**
     * Can return null when the head table has no row.
     */
    public EAM_ScrapWithCustomer eam_scrapWithCustomer() throws Throwable {
        initEAM_ScrapWithCustomer();
        return eam_scrapWithCustomer;
    }
    
    /**
     * Fields here are write-only through setValue; each setter returns this, so a voucher SOID,
     * detail OID and amount can be set in one chain.
     */
    public AM_ScrapWithCustomer setFIVoucherDtlOID(Long value) throws Throwable {
        setValue(FIVoucherDtlOID, value);
        return this;
    }
    
    public AM_ScrapWithCustomer setFIVoucherSOID(Long value) throws Throwable {
        setValue(FIVoucherSOID, value);
        return this;
    }
    
    /**
     * The revenue amount is passed as BigDecimal, keeping its exact decimal value rather than a
     * binary double.
     */
    public AM_ScrapWithCustomer setManualRevenueMoney(BigDecimal value) throws Throwable {
        setValue(ManualRevenueMoney, value);
        return this;
    }
    
    /**
     * Returns a one-element list with the head row; the element is null when the table is empty,
     * so the size is still 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_ScrapWithCustomer.class) {
            initEAM_ScrapWithCustomer();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_scrapWithCustomer);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The head row belongs to the document and cannot be added; other classes are rejected as
        // unknown table types.
        if (tableEntityClass == EAM_ScrapWithCustomer.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting the head row is refused the same way, and any other entity is an unknown table
        // type.
        if (tableEntity instanceof EAM_ScrapWithCustomer) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports exactly one table class, the head table wrapped by eam_scrapWithCustomer.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_ScrapWithCustomer.class);
        return result;
    }
    
}
