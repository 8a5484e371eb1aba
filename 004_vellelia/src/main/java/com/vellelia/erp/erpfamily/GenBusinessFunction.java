/*
 * Builds a versioned Markdown table of business function classes and writes it to the output
 * folder. main checks that folder exists, then readLastVersion pulls the table rows out of the
 * previous version's file. readThisVersion runs javadoc with the nested Doclet on each source file
 * returned by the register and collects one FileFormat per class into allClassMsg.
 * generateMarkdown sorts and renders those rows, compares them with the previous text to extend
 * historyVersions, and writes the file. The calls must run in this order because every step after
 * the first reads static state filled in by an earlier one.
 */
package com.vellelia.erp.erpfamily;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.annotation.FileFormat;
import com.vellelia.erp.pp.BusinessSettingRegister_PP;
import com.vellelia.yes.util.ERPStringUtil;
import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.Type;
import com.sun.tools.javadoc.Main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

//自动生成【业务功能.md文档】并在指定目录生成
public class GenBusinessFunction {
    //------------------------------------ 需要修改的地方 ------------------------------------

    // 项目源码所在目录
    @Description("变量值需要修改")
    private static String basePath = "C:\\Users\\developer\\bokeerp\\20231019\\bokeerp\\erp-business";

    // 模块名
    @Description("变量值需要修改")
    private static String moduleName = "erp-biz-core";

    // java 或 java-ppconfig 代码在同一目录下，唯一不同是在读取当前版本文件时，需要读取的class文件位置目录不同，注意注意
    @Description("变量值需要修改")
    private static String javaName = "java-ppconfig";


    //当前使用的谁

    @Description("变量值需要修改")
    private static String whoami = "xxx";

    // 上一个版本号 和 当前版本号为了方便直接复制粘贴修改
    @Description("变量值需要修改")
    private static String lastErpVersion = "V5.2";

    /**
     * Lower-cased into the output file name, so V6.0 gives 业务功能_v6.0.md.
     */
    @Description("变量值需要修改")
    private static String erpVersion = "V6.0";

    // 生成文档的路径（过渡目录）
    @Description("变量值需要修改")
    private static String targetFilePath = "F:\\Documents\\Trac\\erpfamily\\document\\技术之家\\后勤模块\\生产管理";

    // 具体业务的class对应的 xxxBusinessSettingRegister 类
    @Description("变量值需要修改")
    private static Class<?> targetModuleRegister = BusinessSettingRegister_PP.class;

    // 当前版本对应的历史改动（修改过的更新版本号即可）
    @Description("变量值需要修改")
    private static List<HistoryVersion> historyVersions = new ArrayList<HistoryVersion>() {};

    //---------------------------------------------------------------------------------------

    private static String filename = "业务功能";

    // 构建路径
    private static String modulePath = String.format("%s\\src\\main\\%s", moduleName, javaName);
    /**
     * Compiled classes of the module, passed to javadoc as its classpath so referenced types
     * resolve.
     */
    private static String relyOnPath = String.format("%s\\%s\\target\\classes", basePath, moduleName);
    /**
     * The doubled %% survives this format as a literal %s, which readThisVersion fills with a
     * class path; a class com\vellelia\erp\pp\X gives
     * basePath\erp-biz-core\src\main\java-ppconfig\com\vellelia\erp\pp\X.java.
     */
    private static String PATH = String.format("%s\\%s\\%%s.java", basePath, modulePath);

    /**
     * Filled by readThisVersion, then sorted and rendered by generateMarkdown.
     */
    static List<FileFormat> allClassMsg = new ArrayList<>();

    /**
     * Set by Doclet.start during each javadoc run and read straight afterwards, so it only holds
     * the class from the latest run.
     */
    private static RootDoc rootDoc;

    private static String lastVersionFile = String.format("%s\\%s_%s.md", targetFilePath, filename, lastErpVersion.toLowerCase());    // 上一个版本的

    private static String thisVersionFile = String.format("%s\\%s_%s.md", targetFilePath, filename, erpVersion.toLowerCase());    // 当前版本

    /**
     * Previous table rows without blank lines, or empty when no previous file was read.
     */
    private static String lastVersionContent = "";
    /**
     * Starts true and is cleared only when the previous file is missing; it controls both the
     * history reset and the back link.
     */
    private static boolean lastVersionExist = true;


    public static void main(String[] args) throws Throwable {
        File file = new File(targetFilePath);
        // Checked first so a bad path fails before any javadoc run.
        if (!file.exists() || !file.isDirectory()) {
            throw new RuntimeException("输出路径未找到: " + targetFilePath);
        }

        readLastVersion();  // 读取上一个版本的md
        readThisVersion();
        generateMarkdown();
    }

    //读取上一个版本的检测变更
    private static void readLastVersion() throws FileNotFoundException {
        File file = new File(lastVersionFile);
        // A missing previous file is normal for a first version and only disables comparison and
        // the back link.
        if (!file.exists()) {
            lastVersionExist = false;
            return;
        }

        StringBuffer sb = new StringBuffer();

        boolean isContent = false;

        // Scanner reads with the platform default charset.
        Scanner scanner = new Scanner(file);

        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();

            // Lines are skipped up to and including the one carrying the head-over marker that
            // generateTitleAndVersion writes, so the title and history table never enter the
            // comparison.
            if (!isContent) {
                isContent = line.contains("head-over");
                continue;
            }

            // Stops at the back-to-top link written after the body, so only the class table is
            // kept.
            if (line.contains("body-over")) break;

            // Blank lines are dropped; generateBody emits none, which lets its output compare
            // equal to this text.
            if (!line.trim().isEmpty())
                sb.append(line).append('\n');

        }

        lastVersionContent = sb.toString();
        scanner.close();
    }


    //读取当前版本的检测变更
    private static void readThisVersion() throws Throwable {
        // The register must have a public no-argument constructor.
        IBusinessSetting obj = (IBusinessSetting) targetModuleRegister.newInstance();
        Class[] classes = obj.functionClsInit();
        for (Class<?> item : classes) {
            String path = relyOnPath;
            // Classes marked @Deprecated get neither a javadoc run nor a row.
            if (item.getAnnotation(Deprecated.class) != null) continue;

            FileFormat fileFormat = new FileFormat();

            // For example, com.vellelia.erp.pp.X becomes com\bokesoft\erp\pp\X, which is then used
            // as a file path.
            String className = item.getCanonicalName();
            className = className.replace(".", "\\");

            // 构建完整路径
            String replacePath = String.format(PATH, className);

            // 校验路径是否存在(启动程序需要修改路径，视情况指定，避免报错)
            if (!isExcite(replacePath)) {
                // A missing source file stops the whole run with status 0 before any Markdown is
                // written.
                System.err.println(replacePath + "文件不存在。");
                System.exit(0);
            }

            // Runs javadoc in-process on one source file; javadoc calls Doclet.start, which stores
            // the parsed result in rootDoc for the next line.
            Main.execute(new String[]{"-doclet", Doclet.class.getName(), "-encoding", "utf-8", "-classpath", path, replacePath});
            ClassDoc[] e = rootDoc.classes();
            // Fills the fresh FileFormat from the classes javadoc found in that one file.
            Doclet.getDocMsg(e, fileFormat);

            allClassMsg.add(fileFormat);
        }
    }

    // 生成文档
    private static void generateMarkdown() throws IOException {
        // An empty list aborts before the output file is touched.
        if (allClassMsg.size() == 0)
            throw new RuntimeException("没有任何业务函数可以生成文档");
        // Sorting by class name keeps row order stable between runs, which the text comparison
        // with the previous version depends on.
        allClassMsg.sort(Comparator.comparing(FileFormat::getClassName));

        // The body is built before the header because the comparison below may add or rewrite
        // historyVersions rows that the header prints.
        StringBuffer body = generateBody();

        // 比较文档内容是否有修改, 有修改则改变协同表之中的相关东西
        boolean changed = compareVersionData(body.toString());

        StringBuffer sb = generateTitleAndVersion();
        sb.append(body);
        // The body-over class is the end marker that readLastVersion looks for in the next
        // version's run.
        sb.append("\n<a href=\"#Title\" class=\"body-over\">返回顶部</a>\n\n");

        // Links back only when the previous file existed when the run started.
        if (lastVersionExist)
            sb.append(String.format("\n<a href=\"%s_%s.md\">最近的上一个版本</a>\n", filename, lastErpVersion.toLowerCase()));


        // FileWriter overwrites any existing file of this version and uses the platform default
        // charset.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(thisVersionFile))) {
            writer.write(sb.toString());
        }

        // An unchanged body means the new file repeats the old one; the message asks for manual
        // deletion of the old file.
        if(!changed){
            System.err.println("\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "文档未发生变化, " + erpVersion + "版本的文档已生成, " +
                    "记得手动删除" + lastErpVersion + "的文档, 因为内容没有改变, 相当于是重复的, 可以删除; " +
                    "如果这里用程序删除就找不回来了, 所以手动删除吧" + "\n" +
                    "\n" + "\n" +
                    "\n" + "\n" +
                    "\n" + "\n" +
                    "\n" + "\n" +
                    "\n" + "\n" +
                    "\n" + "\n" +
                    "\n" + "\n" +
                    "\n" + "\n" +
                    "\n" + "\n" +
                    "\n"
            );
        }
    }

    // 比较文档内容是否有修改, 有修改则改变协同表之中的相关东西
    private static boolean compareVersionData(String body) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

        Date now = new Date(System.currentTimeMillis());
        String date = format.format(now);

        // 若无上一个版本, 直接默认把版本日志设置为新增
        if (historyVersions.isEmpty() || !lastVersionExist || lastVersionContent.trim().isEmpty()) {
            // Any entered history is discarded and replaced by one 新增 row for this version; with
            // historyVersions left empty as declared, this branch is always taken.
            historyVersions.clear();
            //日期|说明|完成者|支持版本号
            historyVersions.add(new HistoryVersion(date, "新增", whoami, erpVersion));
            return true;
        }

        // 文档发生了变化, 把做的改动继续添加一行
        boolean changed = !body.trim().equals(lastVersionContent.trim());

        // 添加改动项及其对应的历史版本链接
        for (int i = 0; i < historyVersions.size(); i++) {
            String version = historyVersions.get(i).version;

            // When nothing changed, the last history row takes on this version too; a last row for
            // V5.2 becomes V5.2,V6.0 and gets no link.
            if (!changed && historyVersions.size() - 1 == i) {
                // 把历史版本重新标记一下, 进行合并
                HistoryVersion hv = historyVersions.get(i);
                String prev = hv.version;
                hv.version = prev + "," + erpVersion;
            } else {
                // 如果文档路径没有, 则不添加链接
                String theVersionPath = String.format("%s\\%s_%s.md", targetFilePath, filename, version.toLowerCase());
                File theVersionDoc = new File(theVersionPath);
                if (theVersionDoc.exists()) {
                    // Every other row is turned into a link only when its version file exists in
                    // the output folder; V5.2 becomes <a href="业务功能_v5.2.md">V5.2</a>.
                    historyVersions.get(i).version = String.format("<a href=\"%s_%s.md\">%s</a>", filename, version.toLowerCase(), version);
                }
            }


        }

        // A changed body adds one 修改 row after the rows that were rewritten above.
        if (changed) {
            // 文档发生了改变
            historyVersions.add(new HistoryVersion(date, "修改", whoami, erpVersion));
        }
        return changed;
    }


    // 正文生成
    private static StringBuffer generateBody() {
        StringBuffer sb = new StringBuffer();
        sb.append("| 类名称/全路径 | 基本描述 |\n").append("| ----- | ----- |\n");
        for (FileFormat fileFormat : allClassMsg) {
            // Matching is exact on the trimmed qualified name, so ignored classes still get a
            // javadoc run but no row.
            if (ignores.contains(fileFormat.getClassName().trim())) continue;

            sb.append("| ")
                    .append(fileFormat.getClassName())
                    .append(" | ")
                    .append(fileFormat.getTitle())
                    .append(" |")
                    .append("\n");
        }
        return sb;
    }

    // 标题生成
    private static StringBuffer generateTitleAndVersion() {
        StringBuffer sb = new StringBuffer();

        // The Title anchor is the target of the back-to-top link that ends the body.
        sb.append("# <a name=\"Title\">" + filename + "</a>\n\n");
        sb.append("[TOC]" + "\n" + "\n");
        sb.append("**文档版本信息**" + "\n" + "\n");
        sb.append("| 日期           | 说明                 | 完成人  | 支持版本  |\n");
        sb.append("| -------------- | ------------------- | ------ | -------- |\n");
        for (HistoryVersion historyVersion : historyVersions) {
            sb.append("| ")
                    .append(historyVersion.date)
                    .append(" | ")
                    .append(historyVersion.note)
                    .append(" | ")
                    .append(historyVersion.operator)
                    .append(" | ")
                    .append(historyVersion.version)
                    .append(" |")
                    .append("\n");
        }
        // readLastVersion starts reading after this marker; renaming it would stop the comparison
        // from finding the previous rows.
        sb.append("\n<strong class=\"head-over\">描述信息</strong>\n\n");

        return sb;
    }

    // 判断文件是否存在
    public static boolean isExcite(String filePath) {
        File file = new File(filePath);
        // A directory always exists, so this returns false exactly when the path does not exist.
        if (!file.exists() && !file.isDirectory()) {
            return false;
        }
        return true;
    }

    /**
     * One row of the history table; version is mutable because compareVersionData replaces it with
     * a link or a merged version list.
     */
    static class HistoryVersion {
        //日期|说明|完成者|支持版本号
        String date;
        String note;
        String operator;
        String version;

        HistoryVersion(String date, String note, String operator, String version) {
            this.date = date;
            this.note = note;
            this.operator = operator;
            this.version = version;
        }
    }

    // 需要忽略的类
    private static final List<String> ignores = Arrays.asList(
            "com.vellelia.erp.pp.mrp.stk.TraceFormula",
            "com.vellelia.erp.pp.mrp.testing.DelBOMDataToMRP",
            "com.vellelia.erp.pp.mrp.testing.DelMaterialDataToMRP",
            "com.vellelia.erp.pp.mrp.testing.DelPlanIndeReqDataToMRP",
            "com.vellelia.erp.pp.mrp.testing.GenBOMDataToMRP",
            "com.vellelia.erp.pp.mrp.testing.GenMaterialDataToMrp",
            "com.vellelia.erp.pp.mrp.testing.GenPlanIndeReqDataToMRP",
            "com.vellelia.erp.pp.mrp.testing.MRPStart"
    );

    /**
     * 实现Doclet
     */
    public static class Doclet {
        /**
         * @param rootDoc 原文档
         * @return boolean 是否成功
         */
        public static boolean start(com.sun.javadoc.RootDoc rootDoc) {
            // Returning true tells javadoc the doclet succeeded; the RootDoc is only held for
            // readThisVersion to read.
            GenBusinessFunction.rootDoc = rootDoc;
            return true;
        }


        /**
         * @param e          javadoc解析出的类
         * @param fileFormat 存放java类及其方法的注释
         */
        public static void getDocMsg(ClassDoc[] e, FileFormat fileFormat) {
            for (ClassDoc doc : e) {
                // Nested classes are skipped, so only the top-level class of the file fills the
                // FileFormat.
                if (doc.containingClass() != null) continue;

                //获取java类的注释
                String comment = doc.commentText();
                // A comment whose first character is a newline gives index 0 and falls to the else
                // branch, where the untrimmed whole comment becomes the title.
                if (comment.indexOf("\n") > 0) {
                    String title = comment.substring(0, comment.indexOf("\n"));
                    title = title.replaceAll("<br>","");
                    fileFormat.setTitle(title.trim());
                    // For the comment 生产订单\n详细说明 the title is 生产订单 and the explanation 生产订单， 详细说明.
                    String classExplain = comment.substring(comment.indexOf("\n") + 1);

                    fileFormat.setClassExplain(title.trim() + "， " + classExplain.trim());
                } else {
                    // A one-line comment serves as both title and explanation.
                    fileFormat.setTitle(comment);
                    fileFormat.setClassExplain(comment.trim());
                }

                String className = doc.qualifiedTypeName();
                fileFormat.setClassName(className);

                //获取java类中所有方法名
                MethodDoc[] methodDocs = doc.methods();

                for (MethodDoc methodDoc : methodDocs) {
                    //判断是否被标注过时
                    AnnotationDesc[] annotation = methodDoc.annotations();
                    boolean isDeprecated = false;
                    boolean isERPFamily = false;
                    if (null != annotation && annotation.length > 0) {
                        for (int i = 0; i < annotation.length; i++) {
                            AnnotationDesc annotationDesc = annotation[i];
                            // Matching by simple name without case means any annotation type named
                            // Deprecated excludes the method.
                            if (null != annotationDesc && annotationDesc.annotationType() != null && annotationDesc.annotationType().name() != null && annotationDesc.annotationType().name().equalsIgnoreCase("Deprecated")) {
                                isDeprecated = true;
                            }
                        }
                    }

                    // Only public methods without a Deprecated annotation produce an entry.
                    if(!isDeprecated && !isERPFamily && methodDoc.isPublic()){
                        /**
                         * 收集public方法的名称，以及方法的参数
                         */
                        String[] fileMethodName = new String[4];
                        //方法名称
                        fileMethodName[0] = methodDoc.name();

                        //方法说明
                        String commentText = methodDoc.commentText();
                        //处理换行情况
                        if(ERPStringUtil.isBlankOrNull(commentText)){
                            commentText = "方法说明待补充";
                        }
                        // Newlines are removed so the text fits on one table line, which also
                        // joins the words of a multi-line comment.
                        String method = commentText.replace("\n", "");
                        fileMethodName[1] = method;

                        //方法参数
                        Parameter[] parameters = methodDoc.parameters();
                        StringBuffer sb = new StringBuffer();
                        String methodParamExplain = "";
                        if (parameters != null && parameters.length != 0) {
                            ParamTag[] paramTags = methodDoc.paramTags();
                            if (paramTags.length != 0) {
                                // Each parameter is paired with @param tags by name,
                                // case-insensitively; a parameter with no matching tag adds
                                // nothing.
                                for (int i = 0; i < parameters.length; i++) {
                                    Parameter variable = parameters[i];
                                    String typeName = variable.typeName();
                                    String name = variable.name();

                                    for (ParamTag tag : paramTags) {
                                        String temp = tag.parameterName();
                                        if (temp.equalsIgnoreCase(name)) {
                                            String annotation_text = tag.parameterComment();
                                            // For (String a, int b) with both tags documented, the
                                            // text is 参数1: String  - a:…#参数2: int  - b:….
                                            sb.append("参数" + (i + 1) + ": " + typeName + "  - " + name + ":" + annotation_text);
                                            // The # separator is added after every matched
                                            // parameter except the last one.
                                            if (i != parameters.length - 1) {
                                                sb.append("#");
                                            }
                                        }
                                    }
                                }
                                methodParamExplain = sb.toString();
                            } else {
                                // Parameters with no @param tag at all get the placeholder text; a
                                // method without parameters gets 无.
                                methodParamExplain = "方法参数说明待补充";
                            }

                        } else {
                            methodParamExplain = "无";
                        }

                        //处理换行情况
                        String methodParamExplain2 = methodParamExplain.replace("\n", "");
                        fileMethodName[2] = methodParamExplain2;

                        //方法返回值
                        Type returnType = methodDoc.returnType();
                        String returnLine = returnType.toString();
                        // A void method leaves the return column empty.
                        if ("void".equalsIgnoreCase(returnType.toString())) {
                            fileMethodName[3] = "";
                        } else {
                            if (returnLine.contains(".")) {
                                // The package prefix is removed up to the last dot, so
                                // java.lang.String gives String.
                                returnLine = returnLine.substring(returnLine.lastIndexOf(".") + 1);
                            } else {
                                returnLine = returnLine.trim();
                            }

                            //注释的返回值
                            Tag[] tags = methodDoc.tags("@return");
                            if (tags == null || tags.length == 0) {
                                fileMethodName[3] = returnLine;
                            } else {
                                // Only the first @return tag is used and its text follows the
                                // short type name.
                                String returnExplain = tags[0].text();
                                fileMethodName[3] = returnLine + " " + returnExplain;
                            }
                        }
                        // Passes the four-part array, holding name, description, parameters and
                        // return, to the FileFormat.
                        fileFormat.setListOne(fileMethodName);
                    }
                }
            }
        }
    }
}
