package com.vellelia.erp.fi.voucher.enhance;

import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;

/**
 * 凭证保存时的监听事件，在此可做数据的校验和回写处理
 *
 */
public interface IVoucherSaveEnhancement {

	/**
	 * 凭证保存之前处理
	 * @param context 【必须】
	 * @param voucher 【必须】
	 * @throws Throwable
	 */
	public void beforeSave(EntityContextAction context, FI_Voucher voucher) throws Throwable;

	/**
	 * 凭证保存之前处理
	 * @param context 【必须】
	 * @param voucher 【必须】
	 * @throws Throwable
	 */
	public void beforeSaveObject(EntityContextAction context, FI_Voucher voucher) throws Throwable;

	/**
	 * 凭证保存之后处理
	 * @param context 【必须】
	 * @param voucher 【必须】
	 * @throws Throwable
	 */
	public void afterSaveObject(EntityContextAction context, FI_Voucher voucher) throws Throwable;
}
