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
 * IGGRIRLiquidationBill(IGGRIRLiquidationBill)<br>
 * 
 * @author 示例团队
 */
public class IGGRIRLiquidationBill extends AbstractBillEntity {
    /**
     * The constructor is protected. parseDocument is the shown way to get an instance, and it
     * binds the document only after checking the form's source key.
     */
    protected IGGRIRLiquidationBill() {}

    /**
     * This is the form key of the bill. parseDocument compares a document's source key against it,
     * and the loader passes it to its base class.
     */
    public static final String IGGRIRLiquidationBill = "IGGRIRLiquidationBill";
    /**
     * These are header field keys. Each accessor below passes its key unchanged to value_Long,
     * value_String, value_Int or setValue.
     */
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String HeadNotes = "HeadNotes";
    public static final String HeaderText = "HeaderText";
    public static final String IsReversed = "IsReversed";
    public static final String PostingDate = "PostingDate";
    /**
     * This is the cached list of detail-row wrappers. It stays null until
     * initEGS_IGGRIRLiquidationDtls or newEGS_IGGRIRLiquidationDtl first runs.
     */
    private List<EGS_IGGRIRLiquidationDtl> egs_iGGRIRLiquidationDtls;
    /**
     * These are rows waiting to be taken out of the cached list. deleteALLTmp strips them before
     * every copy of the list is returned and before every new row is created.
     */
    private List<EGS_IGGRIRLiquidationDtl> egs_iGGRIRLiquidationDtl_tmp;
    /**
     * This map indexes wrappers by row OID. It is filled alongside the list: getTableEntities
     * receives it to fill, and newEGS_IGGRIRLiquidationDtl puts each new row into it.
     */
    private Map<Long, EGS_IGGRIRLiquidationDtl> egs_iGGRIRLiquidationDtlMap;
    /**
     * Only initEGS_IGGRIRLiquidationDtls sets this to true. Creating a row does not set it.
     */
    private boolean egs_iGGRIRLiquidationDtl_init;
    
    /**
     * This builds the cache once per bill instance, and every later call returns at once. A fresh
     * map is made before the fetch because getTableEntities receives it to fill alongside the
     * list.
     */
    public void initEGS_IGGRIRLiquidationDtls() throws Throwable {
        if (egs_iGGRIRLiquidationDtl_init) {
            return;
        }
        egs_iGGRIRLiquidationDtlMap = new HashMap<>();
        egs_iGGRIRLiquidationDtls = EGS_IGGRIRLiquidationDtl.getTableEntities(this.document.getContext(), this, EGS_IGGRIRLiquidationDtl.EGS_IGGRIRLiquidationDtl, EGS_IGGRIRLiquidationDtl.class, egs_iGGRIRLiquidationDtlMap);
        egs_iGGRIRLiquidationDtl_init = true;
    }
    
    /**
     * A document whose form source key is not IGGRIRLiquidationBill is rejected with a
     * RuntimeException. No field is read here; the entity only keeps the document, and the
     * accessors read from it on each call.
     */
    public static IGGRIRLiquidationBill parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(IGGRIRLiquidationBill)) {
            throw new RuntimeException("数据对象不是IGGRIRLiquidationBill(IGGRIRLiquidationBill)的数据对象,无法生成IGGRIRLiquidationBill(IGGRIRLiquidationBill)实体.");
        }
        IGGRIRLiquidationBill result = new IGGRIRLiquidationBill();
        result.document = doc;
        return result;
    }
    
    /**
     * If a pending-removal list exists and is non-empty, its rows are removed from the cached list
     * and the pending list is dropped. With no cached list, or nothing pending, the method does
     * nothing.
     */
    private void deleteALLTmp() {
        if (egs_iGGRIRLiquidationDtls != null && egs_iGGRIRLiquidationDtl_tmp != null && egs_iGGRIRLiquidationDtl_tmp.size() > 0) {
            egs_iGGRIRLiquidationDtls.removeAll(egs_iGGRIRLiquidationDtl_tmp);
            egs_iGGRIRLiquidationDtl_tmp.clear();
            egs_iGGRIRLiquidationDtl_tmp = null;
        }
    }
    
    /**
     * The method clears pending removals, loads the cache if needed, and then returns a copy.
     * Adding to or removing from the returned list leaves the cache alone, although the wrapper
     * objects in it are shared.
     */
    public List<EGS_IGGRIRLiquidationDtl> egs_iGGRIRLiquidationDtls() throws Throwable {
        deleteALLTmp();
        initEGS_IGGRIRLiquidationDtls();
        return new ArrayList<EGS_IGGRIRLiquidationDtl>(egs_iGGRIRLiquidationDtls);
    }
    
    /**
     * The order of steps matters. appendDetail adds the row to the document table first, so that
     * get_impl can return the table and the new row's OID can be read at the returned index, for
     * example row 5. The wrapper then points at that same table and row.
     */
    public EGS_IGGRIRLiquidationDtl newEGS_IGGRIRLiquidationDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_IGGRIRLiquidationDtl.EGS_IGGRIRLiquidationDtl, runValueChanged);
        DataTable rst = document.get_impl(EGS_IGGRIRLiquidationDtl.EGS_IGGRIRLiquidationDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_IGGRIRLiquidationDtl dtl = new EGS_IGGRIRLiquidationDtl(this.document.getContext(), this, rst, oid, rowIndex, EGS_IGGRIRLiquidationDtl.EGS_IGGRIRLiquidationDtl);
        // If the cache was never loaded, a list holding only the new row is started instead of
        // loading the existing rows. Because the init flag stays false, a later
        // initEGS_IGGRIRLiquidationDtls call replaces this list and map with ones built from the
        // document.
        if (!egs_iGGRIRLiquidationDtl_init) {
            egs_iGGRIRLiquidationDtls = new ArrayList<>();
            egs_iGGRIRLiquidationDtlMap = new HashMap<>();
        }
        egs_iGGRIRLiquidationDtls.add(dtl);
        egs_iGGRIRLiquidationDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter returns this, so calls can be chained, as in
     * setFiscalYear(y).setFiscalPeriod(p).
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public IGGRIRLiquidationBill setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public IGGRIRLiquidationBill setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * DocumentDate is stored as a Long, like PostingDate, and this class offers no getter for it.
     */
    public IGGRIRLiquidationBill setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public IGGRIRLiquidationBill setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear, FiscalYearPeriod and IsReversed are handled as int values rather
     * than Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public IGGRIRLiquidationBill setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public IGGRIRLiquidationBill setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public IGGRIRLiquidationBill setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public String getHeadNotes() throws Throwable {
        return value_String(HeadNotes);
    }
    
    public IGGRIRLiquidationBill setHeadNotes(String value) throws Throwable {
        setValue(HeadNotes, value);
        return this;
    }
    
    public IGGRIRLiquidationBill setHeaderText(String value) throws Throwable {
        setValue(HeaderText, value);
        return this;
    }
    
    public IGGRIRLiquidationBill setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public IGGRIRLiquidationBill setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    /**
     * Unlike egs_iGGRIRLiquidationDtls(), this returns the cached list itself rather than a copy,
     * and it does not run deleteALLTmp first. Any class other than the detail class gets a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_IGGRIRLiquidationDtl.class) {
            initEGS_IGGRIRLiquidationDtls();
            return (List<T>)egs_iGGRIRLiquidationDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // This hands creation to newEGS_IGGRIRLiquidationDtl, so the new row lands in the document
        // and in the cache in the same way.
        if (tableEntityClass == EGS_IGGRIRLiquidationDtl.class) {
            return (T)this.newEGS_IGGRIRLiquidationDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_IGGRIRLiquidationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The one detail table class is listed, with a capacity hint of 1.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_IGGRIRLiquidationDtl.class);
        return result;
    }
    
    /**
     * This builds a fresh loader for the context and loads by primary key. Because the loader is
     * new, it has no where expression, so the key-only check in load(Long) passes.
     */
    public static IGGRIRLiquidationBill load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new IGGRIRLiquidationBill_Loader(context).load(primaryValue);
    }
    
}
