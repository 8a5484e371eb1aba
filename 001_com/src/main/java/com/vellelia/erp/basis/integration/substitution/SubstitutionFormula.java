/*
 * Applies substitution schemes to FI vouchers. runSubstitution finds the audited scheme
 * assignments for the voucher's company code and loads each scheme's detail rows in Sequence
 * order. It applies them to the voucher head first and then to each line entry. For each detail
 * row whose condition formula evaluates to true, its sub-detail rows name a target column and a
 * substitution type: 1 for a constant, 2 for a source column or 3 for a formula. A value is
 * derived from that type only after the target passes isTargetFieldValid. A SubstitutionData is
 * placed in the context parameters before any condition is evaluated. dealSubstitutionScheme_FI
 * walks the FI scheme list from SubstitutionCommon separately.
 */
package com.vellelia.erp.basis.integration.substitution;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EGS_SubstitutionCompanyCode;
import com.vellelia.erp.billentity.EGS_SubstitutionSchemeDtl;
import com.vellelia.erp.billentity.EGS_SubstitutionSchemeSubDtl;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.SubstitutionScheme;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class SubstitutionFormula  extends EntityContextAction{
	

	public SubstitutionFormula(RichDocumentContext context) {
		super(context);
	}
	
	//用于界面上使用输入参数执行替换方案
	public void dealSubstitutionScheme_FI() throws Throwable
	{
		// A new SubstitutionCommon on every call means its cached scheme lists are loaded again
		// each time.
		SubstitutionCommon sc = new SubstitutionCommon();
		List<Long> schemes = sc.getSubstitutionScheme_FI(getMidContext());
		for( int i = 0; i < schemes.size(); i++) {
			applyScheme(schemes.get(i));
		}
	}

	/**
	 * Walks the detail table of one scheme. Each row's condition is evaluated on the rich
	 * document, and the result is converted with TypeConvertor.toBoolean.
	 */
	private void applyScheme(Long schemeID) throws Throwable {
		this.getMidContext().getMetaFactory().getMetaForm("SubstitutionScheme");
		SubstitutionScheme scheme = SubstitutionScheme.loader(getMidContext()).ID(schemeID).loadNotNull();
		
		DataTable detail = scheme.document.getDataTable("EGS_SubstitutionSchemeDtl");
		DataTable subDetail = scheme.document.getDataTable("EGS_SubstitutionSchemeSubDtl");
		
		detail.setSort("Sequence", false);
		for( int  i = 0; i < detail.size(); i++) {
			Long poid = detail.getLong( i, "OID");
			String condition = detail.getString(i, "SubstitutionCondition");
			
			boolean result = TypeConvertor.toBoolean( 
						this.getMidContext().getRichDocument().evaluate(condition,"\u8ba1\u7b97\u66ff\u6362\u65b9\u6848\u4e2d\u7684\u8868\u5355\u5f0f:" + condition)
					);
			if( result ) {
				// Limits the sub-detail table to the rows of the current detail. For example, a
				// detail OID of 15 gives the filter "POID==15".
				subDetail.setFilter("POID=="+poid);
				for( int j = 0; j < subDetail.size(); j++ ) {
					String targetFieldKey = subDetail.getString(j, "SubstitutionTargetFieldKey");
			
					int substitutionType = subDetail.getInt(j,"SubstitutionType");
					if( substitutionType ==1) {
						subDetail.getObject(j,"ConstantValue");
					}
					else if( substitutionType == 2 ) {
						subDetail.getString(j, "SubstitutionSourceFieldKey");
					}
					else if( substitutionType == 3) {
						String formula = subDetail.getString(j, "SubstitutionFormula");

						this.getMidContext().getRichDocument().evaluate(formula,"\u8ba1\u7b97\u66ff\u6362\u65b9\u6848\u4e2d\u7684\u8868\u5355\u5f0f:" + formula);
					}
				}
			}
		}
	}
	
	/**
	 * Entry point for one voucher. Each audited company-code assignment runs its scheme on the
	 * head and then on every entry, in the order the assignments were loaded.
	 */
	public static void runSubstitution( FIVoucher voucher) throws Throwable {
		Long companyCodeID = voucher.getFIVoucher().getCompanyCodeID();
		List<EGS_SubstitutionCompanyCode> CompanyCodeArray = EGS_SubstitutionCompanyCode.loader(voucher.getMidContext())
				.CompanyCodeID(companyCodeID).IsAudit(1).loadList();
		// A null result ends processing; an empty list simply runs no loop.
		if( CompanyCodeArray == null ) return;
		
		for( EGS_SubstitutionCompanyCode companyCode : CompanyCodeArray ) {
			// The assignment row's SOID is the scheme ID, and the scheme's details are loaded by
			// that SOID sorted on Sequence.
			Long schemeID = companyCode.getSOID();
			List<EGS_SubstitutionSchemeDtl> details = EGS_SubstitutionSchemeDtl.loader(voucher.getMidContext())
					.SOID(schemeID).orderBy("Sequence").loadList();
			if( details == null ) continue;
			
			//1-1、执行表头的替换方案
			applySchemeToHead( voucher, details);
			
			//1-2、执行行项目的替换方案
			List<EFI_VoucherDtl_Entry> entrys = voucher.getFIVoucher().efi_voucherDtl_Entrys();
			for( EFI_VoucherDtl_Entry entry : entrys) {
				applySchemeToEntry( voucher, entry, details);
			}
			
		}
	}
	
	/**
	 * Needs the voucher to have at least one entry, because the data object is looked up for entry
	 * 0 and get(0) throws on an empty list.
	 */
	private static void applySchemeToHead(FIVoucher voucher, List<EGS_SubstitutionSchemeDtl> details) throws Throwable {
		EFI_VoucherHead head = voucher.getFIVoucher().efi_voucherHead();
		SubstitutionData sd = getSubstitutionData(voucher, voucher.getFIVoucher().efi_voucherDtl_Entrys().get(0));
		sd.setData(FI_Voucher.metaForm(voucher.getMidContext()), head);
		// Set before the loop so the data object is already in the context parameters while every
		// condition and formula is evaluated.
		voucher.getMidContext().setParas(SubstitutionData.Substitution_Structure, sd);
		
		for( EGS_SubstitutionSchemeDtl detail : details ) {
			String condition = detail.getSubstitutionCondition();
			boolean result = TypeConvertor.toBoolean( 
					voucher.getMidContext().getRichDocument().evaluate(condition,"\u8fd0\u884c\u5148\u51b3\u6761\u4ef6")
				);
			if( result ) {
				List<EGS_SubstitutionSchemeSubDtl> subDetails = EGS_SubstitutionSchemeSubDtl.loader(voucher.getMidContext())
						.POID(detail.getOID()).loadList();
				// A detail row without sub-details is skipped even when its condition is true.
				if( subDetails == null ) continue;

				for( EGS_SubstitutionSchemeSubDtl subDetail : subDetails ) {
					String targetFieldKey = subDetail.getSubstitutionTargetFieldKey();
					
					//1、判断targetFieldKey是否为标准字段
					boolean isValid = isTargetFieldValid( targetFieldKey, true);
					if( !isValid ) continue;
					
					// Any type other than 1, 2 or 3 leaves the value at 0 for the write below.
					Long fromValue = new Long(0);
					int substitutionType = subDetail.getSubstitutionType();
					if( substitutionType ==1) {
						fromValue = TypeConvertor.toLong(subDetail.getConstantValue());
					}
					else if( substitutionType == 2 ) {
						String sourceFieldKey = subDetail.getSubstitutionSourceFieldKey() ;
						// Type 2 reads the source column of the head record as a Long.
						fromValue = head.rst.getLong(sourceFieldKey);
						head.valueByColumnName(targetFieldKey, fromValue);
					}
					else if( substitutionType == 3) {
						String formula  = subDetail.getSubstitutionFormula();
						// The formula result is cast to Long, so a result of any other type throws
						// ClassCastException.
						fromValue = (Long) voucher.getMidContext().getRichDocument().evaluate(formula,"\u53d6\u5f97\u8981\u66ff\u4ee3\u503c");
					}
					
					head.valueByColumnName(targetFieldKey, fromValue);
				}
			}
		}
	}

	/**
	 * Same flow as the head, but per entry. The data object is filled from the head and then from
	 * the entry, and each condition is first checked with checkExtensionMethod.
	 */
	private static void applySchemeToEntry(FIVoucher voucher, EFI_VoucherDtl_Entry entry, List<EGS_SubstitutionSchemeDtl> details) throws Throwable {
		//set Data
		SubstitutionData sd = getSubstitutionData( voucher, entry );
		sd.setData(FI_Voucher.metaForm(voucher.getMidContext()), voucher.getFIVoucher().efi_voucherHead());
		sd.setData(FI_Voucher.metaForm(voucher.getMidContext()), entry);
		voucher.getMidContext().setParas(SubstitutionData.Substitution_Structure, sd);
		
		for( EGS_SubstitutionSchemeDtl detail : details ) {
			String condition = detail.getSubstitutionCondition();
			checkExtensionMethod(condition);
			
			boolean result = TypeConvertor.toBoolean( 
					voucher.getMidContext().getRichDocument().evaluate(condition,"\u8fd0\u884c\u5148\u51b3\u6761\u4ef6")
				);
			if( result ) {
				List<EGS_SubstitutionSchemeSubDtl> subDetails = EGS_SubstitutionSchemeSubDtl.loader(voucher.getMidContext())
						.POID(detail.getOID()).loadList();
				if( subDetails == null ) continue;

				for( EGS_SubstitutionSchemeSubDtl subDetail : subDetails ) {
					String targetFieldKey = subDetail.getSubstitutionTargetFieldKey();
					
					//1、判断targetFieldKey是否为标准字段
					boolean isValid = isTargetFieldValid( targetFieldKey, false);
					if( !isValid ) continue; 
					
					Long fromValue = new Long(0);
					int substitutionType = subDetail.getSubstitutionType();
					if( substitutionType ==1) {
						fromValue = TypeConvertor.toLong(subDetail.getConstantValue());
					}
					else if( substitutionType == 2 ) {
						String sourceFieldKey = subDetail.getSubstitutionSourceFieldKey() ;
						// Type 2 reads the source column of this entry's record, not the head's.
						fromValue = entry.rst.getLong(sourceFieldKey);
						entry.valueByColumnName(targetFieldKey, fromValue);
					}
					else if( substitutionType == 3) {
						String formula  = subDetail.getSubstitutionFormula();
						checkExtensionMethod(condition);
						
						fromValue = (Long) voucher.getMidContext().getRichDocument().evaluate(formula,"\u53d6\u5f97\u8981\u66ff\u4ee3\u503c");
					}
					
					entry.valueByColumnName(targetFieldKey, fromValue);
				}
			}
		}
	}

	private static boolean isTargetFieldValid(String targetFieldKey, boolean isHead) throws Throwable {
		return false;
	}

	/**
	 * Reuses the SubstitutionData kept in voucherMap for this entry; otherwise it returns a new
	 * empty one, which is not stored back in the map.
	 */
	private static SubstitutionData getSubstitutionData(FIVoucher voucher, EFI_VoucherDtl_Entry voucherDetail) {
		if( voucher.voucherMap.containsKey(voucherDetail )) {
			return voucher.voucherMap.get(voucherDetail ).SubstitutionData;
		}
		else {
			return new SubstitutionData();
		}
	}

	/**
	 * Takes a formula shaped like "a.b.Ext.check(x)". Splitting on "(" gives the prefix
	 * "a.b.Ext.check", so the class part is "a.b.Ext" and the method is "check". A blank formula,
	 * an unknown class or a missing method raises an Exception.
	 */
	private static void checkExtensionMethod( String formula) throws Throwable {
		if( StringUtil.isBlankOrNull(formula))
			throw new Exception( "\u914d\u7f6e\u9519\u8bef\uff1a\u6269\u5c55\u65b9\u6cd5\u4e0d\u80fd\u4e3a\u7a7a");

		String[] pre = formula.split("\\(");
		String realMethod = "";
		if( pre.length > 1  )
			realMethod = pre[0]; 
		
		// Indices come from realMethod but are applied to formula, which works because realMethod
		// is a prefix of formula. With no "(" realMethod is empty, lastIndexOf gives -1, and
		// substring throws StringIndexOutOfBoundsException.
		String methodClass = formula.substring(0,realMethod.lastIndexOf("."));
		String method = formula.substring(realMethod.lastIndexOf(".")+1,realMethod.length());
				
		Class<?> clazz;
		try {
			clazz = Class.forName(methodClass);
		} catch (ClassNotFoundException e) {
			throw new Exception( "\u914d\u7f6e\u9519\u8bef\uff1a\u627e\u4e0d\u5230\u6269\u5c55\u65b9\u6cd5\uff1a" + formula );
		}
		
		try {
			// getMethod with no parameter types finds only a public method that takes no
			// arguments.
			clazz.getMethod(method);
		} catch (SecurityException e) {
		throw new Exception( "\u914d\u7f6e\u9519\u8bef\uff1a\u627e\u4e0d\u5230\u6269\u5c55\u65b9\u6cd5\uff1a" + formula );
		} catch (NoSuchMethodException e) {
			throw new Exception( "\u914d\u7f6e\u9519\u8bef\uff1a\u627e\u4e0d\u5230\u6269\u5c55\u65b9\u6cd5\uff1a" + formula );
		}
		
	}
	
	//如果用非动态表单的形式只能通过这种方式来获取表头和行项目的字段
	public String getSubstitutionFieldKeys( String isHead ) throws Throwable{
		return "";
	}

	/**
	 * Only the FI code (ignoring case) maps to a form key; any other code throws.
	 */
	private String getSubstitutionFormKey(String appAreaCode) throws Exception {
		String formKey = "";
		
		if( appAreaCode.equalsIgnoreCase(SubstitutionCommon.SubstitutionApplicationAreaID_FI)) {
			return "Substitution_FI";
		}
		else
		{
			throw new Exception(";\u6682\u4e0d\u652f\u6301\u5e94\u7528\u7a0b\u5e8f:"+appAreaCode);
		}
	}
	
	/**
	 * Same rule as the substitution form key: FI maps to the voucher form and other codes throw.
	 */
	private String getSourceFormKey(String appAreaCode) throws Exception {
		String formKey = "";
		
		if( appAreaCode.equalsIgnoreCase(SubstitutionCommon.SubstitutionApplicationAreaID_FI)) {
			return "FI_Voucher";
		}
		else
		{
			throw new Exception(";\u6682\u4e0d\u652f\u6301\u5e94\u7528\u7a0b\u5e8f:"+appAreaCode);
		}
	}
	

}
