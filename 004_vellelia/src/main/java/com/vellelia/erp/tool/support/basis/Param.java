/*
 * Parses a delimited parameter string into per-line value arrays stored in valueLines under their
 * line index. The first character is dropped, lines are separated by "#0" and fields by "#", and a
 * field containing a colon keeps only its second colon-separated part.
 */
package com.vellelia.erp.tool.support.basis;

import java.util.HashMap;

class Param {
    final String paramStr;
    HashMap<Integer,String[]> valueLines = new HashMap<>();
    public Param(String paramStr)
    {
        this.paramStr = paramStr;
        getParam(paramStr);
    }
    private String[] getParam(String paramStr)
    {
        String[] valueLine = paramStr.substring(1).split("#0");
        for(int lineIndex = 0;lineIndex < valueLine.length;lineIndex++)
        {
            String[] valueSep = valueLine[lineIndex].split("#");
            // A line of exactly ten fields whose tenth field has more than two space-separated
            // parts is widened. The first nine fields stay, and each part becomes its own field,
            // so a tenth field of "a b c" turns ten fields into twelve.
            if(valueSep.length==10){
                String[] tmp = valueSep[9].split(" ");
                if (valueSep[9].split(" ").length > 2){
                    String []tmp2 = new String[tmp.length +9];
                    for (int i = 0; i < 9; i++) {
                        tmp2[i] = valueSep[i];
                    }
                    for (int i = 0; i < tmp.length; i++) {
                        tmp2[i+9] = tmp[i];
                    }
                    valueSep = tmp2;
                }
            }

            for (int i = 0; i < valueSep.length; i++) {
                String value[] = valueSep[i].split(":");
                if (value.length>1){
                    valueSep[i] = value[1];
                }
            }

            valueLines.put(lineIndex,valueSep);
        }
        return valueLine;
    }
}
