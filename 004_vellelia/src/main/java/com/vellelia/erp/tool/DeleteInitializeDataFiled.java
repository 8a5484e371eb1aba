/*
 * Strips the ForeignName attribute from the XML files in every project's initializeData resource
 * folder, editing the files in place on disk. deleteForeignName lists the XML resources of each
 * project through its resolver and builds each file's project-relative path. It then calls
 * editFile for every solution directory where that path exists. editFile rewrites a file only when
 * at least one of its lines mentioned ForeignName.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化数据文件中删除字段xml标签
 */
public class DeleteInitializeDataFiled {

    public static void main(String[] args) throws Throwable {
        String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgs(args);
        IMetaFactory factory = MetaUtils.loadSolution(solutionPaths);
        deleteForeignName(solutionPaths, factory);
    }

    /**
     * 初始化数据文件中删除字段xml标签
     * @param solutionPaths
     * @param factory
     * @throws Exception
     */
    private static void deleteForeignName(String[] solutionPaths, IMetaFactory factory) throws Exception {

        List<String> projectKeys = factory.getProjectKeys();
        for(String projectKey :projectKeys){
            IMetaResolver resolver = factory.getProjectResolver(projectKey);
            List<String> fileNames = new ArrayList<>();
            List<String> fileResourceNames = new ArrayList<>();
            List<Boolean> isDirs = new ArrayList<>();
            // initializeData下文件集合
            resolver.listResource("initializeData", ".xml", fileNames, fileResourceNames, isDirs);
            for(String fileName:fileNames){
                String path1 = Paths.get(projectKey, "initializeData", fileName).toString();
                // 在包含该文件的解决方案目录下处理
                for(String solutionPath : solutionPaths){
                    // A file present in several solution directories is edited in each of them.
                    // Example: project mm, file Unit.xml and solution path sol give
                    // sol/mm/initializeData/Unit.xml.
                    String path2 = solutionPath+ File.separator+path1;
                    if(new File(path2).exists()){
                        editFile(path1, path2);
                    }
                }
            }

        }


    }

    /**
     * 内容编辑
     * @param path1
     * @param path2
     * @throws Exception
     */
    private static void editFile(String path1, String path2) throws Exception {
        BufferedReader br = null;
        BufferedWriter bw = null;
        String line = null;
        boolean isBool = false;
        // The whole file is rebuilt in memory so it can be written back in one pass after the
        // reader is closed.
        StringBuilder sb = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(path2), StandardCharsets.UTF_8));
            while((line = br.readLine()) != null){
                if (line.contains("ForeignName")){
                    isBool=true;
                    // On a line containing ForeignName, the first space-separated token containing
                    // it (and any further tokens up to its closing quote) is blanked and the tokens
                    // are rejoined with single spaces. Example: <Row Code="A" ForeignName="x"
                    // Name="B"/> becomes <Row Code="A"  Name="B"/>, with a double space.
                    String[] split = line.split(" ");
                    line="";
                    for(int i =0;i<split.length;i++){
                        String token = split[i];
                        if(token.contains("ForeignName")){
                        	split[i]="";
                            // 属性值中含空格时，继续清除到闭合引号为止
                            if(token.indexOf('"') >= 0 && token.indexOf('"') == token.lastIndexOf('"')){
                                // Example: ForeignName="New York" splits into ForeignName="New and
                                // York". The first token holds a single quote, so the following
                                // tokens are blanked up to the first one holding a quote, which
                                // keeps only the text after that quote; York"/> becomes />.
                                for(int j=i+1;j<split.length;j++){
                                    int q = split[j].indexOf('"');
                                    if(q >= 0){
                                        split[j]=split[j].substring(q+1);
                                        break;
                                    }
                                    split[j]="";
                                }
                            }
                            // Only the first token mentioning ForeignName on a line is removed.
                            break;
                        }
                    }
                    for(int i =0;i<split.length;i++){
                        if(i==0){
                        	line+=split[i];
                        }else {
                        	line= line + " "+split[i];
                        }
                    }
                }
                // Every line, changed or not, is appended with the platform line separator, so the
                // rewritten file uses that separator throughout and ends with one.
                sb.append(line + System.lineSeparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            br.close();
        }
        // 修改标识为false，文本没有修改过程序不往下执行
        if (isBool){
            try {
                File file = new File(path2);
                // The file is reopened for writing only after reading has finished, which
                // truncates it before the rebuilt text is written in UTF-8.
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
                bw.write(sb.toString());
                bw.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bw.close();
            }
        }
    }
}
