/*
 * Loads or creates the activity price setting kept per controlling area, and turns a total over a
 * quantity into a two-decimal price plus a price unit that is a power of ten. The edit methods
 * look the setting up by the ControllingAreaID head field and put the loaded or new document into
 * the context. pricePrecisionCal reads its number of places from the same lookup.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.billentity.CO_ActivityPriceCalSetting;
import com.vellelia.erp.billentity.ECO_ActivityPriceSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.document.FilterMap;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 价格精度处理
 **/
public class PricePrecisionHandle extends EntityContextAction {

	/*
	 * 构造函数
	 */
	public PricePrecisionHandle(RichDocumentContext _context) { 
		super(_context);
	}
	
	//首选，加载数据
	public void loadcalDataForEdit() throws Throwable{
		   String formKey = getMidContext().getRichDocument().getMetaForm().getKey();
		   // A BillID of 0 means no setting was opened, so one is looked up by the controlling
		   // area on the current document.
		   Long oid = TypeConvertor.toLong(_context.getPara("BillID"));
		   if(oid.longValue()==0){
			   Long ControllingAreaID = TypeConvertor.toLong(getDocument().getHeadFieldValue("ControllingAreaID"));
			   ECO_ActivityPriceSetting eCO_ActivityPriceSetting = ECO_ActivityPriceSetting.loader(getMidContext()).ControllingAreaID(ControllingAreaID).load();
			   if(eCO_ActivityPriceSetting!=null){
				   oid = eCO_ActivityPriceSetting.getOID();
				   MidContextTool.loadObject(getMidContext(),oid);
				   this._context.setDocument(getMidContext().getRichDocument());
			   }
		   }
		   // Still 0 when no setting was found for the area, so an empty document of the same form
		   // is created.
		   if(oid.longValue()==0){//新增
			   RichDocument document = MidContextTool.newDocument(getMidContext(),formKey);
			   this._context.setDocument(document);
		   }
	}
	
	//按控制范围刷新价格计算设置数据
	public void refreshCalSettingData() throws Throwable {
		
		Long ControllingAreaID = TypeConvertor.toLong(getDocument().getHeadFieldValue("ControllingAreaID"));
		
		// Set before the early return, so the parameter exists even for an area of 0 or less.
		this._context.setPara("ControllingAreaID",ControllingAreaID);//给计算精度时用到
		
		if(ControllingAreaID<=0) return ;

		Long OID = 0L;
		ECO_ActivityPriceSetting eCO_ActivityPriceSetting = ECO_ActivityPriceSetting.loader(getMidContext()).ControllingAreaID(ControllingAreaID).load();
		if(eCO_ActivityPriceSetting!=null){
			OID = eCO_ActivityPriceSetting.getOID();
			this._context.setPara("DecimalNumbs",eCO_ActivityPriceSetting.getNumberQuantity());
			this._context.setPara("IsNotOptimization",eCO_ActivityPriceSetting.getIsNotOptimization());
		}
		
		// BillID is 0 when no setting exists, and DecimalNumbs and IsNotOptimization above are
		// then not set.
		this._context.setPara("BillID",OID);
		
		RichDocument document = null;
		String formKey = getMidContext().getRichDocument().getMetaForm().getKey();  //获取表单的key
		if (OID>0) {//有数据则加载
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(OID);
			MidContextTool.loadObject(getMidContext(),filterMap); 	   //加载数据到内存
			document = getMidContext().getRichDocument() ;	   //获取内存中的数据
		} else {//新建
			getMidContext().setDocument(null); 			    // 清空数据
			document = MidContextTool.newDocument(getMidContext(), formKey);//创建新的单据容器
	    	
			// A new setting starts with 6 places, the same count pricePrecisionCal falls back to
			// when no setting exists.
			CO_ActivityPriceCalSetting  eCO_ActivityPriceSetting2 = CO_ActivityPriceCalSetting.parseDocument(document) ;//解析document为 <实体对象>
			eCO_ActivityPriceSetting2.setNumberQuantity(new BigDecimal("6"));
			document.setNormal();
		}
		
		getMidContext().setDocument(document); //将值存储到单据的数据容器中
		
		JSONObject resultObject = new JSONObject() ;
		resultObject.put("doc", document.toJSON()) ;
		resultObject.put("formKey", formKey) ;
		this.getDocument().appendUICommand(new UICommand("ShowData", resultObject, new Object[0]));
		
	}
	
	//获取是否优化
	public int getIsNotOptimization(Long ControllingAreaID) throws Throwable{
		
		ECO_ActivityPriceSetting eCO_ActivityPriceSetting = ECO_ActivityPriceSetting.loader(getMidContext()).ControllingAreaID(ControllingAreaID).load();
		// 0 is returned when the area has no setting.
		int IsNotOptimization = 0;
		if(eCO_ActivityPriceSetting!=null){
			IsNotOptimization = eCO_ActivityPriceSetting.getIsNotOptimization();
		}
		return IsNotOptimization;
	}
	
	/*
	 *价格精度
	 */
	public HashMap<String,BigDecimal> pricePrecisionCal(Long controllingAreaID,BigDecimal result,BigDecimal totalQuantity) throws Throwable {
			//获取对应的小数位数
		ECO_ActivityPriceSetting eCO_ActivityPriceSetting = ECO_ActivityPriceSetting.loader(getMidContext()).ControllingAreaID(controllingAreaID).load();
	    int DecimalNumbs = 0;
	    BigDecimal DecimalNumbsVal=BigDecimal.ZERO;//定义小数位数
	    // No setting gives 6 places; a setting whose number quantity is zero leaves the count at
	    // 0, otherwise its integer part is used.
	    if(eCO_ActivityPriceSetting==null){
	    	DecimalNumbs = 6;//6位小数
	    }else{
	    	DecimalNumbsVal = eCO_ActivityPriceSetting.getNumberQuantity();
	    }
	    if(!DecimalNumbsVal.equals(BigDecimal.ZERO)){
	    	DecimalNumbs = DecimalNumbsVal.intValue();
	    }
	    	
	    HashMap<String,BigDecimal> hm = new HashMap<String,BigDecimal>();//存储返回的
		BigDecimal bgActiPrice = BigDecimal.ZERO;//业务保留到的小数位。
		BigDecimal bgActiPix = BigDecimal.ZERO;//业务保留的小数位提到点后2位的像数
		
		// Rounding mode 4 is HALF_UP; a zero totalQuantity makes this divide throw
		// ArithmeticException.
		BigDecimal calResult = result.divide(totalQuantity, 6, 4);//先四舍五入 到6位小数，再进行保留几位小数的位移操作
		
		BigDecimal[] div = calResult.divideAndRemainder(BigDecimal.ONE);
		String beforePoint = Integer.toString(div[0].intValue());//小数点之前的数
		// The remainder string keeps its leading "0.", so 0.009452 gives "0.009452" of length 8.
		String afterPoint = div[1].toString();											//小数点之后的数
		
		// Shift is places minus integer digits minus the two decimals the price keeps: 3.456800
		// with 6 places gives 6-1-2 = 3.
		int move_decPointNum = DecimalNumbs-beforePoint.length()-2;//移动的小数点的次数（先往前移动2位，为展示）
		
		//大于0，移动小数点；小于0乘；等于0，兼容以前的四舍五入。
		//但小数点之前为0的特殊情况，要特殊处理 0.0094517332414356  0.001998774100755865
		if(beforePoint.equals("0")){
			// With integer part 0 the fraction string caps the shift: for 0.009452 and 6 places,
			// length 8 exceeds 6, so the shift is 6-2 = 4 and the price becomes 94.52 per 10000.
			if(afterPoint.length()<=DecimalNumbs)//小数点之后的位数要是 小于指定位。则小数点之前就会保持到指定位
				move_decPointNum = afterPoint.length()-2;
			else{
				move_decPointNum = DecimalNumbs-2;
			}			
		}
		// No shift: the price is the plain quotient at 2 decimals and the unit is 1, as for
		// 12345.678900 with 6 places, where 6-5-2 = -1.
		if(move_decPointNum<=0){//小于等于0，直接四舍五入不移动
			bgActiPrice = result.divide(totalQuantity,2,4);
			bgActiPix = BigDecimal.ONE.setScale(0);
		}else if(move_decPointNum>0){
			// Scales the quotient by 10^shift and keeps 2 decimals, with the unit equal to that
			// power: 3.456800 becomes 3456.80 per 1000.
			bgActiPrice = calResult.multiply(BigDecimal.TEN.pow(move_decPointNum)).setScale(2,4);//->[345680.000000] -> [3456.80000000]价格，硬编码2位
			bgActiPix = BigDecimal.TEN.pow(move_decPointNum);//10000
			
			String temp_bgActiPrice = bgActiPrice.toString();//3456.8
			//防止可能的超过14位是不对的。按标准，该价格是业务保留的位，肯定比14位小。只要保证最小不小于0即可。
			
			while(move_decPointNum!=0){//=0表明移位完成，退出
				// Each pass uses one shift step: a trailing zero is trimmed and price and unit are
				// divided by ten, a trailing digit only uses the step. A trim that leaves a
				// trailing point defers that step to the next pass, which removes the point. For
				// 3456.80 with shift 3 this ends at 345.68 per 100.
				boolean isDoOperation = false;
				if(temp_bgActiPrice.endsWith("0")||temp_bgActiPrice.endsWith(".")){
					temp_bgActiPrice = temp_bgActiPrice.substring(0,temp_bgActiPrice.length()-1);//减1位。真实的结果 345680.0
					isDoOperation = temp_bgActiPrice.endsWith(".");
					if(!isDoOperation){
						bgActiPrice = bgActiPrice.divide(BigDecimal.TEN).setScale(2,4);//减1位，业务需要 精度为2.
						bgActiPix = bgActiPix.divide(BigDecimal.TEN);//小数像数,减小位
					}
				}
				
				if(!isDoOperation){
					move_decPointNum = move_decPointNum-1;
				}				
			}
		}
		
		hm.put("ActualPrice",bgActiPrice);//结果数
		// ActualPrice divided by PriceQuantity approximates result divided by totalQuantity.
		hm.put("PriceQuantity",bgActiPix);//相对于1的像数
		
		return hm;
	}
}
