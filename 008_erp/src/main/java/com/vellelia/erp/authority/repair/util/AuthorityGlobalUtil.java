/*
 * Static helpers for repairing authority data. Two lookup caches are filled lazily from the
 * database on their first synchronized read and dropped together by resetOrgVariable: authority
 * field to org variable, and entry key to TCode relation. Several SQL builders return DataTables
 * for role TCode details, role profiles and TCode authority-object fields. All
 * getAuthObjectFieldTable overloads end in the Collection<Long> version, and getRoleTCodeDtl
 * filters by the role and its parent from getRoleIDPath. The rest are dictionary-cache lookups,
 * default authority-code naming and small set and map helpers.
 */
package com.vellelia.erp.authority.repair.util;

import com.vellelia.erp.authority.repair.form.relation.EntryTCodeRelation;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityFieldOrgVariable;
import com.vellelia.erp.billentity.basisconfig.EGS_TCode;
import com.vellelia.erp.billentity.common.EAU_RoleAuthorityProfile;
import com.vellelia.erp.billentity.common.EAU_RoleOwnTCodeDtl;
import com.vellelia.erp.billentity.common.SYS_Role;
import com.vellelia.erp.dictionary.UseCodeUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class AuthorityGlobalUtil {
	public static final String S_PATTERN_EMPTY = "";
	public static final String S_PATTERN_ALL = "*";
	public static final String S_PATTERN_BETWEEN = "~";
	public static final String S_V_SPLIT = ",";
	public static final String K_STCODE = "S_TCODE";
	public static final String K_S_ALV_LAYO = "S_ALV_LAYO";
	/**
	 * Evaluates to "S_TCODE_1".
	 */
	public static final String K_STCODE_INSTANCE = K_STCODE + "_" + 1;
	public static final String K_TCODEID = "TCodeID";

	/**
	 * Has no where clause, so getRoleTCodeDtl appends one and getAllRoleTCodeDtl runs it as is.
	 */
	private static final String SQL_QueryAllRoleTCodeDtl = "select TCodeID,TCodeCode,RoleID from EAU_RoleOwnTCodeDtl";

	/**
	 * Joins role to profile header to field-value detail, so each row holds one field value with
	 * its lower and upper bound for one role and authority object instance.
	 */
	private static final String SQL_QueryProfile = "select RoleID,AuthorityObjectID,AuthorityInstance,AuthorityFieldID,ObjectStatus,AuthorityFieldLoweValue,AuthorityFieldUpperValue from EAU_RoleAuthorityProfile rp join EAU_SingleProfileOwnAuthority h on rp.AuthorityProfileID = h.SOID join EAU_RoleAuthorityFieldValueDtl d on h.OID = d.POID";
	/**
	 * Keeps all rows of one role and one authority object together, and orders field values by
	 * detail oid within them.
	 */
	private static final String SQL_QueryProfile_OrderBy = " order by rp.roleID, h.AuthorityObjectID, d.oid";

	private static final String SQL_QueryAuthObjectFields = "select TCodeID,AuthorityObjectID,AuthorityFieldID,AuthorityFieldValue,AuthorityFieldValueOID from EAU_TCodeAuthorityObjectRelDtl h left join EAU_TCodeValidAuthFieldValue d on h.oid=d.soid";
	private static final String SQL_QueryAuthObjectFields_OrderBy = " order by h.Sequence, d.Sequence";

	/**
	 * Null means not loaded. Only the synchronized methods read or replace it, so loading happens
	 * under the class lock.
	 */
	private static LinkedHashMap<Long, Long> mapAuthFieldOrgVariables = null;
	private static HashMap<String, EntryTCodeRelation> mapEntryTCodeRelation = null;

	/**
	 * Loads the whole mapping on first use. Returns null when the field has no org variable row.
	 */
	public static synchronized Long getOrgVariable(Long authFieldID, RichDocumentContext context) throws Throwable {
		if (mapAuthFieldOrgVariables == null) {
			loadAuthFieldOrgVariables(context);
		}
		return mapAuthFieldOrgVariables.get(authFieldID);
	}

	/**
	 * The first call reads the whole relation table into the cache. A later row with the same
	 * EntryKey replaces an earlier one, and an unknown key returns null.
	 */
	public static synchronized EntryTCodeRelation getEntryTCodeRelation(String entryKey, RichDocumentContext context)
			throws Throwable {
		if (mapEntryTCodeRelation == null) {
			DataTable dataTable = context.getResultSet(new SqlString().append("select ",
					"EntryKey", ",", "RefFormKey", ",",
					"EntryTCode", " from ", "EAU_EntryTCodeRelation"));
			mapEntryTCodeRelation = new LinkedHashMap<String, EntryTCodeRelation>();
			while (dataTable.next()) {
				String entryKey_ = dataTable.getString("EntryKey");
				String refFormKey = dataTable.getString("RefFormKey");
				String tcode = dataTable.getString("EntryTCode");
				mapEntryTCodeRelation.put(entryKey_, new EntryTCodeRelation(entryKey_, tcode, refFormKey));
			}
		}
		return mapEntryTCodeRelation.get(entryKey);
	}

	/**
	 * Drops both caches, so the next getOrgVariable or getEntryTCodeRelation call reloads from the
	 * database. Holding the class lock keeps readers from seeing a half-cleared map.
	 */
	public static synchronized void resetOrgVariable() {
		if (mapAuthFieldOrgVariables != null) {
			mapAuthFieldOrgVariables.clear();
			mapAuthFieldOrgVariables = null;
		}
		if (mapEntryTCodeRelation != null) {
			mapEntryTCodeRelation.clear();
			mapEntryTCodeRelation = null;
		}
	}

	/**
	 * Fills a local map and assigns it only at the end, so the field stays null if the load throws
	 * and the next call retries. When a field ID repeats, the last row wins.
	 */
	private static void loadAuthFieldOrgVariables(RichDocumentContext context) throws Throwable {
		LinkedHashMap<Long, Long> mapTemp = new LinkedHashMap<Long, Long>();
		List<EAU_AuthorityFieldOrgVariable> listOrgVar = EAU_AuthorityFieldOrgVariable.loader(context).loadList();
		for (EAU_AuthorityFieldOrgVariable value : listOrgVar) {
			mapTemp.put(value.getAuthorityFieldID(), value.getAuthorityOrgVariableID());
		}
		mapAuthFieldOrgVariables = mapTemp;
	}

	/**
	 * Returns the code unchanged when it is blank, when the dictionary has no use code, or when it
	 * contains the "*" pattern. Otherwise it looks the item up by Code and returns its UseCode,
	 * falling back to the code if no item is found. code must not be null because trim runs first.
	 * The context is cast to RichDocumentContext only on the lookup path.
	 */
	public static String getUseCode(String dictKey, String code, DefaultContext context) throws Throwable {
		if (StringUtil.isBlankOrNull(code.trim()) || !UseCodeUtil.isHasUseCode(context, dictKey)
				|| code.contains(S_PATTERN_ALL)) {
			return code;
		}
		Item item = ((RichDocumentContext) context).getDictCache().locate(dictKey, "Code", code, null, null,
				7, null, null, 0);
		if (item != null) {
			return TypeConvertor.toString(item.getValue("UseCode"));
		}
		return code;
	}

	/**
	 * True when roleID is 11 or the role's Code equals ADMIN in any case. The dictionary item is
	 * read before the ID test, so the lookup runs even for ID 11.
	 */
	public static boolean isAdminRoleID(long roleID, DefaultContext context) throws Throwable {
		String code = TypeConvertor
				.toString(context.getDictCache().getItem("Role", roleID).getValue("Code"));
		return !((roleID != 11) && !"ADMIN".equalsIgnoreCase(code));

	}

	public static boolean existRoleAuthProfile(long roleID, RichDocumentContext context) throws Throwable {
		EAU_RoleAuthorityProfile rap = EAU_RoleAuthorityProfile.loader(context).RoleID(roleID).load();
		if (rap != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the map's own key-set view, not a copy, so removing from the result removes entries
	 * from the role's map. A missing or empty role entry gives a fresh empty set.
	 */
	public static Set<String> getRoleTCodes(RichDocumentContext context, Long roleID,
			Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> map) throws Throwable {
		Map<String, EAU_RoleOwnTCodeDtl> roleTCodes = map.get(roleID);
		Set<String> result = new LinkedHashSet<String>();
		if (roleTCodes != null && !roleTCodes.isEmpty()) {
			result = roleTCodes.keySet();
		}
		return result;
	}

	/**
	 * Returns "" when the TCode ID is not in the dictionary.
	 */
	public static String getTCode(long tCodeID, RichDocumentContext context) throws Throwable {
		Item item = context.getDictCache().getItem("TCode", tCodeID);
		if (item == null) {
			return "";
		}
		return TypeConvertor.toString(item.getValue("Code"));
	}

	public static boolean isBrowserTCode(RichDocumentContext context, String tCode, Map<String, EGS_TCode> map)
			throws Throwable {
		// A code missing from the map gives null, which the overload below turns into false.
		EGS_TCode tcode = map.get(tCode);
		return isBrowserTCode(tcode);
	}

	public static boolean isBrowserTCode(EGS_TCode tCodePojo) throws Throwable {
		if (tCodePojo == null) {
			return false;
		}
		return TypeConvertor.toBoolean(tCodePojo.getIsBrowser());
	}

	/**
	 * Returns -1 when no item has that code.
	 */
	public static long getDictIDByCode(String dictKey, String code, RichDocumentContext context) throws Throwable {
		Item item = context.getDictCache().getItemByCode(dictKey, code);
		if (item == null) {
			return -1;
		}
		return item.getID();
	}

	public static String getDictCodeByID(String dictKey, long dictID, RichDocumentContext context) throws Throwable {
		Item item = context.getDictCache().getItem(dictKey, dictID);
		if (item == null) {
			return "";
		}
		return TypeConvertor.toString(item.getValue("Code"));
	}

	/**
	 * Equal sizes plus every element of set2 being in set1 means the sets hold the same strings.
	 * Example: {A,B} and {B,A} give true, while {A,B} and {A,C} fail the membership check on C.
	 */
	public static boolean compareSetValues(Set<String> set1, Set<String> set2) {
		if (set1.size() != set2.size()) {
			return false;
		}
		for (String v : set2) {
			if (!set1.contains(v)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compares sizes first, then checks that each array element is in the set.
	 */
	public static boolean compareSetAndArrayValues(Set<String> set1, String[] array2) {
		if (set1.size() != array2.length) {
			return false;
		}
		for (String v : array2) {
			if (!set1.contains(v)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses the solution data path, or the attachment data path when that is empty. With no subPath
	 * it returns the base path without touching the disk. Otherwise the result ends with a
	 * separator and the folder is created if it does not exist.
	 */
	public static String buildDataFoldPath(IMetaFactory metaFactory, String subPath, String attachKey)
			throws Throwable {
		String dataPath = metaFactory.getSolution().getDataPath();
		if (dataPath == null || dataPath.isEmpty()) {
			dataPath = AttachmentUtil.getAttachDataPath(attachKey, metaFactory);
		}
		dataPath = FileUtil.removeSlant(dataPath);
		if (StringUtil.isBlankOrNull(subPath)) {
			return dataPath;
		}
		dataPath = dataPath + File.separator + subPath + File.separator;
		FileUtil.createFoldIfNotExist(dataPath);
		return dataPath;
	}

	private static final String PREFIX_PARA_FormKey = "formkey=";

	
	/**
	 * Parameters are split on ";", and the first item starting with "formkey=" in any case wins.
	 * Example: "a=1; FormKey=SD_Order " returns "SD_Order". If no such item exists, the entry's
	 * own form key is used. getParameters must not return null.
	 */
	public static String getFormKeyByEntryItem(MetaEntryItem entry) {		
		String paras = entry.getParameters();
		if (paras.toLowerCase().indexOf(PREFIX_PARA_FormKey) > -1) {
			String[] pitem = StringUtil.split(paras, ";");
			for (int j = 0; j < pitem.length; ++j) {
				if (pitem[j].trim().toLowerCase().startsWith(PREFIX_PARA_FormKey)) {
					return pitem[j].trim().substring(PREFIX_PARA_FormKey.length()).trim();
				}
			}
		}
		return entry.getFormKey();
	}

	public static DataTable getRoleTCodeDtl(RichDocumentContext context, long roleID, Map<Long, SYS_Role> map)
			throws Throwable {
		SqlString sql = new SqlString().append(SQL_QueryAllRoleTCodeDtl).append(" where ", "RoleID", " in (");

		// Always holds at least the role itself, so the in-list is never empty and deleteRight(1)
		// only removes the trailing comma.
		Long[] roles = getRoleIDPath(context, roleID, map);
		for (Long role : roles) {
			sql.appendPara(role.longValue()).append(",");
		}
		sql.deleteRight(1);
		sql.append(")");
		return context.getResultSet(sql);
	}

	public static DataTable getAllRoleTCodeDtl(RichDocumentContext context) throws Throwable {
		return context.getDBManager().execQuery(SQL_QueryAllRoleTCodeDtl);
	}

	public static DataTable getProfileTable(long roleID, RichDocumentContext context) throws Throwable {
		SqlString sql = new SqlString().append(SQL_QueryProfile).append(" where ", "RoleID", "=")
				.appendPara(roleID).append(SQL_QueryProfile_OrderBy);
		return context.getResultSet(sql);
	}

	/**
	 * The list starts with -1 so an empty roleIDs still gives a valid "in (?)" clause, and each
	 * further ID can be prefixed with a comma.
	 */
	public static DataTable getProfileTable(Set<Long> roleIDs, RichDocumentContext context) throws Throwable {
		SqlString sql = new SqlString().append(SQL_QueryProfile).append(" where ", "RoleID", " in (")
				.appendPara(-1);
		for (Long roleID : roleIDs) {
			sql.append(",").appendPara(roleID);
		}
		sql.append(")");
		sql.append(SQL_QueryProfile_OrderBy);
		return context.getResultSet(sql);
	}

	/**
	 * Loads the profile rows of every role, ordered as in the single-role query.
	 */
	public static DataTable getProfileTable(RichDocumentContext context) throws Throwable {
		return context.getDBManager().execQuery(SQL_QueryProfile + SQL_QueryProfile_OrderBy);
	}

	/**
	 * Goes up only one level: the result is [roleID] or [roleID, parentID], for example role 5
	 * with parent 3 gives [5,3]. The role must be in roleMap, or getParentID is called on null.
	 */
	public static Long[] getRoleIDPath(RichDocumentContext context, long roleID, Map<Long, SYS_Role> roleMap)
			throws Throwable {
		ArrayList<Long> roleIDs = new ArrayList<Long>();
		roleIDs.add(roleID);
		SYS_Role role = roleMap.get(roleID);
		Long pRoleID = role.getParentID();
		if (pRoleID != null && pRoleID > 0) {
			roleIDs.add(pRoleID);
		}
		return roleIDs.toArray(new Long[0]);
	}

	/**
	 * Reads TCodeID by row index from 0 to size-1. first() returning false on an empty table gives
	 * an empty list.
	 */
	public static List<Long> getOwnTCodeIDs(DataTable dtlDT) throws Throwable {
		List<Long> tcodeIds = new ArrayList<Long>();
		if (dtlDT.first()) {
			for (int j = 0; j < dtlDT.size(); ++j) {
				tcodeIds.add(dtlDT.getLong(j, K_TCODEID));
			}
		}
		return tcodeIds;
	}

	public static DataTable getAuthObjectFieldTable(Document document, RichDocumentContext context) throws Throwable {
		String AuthorityDataShowType = TypeConvertor.toString(context.getPara("AuthorityDataShowType"));
		return getAuthObjectFieldTable(document, AuthorityDataShowType, context);
	}

	public static DataTable getAuthObjectFieldTable(Document document, String AuthorityDataShowType,
			RichDocumentContext context) throws Throwable {
		// 如果是子角色只能显示父角色的
		DataTable dtlDT = document.get("EAU_RoleOwnTCodeDtl");
		long pRoleID = document.get("SYS_Role").getLong(0, "ParentRoleID");
		// A child role uses the parent's TCodes in P_TCode unless the show type is exactly "Show".
		if (pRoleID > 0 && !AuthorityDataShowType.equals("Show")) {
			dtlDT = document.get("P_TCode");
		}
		return getAuthObjectFieldTable(getOwnTCodeIDs(dtlDT), context);
	}

	public static DataTable getAuthObjectFieldTable(DataTable dtlDT, RichDocumentContext context) throws Throwable {
		return getAuthObjectFieldTable(getOwnTCodeIDs(dtlDT), context);
	}

	public static DataTable getAuthObjectFieldTable(Long tcodeID, RichDocumentContext context) throws Throwable {
		List<Long> tcodeIDs = new ArrayList<Long>();
		tcodeIDs.add(tcodeID);
		return getAuthObjectFieldTable(tcodeIDs, context);
	}

	/**
	 * Every ID becomes a bound parameter and the trailing comma is removed. For a null or empty
	 * collection a single -9999 parameter keeps the clause valid. The left join keeps TCode-object
	 * rows that have no valid field values, with null value columns.
	 */
	public static DataTable getAuthObjectFieldTable(Collection<Long> tcodeIDs, RichDocumentContext context)
			throws Throwable {
		SqlString sql = new SqlString().append(SQL_QueryAuthObjectFields).append(" where ", "TCodeID", " in (");
		if (tcodeIDs != null && tcodeIDs.size() > 0) {
			for (Long tcodeID : tcodeIDs) {
				sql.appendPara(tcodeID.longValue()).append(",");
			}
			sql.deleteRight(1);
		} else {
			sql.appendPara(-9999);
		}
		sql.append(")");
		sql.append(SQL_QueryAuthObjectFields_OrderBy);
		return context.getResultSet(sql);
	}

	/**
	 * Skips blank codes and codes the TCode dictionary cannot find, then delegates with the
	 * collected IDs.
	 */
	public static DataTable getAuthObjectFieldTable(Set<String> tCodes, RichDocumentContext context) throws Throwable {
		ArrayList<Long> idsTCode = new ArrayList<Long>();
		for (String tcode : tCodes) {
			if (StringUtil.isBlankOrNull(tcode)) {
				continue;
			}
			Item item = context.getDictCache().getItemByCode("TCode", tcode);
			if (item != null) {
				idsTCode.add(item.getID());
			}
		}
		return getAuthObjectFieldTable(idsTCode, context);
	}

	public static DataTable getProfileAuthorityTable(long ProfileID, RichDocumentContext context) throws Throwable {
		SqlString sql = new SqlString().append("select ", "OID", ",",
				"AuthorityObjectID", ",", "AuthorityInstance",
				" from ", "EAU_SingleProfileOwnAuthority", " where soid=")
				.appendPara(ProfileID);
		return context.getResultSet(sql);
	}

	public static DataTable getProfileFieldTable(long ProfileID, RichDocumentContext context) throws Throwable {
		SqlString sql = new SqlString()
				.append("select ", "POID", ",",
						"AuthorityFieldID", ",",
						"ObjectStatus", ",",
						"AuthorityFieldLoweValue", ",",
						"AuthorityFieldUpperValue", " from ",
						"EAU_RoleAuthorityFieldValueDtl", " where soid=")
				.appendPara(ProfileID).append(" order by oid");
		return context.getResultSet(sql);
	}

	/**
	 * With no profile for the role, ProfileID is -1 and both queries run with it. The array order
	 * is fixed: [authority rows, field rows].
	 */
	public static DataTable[] getProfileDtlTablesByRole(long roleID, RichDocumentContext context) throws Throwable {
		EAU_RoleAuthorityProfile ra = EAU_RoleAuthorityProfile.loader(context).RoleID(roleID).load();
		long ProfileID = ra == null ? -1 : ra.getAuthorityProfileID();
		DataTable profileAuthority = getProfileAuthorityTable(ProfileID, context);
		DataTable profileField = getProfileFieldTable(ProfileID, context);
		return new DataTable[] { profileAuthority, profileField };
	}

	/**
	 * Collects the ten field slots into a set, so repeats collapse, then drops 0 and -1. Example:
	 * 101,102,0,101 and six 0 slots give {101,102}.
	 */
	public static Set<Long> getAuthFields(Item rowEntity) {
		if (rowEntity == null) {
			return Collections.emptySet();
		}
		Set<Long> result = new HashSet<Long>();
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID01")));
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID02")));
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID03")));
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID04")));
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID05")));
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID06")));
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID07")));
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID08")));
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID09")));
		result.add(TypeConvertor.toLong(rowEntity.getValue("AuthorityFieldID10")));

		result.remove(0L);
		result.remove(-1L);
		return result;
	}

	/**
	 * Returns 0 when the AUTH class item does not exist.
	 */
	public static long getDefaultObjectClassID(RichDocumentContext context) throws Throwable {
		Item item = context.getDictCache().getItemByCode("AuthorityObjectClass", "AUTH");
		if (item != null) {
			return item.getID();
		}
		return 0L;
	}

	/**
	 * Returns 0 when the AUTH package item does not exist.
	 */
	public static long getDefaultTCodePackID(RichDocumentContext context) throws Throwable {
		Item item = context.getDictCache().getItemByCode("TransactionCodePackage", "AUTH");
		if (item != null) {
			return item.getID();
		}
		return 0L;
	}

	/**
	 * Prefix test against "Y_" plus the upper-cased form key. Example: form "sd_order" matches
	 * "Y_SD_ORDER_F1", and also any code beginning "Y_SD_ORDER".
	 */
	public static boolean isFormDefaultAuthCode(String authCode, String formKey) {
		return authCode.startsWith("Y_" + formKey.toUpperCase());
	}

	public static String getFormDefaultAuthCode(String formKey) {
		return "Y_" + formKey.toUpperCase();
	}

	public static String getFormDefaultAuthCode(String formKey, String fieldPrefix) {
		return "Y_" + formKey.toUpperCase() + "_" + fieldPrefix.toUpperCase();
	}

	/**
	 * A key mapped to null also calls the supplier and is overwritten with its result.
	 */
	public static <T> T ensureMapItem(String key, Map<String, T> map, Supplier<T> supplier) {
		T t = map.get(key);
		if (t == null) {
			t = supplier.get();
			map.put(key, t);
		}
		return t;
	}

	/**
	 * Creates the list on the first value for a key and keeps insertion order within each group.
	 */
	public static <T> void addGroupValue(String key, T value, Map<String, List<T>> map) {
		List<T> itemsCur = map.get(key);
		if (itemsCur == null) {
			itemsCur = new ArrayList<T>();
			map.put(key, itemsCur);
		}
		itemsCur.add(value);
	}

	public static boolean isPatternAll(String pattern) {
		return S_PATTERN_ALL.equals(pattern);
	}

	/**
	 * Case-sensitive: only "Y_" or "Z_" prefixes count, so "y_x" returns false.
	 */
	public static boolean isCustomAuthorityElement(String key) {
		if (!(key.startsWith("Y_") || key.startsWith("Z_"))) {
			return false;
		}
		return true;
	}
}
