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
 * CO_PeriodDistributeWIPVoucher(CO_PeriodDistributeWIPVoucher)<br>
 * 
 * @author 示例团队
 */
public class CO_PeriodDistributeWIPVoucher extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which sets the document
     * that the detail load reads.
     */
    protected CO_PeriodDistributeWIPVoucher() {}

    /**
     * parseDocument requires this form key as the document form's source key.
     */
    public static final String CO_PeriodDistributeWIPVoucher = "CO_PeriodDistributeWIPVoucher";
    /**
     * These are the header field keys. Each setter below passes one of them to setValue.
     */
    public static final String ClientID = "ClientID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String IsValID = "IsValID";
    public static final String PlantID = "PlantID";
    public static final String ProductMaterialID = "ProductMaterialID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ProductionOrderNumber = "ProductionOrderNumber";
    /**
     * Cached detail entities. The field is null until initECO_PeriodDistributeWIPVchDtls loads
     * them or newECO_PeriodDistributeWIPVchDtl starts an empty list.
     */
    private List<ECO_PeriodDistributeWIPVchDtl> eco_periodDistributeWIPVchDtls;
    /**
     * Holds entities waiting to be removed from the cached list. deleteALLTmp removes them from
     * the list and resets this field to null.
     */
    private List<ECO_PeriodDistributeWIPVchDtl> eco_periodDistributeWIPVchDtl_tmp;
    /**
     * Maps OIDs to detail entities, and is filled together with the list.
     */
    private Map<Long, ECO_PeriodDistributeWIPVchDtl> eco_periodDistributeWIPVchDtlMap;
    /**
     * Set only by a full load. Adding a row leaves it false, so a later load still reads the
     * document.
     */
    private boolean eco_periodDistributeWIPVchDtl_init;
    
    /**
     * Loads the detail rows once. getTableEntities fills both the list and the new map from the
     * document, and the flag then makes repeat calls return at once.
     */
    public void initECO_PeriodDistributeWIPVchDtls() throws Throwable {
        if (eco_periodDistributeWIPVchDtl_init) {
            return;
        }
        eco_periodDistributeWIPVchDtlMap = new HashMap<>();
        eco_periodDistributeWIPVchDtls = ECO_PeriodDistributeWIPVchDtl.getTableEntities(this.document.getContext(), this, ECO_PeriodDistributeWIPVchDtl.ECO_PeriodDistributeWIPVchDtl, ECO_PeriodDistributeWIPVchDtl.class, eco_periodDistributeWIPVchDtlMap);
        eco_periodDistributeWIPVchDtl_init = true;
    }
    
    /**
     * Rejects with a RuntimeException any document whose form source key is not
     * CO_PeriodDistributeWIPVoucher. The detail table is read later, on first access.
     */
    public static CO_PeriodDistributeWIPVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PeriodDistributeWIPVoucher)) {
            throw new RuntimeException("数据对象不是CO_PeriodDistributeWIPVoucher(CO_PeriodDistributeWIPVoucher)的数据对象,无法生成CO_PeriodDistributeWIPVoucher(CO_PeriodDistributeWIPVoucher)实体.");
        }
        CO_PeriodDistributeWIPVoucher result = new CO_PeriodDistributeWIPVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending entities from the loaded list and drops the pending list. Nothing happens
     * while the list is null or nothing is pending.
     */
    private void deleteALLTmp() {
        if (eco_periodDistributeWIPVchDtls != null && eco_periodDistributeWIPVchDtl_tmp != null && eco_periodDistributeWIPVchDtl_tmp.size() > 0) {
            eco_periodDistributeWIPVchDtls.removeAll(eco_periodDistributeWIPVchDtl_tmp);
            eco_periodDistributeWIPVchDtl_tmp.clear();
            eco_periodDistributeWIPVchDtl_tmp = null;
        }
    }
    
    /**
     * Flushes pending removals and loads the list if needed, then returns a copy, so changes to
     * the result leave the cache untouched.
     */
    public List<ECO_PeriodDistributeWIPVchDtl> eco_periodDistributeWIPVchDtls() throws Throwable {
        deleteALLTmp();
        initECO_PeriodDistributeWIPVchDtls();
        return new ArrayList<ECO_PeriodDistributeWIPVchDtl>(eco_periodDistributeWIPVchDtls);
    }
    
    /**
     * Appends the document row first, then reads that row's OID back from the table and builds the
     * entity on it, so the entity and the row share the OID.
     */
    public ECO_PeriodDistributeWIPVchDtl newECO_PeriodDistributeWIPVchDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_PeriodDistributeWIPVchDtl.ECO_PeriodDistributeWIPVchDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_PeriodDistributeWIPVchDtl.ECO_PeriodDistributeWIPVchDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_PeriodDistributeWIPVchDtl dtl = new ECO_PeriodDistributeWIPVchDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_PeriodDistributeWIPVchDtl.ECO_PeriodDistributeWIPVchDtl);
        // With no prior load, this starts an empty list and map rather than reading the table.
        // Because the flag stays false, the next initECO_PeriodDistributeWIPVchDtls call replaces
        // both from the document.
        if (!eco_periodDistributeWIPVchDtl_init) {
            eco_periodDistributeWIPVchDtls = new ArrayList<>();
            eco_periodDistributeWIPVchDtlMap = new HashMap<>();
        }
        eco_periodDistributeWIPVchDtls.add(dtl);
        eco_periodDistributeWIPVchDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes one header value by key and returns this, so the header can be filled in
     * a single chained expression.
     */
    public CO_PeriodDistributeWIPVoucher setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public CO_PeriodDistributeWIPVoucher setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_PeriodDistributeWIPVoucher setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public CO_PeriodDistributeWIPVoucher setHeadControllingAreaID(Long value) throws Throwable {
        setValue(HeadControllingAreaID, value);
        return this;
    }
    
    /**
     * IsValID takes an int, not a Long like the other ID setters, and the value is passed to
     * setValue unchanged.
     */
    public CO_PeriodDistributeWIPVoucher setIsValID(int value) throws Throwable {
        setValue(IsValID, value);
        return this;
    }
    
    public CO_PeriodDistributeWIPVoucher setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public CO_PeriodDistributeWIPVoucher setProductMaterialID(Long value) throws Throwable {
        setValue(ProductMaterialID, value);
        return this;
    }
    
    public CO_PeriodDistributeWIPVoucher setProductionOrderID(Long value) throws Throwable {
        setValue(ProductionOrderID, value);
        return this;
    }
    
    public CO_PeriodDistributeWIPVoucher setProductionOrderNumber(String value) throws Throwable {
        setValue(ProductionOrderNumber, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, and does not flush pending removals first. Any
     * class other than ECO_PeriodDistributeWIPVchDtl gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PeriodDistributeWIPVchDtl.class) {
            initECO_PeriodDistributeWIPVchDtls();
            return (List<T>)eco_periodDistributeWIPVchDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only ECO_PeriodDistributeWIPVchDtl can get a new row through this dispatch; any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PeriodDistributeWIPVchDtl.class) {
            return (T)this.newECO_PeriodDistributeWIPVchDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_PeriodDistributeWIPVchDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail class. The 1 is only the initial capacity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_PeriodDistributeWIPVchDtl.class);
        return result;
    }
    
}
