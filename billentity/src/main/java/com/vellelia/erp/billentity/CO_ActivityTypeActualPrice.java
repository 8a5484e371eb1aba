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
 * CO_ActivityTypeActualPrice(CO_ActivityTypeActualPrice)<br>
 * 
 * @author 示例团队
 */
public class CO_ActivityTypeActualPrice extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which binds the document before any table
     * access.
     */
    protected CO_ActivityTypeActualPrice() {}

    public static final String CO_ActivityTypeActualPrice = "CO_ActivityTypeActualPrice";
    /**
     * Cached wrappers of the detail rows; it is filled by initECO_ActivityTypeActualPrices or
     * built up by newECO_ActivityTypeActualPrice, and the map below holds the same wrappers keyed
     * by row OID.
     */
    private List<ECO_ActivityTypeActualPrice> eco_activityTypeActualPrices;
    /**
     * Rows held here are removed from the cached list by deleteALLTmp before the next append.
     */
    private List<ECO_ActivityTypeActualPrice> eco_activityTypeActualPrice_tmp;
    private Map<Long, ECO_ActivityTypeActualPrice> eco_activityTypeActualPriceMap;
    /**
     * Set only after the table has been read, so repeated init calls reuse the cached list and map
     * instead of reading the document again.
     */
    private boolean eco_activityTypeActualPrice_init;
    
    /**
     * Builds an empty map, hands it with the table key and row class to
     * ECO_ActivityTypeActualPrice.getTableEntities, keeps the returned list, and then sets the
     * flag so later calls return at once.
     */
    public void initECO_ActivityTypeActualPrices() throws Throwable {
        if (eco_activityTypeActualPrice_init) {
            return;
        }
        eco_activityTypeActualPriceMap = new HashMap<>();
        eco_activityTypeActualPrices = ECO_ActivityTypeActualPrice.getTableEntities(this.document.getContext(), this, ECO_ActivityTypeActualPrice.ECO_ActivityTypeActualPrice, ECO_ActivityTypeActualPrice.class, eco_activityTypeActualPriceMap);
        eco_activityTypeActualPrice_init = true;
    }
    
    /**
     * Binds the document without copying it; a document from any other form is rejected with a
     * RuntimeException.
     */
    public static CO_ActivityTypeActualPrice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActivityTypeActualPrice)) {
            throw new RuntimeException("数据对象不是CO_ActivityTypeActualPrice(CO_ActivityTypeActualPrice)的数据对象,无法生成CO_ActivityTypeActualPrice(CO_ActivityTypeActualPrice)实体.");
        }
        CO_ActivityTypeActualPrice result = new CO_ActivityTypeActualPrice();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes the tmp rows out of the cached list and then drops the tmp list; nothing happens when
     * either list is null or the tmp list is empty.
     */
    private void deleteALLTmp() {
        if (eco_activityTypeActualPrices != null && eco_activityTypeActualPrice_tmp != null && eco_activityTypeActualPrice_tmp.size() > 0) {
            eco_activityTypeActualPrices.removeAll(eco_activityTypeActualPrice_tmp);
            eco_activityTypeActualPrice_tmp.clear();
            eco_activityTypeActualPrice_tmp = null;
        }
    }
    
    /**
     * Static, so one form object is shared by every instance for as long as the class is loaded.
     */
    private static MetaForm metaForm;
    
    /**
     * The first call fetches the form by key through the given context's meta factory; every later
     * call returns that cached form and does not use its argument.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("CO_ActivityTypeActualPrice");
        }
        return metaForm;
    }
    
    /**
     * Appends a row to the document's detail table first, so the returned index points at a real
     * row; it then reads that row's OID, wraps the row, and registers the wrapper in both the list
     * and the map, so lookups by OID find it at once.
     */
    public ECO_ActivityTypeActualPrice newECO_ActivityTypeActualPrice() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ActivityTypeActualPrice.ECO_ActivityTypeActualPrice, runValueChanged);
        DataTable rst = document.get_impl(ECO_ActivityTypeActualPrice.ECO_ActivityTypeActualPrice);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ActivityTypeActualPrice dtl = new ECO_ActivityTypeActualPrice(this.document.getContext(), this, rst, oid, rowIndex, ECO_ActivityTypeActualPrice.ECO_ActivityTypeActualPrice);
        // If the table was never loaded, empty collections are started here; the init flag stays
        // false, so a later init call still reads the table and replaces these collections.
        if (!eco_activityTypeActualPrice_init) {
            eco_activityTypeActualPrices = new ArrayList<>();
            eco_activityTypeActualPriceMap = new HashMap<>();
        }
        eco_activityTypeActualPrices.add(dtl);
        eco_activityTypeActualPriceMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads the rows if needed and returns the cached list itself, so changes a caller makes to it
     * reach this entity's cache; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityTypeActualPrice.class) {
            initECO_ActivityTypeActualPrices();
            return (List<T>)eco_activityTypeActualPrices;
        }
        throw new RuntimeException();
    }
    
    /**
     * Routes the one known row class to newECO_ActivityTypeActualPrice; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActivityTypeActualPrice.class) {
            return (T)this.newECO_ActivityTypeActualPrice();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path throws, so rows cannot be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ActivityTypeActualPrice) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail row class this bill supports.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ActivityTypeActualPrice.class);
        return result;
    }
    
}
