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
 * PP_EngineeringChange(PP_EngineeringChange)<br>
 * 
 * @author 示例团队
 */
public class PP_EngineeringChange extends AbstractBillEntity {
    /**
     * Protected, so callers outside the package and subclasses obtain instances through
     * parseDocument or parseEntity.
     */
    protected PP_EngineeringChange() {}

    /**
     * Form key compared in parseDocument; BillDate through NumberStatus are header field keys read
     * by the value_ methods and written by setValue.
     */
    public static final String PP_EngineeringChange = "PP_EngineeringChange";
    public static final String BillDate = "BillDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsPurpose = "IsPurpose";
    public static final String ModifyBeforDate = "ModifyBeforDate";
    public static final String NumberStatus = "NumberStatus";
    /**
     * Header row entity; null until initEPP_EngineeringChange finds a first row in the header
     * table.
     */
    private EPP_EngineeringChange epp_engineeringChange;
    /**
     * Each detail table has the same four fields: a cached list of row entities, a _tmp list that
     * deleteALLTmp strips from the cached list, a map from OID to row, and an init flag marking
     * that list and map were loaded from the document.
     */
    private List<EPP_EngineeringChangeDetail> epp_engineeringChangeDetails;
    private List<EPP_EngineeringChangeDetail> epp_engineeringChangeDetail_tmp;
    private Map<Long, EPP_EngineeringChangeDetail> epp_engineeringChangeDetailMap;
    private boolean epp_engineeringChangeDetail_init;
    /**
     * Same layout for EPP_ProjectChange_BOM rows; the Material, Object and Rout groups below
     * follow it too.
     */
    private List<EPP_ProjectChange_BOM> epp_projectChange_BOMs;
    private List<EPP_ProjectChange_BOM> epp_projectChange_BOM_tmp;
    private Map<Long, EPP_ProjectChange_BOM> epp_projectChange_BOMMap;
    private boolean epp_projectChange_BOM_init;
    private List<EPP_ProjectChange_Material> epp_projectChange_Materials;
    private List<EPP_ProjectChange_Material> epp_projectChange_Material_tmp;
    private Map<Long, EPP_ProjectChange_Material> epp_projectChange_MaterialMap;
    private boolean epp_projectChange_Material_init;
    private List<EPP_ProjectChange_Object> epp_projectChange_Objects;
    private List<EPP_ProjectChange_Object> epp_projectChange_Object_tmp;
    private Map<Long, EPP_ProjectChange_Object> epp_projectChange_ObjectMap;
    private boolean epp_projectChange_Object_init;
    private List<EPP_ProjectChange_Rout> epp_projectChange_Routs;
    private List<EPP_ProjectChange_Rout> epp_projectChange_Rout_tmp;
    private Map<Long, EPP_ProjectChange_Rout> epp_projectChange_RoutMap;
    private boolean epp_projectChange_Rout_init;
    
    /**
     * Lazy header load: returns at once when the header already exists, otherwise reads the header
     * table.
     */
    private void initEPP_EngineeringChange() throws Throwable {
        if (epp_engineeringChange != null) {
            return;
        }
        DataTable rst = document.get_impl(EPP_EngineeringChange.EPP_EngineeringChange);
        // first() decides whether the table has a row; with no row the field stays null, so the
        // accessor returns null and the next call tries again.
        if (rst.first()) {
            // The header entity is wrapped at row index 0 with the OID read from the current row.
            epp_engineeringChange = new EPP_EngineeringChange(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPP_EngineeringChange.EPP_EngineeringChange);
        }
    }
    
    /**
     * Loads the detail rows one time; the flag, not the list, guards re-entry, so a list started
     * by newEPP_EngineeringChangeDetail does not block the first real load.
     */
    public void initEPP_EngineeringChangeDetails() throws Throwable {
        if (epp_engineeringChangeDetail_init) {
            return;
        }
        // The map goes in empty and getTableEntities fills it together with the returned list.
        epp_engineeringChangeDetailMap = new HashMap<>();
        epp_engineeringChangeDetails = EPP_EngineeringChangeDetail.getTableEntities(this.document.getContext(), this, EPP_EngineeringChangeDetail.EPP_EngineeringChangeDetail, EPP_EngineeringChangeDetail.class, epp_engineeringChangeDetailMap);
        epp_engineeringChangeDetail_init = true;
    }
    
    /**
     * Same one-time load for EPP_ProjectChange_BOM rows, guarded by its own flag.
     */
    public void initEPP_ProjectChange_BOMs() throws Throwable {
        if (epp_projectChange_BOM_init) {
            return;
        }
        epp_projectChange_BOMMap = new HashMap<>();
        epp_projectChange_BOMs = EPP_ProjectChange_BOM.getTableEntities(this.document.getContext(), this, EPP_ProjectChange_BOM.EPP_ProjectChange_BOM, EPP_ProjectChange_BOM.class, epp_projectChange_BOMMap);
        epp_projectChange_BOM_init = true;
    }
    
    /**
     * One-time load of EPP_ProjectChange_Material rows; this table has no add method in this class
     * and newTableEntity refuses it.
     */
    public void initEPP_ProjectChange_Materials() throws Throwable {
        if (epp_projectChange_Material_init) {
            return;
        }
        epp_projectChange_MaterialMap = new HashMap<>();
        epp_projectChange_Materials = EPP_ProjectChange_Material.getTableEntities(this.document.getContext(), this, EPP_ProjectChange_Material.EPP_ProjectChange_Material, EPP_ProjectChange_Material.class, epp_projectChange_MaterialMap);
        epp_projectChange_Material_init = true;
    }
    
    /**
     * One-time load of EPP_ProjectChange_Object rows.
     */
    public void initEPP_ProjectChange_Objects() throws Throwable {
        if (epp_projectChange_Object_init) {
            return;
        }
        epp_projectChange_ObjectMap = new HashMap<>();
        epp_projectChange_Objects = EPP_ProjectChange_Object.getTableEntities(this.document.getContext(), this, EPP_ProjectChange_Object.EPP_ProjectChange_Object, EPP_ProjectChange_Object.class, epp_projectChange_ObjectMap);
        epp_projectChange_Object_init = true;
    }
    
    /**
     * One-time load of EPP_ProjectChange_Rout rows.
     */
    public void initEPP_ProjectChange_Routs() throws Throwable {
        if (epp_projectChange_Rout_init) {
            return;
        }
        epp_projectChange_RoutMap = new HashMap<>();
        epp_projectChange_Routs = EPP_ProjectChange_Rout.getTableEntities(this.document.getContext(), this, EPP_ProjectChange_Rout.EPP_ProjectChange_Rout, EPP_ProjectChange_Rout.class, epp_projectChange_RoutMap);
        epp_projectChange_Rout_init = true;
    }
    
    /**
     * Takes the document held by the context and applies the same form check as parseDocument.
     */
    public static PP_EngineeringChange parseEntity(RichDocumentContext _context) throws Throwable {
        PP_EngineeringChange result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Binds a document only if its form source key is PP_EngineeringChange, else throws
     * RuntimeException; tables are read later on demand.
     */
    public static PP_EngineeringChange parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_EngineeringChange)) {
            throw new RuntimeException("数据对象不是PP_EngineeringChange(PP_EngineeringChange)的数据对象,无法生成PP_EngineeringChange(PP_EngineeringChange)实体.");
        }
        PP_EngineeringChange result = new PP_EngineeringChange();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs before every list accessor and every add method; for each of the five detail groups it
     * acts only if the cached list exists and the _tmp list is non-empty, then removes those rows
     * from the cache and discards the _tmp list.
     */
    private void deleteALLTmp() {
        if (epp_engineeringChangeDetails != null && epp_engineeringChangeDetail_tmp != null && epp_engineeringChangeDetail_tmp.size() > 0) {
            epp_engineeringChangeDetails.removeAll(epp_engineeringChangeDetail_tmp);
            epp_engineeringChangeDetail_tmp.clear();
            epp_engineeringChangeDetail_tmp = null;
        }
        if (epp_projectChange_BOMs != null && epp_projectChange_BOM_tmp != null && epp_projectChange_BOM_tmp.size() > 0) {
            epp_projectChange_BOMs.removeAll(epp_projectChange_BOM_tmp);
            epp_projectChange_BOM_tmp.clear();
            epp_projectChange_BOM_tmp = null;
        }
        if (epp_projectChange_Materials != null && epp_projectChange_Material_tmp != null && epp_projectChange_Material_tmp.size() > 0) {
            epp_projectChange_Materials.removeAll(epp_projectChange_Material_tmp);
            epp_projectChange_Material_tmp.clear();
            epp_projectChange_Material_tmp = null;
        }
        if (epp_projectChange_Objects != null && epp_projectChange_Object_tmp != null && epp_projectChange_Object_tmp.size() > 0) {
            epp_projectChange_Objects.removeAll(epp_projectChange_Object_tmp);
            epp_projectChange_Object_tmp.clear();
            epp_projectChange_Object_tmp = null;
        }
        if (epp_projectChange_Routs != null && epp_projectChange_Rout_tmp != null && epp_projectChange_Rout_tmp.size() > 0) {
            epp_projectChange_Routs.removeAll(epp_projectChange_Rout_tmp);
            epp_projectChange_Rout_tmp.clear();
            epp_projectChange_Rout_tmp = null;
        }
    }
    
    /**
     * May return null when the header table has no row.
     */
    public EPP_EngineeringChange epp_engineeringChange() throws Throwable {
        initEPP_EngineeringChange();
        return epp_engineeringChange;
    }
    
    /**
     * Returns a copy of the cache, so a caller adding or removing elements does not touch the
     * entity's list; the row entities themselves are shared.
     */
    public List<EPP_EngineeringChangeDetail> epp_engineeringChangeDetails() throws Throwable {
        deleteALLTmp();
        initEPP_EngineeringChangeDetails();
        return new ArrayList<EPP_EngineeringChangeDetail>(epp_engineeringChangeDetails);
    }
    
    /**
     * Maps the filter key to a column name through key2ColumnNames and hands the copied full list,
     * that column and the value to EntityUtil.filter.
     */
    public List<EPP_EngineeringChangeDetail> epp_engineeringChangeDetails(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_EngineeringChangeDetail.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_engineeringChangeDetails(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's detail table and wraps it; the row index and OID both come
     * from the new row.
     */
    public EPP_EngineeringChangeDetail newEPP_EngineeringChangeDetail() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index; runValueChanged is passed through for that
        // row.
        int rowIndex = document.appendDetail(EPP_EngineeringChangeDetail.EPP_EngineeringChangeDetail, runValueChanged);
        DataTable rst = document.get_impl(EPP_EngineeringChangeDetail.EPP_EngineeringChangeDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_EngineeringChangeDetail dtl = new EPP_EngineeringChangeDetail(this.document.getContext(), this, rst, oid, rowIndex, EPP_EngineeringChangeDetail.EPP_EngineeringChangeDetail);
        // If the cache was never loaded, a fresh list and map are started without setting the
        // flag, so a later initEPP_EngineeringChangeDetails call replaces them with a full load
        // from the document.
        if (!epp_engineeringChangeDetail_init) {
            epp_engineeringChangeDetails = new ArrayList<>();
            epp_engineeringChangeDetailMap = new HashMap<>();
        }
        // List and map gain the same row, so iteration and lookup by OID stay in step.
        epp_engineeringChangeDetails.add(dtl);
        epp_engineeringChangeDetailMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the BOM cache, taken after the _tmp cleanup and lazy load.
     */
    public List<EPP_ProjectChange_BOM> epp_projectChange_BOMs() throws Throwable {
        deleteALLTmp();
        initEPP_ProjectChange_BOMs();
        return new ArrayList<EPP_ProjectChange_BOM>(epp_projectChange_BOMs);
    }
    
    /**
     * Same key-to-column filtering as for the detail list.
     */
    public List<EPP_ProjectChange_BOM> epp_projectChange_BOMs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ProjectChange_BOM.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_projectChange_BOMs(), columnName, filterValue);
    }
    
    /**
     * Same add sequence as newEPP_EngineeringChangeDetail, for the BOM table.
     */
    public EPP_ProjectChange_BOM newEPP_ProjectChange_BOM() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProjectChange_BOM.EPP_ProjectChange_BOM, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProjectChange_BOM.EPP_ProjectChange_BOM);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProjectChange_BOM dtl = new EPP_ProjectChange_BOM(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProjectChange_BOM.EPP_ProjectChange_BOM);
        if (!epp_projectChange_BOM_init) {
            epp_projectChange_BOMs = new ArrayList<>();
            epp_projectChange_BOMMap = new HashMap<>();
        }
        epp_projectChange_BOMs.add(dtl);
        epp_projectChange_BOMMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the Material cache after cleanup and lazy load.
     */
    public List<EPP_ProjectChange_Material> epp_projectChange_Materials() throws Throwable {
        deleteALLTmp();
        initEPP_ProjectChange_Materials();
        return new ArrayList<EPP_ProjectChange_Material>(epp_projectChange_Materials);
    }
    
    /**
     * Copy of the Object cache after cleanup and lazy load.
     */
    public List<EPP_ProjectChange_Object> epp_projectChange_Objects() throws Throwable {
        deleteALLTmp();
        initEPP_ProjectChange_Objects();
        return new ArrayList<EPP_ProjectChange_Object>(epp_projectChange_Objects);
    }
    
    /**
     * Same add sequence, for the Object table.
     */
    public EPP_ProjectChange_Object newEPP_ProjectChange_Object() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProjectChange_Object.EPP_ProjectChange_Object, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProjectChange_Object.EPP_ProjectChange_Object);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProjectChange_Object dtl = new EPP_ProjectChange_Object(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProjectChange_Object.EPP_ProjectChange_Object);
        if (!epp_projectChange_Object_init) {
            epp_projectChange_Objects = new ArrayList<>();
            epp_projectChange_ObjectMap = new HashMap<>();
        }
        epp_projectChange_Objects.add(dtl);
        epp_projectChange_ObjectMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the Rout cache after cleanup and lazy load.
     */
    public List<EPP_ProjectChange_Rout> epp_projectChange_Routs() throws Throwable {
        deleteALLTmp();
        initEPP_ProjectChange_Routs();
        return new ArrayList<EPP_ProjectChange_Rout>(epp_projectChange_Routs);
    }
    
    /**
     * Same add sequence, for the Rout table.
     */
    public EPP_ProjectChange_Rout newEPP_ProjectChange_Rout() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ProjectChange_Rout.EPP_ProjectChange_Rout, runValueChanged);
        DataTable rst = document.get_impl(EPP_ProjectChange_Rout.EPP_ProjectChange_Rout);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ProjectChange_Rout dtl = new EPP_ProjectChange_Rout(this.document.getContext(), this, rst, oid, rowIndex, EPP_ProjectChange_Rout.EPP_ProjectChange_Rout);
        if (!epp_projectChange_Rout_init) {
            epp_projectChange_Routs = new ArrayList<>();
            epp_projectChange_RoutMap = new HashMap<>();
        }
        epp_projectChange_Routs.add(dtl);
        epp_projectChange_RoutMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Header values are read by field key from the bound document on each call; nothing is cached
     * in the entity.
     */
    public Long getBillDate() throws Throwable {
        return value_Long(BillDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public int getIsPurpose() throws Throwable {
        return value_Int(IsPurpose);
    }
    
    /**
     * setValue writes to the document under IsPurpose; returning this lets a call such as
     * setModifyBeforDate follow in one expression.
     */
    public PP_EngineeringChange setIsPurpose(int value) throws Throwable {
        setValue(IsPurpose, value);
        return this;
    }
    
    public Long getModifyBeforDate() throws Throwable {
        return value_Long(ModifyBeforDate);
    }
    
    /**
     * Chains like setIsPurpose, writing the ModifyBeforDate field.
     */
    public PP_EngineeringChange setModifyBeforDate(Long value) throws Throwable {
        setValue(ModifyBeforDate, value);
        return this;
    }
    
    public Long getNumberStatus() throws Throwable {
        return value_Long(NumberStatus);
    }
    
    /**
     * Dispatches by == on the Class object, so a subclass of a listed type falls through to the
     * RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The header is wrapped in a one-element list; if the header table has no row, that
        // element is null.
        if (tableEntityClass == EPP_EngineeringChange.class) {
            initEPP_EngineeringChange();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epp_engineeringChange);
            return result;
        }
        // The detail branches return the cached list itself, not a copy as the public accessors
        // do, and do not run deleteALLTmp.
        if (tableEntityClass == EPP_EngineeringChangeDetail.class) {
            initEPP_EngineeringChangeDetails();
            return (List<T>)epp_engineeringChangeDetails;
        }
        if (tableEntityClass == EPP_ProjectChange_BOM.class) {
            initEPP_ProjectChange_BOMs();
            return (List<T>)epp_projectChange_BOMs;
        }
        if (tableEntityClass == EPP_ProjectChange_Material.class) {
            initEPP_ProjectChange_Materials();
            return (List<T>)epp_projectChange_Materials;
        }
        if (tableEntityClass == EPP_ProjectChange_Object.class) {
            initEPP_ProjectChange_Objects();
            return (List<T>)epp_projectChange_Objects;
        }
        if (tableEntityClass == EPP_ProjectChange_Rout.class) {
            initEPP_ProjectChange_Routs();
            return (List<T>)epp_projectChange_Routs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Header rows and Material rows cannot be added here; the four other detail types go to their
     * add methods.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_EngineeringChange.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPP_EngineeringChangeDetail.class) {
            return (T)this.newEPP_EngineeringChangeDetail();
        }
        if (tableEntityClass == EPP_ProjectChange_BOM.class) {
            return (T)this.newEPP_ProjectChange_BOM();
        }
        if (tableEntityClass == EPP_ProjectChange_Material.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_ProjectChange_Object.class) {
            return (T)this.newEPP_ProjectChange_Object();
        }
        if (tableEntityClass == EPP_ProjectChange_Rout.class) {
            return (T)this.newEPP_ProjectChange_Rout();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws: the header with its own message, each detail type and any other object
     * with the unknown-table message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_EngineeringChange) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPP_EngineeringChangeDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ProjectChange_BOM) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ProjectChange_Material) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ProjectChange_Object) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ProjectChange_Rout) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Six classes in the same order as the branches of tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(6);
        result.add((Class<T>)EPP_EngineeringChange.class);
        result.add((Class<T>)EPP_EngineeringChangeDetail.class);
        result.add((Class<T>)EPP_ProjectChange_BOM.class);
        result.add((Class<T>)EPP_ProjectChange_Material.class);
        result.add((Class<T>)EPP_ProjectChange_Object.class);
        result.add((Class<T>)EPP_ProjectChange_Rout.class);
        return result;
    }
    
    /**
     * Loads by primary key through a new PP_EngineeringChange_Loader for the context.
     */
    public static PP_EngineeringChange load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_EngineeringChange_Loader(context).load(primaryValue);
    }
    
}
