/*
 * Generates and validates document numbers from configured rules. genDocNumber loads the form's
 * enabled rules: external-number rules only get a uniqueness check, and the others go through
 * fillDocNumber, which calls getDocNumber for each blank field or row. getDocNumber joins rule
 * details into a prefix, a serial and a suffix. The serial comes from a cache counter whose
 * callback uses getMaxSequence, or from SequenceSeed, and it is keyed by the reset key built from
 * the reset-flagged details. Duplicate checks query the field's bound table. The static Redis flag
 * is shared by the whole process and applies only while RedisUtils reports Redis in use.
 */
package com.vellelia.erp.documentNumber;

import com.vellelia.erp.billentity.DocumentNumberRule;
import com.vellelia.erp.billentity.EGS_DocumentNumberRule;
import com.vellelia.erp.billentity.EGS_DocumentNumberRuleDtl;
import com.vellelia.erp.redis.RedisUtils;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.util.SequenceSeed;
import com.vellelia.yes.tools.cache.ICacheCallback;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentNumberUtil {
	
	/**
	 * Every form's counters live in this one cache region, keyed by reset key.
	 */
	private static final String CACHE_NAME = DocumentNumberUtil.class.getSimpleName();
	
	/**
	 * Defaults to false, so SequenceSeed supplies serials until the flag is set.
	 */
	private static boolean isEnableRedisDocumentNumber = false;
	
	public static boolean isEnableRedisDocumentNumber() {
		return isEnableRedisDocumentNumber;
	}

	public static void setEnableRedisDocumentNumber(boolean isEnableRedisDocumentNumber) {
		DocumentNumberUtil.isEnableRedisDocumentNumber = isEnableRedisDocumentNumber;
	}

	public static void checkBillDocNumberRepeat(RichDocumentContext context, RichDocument document) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		// Forms of type 2 are skipped; the others are checked only when they expose a
		// DocumentNumber field.
		if (metaForm.getFormType().intValue() != 2) {
			IDLookup billIDLookup = IDLookup.getIDLookup(metaForm);
			if (billIDLookup.getFieldKeys().contains("DocumentNumber")) {
				String docNumber = TypeConvertor.toString(document.getHeadFieldValue("DocumentNumber"));
				checkDocNumberRepeat(context, document, "DocumentNumber", docNumber);
			}
		}
	}

	public static void checkDocNumberRepeat(RichDocumentContext context, RichDocument document, String fieldKey, String docNumber) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		IDLookup billIDLookup = IDLookup.getIDLookup(metaForm);
		String tableKey = billIDLookup.getTableNameByFieldKey(fieldKey);
		String tableAlias = billIDLookup.getTableKeyByFieldKey(fieldKey);
		String fieldDBName = billIDLookup.getColumnKeyByFieldKey(fieldKey);
		String fieldCaption = billIDLookup.getFieldCaption(fieldKey);
		SqlString sql = new SqlString();
		// Table and column names come from form metadata, while the number itself is bound as a
		// parameter.
		sql.append("Select OID From ", tableKey, " where ", fieldDBName, "=").appendPara(docNumber);
		// A saved document excludes its own OID, so saving again with its current number is not a
		// duplicate; a new document has no row to exclude.
		if (!document.isNew()) {
			sql.append(" And OID <>").appendPara(document.getOID());
		}
		
		MetaTable table = metaForm.getDataSource().getDataObject().getMetaTable(tableAlias);
		// When the table has a ClientID column, duplicates count only within the current client.
		if (table.containsKey("ClientID")) {
			sql.append(" And ClientID = ").appendPara(context.getClientID());
		}

		DataTable dataTable = context.getResultSet(sql);
		// Any matching row reports DOCUMENTNUMBERUTIL000 with the field caption.
		if (dataTable.size() > 0) {
			MessageFacade.throwException("DOCUMENTNUMBERUTIL000", new Object[] { fieldCaption });
		}
	}
	
	// isExtNum , isInNum , number , startNum, endNum, fieldCaption, ruleOid, fieldKey
	public static void genExtAndInNumber(RichDocumentContext context, int isExtNum, int isInNum, String number, String startNum, 
			String endNum, String fieldCaption, Long ruleOid, String fieldKey) throws Throwable {
		if (isExtNum != 0) {
			// The range check runs only when both bounds are given, and it compares length first,
			// then text. With bounds "100" and "999", "99" fails because it is too short and
			// "1000" fails because it is too long, while "150" passes.
			if ((!ERPStringUtil.isBlankOrNull(startNum)) && (!ERPStringUtil.isBlankOrNull(endNum))) {
				if (number.length() < startNum.length() || number.compareTo(startNum) < 0) {
					MessageFacade.throwException("DOCUMENTNUMBERUTIL001", new Object[] { fieldCaption, startNum, endNum });
				}
				
				if (number.length() > endNum.length() || number.compareTo(endNum) > 0) {
					MessageFacade.throwException("DOCUMENTNUMBERUTIL001", new Object[] { fieldCaption, startNum, endNum });
				}
				
			}

			// The duplicate check reads the field's current head value, not the number argument.
			Object objBillNO = context.getRichDocument().getHeadFieldValue(fieldKey);
			String docNumber = TypeConvertor.toString(objBillNO);
			DocumentNumberUtil.checkDocNumberRepeat(context, context.getRichDocument(), fieldKey, docNumber);

		} else if (isInNum != 0) {
			String formKey = IDLookup.getSourceKey(context.getRichDocument().getMetaForm());
			List<EGS_DocumentNumberRule> docNumberRuleList = EGS_DocumentNumberRule.loader(context).FormKey(formKey).loadList();
			if (docNumberRuleList == null) {
				MessageFacade.throwException("DOCUMENTNUMBERUTIL002", new Object[] { fieldCaption, startNum, endNum });
			}
			genDocNumber(context);
		}
	}	

	/**
	 * 根据编号规则自动生成编号或验证编号的有效性和唯一性
	 * 
	 * @param context
	 * @throws Throwable
	 */
	public static void genDocNumber(RichDocumentContext context) throws Throwable {
		RichDocument document = context.getRichDocument();

		boolean isNew = document.isNew();
		String formKey = IDLookup.getSourceKey(document.getMetaForm());
		List<EGS_DocumentNumberRule> rules = EGS_DocumentNumberRule.loader(context).Enable(1).FormKey(formKey).loadList();
		// Without rules, a new document still gets a duplicate check on its DocumentNumber.
		if (rules == null) {
			// 如果是新增单据，即使编号规则不存在，也需要校验doc，防止doc重复
			if (isNew) {
				checkBillDocNumberRepeat(context, context.getRichDocument());
			}

			return;
		}

		// Each rule is handled on its own. A reference rule formats with the referenced rule's
		// details but still passes its own rule, so reset and sequence field keys come from the
		// referencing rule.
		for (EGS_DocumentNumberRule rule : rules) {
			String documentNumberFieldKey = rule.getDocumentNumberFieldKey();
			if (rule.getIsExtNum() == 1) {
				Object objBillNO = context.getRichDocument().getHeadFieldValue(documentNumberFieldKey);
				String docNumber = TypeConvertor.toString(objBillNO);
				checkDocNumberRepeat(context, context.getRichDocument(), documentNumberFieldKey, docNumber);
			} 
			else if (rule.getIsRefDocumentRule() == 1) {
				fillDocNumber(context, isNew, rule, rule.getRefDocumentRuleID(), rule.getDocumentNumberFieldKey());
			} 
			else {
				fillDocNumber(context, isNew, rule, rule.getOID(), rule.getDocumentNumberFieldKey());
			}
		}
	}

	private static void fillDocNumber(RichDocumentContext context, boolean isNew, EGS_DocumentNumberRule rule, Long documentRuleOID, String fieldKey) throws Throwable {
		// This is the rule whose details define the format, which is either the rule itself or the
		// one it references.
		DocumentNumberRule documentRule = DocumentNumberRule.loader(context).load(documentRuleOID);
		int isRowNumIndependent = documentRule.getIsRowNumIndependent();
		RichDocument document = context.getRichDocument();
		IDLookup billIDLookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKeyByFieldKey = billIDLookup.getTableKeyByFieldKey(fieldKey);
		// With row-independent numbering, every row of the field's table whose value is blank gets
		// its own getDocNumber call, so each row draws a separate serial. Rows that already have a
		// value are kept and are not checked.
		if (isRowNumIndependent != 0) {
			DataTable dataTable = document.getDataTable(tableKeyByFieldKey);
			for (int i = 0; i < dataTable.size(); ++i) {
				int bookmark = dataTable.getBookmark(i);
				String dirty_docNumber = TypeConvertor.toString(document.getValue(fieldKey, bookmark));
				if (ERPStringUtil.isBlankOrNull(dirty_docNumber))
					document.setValue(fieldKey, bookmark, getDocNumber(context, document, rule, documentRule, false));
			}
		} else {
			// For a head field, a blank value is generated. A filled value is checked for
			// duplicates only on a new document, and a saved document keeps it unchecked. A
			// non-head field under a rule that is not row-independent reports
			// DOCUMENTNUMBERUTIL003.
			if (billIDLookup.isHeadField(fieldKey)) {
				Object dirty_docNumber = TypeConvertor.toString(document.getHeadFieldValue(fieldKey));
				if (ERPStringUtil.isBlankOrNull((String) dirty_docNumber))
					document.setHeadFieldValue(fieldKey, getDocNumber(context, document, rule, documentRule, false));
				else if (isNew)
					DocumentNumberUtil.checkDocNumberRepeat(context, context.getRichDocument(), fieldKey, (String) dirty_docNumber);
			} else {
				MessageFacade.throwException("DOCUMENTNUMBERUTIL003");
			}
		}
	}

	public static String getDocNumber(RichDocumentContext context, RichDocument document, EGS_DocumentNumberRule rule, DocumentNumberRule documentRule, boolean preViewFlag)
			throws Throwable {
		
		// Plain simulation yields an empty number and import simulation yields the current
		// milliseconds as text; neither draws a sequence.
		if (SimulateFormula.isSimulate()) {
			return "";
		}
		if (SimulateFormula.isImportSimulate()) {
			return TypeConvertor.toString(System.currentTimeMillis());
		}

		List<EGS_DocumentNumberRuleDtl> documentNumberRules = documentRule.egs_documentNumberRuleDtls();
		DocumentNumberUtil.sortDocumentNumberRules(documentNumberRules);
		String formKey = documentRule.getFormKey();

		// A rule without details gives "" in preview and otherwise reports DOCUMENTNUMBERUTIL004
		// with the form key.
		if (documentNumberRules.size() == 0) {
			if (preViewFlag) {
				return "";
			} else {
				MessageFacade.throwException("DOCUMENTNUMBERUTIL004", new Object[] { formKey });
			}
		}

		// serialNumber collects the reset key, not the serial itself. prefixFlag switches off at
		// the first number detail, so every shown value after it goes to the suffix. For example,
		// shown details "PO" (reset), "0000" (number) and "A" give the prefix "PO", the reset key
		// "PO" and the suffix "A"; a drawn serial of 7 yields "PO0007A".
		String serialNumber = "";
		String prefix = "";
		String suffix = "";
		boolean prefixFlag = true;
		String serialNumberPattern = "";

		for (EGS_DocumentNumberRuleDtl dtl : documentNumberRules) {
			String ruleValue = "";
			String ruleType = dtl.getRuleType();
			if (ruleType.equalsIgnoreCase("string")) {
				ruleValue = dtl.getPattern();
			}	else if (ruleType.equalsIgnoreCase("date")) {
				ruleValue = ERPDateUtil.format(ERPDateUtil.getNowTime(), dtl.getPattern());
			}	else if (ruleType.equalsIgnoreCase("number")) {
				prefixFlag = false;
				serialNumberPattern = dtl.getPattern();
			} else {
				if (preViewFlag) {
					try {
						ruleValue = TypeConvertor.toString(document.evaluate(dtl.getPattern(), ""));
					} catch (Exception e) {
						ruleValue = "无法预览";
					}
				} else {
					ruleValue = TypeConvertor.toString(document.evaluate(dtl.getPattern(), ""));
				}
			}
			// A reset-flagged detail feeds the reset key even when hidden, and a number detail
			// adds an empty value.
			if (dtl.getIsResetNum() == 1) {
				serialNumber += ruleValue;
			}
			if (dtl.getIsShow() == 0) {
				continue;
			}
			if (prefixFlag) {
				prefix += ruleValue;
			} else {
				suffix += ruleValue;
			}
		}

		String docNumber = prefix;
		// Without a number detail, the result is just the shown values, all of which sit in the
		// prefix.
		if (serialNumberPattern.length() > 0) {
			String serialNumberStr = "";
			Long serialNumberValue = -1L;
			if (!preViewFlag) {
				// An empty reset key falls back to the form key, so the serial always has a key.
				if (ERPStringUtil.isBlankOrNull(serialNumber)) {
					serialNumber = formKey;
				}
				// The counter is incremented by 1 under the reset key, with a callback that reads
				// the stored maximum through getMaxSequence.
				if((RedisUtils.isUseRedis() && DocumentNumberUtil.isEnableRedisDocumentNumber())){
					final String key = serialNumber;
					serialNumberValue = CacheFactory.getInstance().createCache(CACHE_NAME).incr(key, 1L, new ICacheCallback(){
						@Override
						public Object call() throws Throwable {
							return getMaxSequence(context, documentRule, key);
						}
						
					});
				}else{
					// The sequence that ApplyNewSequence draws from hands out the value for this form
					// key and reset key.
					serialNumberValue = VarUtil.toLong(SequenceSeed.applyNewID(context, formKey, serialNumber));
				}
				
				// DecimalFormat pads to the pattern's minimum digits but never truncates: pattern
				// "0000" turns 7 into "0007" and 12345 into "12345".
				DecimalFormat df = new DecimalFormat(serialNumberPattern);
				serialNumberStr = df.format(serialNumberValue);
				
				String resetPatternKey = "";
				String sequenceValueKey = "";
					
				// The reset key and serial are written back into head fields when the form has
				// them, which lets getMaxSequence find the highest stored serial per reset key.
				String[] fieldKeys = getSequenceFieldKeys(context, rule);
				
				resetPatternKey = fieldKeys[0];
				sequenceValueKey = fieldKeys[1];
				
				IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
				if (!ERPStringUtil.isBlankOrNull(resetPatternKey) && idLookup.containFieldKey(resetPatternKey)) 
					document.setHeadFieldValue(resetPatternKey, serialNumber);
				if (!ERPStringUtil.isBlankOrNull(sequenceValueKey) && idLookup.containFieldKey(sequenceValueKey)) 
					document.setHeadFieldValue(sequenceValueKey, serialNumberValue);
					
			} else {
				// The preview pads 1 to the pattern's character count, so "0000" becomes "%04d"
				// and gives "0001".
				String serialNumberFormat = "%0" + String.valueOf(serialNumberPattern.length()) + "d";
				serialNumberStr = String.format(serialNumberFormat, 1);
			}
			docNumber += serialNumberStr;
		}

		docNumber += suffix;
		// The whole result is upper-cased, including the date and formula parts.
		return docNumber.toUpperCase();
	}

	public static void sortDocumentNumberRules(List<EGS_DocumentNumberRuleDtl> documentNumberRulesDtls) {

		Collections.sort(documentNumberRulesDtls, new Comparator() {
			public int compare(Object obj, Object obj2) {
				EGS_DocumentNumberRuleDtl dtl = (EGS_DocumentNumberRuleDtl) obj;
				EGS_DocumentNumberRuleDtl dtl2 = (EGS_DocumentNumberRuleDtl) obj2;
				return 1;
			}
		});
	}

	/**
	 * Returns the reset-pattern key followed by the sequence-value key. When the rule numbers the
	 * form's standard field (Code for dictionaries, DocumentNumber otherwise), fixed names are
	 * used; otherwise the rule's configured keys apply. If either key is blank, the fixed names
	 * are used only when the form has at most one rule, and more rules report
	 * DOCUMENTNUMBERUTIL005.
	 */
	private static String[] getSequenceFieldKeys(RichDocumentContext context, EGS_DocumentNumberRule rule) throws Throwable {
		String resetPatternKey = "";
		String sequenceValueKey = "";
		String formKey = rule.getFormKey();

		MetaForm billMetaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		
		String billDocumentNumberKey = IDLookup.isDict(billMetaForm) ? "Code" : "DocumentNumber";
		if (billDocumentNumberKey.equals(rule.getDocumentNumberFieldKey())) {
			resetPatternKey = "ResetPattern";
			sequenceValueKey = "SequenceValue";
		} else {
			resetPatternKey = rule.getResetPatternFieldKey();
			sequenceValueKey = rule.getSequenceValueFieldKey();
		}
		
		if (ERPStringUtil.isBlankOrNull(resetPatternKey) || ERPStringUtil.isBlankOrNull(sequenceValueKey)) {	
			List<EGS_DocumentNumberRule> rules = EGS_DocumentNumberRule.loader(context).FormKey(formKey).loadList();
			if ((rules != null && rules.size() > 1)) {
				MessageFacade.throwException("DOCUMENTNUMBERUTIL005");
			}	 else {
				resetPatternKey = "ResetPattern";
				sequenceValueKey = "SequenceValue";
			}
		}

		return new String[] { resetPatternKey, sequenceValueKey };
	}
	
	/**
	 * Returns the highest serial stored under the given reset key across every table that shares
	 * this rule's sequence, and the cache counter is based on that value.
	 */
	private static long getMaxSequence(RichDocumentContext context, DocumentNumberRule documentRule, String serialNumber) throws Throwable {
		/**
		 * 	到现在为止我们还只操作了单据编号规则表中的信息,接下来我们要从事务表中取最大的流水号数值出来
		 * 	出来时的一点要注意的是不能简单取事务表中的最大流水号，因为按照不同的单据编号规则,同一张事务表
		 *	中可以出现多个流水号字段，为了避免出现这几种情况，有可能要判断事务表中的清理条件以及清理条件对应的字段
		 */
		IMetaFactory metaFactory = context.getMetaFactory();
		MetaForm billMetaForm = metaFactory.getMetaForm(documentRule.getFormKey());
		String sourceKey = IDLookup.getSourceKey(billMetaForm);
		// Field lookup goes through the form named by the source key of the rule's form.
		IDLookup billIDLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(sourceKey));
		Long documentRuleOID = documentRule.getOID();
		
		String[] fieldKeys = getSequenceFieldKeys(context, documentRule.egs_documentNumberRule());
		
		String resetPatternKey = fieldKeys[0];
		String sequenceValueKey = fieldKeys[1];
		//能输入流水重置模式并且能输入流水号值栏位
		if (!ERPStringUtil.isBlankOrNull(resetPatternKey) && billIDLookup.containFieldKey(resetPatternKey) && !ERPStringUtil.isBlankOrNull(sequenceValueKey) && billIDLookup.containFieldKey(sequenceValueKey)) {
			//事务表对应的表别名
			MetaTable metaTable = billIDLookup.getTableByFieldKey(resetPatternKey);
			//清理条件在数据库中的字段名
			String resetPatternKey_DBName = billIDLookup.getMetaColumnByFieldKey(resetPatternKey).getBindingDBColumnName();
			//流水号值在数据库中的字段名
			String sequenceValueKey_DBName = billIDLookup.getMetaColumnByFieldKey(sequenceValueKey).getBindingDBColumnName();
			//事务表在数据库中的表名
			String dbTableName = metaTable.getBindingDBTableName();
			SqlString sql = new SqlString();
			// The map is keyed by database table name, so each physical table is queried once,
			// starting with this form's own table.
			Map<String, String[]> dbTableNameMap = new HashMap<>();
			dbTableNameMap.put(dbTableName, new String[]{resetPatternKey_DBName, sequenceValueKey_DBName});
			//找到所有能影响当前单据编号的单据编号规则并查出最大流水号值（注意这里一定要去除重复的事务表名防止维度上升）
			List<EGS_DocumentNumberRule> rules = EGS_DocumentNumberRule.loader(context).IsRefDocumentRule(1).RefDocumentRuleID(documentRuleOID).loadList();
			if (rules != null && rules.size() > 0) 
				for (EGS_DocumentNumberRule rule : rules) {				
					String[] dependFieldKeys = getSequenceFieldKeys(context, rule);
					
					String resetPatternKey_depend = dependFieldKeys[0];
					String sequenceValueKey_depend = dependFieldKeys[1];
					
					if (ERPStringUtil.isBlankOrNull(resetPatternKey_depend) || ERPStringUtil.isBlankOrNull(sequenceValueKey_depend))	
						continue;
					
					IDLookup dependIDLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(rule.getFormKey()));
					MetaTable dependBizTableKey = dependIDLookup.getTableByFieldKey(resetPatternKey_depend); 
					if (dependBizTableKey == null || !dependBizTableKey.isPersist())	
						continue;
					String dependBizTableKey_DBName = dependBizTableKey.getBindingDBTableName();
					if (null != dbTableNameMap.get(dependBizTableKey_DBName)) 	
						continue;
					MetaColumn metaColumn_resetPatternKey = dependIDLookup.getMetaColumnByFieldKey(resetPatternKey_depend);
					MetaColumn metaColumn_sequenceValueKey = dependIDLookup.getMetaColumnByFieldKey(sequenceValueKey_depend);
					if (metaColumn_resetPatternKey == null || metaColumn_sequenceValueKey == null)	
						continue;
					String resetPatternKey_depend_DBName = metaColumn_resetPatternKey.getBindingDBColumnName();
					String sequenceValueKey_depend_DBName = metaColumn_sequenceValueKey.getBindingDBColumnName();
					dbTableNameMap.put(dependBizTableKey_DBName, new String[]{resetPatternKey_depend_DBName, sequenceValueKey_depend_DBName});
				}

			// With several tables, the maximum is taken per table, the results are combined with
			// union all, and the outer maximum is returned; a single table is queried directly.
			if (dbTableNameMap.size() != 1){
				sql.append("select max(t.MaxNo) MaxNo from (");
				boolean isFirst = true;
				for (Map.Entry<String, String[]> entry : dbTableNameMap.entrySet()) {
					String dbTableName_temp = entry.getKey();
					String resetPatternKey_DBName_temp = entry.getValue()[0];
					String sequenceValueKey_DBName_temp = entry.getValue()[1];
					if(!isFirst) 
						sql.append(" union all ");
					isFirst = false;
					sql.append("select max(", sequenceValueKey_DBName_temp, ") MaxNo from ", dbTableName_temp, " where ", resetPatternKey_DBName_temp, " = ").appendPara(serialNumber);
				}
				sql.append(") t");
			} else {
				sql.append("select max(", sequenceValueKey_DBName, ") MaxNo from ", dbTableName, " where ", resetPatternKey_DBName, " = ").appendPara(serialNumber);
			}

			DataTable dt = context.getResultSet(sql);
			// An empty result set gives 0.
			if (dt.size() > 0) 
				return dt.getLong(0, "MaxNo");
			else
				return 0L;
			
		} else {
			// Without usable fields, the sequence value minus 1 is returned, one below what
			// ApplyNewSequence hands out.
			long maxSequence = VarUtil.toLong(SequenceSeed.applyNewID(context, sourceKey, serialNumber)) - 1;
			return maxSequence;
		}
	}
	
	/**
	 * Finds the first rule of the form, enabled or not, that is not external-number and whose
	 * field key matches, ignoring case. A reference is resolved to its target rule, and "" is
	 * returned when no rule matches.
	 */
	public static String getDocNumber(RichDocumentContext context, RichDocument document, String fieldKey) throws Throwable {
		String formKey = IDLookup.getSourceKey(document.getMetaForm());
		List<EGS_DocumentNumberRule> rules = EGS_DocumentNumberRule.loader(context).FormKey(formKey).loadList();
		if (rules == null)
			return "";

		for (EGS_DocumentNumberRule rule : rules) {
			if (rule.getIsExtNum() == 1)	
				continue;
			// The detail rule is loaded before the field key is compared, so every non-external
			// rule ahead of the match is loaded too.
			Long documentRuleOID = rule.getIsRefDocumentRule() == 1 ? rule.getRefDocumentRuleID() : rule.getOID();
			DocumentNumberRule documentRule = DocumentNumberRule.loader(context).load(documentRuleOID);
			if (rule.getDocumentNumberFieldKey().equalsIgnoreCase(fieldKey)) {
				return getDocNumber(context, document, rule, documentRule, false);
			}
		}
		
		return "";
	}
}
