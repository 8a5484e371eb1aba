/*
 * Builds one Markdown table per project listing the data objects that have at least one persisted
 * table. main loads the solution and resolves each data object, either from its resource or from
 * the profile. Each qualifying object becomes a row grouped under its project key in RESULT_MAP.
 * Each group is then sorted, numbered and written to "<project>工程DataObject清单.md" under an "MD文档"
 * folder in the solution path.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class GenDataObjectRept {

    /**
     * Maps a project key to its table rows, in the order the objects were found, before sorting.
     */
    private static Map<String, List<String>> RESULT_MAP = new HashMap<>();

    public static void main(String[] args)throws Throwable {
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
        for(MetaDataObjectProfile metaDataObjectProfile: dataObjectList) {
            StringBuilder message = new StringBuilder();

            String projectKey = metaDataObjectProfile.getProject().getKey();
            String dataObjectKey = metaDataObjectProfile.getKey();

            MetaDataObject metaDataObject;
            // A non-blank resource means the object is loaded through MetaUtils; otherwise the
            // profile's own object is used.
            if(!StringUtil.isBlankOrNull(metaDataObjectProfile.getResource())){
                metaDataObject = MetaUtils.loadDataObject(metaFactory, dataObjectKey);
            }else{
                metaDataObject = metaDataObjectProfile.getDataObject();
            }

            String dataObjectCaption = metaDataObject.getCaption();

            boolean record = false;
            MetaTableCollection tableCollection = metaDataObject.getTableCollection();
            // Objects with no table collection are left out of the listing.
            if(tableCollection == null)
                continue;
            // One persisted table is enough to list the object; null tables are ignored.
            for(MetaTable metaTable : tableCollection){
                if(metaTable != null){
                    if(metaTable.isPersist()){
                        record = true;
                        break;
                    }
                }
            }

            if(record) {
                // 表格行
                message.append(dataObjectKey + " | " + dataObjectCaption + " | " + projectKey
                        + " |   |" + System.lineSeparator());

                // The first row for a project creates a mutable list, since Arrays.asList alone
                // would not allow the later add calls.
                if (RESULT_MAP.get(projectKey) == null) {
                    RESULT_MAP.put(projectKey, new ArrayList<>(Arrays.asList(message.toString())));
                } else {
                    RESULT_MAP.get(projectKey).add(message.toString());
                }
            }
        }

        //写
        for(String key: RESULT_MAP.keySet()) {
            List<String> list = RESULT_MAP.get(key);
            StringBuilder printMessage = new StringBuilder();
            // 表头
            printMessage.append("| 序号 | DataObjectKey | DataObjectCaption | 所在工程 | 负责人 |" + System.lineSeparator());
            // 表头分隔行
            printMessage.append("| ------------- | ------------- | ----------------- | -------- | ------ |" + System.lineSeparator());

            // 按首字母排序（忽略大小写）
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String str1, String str2) {
                    char c1 = Character.toLowerCase(str1.charAt(0));
                    char c2 = Character.toLowerCase(str2.charAt(0));
                    return Character.compare(c1, c2);
                }
            });

            //排序后，序号
            int i = 1;
            for (String str : list) {
                String prefix = "| " + i + "| ";
                printMessage.append(prefix + str);
                i++;
            }

            // commons-io creates the missing MD文档 folder and overwrites an existing file.
            File file = new File(solutionPath[0] + File.separator + "MD文档" + File.separator + key + "工程DataObject清单" + ".md");
            FileUtils.writeStringToFile(file, printMessage.toString(), StandardCharsets.UTF_8);
            System.out.println("生成DataObject清单文档路径:" + solutionPath[0] + File.separator + "MD文档" + File.separator + key + "工程DataObject清单"
                    + ".md");
        }
    }
}
