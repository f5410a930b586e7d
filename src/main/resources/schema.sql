-- ibps_bpm_* 表，启动时创建
create table if not exists ibps_bpm_guide (id_ varchar(64) primary key, def_id_ varchar(64));
create table if not exists ibps_bpm_form_rights (id_ varchar(64) primary key, def_id_ varchar(64), node_id_ varchar(64), rights_type_ varchar(32), permission_ clob);
create table if not exists ibps_bpm_task_assign (id_ varchar(64) primary key, task_id_ varchar(64), type_ varchar(32), executor_ varchar(64));
create table if not exists ibps_bpm_common_statment (id_ varchar(64) primary key, action_ varchar(64), create_by_ varchar(64), value_ varchar(500), is_default_ varchar(1), times_ int);
