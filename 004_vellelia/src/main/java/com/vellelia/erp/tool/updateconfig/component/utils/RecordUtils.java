/*
 * Writes a list of ComboboxInfo records to a UTF-8 text file, one toString per line. The file goes
 * in a "log" folder under the process working directory, and any earlier file of that name is
 * deleted first.
 */
package com.vellelia.erp.tool.updateconfig.component.utils;

import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class RecordUtils {
    static public void log(List<ComboboxInfo> comboboxInfos, String fileName) throws IOException {
        // commons-io writeStringToFile creates missing parent folders, so the log folder need not
        // exist beforehand.
        File logFile = new File(new StringBuilder(getLogPath()).append(File.separator).append(fileName).toString());
        if (logFile.exists()) {
            FileUtils.forceDelete(logFile);
        }
        StringBuilder logContent = new StringBuilder();
        // An empty list still produces an empty file.
        for (ComboboxInfo comboboxInfo : comboboxInfos) {
            logContent.append(
                new StringBuilder(comboboxInfo.toString())
                    .append("\n")
                    .toString()
            );
        }
        FileUtils.writeStringToFile(logFile, logContent.toString(),"UTF-8");
    }

    static public String getLogPath() {
        // If user.dir is unset, String.valueOf turns null into the text "null", and the path
        // becomes relative.
        String currentPath = System.getProperty("user.dir");
        return new StringBuilder(String.valueOf(currentPath)).append(File.separator).append("log").toString();
    }

}
