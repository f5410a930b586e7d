-- ibps_bpm_* 表，启动时创建
create table if not exists ibps_bpm_guide (id_ varchar(64) primary key, def_id_ varchar(64));
create table if not exists ibps_bpm_form_rights (id_ varchar(64) primary key, def_id_ varchar(64), node_id_ varchar(64), rights_type_ varchar(32), permission_ clob);
