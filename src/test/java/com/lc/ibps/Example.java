/*
 * Runnable example and shared helpers for the tests. main boots the XML context and deploys the
 * engine BPMN under id example. It then starts an instance as u1 and prints each created task with
 * its candidate executors. deploy first puts the XML into the Activiti engine, then saves a
 * main-version definition linked to the engine definition id. cmd, candidates, bpmn, deploy and
 * define are reused by the test base classes.
 */
package com.lc.ibps;

import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.activiti.engine.RepositoryService;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.StreamUtils;

/**
 * README 的示例：部署并保存流程定义，以组织服务替身中的用户 u1 启动实例，打印创建的任务及其候选人。
 */
public class Example {
	public static void main(String[] args) throws IOException {
		// try-with-resources closes the context once the output is printed.
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml")) {
			// The definition must be deployed and saved before an instance of it is started on the
			// next line.
			deploy(context, "example", bpmn("engine"), "run");
			IBpmProcInst inst = context.getBean(BpmProcInstService.class).startProcInst(cmd("example", "u1"));
			for (BpmTaskPo task : context.getBean(BpmTaskRepository.class).findByInstId(inst.getId())) {
				System.out.println(task.getSubject() + "：任务【" + task.getName() + "】，候选人 " + candidates(context, task.getId()));
			}
		}
	}

	public static IbpsProcInstCmd cmd(String defId, String userId) {
		IbpsProcInstCmd cmd = new IbpsProcInstCmd();
		cmd.setProcDefId(defId);
		cmd.setCurUser(userId);
		cmd.setCurUserName("张三");
		// Every command built here carries the process variable amount with value 100 and a fixed
		// user name.
		cmd.addVariable("amount", 100);
		return cmd;
	}

	public static List<String> candidates(ApplicationContext context, String taskId) {
		// Reads the assignment table directly; ordering by id_ makes the output deterministic
		// across runs.
		return context.getBean(NamedParameterJdbcTemplate.class).getJdbcTemplate()
				.queryForList("select executor_ from ibps_bpm_task_assign where task_id_=? order by id_", String.class, taskId);
	}

	/** src/test/resources/bpmn 下的 BPMN 文本 */
	public static String bpmn(String name) throws IOException {
		// Decoded as UTF-8; a missing resource makes getInputStream throw an IOException.
		return StreamUtils.copyToString(new ClassPathResource("bpmn/" + name + ".bpmn").getInputStream(), StandardCharsets.UTF_8);
	}

	/** 部署 BPMN，并保存为流程定义（定义Key同定义ID） */
	public static void deploy(ApplicationContext context, String defId, String xml, String testStatus) {
		RepositoryService repositoryService = context.getBean(RepositoryService.class);
		// The .bpmn20.xml suffix is what lets the engine treat the resource as a process
		// definition.
		String deployId = repositoryService.createDeployment().addString(defId + ".bpmn20.xml", xml).deploy().getId();
		BpmDefinePo def = define(defId, defId, "报销", xml);
		def.setTestStatus(testStatus);
		// singleResult expects exactly one process definition in the deployment; XML with several
		// processes would make it throw.
		def.setBpmnDefId(repositoryService.createProcessDefinitionQuery().deploymentId(deployId).singleResult().getId());
		// Saved through the domain object that newInstance returns.
		context.getBean(BpmDefineRepository.class).newInstance(def).create();
	}

	/** 主版本的流程定义，未保存 */
	public static BpmDefinePo define(String defId, String defKey, String name, String xml) {
		BpmDefinePo def = new BpmDefinePo();
		def.setDefId(defId);
		def.setDefKey(defKey);
		def.setName(name);
		// Marked main so that lookups of the main version by key find this definition.
		def.setIsMain("Y");
		BpmDefineXmlPo defXml = new BpmDefineXmlPo();
		defXml.setBpmnXml(xml);
		def.setBpmDefineXmlPo(defXml);
		return def;
	}
}
