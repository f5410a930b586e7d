/*
 * Process definition record, with one row per version of a key, the main version flagged, engine
 * definition and deployment IDs, status, business object code and creator. Its primary key is the
 * inherited id, exposed as defId. The transient fields hold data attached after loading: the
 * current user's rights, favorites, reminders, triggered flows, authorizations and the XML record.
 * The XML getters read through that record.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.persistence.model.AuthorizeRightVo;

import java.util.List;

/**
 * 流程定义，主键即流程定义ID（def_id_）。
 */
public class BpmDefinePo extends AbstractPo<String> implements IBpmDefine {
	protected String name;
	protected String defKey;
	protected String desc;
	protected String typeId;
	/** 状态：draft、deploy 等 */
	protected String status;
	/** 测试状态：test 测试、run 正式 */
	protected String testStatus;
	/**
	 * Engine definition and deployment IDs, looked up by getByBpmnDefId and getByBpmnDeployId.
	 */
	protected String bpmnDefId;
	protected String bpmnDeployId;
	/**
	 * Version number within a key; findByDefKey sorts on it newest first, and getMaxVersion reads
	 * its highest value.
	 */
	protected Integer version;
	/** 主版本的流程定义ID */
	protected String mainDefId;
	/** 是否主版本：Y/N */
	protected String isMain;
	protected String reason;
	/**
	 * Business object code, matched by findByBoCodes.
	 */
	protected String boCode;
	/**
	 * Matched by findByCreatorId.
	 */
	protected String createBy;

	/** 当前用户的权限 */
	protected transient AuthorizeRightVo authorizeRight;
	/**
	 * Primitive flags, false until set.
	 */
	protected transient boolean hasGuide;
	protected transient boolean favorites;
	protected transient List<BpmTaskReminderPo> reminders;
	protected transient List<BpmTrigerFlowPo> trigerFlows;
	protected transient List<BpmAuthPo> auths;
	/**
	 * Filled by the query DAO's withXml when XML is requested, and saved by BpmDefine on create or
	 * update.
	 */
	protected transient BpmDefineXmlPo bpmDefineXmlPo;

	public String getDefId() {
		// defId and the inherited id are the same field, so setting either one changes both.
		return id;
	}

	public void setDefId(String defId) {
		this.id = defId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getStatus() {
		// queryDef returns only rows whose status is 'deploy'.
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	@Override
	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}

	public String getBpmnDeployId() {
		return bpmnDeployId;
	}

	public void setBpmnDeployId(String bpmnDeployId) {
		this.bpmnDeployId = bpmnDeployId;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getMainDefId() {
		return mainDefId;
	}

	public void setMainDefId(String mainDefId) {
		this.mainDefId = mainDefId;
	}

	public String getIsMain() {
		// Queries match 'Y' for the main version and 'N' for older ones.
		return isMain;
	}

	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getBoCode() {
		return boCode;
	}

	public void setBoCode(String boCode) {
		this.boCode = boCode;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public AuthorizeRightVo getAuthorizeRight() {
		return authorizeRight;
	}

	public void setAuthorizeRight(AuthorizeRightVo authorizeRight) {
		this.authorizeRight = authorizeRight;
	}

	public boolean isHasGuide() {
		return hasGuide;
	}

	public void setHasGuide(boolean hasGuide) {
		this.hasGuide = hasGuide;
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}

	public List<BpmTaskReminderPo> getReminders() {
		return reminders;
	}

	public void setReminders(List<BpmTaskReminderPo> reminders) {
		this.reminders = reminders;
	}

	public List<BpmTrigerFlowPo> getTrigerFlows() {
		return trigerFlows;
	}

	public void setTrigerFlows(List<BpmTrigerFlowPo> trigerFlows) {
		this.trigerFlows = trigerFlows;
	}

	public List<BpmAuthPo> getAuths() {
		return auths;
	}

	public void setAuths(List<BpmAuthPo> auths) {
		this.auths = auths;
	}

	public BpmDefineXmlPo getBpmDefineXmlPo() {
		return bpmDefineXmlPo;
	}

	public void setBpmDefineXmlPo(BpmDefineXmlPo bpmDefineXmlPo) {
		this.bpmDefineXmlPo = bpmDefineXmlPo;
	}

	/** BPMN定义XML，取自流程定义XML对象 */
	public String getBpmnXml() {
		// Null both when no XML record is attached and when the record holds no BPMN XML, so this
		// value alone cannot tell the two cases apart.
		return bpmDefineXmlPo == null ? null : bpmDefineXmlPo.getBpmnXml();
	}

	/** 设计器定义XML，取自流程定义XML对象 */
	public String getDefXml() {
		// Null under the same two conditions as getBpmnXml.
		return bpmDefineXmlPo == null ? null : bpmDefineXmlPo.getDefXml();
	}
}
