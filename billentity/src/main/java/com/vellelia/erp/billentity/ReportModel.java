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
 * ReportModel(ReportModel)<br>
 * 
 * @author 示例团队
 */
public class ReportModel extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument after the form-key check.
     */
    protected ReportModel() {}

    /**
     * Form key matched against the document's source key in parseDocument; the other constants are
     * head field keys read by the getters.
     */
    public static final String ReportModel = "ReportModel";
    public static final String Code = "Code";
    public static final String Name = "Name";
    public static final String PageLoadType = "PageLoadType";
    public static final String PageNum = "PageNum";
    public static final String PageRowNum = "PageRowNum";
    public static final String RowClick = "RowClick";
    public static final String RowDBClick = "RowDBClick";
    /**
     * Each of the seven child tables keeps four fields: the loaded list, a tmp list whose entries
     * deleteALLTmp strips from the loaded list, a Long-keyed map passed in during loading, and an
     * init flag.
     */
    private List<BK_Report_Export> bk_report_Exports;
    private List<BK_Report_Export> bk_report_Export_tmp;
    private Map<Long, BK_Report_Export> bk_report_ExportMap;
    /**
     * The flag, not nullness of the list, decides whether loading has run; if loading throws, the
     * flag stays false and the next call tries again.
     */
    private boolean bk_report_Export_init;
    private List<BK_Report_FieldInfo> bk_report_FieldInfos;
    private List<BK_Report_FieldInfo> bk_report_FieldInfo_tmp;
    private Map<Long, BK_Report_FieldInfo> bk_report_FieldInfoMap;
    private boolean bk_report_FieldInfo_init;
    private List<BK_Report_Operation> bk_report_Operations;
    private List<BK_Report_Operation> bk_report_Operation_tmp;
    private Map<Long, BK_Report_Operation> bk_report_OperationMap;
    private boolean bk_report_Operation_init;
    private List<BK_Report_RowInfo> bk_report_RowInfos;
    private List<BK_Report_RowInfo> bk_report_RowInfo_tmp;
    private Map<Long, BK_Report_RowInfo> bk_report_RowInfoMap;
    private boolean bk_report_RowInfo_init;
    private List<BK_Report_StyleInfo> bk_report_StyleInfos;
    private List<BK_Report_StyleInfo> bk_report_StyleInfo_tmp;
    private Map<Long, BK_Report_StyleInfo> bk_report_StyleInfoMap;
    private boolean bk_report_StyleInfo_init;
    private List<BK_Report_TitleInfo> bk_report_TitleInfos;
    private List<BK_Report_TitleInfo> bk_report_TitleInfo_tmp;
    private Map<Long, BK_Report_TitleInfo> bk_report_TitleInfoMap;
    private boolean bk_report_TitleInfo_init;
    private List<BK_Rerport_InitData> bk_rerport_InitDatas;
    private List<BK_Rerport_InitData> bk_rerport_InitData_tmp;
    private Map<Long, BK_Rerport_InitData> bk_rerport_InitDataMap;
    private boolean bk_rerport_InitData_init;
    
    /**
     * Lazy loader: returns at once after the first successful call; otherwise asks
     * getTableEntities for this entity's BK_Report_Export rows, passing the table key, the class
     * and a new map.
     */
    public void initBK_Report_Exports() throws Throwable {
        if (bk_report_Export_init) {
            return;
        }
        // A new map is created on every real load, so a retried load after a failure does not
        // reuse the earlier map.
        bk_report_ExportMap = new HashMap<>();
        bk_report_Exports = BK_Report_Export.getTableEntities(this.document.getContext(), this, BK_Report_Export.BK_Report_Export, BK_Report_Export.class, bk_report_ExportMap);
        // Set last, so the flag is true only once both the list and the map have been assigned.
        bk_report_Export_init = true;
    }
    
    /**
     * Same load-once pattern as initBK_Report_Exports, for the field-info table.
     */
    public void initBK_Report_FieldInfos() throws Throwable {
        if (bk_report_FieldInfo_init) {
            return;
        }
        bk_report_FieldInfoMap = new HashMap<>();
        bk_report_FieldInfos = BK_Report_FieldInfo.getTableEntities(this.document.getContext(), this, BK_Report_FieldInfo.BK_Report_FieldInfo, BK_Report_FieldInfo.class, bk_report_FieldInfoMap);
        bk_report_FieldInfo_init = true;
    }
    
    /**
     * Same load-once pattern, for the operation table.
     */
    public void initBK_Report_Operations() throws Throwable {
        if (bk_report_Operation_init) {
            return;
        }
        bk_report_OperationMap = new HashMap<>();
        bk_report_Operations = BK_Report_Operation.getTableEntities(this.document.getContext(), this, BK_Report_Operation.BK_Report_Operation, BK_Report_Operation.class, bk_report_OperationMap);
        bk_report_Operation_init = true;
    }
    
    /**
     * Same load-once pattern, for the row-info table.
     */
    public void initBK_Report_RowInfos() throws Throwable {
        if (bk_report_RowInfo_init) {
            return;
        }
        bk_report_RowInfoMap = new HashMap<>();
        bk_report_RowInfos = BK_Report_RowInfo.getTableEntities(this.document.getContext(), this, BK_Report_RowInfo.BK_Report_RowInfo, BK_Report_RowInfo.class, bk_report_RowInfoMap);
        bk_report_RowInfo_init = true;
    }
    
    /**
     * Same load-once pattern, for the style-info table.
     */
    public void initBK_Report_StyleInfos() throws Throwable {
        if (bk_report_StyleInfo_init) {
            return;
        }
        bk_report_StyleInfoMap = new HashMap<>();
        bk_report_StyleInfos = BK_Report_StyleInfo.getTableEntities(this.document.getContext(), this, BK_Report_StyleInfo.BK_Report_StyleInfo, BK_Report_StyleInfo.class, bk_report_StyleInfoMap);
        bk_report_StyleInfo_init = true;
    }
    
    /**
     * Same load-once pattern, for the title-info table.
     */
    public void initBK_Report_TitleInfos() throws Throwable {
        if (bk_report_TitleInfo_init) {
            return;
        }
        bk_report_TitleInfoMap = new HashMap<>();
        bk_report_TitleInfos = BK_Report_TitleInfo.getTableEntities(this.document.getContext(), this, BK_Report_TitleInfo.BK_Report_TitleInfo, BK_Report_TitleInfo.class, bk_report_TitleInfoMap);
        bk_report_TitleInfo_init = true;
    }
    
    /**
     * Same load-once pattern, for the BK_Rerport_InitData table.
     */
    public void initBK_Rerport_InitDatas() throws Throwable {
        if (bk_rerport_InitData_init) {
            return;
        }
        bk_rerport_InitDataMap = new HashMap<>();
        bk_rerport_InitDatas = BK_Rerport_InitData.getTableEntities(this.document.getContext(), this, BK_Rerport_InitData.BK_Rerport_InitData, BK_Rerport_InitData.class, bk_rerport_InitDataMap);
        bk_rerport_InitData_init = true;
    }
    
    /**
     * Wraps the given document by reference; throws a RuntimeException when the form's source key
     * is not ReportModel, before any entity is created.
     */
    public static ReportModel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ReportModel)) {
            throw new RuntimeException("数据对象不是ReportModel(ReportModel)的数据对象,无法生成ReportModel(ReportModel)实体.");
        }
        ReportModel result = new ReportModel();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges pending tmp entries from every loaded list. A table is touched only when its list is
     * loaded and its tmp list is non-null and non-empty; then the tmp entries are removed and the
     * tmp list is cleared and set to null. Example: exports [A, B, C] with tmp [B] become [A, C],
     * tmp null. Tables not yet loaded keep their tmp lists as they are.
     */
    private void deleteALLTmp() {
        if (bk_report_Exports != null && bk_report_Export_tmp != null && bk_report_Export_tmp.size() > 0) {
            // removeAll matches by equals, so every list element equal to a tmp entry is removed,
            // duplicates included.
            bk_report_Exports.removeAll(bk_report_Export_tmp);
            bk_report_Export_tmp.clear();
            // Cleared before being dropped, so any other holder of the same list object also sees
            // it empty.
            bk_report_Export_tmp = null;
        }
        if (bk_report_FieldInfos != null && bk_report_FieldInfo_tmp != null && bk_report_FieldInfo_tmp.size() > 0) {
            bk_report_FieldInfos.removeAll(bk_report_FieldInfo_tmp);
            bk_report_FieldInfo_tmp.clear();
            bk_report_FieldInfo_tmp = null;
        }
        if (bk_report_Operations != null && bk_report_Operation_tmp != null && bk_report_Operation_tmp.size() > 0) {
            bk_report_Operations.removeAll(bk_report_Operation_tmp);
            bk_report_Operation_tmp.clear();
            bk_report_Operation_tmp = null;
        }
        if (bk_report_RowInfos != null && bk_report_RowInfo_tmp != null && bk_report_RowInfo_tmp.size() > 0) {
            bk_report_RowInfos.removeAll(bk_report_RowInfo_tmp);
            bk_report_RowInfo_tmp.clear();
            bk_report_RowInfo_tmp = null;
        }
        if (bk_report_StyleInfos != null && bk_report_StyleInfo_tmp != null && bk_report_StyleInfo_tmp.size() > 0) {
            bk_report_StyleInfos.removeAll(bk_report_StyleInfo_tmp);
            bk_report_StyleInfo_tmp.clear();
            bk_report_StyleInfo_tmp = null;
        }
        if (bk_report_TitleInfos != null && bk_report_TitleInfo_tmp != null && bk_report_TitleInfo_tmp.size() > 0) {
            bk_report_TitleInfos.removeAll(bk_report_TitleInfo_tmp);
            bk_report_TitleInfo_tmp.clear();
            bk_report_TitleInfo_tmp = null;
        }
        if (bk_rerport_InitDatas != null && bk_rerport_InitData_tmp != null && bk_rerport_InitData_tmp.size() > 0) {
            bk_rerport_InitDatas.removeAll(bk_rerport_InitData_tmp);
            bk_rerport_InitData_tmp.clear();
            bk_rerport_InitData_tmp = null;
        }
    }
    
    /**
     * Runs deleteALLTmp for all seven tables, not just exports, then loads lazily and returns a
     * copy; adding to or removing from the copy leaves the cached list unchanged, though the row
     * entities themselves are shared.
     */
    public List<BK_Report_Export> bk_report_Exports() throws Throwable {
        deleteALLTmp();
        initBK_Report_Exports();
        return new ArrayList<BK_Report_Export>(bk_report_Exports);
    }
    
    /**
     * Translates filterKey to a column name through BK_Report_Export.key2ColumnNames and filters a
     * fresh copy from bk_report_Exports(), so the filtering step itself cannot shorten the cached
     * list.
     */
    public List<BK_Report_Export> bk_report_Exports(String filterKey, Object filterValue) throws Throwable {
        String columnName = BK_Report_Export.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(bk_report_Exports(), columnName, filterValue);
    }
    
    /**
     * Same purge, load and copy sequence as bk_report_Exports, for field infos.
     */
    public List<BK_Report_FieldInfo> bk_report_FieldInfos() throws Throwable {
        deleteALLTmp();
        initBK_Report_FieldInfos();
        return new ArrayList<BK_Report_FieldInfo>(bk_report_FieldInfos);
    }
    
    /**
     * Same purge, load and copy sequence, for operations.
     */
    public List<BK_Report_Operation> bk_report_Operations() throws Throwable {
        deleteALLTmp();
        initBK_Report_Operations();
        return new ArrayList<BK_Report_Operation>(bk_report_Operations);
    }
    
    /**
     * Same purge, load and copy sequence, for row infos.
     */
    public List<BK_Report_RowInfo> bk_report_RowInfos() throws Throwable {
        deleteALLTmp();
        initBK_Report_RowInfos();
        return new ArrayList<BK_Report_RowInfo>(bk_report_RowInfos);
    }
    
    /**
     * Same key-to-column filtering as the exports overload, over a copy of the row infos.
     */
    public List<BK_Report_RowInfo> bk_report_RowInfos(String filterKey, Object filterValue) throws Throwable {
        String columnName = BK_Report_RowInfo.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(bk_report_RowInfos(), columnName, filterValue);
    }
    
    /**
     * Same purge, load and copy sequence, for style infos.
     */
    public List<BK_Report_StyleInfo> bk_report_StyleInfos() throws Throwable {
        deleteALLTmp();
        initBK_Report_StyleInfos();
        return new ArrayList<BK_Report_StyleInfo>(bk_report_StyleInfos);
    }
    
    /**
     * Same purge, load and copy sequence, for title infos.
     */
    public List<BK_Report_TitleInfo> bk_report_TitleInfos() throws Throwable {
        deleteALLTmp();
        initBK_Report_TitleInfos();
        return new ArrayList<BK_Report_TitleInfo>(bk_report_TitleInfos);
    }
    
    /**
     * Same key-to-column filtering as the exports overload, over a copy of the title infos.
     */
    public List<BK_Report_TitleInfo> bk_report_TitleInfos(String filterKey, Object filterValue) throws Throwable {
        String columnName = BK_Report_TitleInfo.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(bk_report_TitleInfos(), columnName, filterValue);
    }
    
    /**
     * Same purge, load and copy sequence, for the init-data table.
     */
    public List<BK_Rerport_InitData> bk_rerport_InitDatas() throws Throwable {
        deleteALLTmp();
        initBK_Rerport_InitDatas();
        return new ArrayList<BK_Rerport_InitData>(bk_rerport_InitDatas);
    }
    
    /**
     * Head fields are read from the document: strings through value_String, page settings as int
     * through value_Int.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * PageLoadType, PageNum and PageRowNum return primitive int.
     */
    public int getPageLoadType() throws Throwable {
        return value_Int(PageLoadType);
    }
    
    public int getPageNum() throws Throwable {
        return value_Int(PageNum);
    }
    
    public int getPageRowNum() throws Throwable {
        return value_Int(PageRowNum);
    }
    
    /**
     * RowClick and RowDBClick are read as strings; nothing in this class interprets them.
     */
    public String getRowClick() throws Throwable {
        return value_String(RowClick);
    }
    
    public String getRowDBClick() throws Throwable {
        return value_String(RowDBClick);
    }
    
    /**
     * Unlike the public accessors, returns the cached list itself rather than a copy and skips
     * deleteALLTmp, so pending tmp entries may still be present and changes to the returned list
     * alter the entity's cache. An unknown class ends in a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_Report_Export.class) {
            initBK_Report_Exports();
            return (List<T>)bk_report_Exports;
        }
        if (tableEntityClass == BK_Report_FieldInfo.class) {
            initBK_Report_FieldInfos();
            return (List<T>)bk_report_FieldInfos;
        }
        if (tableEntityClass == BK_Report_Operation.class) {
            initBK_Report_Operations();
            return (List<T>)bk_report_Operations;
        }
        if (tableEntityClass == BK_Report_RowInfo.class) {
            initBK_Report_RowInfos();
            return (List<T>)bk_report_RowInfos;
        }
        if (tableEntityClass == BK_Report_StyleInfo.class) {
            initBK_Report_StyleInfos();
            return (List<T>)bk_report_StyleInfos;
        }
        if (tableEntityClass == BK_Report_TitleInfo.class) {
            initBK_Report_TitleInfos();
            return (List<T>)bk_report_TitleInfos;
        }
        if (tableEntityClass == BK_Rerport_InitData.class) {
            initBK_Rerport_InitDatas();
            return (List<T>)bk_rerport_InitDatas;
        }
        throw new RuntimeException();
    }
    
    /**
     * All seven child classes are refused with the same message as an unknown class, so no row can
     * be added through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_Report_Export.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == BK_Report_FieldInfo.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == BK_Report_Operation.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == BK_Report_RowInfo.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == BK_Report_StyleInfo.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == BK_Report_TitleInfo.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == BK_Rerport_InitData.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused the same way for every child type and for anything else.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BK_Report_Export) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof BK_Report_FieldInfo) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof BK_Report_Operation) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof BK_Report_RowInfo) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof BK_Report_StyleInfo) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof BK_Report_TitleInfo) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof BK_Rerport_InitData) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the seven child classes in the same order as the checks in tableEntities; the
        // initial capacity of 7 matches that count.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(7);
        result.add((Class<T>)BK_Report_Export.class);
        result.add((Class<T>)BK_Report_FieldInfo.class);
        result.add((Class<T>)BK_Report_Operation.class);
        result.add((Class<T>)BK_Report_RowInfo.class);
        result.add((Class<T>)BK_Report_StyleInfo.class);
        result.add((Class<T>)BK_Report_TitleInfo.class);
        result.add((Class<T>)BK_Rerport_InitData.class);
        return result;
    }
    
    /**
     * Returns a new ReportModel_Loader for the context; each call creates a separate loader.
     */
    public static ReportModel_Loader loader(RichDocumentContext context) throws Throwable {
        return new ReportModel_Loader(context);
    }
    
}
