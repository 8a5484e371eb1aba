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
 * SD_CreditOpenValue(SD_CreditOpenValue)<br>
 * 
 * @author 示例团队
 */
public class SD_CreditOpenValue extends AbstractBillEntity {
    /**
     * Protected; parseDocument builds instances once the form key matches.
     */
    protected SD_CreditOpenValue() {}

    public static final String SD_CreditOpenValue = "SD_CreditOpenValue";
    /**
     * Key of the BillDtlID field; SD_CreditOpenValue_Loader passes it to addFieldValue as a query
     * condition.
     */
    public static final String BillDtlID = "BillDtlID";
    /**
     * Rows of the ESD_CreditOpenValue table known to this entity, either from the full load or
     * added one at a time by esd_creditOpenValue and newESD_CreditOpenValue.
     */
    private List<ESD_CreditOpenValue> esd_creditOpenValues;
    private List<ESD_CreditOpenValue> esd_creditOpenValue_tmp;
    /**
     * Maps a row's primary key (OID) to its row object, so repeat lookups by key skip the fetch.
     */
    private Map<Long, ESD_CreditOpenValue> esd_creditOpenValueMap;
    /**
     * True only after the full table load; esd_creditOpenValue and newESD_CreditOpenValue branch
     * on it.
     */
    private boolean esd_creditOpenValue_init;
    
    /**
     * One-time full load; the map is passed into getTableEntities to be filled, and the flag is
     * set only after that call returns.
     */
    public void initESD_CreditOpenValues() throws Throwable {
        if (esd_creditOpenValue_init) {
            return;
        }
        esd_creditOpenValueMap = new HashMap<>();
        esd_creditOpenValues = ESD_CreditOpenValue.getTableEntities(this.document.getContext(), this, ESD_CreditOpenValue.ESD_CreditOpenValue, ESD_CreditOpenValue.class, esd_creditOpenValueMap);
        esd_creditOpenValue_init = true;
    }
    
    public static SD_CreditOpenValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CreditOpenValue)) {
            throw new RuntimeException("数据对象不是SD_CreditOpenValue(SD_CreditOpenValue)的数据对象,无法生成SD_CreditOpenValue(SD_CreditOpenValue)实体.");
        }
        SD_CreditOpenValue result = new SD_CreditOpenValue();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending rows from the list and resets the pending field to null; later calls find
     * nothing to do until rows are pending again.
     */
    private void deleteALLTmp() {
        if (esd_creditOpenValues != null && esd_creditOpenValue_tmp != null && esd_creditOpenValue_tmp.size() > 0) {
            esd_creditOpenValues.removeAll(esd_creditOpenValue_tmp);
            esd_creditOpenValue_tmp.clear();
            esd_creditOpenValue_tmp = null;
        }
    }
    
    /**
     * Looks up one row by primary key. A key of zero or below returns null without any fetch.
     */
    public ESD_CreditOpenValue esd_creditOpenValue(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After the full load, the map is consulted first; a key not yet in it is fetched by
        // primary key and stored in the map.
        if (esd_creditOpenValue_init) {
            if (esd_creditOpenValueMap.containsKey(primaryValue)) {
                return esd_creditOpenValueMap.get(primaryValue);
            } else {
                ESD_CreditOpenValue dtl = ESD_CreditOpenValue.getTableEntitie(this.document.getContext(), this, ESD_CreditOpenValue.ESD_CreditOpenValue, primaryValue);
                esd_creditOpenValueMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before any load, the first lookup creates an empty list and map; later lookups check the
        // map before fetching.
        if (esd_creditOpenValues == null) {
            esd_creditOpenValues = new ArrayList<>();
            esd_creditOpenValueMap = new HashMap<>();
        } else {
            if (esd_creditOpenValueMap.containsKey(primaryValue)) {
                return esd_creditOpenValueMap.get(primaryValue);
            }
        }
        
        ESD_CreditOpenValue dtl = ESD_CreditOpenValue.getTableEntitie(this.document.getContext(), this, ESD_CreditOpenValue.ESD_CreditOpenValue, primaryValue);
        // A key with no matching row returns null and nothing is cached, so the next call for that
        // key fetches again.
        if (dtl == null) {
            return null;
        }

        esd_creditOpenValues.add(dtl);
        esd_creditOpenValueMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public ESD_CreditOpenValue newESD_CreditOpenValue() throws Throwable {
        deleteALLTmp();
        // Appends a detail row to the document, passing runValueChanged along, then reads that
        // row's OID from the table to key the new entity. Example: if appendDetail returns 3, the
        // OID is read from row 3.
        int rowIndex = document.appendDetail(ESD_CreditOpenValue.ESD_CreditOpenValue, runValueChanged);
        DataTable rst = document.get_impl(ESD_CreditOpenValue.ESD_CreditOpenValue);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_CreditOpenValue dtl = new ESD_CreditOpenValue(this.document.getContext(), this, rst, oid, rowIndex, ESD_CreditOpenValue.ESD_CreditOpenValue);
        // Without a full load, a new list and map are created here before the new row is added.
        if (!esd_creditOpenValue_init) {
            esd_creditOpenValues = new ArrayList<>();
            esd_creditOpenValueMap = new HashMap<>();
        }
        esd_creditOpenValues.add(dtl);
        esd_creditOpenValueMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_CreditOpenValue.class) {
            initESD_CreditOpenValues();
            return (List<T>)esd_creditOpenValues;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only ESD_CreditOpenValue can be created this way, through newESD_CreditOpenValue;
        // deletion, below, throws for every row.
        if (tableEntityClass == ESD_CreditOpenValue.class) {
            return (T)this.newESD_CreditOpenValue();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_CreditOpenValue) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESD_CreditOpenValue.class);
        return result;
    }
    
    /**
     * Returns a loader for querying this bill by field values or by primary key.
     */
    public static SD_CreditOpenValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_CreditOpenValue_Loader(context);
    }
    
}
