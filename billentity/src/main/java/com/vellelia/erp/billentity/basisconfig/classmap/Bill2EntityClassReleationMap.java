/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.basisconfig.classmap;

import java.util.Map;

import com.vellelia.erp.billentity.EGS_TCode_DefaultCheckObjects;
import com.vellelia.erp.entity.util.Bill2EntityClassReleation;

/**
 * 
 * @author 示例团队
 */
public class Bill2EntityClassReleationMap {

    /**
     * Static scratch slot reused for each relation built; after init_0 it still points at the
     * TCode relation.
     */
    static Bill2EntityClassReleation releation = null;

    /**
     * Builds two relations, each stored under the key it was created with; only TCode gets a
     * table-to-class entry, for EGS_TCode_DefaultCheckObjects.
     */
    private static void init_0(Map<String, Bill2EntityClassReleation> releations) {
        releation = new Bill2EntityClassReleation("ImportAuthority");
        releations.put("ImportAuthority", releation);
        releation = new Bill2EntityClassReleation("TCode");
        releation.putTableName2TableEntityClass("EGS_TCode_DefaultCheckObjects", EGS_TCode_DefaultCheckObjects.class);
        releations.put("TCode", releation);
    }
    
    /**
     * Public entry; all work is in init_0.
     */
    public static void init(Map<String, Bill2EntityClassReleation> releations) {
        init_0(releations);
    }
}
