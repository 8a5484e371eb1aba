/*
 * For every data object profile not on the key exclusion list, checks dictionary data objects
 * (secondary type 5) against two naming rules: the object key must end in "__Dic", and the data
 * object of the form named by its BrowserFormKey must end in "__Dic_Browser". Findings go to
 * ErpToolUtils.addResult under this check's name, its class name and the profile's project key.
 * Each dictionary is reported once for its own key and once more when its browser form is looked
 * up.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单据字典检查类, 字典命名检查 <br>
 * 单据字典的数据对象应以'__Dic'结尾（2个下划线）， <br>
 * 其查询界面的数据对象应以'__Dic_Browser'结尾 <br>
 */
public class CheckChainDictNamed implements ICheckTool {

	@Override
	public String getCheckName() {
		return "单据字典及对应查询界面检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkChainDictNamed(metaFactory);
	}

	private void checkChainDictNamed(IMetaFactory metaFactory) throws Throwable {
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			// A fresh list per profile, so findings from one data object never carry into
			// another's report.
			ArrayList<Object> resultList = new ArrayList<>();
			String projectKey = metaDataObjectProfile.getProject().getKey();
			if (exclude(metaDataObjectProfile, metaFactory)) {
				continue;
			}

			String dataObjectKey = metaDataObjectProfile.getKey();
			MetaDataObject dataObject = metaDataObjectProfile.getDataObject();
			// 二级类型5：单据字典
			if (dataObject != null && dataObject.getSecondaryType().intValue() == 5) {
				String dataObjectCaption = dataObject.getCaption();
				if (!dataObjectKey.endsWith("__Dic")) {
					resultList.add("单据字典应以__Dic结尾（2个下划线） 数据对象:" + dataObjectKey + " Caption:" + dataObjectCaption);
				}
				// The key-suffix finding is reported on its own and the list is then replaced, so
				// it stays separate from any browser-form finding even when a later continue skips
				// the second report.
				ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
				resultList = new ArrayList<>();
				
				// 字典查询界面BrowserFormKey应该存在
				String browserFormKey = dataObject.getBrowserFormKey();
				if (StringUtil.isBlankOrNull(browserFormKey)) {
					continue;
				}
				// 去除首尾字符
				browserFormKey = browserFormKey.substring(1, browserFormKey.length() - 1);
				if(EXCLUDE_BROWSERFORMKEY.contains(browserFormKey)) {
					continue;
				}
				
				MetaForm browserMetaForm;
				// A failed lookup becomes a finding instead of ending the run, since the Throwable
				// would otherwise propagate out of execute.
				try {
					browserMetaForm = metaFactory.getMetaForm(browserFormKey);
				} catch (Throwable e) {
					resultList.add("单据字典绑定查询界面BrowserFormKey不存在  数据对象:" + dataObjectKey + "绑定" + "BrowserFormKey:" + browserFormKey);
					browserMetaForm = null;
				}
				if (browserMetaForm == null) {
					ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
					continue;
				}
				MetaDataSource browserDataSource = browserMetaForm.getDataSource();
				MetaDataObject browserDataObject;
				// When the browser form has no data source or data object there is nothing to
				// test, and the list, empty in that case, is still reported.
				if (browserDataSource != null && (browserDataObject = browserDataSource.getDataObject()) != null) {
					String browserDataObjectKey = browserDataObject.getKey();
					String browserDataObjectCaption = browserDataObject.getCaption();
					if (!browserDataObjectKey.endsWith("__Dic_Browser")) {
						resultList.add("单据字典查询界面的，数据对象命名以__Dic_Browser结尾" + "  FormKey:" + browserFormKey + " 绑定数据对象:" + browserDataObjectKey + " " + "Caption:" + browserDataObjectCaption);
					}
				}
				ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
			}
		}
	}
	
	/**
	 * Compared with the trimmed key using exact, case-sensitive matching; a match skips only the
	 * browser-form check.
	 */
	private static List<String> EXCLUDE_BROWSERFORMKEY = Arrays.asList("PM_MaintenancePlanQuery", "PM_NotificationQuery",
			"PM_ReferenceLocationQuery");

	/**
	 * Profile keys skipped before any check, matched exactly and case-sensitively.
	 */
	private static List<String> EXCLUDE_DATAOBJECTKEY = Arrays.asList("Material", "WorkCenter", "Vendor", "MM_PurchaseInfoRecord",
			"FavoriteVariant", "Message", "Customer", "SRM_Supplier", "HR_Employee", "PP_ProductionVersion",
			"PP_Routing", "CostCenter");

	private boolean exclude(MetaDataObjectProfile metaDataObjectProfile, IMetaFactory metaFactory) throws Throwable {
		String dataObjectKey = metaDataObjectProfile.getKey();
		if (EXCLUDE_DATAOBJECTKEY.contains(dataObjectKey)) {
			return true;
		}
		return false;
	}

}
