/*
 * Removes the ForeignName field whose caption is "名称(外文)" from every form in a loaded solution,
 * deleting both its UI controls and its data-object column. deleteFiled walks the form keys. For
 * each form, deleteFiledComponent strips the matching text editor and its buddy from grid layout
 * panels, and moveComponentLocation closes the gap they leave. Then the column is removed from the
 * tables of the embedded data object, or from the referenced data object through
 * lookMetaDataObject. Static flags shared by these methods record caption mismatches for the
 * current form and decide whether the form is saved or reported, so they are reset before each
 * form is processed.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 删除字典中标题为"名称(外文)"的ForeignName字段及其组件
 */
public class DeleteDictFiled {

    /**
     * Set by deleteFiledComponent when a grid panel's ForeignName text editor has a different
     * caption; it blocks saving of the form and of its referenced data object.
     */
    private static boolean hasError = false;
    /**
     * Set when a data-object column keyed ForeignName has a different caption; deleteFiled
     * compares it with hasError to decide whether the form is reported as an error.
     */
    private static boolean hasDataError = false;
    /**
     * Keys of forms in which a visible ForeignName editor was removed and the controls below it
     * were shifted up; a form appears once per such panel, and main prints the list at the end.
     */
    private static List<String> movelist = new ArrayList<>();

    public static void main(String[] args) throws Throwable {
        String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgs(args);
        IMetaFactory factory = MetaUtils.loadSolution(solutionPaths);
        deleteFiled(factory);

        System.out.println(movelist);
    }

    /**
     * 删除单据模板中ForeignName字段对应组件
     * @param factory
     */
    public static void deleteFiled(IMetaFactory factory) throws Throwable {
        // Keys of forms whose two mismatch flags disagree; these forms are printed at the end and
        // are not saved.
        ArrayList<String> errorForm = new ArrayList<>();
        MetaFormList metaFormList = factory.getMetaFormList();
        List<String> metaFormOids = new ArrayList<>(metaFormList.size());
        MetaFormProfile metaFormProfile = null;
        // 存储所有单据的Key
        for(int i = 0; i < metaFormList.size(); i++) {
            metaFormProfile = metaFormList.get(i);
            String metaFormOidString = metaFormProfile.getKey();
            metaFormOids.add(metaFormOidString);
        }

        // Per-form state is reset here because hasError and hasDataError are static and would
        // otherwise carry over from the previous form.
        for(int i = 0; i < metaFormOids.size(); i++) {
            boolean hasForeignName = false;
            hasError = false;
            hasDataError = false;
            String formKey = metaFormOids.get(i);
            MetaForm metaForm = MetaUtils.loadMetaForm(factory, formKey);
            // Components are removed before the data source is examined, so hasError from the UI
            // pass is already known when the column scan and lookMetaDataObject run.
            boolean modify = deleteFiledComponent(factory, metaForm);
            // Only forms without an extend key reach the data-source check and the save step; for
            // other forms the component removals made above stay in memory and are not written.
            if(StringUtil.isBlankOrNull(metaForm.getExtend())){
                // 在表单模板找
                if(metaForm.getDataSource()!=null){
                    if(metaForm.getDataSource().getDataObject()!=null){
                        MetaTableCollection tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();
                        if (tableCollection == null) {
                            // A form with an embedded data object but no table collection is
                            // skipped here, before the save step, so its component removals are
                            // not saved either.
                            continue;
                        }
                        for (int j = 0; j < tableCollection.size(); j++) {
                            MetaTable metaTable = tableCollection.get(j);
                            for(MetaColumn column : metaTable){
                                String identifier = column.getKey();
                                String caption = column.getCaption();
                                // A column keyed ForeignName counts only with the exact caption;
                                // with any other caption it sets hasDataError instead, and columns
                                // with other keys are ignored.
                                if (identifier.equals("ForeignName")&&caption.equals("名称(外文)")){
                                    hasForeignName = true;
                                }else if(identifier.equals("ForeignName")){
                                    hasDataError = true;
                                }
                            }
                            // The column is removed only after the whole table has been scanned,
                            // and the loop stops at the first table that had it, so at most one
                            // table loses the column.
                            if (hasForeignName){
                                // 需要删除字段和字段的内容
                                metaTable.remove("ForeignName");
                                break;
                            }
                        }
                    }else {
                        // 去数据对象找
                        String dataObject = metaForm.getDataSource().getRefObjectKey();
                        if (!StringUtil.isBlankOrNull(dataObject)) {
                            // 需要删除字段和内部的内容
                            hasForeignName = lookMetaDataObject(factory, dataObject);
                        }
                    }
                    // Exactly one flag set lists the form as an error; neither flag set saves the
                    // form when a component or column was removed; both flags set leave it neither
                    // saved nor listed.
                    if (hasError!=hasDataError){
                        errorForm.add(formKey);
                    }else if ((modify||hasForeignName)&&!hasError){
                        MetaUtils.saveMetaForm(factory, metaForm);
                    }
                }
            }
        }
        System.out.println(errorForm);
    }

    /**
     * 删除组件
     * @param factory
     * @param metaForm
     */
    private static boolean deleteFiledComponent(IMetaFactory factory,MetaForm metaForm) throws Throwable {
        boolean hasForeignName = false;
        // Every UI component of the form is visited, but only grid layout panels are searched,
        // each for a child keyed ForeignName.
        HashMap<String, AbstractMetaObject>  uicmps = metaForm.getAllUIComponents();
        Iterator<Map.Entry<String, AbstractMetaObject>> iterator = uicmps.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, AbstractMetaObject> entry = iterator.next();
            AbstractMetaObject metaObject = entry.getValue();
            if (metaObject instanceof MetaGridLayoutPanel){
                MetaGridLayoutPanel gridLayoutPanel = (MetaGridLayoutPanel )metaObject;
                MetaComponent component = gridLayoutPanel.getComponent("ForeignName");
                // Only a text editor counts; a ForeignName component of any other type is left
                // alone and raises no error.
                if (component != null&&(component instanceof MetaTextEditor)) {
                    // 获取Caption进行判断
                    String caption = component.getCaption();
                    if (caption.equals("名称(外文)")){
                        hasForeignName = true;
                        // 获取删除的组件
                        MetaTextEditor metaTextEditor = (MetaTextEditor)component;
                        String buddyKey = metaTextEditor.getBuddyKey();
                        String visible = metaTextEditor.getVisible();
                        // The buddy is looked up in the same panel by the editor's buddy key; if
                        // none is found, only the editor itself is removed.
                        MetaComponent buddyComponent = gridLayoutPanel.getComponent(buddyKey);
                        // 需要删除字段单据模板的对应控件
                        gridLayoutPanel.removeComponent(component.getKey());
                        if (buddyComponent != null) {
                            gridLayoutPanel.removeComponent(buddyComponent);
                        }
                        // Layout is shifted only when the editor's visible value is exactly the
                        // string "true"; other editors are removed without moving anything.
                        if(visible.equals("true")){
                            String key = metaForm.getKey();
                            movelist.add(key);
                            // 组件位置向上移动
                            moveComponentLocation(gridLayoutPanel, metaTextEditor, buddyComponent);
                        }
                    }else {
                        // A different caption returns at once, so panels not yet visited stay
                        // unchecked, while removals already made in earlier panels remain in
                        // place.
                        hasError = true;
                        return hasForeignName;
                    }
                }
            }
        }
        return hasForeignName;
    }

    /**
     * 组件位置向上移动
     * @param gridLayoutPanel
     * @param metaTextComponent
     * @param buddyComponent
     */
    private static void moveComponentLocation(MetaGridLayoutPanel gridLayoutPanel, MetaTextEditor metaTextComponent, MetaComponent buddyComponent) {
        ArrayList<MetaComponent> componentArray = gridLayoutPanel.getComponentArray();
        int componentX = metaTextComponent.getX();
        int componentY= metaTextComponent.getY();
        // Without a buddy, its coordinates fall back to the editor's, so only the editor's column
        // is shifted.
        int buddyComponentX = buddyComponent != null ? buddyComponent.getX() : componentX;
        int buddyComponentY = buddyComponent != null ? buddyComponent.getY() : componentY;
        for(MetaComponent component : componentArray){
            int x = component.getX();
            int y = component.getY();
            // The two controls are already removed, so only the remaining components move:
            // anything below the editor in its column, or below the buddy in its column, goes up
            // one row. Example: with the editor at (1,3) and the buddy at (0,3), (1,5) becomes
            // (1,4) and (0,4) becomes (0,3), while (2,5) stays; a component matching both tests
            // still moves only once.
            if ((x==buddyComponentX&&y>buddyComponentY)||(x==componentX&&y>componentY)) {
                y--;
                component.setY(y);
            }
        }
    }

    /**
     * Scans the referenced data object for the ForeignName column and removes it from the first
     * table that has it with the exact caption. The data object is saved only when neither
     * mismatch flag is set for the current form. It returns whether the column was found, whatever
     * the save outcome, and the caller uses that to decide on saving the form.
     */
    private static boolean lookMetaDataObject(IMetaFactory factory,String dateObjectkey) throws Throwable{
        boolean hasForeignName = false;
        MetaDataObject dataObject = UpdateConfigMetaFormFiled.loadDateObject(factory, dateObjectkey);
        MetaTableCollection tableCollection = dataObject.getTableCollection();
        if (tableCollection == null) {
            return hasForeignName;
        }
        for (int j = 0; j < tableCollection.size(); j++) {
            MetaTable metaTable = tableCollection.get(j);
            for(MetaColumn column : metaTable){
                String identifier = column.getKey();
                String caption = column.getCaption();
                if (identifier.equals("ForeignName")&&caption.equals("名称(外文)")){
                    hasForeignName = true;
                }else if(identifier.equals("ForeignName")){
                    hasDataError = true;
                }
                // The column scan stops at the first match, so a mismatched ForeignName column is
                // flagged only if it sits in an earlier table or before the match in the same
                // table.
                if (hasForeignName){
                    break;
                }
            }
            if (hasForeignName){
                metaTable.remove("ForeignName");
                break;
            }
        }
        // hasError here comes from the component pass on the same form, which runs before this
        // method is called.
        if(!hasError&&!hasDataError){
            if(hasForeignName){
                UpdateConfigMetaFormFiled.saveMetaDataObject(factory,dataObject);
            }
        }else {
            return hasForeignName;
        }

        return hasForeignName;
    }
}
