/*
 * Adds an OnLoad script containing Macro_LoadObject() to forms of one module and saves each
 * changed form back into the solution. main loads the solution from a fixed path, looks up the
 * module's project and hands it to resolveProject. A form is changed only if it belongs to that
 * project, has a data source, has init state 0, has no OnLoad script and has a form type in the
 * allowed list. Each changed form is numbered into a Markdown table whose row count is printed,
 * and outputToFile writes that table only when outputPath is non-empty.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * 给指定模块中默认状态为新建、有数据源且没有OnLoad脚本的表单加上OnLoad脚本Macro_LoadObject()，并保存元数据。
 */
public class FindDefaultStateAndNoOnload {
    /**
     * A single-element array, because MetaUtils.loadSolution takes an array of solution paths.
     */
    private final static String[] solutionPath = {"C:\\Users\\someuser\\bokeerp\\20231019\\bokeerp\\erp-business\\solutions\\erp-solution-core"};

    /** 模块名称 */
    private final static String moduleName = "coconfig";

    /** 结果输出路径（可选，null或空字符串不输出） */
    private final static String outputPath = null;

    public static void main(String[] args) throws Throwable {
        // 加载Solution
        IMetaFactory factory = MetaUtils.loadSolution(solutionPath);

        // 结果存储
        StringBuilder result = new StringBuilder();

        // 解析项目
        MetaProject project = factory.getMetaProject(moduleName);
        // 找到并处理符合条件的表单
        int fCount = resolveProject(project, factory, result);

        // 控制台输出
        System.out.println(result);
        // The printed count matches the Markdown rows, since a form is counted only when it is
        // also modified and saved.
        System.out.println("累计 " + fCount + " 个表单");

        // 输出文件
        outputToFile(result);
    }

    /**
     * Forms whose type is not in this list are left unchanged and uncounted, even if they meet
     * every other condition.
     */
    private static final List<Integer> includingFormTypes = Arrays.asList(0, 3, 1, 2);

    /**
     * Writes the project heading and table header, then modifies and saves each matching form and
     * returns how many it changed.
     */
    private static int resolveProject(MetaProject project, IMetaFactory factory, StringBuilder result) throws Throwable {
        factory.getSolutionPath();

        // 输出项目名称
        result.append("# ").append(project.getKey()).append("\n\n");

        // 输出表单
        result.append("| 序号 | 路径 |\n");
        result.append("| ----- | ----- |\n");
        int count = 0;
        MetaFormList formList = factory.getMetaFormList();
        for (MetaFormProfile formProfile : formList) {
            MetaProject formProject = formProfile.getProject();
            // Uses reference comparison, so it relies on the factory returning the same
            // MetaProject instance for every form of the module.
            if(formProject!= project){
                continue;
            }
            MetaForm metaForm = MetaUtils.loadMetaForm(factory, formProfile.getKey());
            MetaDataSource dataSource = metaForm == null ? null : metaForm.getDataSource();
            boolean hasDataSource = true;
            if(dataSource == null){
                hasDataSource = false;
            }
            // Null-safe because metaForm may be null when loading fails; in that case the form is
            // skipped without a row.
            if (hasDataSource && metaForm != null) {
                if(metaForm.getInitState() == 0 ){
                    if(metaForm.getOnLoad() == null){

                        if(!includingFormTypes.contains(metaForm.getFormType())){
                            continue;
                        }
                        // The counter rises only after the type filter, so row numbers run 1, 2, 3
                        // with no gaps for skipped forms.
                        count++;
                        result.append("| ").append(count).append(" | ").append(metaForm.getResource()).append(" |\n");

                        // Setting the script on a form that had none means a second run will not
                        // touch the same form again.
                        MetaBaseScript onLoad = new MetaBaseScript("OnLoad");
                        onLoad.setContent("Macro_LoadObject()");
                        metaForm.setOnLoad(onLoad);
                        // 保存元数据
                        MetaUtils.saveMetaForm(factory, metaForm);
                    }
                }
            }
        }
        return count;
    }

    private static void outputToFile(StringBuilder result) {
        // 输出结果到文件
        if (outputPath != null && !outputPath.trim().isEmpty()) {
            File outputFile = new File(outputPath);
            File parentFile = outputFile.getParentFile();

            // 确保输出目录存在
            if (!parentFile.exists()) {
                // If the directory cannot be created, the method returns without writing and
                // without reporting anything.
                if (!parentFile.mkdirs()) {
                    return;
                }
            }

            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                fos.write(result.toString().getBytes(StandardCharsets.UTF_8));
                System.out.println("文件输出到: " + outputFile.getAbsolutePath());
            } catch (Exception e) {
                // Wraps write failures so that main, already past the saves, stops with an
                // unchecked exception.
                throw new RuntimeException(e);
            }
        }
    }
}
