/*
 * Turns on the row head for every grid that has it off, in forms belonging to the listed projects.
 * Each form that changes is saved, and a report is printed listing each changed form with its grid
 * keys, followed by totals. The current form and the per-form change flag are static, shared with
 * updateAllUIComponents. They must therefore be set before each call, while the two counters add
 * up across all forms.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateShowRowHeadTotrue {

    /**
     * Collects one "FormKey:" header per changed form, followed by that form's changed grid keys
     * separated by spaces.
     */
    private static StringBuilder printInfo = new StringBuilder();
    private static MetaForm metaForm;
    /**
     * Counts changed grids across all forms; formChangecounts counts the forms that had at least
     * one.
     */
    private static int changeCounts = 0;
    private static int formChangecounts = 0;
    private static boolean formChange = false;

    /**
     * Project keys are matched exactly and case-sensitively, so "Common" matches but "common" does
     * not.
     */
    private static String[] projects = new String[]{
            "basisconfig", "BK_Basic", "Common", "mmconfig", "sdconfig", "qmconfig", "ppconfig", "ficonfig", "coconfig",
            "psconfig", "pmconfig", "hrconfig", "fmconfig", "wmsconfig", "dmconfig"};

    public static void main(String[] args) throws Throwable {
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
        IMetaFactory sourceFactory = MetaUtils.loadSolution(solutionPath);

        MetaFormList metaFormList = sourceFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            metaForm = MetaUtils.loadMetaForm(sourceFactory, metaFormProfile.getKey());
            if (metaForm == null){
                continue;
            }
            String key = metaForm.getProject().getKey();
            if (!containProject(key)){
                continue;
            }
            // Must be reset before each scan, because updateAllUIComponents uses it both to write
            // the form header once and to decide whether to save.
            formChange = false;
            HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
            updateAllUIComponents(allUIComponents);

            if (formChange) {
                MetaUtils.saveMetaForm(sourceFactory, metaForm);
            }
        }
        System.out.println(printInfo.toString());
        System.out.println("涉及表单" + formChangecounts + "个，共更新" + changeCounts + "处");
    }

    /**
     * Reads the static metaForm for the form key it prints, so it is only valid right after main
     * assigns the current form.
     */
    private static void updateAllUIComponents(HashMap<String, AbstractMetaObject> allUIComponents) {
        for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
            AbstractMetaObject uiComponent = entry.getValue();
            if (uiComponent instanceof MetaGrid) {
                MetaGrid gridComponent = (MetaGrid) uiComponent;
                if (gridComponent.isShowRowHead()){
                    continue;
                }
                gridComponent.setShowRowHead(true);
                // The header is written and the form counted only on the form's first changed
                // grid.
                if (!formChange){
                    printInfo.append("\n\nFormKey:" + metaForm.getKey() + "\nGridKey:");
                    formChange = true;
                    formChangecounts++;
                }
                printInfo.append(gridComponent.getKey() + " ");
                changeCounts++;
            }
        }
    }

    private static boolean containProject(String key){
        List<String> strings = new ArrayList<>(Arrays.asList(projects));
        return strings.contains(key);
    }
}
