/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * FM_FundVoucher(FM_FundVoucher)<br>
 * 
 * @author 示例团队
 */
public class FM_FundVoucher extends AbstractBillEntity {
    /**
     * Protected, so entities are made through parseDocument, which sets the document that every
     * accessor reads.
     */
    protected FM_FundVoucher() {}

    /**
     * Form key checked by parseDocument against the source key of the document's form.
     */
    public static final String FM_FundVoucher = "FM_FundVoucher";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadCompanyCodeID = "HeadCompanyCodeID";
    /**
     * Header-row entity, created lazily by initEFM_FundVoucher from the first row of the header
     * table. It stays null while that table has no row.
     */
    private EFM_FundVoucher efm_fundVoucher;
    /**
     * Detail entities in table order. They are either loaded once by initEFM_FundVoucherDtls or
     * started empty by newEFM_FundVoucherDtl.
     */
    private List<EFM_FundVoucherDtl> efm_fundVoucherDtls;
    private List<EFM_FundVoucherDtl> efm_fundVoucherDtl_tmp;
    /**
     * Detail entities keyed by OID, filled alongside efm_fundVoucherDtls during loading and
     * whenever a row is appended.
     */
    private Map<Long, EFM_FundVoucherDtl> efm_fundVoucherDtlMap;
    /**
     * Set only after the details are loaded from the table; newEFM_FundVoucherDtl leaves it false.
     */
    private boolean efm_fundVoucherDtl_init;
    
    private void initEFM_FundVoucher() throws Throwable {
        // Returns early once the header entity exists. If the table has no first row, the field
        // stays null and the lookup is repeated on the next call.
        if (efm_fundVoucher != null) {
            return;
        }
        DataTable rst = document.get_impl(EFM_FundVoucher.EFM_FundVoucher);
        if (rst.first()) {
            // The header entity is built at row index 0 with the OID read from that first row.
            efm_fundVoucher = new EFM_FundVoucher(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFM_FundVoucher.EFM_FundVoucher);
        }
    }
    
    /**
     * Loads every detail entity once; getTableEntities fills the OID map in the same pass. Later
     * calls return at once because of the flag.
     */
    public void initEFM_FundVoucherDtls() throws Throwable {
        if (efm_fundVoucherDtl_init) {
            return;
        }
        efm_fundVoucherDtlMap = new HashMap<>();
        efm_fundVoucherDtls = EFM_FundVoucherDtl.getTableEntities(this.document.getContext(), this, EFM_FundVoucherDtl.EFM_FundVoucherDtl, EFM_FundVoucherDtl.class, efm_fundVoucherDtlMap);
        efm_fundVoucherDtl_init = true;
    }
    
    public static FM_FundVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document whose form source key differs from FM_FundVoucher is rejected before an
        // entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(FM_FundVoucher)) {
            throw new RuntimeException("数据对象不是FM_FundVoucher(FM_FundVoucher)的数据对象,无法生成FM_FundVoucher(FM_FundVoucher)实体.");
        }
        FM_FundVoucher result = new FM_FundVoucher();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (efm_fundVoucherDtls != null && efm_fundVoucherDtl_tmp != null && efm_fundVoucherDtl_tmp.size() > 0) {
            efm_fundVoucherDtls.removeAll(efm_fundVoucherDtl_tmp);
            efm_fundVoucherDtl_tmp.clear();
            efm_fundVoucherDtl_tmp = null;
        }
    }
    
    public EFM_FundVoucher efm_fundVoucher() throws Throwable {
        initEFM_FundVoucher();
        return efm_fundVoucher;
    }
    
    /**
     * Returns a copy, so adding to or removing from the returned list leaves the entity's own list
     * unchanged. New rows are added through newEFM_FundVoucherDtl.
     */
    public List<EFM_FundVoucherDtl> efm_fundVoucherDtls() throws Throwable {
        deleteALLTmp();
        initEFM_FundVoucherDtls();
        return new ArrayList<EFM_FundVoucherDtl>(efm_fundVoucherDtls);
    }
    
    public EFM_FundVoucherDtl newEFM_FundVoucherDtl() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document's detail table first, and runValueChanged is passed
        // on to appendDetail. The returned index is then used to read the new row's OID.
        int rowIndex = document.appendDetail(EFM_FundVoucherDtl.EFM_FundVoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(EFM_FundVoucherDtl.EFM_FundVoucherDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFM_FundVoucherDtl dtl = new EFM_FundVoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, EFM_FundVoucherDtl.EFM_FundVoucherDtl);
        // When details were never loaded, fresh empty collections are started here. The flag stays
        // false, so a later initEFM_FundVoucherDtls replaces both collections with ones built from
        // the table.
        if (!efm_fundVoucherDtl_init) {
            efm_fundVoucherDtls = new ArrayList<>();
            efm_fundVoucherDtlMap = new HashMap<>();
        }
        efm_fundVoucherDtls.add(dtl);
        efm_fundVoucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Writes the value through setValue and returns this so calls can be chained.
     */
    public FM_FundVoucher setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getHeadCompanyCodeID() throws Throwable {
        return value_Long(HeadCompanyCodeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The header case wraps the single header entity in a new one-element list. That element
        // is null when the header table has no row.
        if (tableEntityClass == EFM_FundVoucher.class) {
            initEFM_FundVoucher();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efm_fundVoucher);
            return result;
        }
        // The detail case returns the internal list, not a copy, so changes made through it reach
        // the entity's own list.
        if (tableEntityClass == EFM_FundVoucherDtl.class) {
            initEFM_FundVoucherDtls();
            return (List<T>)efm_fundVoucherDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_FundVoucher.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EFM_FundVoucherDtl.class) {
            return (T)this.newEFM_FundVoucherDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_FundVoucher) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EFM_FundVoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the two table classes, header first and detail second.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFM_FundVoucher.class);
        result.add((Class<T>)EFM_FundVoucherDtl.class);
        return result;
    }
    
}
