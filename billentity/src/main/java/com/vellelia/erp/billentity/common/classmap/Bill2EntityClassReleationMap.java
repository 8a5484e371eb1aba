/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common.classmap;

import java.util.Map;

import com.vellelia.erp.billentity.common.EGS_ExtensionTechnology;
import com.vellelia.erp.entity.util.Bill2EntityClassReleation;

/**
 * 
 * @author 示例团队
 */
public class Bill2EntityClassReleationMap {

    /**
     * Static and shared by all callers: each init_0 call overwrites it with the relation it
     * builds.
     */
    static Bill2EntityClassReleation releation = null;

    private static void init_0(Map<String, Bill2EntityClassReleation> releations) {
        releation = new Bill2EntityClassReleation("ExtensionTechnology");
        releation.putTableName2TableEntityClass("EGS_ExtensionTechnology", EGS_ExtensionTechnology.class);
        releations.put("ExtensionTechnology", releation);
    }
    
    /**
     * Registers, under the form key ExtensionTechnology, a relation from table
     * EGS_ExtensionTechnology to its entity class. A second call replaces that map entry with a
     * new relation.
     */
    public static void init(Map<String, Bill2EntityClassReleation> releations) {
        init_0(releations);
    }
}
