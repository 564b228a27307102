create external table if not exists dmp_ci_track_bh (
  mix_uid string,
  start_time string,
  comp_domain string,
  app_id string,
  site_id string
)
partitioned by (provider string, province string, day_id string, hour_id string)
row format delimited fields terminated by '\t'
location '${hiveHome}dmp_ci_track_bh';
