/*
 * Turns metadata names for bills, tables, fields and field keys into the spellings used by
 * generated entity code. Table-name results are cached per instance in two lazily created maps.
 * Field names are matched against a case dictionary read once from the class-path root, so reusing
 * one instance keeps these caches across calls. Two static helpers do case-insensitive replacement
 * and find the declared spelling of a class-qualified method name by reflection.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class EntityNameHelper implements IEntityNameHelper {
	public static final String STR_Empty = "Empty__";

	/**
	 * Blank names become "Empty__" so callers always get an identifier. Names starting with
	 * "com.vellelia." are returned unchanged.
	 */
	public String capitalizeName(String name) {
		if (StringUtils.isBlank(name)) {
			name = STR_Empty;
		}

		if (name.startsWith("com.vellelia.")) {
			return name;
		}

		return StringUtils.capitalize(name);
	}

	public String decapitalizeName(String name) {
		return StringUtils.uncapitalize(name);
	}

	/**
	 * Stays null until capitalizeFieldName loads the dictionary. Once set, it is never reloaded,
	 * even if it stayed empty because GEN.Dictionary did not exist.
	 */
	private Map<String, String> fieldNames = null;

	private HashMap<String, String> capTableNames;
	private HashMap<String, String> decapTableNames;
	
	// 首次调用时从类路径根目录下的 GEN.Dictionary 加载字段名大小写字典
	public String capitalizeFieldName(String fieldName) throws Throwable {
		// Loading is skipped when the ERPFieldDictionaryTool system property converts to true. In
		// that case fieldNames stays null and every name is returned unchanged.
		if (!TypeConvertor.toBoolean(System.getProperty("ERPFieldDictionaryTool"))
				&& this.fieldNames == null) {
			if (this.fieldNames == null) {
				this.fieldNames = new HashMap<String, String>();
			}
			String srcPath = EntityNameHelper.class.getResource("/").toURI().getPath() + "GEN.Dictionary";
			File srcFile = new File(srcPath);
			if (srcFile.exists()) {
				String dicStr = FileUtil.File2String(srcPath, "UTF-8");
				String[] dics = StringUtil.split(dicStr, "\n");
				for (int i = 0; i < dics.length; i++) {
					// Only the first space-separated token of each line counts: its lower-cased
					// form is the key and its trimmed spelling is the value, and the first line
					// for a key wins. For example, the lines "OrderID x" then "orderid" map
					// "orderid" to "OrderID".
					String[] tmp = StringUtil.split(dics[i], " ");
					if (!this.fieldNames.containsKey(tmp[0].trim().toLowerCase())) {
						this.fieldNames.put(tmp[0].trim().toLowerCase(), tmp[0].trim());
					}
				}
			}
		}
		// Lookup ignores case, so "ORDERID" also yields "OrderID"; a name missing from the
		// dictionary is returned as given.
		if (this.fieldNames != null && this.fieldNames.containsKey(fieldName.toLowerCase())) {
			return this.fieldNames.get(fieldName.toLowerCase());
		}
		return fieldName;
	}

	public String decapitalizeFieldName(String fieldName) {
		return decapitalizeName(fieldName);
	}

	public String capitalizeTableName(String tableName) {
		if (this.capTableNames == null) {
			this.capTableNames = new HashMap<String, String>();
		}
		if (!this.capTableNames.containsKey(tableName)) {
			// Only the first underscore counts. "emm_purchaseOrderDtl" gives "EMM_" plus "P" plus
			// "urchaseOrderDtl", and "a_b_c" gives "A_B_c". A name ending in its first underscore,
			// such as "abc_", gives "ABC_". A name with no underscore, or with one at index 0, is
			// only capitalised.
			int pos = tableName.indexOf("_");
			int length = tableName.length();
			StringBuilder result = new StringBuilder(length);
			String r;
			if (pos > 0) {
				result.append(tableName.substring(0, pos).toUpperCase()).append("_");
				if (pos < length - 1) {
					result.append(tableName.substring(pos + 1, pos + 2).toUpperCase())
							.append(tableName.substring(pos + 2));
				}
				r = result.toString();
			} else {
				r = StringUtils.capitalize(tableName);
			}
			this.capTableNames.put(tableName, r);
		}

		return this.capTableNames.get(tableName);
	}

	public String decapitalizeTableName(String tableName) {
		if (this.decapTableNames == null) {
			this.decapTableNames = new HashMap<String, String>();
		}
		if (!this.decapTableNames.containsKey(tableName)) {
			// Mirror of capitalizeTableName. "EMM_PurchaseOrderDtl" becomes
			// "emm_purchaseOrderDtl": the prefix is lower-cased along with the first character
			// after the underscore.
			int pos = tableName.indexOf("_");
			int length = tableName.length();
			StringBuilder result = new StringBuilder(length);

			String r;
			if (pos > 0) {
				result.append(tableName.substring(0, pos).toLowerCase()).append("_");
				if (pos < length - 1) {
					result.append(tableName.substring(pos + 1, pos + 2).toLowerCase()).append(tableName.substring(pos + 2));
				}
				r = result.toString();
			} else {
				r = StringUtils.uncapitalize(tableName);
			}
			this.decapTableNames.put(tableName, r);
		}

		return this.decapTableNames.get(tableName);
	}

	public String capitalizeBillName(String billName) {
		return capitalizeName(billName);
	}

	public String decapitalizeBillName(String billName) {
		return decapitalizeName(billName);
	}

	public String formatFieldKey(String fieldKey) {
		// Keys without an underscore, and keys holding "___Mirror", are returned untouched.
		if (!fieldKey.contains("_") || fieldKey.contains("___Mirror")) {
			return fieldKey;
		}
		StringBuilder result = new StringBuilder();
		// Each part is capitalised and the parts are rejoined with underscores, so "sale_order_id"
		// becomes "Sale_Order_Id". String.split drops trailing empty parts, so "abc_" becomes
		// "Abc".
		String[] fieldKeyArray = fieldKey.split("_");
		for (int i = 0; i < fieldKeyArray.length; i++) {
			result.append(StringUtils.capitalize(fieldKeyArray[i]));
			result.append("_");
		}
		// An all-underscore key such as "___" splits into no parts, so the original key is
		// returned.
		if (result.length() == 0) {
			return fieldKey;
		}
		result.delete(result.length() - 1, result.length());
		String r = result.toString();
		// Lower-cases any "__Mirror" produced above, for example "ab__Mirror" gives "Ab__Mirror"
		// and then "Ab__mirror".
		r = replaceAllIngoreCase(r, "__Mirror", "__mirror");
		return r;
	}

	public static String replaceAllIngoreCase(String template, String placeholder, String replacement) {
		if (template == null) {
			return "";
		}
		// Each call replaces the first case-insensitive match, then recurses on the rest of the
		// string. A null template gives "".
		int loc = StringUtils.indexOfIgnoreCase(template, placeholder);
		if (loc < 0) {
			return template;
		}
		return new StringBuffer(template.substring(0, loc)).append(replacement)
				.append(replaceAllIngoreCase(template.substring(loc + placeholder.length()), placeholder, replacement)).toString();
	}
	public static String getNewClassFunctionName(String oldClassFunctionName, int paraCount) {
		// The input must contain a dot. "a.b.C.doIt" splits into class "a.b.C" and function
		// "doIt".
		String className = oldClassFunctionName.substring(0, oldClassFunctionName.lastIndexOf("."));
		String functionName = oldClassFunctionName.substring(className.length()+1);
		Class<?> clz;
		try {
			clz = Class.forName(className);
			// The first public instance method whose name matches ignoring case and whose
			// parameter count matches supplies the returned spelling. The order of getMethods is
			// not defined by the JVM.
			for (Method method : clz.getMethods()) {
				int modifiers = method.getModifiers();
				if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)
						&& method.getName().equalsIgnoreCase(functionName)
						&& method.getParameterCount() == paraCount) {
					return className.concat(".").concat(method.getName());
				}
			}
			// When no method matches or the class cannot be loaded, the input is returned
			// unchanged.
			return oldClassFunctionName;
		} catch (ClassNotFoundException e) {
			return oldClassFunctionName;
		}
	}
}
