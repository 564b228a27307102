create external table if not exists dmp_uc_otags_m_bh (
  mix_uid string,
  adx_id string,
  duration bigint,
  last_timestamp bigint,
  count bigint
)
partitioned by (provider string, province string, day_id string, hour_id string, sa_id string)
row format delimited fields terminated by '\t'
location '${hiveHome}dmp_uc_otags_m_bh';
