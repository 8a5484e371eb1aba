/*
 * Scans each form in a loaded solution for grid layout panels and flags rows and columns whose
 * sizes break fixed rules, then writes the flags to two UTF-8 text files in the solution folder.
 * find maps each panel's components by row and column index, checks row heights against the form
 * type and column widths against the longest label caption, and adds message lines to two static
 * sets. findAndWrite calls find first. setToMessage then sorts each set, keeps the lines whose
 * form key starts with filter and groups them by form, and write saves them. Last,
 * CheckTitleLabel.find runs with a project key derived from filter.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class FindGridLayoutPanel {

    /**
     * Built by setToMessage from messageSet and written to the column-width file; it is appended
     * to, not reset, within the class.
     */
    private static StringBuilder message = new StringBuilder();
    /**
     * Column-width warnings; being a set, the same form, caption and message seen in several
     * panels yields one line.
     */
    private static HashSet<String> messageSet = new HashSet<>();

    /**
     * Row-height counterpart of message, filled from messageYSet and written to the second file.
     */
    private static StringBuilder messageY = new StringBuilder();
    /**
     * Row-height warnings, deduplicated the same way, so one form reports each height message once
     * however many rows break it.
     */
    private static HashSet<String> messageYSet = new HashSet<>();

    /**
     * Form-key prefix used by setToMessage; as an empty string, "表单：" + filter matches every
     * message line, since each one starts with "表单：".
     */
    private static String filter = "";

    public static void main(String[] args) throws Throwable{
        findAndWrite(args);
    }

    /**
     * Returns only the path of the column-width file, although the row-height file is written too.
     */
    public static String findAndWrite(String[] args) throws Throwable{
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);

        find(args);
        setToMessage(messageSet, message,"组件：");
        write(solutionPath[0]+ File.separator + "可能需要改布局的组件.txt", message);

        setToMessage(messageYSet, messageY, "对应的");
        write(solutionPath[0] + File.separator + "可能需要改行布局的组件.txt", messageY);

        // Project key for CheckTitleLabel: a filter of "SD" gives "sdconfig", "WM" is
        // special-cased to "wmsconfig", and an empty filter gives "config" with false passed
        // instead of true.
        String projectKeys = filter.toLowerCase(Locale.ROOT) + "config";
        if ("WM".equals(filter))
            projectKeys = "wmsconfig";
        if ("".equals(filter))
            CheckTitleLabel.find(projectKeys, false, args);
        else
            CheckTitleLabel.find(projectKeys, true, args);

        return solutionPath[0]+ File.separator + "可能需要改布局的组件.txt";
    }

    /**
     * Sorting puts lines of the same form next to each other. Splitting on splitStr yields the
     * form part, e.g. "表单：A 组件：Name …" split on "组件：" gives "表单：A ". A line separator is added
     * whenever that part changes, so forms are separated by blank lines, including one before the
     * first group.
     */
    private static void setToMessage(HashSet<String> messageSet, StringBuilder message, String splitStr){
        List<String> collect = messageSet.stream().sorted(String::compareTo).collect(Collectors.toList());
        String temp = "";
        for (String s : collect) {
            if(s.startsWith("表单：" + filter) || s.startsWith("表单：Cond_"+ filter)){
                String[] split = s.split(splitStr);
                if(!temp.equals(split[0])){
                    temp = split[0];
                    message.append(System.lineSeparator());
                }
                message.append(s);
            }
        }
    }

    /**
     * Loads the solution itself, so it can run alone; forms the factory returns as null are
     * skipped.
     */
    public static void find(String[] args) throws Throwable {
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            String formKey = metaFormProfile.getKey();
            MetaForm form = metaFactory.getMetaForm(formKey);
            if(form == null)
                continue;
            List<MetaComponent> allComponents = form.getAllComponents();
            for (MetaComponent allComponent : allComponents) {
                if(allComponent instanceof  MetaGridLayoutPanel){
                    MetaGridLayoutPanel metaGridLayoutPanel = (MetaGridLayoutPanel) allComponent;
                    MetaColumnDefCollection metaColumnDefCollection = metaGridLayoutPanel.getMetaColumnDefCollection();
                    MetaRowDefCollection metaRowDefCollection = metaGridLayoutPanel.getMetaRowDefCollection();
                    //控件集合
                    ArrayList<MetaComponent> componentArray = metaGridLayoutPanel.getComponentArray();
                    // mapX holds only labels, keyed by column X, for the caption-width check. mapY
                    // holds every component, keyed by row Y, for the height check.
                    HashMap<Integer, List<MetaComponent>> mapX = new HashMap<>();
                    HashMap<Integer, List<MetaComponent>> mapY = new HashMap<>();
                    for (MetaComponent metaComponent : componentArray) {
                        if(metaComponent instanceof MetaLabel){
                            mapX.computeIfAbsent(metaComponent.getX(), k -> new ArrayList<>()).add(metaComponent);
                        }
                        mapY.computeIfAbsent(metaComponent.getY(), k -> new ArrayList<>()).add(metaComponent);
                    }

                    //Y轴
                    for(int i = 0; i < metaRowDefCollection.size(); i ++){
                        MetaRowDef metaRowDef = metaRowDefCollection.get(i);
                        List<MetaComponent> metaComponents = mapY.get(i);

                        if(metaComponents != null) {
                            //是否有控件设置了cssClass
                            boolean flag = false;
                            //是否为普通元素（排除掉单选和复选框）
                            boolean flag2 = false;
                            // flag becomes true as soon as any component in the row has a
                            // non-blank cssClass.
                            for (MetaComponent metaComponent : metaComponents) {
                                String cssClass = metaComponent.getCssClass();
                                if(!StringUtil.isBlankOrNull(cssClass)){
                                    flag = true;
                                    break;
                                }
                            }

                            // flag2 becomes true as soon as any component has a control type other
                            // than 213 or 201.
                            for (MetaComponent metaComponent : metaComponents) {
                                int controlType = metaComponent.getControlType();
                                if (controlType != 213 && controlType != 201) {
                                    flag2 = true;
                                    break;
                                }
                            }

                            // A row is checked only if some component has a cssClass, or if every
                            // component is of type 213 or 201.
                            if(!flag && flag2)
                                continue;

                            // A row with no height set produces no message.
                            DefSize height = metaRowDef.getHeight();

                            if(height != null) {
                                // Form type 5 expects height 25 and any other type expects 16. For
                                // example, a type-5 form row of height 16 is flagged as not 25.
                                if (form.getFormType() == 5 && height.getSize() != 25)
                                    messageYSet.add("表单：" + formKey + " 对应的布局可能需要修改————表单为报表，行高度不是25" + System.lineSeparator());
                                else if (form.getFormType() != 5 && height.getSize() != 16)
                                    messageYSet.add("表单：" + formKey + " 对应的布局可能需要修改————表单不是报表，行高度不是16" + System.lineSeparator());

                                // Rows holding only types 213/201 must also be 16. On a type-5
                                // form this can emit a second message for the same row.
                                if (!flag2) {

                                    if (height.getSize() != 16)
                                        messageYSet.add("表单：" + formKey + " 对应的布局可能需要修改————表单行只有单选和复选框，行高度不是16" + System.lineSeparator());
                                }
                            }
                        }
                    }

                    //X轴
                    for(int i = 0; i < metaColumnDefCollection.size(); i ++) {
                        MetaColumnDef metaColumnDef = metaColumnDefCollection.get(i);
                        List<MetaComponent> metaComponents = mapX.get(i);
                        if (metaComponents != null) {
                            int maxCaptionLength = 0;
                            String maxCaption = "";
                            for (MetaComponent metaComponent : metaComponents) {
                                String caption = metaComponent.getCaption();
                                if (caption == null)
                                    continue;
                                if (maxCaptionLength < caption.length()) {
                                    maxCaptionLength = caption.length();
                                    maxCaption = caption;
                                }
                            }

                            //长度不超过4，应为60px
                            if (maxCaptionLength <= 4){
                                DefSize width = metaColumnDef.getWidth();
                                // Size type 0 is required alongside the size, so a width of 60
                                // with any other size type is still flagged.
                                if((width.getSizeType() != 0 || width.getSize() != 60))
                                messageSet.add("表单：" + formKey + " 组件：" + maxCaption + " 对应的布局可能需要修改————长度4 不是 60px" + System.lineSeparator());
                            }

                            //长度 5、6，应为80px
                            else if (maxCaptionLength <= 6){
                                DefSize width = metaColumnDef.getWidth();
                                if((width.getSizeType() != 0 || width.getSize() != 80))
                                    messageSet.add("表单：" + formKey + " 组件：" + maxCaption + " 对应的布局可能需要修改————长度6 不是 80px" + System.lineSeparator());
                            }

                            //长度大于6，应不小于100px
                            else {
                                DefSize width = metaColumnDef.getWidth();
                                // Unlike the two exact checks above, any width of 100 or more with
                                // size type 0 passes.
                                if(!(width.getSizeType() == 0 && width.getSize() >= 100))
                                    messageSet.add("表单：" + formKey + " 组件：" + maxCaption + " 对应的布局可能需要修改————长度大于6 布局小于 100px" + System.lineSeparator());
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Overwrites any existing file at path with the builder's text in UTF-8.
     */
    private static void write(String path, StringBuilder message) throws IOException {
        File file = new File(path);
        try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            bw.write(message.toString());
            bw.flush();
        }
    }
}
