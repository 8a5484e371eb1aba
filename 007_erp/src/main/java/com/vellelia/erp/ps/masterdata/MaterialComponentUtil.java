/*
 * Supplies default values for project material component fields: procurement type, goods-receipt
 * quantity, G/L account, price and currency. Each method loads the master records it needs through
 * the shared context. When a required ID is missing, a method returns an empty string, zero or the
 * caller's current value, so the result can stand as a fallback. The procurement-type entry point
 * turns IDs into an item category code and a project ID, then hands them to the code-based
 * decision table. Price and currency branch the same way: from a purchase info record when one is
 * given, otherwise from the material's plant data.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectConstruct;
import com.vellelia.erp.billentity.PS_ProcurementIndicator;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class MaterialComponentUtil extends EntityContextAction {
	public MaterialComponentUtil(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns "" when the item category ID is not positive or the project construct ID is zero.
	 * Note that the item category is loaded before the construct check. Otherwise it passes the
	 * category code and the construct's project ID on to the decision table.
	 */
	public String getMaterialComponentProcurementTypeDefaultValue(Long ItemCategoryID, Long ProcurementIndicatorID,
			String SpecialProcurementType, int ProcurementKey, Long ProjectConstructID) throws Throwable {
		String ret = "";
		if (ItemCategoryID <= 0) {
			return ret;
		}
		String ItemCategoryCode = EPP_ItemCategory.load(_context, ItemCategoryID).getCode();
		if (ProjectConstructID == 0L) {
			return ret;
		}
		Long ProjectID = EPS_ProjectConstruct.load(_context, ProjectConstructID).getProjectID();

		return getProcurementTypeDefaultValue4PS(ItemCategoryCode, ProcurementIndicatorID, SpecialProcurementType,
				ProcurementKey, ProjectID);
	}

	/**
	 * Category "L" yields "A" to "D" from the project stock flag, the special procurement type,
	 * the procurement key and the indicator's priorities and flags. Category "N" always yields
	 * "E", and any other code yields "". In the "L" branch with project stock allowed,
	 * SpecialProcurementType must not be null, because equalsIgnoreCase is called on it. Example:
	 * code "L", project stock allowed, special type not "E", key 1, IsPurchaseReqNetwork set gives
	 * "C".
	 */
	public String getProcurementTypeDefaultValue4PS(String ItemCategoryCode, Long ProcurementIndicatorID,
			String SpecialProcurementType, int ProcurementKey, Long ProjectID) throws Throwable {
		String ProcurementType = "";
		PS_ProcurementIndicator ProcurementIndicator = PS_ProcurementIndicator.load(_context, ProcurementIndicatorID);
		// ProjectPriority holds the indicator's plant priority and PlantPriority its project
		// priority; the comparisons below use them exactly as named here.
		int ProjectPriority = ProcurementIndicator.getPriorityPlant();
		int PlantPriority = ProcurementIndicator.getPriorityProject();
		// Flags are normalised so that any stored value other than 1 counts as off.
		int IsPurchaseReqNetwork = ProcurementIndicator.getIsPurchaseReqNetwork() == 1 ? 1 : 0;
		int IsPreliminaryRequirement = ProcurementIndicator.getIsPreliminaryRequirement() == 1 ? 1 : 0;

		if ("L".equalsIgnoreCase(ItemCategoryCode)) {
			// A project flagged with no project stock forces "A" whatever the other inputs are.
			if (EPS_Project.load(_context, ProjectID).getIsNoProjectStock() == 1)
			{
				ProcurementType = "A";
			}
			else {
				if (SpecialProcurementType.equalsIgnoreCase("E")) {
					if (ProcurementKey == 1) {
						ProcurementType = "B";
					}
					else if (ProcurementKey == 2) {
						ProcurementType = "A";
					}
					else {

						// With a key other than 1 or 2, a zero priority means unset; the sole set
						// priority wins, or the larger one if both are set. Example:
						// ProjectPriority 1 and PlantPriority 2 make the first flag true, giving
						// "A". Equal positive priorities, or both zero, set neither flag, so the
						// result stays "".
						boolean _ItemCategPlantProject =
								(ProjectPriority > 0 && PlantPriority > 0 && PlantPriority > ProjectPriority)
										|| (ProjectPriority > 0 && PlantPriority == 0);
						boolean _ItemCategProjePlant =
								(PlantPriority > 0 && ProjectPriority > 0 && ProjectPriority > PlantPriority)
										|| (PlantPriority > 0 && ProjectPriority == 0);
						if (_ItemCategPlantProject) {
							ProcurementType = "A";
						}
						else if (_ItemCategProjePlant) {
							ProcurementType = "B";
						}
					}
				}
				else {
					if (ProcurementKey == 1) {
						if (IsPurchaseReqNetwork != 0) {
							ProcurementType = "C";
						}
						else {
							ProcurementType = "B";
						}
					}
					else if (ProcurementKey == 2) {
						ProcurementType = "A";
					}
					else {
						// Here the smaller positive priority wins. Example: PlantPriority 1 and
						// ProjectPriority 2 select the first flag, and the indicator flags then
						// choose D, C or B. A lone set ProjectPriority gives "A".
						boolean _ItemCategPlantProject =
								(PlantPriority > 0 && ProjectPriority > 0 && PlantPriority < ProjectPriority)
										|| (PlantPriority > 0 && ProjectPriority == 0);
						boolean _ItemCategProjePlant =
								(PlantPriority > 0 && ProjectPriority > 0 && ProjectPriority < PlantPriority)
										|| (ProjectPriority > 0 && PlantPriority == 0);

						if (_ItemCategPlantProject) {
							// A preliminary requirement takes precedence over a network purchase
							// requisition, and B is the fallback when neither flag is set.
							if (IsPreliminaryRequirement != 0) {
								ProcurementType = "D";
							}
							else if (IsPurchaseReqNetwork != 0) {
								ProcurementType = "C";
							}
							else {
								ProcurementType = "B";
							}
						}
						else if (_ItemCategProjePlant) {
							ProcurementType = "A";
						}
					}
				}
			}
		}
		else if ("N".equalsIgnoreCase(ItemCategoryCode)) {
			ProcurementType = "E";
		}
		return ProcurementType;
	}

	/**
	 * Sums PushedGRQuantity over purchase order lines whose source requisition line is the given
	 * ID. A negative ID returns zero without querying, but zero is still queried. A SQL SUM over
	 * no matching rows is NULL, which is caught below and leaves the result at zero.
	 */
	public BigDecimal getMaterialGRQuantity(Long PurchaseRequisitionDtlSOID) throws Throwable {

		BigDecimal Quantity = BigDecimal.ZERO;
		if (PurchaseRequisitionDtlSOID < 0)
			return Quantity;
		SqlString sqlString = new SqlString();
		sqlString.append("Select sum(PushedGRQuantity) GRQuantity from ", "EMM_PurchaseOrderDtl",
				"  where ", "SrcPurchaseRequisitionDtlSOID", "=").appendPara(PurchaseRequisitionDtlSOID);
		DataTable dt = getResultSet(sqlString);
		if (dt.size() > 0) {
			dt.first();
			if (dt.getNumeric("GRQuantity") != null) {
				Quantity = dt.getNumeric("GRQuantity");
			}
		}
		return Quantity;
	}

	/**
	 * Returns 0 when any of the four IDs is zero; all four must be non-null for compareTo.
	 * Otherwise the account comes from AccountDeterminate's material/plant transaction lookup.
	 * That lookup uses movement type "GBB" and the assignment category's special identity and
	 * general modify code.
	 */
	public Long getMaterialComponentGLAccountIDDefaultValue(Long AccountAssignCategoryID, Long MaterialID, Long PlantID,
			Long CompanyCodeID) throws Throwable {
		if (AccountAssignCategoryID.compareTo(0L) == 0 || MaterialID.compareTo(0L) == 0 ||
				PlantID.compareTo(0L) == 0 || CompanyCodeID.compareTo(0L) == 0) {
			return 0L;
		}
		Long customerID = 0L;
		String MovementType = "GBB";
		EGS_AccountAssignCategory accountAssignCategory =
				EGS_AccountAssignCategory.load(_context, AccountAssignCategoryID);
		AccountDeterminate accountDeterminate = new AccountDeterminate(_context);
		Long AccountID = accountDeterminate.getAccountID_MaterialPlantTrans(MaterialID, PlantID, CompanyCodeID, 0L,
				accountAssignCategory.getSpecialIdentity(), MovementType, accountAssignCategory.getGeneralModifyCode(),
				1);
		return AccountID;
	}

	/**
	 * Checks run in order. A zero material gives zero. No info record with a positive price keeps
	 * that price. An info record with a zero vendor, plant or purchase org keeps the incoming
	 * price. A complete info record takes the price from the info record formula, using the order
	 * quantity. Any other case, including a negative info record ID, reads the material's current
	 * price at the plant. Example: info record 0 and price 0 fall to the material's current price.
	 */
	public BigDecimal getMaterialPriceDefaultValue(Long MaterialID, Long PurchaseInforRecordID, Long VendorID,
			Long PlantID, Long PurchaseOrgID, BigDecimal OrderNumeratorQuantity,
			BigDecimal MaterialPrice) throws Throwable {
		if (MaterialID.compareTo(0L) == 0) {
			return BigDecimal.ZERO;
		}
		BigDecimal MaterialPrice_ret = MaterialPrice;
		if (PurchaseInforRecordID.compareTo(0L) == 0 && MaterialPrice.compareTo(BigDecimal.ZERO) > 0) {
			return MaterialPrice_ret;
		}
		if (PurchaseInforRecordID.compareTo(0L) > 0) {
			if (VendorID.compareTo(0L) == 0)
			{
				return MaterialPrice_ret;
			}
			if (PlantID.compareTo(0L) == 0) {
				return MaterialPrice_ret;
			}
			if (PurchaseOrgID.compareTo(0L) == 0) {
				return MaterialPrice_ret;
			}
			PurchaseInfoRecordFormula purchaseInfoRecordFormula = new PurchaseInfoRecordFormula(_context);
			MaterialPrice_ret = purchaseInfoRecordFormula.getPurchaseInfoRecordPrice(PurchaseInforRecordID, VendorID,
					PlantID, 3, PurchaseOrgID, OrderNumeratorQuantity);
		}
		else {
			MaterialBean materialBean = new MaterialBean(_context, MaterialID, PlantID, 0L);
			MaterialPrice_ret = materialBean.getCurrentPrice();
		}
		return MaterialPrice_ret;
	}

	/**
	 * Follows the same order as the price default. An info record takes its NetPriceCurrencyID
	 * condition field, converted to Long. Without one, the material's currency is read only when
	 * both material and plant IDs are positive; otherwise the incoming CurrencyID is returned.
	 */
	public Long getMaterialCurrencyDefaultValue(Long MaterialID, Long PurchaseInforRecordID, Long VendorID,
			Long PlantID, Long PurchaseOrgID, Long CurrencyID) throws Throwable {
		if (MaterialID.compareTo(0L) == 0) {
			return Long.valueOf(0);
		}
		Long CurrencyID_ret = CurrencyID;
		if (PurchaseInforRecordID.compareTo(0L) == 0 && CurrencyID.compareTo(0L) > 0) {
			return CurrencyID;
		}
		if (PurchaseInforRecordID.compareTo(0L) > 0) {
			if (VendorID.compareTo(0L) == 0)
			{
				return CurrencyID_ret;
			}
			if (PlantID.compareTo(0L) == 0) {
				return CurrencyID_ret;
			}
			if (PurchaseOrgID.compareTo(0L) == 0) {
				return CurrencyID_ret;
			}
			PurchaseInfoRecordFormula purchaseInfoRecordFormula = new PurchaseInfoRecordFormula(_context);
			CurrencyID_ret = TypeConvertor.toLong(purchaseInfoRecordFormula
					.getPurchaseInfoRecordCondDtlField(PurchaseInforRecordID, VendorID, PlantID, 3, PurchaseOrgID,
							"NetPriceCurrencyID", 0L));
		}
		else {
			if (MaterialID.compareTo(0L) > 0 && PlantID.compareTo(0L) > 0) {
				MaterialBean materialBean = new MaterialBean(_context, MaterialID, PlantID, 0L, true);
				CurrencyID_ret = materialBean.getCurrencyID();
			}
		}
		return CurrencyID_ret;
	}
}
