create external table if not exists dmp_uc_deeptags_m_bh (
  mix_uid string,
  app_id string,
  site_id string,
  cont_id string,
  action_id string,
  value string,
  value_type_id string,
  duration bigint,
  last_timestamp bigint,
  count bigint
)
partitioned by (provider string, province string, day_id string, hour_id string)
row format delimited fields terminated by '\t'
location '${hiveHome}dmp_uc_deeptags_m_bh';
