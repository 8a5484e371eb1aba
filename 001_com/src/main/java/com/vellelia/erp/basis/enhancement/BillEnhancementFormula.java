/*
 * Works on enhancement-point documents. It turns grid rows of conditions, checks and value
 * assignments into expression text, checks that text with the mid-tier parser, and answers lookups
 * that feed field pickers as 'key,caption;key,caption' strings. It also runs derivation rules: the
 * current values of a list of source fields are joined into a key, that key is matched against
 * rule rows, and the matching row's values are written into target fields. The methods share the
 * document and mid context inherited from EntityContextAction, and many narrow a document table
 * with a POID filter before reading it. setDerivationRules stores an expression naming
 * execDerivationRulseFormula, which reloads the saved source, target and rule rows by detail OID,
 * and updateDictKeyToOrg rebuilds the dictionary-to-organization rows that getOrgItemKey and
 * getDictWithOrgFilter later read.
 */
package com.vellelia.erp.basis.enhancement;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.billentity.DictKeyToOrg;
import com.vellelia.erp.billentity.EGS_DictKeyToOrg;
import com.vellelia.erp.billentity.EGS_EnhanceDerivationRules;
import com.vellelia.erp.billentity.EGS_EnhancementActiveOrg;
import com.vellelia.erp.billentity.EGS_EnhancementFieldKeyConfig;
import com.vellelia.erp.billentity.EGS_EnhancementPoint;
import com.vellelia.erp.billentity.EGS_EnhancementPointActive;
import com.vellelia.erp.billentity.EGS_EnhancementPointDtl;
import com.vellelia.erp.billentity.EGS_SrcDerivationFieldKey;
import com.vellelia.erp.billentity.EGS_TgtDerivationFieldKey;
import com.vellelia.erp.billentity.EnhancementPoint;
import com.vellelia.erp.billentity.EnhancementPointActive;
import com.vellelia.erp.config.BillMetaDataFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.KeyWithDebugInfo;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.erp.scope.MetaFormAllFormulaScope;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Each public method takes simple values and either returns a string, flag or SqlString or changes
 * the current document in place.
 */
public class BillEnhancementFormula extends EntityContextAction {

	/**
	 * Enhancement type that narrows the field pickers to Dict-controlled fields, turns on
	 * checkSrcAndTgtFieldKeyRepeat and selects the alternate caption in the organization checks.
	 */
	private static final int EnhancementType_3 = 3;

	/**
	 * The context goes to EntityContextAction, and the other methods read it back through
	 * getDocument and getMidContext.
	 */
	public BillEnhancementFormula(RichDocumentContext context) {
		super(context);
	}

	// 代换增强公式
	public void substitution() throws Throwable {
		BillEnhancementUtil.execSubstitutions(this.getDocument());
	}

	// 确认增强公式
	public void confirmation() throws Throwable {
		BillEnhancementUtil.execConfirmations(this.getDocument());
	}

	// 按类型获取表单列表，末尾追加总数据的确认项
	public String getMetaTableByType(String value) throws Throwable {
		// The total-data entry is appended as one more 'key,caption' pair after a semicolon, so
		// pickers fed by this list show it beside the real forms. Other methods check for that key
		// and either return early or return a fixed table.
		BillMetaDataFormula bill = new BillMetaDataFormula(getMidContext());
		String key = bill.getFormKeysByType(value);
		return key + ";" + "BC_TotalDataConfirm" + "," + "总数据的确认";
	}

	// 获取可作为条件的字段及其标题
	public String getConditonFieldKey(String value, String key, boolean isDict) throws Throwable {
		// Parsed up front, because only its enhancement type is read below, to narrow the list
		// under type 3.
		EnhancementPoint document = EnhancementPoint.parseDocument(this.getDocument());
		if (ERPStringUtil.isBlankOrNull(value) || ERPStringUtil.isBlankOrNull(key)) {
			return "";
		}
		// The total-data pseudo key from getMetaTableByType is answered before any metadata lookup
		// by form key.
		if (value.equals("BC_TotalDataConfirm")) {
			return "";
		}
		String result = "";// fieldKey,caption
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(value);
		IDLookup lookup = IDLookup.getIDLookup(form);
		List<String> tableKeyList = new ArrayList<String>();
		// Only persisted tables yield candidates. A table that is not persisted gives an empty
		// list.
		boolean isPersist = form.getMetaTable(key).isPersist();
		if (!isPersist) {
			return "";
		}
		List<String> temp = new ArrayList<String>();

		// In table mode 1, the main table (when it is not the requested table) and the parent
		// table are searched before the table itself, so their fields come first. Example: detail
		// table D with parent P and main table H gives the search order H, P, D.
		int tableType = form.getMetaTable(key).getTableMode();
		if (tableType == 1) {
			String mainTableKey = form.getDataSource().getDataObject().getMainTableKey();
			if (!ERPStringUtil.isBlankOrNull(mainTableKey) && (!mainTableKey.equals(key))) {
				tableKeyList.add(mainTableKey);
			}
			if (!ERPStringUtil.isBlankOrNull(form.getMetaTable(key).getParentKey())) {
				tableKeyList.add(form.getMetaTable(key).getParentKey());
			}
		}
		tableKeyList.add(key);
		Iterator<String> ite = tableKeyList.iterator();
		while (ite.hasNext()) {
			String tableKey = ite.next();
			// Configuration rows flagged as condition fields for this form and table. An empty
			// result just skips the table.
			List<EGS_EnhancementFieldKeyConfig> conditionMetas = EGS_EnhancementFieldKeyConfig.loader(getMidContext())
					.FormKey(value).TableKey(tableKey).IsConditon(1).loadList();
			if (!CollectionUtils.isEmpty(conditionMetas)) {
				for (EGS_EnhancementFieldKeyConfig metaData : conditionMetas) {
					// Under type 3, a field whose control type is not Dict is dropped when isDict
					// is true. If the control-type lookup throws NullPointerException, the message
					// is logged and the empty type also counts as not Dict.
					if (document.getEnhancementType() == EnhancementType_3) {
						String filedControlType = "";
						try {
							filedControlType = lookup.getFieldControlType(metaData.getFieldKey());
						} catch (NullPointerException e) {
							LogSvr.getInstance().info(e.getMessage());
						}
						if (!filedControlType.equalsIgnoreCase("Dict") && isDict) {
							continue;
						}
					}
					// Each pair is prefixed with ';' and the first separator is removed
					// afterwards. Example: fields F1 (caption A) and F2 (caption B) build
					// ';F1,A;F2,B', which is returned as 'F1,A;F2,B'.
					result = result + ";" + metaData.getFieldKey() + "," + (lookup.getFieldCaption(metaData.getFieldKey()));
				}
			}
		}
		if (result.length() > 0) {
			result = result.substring(1);
		}
		return result;
	}

	/**
	 * Same table search as getConditonFieldKey, but over fields flagged as assignable. Under type
	 * 3 non-Dict fields are always dropped, because there is no isDict parameter to relax it.
	 */
	public String getAssingValue(String value, String key) throws Throwable {
		EnhancementPoint document = EnhancementPoint.parseDocument(this.getDocument());
		if (ERPStringUtil.isBlankOrNull(value) || ERPStringUtil.isBlankOrNull(key)) {
			return "";
		}
		if (value.equals("BC_TotalDataConfirm")) {
			return "";
		}
		String result = "";// fieldKey,caption
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(value);
		IDLookup lookup = IDLookup.getIDLookup(form);
		List<String> tableKeyList = new ArrayList<String>();
		boolean isPersist = form.getMetaTable(key).isPersist();
		if (!isPersist) {
			return "";
		}
		List<String> temp = new ArrayList<String>();

		int tableType = form.getMetaTable(key).getTableMode();
		if (tableType == 1) {
			String mainTableKey = form.getDataSource().getDataObject().getMainTableKey();
			if (!ERPStringUtil.isBlankOrNull(mainTableKey) && (!mainTableKey.equals(key))) {
				tableKeyList.add(mainTableKey);
			}
			if (!ERPStringUtil.isBlankOrNull(form.getMetaTable(key).getParentKey())) {
				tableKeyList.add(form.getMetaTable(key).getParentKey());
			}
		}
		tableKeyList.add(key);
		Iterator<String> ite = tableKeyList.iterator();
		while (ite.hasNext()) {
			String tableKey = ite.next();
			List<EGS_EnhancementFieldKeyConfig> assignValueMetas = EGS_EnhancementFieldKeyConfig.loader(getMidContext())
					.FormKey(value).TableKey(tableKey).IsAssignValue(1).loadList();
			if (!CollectionUtils.isEmpty(assignValueMetas)) {
				for (EGS_EnhancementFieldKeyConfig metaData : assignValueMetas) {
					if (document.getEnhancementType() == EnhancementType_3) {
						String filedControlType = "";
						try {
							filedControlType = lookup.getFieldControlType(metaData.getFieldKey());
						} catch (NullPointerException e) {
							LogSvr.getInstance().info(e.getMessage());
						}
						if (!filedControlType.equalsIgnoreCase("Dict")) {
							continue;
						}
					}
					result = result + ";" + metaData.getFieldKey() + "," + (lookup.getFieldCaption(metaData.getFieldKey()));
				}
			}
		}
		if (result.length() > 0) {
			result = result.substring(1);
		}
		return result;
	}

	/**
	 * Maps a field key to the dictionary item key it is bound to, using the form's field-to-item
	 * map. A field with no entry gives ''.
	 */
	public String getItemKey(String value, String key) throws Throwable {
		if (ERPStringUtil.isBlankOrStrNull(value)) {
			return "";
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(value);
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		StringHashMap filedkeys2itemkey = lookup.getAllDicFiledKey2ItemKey();
		return filedkeys2itemkey.get(key) == null ? "" : (String) filedkeys2itemkey.get(key);
	}

	/**
	 * Works in two hops. The field key gives a dictionary item key; then the first
	 * dictionary-to-organization row for that item, as written by updateDictKeyToOrg, names the
	 * dictionary's own form and its first organization dependency field, and that field's item key
	 * is returned. Example: field X is bound to item D, and the row for D names form DF and field
	 * OrgF, so OrgF's item key in DF is returned. A blank step or a missing row gives ''.
	 */
	public String getOrgItemKey(String value, String key) throws Throwable {
		if (ERPStringUtil.isBlankOrStrNull(value)) {
			return "";
		}
		String itemKey = this.getItemKey(value, key);
		if (ERPStringUtil.isBlankOrStrNull(itemKey)) {
			return "";
		}
		EGS_DictKeyToOrg dictKeyToOrg = EGS_DictKeyToOrg.loader(getMidContext()).DictItemKey(itemKey)
				.loadFirst();
		if (dictKeyToOrg == null) {
			return "";
		}
		String formKey = dictKeyToOrg.getDictFormKey();
		String fieldkey = dictKeyToOrg.getDepencyOrgFieldKey1();
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		return lookup.getItemKeyByFieldKey(fieldkey);
	}

	/**
	 * Returns the dictionary item's Code as text. A blank item key, an OID of zero or below, or an
	 * unknown item gives ''.
	 */
	public String getConditionDictFieldValue(String value, Long oid) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(value) || oid <= 0) {
			return "";
		}
		Item item = this.getMidContext().getDicItem(value, oid);
		if (item == null) {
			return "";
		}
		return TypeConvertor.toString(item.getValue("Code"));
	}

	/**
	 * A non-blank third argument is returned unchanged and skips the dictionary lookup. Otherwise
	 * this behaves like getConditionDictFieldValue.
	 */
	public String getExecutionFieldValue(String value, Long oid, String vlaue2) throws Throwable {
		if (!ERPStringUtil.isBlankOrNull(vlaue2)) {
			return vlaue2;
		}
		if (ERPStringUtil.isBlankOrNull(value) || oid <= 0) {
			return "";
		}
		Item item = this.getMidContext().getDicItem(value, oid);
		if (item == null) {
			return "";
		}
		return TypeConvertor.toString(item.getValue("Code"));
	}

	/**
	 * Parses, without running, the condition, check and execution text of each detail row in
	 * order, and skips blank text. A parse exception becomes message 000, 001 or 002, carrying the
	 * row's sequence and the text that failed.
	 */
	public void checkFormulaValid() throws Throwable {
		EnhancementPoint document = EnhancementPoint.parseDocument(getDocument());
		@SuppressWarnings("rawtypes")
		Parser parser = new Parser(MidFunctionImplMap.getMidInstance());
		@SuppressWarnings("unchecked")
		List<EGS_EnhancementPointDtl> collection = document.egs_enhancementPointDtls();
		if (!CollectionUtils.isEmpty(collection)) {
			for (EGS_EnhancementPointDtl dtl : collection) {
				if (!StringUtil.isBlankOrNull(dtl.getConditionContent())) {
					try {
						parser.parse(dtl.getConditionContent());
					} catch (Exception e) {
						MessageFacade.throwException("BILLENHANCEMENTFORMULA000", dtl.getSequence(),
								dtl.getConditionContent());
					}
				}
				if (!StringUtil.isBlankOrNull(dtl.getCheckContent())) {
					try {
						parser.parse(dtl.getCheckContent());
					} catch (Exception e) {
						MessageFacade.throwException("BILLENHANCEMENTFORMULA001", dtl.getSequence(),
								dtl.getCheckContent());
					}
				}
				if (!StringUtil.isBlankOrNull(dtl.getExecutionContent())) {
					try {
						parser.parse(dtl.getExecutionContent());
					} catch (Exception e) {
						MessageFacade.throwException("BILLENHANCEMENTFORMULA002", dtl.getSequence(),
								dtl.getExecutionContent());
					}
				}
			}
		}
	}

	/**
	 * Filters the condition rows to the detail's POID and joins, in row order, one fragment per
	 * row from buildConditionExpression. Example with Type 1 rows: row one (1 left bracket, A,
	 * condition 0, value 5, AND) and row two (B, condition 1, value 3, 1 right bracket) give
	 * '(A==5&&B>3)'. When no rows match, the result is null.
	 */
	public String getConditionContent(String formkey, Long POID) throws Throwable {
		String conditionStr = null;

		RichDocument doc = this.getDocument();
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(formkey);
		IDLookup lookup = IDLookup.getIDLookup(form);

		int leftBracket;
		String fieldKey;
		int condition;
		String conditionValue;
		int rightBracket;
		String relation;

		DataTable table = doc.getDataTable("EGS_EnhanceCondition");
		table.setFilter("POID==" + POID);
		table.filter();

		if (table != null && table.size() > 0) {
			conditionStr = "";

			for (int i = 0; i < table.size(); i++) {
				leftBracket = table.getInt(i, "Leftbracket");
				int Type = table.getInt(i, "Type");
				fieldKey = table.getString(i, "FieldKey");
				condition = table.getInt(i, "Condition");
				conditionValue = table.getString(i, "ConditionValue");
				rightBracket = table.getInt(i, "Rightbracket");
				String DictKey = table.getString(i, "DynFieldDictValueIDItemKey");
				relation = table.getString(i, "Relation");

				boolean isCondition = true;
				conditionStr += this.buildConditionExpression(lookup, leftBracket, Type, fieldKey, condition,
						conditionValue, rightBracket, DictKey, relation, isCondition);
			}
		}

		return conditionStr;
	}

	/**
	 * Same assembly as getConditionContent, but over the check grid: it reads CheckValue and
	 * passes isCondition false. When no rows match, the result is null.
	 */
	public String getCheckContent(String formkey, Long POID) throws Throwable {
		String checkStr = null;

		RichDocument doc = this.getDocument();
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(formkey);
		IDLookup lookup = IDLookup.getIDLookup(form);

		int leftBracket;
		String fieldKey;
		int condition;
		String checkValue;
		int rightBracket;
		String relation;

		DataTable table = doc.getDataTable("EGS_EnhanceCheck");
		table.setFilter("POID==" + POID);
		table.filter();

		if (table != null && table.size() > 0) {
			checkStr = "";

			for (int i = 0; i < table.size(); i++) {
				leftBracket = table.getInt(i, "LeftBracket");
				int Type = table.getInt(i, "Type");
				fieldKey = table.getString(i, "FieldKey");
				condition = table.getInt(i, "Condition");
				checkValue = table.getString(i, "CheckValue");
				rightBracket = table.getInt(i, "RightBracket");
				String DictKey = table.getString(i, "DynFieldDictValueIDItemKey");
				relation = table.getString(i, "Relation");

				boolean isCondition = false;
				checkStr += this.buildConditionExpression(lookup, leftBracket, Type, fieldKey, condition, checkValue,
						rightBracket, DictKey, relation, isCondition);
			}

		}

		return checkStr;
	}

	/**
	 * Builds one fragment in a fixed order: left brackets, the field, the operator, the value,
	 * right brackets, then && or || for AND or OR. The field is wrapped as
	 * GetDictValue('item',field,'Code') when a dictionary item key is set. Condition codes 0 to 5
	 * map to ==, >, >=, <, <=, !=, and 7 and -1 add no operator. Any other code raises message
	 * 003, and an unknown relation raises message 005.
	 */
	private String buildConditionExpression(IDLookup lookup, int leftBracket, int type, String fieldKey, int condition,
			String conditionValue, int rightBracket, String DictKey, String relation, boolean isCondition)
			throws Throwable {
		StringBuilder conditionStr = new StringBuilder();
		conditionStr.append(this.repeatString(leftBracket, "("));
		if (!ERPStringUtil.isBlankOrNull(fieldKey)) {
			if (!ERPStringUtil.isBlankOrNull(DictKey)) {
				conditionStr.append("GetDictValue(").append("'").append(DictKey).append("'").append(",").append(fieldKey)
						.append(",").append("'").append("Code").append("'").append(")");
			} else {
				conditionStr.append(fieldKey);
			}
		}
		if (!ERPStringUtil.isBlankOrNull(condition)) {
			switch (condition) {
			case 0:
				conditionStr.append("==");
				break;
			case 1:
				conditionStr.append(">");
				break;
			case 2:
				conditionStr.append(">=");
				break;
			case 3:
				conditionStr.append("<");
				break;
			case 4:
				conditionStr.append("<=");
				break;
			case 5:
				conditionStr.append("!=");
				break;
			case 7:
			case -1:
				break;
			default:
				MessageFacade.throwException("BILLENHANCEMENTFORMULA003");
			}
		}

		if (!ERPStringUtil.isBlankOrStrNull(conditionValue)) {
			if (!ERPStringUtil.isBlankOrStrNull(fieldKey)) {
				// The field's data type is checked before any value is written. Data types 1003,
				// 1004 and 1009 raise message 004.
				int datatype = lookup.getDataTypeByFieldKey(fieldKey);
				if (datatype == 1003 || datatype == 1004 || datatype == 1009) {
					MessageFacade.throwException("BILLENHANCEMENTFORMULA004");
				}
				// Type 1 appends the value unquoted, so its text becomes part of the expression as
				// written.
				if (type == 1) {
					conditionStr.append(conditionValue);
				} else {
					if ((datatype == 1002 || datatype == 1011)
							|| (!(ERPStringUtil
									.isBlankOrNull(lookup.getAllDicFiledKey2ItemKey().get(fieldKey)))))// 字典中的文本字段或者字符型字段
					{
						// For condition 7, the whole fragment built so far is wrapped in an
						// IndexOf test. Example with no left bracket: field N and value ab give
						// IndexOf(N,'ab')>=0. Other conditions quote the value, as in N=='ab'.
						if (condition == 7) {
							conditionStr = new StringBuilder("IndexOf(").append(conditionStr).append(",")
									.append("'").append(conditionValue).append("'").append(")>=0");
						} else {
							conditionStr.append("'").append(conditionValue).append("'");
						}

					} else {
						// Other data types that are not dictionary-bound take the value unquoted,
						// as in A>10.
						conditionStr.append(conditionValue);
					}
				}
			} else {
				// With no field, the value stands alone and unquoted.
				conditionStr.append(conditionValue);
			}
		}
		conditionStr.append(this.repeatString(rightBracket, ")"));

		if (!ERPStringUtil.isBlankOrNull(relation)) {
			if (isCondition) {
				switch (relation) {
				case "AND":
					conditionStr.append("&&");
					break;
				case "OR":
					conditionStr.append("||");
					break;
				default:
					MessageFacade.throwException("BILLENHANCEMENTFORMULA005", relation);
				}
			} else {
				switch (relation) {
				case "AND":
					conditionStr.append("&&");
					break;
				case "OR":
					conditionStr.append("||");
					break;
				default:
					MessageFacade.throwException("BILLENHANCEMENTFORMULA005", relation);
				}
			}

		}
		return conditionStr.toString();
	}

	/**
	 * Turns each content row of the detail into a SetValue('field',value,true); statement and
	 * appends them in row order. No rows give ''. Type 0 with a dictionary item key converts a
	 * code to an OID: field F, item D and value 100 give
	 * SetValue('F',GetDictOID('D','Code','100'),true);. Type 0 without an item key quotes the
	 * value only for data types 1002 and 1011, and other types append it as written.
	 */
	public String getExecutionContent(String formkey, Long POID) throws Throwable {
		String ExecutionStr = null;

		RichDocument doc = this.getDocument();
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(formkey);
		IDLookup lookup = IDLookup.getIDLookup(form);

		String fieldKey;
		int type;
		String value;
		String DictItemKey;

		DataTable table = doc.getDataTable("EGS_EnhanceContent");
		table.setFilter("POID==" + POID);
		table.filter();

		if (table != null && table.size() > 0) {
			StringBuilder contentStr = new StringBuilder();
			for (int i = 0; i < table.size(); i++) {
				fieldKey = table.getString(i, "FieldKey");
				type = table.getInt(i, "Type");
				value = table.getString(i, "Value");
				DictItemKey = table.getString(i, "DynFieldDictValueIDItemKey");

				if (!ERPStringUtil.isBlankOrNull(fieldKey)) {
					contentStr.append("SetValue(").append("'").append(fieldKey).append("'").append(",");
				}
				if (!ERPStringUtil.isBlankOrStrNull(value)) {
					if (!ERPStringUtil.isBlankOrStrNull(fieldKey)) {
						int datatype = lookup.getDataTypeByFieldKey(fieldKey);
						if (datatype == 1003 || datatype == 1004 || datatype == 1009) {
							MessageFacade.throwException("BILLENHANCEMENTFORMULA004");
						}

						if (type == 0) {
							if (!ERPStringUtil.isBlankOrNull(DictItemKey)) {
								contentStr.append("GetDictOID(").append("'").append(DictItemKey).append("',")
										.append("'").append("Code").append("',").append("'").append(value).append("'")
										.append(")");
							} else {
								if ((datatype == 1002 || datatype == 1011)) {
									contentStr.append("'").append(value).append("'");
								} else {
									contentStr.append(value);
								}
							}
						} else {
							contentStr.append(value);
						}
						contentStr.append(",").append("true)").append(";");
					} else {
						// A row with a value but no field adds the value text as is, with no
						// SetValue wrapper.
						contentStr.append(value);
					}
				}
			}

			ExecutionStr = contentStr.toString();
		} else {
			ExecutionStr = "";
		}
		return ExecutionStr;
	}

	// 获取表单的组织机构字段
	public String getOrgFieldKey(String formkey) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formkey)) {
			return "";
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formkey);
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String mainTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
		if (ERPStringUtil.isBlankOrNull(mainTableKey)) {
			return "";
		}
		if (!metaForm.getMetaTable(mainTableKey).isPersist()) {
			return "";
		}
		String fieldKeyCaptions = "";// fieldKey,caption
		for (String key : lookup.getFieldKeys()) {
			// 字典中存在就添加
			if (lookup.getAllDicFiledKey2ItemKey().containsKey(key) && !key.startsWith("FixCell_")
					&& !(StringUtil.isBlankOrNull(key))) {
				String tableKey = lookup.getTableKeyByFieldKey(key);
				if (tableKey != null && tableKey.equals(mainTableKey)) {
					fieldKeyCaptions += ";" + key + "," + (lookup.getFieldCaption(key));
				}
			}
		}
		if (!StringUtil.isBlankOrNull(fieldKeyCaptions)) {
			fieldKeyCaptions = StringUtil.mid(fieldKeyCaptions, 1);
		}
		return fieldKeyCaptions;
	}

	/**
	 * Returns num copies of str, and a count of zero or less gives ''. Example: 3 and '(' give
	 * '((('.
	 */
	private String repeatString(int num, String str) {
		StringBuilder strTemp = new StringBuilder();
		for (int i = 0; i < num; i++) {
			strTemp.append(str);
		}
		return strTemp.toString();
	}

	// 获取表单中配置了增强字段的表格
	public String getFormTableKeys(String value) throws Throwable {

		if (value.equals("BC_TotalDataConfirm")) {
			return "EBC_VoucherYearBalance,合并凭证年度期间余额表  ";
		}
		if (StringUtil.isBlankOrNull(value)) {
			return "";
		}
		List<EGS_EnhancementFieldKeyConfig> configMetas = EGS_EnhancementFieldKeyConfig.loader(getMidContext())
				.FormKey(value).loadList();
		if (CollectionUtils.isEmpty(configMetas)) {
			return "";
		}
		List<String> list = new ArrayList<String>();
		for (EGS_EnhancementFieldKeyConfig meta : configMetas) {
			if (list.contains(meta.getTableKey())) {
				continue;
			} else {
				list.add(meta.getTableKey());
			}
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(value);
		MetaTableCollection tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();
		String tableKeyCaptions = "";
		Iterator<MetaTable> iterator = tableCollection.iterator();
		while (iterator.hasNext()) {
			MetaTable metaTable = iterator.next();
			String tableKey = metaTable.getBindingDBTableName();
			String tableCaption = metaTable.getCaption();
			if (list.contains(tableKey)) {
				tableKeyCaptions = tableKeyCaptions + ";" + tableKey + "," + (StringUtil.isBlankOrNull(tableCaption) ? tableKey : tableCaption);
			}
		}
		return tableKeyCaptions.length() > 0 ? tableKeyCaptions.substring(1) : tableKeyCaptions;
	}

	/**
	 * Clears everything that depends on the enhancement type. On every detail row it clears the
	 * check text, the execution text, their editor flags and the derivation rule text. It also
	 * removes all rows of the check, content and derivation grids. The condition text and the
	 * condition grid are left as they are.
	 */
	public void changeEnhanceType() throws Throwable {
		DataTable table = this.getDocument().getDataTable("EGS_EnhancementPointDtl");
		for (int i = 0; i < table.size(); i++) {
			table.setString(i, "CheckContent", "");
			table.setInt(i, "IsCheckSeniorEditor", 0);
			table.setString(i, "ExecutionContent", "");
			table.setInt(i, "IsContentSeniorEditor", 0);
			table.setString(i, "DerivationRule", "");
		}
		this.getDocument().getDataTable("EGS_EnhanceCheck").clear();
		this.getDocument().getDataTable("EGS_EnhanceContent").clear();
		this.getDocument().getDataTable("EGS_SrcDerivationFieldKey").clear();
		this.getDocument().getDataTable("EGS_TgtDerivationFieldKey").clear();
		this.getDocument().getDataTable("EGS_EnhanceDerivationRules").clear();
		this.getDocument().addDirtyTableFlag("EGS_EnhancementPointDtl");
		this.getDocument().addDirtyTableFlag("EGS_EnhanceCheck");
		this.getDocument().addDirtyTableFlag("EGS_EnhanceContent");
		this.getDocument().addDirtyTableFlag("EGS_SrcDerivationFieldKey");
		this.getDocument().addDirtyTableFlag("EGS_TgtDerivationFieldKey");
		this.getDocument().addDirtyTableFlag("EGS_EnhanceDerivationRules");
	}

	/**
	 * Returns the previous value only when the change came from one of the two condition fields,
	 * compared ignoring case. For any other field it returns null.
	 */
	public Object getConditionFieldOldValue() throws Throwable {
		String oldValueFieldKey = this.getRichDocument().getExpandValue("OldValueFieldKey");
		if (!oldValueFieldKey.equalsIgnoreCase("ED_Condition") && !oldValueFieldKey.equalsIgnoreCase("EC_Condition")) {
			return null;
		}
		return this.getRichDocument().getExpandValue("OldValue");
	}

	/**
	 * Builds a SQL filter for a dictionary picker. A blank value2 gives '1=1', which keeps every
	 * row, and an org OID of zero or less gives '1=2', which keeps none. Otherwise the
	 * dictionary-to-organization row for the item supplies its first organization field, which is
	 * converted to a column. Example: main table T, column OrgID and orgOID 42 give 'T.OrgID=?'
	 * with 42 as the parameter.
	 */
	public SqlString getDictWithOrgFilter(String key, String value2, Long orgOID) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(value2)) {
			return new SqlString().append("1=1");
		}
		if (orgOID <= 0) {
			return new SqlString().append("1=2");
		}
		String tableName = this.getMidContext().getMetaFactory().getDataObject(key).getMainTable().getKey();

		EGS_DictKeyToOrg config = EGS_DictKeyToOrg.loader(getMidContext()).DictItemKey(key).loadFirst();
		String formkey = config.getDictFormKey();
		String fieldkey = config.getDepencyOrgFieldKey1();

		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formkey);
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String columnKey = lookup.getColumnKeyByFieldKey(fieldkey);

		SqlString sqlString = new SqlString();
		sqlString.append(tableName).append(".").append(columnKey).append("=").appendPara(orgOID);
		return sqlString;
	}

	/**
	 * Compares the saved and current value of a column. Two blank values count as unchanged;
	 * otherwise VarUtil.compare decides, so a change from blank to 5 is reported as a change.
	 */
	private boolean isFieldValueChanged(EGS_EnhancementPoint doc, String fieldKey) throws Throwable {
		Object oldOrgFieldKey1 = doc.originalValueByColumnName(fieldKey);
		Object newOrgFieldKey1 = doc.valueByColumnName(fieldKey);
		if (!(StringUtil.isBlankOrNull(oldOrgFieldKey1) && StringUtil.isBlankOrNull(newOrgFieldKey1))) {
			return VarUtil.compare(newOrgFieldKey1, oldOrgFieldKey1) != 0;
		}
		return false;
	}

	/**
	 * Does nothing when the document has no derivation rules. Otherwise every detail row's
	 * execution text is overwritten with a call to execDerivationRulseFormula, with billTitle
	 * quoted as the first argument and the detail OID as the second. Example: title B and OID 7
	 * give '...BillEnhancementFormula.execDerivationRulseFormula('B',7)'.
	 */
	public void setDerivationRules(String billTitle) throws Throwable {
		EnhancementPoint document = EnhancementPoint.parseDocument(this.getDocument());
		if (CollectionUtils.isEmpty(document.egs_enhanceDerivationRuless())) {
			return;
		}
		for (EGS_EnhancementPointDtl dtl : document.egs_enhancementPointDtls()) {
			Long oid = dtl.getOID();
			StringBuilder builder = new StringBuilder();
			builder.append(
					"com.vellelia.erp.basis.enhancement.BillEnhancementFormula.execDerivationRulseFormula(");
			builder.append("'").append(billTitle).append("'");
			builder.append(",");
			builder.append(oid);
			builder.append(")");
			dtl.setExecutionContent(builder.toString());
		}
	}

	/**
	 * Resolves the row from the bookmark, then loads the detail's source fields, target fields and
	 * rules ordered by Sequence. The order matters because the N-th source field is paired with
	 * the rule column DynSrcValueNID. The maps start empty and keep insertion order, so keys built
	 * from them later follow the same order.
	 */
	public Boolean execDerivationRulseFormula(String bookmarkId, Long oid) throws Throwable {
		RichDocument document = this.getRichDocument();
		int index = document.getCurrentBookMark(bookmarkId);
		LinkedHashMap<String, String> srcFieldMap = new LinkedHashMap<String, String>();
		List<EGS_SrcDerivationFieldKey> srcFieldList = EGS_SrcDerivationFieldKey.loader(this._context)
				.POID(oid).orderBy("Sequence").loadList();

		LinkedHashMap<String, String> tgtFieldMap = new LinkedHashMap<String, String>();
		List<EGS_TgtDerivationFieldKey> tgtFieldList = EGS_TgtDerivationFieldKey.loader(this._context)
				.POID(oid).orderBy("Sequence").loadList();

		List<EGS_EnhanceDerivationRules> derivationList = EGS_EnhanceDerivationRules.loader(this._context)
				.POID(oid).orderBy("Sequence").loadList();
		return this.execDerivationRules(document, index, srcFieldMap, srcFieldList, tgtFieldMap, tgtFieldList,
				derivationList);
	}

	/**
	 * Fills the two maps from the field lists and builds the row key by joining the current source
	 * values, each followed by '_'. Example: source fields A=10 and B=20 give the key '10_20_' and
	 * the map DynSrcValue1ID to A, DynSrcValue2ID to B. The key and maps are built only when both
	 * lists are non-empty. With no rule rows, the method returns true without writing anything.
	 */
	public boolean execDerivationRules(RichDocument document, int row, LinkedHashMap<String, String> srcFieldMap,
			List<EGS_SrcDerivationFieldKey> srcFieldList, LinkedHashMap<String, String> tgtFieldMap,
			List<EGS_TgtDerivationFieldKey> tgtFieldList, List<EGS_EnhanceDerivationRules> derivationList) throws Throwable {
		boolean flag = true;
		StringBuffer buffer = new StringBuffer();
		if (!CollectionUtils.isEmpty(srcFieldList) && !CollectionUtils.isEmpty(tgtFieldList)) {
			String dynname;
			String fieldKey;
			String fieldValue;
			int i = 0;
			int j = 0;
			for (EGS_SrcDerivationFieldKey srcFieldObj : srcFieldList) {
				dynname = "DynSrcValue" + TypeConvertor.toString(i + 1) + "ID";
				fieldKey = srcFieldObj.getSrcDerivationKey();
				fieldValue = TypeConvertor.toString(document.getValue(fieldKey, row));
				srcFieldMap.put(dynname, fieldKey);
				buffer.append(fieldValue + "_");
				++i;
			}
			for (EGS_TgtDerivationFieldKey tgtFieldObj : tgtFieldList) {
				dynname = "DynTgtValue" + TypeConvertor.toString(j + 1) + "ID";
				fieldKey = tgtFieldObj.getTgtDerivationKey();
				fieldValue = TypeConvertor.toString(document.getValue(fieldKey, row));
				// When the override flag is set, a target is mapped only if its current text is at
				// most one character long; without the flag it is always mapped. The counter still
				// advances for skipped targets, so later targets keep their column number.
				if (tgtFieldObj.getIsNewValueOverride() != 0) {
					if (fieldValue.length() <= 1) {
						tgtFieldMap.put(dynname, fieldKey);
					}
				} else {
					tgtFieldMap.put(dynname, fieldKey);
				}
				++j;
			}
		}
		if (!CollectionUtils.isEmpty(derivationList)) {
			flag = applyDerivationRules(document, buffer, derivationList, srcFieldMap, tgtFieldMap, row);
		}
		return flag;
	}

	/**
	 * Rebuilds each rule's key from its DynSrcValueNID columns in the same map order and compares
	 * it with the row key, ignoring case. Every matching rule writes its target columns into the
	 * mapped fields, so a later match overwrites an earlier one.
	 */
	private boolean applyDerivationRules(RichDocument document, StringBuffer value, List<EGS_EnhanceDerivationRules> derivationList,
			HashMap<String, String> srcFieldMap, HashMap<String, String> tgtFieldMap, int row) throws Throwable {
		String rowKey = value.toString();
		boolean flag = false;
		EGS_EnhanceDerivationRules derivationObj;
		StringBuffer ruleKey;
		for (int i = 0; i < derivationList.size(); ++i) {
			ruleKey = new StringBuffer();
			derivationObj = derivationList.get(i);
			for (Map.Entry<String, String> srcFieldEntry : srcFieldMap.entrySet()) {
				String srcValue = TypeConvertor.toString(derivationObj.valueByColumnName(srcFieldEntry.getKey()));
				ruleKey.append(srcValue + "_");
			}
			if (rowKey.equalsIgnoreCase(ruleKey.toString())) {
				flag = true;
				for (Map.Entry<String, String> tgtFieldEntry : tgtFieldMap.entrySet()) {
					String tgtValue = TypeConvertor.toString(derivationObj.valueByColumnName(tgtFieldEntry.getKey()));
					document.setValue(tgtFieldEntry.getValue(), row, tgtValue);
				}
			}
		}
		// 没有匹配的规则时，目标字段取配置的默认值字段
		if (!flag) {
			for (Map.Entry<String, String> tgtFieldEntry : tgtFieldMap.entrySet()) {
				String tgtFieldKey = tgtFieldEntry.getValue();
				// The configuration row is found by target field and the form's source key. When
				// it names a default-value field, that field's current value is copied and the
				// result becomes true. The method returns false only when no rule matched and no
				// default was copied.
				final EGS_EnhancementFieldKeyConfig enhancementFieldKeyConfig = EGS_EnhancementFieldKeyConfig
						.loader(getMidContext()).FieldKey(tgtFieldKey)
						.FormKey(IDLookup.getSourceKey(document.getMetaForm())).load();
				String derivationdefalut = enhancementFieldKeyConfig.getDerivationDefaultValueFieldKey();
				if (!ERPStringUtil.isBlankOrNull(derivationdefalut)) {
					Object value1 = document.getValue(derivationdefalut, row);
					document.setValue(tgtFieldKey, row, value1);
					flag = true;
				}
			}
		}
		return flag;
	}

	@Deprecated
	private void applyRulesOrDefaults(RichDocument document, StringBuffer value, List<EGS_EnhanceDerivationRules> derivationList,
			HashMap<String, String> srcFieldMap, HashMap<String, String> tgtFieldMap, int row) throws Throwable {
		String rowKey = value.toString();
		int matched = 0;
		EGS_EnhanceDerivationRules derivationObj;
		StringBuffer ruleKey;
		for (int i = 0; i < derivationList.size(); ++i) {
			ruleKey = new StringBuffer();
			derivationObj = derivationList.get(i);
			for (Map.Entry<String, String> srcFieldEntry : srcFieldMap.entrySet()) {
				String srcValue = TypeConvertor.toString(derivationObj.valueByColumnName(srcFieldEntry.getKey()));
				ruleKey.append(srcValue + "_");
			}
			if (rowKey.equalsIgnoreCase(ruleKey.toString())) {
				matched = 1;
				for (Map.Entry<String, String> tgtFieldEntry : tgtFieldMap.entrySet()) {
					String tgtValue = TypeConvertor.toString(derivationObj.valueByColumnName(tgtFieldEntry.getKey()));
					document.setValue(tgtFieldEntry.getValue(), row, tgtValue);
				}
			}
		}
		if (matched == 0) {
			for (Map.Entry<String, String> tgtFieldEntry : tgtFieldMap.entrySet()) {
				String tgtFieldKey = tgtFieldEntry.getValue();
				final EGS_EnhancementFieldKeyConfig enhancementFieldKeyConfig = EGS_EnhancementFieldKeyConfig
						.loader(getMidContext()).FieldKey(tgtFieldKey)
						.FormKey(IDLookup.getSourceKey(document.getMetaForm())).load();
				String derivationdefalut = enhancementFieldKeyConfig.getDerivationDefaultValueFieldKey();
				Object value1 = document.getValue(derivationdefalut, row);
				document.setValue(tgtFieldKey, row, value1);
			}
		}
	}

	/**
	 * Runs only for enhancement type 3 with a non-blank form key. For each detail row, a repeated
	 * source field raises 006 and a repeated target field raises 007, both with the row's
	 * sequence, key and caption. Rules are then compared by their first five source value IDs
	 * joined with '_'; two rules with IDs 1, 2 and the rest null both give '1_2_null_null_null_'
	 * and raise 010. A detail with no source fields also skips its target and rule checks.
	 */
	public void checkSrcAndTgtFieldKeyRepeat(String formKey) throws Throwable {
		if (ERPStringUtil.isBlankOrStrNull(formKey)) {
			return;
		}
		EnhancementPoint document = EnhancementPoint.parseDocument(this.getDocument());
		if (document.getEnhancementType() != EnhancementType_3) {
			return;
		}
		@SuppressWarnings("unchecked")
		List<EGS_EnhancementPointDtl> collection = document.egs_enhancementPointDtls();
		if (CollectionUtils.isEmpty(collection)) {
			return;
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		for (int i = 0; i < collection.size(); i++) {
			EGS_EnhancementPointDtl pointDtl = collection.get(i);
			Long dtlOID = pointDtl.getOID();
			@SuppressWarnings("unchecked")
			List<EGS_SrcDerivationFieldKey> srcList = document.egs_srcDerivationFieldKeys(dtlOID);
			if (CollectionUtils.isEmpty(srcList)) {
				continue;
			}
			int sequence = pointDtl.getSequence();
			ArrayList<String> list = new ArrayList<String>();
			for (EGS_SrcDerivationFieldKey srcDerivationFieldKey : srcList) {
				String fieldKey = srcDerivationFieldKey.getSrcDerivationKey();
				if (list.contains(fieldKey)) {
					MessageFacade.throwException("BILLENHANCEMENTFORMULA006", sequence, fieldKey,
							lookup.getFieldCaption(fieldKey));
				}
				list.add(fieldKey);
			}
			@SuppressWarnings("unchecked")
			List<EGS_TgtDerivationFieldKey> tgtList = document.egs_tgtDerivationFieldKeys(dtlOID);
			if (CollectionUtils.isEmpty(tgtList)) {
				continue;
			}
			ArrayList<String> tgtlist = new ArrayList<String>();
			for (EGS_TgtDerivationFieldKey tgtDerivationFieldKey : tgtList) {
				String fieldKey = tgtDerivationFieldKey.getTgtDerivationKey();
				if (tgtlist.contains(fieldKey)) {
					MessageFacade.throwException("BILLENHANCEMENTFORMULA007", sequence, fieldKey,
							lookup.getFieldCaption(fieldKey));
				}
				tgtlist.add(fieldKey);
			}
			@SuppressWarnings("unchecked")
			List<EGS_EnhanceDerivationRules> rules = document.egs_enhanceDerivationRuless(dtlOID);
			if (CollectionUtils.isEmpty(rules)) {
				continue;
			}
			List<String> result = new ArrayList<String>();
			for (EGS_EnhanceDerivationRules derivationRules : rules) {
				Long id1 = derivationRules.getDynSrcValue1ID();
				Long id2 = derivationRules.getDynSrcValue2ID();
				Long id3 = derivationRules.getDynSrcValue3ID();
				Long id4 = derivationRules.getDynSrcValue4ID();
				Long id5 = derivationRules.getDynSrcValue5ID();
				StringBuffer buffer = new StringBuffer();
				buffer.append(id1 + "_" + id2 + "_" + id3 + "_" + id4 + "_" + id5 + "_");
				if (result.contains(buffer.toString())) {
					MessageFacade.throwException("BILLENHANCEMENTFORMULA010", sequence);
				}
				result.add(buffer.toString());
			}
		}
	}

	/**
	 * Deletes every rule row whose POID matches. It walks backwards so that each delete leaves the
	 * lower, unvisited indexes in place. The table is flagged dirty only when something was
	 * deleted.
	 */
	public void delectRuleFieldValue(Long ruleOID) throws Throwable {
		RichDocument doc = this.getDocument();
		DataTable table = doc.getDataTable("EGS_EnhanceDerivationRules");
		table.setFilter("POID==" + ruleOID);
		table.filter();

		if (table != null && table.size() > 0) {
			for (int i = table.size() - 1; i >= 0; i--) {
				table.delete(i);
			}
			doc.addDirtyTableFlag("EGS_EnhanceDerivationRules");
		}
	}

	/**
	 * Returns the dictionary item key of the row-th source field of detail oid.
	 * COPA_ProfitSegmentVoucher, compared ignoring case, is swapped for COPA_ProfitSegment before
	 * the lookup. A row index past the filtered rows gives '', so with two rows, row 2 returns ''.
	 */
	public String getSrcDictItemKey(String formKey, int row, Long oid) throws Throwable {
		if (ERPStringUtil.isBlankOrStrNull(formKey)) {
			return "";
		}
		if (formKey.equalsIgnoreCase("COPA_ProfitSegmentVoucher")) {
			formKey = "COPA_ProfitSegment";
		}
		DataTable dataTable = this.getDocument().getDataTable("EGS_SrcDerivationFieldKey");
		dataTable.setFilter("POID==" + oid);
		dataTable.filter();
		if (dataTable.size() <= row) {
			return "";
		}
		return this.getItemKey(formKey, dataTable.getString(row, "SrcDerivationKey"));
	}

	/**
	 * Same row selection and form key swap as getSrcDictItemKey, but returns the organization item
	 * key through getOrgItemKey.
	 */
	public String getSrcOrgDictItemKey(String formKey, int row, Long oid) throws Throwable {
		if (ERPStringUtil.isBlankOrStrNull(formKey)) {
			return "";
		}
		if (formKey.equalsIgnoreCase("COPA_ProfitSegmentVoucher")) {
			formKey = "COPA_ProfitSegment";
		}
		DataTable dataTable = this.getDocument().getDataTable("EGS_SrcDerivationFieldKey");
		dataTable.setFilter("POID==" + oid);
		dataTable.filter();
		if (dataTable.size() <= row) {
			return "";
		}
		return this.getOrgItemKey(formKey, dataTable.getString(row, "SrcDerivationKey"));
	}

	/**
	 * Same row selection and form key swap, but returns the field's caption from the form's
	 * metadata.
	 */
	public String getSrcFieldCaption(String formKey, int row, Long oid) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formKey)) {
			return "";
		}
		if (formKey.equalsIgnoreCase("COPA_ProfitSegmentVoucher")) {
			formKey = "COPA_ProfitSegment";
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		DataTable dataTable = this.getDocument().getDataTable("EGS_SrcDerivationFieldKey");
		dataTable.setFilter("POID==" + oid);
		dataTable.filter();
		if (dataTable.size() <= row) {
			return "";
		}
		return lookup.getFieldCaption(dataTable.getString(row, "SrcDerivationKey"));
	}

	/**
	 * Target-side counterpart of getSrcOrgDictItemKey; the form key is used without the swap.
	 */
	public String getTgtOrgDictItemKey(String formKey, int row, Long oid) throws Throwable {
		if (ERPStringUtil.isBlankOrStrNull(formKey)) {
			return "";
		}
		DataTable dataTable = this.getDocument().getDataTable("EGS_TgtDerivationFieldKey");
		dataTable.setFilter("POID==" + oid);
		dataTable.filter();
		if (dataTable.size() <= row) {
			return "";
		}
		return this.getOrgItemKey(formKey, dataTable.getString(row, "TgtDerivationKey"));
	}

	/**
	 * Target-side counterpart of getSrcDictItemKey, without the form key swap.
	 */
	public String getTgtDictItemKey(String formKey, int row, Long oid) throws Throwable {
		if (ERPStringUtil.isBlankOrStrNull(formKey)) {
			return "";
		}
		DataTable dataTable = this.getDocument().getDataTable("EGS_TgtDerivationFieldKey");
		dataTable.setFilter("POID==" + oid);
		dataTable.filter();
		if (dataTable.size() <= row) {
			return "";
		}
		return this.getItemKey(formKey, dataTable.getString(row, "TgtDerivationKey"));
	}

	/**
	 * Target-side counterpart of getSrcFieldCaption, without the form key swap.
	 */
	public String getTgtFieldCaption(String formKey, int row, Long oid) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formKey)) {
			return "";
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		DataTable dataTable = this.getDocument().getDataTable("EGS_TgtDerivationFieldKey");
		dataTable.setFilter("POID==" + oid);
		dataTable.filter();
		if (dataTable.size() <= row) {
			return "";
		}
		return lookup.getFieldCaption(dataTable.getString(row, "TgtDerivationKey"));
	}

	/**
	 * Refreshes the item-key columns of the detail's existing rules after a source or target field
	 * changes.
	 */
	public void setRulesBySrcAndTgtValueChange(String formKey, String string, Long oid) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formKey)) {
			return;
		}
		EnhancementPoint document = EnhancementPoint.parseDocument(this.getDocument());
		this.fillDerivationItemKeys(document, formKey, string, oid);
	}

	/**
	 * Adds one new rule row, then refreshes the item-key columns of the rules under POID oid.
	 */
	public void setRulesBySrcAndTgtFieldKey(String formKey, String string, Long oid) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formKey)) {
			return;
		}
		EnhancementPoint document = EnhancementPoint.parseDocument(this.getDocument());
		document.newEGS_EnhanceDerivationRules();
		this.fillDerivationItemKeys(document, formKey, string, oid);
	}

	/**
	 * For the N-th source and target field of the detail, works out its dictionary item key and
	 * its organization item key. These go into columns DynSrcValueNIDItemKey and
	 * DynSrcOrgValueNIDItemKey and their DynTgt counterparts. Example: a second source field bound
	 * to item D sets DynSrcValue2IDItemKey to D. Item keys are written even when blank, which
	 * clears old values, but organization keys are written only when found. Every filtered rule
	 * row gets the same column values.
	 */
	private void fillDerivationItemKeys(EnhancementPoint document, String formKey, String string, Long oid) throws Throwable {
		DataTable enhancementDerivationRules = this.getDocument().getDataTable("EGS_EnhanceDerivationRules");
		enhancementDerivationRules.setFilter("POID==" + oid);
		enhancementDerivationRules.filter();

		HashMap<String, String> srcDerivationValue = new HashMap<String, String>();
		HashMap<String, String> srcDerivationOrgValue = new HashMap<String, String>();
		DataTable src_dt = this.getDocument().getDataTable("EGS_SrcDerivationFieldKey");
		src_dt.setFilter("POID==" + oid);
		src_dt.filter();
		int size = src_dt.size();

		if (src_dt != null && size > 0) {
			for (int i = 0; i < size; i++) {
				String fieldKey = src_dt.getString(i, "SrcDerivationKey");
				String fieldItem = this.getItemKey(formKey, fieldKey);
				String fieldOrg = this.getOrgItemKey(formKey, fieldKey);

				String key = "DynSrcValue" + (i + 1) + "IDItemKey";
				String orgKey = "DynSrcOrgValue" + (i + 1) + "IDItemKey";

				srcDerivationValue.put(key, fieldItem);
				if (!ERPStringUtil.isBlankOrNull(fieldOrg)) {
					srcDerivationOrgValue.put(orgKey, fieldOrg);
				}
			}
		}

		HashMap<String, String> tgtDerivationValue = new HashMap<String, String>();
		HashMap<String, String> tgtDerivationOrgValue = new HashMap<String, String>();
		DataTable tgt_dt = this.getDocument().getDataTable("EGS_TgtDerivationFieldKey");
		tgt_dt.setFilter("POID==" + oid);
		tgt_dt.filter();
		int size1 = tgt_dt.size();

		if (tgt_dt != null && size1 > 0) {
			for (int i = 0; i < size1; i++) {
				String fieldKey = tgt_dt.getString(i, "TgtDerivationKey");
				String fieldItem = this.getItemKey(formKey, fieldKey);
				String fieldOrg = this.getOrgItemKey(formKey, fieldKey);

				String key = "DynTgtValue" + (i + 1) + "IDItemKey";
				String orgKey = "DynTgtOrgValue" + (i + 1) + "IDItemKey";

				tgtDerivationValue.put(key, fieldItem);
				if (!ERPStringUtil.isBlankOrNull(fieldOrg)) {
					tgtDerivationOrgValue.put(orgKey, fieldOrg);
				}
			}
		}

		for (int i = 0; i < enhancementDerivationRules.size(); i++) {
			for (Map.Entry<String, String> entry : srcDerivationOrgValue.entrySet()) {
				String value = entry.getValue();
				enhancementDerivationRules.setString(i, entry.getKey(), value);
			}
			for (Map.Entry<String, String> entry : srcDerivationValue.entrySet()) {
				String value = entry.getValue();
				enhancementDerivationRules.setString(i, entry.getKey(), value);
			}
			for (Map.Entry<String, String> entry : tgtDerivationOrgValue.entrySet()) {
				String value = entry.getValue();
				enhancementDerivationRules.setString(i, entry.getKey(), value);
			}
			for (Map.Entry<String, String> entry : tgtDerivationValue.entrySet()) {
				String value = entry.getValue();
				enhancementDerivationRules.setString(i, entry.getKey(), value);
			}
		}
		this.getRichDocument().addDirtyTableFlag(enhancementDerivationRules.getKey());
	}

	/**
	 * Caption of the data object whose key equals the dictionary item key. Blank input gives ''.
	 */
	public String getDictCaption(String itemKey) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(itemKey)) {
			return "";
		}
		return this.getMidContext().getMetaFactory().getDataObject(itemKey).getCaption();
	}

	/**
	 * Applies only once activation rows point at this enhancement point; with none, the
	 * organization fields stay editable. A change to any of the three organization field keys then
	 * raises message 009, with the caption picked by enhancement type.
	 */
	public void checkOrgFieldkeyCanModify() throws Throwable {
		EnhancementPoint document = EnhancementPoint.parseDocument(this.getDocument());
		EGS_EnhancementPoint doc = document.egs_enhancementPoint();
		final List<EGS_EnhancementPointActive> activesList = EGS_EnhancementPointActive.loader(getMidContext())
				.EnhancementPointID(document.getOID()).loadList();
		if (activesList == null || activesList.size() <= 0) {
			return;
		}
		String filedCaption = " ";
		if (document.getEnhancementType() == EnhancementType_3) {
			filedCaption = ERPStringUtil.formatMessage(this.getEnv(), "经营范围");
		} else {
			filedCaption = ERPStringUtil.formatMessage(this.getEnv(), "组织:");
		}
		boolean isChange = this.isFieldValueChanged(doc, "OrgFieldKey1")
				|| this.isFieldValueChanged(doc, "OrgFieldKey2") || this.isFieldValueChanged(doc, "OrgFieldKey3");
		if (isChange) {
			MessageFacade.throwException("BILLENHANCEMENTFORMULA009", filedCaption);
		}
	}

	public void checkOrgActivedistinctRow(boolean isImport) throws Throwable {
		// Runs two duplicate checks over activation rows. Within one activation row, the org value
		// triples must be unique: values 12, 0, 0 give the key '12_0_0', and a second such row
		// raises 010 with the first row's sequence. Across activation rows with the same form key
		// and enhancement type, the same triple may appear only once. This cross-row check is
		// skipped on import.
		@SuppressWarnings("unchecked")
		Map<String, EGS_EnhancementPointActive> map = new HashMap<String, EGS_EnhancementPointActive>();
		EnhancementPointActive document = EnhancementPointActive.parseDocument(getDocument());
		DictionaryFunction func = new DictionaryFunction(getMidContext());
		for (EGS_EnhancementPointActive active : document.egs_enhancementPointActives()) {
			String activeKey = active.getFormKey() + "_" + active.getEnhancementType();
			@SuppressWarnings("unchecked")
			List<EGS_EnhancementActiveOrg> orgList = document.egs_enhancementActiveOrgs("POID",
					active.getOID());
			@SuppressWarnings("unchecked")
			Map<String, EGS_EnhancementActiveOrg> smap = new HashMap<String, EGS_EnhancementActiveOrg>();
			for (EGS_EnhancementActiveOrg dtl : orgList) {
				String skey = dtl.getDynOrgValue1ID() + "_" + dtl.getDynOrgValue2ID() + "_"
						+ dtl.getDynOrgValue3ID();
				if (smap.containsKey(skey)) {
					MessageFacade.throwException("BILLENHANCEMENTFORMULA010",
							smap.get(skey).getSequence());
				} else {
					smap.put(skey, dtl);
				}
				if (isImport) {
					continue;
				}
				String key = activeKey + dtl.getDynOrgValue1ID() + "_" + dtl.getDynOrgValue2ID() + "_"
						+ dtl.getDynOrgValue3ID();
				// A repeat inside the same activation row is already reported by the in-row check
				// above, so a hit here comes from an earlier activation row. The message lists
				// each set organization value as its dictionary caption plus Code, and names the
				// earlier row's sequence.
				if (map.containsKey(key)) {
					String filedCaption = " ";
					if (active.getEnhancementType() == EnhancementType_3) {
						filedCaption = ERPStringUtil.formatMessage(this.getEnv(), "经营范围");
					} else {
						filedCaption = ERPStringUtil.formatMessage(this.getEnv(), "组织:");
					}
					if (!ERPStringUtil.isBlankOrNull(dtl.getDynOrgValue1IDItemKey())) {
						filedCaption += (this.getDictCaption(dtl.getDynOrgValue1IDItemKey()))
								+ (func.getDicProp(dtl.getDynOrgValue1IDItemKey(),
										dtl.getDynOrgValue1ID(), "Code"));
					}
					if (!ERPStringUtil.isBlankOrNull(dtl.getDynOrgValue2IDItemKey())) {
						filedCaption += "," + (this.getDictCaption(dtl.getDynOrgValue2IDItemKey()))
								+ (func.getDicProp(dtl.getDynOrgValue2IDItemKey(),
										dtl.getDynOrgValue2ID(), "Code"));
					}
					if (!ERPStringUtil.isBlankOrNull(dtl.getDynOrgValue3IDItemKey())) {
						filedCaption += "," + (this.getDictCaption(dtl.getDynOrgValue3IDItemKey()))
								+ (func.getDicProp(dtl.getDynOrgValue3IDItemKey(),
										dtl.getDynOrgValue3ID(), "Code"));
					}
					EGS_EnhancementPointActive srcActive = map.get(key);
					String msg = ERPStringUtil.formatMessage(getEnv(),
							"{1}在第{2}行的增强中已经分配过", filedCaption,
							srcActive.getSequence());
					MessageFacade.throwException("BILLENHANCEMENTFORMULA013", msg,
							srcActive.getSequence());
				} else {
					// Only the first activation row seen for each key is kept, so the message
					// points at the earliest one.
					map.put(key, active);
				}
			}
		}
	}

	/**
	 * Lists Dict-controlled fields of the dictionary form's main table as 'key,caption' pairs
	 * joined by ';', leaving out ParentID, Modifier and Creator. A field whose control-type lookup
	 * throws NullPointerException is logged and skipped.
	 */
	public String getDictOrgFieldKey(String dictKey) throws Throwable {
		String dictFieldCaptions = "";
		if (StringUtil.isBlankOrNull(dictKey)) {
			return dictFieldCaptions;
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(dictKey);
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		String mainTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
		if (ERPStringUtil.isBlankOrNull(mainTableKey)) {
			return dictFieldCaptions;
		}
		List<String> fieldlist = lookup.getFieldListByTableKey(mainTableKey);
		for (String field : fieldlist) {
			String filedControlType = "";
			try {
				filedControlType = lookup.getFieldControlType(field);
			} catch (NullPointerException e) {
				LogSvr.getInstance().info(e.getMessage());
			}
			if (!filedControlType.equalsIgnoreCase("Dict") || field.equals("ParentID")
					|| field.equals("Modifier") || field.equals("Creator")) {
				continue;
			}
			dictFieldCaptions += ";" + field + "," + (lookup.getFieldCaption(field));
		}
		if (!StringUtil.isBlankOrNull(dictFieldCaptions)) {
			dictFieldCaptions = StringUtil.mid(dictFieldCaptions, 1);
		}
		return dictFieldCaptions;
	}

	/**
	 * Rebuilds the dictionary-to-organization table from scratch. The current rows are deleted,
	 * then a row is made for each form of type 2 whose Code field default formula has a formula
	 * scope and contains '&' or '+'. Each row holds the project key, the form key, the data object
	 * key as item key, and up to three of the formula's dictionary dependencies. Rows left with no
	 * dependency are removed again, and the rest are sorted by ProjectKey then DictFormKey and
	 * saved.
	 */
	public void updateDictKeyToOrg() throws Throwable {
		DictKeyToOrg document = DictKeyToOrg.parseDocument(getDocument());
		this.delete(document);
		DictKeyToOrg detail = this.newBillEntity(DictKeyToOrg.class);
		MetaFormList list = this.getMidContext().getMetaFactory(false).getMetaFormList();
		for (int i = 0, size = list.size(); i < size; i++) {
			MetaFormProfile formProfile = list.get(i);
			int formType = formProfile.getFormType();
			if (formType != 2) {
				continue;
			}
			IDLookup lookup = IDLookup.getIDLookup(formProfile.getForm());
			MetaForm metaForm = formProfile.getForm();
			// The Code field's default formula is analysed through the cached formula scopes,
			// whose dependency list gives the field keys that formula reads.
			MetaFormAllFormulaScope allFormulaScope = MetaFormAllFormulScopeCache.instance
					.processAllFormula(this.getMidContext().getVE().getMetaFactory(), metaForm);
			String defaultFormulaValueByFieldKey = lookup.getDefaultFormulaValueByFieldKey("Code");
			FormulaScope formulaScope = allFormulaScope.getScope(defaultFormulaValueByFieldKey);
			if (formulaScope == null
					|| (defaultFormulaValueByFieldKey.indexOf("&") < 0 && defaultFormulaValueByFieldKey.indexOf("+") < 0)) {
				continue;
			}
			@SuppressWarnings("unchecked")
			List<KeyWithDebugInfo> dependKeys = formulaScope.depend.getFieldKeys();
			if (CollectionUtils.isEmpty(dependKeys)) {
				continue;
			}
			String tableKey = metaForm.getDataSource().getDataObject().getKey();
			EGS_DictKeyToOrg newDetail = detail.newEGS_DictKeyToOrg();
			newDetail.setProjectKey(metaForm.getProject().getKey());
			newDetail.setDictFormKey(metaForm.getKey());
			newDetail.setDictItemKey(tableKey);
			// A dependency counts only when it is a field of this form, is Dict-controlled, and is
			// bound to a dictionary other than the form's own data object. Slots are filled in the
			// order 1, 3, 2, and any dependency after the third is ignored. Example: dependencies
			// Y and Z put Y in slot 1 and Z in slot 3. Slot 1 is the one getOrgItemKey and
			// getDictWithOrgFilter read.
			for (KeyWithDebugInfo dependKey : dependKeys) {
				String fieldKey = dependKey.getKey();
				if (!lookup.containFieldKey(fieldKey)) {
					continue;
				}
				String filedControlType = "";
				try {
					filedControlType = lookup.getFieldControlType(fieldKey);

				} catch (NullPointerException e) {
					LogSvr.getInstance().info(e.getMessage());
				}
				String fieldItemKey = lookup.getItemKeyByFieldKey(fieldKey);
				if (filedControlType.equalsIgnoreCase("Dict") && !fieldItemKey.equals(tableKey)) {
					if (ERPStringUtil.isBlankOrNull(newDetail.getDepencyOrgFieldKey1())) {
						newDetail.setDepencyOrgFieldKey1(fieldKey);
					} else if (ERPStringUtil.isBlankOrNull(newDetail.getDepencyOrgFieldKey3())) {
						newDetail.setDepencyOrgFieldKey3(fieldKey);
					} else if (ERPStringUtil.isBlankOrNull(newDetail.getDepencyOrgFieldKey2())) {
						newDetail.setDepencyOrgFieldKey2(fieldKey);
					}
				}
			}
			if (ERPStringUtil.isBlankOrNull(newDetail.getDepencyOrgFieldKey1())
					&& ERPStringUtil.isBlankOrNull(newDetail.getDepencyOrgFieldKey3())
					&& ERPStringUtil.isBlankOrNull(newDetail.getDepencyOrgFieldKey2())) {
				detail.deleteEGS_DictKeyToOrg(newDetail);
			}
		}

		DataTable dataTable = detail.document.getDataTable("EGS_DictKeyToOrg");
		dataTable.setSort(new SortCriteria[] { new SortCriteria("ProjectKey", true),
				new SortCriteria("DictFormKey", true) });
		dataTable.sort();

		this.save(detail);
	}
}
