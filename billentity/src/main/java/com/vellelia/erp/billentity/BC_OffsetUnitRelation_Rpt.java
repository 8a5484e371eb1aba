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
 * BC_OffsetUnitRelation_Rpt(BC_OffsetUnitRelation_Rpt)<br>
 * 
 * @author 示例团队
 */
public class BC_OffsetUnitRelation_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances are built by parseDocument around an existing
     * document.
     */
    protected BC_OffsetUnitRelation_Rpt() {}

    /**
     * This is the bill key. parseDocument requires the form's source key to equal it.
     */
    public static final String BC_OffsetUnitRelation_Rpt = "BC_OffsetUnitRelation_Rpt";
    /**
     * The header field keys below are read by the typed getters through value_Long or value_Int.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsOnlyShowDiff = "IsOnlyShowDiff";
    public static final String VersionID = "VersionID";
    /**
     * The single detail table keeps a cached list, a temporary list, an OID map and an init flag.
     * Only initEBC_OffsetUnitRelation_Rpts sets the flag.
     */
    private List<EBC_OffsetUnitRelation_Rpt> ebc_offsetUnitRelation_Rpts;
    private List<EBC_OffsetUnitRelation_Rpt> ebc_offsetUnitRelation_Rpt_tmp;
    private Map<Long, EBC_OffsetUnitRelation_Rpt> ebc_offsetUnitRelation_RptMap;
    private boolean ebc_offsetUnitRelation_Rpt_init;
    
    /**
     * Lazy load of the detail rows. After the first run the flag makes calls return immediately,
     * and newEBC_OffsetUnitRelation_Rpt adds to the same list and map.
     */
    public void initEBC_OffsetUnitRelation_Rpts() throws Throwable {
        if (ebc_offsetUnitRelation_Rpt_init) {
            return;
        }
        ebc_offsetUnitRelation_RptMap = new HashMap<>();
        // The new empty map is passed in with the load, so the list and the OID map are built
        // together from the document context and this parent.
        ebc_offsetUnitRelation_Rpts = EBC_OffsetUnitRelation_Rpt.getTableEntities(this.document.getContext(), this, EBC_OffsetUnitRelation_Rpt.EBC_OffsetUnitRelation_Rpt, EBC_OffsetUnitRelation_Rpt.class, ebc_offsetUnitRelation_RptMap);
        ebc_offsetUnitRelation_Rpt_init = true;
    }
    
    /**
     * Wraps a document of this bill without reading rows. Detail rows load on first use through
     * tableEntities or the init method.
     */
    public static BC_OffsetUnitRelation_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document whose form source key is not "BC_OffsetUnitRelation_Rpt" raises a
        // RuntimeException before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_OffsetUnitRelation_Rpt)) {
            throw new RuntimeException("数据对象不是BC_OffsetUnitRelation_Rpt(BC_OffsetUnitRelation_Rpt)的数据对象,无法生成BC_OffsetUnitRelation_Rpt(BC_OffsetUnitRelation_Rpt)实体.");
        }
        BC_OffsetUnitRelation_Rpt result = new BC_OffsetUnitRelation_Rpt();
        // The document is assigned to the inherited field directly, because the constructor takes
        // no arguments.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (ebc_offsetUnitRelation_Rpts != null && ebc_offsetUnitRelation_Rpt_tmp != null && ebc_offsetUnitRelation_Rpt_tmp.size() > 0) {
            ebc_offsetUnitRelation_Rpts.removeAll(ebc_offsetUnitRelation_Rpt_tmp);
            ebc_offsetUnitRelation_Rpt_tmp.clear();
            ebc_offsetUnitRelation_Rpt_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document, wraps it with its index and OID, and adds it to the
     * cached list and map.
     */
    public EBC_OffsetUnitRelation_Rpt newEBC_OffsetUnitRelation_Rpt() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index. The index locates the OID below and binds the
        // entity to the row.
        int rowIndex = document.appendDetail(EBC_OffsetUnitRelation_Rpt.EBC_OffsetUnitRelation_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EBC_OffsetUnitRelation_Rpt.EBC_OffsetUnitRelation_Rpt);
        // The OID is read from the system key column of the appended row and used as the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OffsetUnitRelation_Rpt dtl = new EBC_OffsetUnitRelation_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EBC_OffsetUnitRelation_Rpt.EBC_OffsetUnitRelation_Rpt);
        // If the rows were never loaded, a new list and map are started for this row. The flag
        // stays false, so a later init call reloads from the document.
        if (!ebc_offsetUnitRelation_Rpt_init) {
            ebc_offsetUnitRelation_Rpts = new ArrayList<>();
            ebc_offsetUnitRelation_RptMap = new HashMap<>();
        }
        ebc_offsetUnitRelation_Rpts.add(dtl);
        ebc_offsetUnitRelation_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The ID-type header fields are read as Long through value_Long.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    /**
     * FiscalPeriod, FiscalYear and IsOnlyShowDiff are read as primitive int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getIsOnlyShowDiff() throws Throwable {
        return value_Int(IsOnlyShowDiff);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * Returns the live cached list after the lazy load. Changes a caller makes go straight into
     * the entity's cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The class is compared by identity, so only EBC_OffsetUnitRelation_Rpt.class itself is
        // accepted.
        if (tableEntityClass == EBC_OffsetUnitRelation_Rpt.class) {
            initEBC_OffsetUnitRelation_Rpts();
            return (List<T>)ebc_offsetUnitRelation_Rpts;
        }
        // Any other class raises a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Generic creation that sends the one known detail class to newEBC_OffsetUnitRelation_Rpt.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_OffsetUnitRelation_Rpt.class) {
            return (T)this.newEBC_OffsetUnitRelation_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_OffsetUnitRelation_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class. The size hint of 1 matches the one entry added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_OffsetUnitRelation_Rpt.class);
        return result;
    }
    
}
