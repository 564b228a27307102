create external table if not exists dmp_ci_ad_ip_bh (
  ad_id string,
  ip string,
  start_time string,
  duration bigint
)
partitioned by (provider string, province string, day_id string, hour_id string)
row format delimited fields terminated by '\t'
location '${hiveHome}dmp_ci_ad_ip_bh';
