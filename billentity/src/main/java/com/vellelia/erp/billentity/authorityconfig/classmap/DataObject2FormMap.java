/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig.classmap;

import java.util.Map;

/**
 * 记录DataObjectKey到FormKey的关系，只记录DataObjectKey到FormKey值不相同的
 * 
 * @author 示例团队
 */
public class DataObject2FormMap {
    /**
     * Puts nothing, so the map the caller passes in is left exactly as it was.
     */
    public static void init(Map<String, String> map) {
    }
}
