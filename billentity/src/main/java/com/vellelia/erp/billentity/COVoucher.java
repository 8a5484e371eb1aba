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
 * COVoucher(COVoucher)<br>
 * 
 * @author 示例团队
 */
public class COVoucher extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside code gets a COVoucher from parseDocument, which
     * validates the form first.
     */
    protected COVoucher() {}

    /**
     * This form key is checked by parseDocument and passed to the COVoucher_Loader base
     * constructor, so parsed and loaded bills refer to the same form.
     */
    public static final String COVoucher = "COVoucher";
    /**
     * These field keys are used by the getters and setters through the base class's value_*
     * readers and setValue. BillID is also the condition key that COVoucher_Loader.BillID adds.
     */
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadBusinessType = "HeadBusinessType";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String HeadExchRateTypeID = "HeadExchRateTypeID";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String HeadFiscalYearPeriod = "HeadFiscalYearPeriod";
    public static final String HeadObjectBillID = "HeadObjectBillID";
    public static final String HeadObjectKey = "HeadObjectKey";
    /**
     * The posting, translation and voucher dates are held as Long values in this class. CreateTime
     * and ModifyTime, by contrast, are written as Timestamp.
     */
    public static final String HeadPostingDate = "HeadPostingDate";
    public static final String HeadTranslateDate = "HeadTranslateDate";
    public static final String HeadVersionID = "HeadVersionID";
    public static final String HeadVoucherDate = "HeadVoucherDate";
    public static final String HeaderText = "HeaderText";
    public static final String ID = "ID";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OrginalBusinessTransaction = "OrginalBusinessTransaction";
    public static final String ReferDeal = "ReferDeal";
    public static final String ReferDocNumber = "ReferDocNumber";
    public static final String ReversalBillID = "ReversalBillID";
    /**
     * This is the cache of detail row wrappers. It stays null until initECO_VoucherDtls loads it
     * or newECO_VoucherDtl starts it.
     */
    private List<ECO_VoucherDtl> eco_voucherDtls;
    /**
     * Holds rows that deleteALLTmp takes out of the cached detail list. After doing so,
     * deleteALLTmp empties this list and resets it to null.
     */
    private List<ECO_VoucherDtl> eco_voucherDtl_tmp;
    /**
     * Maps the cached detail rows by OID. getTableEntities fills it while loading, and
     * newECO_VoucherDtl adds each row it appends.
     */
    private Map<Long, ECO_VoucherDtl> eco_voucherDtlMap;
    /**
     * Only initECO_VoucherDtls sets this flag. newECO_VoucherDtl leaves it false when it creates
     * the list itself.
     */
    private boolean eco_voucherDtl_init;
    /**
     * Holds the header row wrapper, which initECO_VoucherHead creates on first use.
     */
    private ECO_VoucherHead eco_voucherHead;
    
    /**
     * Loads the detail rows once for this entity. After that it returns at once and keeps the
     * cached list, including any rows appended through newECO_VoucherDtl since.
     */
    public void initECO_VoucherDtls() throws Throwable {
        if (eco_voucherDtl_init) {
            return;
        }
        // The map must exist before the next line, because getTableEntities receives it and fills
        // it while it builds the list.
        eco_voucherDtlMap = new HashMap<>();
        eco_voucherDtls = ECO_VoucherDtl.getTableEntities(this.document.getContext(), this, ECO_VoucherDtl.ECO_VoucherDtl, ECO_VoucherDtl.class, eco_voucherDtlMap);
        // The flag is set only after loading returns, so if getTableEntities throws, the next call
        // tries the load again.
        eco_voucherDtl_init = true;
    }
    
    /**
     * Builds the header wrapper from the first row of the header table, using that row's OID and a
     * fixed row index of 0.
     */
    private void initECO_VoucherHead() throws Throwable {
        // A non-null field is the only sign that the header is loaded. When the header table has
        // no row, every call reads the table again.
        if (eco_voucherHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_VoucherHead.ECO_VoucherHead);
        // If first() finds no row, the field stays null, and eco_voucherHead() then returns null.
        if (rst.first()) {
            eco_voucherHead = new ECO_VoucherHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_VoucherHead.ECO_VoucherHead);
        }
    }
    
    /**
     * Checks only that the form's source key is COVoucher. The header and detail tables are not
     * read here; they are read on first access.
     */
    public static COVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(COVoucher)) {
            throw new RuntimeException("数据对象不是COVoucher(COVoucher)的数据对象,无法生成COVoucher(COVoucher)实体.");
        }
        COVoucher result = new COVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the rows in eco_voucherDtl_tmp from the cached detail list. It does nothing unless
     * the list is loaded and the temp list holds at least one row.
     */
    private void deleteALLTmp() {
        if (eco_voucherDtls != null && eco_voucherDtl_tmp != null && eco_voucherDtl_tmp.size() > 0) {
            eco_voucherDtls.removeAll(eco_voucherDtl_tmp);
            eco_voucherDtl_tmp.clear();
            // Setting the temp list to null makes the guard above fail on later calls, until a new
            // temp list is assigned.
            eco_voucherDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the cached list. Adding to or removing from the result does not change the
     * entity's rows, whereas tableEntities returns the cached list itself.
     */
    public List<ECO_VoucherDtl> eco_voucherDtls() throws Throwable {
        // Temp rows are stripped out before the copy is made, so the caller never sees them.
        deleteALLTmp();
        initECO_VoucherDtls();
        return new ArrayList<ECO_VoucherDtl>(eco_voucherDtls);
    }
    
    /**
     * Appends a row to the detail table in the document and wraps it. The wrapper shares that
     * DataTable and records the row's index and OID.
     */
    public ECO_VoucherDtl newECO_VoucherDtl() throws Throwable {
        deleteALLTmp();
        // Passes the inherited runValueChanged flag unchanged to appendDetail.
        int rowIndex = document.appendDetail(ECO_VoucherDtl.ECO_VoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_VoucherDtl.ECO_VoucherDtl);
        // The OID is read at the index that appendDetail returned, from the table fetched just
        // after the append. This way the wrapper and the map key both refer to the new row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_VoucherDtl dtl = new ECO_VoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_VoucherDtl.ECO_VoucherDtl);
        // If the rows were never loaded, this starts a list and a map that hold only the new row,
        // and the flag stays false. A later initECO_VoucherDtls call then replaces both with what
        // getTableEntities builds from the table.
        if (!eco_voucherDtl_init) {
            eco_voucherDtls = new ArrayList<>();
            eco_voucherDtlMap = new HashMap<>();
        }
        eco_voucherDtls.add(dtl);
        // The map entry is keyed by the OID read above, so a lookup by that OID finds this same
        // wrapper.
        eco_voucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns null when the header table has no row.
     */
    public ECO_VoucherHead eco_voucherHead() throws Throwable {
        initECO_VoucherHead();
        return eco_voucherHead;
    }
    
    /**
     * Every setter writes through setValue and returns this, so calls can be chained, for example
     * setHeadFiscalYear(y).setHeadFiscalPeriod(p).
     */
    public COVoucher setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public COVoucher setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public COVoucher setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public COVoucher setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public String getHeadBusinessType() throws Throwable {
        return value_String(HeadBusinessType);
    }
    
    public COVoucher setHeadBusinessType(String value) throws Throwable {
        setValue(HeadBusinessType, value);
        return this;
    }
    
    public Long getHeadControllingAreaID() throws Throwable {
        return value_Long(HeadControllingAreaID);
    }
    
    public COVoucher setHeadControllingAreaID(Long value) throws Throwable {
        setValue(HeadControllingAreaID, value);
        return this;
    }
    
    public Long getHeadExchRateTypeID() throws Throwable {
        return value_Long(HeadExchRateTypeID);
    }
    
    public COVoucher setHeadExchRateTypeID(Long value) throws Throwable {
        setValue(HeadExchRateTypeID, value);
        return this;
    }
    
    /**
     * The fiscal period and fiscal year are read with value_Int and returned as primitive ints.
     */
    public int getHeadFiscalPeriod() throws Throwable {
        return value_Int(HeadFiscalPeriod);
    }
    
    public COVoucher setHeadFiscalPeriod(int value) throws Throwable {
        setValue(HeadFiscalPeriod, value);
        return this;
    }
    
    public int getHeadFiscalYear() throws Throwable {
        return value_Int(HeadFiscalYear);
    }
    
    public COVoucher setHeadFiscalYear(int value) throws Throwable {
        setValue(HeadFiscalYear, value);
        return this;
    }
    
    /**
     * The combined year-period is written as its own field. Nothing in this class derives it from
     * the separate year and period setters.
     */
    public COVoucher setHeadFiscalYearPeriod(int value) throws Throwable {
        setValue(HeadFiscalYearPeriod, value);
        return this;
    }
    
    public Long getHeadObjectBillID() throws Throwable {
        return value_Long(HeadObjectBillID);
    }
    
    public COVoucher setHeadObjectBillID(Long value) throws Throwable {
        setValue(HeadObjectBillID, value);
        return this;
    }
    
    public String getHeadObjectKey() throws Throwable {
        return value_String(HeadObjectKey);
    }
    
    public COVoucher setHeadObjectKey(String value) throws Throwable {
        setValue(HeadObjectKey, value);
        return this;
    }
    
    public Long getHeadPostingDate() throws Throwable {
        return value_Long(HeadPostingDate);
    }
    
    public COVoucher setHeadPostingDate(Long value) throws Throwable {
        setValue(HeadPostingDate, value);
        return this;
    }
    
    public Long getHeadTranslateDate() throws Throwable {
        return value_Long(HeadTranslateDate);
    }
    
    public COVoucher setHeadTranslateDate(Long value) throws Throwable {
        setValue(HeadTranslateDate, value);
        return this;
    }
    
    public Long getHeadVersionID() throws Throwable {
        return value_Long(HeadVersionID);
    }
    
    public COVoucher setHeadVersionID(Long value) throws Throwable {
        setValue(HeadVersionID, value);
        return this;
    }
    
    public Long getHeadVoucherDate() throws Throwable {
        return value_Long(HeadVoucherDate);
    }
    
    public COVoucher setHeadVoucherDate(Long value) throws Throwable {
        setValue(HeadVoucherDate, value);
        return this;
    }
    
    public String getHeaderText() throws Throwable {
        return value_String(HeaderText);
    }
    
    public COVoucher setHeaderText(String value) throws Throwable {
        setValue(HeaderText, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The reversal markers are plain ints, read through value_Int and written through setValue.
     */
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public COVoucher setIsReversalDocument(int value) throws Throwable {
        setValue(IsReversalDocument, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public COVoucher setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public COVoucher setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public COVoucher setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    public COVoucher setOrginalBusinessTransaction(String value) throws Throwable {
        setValue(OrginalBusinessTransaction, value);
        return this;
    }
    
    public COVoucher setReferDeal(String value) throws Throwable {
        setValue(ReferDeal, value);
        return this;
    }
    
    public COVoucher setReferDocNumber(String value) throws Throwable {
        setValue(ReferDocNumber, value);
        return this;
    }
    
    public COVoucher setReversalBillID(Long value) throws Throwable {
        setValue(ReversalBillID, value);
        return this;
    }
    
    /**
     * Matches the class exactly with ==, so a subclass of either table class falls through to the
     * RuntimeException that has no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_VoucherDtl.class) {
            initECO_VoucherDtls();
            // Unlike eco_voucherDtls(), this returns the cached list itself and does not strip
            // temp rows first. Changes made to it change the entity's list.
            return (List<T>)eco_voucherDtls;
        }
        // The header is returned inside a new one-element list. If the table has no header row,
        // that single element is null.
        if (tableEntityClass == ECO_VoucherHead.class) {
            initECO_VoucherHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_voucherHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // A detail request is delegated to newECO_VoucherDtl. A header request is refused with a
        // message that the header table cannot be added to.
        if (tableEntityClass == ECO_VoucherDtl.class) {
            return (T)this.newECO_VoucherDtl();
        }
        if (tableEntityClass == ECO_VoucherHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws. The instanceof checks only choose the message: a header row gets its own
     * message, and everything else, detail rows included, gets the generic one.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_VoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_VoucherHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The capacity matches the two classes that are added, detail first and then header.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_VoucherDtl.class);
        result.add((Class<T>)ECO_VoucherHead.class);
        return result;
    }
    
    /**
     * Returns a new loader, on which conditions such as BillID can be set before calling load or
     * loadNotNull.
     */
    public static COVoucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new COVoucher_Loader(context);
    }
    
    /**
     * A shortcut for loading by primary key. The loader is newly created here and no condition is
     * added to it before load is called.
     */
    public static COVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new COVoucher_Loader(context).load(primaryValue);
    }
    
}
