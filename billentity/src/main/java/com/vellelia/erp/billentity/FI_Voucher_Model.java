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
 * FI_Voucher_Model(FI_Voucher_Model)<br>
 * 
 * @author 示例团队
 */
public class FI_Voucher_Model extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, which attaches the document all reads and
     * writes go through.
     */
    protected FI_Voucher_Model() {}

    /**
     * Form key checked by parseDocument and used by metaForm to fetch the form definition.
     */
    public static final String FI_Voucher_Model = "FI_Voucher_Model";
    /**
     * Header field keys used by the getters and setters below.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalYear = "FiscalYear";
    /**
     * Cached entry rows, loaded lazily or started empty by newEFI_VoucherDtl_Entry_Model;
     * tableEntities returns this live list.
     */
    private List<EFI_VoucherDtl_Entry_Model> efi_voucherDtl_Entry_Models;
    /**
     * Entries here are removed from the cached entry list by deleteALLTmp, which then sets this
     * field to null.
     */
    private List<EFI_VoucherDtl_Entry_Model> efi_voucherDtl_Entry_Model_tmp;
    /**
     * OID to entity lookup, built together with the list.
     */
    private Map<Long, EFI_VoucherDtl_Entry_Model> efi_voucherDtl_Entry_ModelMap;
    /**
     * Set after the first load so the document table is read only once.
     */
    private boolean efi_voucherDtl_Entry_Model_init;
    /**
     * Single header row entity; stays null while the header table is empty.
     */
    private EFI_VoucherHead_Model efi_voucherHead_Model;
    
    /**
     * Loads all entry rows once, handing a fresh map to getTableEntities.
     */
    public void initEFI_VoucherDtl_Entry_Models() throws Throwable {
        if (efi_voucherDtl_Entry_Model_init) {
            return;
        }
        efi_voucherDtl_Entry_ModelMap = new HashMap<>();
        efi_voucherDtl_Entry_Models = EFI_VoucherDtl_Entry_Model.getTableEntities(this.document.getContext(), this, EFI_VoucherDtl_Entry_Model.EFI_VoucherDtl_Entry_Model, EFI_VoucherDtl_Entry_Model.class, efi_voucherDtl_Entry_ModelMap);
        efi_voucherDtl_Entry_Model_init = true;
    }
    
    /**
     * Null check instead of a flag: with no header row, nothing is built and later calls read the
     * table again.
     */
    private void initEFI_VoucherHead_Model() throws Throwable {
        if (efi_voucherHead_Model != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_VoucherHead_Model.EFI_VoucherHead_Model);
        if (rst.first()) {
            efi_voucherHead_Model = new EFI_VoucherHead_Model(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_VoucherHead_Model.EFI_VoucherHead_Model);
        }
    }
    
    /**
     * Throws a RuntimeException unless the document's form source key is FI_Voucher_Model; on
     * success nothing is loaded yet.
     */
    public static FI_Voucher_Model parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_Voucher_Model)) {
            throw new RuntimeException("数据对象不是FI_Voucher_Model(FI_Voucher_Model)的数据对象,无法生成FI_Voucher_Model(FI_Voucher_Model)实体.");
        }
        FI_Voucher_Model result = new FI_Voucher_Model();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the list exists and removals are queued, then clears the queue and sets it to
     * null.
     */
    private void deleteALLTmp() {
        if (efi_voucherDtl_Entry_Models != null && efi_voucherDtl_Entry_Model_tmp != null && efi_voucherDtl_Entry_Model_tmp.size() > 0) {
            efi_voucherDtl_Entry_Models.removeAll(efi_voucherDtl_Entry_Model_tmp);
            efi_voucherDtl_Entry_Model_tmp.clear();
            efi_voucherDtl_Entry_Model_tmp = null;
        }
    }
    
    /**
     * Static cache shared by all instances of the class, filled on the first metaForm call.
     */
    private static MetaForm metaForm;
    
    /**
     * The first call fetches the form from that call's context; later calls return the cached form
     * whatever context they are given.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("FI_Voucher_Model");
        }
        return metaForm;
    }
    
    /**
     * Returns a copy after applying queued removals, so changing the result leaves the cache
     * alone.
     */
    public List<EFI_VoucherDtl_Entry_Model> efi_voucherDtl_Entry_Models() throws Throwable {
        deleteALLTmp();
        initEFI_VoucherDtl_Entry_Models();
        return new ArrayList<EFI_VoucherDtl_Entry_Model>(efi_voucherDtl_Entry_Models);
    }
    
    /**
     * Appends a row to the document's entry table and binds an entity to the returned index,
     * reading the new row's OID there. Example: an index of 5 maps row 5's OID to the new entity.
     */
    public EFI_VoucherDtl_Entry_Model newEFI_VoucherDtl_Entry_Model() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_VoucherDtl_Entry_Model.EFI_VoucherDtl_Entry_Model, runValueChanged);
        DataTable rst = document.get_impl(EFI_VoucherDtl_Entry_Model.EFI_VoucherDtl_Entry_Model);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_VoucherDtl_Entry_Model dtl = new EFI_VoucherDtl_Entry_Model(this.document.getContext(), this, rst, oid, rowIndex, EFI_VoucherDtl_Entry_Model.EFI_VoucherDtl_Entry_Model);
        // Without a prior load, the list and map start empty and hold only appended rows; the init
        // flag is not set.
        if (!efi_voucherDtl_Entry_Model_init) {
            efi_voucherDtl_Entry_Models = new ArrayList<>();
            efi_voucherDtl_Entry_ModelMap = new HashMap<>();
        }
        efi_voucherDtl_Entry_Models.add(dtl);
        efi_voucherDtl_Entry_ModelMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns null when the header table has no row.
     */
    public EFI_VoucherHead_Model efi_voucherHead_Model() throws Throwable {
        initEFI_VoucherHead_Model();
        return efi_voucherHead_Model;
    }
    
    /**
     * Writes through the inherited setValue and returns this entity, so setters can be chained.
     */
    public FI_Voucher_Model setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_VoucherDtl_Entry_Model.class) {
            initEFI_VoucherDtl_Entry_Models();
            return (List<T>)efi_voucherDtl_Entry_Models;
        }
        // The header comes back as a one-element list whose element is null when the header table
        // is empty.
        if (tableEntityClass == EFI_VoucherHead_Model.class) {
            initEFI_VoucherHead_Model();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_voucherHead_Model);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only entry rows can be created; the header refuses, and other classes raise a
        // RuntimeException.
        if (tableEntityClass == EFI_VoucherDtl_Entry_Model.class) {
            return (T)this.newEFI_VoucherDtl_Entry_Model();
        }
        if (tableEntityClass == EFI_VoucherHead_Model.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Each branch throws, so no row of either table can be deleted through this entity.
        if (tableEntity instanceof EFI_VoucherDtl_Entry_Model) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_VoucherHead_Model) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Two table types in a fixed order: entry rows, then header.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_VoucherDtl_Entry_Model.class);
        result.add((Class<T>)EFI_VoucherHead_Model.class);
        return result;
    }
    
    /**
     * Each call returns a new loader bound to the given context.
     */
    public static FI_Voucher_Model_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_Voucher_Model_Loader(context);
    }
    
}
