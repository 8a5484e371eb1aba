/*
 * Maintains the dated position rows of an asset card from a position-change document. getPostion
 * looks up the position for a chosen asset and posting date, and flags the AssetID field when the
 * card already has a row dated on or after that date. beforeSave and beforeDelete allow only the
 * latest row to be added, edited or removed. The document stores that row's OID in
 * AssetRelateTimeDtlID.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_PositionChange;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.util.List;

public class AMPositionChange extends EntityContextAction {

	public AMPositionChange(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Example with rows dated 10 and 20: posting date 15 finds the later row, sets the error and
	 * returns an empty string, while posting date 25 returns the position of the row dated 20.
	 */
	public String getPostion(Long assetCardID, Long postingDate) throws Throwable {		
		if (assetCardID > 0 && postingDate > 0) {
			String message = getLaterChangeMessage(assetCardID, postingDate);
			if (!ERPStringUtil.isBlankOrNull(message)) {
				this.getDocument().getMetaForm().componentByKey("AssetID").setErrorInfo(message);
				return "";
			} else {
				this.getDocument().getMetaForm().componentByKey("AssetID").setErrorInfo("");
			}
			
			// Rows on or after the date were ruled out above, so this picks the newest row
			// strictly before the posting date.
			EAM_AssetsCard_RelateTime assetRelate = EAM_AssetsCard_RelateTime.loader(getMidContext()).SOID(assetCardID).FromDate("<=", postingDate).orderBy("FromDate").desc().loadFirst();
			if (assetRelate == null) {
				return "";
			}
			
			return assetRelate.getPosition();
		}

		return "";
	}
	
	private String getLaterChangeMessage(Long assetCardID, Long postingDate) throws Throwable {
		if (assetCardID > 0 && postingDate > 0) {
			List<EAM_AssetsCard_RelateTime> relates = EAM_AssetsCard_RelateTime.loader(getMidContext()).SOID(assetCardID).FromDate(">=", postingDate).loadList();
			if (relates != null && relates.size() > 0) {
				return "变动日期之后资产已发生变动，请修改";
			} else {
				return "";
			}
		}
		
		return "";
	}
	
	public void beforeSave() throws Throwable {
		AM_PositionChange positionChange = AM_PositionChange.parseEntity(getMidContext());
		Long assetID = positionChange.getAssetID();
		Long postingDate = positionChange.getPostingDate();
		Long rowID = positionChange.getAssetRelateTimeDtlID();
		//校验日期
		AM_AssetsCard amAssetCard = AM_AssetsCard.load(getMidContext(), assetID);
		List<EAM_AssetsCard_RelateTime> rt = amAssetCard.eam_assetsCard_RelateTimes();
		EAM_AssetsCard_RelateTime assetRt = null;
		if (rt != null && rt.size() > 0) {
			// The last list element is treated as the latest row; the check is skipped when that
			// row is the one this document already owns.
			assetRt = rt.get(rt.size() - 1);
			if (!assetRt.getOID().equals(rowID) && assetRt.getFromDate().compareTo(postingDate) > 0) {
				throw new Exception("变动日期之后资产已发生变动，请修改");
			}
		}
		
		if (positionChange.eam_positionChange().isAddnew() || rowID <= 0) {
			// A row is appended when the card has none or the last row is earlier than the posting
			// date; otherwise the last row keeps its date and only its position changes.
			if (assetRt == null || assetRt.getFromDate().compareTo(postingDate) < 0) {
				EAM_AssetsCard_RelateTime rTime = amAssetCard.newEAM_AssetsCard_RelateTime();
				if (assetRt != null) {
					// Cloning the last row first carries over its other fields, so only the date
					// and position differ in the new row.
					EntityUtil.cloneTableEntity(getMidContext(), assetRt, rTime, true);
				}
				rTime.setFromDate(postingDate);
				rTime.setPosition(positionChange.getPosition());
				assetRt = rTime;
				save(amAssetCard);
			} else {
				assetRt.setPosition(positionChange.getPosition());
				save(amAssetCard);
			}
			// Storing the OID links the document to its row for later saves and for deletion.
			positionChange.setAssetRelateTimeDtlID(assetRt.getOID());
		} else {
			// An already linked document moves its row to the new posting date and position.
			if (positionChange.getAssetRelateTimeDtlID() > 0) {
				EAM_AssetsCard_RelateTime rTime = amAssetCard.eam_assetsCard_RelateTime(rowID);
				rTime.setFromDate(positionChange.getPostingDate());
				rTime.setPosition(positionChange.getPosition());
				save(amAssetCard);
			}
		}
	}

	public void beforeDelete() throws Throwable {
		AM_PositionChange positionChange = AM_PositionChange.parseEntity(getMidContext());		
		Long assetID = positionChange.getAssetID();
		Long postingDate = positionChange.getPostingDate();
		Long rowID = positionChange.getAssetRelateTimeDtlID();
		
		// Deletion is refused when any other row of the asset starts on or after the posting date;
		// otherwise only the linked row is removed.
		List<EAM_AssetsCard_RelateTime> rt = EAM_AssetsCard_RelateTime.loader(getMidContext()).SOID(assetID).OID("<>", rowID).FromDate(">=", postingDate).loadList();
		if (rt != null && rt.size() > 0) {
			throw new Exception("变动日期之后资产已发生变动，不能删除");
		}
		EAM_AssetsCard_RelateTime.loader(getMidContext()).OID(rowID).delete();
	}
}
