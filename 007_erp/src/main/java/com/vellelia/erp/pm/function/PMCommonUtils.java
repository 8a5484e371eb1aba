/*
 * Static helpers shared across these functions. They open a form by queuing a NewFormShow UI
 * command, and pass a document between calls through the _JSONStrDocPara context parameter. They
 * also build SQL IN conditions and map collections through the IGet callback. setJSONStrDocPara
 * stores a JSON string and setDocPara stores the document itself. The getters accept either form,
 * parse strings against a form key, and by default remove the parameter after reading it.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityHelper;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PMCommonUtils {

	/**
	 * A mapping callback that may throw any Throwable, used by the list, map and IN-condition
	 * helpers.
	 */
	public interface IGet<T, R> {
		R get(T v) throws Throwable;
	}

	public static RichDocumentContext getCtxByEntity(AbstractBillEntity bill) {
		return bill.document.getContext();
	}

	/**
	 * The shorter overloads fill in defaults: the form key comes from doc's source form, the
	 * parameters from doc's context, and the target is newtab.
	 */
	public static void newFormShow(RichDocument newForm, RichDocument doc) throws Throwable {
		Paras para = doc.getContext().getParas();
		newFormShow(newForm, doc, IDLookup.getSourceKey(doc.getMetaForm()), para, "newtab");
	}

	public static void newFormShow(RichDocument newForm, RichDocument doc, String target) throws Throwable {
		Paras para = doc.getContext().getParas();
		newFormShow(newForm, doc, IDLookup.getSourceKey(doc.getMetaForm()), para, target);
	}

	public static void newFormShow(RichDocument newForm, RichDocument doc, Paras para) throws Throwable {
		newFormShow(newForm, doc, IDLookup.getSourceKey(doc.getMetaForm()), para, "newtab");
	}

	public static void newFormShow(RichDocument newForm, RichDocument doc, String formKey, Paras para, String target)
			throws Throwable {
		String commandKey = "NewFormShow";
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("formKey", formKey);
		jsonObj.put("doc", doc.toJSON());
		jsonObj.put("target", target);
		jsonObj.put("para", para.toJSON());

		// form filtermap
		FilterMap fm = doc.getFilterMap();
		if (fm != null) {
			jsonObj.put("filterMap", fm.toJSON());
		}

		// doc must be a DocumentRecordDirty, or this cast fails. The NewFormShow command is
		// appended first, and doc's pending UI commands follow in their original order. A
		// non-empty message on doc is copied to newForm as well.
		DocumentRecordDirty ddc = (DocumentRecordDirty) doc;
		List<UICommand> cs = ddc.getUiCommands();
		newForm.appendUICommand(new UICommand(commandKey, jsonObj));
		if (cs.size() > 0) {
			for (UICommand o : cs) {
				newForm.appendUICommand(o);
			}
		}

		String message = doc.getMessage();
		if (!message.isEmpty()) {
			newForm.setMessage(message);
		}
	}

	/**
	 * Joins with colons the keys of fields that have a condition and are not excluded. For
	 * example, fields A and C with conditions, B without, and no exclusions give "A:C".
	 */
	public static String getConditionFields(RichDocument form, String... excludeKeys) throws Exception {
		IDLookup l = IDLookup.getIDLookup(form.getMetaForm());

		StringBuilder builder = new StringBuilder();
		List<String> excludeList = Arrays.asList(excludeKeys);

		for (String key : l.getFieldKeys()) {
			if (l.getComponentByKey(key).getCondition() != null) {
				if (!excludeList.contains(key)) {
					builder.append(key).append(":");
				}
			}
		}

		// Cuts the trailing colon. No qualifying key gives an empty string.
		if (builder.length() == 0) {
			return "";
		}
		return builder.substring(0, builder.length() - 1);
	}

	@SuppressWarnings("unused")
	public static <T extends AbstractBillEntity> T getJSONStrDocPara(RichDocumentContext context, Class<T> entity)
			throws Throwable {
		return getJSONStrDocPara(context, entity, true);
	}

	public static <T extends AbstractBillEntity> T getJSONStrDocPara(RichDocumentContext context, Class<T> entity,
			boolean del) throws Throwable {
		return getJSONStrDocViaParaKey(context, entity, del, "_JSONStrDocPara");
	}

	public static <T extends AbstractBillEntity> T getBillViaParaKey(RichDocumentContext context, Class<T> entity,
			boolean del, String key) throws Throwable {
		return getJSONStrDocViaParaKey(context, entity, del, key);
	}

	public static <T extends AbstractBillEntity> T getJSONStrDocViaParaKey(RichDocumentContext context, Class<T> entity,
			boolean del, String key) throws Throwable {
		// The bill key comes from the entity class. The document is then turned into the entity
		// through its static parseDocument method. That method must be declared on the class
		// itself, because getDeclaredMethod does not search superclasses. A null document returns
		// null before any reflection happens.
		String formKey = EntityHelper.getInstance().getEntityClassNameMap().getBillKey(entity);

		RichDocument doc = getDocViaParaKey(context, formKey, del, key);
		if (doc == null) {
			return null;
		}

		Method parseDocument = entity.getDeclaredMethod("parseDocument", RichDocument.class);
		Object obj = parseDocument.invoke(entity, doc);
		return entity.cast(obj);
	}

	public static RichDocument getJSONStrDocPara(RichDocumentContext context, String formKey) throws Throwable {
		return getJSONStrDocPara(context, formKey, true);
	}

	public static RichDocument getJSONStrDocPara(RichDocumentContext context, String formKey, boolean del)
			throws Throwable {
		return getDocViaParaKey(context, formKey, del, "_JSONStrDocPara");
	}

	/**
	 * The para's document, shared by both variants: a RichDocument is used as is; any other value
	 * is converted to a string and parsed. null or "" gives null.
	 */
	private static RichDocument getDocViaParaKey(RichDocumentContext context, String formKey, boolean del, String key)
			throws Throwable {
		Object data = context.getPara(key);
		if (data == null || "".equals(data)) {
			return null;
		}
		RichDocument doc;
		if (data instanceof RichDocument) {
			doc = (RichDocument) data;
		} else {
			String jsonStr = TypeConvertor.toString(data);
			// A string value is parsed in a new context derived from context for formKey.
			doc = DocumentRecordDirty.getDocumentFromString(MidContextTool.newContext(context, formKey), jsonStr, formKey);
		}

		// With del set, the parameter is gone after this call, so a second read returns null.
		if (del) {
			context.removePara(key);
		}
		return doc;
	}

	@SuppressWarnings("unused")
	public static <T extends AbstractBillEntity> T getJSONStrDocParaEnsure(RichDocumentContext context, Class<T> entity)
			throws Throwable {
		return getJSONStrDocParaEnsure(context, entity, true);
	}

	public static <T extends AbstractBillEntity> T getJSONStrDocParaEnsure(RichDocumentContext context, Class<T> entity,
			boolean del) throws Throwable {
		String formKey = EntityHelper.getInstance().getEntityClassNameMap().getBillKey(entity);
		Object data = context.getPara("_JSONStrDocPara");
		// Uses the same emptiness test as getDocViaParaKey, but raises PMCOMMONUTILS001 with the
		// entity's form key instead of returning null.
		if (data == null || "".equals(data)) {
			MessageFacade.throwException("PMCOMMONUTILS001", formKey);
		}
		return getJSONStrDocPara(context, entity, del);
	}

	public static void setJSONStrDocPara(RichDocumentContext context, RichDocument doc) throws Throwable {
		// Both setters write the same key, so the later call replaces the earlier value.
		context.setPara("_JSONStrDocPara", doc.toJSON().toString());
	}

	public static void setDocPara(RichDocumentContext context, RichDocument doc) throws Throwable {
		context.setPara("_JSONStrDocPara", doc);
	}

	public static <T> SqlString genInCond(String columnName, List<T> sourceList, IGet<T, Object> getValue)
			throws Throwable {
		// A null or empty list gives an empty SqlString, so no empty "in ()" is ever produced.
		if (sourceList == null || sourceList.size() == 0) {
			return new SqlString();
		}
		SqlString sb = SqlString.format(columnName).append(" in (");
		for (T item : sourceList) {
			// Each value is added as a bound parameter followed by a comma, and deleteRight(1)
			// then drops the last comma. For example, values 5 and 7 give the column name, " in
			// (", parameter 5, ",", parameter 7, ")".
			sb.appendPara(getValue.get(item)).append(",");
		}
		sb.deleteRight(1).append(")");
		return sb;
	}

	public static <T, R> List<R> getValueListInList(Collection<T> l, IGet<T, R> getValue) throws Throwable {
		List<R> list = new ArrayList<>();
		// A null collection gives an empty list, not null.
		if (l == null) {
			return list;
		}
		for (T v : l) {
			list.add(getValue.get(v));
		}
		return list;
	}

	public static <T> Long[] getLongValueArrayInList(Collection<T> l, IGet<T, Long> getValue) throws Throwable {
		List<Long> list = getValueListInList(l, getValue);
		return list.toArray(new Long[0]);
	}

	public static <T, K> Map<K, T> getValueMapInList(Collection<T> l, IGet<T, K> getKey) throws Throwable {
		// LinkedHashMap keeps the input order. On a duplicate key, the later element replaces the
		// value, but the key keeps its first position.
		Map<K, T> map = new LinkedHashMap<>();
		if (l == null) {
			return map;
		}
		for (T v : l) {
			map.put(getKey.get(v), v);
		}
		return map;
	}

	public static <T> SqlString genInCond(String columnName, List<T> sourceList) throws Throwable {
		// Each element itself is used as the parameter value.
		return genInCond(columnName, sourceList, v -> v);
	}

	public static String getParentFormKey(RichDocumentContext context) throws Throwable {
		RichDocument parentDoc = context.getParentDocument();
		if (parentDoc != null) {
			return IDLookup.getSourceKey(parentDoc.getMetaForm());
		}
		return "";
	}

	public static Timestamp toDateTime(Long date, String time) throws Throwable {
		// date is unboxed here, so it must not be null. Zero or a negative value gives null.
		if (date <= 0L) {
			return null;
		}
		Date dt;
		if (StringUtil.isBlankOrNull(time)) {
			dt = ERPDateUtil.longToDate(date);
		} else {
			// The time text is appended to the date's digits and the whole is read back as one
			// number. For example, a date value D with time "093000" gives the number whose digits
			// are D's followed by 093000.
			dt = ERPDateUtil.longToDate(TypeConvertor.toLong(date + time));
		}
		return ERPDateUtil.toTimestamp(dt);
	}

	public static String nowHHmmss() {
		return ERPDateUtil.format(ERPDateUtil.getNowTime(), "HHmmss");
	}

}
