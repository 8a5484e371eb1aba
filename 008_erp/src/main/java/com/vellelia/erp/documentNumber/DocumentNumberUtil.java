/*
 * Checks that document numbers are not duplicated and fills blank number fields from numbering
 * rules built from ordered segments. genDocNumber loads the enabled rules for the form's source
 * key and handles each one. External-number rules are only checked for duplicates. Other rules
 * reach fillDocNumberField, which calls getDocNumber to join the segments and a running sequence.
 * The sequence comes either from a cache counter, seeded by getMaxSequenceNo from stored
 * documents, or from SequenceSeed. The range key and sequence value are written back onto the
 * document so that later seeding queries can find them.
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
import java.util.Set;

public class DocumentNumberUtil {

	// 缓存名称
	private static final String CACHE_NAME = DocumentNumberUtil.class.getSimpleName();

	/* 是否启用redis处理并发场景下单据编号的生成 */
	private static boolean isEnableRedisDocumentNumber = false;

	public static boolean isEnableRedisDocumentNumber() {
		return isEnableRedisDocumentNumber;
	}

	public static void setEnableRedisDocumentNumber(boolean enableRedisDocumentNumber) {
		isEnableRedisDocumentNumber = enableRedisDocumentNumber;
	}

	/**
	 * 单据编号重复性校验
	 */
	public static void checkBillDocNumberRepeat(RichDocumentContext context, RichDocument document) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		// Forms whose type is 2 are skipped, and so are forms without a DocumentNumber field, so
		// no duplicate check runs for them.
		if (metaForm.getFormType() != 2) {
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			String fieldKey = "DocumentNumber";
			Set<String> fieldKeys = idLookup.getFieldKeys();
			if (fieldKeys.contains(fieldKey)) {
				String docNumber = TypeConvertor.toString(document.getHeadFieldValue(fieldKey));
				checkDocNumberRepeat(context, document, fieldKey, docNumber);
			}
		}
	}

	/**
	 * 编号重复性校验
	 */
	public static void checkDocNumberRepeat(RichDocumentContext context, RichDocument document, String fieldKey,
			String docNumber) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String tableName = idLookup.getTableNameByFieldKey(fieldKey);
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		String fieldName = idLookup.getColumnKeyByFieldKey(fieldKey);
		String fieldCaption = idLookup.getFieldCaption(fieldKey);
		// Looks for any other row in the bound table whose number column equals docNumber; the
		// value is passed as a parameter rather than concatenated.
		SqlString sql = new SqlString().append("Select OID From ", tableName, " where ", fieldName, "=").appendPara(
				docNumber);
		// A saved document would otherwise match its own row, so its OID is excluded; a new
		// document has no stored row to exclude.
		if (!document.isNew()) {
			sql.append(" And OID <>").appendPara(document.getOID());
		}
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable(tableKey);
		// Duplicates are counted per client only when the table has a ClientID column; otherwise
		// the check covers the whole table.
		if (metaTable.containsKey("ClientID")) {
			sql.append(" And ClientID = ").appendPara(context.getClientID());
		}
		DataTable resultSet = context.getResultSet(sql);

		// Any matching row aborts the operation through the message facade, with the field caption
		// as the message argument.
		if (resultSet.size() > 0) {
			MessageFacade.throwException("DOCUMENTNUMBERUTIL000", new Object[] { fieldCaption });
		}
	}

	/**
	 * For an external number (isExtNum != 0) it checks the number's range and whether it is a
	 * duplicate. Otherwise, if the document uses a referenced rule, it requires rules for the form
	 * and then generates the number through genDocNumber. If both flags are zero, nothing happens.
	 */
	public static void genExtAndInNumber(RichDocumentContext _context, int isExtNum, int isRefDocument, String docNumber,
			String minValue, String maxValue, String fieldCaption, Long fkOID, String billDocNumberField)
			throws Throwable {
		if (isExtNum != 0) {
			// 校验范围
			if ((!ERPStringUtil.isBlankOrNull(minValue)) && (!ERPStringUtil.isBlankOrNull(maxValue))) {
				// The range test compares string length and then lexicographic order, so with min
				// "0001" and max "0999", "0500" passes, "500" fails because it is shorter, and
				// "1000" fails because it sorts after "0999".
				if ((docNumber.length() < minValue.length()) || (docNumber.compareTo(minValue) < 0)) {
					MessageFacade.throwException("DOCUMENTNUMBERUTIL001", new Object[] { fieldCaption, minValue,
							maxValue });
				}
				if ((docNumber.length() > maxValue.length()) || (docNumber.compareTo(maxValue) > 0)) {
					MessageFacade.throwException("DOCUMENTNUMBERUTIL001", new Object[] { fieldCaption, minValue,
							maxValue });
				}
			}
			// 验证重复
			String docNum = TypeConvertor.toString(_context.getRichDocument().getHeadFieldValue(billDocNumberField));
			DocumentNumberUtil.checkDocNumberRepeat(_context, _context.getRichDocument(), billDocNumberField, docNum);
		}
		// 取不到编号规则则报异常
		else if (isRefDocument != 0) {
			// A null rule list raises DOCUMENTNUMBERUTIL002; otherwise generation re-reads only
			// the enabled rules.
			String formKey = IDLookup.getSourceKey(_context.getRichDocument().getMetaForm());
			List<EGS_DocumentNumberRule> lst = EGS_DocumentNumberRule.loader(_context).FormKey(formKey).loadList();
			if (lst == null) {
				MessageFacade.throwException("DOCUMENTNUMBERUTIL002", new Object[] { fieldCaption, minValue, maxValue });
			}
			DocumentNumberUtil.genDocNumber(_context);
		}
	}

	/**
	 * 单据编号重复性校验及生成
	 */
	public static void genDocNumber(RichDocumentContext _context) throws Throwable {// 允许一个文档有多个编号字段自动填充

		RichDocument document = _context.getRichDocument();
		boolean isNew = document.isNew();
		String formKey = IDLookup.getSourceKey(_context.getRichDocument().getMetaForm());
		List<EGS_DocumentNumberRule> lst = EGS_DocumentNumberRule.loader(_context).Enable(1).FormKey(formKey)
				.loadList();
		// With no enabled rule, only a new document's default DocumentNumber field is checked for
		// duplicates, and nothing is generated.
		if (lst == null) {
			if (isNew) {
				DocumentNumberUtil.checkBillDocNumberRepeat(_context, _context.getRichDocument());
			}
			return;
		}
		// Each rule targets its own field, so one document can have several number fields filled
		// in a single pass.
		for (EGS_DocumentNumberRule rule : lst) {
			String docNumberFieldKey = rule.getDocumentNumberFieldKey();
			// Externally entered numbers are never generated; they are only checked against stored
			// rows.
			if (rule.getIsExtNum() == 1) {
				String docNumber = TypeConvertor.toString(_context.getRichDocument().getHeadFieldValue(
						docNumberFieldKey));
				DocumentNumberUtil.checkDocNumberRepeat(_context, _context.getRichDocument(), docNumberFieldKey,
						docNumber);
			} else if (rule.getIsRefDocumentRule() == 1) {
				// A referencing rule borrows the segment definition of the rule it points to, but
				// passes its own rule object, so the reset and sequence field keys still come from
				// the referencing rule.
				Long oID = rule.getRefDocumentRuleID();
				fillDocNumberField(_context, isNew, rule, oID, rule.getDocumentNumberFieldKey());
			} else {
				fillDocNumberField(_context, isNew, rule, rule.getOID(), rule.getDocumentNumberFieldKey());
			}
		}

	}

	/**
	 * oID selects the DocumentNumberRule whose segments are used. Row-independent rules give each
	 * row of the field's table its own number. Otherwise the field must be a head field, or
	 * DOCUMENTNUMBERUTIL003 is raised.
	 */
	private static void fillDocNumberField(RichDocumentContext _context, boolean isNew, EGS_DocumentNumberRule rule,
			Long oID, String docNumberFieldKey) throws Throwable {
		DocumentNumberRule docNumberRule = DocumentNumberRule.loader(_context).load(oID);
		int isRowNumIsnDfpdnt = docNumberRule.getIsRowNumIndependent();
		RichDocument document = _context.getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());

		String tableKey = idLookup.getTableKeyByFieldKey(docNumberFieldKey);
		if (isRowNumIsnDfpdnt != 0) {
			DataTable dtlDataTable = document.getDataTable(tableKey);
			int lenDtl = dtlDataTable.size();
			// Rows are addressed by bookmark, and only blank rows get a new number, so numbers
			// already present are kept and existing rows are not checked for duplicates.
			for (int i = 0; i < lenDtl; i++) {
				int dtlRowID = dtlDataTable.getBookmark(i);
				String dtlDocNumber = TypeConvertor.toString(document.getValue(docNumberFieldKey, dtlRowID));
				if (ERPStringUtil.isBlankOrNull(dtlDocNumber)) {
					dtlDocNumber = getDocNumber(_context, document, rule, docNumberRule, false);
					document.setValue(docNumberFieldKey, dtlRowID, dtlDocNumber);
				}
			}
		} else if (idLookup.isHeadField(docNumberFieldKey)) {
			// A blank head value is generated. A value typed into a new document is checked for
			// duplicates, while an unchanged value on a saved document is left alone.
			String billDocNumber = TypeConvertor.toString(document.getHeadFieldValue(docNumberFieldKey));
			if (ERPStringUtil.isBlankOrNull(billDocNumber)) {
				billDocNumber = getDocNumber(_context, document, rule, docNumberRule, false);
				document.setHeadFieldValue(docNumberFieldKey, billDocNumber);
			} else if (isNew) {
				DocumentNumberUtil.checkDocNumberRepeat(_context, _context.getRichDocument(), docNumberFieldKey,
						billDocNumber);
			}
		} else {
			MessageFacade.throwException("DOCUMENTNUMBERUTIL003", new Object[] {});
		}
	}

	/**
	 * Builds the number from the rule's detail segments in order. Visible segments before the
	 * first number segment form the prefix, and later visible ones are appended after the
	 * sequence. isPreview avoids consuming a sequence value and turns evaluation failures into
	 * placeholder text.
	 */
	public static String getDocNumber(RichDocumentContext context, RichDocument doc, EGS_DocumentNumberRule rule,
			DocumentNumberRule docNumRule, boolean isPreview) throws Throwable { // 新增单据：查到编号规则后，获取文档编号，isPreview：是否预览
		
		// During formula simulation no number is produced; during import simulation the current
		// time in milliseconds stands in so that each call yields a distinct non-empty value.
		if (SimulateFormula.isSimulate()) {// 公式模拟加工中
			return "";
		}

		if (SimulateFormula.isImportSimulate()) {// 导入模拟加工中
			return TypeConvertor.toString(System.currentTimeMillis());
		}

		List<EGS_DocumentNumberRuleDtl> dtls = docNumRule.egs_documentNumberRuleDtls();
		sortDocumentNumberRules(dtls);
		String formKey = docNumRule.getFormKey();

		String minMaxPrefix = "";
		// A rule with no segments yields an empty string in preview and raises
		// DOCUMENTNUMBERUTIL004 otherwise.
		if (dtls.size() == 0) {
			if (isPreview) {
				return minMaxPrefix;
			}
			MessageFacade.throwException("DOCUMENTNUMBERUTIL004", new Object[] { formKey });
			return minMaxPrefix;// 不会跑到这里来
		}
		String rangePrefix = "";

		String shortPrefix = "";
		boolean isPreFix = true;
		String numFmt = "";
		// The "number" segment only records the sequence format, and it sets isPreFix to false so
		// every later visible segment goes after the sequence. Any unknown type is evaluated as an
		// expression against the document.
		for (EGS_DocumentNumberRuleDtl dtl : dtls) {// 按各分段拼接编号
			String ruleType = dtl.getRuleType();
			String rearStr = "";
			if (ruleType.equalsIgnoreCase("string")) {
				rearStr = dtl.getPattern();
			} else if (ruleType.equalsIgnoreCase("date")) {
				rearStr = ERPDateUtil.format(ERPDateUtil.getNowTime(), dtl.getPattern());
			} else if (ruleType.equalsIgnoreCase("number")) {// 数字位
				isPreFix = false;
				numFmt = dtl.getPattern();
			} else {
				if (isPreview) {// 单据预览模式
					try {
						rearStr = TypeConvertor.toString(doc.evaluate(dtl.getPattern(), ""));
					} catch (Exception e) {
						rearStr = "无法预览";
					}
				} else {// 单据编号生成模式
					rearStr = TypeConvertor.toString(doc.evaluate(dtl.getPattern(), ""));
				}
			}
			// Reset segments join the counter key even when hidden, because this runs before the
			// visibility check. A change in, say, a date segment therefore starts a separate
			// sequence.
			if (dtl.getIsResetNum() == 1) {// 是否重置编号以此标识生成编号的唯一性，计算值与序列化的key共同保证唯一
				rangePrefix += rearStr;
			}
			if (dtl.getIsShow() == 0) {
				continue;
			}

			if (isPreFix) {
				minMaxPrefix += rearStr;
			} else {
				shortPrefix += rearStr;
			}
		}
		// With segments "PO" (string), "0000" (number) and "x" (string), and sequence value 7, the
		// parts become "PO" + "0007" + "x", and the upper-casing at the end turns this into
		// "PO0007X".
		String docNumber = minMaxPrefix;
		// Without a number segment, no sequence is drawn, and the result is just the joined
		// visible segments.
		if (numFmt.length() > 0) {// 数字位存在才有从1开始的流水号
			String sequenceNo = "";
			Long value = -1L;
			if (!isPreview) {// 单据编号生成模式
				// 是否进行重置，如果没有重置符，则标识只基于单据编码本身进行流水，如果有则进行对重置字段的标识计算
				if (ERPStringUtil.isBlankOrNull(rangePrefix)) {
					// Without any reset segment, the form key alone keys the counter, so the form
					// has a single continuous sequence.
					rangePrefix = formKey;
				}

				// Both the global Redis switch and this class's flag must be on. Otherwise the
				// sequence comes from the one ApplyNewSequence draws from for this form and range.
				if (RedisUtils.isUseRedis() && isEnableRedisDocumentNumber()) {
					
					final String cacheKey = rangePrefix;
					final DocumentNumberRule _docNumRule = docNumRule;
					final RichDocumentContext _context = context;
					
					// The counter is keyed by the range string and incremented by one. The
					// callback reads the current maximum sequence from stored documents for that
					// range.
					value = CacheFactory.getInstance().createCache(CACHE_NAME).incr(cacheKey, 1L, new ICacheCallback() {
						@Override
						public Object call() throws Throwable {
							// 从单据表取当前最大流水号
							return getMaxSequenceNo(_context, _docNumRule, cacheKey);
						}
					});

				} else {
					value = VarUtil.toLong(SequenceSeed.applyNewID(context, formKey, rangePrefix));
				}

				// The number segment's pattern is a DecimalFormat pattern, so "0000" pads 7 to
				// "0007" and values past four digits print in full.
				DecimalFormat df = new DecimalFormat(numFmt);
				sequenceNo = df.format(value);

				// Writing the range key and raw sequence value onto the head fields lets
				// getMaxSequenceNo later find this document's value by the same key. Each write
				// happens only when the form has that field.
				String[] resetAndSequenceFieldKeys = getResetAndSequenceFieldKeys(context, rule);
				String resetPatternFieldKey = resetAndSequenceFieldKeys[0];// 重置编号字段的Key
				String sequenceValueFieldKey = resetAndSequenceFieldKeys[1];// 序列化值字段的Key
				IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
				if (!(ERPStringUtil.isBlankOrNull(resetPatternFieldKey))
						&& idLookup.containFieldKey(resetPatternFieldKey)) {
					doc.setHeadFieldValue(resetPatternFieldKey, rangePrefix);
				}
				if (!(ERPStringUtil.isBlankOrNull(sequenceValueFieldKey))
						&& idLookup.containFieldKey(sequenceValueFieldKey)) {
					doc.setHeadFieldValue(sequenceValueFieldKey, value);
				}
			} else {// 预览模式从1开始
				// Preview always shows sequence 1 padded to the pattern's length, so "0000" shows
				// "0001" whatever the pattern's characters are.
				sequenceNo = String.format("%0" + numFmt.length() + "d", 1);
			}
			docNumber += sequenceNo;
		}
		docNumber += shortPrefix;
		// Upper-casing applies to the whole result, including evaluated and literal segments.
		return docNumber.toUpperCase();
	}

	/**
	 * 	排序
	 */
	public static void sortDocumentNumberRules(List<EGS_DocumentNumberRuleDtl> list) {
		// Sorts the detail list in place with a comparator whose result does not depend on its
		// arguments.
		Collections.sort(list, new Comparator<EGS_DocumentNumberRuleDtl>() {
			int compareDtls(EGS_DocumentNumberRuleDtl obj1, EGS_DocumentNumberRuleDtl obj2) {
				return 1;
			}

			@Override
			public int compare(EGS_DocumentNumberRuleDtl o1, EGS_DocumentNumberRuleDtl o2) {
				return this.compareDtls(o1, o2);
			}
		});
	}

	/**
	 * 	编号字段为默认编号字段时使用ResetPattern、SequenceValue，否则取规则中设置的重置字段与序列化字段
	 */
	private static String[] getResetAndSequenceFieldKeys(RichDocumentContext context, EGS_DocumentNumberRule rule)
			throws Throwable {
		// The form is read from global metadata by the rule's FormKey. Dictionary forms use Code
		// as their default number field instead of DocumentNumber.
		String formKey = rule.getFormKey();
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		String dftFlag = "DocumentNumber";
		if (IDLookup.isDict(metaForm)) {
			dftFlag = "Code";
		}
		String resetPatternFieldKey = "ResetPattern";// 重置编号字段默认值
		String sequenceValueFieldKey = "SequenceValue";// 序列化字段默认值
		String fieldKey = dftFlag;
		// Only a rule numbering the default field gets ResetPattern and SequenceValue
		// automatically; any other field uses the keys configured on the rule.
		if (!fieldKey.equals(rule.getDocumentNumberFieldKey())) {
			resetPatternFieldKey = rule.getResetPatternFieldKey();
			sequenceValueFieldKey = rule.getSequenceValueFieldKey();
		}
		// If either key is blank, a form with more than one rule raises DOCUMENTNUMBERUTIL005;
		// with one rule or none, it falls back to the default pair.
		if (ERPStringUtil.isBlankOrNull(resetPatternFieldKey) || ERPStringUtil.isBlankOrNull(sequenceValueFieldKey)) {
			List<EGS_DocumentNumberRule> list = EGS_DocumentNumberRule.loader(context).FormKey(formKey).loadList();
			// 多个规则时必须设置重置字段与序列化字段
			if (list != null && list.size() > 1) {
				MessageFacade.throwException("DOCUMENTNUMBERUTIL005", new Object[] {});
			} else {
				resetPatternFieldKey = "ResetPattern";
				sequenceValueFieldKey = "SequenceValue";
			}
		}
		return new String[]{resetPatternFieldKey, sequenceValueFieldKey};
	}

	/**
	 * Returns the largest sequence value stored for billFormCode, the range key, across the source
	 * form's table and the tables of every rule that references this rule. It returns 0 when the
	 * query gives no row, and falls back to SequenceSeed when the form lacks the reset or sequence
	 * field.
	 */
	private static long getMaxSequenceNo(RichDocumentContext _context, DocumentNumberRule docNumRule,
			String billFormCode) throws Throwable {
		
		IMetaFactory metaFactory = _context.getMetaFactory();
		String srcKey = IDLookup.getSourceKey(metaFactory.getMetaForm(docNumRule.getFormKey()));
		IDLookup idLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(srcKey));
		Long fkOID = docNumRule.getOID();
		EGS_DocumentNumberRule srcRule = docNumRule.egs_documentNumberRule();
		// The keys come from the rule owning this segment definition, resolved against the source
		// form's lookup.
		String[] resetAndSequenceFieldKeys = getResetAndSequenceFieldKeys(_context, srcRule);
		String resetPatternFieldKey = resetAndSequenceFieldKeys[0];// 重置编号字段的Key
		String sequenceValueFieldKey = resetAndSequenceFieldKeys[1];// 序列化值字段的Key
		if (!(ERPStringUtil.isBlankOrNull(resetPatternFieldKey)) && idLookup.containFieldKey(resetPatternFieldKey)
				&& !(ERPStringUtil.isBlankOrNull(sequenceValueFieldKey))
				&& idLookup.containFieldKey(sequenceValueFieldKey)) {
			MetaTable rstMetaTable = idLookup.getTableByFieldKey(resetPatternFieldKey);
			MetaColumn rstMetaCol = idLookup.getMetaColumnByFieldKey(resetPatternFieldKey);
			MetaColumn sgnMetaCol = idLookup.getMetaColumnByFieldKey(sequenceValueFieldKey);
			String rstField = rstMetaCol.getBindingDBColumnName();
			String sgnField = sgnMetaCol.getBindingDBColumnName();
			String tableName = rstMetaTable.getBindingDBTableName();
			SqlString sql = new SqlString();

			// 表名 ——> 0：重置编号字段；1：序列化值字段
			Map<String, String[]> tableBelongMap = new HashMap<String, String[]>();
			// The map is keyed by database table name, so a table shared by several referencing
			// forms is queried only once, using the first column pair registered for it.
			tableBelongMap.put(tableName, new String[] { rstField, sgnField });

			// Rules that borrow this definition share its sequence, so their tables must be
			// included or a counter could restart below numbers they already used.
			List<EGS_DocumentNumberRule> egsRuleLst = EGS_DocumentNumberRule.loader(_context).IsRefDocumentRule(1)
					.RefDocumentRuleID(fkOID).loadList();
			if (egsRuleLst != null && egsRuleLst.size() > 0) {
				for (EGS_DocumentNumberRule egsRule : egsRuleLst) {
					String[] rstAndSgnFieldKeys = getResetAndSequenceFieldKeys(_context, egsRule);
					String _rstFieldKey = rstAndSgnFieldKeys[0];
					String _sgnFieldKey = rstAndSgnFieldKeys[1];
					if (ERPStringUtil.isBlankOrNull(_rstFieldKey) || ERPStringUtil.isBlankOrNull(_sgnFieldKey)) {
						continue;
					}
					IDLookup relationIdLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(egsRule.getFormKey()));
					MetaTable _rstMetaTable = relationIdLookup.getTableByFieldKey(_rstFieldKey);
					// Referencing forms whose reset field is not on a persisted table are skipped,
					// because there is no stored data to query.
					if (_rstMetaTable == null || !_rstMetaTable.isPersist()) {
						continue;
					}
					String _tblName = _rstMetaTable.getBindingDBTableName();
					if (tableBelongMap.get(_tblName) != null) {
						continue;
					}
					MetaColumn _rstMetaCol = relationIdLookup.getMetaColumnByFieldKey(_rstFieldKey);
					MetaColumn _sgnMetaCol = relationIdLookup.getMetaColumnByFieldKey(_sgnFieldKey);
					if (_rstMetaCol == null || _sgnMetaCol == null) {
						continue;
					}
					String _rstField = _rstMetaCol.getBindingDBColumnName();
					String _sgnField = _sgnMetaCol.getBindingDBColumnName();
					tableBelongMap.put(_tblName, new String[] { _rstField, _sgnField });
				}
			}

			// One table gives a plain max. For tables A and B, the query becomes "select
			// max(t.MaxNo) MaxNo from (select max(s) MaxNo from A where r = ? union all select
			// max(s) MaxNo from B where r = ?) t".
			int tblCount = tableBelongMap.size();
			if (tblCount == 1) {
				sql.append("select max(", sgnField, ") MaxNo from ", tableName, " where ", rstField, " = ").appendPara(
						billFormCode);
			} else {
				sql.append("select max(t.MaxNo) MaxNo from (");
				boolean firstTime = true;
				for (Map.Entry<String, String[]> entry : tableBelongMap.entrySet()) {
					String _tblName = entry.getKey();
					String[] rstAndSgnColNames = entry.getValue();
					String _rstColName = rstAndSgnColNames[0];
					String _sgnColName = rstAndSgnColNames[1];
					if (!firstTime) {
						sql.append(" union all ");
					}
					firstTime = false;
					sql.append("select max(", _sgnColName, ") MaxNo from ", _tblName, " where ", _rstColName, " = ")
							.appendPara(billFormCode);
				}
				sql.append(") t");
			}

			// 从单据表中取最大流水号
			DataTable dTable = _context.getResultSet(sql);
			// An aggregate normally returns one row even when nothing matches, so getLong reads
			// whatever MaxNo holds then.
			if (dTable.size() > 0) {
				return dTable.getLong(0, "MaxNo");
			}
		} else {
			// Without stored reset and sequence fields, the seed for the source key and range is
			// advanced, and one is subtracted before the value is returned.
			Object valObj = SequenceSeed.applyNewID(_context, srcKey, billFormCode);
			return VarUtil.toLong(valObj) - 1;
		}
		return 0L;
	}

	/*
	 * 获取单据编号
	 */
	public static String getDocNumber(RichDocumentContext context, RichDocument doc, String fieldKey) throws Throwable {
		// Resolves the rule for one named field and generates its number without writing it to the
		// field. The result is "" when no rule matches or the rule list is null.
		String formKey = IDLookup.getSourceKey(doc.getMetaForm());
		List<EGS_DocumentNumberRule> lst = EGS_DocumentNumberRule.loader(context).FormKey(formKey).loadList();
		if (lst == null) {
			return "";
		}
		for (EGS_DocumentNumberRule rule : lst) {
			if (rule.getIsExtNum() == 1) {
				continue;
			}
			// Referenced rules supply their segment definition by RefDocumentRuleID. The
			// definition is loaded for each non-external rule before the field key comparison.
			Long oID = rule.getIsRefDocumentRule() == 1 ? rule.getRefDocumentRuleID() : rule.getOID();
			DocumentNumberRule docNumRule = DocumentNumberRule.loader(context).load(oID);
			String documentNumberFieldKey = rule.getDocumentNumberFieldKey();
			// The field key is matched ignoring case, and the first matching non-external rule
			// wins.
			if (documentNumberFieldKey.equalsIgnoreCase(fieldKey)) {// 要找的单据编号字段
				return DocumentNumberUtil.getDocNumber(context, doc, rule, docNumRule, false);
			}
		}
		return "";
	}
}
