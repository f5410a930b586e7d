-- 流程授权：a1 授予用户组 g1（u1 所在），a2 授予 u2，a3 授予所有人，a4 授予角色 g1（u1 不匹配）
insert into ibps_bpm_auth (id_, name_, type_) values ('a1', '授权一', 'flow'), ('a2', '授权二', 'flow'), ('a3', '授权三', 'flow'), ('a4', '授权四', 'flow');
insert into ibps_bpm_auth_def (id_, auth_id_, def_key_, def_name_, rights_) values
 ('ad1', 'a1', 'k1', '流程一', '{"managementEdit":"Y","managementDel":"Y","defaultStart":"Y"}'),
 ('ad2', 'a1', 'k2', '流程二', '{"managementEdit":"Y"}'),
 ('ad3', 'a2', 'k3', '流程三', '{"defaultStart":"Y"}'),
 ('ad4', 'a3', 'k2', '流程二', '{"defaultStart":"Y"}'),
 ('ad5', 'a4', 'k3', '流程三', '{"managementDel":"Y"}');
insert into ibps_bpm_rights_def (id_, entity_type_, entity_id_, type_, rights_id_, rights_name_) values
 ('rd1', 'bpmAuth', 'a1', 'group', 'g1', '审批组'), ('rd2', 'bpmAuth', 'a2', 'employee', 'u2', '李四'),
 ('rd3', 'bpmAuth', 'a3', 'all', '', '所有人'), ('rd4', 'bpmAuth', 'a4', 'role', 'g1', '审批组');
insert into ibps_bpm_guide (id_, def_id_) values ('gd1', 'd1');
insert into ibps_bpm_favorites (id_, def_id_, create_by_) values ('fv1', 'd1', 'u1'), ('fv2', 'd3', 'u1');
insert into ibps_bpm_inst (id_, proc_def_id_) values ('i1', 'd2');
insert into ibps_bpm_inst_his (id_, proc_def_id_) values ('h1', 'd1');
insert into ibps_bpm_task_reminder values ('rm1', '催办', 'd1', 't1', 't1', 'create', 'day', '0 0 * * * ?', 'return true;', 10, 5, 3, 60, 'no', 'mail', '<b>请处理</b>', 'sms', '请处理');
insert into ibps_bpm_triger_flow (id_, def_id_, node_id_, action_, triger_flow_key_, triger_type_, call_start_page_) values ('tf1', 'd1', 't1', 'agree', 'k2', 'sync', 'N');
insert into ibps_bpm_triger_param (id_, triger_id_, src_attr_, src_attr_name_, dest_attr_, dest_attr_name_, allow_empty_) values ('tp1', 'tf1', 'a', '甲', 'b', '乙', 'Y');
