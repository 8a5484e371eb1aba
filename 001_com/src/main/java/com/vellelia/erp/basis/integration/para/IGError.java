/*
 * Static helpers that turn master-data IDs into error text, using the labels and separators
 * inherited from SysErrNote. The MaterialError overloads load the records and throw at once. The
 * Add*Error methods append to a StringBuilder that the caller owns and later uses. In the
 * overloads that take isDescibe, false prints the raw ID without loading anything. True loads the
 * record when the ID is positive and otherwise prints cErrKong. Those segments end with
 * cErrSplit2, so calls made in a row give "label code _ name;label code _ name;".
 */
package com.vellelia.erp.basis.integration.para;

import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class IGError implements SysErrNote {

	/**
	 * The caller's text comes first, then the material and the plant. The plant is shown under the
	 * valuation-area label. Code and name are joined by a bare "_" rather than cErrSplit1.
	 */
	public static void MaterialError(EntityContextAction ac, String error, Long materialID, Long plantID) throws Throwable {
		BK_Material bk_Material = BK_Material.load(ac.getMidContext(), materialID);
		BK_Plant bk_Plant = BK_Plant.load(ac.getMidContext(), plantID);

		throw new Exception(error + cMaterial + bk_Material.getCode() + "_" + bk_Material.getName() + cErrSplit2 + cValuaAreaID + bk_Plant.getCode() + "_"
				+ bk_Plant.getName());
	}

	/**
	 * valuationTypeID is unboxed for the comparison, so it must not be null. A value of zero or
	 * below leaves out the valuation-type segment, e.g. material M01/Bolt, plant P1/Main, type 0
	 * gives cMaterialNoFI + "物料:M01 _ Bolt;评估范围:P1 _ Main".
	 */
	public static void MaterialError(EntityContextAction ac, Long materialID, Long plantID, Long valuationTypeID) throws Throwable {
		String m = cMaterialNoFI + describeMaterial(ac, materialID) + cErrSplit2 + describePlant(ac, plantID);
		if (valuationTypeID > 0)
			m += cErrSplit2 + describeValuationType(ac, valuationTypeID);
		throw new Exception(m);
	}

	private static String describePlant(EntityContextAction ac, Long plantID) throws Throwable {
		BK_Plant bk_Plant = BK_Plant.load(ac.getMidContext(), plantID);
		// Plants are labelled as valuation areas here, which matches the first MaterialError
		// overload.
		return cValuaAreaID + bk_Plant.getCode() + cErrSplit1 + bk_Plant.getName();
	}

	private static String describeMaterial(EntityContextAction ac, Long materialID) throws Throwable {
		BK_Material bk_Material = BK_Material.load(ac.getMidContext(), materialID);
		return cMaterial + bk_Material.getCode() + cErrSplit1 + bk_Material.getName();
	}

	private static String describeValuationType(EntityContextAction ac, Long valuationTypeID) throws Throwable {
		EMM_GlobalValuationTypes valutionType = EMM_GlobalValuationTypes.load(ac.getMidContext(), valuationTypeID);
		return cValuaTypeID + valutionType.getCode() + cErrSplit1 + valutionType.getName();

	}

	public static void AddMaterialError(RichDocumentContext context, StringBuilder s, Long materialID) throws Throwable {
		// Defaults to the descriptive form, which loads the material when its ID is positive.
		AddMaterialError(context, s, materialID, true);
	}

	/**
	 * Three outcomes: isDescibe false with ID 42 gives "物料:42;", true with ID 0 gives "物料:空;", and
	 * true with a positive ID gives "物料:code _ name;". The ID must not be null, because it is
	 * unboxed for the comparison.
	 */
	public static void AddMaterialError(RichDocumentContext context, StringBuilder s, Long materialID, boolean isDescibe) throws Throwable {
		s.append(cMaterial);
		if (isDescibe) {
			if (materialID > 0) {
				BK_Material material = BK_Material.load(context, materialID);
				s.append(material.getCode()).append(cErrSplit1).append(material.getName());
			} else
				s.append(cErrKong);
		} else
			s.append(materialID);

		s.append(cErrSplit2);
	}

	/**
	 * Unlike the four-argument overload, this one uses the valuation-area label, joins with "_",
	 * adds no trailing cErrSplit2 and does not check for non-positive IDs before loading.
	 */
	public static void AddPlantError(RichDocumentContext context, StringBuilder s, Long plantID) throws Throwable {
		BK_Plant bk_Plant = BK_Plant.load(context, plantID);
		s.append(cValuaAreaID).append(bk_Plant.getCode()).append("_").append(bk_Plant.getName());
	}

	public static void AddPlantError(RichDocumentContext context, StringBuilder s, Long plantID, boolean isDescibe) throws Throwable {
		// Uses a plant label here rather than the valuation-area label of the three-argument
		// overload.
		s.append("工厂:");
		if (isDescibe) {
			if (plantID > 0) {
				BK_Plant bk_Plant = BK_Plant.load(context, plantID);
				s.append(bk_Plant.getCode()).append(cErrSplit1).append(bk_Plant.getName());
			} else
				s.append(cErrKong);
		} else
			s.append(plantID);

		s.append(cErrSplit2);
	}

	public static void AddCustomerError(RichDocumentContext context, StringBuilder s, Long customerID, boolean isDescibe) throws Throwable {

		// Follows the same raw, empty or described pattern as AddMaterialError, with a customer
		// label.
		s.append("客户：");

		if (isDescibe) {
			if (customerID > 0) {
				BK_Customer bk_Customer = BK_Customer.load(context, customerID);
				s.append(bk_Customer.getCode()).append(cErrSplit1).append(bk_Customer.getName());
			} else
				s.append(cErrKong);
		} else
			s.append(customerID);
		s.append(cErrSplit2);
	}

	public static void AddVendorError(RichDocumentContext context, StringBuilder s, Long vendorID, boolean isDescibe) throws Throwable {

		// Same pattern for vendors. A vendor ID of zero or below prints cErrKong without a load.
		s.append("供应商：");
		if (isDescibe) {
			if (vendorID > 0) {
				BK_Vendor bk_Vendor = BK_Vendor.load(context, vendorID);
				s.append(bk_Vendor.getCode()).append(cErrSplit1).append(bk_Vendor.getName());
			} else
				s.append(cErrKong);
		} else
			s.append(vendorID);
		;
		s.append(cErrSplit2);
	}

	public static void AddCurrencyError(RichDocumentContext context, StringBuilder s, Long currencyID, boolean isDescibe) throws Throwable {

		// Same pattern for currencies, and the trailing cErrSplit2 separates this segment from the
		// next one.
		s.append("币种：");
		if (isDescibe) {
			if (currencyID > 0) {
				BK_Currency bk_currency = BK_Currency.load(context, currencyID);
				s.append(bk_currency.getCode()).append(cErrSplit1).append(bk_currency.getName());
			} else
				s.append(cErrKong);
		} else
			s.append(currencyID);
		;
		s.append(cErrSplit2);
	}

	public static void AddMaterialGroupError(RichDocumentContext context, StringBuilder s, Long materialGroupID, boolean isDescibe) throws Throwable {
		// Same pattern for material groups, ending with cErrSplit2.
		s.append("物料组：");
		if (isDescibe) {
			if (materialGroupID > 0) {
				BK_MaterialGroup bk_MaterialGroup = BK_MaterialGroup.load(context, materialGroupID);
				s.append(bk_MaterialGroup.getCode()).append(cErrSplit1).append(bk_MaterialGroup.getName());
			} else
				s.append(cErrKong);
		} else
			s.append(materialGroupID);
		;
		s.append(cErrSplit2);
	}

	/**
	 * Writes a free-form head, a full-width colon and the value. StringBuilder.append(Object)
	 * prints "null" for a null value.
	 */
	public static void AddError(StringBuilder s, String head, Object obj) throws Throwable {

		s.append(head).append("：");
		s.append(obj);
		s.append(cErrSplit2);
	}
}
