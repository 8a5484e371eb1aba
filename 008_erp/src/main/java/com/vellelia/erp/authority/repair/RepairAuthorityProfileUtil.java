/*
 * Detects, displays and repairs differences between each role's stored authority profile and the
 * authority that predefined settings produce for it. Every public entry point first gathers the
 * roles in scope together with their ancestor chains. It then builds keyed lookup maps from the
 * authority configuration tables and passes all of them to
 * AuthorityEntityUtil.buildAuthorityEntity, once per load type needed. The resulting
 * AuthorityEntity trees are compared with compareWith, rendered into tree tables with
 * AuthorityVisitor4ShowResult, or written back through the update visitors. Most loaders read
 * whole tables, but checkRoleChanged loads only rows reachable from one role, threading id sets
 * from one loader into the next, so its calls must keep their order. Every write deletes the old
 * rows of a role or profile with SQL before saving freshly built data tables.
 */
package com.vellelia.erp.authority.repair;

import com.vellelia.erp.authority.repair.entity.AuthorityClass;
import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityEntity;
import com.vellelia.erp.authority.repair.entity.AuthorityInstanceField;
import com.vellelia.erp.authority.repair.entity.AuthorityObjectInstance;
import com.vellelia.erp.authority.repair.traversal.AuthorityVisitor4ShowResult;
import com.vellelia.erp.authority.repair.traversal.AuthorityVisitor4UpdateProfile;
import com.vellelia.erp.authority.repair.traversal.AuthorityVisitor4UpdateTCode;
import com.vellelia.erp.authority.repair.type.EAuthorityLoadType;
import com.vellelia.erp.authority.repair.util.AuthorityEntityUtil;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityField;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityObject;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityObjectClass;
import com.vellelia.erp.billentity.authorityconfig.EAU_EntryOptTCodeRelation;
import com.vellelia.erp.billentity.authorityconfig.EAU_EntryTCodeRelation;
import com.vellelia.erp.billentity.authorityconfig.EAU_RoleAuthorityFieldValueDtl;
import com.vellelia.erp.billentity.authorityconfig.EAU_SingleProfile;
import com.vellelia.erp.billentity.authorityconfig.EAU_SingleProfileOwnAuthority;
import com.vellelia.erp.billentity.authorityconfig.EAU_TCodeAuthorityObjectRelDtl;
import com.vellelia.erp.billentity.authorityconfig.EAU_TCodeValidAuthFieldValue;
import com.vellelia.erp.billentity.basisconfig.EGS_TCode;
import com.vellelia.erp.billentity.common.EAU_RoleAuthorityProfile;
import com.vellelia.erp.billentity.common.EAU_RoleEntryRights;
import com.vellelia.erp.billentity.common.EAU_RoleOwnTCodeDtl;
import com.vellelia.erp.billentity.common.SYS_Role;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RepairAuthorityProfileUtil {
	/**
	 * Table key inside the CheckUpdateAuthorityProfile form for the result list of
	 * getChangedRoles, one row per role, holding only the role OID.
	 */
	private static final String TBL_ChangedRoles = "BK_ChangedRoles"; 
	/**
	 * Table key for the tree built from the Profile load type, which is the role's stored
	 * authority; getOrgAuthorityProfile returns it and getNewAuthorityProfile fills it only as a
	 * side table.
	 */
	private static final String TBL_AuthorityProfile_Org = "BK_AuthorityProfile_Org"; 
	/**
	 * Table key for the tree built from the PredefineAndProfile load type; getNewAuthorityProfile
	 * returns it and getOrgAuthorityProfile fills it only as a side table.
	 */
	private static final String TBL_AuthorityProfile_New = "BK_AuthorityProfile_New"; 
	/**
	 * Form key whose metadata defines all three result tables above.
	 */
	private static final String K_CheckUpdateAuthorityProfile = "CheckUpdateAuthorityProfile";
	
	/**
	 * Returns the empty table when err_CanOnlyForAllRole is true or roleID is positive, so only a
	 * call with the flag false and roleID of zero or below scans roles. It matches roles by
	 * keyword, loads every lookup map once for the matched roles and their ancestors, then builds
	 * a Profile entity and a PredefineAndProfile entity for each matched role. A role is listed
	 * when the two entities differ. For example, roleID 0 with keyword "FI" checks every role
	 * whose code or localized name contains "FI".
	 */
	public static DataTable getChangedRoles(Long roleID, String keyword, boolean err_CanOnlyForAllRole, RichDocumentContext _context) throws Throwable {
		MetaForm metaForm = _context.getMetaFactory().getMetaForm(K_CheckUpdateAuthorityProfile);
		DataTable changedRoles = ERPDataTableUtil.generateDataTable(metaForm, TBL_ChangedRoles);
		
		if(err_CanOnlyForAllRole) {
			return changedRoles;
		}
		
		if(roleID>0) {
			return changedRoles; 
		}
		
		// OID of the single profile with code ALL; roles assigned that profile are skipped in the
		// loop below and are never reported.
		Long all_P_OID = EAU_SingleProfile.loader(_context).Code("ALL").load().getOID();
		
		final String S_TCODE = "S_TCODE";
		// OID of the S_TCODE authority object, passed to every entity build along with the maps
		// below.
		Long s_Tcode_oid = EAU_AuthorityObject.loader(_context).Code(S_TCODE).load().getOID();
		
		Map<Long, SYS_Role> allRoleMap = loadAllRoles(_context);
		
		// Role names come from the SYS_Role_T rows in the current locale, so the keyword also
		// matches translated names.
		Map<Long, SYS_Role> filteredRoleMap = filterRolesByKeyword(_context, keyword, allRoleMap, getNameMap(_context, "SYS_Role"));
		
		// Ancestors are added only to the scope used for loading maps; the loop below still walks
		// filteredRoleMap, so ancestors that did not match the keyword are loaded but not reported
		// themselves.
		Map<Long, SYS_Role> rolesInScope = includeParentRoles(_context, filteredRoleMap, allRoleMap);
		
		Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap = mapRoleEntryRights(_context, rolesInScope);
		
		Map<Long, EAU_RoleAuthorityProfile> roleProfileMap = loadProfilesOfRoles(_context, rolesInScope);
		
		// Re-keys the role profiles by AuthorityProfileID, so the next call can keep only the
		// authorities whose SOID is one of the profiles in scope.
		Map<Long, EAU_RoleAuthorityProfile> profileOfProfileIDMap = mapProfilesByProfileId(roleProfileMap);
		Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> profileAuthorityMap = mapProfileAuthorities(_context, profileOfProfileIDMap);
		
		// Keeps only field values whose SOID is a profile that has authorities in scope, then
		// groups them by POID.
		Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> profileFieldValueMap = mapFieldValuesByProfile(_context, profileAuthorityMap);
		
		Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleTCodeMap = mapRoleTCodeDtls(_context, rolesInScope);
		
		Map<String, EGS_TCode> tcodes = mapTCodes(_context);
		
		Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tcodeObjectMap = mapTCodeAuthorityObjectRels(_context);
		
		Map<Long, EAU_AuthorityObject> eauAuthorityObjectMap = mapAuthorityObjects(_context);
		
		Map<Long, String> eauAuthorityObjectNames = getNameMap(_context, "EAU_AuthorityObject");
		
		Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap = mapAuthorityObjectClasses(_context);
		
		Map<Long, String> authorityObjectClassNames = getNameMap(_context, "EAU_AuthorityObjectClass");
		
		Map<Long, EAU_AuthorityField> authorityFieldMap = mapAuthorityFields(_context);
		
		Map<Long, String> authorityFieldNames = getNameMap(_context, "EAU_AuthorityField");

		Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> validAuthFieldValueMap = mapTCodeValidFieldValues(_context);
		
		Map<String, EAU_EntryTCodeRelation> entryRelationMap = mapEntryTCodeRelations(_context);
		
		Map<Long, Map<String, EAU_EntryOptTCodeRelation>> optionRelationMap = mapOptTCodeRelationsByPoid(_context);
		
		// A separate context built from the default context; every entity in the loop is built
		// with it instead of _context.
		RichDocumentContext subContext = new RichDocumentContext(_context.getDefaultContext());

		for (SYS_Role role : filteredRoleMap.values()) {
			Long iteratedRoleID = role.getOID();
			
			EAU_RoleAuthorityProfile eauRoleAuthorityProfile = roleProfileMap.get(iteratedRoleID);
			// Roles with no profile row, or whose profile is ALL, are left out of the result.
			if(eauRoleAuthorityProfile != null && !all_P_OID.equals(eauRoleAuthorityProfile.getAuthorityProfileID())) {
				AuthorityEntity profileEntity = AuthorityEntityUtil.buildAuthorityEntity(subContext, EAuthorityLoadType.Profile, iteratedRoleID, null, s_Tcode_oid,
						rolesInScope, roleEntryRightsMap, roleProfileMap, profileAuthorityMap, profileFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
						authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodes,
						tcodeObjectMap, roleTCodeMap, entryRelationMap, optionRelationMap, false);
				
				AuthorityEntity predefineEntity = AuthorityEntityUtil.buildAuthorityEntity(subContext, EAuthorityLoadType.PredefineAndProfile, iteratedRoleID, null, s_Tcode_oid,
						rolesInScope, roleEntryRightsMap, roleProfileMap, profileAuthorityMap, profileFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
						authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodes,
						tcodeObjectMap, roleTCodeMap, entryRelationMap, optionRelationMap, false);
				
				// compareWith returning false counts as a difference, and the role's OID becomes a
				// new row.
				if(!predefineEntity.compareWith(profileEntity)) {
					changedRoles.append();
					changedRoles.setLong("OID", iteratedRoleID);
				}
			}
		}

		return changedRoles;
	}
	
	/**
	 * Reads every row of the translation table named by tbl_e plus "_T" for the current locale and
	 * maps SrcLangOID to Name. For example, "SYS_Role" reads SYS_Role_T. When two rows share a
	 * SrcLangOID, the later row overwrites the earlier one.
	 */
	public static Map<Long, String> getNameMap(RichDocumentContext _context, String tbl_e) throws Throwable {
		String locale = _context.getEnv().getLocale();
		SqlString sql = new SqlString();
		sql.append("Select * from ").append(tbl_e).append("_T ").append(" where Lang=").appendPara(locale);

		DataTable t = _context.getResultSet(sql);
		Map<Long, String> map = new LinkedHashMap<>();

		for (int i = 0; i < t.size(); i++) {
			Long soid = t.getLong(i, "SrcLangOID");
			String name = t.getString(i, "Name");

			map.put(soid, name);
		}

		return map;
	}
	
	/**
	 * Splits the comma-separated id list and keeps only ids present in allRoleMap, in list order.
	 * Repeated ids collapse into one entry, so "101,102,101" yields two roles if both exist.
	 * Unknown ids are dropped without error, which is why the callers return or iterate fewer
	 * roles than the list may hold.
	 */
	private static Map<Long, SYS_Role> getRolesByIdList(RichDocumentContext _context, String roleIDList, final Map<Long, SYS_Role> allRoleMap) throws Throwable {
		Map<Long, SYS_Role> targetRoles = new LinkedHashMap<>();
		for(String idStr : StringUtil.split(roleIDList, ",")) {
			Long iteratedRoleID = TypeConvertor.toLong(idStr);
			SYS_Role theRole = allRoleMap.get(iteratedRoleID);
			if(theRole != null) {
				targetRoles.put(iteratedRoleID, theRole);
			}
		}
		return targetRoles;
	}
	
	/**
	 * Returns a map holding the one matching role, or an empty map when roleID is not in
	 * allRoleMap.
	 */
	private static Map<Long, SYS_Role> getRoleById(RichDocumentContext _context, Long roleID, final Map<Long, SYS_Role> allRoleMap) throws Throwable {
		Map<Long, SYS_Role> targetRoles = new LinkedHashMap<>();

		SYS_Role theRole = allRoleMap.get(roleID);
		if(theRole != null) {
			targetRoles.put(roleID, theRole);
		}
		
		return targetRoles;
	}
	
	/**
	 * A blank or null keyword keeps every role. Otherwise a role is kept when its use code or its
	 * localized name contains the keyword as a case-sensitive substring. A role whose code is null
	 * and which has no name in the current locale never matches a non-blank keyword.
	 */
	private static Map<Long, SYS_Role> filterRolesByKeyword(RichDocumentContext _context, String keyword, final Map<Long, SYS_Role> allRoleMap, Map<Long, String> allRoleNames) throws Throwable {
		Map<Long, SYS_Role> filteredRoles = new LinkedHashMap<>();
		for(SYS_Role r : allRoleMap.values()) {
			Long iteratedRoleID = r.getOID();
			String roleName = allRoleNames.get(iteratedRoleID);
			String roleCode = r.getUseCode();

			if(StringUtil.isBlankOrNull(keyword) || (roleCode != null && roleCode.contains(keyword)) || (roleName != null && roleName.contains(keyword))) {
				filteredRoles.put(r.getOID(), r);
			}
		}
		return filteredRoles;
	}
	
	/**
	 * Puts each filtered role, then walks its ParentRoleID chain through allRoleMap. A role
	 * reached twice keeps its first insertion position, so a role is followed by its parent, then
	 * its grandparent, unless an earlier role already inserted them.
	 */
	private static Map<Long, SYS_Role> includeParentRoles(RichDocumentContext _context, Map<Long, SYS_Role> filteredRoles, final Map<Long, SYS_Role> allRoleMap) throws Throwable {
		Map<Long, SYS_Role> rolesInScope = new LinkedHashMap<>();
		for(SYS_Role r : filteredRoles.values()) {
			Long roleID = r.getOID();
			rolesInScope.put(roleID, r);

			Long parentRoleID = r.getParentRoleID();
			if(parentRoleID != null && parentRoleID > 0) {
				collectRoleAncestors(_context, parentRoleID, allRoleMap, rolesInScope);
			}
		}

		return rolesInScope;
	}

	/**
	 * Recursion stops when a parent id is null, zero or negative, or missing from allRoleMap; a
	 * missing parent is not added and its own ancestors are not followed.
	 */
	private static Map<Long, SYS_Role> collectRoleAncestors(RichDocumentContext _context, Long iteratedRoleID, final Map<Long, SYS_Role> allRoleMap, Map<Long, SYS_Role> rolesInScope) throws Throwable {
		SYS_Role theRole = allRoleMap.get(iteratedRoleID);
		if(theRole != null) {
			rolesInScope.put(iteratedRoleID, theRole);
			
			Long parentRoleID = theRole.getParentRoleID();
			if(parentRoleID != null && parentRoleID > 0) {
				collectRoleAncestors(_context, parentRoleID, allRoleMap, rolesInScope);
			}
		}
		return rolesInScope;
	}
	
	/**
	 * Loads all SYS_Role rows keyed by OID, keeping load order.
	 */
	private static Map<Long, SYS_Role> loadAllRoles(RichDocumentContext _context) throws Throwable {
		List<SYS_Role> roles = SYS_Role.loader(_context).loadList();
		Map<Long, SYS_Role> roleMap = new LinkedHashMap<>();

		for (SYS_Role r : roles) {
			roleMap.put(r.getOID(), r);
		}
		
		return roleMap;
	}
	
	/**
	 * When several roles share a profile, the later role's row overwrites the earlier one; the
	 * callers here use only the keys.
	 */
	private static Map<Long, EAU_RoleAuthorityProfile> mapProfilesByProfileId(Map<Long, EAU_RoleAuthorityProfile> roleProfileMap) throws Throwable {
		Map<Long, EAU_RoleAuthorityProfile> profilesMap = new LinkedHashMap<>();
		for(EAU_RoleAuthorityProfile p : roleProfileMap.values()) {
			profilesMap.put(p.getAuthorityProfileID(), p);
		}
		return profilesMap;
	}
	
	/**
	 * Loads every role profile row and keeps those whose RoleID is in roleMap. Only one profile
	 * per role is kept; a later row for the same role replaces the earlier one.
	 */
	private static Map<Long, EAU_RoleAuthorityProfile> loadProfilesOfRoles(RichDocumentContext _context, Map<Long, SYS_Role> roleMap) throws Throwable {
		List<EAU_RoleAuthorityProfile> eauRoleAuthorityProfiles = EAU_RoleAuthorityProfile.loader(_context).loadList();
		Map<Long, EAU_RoleAuthorityProfile> eauRoleAuthorityProfileMap = new LinkedHashMap<>();

		for (EAU_RoleAuthorityProfile p : eauRoleAuthorityProfiles) {
			Long roleID = p.getRoleID();
			if (roleMap.containsKey(roleID)) {
				eauRoleAuthorityProfileMap.put(roleID, p);
			}
		}
		return eauRoleAuthorityProfileMap;
	}
	
	/**
	 * Groups option relations by POID, then by tcode. rewriteRoleEntryRights looks them up by an
	 * EAU_EntryTCodeRelation OID, so POID links each option to its entry relation.
	 */
	private static Map<Long, Map<String, EAU_EntryOptTCodeRelation>> mapOptTCodeRelationsByPoid(RichDocumentContext _context) throws Throwable {
		List<EAU_EntryOptTCodeRelation> optionRelations = EAU_EntryOptTCodeRelation.loader(_context).loadList();
		
		Map<Long, Map<String, EAU_EntryOptTCodeRelation>> optionRelationMap = new LinkedHashMap<>();
		
		for (EAU_EntryOptTCodeRelation oR : optionRelations) {
			optionRelationMap
					.computeIfAbsent(oR.getPOID(), (k) -> new LinkedHashMap<String, EAU_EntryOptTCodeRelation>())
					.put(oR.getTCode(), oR);
		}
		return optionRelationMap;
	}
	
	/**
	 * Keyed by EntryKey; duplicate keys keep the last row loaded.
	 */
	private static Map<String, EAU_EntryTCodeRelation> mapEntryTCodeRelations(RichDocumentContext _context) throws Throwable {
		List<EAU_EntryTCodeRelation> entryRelations = EAU_EntryTCodeRelation.loader(_context).loadList();
		
		Map<String, EAU_EntryTCodeRelation> entryRelationMap = new LinkedHashMap<>();
		
		for (EAU_EntryTCodeRelation eR : entryRelations) {
			entryRelationMap.put(eR.getEntryKey(), eR);
		}
		
		return entryRelationMap;
	}
	
	/**
	 * Groups valid field values by SOID, then by OID. The narrower loader used by checkRoleChanged
	 * queries this table with relation-detail OIDs as SOIDs.
	 */
	private static Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> mapTCodeValidFieldValues(RichDocumentContext _context) throws Throwable {
		List<EAU_TCodeValidAuthFieldValue> validAuthFieldValues = EAU_TCodeValidAuthFieldValue.loader(_context).loadList();
		
		Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> validAuthFieldValueMap = new LinkedHashMap<>();
		
		for (EAU_TCodeValidAuthFieldValue v : validAuthFieldValues) {
			validAuthFieldValueMap
					.computeIfAbsent(v.getSOID(), (k) -> new LinkedHashMap<Long, EAU_TCodeValidAuthFieldValue>())
							.put(v.getOID(), v);
		}
		
		return validAuthFieldValueMap;
	}
	
	/**
	 * All authority fields keyed by OID.
	 */
	private static Map<Long, EAU_AuthorityField> mapAuthorityFields(RichDocumentContext _context) throws Throwable {
		List<EAU_AuthorityField> eauAuthorityFields = EAU_AuthorityField.loader(_context).loadList();
		
		Map<Long, EAU_AuthorityField> eauAuthorityFieldMap = new LinkedHashMap<>();
		
		for (EAU_AuthorityField a : eauAuthorityFields) {
			eauAuthorityFieldMap.put(a.getOID(), a);
		}
		
		return eauAuthorityFieldMap;
	}

	/**
	 * All authority object classes keyed by OID.
	 */
	private static Map<Long, EAU_AuthorityObjectClass> mapAuthorityObjectClasses(RichDocumentContext _context) throws Throwable {
		List<EAU_AuthorityObjectClass> eauAuthorityObjectClasses = EAU_AuthorityObjectClass.loader(_context).loadList();
		
		Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap = new LinkedHashMap<>();
		
		for (EAU_AuthorityObjectClass a : eauAuthorityObjectClasses) {
			authorityObjectClassMap.put(a.getOID(), a);
		}
		
		return authorityObjectClassMap;
	}
	
	/**
	 * All authority objects keyed by OID.
	 */
	private static Map<Long, EAU_AuthorityObject> mapAuthorityObjects(RichDocumentContext _context) throws Throwable {
		List<EAU_AuthorityObject> eauAuthorityObjects = EAU_AuthorityObject.loader(_context).loadList();
		
		Map<Long, EAU_AuthorityObject> authorityObjectMap = new LinkedHashMap<>();
		
		for (EAU_AuthorityObject a : eauAuthorityObjects) {
			authorityObjectMap.put(a.getOID(), a);
		}
		
		return authorityObjectMap;
	}

	/**
	 * Groups tcode-to-authority-object relation details by TCodeID, then by detail OID.
	 */
	private static Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> mapTCodeAuthorityObjectRels(RichDocumentContext _context) throws Throwable {
		List<EAU_TCodeAuthorityObjectRelDtl> eauTcodeObjectRelDtls = EAU_TCodeAuthorityObjectRelDtl.loader(_context).loadList();
		
		Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tcodeObjectMap = new LinkedHashMap<>();
		
		for (EAU_TCodeAuthorityObjectRelDtl t : eauTcodeObjectRelDtls) {
			tcodeObjectMap
					.computeIfAbsent(t.getTCodeID(), (k) -> new LinkedHashMap<Long, EAU_TCodeAuthorityObjectRelDtl>())
							.put(t.getOID(), t);
		}
		
		return tcodeObjectMap;
	}
	
	/**
	 * All tcodes keyed by their code string, not by OID; duplicate codes keep the last row.
	 */
	private static Map<String, EGS_TCode> mapTCodes(RichDocumentContext _context) throws Throwable {
		List<EGS_TCode> eauTcodes = EGS_TCode.loader(_context).loadList();
		
		Map<String, EGS_TCode> tcodeMap = new LinkedHashMap<>();
		
		for (EGS_TCode t : eauTcodes) {
			tcodeMap.put(t.getCode(), t);
		}
		
		return tcodeMap;
	}

	/**
	 * Keeps tcode rows only for roles in roleMap, grouped by RoleID and then by TCodeCode. A
	 * repeated tcode for one role keeps the last row.
	 */
	private static Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> mapRoleTCodeDtls(RichDocumentContext _context, Map<Long, SYS_Role> roleMap) throws Throwable {
		List<EAU_RoleOwnTCodeDtl> eauRoleOwnTcodeDtls = EAU_RoleOwnTCodeDtl.loader(_context).loadList();
		
		Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleTCodeMap = new LinkedHashMap<>();
		
		for (EAU_RoleOwnTCodeDtl r : eauRoleOwnTcodeDtls) {
			Long roleID = r.getRoleID();
			if (roleMap.containsKey(roleID)) {
				roleTCodeMap
						.computeIfAbsent(roleID, (k) -> new LinkedHashMap<String, EAU_RoleOwnTCodeDtl>())
								.put(r.getTCodeCode(), r);
			}
		}
		
		return roleTCodeMap;
	}
	
	/**
	 * The filter key is SOID, checked against the profile ids in profileAuthorityMap, but the
	 * grouping key is POID. A profile present in the map only because it has authorities therefore
	 * decides which value rows are kept.
	 */
	private static Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> mapFieldValuesByProfile(RichDocumentContext _context, Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> profileAuthorityMap) throws Throwable {
		List<EAU_RoleAuthorityFieldValueDtl> eauRoleAuthorityFieldValueDtls = EAU_RoleAuthorityFieldValueDtl.loader(_context).loadList();
		
		Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> profileFieldValueMap = new LinkedHashMap<>();
		
		for (EAU_RoleAuthorityFieldValueDtl f : eauRoleAuthorityFieldValueDtls) {
			if (profileAuthorityMap.containsKey(f.getSOID())) {
				profileFieldValueMap
						.computeIfAbsent(f.getPOID(), (k) -> new LinkedHashMap<Long, EAU_RoleAuthorityFieldValueDtl>())
								.put(f.getOID(), f);
			}
		}
		
		return profileFieldValueMap;
	}
	
	/**
	 * Keeps authorities whose SOID is a key of the given map. The callers pass the map keyed by
	 * profile ID, so SOID here is a profile ID, and the result is grouped by profile, then by
	 * authority OID.
	 */
	private static Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> mapProfileAuthorities(RichDocumentContext _context, Map<Long, EAU_RoleAuthorityProfile> roleProfileMap) throws Throwable {
		List<EAU_SingleProfileOwnAuthority> eauSingleProfileOwnAuthorities = EAU_SingleProfileOwnAuthority.loader(_context).loadList();
		
		Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> profileAuthorityMap = new LinkedHashMap<>();
		
		for (EAU_SingleProfileOwnAuthority p : eauSingleProfileOwnAuthorities) {
			Long soid = p.getSOID();
			if (roleProfileMap.containsKey(soid)) {
				profileAuthorityMap
						.computeIfAbsent(soid, (k) -> new LinkedHashMap<Long, EAU_SingleProfileOwnAuthority>())
								.put(p.getOID(), p);
			}
		}
		
		return profileAuthorityMap;
	}
	
	/**
	 * Keeps entry-rights rows whose SOID is a role in roleMap, grouped by that role and then by
	 * row OID.
	 */
	private static Map<Long, Map<Long, EAU_RoleEntryRights>> mapRoleEntryRights(RichDocumentContext _context, Map<Long, SYS_Role> roleMap) throws Throwable {
		List<EAU_RoleEntryRights> eauRoleEntryRightsList = EAU_RoleEntryRights.loader(_context).loadList();
		
		Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap = new LinkedHashMap<>();
		
		for (EAU_RoleEntryRights r : eauRoleEntryRightsList) {
			Long soid = r.getSOID();
			if (roleMap.containsKey(soid)) {
				roleEntryRightsMap
						.computeIfAbsent(soid, (k) -> new LinkedHashMap<Long, EAU_RoleEntryRights>())
								.put(r.getOID(), r);
			}
		}
		
		return roleEntryRightsMap;
	}

	/**
	 * Returns the empty tree for roleID zero or below. Otherwise it renders the role's Profile
	 * entity into the tree table, builds the PredefineAndProfile entity, and walks the tree rows
	 * top to bottom. It keeps the current class, object, instance and field nodes of both entities
	 * in the cursor variables below and sets ChangeState on rows of the current profile that
	 * differ from the predefined result. Rows left at 0 match.
	 */
	public static DataTable getOrgAuthorityProfile(RichDocumentContext _context, Long roleID, Integer filterMode) throws Throwable {
		MetaForm metaForm = _context.getMetaFactory().getMetaForm(K_CheckUpdateAuthorityProfile);
		DataTable authorityTree = ERPDataTableUtil.generateDataTable(metaForm, TBL_AuthorityProfile_Org);
		
		if(roleID<=0) {
			return authorityTree;
		}
		
		final String S_TCODE = "S_TCODE";
		Long s_Tcode_oid = EAU_AuthorityObject.loader(_context).Code(S_TCODE).load().getOID();
		
		Map<Long, SYS_Role> allRoleMap = loadAllRoles(_context);
		
		Map<Long, SYS_Role> filteredRoleMap = getRoleById(_context, roleID, allRoleMap);
		
		Map<Long, SYS_Role> rolesInScope = includeParentRoles(_context, filteredRoleMap, allRoleMap);
		
		Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap = mapRoleEntryRights(_context, rolesInScope);
		
		Map<Long, EAU_RoleAuthorityProfile> roleProfileMap = loadProfilesOfRoles(_context, rolesInScope);
		
		Map<Long, EAU_RoleAuthorityProfile> profileOfProfileIDMap = mapProfilesByProfileId(roleProfileMap);
		Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> profileAuthorityMap = mapProfileAuthorities(_context, profileOfProfileIDMap);
		
		Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> profileFieldValueMap = mapFieldValuesByProfile(_context, profileAuthorityMap);
		
		Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleTCodeMap = mapRoleTCodeDtls(_context, rolesInScope);
		
		Map<String, EGS_TCode> tcodes = mapTCodes(_context);
		
		Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tcodeObjectMap = mapTCodeAuthorityObjectRels(_context);
		
		Map<Long, EAU_AuthorityObject> eauAuthorityObjectMap = mapAuthorityObjects(_context);
		
		Map<Long, String> eauAuthorityObjectNames = getNameMap(_context, "EAU_AuthorityObject");
		
		Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap = mapAuthorityObjectClasses(_context);
		
		Map<Long, String> authorityObjectClassNames = getNameMap(_context, "EAU_AuthorityObjectClass");
		
		Map<Long, EAU_AuthorityField> authorityFieldMap = mapAuthorityFields(_context);
		
		Map<Long, String> authorityFieldNames = getNameMap(_context, "EAU_AuthorityField");

		Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> validAuthFieldValueMap = mapTCodeValidFieldValues(_context);

		Map<String, EAU_EntryTCodeRelation> entryRelationMap = mapEntryTCodeRelations(_context);

		Map<Long, Map<String, EAU_EntryOptTCodeRelation>> optionRelationMap = mapOptTCodeRelationsByPoid(_context);
		
		AuthorityEntity profileEntity = AuthorityEntityUtil.buildAuthorityEntity(_context, EAuthorityLoadType.Profile, roleID, null, s_Tcode_oid,
				rolesInScope, roleEntryRightsMap, roleProfileMap, profileAuthorityMap, profileFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
				authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodes,
				tcodeObjectMap, roleTCodeMap, entryRelationMap, optionRelationMap, true);
		// Fills the returned tree; the ChangeState loop below reads only this table.
		profileEntity.traversal(new AuthorityVisitor4ShowResult(roleID, authorityTree, _context));
		
		AuthorityEntity predefineEntity = AuthorityEntityUtil.buildAuthorityEntity(_context, EAuthorityLoadType.PredefineAndProfile, roleID, null, s_Tcode_oid,
				rolesInScope, roleEntryRightsMap, roleProfileMap, profileAuthorityMap, profileFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
				authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodes,
				tcodeObjectMap, roleTCodeMap, entryRelationMap, optionRelationMap, true);
		DataTable predefineProfileTree = ERPDataTableUtil.generateDataTable(metaForm, TBL_AuthorityProfile_New);
		predefineEntity.traversal(new AuthorityVisitor4ShowResult(roleID, predefineProfileTree, _context));
		
		// pr cursors point into the Profile entity and pd cursors into the predefined entity. They
		// carry over from row to row, so the walk relies on each row's ancestors appearing above
		// it in the table.
		AuthorityClass prAC = null, pdAC = null;
		AuthorityClassObject prACO = null, pdACO = null; 
		AuthorityObjectInstance prAOI = null, pdAOI = null; 
		AuthorityInstanceField prAIF = null, pdAIF = null;

		// ChangeState 3: node is missing from the predefined authority; 2: field values differ
		for (int i = 0; i < authorityTree.size(); i++) {
			// Cleared once a row is marked, so the later level checks skip that row.
			boolean expand = true;
			String tk = authorityTree.getString(i, "RightsKeyDEKey");
			// A class row resolves its RightsKey to a class OID, then uses the class code to find
			// the class node in both entities.
			if ("AuthorityObjectClassID".equals(tk)) {
				String s = authorityTree.getString(i, "RightsKey");
				EAU_AuthorityObjectClass c = authorityObjectClassMap.get(TypeConvertor.toLong(s));
				String tr = c.getCode();
				prAC = profileEntity.getSubElement(tr);
				pdAC = predefineEntity.getSubElement(tr);
			
				// Clearing the profile cursors makes every lower row under this class take the
				// missing branch too. For example, a class absent from the predefined entity marks
				// the class row 3, then its object row finds prAC null and is marked 3, and so on
				// down to its field rows.
				if(pdAC == null) {
					prAC = null;
					prACO = null;
					prAOI = null;
					prAIF = null;
					
					authorityTree.setInt(i, "ChangeState", 3);
					expand = false;
				}
			}
			
			// Object rows need a live profile class cursor; otherwise they inherit the missing
			// state of their class.
			if (expand && "AuthorityObjectID".equals(tk)) {
				String s = authorityTree.getString(i, "RightsKey");
				if(prAC == null) {
					prACO = null;
					prAOI = null;
					prAIF = null;
					
					authorityTree.setInt(i, "ChangeState", 3);
					expand = false;
				}
				else {
					// Both object nodes are looked up by the authority object code resolved from
					// RightsKey.
					if(pdAC != null) {
						EAU_AuthorityObject o = eauAuthorityObjectMap.get(TypeConvertor.toLong(s));
						String tr = o.getCode();

						prACO = prAC.getSubElement(tr);
						pdACO = pdAC.getSubElement(tr);
					}
		
					// pdACO is tested after the lookup, so an object missing from the predefined
					// class is marked 3 and its lower rows follow.
					if(pdACO == null) {
						prACO = null;
						prAOI = null;
						prAIF = null;
						
						authorityTree.setInt(i, "ChangeState", 3);
						expand = false;
					}
				}
			}
			
			// Rows whose RightsKeyDEKey is RoleID are object instances; they are matched by
			// InstanceKey instead of by a code looked up from RightsKey.
			if (expand && "RoleID".equals(tk)) {
				if(prACO == null) {
					prAOI = null;
					prAIF = null;
					
					authorityTree.setInt(i, "ChangeState", 3);
					expand = false;
				}
				else {
					if(pdACO != null) {
						String tr = authorityTree.getString(i, "InstanceKey");
						prAOI = prACO.getSubElement(tr);
						pdAOI = pdACO.getSubElement(tr);
					}
		
					// An instance absent from the predefined object is marked 3, and clearing
					// prAOI sends its field rows to the missing branch.
					if(pdAOI == null) {
						prAOI = null;
						prAIF = null;
						
						authorityTree.setInt(i, "ChangeState", 3);
						expand = false;
					}
				}
			}
			
			// Field rows resolve RightsKey to an authority field code and look it up under the
			// current instances of both entities.
			if (expand && "AuthorityFieldID".equals(tk)) {
				if(prAOI == null) {
					prAIF = null;

					authorityTree.setInt(i, "ChangeState", 3);
					expand = false;
				}
				else {
					if(pdAOI != null) {
						String s = authorityTree.getString(i, "RightsKey");
						EAU_AuthorityField f = authorityFieldMap.get(TypeConvertor.toLong(s));
						String tr = f.getCode();
						prAIF = prAOI.getSubElement(tr);
						pdAIF = pdAOI.getSubElement(tr);
					}
					
					if(pdAIF == null) {
						prAIF = null;

						authorityTree.setInt(i,"ChangeState", 3);
						expand = false;
					}
					else {
						// When the predefined field exists, the two field nodes are compared, and
						// a mismatch marks the row 2 while leaving deeper rows unaffected.
						if(!prAIF.compareWith(pdAIF)) {
							authorityTree.setInt(i, "ChangeState", 2);
						}
					}
				}
			}
		}
		
		// filter mode keeps only changed rows, flattened
		if(filterMode==1) {
			// Walks from the last row back so that deleting a row never shifts the index of a row
			// not yet checked. For example, rows [class 0, object 3, field 3] lose the class row
			// and keep the other two.
			for (int i = authorityTree.size() - 1; i >= 0; i--) {
				if(authorityTree.getInt(i, "ChangeState") == 0) {
					authorityTree.delete(i);
				}
				else {
					// An emptied ParentKey and a ChildrenCount of zero make kept rows display as a
					// flat list, since their parents may have been deleted.
					authorityTree.setString(i, "ParentKey", "");
					authorityTree.setInt(i, "ChildrenCount", 0);
				}
			}
			// Applies the deletions and edits made in the loop to the table.
			authorityTree.batchUpdate();
		}
		
		return authorityTree;
	}
	
	/**
	 * Mirrors getOrgAuthorityProfile with the roles reversed. It renders the PredefineAndProfile
	 * entity as the returned tree and walks its rows against the Profile entity. A node present in
	 * the predefined tree but missing from the current profile is marked 1, and differing field
	 * values are marked 2. Returns the empty tree for roleID zero or below.
	 */
	public static DataTable getNewAuthorityProfile(RichDocumentContext _context, Long roleID, Integer filterMode) throws Throwable {
		MetaForm metaForm = _context.getMetaFactory().getMetaForm(K_CheckUpdateAuthorityProfile);
		DataTable authorityTree = ERPDataTableUtil.generateDataTable(metaForm, TBL_AuthorityProfile_New);
		
		if(roleID<=0) {
			return authorityTree;
		}
		
		final String S_TCODE = "S_TCODE";
		Long s_Tcode_oid = EAU_AuthorityObject.loader(_context).Code(S_TCODE).load().getOID();
		
		Map<Long, SYS_Role> allRoleMap = loadAllRoles(_context);
		
		Map<Long, SYS_Role> filteredRoleMap = getRoleById(_context, roleID, allRoleMap);
		
		Map<Long, SYS_Role> rolesInScope = includeParentRoles(_context, filteredRoleMap, allRoleMap);
		
		Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap = mapRoleEntryRights(_context, rolesInScope);
		
		Map<Long, EAU_RoleAuthorityProfile> roleProfileMap = loadProfilesOfRoles(_context, rolesInScope);
		
		Map<Long, EAU_RoleAuthorityProfile> profileOfProfileIDMap = mapProfilesByProfileId(roleProfileMap);
		Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> profileAuthorityMap = mapProfileAuthorities(_context, profileOfProfileIDMap);
		
		Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> profileFieldValueMap = mapFieldValuesByProfile(_context, profileAuthorityMap);
		
		Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleTCodeMap = mapRoleTCodeDtls(_context, rolesInScope);
		
		Map<String, EGS_TCode> tcodes = mapTCodes(_context);
		
		Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tcodeObjectMap = mapTCodeAuthorityObjectRels(_context);
		
		Map<Long, EAU_AuthorityObject> eauAuthorityObjectMap = mapAuthorityObjects(_context);
		
		Map<Long, String> eauAuthorityObjectNames = getNameMap(_context, "EAU_AuthorityObject");
		
		Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap = mapAuthorityObjectClasses(_context);
		
		Map<Long, String> authorityObjectClassNames = getNameMap(_context, "EAU_AuthorityObjectClass");
		
		Map<Long, EAU_AuthorityField> authorityFieldMap = mapAuthorityFields(_context);
		
		Map<Long, String> authorityFieldNames = getNameMap(_context, "EAU_AuthorityField");

		Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> validAuthFieldValueMap = mapTCodeValidFieldValues(_context);

		Map<String, EAU_EntryTCodeRelation> entryRelationMap = mapEntryTCodeRelations(_context);

		Map<Long, Map<String, EAU_EntryOptTCodeRelation>> optionRelationMap = mapOptTCodeRelationsByPoid(_context);
		
		AuthorityEntity predefineEntity = AuthorityEntityUtil.buildAuthorityEntity(_context, EAuthorityLoadType.PredefineAndProfile, roleID, null, s_Tcode_oid,
				rolesInScope, roleEntryRightsMap, roleProfileMap, profileAuthorityMap, profileFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
				authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodes,
				tcodeObjectMap, roleTCodeMap, entryRelationMap, optionRelationMap, true);
		// Fills the returned tree; the table built for the Profile entity below is only filled and
		// not read by the loop.
		predefineEntity.traversal(new AuthorityVisitor4ShowResult(roleID, authorityTree, _context));
		
		AuthorityEntity profileEntity = AuthorityEntityUtil.buildAuthorityEntity(_context, EAuthorityLoadType.Profile, roleID, null, s_Tcode_oid,
				rolesInScope, roleEntryRightsMap, roleProfileMap, profileAuthorityMap, profileFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
				authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodes,
				tcodeObjectMap, roleTCodeMap, entryRelationMap, optionRelationMap, true);
		DataTable profileTree = ERPDataTableUtil.generateDataTable(metaForm, TBL_AuthorityProfile_Org);
		profileEntity.traversal(new AuthorityVisitor4ShowResult(roleID, profileTree, _context));
		
		// The cursor rules are swapped from getOrgAuthorityProfile: here the pd cursors are
		// cleared when the profile lacks a node, so every lower row of a missing branch is marked
		// 1.
		AuthorityClass prAC = null, pdAC = null;
		AuthorityClassObject prACO = null, pdACO = null; 
		AuthorityObjectInstance prAOI = null, pdAOI = null; 
		AuthorityInstanceField prAIF = null, pdAIF = null;

		// ChangeState 1: node is missing from the current profile; 2: field values differ
		for (int i = 0; i < authorityTree.size(); i++) {
			boolean expand = true;
			String tk = authorityTree.getString(i, "RightsKeyDEKey");
			if ("AuthorityObjectClassID".equals(tk)) {
				String s = authorityTree.getString(i, "RightsKey");
				EAU_AuthorityObjectClass c = authorityObjectClassMap.get(TypeConvertor.toLong(s));
				String tr = c.getCode();
				prAC = profileEntity.getSubElement(tr);
				pdAC = predefineEntity.getSubElement(tr);
			
				// The class comes from the predefined tree, so only its absence from the profile
				// needs a check.
				if(prAC == null) {
					pdAC = null;
					pdACO = null;
					pdAOI = null;
					pdAIF = null;
					
					authorityTree.setInt(i, "ChangeState", 1);
					expand = false;
				}
			}
			
			if (expand && "AuthorityObjectID".equals(tk)) {
				String s = authorityTree.getString(i, "RightsKey");
				// pdAC is null only when the class row was marked, so object rows of that class
				// are marked 1 as well.
				if(pdAC == null) {
					pdACO = null;
					pdAOI = null;
					pdAIF = null;
					
					authorityTree.setInt(i, "ChangeState", 1);
					expand = false;
				}
				else {
					if(prAC != null) {
						EAU_AuthorityObject o = eauAuthorityObjectMap.get(TypeConvertor.toLong(s));
						String tr = o.getCode();

						prACO = prAC.getSubElement(tr);
						pdACO = pdAC.getSubElement(tr);
					}
		
					// The profile side decides here. An object in the predefined class but absent
					// from the profile class is marked 1, and its instance and field rows follow
					// through the cleared pd cursors.
					if(prACO == null) {
						pdACO = null;
						pdAOI = null;
						pdAIF = null;
						
						authorityTree.setInt(i, "ChangeState", 1);
						expand = false;
					}
				}
			}
			
			if (expand && "RoleID".equals(tk)) {
				if(pdACO == null) {
					pdAOI = null;
					pdAIF = null;
					
					authorityTree.setInt(i, "ChangeState", 1);
					expand = false;
				}
				else {
					// Instances are matched by InstanceKey in both entities, as in
					// getOrgAuthorityProfile.
					if(prACO != null) {
						String tr = authorityTree.getString(i, "InstanceKey");
						prAOI = prACO.getSubElement(tr);
						pdAOI = pdACO.getSubElement(tr);
					}
		
					if(prAOI == null) {
						pdAOI = null;
						pdAIF = null;
						
						authorityTree.setInt(i, "ChangeState", 1);
						expand = false;
					}
				}
			}
			
			if (expand && "AuthorityFieldID".equals(tk)) {
				if(pdAOI == null) {
					pdAIF = null;

					authorityTree.setInt(i, "ChangeState", 1);
					expand = false;
				}
				else {
					if(prAOI != null) {
						String s = authorityTree.getString(i, "RightsKey");
						EAU_AuthorityField f = authorityFieldMap.get(TypeConvertor.toLong(s));
						String tr = f.getCode();
						prAIF = prAOI.getSubElement(tr);
						pdAIF = pdAOI.getSubElement(tr);
					}
					
					// A field missing from the profile instance is marked 1. Otherwise the nodes
					// are compared, and a mismatch marks 2.
					if(prAIF == null) {
						pdAIF = null;

						authorityTree.setInt(i,"ChangeState", 1);
						expand = false;
					}
					else {
						if(!prAIF.compareWith(pdAIF)) {
							authorityTree.setInt(i, "ChangeState", 2);
						}
					}
				}
			}
		}
		
		// filter mode keeps only changed rows, flattened
		if(filterMode==1) {
			// Same flattening as in getOrgAuthorityProfile: unchanged rows are removed from the
			// end backwards, and kept rows lose their parent link.
			for (int i = authorityTree.size() - 1; i >= 0; i--) {
				if(authorityTree.getInt(i, "ChangeState") == 0) {
					authorityTree.delete(i);
				}
				else {
					authorityTree.setString(i, "ParentKey", "");
					authorityTree.setInt(i, "ChildrenCount", 0);
				}
			}
			authorityTree.batchUpdate();
		}
		
		return authorityTree;
	}
	
	/**
	 * For each role listed in cs_changedRoles it builds the PredefineAndProfile entity from
	 * whole-table maps. When the role's tcodes differ from the entity's tcodes, it rewrites the
	 * role's tcode rows, adds entry rights for the new tcodes, and increments the role's VERID.
	 * Profile authorities are rewritten for every listed role that has a profile. Returns the
	 * number of listed ids found among all roles; for example, "101,999" with 999 unknown returns
	 * 1.
	 */
	public static Integer mergeUpdateRoleAuthority(RichDocumentContext _context, String cs_changedRoles) throws Throwable {
		final String S_TCODE = "S_TCODE";
		Long s_Tcode_oid = EAU_AuthorityObject.loader(_context).Code(S_TCODE).load().getOID();
		
		Map<Long, SYS_Role> allRoleMap = loadAllRoles(_context);
		
		Map<Long, SYS_Role> targetRoles = getRolesByIdList(_context, cs_changedRoles, allRoleMap);
		
		Map<Long, SYS_Role> includedRoleMap = includeParentRoles(_context, targetRoles, allRoleMap);
		
		Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap = mapRoleEntryRights(_context, includedRoleMap);
		
		Map<Long, EAU_RoleAuthorityProfile> roleProfileMap = loadProfilesOfRoles(_context, includedRoleMap);
		
		Map<Long, EAU_RoleAuthorityProfile> profileOfProfileIDMap = mapProfilesByProfileId(roleProfileMap);
		Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> profileAuthorityMap = mapProfileAuthorities(_context, profileOfProfileIDMap);
		
		Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> profileFieldValueMap = mapFieldValuesByProfile(_context, profileAuthorityMap);
		
		Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleTCodeMap = mapRoleTCodeDtls(_context, includedRoleMap);
		
		Map<String, EGS_TCode> tcodes = mapTCodes(_context);
		
		Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tcodeObjectMap = mapTCodeAuthorityObjectRels(_context);
		
		Map<Long, EAU_AuthorityObject> eauAuthorityObjectMap = mapAuthorityObjects(_context);
		
		Map<Long, String> eauAuthorityObjectNames = getNameMap(_context, "EAU_AuthorityObject");
		
		Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap = mapAuthorityObjectClasses(_context);
		
		Map<Long, String> authorityObjectClassNames = getNameMap(_context, "EAU_AuthorityObjectClass");
		
		Map<Long, EAU_AuthorityField> authorityFieldMap = mapAuthorityFields(_context);
		
		Map<Long, String> authorityFieldNames = getNameMap(_context, "EAU_AuthorityField");

		Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> validAuthFieldValueMap = mapTCodeValidFieldValues(_context);
		
		Map<String, EAU_EntryTCodeRelation> entryRelationMap = mapEntryTCodeRelations(_context);
		
		Map<Long, Map<String, EAU_EntryOptTCodeRelation>> optionRelationMap = mapOptTCodeRelationsByPoid(_context);

		
		for (SYS_Role role : targetRoles.values()) {
			Long roleID = role.getOID();
			
			AuthorityEntity predefineEntity = AuthorityEntityUtil.buildAuthorityEntity(_context, EAuthorityLoadType.PredefineAndProfile, roleID, null, s_Tcode_oid,
					includedRoleMap, roleEntryRightsMap, roleProfileMap, profileAuthorityMap, profileFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
					authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodes,
					tcodeObjectMap, roleTCodeMap, entryRelationMap, optionRelationMap, false);
			// Read before saveRoleTCodes runs, so rewriteRoleEntryRights receives the tcodes as
			// they stood and can tell which predefined tcodes are new.
			Set<String> roleTCodes = AuthorityGlobalUtil.getRoleTCodes(_context, roleID, roleTCodeMap);
			if(!AuthorityGlobalUtil.compareSetValues(roleTCodes,predefineEntity.keySetOfTCodes())) {
				saveRoleTCodes(_context, predefineEntity, roleTCodeMap);
				rewriteRoleEntryRights(_context, roleID, roleTCodes,predefineEntity.keySetOfTCodes(), includedRoleMap, roleEntryRightsMap, entryRelationMap, optionRelationMap);

				// The version bump runs only when the tcode set changed; a role whose tcodes
				// already match keeps its VERID.
				bumpRoleVersion(roleID, _context);
			}
			// Runs whether or not the tcodes changed; it returns early for roles without a profile
			// row.
			saveProfileAuthorities(_context, predefineEntity, roleProfileMap);
		}
		return targetRoles.size();
	}

	/**
	 * Increments the VERID column of the SYS_Role row whose SOID equals roleID, using one
	 * parameterized update.
	 */
	private static void bumpRoleVersion(long roleID, RichDocumentContext _context) throws Throwable {
		SqlString sql = new SqlString();
		sql
			.append(
					"update ", "SYS_Role"
					," set ","VERID","=","VERID","+1"
					," where ", "SOID", "=")
			.appendPara(roleID)
			;
		_context.executeUpdate(sql);
	}
	
	/**
	 * Removes every current tcode from cs_predefine, leaving only tcodes that are new in the
	 * predefined set. It then rebuilds the entry rights of the root ancestor of roleID, not of
	 * roleID itself. Each existing row is copied with its own OID and a fresh sequence number 1,
	 * 2, and so on. For every option of that entry whose tcode is new, a row keyed
	 * "<entryKey>/<tcode>" is added with a new OID and the same sequence number. Example: root
	 * rights A and B, new tcode T9 listed as an option of B, gives A 1, B 2, B/T9 2.
	 */
	private static void rewriteRoleEntryRights(RichDocumentContext _context, long roleID, Set<String> cs_profile,
			Set<String> cs_predefine, Map<Long, SYS_Role> includedRoleMap,
			Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap,
			Map<String, EAU_EntryTCodeRelation> entryRelationMap,
			Map<Long, Map<String, EAU_EntryOptTCodeRelation>> optionRelationMap) throws Throwable {
		// keep only the tcodes that are new in the predefined set
		for(String s : cs_profile) {
			cs_predefine.remove(s);
		}
		
		// Entry rights are rewritten for the topmost ancestor reachable through includedRoleMap.
		long rootRoleID = getRootRoleId(_context, roleID, includedRoleMap);
		
		int sn = 0;
		
		boolean shouldUpdateRights = false;

		IMetaFactory metaFactory = _context.getVE().getMetaFactory(); 
		MetaForm roleMetaForm = metaFactory.getMetaForm("Role");
		
		DataTable dt = ERPDataTableUtil.generateDataTable(roleMetaForm, "EAU_RoleEntryRights");
		
		Map<Long, EAU_RoleEntryRights> rootRoleEntryRightsMap = roleEntryRightsMap.get(rootRoleID);
		// A root role with no entry-rights rows gets nothing written, even when new tcodes exist.
		if(rootRoleEntryRightsMap!=null && !rootRoleEntryRightsMap.isEmpty()) {
			for (EAU_RoleEntryRights rel : rootRoleEntryRightsMap.values()) {
				sn++;
				String entryKey = rel.getEntryKey();
				// Every existing row is copied first, because saving replaces all of the root's
				// rows, and any row not copied would be lost.
				appendEntryRightsRow(rel.getOID(), rootRoleID, sn, entryKey, dt);
				MetaEntryItem entryItem = metaFactory.getMetaEntryItem(entryKey);
				// Entry keys that do not resolve to a meta entry item, such as earlier option
				// rows, are copied as they are and get no option rows of their own.
				if(entryItem!=null) {
					String entryItemKey = entryItem.getKey();
					EAU_EntryTCodeRelation entryTCodeRelation = entryRelationMap.get(entryItemKey);
					if(entryTCodeRelation != null) {
						Map<String, EAU_EntryOptTCodeRelation> entryOptionMap = optionRelationMap.get(entryTCodeRelation.getOID());
						if(entryOptionMap!= null && !entryOptionMap.isEmpty()) {
							for(EAU_EntryOptTCodeRelation option : entryOptionMap.values()) {
								String optionTCode = option.getTCode();
								if(cs_predefine.contains(optionTCode)) {
									// Uses the same "<entryKey>/<tcode>" shape that
									// loadEntryRightsBySoids splits on "/" when it collects
									// tcodes.
									String optionEntryKey = new StringBuilder(String.valueOf(entryItemKey)).append("/").append(optionTCode).toString();
									appendEntryRightsRow(_context.applyNewOID(), rootRoleID, sn, optionEntryKey, dt);
									shouldUpdateRights = true;
								}
							}
						}
					}
				}
			}
			
			// The delete and save happen only when at least one option row was added, so a root
			// whose rights would come out unchanged is left alone.
			if(shouldUpdateRights) {
				SqlString deleteSql = new SqlString();
				deleteSql
				.append("delete from ", "EAU_RoleEntryRights"
						, " where ", "SOID", "=")
				.appendPara(rootRoleID)
				;
				_context.executeUpdate(deleteSql);
				MidContextTool.saveDataTableData(_context, dt, "EAU_RoleEntryRights", "OID", "Role");
			}
		}
	}

	/**
	 * Follows ParentRoleID through includedRoleMap and returns the last id reached. For example, 5
	 * with parent 3 whose parent is 0 returns 3. An id not in the map, or a role without a
	 * positive parent, ends the walk and is returned as is.
	 */
	private static long getRootRoleId(RichDocumentContext _context, long roleID, Map<Long, SYS_Role> includedRoleMap) throws Throwable {
		SYS_Role theRole = includedRoleMap.get(roleID);
		if(theRole != null) {
			Long parentRoleID = theRole.getParentRoleID();
			if(parentRoleID != null && parentRoleID > 0) {
				return getRootRoleId(_context, parentRoleID, includedRoleMap);
			}
		}
		return roleID;
	}

	/**
	 * Appends one entry-rights row; the first argument becomes the row's OID, whether that is an
	 * existing OID or a newly applied one.
	 */
	private static void appendEntryRightsRow(long applyNewOID, long roleID, int sn, String entryKey, DataTable dt) {
		int i = dt.append();
		dt.setObject(i, "OID", applyNewOID);
		dt.setObject(i, "SOID", roleID);
		dt.setObject(i, "Sequence", sn);
		dt.setObject(i, "EntryKey", entryKey);
	}

	/**
	 * Like mergeUpdateRoleAuthority, but it builds each listed role's entity with the Predefine
	 * load type and does all builds and writes through a separate sub context. When the tcodes
	 * differ it rewrites only the tcode rows, with no entry-rights rewrite and no version bump.
	 * Profile authorities are rewritten for every listed role with a profile.
	 */
	public static void repalceUpdateRoleAuthority(RichDocumentContext _context, String cs_changedRoles) throws Throwable {
		final String S_TCODE = "S_TCODE";
		Long s_Tcode_oid = EAU_AuthorityObject.loader(_context).Code(S_TCODE).load().getOID();
		
		RichDocumentContext sub_context = new RichDocumentContext(_context.getDefaultContext());
		
		Map<Long, SYS_Role> allRoleMap = loadAllRoles(_context);
		
		Map<Long, SYS_Role> targetRoles = getRolesByIdList(_context, cs_changedRoles, allRoleMap);
		
		Map<Long, SYS_Role> includedRoleMap = includeParentRoles(_context, targetRoles, allRoleMap);
		
		Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap = mapRoleEntryRights(_context, includedRoleMap);
		
		Map<Long, EAU_RoleAuthorityProfile> roleProfileMap = loadProfilesOfRoles(_context, includedRoleMap);
		
		Map<Long, EAU_RoleAuthorityProfile> profileOfProfileIDMap = mapProfilesByProfileId(roleProfileMap);
		Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> profileAuthorityMap = mapProfileAuthorities(_context, profileOfProfileIDMap);
		
		Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> profileFieldValueMap = mapFieldValuesByProfile(_context, profileAuthorityMap);
		
		Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleTCodeMap = mapRoleTCodeDtls(_context, includedRoleMap);
		
		Map<String, EGS_TCode> tcodes = mapTCodes(_context);
		
		Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tcodeObjectMap = mapTCodeAuthorityObjectRels(_context);
		
		Map<Long, EAU_AuthorityObject> eauAuthorityObjectMap = mapAuthorityObjects(_context);
		
		Map<Long, String> eauAuthorityObjectNames = getNameMap(_context, "EAU_AuthorityObject");
		
		Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap = mapAuthorityObjectClasses(_context);
		
		Map<Long, String> authorityObjectClassNames = getNameMap(_context, "EAU_AuthorityObjectClass");
		
		Map<Long, EAU_AuthorityField> authorityFieldMap = mapAuthorityFields(_context);
		
		Map<Long, String> authorityFieldNames = getNameMap(_context, "EAU_AuthorityField");

		Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> validAuthFieldValueMap = mapTCodeValidFieldValues(_context);
		
		Map<String, EAU_EntryTCodeRelation> entryRelationMap = mapEntryTCodeRelations(_context);
		
		Map<Long, Map<String, EAU_EntryOptTCodeRelation>> optionRelationMap = mapOptTCodeRelationsByPoid(_context);

		for (SYS_Role role : targetRoles.values()) {
			Long roleID = role.getOID();
			
			AuthorityEntity predefineEntity = AuthorityEntityUtil.buildAuthorityEntity(sub_context, EAuthorityLoadType.Predefine, roleID, null, s_Tcode_oid,
					includedRoleMap, roleEntryRightsMap, roleProfileMap, profileAuthorityMap, profileFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
					authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodes,
					tcodeObjectMap, roleTCodeMap, entryRelationMap, optionRelationMap, false);
			// The stored tcodes are read through _context while the entity was built with
			// sub_context; a tcode rewrite happens only when the two sets differ.
			if(!AuthorityGlobalUtil.compareSetValues(AuthorityGlobalUtil.getRoleTCodes(_context, roleID, roleTCodeMap),predefineEntity.keySetOfTCodes())) {
				saveRoleTCodes(sub_context, predefineEntity, roleTCodeMap);
			}
			saveProfileAuthorities(sub_context, predefineEntity, roleProfileMap);
		}
	}

	/**
	 * Deletes every EAU_RoleOwnTCodeDtl row whose SOID is the entity's role id. It refills the
	 * table by traversing the entity with AuthorityVisitor4UpdateTCode and saves it under the Role
	 * form. The same check then runs for the entity's parent when that parent is also an
	 * AuthorityEntity, so the update can climb the ancestor chain until it reaches a parent whose
	 * stored tcodes already match.
	 */
	private static void saveRoleTCodes(RichDocumentContext _context, AuthorityEntity predefineEntity,
			Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleTCodeMap) throws Throwable {
		{
			SqlString deleteTcodeSql = new SqlString();
			deleteTcodeSql
				.append("delete from ", "EAU_RoleOwnTCodeDtl"
						, " where ", "SOID", "=")
				.appendPara(predefineEntity.getRoleID())
			;
			// The delete comes before the save, so the saved rows fully replace the role's
			// previous tcodes instead of adding to them.
			_context.executeUpdate(deleteTcodeSql);
		}
		
		MetaForm roleMetaForm = _context.getMetaFactory().getMetaForm("Role");
		DataTable dt = ERPDataTableUtil.generateDataTable(roleMetaForm, "EAU_RoleOwnTCodeDtl");
		predefineEntity.traversal(new AuthorityVisitor4UpdateTCode(dt, _context));
		
		MidContextTool.saveDataTableData(_context, dt, "EAU_RoleOwnTCodeDtl", "OID", "Role");
		
		if(predefineEntity.getParent()!=null && predefineEntity.getParent() instanceof AuthorityEntity) {
			AuthorityEntity parentEntity = (AuthorityEntity) predefineEntity.getParent();
			// The parent's stored tcodes come from the roleTCodeMap loaded at the start, so they
			// reflect the state before any rewrite in this call.
			if(!AuthorityGlobalUtil.compareSetValues(AuthorityGlobalUtil.getRoleTCodes(_context, parentEntity.getRoleID(), roleTCodeMap), parentEntity.keySetOfTCodes())) {
				saveRoleTCodes(_context, parentEntity, roleTCodeMap);
			}
		}
	}

	/**
	 * Returns without writing when the role has no profile row. Otherwise it deletes the
	 * EAU_SingleProfileOwnAuthority and EAU_RoleAuthorityFieldValueDtl rows whose SOID is the
	 * role's profile id. Both tables are rebuilt in one traversal with
	 * AuthorityVisitor4UpdateProfile and saved under the PermissionParameterFile form. Rows are
	 * keyed by profile rather than by role, so roles that point at the same profile write into the
	 * same rows.
	 */
	private static void saveProfileAuthorities(RichDocumentContext _context, AuthorityEntity predefineEntity,
			Map<Long, EAU_RoleAuthorityProfile> roleProfileMap) throws Throwable {
		EAU_RoleAuthorityProfile eauRoleAuthorityProfile = roleProfileMap.get(predefineEntity.getRoleID());
		if(eauRoleAuthorityProfile ==null) {
			return;
		}
		MetaForm proFileForm = _context.getMetaFactory().getMetaForm("PermissionParameterFile");
		long profileID = eauRoleAuthorityProfile.getAuthorityProfileID();
		
		{
			SqlString deleteAuthorityProFileSql = new SqlString();
			deleteAuthorityProFileSql
				.append("delete from ", "EAU_SingleProfileOwnAuthority"
						, " where ", "SOID", "=")
				.appendPara(profileID)
			;
			// Both deletes run before either save, so a failure between them leaves the profile
			// without authorities rather than with mixed rows.
			_context.executeUpdate(deleteAuthorityProFileSql);
		}
		
		{
			SqlString deleteFieldValueDtlSql = new SqlString();
			deleteFieldValueDtlSql
				.append("delete from ", "EAU_RoleAuthorityFieldValueDtl"
						, " where ", "SOID", "=")
				.appendPara(profileID)
			;
			_context.executeUpdate(deleteFieldValueDtlSql);
		}
		
		DataTable singleProfileDt = ERPDataTableUtil.generateDataTable(proFileForm, "EAU_SingleProfileOwnAuthority");
		DataTable fieldValueDtlDt = ERPDataTableUtil.generateDataTable(proFileForm, "EAU_RoleAuthorityFieldValueDtl");
		// One traversal fills both tables, and profileID is passed so the visitor can set it on
		// the new rows.
		predefineEntity.traversal(new AuthorityVisitor4UpdateProfile(profileID, singleProfileDt, fieldValueDtlDt, _context));
		MidContextTool.saveDataTableData(_context, singleProfileDt, "EAU_SingleProfileOwnAuthority", "OID", "PermissionParameterFile");
		MidContextTool.saveDataTableData(_context, fieldValueDtlDt, "EAU_RoleAuthorityFieldValueDtl", "OID", "PermissionParameterFile");
	}
	
	/**
	 * Returns false for a null or non-positive roleID, an unknown role, a role chain with no
	 * profiles, a role without its own profile, or a role on the ALL profile. Otherwise it loads
	 * only the rows reachable from this role and its ancestors and returns true when the Profile
	 * and PredefineAndProfile entities differ. Each loader below adds ids to the sets that later
	 * loaders read, so the calls must stay in this order.
	 */
	public static Boolean checkRoleChanged(RichDocumentContext _context, Long roleID) throws Throwable {
		Boolean shouldUpdateAuthority = false;
		
		if(roleID==null || roleID<=0) {
			return shouldUpdateAuthority;
		}
		
		final String S_TCODE = "S_TCODE";
		Long s_Tcode_oid = EAU_AuthorityObject.loader(_context).Code(S_TCODE).load().getOID();

		// Reads the role and each ancestor with one query per role, rather than loading every
		// role.
		Map<Long, SYS_Role> roleMap = loadRoleWithAncestors(_context, roleID);
		if(roleMap.isEmpty()) {
			return shouldUpdateAuthority;
		}
		
		// Ids of the role and its ancestors, used as SOID or RoleID filters by several loaders
		// below.
		Long[] roleIDs = roleMap.keySet().toArray(new Long[0]);
		
		Map<Long, EAU_RoleAuthorityProfile> roleProfileMap = loadProfilesByRoleIds(_context, roleIDs);
		if(roleProfileMap.isEmpty()) {
			return shouldUpdateAuthority;
		}
		
		EAU_RoleAuthorityProfile rProfile = roleProfileMap.get(roleID);
		if(rProfile == null) {
			return shouldUpdateAuthority;
		}
		
		Long p_id = rProfile.getAuthorityProfileID();
		if(p_id.equals(EAU_SingleProfile.loader(_context).Code("ALL").load().getOID())) {
			return shouldUpdateAuthority;
		}
		
		
		Set<String> cs_entryKey = new LinkedHashSet<>();
		Set<String> cs_TCode = new LinkedHashSet<>();
		// Fills cs_entryKey with the keys of entries that resolve to meta entry items, and
		// cs_TCode with the tcodes taken from "<entryKey>/<tcode>" rows.
		Map<Long, Map<Long, EAU_RoleEntryRights>> roleEntryRightsMap = loadEntryRightsBySoids(_context, roleIDs, cs_entryKey, cs_TCode);

		
		Set<Long> cs_entryOIDs = new LinkedHashSet<>();
		// Adds each found relation's OID to cs_entryOIDs and its entry tcode to cs_TCode.
		Map<String, EAU_EntryTCodeRelation> entryRelationMap = loadEntryTCodeRelations(_context, cs_entryKey.toArray(new String[0]), cs_entryOIDs, cs_TCode);

		
		// Options are looked up by the relation OIDs gathered above, and their tcodes are added to
		// cs_TCode.
		Map<Long, Map<String, EAU_EntryOptTCodeRelation>> optionRelationMap = loadOptTCodeRelations(_context, cs_entryOIDs.toArray(new Long[0]), cs_TCode);
		
		
		Map<Long, EAU_RoleAuthorityProfile> eauRoleAuthorityProfileMap = roleProfileMap;
		Map<Long, EAU_RoleAuthorityProfile> profileAuthorityMap = mapProfilesByProfileId(eauRoleAuthorityProfileMap);
		// Profile ids of every role in the chain; they filter both the authority rows and the
		// field value rows.
		Long[] p_ids = profileAuthorityMap.keySet().toArray(new Long[0]);
		Set<Long> cs_authObjInProl = new LinkedHashSet<>();
		// S_TCODE is seeded first, so its object is loaded even when no profile authority refers
		// to it.
		cs_authObjInProl.add(s_Tcode_oid);
		Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> eauAuthorityMap = loadProfileAuthoritiesBySoids(_context, p_ids, cs_authObjInProl);
		Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> eauAuthorityFieldValueMap = mapFieldValueDtlsByPoid(_context, p_ids);
		
		// Adds the roles' own tcodes, which completes cs_TCode. The tcode lookup on the next lines
		// must come after this call.
		Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> roleTcodeMap = loadRoleTCodeDtls(_context, roleIDs, cs_TCode);
		
		Set<Long> cs_tcodeOIDs = new LinkedHashSet<>();
		// Collects the OIDs of the found tcodes into cs_tcodeOIDs, which the relation-detail
		// lookup needs.
		Map<String, EGS_TCode> tcodeMap = loadTCodesByCode(_context, cs_TCode.toArray(new String[0]), cs_tcodeOIDs);
		
		Set<Long> cs_relDtlOIDs = new LinkedHashSet<>();
		// Adds the authority objects named by the tcode relations to cs_authObjInProl and collects
		// the detail OIDs that key the valid field values.
		Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> relDtlMap = loadTCodeObjectRels(_context, cs_tcodeOIDs.toArray(new Long[0]), cs_authObjInProl, cs_relDtlOIDs);
		
		// Same set object as cs_authObjInProl, which by this point holds objects from the
		// profiles, from the tcode relations and from S_TCODE.
		Set<Long> cs_authObj = cs_authObjInProl;
		Set<Long> cs_client = new LinkedHashSet<>();
		Set<Long> cs_field = new LinkedHashSet<>();
		// Loading the objects yields their class ids and positive field ids, which the class and
		// field loaders below depend on.
		Map<Long, EAU_AuthorityObject> eauAuthorityObjectMap = loadAuthorityObjects(_context, cs_authObj.toArray(new Long[0]), cs_client, cs_field);
		
		// When cs_authObj is empty, the name query below has no id filter and reads every name of
		// that table in the locale.
		Map<Long, String> eauAuthorityObjectNames = getNameMap(_context, "EAU_AuthorityObject", cs_authObj.toArray(new Long[0]));
		
		Map<Long, EAU_AuthorityObjectClass> authorityObjectClassMap = loadAuthorityObjectClasses(_context, cs_client.toArray(new Long[0]));

		Map<Long, String> authorityObjectClassNames = getNameMap(_context, "EAU_AuthorityObjectClass", cs_client.toArray(new Long[0]));

		Map<Long, EAU_AuthorityField> authorityFieldMap = loadAuthorityFields(_context, cs_field.toArray(new Long[0]));

		Map<Long, String> authorityFieldNames = getNameMap(_context, "EAU_AuthorityField", cs_field.toArray(new Long[0]));
		
		// Valid field values are looked up with relation-detail OIDs as SOIDs, the same keying the
		// whole-table map uses.
		Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> validAuthFieldValueMap = loadTCodeValidFieldValues(_context, cs_relDtlOIDs.toArray(new Long[0]));
		
		RichDocumentContext sub_context = new RichDocumentContext(_context.getDefaultContext());

		AuthorityEntity profileEntity = AuthorityEntityUtil.buildAuthorityEntity(sub_context, EAuthorityLoadType.Profile, roleID, null, s_Tcode_oid,
				roleMap, roleEntryRightsMap, roleProfileMap, eauAuthorityMap, eauAuthorityFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
				authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodeMap,
				relDtlMap, roleTcodeMap, entryRelationMap, optionRelationMap, false);

		AuthorityEntity predefineEntity = AuthorityEntityUtil.buildAuthorityEntity(sub_context, EAuthorityLoadType.PredefineAndProfile, roleID, null, s_Tcode_oid,
				roleMap, roleEntryRightsMap, roleProfileMap, eauAuthorityMap, eauAuthorityFieldValueMap, eauAuthorityObjectMap, eauAuthorityObjectNames,
				authorityObjectClassMap, authorityObjectClassNames, authorityFieldMap, authorityFieldNames, validAuthFieldValueMap, tcodeMap,
				relDtlMap, roleTcodeMap, entryRelationMap, optionRelationMap, false);
		
		if(!predefineEntity.compareWith(profileEntity)) {
			shouldUpdateAuthority = true;
		}
		
		return shouldUpdateAuthority;
	}

	/**
	 * Returns an empty map when the role is not found; otherwise the role comes first, followed by
	 * its parent, grandparent and so on.
	 */
	private static Map<Long, SYS_Role> loadRoleWithAncestors(RichDocumentContext _context, Long roleID) throws Throwable {
		SYS_Role theRole = SYS_Role.loader(_context).OID(roleID).load();
		Map<Long, SYS_Role> roleMap = new LinkedHashMap<>();
		if(theRole != null) {
			roleMap.put(theRole.getOID(), theRole);
			collectAncestorRoles(_context, theRole, roleMap);
		}
		return roleMap;
	}
	
	/**
	 * Follows ParentRoleID through the database and stops at a null, zero or negative id or at a
	 * parent that cannot be loaded; both paths return the same map.
	 */
	private static Map<Long, SYS_Role> collectAncestorRoles(RichDocumentContext _context, SYS_Role theRole, Map<Long, SYS_Role> roleMap) throws Throwable {
		Long parentRoleID = theRole.getParentRoleID();
		if(parentRoleID != null && parentRoleID>0) {
			SYS_Role parentRole = SYS_Role.loader(_context).OID(parentRoleID).load();
			if(parentRole != null) {
				roleMap.put(parentRole.getOID(), parentRole);
				collectAncestorRoles(_context, parentRole, roleMap);
			}
			return roleMap;
		}
		return roleMap;
	}
	
	/**
	 * Loads entry-rights rows for the given roles, grouped by SOID, then by OID. An entry key that
	 * resolves to a meta entry item adds that item's key to cs_entryKey. A key that does not
	 * resolve and splits on "/" into exactly two parts adds its second part as a tcode; for
	 * example "FIN/ZT01" adds ZT01, while "A/B/C" adds nothing. An empty id array skips the query.
	 */
	private static Map<Long, Map<Long, EAU_RoleEntryRights>> loadEntryRightsBySoids(RichDocumentContext _context, Long[] soids, Set<String> cs_entryKey, Set<String> cs_Tcode) throws Throwable {
		Map<Long, Map<Long, EAU_RoleEntryRights>> erMap = new LinkedHashMap<>();
		if(soids.length == 0) {
			return erMap;
		}
		List<EAU_RoleEntryRights> rList = EAU_RoleEntryRights.loader(_context).SOID(soids).loadList();
		
		if(rList == null) {
			return erMap;
		}
		IMetaFactory metaFactory = _context.getMetaFactory();
		for (EAU_RoleEntryRights eauRoleEntryRights : rList) {
			Long SOID = eauRoleEntryRights.getSOID();
			erMap
				.computeIfAbsent(SOID, (k) -> new LinkedHashMap<>())
				.put(eauRoleEntryRights.getOID(), eauRoleEntryRights);
			String entryKey = eauRoleEntryRights.getEntryKey();
			
			MetaEntryItem entryItem = metaFactory.getMetaEntryItem(entryKey);
			if(entryItem == null) {
				// Blank keys that do not resolve are skipped before the split.
				if(StringUtil.isBlankOrNull(entryKey)) {
					continue;
				}
				// option entries are stored as "<entryKey>/<tcode>"
				String[] keyArrays = entryKey.split("/");
				if(keyArrays.length == 2) {
					String tcode = keyArrays[1];
					if(!StringUtil.isBlankOrNull(tcode)) {
						cs_Tcode.add(tcode);
					}
				}
			}
			else {
				cs_entryKey.add(entryItem.getKey());
			}
		}

		return erMap;
	}

	/**
	 * One profile per role, keyed by RoleID; a later row for the same role replaces the earlier
	 * one. An empty id array returns an empty map without a query.
	 */
	private static Map<Long, EAU_RoleAuthorityProfile> loadProfilesByRoleIds(RichDocumentContext _context, Long[] roleIDs) throws Throwable{
		Map<Long, EAU_RoleAuthorityProfile> rapMap = new LinkedHashMap<>();
		if(roleIDs.length == 0) {
			return rapMap;
		}
		List<EAU_RoleAuthorityProfile> rList = EAU_RoleAuthorityProfile.loader(_context).RoleID(roleIDs).loadList();
		
		if(rList == null) {
			return rapMap;
		}
		for (EAU_RoleAuthorityProfile eauRoleAuthorityProfile : rList) {
			rapMap.put(eauRoleAuthorityProfile.getRoleID(), eauRoleAuthorityProfile);
		}
		
		return rapMap;
	}

	/**
	 * Loads the authorities of the given profiles grouped by profile, then by OID, and adds each
	 * AuthorityObjectID to cs_authObj for the object loader.
	 */
	private static Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> loadProfileAuthoritiesBySoids(
			RichDocumentContext _context, Long[] p_ids, Set<Long> cs_authObj) throws Throwable{
		Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> ppoaMap = new LinkedHashMap<>();
		if(p_ids.length == 0) {
			return ppoaMap; 
		}
		List<EAU_SingleProfileOwnAuthority> rList = EAU_SingleProfileOwnAuthority.loader(_context).SOID(p_ids).loadList();
		
		if(rList == null) {
			return ppoaMap;
		}
		for (EAU_SingleProfileOwnAuthority eauSingleProfileOwnAuthority : rList) {
			Long soid = eauSingleProfileOwnAuthority.getSOID();
			ppoaMap
				.computeIfAbsent(soid, (k) -> new LinkedHashMap<Long, EAU_SingleProfileOwnAuthority>())
				.put(eauSingleProfileOwnAuthority.getOID(), eauSingleProfileOwnAuthority);
			
			cs_authObj.add(eauSingleProfileOwnAuthority.getAuthorityObjectID());
		}
		
		return ppoaMap;
	}
	
	/**
	 * Filters field values by SOID among the profile ids but groups them by POID, matching
	 * mapFieldValuesByProfile.
	 */
	private static Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> mapFieldValueDtlsByPoid(RichDocumentContext _context,
			Long[] p_ids) throws Throwable{
		Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> fDtlMap = new LinkedHashMap<>();
		if(p_ids.length == 0) {
			return fDtlMap; 
		}
		List<EAU_RoleAuthorityFieldValueDtl> rList = EAU_RoleAuthorityFieldValueDtl.loader(_context).SOID(p_ids).loadList();
		
		if(rList == null) {
			return fDtlMap;
		}
		
		for (EAU_RoleAuthorityFieldValueDtl eauRoleAuthorityFieldValueDtl : rList) {
			fDtlMap
				.computeIfAbsent(eauRoleAuthorityFieldValueDtl.getPOID(), (k) -> new LinkedHashMap<>())
				.put(eauRoleAuthorityFieldValueDtl.getOID(), eauRoleAuthorityFieldValueDtl);
		}
		
		return fDtlMap;
	}

	/**
	 * Loads the given roles' tcode rows grouped by RoleID, then by TCodeCode, and adds every
	 * TCodeCode to cs_tcode.
	 */
	private static Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> loadRoleTCodeDtls(RichDocumentContext _context,
			Long[] roleIDs, Set<String> cs_tcode) throws Throwable{
		Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> rtcodeMap = new LinkedHashMap<>();
		if(roleIDs.length == 0) {
			return rtcodeMap;
		}
		List<EAU_RoleOwnTCodeDtl> rList = EAU_RoleOwnTCodeDtl.loader(_context).RoleID(roleIDs).loadList();
		if(rList == null) {
			return rtcodeMap;
		}
		
		for (EAU_RoleOwnTCodeDtl eauRoleOwnTCodeDtl : rList) {
			rtcodeMap
				.computeIfAbsent(eauRoleOwnTCodeDtl.getRoleID(), (k) -> new LinkedHashMap<>())
				.put(eauRoleOwnTCodeDtl.getTCodeCode(), eauRoleOwnTCodeDtl);
			cs_tcode.add(eauRoleOwnTCodeDtl.getTCodeCode());
		}
		
		return rtcodeMap;
	}

	/**
	 * Keyed by code, while the OIDs of the found tcodes go into the set argument for the
	 * relation-detail lookup.
	 */
	private static Map<String, EGS_TCode> loadTCodesByCode(RichDocumentContext _context, String[] tcodes, Set<Long> cs_entryOIDs) throws Throwable {
		Map<String, EGS_TCode> dtMap = new LinkedHashMap<>();
		if(tcodes.length == 0) {
			return dtMap;
		}
		List<EGS_TCode> rList = EGS_TCode.loader(_context).Code(tcodes).loadList();
		
		if(rList == null) {
			return dtMap;
		}
		
		for (EGS_TCode eCGS_TCode : rList) {
			dtMap.put(eCGS_TCode.getCode(), eCGS_TCode);
			cs_entryOIDs.add(eCGS_TCode.getOID());
		}
		
		return dtMap;
	}

	/**
	 * Loads relation details for the given tcode OIDs grouped by TCodeID. Each detail's authority
	 * object goes into cs_authobj and the detail's OID goes into cs_relDtlOIDs.
	 */
	private static Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> loadTCodeObjectRels(
			RichDocumentContext _context, Long[] tcodeIDs, Set<Long> cs_authobj, Set<Long> cs_relDtlOIDs) throws Throwable {
		Map<Long, Map<Long, EAU_TCodeAuthorityObjectRelDtl>> tcRelDtlMap = new LinkedHashMap<>();
		if(tcodeIDs.length == 0) {
			return tcRelDtlMap;
		}
		List<EAU_TCodeAuthorityObjectRelDtl> rList = EAU_TCodeAuthorityObjectRelDtl.loader(_context).TCodeID(tcodeIDs).loadList();
		if(rList == null) {
			return tcRelDtlMap;
		}
		for (EAU_TCodeAuthorityObjectRelDtl eauTCodeAuthorityObjectRelDtl : rList) {
			Long tcodeID = eauTCodeAuthorityObjectRelDtl.getTCodeID();
			tcRelDtlMap
				.computeIfAbsent(tcodeID, (k) -> new LinkedHashMap<>())
				.put(eauTCodeAuthorityObjectRelDtl.getOID(),eauTCodeAuthorityObjectRelDtl);
			cs_authobj.add(eauTCodeAuthorityObjectRelDtl.getAuthorityObjectID());
			cs_relDtlOIDs.add(eauTCodeAuthorityObjectRelDtl.getOID());
		}
		
		return tcRelDtlMap;
	}

	/**
	 * Loads the given authority objects by OID. Each object's class id goes into cs_client, and
	 * each of its ten field ids goes into cs_field when positive.
	 */
	private static Map<Long, EAU_AuthorityObject> loadAuthorityObjects(RichDocumentContext _context, Long[] authObjs,
			Set<Long> cs_client, Set<Long> cs_field) throws Throwable{
		Map<Long, EAU_AuthorityObject> authMap = new LinkedHashMap<>();
		if(authObjs.length == 0) {
			return authMap;
		}
		List<EAU_AuthorityObject> rList = EAU_AuthorityObject.loader(_context).OID(authObjs).loadList();
		if(rList == null) {
			return authMap;
		}
		for (EAU_AuthorityObject eauAuthorityObject : rList) {
			authMap.put(eauAuthorityObject.getOID(), eauAuthorityObject);
			// The class id is added without the positive check used for field ids.
			cs_client.add(eauAuthorityObject.getAuthorityObjectClassID());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID01());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID02());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID03());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID04());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID05());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID06());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID07());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID08());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID09());
			addPositiveId(cs_field, eauAuthorityObject.getAuthorityFieldID10());
		}
		
		return authMap;
	}

	/**
	 * Adds an id only when it is non-null and above zero, so empty field slots stored as null or
	 * zero never reach a query.
	 */
	private static void addPositiveId(Set<Long> cs_client, Long soid) {
		if(soid!=null && soid>0) {
			cs_client.add(soid);
		}
	}

	/**
	 * Same translation lookup as the two-argument getNameMap, narrowed to the given SrcLangOIDs
	 * with one bound parameter per id. For example, ids 7 and 9 append " and SrcLangOID in(?,?)".
	 * An empty array adds no filter at all, so every name of the table in the current locale is
	 * returned.
	 */
	public static Map<Long, String> getNameMap(RichDocumentContext _context, String tbl_e, Long[] soids) throws Throwable{
		String locale = _context.getEnv().getLocale();
		SqlString sql = new SqlString();
		sql.append(
			"Select * from ", tbl_e, "_T ", " where Lang=")
			.appendPara(locale)
		;
		if(soids.length>0) {
			sql.append(" and SrcLangOID in(");
			for(int i=0;i<soids.length;i++) {
				Long soid = soids[i];
				// The comma goes before every id except the first, keeping the list well formed.
				if(i!=0) {
					sql.append(",");
				}
				sql.appendPara(soid);
			}
			sql.append(")");
		}

		DataTable t = _context.getResultSet(sql);
		Map<Long, String> map = new LinkedHashMap<>();
		
		for(int i=0; i<t.size(); i++) {
			Long soid = t.getLong(i, "SrcLangOID");
			String name = t.getString(i, "Name");
			
			map.put(soid, name);
		}

		return map;
	}

	/**
	 * Loads the given classes by OID; an empty id array returns an empty map without a query.
	 */
	private static Map<Long, EAU_AuthorityObjectClass> loadAuthorityObjectClasses(RichDocumentContext _context,
			Long[] authobjclients) throws Throwable{
		Map<Long, EAU_AuthorityObjectClass> authoClientMap = new LinkedHashMap<>();
		if(authobjclients.length == 0) {
			return authoClientMap;
		}
		
		List<EAU_AuthorityObjectClass> rList = EAU_AuthorityObjectClass.loader(_context).OID(authobjclients).loadList();
		if(rList == null) {
			return authoClientMap;
		}
		
		for (EAU_AuthorityObjectClass eauAuthorityObjectClass : rList) {
			authoClientMap.put(eauAuthorityObjectClass.getOID(), eauAuthorityObjectClass);
		}
		
		return authoClientMap;
	}

	/**
	 * Loads the given authority fields by OID; an empty id array returns an empty map without a
	 * query.
	 */
	private static Map<Long, EAU_AuthorityField> loadAuthorityFields(RichDocumentContext _context, Long[] fields)
			throws Throwable {
		Map<Long, EAU_AuthorityField> authoFieldMap = new LinkedHashMap<>();
		if(fields.length == 0) {
			return authoFieldMap;
		}
		
		List<EAU_AuthorityField> rList = EAU_AuthorityField.loader(_context).OID(fields).loadList();
		if(rList == null) {
			return authoFieldMap;
		}
		
		for (EAU_AuthorityField eauAuthorityField : rList) {
			authoFieldMap.put(eauAuthorityField.getOID(), eauAuthorityField);
		}
		
		return authoFieldMap;
	}

	/**
	 * Loads valid field values whose SOID is among the given relation-detail OIDs, grouped by
	 * SOID, then by OID.
	 */
	private static Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> loadTCodeValidFieldValues(
			RichDocumentContext _context, Long[] soids) throws Throwable {
		Map<Long, Map<Long, EAU_TCodeValidAuthFieldValue>> fValueMap = new LinkedHashMap<>();
		if(soids.length == 0) {
			return fValueMap;
		}
		
		List<EAU_TCodeValidAuthFieldValue> rList = EAU_TCodeValidAuthFieldValue.loader(_context).SOID(soids).loadList();
		
		if(rList == null) {
			return fValueMap;
		}
		
		for (EAU_TCodeValidAuthFieldValue eauTCodeValidAuthFieldValue : rList) {
			Long soid = eauTCodeValidAuthFieldValue.getSOID();
			fValueMap
				.computeIfAbsent(soid, (k) -> new LinkedHashMap<>())
				.put(eauTCodeValidAuthFieldValue.getOID(), eauTCodeValidAuthFieldValue);
		}
		
		return fValueMap;
	}
	/**
	 * Loads the relations for the given entry keys, keyed by EntryKey. Each relation's OID goes
	 * into cs_entryOIDs for the option lookup, and its entry tcode goes into cs_entryTcode.
	 */
	private static Map<String, EAU_EntryTCodeRelation> loadEntryTCodeRelations(RichDocumentContext _context,
			String[] entryKeys, Set<Long> cs_entryOIDs, Set<String> cs_entryTcode) throws Throwable {
		Map<String, EAU_EntryTCodeRelation> entryMap = new LinkedHashMap<>();
		if(entryKeys.length==0) {
			return entryMap;
		}
		List<EAU_EntryTCodeRelation> rList = EAU_EntryTCodeRelation.loader(_context).EntryKey(entryKeys).loadList();
		
		if(rList == null) {
			return entryMap;
		}
		
		for (EAU_EntryTCodeRelation eE : rList) {
			entryMap.put(eE.getEntryKey(), eE);
			cs_entryOIDs.add(eE.getOID());
			cs_entryTcode.add(eE.getEntryTCode());
		}
		
		return entryMap;
	}

	/**
	 * Loads the options whose POID is among the given relation OIDs, grouped by POID, then by
	 * tcode, and adds every option tcode to cs_optiontcode so that loadTCodesByCode includes it.
	 */
	private static Map<Long, Map<String, EAU_EntryOptTCodeRelation>> loadOptTCodeRelations(RichDocumentContext _context,
			Long[] poids, Set<String> cs_optiontcode) throws Throwable {
		Map<Long, Map<String, EAU_EntryOptTCodeRelation>> optionTCodeRelationMap = new LinkedHashMap<>();
		if(poids.length == 0) {
			return optionTCodeRelationMap;
		}
		
		List<EAU_EntryOptTCodeRelation> rList = EAU_EntryOptTCodeRelation.loader(_context).POID(poids).loadList();
		
		if(rList == null) {
			return optionTCodeRelationMap;
		}
		
		for(EAU_EntryOptTCodeRelation eE : rList) {
			optionTCodeRelationMap
				.computeIfAbsent(eE.getPOID(), (k) -> new LinkedHashMap<>())
				.put(eE.getTCode(), eE);
			cs_optiontcode.add(eE.getTCode());
		}
		
		return optionTCodeRelationMap;
	}
}
