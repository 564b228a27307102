create external table if not exists dmp_ci_user_bh (
  mix_uid string,
  user_flag string,
  flag_value string,
  count bigint
)
partitioned by (provider string, province string, day_id string, hour_id string)
row format delimited fields terminated by '\t'
location '${hiveHome}dmp_ci_user_bh';
