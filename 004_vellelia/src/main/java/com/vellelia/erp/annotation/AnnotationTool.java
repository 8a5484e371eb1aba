/*
 * Generates one Markdown page per function class registered by BusinessSettingRegister_Basis,
 * built from the javadoc comments in that class's source file. main looks for each class's source
 * file across a fixed list of module directories and runs javadoc in-process with the nested
 * Doclet. The Doclet's start method stores the RootDoc in a static field, and getDocMsg then
 * copies the class comment and the published-method comments into a FileFormat. Every FileFormat
 * is gathered in allClassMsg, and SetUpTheMD writes the pages only after all classes have been
 * read. The static rootDoc is replaced on each javadoc run, so main reads it straight after each
 * Main.execute.
 */
package com.vellelia.erp.annotation;

import com.vellelia.erp.basis.BusinessSettingRegister_Basis;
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
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据已注册函数类的源码注释生成 md 文档的工具
 */
@SuppressWarnings("restriction")
public class AnnotationTool {

                      //源码文件地址
    private static String basePath = "D:\\workspace\\source\\sourceV2_06\\source\\";
                      //目标文件所在路径
    private static String targetFilePath = "D:\\ClassMethodDoc";

    /**
     * Holds one FileFormat per non-deprecated registered class, in registration order. main fills
     * it and SetUpTheMD reads it.
     */
    static List<FileFormat> allClassMsg = new ArrayList<>();
    //md文件
    private static String filePath = targetFilePath +"\\%s.md";
    //源码文件地址
    private static String PATH = basePath + "erp-biz\\src\\main\\java-basisconfig\\%s.java";
    //依赖class文件地址
    private static String relyOnPath = basePath + "erp-biz\\target\\classes";


    /**
     * Set by Doclet.start during each javadoc run and replaced on the next one, so it only ever
     * describes the source file most recently passed to javadoc.
     */
    private static com.sun.javadoc.RootDoc rootDoc;

    public static void main(String[] args) throws Exception {

        // Clears the output directory first so pages from an earlier run are removed. If the
        // directory does not exist, delAllFile returns false and nothing else happens.
        delAllFile(targetFilePath);
        // Class.newInstance needs an accessible no-argument constructor. The class array it
        // returns drives the whole run.
        BusinessSettingRegister_Basis register = BusinessSettingRegister_Basis.class.newInstance();
        @SuppressWarnings({ "rawtypes" })
        Class[] alreadyRegisteredClasses = register.functionClsInit();

        for (@SuppressWarnings("rawtypes") Class nameClass : alreadyRegisteredClasses) {

            // Both search variables are reset for every class, so the first probe is always the
            // erp-biz java-basisconfig directory and not the module where the previous class was
            // found.
            String tmp_PATH = PATH;
            String tmp_relyOnPath = relyOnPath;

            // Deprecated classes get no FileFormat, so no page is written for them.
            if (nameClass.getAnnotation(Deprecated.class) != null) {
                continue;
            }


            FileFormat fileFormat = new FileFormat();

            String className = nameClass.getCanonicalName();
            // E.g. com.vellelia.erp.X becomes com\bokesoft\erp\X, the relative source path inside
            // each module directory.
            String canonicalName = className.replace(".", "\\");

            //依次在各模块的源码目录中查找该类的源文件
            String replacePath = String.format(tmp_PATH, canonicalName);
            // Each probe runs only when every earlier location failed, so the first directory that
            // holds the file wins. tmp_relyOnPath changes together with tmp_PATH, so javadoc's
            // classpath is the same module's target\classes. For example, a class found under
            // biz-base gets biz-base\target\classes as its classpath.
            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "billentity-base\\src\\main\\java\\%s.java";
                tmp_relyOnPath = basePath + "billentity-base\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }


            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "biz-base\\src\\main\\java\\%s.java";
                tmp_relyOnPath = basePath + "biz-base\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "bc-biz\\src\\main\\java-bcconfig\\%s.java";
                tmp_relyOnPath = basePath + "bc-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "bcs-biz\\src\\main\\java-bcsconfig\\%s.java";
                tmp_relyOnPath = basePath + "bcs-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "copa-biz\\src\\main\\java-copaconfig\\%s.java";
                tmp_relyOnPath = basePath + "copa-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "dm-biz\\src\\main\\java-dmconfig\\%s.java";
                tmp_relyOnPath = basePath + "dm-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }


            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-biz\\src\\main\\java-coconfig\\%s.java";
                tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-biz\\src\\main\\java-ficonfig\\%s.java";
                tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }


            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "fm-biz\\src\\main\\java-fmconfig\\%s.java";
                tmp_relyOnPath = basePath + "fm-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-biz\\src\\main\\java-mmconfig\\%s.java";
                tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-biz\\src\\main\\java-pmconfig\\%s.java";
                tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-biz\\src\\main\\java-ppconfig\\%s.java";
                tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-biz\\src\\main\\java-psconfig\\%s.java";
                tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-biz\\src\\main\\java-qmconfig\\%s.java";
                tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-biz\\src\\main\\java-sdconfig\\%s.java";
                tmp_relyOnPath = basePath + "erp-biz\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-HR\\src\\main\\java-hrconfig\\%s.java";
                tmp_relyOnPath = basePath + "erp-HR\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }

            if (!isExcite(replacePath)) {
                tmp_PATH = basePath + "erp-billentity\\src\\main\\java\\%s.java";
                tmp_relyOnPath = basePath + "erp-billentity\\target\\classes";
                replacePath = String.format(tmp_PATH, canonicalName);
            }
            // If no location holds the file, the whole run stops with status 1. SetUpTheMD has not
            // run yet, so no page is written, not even for classes already read.
            if (!isExcite(replacePath)) {
                System.err.println(replacePath+"文件不存在。");
                System.exit(1);
            }

            // Runs javadoc on this single source file. javadoc calls Doclet.start, which stores
            // the RootDoc. A non-zero status ends the run with that status, again before any page
            // is written.
            int status = Main.execute(new String[]{"-doclet", Doclet.class.getName(), "-encoding", "utf-8", "-classpath", tmp_relyOnPath, replacePath});
            if (status != 0) {
                System.err.println(replacePath + " javadoc 执行失败。");
                System.exit(status);
            }
            // The classes reported for the file can include nested classes. getDocMsg keeps only
            // the top-level one.
            ClassDoc[] docClasses = rootDoc.classes();
            Doclet.getDocMsg(docClasses, fileFormat);
            allClassMsg.add(fileFormat);
        }
        // Pages are written only after every registered class has been found and parsed without
        // error.
        SetUpTheMD();
    }


    /**
     * For each FileFormat, builds a heading from the title, then the explanation and the class
     * name, then a style block and a four-column table with one row per published method.
     */
    private static void SetUpTheMD() throws IOException {
        if (allClassMsg.size() == 0) return;
        for (FileFormat fileFormat : allClassMsg) {

            String className = fileFormat.getClassName();

            StringBuffer outStrBuffer = new StringBuffer();
            outStrBuffer.append("# "+fileFormat.getTitle()+"\n");
            outStrBuffer.append("\n");
            outStrBuffer.append("说明 :"+fileFormat.getClassExplain()+"\n");
            outStrBuffer.append("\n");
            outStrBuffer.append("类名 :"+className+"\n");
            outStrBuffer.append("\n");

            List<String[]> methodDetail = fileFormat.getMethodDetail();
            // A class with no published methods hits continue before the write step, so no page
            // file is created for it at all.
            if (methodDetail.size() == 0) {
                continue;
            }

            // Sets the column widths to 10, 30, 40 and 20 percent for the name, description,
            // parameter and return columns.
            outStrBuffer.append("<style>\n");
            outStrBuffer.append("table th:first-of-type {\n");
            outStrBuffer.append("    width: 10%;\n");
            outStrBuffer.append("}\n");
            outStrBuffer.append("table th:nth-of-type(2) {\n");
            outStrBuffer.append("    width: 30%;\n");
            outStrBuffer.append("}\n");
            outStrBuffer.append("table th:nth-of-type(3) {\n");
            outStrBuffer.append("    width: 40%;\n");
            outStrBuffer.append("}\n");
            outStrBuffer.append("table th:nth-of-type(4) {\n");
            outStrBuffer.append("    width: 20%;\n");
            outStrBuffer.append("}\n");
            outStrBuffer.append("</style>\n");
            outStrBuffer.append("\n");
            outStrBuffer.append("| 函数名 | 功能描述 | 参数 | 返回值 |\n| ------ | ---- | ---- | ------ |\n");

            // Each row holds the method name, the description, the parameters joined by '#', and
            // the return text, in that order.
            for (String[] msgStr : methodDetail) {
                // A trailing '#' can appear when the last parameter has no matching @param tag.
                // For parameters (a, b) with only a documented, the text is "参数1...#", and the '#'
                // is stripped here.
                if (msgStr[2].endsWith("#")) {
                    msgStr[2] = msgStr[2].substring(0, msgStr[2].length() - 1);
                }

                // A raw newline would end the Markdown table row, so several parameters are kept
                // in one cell and separated by two <br /> tags.
                String[] splitArr = msgStr[2].split("#");
                // A single entry, including the placeholders or an empty string, is written
                // unchanged.
                if (splitArr.length != 1) {
                    outStrBuffer.append("|" + msgStr[0] + "|" + msgStr[1] + "|");
                    for (int i = 0; i < splitArr.length; i++) {
                        String oneParam = splitArr[i];
                        if (i == splitArr.length - 1) {
                            outStrBuffer.append(oneParam);
                            break;
                        }
                        outStrBuffer.append(oneParam + "<br />");
                        outStrBuffer.append("<br />");
                    }
                } else {
                    outStrBuffer.append("|" + msgStr[0] + "|" + msgStr[1] + "|" + msgStr[2]);
                }


                String returnMsg = msgStr[3];
                // A void method has empty return text, which gives an empty last cell. Both
                // branches close the row with "|\n".
                if (returnMsg.equals("") || returnMsg.isEmpty()) {
                    outStrBuffer.append("|  |\n");
                } else {
                    outStrBuffer.append("|" + msgStr[3] + "|\n");
                }
            }
            // The file is named after the simple class name, so com.x.Foo becomes
            // D:\ClassMethodDoc\Foo.md. A second class with the same simple name writes to the
            // same file and replaces it.
            String format = String.format(filePath, className.substring(className.lastIndexOf(".") + 1));
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(format));
                bw.write(outStrBuffer.toString());
            } finally {
                if (bw != null) {
                    bw.close();
                }
            }
        }
    }


    /**
     * Returns true when anything exists at the path, whether a file or a directory.
     */
    public static boolean isExcite(String filePath) {
        File file = new File(filePath);
        if (file.exists() || file.isDirectory()) {
            return true;
        }
        return false;

    }

    /**
     * Doclet in the com.sun.javadoc API: javadoc calls its static start method by reflection, and
     * returning true reports success.
     */
    public static class Doclet {

        public static boolean start(RootDoc rootDoc) {
            AnnotationTool.rootDoc = rootDoc;
            return true;
        }


        /**
         * Fills fileFormat from the top-level class's comment and from its public methods that are
         * marked for publishing and not deprecated.
         */
        public static void getDocMsg(ClassDoc[] docClasses, FileFormat fileFormat) {

            // Every class javadoc reports shares one FileFormat, so only the top-level class is
            // read; its nested classes are skipped.
            for (ClassDoc docClass : docClasses) {
                if (docClass.containingClass() != null) continue;
                //拿到类的注释
                String classExplain = docClass.commentText();
                // The first line of the class comment becomes the title, with <br> removed, and
                // the explanation repeats the title before the rest. For "Tools<br>\nDoes X", the
                // title is "Tools" and the explanation is "Tools， Does X". A comment with no
                // newline, or one that starts with a newline, is used whole as the title.
                if (classExplain.indexOf("\n") > 0) {
                    String title = classExplain.substring(0, classExplain.indexOf("\n"));
                    title = title.replaceAll("<br>", "");
                    fileFormat.setTitle(title.trim());
                    String explain = classExplain.substring(classExplain.indexOf("\n") + 1);
                    fileFormat.setClassExplain(title.trim() + "， " + explain.trim());
                } else {
                    fileFormat.setTitle(classExplain);
                    fileFormat.setClassExplain(classExplain.trim());
                }

                //获取全限定类名
                String className = docClass.qualifiedTypeName();
                fileFormat.setClassName(className);
                //拿到所有方法
                MethodDoc[] docMethods = docClass.methods();
                for (MethodDoc methodDoc : docMethods) {
                    AnnotationDesc[] annotations = methodDoc.annotations();
                    //方法是否已废弃
                    boolean methodInvalid = false;
                    //是否给ERP发布
                    boolean publishToERPFamily = false;
                    // Annotations are matched by simple name, ignoring case. A method is included
                    // only if it carries PublishToERPFamily and no Deprecated annotation.
                    if (annotations != null && annotations.length > 0) {
                        //检查废弃和发布注解
                        for (int i = 0; i < annotations.length; i++) {
                            if (annotations[i] != null && annotations[i].annotationType() != null && annotations[i].annotationType().name() != null
                                    && annotations[i].annotationType().name().equalsIgnoreCase("Deprecated")) {
                                methodInvalid = true;
                            }
                            if (annotations[i] != null && annotations[i].annotationType() != null && annotations[i].annotationType().name() != null
                                    && annotations[i].annotationType().name().equalsIgnoreCase("PublishToERPFamily")) {
                                publishToERPFamily = true;
                            }
                        }
                    }

                    if (!methodInvalid && publishToERPFamily) {
                        //不是public的方法不需要添加
                        if (!methodDoc.isPublic()) {
                            continue;
                        }
                        String[] methodDetail = new String[4];
                        //方法名
                        methodDetail[0] = methodDoc.name();
                        //方法功能描述
                        String commentMsg = methodDoc.commentText();
                        // A missing or blank description is replaced by a placeholder so the cell
                        // is never empty.
                        if (ERPStringUtil.isBlankOrNull(commentMsg)) {
                            commentMsg = "方法说明待补充";
                        }
                        // Newlines are removed so the description stays inside one table row.
                        String commentOne = commentMsg.replace("\n", "");
                        methodDetail[1] = commentOne;

                        String paramMsg;
                        Parameter[] parameters = methodDoc.parameters();
                        // "无" is used when there are no parameters, and a placeholder is used when
                        // there are parameters but no @param tags at all.
                        if (parameters == null || parameters.length == 0) {
                            paramMsg = "无";
                        } else {
                            StringBuffer paramMsgBuffer = new StringBuffer();
                            ParamTag[] param_docs = methodDoc.paramTags();
                            if (param_docs.length == 0) {
                                paramMsg = "方法参数说明待补充";
                            } else {
                                // Parameters are matched to @param tags by name, ignoring case,
                                // and numbered by their position. An untagged parameter adds
                                // nothing, so with only "@param b" on (a, b) the text is "参数2: ...
                                // - b:...". The '#' is added after every entry except the last
                                // parameter's.
                                for (int i = 0; i < parameters.length; i++) {
                                    Parameter parameter = parameters[i];
                                    String paramType = parameter.typeName();
                                    String paramName = parameter.name();

                                    for (ParamTag paramTag : param_docs) {
                                        String annoName = paramTag.parameterName();
                                        if (annoName.equalsIgnoreCase(paramName)) {
                                            String annoText = paramTag.parameterComment();
                                            paramMsgBuffer.append("参数" + (i + 1) + ": " + paramType + "  - " + paramName + ":" + annoText);
                                            if (i != (parameters.length - 1)) {
                                                paramMsgBuffer.append("#");
                                            }
                                        }
                                    }
                                }
                                paramMsg = paramMsgBuffer.toString();
                            }
                        }
                        // Newlines inside @param text are removed for the same single-row reason.
                        String replaceOne = paramMsg.replace("\n", "");
                        methodDetail[2] = replaceOne;
                        Type returnType = methodDoc.returnType();
                        String returnStr = returnType.toString();
                        // void becomes an empty string, which SetUpTheMD writes as an empty return
                        // cell.
                        if ("void".equalsIgnoreCase(returnType.toString())) {
                            methodDetail[3] = "";
                        } else {
                            // Keeps only the text after the last dot, so java.lang.String becomes
                            // String.
                            if (returnStr.contains(".")) {
                                returnStr = returnStr.substring(returnStr.lastIndexOf(".") + 1);
                            } else {
                                returnStr = returnStr.trim();
                            }
                            // Only the first @return tag is used, and its text is appended after
                            // the type name.
                            Tag[] returnTags = methodDoc.tags("@return");
                            if (returnTags == null || returnTags.length == 0) {
                                methodDetail[3] = returnStr;
                            } else {
                                methodDetail[3] = (returnStr + " " + returnTags[0].text());
                            }

                        }
                        // Appends the row to the list shared by every row of this class.
                        fileFormat.setListOne(methodDetail);
                    }
                }
            }

        }
    }

    //删除指定文件夹下所有文件
//param path 文件夹完整绝对路径
    public static boolean delAllFile(String path) {
        // Deletes the files and subdirectories inside path but keeps path itself. It returns false
        // when path is missing or is not a directory, and true only if at least one subdirectory
        // was met.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Adds a separator only when path does not already end with one, so the child paths
            // are well formed either way.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Nested directories are emptied first, because File.delete only removes an empty
                // directory.
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹
     *
     * @param folderPath 文件夹路径及名称
     */
    @SuppressWarnings("unused")
    public static void delFolder(String folderPath) {
        // Empties the folder and then deletes it. Any exception is printed rather than thrown, so
        // callers continue.
        try {
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
