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
 * CO_ProfitCenterVoucher(CO_ProfitCenterVoucher)<br>
 * 
 * @author 示例团队
 */
public class CO_ProfitCenterVoucher extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or from load, which goes
     * through CO_ProfitCenterVoucher_Loader.
     */
    protected CO_ProfitCenterVoucher() {}

    /**
     * Form key that parseDocument compares with the document's source key, and that the loader is
     * built with.
     */
    public static final String CO_ProfitCenterVoucher = "CO_ProfitCenterVoucher";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExchangeRateDate = "ExchangeRateDate";
    public static final String ExchangeRateTypeID = "ExchangeRateTypeID";
    /**
     * The detail rows are cached here once they are loaded or added. The map indexes the same rows
     * by their OID, and the flag records whether the cache was filled from the document by
     * initECO_ProfitCenterVoucherDtls.
     */
    private List<ECO_ProfitCenterVoucherDtl> eco_profitCenterVoucherDtls;
    /**
     * Entries in this list are removed from the main list by deleteALLTmp before any read or
     * append.
     */
    private List<ECO_ProfitCenterVoucherDtl> eco_profitCenterVoucherDtl_tmp;
    private Map<Long, ECO_ProfitCenterVoucherDtl> eco_profitCenterVoucherDtlMap;
    private boolean eco_profitCenterVoucherDtl_init;
    
    /**
     * Loads the detail rows from the document only once. Later calls return at the flag check, so
     * rows added afterwards through newECO_ProfitCenterVoucherDtl stay in the cache instead of
     * being reloaded over.
     */
    public void initECO_ProfitCenterVoucherDtls() throws Throwable {
        if (eco_profitCenterVoucherDtl_init) {
            return;
        }
        // A fresh map is handed to getTableEntities, which fills it alongside the list it returns.
        eco_profitCenterVoucherDtlMap = new HashMap<>();
        eco_profitCenterVoucherDtls = ECO_ProfitCenterVoucherDtl.getTableEntities(this.document.getContext(), this, ECO_ProfitCenterVoucherDtl.ECO_ProfitCenterVoucherDtl, ECO_ProfitCenterVoucherDtl.class, eco_profitCenterVoucherDtlMap);
        eco_profitCenterVoucherDtl_init = true;
    }
    
    /**
     * Wraps a document, after checking through IDLookup that its MetaForm source key is
     * CO_ProfitCenterVoucher; any other form gets a RuntimeException.
     */
    public static CO_ProfitCenterVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ProfitCenterVoucher)) {
            throw new RuntimeException("数据对象不是CO_ProfitCenterVoucher(CO_ProfitCenterVoucher)的数据对象,无法生成CO_ProfitCenterVoucher(CO_ProfitCenterVoucher)实体.");
        }
        CO_ProfitCenterVoucher result = new CO_ProfitCenterVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the detail list exists and the tmp list holds entries. It then removes those
     * entries from the detail list, clears the tmp list and sets it to null, so the next call
     * skips the block.
     */
    private void deleteALLTmp() {
        if (eco_profitCenterVoucherDtls != null && eco_profitCenterVoucherDtl_tmp != null && eco_profitCenterVoucherDtl_tmp.size() > 0) {
            eco_profitCenterVoucherDtls.removeAll(eco_profitCenterVoucherDtl_tmp);
            eco_profitCenterVoucherDtl_tmp.clear();
            eco_profitCenterVoucherDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList copied from the cache, so callers can add or remove items without
     * changing the entity's list; tableEntities, by contrast, returns the cached list itself.
     */
    public List<ECO_ProfitCenterVoucherDtl> eco_profitCenterVoucherDtls() throws Throwable {
        deleteALLTmp();
        initECO_ProfitCenterVoucherDtls();
        return new ArrayList<ECO_ProfitCenterVoucherDtl>(eco_profitCenterVoucherDtls);
    }
    
    /**
     * Appends a detail row to the document and wraps it. For example, if appendDetail returns 3,
     * the OID is read from row 3 of the detail DataTable, and the wrapper is created for row 3
     * under that OID.
     */
    public ECO_ProfitCenterVoucherDtl newECO_ProfitCenterVoucherDtl() throws Throwable {
        deleteALLTmp();
        // Passes the inherited runValueChanged flag on to appendDetail unchanged.
        int rowIndex = document.appendDetail(ECO_ProfitCenterVoucherDtl.ECO_ProfitCenterVoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_ProfitCenterVoucherDtl.ECO_ProfitCenterVoucherDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ProfitCenterVoucherDtl dtl = new ECO_ProfitCenterVoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_ProfitCenterVoucherDtl.ECO_ProfitCenterVoucherDtl);
        // If the cache was never loaded, an empty list and map are created here so the new row has
        // somewhere to go; the init flag stays unset.
        if (!eco_profitCenterVoucherDtl_init) {
            eco_profitCenterVoucherDtls = new ArrayList<>();
            eco_profitCenterVoucherDtlMap = new HashMap<>();
        }
        eco_profitCenterVoucherDtls.add(dtl);
        // Keyed by the OID read from the new row, so a lookup by that OID returns this same
        // wrapper.
        eco_profitCenterVoucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The getters read header fields through the typed value_Long and value_String helpers;
     * ExchangeRateDate is read as a Long as well.
     */
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getExchangeRateDate() throws Throwable {
        return value_Long(ExchangeRateDate);
    }
    
    public Long getExchangeRateTypeID() throws Throwable {
        return value_Long(ExchangeRateTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matches the exact class with ==, so a subclass of ECO_ProfitCenterVoucherDtl falls
        // through to the exception.
        if (tableEntityClass == ECO_ProfitCenterVoucherDtl.class) {
            initECO_ProfitCenterVoucherDtls();
            // Returns the cached list itself after making sure it is loaded, so changes made by
            // the caller show up in the entity.
            return (List<T>)eco_profitCenterVoucherDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ProfitCenterVoucherDtl.class) {
            // Delegates to newECO_ProfitCenterVoucherDtl, so a row added this way is cached and
            // indexed like a direct call.
            return (T)this.newECO_ProfitCenterVoucherDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both paths throw the same RuntimeException, so no row can be removed through this
        // method.
        if (tableEntity instanceof ECO_ProfitCenterVoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds ECO_ProfitCenterVoucherDtl.class, the only class that tableEntities and
        // newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ProfitCenterVoucherDtl.class);
        return result;
    }
    
    /**
     * Creates a loader on the given context and loads by primary key; a bill that is not found is
     * handled by the loader's load.
     */
    public static CO_ProfitCenterVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_ProfitCenterVoucher_Loader(context).load(primaryValue);
    }
    
}
