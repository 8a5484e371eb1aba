/*
 * Computes available-to-promise figures for one material at one plant and answers a single
 * schedule line with three kinds of result lines: a confirmed quantity on the requested date, the
 * date of full confirmation, and dated partial confirmations. Construction or ReadProperties calls
 * initAtp, which sums stock into atpStockData and builds one child ATP per storage location, each
 * owning copies of that location's rows. run then filters and sorts the supply and requirement
 * rows into atpDataList and computes signed quantities, per-row surpluses and deficits, and
 * running balances, first for the parent and then for each child. outPutResult turns those figures
 * into Result lines on the first schedule line, so run must be called before it.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.IFileResolver;
import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;
import com.vellelia.yigo.struct.env.Env;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends KeyPairObject so XMLPropertyBag can load and save an instance through ReadProperties and
 * WriteProperties. The parent ATP works on plant-wide stock; each child in storageLocationATPMap
 * repeats the same calculation for one storage location.
 */
public class ATP extends KeyPairObject {

	/**
	 * 从文件读取ATP
	 */
	public ATP(String fileName, IFileResolver resolver) {
		// Any error while reading is handed to DebugUtil.debug and swallowed, so a failed read
		// leaves a partly filled object instead of throwing. A successful read runs
		// ReadProperties, which ends by calling initAtp.
		try {
			XMLPropertyBag.readProperties(resolver, fileName, "PropertyBag", "ATP", this, 0, 0);
		} catch (Throwable e) {
			DebugUtil.debug(e);
		}
	}

	public void save(IFileResolver resolver) {
		try {
			// Each save writes a new file named from the material ID and the current time in
			// milliseconds, so repeated saves do not overwrite one another.
			String file = "atp.debug." + this.getMaterialID() + "." + System.currentTimeMillis() + ".xml";
			XMLPropertyBag.writeProperties(resolver, file, null, "ATP", this, 0, 0);
		} catch (Throwable e) {
			DebugUtil.debug(e);
		}
	}

	/**
	 * True only for the per-location ATPs that initAtp creates. It makes initAtp skip the location
	 * split and the safe-stock deduction, and it keeps children away from the shared stopwatch.
	 */
	private boolean childATP = false;
	/**
	 * 当前存储地点ID
	 */
	private Long curLocationID;
	/**
	 * Filled only on the parent by initAtp, one child per storage location ID. It is cleared by
	 * resetCalcState.
	 */
	private Map<Long/* 存储地点ID，=》ATP */, ATP/* 子ATP */> storageLocationATPMap = new HashMap<Long, ATP>();

	/**
	 * 累计参数
	 */
	private int cumulativeParameter;
	private String key;
	private String description;
	private Long plantID;
	private String materialID;
	/**
	 * 采购处理时间（单位：天）
	 */
	private int poProcessingTime;
	/**
	 * 日期 type="Long"
	 */
	private Long calculateDate;
	/**
	 * 补货提前期的截止日期 type="Long"
	 */
	private Long endReplenishmentLeadTime;
	//----------------一些设置项-----begin
	/** 所有的BOM子项已确认 type="Boolean" */
	private boolean fullConfirmationLogic;
	/**
	 * 检查补货提前期 type="Boolean"
	 */
	private boolean checkReplenishmentLeadTime;
	/**
	 * 检查存储地点 type="Boolean"
	 */
	private boolean storageLocationInspection;
	/**
	 * 包含过去时间的供给数据 type="Boolean"
	 */
	private boolean receiptsInPast;
	/**
	 * 是否把安全库存当成是可用量 type="Boolean"
	 */
	private boolean includeSafeStock;
	/**
	 * 创建时的ATP计算，type="Boolean"
	 */
	private boolean create;
	//----------------一些设置项-----end
	/**
	 * 存储物料主数据对象
	 */
	private Material atpMaterial;
	/**
	 * 库存数据
	 */
	private ATPStockDataCollection atpStockDataCollection;
	/**
	 * 需求/供应数据
	 */
	private ATPDataCollection atpDataCollection;

	/**
	 * 构造子ATP，拷贝父ATP的部分参数
	 * 
	 * @param atp
	 */
	public ATP(ATP atp) {
		// Copies the parent's plant, material, timing, cumulative and create settings, and shares
		// the parent's calendar and material objects by reference. Storage-location checking and
		// safe stock are forced off, and fullConfirmationLogic is not copied, so it stays false.
		childATP = true;
		plantID = atp.getPlantID();
		materialID = atp.getMaterialID();
		poProcessingTime = atp.getPoProcessingTime();
		calculateDate = atp.getCalculateDate();
		checkReplenishmentLeadTime = atp.isCheckReplenishmentLeadTime();
		storageLocationInspection = false;
		receiptsInPast = atp.isReceiptsInPast();
		includeSafeStock = false;
		cumulativeParameter = atp.getCumulativeParameter();
		create = atp.isCreate();
		atpCalendarCollection = atp.getAtpCalendarCollection();
		atpMaterial = atp.getAtpMaterial();
		
		// These collections start empty. The parent's initAtp fills them through addAtpData and
		// addAtpStockData with rows for one storage location only.
		atpDataCollection = new ATPDataCollection(this);
		atpStockDataCollection = new ATPStockDataCollection(this);
		atpScheduleDataCollection = new ATPScheduleDataCollection(this);
		// The child gets its own schedule line only when the parent has exactly one; otherwise its
		// schedule stays empty. Because the copy is a new ATPData, the child's buildResults puts
		// its results on the copy and not on the parent's line.
		if(atp.getAtpScheduleDataCollection().Count() == 1){
			ATPData parentSchndule = atp.getAtpScheduleDataCollection().Item(0);
			atpScheduleDataCollection.Add(new ATPData(atp.getMaterialID(),
					parentSchndule.getMrpElement(), parentSchndule.getMrpElementData(),
					parentSchndule.getStorageLocationID(),
					parentSchndule.getReceivedRequiredQuantity(),
					parentSchndule.getConfirmedQuantity(),
					parentSchndule.getDetailGroup(),
					parentSchndule.getReferenceDetailGroup(),
					parentSchndule.getDate(),
					parentSchndule.getDirection()));
		}
	}
	
	/**
	 * Returns the child for the storage location of the first schedule line, or null when the map
	 * has no entry for that ID.
	 */
	public ATP getChildATP(){
		ATPData atpScheduleData = atpScheduleDataCollection.Item(0);
		return storageLocationATPMap.get(atpScheduleData.getStorageLocationID());
	}
	
	/**
	 * Adds the confirmed quantities of all type-3 lines dated on or before the given date. For
	 * example, lines of 4 on day 1 and 6 on day 5 give 4 for day 3 and 10 for day 5.
	 */
	public BigDecimal getATPqtyByDate(Long date){
		BigDecimal ATPQuantityRateByDate = BigDecimal.ZERO;
		List<Result> atpResult3 = getAtpResult3();
		if(atpResult3.size() <= 0)return ATPQuantityRateByDate;
		for(int i = 0;i<getAtpResult3().size();i++){
			if(getAtpResult3().get(i).getDate() <= date){
				ATPQuantityRateByDate = ATPQuantityRateByDate.add(getAtpResult3().get(i).getConfirmedQuantity());
			}
		}
		return ATPQuantityRateByDate;
	}
	
	public BigDecimal getATPQuantityRateByDate(Long date){
		BigDecimal ATPQty = getATPqtyByDate(date);
		// Returns zero when nothing is confirmed by that date or when the requested quantity is
		// zero, which avoids dividing by zero. BigDecimal.equals also compares scale, so a sum of
		// 0.00 skips this branch and divides to 0.000000.
		if(ATPQty.equals(BigDecimal.ZERO) || atpScheduleDataCollection.Item(0).getReceivedRequiredQuantity().compareTo(BigDecimal.ZERO) == 0){
			return BigDecimal.ZERO;
		}
		// The ratio is kept to six decimals, rounded half up. For example, 30 confirmed against
		// 120 requested gives 0.250000.
		BigDecimal ATPQtyRateByDate = ATPQty.divide(atpScheduleDataCollection.Item(0).getReceivedRequiredQuantity(),6, RoundingMode.HALF_UP);
		return ATPQtyRateByDate;
	}
	
	
	/**
	 * 一般的构造函数
	 */
	public ATP(Long plantID, String materialID, int poProcessingTime, boolean checkReplenishmentLeadTime,
			boolean storageLocationInspection, boolean receiptsInPast, boolean includeSafeStock,
			int cumulativeParameter, boolean create, boolean fullConfirmationLogic, Material atpMaterial,
			ATPStockDataCollection atpStockDataCollection, ATPDataCollection atpDataCollection,
			ATPScheduleDataCollection atpScheduleDataCollection, ATPCalendarCollection atpCalendarCollection)
			throws Throwable {
		super();
		this.plantID = plantID;
		this.materialID = materialID;
		this.curLocationID = 0L;
		// The calculation date is always today in this constructor. The file constructor instead
		// takes it from the CalculateDate attribute.
		this.calculateDate = ERPDateUtil.getNowDateLong();
		this.poProcessingTime = poProcessingTime;
		this.checkReplenishmentLeadTime = checkReplenishmentLeadTime;
		this.storageLocationInspection = storageLocationInspection;
		this.includeSafeStock = includeSafeStock;
		this.receiptsInPast = receiptsInPast;
		this.cumulativeParameter = cumulativeParameter;
		this.create = create;
		this.fullConfirmationLogic = fullConfirmationLogic;
		this.atpMaterial = atpMaterial;
		// Every collection is pointed back at this ATP, because ATPResultCollection, Result and
		// the row objects are built around a parent item.
		this.atpMaterial.setParentItem(this);
		this.atpStockDataCollection = atpStockDataCollection;
		this.atpStockDataCollection.setParentItem(this);
		this.atpDataCollection = atpDataCollection;
		this.atpDataCollection.setParentItem(this);
		this.atpScheduleDataCollection = atpScheduleDataCollection;
		this.atpScheduleDataCollection.setParentItem(this);
		this.atpCalendarCollection = atpCalendarCollection;
		this.atpCalendarCollection.setParentItem(this);
		
		// This guarantees a stock row for the schedule line's storage location, with zero quantity
		// if none exists, so initAtp creates a child for it. IDs from 0 up qualify here, while the
		// loop below adds only IDs above 0 taken from supply and requirement rows.
		if (atpScheduleDataCollection.Count() > 0 && atpScheduleDataCollection.Item(0).getStorageLocationID() > -1) {
			boolean flag = true;
			for (int i = 0; i < atpStockDataCollection.Count(); i++) {
				if (atpScheduleDataCollection.Item(0).getStorageLocationID().equals(atpStockDataCollection.Item(i).getStorageLocationID()))
					flag = false;
			}
			if (flag == true) {
				atpStockDataCollection
						.Add(new ATPData(String.valueOf(materialID), "StLcSt", String
								.valueOf(atpScheduleDataCollection.Item(0).getStorageLocationID()),
								atpScheduleDataCollection.Item(0).getStorageLocationID(), BigDecimal.ZERO));
				this.atpStockDataCollection = atpStockDataCollection;
				this.atpStockDataCollection.setParentItem(this);
			}

		} 
		// Each supply or requirement row with a storage location above 0 that has no stock row
		// gets a zero "StLcSt" stock row. This way every location that has data also gets its own
		// child ATP.
		if (atpDataCollection.Count() > 0) {
			for (int i = 0; i < atpDataCollection.Count(); i++) {
				if(atpDataCollection.Item(i).getStorageLocationID()>0){
					boolean flag = true;
					for (int j = 0; j < atpStockDataCollection.Count(); j++) {
						if(atpDataCollection.Item(i).getStorageLocationID().equals(atpStockDataCollection.Item(j).getStorageLocationID()))
							flag=false;
					}
					if (flag == true){
						atpStockDataCollection.Add(new ATPData(String.valueOf(materialID),"StLcSt", String.valueOf(atpDataCollection.Item(i).getStorageLocationID()), atpDataCollection.Item(i).getStorageLocationID(), BigDecimal.ZERO));
						this.atpStockDataCollection = atpStockDataCollection;
						this.atpStockDataCollection.setParentItem(this);
					}
				}
				
			}
		}
		

		// initAtp must run after all collections are attached and completed, since it reads them
		// to build atpStockData and the children.
		initAtp();
	}
	
	
		

	/**
	 * run() for callers that hand in the environment.
	 */
	public void run(Env env) throws Throwable {
		run();
	}

	/**
	 * The order matters. The lead-time end date is needed by the balance steps; collectAtpData
	 * builds the list that calcQuantities signs; computeStockBalances sets zhengcha and fucha;
	 * computeCumulativeQuantities reads those values and atpStockData from initAtp.
	 */
	public void run() throws Throwable {
		computeReplenishmentEndDate();
		collectAtpData();
		calcQuantities(atpDataList);
		computeStockBalances();
		computeCumulativeQuantities();
		
		// Each child repeats the same five steps on its own rows and its own copy of the schedule
		// line.
		for (ATP storageATP : this.storageLocationATPMap.values()) {
			storageATP.run();
		}
		if (!isChildATP()) {
			ATP_StopWatch.stop(false, "ATP run ");
		}
	}
	
	//不考虑存储地点时的结果计算
	public void outPutResult(){
		// Uses only the plant-wide figures of this ATP and ignores any child.
		buildResults();
	}

	/**
	 * Combines the plant-level and storage-level type-3 lines into one date-sorted table. On each
	 * date the real quantity is the smaller of the two running totals, so the result never
	 * confirms more than either level allows. Both lists are turned into running totals in place,
	 * but only the storage list is turned back afterwards. The Result objects passed in as
	 * plantList therefore hold running totals after the call.
	 */
	private List<DatePlantStorageATP> mergeDatePlantStorage(List<Result> plantList,
			List<Result> storageList) {
		/*
		 * 合并plantList storageList 形成 List<DatePlantStorageATP>
		 * @param Report date plant_confirmed strorage_confirmed real_confirmed
		 * Report1 ... ... ... ...
		 * Report2 ... ... ... ...
		 * ... ... ... ... ...
		 */
		List<DatePlantStorageATP> resultList = new ArrayList<DatePlantStorageATP>();
		if (plantList.size() == 0 || storageList.size() == 0)
			return resultList;
		// Running total in place: for example, confirmations of 3, 5 and 2 become 3, 8 and 10.
		if (plantList.size() >= 2) {
			for (int i = 1; i < plantList.size(); i++) {
				BigDecimal addQuantity = plantList.get(i).getConfirmedQuantity()
						.add(plantList.get(i - 1).getConfirmedQuantity());
				plantList.get(i).setConfirmedQuantity(addQuantity);
			}
		}
		if (storageList.size() >= 2) {
			for (int i = 1; i < storageList.size(); i++) {
				BigDecimal addQuantity = storageList.get(i).getConfirmedQuantity()
						.add(storageList.get(i - 1).getConfirmedQuantity());
				storageList.get(i).setConfirmedQuantity(addQuantity);
			}
		}
		// 创建DatePlantStorageATP
		for (Result r : plantList) {
			DatePlantStorageATP temp = new DatePlantStorageATP(r.getDate());
			temp.setPlantQuantity(r.getConfirmedQuantity());
			resultList.add(temp);
		}
		DatePlantStorageATP temp2;
		int index;
		// 为DatePlantStorageATP 添加storagequantity
		for (Result r : storageList) {
			temp2 = new DatePlantStorageATP(r.getDate());
			index = resultList.indexOf(temp2);
			if (index == -1) {
				resultList.add(temp2);
			} else {
				temp2 = resultList.get(index);
			}
			temp2.setStorageQuantity(r.getConfirmedQuantity());
		}
		// 排序
		Collections.sort(resultList);
		// storageList 中的Report进行还原
		if (storageList.size() >= 2) {
			for (int i = storageList.size() - 1; i >= 1; i--) {
				BigDecimal subQuantity = storageList.get(i).getConfirmedQuantity()
						.subtract(storageList.get(i - 1).getConfirmedQuantity());
				storageList.get(i).setConfirmedQuantity(subQuantity);
			}
		}
		// 填补数据
		BigDecimal herePlantQ = BigDecimal.ZERO, hereStrorageQ = BigDecimal.ZERO;
		// A value of -1 marks a side with no entry on that date, and it is filled with the last
		// known total of that side. Example: plant totals 5 on day 1 and 9 on day 3, storage total
		// 4 on day 2. Day 1 gets storage 0 and real 0, day 2 gets plant 5 and real 4, and day 3
		// gets storage 4 and real 4.
		for (int i = 0; i < resultList.size(); i++) {
			DatePlantStorageATP temp = resultList.get(i);
			if (temp.getPlantQuantity().compareTo(BigDecimal.valueOf(-1)) == 0) {
				temp.setPlantQuantity(herePlantQ);
				hereStrorageQ = temp.getStorageQuantity();
			} else {
				if (temp.getStorageQuantity().compareTo(BigDecimal.valueOf(-1)) == 0) {
					temp.setStorageQuantity(hereStrorageQ);
					herePlantQ = temp.getPlantQuantity();
				} else {
					hereStrorageQ = temp.getStorageQuantity();
					herePlantQ = temp.getPlantQuantity();
				}
			}
			temp.setRealQuantity(minDecimal(temp.getStorageQuantity(), temp.getPlantQuantity()));
		}
		return resultList;
	}
	
	
	/**
	 * The split calculation is used only when the schedule line names a storage location above 0
	 * and storage-location checking is on; otherwise this behaves like outPutResult(). In the
	 * split case it builds both the parent's and the matching child's results, merges their type-3
	 * lines, and replaces the schedule line's results with lines derived from the merged table.
	 */
	public void outPutResult(boolean flag){
		ATPData scheduleData = atpScheduleDataCollection.Item(0);
		if(!(scheduleData.getStorageLocationID() > 0 && storageLocationInspection)){
			outPutResult();
		}else{
			buildResults();
			//1.子ATP计算，取到子ATP的算法
			//父ATP的list
			List<Result> parentList = getAtpResult3();
			//子ATP跑自己的算法
			ATP childATP = this.storageLocationATPMap.get(scheduleData.getStorageLocationID());
			childATP.buildResults();
			List<Result> childList = childATP.getAtpResult3();
			//2.主ATP，取结果
			if(childList == null || childList.size() == 0){
				scheduleData.setAtpResultCollection(new ATPResultCollection(scheduleData));
				
				ATPResultCollection atpResultCollection = scheduleData.getAtpResultCollection();
				Long date = scheduleData.getDate();
				Result result = new Result(atpResultCollection);
				result.setMaterialID(scheduleData.getMaterialID());
				result.setType(3/* 累计显示 */);
				result.setDate(Math.max(date, this.calculateDate));
				result.setConfirmedQuantity(BigDecimal.ZERO);
				childList.add(result);
			}
			// The merge leaves the parent's type-3 Result objects holding running totals. They are
			// replaced below by a new result collection.
			List<DatePlantStorageATP> datePlantStorageList = mergeDatePlantStorage(parentList, childList);
			
			if(parentList != null && childList != null && parentList.size() != 0 && childList.size() != 0){
				//3.求计算结果表的组成部分
				scheduleData.setAtpResultCollection(new ATPResultCollection(scheduleData));
				ATPResultCollection atpResultCollection = scheduleData.getAtpResultCollection();
				BigDecimal receivedRequiredQuantity = scheduleData.getReceivedRequiredQuantity();
				Long date = scheduleData.getDate();
				Result result = new Result(atpResultCollection);
				atpResultCollection.Add(result);
				result.setMaterialID(scheduleData.getMaterialID());
				result.setType(1/* 不累计显示 */);
				result.setDate(Math.max(date, this.calculateDate));
				// The type-1 line takes the real quantity of the earliest merged date only if that
				// date is not after the effective request date. Otherwise it keeps whatever
				// quantity a new Result starts with.
				if(datePlantStorageList.get(0).getDate()<=Math.max(date, this.calculateDate)){
					result.setConfirmedQuantity(datePlantStorageList.get(0).getRealQuantity());
				}
				
				result = new Result(atpResultCollection);
				result.setMaterialID(scheduleData.getMaterialID());
				result.setType(2/* 不累计显示 */);
				atpResultCollection.Add(result);
				// The type-2 line uses the first merged date whose real total reaches the
				// requested quantity, and never a date before the request date. For example, with
				// 10 requested and real totals of 4 on day 1 and 10 on day 3, the line is dated
				// day 3 (or the request date if that is later).
				for(int i = 0; i<datePlantStorageList.size(); i++){
					if(datePlantStorageList.get(i).getRealQuantity().compareTo(receivedRequiredQuantity)>=0){
						result.setDate(Math.max(date, datePlantStorageList.get(i).getDate()));
						result.setConfirmedQuantity(receivedRequiredQuantity);
						break;
					}
				}
				BigDecimal maxQtyPerNight = BigDecimal.ZERO;
				// When the last real total is zero, a zero type-3 line dated at the effective
				// request date is added before the increments below.
				if(datePlantStorageList.size() > 0 && datePlantStorageList.get(datePlantStorageList.size()-1).getRealQuantity().compareTo(BigDecimal.ZERO)==0)
				{
					result = new Result(atpResultCollection);
					result.setMaterialID(scheduleData.getMaterialID());
					result.setType(3/* 累计显示 */);
					result.setDate(Math.max(date, this.calculateDate));
					result.setConfirmedQuantity(BigDecimal.ZERO);
					atpResultCollection.Add(result);
				}
				// Turns running real totals back into increments and adds a line only where the
				// total rises above the highest total seen so far. For example, totals of 3, 3 and
				// 8 on days 1, 2 and 4 give 3 on day 1 and 5 on day 4; a later drop adds no line.
				for(int i = 0; i<datePlantStorageList.size(); i++){
					if(datePlantStorageList.get(i).getRealQuantity().compareTo(maxQtyPerNight)>0){
						result = new Result(atpResultCollection);
						result.setMaterialID(scheduleData.getMaterialID());
						result.setType(3/* 累计显示 */);
						result.setDate(datePlantStorageList.get(i).getDate());
						result.setConfirmedQuantity(datePlantStorageList.get(i).getRealQuantity().subtract(maxQtyPerNight));
						maxQtyPerNight = datePlantStorageList.get(i).getRealQuantity();
						atpResultCollection.Add(result);
					}
				}
			}
		}

		if (!isChildATP()) {
			ATP_StopWatch.stop(false, "ATP get result ");
		}
	}

	
	/**
	 * Builds the type-1 line: how much of the requested quantity is covered on the requested date,
	 * or on the calculation date if that is later. Stock alone is tried first. If it falls short,
	 * the cumulative ATP of rows up to the request date is used, stopping early at the first
	 * positive row that covers everything.
	 */
	private void computeFirstResult() {
		ATPData atpScheduleData = atpScheduleDataCollection.Item(0);
		ATPResultCollection atpResultCollection = atpScheduleData.getAtpResultCollection();
		BigDecimal receivedRequiredQuantity = atpScheduleData.getReceivedRequiredQuantity();
		Long date = atpScheduleData.getDate();

		Result result = new Result(atpResultCollection);
		result.setMaterialID(atpScheduleData.getMaterialID());
		result.setType(1/* 不累计显示 */);
		
		BigDecimal providedQuantity = BigDecimal.ZERO;// 记录每天可以满足的数量

		// Beyond the replenishment lead time all demand counts as obtainable, so the full quantity
		// is confirmed at once. Every use of endReplenishmentLeadTime is guarded by the flag
		// first, so it is never compared while unset.
		if (this.checkReplenishmentLeadTime && Math.max(date, this.calculateDate) >= this.endReplenishmentLeadTime) {
			result.setDate(Math.max(date, this.calculateDate));
			result.setConfirmedQuantity(receivedRequiredQuantity);
			atpResultCollection.Add(result);
			return;
		}
		
		BigDecimal left = this.atpStockData.getCumulativeATPQuantity();
		
		// 第一栏数据：可用库存是否足够
		boolean choose = left.compareTo(receivedRequiredQuantity) >= 0;
		// Example: 10 requested, stock balance 4, rows with cumulative 7 on day 1 and 12 on day 3,
		// request on day 2. Day 1 sets the provided amount to 7, day 3 ends the scan, and the line
		// confirms 7.
		if (!choose) {
			providedQuantity = left;
			for (int i = 0; i < atpDataList.size(); i++) {
				ATPData atpData = atpDataList.get(i);
				Long myDate = atpData.getDate();
				if (myDate > date) {
					break;
				}
				providedQuantity = atpData.getCumulativeATPQuantity();
				if (providedQuantity.compareTo(BigDecimal.ZERO) > 0) {
					if (providedQuantity.compareTo(receivedRequiredQuantity) >= 0) {
						break;
					}
				}
			}
		}else{
			providedQuantity = left;
		}
		// 添加这行的数据
		result.setDate(Math.max(date, this.calculateDate));
		// Capped at the requested quantity. For example, a stock balance of 15 against 10
		// requested confirms 10.
		result.setConfirmedQuantity(minDecimal(providedQuantity, receivedRequiredQuantity));
		atpResultCollection.Add(result);
		
	}

	/**
	 * Builds the type-2 line: the earliest date on which the whole requested quantity is
	 * confirmed.
	 */
	private void computeSecondResult() {
		ATPData atpScheduleData = atpScheduleDataCollection.Item(0);
		ATPResultCollection atpResultCollection = atpScheduleData.getAtpResultCollection();
		BigDecimal receivedRequiredQuantity = atpScheduleData.getReceivedRequiredQuantity();
		Long date = atpScheduleData.getDate();
		BigDecimal quantity = BigDecimal.ZERO;
		// No type-2 line is added when the stock balance is exactly zero, or when it is negative
		// with a magnitude equal to the safe stock. For example, stock rows summing to 0, safe
		// stock 5 deducted by initAtp, and no deficit on the first row give -5, which returns
		// here.
		if(this.atpStockData.getCumulativeATPQuantity().compareTo(BigDecimal.ZERO) == 0){
			return;
		}
		//可用库存量<0且绝对值=安全库存，不满足需求数量
		if (this.atpStockData.getCumulativeATPQuantity().compareTo(BigDecimal.ZERO) < 0) {
			if(this.atpStockData.getCumulativeATPQuantity().abs().compareTo(this.atpMaterial.getSafeStockQuantity()) == 0){
				return;
			}
		}

		Result result = new Result(atpResultCollection);
		result.setMaterialID(atpScheduleData.getMaterialID());
		result.setType(2 /* 不累计显示 */);

		if (this.checkReplenishmentLeadTime && Math.max(date, this.calculateDate) >= this.endReplenishmentLeadTime) {
			result.setDate(Math.max(date, this.calculateDate));
			result.setConfirmedQuantity(receivedRequiredQuantity);
			atpResultCollection.Add(result);
			return;
		}
		

		// Enough stock on hand confirms everything on the effective request date without looking
		// at any row.
		boolean choose = this.atpStockData.getCumulativeATPQuantity().compareTo(receivedRequiredQuantity) >= 0;
		if (choose) {// has enough?
			result.setDate(Math.max(date, this.calculateDate));
			result.setConfirmedQuantity(receivedRequiredQuantity);
		} else {
			for (int i = 0; i < atpDataList.size(); i++) {
				ATPData atpData = atpDataList.get(i);
				Long myDate = atpData.getDate();
				// During the scan, reaching the lead-time end date confirms everything on that end
				// date, even before any row covers the quantity.
				if (this.checkReplenishmentLeadTime && myDate >= this.endReplenishmentLeadTime) {
					result.setDate(this.endReplenishmentLeadTime);
					result.setConfirmedQuantity(receivedRequiredQuantity);
					break;
				}
				BigDecimal cumulativeATPQuantity = atpData.getCumulativeATPQuantity();
				// Example: 10 requested on day 3, rows with cumulative 6 on day 2 and 11 on day 4.
				// The day-4 row is the first to cover the quantity, so the line is dated max(day
				// 3, day 4), which is day 4.
				if (cumulativeATPQuantity.compareTo(BigDecimal.ZERO) > 0) {
					quantity = cumulativeATPQuantity;
					if (quantity.compareTo(receivedRequiredQuantity) >= 0) {
						result.setDate(Math.max(date, myDate));
						result.setConfirmedQuantity(receivedRequiredQuantity);
						break;
					}
				} 
			}
		}
		// When no entry covers the full quantity the line keeps date 0 and quantity 0: there is no
		// date of full confirmation.
		atpResultCollection.Add(result);
		
	}

	/**
	 * Builds the type-3 lines by allocating the requested quantity piece by piece: first from
	 * stock, then from the spare amount of each later supply row in date order. Each piece becomes
	 * a dated line, and pieces on the same date are merged at the end. Amounts taken are written
	 * back through setZhengchaCopy on atpStockData and on each row, so the allocation draws down
	 * those shared objects.
	 */
	private void computeThirdResults() {
		ATPData atpScheduleData = atpScheduleDataCollection.Item(0);
		ATPResultCollection atpResultCollection = atpScheduleData.getAtpResultCollection();
		BigDecimal receivedRequiredQuantity = atpScheduleData.getReceivedRequiredQuantity();
		Long date = atpScheduleData.getDate();
		Long maxDate = this.calculateDate;
		List<Result> list = new ArrayList<Result>();
		
		BigDecimal quantity = BigDecimal.ZERO;
		BigDecimal left = BigDecimal.ZERO;
		int datei = -1;
		// A datei of -1 stands for the stock step; from 0 on, it indexes atpDataList. The loop
		// ends when the rows run out or nothing is left to confirm.
		while (datei < atpDataList.size() && receivedRequiredQuantity.compareTo(BigDecimal.ZERO) > 0) {
			BigDecimal providedQuantity = BigDecimal.ZERO;
			Result result = new Result(atpResultCollection);
			result.setMaterialID(atpScheduleData.getMaterialID());
			result.setType(3/* 累计显示 */);
			
			if (datei == -1) {//datei == -1时先用可用库存满足需求
				datei++;
				if (this.checkReplenishmentLeadTime && Math.max(date, this.calculateDate) >= this.endReplenishmentLeadTime) {
					result.setDate(Math.max(date, this.calculateDate));
					result.setConfirmedQuantity(receivedRequiredQuantity);
					list.add(result);
					break;
				}
				
				// A stock balance of zero or less confirms nothing here. However, left keeps its
				// negative value, so the supply rows below first make up that deficit.
				left = this.atpStockData.getCumulativeATPQuantity();
				//如果可用库存量小于等于0，不满足需求数量
				if (left.compareTo(BigDecimal.ZERO) <= 0) {
					continue;
				}
				
				//如果需求数量不小于可用库存量，所有可用库存被使用
				if (receivedRequiredQuantity.compareTo(left) >= 0) {
					// Example: 10 needed and a stock balance of 4 give a line of 4, with 6 still
					// needed and a stock copy of 0. With only 3 needed, the line is 3 and the
					// stock copy keeps 1.
					providedQuantity = left;
					receivedRequiredQuantity = receivedRequiredQuantity.subtract(providedQuantity);
					atpStockData.setZhengchaCopy(BigDecimal.ZERO);
				} else {
					//需求数量全部被满足，记录剩余可用库存
					providedQuantity = receivedRequiredQuantity;
					atpStockData.setZhengchaCopy(left.subtract(receivedRequiredQuantity));
					receivedRequiredQuantity = BigDecimal.ZERO;
				}
				
				// The stock piece is dated at the request date itself. The other lines use the
				// later of the request date and the calculation date or row date.
				result.setDate(date);
				result.setConfirmedQuantity(providedQuantity);
				list.add(result);
				
			} else {//由供应或者需求导致的不足或者过剩的情况的计算
				ATPData atpData = atpDataList.get(datei);
				datei++;
				Long myDate = atpData.getDate();
				// Any quantity still open is confirmed in full at the lead-time end date, and the
				// allocation stops there.
				if (this.checkReplenishmentLeadTime && myDate >= this.endReplenishmentLeadTime) {
					result.setDate(this.endReplenishmentLeadTime);
					result.setConfirmedQuantity(receivedRequiredQuantity);
					list.add(result);
					break;
				}

				// Requirement rows have nothing to give, so only the remaining directions are
				// allocated from.
				if(atpData.getDirection() == -1){
					continue;
				}
				// The row's spare amount. A row that has none, or that earlier allocation has used
				// up, is skipped.
				BigDecimal cumulativeATPQuantity = atpData.getZhengchaCopy();
				
				if(cumulativeATPQuantity.compareTo(BigDecimal.ZERO) <= 0){
					continue;
				}
				// Example: a stock deficit of -3 against a spare of 5 leaves a spare of 2 and
				// clears the deficit. A deficit of -5 against a spare of 2 leaves -3 and skips the
				// row.
				if(left.compareTo(BigDecimal.ZERO) < 0){//可用库存为负时先用供应抵消
					if(cumulativeATPQuantity.add(left).compareTo(BigDecimal.ZERO) >= 0){
						cumulativeATPQuantity = cumulativeATPQuantity.add(left);
						left = BigDecimal.ZERO;
					}else{
						left = left.add(cumulativeATPQuantity);
						cumulativeATPQuantity = BigDecimal.ZERO;
					}
					if(cumulativeATPQuantity.compareTo(BigDecimal.ZERO) <= 0){
						continue;
					}
					
				}
				//供应足够时，被供应的数量为剩余需求数量
				if (cumulativeATPQuantity.compareTo(receivedRequiredQuantity) >= 0) {
					// Example: with 6 still needed, a spare of 4 gives a line of 4 at max(request
					// date, row date), leaves 2 needed, and sets the row's copy to 0.
					providedQuantity = receivedRequiredQuantity;
					atpData.setZhengchaCopy(cumulativeATPQuantity.subtract(receivedRequiredQuantity));
					receivedRequiredQuantity = BigDecimal.ZERO; 
				} else {
					//被供应的数量为所有剩余供应
					providedQuantity = cumulativeATPQuantity;
					//所有供应被使用，剩余库存为0
					atpData.setZhengchaCopy(BigDecimal.ZERO);
					receivedRequiredQuantity = receivedRequiredQuantity.subtract(providedQuantity);
				}
				result.setDate(Math.max(date, myDate));
				result.setConfirmedQuantity(providedQuantity);
				list.add(result);
			}
		}
		// Sorting by date is stable in Collections.sort, so lines on the same date keep their
		// allocation order.
		Collections.sort(list, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return compare((Result) o1, (Result) o2);
			}

			public int compare(Result result1, Result result2) {
				return Long.valueOf(result1.getDate()).compareTo(Long.valueOf(result2.getDate()));
			}
		});
		
		// When nothing could be allocated, for example with no positive stock and no spare supply,
		// a single zero line at the effective request date stands for the result.
		if(list.size() == 0){
			Result result = new Result(atpResultCollection);
			result.setMaterialID(atpScheduleData.getMaterialID());
			result.setType(3/* 累计显示 */);
			result.setDate(Math.max(date, this.calculateDate));
			result.setConfirmedQuantity(BigDecimal.ZERO);
			list.add(result);
		}
		
		// Merges lines on the same date into the first line of that date; only those first lines
		// enter the collection. For example, 4 and 3 on day 2 followed by 2 on day 5 become 7 on
		// day 2 and 2 on day 5.
		Result result = null;
		for (Result r : list) {
			if (result == null) {
				result = r;
				atpResultCollection.Add(result);
			} else {
				if (result.getDate().equals(r.getDate())) {
					result.setConfirmedQuantity(result.getConfirmedQuantity().add(r.getConfirmedQuantity()));
				} else {
					result = r;
					atpResultCollection.Add(result);
				}
			}
		}
	}

	/**
	 * Replaces the first schedule line's result collection and fills it with lines of types 1, 2
	 * and 3, in that order. All three read balances left by run; only the first schedule line is
	 * answered.
	 */
	private void buildResults() {
		ATPData atpScheduleData = atpScheduleDataCollection.Item(0);
		atpScheduleData.setAtpResultCollection(new ATPResultCollection(atpScheduleData));
		computeFirstResult();
		computeSecondResult();
		computeThirdResults();
	}


	/**
	 * Sets endReplenishmentLeadTime from calculateDate only while lead-time checking is on.
	 * Working days are days absent from the calendar collection, as counted by
	 * getDate4PlantCalendar. Purchase type 0 adds working days for purchase processing, plain days
	 * for planned delivery, and working days for goods receipt. Otherwise a positive total
	 * replenishment lead time is added as working days; failing that, in-house production time and
	 * goods-receipt time are added as working days.
	 */
	private void computeReplenishmentEndDate() throws Throwable {
		if (!this.checkReplenishmentLeadTime) {
			return;
		}
		this.endReplenishmentLeadTime = this.calculateDate;

		if (this.atpMaterial.getPurType() == 0) {
			// PlannedDeliveryTime
			this.endReplenishmentLeadTime = getDate4PlantCalendar(this.endReplenishmentLeadTime,
					this.poProcessingTime);
			this.endReplenishmentLeadTime = getDate4Calendar(this.endReplenishmentLeadTime,
					this.atpMaterial.getPlannedDeliveryTime());
			// GoodsReceiptProcessingTime
			this.endReplenishmentLeadTime = getDate4PlantCalendar(this.endReplenishmentLeadTime,
					this.atpMaterial.getGoodsReceiptProcessingTime());
		} else if (this.atpMaterial.getTotalReplenishmentLeadTime() > 0) {
			this.endReplenishmentLeadTime = getDate4PlantCalendar(this.endReplenishmentLeadTime,
					this.atpMaterial.getTotalReplenishmentLeadTime());
		} else {
			// InhouseProductionTime
			this.endReplenishmentLeadTime = getDate4PlantCalendar(this.endReplenishmentLeadTime,
					this.atpMaterial.getInHouseProductionTime());
			// GoodsReceiptProcessingTime
			this.endReplenishmentLeadTime = getDate4PlantCalendar(this.endReplenishmentLeadTime,
					this.atpMaterial.getGoodsReceiptProcessingTime());
		}

	}

	/**
	 * Steps forward one day at a time and counts only days that have no entry in the calendar
	 * collection, keyed by String.valueOf of the date. Example: from day D with 2 to add, where
	 * D+1 has an entry and D+2 and D+3 do not, the result is D+3. A processing time of 0 or less
	 * returns beginDate unchanged.
	 */
	public Long getDate4PlantCalendar(Long beginDate, int processingTime) {
		Long endDate = beginDate;
		int i = 1;
		while (i <= processingTime) {
			endDate = ERPDateUtil.dateLongAdd("d", 1, endDate);
			if (atpCalendarCollection.Item(String.valueOf(endDate)) == null) {
				i++;
			}
		}
		return endDate;
	}

	/**
	 * Adds plain calendar days through ERPDateUtil, without consulting the calendar collection.
	 */
	public Long getDate4Calendar(Long beginDate, int processingTime) {
		Long endDate = beginDate;
		endDate = ERPDateUtil.dateLongAdd("d", processingTime, endDate);
		return endDate;
	}

	/**
	 * Returns the smaller value; when both are equal it returns q.
	 */
	private BigDecimal minDecimal(BigDecimal p, BigDecimal q) {
		return p.compareTo(q) >= 0 ? q : p;
	}

	/**
	 * Sets the opening balance on atpStockData and a running cumulative ATP on each row. The
	 * opening balance is stock plus the first row's fucha, which holds any deficit that supply
	 * could not cover.
	 */
	private void computeCumulativeQuantities() {
		BigDecimal prevQuantity = BigDecimal.ZERO, curQuantity = BigDecimal.ZERO;
		// Example: stock rows summing to 12 with safe stock 2 deducted give 10. A first row with
		// fucha -3 lowers the opening balance to 7, and a later row with zhengcha 5 then has
		// cumulative 12.
		BigDecimal fucha = this.atpDataList.size()==0?BigDecimal.ZERO:this.atpDataList.get(0).getFucha();
		curQuantity = this.atpStockData.getReceivedRequiredQuantity().add(fucha);
		
		this.atpStockData.setCumulativeATPQuantity(curQuantity);
		
		// The non-cumulative stock figure never goes below zero. For example, an opening balance
		// of -2 is stored here as 0.
		if(curQuantity.compareTo(BigDecimal.ZERO) > 0){
			this.atpStockData.setWithoutcumulativeATPQuantity(curQuantity);
		}else{
			this.atpStockData.setWithoutcumulativeATPQuantity(BigDecimal.ZERO);
		}
		if (this.atpDataList.size() == 0) {
			return;
		}

		ATPData atpData;
		for (int i = 0, size = this.atpDataList.size(); i < size; i++) {
			atpData = this.atpDataList.get(i);
			//可用库存
			prevQuantity = BigDecimal.ZERO;
			// prevQuantity2 carries the stock's non-negative balance into the first row only.
			// Later rows get just their own zhengcha as the non-cumulative figure: in the example
			// above, 7 for the first row and 5 for the second.
			BigDecimal prevQuantity2 = BigDecimal.ZERO;
			if (i == 0) {
				prevQuantity = curQuantity;//初始库存
				prevQuantity2 = this.atpStockData.getWithoutcumulativeATPQuantity();
			} else {
				prevQuantity = this.atpDataList.get(i - 1).getCumulativeATPQuantity();//其他日期库存
			}
			// computeStockBalances skipped these rows. The very large value makes every later
			// comparison against a requested quantity succeed.
			if (this.checkReplenishmentLeadTime && atpData.getDate() >= this.endReplenishmentLeadTime) {
				atpData.setCumulativeATPQuantity(BigDecimal.valueOf(Integer.MAX_VALUE));//补货提前期之后可用库存视为无穷大
				atpData.setWithoutcumulativeATPQuantity(BigDecimal.valueOf(Integer.MAX_VALUE));//补货提前期之后可用库存视为无穷大
			} else {
				atpData.setCumulativeATPQuantity(atpData.getZhengcha().add(prevQuantity));
				atpData.setWithoutcumulativeATPQuantity(atpData.getZhengcha().add(prevQuantity2));
			}
		}

		// 相同日期的数据取同一个累计数量

		for (int i = this.atpDataList.size() - 1; i >= 1; i--) {
			// Walking backwards lets the last row of a date pass its cumulative value to every
			// earlier row of that date. For example, 9 followed by 4 on day 3 become 4 and 4.
			atpData = this.atpDataList.get(i);
			ATPData atpData2 = this.atpDataList.get(i - 1);
			if (atpData.getDate().equals(atpData2.getDate())) {
				atpData2.setCumulativeATPQuantity(atpData.getCumulativeATPQuantity());
			}
		}
	}

	public Long getEndReplenishmentLeadTime() {
		return endReplenishmentLeadTime;
	}

	public void setEndReplenishmentLeadTime(Long endReplenishmentLeadTime) {
		this.endReplenishmentLeadTime = endReplenishmentLeadTime;
	}

	/**
	 * The plant-wide (or, in a child, location-wide) stock line that initAtp builds.
	 * computeCumulativeQuantities stores the opening balance on it, and computeThirdResults
	 * records what remains of it.
	 */
	private ATPData atpStockData = null;

	/**
	 * Drops the derived list, the aggregate stock line and the children, and zeroes zhengcha,
	 * fucha and the cumulative quantity on every stock and data row. It leaves the schedule
	 * results and the zhengchaCopy values as they are.
	 */
	private void resetCalcState() {
		this.storageLocationIDs = new ArrayList<Long>();
		this.atpStockData = null;
		this.atpDataList = new ArrayList<ATPData>();
		this.storageLocationATPMap.clear();
		for (ATPData data : this.atpStockDataCollection.values()) {
			data.setZhengcha(BigDecimal.ZERO);
			data.setFucha(BigDecimal.ZERO);
			data.setCumulativeATPQuantity(BigDecimal.ZERO);
		}
		for (ATPData data : this.atpDataCollection.values()) {
			data.setZhengcha(BigDecimal.ZERO);
			data.setFucha(BigDecimal.ZERO);
			data.setCumulativeATPQuantity(BigDecimal.ZERO);
		}
	}

	public boolean isChildATP() {
		return childATP;
	}

	public void setChildATP(boolean childATP) {
		this.childATP = childATP;
	}

	public Long getCurLocationID() {
		return curLocationID;
	}

	public void setCurLocationID(Long curLocationID) {
		this.curLocationID = curLocationID;
	}

	/**
	 * Afterwards atpDataList is empty again and the children are new, so run must be called again
	 * before any results are read.
	 */
	public void reInit() {
		this.resetCalcState();
		this.initAtp();
	}

	/**
	 * A single static stopwatch is shared by every ATP. Only a parent clears, starts and stops it,
	 * labelling the init, run and result phases.
	 */
	private static final StopWatch ATP_StopWatch = StopWatch.ERP_StopWatch;

	/**
	 * Builds atpStockData for this ATP and, on a parent, first splits the stock and data rows by
	 * storage location into new child ATPs. Each child is then initialised in turn, so
	 * construction, ReadProperties and reInit all end with a full tree.
	 */
	private void initAtp() {
		if (!isChildATP()) {
			ATP_StopWatch.clear();
			ATP_StopWatch.begin();
		}
		if (!isChildATP()) {
			// The schedule line's location is placed first so it gets a child even without stock.
			// Here an ID of 0 or less is left out, whereas stock-row IDs are added whatever their
			// value, each only once. firstStorageLocationID is -1 when there is no schedule line.
			this.firstStorageLocationID = this.atpScheduleDataCollection.Count() == 0 ? -1
					: this.atpScheduleDataCollection.Item(0).getStorageLocationID();
			this.storageLocationIDs = new ArrayList<Long>();
			if(this.firstStorageLocationID > 0){
				this.storageLocationIDs.add(this.firstStorageLocationID);
			}
			if(this.atpStockDataCollection != null){
				for (ATPData data : this.atpStockDataCollection.values()) {
					Long sID = data.getStorageLocationID();
					if (this.storageLocationIDs.contains(sID)) {
						continue;
					}
					this.storageLocationIDs.add(sID);
				}
			}
			
			for (int i = 0; i < this.storageLocationIDs.size(); i++) {
				Long sID = this.storageLocationIDs.get(i);
				// The child copies its settings and its single schedule line from this parent.
				ATP atp = new ATP(this);

				// Rows are copied into new ATPData objects, so the child's later changes to
				// quantities and balances leave the parent's rows untouched.
				for (ATPData data : this.atpDataCollection.values()) {
					Long dataLocationID = data.getStorageLocationID();
					if (atp != null && dataLocationID.equals(sID)) {
						atp.addAtpData(new ATPData(data.getMaterialID(), data.getMrpElement(),
								data.getMrpElementData(), dataLocationID, data.getReceivedRequiredQuantity(),
								data.getConfirmedQuantity(), data.getDetailGroup(),
								data.getReferenceDetailGroup(), data.getDate(), data.getDirection()));
					}
				}

				ATPData atpStockData = new ATPData(this.getMaterialID(), "库存", "", Long.valueOf(0L), BigDecimal.ZERO);
				atpStockData.setDate(this.getCalculateDate());

				// Only stock rows of this location go to the child, re-tagged as "StLcSt" rows
				// with the location ID as their data.
				for (ATPData data : this.atpStockDataCollection.values()) {
					if (data.getStorageLocationID().equals(sID)) {
						atp.addAtpStockData(new ATPData(data.getMaterialID(), "StLcSt", String.valueOf(sID), sID,
								data.getReceivedRequiredQuantity()));
					}
				}
				atp.setChildATP(true);
				atp.setCurLocationID(sID);
				this.storageLocationATPMap.put(sID, atp);
			}

		}
		// 1: 构造库存信息
		atpStockData = new ATPData(this.getMaterialID(), "库存", "", Long.valueOf(0L), BigDecimal.ZERO);

		atpStockData.setDate(this.getCalculateDate());
		// Sums every stock row this ATP holds. For a parent that is plant-wide stock; for a child
		// it is that one location.
		for (ATPData data : this.atpStockDataCollection.values()) {
			atpStockData.addReceivedRequiredQuantity(data.getReceivedRequiredQuantity()); // 将库存数据的数量添加到初始库存
		}
		if (!isChildATP()) {
			// A positive safe stock is removed from the parent's balance unless it is to count as
			// available. For example, stock 20 with safe stock 5 gives 15. Children never deduct
			// it.
			BigDecimal safeQuantity = this.atpMaterial.getSafeStockQuantity();
			if (!this.includeSafeStock && safeQuantity != null
					&& safeQuantity.compareTo(BigDecimal.ZERO) > 0) {
				atpStockData.setReceivedRequiredQuantity(atpStockData.getReceivedRequiredQuantity().subtract(safeQuantity));
			}
		}
		// Children are initialised after their rows have been added above, so their own stock sums
		// include those rows.
		for (ATP atp : this.storageLocationATPMap.values()) {
			if (atp.isChildATP()) {
				atp.initAtp();
			}
		}
		if (!isChildATP()) {
			ATP_StopWatch.stop(false, "ATP init ");
		}
	}

	/**
	 * Sets calcQuantity on every row. Supply rows (direction 1) keep their received or required
	 * quantity. Other rows take the requested or confirmed quantity according to create and
	 * cumulativeParameter, drop to zero when they belong to a referenced detail group, and are
	 * negated, so that computeStockBalances only has to add.
	 */
	private void calcQuantities(List<ATPData> dataList) throws Throwable {
		//scheduleData取第一条记录，没有记录时为null
		ATPData scheduleData = this.atpScheduleDataCollection.Count() == 0 ? null : this.atpScheduleDataCollection.Item(0);
		// Reference detail groups are separated by colons. For example, "A:B" excludes requirement
		// rows whose group is a or b, ignoring case, but only while the schedule's requested
		// quantity is positive. With no schedule line the test is never made.
		String[] refGroups = (scheduleData == null?"":scheduleData.getReferenceDetailGroup()).split(":");
		BigDecimal referenceQuantity = scheduleData == null?BigDecimal.ZERO:scheduleData.getReceivedRequiredQuantity();
		//逆序计算用于计算的数量
		for (int i = dataList.size() - 1; i >= 0; i--) {
			
			ATPData data = dataList.get(i);
			 //把要求数量值赋值给计算数量
			data.setCalcQuantity(data.getReceivedRequiredQuantity());

			//若方向不是供应
			if (data.getDirection() != 1) {
				// While creating, parameter 1 uses the confirmed quantity and parameters 0, 2 and
				// 3 use the requested quantity. Any other value stops run with an Exception.
				if (this.create) {
					switch (cumulativeParameter) {
						case 0:
							data.setCalcQuantity(data.getReceivedRequiredQuantity());
							break;

						case 1:
							data.setCalcQuantity(data.getConfirmedQuantity());
							break;
						case 2:
							data.setCalcQuantity(data.getReceivedRequiredQuantity());
							break;

						case 3:
							data.setCalcQuantity(data.getReceivedRequiredQuantity());
							break;

						default:
							throw new Exception("不支持实现");
					} 
				} else {
					//非创建时使用确认数量
					data.setCalcQuantity(data.getConfirmedQuantity());
				}

				//属于参照详细组的数据不参与计算，并标记hasReferenceDetailGroup为true
				if (referenceQuantity.compareTo(BigDecimal.ZERO) > 0) {
					// Flagged rows print as "requested(requested minus reference quantity)" in
					// toResultString. They still sort and appear in atpDataList, but they count as
					// zero.
					for (int j = 0; j < refGroups.length; j++) {

						if (data.getDetailGroup().equalsIgnoreCase(refGroups[j])) {
							data.setCalcQuantity(BigDecimal.ZERO);
							data.setHasReferenceDetailGroup(true);
						}
					}

				}
				//扭转正负号
				data.setCalcQuantity(data.getCalcQuantity().negate());
			}
		}
	}

	/**
	 * Walks from the latest row to the earliest and keeps a running sum of signed quantities.
	 * Where the sum is zero or more, the row gets it as zhengcha and the sum restarts. Where it is
	 * negative, the row gets it as fucha and the deficit carries to earlier rows. Example: receipt
	 * +10 on day 1 and requirements -4 on day 2 and -8 on day 3 give fucha -8, -12 and -2. The 2
	 * that the receipt cannot cover ends on the first row.
	 */
	private void computeStockBalances() {
		BigDecimal prevQuantity = BigDecimal.ZERO;
		for (int i = this.atpDataList.size() - 1; i >= 0; i--) {
			ATPData data = this.atpDataList.get(i);
			// Rows on or after the lead-time end date neither add to the sum nor get zhengcha or
			// fucha.
			if (this.checkReplenishmentLeadTime && data.getDate() >= this.endReplenishmentLeadTime) {
				continue;
			}
			// 需求的计算数量已取负，这里直接相加
			prevQuantity = data.getCalcQuantity().add(prevQuantity);
			// With only -4 on day 2 after +10 on day 1, day 1 gets zhengcha 6. The later
			// requirement is then already covered, and nothing carries further back.
			if (prevQuantity.compareTo(BigDecimal.ZERO) >= 0) {
				//零或者大于零是正差
				data.setZhengcha(prevQuantity);
				// 正差计算完毕 由计算的余值负责产生负差
				prevQuantity = BigDecimal.ZERO;
			} else {
				data.setFucha(prevQuantity);
			}
		}
	}

	/**
	 * Keeps the rows that take part in the calculation. Rows in the schedule line's own detail
	 * group are dropped at any date, so the request is not counted against itself. Receipts dated
	 * before the calculation date are dropped unless receiptsInPast is set. Past requirements are
	 * kept.
	 */
	private void collectAtpData() {
		// 2: 读取所有的供需数据 计算正负差信息，首先读取所有的供需数据信息
		this.atpDataList = new ArrayList<ATPData>();
		for (ATPData data : this.atpDataCollection.values()) {
			// 早于计算日期的数据
			if (data.getDate() < this.calculateDate) {
				if(!this.receiptsInPast && data.getDirection() == 1){
					continue;
				}
				if(this.atpScheduleDataCollection.Count() != 0){
					if(data.getDetailGroup().equalsIgnoreCase(
							this.atpScheduleDataCollection.Item(0).getDetailGroup())){
						continue;
					}
				}
				atpDataList.add(data);
			}else{
				if(this.atpScheduleDataCollection.Count() != 0){
					if(data.getDetailGroup().equalsIgnoreCase(
							this.atpScheduleDataCollection.Item(0).getDetailGroup())){
						continue;
					}
				}
				atpDataList.add(data);
			}
		}
		//排序方式：先按照日期排序 日期相同方向相同分配元素不相同则比较分配元素
		Collections.sort(atpDataList, new ATPDataCompare());
	}

	/**
	 * Orders rows by date, then by direction descending, then by MRP element text.
	 */
	class ATPDataCompare implements Comparator {
		public int compare(Object o1, Object o2) {
			return compare((ATPData) o1, (ATPData) o2);
		}

		public int compare(ATPData data1, ATPData data2) {
			// 日期
		    Long date1 = data1.getDate();
		    Long date2 = data2.getDate();
			if(date1.compareTo(date2) == 0){
				// 供需
				Integer direction1 = data1.getDirection();
				Integer direction2 = data2.getDirection();
				if(direction1.compareTo(direction2) == 0){
					String elem1 = data1.getMrpElement();
					String elem2 = data2.getMrpElement();
					return elem1.compareTo(elem2);
				}
				// On the same date a supply row (1) sorts before a requirement (-1). The backward
				// balance pass therefore meets the requirement first and lets that day's supply
				// cover it.
				return direction2.compareTo(direction1);
			}else{
				return date1.compareTo(date2);
			}
		}
	}

	private void addAtpData(ATPData atpData) {
		this.atpDataCollection.Add(atpData);
	}

	/**
	 * Parent-only list of storage location IDs, each once, rebuilt by initAtp and reset by
	 * resetCalcState.
	 */
	private List<Long> storageLocationIDs;
	private List<ATPData> atpDataList = new ArrayList<ATPData>();

	private Long firstStorageLocationID = 0L;
	private ATPScheduleDataCollection atpScheduleDataCollection;
	private ATPCalendarCollection atpCalendarCollection;

	public String getKey() {
		return key;
	}

	public void writeExternal(ObjectOutput out) throws IOException {

	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

	}

	/**
	 * Writes the settings as attributes, each paired with a default, and then each collection as a
	 * child element named as ReadProperties expects.
	 */
	public void WriteProperties(Document document, Element parent, int ver) throws Throwable {
		XMLPropertyBag.writeAttribute(parent, "Key", key, "");
		XMLPropertyBag.writeAttribute(parent, "Description", description, "");
		XMLPropertyBag.writeAttribute(parent, "POProcessingTime", poProcessingTime, 0);
		XMLPropertyBag.writeAttribute(parent, "CalculateDate", calculateDate, 0L);
		XMLPropertyBag.writeAttribute(parent, "CheckReplenishmentLeadTime", checkReplenishmentLeadTime, false);
		XMLPropertyBag.writeAttribute(parent, "FullConfirmationLogic", fullConfirmationLogic, false);
		XMLPropertyBag.writeAttribute(parent, "StorageLocationInspection", storageLocationInspection, false);
		XMLPropertyBag.writeAttribute(parent, "ReceiptsInPast", receiptsInPast, false);
		XMLPropertyBag.writeAttribute(parent, "PlantID", plantID, 0L);
		XMLPropertyBag.writeAttribute(parent, "MaterialID", materialID, "");
		XMLPropertyBag.writeAttribute(parent, "Create", create, false);
		XMLPropertyBag.writeAttribute(parent, "IncludeSafeStock", includeSafeStock, false);

		XMLPropertyBag.writeProperties(document, "Material", parent, atpMaterial, ver);
		XMLPropertyBag.writeProperties(document, "ATPStockDataCollection", parent, atpStockDataCollection, ver);
		XMLPropertyBag.writeProperties(document, "ATPDataCollection", parent, atpDataCollection, ver);
		XMLPropertyBag.writeProperties(document, "ATPScheduleDataCollection", parent, atpScheduleDataCollection, ver);
		XMLPropertyBag.writeProperties(document, "ATPCalendarCollection", parent, atpCalendarCollection, ver);

	}

	/**
	 * Attribute names are matched exactly, while child element names are matched ignoring case.
	 * Each recognised element replaces the matching collection with a new one owned by this ATP;
	 * unknown names are ignored.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public void ReadProperties(Document document, Element parent, int ver) throws Throwable {
		NamedNodeMap attrs = parent.getAttributes();
		int size = attrs.getLength();
		for (int i = 0; i < size; i++) {
			Node attr = attrs.item(i);
			String strName = attr.getNodeName();
			String strValue = attr.getNodeValue();
			if (strName.equals("Key"))
				key = XMLPropertyBag.getCachedString(strValue);
			else if (strName.equals("Description"))
				description = XMLPropertyBag.getCachedString(strValue);
			else if (strName.equals("POProcessingTime"))
				poProcessingTime = Integer.parseInt(strValue);
			else if (strName.equals("CalculateDate"))
				calculateDate = Long.parseLong(strValue);
			else if (strName.equals("CheckReplenishmentLeadTime"))
				checkReplenishmentLeadTime = Boolean.valueOf(strValue).booleanValue();
			else if(strName.equals("FullConfirmationLogic" ))
				fullConfirmationLogic = Boolean.valueOf(strValue).booleanValue();
			else if (strName.equals("StorageLocationInspection"))
				storageLocationInspection = Boolean.valueOf(strValue).booleanValue();
			else if (strName.equals("ReceiptsInPast"))
				receiptsInPast = Boolean.valueOf(strValue).booleanValue();
			else if (strName.equals("CumulativeParameter"))
				cumulativeParameter = Integer.parseInt(strValue);
			else if (strName.equals("PlantID"))
				plantID = Long.parseLong(strValue);
			else if (strName.equals("MaterialID"))
				materialID = XMLPropertyBag.getCachedString(strValue);
			else if (strName.equals("Create"))
				create = Boolean.valueOf(strValue).booleanValue();
			else if (strName.equals("IncludeSafeStock"))
				includeSafeStock = Boolean.valueOf(strValue).booleanValue();
		}
		NodeList children = parent.getChildNodes();
		size = children.getLength();
		for (int i = 0; i < size; i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				Element elm = (Element) child;
				String strName = child.getNodeName();
				if (strName.equalsIgnoreCase("Material")) {
					this.atpMaterial = new Material(this);
					atpMaterial.ReadProperties(document, elm, ver);
				} else if (strName.equalsIgnoreCase("ATPStockDataCollection")) {
					this.atpStockDataCollection = new ATPStockDataCollection(this);
					atpStockDataCollection.ReadProperties(document, elm, ver);
				} else if (strName.equalsIgnoreCase("ATPDataCollection")) {
					this.atpDataCollection = new ATPDataCollection(this);
					atpDataCollection.ReadProperties(document, elm, ver);
				} else if (strName.equalsIgnoreCase("ATPScheduleDataCollection")) {
					this.atpScheduleDataCollection = new ATPScheduleDataCollection(this);
					atpScheduleDataCollection.ReadProperties(document, elm, ver);
				} else if (strName.equalsIgnoreCase("ATPCalendarCollection")) {
					this.atpCalendarCollection = new ATPCalendarCollection(this);
					atpCalendarCollection.ReadProperties(document, elm, ver);
				}
			}
		}
		// Runs after all collections are read, because initAtp needs them to build the stock line
		// and the children.
		initAtp();

	}

	public String getMetaName() {
		return "ATP";
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getPlantID() {
		return plantID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	public int getPoProcessingTime() {
		return poProcessingTime;
	}

	public void setPoProcessingTime(int poProcessingTime) {
		this.poProcessingTime = poProcessingTime;
	}

	public Long getCalculateDate() {
		return calculateDate;
	}

	public void setCalculateDate(Long calculateDate) {
		this.calculateDate = calculateDate;
	}

	public boolean isCheckReplenishmentLeadTime() {
		return checkReplenishmentLeadTime;
	}
	

	public void setCheckReplenishmentLeadTime(boolean checkReplenishmentLeadTime) {
		this.checkReplenishmentLeadTime = checkReplenishmentLeadTime;
	}


	public boolean isStorageLocationInspection() {
		return storageLocationInspection;
	}

	public void setStorageLocationInspection(boolean storageLocationInspection) {
		this.storageLocationInspection = storageLocationInspection;
	}

	public boolean isReceiptsInPast() {
		return receiptsInPast;
	}

	public void setReceiptsInPast(boolean receiptsInPast) {
		this.receiptsInPast = receiptsInPast;
	}

	public boolean isIncludeSafeStock() {
		return includeSafeStock;
	}

	public void setIncludeSafeStock(boolean includeSafeStock) {
		this.includeSafeStock = includeSafeStock;
	}

	public Material getAtpMaterial() {
		return atpMaterial;
	}

	public void setAtpMaterial(Material atpMaterial) {
		this.atpMaterial = atpMaterial;
	}

	public ATPStockDataCollection getAtpStockDataCollection() {
		return atpStockDataCollection;
	}

	public void setAtpStockDataCollection(ATPStockDataCollection atpStockDataCollection) {
		this.atpStockDataCollection = atpStockDataCollection;
	}

	public ATPDataCollection getAtpDataCollection() {
		return atpDataCollection;
	}

	public void setAtpDataCollection(ATPDataCollection atpDataCollection) {
		this.atpDataCollection = atpDataCollection;
	}

	public ATPScheduleDataCollection getAtpScheduleDataCollection() {
		return atpScheduleDataCollection;
	}
	
	/**
	 * Results live on the first schedule line's collection, which each buildResults replaces.
	 */
	public ATPResultCollection getAtpResult(){
		return atpScheduleDataCollection.Item(0).getAtpResultCollection();
	}
	
	/**
	 * When several type-1 lines exist, the last one met while iterating the collection is
	 * returned; null if there is none.
	 */
	public Result getAtpResult1(){
		ATPResultCollection result = getAtpResult();
		Result temp = null;
		for (Result r : result.values()) {
			// 不累计
			if (r.getType() == 1) {
				temp = r;
			}
				
		}
		return temp;
	}
	
	public Result getAtpResult2(){
		ATPResultCollection result = getAtpResult();
		Result temp = null;
		for (Result r : result.values()) {
			// 不累计
			if (r.getType() == 2) {
				temp = r;
			}
				
		}
		return temp;
	}
	
	
	/**
	 * Returns a new list on each call, but the Result objects in it are those stored in the
	 * collection. Changing them, as mergeDatePlantStorage does, changes the stored results.
	 */
	public List<Result> getAtpResult3(){
		ATPResultCollection result = getAtpResult();
		List<Result> temp = new ArrayList<Result>();
		for (Result r : result.values()) {
			// 累计
			if (r.getType() == 3)
				temp.add(r);
		}
		return temp;
	}

	public void setAtpScheduleDataCollection(ATPScheduleDataCollection atpScheduleData) {
		this.atpScheduleDataCollection = atpScheduleData;
	}

	public String getMaterialID() {
		return materialID;
	}

	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public ATPData getAtpStockData() {
		return atpStockData;
	}

	public void setAtpStockData(ATPData atpStockData) {
		this.atpStockData = atpStockData;
	}

	public void addAtpStockData(ATPData atpStockData) {
		this.atpStockDataCollection.Add(atpStockData);
	}

	public int getCumulativeParameter() {
		return cumulativeParameter;
	}

	public void setCumulativeParameter(int cumulativeParameter) {
		this.cumulativeParameter = cumulativeParameter;
	}

	public ATPCalendarCollection getAtpCalendarCollection() {
		return atpCalendarCollection;
	}

	public void setAtpCalendarCollection(ATPCalendarCollection atpCalendarCollection) {
		this.atpCalendarCollection = atpCalendarCollection;
	}

	public boolean isFullConfirmationLogic() {
		return fullConfirmationLogic;
	}

	public void setFullConfirmationLogic(boolean fullConfirmationLogic) {
		this.fullConfirmationLogic = fullConfirmationLogic;
	}

	private static boolean debug = false;

	private static final String ATP_BUNDLE_NAME = "atp.properties";

	/**
	 * Starting at -1 makes the first isDebug call read the file.
	 */
	private static long lastDebugCheckTime = -1;

	/**
	 * Reads the atp.debug flag from atp.properties at most once per minute and otherwise returns
	 * the cached value. The timestamp moves before the read, so after a failure the old value is
	 * kept until the next minute.
	 */
	public static boolean isDebug() {
		if (System.currentTimeMillis() - lastDebugCheckTime > 1000 * 60) {
			lastDebugCheckTime = System.currentTimeMillis();
			try {
				String path = ATP.class.getResource(".").getPath();
				DebugUtil.debug("ATP.isDebug() ATP.class.getResource().getPath() " + path);
				String basePath = "";
				// The folder holding atp.properties comes from the class location. A path
				// containing WEB-INF is used as is; otherwise the prefix before "jar" or before
				// the third marker is used, and with none of these the file is looked up from an
				// empty base.
				if (path.indexOf("WEB-INF") >= 0) {
					basePath = path;
				} else if (path.indexOf("jar") >= 0) {
					basePath = path.substring(0, path.indexOf("jar"));
				} else if (path.indexOf("MyERP") >= 0) {
					basePath = path.substring(0, path.indexOf("MyERP"));
				}
				DebugUtil.debug("ATP.isDebug() ATP.class.getResource().getPath() " + basePath);
				FileInputStream in = new FileInputStream(new File(basePath
						+ File.separator + ATP_BUNDLE_NAME));
				try {
					ResourceBundle bundle = new PropertyResourceBundle(in);
					debug = Boolean.valueOf(bundle.getString("atp.debug")).booleanValue();
				} finally {
					in.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return debug;
	}

	/**
	 * Produces tab-separated debug text: a header line, the stock line, one line per row of
	 * atpDataList, and then each child's stock line and rows, labelled with its storage location.
	 */
	public String toResultString() {
		StringBuilder sb = new StringBuilder();
		ATPData data;
		for (ATP atp : this.storageLocationATPMap.values()) {

			sb.append("存储地点 " + atp.curLocationID + " 计算").append("\t\n");
			sb = sb.append("\t").append(atp.getAtpStockData().toResult()).append("\t\n");
			sb = sb.append("\t");

			for (int i = 0; i < atp.atpDataList.size(); i++) {
				data = atp.atpDataList.get(i);
				ERPStringUtil.append(sb, "\t", new Object[] {
						data.toResult(), 
						"\t\n" });
			}
		}

		StringBuilder sb2 = new StringBuilder();
		for (int i = 0; i < this.atpDataList.size(); i++) {
			ATPData data2 = this.atpDataList.get(i);
			// Flagged rows show both figures. For example, requested 12 with reference quantity 4
			// prints "12(8)", and requirement rows get a trailing "-".
			sb2.append(ERPStringUtil.append("\t", new Object[] { 
					data2.getDate(), 
					data2.getMrpElement(),
					data2.getMrpElementData(),
					(data2.isHasReferenceDetailGroup()?
							data2.getReceivedRequiredQuantity() + "("
							+ data2.getReceivedRequiredQuantity().subtract(data2.getReferenceQuantity()) + ")":
							data2.getReceivedRequiredQuantity())
							+ (data2.getDirection() == -1 ? "-" : ""),
					data2.isHasReferenceDetailGroup()?
							data2.getConfirmedQuantity() + "("
							+ data2.getConfirmedQuantity().subtract(data2.getReferenceQuantity()) + ")":
							data2.getConfirmedQuantity(),
					data2.getFucha(), 
					data2.getZhengcha(),
					data2.getCumulativeATPQuantity()})).append("\t\n").append("\t");

		}
		
		return ERPStringUtil.append("\t", new Object[] { "计算结果展示", "\t\n", 
				"ATP计算结果 ", "\t\n", 
				"日期", 
				"MRP元素", 
				"MRP元素数据", 
				"收货\\需求数量", 
				"已确认", 
				"负差", 
				"正差",
				"累计ATP数量",
				"\t\n", 
				this.atpStockData.toResult(),
				"\t\n",
				sb2.toString(),
				"\t\n", 
				sb.toString() });
	}

	public Map<Long, ATP> getStorageLocationATPMap() {
		return storageLocationATPMap;
	}

	public void setStorageLocationATPMap(Map<Long, ATP> storageLocationATPMap) {
		this.storageLocationATPMap = storageLocationATPMap;
	}

	public List<ATPData> getAtpDataList() {
		return atpDataList;
	}

	public void setAtpDataList(List<ATPData> atpDataList) {
		this.atpDataList = atpDataList;
	}
	

	@Override
	public String toString() {
		// Settings header, printed only for the parent. The lead-time end date appears only when
		// lead-time checking is on.
		String distinctString = ERPStringUtil.append("\t", new Object[] { 
				"工厂 " + this.plantID, 
				"\t\n", 
				"物料 " + this.materialID, 
				"\t\n", 
				"创建时 " + this.create, 
				"\t\n", 
				"累计参数 " + cumulativeParameter,
				"\t\n", 
				"采购处理时间 " + this.poProcessingTime, 
				"\t\n", 
				"检查补货提前期  " + this.checkReplenishmentLeadTime,
				"\t\n",
				this.checkReplenishmentLeadTime ? "补货提前期的截止日期 " + this.endReplenishmentLeadTime : "",
				"\t\n", 
				"检查存储地点 " + this.storageLocationInspection, 
				"\t\n", 
				"包含过去时间的供给数据 " + this.receiptsInPast,
				"\t\n",
				"BOM是否完全确认 " +this.fullConfirmationLogic,
				"\t\n",
				"\t\n",
				this.atpCalendarCollection.toString(),
				this.atpMaterial });
		StringBuilder sb = new StringBuilder();
		ERPStringUtil.append(sb, "\t", new Object[] { 
				"ATP计算的需求和供给数据，库存数据除外", 
				"\t\n", 
				"MaterialID", "DetailGroup", "ReferenceDetailGroup","Date",
				"MRPElement", "StorageLocationID", "Direction","ReceivedRequiredQuantity", 
				"ConfirmedQuantity","CalcQuantity",
				"\t\n",});
		
		for (int i = 0; i < this.atpDataList.size(); i++) {
			
			ATPData data2 = this.atpDataList.get(i);

			sb.append(ERPStringUtil.append("\t", new Object[] { 
					data2.getMaterialID(), 
					data2.getDetailGroup(), 
					data2.getReferenceDetailGroup(), 
					data2.getDate(),
					data2.getMrpElement(), 
					data2.getStorageLocationID(),
					data2.getDirection(),
					data2.getReceivedRequiredQuantity(), 
					data2.getConfirmedQuantity(),
					data2.getCalcQuantity() }))
					.append("\t\n").append("\t");
		}
		
		// Children omit the settings header. Every call also appends toResultString, so the output
		// includes the balance table and the child breakdown.
		return ERPStringUtil.append("\t", new Object[] { 
				"列表参数可以拷贝到Excel中对齐显示", 
				"\t\n",
				childATP?"":distinctString, 
				this.atpStockDataCollection,
				sb.toString(),
				atpScheduleDataCollection,
				"\t\n" + toResultString() });
	}


}
