/*
 * Keeps a status parameter file (StatusParaFile) in step with the ERPUserStatus master records and
 * with the status rows copied onto business documents. sysUserStatus creates, renames or disables
 * ERPUserStatus records so they match the file's EGS_UserStatusSet rows, and it writes each new
 * record's OID back into its row's UserStatusID. updateBusinessOrder then reads those UserStatusID
 * values and the row states (new, changed, deleted), and it adds, removes or re-ranges the
 * matching EGS_HeadUserStatus and EGS_HeadWithNoUserStatus rows on every business document linked
 * to the file. checkPositionPriorityNo and checkInfluenceAndContro check the rows and report
 * problems through MessageFacade. getProgressFilter builds a parameter list of the business
 * transactions the file's object types permit, and genUserStatusCode hands out per-file sequential
 * usage codes.
 */
package com.vellelia.erp.basis.status;

import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.EGS_AllowedObjectType;
import com.vellelia.erp.billentity.EGS_ERPUserStatus;
import com.vellelia.erp.billentity.EGS_HeadUserStatus;
import com.vellelia.erp.billentity.EGS_HeadWithNoUserStatus;
import com.vellelia.erp.billentity.EGS_PermittedProgresses;
import com.vellelia.erp.billentity.EGS_ProgressRelation;
import com.vellelia.erp.billentity.EGS_SystemObjectType;
import com.vellelia.erp.billentity.EGS_UserStatusSet;
import com.vellelia.erp.billentity.ERPUserStatus;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.StatusParaFile;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.mid.util.SequenceSeed;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//状态管理辅助类
public class UserStatus extends EntityContextAction {

	public UserStatus(RichDocumentContext docContext) {
		super(docContext);
	}

	//同步用户状态
	public void sysUserStatus() throws Throwable{
		StatusParaFile statusParaFile = StatusParaFile.parseDocument(getDocument());
		//首先校验移除了状态设置，则在状态管理中禁用
		List<EGS_ERPUserStatus> userStatusLst = EGS_ERPUserStatus.loader(getMidContext()).StatusParaFileID(getDocument().getOID()).loadList();
		if(userStatusLst!=null && userStatusLst.size()!=0){
			//如果行项目中没有，则禁用状态
			//首先取出所有行
			DataTable userStatusSets = getDocument().get("EGS_UserStatusSet");
			for(EGS_ERPUserStatus userStatus:userStatusLst){
				//如果没有值则表示该ERP用户状态不存在，则只能禁用所有包含此ERP用户状态的用户状态了
				//检索现在的状态ID列表
				userStatusSets.setFilter("UserStatusID=="+userStatus.getOID());
				userStatusSets.filter();
				if(userStatusSets.size()<=0){
					ERPUserStatus erpUserStatus = ERPUserStatus.load(getMidContext(), userStatus.getOID());
					erpUserStatus.setEnable(0);
					this.save(erpUserStatus);
				}
				// The filter is cleared so that the next record and the code below see all rows
				// again.
				userStatusSets.clearFilter();
			}
		}

		List<EGS_UserStatusSet> userStatusSetLst = statusParaFile.egs_userStatusSets();
		for(EGS_UserStatusSet userStatusSet : userStatusSetLst){
			//如果为0则表示用户状态管理中不存在
			if(userStatusSet.getUserStatusID().longValue()<=0){
				//给EGS_ERPUserStatus复值
				ERPUserStatus erpUserStatus = (ERPUserStatus)EntityContext.newBillEntity(getMidContext(), ERPUserStatus.class);
				erpUserStatus.setStatusParaFileID(getDocument().getOID());
				erpUserStatus.setCodeText(userStatusSet.getUserStatusText());
				erpUserStatus.setName(userStatusSet.getUserStatus());
				//生成默认编码
				String userStatusCode = this.genUserStatusCode(getDocument().getOID());
				erpUserStatus.setUseCode(userStatusCode);//生成使用编码
				//生成code=状态分发代码+_+E0001
				erpUserStatus.setCode(statusParaFile.getCode().concat("_").concat(userStatusCode));
				//立刻保存状态
				save(erpUserStatus);
				//创建成功更新用户状态表体KEY
				userStatusSet.setUserStatusID(erpUserStatus.getOID());
			} else { //同步已经存在的用户状态
				ERPUserStatus erpUserStatus = ERPUserStatus.load(getMidContext(), userStatusSet.getUserStatusID());
				// The name and text are compared without regard to case, so a change that only
				// alters case does not trigger a save.
				if(!erpUserStatus.getName().equalsIgnoreCase(userStatusSet.getUserStatus()) ||
						!erpUserStatus.getCodeText().equalsIgnoreCase(userStatusSet.getUserStatusText())){
					//则更新所有的状态
					erpUserStatus.setName(userStatusSet.getUserStatus());
					erpUserStatus.setCodeText(userStatusSet.getUserStatusText());
					save(erpUserStatus);
				}
			}
		}
	}

	//取得业务事务参照过滤字段
	public SqlString getProgressFilter()throws Throwable{
		StringBuilder builder = new StringBuilder();
		//取得所有可以应用的业务事务对象
		List<EGS_AllowedObjectType> allowedLst = StatusParaFile.parseDocument(getDocument()).egs_allowedObjectTypes();
		for(EGS_AllowedObjectType type : allowedLst){
			//取出对象类型
			Long objectType = type.getObjectTypeID();
			//取出此对象下的对象
			List<EGS_PermittedProgresses> permittedProgresss = EGS_PermittedProgresses.loader(getMidContext()).SOID(objectType).loadList();
			for(EGS_PermittedProgresses permittedProgresses:permittedProgresss){
				// IDs are joined with commas. An ID permitted by several object types appears once
				// for each of them.
				if(builder.length()>0){
					builder.append(",");
				}
				builder.append(permittedProgresses.getBusinessTransactionID());
			}
		}

		if(builder.length()>0){
			return SqlStringUtil.genMultiParameters(builder.toString());
		}

		// When no transaction is found, "-1" is passed, so the filter is never built from an empty
		// string.
		return SqlStringUtil.genMultiParameters("-1");
	}

	//校验优先级、位置、起始值、停止值检查
	public void checkPositionPriorityNo()throws Throwable{
		StatusParaFile statusParaFile = StatusParaFile.parseDocument(getDocument());
		List<EGS_UserStatusSet> userStatussetLst = statusParaFile.egs_userStatusSets();
		//保存使用的起始值和结束值，以便后面确定初始状态
		List<Integer> useNos = new ArrayList<Integer>();
		//校验起始值和结束值
		for(EGS_UserStatusSet userStatusSet : userStatussetLst){
			//与其他数据比较
			if(userStatusSet.getItemNo()>0){
				//有编号的状态默认位置和优先级为1
				userStatusSet.setPosition(1);
				userStatusSet.setPriority(1);
				// Each ItemNo may appear on only one numbered row; a repeated number is reported
				// with USERSTATUS000.
				if(useNos.contains(userStatusSet.getItemNo())){
					//返回错误提示
					MessageFacade.throwException("USERSTATUS000", new Object[]{userStatusSet.getItemNo()});
				}else{
					useNos.add(userStatusSet.getItemNo());
				}
			}
		}

		//考察位置与优先级是否重复
		for(EGS_UserStatusSet itemNo : userStatussetLst){
			//如果为初始状态则可以不校验，因为优先级与位置均为0
			if(itemNo.getPosition()==0 && itemNo.getPriority()==0){
				continue;
			}

			//其他项次
			for(EGS_UserStatusSet otherItemNo : userStatussetLst){
				//如果不是本身
				if(itemNo.getOID().equals(otherItemNo.getOID())){
					continue;
				}
				//如果位置和优先级重复
				if(itemNo.getPosition()==otherItemNo.getPosition()
						&& itemNo.getPriority()==otherItemNo.getPriority()){
					//有一个编号小于等于0则返回错误
					if(itemNo.getItemNo()<=0 || otherItemNo.getItemNo()<=0){
						MessageFacade.throwException("USERSTATUS001", new Object[]{itemNo.getUserStatusText(),otherItemNo.getUserStatusText()});
					}
				}
			}
		}

		//如果useNos大于0则确定是否有初始值，有初始起始值的则不用再定义初始值了
		if(useNos.size()>0){
			//如果使用有序号则进行排序
			Integer[] noLst = useNos.toArray(new Integer[useNos.size()]);
			//重新排序
			for(int i=0;i<noLst.length;i++){
				for(int j=i+1;j<noLst.length;j++){
					if(noLst[j]<noLst[i]){
						int temp = noLst[i];
						noLst[i] = noLst[j];
						noLst[j] = temp;
					}
				}
			}
			//确定初始值
			List<EGS_UserStatusSet> initSets = statusParaFile.egs_userStatusSets("IsInitStatus", 1);
			// If any row is already flagged as the initial status, no other row is made initial
			// below.
			boolean hasInited = false;
			if(initSets!=null && initSets.size()>0){
				hasInited = true;
			}
			for(EGS_UserStatusSet userStatusSet : userStatussetLst){
				//如果为0非范围性状态值
				if(userStatusSet.getItemNo()<=0){
					continue;
				}

				//校验起始值和结束值
				if(!useNos.contains(userStatusSet.getLowestNo()) || !useNos.contains(userStatusSet.getHighestNo())){
					MessageFacade.throwException("USERSTATUS002", new Object[]{userStatusSet.getUserStatusText()});
					continue;
				}

				//赋值初始值为大于0的最小值
				if(userStatusSet.getLowestNo()==noLst[0] && userStatusSet.getItemNo()==noLst[0]){
					if(!hasInited){
						userStatusSet.setIsInitStatus(1);//设置初始值
						hasInited = true;
					}
				}
			}
		}
	}

	//生成状态使用码
	public String genUserStatusCode(Long statusParaFileID) throws Throwable{
		String code = "";
		String sequenceName = "ERPUserStatus";
		// The key joins the name with the file's OID, so each file counts separately; for example,
		// file OID 42 gives the key "ERPUserStatus42".
		String sequenceKey = sequenceName.concat(String.valueOf(statusParaFileID));

		//生成新状态码
		int newNumber = SequenceSeed.applyNewID(getMidContext(), sequenceName, sequenceKey);
		//格式化数字,编码E0001
		code = "E".concat(String.format("%04d", newNumber));

		return code;
	}

	//对冲突的状态设置进行校验
	/*
	 *	校验阻冻、影响
	 */
	public void checkInfluenceAndContro()throws Throwable{
		StatusParaFile statusParaFile = StatusParaFile.parseDocument(getDocument());
		List<EGS_ProgressRelation> relationLst = statusParaFile.egs_progressRelations();
		for(EGS_ProgressRelation relation : relationLst){
			//如果设计满足条件则返回错误
			if(relation.getInfluence()==2 && relation.getControl()==3){
				//如果满足条件则返回错误信息
				EGS_UserStatusSet userStatusSet = statusParaFile.egs_userStatusSet(relation.getPOID());
				BusinessTransaction pg = BusinessTransaction.load(getMidContext(), relation.getBusinessTransactionID());
				//业务事务编码
				String progress = pg.getCode();
				MessageFacade.throwException("USERSTATUS004", new Object[]{userStatusSet.getUserStatusText(),progress});
			}
		}
	}

	//改变业务单据关联情况
	/*
	 * 根据状态行项目的新增、删除、修改，同步更新所有引用此状态分发程式的业务单据上的用户状态行
	 */
	public void updateBusinessOrder() throws Throwable{	
		//如果修改后没有引用新的状态则不更新业务单据
		if(getDocument().isNew()){
			// Nothing is passed on to business documents for a file that has not been saved yet.
			return;//新增状态分发程式
		}
		List<Long> insertedUnnumberList = new ArrayList<Long>();
		List<Long> insertedNumberList = new ArrayList<Long>();
		List<Long> deletedUnnumberList = new ArrayList<Long>();
		List<Long> deletedNumberList = new ArrayList<Long>();//含删除的数据
		List<Long> changedNumberList = new ArrayList<Long>();
		//是否有行删除
		DataTable table = getDocument().get("EGS_UserStatusSet");
		// Deleted rows are shown so that rows in state 3 are visited by the loop.
		table.setShowDeleted(true);
		for(int i=0;i<table.size();i++){
			//如果是新增
			if(table.getState(i)==1){
				if(table.getInt(i, "ItemNo")>0){
					insertedNumberList.add(table.getLong(i, "UserStatusID"));
				}else{
					insertedUnnumberList.add(table.getLong(i, "UserStatusID"));
				}
			} else if(table.getState(i)==3){
				//如果是删除
				if(table.getInt(i, "ItemNo")>0){
					deletedNumberList.add(table.getLong(i, "UserStatusID"));
				}else{
					deletedUnnumberList.add(table.getLong(i, "UserStatusID"));
				}
			} else if(table.getState(i)==2){
				//如果再次修改则应取出来原来的值进行比较，如果有变化才更新
				EGS_UserStatusSet userStatuSet = EGS_UserStatusSet.load(getMidContext(), table.getLong(i, "OID"));
				// Numbered to numbered is a range change; unnumbered to numbered becomes a delete
				// plus an insert, and numbered to unnumbered the reverse. Unnumbered to unnumbered
				// is ignored.
				if(table.getInt(i, "ItemNo")>0){
					if(userStatuSet.getItemNo()>0){
						changedNumberList.add(table.getLong(i, "UserStatusID"));//修改数据
					}else{//如果原来没有编号，先删除原来无编号的状态，再新增有编号的状态
						deletedUnnumberList.add(table.getLong(i, "UserStatusID"));//删除原有
						insertedNumberList.add(table.getLong(i, "UserStatusID"));//新增该状态
					}
				}else{//如果行非详细编号，则先删除后增加
					if(userStatuSet.getItemNo()>0){
						deletedNumberList.add(table.getLong(i, "UserStatusID"));//删除原有有编号的状态
						insertedUnnumberList.add(table.getLong(i, "UserStatusID"));//新增该状态
					}
				}
			}
		}

		//如果没有发生变化则不更新业务单据
		if(insertedUnnumberList.size()+deletedUnnumberList.size()+insertedNumberList.size()+deletedNumberList.size()+changedNumberList.size()==0){
			return ;
		}

		//更新业务单据
		//首先查询原有的单据行项目
		List<EGS_HeadUserStatus> headUserStatusLst = EGS_HeadUserStatus.loader(getMidContext()).StatusParaFileID(getDocument().getOID()).loadList();
		List<EGS_HeadWithNoUserStatus> headWithNoStatusLst = EGS_HeadWithNoUserStatus.loader(getMidContext()).StatusParaFileID(getDocument().getOID()).loadList();
		// A document listed in both tables is kept only once, and the second put overwrites the
		// value for the same key.
		Map<Long,Long> headOidMaps = new HashMap<Long,Long>();//key 为头ID，value为系统对象ID
		if(headUserStatusLst!=null && headUserStatusLst.size()>0){
			for(EGS_HeadUserStatus userStatus : headUserStatusLst){
				headOidMaps.put(userStatus.getSOID(), userStatus.getSystemObjectTypeID());
			}
		}

		if(headWithNoStatusLst!=null && headWithNoStatusLst.size()>0){
			for(EGS_HeadWithNoUserStatus userStatus : headWithNoStatusLst){
				headOidMaps.put(userStatus.getSOID(), userStatus.getSystemObjectTypeID());
			}
		}

		//处理所有的单据的用户状态
		for(Long oid : headOidMaps.keySet()){//头对向
			Long objectTypeID = headOidMaps.get(oid);//取得主对向ID
			//取得主对向
			EGS_SystemObjectType objectType = EGS_SystemObjectType.load(getMidContext(), objectTypeID);
			//取得对向键
			String objectKey = objectType.getFormKey();
			//表对向
			String tableKey = objectType.getFormTableKey();
			//取得对向类名
			String objectClassName = "";
			// When the form key has no bill entity of its own, the class name is taken from the
			// form that this form extends.
			if(EntityClassNameMap.instance.getBillEntityName(objectKey)==null){
				MetaForm metaForm = this.getMidContext().getVE().getMetaFactory().getMetaForm(objectKey);
				objectClassName = EntityClassNameMap.instance.getEntityClassName(metaForm.getExtend());
			}else{
				objectClassName = EntityClassNameMap.instance.getEntityClassName(objectKey);
			}
			//找到单据后更新头和行
			AbstractBillEntity entity = (AbstractBillEntity)RttiUtil.invoke(objectClassName,
					"load", new Class[]{RichDocumentContext.class,Long.class}, new Object[]{getMidContext(),oid});
			//优先执行延迟计算表达式
			((AbstractBillEntity)entity).document.calcDelayFormula();
			// Set by any added, removed or re-ranged row, so that an unchanged document is not
			// saved.
			boolean changeLine = false;
			//首先根据idList加行，使用此种加行方式
			if(insertedUnnumberList.size()>0){
				//新增非编码项目
				for(Long key : insertedUnnumberList){
					//新增行，同时设置行上字段值
					EGS_HeadUserStatus headUserStatus = (EGS_HeadUserStatus)entity.newTableEntity(EGS_HeadUserStatus.class);
					//表对向
					headUserStatus.setTableName(tableKey);
					//用户状态ID
					headUserStatus.setERPUserStatusID(key);
					//头对向
					headUserStatus.setTableOID(oid);
					//主对向
					headUserStatus.setSystemObjectTypeID(objectTypeID);
					//状态分发程式
					headUserStatus.setStatusParaFileID(getDocument().getOID());
					changeLine = true;
				}
			}

			if(deletedUnnumberList.size()>0){
				//删除没有编码的用户状态EGS_HeadUserStatus，删除指定值
				//首先根据ERP列表查询行项目
				List<EGS_HeadUserStatus> headUserStatuses = EGS_HeadUserStatus.loader(getMidContext()).SOID(oid).ERPUserStatusID((Long[])deletedUnnumberList.toArray(new Long[deletedUnnumberList.size()])).loadList();
				if(headUserStatuses!=null){
					for(EGS_HeadUserStatus headUserStatus : headUserStatuses){
						entity.deleteTableEntity(headUserStatus);
						changeLine = true;
					}
				}
			}

			if(insertedNumberList.size()>0){
				//新增有编号的用户状态行
				StatusParaFile statusParaFile = StatusParaFile.parseDocument(getDocument());
				//循环添加有编号的用户状态
				for(Long key : insertedNumberList){
					// The number range is copied from the first file row that has this status ID.
					List<EGS_UserStatusSet> userStatusSets = statusParaFile.egs_userStatusSets("UserStatusID", key);
					//通过用户状态检索
					EGS_UserStatusSet userStatusSet = userStatusSets.get(0);
					EGS_HeadWithNoUserStatus headWithNoUserStatus = (EGS_HeadWithNoUserStatus)entity.newTableEntity(EGS_HeadWithNoUserStatus.class);
					headWithNoUserStatus.setTableName(tableKey);
					headWithNoUserStatus.setERPUserStatusID(key);
					headWithNoUserStatus.setTableOID(oid);
					headWithNoUserStatus.setSystemObjectTypeID(objectTypeID);
					//编号范围赋值
					headWithNoUserStatus.setItemNo(userStatusSet.getItemNo());
					headWithNoUserStatus.setHighestNo(userStatusSet.getHighestNo());
					headWithNoUserStatus.setLowestNo(userStatusSet.getLowestNo());
					headWithNoUserStatus.setStatusParaFileID(getDocument().getOID());
					changeLine = true;
				}
			}

			//删除有编号的状态行
			if(deletedNumberList.size()>0){
				//首先根据ERP列表查询行项目
				List<EGS_HeadWithNoUserStatus> headWithNoUserStatuses = EGS_HeadWithNoUserStatus.loader(getMidContext()).SOID(oid).ERPUserStatusID((Long[])deletedNumberList.toArray(new Long[deletedNumberList.size()])).loadList();
				if(headWithNoUserStatuses!=null){
					for(EGS_HeadWithNoUserStatus headWithNoUserStatus : headWithNoUserStatuses){
						entity.deleteTableEntity(headWithNoUserStatus);
						changeLine = true;
					}
				}
			}

			//更新单据上的编号
			if(changedNumberList.size()>0){//如果使用编码则更新编码区段
				StatusParaFile statusParaFile = StatusParaFile.parseDocument(getDocument());
				for(Long key : changedNumberList){
					List<EGS_UserStatusSet> userStatusSets = statusParaFile.egs_userStatusSets("UserStatusID", key);
					EGS_UserStatusSet userStatusSet = userStatusSets.get(0);
					// Only the first numbered row on the document with this status ID is updated,
					// and only when one of its three values differs.
					List<EGS_HeadWithNoUserStatus> headWithNoUserStatuses = entity.tableEntities(EGS_HeadWithNoUserStatus.class);
					for(EGS_HeadWithNoUserStatus headWithNoUserStatus : headWithNoUserStatuses){
						if(headWithNoUserStatus.getERPUserStatusID().equals(key)){
							//如果设置没有发生变化，则不用更新
							if(headWithNoUserStatus.getItemNo()==userStatusSet.getItemNo()
									&& headWithNoUserStatus.getHighestNo()==userStatusSet.getHighestNo()
									&& headWithNoUserStatus.getLowestNo()==userStatusSet.getLowestNo()){

							}else{
								headWithNoUserStatus.setItemNo(userStatusSet.getItemNo());
								headWithNoUserStatus.setHighestNo(userStatusSet.getHighestNo());
								headWithNoUserStatus.setLowestNo(userStatusSet.getLowestNo());
								changeLine = true;
							}
							//只处理第一条匹配的行
							break;
						}
					}
				}
			}

			//如果有状态发生变化则保存单据
			if(changeLine){
				// Each changed document is saved once, after all five lists have been applied.
				directSave(entity);
			}
		}
	}
}
