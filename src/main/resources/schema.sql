-- ibps_bpm_* 表，启动时创建
create table if not exists ibps_bpm_guide (id_ varchar(64) primary key, def_id_ varchar(64));
create table if not exists ibps_bpm_form_rights (id_ varchar(64) primary key, def_id_ varchar(64), node_id_ varchar(64), rights_type_ varchar(32), permission_ clob);
create table if not exists ibps_bpm_define (def_id_ varchar(64) primary key, name_ varchar(200), def_key_ varchar(100), desc_ varchar(500), type_id_ varchar(64), status_ varchar(32), test_status_ varchar(32), bpmn_def_id_ varchar(100), bpmn_deploy_id_ varchar(64), version_ int, main_def_id_ varchar(64), is_main_ char(1), reason_ varchar(500), bo_code_ varchar(100), create_by_ varchar(64));
create table if not exists ibps_bpm_define_xml (def_id_ varchar(64) primary key, bpmn_xml_ clob, def_xml_ clob);
create table if not exists ibps_bpm_favorites (id_ varchar(64) primary key, def_id_ varchar(64), create_by_ varchar(64));
create table if not exists ibps_bpm_auth (id_ varchar(64) primary key, name_ varchar(200), type_ varchar(32));
create table if not exists ibps_bpm_auth_def (id_ varchar(64) primary key, auth_id_ varchar(64), def_key_ varchar(100), def_name_ varchar(200), rights_ varchar(2000));
create table if not exists ibps_bpm_rights_def (id_ varchar(64) primary key, entity_type_ varchar(32), entity_id_ varchar(64), type_ varchar(32), rights_id_ varchar(64), rights_name_ varchar(200));
create table if not exists ibps_bpm_task_reminder (id_ varchar(64) primary key, name_ varchar(200), proc_def_id_ varchar(64), node_id_ varchar(64), rel_node_id_ varchar(64), rel_node_event_ varchar(32), rel_time_type_ varchar(32), cron_expression_ varchar(200), call_script_ clob, start_time_ int, interval_ int, send_times_ int, due_time_ int, due_action_ varchar(32), msg_type_html_ varchar(100), html_ clob, msg_type_pt_ varchar(100), plain_text_ clob);
create table if not exists ibps_bpm_triger_flow (id_ varchar(64) primary key, def_id_ varchar(64), node_id_ varchar(64), action_ varchar(32), triger_flow_key_ varchar(100), triger_type_ varchar(32), call_start_page_ varchar(10));
create table if not exists ibps_bpm_triger_param (id_ varchar(64) primary key, triger_id_ varchar(64), src_attr_ varchar(100), src_attr_name_ varchar(200), dest_attr_ varchar(100), dest_attr_name_ varchar(200), allow_empty_ varchar(10));
create table if not exists ibps_bpm_inst (id_ varchar(64) primary key, proc_def_id_ varchar(64), proc_def_key_ varchar(100), status_ varchar(32), bpmn_inst_id_ varchar(64), create_by_ varchar(64));
create table if not exists ibps_bpm_inst_his (id_ varchar(64) primary key, proc_def_id_ varchar(64), proc_def_key_ varchar(100), status_ varchar(32), bpmn_inst_id_ varchar(64), create_by_ varchar(64));
create table if not exists ibps_bpm_task_assign (id_ varchar(64) primary key, task_id_ varchar(64), type_ varchar(32), executor_ varchar(64));
create table if not exists ibps_bpm_common_statment (id_ varchar(64) primary key, action_ varchar(64), create_by_ varchar(64), value_ varchar(500), is_default_ varchar(1), times_ int);
