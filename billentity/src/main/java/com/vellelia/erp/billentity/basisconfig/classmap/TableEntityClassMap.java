/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.basisconfig.classmap;

import java.util.Map;

import com.vellelia.erp.billentity.basisconfig.EGS_LockDefine;
import com.vellelia.erp.billentity.basisconfig.EGS_LockDefine_DictionaryView;
import com.vellelia.erp.billentity.basisconfig.EGS_TCode;

/**
 * 
 * @author 示例团队
 */
public class TableEntityClassMap {
    /**
     * Public entry; the entries are added in init_0.
     */
    public static void init(Map<String,String> tableEntityNames) {
        init_0(tableEntityNames);
    }

    /**
     * Keys are table-name literals. Values are the String key constants of each entity class; for
     * example, EGS_TCode's entry takes EGS_TCode.EGS_TCode. put overwrites a repeated key.
     */
    private static void init_0(Map<String,String> tableEntityNames) {
        tableEntityNames.put("EGS_LockDefine", EGS_LockDefine.EGS_LockDefine);
        tableEntityNames.put("EGS_LockDefine_DictionaryView", EGS_LockDefine_DictionaryView.EGS_LockDefine_DictionaryView);
        tableEntityNames.put("EGS_TCode", EGS_TCode.EGS_TCode);
    }
}
