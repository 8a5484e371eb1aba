/*
 * Static helpers over form metadata. One builds a report of data-bound fields on certain forms and
 * writes it to a text file. One inserts a "ShowDataLog" operation line into form XML files, for
 * forms listed in a database table. One saves a MetaForm to its XML file only when the content
 * differs in more than the Version attributes. The report is built in the shared static errors
 * buffer: collectFormFieldInfos resets and fills it, and write dumps it. saveMetaForm calls
 * resolveFormPath, then buildFormXml and buildXml, then equalsIgnoringVersion, in that order.
 */
package com.vellelia.erp.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;

public class FieldNotesUtil {
    /**
     * Shared by every caller. collectFormFieldInfos replaces it at the start and is synchronized
     * so two reports do not interleave; write outputs whatever it holds at the time.
     */
    public static StringBuilder errors = new StringBuilder();
    /**
     * Holds the last macro name that content matched; later matches overwrite it and nothing here
     * resets it.
     */
    public static String macro = "";

    /**
     * Treats the text before the first "(" as a macro name and, when the collection has that key,
     * returns the macro body instead of the expression. For example, "IsNew()" with a macro IsNew
     * returns that macro's content, while "A && B(1)" looks up "A && B" and normally comes back
     * unchanged. A null collection returns the input as is. visible must not be null, and the
     * caller guards for that.
     */
    public static String content(String visible, MetaMacroCollection macroCollection) {
        if (macroCollection == null) {
            return visible;
        } else {
            if (visible.contains("(")) {
                String macroName = visible.substring(0, visible.indexOf("("));
                if (macroCollection.containsKey(macroName)) {
                    // This assigns the static field, because the local variable of the same name
                    // is declared only on the next line.
                    macro = macroName;
                    MetaMacro macro = macroCollection.get(macroName);
                    return macro.getContent();
                } else {
                    return visible;
                }
            } else {
                return visible;
            }
        }
    }

    /**
     * Creates or truncates the file and writes the buffer as UTF-8; the writer is closed in
     * finally even when the write fails.
     */
    public static void write(String fileName) throws IOException {
        BufferedWriter bw = null;
        try {
            File file = new File(fileName);
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
            bw.write(errors.toString());
            bw.flush();
        } finally {
            if (bw != null) {
                bw.close();
            }
        }
    }

    /**
     * Scans every form in the factory's list, appends one line per qualifying field to errors,
     * writes the file and returns its path.
     */
    public static synchronized String collectFormFieldInfos(RichDocumentContext _context) throws Throwable {
        errors = new StringBuilder();
        errors.append("以下是表单字段汇总").append(System.lineSeparator());
        IMetaFactory factory = _context.getMetaFactory();
        MetaFormList formList = factory.getMetaFormList();
        Iterator formIt = formList.iterator();


        while (formIt.hasNext()) {
            MetaFormProfile mfp = (MetaFormProfile) formIt.next();

            // Forward slashes become backslashes whatever the platform, so project "basisconfig"
            // with resource "Form/A.xml" gives "basisconfig\Form\A.xml" on every system.
            String submitform = mfp.getProject().getKey() + File.separator + mfp.getResource();
            submitform = submitform.replace("/", "\\");

            MetaForm mf = mfp.getForm();
            MetaMacroCollection macroCollection = mf.getMacroCollection();
            List<MetaComponent> componentList = mf.getAllComponents();
            List<MetaGridCell> gridCellList = mf.getAllGridCells();
            // Only form types 1, 2 and 6 are reported, only when no extend is set, and only for
            // the basisconfig project, compared case-insensitively.
            if (mf.getFormType() == 2 || mf.getFormType() == 6 || mf.getFormType() == 1) {
                if (StringUtil.isBlankOrNull(mf.getExtend())) {
                    if (mf.getFormType() != 9 && "basisconfig".equalsIgnoreCase(mf.getProjectKey())) {

                        for (MetaComponent metaComponent : componentList) {
                            if (metaComponent.getDataBinding() != null && mf != null && mf.getDataSource() != null && mf.getDataSource().getDataObject() != null &&
                                    mf.getDataSource().getDataObject().getTableCollection() != null) {
                                if (mf.getDataSource().getDataObject().getTableCollection().get(metaComponent.getDataBinding().getTableKey()) != null) {
                                    // Only components bound to a table whose source type is 0 are
                                    // listed.
                                    if (mf.getDataSource().getDataObject().getTableCollection().get(metaComponent.getDataBinding().getTableKey()).getSourceType() == 0) {
                                        String visible = metaComponent.getVisible();
                                        // A null visibility is reported as "null"; any other value
                                        // goes through macro resolution.
                                        visible = visible == null ? visible : content(visible, macroCollection);

                                        if (mf.getFormType() == 2) {
                                            errors.append("表单类型:").append(2);
                                        } else if (mf.getFormType() == 6) {
                                            errors.append("表单类型:").append(6);
                                        } else if (mf.getFormType() == 1) {
                                            errors.append("表单类型:").append(1);
                                        } else {
                                            continue;
                                        }

                                        // Fields on one line are separated by "~~~", each starting
                                        // with its Chinese label, and each line ends with the
                                        // platform line separator.
                                        errors.append("~~~");
                                        errors.append("表单:").append(submitform);
                                        errors.append("~~~");
                                        errors.append("表单Key:").append(mf.getKey());
                                        errors.append("~~~");
                                        errors.append("表单名:").append(mf.getCaption());
                                        errors.append("~~~");
                                        errors.append("数据表:");
                                        errors.append(metaComponent.getDataBinding().getTableKey());
                                        errors.append("~~~");
                                        errors.append("字段ColumnKey:");
                                        errors.append(metaComponent.getDataBinding().getColumnKey());
                                        errors.append("~~~");
                                        errors.append("字段Name:");
                                        errors.append(metaComponent.getCaption());
                                        errors.append("~~~字段可见性:").append(visible);
                                        errors.append(System.lineSeparator());
                                    }
                                }
                            }
                        }

                        // Grid cells pass the same filters, but the table is looked up by the
                        // cell's table key rather than the binding's. An empty column key skips
                        // the cell, and the line stops at the caption with no visibility field.
                        for (MetaGridCell metaGridCell : gridCellList) {
                            if (metaGridCell.getDataBinding() != null && mf != null && mf.getDataSource() != null && mf.getDataSource().getDataObject() != null &&
                                    mf.getDataSource().getDataObject().getTableCollection() != null && mf.getDataSource().getDataObject().getTableCollection().get(metaGridCell.getTableKey()) != null && metaGridCell.getDataBinding() != null) {
                                // Expects a non-null column key once a binding is present.
                                if (!metaGridCell.getDataBinding().getColumnKey().isEmpty()) {
                                    if (mf.getDataSource().getDataObject().getTableCollection().get(metaGridCell.getTableKey()).getSourceType() == 0) {

                                        if (mf.getFormType() == 2) {
                                            errors.append("表单类型:").append(2);
                                        } else if (mf.getFormType() == 6) {
                                            errors.append("表单类型:").append(6);
                                        } else if (mf.getFormType() == 1) {
                                            errors.append("表单类型:").append(1);
                                        } else {
                                            continue;
                                        }

                                        errors.append("~~~");
                                        errors.append("表单:").append(submitform);
                                        errors.append("~~~");
                                        errors.append("表单Key:").append(mf.getKey());
                                        errors.append("~~~");
                                        errors.append("表单名:").append(mf.getCaption());
                                        errors.append("~~~");
                                        errors.append("数据表:");
                                        errors.append(metaGridCell.getTableKey());
                                        errors.append("~~~");
                                        errors.append("字段ColumnKey:");
                                        errors.append(metaGridCell.getDataBinding().getColumnKey());
                                        errors.append("~~~");
                                        errors.append("字段Name:");
                                        errors.append(metaGridCell.getCaption()).append(System.lineSeparator());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The report goes into the solution root under a fixed name and replaces any earlier run's
        // file.
        String resultFilePath = factory.getSolutionPath() + File.separator + "字段可见性检查.txt";
        write(resultFilePath);

        return resultFilePath;
    }

    /**
     * Reads the form keys from the data-log config rows with nodeType 0. For each form that lacks
     * a ShowDataLog operation but has UIClose or DicExit, it edits the form's XML file on disk so
     * a ShowDataLog line comes just before the close operation line.
     */
    public static void BatchAddDataLogView(RichDocumentContext _context) throws Throwable {
        String excuteSql = "select code,formType,formKey  from YBS_DataLogConfig where nodeType=0";
        DataTable formKeyDt = _context.getResultSet((new SqlString()).append(excuteSql));


        IMetaFactory factory = _context.getMetaFactory();
        MetaFormList metaFormList = factory.getMetaFormList();

        for (int i = 0; i < formKeyDt.size(); i++) {
            String formKey = formKeyDt.getString(i, "formKey");

            // A formKey missing from the form list yields null and is skipped.
            MetaFormProfile metaFormProfile = metaFormList.get(formKey);
            if (metaFormProfile == null) {
                continue;
            }
            String projectKey = metaFormProfile.getProject().getKey();
            // The resolver path for "" and the resource are joined by plain concatenation; no
            // separator is added between them.
            String solutionPath = factory.getProjectResolverMap().get(projectKey).getPath("").toString();
            solutionPath += metaFormProfile.getResource();

            MetaForm mf = factory.getMetaForm(formKey);


            MetaOperationCollection operationCollection = mf.getOperationCollection();
            if (operationCollection == null) {
                continue;
            }

            // For types 5 and 3 this block only adds a debug log; the check below would skip those
            // forms anyway, since they already have ShowDataLog.
            if (mf.getFormType() == 5 || mf.getFormType() == 3) {
                if (operationCollection.contains("ShowDataLog")) {
                    LogSvr.getInstance().debug("FieldNotesUtil.BatchAddDataLogView() " + "" + "不需要 ShowDataLog");
                    continue;
                }
            }

            if (!operationCollection.contains("ShowDataLog")) {
                // The lookup checks only the UIClose and DicExit keys, but the replacements below
                // also target lines keyed Close and PAInfoTypeUIClose.
                if (operationCollection.contains("UIClose") || operationCollection.contains("DicExit")) {
                    LogSvr.getInstance().debug("FieldNotesUtil.BatchAddDataLogView() " + formKey);
                    // Matching is exact text, including the eight-space indent and attribute
                    // order; the new text adds the ShowDataLog line, then a newline and eight
                    // spaces, then the original line, so indentation is kept.
                    String oldStr = "        <Operation Key=\"UIClose\" Caption=\"关闭\" RefKey=\"UIClose\"/>";
                    String newStr = "        <Operation Key=\"ShowDataLog\" Caption=\"查看数据日志\" RefKey=\"ShowDataLog\"/>\n        " +
                            "<Operation Key=\"UIClose\" Caption=\"关闭\" RefKey=\"UIClose\"/>";
                    // replaceInFile returns early once the file contains "ShowDataLog", so the
                    // first pattern that matches wins and the later calls leave the file alone.
                    // The order of priority is UIClose, Close, PAInfoTypeUIClose, then DicExit.
                    replaceInFile(solutionPath, oldStr, newStr);

                    oldStr = "        <Operation Key=\"Close\" Caption=\"关闭\" RefKey=\"UIClose\"/>";
                    newStr = "        <Operation Key=\"ShowDataLog\" Caption=\"查看数据日志\" RefKey=\"ShowDataLog\"/>\n        " +
                            "<Operation Key=\"Close\" Caption=\"关闭\" RefKey=\"UIClose\"/>";
                    replaceInFile(solutionPath, oldStr, newStr);

                    oldStr = "        <Operation Key=\"PAInfoTypeUIClose\" Caption=\"关闭\" RefKey=\"PAInfoTypeUIClose\"/>";
                    newStr = "        <Operation Key=\"ShowDataLog\" Caption=\"查看数据日志\" RefKey=\"ShowDataLog\"/>\n        " +
                            "<Operation Key=\"PAInfoTypeUIClose\" Caption=\"关闭\" RefKey=\"PAInfoTypeUIClose\"/>";
                    replaceInFile(solutionPath, oldStr, newStr);

                    oldStr = "        <Operation Key=\"DicExit\" Caption=\"关闭\" RefKey=\"DicExit\"/>";
                    newStr = "        <Operation Key=\"ShowDataLog\" Caption=\"查看数据日志\" RefKey=\"ShowDataLog\"/>\n        " +
                            "<Operation Key=\"DicExit\" Caption=\"关闭\" RefKey=\"DicExit\"/>";
                    replaceInFile(solutionPath, oldStr, newStr);

                } else {
                    MetaOperation metaOp = new MetaOperation();
                    metaOp.setKey("ShowDataLog");
                    metaOp.setCaption("查看数据日志");
                    metaOp.setRefKey("ShowDataLog");
                }
            }
        }
    }

    /**
     * Removes the first AppRunType entry from the form's attributes before serialising, so it is
     * not written to XML. This changes the form object the caller passed in.
     */
    public static void saveMetaForm(IMetaFactory metaFactory, MetaForm _form, boolean _increaseVersion) throws Throwable {
        int appRunType = TypeConvertor.toInteger(_form.getAttribute("AppRunType")).intValue();
        Iterator entryIt = _form.attIterator();

        while (entryIt.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry) entryIt.next();
            if ("AppRunType".equals(entry.getKey())) {
                entryIt.remove();
                break;
            }
        }

        // The version bump stays on the form object even when the file is not rewritten; for
        // example, version 7 becomes 8 in memory while the file keeps 7 if nothing else changed.
        if (_increaseVersion) {
            _form.setVersion(_form.getVersion() + 1);
        }

        String path = resolveFormPath(metaFactory, _form.getKey());
        // The current file must exist; it is read before the new XML is built, so the comparison
        // is against what is on disk.
        String oldXml = FileUtils.readFileToString(new File(path), "UTF-8");
        String newXml = buildFormXml(path, _form);
        if (!equalsIgnoringVersion(oldXml, newXml)) {
            FileUtils.writeStringToFile(new File(path), newXml, "UTF-8");
        }
    }

    /**
     * Finds the form's profile by key, then asks the resolver for that profile's project to turn
     * the resource into a file path.
     */
    private static String resolveFormPath(IMetaFactory metaFactory, String formKey) throws Throwable {
        MetaFormProfile profile = metaFactory.getMetaFormList().get(formKey);
        String resource = profile.getResource();
        IMetaResolver resolver = metaFactory.getProjectResolver(profile.getProject().getKey());
        return resolver.getPath(resource);
    }

    private static String buildXml(String path, Document newDocument) throws Throwable {
        XmlTree oldTree = Xml4jUtil.parseTree(path);
        // The existing file is parsed as the old tree and given to XmlCreator together with the
        // new DOM.
        XmlCreator fmc = new XmlCreator(newDocument, oldTree);
        String xml = fmc.createXml();
        // Collapsing CRLF first keeps existing pairs from becoming "\r\r\n"; "a\r\nb\nc" becomes
        // "a\nb\nc" and then "a\r\nb\r\nc".
        xml = xml.replaceAll("\r\n", "\n");
        xml = xml.replaceAll("\n", "\r\n");
        return xml;
    }

    private static String buildFormXml(String path, MetaForm form) throws Throwable {
        MetaFormSave fs = new MetaFormSave(form) {
        };
        return buildXml(path, fs.getDocument());
    }

    private static boolean equalsIgnoringVersion(String xml1, String xml2) {
        return normalizeVersion(xml1).equals(normalizeVersion(xml2));
    }

    private static String normalizeVersion(String xml) {
        // Without DOTALL, ".*" stays on one line, so Version is rewritten only when it sits on the
        // same line as the tag opening; the greedy ".*" takes the last Version on that line. For
        // example, <Form Key="A" Version="12"> becomes <Form Key="A" Version="0">. Only the first
        // Form and the first DataObject match are rewritten.
        xml = xml.replaceFirst("\\<Form(.*)\\sVersion=\"(\\d+)\"", "\\<Form$1 Version=\"0\"");
        xml = xml.replaceFirst("\\<DataObject(.*)\\sVersion=\"(\\d+)\"", "\\<DataObject$1 Version=\"0\"");
        return xml;
    }

    /**
     * Reads the whole file as UTF-8 and does nothing if "ShowDataLog" appears anywhere in it.
     * Otherwise it replaces every occurrence of oldStr and rewrites the file, even when nothing
     * matched.
     */
    private static void replaceInFile(String submitform, String oldStr, String newStr) throws Exception {
        File f = new File(submitform);
        String content = FileUtil.File2String(f, "UTF-8");
        if (content.contains("ShowDataLog")) {
            return;
        }
        String strTmp = "";
        strTmp = content;
        strTmp = strTmp.replace(oldStr, newStr);

        // Truncates the file on open; the writer is closed in finally.
        OutputStreamWriter bw = new OutputStreamWriter(new FileOutputStream(submitform), StandardCharsets.UTF_8);
        try {
            bw.write(strTmp);
        } finally {
            bw.close();
        }

    }
}
