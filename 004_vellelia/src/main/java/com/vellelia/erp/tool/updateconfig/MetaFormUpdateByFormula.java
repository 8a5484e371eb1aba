/*
 * A batch pass over the forms of four projects: each form is run through update and is saved when
 * update reports a change. Update tidies the OnLoad script and merges the save-trigger macros. The
 * OnLoad scripts it keeps are collected in static state that all forms share, and they are printed
 * once at the end.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 1、MetaForm的OnLoad：只有 Macro_LoadObject() 或为空时删除，其余内容汇总输出
 * 2、ERPShowModal( 开头的为弹窗，不汇总
 * 3、有 BillSave 操作时，把 Macro_PreUITriggers 和 Macro_PreTriggers 合并为 Macro_MidSave_PreTriggers，
 *    把 Macro_PostTriggers 和 Macro_PostUITriggers 合并为 Macro_MidSave_PostTriggers
 */
public class MetaFormUpdateByFormula {
	/**
	 * Holds one line for each kept OnLoad script; update fills it and main prints it after the
	 * loop.
	 */
	static StringBuffer sb = new StringBuffer();
	/**
	 * Holds the trimmed scripts already written. add returns false for a repeat, so each script
	 * appears once however many forms share it.
	 */
	private static Set<String> reported = new HashSet<String>();
	public static void main(String[] args) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
		
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaForm metaForm = null;
		// Every form is loaded, but only forms whose project key is in this list are updated.
		String[] ps = { "psconfig", "pmconfig","qmconfig","fmconfig" };
		List<String> projected = Arrays.asList(ps);
		String projectKey = "";
		for(MetaFormProfile formProfile : metaFormList) {
			metaForm = MetaUtils.loadMetaForm(metaFactory, formProfile.getKey());
			if(metaForm == null) continue;
			projectKey = metaForm.getProject().getKey();
			if(projected.contains(projectKey)){
				if(update(metaForm)) {
					MetaUtils.saveMetaForm(metaFactory, metaForm);
				}
			}
		}
		System.out.println("OnLoad整理：\n" + sb.toString());
	}
	
	private static boolean update(MetaForm metaForm)  throws Throwable{
		boolean update = false;
		
		/*OnLoad处理*/
		MetaBaseScript onload_script = metaForm.getOnLoad();
		if(onload_script != null){
			String content = onload_script.getContent();
			// Matching is done on the trimmed text, so surrounding whitespace makes no difference.
			// Clearing OnLoad counts as a change.
			if(content.trim().equals("Macro_LoadObject()") || content.trim().equals("Macro_LoadObject();")
					||content.trim().isEmpty()){
				metaForm.setOnLoad(null);
				update = true;
			}else if(!content.startsWith("ERPShowModal(") && reported.add(content.trim())){
				sb.append(content.trim()+"\n");
			}
		}
		
		/*操作处理*/
		MetaOperationCollection opts = metaForm.getOperationCollection();
		MetaMacroCollection macros = metaForm.getMacroCollection();
		if(macros ==null || opts == null ){
			return update;
		}
		if(opts.contains("BillSave")){
			// The pre text puts the UI macro first: Macro_PreUITriggers, then Macro_PreTriggers.
			// The two are joined by ';' unless the first already ends with one, so A() with B()
			// gives A();B(), and so does A(); with B().
			String content_pre = "";
			if(macros.containsKey("Macro_PreUITriggers")){
				content_pre = macros.get("Macro_PreUITriggers").getContent();
				macros.remove("Macro_PreUITriggers");
			}
			if(macros.containsKey("Macro_PreTriggers")){
				if(content_pre.isEmpty()){
					content_pre = macros.get("Macro_PreTriggers").getContent();
				}else if(content_pre.endsWith(";")){
					content_pre += macros.get("Macro_PreTriggers").getContent();
				}else{
					content_pre += ";"+macros.get("Macro_PreTriggers").getContent();
				}
				// Each source macro is removed as it is read. Removal alone does not set update;
				// only adding a merged macro does.
				macros.remove("Macro_PreTriggers");
			}
			// The post text reverses the pairing: Macro_PostTriggers first, then
			// Macro_PostUITriggers, joined the same way.
			String content_Post = "";
			if(macros.containsKey("Macro_PostTriggers")){
				content_Post = macros.get("Macro_PostTriggers").getContent();
				macros.remove("Macro_PostTriggers");
			}
			if(macros.containsKey("Macro_PostUITriggers")){
				if(content_Post.isEmpty()){
					content_Post = macros.get("Macro_PostUITriggers").getContent();
				}else if(content_Post.endsWith(";")){
					content_Post += macros.get("Macro_PostUITriggers").getContent();
				}else{
					content_Post += ";"+macros.get("Macro_PostUITriggers").getContent();
				}
				
				macros.remove("Macro_PostUITriggers");
			}
			
			// A merged macro is added under a fixed key only when its text is non-empty, after
			// both of its source macros have been removed.
			if(!content_pre.isEmpty()){
				MetaMacro metaMacro_pre = new MetaMacro();
				metaMacro_pre.setKey("Macro_MidSave_PreTriggers");
				metaMacro_pre.setContent(content_pre);
				macros.add(metaMacro_pre);
				update = true;
			}
			if(!content_Post.isEmpty()){
				MetaMacro metaMacro_post = new MetaMacro();
				metaMacro_post.setKey("Macro_MidSave_PostTriggers");
				metaMacro_post.setContent(content_Post);
				macros.add(metaMacro_post);
				update = true;
			}
				
		}
		return update;
	}
	
}
