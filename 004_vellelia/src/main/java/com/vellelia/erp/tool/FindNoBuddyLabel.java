/*
 * Finds broken label bindings in each form of a loaded solution and writes one of the two reports
 * to a UTF-8 text file. find indexes every component by the buddy key it points to and every label
 * by its own key. It then records labels that no component points to, and components whose buddy
 * key names no label. findAndWrite clears both static builders, calls find, and writes only the
 * component list to the solution folder.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class FindNoBuddyLabel {

    /**
     * Static; cleared at the start of each findAndWrite call.
     */
    private static StringBuilder noBuddyLabelMessage = new StringBuilder();
    /**
     * Lines for components whose buddy key matches no label; this is the list findAndWrite writes.
     */
    private static StringBuilder noBuddyComponentMessage = new StringBuilder();

    public static void main(String[] args) throws Throwable {
        findAndWrite(args);
    }

    /**
     * Clearing both builders before find keeps repeated calls in one process from mixing old
     * results into the file.
     */
    public static String findAndWrite(String[] args) throws Throwable{
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);

        noBuddyLabelMessage.setLength(0);
        noBuddyComponentMessage.setLength(0);
        find(args);

        //写文件内容
        write(solutionPath[0]+ File.separator + "没绑定Label的组件.txt", noBuddyComponentMessage);

        return solutionPath[0] + File.separator + "没绑定Label的组件.txt";
    }

    /**
     * Loads the solution on each call; forms whose profile has no form object are skipped.
     */
    public static void find(String[] args) throws Throwable {
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            String formKey = metaFormProfile.getKey();
            MetaForm form =metaFormProfile.getForm();
            if(form == null)
                continue;
            List<MetaComponent> allComponents = form.getAllComponents();

            // map indexes labels by key; componentMap indexes components by the buddy key they
            // point to, and a later component with the same buddy key replaces the earlier one.
            HashMap<String, MetaLabel> map = new HashMap<>();
            HashMap<String, MetaComponent> componentMap = new HashMap<>();
            for (MetaComponent allComponent : allComponents) {
                if(!"".equals(allComponent.getBuddyKey())){
                    componentMap.put(allComponent.getBuddyKey(), allComponent);
                }
            }

            for (MetaComponent allComponent : allComponents) {
                if(allComponent instanceof MetaLabel){
                    // A label is listed when no component in the same form points to its key.
                    if(!componentMap.containsKey(allComponent.getKey())){
                        noBuddyLabelMessage.append("表单：").append(formKey).append(" 组件key：").append(allComponent.getKey()).append(System.lineSeparator());
                    }
                    map.put(allComponent.getKey(), (MetaLabel) allComponent);
                }
            }

            //表单key，组件key，绑定Label key
            for (MetaComponent allComponent : allComponents) {
                String buddyKey = allComponent.getBuddyKey();
                // An "Inner_" buddy key is also accepted when a label named "Lab_" plus the rest
                // exists, e.g. "Inner_Name" passes if "Lab_Name" is a label.
                if(!"".equals(buddyKey) && !map.containsKey(buddyKey)){
                    if(buddyKey.startsWith("Inner_")){
                        String substring = buddyKey.substring("Inner_".length());
                        if(map.containsKey("Lab_"+substring))
                            continue;
                    }
                    noBuddyComponentMessage.append("表单：").append(form.getKey()).append("    组件key：").append(allComponent.getKey())
                            .append("    绑定key：").append(buddyKey).append(System.lineSeparator());
                }
            }
        }
    }

    /**
     * Overwrites the file at path with the builder's text in UTF-8.
     */
    private static void write(String path, StringBuilder message) throws IOException {
        File file = new File(path);
        try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            bw.write(message.toString());
            bw.flush();
        }
    }
}
