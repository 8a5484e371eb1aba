/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * ProfitCenterVoucher(ProfitCenterVoucher)<br>
 * 
 * @author 示例团队
 */
public class ProfitCenterVoucher extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which checks the form.
     */
    protected ProfitCenterVoucher() {}

    /**
     * Form key checked in parseDocument; the remaining constants are header field keys used by the
     * getters and setters.
     */
    public static final String ProfitCenterVoucher = "ProfitCenterVoucher";
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String HeadCompanyCodeID = "HeadCompanyCodeID";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String HeadExchRateTypeID = "HeadExchRateTypeID";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String HeadObjectBillID = "HeadObjectBillID";
    public static final String HeadObjectKey = "HeadObjectKey";
    public static final String HeadPostingDate = "HeadPostingDate";
    public static final String HeadTranslateDate = "HeadTranslateDate";
    public static final String HeadVersionID = "HeadVersionID";
    public static final String HeadVoucherDate = "HeadVoucherDate";
    public static final String ID = "ID";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String Modifier = "Modifier";
    public static final String No = "No";
    public static final String ReversalBillID = "ReversalBillID";
    /**
     * Cache of voucher detail rows: a list of loaded rows, a map from row key to row, a tmp list
     * of rows still to be dropped from the list, and a flag for "already loaded".
     */
    private List<EPC_VoucherDtl> epc_voucherDtls;
    private List<EPC_VoucherDtl> epc_voucherDtl_tmp;
    private Map<Long, EPC_VoucherDtl> epc_voucherDtlMap;
    private boolean epc_voucherDtl_init;
    
    /**
     * Loads the detail rows only on the first call; later calls return at once. The map is created
     * before getTableEntities, which receives it along with the list.
     */
    public void initEPC_VoucherDtls() throws Throwable {
        if (epc_voucherDtl_init) {
            return;
        }
        epc_voucherDtlMap = new HashMap<>();
        epc_voucherDtls = EPC_VoucherDtl.getTableEntities(this.document.getContext(), this, EPC_VoucherDtl.EPC_VoucherDtl, EPC_VoucherDtl.class, epc_voucherDtlMap);
        epc_voucherDtl_init = true;
    }
    
    public static ProfitCenterVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The document's meta form must resolve to this entity's key; any other form is rejected
        // with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(ProfitCenterVoucher)) {
            throw new RuntimeException("数据对象不是ProfitCenterVoucher(ProfitCenterVoucher)的数据对象,无法生成ProfitCenterVoucher(ProfitCenterVoucher)实体.");
        }
        ProfitCenterVoucher result = new ProfitCenterVoucher();
        // Keeps the given document by reference; getters read from it and setters write into it.
        result.document = doc;
        return result;
    }
    
    /**
     * Drops the rows listed in tmp from the cached list, then empties tmp and sets it to null. It
     * does nothing when either list is null or tmp is empty.
     */
    private void deleteALLTmp() {
        if (epc_voucherDtls != null && epc_voucherDtl_tmp != null && epc_voucherDtl_tmp.size() > 0) {
            epc_voucherDtls.removeAll(epc_voucherDtl_tmp);
            epc_voucherDtl_tmp.clear();
            epc_voucherDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, then loads lazily, and returns a copy, so callers cannot change
     * the cache through the returned list.
     */
    public List<EPC_VoucherDtl> epc_voucherDtls() throws Throwable {
        deleteALLTmp();
        initEPC_VoucherDtls();
        return new ArrayList<EPC_VoucherDtl>(epc_voucherDtls);
    }
    
    /**
     * Adds a new detail row to the document and registers a matching entity in the cache, so it
     * shows up in later list reads. Pending removals are applied first.
     */
    public EPC_VoucherDtl newEPC_VoucherDtl() throws Throwable {
        deleteALLTmp();
        // Appends the row to the document's detail table; runValueChanged is passed through to
        // appendDetail, and the returned index locates the new row.
        int rowIndex = document.appendDetail(EPC_VoucherDtl.EPC_VoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(EPC_VoucherDtl.EPC_VoucherDtl);
        // The new row's OID system field becomes the key under which the entity is stored in the
        // map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The entity is bound to the table, the OID and the row index, so it works on that exact
        // row of the document.
        EPC_VoucherDtl dtl = new EPC_VoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, EPC_VoucherDtl.EPC_VoucherDtl);
        // When the cache was never loaded, an empty list and map are started here so the new row
        // can be stored.
        if (!epc_voucherDtl_init) {
            epc_voucherDtls = new ArrayList<>();
            epc_voucherDtlMap = new HashMap<>();
        }
        epc_voucherDtls.add(dtl);
        epc_voucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public ProfitCenterVoucher setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Creation time is a Timestamp, while the header dates below are passed as Long values.
     */
    public ProfitCenterVoucher setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public ProfitCenterVoucher setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    /**
     * Each getter reads its field through the typed value_ helper. Long getters return a Long
     * object, so their result may be null.
     */
    public Long getHeadCompanyCodeID() throws Throwable {
        return value_Long(HeadCompanyCodeID);
    }
    
    public ProfitCenterVoucher setHeadCompanyCodeID(Long value) throws Throwable {
        setValue(HeadCompanyCodeID, value);
        return this;
    }
    
    public Long getHeadControllingAreaID() throws Throwable {
        return value_Long(HeadControllingAreaID);
    }
    
    public ProfitCenterVoucher setHeadControllingAreaID(Long value) throws Throwable {
        setValue(HeadControllingAreaID, value);
        return this;
    }
    
    public Long getHeadExchRateTypeID() throws Throwable {
        return value_Long(HeadExchRateTypeID);
    }
    
    public ProfitCenterVoucher setHeadExchRateTypeID(Long value) throws Throwable {
        setValue(HeadExchRateTypeID, value);
        return this;
    }
    
    /**
     * Fiscal period and fiscal year are read and written as plain ints, not as Long objects.
     */
    public int getHeadFiscalPeriod() throws Throwable {
        return value_Int(HeadFiscalPeriod);
    }
    
    public ProfitCenterVoucher setHeadFiscalPeriod(int value) throws Throwable {
        setValue(HeadFiscalPeriod, value);
        return this;
    }
    
    public int getHeadFiscalYear() throws Throwable {
        return value_Int(HeadFiscalYear);
    }
    
    public ProfitCenterVoucher setHeadFiscalYear(int value) throws Throwable {
        setValue(HeadFiscalYear, value);
        return this;
    }
    
    public Long getHeadObjectBillID() throws Throwable {
        return value_Long(HeadObjectBillID);
    }
    
    public ProfitCenterVoucher setHeadObjectBillID(Long value) throws Throwable {
        setValue(HeadObjectBillID, value);
        return this;
    }
    
    public String getHeadObjectKey() throws Throwable {
        return value_String(HeadObjectKey);
    }
    
    public ProfitCenterVoucher setHeadObjectKey(String value) throws Throwable {
        setValue(HeadObjectKey, value);
        return this;
    }
    
    /**
     * Posting, translate and voucher dates are held as Long values in both the getters and the
     * setters.
     */
    public Long getHeadPostingDate() throws Throwable {
        return value_Long(HeadPostingDate);
    }
    
    public ProfitCenterVoucher setHeadPostingDate(Long value) throws Throwable {
        setValue(HeadPostingDate, value);
        return this;
    }
    
    public Long getHeadTranslateDate() throws Throwable {
        return value_Long(HeadTranslateDate);
    }
    
    public ProfitCenterVoucher setHeadTranslateDate(Long value) throws Throwable {
        setValue(HeadTranslateDate, value);
        return this;
    }
    
    public Long getHeadVersionID() throws Throwable {
        return value_Long(HeadVersionID);
    }
    
    public ProfitCenterVoucher setHeadVersionID(Long value) throws Throwable {
        setValue(HeadVersionID, value);
        return this;
    }
    
    public Long getHeadVoucherDate() throws Throwable {
        return value_Long(HeadVoucherDate);
    }
    
    public ProfitCenterVoucher setHeadVoucherDate(Long value) throws Throwable {
        setValue(HeadVoucherDate, value);
        return this;
    }
    
    /**
     * ID and No are only read here; no setters exist for them.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The reversal flags are plain ints, set through setValue like the other fields.
     */
    public ProfitCenterVoucher setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public ProfitCenterVoucher setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public ProfitCenterVoucher setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public String getNo() throws Throwable {
        return value_String(No);
    }
    
    public ProfitCenterVoucher setReversalBillID(Long value) throws Throwable {
        setValue(ReversalBillID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, after a lazy load; any other class throws.
        if (tableEntityClass == EPC_VoucherDtl.class) {
            initEPC_VoucherDtls();
            return (List<T>)epc_voucherDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a detail row is supported only for EPC_VoucherDtl and goes through
        // newEPC_VoucherDtl.
        if (tableEntityClass == EPC_VoucherDtl.class) {
            return (T)this.newEPC_VoucherDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every delete request throws, whether or not the row is an EPC_VoucherDtl.
        if (tableEntity instanceof EPC_VoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail table class, in a list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPC_VoucherDtl.class);
        return result;
    }
    
    /**
     * Entry point for querying stored ProfitCenterVoucher records by key or by conditions.
     */
    public static ProfitCenterVoucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new ProfitCenterVoucher_Loader(context);
    }
    
}
