package com.vellelia.erp.authority.structured.util;

import com.vellelia.erp.authority.structured.controller.StructuredDebug;
import com.vellelia.erp.authority.structured.function.StructuredContext;
import com.vellelia.erp.authority.structured.meta.StructuredDataMap;
import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.Iterator;
import java.util.Map;

public class StructuredUtil extends AuthorityUtil {

    /**
     * obtain structured authority data
     * 
     * @param objectcode
     * @param fieldcode
     * @return the debug data table
     * @throws Throwable
     */
    public static DataTable getStructuredAuthorityData(DefaultContext context, String objectcode, String fieldcode)
            throws Throwable {

        // RichDocumentContext 包装 DefaultContext
        new RichDocumentContext(context);
        // The debug table is read from the original context. The wrapper object is not kept.
        return StructuredDebug.getDataTable(context);
    }

    /**
     * obtain structured authority data collected in the thread local
     * 
     * @param objectcode
     * @return the structured data map
     * @throws Throwable
     */
    public static StructuredDataMap getStructuredAuthorityData(StructuredContext structuredContext, String objectcode,
            String fieldcode) throws Throwable {
        try {
            // The flag is set, the lookup runs and the map is read back all on the same thread.
            // The finally block clears both values even when the lookup throws.
            StructuredThreadLocalUtil.setUseStructured(true);
            getStructuredAuthorityData(structuredContext.getContext(), objectcode, fieldcode);
            // Null when nothing stored a map on this thread during the lookup.
            return StructuredThreadLocalUtil.getStructuredDataMap();
        }
        finally {
            StructuredThreadLocalUtil.remove();
        }
    }

    /**
     * get the "EvalPath" value from the context Paras
     * 
     * @param context DefaultContext
     * @return String - EvalPath
     * @throws Throwable
     */
    public static String getEvaluationPathCode(DefaultContext context) throws Throwable {
        // Scans every parameter without stopping, so if "EvalPath" appears more than once the last
        // one wins. The key match is case-sensitive. Returns "" when there are no paras or the key
        // is absent.
        Paras paras = context.getParas();
        String value = "";
        if (paras != null) {
            Iterator<Map.Entry<String, Para>> i = paras.iterator();
            {
                while (i.hasNext()) {
                    Map.Entry<String, Para> e = i.next();
                    if (e.getKey().equals(StructuredConstant.EVALUATION_PATH)) {
                        value = TypeConvertor.toString(e.getValue().getValue());
                    }
                }
            }
            return value;
        }
        else {
            return value;
        }
    }

    /**
     * get the "EmployeeID" value from the context Paras
     * 
     * @param context DefaultContext
     * @return Long - EmployeeID
     * @throws Throwable
     */
    public static Long getEmployeeId(DefaultContext context) throws Throwable {
        // Same scan as getEvaluationPathCode, for "EmployeeID". The result is ZERO_LONG when there
        // are no paras or the key is absent, and the last match wins.
        Paras paras = context.getParas();
        Long value = StructuredConstant.ZERO_LONG;
        if (paras != null) {
            Iterator<Map.Entry<String, Para>> i = paras.iterator();
            {
                while (i.hasNext()) {
                    Map.Entry<String, Para> e = i.next();
                    if (e.getKey().equals(StructuredConstant.EMPLOYEE_ID)) {
                        value = TypeConvertor.toLong(e.getValue().getValue());
                    }
                }
            }
            return value;
        }
        else {
            return value;
        }
    }
}
