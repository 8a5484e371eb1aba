/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common.classmap;

import com.vellelia.erp.billentity.common.EGS_ExtensionTechnology;
import com.vellelia.erp.billentity.common.ExtensionTechnology;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 
 * @author 示例团队
 */
public class GeneratorLoader {
    /**
     * Compares, ignoring case, against the key constants of ExtensionTechnology and
     * EGS_ExtensionTechnology. Only that form-and-table pair yields a loader; any other pair gives
     * null.
     */
    private AbstractTableLoader<?> getLoader_e(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        if (ExtensionTechnology.ExtensionTechnology.equalsIgnoreCase(formKey)) {
            if (EGS_ExtensionTechnology.EGS_ExtensionTechnology.equalsIgnoreCase(tableKey)) {
                return EGS_ExtensionTechnology.loader(context);
            }
        }
        return null;//throw new Exception("表单" + formKey + " 中 " + tableKey + " 表不存在");
    }
    public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        AbstractTableLoader<?> abstractLoader = null;
        // Dispatches on the form key's first character, so each lookup only compares forms
        // starting with that letter. A key starting with 'e' or 'E' goes to getLoader_e; any other
        // first character returns null. An empty formKey makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        char c = formKey.charAt(0);
        switch (c){
        case 'e':
        case 'E': // 当前字符e的loader数:1
            abstractLoader = getLoader_e(context, formKey, tableKey);
            break;
       }
       return abstractLoader;
    }
    
}
