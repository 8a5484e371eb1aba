/*
 * Static helpers around inbound JSON data interfaces for ERP forms. init discovers IDataInterface
 * implementations through YigoServiceLoader and fills the shared static registries: which public
 * two-argument methods are annotated as create, modify or delete, and which loaded classes extend
 * another. getInvokeFlag and getDataInterfaceSetClass read those registries, so init must run
 * first. Incoming JSON is checked against the configured field sets, and links between external
 * keys and ERP OIDs in EGS_ExternalDataInterface are checked before a call, applied to the payload
 * for updates and stored or removed afterwards. The remaining methods build and merge result
 * objects with IsSuccess, SOID, ErrorInfo, SuccessInfo and BillNum, and resolve dictionary code
 * strings to OIDs with one query per data object.
 */
package com.vellelia.erp.dataInterface;

import com.vellelia.erp.billentity.EGS_DaInfaceAcptFldsSet;
import com.vellelia.erp.billentity.EGS_DaInfaceAcptFldsSetVest;
import com.vellelia.erp.billentity.EGS_DocumentNumberRule;
import com.vellelia.erp.billentity.EGS_ExternalDataInterface;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DataInterfaceSetUtil {

	/**
	 * Keyed by the simple class name of each loaded data interface. Each list holds the names of
	 * its public two-argument methods whose GetOperationType annotation includes New, and
	 * getInvokeFlag maps these to "create".
	 */
	private static ConcurrentHashMap<String, List<String>> createMethod = new ConcurrentHashMap();// 创建单据要执行的方法
	/**
	 * Same keying as createMethod, for methods annotated Modify; getInvokeFlag maps these to
	 * "update".
	 */
	private static ConcurrentHashMap<String, List<String>> modifyMethod = new ConcurrentHashMap();// 修改单据要执行的方法
	/**
	 * Same keying as createMethod, for methods annotated Delete; getInvokeFlag maps these to
	 * "delete".
	 */
	private static ConcurrentHashMap<String, List<String>> deleteMethod = new ConcurrentHashMap();// 删除单据要执行的方法
	/**
	 * Fully qualified names of every loaded data interface, in loader order. init fills it only
	 * while it is empty, so a non-empty list means the registry has already been built.
	 */
	public static List<String> dataInterfaceClassList = new CopyOnWriteArrayList<String>();
	/**
	 * Key is the fully qualified name of each loaded data interface. The value lists the loaded
	 * classes whose direct superclass is that key, so getDataInterfaceSetClass can try subclasses
	 * before their parent.
	 */
	public static ConcurrentHashMap<String, List<String>> dataInterfaceMap = new ConcurrentHashMap<String, List<String>>();

	/**
	 * Builds the registry once: because of the size check, later calls do nothing, and lookups
	 * made before the first call find nothing. Empty lists are put for each class before its
	 * methods are scanned, so a class with no annotated methods still has entries.
	 */
	public static void init() throws Throwable {
		Class c = null;
		if (dataInterfaceClassList.size() == 0) {
			// 初始化数据接口列表
			Iterable<IDataInterface> dataInterfaceLoader = (Iterable<IDataInterface>) (Iterable) YigoServiceLoader.load(IDataInterface.class);
			// 循环所有数据接口
			for (IDataInterface idi : dataInterfaceLoader) {
				c = idi.getClass();
				dataInterfaceClassList.add(c.getName());
				// 建立三要素
				List<String> createlist = new ArrayList<String>();
				createMethod.put(c.getSimpleName(), createlist);

				List<String> modifylist = new ArrayList<String>();
				modifyMethod.put(c.getSimpleName(), modifylist);

				List<String> deletelist = new ArrayList<String>();
				deleteMethod.put(c.getSimpleName(), deletelist);
				// 获取三种方法，存到注册表
				for (Method method : c.getMethods()) {
					// Only methods with exactly two parameters are registered; an annotated method
					// with any other count is ignored.
					if (Modifier.isPublic(method.getModifiers()) && method.getParameterCount() == 2) {// 规定方法参数只能有两个
						GetOperationType operationType = method.getAnnotation(GetOperationType.class);// 判断方法是创建、更新还是删除
						if (operationType != null) {
							// The annotation holds an array, so a method tagged with several
							// operation types lands in several lists; getInvokeFlag then reports
							// the first match, in create, update, delete order.
							for (OperationType type : operationType.value()) {
								if (type == OperationType.New) {
									createlist = createMethod.get(c.getSimpleName());
									createlist.add(method.getName());
									createMethod.put(c.getSimpleName(), createlist);
								} else if (type == OperationType.Modify) {
									modifylist = modifyMethod.get(c.getSimpleName());
									modifylist.add(method.getName());
									modifyMethod.put(c.getSimpleName(), modifylist);
								} else if (type == OperationType.Delete) {
									deletelist = deleteMethod.get(c.getSimpleName());
									deletelist.add(method.getName());
									deleteMethod.put(c.getSimpleName(), deletelist);
								}
							}
						}
					}
				}
			}
			// 初始化dataInterfaceMap
			for (String dataInterfaceClass : dataInterfaceClassList) {
				dataInterfaceMap.put(dataInterfaceClass, new ArrayList<String>());
			}
			// map填值
			for (String dataInterfaceClass : dataInterfaceClassList) {
				Class dataInterfaceClazz = Class.forName(dataInterfaceClass);
				// A class is linked to its direct superclass only when that superclass is itself a
				// loaded data interface. With classes A and B extends A, the map ends as {A: [B],
				// B: []}.
				if (dataInterfaceClassList.contains(dataInterfaceClazz.getGenericSuperclass().getTypeName())) {
					String superClass = dataInterfaceClazz.getGenericSuperclass().getTypeName();
					dataInterfaceMap.get(superClass).add(dataInterfaceClass);
				}
			}
		}
	}

	/*
	 * 判断是不是数据接口框架内部使用的字段
	 */
	public static boolean isDataInterfaceSysField(String fieldKey) {
		// Matching ignores case, so "oid" or "INVOKEFLAG" counts as one of these fourteen
		// framework keys; checkFieldAllowedSet skips such keys before any field check.
		if ("InvokeFlag".equalsIgnoreCase(fieldKey) || "create".equalsIgnoreCase(fieldKey) || "update".equalsIgnoreCase(fieldKey) || "delete".equalsIgnoreCase(fieldKey)
				|| "ERPPrimaryOID".equalsIgnoreCase(fieldKey) || "ExternalPrimaryValue".equalsIgnoreCase(fieldKey) || "ParentLineNumber".equalsIgnoreCase(fieldKey)
				|| "LineNumber".equalsIgnoreCase(fieldKey) || "TransactionType".equalsIgnoreCase(fieldKey) || "OID".equalsIgnoreCase(fieldKey)
				|| "POID".equalsIgnoreCase(fieldKey) || "SOID".equalsIgnoreCase(fieldKey) || "Sequence".equalsIgnoreCase(fieldKey) || "ChangeERPItemCode".equalsIgnoreCase(fieldKey)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Walks the top-level keys of data and appends ",key" to _morefield for each form field that
	 * no FieldSet names, comparing case-insensitively. For example, with a FieldSet for Qty only,
	 * header fields Qty and Price give ",Price". Keys unknown to both forms are rejected.
	 */
	public static void checkFieldAllowedSet(RichDocumentContext _context, List<FieldSet> fieldSetList, IDLookup idl, StringBuilder _morefield, JSONObject data) throws Throwable {
		// 明细表的字段去重
		List<String> hasCheckFieldList = new ArrayList<String>();
		// 多个接口对应表头公共主数据集合
		// ForDic表单下各个接口配置的字段集合相同，达到同样的字段处理效果
		// data接口中包含字段存在两种：参照dic表、接口表头
		// 参照dic表字段根据不同接口表头（非dic表）进行字段允许配置
		// 接口表头字段允许通用配置
		Iterator<String> it = data.keys();
		// Only the first FieldSet's ExFormKey is read. This second form is consulted only for keys
		// that idl knows neither as a field nor as a table.
		IDLookup forDicidl = null;// 多接口维护时，单独针对表头字段的判断
		if (fieldSetList != null && fieldSetList.size() > 0) {
			if (ERPStringUtil.isNotBlankOrNull(fieldSetList.get(0).getExFormKey())) {
				forDicidl = IDLookup.getIDLookup(_context.getVE().getMetaFactory().getMetaForm(fieldSetList.get(0).getExFormKey()));
			}
		}
		while (it.hasNext()) {
			String key = it.next();
			// 判断是不是数据接口框架内部使用的字段
			if (isDataInterfaceSysField(key)) {
				continue;
			}
			// Header field of the main form: it is allowed only when a FieldSet names it.
			if (idl.containFieldKey(key)) {
				boolean hasFieldSet = false;
				for (FieldSet fieldSet : fieldSetList) {
					if (fieldSet.getFieldKey().equalsIgnoreCase(key)) {
						hasFieldSet = true;
						break;
					}
				}
				if (!hasFieldSet) {
					_morefield.append("," + key);
				}
			} else if (idl.getTableKeyByTableKeyIgnoreCase(key) != null) {// 如果是表格级的字段
				JSONArray jsonArray = data.getJSONArray(key);
				for (int i = 0; i < jsonArray.length(); i++) {
					// 处理明细表
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Iterator<String> iteratorKey = jsonObject.keys();
					while (iteratorKey.hasNext()) {
						String keys = iteratorKey.next();
						// 判断是不是数据接口框架内部使用的字段
						if (isDataInterfaceSysField(keys)) {
							continue;
						}
						if (idl.containFieldKey(keys)) {
							boolean hasFieldSet = false;
							for (FieldSet fieldSet : fieldSetList) {
								if (fieldSet.getFieldKey().equalsIgnoreCase(keys)) {
									hasFieldSet = true;
									break;
								}
							}
							if (!hasFieldSet && !hasCheckFieldList.contains(keys)) {
								_morefield.append("," + keys);
								hasCheckFieldList.add(keys);
							}
						} else {
							// Inside a table row, a key that is neither a framework key nor a
							// field of the form is rejected with DATAINTERFACESETUTIL014, naming
							// that key.
							MessageFacade.throwException("DATAINTERFACESETUTIL014", keys);
						}
					}
				}
			} else if (forDicidl != null && forDicidl.containFieldKey(key)) {
				boolean hasFieldSet = false;
				for (FieldSet fieldSet : fieldSetList) {
					if (fieldSet.getFieldKey().equalsIgnoreCase(key)) {
						hasFieldSet = true;
						break;
					}
				}
				if (!hasFieldSet) {
					_morefield.append("," + key);
				}
			} else if (forDicidl != null && forDicidl.getTableKeyByTableKeyIgnoreCase(key) != null) {// 如果是表格级的字段
				JSONArray jsonArray = data.getJSONArray(key);
				for (int i = 0; i < jsonArray.length(); i++) {
					// 处理明细表
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Iterator<String> iteratorKey = jsonObject.keys();
					while (iteratorKey.hasNext()) {
						String keys = iteratorKey.next();
						// 判断是不是数据接口框架内部使用的字段
						if (isDataInterfaceSysField(keys)) {
							continue;
						}
						if (forDicidl.containFieldKey(keys)) {
							boolean hasFieldSet = false;
							for (FieldSet fieldSet : fieldSetList) {
								if (fieldSet.getFieldKey().equalsIgnoreCase(keys)) {
									hasFieldSet = true;
									break;
								}
							}
							if (!hasFieldSet && !hasCheckFieldList.contains(keys)) {
								_morefield.append("," + keys);
								hasCheckFieldList.add(keys);
							}
						} else {
							MessageFacade.throwException("DATAINTERFACESETUTIL014", keys);
						}
					}
				}
			} else {
				// A top-level key unknown to both forms stops validation with
				// DATAINTERFACESETUTIL015.
				MessageFacade.throwException("DATAINTERFACESETUTIL015", key);
			}
		}
	}

	/**
	 * For each required FieldSet whose key is absent from the top level of data, appends a newline
	 * and a message to _nullRquiredfield. A field present at the top level is never reported,
	 * whatever its value.
	 */
	public static void checkRequiredFiled(RichDocumentContext _context, List<FieldSet> fieldSetList, IDLookup idl, StringBuilder _nullRquiredfield, JSONObject data) throws Throwable {
		// 处理必填字段
		for (FieldSet fieldSet : fieldSetList) {
			if (fieldSet.isRequired()) {
				String requiredFieldKey = fieldSet.getFieldKey();
				if (!data.has(requiredFieldKey)) {
					// When the main form maps the field to a table and data holds an array under
					// that table key, each row lacking the field is reported with a one-based row
					// number, so a gap in the first row reads 第1行.
					if (idl.getTableKeyByFieldKey(requiredFieldKey) != null) {
						String tableKey = idl.getTableKeyByFieldKey(requiredFieldKey);
						if (data.optJSONArray(tableKey) != null) {// 单据包含这个表格级数据
							JSONArray jsonArray = data.getJSONArray(tableKey);
							for (int i = 0; i < jsonArray.length(); i++) {
								if (!jsonArray.getJSONObject(i).has(requiredFieldKey)) {
									_nullRquiredfield.append("\n");
									_nullRquiredfield.append("第" + (i + 1) + "行必填的明细字段" + requiredFieldKey + "未指定。");
								}
							}
						} else {
							// json里面包含的是表头字段
							_nullRquiredfield.append("\n");
							// No array under that table key, so the field is reported as a missing
							// header field.
							_nullRquiredfield.append("必填字段" + requiredFieldKey + "未指定。");
						}
					} else {
						// Fields the main form cannot place in a table are resolved through the
						// FieldSet's own ExFormKey; when that key is blank, the missing field is
						// not reported at all.
						if (ERPStringUtil.isNotBlankOrNull(fieldSet.getExFormKey())) {
							IDLookup forDicidl = IDLookup.getIDLookup(_context.getVE().getMetaFactory().getMetaForm(fieldSet.getExFormKey()));
							String tableKey = forDicidl.getTableKeyByFieldKey(requiredFieldKey);
							if (data.optJSONArray(tableKey) != null) {// 单据包含这个表格级数据
								JSONArray jsonArray = data.getJSONArray(tableKey);
								for (int i = 0; i < jsonArray.length(); i++) {
									if (!jsonArray.getJSONObject(i).has(requiredFieldKey)) {
										_nullRquiredfield.append("\n");
										_nullRquiredfield.append("第" + (i + 1) + "行必填的明细字段" + requiredFieldKey + "未指定。");
									}
								}
							} else {
								// json里面包含的是表头字段
								_nullRquiredfield.append("\n");
								_nullRquiredfield.append("必填字段" + requiredFieldKey + "未指定。");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Merges the header field configuration with the vest configuration for one form key and
	 * interface code, then sorts the union ascending by sequence number. List.sort is stable, so
	 * entries with equal numbers keep load order, header entries before vest entries. Required is
	 * true only when the stored flag equals 1, and a null source list is skipped.
	 */
	public static List<FieldSet> getFieldSetList(RichDocumentContext context, String formKey, String dataInterfaceCode) throws Throwable {
		List<EGS_DaInfaceAcptFldsSet> resultList = EGS_DaInfaceAcptFldsSet.loader(context).FormKey(formKey).DataInterfaceCode(dataInterfaceCode).orderBy("SequenceNumber").desc()
				.loadList();// 表头的
		List<FieldSet> fieldSetList = new ArrayList<FieldSet>();
		if (resultList != null) {
			for (EGS_DaInfaceAcptFldsSet egs_DaInfaceAcptFldsSet : resultList) {
				FieldSet fieldSet = new FieldSet(egs_DaInfaceAcptFldsSet.getSequenceNumber(), egs_DaInfaceAcptFldsSet.getFieldKey(), egs_DaInfaceAcptFldsSet.getRequired() == 1 ? true : false,
						egs_DaInfaceAcptFldsSet.getExtFormKey());
				fieldSetList.add(fieldSet);
			}
		}
		List<EGS_DaInfaceAcptFldsSetVest> vestResultList = EGS_DaInfaceAcptFldsSetVest.loader(context).FormKey(formKey).DataInterfaceCode(dataInterfaceCode).orderBy("SequenceNumber").asc()
				.loadList();
		if (vestResultList != null) {
			for (EGS_DaInfaceAcptFldsSetVest egs_DaInfaceAcptFldsSet : vestResultList) {
				FieldSet fieldSet = new FieldSet(egs_DaInfaceAcptFldsSet.getSequenceNumber(), egs_DaInfaceAcptFldsSet.getFieldKey(), egs_DaInfaceAcptFldsSet.getRequired() == 1 ? true : false,
						egs_DaInfaceAcptFldsSet.getExtFormKey());
				fieldSetList.add(fieldSet);
			}
		}
		// The raw Comparator casts each element to FieldSet. Comparing boxed Integers gives the
		// sign directly, with no subtraction that could overflow.
		fieldSetList.sort(new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareBySeq((FieldSet) o1, (FieldSet) o2);
			}

			public int compareBySeq(FieldSet vest1, FieldSet vest2) {
				return Integer.valueOf(vest1.getSeq()).compareTo(Integer.valueOf(vest2.getSeq()));
			}
		});
		return fieldSetList;
	}

	/**
	 * @param fieldSetList 指定字段集合
	 * @param fieldKey 要判断的字段
	 * @return fieldKey是否在指定字段集合里面
	 */
	public static boolean isFieldSetHasKey(List<FieldSet> fieldSetList, String fieldKey) {
		// Case-insensitive scan that stops at the first FieldSet with this key; an empty list
		// gives false.
		boolean result = false;
		for (FieldSet fieldSet : fieldSetList) {
			if (fieldSet.getFieldKey().equalsIgnoreCase(fieldKey)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/*
	 * 返回值是数组中元素的index值。
	 */
	public static int getArrayIndexByValue(String[] stringArray, String value) {
		// Returns the index of the first element equal to value ignoring case, or -1 for a null
		// array or no match; for {"A","b"} and "B" the result is 1.
		int result = -1;
		if (stringArray == null) {
			return result;
		}
		for (int i = 0; i < stringArray.length; i++) {
			if (value.equalsIgnoreCase(stringArray[i])) {
				result = i;
				break;
			}
		}
		return result;
	}

	/*
	 * 用：号，逐个连接字符串
	 */
	public static String getArrayStringValue(String[] stringArray) {
		// Joins elements with ":", so {"A","B","C"} gives "A:B:C" and a null array gives "". The
		// separator is added only once result is non-empty, so an empty first element vanishes:
		// {"", "B"} gives "B".
		String result = "";
		if (stringArray == null) {
			return result;
		}
		for (int i = 0; i < stringArray.length; i++) {
			if (result.isEmpty()) {
				result = stringArray[i];
			} else {
				result += ":" + stringArray[i];
			}
		}
		return result;
	}

	public static boolean arrayContainFieldKey(String[] fieldKeyArray, String fieldKey) {
		// Case-insensitive membership test; a null array gives false rather than an exception.
		boolean result = false;
		if (fieldKeyArray == null) {
			return result;
		}
		for (int i = 0; i < fieldKeyArray.length; i++) {
			if (fieldKeyArray[i].equalsIgnoreCase(fieldKey)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static String dealResult(JSONObject returnRst) {
		// org.json's getBoolean accepts both a boolean and the strings "true"/"false", so results
		// whose IsSuccess was stored as a string, as getErrorJSONResult does, are read correctly.
		if (returnRst.getBoolean("IsSuccess")) {
			return returnRst.getString("SuccessInfo");
		} else {
			return returnRst.getString("ErrorInfo");
		}
	}

	/**
	 * Folds one call's result into an accumulated one, which must already hold SOID, SuccessInfo
	 * and BillNum. An SOID of 10 merged with a returned SOID of 11 becomes the string "10,11".
	 */
	public static void mergeResult(JSONObject result, JSONObject returnJSONObj) {
		{
			// 应该拼接一个逗号
			Long SOID = returnJSONObj.getLong("SOID");
			result.put("SOID", result.get("SOID").toString().concat(",").concat(SOID.toString()));

			// 拼接成功消息
			String successInfo = returnJSONObj.getString("SuccessInfo");
			// Success messages are joined with newlines, and bill numbers with commas.
			result.put("SuccessInfo", result.getString("SuccessInfo").concat("\n").concat(successInfo));

			// 拼接成功的单据编号
			String billNum = returnJSONObj.getString("BillNum");
			result.put("BillNum", result.getString("BillNum").concat(",").concat(billNum));

		}
	}

	/**
	 * Groups the rows of dataJsonArray by primary key after resolving external keys. Returns an
	 * error result at the first key that cannot be resolved, and null otherwise. Rows without
	 * primaryFieldKey are skipped. Rows (1,5), (1,6), (2,7) give main2ListMap {1:[5,6], 2:[7]}.
	 */
	public static JSONObject dealJsonArray(RichDocumentContext _context, JSONArray dataJsonArray, String primaryFieldKey, String secondaryFieldKey, HashMap<Long, Long> main2OneMap,
			HashMap<Long, ArrayList<Long>> main2ListMap, String formKey) throws Throwable {
		for (int num = 0; num < dataJsonArray.length(); num++) {
			JSONObject dataJSONObj = (JSONObject) dataJsonArray.get(num);
			if (dataJSONObj.has(primaryFieldKey)) {
				Long primaryValue = 0L;
				Long secondaryValue = 0L;
				// The presence of ExternalPrimaryValue switches the row into external-key mode;
				// its own value is not read, only the primary and secondary fields.
				if (dataJSONObj.has("ExternalPrimaryValue")) {// 外部主键
					String ExternalPrimaryValue = "0";
					// A String value is taken as an external key; any other type keeps the "0"
					// marker, which means the field is read as a number below.
					if (dataJSONObj.has(secondaryFieldKey) && dataJSONObj.get(secondaryFieldKey) instanceof String) {
						ExternalPrimaryValue = dataJSONObj.getString(secondaryFieldKey);// 外部主键
					}

					String ExternalPrimaryValue1 = "0";
					if (dataJSONObj.has(primaryFieldKey) && dataJSONObj.get(primaryFieldKey) instanceof String) {
						ExternalPrimaryValue1 = dataJSONObj.getString(primaryFieldKey);// 外部主键
					}
					// A numeric primary is used as is; a string primary of "0" also takes this
					// path, and getLong parses it to 0.
					if (dataJSONObj.has(primaryFieldKey) && "0".equalsIgnoreCase(ExternalPrimaryValue1)) {
						primaryValue = dataJSONObj.getLong(primaryFieldKey);
					}
					if (dataJSONObj.has(secondaryFieldKey) && "0".equalsIgnoreCase(ExternalPrimaryValue)) {
						secondaryValue = dataJSONObj.getLong(secondaryFieldKey);
					}
					// Resolves the external primary key through the mapping table for this form
					// and writes the ERP SOID back into the row, so later steps see numeric keys.
					if (!"0".equalsIgnoreCase(ExternalPrimaryValue1)) {
						List<EGS_ExternalDataInterface> resultList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey)
								.ExternalPrimaryValue(ExternalPrimaryValue1).loadList();
						// The first failure returns at once; rows before it have already been
						// rewritten and added to the maps.
						if (resultList == null || resultList.size() == 0) {
							return getErrorJSONResult(
									ERPStringUtil.formatMessage(_context.getEnv(), "外部主键：传入的{1}错误。", new Object[] { primaryFieldKey }));
						}
						primaryValue = resultList.get(0).getERPSOID();// ERP SOID
						dataJSONObj.put(primaryFieldKey, primaryValue);
						// The secondary external key is resolved only when the primary was
						// external, and only under the resolved SOID; a string secondary beside a
						// numeric primary stays 0.
						if (!"0".equalsIgnoreCase(ExternalPrimaryValue)) {
							List<EGS_ExternalDataInterface> resultList1 = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey)
									.ExternalPrimaryValue(ExternalPrimaryValue).ERPSOID(primaryValue).loadList();
							if (resultList1 == null || resultList1.size() == 0) {
								return getErrorJSONResult(
										ERPStringUtil.formatMessage(_context.getEnv(), "外部主键：传入的{1}错误。", new Object[] { secondaryFieldKey }));
							}
							secondaryValue = resultList1.get(0).getERPOID();// ERP OID
							dataJSONObj.put(secondaryFieldKey, secondaryValue);
						}
					}
				} else {// ERP SOID=直接传
					// Without the marker, both keys are read as numbers; a missing secondary puts
					// 0 into the group list.
					if (dataJSONObj.has(primaryFieldKey)) {
						primaryValue = dataJSONObj.getLong(primaryFieldKey);
					}
					if (dataJSONObj.has(secondaryFieldKey)) {
						secondaryValue = dataJSONObj.getLong(secondaryFieldKey);
					}
				}
				// main2OneMap only records which primaries were seen. The first row for a primary
				// starts its list, and later rows append, keeping input order and duplicates.
				if (!main2OneMap.containsKey(primaryValue)) {
					main2OneMap.put(primaryValue, primaryValue);
					ArrayList<Long> beforChangeAmountList = new ArrayList<Long>();
					beforChangeAmountList.add(secondaryValue);
					main2ListMap.put(primaryValue, beforChangeAmountList);
				} else {
					main2ListMap.get(primaryValue).add(secondaryValue);
				}
			}
		}
		return null;
	}

	/**
	 * Returns SOID from a successful result. A failed result throws an Exception carrying
	 * ErrorInfo, and a result without IsSuccess throws a fixed message.
	 */
	public static Long getResultSOID(JSONObject resultJSON) throws Throwable {
		Long resultSOID = 0L;
		if (resultJSON.has("IsSuccess")) {
			boolean IsSuccess = resultJSON.getBoolean("IsSuccess");
			if (IsSuccess) {
				resultSOID = resultJSON.getLong("SOID");
			} else {
				throw new Exception(resultJSON.getString("ErrorInfo"));
			}
		} else {
			throw new Exception("接口返回的类型错误。");
		}
		return resultSOID;
	}

	/*--------------------------------------更新单据的时候 处理外部数据 开始-----------------------------------------------*/

	// 改单据
	public static void modifyExternalData(RichDocumentContext _context, JSONObject dataJSONObj, String formKey) throws Throwable {
		// Before an update call, turns external keys into ERP OIDs; nothing happens unless the
		// header carries ExternalPrimaryValue. The header mapping's ERPOID becomes ERPPrimaryOID,
		// and saveExternalData writes header mappings with ERPOID and ERPSOID both set to the
		// header OID.
		if (dataJSONObj.has("ExternalPrimaryValue")) {
			String headerExternalPrimaryValue = dataJSONObj.get("ExternalPrimaryValue").toString();// 外部主键
			List<EGS_ExternalDataInterface> externalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey)
					.ExternalPrimaryValue(headerExternalPrimaryValue).loadList();
			// A missing mapping leaves ERPPrimaryOID unset rather than failing here.
			if (externalDataInterfaceList != null && externalDataInterfaceList.size() > 0) {
				Long headerSoid = externalDataInterfaceList.get(0).getERPOID();
				dataJSONObj.put("ERPPrimaryOID", headerSoid);
			}
			// Every array-valued key is treated as a detail table. Each row's external key is
			// mapped the same way, and a value with no mapping leaves that row without
			// ERPPrimaryOID.
			for (String key : dataJSONObj.keySet()) {
				if (dataJSONObj.get(key) instanceof JSONArray) {
					JSONArray dataJsonArray = dataJSONObj.getJSONArray(key);
					for (int ai = 0; ai < dataJsonArray.length(); ai++) {
						JSONObject dataInnerJSONObj = (JSONObject) dataJsonArray.get(ai);
						if (dataInnerJSONObj.has("ExternalPrimaryValue")) {
							String detailExternalPrimaryValue = dataInnerJSONObj.get("ExternalPrimaryValue").toString();// 外部主键
							List<EGS_ExternalDataInterface> detailExternalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey)
									.ExternalPrimaryValue(detailExternalPrimaryValue).loadList();
							if (detailExternalDataInterfaceList != null && detailExternalDataInterfaceList.size() > 0) {
								Long detailSoid = detailExternalDataInterfaceList.get(0).getERPOID();
								dataInnerJSONObj.put("ERPPrimaryOID", detailSoid);
							}
						} else if (!isOrgDic(formKey)) {
							MessageFacade.throwException("DATAINTERFACESETUTIL000");
						}
					}
				}
			}
		}
	}
	/*--------------------------------------更新单据的时候 处理外部数据 结束-----------------------------------------------*/

	/*--------------------------------------接口调用之后 把外部传来的主键 和最终的单据接触映射 开始-----------------------------------------------*/

	public static void saveExternalData(RichDocumentContext _context, JSONObject dataJSONObj, String formKey, String invokeFlag) throws Throwable {
		// After the interface call, records or removes the links between external keys and ERP
		// OIDs according to invokeFlag, reading ERPPrimaryOID from the header and rows. Without a
		// header ExternalPrimaryValue, no mapping is touched.
		if (dataJSONObj.has("ExternalPrimaryValue")) {
			// Used only by the detail delete branch below.
			EntityContextAction eca = new EntityContextAction(_context);
			// Delete finds the mappings by the header OID, not by the external value.
			if (invokeFlag.equalsIgnoreCase("delete")) {
				Long headerERPSOID = dataJSONObj.getLong("ERPPrimaryOID");
				List<EGS_ExternalDataInterface> externalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey).ERPSOID(headerERPSOID).loadList();
				if (externalDataInterfaceList != null && externalDataInterfaceList.size() > 0) {
					DataTable dataTable = externalDataInterfaceList.get(0).getDataTable();
					// 标记删除
					dataTable.deleteAll();
					MidContextTool.saveDataTableData(_context, dataTable, "EGS_ExternalDataInterface", "OID", "ExternalDataInterface");
				} else {
					MessageFacade.throwException("DATAINTERFACESETUTIL001");
				}
			} else if (invokeFlag.equalsIgnoreCase("create")) {
				List<EGS_ExternalDataInterface> externalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey)
						.ExternalPrimaryValue(dataJSONObj.getString("ExternalPrimaryValue")).loadList();

				// A header mapping already exists for this external value: it is repointed at the
				// new header OID, and so is each detail mapping found by its row's external value.
				// Rows with no mapping get none created here.
				if (externalDataInterfaceList != null && externalDataInterfaceList.size() > 0) {// 如果存在
					externalDataInterfaceList.get(0).setERPSOID(dataJSONObj.getLong("ERPPrimaryOID"));
					externalDataInterfaceList.get(0).setERPOID(dataJSONObj.getLong("ERPPrimaryOID"));
					MidContextTool.saveDataTableData(_context, externalDataInterfaceList.get(0).getDataTable(), "EGS_ExternalDataInterface", "OID", "ExternalDataInterface");
					for (String key : dataJSONObj.keySet()) {
						if (dataJSONObj.get(key) instanceof JSONArray) {
							JSONArray dataJsonArray = dataJSONObj.getJSONArray(key);
							for (int ai = 0; ai < dataJsonArray.length(); ai++) {
								JSONObject dataInnerJSONObj = (JSONObject) dataJsonArray.get(ai);
								externalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey).ExternalPrimaryValue(dataInnerJSONObj.getString("ExternalPrimaryValue"))
										.loadList();
								if (externalDataInterfaceList != null && externalDataInterfaceList.size() > 0) {// 如果存在
									externalDataInterfaceList.get(0).setERPOID(dataInnerJSONObj.getLong("ERPPrimaryOID"));
									externalDataInterfaceList.get(0).setERPSOID(dataJSONObj.getLong("ERPPrimaryOID"));
									MidContextTool.saveDataTableData(_context, externalDataInterfaceList.get(0).getDataTable(), "EGS_ExternalDataInterface", "OID", "ExternalDataInterface");
								}
							}
						}
					}
				} else {
					// No header mapping: one mapping row is written for the header, which is
					// passed as both arguments so ERPOID and ERPSOID both hold the header OID.
					// Then one row is written per detail row under that header OID.
					createExternalDataRow(_context, dataJSONObj, formKey, dataJSONObj);
					for (String key : dataJSONObj.keySet()) {
						if (dataJSONObj.get(key) instanceof JSONArray) {
							JSONArray dataJsonArray = dataJSONObj.getJSONArray(key);
							for (int ai = 0; ai < dataJsonArray.length(); ai++) {
								JSONObject dataInnerJSONObj = (JSONObject) dataJsonArray.get(ai);
								createExternalDataRow(_context, dataJSONObj, formKey, dataInnerJSONObj);
							}
						}
					}
				}
			} else {
				// Update: each detail row's own InvokeFlag decides. create adds a mapping, delete
				// removes those matching both the header and row OIDs, and any other flag leaves
				// mappings unchanged.
				for (String key : dataJSONObj.keySet()) {
					if (dataJSONObj.get(key) instanceof JSONArray) {
						JSONArray dataJsonArray = dataJSONObj.getJSONArray(key);
						for (int ai = 0; ai < dataJsonArray.length(); ai++) {
							JSONObject dataInnerJSONObj = (JSONObject) dataJsonArray.get(ai);
							// Rows missing either key raise DATAINTERFACESETUTIL003, except on
							// isOrgDic forms, where they are skipped.
							if (!dataInnerJSONObj.has("ExternalPrimaryValue") || !dataInnerJSONObj.has("InvokeFlag")) {
								if (!isOrgDic(formKey)) {
									MessageFacade.throwException("DATAINTERFACESETUTIL003");
								}
								continue;
							}
							if (dataInnerJSONObj.getString("InvokeFlag").equalsIgnoreCase("create")) {
								createExternalDataRow(_context, dataJSONObj, formKey, dataInnerJSONObj);
							} else if (dataInnerJSONObj.getString("InvokeFlag").equalsIgnoreCase("delete")) {
								Long detailERPSOID = dataInnerJSONObj.getLong("ERPPrimaryOID");
								Long headerERPSOID = dataJSONObj.getLong("ERPPrimaryOID");
								List<EGS_ExternalDataInterface> externalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey).ERPSOID(headerERPSOID).ERPOID(detailERPSOID).loadList();
								if (externalDataInterfaceList != null && externalDataInterfaceList.size() > 0) {
									for (EGS_ExternalDataInterface egs_externalDataInterface : externalDataInterfaceList) {
										eca.delete(egs_externalDataInterface);
									}
								} else {
									// A deleted row that has no mapping raises
									// DATAINTERFACESETUTIL002.
									MessageFacade.throwException("DATAINTERFACESETUTIL002");
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns without writing when the row lacks ERPPrimaryOID or ExternalPrimaryValue. Otherwise
	 * builds a one-row table from the ExternalDataInterface form's metadata, gives it a fresh OID
	 * from the context, binds an entity to that row to set the fields, and saves it. ERPOID comes
	 * from the row, ERPSOID always from the header.
	 */
	private static void createExternalDataRow(RichDocumentContext _context, JSONObject dataJSONObj, String formKey, JSONObject dataInnerJSONObj) throws Throwable {
		if (!dataInnerJSONObj.has("ERPPrimaryOID") || !dataInnerJSONObj.has("ExternalPrimaryValue")) {
			return;
		}
		MetaForm externalMetaForm = _context.getMetaFactory().getMetaForm("ExternalDataInterface");
		DataTable resultData = ERPDataTableUtil.generateDataTable(externalMetaForm, "EGS_ExternalDataInterface");
		// insert returns the new row's position, which parseRowset needs to bind the entity to
		// that row.
		int newPos = resultData.insert();
		Long externalRowOID = _context.getAutoID();
		resultData.setLong("OID", externalRowOID);
		EGS_ExternalDataInterface externalDataInterface = EGS_ExternalDataInterface.parseRowset(_context, resultData, externalRowOID, newPos);

		externalDataInterface.setERPFormKey(formKey);
		externalDataInterface.setERPOID(dataInnerJSONObj.getLong("ERPPrimaryOID"));
		externalDataInterface.setERPSOID(dataJSONObj.getLong("ERPPrimaryOID"));
		externalDataInterface.setExternalPrimaryValue(dataInnerJSONObj.getString("ExternalPrimaryValue"));

		MidContextTool.saveDataTableData(_context, resultData, "EGS_ExternalDataInterface", "OID", "ExternalDataInterface");
	}

	/*--------------------------------------接口调用之后 把外部传来的主键 和最终的单据接触映射 结束-----------------------------------------------*/

	/** 操作幂等性校验 */
	public static JSONObject idempotence(RichDocumentContext _context, JSONObject dataJSONObj, String formKey, String invokeFlag) throws Throwable {
		// For create, a repeated external key that is already mapped returns a success result
		// built from the stored document; every other outcome returns null. Delete and update only
		// run checks, and each failure is raised through MessageFacade with a DATAINTERFACESETUTIL
		// code.
		if (invokeFlag.equalsIgnoreCase("create")) {
			// get throws a JSONException when the header lacks ExternalPrimaryValue, so create
			// payloads must carry it.
			String headerExternalPrimaryValue = TypeConvertor.toString(dataJSONObj.get("ExternalPrimaryValue"));// 表头外部主键
			List<EGS_ExternalDataInterface> headerExternalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey).ExternalPrimaryValue(headerExternalPrimaryValue)
					.loadList();
			if (headerExternalDataInterfaceList != null && headerExternalDataInterfaceList.size() > 0) {
				JSONObject result = new JSONObject();
				Long ESRPOID = headerExternalDataInterfaceList.get(0).getERPSOID();
				// IsSuccess is stored as the string "true", matching the string form used by
				// getErrorJSONResult.
				result.put("IsSuccess", "true");
				result.put("SOID", ESRPOID);
				result.put("ErrorInfo", "");
				result.put("SuccessInfo", ERPStringUtil.formatMessage(_context.getEnv(), "接口调用成功。"));
				MetaForm retMetaForm = _context.getVE().getMetaFactory().getMetaForm(formKey);
				IDLookup idlp = IDLookup.getIDLookup(retMetaForm);
				MetaDataObject dataObj = retMetaForm.getDataSource() == null ? null : retMetaForm.getDataSource().getDataObject();
				if (dataObj != null) {
					String mainTableKey = dataObj.getMainTableKey();
					DataTable bodySrcTable = com.vellelia.erp.entity.util.EntityContext.findTableEntityData(_context, mainTableKey, ESRPOID);
					// If the mapped document is missing from its main table, null is returned even
					// though a mapping exists.
					if (bodySrcTable != null && bodySrcTable.size() > 0) {
						List<EGS_DocumentNumberRule> documentNumberRuleList = EGS_DocumentNumberRule.loader(_context).FormKey(formKey).loadList();
						// BillNum comes, in priority order, from the field named by the form's
						// first document number rule, then Code when the form type is 2, then
						// DocumentNumber when it is 1, else it is empty. A rule whose column is
						// absent leaves BillNum unset.
						if (documentNumberRuleList != null && documentNumberRuleList.size() > 0) {
							String columnKeyByFieldKey = idlp.getColumnKeyByFieldKey(documentNumberRuleList.get(0).getDocumentNumberFieldKey());
							if (bodySrcTable.getMetaData().constains(columnKeyByFieldKey)) {
								result.put("BillNum", bodySrcTable.getString(columnKeyByFieldKey));
								result.put("SuccessInfo", ERPStringUtil.formatMessage(_context.getEnv(), "接口调用成功。 表单为{1}", new Object[] { bodySrcTable.getString(columnKeyByFieldKey) }));
							}
						} else if (retMetaForm.getFormType().intValue() == 2 && bodySrcTable.getMetaData().constains("Code")) {
							result.put("BillNum", bodySrcTable.getString("Code"));
							result.put("SuccessInfo", ERPStringUtil.formatMessage(_context.getEnv(), "接口调用成功。 代码为{1}", new Object[] { bodySrcTable.getString("Code") }));
						} else if (retMetaForm.getFormType().intValue() == 1 && bodySrcTable.getMetaData().constains("DocumentNumber")) {
							result.put("BillNum", bodySrcTable.getString("DocumentNumber"));
							result.put("SuccessInfo", ERPStringUtil.formatMessage(_context.getEnv(), "接口调用成功。 单据编号的值为{1}", new Object[] { bodySrcTable.getString("DocumentNumber") }));
						} else {// 扩展业务单据、主单据等均没有 单据编号 与 本地化单据编号时，采用无单据编号码处理
							result.put("BillNum", "");
						}
					} else {
						return null;
					}
				}
				// A form without a data object returns the result with no BillNum key.
				return result;
			}
		} else if (invokeFlag.equalsIgnoreCase("delete")) {
			// Delete: an external key and an ERP OID may both be given, and each is checked. A
			// missing mapping gives DATAINTERFACESETUTIL004, a missing document
			// DATAINTERFACESETUTIL005.
			if (dataJSONObj.has("ExternalPrimaryValue")) {// 传了主键
				String headerExternalPrimaryValue = TypeConvertor.toString(dataJSONObj.get("ExternalPrimaryValue"));// 表头外部主键
				List<EGS_ExternalDataInterface> headerExternalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey)
						.ExternalPrimaryValue(headerExternalPrimaryValue).loadList();
				if (headerExternalDataInterfaceList == null || headerExternalDataInterfaceList.size() == 0) {// 如果不存在
					MessageFacade.throwException("DATAINTERFACESETUTIL004", headerExternalPrimaryValue, formKey);
				}
				checkRecordExists(_context, formKey, headerExternalDataInterfaceList.get(0).getERPSOID(), "DATAINTERFACESETUTIL005");
			}
			if (dataJSONObj.has("ERPPrimaryOID")) {// 传了oid
				checkRecordExists(_context, formKey, TypeConvertor.toLong(dataJSONObj.get("ERPPrimaryOID")), "DATAINTERFACESETUTIL005");
			}
		} else {// 修改类型的
			// Update: the header keys are checked first, then every detail row of every
			// array-valued key.
			List<EGS_ExternalDataInterface> headerExternalDataInterfaceList = null;
			if (dataJSONObj.has("ExternalPrimaryValue")) {// 传了主键
				String headerExternalPrimaryValue = TypeConvertor.toString(dataJSONObj.get("ExternalPrimaryValue"));// 表头外部主键
				headerExternalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey).ExternalPrimaryValue(headerExternalPrimaryValue).loadList();
				if (headerExternalDataInterfaceList == null || headerExternalDataInterfaceList.size() == 0) {// 如果不存在
					MessageFacade.throwException("DATAINTERFACESETUTIL006", headerExternalPrimaryValue, formKey);
				}
				checkRecordExists(_context, formKey, headerExternalDataInterfaceList.get(0).getERPSOID(), "DATAINTERFACESETUTIL006");
			}
			if (dataJSONObj.has("ERPPrimaryOID")) {// 传了oid
				checkRecordExists(_context, formKey, TypeConvertor.toLong(dataJSONObj.get("ERPPrimaryOID")), "DATAINTERFACESETUTIL005");
			}
			Iterator<String> it = dataJSONObj.keys();
			while (it.hasNext()) {
				String tableKey = it.next();
				if (dataJSONObj.get(tableKey) instanceof JSONArray) {
					JSONArray dataJsonArray = dataJSONObj.getJSONArray(tableKey);
					for (int ai = 0; ai < dataJsonArray.length(); ai++) {
						JSONObject dataInnerJSONObj = dataJsonArray.getJSONObject(ai);
						// On forms outside isOrgDic, each row needs InvokeFlag and at least one of
						// the two keys.
						if (!isOrgDic(formKey)) {// 非基础数据
							if (!dataInnerJSONObj.has("InvokeFlag")) {
								MessageFacade.throwException("DATAINTERFACESETUTIL007");
							}
							if (!dataInnerJSONObj.has("ExternalPrimaryValue") && !dataInnerJSONObj.has("ERPPrimaryOID")) {
								MessageFacade.throwException("DATAINTERFACESETUTIL008");
							}
						}
						if (dataInnerJSONObj.has("ExternalPrimaryValue")) {// 传了主键
							String detailExternalPrimaryValue = dataInnerJSONObj.optString("ExternalPrimaryValue");// 明细外部主键
							// A detail external key needs the header mapping, because its lookup
							// is limited to the header's SOID. Without a header
							// ExternalPrimaryValue, the row is rejected with
							// DATAINTERFACESETUTIL010.
							if (headerExternalDataInterfaceList == null) {
								MessageFacade.throwException("DATAINTERFACESETUTIL010", detailExternalPrimaryValue, formKey);
							}
							List<EGS_ExternalDataInterface> externalDataInterfaceList = EGS_ExternalDataInterface.loader(_context).ERPFormKey(formKey)
									.ExternalPrimaryValue(detailExternalPrimaryValue).ERPSOID(headerExternalDataInterfaceList.get(0).getERPSOID()).loadList();
							// A create row must not be mapped yet (DATAINTERFACESETUTIL009). Any
							// other flag needs both the mapping and a row in the table named by
							// this JSON key.
							if (dataInnerJSONObj.getString("InvokeFlag").equalsIgnoreCase("create")) {
								if (externalDataInterfaceList != null && externalDataInterfaceList.size() > 0) {
									MessageFacade.throwException("DATAINTERFACESETUTIL009", detailExternalPrimaryValue, formKey);
								}
							} else {
								if (externalDataInterfaceList == null || externalDataInterfaceList.size() == 0) {// 如果不存在
									MessageFacade.throwException("DATAINTERFACESETUTIL010", detailExternalPrimaryValue, formKey);
								}
								DataTable dataTable = com.vellelia.erp.entity.util.EntityContext.findTableEntityData(_context, tableKey, externalDataInterfaceList.get(0).getERPOID());
								if (dataTable == null || dataTable.size() == 0) {// 如果不存在
									MessageFacade.throwException("DATAINTERFACESETUTIL010", detailExternalPrimaryValue, formKey);
								}
							}
						}
						// An ERP OID is checked directly against the table named by the JSON key.
						if (dataInnerJSONObj.has("ERPPrimaryOID")) {// 传了oid
							Long editDataERPSOID = TypeConvertor.toLong(dataInnerJSONObj.get("ERPPrimaryOID"));// 主键
							DataTable dataTable = com.vellelia.erp.entity.util.EntityContext.findTableEntityData(_context, tableKey, editDataERPSOID);
							if (dataTable == null || dataTable.size() == 0) {// 如果不存在
								MessageFacade.throwException("DATAINTERFACESETUTIL010", editDataERPSOID, formKey);
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Loads the main-table data of formKey's data object for oid and raises messageCode with oid
	 * and formKey when the lookup returns null. A form without a data object is not checked.
	 */
	private static void checkRecordExists(RichDocumentContext _context, String formKey, Long oid, String messageCode) throws Throwable {
		MetaForm retMetaForm = _context.getVE().getMetaFactory().getMetaForm(formKey);
		MetaDataObject dataObj = retMetaForm.getDataSource() == null ? null : retMetaForm.getDataSource().getDataObject();
		if (dataObj != null) {
			String mainTableKey = dataObj.getMainTableKey();
			DataTable dataTable = com.vellelia.erp.entity.util.EntityContext.findTableEntityData(_context, mainTableKey, oid);
			if (dataTable == null) {// 如果不存在
				MessageFacade.throwException(messageCode, oid, formKey);
			}
		}
	}

	public static boolean isOrgDic(String formKey) {
		// Fixed list of four form keys, compared ignoring case; these forms relax the detail-key
		// checks in modifyExternalData, saveExternalData and idempotence.
		if (formKey.equalsIgnoreCase("V_Material") || formKey.equalsIgnoreCase("V_Vendor") || formKey.equalsIgnoreCase("V_Customer")
				|| formKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the create, modify and delete registries in that order, keyed by simple class name;
	 * _context is not read. A method not registered for className, or any call before init,
	 * reaches DATAINTERFACESETUTIL011.
	 */
	public static String getInvokeFlag(Env _context, String className, String methodName) {
		List<String> methodList = createMethod.get(className);
		if (methodList != null && methodList.contains(methodName)) {
			return "create";
		}
		methodList = modifyMethod.get(className);
		if (methodList != null && methodList.contains(methodName)) {
			return "update";
		}
		methodList = deleteMethod.get(className);
		if (methodList != null && methodList.contains(methodName)) {
			return "delete";
		}
		MessageFacade.throwException("DATAINTERFACESETUTIL011");
		return "";
	}

	/**
	 * Builds each candidate with the (context, data, formKey, flag) constructor and returns the
	 * first class whose relevantFormKeys contains formKey; ArrayUtils.contains matches
	 * case-sensitively. Within one entry, subclasses go before the class itself. ConcurrentHashMap
	 * does not define entry order, and a subclass is also probed under its own entry.
	 */
	public static Class<?> getDataInterfaceSetClass(RichDocumentContext _context, Object data, String formKey, String flag) throws Throwable {
		Set<String> superClassSimpleNameSet = dataInterfaceMap.keySet();
		try {
			for (String superClassSimpleName : superClassSimpleNameSet) {
				List<String> subClassSimpleNameList = dataInterfaceMap.get(superClassSimpleName);
				for (String subClassSimpleName : subClassSimpleNameList) {
					// The stored strings are fully qualified names recorded by init, which is the
					// form Class.forName requires.
					Class c = Class.forName(subClassSimpleName);
					// Every candidate is instantiated, so its constructor runs with the request
					// data even when it turns out not to match.
					Object cl = c.getConstructor(RichDocumentContext.class, Object.class, String.class, String.class).newInstance(_context, data, formKey, flag);
					Method method = c.getMethod("relevantFormKeys");
					String[] relevantFormKeyList = (String[]) method.invoke(cl);
					if (ArrayUtils.contains(relevantFormKeyList, formKey)) {
						return c;
					}
				}
				Class c = Class.forName(superClassSimpleName);
				Object cl = c.getConstructor(RichDocumentContext.class, Object.class, String.class, String.class).newInstance(_context, data, formKey, flag);
				Method method = c.getMethod("relevantFormKeys");
				String[] relevantFormKeyList = (String[]) method.invoke(cl);
				if (ArrayUtils.contains(relevantFormKeyList, formKey)) {
					return c;
				}
			}
		} catch (InvocationTargetException ite) {
			// Unwraps exceptions thrown inside a constructor or relevantFormKeys, so callers see
			// the original error; other reflection failures propagate unchanged.
			throw ite.getTargetException();
		}
		// Reached when no class claims the form key, which includes calls made before init has
		// filled the map.
		MessageFacade.throwException("DATAINTERFACESETUTIL012");
		return null;
	}

	/**
	 * Failure shape: IsSuccess is the string "false" and SOID the string "0", with empty
	 * SuccessInfo and BillNum, so every key of a success result is present.
	 */
	public static JSONObject getErrorJSONResult(String errorMsg) {
		JSONObject result = new JSONObject();
		result.put("IsSuccess", "false");
		result.put("SOID", "0");
		result.put("ErrorInfo", errorMsg);
		result.put("SuccessInfo", "");
		result.put("BillNum", "");
		return result;
	}

	public static void checkPrimaryValue(Env _context, JSONObject headerJSONObj) {
		// The header must identify the document by an external key, an ERP OID, or both; otherwise
		// DATAINTERFACESETUTIL013 is raised.
		if (!headerJSONObj.has("ExternalPrimaryValue") && !headerJSONObj.has("ERPPrimaryOID")) {
			MessageFacade.throwException("DATAINTERFACESETUTIL013");
		}
	}

	/**
	 * 获得数据字典的名称和ID的Map
	 */
	@SuppressWarnings("unchecked")
	public static StringHashMap<StringHashMap<Long>> getItemCode2IDMap(RichDocumentContext context, Object dataCollect, IDLookup idl, Map<String, List<String>> dicMapMap) throws Throwable {
		// 字典名称和ID的map
		StringHashMap<StringHashMap<Long>> dicMap = new StringHashMap<StringHashMap<Long>>();
		// The result maps each data object key to a code-to-OID map. The input may be one JSON
		// object or an array of them, and anything else raises SYSTEM467. This map gathers, per
		// data object key, the distinct code strings to look up.
		StringHashMap<List<String>> dataObjectKeyMap = new StringHashMap<List<String>>();
		// 字典字段和ItemKey的映射
		StringHashMap<String> dicFieldItemMap = idl.getAllDicFiledKey2ItemKey();
		if (dataCollect instanceof JSONObject) {
			JSONObject data = (JSONObject) dataCollect;
			collectDicValues(idl, dicMapMap, dataObjectKeyMap, dicFieldItemMap, data);
		} else if (dataCollect instanceof JSONArray) {
			JSONArray dataArr = (JSONArray) dataCollect;
			for (int i=0; i<dataArr.length(); i++) {
				JSONObject data = (JSONObject)dataArr.get(i);
				collectDicValues(idl, dicMapMap, dataObjectKeyMap, dicFieldItemMap, data);
			}  
		} else {
			MessageFacade.throwException("SYSTEM467");
		}

		// 遍历所有的字典数据
		for(String dataObjectKey : dataObjectKeyMap.keySet()){
			// Blank item keys are skipped. A key ending in "__DIC", in any case, may be looked up
			// by DocumentNumber.
			if(ERPStringUtil.isBlankOrNull(dataObjectKey)) continue; 
			boolean isLocalizationDic = false;
			if(dataObjectKey.toUpperCase().endsWith("__DIC")) isLocalizationDic = true;
			// 找到数据对象的主表
			MetaDataObject dataObj = context.getMetaFactory().getDataObject(dataObjectKey); 
			MetaTable mainTable = dataObj.getMainTable();
			String tableStatement = ""; 
			// Source type 0 reads the bound database table, and type 1 inlines the statement text
			// as the FROM target; any other type throws.
			if(mainTable.getSourceType().intValue() == 0){
				tableStatement = mainTable.getBindingDBTableName();
			}else if(mainTable.getSourceType().intValue() == 1){
				tableStatement = mainTable.getStatement().getContent();
			}else{
				throw new Exception("字典的主表数据源不支持公式。");
			}
			// 如果存在数据的字典名称，形成查询用的数组字符串
			List<String> dicNameList = dataObjectKeyMap.get(dataObjectKey);
			StringBuffer sbf = new StringBuffer();
			for(String code : dicNameList){
				sbf.append(",").append(code);
			}
			// Each list holds at least one code, because collectDicValues creates a list only when
			// adding a value, so substring(1) just drops the leading comma: codes A01 and A02
			// become "A01,A02".
			SqlString paraCodes = SqlStringUtil.genMultiParameters(sbf.toString().substring(1));
			SqlString sql = new SqlString();
			// 查找OID列
			for (Iterator i = mainTable.iterator(); i.hasNext();) {
				MetaColumn colObj = (MetaColumn) i.next();
				String colName = ERPStringUtil.isBlankOrNull(colObj.getDBColumnName()) ? colObj.getKey() : colObj.getDBColumnName();
				if(colName.equalsIgnoreCase("Code")){
					// 用代码来做查询的字典
					sql.append("Select OID, Code from ")
							.append(tableStatement)
							.append(" where Code In (")
							.append(paraCodes)
							.append(") AND Enable = ")
							.appendPara(1);
					break;
				}else if(isLocalizationDic && "DocumentNumber".equalsIgnoreCase(colName)){
					// 本地化单据编号的字典
					sql.append("Select OID, DocumentNumber AS Code from ")
							.append(tableStatement)
							.append(" where DocumentNumber In (")
							.append(paraCodes)
							.append(")");
					break;
				}
			}
			// 执行查询
			if(!sql.isEmpty()){
				DataTable resultTable = EntityContext.getRowSet(context, sql);
				// Objects with no matching rows get no entry, so an absent key means no code
				// matched.
				if(resultTable != null && resultTable.size() > 0){
					// 把结果配置到返回Map里
					StringHashMap<Long> idMap = new StringHashMap<Long>();
					for(int i = 0;i < resultTable.size();i++){
						// Rows (101, A01) and (102, A02) yield {A01: 101, A02: 102} under this
						// data object key.
						idMap.put(resultTable.getString(i, "Code"), resultTable.getLong(i, "OID"));
					}
					dicMap.put(dataObjectKey, idMap);
				}
			}
		}
		return dicMap;
	}

	// 获得所有的字典的数据
	private static void collectDicValues(IDLookup idl, Map<String, List<String>> dicMapMap, StringHashMap<List<String>> dataObjectKeyMap, StringHashMap<String> dicFieldItemMap, JSONObject data) {
		// Adds each distinct string value of a dictionary field to the list for its item key.
		// Header keys count when idl knows the field and it has an item key. Other keys listed in
		// dicMapMap are read as arrays of rows, taking only the fields listed for that table.
		// Non-string values are not collected, and duplicates are dropped by case-sensitive
		// comparison.
		Iterator<String> it = data.keys();
		while (it.hasNext()) {
			String key = it.next();
			if (idl.containFieldKey(key) && dicFieldItemMap.containsKey(key) && data.has(key) && data.get(key) instanceof  String) {
				List<String> list; 
				if(!dataObjectKeyMap.containsKey(dicFieldItemMap.get(key))){
					list = new ArrayList<String>();
					dataObjectKeyMap.put(dicFieldItemMap.get(key),list);
				}else{
					list = dataObjectKeyMap.get(dicFieldItemMap.get(key));
				}
				if( !list.contains(data.getString(key)) ){
					list.add(data.getString(key));
				}
			} else {
				if (dicMapMap.containsKey(key)) {
					List<String> dicFieldKeyList = dicMapMap.get(key);
					// getJSONArray throws a JSONException when this key's value is not an array.
					JSONArray jsonArray = data.getJSONArray(key);
					for (int i = 0; i < jsonArray.length(); i++) {
						// 处理明细表
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						for (String dicFieldKey : dicFieldKeyList) {
							if(dicFieldItemMap.containsKey(dicFieldKey) && jsonObject.has(dicFieldKey)  && jsonObject.get(dicFieldKey) instanceof  String){
								List<String> list; 
								if(!dataObjectKeyMap.containsKey(dicFieldItemMap.get(dicFieldKey))){
									list = new ArrayList<String>();
									dataObjectKeyMap.put(dicFieldItemMap.get(dicFieldKey),list);
								}else{
									list = dataObjectKeyMap.get(dicFieldItemMap.get(dicFieldKey));
								}
								if( !list.contains(jsonObject.getString(dicFieldKey)) ){
									list.add(jsonObject.getString(dicFieldKey));
								}
								
							}
						}
					}
				}
			}
		}
	
	}
}
