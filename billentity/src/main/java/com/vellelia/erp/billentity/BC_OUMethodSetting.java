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
 * BC_OUMethodSetting(BC_OUMethodSetting)<br>
 * 
 * @author 示例团队
 */
public class BC_OUMethodSetting extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument, or from load and the
     * loader, which go through EntityContext.
     */
    protected BC_OUMethodSetting() {}

    /**
     * This is the bill key. parseDocument checks it and the loader is built with it.
     */
    public static final String BC_OUMethodSetting = "BC_OUMethodSetting";
    /**
     * The field keys below name header values. The getters and setters pass them to value_Long,
     * value_String and setValue, and the loader uses two of them as query conditions.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String IsSet1 = "IsSet1";
    public static final String Name = "Name";
    public static final String OffsetUnitsMethodID = "OffsetUnitsMethodID";
    public static final String UseCode = "UseCode";
    /**
     * Each detail type has the same four fields: a cached list, a temporary list, an OID map and
     * an init flag. The table classes are cached independently.
     */
    private List<EBC_OUMethodAssemble1> ebc_oUMethodAssemble1s;
    private List<EBC_OUMethodAssemble1> ebc_oUMethodAssemble1_tmp;
    private Map<Long, EBC_OUMethodAssemble1> ebc_oUMethodAssemble1Map;
    private boolean ebc_oUMethodAssemble1_init;
    private List<EBC_OUMethodAssemble2> ebc_oUMethodAssemble2s;
    private List<EBC_OUMethodAssemble2> ebc_oUMethodAssemble2_tmp;
    private Map<Long, EBC_OUMethodAssemble2> ebc_oUMethodAssemble2Map;
    private boolean ebc_oUMethodAssemble2_init;
    private List<EBC_OUMethodCryDiff> ebc_oUMethodCryDiffs;
    private List<EBC_OUMethodCryDiff> ebc_oUMethodCryDiff_tmp;
    private Map<Long, EBC_OUMethodCryDiff> ebc_oUMethodCryDiffMap;
    private boolean ebc_oUMethodCryDiff_init;
    private List<EBC_OUMethodOtherDiff> ebc_oUMethodOtherDiffs;
    private List<EBC_OUMethodOtherDiff> ebc_oUMethodOtherDiff_tmp;
    private Map<Long, EBC_OUMethodOtherDiff> ebc_oUMethodOtherDiffMap;
    private boolean ebc_oUMethodOtherDiff_init;
    
    /**
     * Lazy load of the EBC_OUMethodAssemble1 rows. Once the flag is set, later calls leave the
     * list and map as they are.
     */
    public void initEBC_OUMethodAssemble1s() throws Throwable {
        if (ebc_oUMethodAssemble1_init) {
            return;
        }
        ebc_oUMethodAssemble1Map = new HashMap<>();
        // A new map is created and passed in with the load, so the list and the OID-keyed map for
        // this table are built together from the document context.
        ebc_oUMethodAssemble1s = EBC_OUMethodAssemble1.getTableEntities(this.document.getContext(), this, EBC_OUMethodAssemble1.EBC_OUMethodAssemble1, EBC_OUMethodAssemble1.class, ebc_oUMethodAssemble1Map);
        ebc_oUMethodAssemble1_init = true;
    }
    
    /**
     * Same lazy-load pattern as above, for EBC_OUMethodAssemble2, with its own flag. Loading one
     * table never loads another.
     */
    public void initEBC_OUMethodAssemble2s() throws Throwable {
        if (ebc_oUMethodAssemble2_init) {
            return;
        }
        ebc_oUMethodAssemble2Map = new HashMap<>();
        ebc_oUMethodAssemble2s = EBC_OUMethodAssemble2.getTableEntities(this.document.getContext(), this, EBC_OUMethodAssemble2.EBC_OUMethodAssemble2, EBC_OUMethodAssemble2.class, ebc_oUMethodAssemble2Map);
        ebc_oUMethodAssemble2_init = true;
    }
    
    /**
     * Lazy load of the EBC_OUMethodCryDiff rows, guarded by its own init flag.
     */
    public void initEBC_OUMethodCryDiffs() throws Throwable {
        if (ebc_oUMethodCryDiff_init) {
            return;
        }
        ebc_oUMethodCryDiffMap = new HashMap<>();
        ebc_oUMethodCryDiffs = EBC_OUMethodCryDiff.getTableEntities(this.document.getContext(), this, EBC_OUMethodCryDiff.EBC_OUMethodCryDiff, EBC_OUMethodCryDiff.class, ebc_oUMethodCryDiffMap);
        ebc_oUMethodCryDiff_init = true;
    }
    
    /**
     * Lazy load of the EBC_OUMethodOtherDiff rows, guarded by its own init flag.
     */
    public void initEBC_OUMethodOtherDiffs() throws Throwable {
        if (ebc_oUMethodOtherDiff_init) {
            return;
        }
        ebc_oUMethodOtherDiffMap = new HashMap<>();
        ebc_oUMethodOtherDiffs = EBC_OUMethodOtherDiff.getTableEntities(this.document.getContext(), this, EBC_OUMethodOtherDiff.EBC_OUMethodOtherDiff, EBC_OUMethodOtherDiff.class, ebc_oUMethodOtherDiffMap);
        ebc_oUMethodOtherDiff_init = true;
    }
    
    /**
     * Wraps a document only if it belongs to this bill. No detail rows are read here; they load on
     * first access.
     */
    public static BC_OUMethodSetting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The form's source key must be "BC_OUMethodSetting". Any other document raises a
        // RuntimeException before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_OUMethodSetting)) {
            throw new RuntimeException("数据对象不是BC_OUMethodSetting(BC_OUMethodSetting)的数据对象,无法生成BC_OUMethodSetting(BC_OUMethodSetting)实体.");
        }
        BC_OUMethodSetting result = new BC_OUMethodSetting();
        // The document is attached directly to the inherited field, because the constructor takes
        // no arguments.
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (ebc_oUMethodAssemble1s != null && ebc_oUMethodAssemble1_tmp != null && ebc_oUMethodAssemble1_tmp.size() > 0) {
            ebc_oUMethodAssemble1s.removeAll(ebc_oUMethodAssemble1_tmp);
            ebc_oUMethodAssemble1_tmp.clear();
            ebc_oUMethodAssemble1_tmp = null;
        }
        if (ebc_oUMethodAssemble2s != null && ebc_oUMethodAssemble2_tmp != null && ebc_oUMethodAssemble2_tmp.size() > 0) {
            ebc_oUMethodAssemble2s.removeAll(ebc_oUMethodAssemble2_tmp);
            ebc_oUMethodAssemble2_tmp.clear();
            ebc_oUMethodAssemble2_tmp = null;
        }
        if (ebc_oUMethodCryDiffs != null && ebc_oUMethodCryDiff_tmp != null && ebc_oUMethodCryDiff_tmp.size() > 0) {
            ebc_oUMethodCryDiffs.removeAll(ebc_oUMethodCryDiff_tmp);
            ebc_oUMethodCryDiff_tmp.clear();
            ebc_oUMethodCryDiff_tmp = null;
        }
        if (ebc_oUMethodOtherDiffs != null && ebc_oUMethodOtherDiff_tmp != null && ebc_oUMethodOtherDiff_tmp.size() > 0) {
            ebc_oUMethodOtherDiffs.removeAll(ebc_oUMethodOtherDiff_tmp);
            ebc_oUMethodOtherDiff_tmp.clear();
            ebc_oUMethodOtherDiff_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList built from the cache, after making sure it is loaded. Adding or
     * removing items in the returned list does not change the cached rows.
     */
    public List<EBC_OUMethodAssemble1> ebc_oUMethodAssemble1s() throws Throwable {
        deleteALLTmp();
        initEBC_OUMethodAssemble1s();
        return new ArrayList<EBC_OUMethodAssemble1>(ebc_oUMethodAssemble1s);
    }
    
    /**
     * Turns the field key into a column name with key2ColumnNames, then filters the copied row
     * list on that column and value.
     */
    public List<EBC_OUMethodAssemble1> ebc_oUMethodAssemble1s(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_OUMethodAssemble1.key2ColumnNames.get(filterKey);
        // The filter runs on the copy from ebc_oUMethodAssemble1s(), so the lazy load happens
        // first even when this overload is called before any other access.
        return EntityUtil.filter(ebc_oUMethodAssemble1s(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's EBC_OUMethodAssemble1 table, wraps it, and records it in
     * this table's list and map.
     */
    public EBC_OUMethodAssemble1 newEBC_OUMethodAssemble1() throws Throwable {
        deleteALLTmp();
        // appendDetail gives the index of the new row. That index is used to read the row's OID
        // and to bind the entity to the row.
        int rowIndex = document.appendDetail(EBC_OUMethodAssemble1.EBC_OUMethodAssemble1, runValueChanged);
        DataTable rst = document.get_impl(EBC_OUMethodAssemble1.EBC_OUMethodAssemble1);
        // The OID is read from the system key column of the new row and becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OUMethodAssemble1 dtl = new EBC_OUMethodAssemble1(this.document.getContext(), this, rst, oid, rowIndex, EBC_OUMethodAssemble1.EBC_OUMethodAssemble1);
        // Before the lazy load, a fresh list and map are started for the new row. The init flag
        // stays false, so a later init call still reloads from the document.
        if (!ebc_oUMethodAssemble1_init) {
            ebc_oUMethodAssemble1s = new ArrayList<>();
            ebc_oUMethodAssemble1Map = new HashMap<>();
        }
        ebc_oUMethodAssemble1s.add(dtl);
        ebc_oUMethodAssemble1Map.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copying accessor for EBC_OUMethodAssemble2 rows. It loads lazily on the first call and hands
     * back a list separate from the cache.
     */
    public List<EBC_OUMethodAssemble2> ebc_oUMethodAssemble2s() throws Throwable {
        deleteALLTmp();
        initEBC_OUMethodAssemble2s();
        return new ArrayList<EBC_OUMethodAssemble2>(ebc_oUMethodAssemble2s);
    }
    
    /**
     * Maps the field key to its column with EBC_OUMethodAssemble2.key2ColumnNames, then filters
     * the copied list. The load happens first through the no-argument accessor.
     */
    public List<EBC_OUMethodAssemble2> ebc_oUMethodAssemble2s(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_OUMethodAssemble2.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_oUMethodAssemble2s(), columnName, filterValue);
    }
    
    /**
     * Same append-wrap-register sequence as newEBC_OUMethodAssemble1, against the
     * EBC_OUMethodAssemble2 table and its own list and map.
     */
    public EBC_OUMethodAssemble2 newEBC_OUMethodAssemble2() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_OUMethodAssemble2.EBC_OUMethodAssemble2, runValueChanged);
        DataTable rst = document.get_impl(EBC_OUMethodAssemble2.EBC_OUMethodAssemble2);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OUMethodAssemble2 dtl = new EBC_OUMethodAssemble2(this.document.getContext(), this, rst, oid, rowIndex, EBC_OUMethodAssemble2.EBC_OUMethodAssemble2);
        // If this table's rows have not been loaded, a new list and map are started. The flag is
        // not set here.
        if (!ebc_oUMethodAssemble2_init) {
            ebc_oUMethodAssemble2s = new ArrayList<>();
            ebc_oUMethodAssemble2Map = new HashMap<>();
        }
        ebc_oUMethodAssemble2s.add(dtl);
        ebc_oUMethodAssemble2Map.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copying accessor for the EBC_OUMethodCryDiff rows. The first call loads them from the
     * document.
     */
    public List<EBC_OUMethodCryDiff> ebc_oUMethodCryDiffs() throws Throwable {
        deleteALLTmp();
        initEBC_OUMethodCryDiffs();
        return new ArrayList<EBC_OUMethodCryDiff>(ebc_oUMethodCryDiffs);
    }
    
    /**
     * Appends an EBC_OUMethodCryDiff row to the document, reads its OID, and adds the wrapped
     * entity to the cached list and the map.
     */
    public EBC_OUMethodCryDiff newEBC_OUMethodCryDiff() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_OUMethodCryDiff.EBC_OUMethodCryDiff, runValueChanged);
        DataTable rst = document.get_impl(EBC_OUMethodCryDiff.EBC_OUMethodCryDiff);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OUMethodCryDiff dtl = new EBC_OUMethodCryDiff(this.document.getContext(), this, rst, oid, rowIndex, EBC_OUMethodCryDiff.EBC_OUMethodCryDiff);
        // Before the lazy load, a new list and map are created for this row, and the init flag
        // stays false.
        if (!ebc_oUMethodCryDiff_init) {
            ebc_oUMethodCryDiffs = new ArrayList<>();
            ebc_oUMethodCryDiffMap = new HashMap<>();
        }
        ebc_oUMethodCryDiffs.add(dtl);
        ebc_oUMethodCryDiffMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copying accessor for the EBC_OUMethodOtherDiff rows, loading them on first use.
     */
    public List<EBC_OUMethodOtherDiff> ebc_oUMethodOtherDiffs() throws Throwable {
        deleteALLTmp();
        initEBC_OUMethodOtherDiffs();
        return new ArrayList<EBC_OUMethodOtherDiff>(ebc_oUMethodOtherDiffs);
    }
    
    /**
     * Appends an EBC_OUMethodOtherDiff row, binds an entity to its index and OID, and registers it
     * in this table's cache.
     */
    public EBC_OUMethodOtherDiff newEBC_OUMethodOtherDiff() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_OUMethodOtherDiff.EBC_OUMethodOtherDiff, runValueChanged);
        DataTable rst = document.get_impl(EBC_OUMethodOtherDiff.EBC_OUMethodOtherDiff);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_OUMethodOtherDiff dtl = new EBC_OUMethodOtherDiff(this.document.getContext(), this, rst, oid, rowIndex, EBC_OUMethodOtherDiff.EBC_OUMethodOtherDiff);
        // If the cache for this table has not been loaded, it is started empty here, before the
        // new row is added.
        if (!ebc_oUMethodOtherDiff_init) {
            ebc_oUMethodOtherDiffs = new ArrayList<>();
            ebc_oUMethodOtherDiffMap = new HashMap<>();
        }
        ebc_oUMethodOtherDiffs.add(dtl);
        ebc_oUMethodOtherDiffMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the AccountChartID header field as a Long through the inherited value_Long.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    /**
     * Writes the header field through setValue and returns this, so several setters can be chained
     * on one entity.
     */
    public BC_OUMethodSetting setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public BC_OUMethodSetting setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public BC_OUMethodSetting setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_OUMethodSetting setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * Enable is written as an int through the same setValue path as the other setters.
     */
    public BC_OUMethodSetting setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    /**
     * IsSet1 is read and written as a String.
     */
    public String getIsSet1() throws Throwable {
        return value_String(IsSet1);
    }
    
    public BC_OUMethodSetting setIsSet1(String value) throws Throwable {
        setValue(IsSet1, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_OUMethodSetting setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * OffsetUnitsMethodID is read as a Long. The loader method of the same name uses this key as a
     * query condition.
     */
    public Long getOffsetUnitsMethodID() throws Throwable {
        return value_Long(OffsetUnitsMethodID);
    }
    
    public BC_OUMethodSetting setOffsetUnitsMethodID(Long value) throws Throwable {
        setValue(OffsetUnitsMethodID, value);
        return this;
    }
    
    /**
     * UseCode is read as a String. The loader can filter on the same key.
     */
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_OUMethodSetting setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * Returns the live cached list for the requested detail class, not a copy. Changes to it
     * affect the entity's cache, unlike the copying accessors above.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are compared by identity, one branch per detail type. Each branch triggers only
        // that table's lazy load.
        if (tableEntityClass == EBC_OUMethodAssemble1.class) {
            initEBC_OUMethodAssemble1s();
            return (List<T>)ebc_oUMethodAssemble1s;
        }
        if (tableEntityClass == EBC_OUMethodAssemble2.class) {
            initEBC_OUMethodAssemble2s();
            return (List<T>)ebc_oUMethodAssemble2s;
        }
        if (tableEntityClass == EBC_OUMethodCryDiff.class) {
            initEBC_OUMethodCryDiffs();
            return (List<T>)ebc_oUMethodCryDiffs;
        }
        if (tableEntityClass == EBC_OUMethodOtherDiff.class) {
            initEBC_OUMethodOtherDiffs();
            return (List<T>)ebc_oUMethodOtherDiffs;
        }
        // A class that matches none of the four detail types raises a RuntimeException with no
        // message.
        throw new RuntimeException();
    }
    
    /**
     * Generic creation. It sends each known detail class to its own new method, so rows are
     * appended and cached exactly as with a direct call.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_OUMethodAssemble1.class) {
            return (T)this.newEBC_OUMethodAssemble1();
        }
        if (tableEntityClass == EBC_OUMethodAssemble2.class) {
            return (T)this.newEBC_OUMethodAssemble2();
        }
        if (tableEntityClass == EBC_OUMethodCryDiff.class) {
            return (T)this.newEBC_OUMethodCryDiff();
        }
        if (tableEntityClass == EBC_OUMethodOtherDiff.class) {
            return (T)this.newEBC_OUMethodOtherDiff();
        }
        // Unknown classes are rejected with a RuntimeException.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_OUMethodAssemble1) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_OUMethodAssemble2) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_OUMethodCryDiff) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_OUMethodOtherDiff) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns the four detail classes in declaration order. The size hint 4 matches the number
     * added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EBC_OUMethodAssemble1.class);
        result.add((Class<T>)EBC_OUMethodAssemble2.class);
        result.add((Class<T>)EBC_OUMethodCryDiff.class);
        result.add((Class<T>)EBC_OUMethodOtherDiff.class);
        return result;
    }
    
    /**
     * Returns a loader for building a conditioned query. Nothing is fetched until one of its load
     * methods runs.
     */
    public static BC_OUMethodSetting_Loader loader(RichDocumentContext context) throws Throwable {
        return new BC_OUMethodSetting_Loader(context);
    }
    
    /**
     * Fetches by primary key through a new loader. If no bill is found, the loader raises an error
     * instead of returning null.
     */
    public static BC_OUMethodSetting load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_OUMethodSetting_Loader(context).load(primaryValue);
    }
    
}
