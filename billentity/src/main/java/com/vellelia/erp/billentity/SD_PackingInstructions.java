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
 * SD_PackingInstructions(SD_PackingInstructions)<br>
 * 
 * @author 示例团队
 */
public class SD_PackingInstructions extends AbstractBillEntity {
    /**
     * Instances are meant to come from parseDocument, which attaches the RichDocument straight
     * after construction; every getter and table method below reads through that document.
     */
    protected SD_PackingInstructions() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form; the loader
     * also passes it to its superclass.
     */
    public static final String SD_PackingInstructions = "SD_PackingInstructions";
    /**
     * Header field keys; each getter below passes one of these to value_BigDecimal, value_Int or
     * value_Long to read the current value.
     */
    public static final String AllowedLoadVolume = "AllowedLoadVolume";
    public static final String AllowedLoadWeight = "AllowedLoadWeight";
    public static final String Enable = "Enable";
    public static final String ExceedTotalVolume = "ExceedTotalVolume";
    public static final String ExceedTotalWeight = "ExceedTotalWeight";
    public static final String ID = "ID";
    public static final String LoadVolume = "LoadVolume";
    public static final String LoadWeight = "LoadWeight";
    public static final String PackMaterialVolume = "PackMaterialVolume";
    public static final String PackMaterialWeight = "PackMaterialWeight";
    public static final String PackagingIsClosed = "PackagingIsClosed";
    public static final String VolumeUnitID = "VolumeUnitID";
    public static final String WeightUnitID = "WeightUnitID";
    /**
     * Cached detail rows, built by the first initESD_PackingInstructionsDtls call and handed out
     * as copies by esd_packingInstructionsDtls().
     */
    private List<ESD_PackingInstructionsDtl> esd_packingInstructionsDtls;
    /**
     * Rows held here are removed from the detail list by deleteALLTmp; the list is then cleared
     * and set back to null.
     */
    private List<ESD_PackingInstructionsDtl> esd_packingInstructionsDtl_tmp;
    /**
     * Index of detail rows keyed by row id; a new empty map is handed to getTableEntities on each
     * real load.
     */
    private Map<Long, ESD_PackingInstructionsDtl> esd_packingInstructionsDtlMap;
    /**
     * Stays false until a load succeeds, so later init calls return early and keep the same list
     * and map objects.
     */
    private boolean esd_packingInstructionsDtl_init;
    /**
     * Same list, pending, index and flag set as the detail fields, kept for the Other table;
     * newESD_PackingInstructionsOther also writes to these.
     */
    private List<ESD_PackingInstructionsOther> esd_packingInstructionsOthers;
    private List<ESD_PackingInstructionsOther> esd_packingInstructionsOther_tmp;
    private Map<Long, ESD_PackingInstructionsOther> esd_packingInstructionsOtherMap;
    private boolean esd_packingInstructionsOther_init;
    
    /**
     * Loads the detail rows only once. The map is created before the call so the loaded rows and
     * their index come from the same load.
     */
    public void initESD_PackingInstructionsDtls() throws Throwable {
        if (esd_packingInstructionsDtl_init) {
            return;
        }
        esd_packingInstructionsDtlMap = new HashMap<>();
        esd_packingInstructionsDtls = ESD_PackingInstructionsDtl.getTableEntities(this.document.getContext(), this, ESD_PackingInstructionsDtl.ESD_PackingInstructionsDtl, ESD_PackingInstructionsDtl.class, esd_packingInstructionsDtlMap);
        // Set only after getTableEntities returns, so a load that throws leaves the flag false and
        // the next call tries again.
        esd_packingInstructionsDtl_init = true;
    }
    
    /**
     * If newESD_PackingInstructionsOther already started a list before any load, the flag is still
     * false here, and this call replaces that list and map with the loaded ones.
     */
    public void initESD_PackingInstructionsOthers() throws Throwable {
        if (esd_packingInstructionsOther_init) {
            return;
        }
        esd_packingInstructionsOtherMap = new HashMap<>();
        esd_packingInstructionsOthers = ESD_PackingInstructionsOther.getTableEntities(this.document.getContext(), this, ESD_PackingInstructionsOther.ESD_PackingInstructionsOther, ESD_PackingInstructionsOther.class, esd_packingInstructionsOtherMap);
        esd_packingInstructionsOther_init = true;
    }
    
    /**
     * Entry point for code that holds only a context; it wraps the context's current rich
     * document.
     */
    public static SD_PackingInstructions parseEntity(RichDocumentContext _context) throws Throwable {
        SD_PackingInstructions result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects a document whose form source key is not "SD_PackingInstructions". For example, a
     * pricing report document throws here. On a match, the entity shares the given document rather
     * than a copy of it.
     */
    public static SD_PackingInstructions parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_PackingInstructions)) {
            throw new RuntimeException("数据对象不是SD_PackingInstructions(SD_PackingInstructions)的数据对象,无法生成SD_PackingInstructions(SD_PackingInstructions)实体.");
        }
        SD_PackingInstructions result = new SD_PackingInstructions();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending rows only when the main list exists and the pending list is non-empty. The
     * Dtl and Other tables are handled independently.
     */
    private void deleteALLTmp() {
        if (esd_packingInstructionsDtls != null && esd_packingInstructionsDtl_tmp != null && esd_packingInstructionsDtl_tmp.size() > 0) {
            esd_packingInstructionsDtls.removeAll(esd_packingInstructionsDtl_tmp);
            esd_packingInstructionsDtl_tmp.clear();
            esd_packingInstructionsDtl_tmp = null;
        }
        if (esd_packingInstructionsOthers != null && esd_packingInstructionsOther_tmp != null && esd_packingInstructionsOther_tmp.size() > 0) {
            esd_packingInstructionsOthers.removeAll(esd_packingInstructionsOther_tmp);
            esd_packingInstructionsOther_tmp.clear();
            esd_packingInstructionsOther_tmp = null;
        }
    }
    
    /**
     * Pending rows are purged before the lazy load. A new ArrayList is returned, so callers can
     * add to or remove from it without touching the cache, though the row objects are shared.
     */
    public List<ESD_PackingInstructionsDtl> esd_packingInstructionsDtls() throws Throwable {
        deleteALLTmp();
        initESD_PackingInstructionsDtls();
        return new ArrayList<ESD_PackingInstructionsDtl>(esd_packingInstructionsDtls);
    }
    
    /**
     * Translates the entity key into a column name through key2ColumnNames and filters a fresh
     * copy of the detail rows. The cached list itself is never filtered.
     */
    public List<ESD_PackingInstructionsDtl> esd_packingInstructionsDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_PackingInstructionsDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_packingInstructionsDtls(), columnName, filterValue);
    }
    
    /**
     * Adds a row to the document's Other table, reads the new row's OID, wraps it as an entity and
     * records it in the cached list and in the map under that OID.
     */
    public ESD_PackingInstructionsOther newESD_PackingInstructionsOther() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row; that index is used to read the system OID
        // and to build the entity.
        int rowIndex = document.appendDetail(ESD_PackingInstructionsOther.ESD_PackingInstructionsOther, runValueChanged);
        DataTable rst = document.get_impl(ESD_PackingInstructionsOther.ESD_PackingInstructionsOther);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_PackingInstructionsOther dtl = new ESD_PackingInstructionsOther(this.document.getContext(), this, rst, oid, rowIndex, ESD_PackingInstructionsOther.ESD_PackingInstructionsOther);
        // Before the first load there is no list or map, so empty ones are created to hold the new
        // row. The init flag is left false.
        if (!esd_packingInstructionsOther_init) {
            esd_packingInstructionsOthers = new ArrayList<>();
            esd_packingInstructionsOtherMap = new HashMap<>();
        }
        esd_packingInstructionsOthers.add(dtl);
        esd_packingInstructionsOtherMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the current header value from the document on every call; nothing is cached.
     */
    public BigDecimal getAllowedLoadVolume() throws Throwable {
        return value_BigDecimal(AllowedLoadVolume);
    }
    
    public BigDecimal getAllowedLoadWeight() throws Throwable {
        return value_BigDecimal(AllowedLoadWeight);
    }
    
    /**
     * Returned as a raw int; this class does not interpret the value.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public BigDecimal getExceedTotalVolume() throws Throwable {
        return value_BigDecimal(ExceedTotalVolume);
    }
    
    public BigDecimal getExceedTotalWeight() throws Throwable {
        return value_BigDecimal(ExceedTotalWeight);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public BigDecimal getLoadVolume() throws Throwable {
        return value_BigDecimal(LoadVolume);
    }
    
    public BigDecimal getLoadWeight() throws Throwable {
        return value_BigDecimal(LoadWeight);
    }
    
    public BigDecimal getPackMaterialVolume() throws Throwable {
        return value_BigDecimal(PackMaterialVolume);
    }
    
    public BigDecimal getPackMaterialWeight() throws Throwable {
        return value_BigDecimal(PackMaterialWeight);
    }
    
    /**
     * Returned as a raw int, read the same way as Enable.
     */
    public int getPackagingIsClosed() throws Throwable {
        return value_Int(PackagingIsClosed);
    }
    
    public Long getVolumeUnitID() throws Throwable {
        return value_Long(VolumeUnitID);
    }
    
    public Long getWeightUnitID() throws Throwable {
        return value_Long(WeightUnitID);
    }
    
    /**
     * Unlike esd_packingInstructionsDtls(), this returns the cached list itself rather than a
     * copy, and it does not purge pending rows first. Any other class throws a RuntimeException
     * with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_PackingInstructionsDtl.class) {
            initESD_PackingInstructionsDtls();
            return (List<T>)esd_packingInstructionsDtls;
        }
        if (tableEntityClass == ESD_PackingInstructionsOther.class) {
            initESD_PackingInstructionsOthers();
            return (List<T>)esd_packingInstructionsOthers;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Detail rows cannot be created through this entity; only the Other table routes to a
        // creation method.
        if (tableEntityClass == ESD_PackingInstructionsDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_PackingInstructionsOther.class) {
            return (T)this.newESD_PackingInstructionsOther();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row of either table can be deleted through this entity; the type
     * checks only decide which throw is reached.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_PackingInstructionsDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_PackingInstructionsOther) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * A new collection on each call, listing Dtl then Other.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_PackingInstructionsDtl.class);
        result.add((Class<T>)ESD_PackingInstructionsOther.class);
        return result;
    }
    
    /**
     * Returns a loader for building query conditions before loading.
     */
    public static SD_PackingInstructions_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_PackingInstructions_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key load; a missing entity is reported by the loader instead of
     * returning null.
     */
    public static SD_PackingInstructions load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_PackingInstructions_Loader(context).load(primaryValue);
    }
    
}
