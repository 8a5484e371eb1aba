/*
 * Builds comma-separated ID lists from sales master data for use as lookup filters, and finds the
 * company code of a sales or purchasing organization. Every filter method follows one pattern. It
 * loads matching rows through an entity loader bound to the shared context, appends each row's ID
 * plus a comma, cuts the last comma, and returns "0" when the loader returns null. The lists are
 * not deduplicated, so an ID found in several rows appears several times. The methods keep no
 * state of their own and can be called in any order.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.ESD_SaleAreaSaleOffice;
import com.vellelia.erp.billentity.ESD_SaleGroupsSaleOffice;
import com.vellelia.erp.billentity.ESD_saleOrg_DisChannelDtl;
import com.vellelia.erp.billentity.ESD_saleOrg_DivisionDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.ParameterGetValueScope;
import com.vellelia.yes.erp.annotation.ParameterGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * Holds no state beyond the context handed to the base class, and every lookup reads through that
 * context.
 */
public class OrganizationFormula extends EntityContextAction {

	public OrganizationFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Parameter })
	public String getSaleOfficeIDFilter(
			@ParameterGetValueScope(value = { ParameterGetValueScopeType.Field}) Long saleOrgID,
			@ParameterGetValueScope(value = { ParameterGetValueScopeType.Field}) Long distChannelID,
			@ParameterGetValueScope(value = { ParameterGetValueScopeType.Field}) Long divisionID) throws Throwable {
		// All three keys must be positive; if any is zero or negative the method returns "0"
		// without querying.
		if (saleOrgID > 0 && distChannelID > 0 && divisionID > 0) {
			StringBuilder saleOfficeIDFilter = new StringBuilder();
			// Rows must match the sales organization, distribution channel and division together.
			// Example: offices 5 and 7 give "5,7,", which is trimmed to "5,7".
			List<ESD_SaleAreaSaleOffice> esd_saleAreaSaleOffice = ESD_SaleAreaSaleOffice.loader(this._context)
					.SaleOrganizationID(saleOrgID).DistributionChannelID(distChannelID).DivisionID(divisionID)
					.loadList();
			// 没有查找到数据
			if (esd_saleAreaSaleOffice != null) {
				for (ESD_SaleAreaSaleOffice sOffice : esd_saleAreaSaleOffice) {
					saleOfficeIDFilter = saleOfficeIDFilter.append(sOffice.getSD_SaleOfficeID() + ",");
				}
				// 去掉最后一个逗号
				saleOfficeIDFilter = new StringBuilder(
						saleOfficeIDFilter.substring(0, saleOfficeIDFilter.length() - 1));
				return saleOfficeIDFilter.toString();
			} else {
				return "0";
			}
		}
		return "0";
	}

	// 根据销售办公室ID 获取对应的销售组
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Parameter })
	public String getSaleGroupsIDFilter(
			@ParameterGetValueScope(value = { ParameterGetValueScopeType.Field}) Long saleOfficeID) throws Throwable {
		// A non-positive office ID returns "0" before any load.
		if (saleOfficeID <= 0)
			return "0";
		StringBuilder saleGroupsIDFilter = new StringBuilder();
		// Collects SD_SaleGroupsID from every assignment row of this sale office.
		List<ESD_SaleGroupsSaleOffice> esd_saleGroupsSaleOffice = ESD_SaleGroupsSaleOffice.loader(this._context)
				.SD_SaleOfficeID(saleOfficeID).loadList();
		// 没有查找到数据
		if (esd_saleGroupsSaleOffice != null) {
			for (ESD_SaleGroupsSaleOffice sgOffice : esd_saleGroupsSaleOffice) {
				saleGroupsIDFilter = saleGroupsIDFilter.append(sgOffice.getSD_SaleGroupsID() + ",");
			}
			// 去掉最后一个逗号
			saleGroupsIDFilter = new StringBuilder(saleGroupsIDFilter.substring(0, saleGroupsIDFilter.length() - 1));
			return saleGroupsIDFilter.toString();
		} else {
			return "0";
		}
	}

	/**
	 * Unlike the two methods above, this one has no positive-ID guard, so the organization ID goes
	 * straight to the loader. Each sales-area row adds its distribution channel, so a channel used
	 * with two divisions is listed twice.
	 */
	public String getDisChaIDBySaleOrgIDFilter(Long saleOrgID) throws Throwable {
		StringBuilder disChaIDFilter = new StringBuilder();
		List<ESD_SaleArea> esd_saleAreaList = ESD_SaleArea.loader(this._context).SaleOrganizationID(saleOrgID)
				.loadList();
		// 没有查找到数据
		if (esd_saleAreaList != null) {
			for (ESD_SaleArea sarea : esd_saleAreaList) {
				disChaIDFilter = disChaIDFilter.append(sarea.getDistributionChannelID() + ",");
			}
			// 去掉最后一个逗号
			disChaIDFilter = new StringBuilder(disChaIDFilter.substring(0, disChaIDFilter.length() - 1));
			return disChaIDFilter.toString();
		} else {
			return "0";
		}
	}

	/**
	 * This overload takes both organization and channel and lists the division of each sales-area
	 * row that matches both keys.
	 */
	public String getDivisionIDFilter(Long saleOrgID, Long disChaID) throws Throwable {
		StringBuilder divisionIDFilter = new StringBuilder();
		List<ESD_SaleArea> esd_saleAreaList = ESD_SaleArea.loader(this._context).SaleOrganizationID(saleOrgID)
				.DistributionChannelID(disChaID).loadList();
		// 没有查找到数据
		if (esd_saleAreaList != null) {
			for (ESD_SaleArea sarea : esd_saleAreaList) {
				divisionIDFilter = divisionIDFilter.append(sarea.getDivisionID() + ",");
			}
			// 去掉最后一个逗号
			divisionIDFilter = new StringBuilder(divisionIDFilter.substring(0, divisionIDFilter.length() - 1));
			return divisionIDFilter.toString();
		} else {
			return "0";
		}
	}

	// 根据销售组织ID，获取销售范围中的部门ID
	public String getDivisionIDBySaleOrgIDFilter(Long saleOrgID) throws Throwable {
		StringBuilder divisionFilter = new StringBuilder();
		// Filters sales areas by organization only, so a division repeats once for each channel it
		// shares.
		List<ESD_SaleArea> esd_saleAreaList = ESD_SaleArea.loader(this._context).SaleOrganizationID(saleOrgID)
				.loadList();
		// 没有查找到数据
		if (esd_saleAreaList != null) {
			for (ESD_SaleArea sarea : esd_saleAreaList) {
				divisionFilter = divisionFilter.append(sarea.getDivisionID() + ",");
			}
			// 去掉最后一个逗号
			divisionFilter = new StringBuilder(divisionFilter.substring(0, divisionFilter.length() - 1));
			return divisionFilter.toString();
		} else {
			return "0";
		}
	}

	// 根据分销渠道ID，获取销售范围中的部门ID
	public String getDivisionIDByDisChaIDFilter(Long disChaID) throws Throwable {
		StringBuilder divisionFilter = new StringBuilder();
		// Filters by channel alone, across all sales organizations.
		List<ESD_SaleArea> esd_saleAreaList = ESD_SaleArea.loader(this._context)
				.DistributionChannelID(disChaID).loadList();
		// 没有查找到数据
		if (esd_saleAreaList != null) {
			for (ESD_SaleArea sarea : esd_saleAreaList) {
				divisionFilter = divisionFilter.append(sarea.getDivisionID() + ",");
			}
			// 去掉最后一个逗号
			divisionFilter = new StringBuilder(divisionFilter.substring(0, divisionFilter.length() - 1));
			return divisionFilter.toString();
		} else {
			return "0";
		}
	}
	
	// 根据销售组织ID，获取销售组织分配的分销渠道ID
	public String getDisChaIDFilter(Long saleOrgID) throws Throwable {
		StringBuilder disChaIDCond = new StringBuilder();
		// Reads the organization's distribution-channel detail rows, not the sales-area table that
		// getDisChaIDBySaleOrgIDFilter uses.
		List<ESD_saleOrg_DisChannelDtl> esd_saleOrg_DisChannelDtl = ESD_saleOrg_DisChannelDtl.loader(this._context)
				.SaleOrganizationID(saleOrgID).loadList();
		// 没有查找到数据
		if (esd_saleOrg_DisChannelDtl != null) {
			for (ESD_saleOrg_DisChannelDtl sDivisionDtl : esd_saleOrg_DisChannelDtl) {
				disChaIDCond = disChaIDCond.append(sDivisionDtl.getDistributionChannelID() + ",");
			}
			// 去掉最后一个逗号
			disChaIDCond = new StringBuilder(disChaIDCond.substring(0, disChaIDCond.length() - 1));
			return disChaIDCond.toString();
		} else {
			return "0";
		}

	}

	// 根据销售组织ID，获取销售组织分配的部门ID
	public String getDivisionIDFilter(Long saleOrgID) throws Throwable {
		StringBuilder divisionIDCond = new StringBuilder();
		// Applies the same pattern to the organization's division detail rows. This one-argument
		// overload differs from the two-argument getDivisionIDFilter, which reads sales areas.
		List<ESD_saleOrg_DivisionDtl> esd_saleOrg_DivisionDtl = ESD_saleOrg_DivisionDtl.loader(this._context)
				.SaleOrganizationID(saleOrgID).loadList();
		// 没有查找到数据
		if (esd_saleOrg_DivisionDtl != null) {
			for (ESD_saleOrg_DivisionDtl sDivisionDtl : esd_saleOrg_DivisionDtl) {
				divisionIDCond = divisionIDCond.append(sDivisionDtl.getDivisionID() + ",");
			}
			// 去掉最后一个逗号
			divisionIDCond = new StringBuilder(divisionIDCond.substring(0, divisionIDCond.length() - 1));
			return divisionIDCond.toString();
		} else {
			return "0";
		}
	}
	
	/**
	 * Returns 0 for a non-positive ID; otherwise it loads the sales organization by OID and
	 * returns its company code ID.
	 */
	public Long getCompanyIDBySaleOrganizationID(Long saleOrganizationID) throws Throwable {
		if (saleOrganizationID <= 0)
			return 0L;
		BK_SaleOrganization saleOrganization = BK_SaleOrganization.loader(this._context).OID(saleOrganizationID).load();
		return saleOrganization.getCompanyCodeID();
	}

	public Long getCompanyCodeByPurchasingOrganizationID(Long purchasingOrganizationID) throws Throwable {

		if (purchasingOrganizationID <= 0)
			return 0L;

		// The ID is added with appendPara rather than spliced into the SQL text.
		SqlString sql = new SqlString();
		sql.append("select CompanyCodeID from BK_PurchasingOrganization where OID=")
				.appendPara(purchasingOrganizationID);
		DataTable dt = this.getMidContext().getResultSet(sql);
		// Takes the first column of the first row; a null or empty result gives 0.
		if (dt != null && dt.size() > 0) {
			return dt.getLong(0, 0);
		} else {
			return 0L;
		}
	}
}
