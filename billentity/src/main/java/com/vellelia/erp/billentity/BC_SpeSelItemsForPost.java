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
 * BC_SpeSelItemsForPost(BC_SpeSelItemsForPost)<br>
 * 
 * @author 示例团队
 */
public class BC_SpeSelItemsForPost extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or the loader, and parseDocument sets the
     * document after construction.
     */
    protected BC_SpeSelItemsForPost() {}

    /**
     * Form key compared with the document's form source key by parseDocument.
     */
    public static final String BC_SpeSelItemsForPost = "BC_SpeSelItemsForPost";
    /**
     * Head field keys used by the getters and setters below with value_Long, value_Int and
     * setValue.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String BaseVersionID = "BaseVersionID";
    public static final String HeadAccountChartID = "HeadAccountChartID";
    public static final String HeadConsPeriod = "HeadConsPeriod";
    public static final String HeadConsYear = "HeadConsYear";
    public static final String HeadConsYearPeriod = "HeadConsYearPeriod";
    public static final String HeadDimensionID = "HeadDimensionID";
    public static final String HeadVersionID = "HeadVersionID";
    /**
     * Each of the four detail tables (BS, ERG, LAB, LAG) keeps the same four fields: a cached
     * wrapper list, a tmp list, an OID map and a loaded flag. This group is for BS.
     */
    private List<EBC_SpeSelItemsForPost_BS> ebc_speSelItemsForPost_BSs;
    /**
     * Rows listed here are taken out of the BS list by deleteALLTmp; each other table has its own
     * tmp list.
     */
    private List<EBC_SpeSelItemsForPost_BS> ebc_speSelItemsForPost_BS_tmp;
    /**
     * OID-to-wrapper map kept in step with the BS list by getTableEntities and by
     * newEBC_SpeSelItemsForPost_BS.
     */
    private Map<Long, EBC_SpeSelItemsForPost_BS> ebc_speSelItemsForPost_BSMap;
    /**
     * Set only after the BS load returns, so a load that throws leaves it false and is retried.
     */
    private boolean ebc_speSelItemsForPost_BS_init;
    /**
     * Same four-field group for the ERG table.
     */
    private List<EBC_SpeSelItemsForPost_ERG> ebc_speSelItemsForPost_ERGs;
    private List<EBC_SpeSelItemsForPost_ERG> ebc_speSelItemsForPost_ERG_tmp;
    private Map<Long, EBC_SpeSelItemsForPost_ERG> ebc_speSelItemsForPost_ERGMap;
    private boolean ebc_speSelItemsForPost_ERG_init;
    /**
     * Same four-field group for the LAB table.
     */
    private List<EBC_SpeSelItemsForPost_LAB> ebc_speSelItemsForPost_LABs;
    private List<EBC_SpeSelItemsForPost_LAB> ebc_speSelItemsForPost_LAB_tmp;
    private Map<Long, EBC_SpeSelItemsForPost_LAB> ebc_speSelItemsForPost_LABMap;
    private boolean ebc_speSelItemsForPost_LAB_init;
    /**
     * Same four-field group for the LAG table.
     */
    private List<EBC_SpeSelItemsForPost_LAG> ebc_speSelItemsForPost_LAGs;
    private List<EBC_SpeSelItemsForPost_LAG> ebc_speSelItemsForPost_LAG_tmp;
    private Map<Long, EBC_SpeSelItemsForPost_LAG> ebc_speSelItemsForPost_LAGMap;
    private boolean ebc_speSelItemsForPost_LAG_init;
    
    /**
     * Loads the BS rows once; the map is created first so getTableEntities can fill it by OID
     * while building the list. Later calls keep the cached list.
     */
    public void initEBC_SpeSelItemsForPost_BSs() throws Throwable {
        if (ebc_speSelItemsForPost_BS_init) {
            return;
        }
        ebc_speSelItemsForPost_BSMap = new HashMap<>();
        ebc_speSelItemsForPost_BSs = EBC_SpeSelItemsForPost_BS.getTableEntities(this.document.getContext(), this, EBC_SpeSelItemsForPost_BS.EBC_SpeSelItemsForPost_BS, EBC_SpeSelItemsForPost_BS.class, ebc_speSelItemsForPost_BSMap);
        ebc_speSelItemsForPost_BS_init = true;
    }
    
    /**
     * Same one-time load for ERG; each table loads independently, so reading one does not load the
     * others.
     */
    public void initEBC_SpeSelItemsForPost_ERGs() throws Throwable {
        if (ebc_speSelItemsForPost_ERG_init) {
            return;
        }
        ebc_speSelItemsForPost_ERGMap = new HashMap<>();
        ebc_speSelItemsForPost_ERGs = EBC_SpeSelItemsForPost_ERG.getTableEntities(this.document.getContext(), this, EBC_SpeSelItemsForPost_ERG.EBC_SpeSelItemsForPost_ERG, EBC_SpeSelItemsForPost_ERG.class, ebc_speSelItemsForPost_ERGMap);
        ebc_speSelItemsForPost_ERG_init = true;
    }
    
    /**
     * One-time load of the LAB rows, following the same steps.
     */
    public void initEBC_SpeSelItemsForPost_LABs() throws Throwable {
        if (ebc_speSelItemsForPost_LAB_init) {
            return;
        }
        ebc_speSelItemsForPost_LABMap = new HashMap<>();
        ebc_speSelItemsForPost_LABs = EBC_SpeSelItemsForPost_LAB.getTableEntities(this.document.getContext(), this, EBC_SpeSelItemsForPost_LAB.EBC_SpeSelItemsForPost_LAB, EBC_SpeSelItemsForPost_LAB.class, ebc_speSelItemsForPost_LABMap);
        ebc_speSelItemsForPost_LAB_init = true;
    }
    
    /**
     * One-time load of the LAG rows, following the same steps.
     */
    public void initEBC_SpeSelItemsForPost_LAGs() throws Throwable {
        if (ebc_speSelItemsForPost_LAG_init) {
            return;
        }
        ebc_speSelItemsForPost_LAGMap = new HashMap<>();
        ebc_speSelItemsForPost_LAGs = EBC_SpeSelItemsForPost_LAG.getTableEntities(this.document.getContext(), this, EBC_SpeSelItemsForPost_LAG.EBC_SpeSelItemsForPost_LAG, EBC_SpeSelItemsForPost_LAG.class, ebc_speSelItemsForPost_LAGMap);
        ebc_speSelItemsForPost_LAG_init = true;
    }
    
    /**
     * Wraps the document only when its form source key is BC_SpeSelItemsForPost, otherwise throws
     * RuntimeException. No table is loaded here.
     */
    public static BC_SpeSelItemsForPost parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_SpeSelItemsForPost)) {
            throw new RuntimeException("数据对象不是BC_SpeSelItemsForPost(BC_SpeSelItemsForPost)的数据对象,无法生成BC_SpeSelItemsForPost(BC_SpeSelItemsForPost)实体.");
        }
        BC_SpeSelItemsForPost result = new BC_SpeSelItemsForPost();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles the four tables one after another; each block runs only when that table is loaded
     * and its tmp list holds rows, then nulls tmp. Any list reader or row appender of any table
     * therefore cleans all four.
     */
    private void deleteALLTmp() {
        if (ebc_speSelItemsForPost_BSs != null && ebc_speSelItemsForPost_BS_tmp != null && ebc_speSelItemsForPost_BS_tmp.size() > 0) {
            ebc_speSelItemsForPost_BSs.removeAll(ebc_speSelItemsForPost_BS_tmp);
            ebc_speSelItemsForPost_BS_tmp.clear();
            ebc_speSelItemsForPost_BS_tmp = null;
        }
        if (ebc_speSelItemsForPost_ERGs != null && ebc_speSelItemsForPost_ERG_tmp != null && ebc_speSelItemsForPost_ERG_tmp.size() > 0) {
            ebc_speSelItemsForPost_ERGs.removeAll(ebc_speSelItemsForPost_ERG_tmp);
            ebc_speSelItemsForPost_ERG_tmp.clear();
            ebc_speSelItemsForPost_ERG_tmp = null;
        }
        if (ebc_speSelItemsForPost_LABs != null && ebc_speSelItemsForPost_LAB_tmp != null && ebc_speSelItemsForPost_LAB_tmp.size() > 0) {
            ebc_speSelItemsForPost_LABs.removeAll(ebc_speSelItemsForPost_LAB_tmp);
            ebc_speSelItemsForPost_LAB_tmp.clear();
            ebc_speSelItemsForPost_LAB_tmp = null;
        }
        if (ebc_speSelItemsForPost_LAGs != null && ebc_speSelItemsForPost_LAG_tmp != null && ebc_speSelItemsForPost_LAG_tmp.size() > 0) {
            ebc_speSelItemsForPost_LAGs.removeAll(ebc_speSelItemsForPost_LAG_tmp);
            ebc_speSelItemsForPost_LAG_tmp.clear();
            ebc_speSelItemsForPost_LAG_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the BS list after cleanup and load, so callers can change the returned
     * list without touching the cache.
     */
    public List<EBC_SpeSelItemsForPost_BS> ebc_speSelItemsForPost_BSs() throws Throwable {
        deleteALLTmp();
        initEBC_SpeSelItemsForPost_BSs();
        return new ArrayList<EBC_SpeSelItemsForPost_BS>(ebc_speSelItemsForPost_BSs);
    }
    
    /**
     * Maps the entity key to a column name through key2ColumnNames, then passes that column and
     * the value to EntityUtil.filter over a fresh copy from the method above, so the cache is not
     * changed.
     */
    public List<EBC_SpeSelItemsForPost_BS> ebc_speSelItemsForPost_BSs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_SpeSelItemsForPost_BS.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_speSelItemsForPost_BSs(), columnName, filterValue);
    }
    
    /**
     * Appends a BS row to the document table first, reads its OID from the system key column, then
     * wraps it, so the wrapper, the map key and the stored row agree.
     */
    public EBC_SpeSelItemsForPost_BS newEBC_SpeSelItemsForPost_BS() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_SpeSelItemsForPost_BS.EBC_SpeSelItemsForPost_BS, runValueChanged);
        DataTable rst = document.get_impl(EBC_SpeSelItemsForPost_BS.EBC_SpeSelItemsForPost_BS);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_SpeSelItemsForPost_BS dtl = new EBC_SpeSelItemsForPost_BS(this.document.getContext(), this, rst, oid, rowIndex, EBC_SpeSelItemsForPost_BS.EBC_SpeSelItemsForPost_BS);
        // Before any BS load, a new list and map are started instead of loading; the flag stays
        // false, so a later initEBC_SpeSelItemsForPost_BSs replaces both with a full load from the
        // table.
        if (!ebc_speSelItemsForPost_BS_init) {
            ebc_speSelItemsForPost_BSs = new ArrayList<>();
            ebc_speSelItemsForPost_BSMap = new HashMap<>();
        }
        ebc_speSelItemsForPost_BSs.add(dtl);
        ebc_speSelItemsForPost_BSMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the ERG list, after the shared cleanup and a one-time load.
     */
    public List<EBC_SpeSelItemsForPost_ERG> ebc_speSelItemsForPost_ERGs() throws Throwable {
        deleteALLTmp();
        initEBC_SpeSelItemsForPost_ERGs();
        return new ArrayList<EBC_SpeSelItemsForPost_ERG>(ebc_speSelItemsForPost_ERGs);
    }
    
    /**
     * Same filtering as the BS overload, using the ERG key-to-column table; only BS and ERG have a
     * filtered accessor.
     */
    public List<EBC_SpeSelItemsForPost_ERG> ebc_speSelItemsForPost_ERGs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EBC_SpeSelItemsForPost_ERG.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(ebc_speSelItemsForPost_ERGs(), columnName, filterValue);
    }
    
    /**
     * Appends an ERG row and caches its wrapper by OID, in the same order as the BS version.
     */
    public EBC_SpeSelItemsForPost_ERG newEBC_SpeSelItemsForPost_ERG() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_SpeSelItemsForPost_ERG.EBC_SpeSelItemsForPost_ERG, runValueChanged);
        DataTable rst = document.get_impl(EBC_SpeSelItemsForPost_ERG.EBC_SpeSelItemsForPost_ERG);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_SpeSelItemsForPost_ERG dtl = new EBC_SpeSelItemsForPost_ERG(this.document.getContext(), this, rst, oid, rowIndex, EBC_SpeSelItemsForPost_ERG.EBC_SpeSelItemsForPost_ERG);
        if (!ebc_speSelItemsForPost_ERG_init) {
            ebc_speSelItemsForPost_ERGs = new ArrayList<>();
            ebc_speSelItemsForPost_ERGMap = new HashMap<>();
        }
        ebc_speSelItemsForPost_ERGs.add(dtl);
        ebc_speSelItemsForPost_ERGMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the LAB list, after the shared cleanup and a one-time load.
     */
    public List<EBC_SpeSelItemsForPost_LAB> ebc_speSelItemsForPost_LABs() throws Throwable {
        deleteALLTmp();
        initEBC_SpeSelItemsForPost_LABs();
        return new ArrayList<EBC_SpeSelItemsForPost_LAB>(ebc_speSelItemsForPost_LABs);
    }
    
    /**
     * Appends a LAB row; before any load the cache starts from a new list and map, as for BS.
     */
    public EBC_SpeSelItemsForPost_LAB newEBC_SpeSelItemsForPost_LAB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_SpeSelItemsForPost_LAB.EBC_SpeSelItemsForPost_LAB, runValueChanged);
        DataTable rst = document.get_impl(EBC_SpeSelItemsForPost_LAB.EBC_SpeSelItemsForPost_LAB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_SpeSelItemsForPost_LAB dtl = new EBC_SpeSelItemsForPost_LAB(this.document.getContext(), this, rst, oid, rowIndex, EBC_SpeSelItemsForPost_LAB.EBC_SpeSelItemsForPost_LAB);
        if (!ebc_speSelItemsForPost_LAB_init) {
            ebc_speSelItemsForPost_LABs = new ArrayList<>();
            ebc_speSelItemsForPost_LABMap = new HashMap<>();
        }
        ebc_speSelItemsForPost_LABs.add(dtl);
        ebc_speSelItemsForPost_LABMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the LAG list, after the shared cleanup and a one-time load.
     */
    public List<EBC_SpeSelItemsForPost_LAG> ebc_speSelItemsForPost_LAGs() throws Throwable {
        deleteALLTmp();
        initEBC_SpeSelItemsForPost_LAGs();
        return new ArrayList<EBC_SpeSelItemsForPost_LAG>(ebc_speSelItemsForPost_LAGs);
    }
    
    /**
     * Appends a LAG row and caches its wrapper by OID, following the same steps.
     */
    public EBC_SpeSelItemsForPost_LAG newEBC_SpeSelItemsForPost_LAG() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_SpeSelItemsForPost_LAG.EBC_SpeSelItemsForPost_LAG, runValueChanged);
        DataTable rst = document.get_impl(EBC_SpeSelItemsForPost_LAG.EBC_SpeSelItemsForPost_LAG);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_SpeSelItemsForPost_LAG dtl = new EBC_SpeSelItemsForPost_LAG(this.document.getContext(), this, rst, oid, rowIndex, EBC_SpeSelItemsForPost_LAG.EBC_SpeSelItemsForPost_LAG);
        if (!ebc_speSelItemsForPost_LAG_init) {
            ebc_speSelItemsForPost_LAGs = new ArrayList<>();
            ebc_speSelItemsForPost_LAGMap = new HashMap<>();
        }
        ebc_speSelItemsForPost_LAGs.add(dtl);
        ebc_speSelItemsForPost_LAGMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * AccountChartID and BaseVersionID have getters but no setters here.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getBaseVersionID() throws Throwable {
        return value_Long(BaseVersionID);
    }
    
    /**
     * Head ID fields are Long values read through value_Long.
     */
    public Long getHeadAccountChartID() throws Throwable {
        return value_Long(HeadAccountChartID);
    }
    
    /**
     * Each setter writes one head field and returns this, allowing chains such as
     * setHeadConsYear(y).setHeadConsPeriod(p).
     */
    public BC_SpeSelItemsForPost setHeadAccountChartID(Long value) throws Throwable {
        setValue(HeadAccountChartID, value);
        return this;
    }
    
    /**
     * Period and year are ints read through value_Int.
     */
    public int getHeadConsPeriod() throws Throwable {
        return value_Int(HeadConsPeriod);
    }
    
    public BC_SpeSelItemsForPost setHeadConsPeriod(int value) throws Throwable {
        setValue(HeadConsPeriod, value);
        return this;
    }
    
    public int getHeadConsYear() throws Throwable {
        return value_Int(HeadConsYear);
    }
    
    public BC_SpeSelItemsForPost setHeadConsYear(int value) throws Throwable {
        setValue(HeadConsYear, value);
        return this;
    }
    
    /**
     * HeadConsYearPeriod is a separate field; the year and period setters in this class do not
     * write it.
     */
    public int getHeadConsYearPeriod() throws Throwable {
        return value_Int(HeadConsYearPeriod);
    }
    
    public BC_SpeSelItemsForPost setHeadConsYearPeriod(int value) throws Throwable {
        setValue(HeadConsYearPeriod, value);
        return this;
    }
    
    public Long getHeadDimensionID() throws Throwable {
        return value_Long(HeadDimensionID);
    }
    
    public BC_SpeSelItemsForPost setHeadDimensionID(Long value) throws Throwable {
        setValue(HeadDimensionID, value);
        return this;
    }
    
    public Long getHeadVersionID() throws Throwable {
        return value_Long(HeadVersionID);
    }
    
    public BC_SpeSelItemsForPost setHeadVersionID(Long value) throws Throwable {
        setValue(HeadVersionID, value);
        return this;
    }
    
    /**
     * Loads the requested table on first use and returns its live cached list, not a copy, without
     * running deleteALLTmp. Classes are matched by identity; any other class gets a
     * RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_SpeSelItemsForPost_BS.class) {
            initEBC_SpeSelItemsForPost_BSs();
            return (List<T>)ebc_speSelItemsForPost_BSs;
        }
        if (tableEntityClass == EBC_SpeSelItemsForPost_ERG.class) {
            initEBC_SpeSelItemsForPost_ERGs();
            return (List<T>)ebc_speSelItemsForPost_ERGs;
        }
        if (tableEntityClass == EBC_SpeSelItemsForPost_LAB.class) {
            initEBC_SpeSelItemsForPost_LABs();
            return (List<T>)ebc_speSelItemsForPost_LABs;
        }
        if (tableEntityClass == EBC_SpeSelItemsForPost_LAG.class) {
            initEBC_SpeSelItemsForPost_LAGs();
            return (List<T>)ebc_speSelItemsForPost_LAGs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Dispatches to the matching append method for each of the four detail classes; any other
     * class is rejected.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_SpeSelItemsForPost_BS.class) {
            return (T)this.newEBC_SpeSelItemsForPost_BS();
        }
        if (tableEntityClass == EBC_SpeSelItemsForPost_ERG.class) {
            return (T)this.newEBC_SpeSelItemsForPost_ERG();
        }
        if (tableEntityClass == EBC_SpeSelItemsForPost_LAB.class) {
            return (T)this.newEBC_SpeSelItemsForPost_LAB();
        }
        if (tableEntityClass == EBC_SpeSelItemsForPost_LAG.class) {
            return (T)this.newEBC_SpeSelItemsForPost_LAG();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every argument, the four detail types included, so rows cannot be deleted through
     * this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_SpeSelItemsForPost_BS) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_SpeSelItemsForPost_ERG) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_SpeSelItemsForPost_LAB) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_SpeSelItemsForPost_LAG) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the four detail classes in the order BS, ERG, LAB, LAG, in a list sized for four.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EBC_SpeSelItemsForPost_BS.class);
        result.add((Class<T>)EBC_SpeSelItemsForPost_ERG.class);
        result.add((Class<T>)EBC_SpeSelItemsForPost_LAB.class);
        result.add((Class<T>)EBC_SpeSelItemsForPost_LAG.class);
        return result;
    }
    
    /**
     * Returns a loader on which conditions can be set before loading, unlike load, which goes
     * straight to a primary-key lookup.
     */
    public static BC_SpeSelItemsForPost_Loader loader(RichDocumentContext context) throws Throwable {
        return new BC_SpeSelItemsForPost_Loader(context);
    }
    
    /**
     * Loads by primary key through a new loader; a missing bill is reported through
     * throwBillEntityNotNullError instead of returning null.
     */
    public static BC_SpeSelItemsForPost load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_SpeSelItemsForPost_Loader(context).load(primaryValue);
    }
    
}
