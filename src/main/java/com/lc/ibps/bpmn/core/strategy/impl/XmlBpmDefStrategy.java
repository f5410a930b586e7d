/*
 * Converts a process definition between its object form (BpmDefinePo with reminders, trigger flows
 * and auth settings) and an XML exchange document, in both directions. parse unmarshals the text
 * through JAXB into a Bpmdef tree, checks required fields, Base64-decodes the embedded text
 * payloads and copies every section into persistence objects. load works the other way: it builds
 * a dom4j document rooted at tns:bpmdef, writes the core fields and the bpmdefxml block, then the
 * reminder, trigger-flow and auth sections, Base64-encoding the same payload fields inside CDATA.
 * The two directions mirror each other, and the class keeps no state beyond its namespace
 * constants.
 */
package com.lc.ibps.bpmn.core.strategy.impl;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.core.encrypt.Base64;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.JAXBUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.core.bpmdef.Auth;
import com.lc.ibps.bpmn.core.bpmdef.Authdef;
import com.lc.ibps.bpmn.core.bpmdef.Auths;
import com.lc.ibps.bpmn.core.bpmdef.Bpmdef;
import com.lc.ibps.bpmn.core.bpmdef.Bpmdefxml;
import com.lc.ibps.bpmn.core.bpmdef.ObjectFactory;
import com.lc.ibps.bpmn.core.bpmdef.Reminder;
import com.lc.ibps.bpmn.core.bpmdef.Reminders;
import com.lc.ibps.bpmn.core.bpmdef.Rightdef;
import com.lc.ibps.bpmn.core.bpmdef.TrigerFlow;
import com.lc.ibps.bpmn.core.bpmdef.TrigerFlows;
import com.lc.ibps.bpmn.core.bpmdef.TrigerParam;
import com.lc.ibps.bpmn.core.bpmdef.TrigerParams;
import com.lc.ibps.bpmn.core.strategy.BpmDefStrategy;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.springframework.stereotype.Service;

/**
 * 流程定义导入Xml类型解析策略
 */
@Service("xmlBpmDefStrategy")
@SuppressWarnings("all")
public class XmlBpmDefStrategy implements BpmDefStrategy {
	// 命名空间
	private static final String TNS_XML = "http://www.bpmhome.cn/ibps-bpm-def";
	// 标准模式实例命名空间
	private static final String XSI_XML = "http://www.w3.org/2001/XMLSchema-instance";
	// Schema定位
	private static final String SCHEMALOCATION_XML = "http://www.bpmhome.cn/ibps-bpm-def ../xsd/ibps-bpm-def.xsd";

	/**
	 * Reports XML as the format this strategy reads in parse and writes in load.
	 */
	@Override
	public DataFormat getDataFormat() {
		return DataFormat.XML;
	}

	@Override
	public BpmDefinePo parse(String text) {
		Bpmdef xmlObj = null;
		// Any unmarshalling failure is rethrown as one RuntimeException with the cause kept. This
		// includes a result that is not a JAXBElement, which fails the cast with a
		// ClassCastException. It also covers a null result, because getValue then throws inside
		// the try.
		try {
			@SuppressWarnings("unchecked")
			JAXBElement<Bpmdef> jaxbElement = (JAXBElement<Bpmdef>) JAXBUtil.unmarshall(text, ObjectFactory.class);
			xmlObj = jaxbElement.getValue();
		} catch (Exception e) {
			throw new RuntimeException("解析流程定义的xml出错！！！", e);
		}
		// The root element was read but carried no Bpmdef value, so the whole import is rejected
		// before any mapping starts.
		if (BeanUtils.isEmpty(xmlObj)) {
			throw new RuntimeException("解析流程定义的xml出错，没有找到<tns:bpmdef>标签！！！");
		}
		
		// Validation and field mapping happen in parseBpmdef, which also fills the reminder,
		// trigger-flow and auth lists.
		return parseBpmdef(xmlObj);
	}

	/**
	 * 解析Bpmdef
	 *
	 * @param src
	 * @return
	 */
	private static BpmDefinePo parseBpmdef(Bpmdef src) {
		// Never reached with null from parse, which rejects an empty object first; a direct null
		// input simply yields null.
		if (BeanUtils.isEmpty(src)) {
			return null;
		}
		BpmDefinePo target = new BpmDefinePo();
		
		// Id, key and name are mandatory. A missing one aborts the import with an exception
		// instead of returning a partly filled object.
		if (BeanUtils.isEmpty(src.getDefId())){
			throw new RuntimeException("流程定义ID为空！");
		}
		if (BeanUtils.isEmpty(src.getDefKey())){
			throw new RuntimeException("流程定义Key为空！");
		}
		if (BeanUtils.isEmpty(src.getName())){
			throw new RuntimeException("流程定义名称为空！");
		}

		// Scalar fields are copied unchanged. Desc, typeId, status, version and the others may be
		// empty, because only the three fields above are checked.
		target.setDefId(src.getDefId());
		target.setName(src.getName());
		target.setDefKey(src.getDefKey());
		target.setDesc(src.getDesc());
		target.setTypeId(src.getTypeId());
		target.setStatus(src.getStatus());
		target.setTestStatus(src.getTestStatus());
		target.setBpmnDefId(src.getBpmnDefId());
		target.setBpmnDeployId(src.getBpmnDeployId());
		target.setVersion(src.getVersion());
		target.setMainDefId(src.getMainDefId());
		target.setIsMain(src.getIsMain());
		target.setReason(src.getReason());
		

		// The bpmdefxml block and both of its payloads are required. A definition without its
		// definition XML and BPMN XML cannot be imported.
		Bpmdefxml bpmdefxml = src.getBpmdefxml();
		if (BeanUtils.isEmpty(bpmdefxml)) {
			throw new RuntimeException("流程定义xml对象为空！");
		}
		if (BeanUtils.isEmpty(bpmdefxml.getDefxml())){
			throw new RuntimeException("流程定义defxml为空！");
		}
		if (BeanUtils.isEmpty(bpmdefxml.getBpmnxml())){
			throw new RuntimeException("流程定义bpmnxml为空！");
		}
		
		BpmDefineXmlPo bpmDefineXmlPo = new BpmDefineXmlPo();
		
		try {
			// Both payloads arrive as Base64 text and are decoded back to UTF-8 strings, the
			// reverse of appendBpmdefxml. UnsupportedEncodingException is checked but can only
			// come from the charset name, and UTF-8 is always available on the Java platform.
			bpmDefineXmlPo.setDefXml(Base64.decodeBase64(bpmdefxml.getDefxml(), "UTF-8"));
			bpmDefineXmlPo.setBpmnXml(Base64.decodeBase64(bpmdefxml.getBpmnxml(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		
		target.setBpmDefineXmlPo(bpmDefineXmlPo);

		// Child sections are mapped after the core fields. Each helper leaves its list on the
		// target unset when the section is absent or has no entries.
		parseReminders(target, src);
		parseTrigerFlows(target, src);
		parseAuths(target, src);

		return target;
	}

	/****************************** 发送催办 *********************************/
	/**
	 * 解析提醒
	 *
	 * @param po
	 * @param bpmdef
	 */
	private static void parseReminders(BpmDefinePo po, Bpmdef bpmdef) {
		// An absent reminders element and an empty reminder list are both treated as no reminders;
		// setReminders is then never called.
		Reminders reminders = bpmdef.getReminders();
		if (BeanUtils.isEmpty(reminders)) return;
		if (BeanUtils.isEmpty(reminders.getReminder())) return;

		List<Reminder> xReminders = reminders.getReminder();
		List<BpmTaskReminderPo> remPoList = new ArrayList<BpmTaskReminderPo>();
		for (Reminder xReminder : xReminders) {
			// Each reminder must have an id and a name. One invalid entry fails the whole import,
			// and no reminders are set.
			if (BeanUtils.isEmpty(xReminder.getId())){
				throw new RuntimeException("流程定义催办ID为空！");
			}
			if (BeanUtils.isEmpty(xReminder.getName())){
				throw new RuntimeException("流程定义催办Name为空！");
			}
			
			// Fields are copied one to one. The four text fields cronExpression, callScript, html
			// and plainText are the ones appendReminders writes as Base64 CDATA, so they are
			// decoded here.
			BpmTaskReminderPo reminderPo = new BpmTaskReminderPo();
			reminderPo.setId(xReminder.getId());
			reminderPo.setName(xReminder.getName());
			reminderPo.setProcDefId(xReminder.getProcDefId());
			reminderPo.setNodeId(xReminder.getNodeId());
			reminderPo.setRelNodeId(xReminder.getRelNodeId());
			reminderPo.setRelNodeEvent(xReminder.getRelNodeEvent());
			reminderPo.setRelTimeType(xReminder.getRelTimeType());
			try {
				reminderPo.setCronExpression(Base64.decodeBase64(xReminder.getCronExpression(), "UTF-8"));
				reminderPo.setCallScript(Base64.decodeBase64(xReminder.getCallScript(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			// Timing and count fields are copied as the JAXB types give them; no range checks are
			// applied.
			reminderPo.setStartTime(xReminder.getStartTime());
			reminderPo.setInterval(xReminder.getInterval());
			reminderPo.setSendTimes(xReminder.getSendTimes());
			reminderPo.setDueTime(xReminder.getDueTime());
			reminderPo.setDueAction(xReminder.getDueAction());
			reminderPo.setMsgTypeHtml(xReminder.getMsgTypeHtml());
			try {
				reminderPo.setHtml(Base64.decodeBase64(xReminder.getHtml(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			reminderPo.setMsgTypePt(xReminder.getMsgTypePt());
			
			try {
				reminderPo.setPlainText(Base64.decodeBase64(xReminder.getPlainText(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}

			remPoList.add(reminderPo);
		}
		// The list keeps the document order of the reminder elements.
		po.setReminders(remPoList);
	}

	/****************************** 触发流程 *********************************/
	/**
	 * 解析触发流程
	 *
	 * @param po
	 * @param bpmdef
	 */
	private static void parseTrigerFlows(BpmDefinePo po, Bpmdef bpmdef) {
		// An absent trigerFlows element or an empty list leaves the target's trigger flows unset.
		TrigerFlows trigerFlows = bpmdef.getTrigerFlows();
		if (BeanUtils.isEmpty(trigerFlows)) return;
		if (BeanUtils.isEmpty(trigerFlows.getTrigerFlow())) return;

		List<TrigerFlow> xTrigerFlows = trigerFlows.getTrigerFlow();
		List<BpmTrigerFlowPo> trigerFlowPoList = new ArrayList<BpmTrigerFlowPo>();
		for (TrigerFlow xTrigerFlow : xTrigerFlows) {
			// Defining definition id, node id, action and trigger-flow key are all mandatory.
			// Trigger type and callStartPage are copied even when empty.
			if (BeanUtils.isEmpty(xTrigerFlow.getDefId())){
				throw new RuntimeException("流程定义ID为空！");
			}
			if (BeanUtils.isEmpty(xTrigerFlow.getNodeId())){
				throw new RuntimeException("流程节点ID为空！");
			}
			if (BeanUtils.isEmpty(xTrigerFlow.getAction())){
				throw new RuntimeException("触发动作为空！");
			}
			if (BeanUtils.isEmpty(xTrigerFlow.getTrigerFlowKey())){
				throw new RuntimeException("触发流程key为空！");
			}
			
			BpmTrigerFlowPo trigerFlowPo = new BpmTrigerFlowPo();
			trigerFlowPo.setDefId(xTrigerFlow.getDefId());
			trigerFlowPo.setNodeId(xTrigerFlow.getNodeId());
			trigerFlowPo.setAction(xTrigerFlow.getAction());
			trigerFlowPo.setTrigerFlowKey(xTrigerFlow.getTrigerFlowKey());
			trigerFlowPo.setTrigerType(xTrigerFlow.getTrigerType());
			trigerFlowPo.setCallStartPage(xTrigerFlow.getCallStartPage());

			// Every flow gets its own non-null parameter list, even when the XML has no
			// trigerParams. For example, a flow with no parameters ends up with an empty list, not
			// null.
			List<BpmTrigerParamPo> trigerParamPoList = new ArrayList<BpmTrigerParamPo>();
			parseTrigerParams(trigerParamPoList, xTrigerFlow.getTrigerParams());
			trigerFlowPo.setBpmTrigerParamPoList(trigerParamPoList);

			trigerFlowPoList.add(trigerFlowPo);
		}
		po.setTrigerFlows(trigerFlowPoList);
	}

	/**
	 * 解析触发的参数对象
	 *
	 * @param trigerParamPoList
	 * @param src
	 */
	private static void parseTrigerParams(List<BpmTrigerParamPo> trigerParamPoList, TrigerParams src) {
		// Fills the caller's list in place and returns without adding anything when the section is
		// missing or empty. Unlike the other sections, parameters have no required-field checks.
		if (BeanUtils.isEmpty(src)) return;
		if (BeanUtils.isEmpty(src.getTrigerParam())) return;

		for (TrigerParam param : src.getTrigerParam()) {
			BpmTrigerParamPo po = new BpmTrigerParamPo();
			po.setSrcAttr(param.getSrcAttr());
			po.setSrcAttrName(param.getSrcAttrName());
			po.setDestAttr(param.getDestAttr());
			po.setDestAttrName(param.getDestAttrName());
			po.setAllowEmpty(param.getAllowEmpty());
			trigerParamPoList.add(po);
		}
	}

	/****************************** 权限设置 *********************************/
	/**
	 * 解析权限设置
	 *
	 * @param po
	 * @param bpmdef
	 */
	private static void parseAuths(BpmDefinePo po, Bpmdef bpmdef) {
		// No auths element or no auth entries leaves the target's auths unset.
		Auths auths = bpmdef.getAuths();
		if (BeanUtils.isEmpty(auths)) return;
		if (BeanUtils.isEmpty(auths.getAuth())) return;
		
		
		List<Auth> authList = auths.getAuth();
		List<BpmAuthPo> authPoList = new ArrayList<BpmAuthPo>();
		
		for (Auth auth : authList) {
			// Each auth needs an id and a name; type is optional.
			if (BeanUtils.isEmpty(auth.getId())){
				throw new RuntimeException("流程定义权限ID为空！");
			}
			if (BeanUtils.isEmpty(auth.getName())){
				throw new RuntimeException("流程定义权限Name为空！");
			}
			
			BpmAuthPo authPo = new BpmAuthPo();
			authPo.setId(auth.getId());
			authPo.setName(auth.getName());
			authPo.setType(auth.getType());
			//解析BpmAuthDefPo
			if(BeanUtils.isNotEmpty(auth.getAuthdefs()) && BeanUtils.isNotEmpty(auth.getAuthdefs().getAuthdef())){
				List<Authdef> authdefList = auth.getAuthdefs().getAuthdef();
				List<BpmAuthDefPo> authDefPoList = new ArrayList<BpmAuthDefPo>();
				for (Authdef authdef : authdefList) {
					BpmAuthDefPo authDefPo = new BpmAuthDefPo();
					authDefPo.setId(authdef.getId());
					authDefPo.setAuthId(authdef.getAuthId());
					authDefPo.setDefKey(authdef.getDefKey());
					authDefPo.setDefName(authdef.getDefName());
					authDefPo.setRights(authdef.getRights());
					
					authDefPoList.add(authDefPo);
				}
				authPo.setRightsDefList(authDefPoList);
			}
			//解析RightsDefPo
			if(BeanUtils.isNotEmpty(auth.getRightdefs()) && BeanUtils.isNotEmpty(auth.getRightdefs().getRightdef())){
				List<Rightdef> rightdefList = auth.getRightdefs().getRightdef();
				List<RightsDefPo> rightsOwnerList = new ArrayList<RightsDefPo>();
				for (Rightdef rightdef : rightdefList) {
					RightsDefPo rightsDefPo = new RightsDefPo();
					rightsDefPo.setId(rightdef.getId());
					rightsDefPo.setEntityType(rightdef.getEntityType());
					rightsDefPo.setEntityId(rightdef.getEntityId());
					rightsDefPo.setType(rightdef.getType());
					rightsDefPo.setRightsId(rightdef.getRightsId());
					rightsDefPo.setRightsName(rightdef.getRightsName());
					
					rightsOwnerList.add(rightsDefPo);
				}
				authPo.setRightsOwnerList(rightsOwnerList);
			}
			
			authPoList.add(authPo);
		}
		po.setAuths(authPoList);
	}

	@Override
	public String load(BpmDefinePo po) {
		// Only the object and its name are checked here. The definition XML is checked later in
		// appendBpmdefxml, and other fields are written as they are.
		if(BeanUtils.isEmpty(po) || BeanUtils.isEmpty(po.getName())){
			throw new RuntimeException("组装XML出错，流程定义的数据不完整！！！");
		}
		
		// The encoding is declared as UTF-8 so the XML prolog matches the UTF-8 bytes used for the
		// Base64 payloads.
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("UTF-8");
		
		//namespace
		Namespace tns = new Namespace("tns", TNS_XML);
		Namespace xsi = new Namespace("xsi", XSI_XML);
		QName rootQname = new QName("bpmdef", tns);
		
		Element bpmdef = document.addElement(rootQname);
		bpmdef.add(tns);
		bpmdef.add(xsi);
		bpmdef.addAttribute(new QName("schemaLocation", xsi), SCHEMALOCATION_XML);
		
		//添加子节点
		appendBpmdef(po, tns, bpmdef);

		// Sections are appended after the core fields and bpmdefxml, in the order reminders,
		// trigger flows, then auths. Each helper adds nothing when its list is empty.
		appendReminders(po, tns, bpmdef);
		appendTrigerFlows(po, tns, bpmdef);
		appendAuths(po, tns, bpmdef);

		// Serialization of the finished tree to a string is delegated to Dom4jUtil.
		return Dom4jUtil.docToString(document);
	}

	/**
	 * 添加Reminder到根节点
	 *
	 * @param src
	 * @param namespace
	 * @param root
	 */
	private static void appendReminders(BpmDefinePo src, Namespace namespace, Element root) {
		// With no reminders, no reminders element is written at all. parseReminders treats that
		// the same as an empty list.
		if (BeanUtils.isEmpty(src) || BeanUtils.isEmpty(src.getReminders())) {
			return;
		}

		Element reminders = root.addElement(new QName("reminders", namespace));
		for (BpmTaskReminderPo reminder : src.getReminders()) {
			// One reminder element is written per entry, in list order, with child elements named
			// after the fields parseReminders reads back.
			Element eReminder = reminders.addElement(new QName("reminder", namespace));
			eReminder.addElement(new QName("id", namespace)).setText(reminder.getId());
			eReminder.addElement(new QName("name", namespace)).setText(reminder.getName());
			eReminder.addElement(new QName("procDefId", namespace)).setText(reminder.getProcDefId());
			eReminder.addElement(new QName("nodeId", namespace)).setText(reminder.getNodeId());
			eReminder.addElement(new QName("relNodeId", namespace)).setText(reminder.getRelNodeId());
			eReminder.addElement(new QName("relNodeEvent", namespace)).setText(reminder.getRelNodeEvent());
			eReminder.addElement(new QName("relTimeType", namespace)).setText(reminder.getRelTimeType());
			// Free-text fields are Base64-encoded inside CDATA, with null replaced by an empty
			// string first. The encoder therefore always receives a string, and the content never
			// disturbs the surrounding markup.
			Element cronExpressionElement = eReminder.addElement(new QName("cronExpression", namespace));
			try {
				cronExpressionElement.addCDATA(Base64.encodeBase64(reminder.getCronExpression() == null ? "" : reminder.getCronExpression(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			
			Element callScriptElement = eReminder.addElement(new QName("callScript", namespace));
			try {
				callScriptElement.addCDATA(Base64.encodeBase64(reminder.getCallScript() == null? "" : reminder.getCallScript(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			
			// These values are turned into text by string concatenation, so any value type is
			// written with its string form.
			eReminder.addElement(new QName("startTime", namespace)).setText(reminder.getStartTime() + "");
			eReminder.addElement(new QName("interval", namespace)).setText(reminder.getInterval() + "");
			eReminder.addElement(new QName("sendTimes", namespace)).setText(reminder.getSendTimes() + "");
			eReminder.addElement(new QName("dueTime", namespace)).setText(reminder.getDueTime() + "");
			eReminder.addElement(new QName("dueAction", namespace)).setText(reminder.getDueAction());
			// msgTypeHtml and msgTypePt are written as empty text when null. dueAction above is
			// passed through unchanged.
			eReminder.addElement(new QName("msgTypeHtml", namespace)).setText(reminder.getMsgTypeHtml() == null ? "" : reminder.getMsgTypeHtml());
			Element msgHtmlElement = eReminder.addElement(new QName("html", namespace));
			try {
				msgHtmlElement.addCDATA(Base64.encodeBase64(reminder.getHtml() == null ? "" : reminder.getHtml(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			
			eReminder.addElement(new QName("msgTypePt", namespace)).setText(reminder.getMsgTypePt() == null ? "" : reminder.getMsgTypePt());
			
			Element msgPlainTextElement = eReminder.addElement(new QName("plainText", namespace));
			try {
				msgPlainTextElement.addCDATA(Base64.encodeBase64(reminder.getPlainText() == null ? "" : reminder.getPlainText(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 添加流程触发的
	 *
	 * @param src
	 * @param namespace
	 * @param root
	 */
	private static void appendTrigerFlows(BpmDefinePo src, Namespace namespace, Element root) {
		// No trigger flows means no trigerFlows element is written.
		if (BeanUtils.isEmpty(src) || BeanUtils.isEmpty(src.getTrigerFlows())) {
			return;
		}

		Element trigerFlowsElement = root.addElement(new QName("trigerFlows", namespace));
		for (BpmTrigerFlowPo trigerFlow : src.getTrigerFlows()) {
			// Flow fields are written as plain text, without Base64, matching the direct copies in
			// parseTrigerFlows.
			Element trigerFlowElement = trigerFlowsElement.addElement(new QName("trigerFlow", namespace));
			trigerFlowElement.addElement(new QName("defId", namespace)).setText(trigerFlow.getDefId());
			trigerFlowElement.addElement(new QName("nodeId", namespace)).setText(trigerFlow.getNodeId());
			trigerFlowElement.addElement(new QName("trigerFlowKey", namespace)).setText(trigerFlow.getTrigerFlowKey());
			trigerFlowElement.addElement(new QName("action", namespace)).setText(trigerFlow.getAction());
			trigerFlowElement.addElement(new QName("trigerType", namespace)).setText(trigerFlow.getTrigerType());
			trigerFlowElement.addElement(new QName("callStartPage", namespace)).setText(trigerFlow.getCallStartPage());

			// 触发参数对象
			if (!BeanUtils.isEmpty(trigerFlow.getBpmTrigerParamPoList())) {
				Element trigerParams = trigerFlowElement.addElement(new QName("trigerParams", namespace));
				for (BpmTrigerParamPo param : trigerFlow.getBpmTrigerParamPoList()) {
					Element paramElement = trigerParams.addElement(new QName("trigerParam", namespace));
					paramElement.addElement(new QName("srcAttr", namespace)).setText(param.getSrcAttr());
					paramElement.addElement(new QName("srcAttrName", namespace)).setText(param.getSrcAttrName());
					paramElement.addElement(new QName("destAttr", namespace)).setText(param.getDestAttr());
					paramElement.addElement(new QName("destAttrName", namespace)).setText(param.getDestAttrName());
					// allowEmpty is written as an empty string when it is null or empty, so the
					// element is always present in each trigerParam.
					paramElement.addElement(new QName("allowEmpty", namespace)).setText(StringUtil.isNotEmpty(param.getAllowEmpty()) ? param.getAllowEmpty() : "");
				}
			}
		}
	}

	/**
	 * 添加权限设置
	 *
	 * @param src
	 * @param namespace
	 * @param root
	 */
	private static void appendAuths(BpmDefinePo src, Namespace namespace, Element root) {
		// No auths means no auths element is written.
		if (BeanUtils.isEmpty(src) || BeanUtils.isEmpty(src.getAuths())) {
			return;
		}

		Element authsElement = root.addElement(new QName("auths", namespace));
		for (BpmAuthPo auth : src.getAuths()) {
			// Id, name and type are written for every auth. The two optional child groups follow
			// only when their lists are non-empty.
			Element authElement = authsElement.addElement(new QName("auth", namespace));
			authElement.addElement(new QName("id", namespace)).setText(auth.getId());
			authElement.addElement(new QName("name", namespace)).setText(auth.getName());
			authElement.addElement(new QName("type", namespace)).setText(auth.getType());
			
			// rightsDefList is written as authdefs, matching the mapping in parseAuths.
			if (!BeanUtils.isEmpty(auth.getRightsDefList())) { //权限
				Element authdefsElement = authElement.addElement(new QName("authdefs", namespace));
				for (BpmAuthDefPo authDef : auth.getRightsDefList()) {
					Element authdefElement = authdefsElement.addElement(new QName("authdef", namespace));
					authdefElement.addElement(new QName("id", namespace)).setText(authDef.getId());
					authdefElement.addElement(new QName("authId", namespace)).setText(authDef.getAuthId());
					authdefElement.addElement(new QName("defKey", namespace)).setText(authDef.getDefKey());
					authdefElement.addElement(new QName("defName", namespace)).setText(authDef.getDefName());
					authdefElement.addElement(new QName("rights", namespace)).setText(authDef.getRights());
				}
			}
				
				// rightsOwnerList is written as rightdefs under the same auth element, the
				// counterpart of setRightsOwnerList in parseAuths.
				if (!BeanUtils.isEmpty(auth.getRightsOwnerList())) {
					Element rightsdefsElement = authElement.addElement(new QName("rightdefs", namespace));
					for (RightsDefPo rightsDef : auth.getRightsOwnerList()) { //主人
						Element rightdefElement = rightsdefsElement.addElement(new QName("rightdef", namespace));
						rightdefElement.addElement(new QName("id", namespace)).setText(rightsDef.getId());
						rightdefElement.addElement(new QName("entityType", namespace)).setText(rightsDef.getEntityType());
						rightdefElement.addElement(new QName("entityId", namespace)).setText(rightsDef.getEntityId());
						rightdefElement.addElement(new QName("type", namespace)).setText(rightsDef.getType());
						rightdefElement.addElement(new QName("rightsId", namespace)).setText(rightsDef.getRightsId());
						rightdefElement.addElement(new QName("rightsName", namespace)).setText(rightsDef.getRightsName());
					}
				}
		}
	}

	/**
	 * 添加流程
	 *
	 * @param src
	 * @param namespace
	 * @param root
	 */
	private static void appendBpmdef(BpmDefinePo src, Namespace namespace, Element root) {
		// src is not null-checked here because load already rejected a null definition. These
		// elements are written in a fixed order directly under the root.
		root.addElement(new QName("defId", namespace)).setText(src.getDefId());
		root.addElement(new QName("name", namespace)).setText(src.getName());
		root.addElement(new QName("defKey", namespace)).setText(src.getDefKey());
		// Optional string fields fall back to empty text when null, so each element is still
		// present in the output.
		root.addElement(new QName("desc", namespace)).setText(src.getDesc() == null ? "" : src.getDesc());
		root.addElement(new QName("typeId", namespace)).setText(src.getTypeId() == null ? "" : src.getTypeId());
		root.addElement(new QName("status", namespace)).setText(src.getStatus());
		root.addElement(new QName("testStatus", namespace)).setText(src.getTestStatus());
		root.addElement(new QName("bpmnDefId", namespace)).setText(src.getBpmnDefId() == null ? "" : src.getBpmnDefId());
		root.addElement(new QName("bpmnDeployId", namespace)).setText(src.getBpmnDeployId() == null ? "" : src.getBpmnDeployId());
		// version is converted to text by concatenation, and parseBpmdef copies it back through
		// the JAXB type.
		root.addElement(new QName("version", namespace)).setText(src.getVersion() + "");
		root.addElement(new QName("mainDefId", namespace)).setText(src.getMainDefId() == null ? "" : src.getMainDefId());
		root.addElement(new QName("isMain", namespace)).setText(src.getIsMain());
		root.addElement(new QName("reason", namespace)).setText(src.getReason() == null ? "" : src.getReason());
		
		//添加bpmdefxml节点
		appendBpmdefxml(src, namespace, root);
	}
	
	/**
	 * 添加Xml文件到根节点
	 *
	 * @param src
	 * @param namespace
	 * @param root
	 */
	private static void appendBpmdefxml(BpmDefinePo src, Namespace namespace, Element root) {
		// The definition XML holder is required. Without it the export fails instead of producing
		// a bpmdefxml block that parseBpmdef would reject on import.
		if (BeanUtils.isEmpty(src) || BeanUtils.isEmpty(src.getBpmDefineXmlPo())) {
			throw new RuntimeException("组装XML出错，流程定义的数据不完整！！！");
		}

		Element bpmDefineXmlEle = root.addElement(new QName("bpmdefxml", namespace));
		//bpmdefxml
		try {
			// defXml and bpmnXml are read from the definition object, then Base64-encoded as UTF-8
			// inside CDATA. parseBpmdef decodes them with the same charset.
			bpmDefineXmlEle.addElement(new QName("defxml", namespace)).addCDATA(Base64.encodeBase64(src.getDefXml(), "UTF-8"));
			bpmDefineXmlEle.addElement(new QName("bpmnxml", namespace)).addCDATA(Base64.encodeBase64(src.getBpmnXml(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
