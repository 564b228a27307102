alter table dmp_uc_deeptags_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}',user_type='ad');
alter table dmp_uc_deeptags_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}',user_type='c_ali');
alter table dmp_uc_deeptags_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}',user_type='c_baidu');
alter table dmp_uc_deeptags_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}',user_type='c_ipinyou');
alter table dmp_uc_deeptags_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}',user_type='c_qq');
