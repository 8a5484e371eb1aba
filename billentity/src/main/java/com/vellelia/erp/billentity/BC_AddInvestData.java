/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BC_AddInvestData(BC_AddInvestData)<br>
 * 
 * @author 示例团队
 */
public class BC_AddInvestData extends AbstractBillEntity {
    /**
     * Not public; instances come from parseEntity or parseDocument.
     */
    protected BC_AddInvestData() {}

    public static final String BC_AddInvestData = "BC_AddInvestData";
    public static final String AccountChartID = "AccountChartID";
    public static final String CIActivityID = "CIActivityID";
    public static final String DimensionID = "DimensionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String InvesteeConsUnitID = "InvesteeConsUnitID";
    public static final String VersionID = "VersionID";
    /**
     * The head row entity is cached after its first lookup.
     */
    private EBC_AddInvestDataHead ebc_addInvestDataHead;
    /**
     * Each detail table keeps four fields: the list of entities, a list of entities deleted but
     * not yet removed from that list, a map from OID to entity, and a flag that tells whether the
     * list was loaded from the document.
     */
    private List<EBC_AddInvestData_Change> ebc_addInvestData_Changes;
    private List<EBC_AddInvestData_Change> ebc_addInvestData_Change_tmp;
    private Map<Long, EBC_AddInvestData_Change> ebc_addInvestData_ChangeMap;
    private boolean ebc_addInvestData_Change_init;
    private List<EBC_AddInvestData_Equity> ebc_addInvestData_Equitys;
    private List<EBC_AddInvestData_Equity> ebc_addInvestData_Equity_tmp;
    private Map<Long, EBC_AddInvestData_Equity> ebc_addInvestData_EquityMap;
    private boolean ebc_addInvestData_Equity_init;
    
    /**
     * Builds the head wrapper at most once, at row index 0. If the head table has no first row,
     * the field stays null, so the next call tries again.
     */
    private void initEBC_AddInvestDataHead() throws Throwable {
        if (ebc_addInvestDataHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EBC_AddInvestDataHead.EBC_AddInvestDataHead);
        if (rst.first()) {
            ebc_addInvestDataHead = new EBC_AddInvestDataHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EBC_AddInvestDataHead.EBC_AddInvestDataHead);
        }
    }
    
    /**
     * Loads the Change rows only once per entity. The fresh map is filled by the list that
     * getTableEntities returns, and the flag set at the end stops later calls from rebuilding it.
     */
    public void initEBC_AddInvestData_Changes() throws Throwable {
        if (ebc_addInvestData_Change_init) {
            return;
        }
        ebc_addInvestData_ChangeMap = new HashMap<>();
        ebc_addInvestData_Changes = EBC_AddInvestData_Change.getTableEntities(this.document.getContext(), this, EBC_AddInvestData_Change.EBC_AddInvestData_Change, EBC_AddInvestData_Change.class, ebc_addInvestData_ChangeMap);
        ebc_addInvestData_Change_init = true;
    }
    
    public void initEBC_AddInvestData_Equitys() throws Throwable {
        if (ebc_addInvestData_Equity_init) {
            return;
        }
        ebc_addInvestData_EquityMap = new HashMap<>();
        ebc_addInvestData_Equitys = EBC_AddInvestData_Equity.getTableEntities(this.document.getContext(), this, EBC_AddInvestData_Equity.EBC_AddInvestData_Equity, EBC_AddInvestData_Equity.class, ebc_addInvestData_EquityMap);
        ebc_addInvestData_Equity_init = true;
    }
    
    /**
     * Wraps the rich document held by the given context.
     */
    public static BC_AddInvestData parseEntity(RichDocumentContext _context) throws Throwable {
        BC_AddInvestData result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the form's source key is exactly "BC_AddInvestData"; the entity keeps a
     * reference to the given document.
     */
    public static BC_AddInvestData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AddInvestData)) {
            throw new RuntimeException("数据对象不是BC_AddInvestData(BC_AddInvestData)的数据对象,无法生成BC_AddInvestData(BC_AddInvestData)实体.");
        }
        BC_AddInvestData result = new BC_AddInvestData();
        result.document = doc;
        return result;
    }
    
    /**
     * Deleted detail entities are first only recorded in the _tmp lists. This step removes them
     * from the cached lists before the next read or append, then drops the _tmp list. For example,
     * deleting two Equity rows and then calling ebc_addInvestData_Equitys() removes both from the
     * list and sets the _tmp list to null.
     */
    private void deleteALLTmp() {
        if (ebc_addInvestData_Changes != null && ebc_addInvestData_Change_tmp != null && ebc_addInvestData_Change_tmp.size() > 0) {
            ebc_addInvestData_Changes.removeAll(ebc_addInvestData_Change_tmp);
            ebc_addInvestData_Change_tmp.clear();
            ebc_addInvestData_Change_tmp = null;
        }
        if (ebc_addInvestData_Equitys != null && ebc_addInvestData_Equity_tmp != null && ebc_addInvestData_Equity_tmp.size() > 0) {
            ebc_addInvestData_Equitys.removeAll(ebc_addInvestData_Equity_tmp);
            ebc_addInvestData_Equity_tmp.clear();
            ebc_addInvestData_Equity_tmp = null;
        }
    }
    
    /**
     * Static cache shared by all instances. After the first call to metaForm, every later call
     * returns the same form, whatever context it is given.
     */
    private static MetaForm metaForm;
    
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("BC_AddInvestData");
        }
        return metaForm;
    }
    
    public EBC_AddInvestDataHead ebc_addInvestDataHead() throws Throwable {
        initEBC_AddInvestDataHead();
        return ebc_addInvestDataHead;
    }
    
    /**
     * Clears pending deletions, loads the list if needed, and returns a copy. Changing the
     * returned list does not touch the cached list.
     */
    public List<EBC_AddInvestData_Change> ebc_addInvestData_Changes() throws Throwable {
        deleteALLTmp();
        initEBC_AddInvestData_Changes();
        return new ArrayList<EBC_AddInvestData_Change>(ebc_addInvestData_Changes);
    }
    
    public List<EBC_AddInvestData_Equity> ebc_addInvestData_Equitys() throws Throwable {
        deleteALLTmp();
        initEBC_AddInvestData_Equitys();
        return new ArrayList<EBC_AddInvestData_Equity>(ebc_addInvestData_Equitys);
    }
    
    /**
     * Appends a row to the Equity table, reads the OID from that new row, and wraps the row. If
     * the list was never loaded, a new empty list and map are started and the init flag stays
     * false, so a later initEBC_AddInvestData_Equitys call rebuilds both from the document.
     */
    public EBC_AddInvestData_Equity newEBC_AddInvestData_Equity() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_AddInvestData_Equity.EBC_AddInvestData_Equity, runValueChanged);
        DataTable rst = document.get_impl(EBC_AddInvestData_Equity.EBC_AddInvestData_Equity);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_AddInvestData_Equity dtl = new EBC_AddInvestData_Equity(this.document.getContext(), this, rst, oid, rowIndex, EBC_AddInvestData_Equity.EBC_AddInvestData_Equity);
        if (!ebc_addInvestData_Equity_init) {
            ebc_addInvestData_Equitys = new ArrayList<>();
            ebc_addInvestData_EquityMap = new HashMap<>();
        }
        ebc_addInvestData_Equitys.add(dtl);
        ebc_addInvestData_EquityMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes the entity from the map and deletes its document row at once, but only records it in
     * the _tmp list. The entity stays in the cached list until deleteALLTmp runs. initAll is
     * called on an EntityArrayList before deleteDetail, while the row is still in the document.
     */
    public void deleteEBC_AddInvestData_Equity(EBC_AddInvestData_Equity dtl) throws Throwable {
        if (ebc_addInvestData_Equity_tmp == null) {
            ebc_addInvestData_Equity_tmp = new ArrayList<>();
        }
        ebc_addInvestData_Equity_tmp.add(dtl);

        if (ebc_addInvestData_Equitys instanceof EntityArrayList) {
            ((EntityArrayList<EBC_AddInvestData_Equity>)ebc_addInvestData_Equitys).initAll();
        }
        if (ebc_addInvestData_EquityMap != null) {
            ebc_addInvestData_EquityMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_AddInvestData_Equity.EBC_AddInvestData_Equity, dtl.oid);
    }
    
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public BC_AddInvestData setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public BC_AddInvestData setCIActivityID(Long value) throws Throwable {
        setValue(CIActivityID, value);
        return this;
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public BC_AddInvestData setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public BC_AddInvestData setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public BC_AddInvestData setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public Long getInvesteeConsUnitID() throws Throwable {
        return value_Long(InvesteeConsUnitID);
    }
    
    public BC_AddInvestData setInvesteeConsUnitID(Long value) throws Throwable {
        setValue(InvesteeConsUnitID, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * The head is returned in a one-element list, whose element is null when there is no head row.
     * The detail branches return the live cached lists, not copies, and do not call deleteALLTmp
     * first, so rows deleted since the last purge can still be in them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AddInvestDataHead.class) {
            initEBC_AddInvestDataHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)ebc_addInvestDataHead);
            return result;
        }
        if (tableEntityClass == EBC_AddInvestData_Change.class) {
            initEBC_AddInvestData_Changes();
            return (List<T>)ebc_addInvestData_Changes;
        }
        if (tableEntityClass == EBC_AddInvestData_Equity.class) {
            initEBC_AddInvestData_Equitys();
            return (List<T>)ebc_addInvestData_Equitys;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only Equity rows can be added. The head and the Change table both throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AddInvestDataHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EBC_AddInvestData_Change.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EBC_AddInvestData_Equity.class) {
            return (T)this.newEBC_AddInvestData_Equity();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only Equity rows can be deleted, through deleteEBC_AddInvestData_Equity. The head and Change
     * entities throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_AddInvestDataHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EBC_AddInvestData_Change) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EBC_AddInvestData_Equity) {
            this.deleteEBC_AddInvestData_Equity((EBC_AddInvestData_Equity)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three table classes in a fixed order: head, Change, Equity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EBC_AddInvestDataHead.class);
        result.add((Class<T>)EBC_AddInvestData_Change.class);
        result.add((Class<T>)EBC_AddInvestData_Equity.class);
        return result;
    }
    
    public static BC_AddInvestData load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_AddInvestData_Loader(context).load(primaryValue);
    }
    
}
