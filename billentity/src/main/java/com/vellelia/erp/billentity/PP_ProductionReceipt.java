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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PP_ProductionReceipt(PP_ProductionReceipt)<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionReceipt extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument is what attaches a document to a new instance.
     */
    protected PP_ProductionReceipt() {}

    /**
     * Form key that parseDocument compares against the metadata source key.
     */
    public static final String PP_ProductionReceipt = "PP_ProductionReceipt";
    /**
     * Field keys passed to value_String, value_Long, value_BigDecimal, value_Int and setValue.
     * Getters that take an oid read a detail row, and the ones without it read the header.
     */
    public static final String BatchCodeSplitBatchCode = "BatchCodeSplitBatchCode";
    public static final String BatchCodeSplitQuantity = "BatchCodeSplitQuantity";
    public static final String BatchCodeSplitStorageLocationID = "BatchCodeSplitStorageLocationID";
    public static final String BatchCodeSplitStoragePointID = "BatchCodeSplitStoragePointID";
    public static final String HeadDocumentDate = "HeadDocumentDate";
    public static final String HeadPostingDate = "HeadPostingDate";
    public static final String HeadTCodeID = "HeadTCodeID";
    public static final String MaterialBillDtlID = "MaterialBillDtlID";
    public static final String Receipt_BaseQuantity = "Receipt_BaseQuantity";
    public static final String Receipt_BatchCode = "Receipt_BatchCode";
    public static final String Receipt_BusinessAreaID = "Receipt_BusinessAreaID";
    public static final String Receipt_BusinessQuantity = "Receipt_BusinessQuantity";
    public static final String Receipt_BusinessUnitID = "Receipt_BusinessUnitID";
    public static final String Receipt_FilterSign = "Receipt_FilterSign";
    public static final String Receipt_MapKey = "Receipt_MapKey";
    public static final String Receipt_MaterialID = "Receipt_MaterialID";
    public static final String Receipt_MoveTypeID = "Receipt_MoveTypeID";
    public static final String Receipt_Order2BaseDenominator = "Receipt_Order2BaseDenominator";
    public static final String Receipt_Order2BaseNumerator = "Receipt_Order2BaseNumerator";
    public static final String Receipt_PlantID = "Receipt_PlantID";
    public static final String Receipt_PostingDate = "Receipt_PostingDate";
    public static final String Receipt_ProfitCenterID = "Receipt_ProfitCenterID";
    public static final String Receipt_SpecialIdentity = "Receipt_SpecialIdentity";
    public static final String Receipt_SrcProductOrderID = "Receipt_SrcProductOrderID";
    public static final String Receipt_StorageLocationID = "Receipt_StorageLocationID";
    public static final String Receipt_StoragePointID = "Receipt_StoragePointID";
    public static final String Receipt_TCodeID = "Receipt_TCodeID";
    /**
     * Detail cache. The list holds the row entities, the map indexes them by OID, and the flag
     * records whether initEPP_ProductionReceiptDtls has built them. deleteALLTmp subtracts the
     * _tmp list from the main list.
     */
    private List<EPP_ProductionReceiptDtl> epp_productionReceiptDtls;
    private List<EPP_ProductionReceiptDtl> epp_productionReceiptDtl_tmp;
    private Map<Long, EPP_ProductionReceiptDtl> epp_productionReceiptDtlMap;
    private boolean epp_productionReceiptDtl_init;
    
    /**
     * Builds the detail cache on the first call only; later calls return at once. A new map is
     * created and handed to getTableEntities before the flag is set.
     */
    public void initEPP_ProductionReceiptDtls() throws Throwable {
        if (epp_productionReceiptDtl_init) {
            return;
        }
        epp_productionReceiptDtlMap = new HashMap<>();
        epp_productionReceiptDtls = EPP_ProductionReceiptDtl.getTableEntities(this.document.getContext(), this, EPP_ProductionReceiptDtl.EPP_ProductionReceiptDtl, EPP_ProductionReceiptDtl.class, epp_productionReceiptDtlMap);
        epp_productionReceiptDtl_init = true;
    }
    
    /**
     * Takes the rich document out of the context and applies the same form-key check as
     * parseDocument.
     */
    public static PP_ProductionReceipt parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ProductionReceipt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only a document whose form source key is exactly "PP_ProductionReceipt", and throws
     * RuntimeException otherwise. The new entity keeps a reference to doc, so its reads and writes
     * go to that document.
     */
    public static PP_ProductionReceipt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ProductionReceipt)) {
            throw new RuntimeException("数据对象不是PP_ProductionReceipt(PP_ProductionReceipt)的数据对象,无法生成PP_ProductionReceipt(PP_ProductionReceipt)实体.");
        }
        PP_ProductionReceipt result = new PP_ProductionReceipt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes any entries of the _tmp list from the detail list, then clears the _tmp list and
     * drops it. It does nothing unless both lists exist and _tmp is non-empty.
     */
    private void deleteALLTmp() {
        if (epp_productionReceiptDtls != null && epp_productionReceiptDtl_tmp != null && epp_productionReceiptDtl_tmp.size() > 0) {
            epp_productionReceiptDtls.removeAll(epp_productionReceiptDtl_tmp);
            epp_productionReceiptDtl_tmp.clear();
            epp_productionReceiptDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList with the cached entities. Adding to or removing from the returned
     * list leaves the cache unchanged, but the entities inside it are the same objects.
     */
    public List<EPP_ProductionReceiptDtl> epp_productionReceiptDtls() throws Throwable {
        deleteALLTmp();
        initEPP_ProductionReceiptDtls();
        return new ArrayList<EPP_ProductionReceiptDtl>(epp_productionReceiptDtls);
    }
    
    /**
     * Translates filterKey to a column name through EPP_ProductionReceiptDtl.key2ColumnNames, then
     * filters a fresh copy of the detail list on that column with EntityUtil.filter.
     */
    public List<EPP_ProductionReceiptDtl> epp_productionReceiptDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ProductionReceiptDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_productionReceiptDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a detail row to the document, wraps it, and adds it to the cache. If the cache was
     * never built, the list and map are made empty here, but the init flag stays false. A later
     * initEPP_ProductionReceiptDtls call therefore replaces both with a list rebuilt from the
     * table.
     */
    public EPP_ProductionReceiptDtl newEPP_ProductionReceiptDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row. runValueChanged is passed through as the
        // bill's current setting.
        int rowIndex = document.appendDetail(EPP_ProductionReceiptDtl.EPP_ProductionReceiptDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProductionReceiptDtl.EPP_ProductionReceiptDtl);
        // The OID is read back from the new row so the entity and the map can be keyed by it.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProductionReceiptDtl dtl = new EPP_ProductionReceiptDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProductionReceiptDtl.EPP_ProductionReceiptDtl);
        if (!epp_productionReceiptDtl_init) {
            epp_productionReceiptDtls = new ArrayList<>();
            epp_productionReceiptDtlMap = new HashMap<>();
        }
        epp_productionReceiptDtls.add(dtl);
        epp_productionReceiptDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the value from the detail row whose OID is oid, not from the header.
     */
    public String getBatchCodeSplitBatchCode(Long oid) throws Throwable {
        return value_String(BatchCodeSplitBatchCode, oid);
    }
    
    public BigDecimal getBatchCodeSplitQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BatchCodeSplitQuantity, oid);
    }
    
    public Long getBatchCodeSplitStorageLocationID(Long oid) throws Throwable {
        return value_Long(BatchCodeSplitStorageLocationID, oid);
    }
    
    public Long getBatchCodeSplitStoragePointID(Long oid) throws Throwable {
        return value_Long(BatchCodeSplitStoragePointID, oid);
    }
    
    /**
     * Header fields take no OID; dates such as this one come back as Long.
     */
    public Long getHeadDocumentDate() throws Throwable {
        return value_Long(HeadDocumentDate);
    }
    
    public Long getHeadPostingDate() throws Throwable {
        return value_Long(HeadPostingDate);
    }
    
    public Long getHeadTCodeID() throws Throwable {
        return value_Long(HeadTCodeID);
    }
    
    public Long getMaterialBillDtlID(Long oid) throws Throwable {
        return value_Long(MaterialBillDtlID, oid);
    }
    
    public BigDecimal getReceipt_BaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(Receipt_BaseQuantity, oid);
    }
    
    /**
     * Writes the base quantity into the detail row with the given OID and returns this, so calls
     * chain.
     */
    public PP_ProductionReceipt setReceipt_BaseQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(Receipt_BaseQuantity, oid, value);
        return this;
    }
    
    public String getReceipt_BatchCode(Long oid) throws Throwable {
        return value_String(Receipt_BatchCode, oid);
    }
    
    public Long getReceipt_BusinessAreaID(Long oid) throws Throwable {
        return value_Long(Receipt_BusinessAreaID, oid);
    }
    
    public BigDecimal getReceipt_BusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(Receipt_BusinessQuantity, oid);
    }
    
    public Long getReceipt_BusinessUnitID(Long oid) throws Throwable {
        return value_Long(Receipt_BusinessUnitID, oid);
    }
    
    /**
     * value_Int returns a primitive int.
     */
    public int getReceipt_FilterSign(Long oid) throws Throwable {
        return value_Int(Receipt_FilterSign, oid);
    }
    
    public String getReceipt_MapKey(Long oid) throws Throwable {
        return value_String(Receipt_MapKey, oid);
    }
    
    public Long getReceipt_MaterialID(Long oid) throws Throwable {
        return value_Long(Receipt_MaterialID, oid);
    }
    
    public Long getReceipt_MoveTypeID(Long oid) throws Throwable {
        return value_Long(Receipt_MoveTypeID, oid);
    }
    
    /**
     * Numerator and denominator are read as ints from the same detail row, for the given OID.
     */
    public int getReceipt_Order2BaseDenominator(Long oid) throws Throwable {
        return value_Int(Receipt_Order2BaseDenominator, oid);
    }
    
    public int getReceipt_Order2BaseNumerator(Long oid) throws Throwable {
        return value_Int(Receipt_Order2BaseNumerator, oid);
    }
    
    public Long getReceipt_PlantID(Long oid) throws Throwable {
        return value_Long(Receipt_PlantID, oid);
    }
    
    public Long getReceipt_PostingDate(Long oid) throws Throwable {
        return value_Long(Receipt_PostingDate, oid);
    }
    
    public Long getReceipt_ProfitCenterID(Long oid) throws Throwable {
        return value_Long(Receipt_ProfitCenterID, oid);
    }
    
    public String getReceipt_SpecialIdentity(Long oid) throws Throwable {
        return value_String(Receipt_SpecialIdentity, oid);
    }
    
    public Long getReceipt_SrcProductOrderID(Long oid) throws Throwable {
        return value_Long(Receipt_SrcProductOrderID, oid);
    }
    
    public Long getReceipt_StorageLocationID(Long oid) throws Throwable {
        return value_Long(Receipt_StorageLocationID, oid);
    }
    
    public Long getReceipt_StoragePointID(Long oid) throws Throwable {
        return value_Long(Receipt_StoragePointID, oid);
    }
    
    public Long getReceipt_TCodeID(Long oid) throws Throwable {
        return value_Long(Receipt_TCodeID, oid);
    }
    
    /**
     * Only EPP_ProductionReceiptDtl is supported. It returns the cached list itself, not a copy,
     * and it does not run deleteALLTmp first. Any other class throws RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ProductionReceiptDtl.class) {
            initEPP_ProductionReceiptDtls();
            return (List<T>)epp_productionReceiptDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to newEPP_ProductionReceiptDtl for the one supported class and throws for any
     * other.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ProductionReceiptDtl.class) {
            return (T)this.newEPP_ProductionReceiptDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every argument; both branches raise the same message, so no detail row can be
     * removed through this method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_ProductionReceiptDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists exactly one detail class, EPP_ProductionReceiptDtl.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_ProductionReceiptDtl.class);
        return result;
    }
    
}
