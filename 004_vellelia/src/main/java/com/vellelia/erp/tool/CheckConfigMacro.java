/*
 * Lists macros defined in a project's CommonDef or in a form whose name never appears as a call in
 * the solution's XML files. checkConfig loads the solution, gathers macro keys per project and per
 * defining location, then scans every .xml file under each solution path with CALL to build one
 * set of called names. Unmatched keys are appended, grouped by project, to the static message
 * buffer, and write saves that buffer to 检查宏.txt in the first solution path.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 *  检查各模块中未被引用的宏
 *
 */
public class CheckConfigMacro {
    /**
     * Report text shared by checkConfig and write: checkConfig resets and fills it, and write
     * dumps whatever it holds, so write must run after checkConfig.
     */
    private static StringBuilder message = new StringBuilder();
    // 函数调用：名称后跟左括号，如 Macro_A(、parent.Macro_A(
    private static final Pattern CALL = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)\\s*\\(");

    public static void main(String[] args) throws Throwable {
        checkConfig(args);
    }

    /**
     * 检查各模块（工程CommonDef及表单）中定义了却没有在解决方案任何公式中调用的宏，并输出到文件
     * @param args
     * @throws Throwable
     */
    public static String checkConfig(final String[] args) throws Throwable {
        // solutionPath为输入路径
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        // Reset so a second run in the same JVM does not repeat the previous report.
        message = new StringBuilder();

        // 工程 -> 宏定义位置 -> 宏名
        Map<String, Map<String, Set<String>>> macros = new LinkedHashMap<>();
        for (String projectKey : metaFactory.getProjectKeys()) {
            // Projects whose getCommondDef returns null are skipped. The location label CommonDef
            // keeps shared macros apart from form macros.
            MetaCommonDef commonDef = metaFactory.getCommondDef(projectKey);
            if (commonDef != null) {
                addMacros(macros, projectKey, "CommonDef", commonDef.getMacroCollection());
            }
        }
        for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
            MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
            // The form key serves as the location, so macro M defined in form F of project P is
            // reported under P as F：M.
            addMacros(macros, metaFormProfile.getProject().getKey(), metaForm.getKey(), metaForm.getMacroCollection());
        }

        // 解决方案所有配置文件中出现过的调用名
        Set<String> calledNames = new HashSet<>();
        for (String path : solutionPath) {
            File solution = new File(path);
            // A path that is not a directory adds no call names, yet solutionPath[0] is still used
            // for the output file.
            if (!solution.isDirectory()) {
                continue;
            }
            // Files are found recursively by the xml extension. The match is purely textual: for
            // the text parent.Macro_A ( the pattern fails at parent because of the dot, then
            // matches Macro_A, since whitespace is allowed before the bracket.
            for (File file : FileUtils.listFiles(solution, new String[] { "xml" }, true)) {
                Matcher matcher = CALL.matcher(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
                while (matcher.find()) {
                    calledNames.add(matcher.group(1));
                }
            }
        }

        for (Map.Entry<String, Map<String, Set<String>>> projectEntry : macros.entrySet()) {
            StringBuilder projectMessage = new StringBuilder();
            for (Map.Entry<String, Set<String>> locationEntry : projectEntry.getValue().entrySet()) {
                for (String macroKey : locationEntry.getValue()) {
                    // A name counts as used if it is called anywhere in the solution, in any
                    // project; the comparison is exact and case-sensitive.
                    if (!calledNames.contains(macroKey)) {
                        projectMessage.append(locationEntry.getKey()).append("：").append(macroKey).append(System.lineSeparator());
                    }
                }
            }
            // A project with no unreferenced macros gets no heading.
            if (projectMessage.length() > 0) {
                message.append("====").append(projectEntry.getKey()).append("模块未被引用的宏====").append(System.lineSeparator());
                message.append(projectMessage);
            }
        }

        // solutionPath must hold at least one entry, since the report always goes into the first
        // path.
        String filePath = solutionPath[0] + File.separator + "检查宏.txt";
        write(filePath);
        return filePath;
    }

    private static void addMacros(Map<String, Map<String, Set<String>>> macros, String projectKey, String location,
            MetaMacroCollection macroCollection) {
        // A null or empty collection adds nothing, so a project or form without macros creates no
        // map entry.
        if (macroCollection == null || macroCollection.size() == 0) {
            return;
        }
        // computeIfAbsent creates the nested map and set on first use. The linked types keep
        // insertion order, so the report follows project, then location, then definition order,
        // and a key repeated in one location is listed once.
        Set<String> keys = macros.computeIfAbsent(projectKey, k -> new LinkedHashMap<>())
                .computeIfAbsent(location, k -> new LinkedHashSet<>());
        for (MetaMacro macro : macroCollection) {
            keys.add(macro.getKey());
        }
    }

    /**
     * 输出文件
     *
     * @param filePath
     *            文件路径
     * @throws IOException
     */
    public static void write(String filePath) throws IOException {
        // Files.newOutputStream creates or truncates the file. Writing UTF-8 keeps the Chinese
        // headings intact, and try-with-resources closes the stream even if writing fails.
        try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(new File(filePath).toPath()), StandardCharsets.UTF_8))) {
            bw.write(message.toString());
            bw.flush();
        }
    }
}
