/*
 * Clears visibility and enable settings that only restate a default, in forms that belong to a
 * fixed set of projects, and saves the forms back. main loads the solution and each form, and
 * skips forms whose project key is not in projectKeys. For the rest it walks the operation tree
 * through dealOperations and dealVisible_Enable4Operator, then the UI components through
 * dealComponent. Each change goes through clearAttribute, which sets the chosen property to an
 * empty string according to the object's runtime type. Every form in a listed project is saved,
 * whether or not anything was cleared.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理可见性，无需动态可见
 * （1）方案文件目录
 *
 */
public class DealVisibleAndEnable {
    /**
     * A form is processed only when its project key is one of the comma-separated keys in this
     * string.
     */
    private static final String projects = "basisconfig, BK_Basic, Common, mmconfig, sdconfig, qmconfig, ppconfig, ficonfig, coconfig, psconfig, pmconfig, hrconfig, fmconfig, wmsconfig,dmconfig";
    /**
     * The regex swallows spaces around each comma, so " BK_Basic" and "wmsconfig,dmconfig" both
     * yield exact keys; contains() then compares case-sensitively.
     */
    private static final List<String> projectKeys = Arrays.asList(projects.split("\\s*,\\s*"));

    public static void main(String[] args) throws Throwable {
        // 1、获取配置的方案目录
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
        // 2、加载方案
        IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        if (metaFormList == null) {
            System.err.println("没有任何表单！");
            return;
        }

        for (MetaFormProfile metaFormProfile : metaFormList) {
            String formKey = metaFormProfile.getKey();
            MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
            // The project key comes from the loaded form, not from the profile.
            String projectKey = metaForm.getProject().getKey();
            if (!projectKeys.contains(projectKey)) {
                continue;
            }

            MetaOperationCollection metaOperations = metaForm.getOperationCollection();
            // Operations and components are changed in place on metaForm, and both steps must
            // finish before the save below writes the form.
            dealOperations(metaOperations);
            dealComponent(metaForm);
            MetaUtils.saveMetaForm(metaFactory, metaForm);
        }
        System.out.println("完成");
    }

    private static void dealComponent(MetaForm metaForm) {
        // A null map means the form has no components to process.
        HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
        if (allUIComponents == null) {
            return;
        }

        for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
            AbstractMetaObject uiComponent = entry.getValue();
            // 映射字段不处理
            if (isMirrorField(uiComponent)) {
                continue;
            }

            String visible = uiComponent.getAttribute("Visiable");
            String enable = uiComponent.getAttribute("Enable");

            // Matches "true" in any letter case; other values such as formulas are kept.
            if ((visible != null && visible.equalsIgnoreCase("true"))) {
                clearAttribute(uiComponent, "Visiable");
            }

            // Only these two exact expressions, with or without the trailing semicolon, count as
            // the default enable rule. Variants with spaces are kept.
            if ((enable != null && (enable.equalsIgnoreCase("!ReadOnly()") || enable.equalsIgnoreCase("!ReadOnly();")))) {
                clearAttribute(uiComponent, "Enable");
            }
        }
    }

    private static boolean isMirrorField(AbstractMetaObject uiComponent) {
        String bindingCellKey = uiComponent.getAttribute("BindingCellKey");
        // The trim makes a whitespace-only key count as unbound.
        if (bindingCellKey != null && bindingCellKey.trim().length() > 0) {
            return true;
        }
        return false;
    }

    private static void dealOperations(MetaOperationCollection metaOperations) throws Throwable {
        if (metaOperations == null) {
            return;
        }

        //处理一级操作
        dealVisible_Enable4Operator(metaOperations);

        for (KeyPairCompositeObject operation : metaOperations) {
            //动作
            if (operation instanceof MetaOperation) {
                dealVisible_Enable4Operator(operation);

            } else if (operation instanceof MetaOperationCollection) {
                // Recursion goes depth-first through nested operation collections.
                dealOperations((MetaOperationCollection) operation);
            }
        }

    }

    private static void dealVisible_Enable4Operator(KeyPairCompositeObject operations) {
        // 引用操作，直接清除可见与可用设置
        String refKey = operations.getAttribute("RefKey");
        // An operation with a non-empty RefKey has both settings cleared whatever their values,
        // and no further checks are made.
        if (refKey != null && refKey.length() > 0) {
            String[] attributes = {"Visiable", "Enable"};

            clearAttribute(operations, attributes);
            return;
        }

        String visible = operations.getAttribute("Visible");
        String enable = operations.getAttribute("Enable");

        // Clearing happens only when the value is "true" in any letter case.
        if ((visible != null && visible.equalsIgnoreCase("true"))) {
            clearAttribute(operations, "Visiable");
        }

        if ((enable != null && enable.equalsIgnoreCase("true"))) {
            clearAttribute(operations, "Enable");
        }
    }

    private static void clearAttribute(AbstractMetaObject metaObject, String... attributes) {
        // Tokens are compared case-sensitively, and only "Enable" and "Visiable" have any effect.
        for (String attribute : attributes) {
            // The first matching instanceof branch wins; objects of other types are left
            // unchanged.
            if (metaObject instanceof MetaOperation) {
                if (attribute.equals("Enable")) {
                    ((MetaOperation) metaObject).setEnable("");

                } else if (attribute.equals("Visiable")) {
                    ((MetaOperation) metaObject).setVisible("");
                }

            } else if (metaObject instanceof MetaOperationCollection) {
                if (attribute.equals("Enable")) {
                    ((MetaOperationCollection) metaObject).setEnable("");
                } else if (attribute.equals("Visiable")) {
                    ((MetaOperationCollection) metaObject).setVisible("");
                }

            } else if (metaObject instanceof MetaComponent) {
                if (attribute.equals("Enable")) {
                    ((MetaComponent) metaObject).setEnable("");
                } else if (attribute.equals("Visiable")) {
                    ((MetaComponent) metaObject).setVisible("");
                }

            } else if (metaObject instanceof MetaGridCell) {
                // For grid cells only the Enable token changes anything.
                if (attribute.equals("Enable")) {
                    ((MetaGridCell) metaObject).setEnable("");
                }

            } else if (metaObject instanceof MetaGridColumn) {
                if (attribute.equals("Enable")) {
                    ((MetaGridColumn) metaObject).setEnable("");
                } else if (attribute.equals("Visiable")) {
                    ((MetaGridColumn) metaObject).setVisible("");
                }
            }
        }

    }

}
