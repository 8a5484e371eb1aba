/*
 * Builds an in-memory authority tree for one role from maps of preloaded configuration records,
 * with levels class, authority object, object instance and field. The public entry point creates
 * an AuthorityEntity and, for role-based load types, first builds the parent role's entity by
 * recursion. It then gathers the role's transaction codes and picks the authority objects those
 * codes reach. Next it loads predefined field values, then profile field values, and finally fills
 * blank fields with batch defaults drawn from the tree itself. The private helpers share the
 * get-or-create functions, so an object or field reached by several routes becomes one node that
 * later steps overwrite.
 */
package com.vellelia.erp.authority.repair.util;

import com.vellelia.erp.authority.repair.entity.AuthorityClass;
import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityEntity;
import com.vellelia.erp.authority.repair.entity.AuthorityInstanceField;
import com.vellelia.erp.authority.repair.entity.AuthorityObjectInstance;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.traversal.AuthorityVisitor4UpdateField;
import com.vellelia.erp.authority.repair.type.EAuthorityLoadType;
import com.vellelia.erp.authority.repair.type.EAuthorityObjectStatus;
import com.vellelia.erp.authority.repair.type.EValueSourceType;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityField;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityObject;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityObjectClass;
import com.vellelia.erp.billentity.authorityconfig.EAU_EntryOptTCodeRelation;
import com.vellelia.erp.billentity.authorityconfig.EAU_EntryTCodeRelation;
import com.vellelia.erp.billentity.authorityconfig.EAU_RoleAuthorityFieldValueDtl;
import com.vellelia.erp.billentity.authorityconfig.EAU_SingleProfileOwnAuthority;
import com.vellelia.erp.billentity.authorityconfig.EAU_TCodeAuthorityObjectRelDtl;
import com.vellelia.erp.billentity.authorityconfig.EAU_TCodeValidAuthFieldValue;
import com.vellelia.erp.billentity.basisconfig.EGS_TCode;
import com.vellelia.erp.billentity.common.EAU_RoleAuthorityProfile;
import com.vellelia.erp.billentity.common.EAU_RoleEntryRights;
import com.vellelia.erp.billentity.common.EAU_RoleOwnTCodeDtl;
import com.vellelia.erp.billentity.common.SYS_Role;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stateless static helpers; every lookup goes through the maps passed in, so callers must preload
 * all configuration records before calling.
 */
public class AuthorityEntityUtil {
	/**
	 * Returns null for a non-positive role ID, which also ends the parent recursion at the root
	 * role. Profile mode loads only the profile's field values, with no object filter. Every other
	 * mode resolves tcodes, predefined values and, for PredefineAndProfile, profile values and
	 * defaults. Throws when the role, or an inherited role, is absent from roleMap.
	 */
	public static AuthorityEntity buildAuthorityEntity(RichDocumentContext context, EAuthorityLoadType loadType, Long roleID, Long localRoleID, Long tCodeID,
			Map<Long, SYS_Role> roleMap, Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap,
			Map<Long, EAU_RoleAuthorityProfile> roleAuthorityProfileMap,
			Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> singleProfileOwnAuthorityMap,
			Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> roleAuthorityFieldValueDtlMap,
			Map<Long, EAU_AuthorityObject> authorityObjectMap, Map<Long, String> authorityObjectNameMap,
			Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap,Map<Long, String> authorityObjectClassNameMap,
			Map<Long, EAU_AuthorityField> authorityFieldMap,Map<Long, String> authorityFieldNameMap,
			Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> tcodeAuthValueFieldMap,
			Map<String, EGS_TCode> tCodeMap,
			Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tCodeAuthorityObjectRelDtlMap,
			Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleRoleOwnTCodeDtlMap,
			Map<String, EAU_EntryTCodeRelation> entryTCodeRelationMap,
			Map<Long, Map<String, EAU_EntryOptTCodeRelation>> entryTCodeRelOptMap,
			boolean isConvert
	) throws Throwable {
		// With roleID 0, for example when the root role's parent ID is 0, the recursion below
		// returns null and no parent is attached.
		if (roleID <= 0) {
			return null;
		}
		// May be null. Both loadProfileFieldValues and loadAuthorityObjectsByProfile then return
		// without adding anything.
		EAU_RoleAuthorityProfile profile = roleAuthorityProfileMap.get(roleID);
		AuthorityEntity ret = new AuthorityEntity(roleID, loadType);
		// Profile mode skips role lookup, tcode collection and predefined loading. Passing null as
		// the object-ID set means every object owned by the profile is loaded.
		if (EAuthorityLoadType.Profile == loadType) {
			loadProfileFieldValues(context, ret, profile, singleProfileOwnAuthorityMap, authorityObjectMap,
					authorityObjectNameMap, authorityObjectClassMap,authorityObjectClassNameMap, roleAuthorityFieldValueDtlMap, authorityFieldMap, authorityFieldNameMap,tcodeAuthValueFieldMap, tCodeMap,null, isConvert);
		} else {
			SYS_Role role = roleMap.get(roleID);
			// Throws before role.getParentRoleID() can be called on a missing role.
			checkRoleExists(roleID, localRoleID, roleMap, role);

			Long parentRoleID = role.getParentRoleID();
			// The parent is always built as PredefineAndProfile, whatever this call's load type
			// is. The current roleID goes in as localRoleID, so a missing parent is reported
			// against this child role.
			AuthorityEntity parent = buildAuthorityEntity(context, EAuthorityLoadType.PredefineAndProfile, parentRoleID,
					roleID, tCodeID, roleMap, roleEntryRightsMap, roleAuthorityProfileMap, singleProfileOwnAuthorityMap,roleAuthorityFieldValueDtlMap,
					authorityObjectMap, authorityObjectNameMap,
					authorityObjectClassMap,authorityObjectClassNameMap,authorityFieldMap, authorityFieldNameMap,
					tcodeAuthValueFieldMap, tCodeMap, tCodeAuthorityObjectRelDtlMap, roleRoleOwnTCodeDtlMap, entryTCodeRelationMap, entryTCodeRelOptMap, isConvert);
			if (parent != null) {
				ret.setParent(parent);
			}

			// The tcodes must be added before getAuthorityObjectIDs and fillTCodeIdValue, which
			// both read the codes already held by ret.
			addEntryTCodes(context, ret, roleEntryRightsMap, tCodeMap, entryTCodeRelationMap, entryTCodeRelOptMap);
			addRoleTCodes(context, ret, roleMap, tCodeMap, roleRoleOwnTCodeDtlMap);

			// Only authority objects linked to the role's tcodes pass the filter in the later
			// profile loads.
			Set<Long> authorityObjectIDs = getAuthorityObjectIDs(tCodeMap, tCodeAuthorityObjectRelDtlMap,
					ret.keySetOfTCodes());
			// The tCodeID argument is treated as an authority object ID. It is added to the filter
			// here and passed as the object ID in fillTCodeIdValue, so its object is kept even
			// when no tcode links to it.
			authorityObjectIDs.add(tCodeID);

			// Creates only the class and object nodes, with no fields, for profile-owned objects
			// that pass the filter.
			loadAuthorityObjectsByProfile(context, ret, roleAuthorityProfileMap, singleProfileOwnAuthorityMap,
					roleAuthorityFieldValueDtlMap, authorityObjectMap, authorityObjectNameMap,
					authorityObjectClassMap,authorityObjectClassNameMap, authorityObjectIDs);

			// Runs after both tcode steps, so the S_TCODE value list holds every code collected so
			// far.
			fillTCodeIdValue(context, ret, tCodeID, authorityObjectMap, authorityObjectNameMap,
					authorityObjectClassMap,authorityObjectClassNameMap, authorityFieldMap, authorityFieldNameMap,tcodeAuthValueFieldMap);

			// Predefined values come in before the profile values below, so for a given field the
			// profile step runs last.
			loadPredefineAuthorities(context, ret, authorityObjectMap, authorityObjectNameMap,authorityObjectClassMap, authorityObjectClassNameMap, authorityFieldMap,
					authorityFieldNameMap,tcodeAuthValueFieldMap, tCodeAuthorityObjectRelDtlMap);			

			// Profile values, the update visitor and default filling apply only in this mode. A
			// PredefineAndProfile build gets predefined content and profile content.
			if (loadType == EAuthorityLoadType.PredefineAndProfile) {
				loadProfileFieldValues(context, ret, profile, singleProfileOwnAuthorityMap, authorityObjectMap,
						authorityObjectNameMap, authorityObjectClassMap,authorityObjectClassNameMap, roleAuthorityFieldValueDtlMap, authorityFieldMap, authorityFieldNameMap,tcodeAuthValueFieldMap, tCodeMap,authorityObjectIDs, isConvert);

				// Linked maps keep insertion order. Precedence among sources is decided inside
				// collectAuthorityValues.
				Map<Long, String> authField2ValueMap = new LinkedHashMap<>();
				Map<Long, String> activityField2ValueMap = new LinkedHashMap<>();
				// Defaults come from values already in this entity, so this must run after all
				// loading steps.
				collectAuthorityValues(context, ret, authField2ValueMap, activityField2ValueMap);
				fillDefaultFieldValues(context, ret, authField2ValueMap, activityField2ValueMap);

			}
		}
		return ret;
	}

	/**
	 * Throws a Throwable naming the missing role. When the lookup came from a child role, the
	 * message names that child's use code as the local role and the missing ID as its inherited
	 * role.
	 */
	private static void checkRoleExists(Long roleID, Long localRoleID, Map<Long, SYS_Role> roleMap, SYS_Role role)
			throws Throwable {
		if (role == null) {
			String exceptionInfo = null;
			// The local role is named only when it is a different, positive ID that exists in
			// roleMap. Otherwise the generic message below is used.
			if(localRoleID != null && localRoleID > 0 && !localRoleID.equals(roleID)) {
				SYS_Role localRole = roleMap.get(localRoleID);
				if(localRole != null) {
					exceptionInfo = new StringBuilder("本地角色：").append(localRole.getUseCode())
							.append("，的继承角色未找到：").append(roleID).toString();
				}
			}
			if(StringUtil.isBlankOrNull(exceptionInfo)) {
				exceptionInfo = new StringBuilder("角色未找到：").append(roleID).toString();
			}
			// A plain Throwable, not an Exception, so callers must catch Throwable to handle it.
			throw new Throwable(exceptionInfo);
		}
	}

	/**
	 * Walks every field in the tree and splits values into an activity map and an org-variable
	 * map, which fillDefaultFieldValues then uses.
	 */
	private static void collectAuthorityValues(RichDocumentContext context, AuthorityEntity ret,
			Map<Long, String> authField2ValueMap, Map<Long, String> activityField2ValueMap) {
		Map<Long, String> valueMap0 = new HashMap<>();
		Map<Long, String> valueMap1 = new HashMap<>();
		Map<Long, String> valueMap2 = new HashMap<>();
		Map<Long, String> valueMap3 = new HashMap<>();
		// Sub-element lists are cast to their concrete level types. The tree is built only by the
		// helpers below, which add the matching types.
		for (Object aObj : ret.getSubElements()) {
			AuthorityClass c = (AuthorityClass) aObj;
			for (AuthorityClassObject ccObj : c.getSubElements()) {
				for (Object cccObj : ccObj.getSubElements()) {
					AuthorityObjectInstance instance = (AuthorityObjectInstance) cccObj;
					for (AuthorityInstanceField field : instance.getSubElements()) {
						String dataElementKey = field.getDataElementKey();
						// Only the first AuthorityActivityID field visited is recorded. Later
						// activity fields fall through to classifyFieldValue, and because they are
						// checked for an org variable there, they normally do not land in the
						// activity map. Only fields that share the first field's ID get an
						// activity default later.
						if ("AuthorityActivityID".equals(dataElementKey) && activityField2ValueMap.isEmpty()) {
							activityField2ValueMap.put(field.getFieldID(), field.getAuthorityFieldValue());
						} else {
							classifyFieldValue(field, valueMap0, valueMap1, valueMap2, valueMap3);
						}
					}
				}
			}
		}

		// Precedence comes from the putAll order. A field ID present in several maps keeps the
		// value from the last one, so the blank maps (map1, map3) go first, then map0, and map2
		// beats map0. Within one map the last field visited wins.
		if (!valueMap1.isEmpty()) {
			authField2ValueMap.putAll(valueMap1);
		}
		if (!valueMap3.isEmpty()) {
			authField2ValueMap.putAll(valueMap3);
		}
		if (!valueMap0.isEmpty()) {
			authField2ValueMap.putAll(valueMap0);
		}
		if (!valueMap2.isEmpty()) {
			authField2ValueMap.putAll(valueMap2);
		}
	}

	/**
	 * Sorts a field value into four maps by two tests: whether the status is S, and whether the
	 * value is non-blank. For field 7, S "1000" goes to valueMap0 and U "2000" to valueMap2, and
	 * the precedence in collectAuthorityValues then yields "2000".
	 */
	private static void classifyFieldValue(AuthorityInstanceField field, Map<Long, String> valueMap0,
			Map<Long, String> valueMap1, Map<Long, String> valueMap2, Map<Long, String> valueMap3) {
		Long authorityOrgVariableID = field.getAuthorityOrgVariableID();
		// Fields without an org variable ID (null or 0) are left out, because
		// fillDefaultFieldValues fills those fields with "*" instead.
		if (authorityOrgVariableID == null || authorityOrgVariableID == 0) {
			return;
		}
		EAuthorityObjectStatus objectStatus = field.getObjectStatus();
		String value = field.getAuthorityFieldValue();
		// A "$"-prefixed value under status S or U counts as blank. Under any other status, a "$"
		// value is kept and can win in valueMap2.
		if ((objectStatus.equals(EAuthorityObjectStatus.S) || objectStatus.equals(EAuthorityObjectStatus.U))
				&& value.startsWith("$")) {
			value = "";
		}

		// Status S feeds valueMap0 or valueMap1.
		if (objectStatus.equals(EAuthorityObjectStatus.S)) {
			Long id = field.getFieldID();
			if (!StringUtil.isBlankOrNull(value)) {
				valueMap0.put(id, value);
			} else {
				valueMap1.put(id, value);
			}
		} else {
			// Every status other than S, U included, feeds valueMap2 or valueMap3.
			Long id = field.getFieldID();
			if (!StringUtil.isBlankOrNull(value)) {
				valueMap2.put(id, value);
			} else {
				valueMap3.put(id, value);
			}
		}
	}

	/**
	 * Fills only fields whose value source is Undefine and whose value is blank, so loaded
	 * predefined or profile values are never replaced. Filled values are tagged Batch.
	 */
	private static void fillDefaultFieldValues(RichDocumentContext context, AuthorityEntity ret,
			Map<Long, String> authField2ValueMap, Map<Long, String> activityField2ValueMap) {

		for (Object aObj : ret.getSubElements()) {
			AuthorityClass c = (AuthorityClass) aObj;
			for (AuthorityClassObject ccObj : c.getSubElements()) {
				for (Object cccObj : ccObj.getSubElements()) {
					AuthorityObjectInstance instance = (AuthorityObjectInstance) cccObj;
					for (AuthorityInstanceField field : instance.getSubElements()) {
						// Blank map entries hold "", which the blank checks below reject, so a
						// field whose only candidates were blank stays empty.
						if (field.getValueSourceType() == EValueSourceType.Undefine
								&& StringUtil.isBlankOrNull(field.getAuthorityFieldValue())) {
							String dataElementKey = field.getDataElementKey();
							Long authorityOrgVariableID = field.getAuthorityOrgVariableID();
							// Activity fields are matched by field ID against the single entry
							// stored by collectAuthorityValues.
							if ("AuthorityActivityID".equals(dataElementKey)) {
								String v = activityField2ValueMap.get(field.getFieldID());
								if (!StringUtil.isBlankOrNull(v)) {
									field.putAuthorityFieldSingleValue(v, v, EValueSourceType.Batch);
								}
							} else if (authorityOrgVariableID != null && authorityOrgVariableID > 0) {
								String v = authField2ValueMap.get(field.getFieldID());
								if (!StringUtil.isBlankOrNull(v)) {
									field.putAuthorityFieldSingleValue(v, v, EValueSourceType.Batch);
								}
							} else {
								// Fields with no org variable and status S or U get the "*"
								// wildcard.
								EAuthorityObjectStatus objectStatus = field.getObjectStatus();
								if (objectStatus.equals(EAuthorityObjectStatus.S)
										|| objectStatus.equals(EAuthorityObjectStatus.U)) {
									field.putAuthorityFieldSingleValue("*", "*", EValueSourceType.Batch);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Maps each tcode key to its EGS_TCode, then to that code's object relations keyed by the
	 * code's OID, and unions the related object IDs. Keys missing from tCodeMap are skipped.
	 */
	private static Set<Long> getAuthorityObjectIDs(Map<String, EGS_TCode> tCodeMap,
			Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tCodeAuthorityObjectRelDtlMap,
			Set<String> keySetOfTCodes) throws Throwable {
		// A LinkedHashSet keeps first-seen order and drops an object shared by several tcodes.
		Set<Long> ret = new LinkedHashSet<>();
		for (String tCodeKey : keySetOfTCodes) {
			EGS_TCode tCode = tCodeMap.get(tCodeKey);
			if (tCode != null) {
				Map<Long, EAU_TCodeAuthorityObjectRelDtl> map = tCodeAuthorityObjectRelDtlMap.get(tCode.getOID());
				if (map == null || map.isEmpty()) {
					continue;
				}
				for (EAU_TCodeAuthorityObjectRelDtl item : map.values()) {
					ret.add(item.getAuthorityObjectID());
				}
			}
		}
		return ret;
	}

	/**
	 * Ensures class and object nodes exist for objects that the role's own profile owns and that
	 * pass the filter. Fields are added later.
	 */
	private static void loadAuthorityObjectsByProfile(RichDocumentContext context, AuthorityEntity ret,
			Map<Long, EAU_RoleAuthorityProfile> roleAuthorityProfileMap,
			Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> singleProfileOwnAuthorityMap,
			Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> roleAuthorityFieldValueDtlMap,
			Map<Long, EAU_AuthorityObject> authorityObjectMap, Map<Long, String> authorityObjectNameMap,
			Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap,Map<Long, String> authorityObjectClassNameMap, Set<Long> authorityObjectIDs)
			throws Throwable {
		// Uses ret's role ID, so a parent entity's profile is never consulted here.
		EAU_RoleAuthorityProfile profile = roleAuthorityProfileMap.get(ret.getRoleID());
		if (profile == null) {
			return;
		}
		Map<Long, EAU_SingleProfileOwnAuthority> map = singleProfileOwnAuthorityMap
				.get(profile.getAuthorityProfileID());
		if (map == null || map.isEmpty()) {
			return;
		}
		for (EAU_SingleProfileOwnAuthority item : map.values()) {
			long authorityObjectID = item.getAuthorityObjectID();
			if (authorityObjectID <= 0) {
				continue;
			}
			// Drops profile-owned objects that no collected tcode reaches and that are not the
			// extra ID added in buildAuthorityEntity.
			if (!authorityObjectIDs.contains(authorityObjectID)) {
				continue;
			}
			// The result is discarded. If the object ID is missing from authorityObjectMap this
			// returns null and nothing is created.
			getOrCreateAuthorityObject(context, ret, authorityObjectID, authorityObjectMap, authorityObjectNameMap,
					authorityObjectClassMap,authorityObjectClassNameMap);
		}
	}

	/**
	 * Turns the role's entry rights into tcodes: entry key, then meta entry, then entry-tcode
	 * relation, then the entry's own tcode plus each option tcode of that relation.
	 */
	private static void addEntryTCodes(RichDocumentContext context, AuthorityEntity ret,
			Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap, Map<String, EGS_TCode> tCodeMap,
			Map<String, EAU_EntryTCodeRelation> entryTCodeRelationMap,
			Map<Long, Map<String, EAU_EntryOptTCodeRelation>> entryTCodeRelOptMap) throws Throwable {
		Map<Long, EAU_RoleEntryRights> roleEntryMap = roleEntryRightsMap.get(ret.getRoleID());
		if (roleEntryMap == null || roleEntryMap.isEmpty()) {
			return;
		}

		IMetaFactory metaFactory = context.getMetaFactory();
		for (EAU_RoleEntryRights entry : roleEntryMap.values()) {
			// An entry key unknown to the meta factory is skipped.
			MetaEntryItem metaEntry = metaFactory.getMetaEntryItem(entry.getEntryKey());
			if (metaEntry == null) {
				continue;
			}
			// The relation is looked up by the meta entry's key, not by the stored entry key.
			EAU_EntryTCodeRelation entryTCodeRel = entryTCodeRelationMap.get(metaEntry.getKey());
			if (entryTCodeRel == null) {
				continue;
			}
			String entryTCodeKey = entryTCodeRel.getEntryTCode();
			EGS_TCode entryTCode = tCodeMap.get(entryTCodeKey);
			if (entryTCode != null) {
				// The final false is the same argument position that addRoleTCodes sets to true
				// for codes from other roles on the path.
				ret.addTCode(entryTCode.getOID(), entryTCodeKey, AuthorityGlobalUtil.isBrowserTCode(entryTCode), false);
			}

			// Option tcodes are keyed by the relation's OID and are added even when the entry's
			// own tcode was missing from tCodeMap.
			Map<String, EAU_EntryOptTCodeRelation> mapOfOpt = entryTCodeRelOptMap.get(entryTCodeRel.getOID());
			if (mapOfOpt == null || mapOfOpt.isEmpty()) {
				continue;
			}
			for (EAU_EntryOptTCodeRelation opt : mapOfOpt.values()) {
				String optTCodeKey = opt.getTCode();
				EGS_TCode optTCode = tCodeMap.get(optTCodeKey);
				if (optTCode != null) {
					ret.addTCode(optTCode.getOID(), optTCodeKey, AuthorityGlobalUtil.isBrowserTCode(optTCode), false);
				}
			}
		}
	}

	/**
	 * Adds the browser tcodes owned by each role that getRoleIDPath returns for ret's role.
	 * Non-browser codes owned by roles are not added here.
	 */
	private static void addRoleTCodes(RichDocumentContext context, AuthorityEntity ret, Map<Long, SYS_Role> roleMap,
			Map<String, EGS_TCode> tCodeMap, Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleRoleOwnTCodeDtlMap)
			throws Throwable {
		long roleID = ret.getRoleID();
		// Each ID on the path is looked up separately in roleRoleOwnTCodeDtlMap. Roles with no
		// rows are skipped.
		Long[] roleIDs = AuthorityGlobalUtil.getRoleIDPath(context, roleID, roleMap);
		for (long id : roleIDs) {
			Map<String, EAU_RoleOwnTCodeDtl> roleOwnTCodeMap = roleRoleOwnTCodeDtlMap.get(id);
			if (roleOwnTCodeMap == null || roleOwnTCodeMap.isEmpty()) {
				continue;
			}
			for (EAU_RoleOwnTCodeDtl t : roleOwnTCodeMap.values()) {
				long tCodeID = t.getTCodeID();
				String tCodeKey = t.getTCodeCode();
				boolean isBrowserTCode = AuthorityGlobalUtil.isBrowserTCode(context, tCodeKey, tCodeMap);
				if(isBrowserTCode) {
					// The flag is true when the code belongs to a path role other than ret's own
					// role.
					ret.addTCode(AuthorityTCode.newInstance(tCodeID, tCodeKey, isBrowserTCode), roleID != id);
				}
			}			
		}
	}

	/**
	 * Loads the object for tCodeID with its configured fields but no predefined values (SOID -1).
	 * It then writes all of ret's tcode keys as one Predefine value into the TCodeID field of
	 * instance S_TCODE_1 under object S_TCODE.
	 */
	private static void fillTCodeIdValue(RichDocumentContext context, AuthorityEntity ret, Long tCodeID,
			Map<Long, EAU_AuthorityObject> authorityObjectMap, Map<Long, String> authorityObjectNameMap,
			Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap,Map<Long, String> authorityObjectClassNameMap, Map<Long, EAU_AuthorityField> authorityFieldMap,
			Map<Long, String> authorityFieldNameMap,Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> tcodeAuthValueFieldMap) throws Throwable {
		// SOID -1 fails the SOID > 0 test in loadAuthorityObject, so no TCodeValidAuthFieldValue
		// rows are applied.
		loadAuthorityObject(context, ret, tCodeID, -1, authorityObjectMap, authorityObjectNameMap,
				authorityObjectClassMap,authorityObjectClassNameMap, authorityFieldMap, authorityFieldNameMap,tcodeAuthValueFieldMap);

		// If no object S_TCODE or no instance S_TCODE_1 exists, the tcode list is not written at
		// all.
		AuthorityClassObject classObject = ret.getAuthorityObject("S_TCODE");
		if(classObject == null) {
			return;
		}

		AuthorityObjectInstance instance = classObject.getSubElement("S_TCODE_1");
		if(instance == null) {
			return;
		}
		AuthorityInstanceField valueField = instance.getAuthorityFieldByDataElementKey("TCodeID");
		String[] tCodeKeys = ret.getTCodeKeys();
		valueField.putAuthorityFieldSingleValue(tCodeKeys, tCodeKeys, EValueSourceType.Predefine);
	}

	/**
	 * For each profile-owned object (filtered when authorityObjectIDs is non-null), loads the
	 * object and then writes each stored field value into the instance named by the profile entry.
	 * In Profile mode it also collects tcodes stored on S_TCODE objects.
	 */
	private static void loadProfileFieldValues(RichDocumentContext context, AuthorityEntity ret,
			EAU_RoleAuthorityProfile profile,
			Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> singleProfileOwnAuthorityMap,
			Map<Long, EAU_AuthorityObject> authorityObjectMap, Map<Long, String> authorityObjectNameMap,
			Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap,Map<Long, String> authorityObjectClassNameMap, Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> roleAuthorityFieldValueDtlMap,
			Map<Long, EAU_AuthorityField> authorityFieldMap, Map<Long, String> authorityFieldNameMap,Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> tcodeAuthValueFieldMap, Map<String, EGS_TCode> tCodeMap,
			Set<Long> authorityObjectIDs, boolean isConvert) throws Throwable {
		if (profile == null) {
			return;
		}
		Map<Long, EAU_SingleProfileOwnAuthority> map = singleProfileOwnAuthorityMap
				.get(profile.getAuthorityProfileID());
		if (map == null || map.isEmpty()) {
			return;
		}
		for (EAU_SingleProfileOwnAuthority singleProfileOwnAuthority : map.values()) {
			long authorityObjectID = singleProfileOwnAuthority.getAuthorityObjectID();
			// A null set, as passed in Profile mode, disables the filter.
			if (authorityObjectIDs != null && !authorityObjectIDs.contains(authorityObjectID)) {
				continue;
			}

			// Ensures the object and its configured fields exist before any value is written, and
			// returns it for the membership checks below.
			AuthorityClassObject classObject = loadAuthorityObject(context, ret, authorityObjectID, -1,
					authorityObjectMap, authorityObjectNameMap, authorityObjectClassMap,authorityObjectClassNameMap, authorityFieldMap, authorityFieldNameMap,tcodeAuthValueFieldMap);			
			String instanceKey = singleProfileOwnAuthority.getAuthorityInstance();
			// Value rows are keyed by the profile-authority row's OID, and an entry with no rows
			// contributes only the object created above.
			Map<Long, EAU_RoleAuthorityFieldValueDtl> fieldValueDtl = roleAuthorityFieldValueDtlMap
					.get(singleProfileOwnAuthority.getOID());
			if (fieldValueDtl == null) {
				continue;
			}
			for (EAU_RoleAuthorityFieldValueDtl f : fieldValueDtl.values()) {
				long fieldID = f.getAuthorityFieldID();
				if (fieldID <= 0) {
					continue;
				}

				// When predefined loading applies, fields outside the object's definition are
				// dropped unless the object is ALV. S_TCODE values are dropped completely, so the
				// S_TCODE field keeps the list built by fillTCodeIdValue.
				if (ret.isNeedLoadPredefine()) {
					if (!classObject.isALV() && !classObject.containsFieldID(fieldID)) {
						continue;
					}
					if (classObject.isSTCode()) {
						continue;
					}
				}

				String lowerValue = f.getAuthorityFieldLoweValue();
				// Wildcards name no single tcode, so they are not recorded.
				if (!"*".equals(lowerValue)) {
					if (ret.getLoadType() == EAuthorityLoadType.Profile && classObject.isSTCode()
							&& !AuthorityTCode.isS_TCode(lowerValue)) {
						EGS_TCode tCode = tCodeMap.get(lowerValue);
						if (tCode != null) {
							long tCodeID = tCode.getOID();
							ret.addTCode(AuthorityTCode.newInstance(tCodeID, lowerValue, false), false);
						}
					}

				}

				// A blank instance key falls back to the object's default instance inside
				// getOrCreateField.
				AuthorityInstanceField authorityField = getOrCreateField(context, ret, classObject, instanceKey,
						fieldID, authorityFieldMap, authorityFieldNameMap);
				// A blank stored status defaults to S. A non-blank name that is not an
				// EAuthorityObjectStatus constant makes valueOf throw IllegalArgumentException.
				EAuthorityObjectStatus objectStatus = EAuthorityObjectStatus.S;
				String status = f.getObjectStatus();
				if(!StringUtil.isBlankOrNull(status)) {
					objectStatus = EAuthorityObjectStatus.valueOf(status);
				}
				applyFieldValue(context, authorityField, fieldID, objectStatus, lowerValue,
						f.getAuthorityFieldUpperValue(), authorityFieldMap, isConvert);
			}
		}

		// The update visitor runs once, after every profile value is in place, and only for
		// PredefineAndProfile.
		if (ret.getLoadType() == EAuthorityLoadType.PredefineAndProfile) {
			ret.traversal(new AuthorityVisitor4UpdateField());
		}
	}

	/**
	 * Loads the predefined objects and values for every tcode ID currently held by ret.
	 */
	private static void loadPredefineAuthorities(RichDocumentContext context, AuthorityEntity ret,
			Map<Long, EAU_AuthorityObject> authorityObjectMap, Map<Long, String> authorityObjectNameMap,
			Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap,Map<Long, String> authorityObjectClassNameMap, Map<Long, EAU_AuthorityField> authorityFieldMap,
			Map<Long, String> authorityFieldNameMap,Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> tcodeAuthValueFieldMap,
			Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tCodeAuthorityObjectRelDtlMap)
			throws Throwable {
		loadPredefineForTCodes(context, ret, ret.getTCodeIDs(), authorityObjectMap, authorityObjectNameMap,
				authorityObjectClassMap,authorityObjectClassNameMap, authorityFieldMap, authorityFieldNameMap,tcodeAuthValueFieldMap, tCodeAuthorityObjectRelDtlMap);
	}		

	/**
	 * Gets or creates the object node, adds its up to ten configured fields to the default
	 * instance, and, when SOID is positive, writes the predefined values of that SOID's rows as
	 * Predefine values.
	 */
	private static AuthorityClassObject loadAuthorityObject(RichDocumentContext context, AuthorityEntity ret,
			Long authorityObjectID, long SOID, Map<Long, EAU_AuthorityObject> authorityObjectMap,
			Map<Long, String> authorityObjectNameMap, Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap,Map<Long, String> authorityObjectClassNameMap,
			Map<Long, EAU_AuthorityField> authorityFieldMap, Map<Long, String> authorityFieldNameMap,Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> tcodeAuthValueFieldMap) throws Throwable {
		AuthorityClassObject ccObj = getOrCreateAuthorityObject(context, ret, authorityObjectID, authorityObjectMap,
				authorityObjectNameMap, authorityObjectClassMap,authorityObjectClassNameMap);		

		// The entity must exist in authorityObjectMap, otherwise the getter calls below fail.
		EAU_AuthorityObject authorityObjectEntity = authorityObjectMap.get(authorityObjectID);		
		// Slots with a non-positive field ID are skipped inside addAuthField.
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID01(), ccObj, authorityFieldMap,authorityFieldNameMap);
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID02(), ccObj, authorityFieldMap,authorityFieldNameMap);
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID03(), ccObj, authorityFieldMap,authorityFieldNameMap);
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID04(), ccObj, authorityFieldMap,authorityFieldNameMap);
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID05(), ccObj, authorityFieldMap,authorityFieldNameMap);
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID06(), ccObj, authorityFieldMap,authorityFieldNameMap);
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID07(), ccObj, authorityFieldMap,authorityFieldNameMap);
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID08(), ccObj, authorityFieldMap,authorityFieldNameMap);
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID09(), ccObj, authorityFieldMap,authorityFieldNameMap);
		addAuthField(context, ret, authorityObjectEntity.getAuthorityFieldID10(), ccObj, authorityFieldMap,authorityFieldNameMap);

		// Callers pass -1 to load the structure only. loadPredefineForTCodes passes the relation
		// row's SOID.
		if (SOID > 0) {
			Map<Long, EAU_TCodeValidAuthFieldValue> fieldValueMap = tcodeAuthValueFieldMap.get(SOID);
			if (fieldValueMap == null || fieldValueMap.isEmpty()) {
				return ccObj;
			}
			for (EAU_TCodeValidAuthFieldValue avDtl : fieldValueMap.values()) {
				long authorityFieldID = avDtl.getAuthorityFieldID();
				// Any row with a non-positive field ID aborts the whole build, and the message
				// carries the SOID.
				if (authorityFieldID <= 0) {
					throw new Throwable("表单(TCodeAuthorityObjectFieldValue)中的表(EAU_TCodeValidAuthFieldValue)存在AuthFieldID字段值异常,表单OID:" + SOID);
				}
				// Predefined values always go to the default instance (empty key).
				AuthorityInstanceField field = getOrCreateField(context, ret, ccObj, "", authorityFieldID, authorityFieldMap,authorityFieldNameMap);
				field.initAuthorityFieldValue(avDtl.getAuthorityFieldValueOID(), avDtl.getAuthorityFieldValue(),EValueSourceType.Predefine);
			}
			return ccObj;
		}
		return ccObj;
	}

	/**
	 * Adds one configured field to the object's default instance and stamps it with data element
	 * key, item key and org variable ID. Non-positive IDs add nothing.
	 */
	private static void addAuthField(RichDocumentContext context, AuthorityEntity ret, long authorityFieldID,
			AuthorityClassObject ccObj, Map<Long, EAU_AuthorityField> authorityFieldMap, Map<Long, String> authorityFieldNameMap) throws Throwable {
		if (authorityFieldID > 0) {
			AuthorityInstanceField field = getOrCreateField(context, ret, ccObj, "", authorityFieldID, authorityFieldMap,authorityFieldNameMap);

			String dataElementKey = getDataElementKey2(context, authorityFieldID, authorityFieldMap);
			field.setDataElementKey(dataElementKey);
			// This lookup goes through context.getVE().getMetaFactory(), while applyFieldValue
			// uses context.getMetaFactory().
			MetaDataElement formDataElement = MetaUtil.getDataElement(context.getVE().getMetaFactory(),
					dataElementKey);
			if (formDataElement != null) {
				field.setItemKey(formDataElement.getDomain().getItemKey());
			}
			Long OrgVariableID = AuthorityGlobalUtil.getOrgVariable(authorityFieldID, context);
			field.setAuthorityOrgVariableID(OrgVariableID);
			
			ccObj.addAuthField(field);
		}
	}

	/**
	 * For each tcode ID, loads every related authority object together with its predefined values
	 * (the relation row's SOID).
	 */
	private static void loadPredefineForTCodes(RichDocumentContext context, AuthorityEntity ret, Long[] tCodeIDs,
			Map<Long, EAU_AuthorityObject> authorityObjectMap, Map<Long, String> authorityObjectNameMap,
			Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap,Map<Long, String> authorityObjectClassNameMap,Map<Long, EAU_AuthorityField> authorityFieldMap,
			Map<Long, String> authorityFieldNameMap,Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> tcodeAuthValueFieldMap,
			Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tCodeAuthorityObjectRelDtlMap)
			throws Throwable {
		if (tCodeIDs.length == 0) {
			return;
		}
		for (Long tCodeID : tCodeIDs) {
			// The relations map is keyed here by the IDs from ret.getTCodeIDs(), while
			// getAuthorityObjectIDs keys it by the EGS_TCode OID.
			Map<Long, EAU_TCodeAuthorityObjectRelDtl> map = tCodeAuthorityObjectRelDtlMap.get(tCodeID);
			if (map == null || map.isEmpty()) {
				continue;
			}
			for (EAU_TCodeAuthorityObjectRelDtl ao : map.values()) {
				Long authorityObjectID = ao.getAuthorityObjectID();
				loadAuthorityObject(context, ret, authorityObjectID, ao.getSOID(), authorityObjectMap,authorityObjectNameMap,
						authorityObjectClassMap, authorityObjectClassNameMap, authorityFieldMap, authorityFieldNameMap,
						tcodeAuthValueFieldMap);
			}
		}
	}

	/**
	 * Returns the field keyed by the field's code inside the named instance, creating the instance
	 * and the field as needed. Returns null for a non-positive field ID.
	 */
	private static AuthorityInstanceField getOrCreateField(RichDocumentContext context, AuthorityEntity ret,
			AuthorityClassObject ccObj, String instanceKey2, long fieldID,
			Map<Long, EAU_AuthorityField> authorityFieldMap, Map<Long, String> authorityFieldNameMap) throws Throwable {
		if (fieldID <= 0) {
			return null;
		}
		// An empty or null key selects the object's default instance, which is how predefined and
		// configured fields share one instance.
		if (StringUtil.isBlankOrNull(instanceKey2)) {
			instanceKey2 = ccObj.getDefaultInstanceKey();
		}
		AuthorityObjectInstance instance = ccObj.getSubElement(instanceKey2);
		// New instances are stamped with ret's role ID before they are attached.
		if (instance == null) {
			instance = createObjectInstance(instanceKey2, context);
			instance.setRoleID(ret.getRoleID());
			ccObj.addSubElement(instance);
		}
		EAU_AuthorityField authorityField = authorityFieldMap.get(fieldID);
		String fieldKey = authorityField.getCode();
		String fieldName = authorityFieldNameMap.get(fieldID);
		// Fields are matched by code, so two IDs that share a code resolve to the same node.
		AuthorityInstanceField f = instance.ensureSubElement(fieldKey);
		f.setFieldID(fieldID);
		f.setRoleID(ret.getRoleID());
		f.setName(fieldName);
		// Resets the status to S on every call, including for existing fields, so callers that
		// need another status must set it afterwards, as applyFieldValue does.
		f.setObjectStatus(EAuthorityObjectStatus.S);
		return f;
	}

	/**
	 * Returns the object node under its class, creating either one as needed. Returns null when
	 * the object ID is absent from authorityObjectMap.
	 */
	private static AuthorityClassObject getOrCreateAuthorityObject(RichDocumentContext context, AuthorityEntity ret,
			long authorityObjectID, Map<Long, EAU_AuthorityObject> authorityObjectMap,
			Map<Long, String> authorityObjectNameMap, Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap,Map<Long, String> authorityObjectClassNameMap)
					throws Throwable {
		EAU_AuthorityObject authorityObject = authorityObjectMap.get(authorityObjectID);
		if (authorityObject == null) {
			return null;
		}
		long authorityObjectClassID = authorityObject.getAuthorityObjectClassID();
		// Classes are matched by class ID, so objects of the same class share one class node.
		AuthorityClass c = ret.getAuthorityClassByID(authorityObjectClassID);
		if (c == null) {
			c = createAuthorityClass(context, authorityObjectClassID, authorityObjectClassMap,authorityObjectClassNameMap);
			if (c == null) {
				return null;
			}
			c.setRoleID(ret.getRoleID());
			ret.addSubElement(c);
		}
		// Within a class, objects are matched by object ID, which is why repeated loads reuse the
		// same node.
		AuthorityClassObject ccObj = c.getAuthorityObjectByID(authorityObjectID);
		if (ccObj == null) {
			ccObj = createAuthorityObject(context, authorityObjectID, authorityObjectMap, authorityObjectNameMap);
			ccObj.setRoleID(ret.getRoleID());
			c.addSubElement(ccObj);
		}
		return ccObj;
	}

	/**
	 * Builds an unattached class node from the class record's code and the name map. The caller
	 * attaches it and sets the role ID.
	 */
	private static AuthorityClass createAuthorityClass(RichDocumentContext context, long classID,
			Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap,Map<Long, String> authorityObjectClassNameMap) throws Throwable {
		EAU_AuthorityObjectClass classData = authorityObjectClassMap.get(classID);
		String code = classData.getCode();
		String name = authorityObjectClassNameMap.get(classID);
		AuthorityClass cObj = new AuthorityClass(code);
		cObj.setName(name);
		cObj.setObjectStatus(EAuthorityObjectStatus.S);
		cObj.setClassID(classID);
		return cObj;
	}

	/**
	 * Builds an empty instance with status S. The instance key is also looked up as a data element
	 * name to set its item key.
	 */
	private static AuthorityObjectInstance createObjectInstance(String instanceKey, RichDocumentContext context)
			throws Throwable {
		AuthorityObjectInstance classObject = new AuthorityObjectInstance(instanceKey);
		classObject.setObjectStatus(EAuthorityObjectStatus.S);		
		MetaDataElement dataElement = MetaUtil.getDataElement(context.getVE().getMetaFactory(), instanceKey);
		if (dataElement != null) {
			classObject.setItemKey(dataElement.getDomain().getItemKey());
		}
		return classObject;
	}

	/**
	 * Builds an unattached object node from the object record's code and the name map, with status
	 * S and the object ID.
	 */
	private static AuthorityClassObject createAuthorityObject(RichDocumentContext context, long authorityObjectID,
			Map<Long, EAU_AuthorityObject> authorityObjectMap, Map<Long, String> authorityObjectNameMap)
					throws Throwable {
		EAU_AuthorityObject auObjData = authorityObjectMap.get(authorityObjectID);
		String code = auObjData.getCode();
		String name = authorityObjectNameMap.get(authorityObjectID);
		AuthorityClassObject classObject = new AuthorityClassObject(code);
		classObject.setObjectStatus(EAuthorityObjectStatus.S);
		classObject.setObjectID(authorityObjectID);
		classObject.setName(name);		
		return classObject;
	}

	/**
	 * Writes one profile value into a field, tagged Profile, after re-stamping the field's ID,
	 * status, data element key, item key and org variable. A range is stored as "lower~upper". For
	 * example, lower "1000" with upper "1999" and isConvert false stores "1000~1999" as both the
	 * value and the use code.
	 */
	private static void applyFieldValue(RichDocumentContext context, AuthorityInstanceField authorityField,
			long fieldID, EAuthorityObjectStatus status, String lowerValue, String upperValue,
			Map<Long, EAU_AuthorityField> authorityFieldMap, boolean isConvert) throws Throwable {
		// Overrides the S status that getOrCreateField set just before.
		authorityField.setFieldID(fieldID);
		authorityField.setObjectStatus(status);
		EAU_AuthorityField fieldData = authorityFieldMap.get(fieldID);
		String dataElementKey = fieldData.getDataElementKey();
		authorityField.setDataElementKey(dataElementKey);
		// Stays empty when the data element is unknown, and that empty key is then passed to
		// getUseCode.
		String itemKey = "";
		MetaDataElement dataElement = MetaUtil.getDataElement(context.getMetaFactory(), dataElementKey);
		if (dataElement != null) {
			itemKey = dataElement.getDomain().getItemKey();
			authorityField.setItemKey(itemKey);
		}
		Long OrgVariableID = AuthorityGlobalUtil.getOrgVariable(fieldID, context);
		authorityField.setAuthorityOrgVariableID(OrgVariableID);		
		// A wildcard lower bound ignores the upper value and is never converted.
		if ("*".equals(lowerValue)) {
			authorityField.putAuthorityFieldSingleValue("*", "*", EValueSourceType.Profile);
		} else {
			String lowerUseCode = lowerValue;
			if(isConvert) {
				lowerUseCode = AuthorityGlobalUtil.getUseCode(itemKey, lowerValue, context);
			}
			// A blank upper value stores the lower value alone, with its converted use code when
			// isConvert is set.
			if (StringUtil.isBlankOrNull(upperValue)) {
				authorityField.putAuthorityFieldSingleValue(lowerValue, lowerUseCode, EValueSourceType.Profile);
			} else {
				String upperUseCode = upperValue;
				if(isConvert) {
					upperUseCode = AuthorityGlobalUtil.getUseCode(itemKey, upperValue, context);
				}
				// Values and use codes are joined separately, so the raw range and its display
				// form stay parallel.
				authorityField.putAuthorityFieldSingleValue(lowerValue + "~" + upperValue, lowerUseCode + "~" + upperUseCode, EValueSourceType.Profile);
			}
		}
	}

	/**
	 * Reads the field's data element key through TypeConvertor. The field ID must be present in
	 * authorityFieldMap.
	 */
	private static String getDataElementKey2(RichDocumentContext context, long authorityFieldID,
			Map<Long, EAU_AuthorityField> authorityFieldMap) throws Throwable {
		String dataElementKey = TypeConvertor.toString(authorityFieldMap.get(authorityFieldID).getDataElementKey());
		return dataElementKey;
	}
}
