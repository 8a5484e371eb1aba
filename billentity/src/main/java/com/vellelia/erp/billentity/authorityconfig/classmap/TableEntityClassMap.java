/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig.classmap;

import java.util.Map;

import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityField;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityFieldOrgVariable;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityObject;
import com.vellelia.erp.billentity.authorityconfig.EAU_AuthorityObjectClass;
import com.vellelia.erp.billentity.authorityconfig.EAU_EntryOptTCodeRelation;
import com.vellelia.erp.billentity.authorityconfig.EAU_EntryTCodeRelation;
import com.vellelia.erp.billentity.authorityconfig.EAU_RoleAuthorityFieldValueDtl;
import com.vellelia.erp.billentity.authorityconfig.EAU_SingleProfile;
import com.vellelia.erp.billentity.authorityconfig.EAU_SingleProfileOwnAuthority;
import com.vellelia.erp.billentity.authorityconfig.EAU_TCodeAuthorityObjectRelDtl;
import com.vellelia.erp.billentity.authorityconfig.EAU_TCodeValidAuthFieldValue;

/**
 * 
 * @author 示例团队
 */
public class TableEntityClassMap {
    /**
     * Public entry point. All of the filling is done by init_0, so callers need only this method.
     */
    public static void init(Map<String,String> tableEntityNames) {
        init_0(tableEntityNames);
    }

    /**
     * Fills the map with eleven entries, one per table entity class imported above. Each key is
     * the class name written as a literal, and each value is that class's own table-key constant,
     * so changing a constant changes the entry's value while its key stays fixed. Map.put replaces
     * earlier entries, so calling init twice still leaves the same eleven keys. For example, the
     * last put links "EAU_TCodeValidAuthFieldValue" to the same constant that
     * EAU_TCodeValidAuthFieldValue_Loader hands to its base loader.
     */
    private static void init_0(Map<String,String> tableEntityNames) {
        tableEntityNames.put("EAU_AuthorityField", EAU_AuthorityField.EAU_AuthorityField);
        tableEntityNames.put("EAU_AuthorityFieldOrgVariable", EAU_AuthorityFieldOrgVariable.EAU_AuthorityFieldOrgVariable);
        tableEntityNames.put("EAU_AuthorityObject", EAU_AuthorityObject.EAU_AuthorityObject);
        tableEntityNames.put("EAU_AuthorityObjectClass", EAU_AuthorityObjectClass.EAU_AuthorityObjectClass);
        tableEntityNames.put("EAU_EntryOptTCodeRelation", EAU_EntryOptTCodeRelation.EAU_EntryOptTCodeRelation);
        tableEntityNames.put("EAU_EntryTCodeRelation", EAU_EntryTCodeRelation.EAU_EntryTCodeRelation);
        tableEntityNames.put("EAU_RoleAuthorityFieldValueDtl", EAU_RoleAuthorityFieldValueDtl.EAU_RoleAuthorityFieldValueDtl);
        tableEntityNames.put("EAU_SingleProfile", EAU_SingleProfile.EAU_SingleProfile);
        tableEntityNames.put("EAU_SingleProfileOwnAuthority", EAU_SingleProfileOwnAuthority.EAU_SingleProfileOwnAuthority);
        tableEntityNames.put("EAU_TCodeAuthorityObjectRelDtl", EAU_TCodeAuthorityObjectRelDtl.EAU_TCodeAuthorityObjectRelDtl);
        tableEntityNames.put("EAU_TCodeValidAuthFieldValue", EAU_TCodeValidAuthFieldValue.EAU_TCodeValidAuthFieldValue);
    }
}
