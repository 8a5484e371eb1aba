/*
 * Describes one analysis dimension of a voucher: its caption, its field key in the voucher and in
 * the analysis repository, and its control type. For control type 206 it also holds the linked
 * data object key and that object's main table. getAccountAnalysisList builds these from the
 * FI_AnalysisRepository form metadata, using the fields of table EFI_AnalysisRepository sorted by
 * component row then column. It drops SOID and AnalysisString and keeps only control types 206,
 * 210, 215 and 254. The result is held in one static list that is built on first use and refilled
 * on refresh, always while synchronized on that list.
 */
package com.vellelia.erp.fi.voucher.pojo;

import com.vellelia.erp.billentity.FI_AnalysisRepository;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * @description 凭证分析维度
 */
public class AccountAnalysis {
	
	/**
	 * 分析维度的标题
	 */
	public final String caption;
	
	/**
	 * 凭证生成上来的字段统一标识符
	 */
	public final String fieldKeyInVoucher;
	
	/**
	 * 分析维度库维护的字段统一标识符
	 */
	public final String fieldKeyInRepository;
	
	/**
	 * 控件类型
	 */
	public final int controlType;
	
	/** 
	 * 如果控件类型为关联表单据，那么此字段是存放的关联表单据的单据Key
	 */
	public final String itemKey;
	
	/**
	 * 如果控件类型为关联表单据，那么此字段存放的是关联表单据的主表Key
	 */
	public final String fiDataTableName;

	/**
	 * 构造方法，无关联表单据
	 * @param caption
	 * @param fieldKey
	 * @param controlType
	 * @throws Throwable
	 */
	public AccountAnalysis(String caption, String fieldKey, int controlType) throws Throwable {
		// Without a linked form, the item key and main table are empty strings, not null.
		this(caption, fieldKey, controlType, "", "");
	}
	
	/**
	 * 构造方法，相同KEY的维度评估
	 * @param caption
	 * @param fieldKey
	 * @throws Throwable 
	 */
	public AccountAnalysis(String caption, String fieldKey, int controlType, String itemKey, String fiDataTableName) throws Throwable {
		// The same key is used for both the voucher field and the repository field.
		this(caption, fieldKey, fieldKey, controlType, itemKey, fiDataTableName);
	}
	
	/**
	 * 构造方法，不相同KEY的维度评估
	 * @param caption
	 * @param fieldKeyInVoucher
	 * @param fieldKeyInRepository
	 */
	public AccountAnalysis(String caption, String fieldKeyInVoucher, String fieldKeyInRepository, int controlType, String itemKey, String fiDataTableName) {
		this.caption = caption;
		this.fieldKeyInVoucher = fieldKeyInVoucher;
		this.fieldKeyInRepository = fieldKeyInRepository;
		this.controlType = controlType;
		this.itemKey = itemKey;
		this.fiDataTableName = fiDataTableName;
	}
	
	/**
	 * 由分析维度库，标准的分析维度生成集合
	 */
	private static final List<AccountAnalysis> ACCOUNT_ANALYSIS_LIST = new ArrayList<AccountAnalysis>();
	
	/**
	 * 获取账户分析维度集合
	 * @param ctx
	 * @throws Throwable 
	 */
	public static List<AccountAnalysis> getAccountAnalysisList(RichDocumentContext ctx) throws Throwable {
		// Builds the list only if the cache is empty; otherwise it returns the cached list.
		return getAccountAnalysisList(false, ctx);
	}
	
	/**
	 * 获取账户分析维度集合
	 * @param ctx
	 * @param isRefresh true：表示刷新重新获取
	 * @throws Throwable 
	 */
	public static List<AccountAnalysis> getAccountAnalysisList(boolean isRefresh, RichDocumentContext ctx) throws Throwable {
		// Callers receive the cached list object itself, so a later refresh clears and refills the
		// same instance they hold.
		synchronized (ACCOUNT_ANALYSIS_LIST) {
			// If the metadata yields no field that is kept, the list stays empty and every call
			// rebuilds it.
			if (ACCOUNT_ANALYSIS_LIST.size()==0 || isRefresh) {
				if (isRefresh && ACCOUNT_ANALYSIS_LIST.size()>0) {
					ACCOUNT_ANALYSIS_LIST.clear();
				}
				
				//获取分析维度的元数据
				IDLookup IDLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup.getIDLookup(FI_AnalysisRepository.metaForm(ctx));
				//获取分析维度库数据表“EFI_AnalysisRepository”的字段KEY
				List<String> fieldList = IDLookup.getFieldListByTableKey("EFI_AnalysisRepository");
				//按控件位置（行_列）排序
				fieldList.sort(new Comparator<String>() {
					@Override
					public int compare(String fieldKey0, String fieldKey1) {
						// The row is compared first, then the column, both as numbers.
						try {
							// A field at row 1, column 2 sorts before one at row 2, column 0,
							// because y is compared as the row and x as the column.
							MetaComponent component = IDLookup.getComponentByKey(fieldKey0);
							int x_0 = component.getX();
							int y_0 = component.getY();
							
							MetaComponent component1 = IDLookup.getComponentByKey(fieldKey1);
							int x_1 = component1.getX();
							int y_1 = component1.getY();
							
							int i = y_0 != y_1 ? Integer.compare(y_0, y_1) : Integer.compare(x_0, x_1);
							// An equal row and column means two fields share one cell, and
							// FIBASIS053 is reported through MessageFacade with both keys.
							if (i != 0) {
								return i;
							}
							
							//同一个位置有相同控件则抛错
							MessageFacade.throwException("FIBASIS053", fieldKey0, fieldKey1);	
							
							return 0;
						}
						catch (Exception e) {
							// compare cannot throw checked exceptions, so any failure is wrapped
							// and ends the sort.
							throw new RuntimeException(e);
						}
					}
				});
				for (String fieldKey : fieldList) {
					// These two keys are matched case-insensitively.
					if ("SOID".equalsIgnoreCase(fieldKey) || "AnalysisString".equalsIgnoreCase(fieldKey)) {
						continue;
					}
					String caption = IDLookup.getFieldCaption(fieldKey);
					int controlType = IDLookup.getControlType(fieldKey);
					// A type 206 field is kept only when the meta factory and the data object for
					// its item key both exist; otherwise it is dropped without notice.
					if (controlType == 206) {
						String itemKey = IDLookup.getItemKeyByFieldKey(fieldKey);
						IMetaFactory factory = ctx.getMetaFactory();
						if (factory != null) {							
							MetaDataObject obj = factory.getDataObject(itemKey);
							if (obj != null) {
								String fiDataTableName = obj.getMainTableKey();
								ACCOUNT_ANALYSIS_LIST.add(new AccountAnalysis(caption, fieldKey, controlType, itemKey, fiDataTableName));
							}							
						}
					}
					else if (controlType == 215 || controlType == 210 || controlType ==254) {
						ACCOUNT_ANALYSIS_LIST.add(new AccountAnalysis(caption, fieldKey, controlType));
					}
				}
			}
			
			return ACCOUNT_ANALYSIS_LIST;
		}
	}

	/**
	 * 判断KEY是否为自定义
	 * @param fieldKeyInVoucher
	 * @return
	 */
	public static boolean isUserDefined(String fieldKeyInVoucher) {
		// Always returns false, so the instance method isUserDefined also returns false for every
		// dimension.
		return false;
	}
	
	/**
	 * 判断本身这个KEY是否为自定义维度
	 * @return
	 */
	public boolean isUserDefined() {
		return isUserDefined(this.fieldKeyInVoucher);
	}
	
	@Override
	public String toString() {
		// controlType and fiDataTableName are not included.
		return "Caption: "+this.caption+"，FieldKeyInVoucher: "+this.fieldKeyInVoucher+"，FieldKeyInRepository: "+this.fieldKeyInRepository+"，ItemKey: "+this.itemKey;
	}
	/**
	 * 返回分析维度的标题
	 * @return
	 */
	public String getCatpion() {
		return caption;
	}

}
