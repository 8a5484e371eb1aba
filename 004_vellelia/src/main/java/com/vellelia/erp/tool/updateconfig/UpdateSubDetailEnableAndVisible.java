/*
 * Moves the Enable and Visible expressions of each sub-detail container in every form of the
 * loaded solution onto that container's root component, and clears them on the container. main
 * walks the form list, loads each form and passes it to update. update scans the form's UI
 * components, edits the matching objects in place and returns whether anything changed. Only
 * changed forms are written back; conflicts and embedded roots are printed instead of edited.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpdateSubDetailEnableAndVisible {
    
    public static void main(String[] args) throws Throwable {
        IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        MetaForm metaForm = null;
        for (MetaFormProfile metaFormProfile : metaFormList) {
            metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
            // Profiles whose form cannot be loaded are skipped rather than stopping the whole run.
            if (metaForm == null) {
                continue;
            }
            // The save happens at most once per form, after all of its sub-details have been
            // processed.
            if (update(metaForm)) {
                MetaUtils.saveMetaForm(metaFactory, metaForm);
            }
        }
    }
    
    private static boolean update(MetaForm metaForm) throws Throwable {
        boolean update = false;
        HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
        
        Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();
        Map.Entry<String, AbstractMetaObject> entry = null;
        
        AbstractMetaObject comp = null;
        
        while (iterator.hasNext()) {
            entry = iterator.next();
            comp = entry.getValue();
            if (!(comp instanceof MetaSubDetail)) {
                continue;
            }
            
            MetaSubDetail subDetail = (MetaSubDetail) comp;
            
            MetaComponent root = subDetail.getRoot();
            // A sub-detail with no root component has nowhere to move its expressions, so it is
            // left untouched.
            if (root == null) {
                continue;
            }
            
            // Embedded-form roots are reported and skipped; nothing is moved onto them.
            if (root instanceof MetaEmbed) {
                System.out.println(String.format("%s@%s 第一个组件是嵌入表单，未处理", subDetail.getKey(), metaForm.getKey()));
                continue;
            }
            
            String rootEnable = root.getEnable();
            String rootVisible = root.getVisible();
            String subDetailEnable = subDetail.getEnable();
            String subDetailVisible = subDetail.getVisible();
            
            // A blank sub-detail expression leaves both objects as they are. For example, root
            // Enable blank and sub-detail Enable "A>0" ends with root "A>0" and sub-detail "".
            if (StringUtil.isBlankOrNull(rootEnable) && !StringUtil.isBlankOrNull(subDetailEnable)) {
                root.setEnable(subDetailEnable);
                subDetail.setEnable("");
                update = true;
            } else if (!StringUtil.isBlankOrNull(rootEnable) && !StringUtil.isBlankOrNull(subDetailEnable)) {
                // A root value of "true" (in any case) adds no condition, so it is replaced by the
                // sub-detail expression; any other root value conflicts and is only printed.
                if ("true".equalsIgnoreCase(rootEnable)) {
                    root.setEnable(subDetailEnable);
                    subDetail.setEnable("");
                    update = true;
                } else {
                    System.out.println(String.format("%s@%s 可用性不一致", subDetail.getKey(), metaForm.getKey()));
                }
            }
            
            // Visibility follows the same rules as Enable but is checked on its own, so one
            // property can move while the other is reported.
            if (StringUtil.isBlankOrNull(rootVisible) && !StringUtil.isBlankOrNull(subDetailVisible)) {
                root.setVisible(subDetailVisible);
                subDetail.setVisible("");
                update = true;
            } else if (!StringUtil.isBlankOrNull(rootVisible) && !StringUtil.isBlankOrNull(subDetailVisible)) {
                if ("true".equalsIgnoreCase(rootVisible)) {
                    root.setVisible(subDetailVisible);
                    subDetail.setVisible("");
                    update = true;
                } else {
                    System.out.println(String.format("%s@%s 可见性不一致", subDetail.getKey(), metaForm.getKey()));
                }
            } 
        }
        // True if at least one Enable or Visible value was moved in this form.
        return update;
    }

}
