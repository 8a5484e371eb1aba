/*
 * Turns the menu workbook into EntryFCodeRelation.xml: EasyExcel calls invoke once per row, which
 * stores the row with its FCode/Caption pairs in a map, then calls doAfterAllAnalysed once, which
 * walks that map and writes one XML element per row with a nested child element per pair. The map
 * is the only state shared between the two callbacks, so writing happens only after every row is
 * read. Since the row class defines no equals or hashCode, each row is its own map key and output
 * order follows the HashMap, not the sheet.
 */
package com.vellelia.erp.authority.entryfcoderelation;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;
import com.vellelia.erp.authority.Utils;
import com.vellelia.yes.util.ERPStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class GenEntryFCodeRelationData {
    public static void main(String[] args) throws Throwable {
        extracted();
    }

    public static void extracted() throws Throwable {
        String fileName = Utils.fileName + "菜单.xlsx";
        String initFilePath = Utils.initFilePath + "\\authorityConfig\\initializeData\\";
        // doReadAll reads every sheet of the workbook into the same listener, so rows of all
        // sheets end up in one output file.
        EasyExcel.read(fileName, EntryFCodeRelationData.class, new ReadListener() {
            /**
             * 存储菜单入口的关联信息和其对应的关联码子
             */
            private Map<EntryFCodeRelationData, List<EntryFCodeData>> EntryFCodes = new HashMap<>();

            @Override
            public void invoke(Object o, AnalysisContext analysisContext) {
                EntryFCodeRelationData data = (EntryFCodeRelationData) o;
                String relationFCodes = data.getFCode();
                List<EntryFCodeData> tmpList = new ArrayList<>();
                // The row is registered before the blank check so entries without FCodes still
                // appear in the XML, just with no child block.
                EntryFCodes.put(data, tmpList);
                if (ERPStringUtil.isBlankOrNull(relationFCodes)) {
                    return;
                }
                // 处理关联码子
                String[] splitFCode = relationFCodes.split("/");
                // Example: FCode "A/B" with Caption "Add/Delete" gives pairs (A, Add) and (B,
                // Delete); "A/B" with "Add" stops the whole run with the menu key in the message.
                String[] splitCaption = data.getCaption().split("/");
                if (splitCaption.length != splitFCode.length) {
                    throw new RuntimeException("FCode和Caption应该成对，检查Excel。菜单Key为" + data.getEntryKey());
                }
                for (int i = 0; i < splitFCode.length; i++) {
                    EntryFCodeData entryFCodeData = new EntryFCodeData();
                    entryFCodeData.setFCode(splitFCode[i]);
                    entryFCodeData.setCaption(splitCaption[i]);
                    tmpList.add(entryFCodeData);
                }
            }

            @Override
            public void doAfterAllAnalysed(AnalysisContext analysisContext) {
                String filePath = initFilePath + "EntryFCodeRelation.xml";
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                sb.append("<EntryFCodeRelations>\n");
                Set<EntryFCodeRelationData> keys = EntryFCodes.keySet();
                for (EntryFCodeRelationData key : keys) {
                    // One random value in 0 to 9999 per entry is written as the entry's
                    // __OldPrimaryValue and repeated as POID on each of its children, tying them
                    // together.
                    Random rand = new Random();
                    int randomNumber = rand.nextInt(10000);
                    sb.append("    <EAU_EntryFCodeRelation ").append("EntryFCode=\"").append(key.getEntryFCode()).append("\" ")
                            .append("EntryKey=\"").append(key.getEntryKey()).append("\" ")
                            .append("RefFormKey=\"").append(key.getFormKey()).append("\" ")
                            .append("Sequence").append("=\"").append(key.getSequence()).append("\" ")
                            .append("__OldPrimaryValue=\"").append(randomNumber).append("\">");
                    sb.append("\n");

                    List<EntryFCodeData> entryFCodeDatas = EntryFCodes.get(key);
                    // The size check skips the wrapper element for entries whose FCode was blank.
                    if (entryFCodeDatas != null && entryFCodeDatas.size() > 0) {
                        // Child Sequence restarts at 1 for each entry and follows split order.
                        int index = 1;
                        sb.append("        <EAU_EntryOperationFCodeRelations>");
                        sb.append("\n");
                        for (EntryFCodeData entryFCodeData : entryFCodeDatas) {
                            sb.append("            <EAU_EntryOperationFCodeRelation ").append("Sequence=\"").append(index).append("\" ")
                                    .append("FCode=\"").append(entryFCodeData.getFCode()).append("\" ")
                                    .append("FCodeText=\"").append(entryFCodeData.getCaption()).append("\" ")
                                    .append("POID=\"").append(randomNumber).append("\"/>");
                            sb.append("\n");
                            index++;
                        }
                        sb.append("        </EAU_EntryOperationFCodeRelations>");
                        sb.append("\n");
                    }
                    sb.append("    </EAU_EntryFCodeRelation>");
                    sb.append("\n");
                }
                sb.append("</EntryFCodeRelations>\n");
                try {
                    // The file is overwritten in UTF-8, matching the encoding declared in the
                    // header line.
                    FileUtils.writeStringToFile(new File(filePath), sb.toString(), "UTF-8");
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }).doReadAll();
    }
}
