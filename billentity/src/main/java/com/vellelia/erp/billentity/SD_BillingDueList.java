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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * SD_BillingDueList(SD_BillingDueList)<br>
 * 
 * @author 示例团队
 */
public class SD_BillingDueList extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument or parseEntity.
     */
    protected SD_BillingDueList() {}

    /**
     * Form key that parseDocument checks. In expressions inside this class the bare name means
     * this String, not the class.
     */
    public static final String SD_BillingDueList = "SD_BillingDueList";
    /**
     * Header field keys. The getters pass each one unchanged to an inherited value_ accessor, so
     * the spelling must match the form, DeliveryReleated and MutilType included.
     */
    public static final String DeliveryReleated = "DeliveryReleated";
    public static final String Head_DefaultBillingDate_NODB4Other = "Head_DefaultBillingDate_NODB4Other";
    public static final String Head_DefaultBillingTypeID_NODB4Other = "Head_DefaultBillingTypeID_NODB4Other";
    public static final String Head_DefaultPricingDate_NODB4Other = "Head_DefaultPricingDate_NODB4Other";
    public static final String InterCompanyBilling = "InterCompanyBilling";
    public static final String MutilType = "MutilType";
    public static final String OrderRelated = "OrderRelated";
    /**
     * Cached ESD_BillingDueList rows. tableEntities returns this list itself, while
     * esd_billingDueLists() returns a copy.
     */
    private List<ESD_BillingDueList> esd_billingDueLists;
    /**
     * Rows that deleteALLTmp strips from esd_billingDueLists; null or empty means nothing to
     * strip.
     */
    private List<ESD_BillingDueList> esd_billingDueList_tmp;
    private Map<Long, ESD_BillingDueList> esd_billingDueListMap;
    /**
     * Set only after the load returns, so a load that throws is retried on the next call.
     */
    private boolean esd_billingDueList_init;
    /**
     * Second row table, with its own list, temporary list, map and flag. The two tables load
     * independently.
     */
    private List<Table0_SD_BillingDueList> table0_sD_BillingDueLists;
    private List<Table0_SD_BillingDueList> table0_sD_BillingDueList_tmp;
    private Map<Long, Table0_SD_BillingDueList> table0_sD_BillingDueListMap;
    /**
     * Set only after the load returns; reading one table never loads the other.
     */
    private boolean table0_sD_BillingDueList_init;
    
    /**
     * Loads at most once per entity. A new map is made and passed to getTableEntities with the
     * document's context and this entity.
     */
    public void initESD_BillingDueLists() throws Throwable {
        if (esd_billingDueList_init) {
            return;
        }
        esd_billingDueListMap = new HashMap<>();
        esd_billingDueLists = ESD_BillingDueList.getTableEntities(this.document.getContext(), this, ESD_BillingDueList.ESD_BillingDueList, ESD_BillingDueList.class, esd_billingDueListMap);
        esd_billingDueList_init = true;
    }
    
    /**
     * Same pattern as initESD_BillingDueLists, but for the Table0_SD_BillingDueList table and its
     * own fields.
     */
    public void initTable0_SD_BillingDueLists() throws Throwable {
        if (table0_sD_BillingDueList_init) {
            return;
        }
        table0_sD_BillingDueListMap = new HashMap<>();
        table0_sD_BillingDueLists = Table0_SD_BillingDueList.getTableEntities(this.document.getContext(), this, Table0_SD_BillingDueList.Table0_SD_BillingDueList, Table0_SD_BillingDueList.class, table0_sD_BillingDueListMap);
        table0_sD_BillingDueList_init = true;
    }
    
    /**
     * Takes the context's current rich document and applies the same form-key check as
     * parseDocument.
     */
    public static SD_BillingDueList parseEntity(RichDocumentContext _context) throws Throwable {
        SD_BillingDueList result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the MetaForm's source key equals SD_BillingDueList. Otherwise it wraps the
     * document in a new entity.
     */
    public static SD_BillingDueList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_BillingDueList)) {
            throw new RuntimeException("数据对象不是SD_BillingDueList(SD_BillingDueList)的数据对象,无法生成SD_BillingDueList(SD_BillingDueList)实体.");
        }
        SD_BillingDueList result = new SD_BillingDueList();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles both tables in one pass, so reading either table also strips temporary rows from the
     * other, if that other table is loaded. Each block acts only when its cached list exists and
     * its temporary list holds rows, then clears and nulls that temporary list.
     */
    private void deleteALLTmp() {
        if (esd_billingDueLists != null && esd_billingDueList_tmp != null && esd_billingDueList_tmp.size() > 0) {
            esd_billingDueLists.removeAll(esd_billingDueList_tmp);
            esd_billingDueList_tmp.clear();
            esd_billingDueList_tmp = null;
        }
        if (table0_sD_BillingDueLists != null && table0_sD_BillingDueList_tmp != null && table0_sD_BillingDueList_tmp.size() > 0) {
            table0_sD_BillingDueLists.removeAll(table0_sD_BillingDueList_tmp);
            table0_sD_BillingDueList_tmp.clear();
            table0_sD_BillingDueList_tmp = null;
        }
    }
    
    /**
     * Strips temporary rows, loads this table if needed, and returns a copy, so changes to the
     * result do not touch the cache.
     */
    public List<ESD_BillingDueList> esd_billingDueLists() throws Throwable {
        deleteALLTmp();
        initESD_BillingDueLists();
        return new ArrayList<ESD_BillingDueList>(esd_billingDueLists);
    }
    
    /**
     * Same steps for the Table0 rows. deleteALLTmp still covers both tables.
     */
    public List<Table0_SD_BillingDueList> table0_sD_BillingDueLists() throws Throwable {
        deleteALLTmp();
        initTable0_SD_BillingDueLists();
        return new ArrayList<Table0_SD_BillingDueList>(table0_sD_BillingDueLists);
    }
    
    /**
     * DeliveryReleated, InterCompanyBilling, MutilType and OrderRelated are read as int through
     * value_Int.
     */
    public int getDeliveryReleated() throws Throwable {
        return value_Int(DeliveryReleated);
    }
    
    /**
     * The three Head_ defaults are read as Long through value_Long.
     */
    public Long getHead_DefaultBillingDate_NODB4Other() throws Throwable {
        return value_Long(Head_DefaultBillingDate_NODB4Other);
    }
    
    public Long getHead_DefaultBillingTypeID_NODB4Other() throws Throwable {
        return value_Long(Head_DefaultBillingTypeID_NODB4Other);
    }
    
    public Long getHead_DefaultPricingDate_NODB4Other() throws Throwable {
        return value_Long(Head_DefaultPricingDate_NODB4Other);
    }
    
    public int getInterCompanyBilling() throws Throwable {
        return value_Int(InterCompanyBilling);
    }
    
    public int getMutilType() throws Throwable {
        return value_Int(MutilType);
    }
    
    public int getOrderRelated() throws Throwable {
        return value_Int(OrderRelated);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Checks the two row classes in turn by identity. Each branch loads only its own table and
        // returns the cached list itself, not a copy.
        if (tableEntityClass == ESD_BillingDueList.class) {
            initESD_BillingDueLists();
            return (List<T>)esd_billingDueLists;
        }
        if (tableEntityClass == Table0_SD_BillingDueList.class) {
            initTable0_SD_BillingDueLists();
            return (List<T>)table0_sD_BillingDueLists;
        }
        // Any other class, including a subclass of either row class, ends here.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both row classes are refused, so rows of this bill are not created through this entity.
        if (tableEntityClass == ESD_BillingDueList.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == Table0_SD_BillingDueList.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both row types are refused, so rows are not deleted through this entity either.
        if (tableEntity instanceof ESD_BillingDueList) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof Table0_SD_BillingDueList) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized two and filled in the same order that tableEntities tests the classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_BillingDueList.class);
        result.add((Class<T>)Table0_SD_BillingDueList.class);
        return result;
    }
    
}
