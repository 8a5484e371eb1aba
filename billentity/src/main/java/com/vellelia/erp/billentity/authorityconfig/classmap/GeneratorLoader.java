/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig.classmap;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 
 * @author 示例团队
 */
public class GeneratorLoader {
    /**
     * A null or empty formKey fails at charAt. The switch has no cases, so abstractLoader keeps
     * its null start value and null is returned for every key.
     */
    public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {
        AbstractTableLoader<?> abstractLoader = null;
        char c = formKey.charAt(0);
        switch (c){
       }
       return abstractLoader;
    }
    
}
