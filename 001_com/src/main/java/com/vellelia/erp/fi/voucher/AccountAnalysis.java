/*
 * Defines the analysis dimensions that make up a voucher's analysis string and keeps them in one
 * static list. getAccountAnalyses fills that list under a lock on first use or on an explicit
 * reload. It adds ten fixed dictionary dimensions first, then custom ones taken from the
 * components of the FI_AnalysisRepository form whose keys end in "_Analysis". Each entry pairs a
 * voucher field key with the repository field key that stores the same value, plus its control
 * type and dictionary item key. The list order sets the slot of each value inside the strings
 * AnalysisStringUtil builds.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.FI_AnalysisRepository;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

import java.util.ArrayList;
import java.util.List;

public class AccountAnalysis {
	public final String caption;// 名称
	public final String fieldKeyInVoucher;// 凭证中的FieldKey
	public final String fieldKeyInRepository;// 分析点中的字段名
	public final int controlType;// 控件类型
	public final String itemKey;// 字典的itemKey
	public final String fiDataTableName;// 账户余额表名，为空时表示无账户余额表。

	/**
	 * Used for custom non-dictionary fields; the item key and the balance table both default to
	 * empty strings.
	 */
	public AccountAnalysis(String caption, String fieldKeyInVoucher, int controlType) throws Throwable {
		this(caption, fieldKeyInVoucher, controlType, "", "");
	}

	/**
	 * The repository field key is taken to be the same as the voucher field key.
	 */
	public AccountAnalysis(String caption, String fieldKeyInVoucher, int controlType, String itemKey,
			String fiDataTableName) throws Throwable {
		this(caption, fieldKeyInVoucher, fieldKeyInVoucher, controlType, itemKey, fiDataTableName);
	}

	public AccountAnalysis(String caption, String fieldKeyInVoucher, String fieldKeyInRepository, int controlType,
			String itemKey, String fiDataTableName) throws Throwable {
		this.caption = caption;
		this.fieldKeyInVoucher = fieldKeyInVoucher;
		this.fieldKeyInRepository = fieldKeyInRepository;
		this.controlType = controlType;
		this.itemKey = itemKey;
		this.fiDataTableName = fiDataTableName;
	}

	/**
	 * Shared by all callers; its order fixes the slot each dimension occupies in an analysis
	 * string, so reordering entries changes every string produced.
	 */
	private static final List<AccountAnalysis> accountAnalyses = new ArrayList<AccountAnalysis>();

	public static List<AccountAnalysis> getAccountAnalyses(RichDocumentContext _context) throws Throwable {
		return getAccountAnalyses(false, _context);
	}

	public static List<AccountAnalysis> getAccountAnalyses(boolean reload, RichDocumentContext _context)
			throws Throwable {
		synchronized (accountAnalyses) {
			// After the first build the list holds at least the ten standard entries, so later
			// calls without reload go straight to the return.
			if (accountAnalyses.size() <= 0 || reload) {
				if (reload && accountAnalyses.size() > 0) {
					accountAnalyses.clear();
				}
				// 系统标准的分析点（206 为字典控件）
				accountAnalyses.add(new AccountAnalysis("科目", "AccountID",
						206, "Account", "EFI_Account_CpyCodeDtl"));
				accountAnalyses.add(new AccountAnalysis("客户", "CustomerID",
						206, "Customer", "EFI_Customer_CpyCodeDtl"));
				accountAnalyses.add(new AccountAnalysis("供应商", "VendorID",
						206, "Vendor", "EFI_Vendor_CpyCodeDtl"));
				accountAnalyses.add(new AccountAnalysis("物料", "MaterialID",
						206, "Material",
						"EGS_MaterialValuationArea"));
				accountAnalyses.add(new AccountAnalysis("资产卡片", "AssetID",
						206, "AM_AssetsCard__Dic",
						"AM_AssetsCard__Dic"));

				accountAnalyses.add(new AccountAnalysis("成本中心", "CostCenterID",
						206, "CostCenter", "BK_CostCenter"));

				accountAnalyses.add(new AccountAnalysis("利润中心", "ProfitCenterID",
						206, "ProfitCenter", "BK_ProfitCenter"));
				accountAnalyses.add(new AccountAnalysis("业务范围", "BusinessAreaID",
						206, "BusinessArea", "BK_BusinessArea"));
				accountAnalyses.add(new AccountAnalysis("段", "SegmentID",
						206, "FI_Segment", "EFI_Segment"));
				accountAnalyses.add(new AccountAnalysis("功能范围", "FunctionalAreaID",
						206, "FunctionalArea", "BK_FunctionalArea"));

				// 自定义分析点
				List<MetaComponent> components = FI_AnalysisRepository.metaForm(_context).getAllComponents();
				// Only components whose key passes isUserDefined are kept. Type 206 is cast to
				// MetaDict for its item key, types 215, 210 and 254 get no item key, and any other
				// type is skipped. Custom entries never get a balance table.
				for (int index = 0; index < components.size(); index++) {
					MetaComponent component = components.get(index);
					String fieldKey = component.getKey();
					String caption = component.getCaption();
					if (isUserDefined(fieldKey)) {
						int controlType = component.getControlType();
						if (controlType == 206) {
							MetaDict metaDict = (MetaDict) component;
							accountAnalyses
									.add(new AccountAnalysis(caption, fieldKey, controlType, metaDict.getItemKey(), ""));
						} else if (controlType == 215
								|| controlType == 210
								|| controlType == 254) {
							accountAnalyses.add(new AccountAnalysis(caption, fieldKey, controlType));
						}
					}
				}
			}
			// The shared list itself is returned, so a later reload clears and refills the same
			// instance that earlier callers hold.
			return accountAnalyses;
		}
	}

	private static final String ANALYSIS_FIELDKEYINVOUCHER_POSTFIX = "_Analysis";

	// 判断是否是自定义字段的分析点
	public static boolean isUserDefined(String fieldKey) {
		// For example "Project_Analysis" matches, while "AccountID" does not.
		return fieldKey.endsWith(ANALYSIS_FIELDKEYINVOUCHER_POSTFIX);
	}

	public boolean isUserDefined() {
		return isUserDefined(this.fieldKeyInVoucher);
	}

	@Override
	public String toString() {
		// Omits controlType and fiDataTableName.
		return "caption: " + this.caption + "，fieldKeyInVoucher: " + this.fieldKeyInVoucher + "，fieldKeyInRepository: "
				+ this.fieldKeyInRepository + "，itemKey: " + this.itemKey;
	}

	public String getCatpion() {
		return caption;
	}
}
