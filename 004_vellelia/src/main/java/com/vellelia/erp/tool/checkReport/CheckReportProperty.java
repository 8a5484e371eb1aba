/*
 * Scans a loaded solution project by project and lists forms that meet three conditions. The first
 * list holds forms whose data object has primary type 0. The second holds each persisted table.
 * The third holds condition components bound to a data column. For each project, initInfo resets
 * the shared static buffers, and checkOneForm appends lines to them for every non-extension form
 * of that project. If any form contributed a line, writeInfo saves the buffers to
 * CheckReport/<projectKey>.txt under the solution path.
 */
package com.vellelia.erp.tool.checkReport;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CheckReportProperty {
	
	/**
	 * The builders are shared static state across all projects, so initInfo must run before each
	 * project or one project's lines would end up in the next project's file.
	 */
	private static StringBuilder sb1 = new StringBuilder();
	private static StringBuilder sb2 = new StringBuilder();
	private static StringBuilder sb3 = new StringBuilder();
	private static StringBuilder sb4 = new StringBuilder();
	private static StringBuilder sb5 = new StringBuilder();
	private static StringBuilder sb6 = new StringBuilder();
	private static StringBuilder sb7 = new StringBuilder();
	
	public static void main(String[] args) throws Throwable {
		// 必须指定solution才能继续
        String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
        
        IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(args));
        
        for(String projectKey:metaFactory.getProjectKeys()) {
        	initInfo();
        	
        	boolean bNeedSave = false;
        	MetaProject currentProject = metaFactory.getMetaProject(projectKey);
        	
        	// getMetaFormList covers every project, so each profile is compared by reference with
        	// the current project object and skipped if it belongs elsewhere. Profiles with a
        	// non-blank extend value are skipped as well.
        	Iterator<?> formProfileIterator = metaFactory.getMetaFormList().iterator();
            while (formProfileIterator.hasNext()) {
                MetaFormProfile metaFormProfile = (MetaFormProfile) formProfileIterator.next();
                // 只处理当前项目中的非扩展表单
                if (metaFormProfile.getProject() != currentProject || !StringUtils.isBlank(metaFormProfile.getExtend())) {
                    continue;
                }
                String formKey = metaFormProfile.getKey();
                
                MetaForm metaForm = metaFactory.getMetaForm(formKey);
                
                // bNeedSave becomes true if any form appended a line. A project with no hits gets
                // no file, so any file already in CheckReport for that project stays unchanged.
                if (checkOneForm(metaFactory, metaFormProfile.getKey())) {
                	bNeedSave = true;
                }
            }
            if(bNeedSave) {
            	writeInfo(solutionPath,projectKey);
            }
        }
	}
	
	/**
	 * Builds <solutionPath>/CheckReport/<projectKey>.txt. mkdir creates only the last directory
	 * level, so the solution path itself must already exist.
	 */
	private static void writeInfo(String solutionPath,String projectKey) throws Throwable {
		String pathName = solutionPath + File.separator + "CheckReport";

		File directory = new File(pathName);
		if (!directory.exists()) {
			directory.mkdir();
		}
		pathName = pathName + File.separator + projectKey + ".txt";
		
        // Any I/O failure is caught and printed, so main carries on with the next project instead
        // of stopping.
        try {
            File file2 = new File(pathName);
            if (!file2.exists())
                file2.createNewFile();
            // Append is false, so each run replaces the file's contents. Try-with-resources closes
            // the writer even when a write throws.
            try (FileWriter fileWriter2 = new FileWriter(pathName, false)) {
                fileWriter2.write(sb1.toString() + "\n");
                fileWriter2.write(sb2.toString() + "\n");
                fileWriter2.write(sb3.toString() + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Each buffer is cleared and starts with its section heading, so a written file always
	 * contains all three headings even when a section has no entries.
	 */
	private static void initInfo() {
		sb1.setLength(0);
		sb1.append("DataObject定义为实体数据对象:\n");
		
		sb2.setLength(0);
		sb2.append("Table定义为持久化:\n");
		
		sb3.setLength(0);
		sb3.append("Cond界面条件字段绑定数据源:\n");
	}
	
	private static void printInfo() {
		System.out.println(sb1.toString());
		System.out.println("==========================================\n");
		
		System.out.println(sb2.toString());
		System.out.println("==========================================\n");
		
		System.out.println(sb3.toString());
		System.out.println("==========================================\n");
	}
	
    /**
     * Returns true only if at least one line was appended to sb1, sb2 or sb3 for this form.
     */
    private static boolean checkOneForm(IMetaFactory metaFactory, String fileKey) throws Throwable {
    	boolean hasData =false;
    	
        MetaForm metaForm = metaFactory.getMetaForm(fileKey);
        
        // Forms of type 8 return false right away, so neither the data-object check nor the
        // component scan runs for them.
        if(metaForm.getFormType().intValue() == 8) {
        	return hasData;
        }

        if (metaForm.getFormType().intValue() == 5 || metaForm.getFormType().intValue() == 3 || metaForm.getFormType().intValue() == 4) {
            MetaDataSource formDS = metaForm.getDataSource();
            MetaDataObject dataObj = null;
            if (formDS == null) {
                // no DS, skip
                return hasData;
            }
            //如果数据源引用了其他数据对象，取引用的数据对象
            if(formDS.getRefObjectKey().length() > 0 ) {
                dataObj = metaFactory.getDataObject(formDS.getRefObjectKey());
            }else {
                dataObj = formDS.getDataObject();
            }
            if (dataObj == null) {
                // no DS, skip
                return hasData;
            }
            //如果数据对象定义为实体数据对象
            if (dataObj.getPrimaryType().intValue() == 0) {
            	hasData = true;
            	sb1.append(fileKey + "\n");
            }
            
            // Each persisted table adds its own line; for example, a form with two persisted
            // tables and one that is not persisted adds two lines to sb2.
            for (MetaTable mt : dataObj.getTableCollection()) {
                if (mt.isPersist()) {// 只检查持久化表
                	hasData = true;
                	sb2.append("\t" + "formkey:" + fileKey + "   " + "\tTableKey:" + mt.getKey() + "\n");
                }
            }
        }

        // This check is separate from the type check above, so a type-5 form goes through both the
        // data-object checks and the component scan. Any form other than type 8 whose key starts
        // with "Cond_" goes through the scan as well.
        if (fileKey.startsWith("Cond_") || metaForm.getFormType().intValue() == 5) {
            // 记录设置了条件且绑定了数据列的组件
        	HashMap<String, AbstractMetaObject> dicComponents = metaForm.getAllUIComponents();
        	
        	Iterator<Map.Entry<String,AbstractMetaObject>> it = dicComponents.entrySet().iterator();
        	while(it.hasNext()) {
        		Map.Entry<String,AbstractMetaObject> entry = it.next();
        		
        		AbstractMetaObject amo = entry.getValue();
        		
        		// A component is listed only if it is a MetaComponent with a condition, a data
        		// binding and a non-blank column key; it is skipped as soon as one of these is
        		// missing.
        		if(amo instanceof MetaComponent) {
        			MetaComponent mc = (MetaComponent)amo;
        			
        			MetaCondition mcd = mc.getCondition();
        			if(mcd == null) {
        				continue;
        			}
        			
        			MetaDataBinding mdb = mc.getDataBinding();
        			if(mdb == null) {
        				continue;
        			}
        			
        			if(StringUtil.isBlankOrNull(mc.getColumnKey())) {
    					continue;
    				}
        			
        			hasData = true;
		            sb3.append("\t" + "formkey:" + fileKey + "   " + "\tComponent:" + mc.getKey() + "\n");
        		}
        	}
        }

        return hasData;
    }

    /**
     * Formats a single tab-separated report line with the form key, grid and table keys and their
     * parent grid and table keys, and ends it with a newline.
     */
    private static String getInfo(String formKey, String gridkey, String tableKey, String parentGridKey,
            String parentTableKey) {
        return "\tformkey:" + formKey + "\tGridKey:" + gridkey + "\tTableKey:" + tableKey + "\tParentGridKey:"
                + parentGridKey + "\tParentTableKey:" + parentTableKey + "\n";
    }

}
