/*
 * Sets row heights in grid layout panels (control type 2) to heightSize, 16px, for rows holding no
 * visible component other than types 201 and 209, across all forms of a solution. For a split
 * panel (control type 3) it does the same to each grid layout panel child and also shrinks that
 * child's split size by the height removed, recording the panel key. Because children are also
 * pushed onto the walk stack, that recorded key makes the later type 2 visit skip the panel.
 * update walks each form body depth-first and saves the form once at the end if any change was
 * flagged, while unknown control types throw. main runs update for every form, then writes a
 * report file into the first solution path.
 */
package com.vellelia.erp.tool.layout;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSize;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSizeCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Stack;

public class UE_Grid_6 {
    /**
     * Assigned once in main; update relies on it for loading and saving, so main must load the
     * solution first.
     */
    private static IMetaFactory metaFactory;
    /**
     * Report text that write places after the header line.
     */
    public static StringBuilder message = new StringBuilder();
    
    /**
     * Target row height; the split-panel pass also subtracts the difference from it out of split
     * sizes.
     */
    public static int heightSize = 16;
    /**
     * Built once when the class initialises, so it gives "16px" for the default 16; assigning
     * heightSize later does not change this string.
     */
    public static String heightSize_Unit = heightSize+"px";
    public static HashSet<String> configKeys = new HashSet<String>(Arrays.asList("basisconfig","BK_Basic","archiveconfig"));

    public static void main(String[] args) throws Throwable {
        String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
        metaFactory = MetaUtils.loadSolution(solutionPath);
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            final String formKey = metaFormProfile.getKey();
            update(formKey);
        }
        // Only the first solution path is used; the report is named after the class, giving
        // UE_Grid_6.txt.
        String filePath = solutionPath[0] + File.separator + UE_Grid_6.class.getSimpleName() + ".txt";
        write(filePath);
        System.out.println("文件地址：" + solutionPath[0] + File.separator + UE_Grid_6.class.getSimpleName() + ".txt");
    }
    
    

    private static void update(String formKey) throws Throwable {
        // Flags that at least one change was made, so the form is saved once after the walk
        // instead of after each edit.
        boolean isSave = false;

        MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
        metaForm.getProject().getKey();

        MetaBody metaBody = metaForm.getMetaBody();

        // Filled with top-level body components; each popped component pushes its children, so
        // nested panels are reached depth-first.
        Stack<MetaComponent> stack = new Stack<MetaComponent>();
        for (int i = 0, size = metaBody.size(); i < size; i++) {
            stack.push(metaBody.get(i));
        }
        
        // Keys of grid layout panels already changed through their split panel. A split panel's
        // children are pushed and popped later, and the type 2 case checks this set so it does not
        // treat those panels again.
        HashSet<String> isEditedGridLop = new HashSet<String>();
        
        
        for (;;) {
            if (stack.isEmpty()) {
                if(isSave) {
                    MetaUtils.saveMetaForm(metaFactory, metaForm, false);
                }
                return;
            }

            MetaComponent metaComponent = stack.pop();
            int controlType = metaComponent.getControlType();

            switch (controlType) {
            case 2: {
                MetaGridLayoutPanel gridLayoutPanel = (MetaGridLayoutPanel) metaComponent;
                
                // break only leaves the switch; the skipped panel's children are still pushed
                // below. A recorded panel is skipped as a whole, including rows the split pass did
                // not touch.
                if(isEditedGridLop.contains(gridLayoutPanel.getKey())) {
                    break;
                }
                
                MetaRowDefCollection metaRowDefCollection = gridLayoutPanel.getMetaRowDefCollection();
                MetaColumnDefCollection metaColumnDefCollection = gridLayoutPanel.getMetaColumnDefCollection();
                // Rows are examined only when both row and column definitions exist.
                if (metaRowDefCollection != null && metaColumnDefCollection != null) {
                    ArrayList<MetaComponent> componentArray = gridLayoutPanel.getComponentArray();
                    
                   
                    // Row index i is matched against each component's Y inside isEditedRow, so the
                    // first row is Y 0.
                    for (int i = 0; i < metaRowDefCollection.size(); i++) {
                        // 行中没有其他可见组件时，把像素行高统一改为heightSize_Unit
                        
                        Boolean isEditedRow = isEditedRow(componentArray,i);
                        
                                                
                        if(isEditedRow) {
                            MetaRowDef rowDef = metaRowDefCollection.get(i);
                            
                            DefSize orgHeight = rowDef.getHeight();
                            
                            // Accepted range is size type 0 with sizes 4 to 32, except 16: a row
                            // of 30 becomes 16px, while 3, 33 or an existing 16 is left unchanged.
                            if(orgHeight.getSizeType() == 0 && orgHeight.getSize()>3 &&  orgHeight.getSize()<=32 && orgHeight.getSize() != 16) {
                                // Set only when a row is actually rewritten.
                                isSave = true;
                                rowDef.setHeight(DefSize.parse(heightSize_Unit));
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                MetaSplitPanel splitPanel = (MetaSplitPanel) metaComponent;
                // 获取子控件
                ArrayList<MetaComponent> splitPanelComponentArray = splitPanel.getComponentArray();
                // 获取splitsize
                MetaSplitSizeCollection splitSizeCollection = splitPanel.getSplitSize();
                // Child j is paired with split size j, so the split sizes must follow the order of
                // the child components.
                for (int j = 0; j < splitPanelComponentArray.size(); j++) {
                    MetaComponent splitComponent = splitPanelComponentArray.get(j);
                    // Only grid layout panel children are handled; other children are left for the
                    // normal walk.
                    if(2 == splitComponent.getControlType()) {
                        MetaGridLayoutPanel gridLayoutPanel = (MetaGridLayoutPanel) splitComponent;
                        
                        MetaRowDefCollection metaRowDefCollection = gridLayoutPanel.getMetaRowDefCollection();
                        MetaColumnDefCollection metaColumnDefCollection = gridLayoutPanel.getMetaColumnDefCollection();
                        if (metaRowDefCollection != null && metaColumnDefCollection != null) {
                            ArrayList<MetaComponent> componentArray = gridLayoutPanel.getComponentArray();
                           
                            for (int i = 0; i < metaRowDefCollection.size(); i++) {
                                Boolean isEditedRow = isEditedRow(componentArray,i);
                                
                                if(isEditedRow) {
                                    MetaRowDef rowDef = metaRowDefCollection.get(i);
                                    
                                    DefSize height = rowDef.getHeight();
                                    // The difference is taken before the range check; for a height
                                    // of 30 it is 14, and that amount is later removed from the
                                    // split size.
                                    int sizeDiff = height.getSize() - heightSize;
                                    if(sizeDiff!=0) {
                                        isSave = true;
                                        
                                        // 设置RowDef的高度
                                        DefSize orgHeight = rowDef.getHeight();
                                        if(orgHeight.getSizeType() == 0 && orgHeight.getSize()>3 &&  orgHeight.getSize()<=32 &&  orgHeight.getSize() != 16) {
                                            
                                            rowDef.setHeight(DefSize.parse(heightSize_Unit));
                                            
                                            // 同时设置 SplitPanel的SplitSize 大小
                                            MetaSplitSize metaSplitSize = splitSizeCollection.get(j);
                                            DefSize splitDefSize = metaSplitSize.getSize();
                                            if(splitDefSize.getSizeType()==0) {
                                                int splitSize = splitDefSize.getSize();
                                                // Example: a 200px split size and a 30px row give
                                                // 200 - 14 = 186px; two such rows in the same panel
                                                // each subtract 14, giving 172px; a 10px split size
                                                // would go to -4 and is clamped to 0px.
                                                int x = splitSize-sizeDiff;
                                                if(x<=0) {
                                                    x=0;
                                                }
                                                metaSplitSize.setSize(DefSize.parse(String.valueOf(x)+"px"));
                                            }
                                            
                                            // 标记已修复的gridlayoutpanel
                                            isEditedGridLop.add(gridLayoutPanel.getKey());
                                        }
                                    }
                                    
                                }
                            }
                        }
                        else {
                            // 缺少行或列定义时结束for循环
                            break;
                        }
                        
                    }
                }
                // The split panel's children are pushed below; grid layout panels recorded in
                // isEditedGridLop are then skipped by the type 2 case.
                break;
            }
            // 其余已知组件不做处理
            case 0:
            case 1:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 13:
            case 200:
            case 201:
            case 202:
            case 204:
            case 205:
            case 206:
            case 208:
            case 209:
            case 210:
            case 211:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 223:
            case 225:
            case 228:
            case 231:
            case 233:
            case 234:
            case 237:
            case 239:
            case 241:
            case 242:
            case 244:
            case 246:
            case 247:
            case 253:
            case 254:
            case 264:
            case 268:
            case 284:
            case 285:
            case 290:
            case 316:
            case 10000:
            case 20000:
                // Listed types are left unchanged, but their children are still pushed and
                // visited.
                break;
                
            default: {
                // Throwing stops the whole run: later forms are not processed and no report file
                // is written, while forms saved earlier stay saved.
                throw new RuntimeException(formKey + "未实现的组件" + metaComponent.getKey());
            }
            }

            // Runs for every component that did not throw, so panels inside panels are reached.
            for (int i = 0, size = metaComponent.getComponentCount(); i < size; i++) {
                MetaComponent child = metaComponent.getComponent(i);
                stack.add(child);
            }

        }

    }
    
    /**
     * 判断是否是需要修改高度的行
     *
     * @param componentArray 布局中的组件
     * @param i 行索引
     * @return 如果i行中除类型201、209外没有可见组件, 返回true, 否则, 返回false
     */
    private static boolean isEditedRow(ArrayList<MetaComponent> componentArray,int i) {
        // Starts true, so a row with no components at all, or an empty component list, counts as a
        // row to change.
        Boolean flag = true;
        int y = 0;
        for (MetaComponent metaComponent : componentArray) {
            // A component counts for row i only when its Y equals i.
            y = metaComponent.getY();
            if(i != y) {
                continue;
            }
            
            int type = metaComponent.getControlType();
            
            // 忽略类型为201、209的组件
            if(201 == type || 209 == type) {
                continue;
            }
            
            
            // 存在可见组件时该行不修改
            String visible =  metaComponent.getVisible();
            // Only the exact expressions "false", "DebugMode()" and "Debug()", compared ignoring
            // case, count as hidden; any other text, such as "false " with a trailing space or
            // another formula, counts as visible.
            if(!visible.equalsIgnoreCase("false") && !visible.equalsIgnoreCase("DebugMode()") && !visible.equalsIgnoreCase("Debug()") ) {
                flag = false;
                // One visible component is enough to keep the row unchanged, so the scan stops
                // here.
                break;
            }
        }
        
        return flag;
    }
    
    /**
     * 把message信息写入文件
     *
     * @param filePath 文件地址
     * @throws IOException
     */
    private static void write(String filePath) throws IOException {

        // The writer is closed in finally even if a write throws; any existing file at filePath is
        // replaced.
        BufferedWriter bufferedWriter = null;
        try {
            FileWriter fileWriter = new FileWriter(filePath);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write("===============组件lable异常信息===============" + System.lineSeparator());
            bufferedWriter.write(message.toString());
            bufferedWriter.flush();
        }
        finally {
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
        }

    }
}
