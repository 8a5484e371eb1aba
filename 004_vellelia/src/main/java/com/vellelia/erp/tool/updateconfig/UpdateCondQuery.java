/*
 * Rewrites the layout of condition-query forms in the loaded solution and saves each one back. For
 * each form in the listed projects whose key passes the key filters, it walks all UI components
 * once. Toolbars are removed. The OK and Cancel buttons are removed after their OnClick scripts
 * are copied. Grid panels get 30-high rows and a four-column 80/160/80/160 layout, and any
 * component spanning more than one column is cut to one. It then builds a new one-row button panel
 * holding fresh OK and Cancel buttons that carry the copied scripts, adds it to the flex flow
 * panel found during the walk, and sizes the popup from the total grid row count.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateCondQuery {

	/**
	 * Form projects are matched against the whole entries of this comma-separated list.
	 */
	private static final String projects = "basisconfig, BK_Basic, Common, "
			+ "mmconfig, sdconfig, qmconfig, ppconfig, "
			+ "ficonfig, coconfig, psconfig, pmconfig, "
			+ "hrconfig, fmconfig, wmsconfig,dmconfig";
	/**
	 * Splitting on a comma with any spaces around it trims every entry, so the unspaced
	 * "wmsconfig,dmconfig" still yields two keys and no entry keeps a stray blank.
	 */
	private static final List<String> projectKeys = Arrays.asList(projects.split("\\s*,\\s*"));

	public static void main(String[] args) throws Throwable {

		// The solution path comes from MetaUtils with null passed in place of the program
		// arguments, so args is not read here.
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			String metaFormKey = metaFormProfile.getKey();
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormKey);
			// Forms outside the listed projects are left untouched and are not saved.
			if (!projectKeys.contains(metaForm.getProject().getKey())) {
				continue;
			}
			// These eight keys are skipped even though each matches the Cond_…Query pattern tested
			// below; this comparison ignores case.
			if(metaFormKey.equalsIgnoreCase("Cond_PP_MonthSalesPlanQuery")
					||metaFormKey.equalsIgnoreCase("Cond_PP_MaterialBOMDetailQuery")
					||metaFormKey.equalsIgnoreCase("Cond_FI_ClearingHisQuery")
					||metaFormKey.equalsIgnoreCase("Cond_FI_ClearingQuery")
					||metaFormKey.equalsIgnoreCase("Cond_QM_QualityLevelQuery")
					||metaFormKey.equalsIgnoreCase("Cond_MM_IncomingInvoiceQuery")
					||metaFormKey.equalsIgnoreCase("Cond_FI_VoucherDetailQuery")
					||metaFormKey.equalsIgnoreCase("Cond_FI_VoucherQuery")
					){
					continue;
			}

			// A form is kept when its key starts with "Cond_" and ends with "Query"
			// (case-sensitive), or when it equals one of the listed keys ignoring case; for
			// example "Cond_MM_PostingDateStock" fails the pattern but is kept by the list, while
			// a key such as "Cond_XX_Report" with no list entry is skipped.
			if (!(metaFormKey.startsWith("Cond_") && metaFormKey.endsWith("Query"))
					&& !metaFormKey.equalsIgnoreCase("Cond_MM_MaterialDailyBalance")
					&& !metaFormKey.equalsIgnoreCase("Cond_MM_StorageDetailReport")
					&& !metaFormKey.equalsIgnoreCase("Cond_MM_ReservedListing")
					&& !metaFormKey.equalsIgnoreCase("Cond_MM_MaterialStockInventoryCertificates")
					&& !metaFormKey.equalsIgnoreCase("Cond_MM_PostingDateStock")
					&& !metaFormKey.equalsIgnoreCase("Cond_PP_CargoMovementErrorLog")
					&& !metaFormKey.equalsIgnoreCase("Cond_PP_MaterialBOMUsageDetail")
					&& !metaFormKey.equalsIgnoreCase("Cond_PP_MRPPlanProfileView")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_ApproveInvoiceToAccount")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_BlockSaleOrder")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_CopyControl4DeliveriesView")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_CopyControlBilling2BillingView")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_CopyControlBilling2SalesView")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_CopyControlDelivery2BillingView")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_CopyControlSales2BillingView")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_CopyControlSales2SalesView")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_CreditControlBlockMoney")
					&& !metaFormKey.equalsIgnoreCase("Cond_SD_CreditControlOpenDtl")
					&& !metaFormKey.equalsIgnoreCase("Cond_AM_AllocatedDepValueReport")
					&& !metaFormKey.equalsIgnoreCase("Cond_AM_AssetCardView")
					&& !metaFormKey.equalsIgnoreCase("Cond_AM_AssetClassReport")
					&& !metaFormKey.equalsIgnoreCase("Cond_AM_AssetsDepartmentReport")
					&& !metaFormKey.equalsIgnoreCase("Cond_AM_AssetsDeplist")
					&& !metaFormKey.equalsIgnoreCase("Cond_AM_AssetsList")
					&& !metaFormKey.equalsIgnoreCase("Cond_AM_OverdueAssets")
					&& !metaFormKey.equalsIgnoreCase("Cond_AM_PositionChangeView")
					&& !metaFormKey.equalsIgnoreCase("Cond_AM_ShowAssetsCard")
					&& !metaFormKey.equalsIgnoreCase("Cond_IGGRIRLiquidation")
					&& !metaFormKey.equalsIgnoreCase("Cond_CostElementAndProfitCenterRelationView")
					&& !metaFormKey.equalsIgnoreCase("Cond_CO_MLExecuteLogVoucherView")
					&& !metaFormKey.equalsIgnoreCase("Cond_CO_StatisticalKeyActualValueView")
					&& !metaFormKey.equalsIgnoreCase("Cond_CO_WIPVoucherView")
					) {
				continue;
			}
			// Ends up holding the total row count of all grid panels seen. The popup height at the
			// end is computed from it.
			int rowSize=0;
			// All components are handled in one pass over this map, so toolbars, buttons and
			// panels are visited in the map's iteration order, not in the order of the form
			// layout.
			HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
			Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();
			MetaFlexFlowLayoutPanel flexPanel = null;
			// These stay empty when the form has no OK or Cancel button, and the matching new
			// button then gets an empty OnClick script.
			String content_OK = "";
			String content_Cancel = "";
			while (iterator.hasNext()) {
				Map.Entry<String, AbstractMetaObject> entry = iterator.next();
				AbstractMetaObject abstractMetaObject = entry.getValue();
				if (abstractMetaObject instanceof MetaToolBar) {
					MetaUtils.removeComponent(metaForm, ((MetaToolBar) abstractMetaObject).getKey(), false);
				}
				if (abstractMetaObject instanceof MetaFlexFlowLayoutPanel) {
					// When several flex flow panels exist, the one the map yields last is the one
					// that receives the button panel.
					flexPanel = (MetaFlexFlowLayoutPanel) abstractMetaObject;// 得到基础分组

				}
				// Only buttons keyed OK or Cancel, in any case, are moved; other buttons stay
				// where they are.
				if (abstractMetaObject instanceof MetaButton && (
							((MetaButton) abstractMetaObject).getKey().equalsIgnoreCase("OK")
							|| ((MetaButton) abstractMetaObject).getKey().equalsIgnoreCase("Cancel")
						)) {
					MetaButton button = (MetaButton) abstractMetaObject;
					if (button.getKey().equalsIgnoreCase("OK")) {
						// The script text is captured before the button is removed, so the
						// replacement buttons built after the loop run the same OnClick logic.
						content_OK = button.getProperties().getOnClick().getContent();
					} else {
						content_Cancel = button.getProperties().getOnClick().getContent();
					}
					MetaUtils.removeComponent(metaForm, ((MetaButton) abstractMetaObject).getKey(), false);
				}
				if (abstractMetaObject instanceof MetaGridLayoutPanel) {// 网格分组
					MetaGridLayoutPanel panel = (MetaGridLayoutPanel) abstractMetaObject;
					panel.setHeight(new DefSize(1, 100));
					panel.setOverflowX(3);
					panel.setOverflowY(3);
					panel.setPadding("8px");
					MetaRowDefCollection metaRowDefCollection = panel.getMetaRowDefCollection();
					metaRowDefCollection.setRowGap(5);
					// The last row definition is dropped before the remaining rows are resized and
					// counted, so a grid with 6 row definitions adds 5 to rowSize.
					metaRowDefCollection.remove(metaRowDefCollection.size()-1);
					Iterator<MetaRowDef> metaRowDefIT = metaRowDefCollection.iterator();
					while(metaRowDefIT.hasNext()) {
						MetaRowDef metaRowDef = metaRowDefIT.next();
						// Every kept row gets height 30; with the row gap of 5 this gives the 35
						// per row used for the popup height below.
						metaRowDef.setHeight(new DefSize(0, 30));
					}
					rowSize += metaRowDefCollection.size();

					MetaColumnDefCollection metaColumnDefCollection = panel.getMetaColumnDefCollection();
					metaColumnDefCollection.setColumnGap(5);
					// Existing column definitions are discarded and replaced by four fixed ones of
					// 80, 160, 80 and 160, which with three gaps of 5 add up to 495 before
					// padding.
					metaColumnDefCollection.clear();
					MetaColumnDef columnDef = new MetaColumnDef();
					columnDef.setWidth(new DefSize(0,80));
					metaColumnDefCollection.add(columnDef);
					
					columnDef = new MetaColumnDef();
					columnDef.setWidth(new DefSize(0,160));
					metaColumnDefCollection.add(columnDef);
					
					columnDef = new MetaColumnDef();
					columnDef.setWidth(new DefSize(0,80));
					metaColumnDefCollection.add(columnDef);
					
					columnDef = new MetaColumnDef();
					columnDef.setWidth(new DefSize(0,160));
					metaColumnDefCollection.add(columnDef);
				}
				if (abstractMetaObject instanceof MetaComponent) {
					MetaComponent component = (MetaComponent) abstractMetaObject;
					// Spans above one are cut to one so each component occupies a single column of
					// the rebuilt four-column grid.
					if (component.getXSpan() > 1) {
						component.setXSpan(1);
					}
				}
			}
			// The button panel is 46 high, which equals its single 30-high row plus 8 padding
			// above and below.
			MetaGridLayoutPanel panel = new MetaGridLayoutPanel();
			panel.setKey("ButtionPanel");
			panel.setPadding("8px");
			panel.setCaption("ButtionPanel");
			panel.setHeight(new DefSize(0, 46));
			MetaRowDefCollection metaRowDefCollection = new MetaRowDefCollection();
			metaRowDefCollection.setRowGap(5);
			panel.setRowDefCollection(metaRowDefCollection);
			MetaRowDef rowDef = new MetaRowDef();
			rowDef.setHeight(new DefSize(0, 30));
			metaRowDefCollection.add(rowDef);
			
			
			MetaColumnDefCollection metaColumnDefCollection = new MetaColumnDefCollection();
			metaColumnDefCollection.setColumnGap(5);
			panel.setColumnDefCollection(metaColumnDefCollection);
			// Column 0 takes the leftover width with size (1,100), column 1 holds OK, column 2 is
			// a 5-wide spacer and column 3 holds Cancel; the X values 1 and 3 set on the buttons
			// depend on this order.
			MetaColumnDef columnDef = new MetaColumnDef();
			columnDef.setWidth(new DefSize(1,100));
			metaColumnDefCollection.add(columnDef);
			
			columnDef = new MetaColumnDef();
			columnDef.setWidth(new DefSize(0,80));
			metaColumnDefCollection.add(columnDef);
			
			columnDef = new MetaColumnDef();
			columnDef.setWidth(new DefSize(0,5));
			metaColumnDefCollection.add(columnDef);
			
			columnDef = new MetaColumnDef();
			columnDef.setWidth(new DefSize(0,80));
			metaColumnDefCollection.add(columnDef);
			
			MetaButton buttonOK = new MetaButton();
			buttonOK.setKey("OK");
			buttonOK.setCaption("确定");
			buttonOK.setX(1);
			buttonOK.setY(0);
			buttonOK.setEnable("true");
			MetaDataBinding dataBinding = new MetaDataBinding();
			// The default formula is a quoted string literal, so the bound value equals the
			// caption.
			dataBinding.setDefaultFormulaValue("'确定'");
			buttonOK.setDataBinding(dataBinding );
			MetaBaseScript onClick = new MetaBaseScript("OnClick");
			onClick.setContent(content_OK);
			buttonOK.getProperties().setOnClick(onClick );
			panel.addComponent(buttonOK );
			
			MetaButton buttonCancel = new MetaButton();
			buttonCancel.setKey("Cancel");
			buttonCancel.setCaption("取消");
			buttonCancel.setX(3);
			buttonCancel.setY(0);
			buttonCancel.setEnable("true");
			dataBinding = new MetaDataBinding();
			dataBinding.setDefaultFormulaValue("'取消'");
			buttonCancel.setDataBinding(dataBinding );
			onClick = new MetaBaseScript("OnClick");
			onClick.setContent(content_Cancel);
			buttonCancel.getProperties().setOnClick(onClick);
			panel.addComponent(buttonCancel );
			
			// A form that reaches this point must contain a flex flow panel, since the button
			// panel is added to the one found in the walk.
			flexPanel.addComponent(panel);
			// Worked example: two grid panels left with 3 and 4 rows give rowSize 7, so the popup
			// height is 35*7+100 = 345.
			int size = 35*rowSize+100;
			metaForm.getMetaBody().setPopHeight(new DefSize(0, size));
			metaForm.getMetaBody().setPopWidth(new DefSize(0, 515));
			// Every form that passes the filters is saved, whether or not the walk changed any of
			// its components.
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}
	}

}
