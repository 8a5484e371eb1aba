/*
 * Adds grid paging across a solution's forms. The solution path from the arguments feeds a
 * DefaultMetaFactory, and every form profile not on the exclusion list is loaded. Each grid in
 * such a form is checked against the form's operation captions and the grid's enable value.
 * Qualifying grids with page load type 0 go to MetaFormUpdate, and the form is saved only when at
 * least one grid changed. Each handled grid appends a tab-separated line to a report file held in
 * a static field.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.updateconfig.MetaFormUpdate;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 修改需要分頁的表格的分頁設置
 */
public class UpdateConfigMetaFormPaging {
	
	/**
	 * Report file, null until the first log call of the process. That first call deletes any old
	 * copy, so earlier runs do not mix in, and later calls only append.
	 */
	private static File newExpFile;

	public static void main(String[] args) throws Throwable {
		System.out.println("================================需要分布的表单设置分页开始 ===============================");

		//创建元数据工厂
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		DefaultMetaFactory metaFactory = loadConfig(solutionPath);
		//修改元数据表单分页数据
		addFormPaging(metaFactory);
		
		System.out.println("================================需要分布的表单设置分页结束 ===============================");
	}

	/**
	 * Builds the factory on a resolver for the solution path and calls getSolution before
	 * returning; the returned solution itself is not kept.
	 */
	private static DefaultMetaFactory loadConfig(String solutionPath) throws Throwable{
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		DefaultMetaFactory metaFactory = new DefaultMetaFactory(metaResolverFactory);
		metaFactory.getSolution();
		return metaFactory;
	}
	
	private static boolean addFormPaging(DefaultMetaFactory metaFactory) throws Throwable {
		boolean result = false;

		//解决方案路径
		String solutionPath = metaFactory.getSolutionPath();
		
		
		//排除需要排除的表单
		String[] list = {"SD_ATPcheck", "GenInitializeData", "CO_PPOrderCostEstimate", "CO_CostCenterLineItems", 
				"CO_SupplementBackBudgetView", "PS_NetworkCostEstimate", "HR_PYWageStripReport", "BCS_OffsetRuleCalculate", 
				"FontSetting", "PP_CapacityEvaluation", "QM_QualityManagementOrderActualPlanReport", 
				"IGGRIRLiquidationBillView", "HR_TestForm", "H5APPTest", "DicTreeBlur", "DicTreeBlurConfig", 
				"DicTreeBrowse", "DicTreeFind", "D_DataObject", "D_SourceTab", "D_DesignTab", "ERP_WFLog", 
				"ClientDataExport", "Material_Dic_Browser", "MsgManage", "NewDicChainDataBlur", "SysLog", 
				"ToolExamina", "Yigoindex", "TransRequest", "ImpDomainTRQueue", "ImpTRRequestQueueSystem", "Message", 
				"SD_MaterialVariantConfiguratio", "FI_AccountDetailCond"
		};
		
		// Exclusion matches the whole form key exactly and case-sensitively, so a key such as
		// sd_atpcheck is still processed.
		List<String> unsureForm = Arrays.asList(list);
		
		//所有表单
		for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			
			String key = metaFormProfile.getKey();
			
			if(unsureForm.contains(key)) {
				continue;
			}
			//需要修改的表单
			MetaForm metaForm = metaFactory.getMetaForm(key);
			// One MetaFormUpdate per form, built from the solution path and profile; grid changes
			// go through it and it is saved only when this form reports a change.
			MetaFormUpdate update = new MetaFormUpdate(solutionPath, metaFormProfile);
			// 处理表单分页
			boolean isMetaFormUpdated = addFormPaging(metaForm, update);
			if (isMetaFormUpdated) {
				update.save();
			}

			// The per-form call above has already run, so this OR never skips a form; the result
			// is true once any form changed.
			result = result || isMetaFormUpdated;
		}
		return result;
	}
	
	/**
	 * A grid gets paging when the form has none of the 新增, 取消 or 保存 operations, or when a grid's
	 * enable is "false".
	 */
	private static boolean addFormPaging(MetaForm metaForm,
			MetaFormUpdate update) throws Throwable {
		boolean result = false;
		//是否没有新增，保存，取消操作
		boolean isChangeopt = true;
		//表单的操作集合
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		
		// With no operations at all, isChangeopt stays true and every grid in the form is a
		// candidate.
		if(operationCollection != null && operationCollection.size() > 0) {
			for(KeyPairCompositeObject keyPairCompositeObject : operationCollection) {
				if(keyPairCompositeObject instanceof MetaOperation) {
					MetaOperation metaOperation = (MetaOperation) keyPairCompositeObject;
					String caption = metaOperation.getCaption();
					//如果有操作项：新增，取消，保存，则标记为有修改保存操作
					if(caption.equals("新增") || caption.equals("取消") || caption.equals("保存")) {
						isChangeopt = false;
						break;
					}
				}
			}
		}
		
		
		for (MetaComponent metaComponent : metaForm.getAllComponents()) {
			if (metaComponent instanceof MetaGrid) {
				MetaGrid metaGrid = (MetaGrid) metaComponent;
				
				//表格不可用时标记
				String enable = metaGrid.getEnable();
				// Only the exact string false counts as disabled; any other value, including
				// FALSE, leaves the grid enabled.
				boolean isEnable = enable.equals("false");
				
				String after = "after:"; 
				//如果没有新增，取消，保存操作，或者表格不可用，则设置表格分页
				if(!(isChangeopt || isEnable)) { 
					continue;
				}
				
				int pageLoadType = metaGrid.getPageLoadType();
				// Grids whose page load type is not 0 are left unchanged and not logged.
				if(pageLoadType == 0) {
					// The update call comes first so it still runs when result is already true.
					result = update.updateMetaGridPageing(metaGrid) || result;
					after += metaForm.getCaption() + "\t" + metaForm.getKey() + "\t" + metaGrid.getKey()
							+ "\t" +"表格可用性:" + enable + "\t" + "没有修改保存操作:" + isChangeopt + "\t";
					log(after);
				}
				
			}
		}
		return result;
	}
	
	/**
	 * Writes erp-genentity/src/main/resources/temp/newpageExp.txt under the working directory,
	 * appending in UTF-8 with a blank line after each entry.
	 */
	private static void log(String newpageExp) throws Throwable {
		String userDir = System.getProperty("user.dir");
		
		if (newExpFile == null) {
			newExpFile = new File(userDir + File.separator + "erp-genentity\\src\\main\\resources\\temp\\newpageExp.txt");
			if(newExpFile.exists()) {
				FileUtils.forceDelete(newExpFile);
			}
		}
		FileUtils.write(newExpFile, newpageExp + "\n\n", "UTF-8", true);
	}
}
