/*
 * Turns on paging for grids across the solution whose path is the first program argument. It loads
 * every form except a fixed list of keys. A grid qualifies when its page load type is 0 and either
 * its Enable string is "false" or its form has no operation captioned 新增, 取消 or 保存. For each
 * qualifying grid it calls MetaFormUpdate.updateMetaGridPageing and logs a line to a text file. A
 * form is saved through its MetaFormUpdate only when at least one of its grids was updated.
 */
package com.vellelia.erp.tool.updateconfig;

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

//需要分布的表单设置分页


public class UpdateConfigMetaFormPaging {
	/**
	 * Null until the first log call sets it; later calls append to the same file for the rest of
	 * the run.
	 */
	private static File newExpFile=null; //新建文件
	
	public static void main(String[] args) throws Throwable {
		System.out.println("================================需要分布的表单设置分页开始 ===============================");
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		DefaultMetaFactory metaFactory = loadConfig(solutionPath);
		addFormPaging(metaFactory);
		System.out.println("================================需要分布的表单设置分页结束 ===============================");
	}
	
	//加载
	private static DefaultMetaFactory loadConfig(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		DefaultMetaFactory metaFactory = new DefaultMetaFactory(metaResolverFactory);
		// Called so the solution is loaded before any form is read; its return value is not used.
		metaFactory.getSolution();
		return metaFactory;
	}

	//更新分布
	private static boolean addFormPaging(DefaultMetaFactory metaFactory) throws Throwable{
		boolean result = false;
		String solutionPath = metaFactory.getSolutionPath();
		String[] list ={"SD_ATPcheck","GenInitializeData","CO_PPOrderCostEstimate","CO_CostCenterLineItems","CO_SupplementBackBudgetView",
						"PS_NetworkCostEstimate","HR_PYWageStripReport","BCS_OffsetRuleCalculate","FontSetting","PP_CapacityEvaluation",
						"QM_QualityManagementOrderActualPlanReport","IGGRIRLiquidationBillView","HR_TestForm","H5APPTest","DicTreeBlur",
						"DicTreeBlurConfig","DicTreeBrowse","DicTreeFind","D_DataObject","D_SourceTab",
						"D_DesignTab","ERP_WFLog","ClientDataExport","Material_Dic_Browser","MsgManage",
						"NewDicChainDataBlur","SysLog","ToolExamina","Yigoindex","TransRequest",
						"ImpDomainTRQueue","ImpTRRequestQueueSystem","Message","SD_MaterialVariantConfiguratio","FI_AccountDetailCond"
		};
		// Forms with these exact keys, compared case-sensitively, are neither updated nor logged.
		List<String> unsureForm = Arrays.asList(list);
		for(MetaFormProfile  metaFormProfile: metaFactory.getMetaFormList()){
			String key = metaFormProfile.getKey();
			if(!unsureForm.contains(key)){
				MetaForm metaForm = metaFactory.getMetaForm(key); 
				// One MetaFormUpdate is built per form and saved only if that form's grids
				// reported a change.
				MetaFormUpdate update = new MetaFormUpdate(solutionPath, metaFormProfile);
				boolean isMetaFormUpdated = addFormPaging(metaForm, update);				
				if (isMetaFormUpdated) {					
					update.save();
				}
				result = result || isMetaFormUpdated;
			}
		}
		return result;
	}
	
	//根据检查内容更新
	private static boolean addFormPaging(MetaForm metaForm, MetaFormUpdate update) throws Throwable{
		boolean result = false;
		// Stays true unless an operation captioned 新增, 取消 or 保存 is found; a form with no
		// operations keeps it true, so all its grids qualify.
		boolean isChangeopt =true;
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		if (operationCollection!=null && operationCollection.size() > 0) {
			for (KeyPairCompositeObject keyPairCompositeObject : operationCollection) {
				if (keyPairCompositeObject instanceof MetaOperation) {
					MetaOperation metaOperation = (MetaOperation) keyPairCompositeObject;
					String caption = metaOperation.getCaption();
					if(!(caption.equals("新增") || caption.equals("取消") || caption.equals("保存"))) {
						continue;
					}
					isChangeopt=false;
					break;
				}
			}
		} 
		for(MetaComponent metaComponent : metaForm.getAllComponents()) {
			if (metaComponent instanceof MetaGrid) {
				MetaGrid metaGrid = (MetaGrid)metaComponent;
				String Enable = metaGrid.getEnable();
				boolean isEnable = Enable.equals("false");
				String after = "after:";
				// A grid is skipped only when its form has one of those operations and its Enable
				// is not exactly "false".
				if(!(isChangeopt || isEnable)) {
					continue;
				}
			
				int pageLoadType = metaGrid.getPageLoadType();
				if (pageLoadType == 0) {
					// result is true if any grid was updated.
					result = update.updateMetaGridPageing(metaGrid) || result;
					// The line is logged for each qualifying grid, whether or not the update
					// reported a change.
					after += metaForm.getCaption() + "\t" + metaForm.getKey() + "\t" + metaGrid.getKey() + "\t"+ "表格可用性:"+Enable + "\t"+ "没有修改保存操作:"+isChangeopt +"\t";
					log(after);
				}
			}
		}
		return result;
	}
	

	//记录处理的的文件
	private static void log(String newpageExp) throws Throwable{
		String userDir = System.getProperty("user.dir");
		// The old file is deleted only on the first call of the run; later calls append in UTF-8
		// with a blank line after each entry.
		if (UpdateConfigMetaFormPaging.newExpFile == null) {
			UpdateConfigMetaFormPaging.newExpFile = new File(userDir + File.separator + "temp\\newpageExp.txt");
			if (UpdateConfigMetaFormPaging.newExpFile.exists()) {
				FileUtils.forceDelete(UpdateConfigMetaFormPaging.newExpFile);
			}
		}
		FileUtils.write(UpdateConfigMetaFormPaging.newExpFile, newpageExp + "\n\n", "UTF-8", true);
	}
}
