/*
 * Loads each form whose type is 2 and works out its data object key. It then looks up the form's
 * UI component keyed "ParentID". When that component is a dictionary control whose item key
 * differs from the data object key, it prints the form key, the data object key and the item key.
 * Nothing is modified or saved.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 检查列表表单中ParentID字典控件的字典与表单数据标识是否一致
 */
public class UpdateDictUpperNode {
	public static void main(String[] args) throws Throwable {
		String solutionPath[] = MetaUtils.getSolutionPathFromProgramArgs(args); //解决环境路径
	    IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
	    
	    MetaFormList metaFormList = metaFactory.getMetaFormList();
		Iterator<MetaFormProfile> iterator = metaFormList.iterator();
		while(iterator.hasNext()){
			MetaFormProfile next = iterator.next();
			//仅处理列表表单
			if(next.getFormType()!=2){
				continue;
			}
			
			//获取表单对象
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, next.getKey());
			
			//获取数据标识
			String dataSource = "";
			// A non-empty reference key takes precedence over the embedded data object's key. With
			// neither, dataSource stays "", so any ParentID dictionary with a non-empty item key
			// is reported.
			if(metaForm.getDataSource()!= null && metaForm.getDataSource().getRefObjectKey() != null
					&& !metaForm.getDataSource().getRefObjectKey().isEmpty()){
				dataSource = metaForm.getDataSource().getRefObjectKey();
			}else if(metaForm.getDataSource()!= null && metaForm.getDataSource().getDataObject() != null){
				dataSource = metaForm.getDataSource().getDataObject().getKey();
			}
			boolean flag = false;
			
			HashMap<String, AbstractMetaObject> uiComponents = metaForm.getAllUIComponents();
			AbstractMetaObject abstractMetaObject = uiComponents.get("ParentID");
			// instanceof is false for null, so forms without a ParentID component, or with a
			// non-dictionary one, are skipped.
			if((abstractMetaObject instanceof MetaDict)){
				MetaDict dict = (MetaDict) abstractMetaObject;
				String itemKey = dict.getItemKey();
				// A null item key never equals the string, so it is always printed.
				if(!dataSource.equals(itemKey)){
					System.out.println(metaForm.getKey() + "  "+ dataSource + "  " + itemKey);
					flag=true;
				}
			}
		}
	}
}
