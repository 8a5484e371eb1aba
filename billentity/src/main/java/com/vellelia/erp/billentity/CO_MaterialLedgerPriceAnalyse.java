/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_MaterialLedgerPriceAnalyse(CO_MaterialLedgerPriceAnalyse)<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialLedgerPriceAnalyse extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or from the loader methods.
     */
    protected CO_MaterialLedgerPriceAnalyse() {}

    /**
     * parseDocument compares this form key with the source key of the document's form.
     */
    public static final String CO_MaterialLedgerPriceAnalyse = "CO_MaterialLedgerPriceAnalyse";
    /**
     * These constants are field keys, used with setValue and the value_* readers of the base
     * class.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String MLStatus = "MLStatus";
    public static final String MaterialID = "MaterialID";
    public static final String MovingPrice = "MovingPrice";
    public static final String PeriodicPrice = "PeriodicPrice";
    public static final String PlantID = "PlantID";
    public static final String PriceType = "PriceType";
    public static final String Querytype = "Querytype";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SalesOrderItemNum = "SalesOrderItemNum";
    public static final String StandardPrice = "StandardPrice";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String ValueType = "ValueType";
    public static final String Valuelevel = "Valuelevel";
    public static final String Valueunit = "Valueunit";
    public static final String WBSID = "WBSID";
    /**
     * The single detail table has a lazily loaded list, a queue of entities waiting to leave that
     * list, an OID-to-entity map, and a flag set once the list has been read from the document.
     */
    private List<ECO_MLPriceAnalyseDtl> eco_mLPriceAnalyseDtls;
    private List<ECO_MLPriceAnalyseDtl> eco_mLPriceAnalyseDtl_tmp;
    private Map<Long, ECO_MLPriceAnalyseDtl> eco_mLPriceAnalyseDtlMap;
    private boolean eco_mLPriceAnalyseDtl_init;
    /**
     * The header entity is built on first request from the first header row. It stays null while
     * that table is empty.
     */
    private ECO_MLPriceAnalyseHead eco_mLPriceAnalyseHead;
    
    /**
     * The rows are read once: the map is created, getTableEntities fills it along with the list,
     * then the flag is set.
     */
    public void initECO_MLPriceAnalyseDtls() throws Throwable {
        if (eco_mLPriceAnalyseDtl_init) {
            return;
        }
        eco_mLPriceAnalyseDtlMap = new HashMap<>();
        eco_mLPriceAnalyseDtls = ECO_MLPriceAnalyseDtl.getTableEntities(this.document.getContext(), this, ECO_MLPriceAnalyseDtl.ECO_MLPriceAnalyseDtl, ECO_MLPriceAnalyseDtl.class, eco_mLPriceAnalyseDtlMap);
        eco_mLPriceAnalyseDtl_init = true;
    }
    
    /**
     * A null header means "not built yet". An empty table leaves it null, so the read is retried
     * on each call.
     */
    private void initECO_MLPriceAnalyseHead() throws Throwable {
        if (eco_mLPriceAnalyseHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_MLPriceAnalyseHead.ECO_MLPriceAnalyseHead);
        // Only the first row is used, bound at index 0 with that row's OID.
        if (rst.first()) {
            eco_mLPriceAnalyseHead = new ECO_MLPriceAnalyseHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_MLPriceAnalyseHead.ECO_MLPriceAnalyseHead);
        }
    }
    
    /**
     * This only binds the document; the tables are read when first needed.
     */
    public static CO_MaterialLedgerPriceAnalyse parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form fails here with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MaterialLedgerPriceAnalyse)) {
            throw new RuntimeException("数据对象不是CO_MaterialLedgerPriceAnalyse(CO_MaterialLedgerPriceAnalyse)的数据对象,无法生成CO_MaterialLedgerPriceAnalyse(CO_MaterialLedgerPriceAnalyse)实体.");
        }
        CO_MaterialLedgerPriceAnalyse result = new CO_MaterialLedgerPriceAnalyse();
        result.document = doc;
        return result;
    }
    
    /**
     * Queued entities are removed from the detail list, then the queue is cleared and dropped.
     * Nothing happens when the list or queue is null, or the queue is empty. The reader and the
     * creator call this first.
     */
    private void deleteALLTmp() {
        if (eco_mLPriceAnalyseDtls != null && eco_mLPriceAnalyseDtl_tmp != null && eco_mLPriceAnalyseDtl_tmp.size() > 0) {
            eco_mLPriceAnalyseDtls.removeAll(eco_mLPriceAnalyseDtl_tmp);
            eco_mLPriceAnalyseDtl_tmp.clear();
            eco_mLPriceAnalyseDtl_tmp = null;
        }
    }
    
    /**
     * The caller gets a copy, so changes to it leave the internal list unchanged.
     */
    public List<ECO_MLPriceAnalyseDtl> eco_mLPriceAnalyseDtls() throws Throwable {
        deleteALLTmp();
        initECO_MLPriceAnalyseDtls();
        return new ArrayList<ECO_MLPriceAnalyseDtl>(eco_mLPriceAnalyseDtls);
    }
    
    /**
     * The method appends a row, passing runValueChanged, reads the OID at the returned index and
     * wraps that row. For example, with 5 rows the new index is 5.
     */
    public ECO_MLPriceAnalyseDtl newECO_MLPriceAnalyseDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLPriceAnalyseDtl.ECO_MLPriceAnalyseDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLPriceAnalyseDtl.ECO_MLPriceAnalyseDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLPriceAnalyseDtl dtl = new ECO_MLPriceAnalyseDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLPriceAnalyseDtl.ECO_MLPriceAnalyseDtl);
        // When the rows were never loaded, this starts a list and map with just the new entity.
        // The flag stays false, so a later init call replaces both with the rows read from the
        // document.
        if (!eco_mLPriceAnalyseDtl_init) {
            eco_mLPriceAnalyseDtls = new ArrayList<>();
            eco_mLPriceAnalyseDtlMap = new HashMap<>();
        }
        eco_mLPriceAnalyseDtls.add(dtl);
        eco_mLPriceAnalyseDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The entity is queued now and leaves the list on the next deleteALLTmp call. Its OID leaves
     * the map at once, and the document row is deleted.
     */
    public void deleteECO_MLPriceAnalyseDtl(ECO_MLPriceAnalyseDtl dtl) throws Throwable {
        // The queue is created lazily, so it is null whenever no deletion is pending.
        if (eco_mLPriceAnalyseDtl_tmp == null) {
            eco_mLPriceAnalyseDtl_tmp = new ArrayList<>();
        }
        eco_mLPriceAnalyseDtl_tmp.add(dtl);

        // The list is brought fully into memory through initAll only when it is an
        // EntityArrayList. That happens before the document row is deleted.
        if (eco_mLPriceAnalyseDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_MLPriceAnalyseDtl>)eco_mLPriceAnalyseDtls).initAll();
        }
        if (eco_mLPriceAnalyseDtlMap != null) {
            eco_mLPriceAnalyseDtlMap.remove(dtl.oid);
        }
        // The OID is read from the entity itself, so the entity must still hold the OID of the row
        // to delete.
        document.deleteDetail(ECO_MLPriceAnalyseDtl.ECO_MLPriceAnalyseDtl, dtl.oid);
    }
    
    /**
     * The header is built on first use and can be null when the header table has no rows.
     */
    public ECO_MLPriceAnalyseHead eco_mLPriceAnalyseHead() throws Throwable {
        initECO_MLPriceAnalyseHead();
        return eco_mLPriceAnalyseHead;
    }
    
    /**
     * Each getter and setter reads or writes one header field by its key constant. The setters
     * return this, so calls can be chained.
     */
    public CO_MaterialLedgerPriceAnalyse setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Period and year fields are read as int values through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public CO_MaterialLedgerPriceAnalyse setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public CO_MaterialLedgerPriceAnalyse setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public CO_MaterialLedgerPriceAnalyse setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public String getMLStatus() throws Throwable {
        return value_String(MLStatus);
    }
    
    public CO_MaterialLedgerPriceAnalyse setMLStatus(String value) throws Throwable {
        setValue(MLStatus, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public CO_MaterialLedgerPriceAnalyse setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    /**
     * Price setters take BigDecimal values and store them under their keys.
     */
    public CO_MaterialLedgerPriceAnalyse setMovingPrice(BigDecimal value) throws Throwable {
        setValue(MovingPrice, value);
        return this;
    }
    
    public CO_MaterialLedgerPriceAnalyse setPeriodicPrice(BigDecimal value) throws Throwable {
        setValue(PeriodicPrice, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public CO_MaterialLedgerPriceAnalyse setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public CO_MaterialLedgerPriceAnalyse setPriceType(String value) throws Throwable {
        setValue(PriceType, value);
        return this;
    }
    
    /**
     * Some fields, such as Querytype, ValueType, Valuelevel and Valueunit, have only getters here.
     */
    public String getQuerytype() throws Throwable {
        return value_String(Querytype);
    }
    
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public CO_MaterialLedgerPriceAnalyse setSaleOrderBillID(Long value) throws Throwable {
        setValue(SaleOrderBillID, value);
        return this;
    }
    
    public int getSalesOrderItemNum() throws Throwable {
        return value_Int(SalesOrderItemNum);
    }
    
    public CO_MaterialLedgerPriceAnalyse setSalesOrderItemNum(int value) throws Throwable {
        setValue(SalesOrderItemNum, value);
        return this;
    }
    
    public CO_MaterialLedgerPriceAnalyse setStandardPrice(BigDecimal value) throws Throwable {
        setValue(StandardPrice, value);
        return this;
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public CO_MaterialLedgerPriceAnalyse setValuationTypeID(Long value) throws Throwable {
        setValue(ValuationTypeID, value);
        return this;
    }
    
    public String getValueType() throws Throwable {
        return value_String(ValueType);
    }
    
    public String getValuelevel() throws Throwable {
        return value_String(Valuelevel);
    }
    
    public String getValueunit() throws Throwable {
        return value_String(Valueunit);
    }
    
    public Long getWBSID() throws Throwable {
        return value_Long(WBSID);
    }
    
    public CO_MaterialLedgerPriceAnalyse setWBSID(Long value) throws Throwable {
        setValue(WBSID, value);
        return this;
    }
    
    /**
     * This returns the live internal detail list. For the header it returns a new one-element
     * list, which holds null when the header table is empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLPriceAnalyseDtl.class) {
            initECO_MLPriceAnalyseDtls();
            return (List<T>)eco_mLPriceAnalyseDtls;
        }
        if (tableEntityClass == ECO_MLPriceAnalyseHead.class) {
            initECO_MLPriceAnalyseHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_mLPriceAnalyseHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * New rows can only be created for the detail table, through newECO_MLPriceAnalyseDtl. A
     * request for the header, or for an unknown class, throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLPriceAnalyseDtl.class) {
            return (T)this.newECO_MLPriceAnalyseDtl();
        }
        if (tableEntityClass == ECO_MLPriceAnalyseHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail rows are deleted through the queued removal of deleteECO_MLPriceAnalyseDtl. A header
     * or an unknown type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLPriceAnalyseDtl) {
            this.deleteECO_MLPriceAnalyseDtl((ECO_MLPriceAnalyseDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_MLPriceAnalyseHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The two table entity classes are listed with the detail class first and the header second.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_MLPriceAnalyseDtl.class);
        result.add((Class<T>)ECO_MLPriceAnalyseHead.class);
        return result;
    }
    
    /**
     * The returned loader is bound to the given context. load(context, id) wraps the same loader
     * and loads one bill by its primary value.
     */
    public static CO_MaterialLedgerPriceAnalyse_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_MaterialLedgerPriceAnalyse_Loader(context);
    }
    
    public static CO_MaterialLedgerPriceAnalyse load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_MaterialLedgerPriceAnalyse_Loader(context).load(primaryValue);
    }
    
}
