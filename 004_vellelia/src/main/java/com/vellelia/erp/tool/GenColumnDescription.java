/*
 * Adds a Description attribute, copied from Caption, to Column tags in the XML files of one fixed
 * directory, rewriting each file in place. The changes are regex text replacements on the file
 * content, not XML parsing.
 */
package com.vellelia.erp.tool;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//给表单XML中的Column添加Description
public class GenColumnDescription {
    /**
     * Rewrites every .xml file in the fixed directory in place, and does nothing if the directory
     * is missing. An IOException on one file is printed and the remaining files are still
     * processed. Reading and writing both use UTF-8.
     */
    public static void main(String[] args) {
        // 目标目录路径，生成的xml存储路径
        String directoryPath = "C:\\bokeerp\\erp-business\\solutions\\erp-solution-core\\srmconfig\\Form\\Bill";

        // 创建File对象表示目录
        File directory = new File(directoryPath);

        // 检查目录是否存在并是一个目录
        if (directory.exists() && directory.isDirectory()) {
            // 获取该目录下的所有xml文件
            File[] files = directory.listFiles((dir, name) -> name.toLowerCase().endsWith(".xml"));
            // listFiles returns null if the directory cannot be read, and then nothing is
            // processed.
            if (files != null) {
                for (File file : files) {
                    try {
                        String content = new String(Files.readAllBytes(Paths.get(file.getPath())), StandardCharsets.UTF_8);
                        content = addDescriptionToColumns(content);
                        // Each file is written back even when no Column tag changed.
                        Files.write(Paths.get(file.getPath()), content.getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //标签的正则表达式
    private static Pattern COLUMNINFO_PATTERN = Pattern.compile("<Column\\s+([^>]*)\\s+Caption=\"([^\"]*)\"\\s+([^>]*)/>");

    /**
     * A Column tag is matched only when Caption has an attribute before it and whitespace after
     * it. For example, <Column Key="A" Caption="Name" Width="80"/> becomes <Column Key="A"
     * Caption="Name" Width="80" Description="Name"/>, while <Column Key="A" Caption="Name"/> is
     * not matched. Whitespace between the groups collapses to single spaces.
     */
    private static String addDescriptionToColumns(String content) {
        Matcher matcher = COLUMNINFO_PATTERN.matcher(content);
        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            String attributes = matcher.group(1);
            String caption = matcher.group(2);
            String remainingAttributes = matcher.group(3);

            // Tags that already have a Description are not replaced, so the next appendReplacement
            // or appendTail copies them unchanged.
            if (!attributes.contains("Description=") && !remainingAttributes.contains("Description=")) {
                String newColumn = String.format("<Column %s Caption=\"%s\" %s Description=\"%s\"/>", attributes, caption, remainingAttributes, caption);
                // quoteReplacement keeps a $ or \ inside a caption from being read as a group
                // reference.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(newColumn));
            }
        }
        // Copies the text after the last match, so everything outside the matched tags is kept.
        matcher.appendTail(sb);
        return sb.toString();
    }

}
