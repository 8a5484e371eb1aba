/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common.classmap;

import java.util.Map;

import com.vellelia.erp.billentity.common.EAU_RoleAuthorityProfile;
import com.vellelia.erp.billentity.common.EAU_RoleEntryRights;
import com.vellelia.erp.billentity.common.EAU_RoleOwnTCodeDtl;
import com.vellelia.erp.billentity.common.EGS_ExtensionTechnology;
import com.vellelia.erp.billentity.common.EGS_ExtensionTechnologyMethod;
import com.vellelia.erp.billentity.common.SYS_Role;

/**
 * 
 * @author 示例团队
 */
public class TableEntityClassMap {
    /**
     * Fills the caller's map from table key to entity table name for six tables, overwriting any
     * keys already present.
     */
    public static void init(Map<String,String> tableEntityNames) {
        init_0(tableEntityNames);
    }

    private static void init_0(Map<String,String> tableEntityNames) {
        // Each value is read from the entity class's own table-name constant. A renamed constant
        // therefore changes the value, while the key string stays fixed.
        tableEntityNames.put("EAU_RoleAuthorityProfile", EAU_RoleAuthorityProfile.EAU_RoleAuthorityProfile);
        tableEntityNames.put("EAU_RoleEntryRights", EAU_RoleEntryRights.EAU_RoleEntryRights);
        tableEntityNames.put("EAU_RoleOwnTCodeDtl", EAU_RoleOwnTCodeDtl.EAU_RoleOwnTCodeDtl);
        tableEntityNames.put("EGS_ExtensionTechnology", EGS_ExtensionTechnology.EGS_ExtensionTechnology);
        tableEntityNames.put("EGS_ExtensionTechnologyMethod", EGS_ExtensionTechnologyMethod.EGS_ExtensionTechnologyMethod);
        // SYS_Role.SYS_Role is "SYS_Role", so this entry maps the key to itself.
        tableEntityNames.put("SYS_Role", SYS_Role.SYS_Role);
    }
}
