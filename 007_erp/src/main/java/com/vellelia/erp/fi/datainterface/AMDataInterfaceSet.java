/*
 * Adapts the data-interface base class to fixed-asset documents and accepts three form keys, but
 * lets only asset cards be modified or deleted. A rejection sets the success flag to false and
 * stores a message, and buildResult then returns an IsSuccess/ErrorInfo/SuccessInfo JSON in place
 * of the base operation. Before any delete, checkDeleteObject runs on every incoming object and
 * may write a resolved ERPPrimaryOID into it, so the base delete receives the updated object.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AMDataInterfaceSet extends DataInterfaceSet implements IDataInterface {

	public AMDataInterfaceSet(RichDocumentContext _context, Object data,
			String formKey, String operationKey) throws Throwable {
		super(_context, data, formKey,operationKey);
	}
	
	public AMDataInterfaceSet() throws Throwable{
		super();
	}
	
	// 返回结果JSON
	JSONObject resultJson =  new JSONObject();
	/**
	 * Starts true and is only ever set to false, by checkDeleteObject; deleteForm reads it after
	 * each check to decide whether the base delete runs.
	 */
	Boolean deletable = true;
	
	// 资产主数据
	protected void setAssetCardPara() {
		//子表-子折旧节点ProcessKey，分割Key，归属父节点Key(主表即为本身节点Key或OuterKey，明细表为归属主表本节点下的第一个明细行)
		HashMap<String,String[]> childTables = new HashMap<String,String[]>();
		childTables.put("EAM_AssetCard_SubDep", new String[]{"SD_DepreciationAreaID","SD_StarteDate","SD_DepreciationKeyID"});
		
		// Registers MainAssetNumber with the base class as the field key returned for asset cards.
		super.setReturnFieldKeys(new String[]{"MainAssetNumber"});
	}

	// 相关入账
	protected void setAutoOffsetPara() {
	}

	// 报废出账
	protected void setScrappingPara() {
	}

	public String[] relevantFormKeys() {
		return new String[] {
				"AM_AssetCard",                  // 资产主数据
				"AM_AutoOffsetEntryAcqis",       // 相关入账
				"AM_AssetRetirementByScrapping"  // 报废出账
		};
	}

	protected void setInnerPara(String formKey) {
		// Form keys match case-insensitively, and a key outside the three listed sets nothing.
		if(formKey.equalsIgnoreCase("AM_AssetCard")){
			// 折旧筹划初始化参数维护
			this.setAssetCardPara();
		}
		else if(formKey.equalsIgnoreCase("AM_AutoOffsetEntryAcqis")){
			// 成本中心相关入账参数维护
			this.setAutoOffsetPara();
		}
		else if(formKey.equalsIgnoreCase("AM_AssetRetirementByScrapping")){
			// 报废出账
			this.setScrappingPara();
		}
	}
	
	
	// 新增单据
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object data, String formKey) throws Throwable {
		return super.newForm(data, formKey);
	}

	// 修改单据
	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object data, String formKey) throws Throwable {
		// Only asset cards reach the base modify; any other form key gets a failure result and no
		// data is touched.
		if(formKey.equalsIgnoreCase("AM_AssetCard")){
			return super.modifyForm(data, formKey);
		}
		else {
			this.setSuccess(false);
			this.setMessage("接口调用失败，非资产卡片不允许进行修改");
			return buildResult();
		}
	}

	// 删除单据
	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object data, String formKey) throws Throwable {
		if(data instanceof JSONObject){
			this.checkDeleteObject((JSONObject) data,formKey);
			return deletable ? super.deleteForm(data, formKey) : buildResult(); 
		}
		else if(data instanceof JSONArray){
			JSONArray array = (JSONArray)data;
			for (int i = 0; i < array.length(); i++) {
				// Each element must be a JSONObject or the cast throws. The loop returns at the
				// first rejected element, so either every object passed its check or the base
				// delete never sees the array.
				this.checkDeleteObject((JSONObject)array.get(i),formKey);
				if(!deletable){
					return buildResult();
				}
			}
			return super.deleteForm(data, formKey);
		}
		else {
			// Any data that is neither a JSONObject nor a JSONArray is rejected with an exception
			// rather than a result JSON.
			throw new Exception("不支持的参数类型。");
		}
	}

	protected void delete_check(JSONObject jobj,String formKey){
		if(formKey.equalsIgnoreCase("AM_AssetCard")){
		}
		else {
		}
	}
	
	// 删除实体处理
	protected void checkDeleteObject(JSONObject jobj,String formKey)throws Throwable{
		if(formKey.equalsIgnoreCase("AM_AssetCard")){
			// An object without ERPPrimaryOID skips every check here and stays deletable.
			if(jobj.has("ERPPrimaryOID")){
				Long oid = TypeConvertor.toLong(jobj.getLong("ERPPrimaryOID"));
				EAM_AssetCard assetCard = EAM_AssetCard.loader(this.getDataMidContext()).OID(oid).load();
				if(assetCard != null){
					// A status above zero means the card has left its initial state, and the card
					// is refused.
					if(assetCard.getAssetCardStatus() > 0){
						this.setSuccess(false);
						deletable = false;
						this.setMessage("接口调用失败，非初始化状态卡片不允许删除");
					}
				}
				else{
					// When the OID finds no card, the card is looked up by company code plus main
					// and sub number instead; getString throws JSONException if CompanyCodeCode or
					// MainAssetNumber is absent.
					String companyCodeCode = TypeConvertor.toString(jobj.getString("CompanyCodeCode"));
					String MainAssetNumber = TypeConvertor.toString(jobj.getString("MainAssetNumber"));
					String SubAssetNumber = "0";
					if(jobj.has("SubAssetNumber")){
						SubAssetNumber = TypeConvertor.toString(jobj.getString("SubAssetNumber"));
					}
					// The sub number defaults to "0", so company 0001 with main number
					// 3000000000001 gives "0001-3000000000001-0".
					String uniqueNumber = companyCodeCode + "-" +MainAssetNumber + "-" +SubAssetNumber;
					assetCard = EAM_AssetCard.loader(this.getDataMidContext()).UniqueNumber(uniqueNumber).load();
					if (assetCard != null){
						if (assetCard.getAssetCardStatus() > 0){
							this.setSuccess(false);
							deletable = false;
							this.setMessage("接口调用失败，非初始化状态卡片不允许删除");
						}
						else{
							// 设置主键OID
							jobj.put("ERPPrimaryOID", assetCard.getOID());
						}
					}
					else
					{
						this.setSuccess(false);
						deletable = false;
						this.setMessage("接口调用失败，未找到对应卡片信息");
					}
				}
			}
		}
		else
		{
			this.setSuccess(false);
			deletable = false;
			this.setMessage("接口调用失败，非资产卡片不允许删除");
		}
	}

	// 返回消息
	protected JSONObject buildResult() {
		// Always writes into the same resultJson instance, so repeated calls overwrite its three
		// keys. Both info fields draw on the one message, and the success flag decides which of
		// them gets it.
		resultJson.put("IsSuccess", this.getSuccess() ? "true" : "false");
		resultJson.put("ErrorInfo", this.getSuccess() ? "" : this.getMessage());
		resultJson.put("SuccessInfo", this.getSuccess() ? this.getMessage() : "");
		return resultJson;
	}
}
