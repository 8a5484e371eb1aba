/*
 * Builds and runs a paged SQL query over bk_material. When a dictOrgView map is supplied, it joins
 * source-plant and target-plant rows for the purchase and FI views and keeps materials that are
 * active at the source but missing at the target. Three context parameters are read as maps. The
 * select, join and filter parts are assembled in two buffers and passed to queryPage.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.basis.report.ReportQuery;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;

public class MaterialExQuery extends ReportQuery {
	//字段变量
	/** 源工厂/视图参数 */
	static final String cDictOrgView = "dictOrgView";
	 /** 源值 */
	static final String cSrcValue = "srcValue";
	 /** 目标值 */
	static final String cTrgValue = "trgValue";

	@Override
	public Object process(DefaultContext context) throws Throwable {
		// srcValue and trgValue are read only when dictOrgView holds the matching key, since each
		// join takes HeadPlantID_NODB4Other from both maps.
		HashMap srcValue = (HashMap)context.getPara(cSrcValue);
		HashMap dictOrgView = (HashMap)context.getPara(cDictOrgView);
		HashMap trgValue = (HashMap)context.getPara(cTrgValue);
    	StringBuffer buf = new StringBuffer(1024);
    	StringBuffer fltSB = new StringBuffer(1024);
    	buf.append("Select m.*");
    	// Each flag adds its source status column to the select list, aliased as IsPurchase or
    	// IsFI.
    	if(dictOrgView!=null){
    		if(dictOrgView.containsKey("IsPurchase_NODB4Other")){
    			buf.append(",P1.Status_Purchase IsPurchase");
    		}
    		if(dictOrgView.containsKey("IsFI_NODB4Other")){
    			buf.append(",FISrc.Status_FI IsFI");
    		}
    	}
    	buf.append(" from bk_material m");
        //编辑flt
        if(dictOrgView!=null){
	        // p1 is the source plant row and p2 the target plant row. Plant IDs are converted to
	        // long before being written into the SQL text.
	        if(dictOrgView.containsKey("IsPurchase_NODB4Other")){
	        	//编辑视图
	        	buf.append(" left join egs_material_plant p1 on p1.SOID=m.Soid and p1.PlantID=").append(TypeConvertor.toLong(srcValue.get("HeadPlantID_NODB4Other")))
	        	.append(" left join egs_material_plant p2 on p2.SOID=m.Soid and p2.PlantID=").append(TypeConvertor.toLong(trgValue.get("HeadPlantID_NODB4Other")));
	        }
	        // The FI joins match ValuationAreaID against the HeadPlantID_NODB4Other value from
	        // each map. FISrc is the source row and FITrg the target row.
	        if(dictOrgView.containsKey("IsFI_NODB4Other")){
	        	//编辑视图
	        	buf.append(" left join ").append("EGS_MaterialValuationArea").append(" FISrc on FISrc.SOID=m.Soid and FISrc.")
	        	.append("ValuationAreaID").append("=").append(TypeConvertor.toLong(srcValue.get("HeadPlantID_NODB4Other")))
	        	.append(" left join ").append("EGS_MaterialValuationArea").append(" FITrg on FITrg.SOID=m.Soid and FITrg.")
	        	.append("ValuationAreaID").append("=").append(TypeConvertor.toLong(trgValue.get("HeadPlantID_NODB4Other")));
	        }
	        // Each condition starts with " Or " so several can be chained without tracking which
	        // one comes first.
	        if(dictOrgView.containsKey("IsPurchase_NODB4Other")){
	        	fltSB.append(" Or (p1.Status_Purchase=1 and p2.Status_Purchase is null)");
	        }
	        if(dictOrgView.containsKey("IsFI_NODB4Other")){
	        	fltSB.append(" Or (FISrc.Status_FI=1 and (FITrg.Status_FI is null or FITrg.Status_FI=0))");
	        }
	        // substring(3) removes the leading " Or". For example, " Or (a) Or (b)" becomes " (a)
	        // Or (b)". With no recognised key no where clause is added, and every material is
	        // queried.
	        if(fltSB.length()>0){
	        	buf.append(" where ").append(fltSB.toString().substring(3));
	        }
        }
        return queryPage(context,buf.toString());
	}

}
