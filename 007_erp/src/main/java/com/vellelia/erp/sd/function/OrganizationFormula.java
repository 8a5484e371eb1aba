/*
 * Builds SQL parameter lists that filter sales organization pickers, and looks up single IDs from
 * organization master data. Each filter method loads one mapping table: sales areas, sales offices
 * per sales area, sales groups per office, or the channels or divisions assigned to an
 * organization. It appends the wanted ID of every row as a bound parameter followed by a comma,
 * then drops the final comma. A null list gives the single parameter 0 instead. Each single-ID
 * lookup returns 0 for a non-positive input.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.ESD_AssignDisChannelToSaleOrg;
import com.vellelia.erp.billentity.ESD_AssignDivisionToSaleOrg;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.ESD_SaleAreaSaleOffice;
import com.vellelia.erp.billentity.ESD_SaleGroupSaleOffice;
import com.vellelia.erp.billentity.ESD_TaxCategoryByCountry;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class OrganizationFormula extends EntityContextAction {

	public OrganizationFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 通过销售组织、分销渠道、产品组，从SaleAreaSaleOffice表找出销售办事处，作为销售办事处列表Filter
	public SqlString getSaleOfficeIDFilter(Long SaleOrganizationID, Long DistributionChannelID, Long DivisionID)
			throws Throwable {
		SqlString Sqlstring = new SqlString();
		// All three keys must be positive; otherwise the filter is the single parameter 0 and no
		// query runs. Example: org 1, channel 10 and division 0 give just 0.
		if (SaleOrganizationID > 0L && DistributionChannelID > 0L && DivisionID > 0L) {
			List<ESD_SaleAreaSaleOffice> sqlString_join = ESD_SaleAreaSaleOffice.loader(this._context)
					.SaleOrganizationID(SaleOrganizationID).DistributionChannelID(DistributionChannelID)
					.DivisionID(DivisionID).loadList();
			if (sqlString_join != null) {
				for (ESD_SaleAreaSaleOffice obj : sqlString_join) {
					Sqlstring.appendPara(obj.getSaleOfficeID()).append(",");
				}
				// Removes the trailing comma, so offices 4 and 9 give the parameters 4,9.
				Sqlstring = Sqlstring.deleteRight(1);
			} else {
				Sqlstring = Sqlstring.appendPara(0);
			}
			return Sqlstring;
		} else {
			Sqlstring = Sqlstring.appendPara(0);
		}
		return Sqlstring;
	}

	// 通过销售办事处，从 ESD_SaleGroupSaleOffice
	// 找出销售办事处对应的销售组 ，作为销售组列表Filter
	public SqlString getSaleGroupsIDFilter(Long SaleOfficeID) throws Throwable {
		SqlString Sqlstring = new SqlString();

		// Only sales groups linked to the given office are listed; a non-positive office gives the
		// single parameter 0.
		if (SaleOfficeID > 0L) {

			List<ESD_SaleGroupSaleOffice> sqlString_join = ESD_SaleGroupSaleOffice.loader(this._context)
					.SaleOfficeID(SaleOfficeID).loadList();
			if (sqlString_join != null) {
				for (ESD_SaleGroupSaleOffice obj : sqlString_join) {
					Sqlstring.appendPara(obj.getSaleGroupID()).append(",");
				}
				Sqlstring = Sqlstring.deleteRight(1);
			} else {
				Sqlstring = Sqlstring.appendPara(0);
			}

		} else {
			Sqlstring = Sqlstring.appendPara(0);
		}
		return Sqlstring;

	}

	// 通过销售组织 从 ESD_SaleArea 获得分销渠道列表
	public SqlString getDisChaIDBySaleOrgIDFilter(Long SaleOrganizationID) throws Throwable {
		SqlString Sqlstring = new SqlString();

		// Unlike the office filters, this method passes the organization ID to the query without
		// checking that it is positive.
		List<ESD_SaleArea> sqlString_join = ESD_SaleArea.loader(this._context)
				.SaleOrganizationID(SaleOrganizationID).loadList();
		if (sqlString_join != null) {
			for (ESD_SaleArea obj : sqlString_join) {
				Sqlstring.appendPara(obj.getDistributionChannelID()).append(",");
			}
			Sqlstring = Sqlstring.deleteRight(1);
		} else {
			Sqlstring = Sqlstring.appendPara(0);
		}

		return Sqlstring;
	}

	// 通过销售组织、分销渠道 从 ESD_SaleArea 获得产品组列表
	public SqlString getDivisionIDFilter(Long SaleOrganizationID, Long DistributionChannelID) throws Throwable {
		SqlString Sqlstring = new SqlString();

		// Filters sales areas by both organization and channel, so only divisions paired with that
		// organization and channel are listed.
		List<ESD_SaleArea> sqlString_join = ESD_SaleArea.loader(this._context).SaleOrganizationID(SaleOrganizationID)
				.DistributionChannelID(DistributionChannelID).loadList();
		if (sqlString_join != null) {
			for (ESD_SaleArea obj : sqlString_join) {
				Sqlstring.appendPara(obj.getDivisionID()).append(",");
			}
			Sqlstring = Sqlstring.deleteRight(1);
		} else {
			Sqlstring = Sqlstring.appendPara(0);
		}

		return Sqlstring;
	}

	// 通过销售组织 从 ESD_SaleArea 获得产品组列表
	public SqlString getDivisionIDBySaleOrgIDFilter(Long SaleOrganizationID) throws Throwable {
		SqlString Sqlstring = new SqlString();
		// Uses the same source table as the two-argument division filter, but filters by
		// organization alone.
		List<ESD_SaleArea> sqlString_join = ESD_SaleArea.loader(this._context)
				.SaleOrganizationID(SaleOrganizationID).loadList();
		if (sqlString_join != null) {
			for (ESD_SaleArea obj : sqlString_join) {
				Sqlstring.appendPara(obj.getDivisionID()).append(",");
			}
			Sqlstring = Sqlstring.deleteRight(1);
		} else {
			Sqlstring = Sqlstring.appendPara(0);
		}
		return Sqlstring;
	}

	// 通过分销渠道 从 ESD_SaleArea 获得产品组列表
	public SqlString getDivisionIDByDisChaIDFilter(Long DistributionChannelID) throws Throwable {
		SqlString Sqlstring = new SqlString();
		// Filters by channel alone, so divisions of every organization that uses that channel are
		// listed.
		List<ESD_SaleArea> sqlString_join = ESD_SaleArea.loader(this._context)
				.DistributionChannelID(DistributionChannelID).loadList();
		if (sqlString_join != null) {
			for (ESD_SaleArea obj : sqlString_join) {
				Sqlstring.appendPara(obj.getDivisionID()).append(",");
			}
			Sqlstring = Sqlstring.deleteRight(1);
		} else {
			Sqlstring = Sqlstring.appendPara(0);
		}
		return Sqlstring;
	}

	// 通过销售组织 从 ESD_AssignDisChannelToSaleOrg 获得分销渠道列表
	public SqlString getDisChaIDFilter(Long SaleOrganizationID) throws Throwable {
		SqlString Sqlstring = new SqlString();
		// Takes channels from the organization's channel assignments instead of from sales areas.
		List<ESD_AssignDisChannelToSaleOrg> sqlString_join = ESD_AssignDisChannelToSaleOrg.loader(this._context)
				.SaleOrganizationID(SaleOrganizationID).loadList();
		if (sqlString_join != null) {
			for (ESD_AssignDisChannelToSaleOrg obj : sqlString_join) {
				Sqlstring.appendPara(obj.getDistributionChannelID()).append(",");
			}
			Sqlstring = Sqlstring.deleteRight(1);
		} else {
			Sqlstring = Sqlstring.appendPara(0);
		}
		return Sqlstring;
	}

	// 通过销售组织 从 ESD_AssignDivisionToSaleOrg 获得产品组列表
	public SqlString getDivisionIDFilter(Long SaleOrganizationID) throws Throwable {
		SqlString Sqlstring = new SqlString();
		// In this one-argument overload of getDivisionIDFilter, divisions come from division
		// assignments to the organization, not from sales areas as in the two-argument form.
		List<ESD_AssignDivisionToSaleOrg> sqlString_join = ESD_AssignDivisionToSaleOrg.loader(this._context)
				.SaleOrganizationID(SaleOrganizationID).loadList();
		if (sqlString_join != null) {
			for (ESD_AssignDivisionToSaleOrg obj : sqlString_join) {
				Sqlstring.appendPara(obj.getDivisionID()).append(",");
			}
			Sqlstring = Sqlstring.deleteRight(1);
		} else {
			Sqlstring = Sqlstring.appendPara(0);
		}
		return Sqlstring;
	}

	/**
	 * Returns the company code of the sales organization; a non-positive input gives 0 without
	 * loading.
	 */
	public Long getCompanyIDBySaleOrganizationID(Long saleOrganizationID) throws Throwable {
		if(saleOrganizationID<=0) {
			return 0L;
		}
		BK_SaleOrganization saleOrg = BK_SaleOrganization.loader(_context).OID(saleOrganizationID).load();
		return saleOrg.getCompanyCodeID();
	}
	
	public Long getCompanyCodeByPurchasingOrganizationID(Long purchasingOrganizationID) throws Throwable {
        if (purchasingOrganizationID <= 0L) {
            return 0L;
        }
        // Reads the purchasing organization's company code with a direct SQL query that binds the
        // ID as a parameter. It returns the first column of the first row, or 0 when no row comes
        // back.
        DataTable resultSet = this.getMidContext().getResultSet(new SqlString().append("select CompanyCodeID from BK_PurchasingOrganization where OID=").appendPara(purchasingOrganizationID));
        if (resultSet != null && resultSet.size() > 0) {
            return resultSet.getLong(0, 0);
        }
        return 0L;
    }
	
	/**
     * 根据国家/地区获取税分类的条件类型
     * @param CountryID
     */
    public Long getCountryTaxClassification(Long CountryID) throws Throwable {
    	// Returns the condition type from the country's tax category row; a non-positive country
    	// or a missing row gives 0.
    	if (CountryID > 0L) {
			ESD_TaxCategoryByCountry taxCategoryByCountry = ESD_TaxCategoryByCountry.loader(this._context).CountryID(CountryID).load();
			if(taxCategoryByCountry != null) {
				return taxCategoryByCountry.getConditionTypeID() ;
			}
		}
    	return 0L;
    }

}
