alter table dmp_uc_deeptags_m_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}');
