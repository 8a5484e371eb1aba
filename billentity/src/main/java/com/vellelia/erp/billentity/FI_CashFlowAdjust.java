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
 * FI_CashFlowAdjust(FI_CashFlowAdjust)<br>
 * 
 * @author 示例团队
 */
public class FI_CashFlowAdjust extends AbstractBillEntity {
    /**
     * Protected; parseDocument and parseEntity are the ways to get an instance.
     */
    protected FI_CashFlowAdjust() {}

    public static final String FI_CashFlowAdjust = "FI_CashFlowAdjust";
    /**
     * Field keys that the chained setters below pass to setValue.
     */
    public static final String BillDate = "BillDate";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    /**
     * State of the first detail table: row list, pending-removal list, OID map and loaded flag.
     */
    private List<EFI_CashFlowAdjustDetail> efi_cashFlowAdjustDetails;
    private List<EFI_CashFlowAdjustDetail> efi_cashFlowAdjustDetail_tmp;
    private Map<Long, EFI_CashFlowAdjustDetail> efi_cashFlowAdjustDetailMap;
    private boolean efi_cashFlowAdjustDetail_init;
    /**
     * Same four pieces for the sub-detail table; loading one table never loads the other.
     */
    private List<EFI_CashFlowAdjustSubDetail> efi_cashFlowAdjustSubDetails;
    private List<EFI_CashFlowAdjustSubDetail> efi_cashFlowAdjustSubDetail_tmp;
    private Map<Long, EFI_CashFlowAdjustSubDetail> efi_cashFlowAdjustSubDetailMap;
    private boolean efi_cashFlowAdjustSubDetail_init;
    
    /**
     * Runs the full load at most once. The list and map it builds replace any created earlier by
     * newEFI_CashFlowAdjustDetail.
     */
    public void initEFI_CashFlowAdjustDetails() throws Throwable {
        if (efi_cashFlowAdjustDetail_init) {
            return;
        }
        efi_cashFlowAdjustDetailMap = new HashMap<>();
        efi_cashFlowAdjustDetails = EFI_CashFlowAdjustDetail.getTableEntities(this.document.getContext(), this, EFI_CashFlowAdjustDetail.EFI_CashFlowAdjustDetail, EFI_CashFlowAdjustDetail.class, efi_cashFlowAdjustDetailMap);
        // Set only after getTableEntities returns, so a failed load leaves it false and the next
        // call retries.
        efi_cashFlowAdjustDetail_init = true;
    }
    
    /**
     * Same as the detail load, but for the sub-detail table and its own flag.
     */
    public void initEFI_CashFlowAdjustSubDetails() throws Throwable {
        if (efi_cashFlowAdjustSubDetail_init) {
            return;
        }
        efi_cashFlowAdjustSubDetailMap = new HashMap<>();
        efi_cashFlowAdjustSubDetails = EFI_CashFlowAdjustSubDetail.getTableEntities(this.document.getContext(), this, EFI_CashFlowAdjustSubDetail.EFI_CashFlowAdjustSubDetail, EFI_CashFlowAdjustSubDetail.class, efi_cashFlowAdjustSubDetailMap);
        efi_cashFlowAdjustSubDetail_init = true;
    }
    
    /**
     * Takes the document from the context and applies the same form check as parseDocument.
     */
    public static FI_CashFlowAdjust parseEntity(RichDocumentContext _context) throws Throwable {
        FI_CashFlowAdjust result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_CashFlowAdjust parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document whose form source key is not this form's key is rejected before an entity
        // is built.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CashFlowAdjust)) {
            throw new RuntimeException("数据对象不是FI_CashFlowAdjust(FI_CashFlowAdjust)的数据对象,无法生成FI_CashFlowAdjust(FI_CashFlowAdjust)实体.");
        }
        FI_CashFlowAdjust result = new FI_CashFlowAdjust();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles the two tables independently; each block runs only when its row list is present and
     * its pending list is non-empty.
     */
    private void deleteALLTmp() {
        if (efi_cashFlowAdjustDetails != null && efi_cashFlowAdjustDetail_tmp != null && efi_cashFlowAdjustDetail_tmp.size() > 0) {
            efi_cashFlowAdjustDetails.removeAll(efi_cashFlowAdjustDetail_tmp);
            efi_cashFlowAdjustDetail_tmp.clear();
            efi_cashFlowAdjustDetail_tmp = null;
        }
        if (efi_cashFlowAdjustSubDetails != null && efi_cashFlowAdjustSubDetail_tmp != null && efi_cashFlowAdjustSubDetail_tmp.size() > 0) {
            efi_cashFlowAdjustSubDetails.removeAll(efi_cashFlowAdjustSubDetail_tmp);
            efi_cashFlowAdjustSubDetail_tmp.clear();
            efi_cashFlowAdjustSubDetail_tmp = null;
        }
    }
    
    /**
     * Returns a new list holding the loaded rows, so adding to or removing from it leaves the
     * cached list alone; the row objects are shared.
     */
    public List<EFI_CashFlowAdjustDetail> efi_cashFlowAdjustDetails() throws Throwable {
        deleteALLTmp();
        initEFI_CashFlowAdjustDetails();
        return new ArrayList<EFI_CashFlowAdjustDetail>(efi_cashFlowAdjustDetails);
    }
    
    /**
     * Appends a row to the document's detail table, then wraps it. E.g. if appendDetail returns 3,
     * the OID is read from row 3 of that table and the entity is bound to row index 3.
     */
    public EFI_CashFlowAdjustDetail newEFI_CashFlowAdjustDetail() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_CashFlowAdjustDetail.EFI_CashFlowAdjustDetail, runValueChanged);
        DataTable rst = document.get_impl(EFI_CashFlowAdjustDetail.EFI_CashFlowAdjustDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_CashFlowAdjustDetail dtl = new EFI_CashFlowAdjustDetail(this.document.getContext(), this, rst, oid, rowIndex, EFI_CashFlowAdjustDetail.EFI_CashFlowAdjustDetail);
        // Until the full load has run, each call starts a fresh list and map holding just this
        // row; after it, the row joins the loaded list and map, so OID lookups find it.
        if (!efi_cashFlowAdjustDetail_init) {
            efi_cashFlowAdjustDetails = new ArrayList<>();
            efi_cashFlowAdjustDetailMap = new HashMap<>();
        }
        efi_cashFlowAdjustDetails.add(dtl);
        efi_cashFlowAdjustDetailMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EFI_CashFlowAdjustSubDetail> efi_cashFlowAdjustSubDetails() throws Throwable {
        deleteALLTmp();
        initEFI_CashFlowAdjustSubDetails();
        return new ArrayList<EFI_CashFlowAdjustSubDetail>(efi_cashFlowAdjustSubDetails);
    }
    
    /**
     * Maps the field key to its column name through key2ColumnNames, then filters a copied, fully
     * loaded row list, so the cached list itself cannot be changed by the filter.
     */
    public List<EFI_CashFlowAdjustSubDetail> efi_cashFlowAdjustSubDetails(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_CashFlowAdjustSubDetail.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_cashFlowAdjustSubDetails(), columnName, filterValue);
    }
    
    /**
     * Same steps as newEFI_CashFlowAdjustDetail, applied to the sub-detail table and its own list,
     * map and flag.
     */
    public EFI_CashFlowAdjustSubDetail newEFI_CashFlowAdjustSubDetail() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_CashFlowAdjustSubDetail.EFI_CashFlowAdjustSubDetail, runValueChanged);
        DataTable rst = document.get_impl(EFI_CashFlowAdjustSubDetail.EFI_CashFlowAdjustSubDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_CashFlowAdjustSubDetail dtl = new EFI_CashFlowAdjustSubDetail(this.document.getContext(), this, rst, oid, rowIndex, EFI_CashFlowAdjustSubDetail.EFI_CashFlowAdjustSubDetail);
        if (!efi_cashFlowAdjustSubDetail_init) {
            efi_cashFlowAdjustSubDetails = new ArrayList<>();
            efi_cashFlowAdjustSubDetailMap = new HashMap<>();
        }
        efi_cashFlowAdjustSubDetails.add(dtl);
        efi_cashFlowAdjustSubDetailMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes one header field through setValue and returns this, so calls chain as
     * setBillDate(d).setCompanyCodeID(c).setDocumentNumber(n).
     */
    public FI_CashFlowAdjust setBillDate(Long value) throws Throwable {
        setValue(BillDate, value);
        return this;
    }
    
    public FI_CashFlowAdjust setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public FI_CashFlowAdjust setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike efi_cashFlowAdjustDetails(), this returns the internal list with no copy and
        // without calling deleteALLTmp first.
        if (tableEntityClass == EFI_CashFlowAdjustDetail.class) {
            initEFI_CashFlowAdjustDetails();
            return (List<T>)efi_cashFlowAdjustDetails;
        }
        if (tableEntityClass == EFI_CashFlowAdjustSubDetail.class) {
            initEFI_CashFlowAdjustSubDetails();
            return (List<T>)efi_cashFlowAdjustSubDetails;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Generic creation routes to the typed methods, so both tables accept new rows this way,
        // with the same list and map updates.
        if (tableEntityClass == EFI_CashFlowAdjustDetail.class) {
            return (T)this.newEFI_CashFlowAdjustDetail();
        }
        if (tableEntityClass == EFI_CashFlowAdjustSubDetail.class) {
            return (T)this.newEFI_CashFlowAdjustSubDetail();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for both detail classes as well as for any other type.
        if (tableEntity instanceof EFI_CashFlowAdjustDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_CashFlowAdjustSubDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the detail class first, then the sub-detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_CashFlowAdjustDetail.class);
        result.add((Class<T>)EFI_CashFlowAdjustSubDetail.class);
        return result;
    }
    
}
