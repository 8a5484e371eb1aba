/*
 * Turns the configured list of auxiliary accounting dimensions (AccountAnalysis entries) into
 * caption strings, dictionary keys, table names and SQL fragments for account reports. Every
 * method reloads the list from the context and walks it in order. An entry's position in that list
 * is also the position of its value in an analysis string split by AnalysisStringUtil, so
 * ss[index] is always paired with the index-th entry. Entries with controlType 206 hold numeric
 * IDs that are resolved through dictionary lookups, and all other entries hold raw text. The SQL
 * builders rely on the caller's query using the aliases c, b and D, and setAnalysisesCaptions
 * writes its results back into the current document.
 */
package com.vellelia.erp.fi.report;

import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.function.AnalysisStringUtil;
import com.vellelia.erp.fi.voucher.pojo.AccountAnalysis;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no fields of its own; each method reads the dimension list through the inherited context
 * accessors on every call.
 */
public class AccountAnalysisFunction extends EntityContextAction {

    /**
     *  报表分析维度相关
     * @param _context
     */
    public AccountAnalysisFunction(RichDocumentContext _context) {
        super(_context);
    }

    /*
     * 获取报表分析维度相关
     */
    @SuppressWarnings("unchecked")
    public String getAnalysisesNotIncludeAccount() throws Throwable {
        // Builds "fieldKey,caption" pairs joined by ";" and skips AccountID ignoring case. The
        // separator is written only before the second and later pairs, so an empty list, or one
        // holding only AccountID, yields "".
        StringBuilder sb = new StringBuilder(100);
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            // 过滤科目
            if (ana.fieldKeyInVoucher.equalsIgnoreCase("AccountID"))
                continue;
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(ana.fieldKeyInVoucher).append(",").append(ana.getCatpion());
        }
        return sb.toString();
    }

    public String getCaption(String anadickey) throws Throwable {
        // 辅助核算维度：02,2;03,3
        if (anadickey == null || anadickey.length() == 0)
            return null;
        // A null or empty key returns null before the list is loaded. Otherwise the first entry
        // whose voucher field key matches ignoring case supplies the caption, and no match also
        // yields null.
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.fieldKeyInVoucher.equalsIgnoreCase(anadickey)) {
                return ana.getCatpion();
            }
        }
        return null;
    }

    public String getDictItemKey(String anadickey) throws Throwable {
        // 辅助核算维度：02,2;03,3
        String rtn = "Account";
        // Falls back to "Account" when no entry matches or when the matching entry's controlType
        // is not 206. A null key also reaches the fallback, since equalsIgnoreCase(null) is false.
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.fieldKeyInVoucher.equalsIgnoreCase(anadickey) && ana.controlType == 206) {
                return ana.itemKey;
            }
        }
        return rtn;
    }

    public String getAllAnalysisItemKey() throws Throwable {
        // 辅助核算维度：02,2;03,3
        StringBuilder sb = new StringBuilder(100);
        // Loads the list through getMidContext() rather than _context. Emits "itemKey,caption"
        // pairs for controlType 206 entries only.
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(getMidContext());
        for (AccountAnalysis ana : anaList) {
            if (ana.controlType != 206)
                continue;
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(ana.itemKey).append(",").append(ana.getCatpion());
        }
        return sb.toString();
    }

    public String getDictTableName(String anadickey) throws Throwable {
        // 辅助核算维度：02,2;03,3
        String tablename = "BK_Account";
        String rtn = tablename;
        // For a matching 206 entry, returns the main table key of the data object named by its
        // itemKey. Any other case keeps the "BK_Account" default.
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.fieldKeyInVoucher.equalsIgnoreCase(anadickey) && ana.controlType == 206) {
                return getMidContext().getMetaFactory().getDataObject(ana.itemKey).getMainTableKey();
            }
        }
        return rtn;
    }

    public boolean getAnalysisFieldTypeIsDic(String anadickey) throws Throwable {
        // 科目余额表函数
        if (anadickey == null || anadickey.length() <= 0) {
            return false;
        }
        // Only the first entry with a matching key decides the result. A non-empty key that
        // matches no entry falls through to true.
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana == null)
                continue;
            if (ana.fieldKeyInVoucher.equalsIgnoreCase(anadickey)) {
                if (ana.controlType == 206) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    // 判断是否为动态单据的基础资料维度
    public boolean getAnalysisFieldTypeIsLSDic(String anadickey) {
        boolean result = false;
        // Compares ignoring case against three fixed keys; any other value gives false.
        if (anadickey.equalsIgnoreCase("V_Customer") || anadickey.equalsIgnoreCase("V_Vendor") || anadickey.equalsIgnoreCase("V_Material")) {
            result = true;
        }
        return result;
    }

    public String getAllDicAnalysises() throws Throwable {
        // 辅助核算维度：02,2;03,3
        StringBuilder sb = new StringBuilder(100);
        // Same filter as getAllAnalysisItemKey, but emits voucher field keys instead of item keys.
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.controlType != 206)
                continue;
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(ana.fieldKeyInVoucher).append(",").append(ana.getCatpion());
        }
        return sb.toString();
    }

    /*
     * 获取报表分析维度相关
     */
    @SuppressWarnings("unchecked")
    public String getAnalysisesNotIncludeAccount(String _ads) throws Throwable {
        StringBuilder sb = new StringBuilder(100);
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        // _ads is tested with String.contains, so an entry is skipped whenever its voucher key
        // occurs anywhere inside _ads. For example, "CustomerID;VendorID" excludes both of those
        // dimensions.
        for (AccountAnalysis ana : anaList) {
            // 过滤科目
            if (ana.fieldKeyInVoucher.equalsIgnoreCase("AccountID") || _ads.contains(ana.fieldKeyInVoucher))
                continue;
            // Every pair gets a trailing ";", which is trimmed once after the loop. When nothing
            // is appended, the length check leaves "" unchanged.
            sb.append(ana.fieldKeyInVoucher).append(",").append(ana.getCatpion()).append(";");
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /**
     * 过滤出所有的字典属性辅助维度(除科目)
     */
    @SuppressWarnings("unchecked")
    public String getAnalysisesNotIncludeAccountDic() throws Throwable {
        StringBuilder sb = new StringBuilder(100);
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            // 过滤科目以及非字典属性的
            if (ana.fieldKeyInVoucher.equalsIgnoreCase("AccountID") || ana.controlType != 206)
                continue;
            // AssetCardSOID is excluded here as well, in addition to AccountID and non-206
            // entries.
            if (ana.fieldKeyInVoucher.equalsIgnoreCase("AssetCardSOID")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(ana.fieldKeyInVoucher).append(",").append(ana.getCatpion());
        }
        return sb.toString();
    }

    public String getDicKey(String anadickey) throws Throwable {
        // Returns the itemKey of the first matching entry whatever its controlType, or null if
        // none matches.
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.fieldKeyInVoucher.equalsIgnoreCase(anadickey)) {
                return ana.itemKey;
            }
        }
        return null;
    }

    public String getRelationFieldKey(String dicKey) throws Throwable {
        return getRelationFieldKey(this.getMidContext(), dicKey);
    }

    public static String getRelationFieldKey(RichDocumentContext _context, String dicKey) throws Throwable {
        // Matches on itemKey, not on the voucher field key. It maps the matched entry's voucher
        // field key to its EFI_VoucherDtl column name and returns null when no itemKey matches.
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.itemKey.equalsIgnoreCase(dicKey)) {
                return EFI_VoucherDtl.columnNameByKey(ana.fieldKeyInVoucher);
            }
        }
        return null;
    }

    public String getBalanceFieldKey(String dicKey) throws Throwable {
        // Like getRelationFieldKey, but maps the repository field key to an EFI_AnalysisRepository
        // column.
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.itemKey.equalsIgnoreCase(dicKey)) {
                return EFI_AnalysisRepository.columnNameByKey(ana.fieldKeyInRepository);
            }
        }
        return null;
    }

    public String getAnalysisesCaptions(String analysisString) throws Throwable {
        // 02,2;03,3
        StringBuilder rtn = new StringBuilder();
        // Example: entries (itemKey Account, 206), (itemKey Customer, 206) and (a non-206 entry),
        // with a split of ["5","12","abc"], give "<Customer caption>:<Name of item 12>;<non-206
        // caption>:abc". Value 5 is dropped because the Account dimension is never shown.
        String[] ss = AnalysisStringUtil.split(analysisString);
        int index = 0; // ss在辅助属性维度中的位置
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.controlType == 206) {
                // Once the split values run out, the remaining 206 entries are skipped without
                // advancing index. Any later non-206 entries also fail the index check, so nothing
                // more is appended.
                if (index >= ss.length)
                    continue;
                Integer analysisID = TypeConvertor.toInteger(ss[index]);
                // An ID of 0 or less adds nothing for that dimension.
                if (analysisID > 0) {
                    // 不需要科目
                    if (!ana.itemKey.equalsIgnoreCase("Account")) {
                        // Each shown ID costs one getDicItem lookup per call;
                        // setAnalysisesCaptions caches these lookups instead.
                        String caption = TypeConvertor.toString(getMidContext().getDicItem(ana.itemKey, (long) analysisID).getValue("Name"));
                        if (rtn.length() > 0) {
                            rtn.append(new String(new StringBuilder(";").append(ana.getCatpion()).append(":").append(caption)));
                        } else {
                            rtn.append(new String(new StringBuilder(String.valueOf(ana.getCatpion())).append(":").append(caption)));
                        }
                    }
                }
            } else {
                // Non-206 values are shown as their raw text, and null slots are skipped.
                if (index < ss.length && ss[index] != null) {
                    if (rtn.length() > 0) {
                        rtn.append(";");
                    }
                    rtn.append(new StringBuilder(String.valueOf(ana.getCatpion())).append(":").append(ss[index]));
                }
                
            }
            // index advances for every entry, including skipped ones, so it stays aligned with the
            // split positions.
            index++;
        }
        return rtn.toString();
    }

    public SqlString getSelectAssProperty(String ads) throws Throwable {
        // With an empty ads the caller gets the stored b.AnalysisString column. Otherwise this
        // fragment is discarded and an expression rebuilt from c columns is returned in its place.
        SqlString sql = new SqlString().append(" b.AnalysisString ");
        if (ads.length() <= 0)
            return sql;

        SqlString selectAss = new SqlString();
        selectAss.append(" CONCAT(");
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        int index = 0;
        for (AccountAnalysis ana : anaList) {
            index++;
            // Each entry contributes one slot followed by a '/' literal. The slot is '' for
            // non-206 entries, '0' for 206 entries not named in ads, and the c column for 206
            // entries named in ads or the accountid entry.
            String chg = "''";
            if (ana.controlType == 206) {
                chg = "'0'";
                if (ads.contains(ana.fieldKeyInRepository) || ana.fieldKeyInRepository.equalsIgnoreCase("accountid")) {
                    chg = new String("c." + EFI_AnalysisRepository.columnNameByKey(ana.fieldKeyInRepository));
                }
            }
            selectAss.append(chg).append(",").append("'").append('/').append("'");
            // The commas come only between entries, so the result ends with '/'. For example, a
            // 206 accountid entry, a named 206 entry and one non-206 entry give
            // CONCAT(c.<col1>,'/',c.<col2>,'/','','/').
            if (index != anaList.size()) {
                selectAss.append(",");
            }
        }
        selectAss.append(") ");

        return selectAss;
    }

    public SqlString getWhereAssProperty(String ads) throws Throwable {
        // An empty ads gives an empty fragment, so the caller can append the result
        // unconditionally.
        if (ads.length() <= 0)
            return new SqlString();

        SqlString ass = new SqlString();
        ass.append(" AND (");
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        int index = 0;
        for (AccountAnalysis ana : anaList) {
            // Named entries are joined with "and" inside one parenthesized group. A 206 entry
            // requires its c column to be greater than a bound 0, and any other entry uses a "<>"
            // test against a bound parameter.
            if (ads.contains(ana.fieldKeyInRepository)) {
                index++;
                if (index != 1)
                    ass.append(" and ");

                if (ana.controlType == 206) {
                    ass.append("c." + EFI_AnalysisRepository.columnNameByKey(ana.fieldKeyInRepository) + ">").appendPara(0);
                } else
                    ass.append("c." + EFI_AnalysisRepository.columnNameByKey(ana.fieldKeyInRepository) + "<>").appendPara("''");
            }
        }
        ass.append(") ");

        return ass;
    }

    public SqlString getVoucherDtlWhereAssProperty(String analysisString) throws Throwable {
        // 凭证明细只过滤字典维度
        if (analysisString.length() <= 0)
            return new SqlString();

        SqlString ass = new SqlString();
        // 辅助核算
        String[] ss = AnalysisStringUtil.split(analysisString);
        int index = 0; // ss在辅助属性维度中的位置
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.controlType == 206) {
                if (index >= ss.length)
                    continue;
                Long analysisID = TypeConvertor.toLong(ss[index]);
                // Only positive IDs on 206 entries produce " AND D.<voucher column>=?" with the ID
                // bound. A string whose IDs are all zero therefore yields an empty fragment.
                if (analysisID > 0) {
                    ass.append(" AND D.", EFI_VoucherDtl.columnNameByKey(ana.fieldKeyInVoucher), "=").appendPara(analysisID);
                }
            }
            index++;
        }
        return ass;
    }

    public SqlString getBalanceWhereAssProperty(String analysisString) throws Throwable {
        // 只过滤字典维度
        if (analysisString.length() <= 0)
            return new SqlString();

        SqlString ass = new SqlString();
        // 辅助核算
        String[] ss = AnalysisStringUtil.split(analysisString);
        int index = 0; // ss在辅助属性维度中的位置
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            if (ana.controlType == 206) {
                if (index >= ss.length)
                    continue;
                Long analysisID = TypeConvertor.toLong(ss[index]);
                // Same rules as the voucher-detail filter, but it compares the c alias's
                // repository columns instead.
                if (analysisID > 0) {
                    ass.append(" AND c.", EFI_AnalysisRepository.columnNameByKey(ana.fieldKeyInRepository), "=").appendPara(analysisID);
                }
            }
            index++;
        }
        return ass;
    }

    public SqlString getGroupAssProperty(String ads) throws Throwable {
        if (ads.length() <= 0)
            return new SqlString();

        SqlString ass = new SqlString();
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            // Appends ",c.<column>" for each entry named in ads, in list order, so the result can
            // follow existing columns in the caller's clause. Unlike the ID filters, non-206
            // entries are included.
            if (ads.contains(ana.fieldKeyInRepository)) {
                ass.append(new String(",c." + EFI_AnalysisRepository.columnNameByKey(ana.fieldKeyInRepository)));
            }
        }

        return ass;
    }

    /**
     * Runs in two passes. First it caches the names of every entry in the dimensions named by the
     * "Anadickey" parameter. Then it writes a caption string into ShowAssProptyName for each
     * Table0_FI_AccountBalance row.
     */
    public void setAnalysisesCaptions() throws Throwable {
        // Anadickey is tested with contains against each fieldKeyInRepository, so one parameter
        // string can name several dimensions to preload.
        String anadickey = TypeConvertor.toString(_context.getPara("Anadickey"));
        // 先从数据库中把数据查出来呀
        HashMap<String, String> dicMap = new HashMap<String, String>();
        List<AccountAnalysis> anaList = AccountAnalysis.getAccountAnalysisList(_context);
        for (AccountAnalysis ana : anaList) {
            String itemKey = ana.itemKey;
            if (anadickey.contains(ana.fieldKeyInRepository)) {
                // 当前辅助核算维度
                if (ana.controlType != 206)
                    continue;

                // 根据ID查询Code和Name
                String tableKey = getMidContext().getMetaFactory().getDataObject(ana.itemKey).getMainTableKey();
                MetaDataObject md = getMidContext().getMetaFactory().getDataObject(ana.itemKey);
                // The physical Code and Name column names come from the main table's metadata.
                // Blank names fall back to "Code" and "Name" just below.
                String codeColumn = md.getTableCollection().get(tableKey).get("Code").getDBColumnName();
                String nameColumn = md.getTableCollection().get(tableKey).get("Name").getDBColumnName();
                SqlString nameSql = new SqlString();
                if (codeColumn == null || codeColumn.length() == 0) {
                    codeColumn = "Code";
                }
                if (nameColumn == null || nameColumn.length() == 0) {
                    nameColumn = "Name";
                }
                // For a multilingual Name column, the select expression comes from
                // MetaTableCache.getMultilLangCol and is followed directly by the alias Name.
                // Otherwise it is "column AS Name".
                if (md.getTableCollection().get(tableKey).get("Name").isSupportI18n()) {
                    nameSql.append(MetaTableCache.getMultilLangCol(_context.getDBManager(), tableKey, "Name"));
                } else {
                    nameSql.append(nameColumn).append(" AS ");
                }
                // Loads every row of the dimension's main table, so later rows need no per-ID
                // lookup for preloaded dimensions.
                DataTable dt = this.getResultSet(new SqlString()
                        .append(" SELECT ", "SOID", " AS ", "OID", ",", codeColumn, " AS ", "Code", ",", nameSql, "Name", " FROM ", tableKey));
                dt.beforeFirst();
                while (dt.next()) {
                    Long OID = dt.getLong("OID");
                    String Name = dt.getString("Name");
                    // The cache key is itemKey followed by the ID, e.g. itemKey "Customer" with
                    // OID 12 gives "Customer12". The second pass builds the same key from its own
                    // ID.
                    dicMap.put(new StringBuilder(String.valueOf(itemKey)).append(OID).toString(), Name);
                }
            }
        }

        // r counts rows in step with the cursor, so setString can address the current row by
        // index.
        int r = 0;
        DataTable dt = getDocument().getDataTable("Table0_FI_AccountBalance");
        dt.beforeFirst();
        while (dt.next()) {
            String assproperty = dt.getString("Assproperty");
            StringBuilder sb = new StringBuilder();
            // Splits and aligns values with the same index rules as getAnalysisesCaptions.
            String[] ss = AnalysisStringUtil.split(assproperty);
            int index = 0; // ss在辅助属性维度中的位置
            for (AccountAnalysis ana : anaList) {
                if (ana.controlType == 206) {
                    if (index >= ss.length)
                        continue;
                    Long analysisID = TypeConvertor.toLong(ss[index]);
                    if (analysisID > 0) {
                        String itemKey = ana.itemKey;
                        String hashKey = itemKey + analysisID;
                        String caption = "";
                        // 不需要科目
                        if (!itemKey.equalsIgnoreCase("Account")) {
                            // A cache miss, such as a dimension not named in Anadickey or an ID
                            // absent from the loaded table, falls back to getDicItem. The result
                            // is stored so a repeated ID in later rows is looked up only once.
                            if (dicMap.containsKey(hashKey)) {
                                caption = dicMap.get(hashKey);
                            } else {
                                caption = TypeConvertor.toString(getMidContext().getDicItem(itemKey, analysisID).getValue("Name"));
                                dicMap.put(hashKey, caption);
                            }
                            if (sb.length() > 0) {
                                sb.append(";").append(ana.getCatpion()).append(":").append(caption);
                            } else {
                                sb.append(ana.getCatpion()).append(":").append(caption);
                            }
                        }

                    }
                } else {
                    if (index < ss.length && ss[index] != null) {
                        if (sb.length() > 0) {
                            sb.append(";");
                        }
                        sb.append(ana.getCatpion()).append(":").append(ss[index]);
                    }
                    
                }
                index++;
            }
            // Overwrites ShowAssProptyName for every row. A row with no shown values gets "".
            dt.setString(r, "ShowAssProptyName", sb.toString());
            r++;
        }
        // Called once, after every row has been given its caption.
        getDocument().setFullData();
    }

}
