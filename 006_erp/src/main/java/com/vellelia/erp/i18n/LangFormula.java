/*
 * Formula functions for multilingual data, where each record's translations sit in a companion
 * table named after the base table plus "_T". Rows in that table point back through SrcLangOID and
 * carry a Lang code. getMultilLangText and getMultilLangCol read a translation for the environment
 * locale, one from loaded data and one as an SQL subquery. In a translation dialog, langLoad
 * copies the parent's current-row translations in, checkRepeatLang and deleteFirstRow validate
 * edits, and langSave merges the dialog rows back into the parent's _T table. langDelete drops the
 * translations of rows flagged in SelectField.
 */
package com.vellelia.erp.i18n;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Formula host bound to a rich-document context; most methods work on the current document or,
 * from a translation dialog, on the parent document reached through the parent context.
 */
public class LangFormula extends EntityContextAction {

    public LangFormula(RichDocumentContext richDocumentContext) {
        super(richDocumentContext);
    }

    /**
     * Returns the Name value of dictionary item oid in tableKey; a null or 0 oid gives "" rather
     * than a lookup.
     */
    public String getColumnName(String tableKey, Long oid) throws Throwable {
        if (oid != null && oid != 0) { // 未选择多语言时不报错
            String name = _context.getDicItem(tableKey, oid).getValue("Name").toString();
            return name;
        } else {
            return "";
        }
    }

    /**
     * Finds colKey's text for the current row of tableKey in its _T table, preferring the
     * environment locale, which defaults to zh-CN when blank.
     */
    public String getMultilLangText(String tableKey, String colKey) throws Throwable {
        RichDocumentContext richdocContext = getMidContext();
        VE ve = richdocContext.getVE();
        String env_lang = ve.getEnv().getLocale();
        if (StringUtil.isBlankOrNull(env_lang)) {
            env_lang = "zh-CN";
        }

        RichDocument rdom = richdocContext.getRichDocument();
        // Forms flagged i18n and the T_Form form get null, so the value is not taken from a _T
        // table here.
        if ((rdom.getMetaForm().isI18n() == true) || (rdom.getMetaForm().getKey().equals("T_Form"))) {
            return null;
        }

        DataTable dataTable = rdom.get_impl(tableKey);
        DataTable langTable = rdom.get_impl(tableKey + "_T");
        // A position of -1 or at or past the size means there is no current row to match on.
        if ((dataTable.getPos() == -1) || (dataTable.getPos() >= dataTable.size())) {
            return null;
        }

        if (langTable == null) {
            return null;
        }

        String result = null;
        for (int i = 0; i < langTable.size(); i++) {
            Long src_oid = langTable.getLong(i, "SrcLangOID");
            // dataTable.getLong("OID") is the current row's OID; the Lang comparison ignores case,
            // so "en-us" matches "en-US".
            if (dataTable.getLong("OID").equals(src_oid) && (langTable.getString(i, "Lang").equalsIgnoreCase(env_lang))) {
                result = langTable.getString(i, colKey);
                break;
            }
        }
        if ((result == null) || (result.isEmpty())) {
            // With no translation rows at all there is nothing to fall back to.
            if (langTable.size() == 0) {
                return null;
            }
            // Fallback takes the current record's translation with the lowest OID, and leaves the
            // table's row order as it is. Without one the result stays as found.
            int first = -1;
            for (int i = 0; i < langTable.size(); i++) {
                if (dataTable.getLong("OID").equals(langTable.getLong(i, "SrcLangOID"))
                        && ((first == -1) || (langTable.getLong(i, "OID") < langTable.getLong(first, "OID")))) {
                    first = i;
                }
            }
            if (first != -1) {
                result = langTable.getString(first, colKey);
            }
        }
        return result;
    }

    /**
     * Formula form of getMultilLangCol, using this context's database manager.
     */
    public SqlString T(String tableKey, String colKey, String masterTable) throws Throwable {
        return getMultilLangCol(getMidContext().getDBManager(), tableKey, colKey, masterTable);
    }

    /**
     * Builds a correlated subquery for one translated column, ending in "as " so the caller must
     * append an alias. For tableKey Mat, a column bound to NAME, a blank masterTable and locale
     * en-US, it gives "(select T.NAME from Mat_T T where Mat.OID=T.SrcLangOID and T.Lang=?) as "
     * with the parameter en-US, the name passing through keyWordEscape.
     */
    public static SqlString getMultilLangCol(
            IDBManager dbm, String tableKey, String colKey, String masterTable
    ) throws Throwable {
        MetaTable metaTable = MetaTableCache.getFullMetaTable(tableKey);

        MetaColumn metaColumn = metaTable.get(colKey);

        // Columns without i18n support get SqlString.sqlPara("") instead of a subquery.
        if (!metaColumn.isSupportI18n()) {
            return SqlString.sqlPara("");
        }

        VE ve = dbm.getVE();

        String envVAlue = "zh-CN";
        // Without a VE on the manager the locale stays zh-CN.
        if (ve != null) {
            envVAlue = ve.getEnv().getLocale();
        }
        SqlString midString = new SqlString();
        midString.append(
                "(select T."
                        + dbm.keyWordEscape(metaColumn.getBindingDBColumnName())
                        + " from "
                        + tableKey
                        + "_T"
                        + " T where "
                        + (!StringUtil.isBlankOrNull(masterTable)
                        ? masterTable
                        : tableKey)
                        + ".OID=T.SrcLangOID and T.Lang="
        ).appendPara(envVAlue).append(") as ");
        return midString;
    }

    /**
     * Gives the dialog a copy of the parent's translation rows, narrowed to those of the base
     * table's current row (the parent keeps all its rows). If several remain, the
     * environment-locale row is sorted first, otherwise rows go in OID order.
     */
    public void langLoad(String tableField) throws Throwable {
        // The dialog's own document; the translations come from mainBill, the parent, and with no
        // parent nothing is loaded.
        RichDocument bill = getDocument();

        RichDocumentContext billContext = bill.getContext();
        RichDocument mainBill = billContext.getParentContextEnsure().getRichDocument();

        if (mainBill == null) {
            return;
        }

        IDLookup idLookup = IDLookup.getIDLookup(mainBill.getMetaForm());
        // The field's table key in the parent decides which _T table is meant; a key ending in
        // _NODB loses that suffix, so "Mat_NODB" becomes "Mat".
        String mainTableKey = idLookup.getTableKeyByFieldKey(tableField);
        if (mainTableKey.endsWith("_NODB")) {
            mainTableKey = mainTableKey.substring(0, mainTableKey.length() - "_NODB".length());
        }

        String targettableKey = bill.getMetaDataObject().getKey();
        // A dialog built on BK_Translation serves any table, so its target is derived from the
        // field's table.
        if (targettableKey.equals("BK_Translation")) {
            targettableKey = mainTableKey + "_T";
        }

        String baseTableKey = targettableKey.substring(0, targettableKey.length() - 2); // 去掉_T后缀得到原表

        DataTable rawTable = mainBill.getDataTable(baseTableKey);
        // 翻译界面使用副本，父单据中其他行的翻译不动
        DataTable dataTable = mainBill.getDataTable(targettableKey).deepClone();

        if (dataTable.isEmpty()) {
            return;
        }

        // Flags are cleared so that at most one row, set below, carries IsEnvLang 1.
        for (int i = 0; i < dataTable.size(); i++) {
            // 重置IsEnvLang标记
            dataTable.setInt(i, "IsEnvLang", 0);
        }

        // The base table's current row, found by bookmark, supplies the OID whose translations are
        // kept; fastFilter returns the indexes of matching rows.
        int bookmark = mainBill.getCurrentBookMark(baseTableKey);
        int[] originIds = dataTable.fastFilter(
                "SrcLangOID",
                rawTable.getLong(rawTable.getRowIndexByBookmark(bookmark), "OID")
        );
        if (originIds.length == 0) {
            return;
        }

        // Rows of other records are deleted from the copy: with five rows where indexes 1 and 3
        // match, delPos becomes {0, 2, 4}.
        if (dataTable.size() - originIds.length != 0) {
            List allrowList = new ArrayList();
            for (int i = 0; i < dataTable.size(); i++) {
                allrowList.add(i);
            }

            List sublist = new ArrayList();
            for (int i = 0; i < originIds.length; i++) {
                sublist.add(originIds[i]);
            }

            allrowList.removeAll(sublist);
            int[] delPos = new int[dataTable.size() - originIds.length];
            for (int i = 0; i < allrowList.size(); i++) {
                delPos[i] = ((Integer) allrowList.get(i));
            }

            dataTable.deleteRows(delPos);
        }

        // A single remaining row needs no ordering. Only the first exact Lang match is flagged.
        if (dataTable.size() != 1) {
            String env_lang = getEnv().getLocale();
            int[] poss = dataTable.fastFilter("Lang", env_lang);
            if (poss.length != 0) {
                dataTable.setInt(poss[0], "IsEnvLang", 1);
                dataTable.setSort(new SortCriteria[] { new SortCriteria("IsEnvLang", false) });
                dataTable.sort();
            } else {
                dataTable.setSort(new SortCriteria[] { new SortCriteria("OID", true) });
                dataTable.sort();
            }
        }
        // The filtered copy replaces the dialog's table under its data object key.
        bill.setDataTable(bill.getMetaDataObject().getKey(), dataTable);
    }

    /**
     * Resolves the base table the same way as langLoad and returns the SOID of its current row, or
     * 0 without a parent document.
     */
    public Long getSOID(String tableField) throws Throwable {
        RichDocument bill = getDocument();

        RichDocumentContext billContext = bill.getContext();
        RichDocument mainBill = billContext.getParentContextEnsure().getRichDocument();

        if (mainBill == null) {
            return 0L;
        }

        String targettableKey = bill.getMetaDataObject().getKey();
        IDLookup idLookup = IDLookup.getIDLookup(mainBill.getMetaForm());
        String mainTableKey = idLookup.getTableKeyByFieldKey(tableField);
        if (mainTableKey.endsWith("_NODB")) {
            mainTableKey = mainTableKey.substring(0, mainTableKey.length() - "_NODB".length());
        }

        if (targettableKey.equals("BK_Translation")) {
            targettableKey = mainTableKey + "_T";
        }

        String baseTableKey = targettableKey.substring(0, targettableKey.length() - 2); // 去掉_T后缀得到原表

        DataTable dataTable = mainBill.getDataTable(baseTableKey);
        int bookmark = mainBill.getCurrentBookMark(baseTableKey);
        return dataTable.getLong(dataTable.getRowIndexByBookmark(bookmark), "SOID");
    }

    /**
     * Like getSOID, but the target key comes from the dialog's first table and the current row's
     * OID is returned, which is the SrcLangOID value for new translations.
     */
    public Long getSrcLangOID(String tableField) throws Throwable {
        RichDocument bill = getDocument();

        RichDocumentContext billContext = bill.getContext();
        RichDocument mainBill = billContext.getParentContextEnsure().getRichDocument();

        if (mainBill == null) {
            return 0L;
        }

        String targettableKey = bill.getMetaDataObject().getTableCollection().
                get(0).getKey();

        IDLookup idLookup = IDLookup.getIDLookup(mainBill.getMetaForm());
        String mainTableKey = idLookup.getTableKeyByFieldKey(tableField);
        if (mainTableKey.endsWith("_NODB")) {
            mainTableKey = mainTableKey.substring(0, mainTableKey.length() - "_NODB".length());
        }

        if (targettableKey.equals("BK_Translation")) {
            targettableKey = mainTableKey + "_T";
        }

        String baseTableKey = targettableKey.substring(0, targettableKey.length() - 2); // 去掉_T后缀得到原表

        DataTable dataTable = mainBill.getDataTable(baseTableKey);
        int bookmark = mainBill.getCurrentBookMark(baseTableKey);
        return dataTable.getLong(dataTable.getRowIndexByBookmark(bookmark), "OID");
    }

    /**
     * Compares each pair of rows once; the first pair with equal Lang values raises
     * LANGFORMULA000, otherwise the result is true.
     */
    public boolean checkRepeatLang() throws Throwable {
        RichDocument document = getDocument();

        String tableKey = IDLookup.getIDLookup(document.getMetaForm()).getTableKeyByFieldKey("Lang");
        DataTable dataTable = document.getDataTable(tableKey);

        for (int i = 0; i < dataTable.size(); i++) {
            String valueStr = dataTable.getString(i, "Lang");
            for (int j = i + 1; j < dataTable.size(); j++) {
                if (valueStr.equals(dataTable.getString(j, "Lang")))
                    MessageFacade.throwException("LANGFORMULA000");
            }
        }
        return true;
    }

    /**
     * Writes the dialog's translation rows back into the parent's _T table for the base table.
     */
    public void langSave() throws Throwable {
        RichDocument bill = getDocument();

        RichDocumentContext billContext = bill.getContext();
        RichDocument mainBill = billContext.getParentContextEnsure().getRichDocument();

        if (mainBill == null) {
            return;
        }

        String targettableKey = bill.getMetaDataObject().getTableCollection().
                get(0).getKey();

        DataTable transTable = bill.getDataTable(targettableKey);


        if (transTable.isEmpty()) // 翻译数据为空时报错
        {
            MessageFacade.throwException("LANGFORMULA001");
        }


        // For BK_Translation the parent's main table, or its first table when none is set, is the
        // base table.
        if (targettableKey.equals("BK_Translation")) {
            String mainTableKey = mainBill.getMetaDataObject().getMainTableKey();
            if (ERPStringUtil.isBlankOrStrNull(mainTableKey)) {
                mainTableKey = mainBill.getMetaDataObject().getTableCollection().get(0).getKey();
            }
            targettableKey = mainTableKey + "_T";
        }

        String baseTableKey = targettableKey.substring(0, targettableKey.length() - 2); // 去掉_T后缀得到原表

        // A head table's _T table is replaced outright by the dialog table; other tables are
        // merged so that rows of other records survive.
        if (!mainBill.getMetaDataObject().getMetaTable(baseTableKey).isHead()) {
            DataTable rawTable = mainBill.getDataTable(baseTableKey);

            DataTable dataTable = mainBill.getDataTable(targettableKey);

            // For every i18n column and dialog row, each parent row with the same SrcLangOID and
            // Lang gets the value. Without one, a row with Lang, SrcLangOID and the value is
            // appended. That row is then matched for later columns, so each pair ends up with one
            // row.
            for (MetaColumn mc : mainBill.getMetaDataObject().getMetaTable(baseTableKey)) {
                if (!mc.isSupportI18n())
                    continue;
                String valueStr = null;
                for (int i = 0; i < transTable.size(); i++) {
                    valueStr = transTable.getString(i, mc.getKey());
                    boolean flag = false;
                    for (int j = 0; j < dataTable.size(); j++) {
                        if (dataTable.getLong(j, "SrcLangOID").equals(transTable.getLong(i, "SrcLangOID")) && dataTable.getString(j, "Lang").equals(transTable.getString(i, "Lang"))) {
                            dataTable.setString(j, mc.getKey(), valueStr);
                            flag = true;
                        }
                    }
                    if (flag == false) {

                        int line = dataTable.size();
                        dataTable.insert(line);
                        dataTable.setString(line, "Lang", transTable.getString(i, "Lang"));
                        dataTable.setLong(line, "SrcLangOID", transTable.getLong(i, "SrcLangOID"));
                        dataTable.setString(line, mc.getKey(), valueStr);
                    }
                }
            }

            // The first dialog row's SrcLangOID stands for the whole dialog, as langLoad loads
            // only one record's translations.
            Long srcOID = transTable.getLong(0, "SrcLangOID").longValue();
            // 删除多余的翻译界面中未保存，但界面已经删除的数据
            List list = new ArrayList();
            for (int i = 0; i < dataTable.size(); i++) {
                // Only this record's rows are candidates, so translations of other records are
                // never removed here.
                if (!dataTable.getLong(i, "SrcLangOID").equals(srcOID))
                    continue;
                boolean flag = true;
                for (int j = 0; j < transTable.size(); j++) {
                    if (transTable.getString(j, "Lang").equals(
                            dataTable.getString(i, "Lang"))) {
                        flag = false;
                        break;
                    }
                }
                if (flag == true) {
                    list.add(i);
                }
            }
            int[] pos = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                pos[i] = ((Integer) list.get(i));
            }
            dataTable.deleteRows(pos);

            // Both tables are set back on the parent; rawTable is written back as it was read.
            mainBill.setDataTable(targettableKey, dataTable);
            mainBill.setDataTable(baseTableKey, rawTable);
        } else {
            mainBill.setDataTable(targettableKey, transTable);
        }
    }

    /**
     * Returns "false" when the current row's Lang equals the environment locale and "true"
     * otherwise, including when there is no current row (bookmark -1).
     */
    public String setEnable() throws Throwable {
        RichDocument bill = getDocument();

        String targettableKey = bill.getMetaDataObject().getKey();

        DataTable dataTable = bill.getDataTable(targettableKey);

        int pos = bill.getCurrentBookMark(targettableKey);
        if (pos == -1) {
            return "true";
        }
        String localLang = getEnv().getLocale();
        String lang = dataTable.getString(dataTable.getRowIndexByBookmark(pos), "Lang");
        if (localLang.equals(lang)) {
            return "false";
        }
        return "true";
    }

    /**
     * Raises LANGFORMULA002 when the current row is the environment-locale translation; otherwise
     * returns true.
     */
    public boolean deleteFirstRow()
            throws Throwable {
        RichDocument bill = getDocument();
        String targettableKey = bill.getCurTableKey();
        DataTable dataTable = bill.getDataTable(targettableKey);
        int pos =
                dataTable.getRowIndexByBookmark(bill.getCurrentBookMark(targettableKey));
        String lang = dataTable.getString(pos, "Lang");
        String local = getEnv().getLocale();
        if (lang.equals(local)) {
            MessageFacade.throwException("LANGFORMULA002");
        }
        return true;
    }

    /**
     * Picks the translation form for a field: the first persistent table holding a column with the
     * field's column key decides.
     */
    public String getLangFormKey(String key) throws Throwable {
        RichDocument bill = getDocument();

        IDLookup idLookup = IDLookup.getIDLookup(bill.getMetaForm());
        String tableKey = idLookup.getTableKeyByFieldKey(key);

        String columnKey = idLookup.getColumnKeyByFieldKey(key);

        IMetaFactory GMF = MetaFactory.getGlobalInstance();

        for ( MetaTable t : bill.getMetaDataObject().getTableCollection())
        {

            if ( t.isPersist() == false)
            {
                continue;
            }
            for (MetaColumn tc : t)
            {
                if (tc.getKey().equals(columnKey))
                {
                    String basekey = t.getKey();
                    boolean all = false;
                    // A table whose only i18n column is Name uses T_Form; a table with Name and
                    // Desc both i18n needs a form such as Mat_T_F for table Mat.
                    if (t.get("Name") != null && t.get("Name").isSupportI18n())
                    {
                        all = true;
                        for (MetaColumn mc : t)
                        {
                            if ( mc.isSupportI18n() && !mc.getKey().equals("Name"))
                            {
                                all = false;
                            }
                        }
                    }
                    if (all) { // 全多语言单据
                        return "T_Form";
                    }
                    else { // 非全多语言单据
                        // The basekey_T_F form must exist in the global form list, else
                        // LANGFORMULA003 names the table.
                        if (GMF.getMetaFormList().get(basekey + "_T_F") == null)
                        {
                            MessageFacade.throwException("LANGFORMULA003", new Object[] { basekey });
                        }
                        return basekey + "_T_F";
                    }
                }

            }

        }

        // No persistent table holds the column, so LANGFORMULA004 is raised with the field's table
        // key.
        MessageFacade.throwException("LANGFORMULA004", new Object[] { tableKey });
        return "请选择多语言控件";
    }

    public String getCaption()
            throws Throwable
    {
        // The caption is built from the parent document's main table, or its first table when none
        // is set; with no parent it is "".
        RichDocumentContext context = getDocument().getContext(); // 在翻译界面中，此为翻译界面的contenxt
        RichDocumentContext mainContext = context.getParentContextEnsure();
        RichDocument bill = mainContext.getRichDocument();
        if (bill == null) {
            return "";
        }

        MetaTable mainTable = null;
        if (bill.getMetaForm().getDataSource().getDataObject().getMainTable() != null)
            mainTable = bill.getMetaForm().getDataSource().getDataObject().getMainTable();
        else {
            mainTable = bill.getMetaForm().getDataSource().getDataObject().
                    getTableCollection().get(0);
        }
        return mainTable.getCaption() + "翻译界面";
    }

    /**
     * Joins each configured language as key,description with ";" between them, for example
     * "zh-CN,中文;en-US,English"; the leading ";" is cut off, and with no config the result is "".
     */
    public String getLang() throws Throwable {
        StringBuilder prop = new StringBuilder(1024);
        VE ve = getMidContext().getVE();
        IMetaFactory mf = ve.getMetaFactory();
        MetaLangConfig config = mf.getSolution().getLangConfig();
        if (config != null) {
            for (MetaLang lang : config) {
                prop.append(";").append(lang.getKey()).append(",").append(lang.getDescription());
            }
        }
        return prop.toString().isEmpty() ? prop.toString() : prop.substring(1);
    }

    /**
     * For every non-head table with data, rows whose SelectField is 1 lose their _T rows (matched
     * by OID to SrcLangOID); the base rows themselves stay.
     */
    public void langDelete()
            throws Throwable
    {
        RichDocument bill = getDocument();

        for (MetaTable t : bill.getMetaDataObject().getTableCollection())
        {

            if (t.isHead()) {
                continue;
            }


            String tableKey = t.getKey();
            DataTable dataTable = bill.getDataTable(tableKey);
            if (dataTable == null) {
                continue;
            }

            DataTable transTable = bill.getDataTable(tableKey + "_T");

            for (int i = 0; i < dataTable.size(); i++) {

                if (1 == dataTable.getLong(i, "SelectField")) {


                    if (transTable != null) {
                        List list = new ArrayList();
                        Long pos = dataTable.getLong(i, "OID");
                        for (int j = 0; j < transTable.size(); j++) {
                            // Objects.equals keeps a null OID or SrcLangOID from throwing.
                            if (Objects.equals(pos, transTable.getLong(j, "SrcLangOID"))) {
                                list.add(j);
                            }
                        }

                        int[] poss = new int[list.size()];
                        for (int j = 0; j < list.size(); j++) {
                            poss[j] = ((Integer) list.get(j));
                        }
                        transTable.deleteRows(poss);
                        // The _T table is marked dirty so that the deletions are saved.
                        bill.addDirtyTableFlag(transTable.getKey());

                    }
                }
            }
        }
    }
}
