/*
 * Exposes account-analysis metadata to document formulas and report queries. Every public method
 * loads the analysis list through AccountAnalysis.getAccountAnalyses. Each one then builds
 * 'key,caption' strings joined with ';', looks up one entry by voucher or item key, or builds
 * SqlString fragments over repository columns under alias c, voucher detail columns under alias D,
 * or b.AnalysisString. Several methods split an analysis string and pair its parts with the
 * analysis list by position, so both sequences must share the same order. setAnalysisesCaptions
 * applies that same positional pairing to every balance table row, caching dictionary names per
 * item key and id.
 */
package com.vellelia.erp.fi.report;

import com.vellelia.erp.billentity.EFI_AnalysisRepository;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.erp.fi.voucher.AnalysisStringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;

/**
 * The class declares no fields, and each annotated method reloads the analysis list from the
 * context, so nothing is carried between calls.
 */
public class AccountAnalysisFunction extends EntityContextAction {

	public AccountAnalysisFunction(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	/**
	 * Lists every analysis except the one whose voucher key is AccountId (case-insensitive) as
	 * 'key,caption' pairs separated by ';'. For example, keys A and B give 'A,capA;B,capB'. The
	 * separator is added only before a later entry, so there is no trailing ';', and the result is
	 * empty when AccountId is the only analysis.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getAnalysisesNotIncludeAccount() throws Throwable {
		StringBuilder sb = new StringBuilder(100);
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			if (!analysis.fieldKeyInVoucher.equalsIgnoreCase("AccountId")) {
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(analysis.fieldKeyInVoucher).append(",").append(analysis.getCatpion());
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the caption of the first analysis whose voucher key equals fieldKey, ignoring case.
	 * A null or empty fieldKey, or no match, gives null.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getCaption(String fieldKey) throws Throwable {
		if (fieldKey == null || fieldKey.length() == 0) {
			return null;
		}
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.fieldKeyInVoucher.equalsIgnoreCase(fieldKey)) {
				return analysis.getCatpion();
			}
		}
		return null;
	}

	/**
	 * Returns the item key of the first analysis that matches fieldKey and has control type 206. A
	 * match of another control type is passed over, so with no qualifying entry the default
	 * 'Account' is returned.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getDictItemKey(String fieldKey) throws Throwable {
		String itemKey = "Account";
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.fieldKeyInVoucher.equalsIgnoreCase(fieldKey) && (analysis.controlType == 206)) {
				itemKey = analysis.itemKey;
				break;
			}
		}
		return itemKey;
	}

	/**
	 * Matches the same way as getDictItemKey, but resolves the item key to a data object through
	 * the meta factory and returns that object's main table key. With no match the default
	 * 'BK_Account' is returned.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getDictTableName(String fieldKey) throws Throwable {
		String tableKey = "BK_Account";
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.fieldKeyInVoucher.equalsIgnoreCase(fieldKey) && (analysis.controlType == 206)) {
				MetaDataObject meta = getMidContext().getMetaFactory().getDataObject(analysis.itemKey);
				tableKey = meta.getMainTableKey();
				break;
			}
		}
		return tableKey;
	}

	/**
	 * Only the first analysis whose voucher key matches decides the result: true if its control
	 * type is 206, false otherwise. Null entries are skipped, and when nothing matches the flag
	 * keeps its initial true. Only a null or empty fieldKey gives false.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean getAnalysisFieldTypeIsDic(String fieldKey) throws Throwable {
		if (fieldKey == null || fieldKey.length() <= 0) {
			return false;
		}
		boolean flag = true;
		List<AccountAnalysis> accountAnalyses = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : accountAnalyses) {
			if (analysis == null || !analysis.fieldKeyInVoucher.equalsIgnoreCase(fieldKey)) {
				continue;
			}
			flag = analysis.controlType == 206;
			break;
		}
		return flag;
	}

	/**
	 * True only for V_Customer, V_Vendor or V_Material in any letter case; the analysis list is
	 * not consulted.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean getAnalysisFieldTypeIsLSDic(String fieldKey) throws Throwable {
		boolean rst = false;
		if (fieldKey.equalsIgnoreCase("V_Customer") || fieldKey.equalsIgnoreCase("V_Vendor") || fieldKey.equalsIgnoreCase("V_Material")) {
			rst = true;
		}
		return rst;
	}

	/**
	 * Uses the same 'key,caption;key,caption' format as getAnalysisesNotIncludeAccount, but keeps
	 * only control type 206 analyses, AccountId included if it has that type.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getAllDicAnalysises() throws Throwable {
		StringBuilder sb = new StringBuilder(100);
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.controlType == 206) {
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(analysis.fieldKeyInVoucher).append(",").append(analysis.getCatpion());
			}
		}
		return sb.toString();
	}

	/**
	 * Unlike the no-argument overload, skips any analysis whose voucher key occurs anywhere in
	 * oldKeys as a case-sensitive substring. Each kept entry ends with ';' and the final character
	 * is removed afterwards, so 'A,capA;B,capB;' becomes 'A,capA;B,capB'.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getAnalysisesNotIncludeAccount(String oldKeys) throws Throwable {
		StringBuilder sb = new StringBuilder(100);
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.fieldKeyInVoucher.equalsIgnoreCase("AccountId")) {
				continue;
			}
			if (oldKeys.contains(analysis.fieldKeyInVoucher)) {
				continue;
			}
			sb.append(analysis.fieldKeyInVoucher).append(",").append(analysis.getCatpion()).append(";");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Keeps only control type 206 analyses and drops AccountId and AssetID (both
	 * case-insensitive), in the same 'key,caption' format.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getAnalysisesNotIncludeAccountDic() throws Throwable {
		StringBuilder sb = new StringBuilder(100);
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.fieldKeyInVoucher.equalsIgnoreCase("AccountId")) {
				continue;
			}
			if (analysis.controlType != 206) {
				continue;
			}
			if (analysis.fieldKeyInVoucher.equalsIgnoreCase("AssetID")) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(";");
			}
			sb.append(analysis.fieldKeyInVoucher).append(",").append(analysis.getCatpion());
		}
		return sb.toString();
	}

	/**
	 * Returns the item key of the first voucher key match whatever its control type, or null.
	 * Unlike getDictItemKey, there is no 'Account' default.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getDicKey(String fieldKey) throws Throwable {
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.fieldKeyInVoucher.equalsIgnoreCase(fieldKey)) {
				return analysis.itemKey;
			}
		}
		return null;
	}

	/**
	 * Delegates to the static overload, passing the instance's mid context.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getRelationFieldKey(String itemKey) throws Throwable {
		return getRelationFieldKey(this.getMidContext(), itemKey);
	}

	/**
	 * Searches by item key instead of voucher key and maps the first match's voucher field key to
	 * its EFI_VoucherDtl column name. Returns null when no item key matches. Being static, it can
	 * be called with any context.
	 */
	public static String getRelationFieldKey(RichDocumentContext context, String itemKey) throws Throwable {
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(context);
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.itemKey.equalsIgnoreCase(itemKey)) {
				return EFI_VoucherDtl.columnNameByKey(analysis.fieldKeyInVoucher);
			}
		}
		return null;
	}

	/**
	 * Uses the same item key search, but maps the repository field key to its
	 * EFI_AnalysisRepository column name.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getBalanceFieldKey(String itemKey) throws Throwable {
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.itemKey.equalsIgnoreCase(itemKey)) {
				return EFI_AnalysisRepository.columnNameByKey(analysis.fieldKeyInRepository);
			}
		}
		return null;
	}

	/**
	 * Pairs the n-th part of the split analysis string with the n-th analysis. A control type 206
	 * part is read as an integer id, and an id above zero adds the dictionary item's Name, except
	 * for item key Account, which adds nothing. Other types add the part text itself. Once r
	 * reaches the part count, every remaining analysis is skipped. Example: parts '5' and 'x' for
	 * a 206 analysis with item key K, then a text analysis, give 'capK:<Name of K 5>;cap2:x'.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getAnalysisesCaptions(String analysisString) throws Throwable {
		StringBuilder sb = new StringBuilder();
		String[] analysisidArray = AnalysisStringUtil.split(analysisString);
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		int r = 0;
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.controlType == 206) {
				if (r >= analysisidArray.length) {
					continue;
				}
				int analysisid = (int) TypeConvertor.toInteger(analysisidArray[r]);
				if (analysisid > 0) {
					String itemKey = analysis.itemKey;
					String key = itemKey + analysisid;
					if (!itemKey.equalsIgnoreCase("Account")) {
						String caption = TypeConvertor.toString(getMidContext().getDicItem(itemKey, (long) analysisid).getValue("Name"));
						if (sb.length() > 0) {
							sb.append(";" + analysis.getCatpion() + ":" + caption);
						} else {
							sb.append(analysis.getCatpion() + ":" + caption);
						}
					}
				}
			} else {
				if (r >= analysisidArray.length) {
					continue;
				}
				String caption = analysisidArray[r];
				if (caption != null) {
					if (sb.length() > 0) {
						sb.append(";");
					}
					sb.append(analysis.getCatpion() + ":" + caption);
				}
			}
			// r advances for every analysis handled, including 206 entries with a zero id, so
			// positions stay aligned with the split parts.
			r++;
		}
		return sb.toString();
	}

	/**
	 * An empty analysisString returns ' b.AnalysisString '. Otherwise one concatenated expression
	 * is built over all analyses in list order. A control type 206 analysis contributes
	 * c.<repository column> when its repository key is a substring of analysisString or equals
	 * accountid, and the literal '0' otherwise. Any other type contributes ''. Each value is
	 * followed by a '/' literal.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public SqlString getSelectAssProperty(String analysisString) throws Throwable {
		SqlString sql = new SqlString().append(" b.AnalysisString ");

		String delimiter = "+";
		if (analysisString.length() > 0) {
			SqlString groupFields = new SqlString();
			// The delimiter depends on DB type: 2 uses ' || ', 1 uses ' + ', 4 wraps everything in
			// CONCAT( ... ) with commas, and any other type keeps '+' without spaces.
			if (_context.getDBType() == 2) {
				delimiter = " || ";
			} else if (_context.getDBType() == 1) {
				delimiter = " + ";
			} else if (_context.getDBType() == 4) {
				groupFields.append(" CONCAT(");
			}
			List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
			int size = analysiss.size();
			int i = 0;
			for (AccountAnalysis analysis : analysiss) {
				i++;
				String field = "''";
				if (analysis.controlType == 206) {
					field = "'0'";
					if (analysisString.contains(analysis.fieldKeyInRepository)
							|| analysis.fieldKeyInRepository.equalsIgnoreCase("accountid")) {
						field = "c." + EFI_AnalysisRepository.columnNameByKey(analysis.fieldKeyInRepository);
					}
				}
				// With two analyses, type 4 yields CONCAT(f1,'/',f2,'/'), type 1 yields
				// convert(varchar,f1) + '/' + convert(varchar,f2) + '/', and type 2 yields f1 ||
				// '/' || f2 || '/'. The i != size check keeps a separator from following the last
				// '/'.
				if (_context.getDBType() == 4) {
					groupFields.append(field).append(",").append("'").append('/').append("'");
					if (i != size) {
						groupFields.append(",");
					}
				} else if (_context.getDBType() == 1) {
					groupFields.append("convert(varchar," + field + ")").append(delimiter).append("'").append('/')
							.append("'");
					if (i != size) {
						groupFields.append(delimiter);
					}
				} else {
					groupFields.append(field).append(delimiter).append("'").append('/').append("'");
					if (i != size) {
						groupFields.append(delimiter);
					}
				}
			}
			if (_context.getDBType() == 4) {
				groupFields.append(") ");
			}
			sql = groupFields;
		}
		return sql;
	}

	/**
	 * For each analysis whose repository key occurs in analysisString, adds a condition on its c.
	 * column inside ' AND ( ... ) '. Control type 206 requires the column to be above zero, and
	 * other types require it to differ from ''. An empty analysisString returns an empty fragment.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public SqlString getWhereAssProperty(String analysisString) throws Throwable {
		SqlString where = new SqlString();
		if (analysisString.length() > 0) {
			where.append(" AND (");
			int i = 0;
			List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
			for (AccountAnalysis analysis : analysiss) {
				if (!analysisString.contains(analysis.fieldKeyInRepository)) {
					continue;
				}
				i++;
				// i counts only matched analyses, so 'and' goes before every condition except the
				// first.
				if (i != 1) {
					where.append(" and ");
				}
				if (analysis.controlType == 206) {
					where.append(
							"c." + EFI_AnalysisRepository.columnNameByKey(analysis.fieldKeyInRepository) + ">0");
				} else {
					where.append(
							"c." + EFI_AnalysisRepository.columnNameByKey(analysis.fieldKeyInRepository) + "<>''");
				}
			}
			where.append(") ");
		}
		return where;
	}

	/**
	 * Uses the positional pairing of getAnalysisesCaptions, but only a control type 206 part with
	 * a value above zero adds ' AND D.<voucher column>=?'. The id is bound through appendPara
	 * rather than written into the text. Parts for other types are consumed without adding a
	 * condition.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public SqlString getVoucherDtlWhereAssProperty(String analysisString) throws Throwable {
		SqlString where = new SqlString();
		if (analysisString.length() <= 0) {
			return where;
		}
		String[] analysisidArray = AnalysisStringUtil.split(analysisString);
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		int r = 0;
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.controlType == 206) {
				if (r >= analysisidArray.length) {
					continue;
				}
				long analysisid = TypeConvertor.toLong(analysisidArray[r]);
				if (analysisid > 0) {
					where.append(" AND D.").append(EFI_VoucherDtl.columnNameByKey(analysis.fieldKeyInVoucher))
							.append("=").appendPara(analysisid);
				}
			}
			r++;
		}
		return where;
	}

	/**
	 * Works like getVoucherDtlWhereAssProperty, but filters repository columns under alias c using
	 * fieldKeyInRepository.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public SqlString getBalanceWhereAssProperty(String analysisString) throws Throwable {
		SqlString where = new SqlString();
		if (analysisString.length() <= 0) {
			return where;
		}
		String[] analysisidArray = AnalysisStringUtil.split(analysisString);
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		int r = 0;
		for (AccountAnalysis analysis : analysiss) {
			if (analysis.controlType == 206) {
				if (r >= analysisidArray.length) {
					continue;
				}
				long analysisid = TypeConvertor.toLong(analysisidArray[r]);
				if (analysisid > 0) {
					where.append(" AND c.")
							.append(EFI_AnalysisRepository.columnNameByKey(analysis.fieldKeyInRepository)).append("=")
							.appendPara(analysisid);
				}
			}
			r++;
		}
		return where;
	}

	/**
	 * Each repository column whose key occurs in analysisString is appended with a leading comma,
	 * giving '' or ',c.X,c.Y' in analysis list order.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public SqlString getGroupAssProperty(String analysisString) throws Throwable {
		SqlString groupFields = new SqlString();
		if (analysisString.length() > 0) {
			List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
			for (AccountAnalysis analysis : analysiss) {
				if (analysisString.contains(analysis.fieldKeyInRepository)) {
					groupFields
							.append(",c." + EFI_AnalysisRepository.columnNameByKey(analysis.fieldKeyInRepository));
				}
			}
		}
		return groupFields;
	}

	/** 为科目余额表每行填充辅助核算的显示名称 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue()
	public void setAnalysisesCaptions() throws Throwable {
		// The Anadickey parameter is checked by substring for repository keys. For each matching
		// control type 206 analysis, the whole main table of its item's data object is read once
		// to fill capMap with Name under key itemKey+id. For example, item K with id 5 gives key
		// 'K5'.
		String anadickeys = TypeConvertor.toString(_context.getParas("Anadickey"));
		HashMap<String, String> capMap = new HashMap<String, String>();
		List<AccountAnalysis> analysiss = AccountAnalysis.getAccountAnalyses(_context);
		for (AccountAnalysis analysis : analysiss) {
			String itemKey = analysis.itemKey;
			if (anadickeys.contains(analysis.fieldKeyInRepository) && (analysis.controlType == 206)) {
				String tableKey = getMidContext().getMetaFactory().getDataObject(analysis.itemKey).getMainTableKey();
				MetaDataObject dataObj = getMidContext().getMetaFactory().getDataObject(analysis.itemKey);
				String codeColumnKey = ((MetaColumn) ((MetaTable) dataObj.getTableCollection().get(tableKey))
						.get("Code")).getDBColumnName();
				String nameColumnKey = ((MetaColumn) ((MetaTable) dataObj.getTableCollection().get(tableKey))
						.get("Name")).getDBColumnName();
				// A null or empty DB column name for Code or Name falls back to the literal column
				// name.
				codeColumnKey = (codeColumnKey != null && codeColumnKey.length() != 0) ? codeColumnKey : "Code";
				nameColumnKey = (nameColumnKey != null && nameColumnKey.length() != 0) ? nameColumnKey : "Name";
				SqlString sql = new SqlString().append(
						" SELECT SOID AS OID," + codeColumnKey + " AS Code," + nameColumnKey + " AS Name FROM "
								+ tableKey);
				DataTable table = getResultSet(sql);
				table.beforeFirst();
				while (table.next()) {
					Long analysisid = table.getLong("OID");
					String caption = table.getString("Name");
					String key = itemKey + analysisid;
					capMap.put(key, caption);
				}
			}
		}
		// i tracks the cursor position from 0, because setString takes a row index while the loop
		// moves with next().
		int i = 0;
		DataTable table = getDocument().getDataTable("Table0_FI_AccountBalance");
		table.beforeFirst();
		while (table.next()) {
			String analysisString = table.getString("Assproperty");
			StringBuilder sb = new StringBuilder();
			String[] analysisidArray = AnalysisStringUtil.split(analysisString);
			int r = 0;
			// Uses the same positional pairing as getAnalysisesCaptions. Ids missing from capMap
			// are fetched with getDicItem and then cached, so each key is looked up at most once
			// per call.
			for (AccountAnalysis analysis : analysiss) {
				if (analysis.controlType == 206) {
					if (r >= analysisidArray.length) {
						continue;
					}
					long analysisid = TypeConvertor.toLong(analysisidArray[r]);
					if (analysisid > 0) {
						String itemKey = analysis.itemKey;
						String key = itemKey + analysisid;
						String caption = "";
						if (!itemKey.equalsIgnoreCase("Account")) {
							if (capMap.containsKey(key)) {
								caption = capMap.get(key);
							} else {
								caption = TypeConvertor.toString(getMidContext().getDicItem(itemKey, analysisid).getValue("Name"));
								capMap.put(key, caption);
							}
							if (sb.length() > 0) {
								sb.append(";").append(analysis.getCatpion()).append(":").append(caption);
							} else {
								sb.append(analysis.getCatpion()).append(":").append(caption);
							}
						}
					}
				} else {
					if (r >= analysisidArray.length) {
						continue;
					}
					String caption = analysisidArray[r];
					if (caption != null) {
						if (sb.length() > 0) {
							sb.append(";");
						}
						sb.append(analysis.getCatpion()).append(":").append(caption);
					}
				}
				r++;
			}
			table.setString(i, "ShowAssProptyName", sb.toString());
			i++;
		}
		getDocument().setFullData();
	}
}
