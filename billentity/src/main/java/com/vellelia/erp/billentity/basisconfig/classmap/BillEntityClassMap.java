/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.basisconfig.classmap;

import java.util.Map;

import com.vellelia.erp.billentity.basisconfig.ImportAuthority;
import com.vellelia.erp.billentity.basisconfig.TCode;

/**
 * 
 * @author 示例团队
 */
public class BillEntityClassMap {
    /**
     * Adds two bill keys with their entity classes; put replaces any earlier class stored under
     * the same key.
     */
    public static void init(Map<String, Class<?>> billEntityNames) {
        billEntityNames.put("ImportAuthority", ImportAuthority.class);
        billEntityNames.put("TCode", TCode.class);
    }
}
