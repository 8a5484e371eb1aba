/*
 * Builds the merge key string for one voucher data item. The Long overload loads the merge detail
 * rows for a configuration ID, joins their merge keys into a comma list and passes that list to
 * the String overload. The String overload widens the list with mandatory fields and the
 * account-analysis fields, except for IV vouchers, and then concatenates one "_"-prefixed value
 * per field through buildFieldKey. The analysis field list is cached in a static buffer that every
 * caller and thread shares; it is filled on first use while holding its own lock.
 */
package com.vellelia.erp.basis.integration.util;

import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_IntegrationMergeDtl;
import com.vellelia.erp.fi.voucher.pojo.AccountAnalysis;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

/**
 * 凭证合并处理控制类
 */
public class MergeControl {

	// 合并标记属性常量
	public static final String MulValue_TransactionKeyID = "TransactionKeyID";

	public final static String MulValue_AccountID = "AccountID";

	public final static String MulValue_CostCenterID = "CostCenterID";

	public final static String MulValue_VendorID = "VendorID";

	public final static String MulValue_CustomerID = "CustomerID";

	public final static String MulValue_TaxCodeID = "TaxCodeID";

	public final static String MulValue_AssetCardSOID = "AssetCardSOID";

	public final static String MulValue_MaterialID = "MaterialID";

	public final static String MulValue_SaleOrderSOID = "SaleOrderSOID";

	public final static String MulValue_PurchaseOrderSOID = "PurchaseOrderSOID";

	public final static String MulValue_ProfitCenterID = "ProfitCenterID";

	public final static String MulValue_HR_EmployeeID = "EmployeeID";

	public final static String MulValue_SegmentID = "SegmentID";

	public final static String MulValue_FunctionalAreaID = "FunctionalAreaID";

	public final static String MulValue_BusinessAreaID = "BusinessAreaID";

	public final static String MulValue_OrderID = "OrderID";

	public final static String MulValue_ProductionOrderBOMOID = "ProductionOrderBOMOID";

	public final static String MulValue_WBSElementID = "WBSElementID";

	public final static String MulValue_NetworkID = "NetworkID";

	public final static String MulValue_ActivityID = "ActivityID";

	public final static String MulValue_TransactionTypeID = "TransactionTypeID";
	
	public final static String MulValue_RevTransTypeID = "RevTransTypeID";
	
	public final static String MulValue_ChangeBillDtlID = "ChangeBillDtlID";

	/**
	 * Cache of account-analysis field keys, each preceded by a comma. It is filled by
	 * getAnalysesFields and then reused for every later call, whatever context that call passes
	 * in.
	 */
	private final static StringBuffer analysesFields = new StringBuffer();

	/**
	 * 获得多值标记值 通过多值标记的属性找到数据项目中的对应值
	 * 
	 * @param valueData
	 * @param mergeFileds
	 * @return 多值标记值
	 * @throws Throwable
	 */
	public static String getMergeValue(ValueData valueData, String mergeFileds) throws Throwable {
		StringBuffer FieldKey = new StringBuffer();
		// A blank field list returns "" at once, before any mandatory or analysis field is added.
		if (StringUtil.isBlankOrNull(mergeFileds)) {
			return FieldKey.toString();
		}
		// 合并字段与凭证分析字段拼接
		String allMergeFields = getAllMergeFields(mergeFileds, getAnalysesFields(valueData.getMidContext()));
		// For IV vouchers the key uses only the configured fields, in their given order.
		if (!StringUtil.isBlankOrNull(valueData.getVoucherKey()) && "IV".equals(valueData.getVoucherKey())) {
			// IV 凭证只按配置的合并字段合并，不加分析字段
			allMergeFields = mergeFileds;
		}
		// Each field adds at most one "_value" segment in list order, so the same fields in
		// another order give a different key. For example, "TransactionKeyID,AccountID" with
		// detail ID 7 and account 1001 yields "_7_1001".
		for (String field : allMergeFields.split(",")) {
			FieldKey.append(buildFieldKey(valueData, field));
		}
		return FieldKey.toString();
	}

	/**
	 * 按合并明细取合并字段，计算合并值并写入临时数据
	 * 
	 * @param valueData
	 * @param soid
	 * @throws Throwable
	 */
	public static void getMergeValue(ValueData valueData, Long soid) throws Throwable {
		// soid must be non-null because it is unboxed here. A zero or negative ID returns early
		// and leaves the merge value on tmpData unchanged.
		if (soid <= 0) {
			return;
		}
		List<EGS_IntegrationMergeDtl> evditlist = EGS_IntegrationMergeDtl.loader(valueData.getMidContext())
				.SOID(soid).loadList();
		StringBuffer strAnalysesField = new StringBuffer();
		// When no detail rows exist, the list stays empty and the stored merge value becomes "".
		if (evditlist != null && evditlist.size() > 0) {
			for (EGS_IntegrationMergeDtl evd : evditlist) {
				strAnalysesField.append(",").append(evd.getMergeKey());
			}
		}
		if (strAnalysesField.length() > 0) {
			// Drops the leading comma added before the first key.
			strAnalysesField = new StringBuffer(strAnalysesField.substring(1));
		}
		String MultiValue = getMergeValue(valueData, strAnalysesField.toString());
		// The result is stored on tmpData rather than returned.
		valueData.tmpData.setMergeValue(MultiValue);
	}

	/**
	 * 字段对应后缀值
	 * 
	 * @param valueData
	 * @param field
	 * @return String
	 * @throws Throwable
	 */
	private static String buildFieldKey(ValueData valueData, String field) throws Throwable {
		// Field names match case-insensitively. Most branches prefer the item's own ID when it is
		// positive and otherwise read a copied value from CopyControl under a key name. Branches
		// guarded by a getCopyAnalysisvalue flag add no segment at all when the flag is false.
		String MultiValue = "";
		if (field.equalsIgnoreCase(MulValue_TransactionKeyID)) {
			MultiValue += "_" + TypeConvertor.toString(valueData.getValueStringDtlID());
		} else if (field.equalsIgnoreCase(MulValue_AccountID)) {
			MultiValue += "_" + TypeConvertor.toString(valueData.getAccountID());
		} else if (field.equalsIgnoreCase(MulValue_CostCenterID)) {
			// When the item is not a cost object, CostCenterID contributes nothing to the key.
			if (valueData.getCopyAnalysisvalue().getIsCostObject()) {
				if (valueData.getCostCenterID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getCostCenterID());
				} else {
					MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "CostCenterID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_OrderID)) {
			if (valueData.getCopyAnalysisvalue().getIsCostObject()) {
				if (valueData.getOrderBillID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getOrderBillID());
				} else {
					// The copied value is looked up under "DynOrderID", not under the field name
					// "OrderID".
					MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "DynOrderID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_ProductionOrderBOMOID)) {
			if (valueData.getCopyAnalysisvalue().getIsCostObject()) {
				if (valueData.getOrderItemID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getOrderItemID());
				} else {
					MultiValue += "_" + TypeConvertor
							.toString(CopyControl.getCopyValue(valueData, "ProductionOrderBOMOID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_WBSElementID)) {
			if (valueData.getCopyAnalysisvalue().getIsCostObject()) {
				if (valueData.getWBSElementID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getWBSElementID());
				} else {
					MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "WBSElementID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_NetworkID)) {
			if (valueData.getCopyAnalysisvalue().getIsCostObject()) {
				if (valueData.getNetworkID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getNetworkID());
				} else {
					MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "NetworkID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_ActivityID)) {
			if (valueData.getCopyAnalysisvalue().getIsCostObject()) {
				if (valueData.getActivityID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getActivityID());
				} else {
					MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "ActivityID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_VendorID)) {
			if (valueData.getCopyAnalysisvalue().getIsVendor()) {
				if (valueData.getVendorID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getVendorID());
				} else {
					MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "VendorID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_CustomerID)) {
			if (valueData.getCopyAnalysisvalue().getIsCustomer()) {
				if (valueData.getCustomerID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getCustomerID());
				} else {
					MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "CustomerID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_TaxCodeID)) {
			if (valueData.getCopyAnalysisvalue().getIsTaxCode()) {
				if (valueData.getTaxCodeID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getTaxCodeID());
				} else {
					MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "TaxCodeID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_AssetCardSOID)) {
			// AssetCardSOID has no analysis-flag guard, so it always adds a segment.
			if (valueData.getAMAssetID() > 0) {
				// 以初始值为准，而不是替换值
				MultiValue += "_" + TypeConvertor.toString(valueData.getAMAssetID());
			} else {
				MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "AssetCardSOID"));
			}
		} else if (field.equalsIgnoreCase(MulValue_MaterialID)) {
			if (valueData.getCopyAnalysisvalue().getIsMaterial()) {
				if (valueData.getMaterialID() > 0) {
					// 以初始值为准，而不是替换值
					MultiValue += "_" + TypeConvertor.toString(valueData.getMaterialID());
				} else {
					MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "MaterialID"));
				}
			}
		} else if (field.equalsIgnoreCase(MulValue_BusinessAreaID)) {
			if (valueData.getBusinessAreaID() > 0) {
				// 以初始值为准，而不是替换值
				MultiValue += "_" + TypeConvertor.toString(valueData.getBusinessAreaID());
			} else {
				MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "BusinessAreaID"));
			}
		} else if (field.equalsIgnoreCase(MulValue_SegmentID)) {
			// SegmentID has no initial value on the item and is always taken from the copied
			// value.
			MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "SegmentID"));
		} else if (field.equalsIgnoreCase(MulValue_FunctionalAreaID)) {
			if (valueData.getFunctionalAreaID() > 0) {
				// 以初始值为准，而不是替换值
				MultiValue += "_" + TypeConvertor.toString(valueData.getFunctionalAreaID());
			} else {
				MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "FunctionalAreaID"));
			}
		} else if (field.equalsIgnoreCase(MulValue_ProfitCenterID)) {
			if (valueData.getProfitCenterID() > 0) {
				// 以初始值为准，而不是替换值
				MultiValue += "_" + TypeConvertor.toString(valueData.getProfitCenterID());
			} else {
				MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "ProfitCenterID"));
			}
		} else if (field.equalsIgnoreCase(MulValue_SaleOrderSOID)) {
			if (valueData.getSDBillID() > 0) {
				// 以初始值为准，而不是替换值
				MultiValue += "_" + TypeConvertor.toString(valueData.getSDBillID());
			} else {
				MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "SaleOrderSOID"));
			}
		} else if (field.equalsIgnoreCase(MulValue_PurchaseOrderSOID)) {
			if (valueData.getPOBillID() > 0) {
				// 以初始值为准，而不是替换值
				MultiValue += "_" + TypeConvertor.toString(valueData.getPOBillID());
			} else {
				MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "PurchaseOrderSOID"));
			}
		} else if (field.equalsIgnoreCase(MulValue_TransactionTypeID)) {
			if (valueData.getAMTransactionTypeID() > 0) {
				// 以初始值为准，而不是替换值
				MultiValue += "_" + TypeConvertor.toString(valueData.getAMTransactionTypeID());
			} else {
				MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, "TransactionTypeID"));
			}
		} else if (field.equalsIgnoreCase(MulValue_RevTransTypeID)) {
			// This branch needs valueData to be a ValueDataAM; any other subtype throws
			// ClassCastException when this field is configured.
			ValueDataAM va = (ValueDataAM) valueData;
			MultiValue += "_" + TypeConvertor.toString(va.getRevTransTypeID());
		} else if (field.equalsIgnoreCase(MulValue_ChangeBillDtlID)) {
			ValueDataAM va = (ValueDataAM) valueData;
			MultiValue += "_" + TypeConvertor.toString(va.getChangeBillDtlID());
		}
		else {

			// Any other field name, including analysis fields not listed above, is read from
			// CopyControl using the field name itself as the key.
			MultiValue += "_" + TypeConvertor.toString(CopyControl.getCopyValue(valueData, field));
		}
		return MultiValue;
	}

	/**
	 * 凭证分析字段
	 * 
	 * @param midContext
	 * @return String
	 * @throws Throwable
	 */
	public static String getAnalysesFields(RichDocumentContext midContext) throws Throwable {
		// Locking the shared buffer stops two concurrent first callers from both appending the
		// list.
		synchronized (analysesFields) {
			// If the loaded list is empty the buffer stays empty, so the list is loaded again on
			// the next call.
			if (StringUtil.isBlankOrNull(analysesFields)) {
				List<AccountAnalysis> accountAnalysisList = AccountAnalysis.getAccountAnalysisList(midContext);

				for (AccountAnalysis act : accountAnalysisList) {
					analysesFields.append(",").append(act.fieldKeyInRepository);
				}
			}
			// Strips the leading comma and returns a new String, so callers never hold the buffer
			// itself.
			return analysesFields.length() > 0 ? analysesFields.substring(1) : "";
		}
	}

	/**
	 * 合并字段与凭证分析字段拼接
	 *
	 * @param strMergeField
	 * @param strFiledKey
	 * @return String
	 */
	public static String getAllMergeFields(String strMergeField, String strFiledKey) {
		// Appends each mandatory field that appears in neither input, then appends the analysis
		// fields not already present. For example, merge "AccountID" with analysis
		// "VendorID,MaterialID" yields
		// "AccountID,TransactionKeyID,CostCenterID,WBSElementID,NetworkID,ActivityID,OrderID,ProductionOrderBOMOID,VendorID,MaterialID".
		// MaterialID is skipped in the mandatory step because the analysis list already has it, so
		// it arrives in the final loop instead.
		StringBuffer strFields = new StringBuffer(strMergeField);
		// 合并凭证中：流水行ID与物料（ID）必然勾选的字段（初始属性值才存凭证分析字段中）
		if (!strMergeField.contains(MulValue_TransactionKeyID)
				&& !strFiledKey.contains(MulValue_TransactionKeyID)) {
			// Only this first append guards against an empty buffer. Every later append adds a
			// comma unconditionally. When called from getMergeValue, strMergeField is never blank,
			// so no leading comma appears.
			if (!StringUtil.isBlankOrNull(strFields.toString())) {
				strFields.append(",").append(MulValue_TransactionKeyID);
			} else {
				strFields.append(MulValue_TransactionKeyID);
			}
		}
		// contains is a substring test, so any field name that merely contains this text counts as
		// present and suppresses the mandatory field.
		if (!strMergeField.contains(MulValue_MaterialID) && !strFiledKey.contains(MulValue_MaterialID)) {
			strFields.append(",").append(MulValue_MaterialID);
		}

		if (!strMergeField.contains(MulValue_CostCenterID) && !strFiledKey.contains(MulValue_CostCenterID)) {
			strFields.append(",").append(MulValue_CostCenterID);
		}

		if (!strMergeField.contains(MulValue_WBSElementID) && !strFiledKey.contains(MulValue_WBSElementID)) {
			strFields.append(",").append(MulValue_WBSElementID);
		}

		if (!strMergeField.contains(MulValue_NetworkID) && !strFiledKey.contains(MulValue_NetworkID)) {
			strFields.append(",").append(MulValue_NetworkID);
		}

		if (!strMergeField.contains(MulValue_ActivityID) && !strFiledKey.contains(MulValue_ActivityID)) {
			strFields.append(",").append(MulValue_ActivityID);
		}

		// OrderID uses an exact token match, because a substring test would also be satisfied by a
		// longer name ending in OrderID, such as the "DynOrderID" key used above.
		if (!hasField(strMergeField, MulValue_OrderID) && !hasField(strFiledKey, MulValue_OrderID)) {
			strFields.append(",").append(MulValue_OrderID);
		}

		if (!strMergeField.contains(MulValue_ProductionOrderBOMOID)
				&& !strFiledKey.contains(MulValue_ProductionOrderBOMOID)) {
			strFields.append(",").append(MulValue_ProductionOrderBOMOID);
		}

		// 将凭证分析字段加入合并字段
		for (String str : strFiledKey.split(",")) {
			if (!StringUtil.isBlankOrNull(str) && !hasField(strFields.toString(), str)) {
				strFields.append(",").append(str);
			}
		}
		return strFields.toString();
	}

	/**
	 * Wrapping both sides in commas forces a whole-token match: "A,OrderID" contains OrderID,
	 * while "DynOrderID" does not. Spaces around a token prevent a match.
	 */
	private static boolean hasField(String fields, String field) {
		return ("," + fields + ",").indexOf("," + field + ",") > -1;
	}
}
