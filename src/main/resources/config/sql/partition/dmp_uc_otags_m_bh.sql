alter table dmp_uc_otags_m_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}',sa_id='dsp_a');
alter table dmp_uc_otags_m_bh ${operator} partition (provider='${provider}',province='${province}',day_id='${day_id}',hour_id='${hour_id}',sa_id='dsp_b');
