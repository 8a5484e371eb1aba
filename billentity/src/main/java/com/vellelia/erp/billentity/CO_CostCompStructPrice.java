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
 * CO_CostCompStructPrice(CO_CostCompStructPrice)<br>
 * 
 * @author 示例团队
 */
public class CO_CostCompStructPrice extends AbstractBillEntity {
    /**
     * Protected; instances are created only by parseDocument.
     */
    protected CO_CostCompStructPrice() {}

    /**
     * Form key compared by parseDocument; this bill declares no header field constants.
     */
    public static final String CO_CostCompStructPrice = "CO_CostCompStructPrice";
    /**
     * Detail rows cached after the first lazy load or the first appended row.
     */
    private List<ECO_CostCompStructPriceDtl> eco_costCompStructPriceDtls;
    /**
     * Temporary rows that deleteALLTmp takes out of the cached list; null when there are none.
     */
    private List<ECO_CostCompStructPriceDtl> eco_costCompStructPriceDtl_tmp;
    /**
     * OID-to-row index kept alongside the list.
     */
    private Map<Long, ECO_CostCompStructPriceDtl> eco_costCompStructPriceDtlMap;
    /**
     * Marks a completed lazy load; the row factory leaves it untouched.
     */
    private boolean eco_costCompStructPriceDtl_init;
    
    /**
     * Loads every detail row once through getTableEntities into a new map and list. If rows were
     * appended earlier without a load, this call overwrites them with a reload.
     */
    public void initECO_CostCompStructPriceDtls() throws Throwable {
        if (eco_costCompStructPriceDtl_init) {
            return;
        }
        eco_costCompStructPriceDtlMap = new HashMap<>();
        eco_costCompStructPriceDtls = ECO_CostCompStructPriceDtl.getTableEntities(this.document.getContext(), this, ECO_CostCompStructPriceDtl.ECO_CostCompStructPriceDtl, ECO_CostCompStructPriceDtl.class, eco_costCompStructPriceDtlMap);
        eco_costCompStructPriceDtl_init = true;
    }
    
    /**
     * Accepts only documents whose form source key equals this bill's key, then wraps the
     * document.
     */
    public static CO_CostCompStructPrice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostCompStructPrice)) {
            throw new RuntimeException("数据对象不是CO_CostCompStructPrice(CO_CostCompStructPrice)的数据对象,无法生成CO_CostCompStructPrice(CO_CostCompStructPrice)实体.");
        }
        CO_CostCompStructPrice result = new CO_CostCompStructPrice();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending temporary rows from the cache, only when both lists exist and the temporary
     * one has entries.
     */
    private void deleteALLTmp() {
        if (eco_costCompStructPriceDtls != null && eco_costCompStructPriceDtl_tmp != null && eco_costCompStructPriceDtl_tmp.size() > 0) {
            eco_costCompStructPriceDtls.removeAll(eco_costCompStructPriceDtl_tmp);
            eco_costCompStructPriceDtl_tmp.clear();
            eco_costCompStructPriceDtl_tmp = null;
        }
    }
    
    /**
     * Strips temporary rows, appends a table row, and wraps it using the OID read back from that
     * row. Before any load it starts an empty list and map with the init flag still false, so a
     * later tableEntities call reloads everything from the table.
     */
    public ECO_CostCompStructPriceDtl newECO_CostCompStructPriceDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_CostCompStructPriceDtl.ECO_CostCompStructPriceDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_CostCompStructPriceDtl.ECO_CostCompStructPriceDtl);
        // Reading the OID after appendDetail keys the map by the stored row's OID.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_CostCompStructPriceDtl dtl = new ECO_CostCompStructPriceDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_CostCompStructPriceDtl.ECO_CostCompStructPriceDtl);
        if (!eco_costCompStructPriceDtl_init) {
            eco_costCompStructPriceDtls = new ArrayList<>();
            eco_costCompStructPriceDtlMap = new HashMap<>();
        }
        eco_costCompStructPriceDtls.add(dtl);
        eco_costCompStructPriceDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Lazily loads, then hands back the live cached list rather than a copy.
        if (tableEntityClass == ECO_CostCompStructPriceDtl.class) {
            initECO_CostCompStructPriceDtls();
            return (List<T>)eco_costCompStructPriceDtls;
        }
        // Any other table class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_CostCompStructPriceDtl.class) {
            // Routes generic row creation to the typed factory, so the cache stays consistent.
            return (T)this.newECO_CostCompStructPriceDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows cannot be deleted through this entity; every argument ends in an exception.
        if (tableEntity instanceof ECO_CostCompStructPriceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists exactly one table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_CostCompStructPriceDtl.class);
        return result;
    }
    
}
