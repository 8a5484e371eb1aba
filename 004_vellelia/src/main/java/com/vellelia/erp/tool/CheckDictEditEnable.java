/*
 * Lists the components of DictEdit forms in seven named projects whose Enable expression contains
 * "ReadOnly". Each match is printed as "formKey___componentKey___enable" once the whole scan is
 * done.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.List;

public class CheckDictEditEnable {

	public static void main(String[] args) {
		List<String> list = new ArrayList<String>();
		
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		
		try {
			IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);

			// 获取表单列表
			MetaFormList metaFormList = metaFactory.getMetaFormList();
			List<String> formKeys = new ArrayList<String>(metaFormList.size());
			MetaFormProfile metaFormProfile = null;
			
			// 遍历DictEdit表单，找出Enable中含有ReadOnly的控件
			MetaForm metaForm = null;
			List<MetaComponent> componentList = null;
			for(int i=0; i<metaFormList.size(); i++) {
				metaFormProfile = metaFormList.get(i);
				String key = metaFormProfile.getKey(); 
				// Only form keys ending in "DictEdit" are examined.
				if(!key.endsWith("DictEdit")) {
					continue;
				}
				if(metaFormProfile.getProject().getKey().equals("mmconfig") 
							|| metaFormProfile.getProject().getKey().equals("pmconfig")
							|| metaFormProfile.getProject().getKey().equals("sdconfig")
							|| metaFormProfile.getProject().getKey().equals("ppconfig")
							|| metaFormProfile.getProject().getKey().equals("wmsconfig")
							|| metaFormProfile.getProject().getKey().equals("qmconfig")
							|| metaFormProfile.getProject().getKey().equals("dmconfig")) {
					metaForm = metaFactory.getMetaForm(key); 
					componentList = metaForm.getAllComponents();
					for(MetaComponent metaComponent : componentList) {
						String enable = metaComponent.getEnable();
						// This is a case-sensitive substring test, so an expression such as
						// "!ReadOnly()" also matches.
						if(enable.contains("ReadOnly")) {
							list.add(key + "___" + metaComponent.getKey() + "___" + metaComponent.getEnable());
						}
					}
				}
			}
		}  catch (Throwable e) {
			// Results are printed only after the loop, so a failure here prints nothing.
			throw new RuntimeException(e);
		}
		for(String content : list) {
			System.out.println(content);
		}

	}

}
